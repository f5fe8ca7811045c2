package com.chinamobile.mcloud.sdk.base.navigator;

import android.content.Context;

/**
 * Supplies a CommonNavigator's tabs: how many, each title view and the indicator.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * A result that is not a View is not shown, but it still receives page events.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
