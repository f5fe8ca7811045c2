/*
 * Reads the reply to a directory sync query from an input stream with a pull parser, not through
 * Simple XML binding. The loop scans the whole document. A result start tag supplies resultCode
 * from its attribute. A syncDirFileInfoRsp start tag creates the body object and hands it the
 * parser, which returns on that element's end tag. Scanning ends only at END_DOCUMENT.
 */
package com.huawei.mcs.cloud.file.data.syncdirfileinfo;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 查询目录下的目录和内容的基本信息 一级目录和文件的请求回复信息
 */
@Root(strict = false)
public class SyncDirFileInfoOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "syncDirFileInfoRsp", required = false)
    public SyncDirFileInfoRes syncDirFileInfoRes;

    @Override
    public String toString() {
        return "SyncDirFileInfoOutput [resultCode=" + resultCode + ", syncDirFileInfoRes=" + syncDirFileInfoRes + "]";
    }

    /**
     * parseXml
     * 
     * @param bodyIn InputStream
     * @return void
     */
    public void parseXml(InputStream bodyIn) {
        boolean hasMore = true;
        KXmlParser parser = new KXmlParser();
        try {
            parser.setInput(bodyIn, "UTF-8");

            while (hasMore) {

                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (RESULT.equals(name)) {
                            // For example, resultCode="0" on a result tag sets resultCode to 0; a
                            // missing or empty attribute leaves the field at 0, so absence reads
                            // the same as 0.
                            String resultCodeStr = parser.getAttributeValue(null, RESULTCODE);
                            if (!StringUtil.isNullOrEmpty(resultCodeStr)) {
                                resultCode = Integer.parseInt(resultCodeStr);
                            }
                        }
                        else if (SYNCDIRFILEINFORSP.equals(name)) {
                            // Each syncDirFileInfoRsp start tag gets a fresh object, so if more
                            // than one appears, only the last is kept.
                            syncDirFileInfoRes = new SyncDirFileInfoRes();
                            syncDirFileInfoRes.parseXml(parser, name);
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        hasMore = false;
                        break;
                }
                // The parser is not advanced after END_DOCUMENT has been seen, so the loop ends
                // without reading past the end of the document.
                if (hasMore) {
                    parser.next();
                }
            }
        }
        catch (XmlPullParserException e) {
            // Parse and IO errors are passed on to the caller, like the NumberFormatException
            // above, so a half-filled object is not taken for a whole reply.
            throw new IllegalStateException(e);
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }

    }

    private static final String RESULT = "result";

    private static final String RESULTCODE = "resultCode";

    private static final String SYNCDIRFILEINFORSP = "syncDirFileInfoRsp";
}
