/*
 * Plain fields for a paged listing of a group catalog; callers set them before sending.
 */
package com.chinamobile.mcloud.sdk.base.data.queryGroupContentList;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

/**
 * queryGroupContentList (JSON): a page (startNumber..endNumber) of a group catalog.
 */
public class McsQueryGroupContentListReq {
    public McsAccountInfo accountInfo;
    public String groupID;
    public String catalogID;
    /**
     * The numeric fields are primitives, so any left unset go out as 0.
     */
    public long catalogType;
    public long contentSortType;
    public long sortDirection;
    public long startNumber;
    public long endNumber;
    public long filterType;
    public String path;
}
