/*
 * Abstract RecyclerView holder for a model type T; subclasses implement onBind, and findViewById
 * casts the view lookup to whatever type the caller expects.
 */
package com.chinamobile.mcloud.sdk.family.bean;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findViewById(int viewId) {
        return (T) itemView.findViewById(viewId);
    }


    public abstract void onBind(T model, int viewPosition);
}
