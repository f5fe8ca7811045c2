/*
 * Hostname checks for the HTTPS connections opened in HttpUtils.doRequest are passed unchanged to
 * the platform's default verifier.
 */
package com.chinamobile.icloud.im.sync.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class IcloudHostnameVerifier implements HostnameVerifier
{

    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        // 使用系统默认的主机名校验
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
