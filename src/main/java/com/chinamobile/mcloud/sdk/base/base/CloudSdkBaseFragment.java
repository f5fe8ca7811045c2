/*
 * Base fragment that logs lifecycle callbacks and runs onLazyLoadData when the fragment becomes
 * visible, whether inside a ViewPager or shown and hidden by a transaction. Three flags drive
 * this: isViewCreated is set in onViewCreated, isLoadData marks that a load was done, and
 * isFirstVisible marks that no show-triggered load has happened yet. onDestroyView resets all
 * three, so a recreated view loads again. Toast, loading-dialog, click and soft-keyboard helpers
 * are also provided, and messages on mHandler are forwarded to handleMessage only while the
 * fragment is alive and added.
 */
package com.chinamobile.mcloud.sdk.base.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.widget.CloudSdkProgressDialog;

import java.lang.ref.WeakReference;

public abstract class CloudSdkBaseFragment extends Fragment {
    private String LOG_TAG = "BaseFragment";
    private String LOG_MESSAGE = this.getClass().getSimpleName() + " => ";
    /**
     * Created during construction with the no-argument Handler constructor, so its runnables run
     * on the looper of the constructing thread.
     */
    protected BaseFragmentHandler mHandler = new BaseFragmentHandler(this);
    private boolean isViewCreated = false;//界面是否已创建完成
    private boolean isLoadData = false;//是否已加载数据
    /**
     * Cleared by onActivityCreated and onHiddenChanged after they load, but not by
     * setUserVisibleHint, which records its load in isLoadData instead.
     */
    private boolean isFirstVisible = true;//是否第一次可见

    protected CloudSdkProgressDialog mProgressDialog;
    protected CloudSdkProgressDialog mGrayProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Logger.i(LOG_TAG, LOG_MESSAGE + "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(LOG_TAG, LOG_MESSAGE + "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(LOG_TAG, LOG_MESSAGE + "onCreateView");
        // Returns Fragment's default view; subclasses that build their own layout override this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.i(LOG_TAG, LOG_MESSAGE + "onViewCreated");
        isViewCreated = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.i(LOG_TAG, LOG_MESSAGE + "onActivityCreated");
        // Loads straight away when this fragment is not hidden, its user-visible hint is true, it
        // is added, and its parent (if any) is visible too. For example, a ViewPager page created
        // offscreen has its hint false here, so it waits for setUserVisibleHint(true).
        if (isFragmentVisible(this) && isAdded() &&
                (getParentFragment() == null || isFragmentVisible(getParentFragment()))) { //由offscreen到前台时调用
            onLazyLoadData();
            isLoadData = true;
            if (this.isFirstVisible) {
                isFirstVisible = false;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs only after onViewCreated has set isViewCreated, and only once per view, since
        // isLoadData stays true until onDestroyView. A hint that arrives before the view exists is
        // ignored here and left for onActivityCreated.
        if (isFragmentVisible(this) && !isLoadData && isViewCreated && isAdded()) { //当前ViewPager的item可见时调用
            onLazyLoadData();
            isLoadData = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Together, the two conditions load only when the fragment is being shown (hidden is
        // false) while it is resumed, added and not yet shown before. Hiding never triggers a
        // load.
        if (hidden || isResumed()) {
            if (!hidden && isFirstVisible && isAdded()) {
                onLazyLoadData();
                isFirstVisible = false;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.i(LOG_TAG, LOG_MESSAGE + "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.i(LOG_TAG, LOG_MESSAGE + "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.i(LOG_TAG, LOG_MESSAGE + "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.i(LOG_TAG, LOG_MESSAGE + "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger.i(LOG_TAG, LOG_MESSAGE + "onDestroyView");
        // Reset so that the lazy load runs again when the view is recreated, for example when a
        // ViewPager page is rebuilt after being destroyed offscreen.
        isViewCreated = false;
        isLoadData = false;
        isFirstVisible = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(LOG_TAG, LOG_MESSAGE + "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Logger.i(LOG_TAG, LOG_MESSAGE + "onDetach");
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it alive. Messages are dropped
     * once the fragment is collected or no longer added.
     */
    public static class BaseFragmentHandler extends Handler {
        private WeakReference<CloudSdkBaseFragment> mFragment;

        BaseFragmentHandler(CloudSdkBaseFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment == null) {
                return;
            }

            CloudSdkBaseFragment fragment = mFragment.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.handleMessage(msg);
            }
        }
    }

    /**
     * 判断Fragment是否可见
     */
    private boolean isFragmentVisible(Fragment fragment) {//可见
        // Visible means not hidden by a transaction and with the user-visible hint still true;
        // both must hold.
        return !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    /**
     * 处理Message
     */
    protected abstract void handleMessage(Message msg);

    /**
     * 延时加载数据，用于ViewPager+Fragment
     */
    protected void onLazyLoadData() {
    }

    /**
     * 显示Toast
     */
    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Posted to mHandler, so the toast is shown on the handler's thread, and getContext is
        // read only when the runnable runs.
        mHandler.post(() -> Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show());
    }

    /**
     * 默认显示默认加载框（默认的是透明加载框+白色背景加载框嵌套显示的）
     */
    public void showProgress() {
        // Unlike the activity's version, show is called directly on the caller's thread rather
        // than posted. The dialog stays null until an init method runs.
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    /**
     * 显示灰色背景加载框
     */
    public void showGrayProgress() {
        if (mGrayProgressDialog != null) {
            mGrayProgressDialog.show();
        }
    }

    /**
     * 加载默认的加载框： 白色背景和等待转圈圈，可能会嵌套
     */
    public void initDefaultProgress() {
        mProgressDialog = new CloudSdkProgressDialog(getContext(), "加载中...", true, false);
        // Both fields share the same dialog, so the two show methods display one dialog.
        mGrayProgressDialog = mProgressDialog;
    }

    /**
     * 加载加载框（透明背景） 和白色背景的loading
     */
    public void initTranslucenceProgress() {
        mProgressDialog = new CloudSdkProgressDialog(getContext(), "加载中...", true, true);
        mGrayProgressDialog = new CloudSdkProgressDialog(getContext(), "加载中...", true, false);
    }

    /**
     * 隐藏Dialog
     */
    public void hideProgress() {
        // Each dismiss is posted only when its dialog is currently showing. After
        // initDefaultProgress, both checks look at the same dialog.
        if (mGrayProgressDialog != null && mGrayProgressDialog.isShowing()) {
            mHandler.post(() -> mGrayProgressDialog.dismiss());
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mHandler.post(() -> mProgressDialog.dismiss());
        }
    }

    public void setNoDoubleClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(mNoDoubleClickListener);
        }
    }

    protected NoDoubleClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            onClickNoDouble(v);
        }
    };

    public void onClickNoDouble(View v) {
        //do noting
    }

    public void setOnNoDoubleClickListener(View view, int... viewIds) {
        for (int viewId : viewIds) {
            // Ids are looked up inside the given view. If an id is not found there, the call
            // throws.
            view.findViewById(viewId).setOnClickListener(mNoDoubleClickListener);
        }
    }

    public void showSoftInput(Context context, View view) {
        // A null context or view is ignored rather than passed to SystemUtil.
        if (context != null && view != null) {
            SystemUtil.showSoftInput(context, view);
        }
    }

    public void hideSoftInput(Context context, View view) {
        if (context != null && view != null) {
            SystemUtil.hideSoftInput(context, view);
        }
    }

    public CloudSdkBaseFragment getBaseFragment() {
        return CloudSdkBaseFragment.this;
    }
}
