/*
 * Adds a multi-select mode on top of the file list adapter. Selection lives in a position-keyed
 * SparseBooleanArray plus a running count, and the adapter moves between the DEFAULT state and the
 * SELECT state through long presses and taps on each row's icon or operation area. Every selection
 * change goes to StateChangeListener. Each change also reclassifies the selection as folders,
 * files or a mix, which drives the optional BottomMenu and SelectedStateChangeListener. The many
 * getters scan positions 0 to getItemCount()-1 and collect selected items or IDs, sometimes
 * prefixed with a path ID taken from CloudSdkFilePathLayout. Ignored view types, by default the
 * system folders, can never be selected and have their selection controls hidden.
 */
package com.chinamobile.mcloud.sdk.common.file.multiple;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkCommFileListAdapter;
import com.chinamobile.mcloud.sdk.common.file.filelist.CloudSdkFileListViewHolder;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFilePathLayout;
import com.chinamobile.mcloud.sdk.common.widget.btm.BottomMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 文件多选
 */

public abstract class CloudSdkCommMultipleChoiceFileListAdapter<T extends CloudSdkFileInfoModel, VH extends CloudSdkFileListViewHolder> extends CloudSdkCommFileListAdapter<T,VH> {
    /**
     * 状态
     */
    public interface ViewState{
        /**
         * Values for mShowState; any value other than DEFAULT makes row taps toggle selection
         * instead of opening the item.
         */
        int DEFAULT = 1;
        int SELECT = 2;
        int SELECT_UNCHECK_ALL=3;
        int SELECT_ALL = 4;
    }
    /**
     * May be null when the one-argument constructor is used; every use below checks for null
     * first.
     */
    private BottomMenu mBottomMenu;
    private int mShowState = ViewState.DEFAULT;//当前状态
    /**
     * Kept in step with mSelectIndex by onItemClick, onItemLongClick and selectAll, and reset to 0
     * by cancel, done and delete; when it drops to 0, onItemClick leaves select mode.
     */
    private int mSelectCount = 0;//当前选中的个数
    /**
     * Keys are adapter positions, not item identities, and a missing key reads as false, so
     * clear() is enough to deselect everything.
     */
    private SparseBooleanArray mSelectIndex = new SparseBooleanArray();//选中的项
    private StateChangeListener mStateChangeListener;//接口回调
    /**
     * Told which folder/file mix is selected after every change, alongside mBottomMenu.
     */
    private SelectedStateChangeListener mSelectedStateListener;

    public CloudSdkCommMultipleChoiceFileListAdapter(Context context) {
        // Passes a null bottom menu, so selection changes only reach the listeners.
        this(context,null);
    }
    /**
     * Results of getItemViewType, also usable as arguments to addIgnoreType.
     */
    public static final int  TYPE_NORMAL=0;
    public static final int  TYPE_SYSTEM_CATALOG=1;//系统文件夹
    public static final int  TYPE_CATALOG=2;//文件夹
    /**
     * Read once at construction and used as the prefix when recognising system folder IDs; it is
     * not refreshed afterwards.
     */
    private String userId;

    private List<Integer> ignoreTypeList;

