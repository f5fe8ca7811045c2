package com.huawei.mcs.util;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the result of an MCS XML reply: the resultCode attribute of its root element and the
 * text of a desc element (or a desc attribute) where the reply has one. A reply that is not XML
 * gives {null, null}.
 */
public class McsResponseResultParser {
    private static final String TAG = "McsResponseResultParser";

    /**
     * @return {resultCode, desc}; an entry is null where the reply does not hold it.
     */
    public String[] doParse(String xml) {
        String[] result = new String[2];
        // Text that does not start with "<", after leading whitespace, skips the parser and gives
        // {null, null}.
        if (xml == null || !xml.trim().startsWith("<")) {
            return result;
        }
        try {
            XmlPullParser parser = new KXmlParser();
            parser.setInput(new StringReader(xml));
            boolean root = true;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (root) {
                    root = false;
                    // Only the root's attributes are read here. A missing attribute stays null.
                    result[0] = parser.getAttributeValue(null, "resultCode");
                    result[1] = parser.getAttributeValue(null, "desc");
                } else if ("desc".equals(parser.getName()) && result[1] == null) {
                    result[1] = parser.nextText();
                }
            }
        } catch (Exception e) {
            // A parse error keeps whatever was read before it, e.g. the root's resultCode.
            Logger.e(TAG, "doParse, reply is not well-formed XML", e);
        }
        return result;
    }
}
