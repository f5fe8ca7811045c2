/*
 * Process-wide holder of backup and login state and of storage paths, created lazily by a
 * synchronized getInstance. The per-category backup statuses start at success or updated message
 * codes and are overwritten by callers such as the SMS callback. The flags are plain fields with
 * no locking. The nested UrlConfig resolves service addresses from SharedPreferences: an "Info_"
 * entry wins, then a stored "url_config_" copy, then a built-in default.
 */
package com.chinamobile.mcloud.sdk.backup.comm;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

public class GlobalConfig {

    private static GlobalConfig mInstance;
    private boolean mIsExitFlag = false;
    private boolean mIsLoginFlag = false;
    private boolean mIsDeleteContact = false;
    private boolean mIsFirstRun = true;
    private boolean mIsShowInListView = false;
    private Boolean isFirstShowForAnnouncement = true;
    private int mSmsBackupStatus = GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS;

    private int mPhotoBackupStatus = GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED;

    private int mVideoBackupStatus = GlobalMessageType.BackUpVideoMessage.UPLOAD_SUCCEED;

    private int mContactsStatus = GlobalMessageType.ContactMessage.CONTACTS_UPDATE_UI;

    private int mLoginStatus;

    /**
     * The external storage path is read once, when the singleton is built. The scan paths are
     * derived from it at that moment, so a later setScanFilePath does not change the exclude path.
     */
    private String sdcardPath = Environment.getExternalStorageDirectory().getPath();
    private String ScanFilePath = sdcardPath + "/M_Cloud/";
    private String ScanFileExcludePath = sdcardPath + "/M_Cloud/temp";

    /**
     * Size thresholds in bytes: 500 * 1024 = 512000 and 300 * 1024 = 307200.
     */
    private long imageMiddleSize = 500 * 1024;
    private long imageLittleSize = 300 * 1024;

    private GlobalConfig() {
        // The login status starts as unlogged. isLogined does not read this field; it checks the
        // account manager's token instead.
        mLoginStatus = GlobalMessageType.LoginMessageType.MSG_LOGIN_UNLOGIN;

    }


    public long getImageMiddleSize() {
        return imageMiddleSize;
    }

    public long getImageLittleSize() {
        return imageLittleSize;
    }

    public String getScanFilePath() {
        return ScanFilePath;
    }

    public String getSdcardPath() {
        return sdcardPath;
    }

    public void setScanFilePath(String ScanFilePath) {
        this.ScanFilePath = ScanFilePath;
    }

    public String getScanFileExcludePath() {
        return ScanFileExcludePath;
    }

    public void setScanFileExcludePath(String ScanFileExcludePath) {
        this.ScanFileExcludePath = ScanFileExcludePath;
    }

    public void setShowInListView(boolean value) {
        mIsShowInListView = value;
    }

    public boolean isShowInListView() {
        return mIsShowInListView;
    }

    public void setIsFirstShowForAnnouncement(Boolean isFirstShowForAnnouncement) {
        this.isFirstShowForAnnouncement = isFirstShowForAnnouncement;
    }

    public Boolean getIsFirstShowForAnnouncement() {
        return isFirstShowForAnnouncement;
    }

