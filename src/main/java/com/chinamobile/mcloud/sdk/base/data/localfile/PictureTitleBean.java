package com.chinamobile.mcloud.sdk.base.data.localfile;

/**
 * The title row of a day's pictures and the rows they take.
 */
public class PictureTitleBean {
    public long date;
    public int picCount;
    public boolean isSelectedAll;
    /**
     * selectPicCount is kept by the caller; nothing here ties it to picCount or isSelectedAll.
     */
    public int selectPicCount;
    public int firstPicPosition;
    public int endPicPosition;
}
