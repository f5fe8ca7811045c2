/*
 * Shows a paged list of other files from a one-day-change query and opens them in a document
 * preview. It also supports bulk download and delete in a manager mode. Each request goes through
 * the host CloudSdkMoreNewsActivity with type "0" and the cursor mStartId. The callback parses the
 * XML and posts success to mHandler, and handleMessage replaces or appends the list and advances
 * the cursor. While mDoing is true, which it is from dispatch until a callback result, pull
 * gestures start no new load.
 */
package com.chinamobile.mcloud.sdk.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.community.activity.CloudSdkDocumentPreviewActivity;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.data.qryOneDayChange.McsQryOneDayChangeResObject;
import com.chinamobile.mcloud.sdk.base.data.qryOneDayChange.McsQryOneDayChangeRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.activity.CloudSdkMoreNewsActivity;
import com.chinamobile.mcloud.sdk.main.adapter.MoreOtherAdapter;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MoreOtherFragment extends CloudSdkBaseFragment {

    /**
     * The message code posted to mHandler when a reply parses with the success result code.
     */
    private final int CODE_REQUEST_SUCCESS = 1;

    private CloudSdkCommonMultiStatusLayout mStatusLayout;
    private RecyclerView mRecyclerView;
    private MoreOtherAdapter mAdapter;
    private CloudSdkPullRefreshLayout mPullRefreshLayout;


    private View mLayoutBottom;
    private View mLayoutDown;
    private View mLayoutManager;
    private View mLayoutDelete;


    /**
     * Cursor holding the recordId of the last listed item. A value of 0 means the next reply
     * replaces the list instead of appending.
     */
    private long mStartId = 0;
    /**
     * Set in request() and cleared when the callback finishes. Only the pull listeners consult it.
     */
    private boolean mDoing = false;

    @Override
    protected void handleMessage(Message msg) {
        // Runs on mHandler's thread, keeping every adapter and view update off the network
        // callback.
        if (msg.what == CODE_REQUEST_SUCCESS) {
            if (msg.obj instanceof McsQryOneDayChangeRsp) {
                McsQryOneDayChangeRsp rsp = (McsQryOneDayChangeRsp) msg.obj;
                McsQryOneDayChangeResObject resObject = rsp.qryResentChangeRspObject;
                if (resObject != null && rsp.qryResentChangeRspObject.items != null) {
                    List<McsContentItem> items = rsp.qryResentChangeRspObject.items;
                    // Exactly one item in the reply disables pull-up loading. Any other count,
                    // zero included, leaves it enabled.
                    mPullRefreshLayout.setPullUpEnable(!(items.size() == 1));
                    if (mStartId == 0) {
                        mAdapter.setData(items);
                    } else {
                        // A follow-up page may repeat the cursor record first. For example, cursor
                        // 42 and reply ids [42, 41] add only 41.
                        if(!items.isEmpty() && mStartId == items.get(0).recordId){
                            items.remove(0);
                        }
                        mAdapter.addData(items);
                    }
                    // The cursor advances to the last listed item, or resets to 0 if getItem gives
                    // null.
                    McsContentItem item = mAdapter.getItem(mAdapter.getItemCount() - 1);
                    mStartId = (item != null ? item.recordId : 0L);
                    mAdapter.notifyDataSetChanged();
                } else if (mStartId == 0) {
                    mAdapter.setData(null);
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Applied after every success message, so an empty list shows EMPTY and hides the list
            // and the bottom bar.
            mStatusLayout.setStatus(mAdapter.getItemCount() == 0 ? CloudSdkCommonMultiStatusLayout.Status.EMPTY : CloudSdkCommonMultiStatusLayout.Status.NONE);
            mRecyclerView.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            mLayoutBottom.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_other, container, false);
        // Binding order matters: handleMessage needs the pull layout and bottom bar, and request()
        // needs mStatusLayout when offline.
        initPullRefreshLayout(view);
        initBottom(view);
        initView(view);
        request();
        return view;
    }

    private void initView(View view) {
        mStatusLayout = view.findViewById(R.id.statusLayout);
        // The retry button reloads from the current cursor.
        mStatusLayout.setRefreshBtnClickListener(v -> request());
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mAdapter = new MoreOtherAdapter();
        mAdapter.setOnItemClickListener((v, position) -> {
            // Any tapped row opens the document preview, with its contentInfo passed under
            // "INTENT_CONTENT_CLASS".
            McsContentItem item = mAdapter.getItem(position);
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

        // Download and delete stay hidden until layoutManager switches on manager mode.
        mLayoutDown.setVisibility(View.GONE);
        mLayoutDelete.setVisibility(View.GONE);

        // Taps on these ids arrive at onClickNoDouble through the base class's double-click
        // filter.
        setOnNoDoubleClickListener(view, R.id.layoutDown, R.id.layoutManager, R.id.layoutDelete);
    }

    @Override
    public void onClickNoDouble(View view) {
        super.onClickNoDouble(view);
        if (view.getId() == R.id.layoutDown) {
            doDown();
        } else if (view.getId() == R.id.layoutManager) {
            mLayoutDown.setVisibility(View.VISIBLE);
            mLayoutDelete.setVisibility(View.VISIBLE);
            mLayoutManager.setVisibility(View.GONE);
            mAdapter.setManagerMode(true);
            mAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.layoutDelete) {
            doDelete();
        }
    }

    private void doDown() {
        // Selected items without contentInfo are skipped. If that leaves nothing, no download
        // starts and manager mode stays on.
        if (!mAdapter.hasSelected()) {
            showToast("请先选择文件");
        } else {
            List<McsContentItem> items = mAdapter.getData();
            List<McsContentInfo> files = new ArrayList<>();
            for (McsContentItem item : items) {
                if (item.isSelected && item.contentInfo != null) {
                    files.add(item.contentInfo);
                }
            }
            if (!files.isEmpty()) {
                // Queueing and leaving manager mode happen only inside the callback run by the
                // network check.
                DownLoadUtil.checkNetBeforeDown(getContext(), "请检查网络", () -> {
                    DownloadEvent.getInstance().startMcsListDownload(files);
                    exitManaging();
                    showToast("已添加至下载列表");
                });
            }
        }
    }

    private void doDelete() {
        // Deletion is delegated to the host activity with the non-empty contentIDs of the selected
        // items. Manager mode ends first either way.
        if (!mAdapter.hasSelected()) {
            showToast("请先选择文件");
        } else {
            List<McsContentItem> items = mAdapter.getData();
            List<String> contentIds = new ArrayList<>();
            for (McsContentItem item : items) {
                if (item.isSelected && item.contentInfo != null && !TextUtils.isEmpty(item.contentInfo.contentID)) {
                    contentIds.add(item.contentInfo.contentID);
                }
            }
            if (!contentIds.isEmpty()) {
                exitManaging();
                FragmentActivity activity = getActivity();
                if (activity instanceof CloudSdkMoreNewsActivity) {
                    ((CloudSdkMoreNewsActivity) activity).deleteFile(contentIds);
                }
            }
        }
    }

    /**
     * True only in manager mode with a non-empty list. An empty list hides the bottom bar, so this
     * returns false then.
     */
    public boolean isManging() {
        return mLayoutBottom.getVisibility() == View.VISIBLE && mLayoutManager.getVisibility() != View.VISIBLE;
    }

    /**
     * Public so the host can leave manager mode. It restores the manage button and clears adapter
     * selection mode.
     */
    public void exitManaging() {
        mLayoutDown.setVisibility(View.GONE);
        mLayoutDelete.setVisibility(View.GONE);
        mLayoutManager.setVisibility(View.VISIBLE);
        mAdapter.setManagerMode(false);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Reloads from the first page and re-enables pull-up. The reply replaces the current rows.
     */
    public void refreshData() {
        mStartId = 0;
        request();
        mPullRefreshLayout.setPullUpEnable(true);
    }

    public void onPageSelected() {
        // Returns early before onCreateView has set mAdapter. A reload happens only for an empty
        // list with a connected network.
        if (mAdapter == null) return;
        if (mAdapter.getItemCount() == 0 && NetworkUtil.isActiveNetworkConnected(CloudSdkApplication.getInstance().getGlobalContext())) {
            refreshData();
        }
    }

    private void initPullRefreshLayout(View parent) {
        mPullRefreshLayout = parent.findViewById(R.id.pullRefreshLayout);
        mPullRefreshLayout.setOnRefresh(new CloudSdkPullRefreshLayout.onRefreshListener() {
            @Override
            public void onUpRefresh() {
                // The spinner stops before the busy check, so an ignored gesture does not leave it
                // spinning.
                mPullRefreshLayout.stopRefresh(300);
                if (mDoing) return;
                // Loading from the existing cursor appends the next page.
                request();
            }

            @Override
            public void onDownRefresh() {
                mPullRefreshLayout.stopRefresh(300);
                if (mDoing) return;
                // Resetting the cursor makes the reply replace the list.
                mStartId = 0;
                request();
                mPullRefreshLayout.setPullUpEnable(true);
            }
        });
    }

    private void request() {

        // When offline it shows the retry status and returns without touching mDoing.
        if (!NetworkUtil.isActiveNetworkConnected(CloudSdkApplication.getInstance().getGlobalContext())) {
            showToast(" 网络异常，请检查网络后重试");
            mStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
            return;
        }
        mDoing = true;
        FragmentActivity activity = getActivity();
        if (activity instanceof CloudSdkMoreNewsActivity) {
            CloudSdkMoreNewsActivity cloudSdkMoreNewsActivity = (CloudSdkMoreNewsActivity) activity;
            // Type "0" here selects this list's query, with the cursor as text and the activity's
            // current date.
            cloudSdkMoreNewsActivity.requestOneDayChange("0", String.valueOf(mStartId),
                    cloudSdkMoreNewsActivity.getCurrentDate(), mCallback);
        }


    }

    /**
     * Never touches views directly. Failures, empty bodies, unparsable XML and non-success codes
     * leave the list untouched.
     */
    private okhttp3.Callback mCallback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            mDoing = false;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            mDoing = false;
            ResponseBody body = response.body();
            if (body == null) return;
            McsQryOneDayChangeRsp rsp = XmlUtil.xml2Object(body.string(),
                    McsQryOneDayChangeRsp.class);
            // Only a parsed success reply is forwarded to handleMessage.
            if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                mHandler.obtainMessage(CODE_REQUEST_SUCCESS, rsp).sendToTarget();
            }
        }
    };
}
