/*
 * Prepares family-cloud downloads. Each ContentInfo item becomes a FamilyDownloadBean, then a
 * Progress record with a fresh UUID tag, an OkGoDownload task and a row in both the
 * DownloadManager and DownloadFileManager tables. When a task runs, getFileDownLoadURL asks the
 * server for a URL using the contentId, path, catalogType and cloudID stored on its Progress, and
 * createRequest builds the GET request for that URL. Later state changes are written back through
 * updateDatabase and updateDownloadFileDatabase, which find the rows by the same tag.
 */
package com.chinamobile.mcloud.sdk.trans.download.family;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getfiledownloadurl.GetFileDownLoadURLReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getfiledownloadurl.GetFileDownLoadURLRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadTask;
import com.chinamobile.mcloud.sdk.trans.download.family.bean.FamilyDownloadBean;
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
 * 家庭云下载器
 */
public class FamilyDownloader {

    private static final String TAG = "FamilyDownloader";

    /**
     * The holder class is initialized only when first referenced, so the single instance is built
     * on the first call and shared after that.
     */
    public static FamilyDownloader getInstance() {
        return FamilyDownloaderHolder.instance;
    }

    private static class FamilyDownloaderHolder {
        private static FamilyDownloader instance = new FamilyDownloader();
    }

    /**
     * The listener gets the downloadURL from the response, or an empty string in these cases:
     * transport failure, an unparseable body, a body without a result, or any result code other
     * than "0". In the last case the code is first stored in progress.resultCode, which lets a
     * caller tell a server refusal from a network error.
     */
    public void getFileDownLoadURL(Progress progress, DownloadFileUrlListener downloadFileUrlListener) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        if (userInfo == null) {
            return;
        }
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";

