/*
 * Binds cloud music items into rows showing the name and a formatted size, with a null name shown
 * as blank.
 */
package com.chinamobile.mcloud.sdk.main.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;

public class MusicNewsAdapter extends RecyclerBaseAdapter<McsContentItem, MusicNewsAdapter.ViewHolder> {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_music, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        McsContentItem item = getItem(position);
        // Rows with no item or no contentInfo return before any text is set.
        if (item == null || item.contentInfo == null) {
            return;
        }
        McsContentInfo contentInfo = item.contentInfo;

        holder.tv_name.setText(contentInfo.contentName == null ? "" : contentInfo.contentName);
        // A null size shows nothing, while an empty string reaches getMByte and shows 0B.
        holder.tv_size.setText(contentInfo.contentSize != null ? getMByte(contentInfo.contentSize) : "");
    }

    private String getMByte(String contentSize) {
        if (TextUtils.isEmpty(contentSize)) {
            return "0B";
        }

        // The size must be a whole number: 2048 is passed on to formatSize, while 1.5 or any
        // non-numeric text makes parseLong throw NumberFormatException.
        long dtSize = Long.parseLong(contentSize);
        // Zero and negative sizes both display 0B rather than going through formatSize.
        if (dtSize <= 0) {
            return "0B";
        }
        return SystemUtil.formatSize(dtSize);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_music;
        private TextView tv_name;
        private TextView tv_size;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            img_music = itemView.findViewById(R.id.img_music);
        }
    }
}
