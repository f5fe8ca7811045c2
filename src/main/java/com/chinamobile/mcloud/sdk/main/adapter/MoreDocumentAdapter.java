/*
 * Lists documents the same way DocumentNewsAdapter does, but adds a manager mode in which each row
 * shows a selection toggle. setManagerMode switches the mode and, on leaving it, clears every
 * item's flag. onBindViewHolder shows or hides the toggle and draws its state, and the click
 * listener flips an item's flag and keeps mSelectCount in step for hasSelected. setManagerMode
 * changes no views itself, so rows show a new mode only once they are rebound.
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
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;

public class MoreDocumentAdapter extends RecyclerBaseAdapter<McsContentItem,MoreDocumentAdapter.ViewHolder> {

    /**
     * Whether rows show the selection toggle; it is read on every bind.
     */
    private boolean mode_manager = false;
    /**
     * Running count of toggles switched on, raised and lowered by the row click listener and reset
     * to zero on leaving manager mode.
     */
    private int mSelectCount = 0;

    public void setManagerMode(boolean mode){
        mode_manager = mode;
        // Leaving manager mode clears the count and every item's flag; entering it keeps the old
        // count.
        mSelectCount = mode_manager?mSelectCount:0;
        // The loop runs only when leaving manager mode; while the mode is on, the condition fails
        // at once and the flags are kept.
        for (int i = 0; !mode_manager && i < getItemCount(); i++) {
            McsContentItem item = getItem(i);
            if (item != null) item.isSelected = false;
        }
    }

    /**
     * Reads the running count, so it reflects clicks made through the row toggles, not flags set
     * on items elsewhere.
     */
    public boolean hasSelected(){
        return mSelectCount>0;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_more_document, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final McsContentItem item = getItem(position);
        // Rows without content info return before the toggle is set up, so they keep the previous
        // binding's views and listener.
        if(item == null || item.contentInfo==null)return;
        McsContentInfo contentInfo = item.contentInfo;
        String contentSuffix = contentInfo.contentSuffix;
        String updateTime = contentInfo.updateTime;
        String contentName = contentInfo.contentName;
        String contentSize = contentInfo.contentSize;
        if("doc".equalsIgnoreCase(contentSuffix) || "docx".equalsIgnoreCase(contentSuffix))
            holder.img_type.setImageResource(R.mipmap.icon_doc);
        else if("xls".equalsIgnoreCase(contentSuffix) || "xlsx".equalsIgnoreCase(contentSuffix))
            holder.img_type.setImageResource(R.mipmap.icon_xls);
        else if("ppt".equalsIgnoreCase(contentSuffix) || "pptx".equalsIgnoreCase(contentSuffix))
            holder.img_type.setImageResource(R.mipmap.icon_ppt);
        else if("pdf".equalsIgnoreCase(contentSuffix))
            holder.img_type.setImageResource(R.mipmap.icon_pdf);
        else if("txt".equalsIgnoreCase(contentSuffix))
            holder.img_type.setImageResource(R.mipmap.icon_file_blue);
        else
            holder.img_type.setImageResource(R.mipmap.icon_file_blue);

        holder.tv_name.setText(contentName ==null?"":contentName);
        holder.tv_date.setText(DateUtil.format(updateTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
        holder.tv_size.setText(getMByte(contentSize));
        holder.img_select.setVisibility(mode_manager?View.VISIBLE:View.GONE);
        // Outside manager mode a stale selection flag is cleared here, so it cannot show again
        // once the mode is turned back on.
        item.isSelected = mode_manager && item.isSelected;
        // The selection icons come from the trans module's resources, not from this module's R.
        holder.img_select.setImageResource(item.isSelected?com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue:com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false);
        // Each bind installs a new listener that captures this item and this holder, replacing the
        // one from the holder's previous binding.
        holder.img_select.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                item.isSelected = !item.isSelected;
                holder.img_select.setImageResource(item.isSelected?com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue:com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false);
                // The count moves by one per toggle; for example, selecting two rows and then
                // deselecting one leaves it at 1.
                mSelectCount += item.isSelected?1:-1;
            }
        });
    }

    /**
     * Same conversion as in DocumentNewsAdapter: null, empty or non-positive sizes give "0B",
     * other numbers go to SystemUtil.formatSize, and non-numeric text makes Long.parseLong throw.
     */
    private String getMByte(String size){
        if(TextUtils.isEmpty(size))return "0B";
        long size_long = Long.parseLong(size);
        if(size_long<=0)return "0B";
        return SystemUtil.formatSize(size_long);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView img_type,img_select;
        private TextView tv_name;
        private TextView tv_date;
        private TextView tv_size;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_type = itemView.findViewById(R.id.img_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_size = itemView.findViewById(R.id.tv_size);
            img_select = itemView.findViewById(R.id.img_select);
        }
    }

}
