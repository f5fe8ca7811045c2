/*
 * Provides AES helpers plus hex and MD5 utilities. encrypt and decrypt pad a text key with zeros,
 * cut it to 16 characters and use its UTF-8 bytes as the AES key. They carry ciphertext as
 * uppercase hex through bytesToHex and hexToBytes. Crypto failures are printed and become an empty
 * byte array, or a null or empty string at the string level, instead of being thrown.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

	/**
	 * Uppercase hex digits indexed by a 4-bit value.
	 */
	private static char[] letters = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String encrypt(String key, String data) {
		// setZeroKey runs outside the try block, so a null key throws NullPointerException, while
		// failures inside the try give a null result.
		String scrityp = setZeroKey(key);
		String result = null;
		try {
			// For example, the key "abc" becomes "abc0000000000000". If multibyte characters make
			// the UTF-8 key a length other than 16, 24 or 32 bytes, encryptAES returns an empty
			// array and the result is "".
			String keyPart = scrityp.substring(0, 16);
			byte[] kb = keyPart.getBytes("UTF-8");
			result = bytesToHex(encryptAES(data.getBytes("UTF-8"), kb));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String decrypt(String key, String data) {
		String scrityp = setZeroKey(key);
		String result = null;
		try {
			String keyPart = scrityp.substring(0, 16);
			byte[] kb = keyPart.getBytes("UTF-8");
			// The plaintext bytes are decoded with the platform default charset, not UTF-8.
			result = new String(decryptAES(hexToBytes(data), kb));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 根据设定key要求,不足十六位在末尾补0；长度不小于16则原样返回
	 *
	 * @param key
	 *            需要补齐字母的字符串
	 * @return key + 补齐字母
	 */
	private static String setZeroKey(final String key) {
		// Appends '0' until the length is 16; keys of 16 or more characters come back unchanged,
		// and callers cut them to 16.
		StringBuilder zeroKeyBld = new StringBuilder();
		if (key.length() < 16) {
			for (int i = 0; i < (16 - key.length()); i++) {
				zeroKeyBld.append("0");
			}
		}
		return (key + zeroKeyBld.toString());
	}

	public static String genRandomStr(int len) {
		String str = "";
		SecureRandom random = new SecureRandom();
		int code = random.nextInt();
		String codeStr = code + "";
		try {
			// The MD5 hex of a random int is always 32 characters, so a len above 32 still yields
			// 32; len 8 gives the first 8 digits.
			str = md5ToUppercase(codeStr, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (len < str.length()) {
			str = str.substring(0, len);
		}
		return str;

	}

	public static String md5ToUppercase(String str, String charset) {
		if( TextUtils.isEmpty(str) ) {
			return "";
		}

		byte[] rawStr = new byte[0];
		// A blank charset uses the platform default; an unsupported one leaves rawStr empty, so
		// the digest of zero bytes is returned.
		if(charset != null && charset.trim().length() > 0) {
			try {
				rawStr = str.getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else {
			rawStr = str.getBytes();
		}
		byte[] rawData = md5(rawStr);
		return bytesToHex(rawData);
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder();
		for (byte b : bytes) {
			// The mask removes the sign extension that >> adds for negative bytes: (byte) 0xAB is
			// -85, -85 >> 4 is -6, and -6 & 0xf is 10, giving 'A'; then -85 & 0xf is 11, giving
			// 'B'.
			stringBuilder.append(letters[(b >> 4) & 0xf]);
			stringBuilder.append(letters[b & 0xf]);
		}
		return stringBuilder.toString();
	}

	public static byte[] hexToBytes(String hex) {
		// Odd-length input gets a leading zero, so "ABC" parses as "0ABC" into {0x0A, 0xBC}.
		if ((hex.length() & 1) != 0) {
			hex = '0' + hex;
		}
		byte bytes[] = new byte[hex.length() / 2];
		int i = 0;
		for (int v = 0; v < hex.length();) {
			try {
				String s = hex.substring(v, v + 2);
				// Parsing as a short accepts pairs above 0x7F, such as "BC" (188), which the cast
				// wraps to -68.
				short s2 = Short.parseShort(s, 16);
				bytes[i] = (byte) s2;
				i++;
			} catch (Exception e) {
				e.printStackTrace();
			}
			v += 2;
		}
		return bytes;
	}

	public static byte[] md5(byte[] text) {
		// 获得MD5摘要算法的 MessageDigest 对象
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// 使用指定的字节更新摘要
		if (md != null) {
			return md.digest(text);
		}

		// When MD5 is unavailable, the input bytes are returned unchanged instead of a 16-byte
		// digest.
		return text;
	}

	/**
	 * AES解密
	 *
	 * @param text
	 *            密文
	 * @param sKey
	 *            密钥
	 * @return 返回明文
	 */
	public static String decryptAESToString(String text, final String sKey, final String charset) {
		// The key bytes are used as they are, without padding, so they must be 16, 24 or 32 bytes
		// long; a decryption failure ends as an empty string.
		String result = "";
		try {
			byte[] rawkey = sKey.getBytes(charset);
			byte[] b = decryptAES(hexToBytes(text), rawkey);
			result = new String(b, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * AES解密
	 * 
	 * @param encrypted
	 *            密文
	 * @param raw
	 *            密钥
	 * @return 返回明文
	 */
	public static byte[] decryptAES(byte[] encrypted, byte[] raw) {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		byte[] original = {};
		try {
			// ECB mode with PKCS7 padding uses no IV, and the ciphertext is the plaintext padded
			// up to a multiple of 16 bytes.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			original = cipher.doFinal(encrypted);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}

		return original;
	}

	// 加密
	public static byte[] encryptAES(byte[] clear, final byte[] raw) {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// Starts as an empty array, so any caught failure returns zero bytes rather than null.
		byte[] encrypted = {};
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encrypted = cipher.doFinal(clear);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}

		return encrypted;
	}

}
