/*
 * Lets the user pick one family-cloud album from a list and hands the pick back to the calling
 * screen. On creation it reads an optional preselected album from the intent and builds the list.
 * When the network is up it asks the presenter for page 1; otherwise it shows the no-network view.
 * Presenter callbacks post messages to mHandler and are acted on in handleMessage. A success adds
 * each page to cloudPhotos and requests the next page while the total count is larger than what
 * has been gathered, then marks the selected album and refreshes the list. Tapping an album or the
 * back button both end in onBackPressed, which returns the current album under the same key it was
 * read from.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.adapter.SelectCurrentAlbumAdapter;
import com.chinamobile.mcloud.sdk.family.presenter.SelectCurrentAlbumPresenter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.view.ISelectAlbumView;

import java.util.ArrayList;
import java.util.List;

public class SelectAlbumActivity extends FamilyBaseActivity implements ISelectAlbumView {

    /**
     * Intent extra key used both to receive the preselected album and to return the chosen one.
     */
    private static final String CLOUD_ALBUM_INFO = "cloud_album_info";

    private static final int MSG_QUERY_CLOUD_PHOTO = 1;

    private static final int MSG_QUERY_CLOUD_PHOTO_FAIL = 2;
    private static final int MSG_QUERY_SHOW_PROGRESS = 3;
    private static final int MSG_QUERY_HIDE_PROGRESS = 4;

    private RecyclerView recyclerView;
    private View mNoNetView;
    private CloudSdkTitleBar topTitleBar;
    private SelectCurrentAlbumPresenter mPresenter;
    private SelectCurrentAlbumAdapter adapter;
    private CloudPhoto cloudPhoto;
    /**
     * Albums gathered across the pages of one load; created on first success and emptied whenever
     * page 1 arrives.
     */
    private List<CloudPhoto> cloudPhotos;
    /**
     * 1-based page number of the album query; set to 1 before each fresh load and advanced by
     * loadCloudPhotoSuccess while albums remain.
     */
    private int pageIndex = 1;
    private FamilyCloud mFamilyCloud;
    private View mBtnRefresh;

    @Override
    protected void handleMessage(Message msg) {
        // Each presenter callback posts one of these codes; a code with no case here is ignored.
        switch (msg.what) {
            case MSG_QUERY_CLOUD_PHOTO:
                loadCloudPhotoSuccess((QueryCloudPhotoRsp) msg.obj);
                break;
            case MSG_QUERY_CLOUD_PHOTO_FAIL:
                loadCouldPhotoFail();
                break;
            case MSG_QUERY_HIDE_PROGRESS:
                hideProgress();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_album);
        // May be null when the caller passes no album; then the first album found becomes the
        // default.
        cloudPhoto = (CloudPhoto) getIntent().getSerializableExtra(SelectAlbumActivity.CLOUD_ALBUM_INFO);
        initView();
        // Albums are loaded and the listeners bound whether or not an album was passed in.
        if (cloudPhoto == null) {
            mNoNetView.setVisibility(View.GONE);
            initData();
        } else {
            initData();
        }
    }

    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        topTitleBar = findViewById(R.id.top_title_bar);
        mNoNetView = findViewById(R.id.select_album_network_error);
        // The reload button is looked up inside the no-network view, so that view has to be found
        // first.
        mBtnRefresh = mNoNetView.findViewById(R.id.tv_reload);
    }

    public void initData() {
        mFamilyCloud= FamilyCommonUtil.getFamilyCloud();
        mPresenter = new SelectCurrentAlbumPresenter(this);
        adapter = new SelectCurrentAlbumAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        if (NetworkUtil.isActiveNetworkConnected(this)) {
            pageIndex = 1;
            // The answer comes back through onQueryCloudPhotoInfoSuccess or
            // onQueryCouldPhotoInfoFail.
            mPresenter.queryCloudPhotoInfo(mFamilyCloud.cloudID, pageIndex);
        }  else {
            mNoNetView.setVisibility(View.VISIBLE);
        }
        bindListener();
        initDefaultProgress();
    }

    public void bindListener() {
        adapter.setOnItemClickListener(position -> {
            // The tapped album replaces the current selection before leaving, so onBackPressed
            // returns it.
            cloudPhoto = adapter.getCloudPhotos().get(position);
            onBackPressed();
        });
        topTitleBar.setBackClickListener(v -> {
            onBackPressed();
        });
        mBtnRefresh.setOnClickListener(v -> {
            if (NetworkUtil.isActiveNetworkConnected(this)) {
                pageIndex = 1;
                mPresenter.queryCloudPhotoInfo(mFamilyCloud.cloudID, pageIndex);
            } else {
                showToast(getString(R.string.txt_family_error_miss));
            }
        });
    }

    private void loadCloudPhotoSuccess(QueryCloudPhotoRsp rsp) {
        if (rsp.getCloudPhotoList() != null) {
            // Each page is handed to the adapter as it arrives; the merged list of all pages
            // replaces it only after the last page.
            adapter.setCloudPhotos(rsp.getCloudPhotoList());
        }
        if (null == cloudPhotos) {
            cloudPhotos = new ArrayList<>();
        }
        if (pageIndex == 1) {
            cloudPhotos.clear();
        }
        if (pageIndex == 1) {
			 // An empty or missing first page leaves the list empty and ends the load with no
			 // further request.
			 if (rsp.getCloudPhotoList() == null || rsp.getCloudPhotoList().size() == 0) {
                return;
            }
        }
        cloudPhotos.addAll(rsp.getCloudPhotoList());
        // Example: a total of 25 with 20 gathered after page 1 sets pageIndex to 2 and sends
        // another request; after page 2 adds 5, 25 is no longer above 25 and the else branch runs.
        if (rsp.getTotalCount().intValue() > cloudPhotos.size()) {
            pageIndex++;
            mPresenter.queryCloudPhotoInfo(mFamilyCloud.cloudID, pageIndex);
        }  else {
            //认为是最后一页，一次性取完 
            rsp.getCloudPhotoList().clear();
            rsp.getCloudPhotoList().addAll(cloudPhotos);

            List<CloudPhoto> cs = rsp.getCloudPhotoList();
            if(cs!=null && cs.size()>0){
                if(cloudPhoto!=null){
                    for(CloudPhoto c:cs){
                        // Albums are matched by photo ID. If none matches, nothing is marked and
                        // cloudPhoto keeps the object passed in.
                        if (c.getPhotoID().equals(cloudPhoto.getPhotoID())) {
                            c.setSelected(true);
                            break;
                        }
                    }
                } else {
                    // With no album passed in, the first album is both marked and made the one
                    // returned.
                    cs.get(0).setSelected(true);
                    cloudPhoto = cs.get(0);
                }

                adapter.setCloudPhotos(cs);
                mNoNetView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadCouldPhotoFail() {
        // A failure shows the no-network view only when the list is empty, so albums already shown
        // stay visible.
        if (adapter.getCloudPhotos().size() <= 0) {
            mNoNetView.setVisibility(View.VISIBLE);
        } else {
            mNoNetView.setVisibility(View.GONE);
        }
    }


    @Override
    public void hideLoading() {
        mHandler.obtainMessage(MSG_QUERY_HIDE_PROGRESS).sendToTarget();
    }

    @Override
    public void onQueryCloudPhotoInfoSuccess(QueryCloudPhotoRsp rsp) {
        mHandler.obtainMessage(MSG_QUERY_CLOUD_PHOTO, rsp).sendToTarget();
    }

    @Override
    public void onQueryCouldPhotoInfoFail(String msg) {
        mHandler.obtainMessage(MSG_QUERY_CLOUD_PHOTO_FAIL).sendToTarget();

    }

    @Override
    public void showLoading() {
        showProgress();
    }


    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        // Without a connection setResult is never called, so the caller gets Android's default
        // canceled result and no album.
        if (NetworkUtil.isActiveNetworkConnected(this)) {
            Intent intent = new Intent();
            intent.putExtra(CLOUD_ALBUM_INFO, cloudPhoto);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

}
