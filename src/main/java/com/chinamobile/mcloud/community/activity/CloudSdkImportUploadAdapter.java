/*
 * Fits the shared multiple-choice file list to this module by building each row's holder from the
 * module's file list item layout.
 */
package com.chinamobile.mcloud.community.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkFileListViewHolder;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommMultipleChoiceFileListAdapter;

public class CloudSdkImportUploadAdapter extends CloudSdkCommMultipleChoiceFileListAdapter<CloudSdkFileInfoModel, CloudSdkFileListViewHolder> {
    public CloudSdkImportUploadAdapter(Context context) {
        super(context);
    }
    @NonNull
    @Override
    public CloudSdkFileListViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // Every view type uses the same layout. Inflating against the parent without attaching
        // lets the list size the row and add it itself.
        return new CloudSdkFileListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file_list, parent, false));
    }
}
