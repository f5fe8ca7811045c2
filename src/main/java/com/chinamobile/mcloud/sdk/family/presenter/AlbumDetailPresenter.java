/*
 * Backs the album detail page: it loads the album's info, pages through its contents and deletes
 * selected items. Loaded pages go into the AlbumDetailCache singleton, which groups them into
 * rows, and on each load the view receives a copy of the cache's whole list rather than only the
 * new page. Only a "0" result code, or the delete reply's own success check, counts as success.
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecontents.DeleteContentsRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.family.cache.AlbumDetailCache;
import com.chinamobile.mcloud.sdk.family.model.AlbumDetailModel;
import com.chinamobile.mcloud.sdk.family.util.IteratorsUtil;
import com.chinamobile.mcloud.sdk.family.view.IAlbumDetailView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 相册详情：相册信息、按天分组的内容（经AlbumDetailCache）和批量删除
 */
public class AlbumDetailPresenter {

    private Context mContext;
    private IAlbumDetailView mView;
    private AlbumDetailModel mModel;

    public AlbumDetailPresenter(Context context, IAlbumDetailView view) {
        mContext = context;
        mView = view;
        mModel = new AlbumDetailModel();
    }

    /**
     * Does not check the network or show loading; on failure the view gets the server result code,
     * or an empty string when there is none.
     */
    public void queryCloudPhoto(String cloudId, int pageNum, boolean isHasUploading) {
        mModel.queryCloudPhoto(cloudId, pageNum, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mView.queryCloudPhotoFailed("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                QueryCloudPhotoRsp rsp = JsonUtil.parseObject(response, QueryCloudPhotoRsp.class);
                if (rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())) {
                    mView.queryCloudPhotoSuccess(rsp);
                } else {
                    mView.queryCloudPhotoFailed(rsp != null && rsp.result != null ? rsp.result.getResultCode() : "");
                }
            }
        });
    }

    /**
     * 从startNumber开始的一页：第一页重建缓存中的列表，之后的页追加
     */
    public void loadContentInfo(String photoId, int startNumber, int endNumber, int sortType, boolean isHasUploading) {
        // Offline, "400" is passed as the error code and no loading is shown.
        if (!NetworkUtil.isActiveNetworkConnected(mContext)) {
            mView.loadFail("400");
            return;
        }
        mView.showLoading("加载中...");
        mModel.loadContentInfo(photoId, startNumber, endNumber, sortType, new AlbumDetailModel.NetCallBack<Iterable<ContentInfo>>() {
            @Override
            public void onSuccess(Iterable<ContentInfo> data) {
                AlbumDetailCache cache = AlbumDetailCache.getInstance();
                // Example: startNumber 1 clears the cache and stores with flag 1; startNumber 101
                // keeps the existing rows and stores with flag 0, adding to them.
                if (startNumber == 1) {
                    cache.clearAlbumDetailList();
                }
                cache.setAlbumDetailList(photoId, data, startNumber == 1 ? 1 : 0, isHasUploading);
                mView.hideLoading();
                // A copy is passed so later cache updates do not change the list the view holds;
                // totalCount is the model's node count, and queryCount comes from walking data
                // again, so data must be iterable more than once.
                mView.onLoadAlbumSuccess(new ArrayList<>(cache.getAlbumDetailItemList()), mModel.getNodeCount(), IteratorsUtil.size(data));
            }

            @Override
            public void onFailed(String desc) {
                mView.hideLoading();
                mView.loadFail(desc);
            }
        });
    }

    /**
     * Offline, the view gets showNetError and no delete callback.
     */
    public void deleteContentInfo(String cloudId, String photoId, List<String> contentIds) {
        if (!NetworkUtil.isActiveNetworkConnected(mContext)) {
            mView.showNetError();
            return;
        }
        mView.showLoading("删除中...");
        mModel.deletePhoto(cloudId, photoId, contentIds, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mView.hideLoading();
                mView.deleteContentsFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                DeleteContentsRsp rsp = JsonUtil.parseObject(response, DeleteContentsRsp.class);
                mView.hideLoading();
                // Success is decided by the reply's isSuccess, not by comparing the result code
                // here.
                if (rsp != null && rsp.isSuccess()) {
                    mView.deleteContentsSuccess();
                } else {
                    mView.deleteContentsFailed();
                }
            }
        });
    }
}
