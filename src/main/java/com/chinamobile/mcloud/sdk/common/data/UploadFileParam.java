package com.chinamobile.mcloud.sdk.common.data;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The upload target handed to the upload screens in the extra "INTENT_PARAM_CLASS".
 * cloudType: 0 personal cloud, 1 share group, 2 family cloud.
 */
public class UploadFileParam implements Serializable {
    public int cloudType;
    public String catalogId;
    public String catalogName;
    /**
     * Declared as ArrayList, not List, so that the whole Serializable param can be put into an
     * intent extra.
     */
    public ArrayList<McsCatalogInfo> catalogPathList;
    public String fullCatalogIdPath;
    public String groupId;
    public String groupName;
    public String nickName;
    public String cloudId;
    public String photoId;
}
