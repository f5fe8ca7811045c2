/*
 * Sends a POST request and returns the whole response body as a byte array, inflating it with gzip
 * when the server's "Compress" response header equals "gzip". For https URLs a TLS context built
 * from IcloudX509TrustManager and IcloudHostnameVerifier is installed on the connection; other
 * URLs are opened through getURLConnection. While the request runs, an observer attached to the
 * given ConnObservable disconnects the connection on a separate thread when connChange fires. The
 * outer finally detaches that observer and disconnects, whatever the outcome.
 */
package com.chinamobile.icloud.im.sync.util.http;

import android.content.Context;
import android.util.Log;

import com.chinamobile.icloud.im.sync.platform.SyncContactJsonProducer;
import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.ConnObserver;
import com.chinamobile.icloud.im.sync.util.IcloudHostnameVerifier;
import com.chinamobile.icloud.im.sync.util.IcloudX509TrustManager;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class AspHttpClient {
	private static final int IO_BUFFER_SIZE = 4 * 1024;
    public static final int HTTP_REQUEST_TIMEOUT_MS = 60*1000;
    public static final int SO_TIMEOUT_MS = 120*1000;
    
	/**
	 * Copies until read returns -1, writing only the bytes actually read in each chunk of up to
	 * 4096; neither stream is flushed or closed here.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while((read = in.read(b)) != -1)
		{
			out.write(b,0,read);
		}
	}
	/**
	 * Any exception while parsing or opening is printed and swallowed, so the caller gets null
	 * instead; context is not used.
	 */
	private static URLConnection getURLConnection(Context context, String urlString)
	{
		URLConnection urlConn = null;
		try
		{
			URL url;
			url = new URL(urlString);
			urlConn = url.openConnection();				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return urlConn;
	}
	public byte[] post(Context context, String urlString, ConnObservable observable, ContentProducer object, boolean gzip, HashMap<String,String> protocolParams)throws IOException, Exception
	{
		HttpURLConnection urlConn = null;
		// The https check below runs on the string returned by HttpUtils.toServer, not on the
		// caller's original URL.
		urlString = HttpUtils.toServer(urlString);
		OutputStream out = null;
		InputStream in = null;
		ByteArrayOutputStream baos = null;
		/*
		 * if https protocol start
		 * 1、实现X509TrustManager
		 * 2、实现HostnameVerifier
		 * 3、设置SSL使用的socket工厂
		 */
		if (urlString.startsWith("https")){
			URL url = new URL(urlString);
			urlConn = (HttpsURLConnection) url.openConnection();
			SSLContext sc = SSLContext.getInstance("TLS");
            TrustManager[] tmf =
            	{
            		new IcloudX509TrustManager(
            		)
                };
            // Passing null key managers means no client certificate is presented during the
            // handshake.
            sc.init(null, tmf, new SecureRandom());
            ((HttpsURLConnection)urlConn).setSSLSocketFactory(sc.getSocketFactory());
            ((HttpsURLConnection)urlConn).setHostnameVerifier(new IcloudHostnameVerifier());
        }else{
		urlConn = (HttpURLConnection)getURLConnection(context,urlString);
        }
		// The observer is an anonymous class, so it needs this final copy of the connection to
		// capture.
		final HttpURLConnection finalConnection = urlConn;
		ConnObserver connObserver = new ConnObserver() {
			@Override
			public void connChange() {
				if (finalConnection != null)
				{
					// Disconnecting on a new thread lets connChange return at once rather than
					// block the thread that signalled it.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							finalConnection.disconnect();
						}
					}).start();
				}					
			}
		};
		try
		{
			//设置urlconnection
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Connection", "Keep-Alive");
			urlConn.setRequestProperty("Charset", "GB2312");
			urlConn.setRequestProperty("content-type", "text/html");
			// Caller headers are set after the defaults, so a key such as "content-type" replaces
			// the default value.
			if (protocolParams != null)
			{
				Set<String> keys = protocolParams.keySet();
				for(String key:keys)
				{
					String value = protocolParams.get(key);
					urlConn.setRequestProperty(key, value);
				}
			}
			urlConn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
			// Both timeouts use 60000 ms.
			urlConn.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
			if (gzip)
			{
				urlConn.setRequestProperty("Compress","gzip");
			}
			// 连接，以上的配置必须要在connect之前完成
			urlConn.connect();
			// The observer is attached only after connect succeeds, so cancellation can interrupt
			// the body write and the response read.
			observable.attach(connObserver);
			OutputStream connOut = urlConn.getOutputStream();
				try
				{					
					if (object != null)
					{
						object.writeTo(connOut);
						// Only a SyncContactJsonProducer is closed after writing; other producers
						// are left open.
						if (object instanceof SyncContactJsonProducer)
						{
							((SyncContactJsonProducer)object).close();
						}
					}
					in = urlConn.getInputStream();
					// The status code is read and discarded; an error status has already surfaced
					// as an IOException from getInputStream.
					urlConn.getResponseCode();
					String compressinfo = urlConn.getHeaderField("Compress");
					boolean bCompressinfo = false;
					// The match is exact and case-sensitive, so "GZIP" leaves the body unchanged.
					if (compressinfo != null && compressinfo.equals("gzip"))
					{
						//需要解压
						Log.e("ContactManager", "Compress:" + compressinfo);
						bCompressinfo = true;
					}
					if (bCompressinfo && in != null){
						GZIPInputStream zin = new GZIPInputStream(new BufferedInputStream(in));
						baos = new ByteArrayOutputStream();
						out = new BufferedOutputStream(baos,IO_BUFFER_SIZE);
						copy(zin,out);	
						out.flush();
						byte requestContent[] = baos.toByteArray();
						// Closing the GZIPInputStream also closes in, which the finally block
						// closes again.
						zin.close();
						return requestContent;
					}
					else{
						baos = new ByteArrayOutputStream();
						out = new BufferedOutputStream(baos,IO_BUFFER_SIZE);
						copy(in,out);
						out.flush();
						byte requestContent[] = baos.toByteArray();
						// Clearing out stops the finally block from closing it; in the gzip path
						// out stays set and is closed there.
						out = null;
						return requestContent;
					}
				}
				finally
				{
					if (in != null)
					{
						in.close();
					}
					if (out != null)
					{
						out.close();
					}
					if (connOut != null)
					{
						connOut.close();
					}
				}
			
		}
		finally
		{
			observable.detach(connObserver);
			if (urlConn != null)
			{
				urlConn.disconnect();
			}

		}
	}
	
}
