/*
 * Gson-mapped result code and description, both kept as strings under their JSON names.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("resultCode")
    public String resultCode;
    @SerializedName("resultDesc")
    public String resultDesc;
}
