/*
 * Outcome record holding an McsError plus string codes from the socket, HTTP and service layers.
 * toString prints all five fields, and null ones appear as "null".
 */
package com.huawei.mcs.base.constant;

public class McsResult {
    public String httpCode;
    public String mcsCode;
    public String mcsDesc;
    public McsError mcsError;
    public String socketCode;

    public String toString() {
        return "McsResult [mcsError=" + this.mcsError + ", mcsDesc=" + this.mcsDesc + ", socketCode=" + this.socketCode + ", httpCode=" + this.httpCode + ", mcsCode=" + this.mcsCode + "]";
    }
}
