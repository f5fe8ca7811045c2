/*
 * Checks whether a target answers, and how fast, on a background thread, retrying until one probe
 * succeeds. Before each attempt a Progress callback returns the number of milliseconds to wait,
 * and a negative value ends the loop. The attempt then uses the probe chosen by model: a TCP
 * connect, an HTTP fetch checked against a configured marker, a reachability check, or a fixed
 * value. A positive latency stops the retries. A final Cancel, Fail or Success callback reports
 * the outcome, and the latency field then holds the last result.
 */
package com.huawei.mcs.ability.net;

import android.util.Log;

import com.huawei.mcs.ability.net.NetConstant.NetAction;
import com.huawei.mcs.ability.net.NetConstant.NetModel;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetSniffer extends Thread {
    /**
     * Sniffer callback
     */
    public interface NetSnifferCallback {

        /**
         * [Summary] netSnifferCallback
         *
         * @param caller caller
         * @param action action
         * @return int
         */
        int netSnifferCallback(Object caller, NetAction action);
    }

    private static final String TAG = "NetSniffer";

    protected NetModel model = NetModel.Tcp;

    protected String snifferAddr = "";

    protected int snifferPort = 0;

    /**
     * Timeout in milliseconds for TCP connects, the reachability check, and both HTTP connect and
     * read.
     */
    protected int snifferTimeout = 2000;

    /**
     * Maximum number of attempts.
     */
    protected int snifferCount = 10;

    /**
     * Result of the last attempt in milliseconds, negative on failure. It starts at 0, so a run
     * that ends before any probe reports Success.
     */
    protected int latency = 0;

    /**
     * Replaced by the callback's return value before each use.
     */
    private int wait = 500; // 500ms

    private boolean cancel = false;

    private NetSnifferCallback mCallback = null;

    public NetSniffer(NetModel model, NetSnifferCallback callback) {
        this.model = model;
        mCallback = callback;
    }

    public NetSniffer(NetSnifferCallback callback) {
        this.model = NetModel.Tcp;
        mCallback = callback;
    }

    public void cancel() {
        cancel = true;
    }

    /**
     * Same 100 ms stepping as NetPing: a cancel or interrupt ends the wait within about 0.1 s, and
     * the time is rounded up to the next step.
     */
    private void sleepWithBreak(int sleepTime) {
        int s = 0;
        while (s < sleepTime) {
            if (cancel) {
                Log.d("netPing", "CANCELED.");
                break;
            }

            if (Thread.interrupted()) {
                Log.d("netPing", "interrupted.");
                break;
            }

            try {
                sleep(100); // 0.1s
                s += 100;
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /**
     * This method is for system sniffer.
     *
     * @return latency
     */
    private int snifferSystem() {
        int latency = -1;

        // check reachability of snifferAddr
        latency = NetUtils.tryReachable(snifferAddr, snifferTimeout);

        return latency;
    }

    /**
     * This method is for HTTP sniffer.
     *
     * @return latency
     */
    private int snifferHttp() {
        // Latency is timed from before the connection opens until the whole body is read, then
        // clamped to 0..2000 ms, so a 3100 ms fetch reports 2000. Any failure, or a body that does
        // not contain the NET_SNIFFER_MAGIC value, returns -1.
        long latency = -1;
        Logger.d(TAG, "start snifferHttp.");
        String url;
        InputStreamReader in = null;
        String result = null;
        HttpURLConnection connection = null;

        try {
            url = McsConfig.get("NET_SNIFFER_URL");
            // NET_SNIFFER_URL takes priority and NET_DETECT_URL is the fallback; with neither set,
            // the probe fails without making a request.
            if (StringUtil.isNullOrEmpty(url)) {
                url = McsConfig.get("NET_DETECT_URL");
            }

            if (StringUtil.isNullOrEmpty(url)) {
                Logger.d(TAG, "snifferUrl is null.");
                return -1;
            }
            Logger.d(TAG, "snifferUrl = " + url);

            long start = System.currentTimeMillis();
            URL sniffer = new URL(url);
            connection = (HttpURLConnection) sniffer.openConnection();
            connection.setConnectTimeout(snifferTimeout);
            connection.setReadTimeout(snifferTimeout);
            in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
            long end = System.currentTimeMillis();
            // Keeps the result at 0 if the wall clock moves backwards during the fetch.
            latency = (end - start >= 0) ? (end - start) : 0;
            if (latency > 2000) {
                latency = 2000;
            }
        } catch (Exception e) {
            // latency is -1
            e.printStackTrace();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }

            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close discards a result that was otherwise measured.
                    latency = -1;
                }
            }
        }
        Logger.d(TAG, "get snifferHttp result = " + result);
        // Checked after cleanup, so an exception that left result null also ends here as -1.
        if (!(null != result && result.contains(McsConfig.get("NET_SNIFFER_MAGIC")))) {
            latency = -1;
        } else {
            Logger.d(TAG, "get snifferHttp success");
        }

        return (int)latency;
    }

    /**
     * This method is for TCP sniffer.
     *
     * @return latency
     */
    private int snifferTcp() {
        int latency = -1;

        // addr and port conflict
        if (!NetUtils.isAvaliableAddr(snifferAddr) || !NetUtils.isAvaliablePort(snifferPort)) {
            Log.e("NetSniffer", "Conflict in tcp sniffer addr/port: " + snifferAddr + ":" + snifferPort);
            // An unusable address or port yields the dummy 10 ms, which counts as reachable.
            return snifferDummy();
        }

        // tcpping snifferAddr
        latency = NetUtils.tryTcpPort(snifferAddr, snifferPort, snifferTimeout);

        return latency;
    }

    /**
     * This method is for ICMP sniffer.
     *
     * @return latency
     */
    private int snifferIcmp() {
        // Pending
        return 10;
    }

    private void startSniffer() {
        int i = 0;

        for (i = 0; i < snifferCount; i++) {
            if (cancel) {
                break;
            }

            // The callback both observes progress and sets the pacing: its return value is the
            // wait before this attempt.
            wait = mCallback.netSnifferCallback(this, NetAction.Progress);

            // if the callback asked us to quit
            if (wait < 0) {
                break;
            }

            // just sleep for the retry interval
            sleepWithBreak(wait);
            if (cancel) {
                break;
            }

            if (NetModel.Tcp == model) {
                latency = snifferTcp();
            } else if (NetModel.Icmp == model) {
                latency = snifferIcmp();
            } else if (NetModel.Dummy == model) {
                latency = snifferDummy();
            } else if (NetModel.Http == model) {
                latency = snifferHttp();
            } else if (NetModel.System == model) {
                latency = snifferSystem();
            } else {
                // An unknown model fails at once, with no further attempts.
                latency = -1;
                Log.d("startSniffer", "Conflict in Model");
                break;
            }

            // Zero or negative results keep retrying. snifferHttp can return 0 for an instant
            // fetch; that keeps retrying, yet it ends as Success if the attempts run out.
            if (latency > 0) {
                break;
            }
        }

        if (cancel) {
            mCallback.netSnifferCallback(this, NetAction.Cancel);
        } else {
            // Decided only by the sign of the last attempt's result.
            if (latency < 0) {
                mCallback.netSnifferCallback(this, NetAction.Fail);
            } else {
                mCallback.netSnifferCallback(this, NetAction.Success);
            }
        }
    }

    @Override
    public void run() {
        startSniffer();
    }

    /**
     * This method is just return dummy value.
     *
     * @return 10ms
     */
    private int snifferDummy() {
        return 10;
    }
}
