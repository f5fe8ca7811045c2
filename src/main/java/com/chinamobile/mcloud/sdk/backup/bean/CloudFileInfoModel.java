package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.widget.PullRefreshListView;
import com.huawei.mcs.api.patch.utils.FileUtil;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.io.Serializable;

/**
 * Item model for one cloud file or folder; equality and hashing go by fileID alone, so two
 * instances with the same fileID count as one item in collections.
 */
public class CloudFileInfoModel extends PullRefreshListView.MenuMessage implements Serializable {

	/**
	 * Kept at 1 so serialized instances still read back after fields are added; changing it breaks
	 * reading previously serialized objects.
	 */
	private static final long serialVersionUID = 1L;
	public boolean isAllowCellular ;
	/**
	 * 向服务器创建新目录项对应的fileID
	 */
	private static final String CREATE_NEW_FOLDER_ITEM_ID = "0";
	public static final int FILE_SYSTEM =1; //分享内容系统类型
	public static final int POINT_SHARETYPE =2; //点对点分享内容系统类型
	public static final int PUBLIC_SHARETYPE_5 =5; //公共分享内容系统类型
	public static final int PUBLIC_SHARETYPE_6 =6; //公共分享内容系统类型
	private String groupId;
	private String searchRootId;
	private String searchDate;
	private int totalCountBySelect; //分组内item总条数
	/**
	 * Held by reference, not copied; a caller that changes the array after setPos also changes
	 * this item's position.
	 */
	private int pos[];//表明item在分组中的具体位置：第几组中第几个item
	private boolean isLast; //在没有分组情况下才使用 ==》标识后续已经没有同步内容
	public int timeSortingNumber = 0; //时间排序类型
    private boolean isFirst;
    private int sortBy;
    private int safeState;
	private boolean isSimpleSearch; //为true标识为单一搜索文件（如图片搜索），否则为非单一搜索
	private int shareLevel; //共享资源权限等级，现用于资源广场
	private String suffixUrl;      //资源广场额外添加的字段，分享链接

	private String descrition;      //相册描述
	private boolean isShareHaveChildFile;     //分享文件夹下是否存在文件夹
	private int subflag;//sync dir
	int itemType;//sync dir
	private int recommflag;
	int shareType;//点对点共享
    private int transferstate; //判断当前92娱乐列表item的类型
	private String presentLURL;
	private String presentHURL;
	private String presentURL;
	private int role;
	private boolean isReaded;
	private boolean isSafeBox;
	private boolean isFromTimeline = false;//存储结构体是否来自时间轴，来自时间轴为T，非来自时间轴为F
	private String downloadPath; //下载路径
	private String uploadPath; //上传路径
	private String tempDownloadPath;//临时下载路径
	private int moved;
	private int tombstoned;
	private String sharer; //分享发件人
	private String shareTo; //分享目标
	private boolean isSentShare = false; //是否为客户端分享的内容
	private boolean isGetFileByType; //是否为从客户端通过类型获取的内容信息
	private String modifier; //修改者的账号
	private String modifierNickName; //修改者的昵称
	private String idPath; //idPath路径
	String keyWords; //关键字
	private String fullPath;//全路径名
	private String fullParentCatalogPath; //父目录全路径名
	boolean isRecShare =false;     /* 为true标识该CloudFileInfoModel为平台中收到的共享目录 */
	long updateTime; //更新时间，如果为文件是改变时间，为文件夹则是新添加的文件最后修改时间
	String name; //目录|文件
	String parentCatalogID; //父目录的id
	String fileID;
	long size; //文件或则文件夹大小
	String bigThumbnailURL; //大图
	String thumbnailURL; // 小图
	String digest; // 用于文件上传
	String localPath; //文件上传的本地路径
	/**
	 * Despite the name, true means folder; isFolder and setIsFolder read and write this flag.
	 */
	boolean isFileFlag; //ture 表示是文件夹   false 表示是文件
	int totalNum; //同步页面计数
	long etag;//用于标识相应的目录有没有发生变化
	String createTime;
	private int state; //在本地数据库中的状态
	long shareTime; //最后分享时间
	private boolean isSelected;//用于多选
	long uploadTime;
	
