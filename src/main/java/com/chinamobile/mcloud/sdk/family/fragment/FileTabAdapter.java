/*
 * Binds family cloud file items into list rows and adds extra rules on top of the base adapter's
 * binding. Row 0 is treated as a music entry: it hides its operation button, ignores long presses
 * and sends taps to the music listener. Other rows report to the click, long-click and operation
 * listeners with their index shifted down by one, and getItem reverses that shift. Each listener
 * is held in a field set by its setter, and an event is dropped while that field is null.
 */
package com.chinamobile.mcloud.sdk.family.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFamilyFileInfoModel;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFamilyFileListAdapter;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkFileListViewHolder;
import com.chinamobile.mcloud.sdk.family.R;

public class FileTabAdapter extends CloudSdkCommFamilyFileListAdapter<FileTabAdapter.FileTabViewHolder> {
    /**
     * Gap in milliseconds passed to DoubleClickUtil.isFastClick, so a tap that comes too soon
     * after the previous one is ignored.
     */
    private final long DOUBLE_CLICK_TIME = 400;

    public FileTabAdapter(Context context) {
        super(context);
    }

    @Override
    public FileTabViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new FileTabViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cloud_family_file_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final FileTabViewHolder holder, final int position) {
        // The base adapter binds the row first, and the code below then replaces the type icon and
        // sets the listeners.
        super.onBindViewHolder(holder, position);
        // Only entries with catalog info get a new icon: the music catalog ID selects the music
        // folder icon, and any other catalog gets the plain folder icon.
        if(getData().get(position).getCatalogInfo() != null){
            if(getData().get(position).getCatalogInfo().catalogID.equals("FAMILY_FILE_CATALOG_MUSIC")){
                Glide.with(context).load(R.mipmap.ic_file_item_folder_music).into(holder.ivTypeIcon);
            }else{
                Glide.with(context).load(R.mipmap.icon_files_folder).into(holder.ivTypeIcon);
            }
        }

        // Row 0 hides the operation button, so the operation listener is reached only from rows 1
        // and later.
        if (position==0){
            holder.flOperation.setVisibility(View.GONE);
        }else {
            holder.flOperation.setVisibility(View.VISIBLE);
        }

        // Item 0 is the music entry; the other items report positions shifted by one
        holder.itemView.setOnClickListener((view) -> {
            // A tap counts only when isFastClick reports no recent click within DOUBLE_CLICK_TIME.
            if (!DoubleClickUtil.isFastClick(DOUBLE_CLICK_TIME)) {
                if (position==0){
                    if (onItemMusicClickListener != null) {
                        onItemMusicClickListener.onItemMusicClick(position,mData.get(position));
                    }
                }else{
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position-1);
                    }
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false, for row 0 or when no listener is set, leaves the long press
                // unconsumed.
                if (position!=0){
                    if (onItemLongClickListener != null) {
                        return onItemLongClickListener.onLongClick(view,position-1);
                    }
                }
                return false;
            }
        });
        holder.flOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemOperationClickListener != null) {
                    // The index passed is shifted by one, like those of the other listeners, but
                    // the model is read at the unshifted row position.
                    onItemOperationClickListener.onItemOperationClick(position-1, mData.get(position));
                }
            }
        });
    }


    @Override
    public CloudSdkFamilyFileInfoModel getItem(int position) {
        // Turns a listener index back into a list index by adding one. For example, index 2 reads
        // mData entry 3. With five entries, index 4 gives 5, which is clamped to the last entry,
        // 4.
        int actualPosition = position + 1;
        if (actualPosition >= mData.size()){
            actualPosition = mData.size()-1;
            return mData.get(actualPosition);
        }else {
            return mData.get(actualPosition);
        }
    }

    /**
     * Adds nothing to the base holder. It gives the adapter its own holder type, and binding uses
     * that holder's ivTypeIcon and flOperation views.
     */
    class FileTabViewHolder extends CloudSdkFileListViewHolder {
        public FileTabViewHolder(View itemView) {
            super(itemView);
        }
    }

    OnItemOperationClickListener onItemOperationClickListener;
    public interface OnItemOperationClickListener {
         void onItemOperationClick(int position, CloudSdkFamilyFileInfoModel model);
    }
    public void setOnItemOperationClickListener(OnItemOperationClickListener onItemClickListener){
        this.onItemOperationClickListener = onItemClickListener;
    }

    OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
         void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    OnItemLongClickListener onItemLongClickListener;
    public interface OnItemLongClickListener {
        boolean onLongClick(View view, int position);
    }
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;
    }

    OnItemMusicClickListener onItemMusicClickListener;
    public interface OnItemMusicClickListener {
        void onItemMusicClick(int position, CloudSdkFamilyFileInfoModel uiFile);
    }
    public void setOnItemMusicClickListener(OnItemMusicClickListener mOnItemMusicClickListener){
        this.onItemMusicClickListener = mOnItemMusicClickListener;
    }
}
