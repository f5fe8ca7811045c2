/*
 * Implements an X509 trust manager whose server decision comes from the platform's default trust
 * manager, obtained through TrustManagerFactory with the system key store. Before delegating, the
 * server check looks for a certificate whose subject name contains the service's host name and
 * only logs when none matches, so that search never changes the outcome.
 */
package com.chinamobile.contacts.sdk.utils;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsTrustManager implements X509TrustManager {
	private String tag="king";

	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (chain != null) {
			for (int i = 0; i < chain.length; i++) {
				print(chain[i]);
			}
		}

	}

	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (chain != null) {
			for (int i = 0; i < chain.length; i++) {
				print(chain[i]);
			}
		}

		// Set when a certificate's subject name contains the host string; the first match ends the
		// search.
		boolean isValid = false;

		for (X509Certificate cert : chain) {

			Principal subject = cert.getSubjectDN();
			Log.d(tag,"principal.getName():"+subject.getName());
			if (subject != null) {
				if (subject.getName().indexOf("api.contacts-sdk.example") != -1) {
					isValid = true;
					break;
				}

			}

		}
		// A failed match is only logged; the chain still goes to the platform check below, which
		// alone can throw.
		if (!isValid) {
			Log.d(tag,"访问非法域名");
		}

		// Validate the chain against the platform's trusted roots
		defaultTrustManager().checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	/**
	 * Builds a fresh factory on each call; init with a null KeyStore loads the platform's default
	 * trusted roots. The first X509TrustManager offered is returned, and setup failures or the
	 * absence of one surface as CertificateException, which rejects the chain.
	 */
	private X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(
					TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}

	private void print(X509Certificate cert) {
		cert.getVersion();
		cert.getSigAlgName();
		cert.getType();
		cert.getPublicKey().getAlgorithm();
		cert.getSerialNumber();
		cert.getIssuerDN().getName();
	}
}
