/*
 * Lazily loads network probe settings from McsConfig into static fields and returns them per
 * network type. Each value falls back from a type-specific key to a general key, then to a
 * hard-coded default. A getter checks its field against an "unloaded" state before reading the
 * config: -100000 for signals, zero or less for counts and timeouts, null for models and arrays,
 * and a value the NetUtils checks reject for addresses, URLs and ports. The value is then kept
 * until reset() clears it. Sniffer and ping settings borrow detector settings when their own keys
 * are missing, so their getters call the detector getters. The three parsing helpers return the
 * given default for missing or unparsable text instead of throwing.
 */
package com.huawei.mcs.ability.net;

import static com.huawei.mcs.ability.net.NetConstant.NET_MODEL_DEFAULT;

import com.huawei.mcs.ability.net.NetConstant.NetModel;
import com.huawei.mcs.ability.net.NetConstant.NetReport;
import com.huawei.mcs.ability.net.NetConstant.NetSubType;
import com.huawei.mcs.ability.net.NetConstant.NetType;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * Every member is static, so all callers in the process share one cache of settings.
 */
public final class NetParam {

    // 上报类型
    private static NetReport netReportType;

    // wifi信号好坏
    private static int netSignalNormalWifi = -100000;

    // 网络(CDMA/EVDO/2G)/2G(包含CDMA)信号好坏
    private static int netSignalNormalMobile = -100000;

    /**
     * Normal threshold for the GPRS, EDGE, HSDPA, HSPA, HSUPA and UMTS subtypes; it starts at the
     * -100000 marker and is filled from NET_SIGNAL_NORMAL_GSM, with netSignalNormalMobile as the
     * fallback.
     */
    private static int netSignalNormalGsm = -100000;

    /**
     * Normal threshold for the CDMA subtype; it uses the same marker and falls back to
     * netSignalNormalMobile.
     */
    private static int netSignalNormalCdma = -100000;

    /**
     * Normal threshold for the EVDO subtype; it uses the same marker and falls back to
     * netSignalNormalMobile.
     */
    private static int netSignalNormalEvdo = -100000;

    // wifi信号不好
    private static int netSignalPoorWifi = -100000;

    // 网络(CDMA/EVDO/2G)/2G(包含CDMA)信号不好
    private static int netSignalPoorMobile = -100000;

    /**
     * Poor threshold for the GPRS, EDGE, HSDPA, HSPA, HSUPA and UMTS subtypes; it falls back to
     * netSignalPoorMobile when NET_SIGNAL_POOR_GSM is absent or unparsable.
     */
    private static int netSignalPoorGsm = -100000;

    /**
     * Poor threshold for the CDMA subtype; it falls back to netSignalPoorMobile.
     */
    private static int netSignalPoorCdma = -100000;

    /**
     * Poor threshold for the EVDO subtype; it falls back to netSignalPoorMobile.
     */
    private static int netSignalPoorEvdo = -100000;

    // 检测模式:TCP/HTTP/ICMP/SYSTEM/DUMMY
    private static NetModel netDetectModel;

    // HTTP检测:URL
    private static String netDetectUrl;

    // HTTP检测:MAGIC
    private static String netDetectMagic;

    // TCP检测:主机地址
    private static String netDetectAddr;

    // TCP检测:主机端口
    private static int netDetectPort;

    // 检测通用超时
    private static int netDetectTimeout;

    // wifi环境检测超时
    private static int netDetectTimeoutWifi;

    // 其他环境检测超时
    private static int netDetectTimeoutMobile;

    /**
     * Bluetooth detection timeout; zero or less counts as not loaded, and getTimeout then reads
     * NET_DETECT_TIMEOUT_BLUETOOTH with netDetectTimeout as the fallback.
     */
    private static int netDetectTimeoutBluetooth;

    /**
     * Ether detection timeout, loaded the same way from NET_DETECT_TIMEOUT_ETHER.
     */
    private static int netDetectTimeoutEther;

    /**
     * Virtual detection timeout, loaded the same way from NET_DETECT_TIMEOUT_VIRTUAL.
     */
    private static int netDetectTimeoutVirtual;

    /**
     * Shared by NetType.Other and NetType.Unknow, so both types always get the same timeout.
     */
    private static int netDetectTimeoutOther;

    // 嗅探模式:TCP/HTTP/ICMP/SYSTEM/DUMMY
    private static NetModel netSnifferModel;

    // HTTP嗅探:URL
    private static String netSnifferUrl;

    // HTTP嗅探:MAGIC
    private static String netSnifferMagic;

    // TCP嗅探:主机地址
    private static String netSnifferAddr;

    // TCP嗅探:主机端口
    private static int netSnifferPort;

    // 嗅探通用重试次数
    private static int netSnifferRetry;

    // wifi环境嗅探重试次数
    private static int netSnifferRetryWifi;

    // 其他环境嗅探重试次数
    private static int netSnifferRetryMobile;

