/*
 * Lets the user pick a shared family cloud and one of its albums, then copies the photos selected
 * in the album detail cache into that album. On creation it reads the source album and the
 * selected content list, builds the cloud list adapter and asks the presenter for the clouds.
 * Expanding a cloud row asks for that cloud's albums, and tapping an album asks the presenter to
 * copy the content IDs. Presenter callbacks arrive through the view-interface methods at the end,
 * each of which only posts a message code, and handleMessage turns each code into the matching UI
 * update. Row expansion state lives in the adapter's mSelect list, indexed by row position.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.IdRspInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.copycontents.CopyContentsRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.adapter.AddToOtherAlbumInfoAdapter;
import com.chinamobile.mcloud.sdk.family.adapter.AddToOtherCloudAdapter;
import com.chinamobile.mcloud.sdk.family.cache.AlbumDetailCache;
import com.chinamobile.mcloud.sdk.family.presenter.AddToOtherAlbumPresenter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.view.IAddToOtherAlbumView;

import java.util.ArrayList;
import java.util.List;

/**
 * 把照片添加到其他相册
 */
public class AddToOtherAlbumActivity extends FamilyBaseActivity implements IAddToOtherAlbumView {

    /**
     * Message codes shared by the posting callbacks below and the switch in handleMessage, so a
     * new callback needs both a constant and a matching case.
     */
    private static final int MSG_SHOW_PROGRESS = 1;//显示进度弹框
    private static final int MSG_HIED_PROGRESS = 2;//隐藏进度弹框
    private static final int MSG_QUERY_FAMILY_CLOUD = 3;//查询共享相册成功
    private static final int MSG_QUERY_FAMILY_CLOUD_FAIL = 4;//查询共享相册失败
    private static final int MSG_QUERY_CLOUD_PHOTO = 5;//查询相册内容成功
    private static final int MSG_QUERY_CLOUD_PHOTO_FAIL = 6;//查询相册内容失败
    private static final int MSG_COPY_CONTENTS = 7;//添加到其他相册成功
    private static final int MSG_COPY_CONTENTS_FAIL = 8;//添加到其他相册失败
    private static final int MSG_SHOW_NET_ERROR = 9;//网络异常
    private AddToOtherAlbumPresenter mPresenter;
    private CloudSdkTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private AddToOtherCloudAdapter mAdapter;
    private View netErrorView;
    /**
     * Source album of the photos: its cloud ID and photo ID form the copy source, and its photo ID
     * is filtered out of each album list so it is never offered as a target.
     */
    private CloudPhoto mCloudPhoto;
    /**
     * Rebuilt from mContentInfos on every refresh; this is the ID list sent with each copy
     * request.
     */
    private ArrayList<String> mContentIDs;
    private ArrayList<ContentInfo> mContentInfos;
    private CloudPhoto destCloudPhoto;
    /**
     * Album row tapped last; its check mark is shown before the copy starts and hidden again if
     * the copy fails.
     */
    private AddToOtherAlbumInfoAdapter.AlbumViewHolder mChildViewHolder;
    private TextView reloadTv;

    @Override
    protected void handleMessage(Message msg) {
        Object obj = msg.obj;
        // Progress and copy-failure messages carry text in obj, passed through String.valueOf, so
        // a null obj becomes the text "null"; album query messages carry the row position in arg1.
        switch (msg.what) {
            case MSG_QUERY_FAMILY_CLOUD:
                queryFamilyCloudListSuccess((QueryFamilyCloudRsp) obj);
                break;

            case MSG_QUERY_FAMILY_CLOUD_FAIL:
                queryFamilyCloudListFail();
                break;

            case MSG_SHOW_PROGRESS:
                showLoadProgress(String.valueOf(obj));
                break;

            case MSG_HIED_PROGRESS:
                hideProgress();
                break;

            case MSG_QUERY_CLOUD_PHOTO:
                queryAlbumSuccess((QueryCloudPhotoRsp) obj, msg.arg1);
                break;
            case MSG_QUERY_CLOUD_PHOTO_FAIL:
                queryAlbumFailed(msg.arg1);
                break;

            case MSG_SHOW_NET_ERROR:
                showToast("网络异常，请先检查当前网络环境");
                break;

            case MSG_COPY_CONTENTS:
                onCopyToOtherAlbumSuccess((CopyContentsRsp) msg.obj);
                break;
            case MSG_COPY_CONTENTS_FAIL:
                onCopyToOtherAlbumFailed(String.valueOf(obj));
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_other_album);
        initIntentData();
    }

    private void initIntentData() {
        // Both sources are read once here, before any view exists; onRefresh later iterates
        // mContentInfos, so the selected list must be non-null by then.
        mCloudPhoto = FamilyCommonUtil.getCurrentCloudPhoto();

        mContentInfos = AlbumDetailCache.getInstance().getSelectContentList();

        initView();
    }

