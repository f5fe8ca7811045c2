package com.chinamobile.mcloud.sdk.base.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for values kept on the device: the key is the first 16 bytes of SHA-256 of the passphrase,
 * the cipher text is Base64. Empty text stays empty.
 */
public class CloudSdkAesCryptUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String password, String text) throws Exception {
        // TextUtils.isEmpty also covers null, so null text gives "" too.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(password));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String password, String cipherText) throws Exception {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(password));
        // Decoding and cipher errors, such as those from a wrong passphrase, are thrown to the
        // caller.
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key(String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        // Any passphrase gives a 16-byte (AES-128) key; a null passphrase throws here.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