    /**
     * Bluetooth retry count; zero or less counts as not loaded, and getSnifferRetry then reads
     * NET_SNIFFER_RETRY_BLUETOOTH with netSnifferRetry as the fallback.
     */
    private static int netSnifferRetryBluetooth;

    /**
     * Ether retry count, loaded the same way.
     */
    private static int netSnifferRetryEther;

    /**
     * Virtual retry count, loaded the same way.
     */
    private static int netSnifferRetryVirtual;

    /**
     * Shared by NetType.Other and NetType.Unknow in getSnifferRetry.
     */
    private static int netSnifferRetryOther;

    // 嗅探通用间隔
    private static int[] netSnifferDelays;

    // wifi环境嗅探间隔
    private static int[] netSnifferDelaysWifi;

    // 其他环境嗅探间隔
    private static int[] netSnifferDelaysMobile;

    /**
     * Per-attempt delay list for Bluetooth; null counts as not loaded, and getSnifferDelay picks
     * an entry by attempt index.
     */
    private static int[] netSnifferDelaysBluetooth;

    /**
     * Per-attempt delay list for Ether, loaded the same way.
     */
    private static int[] netSnifferDelaysEther;

    /**
     * Per-attempt delay list for Virtual, loaded the same way.
     */
    private static int[] netSnifferDelaysVirtual;

    /**
     * Shared by NetType.Other and NetType.Unknow in getSnifferDelay.
     */
    private static int[] netSnifferDelaysOther;

    // PING模式
    private static NetModel netPingModel;

    // PING主机地址
    private static String netPingAddr;

    // PING主机端口
    private static int netPingPort;

    // 检测周期
    private static int netPingCycle;

    // 通用线程数
    private static int netPingThreadsPerCycle;

    // wifi环境线程数
    private static int netPingThreadsPerCycleWifi;

    // 其他环境检测线程数
    private static int netPingThreadsPerCycleMobile;

    /**
     * Used for every type except WIFI and Mobile, including None and Unknow, because
     * getPingThreadsPerCycle ends in a plain else.
     */
    private static int netPingThreadsPerCycleOther;

    // 通用每线程包数
    private static int netPingPacketPerThread;

    // wifi环境每线程每次包数
    private static int netPingPacketPerThreadWifi;

    // 其他环境每线程每次包数
    private static int netPingPacketPerThreadMobile;

    /**
     * Used for every type except WIFI and Mobile, through the plain else in
     * getPingPacketsPerThread.
     */
    private static int netPingPacketPerThreadOther;

    // 通用每线程每次包间隔
    private static int netPingPacketInterval;

    // wifi环境每线程每次包间隔
    private static int netPingPacketIntervalWifi;

    // 其他环境每线程每次包间隔
    private static int netPingPacketIntervalMobile;

    /**
     * Used for every type except WIFI and Mobile, through the plain else in getPingPacketInterval.
     */
    private static int netPingPacketIntervalOther;

    /**
     * Puts every cached value back to its "not loaded" state, so the next getter call reads
     * McsConfig again. Signals go back to -100000 and timeouts to 0. Models and arrays go
     * back to null. Addresses go back to "", so the isAvaliableAddr checks fail and trigger a
     * reload.
     */
    static void reset() {
        netReportType = null;

        netSignalNormalWifi = -100000;
        netSignalNormalMobile = -100000;
        netSignalNormalGsm = -100000;
        netSignalNormalCdma = -100000;
        netSignalNormalEvdo = -100000;

        netSignalPoorWifi = -100000;
        netSignalPoorMobile = -100000;
        netSignalPoorGsm = -100000;
        netSignalPoorCdma = -100000;
        netSignalPoorEvdo = -100000;

        netDetectModel = null;
        netDetectAddr = "";
        netDetectPort = 0;
        netDetectUrl = null;
        netDetectMagic = null;
        netDetectTimeout = 0;
        netDetectTimeoutWifi = 0;
        netDetectTimeoutMobile = 0;
        netDetectTimeoutBluetooth = 0;
        netDetectTimeoutEther = 0;
        netDetectTimeoutVirtual = 0;
        netDetectTimeoutOther = 0;

        netSnifferModel = null;
        netSnifferAddr = "";
        netSnifferPort = 0;
        netSnifferUrl = null;
        netSnifferMagic = null;
        netSnifferRetry = 0;
        netSnifferRetryBluetooth = 0;
        netSnifferRetryEther = 0;
        netSnifferRetryMobile = 0;
        netSnifferRetryOther = 0;
        netSnifferRetryVirtual = 0;
        netSnifferRetryWifi = 0;
        // Clearing the general list as well means the type lists are rebuilt with a freshly parsed
        // fallback, not one left over from the old one.
        netSnifferDelays = null;
        netSnifferDelaysBluetooth = null;
        netSnifferDelaysEther = null;
        netSnifferDelaysMobile = null;
        netSnifferDelaysOther = null;
        netSnifferDelaysVirtual = null;
        netSnifferDelaysWifi = null;

        netPingModel = null;
        netPingAddr = "";
        netPingPort = 0;
        netPingCycle = 0;
        netPingThreadsPerCycle = 0;
        netPingThreadsPerCycleWifi = 0;
        netPingThreadsPerCycleMobile = 0;
        netPingThreadsPerCycleOther = 0;
        netPingPacketPerThread = 0;
        netPingPacketPerThreadWifi = 0;
        netPingPacketPerThreadMobile = 0;
        netPingPacketPerThreadOther = 0;
        netPingPacketInterval = 0;
        netPingPacketIntervalWifi = 0;
        netPingPacketIntervalMobile = 0;
        netPingPacketIntervalOther = 0;
    }

