/*
 * Acts as the app-facing entry point of the SDK. It checks whether the SDK is initialized and
 * logged in, opens the SDK's screens by route path, and builds the member-center link. It also
 * reports free and total space of the personal and family clouds, lists folders of the personal
 * cloud, a share group or a family cloud, and uploads or downloads a single file in each. Most
 * public methods first call checkSdkInitAndLogin and return with no callback when it fails.
 * Downloads run in two steps: the parent folder is listed to find the file's entry by its ID, then
 * a transfer task is started with that entry. Uploads build a bean and hand its task to
 * startUpload. The only shared state is the member-click callback, which decides how the member
 * center is opened.
 */
package com.chinamobile.mcloud.community.manager;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudContent;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ServiceDiskInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo.GetUserInfoReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo.GetUserInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentlist.QueryContentListReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentlist.QueryContentListRsp;
import com.chinamobile.mcloud.sdk.base.data.getdisk.McsGetDiskReq;
import com.chinamobile.mcloud.sdk.base.data.getdisk.McsGetDiskResult;
import com.chinamobile.mcloud.sdk.base.data.getdisk.McsGetDiskRsp;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsDiskInfo;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsGetDiskInfoReq;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsGetDiskInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.queryGroupContentList.McsGroupContentResult;
import com.chinamobile.mcloud.sdk.base.data.queryGroupContentList.McsQueryGroupContentListReq;
import com.chinamobile.mcloud.sdk.base.data.queryGroupContentList.McsQueryGroupContentListRsp;
import com.chinamobile.mcloud.sdk.base.data.sdk.McsLoginInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;
import com.chinamobile.mcloud.sdk.trans.download.DownloadTask;
import com.chinamobile.mcloud.sdk.trans.download.family.FamilyDownloader;
import com.chinamobile.mcloud.sdk.trans.download.group.GroupDownloader;
import com.chinamobile.mcloud.sdk.trans.download.group.bean.GroupDownloadBean;
import com.chinamobile.mcloud.sdk.trans.download.mcs.McsDownloader;
import com.chinamobile.mcloud.sdk.trans.download.mcs.bean.McsDownloadBean;
import com.chinamobile.mcloud.sdk.trans.listener.ContentInfoProgressListener;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;
import com.chinamobile.mcloud.sdk.trans.upload.family.FamilyUploader;
import com.chinamobile.mcloud.sdk.trans.upload.family.bean.FaUploadBean;
import com.chinamobile.mcloud.sdk.trans.upload.group.GroupUploader;
import com.chinamobile.mcloud.sdk.trans.upload.group.bean.GroupUploadBean;
import com.chinamobile.mcloud.sdk.trans.upload.listener.UploadListener;
import com.chinamobile.mcloud.sdk.trans.upload.mcs.McsUploader;
import com.chinamobile.mcloud.sdk.trans.upload.mcs.bean.McsUploadBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class CloudSdkJumpManager {
    /**
     * Set through setMcsOnMemberClickCallback and read by jumpMemberWeb: when non-null the caller
     * opens the member center itself, when null the SDK's own web view screen is used.
     */
    private McsOnMemberClickCallback mcsOnMemberClickCallback;

    private CloudSdkJumpManager() {
    }

    private static CloudSdkJumpManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops a thread that waited on the lock from creating a second instance.
     */
    public static CloudSdkJumpManager getInstance() {
        if (instance == null) {
            synchronized (CloudSdkJumpManager.class) {
                if (instance == null) {
                    instance = new CloudSdkJumpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each jump method starts an SDK screen by its route path, and only after the init and login
     * check passes; otherwise nothing opens and only a log line is written.
     */
    public void jumpFileActivity(Context context) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        ActivityUtil.startActivity("/file/cloudSdk/CloudSdkFileListActivity");
    }

    public void jumpFamilyActivity(Context context) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        ActivityUtil.startActivity("/family/cloudSdk/FamilyMainActivity");
    }

    public void jumpShareGroupActivity(Context context) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        ActivityUtil.startActivity("/shareGroup/cloudSdk/CloudSdkShareGroupActivity");
    }

    public void jumpHomeActivity(Context context) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        ActivityUtil.startActivity("/main/cloudSdk/CloudSdkMainActivity");
    }

    public void jumpBackupActivity(Context context) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        ActivityUtil.startActivity("/backup/cloudSdk/NewCloudBackupActivity");
    }

    /**
     * The login screen checks only initialization, because it must open for a user who has no
     * token yet.
     */
    public void jumpSmsLoginActivity(Context context) {
        if (!checkSdkInitialized()) {
            return;
        }
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkSmsLoginActivity");
    }

    public void jumpSmsLoginActivity(Context context, CloudSdkLoginManager.CloudSdkLoginCallback loginCallback) {
        if (!checkSdkInitialized()) {
            return;
        }
        // The callback is posted as a sticky event so that the login screen, which is created
        // after this call, still receives it when it subscribes; it stays the latest sticky event
        // of its type until replaced or removed.
        EventBus.getDefault().postSticky(loginCallback);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkSmsLoginActivity");

    }

    /**
     * 跳转到会员中心
     */
    public void jumpMemberWeb() {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        // The token is read again after the login check; an empty token ends the call silently,
        // with no screen opened.
        String token = CloudSdkAccountManager.getUserInfo().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // The configured default link is used unless the login info carries a non-empty
        // memberLinkUrl, which then replaces it; either way getMemberLink fills in the token and
        // the other placeholders.
        String redirectUrl = getMemberLink(CloudSdkBaseUrlConfig.MEMBER_DEFAULT_LINK_URL, token);
        McsLoginInfo loginInfo = CloudSdkLoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String memberLinkUrl = loginInfo.memberLinkUrl;
            if (!TextUtils.isEmpty(memberLinkUrl)) {
                redirectUrl = getMemberLink(memberLinkUrl, token);
            }
        }
        if (mcsOnMemberClickCallback != null) {
            // The top activity is preferred as context; without one the application context is
            // passed instead.
            Context context = CloudSdkLifeCycleManager.getInstance().getTopActivity();
            if (context == null) {
                context = CloudSdkApplication.getInstance().getGlobalContext();
            }
            mcsOnMemberClickCallback.jumpToMember(context, "会员中心", redirectUrl);
        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            // The built-in web view reads the page address from the "URL" parameter.
            paramsMap.put("URL", redirectUrl);
            ActivityUtil.startActivity("/common/cloudSdk/CloudSdkWebViewActivity", paramsMap);
        }
    }

    public void setMcsOnMemberClickCallback(McsOnMemberClickCallback mcsOnMemberClickCallback) {
        this.mcsOnMemberClickCallback = mcsOnMemberClickCallback;
    }

    /**
     * Only one token placeholder is filled: #ssotoken# is tried first, then #token#, then
     * #rcstoken#, and the replace covers every occurrence of the chosen one. #source# becomes
     * "android" and #account# becomes the current account. For example "p?t=#token#&s=#source#"
     * with token "abc" gives "p?t=abc&s=android", while a link holding both #ssotoken# and #token#
     * keeps #token# as it is.
     */
    public String getMemberLink(String link, String token) {
        if (link.contains("#ssotoken#")) {
            link = link.replace("#ssotoken#", token);
        } else if (link.contains("#token#")) {
            link = link.replace("#token#", token);
        } else if (link.contains("#rcstoken#")) {
            link = link.replace("#rcstoken#", token);
        }
        if (link.contains("#source#")) {
            link = link.replace("#source#", "android");
        }
        if (link.contains("#account#")) {
            link = link.replace("#account#", CloudSdkAccountManager.getUserInfo().getAccount());
        }
        return link;
    }

    /**
     * Asks the personal cloud for disk space over an XML request. It reports onResult(true, free,
     * total) only when the reply parses, has the success code and contains disk info; every other
     * outcome, a network error included, reports (false, 0, 0).
     */
    public void getFileDiskInfo(McsGetFileDiskInfoCallback getFileDiskInfoCallback) {
        if (!checkSdkInitAndLogin()) {
            return;
        }

        McsGetDiskInfoReq getDiskInfoReq = new McsGetDiskInfoReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        getDiskInfoReq.msisdn = userInfo.getAccount();
        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://ose.caiyun.feixin.10086.cn:443/richlifeApp/devapp/IUser", XmlUtil.Object2XmlString(getDiskInfoReq), headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (getFileDiskInfoCallback != null) {
                    getFileDiskInfoCallback.onResult(false, 0, 0);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // A reply without a body is treated as failure before any parsing is tried.
                if (body == null) {
                    if (getFileDiskInfoCallback != null) {
                        getFileDiskInfoCallback.onResult(false, 0, 0);
                    }
                    return;
                }
                // string() reads the whole body at once; an OkHttp body can be consumed only once,
                // so it is not read anywhere else.
                McsGetDiskInfoRsp diskInfoRsp = XmlUtil.xml2Object(body.string(), McsGetDiskInfoRsp.class);
                if (diskInfoRsp != null && diskInfoRsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS && diskInfoRsp.diskInfo != null) {
                    McsDiskInfo diskInfo = diskInfoRsp.diskInfo;
                    if (getFileDiskInfoCallback != null) {
                        getFileDiskInfoCallback.onResult(true, diskInfo.freeDiskSize, diskInfo.diskSize);
                    }
                } else {
                    if (getFileDiskInfoCallback != null) {
                        getFileDiskInfoCallback.onResult(false, 0, 0);
                    }
                }
            }
        });
    }


    /**
     * Asks for the family-side user info of the current account alone, sent as a one-entry list,
     * and reports the service disk found in the reply.
     */
    public void getFamilyDiskInfo(McsGetFamilyDiskInfoCallback getFamilyDiskInfoCallback) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        List<CommonAccountInfo> commonAccountInfos = new ArrayList<>();
        commonAccountInfos.add(commonAccountInfo);
        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.commonAccountInfoList = commonAccountInfos;
        String data = JsonUtil.object2JsonString(getUserInfoReq);
        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(),
                userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestJson("",
                "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/getUserInfo",
                data, headers, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        if (getFamilyDiskInfoCallback != null) {
                            getFamilyDiskInfoCallback.onResult(false, 0, 0);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        GetUserInfoRsp getUserInfoRsp = JsonUtil.parseObject(response, GetUserInfoRsp.class);
                        if (getUserInfoRsp != null && getUserInfoRsp.result != null && "0".equals(getUserInfoRsp.result.getResultCode()) && getUserInfoRsp.serviceDiskInfo != null) {
                            ServiceDiskInfo diskInfo = getUserInfoRsp.serviceDiskInfo;
                            if (getFamilyDiskInfoCallback != null) {
                                // Free space is derived as total minus used: totalSize 100 and
                                // usedSize 30 report free 70 and total 100.
                                getFamilyDiskInfoCallback.onResult(true, diskInfo.totalSize - diskInfo.usedSize, diskInfo.totalSize);
                            }
                        } else {
                            if (getFamilyDiskInfoCallback != null) {
                                getFamilyDiskInfoCallback.onResult(false, 0, 0);
                            }
                        }
                    }
                });
    }


    /**
     * True only when the SDK's global context exists and a non-empty token is stored. The context
     * is checked first, so the token is not read before initialization. A failing check is logged,
     * never thrown.
     */
    public boolean checkSdkInitAndLogin() {
        boolean checkSdkInitAndLogin = false;
        if (CloudSdkApplication.getInstance().getGlobalContext() != null) {
            String token = CloudSdkAccountManager.getUserInfo().getToken();
            if (!TextUtils.isEmpty(token)) {
                checkSdkInitAndLogin = true;
            }
        }
        if (!checkSdkInitAndLogin) {
            Logger.i("onCreate() error", "sdk 未初始化或未登录");
        }
        return checkSdkInitAndLogin;
    }

    /**
     * Checks initialization alone, for screens that must work before login.
     */
    public boolean checkSdkInitialized() {
        boolean checkSdkInitialized = false;
        if (CloudSdkApplication.getInstance().getGlobalContext() != null) {
            checkSdkInitialized = true;
        }
        if (!checkSdkInitialized) {
            Logger.i("onCreate() error", "sdk 未初始化");
        }
        return checkSdkInitialized;
    }

    /**
     * Checks the token alone, without the initialization check that checkSdkInitAndLogin makes
     * first.
     */
    public boolean checkSdkIsLogin() {
        String token = CloudSdkAccountManager.getUserInfo().getToken();
        boolean checkSdkIsLogin = !TextUtils.isEmpty(token);
        if (!checkSdkIsLogin) {
            Logger.i("onCreate() error", "sdk 未登录");
        }
        return checkSdkIsLogin;
    }

    /**
     * The listing callbacks get the folders and the files of the page asked for; both are null on
     * failure.
     */
    public interface McsGetFamilyDiskCallback {
        void onResult(boolean success, List<CloudCatalogInfo> folderInfoList, List<CloudContent> fileInfoList);
    }

    public interface McsGetGroupDiskCallback {
        void onResult(boolean success, List<McsCatalogInfo> folderInfoList, List<McsContentInfo> fileInfoList);
    }

    public interface McsGetFileDiskCallback {
        void onResult(boolean success, List<McsCatalogInfo> folderInfoList, List<McsContentInfo> fileInfoList);
    }

    /**
     * Both size callbacks receive 0 for free and total on failure, so a caller must test success
     * before using the sizes.
     */
    public interface McsGetFileDiskInfoCallback {
        void onResult(boolean success, long freeSize, long totalSize);
    }

    public interface McsGetFamilyDiskInfoCallback {
        void onResult(boolean success, long freeSize, long totalSize);
    }

    /**
     * Receives the context chosen by jumpMemberWeb, a title and the member-center address with all
     * placeholders filled.
     */
    public interface McsOnMemberClickCallback {
        void jumpToMember(Context context, String title, String url);
    }


    /**
     * The upload callbacks get the new file's entry on success and null on failure.
     */
    public interface McsUploadFamilyFileCallback {
        void onResult(boolean success, McsContentInfo contentInfo);
    }

    public interface McsUploadShareGroupFileCallback {
        void onResult(boolean success, McsContentInfo contentInfo);
    }


    public interface McsUploadFileCallback {
        void onResult(boolean success, McsContentInfo contentInfo);
    }

    /**
     * The download callbacks report only whether the file ended up saved.
     */
    public interface McsDownloadFamilyFileCallback {
        void onResult(boolean success);
    }

    public interface McsDownloadShareGroupFileCallback {
        void onResult(boolean success);
    }

    public interface McsDownloadFileCallback {
        void onResult(boolean success);
    }

    /*
     * Paths are ID paths, "id/id/id": for a listing or an upload the last ID names the folder (an
     * empty path is the root of the personal cloud, the group or the family), for a download the
     * last ID names the file and the rest its folder. A download is saved into the folder
     * localPath; an upload sends the local file localPath. Callbacks of downloads and uploads come
     * when the transfer ends.
     */

    public void uploadFamilyFile(String cloudId, String remotePath, String localPath,
                                 McsUploadFamilyFileCallback mcsuploadFamilyFileCallback) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        // With no folder given, a one-entry listing of the root is made only to learn its path,
        // and the upload is then retried through this same method with that path.
        if (TextUtils.isEmpty(remotePath)) {
            // The family's root is the path its listing answers.
            queryFamilyFolder(1, 1, cloudId, remotePath, new CloudSdkCallback<QueryContentListRsp>(false) {
                @Override
                public void onSuccess(QueryContentListRsp rsp, String resultCode, Response response) {
                    // An empty path in the reply falls back to the cloud ID itself.
                    uploadFamilyFile(cloudId, TextUtils.isEmpty(rsp.path) ? cloudId : rsp.path, localPath, mcsuploadFamilyFileCallback);
                }

                @Override
                public void onError(String errorCode, String errorMsg, Response response) {
                    if (mcsuploadFamilyFileCallback != null) {
                        mcsuploadFamilyFileCallback.onResult(false, null);
                    }
                }
            });
            return;
        }
        FaUploadBean bean = new FaUploadBean();
        bean.setFilePath(localPath);
        // File.lastModified gives 0 when the file does not exist or cannot be read.
        bean.setFileTime(new File(localPath).lastModified());
        bean.setCloudID(cloudId);
        // The family upload takes the whole ID path as its catalog, while the finished file's
        // parent is reported as the path's last ID.
        bean.setCatalogID(remotePath);
        bean.setCatalogType(3);
        bean.setContentType("4");
        startUpload(FamilyUploader.getInstance().getUploadTaskList(Collections.singletonList(bean)), lastId(remotePath),
                mcsuploadFamilyFileCallback == null ? null : mcsuploadFamilyFileCallback::onResult);
    }

    public void uploadShareGroupFile(String groupId, String remotePath, String localPath,
                                     McsUploadShareGroupFileCallback mcsuploadShareGroupFileCallback) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        GroupUploadBean bean = new GroupUploadBean();
        bean.setFilePath(localPath);
        bean.setFileTime(new File(localPath).lastModified());
        // An empty path means the group's root, whose ID is the group ID; that value is sent as
        // the path and, through lastId, reported as the parent after upload.
        String path = TextUtils.isEmpty(remotePath) ? groupId : remotePath;
        bean.setGroupId(groupId);
        bean.setPath(path);
        bean.setContentType("4");
        startUpload(GroupUploader.getInstance().getUploadTaskList(Collections.singletonList(bean)), lastId(path),
                mcsuploadShareGroupFileCallback == null ? null : mcsuploadShareGroupFileCallback::onResult);
    }

    public void uploadFile(String remotePath, String localPath, McsUploadFileCallback mcsUploadFileCallback) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        // The personal cloud takes a single folder ID, so only the last ID of the path is sent; an
        // empty path means the user's root folder.
        String catalogId = TextUtils.isEmpty(remotePath) ? rootCatalogId() : lastId(remotePath);
        McsUploadBean bean = new McsUploadBean();
        bean.setFilePath(localPath);
        bean.setFileTime(new File(localPath).lastModified());
        bean.setCatalogId(catalogId);
        bean.setContentType("4");
        startUpload(McsUploader.getInstance().getUploadTaskList(Collections.singletonList(bean)), catalogId,
                mcsUploadFileCallback == null ? null : mcsUploadFileCallback::onResult);
    }

    public void downloadFamilyFile(String cloudId, String remotePath, String localPath,
                                   McsDownloadFamilyFileCallback mcsDownloadFamilyFileCallback) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        // parentPath of "a/b/f" is "a/b", which is listed; "f" is the ID then looked for among its
        // files.
        String folderPath = parentPath(remotePath);
        // Every entry of the folder is asked for, from 1 to Integer.MAX_VALUE. The success flag is
        // not read: a failed listing gives null lists, the lookup finds nothing and the caller is
        // told false.
        getFamilyDisk(1, Integer.MAX_VALUE, cloudId, folderPath, (success, folders, files) -> {
            CloudContent content = null;
            // The loop stops at the first entry whose contentID matches, because content is then
            // non-null.
            for (int i = 0; files != null && i < files.size() && content == null; i++) {
                content = lastId(remotePath).equals(files.get(i).contentID) ? files.get(i) : null;
            }
            if (content == null) {
                onDownloaded(mcsDownloadFamilyFileCallback == null ? null : mcsDownloadFamilyFileCallback::onResult, false);
                return;
            }
            // The listing entry is copied into the ContentInfo form that the family downloader
            // takes.
            ContentInfo info = new ContentInfo();
            info.contentID = content.contentID;
            info.contentName = content.contentName;
            info.contentSize = content.contentSize;
            info.contentType = (int) content.contentType;
            info.updateTime = content.lastUpdateTime;
            info.parentCatalogId = content.parentCatalogID;
            // The family downloader saves into the SDK's download folder; the file then moves to
            // localPath.
            startDownload(FamilyDownloader.getInstance().getDownloadTask(Collections.singletonList(info), cloudId, folderPath, true, false),
                    progress -> {
                        File file = new File(progress.filePath);
                        // mkdirs creates localPath and any missing parents and does nothing when
                        // they exist. renameTo's result is the success reported, so a failed move
                        // reports false and leaves the file where the downloader saved it.
                        new File(localPath).mkdirs();
                        onDownloaded(mcsDownloadFamilyFileCallback == null ? null : mcsDownloadFamilyFileCallback::onResult,
                                file.renameTo(new File(localPath, file.getName())));
                    }, mcsDownloadFamilyFileCallback == null ? null : mcsDownloadFamilyFileCallback::onResult);
        });
    }

    public void downloadShareGroupFile(String groupId, String remotePath, String localPath,
                                       McsDownloadShareGroupFileCallback mcsDownloadShareGroupFileCallback) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        // Same lookup as the family download, but the group downloader saves straight into
        // localPath, so no finish handler is given and a finished task reports true directly.
        getShareGroupDisk(1, Integer.MAX_VALUE, groupId, parentPath(remotePath), (success, folders, files) -> {
            McsContentInfo info = findContent(files, lastId(remotePath));
            if (info == null) {
                onDownloaded(mcsDownloadShareGroupFileCallback == null ? null : mcsDownloadShareGroupFileCallback::onResult, false);
                return;
            }
            GroupDownloadBean bean = new GroupDownloadBean();
            bean.setMcsContentInfo(info);
            bean.setDate(info.uploadTime);
            bean.setFileName(info.contentName);
            bean.setSavePath(localPath);
            bean.setGroupId(groupId);
            startDownload(GroupDownloader.getInstance().getGroupDownloadTask(Collections.singletonList(bean)), null,
                    mcsDownloadShareGroupFileCallback == null ? null : mcsDownloadShareGroupFileCallback::onResult);
        });
    }

    public void downloadFile(String remotePath, String localPath, McsDownloadFileCallback mcsDownloadFileCallback) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        // The personal download follows the group one: the parent folder is listed, the file is
        // found by its last ID and saved directly into localPath.
        getFileDisk(1, Integer.MAX_VALUE, parentPath(remotePath), (success, folders, files) -> {
            McsContentInfo info = findContent(files, lastId(remotePath));
            if (info == null) {
                onDownloaded(mcsDownloadFileCallback == null ? null : mcsDownloadFileCallback::onResult, false);
                return;
            }
            McsDownloadBean bean = new McsDownloadBean();
            bean.setMcsContentInfo(info);
            bean.setDate(info.uploadTime);
            bean.setFileName(info.contentName);
            bean.setSavePath(localPath);
            startDownload(McsDownloader.getInstance().getDownloadTask(Collections.singletonList(bean)), null,
                    mcsDownloadFileCallback == null ? null : mcsDownloadFileCallback::onResult);
        });
    }

    /**
     * start and end (from 1) are the range of the folder's entries, folders first.
     */
    public void getFamilyDisk(long start,
                              long end,
                              String cloudId,
                              String path,
                              McsGetFamilyDiskCallback mcsGetFamilyDiskCallback) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        // The request asks for the first end entries, and the start of the range is applied here
        // by dropping entries. Folders come first, so the folder list drops start-1 entries and
        // the file list drops only what remains after all folders. With start 5, 3 folders and 10
        // files, the folder list drops 4 and is left empty, and the file list drops 4-3=1, leaving
        // files 2 to 10.
        queryFamilyFolder(start, end, cloudId, path, new CloudSdkCallback<QueryContentListRsp>(false) {
            @Override
            public void onSuccess(QueryContentListRsp rsp, String resultCode, Response response) {
                if (mcsGetFamilyDiskCallback != null) {
                    long catalogCount = rsp.cloudCatalogList == null ? 0 : rsp.cloudCatalogList.size();
                    mcsGetFamilyDiskCallback.onResult(true,
                            skipEntries(rsp.cloudCatalogList, start - 1),
                            skipEntries(rsp.cloudContentList, Math.max(0, start - 1 - catalogCount)));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Response response) {
                if (mcsGetFamilyDiskCallback != null) {
                    mcsGetFamilyDiskCallback.onResult(false, null, null);
                }
            }
        });
    }

    /**
     * A page of a family folder (an empty path is the family's file root); the answer holds the
     * folder's full ID path.
     */
    private void queryFamilyFolder(long start, long end, String cloudId, String path, CloudSdkCallback<QueryContentListRsp> callback) {
        // The current user is read once for both the body's account record and the family headers.
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo accountInfo = new CommonAccountInfo();
        accountInfo.account = userInfo.getAccount();
        accountInfo.accountType = "1";
        QueryContentListReq req = new QueryContentListReq();
        req.commonAccountInfo = accountInfo;
        req.cloudID = cloudId;
        req.catalogType = 3;
        req.path = path;
        req.sortDirection = 1;
        // The page size is end cut to int range, so Long.MAX_VALUE becomes 2147483647 and the cast
        // below cannot overflow.
        int pageSize = (int) Math.min(Integer.MAX_VALUE, end);
        req.pageInfo = new PageInfo(pageSize, 1);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.example/andAlbum/openApi/queryContentListV2",
                JsonUtil.object2JsonString(req), NetworkUtil.constructFamilyHeader(userInfo.getAccount(), userInfo.getToken()), callback);
    }

    public void getShareGroupDisk(long start,
                                  long end,
                                  String groupId,
                                  String path,
                                  McsGetGroupDiskCallback mcsGetGroupDiskCallback) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        McsQueryGroupContentListReq req = new McsQueryGroupContentListReq();
        req.accountInfo = accountInfo;
        req.groupID = groupId;
        // An empty path stands for the group root, whose ID is the group ID; otherwise the folder
        // is the path's last ID and the full path is sent alongside it.
        req.catalogID = TextUtils.isEmpty(path) ? groupId : lastId(path);
        req.path = TextUtils.isEmpty(path) ? groupId : path;
        req.catalogType = -1;
        req.sortDirection = 1;
        // The group server applies the range itself, unlike the family listing, which trims it
        // after the reply.
        req.startNumber = start;
        req.endNumber = end;
        CloudSdkBaseNetWork.getInstance().requestJson("", CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/queryGroupContentList",
                JsonUtil.object2JsonString(req), NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken()),
                new CloudSdkCallback<McsQueryGroupContentListRsp>(false) {
                    @Override
                    public void onSuccess(McsQueryGroupContentListRsp rsp, String resultCode, Response response) {
                        McsGroupContentResult result = rsp.getGroupContentResult;
                        if (mcsGetGroupDiskCallback != null) {
                            // On success a missing result or list becomes an empty list and
                            // present lists are copied, so the caller gets fresh lists it may
                            // change.
                            mcsGetGroupDiskCallback.onResult(true,
                                    result == null || result.catalogList == null ? new ArrayList<>() : new ArrayList<>(result.catalogList),
                                    result == null || result.contentList == null ? new ArrayList<>() : new ArrayList<>(result.contentList));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Response response) {
                        if (mcsGetGroupDiskCallback != null) {
                            mcsGetGroupDiskCallback.onResult(false, null, null);
                        }
                    }
                });
    }

    public void getFileDisk(long start,
                            long end,
                            String path,
                            McsGetFileDiskCallback mcsGetFileDiskCallback) {
        if (!checkSdkInitAndLogin()) {
            return;
        }
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsGetDiskReq req = new McsGetDiskReq();
        req.msisdn = userInfo.getAccount();
        // The personal root is the user's root catalog ID; any other path is reduced to its last
        // ID.
        req.catalogID = TextUtils.isEmpty(path) ? rootCatalogId() : lastId(path);
        req.catalogType = -1;
        req.sortDirection = 1;
        req.startNumber = start;
        req.endNumber = end;
        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://cloud-api.example:443/richlifeApp/devapp/ICatalog",
                XmlUtil.Object2XmlString(req), headers, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        if (mcsGetFileDiskCallback != null) {
                            mcsGetFileDiskCallback.onResult(false, null, null);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        // The body is read before the callback check. A reply with no body leaves
                        // rsp null, which reports failure.
                        McsGetDiskRsp rsp = body == null ? null : XmlUtil.xml2Object(body.string(), McsGetDiskRsp.class);
                        if (mcsGetFileDiskCallback == null) {
                            return;
                        }
                        if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS && rsp.getDiskResult != null) {
                            McsGetDiskResult result = rsp.getDiskResult;
                            mcsGetFileDiskCallback.onResult(true,
                                    result.catalogList == null ? new ArrayList<>() : result.catalogList,
                                    result.contentList == null ? new ArrayList<>() : result.contentList);
                        } else {
                            mcsGetFileDiskCallback.onResult(false, null, null);
                        }
                    }
                });
    }

    /**
     * These private types let each kind's three public callbacks be passed by method reference to
     * the shared helpers below.
     */
    private interface UploadResult {
        void onResult(boolean success, McsContentInfo contentInfo);
    }

    private interface DownloadResult {
        void onResult(boolean success);
    }

    /**
     * Lets a download replace the default success report with its own handling of the finished
     * file.
     */
    private interface OnDownloadFinish {
        void onFinish(Progress progress);
    }

    /**
     * Starts the upload task (none when the local file is missing or empty) and reports the new
     * file in the folder catalogId when it ends.
     */
    private void startUpload(List<UploadTask> tasks, String catalogId, UploadResult result) {
        // No task means nothing to transfer, and failure is reported at once.
        if (tasks.isEmpty()) {
            if (result != null) {
                result.onResult(false, null);
            }
            return;
        }
        // Only the first task is started; each caller passes a single bean.
        UploadTask task = tasks.get(0);
        // The listener is registered before startAll so it is in place when the task begins
        // reporting; start and progress events are ignored.
        task.register(new UploadListener<Object>("McsCloudSDK") {
            @Override
            public void onStart(Progress progress) {
            }

            @Override
            public void onProgress(Progress progress) {
            }

            @Override
            public void onError(Progress progress) {
                if (result != null) {
                    result.onResult(false, null);
                }
            }

            @Override
            public void onFinish(Object o, Progress progress) {
                // The reported entry is built from the finished progress: its ID, its name, its
                // total size as a decimal string, and the caller's catalogId as parent.
                McsContentInfo info = new McsContentInfo();
                info.contentID = progress.contentId;
                info.contentName = progress.fileName;
                info.contentSize = String.valueOf(progress.totalSize);
                info.parentCatalogId = catalogId;
                if (result != null) {
                    result.onResult(true, info);
                }
            }

            // A task removed before finishing counts as a failed upload.
            @Override
            public void onRemove(Progress progress) {
                if (result != null) {
                    result.onResult(false, null);
                }
            }
        });
        task.startAll();
    }

    /**
     * Starts the download tasks; onFinish, when given, reports the end itself.
     */
    private void startDownload(List<DownloadTask> tasks, OnDownloadFinish onFinish, DownloadResult result) {
        // One listener covers all tasks: an error or a removal reports false, and a finish goes to
        // onFinish when given, otherwise it reports true.
        DownloadEvent.getInstance().startTask(tasks, new ContentInfoProgressListener() {
            @Override
            public void onStart(Progress progress) {
            }

            @Override
            public void onProgress(Progress progress) {
            }

            @Override
            public void onError(Progress progress) {
                onDownloaded(result, false);
            }

            @Override
            public void onFinish(Progress progress) {
                if (onFinish != null) {
                    onFinish.onFinish(progress);
                } else {
                    onDownloaded(result, true);
                }
            }

            @Override
            public void onRemove(Progress progress) {
                onDownloaded(result, false);
            }
        });
    }

    /**
     * Shared null-safe report used by every download path.
     */
    private void onDownloaded(DownloadResult result, boolean success) {
        if (result != null) {
            result.onResult(success);
        }
    }

    /**
     * Linear search returning the first entry with that contentID; a null list or no match gives
     * null.
     */
    private static McsContentInfo findContent(List<McsContentInfo> files, String contentId) {
        for (int i = 0; files != null && i < files.size(); i++) {
            if (contentId.equals(files.get(i).contentID)) {
                return files.get(i);
            }
        }
        return null;
    }

    /**
     * The root ID is the user ID followed by a fixed suffix.
     */
    private String rootCatalogId() {
        return CloudSdkAccountManager.getUserInfo().getUserid() + "00019700101000000001";
    }

    /**
     * The list without its first count entries (an empty list for null or too few entries).
     */
    private static <T> List<T> skipEntries(List<T> list, long count) {
        // Returning early when count reaches the size keeps the int cast and subList in range. A
        // list of 5 with count 2 gives its entries 3 to 5 as a new list, and count 5 or more gives
        // an empty list.
        if (list == null || count >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList((int) count, list.size()));
    }

    /**
     * The last ID of an ID path ("a/b/c" gives "c").
     */
    private static String lastId(String path) {
        // Trailing slashes are dropped first, so "a/b/c/" also gives "c". A path with no slash is
        // returned whole, and null gives an empty string.
        String trimmed = path == null ? "" : path.replaceAll("/+$", "");
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    /**
     * The ID path without its last ID ("a/b/c" gives "a/b", "c" gives "").
     */
    private static String parentPath(String path) {
        // Trailing slashes are dropped first, so "a/b/c//" gives "a/b"; null gives "".
        String trimmed = path == null ? "" : path.replaceAll("/+$", "");
        return trimmed.lastIndexOf('/') < 0 ? "" : trimmed.substring(0, trimmed.lastIndexOf('/'));
    }
}
