/*
 * Shows local pictures as one flat grid list in which each date title item is followed by that
 * day's picture items, and keeps a running count of selected pictures. Selection can change from a
 * title's select-all icon, from a picture's own icon, or from outside through onSelectEvent. Each
 * of these paths updates the picture flags, the title's counts and mSelectCount, then reports the
 * new count to the listener. Tapping a picture collects that day's pictures from the list given to
 * setDataList, posts them with the current selection as a sticky event and opens the detail upload
 * screen. The flat items and the setDataList list must describe the same days in the same order,
 * because positions are worked out from one and looked up in the other.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureTitleBean;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.event.ChooseFilePathEvent;
import com.chinamobile.mcloud.sdk.common.event.PicDetailUploadActivityParamEvent;
import com.chinamobile.mcloud.sdk.common.event.PictureSelectEvent;
import com.chinamobile.mcloud.sdk.trans.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @className: PictureNewAdapter
 * @description: 本地图片列表适配器
 */

public class PictureNewAdapter extends RecyclerBaseAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Running count of selected pictures. It is changed by every selection path and by
     * setSelectCount, and is sent to the listener after each click or event change.
     */
    private int mSelectCount = 0;
    private PictureNewAdapter.OnSelectCountChangeListener mOnSelectCountChangeListener;
    /**
     * Only stored and returned through setPicTotal and getPicTotal; nothing else in this class
     * reads it.
     */
    private int mPicTotal = 0;
    /**
     * Days grouped with their pictures. Taps use it to collect a day's pictures, and onSelectEvent
     * uses it to work out title positions; while it is null, onSelectEvent does nothing.
     */
    private List<PictureBean> mDataList;
    /**
     * Passed unchanged to the detail screen in the event built when a picture is tapped.
     */
    private UploadFileParam mUploadFileParam;
    private ChooseFilePathEvent mChooseFilePathEvent;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 1 is a date title. Types 2 and 0 both get the picture cell layout, but
        // onBindViewHolder fills in only type 2.
        if (viewType == 1) {
            viewHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_picture_title, parent, false));
        } else if (viewType == 2) {
            viewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_holder_local_pic_item, parent, false));
        } else {
            viewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_holder_local_pic_item, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            PictureTitleBean bean = (PictureTitleBean) getItem(position);
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            String date = DateUtil.formatDate(bean.date, false);
            String weekDate = DateUtil.getWeek(bean.date);
            int yearDate = DateUtil.get(bean.date, Calendar.YEAR);
            String dateTime = DateUtil.format(bean.date, "yyyyMMdd");
            // Today and yesterday are compared as yyyyMMdd strings fixed when the holder was
            // built. Any other date in the current year shows as month and day plus weekday, and
            // dates in older years keep the formatDate text.
            if (titleViewHolder.toDay.equals(dateTime)) {
                date = "今天 " + weekDate;
            } else if (titleViewHolder.yesterday.equals(dateTime)) {
                date = "昨天 " + weekDate;
            } else {
                if (yearDate == DateUtil.getCurrentYear()) {
                    date = DateUtil.format(bean.date, "MM月dd日") + " " + weekDate;
                }
            }
            titleViewHolder.tv_date.setText(date);

            titleViewHolder.img_select_state.setImageResource(bean.isSelectedAll ?
                    R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);

            // A new listener is made on each bind so that it captures this title bean and its
            // current position.
            titleViewHolder.img_select_state.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    bean.isSelectedAll = !bean.isSelectedAll;
                    bean.selectPicCount = bean.isSelectedAll ? bean.picCount : 0;
                    // A day's pictures are expected right after their title, so the loop walks
                    // positions position+1 through position+picCount. For example, a title at 4
                    // with picCount 3 touches positions 5, 6 and 7.
                    for (int i = position + 1; i <= position + bean.picCount; i++) {
                        Object object = getItem(i);
                        if (object instanceof PictureInfoBean) {
                            boolean isSelected = ((PictureInfoBean) object).isSelected;
                            ((PictureInfoBean) object).isSelected = bean.isSelectedAll;
                            // Only pictures whose flag actually flips move the count. Selecting
                            // all of a 3-picture day where 1 picture was already selected adds 2.
                            if (isSelected != bean.isSelectedAll) {
                                mSelectCount = mSelectCount + (bean.isSelectedAll ? 1 : -1);
                            }
                            notifyItemChanged(i);
                        }

                    }
                    titleViewHolder.img_select_state.setImageResource(bean.isSelectedAll ?
                            R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
                    if (mOnSelectCountChangeListener != null) {
                        mOnSelectCountChangeListener.onSelectCountChange(mSelectCount);
                    }
                }
            });
        } else if (itemViewType == 2) {
            PictureInfoBean bean = (PictureInfoBean) getItem(position);
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // When the file is gone the method returns early, after clearing the thumbnail and the
            // click listeners that a recycled holder may still carry.
            if (!FileUtil.isFileExist(bean.path)) {
                Glide.with(imageViewHolder.itemView.getContext()).clear(imageViewHolder.img_content);
                imageViewHolder.img_content.setImageDrawable(null);
                imageViewHolder.img_select.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
                return;
            }
            Uri uri = Uri.fromFile(new File(bean.path));
            Glide.with(imageViewHolder.itemView.getContext()).load(uri)
                    .transform(new CenterCrop(), new RoundedCorners(SystemUtil.dip2px(imageViewHolder.itemView.getContext(), 4)))
                    .into(imageViewHolder.img_content);
            imageViewHolder.img_select.setImageResource(bean.isSelected ?
                    R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);


            imageViewHolder.img_select.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    bean.isSelected = !bean.isSelected;
                    imageViewHolder.img_select.setImageResource(bean.isSelected ?
                            R.mipmap.icon_selected_blue : R.mipmap.icon_selected_false);
                    // The title is found through the picture's stored titleBeanPosition. If that
                    // position holds no title, the picture's flag and icon still change, but the
                    // counts are not updated and the listener is not called.
                    Object object = getItem(bean.titleBeanPosition);
                    if (object instanceof PictureTitleBean) {
                        PictureTitleBean titleBean = (PictureTitleBean) object;
                        int num = bean.isSelected ? 1 : -1;
                        mSelectCount = mSelectCount + num;
                        titleBean.selectPicCount = titleBean.selectPicCount + num;
                        // Select-all here needs exact equality: 3 of 3 selected turns it on, and
                        // deselecting one of them turns it off again.
                        titleBean.isSelectedAll = titleBean.picCount == titleBean.selectPicCount;
                        notifyItemChanged(bean.titleBeanPosition);
                        if (mOnSelectCountChangeListener != null) {
                            mOnSelectCountChangeListener.onSelectCountChange(mSelectCount);
                        }
                    }

                }
            });

            // Tapping the cell itself, not the select icon, opens the detail screen over the
            // tapped picture's day.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    List<PictureInfoBean> pictureInfoBeanList = new ArrayList<>();
                    Object object = getItem(position);
                    if (object instanceof PictureInfoBean) {
                        PictureInfoBean pictureInfoBean = (PictureInfoBean) object;
                        int currentPosition = 0;
                        // The labelled break leaves both loops as soon as the tapped id is found,
                        // and days whose list is null are skipped. If several days format to the
                        // same date, their pictures pile up in one list before the match, so
                        // currentPosition indexes into the combined list.
                        search:
                        for (int i = 0; i < mDataList.size(); i++) {
                            PictureBean pictureBean = mDataList.get(i);
                            if (pictureBean.list != null && DateUtil.format(pictureBean.date,
                                    "yyyyMMdd").equals(
                                    DateUtil.format(pictureInfoBean.date, "yyyyMMdd"))) {
                                pictureInfoBeanList.addAll(pictureBean.list);
                                for (int j = 0; j < pictureInfoBeanList.size(); j++) {
                                    if (pictureInfoBean.id == pictureInfoBeanList.get(j).id) {
                                        currentPosition = j;
                                        break search;
                                    }
                                }
                            }
                        }

                        // Nothing is posted or opened when no day with a non-null list matched the
                        // tapped picture's date.
                        if (!pictureInfoBeanList.isEmpty()) {
                            PicDetailUploadActivityParamEvent picDetailUploadActivityParamEvent = new PicDetailUploadActivityParamEvent();
                            picDetailUploadActivityParamEvent.currentPosition = currentPosition;
                            picDetailUploadActivityParamEvent.selectCount = mSelectCount;
                            picDetailUploadActivityParamEvent.pictureInfoBeanList = pictureInfoBeanList;
                            picDetailUploadActivityParamEvent.mUploadFileParam = mUploadFileParam;
                            picDetailUploadActivityParamEvent.selectedList = getSelectedList();
                            if (mChooseFilePathEvent != null) {
                                picDetailUploadActivityParamEvent.chooseFilePathEvent = mChooseFilePathEvent;
                            }
                            // The event is posted sticky before the route is started, so a
                            // subscriber registered later, such as the screen being opened, can
                            // still receive it.
                            EventBus.getDefault().postSticky(picDetailUploadActivityParamEvent);
                            ActivityUtil.startActivity("/community/cloudSdk/CloudSdkPicDetailUploadActivity");
                        }
                    }
                }
            });
        }
    }

    /**
     * Scans the base adapter's flat item list, skipping titles, so the result is in display order.
     */
    private List<PictureInfoBean> getSelectedList() {
        List<PictureInfoBean> selectedList = new ArrayList<>();
        for (Object object : mData) {
            if (object instanceof PictureInfoBean) {
                PictureInfoBean pictureInfoBean = (PictureInfoBean) object;
                if (pictureInfoBean.isSelected) {
                    selectedList.add(pictureInfoBean);
                }
            }
        }
        return selectedList;
    }

    /**
     * 获取图片总数
     */
    public int getPicTotal(){
        return mPicTotal;
    }
    /**
     * 设置图片总数
     */
    public void setPicTotal(int picTotal){
        this.mPicTotal = picTotal;
    }

    public int getSelectCount(){ return  mSelectCount;}
    public void setChooseFilePathEvent(ChooseFilePathEvent chooseFilePathEvent) {
        this.mChooseFilePathEvent = chooseFilePathEvent;
    }
    /**
     * Replaces the tally without touching any item flags and without calling the listener.
     */
    public void setSelectCount(int selectCount){
         this.mSelectCount = selectCount;
    }

    public void setUploadFileParam(UploadFileParam uploadFileParam) {
        this.mUploadFileParam = uploadFileParam;
    }

    public void setOnSelectCountChangeListener(PictureNewAdapter.OnSelectCountChangeListener onSelectCountChangeListener) {
        this.mOnSelectCountChangeListener = onSelectCountChangeListener;
    }


    public void setDataList(List<PictureBean> dataList){
        this.mDataList = dataList;
    }


    /**
     * 按日期和名称找到对应图片，同步其选中状态
     */
    public void onSelectEvent(PictureSelectEvent pictureSelectEvent) {
        // Returns at once when setDataList has not been given a list.
        if (mDataList == null){
            return;
        }
        String dateFormat =  DateUtil.format(pictureSelectEvent.date, "yyyyMMdd");

        // Tracks each day's title in the flat list. Each day takes one title plus its pictures, so
        // days with 3 and 5 pictures put their titles at 0 and 4, and the next title at 10.
        int titlePosition = 0;
        for (PictureBean pictureBean:mDataList){
            String titleDateFormat = DateUtil.format(pictureBean.date, "yyyyMMdd");
            if (dateFormat.equals(titleDateFormat)){
                // The scan starts at the matching day's title and takes the first picture whose
                // name equals the event's name. It is not limited to that day's rows.
                for (int i = titlePosition; i < getItemCount(); i++) {
                    Object object = getItem(i);
                    if (object instanceof PictureInfoBean){
                        PictureInfoBean pictureInfoBean = (PictureInfoBean)object;
                        if (pictureInfoBean.name.equals(pictureSelectEvent.name)){
                            pictureInfoBean.isSelected = pictureSelectEvent.isSelected;
                            // The count moves by one in the direction the event gives.
                            mSelectCount = mSelectCount + (pictureInfoBean.isSelected ? 1 : -1);

                            Object titleObject = getItem(pictureInfoBean.titleBeanPosition);
                            if (titleObject instanceof PictureTitleBean){
                                PictureTitleBean pictureTitleBean = (PictureTitleBean) titleObject;
                                pictureTitleBean.selectPicCount = pictureTitleBean.selectPicCount + (pictureInfoBean.isSelected ? 1 : -1);
                                // Here select-all turns on once the selected count reaches or
                                // passes picCount.
                                pictureTitleBean.isSelectedAll = pictureTitleBean.picCount <= pictureTitleBean.selectPicCount;
                            }
                            if (mOnSelectCountChangeListener != null) {
                                mOnSelectCountChangeListener.onSelectCountChange(mSelectCount);
                            }

                            // Both the title row and the picture row are redrawn, and the method
                            // returns, so only the first match changes.
                            notifyItemChanged(titlePosition);
                            notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
            // Reads pictureBean.list directly, so each day reaching this line is expected to have
            // a list.
            titlePosition = titlePosition + pictureBean.list.size()+ 1;
        }
    }

    @Override
    public int getItemViewType (int position){
        // Returns 1 for titles, 2 for pictures and 0 for any other item.
        Object object = getItem(position);
        if (object instanceof PictureTitleBean) {
            return 1;
        }
        if (object instanceof PictureInfoBean) {
            return 2;
        }
        return 0;
    }


    /**
     * Holds a date title row. Today and yesterday are read once when the holder is made, so a
     * holder kept past midnight still compares against the earlier day.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_select_state;
        private TextView tv_date;
        private String toDay = DateUtil.getToday("yyyyMMdd");
        private String yesterday = DateUtil.getYesterday("yyyyMMdd");

        TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            img_select_state = itemView.findViewById(R.id.img_select_state);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_content;
        private ImageView img_select;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // Makes the cell square, with a side of a quarter of the screen width after 36 dp is
            // taken off. With a 1080-px screen where 36 dp is 108 px, each side is (1080-108)/4 =
            // 243 px.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = params.width = (SystemUtil.getScreenWith(itemView.getContext()) -
                    SystemUtil.dip2px(itemView.getContext(), 36)) / 4;
            img_content = itemView.findViewById(R.id.img_content);
            img_select = itemView.findViewById(R.id.img_select);
        }
    }

    /**
     * Receives the new total of selected pictures after each change made in this adapter.
     */
    public interface OnSelectCountChangeListener {
        void onSelectCountChange(int selectPicCount);
    }

}
