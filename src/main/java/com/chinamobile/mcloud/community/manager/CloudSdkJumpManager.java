package com.chinamobile.mcloud.community.manager;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ServiceDiskInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo.GetUserInfoReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo.GetUserInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsDiskInfo;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsGetDiskInfoReq;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsGetDiskInfoRsp;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Guards the SDK entry points by checking init and login state, opens SDK screens by route path,
 * and fetches disk quotas.
 */
public class CloudSdkJumpManager {
    /**
     * Host-supplied handler for opening the member centre. When it is null, the SDK's own web view
     * is used instead.
     */
    private McsOnMemberClickCallback mcsOnMemberClickCallback;

    private CloudSdkJumpManager() {
    }

    private static CloudSdkJumpManager instance;

    /**
     * Double-checked locking: the null test outside the lock keeps later calls lock-free, and the
     * test inside stops two threads that race past it from creating two instances.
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

    public void jumpFileActivity(Context context) {
        boolean checkSdkInit = checkSdkInitAndLogin();
        if (!checkSdkInit) {
            return;
        }
        String activityPath = "/file/cloudSdk/CloudSdkFileListActivity";
        ActivityUtil.startActivity(activityPath);
    }

    public void jumpFamilyActivity(Context context) {
        boolean checkSdkInit = checkSdkInitAndLogin();
        if (!checkSdkInit) {
            return;
        }
        String activityPath = "/family/cloudSdk/FamilyMainActivity";
        ActivityUtil.startActivity(activityPath);
    }

    public void jumpShareGroupActivity(Context context) {
        boolean checkSdkInit = checkSdkInitAndLogin();
        if (!checkSdkInit) {
            return;
        }
        String activityPath = "/shareGroup/cloudSdk/CloudSdkShareGroupActivity";
        ActivityUtil.startActivity(activityPath);
    }

    public void jumpHomeActivity(Context context) {
        boolean checkSdkInit = checkSdkInitAndLogin();
        if (!checkSdkInit) {
            return;
        }
        String activityPath = "/main/cloudSdk/CloudSdkMainActivity";
        ActivityUtil.startActivity(activityPath);
    }

    public void jumpBackupActivity(Context context) {
        boolean checkSdkInit = checkSdkInitAndLogin();
        if (!checkSdkInit) {
            return;
        }
        String activityPath = "/backup/cloudSdk/NewCloudBackupActivity";
        ActivityUtil.startActivity(activityPath);
    }

    /**
     * Needs initialisation only, not login, because this screen is where the user logs in.
     */
    public void jumpSmsLoginActivity(Context context) {
        boolean checkSdkInit = checkSdkInitialized();
        if (!checkSdkInit) {
            return;
        }
        String activityPath = "/community/cloudSdk/CloudSdkSmsLoginActivity";
        ActivityUtil.startActivity(activityPath);
    }

    public void jumpSmsLoginActivity(Context context, CloudSdkLoginManager.CloudSdkLoginCallback loginCallback) {
        boolean checkSdkInit = checkSdkInitialized();
        if (!checkSdkInit) {
            return;
        }
        // Posted as a sticky event so the login screen, which starts after this post, can still
        // receive the callback when it subscribes.
        EventBus.getDefault().postSticky(loginCallback);
        String activityPath = "/community/cloudSdk/CloudSdkSmsLoginActivity";
        ActivityUtil.startActivity(activityPath);

    }

