/*
 * Lists documents as rows showing a type icon, name, last update time and size. Each bind reads
 * the item's content info, picks an icon from the file suffix, reformats the timestamp, and turns
 * the byte-count string into display text through getMByte.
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

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;

public class DocumentNewsAdapter extends RecyclerBaseAdapter<McsContentItem,DocumentNewsAdapter.ViewHolder> {
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_document_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        McsContentItem item = getItem(position);
        // Items with no content info are left unbound, so a recycled row keeps whatever the
        // previous binding set.
        if(item == null || item.contentInfo==null)return;
        McsContentInfo contentInfo = item.contentInfo;
        String contentSuffix = contentInfo.contentSuffix;
        String updateTime = contentInfo.updateTime;
        String contentName = contentInfo.contentName;
        String contentSize = contentInfo.contentSize;
        // Suffixes are compared case-insensitively, so "DOCX" matches too. A null suffix fails
        // every test and falls through to the generic icon, which txt files also get.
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
        // updateTime is read in yyyyMMddHHmmss form and shown as yyyy-MM-dd HH:mm, with the
        // conversion left to DateUtil.
        holder.tv_date.setText(DateUtil.format(updateTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
        holder.tv_size.setText(getMByte(contentSize));
    }

    /**
     * Turns a byte count held as a decimal string into display text. Null or empty text and zero
     * or negative values give "0B", and anything else goes to SystemUtil.formatSize. Text that is
     * not a whole number makes Long.parseLong throw NumberFormatException, which propagates out of
     * the bind call.
     */
    private String getMByte(String size){
        if(TextUtils.isEmpty(size))return "0B";
        long size_long = Long.parseLong(size);
        if(size_long<=0)return "0B";
        return SystemUtil.formatSize(size_long);
    }
    /**
     * Looks up all four views once, when the holder is created, so binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_type;
        private TextView tv_name;
        private TextView tv_date;
        private TextView tv_size;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_type = itemView.findViewById(R.id.img_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_size = itemView.findViewById(R.id.tv_size);
        }
    }
}
