/*
 * Shows one family-cloud album as a paged list, lets the user upload into it, sort it, and copy,
 * download or delete selected items, and keeps the title bar's transfer badge current. Presenter
 * callbacks from IAlbumDetailView post their results to mHandler, and handleMessage applies them
 * to the list, the title and toasts. Paging state lives in startNodeCount, endNodeCount and
 * pageNum: reloadData and the refresh paths reset it, hasAlbumContentInfo advances it, and
 * onPullUpRefresh uses it. Normal mode and batch mode are switched by changeBottomBar or by the
 * adapter's long-click callback, which swap the two bottom bars and the title bar icons together.
 * mCloudPhoto, set in initData, supplies the IDs that every load, upload, copy and delete path
 * reads.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.community.activity.CloudSdkImportUploadActivity;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.ZoomActivityData;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.data.ImageContentList;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.event.CloseUploadWindowEvent;
import com.chinamobile.mcloud.sdk.common.event.ImportUploadEvent;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkUploadWindow;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.adapter.AlbumDetailAdapter;
import com.chinamobile.mcloud.sdk.family.bean.AlbumDetailItem;
import com.chinamobile.mcloud.sdk.family.bean.FamilyMainDataEvent;
import com.chinamobile.mcloud.sdk.family.cache.AlbumDetailCache;
import com.chinamobile.mcloud.sdk.family.presenter.AlbumDetailPresenter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.view.IAlbumDetailView;
import com.chinamobile.mcloud.sdk.family.widget.DetailBottomMenuPopwindow;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.UpdateNotifyEvent;
import com.chinamobile.mcloud.sdk.trans.activity.TransManagerActivity;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocPictureActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocVideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云相册详情页面
 */

public class FamilyAlbumDetailActivity extends FamilyBaseActivity implements View.OnClickListener, IAlbumDetailView {

    /**
     * Message codes handled in handleMessage; MSG_QUERY_CONTENT_INFO carries the item list in obj
     * with the total in arg1 and the query count in arg2, and the _FAIL variants carry the server
     * error code as obj.
     */
    private static final int MSG_QUERY_CONTENT_INFO = 0x001;
    private static final int MSG_QUERY_CONTENT_INFO_FAIL = 0x002;

    private static final int MSG_QUERY_CLOUD_PHOTO = 0x003;
    private static final int MSG_QUERY_CLOUD_PHOTO_FAIL = 0x004;

    private static final int MSG_QUERY_SHOW_PROGRESS = 0x005;
    private static final int MSG_QUERY_HIDE_PROGRESS = 0x006;

    /**
     * Request code passed to ActivityCompat.requestPermissions from the permission dialog built in
     * checkPermission.
     */
    private static final int CODE_REQUEST_PERMISSION = 0x008;

    /**
     * CODE_TRANSFER_COUNT carries the pending transfer count as a boxed int in msg.obj;
     * CODE_ON_UPLOAD_FINISH carries the photo ID of the album the finished upload went to.
     */
    private static final int CODE_TRANSFER_COUNT = 0x009;
    private static final int CODE_ON_UPLOAD_FINISH = 0x010;

    /**
     * Posted by deleteContentsSuccess and deleteContentsFailed once the presenter reports the
     * outcome of deleteContentInfo.
     */
    private static final int CODE_DELETE_CONTENTS = 0x011;
    private static final int CODE_DELETE_CONTENTS_FAIL = 0x012;

    /**
     * Activity request codes for the edit screen and the copy-to-album screen, told apart in
     * onActivityResult; they share a numeric range with the message codes but are never posted to
     * mHandler.
     */
    private static final int CODE_QUEST_EDIT = 0x013;
    private static final int COPY_T0_OTHER_CODE = 0x007;

    private CloudSdkTitleBar mTitleBar;
    private CloudSdkPullRefreshLayout mPullRefreshLayout;
    /**
     * Shown in place of mPullRefreshLayout when the album has no items; both layouts share
     * onRefreshListener, so pulling down on either one reloads the album.
     */
    private CloudSdkPullRefreshLayout mPullRefreshLayoutEmpty;
    private RecyclerView mRecyclerView;

    /**
     * Upload popup and its content view, built on first use in initUploadWindow and reused
     * afterwards.
     */
    private CloudSdkUploadWindow mUploadWindow;
    private View mUploadWindowView;

    private View mIncludeEmptyView;
    private View mIncludeBottomNormalBar;
    private LinearLayout mLlEditAlbum;
    private ImageView mEditIv;
    private TextView mEditTv;
    private LinearLayout mLlBatchManage;
    private ImageView mBatchManageIv;
    private TextView mBatchManageTv;
    private LinearLayout mLlShare;
    private LinearLayout mLlMore;
    private ImageView mMoreIv;
    private TextView mMoreTv;

    /**
     * Bottom bar shown only in batch mode; it replaces mIncludeBottomNormalBar whenever
     * isBatchManager is true.
     */
    private View mIncludeBatchManagerBar;
    private LinearLayout mCopyToLayout;
    private LinearLayout mShareLayout;
    private LinearLayout mDownloadLayout;
    private LinearLayout mDeleteLayout;

    /**
     * Page size for content queries; with startNodeCount and endNodeCount it forms the window sent
     * to the presenter, 1 to 50 first, then 51 to 100, and so on as hasAlbumContentInfo advances
     * it.
     */
    private int reqNodeCount = 50;
    private int startNodeCount = 1;

    /**
     * Page index for the album-list query that checkCloudPhoto walks through; reloadData resets it
     * to 1.
     */
    private int pageNum = 1;

    private int endNodeCount = reqNodeCount;

    private AlbumDetailAdapter mAlbumDetailAdapter;

