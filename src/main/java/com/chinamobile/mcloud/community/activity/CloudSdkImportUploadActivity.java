/*
 * Lets the user pick files and folders from their personal cloud disk and save them into a share
 * group catalog or a family cloud. onCreate reads the destination (group or family, catalog, album
 * id, photo and music flags) from the intent, sets the list root and loads the first page through
 * requestDiskList. requestDiskList fetches pages of 20 items, from the family content service for
 * family music and from the personal catalog service otherwise. Adapter selection drives the
 * confirm button. A tap sends either a group upload followed by a user dynamic request, or a
 * family copy request, and both paths end in a listener that shows a toast, posts
 * CloseUploadWindowEvent and finishes. The catalog fields are shared by the path picker, the
 * destination label and the upload requests, so they must change together.
 */
package com.chinamobile.mcloud.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsDynamicContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsUserDynamicInfo;
import com.chinamobile.mcloud.sdk.base.data.createUserDynamicInfo.McsCreateUserDynamicInfoReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudContent;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.copycontentsmcs.CopyContentsMCSReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.copycontentsmcs.CopyContentsMCSRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getIndividualcontent.GetIndividualContentReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getIndividualcontent.GetIndividualContentRsp;
import com.chinamobile.mcloud.sdk.base.data.getdisk.McsGetDiskReq;
import com.chinamobile.mcloud.sdk.base.data.getdisk.McsGetDiskRsp;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.data.moveGroupContentCatalog.McsMoveGroupContentCatalogRsp;
import com.chinamobile.mcloud.sdk.base.data.uploadConsToGroCatalog.McsUploadConsToGroCatalogReq;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.activity.sharegroup.CloudSdkChooseGroupFilePathActivity;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.event.CloseUploadWindowEvent;
import com.chinamobile.mcloud.sdk.common.event.ImportUploadEvent;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFileListActivity;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommFileMultipleChoiceActivity;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommMultipleChoiceFileListAdapter;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileModuleUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;
import com.chinamobile.mcloud.sdk.common.util.DataCacheCenter;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkSelectedTitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the multiple choice file list screen with its own adapter, and replaces the disk list
 * loading so that paging, dropping of stale responses and cache updates follow the rules in the
 * methods below.
 */
public class CloudSdkImportUploadActivity extends CloudSdkCommFileMultipleChoiceActivity {

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Created in initFileListAdapter and handed to the base class through getFileListAdapter.
     * Every selection query, list update and success count in this screen reads this instance.
     */
    private CloudSdkImportUploadAdapter mFileListAdapter;

    private CloudSdkSelectedTitleBar mSelectedTitleBar;

    /**
     * Confirm button. The state listener enables it in select mode and disables it when every item
     * is unchecked or the selection is cancelled. Its label carries the selected count through
     * refreshConfirmBtnCount.
     */
    private TextView mTvUpload;

    /**
     * Shows mGroupName, which is set once in onCreate after the base setup.
     */
    private TextView mTvShareLocation;

    /**
     * 群组ID
     */
    private String mGroupId;

    /**
     * 群组名
     */
    private String mGroupName;

    /**
     * 操作人昵称
     */
    private String mOptNickName;

    /**
     * 选择目录标题
     */
    private String mCatalogName;

    /**
     * 选择目录ID
     */
    private String mCatalogId;

    /**
     * 跳转选择目录的整栈路径ID
     */
    private String mFullIdPath;

    /**
     * 跳转选择目录的整栈路径实体 {@link McsCatalogInfo}
     */
    private ArrayList<McsCatalogInfo> mPathCatalogList;

    /**
     * Request code for the destination path picker opened from layout_dir_path. Its result
     * replaces mCatalogId, mCatalogName, mFullIdPath and mPathCatalogList together.
     */
    private final int REQUEST_CHOOSE_PATH = 2;

    /**
     * Message code that handleMessage turns into the share failure toast.
     */
    private final int MSG_SAVE_ERROR = 3;

    /**
     * 跳转到相册相册选择封面的requestCode
     */
    private final int REQUEST_FAMILY_PHOTO_CHOOSE = 4;

    /**
     * 1（默认）：个人云，2：家庭云
     */
    private int mCloudType = 1;

    /**
     * 家庭云ID
     */
    private String mFamilyCloudId;

    /**
     * 是否是选择家庭相册页
     */
    private boolean mIsFamilyPhoto;

    /**
     * 是否是选择家庭音乐页
     */
    private boolean mIsFamilyMusic;

    /**
     * 家庭云的相册ID
     */
    private String mPhotoId;

    /**
     * Destination label. It shows mCatalogName for a sub catalog and the generic all label when
     * the destination is the group root.
     */
    private TextView mTvDirPath;

