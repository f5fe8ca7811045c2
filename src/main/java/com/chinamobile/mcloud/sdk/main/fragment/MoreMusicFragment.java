/*
 * Shows a paged list of music items from a one-day-change query and lets the user play, download
 * or delete them. The host CloudSdkMoreNewsActivity sends each request with the cursor mStartId.
 * The callback parses the XML reply and posts it to mHandler, and handleMessage then replaces or
 * extends the adapter's list and moves the cursor. A bottom bar switches the adapter into manager
 * mode, where the selected items go to the download queue or back to the activity for deletion.
 * The mDoing flag, set in request and cleared by the callback, stops pull gestures from starting
 * overlapping loads.
 */
package com.chinamobile.mcloud.sdk.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.data.qryOneDayChange.McsQryOneDayChangeResObject;
import com.chinamobile.mcloud.sdk.base.data.qryOneDayChange.McsQryOneDayChangeRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.activity.CloudSdkMoreNewsActivity;
import com.chinamobile.mcloud.sdk.main.adapter.MoreMusicAdapter;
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

public class MoreMusicFragment extends CloudSdkBaseFragment {

    /**
     * The what code of the message the callback posts to mHandler once a reply has parsed with a
     * success result code.
     */
    private final int CODE_REQUEST_SUCCESS = 1;

    private CloudSdkCommonMultiStatusLayout mStatusLayout;
    private RecyclerView mRecyclerView;
    private MoreMusicAdapter mAdapter;
    private CloudSdkPullRefreshLayout mPullRefreshLayout;


    private View mLayoutBottom;
    private View mLayoutDown;
    private View mLayoutManager;
    private View mLayoutDelete;


    /**
     * Paging cursor: the recordId of the last item in the adapter. While it is 0, the next reply
     * replaces the list; otherwise the reply is appended.
     */
    private long mStartId = 0;
    /**
     * Set just before a request is handed to the activity and cleared in either callback method.
     * Only the two pull-refresh handlers read it.
     */
    private boolean mDoing = false;

