/*
 * Holds one cloud file or folder entry for lists and transfers: identifiers, paths, timestamps,
 * thumbnails, sharing, role and transfer flags, mostly behind plain getters and setters. Identity
 * rests only on fileID. equals and hashCode use it, and the placeholder entry for creating a
 * folder is marked by giving it a reserved value. A few accessors add logic: getDownloadPath falls
 * back from a temporary file, setSelected is gated by the editable flag, and contentType2String
 * turns contentType into a 16-character flag string. Static factories build fixed root, photo,
 * video and safe-box catalog entries.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.filemanager;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.LocalConfigUtil;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.io.Serializable;

/**
 * Every field is a primitive, a String or an int array, so the whole object can go through Java
 * serialization.
 */
public class CloudFileInfoModel implements Serializable {
	

	/**
	 * A fixed value, so Java serialization does not reject a stream only because the computed
	 * class fingerprint changed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * POINT_SHARETYPE and the two PUBLIC_SHARETYPE constants carry the values 2, 5 and 6 from the
	 * code list documented on shareType.
	 */
	public final static int FILE_SYSTEM = 1;		// 文件结构
	
	public final static int POINT_SHARETYPE = 2;	//指定某人分享
	
	public final static int PUBLIC_SHARETYPE_5 = 5;//彩云公开分享
	
	public final static int PUBLIC_SHARETYPE_6 = 6;	//外链分享

	/**
	 * WRITE_ROLE and READ_ROLE match the values 1 and 2 documented on role, where 0 is the
	 * default.
	 */
	public final static int WRITE_ROLE = 1; // 读写

	public final static int READ_ROLE = 2; // 只读

	public final static int TRANSFERSATE_OK = 3;

	/**
	 * A reserved fileID for the placeholder entry that creates a new folder. Because equals
	 * compares fileID, all such placeholders are equal to one another.
	 */
	private final static String CREATE_NEW_FOLDER_ITEM_ID = "0";
	
	/**
	 * Package-private, like several fields below, so classes in this package can read or write it
	 * without the accessors.
	 */
	String parentCatalogID;	//父目录
	
	private String fullPath;//fullPath Catalog绝对路径

	/**
	 * Drives equals and hashCode, so changing it while the model sits in a hash-based collection
	 * leaves it stored under its old hash.
	 */
	String fileID; // 要插入表中的文件id
	
	String name;// 文件名

	long updateTime;// 文件更新时间
	
	long uploadTime;// 文件上传时间
	
	long shareTime;// 文件分享时间

	long size; // 文件大小

	String bigThumbnailURL; // 大缩略图

	String createTime; // 照片创建时间

	String thumbnailURL; // 小缩略图

	String digest; // 文件md5

	String localPath; // 本地文件名全路径

	/**
	 * Despite its name, true means folder: isFolder and setIsFolder read and write this flag.
	 */
	boolean isFileFlag; // 是否目录

	int totalNum; // 目录下的文件总数

	long etag; // 修改之后局的当前时间戳

	boolean etagChangeFlag; // 当前时间戳是否修改

	String keyWords; // 首字母（用于字母排序）

	boolean isRecShare = false; // 是否为收到的分享

	int contentType; // 文件结构类型

	int fixedDir; // 文件结构类 型

	boolean isShared; // 是否已被分享

	private int state; // 下载状态

	public boolean isAllowCellular; // 是否允许移动网络下载

	private boolean isSelected; // 是否被选中

	private boolean isGetFileByType; // ContentShareType为Docs 和 zip 取byCatalog（保存结构，默认传）

	private String idPath;// 带ID的fullpath（分享时使用）

	private String sharer;// 分享人（分享时使用）

	private String groupId;
	/**
	 * Starts true, so setSelected can select the entry until setEditable(false) is called.
	 */
	private boolean isEditable = true; // 是否可编辑

	/**
	 * setPos keeps the caller's array and getPos returns that same array, so a change made on
	 * either side is seen by both.
	 */
	private int[] pos; // 当前视频在目录下的位置0/n
	
	private int sortBy; //排序方式
	private int totalCountBySelect;//当前条件下的视频数量

	private boolean isLast;

	private boolean isFirst;


