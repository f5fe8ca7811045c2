/*
 * Drives a family cloud settings screen: each public method sends one request for a cloud through
 * a FamilySettingModel and turns the reply into success or failure calls on the IFamilySettingView
 * given at construction. Most methods first ask SystemUtil.isCanRequest and return silently when
 * it refuses. The blocking ones show the shared ProgressUtil dialog before the request and dismiss
 * it in both callbacks. Replies are parsed with JsonUtil and count as success only when the parsed
 * object and its result exist and the result code is "0". The member limit comes through a
 * CloudSdkCallback that already delivers a parsed benefit response.
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletefamilycloud.DeleteFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.hidefamilycloudontv.HideFamilyCloudOnTVRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryavailablebenefit.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.quitfamilycloud.QuitFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.ProgressUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.model.FamilySettingModel;
import com.chinamobile.mcloud.sdk.family.view.IFamilySettingView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FamilySettingPresenter {

    /**
     * Used only to ask SystemUtil whether a request may be sent now.
     */
    private Context mContext;

    /**
     * Receives every success and failure outcome and is held for the presenter's lifetime.
     */
    private IFamilySettingView mView;

    /**
     * Created in the constructor rather than passed in, so each presenter owns its own model
     * instance.
     */
    private FamilySettingModel model;




    public FamilySettingPresenter(Context context ,IFamilySettingView view){
        this.mContext = context;
        this.mView = view;
        model = new FamilySettingModel();
    }

    /**
     * 查询家庭云成员
     * @param familyId
     * @param pageInfo
     */
    public void queryMembers(String familyId , PageInfo pageInfo){
        // When requests are not allowed the method returns without calling the view, so the screen
        // gets neither success nor failure.
        if(!SystemUtil.isCanRequest(mContext)){
            return ;
        }
        model.queryMembers(familyId, pageInfo , new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Transport failures and rejected or unparseable replies both end in
                // queryMembersFailed, so the view cannot tell them apart.
                mView.queryMembersFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                QueryCloudMemberRsp queryCloudMemberRsp = JsonUtil.parseObject(response,QueryCloudMemberRsp.class);
                // Putting the constant first makes a null result code fall into the failure branch
                // instead of throwing.
                if(queryCloudMemberRsp != null && queryCloudMemberRsp.result != null && "0".equals(queryCloudMemberRsp.result.getResultCode())){
                    mView.queryMembersSuccess(queryCloudMemberRsp);
                }else{
                    mView.queryMembersFailed();
                }
            }
        });
    }

    /**
     * 查询微信邀请链接
     */
    public void queryWeChatInvitation(String cloudId){
        if(!SystemUtil.isCanRequest(mContext)){
            return ;
        }
        // The dialog is shown before the call and dismissed first in each callback, so it closes
        // whether or not the reply parses.
        ProgressUtil.getInstance().showProgress();
        model.queryWeChatInvitation(cloudId,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                // On a transport failure only the dialog is closed, and the view gets no failure
                // call for this case.
                ProgressUtil.getInstance().dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Dismissed before parsing so a bad body still clears the dialog.
                ProgressUtil.getInstance().dismissProgress();
                WechatInvitationRsp rsp = JsonUtil.parseObject(response,WechatInvitationRsp.class);
                if(rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())){
                    mView.queryWeChatInvitationSuccess(rsp);
                }else{
                    mView.queryWeChatInvitationFailed();
                }
            }
        });
    }

    /**
     * 退出家庭云
     * @param cloudId
     */
    public void quitFamily(String cloudId){
        if(!SystemUtil.isCanRequest(mContext)){
            return ;
        }
        ProgressUtil.getInstance().showProgress();
        model.quitFamily(cloudId,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ProgressUtil.getInstance().dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ProgressUtil.getInstance().dismissProgress();
                QuitFamilyCloudRsp quitFamilyCloudRsp = JsonUtil.parseObject(response,QuitFamilyCloudRsp.class);
                // An outcome is reported only when a result object is present: code "0" goes to
                // quitFamilySuccess and any other code to quitFamilyFailed.
                if(quitFamilyCloudRsp != null && quitFamilyCloudRsp.result != null){
                    String resultCode = quitFamilyCloudRsp.result.getResultCode();
                    if("0".equals(resultCode)){
                        mView.quitFamilySuccess(quitFamilyCloudRsp);
                    }else{
                        mView.quitFamilyFailed();
                    }
                }
            }
        });
    }

    /**
     * 删除家庭云
     * @param cloudId
     */
    public void deleteFamily(String cloudId){
        if(!SystemUtil.isCanRequest(mContext)){
            return ;
        }
        ProgressUtil.getInstance().showProgress();
        model.deleteFamily(cloudId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ProgressUtil.getInstance().dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ProgressUtil.getInstance().dismissProgress();
                DeleteFamilyCloudRsp deleteFamilyCloudRsp = JsonUtil.parseObject(response,DeleteFamilyCloudRsp.class);
                // Same rule as quitting: a result must be present, then "0" means success and
                // anything else means failure.
                if(deleteFamilyCloudRsp != null && deleteFamilyCloudRsp.result != null){
                    String resultCode = deleteFamilyCloudRsp.result.getResultCode();
                    if("0".equals(resultCode)){
                        mView.deleteFamilySuccess(deleteFamilyCloudRsp);
                    }else{
                        mView.deleteFamilyFailed();
                    }
                }
            }
        });
    }

    /**
     * 是否隐藏家庭云tv
     * @param cloudId
     * @param hideOnTV
     */
    public void hideFamilyOnTv(String cloudId , int hideOnTV){
        // This call skips the isCanRequest check and the progress dialog, so it runs without
        // blocking the screen; hideOnTV is passed to the model unchanged.
        model.hideFamilyOnTv(cloudId,hideOnTV, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are only logged, and the view hears nothing.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                HideFamilyCloudOnTVRsp hideFamilyCloudOnTVRsp = JsonUtil.parseObject(response,HideFamilyCloudOnTVRsp.class);
                if(hideFamilyCloudOnTVRsp != null && hideFamilyCloudOnTVRsp.result != null){
                    String resultCode = hideFamilyCloudOnTVRsp.result.getResultCode();
                    if("0".equals(resultCode)){
                        mView.hideFamilyOnTvSuccess(hideFamilyCloudOnTVRsp);
                    }else{
                        mView.hideFamilyOnTvFailed();
                    }
                }
            }
        });
    }

    /**
     * Fetches the available benefits for the cloud and reports the R003 entry as an integer member
     * limit; no isCanRequest check is made first.
     */
    public void requestMemberLimit(String cloudId){
        ProgressUtil.getInstance().showProgress();
        model.requestBenefit(cloudId, new CloudSdkCallback<QueryAvailableBenefitRsp>() {
            @Override
            public void onSuccess(QueryAvailableBenefitRsp data, String traceId, Response anotherResponse) {
                ProgressUtil.getInstance().dismissProgress();
                // Both the benefit map and its R003 entry must be present, otherwise the error
                // toast is shown.
                if(data.memberBenefitMap != null && data.memberBenefitMap.R003 != null){
                    try{
                        // The entry arrives as a string: "8" gives 8, while "8a" throws
                        // NumberFormatException and lands in the catch.
                        mView.requestMemberLimitSuccess(Integer.parseInt(data.memberBenefitMap.R003));
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        showErrorToast("请求失败,请稍后重试");
                    }
                }else{
                    showErrorToast("请求失败,请稍后重试");
                }
            }

            @Override
            public void onError(String code, String msg, Response anotherResponse) {
                // The error code and message are dropped; the dialog is closed and the view gets
                // no call.
                ProgressUtil.getInstance().dismissProgress();
            }
        });
    }
}
