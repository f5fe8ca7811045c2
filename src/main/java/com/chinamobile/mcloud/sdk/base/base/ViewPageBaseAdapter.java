/*
 * PagerAdapter base for pages built from views. Subclasses create each page in instanceItem and
 * return the page View itself; isViewFromObject matches by identity and destroyItem removes that
 * view. getItemPosition always answers POSITION_NONE, so notifyDataSetChanged makes the pager
 * destroy and rebuild every page.
 */
package com.chinamobile.mcloud.sdk.base.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPageBaseAdapter<T> extends PagerAdapter {
    protected Context mContext;
    private List<T> mDataList;

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds only if instanceItem returns the same View it added to the container;
        // destroyItem also casts the object to View.
        return view == object;
    }

    /**
     * 获取指定索引的元素
     *
     * @param position 下标
     * @return 指定索引的元素
     */
    public T getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // mContext stays null until the first page is instantiated, and is refreshed from the
        // container each time.
        mContext = container.getContext();
        return instanceItem(container, position);
    }

    /**
     * 设置adapter中的数据
     *
     * @param list 传入的数据list
     */
    public void setData(List<T> list) {
        this.mDataList = list;
    }

    /**
     * 向adapter中添加数据
     *
     * @param list 传入的数据list
     */
    public void addData(List<T> list) {
        // Null or empty input is ignored; nothing is notified, so callers must call
        // notifyDataSetChanged themselves.
        if(list == null || list.isEmpty()) {
            return;
        }
        if(mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(list);
    }

    public List<T> getData() {
        return mDataList == null ? new ArrayList<>() : mDataList;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as changed, so a data refresh rebuilds all pages rather
        // than keeping existing ones.
        return POSITION_NONE;
    }

    public abstract Object instanceItem(@NonNull ViewGroup container, int position);
}
