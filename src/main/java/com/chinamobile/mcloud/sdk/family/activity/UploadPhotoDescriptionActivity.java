/*
 * Lets the user describe picked local photos or videos, choose a target family album, and queue
 * the files for upload. onCreate calls initIntent, initView, initTitleBar and initData in that
 * order. initIntent reads the picked media list and the mime type. initView builds the grid
 * adapter on that list, and initData appends a trailing add item, picks the starting album and
 * requests that album's cover thumbnails. The cover response is posted to mHandler and applied in
 * resetAlbumListCover. The album row opens SelectAlbumActivity, and onActivityResult adopts the
 * album it returns. The title bar's right text runs upload, which either returns the album ID to
 * the caller or queues one upload entry per picked file.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentinfo.QueryContentInfoRsp;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.event.PictureFinishEvent;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.adapter.UploadPhotoDescriptionAdapter;
import com.chinamobile.mcloud.sdk.family.bean.LocalMedia;
import com.chinamobile.mcloud.sdk.family.model.SelectCurrentAlbumModel;
import com.chinamobile.mcloud.sdk.family.presenter.UploadPhotoDescPresenter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyUtil;
import com.chinamobile.mcloud.sdk.family.widget.GridSpacingItemDecoration;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.UpdateNotifyEvent;
import com.chinamobile.mcloud.sdk.trans.upload.UploadEvent;
import com.chinamobile.mcloud.sdk.trans.upload.family.bean.FaUploadBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @Feature 上传相册照片描述
 */
@Route(path = "/family/cloudSdk/UploadPhotoDescriptionActivity")
public class UploadPhotoDescriptionActivity extends FamilyBaseActivity {
    private static final String TAG = "UploadPhotoDescriptionActivity";

    // 计数显示的上限
    private final int maxCount = 80;

    private CloudSdkTitleBar mTitleBar;
    private TextView counterTv;
    private TextView tipsTv;
    private RecyclerView photoRlv;
    private UploadPhotoDescriptionAdapter adapter;
    private EditText descriptionEt;
    private LinearLayout descriptionLl;
    private View footer;

    private List<LocalMedia> selectList;
    private LinearLayout mSelectAlbum;
    private View uploadView;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private TextView tvCount;
    private TextView tvName;
    private ImageView mArrowRight;
    /**
     * Same key string SelectAlbumActivity uses, so the album travels both ways between the two
     * screens under one name.
     */
    public static final String CLOUD_ALBUM_INFO = "cloud_album_info";
    private static final String IS_DELETE_FAMILY_CLOUD = "is_delete_family_cloud";
    private CloudPhoto cloudPhoto;

