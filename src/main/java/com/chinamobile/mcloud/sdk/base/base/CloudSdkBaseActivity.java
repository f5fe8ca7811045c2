/*
 * Base activity that logs each lifecycle callback with the subclass name and offers shared helpers
 * for toasts, loading dialogs and click handling. Messages sent to mHandler reach the subclass's
 * handleMessage only while the activity is still referenced and valid. The two dialog fields stay
 * null until initDefaultProgress or initTranslucenceProgress is called, so the show and hide
 * helpers do nothing before that. Clicks registered through setOnNoDoubleClickListener go through
 * one shared listener to onClickNoDouble, which subclasses override.
 */
package com.chinamobile.mcloud.sdk.base.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.widget.CloudSdkProgressDialog;

import java.lang.ref.WeakReference;

public abstract class CloudSdkBaseActivity extends AppCompatActivity {
    private String LOG_TAG = "BaseActivity";
    /**
     * Built when the instance is constructed, so it carries the concrete subclass's simple name.
     * For example, a subclass named FooActivity logs "FooActivity => onStart".
     */
    private String LOG_MESSAGE = this.getClass().getSimpleName() + " => ";

    /**
     * Created during construction with the no-argument Handler constructor, so it posts to the
     * looper of the thread that constructs the activity.
     */
    protected BaseActivityHandler mHandler = new BaseActivityHandler(this);

    protected CloudSdkProgressDialog mProgressDialog;// 加载框，半透明
    protected CloudSdkProgressDialog mGrayProgressDialog;//加载框，灰色背景

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(LOG_TAG, LOG_MESSAGE + "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i(LOG_TAG, LOG_MESSAGE + "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.i(LOG_TAG, LOG_MESSAGE + "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(LOG_TAG, LOG_MESSAGE + "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i(LOG_TAG, LOG_MESSAGE + "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.i(LOG_TAG, LOG_MESSAGE + "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(LOG_TAG, LOG_MESSAGE + "onDestroy");
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Logger.i(LOG_TAG, LOG_MESSAGE + "onResumeFragments");
    }

    /**
     * 处理Message
     */
    protected abstract void handleMessage(Message msg);

    /**
     * The handler is static and holds the activity only through a weak reference, so queued
     * messages do not keep a finished activity alive. A message is dropped when the activity was
     * collected or SystemUtil.isValidContext rejects it.
     */
    public static class BaseActivityHandler extends Handler {
        private WeakReference<CloudSdkBaseActivity> mActivity;

        BaseActivityHandler(CloudSdkBaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null) {
                return;
            }

            Activity activity = mActivity.get();
            if (SystemUtil.isValidContext(activity)) {
                CloudSdkBaseActivity baseActivity = (CloudSdkBaseActivity) activity;
                baseActivity.handleMessage(msg);
            }
        }
    }

    /**
     * 显示Toast
     */
    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Wrapped in runOnUiThread so that callers on worker threads can show a toast. Null or
        // empty text is skipped above.
        runOnUiThread(() -> Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show());
    }

    /**
     * 默认显示默认加载框（默认的是透明加载框+白色背景加载框嵌套显示的）
     */
    public void showProgress() {
        // The isShowing check runs on the caller's thread, while show itself is posted to
        // mHandler.
        if (null != mProgressDialog && !mProgressDialog.isShowing()) {
            mHandler.post(() -> mProgressDialog.show());
        }
    }

    /**
     * 显示灰色背景加载框
     */
    public void showGrayProgress() {
        if (mGrayProgressDialog != null && !mGrayProgressDialog.isShowing()) {
            mHandler.post(() -> mGrayProgressDialog.show());
        }
    }

    /**
     * 加载默认的加载框： 白色背景和等待转圈圈，可能会嵌套
     */
    public void initDefaultProgress() {
        // Both fields point to the same dialog, so showProgress and showGrayProgress show the same
        // dialog and hideProgress posts two dismisses for it.
        mProgressDialog = new CloudSdkProgressDialog(getContext(), "加载中...", true, false);
        mGrayProgressDialog = mProgressDialog;
    }

    /**
     * 加载加载框（透明背景） 和白色背景的loading
     */
    public void initTranslucenceProgress() {
        // Two separate dialogs that differ only in the last constructor argument, so the plain and
        // gray variants can be shown and dismissed independently.
        mProgressDialog = new CloudSdkProgressDialog(getContext(), "加载中...", true, true);
        mGrayProgressDialog = new CloudSdkProgressDialog(getContext(), "加载中...", true, false);
    }

    /**
     * 隐藏Dialog
     */
    public void hideProgress() {
        // Unlike the show methods, no isShowing check is made here; a dismiss is posted for each
        // non-null dialog.
        if (mGrayProgressDialog != null) {
            this.mHandler.post(() -> mGrayProgressDialog.dismiss());
        }
        if (mProgressDialog != null) {
            this.mHandler.post(() -> mProgressDialog.dismiss());
        }
    }

    /**
     * 默认添加不重复点击事件
     */
    public void setOnNoDoubleClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(mNoDoubleClickListener);
        }
    }

    public void setOnNoDoubleClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            // Each id is looked up in the activity's content view. If an id does not resolve,
            // findViewById returns null and the call throws.
            findViewById(viewId).setOnClickListener(mNoDoubleClickListener);
        }
    }

    public void setVisibility(int visibility, View... views) {
        for (View v : views) {
            v.setVisibility(visibility);
        }
    }

    /**
     * One shared listener for every view registered above. Each click it passes on is forwarded to
     * onClickNoDouble, which does nothing unless a subclass overrides it.
     */
    protected NoDoubleClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            onClickNoDouble(v);
        }
    };

    public void onClickNoDouble(View v){

    }
    public Activity getActivity() {
        return this;
    }

    protected CloudSdkBaseActivity getBaseActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }
}
