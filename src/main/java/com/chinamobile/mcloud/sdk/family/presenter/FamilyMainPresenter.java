/*
 * Backs the family cloud main screen and reports each result to IMainView. It loads one cloud or
 * the full list, pages through members, creates folders, fetches a WeChat invitation and reads
 * benefit data, all through MainModel. Most calls take a raw OkHttp Callback that this class
 * parses itself; requestMemberLimit instead uses a CloudSdkCallback that delivers an already
 * parsed response. The cloud and member queries use the view's showLoading and hideLoading, while
 * the invitation and benefit calls use the ProgressUtil singleton after the
 * SystemUtil.isCanRequest gate. A result code of "0" means success throughout.
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.createclouddoc.CreateCloudDocRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryavailablebenefit.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.ProgressUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.event.RemoveFromFamilyEvent;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.cache.FamilyCloudCache;
import com.chinamobile.mcloud.sdk.family.model.MainModel;
import com.chinamobile.mcloud.sdk.family.view.IMainView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FamilyMainPresenter {

    private static final String TAG = "FamilyMainPresenter";
    private Context mContext;
    private IMainView mMainView;
    private MainModel mMainModel;

    public FamilyMainPresenter(Context context, IMainView iMainView) {
        mContext = context;
        mMainView = iMainView;
        mMainModel = new MainModel();
    }

    /**
     * 查询家庭云
     *
     * @param cloudId
     */
    public void queryFamilyCloud(final String cloudId) {
        // Loading is shown through the view; each failure path below hides it again.
        mMainView.showLoading();
        mMainModel.queryFamilyCloud(cloudId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mMainView.queryFamilyCloudFail();
                mMainView.hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                QueryFamilyCloudRsp rsp = JsonUtil.parseObject(response, QueryFamilyCloudRsp.class);
                if (rsp != null && rsp.result != null) {
                    // The cache is written before the result code is checked, so any parsed
                    // response with a result block replaces the cached list, even a non-zero one.
                    if (StringUtil.isEmpty(cloudId)) {//主页查询，设置缓存
                        FamilyCloudCache.setFamilyCloudList(rsp);
                    }

                    // Only result code "0" reaches queryFamilyCloudSuccess; any other code reports
                    // failure and hides loading.
                    if (rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())) {
                        mMainView.queryFamilyCloudSuccess(rsp);
                    } else {
                        mMainView.queryFamilyCloudFail();
                        mMainView.hideLoading();
                    }
                } else {
                    mMainView.queryFamilyCloudFail();
                    mMainView.hideLoading();
                }
            }
        });
    }

    /**
     * 查询家庭云成员
     *
     * @param cloudId
     * @param pageInfo
     */
    public void queryCloudMember(final String cloudId, PageInfo pageInfo) {
        // No loading is shown here. The transport-failure path calls hideLoading, and the response
        // paths do not.
        mMainModel.queryCloudMember(cloudId, pageInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mMainView.queryCloudMemberFail();
                mMainView.hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string so it can be logged under TAG and then
                // parsed.
                String res = response.body().string();
                Logger.d(TAG, "QueryCloudMemberRsp = " + res);
                QueryCloudMemberRsp rsp = JsonUtil.parseJsonObject(res, QueryCloudMemberRsp.class);
                // A null, result-less or non-zero response all go to queryCloudMemberFail.
                if (rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())) {
                    mMainView.queryCloudMemberSuccess(rsp);
                } else {
                    mMainView.queryCloudMemberFail();
                }
            }
        });
    }

    /**
     * Creates a folder named catalogName under path in cloud cloudId, and every outcome calls
     * either createCatalogExtSuccess or createCatalogExtFail. Each recognised code returns early,
     * so the generic message at the end appears only for an unknown code or an unparsable
     * response.
     */
    public void createCatalogExt(String cloudId, String catalogName, String path) {

        mMainModel.createCatalogExt(cloudId, catalogName, path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A transport failure uses this fixed text instead of the string resource used for
                // the generic fallback below.
                mMainView.createCatalogExtFail("创建失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                CreateCloudDocRsp rsp = JsonUtil.parseJsonObject(res, CreateCloudDocRsp.class);
                // The null check on the code is needed because the branches call equals on it.
                if (rsp != null && rsp.result != null && rsp.result.getResultCode() != null) {
                    if (rsp.result.getResultCode().equals("0")) {//创建成功
                        mMainView.createCatalogExtSuccess(rsp.getCatalogInfo());
                        return;
                    } else if (rsp.result.getResultCode().equals("1809012000")) {//失败，提示要求重新输入，并且仍然显示输入弹窗
                        mMainView.createCatalogExtFail(mContext.getString(R.string.cloud_sensitive_word_error_re_enter));
                        mMainView.reDisplayCreateNewFolderDialog();
                        return;
                    } else if (rsp.result.getResultCode().equals("1909011536")) {
                        mMainView.createCatalogExtFail(mContext.getString(com.chinamobile.mcloud.sdk.family.R.string.catalog_level_max_tip));
                        return;
                    } else if (rsp.result.getResultCode().equals("1809011501")) {
                        // Besides the message, this case posts a RemoveFromFamilyEvent on the
                        // default EventBus so subscribers elsewhere can react to the user no
                        // longer being a member.
                        mMainView.createCatalogExtFail(mContext.getString(com.chinamobile.mcloud.sdk.family.R.string.create_failed_not_member_family_cloud));
                        EventBus.getDefault().post(new RemoveFromFamilyEvent());
                        return;
                    } else if (rsp.result.getResultCode().equals("1809011510")) {
                        mMainView.createCatalogExtFail(mContext.getString(com.chinamobile.mcloud.sdk.family.R.string.create_failed_catalog_has_been_delete));
                        return;
                    } else if (rsp.result.getResultCode().equals("1809012303")) {
                        mMainView.createCatalogExtFail(mContext.getString(com.chinamobile.mcloud.sdk.family.R.string.create_failed_family_not_exists));
                        return;
                    }
                }
                // Fallback for a parsed response whose code matches none of the cases above, or
                // for a body with no result or result code.
                mMainView.createCatalogExtFail(mContext.getString(com.chinamobile.mcloud.sdk.family.R.string.Create_failed_please_try_again_later));

            }
        });

    }


    /**
     * Returns silently when the request gate fails. A transport failure only dismisses the
     * progress; queryWeChatInvitationFailed is called only for a received response that is
     * unparsable or non-zero.
     */
    public void queryWeChatInvitation(String cloudId){
        if(!SystemUtil.isCanRequest(mContext)){
            return;
        }
        ProgressUtil.getInstance().showProgress();
        mMainModel.queryWeChatInvitation(cloudId, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ProgressUtil.getInstance().dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ProgressUtil.getInstance().dismissProgress();
                WechatInvitationRsp rsp = JsonUtil.parseObject(response, WechatInvitationRsp.class);
                if(rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())){
                    mMainView.queryWeChatInvitationSuccess(rsp);
                }else{
                    mMainView.queryWeChatInvitationFailed();
                }
            }

        });
    }

    /**
     * Same gate and progress pattern as queryWeChatInvitation, but it hands the whole parsed
     * benefit response to queryBenefitSuccess.
     */
    public void queryBenefit(String cloudId){
        if(!SystemUtil.isCanRequest(mContext))
            return;
        ProgressUtil.getInstance().showProgress();
        mMainModel.queryBenefit(cloudId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ProgressUtil.getInstance().dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ProgressUtil.getInstance().dismissProgress();
                QueryAvailableBenefitRsp rsp = JsonUtil.parseObject(response, QueryAvailableBenefitRsp.class);
                if(rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())){
                    mMainView.queryBenefitSuccess(rsp);
                }else{
                    mMainView.queryBenefitFailed();
                }
            }

        });
    }

    /**
     * 获取成员上限
     */
    public void requestMemberLimit(String cloudId){
        // Uses the CloudSdkCallback overload of queryBenefit, so parsing and the choice between
        // onSuccess and onError happen in that callback. Unlike queryBenefit, this method has no
        // isCanRequest gate.
        ProgressUtil.getInstance().showProgress();
        mMainModel.queryBenefit(cloudId, new CloudSdkCallback<QueryAvailableBenefitRsp>() {
            @Override
            public void onSuccess(QueryAvailableBenefitRsp result, String msg, Response response) {
                ProgressUtil.getInstance().dismissProgress();
                // The limit comes from the R003 string of memberBenefitMap; a missing map or value
                // shows the error toast instead of calling the view.
                if(result.memberBenefitMap != null && result.memberBenefitMap.R003 != null){
                    try{
                        // For example, "10" yields 10, which goes to requestMemberLimitSuccess. An
                        // empty, non-numeric or out-of-int-range string such as "10 " throws
                        // NumberFormatException and ends in the toast below.
                        int familyCloudMemberLimit = Integer.parseInt(result.memberBenefitMap.R003);
                        mMainView.requestMemberLimitSuccess(familyCloudMemberLimit);
                    }catch(NumberFormatException ex){
                        ex.printStackTrace();
                        showErrorToast("请求失败,请稍后重试");
                    }
                }else{
                    showErrorToast("请求失败,请稍后重试");
                }
            }

            @Override
            public void onError(String code, String msg, Response response) {
                // On error, the progress is dismissed and nothing is reported to the view.
                ProgressUtil.getInstance().dismissProgress();
            }

        });
    }

}
