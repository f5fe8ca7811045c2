/*
 * Network helpers for the ability layer, with no shared state, so the methods can be called in any
 * order. Two checks accept any non-null, non-empty string. Two probes time a host: one uses
 * InetAddress.isReachable and the other a TCP connect. Both block the calling thread for up to the
 * timeout, plus any name lookup, and report failure as -1 instead of throwing. The remaining
 * helpers check a port range and turn NetConstant values into uppercase labels.
 */
package com.huawei.mcs.ability.net;

import android.util.Log;

import com.huawei.mcs.ability.net.NetConstant.NetDither;
import com.huawei.mcs.ability.net.NetConstant.NetQuality;
import com.huawei.mcs.ability.net.NetConstant.NetSignal;
import com.huawei.mcs.ability.net.NetConstant.NetState;
import com.huawei.mcs.ability.net.NetConstant.NetSubType;
import com.huawei.mcs.ability.net.NetConstant.NetType;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 网络工具类。供能力层使用
 *
 */
public final class NetUtils {

    /**
     * 判断地址是否合法．地址主要是比如：www.baidu.com,10.0.0.1 , wwww.xxx.com:8684等
     */
    public static boolean isAvaliableAddr(String address) {
        // Only null and the empty string are rejected. Any other text passes, such as " " or "not
        // a host", because the format is never checked.
        return !(null == address || address.equals(""));
    }

    /**
     * 判断URL是否合法
     */
    public static boolean isAvaliableUrl(String url) {
        // Same rule as isAvaliableAddr: a string such as "abc" counts as a valid URL, since only
        // null and empty are refused.
        return !(null == url || url.equals(""));
    }

    /**
     * Returns the milliseconds spent inside isReachable, or -1 if the name can't be resolved, the
     * host doesn't answer within timeout ms, or an I/O error occurs. The getByName lookup happens
     * before start is taken, so it is not part of the measured time.
     */
    public static int tryReachable(String ip, final int timeout) {
        int result = -1;
        try {
            InetAddress pingAddress = InetAddress.getByName(ip);
            long start = System.currentTimeMillis();
            boolean reaches = pingAddress.isReachable(timeout);
            if (reaches) {
                long end = System.currentTimeMillis();
                // For example, start 1000 and end 1035 give a result of 35.
                result = (int) (end - start);
            } else {
                result = -1;
                Log.w("", "tryReachable, unReachable");
            }
        } catch (UnknownHostException e) {
            Log.e("", "UnknownHostException occurs");
        } catch (IOException e) {
            Log.e("", "IOException occurs");
        }
        return result;
    }

