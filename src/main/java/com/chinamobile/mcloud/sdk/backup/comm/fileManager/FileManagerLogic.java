/*
 * Handles cloud file-manager work: creating a network-disk folder, queueing downloads, turning
 * cloud file models into transfer items and splitting large id sets into batches. mkdirNDCatalog
 * sends a create request whose callback saves the new folder in a local DAO on a worker thread and
 * reports each outcome through sendMessage. download converts the selected models with
 * cloufFile2Base and hands them to the transfer task manager along with the caller's handler.
 * LoopOperate cuts catalog and content id arrays into OperateFile batches of at most MAX_OP_SIZE
 * ids, which callers walk with hasNext and getNext.
 */
package com.chinamobile.mcloud.sdk.backup.comm.fileManager;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.bean.Base;
import com.chinamobile.mcloud.sdk.backup.bean.BaseFileOperation;
import com.chinamobile.mcloud.sdk.backup.bean.CloudFileDao;
import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;
import com.chinamobile.mcloud.sdk.backup.bean.GlobalConstants;
import com.chinamobile.mcloud.sdk.backup.bean.TransferTaskCacheManager;
import com.chinamobile.mcloud.sdk.backup.bean.sms.TransferTaskManager;
import com.chinamobile.mcloud.sdk.backup.comm.fileManager.file.observer.CreateCatalogOperation;
import com.chinamobile.mcloud.sdk.backup.comm.logic.BeanUtils;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.db.ShareFileDao;
import com.chinamobile.mcloud.sdk.backup.logic.BasicLogic;
import com.chinamobile.mcloud.sdk.backup.util.FileUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.request.CreatCatalogExt;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc  文件管理模块
 *
 */
public class FileManagerLogic extends BasicLogic implements IFileManagerLogic {
	private static final String TAG = "FileManagerLogic";
	/**
	 * 文件拷贝超限错误码
	 */
	public static final  String COPY_FILE_OVER_TODAY_LIMIT = "COPY_FILE_OVER_TODAY_LIMIT";
	public static final  String COPY_FILE_SPACE_LOW = "COPY_FILE_SPACE_LOW";
	//分享成功后更新缓存需要用到,banle中需要携带stringArrayList
	public static final String KEY_SHARE_SUCCESS_CATALOGLIST = "key_share_success_cataloglist";
	public static final String KEY_SHARE_SUCCESS_CONTENTIDLIST = "key_share_success_contentidlist";
	public static final String SHARE_SUCCESS_BUNDLE = "share_success_bundle";
	
	public static final String CLOUD_SHARE_GROUP_PART_SUCCESS = "cloud_share_group_part_success";
	//所选择的文件分享后所返回给的群的id
	public static final String KEY_SELECTED_SHARE_GROUP_ID = "key_selected_share_group_id";
	//保存转让/转存后返回接口所等到的共享NDCatalog中的ID
	public static final String KEY_SELECTED_SHARE_CATALOG_ID = "key_selected_share_catalog_id";
	/**
	 * Upper bound on the combined catalog and content ids in one LoopOperate batch.
	 */
	public static final int MAX_OP_SIZE = 100;
	
	/**
	 * Moves items whose file id contains one of the fixed ids to the front, in the array's order,
	 * and sets fixed-dir flag 1 on each; all other items keep their relative order behind them.
	 * The break limits this to one match per id. Example: in [X, B, A], where A matches the first
	 * id and B the second, A goes to index 0 giving [A, X, B], then B goes to index 1 giving [A,
	 * B, X].
	 */
	private void sortCatalogInfo(List<CloudFileInfoModel> list){
		String[] cataloIds = {
				"00019700101000000043", "00019700101000000044"
				, "00019700101000000046", "00019700101000000045"
				, "00019700101000000064"
				, "00019700101000000041"
				, "00019700101000000062"};
		
		// Next free slot at the front; it grows by one with each moved item.
		int index = 0;
		for(String catalogId:cataloIds){
			for(int i = 0;i < list.size();i++){
				CloudFileInfoModel fileInfo = list.get(i);
				if(fileInfo.getFileID().contains(catalogId)){
					fileInfo.setFixedDir(1);
					list.remove(fileInfo);
					list.add(index, fileInfo);
					index++;
					break;
				}
			}
		}
	}
	
