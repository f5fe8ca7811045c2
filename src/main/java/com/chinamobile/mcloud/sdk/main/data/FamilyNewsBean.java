package com.chinamobile.mcloud.sdk.main.data;

/**
 * One row of the home screen's family news list; type picks the row's view type.
 */
public class FamilyNewsBean {
    /**
     * Held as a long, so a switch cannot use it directly without a cast.
     */
    public long type;
}
