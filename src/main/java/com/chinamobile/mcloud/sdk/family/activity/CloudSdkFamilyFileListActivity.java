/*
 * Shows one folder level of a family cloud file list and lets the user upload into it, create
 * folders, and download or delete a multi-selection. Setup runs from onCreate, which reads the
 * account, the family cloud, ownership and the root catalog from the intent, to the first
 * onResume, which either restores a cached selection or loads the root listing. Selection mode
 * swaps the normal title bar for a selection bar and a bottom menu. Download hands copied content
 * descriptors to the download queue, while delete sends batched requests for folders first and
 * then files. EventBus events reload the list or finish the screen, and a background transfer
 * count reaches the title badge through handleMessage.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.community.activity.CloudSdkImportUploadActivity;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.ResponseResultInterface;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudContent;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.createclouddoc.CreateCloudDocReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.createclouddoc.CreateCloudDocRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deleteclouddoc.DeleteCloudDocReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deleteclouddoc.DeleteCloudDocRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecontents.DeleteContentsReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecontents.DeleteContentsRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudCacheMemoryUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFamilyFileInfoModel;
import com.chinamobile.mcloud.sdk.common.data.FamilyFileSelectedContentParam;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.event.CloseUploadWindowEvent;
import com.chinamobile.mcloud.sdk.common.event.ImportUploadEvent;
import com.chinamobile.mcloud.sdk.common.event.RefreshFamilyFileTabEvent;
import com.chinamobile.mcloud.sdk.common.event.RemoveFromFamilyEvent;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFamilyFileListActivity;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommFamilyFileMultipleChoiceActivity;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommMultipleChoiceFamilyFileListAdapter;
import com.chinamobile.mcloud.sdk.common.file.multiple.FileListSelectedType;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.util.OnCommValueListener;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkConfirmDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFileInputDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkSelectedTitleBar;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkUploadWindow;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenu;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.adapter.CloudSdkFamilyFileListAdapter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.UpdateNotifyEvent;
import com.chinamobile.mcloud.sdk.trans.activity.TransManagerActivity;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocFileActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocMusicActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields such as mTitleBar, mFilePathLayout, mPullRefreshLayout, mHandler, mCacheCatalogList and
 * requestDiskList are used without being declared here, so they come from the multiple-choice base
 * class. This class adds the upload sheets, the delete and download actions, and the event
 * handling.
 */
public class CloudSdkFamilyFileListActivity extends CloudSdkCommFamilyFileMultipleChoiceActivity {


    /**
     * Message code whose obj is the boxed transfer count posted by initTitleTransferCount.
     */
    private static final int CODE_TRANSFER_COUNT = 1;
    /**
     * Message code that reloads the current folder after dropping its cached listing, so the list
     * reflects server state.
     */
    private static final int CODE_PULL_REFRESH = 2;
    /**
     * Request code sent with the storage permission request built in checkPermission.
     */
    private static final int CODE_REQUEST_PERMISSION = 5;
    private CloudSdkUploadWindow mFileUploadWindow;
    private View mFileUploadWindowView;
    private View mMusicUploadWindowView;
    private CloudSdkFamilyFileListAdapter mFileListAdapter;
    private CloudSdkBaseDialog mPermissionDialog;
    private CloudSdkUploadWindow mMusicUploadWindow;
    /**
     * Catalog passed in by the launching intent; its name becomes both the screen title and the
     * root name of the path layout.
     */
    private CloudCatalogInfo mIntentCatalog;
    private String mUserAccount;
    /**
     * True only when the logged-in account equals the family cloud's owner account. Non-owners get
     * extra checks in showDeleteDialog.
     */
    private boolean mIsFamilyOwner;
    private CloudSdkSelectedTitleBar mSelectedTitleBar;
    /**
     * Taken from cached selection state. When set, leaving selection mode finishes the activity,
     * and a successful delete skips its own reload.
     */
    private boolean mIsCancelFinish;
    /**
     * Set when an upload finishes while the list is in selection mode, so the refresh is postponed
     * until onCancel runs.
     */
    private boolean isCancelRefreshNow;
    private final int DELETE_SPLIT_SIZE = 50;//每次最多删除50个

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case CODE_TRANSFER_COUNT:
                // Unboxes the Integer from initTitleTransferCount. For example, 0 hides the badge,
                // 7 shows "7", and 150 shows "99+".
                int count = (int) msg.obj;
                if (count != 0) {
                    mTitleBar.setCountVisibility(View.VISIBLE);
                    if (count > 99) {
                        mTitleBar.setMessageCount("99+");
                    } else {
                        mTitleBar.setMessageCount(count + "");
                    }
                } else {
                    mTitleBar.setCountVisibility(View.GONE);
                }
                break;
            case CODE_PULL_REFRESH:
                mIsUpDownRefresh = true;
                // Pull-up loading is enabled again because the reload starts the listing from
                // scratch.
                mPullRefreshLayout.setPullUpEnable(true);
                // Removes the cached data for the previous catalog and the cache entry for the
                // current path key, so requestDiskList cannot answer from stale cache.
                removeCacheData(mFilePathLayout.getPreviousCatalogId());
                mCacheCatalogList.remove(mFilePathLayout.getFamilyFilePathIdParam());
                requestDiskList(mCurrentFullPath);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister call in onDestroy; the @Subscribe methods
        // below only receive events while the screen is registered.
        EventBus.getDefault().register(this);
        mUserAccount = CloudSdkAccountManager.getUserInfo().getAccount();
        mFamilyCloud = FamilyCommonUtil.getFamilyCloud();
        if (mFamilyCloud != null) {
            mCloudId = mFamilyCloud.cloudID;
            // Ownership is decided by comparing the cloud's owner account string with the current
            // user's account.
            mIsFamilyOwner = mFamilyCloud.commonAccountInfo.account.equals(mUserAccount);
        }
        initDefaultProgress();

