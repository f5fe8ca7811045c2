/*
 * Keeps SMS messages in an in-memory SQLite table and gives each message a thread taken from a
 * canonical_addresses row for its address. Queries on the mms-sms authority answer threadID
 * look-ups, canonical addresses, or a conversation list built by grouping messages by thread.
 * Queries on the sms authority read messages, narrowed to one when the URI ends in an id. Every
 * write is followed by change notices for messages and threads. Tests call install, then add, then
 * read the result back with messages.
 */
package com.chinamobile.mcloud.sdk.backup;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's SMS store for a test (Robolectric has none): content://sms, its threads
 * (content://mms-sms/conversations, one per other party, and threadID look-ups) and the canonical
 * addresses. Each change is told to the store's observers.
 */
public class DeviceSms extends ContentProvider {
    /**
     * Made in onCreate and read and written by the synchronized methods below, so resolver calls
     * from other threads do not interleave.
     */
    private SQLiteDatabase db;

    /** Registers a new, empty store for the sms and mms-sms authorities. */
    public static DeviceSms install() {
        ProviderInfo info = new ProviderInfo();
        // A provider's authority string takes several authorities separated by semicolons, so this
        // one instance answers both sms and mms-sms URIs.
        info.authority = "sms;mms-sms";
        return Robolectric.buildContentProvider(DeviceSms.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each install starts empty and nothing is
        // left for the next test.
        db = SQLiteDatabase.create(null);
        // The defaults fill the columns a client leaves out; for example, a row inserted without
        // status gets -1 and one without read gets 0.
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                + " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
                + " status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
                + " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
        return true;
    }

    /** A message in the device's store (type: Telephony.Sms.MESSAGE_TYPE_INBOX or _SENT). */
    public Uri add(String address, int type, long date, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("type", type);
        values.put("date", date);
        values.put("body", body);
        // Added messages count as read, so the conversation list's MIN(read) is 1 for a thread
        // that holds only such messages.
        values.put("read", 1);
        // This goes through the resolver rather than calling insert directly, so observers are
        // notified and insert fills in the thread and the date.
        return getContext().getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
    }

    /** Each message as "address type body", oldest first. */
    public synchronized List<String> messages() {
        List<String> messages = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT address, type, body FROM sms ORDER BY date", null)) {
            while (c.moveToNext()) {
                messages.add(c.getString(0) + " " + c.getInt(1) + " " + c.getString(2));
            }
        }
        return messages;
    }

    /**
     * Gives the id of the address's canonical row, inserting one on first use; thread ids are
     * therefore these ids, so the first address seen gets thread 1 and later messages from it
     * reuse 1.
     */
    private long threadOf(String address) {
        try (Cursor c = db.rawQuery("SELECT _id FROM canonical_addresses WHERE address = ?", new String[] {address})) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put("address", address);
        return db.insert("canonical_addresses", null, values);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // A URI without a path is treated as an empty one, so neither prefix matches and the
        // conversation list is returned.
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (uri.getAuthority().equals("mms-sms")) {
            // A look-up of an unknown recipient creates its thread, as threadOf inserts the
            // address.
            if (path.startsWith("/threadID")) {
                android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {"_id"});
                c.addRow(new Object[] {threadOf(uri.getQueryParameter("recipient"))});
                return c;
            }
            if (path.startsWith("/canonical-addresses")) {
                return db.query("canonical_addresses", projection, selection, args, null, null, sort);
            }
            // One row per thread. recipient_ids holds the thread id, which is also the
            // canonical_addresses id, so reading canonical-addresses with it gives back the
            // address. Newest thread first unless a sort is given.
            return db.query("(SELECT thread_id AS _id, MAX(date) AS date, COUNT(*) AS message_count,"
                    + " thread_id AS recipient_ids, body AS snippet, MIN(read) AS read FROM sms GROUP BY thread_id)",
                    projection, selection, args, null, null, sort == null ? "date DESC" : sort);
        }
        String where = selection;
        List<String> segments = uri.getPathSegments();
        if (!segments.isEmpty() && segments.get(segments.size() - 1).matches("\\d+")) {
            where = "_id=" + segments.get(segments.size() - 1) + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query("sms", projection, where, args, null, null, sort == null ? "date DESC" : sort);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // The caller's values are copied, so filling in thread_id and date leaves them unchanged.
        ContentValues row = new ContentValues(values);
        // A missing or non-positive thread_id is replaced by the address's thread, as the platform
        // store assigns one.
        if (!row.containsKey("thread_id") || row.getAsLong("thread_id") <= 0) {
            row.put("thread_id", threadOf(row.getAsString("address")));
        }
        if (!row.containsKey("date")) {
            row.put("date", System.currentTimeMillis());
        }
        long id = db.insert("sms", null, row);
        changed();
        return ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        // The URI is not used: update and delete act on the sms table by selection alone, and
        // observers are notified even when no row changed.
        int count = db.update("sms", values, selection, args);
        changed();
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        int count = db.delete("sms", selection, args);
        changed();
        return count;
    }

    /** Tells the store's observers, as the platform's SMS store does: the messages, then the threads. */
    private void changed() {
        getContext().getContentResolver().notifyChange(Telephony.Sms.CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/conversations/"), null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
