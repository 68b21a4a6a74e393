/*
 * Starts and cancels background POI searches whose outcome reaches the caller's Handler as
 * MSG_NO_RESULT, MSG_SUCCESS or MSG_NET_ERR. It keeps at most one city search and one nearby
 * search alive. Each start first stops the thread already in that slot, which only silences that
 * thread's reply, and then launches a fresh one.
 */
package com.evleria;

import android.app.Activity;
import android.os.Handler;

import com.evleria.poi.AroundNetSearchThread;
import com.evleria.poi.POINetSearchThread;

public class SearchApi{
	
	public static final int MSG_NO_RESULT = 0;
	public static final int MSG_SUCCESS = 1;
	public static final int MSG_NET_ERR = 2;
	
	private POINetSearchThread m_tPOINet = null;
	
	private AroundNetSearchThread m_tPOINetA = null;
	
	public SearchApi(){
		
	}
	
	public void StartPOISearchANet(Handler handler,Activity act,String strKey,int citycode)
	{
		if(m_tPOINet != null)
		{
			m_tPOINet.Stop();
			m_tPOINet = null;
		}
		
		m_tPOINet = new POINetSearchThread(handler,act,strKey,citycode);
		m_tPOINet.start();
	}
	
	public void StopPOISearchANet()
	{
		if(m_tPOINet != null)
		{
			m_tPOINet.Stop();
			m_tPOINet = null;
		}
	}
	

	public void StartAroundByKey(Handler handler,Activity act,String strKey,int radius, float x, float y)
	{
		if(m_tPOINetA != null)
		{
			m_tPOINetA.Stop();
			m_tPOINetA = null;
		}
		
		// The key is passed as the name, so the thread runs the GBK-encoded name query. ByKey and
		// ByType share m_tPOINetA, so either start or stop cancels whichever nearby search is
		// running.
		m_tPOINetA = new AroundNetSearchThread(handler,act,null,strKey,radius,x,y);
		m_tPOINetA.start();
	}
	
	public void StopAroundByKey()
	{
		if(m_tPOINetA != null)
		{
			m_tPOINetA.Stop();
			m_tPOINetA = null;
		}
	}
	
	public void StartAroundByType(Handler handler,Activity act,String strKey,int radius, float x, float y)
	{
		if(m_tPOINetA != null)
		{
			m_tPOINetA.Stop();
			m_tPOINetA = null;
		}
		
		// Here the key is the type code, sent unencoded as the osa parameter.
		m_tPOINetA = new AroundNetSearchThread(handler,act,strKey,null,radius,x,y);
		
		m_tPOINetA.start();
	}
	
	public void StopAroundByType()
	{
		if(m_tPOINetA != null)
		{
			m_tPOINetA.Stop();
			m_tPOINetA = null;
		}
	}
}
