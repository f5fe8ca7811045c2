/*
 * A ViewPager with two changes. Touch interception logs an IllegalArgumentException and returns
 * false, so the event is not intercepted. After disableSmoothScroll, setCurrentItem(int) jumps
 * straight to the page without animating.
 */
package com.chinamobile.mcloud.sdk.base.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.chinamobile.mcloud.sdk.base.util.Logger;

public class CloudSdkViewPager extends ViewPager {
    private static final String TAG = "HtInstViewPager";

    public CloudSdkViewPager(Context context) {
        super(context);
    }

    public CloudSdkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mSmoothScroll = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // Any IllegalArgumentException from the base class is caught here, and result stays
            // false.
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.getMessage());
        }
        return result;
    }

    public void disableSmoothScroll() {
        // One-way switch: nothing in this class turns smooth scrolling back on.
        mSmoothScroll = false;
    }

    @Override
    public void setCurrentItem(int item) {
        if (!mSmoothScroll) {
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item);
        }
    }

}
