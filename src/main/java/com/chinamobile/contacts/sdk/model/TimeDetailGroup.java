package com.chinamobile.contacts.sdk.model;

import java.util.List;

/**
 * A titled group of contacts in a time-machine record (added, changed, deleted...).
 */
public class TimeDetailGroup {
    private String title;
    private List<TimeDetailChild> timeDetailChilds;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The list is kept as given, not copied, so later changes to it show here.
     */
    public void setTimeDetailChilds(List<TimeDetailChild> timeDetailChilds) {
        this.timeDetailChilds = timeDetailChilds;
    }
}
