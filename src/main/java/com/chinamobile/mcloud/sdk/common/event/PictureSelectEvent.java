package com.chinamobile.mcloud.sdk.common.event;

/**
 * Posted when a picture is selected or unselected in the picture pager.
 */
public class PictureSelectEvent {
    public boolean isSelected;
    /**
     * The picture's index in the pager that posted the event.
     */
    public int position;
    public long date;
    public String name;
}
