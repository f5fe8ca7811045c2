/*
 * Shows a swipeable full-screen preview of cloud images and lets the user download the original of
 * the current page. The activity's state comes from static ZoomActivityData fields in initData and
 * is cleared again in onDestroy. When the data holds an album (mInfo), one page is built per
 * content item that has a contentInfo, and the same skip rule maps pager positions back to content
 * items. Otherwise the single mBean is shown. Download callbacks arrive as handler messages, and
 * handleMessage turns them into progress text and download-button state.
 */
package com.chinamobile.mcloud.community.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.community.adapter.ZoomImageAdapter;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.data.CloudSdkZoomImageInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.data.ZoomActivityData;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.NumberUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;
import com.chinamobile.mcloud.sdk.trans.listener.ContentInfoProgressListener;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/community/cloudSdk/CloudSdkZoomActivity")
public class CloudSdkZoomActivity extends CloudSdkBaseActivity {
    private CloudSdkTitleBar mTitleBar;
    private ViewPager mViewPager;
    private View mBottom;
    private TextView mTvDown, mTvProgress;
    /**
     * Pages shown by the pager; its indices are pager positions, not indices into
     * mInfo.contentItems.
     */
    private List<CloudSdkZoomImageInfo> mList;

    /**
     * Message codes sent from the download listener in downImage and decoded in handleMessage.
     */
    private final int CODE_START = 1;
    private final int CODE_PROGRESS = 2;
    private final int CODE_ERROR = 3;
    private final int CODE_FINISH = 4;
    private final int CODE_REMOVE = 5;
    private final String DOWN = "已下载";
    @Override
    protected void handleMessage(Message msg) {
        // Each download phase updates the progress label and re-enables or disables the button, so
        // a second download can't start while one is running.
        switch (msg.what) {
            case CODE_START:
                mTvProgress.setText("0%");
                mTvProgress.setVisibility(View.VISIBLE);
                mTvDown.setEnabled(false);
                break;
            case CODE_PROGRESS:
                if (msg.obj instanceof Progress) {
                    Progress progress = (Progress) msg.obj;
                    mTvProgress.setText("0%");
                    mTvProgress.setVisibility(View.VISIBLE);
                    mTvDown.setEnabled(false);
                    // Fraction is truncated, not rounded: 0.456 gives "45%".
                    String percent = (int) (progress.fraction * 100) + "%";
                    mTvProgress.setText(percent);
                }
                break;
            case CODE_ERROR:
                mTvProgress.setText("失败");
                mTvProgress.setVisibility(View.GONE);
                mTvDown.setEnabled(true);
                break;
            case CODE_FINISH:
                // The finished file belongs to the page that started the download (mDownPosition),
                // which may no longer be the visible page.
                if (msg.obj instanceof Progress) {
                    Progress progress = (Progress) msg.obj;
                    CloudSdkZoomImageInfo finishData = mAdapter.getItem(mDownPosition);
                    finishData.cachePath = progress.filePath;
                    mAdapter.notifyDataSetChanged();
                }
                mTvProgress.setText("100%");
                mTvProgress.setVisibility(View.GONE);
                // The button is then recomputed for the currently visible page, so if the user
                // swiped away it shows that page's state, not the downloaded one's.
                CloudSdkZoomImageInfo data = mAdapter.getItem(mViewPager.getCurrentItem());
                boolean canDown = TextUtils.isEmpty(data.cachePath);
                mTvDown.setText(getDownText(data.name, data.cachePath, data.bigSizeText));
                mTvDown.setEnabled(canDown);
                break;
            case CODE_REMOVE:
                mTvProgress.setVisibility(View.GONE);
                mTvDown.setEnabled(true);
                break;
        }
    }

