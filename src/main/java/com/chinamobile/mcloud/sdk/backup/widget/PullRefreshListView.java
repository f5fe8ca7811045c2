package com.chinamobile.mcloud.sdk.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list of cloud files; its items carry a MenuMessage (the base of the file models).
 */
public class PullRefreshListView extends ListView {

    /**
     * This is the only constructor, so the list is built from layout XML.
     */
    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The base of an item that a list's long-press menu acts on. */
    public static class MenuMessage {
    }
}
