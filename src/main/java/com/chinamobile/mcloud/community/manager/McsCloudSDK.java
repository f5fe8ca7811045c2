/*
 * Gives the host app one entry point to the SDK, with each call forwarded with its arguments
 * unchanged to a manager singleton. Login, logout and cache clearing go to CloudSdkLoginManager;
 * screen jumps, disk info, listings, file transfers and state checks go to CloudSdkJumpManager;
 * family lists and member operations go to CloudSdkFamilyManager. It keeps no state beyond its own
 * singleton instance, so behaviour and callback timing come from those managers. getUserInfo is
 * the one method with logic of its own, returning account data only while the login check passes.
 */
package com.chinamobile.mcloud.community.manager;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.sdk.McsLoginInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.List;

/**
 * Each method fetches the target manager through getInstance at call time rather than holding a
 * reference, so this class touches no manager until one of its features is first used.
 */
public class McsCloudSDK {
    private final String TAG = getClass().getSimpleName();


    private static McsCloudSDK instance;

    private McsCloudSDK() {
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * test inside it keeps a thread that waited on the lock from creating a second instance.
     */
    public static McsCloudSDK getInstance() {
        if (null == instance) {
            synchronized (McsCloudSDK.class) {
                if (null == instance) {
                    instance = new McsCloudSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Two login forms reach the same manager: a prepared McsLoginInfo here, or an account and
     * token pair in the overload below; both report through CloudSdkLoginCallback.
     */
    public void login(McsLoginInfo mcsLoginInfo, CloudSdkLoginManager.CloudSdkLoginCallback callback) {
        CloudSdkLoginManager.getInstance().login(mcsLoginInfo, callback);
    }

    public void login(String account, String token, CloudSdkLoginManager.CloudSdkLoginCallback callback) {
        CloudSdkLoginManager.getInstance().login(account, token, callback);
    }

    public void loginOut() {
        CloudSdkLoginManager.getInstance().loginOut();
    }

    /**
     * Cache clearing is a separate call from loginOut here; whether one implies the other is
     * decided by CloudSdkLoginManager.
     */
    public void clearCache() {
        CloudSdkLoginManager.getInstance().clearCache();
    }

    /**
     * The jump methods hand the caller's Context straight through and return nothing.
     */
    public void jumpFileActivity(Context context) {
        CloudSdkJumpManager.getInstance().jumpFileActivity(context);
    }

    public void jumpFamilyActivity(Context context) {
        CloudSdkJumpManager.getInstance().jumpFamilyActivity(context);
    }

    public void jumpShareGroupActivity(Context context) {
        CloudSdkJumpManager.getInstance().jumpShareGroupActivity(context);
    }

    public void jumpHomeActivity(Context context) {
        CloudSdkJumpManager.getInstance().jumpHomeActivity(context);
    }

    public void jumpBackupActivity(Context context) {
        CloudSdkJumpManager.getInstance().jumpBackupActivity(context);
    }

    public void jumpSmsLoginActivity(Context context) {
        CloudSdkJumpManager.getInstance().jumpSmsLoginActivity(context);
    }

    /**
     * Same SMS login screen as the overload above, with a login callback passed along as well.
     */
    public void jumpSmsLoginActivity(Context context, CloudSdkLoginManager.CloudSdkLoginCallback callback) {
        CloudSdkJumpManager.getInstance().jumpSmsLoginActivity(context, callback);
    }

    /**
     * Unlike the other jumps, this one takes no Context.
     */
    public void jumpMemberWeb() {
        CloudSdkJumpManager.getInstance().jumpMemberWeb();
    }

    /**
     * Hands the member click callback to the jump manager; this class keeps no copy of it.
     */
    public void setMcsOnMemberClickCallback(CloudSdkJumpManager.McsOnMemberClickCallback callback) {
        CloudSdkJumpManager.getInstance().setMcsOnMemberClickCallback(callback);
    }

    public void getFileDiskInfo(CloudSdkJumpManager.McsGetFileDiskInfoCallback callback) {
        CloudSdkJumpManager.getInstance().getFileDiskInfo(callback);
    }

    public void getFamilyDiskInfo(CloudSdkJumpManager.McsGetFamilyDiskInfoCallback callback) {
        CloudSdkJumpManager.getInstance().getFamilyDiskInfo(callback);
    }

    /**
     * start and end (from 1) are passed through unchanged as the paging range; path is the ID path
     * of the folder in the personal disk (empty for its root).
     */
    public void getFileDisk(long start, long end, String path, CloudSdkJumpManager.McsGetFileDiskCallback callback) {
        CloudSdkJumpManager.getInstance().getFileDisk(start, end, path, callback);
    }

    /**
     * Family disk listing is addressed by the family's cloudId in addition to the path, unlike the
     * personal disk call.
     */
    public void getFamilyDisk(long start, long end, String cloudId, String path, CloudSdkJumpManager.McsGetFamilyDiskCallback callback) {
        CloudSdkJumpManager.getInstance().getFamilyDisk(start, end, cloudId, path, callback);
    }

    /**
     * The share group listing is addressed by groupId plus path, where the family listing uses
     * cloudId.
     */
    public void getShareGroupDisk(long start, long end, String groupId, String path, CloudSdkJumpManager.McsGetGroupDiskCallback callback) {
        CloudSdkJumpManager.getInstance().getShareGroupDisk(start, end, groupId, path, callback);
    }

    /**
     * remotePath is the file's ID path; the file is saved into the folder localPath.
     */
    public void downloadFile(String remotePath, String localPath, CloudSdkJumpManager.McsDownloadFileCallback callback) {
        CloudSdkJumpManager.getInstance().downloadFile(remotePath, localPath, callback);
    }

    /**
     * Sends the local file localPath into the folder of the ID path remotePath.
     */
    public void uploadFile(String remotePath, String localPath, CloudSdkJumpManager.McsUploadFileCallback callback) {
        CloudSdkJumpManager.getInstance().uploadFile(remotePath, localPath, callback);
    }

    /**
     * Share group transfers put the groupId in front of the same remotePath and localPath pair
     * used by downloadFile and uploadFile.
     */
    public void downloadShareGroupFile(String groupId, String remotePath, String localPath, CloudSdkJumpManager.McsDownloadShareGroupFileCallback callback) {
        CloudSdkJumpManager.getInstance().downloadShareGroupFile(groupId, remotePath, localPath, callback);
    }

    public void uploadShareGroupFile(String groupId, String remotePath, String localPath, CloudSdkJumpManager.McsUploadShareGroupFileCallback callback) {
        CloudSdkJumpManager.getInstance().uploadShareGroupFile(groupId, remotePath, localPath, callback);
    }

    /**
     * Family transfers take the family's cloudId and the same paths as the share-group ones.
     */
    public void downloadFamilyFile(String cloudId, String remotePath, String localPath, CloudSdkJumpManager.McsDownloadFamilyFileCallback callback) {
        CloudSdkJumpManager.getInstance().downloadFamilyFile(cloudId, remotePath, localPath, callback);
    }

    public void uploadFamilyFile(String cloudId, String remotePath, String localPath, CloudSdkJumpManager.McsUploadFamilyFileCallback callback) {
        CloudSdkJumpManager.getInstance().uploadFamilyFile(cloudId, remotePath, localPath, callback);
    }

    /**
     * cloudID names one family; null lists every family of the signed-in account.
     */
    public void getFamilyList(String cloudID, PageInfo pageInfo, CloudSdkFamilyManager.FamilyListCallback callback) {
        CloudSdkFamilyManager.getInstance().getFamilyList(cloudID, pageInfo, callback);
    }

    /**
     * Lists the members of the family familyId one page at a time, as described by pageInfo.
     */
    public void getFamilyMemberList(String familyId, PageInfo pageInfo, CloudSdkFamilyManager.MemberCallback callback) {
        CloudSdkFamilyManager.getInstance().getFamilyMemberList(familyId, pageInfo, callback);
    }

    public void invitationFamilyMember(String familyId, CloudSdkFamilyManager.InvitationMemberCallback callback) {
        CloudSdkFamilyManager.getInstance().invitationFamilyMember(familyId, callback);
    }

    /**
     * deleteUids names the accounts to remove from familyId and is passed on as the same list
     * object.
     */
    public void deleteFamilyMember(String familyId, List<CommonAccountInfo> deleteUids, CloudSdkFamilyManager.DeleteMemberCallback callback) {
        CloudSdkFamilyManager.getInstance().deleteFamilyMember(familyId, deleteUids, callback);
    }

    /**
     * The three checks forward to differently named jump manager methods: checkSdkIsLogin,
     * checkSdkInitialized and checkSdkInitAndLogin.
     */
    public boolean checkIsLogined() {
        return CloudSdkJumpManager.getInstance().checkSdkIsLogin();
    }

    public boolean checkSdkInitialized() {
        return CloudSdkJumpManager.getInstance().checkSdkInitialized();
    }

    public boolean checkSdkInitializedAndLogin() {
        return CloudSdkJumpManager.getInstance().checkSdkInitAndLogin();
    }

    /**
     * When the login check fails it logs an error and returns null without calling
     * CloudSdkAccountManager; otherwise it returns whatever the account manager holds.
     */
    public UserInfo getUserInfo() {
        if (checkIsLogined()) {
            return CloudSdkAccountManager.getUserInfo();
        } else {
            Logger.e(TAG, "和彩云SDK尚未成功登录");
            return null;
        }
    }


}