    private void initView() {
        mTitleBar = (CloudSdkTitleBar) findViewById(R.id.tb_add_to_album);
        mRecyclerView = (RecyclerView) findViewById(R.id.rl_add_to_other_album);
        netErrorView = findViewById(R.id.no_internet_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.rl_add_to_other_album);
        reloadTv = (TextView) findViewById(R.id.tv_reload);
        initDefaultProgress();
        initData();
    }

    private void initData() {
        mPresenter = new AddToOtherAlbumPresenter(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows appear only after the cloud query succeeds and
        // queryFamilyCloudListSuccess calls setDatas.
        mAdapter = new AddToOtherCloudAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        reloadTv.setOnClickListener(v -> onRefresh());
        initLisener();
        // Starts the first cloud query at once; the reload button reuses the same path after a
        // failure.
        onRefresh();
    }
    private void initLisener() {
        //返回键点击
        mTitleBar.setBackClickListener(v -> finish());

        mAdapter.setOnItemClickLisener(new AddToOtherCloudAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Every other row is collapsed first, so at most one cloud is expanded at a time.
                // The tapped row then toggles: if it is in any state but closed it closes, and if
                // it is closed it becomes loading and starts its album query tagged with its
                // position. Example: row 0 is open and row 2 is tapped; the loop closes row 0, and
                // row 2, being closed, moves to loading.
                int childPosition = mRecyclerView.getChildPosition(v);
                for (int i = 0; i < mAdapter.mSelect.size(); i++) {
                    if (i != childPosition && mAdapter.mSelect.get(i) != AddToOtherCloudAdapter.AlbumViewHolder.STATE_CLOSE) {
                        mAdapter.mSelect.set(i, AddToOtherCloudAdapter.AlbumViewHolder.STATE_CLOSE);
                    }
                }

                // Only positions that have a state entry are toggled.
                if (mAdapter.mSelect.size() > childPosition) {
                    if (mAdapter.mSelect.get(childPosition) != AddToOtherCloudAdapter.AlbumViewHolder.STATE_CLOSE) {
                        mAdapter.mSelect.set(childPosition, AddToOtherCloudAdapter.AlbumViewHolder.STATE_CLOSE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.mSelect.set(childPosition, AddToOtherCloudAdapter.AlbumViewHolder.STATE_LOADING);
                        FamilyCloud familyCloud = mAdapter.mDatas.get(childPosition);
                        mPresenter.queryCloudPhoto(familyCloud.cloudID, childPosition);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onAlbumClick(CloudPhoto cloudPhoto, AddToOtherAlbumInfoAdapter.AlbumViewHolder holder) {
                destCloudPhoto=cloudPhoto;
                mChildViewHolder = holder;
                mChildViewHolder.imSelect.setVisibility(View.VISIBLE);
                // The copy goes from the source cloud and album path to the tapped album's cloud
                // and path, each path built by prefixing FAMILY_ALBUM_PATH to the photo ID.
                mPresenter.copyContents(mCloudPhoto.getCloudID(),CloudSdkBaseUrlConfig.FAMILY_ALBUM_PATH+mCloudPhoto.getPhotoID(),cloudPhoto.getCloudID(),CloudSdkBaseUrlConfig.FAMILY_ALBUM_PATH+cloudPhoto.getPhotoID(), mContentIDs);

            }

            @Override
            public void onRetryClick(int position) {
                // Retry reuses the loading path of a collapsed row, so the reply comes back
                // through queryAlbumSuccess or queryAlbumFailed with the same position.
                FamilyCloud familyCloud = mAdapter.mDatas.get(position);
                mPresenter.queryCloudPhoto(familyCloud.cloudID, position);
                mAdapter.mSelect.set(position, AddToOtherCloudAdapter.AlbumViewHolder.STATE_LOADING);
                mAdapter.notifyDataSetChanged();


            }
        });
    }

    private void onRefresh() {
        // A fresh list is built each time, so repeated refreshes do not pile up duplicate IDs.
        mContentIDs = new ArrayList<>();
        for (ContentInfo info : mContentInfos) {
            mContentIDs.add(info.getContentID());
        }
        //取所有的共享相册
        PageInfo pageInfo = new PageInfo(100, 1);
        // A single page is requested; no further pages are fetched.
        mPresenter.queryFamilyCloud(pageInfo);
    }

    private void queryFamilyCloudListSuccess(QueryFamilyCloudRsp queryFamilyCloudRsp) {
        // Hides the error view and shows the list again, undoing queryFamilyCloudListFail after a
        // successful reload.
        netErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.setDatas(queryFamilyCloudRsp.familyCloudList);
    }

    private void queryFamilyCloudListFail() {
        netErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showLoadProgress(String data) {
        mProgressDialog.setProgressTip(data);
        showProgress();
    }

    private void queryAlbumSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp, int position) {
        netErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The source album is removed from the returned list so the user is not offered the album
        // the photos came from.
        List<CloudPhoto> cloudPhotoList = queryCloudPhotoRsp.getCloudPhotoList();
        for (int i = 0; i < cloudPhotoList.size(); i++) {
            if (mCloudPhoto.getPhotoID().equals(cloudPhotoList.get(i).getPhotoID())) {
                cloudPhotoList.remove(i);
            }
        }

        // Results are applied only while the row is still loading; if the user collapsed it in the
        // meantime, the reply is dropped. mAblums is one list shared by all rows and is replaced
        // wholesale, which relies on only one row being open.
        if (mAdapter.mSelect.get(position) == AddToOtherCloudAdapter.AlbumViewHolder.STATE_LOADING) {
            mAdapter.mSelect.set(position, AddToOtherCloudAdapter.AlbumViewHolder.STATE_SUCCESS);
            mAdapter.mAblums.clear();
            mAdapter.mAblums.addAll(cloudPhotoList);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void queryAlbumFailed(int position) {
        netErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // As on success, a reply for a row that is no longer loading (collapsed since) leaves it
        // alone, so no second row opens beside the one the user has opened.
        if (mAdapter.mSelect.get(position) != AddToOtherCloudAdapter.AlbumViewHolder.STATE_LOADING) {
            return;
        }
        // getChildAt indexes the views currently attached to the list, so the holder is found only
        // when that row is on screen; otherwise the method returns early and the row stays
        // loading.
        View childAt = mRecyclerView.getChildAt(position);
        if (childAt == null) {
            return;
        }
        if (mRecyclerView != null) {
            AddToOtherCloudAdapter.AlbumViewHolder holder = (AddToOtherCloudAdapter.AlbumViewHolder) mRecyclerView.getChildViewHolder(childAt);
            // The holder is updated directly and the state is recorded in mSelect as well, so the
            // rebind caused by notifyDataSetChanged shows the same error state.
            holder.setLoadState(AddToOtherCloudAdapter.AlbumViewHolder.STATE_ERROR, null, null, position);
            mAdapter.mSelect.set(position, AddToOtherCloudAdapter.AlbumViewHolder.STATE_ERROR);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 复制到其他相册成功
     */
    private void onCopyToOtherAlbumSuccess(CopyContentsRsp copyContentsRsp) {
        // Success shows a toast and then closes the screen with RESULT_OK so the caller can react
        // to the copy.
        showToast("添加成功");
        List<IdRspInfo> idRspInfos = copyContentsRsp.getContentList();
        List<String> validContentIds = new ArrayList<>();
        for (IdRspInfo info : idRspInfos) {
            if (!TextUtils.isEmpty(info.rstID)) {
                validContentIds.add(info.rstID);
            }
        }
        setResult(RESULT_OK);
        finish();
    }


    private void onCopyToOtherAlbumFailed(String msg) {
        // Only the check mark is undone; the row states stay as they were, so the user can tap
        // another album straight away.
        if (mChildViewHolder != null) {
            mChildViewHolder.imSelect.setVisibility(View.GONE);
        }
        showToast("添加失败，请稍后重试");
    }

    /**
     * Each view callback from here on only posts a message with its payload; the matching UI work
     * runs later in handleMessage.
     */
    public void showLoading(String msg) {
        mHandler.obtainMessage(MSG_SHOW_PROGRESS, msg).sendToTarget();
    }

    public void hideLoading() {
        mHandler.obtainMessage(MSG_HIED_PROGRESS).sendToTarget();
    }

    public void showNetError() {
        mHandler.obtainMessage(MSG_SHOW_NET_ERROR).sendToTarget();
    }

    public void queryFamilyCloudFail(String jsonRes) {
        mHandler.obtainMessage(MSG_QUERY_FAMILY_CLOUD_FAIL, jsonRes).sendToTarget();
    }

    public void queryFamilyCloudSuccess(QueryFamilyCloudRsp queryFamilyCloudRsp) {
        mHandler.obtainMessage(MSG_QUERY_FAMILY_CLOUD, queryFamilyCloudRsp).sendToTarget();
    }

    public void queryCloudPhotoFail(int position, String jsonRes) {
        // The position goes in arg1 and the raw response in obj; handleMessage reads only arg1 for
        // this code.
        mHandler.obtainMessage(MSG_QUERY_CLOUD_PHOTO_FAIL, position, 0, jsonRes).sendToTarget();
    }

    public void queryCloudPhotoSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp, int position) {
        // The response rides in obj and the row position in arg1, and both are handed to
        // queryAlbumSuccess together.
        mHandler.obtainMessage(MSG_QUERY_CLOUD_PHOTO, position, 0, queryCloudPhotoRsp).sendToTarget();
    }

    public void copyContentsFail(String jsonRes) {
        mHandler.obtainMessage(MSG_COPY_CONTENTS_FAIL, jsonRes).sendToTarget();
    }

    public void copyContentsSuccess(CopyContentsRsp jsonRes) {
        // The copy response travels in obj and is cast back to CopyContentsRsp when handleMessage
        // dispatches it.
        mHandler.obtainMessage(MSG_COPY_CONTENTS, jsonRes).sendToTarget();
    }
}
