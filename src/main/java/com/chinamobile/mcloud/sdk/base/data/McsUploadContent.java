/*
 * Holds the name, size, digest and EXIF data of one content item to upload.
 */
package com.chinamobile.mcloud.sdk.base.data;

public class McsUploadContent {
    public String contentName;
    public long contentSize;
    public String digest;
    public McsExif exif;
}
