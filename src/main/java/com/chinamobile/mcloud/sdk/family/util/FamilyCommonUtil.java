/*
 * Keeps the current family-cloud session state: a few values held in static fields in memory and
 * the rest persisted through SharePreferencesUtil. Most persisted entries are keyed per signed-in
 * account by appending the account from CloudSdkAccountManager, so they need a logged-in user and
 * a non-null UserInfo. Benefit data is written once by setBenefit and read back by the two limit
 * getters, which return -1 when nothing usable is stored.
 */
package com.chinamobile.mcloud.sdk.family.util;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloudBenefit;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryavailablebenefit.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.family.cache.UsertPhotoSetItem;

import java.util.Map;

public class FamilyCommonUtil {
    /**
     * Set and read only through setFullIdPath/getFullIdPath and never persisted, so it is null
     * until set and is not tied to any account.
     */
    private static String mFullIdPath;
    /**
     * Held in memory only, unlike the first cloud photo, which is persisted per account.
     */
    private static CloudPhoto CLOUD_PHOTO;

    public static String getFullIdPath() {
        return mFullIdPath;
    }

    public static void setFullIdPath(String fullIdPath) {
        FamilyCommonUtil.mFullIdPath = fullIdPath;
    }

    /**
     * Leaves the previously stored benefits unchanged when the response or its map is null, so a
     * failed query does not wipe cached limits.
     */
    public static void setBenefit(QueryAvailableBenefitRsp benefit) {
        if (null != benefit) {
            if (null != benefit.memberBenefitMap) {
                // The map is stored under the same key the limit getters read as a
                // FamilyCloudBenefit, so the two types must serialize compatibly.
                SharePreferencesUtil.putObject("family_cloud_benefit", benefit.memberBenefitMap);
            }
        }
    }


    public static int getFamilyLimit() {
        FamilyCloudBenefit benefit = SharePreferencesUtil.getObject("family_cloud_benefit",
                FamilyCloudBenefit.class);
        if (benefit == null) {
            return -1;
        }
        // A missing R006 or a non-numeric one makes parseInt throw, which is caught and reported
        // as -1, the same value as "no benefit stored".
        try {
            return Integer.parseInt(benefit.R006);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getFamilyAlbumLimit() {
        FamilyCloudBenefit benefit = SharePreferencesUtil.getObject("family_cloud_benefit",
                FamilyCloudBenefit.class);
        if (benefit == null) {
            return -1;
        }
        // Uses the same -1 fallback as getFamilyLimit, but reads R002.
        try {
            return Integer.parseInt(benefit.R002);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 家庭相册详情页面排序方式
     */
    public static void setAlbumDetailSortType(String key, int sortType) {
        // The key is built per account and per album, e.g. account "abc" and key "x" give
        // "Album_hetail_sort_type|abcx"; getAlbumDetailSortType must build it the same way.
        key = String.format("%s|%s", "Album_hetail_sort_type", (getCommonAccountInfo().account + key));
        UsertPhotoSetItem item = new UsertPhotoSetItem();
        item.setSortType(sortType);
        SharePreferencesUtil.putObject(key, item);
    }

    /**
     * 家庭相册详情页面排序方式
     */
    public static int getAlbumDetailSortType(String key) {
        key = String.format("%s|%s", "Album_hetail_sort_type", (getCommonAccountInfo().account + key));
        UsertPhotoSetItem item = SharePreferencesUtil.getObject(key, UsertPhotoSetItem.class);
        // Falls back to sort type 4 when this account and key have never been saved.
        if (item == null) {
            return 4;
        }
        return item.getSortType();
    }


    public static FamilyCloud getFamilyCloud() {
        // Keyed by account, so switching users yields a different stored family cloud.
        return SharePreferencesUtil.getObject("current_family_cloud".concat(CloudSdkAccountManager.getUserInfo().getAccount()), FamilyCloud.class);
    }

    public static void setFamilyCloud(FamilyCloud familyCloud) {
        String account = CloudSdkAccountManager.getUserInfo().getAccount();
        if (familyCloud == null) {
            // A null family cloud is recorded as an empty string rather than an object, which
            // replaces any earlier entry for this account.
            SharePreferencesUtil.putObject("current_family_cloud".concat(account), "");
        } else {
            SharePreferencesUtil.putObject("current_family_cloud".concat(account), familyCloud);
        }
    }

    public static void setCurrentCloudPhoto(CloudPhoto cloudPhoto) {
        CLOUD_PHOTO = cloudPhoto;
    }

    public static CloudPhoto getCurrentCloudPhoto() {
        return CLOUD_PHOTO;
    }

    public static CommonAccountInfo getCommonAccountInfo() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        // A new object is built on each call; accountType is always "1".
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        return commonAccountInfo;
    }

    public static String getFamilyAccount() {
        return SharePreferencesUtil.getString("family_account", "");
    }

    public static void setFamilyAccount(String account) {
        SharePreferencesUtil.putString("family_account", account);
    }

    public static Map<String, String> getPostHeaders(){
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        // The account and token are read on every call, so the headers follow the current login.
        return NetworkUtil.constructFamilyHeader(userInfo.getAccount(), userInfo.getToken());
    }

    public static CloudPhoto getFirstCloudPhoto() {
        return SharePreferencesUtil.getObject("family_cloud_photo".concat(CloudSdkAccountManager.getUserInfo().getAccount()), CloudPhoto.class);
    }

    public static void setFirstCloudPhoto(CloudPhoto cloudPhoto) {
        // Persisted under a per-account key, so it survives restarts, unlike setCurrentCloudPhoto.
        SharePreferencesUtil.putObject("family_cloud_photo".concat(CloudSdkAccountManager.getUserInfo().getAccount()), cloudPhoto);

    }
}
