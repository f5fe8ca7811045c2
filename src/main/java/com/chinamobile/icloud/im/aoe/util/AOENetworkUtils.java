/*
 * Sends HTTP GET and POST requests and returns the whole response body as a String, or null when
 * the URL is empty or any exception occurs. All three request methods follow the same order: open
 * a connection, set method, headers and timeouts, call connect(), optionally write a body, then
 * drain the input stream through copy() into memory. HTTPS posts get their own TLS context built
 * from IcloudX509TrustManager and IcloudHostnameVerifier. The gzip variant compresses the request
 * body and reads a custom "compress" response header to decide whether to decompress the reply.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.IcloudHostnameVerifier;
import com.chinamobile.icloud.im.sync.util.IcloudX509TrustManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class AOENetworkUtils {
    /** 微博登录标识 */
    public static final int WEIBOLOGINACTION = 101;
    /** 短信登录标识 */
    public static final int SMSLOGINACTION = 102;
    /** 获取短信标识*/
    public static final int GETSMSACTION = 103;
    
    /** 网络连接时间*/
    public static final int HTTP_REQUEST_TIMEOUT_MS = 60 * 1000;
    
    /**
     * Buffer size of 4096 bytes, used by copy() for each read and by the buffered streams that
     * collect response bodies.
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024;

    /**
     * Moves bytes in chunks until read() returns -1, so an empty stream writes nothing; neither
     * stream is flushed or closed here, which stays the caller's job.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
    
    
    public static String doGet(Context applicationContext, String... params) {
        // Callers must pass at least one element, because params[0] is read before the try and an
        // empty array throws out of the method; a null or "" URL returns null.
        if (TextUtils.isEmpty(params[0])) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            // The connection comes from HttpUtils using the raw params[0]; the same 60000 ms limit
            // is applied to both connecting and reading.
            conn = (HttpURLConnection) HttpUtils.getURLConnection(applicationContext, params[0]);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            conn.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
            // Every request setting must be made before connect(), since HttpURLConnection refuses
            // changes once the connection is open.
            conn.connect();
            OutputStream outstream = null;
            InputStream instream = null;
            try {
                instream = conn.getInputStream();
                final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                outstream = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
                copy(instream, outstream);
                outstream.flush();
                dataStream.toByteArray();
                // The bytes are decoded with the platform default charset. A non-success HTTP
                // status makes getInputStream throw, so that case also ends up returning null.
                return new String(dataStream.toByteArray());
            } finally {
                if (instream != null) {
                    instream.close();
                }
                if (outstream != null) {
                    outstream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /***
    * 
    * @param params
    * params[0]请求URL地址
    * params[1]请求数据
    * params[2]header的值
    * @return 响应内容，失败时返回null
    */
    public static String doPost(Context applicationContext, String... params) {
        // Same URL precondition as doGet: params must be non-empty and params[0] non-blank.
        if (TextUtils.isEmpty(params[0])) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            // Only the https test uses the value from HttpUtils.toServer; the plain-HTTP branch
            // still opens params[0] unchanged.
            String url = HttpUtils.toServer(params[0]);
            if (!url.startsWith("https")) {
                conn = (HttpURLConnection) HttpUtils.getURLConnection(applicationContext, params[0]);
            } else {
                URL google = new URL(url);
                conn = (HttpsURLConnection) google.openConnection();
                SSLContext sc = SSLContext.getInstance("TLS");
                // A fresh TLS context is built for each call, so the custom trust manager and
                // hostname verifier apply only to this connection and not to the process-wide
                // defaults.
                sc.init(null, new TrustManager[] {
                    new IcloudX509TrustManager()
                }, new SecureRandom());
                ((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(new IcloudHostnameVerifier());
            }
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            String key = "content-type";
            String value = "text/html";
            // params[2] is parsed as "Name=Value" and split on every "=", so "token=abc" adds
            // header token: abc while "a=b=c" adds a: b. Whenever params[2] is non-empty, the
            // content type switches to JSON, even if no header could be parsed.
            if (params.length > 2 && !TextUtils.isEmpty(params[2])) {
                String[] paramss = params[2].split("=");
                if (paramss != null && paramss.length > 1) {
                    conn.addRequestProperty(paramss[0], paramss[1]);
                }
                key = "content-Type";
                value = "application/json;charset=utf-8";
            }
            conn.setRequestProperty(key, value);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "GB2312");
            conn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            conn.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
            conn.connect();
            OutputStream outstream = null;
            InputStream instream = null;
            try {
                // The body is written only when params[1] exists. The writer uses the platform
                // default charset, and closing it ends the request body before the response is
                // read.
                if (params.length > 1) {
                    OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
                    writer.write(params[1]);
                    writer.close();
                }
                instream = conn.getInputStream();
                final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                outstream = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
                copy(instream, outstream);
                outstream.flush();
                dataStream.toByteArray();
                return new String(dataStream.toByteArray());
            } finally {
                if (instream != null) {
                    instream.close();
                }
                if (outstream != null) {
                    outstream.close();
                }
            }
        } catch (Exception e) {
            // Any failure, including URL, TLS, timeout or I/O errors, is printed and turned into a
            // null result; the outer finally still disconnects.
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
    
    /**
     * Takes the same params layout as doPost, but uses params[0] directly without
     * HttpUtils.toServer.
     */
    public static String doPostWithGzip(Context applicationContext, String... params) {
        if (TextUtils.isEmpty(params[0])) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            String url = params[0];
            if (!url.startsWith("https")) {
                conn = (HttpURLConnection) HttpUtils.getURLConnection(applicationContext, params[0]);
            } else {
                URL google = new URL(url);
                conn = (HttpsURLConnection) google.openConnection();
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, new TrustManager[] {
                    new IcloudX509TrustManager()
                }, new SecureRandom());
                ((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(new IcloudHostnameVerifier());
            }
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            String key = "content-type";
            String value = "text/html";
            if (params.length > 2 && !TextUtils.isEmpty(params[2])) {
                String[] paramss = params[2].split("=");
                if (paramss != null && paramss.length > 1) {
                    conn.addRequestProperty(paramss[0], paramss[1]);
                }
                key = "content-Type";
                value = "application/json;charset=utf-8";
            }
            conn.setRequestProperty(key, value);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "GB2312");
            // The gzip flag goes in a custom "compress" request header rather than
            // Content-Encoding, and the response is checked through the same header name.
            conn.setRequestProperty("compress", "gzip"); // header中添加gzip
            conn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            conn.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
            conn.connect();
            OutputStream out = null;
            InputStream instream = null;
            try {
                //压缩数据
                if (params.length > 1) {
                    // Closing the writer also closes the GZIPOutputStream, which writes the gzip
                    // trailer. Without that close the compressed body would be sent incomplete.
                    OutputStreamWriter writer = new OutputStreamWriter(new GZIPOutputStream(conn.getOutputStream()));
                    writer.write(params[1]);
                    writer.close();
                }

                // 解压gzip并返回结果
                String contentEncoding = conn.getHeaderField("compress");
                // Reading a response header sends the request and waits for the reply headers.
                // With no "compress" header, the body is read as-is.
                if (TextUtils.isEmpty(contentEncoding)) {
                    instream = conn.getInputStream();
                    final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                    out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
                    copy(instream, out);
                    out.flush();
                    dataStream.toByteArray();
                    return new String(dataStream.toByteArray());
                } else {
                    // The match is exact and case-sensitive, so only the value "gzip" triggers
                    // decompression; "GZIP" or any other value falls through to the raw read.
                    if (contentEncoding.compareTo("gzip") == 0) {
                        instream = conn.getInputStream();
                        GZIPInputStream gzStream = new GZIPInputStream(instream);
                        final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                        byte[] bytes = new byte[1024]; 
                        int count;  
                        // The decompressed bytes are gathered 1024 at a time straight into the
                        // byte array, without the buffered wrapper used on the other paths.
                        while ((count = gzStream.read(bytes, 0, 1024)) != -1) {
                            dataStream.write(bytes, 0, count);
                        }
                        byte[] result = dataStream.toByteArray(); 
                        return new String(result);//将二进制转换成字符串 
                    } else {
                        instream = conn.getInputStream();
                        final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                        // This branch buffers through 1024 bytes (a quarter of IO_BUFFER_SIZE),
                        // but copy() still reads in 4096-byte chunks.
                        out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE / 4);
                        copy(instream, out);
                        out.flush();
                        dataStream.toByteArray();
                        return new String(dataStream.toByteArray());
                    }
                }
            } finally {
                if (instream != null) {
                    instream.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        } catch (Exception e) {
            // As in the other two methods, any exception is printed and yields null; the inner
            // finally has already closed the streams before this runs.
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
