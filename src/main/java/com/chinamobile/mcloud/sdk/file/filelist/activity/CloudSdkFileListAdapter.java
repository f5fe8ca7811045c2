/*
 * Shows cloud folders and files in a RecyclerView and runs a multi-select mode on top of the list.
 * Each row binds either its catalog info as a folder or its content info as a file. Taps and long
 * presses go to onItemClick and onItemLongClick, which update three pieces of shared state: a
 * position-keyed SparseBooleanArray, a running count and the show state. Those methods then report
 * to a StateChangeListener. Selections are stored by adapter position, so they follow whatever
 * item sits at that position. cancel, done and delete each return the list to DEFAULT and clear
 * the checks.
 */
package com.chinamobile.mcloud.sdk.file.filelist.activity;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.util.NumberUtil;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkMiddleMultilineTextView;
import com.chinamobile.mcloud.sdk.file.R;

import java.util.ArrayList;
import java.util.Collections;

public class CloudSdkFileListAdapter extends RecyclerBaseAdapter<CloudSdkFileInfoModel, CloudSdkFileListAdapter.MyViewHolder> {

    /**
     * 列表状态
     */
    public interface ViewState {
        int DEFAULT = 1;//默认状态
        int SELECT = 2;//选择状态  进入选择页
        /**
         * DEFAULT hides the checkboxes, while SELECT and SELECT_UNCHECK_ALL both show them in
         * onBindViewHolder. SELECT_UNCHECK_ALL is set only by selectNothing, and the first check
         * made in that state fires onSelectMode again.
         */
        int SELECT_UNCHECK_ALL = 3;//选择状态  取消全选 进入选择页
    }

    //状态监听
    public interface StateChangeListener {
        void onSelectMode();

        void onCancel();

        /**
         * position is -1 when selectAll reports, and count is mSelectCount after the change.
         */
        void onSelect(int position, int count);

        void onUnSelect(int position, int count);

        void onSelectUncheckAllMode();//取消全选
        /**
         * onDelete receives positions as they were before removal; onDone receives the positions
         * still checked when selection mode ends.
         */
        void onDelete(ArrayList<Integer> selectItems);

        void onDone(ArrayList<Integer> selectItems);
    }


    private StateChangeListener mStateChangeListener;

    /**
     * Any value other than DEFAULT means selection mode: taps toggle rows and long presses are
     * ignored by onItemLongClick.
     */
    private int mShowState = ViewState.DEFAULT;
    /**
     * Kept up to date step by step by onItemClick, onItemLongClick, selectAll, selectNothing and
     * cancel, rather than recounted from mSelectIndex.
     */
    private int mSelectCount = 0; // 选择数量

    /**
     * Keyed by adapter position; a position with no entry reads as false.
     */
    private SparseBooleanArray mSelectIndex = new SparseBooleanArray(); // 所有选择数据

    private Context context;


    public CloudSdkFileListAdapter(Context context) {
        this.context = context;
    }

