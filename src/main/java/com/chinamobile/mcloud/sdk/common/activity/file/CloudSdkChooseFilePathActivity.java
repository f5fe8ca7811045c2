/*
 * A folder picker for the user's cloud drive, built on the shared file-list activity. initData
 * works out the starting catalog from intent extras, seeds the breadcrumb in mFilePathLayout, sets
 * the title and loads that catalog's listing. The path layout's change listener keeps the bottom
 * menu's path text and the title bar's left icon in step as the user moves between levels.
 * Confirming returns the chosen folder both as an activity result and as a ChooseFilePathEvent on
 * EventBus. The create-folder button sends an XML request and, on success, steps into the new
 * folder.
 */
package com.chinamobile.mcloud.sdk.common.activity.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.createcatalogext.McsCreateCatalogExt;
import com.chinamobile.mcloud.sdk.base.data.createcatalogext.McsCreateCatalogExtReq;
import com.chinamobile.mcloud.sdk.base.data.createcatalogext.McsCreateCatalogExtRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.event.ChooseFilePathEvent;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFileListActivity;
import com.chinamobile.mcloud.sdk.common.util.OnCommValueListener;
import com.chinamobile.mcloud.sdk.common.widget.BottomSelectFolderMenu;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFileInputDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFilePathLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 *
 *      选择文件路径页面
 * 1.根目录显示同移动云盘首页 （ 我的网盘 ）
 */

public class CloudSdkChooseFilePathActivity extends CloudSdkCommFileListActivity {

    /**
     * The confirm handler fills each of these result keys with the same values it sends in
     * ChooseFilePathEvent.
     */
    public static final String RESULT_FULL_ID_PATH = "RESULT_FULL_ID_PATH";  //返回 路径 完整id集合，已/分隔
    public static final String RESULT_CATALOG_PATH_LIST = "RESULT_CATALOG_PATH_LIST"; //返回 路径 完整名称列表 List<McsCatalogInfo>
    public static final String RESULT_CATALOG_ID = "RESULT_CATALOG_ID"; //返回 当前目录id
    public static final String RESULT_CATALOG_NAME = "RESULT_CATALOG_NAME"; //返回 当前目录名称

    private TextView mTvCancel; //顶部取消
    private BottomSelectFolderMenu mBtmSelectMenu; //底部选择按钮
    private CloudSdkChooseFilePathAdapter mFileListAdapter;



    /**
     * The catalog the picker opened on; confirming while still on it closes the picker without a
     * result.
     */
    private String mIntentCatalogId = null;
    private String mIntentCatalogName = null;
    /**
     * Breadcrumb passed in by the caller; when it is present it replaces the single-level seeding
     * in initData.
     */
    private ArrayList<McsCatalogInfo> mPathCatalogList;


    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedDiskContent = false;
        initSystemCatalog();
        initTranslucenceProgress();

