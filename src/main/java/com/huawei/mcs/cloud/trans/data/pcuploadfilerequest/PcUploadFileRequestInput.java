/*
 * Serializes an upload request into a pcUploadFileRequest XML string. pack first runs checkInput,
 * which checks string lengths and splits autoCreatePath into the private paths array. pack then
 * writes the fields in a fixed order. It inserts the uploadContentList block from each
 * UploadContentInfo's own pack output and builds the autoCreatePath block from paths. Because only
 * checkInput fills paths, pack must keep calling it before paths is read.
 */
package com.huawei.mcs.cloud.trans.data.pcuploadfilerequest;

import android.text.TextUtils;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.trans.data.UploadContentInfo;
import com.huawei.mcs.util.CommonUtil;

import java.io.File;
import java.util.Arrays;

/**
 * Builds the pcUploadFileRequest XML body. The new catalog name and the autoCreatePath folder names
 * are wrapped by CommonUtil.addCDATA; the other fields are appended as they are.
 */
public class PcUploadFileRequestInput extends McsInput {
    public String ownerMSISDN;
    /**
     * Written as given; pack does not compare fileCount or totalSize with uploadContentList.
     */
    public int fileCount;
    public long totalSize;
    /**
     * Optional; when non-empty, every element must be non-null because pack calls its pack method.
     */
    public UploadContentInfo[] uploadContentList;
    /**
     * Up to 256 characters and free of the strings CommonUtil.containSpecialStrs rejects.
     */
    public String newCatalogName;
    public String parentCatalogID;
    /**
     * Written as a decimal number with no range check, like manualRename.
     */
    public int operation;
    public String path;
    public int manualRename;
    /**
     * Folder path to create, with segments separated by File.separator and at most three levels.
     */
    public String autoCreatePath;

    @Override
    public String toString() {
        return "PcUploadFileRequestInput{" +
                "ownerMSISDN='" + ownerMSISDN + '\'' +
                ", fileCount=" + fileCount +
                ", totalSize=" + totalSize +
                ", uploadContentList=" + Arrays.toString(uploadContentList) +
                ", newCatalogName='" + newCatalogName + '\'' +
                ", parentCatalogID='" + parentCatalogID + '\'' +
                ", operation=" + operation +
                ", path='" + path + '\'' +
                ", manualRename=" + manualRename +
                ", autoCreatePath='" + autoCreatePath + '\'' +
                '}';
    }

    @Override
    public String pack() throws McsException {

        // Validation comes before any output is built, so an invalid field throws McsException and
        // no partial XML is returned.
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<pcUploadFileRequest>");
        // A null ownerMSISDN becomes an empty element, as do newCatalogName and parentCatalogID
        // below.
        sb.append("<ownerMSISDN>").append(ownerMSISDN != null ? ownerMSISDN : "").append("</ownerMSISDN>");
        sb.append("<fileCount>").append(fileCount).append("</fileCount>");
        sb.append("<totalSize>").append(totalSize).append("</totalSize>");

        // When CommonUtil reports the array null or empty, no uploadContentList element is written
        // at all.
        if (!CommonUtil.isObjArrayNullOrEmpty(uploadContentList)) {
            sb.append("<uploadContentList ");
            // The attribute carries the array size; for example, three entries give length="3".
            sb.append("length=").append("\"").append(uploadContentList.length).append("\"").append(">");
            for (UploadContentInfo info : uploadContentList) {
                // Each entry contributes its own XML fragment, so a null entry would throw
                // NullPointerException here.
                sb.append(info.pack());
            }
            sb.append("</uploadContentList>");
        }

        sb.append("<newCatalogName>").append(newCatalogName != null ? CommonUtil.addCDATA(newCatalogName) : "").append("</newCatalogName>");
        sb.append("<parentCatalogID>").append(parentCatalogID != null ? parentCatalogID : "").append("</parentCatalogID>");
        sb.append("<operation>").append(operation).append("</operation>");
        sb.append("<path>").append(path != null ? path : "").append("</path>");
        sb.append("<manualRename>").append(manualRename).append("</manualRename>");

        // For example, an autoCreatePath of a/b yields length="2" followed by String children for
        // a and b.
        if (!CommonUtil.isObjArrayNullOrEmpty(paths)) {
            sb.append("<autoCreatePath ");
            sb.append("length=").append("\"").append(paths.length).append("\"").append(">");
            for (String path : paths) {
                sb.append("<String>").append(CommonUtil.addCDATA(path)).append("</String>");
            }
            sb.append("</autoCreatePath>");
        }

        sb.append("</pcUploadFileRequest>");

        return sb.toString();
    }

    /**
     * Written only by checkInput and read only by pack, so its contents depend on checkInput
     * having run first.
     */
    private String[] paths;

    /**
     * 输入参数校验
     */
    private void checkInput() throws McsException {

        // Limits count String.length characters: ownerMSISDN up to 128, parentCatalogID up to 32;
        // a null value skips its check.
        if (ownerMSISDN != null && !(ownerMSISDN.length() <= 128)) {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
        // A name over 256 characters or containing special strings is rejected.
        if (newCatalogName != null) {
            if (newCatalogName.length() > 256 || CommonUtil.containSpecialStrs(newCatalogName)) {
                throw new McsException(McsError.IllegalInputParam, "newCatalogName is error", 0);
            }
        }
        if (parentCatalogID != null && !(parentCatalogID.length() <= 32)) {
            throw new McsException(McsError.IllegalInputParam, "parentCatalogID is error", 0);
        }

        // A null or empty autoCreatePath skips both the split and the segment checks.
        if (!TextUtils.isEmpty(autoCreatePath)) {
            // On Android the separator is a slash, so a/b/c gives three segments; a leading slash
            // as in /a adds an empty first segment that counts toward the limit.
            paths = autoCreatePath.split(File.separator);
            // At most three levels are allowed: a/b/c passes, while a/b/c/d throws.
            if (paths.length > 3) {
                throw new McsException(McsError.IllegalInputParam, "autoCreatePath is error", 0);
            }
            // Each segment is checked on its own for special strings.
            for (String path : paths) {
                if(CommonUtil.containSpecialStrs(path)) {
                    throw new McsException(McsError.IllegalInputParam, "autoCreatePath is error", 0);
                }
            }
        }
    }

}
