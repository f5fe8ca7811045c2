/*
 * Turns picked files into persisted upload tasks and drives the server calls around each upload.
 * getUploadTaskList sorts the beans by file time, builds one Progress per non-empty file, stamps
 * them all with one shared batch id, stores them in a single insert and wraps each in an
 * UploadTask. getGroupFileUploadURL and getSyncUploadTaskInfo each post a JSON request and return
 * a Response at once; the callback fills that Response and the Progress later, then calls
 * goUpload.goUpload(), so the caller must read both only after that continuation fires.
 * createUserDynamicInfo uses the shared taskMap and groupMap to hold finished tasks back until
 * their batch stops uploading, then reports the whole batch in one request.
 */
package com.chinamobile.mcloud.sdk.trans.upload.group;

import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.data.AccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsDynamicContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsExif;
import com.chinamobile.mcloud.sdk.base.data.McsSGContent;
import com.chinamobile.mcloud.sdk.base.data.McsSGUploadResult;
import com.chinamobile.mcloud.sdk.base.data.McsUploadContent;
import com.chinamobile.mcloud.sdk.base.data.McsUserDynamicInfo;
import com.chinamobile.mcloud.sdk.base.data.createUserDynamicInfo.McsCreateUserDynamicInfoReq;
import com.chinamobile.mcloud.sdk.base.data.getgroupfileuploadurl.McsGetGroupFileUploadURLReq;
import com.chinamobile.mcloud.sdk.base.data.getgroupfileuploadurl.McsGetGroupFileUploadURLRsp;
import com.chinamobile.mcloud.sdk.base.data.getgroupsyncuploadtaskinfo.GetSyncUploadTaskInfoReq;
import com.chinamobile.mcloud.sdk.base.data.getgroupsyncuploadtaskinfo.GetSyncUploadTaskInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.getgroupsyncuploadtaskinfo.LiteTaskInfo;
import com.chinamobile.mcloud.sdk.base.data.getgroupsyncuploadtaskinfo.UploadTaskInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.PictureUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoUpload;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Response;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;
import com.chinamobile.mcloud.sdk.trans.upload.group.bean.GroupUploadBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;

public class GroupUploader {

  /**
   * Holder-class singleton: the JVM creates the instance once, when getInstance first touches this
   * nested class.
   */
  private static class GroupUploaderHolder {
    private static GroupUploader instance = new GroupUploader();
  }

  private static final String TAG = "GroupUploader";

  private String groupPath = "00019700101000000001/00019700101000000216/";

  /**
   * Keyed by Progress.tag, this map holds finished tasks that createUserDynamicInfo parked while
   * others in their batch were still uploading; entries leave when their batch is reported.
   */
  Map<String, Progress> taskMap = new HashMap<>();
  /**
   * Keyed by batch groupId, this map holds the still-uploading task found by isGroupIdUploading;
   * isHasGroupId scans its values to decide which parked tasks belong to a known batch.
   */
  Map<String, Progress> groupMap = new HashMap<>();

  public static GroupUploader getInstance() {
    return GroupUploaderHolder.instance;
  }

