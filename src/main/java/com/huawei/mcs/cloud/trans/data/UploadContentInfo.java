/*
 * Builds the uploadContentInfo XML request body for an upload. pack first runs checkInput, which
 * throws McsException before any XML is built if a field breaks a length or format rule. pack then
 * writes each field as an element. The name and description are wrapped through
 * CommonUtil.addCDATA, and the other strings are appended as-is. Null strings become empty
 * elements, while resCID and exif are omitted entirely when empty or null.
 */
package com.huawei.mcs.cloud.trans.data;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.Exif;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class UploadContentInfo extends McsInput
{
    public String contentName; // 内容名称
    
    public long contentSize; // 内容大小
    
    public String contentDesc; // 内容介绍
    
    public String contentTAGList; // 内容标签列表
    
    public int comlexFlag; // 是否复合内容
    
    public String comlexCID; // 复合内容ID
    
    public String[] resCID; // 主内容下子内容列表
    
    public String digest; // 摘要值
    
    public String updateContentID; // 覆盖目标内容ID
    
    public long fileEtag;
    
    public long fileVersion;
    
    public Exif exif;
    
    @Override
    public String pack() throws McsException
    {
        // Validation comes first, so invalid input never produces a partial XML body.
        checkInput();
        StringBuffer strbf = new StringBuffer();
        strbf.append("<uploadContentInfo>");
        strbf.append("<contentName>");
        // A null or empty name yields an empty element. Otherwise the name is wrapped in CDATA so
        // its characters are not read as markup.
        strbf.append(StringUtil.isNullOrEmpty(contentName) ? "" : CommonUtil.addCDATA(contentName));
        strbf.append("</contentName>");
        strbf.append("<contentSize>");
        // Numeric fields are always written and show 0 when unset.
        strbf.append(contentSize);
        strbf.append("</contentSize>");
        strbf.append("<contentDesc>");
        strbf.append(StringUtil.isNullOrEmpty(contentDesc) ? "" : CommonUtil.addCDATA(contentDesc));
        strbf.append("</contentDesc>");
        strbf.append("<contentTAGList>");
        // The tag list is appended raw, without CDATA. checkInput has already limited it to
        // comma-separated 40-character entries.
        strbf.append(contentTAGList == null ? "" : contentTAGList);
        strbf.append("</contentTAGList>");
        strbf.append("<comlexFlag>");
        strbf.append(comlexFlag);
        strbf.append("</comlexFlag>");
        strbf.append("<comlexCID>");
        strbf.append(comlexCID == null ? "" : comlexCID);
        strbf.append("</comlexCID>");
        // The element is skipped when the array is null or empty. Otherwise the length attribute
        // equals the item count; for example, two IDs give a length of "2" followed by two item
        // elements.
        if (!CommonUtil.isStrArrayNullOrEmpty(resCID))
        {
            strbf.append("<resCID length=\"");
            strbf.append(resCID.length);
            strbf.append("\">");
            for (String cID : resCID)
            {
                strbf.append("<item>");
                strbf.append(cID);
                strbf.append("</item>");
            }
            strbf.append("</resCID>");
        }
        strbf.append("<digest>");
        strbf.append(digest == null ? "" : digest);
        strbf.append("</digest>");
        strbf.append("<updateContentID>");
        strbf.append(updateContentID == null ? "" : updateContentID);
        strbf.append("</updateContentID>");
        strbf.append("<fileEtag>");
        strbf.append(fileEtag);
        strbf.append("</fileEtag>");
        strbf.append("<fileVersion>");
        strbf.append(fileVersion);
        strbf.append("</fileVersion>");
        // Exif data is written through its own pack method and only when present.
        if(exif != null){
        	strbf.append(exif.pack());
        }
        strbf.append("</uploadContentInfo>");
        return strbf.toString();
    }
    
    /**
     * Null fields pass every check. The limits are: description at most 255 characters; at most
     * six tags of exactly 40 characters each; comlexCID, every resCID entry, digest and
     * updateContentID at most 32 characters each.
     */
    private void checkInput() throws McsException
    {
        // This rejects a name that is over 255 characters or contains special strings.
        if ((contentName != null) && ((contentName.length() > 255)
                || CommonUtil.containSpecialStrs(contentName)))
        {
            throw new McsException(McsError.IllegalInputParam, "contentName is error", 0);
        }
        if ((contentDesc != null) && (contentDesc.length() > 255))
        {
            throw new McsException(McsError.IllegalInputParam, "contentSize is error", 0);
        }
        if (!StringUtil.isNullOrEmpty(contentTAGList))
        {
            // String.split drops trailing empty strings, so "x," counts as one tag. An empty
            // middle entry, as in "x,,y", has length 0 and fails the 40-character check.
            String[] taglist = contentTAGList.split(",");
            if (taglist.length > 6)
            {
                throw new McsException(McsError.IllegalInputParam, "contentTAGList is error", 0);
            }
            else
            {
                for (String tag : taglist)
                {
                    if (tag.length() != 40)
                    {
                        throw new McsException(McsError.IllegalInputParam, "contentTAGList is error", 0);
                    }
                }
            }
        }
        if ((comlexCID != null) && (comlexCID.length() > 32))
        {
            throw new McsException(McsError.IllegalInputParam, "comlexCID is error", 0);
        }
        if (!CommonUtil.isStrArrayNullOrEmpty(resCID))
        {
            for (String cID : resCID)
            {
                if (cID.length() > 32)
                {
                    throw new McsException(McsError.IllegalInputParam, "resCID is error", 0);
                }
            }
        }
        if ((digest != null) && (digest.length() > 32))
        {
            throw new McsException(McsError.IllegalInputParam, "digest is error", 0);
        }
        if ((updateContentID != null) && (updateContentID.length() > 32))
        {
            throw new McsException(McsError.IllegalInputParam, "updateContentID is error", 0);
        }
    }
    
    /**
     * exif is not included in this string.
     */
    @Override
    public String toString()
    {
        return "UploadContentInfo [contentName=" + contentName + ", contentSize=" + contentSize + ", contentDesc="
                + contentDesc + ", contentTAGList=" + contentTAGList + ", comlexFlag=" + comlexFlag + ", comlexCID="
                + comlexCID + ", resCID=" + Arrays.toString(resCID) + ", digest=" + digest + ", updateContentID="
                + updateContentID + ", fileEtag=" + fileEtag + ", fileVersion=" + fileVersion + "]";
    }
}
