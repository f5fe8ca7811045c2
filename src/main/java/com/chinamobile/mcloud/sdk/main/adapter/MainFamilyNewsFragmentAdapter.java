/*
 * Feeds family news items to a list in which every row, whatever its type, is built from the
 * shared "other" news layout. getItemViewType reports each item's type, or -1 for a missing item,
 * but onCreateViewHolder ignores it. Binding does nothing beyond the base adapter's own step.
 */
package com.chinamobile.mcloud.sdk.main.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.adapter.viewholder.MainNewsBaseViewHolder;
import com.chinamobile.mcloud.sdk.main.adapter.viewholder.OtherViewHolder;
import com.chinamobile.mcloud.sdk.main.data.FamilyNewsBean;

public class MainFamilyNewsFragmentAdapter extends RecyclerBaseAdapter<FamilyNewsBean, MainNewsBaseViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull MainNewsBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        FamilyNewsBean item = getItem(position);
        if(item == null)return -1;
        return (int)item.type;
    }

    @Override
    public MainNewsBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_other, parent, false));
    }

}
