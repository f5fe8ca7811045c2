/*
 * Shows the documents section of the recent-changes list, with a header giving the new-file count
 * over a nested list driven by a DocumentNewsAdapter. The constructor wires the nested list and
 * both tap handlers once, and onBindViewHolder only swaps in each McsTypeChangeInfo's data. Item
 * taps open the document preview screen with the item's content info. The "more" area routes to
 * the more-news screen with tab id 4 and the holder's current date.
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
import com.chinamobile.mcloud.sdk.main.adapter.DocumentNewsAdapter;

import java.util.HashMap;
import java.util.Map;

public class DocumentViewHolder extends MainNewsBaseViewHolder<McsTypeChangeInfo> {

    private TextView tv_action;
    private View layout_more;
    private DocumentNewsAdapter mAdapter;

    public DocumentViewHolder(View itemView) {
        super(itemView);

        tv_action = itemView.findViewById(R.id.tv_action);
        layout_more = itemView.findViewById(R.id.layout_more);
        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerview);
        mAdapter = new DocumentNewsAdapter();
        // The item is looked up from the adapter at tap time, so it comes from the data set by the
        // latest bind.
        mAdapter.setOnItemClickListener((view,position) ->{
            McsContentItem item = mAdapter.getItem(position);
            Intent intent = new Intent(itemView.getContext(), CloudSdkDocumentPreviewActivity.class);
            intent.putExtra("INTENT_CONTENT_CLASS",item.contentInfo);
            itemView.getContext().startActivity(intent);

            // A cached FUNCTION_ID of 1 picks the fcloud event name; any other value, including
            // the default 0 when nothing is cached, picks the pcloud one.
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
            map.put("TabInfoId",4);
            // mCurrentDate is read when tapped, not when the listener is built, so the caller can
            // set it after construction.
            map.put("date",mCurrentDate);
            ActivityUtil.startActivity("/main/cloudSdk/CloudSdkMoreNewsActivity",map);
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
        tv_action.setText(String.format("新增%1$s个文档",qryTypeChangeInfo.sum));

        // The adapter instance is reused across binds, so its list is replaced and
        // notifyDataSetChanged redraws the whole nested list.
        mAdapter.setData(qryTypeChangeInfo.contentItems);
        mAdapter.notifyDataSetChanged();
    }
}
