/*
 * A plain holder with no methods; callers fill every public field before the group file rename is
 * sent.
 */
package com.chinamobile.mcloud.sdk.base.data.modifyGroupContent;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

/**
 * modifyGroupContent (JSON): renames a group file.
 */
public class McsModifyGroupContentReq {
    public McsAccountInfo accountInfo;
    public String groupID;
    public String path;
    public String contentID;
    public String contentName;
}
