package com.chinamobile.mcloud.sdk.common.data;

/**
 * One entry of the function card. type 0 is a function (id 1 personal, 2 backup, 3 family,
 * 4 share group), type 1 an advert that opens linkUrl.
 */
public class SdkCardFunctionBean {
    public int id;
    public int type;
    public String name;
    public String message;
    public int iconResId;
    public String imgUrl;
    public String linkUrl;
    /**
     * Starts as read. The short constructor leaves type 0 (a function) and both URLs null.
     */
    public boolean isRead = true;

    public SdkCardFunctionBean() {
    }

    public SdkCardFunctionBean(int id, String name, String message, int iconResId) {
        this.id = id;
        this.name = name;
        this.message = message;
        this.iconResId = iconResId;
    }
}