    /**
     * Request code for opening SelectAlbumActivity; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int reqCode = 100;
    // 相册详情内容接口成功
    private static final int MSG_RESET_ALBUMLIST_COVER = 1;

    private int mimeType;
    /**
     * When true, upload returns the chosen album ID to the caller instead of queuing uploads.
     */
    private boolean isFromMcloud;
    private UploadPhotoDescPresenter mUploadPhotoDescPresenter;
    private boolean isFirstCreate;
    /**
     * Read from shared preferences rather than the intent. When true, the album row is hidden and
     * the current album is preferred.
     */
    private boolean isFromPhotoIn = false;

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESET_ALBUMLIST_COVER:
                resetAlbumListCover((QueryContentInfoRsp) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo_description);
        // The order matters: initIntent fills selectList and mimeType, which initView's adapter
        // and initTitleBar read, and initData needs the views initView looks up.
        initIntent();
        initView();
        initTitleBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.top_title_bar);
        counterTv = findViewById(R.id.counter);
        descriptionEt = findViewById(R.id.et_description);
        descriptionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counterTv.setText(String.valueOf(s.length()).concat("/").concat(String.valueOf(maxCount)));
            }
        });
        tipsTv = findViewById(R.id.tv_tips);
        photoRlv = findViewById(R.id.rlv_photo);
        footer = findViewById(R.id.ll_foot);
        initRecyclerView();
    }

    private void initIntent() {
        // Defaults to -1 when the caller sends no type; the value goes to the media parser and the
        // adapter, and initTitleBar treats 2 as video.
        this.mimeType = this.getIntent().getIntExtra("mimeType",
                -1);
        isFromMcloud = this.getIntent().getBooleanExtra("is_from_mcloud", false);
        isFromPhotoIn = SharePreferencesUtil.getBoolean("is_from_photo_in", false);
        initSelecteList(this.getIntent());
    }

    private void initSelecteList(Intent data) {
        selectList = FamilyUtil.obtainMultipleResult(mimeType, data);
    }

    private void initTitleBar() {
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);

        mTitleBar.getTvBack().setTextColor(ResourcesUtil.getColor(R.color.fa_blue_color));
        mTitleBar.setBackClickListener(v -> {
            finish();
        });
        mTitleBar.setTitle(getResources().getString(R.string.txt_family_description_photo));
        mTitleBar.setRightTextClickListener(v -> {
            upload();
        });
        if (mimeType == 2) {
            mTitleBar.setTitle(getResources().getString(R.string.txt_family_description_video));
        }
    }

    private void initData() {
        mUploadPhotoDescPresenter = new UploadPhotoDescPresenter();
        cloudPhoto = FamilyCommonUtil.getFirstCloudPhoto();
        // The tip counts selectList before putAddition appends the add item, so the number is the
        // count of picked files only.
        String tipsString = String.format(getString(R.string.txt_family_upload_photo_tips), String.valueOf(selectList.size()));

        if(isFromPhotoIn){
            // Entering from a photo page uses the current album and names it in the tip; if there
            // is none, the first album is used with the plain tip.
            cloudPhoto=FamilyCommonUtil.getCurrentCloudPhoto();
            if(cloudPhoto!=null){
                tipsString = String.format(getString(R.string.txt_family_upload_photo_tips_2), String.valueOf(selectList.size()),cloudPhoto.getPhotoName());

            }
            else {
                cloudPhoto= FamilyCommonUtil.getFirstCloudPhoto();
            }
        }
        tipsTv.setText(tipsString);

        // The counter starts at "0/80" because the watcher only fires once the text changes.
        counterTv.setText(String.valueOf(0).concat("/").concat(String.valueOf(maxCount)));
        putAddition(selectList);
        footer.setVisibility(View.GONE);
        initSelectAlbumsView();
        initSelectAlbumFromHome();
    }


    private void initRecyclerView() {
        adapter = new UploadPhotoDescriptionAdapter(this, selectList, new UploadPhotoDescriptionAdapter.OnItemClickListener() {
            @Override
            public void onAddClick() {
                finish();
            }

            @Override
            public void onPictureItemClick(int position, View v) {
            }
        }, mimeType);
        photoRlv.addItemDecoration(new GridSpacingItemDecoration(4, 1, false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        photoRlv.setLayoutManager(gridLayoutManager);//这里全部是网格布局
        photoRlv.setAdapter(adapter);
    }

    private void initSelectAlbumsView() {
        mSelectAlbum = findViewById(R.id.ll_select_album);
        uploadView = findViewById(R.id.ly_upload_select_item);
        img1 = uploadView.findViewById(R.id.iv_item1);
        img2 = uploadView.findViewById(R.id.iv_item2);
        img3 = uploadView.findViewById(R.id.iv_item3);
        tvCount = uploadView.findViewById(R.id.tv_upload_select_count);
        tvName = uploadView.findViewById(R.id.tv_upload_select_name);
        mArrowRight = uploadView.findViewById(R.id.image_next);
        if(isFromPhotoIn){
            // With the album row hidden, the user cannot change the target album from this screen.
            mSelectAlbum.setVisibility(View.GONE);
        }
        else {
            mSelectAlbum.setVisibility(View.VISIBLE);
        }
        mSelectAlbum.setOnClickListener(v -> {
            Intent intent = new Intent(UploadPhotoDescriptionActivity.this, SelectAlbumActivity.class);
            // The current album is sent so the picker can mark it as selected.
            intent.putExtra(CLOUD_ALBUM_INFO, cloudPhoto);
            startActivityForResult(intent, reqCode);
        });

    }

    private void initSelectAlbumFromHome() {
        // The header first shows whatever thumbnails and count cloudPhoto already holds, and the
        // request below refreshes them. cloudPhoto must be non-null here because its photo ID is
        // read without a check.
        setSelectAlbumToUpload(cloudPhoto);
        int albumDetailTypeSort = FamilyCommonUtil.getAlbumDetailSortType(cloudPhoto.getPhotoID());
        new SelectCurrentAlbumModel().loadAlbumListViewHolderCover(FamilyCommonUtil.getFamilyCloud().cloudID,
               cloudPhoto.getPhotoID(), albumDetailTypeSort, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The parsed response is posted to mHandler rather than applied here, so
                        // views change only in handleMessage. A failure or an unparsable body
                        // leaves the header as it was.
                        String body = response.body().string();
                        Logger.d("TAG", "QueryCloudPhotoRsp = " + body);
                        QueryContentInfoRsp rsp = JsonUtil.parseJsonObject(body, QueryContentInfoRsp.class);
                        if (rsp != null) {
                            mHandler.obtainMessage(MSG_RESET_ALBUMLIST_COVER, rsp).sendToTarget();
                        }
                    }
                });
    }


    /**
     * 专辑详情 -> 封面图片
     */
    private void resetAlbumListCover(QueryContentInfoRsp rsp) {
        // Cover data is applied only when the result code is "0".
        if (rsp != null && rsp.result != null && "0".equals(rsp.result.getResultCode())) {
            if (rsp.getGetDiskResult() != null) {
                String firstURL = "";
                String secondURL = "";
                String thirdURL = "";
                List<ContentInfo> contentInfoList = rsp.getGetDiskResult().getContentList();
                // The count shown comes from the node count, not from the size of the returned
                // list.
                int contentNum = rsp.getGetDiskResult().getNodeCount();
                if (contentInfoList != null) {
                    // Only the first three items are used; with fewer, the remaining URLs stay
                    // empty. For example, two items fill the first and second URLs and leave the
                    // third as "".
                    for (int i = 0; i < contentInfoList.size(); i++) {
                        if (i == 0) {
                            firstURL = contentInfoList.get(0).getBigthumbnailURL();
                        } else if (i == 1) {
                            secondURL = contentInfoList.get(1).getBigthumbnailURL();
                        } else if (i == 2) {
                            thirdURL = contentInfoList.get(2).getBigthumbnailURL();
                        }
                    }
                    // The header is refreshed only when a content list is present; otherwise the
                    // stored album is left unchanged.
                    cloudPhoto.setFirstURL(firstURL);
                    cloudPhoto.setSecondURL(secondURL);
                    cloudPhoto.setThirdURL(thirdURL);
                    cloudPhoto.setContentNum(contentNum);
                    setSelectAlbumToUpload(cloudPhoto);
                }
            }
        }
    }

    private void upload() {
        // Rapid repeat taps are dropped so the same files are not queued twice.
        if (DoubleClickUtil.isFastClick()) {
            return;
        }
        if (!NetworkUtil.isActiveNetworkConnected(this)) {
            showToast("网络异常，请检查网络后重试");
            return;
        }
        // In this mode nothing is uploaded; the caller only receives the chosen album ID.
        if (isFromMcloud) {
            contentReViewSuc();
            return;
        }
        List<FaUploadBean> faUploadBeans=new ArrayList<>();
        for(LocalMedia media :selectList){
            // Skips the add placeholder that putAddition appended to the end of the list.
            if(!media.isAddition()){
                FaUploadBean f = new FaUploadBean();
                f.setFilePath(media.getPath());
                File file=new File(media.getPath());
                // File.lastModified returns 0 when the file cannot be read, so such an entry
                // carries time 0.
                f.setFileTime(file.lastModified());

                f.setCloudID(FamilyCommonUtil.getFamilyCloud().cloudID);
                f.setContentType("1");
                f.setCategoryId(TAG);
                f.setCatalogType(1);
                // The same description text is attached to every file in this batch.
                f.setContentDesc(descriptionEt.getText().toString());

                f.setPhotoId(cloudPhoto.getPhotoID());
                // The catalog ID is the family album path prefix followed directly by the album's
                // photo ID.
                f.setCatalogID(CloudSdkBaseUrlConfig.FAMILY_ALBUM_PATH + cloudPhoto.getPhotoID());
                f.setTargetName(FamilyCommonUtil.getFamilyCloud().cloudNickName);
                f.setCloudName(cloudPhoto.getPhotoName());
                faUploadBeans.add(f);
            }
        }
        // The batch is queued first; the events that follow announce the new upload task and the
        // end of picture picking.
        UploadEvent.getInstance().startPictureFamilyUpload(faUploadBeans);
        UpdateNotifyEvent e = new UpdateNotifyEvent(UpdateNotifyEvent.UpLoadType);
        e.eventTag = EventTag.ADD_UPLOAD_TASK;
        EventBus.getDefault().post(e);
        EventBus.getDefault().post(new PictureFinishEvent());
        showToast("已添加至上传列表");
        finish();
    }

    /**
     * 返回所选相册的ID并关闭页面
     */
    private void contentReViewSuc() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("Photo_Id", cloudPhoto.getPhotoID());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void setSelectAlbumToUpload(CloudPhoto cloudPhoto) {
        if (cloudPhoto != null) {
            FamilyUtil.loadImage(this, R.mipmap.bg_album_small, R.mipmap.bg_album_small, cloudPhoto.getFirstURL(), img1);
            FamilyUtil.loadImage(this, R.mipmap.bg_album_small, R.mipmap.bg_album_small, cloudPhoto.getSecondURL(), img2);
            FamilyUtil.loadImage(this, R.mipmap.bg_album_small, R.mipmap.bg_album_small, cloudPhoto.getThirdURL(), img3);
            tvName.setText(cloudPhoto.getPhotoName());
            // Both branches give the number followed by 张; for example, 5 becomes "5张".
            tvCount.setText(cloudPhoto.getContentNum() == 0 ? "0张" : cloudPhoto.getContentNum() + "张");
        }
    }

    /**
     * 给最后一个Item赋值
     */
    private List<LocalMedia> putAddition(List<LocalMedia> result) {
        // The placeholder is marked as an addition so upload skips it. The same list is returned
        // after being appended to.
        LocalMedia media = new LocalMedia();
        media.setAddition(true);
        result.add(media);
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, "requestCode:" + requestCode);
        // data is read without a null check; SelectAlbumActivity sets RESULT_OK only together with
        // a result intent.
        if (resultCode == RESULT_OK && requestCode == reqCode) {
            // The picker may return no album; the current album and the header are then kept.
            CloudPhoto picked = (CloudPhoto) data.getSerializableExtra(CLOUD_ALBUM_INFO);
            if (picked == null) {
                return;
            }
            cloudPhoto = picked;
            Logger.i(TAG, "onActivityResult:cloudPhoto" + cloudPhoto.toString());
            // Stores the pick through FamilyCommonUtil.setFirstCloudPhoto; initData takes its
            // starting album from getFirstCloudPhoto.
            FamilyCommonUtil.setFirstCloudPhoto(cloudPhoto);
            setSelectAlbumToUpload(cloudPhoto);
        }
    }
}
