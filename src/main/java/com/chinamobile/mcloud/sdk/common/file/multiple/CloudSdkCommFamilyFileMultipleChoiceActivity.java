/*
 * A multi-select family file list where going back first leaves selection mode. When the adapter's
 * show state is not DEFAULT, both the path-back step and the back key cancel the selection and
 * consume the event. The folder and the screen stay as they are.
 */
package com.chinamobile.mcloud.sdk.common.file.multiple;

import android.view.KeyEvent;

import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFamilyFileListActivity;

/**
 * <p>多选文件列表</p>
 */
public abstract class CloudSdkCommFamilyFileMultipleChoiceActivity extends CloudSdkCommFamilyFileListActivity {

    @Override
    protected boolean processPreviousCatalog() {
        // Returning true stops the base class from moving up a folder during this step.
        if (getFileListAdapter() != null && getFileListAdapter().getShowState() != CloudSdkCommMultipleChoiceFamilyFileListAdapter.ViewState.DEFAULT) {
            getFileListAdapter().cancel(true);
            return true;
        }
        return super.processPreviousCatalog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //返回键处理
            if (getFileListAdapter() != null && getFileListAdapter().getShowState() != CloudSdkCommMultipleChoiceFamilyFileListAdapter.ViewState.DEFAULT) {
                getFileListAdapter().cancel(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected CloudSdkCommMultipleChoiceFamilyFileListAdapter getFileListAdapter() {
        // Returns null here, so both checks fall through to the base behaviour unless a subclass
        // returns a real adapter.
        return null;
    }

}
