/*
 * Draws a filled bar along the bottom edge whose two ends are interpolated by the scroll offset
 * between the selected title and the next one. The navigator supplies the title views and the
 * pager events. Every callback and setter only stores state and invalidates, and onDraw derives
 * the bar from that state.
 */
package com.chinamobile.mcloud.sdk.base.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line at the bottom, under the selected title, moving with the pager. Mode MODE_MATCH_EDGE (0)
 * spans the whole title view, MODE_WRAP_CONTENT (1) only its text.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> mTitleViews = new ArrayList<>();
    private List<Integer> mColors;
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // The default height is 3 dp in pixels, so at density 2.0 the bar is 6 px tall.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setColorList(List<Integer> colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // A settled page has no offset, so the bar sits exactly under that title.
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before titles arrive, or while the position is past the last title.
        if (mTitleViews == null || mTitleViews.isEmpty() || mPosition >= mTitleViews.size()) {
            return;
        }
        View current = mTitleViews.get(mPosition);
        // On the last title, next is the same view, so the offset leaves the bar where it is.
        View next = mTitleViews.get(Math.min(mPosition + 1, mTitleViews.size() - 1));
        // Linear interpolation: if current spans 0 to 100, next spans 100 to 220 and the offset is
        // 0.5, then left is 50 and right is 160.
        float left = edge(current, true) + (edge(next, true) - edge(current, true)) * mOffset;
        float right = edge(current, false) + (edge(next, false) - edge(current, false)) * mOffset;
        // Colors cycle by position, so with three colors position 5 uses index 2. With no colors
        // the paint color is 0, which is fully transparent.
        mPaint.setColor(mColors == null || mColors.isEmpty() ? 0 : mColors.get(mPosition % mColors.size()));
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }

    private float edge(View view, boolean left) {
        // Text mode centers a span on the view, half the text width for a TextView and otherwise
        // half the width inside the padding. getLeft and getRight are in the title's parent's
        // coordinates.
        if (mMode == MODE_WRAP_CONTENT) {
            float inset = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 2f;
            float center = view.getLeft() + view.getWidth() / 2f;
            if (view instanceof android.widget.TextView) {
                inset = ((android.widget.TextView) view).getPaint().measureText(((android.widget.TextView) view).getText().toString()) / 2f;
            }
            return left ? center - inset : center + inset;
        }
        return left ? view.getLeft() : view.getRight();
    }
}
