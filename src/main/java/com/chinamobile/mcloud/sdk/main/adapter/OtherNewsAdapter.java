/*
 * Binds cloud document items into rows with name, update time, size and an icon picked from the
 * file suffix. onBindViewHolder pulls the four fields from the item's contentInfo and passes the
 * suffix to getIconByType and the size string to getMByte. These return a drawable id and the
 * display text.
 */
package com.chinamobile.mcloud.sdk.main.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;

public class OtherNewsAdapter extends RecyclerBaseAdapter<McsContentItem, OtherNewsAdapter.ViewHolder> {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_other_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        McsContentItem item = getItem(position);
        // A null item or null contentInfo stops the bind before any view is touched.
        if (item == null || item.contentInfo == null) {
            return;
        }
        McsContentInfo info = item.contentInfo;
        String contentSuffix = info.contentSuffix;
        String updateTime = info.updateTime;
        String contentName = info.contentName;
        String contentSize = info.contentSize;

        holder.tv_name.setText(contentName == null ? "" : contentName);
        // The stored updateTime pattern yyyyMMddHHmmss is converted to yyyy-MM-dd HH:mm, so
        // seconds do not appear.
        holder.tv_date.setText(DateUtil.format(updateTime,
                "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
        holder.tv_size.setText(getMByte(contentSize));
        holder.img_type.setImageResource(getIconByType(contentSuffix));
    }

    private int getIconByType(String suffix) {
        // Null and empty suffixes both count as empty for TextUtils.isEmpty.
        if (TextUtils.isEmpty(suffix)) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_zip_filetype;
        }
        // Prefixing a dot and lowering the case lets a bare suffix like PPTX become .pptx and
        // match the pptx check; a suffix given with its own dot still matches.
        String lowerCase = "." + suffix.toLowerCase();
        if (lowerCase.endsWith(".doc") || lowerCase.endsWith(".docx")) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_docfiletype;
        } else if (lowerCase.endsWith(".xls") || lowerCase.endsWith(".xlsx")) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_xlsxfiletype;
        } else if (lowerCase.endsWith(".ppt") || lowerCase.endsWith(".pptx")) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_pptx;
        } else if (lowerCase.endsWith(".pdf")) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_pdffiletype;
        } else if (lowerCase.endsWith(".zip") || lowerCase.endsWith(".rar") || lowerCase.endsWith(".apk")) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_zip_filetype;
        }
        // Empty or unrecognised suffixes, e.g. txt, share the zip-type icon with the zip, rar and
        // apk branch.
        return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_zip_filetype;
    }

    private String getMByte(String contentSize) {
        if (TextUtils.isEmpty(contentSize)) {
            return "0B";
        }

        // Decimal strings such as 1536.0 are accepted; non-numeric text makes parseDouble throw
        // NumberFormatException, and values at or below zero show 0B.
        double dtSize = Double.parseDouble(contentSize);
        if (dtSize <= 0) {
            return "0B";
        }
        return SystemUtil.formatSize(dtSize);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_type;
        private TextView tv_name;
        private TextView tv_date;
        private TextView tv_size;
        ViewHolder(View itemView) {
            super(itemView);
            img_type = itemView.findViewById(R.id.img_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_size = itemView.findViewById(R.id.tv_size);
        }
    }
}
