/*
 * Shows the transfer list screen: an upload tab and a download tab, each backed by a fragment in a
 * view pager, plus a menu that clears tasks on the current tab. Tapping a tab header switches the
 * page and restyles both headers, while mCurrentTabIndex follows the pager and picks which
 * fragment the menu inspects and clears. Red dots on the tabs come from counting in-progress
 * uploads and downloads on TransferUtil's executor and posting the counts back to handleMessage.
 * The screen stays subscribed to EventBus from onCreate to onDestroy, so each upload or download
 * event, including those the menu sends after clearing, recounts the dots.
 */
package com.chinamobile.mcloud.sdk.trans.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.UpdateNotifyEvent;
import com.chinamobile.mcloud.sdk.trans.adapter.TransManagerAdapter;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadTask;
import com.chinamobile.mcloud.sdk.trans.fragment.DownloadFragment;
import com.chinamobile.mcloud.sdk.trans.fragment.UploadFragment;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;
import com.chinamobile.mcloud.sdk.trans.util.engine.Glide3Engine;
import com.chinamobile.mcloud.sdk.trans.util.engine.ImageEngineManager;
import com.chinamobile.mcloud.sdk.trans.widget.CantScrollViewPager;
import com.chinamobile.mcloud.sdk.trans.widget.MenuPopwindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 传输列表
 *
 */
@Route(path = "/trans/cloudSdk/TransManagerActivity")
public class TransManagerActivity extends CloudSdkBaseActivity implements View.OnClickListener {

    private static final String TAG = "TransManagerActivity";

    /**
     * Message code for the dot refresh: arg1 carries the in-progress upload count and arg2 the
     * download count.
     */
    private static final int MSG_LOAD_DATA = 1;

    /**
     * Tab indexes match the order in which initData adds the fragments, upload first; the casts in
     * checkMenuItemOnClickStatus rely on that order.
     */
    private static final int TAB_COUNT = 2;
    private static final int TAB_UPLOAD = 0;
    private static final int TAB_DOWNLOAD = 1;

    private CloudSdkTitleBar mTitleBar;
    private CantScrollViewPager mViewPager;
    private View mUploadTab, mUploadTabLine;
    private TextView mUploadTv;
    private View mDownloadTab, mDownloadTabLine;
    private TextView mDownloadTv;
    private ImageView mUploadPointIv, mDownloadPointIv;
    private View mNetTipsView;
    private View mNetTipsCloseView;