	// 彩云照片接口需要的参数
	private String searchRootId;
	public String getFullParentCatalogPath() {
		return fullParentCatalogPath;
	}

	public void setFullParentCatalogPath(String fullParentCatalogPath) {
		this.fullParentCatalogPath = fullParentCatalogPath;
	}

	private String searchDate;
	private boolean isSimpleSearch;
	private String lastUpdateFolderName;
	
	public int[] getPos() {
		return pos;
	}

	public void setPos(int[] pos) {
		this.pos = pos;
	}

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getTotalCountBySelect(){
		return totalCountBySelect;
	}
	public void setTotalCountBySelect(int totalCountBySelect){
		this.totalCountBySelect = totalCountBySelect;
	}
	public int getSortBy(){
		return sortBy;
	}
	public void setSortBy(int sortBy){
		this.sortBy = sortBy;
	}
	
	 public int getTimeSortingNumber() {
	        return timeSortingNumber;
	    }

	    public void setTimeSortingNumber(int timeSortingNumber) {
	        this.timeSortingNumber = timeSortingNumber;
	    }

	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}
	
	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public String getSearchRootId() {
		return searchRootId;
	}

	public void setSearchRootId(String searchRootId) {
		this.searchRootId = searchRootId;
	}

	public String getSearchDate() {
		return searchDate;
	}

	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}

	public boolean isSimpleSearch() {
		return isSimpleSearch;
	}

	public void setSimpleSearch(boolean isSimpleSearch) {
		this.isSimpleSearch = isSimpleSearch;
	}

	private int ShareLevel;// 分享等级 表面账号的视频是否已经被删除
	 
	private String descrition;// 描述
	private boolean isShareHaveChildFile;// 目录是否有子文件,省去网络请求
	/**
	 * Public, so callers can set it directly as well as through setTimeSortingNumber.
	 */
	public int timeSortingNumber = 0; // 0为普通条目,非0为时间头

	private String uploadPath;// 上传路径
	
	public int getSafeState() {
		return safeState;
	}

	public void setSafeState(int safeState) {
		this.safeState = safeState;
	}
	/**
	 * @return the suffixUrl
	 */
	public String getSuffixUrl() {
		return suffixUrl;
	}

	/**
	 * @param suffixUrl the suffixUrl to set
	 */
	public void setSuffixUrl(String suffixUrl) {
		this.suffixUrl = suffixUrl;
	}

	private String suffixUrl;
	
	private int safeState;// 0:默认值，是一切文件状态  1:文件拷贝及移动中 2: 文件拷贝及移动失败
	



	/**
	 * @return the ShareLevel
	 */
	public int getShareLevel() {
		return ShareLevel;
	}

	/**
	 * @param ShareLevel the ShareLevel to set
	 */
	public void setShareLevel(int ShareLevel) {
		this.ShareLevel = ShareLevel;
	}

	/**
	 * @return the descrition
	 */
	public String getDescrition() {
		return descrition;
	}

	/**
	 * @param descrition
	 *            the descrition to set
	 */
	public void setDescrition(String descrition) {
		this.descrition = descrition;
	}

	/**
	 * @return the isShareHaveChildFile
	 */
	public boolean isShareHaveChildFile() {
		return isShareHaveChildFile;
	}

	/**
	 * getDownloadPath returns this only when a file exists at this path.
	 */
	private String tempDownloadPath;

	private String fullParentCatalogPath;
	
	public int getSubflag() {
		return subflag;
	}

	public void setSubflag(int subflag) {
		this.subflag = subflag;
	}

	/**
	 * 0 全量 1 收藏条目 2 标签条目
	 * 
	 * @return the itemType
	 */
	public int getItemType() {
		return itemType;
	}

	/**
	 * @param itemType
	 *            the itemType to set
	 */
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * @return the recommflag
	 */
	public int getRecommflag() {
		return recommflag;
	}

	/**
	 * @param recommflag
	 *            the recommflag to set
	 */
	public void setRecommflag(int recommflag) {
		this.recommflag = recommflag;
	}

	/**
	 * @param isShareHaveChildFile
	 *            the isShareHaveChildFile to set
	 */
	public void setShareHaveChildFile(boolean isShareHaveChildFile) {
		this.isShareHaveChildFile = isShareHaveChildFile;
	}

	private int moved;// 是否移动

	

	private int transferstate;// 转码状态

	private int subflag;// 媒体类型

	private String presentHURL;// 转码视频URL（高）

	private String presentLURL;// 转码视频URL（低）

	private String presentURL;// 转码视频URL

	int itemType;// 视频分类标识,0为全量视频(不含分享),1为收藏视频(不含分享),2为标签视频

	private int recommflag;

	private int role;// 0:默认，1:读写 b、2:只读

	private boolean isReaded; // 分享是否已读

	private boolean isSafeBox;// 是否为保险箱文件夹

	private boolean isFromTimeline; // 是否从时间轴跳转到视频播放

	private String fullIdPath;
	
	String fullPathName;

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	int shareType; // 分享类型：1:邮箱分享;2:指定分享;5:彩云公开分享;6:外链分享

	public boolean isFromTimeline() {
		return isFromTimeline;
	}

	public void setFromTimeline(boolean isFromTimeline) {
		this.isFromTimeline = isFromTimeline;
	}

	/**
	 * Returns tempDownloadPath only when FileUtil.isFileExist reports the temporary file present
	 * and isTemp is true; otherwise it returns downloadPath, which stays null until set. The
	 * existence check is evaluated first, so the file system is queried even when isTemp is false.
	 * Example: with isTemp true and the temporary file deleted, the result is downloadPath.
	 */
	public String getDownloadPath(boolean isTemp) {
		if (FileUtil.isFileExist(tempDownloadPath) && isTemp) {
			return tempDownloadPath;
		} else {
			return downloadPath;
		}
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	/**
	 * The fallback that getDownloadPath returns whenever the temporary path is not used.
	 */
	private String downloadPath;// 本地下载路径,目录结构默认为从根目录开始,根目录下的直接为child,默认保存结构(自动下载等)

	/**
	 * Despite the parameter name, this sets tempDownloadPath and leaves downloadPath unchanged.
	 */
	public void setTempDownloadPath(String downloadPath) {
		this.tempDownloadPath = downloadPath;
	}

	public String getTempDownloadPath() {
		return tempDownloadPath;
	}

	public String getUploadPath() {
		return uploadPath;
	}

	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}

	public int getMoved() {
		return moved;
	}

	public void setMoved(int moved) {
		this.moved = moved;
	}

	private int tombstoned;// 是否在回收站

	public int getTombstoned() {
		return tombstoned;
	}

	public void setTombstoned(int tombstoned) {
		this.tombstoned = tombstoned;
	}

	/**
	 * @return the sharer
	 */
	public String getSharer() {
		return sharer;
	}

	/**
	 * @param sharer
	 *            the sharer to set
	 */
	public void setSharer(String sharer) {
		this.sharer = sharer;
	}

	/**
	 * @return the shareTo
	 */
	public String getShareTo() {
		return shareTo;
	}

	/**
	 * @param shareTo
	 *            the shareTo to set
	 */
	public void setShareTo(String shareTo) {
		this.shareTo = shareTo;
	}

	private String shareTo;// 分享给某人（分享时使用）

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getModifierNickName() {
		return modifierNickName;
	}

	public void setModifierNickName(String modifierNickName) {
		this.modifierNickName = modifierNickName;
	}

	private String modifier;// 作者
	private String modifierNickName;// 作者昵称

	/**
	 * @return the idPath
	 */
	public String getIdPath() {
		return idPath;
	}

	/**
	 * @param idPath
	 *            the idPath to set
	 */
	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}

	public boolean isRecShare() {
		return isRecShare;
	}

	public void setRecShare(boolean isRecShare) {
		this.isRecShare = isRecShare;
	}

	/**
	 * @return the isSendShare
	 */
	public boolean isSentShare() {
		return isSentShare;
	}

	/**
	 * @param isSendShare
	 *            the isSendShare to set
	 */
	public void setSentShare(Boolean isSendShare) {
		this.isSentShare = isSendShare;
	}

	private boolean isSentShare = false; // 是否为发出的分享

	/**
	 * @return the isGetFileByType
	 */
	public boolean isGetFileByType() {
		return isGetFileByType;
	}

	/**
	 * @param isGetFileByType
	 *            the isGetFileByType to set
	 */
	public void setGetFileByType(boolean isGetFileByType) {
		this.isGetFileByType = isGetFileByType;
	}

	public String getParentCatalogID() {
		return parentCatalogID;
	}
	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public void setParentCatalogID(String parentCatalogID) {
		this.parentCatalogID = parentCatalogID;
	}

	public String getFullPath() {// fullPath Catalog绝对路径
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Despite the parameter name, this sets uploadTime and leaves updateTime unchanged.
	 */
	public void setUploadTime(long updateTime) {
		this.uploadTime = updateTime;
	}

	public long getUploadTime() {
		return uploadTime;
	}

	public void setShareTime(long shareTime) {
		this.shareTime = shareTime;
	}

	public long getShareTime() {
		return shareTime;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getBigThumbnailURL() {
		return bigThumbnailURL;
	}

	/**
	 * The name starts with a lower-case b; it pairs with getBigThumbnailURL.
	 */
	public void setbigThumbnailURL(String bigThumbnailURL) {
		this.bigThumbnailURL = bigThumbnailURL;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public boolean isFolder() {
		return isFileFlag;
	}

	public void setIsFolder(boolean isFolder) {
		this.isFileFlag = isFolder;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public long getEtag() {
		return etag;
	}

	public void setEtag(long etag) {
		this.etag = etag;
	}

	public boolean isEtagChangeFlag() {
		return etagChangeFlag;
	}

	public void setEtagChangeFlag(boolean etagChangeFlag) {
		this.etagChangeFlag = etagChangeFlag;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getFixedDir() {
		return fixedDir;
	}

	public void setFixedDir(int fixedDir) {
		this.fixedDir = fixedDir;
	}

	public boolean isShared() {
		return isShared;
	}

	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @return the isEditable
	 */
	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * @param isEditable
	 *            the isEditable to set
	 */
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * Stores the requested value ANDed with isEditable(), so a read-only entry always ends up
	 * unselected. Example: setEditable(false) followed by setSelected(true) stores false. A later
	 * setEditable(false) does not clear a selection already made.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected & isEditable();
	}

	/**
	 * 判断是否是新建文件夹item
	 * 
	 * @return
	 */
	public boolean isCreateNewFolderItem() {
		// Gives false for a null fileID, because the constant is the receiver of equals.
		return CREATE_NEW_FOLDER_ITEM_ID.equals(fileID);
	}

	/**
	 * 设置是否是新建文件夹item
	 */
	public void setIsCreateNewFolderItem() {
		// Overwrites any existing fileID, which also changes what equals and hashCode return for
		// this model.
		fileID = CREATE_NEW_FOLDER_ITEM_ID;
	}



	public void setLastUpdateFolderName(String name){
		lastUpdateFolderName = name;
	}
	
	public String getLastUpdateFolderName(){
		return lastUpdateFolderName;
	}

	/**
	 * 用于判断文件是否重复。
	 */
	@Override
	public boolean equals(Object o) {
		// Only fileID is compared; the name, the paths and every other field are ignored. A null
		// argument or one of another type gives false, and so does a model whose fileID is null.
		boolean flag = false;
		if(this == o) return true;
		if(o instanceof CloudFileInfoModel){
			// With a null or empty fileID the model equals only itself. Two such models can
			// still share hashCode 0.
			if(!StringUtils.isNotEmpty(fileID)) return false;
			// Subclass instances pass the instanceof test, so equality can hold between a model
			// and a subclass of it.
			flag = fileID.equals(((CloudFileInfoModel) o).getFileID());
		}
		return flag;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal models share the same non-empty fileID and so the same
		// String hash, while a null fileID maps to 0.
		return fileID == null ? 0 : fileID.hashCode();
	}

	public String contentType2String() {
		// Builds a 16-character string. Type 0 sets every position, and types 1, 2, 3, 5, 7 and 8
		// each set one of the first six positions, in that order. Any other value, including 4 and
		// 6, gives all zeros. Example: contentType 5 yields a '1' in the fourth position only.
		switch (contentType) {
		case 0:
			return "1111111111111111";
		case 1:
			return "1000000000000000";
		case 2:
			return "0100000000000000";
		case 3:
			return "0010000000000000";
		case 5:
			return "0001000000000000";
		case 7:
			return "0000100000000000";
		case 8:
			return "0000010000000000";
		default:
			return "0000000000000000";
		}
	}

	public String getFullIdPath(){
		return fullIdPath;
	}
	
	public void setFullIdPath(String fullIdPath){
		this.fullIdPath = fullIdPath;
	}

	public String getFullPathName() {
		return fullPathName;
	}

	public void setFullPathName(String fullPathName) {
		this.fullPathName = fullPathName;
	}

	public static CloudFileInfoModel getRootCloudFileInfoModel(Context mContext){
		// The root entry uses the same fixed string as both its parent ID and its own ID. Its name
		// is read from a string resource, so mContext must be non-null, and its localPath is "/".
		CloudFileInfoModel fileinfo = new CloudFileInfoModel();
		fileinfo.setParentCatalogID("00019700101000000001");
		fileinfo.setFileID("00019700101000000001");
		fileinfo.setName(mContext.getResources().getString(R.string.root_catalog_name));
		fileinfo.setLocalPath("/");
		return fileinfo;
	}
	
	public static CloudFileInfoModel getPicCloudFileInfoModel(Context mContext){
		// Built like the root entry, under the root's parent ID, but with a per-user fileID: the
		// value stored under "user_nd_id" in LocalConfigUtil followed by a fixed suffix.
		CloudFileInfoModel fileinfo = new CloudFileInfoModel();
		fileinfo.setParentCatalogID("00019700101000000001");
		fileinfo.setFileID(LocalConfigUtil.getString(mContext, "user_nd_id")+"00019700101000000043");
		fileinfo.setName(mContext.getResources().getString(R.string.phone_pic));
		fileinfo.setLocalPath("/");
		return fileinfo;
	}
	
	public static CloudFileInfoModel getVideoCloudFileInfoModel(Context mContext){
		// Built the same way as the photo entry, with a different suffix and the video name
		// resource.
		CloudFileInfoModel fileinfo = new CloudFileInfoModel();
		fileinfo.setParentCatalogID("00019700101000000001");
		fileinfo.setFileID(LocalConfigUtil.getString(mContext, "user_nd_id")+"00019700101000000044");
		fileinfo.setName(mContext.getResources().getString(R.string.phone_video));
		fileinfo.setLocalPath("/");
		return fileinfo;
	}
	
	public static CloudFileInfoModel getSafeBoxRootCloudFileInfoModel(Context mContext){
		// Does not use mContext: the name is a literal, and both IDs are set to one fixed string
		// that differs from the root's.
		CloudFileInfoModel fileinfo = new CloudFileInfoModel();
		fileinfo.setParentCatalogID("00019700101000000040");
		fileinfo.setFileID("00019700101000000040");
		fileinfo.setName("保险箱");
		fileinfo.setLocalPath("/");
		return fileinfo;
	}
	
	
	@Override
	public String toString() {
		// Lists only some of the fields; fullPath, downloadPath, shareType, shareTo, uploadTime
		// and createTime, among others, are left out.
		return "CloudFileInfoModel [parentCatalogID=" + parentCatalogID
				+ ", fileID=" + fileID + ", name=" + name
				+ ", updateTime=" + updateTime + ", size=" + size
				+ ", bigThumbnailURL=" + bigThumbnailURL + ", thumbnailURL="
				+ thumbnailURL + ", digest=" + digest + ", localPath="
				+ localPath + ", isFileFlag=" + isFileFlag + ", totalNum="
				+ totalNum + ", etag=" + etag + ", etagChangeFlag="
				+ etagChangeFlag + ", keyWords=" + keyWords
				+ ", isRecShare=" + isRecShare + ", contentType="
				+ contentType + ", fixedDir=" + fixedDir + ", isShared="
				+ isShared + ", state=" + state + ", isSelected="
				+ isSelected + ", isGetFileByType=" + isGetFileByType
				+ ", idPath=" + idPath + ", sharer=" + sharer + "]";
	}

}
