/*
 * Shows cloud content items as rows of name, update time, size and a suffix-based type icon, plus
 * a selection icon visible only in manager mode. setManagerMode sets the flag that every later
 * bind reads, and switching it off clears all item flags and the running count. Each bind draws
 * the icon from the item's isSelected flag and installs a click handler that flips the flag and
 * moves mSelectCount by one. hasSelected compares that count with zero.
 */
package com.chinamobile.mcloud.sdk.main.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;

public class MoreOtherAdapter extends RecyclerBaseAdapter<McsContentItem, MoreOtherAdapter.ViewHolder> {

    private boolean mode_manager = false;
    /**
     * Changed only by selection-icon clicks and by switching manager mode off.
     */
    private int mSelectCount = 0;

    /**
     * Turning manager mode off zeroes the tally and clears every item's isSelected flag.
     */
    public void setManagerMode(boolean managerMode) {
        this.mode_manager = managerMode;
        mSelectCount = mode_manager ? mSelectCount : 0;
        // The !mode_manager check sits in the loop condition, so turning the mode on leaves
        // existing flags untouched.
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_more_other, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final McsContentItem item = getItem(position);
        if (item == null || item.contentInfo == null) {
            return;
        }
        McsContentInfo info = item.contentInfo;
        String contentSuffix = info.contentSuffix;
        String updateTime = info.updateTime;
        String contentName = info.contentName;
        String contentSize = info.contentSize;

        holder.tv_name.setText(contentName == null ? "" : contentName);
        // updateTime is read as yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm, so the seconds are
        // dropped.
        holder.tv_date.setText(DateUtil.format(updateTime,
                "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
        holder.tv_size.setText(getMByte(contentSize));
        holder.img_type.setImageResource(getIconByType(contentSuffix));

        holder.img_select.setVisibility(mode_manager ? View.VISIBLE : View.GONE);
        // Forcing the flag false while the mode is off means rows bound then start unselected when
        // the mode is turned on again.
        item.isSelected = mode_manager ? item.isSelected : false;
        holder.img_select.setImageResource(item.isSelected ? com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue : com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false);
        // A view keeps one click listener, so each bind replaces the previous handler and clicks
        // act on the item now in this holder; clicking the same row twice moves the count +1 then
        // -1.
        holder.img_select.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                item.isSelected = !item.isSelected;
                holder.img_select.setImageResource(item.isSelected ? com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue : com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false);
                mSelectCount += item.isSelected ? 1 : -1;
            }
        });
    }

    private int getIconByType(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_zip_filetype;
        }
        // The leading dot lets a bare suffix such as DOCX become .docx and match the doc check; a
        // suffix that already starts with a dot still ends the same way.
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
        // Empty suffixes and any suffix not matched above, such as mp3, get the same icon as the
        // zip, rar and apk branch.
        return com.chinamobile.mcloud.sdk.common.R.mipmap.file_list_type_zip_filetype;
    }

    private String getMByte(String contentSize) {
        if (TextUtils.isEmpty(contentSize)) {
            return "0B";
        }

        // Non-numeric text makes parseDouble throw NumberFormatException; decimals like 1536.5 are
        // accepted, and zero or negative sizes show 0B.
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

        private ImageView img_select;

        ViewHolder(View itemView) {
            super(itemView);
            img_type = itemView.findViewById(R.id.img_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_size = itemView.findViewById(R.id.tv_size);

            img_select = itemView.findViewById(R.id.img_select);
        }
    }
}
