/*
 * Carries one cloud album content item between the SDK and its callers: identity, names, size,
 * type, sharing and audit flags, timestamps, image URLs of several sizes, tags, EXIF data and
 * extra key-value info. Every field except phoneTag is public, so callers may read and write
 * fields directly or use the paired getters and setters, which only store and return values
 * without checks or copies. Objects come either from the all-fields constructor or from the empty
 * constructor followed by setters. Identity in collections rests on contentID alone through equals
 * and hashCode, and realIndex is a transient, local-only ordering slot that Java serialization
 * skips.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * ContentInfo：云相册内容信息
 * <p>
 * <br>
 * <li>类型：DTO
 */
public class ContentInfo implements Serializable
{
    /**
     * Fixed stream version, so serialized data stays readable when fields are added or removed;
     * changing this number makes previously serialized instances fail to read with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5063446487061422314L;

    /**
     * 内容ID
     */
    public String contentID;
    
    /**
     * 内容版本号
     */
    public String version;

    /**
     * 内容名称
     */
    public String contentName;

    /**
     * 内容后缀
     */
    public String contentSuffix;
    
    /**
     * 内容大小，用户上传文件的实际大小，单位：字节
     */
    public Long contentSize;

    /**
     * 内容描述
     */
    public String contentDesc;

    /**
     * 共享状态，“0”：未共享“1”：已共享
     */
    public String isShared;

    /**
     * 内容类型：0：图片，1：视频，2：音频
     */
    public Integer contentType;

    /**
     * 内容来源
     */
    public Integer contentOrigin ;

    /**
     * 修改时间
     */
    public String updateTime;

    /**
     *评论数量
     */
    public Integer commentCount;

    /**
     * 缩略图URL
     */
    public String thumbnailURL;

    /**
     * 大缩略图URL
     */
    public String bigthumbnailURL;

    /**
     * 展示图URL（原图）
     */
    public String presentURL;

    /**
     * 展示图URL（大图）
     */
    public String presentLURL;

    /**
     * 展示图URL（标清）
     */
    public String presentHURL;

    /**
     * 内容标签列表
     */
    public List<String> contentTAGList;

    /**
     * 分享目标个数
     */
    public Integer shareDoneeCount;

    /**
     * 是否涉及敏感信息,0：没有问题，1：图片涉及敏感信息
     */
    public Integer safestate;

    /**
     * 是否转移中的内容，0:非转移中内容，1:转移中内容
     */
    public Integer transferstate;

    /**
     * 是否是重点内容
     */
    public Integer isFocusContent;

    /**
     * 内容修改分享时间
     */
    public String updateShareTime;

    /**
     * 内容上传时间
     */
    public String uploadTime;

    /**
     * 终端相册显示控制字段
     */
    public Integer ETagOprType;

    /**
     * 类型 0：共享，
     * 1：私有
     */
    public Integer openType;

    /**
     * 审计状况，“0”：默认状态
     * “1”：审核通过
     * “2”：审核不通过
     */
    public Integer auditResult;

    /**
     * 父节点ID
     */
    public String parentCatalogId;

    /**
     * 渠道ID，表示内容上传来自哪个渠道
     */
    public String channel;

    /**
     * 相册地理位置状态
     */
    public String geoLocFlag;

    /**
     * 摘要数据
     */
    public String digest;
    
    /**
     * 文件版本号
     */
    public Long fileVersion ;
    
    /**
     * Left null unless set, like every wrapper field here; code that unboxes it to a primitive
     * long must check for null first.
     */
    public Long fileEtag ;
    
    /**
     * 附加的属性信息
     */
    public Map<String , String> extInfo;

    /**
     * 中等宽度的缩略图
     */
    public String midthumbnailURL;

    /**
     * 本地标识
     */
    private String phoneTag;
    
    /**
     * 所属者
     */
    public String owner;

    /**
     * 修改者
     */
    public String modifier;

    /**
     * 共享类型
     */
    public Integer shareType;
    
    /**
     * Exif resolves from this package, since no import names it. It is a non-transient field of a
     * Serializable class, so a non-null value must have a Serializable runtime class, or writing a
     * ContentInfo throws NotSerializableException.
     */
    public Exif exif;

    public String sign;

