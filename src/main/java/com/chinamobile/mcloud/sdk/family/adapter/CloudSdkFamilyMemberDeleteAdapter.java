/*
 * Lists family members for deletion. Each row shows a rounded avatar loaded with Glide, a display
 * name, and a checkbox reflecting the member's isSelected flag, with items taken from
 * RecyclerBaseAdapter.getItem.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudMember;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.R;

public class CloudSdkFamilyMemberDeleteAdapter extends RecyclerBaseAdapter<CloudMember, CloudSdkFamilyMemberDeleteAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_delete_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CloudMember member = getItem(position);
        // The name falls back from cloudNickName to nickname, and to an empty string when both are
        // empty or null.
        String name = "";
        if (!TextUtils.isEmpty(member.cloudNickName)) {
            name = member.cloudNickName;
        } else if (!TextUtils.isEmpty(member.nickname)) {
            name = member.nickname;
        }
        holder.tvName.setText(name);
        // Only reflects the stored flag; no listener is attached to the checkbox here.
        holder.checkBox.setChecked(member.isSelected);
        // The avatar is center-cropped first, then its corners are rounded by a radius of 23dp
        // converted to pixels. The same user icon is shown while loading and when loading fails.
        Glide.with(holder.itemView.getContext()).load(member.userImageURL)
                .transform(new CenterCrop(), new RoundedCorners(SystemUtil.dip2px(holder.itemView.getContext(), 23f)))
                .placeholder(com.chinamobile.mcloud.sdk.common.R.mipmap.icon_share_group_mycentre_user)
                .error(com.chinamobile.mcloud.sdk.common.R.mipmap.icon_share_group_mycentre_user)
                .into(holder.img);
    }

    /**
     * Holds one member row's avatar, name text and checkbox.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView tvName;
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tvName = itemView.findViewById(R.id.tvName);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

}
