/*
 * Lists local audio files with the name, a formatted date and a selection mark read from each
 * MusicBean's isSelected flag. This class sets no click listener of its own, so the mark changes
 * only when a row is rebound after the flag changes.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.localfile.MusicBean;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.trans.R;

public class MusicAdapter extends RecyclerBaseAdapter<MusicBean, MusicAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_upload_loc_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MusicBean bean = getItem(position);
        String text = bean.name == null ? "" : bean.name;
        holder.tv_name.setText(text);

        // The view named tv_size receives the date formatted as yyyy-MM-dd HH:mm, not a file size.
        holder.tv_size.setText(DateUtil.format(bean.date, "yyyy-MM-dd HH:mm"));

        // The icon shows the flag's state at bind time and changes only on a rebind.
        holder.img_select.setImageResource(bean.isSelected ? R.mipmap.file_item_selected : R.mipmap.file_item_selected_normal);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_size;
        private ImageView img_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            img_select = itemView.findViewById(R.id.img_select);
        }
    }

}
