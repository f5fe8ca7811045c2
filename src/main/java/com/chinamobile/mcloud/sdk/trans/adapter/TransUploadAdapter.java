/*
 * Binds upload-transfer records into list rows of four kinds: in-progress header, in-progress
 * item, finished header and finished item. getItemViewType picks the kind for each position, and
 * getView inflates each kind once and reuses it through a view holder stored under a view tag.
 * Each bound row registers a listener on its upload task, so progress callbacks redraw the list
 * and a finish callback rebuilds the data through UploadUtil. Row controls pass pause-all,
 * pause/resume/retry and delete requests to a TransferOprateListener, which must be set before any
 * of those controls is tapped. The pause-all flag is recomputed from task statuses whenever a
 * header row is drawn, and the header's button flips it.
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
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;
import com.chinamobile.mcloud.sdk.trans.upload.listener.UploadListener;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;
import com.chinamobile.mcloud.sdk.trans.util.file.FileSizeUtil;
import com.chinamobile.mcloud.sdk.trans.util.file.FileToolUtil;
import com.chinamobile.mcloud.sdk.trans.widget.SwipeMenuLayout;

import java.util.List;

/**
 * ListView adapter whose rows are headers or upload entries. Every entry is a TransListItemInfo
 * taken straight from the list it holds.
 */
public class TransUploadAdapter extends BaseAdapter
{

    /**
     * Debounce window in milliseconds passed to DoubleClickUtil.isFastClick by every row control;
     * when that call returns true the tap is ignored.
     */
    private static final int TIME_ONCLICK_DELAY = 500;
    /**
     * 正在传输
     */
    public final static int TRANSFER_ING_NOLMAL = 0;
    /**
     * 正在传输的title
     */
    public final static int TRANSFER_ING_HEADER = 1;
    /**
     * 传输完成的title
     */
    public final static int TRANSFER_FINISH_HEADER = 2;
    /**
     * 传输完成
     */
    public final static int TRANSFER_FINISH_NORMAL = 3;
    /**
     * Must match the four values getItemViewType can return (0 to 3), because ListView recycling
     * expects every view type to fall in the range from 0 to the count minus 1.
     */
    public final static int VIEW_TYPE_COUNT = 4;

    /**
     * Held by reference, not copied. updateData replaces it, while clearData, removeItem and the
     * swipe delete change it in place, so the caller's list changes as well.
     */
    private List<TransListItemInfo> mListData;

    /**
     * 是否全部暂停
     */
    private boolean isPausedAll;

    /**
     * Used without a null check by the pause-all button, the status icon and the swipe delete
     * button, so it must be set through setTransferOprateListener before those rows are used.
     */
    private TransferOprateListener mTransferOprateListener;

    private Context mContext;

    /**
     * Holder of the row that getView bound most recently, kept as a field. setPausedAllBtnText
     * reads its pause-all view, so that method acts on whichever row was bound last.
     */
    private TransferTaskViewHolder viewHolder = null;

    public TransUploadAdapter(Context context, List<TransListItemInfo> data)
    {
        this.mContext = context;
        this.mListData = data;
    }