    /**
     * Synchronized so that two threads calling for the first time cannot each build an instance.
     */
    public synchronized static GlobalConfig getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalConfig();
        }
        return mInstance;
    }

    public boolean isLogined(Context context) {
        // Logged in means the account manager has user info and that info has a non-null token.
        // Missing info or a null token returns false.
        if (CloudSdkAccountManager.getUserInfo() == null) {
            return false;
        }
        if (CloudSdkAccountManager.getUserInfo().getToken() != null) {
            return true;
        }
        return false;
    }

    public boolean isExited() {
        return mIsExitFlag;
    }

    public void setExitFlag(boolean flag) {
        mIsExitFlag = flag;
    }

    public void setLoginFlag(boolean flag) {
        this.mIsLoginFlag = flag;
    }

    public boolean getIsLoginFlag() {
        return mIsLoginFlag;
    }

    public void setDeleteContact(boolean flag) {
        this.mIsDeleteContact = flag;
    }

    public boolean getIsDeleteContact() {
        return mIsDeleteContact;
    }

    public boolean isFirstStart() {
        return mIsFirstRun;
    }

    public void setRunLevel(boolean flag) {
        this.mIsFirstRun = flag;
    }

    public void setSmsBackupStatus(int status) {
        mSmsBackupStatus = status;
    }

    public int getSmsBackupStatus() {
        return mSmsBackupStatus;
    }

    public int getPhotoBackupStatus() {
        return mPhotoBackupStatus;
    }

    public void setPhotoBackupStatus(int photoBackupStatus) {
        this.mPhotoBackupStatus = photoBackupStatus;
    }

    public int getVideoBackupStatus() {
        return mVideoBackupStatus;
    }

    public void setVideoBackupStatus(int mVideoBackupStatus) {
        this.mVideoBackupStatus = mVideoBackupStatus;
    }

    public void setmCalendarStatus(int setmCalendarStatus) {
    }

    public int getmContactsStatus() {
        return mContactsStatus;
    }

    public void setmContactsStatus(int mContactsStatus) {
        this.mContactsStatus = mContactsStatus;
    }

    public int getLoginStatus() {
        return mLoginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.mLoginStatus = loginStatus;
        Logger.d("GlobalConfig", "SetLoginStatus  = " + loginStatus);
    }

    public static class UrlConfig {
        private static final String URL_KEY_EDIT = "editurl";
        private static final String URL_KEY_CMPASS = "cmpassurl";

        private static final String URL_VALUE_EDIT = "http://203.0.113.10";
        private static final String URL_VALUE_CMPASS = "http://auth.example";

        private static final String PREFIX = "url_config_";
        public static final String INFO = "Info_";

        private static String getUrlFromLocal(Context context, String key) {
            // Returns an empty string when nothing is stored under the key, which getUrl treats as
            // absent.
            return SharePreferencesUtil.getString(key, "");
        }

        private static void setUrlToLocal(Context context, String key,
                                          String url) {
            SharePreferencesUtil.putString(key, url);
        }

        // 读取地址
        private static String getUrl(Context context, String key, String value) {
            // First choice is the override stored under "Info_" plus the key, for example
            // "Info_editurl".
            String flag = SharePreferencesUtil.getString(INFO
                    + key, "");

            if (!TextUtils.isEmpty(flag)) {
                if (flag.length() > 0) {
                    return flag;
                }
            }
            // Second choice is the copy under "url_config_" plus the key, which setUrl writes. If
            // both are empty, the built-in default passed in is returned.
            flag = getUrlFromLocal(context, PREFIX + key);

            if (!TextUtils.isEmpty(flag)) {
                if (flag.length() > 0) {
                    return flag;
                }
            }
            return value;
        }

        // / get*url
        public static String getEditUrl(Context context) {
            return getUrl(context, URL_KEY_EDIT, URL_VALUE_EDIT);
        }

        public static String getCMPassUrl(Context context) {
            return getUrl(context, URL_KEY_CMPASS, URL_VALUE_CMPASS);
        }

        // /set url
        public static void setUrl(Context context, String key) {
            // Copies the "Info_" override into the "url_config_" entry so getUrl can still fall
            // back to it. Nothing is written when the override is empty.
            String flag = SharePreferencesUtil.getString(INFO
                    + key, "");
            if (!TextUtils.isEmpty(flag)) {
                if (flag.length() == 0) {
                    return;
                }
                setUrlToLocal(context, PREFIX + key, flag);
            }
        }

        public static void setEditUrl(Context context) {
            setUrl(context, URL_KEY_EDIT);
        }

        public static void setCMPassUrl(Context context) {
            setUrl(context, URL_KEY_CMPASS);
        }

    }

}
