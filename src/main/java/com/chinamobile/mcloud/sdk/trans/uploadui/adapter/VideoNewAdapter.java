/*
 * Lists local videos in date groups, each with a header row, and lets the user select single
 * videos or a whole group at once. The item list mixes VideoTitleBean and VideoInfoBean.
 * getItemViewType maps them to types 1 and 2, and that type picks both the inflated layout and the
 * binding branch. Selection is kept in the beans' own flags and counts, and mSelectCount holds the
 * total. Each toggle updates that total and reports it to the listener. A header toggle walks the
 * rows that follow the header, while a video toggle reaches its header through titleBeanPosition.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoInfoBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoTitleBean;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.trans.R;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明:本地视频展示
 */
public class VideoNewAdapter extends RecyclerBaseAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * Total selected videos across all groups; both click handlers change it, and setSelectCount
     * can overwrite it without touching the bean flags.
     */
    private int mSelectCount = 0;
    private int mVideoTotal = 0;
    private OnSelectCountChangeListener mOnSelectCountChangeListener;
    private UploadFileParam mUploadFileParam;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        // Only type 1 gets the header layout; type 2 and the fallback type 0 both get the video
        // cell.
        if (viewType == 1) {
            holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_title, parent, false));
        } else if (viewType == 2) {
            holder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_holder_local_video_item, parent, false));
        } else {
            // Type 0 rows get a video cell, but onBindViewHolder has no branch for them, so the
            // inflated layout is left unbound.
            holder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_holder_local_video_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        int type = getItemViewType(position);
        if (type == 1) {
            final VideoTitleBean bean = (VideoTitleBean) getItem(position);
            final TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // formatDate output is the default label, replaced for today, yesterday or any date in
            // the current year; a date matching toDay in yyyyMMdd becomes "今天 " plus its week
            // string.
            String date = DateUtil.formatDate(bean.date, false);
            String week = DateUtil.getWeek(bean.date);
            int year = DateUtil.get(bean.date, Calendar.YEAR);
            String formatDate = DateUtil.format(bean.date, "yyyyMMdd");
            // toDay and yesterday were computed when this holder was built, so a holder reused
            // after midnight still compares against the old days.
            if (titleViewHolder.toDay.equals(formatDate)) {
                date = "今天" + " " + week;
            } else if (titleViewHolder.yesterday.equals(formatDate)) {
                date = "昨天" + " " + week;
            } else if (year == DateUtil.getCurrentYear()) {
                date = DateUtil.format(bean.date, "MM月dd日") + " " + week;
            }
            titleViewHolder.tv_date.setText(date);
            titleViewHolder.img_select_state.setImageResource(bean.isSelectedAll ? R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
            titleViewHolder.img_select_state.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    bean.isSelectedAll ^= true;
                    // A header toggle selects all or none of its group, so the group count jumps
                    // straight to videoCount or 0.
                    bean.selectVideoCount = bean.isSelectedAll ? bean.videoCount : 0;
                    // Assumes the group's videoCount rows directly follow the header; a header at
                    // 5 with videoCount 3 touches rows 6, 7 and 8, and the instanceof check passes
                    // over any row that is not a video.
                    for (int index = position + 1; index <= position + bean.videoCount; index++) {
                        if (getItem(index) instanceof VideoInfoBean) {
                            boolean isSelected = ((VideoInfoBean) getItem(index)).isSelected;
                            ((VideoInfoBean) getItem(index)).isSelected = bean.isSelectedAll;
                            // Only rows whose flag really flips change the total, so selecting all
                            // when 2 of 3 were already selected adds 1, not 3.
                            if (isSelected != bean.isSelectedAll) {
                                mSelectCount += (bean.isSelectedAll ? 1 : -1);
                            }
                            notifyItemChanged(index);
                        }
                    }
                    // The header icon is set directly on the holder instead of through a notify
                    // call for this row.
                    titleViewHolder.img_select_state.setImageResource(bean.isSelectedAll ? R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
                    if (mOnSelectCountChangeListener != null) {
                        mOnSelectCountChangeListener.onSelectCountChange(mSelectCount);
                    }
                }
            });

        } else if (type == 2) {
            final VideoInfoBean bean = (VideoInfoBean) getItem(position);
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.tv_duration.setText(SystemUtil.formatTime(bean.duration));
            // Glide loads the local file and shows a half-size thumbnail first, then applies a
            // center crop with 4 dp corners.
            Glide.with(videoViewHolder.itemView.getContext())
                    .load(Uri.fromFile(new File(bean.path)))
                    .thumbnail(0.5f)
                    .transform(new CenterCrop(),
                            new RoundedCorners(SystemUtil.dip2px(videoViewHolder.itemView.getContext(), 4)))
                    .into(videoViewHolder.img_content);
            videoViewHolder.img_select.setImageResource(bean.isSelected ? R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
            videoViewHolder.img_select.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    bean.isSelected ^= true;
                    videoViewHolder.img_select.setImageResource(bean.isSelected ? R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
                    // The total, the header count and the listener change only if
                    // titleBeanPosition still holds a VideoTitleBean; the video's own flag and
                    // icon have already flipped by then.
                    Object obj = getItem(bean.titleBeanPosition);
                    if (obj instanceof VideoTitleBean) {
                        VideoTitleBean titleBean = (VideoTitleBean) obj;
                        int addValue = bean.isSelected ? 1 : -1;
                        mSelectCount += addValue;
                        titleBean.selectVideoCount += addValue;
                        // A header counts as all-selected once its count equals videoCount; in a
                        // 3-video group with 2 selected, the third tap gives 3 == 3, and the
                        // header row is redrawn.
                        titleBean.isSelectedAll = titleBean.videoCount == titleBean.selectVideoCount;
                        notifyItemChanged(bean.titleBeanPosition);
                        if (mOnSelectCountChangeListener != null) {
                            mOnSelectCountChangeListener.onSelectCountChange(mSelectCount);
                        }
                    }
                }
            });
            videoViewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The same local path goes into all three play URLs, so the player gets that
                    // one file for every quality level.
                    McsContentInfo fileNode = new McsContentInfo();
                    fileNode.presentHURL = bean.path;
                    fileNode.presentURL = bean.path;
                    fileNode.presentLURL = bean.path;
                    fileNode.contentName = "";
                    didSelectVideoWithFileNode(videoViewHolder.itemView.getContext(), fileNode);
                }
            });

        }
    }

    /**
     * 视频播放
     */
    private void didSelectVideoWithFileNode(Context context, McsContentInfo fileNode) {
        // Logs the three URLs, then opens the player activity by its route string and passes the
        // content info under the key "data".
        Logger.i("File", "视频高清播放地址:" + fileNode.presentHURL);
        Logger.i("File", "视频标清播放地址:" + fileNode.presentURL);
        Logger.i("File", "视频流畅播放地址:" + fileNode.presentLURL);
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("data", fileNode);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkVideoPlayActivity", objectMap);
    }


    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        // Any item that is neither bean type maps to 0.
        return obj instanceof VideoTitleBean ? 1 : (obj instanceof VideoInfoBean ? 2 : 0);
    }

    public int getSelectCount() {
        return mSelectCount;
    }

    /**
     * Does not notify the listener, and does not change the bean flags or the group counts.
     */
    public void setSelectCount(int selectCount) {
        this.mSelectCount = selectCount;
    }

    public void setOnSelectCountChangeListener(OnSelectCountChangeListener listener) {
        this.mOnSelectCountChangeListener = listener;
    }

    public int getVideoTotal() {
        return mVideoTotal;
    }

    public void setVideoTotal(int videoTotal) {
        this.mVideoTotal = videoTotal;
    }

    public void setUploadFileParam(UploadFileParam uploadFileParam) {
        this.mUploadFileParam = uploadFileParam;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Today and yesterday are captured once per holder, in the same yyyyMMdd form used to
         * format the bound dates.
         */
        private String toDay = DateUtil.getToday("yyyyMMdd");
        private String yesterday = DateUtil.getYesterday("yyyyMMdd");
        private ImageView img_select_state;
        private TextView tv_date;

        TitleViewHolder(View itemView) {
            super(itemView);
            img_select_state = itemView.findViewById(R.id.img_select_state);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private ContentResolver contentResolver;
        private ImageView img_content;
        private ImageView img_select;
        private TextView tv_duration;

        VideoViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            contentResolver = context.getContentResolver();
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Square cells, four across: screen width minus 36 dp, divided by 4. If 36 dp is 108
            // px on a 1080 px screen, each side is (1080 − 108) / 4 = 243 px.
            params.width = params.height = (SystemUtil.getScreenWith(context) - SystemUtil.dip2px(context, 36)) / 4;
            img_content = itemView.findViewById(R.id.img_content);
            img_select = itemView.findViewById(R.id.img_select);
            tv_duration = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Receives the new adapter-wide total after every header or video toggle.
     */
    public interface OnSelectCountChangeListener {
        void onSelectCountChange(int selectCount);
    }
}