    /**
     * Returns def when the key is absent or its text fails Integer.parseInt; for example "abc" or
     * " 5" with a leading space gives def, because the catch swallows the exception. A value that
     * parses is returned with no range check, so "-3" comes back as -3.
     */
    static int getIntWithDefault(String key, int def) {
        try {
            String s = McsConfig.get(key);
            return null == s ? def : Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Treats an empty string like a missing key. Callers that pass null as def get null in both
     * cases, and the model getters use that to tell "not set" apart from a named model.
     */
    static String getStringWithDefault(String key, String def) {
        String s = McsConfig.get(key);
        return null == s || s.equals("") ? def : s;
    }

    /**
     * Parses comma-separated text such as "200, 500,1000" into {200, 500, 1000}, trimming each
     * piece. If any piece fails to parse, as the empty middle piece of "200,,500" does, the whole
     * list is dropped and def is returned, because the catch falls through to the final return.
     */
    static int[] getIntArrayWithDefault(String key, int[] def) {
        try {
            String s = McsConfig.get(key);
            if (null == s) {
                return def;
            }
            String[] a = s.split(",");
            // String.split drops trailing empty pieces, so text like "," yields a zero-length
            // array; this guard sends that case to def.
            if (a.length > 0) {
                int[] b = new int[a.length];
                for (int i = 0; i < a.length; ++i) {
                    b[i] = Integer.parseInt(a[i].trim());
                }
                return b;
            }
        } catch (Exception e) {

        }
        // def itself is returned, not a copy, so every type field loaded this way shares the
        // caller's array object.
        return def;
    }


    // 上报类型
    //=================================================================================================
    static NetReport getNetReport() {
        // 上报
        if (null == netReportType) {
            // Matching ignores case, so "basic" gives Basic; an unknown name such as "FULL" maps
            // to Default, the same as a missing key.
            String s = getStringWithDefault("NET_REPORT_TYPE", "DEFAULT");
            if (s.equalsIgnoreCase("DEFAULT")) {
                netReportType = NetReport.Default;
            } else if (s.equalsIgnoreCase("BASIC")) {
                netReportType = NetReport.Basic;
            } else if (s.equalsIgnoreCase("ANY")) {
                netReportType = NetReport.Any;
            } else {
                netReportType = NetReport.Default;
            }
        }
        return netReportType;
    }

    // 读取信号(WIFI信号/网络(CDMA/EVDO/2G)/2G(包含CDMA))
    static int getSignalPoor(NetType netType, NetSubType netSubType) {
        // The mobile value is loaded first, from NET_SIGNAL_POOR_MOBILE with a default of -95, so
        // that it can serve as the fallback for the CDMA, EVDO and listed-subtype keys. Example:
        // with only NET_SIGNAL_POOR_MOBILE=-90 set, a CDMA query stores -90 in both the mobile and
        // CDMA fields and returns -90.
        if (NetType.WIFI == netType) {
            if (-100000 == netSignalPoorWifi) {
                netSignalPoorWifi = getIntWithDefault("NET_SIGNAL_POOR_WIFI", -95);
            }
            return netSignalPoorWifi;
        } else if (NetType.Mobile == netType) {
            if (-100000 == netSignalPoorMobile) {
                netSignalPoorMobile = getIntWithDefault("NET_SIGNAL_POOR_MOBILE", -95);
            }
            if (NetSubType.CDMA == netSubType) {
                if (-100000 == netSignalPoorCdma) {
                    netSignalPoorCdma = getIntWithDefault("NET_SIGNAL_POOR_CDMA", netSignalPoorMobile);
                }
                return netSignalPoorCdma;
            } else if (NetSubType.EVDO == netSubType) {
                if (-100000 == netSignalPoorEvdo) {
                    netSignalPoorEvdo = getIntWithDefault("NET_SIGNAL_POOR_EVDO", netSignalPoorMobile);
                }
                return netSignalPoorEvdo;
            } else if (NetSubType.GPRS == netSubType ||
                    NetSubType.EDGE == netSubType ||
                    NetSubType.HSDPA == netSubType ||
                    NetSubType.HSPA == netSubType ||
                    NetSubType.HSUPA == netSubType ||
                    NetSubType.UMTS == netSubType) {
                if (-100000 == netSignalPoorGsm) {
                    netSignalPoorGsm = getIntWithDefault("NET_SIGNAL_POOR_GSM", netSignalPoorMobile);
                }
                return netSignalPoorGsm;
            } else if (NetSubType.Unknow == netSubType) {

            }
        }
        // Types other than WIFI and Mobile, and mobile subtypes outside the listed ones (Unknow
        // included), get -100000, the same value the fields use for "not loaded". A configured
        // value of exactly -100000 is read again on every call for the same reason.
        return -100000;
    }

    // 读取信号(WIFI信号/网络(CDMA/EVDO/2G)/2G(包含CDMA))
    static int getSignalNormal(NetType netType, NetSubType netSubType) {
        // Same two-level lookup as getSignalPoor, with -70 as the default. Example:
        // NET_SIGNAL_NORMAL_WIFI=abc fails to parse, so WIFI gets -70.
        if (NetType.WIFI == netType) {
            if (-100000 == netSignalNormalWifi) {
                netSignalNormalWifi = getIntWithDefault("NET_SIGNAL_NORMAL_WIFI", -70);
            }
            return netSignalNormalWifi;
        } else if (NetType.Mobile == netType) {
            if (-100000 == netSignalNormalMobile) {
                netSignalNormalMobile = getIntWithDefault("NET_SIGNAL_NORMAL_MOBILE", -70);
            }
            if (NetSubType.CDMA == netSubType) {
                if (-100000 == netSignalNormalCdma) {
                    netSignalNormalCdma = getIntWithDefault("NET_SIGNAL_NORMAL_CDMA", netSignalNormalMobile);
                }
                return netSignalNormalCdma;
            } else if (NetSubType.EVDO == netSubType) {
                if (-100000 == netSignalNormalEvdo) {
                    netSignalNormalEvdo = getIntWithDefault("NET_SIGNAL_NORMAL_EVDO", netSignalNormalMobile);
                }
                return netSignalNormalEvdo;
            } else if (NetSubType.GPRS == netSubType ||
                    NetSubType.EDGE == netSubType ||
                    NetSubType.HSDPA == netSubType ||
                    NetSubType.HSPA == netSubType ||
                    NetSubType.HSUPA == netSubType ||
                    NetSubType.UMTS == netSubType) {
                if (-100000 == netSignalNormalGsm) {
                    netSignalNormalGsm = getIntWithDefault("NET_SIGNAL_NORMAL_GSM", netSignalNormalMobile);
                }
                return netSignalNormalGsm;
            } else if (NetSubType.Unknow == netSubType) {

            }
        }
        // Unmatched types and subtypes get -100000, as in getSignalPoor.
        return -100000;
    }


    // 检测器配置
    //=================================================================================================
    // 检测方式
    static NetModel getDetectModel() {
        // Only the configured name is cached here; the downgrade steps below run on every call, so
        // they see the current results of the URL, magic, address and port getters.
        if (null == netDetectModel) {
            // A null default lets a missing or empty key be told apart from a listed name; both
            // that case and an unknown name map to NET_MODEL_DEFAULT.
            String s = getStringWithDefault("NET_DETECT_MODEL", null);
            if (null == s) {
                netDetectModel = NET_MODEL_DEFAULT;
            } else if (s.equalsIgnoreCase("TCP")) {
                netDetectModel = NetModel.Tcp;
            } else if (s.equalsIgnoreCase("ICMP")) {
                netDetectModel = NetModel.Icmp;
            } else if (s.equalsIgnoreCase("DUMMY")) {
                netDetectModel = NetModel.Dummy;
            } else if (s.equalsIgnoreCase("HTTP")) {
                netDetectModel = NetModel.Http;
            } else if (s.equalsIgnoreCase("SYSTEM")) {
                netDetectModel = NetModel.System;
            } else {
                netDetectModel = NET_MODEL_DEFAULT;
            }
        }
        NetModel model = netDetectModel;
        // HTTP needs both a URL and a magic, or it falls back to TCP.
        if (NetModel.Http == model) {
            if (StringUtil.isNullOrEmpty(getDetectUrl())
                    || StringUtil.isNullOrEmpty(getDetectMagic())) {
                model = NetModel.Tcp;
            }
        }
        // This check runs after the HTTP one, so TCP, whether configured or just downgraded from
        // HTTP, needs an address and a non-zero port or becomes Dummy. Example: HTTP with a URL
        // but no magic and no address ends as Dummy.
        if (NetModel.Tcp == model) {
            if (StringUtil.isNullOrEmpty(getDetectAddr())
                    || getDetectPort() == 0) {
                model = NetModel.Dummy;
            }
        }
        Logger.d("NetParam", "getDetectModel: " + model);
        return model;
    }

    // URL地址检查
    static String getDetectUrl() {
        // The config is read only while the cached value fails NetUtils.isAvaliableUrl, so a
        // usable URL stays until reset(); an unusable one is read from the config again on each
        // call.
        if (!NetUtils.isAvaliableUrl(netDetectUrl)) {
            netDetectUrl = getStringWithDefault("NET_DETECT_URL", "");
        }
        return netDetectUrl;
    }

    // Magic头
    static String getDetectMagic() {
        // No validity helper applies to the magic: only null or empty triggers a read. A missing
        // key leaves null, which getDetectModel's isNullOrEmpty test treats as absent.
        if (null == netDetectMagic || netDetectMagic.equals("")) {
            netDetectMagic = getStringWithDefault("NET_DETECT_MAGIC", null);
        }
        return netDetectMagic;
    }

    // 地址
    static String getDetectAddr() {
        if (!NetUtils.isAvaliableAddr(netDetectAddr)) {
            netDetectAddr = getStringWithDefault("NET_DETECT_ADDR", "");
        }
        return netDetectAddr;
    }

    // 端口
    static int getDetectPort() {
        // 0, the default, is the value getDetectModel tests for when deciding to drop TCP.
        if (!NetUtils.isAvaliablePort(netDetectPort)) {
            netDetectPort = getIntWithDefault("NET_DETECT_PORT", 0);
        }
        return netDetectPort;
    }

    // Timeout
    static int getTimeout(NetType netType, NetSubType netSubType /*预留*/) {
        // The general value is loaded first, with a default of 2 * 1000 = 2000, and is used as the
        // fallback for each type key. A zero or negative value, from the initial state or from the
        // config, counts as unloaded and is read again on the next call. Example:
        // NET_DETECT_TIMEOUT=3000 with no WIFI key makes WIFI return 3000.
        if (netDetectTimeout <= 0) {
            netDetectTimeout = getIntWithDefault("NET_DETECT_TIMEOUT", 2 * 1000);
        }
        if (NetType.WIFI == netType) {
            if (netDetectTimeoutWifi <= 0) {
                netDetectTimeoutWifi = getIntWithDefault("NET_DETECT_TIMEOUT_WIFI", netDetectTimeout);
            }
            return netDetectTimeoutWifi;
        } else if (NetType.Mobile == netType) {
            if (netDetectTimeoutMobile <= 0) {
                netDetectTimeoutMobile = getIntWithDefault("NET_DETECT_TIMEOUT_MOBILE", netDetectTimeout);
            }
            return netDetectTimeoutMobile;
        } else if (NetType.Bluetooth == netType) {
            if (netDetectTimeoutBluetooth <= 0) {
                netDetectTimeoutBluetooth = getIntWithDefault("NET_DETECT_TIMEOUT_BLUETOOTH", netDetectTimeout);
            }
            return netDetectTimeoutBluetooth;
        } else if (NetType.Ether == netType) {
            if (netDetectTimeoutEther <= 0) {
                netDetectTimeoutEther = getIntWithDefault("NET_DETECT_TIMEOUT_ETHER", netDetectTimeout);
            }
            return netDetectTimeoutEther;
        } else if (NetType.Virtual == netType) {
            if (netDetectTimeoutVirtual <= 0) {
                netDetectTimeoutVirtual = getIntWithDefault("NET_DETECT_TIMEOUT_VIRTUAL", netDetectTimeout);
            }
            return netDetectTimeoutVirtual;
        } else if (NetType.Other == netType) {
            if (netDetectTimeoutOther <= 0) {
                netDetectTimeoutOther = getIntWithDefault("NET_DETECT_TIMEOUT_OTHER", netDetectTimeout);
            }
            return netDetectTimeoutOther;
        } else if (NetType.Unknow == netType) {
            if (netDetectTimeoutOther <= 0) {
                netDetectTimeoutOther = getIntWithDefault("NET_DETECT_TIMEOUT_OTHER", netDetectTimeout);
            }
            return netDetectTimeoutOther;
        } else if (NetType.None == netType) {

        }
        // None and any unmatched type get 0; netSubType is accepted but not read.
        return 0;
    }


    // 嗅探器配置
    //=================================================================================================
    // 嗅探方式
    static NetModel getSnifferModel() {
        // A missing or unrecognised name defers to getDetectModel(), and the result cached here is
        // that call's output after its downgrades. For example, Dummy is cached if the detect
        // address was unusable at that moment, and it stays until reset() even if an address
        // appears later.
        if (null == netSnifferModel) {
            String s = getStringWithDefault("NET_SNIFFER_MODEL", null);
            Logger.d("NetParam", "get snifferModel: " + s);
            if (null == s) {
                netSnifferModel = getDetectModel();
            } else if (s.equalsIgnoreCase("TCP")) {
                netSnifferModel = NetModel.Tcp;
            } else if (s.equalsIgnoreCase("ICMP")) {
                netSnifferModel = NetModel.Icmp;
            } else if (s.equalsIgnoreCase("DUMMY")) {
                netSnifferModel = NetModel.Dummy;
            } else if (s.equalsIgnoreCase("HTTP")) {
                netSnifferModel = NetModel.Http;
            } else if (s.equalsIgnoreCase("SYSTEM")) {
                netSnifferModel = NetModel.System;
            } else {
                netSnifferModel = getDetectModel();
            }
        }
        NetModel model = netSnifferModel;
        // Same downgrade chain as getDetectModel, but it checks the sniffer URL, magic, address
        // and port, which fall back to detector values in turn.
        if (NetModel.Http == model) {
            if (StringUtil.isNullOrEmpty(getSnifferUrl())
                    || StringUtil.isNullOrEmpty(getSnifferMagic())) {
                model = NetModel.Tcp;
            }
        }
        if (NetModel.Tcp == model) {
            if (StringUtil.isNullOrEmpty(getSnifferAddr())
                    || getSnifferPort() == 0) {
                model = NetModel.Dummy;
            }
        }
        Logger.d("NetParam", "getSnifferModel: " + model);
        return model;
    }

    // URL地址检查
    static String getSnifferUrl() {
        // Looks in three places: the cached value if usable, then NET_SNIFFER_URL, then
        // NET_DETECT_URL. The last is read straight from the config rather than through
        // getDetectUrl, so the detector's URL field is neither consulted nor filled.
        if (!NetUtils.isAvaliableUrl(netSnifferUrl)) {
            netSnifferUrl = getStringWithDefault("NET_SNIFFER_URL", "");
            if (!NetUtils.isAvaliableUrl(netSnifferUrl)) {
                netSnifferUrl = getStringWithDefault("NET_DETECT_URL", "");
            }
        }
        return netSnifferUrl;
    }

    // Magic头
    static String getSnifferMagic() {
        if (null == netSnifferMagic || netSnifferMagic.equals("")) {
            netSnifferMagic = getStringWithDefault("NET_SNIFFER_MAGIC", null);
            if (null == netSnifferMagic || netSnifferMagic.equals("")) {
                // This goes through getDetectMagic(), which may fill the detector's cached magic
                // as a side effect; the result is null if neither key is set.
                netSnifferMagic = getDetectMagic();
            }
        }
        return netSnifferMagic;
    }

    // 地址
    static String getSnifferAddr() {
        if (!NetUtils.isAvaliableAddr(netSnifferAddr)) {
            netSnifferAddr = getStringWithDefault("NET_SNIFFER_ADDR", "");
            if (!NetUtils.isAvaliableAddr(netSnifferAddr)) {
                // Falls back through getDetectAddr(), which caches the detector address too.
                netSnifferAddr = getDetectAddr();
            }
        }
        return netSnifferAddr;
    }

    // 端口
    static int getSnifferPort() {
        if (!NetUtils.isAvaliablePort(netSnifferPort)) {
            netSnifferPort = getIntWithDefault("NET_SNIFFER_PORT", 0);
            if (!NetUtils.isAvaliablePort(netSnifferPort)) {
                // Example: with NET_SNIFFER_PORT missing or 0 and NET_DETECT_PORT=8080, both
                // netDetectPort and netSnifferPort end up as 8080, provided
                // NetUtils.isAvaliablePort accepts it.
                netSnifferPort = getDetectPort();
            }
        }
        return netSnifferPort;
    }

    // 次数
    static int getSnifferRetry(NetType netType, NetSubType netSubType /*预留*/) {
        // The general key defaults to 8 and seeds each type key. Example:
        // NET_SNIFFER_RETRY_MOBILE=3 gives 3 for Mobile, while WIFI still gets 8 when it has no
        // key of its own.
        if (netSnifferRetry <= 0) {
            netSnifferRetry = getIntWithDefault("NET_SNIFFER_RETRY", 8);
        }
        if (NetType.WIFI == netType) {
            if (netSnifferRetryWifi <= 0) {
                netSnifferRetryWifi = getIntWithDefault("NET_SNIFFER_RETRY_WIFI", netSnifferRetry);
            }
            return netSnifferRetryWifi;
        } else if (NetType.Mobile == netType) {
            if (netSnifferRetryMobile <= 0) {
                netSnifferRetryMobile = getIntWithDefault("NET_SNIFFER_RETRY_MOBILE", netSnifferRetry);
            }
            return netSnifferRetryMobile;
        } else if (NetType.Bluetooth == netType) {
            if (netSnifferRetryBluetooth <= 0) {
                netSnifferRetryBluetooth = getIntWithDefault("NET_SNIFFER_RETRY_BLUETOOTH", netSnifferRetry);
            }
            return netSnifferRetryBluetooth;
        } else if (NetType.Ether == netType) {
            if (netSnifferRetryEther <= 0) {
                netSnifferRetryEther = getIntWithDefault("NET_SNIFFER_RETRY_ETHER", netSnifferRetry);
            }
            return netSnifferRetryEther;
        } else if (NetType.Virtual == netType) {
            if (netSnifferRetryVirtual <= 0) {
                netSnifferRetryVirtual = getIntWithDefault("NET_SNIFFER_RETRY_VIRTUAL", netSnifferRetry);
            }
            return netSnifferRetryVirtual;
        } else if (NetType.Other == netType) {
            if (netSnifferRetryOther <= 0) {
                netSnifferRetryOther = getIntWithDefault("NET_SNIFFER_RETRY_OTHER", netSnifferRetry);
            }
            return netSnifferRetryOther;
        } else if (NetType.Unknow == netType) {
            // Unknow shares the Other key and field.
            if (netSnifferRetryOther <= 0) {
                netSnifferRetryOther = getIntWithDefault("NET_SNIFFER_RETRY_OTHER", netSnifferRetry);
            }
            return netSnifferRetryOther;
        } else if (NetType.None == netType) {

        }
        // None and any unmatched type get 0; netSubType is not read.
        return 0;
    }

    // 间隔
    static int getSnifferDelay(NetType netType, NetSubType netSubType /*预留*/, int times) {
        // Stays null for NetType.None, which leads to the 0 result below.
        int[] delays = null;
        if (netSnifferDelays == null) {
            // The general list defaults to NetConstant.NET_SNIFFER_DELAYS_DEFAULT and is passed as
            // the fallback to each type key, so a type with no key of its own gets the same array
            // object.
            netSnifferDelays = getIntArrayWithDefault("NET_SNIFFER_DELAYS", NetConstant.NET_SNIFFER_DELAYS_DEFAULT);
        }
        if (NetType.WIFI == netType) {
            if (netSnifferDelaysWifi == null) {
                netSnifferDelaysWifi = getIntArrayWithDefault("NET_SNIFFER_DELAYS_WIFI", netSnifferDelays);
            }
            delays = netSnifferDelaysWifi;
        } else if (NetType.Mobile == netType) {
            if (netSnifferDelaysMobile == null) {
                netSnifferDelaysMobile = getIntArrayWithDefault("NET_SNIFFER_DELAYS_MOBILE", netSnifferDelays);
            }
            delays = netSnifferDelaysMobile;
        } else if (NetType.Bluetooth == netType) {
            if (netSnifferDelaysBluetooth == null) {
                netSnifferDelaysBluetooth = getIntArrayWithDefault("NET_SNIFFER_DELAYS_BLUETOOTH", netSnifferDelays);
            }
            delays = netSnifferDelaysBluetooth;
        } else if (NetType.Ether == netType) {
            if (netSnifferDelaysEther == null) {
                netSnifferDelaysEther = getIntArrayWithDefault("NET_SNIFFER_DELAYS_ETHER", netSnifferDelays);
            }
            delays = netSnifferDelaysEther;
        } else if (NetType.Virtual == netType) {
            if (netSnifferDelaysVirtual == null) {
                netSnifferDelaysVirtual = getIntArrayWithDefault("NET_SNIFFER_DELAYS_VIRTUAL", netSnifferDelays);
            }
            delays = netSnifferDelaysVirtual;
        } else if (NetType.Other == netType) {
            if (netSnifferDelaysOther == null) {
                netSnifferDelaysOther = getIntArrayWithDefault("NET_SNIFFER_DELAYS_OTHER", netSnifferDelays);
            }
            delays = netSnifferDelaysOther;
        } else if (NetType.Unknow == netType) {
            if (netSnifferDelaysOther == null) {
                netSnifferDelaysOther = getIntArrayWithDefault("NET_SNIFFER_DELAYS_OTHER", netSnifferDelays);
            }
            delays = netSnifferDelaysOther;
        } else if (NetType.None == netType) {

        }
        if (null != delays) {
            // times is an attempt index clamped to the last entry. Example: with delays {200, 500,
            // 1000}, times 5 gives i = 2 and returns 1000, while times 0 returns 200.
            int i = (delays.length <= times) ? (delays.length - 1) : times;
            // Entries below 100 are raised to 100, so a list {50} yields 100 for every attempt.
            return (100 > delays[i]) ? 100 : delays[i];
        } else {
            return 0;
        }
    }


    // PING配置
    //=================================================================================================
    // PING方式
    static NetModel getPingModel() {
        // Parsing follows getSnifferModel, except that "HTTP" maps straight to Tcp. No downgrade
        // runs on return: callers receive the cached model without any check of the address or
        // port.
        if (null == netPingModel) {
            String s = getStringWithDefault("NET_PING_MODEL", null);
            if (null == s) {
                // A missing or unknown name caches getDetectModel()'s already downgraded result.
                netPingModel = getDetectModel();
            } else if (s.equalsIgnoreCase("TCP")) {
                netPingModel = NetModel.Tcp;
            } else if (s.equalsIgnoreCase("ICMP")) {
                netPingModel = NetModel.Icmp;
            } else if (s.equalsIgnoreCase("DUMMY")) {
                netPingModel = NetModel.Dummy;
            } else if (s.equalsIgnoreCase("HTTP")) {
                netPingModel = NetModel.Tcp;
            } else if (s.equalsIgnoreCase("SYSTEM")) {
                netPingModel = NetModel.System;
            } else {
                netPingModel = getDetectModel();
            }
        }
        return netPingModel;
    }

    // PING地址
    static String getPingAddr() {
        if (!NetUtils.isAvaliableAddr(netPingAddr)) {
            netPingAddr = getStringWithDefault("NET_PING_ADDR", "");
            if (!NetUtils.isAvaliableAddr(netPingAddr)) {
                // Falls back to the detector address through getDetectAddr().
                netPingAddr = getDetectAddr();
            }
        }
        return netPingAddr;
    }

    // 端口
    static int getPingPort() {
        if (!NetUtils.isAvaliablePort(netPingPort)) {
            netPingPort = getIntWithDefault("NET_PING_PORT", 0);
            if (!NetUtils.isAvaliablePort(netPingPort)) {
                // Falls back to the detector port through getDetectPort().
                netPingPort = getDetectPort();
            }
        }
        return netPingPort;
    }

    // 周期
    static int getPingCycles(NetType netType, NetSubType netSubType /*预留*/) {
        // One value serves all network types; both parameters are unread. The default is 1, and a
        // value of zero or less is read again on each call.
        if (netPingCycle <= 0) {
            netPingCycle = getIntWithDefault("NET_PING_CYCLE", 1);
        }
        return netPingCycle;
    }

    // 周期线程数
    static int getPingThreadsPerCycle(NetType netType, NetSubType netSubType /*预留*/) {
        if (netPingThreadsPerCycle <= 0) {
            // The general value defaults to 5. The branches are WIFI, Mobile, and everything else
            // under the OTHER key, so None gets a thread count as well. Example: with only
            // NET_PING_THREADS_PER_CYCLE=3 set, every type gets 3.
            netPingThreadsPerCycle = getIntWithDefault("NET_PING_THREADS_PER_CYCLE", 5);
        }
        if (NetType.WIFI == netType) {
            if (netPingThreadsPerCycleWifi <= 0) {
                netPingThreadsPerCycleWifi = getIntWithDefault("NET_PING_THREADS_PER_CYCLE_WIFI", netPingThreadsPerCycle);
            }
            return netPingThreadsPerCycleWifi;
        } else if (NetType.Mobile == netType) {
            if (netPingThreadsPerCycleMobile <= 0) {
                netPingThreadsPerCycleMobile = getIntWithDefault("NET_PING_THREADS_PER_CYCLE_MOBILE",netPingThreadsPerCycle);
            }
            return netPingThreadsPerCycleMobile;
        } else {
            if (netPingThreadsPerCycleOther <= 0) {
                netPingThreadsPerCycleOther = getIntWithDefault("NET_PING_THREADS_PER_CYCLE_OTHER", netPingThreadsPerCycle);
            }
            return netPingThreadsPerCycleOther;
        }
    }

    // 线程包数
    static int getPingPacketsPerThread(NetType netType, NetSubType netSubType /*预留*/) {
        if (netPingPacketPerThread <= 0) {
            // The general value defaults to 1 and seeds the WIFI, MOBILE and OTHER keys, with the
            // same three-way split as the thread count.
            netPingPacketPerThread = getIntWithDefault("NET_PING_PACKET_PER_THREAD", 1);
        }
        if (NetType.WIFI == netType) {
            if (netPingPacketPerThreadWifi <= 0) {
                netPingPacketPerThreadWifi = getIntWithDefault("NET_PING_PACKET_PER_THREAD_WIFI", netPingPacketPerThread);
            }
            return netPingPacketPerThreadWifi;
        } else if (NetType.Mobile == netType) {
            if (netPingPacketPerThreadMobile <= 0) {
                netPingPacketPerThreadMobile = getIntWithDefault("NET_PING_PACKET_PER_THREAD_MOBILE", netPingPacketPerThread);
            }
            return netPingPacketPerThreadMobile;
        } else {
            if (netPingPacketPerThreadOther <= 0) {
                netPingPacketPerThreadOther = getIntWithDefault("NET_PING_PACKET_PER_THREAD_OTHER", netPingPacketPerThread);
            }
            return netPingPacketPerThreadOther;
        }
    }

    // 包延迟
    static int getPingPacketInterval(NetType netType, NetSubType netSubType /*预留*/) {
        if (netPingPacketInterval <= 0) {
            // The general value defaults to 100. A configured 0 parses and is stored, so it is
            // returned and, since it counts as unloaded, read again on each call; the type keys
            // then fall back to that 0.
            netPingPacketInterval = getIntWithDefault("NET_PING_PACKET_INTERVAL", 100);
        }
        if (NetType.WIFI == netType) {
            if (netPingPacketIntervalWifi <= 0) {
                netPingPacketIntervalWifi = getIntWithDefault("NET_PING_PACKET_INTERVAL_WIFI", netPingPacketInterval);
            }
            return netPingPacketIntervalWifi;
        } else if (NetType.Mobile == netType) {
            if (netPingPacketIntervalMobile <= 0) {
                netPingPacketIntervalMobile = getIntWithDefault("NET_PING_PACKET_INTERVAL_MOBILE", netPingPacketInterval);
            }
            return netPingPacketIntervalMobile;
        } else {
            if (netPingPacketIntervalOther <= 0) {
                netPingPacketIntervalOther = getIntWithDefault("NET_PING_PACKET_INTERVAL_OTHER", netPingPacketInterval);
            }
            return netPingPacketIntervalOther;
        }
    }
}
