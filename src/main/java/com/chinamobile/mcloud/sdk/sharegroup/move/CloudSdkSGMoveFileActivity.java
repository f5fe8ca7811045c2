/*
 * Lets the user pick a destination folder inside a share group and moves the folder and file IDs
 * passed in the launching intent into it. onCreate reads those IDs, the group and the source
 * folder from the intent. requestDiskList then loads the group's folders one page at a time into
 * CloudSdkSGMoveFileAdapter, while mFilePathLayout tracks the opened path and supplies both the
 * request path and the move target. The confirm button calls requestMoveFile, which returns
 * RESULT_MOVE on success; the create-folder button calls createCatalogExt, which then opens the
 * new folder. Network callbacks pass group-level failures to handleMessage through mHandler, where
 * single-button dialogs close the screen.
 */
package com.chinamobile.mcloud.sdk.sharegroup.move;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsSGCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsSGContentInfo;
import com.chinamobile.mcloud.sdk.base.data.createGroupCatalog.McsCreateGroupCatalogReq;
import com.chinamobile.mcloud.sdk.base.data.createGroupCatalog.McsCreateGroupCatalogRsp;
import com.chinamobile.mcloud.sdk.base.data.moveGroupContentCatalog.McsMoveGroupContentCatalogReq;
import com.chinamobile.mcloud.sdk.base.data.moveGroupContentCatalog.McsMoveGroupContentCatalogRsp;
import com.chinamobile.mcloud.sdk.base.data.queryGroupContentList.McsQueryGroupContentListReq;
import com.chinamobile.mcloud.sdk.base.data.queryGroupContentList.McsQueryGroupContentListRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFileListActivity;
import com.chinamobile.mcloud.sdk.common.widget.BottomMoveMenu;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkConfirmDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFileInputDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFilePathLayout;
import com.chinamobile.mcloud.sdk.sharegroup.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class CloudSdkSGMoveFileActivity extends CloudSdkCommFileListActivity {
    private TextView mTvCancel;
    private BottomMoveMenu mBtmSelectMenu;

    private CloudSdkSGMoveFileAdapter mFileListAdapter;
    /**
     * IDs of the folders to move, taken from the intent extra catalogIds. It may be null; the
     * confirm action only gives up when both this and contentIds are null.
     */
    private ArrayList<String> catalogIds;
    /**
     * IDs of the files to move, taken from the intent extra contentIds. Both lists go into the
     * move request as given.
     */
    private ArrayList<String> contentIds;
    private String mGroupId;
    private String mRootShareGroupCatalogId;
    /**
     * Folder the items sit in now. Confirming while this same folder is open is refused.
     */
    private String currentCatalogId;
    /**
     * Number of items being moved. It is shown on the confirm button only when it is non-zero and
     * defaults to 0 when the extra is missing.
     */
    private int mMoveFileCount;

    /**
     * Result code set just before finishing after a successful move.
     */
    public static final int RESULT_MOVE = 10011;
    /**
     * Message code that handleMessage turns into a move-failed toast and hides the progress
     * indicator.
     */
    public static final int MSG_MOVE_FAILED = 10013;

    /**
     * Private message codes for handleMessage, so that dialogs for failures reported in network
     * callbacks are raised through mHandler.
     */
    private static final int MSG_GROUP_DISBAND = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_GROUP_NOT_IN = 4;

    /**
     * Callback run after a successful move; requestMoveFile posts it to the UI thread.
     */
    public interface OnSuccessListener
    {
        void onSuccess();
    }

    /**
     * Receives messages posted from network callbacks. Dialogs and toasts are raised here on the
     * handler's thread. The base class still handles the codes it owns, such as MSG_REFRESH_EMPTY.
     */
    @Override
    protected void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // Dialog showing the share_group_disband text. Its single button finishes the
            // activity, and the negative callback does nothing.
            case MSG_GROUP_DISBAND:
                new CloudSdkConfirmDialog(this).setTitle(getString(R.string.comm_sdk_tips))
                        .setMessage(getString(R.string.share_group_disband))
                        .setSingle(true).setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                }).show();
                break;

            // Only clears the progress indicator; nothing else in this file sends MSG_ERROR.
            case MSG_ERROR:
                hideProgress();
                break;

            // Same single-button dialog as above, showing the share_group_not_exists text;
            // confirming closes the screen.
            case MSG_GROUP_NOT_IN:
                new CloudSdkConfirmDialog(this).setTitle(getString(R.string.comm_sdk_tips))
                        .setMessage(getString(R.string.share_group_not_exists))
                        .setSingle(true).setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                }).show();
                break;
            // Shows the move-failed toast and clears the progress indicator.
            case MSG_MOVE_FAILED:
                showToast("移动失败，请稍后再试");
                hideProgress();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so they are already set if the base setup uses
        // them. With a null intent all the IDs stay null and the count stays 0.
        Intent intent = getIntent();

        if(intent != null)
        {
            currentCatalogId = intent.getStringExtra("currentCatalogId");
            catalogIds = (ArrayList<String>) intent.getSerializableExtra("catalogIds");
            contentIds = (ArrayList<String>) intent.getSerializableExtra("contentIds");
            mGroupId = intent.getStringExtra("groupId");
            mMoveFileCount = intent.getIntExtra("moveFileCount", 0);
        }

        super.onCreate(savedInstanceState);
        // The group ID serves as the root catalog of the path bar, and the root's folder list is
        // loaded first.
        mFilePathLayout.setRootCatalogId(mGroupId);
        requestDiskList(mGroupId);
    }

    @Override
    protected void initFileListAdapter() {
        mFileListAdapter = new CloudSdkSGMoveFileAdapter(this);
    }

    @Override
    protected CloudSdkSGMoveFileAdapter getFileListAdapter() {
        return mFileListAdapter;
    }

    @Override
    public CloudSdkFileInfoModel getAdapterItem(int position) {
        return mFileListAdapter.getItem(position);
    }

    @Override
    protected void initView() {
        super.initView();

        mTitleBar.setTitle(getResources().getString(R.string.comm_move_to));
        mTitleBar.setCanChangeTitle(false);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(v -> finish());
        initTranslucenceProgress();

        mBtmSelectMenu = findViewById(R.id.btm_select_menu);
        mBtmSelectMenu.setConfirmClickListener(v -> {

            // Nothing happens until a path level exists, or when there is nothing to move.
            if (mFilePathLayout == null || mFilePathLayout.getCurrentLevel() == null)
                return;

            if (catalogIds == null && contentIds == null)
                return;

            // The path of the directory that is open now. Moving into the directory the items
            // already sit in (the same catalog ID) is refused with a toast and sends no request.
            String targetDirectory = mFilePathLayout.getShareGroupReqPathIdParam(mGroupId);

            // This compares the open level's catalogID, not targetDirectory. For example, if items
            // come from folder X and the user has X open, confirming only shows the same-directory
            // toast.
            if(currentCatalogId != null && currentCatalogId.equals(mFilePathLayout.getCurrentLevel().catalogID))
            {
                showToast(getString(R.string.cloud_tips_move_select_same_target_directory));
                return;
            }

            String target;
            // An empty path parameter falls back to the group ID as the destination.
            if(TextUtils.isEmpty(targetDirectory)){
                target = mGroupId;
            } else {
                target = targetDirectory;
            }
            // On success the caller receives RESULT_MOVE and this screen closes.
            requestMoveFile(catalogIds, contentIds, target, () -> {
                setResult(RESULT_MOVE);
                finish();
            });
        });

        mBtmSelectMenu.setCreateFolderClickListener(v -> {
            if (mFilePathLayout == null || mFilePathLayout.getCurrentLevel() == null)
                return;

            // The prompt shows the current location. The folder is created under the open level
            // with no extra callback, because createCatalogExt opens the new folder itself.
            showInputDialog(getFormatFullPathText(mFilePathLayout), newName -> {
                createCatalogExt(mFilePathLayout.getCurrentLevel().catalogID, newName, null);
            });
        });

        mTitleBar.setLeftImgVisibility(View.GONE);
        // The back arrow appears only below the top level, matching the GONE state set just above
        // for the starting root.
        mFilePathLayout.setOnPathChangeListener(filePathLayout -> {
            if (filePathLayout.isTopLevel())
                mTitleBar.setLeftImgVisibility(View.GONE);
            else
                mTitleBar.setLeftImgVisibility(View.VISIBLE);
        });
        // With a count of 3, for example, the button text is cloud_preview_file_name formatted
        // with the move label and "3". With 0 the layout's default text stays.
        if(mMoveFileCount != 0){
            mBtmSelectMenu.setConfirmBtnText(String.format(getString(R.string.cloud_preview_file_name),getString(R.string.comm_sdk_move),mMoveFileCount+""));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_comm_file_move;
    }

    /**
     * 新建文件夹输入框
     *
     * @param message 所在位置提示
     * @param listener 回调
     */
    public void showInputDialog(String message, OnSuccessValueListener listener)
    {
        new CloudSdkFileInputDialog(this).setTitle("新建文件夹").setEditHintText("输入文件夹名称")
                .setMessage(message).setOnClickBottomListener(new CloudSdkFileInputDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String text) {
                listener.onSuccess(text);
            }
            @Override
            public void onNegtiveClick() {
            }
        }).show();
    }

    /**
     * Builds the location line for the new-folder dialog. A missing level, an unnamed level or the
     * top level all give the fixed root label; any other level gives the current folder's name.
     */
    public String getFormatFullPathText(CloudSdkFilePathLayout filePathLayout) {

        McsCatalogInfo currentLevel = mFilePathLayout.getCurrentLevel();
        if (currentLevel == null || TextUtils.isEmpty(currentLevel.catalogName))
        {
            return "所在位置：家庭文件";
        }
        else if (mFilePathLayout.isTopLevel())
        {
            return "所在位置：家庭文件";
        }
        return "所在位置："  + currentLevel.catalogName;
    }

    /**
     * 家庭云移动文件、文件夹
     * @param moveSrcCatalogIDList 待移动的目录ID列表
     * @param moveSrcContentIDList 待移动的文件ID列表
     * @param moveDestCatalogID    目的目录ID
     * @param listener 回调
     */
    public void requestMoveFile(List<String> moveSrcCatalogIDList, List<String> moveSrcContentIDList,
                                String moveDestCatalogID, OnSuccessListener listener)
    {
        // The request body holds the signed-in account with account type "1", the group, both
        // source ID lists as passed in (either may be null) and the destination catalog.
        McsMoveGroupContentCatalogReq req = new McsMoveGroupContentCatalogReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName =  userInfo.getAccount();
        accountInfo.accountType = "1";
        req.accountInfo = accountInfo;
        req.groupID = mGroupId;
        req.moveSrcCatalogIDList = moveSrcCatalogIDList;
        req.moveSrcContentIDList = moveSrcContentIDList;
        req.moveDestCatalogID = moveDestCatalogID;

        // The progress indicator stays up until one of the callbacks hides it.
        showProgress();
        Map<String,String> header = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER +"/isbo/openApi/moveGroupContentCatalog";
        String query = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", url,
                query, header, new CloudSdkCallback<McsMoveGroupContentCatalogRsp>(false) {
                    @Override
                    public void onSuccess(McsMoveGroupContentCatalogRsp result, String tag, Response response)
                    {
                        // The listener is posted to the UI thread because it sets the activity
                        // result and finishes the activity.
                        runOnUiThread(listener::onSuccess);
                        hideProgress();
                        showToast("移动成功");
                    }

                    @Override
                    public void onError(String code, String tag, Response response)
                    {
                        hideProgress();
                        // Code 1909011501 opens the share_group_disband dialog and 1909011503 the
                        // share_group_not_exists dialog, both through mHandler. Code 1909011500
                        // shows the per-move item-limit toast, and every other code goes to
                        // showErrorToast.
                        if(code.equals("1909011501")){
                            mHandler.sendEmptyMessage(MSG_GROUP_DISBAND);
                        } else if(code.equals("1909011503")){
                            mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                        } else if(code.equals("1909011500")){
                            showToast("单次移动内容不能超过200个");
                        } else {
                            showErrorToast(code);
                        }
                    }
                });
    }
    void createCatalogExt(String parentCatalogID, String newCatalogName , OnSuccessListener listener)
    {
        // Asks the server to create newCatalogName under parentCatalogID. The path of the open
        // level is sent as the request path.
        McsCreateGroupCatalogReq req = new McsCreateGroupCatalogReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName =  userInfo.getAccount();
        accountInfo.accountType = "1";
        req.accountInfo = accountInfo;
        req.groupID = mGroupId;
        req.catalogName = newCatalogName;
        req.parentCatalogID = parentCatalogID;
        req.path = mFilePathLayout.getShareGroupReqPathIdParam(mGroupId);

        showProgress();
        Map<String,String> header = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER +"/isbo/openApi/createGroupCatalog";
        String query = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", url,
                query, header, new CloudSdkCallback<McsCreateGroupCatalogRsp>(false) {
                    @Override
                    public void onSuccess(McsCreateGroupCatalogRsp result, String tag, Response response)
                    {
                        // The new folder is pushed as a path level and its list is requested. The
                        // parent's cached listing, which predates the new folder, is then dropped
                        // so it is not reused.
                        runOnUiThread(() -> {
                            McsCatalogInfo catalogInfo = new McsCatalogInfo();
                            catalogInfo.catalogID = result.catalogID;
                            catalogInfo.catalogName = newCatalogName;
                            mFilePathLayout.addLevel(catalogInfo);
                            requestDiskList(result.catalogID);
                            removeCacheData(mFilePathLayout.getPreviousCatalogId());
                        });
                        showToast(getResources().getString(R.string.create_success));
                        hideProgress();
                    }

                    @Override
                    public void onError(String code, String tag, Response response)
                    {
                        // Errors use the same group-dialog routing as the move request, without
                        // the item-limit case.
                        hideProgress();
                        if(code.equals("1909011501")){
                            mHandler.sendEmptyMessage(MSG_GROUP_DISBAND);
                        } else if(code.equals("1909011503")){
                            mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                        }  else {
                            showErrorToast(code);
                        }
                    }
                });
    }

    /**
     * Fetches one page of a group catalog's folders. The page either replaces the adapter data
     * (isRefresh) or is appended to it, and each page is cached under its catalog ID.
     */
    @Override
    protected void requestDiskList(final String catalogId, final boolean isRefresh,
                                   final CloudSdkCommFileListActivity.OnSuccessListener onSuccessListener)
    {
        // The full-screen loading state appears only for a refresh that a pull gesture did not
        // start. The flag is then reset so the next call starts unmarked.
        if(isRefresh && !isUpDownRefresh) {
            mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.LOADING);
        }

        isUpDownRefresh = false;

        McsQueryGroupContentListReq req = new McsQueryGroupContentListReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        // A null catalog ID, or the fixed ID that getReqPathText also uses, is mapped to the group
        // ID, so the group root is listed. The stale-result check below compares against this
        // mapped ID.
        final String finalCatalogID =  (catalogId == null || catalogId.equals("00019700101000000216"))  ?
                mGroupId : catalogId;
        req.catalogID = finalCatalogID;
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName =  userInfo.getAccount();
        accountInfo.accountType = "1";
        req.accountInfo = accountInfo;
        req.groupID = mGroupId;
        req.sortDirection = 1;
        req.contentSortType = 0;
        req.catalogType = -1;
        req.filterType = 1;
        req.path = getReqPathText(finalCatalogID);


        // A refresh asks for items 1 to 20 and turns pull-up loading back on.
        if(isRefresh) {
            req.startNumber = 1;
            req.endNumber = 20;
            mPullRefreshLayout.setPullUpEnable(true);
        } else {
            // A load-more request continues after what is already shown. After a refresh mIndex is
            // 1, so with 20 rows it asks for items 21 to 40, and success then raises mIndex to 2.
            req.startNumber = getFileListAdapter().getItemCount() + 1;
            req.endNumber = (mIndex + 1) * 20;
        }

        Map<String,String> header = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER +"/isbo/openApi/queryGroupContentList";
        String query = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", url,
                query, header, new CloudSdkCallback<McsQueryGroupContentListRsp>(false) {
                    @Override
                    public void onSuccess(McsQueryGroupContentListRsp result, String tag, Response response)
                    {
                        // 回调跟当前目录不一致, 舍弃此结果
                        if (!mFilePathLayout.getCurrentCategoryId().equals(finalCatalogID))
                        {
                            return;
                        }

                        List<CloudSdkFileInfoModel> list = new ArrayList<>();

                        Logger.i("MainTest", "获取云盘列表成功");

                        // Only catalogList entries become rows, so the picker lists folders only.
                        // A missing result or missing list gives an empty page.
                        if (result.getGroupContentResult != null && result.getGroupContentResult.catalogList != null)
                        {
                            for (McsSGCatalogInfo item : result.getGroupContentResult.catalogList) {
                                CloudSdkFileInfoModel<McsSGCatalogInfo, McsSGContentInfo> fileInfo
                                        = new CloudSdkFileInfoModel<>();
                                fileInfo.setCatalogInfo(item);
                                list.add(fileInfo);
                            }
                        }

                        // Adapter changes run on the UI thread, and the page is cached together
                        // with the updated mIndex under the catalog ID.
                        runOnUiThread(() -> {
                            if(isRefresh)
                            {
                                mIndex = 1;
                                getFileListAdapter().setData(list);
                            }
                            else
                            {
                                getFileListAdapter().addData(list);
                                mIndex++;
                            }
                            mFileListAdapter.notifyDataSetChanged();
                            // 更新暂存
                            putCacheData(finalCatalogID, mIndex, list);
                        });

                        // An empty page or a missing result turns pull-up loading off until the
                        // next refresh turns it on again.
                        if(result.getGroupContentResult == null || list.size() == 0)
                        {
                            mPullRefreshLayout.setPullUpEnable(false);
                        }

                        if (onSuccessListener != null)
                        {
                            runOnUiThread(onSuccessListener::onSuccess);
                        }

                        // Sent after every fetch, whether it succeeds or fails, so the base
                        // class's handleMessage can react to the new data.
                        mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                        mPullRefreshLayout.stopRefresh(300);
                    }

                    @Override
                    public void onError(String code, String tag, Response response)
                    {
                        mPullRefreshLayout.stopRefresh(300);
                        mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                        hideProgress();
                        // Codes 1909011504 and 1909011505 get their own toasts. The group-dialog
                        // routing below runs separately for every code.
                        if(code.equals("1909011504")){
                            showToast("该用户不是这个用户群组的成员或群主");
                        } else if(code.equals("1909011505")){
                            showToast("需要查询的目录不属于这个用户群组");
                        }
                        if(code.equals("1909011501")){
                            mHandler.sendEmptyMessage(MSG_GROUP_DISBAND);
                        } else if(code.equals("1909011503")){
                            mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                        } else {
                            showErrorToast(code);
                        }
                    }
                });
    }

    /**
     * Builds the request path: two fixed leading IDs, then the group ID, each level of the path
     * bar, and finally catalogId when it is given. For group G, levels A and B and catalogId C the
     * path ends in /G/A/B/C. A null level list stops after the group ID and leaves out catalogId.
     */
    public String getReqPathText(String catalogId) {
        // Path字段格式：各级目录ID以"/"连接
        StringBuilder builder = new StringBuilder();
        builder.append("00019700101000000001")
                .append("/").append("00019700101000000216")
                .append("/").append(mGroupId);

        List<McsCatalogInfo> pathLevelList = mFilePathLayout.getPathData();
        if (pathLevelList == null)
        {
            return builder.toString();
        }

        for (McsCatalogInfo item : pathLevelList)
        {
            builder.append("/").append(item.catalogID);
        }

        if (null != catalogId)
        {
            builder.append("/").append(catalogId);
        }
        return builder.toString();
    }

    public String getRootPathName() {
        return "所在位置：个人云";
    }
}
