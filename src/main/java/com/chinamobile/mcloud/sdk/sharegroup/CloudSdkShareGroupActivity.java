/*
 * Shows the signed-in user's share groups in a paged list, loading 20 groups per page from the
 * queryGroup endpoint. onResume, the retry button, pull-down, the UpdateShareGroupEvent subscriber
 * and the delete/edit broadcast receiver all call requestGroupInfo(1, true), which replaces the
 * list; pull-up increments mIndex and appends the next page instead. The network callbacks post
 * adapter updates to the UI thread and send MSG_EMPTY or MSG_ERROR through mHandler to
 * handleMessage, which sets the status layout and the create-group prompt. Tapping a row opens
 * that group's file list. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.chinamobile.mcloud.sdk.sharegroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsPageParameter;
import com.chinamobile.mcloud.sdk.base.data.McsShareGroup;
import com.chinamobile.mcloud.sdk.base.data.McsUserLatestDynamicInfo;
import com.chinamobile.mcloud.sdk.base.data.querygroup.McsQueryGroupReq;
import com.chinamobile.mcloud.sdk.base.data.querygroup.McsQueryGroupRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.event.UpdateShareGroupEvent;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout.Status;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkMiddleMultilineTextView;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.sharegroup.R;
import com.chinamobile.mcloud.sdk.sharegroup.file.CloudSdkShareGroupFileListActivity;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享小组列表页面
 */
@Route(path = "/shareGroup/cloudSdk/CloudSdkShareGroupActivity")
public class CloudSdkShareGroupActivity extends ShareGroupBaseActivity {
    private CloudSdkTitleBar mTitleBar;
    private CloudSdkPullRefreshLayout mPullRefreshLayout;
    private RecyclerView mRecyclerView;
    private CloudSdkCommonMultiStatusLayout mMultiStatusLayout;

    private ShareGroupAdapter mShareGroupAdapter;
    private View mCreateGroupLayout;
    private ShareGroupReceiver mShareGroupReceiver;
    private Button mBtnCreate;
    //列表项两次点击的最小间隔(毫秒)
    private static final long DOUBLE_CLICK_TIME = 500;

    /**
     * MSG_REFRESH_FILE_LIST_ADAPTER does nothing in handleMessage beyond hiding the create prompt;
     * MSG_EMPTY follows every successful response and MSG_ERROR every failed one.
     */
    protected final int MSG_REFRESH_FILE_LIST_ADAPTER = 1001;
    protected final int MSG_EMPTY = 1002;
    protected final int MSG_ERROR = 1003;
    /**
     * Time of the last row tap, counted or ignored, used by the 500 ms tap window in
     * initFileListRecyclerView.
     */
    private long lastTime = 0;
    /**
     * Page number of the last page requested, starting at 1. Pull-up increments it, a refresh sets
     * it to the requested page, and a failed pull-up load steps it back.
     */
    private int mIndex = 1;

