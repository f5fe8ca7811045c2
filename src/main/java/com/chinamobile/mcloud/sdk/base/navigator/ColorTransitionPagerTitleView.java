/*
 * A tab title that switches between two text colours and two sizes. The setters store the values,
 * and onSelected and onDeselected apply the stored pair. Setting the normal colour or default size
 * also applies it at once, so an unselected title looks right before any selection call.
 */
package com.chinamobile.mcloud.sdk.base.navigator;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab title that shows the selected colour and size when its page is selected, the normal ones
 * otherwise.
 */
public class ColorTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private int mNormalColor;
    private int mSelectedColor;
    /**
     * Both sizes start at 14 sp, so a title whose sizes are never set keeps the same size when
     * selected.
     */
    private float mDefaultTextSize = 14;
    private float mSelectedTextSize = 14;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // Converts 10 dp to pixels; at density 3 that is 30 px on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    /**
     * Only stored here; the colour shows on the next onSelected.
     */
    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setDefaultTextSize(float size) {
        mDefaultTextSize = size;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setSelectedTextSize(float size) {
        mSelectedTextSize = size;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedTextSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mDefaultTextSize);
    }
}
