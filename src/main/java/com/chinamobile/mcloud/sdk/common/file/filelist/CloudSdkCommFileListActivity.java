/*
 * Abstract base activity that lists one cloud-drive catalog at a time, with a breadcrumb path bar,
 * pull-to-refresh and a status layout that switches between loading, empty, error and content.
 * Subclasses supply the layout id and the adapter; onCreate builds the views, and tapping a
 * catalog pushes a path level and calls requestDiskList. That method posts an XML request and
 * turns the response into models on the callback thread. It then replaces or appends the adapter
 * data on the UI thread and stores each page in mCacheCatalogList. Path clicks and back navigation
 * show a catalog's cached first page when there is one, and only send a request otherwise. After
 * each load, MSG_REFRESH_EMPTY goes through mHandler so handleMessage can stop the refresh spinner
 * and pick the status.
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
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.config.TokenFailuerEvnet;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.ZoomActivityData;
import com.chinamobile.mcloud.sdk.base.data.getdisk.McsGetDiskReq;
import com.chinamobile.mcloud.sdk.base.data.getdisk.McsGetDiskRsp;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.data.ImageContentList;
import com.chinamobile.mcloud.sdk.common.event.CloudClearFileCacheEvent;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFilePathLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件列表展示的BaseActivity
 * A basic list activity
 */
public abstract class CloudSdkCommFileListActivity extends CloudSdkBaseActivity {
    /**
     * Callback for requestDiskList. It runs on the UI thread after any response for the catalog
     * still on screen, even when the result code is not success, but not when the request fails
     * outright.
     */
    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface OnSuccessValueListener {
        void onSuccess(String value);
    }

    protected CloudSdkCommonMultiStatusLayout mMultiStatusLayout;   // 统一管理4种状态，空态，请求网络状态，有数据状态，错误状态
    protected RecyclerView mFileListRv;                          // 显示文件列表的RV
    protected CloudSdkPullRefreshLayout mPullRefreshLayout;           // 下拉刷新控件
    protected CloudSdkFilePathLayout mFilePathLayout;                 // 文件路径的layout
    protected CloudSdkTitleBar mTitleBar;                             // 标题栏
    protected ViewGroup mTitleBarLayout;
    protected View mEmptyLayout;                                                // 暂无内容的空态页

    // 暂存分页加载数据缓存
    protected ArrayMap<String, ArrayMap<Integer, List<CloudSdkFileInfoModel>>> mCacheCatalogList = new ArrayMap<>();

    /**
     * Debounce window in milliseconds for the back button, list item clicks and path item clicks,
     * passed to DoubleClickUtil.isFastClick.
     */
    private static final long DOUBLE_CLICK_TIME = 300;

    /**
     * Sent after every network result and every cache hit so handleMessage can stop the pull
     * spinner and choose the status from the network state and the adapter's item count.
     */
    protected final int MSG_REFRESH_EMPTY = 1002;

    /**
     * Page number last loaded for the current catalog. Refreshes and cache hits reset it to 1, and
     * each appended page adds one. With a page size of 20, mIndex 1 makes the next load-more ask
     * for items 21 to 40.
     */
    protected int mIndex = 1;        // 在第几页
    /**
     * Set by the pull listener just before it calls requestDiskList, so that request skips the
     * LOADING status and the spinner stays the only progress cue.
     */
    protected boolean isUpDownRefresh;
    /**
     * When false, the files in a response are dropped and only sub-catalogs are listed.
     */
    protected boolean mNeedDiskContent = true;

    public abstract int getLayoutId();

    /**
     * Called from initFileListRecyclerView before getFileListAdapter is read, so the adapter that
     * getFileListAdapter returns must be created here.
     */
    protected abstract void initFileListAdapter();

    /**
     * Used by onItemClick to resolve a tapped row; returning null makes the click do nothing.
     */
    public abstract CloudSdkFileInfoModel getAdapterItem(int position);

    protected abstract CloudSdkCommFileListAdapter getFileListAdapter();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenFailuerEvnet(TokenFailuerEvnet evnet) {
        // Shown on the main thread whenever a token-failure event is posted; the only button leads
        // to back(), which restarts login.
        CloudSdkDialogUtil.createSingleDialog(this, "提示", "用户信息已失效，请重新登录", "重新登录", v -> back()).show();
    }

