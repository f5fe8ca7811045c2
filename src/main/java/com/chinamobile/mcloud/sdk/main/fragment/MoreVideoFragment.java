/*
 * Shows a paged list of video change records fetched through the hosting CloudSdkMoreNewsActivity,
 * with pull-to-refresh and a manage mode for batch download or delete. request() asks the activity
 * for one page starting after mStartId, and the okhttp callback parses the XML reply and posts it
 * to mHandler. handleMessage then merges the items into the adapter, advances mStartId to the last
 * shown recordId and switches between the list and the empty state. mDoing makes pull gestures
 * skip a request while one is in flight. The bottom bar enters manage mode, and exitManaging()
 * leaves it before download or delete work is handed off.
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
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.data.qryOneDayChange.McsQryOneDayChangeRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.activity.CloudSdkMoreNewsActivity;
import com.chinamobile.mcloud.sdk.main.adapter.MoreVideoAdapter;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 更多视频界面
 */

public class MoreVideoFragment extends CloudSdkBaseFragment {
    private View mLayoutBottom;
    private View mLayoutDown;
    private View mLayoutDelete;
    private View mLayoutManager;

    private CloudSdkPullRefreshLayout mPullRefreshLayout;
    private CloudSdkCommonMultiStatusLayout mStatusLayout;
    private RecyclerView mRecyclerView;
    private MoreVideoAdapter mAdapter;
    /**
     * Message code posted only by the response callback after a successful result code;
     * handleMessage ignores any other code.
     */
    private final int CODE_REQUEST_SUCCESS = 1;
    /**
     * recordId of the last item in the adapter; 0 means the next reply replaces the list instead
     * of being appended to it.
     */
    private long mStartId = 0;
    /**
     * Set when a request is sent and cleared by either callback outcome; pull gestures return
     * early while it is set.
     */
    private boolean mDoing = false;

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == CODE_REQUEST_SUCCESS) {
            if (msg.obj instanceof McsQryOneDayChangeRsp) {
                McsQryOneDayChangeRsp rsp = (McsQryOneDayChangeRsp) msg.obj;
                // A reply without a list clears the adapter only on a first-page load; on later
                // pages the items already shown stay.
                if (rsp.qryResentChangeRspObject != null && rsp.qryResentChangeRspObject.items != null) {
                    List<McsContentItem> items = rsp.qryResentChangeRspObject.items;
                    //如果返回列表大小为1，说明加载完毕
                    mPullRefreshLayout.setPullUpEnable(items.size() != 1);
                    if (mStartId == 0) {
                        mAdapter.setData(items);
                    } else {
                        //去除第一个列表（请求的startId与返回的startId相等时，去除）
                        if (!items.isEmpty() && mStartId == items.get(0).recordId) {
                            items.remove(0);
                        }
                        mAdapter.addData(items);
                    }

                    // The next page starts from the last adapter item; when getItem yields null,
                    // as for an empty list, mStartId falls back to 0 so the next request reloads
                    // the first page.
                    McsContentItem item = mAdapter.getItem(mAdapter.getItemCount() - 1);
                    mStartId = null == item ? 0 : item.recordId;
                    mAdapter.notifyDataSetChanged();

                } else if (mStartId == 0) {
                    //当为空时，重置数据为null
                    mAdapter.setData(null);
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Runs for every success message, so the empty status, list and bottom bar always
            // follow the adapter's item count.
            mStatusLayout.setStatus(mAdapter.getItemCount() == 0 ? CloudSdkCommonMultiStatusLayout.Status.EMPTY : CloudSdkCommonMultiStatusLayout.Status.NONE);
            mRecyclerView.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            mLayoutBottom.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_more_video, container, false);
        // request() comes last because its offline branch uses mStatusLayout, which initView
        // assigns.
        initPullRefreshLayout(view);
        initBottom(view);
        initView(view);
        request();
        return view;
    }

    private void initView(View rootView) {
        mStatusLayout = rootView.findViewById(R.id.statusLayout);
        // The retry button requests again with the current mStartId, so it reloads the page that
        // failed.
        mStatusLayout.setRefreshBtnClickListener(v -> request());

        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mAdapter = new MoreVideoAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // One dp on every side gives a two dp gap between neighbouring items.
                int dp1 = SystemUtil.dip2px(view.getContext(), 1);
                outRect.top = dp1;
                outRect.bottom = dp1;
                outRect.left = dp1;
                outRect.right = dp1;
            }
        });

        mAdapter.setOnItemClickListener((v, position) -> {
            McsContentItem item = mAdapter.getItem(position);
            // Items without contentInfo ignore clicks, so the player is never started with null
            // data.
            if (item.contentInfo == null) {
                return;
            }
            didSelectVideoWithFileNode(rootView.getContext(), item.contentInfo);
        });
    }

    private void initBottom(View rootView) {
        mLayoutBottom = rootView.findViewById(R.id.layoutBottom);
        mLayoutDown = rootView.findViewById(R.id.layoutDown);
        mLayoutManager = rootView.findViewById(R.id.layoutManager);
        mLayoutDelete = rootView.findViewById(R.id.layoutDelete);

        // Download and delete stay hidden until the manage button switches the bar into manage
        // mode.
        mLayoutDown.setVisibility(View.GONE);
        mLayoutDelete.setVisibility(View.GONE);
        setOnNoDoubleClickListener(rootView, R.id.layoutDown, R.id.layoutManager, R.id.layoutDelete);
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        int id = v.getId();
        if (id == R.id.layoutDown) {
            doDown();
        } else if (id == R.id.layoutManager) {
            mLayoutDown.setVisibility(View.VISIBLE);
            mLayoutDelete.setVisibility(View.VISIBLE);
            mLayoutManager.setVisibility(View.GONE);
            // The adapter shows selection state only while manager mode is on, so it must be
            // redrawn after the flag changes.
            mAdapter.setManagerMode(true);
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.layoutDelete) {
            doDelete();
        }
    }

    private void doDown() {
        if (!mAdapter.hasSelected()) {
            showToast("请先选择视频");
            return;
        }
        List<McsContentItem> items = mAdapter.getData();
        List<McsContentInfo> list = new ArrayList<>();
        // Only selected items that carry contentInfo are queued; if none qualify, nothing happens
        // and no toast is shown.
        for (McsContentItem item : items) {
            if (item.isSelected && item.contentInfo != null) {
                list.add(item.contentInfo);
            }
        }
        if (!list.isEmpty()) {
            // Leaving manage mode and the toast happen inside the callback, so if the network
            // check does not run it, the selection is kept.
            DownLoadUtil.checkNetBeforeDown(getContext(), "请检查网络", () -> {
                DownloadEvent.getInstance().startMcsListDownload(list);
                exitManaging();
                showToast("已添加至下载列表");
            });
        }
    }

    private void doDelete() {
        if (!mAdapter.hasSelected()) {
            showToast("请先选择视频");
            return;
        }
        List<McsContentItem> items = mAdapter.getData();
        List<String> list = new ArrayList<>();
        for (McsContentItem item : items) {
            // Selected items with an empty or missing contentID are skipped, since only the IDs
            // are passed on for deletion.
            if (item.isSelected && item.contentInfo != null && !TextUtils.isEmpty(item.contentInfo.contentID)) {
                list.add(item.contentInfo.contentID);
            }
        }
        if (!list.isEmpty()) {
            // Manage mode ends before the IDs go to the activity, which owns the delete request;
            // with another host activity nothing is deleted but manage mode still ends.
            exitManaging();
            FragmentActivity activity = getActivity();
            if (activity instanceof CloudSdkMoreNewsActivity) {
                CloudSdkMoreNewsActivity moreNewsActivity = (CloudSdkMoreNewsActivity) activity;
                moreNewsActivity.deleteFile(list);
            }
        }
    }

    public boolean isManging() {
        // Manage mode is read from the views: the bottom bar is visible while the manage button is
        // hidden.
        return mLayoutBottom.getVisibility() == View.VISIBLE && mLayoutManager.getVisibility() != View.VISIBLE;
    }

    public void exitManaging() {
        mLayoutDown.setVisibility(View.GONE);
        mLayoutDelete.setVisibility(View.GONE);
        mLayoutManager.setVisibility(View.VISIBLE);
        mAdapter.setManagerMode(false);
        mAdapter.notifyDataSetChanged();
    }

    private void didSelectVideoWithFileNode(Context context, McsContentInfo info) {
        // Logs the three playback URLs before the player route opens.
        Logger.i("File", "视频高清播放地址:" + info.presentHURL);
        Logger.i("File", "视频标清播放地址:" + info.presentURL);
        Logger.i("File", "视频流畅播放地址:" + info.presentLURL);
        Map<String, Object> map = new HashMap<>();
        map.put("data", info);
        // The player receives the whole McsContentInfo under the key "data".
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkVideoPlayActivity", map);
    }

    public void refreshData() {
        // Resetting to 0 makes the reply replace the list; pull-up is re-enabled because a
        // one-item reply may have turned it off.
        mStartId = 0;
        request();
        mPullRefreshLayout.setPullUpEnable(true);
    }

    public void onPageSelected() {
        if (null == mAdapter) {
            return;
        }
        if (mAdapter.getItemCount() == 0) {
            // An empty page loads again on selection only when a network is connected, so
            // switching tabs offline shows no extra toast.
            if (NetworkUtil.isActiveNetworkConnected(CloudSdkApplication.getInstance().getGlobalContext())) {
                refreshData();
            }
        }
    }


