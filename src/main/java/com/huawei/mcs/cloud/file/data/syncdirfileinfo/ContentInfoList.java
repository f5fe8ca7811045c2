/*
 * Holds the content items of a sync reply, filled either by Simple XML from its annotations or by
 * hand through parseXml on a pull parser. parseXml expects the parser on the contentInfoList start
 * tag, because that event creates the list before any contentInfo entry is added. Text and other
 * events are passed over, and the loop stops on the end tag named tagName without advancing, which
 * leaves the caller to step past it.
 */
package com.huawei.mcs.cloud.file.data.syncdirfileinfo;

import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Root(name = "contentInfoList ", strict = false)
public class ContentInfoList {

    @Attribute(name = "length")
    public int length;

    @ElementList(entry = "contentInfo", inline = true, required = false)
    public List<ContentInfo> list;

    /**
     * Stores the given reference itself, so later changes made through either reference are seen
     * by both.
     */
    public void setList(List<ContentInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ContentInfoList [length=" + length + ", list=" + list + "]";
    }

    /**
     * parseXml
     * 
     * @param parser KXmlParser
     * @param tagName String
     * @throws XmlPullParserException, IOException
     * @return void
     */
    public void parseXml(KXmlParser parser, String tagName) throws XmlPullParserException, IOException {

        boolean parsering = true;
        while (parsering) {

            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (CONTENTINFOLIST.equals(name)) {
                        // An absent or empty length attribute keeps the current value, 0 on a new
                        // object; a non-numeric one throws NumberFormatException.
                        String lenthStr = parser.getAttributeValue(null, LENGTH);
                        if (!StringUtil.isNullOrEmpty(lenthStr)) {
                            length = Integer.parseInt(lenthStr);
                        }
                        list = new ArrayList<ContentInfo>();
                    }
                    else if (CONTENTINFO.equals(name)) {
                        // The entry is added before ContentInfo.parseXml fills it, so a failure
                        // there leaves a partial entry in the list.
                        ContentInfo contentInfo = new ContentInfo();
                        list.add(contentInfo);
                        contentInfo.parseXml(parser, name);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals(tagName)) {
                        parsering = false;
                    }
                    break;
            }
            if (parsering) {
                parser.next();
            }
        }

    }

    private static final String CONTENTINFOLIST = "contentInfoList";

    private static final String LENGTH = "length";

    private static final String CONTENTINFO = "contentInfo";
}