    private AlbumDetailPresenter mPresenter;
    private CloudPhoto mCloudPhoto;

    /**
     * Set on pull-down so showLoading and hideLoading skip the progress dialog; hideLoading clears
     * it again.
     */
    private boolean isPullRefresh = false;
    private boolean isBatchManager = false;
    /**
     * True while reloading after an upload into this album finished; it makes the first page use
     * updateDataByLoading and stops onResume from querying the transfer count.
     */
    private boolean isHasUploading = false;
    /**
     * Set by hasAlbumContentInfo when items remain past endNodeCount; onPullUpRefresh loads more
     * only while it is true.
     */
    private boolean isCanLoadMore = false;
    private DetailBottomMenuPopwindow mMenuPopwindow;
    /**
     * Static and public, so its value outlives this activity; initData overwrites it with the
     * saved sort type for the current album, the sort menu sets it to 5 or 4, and each content
     * query passes it on unchanged.
     */
    public static int sortType = 4;

    /**
     * Both refresh layouts use this listener: pull-up asks for the next window, pull-down reloads
     * from the first one.
     */
    private CloudSdkPullRefreshLayout.onRefreshListener onRefreshListener = new CloudSdkPullRefreshLayout.onRefreshListener() {
        @Override
        public void onUpRefresh() {
            onPullUpRefresh();
        }

        @Override
        public void onDownRefresh() {
            onPullDownRefresh();
        }
    };

    /**
     * Kept in a field so the dialog's own button handler can dismiss it and drop the reference.
     */
    private CloudSdkBaseDialog mPermissionDialog;

