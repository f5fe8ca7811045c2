/*
 * Describes one catalog (a folder) as it appears in XML, and can be filled in two ways. Simple XML
 * can bind each public field to an element through the annotations, tolerating missing or unknown
 * elements. Alternatively, parseXml walks a KXmlParser event stream by hand. parseXml copies the
 * text of recognised child tags into fields and parses the numeric ones into ints or a long. It
 * stops on the closing tag its caller names, so it can run inside a larger document walk. Any
 * field whose element is absent keeps the Java default of null, 0 or false.
 */
package com.huawei.mcs.cloud.file.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParserException;

/**
 * strict = false lets Simple skip response elements that have no matching field instead of failing
 * the whole read.
 */
@Root(name = "catalogInfo", strict = false)
public class CatalogInfo
{
    
    @Element(name = "catalogID", required = false)
    public String catalogID;
    
    @Element(name = "catalogName", required = false)
    public String catalogName;
    
    /**
     * Numeric fields are primitives, so a missing element reads as 0 rather than null in both
     * parsing paths.
     */
    @Element(name = "catalogType", required = false)
    public int catalogType;
    
    @Element(name = "createTime", required = false)
    public String createTime;
    
    @Element(name = "updateTime", required = false)
    public String updateTime;
    
    /**
     * Stays false unless the element text is true; see parseXml for the case rule.
     */
    @Element(name = "isShared", required = false)
    public boolean isShared;
    
    @Element(name = "catalogLevel", required = false)
    public int catalogLevel;
    
    @Element(name = "shareDoneeCount", required = false)
    public int shareDoneeCount;
    
    /**
     * The field name differs from the bound element ETagOprType; both the annotation and parseXml
     * use the element spelling.
     */
    @Element(name = "ETagOprType", required = false)
    public int eTagOprType;
    
    @Element(name = "openType", required = false)
    public int openType;
    
    /**
     * The element is spelled parentCatalogId with a lower-case d; both the annotation and parseXml
     * match that spelling, not the field name.
     */
    @Element(name = "parentCatalogId", required = false)
    public String parentCatalogID;
    
    /**
     * Held as a long, so etag values beyond the int range, e.g. 5000000000, fit without overflow.
     */
    @Element(name = "dirEtag", required = false)
    public long dirEtag;
    
    @Element(name = "tombstoned", required = false)
    public int tombstoned;
    
    @Element(name = "proxyID", required = false)
    public String proxyID;
    
    @Element(name = "moved", required = false)
    public int moved;
    
    @Element(name = "isFixedDir", required = false)
    public int isFixedDir;
    
    @Element(name = "isSynced", required = false)
    public int isSynced;
    
    @Element(name = "owner", required = false)
    public String owner;
    
    @Element(name = "modifier", required = false)
    public String modifier;
    
    /**
     * From here through sign, fields are set only by Simple XML; parseXml has no branch for these
     * elements, so after a pull parse they stay null or 0.
     */
    @Element(name = "modifierNickName", required = false)
    public String modifierNickName;
    
    @Element(name = "path", required = false)
    public String path;
    
    @Element(name = "photoCoverID", required = false)
    public String photoCoverID;
    
    @Element(name = "photoCoverURL", required = false)
    public String photoCoverURL;

    @Element(name = "softLink", required = false)
    public int softLink;
    
    /**
     * Kept as text even though it holds a count; no numeric conversion is applied in either path.
     */
    @Element(name = "photoNumberCount", required = false)
    public String photoNumberCount;
    
    @Element(name = "extProp1", required = false)
    public String extProp1;
    
    @Element(name = "extProp2", required = false)
    public String extProp2;
    
    @Element(name = "extProp3", required = false)
    public String extProp3;
    
    @Element(name = "extProp4", required = false)
    public String extProp4;
    
    @Element(name = "extProp5", required = false)
    public String extProp5;
    
    @Element(name = "sign", required = false)
    public String sign;

    @Element(name = "shareType", required = false)
    public int shareType;

    @Override
    public String toString()
    {
        // Prints the identity, state and ownership fields for logging; the photo, extProp, sign
        // and nickname fields are not included.
        return "CatalogInfo [catalogID=" + catalogID + ", catalogName=" + catalogName + ", catalogType=" + catalogType
                + ", createTime=" + createTime + ", updateTime=" + updateTime + ", isShared=" + isShared
                + ", catalogLevel=" + catalogLevel + ", shareDoneeCount=" + shareDoneeCount + ", eTagOprType="
                + eTagOprType + ", openType=" + openType + ", parentCatalogID=" + parentCatalogID + ", dirEtag="
                + dirEtag + ", tombstoned=" + tombstoned + ", proxyID=" + proxyID + ", moved=" + moved
                + ", isFixedDir=" + isFixedDir + ", owner=" + owner + ", modifier=" + modifier + ", path=" + path
                + ", shareType=" + shareType + "]";
    }
    
