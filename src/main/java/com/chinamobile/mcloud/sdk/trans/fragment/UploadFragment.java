/*
 * Shows the upload list and passes pause, resume and clear actions to UploadUtil, with the same
 * life cycle as the download list. Creating the view registers with EventBus, binds the adapter to
 * the shared mTransList, builds the loading dialog and starts an asynchronous load. Results and
 * finished deletions reach handleMessage as handler messages, and it refreshes the adapter and
 * picks between the list and the empty view. Upload notify events refresh the adapter on the main
 * thread until onDestroy unregisters.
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
import com.chinamobile.mcloud.sdk.trans.adapter.TransUploadAdapter;
import com.chinamobile.mcloud.sdk.trans.bean.TransListItemInfo;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:上传Fragment
 */
public class UploadFragment extends CloudSdkBaseFragment {
    private static final String TAG = UploadFragment.class.getSimpleName();
    /**
     * Handler message codes: 1 once loaded data is in mTransList, 2 once a task has been cleared.
     */
    private static final int MESSAGE_LOAD_DATAS = 1;
    private static final int MESSAGE_LOAD_DELETE = 2;
    private ListView mTransListView;
    private TransUploadAdapter mTransUploadAdapter;
    /**
     * Created here and shared with the adapter; the load callback appends into it.
     */
    private List<TransListItemInfo> mTransList = new ArrayList<>();
    private Context mContext;
    private View mUploadEmptyView;
    /**
     * Null until initDefaultProgress runs, hence the null checks in showProgress and hideProgress.
     */
    protected CloudSdkProgressDialog mProgressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trans_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Guarded so that a view recreated before onDestroy does not register this fragment a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTransListView = view.findViewById(R.id.lv_trans_upload);
        mUploadEmptyView = view.findViewById(R.id.ly_trans_empty);
        // Hides the download tips area of the layout this fragment shares with the download list.
        view.findViewById(R.id.ly_trans_download_tips).setVisibility(View.GONE);
        initData();
    }

    /**
     * The adapter must exist before bindListener uses it, and the dialog must exist before
     * loadDatas shows it.
     */
    private void initData() {
        mContext = getActivity();
        mTransUploadAdapter = new TransUploadAdapter(getActivity(), mTransList);
        mTransListView.setAdapter(mTransUploadAdapter);
        mTransListView.setVisibility(View.VISIBLE);
        bindListener();
        initDefaultProgress();
        loadDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in initView, so events stop reaching this fragment after it is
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
            // Dismissing only a showing dialog lets handleMessage call this even if no dialog ever
            // appeared.
            if (!mProgressDialog.isShowing()) {
                return;
            }
            mProgressDialog.dismiss();
        }
    }

    /**
     * 加载数据
     */
    public void loadDatas() {
        // Public, unlike the download list's loader. Each call appends another batch to mTransList
        // rather than replacing it, then defers the refresh to handleMessage.
        showProgress();
        UploadUtil.getInstance().loadTransListDatas(transList -> {
            mTransList.addAll(transList);
            mHandler.obtainMessage(MESSAGE_LOAD_DATAS).sendToTarget();
        });
    }

    private void setEmptyView() {
        // A null or empty adapter list shows the empty view and hides the list; otherwise the
        // reverse.
        if (mTransUploadAdapter.getData() == null || mTransUploadAdapter.getData().size() == 0) {
            mUploadEmptyView.setVisibility(View.VISIBLE);
            mTransListView.setVisibility(View.GONE);
        } else {
            mUploadEmptyView.setVisibility(View.GONE);
            mTransListView.setVisibility(View.VISIBLE);
        }
    }

    public void bindListener() {
        // Both clear callbacks share clearSingleUploadTask, while restart or pause goes straight
        // to UploadUtil.
        mTransUploadAdapter.setTransferOprateListener(new TransUploadAdapter.TransferOprateListener() {
            @Override
            public void onPauseOrstartAll(boolean isPausedAll) {
                pauseOrStartAllUploadTasks(isPausedAll);
            }

            @Override
            public void onClearCurrentTransfering(UploadTask uploadTask, boolean isDeleteFile, boolean isFinish) {
                // Only isFinish reaches the clear call; isDeleteFile is dropped.
                clearSingleUploadTask(uploadTask, isFinish);
            }

            @Override
            public void onClearCurrentFinished(UploadTask uploadTask, boolean isDeleteFile, boolean isFinish) {
                // Same path as the running-task case, and isDeleteFile is not passed on here
                // either.
                clearSingleUploadTask(uploadTask, isFinish);
            }

            @Override
            public void onRestartOrPause(UploadTask uploadTask) {
                UploadUtil.getInstance().pauseOrStartUploadTask(mContext, uploadTask);
            }
        });
    }

    /**
     * The boolean from onPauseOrstartAll, named isPausedAll there, arrives here as allPause and is
     * passed on unchanged.
     */
    private void pauseOrStartAllUploadTasks(boolean allPause) {
        UploadUtil.getInstance().pauseOrStartAllUploadTasks(mContext, allPause);
    }

    /**
     * Clears through UploadUtil, then posts MESSAGE_LOAD_DELETE so deleteCurrentTask refreshes the
     * list from handleMessage.
     */
    private void clearSingleUploadTask(UploadTask uploadTask, boolean isFinish) {
        UploadUtil.getInstance().clearSingleUploadTask(uploadTask, isFinish);
        mHandler.obtainMessage(MESSAGE_LOAD_DELETE).sendToTarget();
    }

    public void deleteFinishTasks(boolean isFinish) {
        // Clears items in the adapter directly, without UploadUtil or a handler message. It then
        // updates the empty view and sends the transfer notify event.
        mTransUploadAdapter.clearData(isFinish);
        setEmptyView();
        TransferUtil.sendUploadNotifyEvent(EventTag.UPDATE_UPLOAD, EventTag.TRANSFER_ACTION);
    }

    /**
     * 删除后刷新列表
     */
    public void deleteCurrentTask() {
        // Rereads the adapter data after a clear, then updates the empty view before sending the
        // UPDATE_UPLOAD transfer event.
        mTransUploadAdapter.updateData();
        setEmptyView();
        TransferUtil.sendUploadNotifyEvent(EventTag.UPDATE_UPLOAD, EventTag.TRANSFER_ACTION);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_LOAD_DATAS:
                hideProgress();
                // Gives the filled list to the adapter after the dialog is hidden, then chooses
                // between the list and the empty view.
                mTransUploadAdapter.updateData(mTransList);
                setEmptyView();
                break;
            case MESSAGE_LOAD_DELETE:
                deleteCurrentTask();
                break;
            default:
                break;
        }
    }


    public boolean isHasUploading() {
        // Returns false until onCreateView has created the adapter.
        if (mTransUploadAdapter != null) {
            return mTransUploadAdapter.isHasUploading();
        }
        return false;
    }

    public boolean isHasUploaded() {
        if (mTransUploadAdapter != null) {
            return mTransUploadAdapter.isHasUploaded();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNotifyEvent(UpdateNotifyEvent event) {
        // Only upload-type events refresh this list; DownloadFragment handles download-type ones.
        if (event.msgType == UpdateNotifyEvent.UpLoadType) {
            mTransUploadAdapter.updateData();
        }
    }
}