    /**
     * 删除标记
     */
    public Integer tombstoned;

    /**
     * contentId代理ID
     */
    public String proxyID;

    /**
     * moved，其标识为0:未移动，1:移动，
     */
    public Integer moved;

    /**
     * Kept as a String like the other time fields, so its format is whatever the producer
     * supplied, and nothing in this class parses or compares it.
     */
    public String createTime;

    /**
     * 关于相同数据第几个排列
     */
    public transient Integer realIndex;

    /**
     * Assigns each argument to the field of the same name, in an order unlike the field
     * declarations. With dozens of positional String, Integer and Long parameters, swapping two
     * arguments of the same type still compiles, so match arguments by name when calling.
     * realIndex is not a parameter and stays null. The list, the map and the Exif are stored as
     * the same references that were passed in.
     */
    public ContentInfo(String phoneTag , Integer moved, String midthumbnailURL, String owner, String modifier, Integer shareType, Map<String, String> extInfo, Exif exif, String sign, String contentID, String contentName, String contentSuffix, Long contentSize, String contentDesc, String isShared, Integer contentType, Integer contentOrigin, String updateTime, Integer commentCount, String thumbnailURL, String bigthumbnailURL, String presentURL, String presentLURL, String presentHURL, List<String> contentTAGList, Integer shareDoneeCount, Integer safestate, Integer transferstate, Integer isFocusContent, String updateShareTime, String uploadTime, Integer eTagOprType, Integer openType, Integer auditResult, String parentCatalogId, String channel, String geoLocFlag, String digest, String version, Long fileEtag, Long fileVersion, Integer tombstoned, String proxyID, String createTime) {
        this.phoneTag= phoneTag;
        this.moved = moved;
        this.midthumbnailURL = midthumbnailURL;
        this.owner = owner;
        this.modifier = modifier;
        this.shareType = shareType;
        this.extInfo = extInfo;
        this.exif = exif;
        this.sign = sign;
        this.contentID = contentID;
        this.contentName = contentName;
        this.contentSuffix = contentSuffix;
        this.contentSize = contentSize;
        this.contentDesc = contentDesc;
        this.isShared = isShared;
        this.contentType = contentType;
        this.contentOrigin = contentOrigin;
        this.updateTime = updateTime;
        this.commentCount = commentCount;
        this.thumbnailURL = thumbnailURL;
        this.bigthumbnailURL = bigthumbnailURL;
        this.presentURL = presentURL;
        this.presentLURL = presentLURL;
        this.presentHURL = presentHURL;
        this.contentTAGList = contentTAGList;
        this.shareDoneeCount = shareDoneeCount;
        this.safestate = safestate;
        this.transferstate = transferstate;
        this.isFocusContent = isFocusContent;
        this.updateShareTime = updateShareTime;
        this.uploadTime = uploadTime;
        // The parameter eTagOprType differs from the field ETagOprType only by the case of its
        // first letter, so the bare name on the left already refers to the field and needs no
        // this.
        ETagOprType = eTagOprType;
        this.openType = openType;
        this.auditResult = auditResult;
        this.parentCatalogId = parentCatalogId;
        this.channel = channel;
        this.geoLocFlag = geoLocFlag;
        this.digest = digest;
        this.version = version;
        this.fileEtag = fileEtag;
        this.fileVersion = fileVersion;
        this.tombstoned = tombstoned;
        this.proxyID = proxyID;
        this.createTime = createTime;
    }

    /**
     * Leaves every field null, including the wrapper numbers and realIndex, for building objects
     * through setters or direct field writes; getRealIndex must not be called until setRealIndex
     * has run.
     */
    public ContentInfo()
    {
    }

    /**
     * The accessors from here on only read or write their matching field, and none of them
     * validates, copies or converts, so a value written straight to a public field is exactly what
     * its getter returns.
     */
    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public Long getContentSize() {
        return contentSize;
    }

