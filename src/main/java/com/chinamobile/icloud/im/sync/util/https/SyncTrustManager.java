/*
 * Wraps a supplied X509TrustManager in Android's X509TrustManagerExtensions, adding no behaviour
 * of its own.
 */
package com.chinamobile.icloud.im.sync.util.https;

import android.net.http.X509TrustManagerExtensions;

import javax.net.ssl.X509TrustManager;

/**
 * X509 证书验证类
 * 
 */
public class SyncTrustManager
extends X509TrustManagerExtensions
{
	public SyncTrustManager(X509TrustManager tm)
			throws IllegalArgumentException {
		// The platform superclass rejects unsupported trust manager types with
		// IllegalArgumentException.
		super(tm);

	}

}
