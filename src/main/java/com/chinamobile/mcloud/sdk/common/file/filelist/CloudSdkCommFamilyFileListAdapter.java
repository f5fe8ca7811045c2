/*
 * Binds family-space list rows to CloudSdkFileListViewHolder views and builds the gallery list for
 * a tapped picture. Each row model holds either a folder (CloudCatalogInfo) or a file
 * (CloudContent). onBindViewHolder fills in name and time for both kinds, picks a file's icon
 * through processFileTypeImg, and forwards clicks to the listeners kept by RecyclerBaseAdapter.
 * getImageContentList walks the same data again and keeps only image files. Subclasses supply only
 * onCreateViewHolder.
 */
package com.chinamobile.mcloud.sdk.common.file.filelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudContent;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFamilyFileInfoModel;
import com.chinamobile.mcloud.sdk.common.data.ImageContentList;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileModuleUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CloudSdkCommFamilyFileListAdapter<VH extends CloudSdkFileListViewHolder> extends RecyclerBaseAdapter<CloudSdkFamilyFileInfoModel, VH> {

    /**
     * Request context for every Glide load in this adapter; subclasses also use it to inflate
     * rows.
     */
    protected Context context;

    public CloudSdkCommFamilyFileListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        super.onBindViewHolder(holder, position);
        // Rows are recycled, so the operation area is hidden again on every bind.
        holder.flOperation.setVisibility(View.GONE);
        // A folder takes priority: a model with both catalog and content info is bound as a folder
        // only.
        if (getData().get(position).getCatalogInfo() != null) {
            CloudCatalogInfo cloudCatalogInfo = getData().get(position).getCatalogInfo();

            holder.tvItemName.setText(cloudCatalogInfo.catalogName);
            holder.tvItemTime.setText(DateUtil.format(cloudCatalogInfo.lastUpdateTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));


            Glide.with(context)
                    .load(R.mipmap.icon_files_folder)
                    .into(holder.ivTypeIcon);
            // A recycled holder may still show the overlay from an earlier video row, so it is
            // reset here.
            holder.ivVideoPlay.setVisibility(View.GONE);
        } else if (getData().get(position).getContentInfo() != null) {
            CloudContent cloudContent = getData().get(position).getContentInfo();

            holder.tvItemName.setText(cloudContent.contentName);
            holder.tvItemTime.setText(DateUtil.format(cloudContent.lastUpdateTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
            processFileTypeImg(cloudContent, holder.ivTypeIcon);
            // Only videos get the play overlay, drawn over the thumbnail that processFileTypeImg
            // loads.
            if (cloudContent.contentType == Constant.TYPE_CONTENT_VIDEO) {
                holder.ivVideoPlay.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(R.mipmap.file_list_type_videoplay)
                        .transform(new CenterCrop(), new RoundedCorners(10)).into(holder.ivVideoPlay);
            } else {
                holder.ivVideoPlay.setVisibility(View.GONE);
            }
        }

        // Family rows never show a size, for folders and files alike.
        holder.tvItemSize.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        });

        // Returning false when no listener is set leaves the long press unconsumed.
        holder.itemView.setOnLongClickListener(view -> {
            if (mOnItemLongClickListener != null) {
                return mOnItemLongClickListener.onLongClick(view, position);
            } else {
                return false;
            }
        });
    }

    /**
     * Returns null only when data is null. Non-image files and folders are skipped, so the index
     * counts images only; selectedIndex holds the 1-based match and then drops to 0-based.
     * Example: [folder, imgA, doc, imgB] with imgB's id gives two items and index 1. With no match
     * or a null id the index stays 0, the same as choosing the first image; with duplicate ids the
     * last match wins.
     */
    public ImageContentList getImageContentList(String contentId) {
        if (getData() == null) {
            return null;
        }
        ImageContentList imageContentList = new ImageContentList();
        List<McsContentItem> contentItems = new ArrayList<>();
        int selectedIndex = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getContentInfo() != null && getData().get(i).getContentInfo().contentType == Constant.TYPE_CONTENT_IMAGE) {
                McsContentItem contentItem = new McsContentItem();
                // The family CloudContent is converted to the content type that McsContentItem
                // holds.
                contentItem.contentInfo = CloudSdkFileModuleUtil.convertCloudContent(getData().get(i).getContentInfo());
                contentItems.add(contentItem);
                if (contentId != null && contentId.equals(getData().get(i).getContentInfo().contentID)) {
                    selectedIndex = contentItems.size();
                }
            }
        }

        if (selectedIndex != 0) {
            selectedIndex = selectedIndex - 1;
        }

        imageContentList.imageList = contentItems;
        imageContentList.selectedImageIndex = selectedIndex;

        return imageContentList;
    }

    /**
     * Images and videos load their large thumbnail with a generic-file placeholder while loading,
     * cropped with 10-pixel rounded corners. Audio and APK files get fixed icons. Documents,
     * shared PPT and Excel files, and all other types get an icon chosen from the file suffix.
     */
    public void processFileTypeImg(CloudContent contentInfo, ImageView ivTypeIcon) {
        if (contentInfo.contentType == Constant.TYPE_CONTENT_IMAGE) {
            Glide.with(context)
                    .load(contentInfo.bigthumbnailURL)
                    .placeholder(R.mipmap.file_list_type_otherfiletype)
                    .transform(new CenterCrop(), new RoundedCorners(10))
                    .into(ivTypeIcon);
        } else if (contentInfo.contentType == Constant.TYPE_CONTENT_AUDIO) {

            Glide.with(context)
                    .load(R.mipmap.icon_music)
                    .transform(new CenterCrop())
                    .into(ivTypeIcon);

        } else if (contentInfo.contentType == Constant.TYPE_CONTENT_VIDEO) {
            Glide.with(context)
                    .load(contentInfo.bigthumbnailURL)
                    .placeholder(R.mipmap.file_list_type_otherfiletype)
                    .transform(new CenterCrop(), new RoundedCorners(10))
                    .into(ivTypeIcon);
        } else if (contentInfo.contentType == Constant.TYPE_CONTENT_DOCUMENT
                || contentInfo.contentType == Constant.TYPE_CONTENT_SHARED_PPT
                || contentInfo.contentType == Constant.TYPE_CONTENT_SHARED_EXCEL) {
            Glide.with(context)
                    .load(CloudSdkFileUtil.getIconBySuffix(contentInfo.contentSuffix))
                    .into(ivTypeIcon);
        } else if (contentInfo.contentType == Constant.TYPE_CONTENT_APK) {
            Glide.with(context)
                    .load(R.mipmap.file_list_type_apkfiletype)
                    .transform(new CenterCrop())
                    .into(ivTypeIcon);
        } else {
            Glide.with(context)
                    .load(CloudSdkFileUtil.getIconBySuffix(contentInfo.contentSuffix))
                    .into(ivTypeIcon);
        }
    }

    /**
     * The returned holder's layout must contain the views that onBindViewHolder touches.
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

}
