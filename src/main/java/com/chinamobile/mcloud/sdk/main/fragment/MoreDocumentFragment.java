/*
 * Pages through one day's changed documents for CloudSdkMoreNewsActivity and lets the user
 * download or delete a selection of them. request asks the host activity for a page starting at
 * mStartId. The OkHttp callback parses the XML reply and posts it to mHandler. handleMessage then
 * replaces or appends rows, moves mStartId to the last row's recordId, and switches between the
 * list and the empty status. A bottom bar toggles a manage mode in which rows can be selected and
 * the download and delete buttons appear. Pull-down restarts from the first page and pull-up loads
 * the next one.
 */
package com.chinamobile.mcloud.sdk.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.community.activity.CloudSdkDocumentPreviewActivity;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.data.qryOneDayChange.McsQryOneDayChangeRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.activity.CloudSdkMoreNewsActivity;
import com.chinamobile.mcloud.sdk.main.adapter.MoreDocumentAdapter;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MoreDocumentFragment extends CloudSdkBaseFragment {



    private MoreDocumentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mLayoutBottom;
    private View mLayoutDown;
    private View mLayoutManager;
    private View mLayoutDelete;

    private CloudSdkPullRefreshLayout mPullRefreshLayout;
    private CloudSdkCommonMultiStatusLayout mStatusLayout;
    /**
     * The msg.what the callback uses to post a parsed successful reply to handleMessage.
     */
    private final int CODE_REQUEST_SUCCESS = 1;

    /**
     * Paging cursor: 0 means the next reply starts a fresh list; otherwise it holds the recordId
     * of the last shown row and is sent as the start of the next page.
     */
    private long mStartId = 0;
    /**
     * Set by request and cleared by either callback path; pull gestures are ignored while it is
     * true.
     */
    private boolean mDoing = false;
    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == CODE_REQUEST_SUCCESS) {
            Object object = msg.obj;
            if (object instanceof McsQryOneDayChangeRsp) {
                McsQryOneDayChangeRsp response = (McsQryOneDayChangeRsp) object;
                if (response.qryResentChangeRspObject != null && response.qryResentChangeRspObject.items != null) {
                    List<McsContentItem> items = response.qryResentChangeRspObject.items;
                    // Since each page begins with the row already shown, a page of exactly one
                    // item brings nothing new, so pull-up is turned off; any other size turns it
                    // on.
                    mPullRefreshLayout.setPullUpEnable(items.size() != 1);
                    if (mStartId == 0) {
                        mAdapter.setData(items);
                    } else {
                        // the page starts with the last item already shown
                        if (!items.isEmpty() && mStartId == items.get(0).recordId) {
                            items.remove(0);
                        }
                        mAdapter.addData(items);
                    }

                    // mStartId becomes the last row's recordId, or 0 when the adapter is empty.
                    // For example, a first page of records 31, 32, 33 sets it to 33; the next page
                    // comes back as 33, 34, so 33 is dropped, 34 is appended and mStartId becomes
                    // 34.
                    McsContentItem content = mAdapter.getItem(mAdapter.getItemCount() - 1);
                    mStartId = content != null ? content.recordId : 0;
                    mAdapter.notifyDataSetChanged();
                } else if (mStartId == 0) {
                    mAdapter.setData(null);
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Status and visibility change only here, after a successful parse, so an empty
            // adapter hides both the list and the bottom bar.
            mStatusLayout.setStatus(mAdapter.getItemCount() == 0 ? CloudSdkCommonMultiStatusLayout.Status.EMPTY : CloudSdkCommonMultiStatusLayout.Status.NONE);
            mRecyclerView.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            mLayoutBottom.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before request runs, because request may set mStatusLayout and the
        // reply touches the pull layout and the bottom bar.
        View view = inflater.inflate(R.layout.fragment_more_document, container, false);
        initView(view);
        initPullRefreshLayout(view);
        initBottom(view);
        request();
        return view;
    }

    private void initView(View view) {
        mStatusLayout = view.findViewById(R.id.statusLayout);
        // Retrying from the status layout keeps the current mStartId.
        mStatusLayout.setRefreshBtnClickListener(v -> {
            request();
        });

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mAdapter = new MoreDocumentAdapter();
        mAdapter.setOnItemClickListener((itemView, position) -> {
            McsContentItem item = mAdapter.getItem(position);
            // The preview receives the tapped row's contentInfo under INTENT_CONTENT_CLASS.
            Intent intent = new Intent(getActivity(), CloudSdkDocumentPreviewActivity.class);
            intent.putExtra("INTENT_CONTENT_CLASS", item.contentInfo);
            startActivity(intent);
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initBottom(View view) {
        mLayoutBottom = view.findViewById(R.id.layoutBottom);
        mLayoutDown = view.findViewById(R.id.layoutDown);
        mLayoutManager = view.findViewById(R.id.layoutManager);
        mLayoutDelete = view.findViewById(R.id.layoutDelete);

        // Only the manager button shows until manage mode is entered.
        mLayoutDown.setVisibility(View.GONE);
        mLayoutDelete.setVisibility(View.GONE);

        // Clicks on the three bottom buttons are routed to onClickNoDouble.
        setOnNoDoubleClickListener(view, R.id.layoutDown, R.id.layoutManager, R.id.layoutDelete);
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        int id = v.getId();
        if (id == R.id.layoutDown) {
            doDown();
        } else if (id == R.id.layoutManager) {
            // Entering manage mode swaps the manager button for download and delete and redraws
            // rows in selection mode; exitManaging reverses each step.
            mLayoutDown.setVisibility(View.VISIBLE);
            mLayoutDelete.setVisibility(View.VISIBLE);
            mLayoutManager.setVisibility(View.GONE);
            mAdapter.setManagerMode(true);
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.layoutDelete) {
            doDelete();
        }
    }

    private void doDown() {
        // After the hasSelected check, the loop still skips selected rows without contentInfo and
        // returns quietly if none remain.
        if (!mAdapter.hasSelected()) {
            showToast("请先选择文档");
            return;
        }

        List<McsContentItem> items = mAdapter.getData();
        List<McsContentInfo> downloadList = new ArrayList<>();
        for (McsContentItem item : items) {
            if (item.isSelected && item.contentInfo != null) {
                downloadList.add(item.contentInfo);
            }
        }
        if (downloadList.isEmpty()) {
            return;
        }

        // The download start, the exit from manage mode and the toast all run inside the callback
        // given to checkNetBeforeDown, so they happen only when that callback is invoked.
        DownLoadUtil.checkNetBeforeDown(getContext(), "请检查网络", () -> {
            DownloadEvent.getInstance().startMcsListDownload(downloadList);
            exitManaging();
            showToast("已添加至下载列表");
        });
    }

    private void doDelete() {
        if (!mAdapter.hasSelected()) {
            showToast("请先选择文档");
            return;
        }

        List<McsContentItem> items = mAdapter.getData();
        List<String> contentIds = new ArrayList<>();
        for (McsContentItem item : items) {
            // Selected rows with no contentInfo or an empty contentID are skipped.
            if (!item.isSelected || item.contentInfo == null || TextUtils.isEmpty(item.contentInfo.contentID)) {
                continue;
            }
            contentIds.add(item.contentInfo.contentID);
        }

        if (contentIds.isEmpty()) {
            return;
        }

        // Manage mode is left before the IDs go to the host activity; this method does not change
        // the list rows.
        exitManaging();
        FragmentActivity activity = getActivity();
        if (activity instanceof CloudSdkMoreNewsActivity){
            ((CloudSdkMoreNewsActivity) activity).deleteFile(contentIds);
        }
    }

    /**
     * True in manage mode, when the bottom bar is visible but the manager button is hidden.
     */
    public boolean isManging() {
        return mLayoutBottom.getVisibility() == View.VISIBLE && mLayoutManager.getVisibility() != View.VISIBLE;
    }

    public void exitManaging() {
        mLayoutDown.setVisibility(View.GONE);
        mLayoutDelete.setVisibility(View.GONE);
        mLayoutManager.setVisibility(View.VISIBLE);
        mAdapter.setManagerMode(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets paging to the first page and turns pull-up back on, since a one-item page may have
     * turned it off.
     */
    public void refreshData() {
        mStartId = 0;
        request();
        mPullRefreshLayout.setPullUpEnable(true);
    }

    public void onPageSelected() {
        // mAdapter stays null until onCreateView has run, so a selection before then does nothing.
        if (mAdapter == null) return;

        // Reloads only when the list is empty and a network is connected, so returning to a filled
        // page keeps its rows.
        if (mAdapter.getItemCount() == 0
                && NetworkUtil.isActiveNetworkConnected(CloudSdkApplication.getInstance().getGlobalContext())) {
            refreshData();
        }
    }

    private void initPullRefreshLayout(View view) {
        mPullRefreshLayout = view.findViewById(R.id.pullRefreshLayout);
        mPullRefreshLayout.setOnRefresh(new CloudSdkPullRefreshLayout.onRefreshListener() {
            @Override
            public void onUpRefresh() {
                // stopRefresh runs before the mDoing check, so the indicator is released even when
                // the gesture is ignored.
                mPullRefreshLayout.stopRefresh(300);
                if (mDoing) return;
                request();
            }

            @Override
            public void onDownRefresh() {
                mPullRefreshLayout.stopRefresh(300);
                if (mDoing) return;
                // Resetting the cursor makes the reply replace the list instead of appending to
                // it.
                mStartId = 0;
                request();
                mPullRefreshLayout.setPullUpEnable(true);
            }
        });
    }

    private void request() {
        // Without a network, only a toast and the REFRESH status are shown, and mDoing is left
        // unchanged.
        if (!NetworkUtil.isActiveNetworkConnected(CloudSdkApplication.getInstance().getGlobalContext())) {
            showToast(" 网络异常，请检查网络后重试");
            mStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
            return;
        }
        mDoing = true;
        FragmentActivity activity = getActivity();
        if (activity instanceof CloudSdkMoreNewsActivity){
            CloudSdkMoreNewsActivity tempActivity = (CloudSdkMoreNewsActivity) activity;
            // The cursor is sent as a string together with the activity's current date, and the
            // reply goes to callback.
            tempActivity.requestOneDayChange("5", String.valueOf(mStartId),tempActivity.getCurrentDate(), callback);
        }

    }

    /**
     * OkHttp runs this on a background thread, so it touches no views and forwards results through
     * mHandler.
     */
    private Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            // A failure clears mDoing but posts nothing, so the list and status stay as they were.
            mDoing = false;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            mDoing = false;
            ResponseBody body = response.body();
            if (body == null) {
                return;
            }
            // A null parse result or a resultCode other than Constant.XML_RESULT_CODE_SUCCESS is
            // dropped without posting a message.
            McsQryOneDayChangeRsp result = XmlUtil.xml2Object(body.string(), McsQryOneDayChangeRsp.class);
            if (result == null || result.resultCode != Constant.XML_RESULT_CODE_SUCCESS) {
                return;
            }
            mHandler.obtainMessage(CODE_REQUEST_SUCCESS, result).sendToTarget();
        }
    };
}
