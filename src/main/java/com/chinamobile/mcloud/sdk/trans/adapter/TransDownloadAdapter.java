/*
 * Backs a ListView of download tasks split into an in-progress section and a finished section,
 * each led by a header row, using four row layouts chosen from each item's header and finish
 * flags. getView picks or reuses a TransferTaskViewHolder kept in a keyed view tag, registers a
 * TransferDownloadListener on the item's DownloadTask, then fills either header text or file
 * progress and wires click, touch and swipe handlers. User actions go to a TransferOprateListener
 * set by the host, and the shared isPausedAll flag drives the header's pause-or-resume-all label.
 * Download progress callbacks redraw the list, and a finished download rebuilds it through
 * DownLoadUtil.
 */
package com.chinamobile.mcloud.sdk.trans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.config.ErrorCodeConfig;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.common.widget.CircleImageView;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.activity.TransManagerActivity;
import com.chinamobile.mcloud.sdk.trans.bean.TransListItemInfo;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadTask;
import com.chinamobile.mcloud.sdk.trans.download.listener.DownloadListener;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.IOUtils;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;
import com.chinamobile.mcloud.sdk.trans.util.file.FileSizeUtil;
import com.chinamobile.mcloud.sdk.trans.util.file.FileToolUtil;
import com.chinamobile.mcloud.sdk.trans.widget.SwipeMenuLayout;

import java.io.File;
import java.util.List;

public class TransDownloadAdapter extends BaseAdapter {
    private static final String TAG=TransDownloadAdapter.class.getSimpleName();
    /**
     * 点击延时时间500
     */
    private static final int TIME_ONCLICK_DELAY = 500;
    /**
     * Must cover the four type constants below (0 to 3), because ListView requires every value
     * returned by getItemViewType to be below this count.
     */
    public static final int VIEW_TYPE_COUNT = 4;
    /**
     * The type values double as layout selectors in getView: 1 and 2 are section headers, 0 and 3
     * are task rows.
     */
    public static final int TRANSFER_FINISH_HEADER = 2;
    public static final int TRANSFER_FINISH_NORMAL = 3;
    public static final int TRANSFER_ING_HEADER = 1;
    public static final int TRANSFER_ING_NOLMAL = 0;
    /**
     * Holder of the row most recently bound by getView; the single field is overwritten on each
     * bind, so handlers get the current holder passed in as a parameter rather than reading this
     * field later.
     */
    private TransferTaskViewHolder viewHolder = null;
    private Context mContext;
    private List<TransListItemInfo> mListData;
    /**
     * True when no task row is loading, waiting or in NONE state; recomputed by checkPausedAll and
     * flipped by the header's touch handler.
     */
    private boolean isPausedAll;
    /**
     * Set through setTransferOprateListener; the touch and swipe handlers call it without a null
     * check, so it has to be set before rows can be touched.
     */
    private TransferOprateListener mTransferOprateListener;

