/*
 * Drives the create, rename, member-nickname and disk-info requests of the family cloud. Each
 * public method first checks SystemUtil.isCanRequest, then shows the shared ProgressUtil spinner
 * and hands the request to FamilyCreateEditModel with an OkHttp callback. The parsed response goes
 * to the matching success or failure method of IFamilyCreateEditView. A result code of "0" means
 * success in every response, and every callback path dismisses the spinner before anything else
 * happens.
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.createfamilycloud.CreateFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo.GetUserInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.modifycloudmember.ModifyCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.modifyfamilycloud.ModifyFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.ProgressUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.model.FamilyCreateEditModel;
import com.chinamobile.mcloud.sdk.family.view.IFamilyCreateEditView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FamilyCreateEditPresenter {

    /**
     * Used only for the SystemUtil.isCanRequest gate at the start of each request.
     */
    private Context mContext;

    private IFamilyCreateEditView mView;

    /**
     * Each presenter builds its own model in the constructor, and every request below goes through
     * it.
     */
    private FamilyCreateEditModel mModel;

    public FamilyCreateEditPresenter(Context context, IFamilyCreateEditView view){
        mContext = context;
        mView = view;
        mModel = new FamilyCreateEditModel();
    }

    public void createFamily(String name){
        // When the gate says no, the method returns before the spinner is shown, so the view
        // receives neither a success nor a failure call.
        if(!SystemUtil.isCanRequest(mContext)){
            return;
        }
        ProgressUtil.getInstance().showProgress();
        mModel.createFamily(name, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ProgressUtil.getInstance().dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Dismissing first closes the spinner whatever the parse below yields, including a
                // null response object.
                ProgressUtil.getInstance().dismissProgress();
                CreateFamilyCloudRsp rsp = JsonUtil.parseObject(response, CreateFamilyCloudRsp.class);
                // If the body does not parse or has no result block, neither view method is
                // called.
                if(rsp != null && rsp.result != null){
                    String resultCode = rsp.result.getResultCode();
                    // Comparing against the literal means a null result code falls through to the
                    // failure branches instead of throwing.
                    if("0".equals(resultCode)){
                        mView.createFamilySuccess(rsp);
                    }else if ("1809011503".equals(resultCode)) {
                        rsp.result.setResultDesc("家庭数量达到最大限制");
                        mView.createFamilyFailed(rsp);
                    }else{
                        mView.createFamilyFailed(rsp);
                    }
                }
            }

        });
    }

    /**
     * Changes a nickname within the cloud given by cloudId. It follows the same gate, spinner and
     * "0"-means-success pattern as createFamily, but has no special result codes.
     */
    public void modifyMember(String nickName, String cloudId){
        if(!SystemUtil.isCanRequest(mContext)){
            return;
        }
        ProgressUtil.getInstance().showProgress();
        mModel.modifyMember(nickName, cloudId, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ProgressUtil.getInstance().dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ProgressUtil.getInstance().dismissProgress();
                ModifyCloudMemberRsp rsp = JsonUtil.parseObject(response, ModifyCloudMemberRsp.class);
                if(rsp != null && rsp.result != null){
                    if("0".equals(rsp.result.getResultCode())){
                        mView.modifyMemberSuccess(rsp);
                    }else{
                        mView.modifyMemberFailed(rsp);
                    }
                }
            }

        });
    }

    /**
     * Renames the family cloud identified by cloudId. A parsed response with a non-zero code goes
     * to modifyFamilyFailed with its server description intact.
     */
    public void modifyFamily(String name, String cloudId){
        if(!SystemUtil.isCanRequest(mContext)){
            return;
        }
        ProgressUtil.getInstance().showProgress();
        mModel.modifyFamily(name, cloudId, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ProgressUtil.getInstance().dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ProgressUtil.getInstance().dismissProgress();
                ModifyFamilyCloudRsp rsp = JsonUtil.parseObject(response, ModifyFamilyCloudRsp.class);
                if(rsp != null && rsp.result != null){
                    if("0".equals(rsp.result.getResultCode())){
                        mView.modifyFamilySuccess(rsp);
                    }else{
                        mView.modifyFamilyFailed(rsp);
                    }
                }
            }

        });
    }

    /**
     * Takes no arguments, so the model decides what to query.
     */
    public void queryFamilyDiskInfo(){
        if(!SystemUtil.isCanRequest(mContext)){
            return;
        }
        ProgressUtil.getInstance().showProgress();
        mModel.queryFamilyDiskInfo(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ProgressUtil.getInstance().dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ProgressUtil.getInstance().dismissProgress();
                GetUserInfoRsp rsp = JsonUtil.parseObject(response, GetUserInfoRsp.class);
                // Unlike the other methods here, a null or result-less response also reaches the
                // failure branch, so queryFamilyDiskInfoFailed can be handed null.
                if(rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())){
                    mView.queryFamilyDiskInfoSuccess(rsp);
                }else{
                    mView.queryFamilyDiskInfoFailed(rsp);
                }
            }

        });
    }

}
