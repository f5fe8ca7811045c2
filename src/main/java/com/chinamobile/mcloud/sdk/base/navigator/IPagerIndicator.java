package com.chinamobile.mcloud.sdk.base.navigator;

import android.view.View;

import java.util.List;

/**
 * The mark under the selected tab of a CommonNavigator; it follows the pager's scrolling.
 */
public interface IPagerIndicator {
    /**
     * The title views, in tab order, whose bounds the indicator marks.
     */
    void onPositionDataProvide(List<View> titleViews);

    /**
     * positionOffset is the fraction of the way from position toward position + 1.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
