/*
 * Wraps four family-cloud web calls: listing the user's family clouds, listing a cloud's members,
 * creating a member invitation and removing members. Each call returns at once with no callback
 * unless the SDK is initialized and logged in. Each call builds a request object holding the
 * current account, serializes it to JSON, posts it with family headers built from the account and
 * token, and parses the reply into its response class. The caller's callback gets onSuccess only
 * when the reply parses and its result code is "0"; network errors and every other reply go to
 * onFailed. The invitation and deletion calls also dismiss the shared progress dialog when their
 * request ends.
 */
package com.chinamobile.mcloud.community.manager;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecloudmember.DeleteCloudMemberReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecloudmember.DeleteCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.ProgressUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Holds no state of its own, so the one shared instance can serve every caller; each request reads
 * the account at the moment it is built.
 */
public class CloudSdkFamilyManager {

    private CloudSdkFamilyManager() {
    }

    /**
     * Holder's static field is created when that nested class is first loaded, which happens on
     * the first getInstance call; the JVM's class initialization makes that single instance
     * visible to every thread without explicit locking.
     */
    public static CloudSdkFamilyManager getInstance() {
        return Holder.mManager;
    }

    private static class Holder {
        public static CloudSdkFamilyManager mManager = new CloudSdkFamilyManager();
    }

    /**
     * The four callback interfaces share one contract. onSuccess receives the parsed reply only
     * when its result code is "0". onFailed covers a network error, a reply that does not parse, a
     * missing result block or any other code. Neither is called when the login check fails.
     */
    public interface FamilyListCallback {
        void onSuccess(QueryFamilyCloudRsp rsp);

        void onFailed();
    }

    public interface MemberCallback {
        void onSuccess(QueryCloudMemberRsp rsp);

        void onFailed();
    }

    public interface InvitationMemberCallback {
        void onSuccess(WechatInvitationRsp rsp);

        void onFailed();
    }

    public interface DeleteMemberCallback {
        void onSuccess(DeleteCloudMemberRsp rsp);

        void onFailed();
    }

    /**
     * 查询家庭云列表
     */
    public void getFamilyList(String cloudID, PageInfo pageInfo, FamilyListCallback callback) {
        // Returning here skips the callback entirely, so a caller waiting on it gets no answer
        // when the SDK is not initialized or no token is stored.
        if (!CloudSdkJumpManager.getInstance().checkSdkInitAndLogin()) {
            return;
        }
        QueryFamilyCloudReq req = new QueryFamilyCloudReq();
        req.CloudID = cloudID;
        req.commonAccountInfo = getCommonAccountInfo();
        // The paging object goes out exactly as the caller built it; this method does no paging of
        // its own.
        req.pageInfo = pageInfo;
        CloudSdkBaseNetWork.getInstance().requestJson("",
                "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryFamilyCloud", JsonUtil.object2JsonString(req),
                getFamilyHeaders(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A transport failure such as no connection or a timeout lands here; the
                        // stack trace is printed and the caller only learns that the call failed.
                        e.printStackTrace();
                        if(null != callback){
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        QueryFamilyCloudRsp rsp = JsonUtil.parseObject(response, QueryFamilyCloudRsp.class);
                        // The null callback check is folded into isOk, so with no callback the
                        // code falls to the else branch, whose own null check then does nothing.
                        boolean isOk = (null != rsp && null != rsp.result && "0".equals(rsp.result.getResultCode())&&null!=callback);
                        if (isOk) {
                            callback.onSuccess(rsp);
                        } else {
                            if(null!= callback){
                                callback.onFailed();
                            }
                        }
                    }
                });
    }

    /**
     * 查询成员列表
     */
    public void getFamilyMemberList(String cloudID, PageInfo pageInfo,
                                    MemberCallback callback) {
        if (!CloudSdkJumpManager.getInstance().checkSdkInitAndLogin()) {
            return;
        }
        QueryCloudMemberReq req = new QueryCloudMemberReq();
        req.cloudID = cloudID;
        req.commonAccountInfo = getCommonAccountInfo();
        // The member query always sends filter 0; callers cannot change it through this method.
        req.filter = 0;
        req.pageInfo = pageInfo;
        CloudSdkBaseNetWork.getInstance().requestJson("",
                "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryCloudMember", JsonUtil.object2JsonString(req),
                getFamilyHeaders(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        if(null != callback){
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        QueryCloudMemberRsp rsp = JsonUtil.parseObject(response, QueryCloudMemberRsp.class);

                        boolean isOk = (null != rsp && null != rsp.result && "0".equals(rsp.result.getResultCode())&&null!=callback);
                        if (isOk) {
                            callback.onSuccess(rsp);
                        } else {
                            if(null!=callback){
                                callback.onFailed();
                            }
                        }
                    }
                });
    }

