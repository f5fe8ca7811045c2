/*
 * Adds multi-selection on top of the family file list adapter. Selection is kept as a map from
 * adapter position to a checked flag, plus a running count and a view state. In the default state,
 * a long press or a tap on the operation area or icon enters selection mode; in selection mode,
 * taps toggle items. After each change, refreshMixedSelectionState counts the selected catalogs
 * and contents and drives the BottomMenu and the SelectedStateChangeListener. Getter methods turn
 * selected positions into IDs, some with a path prefix, and cancel, done and delete return the
 * list to the default state.
 */
package com.chinamobile.mcloud.sdk.common.file.multiple;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFamilyFileInfoModel;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFamilyFileListAdapter;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkFileListViewHolder;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFilePathLayout;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件列表适配器多项选择
 *
 */

public abstract class CloudSdkCommMultipleChoiceFamilyFileListAdapter<VH extends CloudSdkFileListViewHolder> extends CloudSdkCommFamilyFileListAdapter<VH> {

    // 属于自己的文件和文件夹
    public static final int OWNER_STATE_SELF = 1;
    // 不属于自己的文件和文件夹
    public static final int OWNER_STATE_OTHER = 2;
    // 属于自己和不属于自己的文件和文件夹的集合
    public static final int OWNER_STATE_SELF_AND_OTHER = 3;
    /**
     * Read once from the account manager in the constructor. userId builds the system-catalog IDs
     * in getItemViewType, and account is compared with a content's modifier to decide ownership.
     */
    private String userId;
    private String account;

    /**
     * 默认条目类型
     **/
    public static final int TYPE_NORMAL = 0;
    /**
     * 系统目录类型
     **/
    public static final int TYPE_SYSTEM_CATALOG = 1;

    /**
     * 选择视图状态接口，操作时请判定
     */
    public interface ViewState {
        /**
         * 正常
         */
        int DEFAULT = 1;
        /**
         * 选择
         */
        int SELECT = 2;
        /***
         * 选择-全不选
         */
        int SELECT_UNCHECK_ALL = 3;
        /***
         * 选择-全选
         */
        int SELECT_ALL = 4;
    }

    /**
     * 系统目录动画完成时间
     **/
    private final static long TIME = 300;
    /**
     * 忽略类型
     **/
    private List<Integer> ignoreTypeList;

    /**
     * 当前选择视图的状态
     */
    private int mShowState = ViewState.DEFAULT;
    /**
     * 已选择的项目个数
     */
    private int mSelectCount = 0;
    /**
     * 选择列表
     */
    private SparseBooleanArray mSelectIndex = new SparseBooleanArray();
    /**
     * 按钮组
     */
    private BottomMenu mBottomMenu;

    /**
     * The user info is dereferenced directly, so the account manager must already hold a user.
     * ignoreTypeList is seeded with TYPE_SYSTEM_CATALOG, so system-catalog rows can never be
     * selected. bottomMenu may be null, and every use of it is null-checked.
     */
    public CloudSdkCommMultipleChoiceFamilyFileListAdapter(Context context, BottomMenu bottomMenu) {
        super(context);
        mBottomMenu = bottomMenu;
        ignoreTypeList = new ArrayList<>();
        ignoreTypeList.add(TYPE_SYSTEM_CATALOG);
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        userId = userInfo.getUserid();
        account = userInfo.getAccount();
    }


