/*
 * Builds a loading indicator entirely in code. The layout is a vertical, centred LinearLayout
 * holding a 48dp frame that contains the ring and a 24dp centred icon, with a text below that
 * stays gone until a tip is set. The ring animates itself: each draw advances its arc angle and
 * schedules the next frame while the view is shown, so no animator or timer is kept. The colour
 * setters reach into the ring's paints and invalidate the ring so it redraws.
 */
package com.chinamobile.mcloud.sdk.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Loading mark: a turning ring (background and foreground colour) around an icon, with a tip text
 * below.
 */
public class CloudSdkLoadingLayout extends LinearLayout {
    private RingView mRing;
    private ImageView mIcon;
    private TextView mTips;

    public CloudSdkLoadingLayout(Context context) {
        this(context, null);
    }

    public CloudSdkLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudSdkLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sizes are given in dp and converted with the screen density; at density 2 the ring frame
        // is 96px and the stroke is 6px.
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        FrameLayout ringLayout = new FrameLayout(context);
        // The 3dp stroke width also serves as the inset of the arc bounds in onDraw.
        mRing = new RingView(context, 3 * density);
        mIcon = new ImageView(context);
        ringLayout.addView(mRing, new FrameLayout.LayoutParams(size, size));
        int iconSize = (int) (24 * density);
        ringLayout.addView(mIcon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        addView(ringLayout, new LayoutParams(size, size));
        mTips = new TextView(context);
        mTips.setTextSize(13);
        mTips.setGravity(Gravity.CENTER);
        mTips.setPadding(0, (int) (8 * density), 0, 0);
        // Hidden until setTips is given non-empty text.
        mTips.setVisibility(GONE);
        addView(mTips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * An empty or null tip hides the text.
     */
    public void setTips(String tips) {
        mTips.setText(tips);
        mTips.setVisibility(TextUtils.isEmpty(tips) ? GONE : VISIBLE);
    }

    public void setTipsColor(int color) {
        mTips.setTextColor(color);
    }

    public void setLoadingBackgroudColor(int color) {
        mRing.mBackgroundPaint.setColor(color);
        mRing.invalidate();
    }

    public void setLoadingForegroudColor(int color) {
        mRing.mForegroundPaint.setColor(color);
        mRing.invalidate();
    }

    public void setLoadingDrawable(int resId) {
        mIcon.setImageResource(resId);
    }

    private static class RingView extends View {
        private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mBounds = new RectF();
        private float mAngle;

        RingView(Context context, float stroke) {
            super(context);
            for (Paint paint : new Paint[]{mBackgroundPaint, mForegroundPaint}) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setStrokeCap(Paint.Cap.ROUND);
            }
            mBackgroundPaint.setColor(Color.LTGRAY);
            mForegroundPaint.setColor(Color.BLUE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A stroke is centred on its path, so insetting by the full stroke width keeps the
            // round-capped stroke inside the view.
            float inset = mBackgroundPaint.getStrokeWidth();
            mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // A full circle is drawn in the background colour first, then a 90 degree arc in the
            // foreground colour on top of it, starting at mAngle.
            canvas.drawArc(mBounds, 0, 360, false, mBackgroundPaint);
            canvas.drawArc(mBounds, mAngle, 90, false, mForegroundPaint);
            // Frames stop being scheduled once the view or an ancestor is not visible; they start
            // again on the next draw.
            if (isShown()) {
                // The arc advances 8 degrees per frame with a 16 ms delay, so one turn takes 45
                // frames, about 0.72 s.
                mAngle = (mAngle + 8) % 360;
                postInvalidateDelayed(16);
            }
        }
    }
}
