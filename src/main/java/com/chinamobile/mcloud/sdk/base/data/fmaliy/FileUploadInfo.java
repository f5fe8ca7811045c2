/*
 * Holds one file entry of an upload: the content ID, the full file name with its suffix, and the
 * page offset, all as plain strings behind getters and setters, with no validation.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy;

/**
 * FileUploadInfo：云相册文件上传分片信息
 * <p>
 * <br>
 * <li>类型：DTO
 */
public class FileUploadInfo
{
    /**
     * 内容ID
     */
    private String contentID;

    /**
     * 完整的文件名，文件名+文件后缀
     */
    private String fName;

    /**
     * 分页对应文件的偏移页数
     */
    private String pgs;

    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }

    public String getContentID()
    {
        return contentID;
    }

    public void setFName(String fName)
    {
        this.fName = fName;
    }

    public String getFName()
    {
        return fName;
    }

    /**
     * The page offset is kept as a String, so callers must parse it before doing any arithmetic on
     * it.
     */
    public void setPgs(String pgs)
    {
        this.pgs = pgs;
    }

    public String getPgs()
    {
        return pgs;
    }
}
