/*
 * Builds a TLS socket factory from optional trust certificates and an optional client key store.
 * The trust side loads each certificate stream into an in-memory key store, or falls back to the
 * platform defaults. The key side is set only when a BKS stream is given. Any failure surfaces as
 * IllegalStateException.
 */
package com.huawei.mcs.api.base;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS socket factories for the okhttp clients: trusting the given certificates (or the
 * platform's where none are given), and showing the client key of a BKS store where one is given.
 */
public final class SSLUtil {
    private SSLUtil() {
    }

    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            if (certificates == null || certificates.length == 0) {
                // A null key store makes the factory use the platform's default trusted roots.
                trust.init((KeyStore) null);
            } else {
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                // A KeyStore must be loaded before entries can be set; loading null creates it
                // empty.
                store.load(null, null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    // Each stream is read as one X.509 certificate under its own index alias, so
                    // the aliases cannot collide.
                    store.setCertificateEntry("certificate" + i, factory.generateCertificate(certificates[i]));
                }
                trust.init(store);
            }
            KeyManagerFactory keys = null;
            if (bksFile != null) {
                KeyStore store = KeyStore.getInstance("BKS");
                // The same password both opens the BKS store and unlocks its private keys.
                char[] secret = password == null ? null : password.toCharArray();
                store.load(bksFile, secret);
                keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(store, secret);
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented.
            context.init(keys == null ? null : keys.getKeyManagers(), trust.getTrustManagers(), new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("TLS set-up failed", e);
        }
    }
}
