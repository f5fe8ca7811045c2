/*
 * Watches the device's connectivity and radio signal, probes reachability with a sniffer, measures
 * quality with a ping, and hands the combined NetInfo to a NetMonitorCallback. start() registers a
 * broadcast receiver for connectivity and Wi-Fi RSSI changes and a phone state listener for cell
 * signal strength; each event runs check() or refresh(), which re-read the active network and
 * restart the probes when it changed. A successful sniffer starts a ping, and a ping whose result
 * changes the quality starts a new sniffer. Each path ends in report(), which decides from the
 * NetParam report mode whether the callback fires.
 */
package com.huawei.mcs.ability.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.huawei.mcs.ability.net.NetConstant.NetAction;
import com.huawei.mcs.ability.net.NetConstant.NetModel;
import com.huawei.mcs.ability.net.NetConstant.NetReport;
import com.huawei.mcs.ability.net.NetConstant.NetSubType;
import com.huawei.mcs.ability.net.NetConstant.NetType;
import com.huawei.tep.utils.Logger;

/**
 * Acts as callback target for both of its sub objects, so every sniffer and ping result comes back
 * through netSnifferCallback and netPingCallback on this instance.
 */
public class NetDetector implements NetPing.NetPingCallback, NetSniffer.NetSnifferCallback {
    private static final String TAG = "NetDetector";

    // coreObj
    protected Context appContext = null;
    protected TelephonyManager telephonyManager = null;
    protected ConnectivityManager connectivityManager = null;
    protected WifiManager wifiManager = null;

    /**
     * Held so that start() and stop() can unregister exactly the receiver they registered.
     */
    protected BroadcastReceiver broadcastReceiver = null;
    protected PhoneStateListener phoneStateListener = null;

    // subObject
    protected NetInfo netInfo = null;
    protected NetSniffer netSniffer = null;
    protected NetPing netPing = null;
    protected NetMonitorCallback netCallback = null;

    // status
    private NetConstant.NetType netType = NetType.None;
    private NetConstant.NetSubType netSubType = NetSubType.Unknow;
    /**
     * -100000 marks a signal with no reading yet; stop() restores it and getSignal() returns it
     * for types without a cached value.
     */
    private int signalGsm = -100000;
    private int signalCdma = -100000;
    private int signalEvdo = -100000;
    private int signalWifi = -100000;
    /**
     * Wi-Fi network id from WifiInfo, kept at -1 whenever the active network is not Wi-Fi.
     */
    private int netID = -1;
    // sniffer
    private int snifferCount = 0;// sniffer times
    /**
     * Attempts in the current sniffer round whose latency came back negative; two or more mark the
     * quality as fully lost.
     */
    private int snifferFailed = 0;// failed sniffer times
    // statics
    private int eventNetwork = 0;
    /**
     * The event and total counters are only read by getStatics(); stop() does not clear them, so
     * they span restarts.
     */
    private int eventSignal = 0;
    private int snifferTotal = 0;
    /**
     * Pings sent by the ping still running; folded into pingTotal when that ping ends.
     */
    private int pingCurrent = 0;
    private int pingTotal = 0;
    // report when the ping quality not probe
    private boolean requireReport = false;

    /**
     * On a null argument every field stays null, which makes start() return false and check(),
     * monitor() and startPing() do nothing.
     */
    public NetDetector(Context appContext, NetMonitorCallback netCallback) {
        if (appContext == null || netCallback == null) {
            return;
        }
        this.appContext = appContext;
        this.netCallback = netCallback;
        netInfo = new NetInfo();
        netPing = null;
        netSniffer = null;
    }

