/*
 * Runs one city-wide POI name search on its own thread and posts the outcome to a Handler. run()
 * sends the GBK-encoded key with the city code, and show() then parses the reply. Unless Stop()
 * has cleared isShow, show() sends MSG_NET_ERR, MSG_NO_RESULT or MSG_SUCCESS. Success records use
 * the same "^^" and "%%" format as the nearby search but have no distance field.
 */
package com.evleria.poi;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evleria.SearchApi;
import com.evleria.pubobj.PoiBase;
import com.evleria.tools.NetTool;
import com.evleria.tools.PullXMLReader;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

public class POINetSearchThread extends Thread{
	public static final String POI_AROUND_SERVER = "http://poi-search.example:8082/mEngineTY";
	private ArrayList<PoiBase> list=new ArrayList<PoiBase>();
	public boolean isOver=false;
	private String text = null;
	public boolean isShow = true;
	private Handler handler = null;
	private InputStream m_is = null;
	private Activity act = null;
	private String strKey;
	private int citycode = 000;
	
	public POINetSearchThread(Handler handler_,Activity act,String strKey,int citycode_)
	{
		this.handler = handler_;
		this.act = act;
		this.strKey = strKey;
		this.citycode = citycode_;
	}
	
	public void Stop(){
		OnStop();
	}
	
	public void OnStop()
	{
		isShow = false;
	}

	@Override
	public void run(){
		try {
			
			NetTool t = new NetTool();
			m_is = t.getInputStream(new StringBuffer(POI_AROUND_SERVER)
			.append("/SearchServlet?service=6&city=")
			.append(citycode)
			.append("&name=")
			.append(URLEncoder.encode(strKey, "GBK")).toString());
		} catch (Exception e) {
			// An encoding or request failure leaves m_is null, and show() reports that as
			// MSG_NET_ERR.
			e.printStackTrace();
		}
		show();
	}
	public void show()
	{
		if(m_is != null)
		{
			// -1, -1 is passed where the nearby search passes its centre point. A null list from
			// the parser ends up as MSG_NO_RESULT.
			list = PullXMLReader.readAroundXML(m_is, -1, -1);
		}
		
		// Stop() only clears this flag, so a cancelled search still finishes its request but posts
		// nothing.
		if(isShow)
		{
			if(m_is == null)
			{
				Message message = handler.obtainMessage(SearchApi.MSG_NET_ERR);
				handler.sendMessage(message);
			}
			else if(list != null && list.size() != 0)
			{
				String result = "";
				for(int i = 0; i < list.size(); i ++)
				{
					StringBuffer sbf = new StringBuffer();
					sbf.append(list.get(i).name).append("^^")
					.append(list.get(i).x)
					.append("^^")
					.append(list.get(i).y).append("^^")
					.append("address");
					if(list.get(i).address!=null){
					sbf.append(list.get(i).address);
					}
					sbf.append("^^").append("tel");
					if(list.get(i).tel!=null){
					sbf.append(list.get(i).tel);
					}
					sbf.append("^^")
					.append(list.get(i).id);
					// The trailing labels carry no values, and each record ends after district.
					sbf.append("^^").append("country");
					sbf.append("^^").append("province");
					sbf.append("^^").append("city");
					sbf.append("^^").append("district");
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
