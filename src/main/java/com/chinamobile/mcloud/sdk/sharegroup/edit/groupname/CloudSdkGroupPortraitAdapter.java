/*
 * RecyclerView adapter that shows the share-group portrait choices, loading each item's image from
 * its url and drawing a check mark and outline on the items whose selected flag is set. It does
 * not change selection itself: a tap reports the position and item to the
 * PortraitSelectedListener, and the owner updates the flags and calls notifyDataSetChanged.
 */
package com.chinamobile.mcloud.sdk.sharegroup.edit.groupname;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.getsharegroupavatars.CloudSdkGroupPortrait;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkGlideUtils;
import com.chinamobile.mcloud.sdk.sharegroup.R;

public class CloudSdkGroupPortraitAdapter extends RecyclerBaseAdapter<CloudSdkGroupPortrait, CloudSdkGroupPortraitAdapter.ViewHolder> {
    private Context context;
    /**
     * May be null, in which case taps do nothing; setSelectedListener replaces it after
     * construction.
     */
    private PortraitSelectedListener listener;

    public CloudSdkGroupPortraitAdapter(Context context, PortraitSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSelectedListener(PortraitSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Images are loaded by URL on every bind, so a new url on an item shows after the next
        // notifyDataSetChanged.
        CloudSdkGlideUtils.loadCropImagesNoAnimate(context, getItem(position).url, holder.ivGroupPortrait);
        // The check icon and the outline share the selected flag, so they always appear and
        // disappear together.
        holder.ivSelected.setVisibility(getItem(position).selected ? View.VISIBLE : View.GONE);
        holder.strokeView.setVisibility(getItem(position).selected ? View.VISIBLE : View.GONE);
        // The listener receives the item at the position captured at bind time.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onPortraitSelected(position, getItem(position));
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, as RecyclerView attaches
        // the row itself.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_share_group_portrait_item, parent, false));

    }

    /**
     * Caches the three child views looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGroupPortrait, ivSelected;
        View strokeView;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGroupPortrait = itemView.findViewById(R.id.iv_group_portrait);
            strokeView = itemView.findViewById(R.id.view_stroke);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }
    }

    public interface PortraitSelectedListener {
        void onPortraitSelected(int position, CloudSdkGroupPortrait portrait);
    }
}