    @Override
    protected void handleMessage(Message msg) {
        // Runs on mHandler's thread, so every adapter and view change happens here and not inside
        // the network callback.
        if (msg.what == CODE_REQUEST_SUCCESS) {
            if (msg.obj instanceof McsQryOneDayChangeRsp) {
                McsQryOneDayChangeRsp rsp = (McsQryOneDayChangeRsp) msg.obj;
                McsQryOneDayChangeResObject resObject = rsp.qryResentChangeRspObject;
                if (resObject != null && rsp.qryResentChangeRspObject.items != null) {
                    List<McsContentItem> items = rsp.qryResentChangeRspObject.items;
                    // Pull-up loading is turned off only when the reply holds exactly one item. On
                    // a follow-up page that single item may be just the repeated cursor record,
                    // which the check below drops.
                    mPullRefreshLayout.setPullUpEnable(!(items.size() == 1));
                    if (mStartId == 0) {
                        mAdapter.setData(items);
                    } else {
                        // On a follow-up page the reply may start with the record the cursor
                        // points at. Example: mStartId 105 and reply ids [105, 104, 103] append
                        // only [104, 103].
                        if (!items.isEmpty() && mStartId == items.get(0).recordId) {
                            items.remove(0);
                        }
                        mAdapter.addData(items);
                    }
                    // The cursor moves to the last item now shown. If getItem yields null, it
                    // falls back to 0, so the next load starts over.
                    McsContentItem item = mAdapter.getItem(mAdapter.getItemCount() - 1);
                    mStartId = (item != null ? item.recordId : 0L);
                    mAdapter.notifyDataSetChanged();
                } else if (mStartId == 0) {
                    mAdapter.setData(null);
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Runs for every success message, so an empty list shows the EMPTY status and hides
            // both the list and the bottom bar.
            mStatusLayout.setStatus(mAdapter.getItemCount() == 0 ? CloudSdkCommonMultiStatusLayout.Status.EMPTY : CloudSdkCommonMultiStatusLayout.Status.NONE);
            mRecyclerView.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            mLayoutBottom.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_music, container, false);
        // The pull layout and bottom bar are bound before request() runs, because handleMessage
        // touches both. initView must come first too, since request() sets mStatusLayout when
        // there is no network.
        initPullRefreshLayout(view);
        initBottom(view);
        initView(view);
        request();
        return view;
    }

    private void initView(View view) {
        mStatusLayout = view.findViewById(R.id.statusLayout);
        // The retry button shown in the REFRESH status reloads from the current cursor.
        mStatusLayout.setRefreshBtnClickListener(v -> request());
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mAdapter = new MoreMusicAdapter();
        mAdapter.setOnItemClickListener((v, position) -> {
            McsContentItem item = mAdapter.getItem(position);
            // Items without contentInfo are ignored.
            if (item.contentInfo == null) return;
            didSelectMusicWithFileNode(view.getContext(), item.contentInfo);
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initBottom(View view) {
        mLayoutBottom = view.findViewById(R.id.layoutBottom);
        mLayoutDown = view.findViewById(R.id.layoutDown);
        mLayoutManager = view.findViewById(R.id.layoutManager);
        mLayoutDelete = view.findViewById(R.id.layoutDelete);

        // Download and delete appear only in manager mode, after layoutManager is tapped.
        mLayoutDown.setVisibility(View.GONE);
        mLayoutDelete.setVisibility(View.GONE);

        // The base class routes taps on these three ids, filtered for double clicks, to
        // onClickNoDouble.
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
        // Items count only if selected and carrying contentInfo. If none qualify after hasSelected
        // passes, nothing happens and manager mode stays on.
        if (!mAdapter.hasSelected()) {
            showToast("请先选择音乐");
        } else {
            List<McsContentItem> items = mAdapter.getData();
            List<McsContentInfo> files = new ArrayList<>();
            for (McsContentItem item : items) {
                if (item.isSelected && item.contentInfo != null) {
                    files.add(item.contentInfo);
                }
            }
            if (!files.isEmpty()) {
                // The download is queued and manager mode is left only after DownLoadUtil's
                // network check runs the callback.
                DownLoadUtil.checkNetBeforeDown(getContext(), "请检查网络", () -> {
                    DownloadEvent.getInstance().startMcsListDownload(files);
                    exitManaging();
                    showToast("已添加至下载列表");
                });
            }
        }
    }

    private void doDelete() {
        // Only selected items with a non-empty contentID are sent. Manager mode ends before the
        // call, even when the host is not CloudSdkMoreNewsActivity.
        if (!mAdapter.hasSelected()) {
            showToast("请先选择音乐");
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
     * Public so the host can leave manager mode. doDown and doDelete use it as well.
     */
    public void exitManaging() {
        mLayoutDown.setVisibility(View.GONE);
        mLayoutDelete.setVisibility(View.GONE);
        mLayoutManager.setVisibility(View.VISIBLE);
        mAdapter.setManagerMode(false);
        mAdapter.notifyDataSetChanged();
    }

    private void didSelectMusicWithFileNode(Context context, McsContentInfo fileNode) {
        // Logs the play URL, then opens the audio player route and passes the content info under
        // the key "data".
        Logger.i("File", "音乐播放地址:" + fileNode.presentURL);
        Map<String, Object> map = new HashMap<>();
        map.put("data", fileNode);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkAudioPlayActivity", map);
    }


    /**
     * Restarts from the first page. The result replaces the list, and pull-up is turned back on.
     */
    public void refreshData() {
        mStartId = 0;
        request();
        mPullRefreshLayout.setPullUpEnable(true);
    }

    public void onPageSelected() {
        // mAdapter is null until onCreateView has run. A reload happens only when the list is
        // empty and a network is connected.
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
                // The spinner is stopped before the mDoing check, so it closes even when the
                // gesture is ignored.
                mPullRefreshLayout.stopRefresh(300);
                if (mDoing) return;
                // Pull-up continues from the current cursor, so the reply is appended.
                request();
            }

            @Override
            public void onDownRefresh() {
                mPullRefreshLayout.stopRefresh(300);
                if (mDoing) return;
                // Pull-down resets the cursor so the reply replaces the list.
                mStartId = 0;
                request();
                mPullRefreshLayout.setPullUpEnable(true);
            }
        });
    }

    private void request() {

        // Without a network it shows the retry status and returns. mDoing stays unchanged, so pull
        // gestures are still allowed.
        if (!NetworkUtil.isActiveNetworkConnected(CloudSdkApplication.getInstance().getGlobalContext())) {
            showToast(" 网络异常，请检查网络后重试");
            mStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
            return;
        }
        mDoing = true;
        FragmentActivity activity = getActivity();
        if (activity instanceof CloudSdkMoreNewsActivity) {
            CloudSdkMoreNewsActivity cloudSdkMoreNewsActivity = (CloudSdkMoreNewsActivity) activity;
            // The query is sent with type "2", the cursor as a string and the activity's current
            // date.
            cloudSdkMoreNewsActivity.requestOneDayChange("2", String.valueOf(mStartId),
                    cloudSdkMoreNewsActivity.getCurrentDate(), mCallback);
        }


    }

    /**
     * Only posts to mHandler and never touches views. A failure, an empty body, a failed parse or
     * a non-success result code leaves the list as it is.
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
            // Only a parsed reply with the success code reaches handleMessage.
            if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                mHandler.obtainMessage(CODE_REQUEST_SUCCESS, rsp).sendToTarget();
            }
        }
    };
}
