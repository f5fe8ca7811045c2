/*
 * Screen that lets the current user pick family-cloud members and remove them in one request.
 * Member data comes from DeleteMemberPresenter, whose callbacks post messages to mHandler.
 * handleMessage then fills the adapter or reacts to a finished delete. Row taps toggle each
 * CloudMember's isSelected flag and keep mSelectCount in step, and that count controls the tvRight
 * action and the confirmation text. Confirming collects the selected accounts and records whether
 * every listed row was chosen; after a successful delete the screen either closes or reloads the
 * list.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudMember;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecloudmember.DeleteCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.activity.CloudSdkBaseActivity1;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.adapter.CloudSdkFamilyMemberDeleteAdapter;
import com.chinamobile.mcloud.sdk.family.presenter.DeleteMemberPresenter;
import com.chinamobile.mcloud.sdk.family.view.IDeleteMemberView;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除成员
 */
@Route(path = "/family/cloudSdk/CloudSdkFamilyMemberDeleteActivity")
public class CloudSdkFamilyMemberDeleteActivity extends CloudSdkBaseActivity1 implements IDeleteMemberView {

    private DeleteMemberPresenter mPresenter;
    private String mCloudId;
    private View tvRight;
    CloudSdkFamilyMemberDeleteAdapter adapter;
    final int QUERY_MEMBER_SUCCESS = 1;
    final int QUERY_MEMBER_FAILED = 2;
    final int DELETE_MEMBER_SUCCESS = 6;
    final int DELETE_MEMBER_FAILED = 7;

    /**
     * Count of rows whose isSelected flag is set. It must change with every toggle, because it
     * alone decides whether tvRight shows and what number the dialog quotes.
     */
    private int mSelectCount = 0;
    /**
     * Set when a delete request is sent. On success, true closes the screen instead of reloading.
     */
    private boolean mDeleteAll = false;

    @Override
    public int getLayoutId() {
        // The presenter is created here, so the query started from initData depends on getLayoutId
        // having run before it.
        mPresenter = new DeleteMemberPresenter(this, this);
        return R.layout.cloudsdk_family_member_delete_activity;
    }

    @Override
    public void initView() {
        super.initView();
        setOnNoDoubleClickListener(R.id.ivBack, R.id.tvRight);
        SystemUtil.resizeTitleBar(findViewById(R.id.rlTop));
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        tvRight = findViewById(R.id.tvRight);
        // Stays hidden until at least one row is selected; the item click handler shows it again.
        tvRight.setVisibility(View.GONE);
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CloudSdkFamilyMemberDeleteAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            // The count is adjusted before the flag flips, so the sign comes from the old state:
            // tapping an unselected row adds 1 and tapping a selected row subtracts 1. With two
            // rows selected, unselecting one leaves 1 and the action stays visible; unselecting
            // the last gives 0 and hides it.
            mSelectCount += adapter.getItem(position).isSelected ? -1 : 1;
            tvRight.setVisibility(mSelectCount > 0 ? View.VISIBLE : View.GONE);
            adapter.getItem(position).isSelected = !adapter.getItem(position).isSelected;
            adapter.notifyDataSetChanged();
        });
    }

    private void queryMembers() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(1);
        // Only page 1 with up to 99 entries is requested, so members beyond that are not listed
        // here.
        pageInfo.setPageSize(99);
        mPresenter.queryMembers(mCloudId, pageInfo);
    }

    @Override
    public void initData() {
        super.initData();
        mCloudId = getIntent().getStringExtra("cloudId");
        queryMembers();
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tvRight) {
            showDeleteDialog();
        }
    }

    private void setMemberData(QueryCloudMemberRsp response) {
        List<CloudMember> members = null;
        if (response.cloudMemberList != null) {
            // Works on a copy, so removing an entry leaves the response's own list untouched.
            members = new ArrayList<>(response.cloudMemberList);
            for (int i = 0; i < members.size(); i++) {
                // Drops only the first member whose relation is 0. The break ends the loop right
                // after the removal, so the shifted indices are never walked.
                if (members.get(i).relation == 0) {
                    members.remove(i);
                    break;
                }
            }
        }

        // When the response has no list, members stays null and null is passed to the adapter.
        adapter.setData(members);
        adapter.notifyDataSetChanged();
    }

    private void showDeleteDialog() {
        new CloudSdkBaseDialog.Builder(getContext())
                .setTitle("删除成员")
                .setMessage("确定要删除" + mSelectCount + "个群成员吗？")
                .setLeft("取消")
                .setRight("确定")
                .setWidthScale(0.7f)
                .canBack(false)
                .setTouchOutside(false)
                .setOnRightClickListener(v -> {
                    doDeleteMember();
                })
                .create()
                .show();
    }

    private void doDeleteMember() {
        List<CloudMember> datas = adapter.getData();
        List<CommonAccountInfo> deleteList = new ArrayList<>();
        for (CloudMember member : datas) {
            // Selected rows without commonAccountInfo are skipped, so they are neither sent nor
            // counted in deleteList.
            if (member.isSelected && member.commonAccountInfo != null) {
                deleteList.add(member.commonAccountInfo);
            }
        }
        // With nothing to send, no request is made and mDeleteAll keeps its previous value.
        if (!deleteList.isEmpty()) {
            // Example: four rows listed and all four selected with account info gives true. If one
            // of them lacks commonAccountInfo, 3 != 4, so the list is reloaded after success
            // instead.
            mDeleteAll = deleteList.size() == datas.size();
            mPresenter.deleteMember(mCloudId, deleteList);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case QUERY_MEMBER_SUCCESS:
                if (msg.obj instanceof QueryCloudMemberRsp) {
                    QueryCloudMemberRsp response = (QueryCloudMemberRsp) msg.obj;
                    setMemberData(response);
                }
                break;
            case DELETE_MEMBER_SUCCESS:
                showToast("删除成功，TA们分享的内容不会被删除");
                // No listed member remains after such a delete, so the adapter is emptied and the
                // screen closed.
                if (mDeleteAll) {
                    adapter.setData(null);
                    adapter.notifyDataSetChanged();
                    finish();
                } else {
                    // Reloading replaces the adapter data, so mSelectCount is reset here.
                    mSelectCount = 0;
                    tvRight.setVisibility(View.GONE);
                    queryMembers();
                }
                break;
        }
    }

    @Override
    public void queryMembersSuccess(QueryCloudMemberRsp response) {
        // These callbacks only forward through mHandler. The UI work happens in handleMessage,
        // where the what codes declared above choose the branch.
        mHandler.obtainMessage(QUERY_MEMBER_SUCCESS, response).sendToTarget();
    }

    @Override
    public void queryMembersFailed() {
        mHandler.obtainMessage(QUERY_MEMBER_FAILED).sendToTarget();
    }

    @Override
    public void deleteSuccess(DeleteCloudMemberRsp response) {
        mHandler.obtainMessage(DELETE_MEMBER_SUCCESS, response).sendToTarget();
    }

    @Override
    public void deleteFailed() {
        mHandler.obtainMessage(DELETE_MEMBER_FAILED).sendToTarget();
    }
}
