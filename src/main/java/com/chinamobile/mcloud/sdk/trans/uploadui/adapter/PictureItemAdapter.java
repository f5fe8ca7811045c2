/*
 * Binds one day's pictures into a grid of square thumbnails, four per row, each with a selection
 * mark stored in the bean's isSelected flag. Tapping the mark toggles the flag, updates the icon
 * in place and reports the new state through OnItemSelectChangeListener. PictureAdapter uses that
 * report to keep its count and its select-all header in step. A tap on the thumbnail itself goes
 * through the setOnItemClickListener inherited from the base adapter.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.trans.R;

import java.io.File;

public class PictureItemAdapter extends RecyclerBaseAdapter<PictureInfoBean, PictureItemAdapter.ViewHolder> {

    private OnItemSelectChangeListener mOnItemSelectChangeListener;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_holder_local_pic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PictureInfoBean bean = getItem(position);
        // Missing files clear the recycled cell's image, mark and click listener, then return early.
        if (!FileUtil.isFileExist(bean.path)) {
            // Clearing the Glide request stops a pending load for an earlier bean from landing in
            // this recycled view.
            Glide.with(holder.itemView.getContext()).clear(holder.img_content);
            holder.img_content.setImageDrawable(null);
            holder.img_select.setImageResource(bean.isSelected ? R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
            holder.img_select.setOnClickListener(null);
            return;
        }
        // The image is cropped to fill the square cell, with corners rounded by 4 dp converted to
        // pixels.
        Glide.with(holder.itemView.getContext()).load(Uri.fromFile(new File(bean.path)))
                .transform(new CenterCrop(), new RoundedCorners(SystemUtil.dip2px(holder.itemView.getContext(), 4)))
                .into(holder.img_content);

        holder.img_select.setImageResource(bean.isSelected ? R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
        // The listener captures this bind's bean and is replaced when the holder is rebound.
        holder.img_select.setOnClickListener(view -> {
            bean.isSelected = !bean.isSelected;
            holder.img_select.setImageResource(bean.isSelected ? R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);

            if (mOnItemSelectChangeListener != null) {
                mOnItemSelectChangeListener.onItemSelectChange(bean.isSelected);
            }
        });
    }

    /**
     * Package-private, so only classes in this package, such as PictureAdapter, can register. Only
     * one listener is held, and a later call replaces it.
     */
    void setOnItemSelectChangeListener(OnItemSelectChangeListener onItemSelectChangeListener) {
        this.mOnItemSelectChangeListener = onItemSelectChangeListener;
    }

    public interface OnItemSelectChangeListener {
        void onItemSelectChange(boolean selected);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_content;
        private ImageView img_select;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Square cells, four per row
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // The width is the screen width minus 36 dp of horizontal spacing, split four ways.
            // Example: a 1080 px screen at density 3 gives (1080 − 108) / 4 = 243 px squares, with
            // integer division dropping any remainder.
            int width = SystemUtil.getScreenWith(itemView.getContext()) - SystemUtil.dip2px(itemView.getContext(), 36);
            params.width = width / 4;
            params.height = params.width;
            img_content = itemView.findViewById(R.id.img_content);
            img_select = itemView.findViewById(R.id.img_select);
        }
    }
}
