/*
 * Holds the auth (AAS) and storage (OSE) server addresses as mutable static fields, along with the
 * selected cloud and marketing environments. changeMcloudEnv picks a fixed address set for the
 * chosen environment, copies it into McsConfig, blanks "conf_server_ver" and rebuilds both AAS
 * clients. setEnvAddr writes any four addresses and copies them into McsConfig, but leaves the
 * environment field, that stored value and the clients untouched. All of this state is static, so
 * every caller in the process shares one address set.
 */
package com.huawei.mcs;

import com.huawei.mcs.base.McsClient;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.tep.utils.Logger;

/**
 * 环境地址配置
 */
public class EnvManager {
    public static final String TAG = "EnvManager";
    // 外网正式环境的地址
    public static final String DEFAULT_MARKET_URL = "http://market.cloudhost.example";
    // 外网测试环境的地址
    public static final String TEST_MARKET_URL = "http://market-test.cloudhost.example";
    /**
     * AAS地址
     */
    public static String AAS_URL_HTTP = "http://auth.cloudhost.example";
    /**
     * AAS的https地址
     */
    public static String AAS_URL_HTTPS = "https://auth.cloudhost.example";
    /**
     * OSE服务器地址
     */
    public static String OSE_URL = "http://storage.cloudhost.example";
    /**
     * OSE ssl 地址
     */
    public static String OSE_URL_HTTPS = "https://storage.cloudhost.example:443";

    /**
     * Starts as Release, which matches the initial address values above; the default branch of
     * changeMcloudEnv also resets it to Release.
     */
    public static Constant.mCloudServer mcloudCurrentEnv = Constant.mCloudServer.Release;
    /**
     * Only changeMarketEnv writes this, and nothing in this class picks DEFAULT_MARKET_URL or
     * TEST_MARKET_URL from it.
     */
    public static Constant.MarketingServer marketCurrentEnv = Constant.MarketingServer.Release;

    /**
     * 修改mcloud环境到指定的环境
     *
     * @param newEnv 需要切换到的环境
     */
    public static void changeMcloudEnv(Constant.mCloudServer newEnv) {
        // Logs an empty name when newEnv is null.
        Logger.i(TAG, "changeMcloudEnv:" + (newEnv == null ? "" : newEnv.name()));
        mcloudCurrentEnv = newEnv;
        // Each case assigns all four addresses, so no address from the previous environment
        // survives a switch.
        switch (mcloudCurrentEnv) {
            case N5:
                AAS_URL_HTTP = "http://203.0.113.10:2117";
                AAS_URL_HTTPS = "http://203.0.113.10:2117";
                OSE_URL = "http://203.0.113.10:2119";
                OSE_URL_HTTPS = "http://203.0.113.10:2119";
                break;
            case Release:
                // AAS地址
                AAS_URL_HTTP = "http://auth.cloudhost.example";
                // AAS的https地址
                AAS_URL_HTTPS = "https://auth.cloudhost.example";
                // OSE服务器地址
                OSE_URL = "http://storage.cloudhost.example";
                // OSE ssl 地址
                OSE_URL_HTTPS = "https://storage.cloudhost.example:443";
                break;
            case Beta:
                AAS_URL_HTTP = "http://203.0.113.10:2398";
                AAS_URL_HTTPS = "http://203.0.113.10:2398";
                OSE_URL = "http://203.0.113.10:2393";
                OSE_URL_HTTPS = "https://203.0.113.10:2396";
                break;
            case Mirror:
                OSE_URL = "http://203.0.113.10:4710";
                OSE_URL_HTTPS = "https://203.0.113.10:4711";
                AAS_URL_HTTPS = "http://203.0.113.10:4705";
                AAS_URL_HTTP = "https://203.0.113.10:4704";
                break;
            // Each of the four declared constants has its own case, so this Release fallback
            // covers only values outside them.
            default:
                mcloudCurrentEnv = Constant.mCloudServer.Release;
                AAS_URL_HTTP = "http://auth.cloudhost.example";
                AAS_URL_HTTPS = "https://auth.cloudhost.example";
                OSE_URL = "http://storage.cloudhost.example";
                OSE_URL_HTTPS = "https://storage.cloudhost.example:443";
                break;
        }
        // Runs before the client refresh below, so McsConfig already holds the new addresses when
        // the clients are rebuilt.
        refreshMcsConfig();
        // Blanks the stored conf_server_ver value on every environment change, including a change
        // to the environment already selected.
        McsConfig.setString("conf_server_ver", "");

        Logger.e(TAG, "env changeMcloudEnv ###### ");
        Logger.e(TAG, "env ADDR_AAS_HTTPS:" + AAS_URL_HTTPS);
        Logger.e(TAG, "env ADDR_AAS:" + AAS_URL_HTTP);
        Logger.e(TAG, "env OSE_URL:" + OSE_URL);
        Logger.e(TAG, "env OSE_URL_HTTPS:" + OSE_URL_HTTPS);

        // A failure in either refresh is only logged as a warning; if the first call throws, the
        // HTTPS client is not refreshed.
        try {
            McsClient.refreshAasClient();
            McsClient.refreshAasHttpsClient();
        } catch (Exception e) {
            Logger.w(TAG, "env change refresh client error");
        }
    }

    /**
     * 手动直接设置环境地址
     */
    public static void setEnvAddr(String aasHttp, String aasHttps, String oseHttp, String oseHttps) {
        // The values are stored exactly as given, with no check for null or format.
        AAS_URL_HTTP = aasHttp;
        AAS_URL_HTTPS = aasHttps;
        OSE_URL = oseHttp;
        OSE_URL_HTTPS = oseHttps;

        // Only McsConfig is updated here; mcloudCurrentEnv, conf_server_ver and the AAS clients
        // stay as they were.
        refreshMcsConfig();
    }

    private static void refreshMcsConfig() {
        // 配置到mcsconfig下
        McsConfig.set("addr_aas_https", AAS_URL_HTTPS + "/");
        McsConfig.set("addr_aas", AAS_URL_HTTP + "/");
        McsConfig.set("addr_rif", OSE_URL + "/");
        McsConfig.set("addr_rif_https", OSE_URL_HTTPS + "/");
    }

    /**
     * 修改市场营销环境
     */
    public static void changeMarketEnv(Constant.MarketingServer newEnv) {
        Logger.i(TAG, "changeMcloudEnv:" + (newEnv == null ? "" : newEnv.name()));
        // Stores newEnv as given, null included, and changes no address.
        marketCurrentEnv = newEnv;
    }

}
