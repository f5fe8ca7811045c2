/*
 * Lets the user pick music files found on the device and queue them for upload to a personal
 * drive, a shared group or a family cloud, chosen by the cloudType in the launch intent. onCreate
 * reads the parameters, builds the list and buttons, then starts a background scan whose result
 * replaces the adapter data. Row taps and the title-bar right text flip each MusicBean's
 * isSelected flag while mSelectedCount tracks how many are on, and setButtonState mirrors that
 * count into the title, back text and upload button. The destination folder can be changed through
 * a path chooser whose result overwrites the catalog fields.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.localfile.MusicBean;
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
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.upload.UploadEvent;
import com.chinamobile.mcloud.sdk.trans.uploadui.adapter.MusicAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/trans/cloudSdk/CloudSdkUploadLocMusicActivity")
public class CloudSdkUploadLocMusicActivity extends CloudSdkBaseActivity {
    private final int REQUEST_CODE = 0x01;
    /**
     * Request code for the path chooser; onActivityResult acts only on results carrying this code.
     */
    private final int REQUEST_CHOOSE_PATH = 0x02;
    private View mBottomPathLayout;
    private View mBottomFamilyPathLayout;
    private TextView mTvDirPath;
    private ArrayList<McsCatalogInfo> mPathCatalogList;
    private MusicAdapter mAdapter;
    private TextView mTvUpload;
    private CloudSdkTitleBar mTitleBar;

    private RecyclerView mRecyclerView;
    private CloudSdkEmptyView mEmptyView;

    /**
     * Labels for the title bar's right text; setButtonState shows UN_SELECT_ALL only when every
     * row is selected.
     */
    private final String SELECT_ALL = "全选";
    private final String UN_SELECT_ALL = "全不选";

    /**
     * Number of rows whose isSelected is true, kept in step by the row click handler, isSelectAll
     * and resetData, and compared with the adapter's item count to decide the select-all state.
     */
    private int mSelectedCount = 0;

    //-----------传递过来的参数----------------
    String mRootCatalogName = null; // 根目录的名字
    private String mGroupPath = "";
    private String mFamilyPath = "";
    private String mFilePath = "";
    /**
     * Default destination id used when the params carry no catalogId; initView shows the drive's
     * root name whenever mCatalogId contains this value.
     */
    private String mCatalogId = "00019700101000000001";
    private String mGroupId = "";
    private String mCloudId = "";
    private String mGroupName = "";
    private String mCatalogName;
    private String mNickName = "";
    private String mPhotoId = "";
    /**
     * 0 personal, 1 shared group, 2 family cloud; picks the upload call, the upload button, the
     * bottom path layout and the path chooser.
     */
    private int mCloudType = 0;

    /**
     * Handles both upload buttons, though initView attaches it to only one of them depending on
     * mCloudType.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_upload || id == R.id.tv_family_upload) {
                //如果网络异常，则直接返回,同时给予提示
                if(!NetworkUtil.isActiveNetworkAvaliable(getContext())){
                    Toast.makeText(getContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On mobile data the upload starts only after the user confirms the dialog; the
                // cancel button has no action, so cancelling queues nothing.
                if (NetworkUtil.isMobileNetType(getContext())) {
                    String title = ResourcesUtil.getString(R.string.txt_trans_dialog_title);
                    String content = ResourcesUtil.getString(R.string.txt_trans_dialog_upload_content);
                    CloudSdkDialogUtil.createCustomDialog(getContext(), title, content,
                            "取消", null, "确定", v1 -> doUpload()).show();
                } else {
                    doUpload();
                }
            }
        }
    };

    /**
     * Collects the flagged beans from the adapter in list order, for example rows 1 and 3 of five,
     * and passes them with the destination fields to the UploadEvent call matching mCloudType; it
     * then posts CloseUploadWindowEvent for any subscriber, shows a toast and closes this screen.
     */
    private void doUpload() {
        List<MusicBean> musics = mAdapter.getData();
        List<MusicBean> selected = new ArrayList<>();
        for (MusicBean music : musics) {
            if (music.isSelected) {
                selected.add(music);
            }
        }
        if (mCloudType == 0) {
            UploadEvent.getInstance().startMusicMcsUpload(selected, mCatalogId);
        } else if (mCloudType == 1) {
            UploadEvent.getInstance().startMusicGroupUpload(selected, mGroupId, mGroupPath);
        } else if (mCloudType == 2) {
            UploadEvent.getInstance().startMusicFamilyUpload(selected, mCloudId, mGroupName, mNickName, mFamilyPath);
        }
        EventBus.getDefault().post(new CloseUploadWindowEvent());
        Toast.makeText(getContext(), "已添加至上传列表", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_loc_music);
        mTitleBar = findViewById(R.id.titleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.refreshStatusBarTextColor(this, true);

        // initParam must run before initView, which reads mCloudType, mCatalogId and mCatalogName;
        // the scan starts last because onPostExecute uses mEmptyView, mRecyclerView and mAdapter
        // created in initView.
        initDefaultProgress();
        initParam();
        initView();
        new MusicTask(this).execute();
    }

    /**
     * Reads the UploadFileParam stored under INTENT_PARAM_CLASS; if the intent or the param is
     * missing, every field keeps its default, which means personal type and the default catalog
     * id.
     */
    public void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            UploadFileParam params = (UploadFileParam) intent.getSerializableExtra("INTENT_PARAM_CLASS");
            if (params != null) {
                mGroupId = params.groupId;
                mGroupName = params.groupName;
                mNickName = params.nickName;
                mCatalogName = params.catalogName;
                mCloudType = params.cloudType;
                // Group keeps the path in mGroupPath and uses the catalog name as root name;
                // family keeps path, cloud id and photo id; any other type is treated as personal
                // with the drive name as root.
                if (mCloudType == 1) {
                    mGroupPath = params.fullCatalogIdPath;
                    mRootCatalogName = mCatalogName;
                } else if (mCloudType == 2) {
                    mFamilyPath = params.fullCatalogIdPath;
                    mCloudId = params.cloudId;
                    mPhotoId = params.photoId;
                } else {
                    mFilePath = params.fullCatalogIdPath;
                    mRootCatalogName = getString(R.string.my_network_drive);
                }
                mPathCatalogList = params.catalogPathList;

                // A null or empty catalogId leaves the default root id in place.
                String catalogId = params.catalogId;
                if (!TextUtils.isEmpty(catalogId)) {
                    mCatalogId = catalogId;
                }
            }
        }
    }

    private void initView() {
        // Matches the zero selection until setButtonState first runs.
        mTitleBar.setTitle("已选中0项");

        // The family cloud uses its own upload button inside the family bottom layout; the button
        // of the other layout gets no listener.
        if (mCloudType == 2) {
            mTvUpload = findViewById(R.id.tv_family_upload);
        } else {
            mTvUpload = findViewById(R.id.tv_upload);
        }
        mTvUpload.setOnClickListener(clickListener);

        mEmptyView = findViewById(R.id.emptyView);
        mEmptyView.setEmptyText("暂无可选音乐");
        mEmptyView.setEmptyImageResources(R.mipmap.icon_no_music);
        mEmptyView.setType(CloudSdkEmptyView.TYPE_EMPTY);

        mRecyclerView = findViewById(R.id.recyclerView);
        mTvUpload.setText("上传(0)");

        // Draws a 1 px divider between rows.
        mRecyclerView.addItemDecoration(new LinearItemDecoration(
                new Divider.Builder().
                        sizeInPx(1).
                        color(Color.parseColor("#0D001026")).
                        build()));
        mAdapter = new MusicAdapter();
        // Each tap flips the row's flag and moves the count by one, so the count equals the number
        // of flagged rows as long as flags change only here, in isSelectAll or in resetData; only
        // the tapped row is redrawn.
        mAdapter.setOnItemClickListener((view, position) -> {
            MusicBean item = mAdapter.getItem(position);
            item.isSelected = !item.isSelected;
            if (item.isSelected) {
                mSelectedCount++;
            } else {
                mSelectedCount--;
            }
            setButtonState(mSelectedCount);
            mAdapter.notifyItemChanged(position);
        });
        mRecyclerView.setAdapter(mAdapter);

        mBottomPathLayout = findViewById(R.id.layout_bottom);
        mBottomFamilyPathLayout = findViewById(R.id.layout_family_bottom);
        mTvDirPath = (TextView)findViewById(R.id.tv_dir_path);
        // Group shows its catalog name, or the drive name when that is empty; family hides the
        // path bar and shows the family layout instead; personal shows the drive name at the root
        // and the catalog name elsewhere.
        if (mCloudType == 1) {
            if (TextUtils.isEmpty(mCatalogName)) {
                mTvDirPath.setText(getString(R.string.my_network_drive));
            } else {
                mTvDirPath.setText(mCatalogName);
            }
        } else if (mCloudType == 2) {//家庭云
            mBottomPathLayout.setVisibility(View.GONE);
            mBottomFamilyPathLayout.setVisibility(View.VISIBLE);
        } else {
            // indexOf != -1 means the id contains the root id anywhere, not only an exact match.
            if (mCatalogId.indexOf("00019700101000000001") != -1) {
                mTvDirPath.setText(getString(R.string.my_network_drive));
            } else {
                mTvDirPath.setText(mCatalogName);
            }
        }
        // Opens the chooser matching types 0 and 1 and passes the current destination id, name and
        // path list; for type 2 the click does nothing.
        findViewById(R.id.layout_dir_path).setOnClickListener(view -> {
            //根据cloudType判断跳转到相应的文件展示页去选择上传的路径：0-个人，1-共享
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
                intent.putExtra("INTENT_CATALOG_ID", mCatalogId);
                intent.putExtra("INTENT_GROUP_NAME", mGroupName);
                intent.putExtra("INTENT_CATALOG_PATH_LIST", mPathCatalogList);
                startActivityForResult(intent, REQUEST_CHOOSE_PATH);
            }
        });
        // With a selection, back works as cancel and clears every row instead of leaving; only
        // with nothing selected does it close the screen.
        mTitleBar.setBackClickListener(view -> {
            if (mAdapter != null && mSelectedCount>0) {
                isSelectAll(false);//取消全选状态
            } else {
                finish();
            }
        });
        // Toggles: when the count equals the item count it clears all, otherwise it selects all;
        // for example 4 of 4 selected clears, 2 of 4 selects all four.
        mTitleBar.setRightTextClickListener(view -> {
            if (mAdapter==null || mAdapter.getItemCount()==0) {//列表数据为空的时候，全部选中按钮不可用
                return;
            }
            boolean isSelectAll = false;
            if(mSelectedCount == mAdapter.getItemCount()){
                isSelectAll = true;
            }
            isSelectAll(!isSelectAll);//选中/取消全选状态
            // Sets the same label setButtonState just set: after clearing it offers select-all,
            // after selecting all it offers clear.
            mTitleBar.setRightText(isSelectAll ? SELECT_ALL : UN_SELECT_ALL);//全选和全不选，二个状态转换
        });
    }

    /**
     * 全选/不选
     */
    private void isSelectAll(boolean isSelectAll) {
        // Sets every row's flag and recounts from scratch, so selecting gives the full row count
        // and clearing gives zero, then redraws the whole list.
        if (mAdapter == null) return;
        List<MusicBean> musics = mAdapter.getData();
        int selectCount = 0;
        if (isSelectAll) {
            for (MusicBean item : musics) {
                selectCount++;
                item.isSelected = true;
            }
        } else {
            for (MusicBean item : musics) {
                item.isSelected = false;
            }
        }
        mSelectedCount = selectCount;
        setButtonState(mSelectedCount);
        mAdapter.notifyDataSetChanged();//刷新列表数据
    }

    /**
     * 更新按钮状态
     */
    private void setButtonState(int selectedCount) {
        // The count above zero check keeps an empty list, where 0 equals 0, from showing the clear
        // label.
        boolean isSelectAll = selectedCount == mAdapter.getItemCount() && selectedCount > 0;
        mTitleBar.setRightText(isSelectAll ? UN_SELECT_ALL : SELECT_ALL);
        boolean selected = selectedCount > 0;
        // With a selection the back area shows cancel text and hides the back icon, matching the
        // back click handler's cancel behaviour.
        mTitleBar.setBackText(selected ? "取消" : "");
        mTitleBar.setLeftImgVisibility(selected ? View.GONE : View.VISIBLE);
        // The upload button stays disabled at zero, and with three selected its text ends in (3).
        mTvUpload.setEnabled(selected);
        mTvUpload.setText(selected ? String.format("上传(%1$s)", selectedCount) : "上传");
        mTitleBar.setTitle(String.format("已选中%1$s项", selectedCount));
    }

    /**
     * 扫描到结果后,重置adapter中的数据显示扫描结果
     */
    private void resetData(List<MusicBean> data) {
        // The count restarts at zero before the new list is set; setButtonState then compares
        // against the old item count, but a zero count never reads as all selected.
        mSelectedCount = 0;
        setButtonState(mSelectedCount);
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Scans device music with MediaUtil.getMusics off the main thread; being static it holds the
     * screen only through the WeakReference, and each callback skips its work once that reference
     * is cleared.
     */
    static class MusicTask extends AsyncTask<Void, Void, List<MusicBean>> {
        private final String LOG_TAG = getClass().getSimpleName();
        private WeakReference<CloudSdkUploadLocMusicActivity> mActivity;

        MusicTask(CloudSdkUploadLocMusicActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected List<MusicBean> doInBackground(Void... args) {
            // Returns null when the screen is gone; onPostExecute treats null the same as an empty
            // result.
            return mActivity==null||mActivity.get()==null
                    ? null : MediaUtil.getMusics(mActivity.get());
        }

        @Override
        protected void onPreExecute() {
            if (mActivity!=null && mActivity.get()!=null) {
                mActivity.get().showProgress();
            }
            Logger.i(LOG_TAG, "开始扫描");
        }

        @Override
        protected void onPostExecute(List<MusicBean> data) {
            if (mActivity!=null && mActivity.get()!=null) {
                mActivity.get().hideProgress();
            }
            // Logs the number of files found, 0 for a null result.
            Logger.i(LOG_TAG, "扫描完成,发现" + (data == null ? 0 : data.size()) + "个文件");

            if (mActivity!=null && mActivity.get()!=null) {
                CloudSdkUploadLocMusicActivity activity = mActivity.get();
                // A null or empty result shows the empty view and hides the list; otherwise the
                // list is reversed in place, so the last item from getMusics shows first, and
                // handed to resetData.
                boolean empty = data == null || data.isEmpty();
                activity.mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                activity.mRecyclerView.setVisibility(empty ?  View.GONE : View.VISIBLE);
                if (!empty) {
                    Collections.reverse(data);
                    activity.resetData(data);
                }
            }
        }
    }

    /**
     * 路径回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only an OK result from the chooser changes the destination; cancels, other codes or a
        // missing result intent leave it as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE_PATH) {
            if (result == null) return;
            String catalogId = result.getStringExtra("RESULT_CATALOG_ID");
            mCatalogName = result.getStringExtra("RESULT_CATALOG_NAME");
            String catalogPath = result.getStringExtra("RESULT_FULL_ID_PATH");
            mPathCatalogList = (ArrayList<McsCatalogInfo>) result.getSerializableExtra("RESULT_CATALOG_PATH_LIST");

            // Both the group and personal paths take the chosen path, since only types 0 and 1 can
            // open the chooser, and the path text shows the new folder name.
            mGroupPath = catalogPath;
            mFilePath = catalogPath;
            mCatalogId = catalogId;
            mTvDirPath.setText(mCatalogName);
        }
    }

    @Override
    protected void handleMessage(Message msg) {}
}
