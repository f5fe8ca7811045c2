/*
 * Shows one family cloud's file list. The list is a fixed music entry followed by that cloud's
 * folders and files, fetched 20 per page from the content-list endpoint. Reloads come from lazy
 * load, pull-down, breadcrumb taps, switchFamily and EventBus events, and each one starts again at
 * page 1 of the breadcrumb root. Pull-up appends the next page, numbered from mIndex. A successful
 * response sets mFullIdPath, which later taps use to build child paths for the catalog, preview,
 * zoom and player screens. After every page-1 load a second request copies the music catalog's
 * last update time into list position 0.
 */
package com.chinamobile.mcloud.sdk.family.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.ResponseResultInterface;
import com.chinamobile.mcloud.sdk.base.data.ZoomActivityData;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudContent;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getCatalogInfos.GetCatalogInfosReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getCatalogInfos.GetCatalogInfosRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentlist.QueryContentListReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentlist.QueryContentListRsp;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudCacheMemoryUtil;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFamilyFileInfoModel;
import com.chinamobile.mcloud.sdk.common.data.FamilyFileSelectedContentParam;
import com.chinamobile.mcloud.sdk.common.data.ImageContentList;
import com.chinamobile.mcloud.sdk.common.event.CreateFamilyCatalogExtEvent;
import com.chinamobile.mcloud.sdk.common.event.ImportUploadEvent;
import com.chinamobile.mcloud.sdk.common.event.RefreshFamilyFileTabEvent;
import com.chinamobile.mcloud.sdk.common.event.RemoveFromFamilyEvent;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFamilyFileListActivity;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFileListActivity;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileModuleUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFamilyFilePathLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.activity.CloudSdkFamilyFileListActivity;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.trans.UpdateNotifyEvent;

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
 * 文件
 *
 */
public class FileTabFragment extends CloudSdkBaseFragment{

    /**双击间隔时间*/
    private static final long DOUBLE_CLICK_TIME = 300;

    /**页数*/
    private int mIndex = 1;

    /**控件*/
    private CloudSdkCommonMultiStatusLayout mMultiStatusLayout;
    /**
     * Breadcrumb widget. Every full reload queries its rootCatalogInfo.catalogID, and tapping one
     * of its levels reloads that catalog.
     */
    private CloudSdkFamilyFilePathLayout mFilePathLayout;
    private CloudSdkPullRefreshLayout mPullRefreshLayout;
    private RecyclerView mFileListRv;

    /**适配器*/
    private FileTabAdapter mFileTabAdapter;

    /**家庭云信息*/
    private FamilyCloud mFamilyCloud;

    /**数据*/
    private String mCloudId;
    /**
     * Set on each successful list response to the response path plus "/". It is used as a prefix,
     * so a child catalog "c" under path "r/a" gets the full path "r/a/c".
     */
    private String mFullIdPath;

    /**默认音乐项*/
    private CloudSdkFamilyFileInfoModel mDefaultMusicInfoModel;

    /** 刷新空状态 */
    private static final int MSG_REFRESH_EMPTY = 1002;

    /**
     * Runs on the fragment handler after a load. It stops the refresh animation and chooses the
     * status from the adapter size.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_EMPTY:
                mPullRefreshLayout.stopRefresh(100);

                // An appended empty page leaves the earlier rows in place, so the count stays
                // above zero and the status becomes NONE. Only a list with no rows shows EMPTY.
                if (mFileTabAdapter.getItemCount() == 0) {
                    mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.EMPTY);
                }else{
                    mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.NONE);
                }
                break;
        }

    }

    /**
     * Registration is checked first because EventBus throws if the same subscriber registers
     * twice, which could happen if the view is created again for the same fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_file_tab, container, false);

        initView(v);

        // Sets the root catalog id here, before lazy loading and the event handlers read
        // rootCatalogInfo.catalogID to reload.
        mFilePathLayout.setRootCatalogId("");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return  v;
    }


    /**
     * The first visible load goes through requestData, so it shows the LOADING status.
     */
    @Override
    protected void onLazyLoadData() {
        super.onLazyLoadData();

        requestData();
    }

