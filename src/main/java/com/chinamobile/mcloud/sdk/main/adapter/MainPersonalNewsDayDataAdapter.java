/*
 * Shows one day's changes grouped by content type, with one row per type and a holder class chosen
 * for each type. getItemViewType turns the item's type into the view type, and onCreateViewHolder
 * picks the holder and layout from it. onBindViewHolder stores the day on the holder and hands the
 * item to it. The rows come from MainPersonalNewsFragmentAdapter, which copies the day's date into
 * each item before passing the list here.
 */
package com.chinamobile.mcloud.sdk.main.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.adapter.viewholder.DocumentViewHolder;
import com.chinamobile.mcloud.sdk.main.adapter.viewholder.MainNewsBaseViewHolder;
import com.chinamobile.mcloud.sdk.main.adapter.viewholder.MusicViewHolder;
import com.chinamobile.mcloud.sdk.main.adapter.viewholder.OtherViewHolder;
import com.chinamobile.mcloud.sdk.main.adapter.viewholder.PictureViewHolder;
import com.chinamobile.mcloud.sdk.main.adapter.viewholder.VideoViewHolder;

public class MainPersonalNewsDayDataAdapter extends RecyclerBaseAdapter<McsTypeChangeInfo, MainNewsBaseViewHolder> {
    @Override
    public MainNewsBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types 0, 1, 2, 3 and 5 map to the other, picture, music, video and document
        // holders. Every other value, including the -1 used for a missing item, gets the other
        // layout.
        switch (viewType){
            case 0:
                return new OtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_other, parent, false));
            case 1:
                return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_picture, parent, false));
            case 2:
                return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_voice, parent, false));
            case 3:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_video, parent, false));
            case 5:
                return new DocumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_document, parent, false));
            default:
                return new OtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_other, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MainNewsBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        McsTypeChangeInfo item = getItem(position);
        if(item==null)return;
        // The date is set before the holder binds, so the holder's own bind can already read
        // mCurrentDate.
        holder.mCurrentDate = getItem(position).date;
        // Each listed type makes the same call, so only the default branch differs: types outside
        // 0, 1, 2, 3 and 5 are left as an unbound other-layout row.
        switch (getItemViewType(position)){
            case 0:
                holder.onBindViewHolder(item);
                break;
            case 1:
                holder.onBindViewHolder(item);
                break;
            case 2:
                holder.onBindViewHolder(item);
                break;
            case 3:
                holder.onBindViewHolder(item);
                break;
            case 5:
                holder.onBindViewHolder(item);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        McsTypeChangeInfo item = getItem(position);
        if(item == null)return -1;
        return (int)item.type;
    }
}
