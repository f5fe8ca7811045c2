/*
 * Paging settings that Gson maps by their JSON names: page number, page size, and a string flag
 * for whether a total is returned.
 */
package com.huawei.mcs.cloud.groupshare;

import com.google.gson.annotations.SerializedName;

public class PageParameter {
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("isReturnTotal")
    public String isReturnTotal;
}
