/*
 * A generic RecyclerView adapter that holds a list of items. It hands view-holder creation to a
 * subclass through an inflater-taking overload, and binds by passing each item and its position to
 * BaseViewHolder.onBind.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.family.bean.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected Context context;
    protected List<T> list;

    public BaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public BaseAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        final LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return onCreateViewHolder(layoutInflater, parent, viewType);

    }

    public abstract BaseViewHolder<T> onCreateViewHolder(LayoutInflater layoutInflater,
                                                         ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.onBind(getItem(position), position);
    }

    public T getItem(int position) {
        // A null backing list yields null here and a count of 0 below.
        return list == null ? null : list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<T> getCollection() {
        return list;
    }

    /**
     * Replaces the list reference itself and redraws everything.
     */
    public void setCollection(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null backing list; the appended items are notified as inserted after the old
     * ones.
     */
    public void appendCollection(List<T> list) {
        final int oldSize = getItemCount();
        this.list.addAll(list);
        final int newSize = list.size() + oldSize;
        this.notifyItemRangeInserted(oldSize, newSize - oldSize);
    }

    /**
     * Null or empty input is ignored; otherwise the items are appended and the whole list is
     * redrawn instead of a range insert.
     */
    public void appendAndNotify(List<T> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

}
