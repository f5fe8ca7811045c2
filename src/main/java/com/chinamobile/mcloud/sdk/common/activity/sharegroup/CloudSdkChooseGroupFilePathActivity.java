/*
 * Lets the user pick a folder inside a shared group as the place to save files, and optionally
 * create a new subfolder there. initData reads the group id, group name, starting folder id and an
 * optional breadcrumb list from the Intent, seeds mFilePathLayout with them, and loads the
 * starting folder. requestDiskList posts a JSON query to the group content list endpoint and fills
 * the adapter page by page, dropping any response for a folder the user has since left. Confirming
 * a different folder hands it back twice: as extras on the activity result and as a
 * ChooseFilePathEvent on the default EventBus. mFilePathLayout holds the current path and is read
 * by nearly every step, so its current level decides which folder is listed, created under or
 * returned.
 */
package com.chinamobile.mcloud.sdk.common.activity.sharegroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsSGCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.createGroupCatalog.McsCreateGroupCatalogReq;
import com.chinamobile.mcloud.sdk.base.data.createGroupCatalog.McsCreateGroupCatalogRsp;
import com.chinamobile.mcloud.sdk.base.data.queryGroupContentList.McsQueryGroupContentListReq;
import com.chinamobile.mcloud.sdk.base.data.queryGroupContentList.McsQueryGroupContentListRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.event.ChooseFilePathEvent;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFileListActivity;
import com.chinamobile.mcloud.sdk.common.util.OnCommValueListener;
import com.chinamobile.mcloud.sdk.common.widget.BottomSelectFolderMenu;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFileInputDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFilePathLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择文件保存到的路径
 */
public class CloudSdkChooseGroupFilePathActivity extends CloudSdkCommFileListActivity {
    /**
     * Intent extra keys: the INTENT_ keys are read by initData, and the RESULT_ keys name the
     * extras put on the result Intent when a different folder is confirmed.
     */
    public static final String INTENT_GROUP_NAME = "INTENT_GROUP_NAME";
    public static final String INTENT_TITLE = "INTENT_TITLE";//页面标题
    public static final String INTENT_GROUP_ID = "INTENT_GROUP_ID";//用户群组id
    public static final String INTENT_CATALOG_ID = "INTENT_CATALOG_ID";//当前路径的文件夹id
    public static final String INTENT_CATALOG_PATH_LIST = "INTENT_CATALOG_PATH_LIST";//群组文件夹路径
    public static final String RESULT_FULL_ID_PATH = "RESULT_FULL_ID_PATH";//文件要保存到的的路径id
    public static final String RESULT_CATALOG_ID = "RESULT_CATALOG_ID";//文件保存到的当前目录id
    public static final String RESULT_CATALOG_NAME = "RESULT_CATALOG_NAME";//文件要保存到的当前目录名称
    public static final String RESULT_CATALOG_PATH_LIST = "RESULT_CATALOG_PATH_LIST";//文件要保存到的级别数据
    private TextView mTvCancel;
    private BottomSelectFolderMenu mBtmSelectMenu;
    private CloudSdkChooseGroupFilePathAdapter mFileListAdapter;
    private String mIntentGroupId;
    private String mIntentGroupName;
    /**
     * Folder the screen opened on; it equals the group id unless INTENT_CATALOG_ID is non-empty,
     * and confirming while still on it closes the screen without setting a result.
     */
    private String mIntentCatalogId;
    /**
     * Breadcrumb levels passed in by the caller so the path layout can start below the group root.
     */
    private ArrayList<McsCatalogInfo> mPathCatalogList;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData dereferences mTitleBar and mFilePathLayout and starts a request whose callbacks
        // call hideProgress, so the progress view and the views must already be set up when it
        // runs.
        super.onCreate(savedInstanceState);
        initTranslucenceProgress();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        // Default title only; initData replaces it when INTENT_TITLE is present.
        mTitleBar.setTitle(getString(R.string.my_network_drive));
        initBottomSelectMenu();