    public CloudSdkCommMultipleChoiceFileListAdapter(Context context,BottomMenu bottomMenu) {
        super(context);
        mBottomMenu=bottomMenu;
        ignoreTypeList = new ArrayList<>();
        ignoreTypeList.add(TYPE_SYSTEM_CATALOG);//默认禁用系统文件夹(全部视频,所有照片，最近文件)
        // getUserInfo() is dereferenced directly, so account info must be available when the
        // adapter is built.
        userId = CloudSdkAccountManager.getUserInfo().getUserid();
    }
    @Override
    public void onBindViewHolder(VH holder, int position) {
        super.onBindViewHolder(holder, position);
        // Listeners are re-attached on every bind, so each one acts on the position of its latest
        // bind.
        final int p = position;
        // Whole-row tap: in any select state it toggles this row; in DEFAULT it is forwarded to
        // the inherited item click listener, if one is set.
        holder.itemView.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                if (mShowState != ViewState.DEFAULT) {
                    onItemClick(p);
                } else if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, p);
                }
            }
        });
        // The operation area and the normal icon act as a shortcut: in DEFAULT a tap enters select
        // mode with this row selected, otherwise it toggles the row like a row tap.
        holder.flOperation.setOnClickListener(view -> {
            if(mShowState == ViewState.DEFAULT){
                onItemLongClick(p);
            }else{
                onItemClick(p);
            }
        });
        holder.ivNormal.setOnClickListener(v -> {
            if(mShowState == ViewState.DEFAULT){
                onItemLongClick(p);
            }else{
                onItemClick(p);
            }
        });
        // Long press always tries to enter select mode first; onItemLongClick does nothing for
        // ignored rows or outside DEFAULT. The gesture counts as consumed only if the external
        // listener says so, and false is returned when none is set.
        holder.itemView.setOnLongClickListener(v -> {
            onItemLongClick(p);
            if (mOnItemLongClickListener != null) {
                return mOnItemLongClickListener.onLongClick(v, p);
            }
            return false;
        });
        // Ignored rows lose both the icon and the operation area, so they offer no tap target that
        // could select them.
        if(isIgnore(position)){
            holder.ivNormal.setVisibility(View.GONE);
            holder.flOperation.setVisibility(View.GONE);
        }else{
            holder.flOperation.setVisibility(View.VISIBLE);
            if (mShowState != ViewState.DEFAULT) {
                holder.cbSelected.setVisibility(View.VISIBLE);
                holder.ivNormal.setVisibility(View.GONE);
            } else {
                holder.cbSelected.setVisibility(View.GONE);
                holder.ivNormal.setVisibility(View.VISIBLE);
            }
            // Missing entries read as false, so rows never touched show unchecked.
            holder.cbSelected.setChecked(mSelectIndex.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Items with a folder ID are folders, and items without one (files) are TYPE_NORMAL. A
        // folder counts as a system folder only when its whole ID equals the current user ID
        // followed by one of the three fixed suffixes; any other folder is TYPE_CATALOG.
        if(getItem(position).getCatalogInfo()!=null && getItem(position).getCatalogInfo().catalogID !=null){
            if (getItem(position).getCatalogInfo().catalogID.equals(userId+"00019700101000000044")//最近文件
            || getItem(position).getCatalogInfo().catalogID.equals(userId+"00019700101000000043")//全部视频
            || getItem(position).getCatalogInfo().catalogID.equals(userId+"00019700101000000071")) {//所有照片
                return TYPE_SYSTEM_CATALOG;
            }else{
                return TYPE_CATALOG;
            }
        }
        return TYPE_NORMAL;
    }

    /**
     * 设置状态改变回调
     * @param stateChangeListener
     */
    public void setOnStateChangeListener(StateChangeListener stateChangeListener){
        mStateChangeListener = stateChangeListener;
    }

    public void setOnSelectedStateChangeListener(SelectedStateChangeListener stateChangeListener){
        mSelectedStateListener = stateChangeListener;
    }

    /**
     * 获取选中的项
     * @return
     */
    public ArrayList<Integer> getSelectIndex(){
        // Positions are returned in ascending order, and only positions below getItemCount() are
        // checked.
        ArrayList<Integer> arr = new ArrayList<>();
        for(int i=0;i< getItemCount();i++){
            if(mSelectIndex.get(i)){
                arr.add(i);
            }
        }
        return arr;
    }

    /**
     * Counts selectable rows; comparing it with getSelectCount() tells whether everything
     * selectable is selected.
     */
    public int getTotal(){
        int total = 0;
        for(int i=0;i< getItemCount();i++){
            if(!isIgnore(i)){
                total++;
            }
        }
        return total;
    }

    /**
     * 获取选中的项
     * @return
     */
    public ArrayList<CloudSdkFileInfoModel> getSelectItem(){
        // Returns the adapter's own item objects in position order.
        ArrayList<CloudSdkFileInfoModel> arr = new ArrayList<CloudSdkFileInfoModel>();
        for(int i=0;i< getItemCount();i++){
            if(mSelectIndex.get(i)){
                arr.add(getItem(i));
            }
        }
        return arr;
    }

    /**
     * 多选 获取选中的 文件/文件夹 ID
     *
     * @return
     */
    public ArrayList<String> getSelectIds() {
        // An item that has both folder and content info contributes its folder ID; an item with
        // neither contributes nothing.
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i)) {
                if (getItem(i).getCatalogInfo() != null) {
                    arr.add(getItem(i).getCatalogInfo().catalogID);
                } else if (getItem(i).getContentInfo() != null) {
                    arr.add(getItem(i).getContentInfo().contentID);
                }
            }
        }
        return arr;
    }

    /**
     * 获取选中的 文件 ID
     * @return
     */
    public ArrayList<String> getContentSelectIds() {
        // Folders are skipped; only selected items with content info contribute.
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i) && getItem(i).getContentInfo() != null) {
                arr.add(getItem(i).getContentInfo().contentID);
            }
        }
        return arr;
    }

    /**
     * 获取选中的 文件 全路径ID
     *
     * @return
     */
    public ArrayList<String> getContentSelectFullPathIds(CloudSdkFilePathLayout cloudSdkFilePathLayout) {
        // Each ID is joined to the path with a slash; for example, a path param "a/b" and content
        // ID "c" give "a/b/c".
        String prefix = cloudSdkFilePathLayout.getFilePathIdParam()+"/";
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i) && getItem(i).getContentInfo() != null) {
                arr.add(prefix+getItem(i).getContentInfo().contentID);
            }
        }
        return arr;
    }

    /**
     * notice:通过多选view，获取点中的所有：文件id，
     * 文件夹id
     * arr  : 接收id的list
     * 获得全路径Id时
     * prefix : 组合全路径id前缀的
     * cloudSdkFilePathLayout ： 共享空间path父布局
     */
    /************************************************* 共享空间 start *******************************************************/
    /**
     * 共享空间 获取选中的 文件 全路径ID
     *
     * @return
     */
    public ArrayList<String> getFamilyContentSelectIds(CloudSdkFilePathLayout cloudSdkFilePathLayout) {
        // Builds the same values as getContentSelectFullPathIds for the shared-space path.
        String prefix = cloudSdkFilePathLayout.getFilePathIdParam()+"/";
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i) && getItem(i).getContentInfo() != null ) {
                arr.add(prefix+getItem(i).getContentInfo().contentID);
            }
        }
        return arr;
    }

    /**
     * 共享空间 获取选中的 文件
     *
     * @return
     */
    public ArrayList<McsContentInfo> getFamilyContentSelect() {
        // Returns the content info objects themselves, not the surrounding models.
        ArrayList<McsContentInfo> arr = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i) && getItem(i).getContentInfo() != null) {
                arr.add(getItem(i).getContentInfo());
            }
        }
        return arr;
    }

    /**
     * 共享相册 获取选中的 文件 FULL ID
     * @return
     */
    public ArrayList<String> getShareGroupContentSelectIds(CloudSdkFilePathLayout cloudSdkFilePathLayout,String shareId) {
        // The prefix comes from the share-group request path for shareId; otherwise the same as
        // getFamilyContentSelectIds.
        String prefix = cloudSdkFilePathLayout.getShareGroupReqPathIdParam(shareId)+"/";
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i) && getItem(i).getContentInfo() != null ) {
                arr.add(prefix+getItem(i).getContentInfo().contentID);
            }
        }
        return arr;
    }
    /************************************************* 共享空间end *******************************************************/

    /**
     * 获取选中的 文件夹 ID
     *
     * @return
     */
    public ArrayList<String> getCatalogSelectIds() {
        // Only selected items with folder info contribute; files are skipped.
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i) && getItem(i).getCatalogInfo() != null) {
                arr.add(getItem(i).getCatalogInfo().catalogID);
            }
        }
        return arr;
    }

    /**
     * 获取选中的 文件夹 FullPathId
     *
     * @return
     */
    public ArrayList<String> getCatalogSelectFullPathIds(CloudSdkFilePathLayout cloudSdkFilePathLayout) {
        // Same prefixing as getContentSelectFullPathIds, applied to folder IDs.
        String prefix = cloudSdkFilePathLayout.getFilePathIdParam()+"/";
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i) && getItem(i).getCatalogInfo() != null) {
                arr.add(prefix+getItem(i).getCatalogInfo().catalogID);
            }
        }
        return arr;
    }

    /**
     * 获取选中的 共享空间下文件夹id
     *
     * @param cloudSdkFilePathLayout
     * @return
     */
    public ArrayList<String> getFamilyCatalogSelectIds(CloudSdkFilePathLayout cloudSdkFilePathLayout) {
        // Same prefixing as getCatalogSelectFullPathIds, for the shared-space path.
        String prefix = cloudSdkFilePathLayout.getFilePathIdParam()+"/";
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i) && getItem(i).getCatalogInfo() != null) {
                arr.add(prefix+getItem(i).getCatalogInfo().catalogID);
            }
        }
        return arr;
    }

    /**
     * 获取选中的 共享相册文件夹ID
     *
     * @param cloudSdkFilePathLayout
     * @return
     */
    public ArrayList<String> getShareGroupCatalogSelectIds(CloudSdkFilePathLayout cloudSdkFilePathLayout, String shareId) {
        // Folder counterpart of getShareGroupContentSelectIds, using the share-group prefix built
        // from shareId.
        String prefix = cloudSdkFilePathLayout.getShareGroupReqPathIdParam(shareId)+"/";
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i) && getItem(i).getCatalogInfo() != null) {
                arr.add(prefix+getItem(i).getCatalogInfo().catalogID);
            }
        }
        return arr;
    }

    /**
     * item点击标志位
     * @param position 位置
     */
    public void onItemClick(int position){
        //忽略的类型不处理
        if(isIgnore(position)){
            // Ignored rows can never enter mSelectIndex, so every count and getter skips them.
            return;
        }

        // Toggles the row. The count then moves by one in the same direction: with 2 selected,
        // checking a row gives 3, while unchecking one gives 1.
        mSelectIndex.put(position,!mSelectIndex.get(position));//选中的取反
        mSelectCount = mSelectCount + (mSelectIndex.get(position)?1:-1);//选中的个数
        if(mSelectIndex.get(position)){
            if(mStateChangeListener!=null){
                mStateChangeListener.onSelect(position, mSelectCount);
                // onSelectMode is sent again here when the state is SELECT_UNCHECK_ALL.
                if (mShowState == ViewState.SELECT_UNCHECK_ALL) {
                    mStateChangeListener.onSelectMode();
                }
            }
        }else{
            if(mStateChangeListener!=null){
                mStateChangeListener.onUnSelect(position,mSelectCount);
            }
        }

        // When the last row is unchecked, cancel(true) returns the whole list to DEFAULT and fires
        // onCancel; otherwise only this row is redrawn.
        if(mSelectCount<=0){//数量为0时取消
            cancel(true);
        }else{
            notifyItemChanged(position);
        }
        //最后刷新底部菜单状态
        refreshMixedSelectionState();
    }

    /**
     * 长按进入选择模式
     * @param position 位置
     */
    public boolean onItemLongClick(int position){
        //忽略的类型不处理
        if(isIgnore(position)){
            // Ignored rows cannot start select mode.
            return false;
        }
        if(mShowState == ViewState.DEFAULT){//默认模式才可以进入选择模式
            // selectMode clears the old selection, sets SELECT and fires onSelectMode before this
            // row is marked.
            selectMode(false);//进入选择模式
            mSelectIndex.put(position,true);//长按的项选中
            mSelectCount = 1;//个数为1
            // A full refresh is needed because every row switches from icon to checkbox.
            notifyDataSetChanged();
            if(mStateChangeListener!=null){
                mStateChangeListener.onSelect(position, mSelectCount);
            }
            refreshMixedSelectionState();
            // Returns true only when this call actually entered select mode.
            return true;
        }
        return false;
    }

    /**
     * 选择模式
     */
    public void selectMode(boolean isNotify){
        // mSelectCount is not touched here; onItemLongClick sets it right after this call.
        mSelectIndex.clear();//全部数据清空
        mShowState = ViewState.SELECT;//选择模式
        if (isNotify) {
            notifyDataSetChanged();//全部刷新
        }
        if(mStateChangeListener!=null){
            mStateChangeListener.onSelectMode();
        }
    }

    /**
     * 全选
     */
    public void selectAll(){
        // Leaves mShowState as it is and skips ignored rows, so the count equals getTotal().
        int n = 0;
        for(int i=0;i< getItemCount();i++){
            if(!isIgnore(i)){
                mSelectIndex.put(i,true);//所有的项目选中
                n++;
            }
        }
        mSelectCount = n;
        notifyDataSetChanged();//全部刷新
        if(mStateChangeListener!=null){
            // Position -1 tells the listener the change covered all rows, not a single row.
            mStateChangeListener.onSelect(-1, mSelectCount);
        }
        refreshMixedSelectionState();
    }

    //清空选择
    public void selectNothing(){
        // Leaves select mode completely rather than just unchecking, because cancel resets the
        // state to DEFAULT.
        cancel(true);
    }

    //获得选择的数目
    public int getSelectCount(){
        return mSelectCount;
    }
    /**
     * 取消
     */
    public boolean cancel(boolean isNotify){
        // Returns whether select mode was actually left; in DEFAULT nothing changes and no
        // callback fires.
        if(mShowState==ViewState.DEFAULT){
            return false;
        }
        mShowState = ViewState.DEFAULT;//默认样式
        if (isNotify) {
            notifyDataSetChanged();//刷新
        }

        mSelectIndex.clear();//数据清空
        mSelectCount = 0;//个数清空
        if(mStateChangeListener!=null){
            mStateChangeListener.onCancel();
        }
        return true;
    }

    /**
     * 完成
     */
    public void done(boolean isNotify){
        // Does nothing in DEFAULT, so onDone fires only once per select session.
        if(mShowState==ViewState.DEFAULT){
            return;
        }
        mShowState = ViewState.DEFAULT;
        if (isNotify) {
            notifyDataSetChanged();//刷新
        }
        if(mStateChangeListener!=null){//完成
            // getSelectIndex() must run before the clear below; reversing these steps would always
            // report an empty list.
            mStateChangeListener.onDone(getSelectIndex());
        }
        mSelectIndex.clear();//数据清空
        mSelectCount = 0;//个数清空
    }

    /**
     * 删除
     * @param isNotify
     */
    public void delete(boolean isNotify){
        // Does nothing in DEFAULT; otherwise the state is reset before the rows are removed.
        if(mShowState==ViewState.DEFAULT){
            return;
        }
        mShowState = ViewState.DEFAULT;
        //删除
        ArrayList<Integer> index = getSelectIndex();
        // Copied before the in-place reverse, so the copy sent to onDelete keeps ascending order.
        ArrayList<Integer> deleted = new ArrayList<>(index);
        //逆置
        Collections.reverse(index);
        for(Integer i : index){
            // When getData() is null, no rows are removed, but listeners are still notified and
            // the selection is still cleared.
            if(getData()!=null){
                removeItem(i);
            }
        }
        if(mStateChangeListener!=null){//删除
            mStateChangeListener.onDelete(deleted);
        }
        if(mStateChangeListener!=null){//完成
            mStateChangeListener.onCancel();
        }
        // Cleared only after the listeners run, so they can still call the selection getters.
        mSelectIndex.clear();//数据清空
        mSelectCount = 0;//个数清空
        if (isNotify) {
            notifyDataSetChanged();//刷新
        }
    }

    /**
     * Returns one of the ViewState values.
     */
    public int getShowState() {
        return mShowState;
    }

    //多选状态接口回调类
    public interface StateChangeListener{
        /**
         * 选中后回调
         * @param position 位置
         * @param total 选中个数
         */
        void onSelect(int position,int total);

        /**
         * 取消选中后回调
         * @param position 位置
         * @param total 选中个数
         */
        void onUnSelect(int position,int total);

        /**
         * 多选状态回调
         */
        void onSelectMode();
        /**
         * 全部取消不选状态回调
         */
        void onSelectUncheckAllMode();

        /**
         * 完成回调
         */
        void onDone(ArrayList<Integer> index);

        /**
         * 删除回调
         */
        void onDelete(ArrayList<Integer> index);

        /**
         * 取消选中回调
         */
        void onCancel();
    }

    /**
     * Receives the same classification that refreshMixedSelectionState sends to the bottom menu,
     * one callback per change.
     */
    public interface SelectedStateChangeListener{
        /**
         * 单个目录状态回调
         */
        void onSingleCatalog();

        /**
         * 多个目录状态回调
         */
        void onMultipleCatalog();

        /**
         * 单个文件状态回调
         */
        void onSingleContent();

        /**
         * 多个文件状态回调
         */
        void onMultipleContent();

        /**
         * 混合状态回调
         */
        void onCatalogAndContent();

        /**
         * 全部未被选中状态
         */
        void onAllUnSelect();
    }

    /**
     * Works out the view type again on each call, so it follows the current item and the ignore
     * list at that moment.
     */
    public boolean isIgnore(int position) {
        if(ignoreTypeList==null||ignoreTypeList.isEmpty()){
            return false;
        }
        int myType=getItemViewType(position);
        if(ignoreTypeList.contains(myType)){
            return true;
        }
        return false;
    }

    //禁用
    public void addIgnoreType(int type){
        // Duplicate types are harmless because isIgnore only checks contains. Rows already shown
        // keep their look until they are rebound.
        if(ignoreTypeList==null){
            ignoreTypeList=new ArrayList<>();
        }
        ignoreTypeList.add(type);
    }
    /**
     * 根据选中的文件夹和文件数量，返回当前的选中形态
     *
     * @return
     */
    public FileListSelectedType getMixedSelectionState() {
        // Two full scans count selected folders and files. For example, 1 folder and 2 files give
        // CATALOG_AND_CONTENT, and 0 and 0 fall through to ALL_UNSELECTED; items with neither info
        // are not counted.
        int numCatalog = getCatalogSelectIds().size();
        int numContent = getContentSelectIds().size();
        if (numCatalog == 1 && numContent == 0) {
            return FileListSelectedType.SINGLE_CATALOG;
        } else if (numContent == 1 && numCatalog == 0) {
            return FileListSelectedType.SINGLE_CONTENT;
        } else if (numCatalog > 1 && numContent == 0) {
            return FileListSelectedType.MULTIPLE_CATALOG;
        } else if (numContent > 1 && numCatalog == 0) {
            return FileListSelectedType.MULTIPLE_CONTENT;
        } else if (numContent >= 1 && numCatalog >= 1) {
            return FileListSelectedType.CATALOG_AND_CONTENT;
        }

        return FileListSelectedType.ALL_UNSELECTED;
    }

    /**
     * For each classification, the bottom menu is updated first if present, then the
     * selected-state listener is notified.
     */
    private void refreshMixedSelectionState() {
        switch (getMixedSelectionState()) {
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
                    mBottomMenu.hide();
                }
                if (mSelectedStateListener != null) {
                    mSelectedStateListener.onAllUnSelect();
                }
                break;
        }
    }
}
