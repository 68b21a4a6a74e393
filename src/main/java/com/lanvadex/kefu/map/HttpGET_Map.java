/*
 * Fetches a URL with HTTP GET and returns the body as a string. Failures are reported two ways:
 * through the returned string and through messages posted to a Handler the caller supplies.
 * HttpURLConnectionGetRequest uses HttpURLConnection with 15-second timeouts. HttpGetRequest
 * escapes the URL first and uses Apache HttpClient with the shared static timeouts. When an
 * exception is caught, both methods return the empty string, so callers must look at the Handler
 * messages (what 15 or 16) to learn what went wrong.
 */
package com.lanvadex.kefu.map;

import android.os.Handler;
import android.os.Message;

import com.lanvadex.kefu.util.URLEscaping;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpGET_Map {
	/**
	 * Connect and read timeouts of 10 000 ms each, read only by HttpGetRequest; since they are
	 * public static, a change applies to every later call.
	 */
	public static int  requestOutTime  = 1000 * 10;//连接超时
	public static int redOutTime = 1000 * 10;//响应超时
	/**
	 * 使用HttpURLConnection GET方式发送请求
	 * **/
	public static String HttpURLConnectionGetRequest(String actionUrl,Handler handler) {
		String out = "";
		try {
			
			// These params are not attached to any client; they only carry the 15000 ms values
			// that are read back below and applied to the HttpURLConnection.
			final HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 15000);
			
			URL url = new URL(actionUrl);
			
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(HttpConnectionParams.getConnectionTimeout(httpParams));
			conn.setReadTimeout(HttpConnectionParams.getSoTimeout(httpParams));
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			// getResponseCode sends the request; any status other than 200 is returned as text,
			// e.g. a 404 reply yields "404".
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				// 获得输入流   
				InputStream inStream = conn.getInputStream();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}

				// toString decodes with the platform default charset, whereas HttpGetRequest
				// decodes as UTF-8.
				out = baos.toString();
			} else {
				out = String.valueOf(status);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Any failure, including a malformed URL, posts what=15 with arg1=15 and leaves the
			// empty result; a null handler would throw here.
			Message msg = new Message();
			msg.what = 15;
			msg.arg1 = 15;
			handler.sendMessage(msg);
		}
		return out;
	}
	/**
	 * 在使用HttpClient GET方式发送请求
	 * @param url    请求的地址
	 * @return       返回获取的数据结果  String
	 */
	public static String  HttpGetRequest(final String url,Handler handler){
		String out="";
		try {
			// The URL is passed through URLEscaping.paramsUrlEscaping before the request is built.
			final HttpGet httpget = new HttpGet(URLEscaping.paramsUrlEscaping(url));
			final HttpClient httpClient = new DefaultHttpClient();
			
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT,
					requestOutTime);
			// 设置读取超时
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					redOutTime);
			
			final HttpResponse response = httpClient.execute(httpget);
			// Any status other than 200 returns the marker "interface_fault" instead of a body, so
			// callers can tell an HTTP error apart from an empty body.
			if(response.getStatusLine().getStatusCode() == 200){
				out = EntityUtils.toString(response.getEntity(), "UTF-8");
			}else{
				out = "interface_fault";  //接口故障
			}
		} catch (final ParseException e) {
			// A ParseException posts what=16 with no arg1 and returns the empty string.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 16;
			handler.sendMessage(msg);
			
		} catch (final Exception e) {
			e.printStackTrace();
			
			// Only socket timeouts, connect timeouts and refused host connections post what=15;
			// every other exception returns the empty string with no message.
			if(e instanceof SocketTimeoutException||e instanceof ConnectTimeoutException||e instanceof HttpHostConnectException){
				Message msg = new Message();
				msg.what = 15;
				msg.arg1 = 15;
				handler.sendMessage(msg);
			}else{
				out = "";       //其他网络异常
			}
		}
		return out;
	}


}
