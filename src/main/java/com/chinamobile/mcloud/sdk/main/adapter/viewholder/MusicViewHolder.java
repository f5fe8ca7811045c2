/*
 * Shows the audio section of the recent-changes list, with a header giving the new-file count over
 * a nested MusicNewsAdapter list. Item taps pass the item's content info to
 * didSelectMusicWithFileNode, which routes to the audio-play screen. The "more" area routes to the
 * more-news screen with tab id 3 and the holder's current date. Both handlers are set once in the
 * constructor, while onBindViewHolder replaces the nested data on each bind.
 */
package com.chinamobile.mcloud.sdk.main.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudCacheMemoryUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.adapter.MusicNewsAdapter;

import java.util.HashMap;
import java.util.Map;

public class MusicViewHolder extends MainNewsBaseViewHolder<McsTypeChangeInfo> {

    private TextView tv_action;
    private View layout_more;
    private MusicNewsAdapter mAdapter;

    public MusicViewHolder(View itemView) {
        super(itemView);

        tv_action = itemView.findViewById(R.id.tv_action);
        layout_more = itemView.findViewById(R.id.layout_more);
        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerview);
        mAdapter = new MusicNewsAdapter();
        mAdapter.setOnItemClickListener((view,position) ->{
            // The item is taken from the adapter when tapped, so it is the one from the latest
            // setData.
            McsContentItem item = mAdapter.getItem(position);
            didSelectMusicWithFileNode(itemView.getContext(),item.contentInfo);
            // FUNCTION_ID 1 selects the fcloud event name; anything else, including the default 0,
            // selects pcloud.
            if(CloudCacheMemoryUtil.get("FUNCTION_ID",0) == 1)
            {
                CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.fcloud.lattest.more");
            }
            else
            {
                CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.pcloud.lattest.preview");
            }
        });
        recyclerView.setAdapter(mAdapter);

        layout_more.setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            map.put("TabInfoId",3);
            map.put("date",mCurrentDate);
            ActivityUtil.startActivity("/main/cloudSdk/CloudSdkMoreNewsActivity",map);
            // This event is recorded on every tap, before the second one chosen by FUNCTION_ID
            // below.
            CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.pcloud.lattest.more");
            if(CloudCacheMemoryUtil.get("FUNCTION_ID",0) == 1)
            {
                CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.fcloud.lattest.more");
            }
            else
            {
                CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.pcloud.lattest.more");
            }
        });
    }

    /**
     * Logs the play URL, then hands the whole content info, not just the URL, to the audio-play
     * route under the "data" key.
     */
    private void didSelectMusicWithFileNode(Context context,McsContentInfo fileNode){

        Logger.i("File","音乐播放地址:" + fileNode.presentURL);

        Map<String, Object> map = new HashMap<>();
        map.put("data",fileNode);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkAudioPlayActivity",map);
    }

    @Override
    public void onBindViewHolder(McsTypeChangeInfo qryTypeChangeInfo) {
        tv_action.setText(String.format("新增%1$s个音频",qryTypeChangeInfo.sum));

        // The adapter instance is reused, so its list is replaced and fully redrawn on each bind.
        mAdapter.setData(qryTypeChangeInfo.contentItems);
        mAdapter.notifyDataSetChanged();
    }
}
