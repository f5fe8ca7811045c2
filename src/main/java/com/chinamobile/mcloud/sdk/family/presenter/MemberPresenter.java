/*
 * Backs a member screen for one family cloud: it loads a page of members, fetches a WeChat
 * invitation link and reads the member limit, each through MemberModel, and reports outcomes to
 * IMemberView. Replies count as success only when the parsed result exists and has code "0".
 * Member queries run without a progress dialog. The invitation and limit requests show the shared
 * ProgressUtil dialog and close it in both callbacks.
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryavailablebenefit.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.ProgressUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.model.MemberModel;
import com.chinamobile.mcloud.sdk.family.view.IMemberView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MemberPresenter {

    /**
     * Only consulted through SystemUtil.isCanRequest before network calls.
     */
    private Context mContext;

    private IMemberView mView;

    private MemberModel mModel;

    public MemberPresenter(Context context , IMemberView view){

        mContext = context;
        mView = view;
        mModel = new MemberModel();

    }

    public void queryMembers(String cloudId, PageInfo pageInfo ){
        // A refused request returns with no view callback at all.
        if(!SystemUtil.isCanRequest(mContext)){
            return ;
        }
        mModel.queryMembers(cloudId, pageInfo , new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Transport errors and rejected or unparseable replies all end in
                // queryMembersFailed.
                mView.queryMembersFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                QueryCloudMemberRsp queryCloudMemberRsp = JsonUtil.parseObject(response,QueryCloudMemberRsp.class);
                // The constant-first comparison sends a null result code to the failure branch.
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
     * @param cloudId
     */
    public void queryWeChatInvitation(String cloudId){
        if(!SystemUtil.isCanRequest(mContext)){
            return ;
        }
        ProgressUtil.getInstance().showProgress();
        mModel.queryWeChatInvitation(cloudId,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A transport failure closes the dialog but does not call
                // queryWeChatInvitationFailed; that call only follows a reply that arrived.
                ProgressUtil.getInstance().dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Dismissed before parsing so the dialog clears even when the body cannot be
                // parsed.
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
     * Reads the R003 entry of the available-benefit response as an integer limit; this request
     * goes out without the isCanRequest check.
     */
    public void requestMemberLimit(String cloudId){
        ProgressUtil.getInstance().showProgress();
        mModel.requestBenefit(cloudId, new CloudSdkCallback<QueryAvailableBenefitRsp>() {
            @Override
            public void onSuccess(QueryAvailableBenefitRsp data, String traceId, Response anotherResponse) {
                ProgressUtil.getInstance().dismissProgress();
                if(data.memberBenefitMap != null && data.memberBenefitMap.R003 != null){
                    try{
                        // For example "12" yields 12, while a non-numeric value such as "x"
                        // throws, is caught and turns into the error toast.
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
                // Only the dialog is closed; the code and message are not passed on.
                ProgressUtil.getInstance().dismissProgress();
            }
        });
    }

}
