package com.chinamobile.mcloud.sdk.backup.util;

import android.view.View;
import android.widget.AbsListView;

public class QuickReturnUtils {

    /**
     * How far a list is scrolled, in pixels, measured from its first visible item (items are
     * taken to be as tall as that one).
     */
    public static int getScrollY(AbsListView listView) {
        // An empty list has no child and counts as not scrolled.
        View first = listView.getChildAt(0);
        if (first == null) {
            return 0;
        }
        // E.g. position 3, items 100 px tall, first item's top at -40: 3*100 - (-40) = 340.
        return listView.getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }
}
