/*
 * Shows and hides a single loading dialog on the top activity. Both calls post their work to the
 * main looper, so the shared mDialog field is only read and written on the main thread, and a show
 * and a later dismiss run in the order they were posted.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.chinamobile.mcloud.sdk.base.widget.CloudSdkProgressDialog;

/**
 * One loading dialog over the top activity; both calls may come from any thread.
 */
public class ProgressUtil {
    private static final ProgressUtil INSTANCE = new ProgressUtil();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CloudSdkProgressDialog mDialog;

    private ProgressUtil() {
    }

    public static ProgressUtil getInstance() {
        return INSTANCE;
    }

    public void showProgress() {
        mHandler.post(() -> {
            Activity activity = CloudSdkLifeCycleManager.getInstance().getTopActivity();
            // While a dialog is showing, repeat calls do nothing, so nested calls don't stack
            // dialogs.
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }
            if (activity == null || !SystemUtil.isValidContext(activity)) {
                return;
            }
            mDialog = new CloudSdkProgressDialog(activity, "");
            mDialog.show();
        });
    }

    public void dismissProgress() {
        mHandler.post(() -> {
            if (mDialog != null) {
                if (mDialog.isShowing() && SystemUtil.isValidContext(mDialog.getContext())) {
                    mDialog.dismiss();
                }
                // Cleared even when the dialog was not dismissed, so the next showProgress builds
                // a fresh one.
                mDialog = null;
            }
        });
    }
}
