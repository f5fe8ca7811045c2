/*
 * Shows the settings screen for one share group: member grid, group name and icon, the caller's
 * nickname in the group, and a quit or dissolve action. Group id, name, nickname and head URL come
 * from the launching intent. Each onResume re-queries the member list and the configured member
 * cap from the ISBO server. The member list reaches handleMessage through mHandler; there the
 * admin is moved to the front and the leader flag is set, which drives the quit text, the name
 * arrow and whether the name row is clickable. Edits made in child screens come back through
 * onActivityResult or EventBus events and refresh the cached fields that later launches and
 * dialogs read.
 */
package com.chinamobile.mcloud.sdk.sharegroup.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsGroupMember;
import com.chinamobile.mcloud.sdk.base.data.McsPageParameter;
import com.chinamobile.mcloud.sdk.base.data.deletegroup.McsDeleteGroupReq;
import com.chinamobile.mcloud.sdk.base.data.deletegroup.McsDeleteGroupRsp;
import com.chinamobile.mcloud.sdk.base.data.deletegroupmembers.McsDeleteGroupMembersReq;
import com.chinamobile.mcloud.sdk.base.data.deletegroupmembers.McsDeleteGroupMembersRsp;
import com.chinamobile.mcloud.sdk.base.data.getsyscfg.GetSysCfgReq;
import com.chinamobile.mcloud.sdk.base.data.getsyscfg.GetSysCfgRsp;
import com.chinamobile.mcloud.sdk.base.data.querygroupmembers.McsQueryGroupMembersReq;
import com.chinamobile.mcloud.sdk.base.data.querygroupmembers.McsQueryGroupMembersRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.event.ShareGroupFinishEvent;
import com.chinamobile.mcloud.sdk.common.event.UpdateGroupNickNameEvent;
import com.chinamobile.mcloud.sdk.common.event.UpdateShareGroupEvent;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkConfirmDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.sharegroup.R;
import com.chinamobile.mcloud.sdk.sharegroup.ShareGroupBaseActivity;
import com.chinamobile.mcloud.sdk.sharegroup.edit.groupname.CloudSdkEditShareGroupActivity;
import com.chinamobile.mcloud.sdk.sharegroup.edit.nickname.CloudSdkEditShareGroupMemberNameActivity;
import com.chinamobile.mcloud.sdk.sharegroup.manage.CloudSdkManageShareGroupMemberActivity;
import com.chinamobile.mcloud.sdk.sharegroup.widget.CloudSdkGroupMemberGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudSdkShareGroupSettingActivity extends ShareGroupBaseActivity {
    /**
     * What code of the message that carries the fetched member list in obj from the query callback
     * to handleMessage.
     */
    protected final int MSG_REFRESH_LIST_ADAPTER = 1001;
    /**
     * Sent empty when a request fails with one of the specific error codes checked in the
     * callbacks; handleMessage then shows a dialog that closes this screen.
     */
    private static final int MSG_GROUP_NOT_IN = 4;
    /**
     * moveGroupLeaderFirst inserts the admin entry at this index, so the grid shows it in the
     * first cell.
     */
    private final int GROUP_LEADER_POSITION = 0;// 群主位于头像列表第一位
    /**
     * Matched in onActivityResult to route the group-name editor's result to updateGroupName.
     */
    private final int REQUEST_CODE_EDIT_SHARE_GROUP = 1002;
    /**
     * Matched in onActivityResult to route the nickname editor's result to updateGroupMemberName.
     */
    private final int REQUEST_CODE_EDIT_GROUP_MEMBER_NAME = 1003;

    private final String GROUP_MEMBER_MAX_AMOUNT = "500";// 默认群成员上限

    /**
     * Cached group state passed to child screens and dialogs; results and events overwrite these
     * values, so later launches receive the latest values.
     */
    private String mGroupId;
    private String mGroupName;
    private String mOptNickName;
    private String mHeadUrl;
    /**
     * Stays false until the first non-empty member list arrives, so before that the quit button
     * opens the leave-group dialog rather than the dissolve dialog.
     */
    private boolean mIsGroupLeader;

    private CloudSdkTitleBar mTitleBar;
    private CloudSdkGroupMemberGridView mMemberGirdView;
    private TextView tvGroupName;
    private TextView tvOptNickName;
    private ImageView ivGroupNameArrow;
    private ImageView ivGroupIcon;
    private TextView tvQuit;
    private LinearLayout mShareGroupNameLayout;
    private LinearLayout mShareGroupMemberNameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_share_group_setting);
        initDefaultProgress();
        // Extras are read before initView because initView renders the name, nickname and icon
        // from these fields.
        Intent intent = getIntent();
        if (null != intent) {
            mGroupId = intent.getStringExtra("groupId");
            mGroupName = intent.getStringExtra("groupName");
            mOptNickName = intent.getStringExtra("optNickName");
            mHeadUrl = intent.getStringExtra("headUrl");
        }

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, not just on create, so changes made in the member-management
        // or invite screens show up on return; only page 1 is requested.
        requestGroupMembers(1, mGroupId);
        requestMemberMaxAmount();
    }

    public void initView() {
        mMemberGirdView = (CloudSdkGroupMemberGridView) findViewById(R.id.grid_member);
        tvGroupName = (TextView) findViewById(R.id.tv_group_share_setting_group_name);
        tvOptNickName = (TextView) findViewById(R.id.tv_group_share_setting_my_name);
        ivGroupNameArrow = (ImageView) findViewById(R.id.iv_group_share_setting_group_name_arrow);
        ivGroupIcon = (ImageView) findViewById(R.id.iv_group_share_setting_group_icon);
        tvQuit = (TextView) findViewById(R.id.tv_group_share_setting_quit);
        mShareGroupNameLayout = (LinearLayout) findViewById(R.id.ll_group_share_setting_group_name);
        mShareGroupMemberNameLayout = (LinearLayout) findViewById(R.id.ll_group_share_setting_my_name_for_group);

        initTitleBar();
        Glide.with(this).load(mHeadUrl)
                .placeholder(R.mipmap.icon_cloud_group_type_member).into(ivGroupIcon);
        tvGroupName.setText(mGroupName);
        // A nickname that looks like a phone number is shown masked with "*" through
        // fuzzySensitiveText; other nicknames are shown unchanged.
        tvOptNickName.setText(CloudSdkStringUtil.isPhoneNumber(mOptNickName) ? CloudSdkStringUtil
                .fuzzySensitiveText(mOptNickName, "*") : mOptNickName);

        mMemberGirdView.setOnGroupMemberGridViewClickListener(
                new CloudSdkGroupMemberGridView.OnGroupMemberGridViewClickListener() {
                    @Override
                    public void onInviteMore() {
                        // The fast-click guard stops repeated taps from opening several invite
                        // screens; the map keys are the extras handed to the routed invite
                        // activity.
                        if (!DoubleClickUtil.isFastClick()) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("groupId", mGroupId);
                            map.put("groupName", mGroupName);
                            map.put("groupNickName", mOptNickName);
                            ActivityUtil.startActivity("/community/cloudSdk/CloudSdkShareGroupInviteActivity", map);
                        }
                    }

                    @Override
                    public void onShowGroupMemberSupervisor() {
                        // Passes the leader flag as it was after the last member load; request
                        // code 1 matches no case in onActivityResult, so this screen picks up
                        // membership changes through the onResume reload.
                        CloudSdkManageShareGroupMemberActivity.launchForResult(
                                getActivity(), 1, mGroupId, mGroupName, mOptNickName, mIsGroupLeader);
                    }
                });
        mShareGroupNameLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // handleMessage enables this row only for the leader, so after the first load
                // ordinary members cannot open the group editor.
                CloudSdkEditShareGroupActivity.launchForResult(getBaseActivity(),
                        REQUEST_CODE_EDIT_SHARE_GROUP, mGroupId, mGroupName, mHeadUrl);
            }
        });
        mShareGroupMemberNameLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                CloudSdkEditShareGroupMemberNameActivity.launchForResult(getActivity(),
                        REQUEST_CODE_EDIT_GROUP_MEMBER_NAME, mGroupId, mOptNickName);
            }
        });
        tvQuit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Network availability is checked before any dialog opens, so the user is not
                // asked to confirm a request that cannot be sent.
                if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
                    showToast(getString(R.string.network_error_please_check_retry));
                    return;
                }
                // 超过15字用...表示
                String groupNameOmit = CloudSdkStringUtil.formatOmitString(mGroupName, "...", 15);
                // The leader dissolves the whole group through deleteGroup; any other member only
                // removes their own account through deleteMembers.
                if (mIsGroupLeader) {
                    // 解散共享群
                    String message = CloudSdkStringUtil.safeStringFormat(getContext(), R.string.tips_delete_share_group, groupNameOmit);
                    new CloudSdkConfirmDialog(getBaseActivity())
                            .setTitle(getString(R.string.comm_sdk_tips))
                            .setMessage(message)
                            .setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    requestDeleteShareGroup(mGroupId);
                                }

                                @Override
                                public void onNegtiveClick() {
                                }
                            }).show();
                } else {
                    // 退出共享群
                    String message = CloudSdkStringUtil.safeStringFormat(getContext(), R.string.tips_exit_share_group, groupNameOmit);
                    new CloudSdkConfirmDialog(getBaseActivity())
                            .setTitle(getString(R.string.comm_sdk_tips))
                            .setMessage(message)
                            .setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    requestDeleteMember(mGroupId);
                                }

                                @Override
                                public void onNegtiveClick() {
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBar() {
        // Sizes the title bar for the translucent status bar and gives it dark status-bar text;
        // the back button just finishes the screen.
        mTitleBar = (CloudSdkTitleBar) findViewById(R.id.title_bar);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        mTitleBar.setBackClickListener(v -> finish());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupNickNameEvent(UpdateGroupNickNameEvent event) {
        // Only the cached nickname is replaced here; the visible text is updated by
        // updateGroupMemberName when the editor returns RESULT_OK.
        mOptNickName = event.groupNickName;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateShareGroupEvent(UpdateShareGroupEvent event) {
        // The new name is cached for later launches and dialogs, but only the icon is redrawn
        // here; tvGroupName is set by updateGroupName.
        mGroupName = event.groupName;
        mHeadUrl = event.headUrl;

        Glide.with(this).load(mHeadUrl)
                .placeholder(R.mipmap.icon_cloud_group_type_member).into(ivGroupIcon);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareGroupFinishEvent(ShareGroupFinishEvent event) {
        // Closes this screen whenever a ShareGroupFinishEvent is delivered, including the one this
        // screen posts from its group-missing dialog.
        finish();
    }

    /**
     * Finds the entry whose accountName equals the logged-in account and stops at that first
     * match; returns true only if that entry's isAdmin equals Constant.TRUE. Entries with null
     * account info are skipped, and a null current account yields false. Example: members [A
     * admin, B] with current account B gives false.
     */
    public boolean isGroupLeader(List<McsGroupMember> memberList) {
        boolean isAdmin = false;
        String account = CloudSdkAccountManager.getUserInfo().getAccount();
        for (McsGroupMember member : memberList) {
            if (member.accountInfo != null && member.accountInfo.accountName != null
                    && account != null) {
                if (member.accountInfo.accountName.equals(account)) {
                    if (member.isAdmin == Constant.TRUE) {
                        isAdmin = true;
                    }
                    break;
                }
            }
        }
        return isAdmin;
    }

    /**
     * Moves the first entry with a non-null account name and isAdmin equal to Constant.TRUE to
     * index 0, changing the list in place. The loop breaks right after the move because remove and
     * insert shift the indices. Example: [B, C, A(admin)] becomes [A, B, C]; a list with no admin
     * is left as it was.
     */
    public void moveGroupLeaderFirst(List<McsGroupMember> memberList) {
        for (int i = 0; i < memberList.size(); i++) {
            if (memberList.get(i).accountInfo != null &&
                    memberList.get(i).accountInfo.accountName != null) {
                if (memberList.get(i).isAdmin == Constant.TRUE) {
                    McsGroupMember member = memberList.get(i);
                    memberList.remove(i);
                    memberList.add(GROUP_LEADER_POSITION, member);
                    break;
                }
            }
        }
    }

    /**
     * Asks the server for the configured member cap under a fixed config key and passes the
     * returned value to the grid.
     */
    public void requestMemberMaxAmount() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        GetSysCfgReq getSysCfgReq = new GetSysCfgReq();
        getSysCfgReq.cfgKey = "isbo.groupMemberMaxAmount";
        //认证信息
        Map<String, String> auth = NetworkUtil.constructXMLHeaderWithID(
                userInfo.getAccount(), userInfo.getToken());
        //请求地址
        String requestUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/getSysCfg";
        //请求参数
        String jsonString = JsonUtil.object2JsonString(getSysCfgReq);
        CloudSdkBaseNetWork.getInstance()
                .requestJson("", requestUrl, jsonString, auth, new CloudSdkCallback<GetSysCfgRsp>() {

                    @Override
                    public void onSuccess(GetSysCfgRsp getSysCfgRsp, String resultCode, Response response) {
                        // runOnUiThread makes the grid update on the UI thread whatever thread the
                        // callback arrives on. Errors are ignored, so the grid keeps its previous
                        // cap.
                        runOnUiThread(() -> mMemberGirdView.updateMemberMaxAmount(getSysCfgRsp.cfgValue));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Response response) {

                    }
                });
    }

    /**
     * Builds a query for one page of up to 500 members of groupID, with the total count requested,
     * on behalf of the logged-in account. The result is handed to mHandler so that handleMessage
     * applies it to the views.
     */
    public void requestGroupMembers(int pageNum, String groupID) {
        McsQueryGroupMembersReq req = new McsQueryGroupMembersReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo account = new McsAccountInfo();
        account.accountName = userInfo.getAccount();
        account.accountType = "1";
        req.accountInfo = account;
        req.groupID = groupID;
        McsPageParameter parameter = new McsPageParameter();
        parameter.isReturnTotal = "1";
        parameter.pageSize = 500L;
        parameter.pageNum = pageNum;
        req.pageParameter = parameter;

        //认证信息
        Map<String, String> auth = NetworkUtil.constructXMLHeaderWithID(
                userInfo.getAccount(), userInfo.getToken());
        //请求地址
        String requestUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/queryMembers";
        //请求参数
        String jsonString = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance()
                .requestJson("", requestUrl, jsonString, auth, new CloudSdkCallback<McsQueryGroupMembersRsp>(false) {

                    @Override
                    public void onSuccess(McsQueryGroupMembersRsp result, String resultCode, Response response) {
                        List<McsGroupMember> memberList = result.memberList;
                        // The list, possibly null, travels as msg.obj; handleMessage checks it for
                        // null and empty before use.
                        Message msg = mHandler.obtainMessage(MSG_REFRESH_LIST_ADAPTER, memberList);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Response response) {
                        // This specific error code opens the group-missing dialog; any other code
                        // is shown as an error toast.
                        if (errorCode.equals("1909011503")) {
                            mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                        } else {
                            showErrorToast(errorCode);
                        }
                    }
                });
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_LIST_ADAPTER:
                // A null or empty list leaves the grid, the leader flag and the leader-only views
                // as they were.
                if (null != msg.obj) {
                    List<McsGroupMember> memberList = (List<McsGroupMember>) msg.obj;
                    if (null != memberList && memberList.size() > 0) {
                        // The leader is moved first before setData so that the grid renders it in
                        // the first cell; isGroupLeader does not depend on order.
                        moveGroupLeaderFirst(memberList);
                        mIsGroupLeader = isGroupLeader(memberList);
                        mMemberGirdView.setData(memberList);
                        ivGroupNameArrow.setVisibility(mIsGroupLeader ? View.VISIBLE : View.GONE);
                        // The same button is labelled as dissolve for the leader and leave for a
                        // member, matching the branch its click listener takes.
                        tvQuit.setText(getResources().getString(mIsGroupLeader ?
                                R.string.group_share_setting_quit_for_leader : R.string.group_share_setting_quit_for_member));
                        mShareGroupNameLayout.setEnabled(mIsGroupLeader);
                    }
                }
                break;
            case MSG_GROUP_NOT_IN:
                // A single-button dialog; confirming posts ShareGroupFinishEvent so any subscribed
                // screen also closes, then finishes this one.
                CloudSdkConfirmDialog groupNotInDialog = new CloudSdkConfirmDialog(this);
                groupNotInDialog.setTitle(getString(R.string.comm_sdk_tips))
                        .setMessage(getString(R.string.share_group_not_exists))
                        .setSingle(true)
                        .setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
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
            default:
        }

    }


    /**
     * Removes the logged-in account from the group, sent as optAccountInfo. The progress overlay
     * is shown before sending and hidden in both callbacks. On success a DeleteShareGroup
     * broadcast is sent so receivers can react to the exit, and this screen finishes.
     */
    public void requestDeleteMember(String groupID) {
        McsDeleteGroupMembersReq req = new McsDeleteGroupMembersReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo account = new McsAccountInfo();
        account.accountName = userInfo.getAccount();
        account.accountType = "1";
        req.optAccountInfo = account;
        req.groupID = groupID;

        showGrayProgress();
        //认证信息
        Map<String, String> auth = NetworkUtil.constructXMLHeaderWithID(
                userInfo.getAccount(), userInfo.getToken());
        //请求地址
        String requestUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/deleteMembers";
        //请求参数
        String jsonString = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance()
                .requestJson("", requestUrl, jsonString, auth, new CloudSdkCallback<McsDeleteGroupMembersRsp>(false) {

                    @Override
                    public void onSuccess(McsDeleteGroupMembersRsp result, String resultCode, Response response) {
                        sendBroadcast(new Intent("com.chinamobile.mcloud.sdk.sharegroup.setting.DeleteShareGroup"));
                        finish();
                        showToast("退出成功");
                        hideProgress();

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Response response) {
                        // Same error code as in the member query, so a failed leave also ends in
                        // the group-missing dialog.
                        if (errorCode.equals("1909011503")) {
                            mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                        } else {
                            showErrorToast(errorCode);
                        }
                        hideProgress();
                    }

                    @Override
                    public String getDefaultMsg() {
                        return "退出失败，请稍后再试";
                    }
                });
    }

    /**
     * Dissolves the group on behalf of the logged-in account; it follows the same progress,
     * broadcast and finish flow as requestDeleteMember. The error code that opens the
     * group-missing dialog differs from the one used by the other two requests.
     */
    public void requestDeleteShareGroup(String groupID) {
        McsDeleteGroupReq req = new McsDeleteGroupReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo account = new McsAccountInfo();
        account.accountName = userInfo.getAccount();
        account.accountType = "1";
        req.accountInfo = account;
        req.groupID = groupID;

        showGrayProgress();
        //认证信息
        Map<String, String> auth = NetworkUtil.constructXMLHeaderWithID(
                userInfo.getAccount(), userInfo.getToken());
        //请求地址
        String requestUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/deleteGroup";
        //请求参数
        String jsonString = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance()
                .requestJson("", requestUrl, jsonString, auth, new CloudSdkCallback<McsDeleteGroupRsp>(false) {

                    @Override
                    public void onSuccess(McsDeleteGroupRsp result, String resultCode, Response response) {
                        sendBroadcast(new Intent("com.chinamobile.mcloud.sdk.sharegroup.setting.DeleteShareGroup"));
                        finish();
                        showToast("解散共享群成功");
                        hideProgress();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Response response) {
                        // The progress overlay is hidden before the error is handled here, whereas
                        // requestDeleteMember hides it afterwards; both paths hide it.
                        hideProgress();
                        if (errorCode.equals("1909011517")) {
                            mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                        } else {
                            showErrorToast(errorCode);
                        }
                    }

                    @Override
                    public String getDefaultMsg() {
                        return "解散失败，请稍后再试";
                    }
                });
    }

    /**
     * A missing intent or an empty or absent "groupName" extra leaves both the cached name and the
     * label unchanged.
     */
    public void updateGroupName(Intent data) {
        if (data != null) {
            String groupName = data.getStringExtra("groupName");
            if (!TextUtils.isEmpty(groupName)) {
                mGroupName = groupName;
                tvGroupName.setText(groupName);
            }
        }
    }

    /**
     * A missing intent or an empty or absent "groupMemberName" extra leaves both the cached
     * nickname and the label unchanged; the stored value is shown unmasked.
     */
    public void updateGroupMemberName(Intent data) {
        if (data != null) {
            String groupMemberName = data.getStringExtra("groupMemberName");
            if (!TextUtils.isEmpty(groupMemberName)) {
                mOptNickName = groupMemberName;
                tvOptNickName.setText(groupMemberName);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits are ignored; only RESULT_OK results reach the update methods.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT_SHARE_GROUP:
                    updateGroupName(data);
                    break;
                case REQUEST_CODE_EDIT_GROUP_MEMBER_NAME:
                    updateGroupMemberName(data);
                    break;
                default:
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the superclass teardown.
        super.onDestroy();
    }
}
