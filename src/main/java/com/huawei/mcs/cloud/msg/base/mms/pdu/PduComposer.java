package com.huawei.mcs.cloud.msg.base.mms.pdu;

import android.content.Context;

/**
 * Writes an MMS PDU as bytes (the platform's composer).
 */
public class PduComposer {
    private final com.google.android.mms.pdu.PduComposer composer;

    public PduComposer(Context context, GenericPdu pdu) {
        composer = new com.google.android.mms.pdu.PduComposer(context, pdu.pdu);
    }

    /** The bytes, or null where the PDU's kind can't be written. */
    public byte[] make() {
        // A null comes from the platform composer, for PDU kinds it has no writer for.
        return composer.make();
    }
}
