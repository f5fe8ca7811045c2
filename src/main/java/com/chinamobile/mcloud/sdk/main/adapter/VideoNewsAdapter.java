/*
 * Fills a grid of square media tiles from McsContentItem rows. The ViewHolder sizes each inflated
 * cell to a quarter of the screen width minus 40 dp. onBindViewHolder loads the rounded thumbnail,
 * shows the play icon and turns on the "more" overlay for a qualifying last cell. It also forwards
 * image taps, with the bound position, to the base adapter's listener.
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

public class VideoNewsAdapter extends RecyclerBaseAdapter<McsContentItem, VideoNewsAdapter.ViewHolder>{

    @Override
    public VideoNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the inflated root gets layout params,
        // which the ViewHolder constructor then resizes.
        return new VideoNewsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pic_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoNewsAdapter.ViewHolder holder, final int position) {
        McsContentItem item = getItem(position);
        // A missing item or content info ends the bind before Glide or any listener is touched.
        if (item == null || item.contentInfo == null) {
            return;
        }
        McsContentInfo contentInfo = item.contentInfo;
        Glide.with(holder.itemView.getContext()).load(contentInfo.thumbnailURL).transform(new CenterCrop(),new RoundedCorners(SystemUtil.dip2px(holder.itemView.getContext(), 4))).placeholder(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4).error(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4).into(holder.img_content);

        // The last cell (from the fourth on) shows the "more" overlay
        boolean showMore = position >= 3 && position == getItemCount()-1;
        // The play icon is shown on every bound cell. With 4 items, position 3 is last and at
        // least 3, so the overlay shows; with 3 items, position 2 is last but below 3, so it stays
        // hidden.
        holder.img_play.setVisibility(View.VISIBLE);
        holder.view_bg.setVisibility(showMore ? View.VISIBLE : View.GONE);
        holder.tv_more.setVisibility(showMore ? View.VISIBLE : View.GONE);

        // The lambda keeps the bind-time position and reads the listener field on each tap, so a
        // listener set later is still used.
        holder.img_content.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView img_content,img_play;
        private View view_bg;
        private TextView tv_more;

        ViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Example: if the screen width is 1080 px and dip2px gives 120 px for 40, each side is
            // (1080 - 120) / 4 = 240 px; integer division drops any remainder.
            layoutParams.width = layoutParams.height = (SystemUtil.getScreenWith(itemView.getContext()) - SystemUtil.dip2px(itemView.getContext(),40))/4;
            img_content = itemView.findViewById(R.id.img_content);
            img_play = itemView.findViewById(R.id.img_play);
            view_bg = itemView.findViewById(R.id.view_bg);
            tv_more = itemView.findViewById(R.id.tv_more);
        }
    }
}