    public CloudSdkFileListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CloudSdkFileListAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file_list, parent, false));
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);


        // A row with catalog info is drawn as a folder even if content info is also set. A row
        // with neither leaves the recycled holder's previous text and icons in place.
        if (getData().get(position).getCatalogInfo() != null) {
            McsCatalogInfo catalogInfo = getData().get(position).getCatalogInfo();
            holder.tvItemName.setText(catalogInfo.catalogName);
            holder.tvItemTime.setText(catalogInfo.updateTime);

            Glide.with(context).load(R.mipmap.icon_files_folder).into(holder.ivTypeIcon);

            // Size and the play overlay are hidden because a recycled holder may have shown them
            // for a file.
            holder.tvItemSize.setVisibility(View.GONE);
            holder.ivVideoPlay.setVisibility(View.GONE);
        } else if (getData().get(position).getContentInfo() != null) {
            McsContentInfo contentInfo = getData().get(position).getContentInfo();
            holder.tvItemName.setText(contentInfo.contentName);
            holder.tvItemTime.setText(contentInfo.updateTime);
            String size = NumberUtil.readableFileSize(contentInfo.contentSize);
            holder.tvItemSize.setText(size);
            processFileTypeImg(contentInfo, holder.ivTypeIcon);
            //如果是文件就进行图标显示的加载
            holder.tvItemSize.setVisibility(View.VISIBLE);
            // The play overlay appears only on video files; every other type hides it so a reused
            // holder does not keep it.
            if (contentInfo.contentType == Constant.TYPE_CONTENT_VIDEO) {
                holder.ivVideoPlay.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.mipmap.file_list_type_videoplay)
                        .transform(new CenterCrop(), new RoundedCorners(10))
                        .into(holder.ivVideoPlay);

            } else {
                holder.ivVideoPlay.setVisibility(View.GONE);
            }
        }

        // In either selection state a tap toggles the row's check instead of reaching the external
        // item listener.
        holder.itemView.setOnClickListener(view -> {
            //如果列表进入选择模式
            if (mShowState != ViewState.DEFAULT) {
                onItemClick(position);
                return;
            }
            //正常模式
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        });

        holder.itemView.setOnLongClickListener(view -> {
            // Always offered to the internal selection handler first; the external listener's
            // result, when one is set, decides whether the long press is consumed.
            boolean handled = onItemLongClick(position);
            // The internal handler has already run at this point, so a long press in DEFAULT
            // enters selection mode even when the external listener returns false.
            if (mOnItemLongClickListener != null) {
                return mOnItemLongClickListener.onLongClick(view, position);
            }
            return handled;
        });

        switch (mShowState) {
            case ViewState.DEFAULT:
                holder.cbSelected.setVisibility(View.GONE);
                holder.ivNormal.setVisibility(View.VISIBLE);
                break;
            case ViewState.SELECT:
            case ViewState.SELECT_UNCHECK_ALL:
                holder.cbSelected.setVisibility(View.VISIBLE);
                holder.ivNormal.setVisibility(View.GONE);
                break;
        }
        // Set on every bind so a recycled checkbox never keeps another row's state.
        holder.cbSelected.setChecked(mSelectIndex.get(position));
    }

    // 获得选择的位置
    public ArrayList<Integer> getSelectIndex() {
        // Positions come out in ascending order, for example checks at 4 and 1 give [1, 4]. Only 0
        // to getItemCount()-1 is scanned, so entries beyond the current size are ignored.
        ArrayList<Integer> index = new ArrayList<>();
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (mSelectIndex.get(i))
                index.add(i);
        }
        return index;
    }

    // 获得选择的数据
    public ArrayList<CloudSdkFileInfoModel> getSelectItem() {
        ArrayList<CloudSdkFileInfoModel> items = new ArrayList<>();
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (mSelectIndex.get(i))
                items.add(getItem(i));
        }
        return items;
    }


    /**
     * 获取所有选中item的ID
     */
    public ArrayList<String> getSelectIds() {
        // Folders contribute their catalogID and files their contentID. A checked row with neither
        // adds nothing, so the list can be shorter than getSelectCount().
        ArrayList<String> selectIDList = new ArrayList<String>();
        McsContentInfo mcsContentInfo;
        McsCatalogInfo mcsCatalogInfo;
        //遍历选中的item的ID
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (mSelectIndex.get(i)) {
                if (getItem(i).getCatalogInfo() != null) {
                    mcsCatalogInfo = getItem(i).getCatalogInfo();
                    selectIDList.add(mcsCatalogInfo.catalogID);
                } else if (getItem(i).getContentInfo() != null) {
                    mcsContentInfo = getItem(i).getContentInfo();
                    selectIDList.add(mcsContentInfo.contentID);
                }
            }
        }
        return selectIDList;
    }


    /**
     * Only checked files are returned; checked folders are skipped.
     */
    public ArrayList<String> getContentSelectIds() {
        ArrayList<String> selectIDList = new ArrayList<String>();
        //遍历选中的item的ID
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (mSelectIndex.get(i)) {
                if (getItem(i).getContentInfo() != null) {
                    McsContentInfo mcsContentInfo = getItem(i).getContentInfo();
                    selectIDList.add(mcsContentInfo.contentID);
                }
            }
        }
        return selectIDList;
    }


    /**
     * Only checked folders are returned; checked files are skipped.
     */
    public ArrayList<String> getCatalogSelectIds() {
        ArrayList<String> selectIDList = new ArrayList<String>();
        //遍历选中的item的ID
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (mSelectIndex.get(i)) {
                if (getItem(i).getCatalogInfo() != null) {
                    McsCatalogInfo mcsCatalogInfo = getItem(i).getCatalogInfo();
                    selectIDList.add(mcsCatalogInfo.catalogID);
                }
            }
        }
        return selectIDList;
    }

    public void onItemClick(int position) {
        // Flips the check and moves the count to match. For example, with a count of 2, tapping a
        // checked row unchecks it and reports onUnSelect(position, 1).
        mSelectIndex.put(position, !mSelectIndex.get(position));
        mSelectCount += mSelectIndex.get(position) ? 1 : -1;
        if (mSelectIndex.get(position)) {
            if (mStateChangeListener != null) {
                mStateChangeListener.onSelect(position, mSelectCount);
                // After selectNothing, the first new check announces selection mode again.
                // mShowState itself stays SELECT_UNCHECK_ALL.
                if (mShowState == ViewState.SELECT_UNCHECK_ALL) {
                    mStateChangeListener.onSelectMode();
                }
            }
        } else {
            if (mStateChangeListener != null) {
                mStateChangeListener.onUnSelect(position, mSelectCount);
            }

        }
        // Unchecking the last row, with the count going from 1 to 0, leaves selection mode.
        // cancel(true) redraws every row, so the single-row refresh is skipped.
        if (mSelectCount <= 0) {
            cancel(true);
            return;
        }
        notifyItemChanged(position);

    }

    /**
     * Enters selection mode with the pressed row already checked, and returns true. In either
     * selection state it does nothing and returns false.
     */
    public boolean onItemLongClick(int position) {
        if (mShowState == ViewState.DEFAULT) {
            // The redraw is left to notifyDataSetChanged below, after the pressed row has been
            // marked.
            selectMode(false);
            mSelectIndex.put(position, true);
            mSelectCount = 1;
            if (mStateChangeListener != null) {
                mStateChangeListener.onSelect(position, mSelectCount);
            }
            notifyDataSetChanged();
            return true;
        }
        return false;
    }


    // 选择模式
    public void selectMode(boolean notify) {
        // Clears the checks but leaves mSelectCount alone; onItemLongClick sets the count to 1
        // right after calling this.
        mSelectIndex.clear();
        mShowState = ViewState.SELECT;
        if (notify)
            notifyDataSetChanged();
        if (mStateChangeListener != null) {
            mStateChangeListener.onSelectMode();
        }
    }

    // 全选
    public void selectAll() {
        // Recounts from zero, so 5 rows give a count of 5 and onSelect(-1, 5). mShowState is left
        // unchanged.
        mSelectCount = 0;
        for (int i = 0, size = getItemCount(); i < size; i++) {
            mSelectIndex.put(i, true);
            mSelectCount++;
        }
        notifyDataSetChanged();
        if (mStateChangeListener != null) {
            mStateChangeListener.onSelect(-1, mSelectCount);
        }
    }

    // 取消全选
    public void selectNothing() {
        // Stores an explicit false for each row, sets the count to 0 and switches to
        // SELECT_UNCHECK_ALL. The checkboxes stay visible, unlike cancel, which would return to
        // DEFAULT.
        for (int i = 0, size = getItemCount(); i < size; i++) {
            mSelectIndex.put(i, false);
        }
        mSelectCount = 0;
        notifyDataSetChanged();
        mShowState = ViewState.SELECT_UNCHECK_ALL;
        if (mStateChangeListener != null) {
            mStateChangeListener.onSelectUncheckAllMode();
        }
    }

    public int getSelectCount() {
        return mSelectCount;
    }

    // 取消
    public boolean cancel(boolean notifyDataSetChanged) {
        // Returns whether selection mode was active. It returns false, with no listener call, when
        // already in DEFAULT.
        if (mShowState == ViewState.DEFAULT) {
            return false;
        }
        mShowState = ViewState.DEFAULT;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }

        // The count is reset together with the checks.
        mSelectCount = 0;
        mSelectIndex.clear();
        if (mStateChangeListener != null) {
            mStateChangeListener.onCancel();
        }

        return true;
    }

    /**
     * The listener gets getSelectIndex() before the checks are cleared. Clearing first would hand
     * onDone an empty list.
     */
    public void done(boolean notifyDataSetChanged) {
        if (mShowState == ViewState.DEFAULT) {
            return;
        }
        mShowState = ViewState.DEFAULT;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }

        if (mStateChangeListener != null) {
            mStateChangeListener.onDone(getSelectIndex());
        }

        mSelectIndex.clear();
    }

    public void delete(boolean notifyDataSetChanged) {
        if (mShowState == ViewState.DEFAULT) {
            return;
        }
        mShowState = ViewState.DEFAULT;

        // 从后往前移除
        ArrayList<Integer> indexs = getSelectIndex();
        // The copy is taken before the reverse, so onDelete receives the positions in ascending
        // order.
        ArrayList<Integer> deleted = new ArrayList<>(indexs);
        Collections.reverse(indexs);
        for (Integer index : indexs) {
            if (getData() != null) {
                removeItem(index);
            }
        }
        if (mStateChangeListener != null) {
            // Reports the positions as they were before the removals.
            mStateChangeListener.onDelete(deleted);
        }
        if (mStateChangeListener != null) {
            // A delete also ends selection mode for the listener, so onCancel follows onDelete.
            mStateChangeListener.onCancel();
        }
        mSelectIndex.clear();
        // The redraw runs after the checks are cleared, so the remaining rows show no checks.
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }

    }

    public int getShowState() {
        return mShowState;
    }

    /**
     * Images and videos load bigthumbnailURL, cropped and rounded with radius 10. APK files get a
     * fixed icon with the same transform. Any other type gets an icon chosen from contentSuffix,
     * with no transform.
     */
    public void processFileTypeImg(McsContentInfo data, ImageView ivFileTypeImg) {
        if (data.contentType == Constant.TYPE_CONTENT_IMAGE) {
            Glide.with(context)
                    .load(data.bigthumbnailURL)
                    .transform(new CenterCrop(), new RoundedCorners(10))
                    .into(ivFileTypeImg);
        } else if (data.contentType == Constant.TYPE_CONTENT_VIDEO) {
            Glide.with(context)
                    .load(data.bigthumbnailURL)
                    .transform(new CenterCrop(), new RoundedCorners(10))
                    .into(ivFileTypeImg);
        } else if (data.contentType == Constant.TYPE_CONTENT_APK) {
            Glide.with(context)
                    .load(R.mipmap.file_list_type_apkfiletype)
                    .transform(new CenterCrop(), new RoundedCorners(10))
                    .into(ivFileTypeImg);
        } else {
            String suffix = data.contentSuffix;
            Glide.with(context)
                    .load(CloudSdkFileUtil.getIconBySuffix(suffix))
                    .into(ivFileTypeImg);
        }
    }

    public void setOnStateChangeListener(StateChangeListener stateChangeListener) {
        mStateChangeListener = stateChangeListener;
    }

    /**
     * Looks up the row's views once per holder so onBindViewHolder can reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CloudSdkMiddleMultilineTextView tvItemName;
        TextView tvItemTime;
        TextView tvItemSize;
        FrameLayout flOperation;
        CheckBox cbSelected;
        ImageView ivTypeIcon;
        ImageView ivVideoPlay;
        ImageView ivNormal;

        public MyViewHolder(View view) {
            super(view);
            tvItemName = view.findViewById(R.id.tv_item_name);
            tvItemTime = view.findViewById(R.id.tv_item_time);
            tvItemSize = view.findViewById(R.id.tv_item_size);
            flOperation = view.findViewById(R.id.fl_operation);
            cbSelected = view.findViewById(R.id.cb_selected);
            ivTypeIcon = view.findViewById(R.id.iv_type_icon);
            ivVideoPlay = view.findViewById(R.id.iv_video_play);
            ivNormal = view.findViewById(R.id.iv_normal);
        }
    }

}
