/*
 * Carries the fields for a group catalog rename; it has no methods, so callers set each public
 * field directly.
 */
package com.chinamobile.mcloud.sdk.base.data.modifyGroupCatalog;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

/**
 * modifyGroupCatalog (JSON): renames a group catalog.
 */
public class McsModifyGroupCatalogReq {
    public McsAccountInfo accountInfo;
    public String groupID;
    public String path;
    public String modifyCatalogID;
    public String modifyCatalogName;
}
