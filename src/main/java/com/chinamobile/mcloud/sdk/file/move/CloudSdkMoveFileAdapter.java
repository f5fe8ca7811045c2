/*
 * Adapter for the folder list on the move screen. It keeps the common file-list behaviour and
 * inflates this module's own row layout.
 */
package com.chinamobile.mcloud.sdk.file.move;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFileListAdapter;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkFileListViewHolder;
import com.chinamobile.mcloud.sdk.file.R;

public class CloudSdkMoveFileAdapter extends CloudSdkCommFileListAdapter<CloudSdkFileInfoModel<McsCatalogInfo, McsContentInfo>, CloudSdkFileListViewHolder> {

    public CloudSdkMoveFileAdapter(Context context) {
        super(context);
    }

    @Override
    public CloudSdkFileListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and row layout. Inflating with the parent but
        // without attaching it lets the row take the parent's layout params while the list adds
        // the row itself.
        return new CloudSdkFileListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file_list, parent, false));
    }

}