  /**
   * Sorts the caller's list in place and may overwrite each bean's file name, so the input list is
   * changed as a side effect.
   */
  public List<UploadTask> getUploadTaskList(List<GroupUploadBean> groupUploadBeans) {
    // 排序
    try {
      // Returns the sign of the difference instead of casting the long difference to int, which
      // would overflow: a gap of 4294967296 ms would cast to 0 and wrongly compare as equal.
      // Collections.sort is stable, so beans with equal times keep their input order.
      Collections.sort(groupUploadBeans, new Comparator<GroupUploadBean>() {
        @Override
        public int compare(GroupUploadBean o1, GroupUploadBean o2) {
          long timeTemp = o1.getFileTime() - o2.getFileTime();
          if (timeTemp > 0) {
            return 1;
          } else if (timeTemp < 0) {
            return -1;
          }
          return 0;
        }
      });
    } catch (Throwable t) {
      // A failed sort is only printed, and the tasks are then built in the list's current order.
      t.printStackTrace();
    }

    List<UploadTask> uploadTaskList = new ArrayList<>();
    List<Progress> needInsertProgress = new ArrayList<>();
    // One timestamp per call becomes every task's groupId, which is how createUserDynamicInfo
    // later finds the members of the same batch.
    String timeStr = "" + System.currentTimeMillis();

    for (GroupUploadBean group : groupUploadBeans) {
      Progress p = new Progress();
      // A random UUID gives each task a distinct tag, and that tag is the taskMap key.
      p.tag = UUID.randomUUID().toString();
      p.filePath = group.getFilePath();
      p.parentCatalogID = group.getGroupId();
      p.catalogId = group.getPath();
      p.photoType = group.getContentType();
      // Only content type "1" gets a shot time read from the file; the others keep shottime null,
      // so getGroupFileUploadURL sends no exif for them.
      if ("1".equals(p.photoType)) {
        p.shottime = PictureUtil.getImageShotTime(group.getFilePath());
      }

      UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
      if (userInfo != null) {
        p.accountID = userInfo.getUserid();
      }

      if (!TextUtils.isEmpty(group.getFilePath())) {
        File file = new File(group.getFilePath());
        p.totalSize = file.length();

        // File.length() is 0 both for an empty file and for one that does not exist, so both are
        // skipped and never persisted. An empty path skips this check and keeps the task with
        // totalSize 0.
        if (p.totalSize == 0) {
          continue;
        }
      }
      String filePath = group.getFilePath();
      // With no bean name, the name is the text after the last '/': "/sdcard/DCIM/a.jpg" gives
      // "a.jpg", and a path with no slash gives lastIndexOf -1 + 1 = 0, the whole path. Otherwise,
      // even when the bean already has a name, that name is replaced by the one derived from the
      // path.
      if (StringUtil.isEmpty(group.getFileName())
              && !StringUtil.isEmpty(filePath)) {
        filePath = filePath.substring(filePath.lastIndexOf("/") + 1);
        p.fileName = filePath;
      } else {
        group.setFileName(SystemUtil.getFileNameWithSuffix(filePath));
        p.fileName = group.getFileName();
      }
      p.groupId = timeStr;
      // group album upload
      p.uploadType = 3;
      needInsertProgress.add(p);
      uploadTaskList.add(OkGoUpload.restore(p));
      Logger.i(TAG, "Group Upload Task List Count = " + uploadTaskList.size());
    }

    // Stores every surviving Progress in one insert after the loop, so a skipped file leaves no
    // stored record.
    UploadManager.getInstance().insert(needInsertProgress);
    return uploadTaskList;
  }

