/*
 * Models the exif block of a content record, holding only a create time, which it can write as XML
 * and read back from a pull parser. pack normalizes the time to digits before wrapping it in exif
 * and createTime tags. isValidTime uses the same normalization and accepts exactly fourteen
 * digits.
 */
package com.huawei.mcs.cloud;

import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParserException;

@Root(name = "exif", strict = false)
public class Exif extends McsInput implements Serializable {
	
	/**
	 * Digit count a normalized time must have to pass isValidTime.
	 */
	private final static int TIME_LENGTH = 14;
	@Element(name = "createTime", required = false)
	public String createTime;

	@Override
	public String pack() throws McsException {
		checkInput();
		StringBuilder sb = new StringBuilder();
		sb.append("<exif>");
		sb.append("<createTime>").append(adjustTime(createTime))
				.append("</createTime>");
		sb.append("</exif>");
		return sb.toString();
	}

	private void checkInput() throws McsException {
	}

	/**
	 * Strips every non-digit, so '12:30:45' becomes '123045'; a null time throws
	 * NullPointerException, which also reaches pack and isValidTime.
	 */
	private static String adjustTime(String time)
	{
		  return time.replaceAll("[^0-9]", "").trim();
	}
	
	public static boolean isValidTime(String time)
	{
		return TIME_LENGTH == adjustTime(time).length();
	}
	
	@Override
	public String toString() {
		return "Exif [createTime=" + createTime + "]";
	}

    /**
     * Expects the parser inside the element and keeps the createTime text. It stops on the END_TAG
     * whose name equals name without calling next(), so the caller sees that end tag as current.
     * The createTime end tag left by nextText does not match and is simply skipped.
     */
    public void parseXml(KXmlParser parser, String name) throws XmlPullParserException, IOException {
        boolean run = true;
        while (run) {
            switch (parser.getEventType()) {
                case KXmlParser.START_TAG:
                    if ("createTime".equals(parser.getName())) {
                        createTime = parser.nextText();
                    }
                    break;
                case KXmlParser.END_TAG:
                    if (parser.getName().equals(name)) {
                        run = false;
                    }
                    break;
            }

            if (run) {
                parser.next();
            }
        }
    }

}
