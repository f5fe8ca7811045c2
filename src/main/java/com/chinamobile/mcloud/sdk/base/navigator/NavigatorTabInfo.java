package com.chinamobile.mcloud.sdk.base.navigator;

/**
 * One tab of a pager: its id (also the pager item id), title, two names and whether it shows.
 */
public class NavigatorTabInfo {
    public int id;
    public String title;
    public String name;
    public String tag;
    public boolean visible;

    /**
     * Stores the values as given, without checks; null strings stay null.
     */
    public NavigatorTabInfo(int id, String title, String name, String tag, boolean visible) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.tag = tag;
        this.visible = visible;
    }
}
