/*
 * Adds the ids of the copied files to the result inherited from BaseRsp.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.copycontents;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.IdRspInfo;

import java.util.List;

/**
 * copyContents reply: the ids the copies got.
 */
public class CopyContentsRsp extends BaseRsp {
    /**
     * Private with accessors, unlike most models here. Nothing initializes it, so it stays null
     * until set.
     */
    private List<IdRspInfo> contentList;

    public List<IdRspInfo> getContentList() {
        return contentList;
    }

    public void setContentList(List<IdRspInfo> contentList) {
        this.contentList = contentList;
    }
}
