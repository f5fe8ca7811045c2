/*
 * Concrete file-list screen that plugs a CloudSdkCommFileListAdapter with the default row layout
 * into CloudSdkCommFileListActivity. On creation it starts by loading the signed-in user's root
 * catalog. initFileListAdapter creates the adapter field, and getFileListAdapter and
 * getAdapterItem read it, so they need that method to have run first.
 */
package com.chinamobile.mcloud.sdk.common.file.filelist;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.McsSGCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsSGContentInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;

public class TestCloudSdkCommFileListActivity extends CloudSdkCommFileListActivity {

    CloudSdkCommFileListAdapter<CloudSdkFileInfoModel<McsSGCatalogInfo, McsSGContentInfo>, CloudSdkFileListViewHolder> mFileListAdapter;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root id is the user id plus a fixed suffix. It is set before the current category id
        // is read for the first disk-list request.
        initTranslucenceProgress();
        UserInfo user = CloudSdkAccountManager.getUserInfo();
        mFilePathLayout.setRootCatalogId(user.getUserid() + "00019700101000000001");
        requestDiskList(mFilePathLayout.getCurrentCategoryId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_base_file_list;
    }

    @Override
    protected void initFileListAdapter() {
        mFileListAdapter = new CloudSdkCommFileListAdapter<CloudSdkFileInfoModel<McsSGCatalogInfo, McsSGContentInfo>, CloudSdkFileListViewHolder>(getContext()) {
            @Override
            public CloudSdkFileListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                // attachToRoot is false because the RecyclerView attaches the row itself. The
                // inflater uses the context the adapter received from getContext().
                return new CloudSdkFileListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file_list, parent, false));
            }
        };
    }

    @Override
    protected CloudSdkCommFileListAdapter getFileListAdapter() {
        return mFileListAdapter;
    }

    @Override
    public CloudSdkFileInfoModel getAdapterItem(int position) {
        // Delegates to the adapter, so the position must be valid for its current data.
        return mFileListAdapter.getItem(position);
    }
}
