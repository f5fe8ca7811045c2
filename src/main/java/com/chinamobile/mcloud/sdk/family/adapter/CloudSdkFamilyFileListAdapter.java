/*
 * Gives the shared multiple-choice family file list adapter its row layout; all binding and choice
 * handling is done by the parent class.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkFileListViewHolder;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommMultipleChoiceFamilyFileListAdapter;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenu;
import com.chinamobile.mcloud.sdk.family.R;

public class CloudSdkFamilyFileListAdapter extends CloudSdkCommMultipleChoiceFamilyFileListAdapter<CloudSdkFamilyFileListAdapter.ViewHolder> {

    public CloudSdkFamilyFileListAdapter(Context context) {
        super(context);
    }

    public CloudSdkFamilyFileListAdapter(Context context, BottomMenu bottomMenu) {
        super(context, bottomMenu);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_cloud_family_file_list with the context field inherited from the parent
        // class, not the parent view's context.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cloud_family_file_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Adds no members beyond CloudSdkFileListViewHolder; it serves as the concrete holder type for
     * the generic parent.
     */
    class ViewHolder extends CloudSdkFileListViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
