/*
 * Loads the home page album list page by page for the current family. A "0" reply shows the albums
 * or, on an empty first page, the empty state; two specific result codes start a family list query
 * instead, and the view is told to switch to the first family in it or that none is left. Any
 * other code is reported as failure.
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.family.model.AlbumTabModel;
import com.chinamobile.mcloud.sdk.family.model.MainModel;
import com.chinamobile.mcloud.sdk.family.view.IAlbumTabView;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 首页相册列表：分页查询当前家庭的相册；被移出家庭时改为查询家庭列表，切到剩下的第一个家庭
 */
public class AlbumTabPresenter {

    private Context mContext;
    private IAlbumTabView mView;
    private AlbumTabModel mModel;

    public AlbumTabPresenter(Context context, IAlbumTabView view) {
        mContext = context;
        mView = view;
        mModel = new AlbumTabModel();
    }

    /**
     * Offline, only showNetErrorView is called, not getAlbumFailure.
     */
    public void queryCloudPhoto(String cloudId, int pageNum) {
        if (!NetworkUtil.isActiveNetworkConnected(mContext)) {
            mView.showNetErrorView();
            return;
        }
        mModel.queryCloudPhoto(cloudId, pageNum, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mView.getAlbumFailure("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                QueryCloudPhotoRsp rsp = JsonUtil.parseObject(response, QueryCloudPhotoRsp.class);
                // Unparseable or result-less replies fail with an empty code, distinct from the
                // server codes passed further down.
                if (rsp == null || rsp.result == null) {
                    mView.getAlbumFailure("");
                    return;
                }
                String resultCode = rsp.result.getResultCode();
                if ("0".equals(resultCode)) {
                    List<CloudPhoto> list = rsp.getCloudPhotoList();
                    // 第一页没有相册时显示创建相册的空页面；后面的页为空时按最后一页处理
                    if (pageNum == 1 && (list == null || list.isEmpty())) {
                        mView.familyEmptyView();
                    } else {
                        mView.hasAlbumsView(list);
                    }
                } else if ("1809111400".equals(resultCode) || "1809010041".equals(resultCode)) {
                    // 已被移出该家庭
                    queryOtherFamily(cloudId);
                } else {
                    // Any other non-zero code reaches the view as is, so it can react by code.
                    mView.getAlbumFailure(resultCode);
                }
            }
        });
    }

    /**
     * cloudId must be non-null since it is compared with the first family's id.
     */
    private void queryOtherFamily(String cloudId) {
        // A null page info is handed to the model.
        new MainModel().queryFamilyCloud(null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mView.getAlbumFailure("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                QueryFamilyCloudRsp rsp = JsonUtil.parseObject(response, QueryFamilyCloudRsp.class);
                if (rsp == null || rsp.result == null || !"0".equals(rsp.result.getResultCode())) {
                    mView.getAlbumFailure("");
                } else if (rsp.familyCloudList == null || rsp.familyCloudList.isEmpty()
                        || cloudId.equals(rsp.familyCloudList.get(0).cloudID)) {
                    mView.showFamilyCloudNotFound();
                } else {
                    mView.changeFamilyCloud(rsp.familyCloudList.get(0).cloudID);
                }
            }
        });
    }
}
