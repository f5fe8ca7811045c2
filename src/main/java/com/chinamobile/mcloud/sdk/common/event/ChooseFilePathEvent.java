package com.chinamobile.mcloud.sdk.common.event;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;

import java.util.ArrayList;

/**
 * Posted when a target folder has been chosen for an upload.
 */
public class ChooseFilePathEvent {
    /**
     * All fields are set by the poster; nothing here checks them for null.
     */
    public String catalogName;
    public String categoryId;
    public ArrayList<McsCatalogInfo> catalogPathList;
    public String catalogPathIdParam;
}
