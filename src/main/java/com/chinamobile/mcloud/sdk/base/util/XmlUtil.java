/*
 * Converts between objects and XML strings with the Simple XML Persister; errors are printed and
 * become a null object or an empty string.
 */
package com.chinamobile.mcloud.sdk.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XmlUtil {
	public static <T> T xml2Object(String xmlString, Class<T> clazz) {
		Serializer serializer = new Persister();
		T t = null;
		try {
			Logger.e("==解析xml==", xmlString);
			t = serializer.read(clazz, xmlString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	public static String Object2XmlString(Object object) {
		Serializer serializer = new Persister();
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		String resultString = "";
		try {
			serializer.write(object, outputStream);
			// Set only after writing and decoding both succeed, so a failed write returns the
			// empty string, not partial XML.
			resultString = outputStream.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultString;
	}

}
