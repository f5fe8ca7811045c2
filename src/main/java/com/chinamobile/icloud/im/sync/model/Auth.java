/*
 * Mutable bean for one account's sign-in and sync state, with thirty-one private fields. Each
 * field is read and written through plain accessors that store exactly what they are given, with
 * no validation or cross-field logic. Strings start as null, the four ints as 0 and the five
 * booleans as false until a setter runs. The only overlap is session_key, which has two setters.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * The contacts server's sign-in state for one account: the session and ids sent with each sync
 * request, and the result and error of the last call.
 */
public class Auth {
    /**
     * Kept apart from contactUserId and user_id_139; the class holds all three ids independently.
     */
    private String userId;
    private String username;
    /**
     * Kept apart from mContact_session and session_key; each has its own accessors, and setting
     * one leaves the others untouched.
     */
    private String session;
    private String token;
    private String apkVersion;
    private String channelId;
    /**
     * Device id and IMEI are separate fields, and nothing here fills one from the other.
     */
    private String deviceId;
    private String imei;
    private String aoiToken;
    private String syncSn;
    /**
     * Frequency and result are strings, so any number or code they hold stays in text form and is
     * not parsed here.
     */
    private String syncFrequency;
    private String syncResult;
    private String ccid;
    private String contactUserId;
    /**
     * Field names with underscores or an m prefix carry through to accessor names such as
     * getUser_id_139 and getmContact_session, which callers must use exactly.
     */
    private String user_id_139;
    private String mContact_session;
    private String message;
    private String error_message;
    /**
     * Upgrade title, content and url are plain strings beside upgrade_status; none is checked
     * against the others.
     */
    private String upgrade_title;
    private String upgrade_content;
    private String upgrade_url;
    /**
     * The result and error codes are separate ints that both default to 0, so a fresh Auth cannot
     * tell an unset code from a 0 that was sent back.
     */
    private int result_code;
    private int error_code;
    private int upgrade_status;
    /**
     * Stored as an int state rather than a boolean; no values are checked here.
     */
    private int passwordState;
    /**
     * Written by setSession_key and by setSessionkey alike, so whichever runs last decides what
     * getSession_key returns.
     */
    private String session_key;
    /**
     * Read through getEnableSync and getThirdPart rather than is-prefixed getters, unlike the
     * other three booleans.
     */
    private boolean enableSync;
    private boolean thirdPart;
    private boolean autoSync;
    private boolean localIntent;
    /**
     * Only setAuth changes this flag; nothing here ties it to a session or token being set.
     */
    private boolean auth;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAoiToken() {
        return aoiToken;
    }

    public void setAoiToken(String aoiToken) {
        this.aoiToken = aoiToken;
    }

    public String getSyncSn() {
        return syncSn;
    }

    public void setSyncSn(String syncSn) {
        this.syncSn = syncSn;
    }

    public String getSyncFrequency() {
        return syncFrequency;
    }

    public void setSyncFrequency(String syncFrequency) {
        this.syncFrequency = syncFrequency;
    }

    public String getSyncResult() {
        return syncResult;
    }

    public void setSyncResult(String syncResult) {
        this.syncResult = syncResult;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getContactUserId() {
        return contactUserId;
    }

    public void setContactUserId(String contactUserId) {
        this.contactUserId = contactUserId;
    }

    public String getUser_id_139() {
        return user_id_139;
    }

    public void setUser_id_139(String user_id_139) {
        this.user_id_139 = user_id_139;
    }

    public String getmContact_session() {
        return mContact_session;
    }

    public void setmContact_session(String mContact_session) {
        this.mContact_session = mContact_session;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public String getUpgrade_title() {
        return upgrade_title;
    }

    public void setUpgrade_title(String upgrade_title) {
        this.upgrade_title = upgrade_title;
    }

    public String getUpgrade_content() {
        return upgrade_content;
    }

    public void setUpgrade_content(String upgrade_content) {
        this.upgrade_content = upgrade_content;
    }

    public String getUpgrade_url() {
        return upgrade_url;
    }

    public void setUpgrade_url(String upgrade_url) {
        this.upgrade_url = upgrade_url;
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getUpgrade_status() {
        return upgrade_status;
    }

    public void setUpgrade_status(int upgrade_status) {
        this.upgrade_status = upgrade_status;
    }

    public int getPasswordState() {
        return passwordState;
    }

    public void setPasswordState(int passwordState) {
        this.passwordState = passwordState;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    /**
     * Second setter for session_key under a different spelling; both write the same field.
     */
    public void setSessionkey(String sessionkey) {
        this.session_key = sessionkey;
    }

    public boolean getEnableSync() {
        return enableSync;
    }

    public void setEnableSync(boolean enableSync) {
        this.enableSync = enableSync;
    }

    public boolean getThirdPart() {
        return thirdPart;
    }

    public void setThirdPart(boolean thirdPart) {
        this.thirdPart = thirdPart;
    }

    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public boolean isLocalIntent() {
        return localIntent;
    }

    public void setLocalIntent(boolean localIntent) {
        this.localIntent = localIntent;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
