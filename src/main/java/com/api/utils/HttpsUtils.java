/*
 * Wraps Apache Commons HttpClient 3 POST calls: sendHttpsReq posts an XML body, and postUpload
 * posts one file as a multipart form. Both build a fresh HttpClient and PostMethod per call and
 * turn off retries. A 200 response is read fully through inputStream2String as UTF-8. Any other
 * status or an I/O failure comes back as a string starting with "ERROR:" instead of an exception,
 * so callers test that prefix. The connection is released in finally on every path.
 */
package com.api.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class HttpsUtils {
	
	// 连客户端访问服务器端超时时间设置
	private static final int GETMETHOD_REQUEST_TIMEOUT = 1000;

	public String sendHttpsReq(String xml, String url) {
		HttpClient httpclient = new HttpClient();
		httpclient.getParams().setParameter(
				HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
		//处理中文
		PostMethod postmethod = new PostMethod(url);
		postmethod.addRequestHeader("Content-Type", "text/xml; charset=utf-8");
		postmethod.setRequestHeader("Accept-Language", "zh-cn");
		postmethod.setRequestHeader("Accept", "text/xml");
		//设置请求头Connection为close
		postmethod.setRequestHeader("Connection","close");
		//设置请求时间20秒
		postmethod.getParams().setParameter(
				HttpMethodParams.SO_TIMEOUT, 20000);
		// Sets process-wide system properties on every call. The HttpClient request itself is
		// bounded by the 20000 ms SO_TIMEOUT set above.
		setClientTimeout();	
		// 设定是否进行重试
		postmethod.getParams().setParameter(
				HttpMethodParams.RETRY_HANDLER, 
				new DefaultHttpMethodRetryHandler(0, false)); 
		
		postmethod.setRequestBody(xml);
		String retValue = null;
		try {
			int statusCode1 = httpclient.executeMethod(postmethod);
			if (HttpStatus.SC_OK == statusCode1) {
				retValue = inputStream2String(postmethod.getResponseBodyAsStream());
			} else {
				// Every non-200 status, including other 2xx codes, is reported as a number, e.g. a
				// 404 gives "ERROR:404".
				retValue = "ERROR:"+statusCode1;
			}
		}catch (HttpException e1) {
			// HttpException is a subclass of IOException, so its catch must come first to get its
			// own message.
			retValue = "ERROR:网络协议异常";
		}catch (IOException e1) {
			retValue = "ERROR:服务器没有响应";
		} finally {
			postmethod.releaseConnection();              
	 	}
		return retValue;
	}

	/**
	 * 参数是一个输入流, 返回字符串
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		// Reads one byte at a time until -1 and decodes only at the end, so multi-byte UTF-8
		// characters are never split.
		while ((i = is.read()) != -1) {
			baos.write(i);
		}
		return baos.toString("UTF-8");
	}

	public static boolean isNum(String str) {
		// An optional sign followed by one or more ASCII digits: "+12" and "-7" match, while "",
		// "1.5" and " 12" do not. Length is unbounded, so an out-of-int-range number passes here
		// but makes Integer.parseInt throw.
		String regex = "^[-+]?(([0-9]+))$";
		return str.matches(regex);
	}
	
	/**
	 * 上传图片
	 * @param name 名称  filePost
	 * @param url 上传的域名
	 */
	public String postUpload(String name,File fileUrl,String url,String num){
		int timeout = 20000;
		// The null and empty checks run before isNum because matches on null throws. E.g. "5000"
		// gives a 5000 ms socket timeout, while "abc" keeps 20000.
		if(num!=null && !"".equals(num) && isNum(num)){
			timeout = Integer.parseInt(num);
		}
		HttpClient httpClient = new HttpClient();
		PostMethod postmethod = new PostMethod(url);
		//设置请求时间为timeout
		postmethod.getParams().setParameter(HttpMethodParams.SO_TIMEOUT,timeout);
		// 设定是否进行重试
		postmethod.getParams().setParameter(
				HttpMethodParams.RETRY_HANDLER, 
				new DefaultHttpMethodRetryHandler(0, false)); 
		String retValue = null;
		
		try {
			// FilePart throws FileNotFoundException for a missing file. That catch sits before
			// IOException, its superclass.
			Part[] parts = { new FilePart(name, fileUrl) };
			postmethod.setRequestEntity(new MultipartRequestEntity(parts,
					postmethod.getParams()));
			int status = httpClient.executeMethod(postmethod);
			if (HttpStatus.SC_OK == status) {
				retValue = inputStream2String(postmethod.getResponseBodyAsStream());
			} else {
				retValue = "ERROR:"+status;
			}
		} catch (FileNotFoundException e) {
			retValue = "ERROR:没有发现要上传的图片";
		} catch (HttpException e) {
			retValue = "ERROR:网络协议异常";
		} catch (IOException e) {
			retValue = "ERROR:服务器没有响应";
		}finally {
			postmethod.releaseConnection();              
	 	}
		return retValue;
	}

	public static void setClientTimeout() {
		System.setProperty("sun.net.client.defaultConnectTimeout",
				Long.toString(GETMETHOD_REQUEST_TIMEOUT));
		System.setProperty("sun.net.client.defaultReadTimeout",
				Long.toString(GETMETHOD_REQUEST_TIMEOUT));
	}

	/**
	 * Posts one sample XML command and prints either the response body or the ERROR string.
	 */
	public static void main(String args[]) {
		HttpsUtils http = new HttpsUtils();
		String xml1 = "<?xml version='1.0' encoding='utf-8'?>"
				+ "<imapp><command><openid>18900000000</openid>"
				+ "<cityid>4403</cityid><version>HelloWorld</version>"
				+ "<auth>AUTH_TOKEN_PLACEHOLDER</auth>" + "</command></imapp>";
		String sendUrl1 = "http://im-gateway.example/webimclient/getInterfaceInfo";
		System.out.println(http.sendHttpsReq(xml1, sendUrl1));
	}
}