    /**
     * Starts on upload and follows the pager through onPageSelected; the fragment lookup and menu
     * state both depend on it being 0 or 1.
     */
    private int mCurrentTabIndex = TAB_UPLOAD;
    private TransManagerAdapter mManagerAdapter;
    /**
     * Created on the first menu tap and reused after that, so its click listener is set only once.
     */
    private MenuPopwindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_manager);
        // This registration pairs with the unregister in onDestroy; without it onUpdateNotifyEvent
        // would never fire.
        EventBus.getDefault().register(this);
        //初始化标题栏
        initTitleBar();
        // Must run after initTitleBar, because initData configures mTitleBar, which is looked up
        // there.
        init();
    }

    private void init() {
        initView();
        // Views must be found before initData uses them and before bindListener attaches click
        // handlers to them.
        initData();
        bindListener();
    }

    public void initTitleBar() {
        mTitleBar = (CloudSdkTitleBar) findViewById(R.id.titleBar);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.translucentStatusBar(TransManagerActivity.this);
        SystemUtil.refreshStatusBarTextColor(TransManagerActivity.this, true);
    }

    private void initView() {
        mViewPager = (CantScrollViewPager) findViewById(R.id.vp_trans_manager);
        mUploadTab = findViewById(R.id.ry_trans_tab_upload);
        mUploadTabLine = findViewById(R.id.v_upload_line);
        mUploadTv = findViewById(R.id.tv_trans_upload);
        mUploadPointIv = findViewById(R.id.iv_up_red_point);
        mDownloadTab = findViewById(R.id.ry_trans_tab_download);
        mDownloadTabLine = findViewById(R.id.v_download_line);
        mDownloadTv = findViewById(R.id.tv_trans_download);
        mDownloadPointIv = findViewById(R.id.iv_download_red_point);
        mNetTipsView = findViewById(R.id.ly_trans_net_tips);
        mNetTipsCloseView = findViewById(R.id.iv_close_tips);
    }

    private void initData() {
        // Sets the shared image engine each time this screen is created, before the fragments are
        // created below.
        ImageEngineManager.getInstance().setImageEngine(new Glide3Engine());


        // The mobile-data tip is decided once, when the screen is built; tapping the tip or its
        // close icon hides it for the rest of this screen's life.
        if (NetworkUtil.isMobileNetType(this)) {
            mNetTipsView.setVisibility(View.VISIBLE);
        } else {
            mNetTipsView.setVisibility(View.GONE);
        }
        mNetTipsView.setOnClickListener(view -> mNetTipsView.setVisibility(View.GONE));
        mNetTipsCloseView.setOnClickListener(view -> mNetTipsView.setVisibility(View.GONE));
        mTitleBar.setTitle("传输列表");
        //不显示
        mTitleBar.setRightFirstImgVisibility(View.INVISIBLE);
        mTitleBar.setRightSecondLayoutVisibility(View.INVISIBLE);
        //显示
        mTitleBar.setRightThirdImgVisibility(View.VISIBLE);
        mTitleBar.setRightThirdImgResources(R.mipmap.ic_moreoperate_navbar);
        // The title bar's back button goes through goBack, which clears the list data before
        // finishing.
        mTitleBar.setBackClickListener(v -> {
            goBack();
        });
        mTitleBar.setRightThirdIconClickListener(v -> {
            showMorePopupWindow(mTitleBar.getRightThirdImg());
        });

        List<CloudSdkBaseFragment> fragments = new ArrayList<>();
        UploadFragment uploadFragment = new UploadFragment();
        DownloadFragment downloadFragment = new DownloadFragment();
        fragments.add(uploadFragment);
        fragments.add(downloadFragment);
        mManagerAdapter = new TransManagerAdapter(getSupportFragmentManager(), fragments);
        // With two tabs, a limit of one keeps the other page alive, so switching tabs does not
        // rebuild either fragment.
        mViewPager.setOffscreenPageLimit(TAB_COUNT - 1);
        mViewPager.setAdapter(mManagerAdapter);
        mViewPager.setCurrentItem(mCurrentTabIndex);
        // The pager listener does not restyle the headers, so the starting tab is styled here by
        // hand.
        changeTitleTextColor(mCurrentTabIndex);

        // First dot refresh; later refreshes come from EventBus events.
        initTabRedPointStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CloudSdkRecordUtil.onPageLoad("SDK.Android.transfer.mainpage.load");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CloudSdkRecordUtil.onPagePauseSimple(this, "SDK.Android.transfer.mainpage.load");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // List data is cleared on both exit paths: goBack clears it before finish, and onDestroy
        // clears it again for any other way of closing.
        clearTransListData();
        EventBus.getDefault().unregister(this);
    }

    private void goBack() {
        clearTransListData();
        finish();
    }

    private void initTabRedPointStatus() {
        // The task lookups run on the shared executor to keep them off the main thread; only the
        // two sizes travel back in the message, and handleMessage sets the dots from them.
        TransferUtil.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<UploadTask> uploadTasks = UploadUtil.getInstance().restoreUploadingTask();
                List<DownloadTask> downloadTasks = DownLoadUtil.getInstance().getDownloadingTask();
                int uploadCount = uploadTasks.size();
                int downloadCount = downloadTasks.size();
                mHandler.obtainMessage(MSG_LOAD_DATA, uploadCount, downloadCount).sendToTarget();
            }
        });
    }

    private void showUploadRedTips(boolean show) {
        // INVISIBLE rather than GONE keeps the dot's space, so the tab label does not shift.
        mUploadPointIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void showDownloadRedTips(boolean show) {
        mDownloadPointIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void clearTransListData() {
        UploadUtil.getInstance().clearTransListData();
        DownLoadUtil.getInstance().clearTransListData();
    }

    public void bindListener() {
        mUploadTab.setOnClickListener(this);
        mDownloadTab.setOnClickListener(this);

        // Only onPageSelected does anything here; header colors are set by onClick, not by this
        // listener.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position outside 0..1 falls back to the upload tab, e.g. 2 or -1 both give
                // TAB_UPLOAD.
                mCurrentTabIndex = position >= TAB_COUNT || position < 0? TAB_UPLOAD : position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Colors the chosen tab's text and shows its underline while hiding the other's; any index
     * other than the two tabs changes nothing.
     */
    private void changeTitleTextColor(int currentIndex) {
        switch (currentIndex) {
            case TAB_UPLOAD:
                mUploadTv.setTextColor(getResources().getColor(R.color.trans_tab_color_text_choose));
                mDownloadTv.setTextColor(getResources().getColor(R.color.trans_tab_color_text_unchoose));

                mUploadTabLine.setVisibility(View.VISIBLE);
                mDownloadTabLine.setVisibility(View.INVISIBLE);
                break;
            case TAB_DOWNLOAD:
                mUploadTv.setTextColor(getResources().getColor(R.color.trans_tab_color_text_unchoose));
                mDownloadTv.setTextColor(getResources().getColor(R.color.trans_tab_color_text_choose));

                mUploadTabLine.setVisibility(View.INVISIBLE);
                mDownloadTabLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DATA:
                // Only zero versus non-zero matters: a message with arg1 3 and arg2 0 shows the
                // upload dot and hides the download dot.
                boolean uploadRedTipShow = msg.arg1 != 0;
                boolean downloadRedTipShow = msg.arg2 != 0;
                showUploadRedTips(uploadRedTipShow);
                showDownloadRedTips(downloadRedTipShow);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // A header tap moves the pager and restyles both headers; the pager change then reaches
        // onPageSelected, which updates mCurrentTabIndex.
        if (viewId == R.id.ry_trans_tab_upload) {
            mViewPager.setCurrentItem(TAB_UPLOAD);
            changeTitleTextColor(TAB_UPLOAD);
        } else if (viewId == R.id.ry_trans_tab_download) {
            mViewPager.setCurrentItem(TAB_DOWNLOAD);
            changeTitleTextColor(TAB_DOWNLOAD);
        }
    }

    public CloudSdkBaseFragment getCurrFragment() {
        // Returns whatever the adapter holds at the current index; the callers below cast it again
        // to the concrete fragment type.
        return (CloudSdkBaseFragment) mManagerAdapter.getFragment(mCurrentTabIndex);
    }

    public void showMorePopupWindow(View view) {
        Logger.d(TAG, "showMorePopupWindow");
        if (mPopupWindow == null){
            mPopupWindow = new MenuPopwindow(TransManagerActivity.this, 0, false);

            mPopupWindow.setOnClickEvent(new MenuPopwindow.OnItemClickEvent(){
                @Override
                public void onItemClick(View v, int postion) {
                    clreanTask(postion);
                }
            });
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // poX is the screen width minus the popup width and a 100-pixel margin, e.g. 1080 - (400 +
        // 100) = 580; y is the title bar's height, so the menu opens just under it.
        int poX = SystemUtil.getScreenWith(TransManagerActivity.this);
        poX = poX - (mPopupWindow.getWidth() + 100);
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, poX, mTitleBar.getHeight());
        // Menu item colors are reset after showing, from the current fragment's task state, each
        // time the menu opens.
        checkMenuItemOnClickStatus();

    }

    private void checkMenuItemOnClickStatus(){

        // For whichever tab is current, the first item reflects whether tasks are still running
        // and the second whether finished ones exist.
        if(mCurrentTabIndex == TAB_UPLOAD) {
            boolean hasUploading =  ((UploadFragment)getCurrFragment()).isHasUploading();
            mPopupWindow.resetMenuItemFirstTextColor(hasUploading);
            boolean hasUploaded = ((UploadFragment)getCurrFragment()).isHasUploaded();
            mPopupWindow.resetMenuItemSecondTextColor(hasUploaded);
        } else {
            boolean hasDownloading =  ((DownloadFragment)getCurrFragment()).isHasDownloading();
            mPopupWindow.resetMenuItemFirstTextColor(hasDownloading);
            boolean hasDownloaded = ((DownloadFragment)getCurrFragment()).isHasDownloaded();
            mPopupWindow.resetMenuItemSecondTextColor(hasDownloaded);
        }
    }

    /**
     * Menu position 0 passes false and is logged as clearing transfer tasks; any other position
     * passes true and is logged as clearing finished tasks. The store is cleared first, then the
     * fragment list, then a notify event goes out, which returns through onUpdateNotifyEvent and
     * recounts the dots.
     */
    private void clreanTask(int position) {
        if (position == 0) {
            Logger.d(TAG, "清空传输任务");
            // The branch is chosen by the fragment's actual type, not by mCurrentTabIndex.
            if (getCurrFragment() instanceof UploadFragment){
                UploadUtil.getInstance().clearAllUploadTask(false);
                ((UploadFragment)getCurrFragment()).deleteFinishTasks(false);
                TransferUtil.sendUploadNotifyEvent(EventTag.UPDATE_UPLOAD, EventTag.TRANSFER_ACTION);
            } else {
                DownLoadUtil.getInstance().clearAllDownloadTask(false);
                ((DownloadFragment)getCurrFragment()).deleteFinishTasks(false);
                TransferUtil.sendDownloadNotifyEvent(EventTag.TRANSFER_ACTION);
            }
        } else {
            Logger.d(TAG, "清空已完成任务");
            if (getCurrFragment() instanceof UploadFragment){
                UploadUtil.getInstance().clearAllUploadTask(true);
                ((UploadFragment)getCurrFragment()).deleteFinishTasks(true);
                TransferUtil.sendUploadNotifyEvent(EventTag.UPDATE_UPLOAD, EventTag.TRANSFER_ACTION);
            } else {
                DownLoadUtil.getInstance().clearAllDownloadTask(true);
                ((DownloadFragment)getCurrFragment()).deleteFinishTasks(true);
                TransferUtil.sendDownloadNotifyEvent(EventTag.TRANSFER_ACTION);
            }
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNotifyEvent(UpdateNotifyEvent msg) {
        // UpdateType events are ignored; an upload or a download event triggers a recount of both
        // dots.
        if (msg.msgType == UpdateNotifyEvent.UpLoadType || msg.msgType == UpdateNotifyEvent.DownloadType) {
            initTabRedPointStatus();
        }
    }


}
