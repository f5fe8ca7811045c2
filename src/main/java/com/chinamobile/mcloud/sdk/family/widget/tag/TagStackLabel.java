/*
 * Lays out text labels in a flow that wraps onto new rows. Each label is a TextView, and all of
 * them are rebuilt from scratch whenever the labels, the first-label flag or the selected set
 * changes. refresh creates the children, onMeasure works out the rows and the total height, and
 * onLayout repeats the same wrapping walk to place them, so both walks must keep the same rule.
 * Clicks on styled labels report the position, view and text to the single listener.
 */
package com.chinamobile.mcloud.sdk.family.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式排列的标签；setFirstLabel(true)时第一个标签只作说明文字，不能点击也不会选中
 */
public class TagStackLabel extends ViewGroup {

    public interface OnLabelClickListener {
        void onClick(int position, View view, String label);
    }

    private List<String> mLabels = new ArrayList<>();
    private boolean mFirstLabel;
    private boolean mSelectMode;
    private List<String> mSelected = new ArrayList<>();
    private OnLabelClickListener mListener;
    private final int mSpace;

    public TagStackLabel(Context context) {
        this(context, null);
    }

    public TagStackLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Holds 8dp in pixels, used as the gap between labels and between rows and as the label
        // padding (the full value horizontally, half vertically).
        mSpace = SystemUtil.dip2px(context, 8);
    }

    public void setFirstLabel(boolean firstLabel) {
        mFirstLabel = firstLabel;
        refresh();
    }

    public void setLabels(List<String> labels) {
        // Copies the list, so later changes by the caller do not show until the next set call;
        // null becomes an empty list, which leaves no children.
        mLabels = labels == null ? new ArrayList<>() : new ArrayList<>(labels);
        refresh();
    }

    public void setSelectMode(boolean selectMode, List<String> selected) {
        mSelectMode = selectMode;
        mSelected = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
        refresh();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mListener = listener;
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < mLabels.size(); i++) {
            String label = mLabels.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(label);
            if (mFirstLabel && i == 0) {
                tv.setTextColor(getResources().getColor(R.color.fa_detail_bottom_text2));
            } else {
                // Selection matches by text, so duplicate labels are all drawn selected together;
                // outside select mode no label is selected.
                boolean selected = mSelectMode && mSelected.contains(label);
                tv.setPadding(mSpace, mSpace / 2, mSpace, mSpace / 2);
                tv.setBackgroundResource(selected ? R.drawable.icon_family_bg_selected : R.drawable.icon_family_bg_unselected);
                tv.setTextColor(getResources().getColor(selected ? R.color.fa_blue_color : R.color.fa_detail_bottom_text1));
                // Copies the loop index into an effectively final local so the lambda can capture
                // it.
                int position = i;
                // Reads the listener at click time, so setOnLabelClickListener works whether it is
                // called before or after the labels are set.
                tv.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClick(position, v, label);
                    }
                });
            }
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Lets each child be as wide as the padded width but no wider, with any height.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // A row wraps only when it already holds a label (x > 0), so a label wider than the
            // row still gets a row of its own. Example: maxWidth 300, gap 16, widths 120, 120, 80;
            // x goes 0, then 136, then 272, and since 272 + 80 > 300 the third label starts a new
            // row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Width is always the full spec size, even under AT_MOST. Height adds the last row, which
        // the loop never adds to y; with no children the height is just the padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + lineHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses the widths measured in onMeasure and the same wrap test, so the rows placed
            // here match the height reported there.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
