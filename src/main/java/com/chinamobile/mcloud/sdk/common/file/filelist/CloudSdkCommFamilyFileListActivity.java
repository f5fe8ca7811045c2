/*
 * Shows one level of a family cloud's folder tree, with a path bar, pull refresh and paged
 * loading. The path bar holds the navigation state: its ID path string is both the request path
 * and the cache key. Every navigation first changes the bar, then lists or restores that level.
 * requestDiskList posts a paged query and turns the reply into models, folders first. It fills or
 * extends the adapter, caches the first page, and always ends with MSG_REFRESH_EMPTY, which
 * settles the status view. mCloudId is read for every request but never assigned here.
 */
package com.chinamobile.mcloud.sdk.common.file.filelist;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudContent;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentlist.QueryContentListReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentlist.QueryContentListRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFamilyFileInfoModel;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFamilyFilePathLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The family cloud's file list: CloudSdkCommFileListActivity for the folders of a family cloud,
 * which are listed by their full ID path (the path bar's root path and the IDs below it). The
 * subclass registers for events itself.
 */
public abstract class CloudSdkCommFamilyFileListActivity extends CloudSdkBaseActivity {
    public interface OnSuccessListener {
        /**
         * Runs on the UI thread after a page has been put into the adapter.
         */
        void onSuccess();
    }

    /** The intent extra giving the family catalog type listed: TYPE_CATALOG_MUSIC or the documents. */
    public static final String INTENT_CATALOG_TYPE = "INTENT_CATALOG_TYPE";
    public static final int TYPE_CATALOG_MUSIC = Constant.FAMILY_CATALOG_TYPE_MUSIC;
    public static final int TYPE_CATALOG_DOC = Constant.FAMILY_CATALOG_TYPE_DOC;

    /**
     * Taps closer together than this many milliseconds are ignored by the back, item and path
     * handlers.
     */
    private static final long DOUBLE_CLICK_TIME = 300;
    /**
     * Sent after every reply, whether success or error, and after a cache restore. handleMessage
     * then stops the spinner and chooses the status view.
     */
    protected final int MSG_REFRESH_EMPTY = 1002;

    protected CloudSdkCommonMultiStatusLayout mMultiStatusLayout;
    protected RecyclerView mFileListRv;
    protected CloudSdkPullRefreshLayout mPullRefreshLayout;
    protected CloudSdkFamilyFilePathLayout mFilePathLayout;
    protected CloudSdkTitleBar mTitleBar;
    protected ViewGroup mTitleBarLayout;

    /** The first page of each listed path, by path. */
    protected ArrayMap<String, List<CloudSdkFamilyFileInfoModel>> mCacheCatalogList = new ArrayMap<>();

    protected FamilyCloud mFamilyCloud;
    protected String mCloudId;
    /** The full ID path of the folder shown. */
    protected String mCurrentFullPath;
    /**
     * Replaced in onCreate by the intent extra; the document type is used when the extra is
     * missing.
     */
    protected int mCatalogType = TYPE_CATALOG_DOC;
    /**
     * The last page number loaded. It resets to 1 on a refresh or a cache restore. A load-more
     * asks for mIndex + 1, and mIndex grows only when that reply arrives.
     */
    protected int mIndex = 1;
    /**
     * Set by the pull gestures so their request skips the full-screen loading state.
     * requestDiskList clears it at once.
     */
    protected boolean mIsUpDownRefresh;

    public abstract int getLayoutId();

    protected abstract void initFileListAdapter();

    public abstract CloudSdkFamilyFileInfoModel getAdapterItem(int position);

    protected abstract CloudSdkCommFamilyFileListAdapter getFileListAdapter();

    @Override
    protected void handleMessage(Message message) {
        if (message.what == MSG_REFRESH_EMPTY) {
            mPullRefreshLayout.stopRefresh(100);
            // When offline, the retry view is shown even over a filled list. Otherwise the choice
            // between empty and normal depends on the adapter's count.
            if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
                mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
            } else if (getFileListAdapter().getItemCount() == 0) {
                mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.EMPTY);
            } else {
                mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.NONE);
            }
            hideProgress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCatalogType = getIntent().getIntExtra(INTENT_CATALOG_TYPE, TYPE_CATALOG_DOC);
        setContentView(getLayoutId());
        // Runs after setContentView, since initView looks up its views in that layout.
        initView();
    }

    protected void initView() {
        mMultiStatusLayout = findViewById(R.id.multi_status_layout);
        mMultiStatusLayout.setEmptyText(getString(R.string.no_content_yet));
        // Retry reloads the first page of the level the path bar currently shows.
        mMultiStatusLayout.setRefreshBtnClickListener(view -> requestDiskList(mFilePathLayout.getFamilyFilePathIdParam()));
        mFilePathLayout = findViewById(R.id.top_path_layout);
        mFilePathLayout.setOnItemClickListener(this::onPathItemClick);
        // Any path change re-enables both pull directions, undoing a pull-up lock left by an empty
        // page in another folder.
        mFilePathLayout.setOnPathChangeListener(layout -> {
            mPullRefreshLayout.setPullUpEnable(true);
            mPullRefreshLayout.setPullDownEnable(true);
        });
        mPullRefreshLayout = findViewById(R.id.pull_refresh_layout);
        mPullRefreshLayout.setOnRefresh(new CloudSdkPullRefreshLayout.onRefreshListener() {
            @Override
            public void onUpRefresh() {
                mIsUpDownRefresh = true;
                requestDiskList(mFilePathLayout.getFamilyFilePathIdParam(), false, null);
            }

            @Override
            public void onDownRefresh() {
                mIsUpDownRefresh = true;
                mPullRefreshLayout.setPullUpEnable(true);
                // Drops the cached first page before reloading. The reply then stores the fresh
                // one.
                mCacheCatalogList.remove(mFilePathLayout.getFamilyFilePathIdParam());
                requestDiskList(mFilePathLayout.getFamilyFilePathIdParam());
            }
        });
        initTitleBar();
        initFileListRecyclerView();
    }

    protected void initTitleBar() {
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBarLayout = findViewById(R.id.fl_title_bar);
        // The title bar is padded by the status bar height because translucentStatusBar lets
        // content run under the bar. Dark icons are used on its light background.
        SystemUtil.resizeTitleBar(mTitleBarLayout);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        mTitleBar.setBackClickListener(view -> {
            if (DoubleClickUtil.isFastClick(DOUBLE_CLICK_TIME)) {
                return;
            }
            // At the top level there is nothing to go back to, so the screen closes.
            if (!processPreviousCatalog()) {
                finish();
            }
        });
    }

    protected void initFileListRecyclerView() {
        mFileListRv = findViewById(R.id.recyclerview_file_list);
        initFileListAdapter();
        mFileListRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mFileListRv.setAdapter(getFileListAdapter());
        getFileListAdapter().setOnItemClickListener((v, position) -> {
            if (!DoubleClickUtil.isFastClick(DOUBLE_CLICK_TIME)) {
                onItemClick(v, position);
            }
        });
    }

    /**
     * A folder is opened as a new level of the path; a file is left to onItemFileClick.
     */
    protected void onItemClick(View v, int position) {
        CloudSdkFamilyFileInfoModel data = getAdapterItem(position);
        if (data == null) {
            return;
        }
        if (data.getCatalogInfo() != null) {
            // The folder becomes the deepest path level, so getFamilyFilePathIdParam now gives its
            // full ID path. The old items are cleared before the request, so the previous folder's
            // files never show under the new title.
            mFilePathLayout.addLevel(data.getCatalogInfo());
            mTitleBar.setTitle(data.getCatalogInfo().catalogName);
            getFileListAdapter().setData(new ArrayList<>());
            getFileListAdapter().notifyDataSetChanged();
            requestDiskList(mFilePathLayout.getFamilyFilePathIdParam());
        } else if (data.getContentInfo() != null) {
            onItemFileClick(v, position, data.getContentInfo());
        }
    }

    protected void onItemFileClick(View v, int position, CloudContent content) {
    }

    protected void onPathItemClick(CloudCatalogInfo catalogInfo) {
        if (DoubleClickUtil.isFastClick(DOUBLE_CLICK_TIME)) {
            return;
        }
        // The path bar is moved first so that showLevel reads the chosen level's path.
        mFilePathLayout.jumpSpecifiedLevel(catalogInfo);
        mTitleBar.setTitle(catalogInfo.catalogName);
        showLevel();
    }

    /**
     * Shows the path bar's current level: its cached first page, or a fresh listing.
     */
    private void showLevel() {
        String path = mFilePathLayout.getFamilyFilePathIdParam();
        List<CloudSdkFamilyFileInfoModel> cached = mCacheCatalogList.get(path);
        // A cached level is shown from a deep copy, so the adapter's later pages never change the
        // cached first page. Since mIndex restarts at 1, a pull-up then loads page 2 again.
        if (cached != null) {
            mCurrentFullPath = path;
            mIndex = 1;
            getFileListAdapter().setData(SystemUtil.deepCopy(cached));
            getFileListAdapter().notifyDataSetChanged();
            mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
        } else {
            requestDiskList(path);
        }
    }

    /**
     * Goes up one level; false at the top, where Back leaves the screen.
     */
    protected boolean processPreviousCatalog() {
        // Returns null at the root, which makes Back close the screen.
        CloudCatalogInfo previous = mFilePathLayout.backToPreviousLevel();
        if (previous == null) {
            return false;
        }
        mTitleBar.setTitle(previous.catalogName);
        showLevel();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves up a level while there is one; only at the top does the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && processPreviousCatalog()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void requestDiskList(String path) {
        requestDiskList(path, true, null);
    }

    /**
     * Lists a page of the family folder with this full ID path (20 a page): a refresh gives the
     * first page, otherwise the next one is added.
     */
    protected void requestDiskList(final String path, final boolean isRefresh, final OnSuccessListener successListener) {
        // The full-screen loading state appears only for a first-page load that was not started by
        // a pull gesture.
        if (isRefresh && !mIsUpDownRefresh) {
            mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.LOADING);
        }
        mIsUpDownRefresh = false;
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        QueryContentListReq req = new QueryContentListReq();
        CommonAccountInfo accountInfo = new CommonAccountInfo();
        accountInfo.account = userInfo.getAccount();
        accountInfo.accountType = "1";
        req.commonAccountInfo = accountInfo;
        req.cloudID = mCloudId;
        req.catalogType = mCatalogType;
        req.path = path;
        req.sortDirection = 1;
        if (isRefresh) {
            req.pageInfo = new PageInfo(Constant.PAGE_SIZE, 1);
            // A refresh always re-enables pull-up, in case an earlier empty page had locked it.
            mPullRefreshLayout.setPullUpEnable(true);
        } else {
            // For example, after two pages mIndex is 2 and this asks for page 3.
            req.pageInfo = new PageInfo(Constant.PAGE_SIZE, mIndex + 1);
        }
        Map<String, String> headers = NetworkUtil.constructFamilyHeader(userInfo.getAccount(), userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.example/andAlbum/openApi/queryContentListV2",
                JsonUtil.object2JsonString(req), headers, new CloudSdkCallback<QueryContentListRsp>() {
                    @Override
                    public void onSuccess(QueryContentListRsp rsp, String msg, Response response) {
                        // A reply for a folder the user has left since is dropped.
                        if (!TextUtils.equals(path, mFilePathLayout.getFamilyFilePathIdParam())) {
                            return;
                        }
                        // Folders come first, then files, each in the order the reply gives them.
                        List<CloudSdkFamilyFileInfoModel> list = new ArrayList<>();
                        if (rsp.cloudCatalogList != null) {
                            for (CloudCatalogInfo catalog : rsp.cloudCatalogList) {
                                CloudSdkFamilyFileInfoModel model = new CloudSdkFamilyFileInfoModel();
                                model.setCatalogInfo(catalog);
                                list.add(model);
                            }
                        }
                        if (rsp.cloudContentList != null) {
                            for (CloudContent content : rsp.cloudContentList) {
                                CloudSdkFamilyFileInfoModel model = new CloudSdkFamilyFileInfoModel();
                                model.setContentInfo(content);
                                list.add(model);
                            }
                        }
                        // The adapter and the fields are changed only on the UI thread.
                        runOnUiThread(() -> {
                            mCurrentFullPath = path;
                            if (isRefresh) {
                                mIndex = 1;
                                getFileListAdapter().setData(list);
                                // The cache holds its own deep copy, so pages appended to the
                                // adapter later leave the cached first page unchanged.
                                mCacheCatalogList.put(path, SystemUtil.deepCopy(list));
                            } else {
                                getFileListAdapter().addData(list);
                                mIndex++;
                            }
                            getFileListAdapter().notifyDataSetChanged();
                            // An empty page means there is nothing more to load. Pull-up stays off
                            // until a refresh or a path change turns it back on.
                            if (list.isEmpty()) {
                                mPullRefreshLayout.setPullUpEnable(false);
                            }
                            mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                            if (successListener != null) {
                                successListener.onSuccess();
                            }
                        });
                    }

                    @Override
                    public void onError(String code, String msg, Response response) {
                        // An error keeps the current list. Only the spinner stops and the status
                        // view is recomputed.
                        mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                    }
                });
    }

    /**
     * Drops the cached list of the folder with this ID; the cache is keyed by the folder's full ID path.
     */
    public void removeCacheData(String catalogId) {
        // Walks backwards so that removeAt does not shift entries still to be visited. A null ID
        // removes nothing.
        for (int i = mCacheCatalogList.size() - 1; i >= 0 && catalogId != null; i--) {
            // The added "/" makes the match whole-segment. With catalogId "12", keys "a/12" and
            // "12" are removed, but "a/112" is kept, because "/a/112" does not end with "/12".
            if (("/" + mCacheCatalogList.keyAt(i)).endsWith("/" + catalogId)) {
                mCacheCatalogList.removeAt(i);
            }
        }
    }
}