    public void setContentSize(Long contentSize) {
        this.contentSize = contentSize;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public String getIsShared() {
        return isShared;
    }

    public void setIsShared(String isShared) {
        this.isShared = isShared;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Integer getContentOrigin() {
        return contentOrigin;
    }

    public void setContentOrigin(Integer contentOrigin) {
        this.contentOrigin = contentOrigin;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getBigthumbnailURL() {
        return bigthumbnailURL;
    }

    public void setBigthumbnailURL(String bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     * Serialization writes the list too, so its runtime class must be Serializable.
     */
    public List<String> getContentTAGList() {
        return contentTAGList;
    }

    public void setContentTAGList(List<String> contentTAGList) {
        this.contentTAGList = contentTAGList;
    }

    public Integer getShareDoneeCount() {
        return shareDoneeCount;
    }

    public void setShareDoneeCount(Integer shareDoneeCount) {
        this.shareDoneeCount = shareDoneeCount;
    }

    public Integer getSafestate() {
        return safestate;
    }

    public void setSafestate(Integer safestate) {
        this.safestate = safestate;
    }

    public Integer getTransferstate() {
        return transferstate;
    }

    public void setTransferstate(Integer transferstate) {
        this.transferstate = transferstate;
    }

    public Integer getIsFocusContent() {
        return isFocusContent;
    }

    public void setIsFocusContent(Integer isFocusContent) {
        this.isFocusContent = isFocusContent;
    }

    public String getUpdateShareTime() {
        return updateShareTime;
    }

    public void setUpdateShareTime(String updateShareTime) {
        this.updateShareTime = updateShareTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public Integer getETagOprType() {
        return ETagOprType;
    }

    public void setETagOprType(Integer eTagOprType) {
        ETagOprType = eTagOprType;
    }

    public Integer getOpenType() {
        return openType;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public Integer getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(Integer auditResult) {
        this.auditResult = auditResult;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGeoLocFlag() {
        return geoLocFlag;
    }

    public void setGeoLocFlag(String geoLocFlag) {
        this.geoLocFlag = geoLocFlag;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getFileEtag() {
        return fileEtag;
    }

    public void setFileEtag(Long fileEtag) {
        this.fileEtag = fileEtag;
    }

    public Long getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(Long fileVersion) {
        this.fileVersion = fileVersion;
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

    public String getMidthumbnailURL() {
        return midthumbnailURL;
    }

    public void setMidthumbnailURL(String midthumbnailURL) {
        this.midthumbnailURL = midthumbnailURL;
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

    public Integer getShareType() {
        return shareType;
    }

    public void setShareType(Integer shareType) {
        this.shareType = shareType;
    }

    /**
     * Like the tag list, the map reference is shared with the caller, and it must have a
     * Serializable runtime class for this object to serialize.
     */
    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public Exif getExif() {
        return exif;
    }

    public void setExif(Exif exif) {
        this.exif = exif;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns int while the field is an Integer, so the value is unboxed. setRealIndex must run
     * first: after either constructor, or after deserialization (the field is transient),
     * realIndex is null and this call throws NullPointerException.
     */
    public int getRealIndex() {
        return realIndex;
    }

    /**
     * The int argument is boxed into the Integer field. Because realIndex is transient, the value
     * lives only in this in-memory object and is lost when the object is serialized and read back.
     */
    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }
    
    /**
     * Two ContentInfo objects are equal when their contentID strings are equal, whatever the other
     * fields hold. A null contentID on this object throws NullPointerException. hashCode is derived
     * from contentID alone, so hash-based collections see two equal instances as the same key.
     */
    @Override
    public boolean equals(Object obj) {
        // Only another ContentInfo takes the contentID path, and fields such as version or
        // updateTime never affect the result, so two snapshots of the same item at different
        // versions compare equal.
        if (obj instanceof ContentInfo){
            ContentInfo contentInfo = (ContentInfo) obj;
            return  contentID.equals(contentInfo.contentID);
        }
        // For any other type, and for null, this falls back to Object.equals, which compares
        // references and so returns false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Equal contentIDs give equal hashes, matching equals, and a null contentID maps to 0
        // instead of throwing, so such an object can still be hashed.
        return contentID == null ? 0 : contentID.hashCode();
    }


    /**
     * phoneTag is the only private field, so these accessors and the full constructor are the only
     * ways to reach it; it cannot be accessed directly the way the public fields can.
     */
    public String getPhoneTag() {
        return phoneTag;
    }

    public void setPhoneTag(String phoneTag) {
        this.phoneTag = phoneTag;
    }
}