        initData();
    }


    @Override
    protected void initView() {
        super.initView();
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        initBottomSelectMenu();
        mTvCancel.setOnClickListener((view) -> {
            finish();
        });
        // Runs on every level change: it refreshes the bottom path text, hides the left image at
        // the top level and shows it at every deeper level.
        mFilePathLayout.setOnPathChangeListener(cloudSdkFilePathLayout -> {
            mBtmSelectMenu.setPath(getFormatFullPathText(mFilePathLayout));
            if (cloudSdkFilePathLayout.isTopLevel()) {
                mTitleBar.setLeftImgVisibility(View.INVISIBLE);
            } else {
                mTitleBar.setLeftImgVisibility(View.VISIBLE);
            }
        });
    }

    public void initData() {
        // The root catalog id is the user id with a fixed suffix appended; for example, user id
        // 123 gives 123 followed by that suffix. It is the fallback when the caller passes no
        // catalog id.
        String rootId = CloudSdkAccountManager.getUserInfo().getUserid() + "00019700101000000001";
        Intent intent = getIntent();
        if (intent != null) {
            mIntentCatalogId = intent.getStringExtra("INTENT_CATALOG_ID");
            mIntentCatalogName = intent.getStringExtra("INTENT_CATALOG_NAME");
            mPathCatalogList = (ArrayList<McsCatalogInfo>) intent.getSerializableExtra("INTENT_CATALOG_PATH_LIST");
        }

        // Without an INTENT_CATALOG_ID extra, the picker opens at the drive root.
        if (mIntentCatalogId == null) mIntentCatalogId = rootId;
        // A caller-supplied path fills the breadcrumb directly. Otherwise only the two fixed
        // catalogs get one level seeded, and any other id starts with an empty breadcrumb below
        // the root.
        if (mPathCatalogList != null) {
            mFilePathLayout.addLevelData(mPathCatalogList);
        } else {
            McsCatalogInfo info = new McsCatalogInfo();
            if (mIntentCatalogId.equals("00019700101000000043")) {
                info.catalogID = "00019700101000000043";
                info.catalogName = getString(R.string.cloud_phone_picture);
                mFilePathLayout.addLevel(info);
            } else if (mIntentCatalogId.equals("00019700101000000044")) {
                info.catalogID = "00019700101000000044";
                info.catalogName = getString(R.string.cloud_phone_video);
                mFilePathLayout.addLevel(info);
            }
        }

        // Title precedence: the two fixed catalogs use their string resources, then the caller's
        // name is used, then the drive name when that name is empty or missing.
        if (mIntentCatalogId.equals("00019700101000000043")) {
            mTitleBar.setTitle(getString(R.string.cloud_phone_picture));
        } else if (mIntentCatalogId.equals("00019700101000000044")) {
            mTitleBar.setTitle(getString(R.string.cloud_phone_video));
        } else {
            if (TextUtils.isEmpty(mIntentCatalogName)) {
                mTitleBar.setTitle(getString(R.string.my_network_drive));
            } else {
                mTitleBar.setTitle(mIntentCatalogName);
            }
        }
        // The breadcrumb root is always the user's drive, whichever catalog the listing starts
        // from.
        mFilePathLayout.setRootCatalogId(rootId);
        mFilePathLayout.setRootCatalogName(getString(R.string.my_network_drive));
        requestDiskList(mIntentCatalogId);
    }

    public void initBottomSelectMenu() {
        mBtmSelectMenu = (BottomSelectFolderMenu) findViewById(R.id.btm_select_menu);
        mBtmSelectMenu.setConfirmBtnText(getResources().getString(R.string.comm_confirm));
        mBtmSelectMenu.setConfirmClickListener((view) -> {
            // Does nothing until the path layout has a current level.
            if (mFilePathLayout == null || mFilePathLayout.getCurrentLevel() == null) return;

            // Picking the starting folder counts as no change: the activity finishes without
            // setResult, so the caller receives the default RESULT_CANCELED.
            if (mFilePathLayout.getCurrentCategoryId().equals(mIntentCatalogId)) {
                finish();
                return;
            }

            Intent resultIntent = new Intent();
            resultIntent.putExtra(RESULT_FULL_ID_PATH, mFilePathLayout.getFilePathIdParam());
            resultIntent.putExtra(RESULT_CATALOG_PATH_LIST, (ArrayList) mFilePathLayout.getPathData());
            resultIntent.putExtra(RESULT_CATALOG_ID, mFilePathLayout.getCurrentCategoryId());
            resultIntent.putExtra(RESULT_CATALOG_NAME, mFilePathLayout.getCurrentLevel().catalogName);
            setResult(RESULT_OK, resultIntent);

            // The same four values are also posted on EventBus, so subscribers get the choice
            // without needing the activity result.
            ChooseFilePathEvent event = new ChooseFilePathEvent();
            event.catalogName = mFilePathLayout.getCurrentLevel().catalogName;
            event.categoryId = mFilePathLayout.getCurrentCategoryId();
            event.catalogPathList = (ArrayList) mFilePathLayout.getPathData();
            event.catalogPathIdParam = mFilePathLayout.getFilePathIdParam();
            EventBus.getDefault().post(event);
            finish();
        });

        mBtmSelectMenu.setCreateFolderClickListener((view) -> {
            if (mFilePathLayout == null || mFilePathLayout.getCurrentLevel() == null) return;

            // The dialog's message shows the full path of the folder the new one will be created
            // in.
            showInputDialog(getFormatFullPathText(mFilePathLayout), new OnSuccessValueListener() {
                @Override
                public void onSuccess(String value) {
                    createCatalogExt(mFilePathLayout.getCurrentLevel().catalogID, value, new OnCommValueListener<McsCatalogInfo>() {
                        @Override
                        public void onResult(McsCatalogInfo info) {
                            // On success the new folder becomes the current level and its listing
                            // is requested. The previous level's cached data is then dropped, so
                            // the parent's list is fetched again with the new folder in it.
                            mFilePathLayout.addLevel(info);
                            requestDiskList(info.catalogID);
                            removeCacheData(mFilePathLayout.getPreviousCatalogId());
                        }
                    });
                }
            });
        });
        // Sets the initial path text; later updates come from the path change listener set in
        // initView.
        mBtmSelectMenu.setPath(getFormatFullPathText(mFilePathLayout));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_sdk_file_upload_choose_path;
    }

    @Override
    protected void initFileListAdapter() {
        // Creates the adapter that getFileListAdapter and getAdapterItem return, so both depend on
        // this having run first.
        mFileListAdapter = new CloudSdkChooseFilePathAdapter(this);
    }

    @Override
    protected CloudSdkChooseFilePathAdapter getFileListAdapter() {
        return mFileListAdapter;
    }


    @Override
    public CloudSdkFileInfoModel getAdapterItem(int position) {
        return mFileListAdapter.getItem(position);
    }


    public void showInputDialog(String name, OnSuccessValueListener listener) {
        // Only a positive click passes its entered text to the listener; the negative button adds
        // nothing beyond the dialog's own handling.
        CloudSdkFileInputDialog inputDialog = new CloudSdkFileInputDialog(CloudSdkChooseFilePathActivity.this).setTitle(getString(R.string.create_folder)).
                setEditHintText(getString(R.string.enter_folder_name)).setMessage(getString(R.string.comm_sdk_location)+name).setOnClickBottomListener(new CloudSdkFileInputDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String value) {
                listener.onSuccess(value);
            }

            @Override
            public void onNegtiveClick() {

            }
        });
        inputDialog.show();
    }


    public String getRootPathName() {
        return getString(R.string.my_network_drive);
    }

    /**
     * Prefixes the layout's path text with the drive name. Path text A/B gives drive-name/A/B, and
     * empty path text gives the drive name alone.
     */
    public String getFormatFullPathText(CloudSdkFilePathLayout layout) {
        String pathText = layout.getPathText();
        if (layout == null || TextUtils.isEmpty(pathText)) {
            return getRootPathName();
        } else {
            return getRootPathName() + "/" + pathText;
        }
    }


    /**
     * Sends a create-catalog request as XML with the account and token in the headers. The
     * callbacks run on an OkHttp worker thread, so the listener is moved to the UI thread with
     * runOnUiThread, and it is called only for a success result code.
     */
    public void createCatalogExt(String catalogID, String name, OnCommValueListener<McsCatalogInfo> listener) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsCreateCatalogExtReq ext = new McsCreateCatalogExtReq();
        ext.parentcatalogID = catalogID;
        ext.newcatalogName = name;
        ext.ownerMSISDN = userInfo.getAccount();

        McsCreateCatalogExt createCatalogExt = new McsCreateCatalogExt();
        createCatalogExt.createCatalogExtReq = ext;
        String xml = XmlUtil.Object2XmlString(createCatalogExt);
        Map<String, String> header = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://api.example:443/richlifeApp/devapp/ICatalog", xml, header, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure, where no response arrives, shows a network-error toast and
                // never reaches the listener.
                e.printStackTrace();
                SystemUtil.networkErrorToast(getBaseActivity(), "创建失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                McsCreateCatalogExtRsp mcsCreateCatalogRsp = XmlUtil.xml2Object(response.body().string(), McsCreateCatalogExtRsp.class);
                // Success, too-deep nesting and sensitive words each get their own message. A null
                // parse result, or any other code, gets the generic failure text.
                if (mcsCreateCatalogRsp != null && mcsCreateCatalogRsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    McsCatalogInfo info = mcsCreateCatalogRsp.catalogInfo;
                    Logger.i("MainTest", "创建文件夹成功");
                    runOnUiThread(() -> listener.onResult(info));
                    showToast(getResources().getString(R.string.create_success));
                }else if (mcsCreateCatalogRsp != null && mcsCreateCatalogRsp.resultCode == Constant.XML_RESULT_CODE_CATALOG_LEVEL_MAX) {
                    showToast(getString(R.string.catalog_level_max_tip));

                }else if (mcsCreateCatalogRsp != null && mcsCreateCatalogRsp.resultCode == Constant.XML_RESULT_CODE_SENSITIVE_WORDS) {
                    showToast(getString(R.string.cloud_sensitive_word_error_re_enter));
                }else {
                    showToast(getString(R.string.Create_failed_please_try_again_later));
                }
            }
        });
    }
}
