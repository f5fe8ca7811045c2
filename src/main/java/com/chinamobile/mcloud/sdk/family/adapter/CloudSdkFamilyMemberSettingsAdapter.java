/*
 * Shows family members as a grid of avatar cells whose first cell is an invite tile and whose
 * other cells are members from the adapter's data. getItemViewType gives position 0 the invite
 * type, onCreateViewHolder builds the matching holder, and onBindViewHolder either wires the
 * invite tap or fills in a member's name, avatar and crown, reading data at position minus
 * HEADER_COUNT. The constructor computes one avatar size, and both holder types apply it. That
 * size lets SPAN_ITEM_COUNT cells plus padding and margins fill the screen width. getItemCount
 * caps the cells at MAX_DISPLAY_ITEM_COUNT, and taps leave through the two listener fields filled
 * by their setters.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudMember;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;
import com.chinamobile.mcloud.sdk.family.R;

public class CloudSdkFamilyMemberSettingsAdapter extends RecyclerBaseAdapter<CloudMember, CloudSdkFamilyMemberSettingsAdapter.FamilyMemberSettingsViewHolder> {
    /**
     * View type for member cells; any other view type that reaches onCreateViewHolder gets the
     * invite holder.
     */
    private static final int TYPE_MEMBER_ITEM = 1001;
    /**
     * View type that getItemViewType returns only for position 0, the invite tile.
     */
    private static final int TYPE_INVITE_MORE_ITEM = 1000;
    private static final int LABEL_LEADER = 1;
    private static final int SPAN_ITEM_COUNT = 5;
    private static final int RECYCLER_VIEW_PADDING_LEFT = 14;
    private static final int RECYCLER_VIEW_PADDING_RIGHT = 14;
    private static final int RECYCLER_VIEW_ITEM_MARGIN = 29;
    /**
     * Number of cells before the first member; a member's data index is its adapter position minus
     * this.
     */
    private static final int HEADER_COUNT = 1;
    /**
     * Upper bound on cells including the invite tile, so at most nine members are shown.
     */
    private static final int MAX_DISPLAY_ITEM_COUNT = 10;
    private OnFamilyMemberItemClickListener onFamilyMemberItemClickListener;
    /**
     * Side length for both avatar kinds, computed once in the constructor from the screen width.
     */
    private int itemAvatarWidth;
    private Context context;
    /**
     * Receives taps on cells whose member has relation -3; while it is null, those taps do
     * nothing.
     */
    private CloudSdkFamilyMemberSettingsAdapter.OnDeleteMemberClickListener mOnDeleteMemberClickListener;

    private int maxMemberCountForGroup;

    public CloudSdkFamilyMemberSettingsAdapter(Context context) {
        this.context = context;
        // horizontal padding on both sides plus the margins between the items of one row
        int layoutPadding = SystemUtil.dip2px(context, 2 * RECYCLER_VIEW_PADDING_RIGHT + (SPAN_ITEM_COUNT - 1) * RECYCLER_VIEW_ITEM_MARGIN);
        int screenWidth = SystemUtil.getScreenWith(context);
        // Example: the dp total is 2*14 + 4*29 = 144; if that becomes 432 px on a 1080 px screen,
        // each avatar is (1080 - 432) / 5 = 129 px. The width is read only here, so a later change
        // in screen width does not resize avatars.
        itemAvatarWidth = (screenWidth - layoutPadding) / SPAN_ITEM_COUNT;
    }

    @Override
    public void onBindViewHolder(final CloudSdkFamilyMemberSettingsAdapter.FamilyMemberSettingsViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Position 0, or any holder that is not a member holder, gets only the invite tap wiring
        // and returns before any member data is read.
        if (isHeader(position) || !(holder instanceof FamilyMemberViewHolder)) {
            if (holder instanceof FamilyMemberAddViewHolder) {
                FamilyMemberAddViewHolder addViewHolder = (FamilyMemberAddViewHolder) holder;
                addViewHolder.ll.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The listener field is read when the tap arrives, so a listener set after
                        // binding is still reached.
                        if (onFamilyMemberItemClickListener != null) {
                            onFamilyMemberItemClickListener.onInviteMoreItemClick();
                        }
                    }
                });
            }
            return;
        }

        FamilyMemberViewHolder viewHolder = (FamilyMemberViewHolder) holder;

        // Skips past the invite tile: adapter position 3 reads data index 2.
        final CloudMember cloudMember = getItem(position - HEADER_COUNT);
        // The name falls back from cloudNickName to nickname, then to empty text when both are
        // null or empty.
        String name = "";
        if (!TextUtils.isEmpty(cloudMember.cloudNickName)) {
            name = cloudMember.cloudNickName;
        } else if (!TextUtils.isEmpty(cloudMember.nickname)) {
            name = cloudMember.nickname;
        }

        // Names that CloudSdkStringUtil reports as phone numbers are shown masked with "*" rather
        // than in full.
        if (CloudSdkStringUtil.isPhoneNumber(name)) {
            name = CloudSdkStringUtil.fuzzySensitiveText(name, "*");
        }
        viewHolder.tvName.setText(name);
        // relation -3 turns the cell into the remove-member entry, with blue text, a fixed icon
        // and a tap handler instead of a loaded avatar.
        boolean isDeleteFriend = cloudMember.relation == -3;
        viewHolder.tvName.setTextColor(Color.parseColor(isDeleteFriend ? "#0060E6" : "#001026"));
        // 头像设置
        if (isDeleteFriend) {
            viewHolder.ivAvatar.setImageResource(R.mipmap.icon_share_group_setting_removefriend);
            viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mOnDeleteMemberClickListener != null) {
                        // position is the adapter position captured at bind time, and it counts
                        // the invite tile.
                        mOnDeleteMemberClickListener.onItemMemberClick(position, v);
                    }
                }
            });
        } else {
            // Center-crops and rounds the image with a 25 dp corner radius; the default user icon
            // shows while loading and if the request fails.
            Glide.with(holder.itemView.getContext())
                    .load(cloudMember.userImageURL)
                    .transform(new CenterCrop(), new RoundedCorners(SystemUtil.dip2px(holder.itemView.getContext(), 25)))
                    .placeholder(com.chinamobile.mcloud.sdk.common.R.mipmap.icon_share_group_mycentre_user)
                    .error(com.chinamobile.mcloud.sdk.common.R.mipmap.icon_share_group_mycentre_user)    // 请求失败显示的图片
                    .into(viewHolder.ivAvatar);
            // Removes any remove-member handler left on a recycled holder, so tapping an ordinary
            // member fires nothing.
            viewHolder.itemView.setOnClickListener(null);
        }

        // Only relation 0 shows the crown; every other value hides it, which also resets a
        // recycled holder.
        viewHolder.ivCrown.setVisibility(cloudMember.relation == 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemViewType(int position) {

        return isHeader(position) ? TYPE_INVITE_MORE_ITEM : TYPE_MEMBER_ITEM;
    }

    @Override
    public int getItemCount() {
        // Null data counts as empty. Example: 12 members give min(10, 13) = 10 cells, the invite
        // tile plus 9 members; no members give 1 cell, the invite tile alone.
        return Math.min(MAX_DISPLAY_ITEM_COUNT, getData() != null ? HEADER_COUNT + getData().size() : HEADER_COUNT);
    }

    public void setOnFamilyMemberItemClickListener(OnFamilyMemberItemClickListener onFamilyMemberItemClickListener) {
        this.onFamilyMemberItemClickListener = onFamilyMemberItemClickListener;
    }

    public void setOnDeleteMemberClickListener(OnDeleteMemberClickListener onDeleteMemberClickListener) {
        mOnDeleteMemberClickListener = onDeleteMemberClickListener;
    }


    public void setMaxMemberCountForGroup(int maxMemberCountForGroup) {
        this.maxMemberCountForGroup = maxMemberCountForGroup;
    }

    @Override
    public FamilyMemberSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_MEMBER_ITEM:
                return createGroupMemberViewHolder(parent);
            default:
                // The invite type and any other unmatched type land here.
                return createInviteMoreViewHolder(parent);
        }
    }

    private FamilyMemberAddViewHolder createInviteMoreViewHolder(ViewGroup partent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_family_member_add, partent, false);
        return new FamilyMemberAddViewHolder(itemView, itemAvatarWidth);
    }

    private FamilyMemberViewHolder createGroupMemberViewHolder(ViewGroup partent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_family_member, partent, false);
        return new FamilyMemberViewHolder(itemView, itemAvatarWidth);
    }


    private boolean isHeader(int postion) {
        return postion == 0;
    }

    public interface OnFamilyMemberItemClickListener {
        void onInviteMoreItemClick();
    }

    public interface OnInviteMoreItemClickListener {
        void onInviteMoreItemClick();
    }

    public interface OnDeleteMemberClickListener {

        void onItemMemberClick(int position, View view);
    }


    class FamilyMemberSettingsViewHolder extends RecyclerView.ViewHolder {

        FamilyMemberSettingsViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FamilyMemberAddViewHolder extends FamilyMemberSettingsViewHolder {
        private LinearLayout ll;
        private ImageView iv;

        FamilyMemberAddViewHolder(View itemView, int avatarWidth) {
            super(itemView);
            // Clicks are attached to ll during binding, not here.
            ll = itemView.findViewById(R.id.ll);
            iv = itemView.findViewById(R.id.iv);
            // Resizes the inflated icon's layout params in place to the shared avatar width,
            // before the view is first laid out.
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = avatarWidth;
            layoutParams.height = avatarWidth;
        }
    }

    class FamilyMemberViewHolder extends FamilyMemberSettingsViewHolder {
        private ImageView ivAvatar;
        private TextView tvName;
        private ImageView ivCrown;


        FamilyMemberViewHolder(View itemView, int avatarWidth) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            // Gives the avatar the same square size as the invite icon, so both kinds of cell line
            // up.
            ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
            layoutParams.width = avatarWidth;
            layoutParams.height = avatarWidth;
            tvName = itemView.findViewById(R.id.tvName);
            ivCrown = itemView.findViewById(R.id.ivCrown);
        }
    }
}