        mTvCancel.setOnClickListener(v -> finish());
        // Keeps the bottom menu's path text in step with every path change and hides the title
        // bar's left image at the group root, where there is no parent to go back to.
        mFilePathLayout.setOnPathChangeListener(filePathLayout -> {
            mBtmSelectMenu.setPath(getFormatFullPathText(mFilePathLayout));
            if (filePathLayout.isTopLevel()) {
                mTitleBar.setLeftImgVisibility(View.INVISIBLE);
            } else {
                mTitleBar.setLeftImgVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads the launch extras and loads the first folder; the order matters because the breadcrumb
     * levels and root id must be in mFilePathLayout before requestDiskList builds its request path
     * from them.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra(INTENT_TITLE);
            mIntentGroupId = intent.getStringExtra(INTENT_GROUP_ID);
            mIntentGroupName = intent.getStringExtra(INTENT_GROUP_NAME);
            String catalogId = intent.getStringExtra(INTENT_CATALOG_ID);
            if (title != null) {
                mTitleBar.setTitle(title);
            }
            // Example: with INTENT_GROUP_ID "G" and INTENT_CATALOG_ID missing or "",
            // mIntentCatalogId is "G", so the group root is listed first.
            mIntentCatalogId = mIntentGroupId;
            if (!TextUtils.isEmpty(catalogId)) {
                mIntentCatalogId = catalogId;
            }
        }
        // A null intent also leaves mIntentGroupId null, so once past this check the intent used
        // below is non-null.
        if (mIntentGroupId == null) {
            finish();
            showToast(getString(R.string.no_info_found_this_group));
            return;
        }
        mPathCatalogList = (ArrayList<McsCatalogInfo>) intent.getSerializableExtra(INTENT_CATALOG_PATH_LIST);
        if (mPathCatalogList != null) {
            // Breadcrumb levels are added before the root name and id are set; both feed
            // getPathText and getShareGroupReqPathIdParam.
            mFilePathLayout.addLevelData(mPathCatalogList);
        }
        mFilePathLayout.setRootCatalogName(mIntentGroupName);
        mFilePathLayout.setRootCatalogId(mIntentGroupId);

        requestDiskList(mIntentCatalogId);
    }

    /**
     * Wires the bottom menu: confirm returns the current folder, create-folder makes a subfolder
     * under it, and the path label is filled in once here and then updated by the path change
     * listener.
     */
    public void initBottomSelectMenu() {
        mBtmSelectMenu = (BottomSelectFolderMenu) findViewById(R.id.btm_select_menu);
        mBtmSelectMenu.setConfirmBtnText(getResources().getString(R.string.comm_confirm));
        mBtmSelectMenu.setConfirmClickListener(v -> {
            if (mFilePathLayout != null && mFilePathLayout.getCurrentLevel() != null) {
                // If the user is still on the folder the screen opened with, no result is set, so
                // the caller gets the default RESULT_CANCELED.
                if (mFilePathLayout.getCurrentCategoryId().equals(mIntentCatalogId)) {//没有修改路径,直接关闭当前页面
                    finish();
                    return;
                }
                Intent intent = new Intent();
                // The full id path is built by the path layout from the group id, while the
                // catalog id, name and level list describe the chosen folder itself.
                intent.putExtra(RESULT_FULL_ID_PATH, mFilePathLayout.getShareGroupReqPathIdParam(mIntentGroupId));
                intent.putExtra(RESULT_CATALOG_ID, mFilePathLayout.getCurrentCategoryId());
                intent.putExtra(RESULT_CATALOG_NAME, mFilePathLayout.getCurrentLevel().catalogName);
                intent.putExtra(RESULT_CATALOG_PATH_LIST, (ArrayList<McsCatalogInfo>) mFilePathLayout.getPathData());
                setResult(Activity.RESULT_OK, intent);

                // The same four values are broadcast on the default EventBus, so subscribers that
                // did not start this screen for a result also learn of the choice.
                ChooseFilePathEvent event = new ChooseFilePathEvent();
                event.catalogName = mFilePathLayout.getCurrentLevel().catalogName;
                event.categoryId = mFilePathLayout.getCurrentCategoryId();
                event.catalogPathList = (ArrayList<McsCatalogInfo>) mFilePathLayout.getPathData();
                event.catalogPathIdParam = mFilePathLayout.getShareGroupReqPathIdParam(mIntentGroupId);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        // Flow: ask for a name, create the folder under the current level, then step into it;
        // addLevel runs first so that getPreviousCatalogId names the parent, whose cached listing
        // was fetched before the new folder existed.
        mBtmSelectMenu.setCreateFolderClickListener(v -> {
            if (mFilePathLayout != null && mFilePathLayout.getCurrentLevel() != null) {
                showInputDialog(getFormatFullPathText(mFilePathLayout), newFolderName -> {
                    createCatalogExt(mFilePathLayout.getCurrentLevel().catalogID, newFolderName, catalogInfo -> {
                        mFilePathLayout.addLevel(catalogInfo);
                        requestDiskList(catalogInfo.catalogID);
                        removeCacheData(mFilePathLayout.getPreviousCatalogId());
                    });
                });
            }
        });
        // Without this call the label would stay empty until the first path change.
        mBtmSelectMenu.setPath(getFormatFullPathText(mFilePathLayout));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_sdk_file_upload_choose_path;
    }


    @Override
    protected void initFileListAdapter() {
        mFileListAdapter = new CloudSdkChooseGroupFilePathAdapter(this);
    }

    @Override
    protected CloudSdkChooseGroupFilePathAdapter getFileListAdapter() {
        return mFileListAdapter;
    }

    @Override
    public CloudSdkFileInfoModel getAdapterItem(int position) {
        return mFileListAdapter.getItem(position);
    }

    /**
     * The typed text is passed to successListener as entered; a negative click does nothing here.
     */
    public void showInputDialog(String filePathText, OnSuccessValueListener successListener) {
        new CloudSdkFileInputDialog(this).setTitle(getString(R.string.create_folder))
                .setEditHintText(getString(R.string.enter_folder_name))
                .setMessage(getString(R.string.comm_sdk_location) + filePathText)
                .setOnClickBottomListener(new CloudSdkFileInputDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String value) {
                        successListener.onSuccess(value);
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
    }

    /**
     * Falls back to a fixed label when the group name is null or empty.
     */
    public String getRootPathName() {
        if (TextUtils.isEmpty(mIntentGroupName)) {
            return "共享群";
        }
        return mIntentGroupName;
    }

    /**
     * Example: group name "Team" and path text "a/b" give "Team/a/b"; an empty path text gives
     * just "Team".
     */
    public String getFormatFullPathText(CloudSdkFilePathLayout filePathLayout) {
        String pathText = filePathLayout.getPathText();
        if (filePathLayout == null || TextUtils.isEmpty(pathText)) {
            return getRootPathName();
        }
        return getRootPathName() + "/" + pathText;
    }

    /**
     * "createGroupCatalog": "提供多级别文件夹创建能力",
     * isbo/openApi/createGroupCatalog
     **/
    public void createCatalogExt(String parentId, String fileName, final OnCommValueListener<McsCatalogInfo> listener) {
        // Sends a create request for fileName under parentId in this group; listener gets only the
        // new folder's id and name, and only when the result code is success.
        McsCreateGroupCatalogReq req = new McsCreateGroupCatalogReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        req.accountInfo = accountInfo;
        req.groupID = mIntentGroupId;
        req.catalogName = fileName;
        req.parentCatalogID = parentId;
        // The request path is the id path of the current level, taken from the same layout the
        // parent id comes from.
        req.path = mFilePathLayout.getShareGroupReqPathIdParam(mIntentGroupId);

        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/createGroupCatalog";
        String content = JsonUtil.object2JsonString(req);
        // Network failures show a toast and never reach listener, so the caller's path and list
        // stay unchanged.
        CloudSdkBaseNetWork.getInstance().requestJson("", url, content, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                SystemUtil.networkErrorToast(getBaseActivity(), "创建失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                McsCreateGroupCatalogRsp rsp = JsonUtil.parseJsonObject(response.body().string(), McsCreateGroupCatalogRsp.class);
                // Each branch checks rsp and rsp.result for null; sensitive-word and maximum-depth
                // codes get their own messages, and anything else, including an unparsable body,
                // gets the generic failure toast.
                if (rsp != null && rsp.result != null && rsp.result.resultCode.equals(Constant.RESULT_CODE_SUCCESS)) {
                    McsCatalogInfo mcsCatalogInfo = new McsCatalogInfo();
                    mcsCatalogInfo.catalogID = rsp.catalogID;
                    mcsCatalogInfo.catalogName = rsp.catalogName;
                    // The callback may run off the main thread, and the listener changes views
                    // through addLevel and requestDiskList, so it is posted to the UI thread.
                    runOnUiThread(() -> listener.onResult(mcsCatalogInfo));
                    showToast(getResources().getString(R.string.create_success));
                } else if (rsp != null && rsp.result != null && rsp.result.resultCode.equals(Constant.RESULT_CODE_SENSITIVE_WORDS)) {
                    showToast(getString(R.string.cloud_sensitive_word_error_re_enter));
                } else if (rsp != null && rsp.result != null && rsp.result.resultCode.equals(Constant.RESULT_CODE_CATALOG_LEVEL_MAX)){
                    showToast(getString(R.string.catalog_level_max_tip));
                } else {
                    showToast(getString(R.string.Create_failed_please_try_again_later));
                }
            }
        });
    }

    /**
     * Builds the slash-separated id path sent with list queries: a fixed two-id prefix, the group
     * id, each breadcrumb id in order, then currentCatalogId if non-null. Example: group "G",
     * breadcrumb ids "A","B" and current "C" give prefix + "/G/A/B/C".
     */
    public String getReqPathText(String currentCatalogId) {
        StringBuilder stringBuilder = new StringBuilder("00019700101000000001/00019700101000000216/" + mIntentGroupId);
        List<McsCatalogInfo> pathData = mFilePathLayout.getPathData();
        if (pathData == null) {
            return stringBuilder.toString();
        }
        for (McsCatalogInfo catalogInfo : pathData) {
            stringBuilder.append("/");
            stringBuilder.append(catalogInfo.catalogID);
        }
        if (currentCatalogId != null) {
            stringBuilder.append("/");
            stringBuilder.append(currentCatalogId);
        }
        return stringBuilder.toString();
    }

    @Override
    protected void requestDiskList(final String catalogId, final boolean isRefresh, final OnSuccessListener onSuccessListener) {
        // The loading state is shown only for a refresh not started by a pull gesture; the flag is
        // cleared afterwards so the next call starts from false again.
        if (isRefresh && !isUpDownRefresh) {
            mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.LOADING);
        }
        isUpDownRefresh = false;
        McsQueryGroupContentListReq param = new McsQueryGroupContentListReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        final String finalCatalogID;
        // A null id, or the fixed id that also appears in the path prefix, is swapped for the
        // group id, so those requests list the group root.
        if (catalogId == null || catalogId.equals("00019700101000000216")) {
            finalCatalogID = mIntentGroupId;
        } else {
            finalCatalogID = catalogId;
        }
        param.catalogID = finalCatalogID;
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        param.accountInfo = accountInfo;
        param.groupID = mIntentGroupId;
        param.sortDirection = 1;
        param.contentSortType = 0;
        param.catalogType = -1;
        param.path = getReqPathText(finalCatalogID);
        // Paging is 1-based and inclusive. Example: with a page size of 20, a refresh asks for
        // 1..20; with 20 items shown and mIndex 1, a load-more asks for 21..40.
        if (isRefresh) {
            param.startNumber = 1;
            param.endNumber = Constant.PAGE_SIZE;
            mPullRefreshLayout.setPullUpEnable(true);
        } else {
            param.startNumber = getFileListAdapter().getItemCount() + 1;
            param.endNumber = (mIndex + 1) * Constant.PAGE_SIZE;
        }

        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/queryGroupContentList";
        String content = JsonUtil.object2JsonString(param);
        CloudSdkBaseNetWork.getInstance().requestJson("", url, content, headers, new CloudSdkCallback<McsQueryGroupContentListRsp>(false) {
            @Override
            public void onSuccess(final McsQueryGroupContentListRsp response, String msg, Response rawResponse) {
                // Responses for a folder other than the one now shown are dropped, so a slow reply
                // cannot overwrite the list after the user has navigated elsewhere.
                final String currentCategoryId = mFilePathLayout.getCurrentCategoryId();
                if (!currentCategoryId.equals(finalCatalogID)) {
                    return;
                }
                Logger.i("MainTest", "获取云盘列表成功");
                final List<CloudSdkFileInfoModel> itemInfoModelList = new ArrayList<>();
                // Only catalogList is converted, so the picker lists folders only.
                if (response.getGroupContentResult != null && response.getGroupContentResult.catalogList != null) {
                    for (McsSGCatalogInfo mcsSGCatalogInfo : response.getGroupContentResult.catalogList) {
                        CloudSdkFileInfoModel fileInfoModel = new CloudSdkFileInfoModel();
                        fileInfoModel.setCatalogInfo(mcsSGCatalogInfo);
                        itemInfoModelList.add(fileInfoModel);
                    }
                }

                // Adapter data and mIndex change on the UI thread: a refresh resets mIndex to 1,
                // an append increments it, and the cache entry for this folder stores the new
                // index with this page's items.
                runOnUiThread(() -> {
                    if (isRefresh) {
                        mIndex = 1;
                        getFileListAdapter().setData(itemInfoModelList);
                    } else {
                        getFileListAdapter().addData(itemInfoModelList);
                        mIndex += 1;
                    }
                    mFileListAdapter.notifyDataSetChanged();
                    putCacheData(finalCatalogID, mIndex, itemInfoModelList);
                });

                // An empty or missing page turns off pull-up, since there is nothing further to
                // load.
                if (response == null
                        || response.getGroupContentResult == null
                        || itemInfoModelList.size() == 0) {
                    mPullRefreshLayout.setPullUpEnable(false);
                }
                // The handler is asked to re-evaluate the empty state after each successful load,
                // whether or not items arrived.
                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                mPullRefreshLayout.stopRefresh(600);
                if (onSuccessListener != null) {
                    runOnUiThread(onSuccessListener::onSuccess);
                }
                hideProgress();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Response response) {
                hideProgress();
                // Two group-specific codes get fixed messages, one for a user outside the group
                // and one for a folder outside the group; every other code goes to showErrorToast.
                if (errorCode.equals("1909011504")) {
                    showToast("该用户不是这个用户群组的成员或群主");
                } else if (errorCode.equals("1909011505")) {
                    showToast("需要查询的目录不属于这个用户群组");
                } else {
                    showErrorToast(errorCode);
                }
            }
        });
    }
}
