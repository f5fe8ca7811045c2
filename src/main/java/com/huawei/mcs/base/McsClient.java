package com.huawei.mcs.base;

import android.text.TextUtils;

import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.base.config.McsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The MCS HTTP clients, one per server address of McsConfig, made on first use and kept while
 * that address stands (a request is cancelled through the client that sent it).
 */
public final class McsClient {
    /**
     * Keyed by client name, not by address: "ose" and "trans" both read ADDR_RIF yet stay separate
     * clients. Guarded by the class lock.
     */
    private static final Map<String, HttpClient> CLIENTS = new HashMap<>();

    private McsClient() {
    }

    public static HttpClient getOseClient() {
        return client("ose", McsConfig.ADDR_RIF);
    }

    public static HttpClient getOseHttpsClient() {
        return client("ose_https", McsConfig.ADDR_RIF_HTTPS);
    }

    /** For uploads and downloads, whose URLs the servers give in full. */
    public static HttpClient getTransHttpClient() {
        return client("trans", McsConfig.ADDR_RIF);
    }

    /** Remakes the clients after the addresses changed (EnvManager). */
    public static synchronized void refreshAasClient() {
        CLIENTS.clear();
    }

    public static void refreshAasHttpsClient() {
        refreshAasClient();
    }

    private static synchronized HttpClient client(String name, String addressKey) {
        HttpClient client = CLIENTS.get(name);
        String address = McsConfig.get(addressKey);
        // A cached client whose base URL no longer matches the configured address is replaced
        // here, so a changed address applies even without refreshAasClient. TextUtils.equals
        // counts two nulls as equal.
        if (client == null || !TextUtils.equals(address, client.getBaseUrl())) {
            client = new HttpClient(address);
            CLIENTS.put(name, client);
        }
        return client;
    }
}
