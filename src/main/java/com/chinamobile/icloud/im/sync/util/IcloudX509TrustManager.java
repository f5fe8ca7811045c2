/*
 * Trust manager that HttpUtils.doRequest installs on each HTTPS connection. Server chains are
 * read, their subject names are checked for an expected host fragment, and the chain is then
 * validated by the platform's default X509TrustManager. The CertificateException from that default
 * manager decides the outcome; the subject check only writes a debug log. Client chains are read
 * but not rejected.
 */
package com.chinamobile.icloud.im.sync.util;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class IcloudX509TrustManager implements X509TrustManager
{
    private String tag = "king";

    /**
     * 读取证书的各项属性（结果未使用）
     * 
     * @param certificate
     */
    private void print(X509Certificate certificate)
    {
        certificate.getVersion();
        certificate.getSigAlgName();
        certificate.getType();
        certificate.getPublicKey().getAlgorithm();
        certificate.getSerialNumber();
        certificate.getIssuerDN().getName();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificate, String authType)
        throws CertificateException
    {
        if (certificate != null)
        {
            for (int i = 0; i < certificate.length; i++)
                print(certificate[i]);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificate, String authType)
        throws CertificateException
    {

        if (certificate != null)
        {
            for (int i = 0; i < certificate.length; i++)
                print(certificate[i]);
        }

        // flag only records whether any subject DN contains the expected fragment; it affects
        // nothing but the log message below.
        boolean flag = false;
        for (X509Certificate cert : certificate)
        {

            Principal principal = cert.getSubjectDN();
            Log.d(tag, "principal.getName():" + principal.getName());
            if (principal != null
                && principal.getName().indexOf("api.service.example") != -1)
            {
                flag = true;
                break;

            }
        }

        if (!flag)
        {
            Log.d(tag, "访问非法域名");
        }

        // 使用系统默认的证书链校验
        getDefaultTrustManager().checkServerTrusted(certificate, authType);
    }

    /**
     * Builds a new TrustManagerFactory on each call, initialised with a null KeyStore so it uses
     * the system's default trusted CAs, and returns its first X509TrustManager. Any setup failure
     * is rethrown as a CertificateException, which fails the check.
     */
    private static X509TrustManager getDefaultTrustManager() throws CertificateException
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore)null);
            for (TrustManager manager : factory.getTrustManagers())
            {
                if (manager instanceof X509TrustManager)
                    return (X509TrustManager)manager;
            }
        }
        catch (GeneralSecurityException e)
        {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }

}
