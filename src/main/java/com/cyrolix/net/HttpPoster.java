/*
 * Sends a request body by HTTP POST and reads the whole response back into the same byte stream.
 * post takes the host from the URL and, when the shared OrderActivity.apnName is cmwap, sends the
 * request to a fixed gateway address instead, carrying the real host in a header. It then sets
 * timeouts and headers, writes the body, and replaces the stream's contents with the response
 * bytes. The connection is kept in a field only for one call and cleared in finally, so one
 * instance should not run two posts at once.
 */
package com.cyrolix.net;

import com.cyrolix.payment.OrderActivity;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public final class HttpPoster {
	private byte[] buffer = null;
	private int connectTimeout = 30000;
	private int readTimeout = 30000;	
	private Proxy proxy = null;
	private HttpURLConnection connection = null;
	public HttpPoster() {

		// The read chunk is 8 KB when the runtime reports at least 1 MB free, otherwise 128 bytes;
		// both read loops reuse this one array.
		buffer = new byte[Runtime.getRuntime().freeMemory() >= 1024*1024 ? 8*1024 : 128];
		
	}
	public final void post(String sendURL, ByteArrayOutputStream outcome)
			throws IOException {
		OutputStream connToHTTPServer = null;
		InputStream connFromHTTPServer = null;
		String host = null;
		// Parse the host from the URL.
		host = (sendURL.indexOf("http://") != -1) ? sendURL
				.substring("http://".length()) : sendURL;
		int hostEnd = host.indexOf("/");
		host = (hostEnd != -1) ? host.substring(0, hostEnd) : host;
		String requestUrl = sendURL;
		// On the cmwap APN the request goes through the WAP gateway proxy.
		if (OrderActivity.apnName != null && OrderActivity.apnName.equals("cmwap")) {
			String hostAndPath = (sendURL.indexOf("http://") != -1) ? sendURL
					.substring("http://".length()) : sendURL;
			int index = hostAndPath.indexOf('/');
			requestUrl = (index != -1) ? "http://10.0.0.172:80"
					+ hostAndPath.substring(index) : "http://10.0.0.172:80";
		}

		this.connection = (HttpURLConnection) new URL(requestUrl).openConnection();
		this.connection.setConnectTimeout(this.connectTimeout);
		this.connection.setReadTimeout(this.readTimeout);

		this.connection.setDoInput(true);
		this.connection.setDoOutput(true);
		this.connection.setUseCaches(true);

		this.connection.setRequestProperty("X-Online-Host", host);
		this.connection.setRequestProperty("Connection", "Keep-Alive");
		// This is the length of the request body; the stream still holds the request at this
		// point.
		this.connection.setRequestProperty("Content-Length", String
				.valueOf(outcome.toByteArray().length));
		this.connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		this.connection.setRequestProperty("X-Online-Host", host);
		this.connection.setRequestProperty("Accept", "*/*");
		this.connection.setRequestProperty("User-Agent", "mr");
		this.connection.setRequestMethod("POST");

		try {
			this.connection.connect();
			connToHTTPServer = this.connection.getOutputStream();
			connToHTTPServer.write(outcome.toByteArray());
			
			// Any status other than 200 surfaces as an EOFException, so callers handle it like any
			// other IOException.
			if (this.connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.err.println("resp error");
				throw new EOFException();
			}
			
			int responseLength = this.connection.getContentLength();
			connFromHTTPServer = this.connection.getInputStream();
			// The request bytes are discarded here, so after a successful return outcome holds
			// only the response.
			outcome.reset();
			
			// With a known Content-Length, the loop stops after that many bytes and an early end
			// of stream throws; with length 0 or -1 it reads until read returns -1.
			if (responseLength > 0) {
				for (int responseBytesRead = 0; responseBytesRead < responseLength;) {
					int inbytes = connFromHTTPServer.read(buffer, 0, buffer.length);
					if (inbytes == -1)
						throw new EOFException();
					if (inbytes > 0) {
						outcome.write(buffer, 0, inbytes);
						responseBytesRead += inbytes;
					}
				}
			} else {
				for (;;) {
					int inbytes = connFromHTTPServer.read(buffer, 0, buffer.length);
					if (inbytes > 0) {
						outcome.write(buffer, 0, inbytes);
					}
					if (inbytes == -1)
						break;						
				}
			}
		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Not an HTTP URL");
		} finally {
			// The streams are closed before disconnect, and the field is nulled so the next post
			// opens a new connection.
			if (connFromHTTPServer != null)
				connFromHTTPServer.close();
			if (connToHTTPServer != null)
				connToHTTPServer.close();
			if (this.connection != null) {
				this.connection.disconnect();
				this.connection = null;
			}
		}
	}
}
