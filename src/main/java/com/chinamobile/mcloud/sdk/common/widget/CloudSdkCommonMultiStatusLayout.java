/*
 * Provides a frame that switches between three overlaid panels (loading, empty and refresh/failed)
 * inflated from one layout, plus a NONE state that hides the whole frame. setStatus does not touch
 * views directly: it posts a runnable to mHandler, which runs it later on the looper of the thread
 * that built the view, so calls from any thread are applied in order and the last one wins. The
 * remaining setters configure individual children of those panels right away, each guarded by a
 * null check on the child. The status field is written only inside the posted runnable, and
 * getStatus reads it from there.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkViewUtil;

import java.lang.ref.WeakReference;

/**
 * Description:多状态切换布局
 */

public class CloudSdkCommonMultiStatusLayout extends FrameLayout {
    private TextView emptyTv;
    private TextView emptyTv1;
    private TextView emptySecondTv;
    private ImageView emptyIv;
    private Button createBtn;
    private ImageView refreshIv;
    private Button refreshBtn;
    private TextView mFailedContentTv;
    private TextView mFailedTitleTv;
    private View loadingView;
    private View emptyView;
    private View refreshView;

    /**
     * Kept only so initView can get a LayoutInflater.
     */
    private Context context;

    private static final String TAG = CloudSdkCommonMultiStatusLayout.class.getSimpleName();

    public CloudSdkCommonMultiStatusLayout(Context context) {
        this(context, null);
    }

    public CloudSdkCommonMultiStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and the child views are looked up at once, so the setters below
     * work immediately after construction. The field initializer for mHandler has already run at
     * this point, creating the handler on the current thread's looper.
     */
    public CloudSdkCommonMultiStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Because attachToRoot is true, inflate returns this layout itself, so the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_comm_multi_status_view, this, true);
        loadingView = CloudSdkViewUtil.$(view, R.id.loading_layout);
        emptyView = CloudSdkViewUtil.$(view, R.id.empty_layout);
        refreshView = CloudSdkViewUtil.$(view, R.id.refresh_layout);
        emptyIv = (ImageView) CloudSdkViewUtil.$(view, R.id.empty_iv);
        emptyTv = (TextView) CloudSdkViewUtil.$(view, R.id.empty_tv);
        emptyTv1 = (TextView) CloudSdkViewUtil.$(view, R.id.empty_tv_1);
        createBtn = (Button) CloudSdkViewUtil.$(view ,R.id.create_btn);
        refreshIv = (ImageView) CloudSdkViewUtil.$(view, R.id.refresh_iv);
        mFailedTitleTv = (TextView) CloudSdkViewUtil.$(view, R.id.tv_failed_title);
        mFailedContentTv = (TextView) CloudSdkViewUtil.$(view, R.id.tv_failed_content);
        refreshBtn = (Button) CloudSdkViewUtil.$(view,R.id.refresh_btn);
        emptySecondTv = (TextView) CloudSdkViewUtil.$(view, R.id.second_tips);
    }

    /**
     * Null until the first posted setStatus runs. Calling getStatus right after setStatus can
     * still return the previous value, because the assignment happens later on the handler thread.
     */
    private Status status;

    public void setStatus(final Status status) {
        // Posting makes the switch safe to request from a background thread. The status must be
        // non-null, since switching on a null enum throws when the runnable runs.
        mHandler.post(() -> {
            CloudSdkCommonMultiStatusLayout.this.status = status;
            switch (status) {
                case LOADING:
                    loadingView.setVisibility(VISIBLE);
                    emptyView.setVisibility(GONE);
                    refreshView.setVisibility(GONE);
                    // The frame is forced visible only from GONE. If the frame is INVISIBLE, it
                    // stays INVISIBLE while the chosen panel is switched underneath.
                    if (getVisibility() == GONE) {
                        setVisibility(VISIBLE);
                    }
                    break;
                case EMPTY:
                    loadingView.setVisibility(GONE);
                    emptyView.setVisibility(VISIBLE);
                    refreshView.setVisibility(GONE);
                    if (getVisibility() == GONE) {
                        setVisibility(VISIBLE);
                    }
                    break;
                case REFRESH:
                    loadingView.setVisibility(GONE);
                    emptyView.setVisibility(GONE);
                    refreshView.setVisibility(VISIBLE);
                    if (getVisibility() == GONE) {
                        setVisibility(VISIBLE);
                    }
                    break;
                case NONE:
                    loadingView.setVisibility(GONE);
                    emptyView.setVisibility(GONE);
                    refreshView.setVisibility(GONE);
                    // NONE hides the frame only when it is VISIBLE. An INVISIBLE frame stays
                    // INVISIBLE rather than becoming GONE.
                    if (getVisibility() == VISIBLE) {
                        setVisibility(GONE);
                    }
                    break;
                // None of the four Status constants reaches this branch; it only logs.
                default:
                    Logger.d(TAG, "setStatus");
                    break;
            }
        });
    }

    public void setEmptyImageResource(int resource) {
        if (emptyIv != null) {
            emptyIv.setImageResource(resource);
        }
    }

    public void setEmptyText(String emptyStr) {
        if (emptyTv != null) {
            emptyTv.setText(emptyStr);
        }
    }

    public void setEmptyTextVisible(int visible) {
        if (emptyTv != null) {
            emptyTv.setVisibility(visible);
        }
    }

    /**
     * This overload treats the size as raw pixels, for example 30f means 30px. Use the
     * two-argument form below to pass another TypedValue unit.
     */
    public void setEmptyTextSize(float textSize) {
        if (emptyTv != null) {
            emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }
    }

    public void setEmptyTextSize(int unit,float textSize) {
        if (emptyTv != null) {
            emptyTv.setTextSize(unit,textSize);
        }
    }

    public void setEmptyTextColor(int color) {
        if (emptyTv != null) {
            emptyTv.setTextColor(color);
        }
    }

    /**
     * Null or empty text is ignored, and this method only ever makes the line visible, never hides
     * it.
     */
    public void setEmptyTv1Text(String text) {
        if (emptyTv1 != null && !TextUtils.isEmpty(text)) {
            emptyTv1.setText(text);
            emptyTv1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty text hides the line and still writes the text, so stale content does not reappear if
     * the line is shown again some other way.
     */
    public void setEmptySecondText(String text) {
        if (emptySecondTv != null) {
            if (!TextUtils.isEmpty(text)) {
                emptySecondTv.setVisibility(View.VISIBLE);
                emptySecondTv.setText(text);
            } else {
                emptySecondTv.setVisibility(View.GONE);
                emptySecondTv.setText(text);
            }
        }
    }

    /**
     * Unlike setEmptyTextSize(float), this uses TextView's default unit, which is sp, not pixels.
     */
    public void setEmptySecondTextSize(float textSize) {
        if (emptySecondTv != null) {
            emptySecondTv.setTextSize(textSize);
        }
    }

    public void setEmptySecondTextColor(int secondColor) {
        if (emptySecondTv != null) {
            emptySecondTv.setTextColor(secondColor);
        }
    }

    public void setEmptySecondTextListener(View.OnClickListener listener){
        if (emptySecondTv != null) {
            emptySecondTv.setOnClickListener(listener);
        }
    }

    public void setRefreshImageResource(int resource) {
        if (refreshIv != null) {
            refreshIv.setImageResource(resource);
        }
    }

    public void setFailedContentText(String text) {
        if (mFailedContentTv != null) {
            mFailedContentTv.setText(text);
        }
    }

    public void setFailedTitleText(String text) {
        if (mFailedTitleTv != null) {
            mFailedTitleTv.setText(text);
        }
    }

    public void setRefreshBtnText(String text) {
        if (refreshBtn != null) {
            refreshBtn.setText(text);
        }
    }

    public void setCreateBtnText(String text){
        if (createBtn != null) {
            createBtn.setText(text);
        }
    }

    /**
     * Does not call super, so the frame's own background is untouched. The color goes to each of
     * the three panels instead.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (emptyView != null) {
            emptyView.setBackgroundColor(color);
        }
        if (loadingView != null) {
            loadingView.setBackgroundColor(color);
        }
        if (refreshView != null) {
            refreshView.setBackgroundColor(color);
        }
    }

    /**
     * Looks up any descendant by id. An id with no matching view is silently ignored.
     */
    public void setLayoutParams(int id, ViewGroup.LayoutParams params) {
     View view=   findViewById(id);
     if(view == null){
         return;
     }
        view.setLayoutParams(params);
    }

    /**
     * Wraps the listener so that rapid repeated taps are filtered by NoDoubleClickListener. The
     * listener must be non-null, because it is invoked without a check.
     */
    public void setRefreshBtnClickListener(final View.OnClickListener onClickListener) {
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onClickListener.onClick(v);
                }
            });
        }
    }

    public void setRefreshBtnVisible(boolean visible) {
        if (refreshBtn != null) {
            refreshBtn.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    public void setCreateBtnBtnVisible(boolean visible) {
        if (createBtn != null) {
            createBtn.setVisibility(visible ? VISIBLE : GONE);
        }

    }


    /**
     * Unlike the refresh button, the create button gets the listener directly, with no double-tap
     * filtering.
     */
    public void setCreateBtnClickListener(View.OnClickListener listener){
        if (createBtn != null) {
           createBtn.setOnClickListener(listener);
        }
    }


    public Status getStatus() {
        return status;
    }

    public enum Status {
        LOADING,
        EMPTY,
        REFRESH,
        NONE
    }

    private static final int CODE_STOP_REFRESH = 1;

    private InnerHandler mHandler = new InnerHandler(this);

    /**
     * Static and holding only a weak reference, so messages still queued do not keep the layout
     * alive after it is discarded.
     */
    static class InnerHandler extends Handler {

        private WeakReference<CloudSdkCommonMultiStatusLayout> mMultiStatusLayout;

        InnerHandler(CloudSdkCommonMultiStatusLayout multiStatusLayout) {
            mMultiStatusLayout = new WeakReference<>(multiStatusLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is set in the constructor. When the layout has been collected, get()
            // returns null and the message is dropped.
            if (mMultiStatusLayout == null) {
                return;
            }
            if (mMultiStatusLayout.get() != null) {
                mMultiStatusLayout.get().handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message message) {
    }

}
