/*
 * onInterceptTouchEvent decides whether a vertical drag past the touch slop should be taken from
 * the child. onTouchEvent then moves the target by half the finger's distance. Releasing past the
 * trigger distance sets mRefreshing, parks the target at the trigger offset and calls the
 * listener. stopRefresh clears the flag and animates the target back. While mRefreshing is set,
 * canPull refuses every new pull; without setTarget, the first child is the target.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh around one list: pulling down at the top of the target asks for a refresh
 * (onDownRefresh), pulling up at its end asks for the next page (onUpRefresh). The target follows
 * the finger and stays pulled out until stopRefresh.
 */
public class CloudSdkPullRefreshLayout extends FrameLayout {

    public interface onRefreshListener {
        void onUpRefresh();

        void onDownRefresh();
    }

    private onRefreshListener mListener;
    private View mTarget;
    private boolean mPullDownEnable = true;
    private boolean mPullUpEnable = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private final int mTouchSlop;
    /**
     * Measured against the target's displacement, not the finger's.
     */
    private final int mTriggerDistance;

    public CloudSdkPullRefreshLayout(Context context) {
        this(context, null);
    }

    public CloudSdkPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels: 180px at density 3. Because the target moves half as far as the finger,
        // the finger must travel 360px.
        mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefresh(onRefreshListener listener) {
        mListener = listener;
    }

    public void setTarget(View target) {
        mTarget = target;
    }

    public void setPullDownEnable(boolean enable) {
        mPullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        mPullUpEnable = enable;
    }

    /**
     * Ends a refresh after delay milliseconds: the target goes back into place.
     */
    public void stopRefresh(long delay) {
        // Posted to this view's message queue, so even a delay of 0 runs later rather than at
        // once.
        postDelayed(() -> {
            mRefreshing = false;
            if (getTarget() != null) {
                getTarget().animate().translationY(0).setDuration(150).start();
            }
        }, delay);
    }

    private View getTarget() {
        if (mTarget == null && getChildCount() > 0) {
            mTarget = getChildAt(0);
        }
        return mTarget;
    }

    private boolean canPull(float dy) {
        View target = getTarget();
        if (target == null || mRefreshing) {
            return false;
        }
        if (dy > 0) {
            // A downward pull needs a target that can't scroll further up (it is at its top). An
            // upward pull needs one at its bottom. A dy of 0 never pulls.
            return mPullDownEnable && !target.canScrollVertically(-1);
        }
        return dy < 0 && mPullUpEnable && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Once mDragging is set, returning true takes the rest of the gesture away from
                // the child.
                if (Math.abs(dy) > mTouchSlop && canPull(dy)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mDownY was recorded by onInterceptTouchEvent, which sees ACTION_DOWN before this method
        // does.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps later moves coming here when no child consumed the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // When this layout handles the touch itself, the intercept method is no longer
                // asked about moves, so the drag is started here instead.
                if (!mDragging && Math.abs(dy) > mTouchSlop && canPull(dy)) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Halving the distance gives resistance: a 300px finger drag moves the target
                    // 150px.
                    getTarget().setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Only a real UP past the trigger with a listener set starts a refresh; CANCEL
                    // or a short pull snaps the target back. At density 2 the trigger is 120px, so
                    // a 250px finger pull (125 ≥ 120) refreshes.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy / 2) >= mTriggerDistance && mListener != null) {
                        mRefreshing = true;
                        // However far the pull went, the target is parked at exactly the trigger
                        // distance until stopRefresh.
                        getTarget().setTranslationY(dy > 0 ? mTriggerDistance : -mTriggerDistance);
                        if (dy > 0) {
                            mListener.onDownRefresh();
                        } else {
                            mListener.onUpRefresh();
                        }
                    } else {
                        getTarget().setTranslationY(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
