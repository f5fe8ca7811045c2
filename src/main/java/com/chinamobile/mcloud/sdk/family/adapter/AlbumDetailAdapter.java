/*
 * Shows an album's photos as rows of AlbumDetailItem, each row carrying a group date, a flag
 * marking the first row of a date group, and three parallel per-photo lists (contents, selectList,
 * selectNo). A long press toggles selection mode. In selection mode, taps and header clicks go
 * through selectItem and cancelItem, which keep selectContentList (the picked photos in pick
 * order) and the 1-based pick numbers in selectNo in step. modifySelectState then recomputes each
 * group's header toggle. Rows are reloaded from AlbumDetailCache, and getImageContentList flattens
 * every row into one list for an image viewer.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.common.data.ImageContentList;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.bean.AlbumDetailItem;
import com.chinamobile.mcloud.sdk.family.cache.AlbumDetailCache;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.widget.AlbumDetailItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AlbumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int MAX_SELECT_COUNT = 200;

    /**
     * Rows in display order; a row's contents, selectList and selectNo are indexed by the same
     * photo position and must be the same length.
     */
    private ArrayList<AlbumDetailItem> contents = new ArrayList<>();

    private Context context;
    private OnItemClick mOnItemClick;
    private OnItemLongClick mOnItemLongClick;
    private CloudPhoto cloudPhoto;
    private boolean isSelectMode = false;
    /**
     * Picked photos in the order they were picked; right after a photo is added, its selectNo
     * equals this list's size.
     */
    private ArrayList<ContentInfo> selectContentList = new ArrayList<>();
    /**
     * Used as a set of group dates whose header has isSelectAll false; the values are always null.
     * autoSelected consults it and cancelItem removes from it.
     */
    private HashMap<String, Void> hashMap = new HashMap<>();

    /**
     * Takes the current CloudPhoto and copies the cached rows for its photo ID; if the cache has
     * none for that ID, contents stays empty.
     */
    public AlbumDetailAdapter(Context context) {
        this.context = context;
        cloudPhoto = FamilyCommonUtil.getCurrentCloudPhoto();
        if (AlbumDetailCache.getInstance().getAlbumDetailItemList(cloudPhoto.getPhotoID()) != null) {
            contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList(cloudPhoto.getPhotoID()));
        }
    }

    /**
     * Uses the caller's list itself, and leaves context null until onCreateViewHolder fills it in.
     */
    public AlbumDetailAdapter(ArrayList<AlbumDetailItem> contents) {
        this.contents = contents;
        cloudPhoto = FamilyCommonUtil.getCurrentCloudPhoto();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder needs context for getString, and the list constructor never sets it, so
        // the parent's context is taken on first creation.
        if (context == null) {
            context = parent.getContext();
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_album_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rhViewHolder, int position) {
        AlbumDetailItem item = contents.get(position);
        AlbumDetailAdapter.ViewHolder holder = (ViewHolder) rhViewHolder;
        holder.groupDateView.setText(getDisplayDate(item.groupDate));

        // Only the first row of a date group shows the date header; later rows of the same date
        // hide it.
        if (item.newGroupDate) {
            holder.dateRl.setVisibility(View.VISIBLE);
        } else {
            holder.dateRl.setVisibility(View.GONE);
        }

        if (isSelectMode) {
            holder.selectTv.setVisibility(View.VISIBLE);
        } else {
            holder.selectTv.setVisibility(View.GONE);
        }

        // isSelectAll true means the header offers the txt_family_select_all text. Only the
        // group's first row keeps hashMap in step, adding the date when the group shows the cancel
        // text and removing it otherwise.
        if (item.isSelectAll) {
            holder.selectTv.setText(context.getString(R.string.txt_family_select_all));
            if (item.newGroupDate && hashMap.containsKey(item.groupDate)) {
                hashMap.remove(item.groupDate);
            }
        } else {
            holder.selectTv.setText(context.getString(R.string.txt_family_cancel_select_all));
            if (item.newGroupDate && !hashMap.containsKey(item.groupDate)) {
                hashMap.put(item.groupDate, null);
            }
        }

        holder.selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupDate = item.groupDate;
                // Selects every unpicked photo in every row with this group date. Because
                // selectItem returns true, the loop never breaks early and numbers are handed out
                // in row order, then photo order. The loop is bounded by selectNo's size.
                if (item.isSelectAll) {
                    for (AlbumDetailItem adi : contents) {
                        if (adi.groupDate.equals(groupDate)) {
                            for (int i = 0; i < adi.selectNo.size(); i++) {
                                if (adi.selectList.get(i) || selectItem(adi, i)) {
                                    continue;
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    // Only the clicked header row's flag is flipped here; a full rebind then
                    // redraws every row before the new count is reported.
                    item.isSelectAll = false;
                    notifyDataSetChanged();
                    if (mOnItemClick != null) {
                        mOnItemClick.onSelect(selectContentList.size());
                    }
                } else {
                    // Unpicks every picked photo in the group. Each cancelItem call renumbers the
                    // remaining picks across all rows and drops the date from hashMap.
                    for (AlbumDetailItem adi : contents) {
                        if (adi.groupDate.equals(groupDate)) {
                            for (int i = 0; i < adi.selectNo.size(); i++) {
                                if (adi.selectList.get(i)) {
                                    cancelItem(adi, i);
                                }
                            }
                        }
                    }
                    item.isSelectAll = true;
                    notifyDataSetChanged();
                    if (mOnItemClick != null) {
                        mOnItemClick.onSelect(selectContentList.size());
                    }
                }
            }
        });

        holder.adItemView.setOnItemClick(new AlbumDetailItemView.OnItemClick() {
            @Override
            public void onClick(ContentInfo contentInfo) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(contentInfo);
                }
            }

            @Override
            public boolean onSelect(boolean sel, int selPotion) {
                if (sel) {
                    if (!selectItem(item, selPotion)) {
                        return false;
                    }
                } else {
                    cancelItem(item, selPotion);
                }
                modifySelectState(item);
                notifyDataSetChanged();
                if (mOnItemClick != null) {
                    mOnItemClick.onSelect(selectContentList.size());
                }

                return true;

            }

            @Override
            public void autoSelected(boolean sel, int selPotion) {
                // When the group's date is in hashMap and the view reports a photo as unpicked,
                // the photo is marked picked. It gets a number only if it is not already in
                // selectContentList.
                if (hashMap.containsKey(item.groupDate) && !sel) {
                    item.selectList.set(selPotion, true);
                    ContentInfo contentInfo = item.contents.get(selPotion);
                    if (!selectContentList.contains(contentInfo)) {
                        selectContentList.add(contentInfo);
                        item.selectNo.set(selPotion, selectContentList.size());
                    }
                }
            }
        });

        holder.adItemView.setOnItemLongClick(new AlbumDetailItemView.OnItemLongClick() {
            @Override
            public void onLongClick(boolean edit, int selPotion) {
                // Entering the mode picks the pressed photo right away. Leaving it clears all
                // selection and reloads the rows.
                onItemLongClickOperation();
                if (isSelectMode) {
                    selectItem(item, selPotion);
                }
                if (mOnItemLongClick != null) {
                    mOnItemLongClick.onLongClick(isSelectMode);
                }

                // Refreshes the header flag and rebinds only when there is a single row and the
                // pressed photo index is 0.
                if (getItemCount() == 1 && selPotion == getItemCount() - 1) {
                    modifySelectState(item);
                    notifyDataSetChanged();
                }
            }
        });
        // Runs after the listeners are set, so the item view has them when it initialises.
        holder.adItemView.initView(item, isSelectMode);

    }

    public void onItemLongClickOperation() {
        // On leaving the mode, clearData empties the rows, picks and hashMap, and updateData then
        // refills the rows from the cache for the current photo ID.
        isSelectMode = !isSelectMode;
        if (!isSelectMode) {
            clearData();
            updateData();
        }
        notifyDataSetChanged();
    }


    /**
     * Parses groupDate with the year-month-day pattern. A date in the current year comes back in
     * the shorter MM月dd日 form; a date in any other year returns the input string unchanged.
     */
    private String getDisplayDate(String groupDate) {
        String dateString = "yyyy年MM月dd日";
        String dateStringMMdd = "MM月dd日";
        long dateStamp = DateUtil.toLong(groupDate, dateString);
        int year = DateUtil.get(dateStamp, Calendar.YEAR);
        int currentYear = DateUtil.getCurrentYear();
        if (year == currentYear) {
            return DateUtil.format(dateStamp, dateStringMMdd);
        } else {
            return groupDate;
        }
    }

    /**
     * Resets every row's flags and numbers, but leaves selectContentList and hashMap as they are
     * and triggers no redraw.
     */
    public void cancelAllSelected() {
        for (AlbumDetailItem bdItem : contents) {
            bdItem.isSelectAll = true;

            for (int i = 0; i < bdItem.selectList.size(); i++) {
                bdItem.selectList.set(i, false);
            }

            for (int i = 0; i < bdItem.selectNo.size(); i++) {
                bdItem.selectNo.set(i, 0);
            }
        }

    }

    /**
     * Example: with two photos already picked, a new pick is appended and gets number 3.
     */
    private boolean selectItem(AlbumDetailItem bdItem, int selPotion) {
        bdItem.selectList.set(selPotion, true);
        ContentInfo contentInfo = bdItem.contents.get(selPotion);
        if (!selectContentList.contains(contentInfo)) {
            selectContentList.add(contentInfo);
        }
        bdItem.selectNo.set(selPotion, selectContentList.size());
        return true;
    }

    /**
     * The old number is read before it is cleared, so every number above it in any row can drop by
     * one. For example, picks 1, 2, 3 with 2 cancelled leave 1 and 2. The group then leaves
     * hashMap because it is no longer fully picked.
     */
    private void cancelItem(AlbumDetailItem bdItem, int selPotion) {
        int no = bdItem.selectNo.get(selPotion);
        bdItem.selectList.set(selPotion, false);
        ContentInfo contentInfo = bdItem.contents.get(selPotion);
        if (selectContentList.contains(contentInfo)) {
            selectContentList.remove(contentInfo);
        }
        bdItem.selectNo.set(selPotion, 0);
        for (AlbumDetailItem adi : contents) {
            for (int i = 0; i < adi.selectNo.size(); i++) {
                int selNo = adi.selectNo.get(i);
                if (selNo > no) {
                    adi.selectNo.set(i, selNo - 1);
                }

            }
        }
        hashMap.remove(bdItem.groupDate);

    }

    /**
     * isSelectAll ends true if any photo in the group is unpicked, and false only when every photo
     * in every row of that date is picked. The result is written to all of those rows.
     */
    private void modifySelectState(AlbumDetailItem item) {
        String groupDate = item.groupDate;
        List<AlbumDetailItem> sameList = new ArrayList<>();
        boolean isSelectAll = false;
        for (AlbumDetailItem adi : contents) {
            if (adi.groupDate.equals(groupDate)) {
                sameList.add(adi);
                for (int i = 0; i < adi.selectNo.size(); i++) {
                    if (!adi.selectList.get(i)) {
                        isSelectAll = true;
                    }
                }
            }
        }
        for (AlbumDetailItem adi : sameList) {
            adi.isSelectAll = isSelectAll;
        }
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    /**
     * One row's views: the date header container, the date text, the select toggle text and the
     * photo grid.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout dateRl;
        TextView groupDateView;
        TextView selectTv;
        AlbumDetailItemView adItemView;

        public ViewHolder(View view) {
            super(view);
            dateRl = view.findViewById(R.id.rl_date);
            groupDateView = view.findViewById(R.id.item_group_date);
            selectTv = view.findViewById(R.id.tv_select);
            adItemView = view.findViewById(R.id.item_images);
        }
    }

    /**
     * Returns the live list, so later picks and cancels change what the caller holds.
     */
    public ArrayList<ContentInfo> getSelectContentList() {
        return selectContentList;
    }

    public ArrayList<AlbumDetailItem> getContents() {
        return contents;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * 刷新删除/移动数据等
     */
    public void updateData() {
        // Reloads the rows for the current photo ID and does not notify the view itself.
        if (contents != null) {
            contents.clear();
            contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList(cloudPhoto.getPhotoID()));
        }
    }

    /**
     * 刷新加载最新数据
     */
    public void updateDataByLoading() {
        // Reloads using the cache getter that takes no photo ID, replacing all rows without
        // notifying.
        if (contents != null) {
            contents.clear();
            contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList());
        }

    }

    /**
     * 刷新加载更多数据
     */
    public void updateLoadMoreData() {
        if (contents != null) {
            // Example: 10 old rows becoming 15 re-binds rows 9 to 12 and inserts 5 rows at
            // position 10.
            int oldItemCount = getItemCount();
            int oldDataItemCount = oldItemCount - 1;

            contents.clear();
            contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList());

            int dataItemCount = contents.size();

            notifyItemRangeChanged(oldDataItemCount, 4);
            notifyItemRangeInserted(oldItemCount, dataItemCount - oldItemCount);
        }
    }

    /**
     * 清空数据及选择状态
     */
    public void clearData() {
        // Neither clearing method resets the per-row flags or numbers, and neither notifies the
        // view.
        if (contents != null) {
            contents.clear();
        }
        if (selectContentList != null) {
            selectContentList.clear();
        }
        isSelectMode = false;
        hashMap.clear();
    }

    /**
     * 清空选择的数据
     */
    public void clearSelectMode() {
        // Unlike clearData, this keeps the rows and only drops the picks, the mode and hashMap.
        if (selectContentList != null) {
            selectContentList.clear();
        }
        isSelectMode = false;
        hashMap.clear();
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        this.mOnItemLongClick = onItemLongClick;
    }

    /**
     * onSelect always receives the size of selectContentList after the change.
     */
    public interface OnItemClick {
        void onClick(ContentInfo contentInfo);

        void onSelect(int size);
    }

    public interface OnItemLongClick {
        void onLongClick(boolean isSelectMode);
    }

    /**
     * Flattens every row in display order. The start index is where selectedContentID matches, or
     * 0 when nothing matches; selectedContentID must not be null because equals is called on it.
     */
    public ImageContentList getImageContentList(String selectedContentID) {
        ImageContentList imageContentList = new ImageContentList();
        List<McsContentItem> mcsContentItemList = new ArrayList<>();
        List<ContentInfo> contentInfoList = getContentInfoList();
        mcsContentItemList.addAll(mcsContentItemConvert(contentInfoList));
        imageContentList.imageList = mcsContentItemList;
        imageContentList.selectedImageIndex = getSelectImageIndex(selectedContentID, contentInfoList);
        return imageContentList;
    }

    private int getSelectImageIndex(String selectedContentID, List<ContentInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            if (selectedContentID.equals(list.get(i).contentID)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Copies one photo's fields; unlike the list overload below, it also copies thumbnailURL.
     */
    public McsContentInfo mcsContentItemConvert(ContentInfo contentInfo) {
        McsContentInfo mcsContentInfo = new McsContentInfo();
        mcsContentInfo.contentID = contentInfo.contentID;
        mcsContentInfo.bigthumbnailURL = contentInfo.bigthumbnailURL;
        mcsContentInfo.thumbnailURL = contentInfo.thumbnailURL;
        mcsContentInfo.contentType = contentInfo.contentType;
        mcsContentInfo.contentName = contentInfo.contentName;
        mcsContentInfo.contentName = contentInfo.contentName;
        mcsContentInfo.presentURL = contentInfo.presentURL;
        mcsContentInfo.presentHURL = contentInfo.presentHURL;
        mcsContentInfo.presentLURL = contentInfo.presentLURL;
        mcsContentInfo.contentSuffix = contentInfo.contentSuffix;
        mcsContentInfo.contentSize = String.valueOf(contentInfo.contentSize);
        mcsContentInfo.parentCatalogId = contentInfo.parentCatalogId;
        mcsContentInfo.updateTime = contentInfo.updateTime;
        mcsContentInfo.uploadTime = contentInfo.uploadTime;
        return mcsContentInfo;
    }

    /**
     * Wraps each converted photo in a McsContentItem, keeping the input order.
     */
    private List<McsContentItem> mcsContentItemConvert(List<ContentInfo> contentInfoList) {
        ArrayList<McsContentItem> list = new ArrayList<>();
        for (ContentInfo contentInfo : contentInfoList) {
            McsContentItem mcsContentItem = new McsContentItem();
            McsContentInfo mcsContentInfo = new McsContentInfo();
            mcsContentInfo.contentID = contentInfo.contentID;
            mcsContentInfo.bigthumbnailURL = contentInfo.bigthumbnailURL;
            mcsContentInfo.contentType = contentInfo.contentType;
            mcsContentInfo.contentName = contentInfo.contentName;
            mcsContentInfo.presentURL = contentInfo.presentURL;
            mcsContentInfo.presentHURL = contentInfo.presentHURL;
            mcsContentInfo.presentLURL = contentInfo.presentLURL;
            mcsContentInfo.contentSuffix = contentInfo.contentSuffix;
            mcsContentInfo.contentSize = String.valueOf(contentInfo.contentSize);
            mcsContentInfo.parentCatalogId = contentInfo.parentCatalogId;
            mcsContentInfo.updateTime = contentInfo.updateTime;
            mcsContentInfo.uploadTime = contentInfo.uploadTime;
            mcsContentItem.contentInfo = mcsContentInfo;
            list.add(mcsContentItem);
        }
        return list;
    }

    /**
     * Row order, then photo order within a row, which matches the order shown on screen.
     */
    private List<ContentInfo> getContentInfoList() {
        List<ContentInfo> contentInfoList = new ArrayList<>();
        for (AlbumDetailItem albumDetailItem : contents) {
            contentInfoList.addAll(albumDetailItem.contents);
        }
        return contentInfoList;
    }

}
