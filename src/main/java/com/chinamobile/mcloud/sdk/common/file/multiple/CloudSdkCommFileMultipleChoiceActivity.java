/*
 * A multi-select file list that clears selection mode when the user goes up a level or jumps
 * through the path bar. Unlike the family variant, it cancels the selection and then lets the
 * navigation go ahead.
 */
package com.chinamobile.mcloud.sdk.common.file.multiple;

import android.view.KeyEvent;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFileListActivity;

/**
 * <p>多选文件列表</p>
 */
public abstract class CloudSdkCommFileMultipleChoiceActivity extends CloudSdkCommFileListActivity {
    @Override
    protected boolean processPreviousCatalog() {
        // No early return, so one back step both leaves selection mode and goes on to the base
        // handling of the parent folder.
        if (getFileListAdapter() != null && getFileListAdapter().getShowState() != CloudSdkCommMultipleChoiceFileListAdapter.ViewState.DEFAULT) {
            getFileListAdapter().cancel(true);
        }
        return super.processPreviousCatalog();
    }

    @Override
    protected void onPathItemClick(McsCatalogInfo catalogInfo) {
        if (getFileListAdapter() != null && getFileListAdapter().getShowState() != CloudSdkCommMultipleChoiceFileListAdapter.ViewState.DEFAULT) {
            getFileListAdapter().cancel(true);
        }
        super.onPathItemClick(catalogInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates only, so the back key is not handled here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected CloudSdkCommMultipleChoiceFileListAdapter getFileListAdapter() {
        // Null here means the selection checks above are skipped unless a subclass supplies an
        // adapter.
        return null;
    }



}
