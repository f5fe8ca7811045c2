package com.chinamobile.mcloud.sdk.base.data.fmaliy.getIndividualcontent;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * getIndividualContent (JSON): a page of the user's own files of a type (1 pictures, 2 music...).
 */
public class GetIndividualContentReq {
    public CommonAccountInfo commonAccountInfo;
    public int contentType;
    public int contentSortType;
    public int sortDirection;
    /**
     * startNumber and endNumber bound the page; move both forward together to read the next page.
     */
    public int startNumber;
    public int endNumber;
}