//-------------------网络请求相关---------------------

    private void initPullRefreshLayout(View rootView) {
        mPullRefreshLayout = rootView.findViewById(R.id.pullRefreshLayout);
        mPullRefreshLayout.setOnRefresh(new CloudSdkPullRefreshLayout.onRefreshListener() {
            @Override
            public void onUpRefresh() {
                // The indicator is stopped after 300 whether or not a new request is sent.
                mPullRefreshLayout.stopRefresh(300);
                if (mDoing) return;
                request();
            }

            @Override
            public void onDownRefresh() {
                mPullRefreshLayout.stopRefresh(300);
                if (mDoing) return;
                // Pull-down always reloads from the first page.
                mStartId = 0;
                request();
                mPullRefreshLayout.setPullUpEnable(true);

            }
        });
    }

    private void request() {
        // When offline, the REFRESH status shows the retry button; mDoing is left unchanged
        // because no request is sent.
        if (!NetworkUtil.isActiveNetworkConnected(CloudSdkApplication.getInstance().getGlobalContext())) {
            showToast(" 网络异常，请检查网络后重试");
            mStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
            return;
        }
        mDoing = true;

        FragmentActivity activity = getActivity();
        if (activity instanceof CloudSdkMoreNewsActivity) {
            CloudSdkMoreNewsActivity moreNewsActivity = (CloudSdkMoreNewsActivity) activity;
            // Passes mStartId as text and the activity's current date; the reply arrives in
            // callback.
            moreNewsActivity.requestOneDayChange("3", String.valueOf(mStartId), moreNewsActivity.getCurrentDate(), callback);
        }
    }

    private okhttp3.Callback callback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            // A failure only clears mDoing; the list and status layout keep their current state.
            mDoing = false;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Cleared before any early return, so a missing body or a failed result still lets the
            // next pull gesture request.
            mDoing = false;
            ResponseBody body = response.body();
            if (null == body) return;

            String xml = body.string();
            McsQryOneDayChangeRsp rsp = XmlUtil.xml2Object(xml, McsQryOneDayChangeRsp.class);
            // A reply that cannot be parsed or carries a non-success result code is dropped
            // without a message, so the UI does not change.
            if (rsp == null || rsp.resultCode != Constant.XML_RESULT_CODE_SUCCESS) {
                return;
            }
            // Views are not touched here because okhttp calls onResponse on a worker thread; the
            // handler message moves the update to handleMessage.
            mHandler.obtainMessage(CODE_REQUEST_SUCCESS, rsp).sendToTarget();
        }
    };
}
