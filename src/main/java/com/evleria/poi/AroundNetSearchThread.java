/*
 * Runs one nearby-POI query on its own thread and posts the outcome to a Handler. run() builds
 * either a type-code query or a name query around (x, y) within radius, parses the XML reply into
 * distance-tagged POIs and closes the stream. Unless Stop() has cleared isShow, it then sends
 * MSG_NET_ERR, MSG_NO_RESULT or MSG_SUCCESS, the last with a flat string of records.
 */
package com.evleria.poi;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.evleria.SearchApi;
import com.evleria.pubobj.AroundPoi;
import com.evleria.pubobj.PoiBase;
import com.evleria.tools.NetTool;
import com.evleria.tools.PullXMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

public class AroundNetSearchThread extends Thread
{
	public static final String POI_AROUND_SERVER = "http://poi-search.example:8082/mEngineTY";
	private String typeCode = null;
	private float x = -1;
	private float y = -1;
	private Handler handler = null;
	/**
	 * Cleared by Stop(); the request still runs to the end, but no message is posted afterwards.
	 */
	public boolean isShow = true;
	private InputStream m_is = null;
	private Activity act = null;
	private String typeName = null;
	private int radius = 0;
	
	public AroundNetSearchThread(Handler handler,Activity act,String typecode_,String typename_,int radius_,float x_,float y_)
	{
		this.handler = handler;
		this.act = act;
		this.typeCode = typecode_; 
		this.typeName = typename_;
		x = x_;
		y = y_;
		radius = radius_;
	}
	
	public void Stop(){
		OnStop();
	}
	
	public void OnStop()
	{
		isShow = false;
	}
	
	public void run(){
		// A non-null type code takes priority over the name; SearchApi always sets exactly one of
		// the two.
		if(typeCode != null)
		{
			NetTool t = new NetTool();
			m_is = t.getInputStream(new StringBuffer(POI_AROUND_SERVER)
			.append("/SearchServlet?service=6&lon=")
			.append(x)
			.append("&lat=")
			.append(y)
			.append("&radius=")
			.append(radius)
			.append("&osa=")
			.append(typeCode).toString());
		}
		else
		{
			try {
				 // Any failure here, including encoding, leaves m_is null, which is later reported
				 // as MSG_NET_ERR. A missing TelephonyManager sends an empty imsi instead.
				 TelephonyManager tmanager=(TelephonyManager)act.getSystemService(Activity.TELEPHONY_SERVICE);
				
				NetTool t = new NetTool();
				m_is = t.getInputStream(new StringBuffer(POI_AROUND_SERVER)
				.append("/SearchServlet?service=6&lon=")
				.append(x)
				.append("&lat=")
				.append(y)
				.append("&radius=")
				.append(radius)
				.append("&offset=0")
				.append("&name=")
				.append(URLEncoder.encode(typeName, "gbk"))
				.append("&imsi=")
				.append(tmanager != null?tmanager.getSubscriberId():"").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		ArrayList<AroundPoi> poiList = new ArrayList<AroundPoi>();
		if(m_is != null)
		{
			ArrayList<PoiBase> poiBaseList = PullXMLReader.readAroundXML(m_is, x, y);
			if(poiBaseList != null)
			{
				for(int i = 0;i<poiBaseList.size(); i++)
				{
					// Null entries from the parser are skipped, so poiList can be shorter than
					// poiBaseList.
					if(poiBaseList.get(i) != null)
					{
						AroundPoi poiAround = new AroundPoi(poiBaseList.get(i),poiBaseList.get(i).distance);
						poiList.add(poiAround);
					}
				}
			}
		
			try {
				m_is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(isShow)
		{
			// m_is still holds the closed stream, so non-null here means a reply arrived even if
			// nothing in it parsed.
			if(m_is == null)
			{
				Message message = handler.obtainMessage(SearchApi.MSG_NET_ERR);
				handler.sendMessage(message);
			}
			else if(poiList.size() != 0)
			{
				String result = "";
				for(int i = 0; i < poiList.size(); i ++)
				{
					// Fields are joined by "^^" and each record ends with "%%". Address and tel
					// values follow their label with no separator, so a POI with no address and
					// tel 123 gives ...^^address^^tel123^^..., and the distance is appended after
					// "distance" in the same way.
					StringBuffer sbf = new StringBuffer();
					sbf.append(poiList.get(i).getPoi().name).append("^^")
					.append(poiList.get(i).getPoi().x)
					.append("^^")
					.append(poiList.get(i).getPoi().y).append("^^")
					.append("address");
					if(poiList.get(i).getPoi().address!=null){
					sbf.append(poiList.get(i).getPoi().address);
					}
					sbf.append("^^").append("tel");
					if(poiList.get(i).getPoi().tel!=null){
					sbf.append(poiList.get(i).getPoi().tel);
					}
					sbf.append("^^")
					.append(poiList.get(i).getPoi().id);
					// These four fields are always the bare labels with no value.
					sbf.append("^^").append("country");
					sbf.append("^^").append("province");
					sbf.append("^^").append("city");
					sbf.append("^^").append("district");
					sbf.append("^^").append("distance")
					.append(poiList.get(i).getDist());
					result += sbf.toString() + "%%";
				}
				
				Message message = handler.obtainMessage(SearchApi.MSG_SUCCESS,result);
				handler.sendMessage(message);
			}
			else
			{
				Message message = handler.obtainMessage(SearchApi.MSG_NO_RESULT);
				handler.sendMessage(message);
			}
		}
		
		
	}
}