    /**
     * 初始化
     *
     * @param v View
     */
    private void initView(View v) {

        mMultiStatusLayout = v.findViewById(R.id.multi_status_layout);
        mMultiStatusLayout.setEmptyText(getString(R.string.no_content_yet));
        // The retry button in the error (REFRESH) state runs a full reload with the loading
        // status.
        mMultiStatusLayout.setRefreshBtnClickListener(view -> requestData());

        mFilePathLayout = v.findViewById(R.id.top_path_layout);
        mFilePathLayout.setOnItemClickListener(catalogInfo -> {
            // Taps are debounced. The breadcrumb jumps to the tapped level only in the success
            // callback, so a failed request leaves the path display unchanged.
            if (!DoubleClickUtil.isFastClick(DOUBLE_CLICK_TIME)) {
                requestDiskList(catalogInfo.catalogID, true, () -> mFilePathLayout.jumpSpecifiedLevel(catalogInfo));
            }
        });

        mPullRefreshLayout = v.findViewById(R.id.pull_refresh_layout);
        mPullRefreshLayout.setOnRefresh(onRefreshListener);

        initFileListRecyclerView(v);
    }

    /**
     * 初始化RecyclerView
     *
     */
    protected void initFileListRecyclerView(View view) {
        // The adapter's data always starts with the music row after a page-1 load. Click handlers
        // below rely on that layout by position.
        mFileListRv = view.findViewById(R.id.recyclerview_file_list);

        mFileTabAdapter = new FileTabAdapter(getActivity());

        mFileListRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mFileListRv.setAdapter(mFileTabAdapter);

        /** 设置各项点击 */
        mFileTabAdapter.setOnItemClickListener(new FileTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                FileTabFragment.this.onItemClick(view, i);
            }
        });
        // A music row tap ignores its position and model and always opens the fixed music catalog.
        mFileTabAdapter.setOnItemMusicClickListener((i, model) -> onMusicItemClick());
        // A long press opens the same operation screen as the operation button, but it skips the
        // double-click check.
        mFileTabAdapter.setOnItemLongClickListener((FileTabAdapter.OnItemLongClickListener) (v, i) -> {
            onItemOperationClick(i, mFileTabAdapter.getItem(i));
            return false;
        });
        mFileTabAdapter.setOnItemOperationClickListener(new FileTabAdapter.OnItemOperationClickListener() {
            @Override
            public void onItemOperationClick(int i, CloudSdkFamilyFileInfoModel model) {
                // The operation button is debounced with the same 300 ms window as breadcrumb
                // taps.
                if (!DoubleClickUtil.isFastClick(DOUBLE_CLICK_TIME)) {
                    FileTabFragment.this.onItemOperationClick(i, model);
                }
            }
        });
    }

    /** 刷新数据 */
    private CloudSdkPullRefreshLayout.onRefreshListener onRefreshListener =
            new CloudSdkPullRefreshLayout.onRefreshListener() {
                // Pull-up loads the next page without refresh, so the results are appended and
                // mIndex advances on success.
                @Override
                public void onUpRefresh() {
                    requestDiskList(mFilePathLayout.getFamilyFilePathIdParam(), false, null);
                }

                @Override
                public void onDownRefresh() {
                    // Pull-down turns pull-up back on, since an earlier empty or failed page may
                    // have switched it off. It then reloads page 1 of the root.
                    mPullRefreshLayout.setPullUpEnable(true);

                    requestDiskList(mFilePathLayout.rootCatalogInfo.catalogID, true, null);
                }
            };

    /**
     * 切换家庭云
     *
     * @param cloudId 家庭云ID
     */
    public void switchFamily(String cloudId) {
        // Both views exist only after onCreateView, so a call made earlier is ignored and does not
        // store the id.
        if (mFilePathLayout == null || mMultiStatusLayout == null) {
            return;
        }

        // A non-empty id replaces mCloudId and reloads the root. An empty id only shows EMPTY and
        // keeps the previous mCloudId.
        if (!TextUtils.isEmpty(cloudId)) {
            this.mCloudId = cloudId;

            mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.LOADING);

            requestDiskList(mFilePathLayout.rootCatalogInfo.catalogID);
        } else {
            mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.EMPTY);

        }
    }

    /**
     * 初始化数据
     */
    public void requestData() {
        // Same as requestData(true): the LOADING status covers the list while the request runs.
        requestData(true);
    }
    /**
     * 初始化数据
     */
    public void requestData(boolean isLoading) {
        // 获取家庭云ID
        if (mFamilyCloud == null) {
            // Looked up only while mFamilyCloud is null. Once it is found, later calls keep the
            // current mCloudId, including one set by switchFamily.
            mFamilyCloud = FamilyCommonUtil.getFamilyCloud();
            if (mFamilyCloud != null) {
                this.mCloudId = mFamilyCloud.cloudID;
            }
        }

        // Passing false reloads without the loading overlay, so the current list stays visible.
        if(isLoading)
            mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.LOADING);

        requestDiskList(mFilePathLayout.rootCatalogInfo.catalogID);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImportUploadEvent(ImportUploadEvent event) {

        // Only imports with importType 2 trigger a reload of the root list.
        if (event.importType == 2) {
            requestDiskList(mFilePathLayout.rootCatalogInfo.catalogID);
        }
    }

    /**
     * 刷新列表
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFamilyFileTabEvent(RefreshFamilyFileTabEvent event) {
        // Any refresh event reloads page 1 of the root catalog.
        requestDiskList(mFilePathLayout.rootCatalogInfo.catalogID);
    }

    /**
     * 创建成功后，跳转到该路径
     *
     * @param event CreateFamilyCatalogExtEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateFamilyCatalogExtEvent(CreateFamilyCatalogExtEvent event) {

        // A created catalog reloads this list and immediately opens the new catalog. Its full path
        // is built from the current mFullIdPath, not the reloaded one.
        if (event.newCatalogInfo != null) {
            requestData();

            Intent intent = new Intent(getContext(), CloudSdkFamilyFileListActivity.class);
            intent.putExtra("INTENT_PARAM_CLASS", event.newCatalogInfo);
            intent.putExtra("INTENT_FULL_ID_PATH", mFullIdPath + event.newCatalogInfo.catalogID);
            startActivity(intent);
        }
    }

    /**
     * 更新通知
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNotifyEvent(UpdateNotifyEvent event) {
        switch (event.msgType) {
            case UpdateNotifyEvent.UpLoadType:

                break;

            case UpdateNotifyEvent.DownloadType:

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView, so events are delivered for as long as the
        // fragment instance lives.
        EventBus.getDefault().unregister(this);
    }

    /** 点击事件 及 操作点击事件 */
    protected void onItemClick(View view, int i) {
        // A row holds either a catalog or a content item. A catalog is checked first, and a null
        // model or a row with neither does nothing.
        CloudSdkFamilyFileInfoModel model = mFileTabAdapter.getItem(i);
        if (model == null) {
            return;
        }

        if (model.getCatalogInfo() != null) {
            onItemCatalogClick(view, i, model.getCatalogInfo());
        } else if (model.getContentInfo() != null) {
            onItemFileClick(view, i, model.getContentInfo());
        }
    }

    protected void onItemOperationClick(int i, CloudSdkFamilyFileInfoModel model) {

        // The adapter list is deep-copied so that removing the music row does not change the rows
        // on screen.
        FamilyFileSelectedContentParam cachePram = new FamilyFileSelectedContentParam();
        List<CloudSdkFamilyFileInfoModel> dataList = SystemUtil.deepCopy(mFileTabAdapter.getData());
        if (dataList == null || dataList.size() == 0) {
        } else {
            /**首个是音乐*/
            dataList.remove(0);

            /**缓存*/
            cachePram.dataList = dataList;
            // The cache carries the loaded page count, the tapped adapter position and the current
            // path. selectedPosition still counts the music row, so a tap at i = 3 points at
            // dataList index 2.
            cachePram.index = mIndex;
            cachePram.selectedPosition = i;
            cachePram.currentFullPath = mFullIdPath;

            cachePram.isCancelFinish = true;
            CloudCacheMemoryUtil.put("CACHE_FAMILY_SELECTED_CONTENT", cachePram);

            Intent intent = new Intent(getContext(), CloudSdkFamilyFileListActivity.class);
            // The list activity opens on the breadcrumb root catalog and reads the cached
            // selection under the key put just above.
            intent.putExtra("INTENT_PARAM_CLASS", mFilePathLayout.rootCatalogInfo);
            intent.putExtra("INTENT_FULL_ID_PATH", mFullIdPath);
            startActivity(intent);
        }
    }

    /** 音乐项点击事件 */
    protected void onMusicItemClick() {
        // Opens the list activity on a made-up catalog with the music id and the music catalog
        // type. No full path is passed.
        Intent intent = new Intent(getContext(), CloudSdkFamilyFileListActivity.class);

        CloudCatalogInfo cloudCatalogInfo = new CloudCatalogInfo();
        cloudCatalogInfo.catalogName = "家庭音乐";
        cloudCatalogInfo.catalogID = "FAMILY_FILE_CATALOG_MUSIC";
        intent.putExtra("INTENT_PARAM_CLASS", cloudCatalogInfo);
        intent.putExtra(CloudSdkCommFamilyFileListActivity.INTENT_CATALOG_TYPE, CloudSdkCommFamilyFileListActivity.TYPE_CATALOG_MUSIC);

        startActivity(intent);
    }

    /** 目录项点击事件 */
    protected void onItemCatalogClick(View view, int i, CloudCatalogInfo cloudCatalogInfo) {

        // A sub-catalog opens in its own list activity, with its full path as mFullIdPath plus its
        // catalogID.
        Intent intent = new Intent(getContext(), CloudSdkFamilyFileListActivity.class);
        intent.putExtra("INTENT_PARAM_CLASS", cloudCatalogInfo);
        intent.putExtra("INTENT_FULL_ID_PATH", mFullIdPath + cloudCatalogInfo.catalogID);

        startActivity(intent);
    }

    /** 文件项点击事件 */
    protected void onItemFileClick(View view, int i, CloudContent cloudContent) {
        didSelectFileWithFileNode(i, cloudContent);
    }

    private void didSelectFileWithFileNode(int i, CloudContent cloudContent) {
        // The family content is converted to the generic content model first. A null conversion
        // ends the tap with no screen.
        McsContentInfo mcsContentInfo = CloudSdkFileModuleUtil.convertCloudContent(cloudContent);
        if (mcsContentInfo == null) {
            return;
        }

        // Branches on contentType: audio, video, a set of document-like types, image, and
        // everything else. Types not listed fall through to the document preview with the same
        // parameters as documents.
        if (mcsContentInfo.contentType == Constant.TYPE_CONTENT_AUDIO) {
            //音乐
            didSelectMusicWithFileNode(mcsContentInfo);
        } else if (mcsContentInfo.contentType == Constant.TYPE_CONTENT_VIDEO) {
            //视频
            didSelectVideoWithFileNode(mcsContentInfo);
        } else if (mcsContentInfo.contentType == Constant.TYPE_CONTENT_DOCUMENT
                || mcsContentInfo.contentType == Constant.TYPE_CONTENT_APK
                || mcsContentInfo.contentType == Constant.TYPE_CONTENT_SHARED_PPT
                || mcsContentInfo.contentType == Constant.TYPE_CONTENT_SHARED_EXCEL) {
            //文档
            Map<String, Object> param = new HashMap<>();
            // The preview receives the content, the family cloud type, the cloud id and the
            // current full path.
            param.put("INTENT_CONTENT_CLASS", mcsContentInfo);
            param.put("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_FAMILY);
            param.put("INTENT_FAMILY_CLOUD_ID", mCloudId);
            param.put("INTENT_FULL_ID_PATH", mFullIdPath);
            ActivityUtil.startActivity("/community/cloudSdk/CloudSdkDocumentPreviewActivity", param);
        } else if (mcsContentInfo.contentType == Constant.TYPE_CONTENT_IMAGE) {
            //图片
            ImageContentList imageContentList = mFileTabAdapter.getImageContentList(mcsContentInfo.contentID);
            // The adapter supplies every image in the loaded rows plus the index of the tapped
            // one, so the viewer can swipe across them.
            McsTypeChangeInfo info = new McsTypeChangeInfo();
            info.contentItems = imageContentList.imageList;

            // The zoom viewer reads these static ZoomActivityData fields rather than intent
            // extras, so all of them must be set before it starts.
            ZoomActivityData.position = imageContentList.selectedImageIndex;
            //重新设置数据，目前大小图浏览
            ZoomActivityData.info = info;
            ZoomActivityData.showBottom = true;
            // Clears any bean left by an earlier viewer launch.
            ZoomActivityData.bean = null;
            ZoomActivityData.zoomType = 3;
            ZoomActivityData.groupID = mCloudId;
            ZoomActivityData.photoID = mFullIdPath;
            ActivityUtil.startActivity("/community/cloudSdk/CloudSdkZoomActivity");
        } else {

            Map<String, Object> param = new HashMap<>();
            param.put("INTENT_CONTENT_CLASS", mcsContentInfo);
            param.put("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_FAMILY);
            param.put("INTENT_FAMILY_CLOUD_ID", mCloudId);
            param.put("INTENT_FULL_ID_PATH", mFullIdPath);
            ActivityUtil.startActivity("/community/cloudSdk/CloudSdkDocumentPreviewActivity", param);
        }
    }

    /**
     * The player receives the whole content model under "data". The play URL is only logged.
     */
    private void didSelectMusicWithFileNode(McsContentInfo mcsContentInfo) {
        Logger.i("File", "音乐播放地址:" + mcsContentInfo.presentURL);

        Map<String, Object> param = new HashMap<>();
        param.put("data", mcsContentInfo);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkAudioPlayActivity", param);
    }


    /**
     * All three quality URLs are logged. The player receives the whole model under "data" and
     * picks among them itself.
     */
    private void didSelectVideoWithFileNode(McsContentInfo mcsContentInfo) {
        Logger.i("File", "视频高清播放地址:" + mcsContentInfo.presentHURL);
        Logger.i("File", "视频标清播放地址:" + mcsContentInfo.presentURL);
        Logger.i("File", "视频流畅播放地址:" + mcsContentInfo.presentLURL);

        Map<String, Object> param = new HashMap<>();
        param.put("data", mcsContentInfo);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkVideoPlayActivity", param);
    }

    /**
     * 请求数据
     *
     * @param catalogId     目录ID
     */
    protected void requestDiskList(String catalogId) {
        // A page-1 reload with no success callback.
        requestDiskList(catalogId, true,null);
    }

    /**
     * 请求数据
     *
     * @param catalogId     目录ID
     * @param isRefresh     是否刷新数据
     */
    protected void requestDiskList(String catalogId, boolean isRefresh, CloudSdkCommFileListActivity.OnSuccessListener onSuccessListener) {
        // Builds the content-list request for one catalog of mCloudId, 20 items per page.
        QueryContentListReq objectReq = new QueryContentListReq();

        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        objectReq.commonAccountInfo = commonAccountInfo;
        objectReq.catalogType = 3;
        objectReq.path = catalogId;
        objectReq.cloudID = mCloudId;
        objectReq.sortDirection = 1;
        objectReq.contentSortType = 0;
        // A refresh asks for page 1 and turns pull-up back on. Otherwise the page is mIndex + 1:
        // after a refresh mIndex is 1, so pull-up asks for page 2, and if that succeeds the next
        // pull-up asks for page 3.
        if(isRefresh){
            objectReq.pageInfo = new PageInfo(20, 1);
            mPullRefreshLayout.setPullUpEnable(true);
        }else{
            objectReq.pageInfo = new PageInfo(20, mIndex +1);
        }

        // The family headers are attached to each post.
        Map<String, String> header = FamilyCommonUtil.getPostHeaders();

        // 链接地址
        String urlString = "https://photo.example/andAlbum/openApi/queryContentListV2";
        String req = JsonUtil.object2JsonString(objectReq);


        // The success path builds a new row list, updates the path, and hands the list to the
        // handler thread.
        CloudSdkCallback<QueryContentListRsp> onQueryEventHandler = new CloudSdkCallback<QueryContentListRsp>() {
            @Override
            public void onSuccess(QueryContentListRsp rsp, String requestId, Response response) {
                List<CloudSdkFamilyFileInfoModel> dataList = new ArrayList<>();
                Logger.i("MainTest", "获取云盘列表成功");

                // The path is also cached per cloud, under MEMORY_FAMILY_ROOT_PATH plus mCloudId,
                // for other screens.
                mFullIdPath = rsp.path+ "/";
                CloudCacheMemoryUtil.put(Constant.MEMORY_FAMILY_ROOT_PATH+mCloudId, mFullIdPath);


                //刷新时处理操作第一项音乐
                if (isRefresh) {
                    // The music model is created once and reused across refreshes.
                    // requestMusicUpdate later edits this same object at position 0.
                    if (mDefaultMusicInfoModel == null) {
                        mDefaultMusicInfoModel = new CloudSdkFamilyFileInfoModel();
                        CloudCatalogInfo catalogInfo = new CloudCatalogInfo();
                        catalogInfo.catalogID = "FAMILY_FILE_CATALOG_MUSIC";
                        catalogInfo.catalogName = "家庭音乐";
                        mDefaultMusicInfoModel.setCatalogInfo(catalogInfo);
                    }
                    dataList.add(mDefaultMusicInfoModel);
                }


                // Catalogs are added before files. Both are skipped when rsp.result is null.
                if (rsp.result != null && rsp.cloudCatalogList != null) {
                    for (CloudCatalogInfo cloudCatalogInfo : rsp.cloudCatalogList) {
                        CloudSdkFamilyFileInfoModel catalogModel = new CloudSdkFamilyFileInfoModel();
                        catalogModel.setCatalogInfo(cloudCatalogInfo);
                        dataList.add(catalogModel);
                    }
                }
                if (rsp.result != null && rsp.cloudContentList != null) {
                    for (CloudContent cloudContent : rsp.cloudContentList) {
                        CloudSdkFamilyFileInfoModel fileModel = new CloudSdkFamilyFileInfoModel();
                        fileModel.setContentInfo(cloudContent);
                        dataList.add(fileModel);
                    }
                }

                //刷新页面需置回1
                mHandler.post(() -> {
                    // Adapter and mIndex changes run through mHandler. A refresh replaces the rows
                    // and resets mIndex to 1. An append adds rows and advances mIndex, even for an
                    // empty page.
                    if (isRefresh) {
                        mIndex = 1;
                        mFileTabAdapter.setData(dataList);
                    } else {
                        mFileTabAdapter.addData(dataList);
                        mIndex++;
                    }
                    mFileTabAdapter.notifyDataSetChanged();

                    //刷新需同步更新音乐时间
                    if (isRefresh) {
                        // Queued after setData, so position 0 already holds the music row when the
                        // update request starts.
                        requestMusicUpdate();
                    }
                });
                // Queued after the list update above, so the empty check sees the new rows.
                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);

                //当无更多资源时不用上拉
                if (rsp == null || rsp.result ==null ||dataList.size() == 0) {
                    mPullRefreshLayout.setPullUpEnable(false);
                }


                // Runs through the handler after the list update, so a breadcrumb jump happens
                // once the new rows are set.
                if(onSuccessListener != null){
                    mHandler.post(() ->onSuccessListener.onSuccess());

                }

            }

            @Override
            public void onError(String code, String msg, Response response) {
                // A failed refresh shows the retry state. A failed pull-up keeps the current rows
                // and runs the empty check instead.
                if (isRefresh) {
                    mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
                } else {
                    mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                }

                mPullRefreshLayout.stopRefresh(100);

                // These two codes post RemoveFromFamilyEvent instead of showing a toast. Every
                // other code shows an error toast.
                if (code.equals("1809011501") || code.equals("1809012303")) {
                    EventBus.getDefault().post(new RemoveFromFamilyEvent());
                } else {
                    showErrorToast(code);
                }
            }
        };

        CloudSdkBaseNetWork.getInstance().requestJson("",urlString, req, header, onQueryEventHandler);
    }

    /**更新家庭音乐数据*/
    private void requestMusicUpdate() {
        // Asks for the family music catalog's info so the music row can show its last update time.
        GetCatalogInfosReq objectReq = new GetCatalogInfosReq();

        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        objectReq.commonAccountInfo = commonAccountInfo;
        objectReq.cloudID = mCloudId;

        objectReq.catalogType = Constant.FAMILY_CATALOG_TYPE_MUSIC;

        Map<String, String> header = FamilyCommonUtil.getPostHeaders();

        // 链接地址
        String urlString = "https://photo.example/andAlbum/openApi/getCatalogInfos";
        String req = JsonUtil.object2JsonString(objectReq);

        // Uses a raw okhttp callback, so the body is parsed here. A network failure only prints
        // the stack trace.
        CloudSdkBaseNetWork.getInstance().requestJson("", urlString, req, header, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The parsed response goes through processResponse, which runs onSuccess or
                // onError.
                final GetCatalogInfosRsp aRsp = JsonUtil.parseJsonObject(response.body().string(), GetCatalogInfosRsp.class);
                SystemUtil.processResponse(aRsp, new ResponseResultInterface() {
                    @Override
                    public void onError(String errorCode) {

                    }

                    @Override
                    public void onSuccess() {

                        List<CloudCatalogInfo> catalogInfoList = aRsp.catalogInfoList;
                        if (catalogInfoList != null && catalogInfoList.size() > 0) {
                            CloudCatalogInfo cloudCatalogInfo = catalogInfoList.get(0);
                            if (cloudCatalogInfo != null && cloudCatalogInfo.lastUpdateTime != null) {
                                // If the adapter is missing, the update is dropped.
                                if (mFileTabAdapter == null) {
                                    return;
                                }
                                // Position 0 is taken as the music row, because this request only
                                // starts after a refresh placed it there.
                                CloudSdkFamilyFileInfoModel cloudSdkFamilyFileInfoModel = mFileTabAdapter.getData().get(0);
                                CloudCatalogInfo catalogInfo = cloudSdkFamilyFileInfoModel.getCatalogInfo();

                                // The time is copied on the handler thread, and only row 0 is
                                // redrawn.
                                mHandler.post(() -> {
                                    catalogInfo.lastUpdateTime = cloudCatalogInfo.lastUpdateTime;
                                    mFileTabAdapter.getData().set(0, cloudSdkFamilyFileInfoModel);
                                    //刷新
                                    mFileTabAdapter.notifyItemChanged(0);
                                });
                            }
                        }
                    }
                });
            }
        });
    }
}
