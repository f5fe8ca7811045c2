/*
 * Verifies HTTPS host names by passing each check to the platform's default HttpsURLConnection
 * verifier and returning its verdict unchanged.
 */
package com.chinamobile.contacts.sdk.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpsHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostName, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
    }

}
