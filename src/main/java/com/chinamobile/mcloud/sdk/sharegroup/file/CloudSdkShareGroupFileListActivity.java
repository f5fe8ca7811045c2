/*
 * Shows and manages the files of one share group as a pageable, multi-select list, starting at the
 * group's root catalog and descending into sub-catalogs through the inherited path layout. Every
 * server call builds a JSON request carrying the signed-in account and the group id, posts it with
 * auth headers, and returns on a callback thread, so list, title and path changes are handed back
 * through runOnUiThread or mHandler messages. The list comes from requestDiskList, which pages in
 * blocks of 20 and caches each catalog's items. Create, delete, rename and move all end by
 * dropping cached pages and reloading the current catalog. Group-level failures from any request
 * become confirm dialogs that close the screen, and EventBus events plus a broadcast receiver
 * trigger refreshes or closing from other screens.
 */
package com.chinamobile.mcloud.sdk.sharegroup.file;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsPageParameter;
import com.chinamobile.mcloud.sdk.base.data.McsSGCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsSGContentInfo;
import com.chinamobile.mcloud.sdk.base.data.ZoomActivityData;
import com.chinamobile.mcloud.sdk.base.data.createGroupCatalog.McsCreateGroupCatalogReq;
import com.chinamobile.mcloud.sdk.base.data.createGroupCatalog.McsCreateGroupCatalogRsp;
import com.chinamobile.mcloud.sdk.base.data.deleteGroupCatalogContent.McsDeleteGroupCatalogContentReq;
import com.chinamobile.mcloud.sdk.base.data.deleteGroupCatalogContent.McsDeleteGroupCatalogContentRsp;
import com.chinamobile.mcloud.sdk.base.data.modifyGroupCatalog.McsModifyGroupCatalogReq;
import com.chinamobile.mcloud.sdk.base.data.modifyGroupContent.McsModifyGroupContentReq;
import com.chinamobile.mcloud.sdk.base.data.modifyGroupContent.McsModifyGroupContentRsp;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.base.data.queryGroupContentList.McsQueryGroupContentListReq;
import com.chinamobile.mcloud.sdk.base.data.queryGroupContentList.McsQueryGroupContentListRsp;
import com.chinamobile.mcloud.sdk.base.data.querygroupmembers.McsQueryGroupMembersReq;
import com.chinamobile.mcloud.sdk.base.data.querygroupmembers.McsQueryGroupMembersRsp;
import com.chinamobile.mcloud.sdk.base.data.updateGroupLatestReadStatus.McsUpdateGroupLatestReadStatusReq;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.data.ImageContentList;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.event.CloseUploadWindowEvent;
import com.chinamobile.mcloud.sdk.common.event.ImportUploadEvent;
import com.chinamobile.mcloud.sdk.common.event.ShareGroupFinishEvent;
import com.chinamobile.mcloud.sdk.common.event.UpdateGroupNickNameEvent;
import com.chinamobile.mcloud.sdk.common.event.UpdateShareGroupEvent;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommFileMultipleChoiceActivity;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommMultipleChoiceFileListAdapter;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileModuleUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkConfirmDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFileInputDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkSelectedTitleBar;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkUploadWindow;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenu;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenuItem;
import com.chinamobile.mcloud.sdk.sharegroup.R;
import com.chinamobile.mcloud.sdk.sharegroup.move.CloudSdkSGMoveFileActivity;
import com.chinamobile.mcloud.sdk.sharegroup.setting.CloudSdkShareGroupSettingActivity;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.UpdateNotifyEvent;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocFileActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocMusicActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocPictureActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudSdkShareGroupFileListActivity extends CloudSdkCommFileMultipleChoiceActivity {

    /**
     * Bottom action bar for the current selection and the spacer view shown and hidden with it;
     * both are looked up in initBottomMenuBar and toggled together by the adapter's state
     * listener.
     */
    private BottomMenu mBottomMenu;
    private View mAnchorBottomMenu;

    /**
     * What values for mHandler, handled in handleMessage; 5 is not among them and is used as the
     * permission request code instead.
     */
    private static final int CODE_PULL_REFRESH = 1;
    private static final int MSG_GROUP_DISBAND = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_GROUP_NOT_IN = 4;
    private static final int MSG_CATALOG_NOT_EXISTS = 6;
    private final int CODE_REQUEST_PERMISSION = 5;

    private CloudSdkBaseDialog mCreateFileDialog;
    /**
     * Kept in a field so its own right-button callback can dismiss it and clear the reference
     * before the system permission prompt appears.
     */
    private CloudSdkBaseDialog mPermissionDialog;

    /**
     * Group id from the launching intent; it is the root catalog id of the path layout and is sent
     * as groupID in every request.
     */
    private String mGroupId;
    private String mGroupName;
    private String mOptNickName;
    private String mHeadUrl;
    /**
     * Member count from the last successful requestGroupMembers call; stays 0 until then, and
     * processPreviousCatalog only puts the count in the title when it is above 0.
     */
    private int mGroupMembers;
    /**
     * Set when an upload finishes while the list is in selection mode; onCancel consumes it and
     * posts the refresh then, so the list is not reloaded under an active selection.
     */
    private boolean isCancelRefreshNow;

    private CloudSdkSelectedTitleBar mSelectedTitleBar;

    private CloudSdkShareGroupFileListAdapter mFileListAdapter;
    private ShareGroupFileListReceiver mFileListReceiver;

    /**
     * Upload chooser popup and its content view, created lazily on the first tap of the upload
     * icon and reused after that.
     */
    private CloudSdkUploadWindow mUploadWindow;
    private View mUploadWindowView;

    /**
     * Launches this screen; the four extra keys must match the ones onCreate reads back, and any
     * null value leaves the matching field null.
     */
    public static void startActivity(Context context, String groupId, String groupName, String optNickName, String headUrl) {
        Intent intent = new Intent(context, CloudSdkShareGroupFileListActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("optNickName", optNickName);
        intent.putExtra("headUrl", headUrl);
        context.startActivity(intent);
    }

    @Override
    protected void handleMessage(Message msg) {
        // The parent class handles its own message ids first, so the ids here must stay distinct
        // from those the parent uses, such as MSG_REFRESH_EMPTY.
        super.handleMessage(msg);
        switch (msg.what) {
            // Reload from page one. isUpDownRefresh set to true stops requestDiskList from
            // switching the status layout to LOADING, and pull-up is enabled again because a fresh
            // first page may have more pages after it.
            case CODE_PULL_REFRESH:
                clearPreviousPageCache();
                isUpDownRefresh = true;
                mPullRefreshLayout.setPullUpEnable(true);
                requestDiskList(mFilePathLayout.getCurrentCategoryId(), true, null);
                break;
            // Single-button dialog; its only action closes the screen, so nothing more is done
            // after a disbanded group is reported.
            case MSG_GROUP_DISBAND:
                new CloudSdkConfirmDialog(this)
                        .setTitle(getString(R.string.comm_sdk_tips)).setMessage(getString(R.string.share_group_disband))
                        .setSingle(true).setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
                break;
            // Only hides the progress indicator; no error text is shown for this message.
            case MSG_ERROR:
                hideProgress();
                break;
            case MSG_GROUP_NOT_IN:
                new CloudSdkConfirmDialog(this)
                        .setTitle(getString(R.string.comm_sdk_tips)).setMessage(getString(R.string.share_group_not_exists))
                        .setSingle(true).setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
                break;
            case MSG_CATALOG_NOT_EXISTS:
                new CloudSdkConfirmDialog(this)
                        .setTitle(getString(R.string.comm_sdk_tips)).setMessage(getString(R.string.cloud_catalog_not_exists))
                        .setSingle(true).setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // At the root there is no parent to fall back to, so the screen closes.
                        // Deeper down, the cached pages of the missing catalog and of its parent
                        // are dropped and the path steps back one level, so the parent is fetched
                        // again and not served from a cache that still lists the missing catalog.
                        if (mFilePathLayout.isTopLevel()) {
                            finish();
                        } else {
                            removeCacheData(mFilePathLayout.getCurrentCategoryId());
                            removeCacheData(mFilePathLayout.getPreviousCatalogId());
                            processPreviousCatalog();
                        }
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the group name and id are already set when
        // the inherited setup builds the views, including the title set in initView.
        Intent intent = getIntent();
        if (null != intent) {
            mGroupId = intent.getStringExtra("groupId");
            mGroupName = intent.getStringExtra("groupName");
            mOptNickName = intent.getStringExtra("optNickName");
            mHeadUrl = intent.getStringExtra("headUrl");
        }
        super.onCreate(savedInstanceState);

        // Makes the group id the root of the breadcrumb path and names it after the group.
        mFilePathLayout.setRootCatalogId(mGroupId);
        mFilePathLayout.setRootCatalogName(mGroupName);

        // Fire-and-forget call marking the group as read; its result is only logged.
        updateGroupLatestReadStatus();

        // Listens for the delete-share-group broadcast and the transfer action; only the first one
        // has an effect in onReceive. It is unregistered in onDestroy.
        mFileListReceiver = new ShareGroupFileListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.chinamobile.mcloud.sdk.sharegroup.setting.DeleteShareGroup");
        intentFilter.addAction(EventTag.TRANSFER_ACTION);
        registerReceiver(mFileListReceiver, intentFilter);

        // Initial load of whatever catalog the path layout reports as current, which is the root
        // just set.
        requestDiskList(mFilePathLayout.getCurrentCategoryId());
    }

    @Override
    protected void initView() {
        // The bottom menu is looked up first because initFileListAdapter passes mBottomMenu to the
        // adapter; if the adapter were built before this call, it would get null.
        initBottomMenuBar();

        super.initView();
        mMultiStatusLayout.setEmptyText(getString(R.string.no_content_share_group));

        mSelectedTitleBar = (CloudSdkSelectedTitleBar) findViewById(R.id.selected_titleBar);
        mSelectedTitleBar.setUnSelectedText(getString(R.string.comm_sdk_all_unselected));

        initTranslucenceProgress();

        mTitleBar.setTitle(mGroupName);
        // The first right icon opens the upload chooser and records an analytics event.
        mTitleBar.setRightFirstIconClickListener(v -> {
            initUploadWindow();
            CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.share.center.click.upload");
        });

        // The settings screen gets the group fields as they are now, so name, head URL and
        // nickname updates received through EventBus are passed on.
        mTitleBar.setRightSecondIconClickListener(v -> {
            Intent intent = new Intent(this, CloudSdkShareGroupSettingActivity.class);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("groupName", mGroupName);
            intent.putExtra("optNickName", mOptNickName);
            intent.putExtra("headUrl", mHeadUrl);
            startActivity(intent);
        });


        // The selection bar's left text leaves selection mode; the adapter then calls the
        // listener's onCancel, which restores the normal UI.
        mSelectedTitleBar.setLeftTextClickListener(view -> {
            mFileListAdapter.cancel(true);
        });
        mSelectedTitleBar.setSelectAllClickListener(new CloudSdkSelectedTitleBar.OnSelectAllClickListener() {
            @Override
            public void onSelectAllClick(View v) {
                mFileListAdapter.selectAll();
            }

            @Override
            public void onUnSelectAllClick(View v) {
                mFileListAdapter.selectNothing();
            }
        });

        // The adapter drives the selection UI through this listener: entering selection shows the
        // bottom menu and selection bar and locks navigation, and onCancel undoes all of that.
        mFileListAdapter.setOnStateChangeListener(new CloudSdkCommMultipleChoiceFileListAdapter.StateChangeListener() {
            @Override
            public void onSelectMode() {
                // Pull-to-refresh, load-more and breadcrumb navigation are all disabled while
                // items are selected, so the list and its positions cannot change under the
                // selection.
                if (mBottomMenu != null) {
                    mBottomMenu.setVisibility(View.VISIBLE);
                    mAnchorBottomMenu.setVisibility(View.VISIBLE);
                }
                if (mSelectedTitleBar != null) {
                    mSelectedTitleBar.setVisibility(View.VISIBLE);
                }

                //冻结手势
                mPullRefreshLayout.setPullDownEnable(false);
                mPullRefreshLayout.setPullUpEnable(false);
                mFilePathLayout.setLevelEnable(false);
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
            public void onDelete(ArrayList<Integer> positionList) {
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

                //解冻手势
                mPullRefreshLayout.setPullDownEnable(true);
                mPullRefreshLayout.setPullUpEnable(true);
                mFilePathLayout.setLevelEnable(true);

                // Runs the refresh deferred by onUpdateNotifyEvent, then clears the flag so it
                // fires once.
                if (isCancelRefreshNow) {
                    mHandler.obtainMessage(CODE_PULL_REFRESH).sendToTarget();
                    isCancelRefreshNow = false;
                }
            }

            @Override
            public void onDone(ArrayList<Integer> selectedList) {
            }
        });

    }

    @Override
    protected void initFileListAdapter() {
        // The adapter gets the bottom menu so it can update the menu from the selection;
        // mBottomMenu must already be set, see initView.
        mFileListAdapter = new CloudSdkShareGroupFileListAdapter(this, mBottomMenu);
    }

    @Override
    protected CloudSdkCommMultipleChoiceFileListAdapter getFileListAdapter() {
        return mFileListAdapter;
    }

    @Override
    public CloudSdkFileInfoModel getAdapterItem(int position) {
        return (CloudSdkFileInfoModel) getFileListAdapter().getItem(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_share_group_file_list;
    }

    @Override
    protected void onPathChange() {
        super.onPathChange();

        if (mFilePathLayout.isTopLevel()) {
            mTitleBar.setRightSecondLayoutVisibility(View.VISIBLE);
        } else {
            mTitleBar.setRightSecondLayoutVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemCatalogClick(View view, int position, McsCatalogInfo info) {
        super.onItemCatalogClick(view, position, info);
    }

    @Override
    protected void onItemFileClick(View view, int position, McsContentInfo info) {
        super.onItemFileClick(view, position, info);
    }

    @Override
    protected void didSelectImageWithFileNode(McsContentInfo data) {
        ImageContentList imageContentList = getFileListAdapter().getImageContentList(data.contentID);
        McsTypeChangeInfo mcsTypeChangeInfo = new McsTypeChangeInfo();
        mcsTypeChangeInfo.contentItems = imageContentList.imageList;
        ZoomActivityData.position = imageContentList.selectedImageIndex;
        ZoomActivityData.info = mcsTypeChangeInfo;
        ZoomActivityData.showBottom = true;
        ZoomActivityData.zoomType = 2;
        ZoomActivityData.groupID = mGroupId;
        ZoomActivityData.bean = null;
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkZoomActivity");
    }

    @Override
    protected void didSelectDocumentWithFileNode(McsContentInfo contentInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("INTENT_CONTENT_CLASS", contentInfo);
        params.put("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_SHARE_GROUP);
        params.put("INTENT_GROUP_ID", mGroupId);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkDocumentPreviewActivity", params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateShareGroupEvent(UpdateShareGroupEvent event) {
        mGroupName = event.groupName;
        mHeadUrl = event.headUrl;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupNickNameEvent(UpdateGroupNickNameEvent event) {
        mOptNickName = event.groupNickName;
    }

    private void initBottomMenuBar() {
        mBottomMenu = findViewById(R.id.bottom_menu);
        mAnchorBottomMenu = findViewById(R.id.anchor_bottom_menu);

        // Dispatches bottom menu actions on the current selection; each action reads the selection
        // from the adapter when tapped.
        mBottomMenu.setOnClickListener(new BottomMenu.OnClickListener() {
            @Override
            public void onClick(BottomMenuItem item) {
                switch (item.type) {
                    case DELETE:
                        showDeleteDialog();
                        break;
                    // The move screen gets the selected catalog and content ids built with the
                    // path layout and group id; request code 1001 is sent, but onActivityResult
                    // only checks the result code.
                    case MOVE:
                        Intent moveIntent = new Intent(getApplication(), CloudSdkSGMoveFileActivity.class);
                        moveIntent.putExtra("currentCatalogId", mFilePathLayout.getCurrentCategoryId());
                        moveIntent.putExtra("catalogIds", mFileListAdapter.getShareGroupCatalogSelectIds(mFilePathLayout, mGroupId));
                        moveIntent.putExtra("contentIds", mFileListAdapter.getShareGroupContentSelectIds(mFilePathLayout, mGroupId));
                        // Count shown by the move screen; with 2 folders and 3 files selected it
                        // is 5.
                        moveIntent.putExtra("moveFileCount", mFileListAdapter.getContentSelectIds().size() + mFileListAdapter.getCatalogSelectIds().size());
                        moveIntent.putExtra("groupId", mGroupId);
                        startActivityForResult(moveIntent, 1001);
                        break;
                    // Rename works on a single item, so taps with zero or several selected are
                    // ignored.
                    case RENAME:
                        if (mFileListAdapter == null) {
                            return;
                        }
                        if (mFileListAdapter.getSelectCount() == 1) {
                            prepareReName();
                        }
                        break;
                    case DOWNLOAD: {
                        doDownload();
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }


    private void doDownload() {
        // Without an active network a toast is shown and nothing is queued. On mobile data, when
        // the download tip setting is on, startDownload runs only after the user confirms in the
        // dialog; otherwise it runs at once.
        if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
            Toast.makeText(getContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (NetworkUtil.isMobileNetType(this)) {
            if (CloudSdkDialogUtil.isShowDownloadTips()) {
                CloudSdkDialogUtil.createDownloadDialog(this, "您当前正在使用移动网络，是否继续下载？", "",
                        "取消", null, "允许下载", (view) -> {
                            startDownload();
                        }, (view) -> {
                        }).show();
                return;
            }
        }
        startDownload();
    }

    private void startDownload() {
        // Only file entries are queued; folder entries have no content info and are filtered out
        // by getSelectMcsContentList. Selection mode is left after queuing.
        ArrayList<CloudSdkFileInfoModel> arrayList = mFileListAdapter.getSelectItem();
        mFileListAdapter.getCatalogSelectIds();
        mFileListAdapter.getContentSelectIds();
        DownloadEvent.getInstance().startGroupListDownload(getSelectMcsContentList(arrayList), mGroupId);
        Toast.makeText(this, "已添加至下载列表,下载路径为" + Constant.MCS_DOWNLOAD_PATH, Toast.LENGTH_SHORT).show();
        mFileListAdapter.cancel(true);
    }


    /**
     * Keeps the content info of each selected model and skips models without one, such as folders;
     * an empty selection gives an empty list.
     */
    private List<McsContentInfo> getSelectMcsContentList(ArrayList<CloudSdkFileInfoModel> selectItem) {
        List<McsContentInfo> itemList = new ArrayList<McsContentInfo>();
        for (CloudSdkFileInfoModel modle : selectItem) {
            McsContentInfo mcsContentInfo = modle.getContentInfo();
            if (mcsContentInfo != null) {
                itemList.add(mcsContentInfo);
            }
        }
        return itemList;
    }

    private void initUploadWindow() {
        // The popup view and window are built on the first call only; the click listener is shared
        // by every row of the chooser.
        if (null == mUploadWindow) {
            mUploadWindowView = LayoutInflater.from(this).inflate(R.layout.layout_upload_share_group_windows, null);
            mUploadWindowView.findViewById(R.id.viewSpace).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.ll_upload_cloud).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.ll_upload_picture).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.ll_upload_video).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.ll_upload_file).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.ll_upload_music).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.ll_upload_newfile).setOnClickListener(mWindowClickListener);
            mUploadWindowView.findViewById(R.id.iv_cancle).setOnClickListener(mWindowClickListener);

            mUploadWindow = new CloudSdkUploadWindow(this, mUploadWindowView);
        }

        try {
            // The activity window is dimmed to alpha 0.5 while the popup shows, and this listener
            // sets alpha back to 1 whenever it closes, whatever closed it. Any exception while
            // showing is only printed.
            mUploadWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            });

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);

            mUploadWindow.showAtLocation(mUploadWindowView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * NoDoubleClickListener filters quick repeat taps. Each upload row opens its picker via
     * gotoNextPage and logs an analytics event with a distinct id; the blank area and the cancel
     * icon only close the popup.
     */
    private NoDoubleClickListener mWindowClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.viewSpace) {
                mUploadWindow.dismiss();
            } else if (v.getId() == R.id.ll_upload_cloud) {
                gotoNextPage(CloudSdkImportUploadActivity.class);
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.share.center.click.upload.ways", "id:5");
            } else if (v.getId() == R.id.ll_upload_picture) {
                gotoNextPage(CloudSdkUploadLocPictureActivity.class);
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.share.center.click.upload.ways", "id:1");
            } else if (v.getId() == R.id.ll_upload_video) {
                gotoNextPage(CloudSdkUploadLocVideoActivity.class);
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.share.center.click.upload.ways", "id:2");
            } else if (v.getId() == R.id.ll_upload_file) {
                gotoNextPage(CloudSdkUploadLocFileActivity.class);
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.share.center.click.upload.ways", "id:4");
            } else if (v.getId() == R.id.ll_upload_music) {
                gotoNextPage(CloudSdkUploadLocMusicActivity.class);
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.share.center.click.upload.ways", "id:3");
            } else if (v.getId() == R.id.ll_upload_newfile) {
                showCreateNewFolderDialog();
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.share.center.click.upload.ways", "id:6");
            } else if (v.getId() == R.id.iv_cancle) {
                dismiss();
            }
        }
    };


    /**
     * Returns true at once when both storage permissions are granted. Otherwise it shows an
     * explanation dialog and returns false, and the system prompt is only requested after the user
     * taps the dialog's button, so the caller does not go on with this tap.
     */
    private boolean checkPermission() {
        int readPermission = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // The dialog cannot be dismissed by back or by touching outside, so the single button is
        // the only way out and always leads to the permission request.
        mPermissionDialog = new CloudSdkBaseDialog.Builder(getContext()).setTitle("权限申请")
                .setMessage("上传文件需要获取您的手机存储权限哦～\n您也可到手机系统中手动设置")
                .setRight("我知道了").showLeft(false).canBack(false).setTouchOutside(false).setWidthScale(0.7f)
                .setOnRightClickListener(view -> {
                    mPermissionDialog.dismiss();
                    mPermissionDialog = null;
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_REQUEST_PERMISSION);
                }).create();
        mPermissionDialog.show();
        return false;
    }

    private void showCreateNewFolderDialog() {
        // The upload popup closes before the name dialog opens. Input is capped at 40 characters.
        mUploadWindow.dismiss();
        new CloudSdkFileInputDialog(this)
                .setTitle("新建文件夹").setMessage(getFormatPathText()).setMessageSingleLineMiddle()
                .setEditTextLimitLenght(true).setEditTextLimitLenght(40)
                .setOnClickBottomListener(new CloudSdkFileInputDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String value) {
                        // An empty name and a name that StringUtil flags each get a toast and keep
                        // the dialog's input; only a name that passes both checks is sent to
                        // createCatalogExt under the current catalog.
                        if (TextUtils.isEmpty(value)) {
                            Toast.makeText(getContext(), "请输入新文件夹的名称", Toast.LENGTH_SHORT).show();
                        } else if (StringUtil.isErrorCodeStr(value)) {
                            Toast.makeText(getContext(), "输入内容包括非法字符，请重新输入！", Toast.LENGTH_SHORT).show();
                        } else {
                            createCatalogExt(mFilePathLayout.getCurrentCategoryId(), value);
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                }).show();
    }

    /**
     * Location line for the new-folder dialog: the current catalog's name, or the group name when
     * there is no current level or its name is empty.
     */
    public String getFormatPathText() {
        McsCatalogInfo currentCatalogData = mFilePathLayout.getCurrentLevel();
        if (currentCatalogData == null || TextUtils.isEmpty(currentCatalogData.catalogName)) {
            return "所在位置：" + mGroupName;
        }
        return "所在位置：" + currentCatalogData.catalogName;
    }

    private void gotoNextPage(Class cls) {
        // Stops when storage permission is missing; checkPermission has then already shown its
        // dialog.
        if (!checkPermission()) {
            return;
        }

        Intent intent = new Intent(this, cls);
        // The upload target (group, current catalog, full id path, breadcrumb list) is passed
        // twice: once inside UploadFileParam and once as separate extras, so either form can be
        // read by the picker. getCurrentLevel must not be null here.
        UploadFileParam uploadModel = new UploadFileParam();
        uploadModel.cloudType = Constant.TYPE_CLOUD_SHARE_GROUP;
        uploadModel.groupId = mGroupId;
        uploadModel.groupName = mGroupName;
        uploadModel.catalogId = mFilePathLayout.getCurrentCategoryId();
        uploadModel.catalogName = mFilePathLayout.getCurrentLevel().catalogName;
        uploadModel.fullCatalogIdPath = mFilePathLayout.getShareGroupReqPathIdParam(mGroupId);
        uploadModel.catalogPathList = (ArrayList) mFilePathLayout.getPathData();
        intent.putExtra("INTENT_PARAM_CLASS", uploadModel);

        intent.putExtra("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_SHARE_GROUP);
        intent.putExtra("INTENT_GROUP_ID", mGroupId);
        intent.putExtra("INTENT_CATALOG_ID", mFilePathLayout.getCurrentCategoryId());
        intent.putExtra("INTENT_CATALOG_NAME", mFilePathLayout.getCurrentLevel().catalogName);
        intent.putExtra("INTENT_FULL_ID_PATH", mFilePathLayout.getShareGroupReqPathIdParam(mGroupId));
        intent.putExtra("INTENT_CATALOG_PATH_LIST", (ArrayList) mFilePathLayout.getPathData());

        intent.putExtra("groupId", mGroupId);
        intent.putExtra("groupName", mGroupName);
        intent.putExtra("optNickName", mOptNickName);
        startActivity(intent);
    }

    @Override
    protected void didSelectFileWithFileNode(int position, McsContentInfo info) {
        if (info == null) {
            return;
        }
        if (info.contentType == Constant.TYPE_CONTENT_DOCUMENT ||
                info.contentType == Constant.TYPE_CONTENT_APK ||
                info.contentType == Constant.TYPE_CONTENT_SHARED_PPT ||
                info.contentType == Constant.TYPE_CONTENT_SHARED_EXCEL) {
            Map<String, Object> params = new HashMap<>();
            params.put("INTENT_CONTENT_CLASS", info);
            params.put("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_SHARE_GROUP);
            params.put("INTENT_GROUP_ID", mGroupId);
            ActivityUtil.startActivity("/community/cloudSdk/CloudSdkDocumentPreviewActivity", params);
        } else {
            super.didSelectFileWithFileNode(position, info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUploadWindEvent(CloseUploadWindowEvent event) {
        dismiss();
    }

    /**
     * Closes the upload popup only when it exists and is showing, so it is safe to call before the
     * popup was ever built.
     */
    private void dismiss() {
        if (mUploadWindow != null && mUploadWindow.isShowing()) {
            mUploadWindow.dismiss();
        }
    }

    /**
     * Needs confirmation. On success the adapter removes the selected rows locally and the current
     * catalog is reloaded from page one without the LOADING status.
     */
    void showDeleteDialog() {
        new CloudSdkConfirmDialog(this).setTitle(getString(R.string.comm_sdk_tips)).setMessage(getString(R.string.confirm_delete_group_files_in_folder))
                .setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Both id lists are built from the selection with the path layout and
                        // group id before the request is sent.
                        List<String> catalogIds = mFileListAdapter.getShareGroupCatalogSelectIds(mFilePathLayout, mGroupId);
                        List<String> contentIds = mFileListAdapter.getShareGroupContentSelectIds(mFilePathLayout, mGroupId);
                        deleteCatatlogContent(contentIds, catalogIds, () -> {
                            if (mFileListAdapter != null) {
                                mFileListAdapter.delete(true);
                            }
                            isUpDownRefresh = true;
                            requestDiskList(mFilePathLayout.getCurrentCategoryId());
                        });
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                }).show();
    }

    /**
     * Renames the first selected item; RENAME only calls this with exactly one selected. A content
     * item takes priority; otherwise a catalog item is renamed, and a model with neither does
     * nothing.
     */
    public void prepareReName() {
        ArrayList<CloudSdkFileInfoModel> arrayList = mFileListAdapter.getSelectItem();
        if (arrayList.size() == 0) {
            return;
        }
        CloudSdkFileInfoModel fileInfoModel = arrayList.get(0);
        McsSGContentInfo contentInfo = (McsSGContentInfo) fileInfoModel.getContentInfo();
        McsSGCatalogInfo catalogInfo = (McsSGCatalogInfo) fileInfoModel.getCatalogInfo();
        if (contentInfo != null) {
            // The user edits the name without its suffix; processFileRename puts the original
            // suffix back, so the extension cannot be changed here.
            String noSuffixName = CloudSdkFileModuleUtil.getNoSuffixName(contentInfo.contentName, contentInfo.contentSuffix);
            showInputDialog(noSuffixName, value -> processFileRename(contentInfo, value));
        } else if (fileInfoModel.getCatalogInfo() != null) {
            String catalogName = catalogInfo.catalogName;
            showInputDialog(catalogName, value -> processCatalogRename(catalogInfo, value));
        }
    }

    /**
     * The request uses a deep copy, so the item shown in the list keeps its old name until the
     * reload after success.
     */
    public void processFileRename(McsSGContentInfo contentInfo, String value) {
        McsSGContentInfo reqInfo = SystemUtil.deepClone(contentInfo);
        reqInfo.contentName = CloudSdkFileModuleUtil.getSuffixName(value, contentInfo.contentSuffix);
        updateContentInfo(reqInfo, () -> {
            if (mFileListAdapter != null) {
                mFileListAdapter.cancel(true);

                isUpDownRefresh = true;
                requestDiskList(mFilePathLayout.getCurrentCategoryId());
            }
        });
    }

    /**
     * Shared rename prompt, capped at 40 characters; unlike the new-folder dialog it does no empty
     * or character check, and passes the text straight to the listener.
     */
    public void showInputDialog(String defaultName, OnSuccessValueListener listener) {
        new CloudSdkFileInputDialog(this).setTitle("重命名").setEditText(defaultName)
                .setEditTextLimitLenght(true).setEditTextLimitLenght(40)
                .setOnClickBottomListener(new CloudSdkFileInputDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String value) {
                        listener.onSuccess(value);
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
    }

    /**
     * Same flow as processFileRename on a deep copy of the catalog. A success toast is shown here
     * because updateCatalogInfo shows none of its own.
     */
    public void processCatalogRename(McsSGCatalogInfo catalogInfo, String catalogName) {
        McsSGCatalogInfo reqInfo = SystemUtil.deepClone(catalogInfo);
        reqInfo.catalogName = catalogName;
        updateCatalogInfo(reqInfo, () -> {
            if (mFileListAdapter != null) {
                mFileListAdapter.cancel(true);

                isUpDownRefresh = true;
                requestDiskList(mFilePathLayout.getCurrentCategoryId());
                showToast(getString(R.string.change_success));
            }
        });
    }

    /**
     * Creates a folder under catalogID with the path taken from the current breadcrumb; on success
     * the list moves into the new folder.
     */
    void createCatalogExt(String catalogID, String catalogName) {
        McsCreateGroupCatalogReq reqData = new McsCreateGroupCatalogReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        reqData.accountInfo = accountInfo;
        reqData.groupID = mGroupId;
        reqData.catalogName = catalogName;
        reqData.parentCatalogID = catalogID;
        reqData.path = mFilePathLayout.getShareGroupReqPathIdParam(mGroupId);

        Map<String, String> requestHeaderMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String requestUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/createGroupCatalog";
        String reqDataStr = JsonUtil.object2JsonString(reqData);
        CloudSdkBaseNetWork.getInstance().requestJson("", requestUrl, reqDataStr, requestHeaderMap, new CloudSdkCallback<McsCreateGroupCatalogRsp>(false) {
            @Override
            public void onSuccess(McsCreateGroupCatalogRsp result, String msg, Response response) {
                // The current catalog's cached pages are dropped so returning to it fetches the
                // list with the new folder in it.
                removeCacheData(mFilePathLayout.getCurrentCategoryId());

                runOnUiThread(() -> {
                    // 跳转到新建的文件夹
                    McsSGCatalogInfo catalogInfo = new McsSGCatalogInfo();
                    catalogInfo.catalogName = result.catalogName;
                    catalogInfo.catalogID = result.catalogID;
                    mFilePathLayout.addLevel(catalogInfo);
                    mTitleBar.setTitle(catalogInfo.catalogName);

                    requestDiskList(catalogInfo.catalogID, true, () -> {});
                    dismiss();
                    showToast(getString(R.string.create_success));
                });
            }

            @Override
            public void onError(String errCode, String msg, Response response) {
                // Each known error code is routed by the code itself: one shows the disband
                // dialog, one the not-a-member dialog, and one reopens the name dialog and also
                // shows the error toast; any other code only shows the toast.
                if (errCode.equals("1909011999")) {
                    mHandler.sendEmptyMessage(MSG_GROUP_DISBAND);
                } else if (errCode.equals("1909011503")) {
                    mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                } else if (errCode.equals("1909011520")) {
                    runOnUiThread(() -> {
                        showCreateNewFolderDialog();
                    });
                    showErrorToast(errCode);
                } else {
                    showErrorToast(errCode);
                }
            }

            @Override
            public String getDefaultMsg() {
                return "创建失败，请稍后再试";
            }
        });
    }

    /**
     * Deletes the given folders and files of the group in one request; a gray progress indicator
     * stays up until either callback hides it.
     */
    public void deleteCatatlogContent(List<String> contentIDList, List<String> catalogIDList, OnSuccessListener listener) {
        McsDeleteGroupCatalogContentReq reqData = new McsDeleteGroupCatalogContentReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        reqData.accountInfo = accountInfo;
        reqData.groupID = mGroupId;
        reqData.deleteCatalogIDList = catalogIDList;
        reqData.deleteContentIDList = contentIDList;

        showGrayProgress();
        Map<String, String> requestHeaderMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String requestUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/deleteGroupCatalogContent";
        String reqDataStr = JsonUtil.object2JsonString(reqData);
        CloudSdkBaseNetWork.getInstance().requestJson("", requestUrl, reqDataStr, requestHeaderMap, new CloudSdkCallback<McsDeleteGroupCatalogContentRsp>(false) {
            @Override
            public void onSuccess(McsDeleteGroupCatalogContentRsp result, String msg, Response response) {
                // The current catalog's cache is dropped before the listener runs, so the reload
                // it triggers goes to the server.
                removeCacheData(mFilePathLayout.getCurrentCategoryId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
                showToast(getString(R.string.delete_success));
                hideProgress();
            }

            @Override
            public void onError(String errCode, String msg, Response response) {
                if (errCode.equals("1909011503")) {
                    mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                } else {
                    showErrorToast(errCode);
                }
                hideProgress();
            }

            @Override
            public String getDefaultMsg() {
                return getString(R.string.delete_failed);
            }
        });
    }

    /**
     * Renames one file; the request path is the breadcrumb path with the content id appended,
     * built by getReqPathText.
     */
    public void updateContentInfo(McsSGContentInfo contentInfo, OnSuccessListener listener) {
        showProgress();
        McsModifyGroupContentReq reqData = new McsModifyGroupContentReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        reqData.accountInfo = accountInfo;
        reqData.groupID = mGroupId;
        reqData.path = getReqPathText(contentInfo.contentID);
        reqData.contentID = contentInfo.contentID;
        reqData.contentName = contentInfo.contentName;

        Map<String, String> requestHeaderMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String requestUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/modifyGroupContent";
        String reqDataStr = JsonUtil.object2JsonString(reqData);
        CloudSdkBaseNetWork.getInstance().requestJson("", requestUrl, reqDataStr, requestHeaderMap, new CloudSdkCallback<McsModifyGroupContentRsp>(false) {
            @Override
            public void onSuccess(McsModifyGroupContentRsp result, String msg, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
                showToast("修改成功");
                hideProgress();
            }

            @Override
            public void onError(String errCode, String msg, Response response) {
                if (errCode.equals("1909011503")) {
                    mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                } else {
                    showErrorToast(errCode);
                }
                hideProgress();
            }

            @Override
            public String getDefaultMsg() {
                return "重命名失败，请稍后再试";
            }
        });
    }

    /**
     * Builds the slash-separated id path of a request: a fixed prefix, the group id, each
     * breadcrumb catalog id in order, and then retainCatalogID if it is not null. With breadcrumb
     * [A, B] and id C the result is prefix/groupId/A/B/C. With no path data, only prefix/groupId
     * is returned and the id is not appended.
     */
    public String getReqPathText(String retainCatalogID) {
        // 默认指向用户群组根目录
        StringBuilder sb = new StringBuilder("00019700101000000001/00019700101000000216/" + mGroupId);
        List<McsCatalogInfo> catalogList = mFilePathLayout.getPathData();
        if (catalogList == null) {
            return sb.toString();
        }

        for (McsCatalogInfo info : catalogList) {
            sb.append("/");
            sb.append(info.catalogID);
        }

        if (retainCatalogID != null) {
            sb.append("/");
            sb.append(retainCatalogID);
        }
        return sb.toString();
    }

    /**
     * Renames one catalog; the path ends with that catalog's own id, and the listener runs on the
     * UI thread before the progress indicator is hidden.
     */
    public void updateCatalogInfo(McsSGCatalogInfo catalogInfo, OnSuccessListener listener) {
        showProgress();
        McsModifyGroupCatalogReq reqData = new McsModifyGroupCatalogReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        reqData.accountInfo = accountInfo;
        reqData.groupID = mGroupId;
        reqData.path = getReqPathText(catalogInfo.catalogID);
        reqData.modifyCatalogID = catalogInfo.catalogID;
        reqData.modifyCatalogName = catalogInfo.catalogName;

        Map<String, String> requestHeaderMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String requestUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/modifyGroupCatalog";
        String reqDataStr = JsonUtil.object2JsonString(reqData);
        CloudSdkBaseNetWork.getInstance().requestJson("", requestUrl, reqDataStr, requestHeaderMap, new CloudSdkCallback<McsModifyGroupContentRsp>(false) {
            @Override
            public void onSuccess(McsModifyGroupContentRsp result, String msg, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
                hideProgress();
            }

            @Override
            public void onError(String errCode, String msg, Response response) {
                if (errCode.equals("1909011503")) {
                    mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                } else {
                    showErrorToast(errCode);
                }
                hideProgress();
            }

            @Override
            public String getDefaultMsg() {
                return "重命名失败，请稍后再试";
            }
        });
    }

    /**
     * Marks the group as read for the current account; success and failure are only logged, and
     * nothing on screen depends on the result.
     */
    public void updateGroupLatestReadStatus() {
        McsUpdateGroupLatestReadStatusReq reqData = new McsUpdateGroupLatestReadStatusReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        reqData.operateAccount = accountInfo;
        reqData.groupID = mGroupId;

        Map<String, String> requestHeaderMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String requestUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/updateGroupLatestReadStatus";
        String reqDataStr = JsonUtil.object2JsonString(reqData);
        CloudSdkBaseNetWork.getInstance().requestJson("", requestUrl, reqDataStr, requestHeaderMap, new CloudSdkCallback<McsModifyGroupContentRsp>(false) {
            @Override
            public void onSuccess(McsModifyGroupContentRsp result, String msg, Response response) {
                Logger.d(CloudSdkShareGroupFileListActivity.this.getClass().getSimpleName(), "共享群消息已读");
            }

            @Override
            public void onError(String errCode, String msg, Response response) {
                Logger.e(CloudSdkShareGroupFileListActivity.this.getClass().getSimpleName(), msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFilePathLayout.isTopLevel()) {
            requestGroupMembers(mGroupId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //移动文件成功后刷新
        if (resultCode == CloudSdkSGMoveFileActivity.RESULT_MOVE && mFilePathLayout != null && mFileListAdapter != null) {
            requestDiskList(mFilePathLayout.getCurrentLevel().catalogID);
            mFileListAdapter.cancel(true);
            removeCacheData(mFilePathLayout.getPreviousCatalogId());
        }
    }

    @Override
    protected boolean processPreviousCatalog() {
        boolean finish = super.processPreviousCatalog();
        if (mGroupMembers > 0 && mFilePathLayout.isTopLevel()) {
            mTitleBar.setTitle(String.format(getString(R.string.cloud_preview_file_name), mGroupName, mGroupMembers + ""));
        }
        return finish;
    }

    @Override
    protected void requestDiskList(String catalogID, boolean refresh, OnSuccessListener listener) {
        if (refresh && !isUpDownRefresh) {
            mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.LOADING);
        }
        isUpDownRefresh = false;

        McsQueryGroupContentListReq reqData = new McsQueryGroupContentListReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        // A null catalog id, and this one fixed id, are replaced by the group id, which the list
        // request uses as the root.
        final String finalCatalogID = (catalogID == null || catalogID.equals("00019700101000000216")) ? mGroupId : catalogID;
        reqData.catalogID = finalCatalogID;
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        reqData.accountInfo = accountInfo;
        reqData.groupID = mGroupId;
        reqData.sortDirection = 1L;
        reqData.contentSortType = 0L;
        reqData.catalogType = -1L;
        reqData.path = getReqPathText(finalCatalogID);
        if (refresh) {
            reqData.startNumber = 1L;
            reqData.endNumber = 20L;
            mPullRefreshLayout.setPullUpEnable(true);
        } else {
            // Next page: with 20 items shown and mIndex 1, it asks for items 21 to 40, and mIndex
            // becomes 2 on success.
            reqData.startNumber = getFileListAdapter().getItemCount() + 1;
            reqData.endNumber = (mIndex + 1) * 20;
        }

        Map<String, String> requestHeaderMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String requestUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/queryGroupContentList";
        String reqDataStr = JsonUtil.object2JsonString(reqData);
        CloudSdkBaseNetWork.getInstance().requestJson("", requestUrl, reqDataStr, requestHeaderMap, new CloudSdkCallback<McsQueryGroupContentListRsp>(false) {
            @Override
            public void onSuccess(McsQueryGroupContentListRsp result, String msg, Response response) {
                // A response for a catalog the user has already left is dropped, so a slow reply
                // cannot overwrite the list of the catalog now shown.
                if (!mFilePathLayout.getCurrentCategoryId().equals(finalCatalogID)) {
                    return;
                }

                // Folders are listed before files, each wrapped in its own model; missing result
                // or lists just add nothing.
                List fileList = new ArrayList<CloudSdkFileInfoModel>();
                Logger.i("MainTest", "获取云盘列表成功");

                if (result.getGroupContentResult != null && result.getGroupContentResult.catalogList != null) {
                    for (McsSGCatalogInfo info : result.getGroupContentResult.catalogList) {
                        CloudSdkFileInfoModel item = new CloudSdkFileInfoModel();
                        item.setCatalogInfo(info);
                        fileList.add(item);
                    }
                }
                if (result.getGroupContentResult != null && result.getGroupContentResult.contentList != null) {
                    for (McsSGContentInfo info : result.getGroupContentResult.contentList) {
                        CloudSdkFileInfoModel item = new CloudSdkFileInfoModel();
                        item.setContentInfo(info);
                        fileList.add(item);
                    }
                }

                // The page counter is reset to 1 on a refresh and incremented on a load-more, then
                // the page is cached for the catalog with the new counter.
                runOnUiThread(() -> {
                    if (refresh) {
                        // 重置翻页计数
                        mIndex = 1;
                        getFileListAdapter().setData(fileList);
                    } else {
                        getFileListAdapter().addData(fileList);
                        mIndex++;
                    }
                    mFileListAdapter.notifyDataSetChanged();
                    putCacheData(finalCatalogID, mIndex, fileList);
                });
                // An empty page or a missing result ends paging, so the next pull-up will not ask
                // for more.
                if (result.getGroupContentResult == null || fileList.size() == 0) {
                    mPullRefreshLayout.setPullUpEnable(false);
                }

                if (listener != null) {
                    runOnUiThread(() -> {
                        listener.onSuccess();
                    });
                }

                // Both the success path and the error path post MSG_REFRESH_EMPTY and stop the
                // pull-refresh animation after 300 ms.
                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                mPullRefreshLayout.stopRefresh(300L);
            }

            @Override
            public void onError(String errCode, String msg, Response response) {
                // Two codes only give a toast, three open the dialogs in handleMessage, and any
                // other shows the default error toast; the list keeps its current data.
                hideProgress();
                if (errCode.equals("1909011504")) {
                    showToast("该用户不是这个用户群组的成员或群主");
                } else if (errCode.equals("1909011505")) {
                    showToast("需要查询的目录不属于这个用户群组");
                } else if (errCode.equals("1909011501")) {
                    mHandler.sendEmptyMessage(MSG_GROUP_DISBAND);
                } else if (errCode.equals("1909011503")) {
                    mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                } else if (errCode.equals("1909011509")) {
                    mHandler.sendEmptyMessage(MSG_CATALOG_NOT_EXISTS);
                } else {
                    showErrorToast(errCode);
                }
                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);

                mPullRefreshLayout.stopRefresh(300L);
            }
        });
    }

    /**
     * Fetches the first page of members, up to 500, and sets the title to the group name with the
     * size of the returned list; a failure is only logged.
     */
    public void requestGroupMembers(String groupId) {
        McsQueryGroupMembersReq reqData = new McsQueryGroupMembersReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        reqData.accountInfo = accountInfo;
        reqData.groupID = groupId;
        McsPageParameter pageParameter = new McsPageParameter();
        pageParameter.isReturnTotal = "1";
        pageParameter.pageSize = 500L;
        pageParameter.pageNum = 1L;
        reqData.pageParameter = pageParameter;

        Map<String, String> requestHeaderMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String requestUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/queryMembers";
        String reqDataStr = JsonUtil.object2JsonString(reqData);
        CloudSdkBaseNetWork.getInstance().requestJson("", requestUrl, reqDataStr, requestHeaderMap, new CloudSdkCallback<McsQueryGroupMembersRsp>(false) {
            @Override
            public void onSuccess(McsQueryGroupMembersRsp result, String msg, Response response) {
                List memberList = result.memberList;
                if (memberList != null) {
                    runOnUiThread(() -> {
                        mGroupMembers = memberList.size();
                        mTitleBar.setTitle(String.format(getString(R.string.cloud_preview_file_name), mGroupName, memberList.size() + ""));
                    });
                }
            }

            @Override
            public void onError(String errCode, String msg, Response response) {
                Logger.e(CloudSdkShareGroupFileListActivity.this.getClass().getSimpleName(), msg);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver in onCreate.
        super.onDestroy();

        unregisterReceiver(mFileListReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImportUploadEvent(ImportUploadEvent event) {
        clearPreviousPageCache();
        requestDiskList(mFilePathLayout.getCurrentCategoryId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareGroupFinishEvent(ShareGroupFinishEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNotifyEvent(UpdateNotifyEvent event) {
        int msgType = event.msgType;
        String eventTag = event.eventTag;
        if (msgType == UpdateNotifyEvent.UpLoadType) {
            if (EventTag.ON_UPLOAD_FINISH.equals(eventTag)) {
                if (mFileListAdapter.getShowState() == CloudSdkCommMultipleChoiceFileListAdapter.ViewState.DEFAULT) {
                    mHandler.obtainMessage(CODE_PULL_REFRESH).sendToTarget();
                } else {
                    isCancelRefreshNow = true;
                }
            }
        } else if (msgType == UpdateNotifyEvent.DownloadType) {
            if (!EventTag.TRANSFER_ACTION.equals(eventTag)) {
                if (EventTag.ON_DOWNLOAD_FINISH.equals(eventTag)) {
                }
            }
        }
    }

    /**
     * Drops the parent catalog's cached pages, so going back after a change shows fresh data.
     */
    private void clearPreviousPageCache() {
        removeCacheData(mFilePathLayout.getPreviousCatalogId());
    }

    /**
     * Closes the screen when the share group is deleted from settings; other registered actions
     * are only logged.
     */
    class ShareGroupFileListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d("", "onReceive action=" + action);
            if ("com.chinamobile.mcloud.sdk.sharegroup.setting.DeleteShareGroup".equals(action)) {
                finish();
            }
        }
    }
}
