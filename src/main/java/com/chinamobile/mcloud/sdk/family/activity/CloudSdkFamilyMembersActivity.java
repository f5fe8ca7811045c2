/*
 * Shows the members of one family cloud, led by action rows, and starts invitation or deletion
 * from there. Each onResume resets paging and fetches pages from MemberPresenter one after
 * another. Each page is appended to mMemberList until a page comes back empty, and only then does
 * handleMessage build the adapter data. Synthetic CloudMember rows with negative relation codes
 * stand for the invite and delete actions, and item clicks dispatch on those codes. Inviting first
 * checks the member limit, then asks for an invitation link and opens the share screen with it.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleItemClickListener;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudMember;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.adapter.FamilyMembersAdapter;
import com.chinamobile.mcloud.sdk.family.presenter.MemberPresenter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.view.IMemberView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭相册成员
 */
@Route(path = "/family/cloudSdk/CloudSdkFamilyMembersActivity")
public class CloudSdkFamilyMembersActivity extends FamilyBaseActivity implements IMemberView, CloudSdkPullRefreshLayout.onRefreshListener {

    private MemberPresenter mPresenter;
    private String mCloudId;
    private CloudSdkCommonMultiStatusLayout mStatusLayout;
    private CloudSdkPullRefreshLayout mPullRefreshLayout;
    private FamilyMembersAdapter mAdapter;
    final int QUERY_MEMBER_SUCCESS = 1;
    final int QUERY_MEMBER_FAILED = 2;
    final int INVITATION_SUCCESS = 6;
    final int INVITATION_FAILED = 7;
    /**
     * Relation values given to the synthetic invite and delete rows. Item clicks compare against
     * them, and taps on rows with any other relation do nothing.
     */
    final int ACTION_INVITATION = -2;
    final int ACTION_DELETE = -3;
    /**
     * Next page to request. It is reset to 1 on each full reload and on failure.
     */
    private int mPageNum = 1;
    /**
     * Members gathered across all pages of the current load. It is cleared before each load so
     * that pages are not appended twice.
     */
    private List<CloudMember> mMemberList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_members);
        CloudSdkTitleBar titleBar = findViewById(R.id.titleBar);
        SystemUtil.translucentStatusBar(getActivity());
        SystemUtil.resizeTitleBar(titleBar);
        SystemUtil.refreshStatusBarTextColor(getActivity(), true);
        titleBar.setBackClickListener(v -> finish());
        mPullRefreshLayout = findViewById(R.id.pullRefreshLayout);
        mPullRefreshLayout.setOnRefresh(this);
        mPresenter = new MemberPresenter(this, this);
        mStatusLayout = findViewById(R.id.statusLayout);

        // Retry from the error state reruns the whole load.
        mStatusLayout.setRefreshBtnClickListener(v-> requestData());
        // cloudId must be set before any request. The first request comes from onResume, which
        // runs after onCreate.
        initData();
        initRecyclerView();
        initTranslucenceProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so the list reflects changes
        // made while another screen was on top.
        requestData();
    }

    private void requestData() {
        // When offline, no request is sent; the status layout switches to its refresh state, and
        // its button calls back here.
        if (!NetworkUtil.isActiveNetworkConnected(this)) {
            showToast(" 网络异常，请检查网络后重试");
            mStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
            return;
        }
        mPageNum = 1;
        mMemberList.clear();
        showProgress();
        requestMembers(mPageNum);
    }

    private void requestMembers(int pageNum) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(99);
        mPresenter.queryMembers(mCloudId, pageInfo);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new FamilyMembersAdapter();
        mAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, int position) {
                CloudMember member = mAdapter.getItem(position);
                // Only the two synthetic rows react to taps.
                if (member.relation == ACTION_INVITATION) {
                    // Inviting starts with a limit check; requestMemberLimitSuccess decides
                    // whether to fetch a link.
                    mPresenter.requestMemberLimit(mCloudId);
                } else if (member.relation == ACTION_DELETE) {
                    Map<String, Object> p = new HashMap<>();
                    p.put("cloudId", mCloudId);
                    ActivityUtil.startActivity("/family/cloudSdk/CloudSdkFamilyMemberDeleteActivity", p);
                }
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets 12dp converted to pixels on all four sides, so neighbouring
                // items end up 24dp apart.
                int spacing = SystemUtil.dip2px(parent.getContext(), 12);
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                outRect.bottom = spacing;
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        mCloudId = getIntent().getStringExtra("cloudId");
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
    }

    private void setMemberData() {
        List<CloudMember> members = new ArrayList<>();
        CloudMember inviteMember = new CloudMember();
        inviteMember.relation = ACTION_INVITATION;
        inviteMember.cloudNickName = "邀请成员";
        inviteMember.nickname = "邀请成员";
        members.add(inviteMember);

        FamilyCloud familyCloud = FamilyCommonUtil.getFamilyCloud();
        String owner = "";
        if (familyCloud != null && familyCloud.commonAccountInfo != null) {
            owner = familyCloud.commonAccountInfo.account;
        }
        // The delete row appears only for the owner and only when more than one member is loaded.
        // For example, an owner with a single member sees just the invite row plus that member.
        boolean ownerIsMe = (owner != null && owner.equals(CloudSdkAccountManager.getUserInfo().getAccount()));
        if (ownerIsMe && mMemberList.size() > 1) {
            CloudMember deleteMember = new CloudMember();
            deleteMember.relation = ACTION_DELETE;
            deleteMember.cloudNickName = "删除成员";
            deleteMember.nickname = "删除成员";
            members.add(deleteMember);
        }

        for (int i = 0; i < mMemberList.size(); i++) {
            // Moves the first member whose relation is 0 to the front by swapping, so the member
            // previously at index 0 takes its old slot instead of shifting down. For example,
            // [A,B,C] with C matching becomes [C,B,A].
            if (mMemberList.get(i).relation == 0) {
                Collections.swap(mMemberList, i, 0);
                break;
            }
        }
        members.addAll(mMemberList);
        mAdapter.setData(members);
        mAdapter.notifyDataSetChanged();
    }

    private void doInvitation(WechatInvitationRsp response) {
        FamilyCloud familyCloud = FamilyCommonUtil.getFamilyCloud();
        Map<String, Object> p = new HashMap<>();
        p.put("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_FAMILY);
        p.put("title", familyCloud != null ? familyCloud.cloudName : "家庭相册");
        // The share screen receives the URL with the code attached as its invitationCode query
        // parameter. The title falls back to a fixed label when no family cloud is stored.
        p.put("qrCodeUrl", response.invitationURL
                + "?invitationCode=" +response.invitationCode);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkShareGroupInviteActivity", p);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case QUERY_MEMBER_SUCCESS:
                hideProgress();
                // Clears any error state before the rows are rebuilt from the fully gathered
                // mMemberList.
                mStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.NONE);
                setMemberData();
                break;
            case QUERY_MEMBER_FAILED:
                hideProgress();
                break;
            case INVITATION_SUCCESS:
                if (msg.obj instanceof WechatInvitationRsp) {
                    WechatInvitationRsp response = (WechatInvitationRsp) msg.obj;
                    doInvitation(response);
                }
                break;
            case INVITATION_FAILED:
                showToast("查询邀请链接失败");
                break;
        }
    }

    @Override
    public void queryMembersSuccess(QueryCloudMemberRsp response) {
        // Paging ends at the first null or empty page. For example, pages returning 99, 20 and
        // then 0 members take three requests and leave 119 members before one QUERY_MEMBER_SUCCESS
        // is posted.
        if (response.cloudMemberList != null && !response.cloudMemberList.isEmpty()) {
            mMemberList.addAll(response.cloudMemberList);
            // Each non-empty page requests the next one from this callback, so the requests run
            // strictly one after another.
            mPageNum++;
            requestMembers(mPageNum);
        } else {
            mHandler.obtainMessage(QUERY_MEMBER_SUCCESS).sendToTarget();
        }
    }

    @Override
    public void queryMembersFailed() {
        // A failure on any page discards the pages already gathered, and the next load starts
        // again from page 1.
        mPageNum = 1;
        mMemberList.clear();
        mHandler.obtainMessage(QUERY_MEMBER_FAILED).sendToTarget();
    }

    @Override
    public void queryWeChatInvitationSuccess(WechatInvitationRsp response) {
        mHandler.obtainMessage(INVITATION_SUCCESS, response).sendToTarget();
    }

    @Override
    public void queryWeChatInvitationFailed() {
        mHandler.obtainMessage(INVITATION_FAILED).sendToTarget();
    }

    @Override
    public void requestMemberLimitSuccess(int limit) {
        // The limit is compared with the real members loaded, not the action rows. For example, a
        // limit of 10 with 9 members fetches a link, while 10 members shows the full-family
        // dialog.
        if (limit > mMemberList.size()) {
            mPresenter.queryWeChatInvitation(mCloudId);
        } else {
            new CloudSdkBaseDialog.Builder(getContext())
                    .setTitle("邀请失败")
                    .setMessage("当前家庭成员已满，暂时无法邀请")
                    .showLeft(false)
                    .setRight("好的，我知道了")
                    .setWidthScale(0.7f)
                    .create()
                    .show();
        }
    }

    @Override
    public void onUpRefresh() {
        // Pull gestures load no data; they only end the indicator, and reloads come from onResume
        // and the retry button.
        mPullRefreshLayout.stopRefresh(300);
    }

    @Override
    public void onDownRefresh() {
        mPullRefreshLayout.stopRefresh(300);
    }
}