    /**
     * The list reference is kept as given, so removals done here also change the caller's list.
     */
    public TransDownloadAdapter(Context mContext, List<TransListItemInfo> mListData) {
        this.mContext = mContext;
        this.mListData = mListData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when earlier rows are removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: a header whose finish flag is false gives 1, a task row whose flag is true
        // gives 3; a null item falls through to the finished-row type.
        TransListItemInfo itemInfo = mListData.get(position);
        if (null != itemInfo) {
            if (itemInfo.isHeader() && !itemInfo.isTransferFinish()) {
                return TRANSFER_ING_HEADER;
            } else if (itemInfo.isHeader() && itemInfo.isTransferFinish()) {
                return TRANSFER_FINISH_HEADER;
            } else if (!itemInfo.isHeader() && !itemInfo.isTransferFinish()) {
                return TRANSFER_ING_NOLMAL;
            } else if (!itemInfo.isHeader() && itemInfo.isTransferFinish()) {
                return TRANSFER_FINISH_NORMAL;
            }
        }
        return TRANSFER_FINISH_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransListItemInfo transListItemInfo = mListData.get(position);
        // Rows without a task skip listener registration below.
        final DownloadTask mTask = transListItemInfo.getDownloadTask();
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TRANSFER_ING_HEADER:
                // ListView only hands back a convertView inflated for the same view type, so the
                // holder read from its tag matches this layout.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_ing_header, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    // The holder is stored under a keyed tag and read back with the same key when
                    // the view is recycled.
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
            break;
            case TRANSFER_ING_NOLMAL:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_ing, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_FINISH_HEADER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_finish_header, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_FINISH_NORMAL:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_finish, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
        }
        if (mTask != null) {
            // A new listener keyed by the task's progress tag is registered on every bind,
            // capturing this bind's holder and item.
            mTask.register(new TransferDownloadListener(mTask.progress.tag, viewHolder, transListItemInfo));
        }
        // Header rows show the section title and count; task rows render their download progress.
        if (transListItemInfo.isHeader()) {
            viewHolder.refreshHeader(transListItemInfo);
        } else {
            viewHolder.refreshUI(mTask.progress);
        }
        // Handlers are rebound on each bind because a recycled view may now show a different task.
        setBtnClickListener(mTask, viewHolder);
        setSwipeListener(transListItemInfo, viewHolder, position);
        return convertView;
    }

    public List<TransListItemInfo> getData() {
        return mListData;
    }

    public void updateData() {
        // Hands the current list to DownLoadUtil, which returns the rebuilt list that replaces it
        // before the refresh.
        mListData = DownLoadUtil.getInstance().resetDownloadTransListDatas(mListData);
        notifyDataSetChanged();
    }

    public void updateData(List<TransListItemInfo> data) {
        this.mListData = data;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the ListView; the caller must refresh. An empty or null list is ignored, and
     * an out-of-range position makes List.remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        if (null != mListData && mListData.size() > 0) {
            mListData.remove(position);
        }
    }

    /**
     * Example: one paused task and one loading task give false; tasks that are all paused, failed
     * or finished give true, as does an empty or null list.
     */
    private void checkPausedAll() {
        if (mListData != null) {
            for (TransListItemInfo transItemInfo : mListData) {
                if (!transItemInfo.isHeader() && isNotPause(transItemInfo)) {
                    isPausedAll = false;
                    return;
                }
            }
        }
        isPausedAll = true;
    }

    /**
     * NONE, WAITING and LOADING count as active; an item with no task or no progress counts as
     * paused.
     */
    private boolean isNotPause(TransListItemInfo item) {
        if (item != null && item.getDownloadTask() != null && item.getDownloadTask().progress != null) {
            Progress progress = item.getDownloadTask().progress;
            if (progress.status == Progress.LOADING || progress.status == Progress.WAITING || progress.status == Progress.NONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Header rows are skipped, so a list holding only headers gives false.
     */
    public boolean isHasDownloading() {
        for (TransListItemInfo transItemInfo : mListData) {
            if (!transItemInfo.isHeader() && !transItemInfo.isTransferFinish()) {
                return true;
            }
        }
        return false;
    }

    public boolean isHasDownloaded() {
        for (TransListItemInfo transItemInfo : mListData) {
            if (!transItemInfo.isHeader() && transItemInfo.isTransferFinish()) {
                return true;
            }
        }
        return false;
    }

    /**
     * With isFinish true, finished rows including the finished header are removed, and files of
     * finished task rows are deleted when isDeleteFile is set; with isFinish false, all unfinished
     * rows including their header are removed and isDeleteFile has no effect.
     */
    public void clearData(boolean isFinish, boolean isDeleteFile) {
        if (null != mListData && mListData.size() > 0) {
            for (int i = 0; i < mListData.size(); i++) {
                TransListItemInfo item = mListData.get(i);
                if (isFinish) {
                    if (item.isTransferFinish()) {
                        if (isDeleteFile && !item.isHeader()) {
                            IOUtils.delFileOrFolder(item.getDownloadTask().progress.filePath);
                        }
                        mListData.remove(i);
                        // Steps the index back so the element shifted into slot i is checked next;
                        // removing index 2 of [a,b,c,d] moves d to 2, i becomes 1 and the loop
                        // increments it back to 2.
                        i -= 1;
                    }
                } else {
                    if (!item.isTransferFinish()) {
                        mListData.remove(i);
                        i -= 1;
                    }
                }
            }
            // The ListView is refreshed only when the list was non-empty on entry.
            notifyDataSetChanged();
        }
        if (mListData != null) {
            Logger.i("clearData", "mListData" + mListData.size());
        }
    }

    public void setTransferOprateListener(TransferOprateListener l) {
        mTransferOprateListener = l;
    }

    /**
     * Each control exists only in some row layouts, so the null checks skip those missing from the
     * bound row's layout.
     */
    public void setBtnClickListener(final DownloadTask task, final TransferTaskViewHolder holder) {
        if (holder.contentLayout!=null) {
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击延时，防止频繁点击
                    if (DoubleClickUtil.isFastClick(TIME_ONCLICK_DELAY)) {
                        return;
                    }
                    // Only finished tasks open on tap; taps on unfinished rows do nothing beyond
                    // the debounce.
                    if (task.progress.status == Progress.FINISH) {
                        UploadUtil.getInstance().onFileClick(mContext, task.progress);
                        Logger.i("TAG","点击了要打开的文件");
                    }
                }
            });
        }

        if (holder.pauseOrstartAllTasksTv!=null) {
            // Acts on ACTION_DOWN and returns false, so the touch is not consumed and later touch
            // handling still runs.
            holder.pauseOrstartAllTasksTv.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (!DoubleClickUtil.isFastClick(TIME_ONCLICK_DELAY)) {
                                // The flag is flipped before the callback, so the listener
                                // receives the new state: going from false to true asks to pause
                                // all.
                                isPausedAll = !isPausedAll;
                                mTransferOprateListener.onPauseOrstartAll(isPausedAll);
                                Logger.d(TAG, "download pause or start all tasks isPausedAll:" + isPausedAll);                    }
                    }
                    return false;
                }
            });
        }
        if (holder.statusCiv!=null) {
            // Both branches forward the task to the host; only the non-error branch then
            // recomputes isPausedAll and redraws the list at once.
            holder.statusCiv.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (!DoubleClickUtil.isFastClick(TIME_ONCLICK_DELAY)) {
                                if (task.progress.status == Progress.ERROR) {
                                    mTransferOprateListener.onRestartOrPause(task);
                                } else {
                                    mTransferOprateListener.onRestartOrPause(task);
                                    checkPausedAll();
                                    notifyDataSetChanged();
                                }
                            }
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Callbacks through which the adapter hands user actions to the host; the boolean arguments
     * carry the new pause-all state or whether the row was finished.
     */
    public interface TransferOprateListener {
        void onRestartOrPause(DownloadTask task);

        void onPauseOrstartAll(boolean isPausedAll);

        void onClearCurrentTransfering(DownloadTask task, boolean isFinish);

        void onClearCurrentFinished(DownloadTask task, boolean isFinish);
    }

    private void setSwipeListener(final TransListItemInfo transItemInfo, final TransferTaskViewHolder holder, final int position) {
        if (holder.swipeDeleteBtn!=null) {
            // position is captured at bind time, so the bound item itself is removed rather than
            // the item at that position. Finished items are cleared with file deletion, unfinished
            // ones without.
            holder.swipeDeleteBtn.setOnClickListener(v -> {
                holder.swipeLayout.quickClose();
                mListData.remove(transItemInfo);
                notifyDataSetChanged();
                if (transItemInfo.isTransferFinish()) {
                    mTransferOprateListener.onClearCurrentFinished(transItemInfo.getDownloadTask(), true);
                } else {
                    mTransferOprateListener.onClearCurrentTransfering(transItemInfo.getDownloadTask(), false);
                }
            });
        }
    }

    /**
     * Field lookups for views absent from the inflated layout return null, and every update method
     * checks for that.
     */
    class TransferTaskViewHolder {
        // 进行中item
        RelativeLayout contentLayout;
        TextView percentTv;
        TextView fileNameTv;
        TextView transStatusTv;
        ImageView logoIv;

        ImageView iconIv;
        TextView transFinishSizeTv;
        TextView transDateTv;
        CircleImageView statusCiv;
        ProgressBar progressBar;

        // 进行中和已完成Header
        TextView taskTitleTv;
        TextView taskCountTv;
        TextView pauseOrstartAllTasksTv;

        SwipeMenuLayout swipeLayout;
        Button swipeDeleteBtn;

        public TransferTaskViewHolder(View convertView) {
            contentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_content);
            swipeLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_layout);
            swipeDeleteBtn = (Button) convertView.findViewById(R.id.btn_del_swipe);
            taskTitleTv = (TextView) convertView.findViewById(R.id.tv_task_group_title);
            taskCountTv = (TextView) convertView.findViewById(R.id.tv_task_count);
            pauseOrstartAllTasksTv = (TextView) convertView.findViewById(R.id.tv_tasks_pause_or_start);
            iconIv = (ImageView) convertView.findViewById(R.id.iv_file_type);
            fileNameTv = (TextView) convertView.findViewById(R.id.tv_file_name);
            transDateTv = (TextView) convertView.findViewById(R.id.tv_transfer_date);
            transStatusTv = (TextView) convertView.findViewById(R.id.tv_transfer_status);
            percentTv = (TextView) convertView.findViewById(R.id.tv_transfer_percent);
            logoIv = (ImageView) convertView.findViewById(R.id.iv_logo);
            statusCiv = (CircleImageView) convertView.findViewById(R.id.civ_status);
            transFinishSizeTv = (TextView) convertView.findViewById(R.id.tv_transfer_finish_size);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
        }

        /**
         * The title depends on the finish flag and the count is wrapped in parentheses, e.g. count
         * 3 gives "(3)"; the pause-all label is recomputed from all rows on each header bind.
         */
        public void refreshHeader(TransListItemInfo transItemInfo) {
            if (taskTitleTv !=null) {
                if (!transItemInfo.isTransferFinish()) {
                    taskTitleTv.setText("进行中");
                } else {
                    taskTitleTv.setText("已完成");
                }
            }
            if (taskCountTv !=null) {
                taskCountTv.setText("(" + transItemInfo.getCount() + ")");
            }
            if (pauseOrstartAllTasksTv !=null) {
                checkPausedAll();
                pauseOrstartAllTasksTv.setText(isPausedAll?"全部继续":"全部暂停");
            }

        }

        /**
         * Thumbnail and name are set for every status; the switch then chooses size, status text
         * and colour, status icon and progress bar for the task's state.
         */
        public void refreshUI(final Progress progress) {
            updateThumb(progress);
            updateFileName(progress);
            switch (progress.status) {
                case Progress.NONE:
                    updateTransCurrentSize(true, progress);
                    // A NONE task flagged with network exception 1 shows a zero speed in the
                    // running colour instead of the waiting text.
                    if (progress.netWorkException==1) {
                        updateTransStatus(true,"0K/S", R.color.trans_processbar_running_color);
                    } else {
                        updateTransStatus(true,"等待中", R.color.trans_pause_text_color);
                    }
                    updateTransStatusCiv(true,R.mipmap.ic_trans_being);
                    updateTransProgressBar(progress.fraction);
                    break;
                case Progress.WAITING:
                    updateTransCurrentSize(true, progress);
                    updateTransStatus(true,"等待中", R.color.trans_pause_text_color);
                    updateTransStatusCiv(true,R.mipmap.ic_trans_being);
                    updateTransProgressBar(progress.fraction);
                    break;
                case Progress.LOADING:
                    Logger.i("refreshUI-LOADING",":progress.fraction"+progress.fraction+"progress.size:"+progress.totalSize);
                    updateTransCurrentSize(true, progress);
                    // Speed is formatted per second from progress.speed, e.g. the formatted size
                    // followed by "/S".
                    updateTransStatus(true,FileSizeUtil.FormetFileSize2(progress.speed)+"/S", R.color.trans_processbar_running_color);
                    updateTransStatusCiv(true,R.mipmap.ic_trans_being);
                    updateTransProgressBar(progress.fraction);
                    break;
                case Progress.PAUSE:
                    updateTransCurrentSize(true, progress);
                    updateTransStatus(true,"已暂停", R.color.trans_pause_text_color);
                    updateTransStatusCiv(true,R.mipmap.ic_trans_suspend);
                    updateTransProgressBar(progress.fraction);
                    break;
                case Progress.ERROR:
                    updateTransCurrentSize(false, progress);
                    updateTransStatusCiv(true,R.mipmap.ic_trans_retry);
                    updateTransProgressBar(progress.fraction);
                    // A result code is turned into a message by ErrorCodeConfig and shown; without
                    // one the generic failure text is set but the status view is hidden.
                    if (!StringUtil.isEmpty(progress.resultCode)) {
                        updateTransStatus(true,new ErrorCodeConfig().getExceptionMsgForDownload(progress.resultCode), R.color.trans_fail_text_color);

                    } else {
                        updateTransStatus(false,"下载失败", R.color.trans_fail_text_color);
                    }
                    break;

                // Only size and date are filled for finished rows; the finished layout's other
                // widgets keep what the thumb and name updates set.
                case Progress.FINISH:
                    Logger.i("refreshUI",progress.fileName+":progress.date"+progress.date +"progress.size:"+progress.totalSize);
                    if (transFinishSizeTv!=null) {
                        transFinishSizeTv.setText(FileSizeUtil.FormetFileSize2(progress.totalSize));
                    }
                    if (transDateTv!=null) {
                        transDateTv.setText(DateUtil.formatDate2(progress.date));
                    }
                    break;
            }
        }

        private void updateTransCurrentSize(boolean show, Progress progress) {
            String currentSize = FileSizeUtil.FormetFileSize2(progress.currentSize);
            String totalSize = FileSizeUtil.FormetFileSize2(progress.totalSize);
            if (percentTv!=null) {
                percentTv.setVisibility(show?View.VISIBLE:View.GONE);
                // Final visibility depends on totalSize alone: the show flag set just above is
                // overwritten, e.g. an error row with totalSize 2048 still shows current and total
                // sizes.
                if (progress.totalSize>0) {
                    percentTv.setVisibility(View.VISIBLE);
                    percentTv.setText(currentSize+"/"+totalSize);
                } else {
                    percentTv.setVisibility(View.GONE);
                }

            }
        }

        private void updateThumb(Progress mProgress) {
            if (iconIv !=null) {
                // The context is cast to TransManagerActivity, so rows with a thumbnail view need
                // that activity as context; thumbnails load only while its current fragment is
                // added.
                if (((TransManagerActivity)mContext).getCurrFragment().isAdded()) {
                    FileToolUtil.bindFileThumb(mContext, iconIv,mProgress.fileName,mProgress.thumbUrl);
                }
            }
            if (logoIv !=null) {
                logoIv.setImageResource(getDownloadLogo(mProgress));
            }
        }

        /**
         * Download type 2 maps to the home logo, 3 to the group logo, and any other value to the
         * msc logo.
         */
        private int getDownloadLogo(Progress progress) {
            if (progress.downloadType == 2) {
                return R.mipmap.ic_trans_home;
            } else if (progress.downloadType == 3 ) {
                return R.mipmap.ic_trans_group;
            } else {
                return R.mipmap.ic_trans_msc;
            }
        }

        private void updateFileName(Progress mProgress) {
            if (fileNameTv !=null) {
                fileNameTv.setText(mProgress.fileName);
            }
        }

        private void updateTransStatus(boolean show, String statusStr,int statusColor) {
            if (transStatusTv !=null) {
                transStatusTv.setVisibility(show?View.VISIBLE:View.GONE);
                if (!StringUtil.isEmpty(statusStr)) {
                    transStatusTv.setText(statusStr);
                } else {
                    transStatusTv.setText("");

                }
                // A non-positive colour id leaves the previous text colour in place.
                if (statusColor>0) {
                    transStatusTv.setTextColor(mContext.getResources().getColor(statusColor));
                }
            }
        }

        private void updateTransStatusCiv(boolean show, int resId) {
            if (statusCiv !=null) {
                statusCiv.setVisibility(show?View.VISIBLE:View.GONE);
                // A non-positive resource id only changes visibility and keeps the old image.
                if (resId>0) {
                    statusCiv.setImageDrawable(mContext.getResources().getDrawable(resId));
                }
            }
        }

        private void updateTransProgressBar(float progress) {
            if (progressBar !=null) {
                progressBar.setVisibility(View.VISIBLE);
                // The fraction is scaled to a percent on ProgressBar's default 0 to 100 range and
                // truncated, e.g. 0.456 becomes 45.
                progressBar.setProgress((int)((double)progress*100.0));
            }
        }

    }

    /**
     * Keeps the holder and item from the bind that created it, but its callbacks only refresh the
     * adapter as a whole.
     */
    private class TransferDownloadListener extends DownloadListener {
        TransferTaskViewHolder viewHolder;
        TransListItemInfo item;
        public TransferDownloadListener(Object tag, TransferTaskViewHolder holder, TransListItemInfo item) {
            super(tag);
            viewHolder = holder;
            this.item = item;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            // Each progress tick redraws the whole list rather than just this row.
            notifyDataSetChanged();
        }

        @Override
        public void onError(Progress progress) {

        }

        @Override
        public void onFinish(File file, Progress progress) {
            // A finished download rebuilds the list through DownLoadUtil before refreshing.
            updateData();
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }

}
