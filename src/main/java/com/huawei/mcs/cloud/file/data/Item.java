/*
 * Wraps one tag string, bound by Simple XML or read by parseXml, which ContentTAGList calls with
 * the parser on an item start tag.
 */
package com.huawei.mcs.cloud.file.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParserException;

@Root(name = "item", strict = false)
public class Item implements Serializable
{
    @Element(name = "item", required = false)
    public String item;

    @Override
    public String toString() {
        return "Item [item=" + item + "]";
    }

    public void parseXml(KXmlParser aParser, String aKey) throws XmlPullParserException, IOException {
        boolean loop = true;
        while (loop != false) {
            int type = aParser.getEventType();
            switch (type) {
                case KXmlParser.START_TAG:
                    String name = aParser.getName();
                    if ("item".equals(name)) {
                        item = aParser.nextText();
                        // continue skips next(), because nextText left the parser on the item
                        // END_TAG; the loop then sees that tag, matches aKey item and stops there
                        // for the caller to advance.
                        continue;
                    }
                    break;
                case KXmlParser.END_TAG:
                    if (aParser.getName().equals(aKey)) {
                        loop = false;
                    }
                    break;
            }
            if (loop) {
                aParser.next();
            }
        }
    }
}
