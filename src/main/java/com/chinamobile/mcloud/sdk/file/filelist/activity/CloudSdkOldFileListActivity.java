/*
 * Shows one level of the user's cloud disk as a list of folders and files, lets the user open
 * folders and go back out, and applies delete, move and rename to a multi-selection. Each listing
 * comes from requestDiskList, which posts an XML request, turns the reply into
 * CloudSdkFileInfoModel rows inside the network callback and hands them to handleMessage through
 * mHandler. Changes to the path bar and the title are passed in as success callbacks, so they take
 * effect only after the new level has loaded. The adapter's selection state drives the bottom menu
 * and the selected title bar through its state listener. Renames and moves end selection with
 * cancel, and deletes end it with delete(true). A token-failure event received over EventBus sends
 * the user back to login.
 */
package com.chinamobile.mcloud.sdk.file.filelist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.config.TokenFailuerEvnet;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogIDList;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentIDList;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.getdisk.McsGetDiskReq;
import com.chinamobile.mcloud.sdk.base.data.getdisk.McsGetDiskRsp;
import com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo.McsMgtVirDirInfo;
import com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo.McsMgtVirDirInfoReq;
import com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo.McsMgtVirDirInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.updateCatalogInfo.McsUpdateCatalogInfoReq;
import com.chinamobile.mcloud.sdk.base.data.updateCatalogInfo.McsUpdateCatalogInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.updateContentInfo.McsUpdateContentInfoReq;
import com.chinamobile.mcloud.sdk.base.data.updateContentInfo.McsUpdateContentInfoRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileModuleUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkConfirmDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFileInputDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFilePathLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkSelectedTitleBar;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenu;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenuItem;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenuItemType;
import com.chinamobile.mcloud.sdk.file.R;
import com.chinamobile.mcloud.sdk.file.move.CloudSdkMoveFileActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件列表页
 */
@Deprecated
public class CloudSdkOldFileListActivity extends CloudSdkBaseActivity {

    /**
     * Message what codes for mHandler. 1001 carries a new row list in obj, and 1002 carries the
     * row count in arg1, which decides whether the empty view shows.
     */
    private final int MSG_REFRESH_FILE_LIST_ADAPTER = 1001;
    private final int MSG_REFRESH_EMPTY = 1002;
    private final int REQUEST_MOVE = 10010;

    private CloudSdkTitleBar mTitleBar;
    private CloudSdkSelectedTitleBar mSelectedTitleBar;
    private ViewGroup mTitleBarLayout;
    /**
     * Breadcrumb of opened catalogs. Its levels supply the current, previous and clicked catalog
     * IDs used for every reload and back step.
     */
    private CloudSdkFilePathLayout mFilePathLayout;
    private CloudSdkFileListAdapter mFileListAdapter;
    private View mEmptyLayout;
    private BottomMenu mBottomMenu;
    private RecyclerView mFileListRv;

