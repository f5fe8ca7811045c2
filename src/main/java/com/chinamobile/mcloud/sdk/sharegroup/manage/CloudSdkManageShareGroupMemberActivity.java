/*
 * Shows the members of one shared group, lets the user multi-select and delete members, and opens
 * the QR invite screen. Each resume first asks the getSysCfg endpoint for the member cap and then
 * queries members, using that cap as the page size or 500 when the lookup fails. The admin is
 * moved to the front of the list before it goes to the adapter. Network callbacks reach the views
 * only through runOnUiThread or message codes posted to mHandler, which handleMessage dispatches.
 * Deleting members reloads the list. One server error code shows a dialog that posts a
 * ShareGroupFinishEvent and closes the screen.
 */
package com.chinamobile.mcloud.sdk.sharegroup.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chinamobile.mcloud.community.activity.CloudSdkQrCodeInviteActivity;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsGroupMember;
import com.chinamobile.mcloud.sdk.base.data.McsPageParameter;
import com.chinamobile.mcloud.sdk.base.data.deletegroupmembers.McsDeleteGroupMembersReq;
import com.chinamobile.mcloud.sdk.base.data.deletegroupmembers.McsDeleteGroupMembersRsp;
import com.chinamobile.mcloud.sdk.base.data.getsyscfg.GetSysCfgReq;
import com.chinamobile.mcloud.sdk.base.data.getsyscfg.GetSysCfgRsp;
import com.chinamobile.mcloud.sdk.base.data.querygroupmembers.McsQueryGroupMembersReq;
import com.chinamobile.mcloud.sdk.base.data.querygroupmembers.McsQueryGroupMembersRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.event.ShareGroupFinishEvent;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommMultipleChoiceFileListAdapter;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkConfirmDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTextTitleBar;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.sharegroup.R;
import com.chinamobile.mcloud.sdk.sharegroup.ShareGroupBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * mHandler, showProgress, hideProgress, showToast and showErrorToast come from
 * ShareGroupBaseActivity; messages sent to mHandler arrive in the handleMessage override below.
 */
public class CloudSdkManageShareGroupMemberActivity extends ShareGroupBaseActivity {

    /**
     * Posted from the onError of both the member query and the delete request when the error code
     * matches; the handler answers with a dialog that ends the screen.
     */
    private static final int MSG_GROUP_NOT_IN = 4;

    private CloudSdkTitleBar mTitleBar;
    private FrameLayout mTitleBarLayout;
    private CloudSdkTextTitleBar mSelectedTitleBar;
    private TextView mTvGroupShareManageMemberCount;
    private RecyclerView mRvGroupMember;
    private CloudSdkPullRefreshLayout mPullRefreshLayout;

    CloudSdkManageShareGroupMemberAdapter mGroupMemberAdapter;
    private String mGroupId;
    private String mGroupName;
    private String mGroupNickName;
    private boolean mIsGroupLeader;

    private LinearLayout mInviteLayout;
    private ImageView mInviteAddImg;
    private TextView mInviteTv;

    private CloudSdkCommonMultiStatusLayout mMultiStatusLayout;

    /**
     * Codes posted to mHandler by the network callbacks; the values only need to differ from each
     * other and from MSG_GROUP_NOT_IN.
     */
    protected final int MSG_REFRESH_FILE_LIST_ADAPTER = 1001;
    protected final int MSG_REFRESH_EMPTY = 1002;
    protected final int MSG_REFRESH_DELETE = 1003;
    protected final int MSG_DELETE_MEMBER_FAILED = 1004;
    protected final int MSG_GROUP_MEMBER_ERROR = 1005;

    private final String GROUP_MEMBER_MAX_AMOUNT = "500";
    /**
     * Shown as the cap in the count title and used as page size for later loads. It starts at 500
     * and is replaced only when the cap lookup returns a non-null cfgValue.
     */
    private int mGroupMemberMaxAmount = 500;

