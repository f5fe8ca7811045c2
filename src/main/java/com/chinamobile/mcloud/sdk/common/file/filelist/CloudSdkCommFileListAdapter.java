/*
 * Binds personal-cloud list rows to CloudSdkFileListViewHolder views and builds the gallery list
 * for a tapped picture. It is generic over any CloudSdkFileInfoModel, where each model holds
 * either an McsCatalogInfo folder or an McsContentInfo file. onBindViewHolder shows name and time
 * for both kinds, and for files also a readable size and an icon from processFileTypeImg. Clicks
 * go to the listeners kept by RecyclerBaseAdapter. getImageContentList reuses the same data to
 * collect the image files, and subclasses supply only onCreateViewHolder.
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
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.NumberUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.data.ImageContentList;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CloudSdkCommFileListAdapter<T extends CloudSdkFileInfoModel, VH extends CloudSdkFileListViewHolder>
        extends RecyclerBaseAdapter<T, VH> {
    /**
     * Request context for every Glide load here; subclasses also inflate rows with it.
     */
    protected Context context;

    public CloudSdkCommFileListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        super.onBindViewHolder(holder, position);
        // Hidden on every bind because holders are recycled between rows.
        holder.flOperation.setVisibility(View.GONE);
        // Catalog info is checked first, so a model carrying both is shown as a folder.
        if (getData().get(position).getCatalogInfo() != null) {
            McsCatalogInfo catalogInfo = getData().get(position).getCatalogInfo();

            holder.tvItemName.setText(catalogInfo.catalogName);
            holder.tvItemTime.setText(DateUtil.format(catalogInfo.updateTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));


            Glide.with(context)
                    .load(R.mipmap.icon_files_folder)
                    .into(holder.ivTypeIcon);

            // Folders hide size and play overlay, which a recycled file or video row may have left
            // visible.
            holder.tvItemSize.setVisibility(View.GONE);
            holder.ivVideoPlay.setVisibility(View.GONE);
        } else if (getData().get(position).getContentInfo() != null) {
            McsContentInfo cloudContent = getData().get(position).getContentInfo();

            holder.tvItemName.setText(cloudContent.contentName);
            holder.tvItemTime.setText(DateUtil.format(cloudContent.updateTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
            // The byte count is turned into a human-readable size string by NumberUtil.
            String formartSize = NumberUtil.readableFileSize(cloudContent.contentSize);
            holder.tvItemSize.setText(formartSize);

            processFileTypeImg(cloudContent, holder.ivTypeIcon);

            // The size is shown again here because the folder branch hides it on the same recycled
            // holder.
            holder.tvItemSize.setVisibility(View.VISIBLE);

            // Only videos get the play overlay, with the same 10-pixel rounded corners as their
            // thumbnail.
            if (cloudContent.contentType == Constant.TYPE_CONTENT_VIDEO) {
                holder.ivVideoPlay.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(R.mipmap.file_list_type_videoplay)
                        .transform(new CenterCrop(), new RoundedCorners(10)).into(holder.ivVideoPlay);
            } else {
                holder.ivVideoPlay.setVisibility(View.GONE);
            }
        }


        // The callback receives the position captured at this bind and does nothing without a
        // listener.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        });

        // With no listener, false is returned so the long press is not consumed.
        holder.itemView.setOnLongClickListener(view -> {
            if (mOnItemLongClickListener != null) {
                return mOnItemLongClickListener.onLongClick(view, position);
            } else {
                return false;
            }
        });
    }

    /**
     * Returns null only when data is null. Only image files are kept, in data order, so the
     * selected index counts images, not rows. The match is stored 1-based and then reduced by one:
     * for [folder, imgA, doc, imgB] and imgB's id, the list has two items and the index is 1. A
     * missing or null id leaves index 0, which is indistinguishable from selecting the first
     * image; duplicate ids resolve to the last one.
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
                // The model's content info is already an McsContentInfo, so it is stored without
                // conversion.
                contentItem.contentInfo = getData().get(i).getContentInfo();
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
     * Images and videos load their large thumbnail URL, with a gray rounded placeholder while
     * loading, then center-crop and round the corners by 10 pixels. Audio and APK files use fixed
     * icons. Documents, shared PPT and Excel files, and all other types take an icon chosen from
     * the file suffix by CloudSdkFileUtil.
     */
    public void processFileTypeImg(McsContentInfo contentInfo, ImageView ivTypeIcon) {
        if (contentInfo.contentType == Constant.TYPE_CONTENT_IMAGE) {
            Glide.with(context)
                    .load(contentInfo.bigthumbnailURL)
                    .placeholder(R.drawable.shape_solid_default_gray_radius_10)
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
                    .placeholder(R.drawable.shape_solid_default_gray_radius_10)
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
     * The holder's layout must contain every view that onBindViewHolder sets.
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

}