    @Override
    public int getCount()
    {
        return mListData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Combines the header and finish flags into one of the four view types. For example, a header
     * whose finish flag is false gives TRANSFER_ING_HEADER (1), and an unfinished entry gives
     * TRANSFER_ING_NOLMAL (0). A null entry falls through to TRANSFER_FINISH_NORMAL.
     */
    @Override
    public int getItemViewType(int position)
    {
        TransListItemInfo recordFileInfo = mListData.get(position);
        if (recordFileInfo != null)
        {
            if (recordFileInfo.isHeader() && !recordFileInfo.isTransferFinish())
            {
                return TRANSFER_ING_HEADER;
            }
            else if (recordFileInfo.isHeader() && recordFileInfo.isTransferFinish())
            {
                return TRANSFER_FINISH_HEADER;
            }
            else if (!recordFileInfo.isHeader() && !recordFileInfo.isTransferFinish())
            {
                return TRANSFER_ING_NOLMAL;
            }
            else if (!recordFileInfo.isHeader() && recordFileInfo.isTransferFinish())
            {
                return TRANSFER_FINISH_NORMAL;
            }
        }
        return TRANSFER_FINISH_NORMAL;
    }

    /**
     * True as soon as any non-header entry is unfinished. Headers are skipped, so a list that
     * holds only headers, or nothing, gives false.
     */
    public boolean isHasUploading()
    {
        for (TransListItemInfo info : mListData)
        {
            if (!info.isHeader() && !info.isTransferFinish())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of isHasUploading: true when any non-header entry is finished, and false for an empty
     * or header-only list.
     */
    public boolean isHasUploaded()
    {
        for (TransListItemInfo info : mListData)
        {
            if (!info.isHeader() && info.isTransferFinish())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TransListItemInfo transListItemInfo = mListData.get(position);
        final UploadTask task = transListItemInfo.getUploadTask();

        // A recycled convertView always comes back with the same view type, so the holder cached
        // under R.id.tag_glide matches the layout inflated for that type.
        int type = getItemViewType(position);
        switch (type)
        {
            case TRANSFER_ING_HEADER:
            {
                if (convertView == null)
                {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_ing_header, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                }
                else
                {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            }

            case TRANSFER_ING_NOLMAL:
            {
                if (convertView == null)
                {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_ing, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                }
                else
                {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            }
            case TRANSFER_FINISH_HEADER:
            {
                if (convertView == null)
                {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_finish_header, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                }
                else
                {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            }
            case TRANSFER_FINISH_NORMAL:
            {
                if (convertView == null)
                {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_finish, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                }
                else
                {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            }

        }
        // The listener is keyed by the progress tag, so progress and finish events for this task
        // reach this adapter.
        if (task != null)
        {
            //注册上传监听
            task.register(new TransferUploadListener(task.progress.tag));
        }
        // Header rows are drawn from their own item. Entry rows are drawn from the task's
        // Progress, so entry rows need a non-null upload task.
        if (transListItemInfo.isHeader())
        {
            viewHolder.refreshHeader(transListItemInfo);
        }
        else
        {
            viewHolder.refreshUI(task.progress);
        }
        // Listeners are set again on every bind because the view may have been recycled from
        // another entry. The closures capture this position's task and item.
        setBtnClickListener(task, viewHolder);
        setSwipeListener(transListItemInfo, viewHolder, position);
        return convertView;
    }

    /**
     * Replaces the list with whatever UploadUtil.resetUploadTransListDatas returns for the current
     * list, then redraws. onFinish calls this when an upload completes.
     */
    public void updateData()
    {
        mListData = UploadUtil.getInstance().resetUploadTransListDatas(mListData);
        notifyDataSetChanged();
    }

    /**
     * Takes the given list by reference and redraws.
     */
    public void updateData(List<TransListItemInfo> mListData)
    {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    public List<TransListItemInfo> getData()
    {
        return mListData;
    }

    /**
     * Removes every entry whose finish flag equals isFinish, headers included, since they carry
     * the flag too. The i-- after each removal re-checks the element that moved into slot i. For
     * example, with [A done, B done, C not] and isFinish true: A is removed, B moves to index 0
     * and is removed next, and C stays. The adapter is notified only when the list was non-empty.
     */
    public void clearData(boolean isFinish)
    {
        if (mListData != null && mListData.size() > 0)
        {
            for (int i = 0; i < mListData.size(); i++)
            {
                TransListItemInfo info = mListData.get(i);
                if (isFinish)
                {
                    if (info.isTransferFinish())
                    {
                        mListData.remove(i);
                        i--;
                    }
                }
                else
                {
                    if (!info.isTransferFinish())
                    {
                        mListData.remove(i);
                        i--;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets isPausedAll to false at the first entry that is loading, waiting or in NONE status.
     * Otherwise it sets the flag to true, which includes a null or empty list and a list of
     * headers only.
     */
    public void checkPausedAll()
    {
        if (mListData != null)
        {
            for (TransListItemInfo info : mListData)
            {
                if (!info.isHeader() && isNotPause(info))
                {
                    isPausedAll = false;
                    return;
                }
            }
        }
        isPausedAll = true;
    }

    /**
     * LOADING, WAITING and NONE count as active; PAUSE, ERROR and FINISH do not. The entry must
     * have an upload task.
     */
    private boolean isNotPause(TransListItemInfo info)
    {
        Progress progress = info.getUploadTask().progress;
        return (progress.status == Progress.LOADING || progress.status == Progress.WAITING || progress.status == Progress.NONE);
    }

    /**
     * Sets the label on the last bound holder and then notifies. The redraw that follows runs
     * refreshHeader, which sets the label again from checkPausedAll.
     */
    public void setPausedAllBtnText(boolean isPausedAll)
    {
        if (viewHolder.pauseOrstartAllTasksTv != null)
        {
            viewHolder.pauseOrstartAllTasksTv.setText(isPausedAll ? "全部继续" : "全部暂停");
            notifyDataSetChanged();
        }
    }

    /**
     * One holder type serves all four layouts. Each layout holds only some of these ids, so the
     * missing fields stay null, and every update method checks its view before use.
     */
    public class TransferTaskViewHolder
    {
        RelativeLayout contentLayout;
        SwipeMenuLayout swipeLayout;
        Button swipeDeleteBtn;

        /**
         * 任务标签：进行中 已完成
         */
        TextView taskTitleTv;
        /**
         * 任务数量
         */
        TextView taskCountTv;
        /**
         * 全部暂停 全部开始 按钮
         */
        TextView pauseOrstartAllTasksTv;

        /**
         * 图片缩略图
         */
        ImageView iconIv;
        /**
         * 文件名
         */
        TextView fileNameTv;
        /**
         * 时间
         */
        TextView transDateTv;
        /**
         * 传输状态：等待中  上传失败
         */
        TextView transStatusTv;
        /**
         * 100K/50M
         */
        TextView percentTv;
        /**
         * 传输左侧的图标
         */
        ImageView logoIv;
        /**
         * 传输状态图标
         */
        CircleImageView statusCiv;
        /**
         * 已完成 的大小
         */
        TextView transFinishSizeTv;
        /**
         * 进度条
         */
        ProgressBar progressBar;

        /**
         * findViewById returns null for ids that the inflated layout does not contain, which is
         * how a holder ends up with only the views of its own row kind.
         */
        public TransferTaskViewHolder(View view)
        {
            contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
            swipeLayout = (SwipeMenuLayout) view.findViewById(R.id.swipe_layout);
            swipeDeleteBtn = (Button) view.findViewById(R.id.btn_del_swipe);
            taskTitleTv = (TextView) view.findViewById(R.id.tv_task_group_title);
            taskCountTv = (TextView) view.findViewById(R.id.tv_task_count);
            pauseOrstartAllTasksTv = (TextView) view.findViewById(R.id.tv_tasks_pause_or_start);
            iconIv = (ImageView) view.findViewById(R.id.iv_file_type);
            fileNameTv = (TextView) view.findViewById(R.id.tv_file_name);
            transDateTv = (TextView) view.findViewById(R.id.tv_transfer_date);
            transStatusTv = (TextView) view.findViewById(R.id.tv_transfer_status);
            percentTv = (TextView) view.findViewById(R.id.tv_transfer_percent);
            logoIv = (ImageView) view.findViewById(R.id.iv_logo);
            statusCiv = (CircleImageView) view.findViewById(R.id.civ_status);
            transFinishSizeTv = (TextView) view.findViewById(R.id.tv_transfer_finish_size);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        }

        /**
         * The title follows the finish flag, and the count is wrapped in parentheses, so 3 shows
         * as "(3)". The pause-all label exists only in layouts that contain that view, and it is
         * recomputed from the current task statuses on every bind.
         */
        public void refreshHeader(TransListItemInfo item)
        {
            if (taskTitleTv != null)
            {
                if (!item.isTransferFinish())
                {
                    taskTitleTv.setText("进行中");
                }
                else
                {
                    taskTitleTv.setText("已完成");
                }
            }
            if (taskCountTv != null)
            {
                taskCountTv.setText("(" + item.getCount() + ")");
            }
            if (pauseOrstartAllTasksTv != null)
            {
                checkPausedAll();
                pauseOrstartAllTasksTv.setText(isPausedAll ? "全部继续" : "全部暂停");
            }
        }

        /**
         * The thumbnail and file name are always set; the rest depends on status. FINISH shows the
         * total size and date. Every other status shows current/total size, a status text and
         * colour, a status icon and the progress bar.
         */
        public void refreshUI(Progress progress)
        {
            updateThumb(progress);
            updateFileName(progress);
            switch (progress.status)
            {
                case Progress.ERROR:
                    updateTransCurrentSize(false, progress);
                    updateTransProgressBar(progress.fraction);
                    updateTransStatusCiv(true, R.mipmap.ic_trans_retry);
                    // When the server gave a result code, ErrorCodeConfig maps it to a message;
                    // otherwise the generic failure text is shown.
                    if (!StringUtil.isEmpty(progress.resultCode))
                    {
                        updateTransStatus(true,
                                new ErrorCodeConfig().getExceptionMsg(progress.resultCode),
                                R.color.trans_fail_text_color);
                    }
                    else
                    {
                        updateTransStatus(false, "上传失败", R.color.trans_fail_text_color);
                    }
                    break;
                case Progress.FINISH:
                    if (transFinishSizeTv != null)
                    {
                        transFinishSizeTv.setText(FileSizeUtil.FormetFileSize2(progress.totalSize));
                    }
                    if (transDateTv != null)
                    {
                        transDateTv.setText(DateUtil.formatDate2(progress.date));
                    }
                    break;
                case Progress.NONE:
                    // A NONE task flagged with netWorkException == 1 shows a zero speed in the
                    // running colour instead of the waiting text.
                    if (progress.netWorkException == 1)
                    {
                        updateTransStatus(true, "0K/S", R.color.trans_processbar_running_color);
                    }
                    else
                    {
                        updateTransStatus(true, "等待中", R.color.trans_pause_text_color);
                    }
                    updateTransCurrentSize(true, progress);
                    updateTransStatusCiv(true, R.mipmap.ic_trans_being);
                    updateTransProgressBar(progress.fraction);
                    break;
                case Progress.WAITING:
                    updateTransCurrentSize(true, progress);
                    updateTransStatus(true, "等待中", R.color.trans_pause_text_color);
                    updateTransStatusCiv(true, R.mipmap.ic_trans_being);
                    updateTransProgressBar(progress.fraction);
                    break;
                case Progress.LOADING:
                    updateTransCurrentSize(true, progress);
                    // The speed is formatted like a size and given a per-second suffix.
                    updateTransStatus(true, FileSizeUtil.FormetFileSize2(progress.speed) + "/S", R.color.trans_processbar_running_color);
                    updateTransStatusCiv(true, R.mipmap.ic_trans_being);
                    updateTransProgressBar(progress.fraction);
                    break;
                case Progress.PAUSE:
                    updateTransCurrentSize(true, progress);
                    updateTransStatus(true, "已暂停", R.color.trans_pause_text_color);
                    updateTransStatusCiv(true, R.mipmap.ic_trans_suspend);
                    updateTransProgressBar(progress.fraction);
                    break;
            }
        }

        /**
         * 更新已传输大小/总大小
         *
         * @param progress
         */
        private void updateTransCurrentSize(boolean isShow, Progress progress)
        {
            // Visibility is first taken from isShow, then overridden by totalSize. When totalSize
            // > 0, the text and logo are both shown whatever isShow was; when it is 0 or less,
            // both are hidden.
            String formatSize = FileSizeUtil.FormetFileSize2(progress.currentSize);
            String totalSize = FileSizeUtil.FormetFileSize2(progress.totalSize);
            if (percentTv != null)
            {
                percentTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (progress.totalSize > 0)
                {
                    percentTv.setVisibility(View.VISIBLE);
                    logoIv.setVisibility(View.VISIBLE);
                    percentTv.setText(formatSize + "/" + totalSize);
                }
                else
                {
                    logoIv.setVisibility(View.GONE);
                    percentTv.setVisibility(View.GONE);
                }

            }
        }

        private void updateThumb(Progress progress)
        {
            if (iconIv != null)
            {
                // The context is cast to TransManagerActivity, so this adapter must be built with
                // that activity. The thumbnail loads only while the activity's current fragment is
                // attached.
                if (((TransManagerActivity) mContext).getCurrFragment().isAdded())
                {
                    FileToolUtil.bindFileThumb(mContext, iconIv, progress.fileName, progress.filePath);
                }
            }
            if (logoIv != null)
            {
                logoIv.setImageResource(getUploadLogo(progress));
            }
        }

        /**
         * uploadType 2 and 3 each have their own icon, and any other value falls back to
         * R.mipmap.ic_trans_msc.
         */
        private int getUploadLogo(Progress progress)
        {
            if (progress.uploadType == 2)
            {
                return R.mipmap.ic_trans_home;
            }
            else if (progress.uploadType == 3)
            {
                return R.mipmap.ic_trans_group;
            }
            else
            {
                return R.mipmap.ic_trans_msc;
            }
        }

        private void updateFileName(Progress progress)
        {
            if (fileNameTv != null)
            {
                fileNameTv.setText(progress.fileName);
            }
        }

        /**
         * A null or empty name clears the text, so a recycled row does not keep the previous
         * entry's status. A colorId of 0 or less leaves the current colour unchanged.
         */
        private void updateTransStatus(boolean isShow, String name, int colorId)
        {
            if (transStatusTv != null)
            {
                transStatusTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (!StringUtil.isEmpty(name))
                {
                    transStatusTv.setText(name);
                }
                else
                {

                    transStatusTv.setText("");
                }
                if (colorId > 0)
                {
                    transStatusTv.setTextColor(mContext.getResources().getColor(colorId));
                }
            }
        }

        /**
         * A res of 0 or less changes only visibility and keeps the image already shown.
         */
        private void updateTransStatusCiv(boolean isShow, int res)
        {
            if (statusCiv != null)
            {
                statusCiv.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (res > 0)
                {
                    statusCiv.setImageDrawable(mContext.getResources().getDrawable(res));
                }
            }
        }

        /**
         * The fraction is multiplied by 100 and truncated by the int cast, so 0.456 becomes 45.
         * The bar is made visible on every call.
         */
        private void updateTransProgressBar(float progress)
        {
            if (progressBar != null)
            {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) (progress * 100.0));
            }
        }
    }

    /**
     * A tap on the content opens the file only when the task has finished. The pause-all label
     * flips isPausedAll and reports the new value to the listener. The status icon asks the
     * listener to restart or pause the task. All three are guarded by the same debounce.
     */
    public void setBtnClickListener(final UploadTask task, final TransferTaskViewHolder viewHolder)
    {
        if (viewHolder.contentLayout != null)
        {
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (!DoubleClickUtil.isFastClick(TIME_ONCLICK_DELAY))
                    {
                        if (task.progress.status == Progress.FINISH)
                        {
                            UploadUtil.getInstance().onFileClick(mContext, task.progress);
                            Logger.i("TAG", "点击了要打开的文件");
                        }
                    }
                }
            });

        }

        if (viewHolder.pauseOrstartAllTasksTv != null)
        {
            viewHolder.pauseOrstartAllTasksTv.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        Logger.i("TAG", "点击全部暂停/全部开始");
                        if (!DoubleClickUtil.isFastClick(TIME_ONCLICK_DELAY))
                        {
                            isPausedAll = !isPausedAll;
                            mTransferOprateListener.onPauseOrstartAll(isPausedAll);
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the view's own press and
                    // click handling still runs after the action on ACTION_DOWN.
                    return false;
                }
            });

        }
        if (viewHolder.statusCiv != null)
        {
            viewHolder.statusCiv.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        Logger.i("TAG", "点击了 图标");
                        if (!DoubleClickUtil.isFastClick(TIME_ONCLICK_DELAY))
                        {
                            // Both branches call onRestartOrPause. Only the non-error branch
                            // recomputes the pause-all flag and redraws straight away.
                            if (task.progress.status == Progress.ERROR)
                            {
                                mTransferOprateListener.onRestartOrPause(task);
                            }
                            else
                            {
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
     * The position is fixed when the row is bound. The delete button therefore removes the bound
     * entry itself rather than the entry at that position.
     */
    private void setSwipeListener(final TransListItemInfo item, final TransferTaskViewHolder viewHolder, final int position)
    {
        if (viewHolder.swipeDeleteBtn != null)
        {
            viewHolder.swipeDeleteBtn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The menu is closed first because, after the redraw, this view may be
                    // recycled for a different entry.
                    viewHolder.swipeLayout.quickClose();
                    mListData.remove(item);
                    notifyDataSetChanged();
                    // Finished entries go to onClearCurrentFinished with isFinish true, and the
                    // rest go to onClearCurrentTransfering with false. Both pass isDeleteFile as
                    // false.
                    if (item.isTransferFinish())
                    {
                        mTransferOprateListener.onClearCurrentFinished(item.getUploadTask(), false, true);
                    }
                    else
                    {
                        mTransferOprateListener.onClearCurrentTransfering(item.getUploadTask(), false, false);
                    }
                }
            });

        }
    }

    /**
     * Removes by index without notifying the adapter, so the caller must call
     * notifyDataSetChanged. An index out of range throws, as List.remove does.
     */
    public void removeItem(int position)
    {
        if (mListData != null && mListData.size() > 0)
        {
            mListData.remove(position);
        }

    }

    /**
     * Callbacks from row controls to the host screen, which carries out the pause, resume, retry
     * and clear actions on the tasks.
     */
    public interface TransferOprateListener
    {

        void onPauseOrstartAll(boolean isPausedAll);

        void onClearCurrentTransfering(UploadTask task, boolean isDeleteFile, boolean isFinish);

        void onClearCurrentFinished(UploadTask task, boolean isDeleteFile, boolean isFinish);

        void onRestartOrPause(UploadTask task);
    }

    public void setTransferOprateListener(TransferOprateListener mTransferOprateListener)
    {
        this.mTransferOprateListener = mTransferOprateListener;
    }

    /**
     * Registered once per bind under the task's progress tag. Only two events act: onProgress
     * redraws the whole list, and onFinish rebuilds the data through updateData. Start, error and
     * remove do nothing here; error and other status changes show up on the next redraw.
     */
    private class TransferUploadListener extends UploadListener
    {

        public TransferUploadListener(Object tag)
        {
            super(tag);
        }

        /**
         * 开始
         *
         * @param progress
         */
        @Override
        public void onStart(Progress progress)
        {

        }

        @Override
        public void onProgress(Progress progress)
        {
            notifyDataSetChanged();
        }

        @Override
        public void onError(Progress progress)
        {
        }

        @Override
        public void onFinish(Object body, Progress progress)
        {
            updateData();
        }

        @Override
        public void onRemove(Progress progress)
        {
        }
    }


}
