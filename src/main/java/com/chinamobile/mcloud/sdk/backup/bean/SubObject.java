/*
 * Serializable holder for one subscribed file, with public fields set directly by callers. The
 * fixed serialVersionUID keeps stored forms readable while the fields stay compatible.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import java.io.Serializable;

public class SubObject implements Serializable {
    private static final long serialVersionUID = -6681447669918383444L;
    public String objectPath;
    public int objectType;
    public String fileId; //会话丛item 中contentID
    public String fileName;//会话丛item 中itemName
    public String filePath;
    public String time;//item中subTime
    public String thumbnailURL;
    public String bigThumbnailURL;
    public int fileType;
}
