/*
 * A ViewPager whose height follows its content instead of filling its parent. If a view is
 * registered for the current position, the pager takes that page's natural height; otherwise it
 * takes the tallest child's height. Callers register pages with setObjectForPosition and call
 * resetHeight(position) when the page changes. It also logs and swallows IllegalArgumentException
 * during touch interception, and can turn off animated page changes.
 */
package com.chinamobile.mcloud.sdk.base.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CloudSdkMeasureAllViewPager extends ViewPager {
    private final String TAG = getClass().getSimpleName();
    /**
     * Holds the registered page views by adapter position; the page at mCurrentIndex is read
     * from here.
     */
    private HashMap<Integer, View> mMap = new LinkedHashMap<>();
    /**
     * Last height computed in onMeasure, reused by resetHeight for the layout params.
     */
    private int mHeight = 0;

    private int mCurrentIndex;

    public CloudSdkMeasureAllViewPager(Context context) {
        super(context);
    }

    public CloudSdkMeasureAllViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mSmoothScroll = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.getMessage());
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is looked up by adapter position, since child order need not match it once
        // pages are recycled.
        if (mMap.size() > mCurrentIndex) { // 获取对应的view，根据上面的轮播页id
            View view = mMap.get(mCurrentIndex);
            if (view != null) {
                // An UNSPECIFIED height lets the page report its natural height instead of being
                // clamped to the pager's current size.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mHeight = view.getMeasuredHeight();
            }
        } else {
            mHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > mHeight) {
                    mHeight = h;
                }
            }
        }
        // EXACTLY pins the pager to the computed height; 0 is possible when there are no children.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 设置当前的view的位置
     *
     * @param position
     */
    public void resetHeight(int position) {
        this.mCurrentIndex = position;
        // mHeight still holds the previous page's height here. setLayoutParams requests a layout,
        // and that re-runs onMeasure with the new mCurrentIndex.
        if (mMap.size() > position) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
            } else {
                layoutParams.height = mHeight;
            }

            setLayoutParams(layoutParams);
        }
    }

    public void setObjectForPosition(View view, int position) {
        mMap.put(position, view);
    }

    public void disableSmoothScroll() {
        mSmoothScroll = false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this one-argument overload is affected; setCurrentItem(int, boolean) still honours
        // its own flag.
        if (!mSmoothScroll) {
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
    }
}
