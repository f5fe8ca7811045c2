/*
 * Adapter for a share group's file list, built on the common multiple-choice file list adapter
 * that supplies the data list, selection and bottom menu handling. Each row uses the share-group
 * item layout; the base class binds the shared file fields, and this class then fills one extra
 * line with the name of whoever last modified the folder or file. The ViewHolder adds only that
 * text view to the common holder.
 */
package com.chinamobile.mcloud.sdk.sharegroup.file;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.data.McsSGCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsSGContentInfo;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkFileListViewHolder;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommMultipleChoiceFileListAdapter;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenu;
import com.chinamobile.mcloud.sdk.sharegroup.R;

public class CloudSdkShareGroupFileListAdapter extends CloudSdkCommMultipleChoiceFileListAdapter<CloudSdkFileInfoModel<McsSGCatalogInfo, McsSGContentInfo>, CloudSdkShareGroupFileListAdapter.ViewHolder> {

    public CloudSdkShareGroupFileListAdapter(Context context) {
        super(context);
    }

    public CloudSdkShareGroupFileListAdapter(Context context, BottomMenu bottomMenu) {
        super(context, bottomMenu);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cloud_sg_file_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base bind runs first, so this method only touches tvUpdateInfo.
        super.onBindViewHolder(holder, position);
        String nickName = null;

        // A folder entry takes priority; a file entry is checked only when there is no catalog
        // info.
        if (getData().get(position).getCatalogInfo() != null) {

            McsSGCatalogInfo info = getData().get(position).getCatalogInfo();
            // For folders the raw modifier is used when no nickname is set; an empty nickname is
            // not replaced and ends up as a blank line. Files have no such fallback.
            nickName = info.modifierNickName != null ? info.modifierNickName : info.modifier;
        } else if (getData().get(position).getContentInfo() != null) {
            nickName = getData().get(position).getContentInfo().modifierNickName;
        }

        if (!TextUtils.isEmpty(nickName)) {
            // Phone-number names are masked before display; e.g. a nickname that passes the phone
            // check is shown through fuzzySensitiveText with "*" and then followed by the "更新"
            // suffix.
            nickName = CloudSdkStringUtil.isPhoneNumber(nickName) ? CloudSdkStringUtil.fuzzySensitiveText(nickName, "*") : nickName;
            holder.tvUpdateInfo.setText(nickName + "更新");
        } else {
            // The text is cleared explicitly because holders are reused, so a previous row's
            // modifier would otherwise stay visible.
            holder.tvUpdateInfo.setText("");
        }
    }

    /**
     * Holder for one row: the common file list holder plus the modifier text view.
     */
    class ViewHolder extends CloudSdkFileListViewHolder {
        TextView tvUpdateInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUpdateInfo = itemView.findViewById(R.id.tv_update_info);
        }
    }
}