    private ZoomImageAdapter mAdapter;
    private McsTypeChangeInfo mInfo;
    private CloudSdkZoomImageInfo mBean;
    private boolean mShowBottom, mClickState = false;
    /**
     * The initial values of mDownPosition and mZoomType only matter until initData and downImage
     * overwrite them.
     */
    private int mSelectPosition, mDownPosition = 0, mZoomType = 1;
    private String groupID, photoID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.acitivity_zoom);
        // initData must run first: mList is created there and the early finish depends on it being
        // empty.
        initData();
        if (mList.isEmpty()) {
            finish();
            return;
        }
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setBackClickListener(v -> finish());
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.refreshStatusBarTextColor(this, false);
        mViewPager = findViewById(R.id.viewPage);
        mBottom = findViewById(R.id.layoutBottom);
        mBottom.setVisibility(mShowBottom ? View.VISIBLE : View.GONE);
        mTvDown = findViewById(R.id.tvLook);
        mTvProgress = findViewById(R.id.tvProgress);
        // An out-of-range selected position falls back to page 0; initViewPager repeats the same
        // clamp.
        CloudSdkZoomImageInfo data = mList.get(mSelectPosition >= 0 && mSelectPosition < mList.size() ? mSelectPosition : 0);
        mTitleBar.setTitle(data.name == null ? "" : data.name);
        boolean canDown = TextUtils.isEmpty(data.cachePath);
        mTvDown.setText(getDownText(data.name, data.cachePath, data.bigSizeText));
        mTvDown.setEnabled(canDown);
        setOnNoDoubleClickListener(R.id.tvLook);
        initViewPager();
        // Posted so it runs after layout. When a navigation bar is present, the button is lifted
        // by its height plus 7.
        mTvDown.post(new Runnable() {
            @Override
            public void run() {
                if (SystemUtil.checkHasNavigationBar(getActivity())) {
                    SystemUtil.setMargins(mTvDown, 0, 0, 0, SystemUtil.getNavigationBarHeight(getActivity()) + 7);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static input so a later launch doesn't reuse this screen's data.
        ZoomActivityData.clearData();
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        if (v.getId() == R.id.tvLook) {
            CloudSdkZoomImageInfo bean = mAdapter.getItem(mViewPager.getCurrentItem());
            // Already cached: the button is locked to the downloaded label and no request is made.
            if (!TextUtils.isEmpty(bean.cachePath)) {
                mTvDown.setText("已下载");
                mTvDown.setEnabled(false);
                return;
            } else if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
                Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only album data can be downloaded; a single mBean page never reaches downImage.
            if (mInfo != null) {
                // Maps the pager position to contentItems the same way initData builds mList,
                // skipping items without a contentInfo.
                McsContentItem item = getContentItem(mViewPager.getCurrentItem());
                String fileName = "";
                if (item.contentInfo != null) {
                    // String.valueOf keeps a null name from throwing, and lowercasing makes the
                    // extension check case-insensitive.
                    fileName = String.valueOf(item.contentInfo.contentName).toLowerCase();
                }
                if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".bmp")) { //通过文件后缀判断
                    downImage(item.contentInfo);
                } else {
                    showToast("当前文件格式不支持查看原图");
                }
            }
        }
    }

    private String getDownText(String name, String path, String text) {
        FileUtil.isGif(name);
        // Without a cached path the label shows the size text, for example "2.5 MB" gives "查看原图
        // (2.5 MB)" and null gives "0Byte". With a path it shows the downloaded label.
        return TextUtils.isEmpty(path) ? String.format("%1$s (%2$s)", "查看原图", null == text ? "0Byte" : text) : "已下载";
    }

    /**
     * Counts only items with a non-null contentInfo, matching how initData filled mList. Because
     * of short-circuiting, index advances only for such items: for [A(info), B(null), C(info)],
     * position 1 returns C. Returns null when position is beyond the counted items.
     */
    private McsContentItem getContentItem(int position) {
        int index = 0;
        for (McsContentItem item : mInfo.contentItems) {
            if (item.contentInfo != null && index++ == position) {
                return item;
            }
        }
        return null;
    }

    private void initData() {
        // Reads the launch parameters that the caller stored statically before starting this
        // activity.
        mShowBottom = ZoomActivityData.showBottom;
        mSelectPosition = ZoomActivityData.position;
        this.mInfo = ZoomActivityData.info;
        this.mBean = ZoomActivityData.bean;
        mZoomType = ZoomActivityData.zoomType;
        this.groupID = ZoomActivityData.groupID;
        this.photoID = ZoomActivityData.photoID;
        mList = new ArrayList<>();
        // Album data takes precedence; mBean is used only when mInfo is null.
        if (null != mInfo) { // 相册缩略图
            for (McsContentItem item : mInfo.contentItems) {
                McsContentInfo itemInfo = item.contentInfo;
                if (null != itemInfo) {
                    // contentSize is parsed to a long and formatted as a display size string.
                    String formatstr = SystemUtil.formatSize(NumberUtil.parseLong(itemInfo.contentSize));
                    mList.add(new CloudSdkZoomImageInfo(itemInfo.contentID, "",
                            itemInfo.contentName, itemInfo.thumbnailURL, itemInfo.bigthumbnailURL, (itemInfo.updateTime == null ? "" : DateUtil.format(itemInfo.updateTime, "yyyyMMddHHmmss", "yyyy年MM月dd日")),
                            0L, 0L, formatstr, (itemInfo.contentType != 3L ? 1L : 3L)));
                }
            }
        } else if (null != mBean) {
            mList.add(mBean);
        }
    }

    private void initViewPager() {
        mAdapter = new ZoomImageAdapter();
        mAdapter.setOnItemClickListener((i, view) -> {
            CloudSdkZoomImageInfo item = mAdapter.getItem(i);
            // A tap toggles the title bar. The bottom bar is shown only for type-1 pages and only
            // if it was hidden, so a second tap hides both.
            mTitleBar.setVisibility(mTitleBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            boolean showBottom = item.type == 1L && (mBottom.getVisibility() != View.VISIBLE);
            mBottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);
            mClickState = !mClickState;
        });
        mAdapter.setOnItemPlayClickListener((position, view) -> {
            // The position is checked against the full contentItems size, while getContentItem
            // counts only items with contentInfo.
            if (mInfo != null && mInfo.contentItems != null && position >= 0 && position < mInfo.contentItems.size()) {
                McsContentItem item = getContentItem(position);
                McsContentInfo info = item.contentInfo;
                // 本地路径：先查上传队列，再查下载记录
                String localPath = UploadUtil.getInstance().getFilePathByContentId(info.contentID);
                if (localPath == null || localPath.length() == 0) {
                    localPath = DownLoadUtil.getInstance().getFilePathByContentId(info.contentID);
                }
                if (localPath != null && localPath.length() > 0) {
                    info.presentLURL = localPath;
                }
                Logger.i("File", "视频高清播放地址:" + info.presentHURL);
                Logger.i("File", "视频标清播放地址:" + info.presentURL);
                Logger.i("File", "视频流畅播放地址:" + info.presentLURL);
                Map<String, Object> param = new HashMap<>();
                param.put("data", info);
                param.put("isAutoPlay", true);
                // Launches the video player route with the content info and auto-play enabled.
                ActivityUtil.startActivity("/community/cloudSdk/CloudSdkVideoPlayActivity", param);
            }
        });
        int selectIndex = mSelectPosition >= 0 && mSelectPosition < mList.size() ? mSelectPosition : 0;
        CloudSdkZoomImageInfo data = mList.get(selectIndex);
        // A file downloaded earlier is picked up from the download records, so the button starts
        // in the downloaded state.
        String path = DownLoadUtil.getInstance().getFilePathByContentId(data.contentID);
        if (!TextUtils.isEmpty(path)) {
            data.cachePath = path;
        }
        boolean canDown = TextUtils.isEmpty(data.cachePath);
        mTvDown.setText(getDownText(data.name, data.cachePath, data.bigSizeText));
        mTvDown.setEnabled(canDown);
        // The initial page's bar state is set here because ViewPager fires onPageSelected only
        // when the item changes, which doesn't happen for index 0.
        mBottom.setVisibility(data.type == 1L ? View.VISIBLE : View.GONE);
        mViewPager.setOffscreenPageLimit(2);
        mAdapter.setData(mList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CloudSdkZoomImageInfo data = mAdapter.getItem(position);
                mTitleBar.setTitle(data.name == null ? "" : data.name);
                String path = data.cachePath;
                // The download records are checked only while cachePath is still empty. The result
                // is stored on the item, so later visits and the adapter see it.
                if (TextUtils.isEmpty(path)) {
                    data.cachePath = path = DownLoadUtil.getInstance().getFilePathByContentId(data.contentID);
                }
                // The whole adapter is refreshed so the page can switch to the cached file.
                mAdapter.notifyDataSetChanged();
                mTvDown.setText(getDownText(data.name, data.cachePath, data.bigSizeText));
                boolean canDown = TextUtils.isEmpty(data.cachePath);
                mTvDown.setEnabled(canDown);
                mBottom.setVisibility(data.type == 1L ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page-change listener is added before this call, so selecting a non-zero index fires
        // onPageSelected and sets up the title and button for it.
        mViewPager.setCurrentItem(selectIndex);
    }

    private void downImage(McsContentInfo contentInfo) {
        // Stored so that CODE_FINISH writes the file path to the page that started the download,
        // even after the user swipes.
        mDownPosition = mViewPager.getCurrentItem();
        // Each listener callback is turned into a message on mHandler with one of the CODE_
        // values, so the view updates happen in handleMessage.
        DownloadEvent.getInstance().startZoomDownload(contentInfo, mZoomType, groupID, photoID, new ContentInfoProgressListener() {
            @Override
            public void onStart(Progress progress) {
                mHandler.obtainMessage(CODE_START).sendToTarget();
            }

            @Override
            public void onProgress(Progress progress) {
                mHandler.obtainMessage(CODE_PROGRESS, progress).sendToTarget();
            }

            @Override
            public void onError(Progress progress) {
                mHandler.obtainMessage(CODE_ERROR).sendToTarget();
            }

            @Override
            public void onFinish(Progress progress) {
                mHandler.obtainMessage(CODE_FINISH, progress).sendToTarget();
            }

            @Override
            public void onRemove(Progress progress) {
                mHandler.obtainMessage(CODE_REMOVE).sendToTarget();
            }
        });
    }
}
