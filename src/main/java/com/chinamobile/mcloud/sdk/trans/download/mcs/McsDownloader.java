/*
 * Turns cloud content records into download tasks and fetches the address each download reads
 * from. getDownloadTask converts every McsDownloadBean into a Progress keyed by a fresh random
 * tag. It restores a waiting DownloadTask from each one and saves the whole batch to two database
 * stores, whose rows the update methods later rewrite by that same tag. getMcsDownloadFileUrl asks
 * the server for a content's download address and answers the listener with an empty string when
 * no user is logged in, the call fails, the reply cannot be parsed or its result code is not 0.
 * createRequest builds the GET request for the address it returns.
 */
package com.chinamobile.mcloud.sdk.trans.download.mcs;

import android.content.ContentValues;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.downloadrequest.McsDownloadRequestReq;
import com.chinamobile.mcloud.sdk.base.data.downloadrequest.McsDownloadRequestRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadTask;
import com.chinamobile.mcloud.sdk.trans.download.listener.DownloadFileUrlListener;
import com.chinamobile.mcloud.sdk.trans.download.mcs.bean.McsDownloadBean;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGo;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoDownload;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadFileManager;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.request.GetRequest;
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

public class McsDownloader {

    private static final String TAG = "McsUploader";

    /**
     * Initialization-on-demand holder: the single instance is created when getInstance first loads
     * this nested class, and class loading makes sure that happens once even if first calls
     * overlap.
     */
    private static class McsDownloaderHolder {
        private static McsDownloader instance = new McsDownloader();
    }

    public static McsDownloader getInstance() {
        return McsDownloaderHolder.instance;
    }