        GetFileDownLoadURLReq getFileDownLoadURLReq = new GetFileDownLoadURLReq();
        getFileDownLoadURLReq.commonAccountInfo = commonAccountInfo;
        // These fields are read from the Progress built by progressConvert, so that record must
        // already hold contentId, path, catalogType and cloudID.
        getFileDownLoadURLReq.contentID = progress.contentId;
        getFileDownLoadURLReq.path = progress.path;
        getFileDownLoadURLReq.catalogType = progress.catalogType;
        getFileDownLoadURLReq.cloudID = progress.cloudID;
        getFileDownLoadURLReq.cloudType = 1;
        Map<String, String> headMap = NetworkUtil.constructFamilyHeader(userInfo.getAccount(), userInfo.getToken());
        String reqJson = JsonUtil.object2JsonString(getFileDownLoadURLReq);
        Logger.i(TAG, "GetFileDownLoadURLReq req = " + reqJson);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.album-service.example/andAlbum/openApi/getFileDownLoadURL", reqJson, headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                downloadFileUrlListener.onResult("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                Logger.i(TAG, "GetFileDownLoadURLReq rsp = " + responseString);
                GetFileDownLoadURLRsp getFileDownLoadURLRsp = JsonUtil.parseJsonObject(responseString, GetFileDownLoadURLRsp.class);
                if (getFileDownLoadURLRsp != null && getFileDownLoadURLRsp.result != null) {
                    if ("0".equals(getFileDownLoadURLRsp.result.getResultCode())) {
                        Logger.i("MainTest", "获取文件下载URL成功");
                        downloadFileUrlListener.onResult(getFileDownLoadURLRsp.downloadURL);
                    } else {
                        progress.resultCode = getFileDownLoadURLRsp.result.getResultCode();
                        downloadFileUrlListener.onResult("");
                    }
                } else {
                    downloadFileUrlListener.onResult("");

                }
            }
        });
    }

    /**
     * @param contentInfoList 家庭云的下载文件
     * @param cloudId         云ID
     * @param pathOrName      家庭云的下载是文件路径或文件夹名
     * @param isFullPath      文件全路径还是文件名
     * @param isCatalog       是否是文件夹
     */
    public List<DownloadTask> getDownloadTask(List<ContentInfo> contentInfoList, String cloudId, String pathOrName, boolean isFullPath, boolean isCatalog) {

        // Every item shares one cloudId, pathOrName and set of flags. The tasks come back in input
        // order, one per item, and an empty input still reaches the two insert calls with an empty
        // list.
        List<FamilyDownloadBean> downloadBeanList = new ArrayList<>();
        for (ContentInfo contentInfo : contentInfoList) {
            downloadBeanList.add(downloadBeanConvert(contentInfo, cloudId, pathOrName, isFullPath, isCatalog));
        }
        return getDownloadTask(downloadBeanList);
    }

    /**
     * With isFullPath the path is used as given. Otherwise it is appended directly to
     * FAMILY_ALBUM_PATH with no separator added, so "A" gives FAMILY_ALBUM_PATH + "A".
     */
    private FamilyDownloadBean downloadBeanConvert(ContentInfo contentInfo, String cloudId, String pathOrName, boolean isFullPath, boolean isCatalog) {
        FamilyDownloadBean familyDownloadBean = new FamilyDownloadBean();
        familyDownloadBean.setContentInfo(contentInfo);
        familyDownloadBean.setFileName(contentInfo.getContentName());
        familyDownloadBean.setCloudId(cloudId);
        if (isFullPath) {
            familyDownloadBean.setPath(pathOrName);
        } else {
            familyDownloadBean.setPath(CloudSdkBaseUrlConfig.FAMILY_ALBUM_PATH + pathOrName);
        }
        familyDownloadBean.setDate(contentInfo.getUpdateTime());
        // isCatalog takes priority and gives 2 even when isFullPath is also true; a non-catalog
        // full path gives 3; anything else gives 1.
        if (isCatalog) {
            familyDownloadBean.setCatalogType(2);
        } else if (isFullPath) {
            familyDownloadBean.setCatalogType(3);
        } else {
            familyDownloadBean.setCatalogType(1);
        }

        familyDownloadBean.setSavePath(Constant.MCS_DOWNLOAD_PATH);//保存到固定的指定路径
        return familyDownloadBean;
    }

    /**
     * Each task's progress is reset to WAITING, with zero speed, auto flag, network-exception flag
     * and priority. Rows are inserted only after the loop, one batch per table, from the Progress
     * objects built here.
     */
    private List<DownloadTask> getDownloadTask(List<FamilyDownloadBean> downloadBeanList) {
        List<DownloadTask> downloadTaskList = new ArrayList<>();
        List<Progress> progressList = new ArrayList<>();
        for (FamilyDownloadBean downloadBean : downloadBeanList) {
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
        // Both tables receive the same records, each carrying the tag that the two update methods
        // later pass to update.
        DownloadManager.getInstance().insert(progressList);
        DownloadFileManager.getInstance().insert(progressList);
        return downloadTaskList;
    }

    /**
     * Each call draws a new random UUID as the tag, so adding the same item twice gives two
     * separate records.
     */
    private Progress progressConvert(FamilyDownloadBean downloadBean) {
        ContentInfo contentInfo = downloadBean.getContentInfo();
        String contentId = contentInfo.getContentID();
        String contentName = contentInfo.getContentName();
        String tag = UUID.randomUUID().toString();
        String accountId = CloudSdkAccountManager.getUserInfo() != null ? CloudSdkAccountManager.getUserInfo().getUserid() : "";
        String path = downloadBean.getPath();
        String thumbUrl = contentInfo.getBigthumbnailURL();

        Progress progress = new Progress();
        progress.tag = tag;
        progress.accountID = accountId;
        progress.contentId = contentId;
        progress.cloudID = downloadBean.getCloudId();
        progress.fileName = fileNameOf(contentName);
        progress.catalogType = downloadBean.getCatalogType();
        progress.path = path;
        progress.thumbUrl = thumbUrl;
        // An empty date gives 0. Any other value must be a decimal long, or NumberFormatException
        // is thrown out of getDownloadTask.
        progress.date = StringUtil.isEmpty(downloadBean.getDate()) ? 0 : Long.parseLong(downloadBean.getDate());
        progress.folder = downloadBean.getSavePath();
        progress.totalSize = contentInfo.getContentSize();
        // For example, folder "D" and name "y.jpg" give "D/y.jpg" where File.separator is "/".
        progress.filePath = progress.folder + File.separator + progress.fileName;
        progress.downloadType = 2;
        return progress;
    }

    /**
     * Keeps only the text after the last '/' or '\'. lastIndexOf returns -1 when a separator is
     * absent, so "y.jpg" keeps index 0 and the whole name, while "x/y.jpg" gives max(1,-1)+1 = 2
     * and "y.jpg". "." and ".." become "_" and "__", so filePath never ends in a directory entry.
     * A null name stays null.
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
        // The row is looked up by progress.tag, the UUID assigned in progressConvert.
        DownloadManager.getInstance().update(Progress.buildUpdateContentValues(progress), progress.tag);
    }

    public void updateDownloadFileDatabase(Progress progress) {
        // This is the same update against the DownloadFileManager table; keeping both tables in
        // step takes both methods.
        DownloadFileManager.getInstance().update(Progress.buildUpdateContentValues(progress), progress.tag);
    }

    /**
     * @param downUrl 要下载文件url
     */
    public Request createRequest(String downUrl) {
        Logger.i(TAG, "downUrl------>" + downUrl);
        // Builds a GET request for the URL from getFileDownLoadURL, with a retry count of 3.
        return OkGo.get(downUrl).retryCount(3);
    }
}
