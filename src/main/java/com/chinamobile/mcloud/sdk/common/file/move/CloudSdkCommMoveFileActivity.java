/*
 * Lets the user pick a target folder for moving files and folders in the personal cloud. onCreate
 * reads the source folder, the ids to move and a display count from the launch intent. initView
 * wires the cancel, confirm and new-folder buttons and the path listener. Subclasses do the
 * network work through requestMoveFile and createCatalogExt. When a move succeeds, the screen
 * returns RESULT_MOVE to its caller and closes.
 */
package com.chinamobile.mcloud.sdk.common.file.move;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.event.CloudClearFileCacheEvent;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFileListActivity;
import com.chinamobile.mcloud.sdk.common.util.OnCommValueListener;
import com.chinamobile.mcloud.sdk.common.widget.BottomMoveMenu;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFileInputDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFilePathLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>文件移动目标选择</p>
 */
public abstract class CloudSdkCommMoveFileActivity extends CloudSdkCommFileListActivity {
    /**
     * Result code set only when a move succeeds, so the caller can tell a move happened from a
     * plain cancel.
     */
    public static final int RESULT_MOVE = 10011;

    /**
     * Ids of folders to move, taken from the intent; null when the extra is absent.
     */
    private ArrayList<String> catalogIds;
    private ArrayList<String> contentIds;
    /**
     * Count shown on the confirm button; 0 (also the default when the extra is missing) shows the
     * plain move label.
     */
    private int mMoveFileCount;
    /**
     * Folder the items come from; compared with the chosen target so nothing is moved into the
     * folder it is already in.
     */
    private String currentCatalogId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the base onCreate runs, so these fields are already set when the
        // base class starts its own setup.
        Intent intent = getIntent();
        if (intent != null) {
            currentCatalogId = intent.getStringExtra("currentCatalogId");
            catalogIds = (ArrayList<String>) intent.getSerializableExtra("catalogIds");
            contentIds = (ArrayList<String>) intent.getSerializableExtra("contentIds");
            mMoveFileCount = intent.getIntExtra("moveFileCount", 0);
        }
        super.onCreate(savedInstanceState);
    }

    private TextView mTvCancel;
    private BottomMoveMenu mBtmSelectMenu;

    @Override
    protected void initView() {
        super.initView();
        mTitleBar.setTitle(getResources().getString(R.string.comm_move_to));
        mTitleBar.setCanChangeTitle(false);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(v -> finish());
        mBtmSelectMenu = findViewById(R.id.btm_select_menu);

        if (mMoveFileCount == 0) {
            mBtmSelectMenu.setConfirmBtnText(getString(R.string.comm_sdk_move));
        } else {
            // With a count of 3, the cloud_preview_file_name format is filled with the move label
            // and the text "3".
            mBtmSelectMenu.setConfirmBtnText(String.format(getString(R.string.cloud_preview_file_name), getString(R.string.comm_sdk_move), mMoveFileCount + ""));
        }


        // Acts only when the path bar has a current level, because that level's catalogID is the
        // move target.
        mBtmSelectMenu.setConfirmClickListener(v -> {
            if (mFilePathLayout != null && mFilePathLayout.getCurrentLevel() != null) {
                //没有待移动的文件，或源目录和目标目录相同 则不移动
                if (catalogIds == null && contentIds == null) {
                    // This returns only when both lists are null; if just one is null, that null
                    // is passed on to requestMoveFile.
                    return;
                }
                String targetCatalogId = mFilePathLayout.getCurrentLevel().catalogID;
                // A null source id skips this check, so any folder is accepted as the target.
                if (currentCatalogId != null && currentCatalogId.equals(targetCatalogId)) {
                    showToast(getString(R.string.cloud_tips_move_select_same_target_directory));
                    return;
                }
                // The callback runs only when the subclass reports success; a failed move leaves
                // the screen open.
                requestMoveFile(catalogIds, contentIds, targetCatalogId, () -> {
                    setResult(RESULT_MOVE);
                    finish();
                });
            }
        });

        // New folder flow: the dialog shows the full path, the subclass creates the folder under
        // the current level, and on success the path bar steps into the new folder and loads its
        // list.
        mBtmSelectMenu.setCreateFolderClickListener(v -> {
            if (mFilePathLayout != null && mFilePathLayout.getCurrentLevel() != null) {
                showInputDialog(getFormatFullPathText(mFilePathLayout), (name) -> {
                    createCatalogExt(mFilePathLayout.getCurrentLevel().catalogID, name, (value) -> {
                        // The clear-cache event below is posted after addLevel, so
                        // getPreviousCatalogId is read while the new folder is the current level.
                        mFilePathLayout.addLevel(value);
                        requestDiskList(value.catalogID);
                        //刷新当前静态列表的页面响应
                        EventBus.getDefault().post(new CloudClearFileCacheEvent(mFilePathLayout.getPreviousCatalogId()));
                    });
                });
            }
        });

        // Starts hidden, and the path listener shows the back arrow only when the user is below
        // the top level.
        mTitleBar.setLeftImgVisibility(View.GONE);
        //路径变化监听
        mFilePathLayout.setOnPathChangeListener(filePathLayout -> {
            if (filePathLayout.isTopLevel()) {
                mTitleBar.setLeftImgVisibility(View.GONE);
            } else mTitleBar.setLeftImgVisibility(View.VISIBLE);

        });
    }

    /**
     * The entered text goes to the listener unchanged, with no empty check here; cancelling the
     * dialog does nothing.
     */
    public void showInputDialog(String filePath, OnSuccessValueListener listener) {
        CloudSdkFileInputDialog makeSureDialog = new CloudSdkFileInputDialog(this);
        makeSureDialog.setTitle("新建文件夹");
        makeSureDialog.setEditHintText("输入文件夹名称").setMessage(filePath);
        makeSureDialog.setOnClickBottomListener(new CloudSdkFileInputDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String content) {
                listener.onSuccess(content);
            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();
    }

    /**
     * A null layout or an empty path gives only the root name; a path text "a/b" gives the root
     * name followed by "/a/b".
     */
    public String getFormatFullPathText(CloudSdkFilePathLayout pathLayout) {
        String pathText = pathLayout != null ? pathLayout.getPathText() : null;
        if (pathLayout == null || TextUtils.isEmpty(pathText)) {
            return getRootPathName();
        }
        return getRootPathName() + "/" + pathText;
    }

    /**
     * 新建目录回调
     *
     * @param parentCatalogId 父目录id
     * @param catalogName     新建目录的名称
     * @param listener        成功后的回调
     */
    abstract public void createCatalogExt(String parentCatalogId, String catalogName, OnCommValueListener<McsCatalogInfo> listener);

    /**
     * 返回根目录名称
     *
     * @return 根目录
     */
    public String getRootPathName() {
        // Fixed label used as the start of the dialog path; subclasses can override this public
        // method to change it.
        return "所在位置：个人云";
    }


    public interface OnSuccessListener {
        void onSuccess();
    }

    /**
     * Implementations must call onSuccessListener once the move succeeds, because that call is
     * what sets RESULT_MOVE and closes the screen.
     */
    abstract public void requestMoveFile(List<String> catalogIds, List<String> contentIds, String targetCatalogId, OnSuccessListener onSuccessListener);
}