    /**
     * 获取文件下载地址
     *
     * @param progress
     * @param downloadFileUrlListener
     */
    public void getMcsDownloadFileUrl(final Progress progress, final DownloadFileUrlListener downloadFileUrlListener) {
        // With no logged-in user there is no account or token to sign the request, so the listener
        // gets an empty URL at once and nothing is sent.
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        if (userInfo == null) {
            downloadFileUrlListener.onResult("");
            return;
        }
        Map<String, String> headerMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        McsDownloadRequestReq mcsDownloadRequestReq = new McsDownloadRequestReq();
        mcsDownloadRequestReq.msisdn = userInfo.getAccount();
        mcsDownloadRequestReq.contentID = progress.contentId;
        mcsDownloadRequestReq.downloadType = 0;
        mcsDownloadRequestReq.fileVersion = "0";
        // The request goes out as an XML body serialized from the request object, with headers
        // carrying the account and token.
        String xmlData = mcsDownloadRequestReq.getBody();
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://cloud.example:443/richlifeApp/devapp/IUploadAndDownload", xmlData, headerMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                downloadFileUrlListener.onResult("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                McsDownloadRequestRsp mcsDownloadRequestRsp = XmlUtil.xml2Object(result, McsDownloadRequestRsp.class);
                if (mcsDownloadRequestRsp != null) {
                    // Only resultCode 0 counts as success. Any other code is stored as text on the
                    // progress (a code of 5 becomes "5"), so the caller can tell why it got an
                    // empty URL.
                    if (mcsDownloadRequestRsp.resultCode == 0) {
                        Logger.i("MainTest", "获取文件下载URL成功");
                        downloadFileUrlListener.onResult(mcsDownloadRequestRsp.downloadURL);
                    } else {
                        progress.resultCode = String.valueOf(mcsDownloadRequestRsp.resultCode);
                        downloadFileUrlListener.onResult("");
                    }
                } else {
                    // A reply that XmlUtil cannot turn into a response object also yields an empty
                    // URL, but no code is recorded on the progress.
                    downloadFileUrlListener.onResult("");
                }
            }
        });
    }

    /**
     * Builds one task per bean in input order, then writes all the progress records in two batch
     * inserts after the loop rather than one insert per item. An empty list gives an empty result.
     */
    public List<DownloadTask> getDownloadTask(List<McsDownloadBean> mcsDownloadBeanList) {
        List<DownloadTask> downloadTasks = new ArrayList<>();
        List<Progress> progresses = new ArrayList<>();
        for (McsDownloadBean beans : mcsDownloadBeanList) {
            Progress progress = progressConvert(beans);
            DownloadTask task = OkGoDownload.restore(progress);
            // Whatever the restore produced, each task is reset to waiting, not auto, zero speed,
            // zero priority and a cleared network-exception flag.
            task.progress.speed = 0;
            task.progress.status = Progress.WAITING;
            task.progress.isAuto = 0;
            task.progress.netWorkException = 0;
            task.progress.priority = 0;
            downloadTasks.add(task);

            progresses.add(progress);
        }
        // Both stores receive the same progress records, so their rows share the tag that
        // updateDatabase and updateDownloadFileDatabase later match on.
        DownloadManager.getInstance().insert(progresses);
        DownloadFileManager.getInstance().insert(progresses);
        return downloadTasks;
    }

    /**
     * Maps a bean's content record onto a new Progress. The random UUID tag gives each call a
     * distinct key, even for a content id that is already queued.
     */
    private Progress progressConvert(McsDownloadBean beans) {
        McsContentInfo mcsContentInfo = beans.getMcsContentInfo();
        String contentId = mcsContentInfo.contentID;
        String fileName = toFileName(mcsContentInfo.contentName);
        String tag = UUID.randomUUID().toString();
        // The account id stays empty when no user is logged in.
        String userId = "";
        if (CloudSdkAccountManager.getUserInfo() != null) {
            userId = CloudSdkAccountManager.getUserInfo().getUserid();
        }
        String path = mcsContentInfo.parentCatalogId;
        String thumbUrl = mcsContentInfo.bigthumbnailURL;
        Progress progress = new Progress();
        progress.tag = tag;
        progress.accountID = userId;
        progress.contentId = contentId;
        progress.fileName = fileName;
        progress.path = path;
        progress.thumbUrl = thumbUrl;
        // An empty date becomes 0. Any other value must be a decimal long, or Long.parseLong
        // throws NumberFormatException, as it also does for contentSize two lines below.
        progress.date = StringUtil.isEmpty(beans.getDate()) ? 0 : Long.parseLong(beans.getDate());
        progress.folder = beans.getSavePath();
        progress.totalSize = Long.parseLong(mcsContentInfo.contentSize);
        // Example: save path "/sdcard/dl" and file name "a.jpg" give "/sdcard/dl/a.jpg".
        progress.filePath = progress.folder + File.separator + progress.fileName;
        progress.photoType = String.valueOf(mcsContentInfo.contentType);
        progress.downloadType = 1;
        return progress;
    }

    /**
     * Keeps only the last path segment of the server-supplied name after treating backslashes as
     * separators, so "x\\y/z.txt" gives "z.txt" and no directory part reaches filePath. The names
     * "." and ".." become "_" and "__", and null stays null.
     */
    private static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name.replace('\\', '/')).getName();
        if (".".equals(base) || "..".equals(base)) {
            return base.replace('.', '_');
        }
        return base;
    }

    /**
     * 更新数据库的信息
     *
     * @param progress 对象
     */
    public void updateDatabase(Progress progress) {
        ContentValues contentValues = Progress.buildUpdateContentValues(progress);
        DownloadManager.getInstance().update(contentValues, progress.tag);
    }

    /**
     * Same update as updateDatabase, but against the DownloadFileManager store and keyed by the
     * same tag.
     */
    public void updateDownloadFileDatabase(Progress progress) {
        DownloadFileManager.getInstance().update(Progress.buildUpdateContentValues(progress), progress.tag);
    }

    /**
     * Wraps an address from getMcsDownloadFileUrl in a GET request with a retry count of 3.
     */
    public Request createRequest(String downUrl) {
        Logger.i(TAG, "downUrl------>" + downUrl);
        GetRequest<File> request = OkGo.get(downUrl);
        request.retryCount(3);
        return request;
    }

}
