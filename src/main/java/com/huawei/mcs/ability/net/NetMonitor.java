/*
 * Static facade over one NetDetector shared by all callers, plus the callback and application
 * context from the last reg. reg(null) stops and drops the detector. reg with a callback resets
 * NetParam, takes the context from McsRuntime, and replaces any detector with a freshly started
 * one. refresh, ping and monitor forward to the detector, or recreate one from the stored context
 * and callback when none exists; these and reg are synchronized. The other accessors read the
 * field without locking and return null when no detector exists.
 */
package com.huawei.mcs.ability.net;

import android.content.Context;
import android.util.Log;

import com.huawei.mcs.base.McsRuntime;

/**
 * 网络状态监听接口
 * <p/>
 * 注意:
 * 使用此接口不需要NetMonitor()
 */
public class NetMonitor {

    private static NetMonitorCallback netCallback = null;
    private static NetDetector netDetector = null;
    private static Context appContext = null;

    public static synchronized boolean reg(NetMonitorCallback netCbk) {
        // Unregistering keeps the stored callback and context, so a later refresh, ping or monitor
        // call recreates a detector with them.
        if (null == netCbk) {
            boolean result = false;
            if (null != netDetector) {
                result = netDetector.stop();
                netDetector = null;
            }
            return result;
        }
        NetParam.reset();
        netCallback = netCbk;
        Context sContext = McsRuntime.getContext();
        // By this point the new callback is already stored; a null context returns false and
        // leaves any existing detector running.
        if (sContext == null) {
            Log.e("NetMonitor", "reg, context is null");
            return false;
        }
        appContext = sContext;
        if (null == netDetector) {
            netDetector = new NetDetector(appContext, netCallback);
            return netDetector.start();
        } else {
            // The old detector is stopped before replacement and the result of stop is ignored;
            // only start's result is returned.
            netDetector.stop();
            netDetector = new NetDetector(appContext, netCallback);
            return netDetector.start();
        }
    }

    public static void cancel() {
        // Copying to a local means the null check and the call use the same reference even if reg
        // replaces the field concurrently.
        NetDetector detector = netDetector;
        if (null != detector) {
            detector.cancel();
        }
    }

    public static NetInfo getLast() {
        NetInfo info = null;
        NetDetector detector = netDetector;
        if (null != detector) {
            // Returns the detector's own netInfo object, so the caller reads the same instance the
            // detector updates.
            info = detector.netInfo;
        }
        return info;
    }

    public static synchronized void refresh(boolean sniffer) {
        if (null != netDetector) {
            netDetector.refresh(sniffer);
        } else {
            if (appContext != null && netCallback != null) {
                netDetector = new NetDetector(appContext, netCallback);
                // A recreated detector is only started; the sniffer argument is not applied to it.
                netDetector.start();
            } else {
                Log.d("refresh", "conflict");
            }
        }
    }

    public static synchronized void ping() {
        if (null != netDetector) {
            netDetector.startPing();
        } else {
            if (appContext != null && netCallback != null) {
                netDetector = new NetDetector(appContext, netCallback);
                // Here the recreated detector gets startPing without a call to start.
                netDetector.startPing();
            } else {
                Log.d("refresh", "conflict");
            }
        }
    }

    public static synchronized void monitor(boolean enable) {
        if (null != netDetector) {
            netDetector.monitor(enable);
        } else {
            if (appContext != null && netCallback != null) {
                netDetector = new NetDetector(appContext, netCallback);
                // A recreated detector is started regardless of enable, so monitor(false) with no
                // detector still starts one.
                netDetector.start();
            } else {
                Log.d("refresh", "conflict");
            }
        }
    }

    public static String getResult() {
        NetDetector detector = netDetector;
        if (null != detector) {
            return detector.getResult();
        } else {
            return null;
        }
    }

    public static String getStatics() {
        NetDetector detector = netDetector;
        if (null != detector) {
            return detector.getStatics();
        } else {
            return null;
        }
    }
}
