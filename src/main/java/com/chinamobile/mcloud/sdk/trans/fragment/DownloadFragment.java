/*
 * Shows the download list and forwards the user's pause, resume and clear actions to DownLoadUtil.
 * Creating the view registers with EventBus, binds the adapter to the shared mTransList, attaches
 * the action listener, builds the loading dialog and then starts an asynchronous load. Loaded data
 * and finished deletions come back as handler messages, and handleMessage then refreshes the
 * adapter and switches between the list and the empty view. Download notify events, delivered on
 * the main thread, also refresh the adapter until onDestroy unregisters.
 */
package com.chinamobile.mcloud.sdk.trans.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.widget.CloudSdkProgressDialog;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.UpdateNotifyEvent;
import com.chinamobile.mcloud.sdk.trans.adapter.TransDownloadAdapter;
import com.chinamobile.mcloud.sdk.trans.bean.TransListItemInfo;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:下载Fragment
 */
public class DownloadFragment extends CloudSdkBaseFragment {

    private static final String TAG = DownloadFragment.class.getSimpleName();
    /**
     * Handler message codes: 1 after the async load has appended to mTransList, 2 after a task has
     * been cleared.
     */
    private static final int MESSAGE_LOAD_DATAS = 1;
    private static final int MESSAGE_LOAD_DELETE = 2;
    private ListView mTransListView;
    private TransDownloadAdapter mTransDownloadAdapter;
    /**
     * Created here and handed to the adapter when it is built; the load callback appends into this
     * same list.
     */
    private List<TransListItemInfo> mTransList = new ArrayList<>();
    private Context mContext;
    private View mEmptyView;
    /**
     * Null until initDefaultProgress runs, which is why showProgress and hideProgress check it
     * first.
     */
    protected CloudSdkProgressDialog mProgressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trans_layout, container, false);
        initView(view);
        return view;

    }

    private void initView(View view) {
        // Registered per created view but unregistered only in onDestroy, so a second onCreateView
        // before destroy skips registering again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTransListView = view.findViewById(R.id.lv_trans_upload);
        mEmptyView = view.findViewById(R.id.ly_trans_empty);
        // The download tips area is shown here, while UploadFragment hides the same view from the
        // shared layout.
        view.findViewById(R.id.ly_trans_download_tips).setVisibility(View.VISIBLE);
        initData();
    }

    /**
     * Order matters here. The adapter must exist before bindListener attaches to it, and the
     * dialog must be built before loadDatas tries to show it, or the first load would run with no
     * dialog.
     */
    private void initData() {
        mContext = getActivity();
        mTransDownloadAdapter = new TransDownloadAdapter(getActivity(), mTransList);
        mTransListView.setAdapter(mTransDownloadAdapter);
        mTransListView.setVisibility(View.VISIBLE);
        bindListener();
        initDefaultProgress();
        loadDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in initView, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    @Override
    public void initDefaultProgress() {
        mProgressDialog = new CloudSdkProgressDialog(getContext(), "加载中...", false, false);
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null) {
            // Dismissing only a showing dialog lets handleMessage call this whether or not the
            // dialog ever appeared.
            if (!mProgressDialog.isShowing()) {
                return;
            }
            mProgressDialog.dismiss();
        }
    }

    /**
     * 加载数据
     */
    private void loadDatas() {
        // The callback appends results to mTransList rather than replacing it, and leaves the
        // adapter alone; the handler message moves the refresh into handleMessage.
        showProgress();
        DownLoadUtil.getInstance().loadTransListDatas(transList -> {
            mTransList.addAll(transList);
            mHandler.obtainMessage(MESSAGE_LOAD_DATAS).sendToTarget();
        });
    }

    private void setEmptyView() {
        // A null or empty adapter list shows the empty view and hides the list; otherwise the
        // reverse.
        if (mTransDownloadAdapter.getData() == null || mTransDownloadAdapter.getData().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mTransListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mTransListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the task through DownLoadUtil first, then posts MESSAGE_LOAD_DELETE so that the
     * public deleteCurrentTask refreshes the list later from handleMessage.
     */
    private void deleteCurrentTask(final DownloadTask downloadTask, boolean isFinish) {
        DownLoadUtil.getInstance().clearSingleDownloadTask(downloadTask, isFinish);
        mHandler.obtainMessage(MESSAGE_LOAD_DELETE).sendToTarget();
    }

    /**
     * 删除后刷新列表
     */
    public void deleteCurrentTask() {
        // Runs from handleMessage after a clear. It rereads the adapter data, updates the empty
        // view and posts the same UPDATE_UPLOAD transfer event that UploadFragment sends.
        mTransDownloadAdapter.updateData();
        setEmptyView();
        TransferUtil.sendUploadNotifyEvent(EventTag.UPDATE_UPLOAD, EventTag.TRANSFER_ACTION);
    }

    private void pauseOrStartDownloadTask(DownloadTask downloadTask) {
        DownLoadUtil.getInstance().pauseOrStartDownloadTask(mContext, downloadTask);
    }

    private void pauseOrStartAllDownloadTasks(boolean allPause) {
        DownLoadUtil.getInstance().pauseOrStartAllDownloadTasks(mContext, allPause);
    }

    public void bindListener() {
        // The clear callbacks for running and for finished tasks share one delete path, and only
        // the isFinish flag tells them apart.
        mTransDownloadAdapter.setTransferOprateListener(new TransDownloadAdapter.TransferOprateListener() {
            @Override
            public void onPauseOrstartAll(boolean isPausedAll) {
                pauseOrStartAllDownloadTasks(isPausedAll);
            }

            @Override
            public void onClearCurrentTransfering(DownloadTask downloadTask, boolean isFinish) {
                deleteCurrentTask(downloadTask, isFinish);
            }

            @Override
            public void onClearCurrentFinished(DownloadTask downloadTask, boolean isFinish) {
                deleteCurrentTask(downloadTask, isFinish);
            }

            @Override
            public void onRestartOrPause(DownloadTask downloadTask) {
                pauseOrStartDownloadTask(downloadTask);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_LOAD_DATAS:
                hideProgress();
                // Hands the filled list to the adapter after the dialog is hidden, then picks
                // between the list and the empty view.
                mTransDownloadAdapter.updateData(mTransList);
                setEmptyView();
                break;
            case MESSAGE_LOAD_DELETE:
                deleteCurrentTask();
                break;
            default:
                break;
        }
    }

    public void deleteFinishTasks(boolean isFinish) {
        // Clears items in the adapter directly, without DownLoadUtil or a handler message, then
        // updates the empty view. Unlike deleteCurrentTask it sends no notify event.
        mTransDownloadAdapter.clearData(isFinish, false);
        setEmptyView();
    }

    public boolean isHasDownloading() {
        // Returns false until onCreateView has created the adapter.
        if (mTransDownloadAdapter != null) {
            return mTransDownloadAdapter.isHasDownloading();
        }
        return false;
    }

    public boolean isHasDownloaded() {
        if (mTransDownloadAdapter != null) {
            return mTransDownloadAdapter.isHasDownloaded();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNotifyEvent(UpdateNotifyEvent event) {
        // Only download-type events refresh this list; UploadFragment handles upload-type ones.
        if (event.msgType == UpdateNotifyEvent.DownloadType) {
            mTransDownloadAdapter.updateData();
        }
    }
}
