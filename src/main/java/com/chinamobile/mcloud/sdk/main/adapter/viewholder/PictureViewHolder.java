/*
 * Shows the picture section of the recent-changes list, with a header giving the new-image count
 * over a nested PictureNewsAdapter grid spaced by an item decoration. A tap on the tile at
 * position 3, or on the "more" area, routes to the more-news screen with tab id 1 and the current
 * date. Taps on other tiles pass the bound McsTypeChangeInfo and the tapped position to the zoom
 * screen through static ZoomActivityData fields. onBindViewHolder must run before a tile tap,
 * since it stores the info that the zoom path passes on.
 */
package com.chinamobile.mcloud.sdk.main.adapter.viewholder;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.ZoomActivityData;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudCacheMemoryUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.adapter.PictureNewsAdapter;

import java.util.HashMap;
import java.util.Map;

public class PictureViewHolder extends MainNewsBaseViewHolder<McsTypeChangeInfo> {

    private TextView tv_date, tv_name, tv_action;
    private ImageView img_more;
    private View layout_more;
    private PictureNewsAdapter mAdapter;
    /**
     * Set on each bind and read by the tile-tap handler; it stays null until the first bind.
     */
    private McsTypeChangeInfo mMcsTypeChangeInfo;

    public PictureViewHolder(View itemView) {
        super(itemView);

        tv_date = itemView.findViewById(R.id.tv_date);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_action = itemView.findViewById(R.id.tv_action);
        img_more = itemView.findViewById(R.id.img_more);
        layout_more = itemView.findViewById(R.id.layout_more);
        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerview);
        mAdapter = new PictureNewsAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Each tile gets 1 dp above and below. The first tile has no left gap and position
                // 3 has no right gap. With space = 3 px, position 0 gets left 0 and right 3, and
                // position 3 gets left 3 and right 0.
                int space = SystemUtil.dip2px(itemView.getContext(),1);
                outRect.top = space;
                outRect.bottom = space;
                outRect.left = position == 0 ? 0 : space;
                outRect.right = position == 3 ? 0 : space;
            }
        });

        mAdapter.setOnItemClickListener((view, position) -> {
            Map<String, Object> map = new HashMap<>();
            // Position 3 is handled like the "more" area, with the same route, tab id and events
            // and no zoom.
            if (position == 3) {
                map.put("TabInfoId", 1);
                map.put("date", mCurrentDate);
                ActivityUtil.startActivity("/main/cloudSdk/CloudSdkMoreNewsActivity", map);
                if(CloudCacheMemoryUtil.get("FUNCTION_ID",0) == 1)
                {
                    CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.fcloud.lattest.more");
                }
                else
                {
                    CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.pcloud.lattest.more");
                }
            }else {
                // The zoom route is started without extras, so these static fields are the only
                // data this call hands it and must be written first. Each tap sets showBottom to
                // true and resets bean to null.
                ZoomActivityData.position = position;
                ZoomActivityData.info = mMcsTypeChangeInfo;
                ZoomActivityData.showBottom = true;
                ZoomActivityData.bean = null;

                ActivityUtil.startActivity("/community/cloudSdk/CloudSdkZoomActivity");
                if(CloudCacheMemoryUtil.get("FUNCTION_ID",0) == 1)
                {
                    CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.fcloud.lattest.more");
                }
                else
                {
                    CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.pcloud.lattest.preview");
                }
            }
        });

        layout_more.setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            map.put("TabInfoId", 1);
            map.put("date", mCurrentDate);
            ActivityUtil.startActivity("/main/cloudSdk/CloudSdkMoreNewsActivity", map);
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
        // Stored for the zoom path; the nested adapter's data is then replaced on every bind.
        mMcsTypeChangeInfo = qryTypeChangeInfo;
        tv_action.setText(String.format("新增%1$s张图片",qryTypeChangeInfo.sum));

        mAdapter.setData(qryTypeChangeInfo.contentItems);
        mAdapter.notifyDataSetChanged();
    }
}
