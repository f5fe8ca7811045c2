/*
 * Displays one of two states, "empty" or "failed with retry", using a single image, message and
 * button. Images and texts for both states have defaults and can be overridden through the
 * setters, most of which redraw the matching state at once. setType or showByType chooses the
 * state. Tapping retry hides all three children and calls the listener; they come back when the
 * view is made visible again.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.common.R;

public class CloudSdkEmptyView extends LinearLayout {

    /**
     * setType treats any value other than TYPE_FAILED as empty. setVisibility, however, hides the
     * button only for exactly TYPE_EMPTY. For example, mCurrentType is still 0 before the first
     * setType, so showing the view then displays the button.
     */
    public final static int TYPE_FAILED = 800;
    public final static int TYPE_EMPTY = 801;

    private ImageView mImg;
    private TextView mTvMsg;
    private TextView mTvButton;

    private int mEmptyImageResources = R.mipmap.icon_empty;
    private int mErrorImageResources = R.mipmap.icon_failed;

    private String mErrorText = "网络异常，请重新加载";
    private String mEmptyText = "暂无数据";
    private String mButtonText = "重新加载";

    // TYPE_FAILED失败状态，TYPE_EMPTY代表空状态
    private int mCurrentType;

    private OnRetryListener mOnRetryListener;

    public CloudSdkEmptyView(Context context) {
        this(context, null);
    }

    public CloudSdkEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudSdkEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a non-null root, inflate attaches the layout's contents to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_empty_view, this);
        mImg = findViewById(R.id.empty_img);
        mTvMsg = findViewById(R.id.empty_tv_msg);
        mTvButton = findViewById(R.id.empty_tv_button);
        // Hiding the children first leaves a blank area while the retry runs. The children are
        // restored only through setVisibility(VISIBLE), which showByType also calls.
        mTvButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mImg.setVisibility(GONE);
                mTvMsg.setVisibility(GONE);
                mTvButton.setVisibility(GONE);
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry(v);
                }
            }
        });
    }

    /**
     * -1 is ignored. Any other value is written into the image view right away, together with the
     * empty text, whichever state is showing.
     */
    public void setEmptyImageResources(int resources) {
        if (resources != -1) {
            mEmptyImageResources = resources;
            reInitEmpty();
        }
    }

    /**
     * Unlike the empty image, this is only stored and appears the next time the failed state is
     * drawn.
     */
    public void setErrorImageResources(int resources) {
        if (resources != -1) {
            mErrorImageResources = resources;
        }
    }

    public void setErrorText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mErrorText = text;
            reInitError();
        }
    }

    public void setEmptyText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mEmptyText = text;
            reInitEmpty();
        }
    }

    /**
     * Also redraws the failed state's image and message, not just the button label.
     */
    public void setButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mButtonText = text;
            reInitError();
        }
    }

    public TextView getMsgTextView() {
        return mTvMsg;
    }

    /**
     * Being clickable makes this view consume taps, so they do not reach views underneath it.
     */
    public void setType(int type) {
        setClickable(true);
        mCurrentType = type;
        if (mCurrentType == TYPE_FAILED) {
            reInitError();
            mTvButton.setVisibility(VISIBLE);
        } else {
            mTvButton.setVisibility(GONE);
            reInitEmpty();
        }
    }

    private void reInitEmpty() {
        mImg.setImageResource(mEmptyImageResources);
        mTvMsg.setText(mEmptyText);
    }

    private void reInitError() {
        mImg.setImageResource(mErrorImageResources);
        mTvMsg.setText(mErrorText);
        mTvButton.setText(mButtonText);
    }

    /**
     * Replaces any earlier retry listener, applies the type, then makes the view visible, which
     * restores all children.
     */
    public void showByType(int type, OnRetryListener onRetryListener) {
        this.mOnRetryListener = onRetryListener;
        setType(type);
        setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // After the super call, getVisibility reports the value just set, so this branch runs
        // whenever the view is shown.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            mImg.setVisibility(VISIBLE);
            mTvMsg.setVisibility(VISIBLE);
            mTvButton.setVisibility(mCurrentType == TYPE_EMPTY ? GONE : VISIBLE);
        }
    }

    public interface OnRetryListener {
        void onRetry(View view);
    }
}