    /**
     * The base class handles the message first, then the save error code adds its toast. Any other
     * code passes through untouched.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_SAVE_ERROR:
                showToast("\u5171\u4eab\u64cd\u4f5c\u5931\u8d25");
                break;
        }

    }

    /**
     * Runs the base view setup, then binds this screen's widgets and listeners. It checks
     * mCloudType, which onCreate fills from the intent before it calls super.onCreate.
     */
    @Override
    protected void initView() {
        super.initView();
        mSelectedTitleBar = findViewById(R.id.selected_titleBar);

        initTranslucenceProgress();

        mTitleBar.setTitle(getString(R.string.comm_all));
        mSelectedTitleBar.setTitle(getString(R.string.comm_all));

        mTvUpload = findViewById(R.id.tv_upload);
        mTvShareLocation = findViewById(R.id.tv_share_location);

        // Entering or leaving a folder turns both refresh directions back on, which select mode
        // had turned off. It also cancels any selection, so ids picked in the previous folder are
        // never sent with the new one.
        mFilePathLayout.setOnPathChangeListener(layout -> {
            mPullRefreshLayout.setPullUpEnable(true);
            mPullRefreshLayout.setPullDownEnable(true);

            // 跳转下级目录或者返回上级目录时，取消选择状态
            if (mFileListAdapter.getShowState() != CloudSdkCommMultipleChoiceFileListAdapter.ViewState.DEFAULT) {
                mFileListAdapter.cancel(true);
            }
        });

        if (mCloudType == Constant.TYPE_CLOUD_FAMILY) {
            mFileListAdapter.addIgnoreType(CloudSdkCommMultipleChoiceFileListAdapter.TYPE_CATALOG);
        }

        // Chooses the transfer path. A family photo target with no known album opens the album
        // picker first. A family photo target with mPhotoId copies straight into that album. Other
        // family copies go to mFullIdPath. Everything else is a group upload.
        mTvUpload.setOnClickListener(v -> {
            if (mCloudType == Constant.TYPE_CLOUD_FAMILY) {
                if (mIsFamilyPhoto) {
                    Logger.d(TAG, "\u5bb6\u5ead\u4e91\u76f8\u518c\u8f6c\u5b58");

                    String photoId = mPhotoId;
                    if (photoId == null) {
                        // No album id yet, so the picker result arrives in onActivityResult under
                        // REQUEST_FAMILY_PHOTO_CHOOSE and continues from there to
                        // requestUploadToFamilyPhoto.
                        copyToFamilyPhoto();
                    } else {
                        requestUploadToFamilyPhoto(photoId);
                    }
                } else {
                    Logger.d(TAG, "\u5bb6\u5ead\u4e91\u6587\u4ef6\u8f6c\u5b58");

                    // A family file copy uses mFullIdPath as its destination. The family request
                    // posts this listener to the UI thread and hides the progress itself
                    // afterwards, so the listener does not call hideProgress.
                    requestUploadConsToFamilyCatalog(mFullIdPath, mFileListAdapter.getFamilyCatalogSelectIds(mFilePathLayout),
                            mFileListAdapter.getFamilyContentSelectIds(mFilePathLayout), () -> {
                                showToast(generateSaveSuccessTip());
                                EventBus.getDefault().post(new CloseUploadWindowEvent());
                                finish();
                            });
                }
            } else {
                Logger.d(TAG, "\u5171\u4eab\u7fa4\u8f6c\u5b58");

                // A group upload reaches this listener only through requestCreateUserDynamicInfo,
                // whose onFinally calls it, so the screen closes even when recording the dynamic
                // fails. The listener must hide the progress because the group request hides it
                // only on error.
                requestUploadConsToGroCatalog(mFileListAdapter.getCatalogSelectIds(),
                        mFileListAdapter.getContentSelectIds(), () -> {
                            hideProgress();
                            showToast(generateSaveSuccessTip());
                            EventBus.getDefault().post(new CloseUploadWindowEvent());
                            finish();
                        });
            }

        });

        // Passes the current destination to the path picker, including the stack of parent
        // catalogs, so it opens at the catalog already chosen rather than at the group root.
        findViewById(R.id.layout_dir_path).setOnClickListener((v) -> {
            Intent intent = new Intent(CloudSdkImportUploadActivity.this, CloudSdkChooseGroupFilePathActivity.class);
            intent.putExtra("INTENT_GROUP_ID", mGroupId);
            intent.putExtra("INTENT_GROUP_NAME", mGroupName);
            intent.putExtra("INTENT_TITLE", mCatalogName);
            intent.putExtra("INTENT_CATALOG_ID", mCatalogId);
            intent.putExtra("INTENT_CATALOG_PATH_LIST", mPathCatalogList);
            startActivityForResult(intent, REQUEST_CHOOSE_PATH);
        });

        // Keeps the confirm button, its count and the pull refresh directions in step with the
        // adapter's selection state.
        mFileListAdapter.setOnStateChangeListener(new CloudSdkCommMultipleChoiceFileListAdapter.StateChangeListener() {
            @Override
            public void onSelectMode() {
                mTvUpload.setEnabled(true);
                refreshConfirmBtnCount(mFileListAdapter.getSelectCount());
                // Refresh is turned off in select mode so that a reload cannot replace the list
                // through setData while items are selected. onCancel and the path change listener
                // turn it back on.
                mPullRefreshLayout.setPullDownEnable(false);
                mPullRefreshLayout.setPullUpEnable(false);
            }

            @Override
            public void onSelectUncheckAllMode() {
                // Every item unchecked: the button is disabled, but pull refresh stays off until
                // the selection is cancelled.
                mTvUpload.setEnabled(false);

                refreshConfirmBtnCount(mFileListAdapter.getSelectCount());
            }

            @Override
            public void onSelect(int position, int selectCount) {
                refreshConfirmBtnCount(mFileListAdapter.getSelectCount());
            }

            @Override
            public void onUnSelect(int position, int selectCount) {
                refreshConfirmBtnCount(mFileListAdapter.getSelectCount());
            }

            @Override
            public void onDelete(ArrayList<Integer> objectIdList) {
                refreshConfirmBtnCount(mFileListAdapter.getSelectCount());
            }

            @Override
            public void onDone(ArrayList<Integer> objectIDList) {
            }

            @Override
            public void onCancel() {
                mTvUpload.setEnabled(false);
                mPullRefreshLayout.setPullDownEnable(true);
                mPullRefreshLayout.setPullUpEnable(true);
                // Cancelling resets the label to the plain text with no count.
                refreshConfirmBtnCount(0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so fields such as mCloudType, mIsFamilyMusic and
        // mCatalogId already hold the intent values during the base setup and initView.
        Intent intent = getIntent();
        if (intent != null) {
            mGroupId = intent.getStringExtra("groupId");
            mGroupName = intent.getStringExtra("groupName");
            mOptNickName = intent.getStringExtra("optNickName");

            // 选择目录列表传递的目录信息
            mCatalogName = intent.getStringExtra("INTENT_CATALOG_NAME");
            String catalogId = intent.getStringExtra("INTENT_CATALOG_ID");
            // Parent catalog stack of the starting destination. It is handed back to the path
            // picker each time the picker opens.
            mPathCatalogList = (ArrayList<McsCatalogInfo>) intent.getSerializableExtra("INTENT_CATALOG_PATH_LIST");
            mFullIdPath = intent.getStringExtra("INTENT_FULL_ID_PATH");
            // A missing extra falls back to 1, the personal cloud value described on mCloudType.
            mCloudType = intent.getIntExtra("INTENT_CLOUD_TYPE", 1);
            mFamilyCloudId = intent.getStringExtra("INTENT_FAMILY_CLOUD_ID");
            mIsFamilyPhoto = intent.getBooleanExtra("INTENT_FAMILY_PHOTO", false);
            mIsFamilyMusic = intent.getBooleanExtra("INTENT_FAMILY_MUSIC", false);
            mPhotoId = intent.getStringExtra("INTENT_FAMILY_PHOTO_ID");

            // The destination catalog defaults to the group id, which stands for the group root. A
            // non-empty INTENT_CATALOG_ID overrides it, and an empty string is treated the same as
            // a missing extra.
            mCatalogId = mGroupId;
            if (!TextUtils.isEmpty(catalogId)) {
                mCatalogId = catalogId;
            }
        }

        // Builds the system catalog models before the base setup. requestPersonalDiskList later
        // pins them at the top of a fresh root listing.
        initSystemCatalog();

        super.onCreate(savedInstanceState);

        // A family target needs mFamilyCloudId and a group target needs mGroupId. If the required
        // id is null, the screen shows a toast and closes before any list request is sent.
        if (mCloudType == Constant.TYPE_CLOUD_FAMILY) {
            if (mFamilyCloudId == null) {
                showToast("\u672a\u83b7\u53d6\u5230\u5bb6\u5ead\u4fe1\u606f");
                finish();
                return;
            }
        } else {
            if (mGroupId == null) {
                showToast("\u672a\u83b7\u53d6\u5230\u7fa4\u7ec4\u4fe1\u606f");
                finish();
                return;
            }
        }

        mTvDirPath = findViewById(R.id.tv_dir_path);

        // A destination that differs from the group id is a sub catalog, so its name is shown.
        // Otherwise the same all label as the titles is shown.
        if (mCatalogId != null && !mGroupId.equals(mCatalogId)) {
            mTvDirPath.setText(mCatalogName);
        } else {
            mTvDirPath.setText(getString(R.string.comm_all));
        }

        mTvShareLocation.setText(mGroupName);

        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();

        // The list root is the current user's id followed by a fixed suffix. Its display name is
        // the all label.
        mFilePathLayout.setRootCatalogId(userInfo.getUserid() + "00019700101000000001");
        mFilePathLayout.setRootCatalogName(getString(R.string.comm_all));

        // Loads the first page of the root. getCurrentCategoryId is also the value each response
        // handler compares against to drop results for a folder the user has already left.
        requestDiskList(mFilePathLayout.getCurrentCategoryId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_sdk_import_upload;
    }

    @Override
    protected void initFileListAdapter() {
        mFileListAdapter = new CloudSdkImportUploadAdapter(this);
    }

    @Override
    protected CloudSdkImportUploadAdapter getFileListAdapter() {
        return mFileListAdapter;
    }

    @Override
    public CloudSdkFileInfoModel getAdapterItem(int position) {
        return mFileListAdapter.getItem(position);
    }

    /**
     * A count of zero shows the bare save label. Any other count fills the format string with the
     * save label and the count as text, so a count of 3 produces the label with 3 substituted.
     */
    public void refreshConfirmBtnCount(int count) {
        if (count == 0) {
            mTvUpload.setText(getString(R.string.cloud_share_group_confirm_save_to));
        } else {
            mTvUpload.setText(String.format(getString(R.string.cloud_preview_file_name), getString(R.string.cloud_share_group_confirm_save_to), count + ""));
        }
    }


    /**
     * Handles the path picker and album picker results. A result other than RESULT_OK leaves every
     * destination field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_PATH) {
                if (data != null) {
                    String catalogId = data.getStringExtra("RESULT_CATALOG_ID");
                    String catalogName = data.getStringExtra("RESULT_CATALOG_NAME");
                    String catalogPath = data.getStringExtra("RESULT_FULL_ID_PATH");
                    // The new parent stack is stored so that the next path picker launch opens at
                    // this catalog.
                    mPathCatalogList = (ArrayList<McsCatalogInfo>) data.getSerializableExtra("RESULT_CATALOG_PATH_LIST");

                    // These fields and mPathCatalogList feed the destination label, the next
                    // picker launch and both upload destinations, so they are replaced together.
                    this.mCatalogId = catalogId;
                    this.mCatalogName = catalogName;
                    this.mFullIdPath = catalogPath;

                    mTvDirPath.setText(catalogName);
                }
            } else if (requestCode == REQUEST_FAMILY_PHOTO_CHOOSE) {
                // The chosen album id is kept so that a later tap copies straight into that album,
                // and the copy starts immediately with the current selection.
                mPhotoId = data.getStringExtra("Photo_Id");
                requestUploadToFamilyPhoto(mPhotoId);
            }
        }
    }


    /**
     * Reads the adapter's selection at call time, so it must run while the selection is still
     * present, as the success listeners do before finish. Zero gives the short text. Otherwise the
     * count is inserted, so 5 selected items give the text with 5 in it.
     */
    public String generateSaveSuccessTip() {
        int count = mFileListAdapter.getSelectCount();
        if (count == 0) {
            return "\u8f6c\u5b58\u6210\u529f";
        } else {
            return "\u8f6c\u5b58\u6210\u529f" + count + "\u4e2a\u6587\u4ef6";
        }
    }

    public void requestUploadToFamilyPhoto(String photoId) {
        // The destination is the family photo root catalog id followed by the album id. The
        // request otherwise reuses the family copy with the adapter's current family catalog and
        // content selections.
        requestUploadConsToFamilyCatalog(CloudSdkBaseUrlConfig.FAMILY_ROOT_PHOTO_CATALOG_ID + photoId, mFileListAdapter.getFamilyCatalogSelectIds(mFilePathLayout),
            mFileListAdapter.getFamilyContentSelectIds(mFilePathLayout), () -> {
                showToast(generateSaveSuccessTip());
                EventBus.getDefault().post(new CloseUploadWindowEvent());
                finish();
            });
    }

    /**
     * 转存
     */
    public void requestUploadConsToGroCatalog(List<String> catalogIDList, List<String> contentIDList, CloudSdkCommFileListActivity.OnSuccessListener listener) {
        //参数
        McsUploadConsToGroCatalogReq req = new McsUploadConsToGroCatalogReq();

        // Account info carries the user's account with type 1. Every request in this screen uses
        // the same account and type pair.
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";

        req.accountInfo = accountInfo;
        req.groupID = mGroupId;
        req.uploadCatalogList = catalogIDList;
        req.uploadContentList = contentIDList;
        // mFullIdPath, taken from the intent or the path picker, is the destination catalog inside
        // the group.
        req.destCatalogID = mFullIdPath;

        // This progress is hidden in onError, or by the success listener after the dynamic request
        // finishes.
        showGrayProgress();

        // The headers come from the XML header helper even though the body below is JSON. The
        // other JSON requests in this screen build their headers the same way.
        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());

        final String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/uploadConsToGroCatalog";

        String requestBodyFormStr = JsonUtil.object2JsonString(req);

        CloudSdkBaseNetWork.getInstance().requestJson("", url, requestBodyFormStr, headers, new CloudSdkCallback<McsMoveGroupContentCatalogRsp>(false) {

            @Override
            public void onError(String errorCode, String responseBody, Response response) {
                CloudSdkImportUploadActivity.this.hideProgress();
                // One specific error code gets its own message. Every other code goes to
                // showErrorToast.
                if (errorCode.equals("1909011511")) {
                    CloudSdkImportUploadActivity.this.showToast("\u9700\u8981\u4e0a\u4f20\u7684\u6587\u4ef6\u6216\u6587\u4ef6\u5939\u4e0d\u5c5e\u4e8e\u8be5\u7fa4\u7ec4");
                } else {
                    showErrorToast(errorCode);
                }
            }

            @Override
            public void onSuccess(McsMoveGroupContentCatalogRsp rsp, String resultCode, Response response) {
                // Success chains into the dynamic request, which calls the listener once it
                // finishes. The import event with value 0 is posted right away and does not wait
                // for that request.
                requestCreateUserDynamicInfo(listener);
                EventBus.getDefault().post(new ImportUploadEvent(0));
            }

            @Override
            public String getDefaultMsg() {
                return "\u8f6c\u5b58\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
            }

        });

    }

    /**
     * 转存家庭云相册/文件
     */
    public void requestUploadConsToFamilyCatalog(String destPath, List<String> catalogIDList, List<String> contentIDList, CloudSdkCommFileListActivity.OnSuccessListener listener) {
        //参数
        CopyContentsMCSReq copyReq = new CopyContentsMCSReq();

        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";

        copyReq.commonAccountInfo = commonAccountInfo;
        // The destination cloud is the family cloud id. Every call to this method shown here comes
        // from a family target, which onCreate has already checked for a non-null mFamilyCloudId.
        copyReq.sourceType = 3000;
        copyReq.destCloudID = mFamilyCloudId;
        copyReq.destPath = destPath;

        /**
         * 1000(家庭云相册资料)
         * 1001(家庭云音频资料)
         * 1002(家庭云文档资料)
         */

        if (mIsFamilyPhoto) {
            // destType follows the flags with the photo flag checked first, so a screen with both
            // flags set copies as photo material.
            copyReq.destType = 1000;
        } else if (mIsFamilyMusic) {
            copyReq.destType = 1001;
        } else {
            copyReq.destType = 1002;
        }

        // A null list leaves that array field unset instead of sending an empty array. Each
        // non-null list is copied into an array of its own size.
        if (catalogIDList != null) {
            copyReq.catalogList = catalogIDList.toArray(new String[catalogIDList.size()]);
        }

        if (contentIDList != null) {
            copyReq.contentList = contentIDList.toArray(new String[contentIDList.size()]);

        }

        // This progress is hidden at the end of both onError and onSuccess.
        showGrayProgress();

        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());

        final String url = "https://photo.cloud.example/andAlbum/openApi/copyContentsMCS";

        String requestBodyFormStr = JsonUtil.object2JsonString(copyReq);

        CloudSdkBaseNetWork.getInstance().requestJson("", url, requestBodyFormStr, headers, new CloudSdkCallback<CopyContentsMCSRsp>(false) {
            @Override
            public void onError(String errorCode, String responseBody, Response response) {
                // One specific error code gets its own toast, and every other code goes to
                // showErrorToast. The progress is hidden after the toast in every error case.
                if (errorCode.equals("1809111400")) {
                    CloudSdkImportUploadActivity.this.showToast("\u8f6c\u5b58\u5931\u8d25\uff0c\u8f6c\u5b58\u5185\u5bb9\u4e0d\u80fd\u8d85\u8fc7200");
                } else {
                    showErrorToast(errorCode);
                }
                CloudSdkImportUploadActivity.this.hideProgress();
            }

            @Override
            public void onSuccess(CopyContentsMCSRsp rsp, String responseBody, Response response) {
                // The listener touches views and finishes the activity, so it is posted to the UI
                // thread. The import event value then follows the same flag order as destType:
                // photo, then music, then other.
                runOnUiThread(() -> listener.onSuccess());

                if (mIsFamilyPhoto) {
                    EventBus.getDefault().post(new ImportUploadEvent(1));
                } else if (mIsFamilyMusic) {
                    EventBus.getDefault().post(new ImportUploadEvent(3));
                } else {
                    EventBus.getDefault().post(new ImportUploadEvent(2));
                }

                CloudSdkImportUploadActivity.this.hideProgress();
            }

            @Override
            public String getDefaultMsg() {
                return "\u8f6c\u5b58\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
            }

        });

    }

    /**
     * 创建用户动态
     */
    public void requestCreateUserDynamicInfo(CloudSdkCommFileListActivity.OnSuccessListener listener) {
        McsCreateUserDynamicInfoReq req = new McsCreateUserDynamicInfoReq();

        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();

        accountInfo.accountType = "1";

        // The dynamic record is tied to the group and the current account. dynamicType is set to 1
        // here and again before sending, and both assignments give the same value.
        McsUserDynamicInfo userDynamicInfo = new McsUserDynamicInfo();
        userDynamicInfo.accountInfo = accountInfo;
        userDynamicInfo.groupID = mGroupId;
        userDynamicInfo.dynamicType = "1";

        List<McsDynamicContentInfo> userDynamicContentInfoList = new ArrayList<>();
        //组织数据
        for (CloudSdkFileInfoModel contentInfo : mFileListAdapter.getSelectItem()) {
            McsDynamicContentInfo mcsDynamicContentInfo = new McsDynamicContentInfo();

            if (contentInfo.getContentInfo() != null) {
                mcsDynamicContentInfo.contentType = Constant.CONTENT_TYPE_CONTENT;
                mcsDynamicContentInfo.contentID = contentInfo.getContentInfo().contentID;
                mcsDynamicContentInfo.contentName = contentInfo.getContentInfo().contentName;
                mcsDynamicContentInfo.contentSize = contentInfo.getContentInfo().contentSize;
                mcsDynamicContentInfo.thumbnailURL = contentInfo.getContentInfo().thumbnailURL;
                mcsDynamicContentInfo.bigthumbnailURL = contentInfo.getContentInfo().bigthumbnailURL;
                mcsDynamicContentInfo.presentURL = contentInfo.getContentInfo().presentURL;
                mcsDynamicContentInfo.userContentType = contentInfo.getContentInfo().contentType;
            } else if (contentInfo.getCatalogInfo() != null) {
                mcsDynamicContentInfo.contentType = Constant.CONTENT_TYPE_CATALOG;
                mcsDynamicContentInfo.contentID = contentInfo.getCatalogInfo().catalogID;
                mcsDynamicContentInfo.contentName = contentInfo.getCatalogInfo().catalogName;
            }

            userDynamicContentInfoList.add(mcsDynamicContentInfo);
        }

        userDynamicInfo.dynamicType = "1";

        userDynamicInfo.userDynamicContentInfoList = userDynamicContentInfoList;
        req.userDynamicInfo = userDynamicInfo;

        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());

        final String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/createUserDynamicInfo";

        String requestBodyFormStr = JsonUtil.object2JsonString(req);

        // The outcome is only logged. onFinally calls the listener on the UI thread in both cases,
        // so the upload flow completes even if this step fails.
        CloudSdkBaseNetWork.getInstance().requestJson("", url, requestBodyFormStr, headers, new CloudSdkCallback<McsMoveGroupContentCatalogRsp>(false) {

            @Override
            public void onError(String errorCode, String responseBody, Response response) {
                Logger.d(CloudSdkImportUploadActivity.this.TAG, "\u521b\u5efa\u7528\u6237\u52a8\u6001 \u5931\u8d25");
            }

            @Override
            public void onSuccess(McsMoveGroupContentCatalogRsp rsp, String resultCode, Response response) {
                Logger.d(CloudSdkImportUploadActivity.this.TAG, "\u521b\u5efa\u7528\u6237\u52a8\u6001 \u6210\u529f");
            }

            @Override
            public void onFinally() {
                runOnUiThread(() -> {
                    listener.onSuccess();
                });
            }

        });

    }

    @Override
    protected void requestDiskList(String catalogID) {
        // Family music lists come from the family content service and every other case from the
        // personal catalog service. This form always resets to the first page and passes no
        // listener.
        if (mCloudType == Constant.TYPE_CLOUD_FAMILY && this.mIsFamilyMusic) {
            requestFamilyDiskList(catalogID, true, null);
        } else {
            requestPersonalDiskList(catalogID, true, null);
        }
    }

    @Override
    protected void requestDiskList(String catalogID, boolean isResetPage, CloudSdkCommFileListActivity.OnSuccessListener onSuccessListener) {
        // Paging form used for pull refresh and load more. It routes the same way and forwards the
        // reset flag and listener unchanged.
        if (mCloudType == Constant.TYPE_CLOUD_FAMILY && this.mIsFamilyMusic) {
            requestFamilyDiskList(catalogID, isResetPage, onSuccessListener);
        } else {
            requestPersonalDiskList(catalogID, isResetPage, onSuccessListener);
        }
    }

    protected void requestFamilyDiskList(String catalogID, boolean isResetPage, CloudSdkCommFileListActivity.OnSuccessListener onSuccessListener) {
        // A reset shows the loading state unless a pull gesture is already showing its own
        // progress. isUpDownRefresh is then cleared so the next call starts from false.
        if (isResetPage && !isUpDownRefresh) {
            mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.LOADING);
        }

        isUpDownRefresh = false;

        //参数
        GetIndividualContentReq req = new GetIndividualContentReq();

        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";

        req.commonAccountInfo = commonAccountInfo;

        // From requestDiskList this method is reached only when mIsFamilyMusic is true, so the
        // music type 2 is the branch taken there.
        if (mIsFamilyMusic) {
            req.contentType = 2;
        } else if (mIsFamilyPhoto) {
            req.contentType = 1;
        } else {
            req.contentType = 0;
        }

        req.sortDirection = 1;
        req.contentSortType = 0;

        // A reset asks for items 1 to 20 and turns pull-up back on. Otherwise mIndex counts the
        // pages already loaded, so mIndex 1 requests 21 to 40 and mIndex 2 requests 41 to 60.
        if (isResetPage) {
            req.startNumber = 1;
            req.endNumber = 20;
            // 重置开启上拉加载
            mPullRefreshLayout.setPullUpEnable(true);
        } else {
            req.startNumber = mIndex * 20 + 1;
            req.endNumber = (mIndex + 1) * 20;
        }

        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());

        String requestBodyFormStr = JsonUtil.object2JsonString(req);

        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.cloud.example/andAlbum/openApi/getIndividualContent", requestBodyFormStr, headers, new CloudSdkCallback<GetIndividualContentRsp>() {

            @Override
            public void onFinally() {
                CloudSdkImportUploadActivity.this.hideProgress();
            }

            @Override
            public void onSuccess(GetIndividualContentRsp rsp, String resultStr, Response response) {

                // 已切换目录，该请求为脏数据，舍弃
                if (!mFilePathLayout.getCurrentCategoryId().equals(catalogID)) {
                    return;
                }

                List<CloudSdkFileInfoModel> models = new ArrayList<>();

                if (rsp.contentList != null) {
                    // Every family item is a file. Each one is converted to content info and
                    // wrapped as a list model with no catalog info.
                    for (CloudContent content : rsp.contentList) {
                        //文件
                        McsContentInfo mcsContent = CloudSdkFileModuleUtil.convertCloudContent(content);
                        CloudSdkFileInfoModel group = new CloudSdkFileInfoModel();
                        group.setContentInfo(mcsContent);

                        models.add(group);
                    }

                    // Adapter changes run on the UI thread. A reset replaces the data and sets
                    // mIndex to 1, and a next page appends and advances mIndex. The page is then
                    // cached under the folder id and page number.
                    runOnUiThread(() -> {
                        if (isResetPage) {
                            mIndex = 1;
                            getFileListAdapter().setData(models);
                        } else {
                            getFileListAdapter().addData(models);
                            mIndex++;
                        }

                        getFileListAdapter().notifyDataSetChanged();

                        putCacheData(catalogID, mIndex, models);
                    });
                }

                // An empty page turns pull-up loading off so no further pages are requested for
                // this folder, and hides the progress.
                if (rsp == null || rsp.contentList == null || models.size() == 0) {
                    mPullRefreshLayout.setPullUpEnable(false);

                    CloudSdkImportUploadActivity.this.hideProgress();
                }

                // The empty view check and the refresh stop run for every response that is still
                // current, whether or not it had items.
                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);

                mPullRefreshLayout.stopRefresh(600);

                if (onSuccessListener != null) {
                    runOnUiThread(() -> onSuccessListener.onSuccess());
                }
            }

