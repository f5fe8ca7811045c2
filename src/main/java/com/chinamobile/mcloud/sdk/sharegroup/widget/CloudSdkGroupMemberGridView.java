/*
 * Shows a share group's member grid: a title with the member count against a maximum, a
 * five-column RecyclerView filled by CloudSdkGroupMemberGridViewAdapter, and an arrow row. Callers
 * push members through one of the two setData overloads and the maximum through setData or
 * updateMemberMaxAmount, and the title count is read from the full member list rather than from
 * the cells shown. Taps flow outward: the adapter reports its invite-more cell to this view, which
 * forwards it, and arrow taps, to the one OnGroupMemberGridViewClickListener set by the host.
 */
package com.chinamobile.mcloud.sdk.sharegroup.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.McsGroupMember;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.sharegroup.R;

import java.util.List;

public class CloudSdkGroupMemberGridView extends LinearLayout implements CloudSdkGroupMemberGridViewAdapter.OnGroupMemberGridViewItemClickListener, View.OnClickListener {

    /**
     * The adapter caps the list at five cells, so five columns keep the grid to a single row.
     */
    private static final int SPAN_COUNT = 5;//列数
    /**
     * Arrow taps that DoubleClickUtil.isFastClick judges to be within 300 ms of the previous tap
     * are dropped.
     */
    private static final long DOUBLE_CLICK_TIME = 300L;

    private CloudSdkGroupMemberGridViewAdapter groupMemberGridViewAdapter;
    private OnGroupMemberGridViewClickListener onGroupMemberGridViewClickListener;
    private Context context;
    private TextView tvTitle;

    /**
     * Last maximum passed to updateMemberMaxAmount; it stays empty until then, which makes
     * setData(list) skip rebuilding the title.
     */
    private String mGroupMemberMaxAmount = "";

    public CloudSdkGroupMemberGridView(Context context) {
        super(context);
        initView(context);
    }

    public CloudSdkGroupMemberGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CloudSdkGroupMemberGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor funnels here; the layout must be inflated into this view before
     * findViewById can find its children, and the adapter gets this view as its item-click
     * listener so invite-more taps reach onInviteMoreItemClick.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_share_group_member_grid_view, this);
        tvTitle = (TextView) findViewById(R.id.tv_group_share_setting_group_member_grid_view_title);
        findViewById(R.id.ll_group_share_setting_group_member_grid_view_arrow).setOnClickListener(this);
        RecyclerView rvContent = (RecyclerView) findViewById(R.id.rv_group_share_setting_group_member_grid_view_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SPAN_COUNT);
        rvContent.setLayoutManager(gridLayoutManager);
        groupMemberGridViewAdapter = new CloudSdkGroupMemberGridViewAdapter(context);
        groupMemberGridViewAdapter.setOnGroupMemberGridViewItemClickListener(this);
        rvContent.setAdapter(groupMemberGridViewAdapter);
    }

    /**
     * Uses a different string resource with the count fixed at "0", for use before members arrive;
     * it changes neither the adapter nor mGroupMemberMaxAmount.
     */
    public void setGroupMemberMaxAmountDefault(String groupMemberMaxAmount) {
        tvTitle.setText(String.format(
                context.getResources().getString(R.string.group_share_setting_member_supervisor_count),
                "0",
                groupMemberMaxAmount));
    }

    /**
     * The title uses list.size(), so 12 members with maximum "200" put 12 and 200 in the title
     * even though only four members are drawn; groupMemberMaxAmount must parse as an int, or
     * Integer.parseInt throws NumberFormatException after the title has already changed.
     */
    public void setData(List<McsGroupMember> list, String groupMemberMaxAmount, boolean isFree) {
        tvTitle.setText(String.format(
                context.getResources().getString(R.string.group_share_setting_member_grid_view_title),
                String.valueOf(list.size()),
                groupMemberMaxAmount));
        groupMemberGridViewAdapter.setMaxMemberCountForGroup(Integer.parseInt(groupMemberMaxAmount));
        groupMemberGridViewAdapter.setData(list);
        groupMemberGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the members without a new maximum; the title is rebuilt only if
     * updateMemberMaxAmount ran earlier, and otherwise keeps its previous text.
     */
    public void setData(List<McsGroupMember> list) {
        groupMemberGridViewAdapter.setData(list);
        groupMemberGridViewAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(mGroupMemberMaxAmount)) {
            updateMemberMaxAmount(mGroupMemberMaxAmount);
        }
    }

    /**
     * 更新mGroupMemberMaxAmount
     */
    public void updateMemberMaxAmount(String memberMaxAmount) {
        mGroupMemberMaxAmount = memberMaxAmount;
        // Counts the adapter's whole list, or 0 when none has been set, not the capped number of
        // cells.
        int currentMemberSize = groupMemberGridViewAdapter.getData() != null ? groupMemberGridViewAdapter.getData().size() : 0;
        tvTitle.setText(String.format(
                context.getResources().getString(R.string.group_share_setting_member_grid_view_title),
                String.valueOf(currentMemberSize),
                memberMaxAmount));
        groupMemberGridViewAdapter.setMaxMemberCountForGroup(Integer.parseInt(memberMaxAmount));
    }

    /**
     * Returns the displayed cell count including the invite-more cell, capped at five: 7 members
     * give 5, 2 members give 3, and no list gives 1.
     */
    public int getItemCount() {
        if (null == groupMemberGridViewAdapter) {
            return 0;
        }
        return groupMemberGridViewAdapter.getItemCount();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_group_share_setting_group_member_grid_view_arrow) {
            if (!DoubleClickUtil.isFastClick(DOUBLE_CLICK_TIME)) {
                onGroupMemberGridViewClickListener.onShowGroupMemberSupervisor();
            }

        }
    }

    /**
     * Called by the adapter when its invite-more cell is tapped; nothing happens while no listener
     * is set.
     */
    @Override
    public void onInviteMoreItemClick() {
        if (null != onGroupMemberGridViewClickListener) {
            onGroupMemberGridViewClickListener.onInviteMore();
        }
    }

    /**
     * 设置成员网格点击监听
     *
     * @param listener 邀请更多及查看成员的回调
     */
    public void setOnGroupMemberGridViewClickListener(OnGroupMemberGridViewClickListener listener) {
        this.onGroupMemberGridViewClickListener = listener;
    }

    public interface OnGroupMemberGridViewClickListener {

        void onInviteMore();

        void onShowGroupMemberSupervisor();
    }
}