	@Override
	public void mkdirNDCatalog(final Context context, final String catalogId, final String catalogName, final int type, final int theme,
							   final String ownerNumber,
							   final String idPath, String desc) {
		 // With no id path (the root case, per the interface), the user id is prefixed when
		 // missing; with an id path, catalogId is used unchanged. Example: user id "u1" and
		 // catalogId "c9" give "u1c9", while "u1c9" stays as it is.
		 final String targetCatalogId = (idPath==null)? getFullFileId(catalogId):catalogId; 
		BaseFileOperation.BaseFileCallBack baseFileCallBack = new BaseFileOperation.BaseFileCallBack() {
			
			@Override
			public void onSuccess(Object object) {
				// A result that is not a CreatCatalogExt, or one without catalog info, goes to
				// onError with an empty code and so ends as STATUS_NEWCATALOG_ERROR.
				if(object instanceof CreatCatalogExt){
					CatalogInfo catalogInfo =  ((CreatCatalogExt)object).output.catalogInfo;
					final CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnCatalogInfoToCloudFile(catalogInfo);
					cloudFileInfoModel.setParentCatalogID(targetCatalogId);
					if(catalogInfo!=null){
						// The DAO write runs off the calling thread, and the success message is
						// sent only after the save, inside the same runnable.
						ThreadRunner.runInThread(new Runnable() {
							@Override
							public void run() {
								if(idPath != null){
									// The child's id path is the parent path with the new catalog
									// id appended directly; no separator is added here.
									cloudFileInfoModel.setIdPath(idPath + catalogInfo.catalogID );
									// 标志为分享目录下更新的数据
									cloudFileInfoModel.setRecShare(true);
									// Folders under a share tree go to ShareFileDao, keyed by the
									// parent id; root-level folders go to CloudFileDao.
									ShareFileDao.getInstance(context, ownerNumber).saveCloudFileInfo(cloudFileInfoModel,targetCatalogId);
									sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_PROCESS
											, cloudFileInfoModel);
								} else{
									CloudFileDao.getInstance(context, ownerNumber).saveCloudFileInfo(cloudFileInfoModel);
									sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_PROCESS
											, cloudFileInfoModel);
								}
							}
						});
						
					}else{
						onError("");
					}
					
				}else{
					onError("");
				}
			}
			
