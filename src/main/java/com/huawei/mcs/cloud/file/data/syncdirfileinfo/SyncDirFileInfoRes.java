/*
 * Holds the body of a directory sync reply and fills itself from a pull parser positioned on
 * syncDirFileInfoRsp. parseXml dispatches on start tag names: the two list elements go to their
 * own parsers, which return on their end tags, while the token and completed elements are read as
 * text. The loop ends on the end tag named tagName and leaves the parser there for the caller to
 * step past.
 */
package com.huawei.mcs.cloud.file.data.syncdirfileinfo;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 查询目录下的目录和内容的基本信息 一级目录和文件的响应类
 */
@Root(name = "syncDirFileInfoRsp", strict = false)
public class SyncDirFileInfoRes {

    /**
     * 目录内容的列表信息
     */
    @Element(name = "catalogInfoList", required = false)
    public CatalogInfoList catalogInfoList;

    /**
     * 内容的列表信息
     */
    @Element(name = "contentInfoList", required = false)
    public ContentInfoList contentInfoList;

    /**
     * 增量同步标识
     */
    @Element(name = "syncToken", required = false)
    public Long syncToken;
    
    /**
     * completed is an int, so a missing element leaves it at 0, while the Long token fields stay
     * null.
     */
    @Element(name = "completed", required = false)
    public int completed;

    /**
     * 同步快照token
     */
    public Long snapshotToken;
    
    /**
     * toString
     * 
     * @return String
     */
    @Override
    public String toString() {
        return "SyncDirFileInfoRes [catalogInfoList=" + catalogInfoList + ", contentInfoList=" + contentInfoList
                + ", syncToken=" + syncToken + ", completed=" + completed + "]";
    }

    /**
     * parseXml
     * 
     * @param parser
     * @param tagName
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
                        // Each list element gets a new object, and the nested parser consumes
                        // events up to that element's end tag before control returns here.
                        catalogInfoList = new CatalogInfoList();
                        catalogInfoList.parseXml(parser, name);
                    }
                    else if (CONTENTINFOLIST.equals(name)) {
                        contentInfoList = new ContentInfoList();
                        contentInfoList.parseXml(parser, name);
                    }
                    else if (SYNCTOKEN.equals(name)) {
                        // nextText returns the element's text and leaves the parser on its end
                        // tag, which does not match tagName, so the loop simply steps on. Empty or
                        // non-numeric text throws NumberFormatException, and the same holds for
                        // parseInt on completed.
                        syncToken = Long.parseLong(parser.nextText());
                    }
                    else if(COMPLETED.equals(name)){
                       completed =  Integer.parseInt(parser.nextText());
                    }
                    else if (SNAPSHOTTOKEN.equals(name)) {
                        // snapshotToken has no Simple XML annotation, so only this method fills
                        // it, and toString leaves it out.
                        String snapshotTokenStr = parser.nextText();
                        if(snapshotTokenStr != null){
                            snapshotToken = Long.parseLong(snapshotTokenStr);
                        }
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

    private static final String CONTENTINFOLIST = "contentInfoList";

    private static final String SYNCTOKEN = "syncToken";

    private static final String COMPLETED = "completed";    

    private static final String SNAPSHOTTOKEN = "snapshotToken";
}
