/*
 * Shows family members as cells of fixed width, where relation -2 or -3 turns a cell into a fixed
 * add-friend or remove-friend icon and every other relation loads the member's avatar.
 * onBindViewHolder reads the member at the same position, sets its name with the host drawable for
 * relation 0, then picks the icon, text color and avatar from the relation. Each holder sets its
 * cell and avatar to one fifth of the screen width less 120 dp when it is created.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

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

public class FamilyMembersAdapter extends RecyclerBaseAdapter<CloudMember, FamilyMembersAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_family_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        CloudMember cloudMember = getItem(position);
        // cloudNickName wins, then nickname, then empty text when both are null or empty.
        String name = !TextUtils.isEmpty(cloudMember.cloudNickName) ? cloudMember.cloudNickName : !TextUtils.isEmpty(cloudMember.nickname) ? cloudMember.nickname : "";
        holder.tvName.setText(name);
        // Only relation 0 gets the host drawable at the left; other relations clear it, which
        // resets recycled holders.
        holder.tvName.setCompoundDrawables(cloudMember.relation == 0 ? holder.drawable : null, null, null, null);

        if (cloudMember.relation == -2) {
            // Cancels any pending avatar load for this view, so it cannot replace the fixed
            // add-friend icon.
            Glide.with(holder.itemView.getContext()).clear(holder.imgContent);
            holder.imgContent.setImageResource(R.mipmap.icon_share_group_addfriend_groupsetting);
            holder.tvName.setTextColor(Color.parseColor("#0060E6"));
        } else if (cloudMember.relation == -3) {
            // Same cancel as above, this time before the remove-friend icon.
            Glide.with(holder.itemView.getContext()).clear(holder.imgContent);
            holder.imgContent.setImageResource(R.mipmap.icon_share_group_setting_removefriend);
            holder.tvName.setTextColor(Color.parseColor("#0060E6"));
        } else {
            // Ordinary members get dark text, undoing the blue left by an earlier add-friend or
            // remove-friend bind.
            holder.tvName.setTextColor(Color.parseColor("#001026"));
            // The corner radius is half the avatar width set in the holder, which gives a round
            // image; a 144 px avatar gets a 72 px radius.
            Glide.with(holder.itemView.getContext())
                    .load(cloudMember.userImageURL)
                    .transform(new CenterCrop(), new RoundedCorners(holder.imgContent.getLayoutParams().width / 2))
                    .placeholder(com.chinamobile.mcloud.sdk.common.R.mipmap.icon_share_group_mycentre_user)
                    .error(com.chinamobile.mcloud.sdk.common.R.mipmap.icon_share_group_mycentre_user)    // 请求失败显示的图片
                    .into(holder.imgContent);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView imgContent;//头像/添加图标
        private Drawable drawable;

        public ViewHolder(View itemView) {
            super(itemView);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set once here
            // from its minimum size.
            drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.icon_host_group);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            //屏幕宽度-120
            int itemWith = (SystemUtil.getScreenWith(itemView.getContext()) - SystemUtil.dip2px(itemView.getContext(), 120)) / 5;
            itemView.getLayoutParams().width = itemWith;
            imgContent = itemView.findViewById(R.id.imgContent);
            tvName = itemView.findViewById(R.id.tvName);
            // Gives the avatar the cell's width in both directions, so it is square and the
            // half-width radius in binding makes it a circle.
            imgContent.getLayoutParams().width = itemWith;
            imgContent.getLayoutParams().height = itemWith;
        }
    }
}
