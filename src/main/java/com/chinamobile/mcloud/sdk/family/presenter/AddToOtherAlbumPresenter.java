/*
 * Drives the copy-to-another-album screen: it first lists the user's families, then loads the
 * albums of a chosen family row, then copies the selected items into a chosen album. Each step
 * checks the network, calls a model, parses the OkHttp reply with JsonUtil and reports to the
 * view, and a result code of "0" is the only success. On failure the view receives the exception
 * message or the raw reply text.
 */
package com.chinamobile.mcloud.sdk.family.presenter;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.copycontents.CopyContentsRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.family.model.AddToOtherAlbumModel;
import com.chinamobile.mcloud.sdk.family.model.SelectCurrentAlbumModel;
import com.chinamobile.mcloud.sdk.family.view.IAddToOtherAlbumView;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 复制到其他相册：家庭列表、某个家庭的相册和复制内容
 */
public class AddToOtherAlbumPresenter {

    /**
     * Used only for the network check before each request.
     */
    private Context mContext;
    private IAddToOtherAlbumView mView;
    private AddToOtherAlbumModel mModel;
    private SelectCurrentAlbumModel mAlbumModel;

    public AddToOtherAlbumPresenter(Context context, IAddToOtherAlbumView view) {
        mContext = context;
        mView = view;
        mModel = new AddToOtherAlbumModel();
        mAlbumModel = new SelectCurrentAlbumModel();
    }

    public void queryFamilyCloud(PageInfo pageInfo) {
        // Offline, the view gets an empty message and no loading indicator was shown, so it must
        // not expect hideLoading.
        if (!NetworkUtil.isActiveNetworkConnected(mContext)) {
            mView.queryFamilyCloudFail("");
            return;
        }
        mView.showLoading("加载中...");
        mModel.queryFamilyCloud(pageInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mView.hideLoading();
                mView.queryFamilyCloudFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp response bodies can be read only once, so the text is kept in res for
                // both parsing and the failure message.
                String res = response.body().string();
                QueryFamilyCloudRsp rsp = JsonUtil.parseJsonObject(res, QueryFamilyCloudRsp.class);
                // Hidden before either outcome, so the indicator closes whether or not the parse
                // succeeds.
                mView.hideLoading();
                if (rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())) {
                    mView.queryFamilyCloudSuccess(rsp);
                } else {
                    mView.queryFamilyCloudFail(res);
                }
            }
        });
    }

    /**
     * position is the family row and is echoed back in every callback so the view can fill the
     * right row; this always loads page 1 and shows no loading indicator.
     */
    public void queryCloudPhoto(String cloudId, int position) {
        if (!NetworkUtil.isActiveNetworkConnected(mContext)) {
            mView.queryCloudPhotoFail(position, "");
            return;
        }
        mAlbumModel.queryCloudPhotoInfo(cloudId, 1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mView.queryCloudPhotoFail(position, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                QueryCloudPhotoRsp rsp = JsonUtil.parseJsonObject(res, QueryCloudPhotoRsp.class);
                // A "0" result with a null album list still counts as failure.
                if (rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())
                        && rsp.getCloudPhotoList() != null) {
                    mView.queryCloudPhotoSuccess(rsp, position);
                } else {
                    mView.queryCloudPhotoFail(position, res);
                }
            }
        });
    }

    /**
     * contentIds must be non-null because it is turned into an array for the model; offline, the
     * view gets showNetError instead of copyContentsFail.
     */
    public void copyContents(String sourceCloudId, String sourceCatalogId, String destCloudId,
                             String destCatalogId, List<String> contentIds) {
        if (!NetworkUtil.isActiveNetworkConnected(mContext)) {
            mView.showNetError();
            return;
        }
        mView.showLoading("添加中...");
        mModel.copyContents(sourceCloudId, sourceCatalogId, destCloudId, destCatalogId,
                contentIds.toArray(new String[0]), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mView.hideLoading();
                        mView.copyContentsFail(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        CopyContentsRsp rsp = JsonUtil.parseJsonObject(res, CopyContentsRsp.class);
                        mView.hideLoading();
                        if (rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())) {
                            mView.copyContentsSuccess(rsp);
                        } else {
                            mView.copyContentsFail(res);
                        }
                    }
                });
    }
}
