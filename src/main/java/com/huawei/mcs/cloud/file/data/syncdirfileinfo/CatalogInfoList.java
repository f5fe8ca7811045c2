/*
 * Holds the catalogs of a sync reply, filled either by Simple XML through its annotations or by
 * hand through parseXml on a pull parser. parseXml must be called with the parser on the
 * catalogInfoList start tag, because that event creates the list that later catalogInfo entries
 * are added to. The method walks events until the end tag named tagName and leaves the parser on
 * it, so the caller's own loop steps past it.
 */
package com.huawei.mcs.cloud.file.data.syncdirfileinfo;

import com.huawei.mcs.cloud.file.data.CatalogInfo;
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

/**
 * 目录内容的列表信息
 */
@Root(name = "catalogInfoList", strict = false)
public class CatalogInfoList {

    @Attribute(name = "length")
    public int length;

    @ElementList(entry = "catalogInfo", inline = true, required = false)
    public List<CatalogInfo> list;

    @Override
    public String toString() {
        return "CatalogInfoList [length=" + length + ", list=" + list + "]";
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
                    if (CATALOGINFOLIST.equals(name)) {
                        // A missing or empty length attribute keeps the current value, which is 0
                        // on a new object; a non-numeric one throws NumberFormatException.
                        String tmpStr = parser.getAttributeValue(null, LENGTH);
                        if (!StringUtil.isNullOrEmpty(tmpStr)) {
                            length = Integer.parseInt(tmpStr);
                        }
                        list = new ArrayList<CatalogInfo>();
                    }
                    else if (CATALOGINFO.equals(name)) {
                        // The entry joins the list before it parses itself, so if its parseXml
                        // throws, the list still holds the partly filled entry; otherwise this
                        // loop resumes from wherever that call leaves the parser.
                        CatalogInfo catalogInfo = new CatalogInfo();
                        list.add(catalogInfo);
                        catalogInfo.parseXml(parser, name);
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

    private static final String CATALOGINFOLIST = "catalogInfoList";

    private static final String CATALOGINFO = "catalogInfo";

    private static final String LENGTH = "length";
}
