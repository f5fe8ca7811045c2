/*
 * Holds one cloud album's data: identifiers, theme and theme date, times, item count, cover
 * content list, path and name. It also carries client-side state in the form of a selection flag,
 * a cover-load marker and three URL slots. Every method is a plain getter or setter with no
 * checks. Defaults differ by field: the three URLs start as empty strings, selected starts as
 * false, hasLoadCover and contentNum start as 0, and every object field starts as null.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so any field change alters the computed one and breaks older
 * serialized copies. The client-state fields are not transient, so they travel with serialized
 * objects too.
 */
public class CloudPhoto implements Serializable {

    private CommonAccountInfo commonAccountInfo;

    private String cloudID;

    /**
     * Boxed Integer that starts as null, unlike the primitive contentNum, so unboxing an unset
     * theme throws NullPointerException.
     */
    private Integer theme;

    private String themeDate;
    /**
     * 影集的创建时间
     */
    private String createTime;
    /**
     * 影集的最后修改时间
     */
    private String lastUpdateTime;
    /**
     * 影集中资源数量
     */
    private int contentNum;
    /**
     * 影集封面
     */
    private List<CloudContent> photoCoverList;

    private String photoID;
    /**
     * 影集的路径
     */
    private String path;

    private String photoName;

    private boolean selected = false;

    /**
     * An int marker that starts at 0, and this class only stores and returns it. Any meaning given
     * to other values is set by the code that calls setHasLoadCover.
     */
    private int hasLoadCover = 0;

    //在代码中判断用户选中的影集所带有的url
    private String firstURL = "";
    /**
     * With an empty-string default, the getter returns an empty string until a value is set,
     * though a setter can still store null.
     */
    private String secondURL = "";
    private String thirdURL = "";

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public Integer getTheme() {
        return theme;
    }

    public void setTheme(Integer theme) {
        this.theme = theme;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    /**
     * Returns the stored list itself rather than a copy, so any change a caller makes to it also
     * shows in this object.
     */
    public List<CloudContent> getPhotoCoverList() {
        return photoCoverList;
    }

    public void setPhotoCoverList(List<CloudContent> photoCoverList) {
        this.photoCoverList = photoCoverList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFirstURL() {
        return firstURL;
    }

    public void setFirstURL(String firstURL) {
        this.firstURL = firstURL;
    }

    public String getSecondURL() {
        return secondURL;
    }

    public void setSecondURL(String secondURL) {
        this.secondURL = secondURL;
    }

    public String getThirdURL() {
        return thirdURL;
    }

    public void setThirdURL(String thirdURL) {
        this.thirdURL = thirdURL;
    }

    public int getHasLoadCover() {
        return hasLoadCover;
    }

    public void setHasLoadCover(int hasLoadCover) {
        this.hasLoadCover = hasLoadCover;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}
