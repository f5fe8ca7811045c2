/*
 * Turns local files into cloud upload tasks and builds the calls that carry them out.
 * getUploadTaskList sorts the beans, makes one Progress per non-empty file under a shared group
 * id, saves them through UploadManager and wraps each in an UploadTask. getUploadUrl and
 * getSyncUploadTaskInfo post XML requests, write the server's reply into the same Progress on the
 * network thread, then call goUpload. createRequest reads progress.url, taskId and currentSize, so
 * one of those two calls must have filled them first; it then builds a ranged POST of the bytes
 * not yet sent. McsUploader is used as a single shared instance.
 */
package com.chinamobile.mcloud.sdk.trans.upload.mcs;

import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.McsExif;
import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsNewContent;
import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsPcUploadFileRequestReq;
import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsPcUploadFileRequestRsp;
import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsUploadContentInfo;
import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsUploadContentList;
import com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo.FileUploadInfo;
import com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo.McsLiteTaskInfo;
import com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo.McsSyncUploadTaskInfoReq;
import com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo.McsSyncUploadTaskInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo.McsSyncUploadTaskList;
import com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo.UploadTaskInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.PictureUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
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
import com.chinamobile.mcloud.sdk.trans.upload.mcs.bean.McsUploadBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;

public class McsUploader {
    private static final String TAG = "McsUploader";

