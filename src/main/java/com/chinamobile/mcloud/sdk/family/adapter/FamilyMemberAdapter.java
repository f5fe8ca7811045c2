/*
 * Shows a row of family members in which one cell can become a "更多" (more) entry, driven by two
 * counts the caller sets. onBindViewHolder reads the member at the same position and decides from
 * showMemberLimit and mMemberTotalCount whether that cell is the more entry. It then sets the
 * name, the host drawable, the text color and the avatar from the member's relation. Each holder
 * fixes its width on creation from the screen width and keeps a bounded host drawable for names.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudMember;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.R;

public class FamilyMemberAdapter extends RecyclerBaseAdapter<CloudMember, FamilyMemberAdapter.ViewHolder> {
    /**
     * Total member count from the caller, compared with showMemberLimit - 1 to decide whether a
     * more cell is needed; it starts at 0.
     */
    private int mMemberTotalCount;
    /**
     * Number of cells meant to show; index limit - 1 becomes the more cell. While it is 0 no
     * position matches, so no more cell appears.
     */
    private int showMemberLimit;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_family_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        CloudMember cloudMember = getItem(position);
        // Example: limit 7, total 10 and 9 bound items give position 6, which is not the last
        // position (8), and 10 > 6, so it shows "更多". With 7 items, position 6 is the last
        // position and stays an ordinary member.
        boolean isMoreItem = position == showMemberLimit - 1 && position != getItemCount() - 1 && mMemberTotalCount > showMemberLimit - 1;
        if (isMoreItem) {
            holder.tvName.setText("更多");
            // Removes the host drawable that a recycled holder may still carry.
            holder.tvName.setCompoundDrawables(null, null, null, null);
            holder.layoutPoint.setVisibility(View.VISIBLE);
        } else {
            holder.layoutPoint.setVisibility(View.GONE);
            // cloudNickName first, then nickname, then empty text when nickname is null.
            String name = !TextUtils.isEmpty(cloudMember.cloudNickName) ? cloudMember.cloudNickName : cloudMember.nickname == null ? "" : cloudMember.nickname;
            holder.tvName.setText(name);
            holder.tvName.setCompoundDrawables(cloudMember.relation == 0 ? holder.drawable : null, null, null, null);
        }
        // relation -2 marks the add-friend cell; the check also runs on the more cell, so blue
        // text and the fixed icon apply there too.
        boolean isAddFriend = -2 == cloudMember.relation;
        holder.tvName.setTextColor(Color.parseColor(isAddFriend ? "#0060E6" : "#001026"));
        String url = "";
        // 头像设置
        if (isAddFriend) {
            // Cancels any Glide load still tied to this view, so it cannot overwrite the fixed
            // icon set next.
            Glide.with(holder.itemView.getContext()).clear(holder.imgContent);
            holder.imgContent.setImageResource(R.mipmap.icon_share_group_addfriend_groupsetting);
            holder.tvName.setCompoundDrawables(null, null, null, null);
        } else {
            // The member's image URL is used only when commonAccountInfo is present; otherwise the
            // empty url is passed instead.
            if (cloudMember.commonAccountInfo != null) {
                url = cloudMember.userImageURL;
            }
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .transform(new CenterCrop(), new RoundedCorners(SystemUtil.dip2px(holder.itemView.getContext(), 17)))
                    .placeholder(com.chinamobile.mcloud.sdk.common.R.mipmap.icon_share_group_mycentre_user)
                    .error(com.chinamobile.mcloud.sdk.common.R.mipmap.icon_share_group_mycentre_user)    // 请求失败显示的图片
                    .into(holder.imgContent);
        }
    }

    public void setMemberTotalCount(int memberTotalCount) {
        this.mMemberTotalCount = memberTotalCount;
    }

    public void setShowMemberLimit(int showMemberLimit) {
        this.showMemberLimit = showMemberLimit;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView imgContent;//头像/添加图标
        private View layoutPoint;
        private Drawable drawable;

        ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            // Bounds are set here because setCompoundDrawables draws the drawable at the bounds it
            // already has.
            drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.icon_host_group);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            // 屏幕宽度-116
            int itemWith = (SystemUtil.getScreenWith(context) - SystemUtil.dip2px(context, 116)) / 7;
            itemView.getLayoutParams().width = itemWith;
            imgContent = itemView.findViewById(R.id.imgContent);
            layoutPoint = itemView.findViewById(R.id.layoutPoint);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
