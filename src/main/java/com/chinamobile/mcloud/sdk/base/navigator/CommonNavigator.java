/*
 * Lays out a row of tab titles from an adapter, stacks an optional indicator view over the row,
 * and forwards pager events to both. setAdapter rebuilds every child at once, so adjust mode must
 * be set before it to take effect. onPageSelected marks one title selected and the rest
 * deselected, then passes the position to the indicator; the scroll callbacks go to the indicator
 * only.
 */
package com.chinamobile.mcloud.sdk.base.navigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles with an indicator under the selected one, built from a
 * CommonNavigatorAdapter. In adjust mode the titles share the width equally.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * Holds only titles that are Views; onPageSelected casts each one back to IPagerTitleView.
     */
    private final List<View> mTitleViews = new ArrayList<>();
    private IPagerIndicator mIndicator;
    /**
     * Survives rebuilds, so a new adapter keeps the selected tab if it still has that many titles.
     */
    private int mSelected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        build();
    }

    private void build() {
        // Removes the old titles and indicator first, so rebuilding does not stack views.
        removeAllViews();
        mTitleViews.clear();
        if (mAdapter == null) {
            return;
        }
        LinearLayout titles = new LinearLayout(getContext());
        titles.setOrientation(LinearLayout.HORIZONTAL);
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                // Adjust mode gives each title width 0 and weight 1, so three titles each take a
                // third of the row.
                LinearLayout.LayoutParams params = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titles.addView((View) titleView, params);
                mTitleViews.add((View) titleView);
            }
        }
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Called after all titles are added, so the indicator receives the full list.
            mIndicator.onPositionDataProvide(mTitleViews);
        }
        // Falls back to 0 when the old selection is past the new count; for example, selected 4
        // with 3 titles gives 0. With no titles, the loop does nothing.
        onPageSelected(mSelected < count ? mSelected : 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mSelected = position;
        for (int i = 0; i < mTitleViews.size(); i++) {
            IPagerTitleView titleView = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                titleView.onSelected(i, mTitleViews.size());
            } else {
                titleView.onDeselected(i, mTitleViews.size());
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
