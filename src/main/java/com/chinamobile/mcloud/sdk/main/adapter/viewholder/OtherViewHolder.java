/*
 * Shows the "other files" section of the recent-changes list, with a header giving the new-file
 * count over a nested OtherNewsAdapter list. Item taps open the document preview screen with the
 * item's content info. The "more" area routes to the more-news screen with tab id 5 and the
 * holder's current date. The constructor sets both handlers once, and onBindViewHolder only
 * replaces the nested data.
 */
package com.chinamobile.mcloud.sdk.main.adapter.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.community.activity.CloudSdkDocumentPreviewActivity;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudCacheMemoryUtil;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.adapter.OtherNewsAdapter;

import java.util.HashMap;
import java.util.Map;

public class OtherViewHolder extends MainNewsBaseViewHolder<McsTypeChangeInfo> {
    private TextView tv_action;
    private View layout_more;
    private OtherNewsAdapter mAdapter;

    public OtherViewHolder(View itemView) {
        super(itemView);

        tv_action = itemView.findViewById(R.id.tv_action);
        layout_more = itemView.findViewById(R.id.layout_more);
        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerview);
        mAdapter = new OtherNewsAdapter();
        mAdapter.setOnItemClickListener((view,position) ->{
            McsContentItem item = mAdapter.getItem(position);
            // An item without content info ends the tap before any screen is opened or any event
            // is recorded.
            if(item.contentInfo == null){
                return;
            }
            Intent intent = new Intent(itemView.getContext(), CloudSdkDocumentPreviewActivity.class);
            intent.putExtra("INTENT_CONTENT_CLASS",item.contentInfo);
            itemView.getContext().startActivity(intent);
            // A cached FUNCTION_ID of 1 selects the fcloud event name; other values, including the
            // default 0, select pcloud.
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
            map.put("TabInfoId",5);
            // mCurrentDate is read at tap time, so it must be set on the holder before the user
            // taps.
            map.put("date",mCurrentDate);
            ActivityUtil.startActivity("/main/cloudSdk/CloudSdkMoreNewsActivity",map);
            // Recorded on every tap, ahead of the FUNCTION_ID-dependent event below.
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

    @Override
    public void onBindViewHolder(McsTypeChangeInfo qryTypeChangeInfo) {
        tv_action.setText(String.format("新增%1$s个其它文件",qryTypeChangeInfo.sum));

        // Replacing the reused adapter's data and calling notifyDataSetChanged redraws the whole
        // nested list.
        mAdapter.setData(qryTypeChangeInfo.contentItems);
        mAdapter.notifyDataSetChanged();
    }
}