    /**
     * Starts on whatever event the parser currently sits on, normally the opening tag of this
     * catalog, and consumes events until an END_TAG whose name equals aKey. Each START_TAG is
     * matched by exact, case-sensitive name; nextText reads the element body and leaves the parser
     * on that element's END_TAG. Tags are matched regardless of depth, so a known name nested
     * inside an unknown wrapper is still copied, while unknown tags, including the outer one, are
     * simply passed over.
     */
    public void parseXml(KXmlParser aParser, String aKey) throws XmlPullParserException, IOException
    {
        // Cleared only when the closing tag named aKey is reached.
        boolean loop = true;
        while (loop != false)
        {
            // Reads the current event before advancing, so the event the caller left the parser on
            // is examined too.
            int type = aParser.getEventType();
            switch (type)
            {
                case KXmlParser.START_TAG:
                    String name = aParser.getName();
                    if ("catalogID".equals(name))
                    {
                        catalogID = aParser.nextText();
                    }
                    else if ("catalogName".equals(name))
                    {
                        catalogName = aParser.nextText();
                    }
                    else if ("catalogType".equals(name))
                    {
                        // Empty or missing text leaves catalogType unchanged; text that is not a
                        // decimal integer makes Integer.parseInt throw NumberFormatException,
                        // which aborts the whole parse.
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text))
                        {
                            catalogType = Integer.parseInt(text);
                        }
                    }
                    else if ("createTime".equals(name))
                    {
                        createTime = aParser.nextText();
                    }
                    else if ("updateTime".equals(name))
                    {
                        updateTime = aParser.nextText();
                    }
                    else if ("isShared".equals(name))
                    {
                        // Only text equal to true in any case, e.g. TRUE or True, sets the flag;
                        // false, 1 or empty text keep the existing value, so a reused instance is
                        // never reset to false here.
                        String text = aParser.nextText();
                        if (text != null && "true".equalsIgnoreCase(text))
                        {
                            isShared = true;
                        }
                    }
                    else if ("catalogLevel".equals(name))
                    {
                        // Same empty-text guard as catalogType; the value is stored as given with
                        // no range check.
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text))
                        {
                            catalogLevel = Integer.parseInt(text);
                        }
                    }
                    else if ("shareDoneeCount".equals(name))
                    {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text))
                        {
                            shareDoneeCount = Integer.parseInt(text);
                        }
                    }
                    else if ("ETagOprType".equals(name))
                    {
                        // Matched against ETagOprType, the same spelling the annotation binds.
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text))
                        {
                            eTagOprType = Integer.parseInt(text);
                        }
                    }
                    else if ("openType".equals(name))
                    {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text))
                        {
                            openType = Integer.parseInt(text);
                        }
                    }
                    else if ("parentCatalogId".equals(name))
                    {
                        parentCatalogID = aParser.nextText();
                    }
                    else if ("dirEtag".equals(name))
                    {
                        // Parsed as a long: e.g. 9876543210 fits here, though Integer.parseInt
                        // would throw on it.
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text))
                        {
                            dirEtag = Long.parseLong(text);
                        }
                    }
                    else if ("tombstoned".equals(name))
                    {
                        // tombstoned, moved, isFixedDir and isSynced are stored as raw integers;
                        // no meaning is applied to them here.
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text))
                        {
                            tombstoned = Integer.parseInt(text);
                        }
                    }
                    else if ("proxyID".equals(name))
                    {
                        proxyID = aParser.nextText();
                    }
                    else if ("moved".equals(name))
                    {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text))
                        {
                            moved = Integer.parseInt(text);
                        }
                    }
                    else if ("isFixedDir".equals(name))
                    {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text))
                        {
                            isFixedDir = Integer.parseInt(text);
                        }
                    }
                    else if ("isSynced".equals(name))
                    {
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text))
                        {
                            isSynced = Integer.parseInt(text);
                        }
                    }
                    else if ("owner".equals(name))
                    {
                        owner = aParser.nextText();
                    }
                    else if ("modifier".equals(name))
                    {
                        modifier = aParser.nextText();
                    }
                    else if ("path".equals(name))
                    {
                        path = aParser.nextText();
                    }
                    else if ("shareType".equals(name))
                    {
                        // Empty text leaves shareType at its previous value, 0 for a fresh
                        // instance.
                        String text = aParser.nextText();
                        if (!StringUtil.isNullOrEmpty(text))
                        {
                            shareType = Integer.parseInt(text);
                        }
                    }
                    // After a text element, nextText has already moved to that element's END_TAG,
                    // so this break plus the next() below step to the following event.
                    break;
                case KXmlParser.END_TAG:
                    // Only the closing tag named aKey ends the walk; inner closing tags, such as
                    // those reached by nextText, fall through.
                    if (aParser.getName().equals(aKey))
                    {
                        loop = false;
                    }
                    break;
            }
            // Skipped on exit so the parser rests on the aKey END_TAG, which the caller's own loop
            // then advances past.
            if (loop)
            {
                aParser.next();
            }
        }
    }
}
