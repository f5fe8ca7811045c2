/*
 * Builds a SHA-1 signature for a parameter map. Entries are sorted by key and joined as key=value
 * with no separator, with a null value written as empty. The app secret is appended, and the UTF-8
 * bytes are hashed and hex-encoded through StringUtil. Any hashing failure is printed and yields
 * an empty string.
 */
package com.chinamobile.icloud.im.monitor.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class Encrypt {
	private final static String APP_SECRET = "YOUR_APP_SECRET";

	public static String getSignatureBySha1(Map<String, Object> map) {
		// Sorting by key makes {b=2, a=1} and {a=1, b=2} both give a=1b=2 before the secret; a
		// null key makes TreeMap throw here.
		Map<String, Object> tree = new TreeMap<String, Object>(map);
		Set<Entry<String, Object>> set = tree.entrySet();

		StringBuilder sb = new StringBuilder();
		String sha1 = "";
		for (Entry<String, Object> e : set) {
			sb.append(e.getKey()).append("=").append(e.getValue() == null ? "" : e.getValue());
		}
		sb.append(APP_SECRET);
		try {
			sha1 = sha1(sb.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sha1;
	}

	private static String sha1(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException, IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes("utf-8"));
		MessageDigest digest = MessageDigest.getInstance("SHA-1");
		byte[] buff = new byte[8192];
		do {
			int n = bais.read(buff);
			if (n <= 0)
				break;
			digest.update(buff, 0, n);
		} while (true);
		byte[] bytes = digest.digest();
		return StringUtil.byteArrayToHex(bytes);

	}

}
