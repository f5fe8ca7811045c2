/*
 * Keeps the MCS configuration as encrypted files. A map is turned into XML, encrypted with AES
 * under a key derived from the package name, the config file name and the file type, and written
 * to the app's private files; reading reverses these steps. writeXml2Map fills a map back from the
 * XML and, for files other than the plain one, turns values into Booleans and Integers. A file
 * must be decrypted with the key of the same type it was encrypted with.
 */
package com.huawei.mcs.base.config;

import android.content.Context;
import android.util.Xml;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The MCS client's saved configuration: a map written as XML ({@code <config><item name="k">v</item></config>}),
 * AES-encrypted into a file of the app's private files, one key per kind of file.
 */
public final class ConfigUtil {
    private static final String ROOT = "config";
    private static final String ITEM = "item";
    private static final String NAME = "name";
    private static final String AES = "AES/ECB/PKCS5Padding";

    private ConfigUtil() {
    }

    /** Whether a call made in the wrong state is reported to its callback as a state error. */
    public static boolean isNeedReportConflictStatus() {
        Object report = McsConfig.getObject(McsConfig.MCS_CONFLICTSTATUS_REPORT);
        // Returns true only for an Integer equal to the YES constant; a missing value or any other
        // type gives false.
        return report instanceof Integer && (Integer) report == McsConfig.HICLOUD_CONFLICTSTATUS_REPORT_YES;
    }

    /** The map as XML; "" for an empty map. */
    public static String map2Xml(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        try {
            StringWriter out = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, ROOT);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                serializer.startTag(null, ITEM).attribute(null, NAME, entry.getKey());
                // A null value is written as empty text, so it reads back as "" rather than null.
                serializer.text(entry.getValue() == null ? "" : entry.getValue());
                serializer.endTag(null, ITEM);
            }
            serializer.endTag(null, ROOT);
            serializer.endDocument();
            return out.toString();
        } catch (Exception e) {
            // Serializer errors surface as an unchecked exception, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts the items of the XML into the map. From a plain file (1) values stay text; from the
     * others "true"/"false" become Booleans and whole numbers Integers, as McsConfig keeps them.
     */
    public static void writeXml2Map(Map<String, Object> map, String xml, boolean plain) throws Exception {
        XmlPullParser parser = new KXmlParser();
        parser.setInput(new StringReader(xml));
        // Only item elements are read, and the root and anything else are skipped. An item whose
        // name is already in the map replaces the earlier value.
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && ITEM.equals(parser.getName())) {
                String name = parser.getAttributeValue(null, NAME);
                // nextText reads up to the item's end tag, so an empty item gives "".
                String value = parser.nextText();
                map.put(name, plain ? value : typed(value));
            }
        }
    }

    private static Object typed(String value) {
        // The comparison is case-sensitive, so "TRUE" stays a String. "42" becomes Integer 42,
        // while "4.5" and "3000000000" stay Strings because they do not parse as an int.
        if ("true".equals(value) || "false".equals(value)) {
            return Boolean.valueOf(value);
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException notNumber) {
            return value;
        }
    }

    /** The 128-bit key of a kind of configuration file (1 plain, 2 Ex, 3 Super), bound to this app. */
    public static byte[] getKey(int type) throws Exception {
        String seed = McsRuntime.getContext().getPackageName() + "/" + McsConfig.CONFIG_XML_NAME + "/" + type;
        // MD5 yields 16 bytes, the size of an AES-128 key. Changing the package name,
        // CONFIG_XML_NAME or the type number changes the key, and files written under the old key
        // can no longer be read.
        return MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] aes128encrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        // PKCS5 padding makes the output a multiple of 16 bytes and always longer than the input.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public static byte[] aes128decrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // With a wrong key the padding check usually fails and doFinal throws.
        return cipher.doFinal(data);
    }

    public static void write2File(byte[] data, String fileName) throws Exception {
        // MODE_PRIVATE replaces any existing file of that name.
        try (FileOutputStream out = McsRuntime.getContext().openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(data);
        }
    }

    public static byte[] readFromFile(String fileName) throws Exception {
        try (InputStream in = McsRuntime.getContext().openFileInput(fileName)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until end of stream, so a file of any length is read
            // whole; a missing file makes openFileInput throw.
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        }
    }
}
