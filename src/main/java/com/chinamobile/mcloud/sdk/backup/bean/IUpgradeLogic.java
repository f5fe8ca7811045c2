/*
 * Declares the app-upgrade flow: checks triggered from token refresh, startup, network restore or
 * settings, the answers a user can give to an offered UpgradeVersion, and control of the package
 * download, plus announcement and new-user gift requests.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;

public interface IUpgradeLogic {
    /**
     * Each checkUpgradeFrom method names its trigger, so an implementation can handle the same
     * check differently by source.
     */
    void checkUpgradeFromTokenRefresh();

    void checkUpgradeFromRun();

    void checkUpgradeFromNetworkRestore();

    void checkUpgradeFromSetting();

    void askNowBehind(UpgradeVersion newVersion);

    void askNowFront(UpgradeVersion newVersion);

    void askNextVersion(UpgradeVersion newVersion);

    void askNextTime(UpgradeVersion newVersion);

    void resumeDownload();

    void cancelDownload();

    void setPopUpgradeWindow(boolean state);

    boolean isTmpFileExist(UpgradeVersion version);

    boolean isFileExist(UpgradeVersion version);

    void getNewUserGift();

    boolean isAdvertExpiredForDisplay(String advertId, String ses_id);

    void getAnnouncement(Context mContext);

    void cancel();

    void cancelCheckUpgrade();

    /**
     * This getter and setter pair holds one UpgradeVersion for later use.
     */
    UpgradeVersion getTempCacheVersion();

    void setTempCacheVersion(UpgradeVersion ver);

    void checkUpgrateServiceResponse();

}
