/*
 * Binds a list of group members to a grid whose first cell is always an invite-more button and
 * whose later cells show members, capped at five cells in total. Position 0 maps to the
 * invite-more view type and each later position p to member p - HEADER_COUNT, a mapping that
 * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on. Cell images are sized
 * once in the constructor from the screen width so five square images fit across one row.
 * Invite-more taps go to one OnGroupMemberGridViewItemClickListener, which the grid view sets to
 * itself.
 */
package com.chinamobile.mcloud.sdk.sharegroup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.McsGroupMember;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkGlideUtils;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;
import com.chinamobile.mcloud.sdk.sharegroup.R;

public class CloudSdkGroupMemberGridViewAdapter extends RecyclerBaseAdapter<McsGroupMember, CloudSdkGroupMemberGridViewAdapter.GroupMemberGridViewViewHolder> {

    /**
     * These three sizes feed the avatar width in the constructor: two outer paddings plus four
     * gaps between five columns.
     */
    private static final int RECYCLER_VIEW_PADDING_LEFT = 14;
    private static final int RECYCLER_VIEW_PADDING_RIGHT = 14;
    private static final int RECYCLER_VIEW_ITEM_MARGIN = 29;
    /**
     * 成员项目
     */
    private static final int TYPE_MEMBER_ITEM = 1001;

    /**
     * Total cells shown including the invite-more cell, so at most four members appear.
     */
    private static final int MAX_DISPLAY_ITEM_COUNT = 5;
    /**
     * 邀请更多
     */
    private static final int TYPE_INVITE_MORE_ITEM = 1000;
    /**
     * 列表头部item数量
     */
    private static final int HEADER_COUNT = 1;

    private Context context;

    /**
     * 群成员数量上限
     */
    private int maxMemberCountForGroup;

    private static final int SPAN_ITEM_COUNT = 5;
    /**
     * isAdmin value that marks the leader and makes the crown visible.
     */
    private static final int LABEL_LEADER = 1;

    private int itemAvatarWidth;

    private OnGroupMemberGridViewItemClickListener onGroupMemberGridViewClickListener;

    /**
     * Width works out as (screenWidth - dip2px(29 * 4 + 14 + 14)) / 5; if dip2px(144) gives 432 on
     * a 1080-pixel screen, each image is 648 / 5 = 129 pixels after integer division.
     */
    public CloudSdkGroupMemberGridViewAdapter(Context context) {
        this.context = context;
        // 获取屏幕宽度
        int screenWidth = SystemUtil.getScreenWith(context);
        // 获取动态长度
        itemAvatarWidth = (screenWidth - SystemUtil.dip2px(context, (RECYCLER_VIEW_ITEM_MARGIN * (SPAN_ITEM_COUNT - 1))
                + RECYCLER_VIEW_PADDING_LEFT + RECYCLER_VIEW_PADDING_RIGHT)) / SPAN_ITEM_COUNT;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupMemberGridViewViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Position 0, or any holder that is not a member holder, takes the invite-more branch.
        if (isHeader(position) || !(holder instanceof GroupMemberViewHolder)) {
            if (holder instanceof InviteMoreViewHolder) {
                InviteMoreViewHolder inviteMoreViewHolder = (InviteMoreViewHolder) holder;

                // The views are enabled again on each bind, since a recycled holder keeps whatever
                // state it had before.
                inviteMoreViewHolder.llInviteMore.setEnabled(true);
                inviteMoreViewHolder.ivInviteMore.setEnabled(true);
                inviteMoreViewHolder.tvInviteMore.setEnabled(true);

                // The click listener is attached on every bind and reads the listener field at tap
                // time, so a listener set later still receives taps.
                inviteMoreViewHolder.llInviteMore.setOnClickListener((view) -> {
                    if (null != onGroupMemberGridViewClickListener) {
                        onGroupMemberGridViewClickListener.onInviteMoreItemClick();
                    }
                });
            }
        } else {
            GroupMemberViewHolder groupMemberViewHolder = (GroupMemberViewHolder) holder;
            // Shifts past the invite-more cell: position 3 shows list item 2.
            McsGroupMember groupShareMember = getItem(position - HEADER_COUNT);
            String name = groupShareMember.nickName;
            //掩码脱敏
            if (CloudSdkStringUtil.isPhoneNumber(name)) {
                name = CloudSdkStringUtil.fuzzySensitiveText(name, "*");
            }
            groupMemberViewHolder.tvName.setText(name);
            // A member without headPortrait passes an empty URL, and
            // R.mipmap.icon_share_group_mycentre_user is handed to the loader along with it.
            CloudSdkGlideUtils.loadCropImages(context, groupShareMember.headPortrait != null ? groupShareMember.headPortrait.portraitUrl : "", groupMemberViewHolder.ivAvatar, R.mipmap.icon_share_group_mycentre_user);
            groupMemberViewHolder.ivCrown.setVisibility(LABEL_LEADER == groupShareMember.isAdmin ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (isHeader(position)) {
            viewType = TYPE_INVITE_MORE_ITEM;
        } else {
            viewType = TYPE_MEMBER_ITEM;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // With 10 members this is 11 and is cut to 5; with 3 members it is 4; with no list it is
        // 1, showing only the invite-more cell.
        int itemCount = getData() != null ? getData().size() + HEADER_COUNT : HEADER_COUNT;
        if (itemCount > MAX_DISPLAY_ITEM_COUNT) {
            //群成员小组大于5个，只显示5个 (4个成员 + 一个邀请更多)
            return MAX_DISPLAY_ITEM_COUNT;
        } else {
            //群成员小组小于等于5，直接显示
            return itemCount;
        }
    }

    public void setOnGroupMemberGridViewItemClickListener(OnGroupMemberGridViewItemClickListener listener) {
        this.onGroupMemberGridViewClickListener = listener;
    }

    public void setMaxMemberCountForGroup(int maxMemberCountForGroup) {
        this.maxMemberCountForGroup = maxMemberCountForGroup;
    }

    @NonNull
    @Override
    public GroupMemberGridViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GroupMemberGridViewViewHolder viewHolder;
        // Every view type other than TYPE_MEMBER_ITEM yields an invite-more holder.
        if (viewType == TYPE_MEMBER_ITEM) {
           viewHolder = createGroupMemberViewHolder(parent);
        } else {
            viewHolder = createInviteMoreViewHolder(parent);
        }
        return viewHolder;
    }

    private InviteMoreViewHolder createInviteMoreViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_group_setting_member_invite_more, parent, false);
        return new InviteMoreViewHolder(view, itemAvatarWidth);
    }

