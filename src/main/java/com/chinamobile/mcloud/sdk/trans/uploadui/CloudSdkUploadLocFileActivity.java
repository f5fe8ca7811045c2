/*
 * Shows local files found by a background scan, lets the user filter them by extension, select
 * some, pick a destination folder and queue the selection for upload to one of three cloud
 * targets. onCreate reads the launch parameters into fields, builds the views and starts
 * FileMimeTask, whose onPostExecute hands the scan result to setData. Filter taps call
 * refreshData, which shows a filtered list built from the same FileBean objects as mData, so
 * isSelected flags are shared between filters. mSelectedCount tracks selections over the whole
 * list, while mCurrentSelectCount tracks those in the list currently shown. The upload button
 * checks the network, may ask for confirmation on mobile data, then doUpload sends every selected
 * bean in mData to the upload call chosen by mCloudType.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.localfile.FileBean;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.MediaUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.activity.file.CloudSdkChooseFilePathActivity;
import com.chinamobile.mcloud.sdk.common.activity.sharegroup.CloudSdkChooseGroupFilePathActivity;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.event.CloseUploadWindowEvent;
import com.chinamobile.mcloud.sdk.common.itemdecoration.Divider;
import com.chinamobile.mcloud.sdk.common.itemdecoration.LinearItemDecoration;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkEmptyView;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFileFilterView;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.upload.UploadEvent;
import com.chinamobile.mcloud.sdk.trans.uploadui.adapter.FileAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloudSdkUploadLocFileActivity extends CloudSdkBaseActivity {
    /**
     * Request code used for both folder pickers; onActivityResult handles their results the same
     * way.
     */
    private final int REQUEST_CHOOSE_PATH = 2;

    /**
     * Filter codes shared by refreshData, filterData and matchType.
     */
    private final int TYPE_ALL = 0;
    private final int TYPE_DOC = 1;
    private final int TYPE_XLS = 2;
    private final int TYPE_PPT = 3;
    private final int TYPE_PDF = 4;
    private final int TYPE_ZIP = 5;

    /**
     * Right title-bar labels; SELECT_ALL is shown while at least one listed item is unselected,
     * UN_SELECT_ALL when all listed items are selected.
     */
    private final String SELECT_ALL = "全选";
    private final String UN_SELECT_ALL = "全不选";

    private CloudSdkTitleBar mTitleBar;
    private CloudSdkFileFilterView mFilterAll, mFilterDoc, mFilterXls, mFilterPPT, mFilterPdf, mFilterZip;
    private RecyclerView mRecyclerView;

    private TextView mTvUpload;
    private CloudSdkEmptyView mEmptyView;

    /**
     * Last filter passed to refreshData; isSelectAll uses it to decide which entries of mData
     * receive the new flag.
     */
    private int mCurrentFilterType = TYPE_ALL;
    /**
     * Count of selected beans over the whole scanned list; it drives setButtonState and decides
     * whether the back button clears the selection or closes the screen.
     */
    private int mSelectedCount = 0;
    private FileAdapter mAdapter;

    /**
     * Full scan result stored by setData; doUpload always reads selections from here, not from the
     * filtered adapter list.
     */
    private List<FileBean> mData;

    private View mBottomPathLayout, mBottomFamilyPathLayout, mLayoutFilter;
    private TextView mTvDirPath;
    String mRootCatalogName = null;
    private String mFullIdPath = null;//传入文件夹全路径
    /**
     * Default destination when the launch parameters give no catalog id; initView shows the
     * network-drive label when the id contains this value.
     */
    private String mCatalogId = "00019700101000000001";
    private ArrayList<McsCatalogInfo> mPathCatalogList;
    private String mGroupId = "";// 分享群id
    private String mCloudId = "";
    private String mGroupName = "";
    private String mNickName = "";
    private String mCloudName = "";
    private String mCatalogName;//传入文件夹名字

    private int mCloudType = 0;//0：个人云上传 1：分享群上传2：家庭云上传
    /**
     * Selected items within the list currently shown; filterData recomputes it on every filter
     * change and the right-text click compares it with the adapter's item count.
     */
    private int mCurrentSelectCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_loc_file);
        mTitleBar = findViewById(R.id.titleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.refreshStatusBarTextColor(this, true);
        initDefaultProgress();
        // initParam must run before initView, which reads mCloudType, mCatalogId and mCatalogName
        // to pick the upload button and path label; the scan starts last so setData finds the
        // adapter and views already built.
        initParam();
        initView();
        new FileMimeTask(this).execute();
    }

    /**
     * Copies the serializable UploadFileParam stored under "INTENT_PARAM_CLASS" into fields;
     * mCloudName takes groupName, and an empty catalogId keeps the default id.
     */
    public void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            UploadFileParam uploadFileParam = (UploadFileParam) intent.getSerializableExtra("INTENT_PARAM_CLASS");
            if (uploadFileParam != null) {
                mGroupId = uploadFileParam.groupId;
                mGroupName = uploadFileParam.groupName;
                mCloudName = uploadFileParam.groupName;
                mNickName = uploadFileParam.nickName;
                mCatalogName = uploadFileParam.catalogName;
                mCloudType = uploadFileParam.cloudType;
                mFullIdPath = uploadFileParam.fullCatalogIdPath;
                mCloudId = uploadFileParam.cloudId;
                mPathCatalogList = uploadFileParam.catalogPathList;
                String catalogId = uploadFileParam.catalogId;
                if (!TextUtils.isEmpty(catalogId)) {
                    mCatalogId = catalogId;
                }
            }

            // Falls back to a plain string extra when there is no parameter object or it carries
            // no full id path.
            if (mFullIdPath == null) {
                mFullIdPath = intent.getStringExtra("INTENT_FULL_ID_PATH");
            }
        }
    }

    private void initView() {
        mBottomPathLayout = findViewById(R.id.layout_bottom);
        mBottomFamilyPathLayout = findViewById(R.id.layout_family_bottom);
        mLayoutFilter = findViewById(R.id.layout_filter);
        mTitleBar.setTitle("已选中0项");
        mTitleBar.setRightText(SELECT_ALL);
        mFilterAll = findViewById(R.id.filter_all);
        mFilterDoc = findViewById(R.id.filter_doc);
        mFilterXls = findViewById(R.id.filter_xls);
        mFilterPPT = findViewById(R.id.filter_ppt);
        mFilterPdf = findViewById(R.id.filter_pdf);
        mFilterZip = findViewById(R.id.filter_zip);
        // The family target uses a separate bottom bar with its own upload button; clickListener
        // accepts both ids.
        if (mCloudType == 2) {
            mTvUpload = findViewById(R.id.tv_family_upload);
        } else {
            mTvUpload = findViewById(R.id.tv_upload);
        }
        mTvUpload.setOnClickListener(clickListener);
        mEmptyView = findViewById(R.id.emptyView);
        mEmptyView.setEmptyText("暂无可选文件");
        mEmptyView.setType(CloudSdkEmptyView.TYPE_EMPTY);
        mEmptyView.setEmptyImageResources(com.chinamobile.mcloud.sdk.common.R.mipmap.ic_img_family_nofile);

        mRecyclerView = findViewById(R.id.recyclerView);
        mFilterAll.setOnContentClickListener(v -> refreshData(TYPE_ALL));
        mFilterDoc.setOnContentClickListener(v -> refreshData(TYPE_DOC));
        mFilterXls.setOnContentClickListener(v -> refreshData(TYPE_XLS));
        mFilterPPT.setOnContentClickListener(v -> refreshData(TYPE_PPT));
        mFilterPdf.setOnContentClickListener(v -> refreshData(TYPE_PDF));
        mFilterZip.setOnContentClickListener(v -> refreshData(TYPE_ZIP));
        mTvUpload.setText("上传(0)");
        mRecyclerView.addItemDecoration(new LinearItemDecoration(new Divider.Builder().sizeInPx(1).color(Color.parseColor("#0D001026")).build()));
        mAdapter = new FileAdapter();
        // Toggles one item and moves both counters by one; deselecting resets the right text at
        // once, then setButtonState recalculates labels from mSelectedCount.
        mAdapter.setOnItemClickListener((view, position) -> {
            FileBean data = mAdapter.getItem(position);
            data.isSelected = !data.isSelected;
            if (data.isSelected) {
                mSelectedCount++;
                mCurrentSelectCount++;
            } else {
                mSelectedCount--;
                mCurrentSelectCount--;
            }
            if (!data.isSelected) {
                mTitleBar.setRightText(SELECT_ALL);
            }
            setButtonState(mSelectedCount);
            mAdapter.notifyItemChanged(position);
        });
        mRecyclerView.setAdapter(mAdapter);
        mTvDirPath = findViewById(R.id.tv_dir_path);
        // Share-group uploads show the catalog name or the network-drive string; family uploads
        // swap to the family bottom bar; personal uploads show the drive string for the root id,
        // else the catalog name.
        if (mCloudType == 1) {
            if (TextUtils.isEmpty(mCatalogName)) {
                mTvDirPath.setText(getString(R.string.my_network_drive));
            } else {
                mTvDirPath.setText(mCatalogName);
            }

        } else if (mCloudType == 2) {
            mBottomPathLayout.setVisibility(View.GONE);
            mBottomFamilyPathLayout.setVisibility(View.VISIBLE);
        } else {
            if (mCatalogId.indexOf("00019700101000000001") != -1) {
                mTvDirPath.setText(getString(R.string.my_network_drive));
            } else {
                mTvDirPath.setText(mCatalogName);
            }
        }
        // The path row opens a picker only for personal and share-group uploads; for the family
        // target a tap does nothing.
        findViewById(R.id.layout_dir_path).setOnClickListener(v -> {
            if (mCloudType == 0) {
                Intent pathIntent = new Intent(this, CloudSdkChooseFilePathActivity.class);
                pathIntent.putExtra("INTENT_CATALOG_ID", mCatalogId);
                pathIntent.putExtra("INTENT_CATALOG_NAME", mCatalogName);
                pathIntent.putExtra("INTENT_CATALOG_PATH_LIST", mPathCatalogList);
                startActivityForResult(pathIntent, REQUEST_CHOOSE_PATH);
            } else if (mCloudType == 1) {
                Intent pathIntent = new Intent(this, CloudSdkChooseGroupFilePathActivity.class);
                pathIntent.putExtra("INTENT_GROUP_ID", mGroupId);
                pathIntent.putExtra("INTENT_GROUP_NAME", mGroupName);
                pathIntent.putExtra("INTENT_TITLE", mCatalogName);
                pathIntent.putExtra("INTENT_CATALOG_ID", mCatalogId);
                pathIntent.putExtra("INTENT_CATALOG_PATH_LIST", mPathCatalogList);
                startActivityForResult(pathIntent, REQUEST_CHOOSE_PATH);
            }
        });
        // While anything is selected the back button acts as cancel and clears the listed
        // selection instead of closing.
        mTitleBar.setBackClickListener(v -> {
            if (mAdapter != null && mSelectedCount > 0) {
                isSelectAll(false);
            } else {
                finish();
            }
        });

        mTitleBar.setRightTextClickListener(v -> {
            if (mAdapter != null && (mAdapter.getItemCount() != 0)) {
                // All listed items count as selected when mCurrentSelectCount equals the item
                // count: with 3 of 3 selected the tap deselects all and shows SELECT_ALL; with 2
                // of 3 it selects all and shows UN_SELECT_ALL.
                boolean isSellectAll = mCurrentSelectCount == mAdapter.getItemCount();
                isSelectAll(!isSellectAll);
                mTitleBar.setRightText(isSellectAll ? SELECT_ALL : UN_SELECT_ALL);
            }
        });
    }

    /**
     * Sets the flag on each listed item and adjusts mSelectedCount only for items whose flag
     * actually flips; with 5 listed and 2 selected, selecting all adds 3. It then applies the same
     * flag to every mData entry matching the current filter.
     */
    private void isSelectAll(boolean isSelectAll) {
        if (mAdapter == null) {
            return;
        }
        for (FileBean data : mAdapter.getData()) {
            boolean changes = data.isSelected != isSelectAll;
            mSelectedCount += changes ? (isSelectAll ? 1 : -1) : 0;
            mCurrentSelectCount = isSelectAll ? mAdapter.getItemCount() : 0;
            data.isSelected = isSelectAll;
        }
        setButtonState(mSelectedCount);
        mAdapter.notifyDataSetChanged();
        for (FileBean datum : mData) {
            if (matchType(mCurrentFilterType, datum.name.toLowerCase())) {
                datum.isSelected = isSelectAll;
            }
        }
    }

    /**
     * Updates all selection labels from count; the all-selected test also needs count above zero,
     * so an empty list shows SELECT_ALL. With count 0 the back text is blank, the left icon shows
     * and upload is disabled with a bare label; with count 3 the button reads "上传(3)" and the
     * title "已选中3项".
     */
    private void setButtonState(int count) {
        boolean hasAll = count == mAdapter.getItemCount() && count > 0;
        mTitleBar.setRightText(hasAll ? UN_SELECT_ALL : SELECT_ALL);
        mTitleBar.setBackText(count > 0 ? "取消" : "");
        mTitleBar.setLeftImgVisibility(count > 0 ? View.GONE : View.VISIBLE);
        mTvUpload.setEnabled(count > 0);
        mTvUpload.setText(count > 0 ? String.format("上传(%1$s)", count) : "上传");
        mTitleBar.setTitle(String.format("已选中%1$s项", count));
    }

    /**
     * Callers pass a lower-cased name, so suffix checks are case-insensitive; an empty name never
     * matches, even for TYPE_ALL, and an unknown type matches nothing.
     */
    private boolean matchType(int type, String fileName) {
        if (TextUtils.isEmpty(fileName)) return false;
        switch (type) {
            case TYPE_ALL:
                return true;
            case TYPE_DOC:
                return fileName.endsWith(".doc") || fileName.endsWith(".docx");
            case TYPE_XLS:
                return fileName.endsWith(".xls") || fileName.endsWith(".xlsx");
            case TYPE_PPT:
                return fileName.endsWith(".ppt") || fileName.endsWith(".pptx");
            case TYPE_PDF:
                return fileName.endsWith(".pdf");
            case TYPE_ZIP:
                // The archive filter also accepts .rar and .apk files.
                return fileName.endsWith(".zip") || fileName.endsWith(".rar") || fileName.endsWith(".apk");
            default:
                return false;
        }
    }

    /**
     * Replaces the full list, resets mSelectedCount to zero and shows the whole list whatever
     * filter was active; with no items the list, filter bar and right text are hidden and the
     * empty view is shown.
     */
    private void setData(List<FileBean> data) {
        mData = data;
        mSelectedCount = 0;
        setButtonState(mSelectedCount);
        mAdapter.setData(mData);
        mAdapter.notifyDataSetChanged();
        boolean hasData = mAdapter.getItemCount() > 0;
        mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        mTitleBar.setRightTextVisibility(hasData ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        // Only setData hides the filter bar; refreshData leaves it visible, so an empty filter
        // result can still be switched back.
        mLayoutFilter.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private void refreshData(int type) {
        mCurrentFilterType = type;
        mFilterAll.setSelect(mCurrentFilterType == TYPE_ALL);
        mFilterDoc.setSelect(mCurrentFilterType == TYPE_DOC);
        mFilterXls.setSelect(mCurrentFilterType == TYPE_XLS);
        mFilterPPT.setSelect(mCurrentFilterType == TYPE_PPT);
        mFilterPdf.setSelect(mCurrentFilterType == TYPE_PDF);
        mFilterZip.setSelect(mCurrentFilterType == TYPE_ZIP);
        // filterData also resets mCurrentSelectCount for the new list, which the right-text click
        // relies on.
        List<FileBean> fileBeans = filterData(type, mData);
        // An empty filtered list leaves this true, but the right text is then hidden below.
        boolean isCurrentAll = true;
        for (FileBean fileBean : fileBeans) {
            if (!fileBean.isSelected) {
                isCurrentAll = false;
                break;
            }
        }
        mTitleBar.setRightText(isCurrentAll ? UN_SELECT_ALL : SELECT_ALL);
        mAdapter.setData(fileBeans);
        mAdapter.notifyDataSetChanged();
        boolean hasData = mAdapter.getItemCount() > 0;
        mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        mTitleBar.setRightTextVisibility(hasData ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns a new list; TYPE_ALL copies mData and takes mSelectedCount as the listed count,
     * other types keep matches and count their selections. With a.doc selected, b.docx and c.pdf,
     * TYPE_DOC gives [a.doc, b.docx] and a count of 1. An empty or null source returns an empty
     * list without touching the count.
     */
    private List<FileBean> filterData(int type, List<FileBean> srcData) {
        List<FileBean> data = new ArrayList<>();
        if (srcData == null || srcData.isEmpty()) {
            return data;
        }
        if (type == TYPE_ALL) {
            mCurrentSelectCount = mSelectedCount;
            data.addAll(mData);
        } else {
            int selectSize = 0;
            for (FileBean srcDatum : srcData) {
                if (matchType(type, srcDatum.name.toLowerCase())) {
                    selectSize += srcDatum.isSelected ? 1 : 0;
                    data.add(srcDatum);
                }
            }
            mCurrentSelectCount = selectSize;
        }
        return data;
    }


    /**
     * Handles upload taps: without a network it shows a toast and stops; on mobile data it opens a
     * confirm dialog whose OK button runs doUpload; otherwise it uploads at once.
     */
    private final NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_upload || id == R.id.tv_family_upload) {
                if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
                    Toast.makeText(getContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (NetworkUtil.isMobileNetType(getContext())) {
                    String title = ResourcesUtil.getString(R.string.txt_trans_dialog_title);
                    String content = ResourcesUtil.getString(R.string.txt_trans_dialog_upload_content);
                    CloudSdkDialogUtil.createCustomDialog(CloudSdkUploadLocFileActivity.this, title, content
                            , "取消", null, "确定", vv -> doUpload()).show();
                } else {
                    doUpload();
                }
            }
        }
    };

    /**
     * Collects selected beans from mData across all filters and dispatches by target; personal
     * uploads use mCatalogId, the other two use mFullIdPath. For any other mCloudType no upload
     * starts, yet the close event, toast and finish still happen.
     */
    private void doUpload() {
        if (mData == null || mData.isEmpty()) return;
        List<FileBean> uploadList = new ArrayList<>();
        for (FileBean datum : mData) {
            if (datum.isSelected) {
                uploadList.add(datum);
            }
        }
        if (mCloudType == 0) {
            UploadEvent.getInstance().startFileMcsUpload(uploadList, mCatalogId);
        } else if (mCloudType == 1) {
            UploadEvent.getInstance().startFileGroupUpload(uploadList, mGroupId, mFullIdPath);
        } else if (mCloudType == 2) {
            UploadEvent.getInstance().startFileFamilyUpload(uploadList, mCloudId, mCloudName, mNickName, mFullIdPath);
        }
        // Posts CloseUploadWindowEvent through the default EventBus so subscribers elsewhere can
        // react before this screen finishes.
        EventBus.getDefault().post(new CloseUploadWindowEvent());
        Toast.makeText(getContext(), "已添加至上传列表", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * No messages are handled here.
     */
    @Override
    protected void handleMessage(Message msg) {
    }

    /**
     * 获取各种类型的文件
     */
    static class FileMimeTask extends AsyncTask<Void, Void, List<FileBean>> {
        private final String LOG_TAG = getClass().getSimpleName();
        /**
         * A weak reference lets the activity be collected while the scan runs; each callback
         * re-checks get() and skips its work if it is gone.
         */
        private WeakReference<CloudSdkUploadLocFileActivity> mActivity;

        FileMimeTask(CloudSdkUploadLocFileActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected List<FileBean> doInBackground(Void... voids) {
            // Returns null when the activity is gone; onPostExecute then logs zero files.
            return mActivity != null && mActivity.get() != null ? MediaUtil.getFilesByMime(mActivity.get()) : null;
        }

        @Override
        protected void onPreExecute() {
            Logger.i(LOG_TAG, "开始扫描");
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().showProgress();
            }
        }

        @Override
        protected void onPostExecute(List<FileBean> result) {
            Logger.i(LOG_TAG, "扫描完成,发现" + (result == null ? 0 : result.size()) + "个文件");
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().hideProgress();
            }
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().setData(result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_CHOOSE_PATH:
                if (intent != null) {
                    String catalogId = intent.getStringExtra("RESULT_CATALOG_ID");
                    mCatalogName = intent.getStringExtra("RESULT_CATALOG_NAME");
                    String fullPath = intent.getStringExtra("RESULT_FULL_ID_PATH");
                    mPathCatalogList = (ArrayList<McsCatalogInfo>) intent.getSerializableExtra("RESULT_CATALOG_PATH_LIST");
                    mFullIdPath = fullPath;
                    mCatalogId = catalogId;
                    mTvDirPath.setText(mCatalogName);
                }
                break;
        }
    }
}
