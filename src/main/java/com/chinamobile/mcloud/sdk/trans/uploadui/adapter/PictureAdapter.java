/*
 * Shows local pictures grouped by day. Each outer row is one PictureBean with a date header, a
 * select-all toggle and a nested PictureItemAdapter grid of that day's pictures. mSelectCount is a
 * running total of selected pictures across all days. It changes through the header toggle,
 * through per-picture toggles reported by the nested adapter, and through onSelectEvent, and every
 * change is pushed to OnSelectCountChangeListener. The count is never recomputed from the beans,
 * so setSelectCount must seed it to match the data. Tapping a picture posts a sticky event with
 * every day's pictures flattened into one list and opens the detail upload screen.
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
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.event.PicDetailUploadActivityParamEvent;
import com.chinamobile.mcloud.sdk.common.event.PictureSelectEvent;
import com.chinamobile.mcloud.sdk.trans.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PictureAdapter extends RecyclerBaseAdapter<PictureBean, PictureAdapter.ViewHolder> {

    /**
     * Starts at 0 and changes only through setSelectCount or by plus-or-minus deltas.
     */
    private int mSelectCount = 0;
    private OnSelectCountChangeListener mOnSelectCountChangeListener;

    public int getSelectCount() {
        return mSelectCount;
    }

    public void setSelectCount(int mSelectCount) {
        this.mSelectCount = mSelectCount;
    }

    public interface OnSelectCountChangeListener {
        void onSelectCountChange(int selectCount);
    }

    /**
     * Passed unchanged into the detail-screen event when a picture is tapped.
     */
    private UploadFileParam mUploadFileParam;

    public void setUploadFileParam(UploadFileParam mUploadFileParam) {
        this.mUploadFileParam = mUploadFileParam;
    }

    @Override
    public PictureAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PictureAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_upload_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PictureAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PictureBean bean = getItem(position);
        // The header text falls back to DateUtil.formatDate, which the branches below replace for
        // today, yesterday and other dates in the current year.
        String text = DateUtil.formatDate(bean.date, false);
        String week = DateUtil.getWeek(bean.date);
        int year = DateUtil.get(bean.date, Calendar.YEAR);
        String date = DateUtil.format(bean.date, "yyyyMMdd");
        // Compares yyyyMMdd strings cached on the holder. Today gets the today label plus the
        // weekday, yesterday gets the yesterday label plus the weekday, and other dates this year
        // show month, day and weekday. Dates in earlier years keep the formatDate text.
        if (holder.toDay.equals(date)) {
            text = "今天 " + week;
        } else if (holder.yesterday.equals(date)) {
            text = "昨天 " + week;
        } else if (year == DateUtil.getCurrentYear()) {
            text = DateUtil.format(bean.date, "MM月dd日") + " " + week;
        }
        holder.tv_date.setText(text);
        // Each bind replaces the nested grid's data with this day's list and refreshes the whole
        // grid.
        holder.mAdapter.setData(bean.list);
        holder.mAdapter.notifyDataSetChanged();

        holder.img_select_state.setImageResource(bean.isSelectedAll ? R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
        // The listener captures this bind's bean and holder and is replaced on every bind, so a
        // recycled holder always toggles the day it currently shows.
        holder.img_select_state.setOnClickListener(view -> {
            bean.isSelectedAll = !bean.isSelectedAll;
            // Only items whose state actually flips affect the selection count
            int changed = 0;
            // An empty day still flips the header flag but leaves the count unchanged.
            if (holder.mAdapter.getItemCount() > 0) {
                for (PictureInfoBean picture : holder.mAdapter.getData()) {
                    if (picture.isSelected != bean.isSelectedAll) {
                        changed++;
                    }
                    picture.isSelected = bean.isSelectedAll;
                }
                holder.mAdapter.notifyDataSetChanged();
            }
            holder.img_select_state.setImageResource(bean.isSelectedAll ? R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
            // Example: a day holds 5 pictures and 2 are selected. Tapping select-all flips 3 of
            // them and raises the count by 3; tapping again deselects all 5 and lowers it by 5.
            mSelectCount = mSelectCount + (bean.isSelectedAll ? changed : -changed);

            if (mOnSelectCountChangeListener != null) {
                mOnSelectCountChangeListener.onSelectCountChange(mSelectCount);
            }
        });
        // Registered on every bind, replacing the listener set for the day this holder showed
        // before.
        holder.mAdapter.setOnItemSelectChangeListener(isSelect -> {
            if (isSelect) {
                mSelectCount = mSelectCount + 1;
            } else {
                mSelectCount = mSelectCount - 1;
            }

            if (mOnSelectCountChangeListener != null) {
                mOnSelectCountChangeListener.onSelectCountChange(mSelectCount);
            }

            // Recomputes the header flag after each single toggle: it becomes true only when every
            // picture in the day is selected.
            boolean isSelectAll = true;
            for (PictureInfoBean picture : holder.mAdapter.getData()) {
                if (!picture.isSelected) {
                    isSelectAll = false;
                    break;
                }
            }
            bean.isSelectedAll = isSelectAll;
            // Refreshes the whole outer list, which rebinds every day and reloads each nested
            // grid.
            notifyDataSetChanged();
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_date;
        private ImageView img_select_state;

        /**
         * Both strings are computed once, when the holder is created.
         */
        private String toDay = DateUtil.getToday("yyyyMMdd");
        private String yesterday = DateUtil.getYesterday("yyyyMMdd");

        private PictureItemAdapter mAdapter;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_select_state = itemView.findViewById(R.id.img_select_state);
            tv_date = itemView.findViewById(R.id.tv_date);
            RecyclerView mRecyclerView = itemView.findViewById(R.id.recyclerView);

            // Gives every grid cell a 1 dp margin on all four sides.
            RecyclerView.ItemDecoration divider = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int width = SystemUtil.dip2px(itemView.getContext(), 1);
                    outRect.top = width;
                    outRect.bottom = width;
                    outRect.left = width;
                    outRect.right = width;
                }
            };
            mRecyclerView.addItemDecoration(divider);

            mAdapter = new PictureItemAdapter();
            // Registered once per holder. It reads mAdapter when the click happens, so it uses the
            // day that was bound most recently.
            mAdapter.setOnItemClickListener((view, position) -> {
                int currentPosition = 0;
                List<PictureInfoBean> list = new ArrayList<>();
                PictureInfoBean bean = mAdapter.getItem(position);
                // Flatten all days into one list and locate the clicked picture in it
                for (PictureBean pictureBean : getData()) {
                    if (pictureBean.list != null) {
                        // For the clicked day, the index is the day's offset in the flattened list
                        // plus the tapped position. Example: with days of 3 and 4 pictures,
                        // tapping position 1 of the second day gives 3 + 1 = 4.
                        if (DateUtil.format(pictureBean.date, "yyyyMMdd").equals(DateUtil.format(bean.date, "yyyyMMdd"))){
                            currentPosition = position + list.size();
                        }
                        list.addAll(pictureBean.list);
                    }
                }

                if (!list.isEmpty()) {
                    PicDetailUploadActivityParamEvent paramEvent = new PicDetailUploadActivityParamEvent();
                    paramEvent.currentPosition = currentPosition;
                    paramEvent.selectCount = mSelectCount;
                    paramEvent.pictureInfoBeanList = list;
                    paramEvent.mUploadFileParam = mUploadFileParam;
                    // A sticky post keeps the event available for the detail screen to read after
                    // it starts.
                    EventBus.getDefault().postSticky(paramEvent);
                    ActivityUtil.startActivity("/community/cloudSdk/CloudSdkPicDetailUploadActivity");
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public void setOnSelectCountChangeListener(OnSelectCountChangeListener mOnSelectCountChangeListener) {
        this.mOnSelectCountChangeListener = mOnSelectCountChangeListener;
    }

    /**
     * Finds one picture by its yyyyMMdd day and its exact name, and the labelled break ends both
     * loops at the first match. The count moves by one in the event's direction, and the day's
     * isSelectedAll flag is not recomputed here. When nothing matches, only the refresh runs.
     */
    public void onSelectEvent(PictureSelectEvent event) {
        String date = DateUtil.format(event.date, "yyyyMMdd");
        outer:
        for (PictureBean pictureBean : getData()) {
            if (date.equals(DateUtil.format(pictureBean.date, "yyyyMMdd"))) {
                for (PictureInfoBean bean : pictureBean.list) {
                    // bean.name must be non-null, because equals is called on it.
                    if (bean.name.equals(event.name)) {
                        bean.isSelected = event.isSelected;

                        if (bean.isSelected){
                            mSelectCount++;
                        } else {
                            mSelectCount--;
                        }

                        if (mOnSelectCountChangeListener != null) {
                            mOnSelectCountChangeListener.onSelectCountChange(mSelectCount);
                        }
                        break outer;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
