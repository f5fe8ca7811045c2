/*
 * Prepares group-album downloads. Each GroupDownloadBean becomes a Progress record with a fresh
 * UUID tag, an OkGoDownload task and a row in both download tables. progressConvert stores the
 * group ID in parentCatalogID, and getGroupDownloadFileUrl later sends that field as groupID, with
 * contentId and path, to get the download URL. createRequest then builds the GET request for it,
 * and status changes go back to the DownloadManager table by tag through updateDatabase.
 */
package com.chinamobile.mcloud.sdk.trans.download.group;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.getgroupfiledownloadurl.McsGetGroupFileDownLoadURLReq;
import com.chinamobile.mcloud.sdk.base.data.getgroupfiledownloadurl.McsGetGroupFileDownLoadURLRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadTask;
import com.chinamobile.mcloud.sdk.trans.download.group.bean.GroupDownloadBean;
import com.chinamobile.mcloud.sdk.trans.download.listener.DownloadFileUrlListener;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGo;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoDownload;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadFileManager;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 群相册下载
 */
public class GroupDownloader {

    private static final String TAG = "GroupDownloader";

    public static GroupDownloader getInstance() {
        return GroupDownloaderHolder.instance;
    }

    private static class GroupDownloaderHolder {
        private static GroupDownloader instance = new GroupDownloader();
    }

    /**
     * With no logged-in user the listener gets an empty string at once and no request is sent.
     * Otherwise it gets the downloadURL, or an empty string on transport failure, on an
     * unparseable or result-less body, or on any non-"0" result code, which is first copied into
     * progress.resultCode.
     */
    public void getGroupDownloadFileUrl(Progress progress, final DownloadFileUrlListener listener) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        if (userInfo == null) {
            listener.onResult("");
            return;
        }
        Map<String, String> headMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());

        McsGetGroupFileDownLoadURLReq req = new McsGetGroupFileDownLoadURLReq();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        req.accountInfo = accountInfo;
        req.contentID = progress.contentId;
        req.path = progress.path;
        // Reads the group ID from parentCatalogID, where progressConvert put it.
        req.groupID = progress.parentCatalogID;

        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/getGroupFileDownLoadURL";

        String reqJson = JsonUtil.object2JsonString(req);
        Logger.i(TAG, "getGroupDownloadFileUrl req = " + reqJson);
        CloudSdkBaseNetWork.getInstance().requestJson("", url, reqJson, headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                listener.onResult("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                Logger.i(TAG, "getGroupDownloadFileUrl rsp = " + responseString);
                McsGetGroupFileDownLoadURLRsp rsp = JsonUtil.parseJsonObject(responseString, McsGetGroupFileDownLoadURLRsp.class);
                if (rsp != null && rsp.result != null) {
                    if ("0".equals(rsp.result.resultCode)) {
                        Logger.i("MainTest", "获取文件下载URL成功");
                        listener.onResult(rsp.downloadURL);
                    } else {
                        progress.resultCode = rsp.result.resultCode;
                        listener.onResult("");
                    }
                } else {
                    listener.onResult("");
                }
            }
        });
    }

    /**
     * Builds one task per bean in input order and resets each task's progress to WAITING, with
     * zero speed, auto flag, network-exception flag and priority. All records are then inserted in
     * one batch into each of the two tables.
     */
    public List<DownloadTask> getGroupDownloadTask(List<GroupDownloadBean> downloadBeanList) {
        List<DownloadTask> downloadTaskList = new ArrayList<>();
        List<Progress> progressList = new ArrayList<>();
        for (GroupDownloadBean downloadBean : downloadBeanList) {
            Progress progress = progressConvert(downloadBean);
            DownloadTask task = OkGoDownload.restore(progress);
            task.progress.speed = 0;
            task.progress.status = Progress.WAITING;
            task.progress.isAuto = 0;
            task.progress.netWorkException = 0;
            task.progress.priority = 0;
            downloadTaskList.add(task);
            progressList.add(progress);
        }
        DownloadManager.getInstance().insert(progressList);
        DownloadFileManager.getInstance().insert(progressList);
        return downloadTaskList;
    }

    /**
     * Each call draws a new random UUID tag, so the same item added twice gives two records.
     */
    private Progress progressConvert(GroupDownloadBean downloadBean) {
        McsContentInfo mcsContentInfo = downloadBean.getMcsContentInfo();
        String contentId = mcsContentInfo.contentID;
        String contentName = mcsContentInfo.contentName;
        String tag = UUID.randomUUID().toString();
        String accountId = CloudSdkAccountManager.getUserInfo() != null ? CloudSdkAccountManager.getUserInfo().getUserid() : "";
        String groupId = downloadBean.getGroupId();//存的groupId
        // Joins two fixed segments and the group ID with "/", so group "G" gives
        // "00019700101000000001/00019700101000000216/G".
        String path = "00019700101000000001" + "/" + "00019700101000000216" + "/" + groupId;
        String thumbUrl = mcsContentInfo.bigthumbnailURL;

        Progress progress = new Progress();
        progress.tag = tag;
        progress.accountID = accountId;
        progress.contentId = contentId;
        progress.fileName = fileNameOf(contentName);
        progress.parentCatalogID = groupId;
        progress.path = path;
        progress.thumbUrl = thumbUrl;
        // An empty date gives 0. Any other value must parse as a long, or NumberFormatException is
        // thrown out of getGroupDownloadTask.
        progress.date = StringUtil.isEmpty(downloadBean.getDate()) ? 0 : Long.parseLong(downloadBean.getDate());
        progress.folder = downloadBean.getSavePath();
        // contentSize is text and is parsed here, so a missing or non-numeric size also throws.
        progress.totalSize = Long.parseLong(mcsContentInfo.contentSize);
        progress.filePath = progress.folder + File.separator + progress.fileName;
        progress.photoType = String.valueOf(mcsContentInfo.contentType);
        progress.downloadType = 3;
        return progress;
    }

    /**
     * Keeps only the part after the last '/' or '\'. For example, "a\b.png" gives max(-1,1)+1 = 2
     * and "b.png". "." and ".." become "_" and "__", and null stays null.
     */
    private static String fileNameOf(String name) {
        if (name == null) {
            return null;
        }
        String baseName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(baseName) || "..".equals(baseName)) {
            baseName = baseName.replace('.', '_');
        }
        return baseName;
    }

    /**
     * 更新下载状态，进度数据
     */
    public void updateDatabase(Progress progress) {
        // The row is found by progress.tag; only the DownloadManager table is written here.
        DownloadManager.getInstance().update(Progress.buildUpdateContentValues(progress), progress.tag);
    }


    /**
     * @param downUrl 要下载文件url
     */
    public Request createRequest(String downUrl) {
        Logger.i(TAG, "downUrl------>" + downUrl);
        // Builds a GET request for the URL from getGroupDownloadFileUrl, with a retry count of 3.
        return OkGo.get(downUrl).retryCount(3);
    }

}
