/*
 * Shows a grid of main-screen function entries, each a square cell with a name and an icon. The
 * ViewHolder sizes each inflated cell when it is created, and onBindViewHolder then fills in the
 * name and has Glide load the icon, either from a URL or from a resource id depending on the
 * item's type.
 */
package com.chinamobile.mcloud.sdk.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.community.data.MainFunctionItemBean;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;

public class CloudSdkMainActivityAdapter extends RecyclerBaseAdapter<MainFunctionItemBean, CloudSdkMainActivityAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adater_main_activity_function_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MainFunctionItemBean item = getItem(position);
        if(null == item)return;
        // A null name shows as empty text, so a recycled cell never keeps the previous item's
        // label.
        holder.tv_name.setText(item.name==null?"":item.name);
        // type 1: icon loaded from a remote image URL
        if(item.type == 1) {
            Glide.with(holder.itemView.getContext())
                    .load(item.imgUrl)
                    .centerCrop()
                    .into(holder.img_icon);
        }else {
            // Any type other than 1 loads item.resId, and without the center crop used for URL
            // icons.
            Glide.with(holder.itemView.getContext()).load(item.resId).into(holder.img_icon);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_icon;
        private TextView tv_name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Width and height get the same value, which makes the cell square. For example, a
            // 1080 px screen where 56 dp comes to 168 px gives (1080 - 168) / 4 = 228 px per side.
            params.width = params.height = (SystemUtil.getScreenWith(itemView.getContext())- SystemUtil.dip2px(itemView.getContext(),56))/4;
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

}