    /**
     * 邀请成员
     */
    public void invitationFamilyMember(String cloudID,
                                       InvitationMemberCallback callback) {
        if (!CloudSdkJumpManager.getInstance().checkSdkInitAndLogin()) {
            return;
        }
        // An invitation carries only the cloud ID and the current account; no paging or member
        // data is sent.
        WechatInvitationReq req = new WechatInvitationReq();
        req.cloudID = cloudID;
        req.commonAccountInfo = getCommonAccountInfo();
        CloudSdkBaseNetWork.getInstance().requestJson("",
                "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/wechatInvitation", JsonUtil.object2JsonString(req),
                getFamilyHeaders(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ProgressUtil.getInstance().dismissProgress();
                        e.printStackTrace();
                        if(null != callback){
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The progress dialog is closed on a response and in onFailure, so a
                        // network error also clears whatever progress the caller showed on screen.
                        ProgressUtil.getInstance().dismissProgress();
                        WechatInvitationRsp rsp = JsonUtil.parseObject(response, WechatInvitationRsp.class);

                        boolean isOk = (null != rsp && null != rsp.result && "0".equals(rsp.result.getResultCode())&&null!=callback);
                        if (isOk) {
                            callback.onSuccess(rsp);
                        } else {
                            if(null!=callback){
                                callback.onFailed();
                            }
                        }
                    }
                });
    }

    /**
     * 删除成员家庭成员
     */
    public void deleteFamilyMember(String cloudID, List<CommonAccountInfo> memberAccountInfo,
                                   DeleteMemberCallback callback) {
        if (!CloudSdkJumpManager.getInstance().checkSdkInitAndLogin()) {
            return;
        }
        DeleteCloudMemberReq req = new DeleteCloudMemberReq();
        req.cloudID = cloudID;
        req.commonAccountInfo = getCommonAccountInfo();
        // The members to remove are sent as the caller's list, with no checks made here.
        req.memberAccountInfo = memberAccountInfo;
        CloudSdkBaseNetWork.getInstance().requestJson("",
                "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/deleteCloudMember", JsonUtil.object2JsonString(req),
                getFamilyHeaders(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ProgressUtil.getInstance().dismissProgress();
                        e.printStackTrace();
                        if(null != callback){
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // As with invitations, the progress dialog is dismissed when a
                        // response arrives and in onFailure.
                        ProgressUtil.getInstance().dismissProgress();
                        DeleteCloudMemberRsp rsp = JsonUtil.parseObject(response, DeleteCloudMemberRsp.class);

                        boolean isOk = (null != rsp && null != rsp.result && "0".equals(rsp.result.getResultCode())&&null!=callback);
                        if (isOk) {
                            callback.onSuccess(rsp);
                        } else {
                            if(null!=callback){
                                callback.onFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the account record every request carries: the current user's account with the
     * constant account type "1". The user info is read fresh on each call, so a request built
     * after a new login uses the new account.
     */
    private CommonAccountInfo getCommonAccountInfo() {
        UserInfo userInfo = getUserInfo();
        CommonAccountInfo info = new CommonAccountInfo();
        info.account = userInfo.getAccount();
        info.accountType = "1";
        return info;
    }

    /**
     * Headers come from the same current account plus its token, read through a separate
     * getUserInfo call from the one in getCommonAccountInfo.
     */
    private Map<String, String> getFamilyHeaders() {
        UserInfo userInfo = getUserInfo();
        return NetworkUtil.constructFamilyHeader(userInfo.getAccount(), userInfo.getToken());
    }

    /**
     * Single point where this class reads the logged-in user; both the request body and the
     * headers go through it.
     */
    private UserInfo getUserInfo() {
        return CloudSdkAccountManager.getUserInfo();
    }
}
