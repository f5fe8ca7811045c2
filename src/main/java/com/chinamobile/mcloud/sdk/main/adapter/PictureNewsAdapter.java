/*
 * Binds cloud picture items into a row of square thumbnail cells loaded with Glide and forwards
 * taps on a thumbnail to the item-click listener with its position. Only the last cell gets a more
 * overlay, and only when the list has at least four items.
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
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;

public class PictureNewsAdapter extends RecyclerBaseAdapter<McsContentItem, PictureNewsAdapter.ViewHolder> {


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pic_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        McsContentItem item = getItem(position);
        if (item == null || item.contentInfo == null) {
            return;
        }
        McsContentInfo contentInfo = item.contentInfo;

        // Thumbnails are centre-cropped, given a corner radius of dip2px(4f), and use one
        // placeholder shape for both loading and failure.
        Glide.with(holder.img_content.getContext())
                .load(contentInfo.thumbnailURL)
                .transform(new CenterCrop(), new RoundedCorners(SystemUtil.dip2px(holder.itemView.getContext(), 4f)))
                .placeholder(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4)
                .error(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4)
                .into(holder.img_content);

        // The "more" overlay shows only on the last item, from the fourth item on
        int visibility = position < 3 ? View.GONE : position == getItemCount() - 1 ? View.VISIBLE : View.GONE;
        // With 8 items only position 7 gets the overlay; with 3 items the last position is 2,
        // below 3, so none does. Both views share this value, so they appear together.
        holder.view_bg.setVisibility(visibility);
        holder.tv_more.setVisibility(visibility);

        // The position is the one captured when this row was bound, and nothing happens if no
        // listener is set.
        holder.img_content.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_content;
        private ImageView img_play;
        private View view_bg;
        private TextView tv_more;

        ViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Square cells: with a getScreenWith value of 1081 and a dip2px(40) of 120, the side
            // is (1081 - 120) / 4 = 240, the remainder dropped by integer division.
            params.width = params.height = (SystemUtil.getScreenWith(itemView.getContext()) - SystemUtil.dip2px(itemView.getContext(), 40)) / 4;
            img_content = itemView.findViewById(R.id.img_content);
            img_play = itemView.findViewById(R.id.img_play);
            view_bg = itemView.findViewById(R.id.view_bg);
            tv_more = itemView.findViewById(R.id.tv_more);
        }
    }
}
