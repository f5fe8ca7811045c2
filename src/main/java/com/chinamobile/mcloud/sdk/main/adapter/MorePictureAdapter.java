/*
 * Binds cloud picture items into a grid of square cells, loading each thumbnail with Glide and
 * showing a selection icon only in manager mode. setManagerMode sets the flag that every bind
 * reads. When switched off, it clears the items' isSelected flags and zeroes mSelectCount. Clicks
 * on a cell's selection icon flip that item's flag and move the count up or down by one, and
 * hasSelected tests the count against zero.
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

public class MorePictureAdapter extends RecyclerBaseAdapter<McsContentItem, MorePictureAdapter.ViewHolder> {

    private boolean mode_manager = false;
    /**
     * Changed only by selection-icon clicks and by leaving manager mode.
     */
    private int mSelectCount = 0;

    /**
     * Leaving manager mode resets the tally and clears every item's isSelected flag.
     */
    public void setManagerMode(boolean managerMode) {
        this.mode_manager = managerMode;
        mSelectCount = mode_manager ? mSelectCount : 0;
        // The !mode_manager test in the loop condition means the clear runs only when leaving the
        // mode.
        for (int i = 0; !mode_manager && i < getItemCount(); i++) {
            McsContentItem item = getItem(i);
            if (item != null) {
                item.isSelected = false;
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final McsContentItem item = getItem(position);
        if (item == null || item.contentInfo == null) {
            return;
        }
        McsContentInfo contentInfo = item.contentInfo;

        // Thumbnails are centre-cropped and then given a corner radius of dip2px(4f); the same
        // placeholder shape stands in while loading and when the load fails.
        Glide.with(holder.img_content.getContext())
                .load(contentInfo.thumbnailURL)
                .transform(new CenterCrop(), new RoundedCorners(SystemUtil.dip2px(holder.itemView.getContext(), 4f)))
                .placeholder(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4)
                .error(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4)
                .into(holder.img_content);

        holder.img_select.setVisibility(mode_manager ? View.VISIBLE : View.GONE);
        // Forcing the flag false while the mode is off means rows bound then always start
        // unselected when the mode returns.
        item.isSelected = mode_manager ? item.isSelected : false;
        holder.img_select.setImageResource(item.isSelected ? com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue : com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false);
        // Rebinding replaces this listener, so it acts on the item currently in the holder; each
        // click adds 1 when selecting and subtracts 1 when deselecting.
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
            // Cells are square: if getScreenWith returns 1081 and dip2px(40) returns 120, each
            // side is (1081 - 120) / 4 = 240, with integer division dropping the remainder.
            params.width = params.height = (SystemUtil.getScreenWith(itemView.getContext()) - SystemUtil.dip2px(itemView.getContext(), 40)) / 4;
            img_content = itemView.findViewById(R.id.img_content);
            img_play = itemView.findViewById(R.id.img_play);
            img_select = itemView.findViewById(R.id.img_select);

            view_bg = itemView.findViewById(R.id.view_bg);
            tv_more = itemView.findViewById(R.id.tv_more);
        }
    }
}
