/*
 * Prepares file uploads to a shared album service and asks its open API where and how to send each
 * file's bytes. getUploadTaskList turns the caller's beans into Progress records, stores them as
 * one batch and wraps each in an UploadTask. Later, getFileUploadUrl (new upload) or
 * getSyncUploadTaskInfo (resume) posts JSON, writes the server's task id, upload url, content id
 * and offset into that same Progress inside an OkHttp callback, and then calls goUpload.
 * createRequest reads those Progress fields to build the byte-range POST, so it only has a target
 * once one of the two lookups has filled progress.url.
 */
package com.chinamobile.mcloud.sdk.trans.upload.family;

import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FileUploadInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.NewContent;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.UploadContent;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.UploadResult;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.UploadTaskInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getfileuploadurl.GetFileUploadURLReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getfileuploadurl.GetFileUploadURLRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getsyncuploadtaskinfo.GetSyncUploadTaskInfoReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getsyncuploadtaskinfo.GetSyncUploadTaskInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.getgroupsyncuploadtaskinfo.LiteTaskInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.PictureUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkMiddleMultilineTextView;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGo;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoUpload;
import com.chinamobile.mcloud.sdk.trans.okgo.convert.StringConvert;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Response;
import com.chinamobile.mcloud.sdk.trans.okgo.request.PostRequest;
import com.chinamobile.mcloud.sdk.trans.okgo.request.base.FileRequestBody;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.LogUtilsFile;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.OkLogger;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;
import com.chinamobile.mcloud.sdk.trans.upload.family.bean.FaUploadBean;
import com.chinamobile.mcloud.sdk.trans.util.file.FileSizeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;

public class FamilyUploader {
    /**
     * Holder class: the JVM initializes it on the first getInstance call, so the one
     * FamilyUploader is created lazily and only once.
     */
    private static class FamilyUploaderHolder {
        private static FamilyUploader instance = new FamilyUploader();
    }

    public static FamilyUploader getInstance() {
        return FamilyUploaderHolder.instance;
    }

    /**
     * Builds one Progress and one UploadTask per bean, in bean order, and skips a bean only when
     * it gives size 0 and names a non-empty path whose file has length 0. With size 0 and an empty
     * path, the bean is kept and totalSize stays at its default.
     */
    public List<UploadTask> getUploadTaskList(List<FaUploadBean> list) {
        List<UploadTask> uploadTaskList = new ArrayList<>();
        UploadTask uploadTask = null;
        List<Progress> progressList = new ArrayList<>();
        Progress progress = null;
        // Current time in milliseconds as text, taken once, so every task from this call shares
        // the same groupId.
        String groupId = System.currentTimeMillis() + "";
        for (FaUploadBean uploadBean : list) {
            progress = new Progress();
            progress.tag = UUID.randomUUID().toString(); //唯一标记任务
            progress.filePath = uploadBean.getFilePath();
            progress.photoType = uploadBean.getContentType();//文件类型
            // Only content type "1" gets shot time, local save time and coordinates read from the
            // file; other types leave those fields unset.
            if ("1".equals(progress.photoType)) {
                String shotTime = PictureUtil.getImageShotTime(uploadBean.getFilePath());
                String localSaveTime = PictureUtil.getLocalSaveTime(uploadBean.getFilePath());
                String latitude = PictureUtil.getImageLatitude(uploadBean.getFilePath());
                String longitude = PictureUtil.getImageLongitude(uploadBean.getFilePath());
                progress.shottime = shotTime;
                progress.localSaveTime = localSaveTime;
                progress.latitude = latitude;
                progress.longitude = longitude;
            }
            progress.contentId = uploadBean.getContentId();
            progress.path = uploadBean.getCatalogID();
            progress.catalogType = uploadBean.getCatalogType();
            progress.cloudID = uploadBean.getCloudID();
            progress.contentDesc = uploadBean.getContentDesc();
            progress.targetName = uploadBean.getTargetName();
            progress.cloudName = uploadBean.getCloudName();
            progress.catalogId = uploadBean.getPhotoId();
            UserInfo account = CloudSdkAccountManager.getUserInfo();
            if (account != null) {
                progress.accountID = account.getUserid();
            }
            //未给出大小时读取本地文件大小，本地文件为空或不存在则跳过
            long fileSize = uploadBean.getSize();
            // A given size wins. Otherwise the size is read from disk: a bean with size 0 and a
            // file of 5000 bytes gets totalSize 5000.
            if(fileSize == 0){
                if(!TextUtils.isEmpty(uploadBean.getFilePath())){
                    File file = new File(uploadBean.getFilePath());
                    progress.totalSize = file.length();
                    if(file.length() == 0){
                        continue;
                    }
                }
            }else{
                progress.totalSize = uploadBean.getSize();
            }

            String path = uploadBean.getFilePath();
            // A missing file name falls back to the text after the last slash, e.g.
            // "/sdcard/a/b.jpg" gives "b.jpg"; a path with no slash gives lastIndexOf -1, so the
            // whole path becomes the name.
            if (StringUtil.isEmpty(uploadBean.getFileName()) && !StringUtil.isEmpty(path)) {
                progress.fileName = path.substring(path.lastIndexOf("/")+1);
            } else {
                progress.fileName = uploadBean.getFileName();
            }
            progress.cloudName = uploadBean.getCloudName();
            progress.date = uploadBean.getFileTime();
            progress.groupId = groupId;//分组id
            progress.uploadType = 2;
            progressList.add(progress);
            // Only beans that reach this point produce a task, so the task list and progressList
            // stay aligned index for index.
            uploadTask = OkGoUpload.restore(progress);
            uploadTaskList.add(uploadTask);
            Logger.i(CloudSdkMiddleMultilineTextView.TAG, "uploadTaskList:" + uploadTaskList.size());
        }
        // All records from the batch are stored in one insert after the loop, once every Progress
        // is fully filled.
        UploadManager.getInstance().insert(progressList);
        return uploadTaskList;
    }

