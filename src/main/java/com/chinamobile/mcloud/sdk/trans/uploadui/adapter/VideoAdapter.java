/*
 * Lists local videos by day. Each row is one date header with a select-all icon and a nested grid
 * of that day's videos, driven by a VideoItemAdapter owned by the row holder. Each bind gives the
 * day's videos to the nested adapter and wires both the header icon and the nested item callback.
 * Both of these update the shared mSelectCount and the day's isSelectedAll, and report the new
 * count to the listener. Tapping a video in the nested grid opens the video play screen with its
 * local path.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui.adapter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoInfoBean;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.trans.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * @className: VideoAdapter
 * @description: 本地视频列表适配器
 */

public class VideoAdapter extends RecyclerBaseAdapter<VideoBean, VideoAdapter.ViewHolder> {
    /**
     * Running count of selected videos across all days. It is changed by header taps and nested
     * item taps, and can be overwritten with setSelectCount.
     */
    private int mSelectCount = 0;
    private OnSelectCountChangeListener mOnSelectCountChangeListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_upload_video,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        VideoBean bean = getItem(position);
        String date = DateUtil.formatDate(bean.date, false);
        String weekDate = DateUtil.getWeek(bean.date);
        int yearDate = DateUtil.get(bean.date, Calendar.YEAR);
        String dateTime = DateUtil.format(bean.date, "yyyyMMdd");
        // Header text uses the same rules as picture titles: today, yesterday, month and day
        // within the current year, otherwise the formatDate text.
        if (holder.toDay.equals(dateTime)) {
            date = "今天 " + weekDate;
        } else if (holder.yesterday.equals(dateTime)) {
            date = "昨天 " + weekDate;
        } else {
            if (yearDate == DateUtil.getCurrentYear()) {
                date = DateUtil.format(bean.date, "MM月dd日") + " " + weekDate;
            }
        }
        holder.tv_date.setText(date);
        // The nested adapter lives as long as the holder, so on every bind its data is replaced
        // and the whole grid is redrawn.
        holder.mAdapter.setData(bean.list);
        holder.mAdapter.notifyDataSetChanged();

        holder.img_select_state.setImageResource(bean.isSelectedAll ?
                R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);

        // Flips the day's select-all and forces every video to match it, counting only the videos
        // that changed. With 5 videos of which 2 are selected, turning it on adds 3 to the count,
        // and turning it off later subtracts 5.
        holder.img_select_state.setOnClickListener(v -> {
            bean.isSelectedAll = !bean.isSelectedAll;
            int changedCount = 0;
            if (holder.mAdapter.getItemCount() > 0) {
                for (VideoInfoBean videoInfoBean : holder.mAdapter.getData()) {
                    if (videoInfoBean.isSelected != bean.isSelectedAll) {
                        changedCount++;
                    }
                    videoInfoBean.isSelected = bean.isSelectedAll;
                }
                holder.mAdapter.notifyDataSetChanged();
            }
            holder.img_select_state.setImageResource(bean.isSelectedAll ?
                    R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
            mSelectCount = mSelectCount + (bean.isSelectedAll ? changedCount : -changedCount);
            if (mOnSelectCountChangeListener != null) {
                mOnSelectCountChangeListener.onSelectCountChange(mSelectCount);
            }
        });

        // Registered again on every bind, replacing the listener from the holder's previous day.
        // Each item toggle moves the count by one, then isSelectedAll is recomputed as true only
        // when every video of the day is selected; the outer notifyDataSetChanged rebinds all rows
        // so header icons match.
        holder.mAdapter.setOnItemSelectChangeListener(
                isSelected -> {
                    if (isSelected) {
                        mSelectCount++;
                    } else {
                        mSelectCount--;
                    }
                    if (mOnSelectCountChangeListener != null) {
                        mOnSelectCountChangeListener.onSelectCountChange(mSelectCount);
                    }
                    bean.isSelectedAll = true;
                    for (VideoInfoBean videoInfoBean : holder.mAdapter.getData()) {
                        if (!videoInfoBean.isSelected) {
                            bean.isSelectedAll = false;
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }
        );
    }

    public int getSelectCount() {
        return mSelectCount;
    }

    /**
     * Overwrites the tally without touching any video flags and without calling the listener.
     */
    public void setSelectCount(int selectCount) {
        this.mSelectCount = selectCount;
    }

    public void setOnSelectCountChangeListener(OnSelectCountChangeListener onSelectCountChangeListener) {
        this.mOnSelectCountChangeListener = onSelectCountChangeListener;
    }

    /**
     * One day row. The nested adapter and its item decoration are set up once here and reused
     * across binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_select_state;
        private TextView tv_date;
        private String toDay = DateUtil.getToday("yyyyMMdd");
        private String yesterday = DateUtil.getYesterday("yyyyMMdd");
        private VideoItemAdapter mAdapter;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_select_state = itemView.findViewById(R.id.img_select_state);
            tv_date = itemView.findViewById(R.id.tv_date);
            RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // One dp on each side of every cell, so neighbouring cells end up 2 dp apart.
                    int divider = SystemUtil.dip2px(itemView.getContext(), 1);
                    outRect.top = divider;
                    outRect.bottom = divider;
                    outRect.left = divider;
                    outRect.right = divider;
                }
            });
            mAdapter = new VideoItemAdapter();
            // The local file path is copied into all three play URL fields, and the content name
            // is left empty.
            mAdapter.setOnItemClickListener((view, position) -> {
                VideoInfoBean videoInfoBean = mAdapter.getItem(position);
                McsContentInfo video = new McsContentInfo();
                video.presentHURL = videoInfoBean.path;
                video.presentURL = videoInfoBean.path;
                video.presentLURL = videoInfoBean.path;
                video.contentName = "";
                didSelectVideoWithFileNode(video);
            });
            recyclerView.setAdapter(mAdapter);
        }

        /**
         * Logs the three play URLs, then starts the video play route with the content info under
         * the key "data".
         */
        private void didSelectVideoWithFileNode(McsContentInfo fileBean) {
            Logger.i("File", "视频高清播放地址:" + fileBean.presentHURL);
            Logger.i("File", "视频标清播放地址:" + fileBean.presentURL);
            Logger.i("File", "视频流畅播放地址:" + fileBean.presentLURL);
            Map<String, Object> map = new HashMap<>();
            map.put("data", fileBean);
            ActivityUtil.startActivity("/community/cloudSdk/CloudSdkVideoPlayActivity", map);
        }
    }

    /**
     * Receives the new total of selected videos after each header or item change.
     */
    public interface OnSelectCountChangeListener {
        void onSelectCountChange(int selectVideoCount);
    }
}
