/*
 * Binds one day's videos as square grid cells, each with a duration label, a rounded thumbnail
 * loaded by Glide from the local file and a selection icon. Tapping the icon flips the video's
 * isSelected flag and passes the new value to the one registered listener. VideoAdapter uses that
 * listener to keep its totals and header state. Tapping the cell itself goes to the item click
 * listener held by the base adapter.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoInfoBean;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.trans.R;

import java.io.File;

/**
 * @className: VideoItemAdapter
 */

public class VideoItemAdapter extends RecyclerBaseAdapter<VideoInfoBean, VideoItemAdapter.ViewHolder> {

    /**
     * Only one listener is kept, and each call to setOnItemSelectChangeListener replaces it.
     */
    private OnItemSelectChangeListener mOnItemSelectChangeListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_holder_local_video_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VideoInfoBean videoInfoBean = getItem(position);
        holder.tv_duration.setText(SystemUtil.formatTime(videoInfoBean.duration));
        // thumbnail(0.5f) asks Glide to show a half-size version first while the full-size frame
        // loads.
        Glide.with(holder.itemView.getContext()).load(Uri.fromFile(new File(videoInfoBean.path)))
                .thumbnail(0.5f)
                .transform(new CenterCrop(),new RoundedCorners(SystemUtil.dip2px(holder.itemView.getContext(),4)))
                .into(holder.img_content);
        holder.img_select.setImageResource(videoInfoBean.isSelected ?
                R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
        // Made anew on each bind so that it captures this position's VideoInfoBean.
        holder.img_select.setOnClickListener(v -> {
            videoInfoBean.isSelected = !videoInfoBean.isSelected;
            holder.img_select.setImageResource(videoInfoBean.isSelected ?
                    R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
            // With no listener set, only the flag and icon change, and no totals are updated.
            if (mOnItemSelectChangeListener != null) {
                mOnItemSelectChangeListener.onItemSelectChange(videoInfoBean.isSelected);
            }
        });
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener onItemSelectChangeListener) {
        this.mOnItemSelectChangeListener = onItemSelectChangeListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_content;
        private ImageView img_select;
        private TextView tv_duration;
        private ContentResolver contentResolver;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            contentResolver = context.getContentResolver();
            // Cell side is a quarter of the screen width after 36 dp is taken off, the same size
            // as picture cells.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = params.width = (SystemUtil.getScreenWith(context) -
                    SystemUtil.dip2px(context, 36)) / 4;
            img_content = itemView.findViewById(R.id.img_content);
            img_select = itemView.findViewById(R.id.img_select);
            tv_duration = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Receives the video's new selection state after each icon tap.
     */
    public interface OnItemSelectChangeListener {
        void onItemSelectChange(boolean isSelected);
    }
}
