/*
 * Binds one recent-change entry for videos. It puts a count into the action label and feeds the
 * entry's content items into a nested list driven by VideoNewsAdapter. Tapping the fourth nested
 * cell opens the more-news screen, tapping any other cell opens the video player for that item,
 * and the layout_more area also opens the more-news screen. Each tap records an analytics event
 * whose name depends on the cached FUNCTION_ID. The nested adapter is created once per holder, and
 * each bind only swaps its data.
 */
package com.chinamobile.mcloud.sdk.main.adapter.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentItem;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudCacheMemoryUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.adapter.VideoNewsAdapter;

import java.util.HashMap;
import java.util.Map;

public class VideoViewHolder extends MainNewsBaseViewHolder<McsTypeChangeInfo> {
    private TextView tv_date;
    private TextView tv_name;
    private TextView tv_action;
    private ImageView img_more;
    private View layout_more;

    /**
     * Created in the constructor and reused across binds; onBindViewHolder only replaces its data.
     */
    private VideoNewsAdapter mAdapter;
    private McsTypeChangeInfo mMcsTypeChangeInfo;

    public VideoViewHolder(View itemView) {
        super(itemView);

        tv_date = itemView.findViewById(R.id.tv_date);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_action = itemView.findViewById(R.id.tv_action);
        img_more = itemView.findViewById(R.id.img_more);
        layout_more = itemView.findViewById(R.id.layout_more);


        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerview);
        mAdapter = new VideoNewsAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // getChildAdapterPosition gives -1 for a view that is not bound yet, so such a
                // view gets gaps on both sides.
                int position = parent.getChildAdapterPosition(view);

                // The gap starts as 1.0 dp, is converted by SystemUtil.dip2px on every call, and
                // is applied above and below each cell.
                int space = SystemUtil.dip2px(itemView.getContext(), 1.0F);
                outRect.top = space;
                outRect.bottom = space;

                // The first cell gets no left gap and position 3 gets no right gap, so the outer
                // cells meet the list edges while the middle cells keep gaps on both sides.
                outRect.left = (position == 0 ? 0 : space);
                outRect.right = (position == 3 ? 0 : space);
            }
        });

        mAdapter.setOnItemClickListener((view, position) -> {
            // Position 3 is handled as a "more" entry, not a video. It opens the more-news screen
            // with TabInfoId 2 and the current date, the same parameters layout_more sends.
            if (position == 3){
                Map<String, Object> params = new HashMap<>();
                params.put("TabInfoId", 2);
                params.put("date", mCurrentDate);
                ActivityUtil.startActivity("/main/cloudSdk/CloudSdkMoreNewsActivity", params);

                // FUNCTION_ID is read from the memory cache with a default of 0; only the value 1
                // picks the fcloud event name, and any other value picks the pcloud one.
                if (CloudCacheMemoryUtil.get("FUNCTION_ID", 0) == 1) {

                    CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.fcloud.lattest.more");
                } else {
                    CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.pcloud.lattest.more");
                }
            }else {
                // Any other position is looked up in the nested adapter, and its contentInfo is
                // handed to the player.
                McsContentItem item = mAdapter.getItem(position);
                didSelectVideoWithFileNode(itemView.getContext(),item.contentInfo);
                if (CloudCacheMemoryUtil.get("FUNCTION_ID", 0) == 1) {

                    CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.fcloud.lattest.more");
                } else {
                    CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.pcloud.lattest.preview");
                }
            }
        });

        layout_more.setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            params.put("TabInfoId", 2);
            params.put("date", mCurrentDate);
            ActivityUtil.startActivity("/main/cloudSdk/CloudSdkMoreNewsActivity", params);
            if (CloudCacheMemoryUtil.get("FUNCTION_ID", 0) == 1) {

                CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.fcloud.lattest.more");
            } else {
                CloudSdkRecordUtil.onRecordEvent(itemView.getContext(), "SDK.Android.full.mainpage.click.pcloud.lattest.more");
            }
        });
    }

    /**
     * Logs the node's three present URLs, then starts the player activity with the whole
     * McsContentInfo under the key data. Its fields are read first, so fileNode must not be null.
     */
    private void didSelectVideoWithFileNode(Context context, McsContentInfo fileNode) {
        Logger.i("File", "视频高清播放地址:" + fileNode.presentHURL);
        Logger.i("File", "视频标清播放地址:" + fileNode.presentURL);
        Logger.i("File", "视频流畅播放地址:" + fileNode.presentLURL);
        Map<String, Object> params = new HashMap<>();
        params.put("data",fileNode);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkVideoPlayActivity", params);
    }

    @Override
    public void onBindViewHolder(McsTypeChangeInfo item) {
        mMcsTypeChangeInfo = item;

        // item.sum fills the first format argument of the action label.
        tv_action.setText(String.format("新增%1$s个视频", item.sum));

        // The whole nested list is replaced, so notifyDataSetChanged redraws every cell.
        mAdapter.setData(item.contentItems);
        mAdapter.notifyDataSetChanged();
    }
}
