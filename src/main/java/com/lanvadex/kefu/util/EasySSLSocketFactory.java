/*
 * Supplies TLS sockets to Apache HttpClient's connection layer. One SSLContext is built lazily and
 * shared by every socket, and its trust manager passes each check on to the platform's default
 * X509 trust manager. Each socket's certificate is then matched against the host name with the
 * browser-compatible verifier. This happens both for direct connects and for sockets layered over
 * an existing connection.
 */
package com.lanvadex.kefu.util;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认证书校验的 https 套接字工厂（httpclient 4 的 Scheme 用）
 */
public class EasySSLSocketFactory implements LayeredSocketFactory {

	/**
	 * Built on first use by getSSLContext and reused afterwards; that method's lock guards it.
	 */
	private SSLContext sslcontext = null;

	/**
	 * Synchronized so that two threads asking at the same time cannot both build a context. Any
	 * setup failure is wrapped in an IOException.
	 */
	private synchronized SSLContext getSSLContext() throws IOException {
		if (sslcontext == null) {
			try {
				sslcontext = SSLContext.getInstance("TLS");
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory load the system's installed CA certificates.
				tmf.init((KeyStore) null);
				final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
				sslcontext.init(null, new TrustManager[] { new X509TrustManager() {
					public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						defaultTm.checkClientTrusted(chain, authType);
					}

					public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						defaultTm.checkServerTrusted(chain, authType);
					}

					public X509Certificate[] getAcceptedIssuers() {
						return defaultTm.getAcceptedIssuers();
					}
				} }, null);
			} catch (Exception e) {
				throw new IOException(e.toString());
			}
		}
		return sslcontext;
	}

	public Socket createSocket() throws IOException {
		return getSSLContext().getSocketFactory().createSocket();
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		// Reuses the socket HttpClient passes in; otherwise it creates a fresh, unconnected one
		// from the shared context.
		SSLSocket sslsock = (SSLSocket) (sock != null ? sock : createSocket());
		// Binds only when a local address or a positive port was asked for. A negative port
		// becomes 0, so the system picks the port.
		if (localAddress != null || localPort > 0) {
			sslsock.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		try {
			// The connect timeout comes from the HttpParams, and 0 there means waiting without a
			// limit.
			sslsock.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		} catch (SocketTimeoutException e) {
			// Rethrown as ConnectTimeoutException so HttpClient reports a failed connect rather
			// than a generic socket timeout.
			throw new ConnectTimeoutException("连接 " + host + ":" + port + " 超时");
		}
		sslsock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		// Throws an SSLException when the server certificate does not match host, so the caller
		// never receives the socket.
		org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsock);
		return sslsock;
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket. autoClose decides whether closing the TLS
		// socket also closes the socket beneath it.
		SSLSocket sslsock = (SSLSocket) getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsock);
		return sslsock;
	}

	/**
	 * Every socket from this factory is TLS, so the argument is not inspected.
	 */
	public boolean isSecure(Socket socket) {
		return true;
	}
}
