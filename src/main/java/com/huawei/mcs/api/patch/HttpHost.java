package com.huawei.mcs.api.patch;

/**
 * A host to connect through: name, port and scheme (the HTTP proxy of HttpConfig).
 */
public final class HttpHost {
    private final String hostName;
    private final int port;
    private final String schemeName;

    /**
     * The values are kept exactly as given; nothing is checked.
     */
    public HttpHost(String hostName, int port, String schemeName) {
        this.hostName = hostName;
        this.port = port;
        this.schemeName = schemeName;
    }
}
