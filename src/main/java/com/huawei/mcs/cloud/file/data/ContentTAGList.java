/*
 * Holds the tags of a content item as a length attribute plus a list of Item entries. It is bound
 * either by Simple XML, with items inline under the root, or by parseXml. parseXml must start on
 * the contentTAGList start tag, where it reads length and creates the list. Each item start tag
 * then adds a new Item and lets that Item consume its own element.
 */
package com.huawei.mcs.cloud.file.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParserException;

@Root(name = "contentTAGList", strict = false)
public class ContentTAGList implements Serializable
{

    /**
     * Required attribute for Simple XML; parseXml keeps 0 when the attribute is missing or empty.
     */
    @Attribute(name = "length")
    public int length;

    @ElementList(entry = "item", required = false, inline = true)
    public List<Item> list;


    @Override
    public String toString() {
        return "ContentTAGList [length=" + length
                + ", list=" + list + "]";
    }

    public void parseXml(KXmlParser aParser, String aKey) throws XmlPullParserException, IOException {
        boolean loop = true;
        while (loop != false) {
            int type = aParser.getEventType();
            switch (type) {
                case KXmlParser.START_TAG:
                    String name = aParser.getName();
                    if ("contentTAGList".equals(name)) {
                        String length2 = aParser.getAttributeValue(null, "length");
                        if (!StringUtil.isNullOrEmpty(length2)) {
                            length = Integer.parseInt(length2);
                        }
                        // The list is created here, so items collect only after this tag; length
                        // is not compared with the number of items added.
                        list = new ArrayList<Item>();
                    } else if ("item".equals(name)) {
                        Item info = new Item();
                        list.add(info);
                        info.parseXml(aParser, name);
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
