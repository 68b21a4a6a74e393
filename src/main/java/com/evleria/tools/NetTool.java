/*
 * Fetches text and streams over HTTP, with a 15-second timeout, using the Apache HttpClient first
 * and falling back to URLConnection when the client request throws. getData and getData_URLConn
 * send a fixed set of device headers taken from static fields, so those fields must be set before
 * any call. Failures come back as strings made of PREFIX and an error code, not as exceptions.
 * Each static helper builds and shuts down its own client, while getInputStream keeps its client
 * in a field until closeConn is called. Response bodies are read into a byte array that grows in
 * 4096-byte steps.
 */
package com.evleria.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class NetTool
{
	/**
	 * Codes are appended to PREFIX, so a server error returns the string "error=1000002" rather
	 * than a number.
	 */
	public static final int ERROR_NET = 1000000;
	public static final int ERROR_NO_HEADER = 1000001;
	public static final int ERROR_SERVER = 1000002;
	public static final int ERROR_NO_DATA = 1000003;
	public static final int ERROR_EXP = 1000004;
	public static final String PREFIX = "error=";
	private static final int TIMEOUT = 15 * 1000;
	
	
	/**
	 * Shared by all callers; getData returns ERROR_NO_HEADER until strUserAgent, strAppInfo and
	 * strModel are all non-null.
	 */
	public static String strUserAgent = null;
	public static String strAppInfo = null;
	public static String strIMSI = null;
	public static String strMDN = null;
	public static String strModel = null;
	public static String strLicense = "-1,-1,-1";
	/**
	 * Set by each getInputStream call, which replaces any earlier client; closeConn shuts down the
	 * latest one.
	 */
	private HttpClient m_oHttpClient = null;
	
	/**
	 * Returns the raw response body with no custom headers. The stream belongs to m_oHttpClient,
	 * so closeConn should run only after the stream has been read.
	 */
	public InputStream getInputStream( String strUrl )
	{
		HttpParams httpParameters = new BasicHttpParams();      
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);      
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
		m_oHttpClient = new DefaultHttpClient( httpParameters );
		InputStream is = null;
		try
		{
			URL url = new URL( strUrl );
			HttpGet pageGet = new HttpGet( url.toURI() );
			HttpResponse response = m_oHttpClient.execute( pageGet );
			is = response.getEntity().getContent();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any failure, including a bad URL, retries through URLConnection, which returns null
			// if that attempt also fails.
			return getInputStream_URLConn( strUrl );
		}
		return is;
	}
	
	public void closeConn()
	{
		if( m_oHttpClient != null)
			m_oHttpClient.getConnectionManager().shutdown();
	}
	
	/**
	 * Opens the URL directly with only a connect timeout; exceptions are logged and yield null.
	 */
	private InputStream getInputStream_URLConn( String strUrl )
	{
		InputStream is = null;
		try
		{
			URL url = new URL( strUrl );
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(15 * 1000);
			is = conn.getInputStream();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return is;
	}
	
	/**
	 * Returns the body decoded as UTF-8 and trimmed, or an error string: ERROR_NO_HEADER,
	 * ERROR_SERVER for status 400 or higher, ERROR_EXP for a failure while reading, or whatever
	 * getData_URLConn returns if the request itself throws.
	 */
	public static String getData( String strUrl )
	{
		Log.v("tracer..", strUrl );
		String strRes = null;
		if( strUserAgent != null && strAppInfo != null && strModel != null )
		{
			HttpParams httpParameters = new BasicHttpParams();      
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);      
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
			
			HttpClient m_oHttpClient = new DefaultHttpClient( httpParameters );
			try
			{
				URL url = new URL( strUrl );
				InputStream is;
				int statusCode;
				try
				{
					HttpGet pageGet = new HttpGet( url.toURI() );
					pageGet.addHeader( "user-agent", strUserAgent );
					pageGet.addHeader( "x-up-devcap-appinfo", strAppInfo );
					if( strIMSI != null && !strIMSI.equals("") )
						pageGet.addHeader( "x-up-imsi", strIMSI );
					
					// Added even when strMDN is null, unlike the IMSI header, which is skipped
					// when it is empty.
					pageGet.addHeader( "x-up-calling-line-id", strMDN );
					pageGet.addHeader( "x-up-devcap-platform-id", strModel );
					pageGet.addHeader( "x-up-devcap-brewlicense", strLicense );
					HttpResponse response = m_oHttpClient.execute( pageGet );
					
					is = response.getEntity().getContent();
					
					statusCode = response.getStatusLine().getStatusCode();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// fall back to a plain URLConnection request
					return getData_URLConn( strUrl );
				}
				// The status is checked before the body is read, so an error page is never
				// decoded.
				if ( statusCode >= 400 )
					return PREFIX + ERROR_SERVER;
				// Reads into an 8192-byte buffer; once a read fills it, it grows by 4096 and the
				// bytes so far are copied over. For example, a 10000-byte body fills 8192, grows
				// to 12288 and ends with nCount 10000.
				int nSize = 8 * 1024;
				
				BufferedInputStream buffer = new BufferedInputStream( is, nSize );
				byte dataT[];
				byte data[] = new byte[nSize];
				int nCount = 0;
				int nRes = buffer.read( data, 0, nSize );
				while( nRes != -1 )
				{
					nCount += nRes;
					if( nCount >= nSize )
					{
						nSize += 4096;
						dataT = new byte[ nSize ];
						ByteBuffer buf = ByteBuffer.wrap( dataT );
						buf.put( data, 0, nCount );
						data = dataT;
					}
					nRes = buffer.read( data, nCount, nSize-nCount );
				}
				is.close();
				buffer.close();
				if( data.length == 0 )
					return PREFIX + ERROR_NO_DATA;
					
				// The whole capacity nSize is decoded, not only nCount bytes, so the unused zero
				// bytes at the end are left for trim() to strip.
				strRes = new String( data, 0, nSize, "UTF-8" ).trim();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				strRes = PREFIX + ERROR_EXP;
			}
			finally
			{
				// Runs on every path, including the return through getData_URLConn, so the local
				// client never outlives the call.
				m_oHttpClient.getConnectionManager().shutdown();
			}
		}
		else
			strRes = PREFIX + ERROR_NO_HEADER;
		
		return strRes;
	}
	

	private static String getData_URLConn( String strUrl )
	{
		Log.v("tracer..", strUrl );
		// Repeats getData's header check because this method builds the same headers on its own.
		if( strUserAgent == null || strAppInfo == null || strModel == null )
			return PREFIX + ERROR_NO_HEADER;
		
		String strRes = null;
		try
		{
			URL url = new URL( strUrl );
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setRequestProperty( "user-agent", strUserAgent );
			conn.setRequestProperty( "x-up-devcap-appinfo", strAppInfo );
			if( strIMSI != null && !strIMSI.equals("") )
				conn.setRequestProperty( "x-up-imsi", strIMSI );
			
			conn.setRequestProperty( "x-up-calling-line-id", strMDN );
			conn.setRequestProperty( "x-up-devcap-platform-id", strModel );
			conn.setRequestProperty( "x-up-devcap-brewlicense", strLicense );
			InputStream is = null;
			try
			{
			 is = conn.getInputStream();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// Only a failure to open the response stream maps to ERROR_NET; later read errors
				// fall to ERROR_EXP.
				return PREFIX + ERROR_NET;
			}
			
			int nSize = 8 * 1024;
			
			BufferedInputStream buffer = new BufferedInputStream( is, nSize );
			byte dataT[];
			byte data[] = new byte[nSize];
			int nCount = 0;
			int nRes = buffer.read( data, 0, nSize );
			while( nRes != -1 )
			{
				nCount += nRes;
				if( nCount >= nSize )
				{
					nSize += 4096;
					dataT = new byte[ nSize ];
					ByteBuffer buf = ByteBuffer.wrap( dataT );
					buf.put( data, 0, nCount );
					data = dataT;
				}
				nRes = buffer.read( data, nCount, nSize-nCount );
			}
			is.close();
			buffer.close();
			if( data.length == 0 )
				return PREFIX + ERROR_NO_DATA;
				
			strRes = new String( data, 0, nSize, "UTF-8" ).trim();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return PREFIX + ERROR_EXP;
		}

		return strRes;
	}
	
	/**
	 * True if any network reported by ConnectivityManager is in the CONNECTED state; false when
	 * the service or its list is null.
	 */
	public static boolean isNetworkAvailable( Context context ) 
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) 
		{
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if( info != null ) 
			{
				for (int i = 0; i < info.length; i++) 
				{
					if (info[i].getState() == NetworkInfo.State.CONNECTED) 
					{
						return true;
					}
				}
			}
		}
		return false;
	}	
	
	/**
	 * Sends postParams as a UTF-8 form body. Only status 200 yields a string, read the same way as
	 * getData; any other status and every exception return null, and the client is shut down in
	 * finally.
	 */
	static public String PostData(List<NameValuePair>  postParams, String strUrl)
	{
		
		HttpParams httpParameters = new BasicHttpParams();      
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);      
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
		
		HttpClient m_oHttpClient = new DefaultHttpClient( httpParameters );		
		HttpPost httpRequest = new HttpPost(strUrl);
		try
		{
			httpRequest.setEntity(new UrlEncodedFormEntity(postParams,HTTP.UTF_8));
			HttpResponse httpResponse = m_oHttpClient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode()==200)
			{		
				InputStream is = httpResponse.getEntity().getContent();
				
				int nSize = 8 * 1024;
				
				BufferedInputStream buffer = new BufferedInputStream( is, nSize );
				byte dataT[];
				byte data[] = new byte[nSize];
				int nCount = 0;
				int nRes = buffer.read( data, 0, nSize );
				while( nRes != -1 )
				{
					nCount += nRes;
					if( nCount >= nSize )
					{
						nSize += 4096;
						dataT = new byte[ nSize ];
						ByteBuffer buf = ByteBuffer.wrap( dataT );
						buf.put( data, 0, nCount );
						data = dataT;
					}
					nRes = buffer.read( data, nCount, nSize-nCount );
				}
				is.close();
				buffer.close();
				if( data.length == 0 )
					return null;
					
				String strRes = new String( data, 0, nSize, "UTF-8" ).trim();
				return strRes;
					
			}
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return null;
			
		}	
		catch(IllegalStateException e)
		{
			e.printStackTrace();
			return null;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			m_oHttpClient.getConnectionManager().shutdown();
		}
		// Reached when the status is not 200.
		return null;
	}
}