    /**
     * Returns how long socket.connect took, clamped to 0..2000 ms, or -1 if resolving, connecting
     * or closing fails. A timeOut of 0 lets connect wait without limit.
     */
    public static int tryTcpPort(String host, int port, int timeOut) {
        Socket socket = null;
        long delay = -1;
        try {
            // The host is resolved here. An unresolved name makes connect throw, and a port
            // outside 0..65535 makes this constructor throw IllegalArgumentException. Both are
            // caught below, leaving delay at -1.
            InetSocketAddress socketAddress = new InetSocketAddress(host, port);
            socket = new Socket();
            long start = System.currentTimeMillis();
            socket.connect(socketAddress, timeOut);
            long end = System.currentTimeMillis();
            delay = end - start;
            // A clock step backwards could make the span negative, so it is clamped to 0. A slow
            // but successful connect of 2500 ms is reported as 2000, not -1.
            if (delay < 0) {
                delay = 0;
            } else if (delay > 2000) {
                delay = 2000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // socket stays null only if an earlier step threw. Closing in finally releases the
            // socket after both a successful and a failed connect.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    // a failed close reports the port as unusable
                    delay = -1;
                    e.printStackTrace();
                }
            }
        }
        return (int) delay;
    }

    /**
     * Uses identity comparison, so a null argument falls through to the last branch and returns
     * "NULL". None maps to the empty string rather than a label.
     */
    protected static String getNetTypeDesc(NetType netType) {
        if (NetType.None == netType) {
            return "";
        } else if (NetType.WIFI == netType) {
            return "WIFI";
        } else if (NetType.Mobile == netType) {
            return "MOBILE";
        } else if (NetType.Bluetooth == netType) {
            return "BLUETOOTH";
        } else if (NetType.Ether == netType) {
            return "ETHER";
        } else if (NetType.Virtual == netType) {
            return "VIRTUAL";
        } else if (NetType.Other == netType) {
            return "OTHER";
        } else if (NetType.Unknow == netType) {
            return "UNKNOW";
        } else {
            return "NULL";
        }
    }

    /**
     * Same pattern as getNetTypeDesc: each listed subtype maps to its uppercase name, and null or
     * any unlisted value gives "NULL".
     */
    protected static String getNetSubTypeDesc(NetSubType netSubType) {
        if (NetSubType.GPRS == netSubType) {
            return "GPRS";
        } else if (NetSubType.EDGE == netSubType) {
            return "EDGE";
        } else if (NetSubType.HSDPA == netSubType) {
            return "HSDPA";
        } else if (NetSubType.HSPA == netSubType) {
            return "HSPA";
        } else if (NetSubType.HSUPA == netSubType) {
            return "HSUPA";
        } else if (NetSubType.CDMA == netSubType) {
            return "CDMA";
        } else if (NetSubType.EVDO == netSubType) {
            return "EVDO";
        } else if (NetSubType.UMTS == netSubType) {
            return "UMTS";
        } else if (NetSubType.Unknow == netSubType) {
            return "UNKNOW";
        } else {
            return "NULL";
        }
    }

    /**
     * Null or any unlisted state gives "NULL".
     */
    protected static String getNetStateDesc(NetState state) {
        if (NetState.Disconnected == state) {
            return "DISCONNECTED";
        } else if (NetState.Unstable == state) {
            return "UNSTABLE";
        } else if (NetState.Stable == state) {
            return "STABLE";
        } else if (NetState.Unknow == state) {
            return "UNKNOW";
        } else {
            return "NULL";
        }
    }

    /**
     * Null or any unlisted signal gives "NULL".
     */
    protected static String getNetSignalDesc(NetSignal signal) {
        if (NetSignal.Poor == signal) {
            return "POOR";
        } else if (NetSignal.Normal == signal) {
            return "NORMAL";
        } else if (NetSignal.Strong == signal) {
            return "STRONG";
        } else if (NetSignal.Unknow == signal) {
            return "UNKNOW";
        } else {
            return "NULL";
        }
    }

    /**
     * Busy1, Busy2 and Busy3 all map to "BUSY", so the label can't tell them apart. Unlike the
     * other mappers, null or an unlisted value yields "UNKNOW" rather than "NULL".
     */
    protected static String getNetQualityDesc(NetQuality quality) {
        if (NetQuality.Lost == quality) {
            return "LOST";
        } else if (NetQuality.Bad == quality) {
            return "BAD";
        } else if (NetQuality.Low == quality) {
            return "LOW";
        } else if (NetQuality.Busy1 == quality) {
            return "BUSY";
        } else if (NetQuality.Busy2 == quality) {
            return "BUSY";
        } else if (NetQuality.Busy3 == quality) {
            return "BUSY";
        } else if (NetQuality.Normal == quality) {
            return "NORMAL";
        } else if (NetQuality.Good == quality) {
            return "GOOD";
        } else if (NetQuality.Fine == quality) {
            return "FINE";
        } else if (NetQuality.Unknow == quality) {
            return "UNKNOW";
        } else {
            return "UNKNOW";
        }
    }

    /**
     * Here None maps to "NONE", whereas getNetTypeDesc maps its None to the empty string.
     */
    protected static String getNetDitherDesc(NetDither dither) {
        if (NetDither.None == dither) {
            return "NONE";
        } else if (NetDither.Some == dither) {
            return "SOME";
        } else if (NetDither.Part == dither) {
            return "PART";
        } else if (NetDither.Many == dither) {
            return "MANY";
        } else if (NetDither.Unknow == dither) {
            return "UNKNOW";
        } else {
            return "NULL";
        }
    }

    /**
     * 端口范围:0-65535
     */
    public static boolean isAvaliablePort(int port) {
        // Accepts 1 through 65534 only. For example, 80 gives true, while both 0 and 65535 give
        // false.
        if (port > 0 && port < 65535) {
            return true;
        } else {
            return false;
        }
    }

}