    /**
     * 跳转到会员中心
     */
    public void jumpMemberWeb() {
        // If init or login fails, or the token is empty, the method returns silently without
        // opening anything.
        boolean checkSdkLogin = checkSdkInitAndLogin();
        if (!checkSdkLogin) {
            return;
        }
        String token = CloudSdkAccountManager.getUserInfo().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Starts from the default member link and switches to memberLinkUrl from the login info
        // when that value is present and not empty.
        String redirectUrl = getMemberLink(CloudSdkBaseUrlConfig.MEMBER_DEFAULT_LINK_URL, token);
        McsLoginInfo loginInfo = CloudSdkLoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String memberLinkUrl = loginInfo.memberLinkUrl;
            if (!TextUtils.isEmpty(memberLinkUrl)) {
                redirectUrl = getMemberLink(memberLinkUrl, token);
            }
        }
        if (mcsOnMemberClickCallback != null) {
            // Prefers the top activity as the context. It falls back to the application context
            // when no activity is in front.
            Context context = CloudSdkLifeCycleManager.getInstance().getTopActivity();
            if (context == null) {
                context = CloudSdkApplication.getInstance().getGlobalContext();
            }
            mcsOnMemberClickCallback.jumpToMember(context, "会员中心", redirectUrl);
        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("URL", redirectUrl);
            ActivityUtil.startActivity("/common/cloudSdk/CloudSdkWebViewActivity", paramsMap);
        }
    }

    public void setMcsOnMemberClickCallback(McsOnMemberClickCallback mcsOnMemberClickCallback) {
        this.mcsOnMemberClickCallback = mcsOnMemberClickCallback;
    }

    /**
     * Only the first token placeholder found is replaced, checked in the order #ssotoken#,
     * #token#, #rcstoken#. Every occurrence of that one placeholder is replaced. Example:
     * "a?t=#token#&s=#source#" becomes "a?t=<token>&s=android".
     */
    public String getMemberLink(String link, String token) {
        // A null link throws here.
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

    public void getFileDiskInfo(McsGetFileDiskInfoCallback getFileDiskInfoCallback) {
        boolean checkSdkLogin = checkSdkInitAndLogin();
        if (!checkSdkLogin) {
            return;
        }

        McsGetDiskInfoReq getDiskInfoReq = new McsGetDiskInfoReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        getDiskInfoReq.msisdn = userInfo.getAccount();
        // Quota requests use the XML header style, even for the JSON family endpoint further down.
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
                // okhttp can hand back a response with no body; that case is reported as a failure
                // with sizes 0 and 0.
                if (body == null) {
                    if (getFileDiskInfoCallback != null) {
                        getFileDiskInfoCallback.onResult(false, 0, 0);
                    }
                    return;
                }
                // string() reads the body fully and closes it, so it can be consumed only once.
                String string = body.string();
                McsGetDiskInfoRsp diskInfoRsp = XmlUtil.xml2Object(string, McsGetDiskInfoRsp.class);
                // In this XML response resultCode is numeric, unlike the string "0" used by the
                // JSON endpoints.
                if (diskInfoRsp != null && diskInfoRsp.resultCode == 0 && diskInfoRsp.diskInfo != null) {
                    McsDiskInfo diskInfo = diskInfoRsp.diskInfo;
                    if (getFileDiskInfoCallback != null) {
                        // freeSize and totalSize are passed straight through from the server's
                        // disk info.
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
     * Queries family cloud quota for the current account only, sent as a single-element account
     * list.
     */
    public void getFamilyDiskInfo(McsGetFamilyDiskInfoCallback getFamilyDiskInfoCallback) {
        boolean checkSdkLogin = checkSdkInitAndLogin();
        if (!checkSdkLogin) {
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
                                // Free space is worked out as total minus used. For example, total
                                // 100 and used 30 gives onResult(true, 70, 100). If used is larger
                                // than total, the result is negative.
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
     * True only when the SDK has a global context and the current user has a non-empty token. Any
     * other case is logged and returns false.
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
     * Checks initialisation only; the login state is ignored.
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
     * Checks the token only and does not check initialisation first.
     */
    public boolean checkSdkIsLogin() {
        String token = CloudSdkAccountManager.getUserInfo().getToken();
        boolean checkSdkIsLogin = !TextUtils.isEmpty(token);
        if (!checkSdkIsLogin) {
            Logger.i("onCreate() error", "sdk 未登录");
        }
        return checkSdkIsLogin;
    }

    public interface McsGetFamilyDiskCallback {
        void onResult(boolean success, List<McsCatalogInfo> folderInfoList, List<McsCatalogInfo> fileInfoList);
    }

    public interface McsGetGroupDiskCallback {
        void onResult(boolean success, List<McsCatalogInfo> folderInfoList, List<McsCatalogInfo> fileInfoList);
    }

    public interface McsGetFileDiskCallback {
        void onResult(boolean success, List<McsCatalogInfo> folderInfoList, List<McsCatalogInfo> fileInfoList);
    }

    /**
     * Sizes are longs, and on failure they are always 0 and 0.
     */
    public interface McsGetFileDiskInfoCallback {
        void onResult(boolean success, long freeSize, long totalSize);
    }

    public interface McsGetFamilyDiskInfoCallback {
        void onResult(boolean success, long freeSize, long totalSize);
    }

    public interface McsOnMemberClickCallback {
        void jumpToMember(Context context, String title, String url);
    }


    public interface McsUploadFamilyFileCallback {
        void onResult(boolean success, McsContentInfo contentInfo);
    }

    public interface McsUploadShareGroupFileCallback {
        void onResult(boolean success, McsContentInfo contentInfo);
    }


    public interface McsUploadFileCallback {
        void onResult(boolean success, McsContentInfo contentInfo);
    }

    public interface McsDownloadFamilyFileCallback {
        void onResult(boolean success);
    }

    public interface McsDownloadShareGroupFileCallback {
        void onResult(boolean success);
    }

    public interface McsDownloadFileCallback {
        void onResult(boolean success);
    }

    public void uploadFamilyFile(String cloudId,
                                 String remotePath,
                                 String localPath,
                                 String fileName,
                                 McsUploadFamilyFileCallback mcsuploadFamilyFileCallback) {

    }

    public void uploadShareGroupFile(String groupId,
                                     String remotePath,
                                     String localPath,
                                     String fileName,
                                     McsUploadShareGroupFileCallback mcsuploadShareGroupFileCallback) {

    }

    public void uploadFile(String remotePath, String localPath, McsUploadFileCallback mcsUploadFileCallback) {

    }

    public void downloadFamilyFile(String cloudId,
                                   String remotePath,
                                   String localPath,
                                   String fileName,
                                   McsDownloadFamilyFileCallback mcsDownloadFamilyFileCallback) {

    }

    public void downloadShareGroupFile(String groupId,
                                       String remotePath,
                                       String localPath,
                                       String fileName,
                                       McsDownloadShareGroupFileCallback mcsDownloadShareGroupFileCallback) {

    }

    public void downloadFile(String remotePath, String localPath, McsDownloadFileCallback mcsDownloadFileCallback) {

    }

    public void getFamilyDisk(long offset,
                              long limit,
                              String cloudId,
                              String path,
                              String filter,
                              McsGetFamilyDiskCallback mcsGetFamilyDiskCallback) {

    }

    public void getShareGroupDisk(long offset,
                                  long limit,
                                  String groupId,
                                  String path,
                                  String filter,
                                  McsGetGroupDiskCallback mcsGetGroupDiskCallback) {

    }

    public void getFileDisk(long offset,
                            long limit,
                            String path,
                            McsGetFileDiskCallback mcsGetFileDiskCallback) {

    }
}
