/*
 * Lists local documents, each with its name, a date formatted to the minute, a selection mark and
 * a type icon picked from the file extension. Selection state lives in each FileBean's isSelected
 * flag. This adapter only reads that flag, so any change to it needs a rebind before the mark
 * updates.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.localfile.FileBean;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.trans.R;

public class FileAdapter extends RecyclerBaseAdapter<FileBean, FileAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_upload_loc_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FileBean bean = getItem(position);
        // The name shows as empty when null, and getIconByType below then gets an empty name and
        // falls back to the generic icon.
        holder.tv_name.setText(bean.name == null ? "" : bean.name);
        // The pattern gives a 24-hour clock with minute precision and drops the seconds.
        holder.tv_date.setText(DateUtil.format(bean.date, "yyyy-MM-dd HH:mm"));
        // Only the selection icon reflects isSelected; no click listener is set in this class.
        holder.img_select.setImageResource(bean.isSelected ? R.mipmap.file_item_selected : R.mipmap.file_item_selected_normal);
        holder.img_icon.setImageResource(getIconByType(bean.name == null ? "" : bean.name));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_date;
        private ImageView img_select, img_icon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            img_icon = itemView.findViewById(R.id.img_icon);
            img_select = itemView.findViewById(R.id.img_select);
        }
    }

    /**
     * Matches the suffix of the lowercased name, so "Report.DOCX" becomes "report.docx" and gets
     * the Word icon. Checks run in order and the first match wins. A name with no listed
     * extension, including an empty name, gets the generic blue file icon.
     */
    private int getIconByType(String name) {
        name = name.toLowerCase();

        if (name.endsWith(".doc") || name.endsWith(".docx")) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_docfiletype;
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_xlsxfiletype;
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_pptx;
        } else if (name.endsWith(".pdf")) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_pdffiletype;
        } else if (name.endsWith(".zip") || name.endsWith(".rar") || name.endsWith(".apk")) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_zip_filetype;
        } else {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.icon_file_blue;
        }
    }
}
