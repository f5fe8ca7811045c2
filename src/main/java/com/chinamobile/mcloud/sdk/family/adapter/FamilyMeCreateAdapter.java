/*
 * Lists families by name and marks the one whose cloudID equals the id given to setCloudId with a
 * selected icon and background. onCreateViewHolder inflates each row, and onBindViewHolder reads
 * the item at the same position and picks the selected or unselected look.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.family.R;

public class FamilyMeCreateAdapter extends RecyclerBaseAdapter<FamilyCloud, FamilyMeCreateAdapter.ViewHolder> {
    /**
     * ID of the selected family; while it is null, no row matches and every row shows unselected.
     */
    private String cloudId;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_family_me_create_or_join, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FamilyCloud familyCloud = getItem(position);
        // A null name shows as empty text.
        holder.tvName.setText(familyCloud.cloudName == null ? "" : familyCloud.cloudName);
        // Both branches set the icon and the background, so a recycled row never keeps the
        // previous row's selection look.
        boolean isSelect = familyCloud.cloudID.equals(cloudId);
        holder.imgSelect.setImageResource(isSelect ? R.mipmap.icon_selected_blue_1 : R.mipmap.icon_unselected_gray);
        holder.itemView.setBackgroundResource(isSelect?R.drawable.icon_family_bg_selected:R.drawable.icon_family_bg_unselected);
    }

    /**
     * Only stores the id; rows change on their next bind, so the caller must refresh the list.
     */
    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView imgSelect;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgSelect = itemView.findViewById(R.id.imgSelect);
        }
    }
}
