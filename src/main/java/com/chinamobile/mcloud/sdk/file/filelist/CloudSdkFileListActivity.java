/*
 * Shows one level of the user's personal cloud storage as a multi-select list, with a bottom menu
 * to share, download, rename, move and delete the selected entries, and an upload popup that opens
 * picker screens or creates a folder. Each server operation builds an XML request from the
 * logged-in user's account, posts it with account and token headers, and on success reloads the
 * current catalog through requestDiskList, usually after leaving select mode with the adapter's
 * cancel(true). mHandler carries two message codes: a transfer count computed on the transfer
 * executor, and a forced pull refresh. An upload-finish event refreshes at once in the default
 * view state; otherwise it sets isCancelRefreshNow so the refresh runs when select mode is
 * cancelled. When started with a catalog extra, the screen opens inside that catalog and can
 * finish when the user backs out of it.
 */
package com.chinamobile.mcloud.sdk.file.filelist;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogIDList;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentIDList;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.createcatalogext.McsCreateCatalogExt;
import com.chinamobile.mcloud.sdk.base.data.createcatalogext.McsCreateCatalogExtReq;
import com.chinamobile.mcloud.sdk.base.data.createcatalogext.McsCreateCatalogExtRsp;
import com.chinamobile.mcloud.sdk.base.data.getoutLink.GetOutLinkReq;
import com.chinamobile.mcloud.sdk.base.data.getoutLink.GetOutLinkRsp;
import com.chinamobile.mcloud.sdk.base.data.getoutLink.getOutLinkResOne;
import com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo.McsMgtVirDirInfo;
import com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo.McsMgtVirDirInfoReq;
import com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo.McsMgtVirDirInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.updateCatalogInfo.McsUpdateCatalogInfoReq;
import com.chinamobile.mcloud.sdk.base.data.updateCatalogInfo.McsUpdateCatalogInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.updateContentInfo.McsUpdateContentInfoReq;
import com.chinamobile.mcloud.sdk.base.data.updateContentInfo.McsUpdateContentInfoRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.event.CloseUploadWindowEvent;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommFileMultipleChoiceActivity;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommMultipleChoiceFileListAdapter;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileModuleUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkConfirmDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFileInputDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkSelectedTitleBar;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkUploadWindow;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenu;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenuItem;
import com.chinamobile.mcloud.sdk.file.R;
import com.chinamobile.mcloud.sdk.file.move.CloudSdkMoveFileActivity;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.UpdateNotifyEvent;
import com.chinamobile.mcloud.sdk.trans.activity.TransManagerActivity;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocFileActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocMusicActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocPictureActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocVideoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path string, so other modules can open the screen by path
 * without a class reference.
 */
@Route(path = "/file/cloudSdk/CloudSdkFileListActivity")
public class CloudSdkFileListActivity extends CloudSdkCommFileMultipleChoiceActivity {

    /**
     * Values for Message.what on mHandler. A CODE_TRANSFER_COUNT message must carry an Integer in
     * obj, because handleMessage casts it; a CODE_PULL_REFRESH message carries nothing.
     */
    private static final int CODE_TRANSFER_COUNT = 1;
    private static final int CODE_PULL_REFRESH = 2;

    private BottomMenu mBottomMenu;
    /**
     * Extra view that is shown and hidden together with mBottomMenu in every state change below.
     */
    private View mAnchorBottomMenu;
    private CloudSdkUploadWindow mUploadWindow;
    private CloudSdkFileListAdapter mFileListAdapter;
    private CloudSdkBaseDialog mPermissionDialog;
    private CloudSdkSelectedTitleBar mSelectedTitleBar;
    private TextView mTvEmptyTip;
    /**
     * Set by onUpdateNotifyEvent when an upload finishes while the list is not in its default
     * state. onCancel consumes it by posting CODE_PULL_REFRESH and clearing it, so the deferred
     * reload runs once.
     */
    private boolean isCancelRefreshNow;
    private View mUploadWindowView;
    /**
     * Request code passed to ActivityCompat.requestPermissions for the storage permission pair in
     * checkPermission.
     */
    private final int CODE_REQUEST_PERMISSION = 5;
    /**
     * Upper bound on selected entries for one share-link request. It is checked before the share
     * dialog opens: 51 selected are refused locally, while exactly 50 pass.
     */
    private final int SHARE_LENGTH_MAXIMUM = 50;

