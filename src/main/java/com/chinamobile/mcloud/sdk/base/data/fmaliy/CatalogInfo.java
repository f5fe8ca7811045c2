/*
 * Carries the fields of one catalog entry as plain properties, each with a getter and setter and
 * no other logic or validation. Most numeric and flag fields are boxed Integer, Long or Boolean,
 * so an entry built without them holds null rather than zero or false. Besides directory metadata,
 * the class also holds album-style fields (photo name, cover URL and ID, and a count) plus a sign
 * string, and nothing here ties these groups together.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and previously serialized instances then fail to deserialize
 * with InvalidClassException.
 */
public class CatalogInfo implements Serializable {

    private String catalogID;   // 目录 ID

    private String catalogName; // 目录名称

    private Integer catalogType;    // 目录类型

    private String createTime;  // 创建时间

    private String updateTime;

    /**
     * The accessors are named getShared and setShared, not after the field. Bean-based mappers
     * therefore see a property named shared, while field-based mappers see isShared, and renaming
     * either side can change which name is read.
     */
    private Boolean isShared;   // 是否被共享

    /**
     * This field is public, unlike the others, so it can be read or replaced directly as well as
     * through getCatalogLevel and setCatalogLevel, and both routes touch the same value.
     */
    public Integer catalogLevel;// 目录层级

    private Integer shareDoneeCount;    // 共享人数

    private Integer eTagOprType;//eTag操作类型

    private Integer openType;

    private String parentCatalogId;

    /**
     * Boxed Long, so assigning an unset value from getDirEtag to a primitive long throws
     * NullPointerException.
     */
    private Long dirEtag;

    private Integer tombstoned;

    private String proxyID;

    private Integer moved;

    private Integer isFixedDir;

    private Integer isSynced;

    private String owner;


    private String modifier;

    private String path;

    private Integer shareType;

    private Integer softLink;

    /**
     * The five extension strings are stored and returned as given, and this class assigns them no
     * meaning.
     */
    private String extProp1;
    private String extProp2;
    private String extProp3;
    private String extProp4;
    private String extProp5;

    /**
     * Java serialization of this object also serializes this field, so serialization only succeeds
     * if the runtime object here is serializable or null.
     */
    private CommonAccountInfo commonAccountInfo;
    /**
     * 影集名称
     */
    private String photoName;
    /**
     * 影集封面
     */
    private String photoCoverURL;
    /**
     * 总条数
     */
    private String photoNumberCount;
    /**
     * 影集封面URL的ID
     */
    private String photoCoverID;

    private String sign;

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns a Boolean that is null until set, so using it directly in an if condition throws
     * NullPointerException when no value was stored.
     */
    public Boolean getShared() {
        return isShared;
    }

    public void setShared(Boolean shared) {
        isShared = shared;
    }

    public Integer getCatalogLevel() {
        return catalogLevel;
    }

    public void setCatalogLevel(Integer catalogLevel) {
        this.catalogLevel = catalogLevel;
    }

    public Integer getShareDoneeCount() {
        return shareDoneeCount;
    }

    public void setShareDoneeCount(Integer shareDoneeCount) {
        this.shareDoneeCount = shareDoneeCount;
    }

    public Integer geteTagOprType() {
        return eTagOprType;
    }

    public void seteTagOprType(Integer eTagOprType) {
        this.eTagOprType = eTagOprType;
    }

    public Integer getOpenType() {
        return openType;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public Long getDirEtag() {
        return dirEtag;
    }

    public void setDirEtag(Long dirEtag) {
        this.dirEtag = dirEtag;
    }

    public Integer getTombstoned() {
        return tombstoned;
    }

    public void setTombstoned(Integer tombstoned) {
        this.tombstoned = tombstoned;
    }

    public String getProxyID() {
        return proxyID;
    }

    public void setProxyID(String proxyID) {
        this.proxyID = proxyID;
    }

    public Integer getMoved() {
        return moved;
    }

    public void setMoved(Integer moved) {
        this.moved = moved;
    }

    public Integer getIsFixedDir() {
        return isFixedDir;
    }

    public void setIsFixedDir(Integer isFixedDir) {
        this.isFixedDir = isFixedDir;
    }

    public Integer getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getShareType() {
        return shareType;
    }

    public void setShareType(Integer shareType) {
        this.shareType = shareType;
    }

    public Integer getSoftLink() {
        return softLink;
    }

    public void setSoftLink(Integer softLink) {
        this.softLink = softLink;
    }

    public String getExtProp1() {
        return extProp1;
    }

    public void setExtProp1(String extProp1) {
        this.extProp1 = extProp1;
    }

    public String getExtProp2() {
        return extProp2;
    }

    public void setExtProp2(String extProp2) {
        this.extProp2 = extProp2;
    }

    public String getExtProp3() {
        return extProp3;
    }

    public void setExtProp3(String extProp3) {
        this.extProp3 = extProp3;
    }

    public String getExtProp4() {
        return extProp4;
    }

    public void setExtProp4(String extProp4) {
        this.extProp4 = extProp4;
    }

    public String getExtProp5() {
        return extProp5;
    }

    public void setExtProp5(String extProp5) {
        this.extProp5 = extProp5;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    /**
     * Returns the count as text, not as a number, so callers must parse it, and Integer.parseInt
     * throws NumberFormatException on null or non-numeric values.
     */
    public String getPhotoNumberCount() {
        return photoNumberCount;
    }

    public void setPhotoNumberCount(String photoNumberCount) {
        this.photoNumberCount = photoNumberCount;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
