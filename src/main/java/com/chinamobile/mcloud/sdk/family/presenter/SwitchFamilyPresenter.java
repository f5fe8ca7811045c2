/*
 * Supports switching between family clouds: it loads pages of the user's family cloud list and,
 * for a chosen cloud, its members, WeChat invitation link and member limit. Requests go through
 * SwitchFamilyModel and results go to ISwitchFamilyView. The list request also keeps
 * FamilyCloudCache, replacing it on the first page and appending each later page to it. Replies
 * count as success only when the parsed result exists with code "0". Every network method except
 * requestMemberLimit first checks SystemUtil.isCanRequest and returns silently when refused.
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryavailablebenefit.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.ProgressUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.cache.FamilyCloudCache;
import com.chinamobile.mcloud.sdk.family.model.SwitchFamilyModel;
import com.chinamobile.mcloud.sdk.family.view.ISwitchFamilyView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SwitchFamilyPresenter {

    private Context mContext;

    private ISwitchFamilyView mView;

    private SwitchFamilyModel mModel;

    public SwitchFamilyPresenter(Context context , ISwitchFamilyView view){
        mContext = context;
        mView = view;

        mModel = new SwitchFamilyModel();
    }

    /**
     * 请求家庭云列表
     * @param pageInfo
     */
    public void requestFamilyList(final PageInfo pageInfo){
        if(!SystemUtil.isCanRequest(mContext)){
            return ;
        }
        ProgressUtil.getInstance().showProgress();
        mModel.requestFamilyList(pageInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ProgressUtil.getInstance().dismissProgress();
                // A transport failure closes the dialog and also reports familyListFailed.
                mView.familyListFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ProgressUtil.getInstance().dismissProgress();
                QueryFamilyCloudRsp queryFamilyCloudRsp = JsonUtil.parseObject(response,QueryFamilyCloudRsp.class);
                // When there is no parsed result the dialog is closed but neither list callback
                // runs.
                if(queryFamilyCloudRsp!=null && queryFamilyCloudRsp.result != null){
                    String resultCode = queryFamilyCloudRsp.result.getResultCode();
                    if("0".equals(resultCode)){
                        // Page 1 starts the cache over, so a refresh drops pages kept from earlier
                        // loads; pageInfo is read here after the reply arrives, which is why the
                        // parameter is final.
                        if(pageInfo.getPageNum() == 1){
                            FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                        }else{
                            // Later pages merge into the cached response: with 10 clouds cached
                            // from page 1 and 10 returned for page 2, the cached list grows to 20.
                            QueryFamilyCloudRsp cachedRsp = FamilyCloudCache.getQueryFamilyCloudRsp();
                            if(cachedRsp != null){
                                // A cached response whose list is null gets an empty list first,
                                // so addAll has a target.
                                if(cachedRsp.familyCloudList == null){
                                    cachedRsp.familyCloudList = new ArrayList<>();
                                }

                                if(queryFamilyCloudRsp.familyCloudList !=null){
                                    cachedRsp.familyCloudList.addAll(queryFamilyCloudRsp.familyCloudList);
                                }
                                // The cached object is changed in place and then stored again.
                                FamilyCloudCache.setFamilyCloudList(cachedRsp);
                            }else{
                                // With nothing cached, the current page alone becomes the cache.
                                FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                            }
                        }
                        // The view receives only this page's response; the merged list lives only
                        // in FamilyCloudCache.
                        mView.familyListSuccess(queryFamilyCloudRsp);
                    }else{
                        mView.familyListFailed();
                    }
                }
            }
        });
    }

    /**
     * 查询家庭云成员
     * @param cloudId
     */
    public void queryCloudMember(String cloudId,PageInfo pageInfo ){
        if(!SystemUtil.isCanRequest(mContext)){
            return ;
        }
        mModel.queryCloudMember(cloudId,pageInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Transport errors and rejected replies both map to queryMemberFailed.
                mView.queryMemberFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                QueryCloudMemberRsp queryCloudMemberRsp = JsonUtil.parseObject(response,QueryCloudMemberRsp.class);
                // The constant-first comparison routes a null code to failure instead of throwing.
                if(queryCloudMemberRsp != null && queryCloudMemberRsp.result != null && "0".equals(queryCloudMemberRsp.result.getResultCode())){
                    mView.queryMemberSuccess(queryCloudMemberRsp);
                }else{
                    mView.queryMemberFailed();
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
                // A transport failure closes the dialog without any view callback.
                ProgressUtil.getInstance().dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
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
     * The member limit comes from the R003 entry of the benefit response, parsed as an integer; no
     * isCanRequest check comes before it.
     */
    public void requestMemberLimit(String cloudId){
        ProgressUtil.getInstance().showProgress();
        mModel.requestBenefit(cloudId, new CloudSdkCallback<QueryAvailableBenefitRsp>() {
            @Override
            public void onSuccess(QueryAvailableBenefitRsp data, String traceId, Response anotherResponse) {
                ProgressUtil.getInstance().dismissProgress();
                if(data.memberBenefitMap != null && data.memberBenefitMap.R003 != null){
                    try{
                        // For example "20" becomes 20, while a non-numeric value throws
                        // NumberFormatException and falls to the error toast.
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
                // The code and message are ignored apart from closing the dialog.
                ProgressUtil.getInstance().dismissProgress();
            }
        });
    }
}
