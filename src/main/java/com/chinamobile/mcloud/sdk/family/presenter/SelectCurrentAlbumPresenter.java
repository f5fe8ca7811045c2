/*
 * Loads one page of photo albums for a cloud through SelectCurrentAlbumModel and brackets the
 * request with showLoading and hideLoading on ISelectAlbumView. Each branch below calls
 * hideLoading after its result callback.
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.family.model.SelectCurrentAlbumModel;
import com.chinamobile.mcloud.sdk.family.view.ISelectAlbumView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SelectCurrentAlbumPresenter {

    private ISelectAlbumView mIView;

    private SelectCurrentAlbumModel mModel;
    public SelectCurrentAlbumPresenter(ISelectAlbumView iView){
        mIView = iView;
        mModel = new SelectCurrentAlbumModel();
    }

    public void queryCloudPhotoInfo(String cloudID,int pageNum){
        mIView.showLoading();
        mModel.queryCloudPhotoInfo(cloudID,pageNum, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An empty code marks a failure with no server result, which lets the view tell it
                // apart from a server-supplied code.
                mIView.onQueryCouldPhotoInfoFail("");
                mIView.hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string so it can be both logged and parsed; an
                // IOException while reading propagates out of onResponse.
                String  queryCloudResp = response.body().string();
                Logger.d("TAG","QueryCloudPhotoRsp = " + queryCloudResp);
                QueryCloudPhotoRsp queryCloudPhotoRsp = JsonUtil.parseJsonObject(queryCloudResp,QueryCloudPhotoRsp.class);
                if(queryCloudPhotoRsp != null && queryCloudPhotoRsp.result != null){
                    String resultCode = queryCloudPhotoRsp.result.getResultCode();
                    if("0".equals(resultCode)){
                        mIView.onQueryCloudPhotoInfoSuccess(queryCloudPhotoRsp);
                    }else{
                        // A non-"0" code is passed through so the view can react to the specific
                        // server code.
                        mIView.onQueryCouldPhotoInfoFail(resultCode);
                    }
                }else{
                    mIView.onQueryCouldPhotoInfoFail("");
                }
                mIView.hideLoading();
            }
        });
    }
}
