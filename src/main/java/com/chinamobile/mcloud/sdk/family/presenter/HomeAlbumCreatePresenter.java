/*
 * Creates a family cloud album from a cloud id and a name through AlbumCreateModel and reports the
 * outcome to an IAlbumCreateView. Every path calls the view exactly once, with success only when
 * the parsed result code is "0".
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.createcloudphoto.CreateCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.model.AlbumCreateModel;
import com.chinamobile.mcloud.sdk.family.view.IAlbumCreateView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HomeAlbumCreatePresenter {

    private Context mContext;

    private IAlbumCreateView mView;

    private AlbumCreateModel mModel;


    public HomeAlbumCreatePresenter(Context context , IAlbumCreateView view){
        mContext = context;
        mView = view;
        mModel = new AlbumCreateModel();
    }


    /**
     * 创建家庭云相册
     * @param cloudId
     * @param photoName
     */
    public void createFamilyAlbum(String cloudId , String photoName){
        if(!SystemUtil.isCanRequest(mContext)){
            // A refused request still notifies the view, passing null because no response exists.
            mView.createFamilyAlbumFailed(null);
            return;
        }
        mModel.createFamilyAlbum(cloudId,photoName, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures also pass null, so a null argument means no server reply was
                // parsed.
                mView.createFamilyAlbumFailed(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                CreateCloudPhotoRsp photoRsp = JsonUtil.parseObject(response,CreateCloudPhotoRsp.class);
                if(photoRsp != null && photoRsp.result != null){
                    String resultCode = photoRsp.result.getResultCode();
                    if("0".equals(resultCode)){
                        mView.createFamilyAlbumSuccess(photoRsp);
                    }else{
                        // A rejected request hands over the parsed response so the view can read
                        // its result code.
                        mView.createFamilyAlbumFailed(photoRsp);
                    }
                }else{
                    // Here photoRsp may itself be null when parsing failed, so the view must
                    // accept null.
                    mView.createFamilyAlbumFailed(photoRsp);
                }
            }
        });
    }
}
