package com.chinamobile.mcloud.sdk.base.navigator;

/**
 * A tab title of a CommonNavigator; told when its page becomes the selected one or stops being it.
 */
public interface IPagerTitleView {
    /**
     * Each selection calls exactly one of these on every title.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
