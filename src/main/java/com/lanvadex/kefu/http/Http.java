/*
 * Performs blocking HTTP GET requests with the Apache client and returns the response body as a
 * string. get builds a new client for each call with connect and read timeouts, runs the request,
 * and passes the response to read. read buffers the whole body and decodes it with the charset
 * named in the Content-Type header, or with UTF-8 if none is named. The singleton only holds a
 * Context, which the static methods never use.
 */
package com.lanvadex.kefu.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class Http {
	/**
	 * Milliseconds allowed to open the connection; SET_SOCKET_TIMEOUT is the longest wait between
	 * arriving data, also in milliseconds.
	 */
	private static final int SET_CONNECTION_TIMEOUT = 5000;//连接超时
	private static final int SET_SOCKET_TIMEOUT = 20000;

	private Context context;
	private static Http https;

	private Http(Context context) {
		this.context = context;
	}

	/**
	 * Creates the shared instance on the first call; later calls return that instance and ignore
	 * the Context they pass.
	 */
	public static Http getInstance(Context context) {
		if (https == null) {
			https = new Http(context);
		}
		return https;
	}

	/** 获取HTTP GET请求返回的文本 */
	public static String get(String url) throws Exception {
		// Stays null when any step throws, because the exception is printed and swallowed, so
		// callers must test for null instead of catching.
		String ret = null;
		try {
			HttpGet request = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), SET_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(client.getParams(), SET_SOCKET_TIMEOUT);
			HttpResponse response = client.execute(request);
			response.getStatusLine().getStatusCode();
			ret = read(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/** 从HTTP响应读取返回的文本字符串 */
	private static String read(HttpResponse response) throws Exception {
		String ret = "";
		try {
			InputStream inputStream = response.getEntity().getContent();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			int readBytes = 0;
			byte[] sBuffer = new byte[1024];
			// Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
			// stream.
			while ((readBytes = inputStream.read(sBuffer)) != -1) {
				content.write(sBuffer, 0, readBytes);
			}
			// 返回字符串
			String content_type = response.getFirstHeader("Content-Type")
					.getValue();
			String charset = null;
			boolean b = (content_type.indexOf("charset=") != -1) ? true	: false;
			if (b) {				
				// Keeps everything after "charset=", so "text/html; charset=GBK" yields "GBK".
				charset = content_type.substring((content_type.indexOf("charset=") + 8));
			}
			// UTF-8 is used when the header names no charset, and the decoded text is trimmed in
			// both cases.
			if (TextUtils.isEmpty(charset)) {
				ret = new String(content.toByteArray(), "UTF-8").trim();
			} else {
				ret = new String(content.toByteArray(), charset).trim();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