    /**
     * Catalog passed in through the INTENT_PARAM_CLASS extra. When present, the listing starts
     * inside it instead of at the root.
     */
    private McsCatalogInfo mIntentCatalog;
    /**
     * When true, backing out of mIntentCatalog finishes the activity rather than moving up to its
     * parent; see processPreviousCatalog.
     */
    private boolean mIntentBackFinish;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case CODE_TRANSFER_COUNT:
                // Unboxing cast, valid because initTitleTransferCount sends an autoboxed int.
                int count = (Integer) msg.obj;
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
                // Forced reload of the current catalog. Pull-up is re-enabled, and the cache
                // entries for the previous catalog id and the current catalog are dropped first,
                // so the request cannot be served from stale data.
                isUpDownRefresh = true;
                mPullRefreshLayout.setPullUpEnable(true);
                removeCacheData(mFilePathLayout.getPreviousCatalogId());
                mCacheCatalogList.remove(mFilePathLayout.getCurrentCategoryId());
                requestDiskList(mFilePathLayout.getCurrentCategoryId(), true, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views used below (mTitleBar, mFilePathLayout, the empty tip) are looked up or set up
        // only after super.onCreate has inflated the layout returned by getLayoutId.
        super.onCreate(savedInstanceState);
        mTvEmptyTip = findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(getString(R.string.no_content_yet));

        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        // The root catalog id is the user id with a fixed suffix appended; the root name is the
        // fixed label shown in the path bar.
        mFilePathLayout.setRootCatalogId(userInfo.getUserid() + "00019700101000000001");
        mFilePathLayout.setRootCatalogName("个人云");

        Intent intent = getIntent();
        if (intent != null) {
            // A passed catalog sets the title and is pushed as a level on the path, so
            // getCurrentCategoryId below returns its id rather than the root id.
            mIntentCatalog = (McsCatalogInfo) intent.getSerializableExtra("INTENT_PARAM_CLASS");
            mIntentBackFinish = intent.getBooleanExtra("INTENT_BACK_FINISH", false);
            if (mIntentCatalog != null) {
                mTitleBar.setTitle(mIntentCatalog.catalogName);
                mFilePathLayout.addLevel(mIntentCatalog);
            }
        }
        initSystemCatalog();
        // First load of whichever catalog is current after the intent handling: the passed
        // catalog, or else the root.
        requestDiskList(mFilePathLayout.getCurrentCategoryId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, which uses the same page key so the two records
        // match.
        CloudSdkRecordUtil.onPageLoad("SDK.Android.pcloud.mainpage.load");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CloudSdkRecordUtil.onPagePauseSimple(this, "SDK.Android.pcloud.mainpage.load");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // mBottomMenu must be looked up before the base setup, because initFileListAdapter passes
        // it into the adapter constructor.
        initBottomMenuBar();
        super.initView();
        mPullRefreshLayout.setTarget(mFileListRv);
        initTranslucenceProgress();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Bar shown in select mode. Its cancel action leaves select mode through the adapter,
        // whose onCancel callback restores the normal title bar.
        mSelectedTitleBar = findViewById(R.id.selected_titleBar);
        mSelectedTitleBar.setCancelTextClickListener(view -> {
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

        // The first right icon opens the upload popup and records the click.
        mTitleBar.setRightFirstIconClickListener(view -> {
            initUploadWindow();
            CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.pcloud.click.upload");
        });

        // The second right icon opens the transfer manager. Its badge is filled by
        // initTitleTransferCount.
        mTitleBar.setRightSecondIconClickListener(view -> gotoTransManager());
        // Adds 8dp to the existing right margin of the second icon. This applies only when its
        // params are FrameLayout params, and setMargins also zeroes the left, top and bottom
        // margins.
        ViewGroup.LayoutParams params = mTitleBar.getRightSecondImg().getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
            frameParams.setMargins(0, 0, frameParams.rightMargin + SystemUtil.dip2px(getContext(), 8), 0);
        }
        initTitleTransferCount();
    }

    @Override
    protected boolean processPreviousCatalog() {
        if (mIntentCatalog != null && mIntentBackFinish && mIntentCatalog.catalogID.equals(mFilePathLayout.getCurrentCategoryId())) {
            finish();
            return true;
        }
        return super.processPreviousCatalog();
    }

    private void initTitleTransferCount() {
        // The count is read on the transfer executor, off the main thread, and then handed to
        // mHandler, so the title bar is changed only in handleMessage.
        TransferUtil.mExecutor.execute(() -> {
            int count = TransferUtil.getTransferCount();
            mHandler.obtainMessage(CODE_TRANSFER_COUNT, count).sendToTarget();
        });
    }

    private void initBottomMenuBar() {
        mBottomMenu = findViewById(R.id.bottom_menu);
        mAnchorBottomMenu = findViewById(R.id.anchor_bottom_menu);
        mBottomMenu.setOnClickListener(new BottomMenu.OnClickListener() {
            @Override
            public void onClick(BottomMenuItem item) {
                // Dispatches on the menu item type. Each action reads its selection from
                // mFileListAdapter at click time.
                switch (item.type) {
                    case SHARE:
                        showShareConfirmDialog();
                        break;
                    case DOWNLOAD:
                        doDownload();
                        break;
                    case RENAME:
                        if (mFileListAdapter == null) {
                            return;
                        }
                        // Rename acts only when exactly one entry is selected; with several
                        // selected the click does nothing.
                        if (mFileListAdapter.getSelectCount() == 1) {
                            prepareReName();
                        }
                        break;
                    case MOVE:
                        // The move screen receives the current catalog and both id lists. Its
                        // result is handled in onActivityResult by result code, not by the request
                        // code 1001.
                        Intent intent = new Intent(getApplication(), CloudSdkMoveFileActivity.class);
                        intent.putExtra("currentCatalogId", mFilePathLayout.getCurrentCategoryId());
                        intent.putExtra("catalogIds", mFileListAdapter.getCatalogSelectIds());
                        intent.putExtra("contentIds", mFileListAdapter.getContentSelectIds());
                        // Total number of moved entries, e.g. 2 files and 1 folder give 3.
                        intent.putExtra("moveFileCount", mFileListAdapter.getContentSelectIds().size() + mFileListAdapter.getCatalogSelectIds().size());
                        startActivityForResult(intent, 1001);
                        break;
                    case DELETE:
                        // The dialog title depends on the menu type, which reflects what kind of
                        // entries are selected.
                        showDeleteDialog(mBottomMenu.getMenuType());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showShareConfirmDialog() {
        // The local limit check happens before any dialog or request, so an oversized selection
        // never reaches the server.
        if (mFileListAdapter.getSelectCount() > SHARE_LENGTH_MAXIMUM) {
            showToast(getString(R.string.get_out_link_fail_length_maximum_50));
            return;
        }
        // Only the right button has a listener; it starts requestOutLink. The left button passes
        // null.
        CloudSdkDialogUtil.createCustomDialog(getContext(), "加密连接", "仅限拥有提取码者查看，更加隐私安全", "取消", null, "复制链接", new CloudSdkBaseDialog.OnRightClickListener() {
            @Override
            public void onRightClick(View v) {
                requestOutLink();
            }
        }).show();
    }

    private void doDownload() {
        // With no active network the download is refused with a toast, and the selection is kept
        // so the user can retry.
        if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
            Toast.makeText(getContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // On a mobile network, and only while the download tip setting is on, a confirm dialog
        // asks first. Its allow button starts the download and its other button does nothing. In
        // every other case the download starts at once.
        if (NetworkUtil.isMobileNetType(this) && CloudSdkDialogUtil.isShowDownloadTips()) {
            CloudSdkDialogUtil.createDownloadDialog(this, "您当前正在使用移动网络，是否继续下载？", "", "取消", null, "允许下载", view -> startDownload(), view -> {
            }).show();
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        //下载
        ArrayList<CloudSdkFileInfoModel> selectItems = mFileListAdapter.getSelectItem();
        ArrayList<String> catalogIds = mFileListAdapter.getCatalogSelectIds();
        ArrayList<String> contentIds = mFileListAdapter.getContentSelectIds();
        DownloadEvent.getInstance().startMcsListDownload(getSelectMcsContentList(selectItems));
        Toast.makeText(this, "已添加至下载列表,下载路径为" + Constant.MCS_DOWNLOAD_PATH, Toast.LENGTH_SHORT).show();
        // Leaves select mode once the files are queued.
        mFileListAdapter.cancel(true);
    }

    /**
     * Keeps the models that have content info, in selection order. An empty input gives an empty
     * list.
     */
    private List<McsContentInfo> getSelectMcsContentList(ArrayList<CloudSdkFileInfoModel> cloudSdkFileInfoModels) {
        List<McsContentInfo> list = new ArrayList<>();
        for (CloudSdkFileInfoModel model : cloudSdkFileInfoModels) {
            McsContentInfo mcs = model.getContentInfo();
            if (mcs != null) {
                list.add(mcs);
            }
        }
        return list;
    }

    @Override
    protected void initFileListRecyclerView() {
        super.initFileListRecyclerView();
        // Keeps the bottom menu, the selected title bar and pull refresh in step with the
        // adapter's selection state.
        mFileListAdapter.setOnStateChangeListener(new CloudSdkCommMultipleChoiceFileListAdapter.StateChangeListener() {
            @Override
            public void onSelectMode() {
                // Pull down and pull up are both disabled while selecting, so the list cannot
                // reload under the current selection.
                mBottomMenu.setVisibility(View.VISIBLE);
                mAnchorBottomMenu.setVisibility(View.VISIBLE);
                mSelectedTitleBar.setVisibility(View.VISIBLE);
                mPullRefreshLayout.setPullDownEnable(false);
                mPullRefreshLayout.setPullUpEnable(false);
            }

            @Override
            public void onSelectUncheckAllMode() {
                if (mBottomMenu != null) {
                    mBottomMenu.setVisibility(View.GONE);
                    mAnchorBottomMenu.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSelect(int position, int selectCount) {
                if (mSelectedTitleBar != null) {
                    mSelectedTitleBar.setTitleHaveBeenSelected(selectCount);
                    mSelectedTitleBar.refreshShowText(selectCount, mFileListAdapter.getTotal());
                }
            }

            @Override
            public void onUnSelect(int position, int selectCount) {
                if (mSelectedTitleBar != null) {
                    mSelectedTitleBar.setTitleHaveBeenSelected(selectCount);
                    mSelectedTitleBar.refreshShowText(selectCount, mFileListAdapter.getTotal());
                }
            }

            @Override
            public void onDelete(ArrayList<Integer> ids) {

            }

            @Override
            public void onDone(ArrayList<Integer> ids) {

            }

            @Override
            public void onCancel() {
                if (mBottomMenu != null) {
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
                if (isCancelRefreshNow) {
                    mHandler.obtainMessage(CODE_PULL_REFRESH).sendToTarget();
                    isCancelRefreshNow = false;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_base_file_list;
    }

    @Override
    protected void initFileListAdapter() {
        // Needs mBottomMenu to be non-null, which initBottomMenuBar ensures by running before the
        // base initView.
        mFileListAdapter = new CloudSdkFileListAdapter(this, mBottomMenu);
    }

    @Override
    protected CloudSdkFileListAdapter getFileListAdapter() {
        return mFileListAdapter;
    }

    @Override
    public CloudSdkFileInfoModel getAdapterItem(int position) {
        // The cast assumes every adapter item is a CloudSdkFileInfoModel.
        return (CloudSdkFileInfoModel) mFileListAdapter.getItem(position);
    }

    @Override
    protected void onItemCatalogClick(View view, int position, McsCatalogInfo catalog) {
        super.onItemCatalogClick(view, position, catalog);
    }

    @Override
    protected void onItemFileClick(View view, int position, McsContentInfo content) {
        super.onItemFileClick(view, position, content);
    }


    private void gotoTransManager() {
        startActivity(new Intent(this, TransManagerActivity.class));
    }

    /**
     * The popup view and window are created once and reused. Each show dims the activity window to
     * alpha 0.5, and the dismiss listener restores alpha 1. Any exception while showing is caught
     * and printed.
     */
    private void initUploadWindow() {
        if (mUploadWindow == null) {
            // Inflated without a parent, since the view lives in the popup and not in the activity
            // layout.
            mUploadWindowView = LayoutInflater.from(this).inflate(R.layout.layout_upload_windows, null);
            mUploadWindowView.findViewById(R.id.viewSpace).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.ll_upload_picture).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.ll_upload_video).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.ll_upload_file).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.ll_upload_music).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.ll_upload_newfile).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.iv_cancle).setOnClickListener(mWindowClickListener);
            mUploadWindow = new CloudSdkUploadWindow(this, mUploadWindowView);
        }
        try {
            mUploadWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams windowParams = getWindow().getAttributes();
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            });

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);
            // Shown at the bottom, anchored on the popup's own content view.
            mUploadWindow.showAtLocation(mUploadWindowView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUploadWindEvent(CloseUploadWindowEvent event) {
        dismiss();
    }

    /**
     * Handles clicks on the popup's entries by view id. The four picker entries go through
     * gotoNextPage, which checks storage permission first, and each entry records its own way id
     * from 1 to 5.
     */
    private NoDoubleClickListener mWindowClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.viewSpace) {
                // mUploadWindow is set here, because this listener is attached only to views
                // inside that window.
                mUploadWindow.dismiss();
            } else if (id == R.id.ll_upload_picture) {
                gotoNextPage(CloudSdkUploadLocPictureActivity.class);
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.pcloud.click.upload.ways", "id:1");
            } else if (id == R.id.ll_upload_video) {
                gotoNextPage(CloudSdkUploadLocVideoActivity.class);
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.pcloud.click.upload.ways", "id:2");
            } else if (id == R.id.ll_upload_file) {
                gotoNextPage(CloudSdkUploadLocFileActivity.class);
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.pcloud.click.upload.ways", "id:3");
            } else if (id == R.id.ll_upload_music) {
                gotoNextPage(CloudSdkUploadLocMusicActivity.class);
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.pcloud.click.upload.ways", "id:4");
            } else if (id == R.id.ll_upload_newfile) {
                showCreateNewFolderDialog();
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.pcloud.click.upload.ways", "id:5");
            } else if (id == R.id.iv_cancle) {
                dismiss();
            }
        }
    };

    private void showCreateNewFolderDialog() {
        // Closes the popup before the input dialog opens. The sensitive-word branch of
        // createCatalogExt calls this method again to reopen the dialog.
        dismiss();

        new CloudSdkFileInputDialog(this).setMessageSingleLineMiddle().setTitle("新建文件夹")
                .setMessage(getFormatPathText()).setEditTextLimitLenght(true).setEditTextLimitLenght(40)
                .setOnClickBottomListener(new CloudSdkFileInputDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String inputText) {
                        // Local checks come first: an empty name or one that StringUtil flags only
                        // shows a toast, so no request is sent for it.
                        if (TextUtils.isEmpty(inputText)) {
                            Toast.makeText(getContext(), "请输入新文件夹的名称", Toast.LENGTH_SHORT).show();
                        } else if (StringUtil.isErrorCodeStr(inputText)) {
                            Toast.makeText(getContext(), "输入内容包括非法字符，请重新输入！", Toast.LENGTH_SHORT).show();
                        } else {
                            createCatalogExt(mFilePathLayout.getCurrentCategoryId(), inputText);
                        }
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
    }

    /**
     * Location line for the new-folder dialog. A missing level or empty name gives the personal
     * cloud label, the top level gives the root label, and any other level shows its catalog name,
     * e.g. "所在位置：Docs".
     */
    public String getFormatPathText() {
        McsCatalogInfo currentLevel = mFilePathLayout.getCurrentLevel();
        if (currentLevel == null || TextUtils.isEmpty(currentLevel.catalogName)) {
            return "所在位置：个人云";
        } else {
            if (mFilePathLayout.isTopLevel()) {
                return "所在位置：网盘根目录";
            } else {
                return "所在位置：" + currentLevel.catalogName;
            }
        }
    }

    /**
     * Returns true only when both read and write storage are granted. Otherwise it shows a dialog
     * that cannot be dismissed by back or an outside touch, and returns false, so the caller
     * stops; after granting, the user has to tap the entry again.
     */
    private boolean checkPermission() {
        int readPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        mPermissionDialog = new CloudSdkBaseDialog.Builder(getContext())
                .setTitle("权限申请")
                .setMessage("上传文件需要获取您的手机存储权限哦～\n您也可到手机系统中手动设置")
                .setRight("我知道了")
                .showLeft(false)
                .canBack(false)
                .setTouchOutside(false)
                .setWidthScale(0.7f)
                .setOnRightClickListener(view -> {
                    // The field is cleared after dismiss so a later denied check builds a new
                    // dialog.
                    mPermissionDialog.dismiss();
                    mPermissionDialog = null;
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_REQUEST_PERMISSION);
                })
                .create();
        mPermissionDialog.show();
        return false;
    }

    /**
     * The destination catalog is passed twice: once as an UploadFileParam, and once as separate
     * id, name and path extras.
     */
    private void gotoNextPage(Class cls) {
        if (!checkPermission()) {
            return;
        }
        Intent intent = new Intent(this, cls);
        UploadFileParam uploadFileParam = new UploadFileParam();
        uploadFileParam.cloudType = Constant.TYPE_CLOUD_PERSONAL;
        uploadFileParam.catalogId = mFilePathLayout.getCurrentCategoryId();
        uploadFileParam.catalogName = mFilePathLayout.getCurrentLevel().catalogName;
        // This raw cast succeeds only if getPathData returns an ArrayList at runtime; any other
        // List type throws ClassCastException.
        uploadFileParam.catalogPathList = (ArrayList) mFilePathLayout.getPathData();
        intent.putExtra("INTENT_PARAM_CLASS", uploadFileParam);
        intent.putExtra("INTENT_CATALOG_ID", mFilePathLayout.getCurrentCategoryId());
        intent.putExtra("INTENT_CATALOG_NAME", mFilePathLayout.getCurrentLevel().catalogName);
        intent.putExtra("INTENT_CATALOG_PATH_LIST", (ArrayList) mFilePathLayout.getPathData());
        startActivity(intent);
    }

    /**
     * Does nothing when the popup was never created or is already hidden. This lets it be called
     * from many paths.
     */
    private void dismiss() {
        if (mUploadWindow != null && mUploadWindow.isShowing()) {
            mUploadWindow.dismiss();
        }
    }

    /**
     * Renames the first selected entry; the menu only calls it with exactly one selected. Content
     * info is tested first, so an entry that has it is treated as a file. Both branches, on
     * success, leave select mode, mark the reload as a refresh and reload the current catalog.
     */
    public void prepareReName() {
        ArrayList<CloudSdkFileInfoModel> selectItems = mFileListAdapter.getSelectItem();
        if (selectItems.size() == 0) {
            return;
        }
        CloudSdkFileInfoModel model = selectItems.get(0);
        McsContentInfo contentInfo = model.getContentInfo();
        McsCatalogInfo catalogInfo = model.getCatalogInfo();
        if (contentInfo != null) {
            // The dialog edits the name without its suffix, and getSuffixName re-attaches
            // contentSuffix before sending, so the file type cannot be changed by editing.
            showInputDialog(CloudSdkFileModuleUtil.getNoSuffixName(contentInfo.contentName, contentInfo.contentSuffix), new OnSuccessValueListener() {
                @Override
                public void onSuccess(String newContentName) {
                    String newFullContentName = CloudSdkFileModuleUtil.getSuffixName(newContentName, contentInfo.contentSuffix);
                    updateContentInfo(contentInfo.contentID, newFullContentName, new OnSuccessListener() {
                        @Override
                        public void onSuccess() {
                            if (mFileListAdapter != null) {
                                mFileListAdapter.cancel(true);
                                isUpDownRefresh = true;
                                requestDiskList(mFilePathLayout.getCurrentCategoryId());
                            }
                        }
                    });
                }
            });
        } else if (model.getCatalogInfo() != null) {
            // Folder names are sent exactly as typed, with no suffix handling.
            showInputDialog(catalogInfo.catalogName, new OnSuccessValueListener() {
                @Override
                public void onSuccess(String newContentName) {
                    updateCatalogInfo(catalogInfo.catalogID, newContentName, new OnSuccessListener() {
                        @Override
                        public void onSuccess() {
                            if (mFileListAdapter != null) {
                                mFileListAdapter.cancel(true);
                                isUpDownRefresh = true;
                                requestDiskList(mFilePathLayout.getCurrentCategoryId());
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Shows the rename dialog prefilled with showText and passes any confirmed text straight to
     * the listener, without the empty or character checks used for new folders. Server-side
     * rejections are reported by the update methods.
     */
    public void showInputDialog(String showText, OnSuccessValueListener onSuccessValueListener) {
        new CloudSdkFileInputDialog(this).setTitle("重命名").setEditText(showText).setEditTextLimitLenght(true).setEditTextLimitLenght(40)
                .setOnClickBottomListener(new CloudSdkFileInputDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String inputText) {
                        onSuccessValueListener.onSuccess(inputText);
                    }

                    @Override
                    public void onNegtiveClick() {

                    }

                }).show();
    }

    void showDeleteDialog(final BottomMenu.MenuType menuType) {
        // Default title. Any menu type that involves a folder switches to the warning about the
        // folder's contents; other types keep this default.
        String title = getString(R.string.confirm_delete_files);
        switch (menuType) {
            case SINGLE_CATALOG:
            case MULTIPLE_CATALOG:
            case CATALOG_AND_CONTENT:
                title = getString(R.string.confirm_delete_all_files_in_folder);
                break;

            case SINGLE_CONTENT:
            case MULTIPLE_CONTENT:
                title = getString(R.string.confirm_delete_files);
                break;
        }
        // Recycle retention days come from preferences, with "7" when unset, and are formatted
        // into the message string.
        String days = SharePreferencesUtil.getString("McsRecycleKeepDays", "7");
        String tips = String.format(getResources().getString(R.string.can_retrieved_in_7_days), days);
        new CloudSdkConfirmDialog(this, CloudSdkConfirmDialog.Style.STYLE_GRAY)
                .setTitle(title)
                .setMessage(tips)
                .setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Closes the upload popup if it is open, then sends both id lists. On
                        // success the adapter's delete(true) runs before the reload.
                        dismiss();
                        ArrayList<String> caTalogSelects = mFileListAdapter.getCatalogSelectIds();
                        ArrayList<String> contentSelects = mFileListAdapter.getContentSelectIds();
                        deleteCatatlogContent(contentSelects, caTalogSelects, new OnSuccessListener() {
                            @Override
                            public void onSuccess() {
                                if (mFileListAdapter != null) {
                                    mFileListAdapter.delete(true);
                                }
                                isUpDownRefresh = true;
                                requestDiskList(mFilePathLayout.getCurrentCategoryId());
                            }
                        });
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                })
                .show();
    }

    /**
     * Requests share links for the selected folders and files. The progress is hidden and select
     * mode is left on every path, whether the call fails or returns.
     */
    private void requestOutLink() {
        showProgress();
        UserInfo mUserInfo = CloudSdkAccountManager.getUserInfo();
        GetOutLinkReq getOutLinkReq = new GetOutLinkReq();
        getOutLinkReq.account = mUserInfo.getAccount();
        ArrayList<String> caTalogSelects = mFileListAdapter.getCatalogSelectIds();
        ArrayList<String> contentSelects = mFileListAdapter.getContentSelectIds();
        getOutLinkReq.caIDLst = caTalogSelects;
        getOutLinkReq.coIDLst = contentSelects;
        String requestXML = getOutLinkReq.getBody();
        Map<String, String> mHeaderMapHasID = NetworkUtil.constructXMLHeaderWithID(mUserInfo.getAccount(), mUserInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://api.mcloud.example:443//richlifeApp/devapp/IOutLink",
                requestXML, mHeaderMapHasID, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast(getString(R.string.sharing_failed_please_try_again_later));
                        hideProgress();
                        runOnUiThread(() -> mFileListAdapter.cancel(true));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // rsp is null-checked in every branch, so a body that does not map to
                        // GetOutLinkRsp ends in the generic failure toast.
                        GetOutLinkRsp rsp = XmlUtil.xml2Object(response.body().string(), GetOutLinkRsp.class);
                        if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                            if (rsp.getOutLinkRes != null && rsp.getOutLinkRes.getOutLinkResSet != null && rsp.getOutLinkRes.getOutLinkResSet.size() > 0) {
                                // Only the first result is used, even when several entries were
                                // selected; its URL and password fill the tip text.
                                getOutLinkResOne one = rsp.getOutLinkRes.getOutLinkResSet.get(0);
                                String linkID = one.linkID;
                                String objID = one.objID;
                                String linkUrl = one.linkUrl;
                                String linkUrlMin = one.linkUrlMin;
                                String passwd = one.passwd;
                                String url = String.format(getString(R.string.file_out_link_tip), linkUrl, passwd);
                                // The clipboard copy and its toast run on the UI thread, because
                                // this callback runs on the network thread.
                                runOnUiThread(() -> {
                                    SystemUtil.copyToClipboard(url);
                                    showToast(getString(R.string.link_copied_to_clipboard));
                                });
                            } else {
                                showToast(getString(R.string.sharing_failed_please_try_again_later));
                            }
                        } else if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_LENGTH_MAXIMUM_50) {
                            showToast(getString(R.string.get_out_link_fail_length_maximum_50));
                        } else if (rsp != null && rsp.resultCode == 9470) {
                            showToast(getString(R.string.get_out_link_fail_format_does_not_support));
                        } else {
                            showToast(getString(R.string.sharing_failed_please_try_again_later));
                        }
                        runOnUiThread(() -> mFileListAdapter.cancel(true));
                        hideProgress();

                    }
                });
    }

    /**
     * Creates a folder under parentcatalogID. On success it drops the parent's cached list and
     * then, on the UI thread, moves into the new folder by pushing it as a level, setting the
     * title and loading it.
     */
    public void createCatalogExt(String parentcatalogID, String newcatalogName) {
        UserInfo mUserInfo = CloudSdkAccountManager.getUserInfo();
        McsCreateCatalogExtReq catalogExtReq = new McsCreateCatalogExtReq();
        catalogExtReq.parentcatalogID = parentcatalogID;
        catalogExtReq.newcatalogName = newcatalogName;
        catalogExtReq.ownerMSISDN = mUserInfo.getAccount();
        McsCreateCatalogExt createCatalogExt = new McsCreateCatalogExt();
        createCatalogExt.createCatalogExtReq = catalogExtReq;
        String requestXML = XmlUtil.Object2XmlString(createCatalogExt);
        Map<String, String> mHeaderMapHasID = NetworkUtil.constructXMLHeaderWithID(mUserInfo.getAccount(), mUserInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://api.mcloud.example:443/richlifeApp/devapp/ICatalog",
                requestXML, mHeaderMapHasID, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast(getString(R.string.Create_failed_please_try_again_later));
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        McsCreateCatalogExtRsp rsp = XmlUtil.xml2Object(response.body().string(), McsCreateCatalogExtRsp.class);
                        if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                            // Dropped before navigating, so returning to the parent reloads a list
                            // that includes the new folder.
                            removeCacheData(mFilePathLayout.getCurrentCategoryId());
                            runOnUiThread(() -> {
                                McsCatalogInfo catalogInfo = rsp.catalogInfo;
                                mFilePathLayout.addLevel(catalogInfo);
                                mTitleBar.setTitle(catalogInfo.catalogName);
                                requestDiskList(catalogInfo.catalogID);
                                showToast(getString(R.string.create_success));
                                dismiss();
                            });
                        } else if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_CATALOG_LEVEL_MAX) {
                            showToast(getString(R.string.catalog_level_max_tip));
                        } else if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SENSITIVE_WORDS) {
                            showToast(getString(R.string.cloud_sensitive_word_error_re_enter));
                            // For the sensitive-word code the new-folder dialog is reopened on the
                            // UI thread, so the user can enter another name.
                            runOnUiThread(() -> showCreateNewFolderDialog());
                        } else {
                            showToast(getString(R.string.Create_failed_please_try_again_later));
                        }
                    }
                });
    }

    /**
     * Deletes the given files and folders in one request. A null list is left out of the request,
     * and each included list sends its size as length, e.g. 3 ids give length 3. The success
     * callback runs on the UI thread, and the progress is hidden on every path.
     */
    void deleteCatatlogContent(List<String> lstContentID, List<String> lstCatalogID, OnSuccessListener onSuccessListener) {
        UserInfo mUserInfo = CloudSdkAccountManager.getUserInfo();
        McsMgtVirDirInfo mgtVirDirInfo = new McsMgtVirDirInfo();
        McsMgtVirDirInfoReq mgtVirDirInfoReq = new McsMgtVirDirInfoReq();
        if (lstContentID != null) {
            McsContentIDList mContentList = new McsContentIDList();
            mContentList.contentIDList = lstContentID;
            mContentList.length = lstContentID.size();
            mgtVirDirInfoReq.contentIDList = mContentList;
        }

        if (lstCatalogID != null) {
            McsCatalogIDList mCatalogIDList = new McsCatalogIDList();
            mCatalogIDList.catalogIDList = lstCatalogID;
            mCatalogIDList.length = lstCatalogID.size();
            mgtVirDirInfoReq.catalogIDList = mCatalogIDList;
        }
        mgtVirDirInfoReq.opr = 2;
        mgtVirDirInfoReq.virCatalogID = "00019700101000000054";

        mgtVirDirInfoReq.account = mUserInfo.getAccount();
        mgtVirDirInfo.mgtVirDirInfoReq = mgtVirDirInfoReq;
        String requestXML = XmlUtil.Object2XmlString(mgtVirDirInfo);
        Map<String, String> mHeaderMapHasID = NetworkUtil.constructXMLHeaderWithID(mUserInfo.getAccount(), mUserInfo.getToken());
        // Gray progress is shown just before sending, after the XML is built.
        showGrayProgress();
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://api.mcloud.example:443/richlifeApp/devapp/ICatalog",
                requestXML, mHeaderMapHasID, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast(getString(R.string.delete_failed));
                        e.printStackTrace();
                        hideProgress();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        McsMgtVirDirInfoRsp rsp = XmlUtil.xml2Object(response.body().string(), McsMgtVirDirInfoRsp.class);
                        if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                            Logger.i("MainTest", "删除成功");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onSuccessListener.onSuccess();
                                }
                            });
                            showToast(getString(R.string.delete_success));
                        } else {
                            showToast(getString(R.string.delete_failed));
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Renames a file. showMessage starts as the failure text; success sets it to null and the
     * sensitive-word code replaces it, so a null rsp or any other code keeps the failure text. The
     * progress is hidden on every path.
     */
    public void updateContentInfo(String contentID, String contentName, OnSuccessListener onSuccessListener) {
        showProgress();
        UserInfo mUserInfo = CloudSdkAccountManager.getUserInfo();
        McsUpdateContentInfoReq mUpdateContentInfoReq = new McsUpdateContentInfoReq();
        mUpdateContentInfoReq.msisdn = mUserInfo.getAccount();
        mUpdateContentInfoReq.contentID = contentID;
        mUpdateContentInfoReq.contentName = contentName;

        // This request body comes from getBody on the request object, while the folder rename uses
        // XmlUtil.Object2XmlString.
        String requestXML = mUpdateContentInfoReq.getBody();
        Map<String, String> mHeaderMapHasID = NetworkUtil.constructXMLHeaderWithID(mUserInfo.getAccount(), mUserInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://api.mcloud.example:443/richlifeApp/devapp/IContent",
                requestXML, mHeaderMapHasID, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        showToast("重命名失败，请稍后再试");
                        hideProgress();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        McsUpdateContentInfoRsp rsp = XmlUtil.xml2Object(response.body().string(), McsUpdateContentInfoRsp.class);
                        String showMessage = "重命名失败，请稍后再试";
                        if (rsp != null) {
                            if (rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onSuccessListener.onSuccess();
                                    }
                                });
                                Logger.i("MainTest", "文件夹重命名成功");
                                // On success no message text remains, and showToast receives null.
                                showMessage = null;
                            } else if (rsp.resultCode == Constant.XML_RESULT_CODE_SENSITIVE_WORDS) {
                                showMessage = getString(R.string.cloud_sensitive_word_error_re_enter);
                            }
                        }
                        showToast(showMessage);
                        hideProgress();
                    }
                });
    }

    /**
     * Renames a folder with the same message pattern as updateContentInfo, except that success
     * sets a success text for the toast.
     */
    public void updateCatalogInfo(String catalogID, String catalogName, OnSuccessListener onSuccessListener) {
        showProgress();
        UserInfo mUserInfo = CloudSdkAccountManager.getUserInfo();
        McsUpdateCatalogInfoReq mUpdateCatalogInfoReq = new McsUpdateCatalogInfoReq();
        mUpdateCatalogInfoReq.msisdn = mUserInfo.getAccount();
        mUpdateCatalogInfoReq.catalogID = catalogID;
        mUpdateCatalogInfoReq.catalogName = catalogName;

        String requestXML = XmlUtil.Object2XmlString(mUpdateCatalogInfoReq);
        Map<String, String> mHeaderMapHasID = NetworkUtil.constructXMLHeaderWithID(mUserInfo.getAccount(), mUserInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://api.mcloud.example:443/richlifeApp/devapp/ICatalog",
                requestXML, mHeaderMapHasID, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        showToast("重命名失败，请稍后再试");
                        hideProgress();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        McsUpdateCatalogInfoRsp rsp = XmlUtil.xml2Object(response.body().string(), McsUpdateCatalogInfoRsp.class);
                        String showMessage = "重命名失败，请稍后再试";
                        if (rsp != null) {
                            if (rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onSuccessListener.onSuccess();
                                    }
                                });
                                Logger.i("MainTest", "文件夹重命名成功");
                                showMessage = "修改成功";
                            } else if (rsp.resultCode == Constant.XML_RESULT_CODE_SENSITIVE_WORDS) {
                                showMessage = getString(R.string.cloud_sensitive_word_error_re_enter);
                            }
                        }
                        showToast(showMessage);
                        hideProgress();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CloudSdkMoveFileActivity.RESULT_MOVE && mFilePathLayout != null && mFileListAdapter != null) {
            requestDiskList(mFilePathLayout.getCurrentLevel().catalogID);
            mFileListAdapter.cancel(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNotifyEvent(UpdateNotifyEvent event) {
        int msgType = event.msgType;
        String eventTag = event.eventTag;
        if (msgType == UpdateNotifyEvent.UpLoadType && EventTag.ON_UPLOAD_FINISH.equals(eventTag)) {
            if (mFileListAdapter.getShowState() == CloudSdkCommMultipleChoiceFileListAdapter.ViewState.DEFAULT) {
                mHandler.obtainMessage(CODE_PULL_REFRESH).sendToTarget();
            } else {
                isCancelRefreshNow = true;
            }
        }
        initTitleTransferCount();
    }
}
