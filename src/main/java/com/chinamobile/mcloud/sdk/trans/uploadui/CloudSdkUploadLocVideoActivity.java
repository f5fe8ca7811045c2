/*
 * Lets the user pick local videos and send them to a cloud target. A VideoTask reads the device's
 * videos off the main thread, and resetData turns them into rows of day titles, each followed by
 * that day's videos. The adapter and isSelectAll keep the selection counts, which setButtonState
 * mirrors in the title bar and the upload button. The target folder starts from the intent's
 * UploadFileParam and can be changed through a chooser, whose answer arrives as an activity result
 * or a ChooseFilePathEvent. doUpload then queues the selection by cloud type or hands it on for
 * family uploads.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoInfoBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoTitleBean;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.activity.file.CloudSdkChooseFilePathActivity;
import com.chinamobile.mcloud.sdk.common.activity.sharegroup.CloudSdkChooseGroupFilePathActivity;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.event.ChooseFilePathEvent;
import com.chinamobile.mcloud.sdk.common.event.CloseUploadWindowEvent;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.util.DataCacheCenter;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkEmptyView;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.upload.UploadEvent;
import com.chinamobile.mcloud.sdk.trans.uploadui.adapter.VideoNewAdapter;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the device's videos grouped by day, newest first, takes a selection and a target folder,
 * and queues the videos for upload to the personal cloud (cloudType 0) or a share group (1), or
 * hands them to a family's description screen (2), from the UploadFileParam passed in the intent.
 */
public class CloudSdkUploadLocVideoActivity extends CloudSdkBaseActivity {
    /**
     * Request code matched in onActivityResult for both path choosers.
     */
    private final int REQUEST_CHOOSE_PATH = 2;
    private final String SELECT_ALL = "全选";
    private final String UN_SELECT_ALL = "全不选";

    private CloudSdkTitleBar mTitleBar;
    private CloudSdkEmptyView mEmptyView;
    private RecyclerView mRecyclerView;
    private VideoNewAdapter mAdapter;
    private TextView mTvUpload;
    private TextView mTvDirPath;

