/*
 * Describes one content item (a file) from an XML response, filled either by Simple XML through
 * the field annotations or by parseXml walking a KXmlParser stream. parseXml copies the text of
 * recognised tags into fields and parses the numeric ones. It hands the contentTAGList and exif
 * subtrees to those classes' own parseXml methods and resumes once they return. Parsing ends at
 * the closing tag the caller names. Because the class is Serializable, Java serialization also
 * writes the nested tag list and exif objects, so a non-null exif must itself be serializable.
 */
package com.huawei.mcs.cloud.file.data;

import com.huawei.mcs.cloud.Exif;
import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParserException;

/**
 * strict = false lets Simple ignore elements that have no field here instead of rejecting the
 * response.
 */
@Root(name = "contentInfo", strict = false)
public class ContentInfo implements Serializable {

    @Element(name = "contentID", required = false)
    public String contentID;

    @Element(name = "contentName", required = false)
    public String contentName;

    @Element(name = "contentSuffix", required = false)
    public String contentSuffix;

    /**
     * A long, so values above Integer.MAX_VALUE, e.g. 5368709120, fit; parseXml reads it with
     * Long.parseLong.
     */
    @Element(name = "contentSize", required = false)
    public long contentSize;

    @Element(name = "contentDesc", required = false)
    public String contentDesc;

    /**
     * Defaults to false; parseXml only ever sets it to true.
     */
    @Element(name = "isShared", required = false)
    public boolean isShared;

    /**
     * Primitive ints such as this stay 0 when the element is absent or its text is empty.
     */
    @Element(name = "contentType", required = false)
    public int contentType;

    @Element(name = "contentOrigin", required = false)
    public int contentOrigin;

    @Element(name = "updateTime", required = false)
    public String updateTime;

    @Element(name = "commentCount", required = false)
    public int commentCount;

    /**
     * Link fields are copied as raw text with no validation or decoding.
     */
    @Element(name = "thumbnailURL", required = false)
    public String thumbnailURL;

    @Element(name = "bigthumbnailURL", required = false)
    public String bigthumbnailURL;

    @Element(name = "presentURL", required = false)
    public String presentURL;

    @Element(name = "presentLURL", required = false)
    public String presentLURL;

    @Element(name = "presentHURL", required = false)
    public String presentHURL;

    @Element(name = "shareDoneeCount", required = false)
    public int shareDoneeCount;

    @Element(name = "safestate", required = false)
    public int safestate;

    @Element(name = "transferstate", required = false)
    public int transferstate;

    @Element(name = "isFocusContent", required = false)
    public int isFocusContent;

    @Element(name = "updateShareTime", required = false)
    public String updateShareTime;

    @Element(name = "uploadTime", required = false)
    public String uploadTime;

    /**
     * The annotation binds this field to the element EtagOprType.
     */
    @Element(name = "EtagOprType", required = false)
    public int eTagOprType;

    @Element(name = "openType", required = false)
    public int openType;

    @Element(name = "auditResult", required = false)
    public int auditResult;

    /**
     * Unlike in CatalogInfo, the field name here keeps the element's parentCatalogId spelling.
     */
    @Element(name = "parentCatalogId", required = false)
    public String parentCatalogId;

    @Element(name = "channel", required = false)
    public String channel;

    @Element(name = "geoLocFlag", required = false)
    public String geoLocFlag;

    @Element(name = "digest", required = false)
    public String digest;

    /**
     * Text version string, kept separately from the numeric fileVersion below.
     */
    @Element(name = "version", required = false)
    public String version;

    /**
     * 文件指纹
     */
    @Element(name = "fileEtag", required = false)
    public long fileEtag;

    /**
     * 文件版本
     */
    @Element(name = "fileVersion", required = false)
    public long fileVersion;

    @Element(name = "tombstoned", required = false)
    public int tombstoned;

    @Element(name = "proxyID", required = false)
    public String proxyID;

    @Element(name = "moved", required = false)
    public int moved;

    @Element(name = "midthumbnailURL", required = false)
    public String midthumbnailURL;

    @Element(name = "owner", required = false)
    public String owner;

    @Element(name = "modifier", required = false)
    public String modifier;

    /**
     * Filled only by Simple XML; parseXml has no branch for modifierNickName.
     */
    @Element(name = "modifierNickName", required = false)
    public String modifierNickName;

