/*
 * Shows the device's local pictures in a date-grouped grid, lets the user pick some, and hands the
 * picks to an upload or description flow that depends on the cloud type read from the launch
 * intent. onCreate reads the intent parameters first, then sets up the views for that cloud type,
 * and starts FolderTask last. FolderTask scans images off the main thread, and getImages then
 * picks a folder and passes it to resetData. resetData flattens that folder into title rows and
 * picture rows for PictureNewAdapter. Selection changes arrive from the adapter listener or
 * through EventBus, and each one goes through setButtonState to refresh the title bar, title and
 * upload button.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureFolderBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureTitleBean;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.MediaUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.activity.file.CloudSdkChooseFilePathActivity;
import com.chinamobile.mcloud.sdk.common.activity.sharegroup.CloudSdkChooseGroupFilePathActivity;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.event.ChooseFilePathEvent;
import com.chinamobile.mcloud.sdk.common.event.CloseUploadWindowEvent;
import com.chinamobile.mcloud.sdk.common.event.PictureFinishEvent;
import com.chinamobile.mcloud.sdk.common.event.PictureSelectEvent;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.util.DataCacheCenter;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkEmptyView;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.upload.UploadEvent;
import com.chinamobile.mcloud.sdk.trans.uploadui.adapter.PictureNewAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/trans/cloudSdk/CloudSdkUploadLocPictureActivity")
public class CloudSdkUploadLocPictureActivity extends CloudSdkBaseActivity {

    /**
     * Request code for the album chooser; onActivityResult only reads results that carry this
     * code.
     */
    private final int REQUEST_CODE = 1;
    /**
     * Request code for the directory choosers; onActivityResult does not read it, and only
     * choosePersonalFilePathEvent updates the directory fields.
     */
    private final int REQUEST_CHOOSE_PATH = 2;
    private CloudSdkTitleBar mTitleBar;
    private CloudSdkEmptyView mEmptyView;
    private final String SELECT_ALL = "全选";
    private final String UN_SELECT_ALL = "全不选";

    private RecyclerView mRecyclerView;
    private PictureNewAdapter mNewAdapter;
    private List<PictureFolderBean> mPictureFolderList;
    private TextView mTvTitle;
    private Drawable mDrawable;
    /**
     * Folder name shown as the title whenever nothing is selected; setButtonState falls back to it
     * once the selection count returns to zero.
     */
    private String mCurrentTitle = "";
    /**
     * Default target catalog, kept when the intent has no parameter or its catalogId is empty;
     * onCreate also compares against it to pick the directory label.
     */
    private String mCatalogId = "00019700101000000043";
    private String mGroupId = "";
    private String mGroupName = "";
    private int mCloudType = 0;
    private String mGroupPath = "";
    private String mFilePath = "";
    private TextView mTvUpload;
    private String mCatalogName;
    private boolean mIsFromAlBumDetail;
    private UploadFileParam mUploadFileParam;
    private View mBottomPathLayout;
    private View mBottomFamilyPathLayout;
    String mRootCatalogName = null;
    private TextView mTvDirPath;
    /**
     * Breadcrumb of catalogs from the intent or the last ChooseFilePathEvent, passed unchanged to
     * either directory chooser.
     */
    private ArrayList<McsCatalogInfo> mPathCatalogList;

    public String getCatalogId() {
        return mCatalogId;
    }

    public void setCatalogId(String catalogId) {
        this.mCatalogId = catalogId;
    }

    private void setGroupPath(String mGroupPath) {
        this.mGroupPath = mGroupPath;
    }

    private String getGroupPath() {
        return mGroupPath;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Order matters here: initParam must run before the view setup because mCloudType and
     * mCatalogId decide the labels, the bottom layout and which upload button is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at once so selection, finish and path events are received for the whole life
        // of the screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_upload_loc_picture);
        mTitleBar = (CloudSdkTitleBar) findViewById(R.id.titleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        SystemUtil.resizeTitleBar(mTitleBar);
        initDefaultProgress();
        initParam();

        mBottomPathLayout = findViewById(R.id.layout_bottom);
        mBottomFamilyPathLayout = findViewById(R.id.layout_family_bottom);
        mEmptyView = (CloudSdkEmptyView) findViewById(R.id.emptyView);
        mEmptyView.setType(CloudSdkEmptyView.TYPE_EMPTY);
        mEmptyView.setEmptyText("暂无内容");
        mEmptyView.setEmptyImageResources(com.chinamobile.mcloud.sdk.common.R.mipmap.ic_img_family_nofile);
        mTvDirPath = findViewById(R.id.tv_dir_path);
        // Directory label per cloud type: type 1 shows the catalog name or the default drive
        // label, type 2 swaps in the family bottom bar, type 3 uses a fixed label, and any other
        // type picks a label by matching mCatalogId against two fixed ids, else the catalog name.
        if (mCloudType == 1) {
            if (TextUtils.isEmpty(mCatalogName)) {
                mTvDirPath.setText(getString(R.string.my_network_drive));
            } else {
                mTvDirPath.setText(mCatalogName);
            }
            mRootCatalogName = mCatalogName;
        } else if (mCloudType == 2) {
            mBottomPathLayout.setVisibility(View.GONE);
            mBottomFamilyPathLayout.setVisibility(View.VISIBLE);
        } else if (mCloudType == 3) {
            mTvDirPath.setText(getString(R.string.my_network_drive_image_backup));
        } else {
            if (mCatalogId.equals("00019700101000000043")) {
                mTvDirPath.setText(getString(R.string.main_text_mobile_photo));
            } else if (mCatalogId.indexOf("00019700101000000001") != -1){
                mTvDirPath.setText(getString(R.string.my_network_drive));
            } else {
                mTvDirPath.setText(mCatalogName);
            }
            mRootCatalogName = getString(R.string.my_network_drive);
        }

        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While pictures are selected, back clears the selection instead of leaving, so a
                // second back press finishes the activity.
                if (mNewAdapter != null && mNewAdapter.getSelectCount() > 0) {
                    isSelectAll(false);
                } else {
                    finish();
                }
            }
        });

        mTitleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewAdapter == null) return;
                if (mNewAdapter.getItemCount() == 0) return;
                // Compares against the picture total, not the adapter's row count, because title
                // rows are also adapter items; for example, 10 of 10 pictures selected means
                // everything is selected, so this click clears the selection.
                boolean selectAll = mNewAdapter.getSelectCount() == getItemCount();
                isSelectAll(!selectAll);
                mTitleBar.setRightText(selectAll ? SELECT_ALL : UN_SELECT_ALL);
            }
        });

        mDrawable = ContextCompat.getDrawable(this, com.chinamobile.mcloud.sdk.common.R.mipmap.icon_arrow_down_gray);
        if (mDrawable != null) {
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        }
        mTvTitle = mTitleBar.getTvTitle();
        mTvTitle.setCompoundDrawablePadding(SystemUtil.dip2px(this, 3));
        mTvTitle.setCompoundDrawables(null, null, mDrawable, null);
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 多相册
                if (mPictureFolderList != null && mPictureFolderList.size() > 1) {
                    CloudSdkChoosePictureAlbumActivity.start(CloudSdkUploadLocPictureActivity.this, mPictureFolderList, REQUEST_CODE);
                }
            }
        });
        // Takes the upload button from whichever bottom bar is visible for this cloud type, so the
        // listener below is attached to the button the user can actually tap.
        if (mCloudType == 2) {
            mTvUpload = (TextView) findViewById(R.id.tv_family_upload);
        } else {
            mTvUpload = (TextView) findViewById(R.id.tv_upload);
        }
        findViewById(R.id.layout_dir_path).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only types 0 and 1 have a directory chooser; a tap does nothing for other types.
                if (mCloudType == 0) {
                    Intent intent = new Intent(CloudSdkUploadLocPictureActivity.this, CloudSdkChooseFilePathActivity.class);
                    intent.putExtra("INTENT_CATALOG_ID", mCatalogId);
                    intent.putExtra("INTENT_CATALOG_NAME", mCatalogName);
                    intent.putExtra("INTENT_CATALOG_PATH_LIST", mPathCatalogList);
                    startActivityForResult(intent, REQUEST_CHOOSE_PATH);
                } else if (mCloudType == 1) {
                    Intent intent = new Intent(CloudSdkUploadLocPictureActivity.this, CloudSdkChooseGroupFilePathActivity.class);
                    intent.putExtra("INTENT_GROUP_ID", mGroupId);
                    intent.putExtra("INTENT_TITLE", mCatalogName);
                    intent.putExtra("INTENT_GROUP_NAME", mGroupName);
                    intent.putExtra("INTENT_CATALOG_ID", mCatalogId);
                    intent.putExtra("INTENT_CATALOG_PATH_LIST", mPathCatalogList);
                    startActivityForResult(intent, REQUEST_CHOOSE_PATH);
                }
            }
        });
        findViewById(R.id.tv_family_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        // 当类型为title的时候占满四列
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object obj = mNewAdapter.getItem(position);
                return obj instanceof PictureTitleBean ? 4 : 1;
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 1dp on every side, so two neighbouring cells end up 2dp apart.
                int value = SystemUtil.dip2px(getContext(), 1);
                outRect.top = value;
                outRect.bottom = value;
                outRect.left = value;
                outRect.right = value;
            }});
        mRecyclerView.setLayoutManager(manager);
        mNewAdapter = new PictureNewAdapter();
        mNewAdapter.setUploadFileParam(mUploadFileParam);
        //网络判断toast
        mTvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active network the upload is refused with a toast; on a mobile
                // connection the user has to confirm in a dialog whose right button runs doUpload;
                // on any other connection the upload starts at once.
                if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
                    Toast.makeText(getContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (NetworkUtil.isMobileNetType(getContext())) {
                    CloudSdkDialogUtil.createCustomDialog(CloudSdkUploadLocPictureActivity.this,
                            ResourcesUtil.getString(R.string.txt_trans_dialog_title), ResourcesUtil.getString(R.string.txt_trans_dialog_upload_content),
                            "取消", null, "确定", new CloudSdkBaseDialog.OnRightClickListener() {
                                @Override
                                public void onRightClick(View v) {
                                    doUpload();
                                }
                            }).show();
                } else {
                    doUpload();
                }
            }
        });
        // Connected before the adapter is attached, so every selection change inside the adapter
        // refreshes the title bar and the upload button.
        mNewAdapter.setOnSelectCountChangeListener(selectCount -> setButtonState(selectCount));
        mRecyclerView.setAdapter(mNewAdapter);
        // Started last, because its result goes through getImages and resetData, which use
        // mNewAdapter, mTvUpload and mTitleBar set up above.
        new FolderTask(this).execute();
    }

    /**
     * Collects the selected pictures in display order, skipping title rows, and sends them by
     * cloud type: type 0 queues a catalog upload, type 1 a group upload to the group path, type 2
     * opens the description page with the pictures stored in DataCacheCenter, and type 3 stores
     * them and returns RESULT_OK to the caller.
     */
    private void doUpload() {
        List<Object> data = mNewAdapter.getData();
        List<PictureInfoBean> list = new ArrayList<>();
        for (Object obj : data) {
            if (obj instanceof PictureInfoBean) {
                PictureInfoBean info = (PictureInfoBean) obj;
                if (info.isSelected) {
                    list.add(info);
                }
            }
        }
        if (mCloudType == 0) {
            //文件上传
            UploadEvent.getInstance().startPictureMcsUpload(list, getCatalogId());
            //上传列表入库后，关闭popupwindow
            EventBus.getDefault().post(new CloseUploadWindowEvent());
            finish();
            Toast.makeText(CloudSdkUploadLocPictureActivity.this, "已添加至上传列表", Toast.LENGTH_SHORT).show();
        } else if (mCloudType == 1) {
            UploadEvent.getInstance().startPictureGroupUpload(list, mGroupId, getGroupPath());
            //上传列表入库后，关闭popupwindow
            EventBus.getDefault().post(new CloseUploadWindowEvent());
            finish();
            Toast.makeText(CloudSdkUploadLocPictureActivity.this, "已添加至上传列表", Toast.LENGTH_SHORT).show();
        } else if(mCloudType == 2) {
            //描述
            Map<String, Object> paramsMap = new HashMap<>();
            // The description page receives the pictures through DataCacheCenter rather than
            // through the route parameters.
            DataCacheCenter.addUploadPictureToPhotoDesc(list);
            // Writes back the flag that initParam read, so the next screen sees the same value.
            SharePreferencesUtil.putBoolean("is_from_photo_in", mIsFromAlBumDetail);
            paramsMap.put("CLOUD_ID", mGroupId);
            paramsMap.put("PHOTO_ID", mCatalogId);
            paramsMap.put("mimeType", 1);
            ActivityUtil.startActivity("/family/cloudSdk/UploadPhotoDescriptionActivity", paramsMap);
        } else if (mCloudType == 3) {
            DataCacheCenter.addUploadPictureToPhotoDesc(list);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because the adapter changes views; the null check covers events that
     * arrive before onCreate has built the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(PictureSelectEvent event) {
        if (mNewAdapter != null) {
            mNewAdapter.onSelectEvent(event);
        }
    }

    /**
     * A finish event closes the upload popup as well as this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureFinishEvent(PictureFinishEvent event) {
        EventBus.getDefault().post(new CloseUploadWindowEvent());
        finish();
    }

    /**
     * Sets every title row and picture row to one state and then recounts; for example, selecting
     * all in two groups of 3 and 2 pictures gives a count of 5 and marks both titles as full,
     * while deselecting leaves the count at 0.
     */
    private void isSelectAll(boolean isSelectAll) {
        if (mNewAdapter == null) return;
        List<Object> list = mNewAdapter.getData();
        int count = 0;
        if (isSelectAll) {
            for (Object obj : list) {
                if (obj instanceof PictureTitleBean) {
                    PictureTitleBean titlebean = (PictureTitleBean) obj;
                    titlebean.isSelectedAll = true;
                    titlebean.selectPicCount = titlebean.picCount;
                } else if (obj instanceof PictureInfoBean) {
                    PictureInfoBean bean = (PictureInfoBean) obj;
                    bean.isSelected = true;
                    count++;
                }
            }
        } else {
            for (Object obj : list) {
                if (obj instanceof PictureTitleBean) {
                    PictureTitleBean titlebean = (PictureTitleBean) obj;
                    titlebean.isSelectedAll = false;
                    titlebean.selectPicCount = 0;
                } else if (obj instanceof PictureInfoBean) {
                    PictureInfoBean bean = (PictureInfoBean) obj;
                    bean.isSelected = false;
                }
            }
        }
        mNewAdapter.setSelectCount(count);
        // Reads the count back from the adapter after setting it, so the button and title show
        // what the adapter now holds.
        setButtonState(mNewAdapter.getSelectCount());
        mNewAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the picture total saved by resetData, which excludes title rows; returns 0 before the
     * adapter exists.
     */
    private int getItemCount() {
        return mNewAdapter == null ? 0 : mNewAdapter.getPicTotal();
    }

    /**
     * Takes its defaults from the field initialisers, so a missing intent or parameter object
     * leaves type 0 and the default catalog.
     */
    public void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mUploadFileParam = (UploadFileParam) intent.getSerializableExtra("INTENT_PARAM_CLASS");
            if (mUploadFileParam != null) {
                mGroupId = mUploadFileParam.groupId;
                mCatalogName = mUploadFileParam.catalogName;
                mCloudType = mUploadFileParam.cloudType;
                mGroupName = mUploadFileParam.groupName;
                // The full catalog id path becomes the group path for type 1 and the file path for
                // every other type.
                if (mCloudType == 1) {
                    mGroupPath = mUploadFileParam.fullCatalogIdPath;
                } else {
                    mFilePath = mUploadFileParam.fullCatalogIdPath;
                }
                mPathCatalogList = mUploadFileParam.catalogPathList;
                String catalogId = mUploadFileParam.catalogId;
                if (!TextUtils.isEmpty(catalogId)) {
                    mCatalogId = catalogId;
                }
            }
        }
        // Read on every launch, and false when the key has never been written.
        mIsFromAlBumDetail = SharePreferencesUtil.getBoolean("is_from_photo_in", false);
    }

    /**
     * Description: 来源于选择个人存储下的文件夹
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choosePersonalFilePathEvent(ChooseFilePathEvent event) {
        mPathCatalogList = event.catalogPathList;
        mFilePath = event.catalogPathIdParam;
        mGroupPath = event.catalogPathIdParam;
        mCatalogId = event.categoryId;
        mCatalogName = event.catalogName;
        mTvDirPath.setText(event.catalogName);
        mNewAdapter.setChooseFilePathEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled choosers change nothing; only an album choice that returns a PictureFolderBean
        // reloads the grid.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE && data != null) {
            Serializable serializableExtra = data.getSerializableExtra("key_intent");
            if (serializableExtra instanceof PictureFolderBean) {
                PictureFolderBean bean = (PictureFolderBean) serializableExtra;
                // mCurrentTitle changes only when the folder has a name; a null name shows an
                // empty title but keeps the old title for later.
                mTvTitle.setText(bean.name == null ? "" : (mCurrentTitle = bean.name));
                resetData(bean.list);
            }
        }
    }

    /**
     * Prefers a folder named camera, in any letter case, and otherwise uses the first folder; the
     * title text is set only when the camera folder is found.
     */
    private void getImages() {
        // The dropdown arrow is removed when there is one folder or none, which matches the title
        // click handler ignoring lists that short.
        if (mPictureFolderList == null || mPictureFolderList.size() <= 1) {
            mTvTitle.setCompoundDrawables(null, null, null, null);
        }
        // A null or empty scan result stops here, so resetData is not run.
        if (mPictureFolderList == null || mPictureFolderList.isEmpty()) return;
        PictureFolderBean first = mPictureFolderList.get(0);
        for (PictureFolderBean bean : mPictureFolderList) {
            if ("camera".equalsIgnoreCase(bean.name)) {
                mCurrentTitle = bean.name;
                mTvTitle.setText(mCurrentTitle);
                first = bean;
                break;
            }
        }
        resetData(first.list);
    }

    /**
     * Flattens date groups into one list, with each title row followed by its pictures, and skips
     * groups with no pictures. For example, groups of 3 and 2 pictures give a title at 0 with
     * first and last picture at 1 and 3, then a title at 4 with pictures 5 to 6.
     */
    private void resetData(List<PictureBean> list) {
        // Any selection is cleared first, so the title bar does not keep counting pictures from
        // the previous folder.
        mNewAdapter.setSelectCount(0);
        setButtonState(mNewAdapter.getSelectCount());
        List<Object> dataList = new ArrayList<>();
        int count = 0;
        if (list != null) {
            for (PictureBean bean : list) {
                if (bean.list == null || bean.list.isEmpty()) continue;
                PictureTitleBean titleBean = new PictureTitleBean();
                titleBean.date = bean.date;
                titleBean.isSelectedAll = bean.isSelectedAll;
                titleBean.picCount = bean.list.size();
                titleBean.firstPicPosition = dataList.size() + 1;
                titleBean.endPicPosition = (dataList.size() + titleBean.picCount);
                dataList.add(titleBean);

                // Index of the title row just added; every picture in the group stores it so the
                // adapter can find and update its header.
                int position = dataList.size() - 1;
                for (PictureInfoBean info : bean.list) {
                    // 保存图片对应时间的位置
                    info.titleBeanPosition = position;
                }
                count += titleBean.picCount;
                dataList.addAll(bean.list);
            }
        }
        // The adapter gets the picture total, the grouped source list and the flat display list;
        // getItemCount and the empty view depend on the total set here.
        mNewAdapter.setPicTotal(count);
        mNewAdapter.setDataList(list);
        mNewAdapter.setData(dataList);

        mNewAdapter.notifyDataSetChanged();
        // The empty view shows when there are no pictures at all, even if the folder list had
        // entries.
        mEmptyView.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes everything that depends on the selection count. All-selected means count equals
     * the picture total and is above zero, so an empty folder with 0 of 0 still offers select all.
     */
    private void setButtonState(int count) {
        boolean isSelectAll = count == getItemCount() && count > 0;
        mTitleBar.setRightText(isSelectAll ? UN_SELECT_ALL : SELECT_ALL);

        mTitleBar.setBackText(count > 0 ? "取消" : "");
        mTitleBar.setBackTextColor(Color.parseColor("#0060E6"));
        mTitleBar.setLeftImgVisibility(count > 0 ? View.GONE : View.VISIBLE);
        mTvUpload.setEnabled(count > 0);
        // For example, with 3 selected the button reads with a count of 3 and is enabled; at zero
        // it shows the plain label and is disabled.
        mTvUpload.setText(mTvUpload.isEnabled() ? String.format("上传(%1$s)", count) : "上传");

        // While pictures are selected the title shows the count and cannot be tapped, so folders
        // cannot be switched mid-selection; the arrow returns only when nothing is selected and
        // there are at least two folders.
        mTvTitle.setEnabled(count <= 0);
        mTvTitle.setCompoundDrawables(null, null, count <= 0 && mPictureFolderList != null && mPictureFolderList.size() > 1 ? mDrawable : null, null);
        mTvTitle.setText(count > 0 ? String.format("已选中%1$s项", count) : mCurrentTitle);
    }

    /**
     * Scans for image folders off the main thread and shows a progress indicator while it runs. It
     * holds the activity through a WeakReference and checks it in each callback, so a destroyed
     * activity is not kept alive or touched.
     */
    static class FolderTask extends AsyncTask<Void, Void, List<PictureFolderBean>> {
        private final String LOG_TAG = getClass().getSimpleName();
        private WeakReference<CloudSdkUploadLocPictureActivity> mActivity;

        FolderTask(CloudSdkUploadLocPictureActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected List<PictureFolderBean> doInBackground(Void... voids) {
            // Returns null when the activity is already gone, which onPostExecute logs as zero
            // folders.
            return mActivity == null || mActivity.get() == null ? null : MediaUtil.getImages(mActivity.get());
        }

        @Override
        protected void onPreExecute() {
            Logger.i(LOG_TAG, "开始扫描");
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().showProgress();
            }
        }

        @Override
        protected void onPostExecute(List<PictureFolderBean> pictureFolderBeans) {
            Logger.i(LOG_TAG, "扫描完成,发现" + (pictureFolderBeans == null ? 0 : pictureFolderBeans.size()) + "个图片文件夹");
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().hideProgress();
            }
            if (mActivity != null && mActivity.get() != null) {
                // The folder list is stored before getImages runs because getImages, the title
                // click handler and setButtonState all read it.
                mActivity.get().mPictureFolderList = pictureFolderBeans;
                mActivity.get().getImages();
            }
        }
    }
}