    @Override
    protected void handleMessage(Message msg) {
        // The create prompt is hidden on every message, so it stays visible only when MSG_EMPTY
        // finds the adapter empty.
        mCreateGroupLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case MSG_REFRESH_FILE_LIST_ADAPTER:
                break;
            case MSG_EMPTY:
                // Both branches clear the status overlay; only an empty adapter also shows the
                // create-group prompt.
                if (mShareGroupAdapter.getItemCount() > 0) {
                    mMultiStatusLayout.setStatus(Status.NONE);
                } else {
                    mMultiStatusLayout.setStatus(Status.NONE);
                    mCreateGroupLayout.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_ERROR:
                // REFRESH is the state whose retry button is wired in initView to reload page 1.
                mMultiStatusLayout.setStatus(Status.REFRESH);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录进入分享小组页面的日期
        SharePreferencesUtil.putString("key_card_share_group_date", DateUtil.format(System.currentTimeMillis(), "yyyyMMdd"));
        setContentView(R.layout.activity_cloud_share_group);
        // Views must exist before the receiver is registered, because a broadcast runs
        // requestGroupInfo, which touches mPullRefreshLayout and the adapter.
        initView();
        initBroadcast();
    }

    public void initView() {
        initTitleBar();
        initFileListRecyclerView();
        mMultiStatusLayout = findViewById(R.id.multi_status_layout);
        // 重试按钮监听
        mMultiStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              // Shows loading again before retrying, so the
                                                              // spinner covers the request that follows the error.
                                                              mMultiStatusLayout.setStatus(Status.LOADING);
                                                              requestGroupInfo(1, true);
                                                          }
                                                      }
        );
        mCreateGroupLayout = findViewById(R.id.ll_create_share_group);
        mBtnCreate = (Button) findViewById(R.id.btn_create);
        mPullRefreshLayout = (CloudSdkPullRefreshLayout) findViewById(R.id.pull_refresh_layout);
        mPullRefreshLayout.setOnRefresh(onRefreshListener);
        // The page starts in LOADING; the actual first request is made by onResume, which follows
        // onCreate.
        mMultiStatusLayout.setStatus(Status.LOADING);
        mBtnCreate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the create screen with request code 2001 and records the same event as the
                // title bar's right icon.
                startActivityForResult(new Intent(getContext(), CloudSdkCreateShareGroupActivity.class), 2001);
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.share.center.mainpage.click.creatgroup");
            }
        });
    }

    public void initTitleBar() {
        mTitleBar = (CloudSdkTitleBar) findViewById(R.id.title_bar);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        mTitleBar.setBackClickListener(v -> {
            CloudSdkShareGroupActivity.this.finish();
        });
        // Second entry point to group creation, identical to the create button in the empty-list
        // prompt.
        mTitleBar.setRightFirstIconClickListener(v -> {
            startActivityForResult(new Intent(this, CloudSdkCreateShareGroupActivity.class), 2001);
            CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.share.center.mainpage.click.creatgroup");
        });
    }

    protected void initFileListRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mShareGroupAdapter = new ShareGroupAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mShareGroupAdapter);
        mShareGroupAdapter.setOnItemClickListener((view, position) -> {
            // Two debounce layers: DoubleClickUtil's global check runs first, then the local 500
            // ms window below.
            if (DoubleClickUtil.isFastClick()) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Ignored taps still move lastTime, so rapid taps keep extending the window: taps at
            // 0, 300 and 700 ms open the list only once, since 300−0 and 700−300 are both at most
            // 500.
            if (currentTime - lastTime > DOUBLE_CLICK_TIME) {
                lastTime = currentTime;
                // Passes the tapped group's groupID, groupName, optNickName and headUrl to the
                // file-list screen.
                CloudSdkShareGroupFileListActivity.startActivity(this,
                        mShareGroupAdapter.getItem(position).groupID, mShareGroupAdapter.getItem(position).groupName,
                        mShareGroupAdapter.getItem(position).optNickName, mShareGroupAdapter.getItem(position).headUrl);
            } else {
                lastTime = currentTime;
            }
        });

    }

    private void initBroadcast() {
        mShareGroupReceiver = new ShareGroupReceiver();
        IntentFilter mFilter = new IntentFilter();
        // Delete and edit settings broadcasts both lead to a full reload in ShareGroupReceiver.
        mFilter.addAction("com.chinamobile.mcloud.sdk.sharegroup.setting.DeleteShareGroup");
        mFilter.addAction("com.chinamobile.mcloud.sdk.sharegroup.setting.EditShareGroup");
        registerReceiver(mShareGroupReceiver, mFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded from page 1 on every resume, replacing any pages appended by
        // pull-up; requestGroupInfo resets mIndex for every refresh.
        requestGroupInfo(1, true);
        CloudSdkRecordUtil.onPageLoad("SDK.Android.share.center.mainpage.load");
    }
    @Override
    protected void onPause() {
        super.onPause();
        CloudSdkRecordUtil.onPagePauseSimple(this,"SDK.Android.share.center.mainpage.load");
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    /**
     * 查询分享小组列表
     */
    public void requestGroupInfo(int pageNum, final boolean isRefresh) {
        // Captures the requested page for the callbacks, because mIndex may change through another
        // pull before this response arrives.
        final int index = pageNum;
        // Only refreshes reset mIndex here; for pull-up the listener has already incremented it.
        if (isRefresh) {
            mIndex = pageNum;
        }
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        // The header and accountName both come from the current account, so getUserInfo must
        // return a signed-in user.
        Map<String, String> header = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        McsQueryGroupReq req = new McsQueryGroupReq();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        req.accountInfo = accountInfo;
        McsPageParameter pageParameter = new McsPageParameter();
        pageParameter.pageNum = pageNum;
        // The page size of 20 must match the 20 used in the end-of-list check in onSuccess.
        pageParameter.pageSize = 20L;
        pageParameter.isReturnTotal = "1";
        req.pageParameter = pageParameter;
        final String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/queryGroup";
        final String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", url, json, header, new CloudSdkCallback<McsQueryGroupRsp>() {
            @Override
            public void onSuccess(McsQueryGroupRsp body, String requestId, Response response) {
                final List<McsShareGroup> groupList = body.groupList;
                // A null groupList leaves the adapter unchanged, but MSG_EMPTY is still sent, so
                // an empty adapter then shows the create prompt.
                if (groupList != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh replaces the adapter contents; a pull-up load appends to
                            // them.
                            if (isRefresh) {
                                mShareGroupAdapter.setData(groupList);
                            } else {
                                mShareGroupAdapter.addData(groupList);
                            }
                            mShareGroupAdapter.notifyDataSetChanged();
                        }
                    });
                }
                mHandler.sendEmptyMessage(MSG_EMPTY);
                // Disables pull-up once the requested pages cover the total. For example, page 2
                // with totalAmount 35 gives 40 ≥ 35, and totalAmount 40 also stops. Only
                // onDownRefresh turns pull-up back on.
                if (index * 20 >= body.totalAmount) {
                    mPullRefreshLayout.setPullUpEnable(false);
                }
                mPullRefreshLayout.stopRefresh(300);
            }

            @Override
            public void onError(String code, String error, Response response) {
                mPullRefreshLayout.stopRefresh(600);
                // Rolls back a failed pull-up so the next pull-up asks for the same page again: if
                // mIndex is 3 and page 3 fails, mIndex becomes 2 and the next pull requests 3. The
                // check that mIndex still equals index skips the rollback if another request has
                // moved it.
                if (!isRefresh && mIndex == index) {
                    mIndex = index - 1;
                }
                // A failure shows the retry state even when earlier pages are already listed.
                mHandler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }

    /**
     * 刷新界面
     *
     * @param event 创建分享小组event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateShareGroupEvent(UpdateShareGroupEvent event) {
        // Any UpdateShareGroupEvent, delivered on the main thread, reloads the list from page 1.
        requestGroupInfo(1, true);
    }

    // 上/下拉刷新事件
    private CloudSdkPullRefreshLayout.onRefreshListener onRefreshListener = new CloudSdkPullRefreshLayout.onRefreshListener() {
        @Override
        public void onUpRefresh() {
            // 上拉刷新
            mIndex++;
            requestGroupInfo(mIndex, false);
        }

        @Override
        public void onDownRefresh() {
            //下拉刷新
            mPullRefreshLayout.setPullUpEnable(true);
            mIndex = 1;
            requestGroupInfo(mIndex, true);
        }
    };

    class ShareGroupAdapter extends RecyclerBaseAdapter<McsShareGroup, MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.item_cloud_share_group, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Each row binds the McsShareGroup at the same position in the adapter's data list.
            final McsShareGroup shareGroup = getData().get(position);
            McsUserLatestDynamicInfo latestDynamicInfo = shareGroup.userLatestDynamicInfo;

            holder.tvTitle.setText(shareGroup.groupName);

            // When dynamic info is present, the row shows who posted and how much content. A
            // non-empty nickname is masked only if it is a phone number; otherwise
            // accountInfo.accountName is used and always masked. The date comes from the dynamic's
            // createTime, and it is left unset when createTime is empty.
            if (latestDynamicInfo != null) {
                if (!TextUtils.isEmpty(latestDynamicInfo.nickName)) {
                    String nickName = latestDynamicInfo.nickName;
                    if (CloudSdkStringUtil.isPhoneNumber(nickName)) {
                        nickName = CloudSdkStringUtil.fuzzySensitiveText(nickName, "*");
                    }
                    holder.tvContent.setText(String.format(getResources().getString(R.string.cloud_group_news_content_text),
                            nickName, latestDynamicInfo.contentAmount));
                } else {
                    String nickname = latestDynamicInfo.nickName;
                    // In this branch nickName is always empty, so the account name is always used.
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = latestDynamicInfo.accountInfo.accountName;
                    }
                    String content = CloudSdkStringUtil.fuzzySensitiveText(nickname, "*");
                    holder.tvContent.setText(String.format(getResources().getString(R.string.cloud_group_news_content_text),
                            content, latestDynamicInfo.contentAmount));
                }

                if (!TextUtils.isEmpty(latestDynamicInfo.createTime)) {
                    formatDate(holder.toDay, holder.yesterday, holder.tvDate, latestDynamicInfo.createTime);
                }
            } else {
                // Without dynamic info, the row shows the group's lastUpdateTime and a fixed
                // sharing-photos prompt.
                formatDate(holder.toDay, holder.yesterday, holder.tvDate, shareGroup.lastUpdateTime);
                holder.tvContent.setText(getResources().getString(R.string.can_sharing_photos));
            }
            // Loads the group avatar from headUrl, center-cropped, with a placeholder image while
            // loading or when the URL is empty.
            Glide.with(getContext()).load(shareGroup.headUrl).placeholder(R.mipmap.ic_img_family_nofile).transform(new CenterCrop()).into(holder.ivGroupType);
        }
    }

    /**
     * Parses createTime as yyyyMMddHHmmss and picks the shortest label. A time on today's date
     * shows only the clock, so a createTime ending in 143005 gives "14:30". Yesterday shows "昨天",
     * an earlier day in the current year shows month and day, and older years show the full date.
     */
    private void formatDate(String toDay, String yesterday, TextView tvDate, String createTime) {
        String recordYear = DateUtil.format(createTime, "yyyyMMddHHmmss", "yyyy");
        // Day matches compare eight-digit yyyyMMdd strings against the holder's toDay and
        // yesterday values.
        if (toDay.equals(DateUtil.format(createTime, "yyyyMMddHHmmss", "yyyyMMdd"))) {
            tvDate.setText(DateUtil.format(createTime, "yyyyMMddHHmmss", "HH:mm"));
        } else if (yesterday.equals(DateUtil.format(createTime, "yyyyMMddHHmmss", "yyyyMMdd"))) {
            tvDate.setText("昨天");
        } else if (recordYear.equals(String.valueOf(DateUtil.getCurrentYear()))) {
            tvDate.setText(DateUtil.format(createTime, "yyyyMMddHHmmss", "MM月dd日"));
        } else {
            tvDate.setText(DateUtil.format(createTime, "yyyyMMddHHmmss", "yyyy年MM月dd日"));
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGroupType;
        CloudSdkMiddleMultilineTextView tvTitle, tvContent;
        TextView tvDate;
        /**
         * toDay and yesterday are computed once when the holder is constructed, not on each bind.
         */
        private String toDay = DateUtil.getToday("yyyyMMdd");
        private String yesterday = DateUtil.getYesterday("yyyyMMdd");

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivGroupType = itemView.findViewById(R.id.iv_group_type);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * 删除或编辑分享小组： 刷新小组列表
     */
    class ShareGroupReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches either of the two actions registered in initBroadcast and reloads page 1.
            if (intent.getAction().equals("com.chinamobile.mcloud.sdk.sharegroup.setting.DeleteShareGroup") || intent.getAction().equals("com.chinamobile.mcloud.sdk.sharegroup.setting.EditShareGroup")) {
                requestGroupInfo(1, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onCreate through initBroadcast.
        unregisterReceiver(mShareGroupReceiver);
    }

}