    // start the detector
    public boolean start() {
        // A detector built with null arguments cannot start.
        if (appContext == null || netCallback == null) {
            return false;
        }

        // Calling start() again tears down the probes, receiver and listener from the previous
        // start, so nothing is registered twice.
        if (netPing != null || netSniffer != null) {
            cancel();
        }
        netPing = null;
        netSniffer = null;
        if (broadcastReceiver != null) {
            appContext.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (phoneStateListener != null && telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }

        // get service
        telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

        // set BroadcastReceiver for network change & signal change
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // network change
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    eventNetwork++;
                    refresh(true);
                } else
                    // wifi signal change
                    if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                        // The wifiManager captured by start() is used here, so the receiver relies
                        // on start() having set it.
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if (wifiInfo != null) {
                            signalWifi = wifiInfo.getRssi();
                        }
                        eventSignal++;
                        // A Wi-Fi RSSI change only needs a light check when Wi-Fi is the active
                        // type; otherwise the whole state is rebuilt with a forced report.
                        if (NetType.WIFI == netType) {
                            check(false);
                        } else {
                            // wifi signal changed while the active network is not wifi, rebuild the state
                            Logger.d(TAG, NetUtils.getNetTypeDesc(netType));
                            refresh(true);
                        }
                    }
            }
        };
        // cell signal change
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                eventSignal++;
                if (signalStrength.isGsm()) {
                    // Converts the GSM value in ASU to dBm with dBm = 2 * ASU - 113; for example
                    // ASU 20 gives 40 - 113 = -73 dBm.
                    signalGsm = signalStrength.getGsmSignalStrength() * 2 - 113;
                } else {
                    // CDMA and EVDO readings are both cached because getSignal() picks one by
                    // subtype later.
                    signalCdma = signalStrength.getCdmaDbm();
                    signalEvdo = signalStrength.getEvdoDbm();
                }
                // check the local state ...
                check(false);
            }
        };

        // register BroadcastReceiver
        appContext.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The same receiver is registered under two filters, one per action, and onReceive tells
        // them apart by the intent action.
        appContext.registerReceiver(broadcastReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        // register phoneStateListener
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // start the first check
        refresh(true);

        return true;
    }

    // stop the detector
    public boolean stop() {
        // init the state
        if (netInfo == null) {
            // stop() may run on a detector that was never started, so NetInfo is created before it
            // is reset below.
            netInfo = new NetInfo();
        }
        // stop sub object
        if (netPing != null) {
            if (netPing.isAlive()) {
                netPing.cancel();
            }
            netPing = null;
        }
        if (netSniffer != null) {
            if (netSniffer.isAlive()) {
                netSniffer.cancel();
            }
            netSniffer = null;
        }
        // release ...
        if (broadcastReceiver != null) {
            if (appContext != null) {
                appContext.unregisterReceiver(broadcastReceiver);
            }
            broadcastReceiver = null;
        }
        if (phoneStateListener != null) {
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
        }

        // reset the state
        snifferCount = 0;
        snifferFailed = 0;
        netInfo.updateSniffer(0, 0, 0);

        signalGsm = -100000;
        signalCdma = -100000;
        signalEvdo = -100000;
        signalWifi = -100000;

        // After stop() the type is Unknow, not the None the field starts with.
        netType = NetType.Unknow;
        netSubType = NetSubType.Unknow;
        netID = -1;
        // The signal handed to NetInfo is the same -100000 sentinel the signal fields were just
        // reset to.
        netInfo.updateNetInfo(netType, netSubType, netID, -100000);

        pingCurrent = 0;
        netInfo.updateQuality(0, 0, 0, 0, 0);

        // report
        if (netCallback != null) {
            // A last forced report delivers the reset state; clearing netCallback afterwards makes
            // later check(), monitor() and startPing() return at once.
            report(true);
            netCallback = null;
        }

        return true;
    }

    // cancel all the sub object
    public void cancel() {
        // Cancels a sub object only while its thread is alive, then drops the reference, so
        // callbacks still arriving from it fail the cookie comparison and are ignored.
        if (netSniffer != null) {
            if (netSniffer.isAlive()) {
                netSniffer.cancel();
            }
            netSniffer = null;
        }
        if (netPing != null) {
            if (netPing.isAlive()) {
                netPing.cancel();
            }
            netPing = null;
        }
    }

    // check network information
    public void check(boolean forceUpdate) {
        // Without a callback (never set, or cleared by stop()) there is nobody to report to, so no
        // state is read.
        if (netCallback == null) {
            return;
        }
        if (connectivityManager == null) {
            return;
        }
        // Nothing in this class nulls netInfo; the guard only covers a detector built with null
        // arguments.
        if (netInfo == null) {
            netInfo = new NetInfo();
        }
        boolean changed = false;
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            // Type and subtype are stored in fields before anything else because initPing(),
            // initSniffer() and getSignal() all read them.
            netType = convertNetType(activeNetInfo.getType());
            netSubType = convertNetSubType(activeNetInfo.getSubtype());
            Logger.d(TAG, "Check: " + NetUtils.getNetTypeDesc(netType) + " " + NetUtils.getNetSubTypeDesc(netSubType));
        } else {
            netType = NetType.None;
            netSubType = NetSubType.Unknow;
        }
        // get the netid & signal level
        if (NetType.WIFI == netType) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                signalWifi = wifiInfo.getRssi();
                netID = wifiInfo.getNetworkId();
            }
        } else {
            netID = -1;
        }
        // firstly update the netinfo
        changed = netInfo.updateNetInfo(netType, netSubType, netID, getSignal(netType, netSubType));
        // recheck the local state, stop the sub object if necessary
        if (changed || forceUpdate) {
            // stop the sub object which always for the updated net info, include sniffer & ping
            cancel();
        } else {
            // Even when nothing changed, losing the network stops any probe still running.
            if (netType == NetType.None) {
                // no network, force stop
                cancel();
            }
        }
        // restart the sub object if necessary
        if (netType != NetType.None && (changed || forceUpdate)) {
            // start sniffer immediately
            monitor(true);
        } else {// maybe force report
            // Forces the report only when refresh() set requireReport and no forced report has
            // cleared it yet.
            report(requireReport);
        }
    }

    // refresh the local state, rebuild the whole sub object
    public void refresh(boolean forceUpdate) {
        // Makes the next report on the check path, or from a later sniffer or ping callback, go
        // out regardless of the report mode.
        requireReport = true;
        check(forceUpdate);
    }

    // report test result
    synchronized protected int report(boolean force) {
        if (netInfo == null) {
            Logger.d(TAG, "report(): Conflict netInfo is null");
            netInfo = new NetInfo();
        }
        if (force) {
            // A forced report clears requireReport, so a refresh produces at most one forced
            // report.
            requireReport = false;
            Logger.d(TAG, "report(): Force");
            int val = netCallback.netMonitorCallback(netInfo);
            netInfo.reported();
            return val;
        }
        // Modes are tried in order Any, Default, Basic; a Default mode with no Default change
        // falls through to the Basic check.
        if (NetReport.Any == NetParam.getNetReport()) {
            Logger.d(TAG, "report(): Any");
            int val = netCallback.netMonitorCallback(netInfo);
            netInfo.reported();
            return val;
        }
        if (NetReport.Default == NetParam.getNetReport() && netInfo.isChangedDefault()) {
            Logger.d(TAG, "report(): Default");
            int val = netCallback.netMonitorCallback(netInfo);
            netInfo.reported();
            return val;
        }
        if (NetReport.Basic == NetParam.getNetReport() && netInfo.isChangedBasic()) {
            Logger.d(TAG, "report(): Basic");
            int val = netCallback.netMonitorCallback(netInfo);
            netInfo.reported();
            return val;
        }
        // Whatever the mode, a change counted by isChangedBasic is still reported.
        if (netInfo.isChangedBasic()) {
            Logger.d(TAG, "report(): Unknow");
            int val = netCallback.netMonitorCallback(netInfo);
            netInfo.reported();
            return val;
        }

        // Returns the callback's value when a report went out, or 0 when none did.
        return 0;
    }

    // create the ping object
    protected NetPing initPing() {
        // Timeout, cycles, threads, packets and interval are read per current type and subtype, so
        // a ping built before check() updated them would use the old network's settings.
        NetPing ping = new NetPing(NetParam.getPingModel(), this);
        ping.pingAddr = NetParam.getPingAddr();
        ping.pingPort = NetParam.getPingPort();
        ping.pingTimeout = NetParam.getTimeout(netType, netSubType);
        ping.pingCycles = NetParam.getPingCycles(netType, netSubType);
        ping.pingThreadsPerCycle = NetParam.getPingThreadsPerCycle(netType, netSubType);
        ping.pingPacketsPerThread = NetParam.getPingPacketsPerThread(netType, netSubType);
        ping.pingIntervalPerPacket = NetParam.getPingPacketInterval(netType, netSubType);

        return ping;
    }

    // start ping object
    protected void startPing() {
        if (netCallback == null) {
            return;
        }
        // A ping still alive is interrupted and cancelled before its replacement starts; its later
        // callbacks no longer match netPing.
        if (netPing != null && netPing.isAlive()) {
            netPing.interrupt();
            netPing.cancel();
            initPing();
        }
        netPing = initPing();
        netPing.start();
    }

    // create the sniffer object
    protected NetSniffer initSniffer() {
        // As with initPing(), timeout and retry count depend on the current type and subtype.
        NetSniffer sniffer = new NetSniffer(NetParam.getSnifferModel(), this);
        sniffer.snifferAddr = NetParam.getSnifferAddr();
        sniffer.snifferPort = NetParam.getSnifferPort();
        sniffer.snifferTimeout = NetParam.getTimeout(netType, netSubType);
        // This retry count is passed on to NetInfo as the third argument of updateSniffer on each
        // Progress callback.
        sniffer.snifferCount = NetParam.getSnifferRetry(netType, netSubType);

        return sniffer;
    }

    // start the quality checker
    public void monitor(boolean forceUpdate) {
        if (netCallback == null) {
            return;
        }
        // reset the sniffer status
        if (forceUpdate) {
            // A forced start counts attempts and failures from zero again, which also resets the
            // delay schedule that NetParam.getSnifferDelay derives from snifferCount.
            snifferCount = 0;
            snifferFailed = 0;
        }
        // a running sniffer is only replaced when forced; a finished one is always restarted
        if (netSniffer == null) {
            netSniffer = initSniffer();
            netSniffer.start();
        } else {
            if (netSniffer.isAlive()) {
                if (forceUpdate) {
                    netSniffer.interrupt();
                    netSniffer.cancel();
                    netSniffer = initSniffer();
                    netSniffer.start();
                }
            } else {
                netSniffer = initSniffer();
                netSniffer.start();
            }
        }
    }

    // get current check info
    public NetInfo getLast() {
        // Returns the live object, not a copy, so later updates are visible to the caller.
        return netInfo;
    }

    // get the phone signal
    protected int getSignal(NetConstant.NetType netType, NetConstant.NetSubType subType) {
        // Picks the cached reading that matches the radio in use; for example Mobile with HSPA
        // returns the GSM value, and Mobile with an Unknow subtype falls through to -100000.
        if (NetType.WIFI == netType) {
            return signalWifi;
        } else if (NetType.Mobile == netType) {
            if (NetSubType.CDMA == subType) {
                return signalCdma;
            } else if (NetSubType.EVDO == subType) {
                return signalEvdo;
            } else if (NetSubType.GPRS == subType || NetSubType.EDGE == subType || NetSubType.HSDPA == subType
                    || NetSubType.HSPA == subType || NetSubType.HSUPA == subType || NetSubType.UMTS == subType) {
                return signalGsm;
            } else if (NetSubType.Unknow == subType) {
            }
        }
        return -100000;
    }

    // get net type
    protected NetConstant.NetType convertNetType(int type) {
        // Maps the ConnectivityManager type to NetType; all mobile variants and WiMAX count as
        // Mobile, and any other type becomes Other.
        switch (type) {
            case ConnectivityManager.TYPE_BLUETOOTH:
                return NetType.Bluetooth;
            case ConnectivityManager.TYPE_DUMMY:
                return NetType.Virtual;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetType.Ether;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_WIMAX:
                return NetType.Mobile;
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            default:
                return NetType.Other;
        }
    }

    // get net subtype
    protected NetConstant.NetSubType convertNetSubType(int subType) {
        // CDMA and 1xRTT share CDMA, EVDO rev 0 and A share EVDO; every other radio, for example
        // LTE, becomes Unknow, for which getSignal() has no reading.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetSubType.CDMA;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NetSubType.EVDO;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NetSubType.EDGE;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NetSubType.GPRS;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return NetSubType.HSDPA;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return NetSubType.HSPA;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return NetSubType.HSUPA;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NetSubType.UMTS;
            default:
                return NetSubType.Unknow;
        }
    }

    /**
     * Builds a timestamped text snapshot of the last NetInfo; only the header is produced when
     * netInfo is null.
     */
    public String getResult() {
        String stat = "";
        stat += "----" + DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()) + "----\n";
        if (netInfo != null) {
            stat += "NetType: " + NetUtils.getNetTypeDesc(netInfo.netType) + "\n";
            stat += "NetSubType: " + NetUtils.getNetSubTypeDesc(netInfo.netSubType) + "\n";
            stat += "NetState: " + NetUtils.getNetStateDesc(netInfo.netState) + "\n";
            stat += "NetSignal: " + NetUtils.getNetSignalDesc(netInfo.netSignal) + "\n";
            stat += "NetQuality: " + NetUtils.getNetQualityDesc(netInfo.netQuality) + "\n";
            stat += "NetDither: " + NetUtils.getNetDitherDesc(netInfo.netDither) + "\n";
        }
        return stat;
    }

    /**
     * Produces a text summary of counters, the current sniffer position, the running sub objects
     * and the last ping figures.
     */
    public String getStatics() {
        String stat = "";
        // statics
        stat += "Total Network Changed: " + eventNetwork + " times" + "\n";
        stat += "Total Signal Changed: " + eventSignal + " times" + "\n";
        stat += "Total Sniffer: " + snifferTotal + " times" + "\n";
        // Adds the running ping's count to the finished total, so the figure includes pings still
        // in progress.
        stat += "Total Ping Send: " + (pingTotal + pingCurrent) + " times" + "\n";
        stat += "\n";

        if (netInfo != null) {
            // statics from netinfo
            stat += "Total Reported: " + netInfo.reportCount + " times" + "\n";
            stat += "Current Signal : " + netInfo.signalDbm + " dbm" + "\n";
            // The remaining sniffer attempts are derived as snifferMax minus snifferCount; for
            // example a max of 5 after 2 attempts shows left: 3.
            stat += "Current Sniffer: " + netInfo.snifferCount + ", left: "
                    + (netInfo.snifferMax - netInfo.snifferCount) + ", next wait: " + netInfo.snifferWait + " ms" + "\n";
            stat += "\n";
        }

        // sub object info
        if (netSniffer != null) {
            if (NetModel.Tcp == netSniffer.model) {
                stat += "The tcp sniffer is running..." + netSniffer.snifferAddr + netSniffer.snifferPort + "\n";
            } else if (NetModel.Icmp == netSniffer.model) {
                stat += "The sniffer is running..." + netSniffer.snifferAddr + "\n";
            } else if (NetModel.Http == netSniffer.model) {
                stat += "The http sniffer is running..." + netSniffer.snifferAddr + "\n";
            } else if (NetModel.System == netSniffer.model) {
                stat += "The reachable sniffer is running..." + netSniffer.snifferAddr + "\n";
            } else if (NetModel.Dummy == netSniffer.model) {
                stat += "Waitting..." + "\n";
            } else {
                stat += "other..." + "\n";
            }
        }
        if (netPing != null) {
            if (NetModel.Tcp == netPing.model) {
                stat += "The tcp sim ping is running..." + netPing.pingAddr + "\n";
            } else if (NetModel.Icmp == netPing.model) {
                // The planned ping count is cycles times threads times packets; for example 3
                // cycles of 2 threads with 5 packets each gives 30.
                stat += "The ping is running... " + netPing.pingAddr + " for "
                        + (netPing.pingCycles * netPing.pingThreadsPerCycle * netPing.pingPacketsPerThread) + " times"
                        + "\n";
            } else if (NetModel.Http == netPing.model) {
                stat += "The http sim ping is running..." + netPing.pingAddr + "\n";
            } else if (NetModel.System == netPing.model) {
                stat += "The reachable ping is running..." + netPing.pingAddr + "\n";
            } else if (NetModel.Dummy == netPing.model) {
                stat += "Waitting..." + "\n";
            } else {
                stat += "other..." + "\n";
            }
        }
        if (netInfo != null && netInfo.pingCount > 0) {
            stat += "try: " + netInfo.pingCount + " pings." + "\n";
            stat += "lost: " + netInfo.pingLost + "%" + "\n";
            // Delay figures are shown only when some pings came back, that is when the loss is
            // below 100 percent.
            if (netInfo.pingLost < 100) {
                stat += "tmin: " + netInfo.pingMin + "ms" + "\n";
                stat += "tavg: " + netInfo.pingAvg + "ms" + "\n";
                stat += "tmax: " + netInfo.pingMax + "ms" + "\n";
            }
        }

        return stat;
    }

    @Override
    public int netSnifferCallback(Object cookie, NetConstant.NetAction action) {
        // Identity check against the current sniffer; callbacks from one already cancelled or
        // replaced are logged and ignored.
        if (netSniffer == cookie) {
            if (NetAction.Progress == action) {
                snifferCount++;
                snifferTotal++;
                if (netSniffer != null) {
                    // A negative latency marks the attempt just made as failed.
                    if (netSniffer.latency < 0) {
                        snifferFailed++;
                    }
                }

                // The wait depends on the network type and on how many attempts have run; it is
                // returned to the sniffer and is what getStatics shows as the next wait in ms.
                int msWait = NetParam.getSnifferDelay(netType, netSubType, snifferCount);
                netInfo.updateSniffer(snifferCount, msWait, (netSniffer == null) ? 0 : netSniffer.snifferCount);

                // One failure is tolerated; from the second on, the quality is set to 100 percent
                // loss, for example attempts fail, succeed, fail give snifferFailed 2 and a loss
                // report.
                if (snifferFailed > 1) {
                    netInfo.updateQuality(snifferFailed, 100, 0, 0, 0);
                    report(requireReport);
                } else {
                    report(false);
                }
                return msWait;
            } else if (NetAction.Success == action) {
                // The reference is dropped first so a later monitor() builds a new sniffer instead
                // of inspecting this finished one.
                netSniffer = null;
                report(false);
                // after the first connect successfully start the ping
                startPing();
            } else if (NetAction.Fail == action) {
                netSniffer = null;
                // only report the failed status, no retry or other action
                report(false);
            } else {
                netSniffer = null;
                report(false);
            }
        } else {
            Logger.d(TAG, "conflict in netSubObj while netSnifferCallback.");
        }

        // Only a Progress callback returns a wait; every other outcome returns 0.
        return 0;
    }

    @Override
    public int netPingCallback(Object cookie, NetConstant.NetAction action) {
        if (cookie == netPing) {
            if (NetAction.Success == action) {
                // Success and Cancel handle the result alike: the finished run's count moves into
                // pingTotal and its figures become the quality in NetInfo.
                pingTotal += netPing.pingCountTotal;
                pingCurrent = 0;
                boolean changed = false;
                changed |= netInfo.updateQuality(netPing.pingCountTotal, netPing.pingLostRate, netPing.pingDelayAvg,
                        netPing.pingDelayMax, netPing.pingDelayMin);
                if (changed) {
                    // quality changed, restart the sniffer
                    monitor(false);
                }
                // Cleared after monitor() so the finished ping is not shown as running by
                // getStatics().
                netPing = null;
                report(requireReport);
            } else if (NetAction.Cancel == action) {
                pingTotal += netPing.pingCountTotal;
                pingCurrent = 0;
                boolean changed = false;
                changed |= netInfo.updateQuality(netPing.pingCountTotal, netPing.pingLostRate, netPing.pingDelayAvg,
                        netPing.pingDelayMax, netPing.pingDelayMin);
                if (changed) {
                    // quality changed, restart the sniffer
                    monitor(false);
                }
                netPing = null;
                report(requireReport);
            } else if (NetAction.Progress == action) {
                // Progress only updates the running figures and reports when the report mode sees
                // a change; requireReport is not consumed here.
                pingCurrent = netPing.pingCountTotal;
                netInfo.updateQuality(netPing.pingCountTotal, netPing.pingLostRate, netPing.pingDelayAvg,
                        netPing.pingDelayMax, netPing.pingDelayMin);
                report(false);
            } else if (NetAction.Fail == action) {
                // A failed ping drops back to sniffing so reachability is probed again.
                netPing = null;
                monitor(false);
                report(requireReport);
            }
        }

        // The ping ignores the return value in every branch; stale cookies fall through silently.
        return 0;
    }
}