    @Element(name = "shareType", required = false)
    public int shareType;

    /**
     * Nested object that stays null until its element appears, in both parsing paths.
     */
    @Element(name = "contentTAGList", required = false)
    public ContentTAGList contentTAGList;

    @Element(name = "exif", required = false)
    public Exif exif;

    @Element(name = "localPath", required = false)
    public String localPath;

    /**
     * Explicit no-argument constructor, through which Simple XML can instantiate the class before
     * filling its fields.
     */
    public ContentInfo() {
    }

    @Override
    public String toString() {
        // Logs the scalar fields only; the low and high present links, nickname, tag list, exif
        // and local path are not printed.
        return "ContentInfo [contentID=" + contentID
                + ", contentName=" + contentName
                + ", contentSuffix=" + contentSuffix
                + ", contentSize=" + contentSize
                + ", contentDesc=" + contentDesc
                + ", isShared=" + isShared
                + ", contentType=" + contentType
                + ", contentOrigin=" + contentOrigin
                + ", updateTime=" + updateTime
                + ", commentCount=" + commentCount
                + ", thumbnailURL=" + thumbnailURL
                + ", bigthumbnailURL=" + bigthumbnailURL
                + ", presentURL=" + presentURL
                + ", shareDoneeCount=" + shareDoneeCount
                + ", safestate=" + safestate
                + ", transferstate=" + transferstate
                + ", isFocusContent=" + isFocusContent
                + ", updateShareTime=" + updateShareTime
                + ", uploadTime=" + uploadTime
                + ", ETagOprType=" + eTagOprType
                + ", openType=" + openType
                + ", auditResult=" + auditResult
                + ", parentCatalogId=" + parentCatalogId
                + ", channel=" + channel
                + ", geoLocFlag=" + geoLocFlag
                + ", digest=" + digest
                + ", version=" + version
                + ", fileEtag=" + fileEtag
                + ", fileVersion=" + fileVersion
                + ", tombstoned=" + tombstoned
                + ", proxyID=" + proxyID
                + ", moved=" + moved
                + ", midthumbnailURL=" + midthumbnailURL
                + ", owner=" + owner
                + ", modifier=" + modifier
                + ", shareType=" + shareType
                + ", extInfo=" + "]";
    }

