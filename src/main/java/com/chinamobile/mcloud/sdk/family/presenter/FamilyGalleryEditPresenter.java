/*
 * Deletes and renames photos in a family cloud album on behalf of IFamilyGalleryEditView. Both
 * methods check connectivity with NetworkUtil and report showNetError instead of sending.
 * Otherwise they show a loading message and call FamilyGalleryEditModel with an OkHttp callback.
 * Every failure or response path ends with exactly one success or failure view call followed by
 * hideLoading, so the view always hears back.
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecloudphoto.DeleteCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.modifycloudphoto.ModifyCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.family.model.FamilyGalleryEditModel;
import com.chinamobile.mcloud.sdk.family.view.IFamilyGalleryEditView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FamilyGalleryEditPresenter {
    private Context mContext;
    /**
     * Created at field initialisation, before the constructor body runs.
     */
    private FamilyGalleryEditModel model = new FamilyGalleryEditModel();

    public FamilyGalleryEditPresenter(Context mContext, IFamilyGalleryEditView mEditView) {
        this.mContext = mContext;
        this.mEditView = mEditView;
    }

    /**
     * Assigned in the constructor; its position after the constructor has no effect on
     * initialisation order here.
     */
    private IFamilyGalleryEditView mEditView;

    public void deleteCloudPhoto(String cloudId, String imageid) {
        if (!NetworkUtil.isActiveNetworkConnected(mContext)) {
            mEditView.showNetError();
            return;
        }
        // The loading text is passed to the view, which owns the loading UI for this presenter.
        mEditView.showLoading("删除中...");
        model.deleteCloudPhoto(cloudId, imageid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mEditView.deleteCloudPhotoFailed();
                mEditView.hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be consumed only once, so it is read into a string that
                // serves both the log line and the JSON parse.
                String res = response.body().string();
                Logger.d("TAG", "DeleteCloudPhotoRsp = " + res);
                DeleteCloudPhotoRsp rsp = JsonUtil.parseJsonObject(res, DeleteCloudPhotoRsp.class);
                // An unparsable body or a missing result block is treated the same as a non-zero
                // code.
                if (rsp != null && rsp.result != null) {
                    if ("0".equals(rsp.result.getResultCode())) {
                        mEditView.deleteCloudPhotoSuccess();
                    } else {
                        mEditView.deleteCloudPhotoFailed();
                    }
                } else {
                    mEditView.deleteCloudPhotoFailed();
                }
                mEditView.hideLoading();
            }
        });
    }

    /**
     * Renames the photo photoId in cloud cloudId to name.
     */
    public void modifyCloudPhoto(String cloudId,String photoId,String name) {
        if (!NetworkUtil.isActiveNetworkConnected(mContext)) {
            mEditView.showNetError();
            return;
        }

        mEditView.showLoading("设置中...");
        model.modifyCloudPhoto(cloudId, photoId, name, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An empty string tells the view no server code exists, for example after a
                // timeout, as opposed to the real code passed below.
                mEditView.modifyCloudPhotoFailed("");
                mEditView.hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Logger.d("TAG", "DeleteCloudPhotoRsp = " + res);
                ModifyCloudPhotoRsp rsp = JsonUtil.parseJsonObject(res, ModifyCloudPhotoRsp.class);
                if (rsp != null && rsp.result != null) {
                    String resultCode = rsp.result.getResultCode();
                    if ("0".equals(resultCode)) {
                        mEditView.modifyCloudPhotoSuccess();
                    } else {
                        // The raw server code is forwarded so the view can choose its own message
                        // for it.
                        mEditView.modifyCloudPhotoFailed(resultCode);
                    }
                } else {
                    mEditView.modifyCloudPhotoFailed("");
                }
                mEditView.hideLoading();
            }
        });
    }
}
