/*
 * Lists music files with their name and size and, in manager mode, a selection toggle on each row.
 * The mode and selection logic match MoreDocumentAdapter: setManagerMode sets the mode and clears
 * the flags and count when leaving it. Each bind draws the toggle from the item's flag, and the
 * click listener flips the flag and moves mSelectCount, which hasSelected checks. Rows pick up a
 * mode change only when they are rebound.
 */
package com.chinamobile.mcloud.sdk.main.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;

public class MoreMusicAdapter extends RecyclerBaseAdapter<McsContentItem, MoreMusicAdapter.ViewHolder> {


    private boolean mode_manager = false;
    private int mSelectCount = 0;

    public void setManagerMode(boolean mode){
        mode_manager = mode;
        // Entering manager mode keeps the existing count. Leaving it resets the count to zero, and
        // the loop below clears every item's flag.
        mSelectCount = mode_manager?mSelectCount:0;
        for (int i = 0; !mode_manager && i < getItemCount(); i++) {
            McsContentItem item = getItem(i);
            if (item != null) item.isSelected = false;
        }
    }

    public boolean hasSelected(){
        return mSelectCount>0;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_more_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final McsContentItem item = getItem(position);
        if(item == null || item.contentInfo==null)return;
        McsContentInfo contentInfo = item.contentInfo;
        holder.tv_name.setText(contentInfo.contentName==null?"":contentInfo.contentName);
        // A null size shows as empty text, while an empty string reaches getMByte and shows "0B".
        holder.tv_size.setText(contentInfo.contentSize==null? "" : getMByte(contentInfo.contentSize));

        holder.img_select.setVisibility(mode_manager?View.VISIBLE:View.GONE);
        // Forces the flag off outside manager mode, so an earlier selection never reappears when
        // the mode is turned on again.
        item.isSelected = mode_manager && item.isSelected;
        holder.img_select.setImageResource(item.isSelected?com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue:com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false);
        holder.img_select.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                item.isSelected = !item.isSelected;
                holder.img_select.setImageResource(item.isSelected?com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue:com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false);
                // Adds one when the flag turns on and subtracts one when it turns off, so the
                // count follows the toggles made through the rows.
                mSelectCount += item.isSelected?1:-1;
            }
        });
    }

    /**
     * Null or empty text and non-positive values give "0B", and other values go to
     * SystemUtil.formatSize. Text that is not a whole number makes Long.parseLong throw
     * NumberFormatException.
     */
    private String getMByte(String size){
        if(TextUtils.isEmpty(size))return "0B";
        long size_long = Long.parseLong(size);
        if(size_long<=0)return "0B";
        return SystemUtil.formatSize(size_long);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private TextView tv_size;
        private ImageView img_music,img_select;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            img_music = itemView.findViewById(R.id.img_music);
            img_select = itemView.findViewById(R.id.img_select);
        }
    }
    
}