  /**
   * Hashes the whole file on the calling thread before sending, so this call blocks for time that
   * grows with file size.
   */
  public Response getGroupFileUploadURL(Progress progress, final UploadTask.GoUpload goUpload) {
    final Response okGoResponse = new Response<>();

    UserInfo userInfo = CloudSdkAccountManager.getUserInfo();

    String filePath = progress.filePath;
    File file = new File(filePath);
    String MD5 = SystemUtil.getFileMD5(file);
    String fileName = SystemUtil.getFileNameWithSuffix(filePath);

    Logger.i(TAG, "MD5: " + MD5 + " fileName: " + fileName);

    McsAccountInfo accountInfo = new McsAccountInfo();
    accountInfo.accountName = userInfo.getAccount();
    accountInfo.accountType = "1";

    McsGetGroupFileUploadURLReq request = new McsGetGroupFileUploadURLReq();
    request.accountInfo = accountInfo;
    request.groupID = progress.parentCatalogID;
    // The request describes exactly one file, so totalSize and contentSize are both the file
    // length.
    request.fileCount = 1L;
    request.totalSize = file.length();
    request.path = progress.catalogId;
    request.manualRename = 3L;

    McsUploadContent uploadContent = new McsUploadContent();
    uploadContent.contentSize = file.length();
    uploadContent.contentName = fileName;
    uploadContent.digest = MD5;
    // Exif is attached only when shottime has at least one character.
    if (progress.shottime != null && !((progress.shottime).length() <= 0)) {
      McsExif exifContent = new McsExif();
      exifContent.createTime = progress.shottime;
      uploadContent.exif = exifContent;
    }
    request.uploadContent = uploadContent;

    String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/getGroupFileUploadURL";
    String reqStr = JsonUtil.object2JsonString(request);
    Logger.i(TAG, "getGroupFileUploadURL req = " + reqStr);

    Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
    CloudSdkBaseNetWork.getInstance().requestJson("", url, reqStr, headers, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        okGoResponse.setBody(null);
        okGoResponse.setRawCall(call);
        okGoResponse.setRawResponse(null);
        goUpload.goUpload();
      }

      @Override
      public void onResponse(Call call, okhttp3.Response response) throws IOException {
        // On resultCode "0", the first newContentIDList entry is copied into progress; that one
        // entry is enough because the request asked for a single file.
        if (response != null && response.body() != null) {
          String rspBody = response.body().string();
          Logger.i(TAG, "getGroupFileUploadURL rsp = " + rspBody);
          McsGetGroupFileUploadURLRsp rspBase = JsonUtil.parseJsonObject(rspBody, McsGetGroupFileUploadURLRsp.class);

          // A null body tells the continuation that the call failed; resultCode is recorded only
          // when the server sent a result block.
          if (rspBase == null || rspBase.result == null) {
            okGoResponse.setBody(null);
          } else {
            okGoResponse.setBody(response.body());
            String resultCode = rspBase.result.resultCode;
            if ("0".equals(resultCode) && rspBase.uploadResult != null) {
              McsSGUploadResult uploadResult = rspBase.uploadResult;
              McsSGContent mcsSGContent = rspBase.uploadResult.newContentIDList.get(0);
              progress.taskId = uploadResult.uploadTaskID;
              progress.url = uploadResult.redirectionUrl;
              progress.isNeedUpload = mcsSGContent.isNeedUpload;
              progress.contentId = mcsSGContent.contentID;
              progress.fileName = mcsSGContent.contentName;
            } else {
              okGoResponse.setBody(null);
            }
            // Stored even when it is not "0", so the continuation can see what the server
            // returned.
            progress.resultCode = resultCode;
          }
        }
        // Set for every response, including when the body was nulled, and only then is goUpload
        // fired, so the continuation always sees a completed Response.
        okGoResponse.setRawCall(call);
        okGoResponse.setRawResponse(response);
        goUpload.goUpload();
      }
    });
    return okGoResponse;
  }

  /**
   * Asks the server for the state of an existing task, identified by contentId, taskId and path,
   * so that an interrupted upload can pick up the URL, task id and progress it already has.
   */
  public Response getSyncUploadTaskInfo(Progress progress, final UploadTask.GoUpload goUpload) {
    final Response okGoResponse = new Response<>();

    SystemUtil.getFileNameWithSuffix(progress.filePath);
    UserInfo userInfo = CloudSdkAccountManager.getUserInfo();

    GetSyncUploadTaskInfoReq getSyncUploadTaskInfoReq = new GetSyncUploadTaskInfoReq();

    AccountInfo accountInfo = new AccountInfo();
    accountInfo.accountName = userInfo.getAccount();
    accountInfo.accountType = "1";
    getSyncUploadTaskInfoReq.accountInfo = accountInfo;

    LiteTaskInfo liteTaskInfo = new LiteTaskInfo();
    liteTaskInfo.contentID = progress.contentId;
    liteTaskInfo.taskID = progress.taskId;
    liteTaskInfo.path = progress.path;

    List<LiteTaskInfo> liteTaskInfoList = new ArrayList<>();
    liteTaskInfoList.add(liteTaskInfo);
    getSyncUploadTaskInfoReq.taskList = liteTaskInfoList;

    String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/getSyncUploadTaskInfo";
    String reqStr = JsonUtil.object2JsonString(getSyncUploadTaskInfoReq);
    Logger.i(TAG, "getSyncUploadTaskInfo req = " + reqStr);

    Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
    CloudSdkBaseNetWork.getInstance().requestJson("", url, reqStr, headers, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        okGoResponse.setBody(null);
        okGoResponse.setRawCall(call);
        okGoResponse.setRawResponse(null);
        goUpload.goUpload();
      }

      @Override
      public void onResponse(Call call, okhttp3.Response response) throws IOException {
        String rspBody = response.body().string();
        Logger.i(TAG, "rspBody=" + rspBody);
        GetSyncUploadTaskInfoRsp rspBase = JsonUtil.parseJsonObject(rspBody, GetSyncUploadTaskInfoRsp.class);

        if (rspBase == null || rspBase.result == null) {
          okGoResponse.setBody(null);
        } else {
          String resultCode = rspBase.result.resultCode;

          if ("0".equals(resultCode)) {
            Logger.i(TAG, "获取共享群文件同步上传URL成功");
            if (rspBase.uploadTaskInfos != null && !rspBase.uploadTaskInfos.isEmpty()
                    && rspBase.uploadTaskInfos.get(0).fileUploadInfos != null
                    && rspBase.uploadTaskInfos.get(0).fileUploadInfos.size() > 0) {
              UploadTaskInfo fileUploadInfo = rspBase.uploadTaskInfos.get(0).fileUploadInfos.get(0);
              progress.url = rspBase.uploadTaskInfos.get(0).uploadURL;
              progress.taskId = rspBase.uploadTaskInfos.get(0).taskID;
              progress.contentId = fileUploadInfo.contentID;
              // pgs is parsed with Long.parseLong as the count already held by the server, which
              // the code below compares with the local file length in bytes.
              progress.currentSize = Long.parseLong(fileUploadInfo.pgs);
              progress.fileName = fileUploadInfo.fName;
              // With a content id and a task id but no upload URL, a server count equal to the
              // local length marks the file as already complete: for a 1048576-byte file, pgs
              // "1048576" sets isNeedUpload to "0".
              if (progress.contentId != null && progress.url==null && progress.taskId != null) {
                File file = new File(progress.filePath);
                if (progress.currentSize == file.length()) {
                  progress.isNeedUpload = "0";
                }
              }
            }
            // The body is set on resultCode "0" even when no task info came back, in which case
            // progress is left unchanged.
            okGoResponse.setBody(response.body());
          } else {
            progress.resultCode = resultCode;
            okGoResponse.setBody(null);
          }
        }
        okGoResponse.setRawCall(call);
        okGoResponse.setRawResponse(response);
        goUpload.goUpload();
      }
    });
    return okGoResponse;
  }

  private boolean isGroupIdUploading(String groupId) {
    UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
    // Scans the current user's uploading tasks and records the first one sharing the batch id in
    // groupMap, so the batch stays known until it is reported.
    List<Progress> tasks = UploadManager.getInstance().getAllUploading(userInfo.getUserid());
    for (Progress task : tasks) {
      if (groupId.equals(task.groupId)) {
        groupMap.put(groupId, task);
        return true;
      }
    }
    return false;
  }

  private void putDynamicInfo(Progress progress) {
    taskMap.put(progress.tag, progress);
  }

  /**
   * Gathers parked tasks whose batch has an entry in groupMap; this can include tasks from other
   * batches, which the caller filters out.
   */
  private List<Progress> getDynamicInfoByGroupId() {
    List<Progress> progresses = new ArrayList<>();
    for (Map.Entry<String, Progress> entry : taskMap.entrySet()) {
      Progress progress = entry.getValue();
      if (progress != null &&
              isHasGroupId(progress.groupId)) {
        progresses.add(progress);
      }
    }
    return progresses;
  }

  private boolean isHasGroupId(String groupId) {
    for (Map.Entry<String, Progress> entry : groupMap.entrySet()) {
      Progress progress = entry.getValue();
      if (progress != null &&
              groupId.equals(progress.groupId)) {
        return true;
      }
    }
    return false;
  }

  private static void deleteKeyOfMap(Map<String, Progress> map, String key) {
    System.out.println("=====删除前=====\n" + map);
    // Removing through the iterator avoids ConcurrentModificationException while the key set is
    // being walked; the map is printed to stdout before and after the removal.
    for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext(); ) {
      if (key.equals(iterator.next())) {
        iterator.remove();
      }
    }
    System.out.println("=====删除后=====\n" + map);
  }

  /**
   * Batch reporting works like this: with tasks A, B and C in batch T, if A finishes while the
   * store still shows B uploading, A is parked and groupMap[T] is set. Once no uploading task of T
   * is reported, the last caller collects the parked tasks of T, adds itself and posts one request
   * listing every one of them.
   */
  public void createUserDynamicInfo(Progress progress) {
    // group album upload
    if (progress.uploadType == 3) {
      if (isGroupIdUploading(progress.groupId)) {
        putDynamicInfo(progress);
      } else {
        McsCreateUserDynamicInfoReq request = new McsCreateUserDynamicInfoReq();

        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        if (userInfo == null) {
          return;
        }
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";

        McsUserDynamicInfo dynamicInfo = new McsUserDynamicInfo();
        dynamicInfo.accountInfo = accountInfo;
        dynamicInfo.dynamicType = "1";
        dynamicInfo.groupID = progress.parentCatalogID;

        List<McsDynamicContentInfo> dynamicList = new ArrayList<>();
        List<Progress> needUpdateProgress = getDynamicInfoByGroupId();
        // The current task is added so that it is reported together with the ones parked before
        // it.
        needUpdateProgress.add(progress);
        for (Progress data : needUpdateProgress) {
          // Skips parked tasks that getDynamicInfoByGroupId returned for other batches.
          if (!progress.groupId.equals(data.groupId)) {
            continue;
          }
          McsDynamicContentInfo content = new McsDynamicContentInfo();
          content.contentID = data.contentId;
          content.contentName = data.fileName;
          content.contentType = data.photoType;
          content.userContentType = 0L;
          dynamicList.add(content);

          // Each parked task leaves taskMap as soon as it is listed, so it is reported once.
          deleteKeyOfMap(taskMap, data.tag);
        }

        dynamicInfo.userDynamicContentInfoList = dynamicList;
        // Clears the batch from groupMap after reporting, so a later task with the same id starts
        // over.
        deleteKeyOfMap(groupMap, progress.groupId);
        request.userDynamicInfo = dynamicInfo;

        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(
                userInfo.getAccount(), userInfo.getToken());

        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/createUserDynamicInfo";
        String reqStr = JsonUtil.object2JsonString(request);
        Logger.d(TAG, "jonStr = " + reqStr);
        // The callback only logs the outcome; nothing is retried, and the tasks already removed
        // from the maps are not put back.
        CloudSdkBaseNetWork.getInstance().requestJson("", url, reqStr, headers, new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            Logger.d(TAG, e.getMessage() + "");
          }

          @Override
          public void onResponse(Call call, okhttp3.Response response) throws IOException {
            String rspBody = response.body().string();
            Logger.d(TAG, "createUserDynamicInfoRsp = " + rspBody);
          }
        });
      }
    }
  }

}