    /**
     * Default personal catalog id, kept when the intent gives none; initView compares against it
     * to show the root drive label.
     */
    private String mCatalogId = "00019700101000000001";
    private String mCatalogName;
    private String mGroupId = "";
    private String mGroupName = "";
    private String mGroupPath = "";
    /**
     * Cloud type 0 is the personal cloud, 1 a share group and 2 a family. It decides the bottom
     * bar, the path chooser and the upload route.
     */
    private int mCloudType = 0;
    private ArrayList<McsCatalogInfo> mPathCatalogList;
    private UploadFileParam mUploadFileParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so ChooseFilePathEvent is received for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_upload_loc_picture);
        mTitleBar = findViewById(R.id.titleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        SystemUtil.resizeTitleBar(mTitleBar);
        initDefaultProgress();
        // initParam must run before initView, which reads mCloudType, mCatalogId and mCatalogName.
        // The scan starts last because its result goes to mAdapter, which initView creates.
        initParam();
        initView();
        new VideoTask(this).execute();
    }

    public void initParam() {
        Intent intent = getIntent();
        if (intent == null) return;
        mUploadFileParam = (UploadFileParam) intent.getSerializableExtra("INTENT_PARAM_CLASS");
        if (mUploadFileParam != null) {
            mGroupId = mUploadFileParam.groupId;
            mGroupName = mUploadFileParam.groupName;
            mCatalogName = mUploadFileParam.catalogName;
            mCloudType = mUploadFileParam.cloudType;
            mGroupPath = mUploadFileParam.fullCatalogIdPath;
            mPathCatalogList = mUploadFileParam.catalogPathList;
            // An empty catalog id from the caller keeps the default instead of replacing it.
            if (!TextUtils.isEmpty(mUploadFileParam.catalogId)) {
                mCatalogId = mUploadFileParam.catalogId;
            }
        }
    }

    private void initView() {
        mTitleBar.setTitle("已选中0项");
        mEmptyView = findViewById(R.id.emptyView);
        mEmptyView.setType(CloudSdkEmptyView.TYPE_EMPTY);
        mEmptyView.setEmptyText("暂无可选视频");
        mEmptyView.setEmptyImageResources(com.chinamobile.mcloud.sdk.common.R.mipmap.ic_img_family_nofile);
        mTvDirPath = findViewById(R.id.tv_dir_path);
        // Family mode uses its own bottom bar without the preview button, so mTvUpload points at a
        // different view per mode, and every later button update goes through that field.
        if (mCloudType == 2) {
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);
            findViewById(R.id.layout_family_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_family_preview).setVisibility(View.GONE);
            mTvUpload = findViewById(R.id.tv_family_upload);
        } else {
            mTvUpload = findViewById(R.id.tv_upload);
        }
        // This reads as (cloud type 0 and the default catalog) or no name. The drive label
        // therefore shows for the personal root and for any mode with no known catalog name, such
        // as a share group with an empty name.
        if (mCloudType == 0 && mCatalogId.contains("00019700101000000001") || TextUtils.isEmpty(mCatalogName)) {
            mTvDirPath.setText(getString(R.string.my_network_drive));
        } else {
            mTvDirPath.setText(mCatalogName);
        }
        findViewById(R.id.layout_dir_path).setOnClickListener(v -> choosePath());
        mTitleBar.setBackClickListener(v -> {
            // While anything is selected, back clears the selection instead of leaving the screen.
            if (mAdapter.getSelectCount() > 0) {
                isSelectAll(false);
            } else {
                finish();
            }
        });
        mTitleBar.setRightTextClickListener(v -> {
            // Selects all unless every video is already selected. With 3 of 5 selected it selects
            // all five, with 5 of 5 it clears them, and with no videos it does nothing.
            if (mAdapter.getVideoTotal() == 0) return;
            isSelectAll(mAdapter.getSelectCount() != mAdapter.getVideoTotal());
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Day titles take all four columns, so each day starts a new row and its videos
                // fill four per row.
                return mAdapter.getItem(position) instanceof VideoTitleBean ? 4 : 1;
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // One dp on every side of every cell gives two dp between neighbouring cells.
                int value = SystemUtil.dip2px(getContext(), 1);
                outRect.set(value, value, value, value);
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new VideoNewAdapter();
        mAdapter.setUploadFileParam(mUploadFileParam);
        // The adapter reports selection changes made by tapping items, which keeps the title bar
        // in step.
        mAdapter.setOnSelectCountChangeListener(this::setButtonState);
        mRecyclerView.setAdapter(mAdapter);
        mTvUpload.setOnClickListener(v -> {
            if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
                Toast.makeText(getContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // With no network at all, the toast above stops the upload. On mobile data the upload
            // waits for confirmation, and cancelling does nothing.
            if (NetworkUtil.isMobileNetType(getContext())) {
                CloudSdkDialogUtil.createCustomDialog(this,
                        ResourcesUtil.getString(R.string.txt_trans_dialog_title), ResourcesUtil.getString(R.string.txt_trans_dialog_upload_content),
                        "取消", null, "确定", view -> doUpload()).show();
            } else {
                doUpload();
            }
        });
        // Starts with nothing selected; resetData sets the same state again once the videos are
        // loaded.
        setButtonState(0);
    }

    private void choosePath() {
        // Family mode has no chooser here, so tapping the path row does nothing.
        if (mCloudType == 0) {
            Intent intent = new Intent(this, CloudSdkChooseFilePathActivity.class);
            intent.putExtra("INTENT_CATALOG_ID", mCatalogId);
            intent.putExtra("INTENT_CATALOG_NAME", mCatalogName);
            intent.putExtra("INTENT_CATALOG_PATH_LIST", mPathCatalogList);
            startActivityForResult(intent, REQUEST_CHOOSE_PATH);
        } else if (mCloudType == 1) {
            Intent intent = new Intent(this, CloudSdkChooseGroupFilePathActivity.class);
            intent.putExtra("INTENT_GROUP_ID", mGroupId);
            intent.putExtra("INTENT_TITLE", mCatalogName);
            intent.putExtra("INTENT_GROUP_NAME", mGroupName);
            intent.putExtra("INTENT_CATALOG_ID", mCatalogId);
            intent.putExtra("INTENT_CATALOG_PATH_LIST", mPathCatalogList);
            startActivityForResult(intent, REQUEST_CHOOSE_PATH);
        }
    }

    private void doUpload() {
        List<VideoInfoBean> list = new ArrayList<>();
        // The selection is read from the rows themselves, and title rows are skipped.
        for (Object obj : mAdapter.getData()) {
            if (obj instanceof VideoInfoBean && ((VideoInfoBean) obj).isSelected) {
                list.add((VideoInfoBean) obj);
            }
        }
        if (mCloudType == 0) {
            // Personal uploads need only the catalog id, while share group uploads need the group
            // id and the full id path of the target.
            UploadEvent.getInstance().startVideoMcsUpload(list, mCatalogId);
        } else if (mCloudType == 1) {
            UploadEvent.getInstance().startVideoGroupUpload(list, mGroupId, mGroupPath);
        } else if (mCloudType == 2) {
            // A family's videos go on to the description screen, which uploads them into an album.
            DataCacheCenter.addUploadVideoToPhotoDesc(list);
            // Only ids and the mimeType value 2 go in the route parameters, since the list itself
            // travels through DataCacheCenter. The early return keeps this screen open and skips
            // the toast.
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("CLOUD_ID", mGroupId);
            paramsMap.put("PHOTO_ID", mCatalogId);
            paramsMap.put("mimeType", 2);
            ActivityUtil.startActivity("/family/cloudSdk/UploadPhotoDescriptionActivity", paramsMap);
            return;
        }
        // Every route except the family one ends here: the upload window is told to close, the
        // user is told the videos were added, and this screen finishes.
        EventBus.getDefault().post(new CloseUploadWindowEvent());
        Toast.makeText(this, "已添加至上传列表", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void isSelectAll(boolean selectAll) {
        // Only video rows are counted, so when selecting all, count ends equal to the number of
        // videos and matches getVideoTotal.
        int count = 0;
        for (Object obj : mAdapter.getData()) {
            if (obj instanceof VideoTitleBean) {
                VideoTitleBean title = (VideoTitleBean) obj;
                title.isSelectedAll = selectAll;
                // Titles keep their per-day totals in step with their rows; a title with
                // videoCount 3 gets selectVideoCount 3 or 0.
                title.selectVideoCount = selectAll ? title.videoCount : 0;
            } else if (obj instanceof VideoInfoBean) {
                ((VideoInfoBean) obj).isSelected = selectAll;
                count += selectAll ? 1 : 0;
            }
        }
        // The adapter's count is set before setButtonState, which compares against the adapter's
        // total, and the redraw comes last.
        mAdapter.setSelectCount(count);
        setButtonState(count);
        mAdapter.notifyDataSetChanged();
    }

    private void setButtonState(int count) {
        // Zero videos never count as all selected, so an empty list keeps the "全选" label.
        boolean all = count > 0 && count == mAdapter.getVideoTotal();
        mTitleBar.setRightText(all ? UN_SELECT_ALL : SELECT_ALL);
        mTitleBar.setBackText(count > 0 ? "取消" : "");
        mTitleBar.setBackTextColor(Color.parseColor("#0060E6"));
        mTitleBar.setLeftImgVisibility(count > 0 ? View.GONE : View.VISIBLE);
        mTvUpload.setEnabled(count > 0);
        // With count 3 this shows "上传(3)" and the title "已选中3项". Count 0 disables the button and
        // brings back the back arrow.
        mTvUpload.setText(count > 0 ? String.format("上传(%1$s)", count) : "上传");
        mTitleBar.setTitle(String.format("已选中%1$s项", count));
    }

    /** Rows for the adapter: a title per day, then that day's videos, newest day first. */
    private void resetData(List<VideoInfoBean> videos) {
        List<Object> rows = new ArrayList<>();
        VideoTitleBean title = null;
        String day = null;
        // Relies on the list being sorted newest first, so each day's videos are consecutive.
        // Unsorted input would give the same day several titles.
        for (VideoInfoBean video : videos) {
            String videoDay = DateUtil.format(video.date, "yyyyMMdd");
            if (title == null || !videoDay.equals(day)) {
                title = new VideoTitleBean();
                title.date = video.date;
                // Positions are row indexes: the first video directly follows its title, and
                // endVideoPosition is the index the video is about to take. For example, A and B
                // on one day and C on the next give rows [T1, A, B, T2, C]. T1 then has first 1,
                // end 2 and count 2, and T2 has first 4, end 4 and count 1.
                title.firstVideoPosition = rows.size() + 1;
                rows.add(title);
                day = videoDay;
            }
            // indexOf scans the rows for the title's index, which is 0 for T1 and 3 for T2 in the
            // example above.
            video.titleBeanPosition = rows.indexOf(title);
            title.videoCount++;
            title.endVideoPosition = rows.size();
            rows.add(video);
        }
        // The total counts videos only, not titles. The selection restarts at zero because every
        // row is new.
        mAdapter.setVideoTotal(videos.size());
        mAdapter.setSelectCount(0);
        mAdapter.setData(rows);
        mAdapter.notifyDataSetChanged();
        setButtonState(0);
        mEmptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The device's videos that are still on disk, newest first. */
    static List<VideoInfoBean> getVideos(Context context) {
        List<VideoInfoBean> list = new ArrayList<>();
        // The cursor reads below depend on these positions: 0 id, 1 path, 2 name, 3 resolution, 4
        // size, 5 duration, 6 modification time.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_MODIFIED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Entries without a path, or whose file no longer exists, are left out.
                if (path == null || !new File(path).exists()) continue;
                list.add(new VideoInfoBean(path, cursor.getString(2), cursor.getString(3), cursor.getInt(0),
                        cursor.getLong(4), cursor.getLong(5), cursor.getLong(6) * 1000));
            }
        } catch (RuntimeException e) {
            // A runtime failure during the query or the reads ends the scan, but the videos read
            // so far are still returned.
            Logger.e("CloudSdkUploadLocVideo", "video scan failed: " + e);
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choosePersonalFilePathEvent(ChooseFilePathEvent event) {
        // Delivered on the main thread. It updates the same fields as onActivityResult, including
        // the full id path used by share group uploads.
        mPathCatalogList = event.catalogPathList;
        mGroupPath = event.catalogPathIdParam;
        mCatalogId = event.categoryId;
        mCatalogName = event.catalogName;
        mTvDirPath.setText(event.catalogName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only an OK result for the path request that carries data changes the target, so a
        // cancelled chooser keeps the current one.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE_PATH && result != null) {
            mCatalogId = result.getStringExtra("RESULT_CATALOG_ID");
            mCatalogName = result.getStringExtra("RESULT_CATALOG_NAME");
            mGroupPath = result.getStringExtra("RESULT_FULL_ID_PATH");
            mPathCatalogList = (ArrayList<McsCatalogInfo>) result.getSerializableExtra("RESULT_CATALOG_PATH_LIST");
            mTvDirPath.setText(mCatalogName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    /** Scans off the main thread, holding the screen weakly. */
    static class VideoTask extends AsyncTask<Void, Void, List<VideoInfoBean>> {
        private final WeakReference<CloudSdkUploadLocVideoActivity> mActivity;

        VideoTask(CloudSdkUploadLocVideoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            // Shows the base class progress for the length of the scan; onPostExecute hides it
            // again.
            if (mActivity.get() != null) mActivity.get().showProgress();
        }

        @Override
        protected List<VideoInfoBean> doInBackground(Void... voids) {
            // If the screen is already collected, an empty list comes back; otherwise the activity
            // serves as the Context for the scan.
            return mActivity.get() == null ? new ArrayList<>() : getVideos(mActivity.get());
        }

        @Override
        protected void onPostExecute(List<VideoInfoBean> videos) {
            CloudSdkUploadLocVideoActivity activity = mActivity.get();
            // A collected screen gets no result. Otherwise the progress is hidden before the rows
            // are built.
            if (activity == null) return;
            activity.hideProgress();
            activity.resetData(videos);
        }
    }
}
