package com.huawei.mcs.cloud.msg.base.mms.pdu;

/**
 * Reads an MMS PDU from its bytes (the platform's parser).
 */
public class PduParser {
    private final byte[] data;

    public PduParser(byte[] data) {
        // Only the bytes are kept. Each parse() call parses them again.
        this.data = data;
    }

    /** The PDU, or null where the bytes are not one. */
    public GenericPdu parse() {
        com.google.android.mms.pdu.GenericPdu pdu = new com.google.android.mms.pdu.PduParser(data, false).parse();
        // Null is passed on rather than wrapped, so callers must test for it.
        return pdu == null ? null : new GenericPdu(pdu);
    }
}
