/*
 * Mutable data holder for one push-service message sent as JSON-RPC. Public string constants hold
 * JSON key names such as "method", "params" and "jsonrpc". Private fields with getters and setters
 * hold the message's values. Nothing here parses or builds JSON, validates input or synchronizes
 * access, so callers fill and read the fields themselves.
 */
package com.chinamobile.icloud.im.aoe.mode;

public class AoiMessage {


    /**
     * These are key names only, and no accessor in this class reads them, so changing a value
     * changes the key callers use, not this object's state.
     */
    public static final String AOI_TOKEN = "aoi_token";
    public static final String FROM = "from";
    public static final String BIND_MOBILE = "mobile";
    public static final String BIND_CCID = "ccid";
    public static final String ISBIND = "isBind";
    public static final String CONTACTUSERID = "contactUserId";
    public static final String MESSAGE = "message";
    public static final String ID = "id";
    public static final String FROMTOKEN = "fromToken";
    public static final String METHOD = "method";             //AOE Method
    public static final String PARAMS = "params";             //收发JsonObject信息中的Params
    public static final String JSONRPC = "jsonrpc";
    public static final String HASCONFIRM = "hasConfirm";
    public static final String AUTO_SYNC = "auto-sync";
    public static final String CONFIRMTEXT = "confirmText";
    public static final String UPDATETIME = "updateTime";
    public static final String SYNCBATCHNUMBER = "syncBatchNumber";
    public static final String SYNCSN = "syncSn";

    private String jsonrpc;
    /**
     * The bind flag is kept as text, not as a boolean, so callers compare strings, and it stays
     * null until set.
     */
    private String isBind;
    private String ContactUserId;
    private String aoiId;
    private String aoiMethod;
    private String bind_mobile;
    private String bind_ccId;

    /**
     * These defaults hold until a setter replaces them, so an object never filled from a response
     * still carries errorCode -1 and the network-timeout text below.
     */
    private int resultCode = 0;
    private int errorCode = -1;
    /**
     * 结果描述
     */
    private String errorMessage = "网络超时，请稍候重试";

    /**
     * This is a primitive boolean, so it reads false until setHasConfirm is called and can never
     * be null.
     */
    private boolean hasConfirm;
    /**
     * Update time, batch number and sync serial are stored as strings, and no format is checked
     * here.
     */
    private String updateTime;
    private String syncBatchNumber;
    private String syncSn;
    private String to_imei;
    private String confirmText;


    /**
     * A second group of key names for device and result fields, which, like the first group, are
     * separate from the instance fields.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String CLIENT_ID = "client_id";
    public static final String SDK_VERSION = "sdk_version";            //AOE的sdk版本号
    public static final String VERSION = "version";
    public static final String RESULT = "result";
    public static final String MDEL = "model";                            //手机型号
    public static final String BRAND = "brand";                        //手机品牌
    public static final String OS_VERSION = "os_version";              //手机系统版本
    public static final String MAC = "mac";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String CODE = "code";
    public static final String ERROR = "error";


    public String getJsonrpc() {
        return jsonrpc;
    }

    public void setJsonrpc(String jsonrpc) {
        this.jsonrpc = jsonrpc;
    }

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public String getContactUserId() {
        return ContactUserId;
    }

    /**
     * The field's capitalized name differs from the lowercase parameter, so the assignment needs
     * no this prefix.
     */
    public void setContactUserId(String contactUserId) {
        ContactUserId = contactUserId;
    }

    public String getAoiId() {
        return aoiId;
    }

    public void setAoiId(String aoiId) {
        this.aoiId = aoiId;
    }

    public String getAoiMethod() {
        return aoiMethod;
    }

    public void setAoiMethod(String aoiMethod) {
        this.aoiMethod = aoiMethod;
    }

    public String getBind_mobile() {
        return bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public String getBind_ccId() {
        return bind_ccId;
    }

    public void setBind_ccId(String bind_ccId) {
        this.bind_ccId = bind_ccId;
    }


    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Null is accepted here, and then the timeout default is lost for this instance.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


    public void setHasConfirm(boolean hasConfirm) {
        this.hasConfirm = hasConfirm;
    }

    public boolean isHasConfirm() {
        return hasConfirm;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setSyncBatchNumber(String syncBatchNumber) {
        this.syncBatchNumber = syncBatchNumber;
    }

    public String getSyncBatchNumber() {
        return syncBatchNumber;
    }

    public void setSyncSn(String syncSn) {
        this.syncSn = syncSn;
    }

    public String getSyncSn() {
        return syncSn;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setTo_imei(String to_imei) {
        this.to_imei = to_imei;
    }

    public String getTo_imei() {
        return to_imei;
    }
}
