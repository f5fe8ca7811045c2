/*
 * Row adapter for the shared-group folder picker: list data handling comes from
 * CloudSdkCommFileListAdapter, and this class only supplies the row view holder.
 */
package com.chinamobile.mcloud.sdk.common.activity.sharegroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFileListAdapter;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkFileListViewHolder;

public class CloudSdkChooseGroupFilePathAdapter extends CloudSdkCommFileListAdapter<CloudSdkFileInfoModel, CloudSdkFileListViewHolder> {
    public CloudSdkChooseGroupFilePathAdapter(Context context) {
        super(context);
    }

    @Override
    public CloudSdkFileListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_file_list with the parent passed for layout parameters
        // but not attached, leaving attachment to the list view.
        return new CloudSdkFileListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file_list, parent, false));
    }
}
