package com.huawei.mcs.cloud.msg.base.mms.pdu;

/**
 * An MMS PDU, as the platform's MMS code parses, stores and composes it.
 */
public class GenericPdu {
    /**
     * Package-private, so only these wrappers reach the platform's PDU.
     */
    final com.google.android.mms.pdu.GenericPdu pdu;

    GenericPdu(com.google.android.mms.pdu.GenericPdu pdu) {
        this.pdu = pdu;
    }
}
