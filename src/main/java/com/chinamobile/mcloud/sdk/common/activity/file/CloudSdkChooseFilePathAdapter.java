/*
 * Adapter for the folder picker's list. It inflates item_file_list against the parent without
 * attaching it, so the parent's layout params apply while the list adds the row itself, and wraps
 * the row in CloudSdkFileListViewHolder. All other behaviour is inherited from
 * CloudSdkCommFileListAdapter.
 */
package com.chinamobile.mcloud.sdk.common.activity.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFileListAdapter;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkFileListViewHolder;

public class CloudSdkChooseFilePathAdapter extends CloudSdkCommFileListAdapter<CloudSdkFileInfoModel, CloudSdkFileListViewHolder> {
    public CloudSdkChooseFilePathAdapter(Context context) {
        super(context);
    }

    @Override
    public CloudSdkFileListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_list, parent, false);
        return new CloudSdkFileListViewHolder(view);
    }
}
