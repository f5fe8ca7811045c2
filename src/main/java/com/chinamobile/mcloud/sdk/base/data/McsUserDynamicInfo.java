package com.chinamobile.mcloud.sdk.base.data;

import java.util.List;

/**
 * A share-group activity record: who did what (dynamicType "1": added files) with which files.
 */
public class McsUserDynamicInfo {
    public McsAccountInfo accountInfo;
    public String groupID;
    /**
     * Text; "1" marks added files, which the list then names.
     */
    public String dynamicType;
    public List<McsDynamicContentInfo> userDynamicContentInfoList;
}