    /**
     * Returns null at once when there is no user or the account is empty. Otherwise it returns a
     * Response right away and fills it later on the network callback, so its body, raw call and
     * raw response are only meaningful once goUpload runs.
     */
    public Response getFileUploadUrl(final Progress progress, final UploadTask.GoUpload goUpload) {
        final Response okgoResponse = new Response();
        UserInfo userinfo = CloudSdkAccountManager.getUserInfo();
        if (userinfo == null || StringUtil.isEmpty(userinfo.getAccount())) {
            return null;
        }
        String photoType = progress.photoType;
        String catalogID = progress.path;
        String filePath = progress.filePath;
        File f = new File(filePath);
        // Size and MD5 digest come from the file on disk, not from progress.totalSize, and the
        // digest reads the whole file on the calling thread.
        long filesize = FileSizeUtil.getFileLongSize(filePath);
        String digest = SystemUtil.getFileMD5(f);
        String cotentName = SystemUtil.getFileNameWithSuffix(filePath);
        GetFileUploadURLReq getUploadFileURLReq = new GetFileUploadURLReq();
        // The same account and token feed both the JSON body and the request headers.
        CommonAccountInfo accountInfo = getCommonAccountInfo(userinfo.getAccount());
        getUploadFileURLReq.commonAccountInfo = accountInfo;
        getUploadFileURLReq.manualRename = 3;
        getUploadFileURLReq.path = catalogID;
        getUploadFileURLReq.totalSize = filesize;
        getUploadFileURLReq.cloudID = progress.cloudID;
        getUploadFileURLReq.cloudType = progress.cloudType;
        getUploadFileURLReq.catalogType = progress.catalogType;

        List<UploadContent> uploadContentList = new ArrayList<>();
        UploadContent uploadContent = new UploadContent();
        uploadContent.contentDesc = progress.contentDesc;
        uploadContent.contentName = cotentName;
        uploadContent.digest = digest;
        uploadContent.contentSize = filesize;
        uploadContent.shottime = progress.shottime;
        uploadContent.localSaveTime = progress.localSaveTime;
        uploadContent.latitude = progress.latitude;
        uploadContent.longitude = progress.longitude;
        uploadContentList.add(uploadContent);

        getUploadFileURLReq.uploadContentList = uploadContentList;
        // Always 1, since exactly one UploadContent is built above.
        getUploadFileURLReq.fileCount = uploadContentList.size();
        String req = JsonUtil.object2JsonString(getUploadFileURLReq);
        Logger.i(CloudSdkMiddleMultilineTextView.TAG, "getUploadFileURLReq = " + req);
        Map<String, String> headParams = NetworkUtil.constructFamilyHeader(userinfo.getAccount(), userinfo.getToken());
        CloudSdkBaseNetWork baseNetWork = CloudSdkBaseNetWork.getInstance();
        String url = "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/getFileUploadURL";
        baseNetWork.requestJson("", url, req, headParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure the body is set to null and no raw response is set before
                // goUpload runs.
                e.printStackTrace();
                okgoResponse.setBody(null);
                okgoResponse.setRawCall(call);
                goUpload.goUpload();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response != null) {
                    if (null != response.body()) {
                        String rsp = response.body().string();
                        Logger.i(CloudSdkMiddleMultilineTextView.TAG, "getGroupFileUploadURL rsp = " + rsp);
                        GetFileUploadURLRsp getFileUploadURLRsp = JsonUtil.parseJsonObject(rsp, GetFileUploadURLRsp.class);

                        // Three outcomes: unparsable JSON or a missing result leaves a null body;
                        // resultCode "0" with an uploadResult sets the body and fills the
                        // Progress; any other code only stores resultCode on the Progress and
                        // leaves the body unset.
                        if (null == getFileUploadURLRsp || getFileUploadURLRsp.result == null) {
                            okgoResponse.setBody(null);
                        } else if ("0".equals(getFileUploadURLRsp.result.getResultCode())
                                && null != getFileUploadURLRsp.uploadResult) {
                            okgoResponse.setBody(response.body());
                            UploadResult uploadResult = getFileUploadURLRsp.uploadResult;
                            // Takes the first new content, matching the single content sent in the
                            // request.
                            NewContent newContent = getFileUploadURLRsp.uploadResult.newContentIDList.get(0);
                            progress.taskId = uploadResult.uploadTaskID;
                            progress.url = uploadResult.redirectionUrl;
                            // The server's isNeedUpload and content name replace local values; the
                            // content name may differ from the local file name.
                            progress.isNeedUpload = newContent.isNeedUpload;
                            progress.contentId = newContent.contentID;
                            progress.fileName = newContent.contentName;
                        } else {

                            progress.resultCode = getFileUploadURLRsp.result.getResultCode();
                        }
                    }
                }
                // goUpload runs after any response, whether it succeeded or not; the upload step
                // has to tell the cases apart from the body and resultCode. On network failure it
                // is called with a null body.
                okgoResponse.setRawCall(call);
                okgoResponse.setRawResponse(response);
                //立即上传
                goUpload.goUpload();

            }
        });
        return okgoResponse;
    }

    /**
     * Asks the server for the state of an earlier task, using the contentId, taskId and path that
     * getFileUploadUrl stored on the Progress. Unlike getFileUploadUrl, it only returns null when
     * there is no user; an empty account is still sent.
     */
    public Response getSyncUploadTaskInfo(final Progress progress, final UploadTask.GoUpload goUpload) {
        final Response okgoResponse = new Response();

        SystemUtil.getFileNameWithSuffix(progress.filePath);
        UserInfo userinfo = CloudSdkAccountManager.getUserInfo();
        if (userinfo == null) {
            return null;
        }
        GetSyncUploadTaskInfoReq getSyncUploadTaskInfoReq = new GetSyncUploadTaskInfoReq();
        CommonAccountInfo accountInfo = new CommonAccountInfo();
        accountInfo.account = userinfo.getAccount();
        // Same account type "1" that getCommonAccountInfo sets, built inline here.
        accountInfo.accountType = "1";
        getSyncUploadTaskInfoReq.commonAccountInfo = accountInfo;
        LiteTaskInfo liteTaskInfo = new LiteTaskInfo();
        liteTaskInfo.contentID = progress.contentId;
        liteTaskInfo.taskID = progress.taskId;
        liteTaskInfo.path = progress.path;
        List<LiteTaskInfo> taskList = new ArrayList<>();
        taskList.add(liteTaskInfo);
        getSyncUploadTaskInfoReq.taskList = taskList;
        String syncTaskReq = JsonUtil.object2JsonString(getSyncUploadTaskInfoReq);
        Logger.i(CloudSdkMiddleMultilineTextView.TAG, "getSyncUploadTaskInfo req = " + syncTaskReq);
        Map<String, String> headParams = NetworkUtil.constructFamilyHeader(userinfo.getAccount(), userinfo.getToken());
        CloudSdkBaseNetWork baseNetWork = CloudSdkBaseNetWork.getInstance();
        String url = "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/getSyncUploadTaskInfo";
        baseNetWork.requestJson("", url, syncTaskReq, headParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                okgoResponse.setRawCall(call);
                goUpload.goUpload();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String rspBody = response.body().string();
                Logger.i(CloudSdkMiddleMultilineTextView.TAG, "rspBody=" + rspBody);
                GetSyncUploadTaskInfoRsp rsp = JsonUtil.parseJsonObject(rspBody, GetSyncUploadTaskInfoRsp.class);
                // Progress fields are changed only on resultCode "0"; on any other result or
                // unparsable JSON, the Progress keeps the values it had when goUpload runs.
                if (null != rsp && null != rsp.result && "0".equals(rsp.result.getResultCode())) {
                    Logger.i(CloudSdkMiddleMultilineTextView.TAG, "获取共享群文件同步上传URL成功");
                    List<UploadTaskInfo> uploadTaskInfos = rsp.getUploadTaskInfos();
                    okgoResponse.setBody(response.body());
                    if (null != uploadTaskInfos && !uploadTaskInfos.isEmpty()) {
                        UploadTaskInfo uploadTaskInfo = uploadTaskInfos.get(0);
                        List<FileUploadInfo> fileList = uploadTaskInfo.getFileUploadInfos();
                        // With an empty file list, url, taskId and contentId keep their earlier
                        // values while the body is still set.
                        if (null != fileList && !fileList.isEmpty()) {
                            FileUploadInfo fileUploadInfo = fileList.get(0);
                            progress.url = uploadTaskInfo.getUploadURL();//断点续传地址
                            progress.taskId = uploadTaskInfo.getTaskID();
                            progress.contentId = fileUploadInfo.getContentID();
                            // pgs is the byte count the server already holds; "1048576" makes
                            // createRequest resume at offset 1048576. A value that is not a number
                            // throws NumberFormatException here.
                            progress.currentSize = Long.parseLong(fileUploadInfo.getPgs());
                            progress.fileName = fileUploadInfo.getFName();
                        }
                        // When the server returns content and task ids but no upload url, and its
                        // offset equals the local file length (e.g. 5000 and 5000), the file is
                        // marked as not needing upload.
                        if (progress.contentId != null && progress.url == null && progress.taskId != null) {
                            File file = new File(progress.filePath);
                            if (progress.currentSize == file.length()) {
                                progress.isNeedUpload = "0";
                            }
                        }
                    }
                }
                // The raw call and response are set on every completed response, whatever the
                // result code.
                okgoResponse.setRawCall(call);
                okgoResponse.setRawResponse(response);
                //立即上传
                goUpload.goUpload();

            }
        });

        return okgoResponse;
    }


    /**
     * Account info with type "1", as used by getFileUploadUrl.
     */
    private CommonAccountInfo getCommonAccountInfo(String account) {
        CommonAccountInfo accountInfo = new CommonAccountInfo();
        accountInfo.account = account;
        accountInfo.accountType = "1";
        return accountInfo;
    }

    /*
   创建上传请求
    */
    public PostRequest createRequest(Progress progress) throws IOException {
        InputStream inputStream = null;
        File f = null;
        // Fallback range from totalSize; it is replaced once the file opens, and an open failure
        // is rethrown, so it is never sent.
        String header = "bytes=" + "0" + "-" + progress.totalSize;
        try {
            f = new File(progress.filePath);
            inputStream = new FileInputStream(f);
            long start = progress.currentSize;
            long end = f.length();
            // Range runs from the stored offset to the file length, e.g. currentSize 1000 and a
            // 5000-byte file give "bytes=1000-5000".
            header = "bytes=" + start + "-" + end;
            // Moves the stream to the resume offset so the body sends only the bytes after it.
            inputStream.skip(progress.currentSize); //跳过已经上传的字节

        } catch (Exception e) {
            e.printStackTrace();
            // A file that can't be read fails the upload; no request goes out without it.
            throw e;
        }
        String fileName = progress.fileName;
        try {
            // Percent-encodes the name for the Content-Type header; if encoding throws, the raw
            // name is kept.
            fileName = URLEncoder.encode(progress.fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkLogger.i(CloudSdkMiddleMultilineTextView.TAG, "fileName---createRequest--->" + fileName);
        LogUtilsFile.i(CloudSdkMiddleMultilineTextView.TAG, "fileName---createRequest--->" + fileName);
        // The body gets the open stream, the resume offset and the full file length, so progress
        // can be counted from where the upload resumed.
        FileRequestBody requestBody = new FileRequestBody(inputStream, "application/octet-stream", progress.currentSize, f.length(), null);
        // Posts to the url stored by the lookup calls; contentSize carries the full file length
        // while Range marks the remaining part, and UploadtaskID ties the bytes to the server
        // task.
        return OkGo.<String>post((progress.url))
                .headers("Range", header)
                .headers("Content-Type", "*/*;name=" + (fileName))
                .headers("channel", SharePreferencesUtil.getString("channel",""))
                .headers("Transfer-Encoding", "chunked")
                .headers("Charsert", "UTF-8")
                .headers("contentSize", f.length() + "")
                .headers("UploadtaskID", progress.taskId)
                .retryCount(3)// 失败重试3次
                .upRequestBody(requestBody)
                .converter(new StringConvert());


    }


    private Response execute(String s, String s1) {
        return null;
    }
}