    public static  McsUploader getInstance(){
            return McsUploaderHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates the one
     * instance lazily and only once.
     */
    private static class McsUploaderHolder{
        private static McsUploader instance = new McsUploader();
    }

    public List<UploadTask> getUploadTaskList(List<McsUploadBean> fileList){

        try{
            //按照文件修改时间排序
            Collections.sort(fileList, new Comparator<McsUploadBean>() {
                /**
                 * @param lhs
                 * @param rhs
                 * @return an integer < 0 if lhs is less than rhs, 0 if they are
                 *         equal, and > 0 if lhs is greater than rhs,比较数据大小时,这里比的是时间
                 */
                @Override
                public int compare(McsUploadBean lhs, McsUploadBean rhs) {
                    // Sorts ascending by file time, so older files come first; for example, times
                    // 1000 and 2000 give -1000, which returns -1 and puts lhs ahead.
                    int result = (int) (lhs.getFileTime() - rhs.getFileTime());
                    if (result > 0) {
                        return 1;
                    } else if (result < 0) {
                        return -1;
                    }
                    return 0;
                }
            });
        }catch (Throwable t){
            // If sorting throws, the error is printed and the list keeps its incoming order.
            t.printStackTrace();
        }

        List<UploadTask> uploadTaskList = new ArrayList<>();
        List<Progress> progressList = new ArrayList<>();
        // Every task built in this call shares this one millisecond timestamp as its group id.
        String groupId = System.currentTimeMillis()+"";
        for(McsUploadBean bean : fileList){
            Progress progress = new Progress();
            // A random UUID gives each task its own tag, even when the same file appears twice.
            progress.tag = UUID.randomUUID().toString();

            progress.filePath = bean.getFilePath();
            progress.parentCatalogID = bean.getCatalogId();
            progress.photoType = bean.getContentType();
            // 图片类型读取拍摄时间
            if ("1".equals(progress.photoType)){
                // The shot time is kept only for content type "1"; getUploadUrl later sends it as
                // the EXIF createTime.
                progress.shottime = PictureUtil.getImageShotTime(bean.getFilePath());

            }
            UserInfo userInfo =  CloudSdkAccountManager.getUserInfo();
            if (userInfo != null){
                progress.accountID = userInfo.getUserid();
            }

            //判断文件是否是空文件
            if(!TextUtils.isEmpty(bean.getFilePath())){
                //创建文件对象
                File file = new File(bean.getFilePath());

                //设置文件总大小
                progress.totalSize = file.length();

                    //判断文件是否是空文件
                if (file.length() == 0) {
                    // A zero-length file gets no Progress and no task. File.length also returns 0
                    // for a missing file, so missing files are skipped here as well; an empty path
                    // skips this check and leaves totalSize unset.
                    continue;
                }
            }

            String filePath = bean.getFilePath();
            //获取文件名
            if (StringUtil.isEmpty(bean.getFileName()) && !StringUtil.isEmpty(filePath)) {
                // Without a bean name, the name is the text after the last '/', e.g.
                // "/sdcard/a/b.jpg" gives "b.jpg".
                progress.fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            }else {
                // In every other case the bean's own name is replaced by one derived from the
                // path, so a name supplied together with a path is not used.
                bean.setFileName(SystemUtil.getFileNameWithSuffix(filePath));
                progress.fileName = bean.getFileName();
            }
            progress.groupId = groupId;
            progress.uploadType = 1;

            progressList.add(progress);
            // The restored UploadTask carries this Progress as its state.
            uploadTaskList.add(OkGoUpload.restore(progress));
            Logger.i(TAG,"uploadTaskList:"+uploadTaskList.size());
        }

        // All rows are inserted in one call after the loop, so only files that were not skipped
        // are stored.
        UploadManager.getInstance().insert(progressList);
        return uploadTaskList;
    }

    /**
     * Returns at once with an empty response; it is filled on the network thread and goUpload is
     * called when a reply arrives or the request fails.
     */
    public Response getUploadUrl(final Progress progress, final UploadTask.GoUpload goUpload )throws IOException {
        // The returned object starts empty; the callback fills rawCall and rawResponse before
        // goUpload runs.
        final Response okgoResponse = new Response();

        String filePath = progress.filePath;
        Logger.i(TAG,"图片路径:" +filePath);
        File pictureFile = new File(filePath);
        // The MD5 of the whole file goes into the request as the content digest, so the entire
        // file is read before the request is sent.
        String md5 = SystemUtil.getFileMD5(pictureFile);
        String fileName = SystemUtil.getFileNameWithSuffix(filePath);
        Logger.i(TAG ,"MD5: " + md5 + " fileName: " + fileName);

        //读取本地缓存的用户信息
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        //McsUploadRequest
        McsPcUploadFileRequestReq uploadFileRequestReq = new McsPcUploadFileRequestReq();
        uploadFileRequestReq.fileCount = 1;
        uploadFileRequestReq.ownerMSISDN = userInfo.getAccount();
        uploadFileRequestReq.totalSize = String.valueOf(pictureFile.length());
        uploadFileRequestReq.parentCatalogID = progress.parentCatalogID;
        uploadFileRequestReq.manualRename = 3;

        //UploadContentInfo
        McsUploadContentInfo uploadContentInfo = new McsUploadContentInfo();
        uploadContentInfo.contentSize = String.valueOf(pictureFile.length());
        uploadContentInfo.contentName = fileName;
        uploadContentInfo.digest = md5;
        // EXIF is attached only when a non-empty shot time was recorded, which getUploadTaskList
        // does only for type "1".
        if (progress.shottime != null && progress.shottime.length() > 0){
            McsExif exif = new McsExif();
            exif.createTime = progress.shottime;
            uploadContentInfo.exif = exif;
        }

        ArrayList<McsUploadContentInfo> uploadContentInfos = new ArrayList<>();
        uploadContentInfos.add(uploadContentInfo);

        //UploadContentList
        McsUploadContentList uploadContentList = new McsUploadContentList();
        uploadContentList.length = uploadContentInfos.size();
        uploadContentList.uploadContentList = uploadContentInfos;

        uploadFileRequestReq.uploadContentList = uploadContentList;

        String xmlDeclaration = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        String xmlString = uploadFileRequestReq.getBody();
        // The body is the XML declaration followed by the serialized request, with one file in the
        // content list.
        String bodyXML = xmlDeclaration + xmlString;

        Map<String,String> headerMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(),
                userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://upload.example:443/richlifeApp/devapp/IUploadAndDownload",
                bodyXML, headerMap, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure the Progress is left unchanged and goUpload is
                        // still called, so the task decides what to do next.
                        e.printStackTrace();
                        okgoResponse.setRawCall(call);
                        goUpload.goUpload();
                    }

                    @Override
                    public void onResponse(Call call,
                                           final okhttp3.Response response) throws IOException {
                        // The reply is read once into a string here, and all parsing below uses
                        // that string.
                        String rspBody = response.body().string();
                        McsPcUploadFileRequestRsp uploadFileRequestRsp = XmlUtil.xml2Object(rspBody, McsPcUploadFileRequestRsp.class);
                        if (uploadFileRequestRsp != null){
                            if(uploadFileRequestRsp.resultCode == 0) {
                                Logger.i(TAG, "获取文件上传URL成功");
                                Logger.i(TAG, "rspBody =" + rspBody);
                                // Only the first entry of newContentIDList is used. It supplies
                                // isNeedUpload and contentId, while the upload URL, task ID and
                                // the server's content name replace the local values.
                                if (uploadFileRequestRsp.uploadResult != null
                                        && uploadFileRequestRsp.uploadResult.newContentIDList != null
                                        && uploadFileRequestRsp.uploadResult.newContentIDList.size() > 0){
                                    okgoResponse.setBody(response.body());
                                    McsNewContent newContent = uploadFileRequestRsp.uploadResult.newContentIDList.get(0);
                                    progress.isNeedUpload = newContent.isNeedUpload;
                                    progress.url = uploadFileRequestRsp.uploadResult.redirectionUrl;
                                    progress.taskId = uploadFileRequestRsp.uploadResult.uploadTaskID;
                                    progress.contentId = newContent.contentID;
                                    progress.fileName = newContent.contentName;
                                }
                            }else {
                                // A non-zero result code is stored as text in progress.resultCode.
                                // If the XML cannot be parsed, the Progress is left as it was.
                                progress.resultCode = uploadFileRequestRsp.resultCode + "";
                            }
                        }

                        // The call and response are attached before goUpload, in every path, so
                        // the callback can read them.
                        okgoResponse.setRawCall(call);
                        okgoResponse.setRawResponse(response);
                        goUpload.goUpload();
                    }
                });

        return okgoResponse;
    }

    /**
     * Asks the server for the state of a task it already knows. progress.contentId and
     * progress.taskId must already be set, as getUploadUrl does. Like getUploadUrl, it returns an
     * empty Response at once and calls goUpload from the network callback.
     */
    public Response getSyncUploadTaskInfo(final Progress progress, final UploadTask.GoUpload goUpload) {
        final Response okgoResponse = new Response();

        // The local file name is computed now and replaces progress.fileName on success, instead
        // of a name from the server.
        String fileName = SystemUtil.getFileNameWithSuffix(progress.filePath);
        //读取本地缓存的用户信息
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();

        //McsSyncUploadTaskInfoRequest
        McsSyncUploadTaskInfoReq syncUploadTaskInfoReq = new McsSyncUploadTaskInfoReq();
        syncUploadTaskInfoReq.account = userInfo.getAccount();

        //McsLiteTaskInfo
        McsLiteTaskInfo liteTaskInfo = new McsLiteTaskInfo();
        liteTaskInfo.contentID = progress.contentId;
        liteTaskInfo.taskID = progress.taskId;

        List<McsLiteTaskInfo> liteTaskInfos = new ArrayList<>();
        liteTaskInfos.add(liteTaskInfo);
        //McsSyncUploadTaskList
        McsSyncUploadTaskList syncUploadTaskList = new McsSyncUploadTaskList();
        syncUploadTaskList.liteTaskInfos = liteTaskInfos;
        syncUploadTaskList.length = liteTaskInfos.size();

        syncUploadTaskInfoReq.syncUploadTaskList = syncUploadTaskList;

        String xmlDeclaration = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        String bodyXML = xmlDeclaration + syncUploadTaskInfoReq.getBody();
        Map<String,String> mapHeader =  NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://upload.example:443/richlifeApp/devapp/IUploadAndDownload", bodyXML,
                mapHeader, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        okgoResponse.setRawCall(call);
                        goUpload.goUpload();
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        String rspBody = response.body().string();
                        Logger.i(TAG, "rspBody=" + rspBody);
                        McsSyncUploadTaskInfoRsp taskInfoRsp = XmlUtil.xml2Object(rspBody,
                                McsSyncUploadTaskInfoRsp.class);
                        if (taskInfoRsp != null) {
                            if (taskInfoRsp.resultCode == 0) {
                                Logger.i(TAG, "获取文件上传URL成功");
                                okgoResponse.setBody(response.body());
                                if (taskInfoRsp.fileUploadInfoList != null
                                        && taskInfoRsp.fileUploadInfoList.uploadTaskInfoList != null
                                        && taskInfoRsp.fileUploadInfoList.uploadTaskInfoList.size() > 0){
                                    // Only the first task and its first file entry are used.
                                    UploadTaskInfo uploadTaskInfo = taskInfoRsp.fileUploadInfoList.uploadTaskInfoList.get(0);
                                    progress.url = uploadTaskInfo.uploadURL;
                                    progress.taskId = uploadTaskInfo.taskID;
                                    FileUploadInfo fileUploadInfo = uploadTaskInfo.fileUploadInfos.fileUploadInfoList.get(0);
                                    progress.contentId = fileUploadInfo.contentID;
                                    // pgs is taken as the number of bytes the server already
                                    // holds; createRequest resumes from this offset.
                                    progress.currentSize = Long.parseLong(fileUploadInfo.pgs);
                                    progress.fileName = fileName;
                                    // When the server returns content and task IDs but no URL, and
                                    // its progress equals the local size, no upload is needed;
                                    // e.g. pgs "5000" for a 5000-byte file sets isNeedUpload to
                                    // "0".
                                    if (progress.contentId != null && progress.url == null && progress.taskId != null){
                                        File file = new File(progress.filePath);
                                        if (progress.currentSize == file.length()){
                                            progress.isNeedUpload = "0";
                                        }
                                    }
                                }
                            }
                        }

                        // As in getUploadUrl, call and response are attached and goUpload runs
                        // whether or not parsing succeeded.
                        okgoResponse.setRawCall(call);
                        okgoResponse.setRawResponse(response);
                        goUpload.goUpload();
                    }
                });
        return okgoResponse;
    }

    /**
     * Builds the POST that sends the file from progress.currentSize onward to progress.url.
     */
    public PostRequest createRequest(Progress progress) throws IOException {
        String range = "bytes=" + "0-" + progress.totalSize;

        InputStream is = null;
        String fileName = "";
        File file = null;
        StringBuilder contentTypeStr = new StringBuilder(128);
        try{
            file=new File(progress.filePath);
            is=new FileInputStream(file);
            // This replaces the first range once the file is open. For example, currentSize 4096
            // and a 10000-byte file give "bytes=4096-10000".
            range = "bytes=" + progress.currentSize + "-" + file.length();
            // The stream is moved past the bytes the server already has, so the body starts at the
            // resume offset.
            is.skip(progress.currentSize);
            //获取资源类型
            contentTypeStr.append("*/*");
            contentTypeStr.append(";name=");
            fileName= progress.fileName;
            contentTypeStr.append(getValueEncoded(fileName.trim()));
        }catch (Exception filenotfound){
            filenotfound.printStackTrace();
            // A file that can't be read fails the upload; no request goes out without it.
            throw filenotfound;
        }

        // contentSize is always the full file length, even when only the tail is sent.
        long contentSize = file.length();

        String contentType = contentTypeStr.toString();
        Logger.i(TAG,"contentTypeStr = " + contentType);
        OkLogger.i(TAG, "fileName---createRequest--->" + fileName);
        LogUtilsFile.i(TAG, "fileName---createRequest--->"+ fileName);
        // The body streams from the skipped-ahead input, starting at currentSize out of the file's
        // full length. The request that follows sets the range, the task ID and the content size
        // as headers, retries up to 3 times and converts the reply to a String.
        FileRequestBody fileRequestBody = new FileRequestBody(is,contentType,progress.currentSize,file.length(),null);

        //设置请求头
        return OkGo.<String>post(progress.url)
                .headers("Range",range)
                .headers("UploadtaskID",progress.taskId)
                .headers("x-huawei-channelSrc","10211037")
                .headers("x-sdk-channelSrc", SharePreferencesUtil.getString("sdk_channel",""))
                .headers("Content-Type",contentType)
                .headers("channel", SharePreferencesUtil.getString("channel",""))
                .headers("x-MM-Source", "0")
                .headers("Accept-Encoding", "gzip")
                .headers("x-NameCoding", "urlencoding")
                .headers("contentSize", String.valueOf(contentSize))
                .retryCount(3)
                .upRequestBody(fileRequestBody)
                .converter(new StringConvert());
    }

    /**
     * Prepares a file name for the Content-Type header; the x-NameCoding "urlencoding" header goes
     * with it.
     */
    private static String getValueEncoded(String value) throws UnsupportedEncodingException {
        if(value == null) {
            // A null value becomes the four-character text "null".
            return "null";
        } else {
            // Newlines are removed before the check, so a name whose only control characters are
            // '\n' is not encoded.
            String result = value.replace("\n", "");
            int length = result.length();

            // 含有控制字符或非ASCII字符时整体URL编码
            for(int i = 0; i < length; ++i) {
                char ch = result.charAt(i);
                // Any control character or any character from 127 up causes the whole string to be
                // URL-encoded in UTF-8, ASCII parts included. For example, "a b.jpg" is unchanged
                // because a space is 32, while "é b.jpg" becomes "%C3%A9+b.jpg".
                if(ch <= 31 || ch >= 127) {
                    result = URLEncoder.encode(result, "UTF-8");
                    break;
                }
            }

            return result;
        }
    }
}
