/*
 * Supplies the file browser's list rows by reusing the shared multiple-choice adapter for models
 * that hold either a catalog or a content entry, with an optional BottomMenu passed to it. Only
 * view creation is defined here.
 */
package com.chinamobile.mcloud.sdk.file.filelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkFileListViewHolder;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommMultipleChoiceFileListAdapter;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenu;
import com.chinamobile.mcloud.sdk.file.R;

public class CloudSdkFileListAdapter extends
        CloudSdkCommMultipleChoiceFileListAdapter<CloudSdkFileInfoModel<McsCatalogInfo, McsContentInfo>, CloudSdkFileListViewHolder> {

    public CloudSdkFileListAdapter(Context context) {
        super(context);
    }

    public CloudSdkFileListAdapter(Context context, BottomMenu bottomMenu) {
        super(context, bottomMenu);
    }

    @Override
    public CloudSdkFileListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_file_list with attachToRoot false, because the RecyclerView attaches the
        // row itself. Binding is not overridden here, so it comes from the base adapter.
        return new CloudSdkFileListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file_list, parent, false));
    }

}
