/*
 * Saves the family cloud query response in shared preferences under one fixed key; the readers
 * deserialize it and return either the whole response or just its familyCloudList.
 */
package com.chinamobile.mcloud.sdk.family.cache;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

import java.util.List;

public class FamilyCloudCache {
    public static void setFamilyCloudList(QueryFamilyCloudRsp queryFamilyCloudRsp) {
        SharePreferencesUtil.putObject("fasdk_family_cloud_list", queryFamilyCloudRsp);
    }

    public static List<FamilyCloud> getFamilyCloudList() {
        QueryFamilyCloudRsp rsp = SharePreferencesUtil.getObject("fasdk_family_cloud_list", QueryFamilyCloudRsp.class);
        // When nothing is stored, null is returned instead of an empty list.
        if (rsp != null) {
            return rsp.familyCloudList;
        } else {
            return null;
        }
    }

    public static QueryFamilyCloudRsp getQueryFamilyCloudRsp() {
        return SharePreferencesUtil.getObject("fasdk_family_cloud_list", QueryFamilyCloudRsp.class);
    }
}
