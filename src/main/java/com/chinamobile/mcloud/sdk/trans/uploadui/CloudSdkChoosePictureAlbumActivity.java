/*
 * Shows the phone's local picture folders and returns a choice to the caller through the activity
 * result. The folder list is shared through the static mPictureFolderList field: start() fills it
 * before launching; otherwise onCreate runs FolderTask, which scans on a background thread, stores
 * the result and calls getImages(). With the FORM_IMAGE_BACKUP extra true, taps toggle several
 * folders and the confirm button returns them wrapped in a ChooseAlbum. Otherwise a single tap
 * returns that folder under "key_intent". onDestroy clears the static list.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureFolderBean;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.MediaUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.itemdecoration.Divider;
import com.chinamobile.mcloud.sdk.common.itemdecoration.LinearItemDecoration;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.bean.ChooseAlbum;
import com.chinamobile.mcloud.sdk.trans.uploadui.adapter.ChoosePictureAlbumAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * description 选择本地图片相册
 */

@Route(path = "/trans/cloudSdk/CloudSdkChoosePictureAlbumActivity")
public class CloudSdkChoosePictureAlbumActivity extends CloudSdkBaseActivity {


    /**
     * Static because start() passes the list here rather than through the Intent; it is shared
     * with FolderTask and cleared in onDestroy.
     */
    private static List<PictureFolderBean> mPictureFolderList;
    private ChoosePictureAlbumAdapter adapter;
    private RecyclerView mRecyclerView;
    private boolean isFormImageBackup = false;//跳转过来的页面
    private View mChooseOk;
    /**
     * Read only in backup mode; otherwise it stays null and is passed to the adapter as null.
     */
    private List<String> mChooseAlbumList;


    /**
     * Launching through this method never sets FORM_IMAGE_BACKUP, so the screen opens in
     * single-pick mode. The result reaches the caller's onActivityResult under the given request
     * code.
     */
    public static void start(Activity context, List<PictureFolderBean> list, int REQUEST_CODE_SELECT_PICTURE) {
        CloudSdkChoosePictureAlbumActivity.mPictureFolderList = list;
        Intent intent = new Intent(context, CloudSdkChoosePictureAlbumActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_local_album);

        // Must run before the visibility check and initData, because both read the mode flag and
        // path list it sets.
        initIntent();

        CloudSdkTitleBar mTitleBar = findViewById(R.id.titleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.refreshStatusBarTextColor(this, true);
        mTitleBar.setBackClickListener(v -> finish());
        mRecyclerView = findViewById(R.id.recyclerView);
        // A fully transparent divider, converted from 2dp to pixels, so rows are spaced without a
        // visible line.
        mRecyclerView.addItemDecoration(new LinearItemDecoration(new Divider.Builder().color(Color.parseColor("#00000000")).sizeInPx(SystemUtil.dip2px(this, 2.0F)).build()));
        mChooseOk = findViewById(R.id.ly_choose);
        setOnNoDoubleClickListener(new int[]{R.id.ly_choose});//确定按钮
        if (isFormImageBackup) {
            mChooseOk.setVisibility(View.VISIBLE);
        } else {
            mChooseOk.setVisibility(View.GONE);
        }

        // A null list means no caller supplied folders, so they are scanned in the background and
        // initData runs later through getImages().
        if (mPictureFolderList == null) {
            load();
        } else {
            initData();
        }

    }

    private void initIntent() {
        Intent intent = getIntent();
        isFormImageBackup = intent.getBooleanExtra("FORM_IMAGE_BACKUP", false);
        if (isFormImageBackup) {
            mChooseAlbumList = intent.getStringArrayListExtra("PIC_LOCAL_PATH_LIST");
        }

    }

    private void load() {
        new FolderTask(this).execute();
    }

    private void initData() {
        adapter = new ChoosePictureAlbumAdapter(isFormImageBackup, mChooseAlbumList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {

            onItemClickListener(position);
        });

        adapter.setData(mPictureFolderList);
        adapter.notifyDataSetChanged();
    }

    private void onItemClickListener(int position) {
        if (isFormImageBackup) {
            int chooseCount = adapter.getChooseCount();
            PictureFolderBean item = adapter.getItem(position);
            // Keeps at least one album selected. For example, if one album is chosen and it is
            // tapped again, a toast is shown and nothing changes; tapping a different album
            // toggles it on and the count becomes 2.
            if (chooseCount == 1 && item.isChoose) {
                showToast("请至少选择一个相册");
            } else {
                item.isChoose = !item.isChoose;
                adapter.notifyDataSetChanged();
            }

        } else {
            // Single-pick mode returns the tapped folder at once and closes.
            Intent intent = new Intent();
            intent.putExtra("key_intent", adapter.getItem(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Collects the selected folders in adapter order and returns them under "ChooseAlbum".
     */
    private void doChooseAlbum() {
        ChooseAlbum chooseAlbum = new ChooseAlbum();
        List<PictureFolderBean> backUpPictureFolderList = new ArrayList<>();
        for (PictureFolderBean pictureFolderBean : adapter.getData()) {
            if (pictureFolderBean.isChoose) {
                backUpPictureFolderList.add(pictureFolderBean);
            }
        }
        chooseAlbum.setFolderBeanList(backUpPictureFolderList);
        Intent intent = new Intent();
        intent.putExtra("ChooseAlbum", chooseAlbum);
        setResult(RESULT_OK, intent);
        finish();

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static list drops the reference to the folders and makes the next launch
        // without start() scan again.
        mPictureFolderList = null;
    }


    /**
     * Called by FolderTask on the main thread after it has stored the scanned list.
     */
    public void getImages() {
        initData();
    }


    @Override
    public void onClickNoDouble(View v) {
        if (v.getId() == R.id.ly_choose) {//确定选择相册
            doChooseAlbum();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Holds the activity only through a WeakReference, so a running scan does not keep a destroyed
     * activity alive; every step checks that it is still there.
     */
    static class FolderTask extends AsyncTask<Void, Void, List<PictureFolderBean>> {
        // 用于打印Log所用
        private final String LOG_TAG = getClass().getSimpleName();
        private WeakReference<CloudSdkChoosePictureAlbumActivity> mActivity;

        FolderTask(CloudSdkChoosePictureAlbumActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected List<PictureFolderBean> doInBackground(Void... v) {
            // Returns null when the activity is gone, and onPostExecute logs that as 0 folders.
            if (mActivity == null || mActivity.get() == null) {
                return null;
            }
            return MediaUtil.getImages(mActivity.get());
        }

        @Override
        protected void onPreExecute() {
            Logger.i(LOG_TAG, "开始扫描");
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().showProgress();
            }
        }

        @Override
        protected void onPostExecute(List<PictureFolderBean> folders) {
            Logger.i(LOG_TAG, "扫描完成,发现" + (folders == null ? 0 : folders.size()) + "个图片文件夹");
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().hideProgress();
            }
            // The list is stored and the adapter rebuilt only while the activity still exists; a
            // null scan result is passed to the adapter as is.
            if (mActivity != null && mActivity.get() != null) {
                mPictureFolderList = folders;
                mActivity.get().getImages();
            }
        }
    }

}