        Intent intent = getIntent();
        if (intent != null) {
            mIntentCatalog = (CloudCatalogInfo) intent.getSerializableExtra("INTENT_PARAM_CLASS");
            String fullPath = intent.getStringExtra("INTENT_FULL_ID_PATH");
            if (mIntentCatalog!= null){
                mTitleBar.setTitle(mIntentCatalog.catalogName);
                mFilePathLayout.setRootCatalogName(mIntentCatalog.catalogName);
                // The music catalog id gets a blank root id and keeps mCurrentFullPath unchanged.
                // Every other catalog roots the path layout, and the current path, at the full id
                // path from the intent.
                if (mIntentCatalog.catalogID != null && mIntentCatalog.catalogID.equals("FAMILY_FILE_CATALOG_MUSIC")) { //特殊处理
                    mFilePathLayout.setRootCatalogId("");
                } else {
                    mCurrentFullPath = fullPath;
                    mFilePathLayout.setRootCatalogId(fullPath);
                }
            }
        }
        // Starts the asynchronous count for the transfer badge in the title bar.
        initTitleTransferCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_sdk_family_file_list;
    }

    @Override
    protected void initView() {
        // The bottom menu is looked up before super.initView because initFileListAdapter passes
        // mBottomMenu into the adapter, so the menu must already be set when the adapter is built.
        initBottomMenuBar();
        super.initView();
        initTranslucenceProgress();
        // Music catalogs open the music upload sheet; every other catalog type opens the file
        // sheet.
        mTitleBar.setRightFirstIconClickListener(v -> {
            if (mCatalogType == TYPE_CATALOG_MUSIC) {
                initMusicUploadWindow();
            }else{
                initFileUploadWindow();
            }
        });
        mTitleBar.setRightSecondIconClickListener(v -> {
            gotoTransManager();
        });
    }

    private boolean isFirstInit = true;
    @Override
    protected void onResume() {
        super.onResume();
        // Data is loaded only on the first resume. Later resumes, such as returning from an upload
        // page, rely on events to trigger refreshes.
        if (isFirstInit) {
            FamilyFileSelectedContentParam params = (FamilyFileSelectedContentParam) CloudCacheMemoryUtil.get("CACHE_FAMILY_SELECTED_CONTENT");
            // A cached selection is restored instead of loading the root listing. processCacheData
            // removes the cache entry, so a restore happens once.
            if (params != null) {
                processCacheData(params);
            } else {
                requestDiskList(mFilePathLayout.getRootCatalogId());
            }
            isFirstInit = false;
        }
    }

    @Override
    protected void initFileListAdapter() {
        mFileListAdapter = new CloudSdkFamilyFileListAdapter(this, mBottomMenu);
    }

    @Override
    protected CloudSdkFamilyFileListAdapter getFileListAdapter() {
        return mFileListAdapter;
    }

    @Override
    public CloudSdkFamilyFileInfoModel getAdapterItem(int position) {
        return mFileListAdapter.getItem(position);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        mSelectedTitleBar = findViewById(R.id.selected_titleBar);
        mSelectedTitleBar.setUnSelectedText(getString(R.string.comm_sdk_cancel_all_selected));
        // cancel(true) ends selection mode; the adapter's state listener then restores the normal
        // chrome.
        mSelectedTitleBar.setCancelTextClickListener(v -> {
            if (mFileListAdapter != null) {
                mFileListAdapter.cancel(true);
            }
        });
        mSelectedTitleBar.setSelectAllClickListener(new CloudSdkSelectedTitleBar.OnSelectAllClickListener() {
            @Override

            public void onSelectAllClick(View v) {
                if (mFileListAdapter != null) {
                    mFileListAdapter.selectAll();
                }
            }

            @Override
            public void onUnSelectAllClick(View v) {
                if (mFileListAdapter != null) {
                    mFileListAdapter.selectNothing();
                }
            }
        });
        mTitleBar.setRightSecondIconClickListener(v -> {
            gotoTransManager();
        });
    }

    /**
     * 数据进行缓存处理
     */
    private void processCacheData(FamilyFileSelectedContentParam params) {
        // Restores the path, list data and index from the cached params without making a network
        // request.
        mCurrentFullPath = params.currentFullPath;
        mFileListAdapter.setData(params.dataList);
		mIndex = params.index;
        // A simulated long-press on the saved position puts the adapter into selection mode with
        // that item selected.
        mFileListAdapter.onItemLongClick(params.selectedPosition); //长按设置选中状态
        mFileListAdapter.notifyDataSetChanged();
        mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.NONE);
        // The scroll is posted so it runs after the RecyclerView has laid out the newly set data.
        mFileListRv.post(() -> mFileListRv.scrollToPosition(params.selectedPosition)); //列表跳转至指定的位置
        mIsCancelFinish = params.isCancelFinish;
        CloudCacheMemoryUtil.remove("CACHE_FAMILY_SELECTED_CONTENT");
    }

    private BottomMenu mBottomMenu;
    private View mAnchorBottomMenu;
    private void initBottomMenuBar(){
        mBottomMenu = (BottomMenu) findViewById(R.id.bottom_menu);
        mAnchorBottomMenu = findViewById(R.id.anchor_bottom_menu);
        // Download on a mobile network with download tips enabled asks for confirmation first, and
        // the cancel button does nothing. Otherwise the download starts immediately. Delete opens
        // the confirmation flow, and other menu types are ignored.
        mBottomMenu.setOnClickListener((BottomMenu.OnClickListener) data -> {
            switch (data.type){
                case DOWNLOAD:
                    if(NetworkUtil.isMobileNetType(CloudSdkFamilyFileListActivity.this)&& CloudSdkDialogUtil.isShowDownloadTips()){
                        CloudSdkDialogUtil.createDownloadDialog(this, ResourcesUtil.getString(R.string.txt_family_dialog_download_content),"", ResourcesUtil.getString(R.string.txt_family_cancel), null, ResourcesUtil.getString(R.string.txt_family_allow_download),v -> {
                            startDownload();
                        },v -> {}).show();
                    }else{
                        startDownload();
                    }
                    break;
                case DELETE:
                    showDeleteDialog();
                    break;
                default:
                    break;
            }
        });
    }
    private void startDownload(){
        // Queues every selected item using the cloud id and the current path. The final flag is
        // true only inside the music catalog.
        ArrayList<CloudSdkFamilyFileInfoModel> modelList = mFileListAdapter.getSelectItem();
        if (mCatalogType == TYPE_CATALOG_MUSIC) {
            DownloadEvent.getInstance().startFileFamilyDownload(getSelectCloudContentList(modelList),mCloudId,mCurrentFullPath,true);
        } else {
            DownloadEvent.getInstance().startFileFamilyDownload(getSelectCloudContentList(modelList),mCloudId,mCurrentFullPath,false);
        }
        Toast.makeText(this, "已添加至下载列表,下载路径为" + Constant.MCS_DOWNLOAD_PATH, Toast.LENGTH_SHORT).show();
        // Selection mode is ended once the items are queued, so the menu closes.
        mFileListAdapter.cancel(true);
    }

    private void gotoTransManager() {
        startActivity(new Intent(CloudSdkFamilyFileListActivity.this, TransManagerActivity.class));
    }

    /**
     * Builds a download descriptor for each model by copying fields from its CloudContent. Models
     * whose content info is null are skipped, so the result can be shorter than the selection: for
     * example, 3 selected items with one null content give 2 entries.
     */
    private List<ContentInfo> getSelectCloudContentList(ArrayList<CloudSdkFamilyFileInfoModel> modelList) {
        List<ContentInfo> cloudContentInfoList = new ArrayList<>();
        for (CloudSdkFamilyFileInfoModel cloudSdkFamilyFileInfoModel : modelList) {
            CloudContent cloudContentInfo = cloudSdkFamilyFileInfoModel.getContentInfo();
            ContentInfo contentInfo = new ContentInfo();
            if (cloudContentInfo != null) {
                contentInfo.midthumbnailURL = cloudContentInfo.midthumbnailURL;
                contentInfo.extInfo = cloudContentInfo.extInfo;
                contentInfo.contentID = cloudContentInfo.contentID;
                contentInfo.contentName = cloudContentInfo.contentName;
                contentInfo.contentSuffix = cloudContentInfo.contentSuffix;
                contentInfo.contentSize = cloudContentInfo.contentSize;
                // The content type is narrowed to int for ContentInfo.
                contentInfo.contentType = (int) cloudContentInfo.contentType;
                contentInfo.thumbnailURL = cloudContentInfo.thumbnailURL;
                contentInfo.bigthumbnailURL = cloudContentInfo.bigthumbnailURL;
                contentInfo.presentURL = cloudContentInfo.presentURL;
                contentInfo.presentHURL = cloudContentInfo.presentHURL;
                contentInfo.ETagOprType = cloudContentInfo.ETagOprType;
                contentInfo.parentCatalogId = cloudContentInfo.parentCatalogID;
                contentInfo.createTime = cloudContentInfo.createTime;
                contentInfo.updateTime = cloudContentInfo.lastUpdateTime;
                cloudContentInfoList.add(contentInfo);
            }
        }
        return cloudContentInfoList;
    }

    @Override
    protected void initFileListRecyclerView() {
        super.initFileListRecyclerView();
        // Keeps the title bars, bottom menu, pull-refresh and path navigation in step with the
        // adapter's selection state.
        mFileListAdapter.setOnStateChangeListener(new CloudSdkCommMultipleChoiceFamilyFileListAdapter.StateChangeListener() {
            @Override
            public void onSelectMode() {
                // Entering selection shows the menu, its anchor and the selection bar. It also
                // hides the normal title and disables pulling and path-level taps, so the listing
                // cannot change while items are selected.
                mBottomMenu.setVisibility(View.VISIBLE);
                mAnchorBottomMenu.setVisibility(View.VISIBLE);
                mSelectedTitleBar.setVisibility(View.VISIBLE);

                mTitleBar.setVisibility(View.GONE);
                mPullRefreshLayout.setPullDownEnable(false);
                mPullRefreshLayout.setPullUpEnable(false);
                mFilePathLayout.setLevelEnable(false);
            }

            @Override
            public void onSelectUncheckAllMode() {
                // With nothing selected, only the bottom menu and its anchor hide; the selection
                // bar stays visible.
                if (mBottomMenu!= null){
                    mBottomMenu.setVisibility(View.GONE);
                    mAnchorBottomMenu.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSelect(int position, int selectedCount) {
                if (mSelectedTitleBar != null) {
                    // Both callbacks refresh the "selected" title and the select-all text from the
                    // selected count and the adapter total, for example 3 of 10.
                    mSelectedTitleBar.setTitleHaveBeenSelected(selectedCount);
                    mSelectedTitleBar.refreshShowText(selectedCount, mFileListAdapter.getTotal());
                }
            }

            @Override
            public void onUnSelect(int position, int selectedCount) {
                if (mSelectedTitleBar != null) {
                    mSelectedTitleBar.setTitleHaveBeenSelected(selectedCount);
                    mSelectedTitleBar.refreshShowText(selectedCount, mFileListAdapter.getTotal());
                }
            }

            @Override
            public void onCancel() {
                // Reverses everything onSelectMode changed and resets the selection bar to show
                // "select all" text.
                if (mBottomMenu!= null){
                    mBottomMenu.setVisibility(View.GONE);
                    mAnchorBottomMenu.setVisibility(View.GONE);
                }
                if (mSelectedTitleBar != null) {
                    mSelectedTitleBar.setVisibility(View.GONE);
                    mSelectedTitleBar.showSelectedAllText();
                }
                if (mTitleBar != null) {
                    mTitleBar.setVisibility(View.VISIBLE);
                }
                mPullRefreshLayout.setPullDownEnable(true);
                mPullRefreshLayout.setPullUpEnable(true);
                mFilePathLayout.setLevelEnable(true);

                // A screen opened from cached selection state closes when its selection ends.
                if (mIsCancelFinish) {
                    finish();
                }
                /**
                 * 如果上传完成时是在选择模式，那么就在选择取消，恢复选择状态时 重新刷新列表
                 */
                if (isCancelRefreshNow) {
                    // Runs the refresh that onUpdateNotifyEvent postponed while selection mode was
                    // active.
                    mHandler.obtainMessage(CODE_PULL_REFRESH).sendToTarget();
                    isCancelRefreshNow = false;
                }
            }

            @Override
            public void onDelete(ArrayList<Integer> positions) {

            }

            @Override
            public void onDone(ArrayList<Integer> positions) {
            }
        });
    }

    private void initFileUploadWindow() {
        // The sheet is inflated and wired once; later calls reuse the same window and view.
        if (mFileUploadWindow == null) {
            mFileUploadWindowView = LayoutInflater.from(this).inflate(R.layout.layout_family_file_upload_windows, null);
            // Tapping the space view dismisses this sheet directly, while the cancel icon goes
            // through dismiss, which closes whichever sheet is showing.
            mFileUploadWindowView.findViewById(R.id.viewSpace).setOnClickListener(view -> mFileUploadWindow.dismiss());
            mFileUploadWindowView.findViewById(R.id.iv_cancle).setOnClickListener(view -> dismiss());
            mFileUploadWindowView.findViewById(R.id.ll_create_folder).setOnClickListener(mFileWindowClickListener);
            mFileUploadWindowView.findViewById(R.id.ll_upload_file).setOnClickListener(mFileWindowClickListener);
            mFileUploadWindowView.findViewById(R.id.ll_upload_mcloud).setOnClickListener(mFileWindowClickListener);

            mFileUploadWindow = new CloudSdkUploadWindow(this, mFileUploadWindowView);
        }
        try {
            // The window is dimmed to half alpha while the sheet shows, and the dismiss listener
            // restores full alpha. The listener is set before each show.
            mFileUploadWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            });
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            mFileUploadWindow.showAtLocation(mFileUploadWindowView, Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {
            // Any exception from showing the sheet is only printed; the window may then stay
            // dimmed.
            e.printStackTrace();
        }
    }

    /**
     * Each upload option records an analytics event tagged with its own id before acting.
     */
    private NoDoubleClickListener mFileWindowClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.viewSpace) {
                dismiss();
            } else if (v.getId() == R.id.ll_upload_file) {
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.doc.click.upload.ways", "id:2");
                // Local file upload needs storage permission, while import from cloud storage
                // proceeds in this sheet without the check.
                if (checkPermission()) {
                    gotoNextPage(CloudSdkUploadLocFileActivity.class);
                }
            } else if (v.getId() == R.id.ll_upload_mcloud) {
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.doc.click.upload.ways", "id:3");
                gotoNextPage(CloudSdkImportUploadActivity.class);
            } else if (v.getId() == R.id.ll_create_folder) {
                // showCreateNewFolderDialog closes the sheet itself before opening the input
                // dialog.
                showCreateNewFolderDialog();
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.doc.click.upload.ways", "id:4");
            } else if (v.getId() == R.id.iv_cancle) {
                dismiss();
            }
        }
    };

    private void initMusicUploadWindow() {
        // Same lazy build-once pattern as initFileUploadWindow, but with the music sheet's two
        // options.
        if (mMusicUploadWindow == null) {
            mMusicUploadWindowView = LayoutInflater.from(this).inflate(R.layout.layout_family_music_upload_windows, null);
            mMusicUploadWindowView.findViewById(R.id.viewSpace).setOnClickListener(view -> mMusicUploadWindow.dismiss());
            mMusicUploadWindowView.findViewById(R.id.iv_cancle).setOnClickListener(view -> dismiss());
            mMusicUploadWindowView.findViewById(R.id.ll_upload_local_music).setOnClickListener(mMusicWindowClickListener);
            mMusicUploadWindowView.findViewById(R.id.ll_upload_mcloud_music).setOnClickListener(mMusicWindowClickListener);

            mMusicUploadWindow = new CloudSdkUploadWindow(this, mMusicUploadWindowView);
        }
        try {
            mMusicUploadWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            });
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            mMusicUploadWindow.showAtLocation(mMusicUploadWindowView, Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NoDoubleClickListener mMusicWindowClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.viewSpace) {
                dismiss();
            } else if (v.getId() == R.id.ll_upload_local_music) {
                // In the music sheet, both the local and the cloud import options require storage
                // permission.
                if (checkPermission()) {
                    gotoNextPage(CloudSdkUploadLocMusicActivity.class);
                }
            } else if (v.getId() == R.id.ll_upload_mcloud_music) {
                if (checkPermission()) {
                    gotoNextPage(CloudSdkImportUploadActivity.class);
                }
            } else if (v.getId() == R.id.iv_cancle) {
                dismiss();
            }
        }
    };

    /**
     * 检查读写权限
     *
     * @return 已获得读写权限时返回true，否则弹出权限申请对话框并返回false
     */
    private boolean checkPermission() {

        int readStoragePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both read and write permissions must be granted; if either one is missing, the rationale
        // dialog is shown.
        if (readStoragePermission == PackageManager.PERMISSION_GRANTED && writeStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;

        } else {
            String title = "权限申请";
            String showRationalePremission;
            showRationalePremission = "上传文件需要获取您的手机存储权限哦～\n您也可到手机系统中手动设置";
            // The dialog cannot be closed by back or by an outside tap. Its single button
            // dismisses it and then asks the system for both permissions.
            mPermissionDialog = new CloudSdkBaseDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(showRationalePremission)
                .setRight("我知道了")
                .showLeft(false)
                .canBack(false)
                .setTouchOutside(false)
                .setWidthScale((float)0.7)
                .setOnRightClickListener(v -> {
                    mPermissionDialog.dismiss();
                    // The reference is cleared so a later failed check builds a fresh dialog.
                    mPermissionDialog = null;
                    ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},CODE_REQUEST_PERMISSION);
                })
                .create();
            mPermissionDialog.show();
            // Returning false makes the caller skip navigation; nothing here resumes the action
            // after the permission is granted.
            return false;
        }
    }

    private void dismiss() {
        // Null checks let this run before either sheet has been created.
        if (mFileUploadWindow != null && mFileUploadWindow.isShowing()) {
            mFileUploadWindow.dismiss();
        }
        if (mMusicUploadWindow != null && mMusicUploadWindow.isShowing()) {
            mMusicUploadWindow.dismiss();
        }
    }

    private void gotoNextPage(Class nextClass) {
        Intent intent = new Intent(this, nextClass);
        // The destination receives the family target and the current path both inside
        // UploadFileParam and as separate extras. mFamilyCloud is dereferenced, so it must be
        // non-null by now.
        UploadFileParam uploadParams = new UploadFileParam();
        uploadParams.cloudType = Constant.TYPE_CLOUD_FAMILY;
        uploadParams.fullCatalogIdPath = mCurrentFullPath;
        uploadParams.cloudId = mCloudId;
        uploadParams.groupName = mFamilyCloud.cloudName;

        intent.putExtra("INTENT_PARAM_CLASS", uploadParams);
        intent.putExtra("INTENT_FAMILY_CLOUD_ID", mFamilyCloud.cloudID);
        intent.putExtra("INTENT_FULL_ID_PATH", mCurrentFullPath);
        intent.putExtra("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_FAMILY);
        // The music flag is added only inside the music catalog, so receivers see it as absent
        // otherwise.
        if (mCatalogType == TYPE_CATALOG_MUSIC) {
            intent.putExtra("INTENT_FAMILY_MUSIC", true);
        }
        startActivity(intent);
    }

    void showDeleteDialog() {
        String text = getString(R.string.confirm_delete_selected_files);
        // Owners skip all checks. Non-owners may not delete folders and may delete only their own
        // files.
        if (!mIsFamilyOwner) {
            // Any folder in the selection, whether one or several, blocks a non-owner's delete
            // outright.
            if (mFileListAdapter.getFileListSelectedType() == FileListSelectedType.MULTIPLE_CATALOG
                || mFileListAdapter.getFileListSelectedType() == FileListSelectedType.SINGLE_CATALOG) {
                showNoDeletePermission();
                return;
            }
            int type = mFileListAdapter.getSelectedContentOwner();
            // If only other members' files are selected, the delete is blocked. With a mix of own
            // and other files, the message warns that only the user's own uploads are removed, and
            // the delete proceeds.
            if (type == CloudSdkCommMultipleChoiceFamilyFileListAdapter.OWNER_STATE_OTHER) {
                showNoDeletePermission();
                return;
            } else if (type == CloudSdkCommMultipleChoiceFamilyFileListAdapter.OWNER_STATE_SELF_AND_OTHER) {
                text = "只能删除自己上传的文件，确定删除？";
            }
        }
        new CloudSdkConfirmDialog(this, CloudSdkConfirmDialog.Style.STYLE_BLACK)
            .setTitle("删除文件")
            .setMessage(text)
            .setPositive("删除")
            .setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    // The ids are collected at confirm time; catalog ids are built with the
                    // current full path.
                    List<String> catalogIdList = mFileListAdapter.getFamilyCatalogSelectIds(mCurrentFullPath);
                    List<String> contentIdList = mFileListAdapter.getContentSelectIds();

                    // On success, the selection is ended, the family tab is told to refresh, the
                    // list reloads unless mIsCancelFinish is set, and the progress shown by the
                    // delete requests is hidden.
                    deleteCatalogContent(contentIdList, catalogIdList, () -> {
                        mFileListAdapter.cancel(true);
                        EventBus.getDefault().post(new RefreshFamilyFileTabEvent());
                        if (!mIsCancelFinish) {
                            mIsUpDownRefresh = true;
                            requestDiskList(mCurrentFullPath);
                        }
                        hideProgress();
                    });
                }

                @Override
                public void onNegtiveClick() {

                }
            }).show();
    }

    private void showNoDeletePermission() {
        // Informational dialog whose only button just closes it; no delete request is sent.
        new CloudSdkBaseDialog.Builder(getContext())
            .setTitle("删除文件")
            .setMessage("删除失败，只能删除自己上传的文件")
            .setRight("取消")
            .showLeft(false)
            .canBack(false)
            .setTouchOutside(false)
            .setWidthScale((float)0.7)
            .setOnRightClickListener(v -> {
            })
            .create()
            .show();
    }

    /**
     * 弹出新建文件夹对话框
     */
    private void showCreateNewFolderDialog() {

        // Closes the upload sheet first so the input dialog is not shown on top of it.
        dismiss();
        // The message shows the current location, and the name is limited to 40 characters.
        new CloudSdkFileInputDialog(this)
            .setMessageSingleLineMiddle()
            .setTitle("新建文件夹")
            .setMessage(getFormatPathText())
            .setEditTextLimitLenght(true)
            .setEditTextLimitLenght(40)
            .setOnClickBottomListener(new CloudSdkFileInputDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick(String text) {
                    // Empty names, and names flagged by StringUtil.isErrorCodeStr, are rejected
                    // with a toast; only other names reach createCatalogExt.
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(getContext(), "请输入新文件夹的名称", Toast.LENGTH_SHORT).show();
                    } else {
                        if (StringUtil.isErrorCodeStr(text)) {
                            Toast.makeText(getContext(), "输入内容包括非法字符，请重新输入！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        createCatalogExt(text);
                    }
                }

                @Override
                public void onNegtiveClick() {

                }
            }).show();
    }

    /**
     * 获取所在位置名称
     *
     * @return 根目录：所在位置：根目录名称
     * 其他：所在位置：当前目录名称
     */
    private String getFormatPathText() {
        // At the top level the root catalog's name is shown; deeper levels show the current
        // level's catalog name.
        CloudCatalogInfo currentLevel = mFilePathLayout.getCurrentLevel();
        if (mFilePathLayout.isTopLevel()) {
            return "所在位置：" + mFilePathLayout.rootCatalogInfo.catalogName;
        } else {
            return "所在位置：" + currentLevel.catalogName;
        }
    }

    private void createCatalogExt(String catalogName) {
        // The progress shown here is hidden on network failure and after any parsed response.
        showGrayProgress();

        CreateCloudDocReq createCloudDocReq = new CreateCloudDocReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        createCloudDocReq.commonAccountInfo = commonAccountInfo;
        createCloudDocReq.cloudID = mCloudId;
        createCloudDocReq.docLibName = catalogName;
        // The new folder is created under mCurrentFullPath, the folder currently displayed.
        createCloudDocReq.path = mCurrentFullPath;

        Map<String, String> header = FamilyCommonUtil.getPostHeaders();
        final String reqJson = JsonUtil.object2JsonString(createCloudDocReq);
        String url = "https://album-api.example/andAlbum/openApi/createCloudDocV2";
        CloudSdkBaseNetWork.getInstance()
            .requestJson("", url, reqJson, header, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    SystemUtil.networkErrorToast(getBaseActivity(), getString(R.string.Create_failed_please_try_again_later));
                    e.printStackTrace();
                    hideProgress();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once and parsed; processResponse then calls onSuccess or
                    // onError with an error key.
                    final CreateCloudDocRsp rsp = JsonUtil.parseJsonObject(response.body().string(), CreateCloudDocRsp.class);
                    SystemUtil.processResponse(rsp, new ResponseResultInterface() {
                        @Override
                        public void onSuccess() {
                            // Invalidates the current folder's cached listing so the new folder
                            // appears when the user navigates back.
                            removeCacheData(mFilePathLayout.getCurrentCategoryId());
                            runOnUiThread(() -> {
                                CloudCatalogInfo newCatalog = rsp.getCatalogInfo();
                                // 进入新建的文件夹
                                mFilePathLayout.addLevel(newCatalog);
                                // The new folder is pushed as a path level and title, and its
                                // listing is loaded using the path id param that now includes it.
                                mTitleBar.setTitle(newCatalog.catalogName);
                                requestDiskList(mFilePathLayout.getFamilyFilePathIdParam());
                                showToast(getString(R.string.create_success));
                            });
                        }

                        @Override
                        public void onError(String errorKey) {
                            // Known error keys map to specific toasts. The first key also reopens
                            // the name dialog on the UI thread so another name can be entered, and
                            // any other key shows the generic failure text.
                            if (errorKey.equals("1809012000")) {
                                showToast(getString(R.string.cloud_sensitive_word_error_re_enter));
                                CloudSdkFamilyFileListActivity.this.runOnUiThread(() -> {
                                    showCreateNewFolderDialog();
                                });
                            } else if (errorKey.equals("1809011800")) {
                                showToast(getString(R.string.catalog_level_max_tip));
                            } else if (errorKey.equals("1809011501")) {
                                showToast(getString(R.string.create_failed_not_member_family_cloud));
                                // For two of the keys the screen finishes and
                                // RemoveFromFamilyEvent is posted, so other subscribers react as
                                // well.
                                finish();
                                // 发送事件处理退出家庭云
                                EventBus.getDefault().post(new RemoveFromFamilyEvent());
                            } else if (errorKey.equals("1809011510")) {
                                showToast(getString(R.string.create_failed_catalog_has_been_delete));
                            } else if (errorKey.equals("1809012303")) {
                                showToast(getString(R.string.create_failed_family_not_exists));
                                finish();
                                // 发送事件处理退出家庭云
                                EventBus.getDefault().post(new RemoveFromFamilyEvent());
                            } else {
                                showToast(getString(R.string.Create_failed_please_try_again_later));
                            }
                        }
                    });
                    // Runs after either outcome of processResponse, so the progress never stays on
                    // after a response.
                    hideProgress();
                }
            });
    }

    /**
     * 删除的流程：先调用deleteCatalog，删除目录成功后再调用deleteContent删除文件。
     */
    private void deleteCatalogContent(List<String> contentIdList, List<String> catalogIdList, CloudSdkCommFamilyFileListActivity.OnSuccessListener listener) {
        // Catalogs are deleted first, and content deletion starts only after every catalog batch
        // succeeds. If content deletion fails, the adapter is told to drop the items the user may
        // not delete, the selection is ended, the list reloads and a tab refresh is posted. The
        // listener is not called in that case.
        deleteCatalog(catalogIdList, () -> deleteContent(contentIdList, success -> {
            if (success) {
                showToast("删除成功");
                listener.onSuccess();

            } else {
                //请求列表
                mFileListAdapter.deleteExcludeWithoutPermission(true, mIsFamilyOwner);
                mFileListAdapter.cancel(true);
                requestDiskList(mCurrentFullPath);
                EventBus.getDefault().post(new RefreshFamilyFileTabEvent());
            }
        }));
    }

    /**
     * 删除目录，一次最多删除50个
     */
    private void deleteCatalog(List<String> catalogIdList, CloudSdkCommFamilyFileListActivity.OnSuccessListener listener) {
        // A null or empty list succeeds immediately without a request, so a selection of files
        // only goes straight to deleteContent.
        if (catalogIdList == null || catalogIdList.size() == 0) {
            listener.onSuccess();
            return;
        }

        DeleteCloudDocReq deleteCloudDocReq = new DeleteCloudDocReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        deleteCloudDocReq.commonAccountInfo = commonAccountInfo;

        deleteCloudDocReq.catalogType =mCatalogType ;
        deleteCloudDocReq.cloudID = mCloudId;
        // At most DELETE_SPLIT_SIZE ids are sent per request, and the rest go in the recursive
        // call after success. For example, 120 ids are sent as 50, then 50, then 20.
        if (catalogIdList.size() > DELETE_SPLIT_SIZE) {
            deleteCloudDocReq.catalogIDs = catalogIdList.subList(0, DELETE_SPLIT_SIZE);
        } else {
            deleteCloudDocReq.catalogIDs = catalogIdList;
        }

        // Each batch shows the progress again; it is hidden by the final success handler or by
        // onError.
        showProgress();
        Map<String, String> header = FamilyCommonUtil.getPostHeaders();
        final String reqJson = JsonUtil.object2JsonString(deleteCloudDocReq);
        String url = "https://album-api.example/andAlbum/openApi/deleteCloudDocV2";
        CloudSdkBaseNetWork.getInstance()
            .requestJson("", url, reqJson, header, new CloudSdkCallback<DeleteCloudDocRsp>() {

                @Override
                public void onSuccess(DeleteCloudDocRsp rsp, String msg, Response response) {
                    if (catalogIdList.size() > DELETE_SPLIT_SIZE) {
                        // subList returns a view of the caller's list, which is not changed
                        // elsewhere during the chain.
                        List<String> otherList = catalogIdList.subList(DELETE_SPLIT_SIZE, catalogIdList.size());
                        deleteCatalog(otherList, listener);
                    } else {
                        //清除文件树
                        removeCacheData(mFilePathLayout.getCurrentCategoryId());
                        runOnUiThread(listener::onSuccess);
                    }
                }

                @Override
                public void onError(String code, String msg, Response response) {
                    // On failure, only the progress is hidden. The listener is not called, so
                    // content deletion and the dialog's success steps do not run.
                    hideProgress();
                }

                @Override
                public String getDefaultMsg() {
                    return "删除失败，请稍后再试";
                }
            });
    }

    /**
     * 删除文件，一次最多删除50个
     */
    private void deleteContent(List<String> contentIdList, OnCommValueListener<Boolean> listener) {
        // A null or empty list reports success immediately without sending a request.
        if (contentIdList == null || contentIdList.size() == 0) {
            listener.onResult(true);
            return;
        }

        DeleteContentsReq deleteContentsReq = new DeleteContentsReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        deleteContentsReq.commonAccountInfo = commonAccountInfo;

        // Unlike the catalog request, this request also carries the current folder path.
        deleteContentsReq.path = mCurrentFullPath;
        deleteContentsReq.catalogType = mCatalogType;
        deleteContentsReq.cloudID = mCloudId;
        // Same batching as deleteCatalog; for example, 51 ids are sent as 50 and then 1.
        if (contentIdList.size() > DELETE_SPLIT_SIZE) {
            deleteContentsReq.contentIDList = contentIdList.subList(0, DELETE_SPLIT_SIZE);
        } else {
            deleteContentsReq.contentIDList = contentIdList;
        }

        showProgress();
        Map<String, String> header = FamilyCommonUtil.getPostHeaders();
        final String reqJson = JsonUtil.object2JsonString(deleteContentsReq);
        String url = "https://album-api.example/andAlbum/openApi/deleteContents";
        CloudSdkBaseNetWork.getInstance()
            .requestJson("", url, reqJson, header, new CloudSdkCallback<DeleteContentsRsp>() {

                @Override
                public void onSuccess(DeleteContentsRsp rsp, String msg, Response response) {
                    if (contentIdList.size() > DELETE_SPLIT_SIZE) {
                        List<String> otherList = contentIdList.subList(DELETE_SPLIT_SIZE, contentIdList.size());
                        deleteContent(otherList, listener);
                    } else {
                        //清除文件树
                        removeCacheData(mFilePathLayout.getCurrentCategoryId());
                        // Success is reported only after the final batch, on the UI thread.
                        runOnUiThread(() -> listener.onResult(true));
                    }
                }

                @Override
                public void onError(String code, String msg, Response response) {
                    hideProgress();
                    // A failure in any batch reports false, which sends deleteCatalogContent into
                    // its recovery branch.
                    runOnUiThread(() -> listener.onResult(false));
                }

                @Override
                public String getDefaultMsg() {
                    return "删除失败，请稍后再试";
                }
            });
    }

    /**
     * EventBus delivers this on the main thread, so the adapter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNotifyEvent(UpdateNotifyEvent event) {
        final int msgType = event.msgType;
        final String tag = event.eventTag;
        if (msgType == UpdateNotifyEvent.UpLoadType) {
            if (EventTag.ON_UPLOAD_FINISH.equals(tag)) {
                dismiss();
                // A finished upload refreshes immediately when the list is in its default state.
                // During selection mode the refresh is deferred through isCancelRefreshNow.
                if (mFileListAdapter.getShowState() == CloudSdkCommMultipleChoiceFamilyFileListAdapter.ViewState.DEFAULT) {
                    mHandler.obtainMessage(CODE_PULL_REFRESH).sendToTarget();
                } else {
                    isCancelRefreshNow = true;
                }
            } else if (EventTag.ADD_UPLOAD_TASK.equals(tag)) {
                // Adding an upload task closes any open upload sheet.
                dismiss();
            }

        } else if (msgType == UpdateNotifyEvent.DownloadType) {
            if (EventTag.TRANSFER_ACTION.equals(tag)) {
            } else if (EventTag.ON_DOWNLOAD_FINISH.equals(tag)) {


            }
        }

        // Every transfer event, including ones with no branch above, recounts the transfers for
        // the badge.
        initTitleTransferCount();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUploadWindowEvent(CloseUploadWindowEvent event) {
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImportUploadEvent(ImportUploadEvent event) {
        // Only import types 2 and 3 reload, and they reload the root catalog rather than the
        // current folder.
        if (event.importType == 2 || event.importType == 3) {
            requestDiskList(mFilePathLayout.rootCatalogInfo.catalogID);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFromFamilyEvent(RemoveFromFamilyEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate; without it, EventBus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initTitleTransferCount() {
        // The count is read on the transfer executor, off the UI thread. The result is posted as
        // CODE_TRANSFER_COUNT and applied to the title badge in handleMessage.
        TransferUtil.mExecutor.execute(() -> {
            int count = TransferUtil.getTransferCount();
            mHandler.obtainMessage(CODE_TRANSFER_COUNT, count).sendToTarget();
        });
    }


}
