/*
 * Plain data holder that pairs a user ID with a total count and a sort type; the no-argument
 * constructor leaves the ID null and both numbers at 0, and each field has a getter and a setter.
 */
package com.chinamobile.mcloud.sdk.family.cache;

public class UsertPhotoSetItem {
    private String userID;
    private int totalCount;
    private int sortType;

    public UsertPhotoSetItem() {
    }

    public UsertPhotoSetItem(String userID, int totalCount, int sortType) {
        this.userID = userID;
        this.totalCount = totalCount;
        this.sortType = sortType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
