/*
 * Names the family cloud by cloudID and carries its new name; the caller's account goes in
 * commonAccountInfo.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.modifyfamilycloud;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * modifyFamilyCloud (JSON): a family cloud's name.
 */
public class ModifyFamilyCloudReq {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    public String cloudName;
}