    /**
     * Receives the messages that requestDiskList posts from its network callback, so the adapter
     * and empty view are changed only here. Both cases tolerate views that are not yet created.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_FILE_LIST_ADAPTER:
                // A null obj is ignored and the list keeps its old rows. The unchecked cast holds
                // because only requestDiskList sends this code, and it always sends a List of
                // CloudSdkFileInfoModel.
                if (msg.obj != null && mFileListAdapter != null) {
                    List<CloudSdkFileInfoModel> fileList = (List<CloudSdkFileInfoModel>) msg.obj;
                    mFileListAdapter.setData(fileList);
                    mFileListAdapter.notifyDataSetChanged();
                }
                break;
            case MSG_REFRESH_EMPTY:
                // Example: arg1 of 0 leaves the empty view VISIBLE, and arg1 of 12 hides it. A
                // reply with a non-success result code also sends 0 here.
                int visibility = View.VISIBLE;
                if (msg.arg1 > 0) {
                    visibility = View.GONE;
                }
                if (mEmptyLayout != null) {
                    mEmptyLayout.setVisibility(visibility);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        // Registered in onCreate and unregistered in onDestroy, so token-failure events reach
        // onTokenFailuerEvnet for as long as the activity lives.
        EventBus.getDefault().register(this);
        // initView runs before initData so that the adapter and empty view exist when the first
        // listing arrives.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mFilePathLayout = (CloudSdkFilePathLayout) findViewById(R.id.top_path_layout);
        // Tapping a breadcrumb entry loads that catalog first, and trims the path to it only once
        // the listing succeeds, so the path and the list stay in step.
        mFilePathLayout.setOnItemClickListener(mcsCatalogInfo -> {
            requestDiskList(mcsCatalogInfo.catalogID, () -> {
                mFilePathLayout.jumpSpecifiedLevel(mcsCatalogInfo);
            });
        });
        initTitleBar();
        initBottomMenuBar();
        initFileListRecyclerView();
    }

    private void initBottomMenuBar() {
        mBottomMenu = (BottomMenu) findViewById(R.id.bottom_menu);
        // Actions offered in selection mode. The bar itself is shown and hidden by the adapter's
        // state listener.
        List<BottomMenuItem<BottomMenuItemType>> bottomMenuItemData = Arrays.asList(
                BottomMenuItem.create(BottomMenuItemType.DOWNLOAD),
                BottomMenuItem.create(BottomMenuItemType.MOVE),
                BottomMenuItem.create(BottomMenuItemType.DELETE),
                BottomMenuItem.create(BottomMenuItemType.RENAME)
        );
        mBottomMenu.setData(bottomMenuItemData);

        mBottomMenu.setOnClickListener(new BottomMenu.OnClickListener() {
            @Override
            public void onClick(BottomMenuItem item) {
                switch (item.type) {
                    case DELETE:
                        showDeleteDialog();
                        break;
                    case MOVE:
                        // The selected catalog and content IDs go to the move screen. When that
                        // screen returns RESULT_MOVE, onActivityResult reloads the current level.
                        Intent intent = new Intent(getApplication(), CloudSdkMoveFileActivity.class);
                        intent.putExtra("catalogIds", mFileListAdapter.getCatalogSelectIds());
                        intent.putExtra("contentIds", mFileListAdapter.getContentSelectIds());
                        startActivityForResult(intent, 1001);
                        break;
                    case RENAME:
                        if (mFileListAdapter == null) {
                            return;
                        }
                        // Rename applies only to a single selection. With zero or several items
                        // selected, the tap is ignored.
                        if (mFileListAdapter.getSelectCount() == 1) {
                            prepareReName();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initTitleBar() {
        mTitleBar = (CloudSdkTitleBar) findViewById(R.id.titleBar);
        mSelectedTitleBar = (CloudSdkSelectedTitleBar) findViewById(R.id.selected_titleBar);
        mTitleBarLayout = (ViewGroup) findViewById(R.id.fl_title_bar);
        // Makes the status bar translucent and resizes the title bar container to suit it.
        SystemUtil.resizeTitleBar(mTitleBarLayout);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        // Back first leaves selection mode. Otherwise it reloads the previous breadcrumb level and
        // pops the path only on success. At the root, where no previous level exists, it finishes
        // the activity. onKeyDown repeats this for the hardware back key.
        mTitleBar.setBackClickListener(view -> {
            if (mFileListAdapter != null && mFileListAdapter.getShowState() != CloudSdkFileListAdapter.ViewState.DEFAULT) {
                mFileListAdapter.cancel(true);
            } else {
                McsCatalogInfo lastLevelInfo = mFilePathLayout.getPreviousLevel();
                if(mFilePathLayout != null && lastLevelInfo != null && lastLevelInfo.catalogID != null) {
                    requestDiskList(lastLevelInfo.catalogID, () -> {
                        mFilePathLayout.backToPreviousLevel();
                    });
                }else {
                    finish();
                }
            }
        });
        mTitleBar.setRightFirstIconClickListener(view -> {

        });
        mTitleBar.setRightSecondIconClickListener(view -> {

        });
        // Cancel ends selection mode. The state listener's onCancel then restores the normal title
        // bar and hides the menu.
        mSelectedTitleBar.setCancelTextClickListener(view -> {
            if (mFileListAdapter != null) {
                mFileListAdapter.cancel(true);
            }
        });
        // Select-all and unselect-all are delegated to the adapter, which reports the new counts
        // back through onSelect and onUnSelect.
        mSelectedTitleBar.setSelectAllClickListener(new CloudSdkSelectedTitleBar.OnSelectAllClickListener() {

            @Override
            public void onSelectAllClick(View view) {
                if (mFileListAdapter != null) {
                    mFileListAdapter.selectAll();
                }
            }

            @Override
            public void onUnSelectAllClick(View view) {
                if (mFileListAdapter != null) {
                    mFileListAdapter.selectNothing();
                }
            }
        });
    }

    private void initFileListRecyclerView() {
        mEmptyLayout = findViewById(R.id.layout_empty);
        mFileListRv = (RecyclerView) findViewById(R.id.recyclerview_file_list);
        mFileListAdapter = new CloudSdkFileListAdapter(this);
        mFileListRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mFileListRv.setAdapter(mFileListAdapter);

        // Only folder rows navigate: a row with no catalog info is a file, and tapping it does
        // nothing. The path level and title are updated only after the folder's listing loads.
        mFileListAdapter.setOnItemClickListener((view, position) -> {
            CloudSdkFileInfoModel infoModel = (CloudSdkFileInfoModel) mFileListAdapter.getItem(position);
            if (infoModel.getCatalogInfo() != null) {
                requestDiskList(infoModel.getCatalogInfo().catalogID, () -> {
                    mFilePathLayout.addLevel(infoModel.getCatalogInfo());
                    mTitleBar.setTitle(infoModel.getCatalogInfo().catalogName);
                });
            }
        });

        // The long-click listener returns false, which reports the event as not consumed.
        mFileListAdapter.setOnItemLongClickListener((view, position) -> false);
        mFileListAdapter.setOnStateChangeListener(new CloudSdkFileListAdapter.StateChangeListener() {
            @Override
            public void onSelectMode() {
                if (mBottomMenu != null) {
                    mBottomMenu.setVisibility(View.VISIBLE);
                }
                if (mSelectedTitleBar != null) {
                    mSelectedTitleBar.setVisibility(View.VISIBLE);
                    if (mFileListAdapter.getItemCount() == 1) {
                        mSelectedTitleBar.showUnSelectedAllText();
                    }
                }
            }

            @Override
            public void onSelectUncheckAllMode() {
                if (mBottomMenu != null) {
                    mBottomMenu.setVisibility(View.GONE);
                }

            }

            @Override
            public void onSelect(int position, int selectCount) {
                if (null != mSelectedTitleBar) {
                    mSelectedTitleBar.setTitleHaveBeenSelected(selectCount);
                }
            }

            @Override
            public void onUnSelect(int position, int selectCount) {
                if (null != mSelectedTitleBar) {
                    mSelectedTitleBar.setTitleHaveBeenSelected(selectCount);
                }
            }

            @Override
            public void onCancel() {
                if (mBottomMenu != null) {
                    mBottomMenu.setVisibility(View.GONE);
                }
                if (mSelectedTitleBar != null) {
                    mSelectedTitleBar.setVisibility(View.GONE);
                    mSelectedTitleBar.showSelectedAllText();
                }
                if (mTitleBar != null) {
                    mTitleBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDelete(ArrayList<Integer> selectedPositions) {

            }

            @Override
            public void onDone(ArrayList<Integer> selectedPositions) {

            }
        });
    }

    private void initData() {
        // The first listing uses the user ID followed by a fixed digit string as the catalog ID.
        // It passes no success callback, so the path bar is left untouched.
        requestDiskList(CloudSdkAccountManager.getUserInfo().getUserid() + "00019700101000000001");

    }

    /**
     * Rename works on the first selected item. An item with content info is renamed as a file, and
     * otherwise its catalog info is renamed as a folder. For files, the dialog shows the name
     * without its suffix, and processFileRename adds the suffix back.
     */
    public void prepareReName() {
        ArrayList<CloudSdkFileInfoModel> infos = mFileListAdapter.getSelectItem();
        // Guards against an empty selection when this method is called directly. The menu path
        // already requires exactly one selected item.
        if (infos.size() == 0 ){ return; }
        CloudSdkFileInfoModel itemInfo = infos.get(0);
        McsContentInfo fileItem = itemInfo.getContentInfo();
        McsCatalogInfo catalogItem = itemInfo.getCatalogInfo();
        if (fileItem != null) { //重命名 文件
            showInputDialog(CloudSdkFileModuleUtil.getNoSuffixName(fileItem.contentName, fileItem.contentSuffix), inputValue -> {
                processFileRename(fileItem, inputValue);
            });
        } else if (itemInfo.getCatalogInfo() != null) { //重命名文件夹
            showInputDialog(catalogItem.catalogName, inputValue -> {
                processCatalogRename(catalogItem, inputValue);
            });
        }
    }