    /**
     * Follows the same walk as CatalogInfo.parseXml. It reads the current event first, copies
     * known tags and ignores the rest. It returns on the END_TAG named aKey without advancing past
     * it. Nested objects are created fresh each time their start tag is seen, replacing any
     * earlier value.
     */
    public void parseXml(KXmlParser aParser, String aKey) throws XmlPullParserException, IOException {
        boolean loop = true;
        while (loop != false) {
            int type = aParser.getEventType();
            switch (type) {
                case KXmlParser.START_TAG:
                    String name = aParser.getName();
                    if ("contentID".equals(name)) {
                        contentID = aParser.nextText();
                    } else if ("contentName".equals(name)) {
                        contentName = aParser.nextText();
                    } else if ("contentSuffix".equals(name)) {
                        contentSuffix = aParser.nextText();
                    } else if ("contentSize".equals(name)) {
                        // Long.parseLong accepts only a plain decimal integer; text such as 1.5E3
                        // throws NumberFormatException out of parseXml.
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            contentSize = Long.parseLong(text);
                        }
                    } else if ("contentDesc".equals(name)) {
                        contentDesc = aParser.nextText();
                    } else if ("isShared".equals(name)) {
                        String text = aParser.nextText();
                        // Case-insensitive check for true; any other text keeps the prior value.
                        if (text != null && "true".equalsIgnoreCase(text)) {
                            isShared = true;
                        }
                    } else if ("contentType".equals(name)) {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            // Same empty-text guard as contentSize, with int parsing.
                            contentType = Integer.parseInt(text);
                        }
                    } else if ("contentOrigin".equals(name)) {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            contentOrigin = Integer.parseInt(text);
                        }
                    } else if ("updateTime".equals(name)) {
                        updateTime = aParser.nextText();
                    } else if ("commentCount".equals(name)) {
                        // commentCount is a plain int; text beyond Integer.MAX_VALUE throws rather
                        // than being clamped.
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            commentCount = Integer.parseInt(text);
                        }
                    } else if ("thumbnailURL".equals(name)) {
                        thumbnailURL = aParser.nextText();
                    } else if ("bigthumbnailURL".equals(name)) {
                        bigthumbnailURL = aParser.nextText();
                    } else if ("presentURL".equals(name)) {
                        presentURL = aParser.nextText();
                    } else if ("presentLURL".equals(name)) {
                        presentLURL = aParser.nextText();
                    } else if ("presentHURL".equals(name)) {
                        presentHURL = aParser.nextText();
                    } else if ("shareDoneeCount".equals(name)) {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            shareDoneeCount = Integer.parseInt(text);
                        }
                    } else if ("safestate".equals(name)) {
                        // safestate, transferstate and isFocusContent are kept as raw integer
                        // codes.
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            safestate = Integer.parseInt(text);
                        }
                    } else if ("transferstate".equals(name)) {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            transferstate = Integer.parseInt(text);
                        }
                    } else if ("isFocusContent".equals(name)) {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            isFocusContent = Integer.parseInt(text);
                        }
                    } else if ("updateShareTime".equals(name)) {
                        updateShareTime = aParser.nextText();
                    } else if ("uploadTime".equals(name)) {
                        uploadTime = aParser.nextText();
                    } else if ("eTagOprType".equals(name)) {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            eTagOprType = Integer.parseInt(text);
                        }
                    } else if ("openType".equals(name)) {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            openType = Integer.parseInt(text);
                        }
                    } else if ("auditResult".equals(name)) {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            // auditResult is stored as given; no result values are interpreted
                            // here.
                            auditResult = Integer.parseInt(text);
                        }
                    } else if ("parentCatalogId".equals(name)) {
                        parentCatalogId = aParser.nextText();
                    } else if ("channel".equals(name)) {
                        channel = aParser.nextText();
                    } else if ("geoLocFlag".equals(name)) {
                        geoLocFlag = aParser.nextText();
                    } else if ("digest".equals(name)) {
                        digest = aParser.nextText();
                    } else if ("version".equals(name)) {
                        version = aParser.nextText();
                    } else if ("fileEtag".equals(name)) {
                        // fileEtag and fileVersion are longs; empty text leaves them at 0.
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            fileEtag = Long.parseLong(text);
                        }
                    } else if ("fileVersion".equals(name)) {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            fileVersion = Long.parseLong(text);
                        }
                    } else if ("tombstoned".equals(name)) {
                        // Removal and move markers are stored as numbers without interpretation.
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            tombstoned = Integer.parseInt(text);
                        }
                    } else if ("proxyID".equals(name)) {
                        proxyID = aParser.nextText();
                    } else if ("moved".equals(name)) {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            moved = Integer.parseInt(text);
                        }
                    } else if ("midthumbnailURL".equals(name)) {
                        midthumbnailURL = aParser.nextText();
                    } else if ("owner".equals(name)) {
                        owner = aParser.nextText();
                    } else if ("modifier".equals(name)) {
                        modifier = aParser.nextText();
                    } else if ("shareType".equals(name)) {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            shareType = Integer.parseInt(text);
                        }
                    } else if ("contentTAGList".equals(name)) {
                        // A fresh list object replaces any earlier one and is assigned before its
                        // own parse, so the field is already set even if that parse throws midway.
                        contentTAGList = new ContentTAGList();
                        // Called with the parser on the contentTAGList start tag, which that
                        // method needs in order to read the length attribute and create its list;
                        // it returns on the matching END_TAG, and the next() below moves past it.
                        contentTAGList.parseXml(aParser, name);
                    } else if ("exif".equals(name)) {
                        exif = new Exif();
                        // The exif subtree is handed over with the parser on its start tag and
                        // aKey set to exif, so this loop resumes and advances from wherever that
                        // nested walk stops.
                        exif.parseXml(aParser, name);
                    } else if ("localPath".equals(name)) {
                        localPath = aParser.nextText();
                    }
                    // Leaves the parser on the END_TAG reached by nextText or by a nested parse,
                    // for the next() below to step over.
                    break;
                case KXmlParser.END_TAG:
                    // Closing tags of child elements never equal aKey and are passed over; only
                    // the closing tag the caller names ends the loop.
                    if (aParser.getName().equals(aKey)) {
                        loop = false;
                    }
                    break;
            }
            // Not advancing on exit hands the parser back on the closing tag.
            if (loop) {
                aParser.next();
            }
        }
    }
}
