/*
 * Part of the backend stand-in (see KefuServer): app management and "play your phone".
 * The detail page of a catalogue app (GetAppDetail), the APK files that downloads fetch, the
 * phone tips (raidersList) and the phone maker's hotline (hotlineService). The app catalogue
 * (GetAppHasInstall, GetAppVersion) and the install/uninstall/download/update reports
 * (PostApp*, kept by KefuServer.requests()) are Home's. Answers come from data/apps.txt and
 * the catalogue of data/home.txt.
 *
 * A file is served at the path of a catalogue app's down_url with the catalogue's size (or at a
 * path of [apps_files]); its bytes are made from its path, so each file is always the same. A
 * Range request gets that part (206), as a download that resumes asks for it. The bytes come at
 * about RATE bytes a second, as over a phone's connection, so a download shows its progress.
 */
package stubserver;

import static stubserver.KefuServer.FILES;
import static stubserver.KefuServer.ROUTES;
import static stubserver.KefuServer.array;
import static stubserver.KefuServer.find;
import static stubserver.KefuServer.json;
import static stubserver.KefuServer.mobileOf;
import static stubserver.KefuServer.raw;
import static stubserver.KefuServer.stale;
import static stubserver.KefuServer.table;

import com.sun.net.httpserver.HttpExchange;

import stubserver.KefuServer.Req;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Apps {

	private static final String API = "/clientuni/services";
	/** Bytes a second a file is sent at. */
	private static final int RATE = 2 * 1024 * 1024;
	private static final int CHUNK = 16 * 1024;
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	/** While 0 or more, each file answer breaks off after that many bytes of its body (a dropped connection). */
	public static volatile long breakAfter = -1;

	private Apps() {
	}

	static void register() {
		// the detail page of a catalogue app
		ROUTES.put(API + "/AppManage/GetAppDetail", r -> {
			if (mobileOf(r) == null) {
				return stale();
			}
			Map<String, String> app = find("home_apps", "apply_id", r.param("applyId"));
			if (app == null) {
				return json("resCode", "1004", "resDesc", "应用不存在");
			}
			Map<String, String> d = find("apps_details", "apply_id", app.get("apply_id"));
			List<String> imgs = new ArrayList<>();
			for (String img : d == null ? new String[0] : d.get("imgs").split("\\|")) {
				if (!img.isEmpty()) {
					imgs.add(KefuServer.quote(img));
				}
			}
			return json("resCode", "200", "apply_id", app.get("apply_id"), "app_id", app.get("app_id"),
					"applyState", "3", "name", app.get("name"), "size", app.get("size"),
					"version", app.get("version"), "version_update_time", app.get("version_update_time"),
					"down_url", app.get("down_url"), "point", app.get("point"), "downloads", app.get("downloads"),
					"desc", d == null ? "" : d.get("desc"), "imgs", raw(array(imgs)),
					"reqTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
		});
		// the phone tips of a list, the top ones first, then the newest
		ROUTES.put("/public/sjkf/raiders/raidersList", r -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> t : table("apps_raiders")) {
				if (t.get("listId").equals(r.param("listId"))) {
					rows.add(t);
				}
			}
			rows.sort(Comparator.comparing((Map<String, String> t) -> t.get("isTop"))
					.thenComparing(t -> t.get("launchTime")).reversed());
			List<String> items = new ArrayList<>();
			for (Map<String, String> t : rows) {
				items.add(json("raidersId", Integer.parseInt(t.get("raidersId")), "raidersTitle", t.get("raidersTitle"),
						"profile", t.get("profile"), "playersIco", t.get("playersIco"), "miniIcon", t.get("playersIco"),
						"launchTime", t.get("launchTime"), "hot", Integer.parseInt(t.get("hot")),
						"isTop", Integer.parseInt(t.get("isTop")), "isEssence", t.get("isEssence"),
						"isVedio", t.get("isVedio"), "auther", t.get("auther")));
			}
			return json("resCode", "200", "resInfo", raw(json("raidersList", raw(array(items)))));
		});
		// the hotline of the phone's maker
		ROUTES.put("/public/sjkf/zhongduan/hotlineService", r -> {
			Map<String, String> b = find("apps_brands", "brand", r.param("brand").toLowerCase());
			Map<String, String> line = b == null ? null : find("hotline_lines", "id", b.get("hotlineId"));
			if (line == null) {
				return json("resCode", "1004", "resDesc", "无此厂商热线");
			}
			return json("resCode", "200", "brand", r.param("brand"), "serviceName", line.get("name"),
					"serviceTEL", line.get("num"));
		});
		// the download files
		for (Map<String, String> a : table("home_apps")) {
			file(URI.create(a.get("down_url")).getPath(), Long.parseLong(a.get("size")));
		}
		for (Map<String, String> f : table("apps_files")) {
			file(f.get("path"), Long.parseLong(f.get("size")));
		}
	}

	private static void file(String path, long size) {
		FILES.put(path, (r, ex) -> send(r, ex, path, size));
	}

	/** The file's bytes from..to (both included), 206 for a Range request, 416 for a range outside it. */
	private static void send(Req r, HttpExchange ex, String path, long size) throws IOException {
		long from = 0;
		long to = size - 1;
		int status = 200;
		String range = r.headers.get("range");
		if (range != null) {
			Matcher m = RANGE.matcher(range.trim());
			if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
				if (m.group(1).isEmpty()) { // the last n bytes
					from = Math.max(0, size - Long.parseLong(m.group(2)));
				} else {
					from = Long.parseLong(m.group(1));
					to = m.group(2).isEmpty() ? size - 1 : Math.min(size - 1, Long.parseLong(m.group(2)));
				}
				status = 206;
			}
			if (!m.matches() || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		long length = to - from + 1;
		if ("HEAD".equals(r.method)) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, length);
		long cut = breakAfter;
		int seed = path.hashCode();
		byte[] buf = new byte[CHUNK];
		long sent = 0;
		boolean dropped = false;
		try (OutputStream out = ex.getResponseBody()) {
			while (sent < length) {
				int n = (int) Math.min(CHUNK, length - sent);
				if (cut >= 0 && sent + n > cut) {
					n = (int) (cut - sent);
				}
				for (int i = 0; i < n; i++) {
					long at = from + sent + i;
					buf[i] = (byte) (seed + at * 7 + (at >>> 10));
				}
				out.write(buf, 0, n);
				out.flush();
				sent += n;
				if (cut >= 0 && sent >= cut) {
					dropped = true;
					break;
				}
				Thread.sleep(1000L * n / RATE);
			}
		} catch (IOException | InterruptedException e) {
			// the client went away (e.g. it only wanted the length), or the answer stops short
		}
		if (dropped) { // a handler that fails makes the HTTP server close the connection
			throw new IOException("stub server: connection dropped after " + sent + " bytes (Apps.breakAfter)");
		}
	}
}
