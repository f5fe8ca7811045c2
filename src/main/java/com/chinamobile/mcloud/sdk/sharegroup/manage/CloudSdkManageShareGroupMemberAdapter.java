/*
 * Backs a RecyclerView list of share-group members, binding each McsGroupMember's avatar, masked
 * name, admin crown and join description into an inflated item view, with a multi-select mode on
 * top. Selection state is shared between mSelectIndex (keyed by adapter position), the running
 * count mSelectCount and the mode flag mShowState. The click handlers set in onBindViewHolder
 * route into onItemClick and onItemLongClick, which change that state, refresh the optional title
 * bar text and notify the StateChangeListener. A long press, or a tap on the operation area in
 * normal mode, enters selection. A count dropping to zero, cancel, done or delete return the list
 * to normal mode and clear the selection map.
 */
package com.chinamobile.mcloud.sdk.sharegroup.manage;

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

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsGroupMember;
import com.chinamobile.mcloud.sdk.common.file.multiple.CloudSdkCommMultipleChoiceFileListAdapter;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDateUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkGlideUtils;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTextTitleBar;
import com.chinamobile.mcloud.sdk.sharegroup.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class CloudSdkManageShareGroupMemberAdapter extends RecyclerBaseAdapter<McsGroupMember,CloudSdkManageShareGroupMemberAdapter.MyViewHolder> {

    private Context context;

    private CloudSdkTextTitleBar mTextTitleBar;
    /**
     * Mode 3 is entered only through selectNothing; selecting a row while in mode 3 fires
     * onSelectMode again but leaves the value at 3.
     */
    private int mShowState = 1;// 区分普通模式和多选模式：1 普通模式，2 多选模式，3 全不选模式
    /**
     * Kept up to date by adding or subtracting one per toggle, and set directly by
     * onItemLongClick, selectAll and selectNothing rather than recounted from mSelectIndex.
     */
    private int mSelectCount = 0;   // 已选择的条目总数
    /**
     * Maps adapter position to selected; keys never put read as false, so a fresh or cleared map
     * means nothing is selected.
     */
    private SparseBooleanArray mSelectIndex = new SparseBooleanArray();

    private CloudSdkCommMultipleChoiceFileListAdapter.StateChangeListener mStateChangeListener;

    /**
     * When false, isIgnore returns true for every non-null row, so a non-leader can select
     * nothing.
     */
    private boolean mIsGroupLeader;

    public CloudSdkManageShareGroupMemberAdapter(Context context,CloudSdkTextTitleBar textTitleBar,boolean mIsGroupLeader) {
        super();
        this.context = context;
        this.mTextTitleBar = textTitleBar;
        this.mIsGroupLeader = mIsGroupLeader;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivMemberAvatar;
        public ImageView ivMemberCrown;
        public TextView tvMemberName;
        public TextView tvMemberDescription;
        public FrameLayout flOperation;
        public CheckBox cbSelected;
        public ImageView ivNormal;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivMemberAvatar = itemView.findViewById(R.id.iv_group_share_setting_member_supervisor_item_member_avatar);
            ivMemberCrown = itemView.findViewById(R.id.iv_group_share_setting_member_supervisor_item_member_crown);
            tvMemberName = itemView.findViewById(R.id.tv_group_share_setting_member_supervisor_item_member_name);
            tvMemberDescription = itemView.findViewById(R.id.tv_group_share_setting_member_supervisor_item_member_description);
            flOperation = itemView.findViewById(R.id.fl_operation);
            cbSelected = itemView.findViewById(R.id.cb_selected);
            ivNormal = itemView.findViewById(R.id.iv_normal);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still applies its layout params.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cloud_manage_share_group_member,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        McsGroupMember member = getItem(position);
        // A missing headPortrait falls back to the default user icon, the same resource the image
        // loader uses as its placeholder.
        if(member.headPortrait != null){
            CloudSdkGlideUtils.loadCropImages(context,member.headPortrait.portraitUrl,holder.ivMemberAvatar,R.mipmap.icon_share_group_mycentre_user);
        }else{
            holder.ivMemberAvatar.setImageResource(R.mipmap.icon_share_group_mycentre_user);
        }
        holder.tvMemberDescription.setText(member.lastUpdateTime);

        if(member.isAdmin == Constant.TRUE){
            holder.ivMemberCrown.setVisibility(View.VISIBLE);
        }else{
            holder.ivMemberCrown.setVisibility(View.GONE);
        }



        // Nicknames that look like phone numbers are masked with "*"; any other nickname is shown
        // as it is.
        holder.tvMemberName.setText(CloudSdkStringUtil.isPhoneNumber(member.nickName) ? CloudSdkStringUtil.fuzzySensitiveText(member.nickName,"*") : member.nickName);

        String inviteUserName =member.inviteUserNickName ;
        // Admins get the leader label; other members get the description format filled with
        // createTime, parsed as yyyyMMddHHmmss and shown as yyyy年MM月dd日, and the inviter's
        // nickname, masked like the member name when it looks like a phone number.
        holder.tvMemberDescription.setText(Constant.TRUE == member.isAdmin ? context.getResources().getString(R.string.share_group_manage_member_leader) : String.format(context.getResources().getString(R.string.share_group_manage_member_description),getDate(member.createTime,"yyyyMMddHHmmss"),CloudSdkStringUtil.isPhoneNumber(inviteUserName) ? CloudSdkStringUtil.fuzzySensitiveText(inviteUserName,"*") : inviteUserName));

        holder.flOperation.setVisibility(View.VISIBLE);

        // The lambda captures the bound position; in modes 2 and 3 a tap toggles selection instead
        // of reaching mOnItemClickListener.
        holder.itemView.setOnClickListener(v -> {
            if( mShowState != 1){
                onItemClick(position);
                return;
            }

            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(v,position);
            }
        });

        // onItemLongClick always runs first, so a long press in normal mode starts selection even
        // when an external listener exists; the listener's result, or false, is returned.
        holder.itemView.setOnLongClickListener(v -> {
            onItemLongClick(position);
            if(mOnItemLongClickListener != null){
                return mOnItemLongClickListener.onLongClick(v,position);
            }
            return false;
        });

        // The operation area and the ivNormal icon act the same: in normal mode they start
        // selection with this row selected, otherwise they toggle it.
        holder.flOperation.setOnClickListener(view -> {
            if(mShowState == 1){
                onItemLongClick(position);
            }else{
                onItemClick(position);
            }
        });

        holder.ivNormal.setOnClickListener(view -> {
            if(mShowState == 1){
                onItemLongClick(position);
            }else{
                onItemClick(position);
            }
        });

        // Ignored rows hide the checkbox and make ivNormal INVISIBLE, which keeps its layout
        // space, rather than GONE.
        if( isIgnore(position)){
            holder.cbSelected.setVisibility(View.GONE);
            holder.ivNormal.setVisibility(View.INVISIBLE);
        }else {
            // Modes 2 and 3 draw rows the same way; they differ only in the listener callbacks
            // fired from onItemClick and selectNothing.
            switch (mShowState) {
                case 1:
                    holder.cbSelected.setVisibility(View.GONE);
                    holder.ivNormal.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.cbSelected.setVisibility(View.VISIBLE);
                    holder.ivNormal.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.cbSelected.setVisibility(View.VISIBLE);
                    holder.ivNormal.setVisibility(View.GONE);
                    break;
            }
            // The checked state is reapplied on every bind because recycled holders keep the check
            // state of the row they showed before.
            holder.cbSelected.setChecked(mSelectIndex.get(position));
            if(member.isAdmin == Constant.TRUE){
                holder.cbSelected.setVisibility(View.GONE);
                holder.ivNormal.setVisibility(View.GONE);
            }
        }
    }

    public void setOnStateChangeListener(CloudSdkCommMultipleChoiceFileListAdapter.StateChangeListener stateChangeListener) {
        mStateChangeListener = stateChangeListener;
    }

    /**
     * A null item returns false; for a non-leader every other row is ignored; for a leader only
     * admin rows are. Click handling, selectAll and binding all consult this.
     */
    public boolean isIgnore(int position) {
        if(getItem(position) == null ){
            return false;
        }
        if(!mIsGroupLeader){
            return true;
        }

        return getItem(position).isAdmin == Constant.TRUE;
    }

    /**
     * Parses createTime with the pattern given in sdf and returns it reformatted as "yyyy年MM月dd日".
     * Only the reformatted string is returned.
     */
    private String getDate(String date, String sdf) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(CloudSdkDateUtil.timeToDate(sdf, date));
        return CloudSdkDateUtil.timeTypeChange(date, sdf, "yyyy年MM月dd日");
    }

    /**
     * Scans positions 0 to getItemCount()-1 in ascending order, so the result is sorted and any
     * map entry at or past the item count is left out.
     */
    public ArrayList<Integer> getSelectIndex() {
        ArrayList<Integer> index = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i)) {
                index.add(i);
            }
        }
        return index;
    }

    /**
     * Uses the same ascending scan as getSelectIndex, so items come back in list order.
     */
    public ArrayList<McsGroupMember> getSelectItem(){
        ArrayList<McsGroupMember> items = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i)) {
                items.add(getItem(i));
            }
        }
        return items;
    }

    /**
     * Builds a new McsAccountInfo carrying only accountName and accountType; selected members
     * without accountInfo are skipped, so the list can be shorter than getSelectCount().
     */
    public ArrayList<McsAccountInfo> getSelectAccount(){
        ArrayList<McsAccountInfo> accounts = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectIndex.get(i) && getItem(i).accountInfo != null) {
                McsAccountInfo account = new McsAccountInfo();
                account.accountName = getItem(i).accountInfo.accountName;
                account.accountType = getItem(i).accountInfo.accountType;
                accounts.add(account);
            }
        }
        return accounts;
    }

    /**
     * Example: with two rows selected, tapping one gives count 1, fires onUnSelect(position, 1)
     * and redraws that row; tapping the last gives count 0 and cancel(true) returns to normal mode
     * and fires onCancel.
     */
    public void onItemClick(int position) {
        if (isIgnore(position)) {
            return;
        }
        // The toggle must be stored before the next line, which reads the new value to decide
        // between +1 and -1.
        mSelectIndex.put(position, !mSelectIndex.get(position));
        mSelectCount += mSelectIndex.get(position) ? 1 : -1;
        refreshTitleBarCount();

        if (mSelectIndex.get(position)) {
            if (mStateChangeListener != null) {
                mStateChangeListener.onSelect(position, mSelectCount);
                if(mShowState == 3){
                    mStateChangeListener.onSelectMode();
                }
            }
        } else {
            if (mStateChangeListener != null) {
                mStateChangeListener.onUnSelect(position, mSelectCount);
            }
        }

        // Reaching zero leaves selection mode and redraws every row; otherwise only the toggled
        // row is redrawn.
        if (mSelectCount <= 0) {
            cancel(true);
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * Acts only in normal mode: selectMode(false) clears the map and sets mode 2 without a redraw,
     * then this row is selected, the count becomes 1 and one full redraw shows the checkboxes.
     * Returns true only when selection started.
     */
    public boolean onItemLongClick(int position) {
        if (isIgnore(position)) {
            return false;
        }
        if (mShowState == 1) {
            selectMode(false);
            mSelectIndex.put(position, true);
            mSelectCount = 1;
            refreshTitleBarCount();
            notifyDataSetChanged();
            if (mStateChangeListener != null) {
                mStateChangeListener.onSelect(position, mSelectCount);
            }
            return true;
        }
        return false;
    }

    private void refreshTitleBarCount() {
        if (mTextTitleBar != null) {
            // The count is passed as a string into the format, so a count of 3 fills it with "3".
            mTextTitleBar.setTitle(String.format(context.getResources().getString(R.string.items_have_been_selected),String.valueOf(mSelectCount)));
        }
    }

    /**
     * Clears the map but not mSelectCount, so callers set the count afterwards, as onItemLongClick
     * does.
     */
    public void selectMode(boolean notify) {
        mSelectIndex.clear();
        mShowState = 2;
        showTextTitleBar(true);
        if (notify) {
            notifyDataSetChanged();
        }
        if (mStateChangeListener != null) {
            mStateChangeListener.onSelectMode();
        }
    }

    private void showTextTitleBar(boolean show) {
        if (mTextTitleBar != null) {
            mTextTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Marks every non-ignored position; for a leader viewing five rows including one admin, the
     * count becomes 4. Passes -1 as the position to onSelect, and changes neither mShowState nor
     * the title bar.
     */
    public void selectAll() {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (isIgnore(i)) {
                continue;
            }
            mSelectIndex.put(i, true);
            count++;
        }
        mSelectCount = count;
        notifyDataSetChanged();
        if (mStateChangeListener != null) {
            mStateChangeListener.onSelect(-1, mSelectCount);
        }
    }

    /**
     * Unchecks every position and switches to mode 3, staying in selection mode, unlike a count
     * that reaches zero through taps, which calls cancel.
     */
    public void selectNothing() {
        for (int i = 0; i < getItemCount(); i++) {
            mSelectIndex.put(i, false);
        }
        mSelectCount = 0;
        notifyDataSetChanged();
        mShowState = 3;
        if (mStateChangeListener != null) {
            mStateChangeListener.onSelectUncheckAllMode();
        }
    }

    public int getSelectCount() {
        return mSelectCount;
    }

    /**
     * Returns false when already in normal mode, so the caller can tell whether a selection mode
     * was actually left.
     */
    public boolean cancel(boolean notify) {
        if (mShowState == 1) {
            return false;
        }
        mShowState = 1;
        showTextTitleBar(false);
        if (notify) {
            notifyDataSetChanged();
        }
        mSelectIndex.clear();
        if (mStateChangeListener != null) {
            mStateChangeListener.onCancel();
        }
        return true;
    }

    /**
     * Hands the selected positions to onDone before clearing them; unlike cancel, the title bar
     * visibility is not changed.
     */
    public void done(boolean notify) {
        if (mShowState == 1) {
            return;
        }
        mShowState = 1;
        if (notify) {
            notifyDataSetChanged();
        }
        if (mStateChangeListener != null) {
            mStateChangeListener.onDone(getSelectIndex());
        }
        mSelectIndex.clear();
    }

    /**
     * Removes selected rows from the highest position down, so each removal leaves lower positions
     * still waiting for removal unchanged; with 1 and 3 selected, 3 goes first, then 1.
     */
    public void delete(boolean notify) {
        if (mShowState == 1) {
            return;
        }
        mShowState = 1;
        ArrayList<Integer> positions = getSelectIndex();
        // A second list is taken because positions is reversed in place, and this one stays in
        // ascending order.
        ArrayList<Integer> deletedPositions = getSelectIndex();
        Collections.reverse(positions);
        for (Integer position : positions) {
            if (getData() != null) {
                removeItem(position);
            }
        }
        if (mStateChangeListener != null) {
            // The positions were collected before removal, so the listener receives them
            // as they were before removal.
            mStateChangeListener.onDelete(deletedPositions);
        }
        if (mStateChangeListener != null) {
            mStateChangeListener.onCancel();
        }

        mSelectIndex.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public int getShowState() {
        return mShowState;
    }

}