			@Override
			public void onError(Object object) {
				// Maps the server code string to a message type. Each branch sends idPath when one
				// was given and the full parent id otherwise, so the receiver can tell which
				// folder the request was for.
				if("9405".equals(object)){//目录已存在
					if(idPath!=null){
						sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_EXIST, idPath);
					}else {
						sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_EXIST, targetCatalogId);
					}
				}else if("200000650".equals(object)){//目录不存在
					if(idPath!=null){
						sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_MAX, idPath);
					}else{
						sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_MAX, targetCatalogId);
					}
				}else if("9470".equals(object)){//目录个数已满
					if(idPath!=null){
						sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_ILLEGAL_CHAR, idPath);
					}else sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_ILLEGAL_CHAR, targetCatalogId);
				}else if("200000409".equals(object)){//云空间已满
					if(idPath!=null){
						sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_NO_AUTHORITY, idPath);
					}else sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_NO_AUTHORITY, targetCatalogId);
				}else{
					if(idPath!=null){
						sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_ERROR, idPath);
					}else sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_ERROR, targetCatalogId);
				}
			}
			// Uses the same payload choice as onError, with a separate weak-network message type.
			@Override
			public void onWeakNetError(Object object) {
				if(idPath!=null){
					sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_WEAKNET_ERROR, idPath);
				}else sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_WEAKNET_ERROR, targetCatalogId);
			}
		};
		
		// The request starts at once, and results come back only through the callback above.
		new CreateCatalogOperation(context, ownerNumber, targetCatalogId,catalogName, type, theme, idPath, baseFileCallBack).doRequest();
	}
	
	@Override
	public void download(final List<CloudFileInfoModel> list, final Handler handler, final String ownerNumber){
		//1、检测该任务是否重复下载
		final List<Base> baseList = cloufFile2Base(list);
		if(baseList.isEmpty()){
			 return;
		}
		// Set when any item already has a download entry in the transfer cache. A match only shows
		// a toast; it does not stop every item from being queued again below.
		boolean flag = false;
		for (Base base : baseList) {
		 if(TransferTaskCacheManager.getInstance().getTaskCache(TransNode.Type.download, base.getId())!=null){
			 flag = true;
			 break;
		 }
		}
		if(flag){
			ToastUtil.showDefaultToast(mContext, R.string.downloading);
		}
		
		//1、下载目录列表目录 List<Base>
		//2、添加到taskManager
		TransferTaskManager
		.getInstance(mContext).addHandler(handler);
		LogUtil.endRecordTime();
		// The handler is attached before the tasks are added, so it is in place when they run.
		TransferTaskManager.getInstance(mContext).addTaskLists(baseList, 
			1);
		
	}
	
	/**
	 * Builds one transfer item per model, all aimed at the shared cloud download directory. The
	 * model's local path becomes the download URL, and the name is passed through
	 * FileUtil.checkFileName against that directory.
	 */
	private List<Base> cloufFile2Base(List<CloudFileInfoModel> mCloudFile){
		long time = System.currentTimeMillis();
		LogUtil.d(TAG, "cloudFIle2Base start time= " + time);
		List<Base> baseList = new ArrayList<Base>();
		if (mCloudFile != null && !mCloudFile.isEmpty()) {
			for (CloudFileInfoModel cloufileInfos : mCloudFile) {
				Base base = new Base();
				base.setId(cloufileInfos.getFileID());
				String filePath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
				base.setName(FileUtil.checkFileName(cloufileInfos.getName(), filePath));
				base.setDownUrl(cloufileInfos.getLocalPath());
				base.setSize(cloufileInfos.getSize());
				base.setLastModifyTime(cloufileInfos.getUpdateTime());
				base.setFileType(cloufileInfos.getContentType());
				base.setDigest(cloufileInfos.getDigest());
				base.setThumbnailUrl(cloufileInfos.getThumbnailURL());
				base.setParentCatalogId(cloufileInfos.getParentCatalogID());
				base.setIdPath(cloufileInfos.getIdPath());
				base.setAllowCellular(cloufileInfos.isAllowCellular);
				// Creates the download directory on first use. mkdir makes only the last path
				// level, so its parent must already exist.
				if (!FileUtil.isFileExist(filePath) && StringUtils.isNotEmpty(filePath)) {
					File file = new File(filePath);
					file.mkdir();
				}
				base.setLocalPath(filePath);
				baseList.add(base);
			}
		}
		long usedTme = System.currentTimeMillis()-time;
		LogUtil.d(TAG, "cloudFIle2Base used time : " + usedTme + "ms");
		return baseList;
	}
	
	/**
	 * Same conversion as the one-argument form, with the group id and group share path added to
	 * every item.
	 */
	private List<Base> cloufFile2Base(List<CloudFileInfoModel> mCloudFile,String groupId,String groupSharePath){
		long time = System.currentTimeMillis();
		LogUtil.d(TAG, "cloudFIle2Base start time= " + time);
		List<Base> baseList = new ArrayList<Base>();
		if (mCloudFile != null && !mCloudFile.isEmpty()) {
			for (CloudFileInfoModel cloufileInfos : mCloudFile) {
				Base base = new Base();
				base.setId(cloufileInfos.getFileID());
				String filePath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
				base.setName(FileUtil.checkFileName(cloufileInfos.getName(), filePath));
				base.setDownUrl(cloufileInfos.getLocalPath());
				base.setSize(cloufileInfos.getSize());
				base.setGroupId(groupId);
				base.setGroupSharePath(groupSharePath);
				base.setLastModifyTime(cloufileInfos.getUpdateTime());
				base.setFileType(cloufileInfos.getContentType());
				base.setDigest(cloufileInfos.getDigest());
				base.setThumbnailUrl(cloufileInfos.getThumbnailURL());
				base.setParentCatalogId(cloufileInfos.getParentCatalogID());
				base.setIdPath(cloufileInfos.getIdPath());
				base.setAllowCellular(cloufileInfos.isAllowCellular);
				if (!FileUtil.isFileExist(filePath) && StringUtils.isNotEmpty(filePath)) {
					File file = new File(filePath);
					file.mkdir();
				}
				base.setLocalPath(filePath);
				baseList.add(base);
			}
		}
		long usedTme = System.currentTimeMillis()-time;
		LogUtil.d(TAG, "cloudFIle2Base used time : " + usedTme + "ms");
		return baseList;
	}
	/**
	 * Turns a move failure code into a move message type, passing notShowTip through as the
	 * payload. Codes are compared as strings, so an Integer code, null, or any code not listed
	 * ends as CLOUD_MOVE_FAIL; 9406 and 9149 both give CLOUD_MOVE_FAIL_NOT_EXIST.
	 */
	private void handleMoveFail(Object object, String notShowTip) {
		final int CHECK_NAME_ERROR = 9457;// 文件名称检测失败
		final int GROUP_REFERCATALGO = 9406; //群最多只能包含十个群文件
		final int CATALOG_NONEXISTENT = 9149; //目录不存在
		
		if("200000650".equals(object)){//目录不存在
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_MAX_LEVEL_FAIL, notShowTip);				
		} else if("9470".equals(object)){//同一个目录下文件个数已满 
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_MAX_INVILID_CHAR, notShowTip);						
		} else if(String.valueOf(CHECK_NAME_ERROR).equals(object)) {
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_9457, notShowTip);
		} else if("200000409".equals(object)) {
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NO_AUTHORITY, notShowTip);	
		} else if(String.valueOf(GROUP_REFERCATALGO).equals(object) || 
				String.valueOf(CATALOG_NONEXISTENT).equals(object)){
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NOT_EXIST, notShowTip);
		} else{
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL, notShowTip);					
		}
	}
	
	private String getFullFileId(String fileId){
		String userId = getUserId();
		if(fileId.startsWith(userId)){
			return fileId;
		}else{
			return userId + fileId;
		}
	}
	
	/**
	 * Returns the signed-in user's id, or an empty string when the account manager has no user
	 * info.
	 */
	private String getUserId(){
		UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
		if(userInfo != null){
			return userInfo.getUserid();
		}else{
			return "";
		}
	}
	
	/**
	 * One batch of ids for a single request. The arrays are held as given, not copied, and the
	 * length getters throw if either array is null.
	 */
	public static class OperateFile{
		private String[] catalogIds;
		private String[] contentIds;
		public OperateFile(String[] catalogIds, String[] contentIds){
			this.catalogIds = catalogIds;
			this.contentIds = contentIds;
		}
		
		public int getTotalCatalogLength(){
			return catalogIds.length;
		}
		
		public int getTotalContentLength(){
			return contentIds.length;
		}
		
		public String[] getCatalogIds() {
			return catalogIds;
		}
		public void setCatalogIds(String[] catalogIds) {
			this.catalogIds = catalogIds;
		}
		public String[] getContentIds() {
			return contentIds;
		}
		public void setContentIds(String[] contentIds) {
			this.contentIds = contentIds;
		}
		
		public int getTotalLength(){
			return catalogIds.length + contentIds.length;
		}
		
	}
	
	/**
	 * Splits the ids into batches at construction, then hands them out in order. Call hasNext
	 * before each getNext, because getNext past the end throws from List.get.
	 */
	public static class LoopOperate{
		private List<OperateFile> opFiles;
		/**
		 * -1 means no batch has been handed out yet; getNext increments first, so its first call
		 * returns index 0.
		 */
		private int currentIndex = -1;
		
		public LoopOperate(String[] catalogIds, String[] contentIds){
			opFiles = new ArrayList<OperateFile>();
			initOpFiles(catalogIds, contentIds);
		}
		
		/**
		 * Each pass cuts the next batch, then recounts the ids already taken by summing all
		 * batches. Catalog ids fill a batch first, and content ids fill the rest. Example: 150
		 * catalog ids and 30 content ids give a batch of 100 catalog ids, then a batch with the
		 * remaining 50 catalog ids and all 30 content ids; the 180 ids taken then equal the total,
		 * and the loop ends.
		 */
		private void initOpFiles(String[] catalogIds, String[] contentIds){
			int totalCatalog = catalogIds.length;
			int totalContent = contentIds.length;
			int totalCount = totalCatalog + totalContent;
			int totalCurrent = getTotalLength();
			int totalCatalogCurrent = getTotalCatalogLength();
			int totalContentCurrent = getTotalContentLength();
			// With zero ids in total the loop never runs and no batch exists, so hasNext is false
			// from the start.
			while(totalCount != totalCurrent){
				// True only on the first pass, when everything fits; the caller's arrays are then
				// wrapped directly, with no copy.
				if(totalCount <= MAX_OP_SIZE){
					OperateFile operateFile = new OperateFile(catalogIds, contentIds);
					opFiles.add(operateFile);
					break;
				}else{
					// More than a full batch of catalog ids remains, so this batch holds catalog
					// ids only.
					if((totalCatalog - totalCatalogCurrent) > MAX_OP_SIZE){
						String[] catalogIdsTemp = new String[MAX_OP_SIZE];
						System.arraycopy(catalogIds, totalCatalogCurrent, catalogIdsTemp, 0, catalogIdsTemp.length);
						OperateFile operateFile = new OperateFile(catalogIdsTemp, new String[]{});
						opFiles.add(operateFile);
					}else{
						// Once the catalog ids run out, this array is empty and the batch fills
						// with up to MAX_OP_SIZE content ids.
						String[] catalogIdsTemp = new String[totalCatalog - totalCatalogCurrent];
						System.arraycopy(catalogIds, totalCatalogCurrent, catalogIdsTemp, 0, catalogIdsTemp.length);
						if((totalContent - totalContentCurrent) > (MAX_OP_SIZE - catalogIdsTemp.length)){
							String[] contentIdsTemp = new String[MAX_OP_SIZE - catalogIdsTemp.length];
							System.arraycopy(contentIds, totalContentCurrent, contentIdsTemp, 0, contentIdsTemp.length);
							OperateFile operateFile = new OperateFile(catalogIdsTemp, contentIdsTemp);
							opFiles.add(operateFile);
						}else{
							String[] contentIdsTemp = new String[totalContent - totalContentCurrent];
							System.arraycopy(contentIds, totalContentCurrent, contentIdsTemp, 0, contentIdsTemp.length);
							OperateFile operateFile = new OperateFile(catalogIdsTemp, contentIdsTemp);
							opFiles.add(operateFile);
						}
					}
				}
				totalCurrent = getTotalLength();
				totalCatalogCurrent = getTotalCatalogLength();
				totalContentCurrent = getTotalContentLength();
			}
		}
		
		private int getTotalLength(){
			int totalLength = 0;
			for(OperateFile operateFile : opFiles){
				totalLength += operateFile.getTotalLength();
			}
			return totalLength;
		}
		
		private int getTotalCatalogLength(){
			int totalLength = 0;
			for(OperateFile operateFile : opFiles){
				totalLength += operateFile.getTotalCatalogLength();
			}
			return totalLength;
		}
		
		private int getTotalContentLength(){
			int totalLength = 0;
			for(OperateFile operateFile : opFiles){
				totalLength += operateFile.getTotalContentLength();
			}
			return totalLength;
		}
		
		public boolean hasNext(){
			return (currentIndex + 1) < opFiles.size();
		}
		
		public OperateFile getNext(){
			currentIndex += 1;
			return opFiles.get(currentIndex);
		}

		/**
		 * Also true before any getNext when there are no batches, because both sides are then -1.
		 */
		public boolean isLast(){
			return currentIndex == (opFiles.size() - 1);
		}
		
	}
}