    private GroupMemberViewHolder createGroupMemberViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_group_setting_member_item, parent, false);
        return new GroupMemberViewHolder(view, itemAvatarWidth);
    }

    private boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Common base type, so onCreateViewHolder and onBindViewHolder can handle both cell kinds
     * through one generic parameter.
     */
    class GroupMemberGridViewViewHolder extends RecyclerView.ViewHolder {

        GroupMemberGridViewViewHolder(View itemView) {
            super(itemView);
        }
    }

    class GroupMemberViewHolder extends GroupMemberGridViewViewHolder {
        private ImageView ivAvatar;

        private TextView tvName;

        private ImageView ivCrown;

        /**
         * The avatar's layout params are made square at the computed width before the view is
         * first laid out.
         */
        GroupMemberViewHolder(View view, int itemAvatarWidth) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_group_share_setting_group_member_grid_view_member_avtar);
            ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
            layoutParams.width = itemAvatarWidth;
            layoutParams.height = itemAvatarWidth;
            tvName = view.findViewById(R.id.tv_group_share_setting_group_member_grid_view_member_name);
            ivCrown = view.findViewById(R.id.iv_group_share_setting_group_member_grid_view_member_name_crown);
        }
    }

    class InviteMoreViewHolder extends GroupMemberGridViewViewHolder {

        private LinearLayout llInviteMore;

        private TextView tvInviteMore;

        private ImageView ivInviteMore;

        /**
         * The invite-more icon gets the same square size as member avatars, so all five cells line
         * up.
         */
        InviteMoreViewHolder(View view, int itemAvatarWidth) {
            super(view);
            llInviteMore = view.findViewById(R.id.ll_group_member_setting_grid_view_invite_more);
            tvInviteMore = view.findViewById(R.id.tv_group_share_setting_group_member_grid_view_invite_more);
            ivInviteMore = view.findViewById(R.id.iv_group_share_setting_group_member_grid_view_invite_more);
            ViewGroup.LayoutParams layoutParams = ivInviteMore.getLayoutParams();
            layoutParams.width = itemAvatarWidth;
            layoutParams.height = itemAvatarWidth;
        }
    }

    /**
     * 添加群分享成员
     */
    public interface OnGroupMemberGridViewItemClickListener {
        void onInviteMoreItemClick();
    }

    public interface OnInviteMoreItemClickListener {
        void onInviteMoreItemClick();
    }
}
