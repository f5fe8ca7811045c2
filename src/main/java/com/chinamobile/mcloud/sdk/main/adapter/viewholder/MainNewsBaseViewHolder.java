/*
 * Abstract base for section holders: subclasses bind data of type T, and their click handlers read
 * the public mCurrentDate.
 */
package com.chinamobile.mcloud.sdk.main.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MainNewsBaseViewHolder<T> extends RecyclerView.ViewHolder{

    public String mCurrentDate;

    public MainNewsBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(T qryRecentChangeData);
}
