package com.huawei.mcs.cloud.msg.base.mms.pdu;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.huawei.mcs.cloud.msg.base.mms.MmsException;

/**
 * Stores MMS PDUs in the MMS provider and loads them from it (the platform's persister), keeping
 * the backup's title and read flag on the stored message.
 */
public class PduPersister {
    private final Context context;
    private final com.google.android.mms.pdu.PduPersister persister;

    private PduPersister(Context context) {
        this.context = context;
        this.persister = com.google.android.mms.pdu.PduPersister.getPduPersister(context);
    }

    public static PduPersister getPduPersister(Context context) {
        // A new wrapper on each call around the platform persister got in the constructor.
        return new PduPersister(context);
    }

    /**
     * Stores the PDU under the box URI (e.g. content://mms/inbox) with its thread; the title
     * (subject) and read flag given replace the PDU's. The importance is the backup's own mark and
     * has no column in the provider.
     */
    public Uri persist(GenericPdu pdu, Uri uri, String title, int read, int importance) throws MmsException {
        try {
            Uri stored = persister.persist(pdu.pdu, uri, true, false, null);
            ContentValues values = new ContentValues();
            values.put("read", read);
            // The read flag is always set. The subject is replaced only when a title is given, so
            // a null title keeps the PDU's own. 106 is the MIBenum number of UTF-8.
            if (title != null) {
                values.put("sub", title);
                values.put("sub_cs", 106); // UTF-8
            }
            // The update runs after the message is stored. If it fails, the message stays stored
            // with the PDU's own subject and read flag.
            context.getContentResolver().update(stored, values, null, null);
            return stored;
        } catch (com.google.android.mms.MmsException e) {
            // The platform exception is rewrapped in the client's MmsException, keeping its
            // message and cause.
            throw new MmsException(e.getMessage(), e);
        }
    }

    public GenericPdu load(Uri uri) throws MmsException {
        try {
            com.google.android.mms.pdu.GenericPdu pdu = persister.load(uri);
            return pdu == null ? null : new GenericPdu(pdu);
        } catch (com.google.android.mms.MmsException e) {
            throw new MmsException(e.getMessage(), e);
        }
    }
}
