package com.chinamobile.mcloud.sdk.common.data;

import java.util.List;

/**
 * The family file tab's list and the long-pressed row, cached for the family file list's
 * selection mode.
 */
public class FamilyFileSelectedContentParam {
    public List<CloudSdkFamilyFileInfoModel> dataList;
    /**
     * Filled in by the caller that caches the list; nothing here checks the fields.
     */
    public int index;
    public int selectedPosition;
    public String currentFullPath;
    public boolean isCancelFinish;
}