    /**
     * 重命名文件夹
     * @param catalogItem
     * @param value
     */
    public void processCatalogRename(McsCatalogInfo catalogItem, String value) {
        // The model is changed in place before the request is sent, so when the success callback
        // redraws the list, the row already shows the new name.
        catalogItem.catalogName = value;
        updateCatalogInfo(catalogItem, () -> {
            if (mFileListAdapter != null){
                mFileListAdapter.cancel(true);
                mFileListAdapter.notifyDataSetChanged();
            }
        });
    }

    public void processFileRename(McsContentInfo fileItem, String value) {
        // The dialog edits only the bare name, so getSuffixName joins the typed text to
        // contentSuffix before the name is stored and sent.
        fileItem.contentName = CloudSdkFileModuleUtil.getSuffixName(value, fileItem.contentSuffix);
        updateContentInfo(fileItem,  () -> {
            if (mFileListAdapter != null){
                mFileListAdapter.cancel(true);
                mFileListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called on the UI thread by the request methods, and only after a success result code.
     */
    public interface OnSuccessListener{
        void onSuccess();
    }

    /**
     * Receives the text the user confirmed in the input dialog.
     */
    public interface OnSuccessValueListener{
        void onSuccess(String value);
    }

    /**
     * Only the positive button forwards the edited text. The negative handler is empty, so the
     * listener is not called.
     */
    public void showInputDialog(String name, OnSuccessValueListener listener) {
        new CloudSdkFileInputDialog(this)
                .setTitle("重命名")
                .setEditText(name)
                .setOnClickBottomListener(new CloudSdkFileInputDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String values) {
                        listener.onSuccess(values);
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                })
                .show();
    }
    void showDeleteDialog() {
        // The recycle-bin retention days default to "7" when the preference is missing.
        // String.format inserts the day count into the resource text of the hint.
        String day = SharePreferencesUtil.getString("McsRecycleKeepDays", "7");
        final String hint = String.format(getResources().getString(R.string.can_retrieved_in_7_days), day);
        new CloudSdkConfirmDialog(this)
                .setTitle(getString(R.string.confirm_delete_all_files_in_folder))
                .setMessage(hint)
                .setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The IDs are read when the user confirms, not when the dialog opens.
                        List<String> catalogIDList = mFileListAdapter.getCatalogSelectIds();
                        List<String> contentIDList = mFileListAdapter.getContentSelectIds();
                        deleteCatatlogContent(contentIDList, catalogIDList, () -> {
                            if(mFileListAdapter != null) {
                                // The adapter's delete step runs only after the server confirms
                                // success. The level is not reloaded.
                                mFileListAdapter.delete(true);
                            }
                        });
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                })
                .show();
    }
    /**
     * Overload without a callback, for reloads that must not change the path bar or title.
     */
    void requestDiskList(String catalogID) {
        requestDiskList(catalogID, null);
    }

    void requestDiskList(String catalogID, OnSuccessListener onSuccessListener) {

        // Asks for the entry range 1 to 200 of the given catalog, with sortDirection 1, on behalf
        // of the signed-in account.
        McsGetDiskReq reqRoot = new McsGetDiskReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        reqRoot.catalogID = catalogID;
        reqRoot.startNumber = 1;
        reqRoot.endNumber = 200;
        reqRoot.sortDirection = 1;
        reqRoot.msisdn = userInfo.getAccount();
        String url = "https://cloud-api.example:443/richlifeApp/devapp/ICatalog";
        // Every request in this class builds its headers the same way, from the account and its
        // current token.
        Map<String, String> header = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(),  userInfo.getToken());
        CloudSdkBaseNetWork baseNetWork = CloudSdkBaseNetWork.getInstance();
        baseNetWork.requestXml("",url, XmlUtil.Object2XmlString(reqRoot), header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The row list starts empty, so a null or failed reply still reaches the
                // empty-view message with a count of 0.
                List<CloudSdkFileInfoModel> fileList = new ArrayList<>();
                McsGetDiskRsp getDiskRsp = XmlUtil.xml2Object(response.body().string(), McsGetDiskRsp.class);
                if(getDiskRsp != null && getDiskRsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    Logger.i("MainTest","获取云盘列表成功");
                    if (getDiskRsp.getDiskResult != null && getDiskRsp.getDiskResult.catalogList != null) {
                        // Catalogs are appended before contents, so folders come first in the
                        // list, each wrapped in its own model.
                        for (McsCatalogInfo catalogInfo: getDiskRsp.getDiskResult.catalogList) {
                            CloudSdkFileInfoModel fileInfoModel = new CloudSdkFileInfoModel<McsCatalogInfo>();
                            fileInfoModel.setCatalogInfo(catalogInfo);
                            fileList.add(fileInfoModel);
                        }
                    }
                    if (getDiskRsp.getDiskResult != null && getDiskRsp.getDiskResult.contentList != null) {
                        for (McsContentInfo contentInfo: getDiskRsp.getDiskResult.contentList) {
                            CloudSdkFileInfoModel fileInfoModel = new CloudSdkFileInfoModel<McsContentInfo>();
                            fileInfoModel.setContentInfo(contentInfo);
                            fileList.add(fileInfoModel);
                        }
                    }
                    // Views are updated through the handler and runOnUiThread rather than directly
                    // from this network callback.
                    Message message = mHandler.obtainMessage(MSG_REFRESH_FILE_LIST_ADAPTER, fileList);
                    mHandler.sendMessage(message);
                }
                // arg1 is the row count. For example, 2 folders and 3 files give 5, which hides
                // the empty view. handleMessage does not read arg2.
                Message emptyMsg = mHandler.obtainMessage(MSG_REFRESH_EMPTY, fileList.size(), -1);
                mHandler.sendMessage(emptyMsg);
                // The success callback runs only when resultCode is 0, so path changes such as
                // addLevel or backToPreviousLevel happen only after a successful response.
                if (onSuccessListener != null && getDiskRsp != null && getDiskRsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                    runOnUiThread(() -> {
                        onSuccessListener.onSuccess();
                    });
                }
            }
        });
    }

    /**
     * Builds one request that names both the selected content IDs and catalog IDs, each with its
     * count. A null list is left out of the request.
     */
    void deleteCatatlogContent(List<String> contnetIDList, List<String> catalogIDList, OnSuccessListener successListener) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsMgtVirDirInfo mgtVirDirInfo = new McsMgtVirDirInfo();
        McsMgtVirDirInfoReq req = new McsMgtVirDirInfoReq();
        if(contnetIDList != null) {
            McsContentIDList contentIDList = new McsContentIDList();
            contentIDList.contentIDList = contnetIDList;
            contentIDList.length = contnetIDList.size();
            req.contentIDList = contentIDList;
        }
        if(catalogIDList != null) {
            McsCatalogIDList catalogIDlist = new McsCatalogIDList();
            catalogIDlist.catalogIDList = catalogIDList;
            catalogIDlist.length = catalogIDList.size();
            req.catalogIDList = catalogIDlist;
        }
        req.opr = 2L;
        req.virCatalogID = "00019700101000000054";
        req.account = userInfo.getAccount();
        mgtVirDirInfo.mgtVirDirInfoReq = req;

        String url = "https://cloud-api.example:443/richlifeApp/devapp/ICatalog";
        String xml = XmlUtil.Object2XmlString(mgtVirDirInfo);
        Map<String, String> header = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(),  userInfo.getToken());
        CloudSdkBaseNetWork baseNetWork = CloudSdkBaseNetWork.getInstance();
        baseNetWork.requestXml("",url, xml, header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                McsMgtVirDirInfoRsp resp = XmlUtil.xml2Object(response.body().string(), McsMgtVirDirInfoRsp.class);
                // Only a success result code calls back. Otherwise the selection and the rows stay
                // as they were.
                if(resp != null && resp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    Logger.i("MainTest","删除成功");
                    runOnUiThread(() ->{
                        successListener.onSuccess();
                    });
                }
            }
        });
    }

    /**
     * Sends the content ID with the new full file name. The body comes from the request's own
     * getBody, whereas the other requests here use XmlUtil.
     */
    public void updateContentInfo(McsContentInfo contentInfo, OnSuccessListener listener){
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsUpdateContentInfoReq req = new McsUpdateContentInfoReq();
        req.msisdn = userInfo.getAccount();
        req.contentID = contentInfo.contentID;
        req.contentName = contentInfo.contentName;
        String xml = req.getBody();
        Map<String, String> headerInfo = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String url = "https://cloud-api.example:443/richlifeApp/devapp/IContent";

        CloudSdkBaseNetWork baseNetWork = CloudSdkBaseNetWork.getInstance();
        baseNetWork.requestXml("", url, xml, headerInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                McsUpdateContentInfoRsp resp = XmlUtil.xml2Object(response.body().string(), McsUpdateContentInfoRsp.class);
                if(resp != null && resp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    Logger.i("MainTest","文件重命名成功");
                    runOnUiThread(listener::onSuccess);
                }
            }
        });
    }

    /**
     * Sends the catalog ID with the new folder name. On success, the listener runs on the UI
     * thread.
     */
    public void updateCatalogInfo(McsCatalogInfo info, OnSuccessListener listener){
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsUpdateCatalogInfoReq req = new McsUpdateCatalogInfoReq();
        req.msisdn = userInfo.getAccount();
        req.catalogID = info.catalogID;
        req.catalogName = info.catalogName;

        String body = XmlUtil.Object2XmlString(req);
        Map<String, String> headerInfo = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String url = "https://cloud-api.example:443/richlifeApp/devapp/ICatalog";
        CloudSdkBaseNetWork.getInstance().requestXml("", url, body, headerInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                McsUpdateCatalogInfoRsp resp = XmlUtil.xml2Object(response.body().string(), McsUpdateCatalogInfoRsp.class);
                if(resp != null && resp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    Logger.i("MainTest","文件夹重命名成功");
                    runOnUiThread(listener::onSuccess);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the title bar's back button. At the root it falls through
        // to super instead of calling finish directly.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mFileListAdapter != null && mFileListAdapter.getShowState() != CloudSdkFileListAdapter.ViewState.DEFAULT){
                mFileListAdapter.cancel(true);
                return true;
            }
            McsCatalogInfo lastLevelInfo = mFilePathLayout.getPreviousLevel();
            if (mFilePathLayout != null && lastLevelInfo != null && lastLevelInfo.catalogID != null) {
                requestDiskList(lastLevelInfo.catalogID, () -> {
                    mFilePathLayout.backToPreviousLevel();
                });
                // The key is consumed at once. The path pops later, only if the reload succeeds.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. The current breadcrumb level is reloaded, and then selection
        // mode is cancelled.
        if (resultCode == CloudSdkMoveFileActivity.RESULT_MOVE) {
            if(mFilePathLayout != null && mFileListAdapter != null) {
                requestDiskList(mFilePathLayout.getCurrentLevel().catalogID);
                mFileListAdapter.cancel(true);
            }
        }
    }


    /**
     * Delivered on the main thread, so the dialog can be shown directly. Its button calls back().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenFailuerEvnet(TokenFailuerEvnet event){
        CloudSdkDialogUtil.createSingleDialog(this, "提示", "用户信息已失效，请重新登录", "重新登录", v -> back()).show();
    }

    private void back(){
        // Closes all SDK activities first, then opens the login screen by its route string.
        CloudSdkLifeCycleManager.getInstance().clearAllSdkActivity();
        ActivityUtil.startActivity("/main/cloudSdk/CloudSdkLoginActivity");
    }


}
