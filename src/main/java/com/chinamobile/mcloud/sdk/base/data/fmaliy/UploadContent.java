package com.chinamobile.mcloud.sdk.base.data.fmaliy;

/**
 * A file to upload into a family cloud: name, size, digest, description and picture facts.
 */
public class UploadContent {
    public String contentName;
    /**
     * A long, so sizes above Integer.MAX_VALUE still fit without overflow.
     */
    public long contentSize;
    public String digest;
    public String contentDesc;
    public String shottime;
    public String localSaveTime;
    public String latitude;
    public String longitude;
}
