/*
 * Shows one day's changed pictures as a paged grid, loading each page through the hosting
 * CloudSdkMoreNewsActivity and letting the user select items to download or delete. request() asks
 * the activity for records starting at mStartId. The OkHttp callback parses the XML reply off the
 * main thread and posts it to mHandler, so handleMessage alone updates the adapter and views.
 * mStartId holds the recordId of the last shown item; zero means the next reply replaces the list,
 * which is why pull-down and refreshData reset it. Manage mode is kept only as bottom-button
 * visibility, which isManging reads back.
 */
package com.chinamobile.mcloud.sdk.main.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.data.ZoomActivityData;
import com.chinamobile.mcloud.sdk.base.data.qryOneDayChange.McsQryOneDayChangeRsp;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.activity.CloudSdkMoreNewsActivity;
import com.chinamobile.mcloud.sdk.main.adapter.MorePictureAdapter;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MorePictureFragment extends CloudSdkBaseFragment {
    /**
     * 请求数据成功
     */
    private final int CODE_REQUEST_SUCCESS = 1;
    private CloudSdkCommonMultiStatusLayout mStatusLayout;
    private RecyclerView mRecyclerView;
    private MorePictureAdapter mAdapter;
    private CloudSdkPullRefreshLayout mPullRefreshLayout;
    /**
     * Paging cursor: the recordId of the last item in the adapter, sent with each request; 0 makes
     * the next successful reply replace the data instead of appending.
     */
    private long mStartId = 0;
    private View mLayoutBottom;
    private View mLayoutDown, mLayoutManager, mLayoutDelete;
    /**
     * Set when a request is dispatched and cleared when the callback finishes, whether it fails or
     * succeeds; only the pull-refresh listeners check it.
     */
    private boolean mDoing = false;


    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == CODE_REQUEST_SUCCESS) {
            if (msg.obj instanceof McsQryOneDayChangeRsp) {
                McsQryOneDayChangeRsp rsp = (McsQryOneDayChangeRsp) msg.obj;
                // A reply without items clears the list only on a first-page load; on later pages
                // the shown data is left as it is.
                if (rsp.qryResentChangeRspObject != null && rsp.qryResentChangeRspObject.items != null) {
                    List<McsContentItem> list = rsp.qryResentChangeRspObject.items;
                    // A page of exactly one item turns off loading more. On later pages that one
                    // item may be the repeated boundary record removed below, leaving nothing new.
                    // The count is taken before that removal.
                    mPullRefreshLayout.setPullUpEnable(list.size() != 1);
                    //第一次加载
                    if (mStartId == 0) {
                        mAdapter.setData(list);
                    } else {
                        // The reply can start with the record the cursor points at. For example,
                        // with mStartId 1050 and a first item of recordId 1050, that item is
                        // dropped so it is not shown twice.
                        if (!list.isEmpty() && mStartId == list.get(0).recordId) {//去重
                            list.remove(0);
                        }
                        mAdapter.addData(list);
                    }
                    // Advances the cursor to the last adapter item; if getItem returns null, the
                    // cursor falls back to 0 and the next reply replaces the list.
                    McsContentItem item = mAdapter.getItem(mAdapter.getItemCount() - 1);
                    mStartId = item != null ? item.recordId : 0;
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (mStartId == 0) {
                        mAdapter.setData(null);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Runs for every success message, even one whose payload was not a reply, so the empty
            // state and bottom bar always follow the adapter count.
            mStatusLayout.setStatus(mAdapter.getItemCount() == 0 ? CloudSdkCommonMultiStatusLayout.Status.EMPTY
                    : CloudSdkCommonMultiStatusLayout.Status.NONE);
            mRecyclerView.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            mLayoutBottom.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more_picture, container, false);
        initView(rootView);
        initPullRefreshLayout(rootView);
        initBottom(rootView);
        // The first load starts while the view is created, so all view fields must be assigned
        // beforehand; handleMessage and request use them.
        request();
        return rootView;
    }

    private void initView(View view) {
        mStatusLayout = view.findViewById(R.id.statusLayout);
        mStatusLayout.setRefreshBtnClickListener(refreshBtn -> request());
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mAdapter = new MorePictureAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Gives each item 1dp on every side, so adjacent items sit 2dp apart.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int dp1 = SystemUtil.dip2px(view.getContext(), 1);
                outRect.top = dp1;
                outRect.bottom = dp1;
                outRect.left = dp1;
                outRect.right = dp1;
            }
        });
        // The zoom screen reads the static ZoomActivityData, so every field is set before it
        // starts. It gets the whole adapter list plus the tapped position, and bean is cleared so
        // a value from an earlier launch is not reused.
        mAdapter.setOnItemClickListener((itemData, position) -> {
            McsTypeChangeInfo data = new McsTypeChangeInfo();
            data.contentItems = mAdapter.getData();
            ZoomActivityData.position = position;
            ZoomActivityData.info = data;
            ZoomActivityData.showBottom = true;
            ZoomActivityData.bean = null;
            ZoomActivityData.zoomType = 1;
            ActivityUtil.startActivity("/community/cloudSdk/CloudSdkZoomActivity");
        });
    }

    private void initBottom(View view) {
        mLayoutBottom = view.findViewById(R.id.layoutBottom);
        mLayoutDown = view.findViewById(R.id.layoutDown);
        mLayoutManager = view.findViewById(R.id.layoutManager);
        mLayoutDelete = view.findViewById(R.id.layoutDelete);
        // Manage mode starts off, with only the manage button visible in the bottom bar.
        mLayoutDown.setVisibility(View.GONE);
        mLayoutDelete.setVisibility(View.GONE);
        setOnNoDoubleClickListener(view, R.id.layoutDown, R.id.layoutManager, R.id.layoutDelete);
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        int id = v.getId();
        if (id == R.id.layoutDown) {
            doDown();
        } else if (id == R.id.layoutManager) {
            // Entering manage mode swaps the manage button for download and delete; isManging
            // detects the mode from exactly this visibility.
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
        if (!mAdapter.hasSelected()) {
            showToast("请先选择图片");
            return;
        }
        List<McsContentItem> list = mAdapter.getData();
        // Collects the contentInfo of selected items. Selected items without contentInfo are
        // skipped, and if none remain nothing happens and no toast is shown.
        List contentInfoList = new ArrayList<>();
        for (McsContentItem item : list) {
            if (item.isSelected && item.contentInfo != null) {
                contentInfoList.add(item.contentInfo);
            }
        }
        if (!contentInfoList.isEmpty()) {
            // The download is queued and manage mode is left only after the network check runs the
            // callback.
            DownLoadUtil.checkNetBeforeDown(getContext(), "请检查网络", () -> {
                DownloadEvent.getInstance().startMcsListDownload(contentInfoList);
                exitManaging();
                showToast("已添加至下载列表");
            });
        }
    }

    private void doDelete() {
        if (!mAdapter.hasSelected()) {
            showToast("请先选择图片");
            return;
        }
        List<McsContentItem> list = mAdapter.getData();
        List<String> contentIdList = new ArrayList<>();
        for (McsContentItem item : list) {
            // Only selected items with a non-empty contentID are sent for deletion.
            if (item.isSelected && item.contentInfo != null && !TextUtils.isEmpty(item.contentInfo.contentID)) {
                contentIdList.add(item.contentInfo.contentID);
            }
        }
        if (!contentIdList.isEmpty()) {
            // Manage mode ends before the activity deletes the files; this fragment does not
            // remove the items from the adapter itself.
            exitManaging();
            FragmentActivity activity = getActivity();
            if (activity instanceof CloudSdkMoreNewsActivity) {
                ((CloudSdkMoreNewsActivity) activity).deleteFile(contentIdList);
            }
        }
    }

    public boolean isManging() {
        // True only while the bottom bar is shown and the manage button is hidden, that is, while
        // download and delete are offered.
        return mLayoutBottom.getVisibility() == View.VISIBLE && mLayoutManager.getVisibility() != View.VISIBLE;
    }

    public void exitManaging() {
        mLayoutDown.setVisibility(View.GONE);
        mLayoutDelete.setVisibility(View.GONE);
        mLayoutManager.setVisibility(View.VISIBLE);
        mAdapter.setManagerMode(false);
        mAdapter.notifyDataSetChanged();
    }

    public void refreshData() {
        mStartId = 0;
        request();
        // Pull-up is re-enabled because a one-item page may have turned it off.
        mPullRefreshLayout.setPullUpEnable(true);
    }

    public void onPageSelected() {
        // mAdapter is still null before onCreateView, so selecting the page that early does
        // nothing.
        if (mAdapter == null) {
            return;
        }
        // Reloads only when nothing is shown and a network is connected.
        if (mAdapter.getItemCount() == 0 && NetworkUtil.isActiveNetworkConnected(CloudSdkApplication.getInstance().getGlobalContext())) {
            refreshData();
        }
    }

    private void initPullRefreshLayout(View view) {
        mPullRefreshLayout = view.findViewById(R.id.pullRefreshLayout);
        mPullRefreshLayout.setOnRefresh(new CloudSdkPullRefreshLayout.onRefreshListener() {
            @Override
            public void onUpRefresh() {
                // The spinner is always stopped after 300 ms; data arrives separately through the
                // handler.
                mPullRefreshLayout.stopRefresh(300);
                if (mDoing) {
                    return;
                }
                request();
            }

            @Override
            public void onDownRefresh() {
                mPullRefreshLayout.stopRefresh(300);
                if (mDoing) {
                    return;
                }
                // A pull-down restarts from the first page, so the reply replaces the list.
                mStartId = 0;
                request();
                mPullRefreshLayout.setPullUpEnable(true);
            }
        });
    }

    private void request() {
        Context context = CloudSdkApplication.getInstance().getGlobalContext();
        // When offline, mDoing stays unchanged and the status layout shows its refresh state,
        // whose button calls request again.
        if (!NetworkUtil.isActiveNetworkConnected(context)) {
            showToast(" 网络异常，请检查网络后重试");
            mStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
            return;
        }
        mDoing = true;
        FragmentActivity activity = getActivity();
        if (activity instanceof CloudSdkMoreNewsActivity) {
            CloudSdkMoreNewsActivity originActivity = (CloudSdkMoreNewsActivity) activity;
            // Passes the cursor as a string together with the activity's current date; if the host
            // is not CloudSdkMoreNewsActivity, no request is sent.
            originActivity.requestOneDayChange("1", String.valueOf(mStartId), originActivity.getCurrentDate(), callback);
        }
    }

    /**
     * OkHttp calls these methods on its own thread, so they touch no views and hand results to
     * mHandler instead.
     */
    private okhttp3.Callback callback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            // On failure, only the in-flight flag is cleared and the shown list and status stay as
            // they were.
            mDoing = false;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            mDoing = false;
            ResponseBody body = response.body();
            if (body == null) {
                return;
            }
            // body.string() reads the whole body at once and can be called only once per response.
            String string = body.string();
            McsQryOneDayChangeRsp rsp = XmlUtil.xml2Object(string, McsQryOneDayChangeRsp.class);
            // The parsed reply is null when parsing fails; like a non-success result code, it is
            // dropped without any message to the user.
            if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                mHandler.obtainMessage(CODE_REQUEST_SUCCESS, rsp).sendToTarget();
            }
        }
    };

}
