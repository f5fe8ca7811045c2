/*
 * Holds process-wide HTTP settings in static fields, with defaults set by the static initializer
 * and timeouts held above minimum values by their setters. Timeouts and the proxy are
 * package-private reads for this package's HTTP code; the other values have public getters.
 */
package com.huawei.mcs.api.patch;

import android.os.Environment;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class HttpConfig {
    private static int logLevel;
    private static String tempDir;
    private static int bufferSize;
    private static int stateUpdateInterval;
    private static int commonHttpThreadNum;
    private static int uploadThreadNum;
    private static int downloadThreadNum;
    /**
     * Read directly inside the package and changed only through the clamping setters below.
     */
    static int sConnectTimeout;
    static int sReadTimeout;
    static int sProcessReportTimeout;
    private static Proxy proxy;
    private static HttpHost httpHost;

    private HttpConfig() {
    }

    public static int getBufferSize() {
        return bufferSize;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * With the default level 4, levels 4 and up are written.
     */
    public static boolean needWriteLog(int level) {
        return level >= logLevel;
    }

    public static int getStateUpdateInterval() {
        return stateUpdateInterval;
    }

    /**
     * Only the report timeout changes here: the interval is raised to at least 100 and the timeout
     * to at least that plus 1000, so 70000 gives max(60000, 71000) = 71000, which
     * setProcessReportTimeout then clamps again.
     */
    public static void setStateUpdateInterval(int stateUpdateInterval) {
        int connectTimeout = Math.max(100, stateUpdateInterval);
        int processTimeout = Math.max(sProcessReportTimeout, connectTimeout + 1000);
        setProcessReportTimeout(processTimeout);
    }

    public static String getTempDir() {
        return tempDir;
    }

    public static int getCommonHttpThreadNum() {
        return commonHttpThreadNum;
    }

    public static int getUploadThreadNum() {
        return uploadThreadNum;
    }

    public static int getDownloadThreadNum() {
        return downloadThreadNum;
    }

    static Proxy getProxy() {
        return proxy;
    }

    static HttpHost getHttpHost() {
        return httpHost;
    }

    public static void setLogLevel(int logLevel) {
    }

    public static void setTempDir(String tempDir) {
    }

    public static void setCommonHttpThreadNum(int commonHttpThreadNum) {
    }

    public static void setUploadThreadNum(int uploadThreadNum) {
    }

    public static void setDownloadThreadNum(int downloadThreadNum) {
    }

    public static void setBufferSize(int bufferSize) {
    }

    /**
     * A null ip clears both proxy forms; otherwise the same address becomes an HTTP Proxy and an
     * HttpHost with scheme "http".
     */
    public static void setProxy(String ip, int port) {
        if (ip != null) {
            InetSocketAddress inetSocketAddress = new InetSocketAddress(ip, port);
            proxy = new Proxy(Proxy.Type.HTTP, inetSocketAddress);
            httpHost = new HttpHost(ip, port, "http");
        } else {
            proxy = null;
            httpHost = null;
        }

    }

    /**
     * Connect and read timeouts are floored at 2000, so 500 becomes 2000.
     */
    public static void setConnectTimeout(int time) {
        sConnectTimeout = Math.max(time, 2000);
    }

    public static void setReadTimeout(int time) {
        sReadTimeout = Math.max(time, 2000);
    }

    /**
     * Floors the value at 2000 and at stateUpdateInterval + 1000; with the default interval of
     * 1000, an input of 1500 becomes 2000.
     */
    public static void setProcessReportTimeout(int time) {
        int connectTimeout = Math.max(time, 2000);
        connectTimeout = Math.max(connectTimeout, stateUpdateInterval + 1000);
        sProcessReportTimeout = connectTimeout;
    }

    static {
        logLevel = 4;
        // Temporary files default to tep/temp under external storage; bufferSize is 10240 and all
        // three timeouts are 60000.
        tempDir = Environment.getExternalStorageDirectory().getPath() + "/tep/temp";
        bufferSize = 10240;
        stateUpdateInterval = 1000;
        commonHttpThreadNum = 5;
        uploadThreadNum = 1;
        downloadThreadNum = 1;
        sConnectTimeout = 60000;
        sReadTimeout = 60000;
        sProcessReportTimeout = 60000;
    }


}