	/*
	 * 该标志若为false，则代表本对象不允许勾选
	 */
	private boolean isEditable = true;
	boolean etagChangeFlag; //用于同步页面
	int contentType; //文件类型
	int fixedDir; //是否是系统默认目录
	boolean isShared; //是否已分享
	private String lastUpdateFolderName;// 记录最后一次操作的文件夹

	public String getFullParentCatalogPath() {
		return fullParentCatalogPath;
	}

	public void setFullParentCatalogPath(String fullParentCatalogPath) {
		this.fullParentCatalogPath = fullParentCatalogPath;
	}

	public int [] getPos() {
		return pos;
	}

	public void setPos(int[] pos) {
		this.pos = pos;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getTotalCountBySelect() {
		return totalCountBySelect;
	}

	public void setTotalCountBySelect(int totalCountBySelect) {
		this.totalCountBySelect = totalCountBySelect;
	}

	public int getSortBy() {
		return sortBy;
	}

	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
	}

	/**
	 * 获取时间排序类型
	 * @return 时间排序类型
	 */
	public int getTimeSortingNumber() {
		return timeSortingNumber;
	}

	public void setTimeSortingNumber(int timeSortingNumber) {
		this.timeSortingNumber = timeSortingNumber;
	}

	/**
	 * 获取是否加载完成 业务类型处方用即可,按时间、人物等排序则无用了
	 * @return
	 */
	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean last) {
		isLast = last;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean first) {
		isFirst = first;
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

	public void setSimpleSearch(boolean simpleSearch) {
		isSimpleSearch = simpleSearch;
	}

	public int getSafeState() {
		return safeState;
	}

	public void setSafeState(int safeState) {
		this.safeState = safeState;
	}

	public String getSuffixUrl() {
		return suffixUrl;
	}

    public void setSuffixUrl(String suffixUrl) {
        this.suffixUrl = suffixUrl;
    }

	public int getShareLevel() {
		return shareLevel;
	}

	public void setShareLevel(int shareLevel) {
		this.shareLevel = shareLevel;
	}

    public String getDescrition() {
        return descrition;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public boolean isShareHaveChildFile() {
        return isShareHaveChildFile;
    }
	public int getSubflag() {
		return subflag;
	}

	public void setSubflag(int subflag) {
		this.subflag = subflag;
	}
	
	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	
	public int getRecommflag() {
		return recommflag;
	}

	public void setRecommflag(int recommflag) {
		this.recommflag = recommflag;
	}
	public void setShareHaveChildFile(boolean isShareHaveChildFile) {
        this.isShareHaveChildFile = isShareHaveChildFile;
    }
    public int getTransferstate() {
        return transferstate;
    }
    public void setTransferstate(int transferstate) {
        this.transferstate = transferstate;
    }
    
	public String getPresentHURL() {
		return presentHURL;
	}

	public void setPresentHURL(String presentHURL) {
		this.presentHURL = presentHURL;
	}

	public String getPresentLURL() {
		return presentLURL;
	}

	public void setPresentLURL(String presentLURL) {
		this.presentLURL = presentLURL;
	}

	public String getPresentURL() {
		return presentURL;
	}

	public void setPresentURL(String presentURL) {
		this.presentURL = presentURL;
	}
	
	public int getRole() {
		return role;
	}
	
	public void setRole(int role) {
		this.role = role;
	}
	
    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public boolean isSafeBox() {
        return isSafeBox;
    }

    public void setIsSafeBox(boolean isSafeBox) {
        this.isSafeBox = isSafeBox;
    }

    public boolean isFromTimeline() {
        return isFromTimeline;
    }

    public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setFromTimeline(boolean isFromTimeline) {
        this.isFromTimeline = isFromTimeline;
    }

	/**
	 * 获取下载路径，若临时下载路径存在，优先采用临时下载路径，否则则采用本地生成路径
	 * @return 下载路径
	 */
    public String getDownloadPath(boolean haveTemp) {
        // The temporary path wins only when the caller asks for it and the file really exists on
        // disk; otherwise downloadPath is returned, even if it is null.
        if (FileUtil.isFileExist(tempDownloadPath) && haveTemp == true) {
            return tempDownloadPath;
        }
        return downloadPath;
    }

    /**设置下载路径
	 * 
	 * @param path 下载文件的全路径名
	 */
	public void setDownloadPath(String path) {
        downloadPath = path;
    }

	/**
	 * 设置临时下载路径
	 * @param downPath  临时下载文件的路径
	 */
	public void setTempDownloadPath(String downPath) {
        tempDownloadPath = downPath;
    }

	/**获取临时下载路径
	 *
	 * @return
	 */
	public String getTempDownloadPath() {
        return tempDownloadPath;
    }

	/**获取上传文件的全路径名称
	 * 
	 * @return  上传文件的全路径
	 */
	public String getUploadPath() {
        return uploadPath;
    }

	/**设置上传路径
	 * 
	 * @param path 上传文件的全路径
	 */
	public void setUploadPath(String path) {
        uploadPath = path;
    }

	/**
	 * 获取移动
	 * @return moved
	 */
	public int getMoved() {
		return moved;
	}

	/**
	 * 设置移动
	 * @param moved 移动
	 */
	public void setMoved(int moved) {
		this.moved = moved;
	}

	/**
	 * 获取tombstoned
	 * @return tombstoned
	 */
	public int getTombstoned() {
		return tombstoned;
	}

	/**
	 *	设置tombstoned
	 * @param tombstoned
	 */
	public void setTombstoned(int tombstoned) {
		this.tombstoned = tombstoned;
	}

	/**
	 * 获取共享发件人
	 *
	 * @return 共享发件人
	 */
	public String getSharer() {
		return sharer;
	}

	/**
	 * 设置共享发件人
	 * @param sh 共享发件人
	 */
	public void setSharer(String sh) {
        sharer = sh;
    }

	/**
	 * 获取共享目标
	 *
	 * @return 共享目标
	 */
	public String getShareTo() {
		return shareTo;
	}

	/**
	 * 设置共享目标
	 * @param shareTo 共享目标
	 */
    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }

	/**
	 * 获取修改者ID
	 *
	 * @return  修改者ID
	 */
	public String getModifier() {
		return modifier;
	}

	/**
	 * 设置修改者ID
	 * @param modifier 修改者ID
	 */
	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	/**
	 * 获取修改者昵称
	 * @return 修改者昵称
	 */
	public String getModifierNickName() {
		return modifierNickName;
	}

	/**
	 * 设置修改者昵称
	 * @param modifierNickName 修改者昵称
	 */
	public void setModifierNickName(String modifierNickName) {
		this.modifierNickName = modifierNickName;
	}

	/**
	 * 获取idPath，形式是由fileid组成的idpath
	 *
	 * @return idPath，形式是由fileid组成的idpath
	 */
	public String getIdPath() {
		return idPath;
	}

	/**
	 * Declared here among the methods; it belongs with idPath and is serialized like the other
	 * fields.
	 */
	private String fullIdPath; //fullIdPath路径
	
	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}

	/**
	 * 获取是否是共享的收信箱文件
	 *
	 * @return true 是   false 不是
	 */
	public boolean isRecShare() {
        return isRecShare;
    }

    /**
     * 设置是否是共享的收信箱文件
     * @param is 是否是共享的收信箱文件
     */
    public void setRecShare(boolean is) {
        isRecShare = is;
    }

    /**
     * 获取是否是共享的发信箱文件
     *
     * @return true 是  false  不是
     */
	public boolean isSentShare() {
		return isSentShare;
	}

	/**
	 * 设置是是否是共享的发信箱文件
	 * @param sentShare 是否是共享的发信箱文件
	 */
	public void setSentShare(Boolean sentShare) {
		// Takes a boxed Boolean and unboxes it on assignment, so passing null throws
		// NullPointerException.
		isSentShare = sentShare;
	}

	/**
	 * 获取是否通过类型获取文件信息
	 *
	 * @return  true 是   false 不是
	 */
	public boolean isGetFileByType() {
        return isGetFileByType;
    }

    /**
     * 设置是否通过类型获取文件信息
     * @param isGetFileByType 是否通过类型获取文件信息
     */
    public void setGetFileByType(boolean isGetFileByType) {
        this.isGetFileByType = isGetFileByType;
    }
	
	public String getParentCatalogID() {
		return parentCatalogID;
	}

	/**
	 * 获取用户设置的关键字
	 *
	 * @return 用户设置的关键字
	 */
	public String getKeyWords() {
		return keyWords;
	}

	/**
	 * 设置关键字
	 * @param keyWords  关键字
	 */
	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}
	
	public void setParentCatalogID(String parentCatalogID) {
		this.parentCatalogID = parentCatalogID;
	}

	/**
	 * 获取文件或文件夹的全路径名称
	 *
	 * @return  文件或文件夹的全路径名称
	 */
	public String getFullPath() {
		return fullPath;
	}

	/**
	 * 设置文件或文件夹的全路径名称
	 * @param fullPath 文件或文件夹的全路径名称
	 */
	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	/**
	 * 获取文件或文件夹的ID
	 *
	 * @return 文件或文件夹的ID
	 */
	public String getFileID() {
		return fileID;
	}

	/**
	 * 设置文件或文件夹的ID
	 * @param fileID  文件或文件夹的ID
	 */
	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	/**
	 * 获取文件或文件夹的名称
	 *
	 * @return 文件或文件夹的名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置文件或文件夹的名称
	 * @param name 文件或文件夹的名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取更新时间   如果是文件，是最后一次改变文件的时间，如果是文件夹，是添加的最后一个最新文件的更新时间
	 *
	 * @return 更新时间
	 */
	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * 设置更新时间   如果是文件，是最后一次改变文件的时间，如果是文件夹，是添加的最后一个最新文件的更新时间
	 * @param updateTime 更新时间
	 */
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 设置上传时间
	 * @param uploadTime 上传时间
	 */
	public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

	/**
	 * 获取上传时间
	 *
	 * @return 上传时间
	 */
	public long getUploadTime() {
        return uploadTime;
    }

	/**
	 * 设置分享时间
	 * @param shareTime  最后一次分享时间
	 */
	public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

	/**
	 * 获取分享时间
	 *
	 * @return  上次分享时间
	 */
	public long getShareTime() {
        return shareTime;
    }

	/**
	 * 获取文件或者文件夹大小
	 *
	 * @return  文件或文件夹大小
	 */
	public long getSize() {
		return size;
	}

	/**
	 * 设置文件或者文件大小
	 * @param size  文件或文件夹大小
	 */
	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * 获取大缩略图URL
	 *
	 * @return 大缩略图URL
	 */
	public String getBigThumbnailURL() {
		return bigThumbnailURL;
	}

	/**
	 * 设置大缩略图URL
	 * @param bigThumbnailURL  大缩略图URL
	 */
	public void setbigThumbnailURL(String bigThumbnailURL) {

		this.bigThumbnailURL = bigThumbnailURL;
	}

	/**
	 * 获取文件或文件夹的创建时间
	 *
	 * @return 文件或文件夹的创建时间
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * 设置文件或文件夹的创建时间
	 * @param createTime  文件或文件夹的创建时间
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 获取小缩略图URL
	 *
	 * @return  小缩略图
	 */
	public String getThumbnailURL() {
		return thumbnailURL;
	}

	/**
	 * 设置小缩略图URL
	 * @param thumbnailURL 小缩略图URL
	 */
	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}
	

	/**
	 * 获取文件摘要
	 *
	 * @return 文件摘要
	 */
	public String getDigest() {
		return digest;
	}

	/**
	 * 设置文件摘要
	 * @param digest 文件摘要
	 */
	public void setDigest(String digest) {
		this.digest = digest;
	}

	/**
	 * 获取文件的本地路径
	 *
	 * @return  文件的本地路径
	 */
	public String getLocalPath() {
		return localPath;
	}

	/**
	 * 设置文件的本地路径
	 * @param localPath   文件的本地路径
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * 获取是是否是文件还是文件夹
	 *
	 * @return  true 是文件夹  false 是文件
	 */
	public boolean isFolder() {
        return this.isFileFlag;
    }
	
	public void setIsFolder(boolean isFolder) {
        this.isFileFlag = isFolder;
    }

	/**
	 * 获取相册内文件总数
	 *
	 * @return   相册内文件总数
	 */
	public int getTotalNum() {
		return totalNum;
	}

	/**
	 * 设置相册内文件总数
	 * @param totalNum  相册内文件总数
	 */
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * 获取eTag值
	 *
	 * @return etag值
	 */
	public long getEtag() {
        return etag;
    }
    public void setEtag(long etag) {
        this.etag = etag;
    }
    
    /**
    * 获取记录是否被修改
     * @return etagChangeFlag值
     */
    public boolean isEtagChangeFlag() {
        return etagChangeFlag;
    }

	/**
	 * 设置是否被修改
	 * @param etagChangeFlag 是否被修改
	 */
    public void setEtagChangeFlag(boolean etagChangeFlag) {
        this.etagChangeFlag = etagChangeFlag;
    }

	/**
	 * 获取文件类型
	 *
	 * @return  文件类型
	 */
	public int getContentType() {
        return contentType;
    }

    /**
     *设置文件类型
     * @param contentType  文件类型
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

	/**
	 * 获取是否是系统默认目录
	 *
	 * @return 是否是系统默认目录
	 */
	public int getFixedDir() {
        return fixedDir;
    }

	/**
	 * 设置是否是系统默认目录
	 * @param fixedDir  是否是系统默认目录
	 */
	public void setFixedDir(int fixedDir) {
        this.fixedDir = fixedDir;
    }

	/**
	 * 获取是否已经分享
	 *
	 * @return  true 是  false 否
	 */
	public boolean isShared() {
        return isShared;
    }

    /**
     * 设置是否已经分享
     * @param isShared true 是  false 否
     */
    public void setShared(boolean isShared) {
        this.isShared = isShared;
    }
    
    public int getState() {
        return state;
    }
    
    public void setState(int state) {
        this.state = state;
    }

	/**
	 * 获取是否被选中
	 *
	 * @return  true 是   false 否
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * 获取文件夹是否可以被选择
	 *
	 * @return true 是   false 否
	 */
	public boolean isEditable() {
		return isEditable;
	}
	
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}
	
	// 只有可选择的对象才能被选中
	public void setSelected(boolean isSelected) {
		// Bitwise AND of two booleans: a request to select is dropped when the item is not
		// editable. Clearing isEditable later does not clear a selection already made.
		this.isSelected = isSelected & isEditable();
	}
	/**
	 * 判断item是否为“新建文件夹””
	 *
	 * @return true 是   false 否
	 */
    public boolean isCreateNewFolderItem(){
    	// Constant-first equals, so a null fileID simply gives false.
    	return CREATE_NEW_FOLDER_ITEM_ID.equals(this.fileID);
    }

	public void setIsCreateNewFolderItem(){
		this.fileID = CREATE_NEW_FOLDER_ITEM_ID;
	}

	/**
	 * 记录最后一次操作的文件夹
	 * @param lastUpdateFolderName
	 */
	public void setLastUpdateFolderName(String lastUpdateFolderName) {
		this.lastUpdateFolderName = lastUpdateFolderName;
	}

	public String getLastUpdateFolderName() {
		return this.lastUpdateFolderName;
	}

	private CloudProductInfo productInfo;

	public CloudProductInfo getProductInfo() {
		return productInfo;
	}
	public void setProductInfo(CloudProductInfo productInfo) {
		this.productInfo = productInfo;
	}


	/**
	 *  判断传递参数是否与当前对象相同
	 *
	 * @param  o 传递参数
	 * @return true  是   false 否
	 */
	@Override
	public boolean equals(Object o) {
		// An item with a null or empty fileID is equal only to itself.
		// Comparing against a subclass instance can also give true.
		if (this == o) {
			return true;
		}
		if (o instanceof CloudFileInfoModel && StringUtils.isNotEmpty(fileID)) {
			return fileID.equals(((CloudFileInfoModel) o).getFileID());
		} else {
			return false;
		}
	}

    @Override
    public int hashCode() {
        // Matches equals on fileID; a null fileID hashes to 0.
        return fileID != null ? fileID.hashCode() : 0;
    }

	/**
	 * 获取文件类型的二进制表示
	 *
	 * @return   文件类型的二进制表示
	 */
    public String contentType2String() {
        // Maps each known content type to a 16-character flag string with one position set. For
        // example, 3 gives the third position and 0 sets all sixteen. Types 4 and 6 and any other
        // value fall to all zeros, so they match no type.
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

	/**
	 * 获取fullIdPath路径（文件或文件夹的id全路径）
	 *
	 * @return  fullIdPath路径
	 */
	public String getFullIdPath() {
		return fullIdPath;
	}

	/**
	 * 设置fullIdPath路径
	 * @param fullIdPath fullIdPath路径
	 */
	public void setFullIdPath(String fullIdPath) {
		this.fullIdPath = fullIdPath;
	}

	String fullPathName; //全路径名（files/imports/EMERGEN/TMP）

	/**
	 * 获取全目录名（files/imports/EMERGEN/TMP）
	 *
	 * @return 全目录名（files/imports/EMERGEN/TMP）
	 */
	public String getFullPathName() {
		return fullPathName;
	}

	/**
	 * 设置全目录名（files/imports/EMERGEN/TMP）
	 * @param fullPathName
	 */
	public void setFullPathName(String fullPathName) {
		this.fullPathName = fullPathName;
	}

	/**
	 * 获取root目录
	 *
	 * @param context  Context上下文
	 * @return  root目录
	 */
	public static CloudFileInfoModel getRootCloudFileInfoModel(Context context) {
		CloudFileInfoModel root = new CloudFileInfoModel();
		// The root is its own parent; code that walks up parent IDs must stop here or it loops.
		root.setParentCatalogID("00019700101000000001");
		root.setFileID("00019700101000000001");
		// Needs a Context for the localized name, so the root can't be built without one.
		root.setName(context.getResources().getString(R.string.root_catalog_name));
        root.setLocalPath("/");

        return root;
    }

	/**
	 * 获取保险箱root目录
	 *
	 * @param context  Context上下文
	 * @return  保险箱root目录
	 */
	public static CloudFileInfoModel getSafeBoxRootCloudFileInfoModel(Context context){
		// Same self-parent shape as the normal root, but the name is a fixed string, not a
		// resource.
		CloudFileInfoModel root = new CloudFileInfoModel();
		root.setParentCatalogID("00019700101000000040");
		root.setFileID("00019700101000000040");
		root.setName("保险箱");
        root.setLocalPath("/");
        return root;
    }
	public static final int READ_ROLE = 2; // 只读
	public static final int WRITE_ROLE = 1; // 修改

	/**
	 * 转换为字符串
	 *
	 * @return   字符串表示
	 */
	@Override
	public String toString() {
		return "CloudFileInfoModel [parentCatalogID=" + parentCatalogID + ", fileID=" + fileID + ", name=" + name
				+ ", updateTime=" + updateTime + ", size=" + size + ", bigThumbnailURL=" + bigThumbnailURL + ", thumbnailURL=" + thumbnailURL
				+ ", digest=" + digest + ", localPath=" + localPath + ", isFileFlag=" + isFileFlag
				+ ", totalNum=" + totalNum + ", etag=" + etag + ", etagChangeFlag=" + etagChangeFlag
				+ ", keyWords=" + keyWords + ", isRecShare=" + isRecShare +", contentType=" + contentType
				+ ", fixedDir=" + fixedDir + ", isShared=" + isShared + ", state=" + state 
				+ ", isSelected=" + isSelected + ", isGetFileByType=" + isGetFileByType+", idPath="+idPath+", sharer="+sharer+"]";
	}
	
	public static final int TRANSFERSATE_OK = 3; // 链接
}
