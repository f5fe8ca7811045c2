/*
 * Binds cloud video items into a square grid: a Glide thumbnail with an always-visible play icon,
 * taps on the thumbnail reported to the item-click listener, and a selection icon shown only in
 * manager mode. setManagerMode sets the flag read on each bind. Turning it off clears every item's
 * isSelected flag and zeroes mSelectCount. Selection clicks flip one item's flag and change the
 * count by one, and hasSelected reports whether the count is above zero.
 */
package com.chinamobile.mcloud.sdk.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;

public class MoreVideoAdapter extends RecyclerBaseAdapter<McsContentItem, MoreVideoAdapter.ViewHolder> {

    private boolean mode_manager = false;
    /**
     * Tallies selection-icon clicks; zeroed only when manager mode is turned off.
     */
    private int mSelectCount = 0;

    /**
     * Switching manager mode off resets the tally and clears each item's flag.
     */
    public void setManagerMode(boolean managerMode) {
        this.mode_manager = managerMode;
        // Turning the mode on keeps the existing count and flags; only turning it off resets them.
        mSelectCount = mode_manager ? mSelectCount : 0;
        if (!mode_manager) {
            for (int i = 0; i < getItemCount(); i++) {
                McsContentItem item = getItem(i);
                if (item != null) {
                    item.isSelected = false;
                }
            }
        }
    }

    public boolean hasSelected() {
        return mSelectCount > 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pic_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final McsContentItem item = getItem(position);
        if (item == null || item.contentInfo == null) {
            return;
        }
        McsContentInfo contentInfo = item.contentInfo;

        // Thumbnails are centre-cropped, then given a corner radius of dip2px(4f); the same
        // placeholder covers loading and load failure.
        Glide.with(holder.itemView.getContext())
                .load(contentInfo.thumbnailURL)
                .transform(new CenterCrop(), new RoundedCorners(SystemUtil.dip2px(holder.itemView.getContext(), 4f)))
                .placeholder(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4)
                .error(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4)
                .into(holder.img_content);

        holder.img_play.setVisibility(View.VISIBLE);
        // The position captured at bind time is reported, and the listener is checked for null on
        // each click, so taps made before one is set do nothing.
        holder.img_content.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

        holder.img_select.setVisibility(mode_manager ? View.VISIBLE : View.GONE);
        // Outside manager mode the flag is cleared on bind, so rows bound then start unselected
        // once the mode is turned back on.
        item.isSelected = mode_manager ? item.isSelected : false;
        holder.img_select.setImageResource(item.isSelected ? com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue : com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false);
        // Each bind installs a new listener, replacing the previous one on this view, so clicks
        // always toggle the item now bound; selecting adds 1 and deselecting subtracts 1.
        holder.img_select.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                item.isSelected = !item.isSelected;
                holder.img_select.setImageResource(item.isSelected ? com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue : com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false);
                mSelectCount += item.isSelected ? 1 : -1;
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_content;
        private ImageView img_play;
        private View view_bg;
        private TextView tv_more;

        private ImageView img_select;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Each cell is square with side (screen width value - dip2px(40)) / 4; for 1081 and
            // 120 that is 240 after integer division.
            params.width = params.height = (SystemUtil.getScreenWith(itemView.getContext()) - SystemUtil.dip2px(itemView.getContext(), 40)) / 4;
            img_content = itemView.findViewById(R.id.img_content);
            img_play = itemView.findViewById(R.id.img_play);
            view_bg = itemView.findViewById(R.id.view_bg);
            tv_more = itemView.findViewById(R.id.tv_more);
            img_select = itemView.findViewById(R.id.img_select);
        }
    }
}