    public CloudSdkCommMultipleChoiceFamilyFileListAdapter(Context context) {
        this(context, null);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The base bind runs first. Every listener below is then replaced on each bind and
        // captures this bind's position.
        super.onBindViewHolder(holder, position);
        // 单击事件控制
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // In any non-default state a click toggles the row's selection and never reaches
                // mOnItemClickListener. In the default state the click is forwarded only when that
                // listener is set.
                if (mShowState != ViewState.DEFAULT) {
                    onItemClick(position);
                } else {
                    if (mOnItemClickListener == null) {
                        return;
                    } else {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }

            }
        });
        // 图标点击和区域点击事件一致
        holder.flOperation.setOnClickListener(view -> {
            // In the default state a tap on the operation area acts like a long press and starts
            // selection with this row. Once selecting, it toggles the row like a normal click.
            if (mShowState == ViewState.DEFAULT) {
                onItemLongClick(position);
            } else {
                onItemClick(position);
            }
        });
        holder.ivNormal.setOnClickListener(view -> {
            // 和正常浏览状态一致
            if (mShowState == ViewState.DEFAULT) {
                onItemLongClick(position);
            } else {
                onItemClick(position);
            }
        });
        // 长按事件控制
        holder.itemView.setOnLongClickListener(view -> {
            // onItemLongClick always runs first; it only acts in the default state and on rows
            // that are not ignored. Whether the event is consumed depends only on the external
            // listener, and it is false when that listener is absent.
            onItemLongClick(position);
            if (mOnItemLongClickListener != null) {
                return mOnItemLongClickListener.onLongClick(view, position);
            }
            return false;
        });

        // Ignored rows hide both the icon and the operation area, so they offer no entry into
        // selection.
        if (isIgnore(position)) {
            holder.ivNormal.setVisibility(View.GONE);
            holder.flOperation.setVisibility(View.GONE);
        } else {
            holder.flOperation.setVisibility(View.VISIBLE);
            // 选择状态下显示选择框，隐藏更多按钮
            if (mShowState != ViewState.DEFAULT) {
                holder.cbSelected.setVisibility(View.VISIBLE);
                holder.ivNormal.setVisibility(View.GONE);
            } else {
                // 非选择状态下隐藏选择框，显示更多按钮
                holder.cbSelected.setVisibility(View.GONE);
                holder.ivNormal.setVisibility(View.VISIBLE);
            }
            // SparseBooleanArray.get returns false for positions never put, so unselected rows
            // show unchecked.
            holder.cbSelected.setChecked(mSelectIndex.get(position));
        }

    }


    @Override
    public int getItemViewType(int position) {
        // A row is a system catalog only when it has catalog info whose ID equals one of three
        // fixed suffixes appended to userId, or one fixed literal ID. All other rows, including
        // every content row, are TYPE_NORMAL. isIgnore depends on this result.
        if (getItem(position).getCatalogInfo() != null && getItem(position).getCatalogInfo().catalogID != null &&
                (getItem(position).getCatalogInfo().catalogID.equals(userId + "00019700101000000044") ||
                        getItem(position).getCatalogInfo().catalogID.equals(userId + "00019700101000000043") ||
                        getItem(position).getCatalogInfo().catalogID.equals(userId + "00019700101000000071") ||
                        getItem(position).getCatalogInfo().catalogID.equals("FAMILY_FILE_CATALOG_MUSIC"))) {
            return TYPE_SYSTEM_CATALOG;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnStateChangeListener(StateChangeListener listener) {
        // Receives mode changes and per-item select and unselect callbacks from onItemClick,
        // onItemLongClick, selectAll, cancel, done and delete.
        mStateChangeListener = listener;
    }

    public void setOnSelectedStateChangeListener(SelectedStateChangeListener listener) {
        // Called by refreshMixedSelectionState with the selection category after every selection
        // change.
        mSelectedStateListener = listener;
    }

    /**
     * 获取选中的索引
     *
     * @return
     */
    public ArrayList<Integer> getSelectIndex() {
        ArrayList<Integer> selectedIndex = new ArrayList<>();
        // Scans only positions below getItemCount, so entries beyond the current list are ignored.
        // The result is in ascending order.
        for (int i = 0; i < getItemCount(); ++i) {
            if (mSelectIndex.get(i)) {
                selectedIndex.add(i);
            }
        }
        return selectedIndex;
    }

    /**
     * 获取去除忽略类型总数
     *
     * @return
     */
    public int getTotal() {
        int total = 0;
        // Counts the selectable (non-ignored) rows, which is the number selectAll marks.
        for (int i = 0; i < getItemCount(); ++i) {
            if (!isIgnore(i)) {
                total++;
            }
        }
        return total;
    }

    /**
     * 获取选中元素
     *
     * @return
     */
    public ArrayList<CloudSdkFamilyFileInfoModel> getSelectItem() {
        ArrayList<CloudSdkFamilyFileInfoModel> selectedItems = new ArrayList<>();
        for (int i = 0; i < getItemCount(); ++i) {
            if (mSelectIndex.get(i)) {
                selectedItems.add(getItem(i));
            }
        }
        return selectedItems;
    }

    /**
     * 获取选中元素
     *
     * @return
     */
    public ArrayList<String> getSelectIds() {
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < getItemCount(); ++i) {
            // A row with catalog info contributes its catalogID even if it also has content info.
            // Rows with neither are skipped.
            if (mSelectIndex.get(i)) {
                if (getItem(i).getCatalogInfo() != null) {
                    selectedItems.add(getItem(i).getCatalogInfo().catalogID);
                } else if (getItem(i).getContentInfo() != null) {
                    selectedItems.add(getItem(i).getContentInfo().contentID);
                }
            }
        }
        return selectedItems;
    }

    public void putSelectIds(int position) {
        // Replaces the whole map, so afterwards only this position reads as selected.
        mSelectIndex = new SparseBooleanArray();
        mSelectIndex.put(position, true);
        mSelectCount++;
    }

    /**
     * 获取选择内容项
     *
     * @return
     */

    public ArrayList<String> getContentSelectIds() {
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < getItemCount(); ++i) {
            // Only content rows count, so a selected catalog is left out.
            if (mSelectIndex.get(i) && getItem(i).getContentInfo() != null) {
                selectedItems.add(getItem(i).getContentInfo().contentID);
            }
        }
        return selectedItems;
    }

    /**
     * 获取照片选择项  比如 photox/content11
     *
     * @return
     */

    public ArrayList<String> getFamilyContentSelectIds(String photoIdParams) {
        // Each ID becomes prefix plus slash plus contentID. For example, "p1" and contentID "c9"
        // give "p1/c9".
        photoIdParams += "/";
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < getItemCount(); ++i) {
            if (mSelectIndex.get(i) && getItem(i).getContentInfo() != null) {
                selectedItems.add(photoIdParams + getItem(i).getContentInfo().contentID);
            }
        }
        return selectedItems;
    }

    /**
     * 获取照片选择项  比如 photox/content11
     *
     * @return
     */

    public ArrayList<String> getShareGroupContentSelectIds(CloudSdkFilePathLayout mPathLayout, String groupOwnerId) {
        // The prefix is computed once from the path layout for the given owner and then joined
        // with a slash to each selected contentID.
        String prefix = mPathLayout.getShareGroupReqPathIdParam(groupOwnerId) + "/";
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < getItemCount(); ++i) {
            if (mSelectIndex.get(i) && getItem(i).getContentInfo() != null) {
                selectedItems.add(prefix + getItem(i).getContentInfo().contentID);
            }
        }
        return selectedItems;
    }

    /**
     * 获取选择目录项
     *
     * @return
     */
    public ArrayList<String> getCatalogSelectIds() {
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < getItemCount(); ++i) {
            // Only catalog rows count. getMixedSelectionState uses the size of this list.
            if (mSelectIndex.get(i) && getItem(i).getCatalogInfo() != null) {
                selectedItems.add(getItem(i).getCatalogInfo().catalogID);
            }
        }
        return selectedItems;
    }

    /**
     * 获取 相册的目录  比如 photox/catalog11
     *
     * @param photoIdParams = photoId/ncatalogId    photoId和catalogId拼接传给服务端的参数
     * @return
     */
    public ArrayList<String> getFamilyCatalogSelectIds(String photoIdParams) {
        // Same joining as getFamilyContentSelectIds, but with catalogID.
        photoIdParams += "/";
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < getItemCount(); ++i) {
            if (mSelectIndex.get(i) && getItem(i).getCatalogInfo() != null) {
                selectedItems.add(photoIdParams + getItem(i).getCatalogInfo().catalogID);
            }
        }
        return selectedItems;
    }
    /**
     * 获取共享分组  比如 photox/catalog11
     *
     * @param photoId = photoId    photoId和catalogId拼接传给服务端的参数
     * @return
     */
    public ArrayList<String> getShareGroupCatalogSelectIds( CloudSdkFilePathLayout mPathLayout,String photoId) {
        // Same as getShareGroupContentSelectIds, but collects catalog rows.
        String prefix = mPathLayout.getShareGroupReqPathIdParam(photoId) + "/";
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < getItemCount(); ++i) {
            if (mSelectIndex.get(i) && getItem(i).getCatalogInfo() != null) {
                selectedItems.add(prefix + getItem(i).getCatalogInfo().catalogID);
            }
        }
        return selectedItems;
    }


    /**
     * 单击事件
     *
     * @param position
     */
    public void onItemClick(int position) {
        // 忽略类型返回
        if (isIgnore(position)) {
            // System-catalog rows never toggle, so they never enter the selection.
            return;
        }

        //选择状态进行切换
        mSelectIndex.put(position, !mSelectIndex.get(position));
        // Keeps the count in step with the flag. For example, with count 2, tapping a selected row
        // sets it to false and the count to 1, and onUnSelect receives 1.
        mSelectCount += mSelectIndex.get(position) ? 1 : -1;
        if (mSelectIndex.get(position)) {
            if (mStateChangeListener != null) {
                mStateChangeListener.onSelect(position, mSelectCount);
                // 所有选择都弹出当前是选择状态
                if (mShowState == ViewState.SELECT_UNCHECK_ALL) {
                    // Only in SELECT_UNCHECK_ALL does a new selection also report onSelectMode.
                    mStateChangeListener.onSelectMode();
                }
            }
        } else {
            if (mStateChangeListener != null) {
                mStateChangeListener.onUnSelect(position, mSelectCount);
            }
        }

        // 选择个数0，切换到原始状态
        if (mSelectCount <= 0) {
            // When the last item is unselected, selection mode ends entirely and the whole list
            // rebinds. Otherwise only this row rebinds.
            cancel(true);
        } else {
            notifyItemChanged(position);
        }
        // This also runs after cancel, where the zero counts yield ALL_UNSELECTED and the bottom
        // menu is hidden.
        refreshMixedSelectionState();
    }

    /**
     * 长按事件
     */
    public boolean onItemLongClick(int position) {
        if (isIgnore(position)) {
            return false;
        }
        // 非选择状态下
        if (mShowState == ViewState.DEFAULT) {

            // 切换成选择状态
            selectMode(false);
            // 选择当前点击元素
            mSelectIndex.put(position, true);
            // The count is set rather than incremented, since selectMode just reset it to 0.
            mSelectCount = 1;
            notifyDataSetChanged();
            // 消息回调
            if (mStateChangeListener != null) {
                mStateChangeListener.onSelect(position, mSelectCount);
            }
            refreshMixedSelectionState();
            return true;
        }
        return false;
    }

    /**
     * 切换为编辑模式
     */
    public void selectMode(boolean notifyDataSetChanged) {
        // 所有的选择方框都不选中，切换为选择状态
        mSelectIndex.clear();
        // The count must match the cleared map, because onItemClick and the getters rely on both
        // agreeing.
        mSelectCount = 0;
        mShowState = ViewState.SELECT;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
        // 回调状态切换
        if (mStateChangeListener != null) {
            mStateChangeListener.onSelectMode();
        }
    }

    /**
     * 选择全部
     */
    public void selectAll() {
        // The view state is not changed here. Ignored rows keep their current flag, and the count
        // covers only the rows just marked.
        int selectedCount = 0;
        for (int i = 0; i < getItemCount(); ++i) {
            if (!isIgnore(i)) {
                mSelectIndex.put(i, true);
                selectedCount++;
            }
        }
        mSelectCount = selectedCount;
        notifyDataSetChanged();
        if (mStateChangeListener != null) {
            // -1 stands in for a single action position, because many rows changed at once.
            mStateChangeListener.onSelect(-1, mSelectCount);
        }
        refreshMixedSelectionState();
    }

    public void selectNothing() {
        cancel(true);
    }

    /**
     * 获取已选择的个数
     *
     * @return
     */
    public int getSelectCount() {
        return mSelectCount;
    }

    /**
     * 取消选择
     */
    public boolean cancel(boolean notifyDataSetChanged) {
        // This returns false and fires no onCancel when selection mode is not active, so repeated
        // calls are harmless.
        if (mShowState == ViewState.DEFAULT) {
            return false;
        }
        mShowState = ViewState.DEFAULT;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
        // The map is cleared after notifyDataSetChanged. The rebind this schedules happens later,
        // so rows still read the cleared state.
        mSelectIndex.clear();
        mSelectCount = 0;

        if (mStateChangeListener != null) {
            mStateChangeListener.onCancel();
        }
        return true;
    }

    /**
     * 状态复原，回调已选择的索引
     */
    public void done(boolean notifyDataSetChanged) {
        // onDone receives the selected positions before the map is cleared, so listeners see the
        // final selection.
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

    /**
     * 删除指定选择的数据
     */
    public void delete(boolean notifyDataSetChanged) {
        if (mShowState == ViewState.DEFAULT) {
            return;
        }
        mShowState = ViewState.DEFAULT;

        // The positions are read before the state is used further. A copy keeps ascending order
        // for onDelete, while the original is reversed.
        ArrayList<Integer> selectIndex = getSelectIndex();
        ArrayList<Integer> deleted = new ArrayList<>(selectIndex);
        // 从后往前遍历，删除前面的元素，对后面的元素的索引产生影响
        Collections.reverse(selectIndex);
        for (Integer curIndex : selectIndex) {
            // This is checked per index, so a null data list skips removal but listeners still
            // receive the positions.
            if (getData() != null) {
                removeItem(curIndex);
            }
        }
        if (mStateChangeListener != null) {
            // The positions are taken before removal, so listeners receive the deleted indexes.
            mStateChangeListener.onDelete(deleted);
        }
        if (mStateChangeListener != null) {
            mStateChangeListener.onCancel();
        }
        mSelectIndex.clear();
        // 刷新显示
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * 删除指定选择的数据，过滤掉无权限的权限（目录、非上传的内容）
     */
    public void deleteExcludeWithoutPermission(boolean notifyDataSetChanged, boolean isOwner) {
        if (mShowState == ViewState.DEFAULT) {
            return;
        }
        mShowState = ViewState.DEFAULT;

        // Indexes are removed from highest to lowest, as in delete, so earlier removals do not
        // shift later ones.
        ArrayList<Integer> selectIndex = getSelectIndex();
        // 从后往前遍历，删除前面的元素，对后面的元素的索引产生影响
        Collections.reverse(selectIndex);
        for (Integer curIndex : selectIndex) {
            if (getData() != null) {
                if (!isOwner) {
                    CloudSdkFamilyFileInfoModel fileInfoModel = getItem(curIndex);
                    // For a non-owner, catalogs are never removed, and contents are removed only
                    // when their modifier equals this account. A null modifier is kept.
                    if (fileInfoModel.getCatalogInfo() != null || (fileInfoModel.getContentInfo() != null && (fileInfoModel.getContentInfo().modifier == null || !fileInfoModel.getContentInfo().modifier.equals(account)))) {
                        continue;
                    }
                }
                removeItem(curIndex);
            }
        }
        if (mStateChangeListener != null) {
            // This runs before mSelectIndex is cleared, so the flags set before removal are still
            // read.
            mStateChangeListener.onDelete(getSelectIndex());
        }
        if (mStateChangeListener != null) {
            mStateChangeListener.onCancel();
        }
        mSelectIndex.clear();
        // 刷新显示
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public int getShowState() {
        return mShowState;
    }

    /**
     * 判断类型是否被忽略
     *
     * @param position
     * @return
     */
    public boolean isIgnore(int position) {
        // The constructor always adds TYPE_SYSTEM_CATALOG, so in practice each call evaluates
        // getItemViewType.
        if (ignoreTypeList != null && !ignoreTypeList.isEmpty()) {
            int type = getItemViewType(position);
            return ignoreTypeList.contains(type);
        }
        return false;
    }

    /**
     * 监听
     */
    private StateChangeListener mStateChangeListener;
    private SelectedStateChangeListener mSelectedStateListener;

    /**
     * 状态切换监听器
     */
    public interface StateChangeListener {
        /**
         * 切换到选择状态
         */
        void onSelectMode();

        /**
         * 切换到选择全不选状态
         */
        void onSelectUncheckAllMode();

        /**
         * 取消选择
         */
        void onCancel();

        /**
         * 删除选中项
         */
        void onDelete(ArrayList<Integer> curDeleteIndex);


        /**
         * 结束选择
         */
        void onDone(ArrayList<Integer> curDeleteIndex);


        /**
         * 选中条目
         */
        void onSelect(int actionPosition, int selectCount);

        /**
         * 切换未选中状态
         */
        void onUnSelect(int actionPosition, int selectCount);
    }

    /**
     * 状态切换监听器
     */
    public interface SelectedStateChangeListener {
        //无内容、目录时不显示底部按钮
        void onAllUnSelect();

        //仅选择单个目录（不包括多选时，选择一个目录） 显示目录[更多，分享，移动]
        void onSingleCatalog();

        // 选择多个照片 显示照片[更多，删除，下载]
        void onMultipleContent();

        //仅选择单项文件（不包括多选时，选择一个文件） 显示照片[更多，删除，下载]
        void onSingleContent();

        //选择多个目录（不包括单选时，多选只选中了一个目录） 显示目录[更多，清除，下载]
        void onMultipleCatalog();

        //选择照片和目录条目 显示[更多，删除，下载]
        void onCatalogAndContent();

    }

    /***
     * 混合选择
     */
    private FileListSelectedType mFileListSelectedType;

    /**
     * The category comes from two counts. For example, 1 catalog and 0 contents gives
     * SINGLE_CATALOG, 3 catalogs and 0 contents gives MULTIPLE_CATALOG, 2 catalogs and 1 content
     * gives CATALOG_AND_CONTENT, and 0 and 0 gives ALL_UNSELECTED. A row carrying both kinds of
     * info adds to both counts.
     */
    public FileListSelectedType getMixedSelectionState() {
        int mCatalogCount = getCatalogSelectIds().size();
        int mContentCount = getContentSelectIds().size();
        if (mCatalogCount == 1 && mContentCount == 0) {
            return FileListSelectedType.SINGLE_CATALOG;
        } else if (mContentCount == 1 && mCatalogCount == 0) {
            return FileListSelectedType.SINGLE_CONTENT;
        } else if (mCatalogCount > 1 && mContentCount == 0) {
            return FileListSelectedType.MULTIPLE_CATALOG;
        } else if (mContentCount > 1 && mCatalogCount == 0) {
            return FileListSelectedType.MULTIPLE_CONTENT;
        } else if ((mContentCount >= 1 && mCatalogCount >= 1)) {
            return FileListSelectedType.CATALOG_AND_CONTENT;
        } else {
            return FileListSelectedType.ALL_UNSELECTED;
        }
    }

    /**
     * The category is stored so getFileListSelectedType can return it. The menu is updated before
     * the listener, and each is optional.
     */
    private void refreshMixedSelectionState() {
        mFileListSelectedType = getMixedSelectionState();
        switch (mFileListSelectedType) {
            case SINGLE_CATALOG:
                if (mBottomMenu != null) {
                    mBottomMenu.showSingleCatalog();
                }
                if (mSelectedStateListener != null) {
                    mSelectedStateListener.onSingleCatalog();
                }
                break;
            case SINGLE_CONTENT:
                if (mBottomMenu != null) {
                    mBottomMenu.showSingleContent();
                }
                if (mSelectedStateListener != null) {
                    mSelectedStateListener.onSingleContent();
                }
                break;
            case MULTIPLE_CATALOG:
                if (mBottomMenu != null) {
                    mBottomMenu.showMultipleCatalog();
                }
                if (mSelectedStateListener != null) {
                    mSelectedStateListener.onMultipleCatalog();
                }
                break;
            case MULTIPLE_CONTENT:
                if (mBottomMenu != null) {
                    mBottomMenu.showMultipleContent();
                }
                if (mSelectedStateListener != null) {
                    mSelectedStateListener.onMultipleContent();
                }
                break;
            case CATALOG_AND_CONTENT:
                if (mBottomMenu != null) {
                    mBottomMenu.showCatalogAndContent();
                }
                if (mSelectedStateListener != null) {
                    mSelectedStateListener.onCatalogAndContent();
                }
                break;
            case ALL_UNSELECTED:
                if (mBottomMenu != null) {
                    // With nothing selected, the bottom menu is hidden instead of showing an empty
                    // set of actions.
                    mBottomMenu.hide();
                }
                if (mSelectedStateListener != null) {
                    mSelectedStateListener.onAllUnSelect();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until the first selection change has run refreshMixedSelectionState.
     */
    public FileListSelectedType getFileListSelectedType() {
        return mFileListSelectedType;
    }

    /**
     * 返回选择的内容归属
     *
     * @return OWNER_STATE_SELF（1） ：属于自己的文件和文件夹
     * OWNER_STATE_OTHER（2）：不属于自己的文件和文件夹
     * OWNER_STATE_SELF_AND_OTHER（3）：属于自己和不属于自己的文件和文件夹的集合
     */
    public int getSelectedContentOwner() {
        // With no account, ownership cannot be compared and 0 is returned, as when no selected row
        // has a modifier.
        if (account == null) {
            return 0;
        }
        int flag = 0;
        ArrayList<CloudSdkFamilyFileInfoModel> list = getSelectItem();
        for (CloudSdkFamilyFileInfoModel infoModel : list) {
            // Catalogs and contents without a modifier do not affect the result.
            if (infoModel.getContentInfo() == null || infoModel.getContentInfo().modifier == null) {
                continue;
            }
            if (infoModel.getContentInfo().modifier.equals(account)) {
                // The flag only moves upward. For example, modifiers [account, other] go from 0 to
                // SELF and then to SELF_AND_OTHER, and later items cannot change that value.
                if (flag == 0) {
                    flag = OWNER_STATE_SELF;
                } else if (flag == OWNER_STATE_OTHER) {
                    flag = OWNER_STATE_SELF_AND_OTHER;
                }
            } else {
                if (flag == 0) {
                    flag = OWNER_STATE_OTHER;
                } else if (flag == OWNER_STATE_SELF) {
                    flag = OWNER_STATE_SELF_AND_OTHER;
                }
            }
        }
        return flag;
    }
}
