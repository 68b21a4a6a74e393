/*
 * Part of the backend stand-in (see KefuServer): the POI search engine of the com.evleria
 * library (poi-search.example:8082/mEngineTY/SearchServlet, service=6), answering in the XML
 * its PullXMLReader reads (<POINT> with ID, CNAME, OTYPE, ADDR, RESUME, XY "POINT(lon lat)").
 * By keyword in a city (city, name), or around a point (lon, lat, radius in metres, offset)
 * by keyword (name) or by type (osa), nearest first. The library sends names GBK-encoded.
 * Points come from data/speech.txt [poi_points]. The speech engines' stand-ins
 * (stubs/java/com/iflytek) call no server, so there are no speech-cloud paths here.
 */
package stubserver;

import static stubserver.KefuServer.ROUTES;
import static stubserver.KefuServer.table;

import stubserver.KefuServer.Req;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Speech {

	private static final Charset GBK = Charset.forName("GBK");

	private Speech() {
	}

	static void register() {
		ROUTES.put("/mEngineTY/SearchServlet", Speech::search);
	}

	/** The query's parameters, GBK-decoded as the library encodes them. */
	private static Map<String, String> gbkParams(Req r) {
		Map<String, String> m = new LinkedHashMap<>();
		if (r.query != null) {
			for (String pair : r.query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					m.putIfAbsent(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), GBK));
				}
			}
		}
		return m;
	}

	private static String search(Req r) {
		Map<String, String> p = gbkParams(r);
		String name = p.getOrDefault("name", "");
		String type = p.getOrDefault("osa", "");
		if (!"6".equals(p.get("service")) || (name.isEmpty() && type.isEmpty())) {
			return xml(1, List.of());
		}
		List<Map<String, String>> hits = new ArrayList<>();
		if (p.containsKey("city")) {
			for (Map<String, String> poi : table("poi_points")) {
				if (poi.get("city").equals(p.get("city")) && poi.get("name").contains(name)) {
					hits.add(poi);
				}
			}
			return xml(0, hits);
		}
		double lon = Double.parseDouble(p.getOrDefault("lon", "0"));
		double lat = Double.parseDouble(p.getOrDefault("lat", "0"));
		double radius = Double.parseDouble(p.getOrDefault("radius", "0"));
		for (Map<String, String> poi : table("poi_points")) {
			boolean match = type.isEmpty() ? poi.get("name").contains(name) : poi.get("type").equals(type);
			if (match && metres(lon, lat, poi) <= radius) {
				hits.add(poi);
			}
		}
		hits.sort(Comparator.comparingDouble(poi -> metres(lon, lat, poi)));
		int offset = Math.min(hits.size(), Integer.parseInt(p.getOrDefault("offset", "0")));
		return xml(0, hits.subList(offset, hits.size()));
	}

	/** Great-circle distance from (lon, lat) to the point, in metres. */
	private static double metres(double lon, double lat, Map<String, String> poi) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(Double.parseDouble(poi.get("lat")));
		double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(poi.get("lon")) - lon);
		double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private static String xml(int errid, List<Map<String, String>> points) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><RESULT><errid>")
				.append(errid).append("</errid>");
		for (Map<String, String> poi : points) {
			b.append("<POINT><ID>").append(poi.get("id")).append("</ID><CNAME>").append(poi.get("name"))
					.append("</CNAME><OTYPE>").append(poi.get("type")).append("</OTYPE><ADDR>")
					.append(poi.get("addr")).append("</ADDR><RESUME>").append(poi.get("resume"))
					.append("</RESUME><XY>POINT(").append(poi.get("lon")).append(' ').append(poi.get("lat"))
					.append(")</XY></POINT>");
		}
		return b.append("</RESULT>").toString();
	}
}
