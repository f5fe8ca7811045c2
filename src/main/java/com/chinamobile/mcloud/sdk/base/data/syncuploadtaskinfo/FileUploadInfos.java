/*
 * Wraps the fileUploadInfo entries of one upload task.
 */
package com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The files of an upload task.
 */
@Root(name = "fileUploadInfos", strict = false)
public class FileUploadInfos {
    /**
     * inline = true means the entries sit directly under fileUploadInfos, with no extra list
     * element.
     */
    @ElementList(name = "fileUploadInfoList", entry = "fileUploadInfo", inline = true, required = false)
    public List<FileUploadInfo> fileUploadInfoList;
}
