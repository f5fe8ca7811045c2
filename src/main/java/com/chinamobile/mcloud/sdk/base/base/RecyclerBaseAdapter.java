/*
 * Base RecyclerView adapter that holds a list of items and has null-tolerant getters and add
 * methods. onBindViewHolder wires click and long-click listeners onto each item view, so
 * subclasses that override it must call super for clicks to be delivered. setData and addData send
 * no change notification, while removeItem and removeItemToEnd call notifyDataSetChanged.
 */
package com.chinamobile.mcloud.sdk.base.base;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mData;
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. The position is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemLongClickListener != null) {
                // The listener's return value tells the view whether the long click was consumed;
                // false lets default handling continue.
                return mOnItemLongClickListener.onLongClick(v, position);
            } else {
                return false;
            }
        });
    }

    /**
     * 获取指定索引的元素
     *
     * @param position 下标
     * @return 指定索引的元素
     */
    public T getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * 设置adapter中的数据
     *
     * @param list 传入的数据list
     */
    public void setData(List<T> list) {
        // The caller's list itself is kept, so later addData or remove calls change that same
        // list.
        this.mData = list;
    }

    /**
     * 向adapter中添加数据
     *
     * @param list 传入的数据list
     */
    public void addData(List<T> list) {
        if (list == null) {
            return;
        }

        if (mData == null) {
            // Created on first add, so adding works even when setData was never called or was
            // given null.
            mData = new ArrayList<>();
        }

        mData.addAll(list);
    }

    /**
     * 添加一项数据
     *
     * @param item 需要添加的数据
     */
    public void addData(T item) {

        if (item == null) {
            return;
        }

        if (mData == null) {
            mData = new ArrayList<>();
        }

        mData.add(item);
    }

    public List<T> getData() {
        // When no data is set, a new empty list is returned; adding to it does not reach the
        // adapter.
        return mData == null ? new ArrayList<>() : mData;
    }

    /**
     * 移除指定索引的一项数据
     *
     * @param index 指定索引
     */
    public void removeItem(int index) {
        if (index < 0 || index >= getItemCount()) {
            return;
        }

        mData.remove(index);

        notifyDataSetChanged();
    }

    public void removeItemToEnd(int index) {
        if (index < 0 || index >= getItemCount()) {
            return;
        }

        // Removes index through the end; with 5 items and index 2, items 0 and 1 remain.
        mData.subList(index, mData.size()).clear();

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onLongClick(View view, int position);
    }

    protected String switchValue(String vlue, String defValue) {
        // The literal "null" is treated like an empty value, so switchValue("null", "-") gives
        // "-". A null defValue comes back as the string "null".
        return TextUtils.isEmpty(vlue) || "null".equals(vlue) ? String.valueOf(defValue) : vlue;
    }
}
