/*
 * Backs the delete-member page: it lists a family's members and deletes the chosen ones, each time
 * parsing the OkHttp reply with JsonUtil and treating only result code "0" as success. When
 * SystemUtil.isCanRequest refuses, the call returns without any view callback. Deletion shows the
 * shared ProgressUtil indicator and closes it on both outcomes; the member query shows none.
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecloudmember.DeleteCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.ProgressUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.model.DeleteMemberModel;
import com.chinamobile.mcloud.sdk.family.view.IDeleteMemberView;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 删除家庭成员页面：查询成员、删除所选成员
 */
public class DeleteMemberPresenter {

    private Context mContext;
    private IDeleteMemberView mView;
    private DeleteMemberModel mModel;

    public DeleteMemberPresenter(Context context, IDeleteMemberView view) {
        mContext = context;
        mView = view;
        mModel = new DeleteMemberModel();
    }

    /**
     * Paging is set by the caller's pageInfo; the whole parsed reply goes to the view on success.
     */
    public void queryMembers(String cloudId, PageInfo pageInfo) {
        // A refused request ends silently, so the view must not wait for queryMembersFailed.
        if (!SystemUtil.isCanRequest(mContext)) {
            return;
        }
        mModel.queryMembers(cloudId, pageInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures carry no message to the view; the stack trace is only printed.
                e.printStackTrace();
                mView.queryMembersFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                QueryCloudMemberRsp rsp = JsonUtil.parseObject(response, QueryCloudMemberRsp.class);
                if (rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())) {
                    mView.queryMembersSuccess(rsp);
                } else {
                    mView.queryMembersFailed();
                }
            }
        });
    }

    /**
     * members is handed to the model as is; on success the view gets the parsed reply.
     */
    public void deleteMember(String cloudId, List<CommonAccountInfo> members) {
        if (!SystemUtil.isCanRequest(mContext)) {
            return;
        }
        ProgressUtil.getInstance().showProgress();
        mModel.deleteMember(cloudId, members, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ProgressUtil.getInstance().dismissProgress();
                mView.deleteFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Dismissed before parsing, so the indicator closes even when parsing returns
                // null.
                ProgressUtil.getInstance().dismissProgress();
                DeleteCloudMemberRsp rsp = JsonUtil.parseObject(response, DeleteCloudMemberRsp.class);
                if (rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())) {
                    mView.deleteSuccess(rsp);
                } else {
                    mView.deleteFailed();
                }
            }
        });
    }
}
