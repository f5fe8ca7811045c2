/*
 * Provides static helpers that check connectivity on Android and make blocking HTTP GET and POST
 * calls, returning the response body as a string. doGet opens its connection through
 * getURLConnection. doPost opens its own connection and, for addresses starting with "https",
 * installs a socket factory built from HttpsTrustManager and the HttpsHostnameVerifier. Both
 * stream the body through copy into memory, decode it with the platform default charset, and
 * return null instead of throwing once past the address check. No mutable state is kept, so the
 * methods can be called in any order.
 */
package com.chinamobile.contacts.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class NetworkUtilities {
    /**
     * The default connection and socket timeout for HTTP calls.
     */
    public static final int HTTP_REQUEST_TIMEOUT_MS = 60 * 1000;

    /**
     * 4 * 1024 = 4096 bytes, used both as copy's read chunk and as the BufferedOutputStream
     * capacity in doGet and doPost.
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024;

    /*query count*/
    public static final String QUERYACTION = "queryContactCount";

    public static final int WEIBOLOGINACTION = 101;
    public static final int SMSLOGINACTION = 102;
    public static final int GETSMSACTION = 103;

    public static final String NETWORK_IO_EXCEPTION = "network io exception";
    public static final String CLIENT_PROTOCOL_EXCEPTION = "client procotol exception";

    /**
     * Pumps in to out in chunks of up to IO_BUFFER_SIZE bytes until read returns -1. It neither
     * flushes nor closes either stream, which is left to the caller. An empty input writes
     * nothing.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Returns true only when there is an active network and it reports isAvailable. With no active
     * network the info is null, so the result is false.
     */
    public static boolean isNetWorkEnabled(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    public static boolean isWifiEnabled(Context context) {
        boolean isWifiConnected = false;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // 判断无线
        // 判断wifi是否已经打开
        isWifiConnected = wifiManager.isWifiEnabled();
        // isWifiEnabled alone is not final: the result stays true only when the state is exactly
        // WIFI_STATE_ENABLED, so a transitional state such as WIFI_STATE_ENABLING gives false.
        // This reflects the radio state, not whether a Wi-Fi network is connected.
        if (isWifiConnected) {
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                isWifiConnected = true;
            } else {
                isWifiConnected = false;
            }
        }
        return isWifiConnected;
    }

    /**
     * 判断当前网络是否为cmwap
     */
    public static boolean isCmwap(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        boolean flag = false;
        // Type 1 is ConnectivityManager.TYPE_WIFI, so Wi-Fi, like having no active network, is
        // never reported as cmwap.
        if (networkInfo == null || networkInfo.getType() == 1) {
            flag = false;
        } else {
            String netWorkName = networkInfo.getTypeName();
            String extraInfo = networkInfo.getExtraInfo();
            // Null names become empty strings so that the lowercase and contains checks cannot
            // throw. For example, type name "MOBILE" with extra info "CMWAP" becomes "mobile" and
            // "cmwap", and it matches through the second check.
            if (extraInfo == null) {
                extraInfo = "";
            }
            if (netWorkName == null) {
                netWorkName = "";
            }
            netWorkName = netWorkName.toLowerCase();
            extraInfo = extraInfo.toLowerCase();
            flag = netWorkName.contains("cmwap") ? true : false;
            if (!flag) {
                flag = extraInfo.contains("cmwap") ? true : false;
            }
        }
        return flag;
    }

    /**
     * Returns a connection that is opened but not yet connected, or null when the URL cannot be
     * parsed or opened.
     */
    public static URLConnection getURLConnection(Context context, String url) {
        URLConnection conn = null;
        try {
            URL urlTmp = new URL(url);
            conn = urlTmp.openConnection();
        } catch (Exception e) {
            e.printStackTrace();
            conn = null;
        }
        return conn;
    }

    /**
     * url[0] is the address and at least one element is required; further elements are ignored.
     * Returns the decoded body, or null for an empty address or any failure inside the try.
     */
    public static String doGet(Context context, String... url) {
        String result = null;
        if (TextUtils.isEmpty(url[0])) {
            return null;
        }

        HttpURLConnection conn = null;
        try {
            // A null from getURLConnection, or a non-HTTP connection that fails the cast, throws
            // here and the outer catch turns it into a null result.
            conn = (HttpURLConnection)NetworkUtilities.getURLConnection(context, url[0]);

            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            conn.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
            conn.connect();
            InputStream is = null;
            OutputStream os = null;
            try {
                is = conn.getInputStream();
                // The whole body is buffered in memory before decoding, so its size is bounded
                // only by the heap.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                os = new BufferedOutputStream(baos, IO_BUFFER_SIZE);
                copy(is, os);
                os.flush();
                byte[] datas = baos.toByteArray();
                result = new String(baos.toByteArray());

            } finally {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // disconnect runs on success and on failure whenever a connection object was obtained.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Sends url[1], if present, as the request body to url[0]. Returns the decoded response, or
     * null for an empty address or any failure inside the try.
     */
    public static String doPost(Context context,String... url) {
        String result = null;
        if (TextUtils.isEmpty(url[0])) {
            return null;
        }

        HttpURLConnection conn = null;
        try {
            String getUrlString = url[0];
            // The prefix test is case-sensitive, so only a lowercase "https" address gets the
            // custom TLS setup. Any other address is opened directly and cast to
            // HttpURLConnection.
            if (getUrlString.startsWith("https")) {
                conn = (HttpsURLConnection)new URL(getUrlString)
                        .openConnection();

                // https uses the app's own trust manager and hostname verifier
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // A new TLS context and SecureRandom are created on every call rather than shared.
                sslContext.init(null, new TrustManager[] {
                    new HttpsTrustManager()
                }, new SecureRandom());
                ((HttpsURLConnection)conn).setSSLSocketFactory(sslContext
                        .getSocketFactory());
                ((HttpsURLConnection)conn)
                        .setHostnameVerifier(new HttpsHostnameVerifier());
            } else {
                conn = (HttpURLConnection)new URL(getUrlString)
                        .openConnection();
            }

            // Method and headers must be set before connect, because an HttpURLConnection rejects
            // request property changes once it is connected.
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "GB2312");
            conn.setRequestProperty("content-type", "text/html");
            conn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            conn.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
            conn.connect();

            InputStream is = null;
            OutputStream os = null;
            try {
                // The body is written after connect but before getInputStream, which is where the
                // response is read. The writer uses the platform default charset.
                if (url.length > 1) {
                    OutputStreamWriter writer = new OutputStreamWriter(conn
                            .getOutputStream());
                    writer.write(url[1]);
                    writer.close();
                }

                is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                os = new BufferedOutputStream(baos, IO_BUFFER_SIZE);
                copy(is, os);
                os.flush();
                byte[] datas = baos.toByteArray();
                result = new String(baos.toByteArray());

            } finally {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // As in doGet, the connection is released in every outcome once it exists.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;

    }

    /**
     * Only the exact string "1" maps to true. Null, empty, "0", "true" and " 1" all give false.
     */
    public static boolean convertStringToBoolean(String s) {
        boolean result;
        if (TextUtils.isEmpty(s)) { return false; }
        if (s.equals("1")) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

}
