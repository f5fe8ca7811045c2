/*
 * Contact group holding a name, a focus flag and a list of raw contact ids, plus constants for the
 * reserved group ids, the built-in group names and account name and type pairs. The group id comes
 * from the parent class, and GroupList looks groups up by it and filters out the built-in names.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.ArrayList;
import java.util.List;

public class GroupKind extends GroupMembershipKind {
    /**
     * Reserved ids for the built-in all, common and ungrouped groups, matching the text constants
     * below.
     */
    public static final int ALL_GROUP_ID = 0;
    public static final long COMMON_GROUP_ID = -2L;
    public static final String GROUP_ALL_TEXT = "全部";
    public static final String GROUP_COMMON_TEXT = "常用联系人";
    public static final String GROUP_NO_TEXT = "未分组";
    public static final String HTC = "HTC";
    public static final String HTC_ACCOUNT_NAME = "pcsc";
    public static final String HTC_ACCOUNT_TYPE = "com.htc.android.pcsc";
    public static final String LG = "LG";
    public static final String LG_ACCOUNT_NAME = "LG PC Suite";
    public static final String LG_ACCOUNT_TYPE = "com.mobileleader.sync";
    public static final int NO_GROUP_ID = -1;
    private String name;
    /**
     * Final and created here, so the list is never null. getContactRawIdList hands out this same
     * list, so a caller who adds to the returned list changes this group.
     */
    private final List<Integer> rawContactIdList = new ArrayList();
    private boolean isFocuse = false;

    public List<Integer> getContactRawIdList() {
        return rawContactIdList;
    }

    /**
     * Number of ids held, zero for a new group.
     */
    public int getCount() {
        if (null != rawContactIdList)
            return rawContactIdList.size();
        return 0;
    }

    public String getName() {
        return name;
    }

    public boolean isFocuse() {
        return isFocuse;
    }

    public void setFocuse(boolean isFucuse) {
        isFocuse = isFucuse;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Appends rather than replaces: calls with [1, 2] and then [3] leave [1, 2, 3]. A null
     * argument makes addAll throw NullPointerException.
     */
    public void setRawContactIdList(List<Integer> rawContactIdList) {
        this.rawContactIdList.addAll(rawContactIdList);
    }
}