    @Override
    protected void handleMessage(Message msg) {
        Object obj = msg.obj;
        switch (msg.what) {
            case MSG_QUERY_CONTENT_INFO:
                hasAlbumContentInfo((List<AlbumDetailItem>) obj, msg.arg1, msg.arg2);
                break;
            case MSG_QUERY_CONTENT_INFO_FAIL:
                getAlbumContentInfoFail(String.valueOf(obj));
                break;
            case MSG_QUERY_CLOUD_PHOTO:
                checkCloudPhoto((QueryCloudPhotoRsp) obj);
                break;
            case MSG_QUERY_CLOUD_PHOTO_FAIL:
                getCloudPhotoFailed(String.valueOf(obj));
                break;
            case MSG_QUERY_SHOW_PROGRESS:
                showProgress(String.valueOf(obj));
                break;
            case MSG_QUERY_HIDE_PROGRESS:
                hideProgress();
                break;
            case CODE_ON_UPLOAD_FINISH:
                refreshUploadData((String) msg.obj);
                break;
            case CODE_TRANSFER_COUNT:
                // The badge text is capped: 150 pending shows "99+", 7 shows "7". A count of zero
                // hides the badge, clears isHasUploading and reloads the list from the first page.
                int count = (int) msg.obj;
                if (count != 0) {
                    mTitleBar.setCountVisibility(View.VISIBLE);
                    if (count > 99) {
                        mTitleBar.setMessageCount("99+");
                    } else {
                        mTitleBar.setMessageCount("" + count);
                    }
                } else {
                    mTitleBar.setCountVisibility(View.GONE);
                    isHasUploading = false;
                    // onCreate starts no load of its own, so when nothing is transferring this
                    // branch, reached through onResume, is what first fills the list.
                    reloadData();
                }
                break;

            case CODE_DELETE_CONTENTS:
                // changeBottomBar toggles, so after a delete started in batch mode this leaves
                // batch mode and clears the selection before the reload.
                changeBottomBar();
                reloadData();
                showToast("删除成功");
                break;
            case CODE_DELETE_CONTENTS_FAIL:
                showToast("删除失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isHasUploading) {
            initTitleTransferCount();
        }
        // Page-load analytics; onPause closes the record with the same key.
        CloudSdkRecordUtil.onPageLoad("SDK.Android.fcloud.mainpage.load");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CloudSdkRecordUtil.onPagePauseSimple(this, "SDK.Android.fcloud.mainpage.load");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The refresh layouts and title bar are looked up first because the init helpers below, such
     * as initEmptyView, use them.
     */
    private void initView() {
        mTitleBar = (CloudSdkTitleBar) findViewById(R.id.tb_album_detail);
        mPullRefreshLayout = (CloudSdkPullRefreshLayout) findViewById(R.id.pullRefreshLayout);
        mPullRefreshLayout.setOnRefresh(onRefreshListener);

        mPullRefreshLayoutEmpty = (CloudSdkPullRefreshLayout) findViewById(R.id.pullRefreshLayout_empty);
        mPullRefreshLayoutEmpty.setOnRefresh(onRefreshListener);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        initTitleBar();
        initDefaultProgress();
        initBottomNormalBar();
        initBatchManagerBar();
        initMenuPopwindow();
        initEmptyView();
    }


    /**
     * The back icon goes through goBack so it leaves batch mode before closing; the first right
     * icon opens the upload popup and the second opens the transfer manager.
     */
    private void initTitleBar() {
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);

        mTitleBar.setBackClickListener(view -> {
            goBack();
        });

        mTitleBar.setRightFirstIconClickListener(view -> {
            initUploadWindow();
        });

        mTitleBar.setRightSecondIconClickListener(view -> {
            gotoTransManager();
        });
    }

    /**
     * Created once; a tapped menu position is turned into a sort type by doSortByMenuPosition.
     */
    private void initMenuPopwindow() {
        if (mMenuPopwindow == null) {
            mMenuPopwindow = new DetailBottomMenuPopwindow(this, 0, false);
            mMenuPopwindow.setOnClickEvent((view, position) -> {
                doSortByMenuPosition(position);
            });
        }
    }

    private void showBottomMenuPopwindow(View showView) {
        if (mMenuPopwindow != null) {
            int[] showLocation = new int[2];
            //获取显示在屏幕的位置
            showView.getLocationOnScreen(showLocation);
            int paddingRight = 80;
            // Right-aligns the popup 80 px from the screen edge and puts its bottom at the
            // anchor's top: with a 1080 px screen, a 400 px wide popup, an anchor top at y=1800
            // and a 300 px popup height, it lands at x=600, y=1500.
            int xoff = SystemUtil.getScreenWith(this) - (mMenuPopwindow.getWidth() + paddingRight);
            int yoff = showLocation[1] - mMenuPopwindow.getPopHeight();
            mMenuPopwindow.showAtLocation(showView, Gravity.NO_GRAVITY, xoff, yoff);
        }
        mMenuPopwindow.resetMenuItemBySortType(sortType);
    }

    /**
     * Needs a network; without one it toasts and leaves sortType unchanged. Position 0 selects
     * sort type 5 and position 1 sort type 4; any other position keeps the current type but still
     * reloads from the first page.
     */
    private void doSortByMenuPosition(int position) {
        if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
            Toast.makeText(getContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (position == 0) {
            sortType = 5;
        } else if (position == 1) {
            sortType = 4;
        }
        reloadData();
        mMenuPopwindow.resetMenuItemBySortType(sortType);
        mMenuPopwindow.dismiss();
    }

    private void initEmptyView() {
        // 空数据时，不允许上拉加载
        mPullRefreshLayoutEmpty.setPullUpEnable(false);
        mIncludeEmptyView = findViewById(R.id.include_empty_view);


        mIncludeEmptyView.findViewById(R.id.tv_upload).setOnClickListener(view -> {
            initUploadWindow();
        });
        // The empty view starts visible; hasAlbumContentInfo later chooses between the empty
        // layout and the list layout.
        mIncludeEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * All four entries of the normal bar route their clicks to onClick, which dispatches on the
     * view ID.
     */
    private void initBottomNormalBar() {
        mIncludeBottomNormalBar = findViewById(R.id.include_bottom_normal_bar);

        mLlEditAlbum = (LinearLayout) findViewById(R.id.act_edit_album_ll);
        mEditTv = (TextView) findViewById(R.id.act_edit_album_text);
        mEditIv = (ImageView) findViewById(R.id.iv_edit_album);
        mLlEditAlbum.setOnClickListener(this);

        mLlBatchManage = (LinearLayout) findViewById(R.id.act_batch_manager_ll);
        mBatchManageIv = (ImageView) findViewById(R.id.iv_batch_manager);
        mBatchManageTv = (TextView) findViewById(R.id.act_batch_manager_text);
        mLlBatchManage.setOnClickListener(this);

        mLlShare = (LinearLayout) findViewById(R.id.act_album_share_ll);
        mLlShare.setOnClickListener(this);

        mLlMore = (LinearLayout) findViewById(R.id.act_more_ll);
        mMoreIv = (ImageView) findViewById(R.id.iv_more);
        mMoreTv = (TextView) findViewById(R.id.act_more_text);
        mLlMore.setOnClickListener(this);
    }


    /**
     * Batch bar entries route their clicks to onClick, which dispatches on the view ID.
     */
    private void initBatchManagerBar() {
        mIncludeBatchManagerBar = findViewById(R.id.include_bottom_manager_bar);
        mCopyToLayout = (LinearLayout) findViewById(R.id.act_select_picture_copy_ll);
        mCopyToLayout.setOnClickListener(this);

        mShareLayout = (LinearLayout) findViewById(R.id.act_select_picture_share_ll);
        mShareLayout.setOnClickListener(this);

        mDownloadLayout = (LinearLayout) findViewById(R.id.act_select_picture_download_ll);
        mDownloadLayout.setOnClickListener(this);

        mDeleteLayout = (LinearLayout) findViewById(R.id.act_select_picture_delete_ll);
        mDeleteLayout.setOnClickListener(this);
    }

    /**
     * Called with false when the album is empty, so batch management and sorting cannot be clicked
     * and show greyed icons; the edit and share entries are left as they are.
     */
    private void resetNormalBarStatus(boolean isEnable) {
        if (isEnable) {
            mLlBatchManage.setClickable(true);
            mLlMore.setClickable(true);

            mBatchManageIv.setImageResource(R.mipmap.ic_botmbars_manage);
            mBatchManageTv.setTextColor(ResourcesUtil.getColor(R.color.fa_detail_bottom_text1));

            mMoreIv.setImageResource(R.mipmap.ic_menu_sort_gray);
            mMoreTv.setTextColor(ResourcesUtil.getColor(R.color.fa_detail_bottom_text1));
        } else {
            mLlBatchManage.setClickable(false);
            mLlMore.setClickable(false);

            mBatchManageIv.setImageResource(R.mipmap.ic_management_no);
            mBatchManageTv.setTextColor(ResourcesUtil.getColor(R.color.fa_detail_bottom_text2));

            mMoreIv.setImageResource(R.mipmap.ic_menu_sort_no);
            mMoreTv.setTextColor(ResourcesUtil.getColor(R.color.fa_detail_bottom_text2));
        }
    }

    /**
     * Records the click, builds the popup on first use, then dims the activity window to half
     * opacity while it shows; the dismiss listener restores full opacity, so every way of closing
     * the popup undoes the dim. Picture and video uploads check storage permission first;
     * importing from the cloud does not.
     */
    private void initUploadWindow() {
        CloudSdkRecordUtil.onRecordEvent(this.getContext(), "SDK.Android.fcloud.album.click.upload");
        if (mUploadWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            mUploadWindowView = inflater.inflate(R.layout.layout_family_album_upload_windows, null);

            mUploadWindowView.findViewById(R.id.viewSpace).setOnClickListener(v -> {
                mUploadWindow.dismiss();
            });

            mUploadWindowView.findViewById(R.id.ll_upload_picture).setOnClickListener(v -> {
                CloudSdkRecordUtil.onRecordEvent(this.getContext(), "SDK.Android.fcloud.album.click.upload.ways", "id:1");
                if (checkPermission()) {
                    gotoNextPage(CloudSdkUploadLocPictureActivity.class);
                }
            });

            mUploadWindowView.findViewById(R.id.ll_upload_video).setOnClickListener(v -> {
                CloudSdkRecordUtil.onRecordEvent(this.getContext(), "SDK.Android.fcloud.album.click.upload.ways", "id:2");
                if (checkPermission()) {
                    gotoNextPage(CloudSdkUploadLocVideoActivity.class);
                }
            });

            mUploadWindowView.findViewById(R.id.ll_upload_mcloud).setOnClickListener(v -> {
                CloudSdkRecordUtil.onRecordEvent(this.getContext(), "SDK.Android.fcloud.album.click.upload.ways", "id:3");
                gotoNextPage(CloudSdkImportUploadActivity.class);
            });

            mUploadWindowView.findViewById(R.id.iv_cancle).setOnClickListener(v -> {
                dismiss();
            });

            mUploadWindow = new CloudSdkUploadWindow(this, mUploadWindowView);
        }
        try {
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
     * Describes the target album both as an UploadFileParam and as separate extras, all built from
     * mCloudPhoto's cloud ID and photo ID, so mCloudPhoto must be set. The full ID path is the
     * family photo root catalog ID followed directly by the photo ID.
     */
    private void gotoNextPage(Class cls) {
        SharePreferencesUtil.putBoolean("is_from_photo_in", true);
        Intent intent = new Intent(this, cls);

        UploadFileParam uploadFileParam = new UploadFileParam();
        uploadFileParam.cloudType = Constant.TYPE_CLOUD_FAMILY;
        uploadFileParam.groupId = mCloudPhoto.getCloudID();
        uploadFileParam.catalogId = mCloudPhoto.getPhotoID();

        intent.putExtra("INTENT_PARAM_CLASS", uploadFileParam);

        intent.putExtra("INTENT_FAMILY_CLOUD_ID", mCloudPhoto.getCloudID());
        intent.putExtra("INTENT_FAMILY_PHOTO", true);
        intent.putExtra("INTENT_FAMILY_PHOTO_ID", mCloudPhoto.getPhotoID());
        intent.putExtra("INTENT_FULL_ID_PATH", CloudSdkBaseUrlConfig.FAMILY_ROOT_PHOTO_CATALOG_ID + mCloudPhoto.getPhotoID());
        intent.putExtra("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_FAMILY);
        startActivity(intent);
    }

    /**
     * Closes the upload popup only when it exists and is showing, so it can be called from the
     * cancel button and from CloseUploadWindowEvent alike.
     */
    private void dismiss() {
        if (mUploadWindow != null && mUploadWindow.isShowing()) {
            mUploadWindow.dismiss();
        }
    }

    /**
     * Returns true only when both read and write storage permissions are granted. Otherwise it
     * shows a dialog that cannot be cancelled by back or outside touch, whose button requests both
     * permissions, and returns false at once, so the upload page opens only on a later tap after
     * permission is granted.
     */
    private boolean checkPermission() {
        int read = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            mPermissionDialog = new CloudSdkBaseDialog.Builder(this.getContext())
                    .setTitle("权限申请")
                    .setMessage("上传文件需要获取您的手机存储权限哦～\n您也可到手机系统中手动设置")
                    .setRight("我知道了")
                    .showLeft(false)
                    .canBack(false)
                    .setTouchOutside(false)
                    .setWidthScale(0.7f)
                    .setOnRightClickListener(view -> {
                        mPermissionDialog.dismiss();
                        mPermissionDialog = null;
                        ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_REQUEST_PERMISSION);
                    })
                    .create();
            mPermissionDialog.show();
        }
        return false;
    }

    /**
     * In batch mode pull-down refresh is disabled and the upload and transfer icons are hidden;
     * leaving batch mode turns them back on and restores the album name as the title.
     */
    private void changeTitleBar(boolean isBatchManager) {
        if (isBatchManager) {
            mPullRefreshLayout.setPullDownEnable(false);
            mTitleBar.setTitle("批量管理");
            mTitleBar.setRightFirstImgVisibility(View.GONE);
            mTitleBar.setRightSecondLayoutVisibility(View.GONE);
        } else {
            mPullRefreshLayout.setPullDownEnable(true);
            mTitleBar.setTitle(mCloudPhoto.getPhotoName());
            mTitleBar.setRightFirstImgVisibility(View.VISIBLE);
            mTitleBar.setRightSecondLayoutVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles from the adapter's own select mode rather than from isBatchManager: entering uses
     * the adapter's long-click operation, leaving clears all selections and select mode and
     * redraws the list. The title bar and both bottom bars then follow the new isBatchManager.
     */
    private void changeBottomBar() {
        if (!(mAlbumDetailAdapter.isSelectMode())) {
            isBatchManager = true;
            mAlbumDetailAdapter.onItemLongClickOperation();
        } else {
            isBatchManager = false;
            mAlbumDetailAdapter.cancelAllSelected();
            mAlbumDetailAdapter.clearSelectMode();
            mAlbumDetailAdapter.notifyDataSetChanged();
        }
        changeTitleBar(isBatchManager);
        mIncludeBottomNormalBar.setVisibility(isBatchManager ? View.GONE : View.VISIBLE);
        mIncludeBatchManagerBar.setVisibility(isBatchManager ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from the adapter's long-click callback, which reports the select mode it has already
     * entered or left, so this sets isBatchManager directly instead of toggling.
     */
    private void changeBottomBarByLongClick(boolean isSelectMode) {
        isBatchManager = isSelectMode;
        changeTitleBar(isBatchManager);
        mIncludeBottomNormalBar.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
        mIncludeBatchManagerBar.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
    }

    private void gotoTransManager() {
        startActivity(new Intent(this, TransManagerActivity.class));
    }

    /**
     * Reads the current album from FamilyCommonUtil; when none is set it returns before the
     * presenter and adapter are created. The sort type is restored for this album's ID before any
     * load runs.
     */
    private void initData() {
        mCloudPhoto = FamilyCommonUtil.getCurrentCloudPhoto();
        if (mCloudPhoto == null) {
            return;
        }
        sortType = FamilyCommonUtil.getAlbumDetailSortType(mCloudPhoto.getPhotoID());

        mPresenter = new AlbumDetailPresenter(this, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 竖向排列
        mRecyclerView.setLayoutManager(layoutManager);
        mAlbumDetailAdapter = new AlbumDetailAdapter(this);
        mRecyclerView.setAdapter(mAlbumDetailAdapter);

        mAlbumDetailAdapter.setOnItemClick(new AlbumDetailAdapter.OnItemClick() {
            @Override
            public void onClick(ContentInfo item) {
                if (DoubleClickUtil.isFastClick()) {
                    return;
                }
                // Hands the image list and selected index to the zoom page through static
                // ZoomActivityData fields, which all have to be set before the route starts; bean
                // is reset to null so a value left there earlier is not carried over.
                ImageContentList data = mAlbumDetailAdapter.getImageContentList(item.contentID);
                McsTypeChangeInfo mMcsTypeChangeInfo = new McsTypeChangeInfo();
                mMcsTypeChangeInfo.contentItems = data.imageList;
                ZoomActivityData.position = data.selectedImageIndex;
                ZoomActivityData.info = mMcsTypeChangeInfo;
                ZoomActivityData.showBottom = true;
                ZoomActivityData.bean = null;
                ZoomActivityData.zoomType = 3;
                ZoomActivityData.groupID = mCloudPhoto.getCloudID();
                ZoomActivityData.photoID = mCloudPhoto.getPhotoID();
                ActivityUtil.startActivity("/community/cloudSdk/CloudSdkZoomActivity");
            }

            @Override
            public void onSelect(int count) {
                if (count > 0) {
                    setTitle("已选择(" + count + ")");
                } else {
                    setTitle("批量管理");
                }
            }
        });

        // After a long click the bars are switched first and the title then reflects the current
        // selection count, so a long click that already selected an item shows a count of 1.
        mAlbumDetailAdapter.setOnItemLongClick(isSelectMode -> {
            changeBottomBarByLongClick(isSelectMode);
            int count = mAlbumDetailAdapter.getSelectContentList().size();
            if (count > 0) {
                setTitle("已选择(" + count + ")");
            } else {
                setTitle("批量管理");
            }
        });

        // Non-creators see a greyed edit entry; gotoEditAlbum also refuses them with a tip.
        if (!isCloudPhotoCreator()) {
            mEditIv.setImageResource(R.mipmap.ic_botmbars_no_edit);
            mEditTv.setTextColor(ResourcesUtil.getColor(R.color.fa_detail_bottom_text2));
        }
    }

    /**
     * Resets both paging states to their first page and clears isHasUploading, so the next result
     * replaces the adapter data with updateData instead of appending.
     */
    private void reloadData() {
        startNodeCount = 1;
        pageNum = 1;
        endNodeCount = reqNodeCount;
        isHasUploading = false;
        loadData();
    }

    /**
     * Sends two independent presenter requests: the album list, which checkCloudPhoto uses to
     * refresh mCloudPhoto and the title, and the current content window. Their results come back
     * separately through the view callbacks.
     */
    private void loadData() {
        mPullRefreshLayout.setPullDownEnable(true);
        mPresenter.queryCloudPhoto(mCloudPhoto.getCloudID(), pageNum, isHasUploading);
        mPresenter.loadContentInfo(mCloudPhoto.getPhotoID(), startNodeCount, endNodeCount, sortType, isHasUploading);
    }


    @Override
    public void onClick(View v) {
        if (DoubleClickUtil.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.act_edit_album_ll) {
            gotoEditAlbum();
        } else if (viewId == R.id.act_batch_manager_ll) {
            changeBottomBar();
        } else if (viewId == R.id.act_album_share_ll) {
            doShare();
        } else if (viewId == R.id.act_more_ll) {
            doSort();
        } else if (viewId == R.id.act_select_picture_copy_ll) {
            doCopy();
        } else if (viewId == R.id.act_select_picture_download_ll) {
            doDownload();
        } else if (viewId == R.id.act_select_picture_delete_ll) {
            doDelete();
        }
    }

    private void doShare() {
    }

    /**
     * Only the album creator may edit; the result comes back to onActivityResult under
     * CODE_QUEST_EDIT.
     */
    private void gotoEditAlbum() {
        if (isCloudPhotoCreator()) {
            Intent intent = new Intent();
            intent.setClass(this, CloudSdkFamilyGalleryEditActivity.class);
            intent.putExtra("IS_FORM_DETAIL", true);
            startActivityForResult(intent, CODE_QUEST_EDIT);
        } else {
            showToast(ResourcesUtil.getString(R.string.txt_family_edit_no_permission_tips));
        }
    }

    /**
     * The sort menu is anchored to the normal bottom bar, so it opens just above it.
     */
    private void doSort() {
        showBottomMenuPopwindow(mIncludeBottomNormalBar);
    }

    /**
     * Needs a network and at least one selected item. The selection is handed over through
     * AlbumDetailCache and the album goes as the "ALBUM_INFO" extra; onActivityResult handles the
     * return under COPY_T0_OTHER_CODE.
     */
    private void doCopy() {
        if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
            Toast.makeText(getContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<ContentInfo> contentInfoList = mAlbumDetailAdapter.getSelectContentList();
        if (contentInfoList.size() > 0) {
            Intent moveawayintent = new Intent(this, AddToOtherAlbumActivity.class);
            AlbumDetailCache.getInstance().setSelectContentList(contentInfoList);
            moveawayintent.putExtra("ALBUM_INFO", mCloudPhoto);
            startActivityForResult(moveawayintent, COPY_T0_OTHER_CODE);
        } else {
            showToast("请先选择图片");
        }
    }

    /**
     * On a mobile network it asks for confirmation first when CloudSdkDialogUtil says the tip
     * should show; on other networks, or with the tip turned off, it downloads at once. Cancelling
     * the dialog does nothing.
     */
    private void doDownload() {
        if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
            Toast.makeText(getContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (NetworkUtil.isMobileNetType(this)) {
            if (CloudSdkDialogUtil.isShowDownloadTips()) {
                CloudSdkDialogUtil.createDownloadDialog(this,
                        ResourcesUtil.getString(R.string.txt_family_dialog_download_content),
                        "",
                        ResourcesUtil.getString(R.string.txt_family_cancel),
                        null,
                        ResourcesUtil.getString(R.string.txt_family_allow_download),
                        view -> {
                            startDownload();
                        },
                        view -> {
                            // do nothing
                        }).show();
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
    }

    /**
     * Queues the selected items under the family cloud ID from FamilyCommonUtil and this album's
     * photo ID, then leaves batch mode through changeBottomBar and toasts the download path. With
     * nothing selected it only toasts.
     */
    private void startDownload() {
        if (mAlbumDetailAdapter != null) {
            if (mAlbumDetailAdapter.getSelectContentList().size() > 0) {
                DownloadEvent.getInstance().startFamilyDownload(mAlbumDetailAdapter.getSelectContentList(),
                        FamilyCommonUtil.getFamilyCloud().cloudID,
                        mCloudPhoto.getPhotoID());
                changeBottomBar();
                Toast.makeText(FamilyAlbumDetailActivity.this,
                        "已添加至下载列表,下载路径为" + Constant.MCS_DOWNLOAD_PATH, Toast.LENGTH_SHORT).show();
            } else {
                showToast("请先选择图片");
            }
        }
    }

    /**
     * Splits the selection into items the current account may delete, as decided by
     * isCommonAccountInfo, and picks one of three dialogs. With 5 selected and 3 deletable, the
     * partial-delete dialog appears and confirming sends only those 3 IDs; with 0 deletable, a
     * single-button dialog explains the failure and nothing is sent. The outcome returns through
     * deleteContentsSuccess or deleteContentsFailed.
     */
    private void doDelete() {
        if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
            Toast.makeText(getContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mAlbumDetailAdapter != null) {
            final int totalCount = mAlbumDetailAdapter.getSelectContentList().size();
            if (totalCount > 0) {
                ArrayList<String> deletedList = new ArrayList<>();
                for (ContentInfo contentInfo : mAlbumDetailAdapter.getSelectContentList()) {
                    if (isCommonAccountInfo(contentInfo)) {
                        deletedList.add(contentInfo.getContentID());
                    }
                }
                String title = String.format("删除图片/视频", "" + totalCount);
                int deletedCount = deletedList.size();
                if (deletedCount == totalCount) {
                    CloudSdkDialogUtil.createCustomDialog(this,
                            title,
                            "确定删除已选图片/视频？",
                            "取消",
                            null,
                            "删除",
                            view -> {
                                String groupID = mCloudPhoto.getCloudID();
                                String photoID = mCloudPhoto.getPhotoID();
                                mPresenter.deleteContentInfo(groupID, photoID, deletedList);
                            }).show();
                } else if (deletedCount > 0 && deletedCount < totalCount) {
                    CloudSdkDialogUtil.createCustomDialog(this,
                            title,
                            "只能删除自己上传的图片/视频，确定删除？",
                            "取消",
                            null,
                            "删除",
                            view -> {
                                String groupID = mCloudPhoto.getCloudID();
                                String photoID = mCloudPhoto.getPhotoID();
                                mPresenter.deleteContentInfo(groupID, photoID, deletedList);
                            }).show();
                } else {
                    CloudSdkDialogUtil.createSingleDialog(this,
                            title,
                            "删除失败，只能删除自己上传的图片/视频",
                            "取消",
                            null).show();
                }

            } else {
                showToast("请先选择照片");
            }
        }
    }

    /**
     * When the current family account matches the album's own account info, every item counts as
     * deletable; otherwise only items whose modifier equals that account do.
     */
    private boolean isCommonAccountInfo(ContentInfo item) {
        String familyAccount = FamilyCommonUtil.getFamilyAccount();
        boolean result = false;
        if (mCloudPhoto.getCommonAccountInfo() != null && familyAccount.equals(mCloudPhoto.getCommonAccountInfo().account)) {
            result = true;
        } else {
            if (familyAccount.equals(item.modifier)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Shows the dialog only when the base class has one; the tip text is set before it appears.
     */
    private void showProgress(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgressTip(msg);
            showProgress();
        }
    }

    private void setTitle(String title) {
        mTitleBar.setTitle(title);
    }

    /**
     * True only when both account infos exist and their account strings match; a missing info on
     * either side means the user is not the creator.
     */
    private boolean isCloudPhotoCreator() {
        CommonAccountInfo familyInfo = FamilyCommonUtil.getCommonAccountInfo();
        CommonAccountInfo cloudAccount = mCloudPhoto.getCommonAccountInfo();
        if (familyInfo != null && cloudAccount != null && familyInfo.account.equals(cloudAccount.account)) {
            return true;
        }
        return false;
    }

    @Override
    public void showLoading(String msg) {
        if (!isPullRefresh) {
            mHandler.obtainMessage(MSG_QUERY_SHOW_PROGRESS, msg).sendToTarget();
        }
    }

    @Override
    public void hideLoading() {
        if (!isPullRefresh) {
            mHandler.obtainMessage(MSG_QUERY_HIDE_PROGRESS).sendToTarget();
        } else {
            isPullRefresh = false;
        }
    }

    @Override
    public void showNetError() {

    }

    /**
     * Stops further pull-up loads once the last window has been fetched.
     */
    public void noMoreAlbumList() {
        mPullRefreshLayout.setPullUpEnable(false);
    }

    /**
     * Looks for the current album, matching both cloud ID and photo ID, in the returned page and,
     * when found, replaces mCloudPhoto so a changed name shows in the title. If it is missing and
     * a total is reported, it requests the next page while entries remain past pageNum × 99: with
     * 150 total, page 1 leads to page 2, and page 2 stops since 150 − 198 is negative. An empty
     * page ends the search.
     */
    private void checkCloudPhoto(QueryCloudPhotoRsp queryCloudPhotoRsp) {
        List<CloudPhoto> cloudPhotoList = queryCloudPhotoRsp.getCloudPhotoList();
        String groupID = mCloudPhoto.getCloudID();
        String catalogID = mCloudPhoto.getPhotoID();
        if (!cloudPhotoList.isEmpty()) {
            CloudPhoto newCloudPhoto = null;
            for (CloudPhoto cloudPhoto : cloudPhotoList) {
                if (groupID.equals(cloudPhoto.getCloudID()) && catalogID.equals(cloudPhoto.getPhotoID())) {
                    mCloudPhoto = cloudPhoto;
                    setTitle(cloudPhoto.getPhotoName());
                    newCloudPhoto = cloudPhoto;
                }
            }

            if (newCloudPhoto == null && queryCloudPhotoRsp.getTotalCount() != null) {
                int totalCount = queryCloudPhotoRsp.getTotalCount();
                if ((totalCount - pageNum * 99) > 0) {
                    pageNum++;
                    mPresenter.queryCloudPhoto(groupID, pageNum, false);
                }
            }
        }
    }

    @Override
    public void queryCloudPhotoSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp) {
        mHandler.obtainMessage(MSG_QUERY_CLOUD_PHOTO, queryCloudPhotoRsp).sendToTarget();
    }

    /**
     * Maps specific server error codes to messages about being removed from the family or the
     * album being deleted; any other code shows nothing.
     */
    private void getCloudPhotoFailed(String errorCode) {
        if ("1809111400".equals(errorCode)
                || "1809010041".equals(errorCode)) {
            showToast("您已经被移出家庭");
        } else if ("1809010116".equals(errorCode)) {
            showToast("该相册已删除，无法查看啦");
        }
    }

    @Override
    public void queryCloudPhotoFailed(String errorCode) {
        mHandler.obtainMessage(MSG_QUERY_CLOUD_PHOTO_FAIL, errorCode).sendToTarget();
    }

    /**
     * Maps known error codes to toasts, several codes sharing the same message; codes with empty
     * branches, like unlisted codes, show nothing.
     */
    private void getAlbumContentInfoFail(String errorCode) {
        if ("400".equals(errorCode)) {
            showToast("网络连接不可用，请检查您的网络设置");
        } else if ("404".equals(errorCode)) {
            showToast("这个相册不见了，请稍后再试");
        } else if ("1809010021".equals(errorCode)) {
            showToast("这个相册不见了，请稍后再试");
        } else if ("1809111400".equals(errorCode)
                || "1809010041".equals(errorCode)) {
            showToast("您已经被移出家庭");
        } else if ("1809010036".equals(errorCode)) {
        } else if ("1809111401".equals(errorCode)) {
        } else if ("1809010032".equals(errorCode)) {
        } else if ("1809010116".equals(errorCode)) {
            showToast("该相册已删除，无法查看啦");
        }
    }

    /**
     * The list only decides between the empty layout and the list layout, since the adapter
     * refresh methods take no arguments. On the first window (startNodeCount 1) the adapter data
     * is replaced, with updateDataByLoading after an upload and updateData otherwise; later
     * windows are appended with updateLoadMoreData.
     */
    private void hasAlbumContentInfo(List<AlbumDetailItem> data, int totalCount, int queryCount) {
        setTitle(mCloudPhoto.getPhotoName());
        if (data.isEmpty()) {
            mPullRefreshLayoutEmpty.setVisibility(View.VISIBLE);
            mPullRefreshLayout.setVisibility(View.GONE);
            resetNormalBarStatus(false);
        } else {
            mPullRefreshLayoutEmpty.setVisibility(View.GONE);
            mPullRefreshLayout.setVisibility(View.VISIBLE);
            resetNormalBarStatus(true);
            if (this.startNodeCount == 1) {
                if (isHasUploading) {
                    mAlbumDetailAdapter.updateDataByLoading();
                } else {
                    mAlbumDetailAdapter.updateData();
                }
                mAlbumDetailAdapter.notifyDataSetChanged();
            } else {
                mAlbumDetailAdapter.updateLoadMoreData();
            }

            // Advances the window when more remain: with 120 total, after 1 to 50 it moves to 51
            // to 100 with pull-up on, after that to 101 to 150, and after that page 150 is not
            // below 120, so pull-up is turned off.
            if (endNodeCount < totalCount) {
                isCanLoadMore = true;
                startNodeCount = startNodeCount + reqNodeCount;
                endNodeCount = endNodeCount + reqNodeCount;
                mPullRefreshLayout.setPullUpEnable(true);
            } else {
                isCanLoadMore = false;
                noMoreAlbumList();
            }
        }
    }

    @Override
    public void onLoadAlbumSuccess(List<AlbumDetailItem> data, int totalCount, int queryCount) {
        mHandler.obtainMessage(MSG_QUERY_CONTENT_INFO, totalCount, queryCount, data).sendToTarget();
        mPullRefreshLayout.stopRefresh(300);
        mPullRefreshLayoutEmpty.stopRefresh(300);
    }

    @Override
    public void deleteContentsFailed() {
        mHandler.obtainMessage(CODE_DELETE_CONTENTS_FAIL).sendToTarget();
    }

    @Override
    public void deleteContentsSuccess() {
        mHandler.obtainMessage(CODE_DELETE_CONTENTS).sendToTarget();
    }

    @Override
    public void loadFail(String errorCode) {
        mHandler.obtainMessage(MSG_QUERY_CONTENT_INFO_FAIL, errorCode).sendToTarget();
        mPullRefreshLayout.stopRefresh(300);
        mPullRefreshLayoutEmpty.stopRefresh(300);
    }

    /**
     * Counts pending transfers on TransferUtil's executor and posts the number back as
     * CODE_TRANSFER_COUNT, so handleMessage updates the badge.
     */
    private void initTitleTransferCount() {
        TransferUtil.mExecutor.execute(() -> {
            int count = TransferUtil.getTransferCount();
            mHandler.obtainMessage(CODE_TRANSFER_COUNT, count).sendToTarget();
        });
    }

    /**
     * Back first leaves batch mode; only in normal mode does it close the page.
     */
    private void goBack() {
        if (isBatchManager) {
            changeBottomBar();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUploadWindEvent(CloseUploadWindowEvent event) {
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNotifyEvent(UpdateNotifyEvent event) {
        int type = event.msgType;
        String eventTag = event.eventTag;
        String photoID = event.photoId;
        if (type == UpdateNotifyEvent.UpLoadType) {
            if (EventTag.ON_UPLOAD_FINISH.equals(eventTag)) {
                initTitleTransferCount();
                mHandler.obtainMessage(CODE_ON_UPLOAD_FINISH, photoID).sendToTarget();

            } else {
                initTitleTransferCount();
            }
        } else if (type == UpdateNotifyEvent.DownloadType) {
            initTitleTransferCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImportUploadEvent(ImportUploadEvent event) {
        int importType = event.importType;// 导入上传
        if (importType == 1) {
            reloadData();
        }
    }

    /**
     * Loads the window already advanced by the previous hasAlbumContentInfo, and only while more
     * items remain and the adapter has items. It passes false for the uploading flag and leaves
     * isPullRefresh alone, so the progress dialog may show.
     */
    private void onPullUpRefresh() {
        if (isCanLoadMore && mAlbumDetailAdapter.getItemCount() > 0) {
            mPresenter.loadContentInfo(mCloudPhoto.getPhotoID(), startNodeCount, endNodeCount, sortType, false);
        }
    }

    /**
     * Marks a pull refresh so the progress dialog is skipped, clears the upload flag and resets
     * the content window to 1 to 50 before loading.
     */
    private void onPullDownRefresh() {
        isPullRefresh = true;
        isHasUploading = false;
        mPullRefreshLayout.setPullUpEnable(true);
        startNodeCount = 1;
        endNodeCount = reqNodeCount;
        loadData();
    }

    /**
     * Ignores completions for other albums. For this album it sets isHasUploading so the first
     * window is rebuilt with updateDataByLoading, then reloads from that window.
     */
    private void refreshUploadData(String photoID) {
        if (!StringUtil.isEmpty(photoID) && mCloudPhoto != null && photoID.equals(mCloudPhoto.getPhotoID())) {
            isHasUploading = true;
            startNodeCount = 1;
            endNodeCount = reqNodeCount;
            Logger.d("TAG", "refreshUploadData");
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_QUEST_EDIT) {
                boolean isExit = data.getBooleanExtra("IS_EXIT_ALBUM", false);
                CloudPhoto cloudPhotoNew = (CloudPhoto) data.getSerializableExtra("ALBUM_INFO");
                if (isExit) {
                    finish();
                } else {
                    backResult(cloudPhotoNew);
                }
            } else if (requestCode == COPY_T0_OTHER_CODE) {
                changeBottomBar();
                EventBus.getDefault().post(new FamilyMainDataEvent(3));
            }
        }
    }

    /**
     * Replaces mCloudPhoto, the globally stored current album and the title only when the name
     * changed; a null result or an unchanged name leaves everything as it was.
     */
    private void backResult(CloudPhoto cloudPhotoNew) {
        if (cloudPhotoNew != null) {
            String newAlbumName = cloudPhotoNew.getPhotoName();
            if (!(newAlbumName.equals(mCloudPhoto.getPhotoName()))) {
                mCloudPhoto = cloudPhotoNew;
                FamilyCommonUtil.setCurrentCloudPhoto(mCloudPhoto);
                setTitle(newAlbumName);
            }
        }
    }
}