    @Override
    protected void handleMessage(Message msg) {
        // Every message first hides the status layout, so MSG_GROUP_MEMBER_ERROR is the only case
        // that leaves it visible, showing the REFRESH state.
        mMultiStatusLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case MSG_REFRESH_FILE_LIST_ADAPTER:

                break;
            case MSG_REFRESH_EMPTY:
                if (mGroupMemberAdapter.getItemCount() == 0) {

                }
                hideProgress();
                break;
            case MSG_REFRESH_DELETE:
                // Leaves selection mode after a successful delete. The reload is started
                // separately in requestDeleteMember.
                mGroupMemberAdapter.cancel(true);
                hideProgress();
                showToast(getString(R.string.delete_success));
                break;
            case MSG_DELETE_MEMBER_FAILED:
                showToast("删除成员失败，请稍后重试");
                hideProgress();
                break;
            case MSG_GROUP_NOT_IN:
                // Single-button dialog. Confirming posts a ShareGroupFinishEvent on the default
                // EventBus and then finishes this activity.
                new CloudSdkConfirmDialog(this).setTitle(getString(R.string.comm_sdk_tips)).setMessage(getString(R.string.share_group_not_exists))
                        .setSingle(true).setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                EventBus.getDefault().post(new ShareGroupFinishEvent());
                                finish();
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        }).show();
                break;
            case MSG_GROUP_MEMBER_ERROR:
                // The REFRESH state offers the retry button whose listener, set in onCreate,
                // restarts from the cap lookup.
                mMultiStatusLayout.setVisibility(View.VISIBLE);
                mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
                break;
            default:
                break;
        }
    }

    /**
     * Extra keys must match the ones read in onCreate; isGroupLeader ends up in the adapter's
     * constructor.
     */
    public static void launchForResult(Activity activity, int requestCode, String groupId, String groupName, String groupNickName, boolean isGroupLeader) {
        Intent intent = new Intent(activity, CloudSdkManageShareGroupMemberActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupNickName", groupNickName);
        intent.putExtra("isGroupLeader", isGroupLeader);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTranslucenceProgress();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_sdk_manage_share_group_member);
        Intent intent = getIntent();
        // Without an intent the ids stay null and mIsGroupLeader stays false, so the adapter is
        // built for a non-leader.
        if (intent != null) {
            mGroupId = intent.getStringExtra("groupId");
            mGroupName = intent.getStringExtra("groupName");
            mGroupNickName = intent.getStringExtra("groupNickName");
            mIsGroupLeader = intent.getBooleanExtra("isGroupLeader", false);
        }

        mMultiStatusLayout = findViewById(R.id.multi_status_layout);
        // Retry re-runs the whole chain, cap lookup first and then the member query, the same as
        // onResume.
        mMultiStatusLayout.setRefreshBtnClickListener( v -> {
            requestMemberMaxAmount();
        });

        mTvGroupShareManageMemberCount = findViewById(R.id.tv_group_share_manage_member_count);

        mInviteLayout = findViewById(R.id.ll_group_share_setting_member_supervisor_invite_friends);
        mInviteAddImg = findViewById(R.id.iv_group_share_setting_member_supervisor_invite_friends);
        mInviteTv = findViewById(R.id.tv_group_share_setting_member_supervisor_invite_friends);

        // NoDoubleClickListener filters repeated taps. The invite screen gets the group id, name
        // and nickname read from the launch intent.
        mInviteLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                CloudSdkQrCodeInviteActivity.launch(getActivity(), mGroupId,
                        mGroupName, mGroupNickName);
            }
        });
        // initTitleBar must run first: it assigns mSelectedTitleBar, which initRecyclerView passes
        // to the adapter's constructor.
        initTitleBar();
        initRecyclerView();
    }

    @Override
    public void hideProgress(){
        super.hideProgress();
        runOnUiThread(()->{
            mMultiStatusLayout.setVisibility(View.GONE);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the invite screen reloads the cap and the
        // member list.
        requestMemberMaxAmount();
    }

    public void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBarLayout = findViewById(R.id.fl_title_bar);
        mSelectedTitleBar = findViewById(R.id.selected_title_bar);
        SystemUtil.resizeTitleBar(mTitleBarLayout);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        mTitleBar.setBackClickListener(v -> {
            finish();
        });

        // The left text of the selection bar leaves selection mode without deleting anything.
        mSelectedTitleBar.setLeftTextClickListener(v -> {
            mGroupMemberAdapter.cancel(true);
        });

        mSelectedTitleBar.setRightTextClickListener(v -> {
            // The message is formatted with the current selection count. Confirming sends the
            // adapter's selected accounts to requestDeleteMember, and declining leaves selection
            // mode.
            CloudSdkConfirmDialog confirmDialog = new CloudSdkConfirmDialog(this).setTitle(getString(R.string.comm_sdk_tips)).setMessage(getConfirmDeleteStr())
                    .setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // request delete
                            requestDeleteMember(mGroupMemberAdapter.getSelectAccount());
                        }

                        @Override
                        public void onNegtiveClick() {
                            mGroupMemberAdapter.cancel(true);
                        }
                    });
            confirmDialog.show();
        });
    }

    public void initRecyclerView() {
        mPullRefreshLayout = findViewById(R.id.pull_refresh_layout);
        // Both pull gestures start disabled. The shown code never enables pull-down, and pull-up
        // is re-enabled only inside onDownRefresh.
        mPullRefreshLayout.setPullDownEnable(false);
        mPullRefreshLayout.setPullUpEnable(false);
        mRvGroupMember = findViewById(R.id.rv_group_member);
        ((SimpleItemAnimator) mRvGroupMember.getItemAnimator()).setSupportsChangeAnimations(false);
        mPullRefreshLayout.setOnRefresh(onRefreshListener);
        mRvGroupMember.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives the selection title bar and the leader flag read in onCreate.
        mGroupMemberAdapter = new CloudSdkManageShareGroupMemberAdapter(this, mSelectedTitleBar, mIsGroupLeader);

        mRvGroupMember.setAdapter(mGroupMemberAdapter);
        mGroupMemberAdapter.setOnItemClickListener((view, position) -> {
        });

        // Only onSelectMode and onCancel act. They switch the three invite views together, so the
        // invite entry is disabled for as long as selection mode lasts.
        mGroupMemberAdapter.setOnStateChangeListener(new CloudSdkCommMultipleChoiceFileListAdapter.StateChangeListener() {
            @Override
            public void onSelect(int position, int selectCount) {

            }

            @Override
            public void onUnSelect(int position, int selectCount) {

            }

            @Override
            public void onSelectMode() {
                // 进入多选，禁用邀请入口
                mInviteLayout.setEnabled(false);
                mInviteAddImg.setEnabled(false);
                mInviteTv.setEnabled(false);
            }

            @Override
            public void onSelectUncheckAllMode() {

            }

            @Override
            public void onCancel() {
                // 取消多选，恢复邀请入口
                mInviteLayout.setEnabled(true);
                mInviteAddImg.setEnabled(true);
                mInviteTv.setEnabled(true);
            }

            @Override
            public void onDelete(ArrayList<Integer> positions) {

            }

            @Override
            public void onDone(ArrayList<Integer> selectedPositions) {

            }
        });
    }

    public String getConfirmDeleteStr() {
        // Fills the string resource with the selection count; three selected members give the
        // argument "3".
        return String.format(getResources().getString(R.string.confirm_delete_share_group_member), String.valueOf(mGroupMemberAdapter.getSelectCount()));
    }

    public void refreshTitleMemberCount() {
        // Uses the adapter's item count and the cap; twelve rows with a cap of 500 give the
        // arguments "12" and "500". It touches a view, so callers on network threads wrap it in
        // runOnUiThread.
        mTvGroupShareManageMemberCount.setText(String.format(getResources().getString(R.string.share_group_manage_member_count), String.valueOf(mGroupMemberAdapter.getItemCount()), String.valueOf(mGroupMemberMaxAmount)));
    }

    /**
     * Moves the first admin entry that has a non-null accountInfo and accountName to index 0 and
     * keeps the order of the rest; [A, B, C(admin)] becomes [C, A, B]. An empty list or a list
     * with no match is left as is. The list is changed in place, so it must be modifiable.
     */
    public void moveGroupLeaderFirst(List<McsGroupMember> groupMemberList) {
        for (int i = 0; i < groupMemberList.size(); i++) {
            if (groupMemberList.get(i).accountInfo != null && groupMemberList.get(i).accountInfo.accountName != null
            && groupMemberList.get(i).isAdmin == Constant.TRUE) {
                McsGroupMember tmp = groupMemberList.get(i);
                groupMemberList.remove(i);
                groupMemberList.add(0, tmp);
                break;
            }
        }
    }

    public void requestMemberMaxAmount() {
        // Assumes a logged-in user; the account and token go into the request header.
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        GetSysCfgReq req = new GetSysCfgReq();
        req.cfgKey = "isbo.groupMemberMaxAmount";
        Map<String, String> header = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/getSysCfg";
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", url, json, header, new CloudSdkCallback<GetSysCfgRsp>() {
            @Override
            public void onSuccess(GetSysCfgRsp rsp, String msg, Response response) {
                if (rsp.cfgValue != null) {
                    // A cfgValue that is not a number throws NumberFormatException here, before
                    // any member request is sent.
                    mGroupMemberMaxAmount = Integer.valueOf(rsp.cfgValue);
                    runOnUiThread(()-> {
                        refreshTitleMemberCount();
                    });
                    // The cap becomes the page size, so a single page can hold the whole group.
                    requestGroupMember(mGroupMemberMaxAmount, true);
                }
                else
                    requestGroupMember(500, true);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Response response) {
                requestGroupMember(500, true);
            }
        });
    }

    public void requestGroupMember(int pageSize, boolean isRefresh) {
        // Always loads page 1 with the progress indicator.
        requestGroupMember(1, pageSize, isRefresh, true);
    }

    /**
     * Cleared only after a successful member load, so after a failure the next attempt shows the
     * full-screen LOADING state again.
     */
    private boolean isFirstIn = true;

    /**
     * isRefresh decides between replacing the adapter data (setData) and appending to it
     * (addData); showProgress matters only once isFirstIn is false.
     */
    public void requestGroupMember(int pageNum, int pageSize, boolean isRefresh, boolean showProgress) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        Map<String, String> header = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        McsQueryGroupMembersReq req = new McsQueryGroupMembersReq();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        req.accountInfo = accountInfo;
        // Only the first load shows the full-screen LOADING state. Later loads use the progress
        // dialog, and only when showProgress is true. Pull refresh passes false and relies on the
        // refresh layout's own indicator. The first load runs on the cap lookup's network thread,
        // so the view change is posted to the UI thread.
        if(isFirstIn){
            runOnUiThread(() -> {
                mMultiStatusLayout.setVisibility(View.VISIBLE);
                mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.LOADING);
            });
        }else if (showProgress) {
            showProgress();
        }
        McsPageParameter mcsPageParameter = new McsPageParameter();
        mcsPageParameter.isReturnTotal = "1";
        mcsPageParameter.pageSize = pageSize;
        mcsPageParameter.pageNum = 1;
        req.pageParameter = mcsPageParameter;
        req.groupID = mGroupId;

        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/queryMembers";
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", url, json, header, new CloudSdkCallback<McsQueryGroupMembersRsp>(false) {
            @Override
            public void onSuccess(McsQueryGroupMembersRsp rsp, String msg, Response response) {
                List<McsGroupMember> memberList = rsp.memberList;
                if (memberList != null) {
                    // The admin is moved on the callback thread before the list reaches the
                    // adapter on the UI thread.
                    moveGroupLeaderFirst(memberList);
                    runOnUiThread(() -> {
                        if (isRefresh) {
                            mGroupMemberAdapter.setData(memberList);
                        } else {
                            mGroupMemberAdapter.addData(memberList);
                        }
                        mGroupMemberAdapter.notifyDataSetChanged();
                        refreshTitleMemberCount();
                        hideProgress();
                    });
                }
                // Pull-up is disabled once pageNum reaches totalMemberCount; with pageNum 1 that
                // happens when the total is 0 or 1.
                if (pageNum >= rsp.totalMemberCount) {
                    mPullRefreshLayout.setPullUpEnable(false);
                }
                // The handler hides the progress dialog and the status layout, covering the case
                // where memberList is null and the UI-thread block above never runs.
                mHandler.sendEmptyMessage(MSG_REFRESH_EMPTY);
                mPullRefreshLayout.stopRefresh(300L);
                isFirstIn = false;
            }

            @Override
            public void onError(String errorCode, String errorMsg, Response response) {
                hideProgress();
                mPullRefreshLayout.stopRefresh(300L);
                // Posted before the error-specific message, so the handler shows the REFRESH state
                // first and then the not-in-group dialog or nothing more, while the toast covers
                // the other codes.
                mHandler.sendEmptyMessage(MSG_GROUP_MEMBER_ERROR);
                if (errorCode.equals("1909011503")) {
                    mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                } else {
                    showErrorToast(errorCode);
                }
            }
        });
    }

    /**
     * The operator is the current user and the members to remove come from the adapter's
     * selection; the progress dialog is shown before the request is sent.
     */
    public void requestDeleteMember(List<McsAccountInfo> accountInfoList) {
        McsDeleteGroupMembersReq req = new McsDeleteGroupMembersReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        req.optAccountInfo = accountInfo;
        req.groupID = mGroupId;
        req.memberAccountList = accountInfoList;

        showProgress();
        Map<String, String> header = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/deleteMembers";
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", url, json, header, new CloudSdkCallback<McsDeleteGroupMembersRsp>(false) {
            @Override
            public void onSuccess(McsDeleteGroupMembersRsp rsp, String msg, Response response) {
                // 刷新群成员列表
                runOnUiThread(() -> {
                    mGroupMemberAdapter.cancel(true);
                    requestGroupMember(500, true);
                });

                // Posted right away, so the success toast can appear before the reload finishes;
                // the handler's cancel(true) repeats the one above.
                mHandler.sendEmptyMessage(MSG_REFRESH_DELETE);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Response response) {
                hideProgress();
                if (errorCode.equals("1909011503")) {
                    mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                } else {
                    showErrorToast(errorCode);
                }
            }

            @Override
            public String getDefaultMsg() {
                return "删除成员失败，请稍后重试";
            }
        });
    }

    /**
     * Pull-up adds 1 to mIndex and appends that page; pull-down resets mIndex to 1, re-enables
     * pull-up and replaces the data. Both load without the progress dialog and rely on the refresh
     * layout's indicator.
     */
    private CloudSdkPullRefreshLayout.onRefreshListener onRefreshListener = new CloudSdkPullRefreshLayout.onRefreshListener() {
        @Override
        public void onUpRefresh() {
            mIndex++;
            requestGroupMember(mIndex, mGroupMemberMaxAmount, false, false);
        }

        @Override
        public void onDownRefresh() {
            mPullRefreshLayout.setPullUpEnable(true);
            mIndex = 1;
            requestGroupMember(mIndex, mGroupMemberMaxAmount, true, false);
        }
    };

    /**
     * Page counter used only by the pull listeners; it starts at 1.
     */
    private int mIndex = 1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean canBack = true;
            if (mGroupMemberAdapter != null) {
                // Any adapter show state other than 1 makes back leave selection mode and consume
                // the key instead of closing the screen.
                if (mGroupMemberAdapter.getShowState() != 1) {
                    canBack = false;
                }
            }
            if (canBack) {
                return super.onKeyDown(keyCode, event);
            } else {
                mGroupMemberAdapter.cancel(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