    private void back() {
        // All SDK activities are closed before the login route starts, so no screen built on the
        // old token stays in the stack.
        CloudSdkLifeCycleManager.getInstance().clearAllSdkActivity();
        ActivityUtil.startActivity("/main/cloudSdk/CloudSdkLoginActivity");
    }

    @Override
    protected void handleMessage(Message message) {
        if (message.what == MSG_REFRESH_EMPTY) {  // 更改为空态
            // Stops the refresh spinner after a short delay before the status is chosen.
            mPullRefreshLayout.stopRefresh(100);
            // Without a network the REFRESH status is shown. Its button reloads the current
            // catalog through the listener set in initView, so an empty list here is not shown as
            // "no content".
            if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
                mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
            } else {
                // 列表为空时展示空态页。
                if (getFileListAdapter().getItemCount() == 0) {
                    mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.EMPTY);
                } else {
                    mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.NONE);
                }
            }
            hideProgress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Registration pairs with the unregister in onDestroy; in between, the token-failure and
        // cache-clear subscribers below receive events.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {
        mMultiStatusLayout = findViewById(R.id.multi_status_layout);
        mMultiStatusLayout.setEmptyText(getString(R.string.no_content_yet));
        // The retry button reloads whatever catalog the path bar shows through the one-argument
        // overload, so it is a first-page refresh with the loading status.
        mMultiStatusLayout.setRefreshBtnClickListener(view -> requestDiskList(mFilePathLayout.getCurrentCategoryId()));
        mFilePathLayout = findViewById(R.id.top_path_layout);
        mFilePathLayout.setOnItemClickListener(this::onPathItemClick);
        // Any path change re-enables both pull directions (see onPathChange).
        mFilePathLayout.setOnPathChangeListener(filePathLayout -> onPathChange());
        mPullRefreshLayout = findViewById(R.id.pull_refresh_layout);
        mPullRefreshLayout.setOnRefresh(onRefreshListener);
        initTitleBar();
        initFileListRecyclerView();
    }

    protected void initTitleBar() {
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBarLayout = findViewById(R.id.fl_title_bar);
        SystemUtil.resizeTitleBar(mTitleBarLayout);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        // Back climbs one catalog level when there is one; the activity finishes only when
        // processPreviousCatalog reports it is already at the top.
        mTitleBar.setBackClickListener(view -> {
            if (DoubleClickUtil.isFastClick(DOUBLE_CLICK_TIME)) {
                return;
            }
            if (processPreviousCatalog()) {
                return;
            }
            CloudSdkCommFileListActivity.this.finish();
        });
    }

    protected void initFileListRecyclerView() {
        mEmptyLayout = findViewById(R.id.layout_empty);
        mFileListRv = findViewById(R.id.recyclerview_file_list);
        // Must run before setAdapter, because getFileListAdapter only returns what
        // initFileListAdapter created.
        initFileListAdapter();
        mFileListRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mFileListRv.setAdapter(getFileListAdapter());
        if (getFileListAdapter() != null) {
            getFileListAdapter().setOnItemClickListener((v, data) -> {
                if (DoubleClickUtil.isFastClick(DOUBLE_CLICK_TIME)) return;
                onItemClick(v, data);
            });
        }
    }

    /**
     * 拼接系统分类目录
     */
    protected void initSystemCatalog() {
        // Builds the three fixed system catalog models; the catalog ids are the user id followed
        // by a fixed suffix. requestDiskList puts them at the head of the first top-level page and
        // swaps in the server's own entry when an id matches. Until this runs the three fields
        // stay null, and top-level lists then hold only server items.
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        String account = userInfo.getUserid();
        mSysPhotoInfoModel = new CloudSdkFileInfoModel();
        mSysVideoInfoModel = new CloudSdkFileInfoModel();
        mSysAppCollectionInfoModel = new CloudSdkFileInfoModel();
        // The current time is set as updateTime so each placeholder carries a time before a server
        // entry replaces its catalog info.
        String time = DateUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmss");
        McsCatalogInfo photoInfo = new McsCatalogInfo();
        McsCatalogInfo videoInfo = new McsCatalogInfo();
        McsCatalogInfo appInfo = new McsCatalogInfo();
        photoInfo.catalogID = account + "00019700101000000043";
        photoInfo.catalogName = "手机图片";
        photoInfo.updateTime = time;
        videoInfo.catalogID = account + "00019700101000000044";
        videoInfo.catalogName = "手机视频";
        videoInfo.updateTime = time;
        appInfo.catalogID = account + "00019700101000000071";
        appInfo.catalogName = "我的应用收藏";
        appInfo.updateTime = time;
        mSysPhotoInfoModel.setCatalogInfo(photoInfo);
        mSysVideoInfoModel.setCatalogInfo(videoInfo);
        mSysAppCollectionInfoModel.setCatalogInfo(appInfo);
    }

    /**
     * desc:  头部的目录概览，修改标题与请求目录内容
     **/
    protected void onPathItemClick(McsCatalogInfo data) {
        // A cached first page is shown at once with no request; otherwise the path and title
        // change first and then a refresh is sent, because the response is dropped unless the path
        // bar's current id equals the requested one.
        if (DoubleClickUtil.isFastClick(DOUBLE_CLICK_TIME)) return;
        if (getCacheData(data.catalogID, 1, true) != null) {
            mFilePathLayout.jumpSpecifiedLevel(data);
            mTitleBar.setTitle(data.catalogName);
            // Only page 1 comes from the cache, so mIndex goes back to 1 and the next pull-up asks
            // for the second page.
            mIndex = 1;
            getFileListAdapter().setData(getCacheData(data.catalogID, 1, true));
            getFileListAdapter().notifyDataSetChanged();
            mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
            mPullRefreshLayout.stopRefresh(300);
        } else {
            mFilePathLayout.jumpSpecifiedLevel(data);
            mTitleBar.setTitle(data.catalogName);
            // A non-null no-op listener, so the call takes the path that runs a listener once the
            // response arrives.
            requestDiskList(data.catalogID, true, () -> {});
        }
    }

    /**
     * A page that came back empty disables pull-up, so moving to another catalog turns both
     * directions on again.
     */
    protected void onPathChange() {
        mPullRefreshLayout.setPullUpEnable(true);
        mPullRefreshLayout.setPullDownEnable(true);
    }

    protected void onItemClick(View v, int position) {
        CloudSdkFileInfoModel data = getAdapterItem(position);
        if (data == null) {
            return;
        }
        if (data.getCatalogInfo() != null) {
            // The level is pushed before the request, because onResponse discards results whose
            // catalog is not the current path id.
            mFilePathLayout.addLevel(data.getCatalogInfo());
            mTitleBar.setTitle(data.getCatalogInfo().catalogName);
            // Empties the list so the parent catalog's rows are not shown while the child loads.
            getFileListAdapter().setData(new ArrayList());
            getFileListAdapter().notifyDataSetChanged();
            requestDiskList(data.getCatalogInfo().catalogID, true, () -> {});
            // Subclass hook that runs after the request has been sent; the base version does
            // nothing.
            onItemCatalogClick(v, position, data.getCatalogInfo());
        } else if (data.getContentInfo() != null) {
            onItemFileClick(v, position, data.getContentInfo());
        }
    }

    protected void onItemCatalogClick(View v, int position, McsCatalogInfo catalogInfo) {
    }

    protected void onItemFileClick(View v, int position, McsContentInfo contentInfo) {
        didSelectFileWithFileNode(position, contentInfo);
    }

    /**
     * 跳转进行文件查看
     * @param position
     */
    protected void didSelectFileWithFileNode(int position, McsContentInfo contentInfo) {
        // Dispatches on contentType. Audio, video and image each have their own viewer. Document,
        // APK and the two shared types open the document preview, and any other type goes to
        // didSelectOtherWithFileNode, which by default opens that preview as well.
        if (contentInfo == null) {
            return;
        }
        if (contentInfo.contentType == Constant.TYPE_CONTENT_AUDIO) { //音乐
            didSelectMusicWithFileNode(contentInfo);
        } else if (contentInfo.contentType == Constant.TYPE_CONTENT_VIDEO) {  // 视频
            didSelectVideoWithFileNode(contentInfo);
        } else if (contentInfo.contentType == Constant.TYPE_CONTENT_DOCUMENT
                || contentInfo.contentType == Constant.TYPE_CONTENT_APK
                || contentInfo.contentType == Constant.TYPE_CONTENT_SHARED_PPT
                || contentInfo.contentType == Constant.TYPE_CONTENT_SHARED_EXCEL) { //文档,APK,协作文件（PPT,EXCEL）
            didSelectDocumentWithFileNode(contentInfo);
        } else if (contentInfo.contentType == Constant.TYPE_CONTENT_IMAGE) {
            didSelectImageWithFileNode(contentInfo);
        } else {  // 其他文件类型
            didSelectOtherWithFileNode(contentInfo);
        }
    }

    /**
     * 音乐
     */
    protected void didSelectMusicWithFileNode(McsContentInfo contentInfo) {
        Logger.i("File", "音乐播放地址:" + contentInfo.presentURL);
        Map<String, Object> map = new HashMap();
        // The selected content is passed to the routed player under the key "data".
        map.put("data", contentInfo);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkAudioPlayActivity", map);
    }

    /**
     * 视频
     */
    protected void didSelectVideoWithFileNode(McsContentInfo contentInfo) {
        Logger.i("File", "视频高清播放地址:" + contentInfo.presentHURL);
        Logger.i("File", "视频标清播放地址:" + contentInfo.presentURL);
        Logger.i("File", "视频流畅播放地址:" + contentInfo.presentLURL);
        Map<String, Object> map = new HashMap();
        map.put("data", contentInfo);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkVideoPlayActivity", map);
    }

    /**
     * 图片
     */
    protected void didSelectImageWithFileNode(McsContentInfo contentInfo) {
        // Asks the adapter for the image list around the tapped content id and its index, and puts
        // them in the static fields of ZoomActivityData before starting the zoom screen.
        ImageContentList imageContentList = getFileListAdapter().getImageContentList(contentInfo.contentID);
        McsTypeChangeInfo mcsTypeChangeInfo = new McsTypeChangeInfo();
        mcsTypeChangeInfo.contentItems = imageContentList.imageList;
        ZoomActivityData.position = imageContentList.selectedImageIndex;
        ZoomActivityData.info = mcsTypeChangeInfo;
        ZoomActivityData.showBottom = true;
        // Cleared so a bean left over from an earlier opening is not shown with this list.
        ZoomActivityData.bean = null;
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkZoomActivity");
    }

    /**
     * 文档
     */
    protected void didSelectDocumentWithFileNode(McsContentInfo contentInfo) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("INTENT_CONTENT_CLASS", contentInfo);
        // The preview receives the content and the personal cloud type under these two keys.
        paramsMap.put("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_PERSONAL);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkDocumentPreviewActivity", paramsMap);
    }

    /**
     * 其他文件
     */
    protected void didSelectOtherWithFileNode(McsContentInfo contentInfo) {
        didSelectDocumentWithFileNode(contentInfo);
    }

    /**
     * 返回上一级目录
     */
    protected boolean processPreviousCatalog() {
        // Returns true when it handled the move up a level, by cached page or by request, and
        // false when there is no previous level; callers then finish the activity or fall back to
        // the default key handling.
        McsCatalogInfo preCategory = mFilePathLayout.getPreviousLevel();
        if (mFilePathLayout != null && preCategory != null && preCategory.catalogID != null) {
            if (getCacheData(preCategory.catalogID, 1, true) != null) {
                // The same cache-first path as onPathItemClick, but it steps back one level
                // instead of jumping to a chosen one.
                mIndex = 1;
                mFilePathLayout.backToPreviousLevel();
                mTitleBar.setTitle(preCategory.catalogName);
                getFileListAdapter().setData(getCacheData(preCategory.catalogID, 1, true));
                getFileListAdapter().notifyDataSetChanged();
                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                mPullRefreshLayout.stopRefresh(300);
            } else {
                mFilePathLayout.backToPreviousLevel();  // 退到上一级
                mTitleBar.setTitle(preCategory.catalogName);
                requestDiskList(preCategory.catalogID, true, () -> {});
            }
            return true;
        }
        return false;
    }

    /**
     * Pull-up loads the next page for the current catalog with no callback. Pull-down drops that
     * catalog's whole cache and reloads page 1, so pages loaded before the pull are not mixed with
     * the new ones.
     */
    private CloudSdkPullRefreshLayout.onRefreshListener onRefreshListener = new CloudSdkPullRefreshLayout.onRefreshListener() {
        @Override
        public void onUpRefresh() {
            isUpDownRefresh = true;
            requestDiskList(mFilePathLayout.getCurrentCategoryId(), false, null);
        }

        @Override
        public void onDownRefresh() {
            isUpDownRefresh = true;
            mPullRefreshLayout.setPullUpEnable(true);
            // Removing the entry also keeps later back or path visits from showing the cached
            // pages from before the reload.
            mCacheCatalogList.remove(mFilePathLayout.getCurrentCategoryId());
            requestDiskList(mFilePathLayout.getCurrentCategoryId());
        }
    };
    /**
     * First-page refresh with no success callback; it shows the loading status unless a pull
     * started it.
     */
    protected void requestDiskList(String catalogID) {
        requestDiskList(catalogID, true, null);
    }

    /**
     * description: 请求文件列表
     */
    protected void requestDiskList(final String catalogID, final boolean isRefresh, final OnSuccessListener successListener) {
        // A retry button press gives true && !false, so LOADING is shown; a pull-down sets
        // isUpDownRefresh first, so it gives true && !true and only the spinner shows.
        final boolean isShowLoading = isRefresh && !isUpDownRefresh;  // 非下拉/上拉触发的刷新会展示加载框
        if (isShowLoading) {
            mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.LOADING);
        }
        // Cleared at once so only the request that follows a pull skips the loading status.
        isUpDownRefresh = false;

        McsGetDiskReq mcsGetDiskReq = new McsGetDiskReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        mcsGetDiskReq.catalogID = catalogID;
        mcsGetDiskReq.sortDirection = 1;
        mcsGetDiskReq.contentSortType = 0;
        mcsGetDiskReq.msisdn = userInfo.getAccount();
        mcsGetDiskReq.catalogType = -1;
        // 每页20条
        if (isRefresh) {
            // A refresh always asks for items 1 to PAGE_SIZE and turns pull-up back on in case an
            // earlier empty page disabled it.
            mcsGetDiskReq.startNumber = 1;
            mcsGetDiskReq.endNumber = Constant.PAGE_SIZE;
            mPullRefreshLayout.setPullUpEnable(true);
        } else {
            // A load-more asks for the page after mIndex; with a page size of 20 and mIndex 2,
            // that is items 41 to 60.
            mcsGetDiskReq.startNumber = mIndex * Constant.PAGE_SIZE + 1;
            mcsGetDiskReq.endNumber = (mIndex + 1) * Constant.PAGE_SIZE;
        }
        // Headers carry the account and token from the current UserInfo.
        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        // The request object is serialized to XML for the body. The callbacks run on an OkHttp
        // thread, so adapter changes go through runOnUiThread and status changes through mHandler.
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://cloud-api.example:443/richlifeApp/devapp/ICatalog", XmlUtil.Object2XmlString(mcsGetDiskReq), headers, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                hideProgress();
                // A failed request still sends MSG_REFRESH_EMPTY, so an empty adapter shows the
                // empty or REFRESH status, and the success listener is not run.
                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                SystemUtil.networkErrorToast(CloudSdkCommFileListActivity.this, "请求失败");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The user may have moved to another catalog while this request was in flight; its
                // response is then discarded with no status update and no listener call.
                if (!mFilePathLayout.getCurrentCategoryId().equals(catalogID)) {
                    return;
                }
                final List tmpList = new ArrayList<>();
                // The body is read once as a string and parsed into McsGetDiskRsp; it is null when
                // parsing fails.
                McsGetDiskRsp mcsGetDiskRsp = XmlUtil.xml2Object(response.body().string(), McsGetDiskRsp.class);
                if (mcsGetDiskRsp != null && mcsGetDiskRsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                    Logger.i("MainTest", "获取云盘列表成功");
                    // The three system placeholders lead only a first page at the top level, and
                    // only after initSystemCatalog has run.
                    if (isRefresh && mFilePathLayout.isTopLevel() && mSysPhotoInfoModel != null) {
                        tmpList.add(mSysPhotoInfoModel);
                        tmpList.add(mSysVideoInfoModel);
                        tmpList.add(mSysAppCollectionInfoModel);
                    }
                    if (mcsGetDiskRsp.getDiskResult != null &&  mcsGetDiskRsp.getDiskResult.catalogList != null) {
                        for (McsCatalogInfo catalog : mcsGetDiskRsp.getDiskResult.catalogList) {
                            // At the top level, a server catalog whose id matches a placeholder
                            // updates that placeholder's catalog info instead of being added
                            // again; on a first page the placeholder is already in tmpList, so the
                            // row shows the server data.
                            if (mSysPhotoInfoModel != null && mFilePathLayout.isTopLevel()) {
                                if (CloudSdkStringUtil.safeEquals(catalog.catalogID, mSysPhotoInfoModel.getCatalogInfo().catalogID)) {
                                    mSysPhotoInfoModel.setCatalogInfo(catalog);
                                } else if (CloudSdkStringUtil.safeEquals(catalog.catalogID, mSysVideoInfoModel.getCatalogInfo().catalogID)) {
                                    mSysVideoInfoModel.setCatalogInfo(catalog);
                                } else if (CloudSdkStringUtil.safeEquals(catalog.catalogID, mSysAppCollectionInfoModel.getCatalogInfo().catalogID)) {
                                    mSysAppCollectionInfoModel.setCatalogInfo(catalog);
                                } else {
                                    CloudSdkFileInfoModel fileInfoModel = new CloudSdkFileInfoModel();
                                    fileInfoModel.setCatalogInfo(catalog);
                                    tmpList.add(fileInfoModel);
                                }
                            } else {
                                CloudSdkFileInfoModel fileInfoModel = new CloudSdkFileInfoModel();
                                fileInfoModel.setCatalogInfo(catalog);
                                tmpList.add(fileInfoModel);
                            }
                        }
                    }
                    // Files are added after all catalogs, so sub-catalogs always list first within
                    // a page.
                    if (mNeedDiskContent && mcsGetDiskRsp.getDiskResult != null && mcsGetDiskRsp.getDiskResult.contentList != null) {
                        for (McsContentInfo item : mcsGetDiskRsp.getDiskResult.contentList) {
                            CloudSdkFileInfoModel fileInfoModel = new CloudSdkFileInfoModel();
                            fileInfoModel.setContentInfo(item);
                            tmpList.add(fileInfoModel);
                        }
                    }
                    // The adapter and mIndex are changed only on the UI thread; a refresh replaces
                    // the data and a load-more appends it.
                    CloudSdkCommFileListActivity.this.runOnUiThread(() -> {
                        if (isRefresh) {
                            mIndex = 1;
                            getFileListAdapter().setData(tmpList);
                        } else {
                            getFileListAdapter().addData(tmpList);
                            mIndex++;
                        }
                        // The page is cached under mIndex after its update: a refresh is stored as
                        // page 1, and the first load-more after it as page 2.
                        getFileListAdapter().notifyDataSetChanged();
                        // 请求成功后，将成功的结果放入缓存中
                        putCacheData(catalogID, mIndex, tmpList);
                    });
                }
                // A failed parse, a missing result or an empty page turns pull-up off so the user
                // cannot keep asking past the end; tmpList is already filled at this point, so its
                // size reflects this response.
                if (mcsGetDiskRsp == null || mcsGetDiskRsp.getDiskResult == null || tmpList.size() == 0) {
                    mPullRefreshLayout.setPullUpEnable(false);
                }
                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                if (successListener != null) {
                    // Runs for every response that passed the catalog check, including those whose
                    // result code was not success.
                    CloudSdkCommFileListActivity.this.runOnUiThread(successListener::onSuccess);
                }
                hideProgress();
            }
        });
    }

    /**
     * description: 将请求的结果放入到缓存中
     * 缓存结构 key：目录id，value：分页页码到该页列表的映射
     **/
    public void putCacheData(String catalogID, int index, List<CloudSdkFileInfoModel> list) {
        // Empty catalog ids and empty pages are never stored, so a catalog whose page came back
        // empty is requested again when the user returns to it. Each page goes in through
        // SystemUtil.deepCopy under its page number, in a map created on first use.
        if (TextUtils.isEmpty(catalogID) || list == null || list.size() == 0) return;
        ArrayMap<Integer, List<CloudSdkFileInfoModel>> map = mCacheCatalogList.get(catalogID);
        if (map == null) map = new ArrayMap<>();
        map.put(index, SystemUtil.deepCopy(list));
        mCacheCatalogList.put(catalogID, map);
    }

    /**
     * desc:  根据catalog层级，获取对应的分页数据
     **/
    public List<CloudSdkFileInfoModel> getCacheData(String catalogID, int index, boolean isRefresh) {
        // Returns null when the catalog has no entry. With isRefresh it returns page 1; otherwise
        // it returns the page after index, so index 1 gives page 2.
        if (mCacheCatalogList.get(catalogID) == null) return null;
        if (isRefresh) return SystemUtil.deepCopy(mCacheCatalogList.get(catalogID).get(1));
        return SystemUtil.deepCopy(mCacheCatalogList.get(catalogID).get(index + 1));
    }

    /**
     * desc:  删除catalog所引用的缓存数据
     **/
    public void removeCacheData(String catalogID) {
        // Drops every cached page of the catalog, so the next visit goes to the network.
        if (mFilePathLayout == null) return;
        mCacheCatalogList.remove(catalogID);
    }

    /**
     * desc:  编辑文件之后重命名之后更新缓存中相对应catalog的名称
     **/
    public void updateCacheFileName(String catalogID, McsCatalogInfo catalogInfo, McsContentInfo contentInfo) {
        if (mFilePathLayout == null) return;
        // Only the cache of the given catalog is searched, not those of its parents or children.
        ArrayMap<Integer, List<CloudSdkFileInfoModel>> catalogCache = mCacheCatalogList.get(catalogID);
        if (catalogCache == null) return;
        // This walks the cached lists in place, so a rename shows up without a new request. When
        // no cache entry exists for catalogID there is nothing to update.
        for (Map.Entry<Integer, List<CloudSdkFileInfoModel>> entry : catalogCache.entrySet()) {
            List<CloudSdkFileInfoModel> list = entry.getValue();
            for (int i = list.size() - 1; i >= 0 ; i--) {
                if (list.get(i).getCatalogInfo() != null && catalogInfo != null) {
                    // A cached catalog matches when the passed catalog id contains its id, and it
                    // then takes the new name; content items are matched the same way by content
                    // id.
                    if (catalogInfo.catalogID.contains(list.get(i).getCatalogInfo().catalogID)) {
                        // 同名更改
                        list.get(i).getCatalogInfo().catalogName = catalogInfo.catalogName;
                    }
                } else if (list.get(i).getContentInfo() != null && contentInfo != null) {
                    if (contentInfo.contentID.contains(list.get(i).getContentInfo().contentID)) {
                        // 同名更改
                        list.get(i).getContentInfo().contentName = contentInfo.contentName;
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key climbs catalog levels just like the title bar's back button, and
        // falls through to the default handling at the top level.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 手机返回键
            if (processPreviousCatalog()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearFileCacheEvent(CloudClearFileCacheEvent evnet) {
        // Events with an empty catalog id are ignored; otherwise that catalog's cached pages are
        // removed so its next visit reloads from the server.
        if (!TextUtils.isEmpty(evnet.getCatalogId())) { // 判断是否是清除缓存
            removeCacheData(evnet.getCatalogId());
        }
    }

    /**
     * Placeholder rows for the three system catalogs; they stay null until initSystemCatalog runs,
     * and requestDiskList updates their catalog info from matching server entries.
     */
    protected CloudSdkFileInfoModel mSysPhotoInfoModel;
    protected CloudSdkFileInfoModel mSysVideoInfoModel;
    protected CloudSdkFileInfoModel mSysAppCollectionInfoModel;

}