            @Override
            public void onError(String errorCode, String responseBody, Response response) {
                // On error only the empty view check and the refresh stop run. The progress is
                // hidden in onFinally, which runs on both paths.
                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                mPullRefreshLayout.stopRefresh(600);
            }

        });
    }

    /**
     * 私有网盘目录列表接口
     *
     * @param catalogID      父目录ID
     */
    protected void requestPersonalDiskList(String catalogID, boolean isResetPage, CloudSdkCommFileListActivity.OnSuccessListener onSuccessListener) {
        // Same loading rule as the family list: a reset shows the loading state unless a pull
        // gesture is already in progress, and isUpDownRefresh is cleared afterwards.
        if (isResetPage && !isUpDownRefresh) {
            mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.LOADING);
        }

        isUpDownRefresh = false;

        //参数
        McsGetDiskReq gdReq = new McsGetDiskReq();

        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();

        gdReq.catalogID = catalogID;
        gdReq.sortDirection = 1;
        gdReq.contentSortType = 0;
        gdReq.msisdn = userInfo.getAccount();
        gdReq.catalogType = -1;

        // Same paging as the family list: items 1 to 20 on a reset, otherwise the window after the
        // mIndex pages already loaded.
        if (isResetPage) {
            gdReq.startNumber = 1;
            gdReq.endNumber = 20;
            // 重置开启上拉加载
            mPullRefreshLayout.setPullUpEnable(true);
        } else {
            gdReq.startNumber = mIndex * 20 + 1;
            gdReq.endNumber = (mIndex + 1) * 20;
        }

        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());

        final String url = "https://ose.cloud.example:443/richlifeApp/devapp/ICatalog";

        // This service takes an XML body and answers through a raw OkHttp callback. The response
        // body is therefore parsed here, and threading and result codes are handled by hand.
        String requestBodyXmlStr = XmlUtil.Object2XmlString(gdReq);

        CloudSdkBaseNetWork.getInstance().requestXml("", url, requestBodyXmlStr, headers, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                hideProgress();

                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                mPullRefreshLayout.stopRefresh(600);

                SystemUtil.networkErrorToast(CloudSdkImportUploadActivity.this, "\u8bf7\u6c42\u5931\u8d25");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 已切换目录，该请求为脏数据，舍弃
                if (!mFilePathLayout.getCurrentCategoryId().equals(catalogID)) {
                    return;
                }

                List<CloudSdkFileInfoModel> models = new ArrayList<>();
                // The body is read once. A null parse result skips the list update and falls into
                // the empty branch below.
                McsGetDiskRsp rsp = XmlUtil.xml2Object(response.body().string(), McsGetDiskRsp.class);

                if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                    Logger.i("MainTest", "\u83b7\u53d6\u4e91\u76d8\u5217\u8868\u6210\u529f");
                    // On a fresh root load the three system catalog models are placed first, ahead
                    // of the server's own entries.
                    if (isResetPage && mFilePathLayout.isTopLevel() && mSysPhotoInfoModel != null) {
                        models.add(mSysPhotoInfoModel);
                        models.add(mSysVideoInfoModel);
                        models.add(mSysAppCollectionInfoModel);
                    }

                    if (rsp.getDiskResult != null && rsp.getDiskResult.catalogList != null) {
                        for (McsCatalogInfo mcsCatalog : rsp.getDiskResult.catalogList) {
                            // At the root, a catalog whose id matches a system model refreshes
                            // that model's info instead of being added, so it never appears twice
                            // in the list.
                            if (mSysPhotoInfoModel != null && mFilePathLayout.isTopLevel()) {
                                if (CloudSdkStringUtil.safeEquals(mcsCatalog.catalogID, mSysPhotoInfoModel.getCatalogInfo().catalogID)) {
                                    mSysPhotoInfoModel.setCatalogInfo(mcsCatalog);
                                    continue;
                                } else if (CloudSdkStringUtil.safeEquals(mcsCatalog.catalogID, mSysVideoInfoModel.getCatalogInfo().catalogID)) {
                                    mSysVideoInfoModel.setCatalogInfo(mcsCatalog);
                                    continue;
                                } else if (CloudSdkStringUtil.safeEquals(mcsCatalog.catalogID, mSysAppCollectionInfoModel.getCatalogInfo().catalogID)) {
                                    mSysAppCollectionInfoModel.setCatalogInfo(mcsCatalog);
                                    continue;
                                }
                            }

                            CloudSdkFileInfoModel group = new CloudSdkFileInfoModel();
                            group.setCatalogInfo(mcsCatalog);
                            models.add(group);
                        }
                    }

                    if (rsp.getDiskResult != null && rsp.getDiskResult.contentList != null) {
                        for (McsContentInfo mcsContent : rsp.getDiskResult.contentList) {
                            CloudSdkFileInfoModel group = new CloudSdkFileInfoModel();
                            group.setContentInfo(mcsContent);
                            // The suffix is lower-cased before lookup so the type maps match
                            // regardless of case. A missing suffix is looked up as null.
                            String fileType = mcsContent.contentSuffix == null ? null : mcsContent.contentSuffix.toLowerCase();

                            // Photo targets keep only files whose suffix is in the photo and video
                            // map, music targets only those in the music map, and other targets
                            // keep every file. Catalog entries are never filtered.
                            if (mIsFamilyPhoto) {
                                if (CloudSdkFileUtil.FILE_PHOTO_VIDEO_EXTEND_TYPE.get(fileType) != null) {
                                    models.add(group);
                                }
                            } else if (mIsFamilyMusic) {
                                if (CloudSdkFileUtil.FILE_MUSIC_EXTEND_TYPE.get(fileType) != null) {
                                    models.add(group);
                                }
                            } else {
                                models.add(group);
                            }
                        }
                    }

                    // Same UI thread update as the family list: replace and set mIndex to 1 on a
                    // reset, otherwise append and advance, then cache the page.
                    runOnUiThread(() -> {
                        if (isResetPage) {
                            mIndex = 1;
                            getFileListAdapter().setData(models);
                        } else {
                            getFileListAdapter().addData(models);
                            mIndex++;
                        }

                        getFileListAdapter().notifyDataSetChanged();

                        putCacheData(catalogID, mIndex, models);
                    });
                }

                // A null parse, a missing result or an empty page disables pull-up and hides the
                // progress. A response whose result code is not a success leaves models empty, so
                // it lands here as well.
                if (rsp == null || rsp.getDiskResult == null || models.size() == 0) {
                    mPullRefreshLayout.setPullUpEnable(false);

                    hideProgress();
                }

                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                mPullRefreshLayout.stopRefresh(600);

                if (onSuccessListener != null) {
                    // Only responses that are still current reach the listener, and it runs on the
                    // UI thread.
                    runOnUiThread(() -> onSuccessListener.onSuccess());
                }
            }
        });
    }

    private void copyToFamilyPhoto() {
        // Collects the selected family contents and passes their big thumbnail URLs, as picture
        // paths, through DataCacheCenter to the album picker route.
        List<McsContentInfo> items = mFileListAdapter.getFamilyContentSelect();
        List<PictureInfoBean> selectPictures = new ArrayList<>();

        for (McsContentInfo item : items) {
            PictureInfoBean pictureInfoBean = new PictureInfoBean();
            pictureInfoBean.path = item.bigthumbnailURL;
            selectPictures.add(pictureInfoBean);
        }

        Map<String, Object> extras = new HashMap<>();

        DataCacheCenter.addUploadPictureToPhotoDesc(selectPictures);

        extras.put("CLOUD_ID", mFamilyCloudId);
        extras.put("PHOTO_ID", mCatalogId);
        extras.put("mimeType", 1);
        extras.put("is_from_mcloud", true);
        // Opened for a result. The chosen album id comes back as Photo_Id in onActivityResult,
        // which then starts the copy.
        ActivityUtil.startActivityForResult(this, "/family/cloudSdk/UploadPhotoDescriptionActivity", extras, REQUEST_FAMILY_PHOTO_CHOOSE);
    }

}
