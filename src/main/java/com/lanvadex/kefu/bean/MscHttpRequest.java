/*
 * Posts a string body over HTTP and returns the response body as a string, optionally
 * gzip-compressing and then DES-encrypting the request and undoing those steps on the response
 * when its headers ask for it. sendRequest either calls the server directly or, when
 * GlobalVar.vpnUrl is set, goes through a VPN gateway. On that path it first posts login fields if
 * no cookie is held yet. State is shared through GlobalVar: any Set-Cookie response header
 * overwrites G_COOKIE, which later requests send back, and failures set loginError and yield null.
 * Each call builds its own client, parameters and connection manager.
 */
package com.lanvadex.kefu.bean;

import com.lanvadex.kefu.util.DesPlus;
import com.lanvadex.kefu.util.EasySSLSocketFactory;
import com.lanvadex.kefu.util.GlobalVar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.ByteArrayBuffer;

public class MscHttpRequest {
    private String url = "";
    private boolean gzip = false;
    private boolean encrypt = false;
    /**
     * When true, the shared GlobalVar.G_COOKIE is attached to outgoing requests, but only if it is
     * non-empty.
     */
    private boolean sendCookie = true;

    public MscHttpRequest(String svrUrl) {
        url = svrUrl;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isSendCookie() {
        return sendCookie;
    }

    public void setSendCookie(boolean sendCookie) {
        this.sendCookie = sendCookie;
    }

    public boolean getgzip() {
        return gzip;
    }

    public void setgzip(boolean isgzip) {
        this.gzip = isgzip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the response body, "" for a non-200 reply, or null when the request or the VPN login
     * fails. With a VPN URL and no cookie, a null login result returns null. Any non-empty login
     * body is returned in place of the real response. Only an empty login body lets the content go
     * out.
     */
    public String sendRequest(String content) {
        String resp = "";
        //直接访问
        if (GlobalVar.vpnUrl.length() == 0) {
            resp = sendXmlRequest(url, content, gzip, encrypt);
        }
        //EVPN访问
        else {
            //先登录
            if (GlobalVar.G_COOKIE.length() == 0) {
                resp = Login();
                if (resp == null) return null;
                if (resp.length() > 0) return resp;
            }
            resp = sendXmlRequest(url, content, gzip, encrypt);
        }
        return resp;
    }

    /**
     * Uses url2 rather than the url field, which lets Login post to the VPN address with the same
     * machinery. Returns null after an exception and "" when the status is not 200.
     */
    public String sendXmlRequest(String url2, String content,
                                 boolean isGzip, boolean isEncrypt) {
        String resp = "";
        HttpClient httpclient = null;
        HttpPost httpMethod = null;
        InputStream is = null;
        HttpParams httpParam = new BasicHttpParams();
        //链接超时时间
        HttpConnectionParams.setConnectionTimeout(httpParam, 20000);
        //请求数据得到的相应时间
        HttpConnectionParams.setSoTimeout(httpParam, 20000);
        //socket缓冲区大小
        HttpConnectionParams.setSocketBufferSize(httpParam, 8192);
        // Redirects are followed automatically, so the status checked below is that of the final
        // hop.
        HttpClientParams.setRedirecting(httpParam, true);
        //USER_AGENT
        String userAgent = "x-host";
        HttpProtocolParams.setUserAgent(httpParam, userAgent);
        // When GlobalVar.apn equals this value, every request is routed through a fixed HTTP proxy
        // on port 80.
        if (GlobalVar.apn.equals("ctwap")) {
            HttpHost proxy = new HttpHost("10.0.0.200", 80);
            httpParam.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // https URLs go through EasySSLSocketFactory on port 443, and plain http through the
        // default factory on port 80.
        schReg.register(new Scheme("https", new EasySSLSocketFactory(), 443));
        HttpProtocolParams.setVersion(httpParam, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParam, "utf8");
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                httpParam, schReg);
        httpclient = new DefaultHttpClient(conMgr, httpParam);
        ((DefaultHttpClient) httpclient)
                .setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(5, false) {
                    @Override
                    public boolean retryRequest(IOException exception,
                                                int executionCount, HttpContext context) {
                        // The default handler is built with a count of 5 and
                        // requestSentRetryEnabled false, so it allows up to five retries. Each
                        // approved retry first sleeps 2 seconds, which can add about 10 seconds on
                        // top of the 20-second connect and read timeouts.
                        boolean retry = super.retryRequest(exception, executionCount, context);
                        if (!retry) {
                            return false;
                        }
                        try {
                            // An interrupt during the pause is swallowed and the retry still goes
                            // ahead.
                            Thread.sleep(2000);
                        } catch (InterruptedException ex) {
                        }
                        return true;
                    }
                });
        try {
            httpMethod = new HttpPost(url2);
            // Compression runs first and encryption second, so the request body is gzip and then
            // DES. The response is undone in the reverse order below. compress takes the original
            // string, not these bytes.
            byte[] sendContent = content.getBytes("UTF-8");
            if (isGzip) {
                httpMethod.addHeader("Accept-Encoding", "GZip");
                httpMethod.addHeader("content-encoding", "GZip");
                sendContent = compress(content);
            }
            if (isEncrypt) {
                httpMethod.addHeader("content-encrypt", "des");
                sendContent = encrypt(sendContent);
            }
            httpMethod.setEntity(new ByteArrayEntity(sendContent));
            // The cookie header is added after the body is set, so a cookie captured by a login
            // call is sent with the next request.
            if (sendCookie && GlobalVar.G_COOKIE.length() > 0) {
                httpMethod.addHeader("Cookie", GlobalVar.G_COOKIE);
            }
            httpMethod.addHeader("Content-Type",
                    "application/x-www-form-urlencoded");
            HttpResponse response = httpclient.execute(httpMethod);
            int statuscode = response.getStatusLine().getStatusCode();
            if (statuscode == HttpStatus.SC_OK) {
                Header[] heads = response.getAllHeaders();
                boolean gzip = false;
                boolean encrypt = false;
                // Only header names are checked: any content-encoding header, whatever its value,
                // triggers gunzip, and any content-encrypt header triggers decryption.
                for (int i = 0; i < heads.length; i++) {
                    if (heads[i].getName().equalsIgnoreCase("content-encrypt")) {
                        encrypt = true;
                        continue;
                    }
                    if (heads[i].getName().equalsIgnoreCase("content-encoding")) {
                        gzip = true;
                        continue;
                    }
                    if (heads[i].getName().equalsIgnoreCase("set-cookie")) {
                        // Each Set-Cookie header overwrites the global cookie with its full value,
                        // so with several headers the last one wins.
                        GlobalVar.G_COOKIE = heads[i].getValue();
                        continue;
                    }
                }
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                // The body is read in 1024-byte chunks into a buffer that starts at 4096 bytes and
                // grows as needed.
                byte[] bty = new byte[1024];
                ByteArrayBuffer data = new ByteArrayBuffer(4096);
                int i = 0;
                while ((i = is.read(bty)) != -1) {
                    data.append(bty, 0, i);
                }
                sendContent = data.toByteArray();
                // Decryption comes before decompression to mirror the send order, since the
                // server's bytes are DES over gzip.
                if (encrypt)
                    sendContent = decrypt(sendContent);
                if (gzip)
                    sendContent = uncompress(sendContent);
                resp = new String(sendContent, "UTF-8");
            } else {
                // A non-200 reply aborts the connection and leaves resp as "", which the caller
                // gets back.
                httpMethod.abort();
            }
        } catch (SocketTimeoutException e) {
            // A read or connect timeout is reported separately from other failures through
            // loginError, and null is returned.
            e.getMessage();
            GlobalVar.loginError = "连接超时,请稍后再试！";
            return null;
        } catch (Exception e1) {
            e1.printStackTrace();
            GlobalVar.loginError = "服务器连接异常,请稍后再试！";
            return null;
        } finally {
            try {
                if (resp == null) {
                    if (is != null)
                        is.close();
                    httpclient.getConnectionManager().shutdown();
                    httpclient.getConnectionManager().closeExpiredConnections();
                }
            } catch (Exception e) {
            }
        }
        return resp;
    }

    private byte[] compress(String str) {
        byte[] cbyte = null;
        // A null or empty string yields null rather than an empty gzip stream. An IOException also
        // leaves the result null.
        if (str == null || str.length() == 0) {
            cbyte = null;
        } else
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(str.getBytes("UTF-8"));
                gzip.close();
                cbyte = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        return cbyte;
    }

    private byte[] uncompress(byte[] inputByteArray) {
        byte[] ucbyte = null;
        if (inputByteArray == null || inputByteArray.length == 0) {
            ucbyte = null;
        } else
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ByteArrayInputStream in = new ByteArrayInputStream(
                        inputByteArray);
                GZIPInputStream gunzip = new GZIPInputStream(in);
                byte[] buffer = new byte[256];
                int n;
                // read returns -1 at the end of the gzip stream, so the loop copies 256-byte
                // blocks until then. A corrupt stream surfaces as an IOException and gives null.
                while ((n = gunzip.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
                ucbyte = out.toByteArray();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        return ucbyte;
    }

    private byte[] encrypt(byte[] inputByteArray) {
        byte[] enctypt = null;
        try {
            // A new DesPlus is built for every call with fixed arguments. Any exception is printed
            // and turns into a null result.
            DesPlus des = new DesPlus("YOUR_KEY", "YOUR_KEY");
            enctypt = des.encrypt(inputByteArray);
        } catch (Exception e) {
            e.printStackTrace();
            enctypt = null;
        }
        return enctypt;
    }

    private byte[] decrypt(byte[] inputByteArray) {
        byte[] enctypt = null;
        try {
            // Uses the same two constructor arguments as encrypt, so a response is read only if
            // the server used the matching setting.
            DesPlus des = new DesPlus("YOUR_KEY", "YOUR_KEY");
            enctypt = des.decrypt(inputByteArray);
        } catch (Exception e) {
            e.printStackTrace();
            enctypt = null;
        }
        return enctypt;
    }

    /**
     * EVPN登录
     */
    private String Login() {
        // Builds a form body such as realm=LocalUsers&user=a%40b&pass=...&type=...&res=.... Only
        // the user and password are URL-encoded. clientType and screenResolution are appended as
        // they are.
        String strSend = "realm=LocalUsers" + "&user="
                + encodeParam(GlobalVar.vpnUser) + "&pass="
                + encodeParam(GlobalVar.vpnPwd) + "&type=" + GlobalVar.clientType
                + "&res=" + GlobalVar.screenResolution;
        // The login body is sent uncompressed and unencrypted, whatever the instance settings. A
        // successful reply stores the session cookie through the Set-Cookie handling.
        String strResp = sendXmlRequest(GlobalVar.vpnUrl, strSend, false, false);
        // A reply that begins exactly with "<html>" (case-sensitive) is treated as a failed login
        // and becomes null.
        if (strResp != null && strResp.startsWith("<html>")) {
            strResp = null;
        }
        return strResp;
    }

    private static String encodeParam(String value) {
        try {
            // Form-encodes in UTF-8, so "a b&c" becomes "a+b%26c". If the charset were
            // unsupported, the raw value would be used.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
