package com.chinamobile.mcloud.sdk.base.data;

/**
 * The "result" object of a JSON reply: resultCode "0" means the call succeeded.
 */
public class McsResult {
    /**
     * Text; compare it with "0" using equals, not ==.
     */
    public String resultCode;
    public String resultDesc;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
