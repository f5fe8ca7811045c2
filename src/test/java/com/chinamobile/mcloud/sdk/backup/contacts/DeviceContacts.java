/*
 * Keeps raw contacts, their data rows and groups in in-memory SQLite tables, and serves them
 * through the contacts authority. The first path segment picks the table, and a trailing numeric
 * segment narrows to one row. Reads of data go through a view that adds each row's raw contact
 * columns. Inserting, updating or deleting data rows, and updating raw contacts, raise the raw
 * contact's version, set it dirty and recompute its display name from its name row. Deletes mark
 * raw contacts or groups deleted, and only a sync-adapter URI removes the rows. add builds a
 * contact through these same paths, and names reads back the live ones.
 */
package com.chinamobile.mcloud.sdk.backup.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The device's contacts store for a test (Robolectric has none): raw contacts, their data rows
 * (read joined with their raw contact) and groups, each change raising the raw contact's version;
 * a delete marks a raw contact deleted unless a sync adapter makes it.
 */
public class DeviceContacts extends ContentProvider {
    /**
     * Columns of raw_contacts. A new row starts at version 1 with dirty 1, as a contact saved on
     * the device would.
     */
    private static final String RAW = "_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, sourceid TEXT,"
            + " version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 1, deleted INTEGER DEFAULT 0, account_type TEXT,"
            + " account_name TEXT, data_set TEXT, display_name TEXT, starred INTEGER DEFAULT 0, custom_ringtone TEXT,"
            + " send_to_voicemail INTEGER DEFAULT 0, aggregation_mode INTEGER DEFAULT 0, sync1 TEXT, sync2 TEXT,"
            + " sync3 TEXT, sync4 TEXT";
    private SQLiteDatabase db;

    /** Registers a new, empty store for the contacts authority. */
    public static DeviceContacts install() {
        // Creates the provider and registers it under the contacts authority, so resolver calls to
        // ContactsContract URIs in the test reach it.
        return Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each install starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (" + RAW + ")");
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " raw_contact_id INTEGER, mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0,"
                + " data_version INTEGER DEFAULT 0, data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT");
        // Adds data1 to data14 as TEXT and data15 as BLOB, the column the platform uses for photo
        // bytes.
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
        }
        db.execSQL(data.append(")").toString());
        // Each data row is joined with its raw contact, so a data query can select or filter on
        // contact_id, deleted, version or the account.
        db.execSQL("CREATE VIEW data_view AS SELECT data.*, contact_id, sourceid, version, dirty, deleted, account_type,"
                + " account_name, display_name, starred FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT, system_id TEXT,"
                + " sourceid TEXT, version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 1, deleted INTEGER DEFAULT 0,"
                + " group_visible INTEGER DEFAULT 0, should_sync INTEGER DEFAULT 1, account_type TEXT, account_name TEXT,"
                + " auto_add INTEGER DEFAULT 0, favorites INTEGER DEFAULT 0, group_is_read_only INTEGER DEFAULT 0)");
        return true;
    }

    /** A contact with a name and a mobile number, as the contacts app would save it. */
    public long add(String name, String mobile) {
        // An empty row is allowed because insert passes account_type as the null-column hack.
        ContentValues raw = new ContentValues();
        // The two data inserts below each raise the raw contact's version, so a contact made here
        // ends at version 3 with its display name set.
        long id = ContentUris.parseId(insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        // data1 is the display name, and data2, the given name, gets the same text.
        insertData(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data1", name, "data2", name);
        // data2 holds the phone type, here TYPE_MOBILE written as a string.
        insertData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", mobile, "data2",
                String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));
        return id;
    }

    /**
     * pairs alternate column and value, so they must come in an even number.
     */
    private void insertData(long rawId, String mimetype, String... pairs) {
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", rawId);
        values.put("mimetype", mimetype);
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        // This goes through insert so the owning raw contact's version and name are updated.
        insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /**
     * Only raw_contacts and groups are tables of their own; any other first segment, such as data
     * or a phones path, is read as data.
     */
    private static String table(Uri uri) {
        String first = uri.getPathSegments().get(0);
        return first.equals("raw_contacts") || first.equals("groups") ? first : "data";
    }

    /**
     * For raw_contacts/7 this gives _id=7, ANDed with any selection, while a one-segment URI such
     * as raw_contacts keeps the selection alone.
     */
    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (uri.getPathSegments().size() < 2 || !last.matches("\\d+")) {
            return selection;
        }
        return "_id=" + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String table = table(uri);
        return db.query(table.equals("data") ? "data_view" : table, projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        // The null-column hack lets an empty ContentValues insert: mimetype for data, account_type
        // for the other tables.
        long id = db.insert(table, table.equals("data") ? "mimetype" : "account_type", values);
        if (table.equals("raw_contacts")) {
            // Each raw contact becomes its own aggregate contact, with contact_id equal to its
            // _id.
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = " + id);
        } else if (table.equals("data")) {
            // A data row without raw_contact_id gives _id = null, which matches no raw contact.
            changed("_id = " + values.getAsLong("raw_contact_id"));
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        String table = table(uri);
        String where = where(uri, selection);
        int count = db.update(table, values, where, args);
        // Group updates change no version. Raw contact and data updates bump the affected raw
        // contacts, even when the values set version themselves.
        if (!table.equals("groups")) {
            changed(ids(table, where, args));
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        String table = table(uri);
        String where = where(uri, selection);
        boolean adapter = "true".equals(uri.getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER));
        // Data rows are removed outright; their owners are collected first, because once the rows
        // are deleted the selection finds nothing.
        if (table.equals("data")) {
            String ids = ids(table, where, args);
            int count = db.delete(table, where, args);
            changed(ids);
            return count;
        }
        // A sync adapter removes raw contacts together with their data rows, and removes groups
        // outright.
        if (adapter) {
            if (table.equals("raw_contacts")) {
                // The subquery reuses the delete's selection and arguments, so it picks the same
                // raw contacts that the delete below removes.
                db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts"
                        + (where == null ? "" : " WHERE " + where) + ")", args == null ? new Object[0] : args);
            }
            return db.delete(table, where, args);
        }
        // Without a sync adapter the rows stay, marked deleted and dirty; names then leaves them
        // out, and their version is not raised.
        ContentValues deleted = new ContentValues();
        deleted.put("deleted", 1);
        deleted.put("dirty", 1);
        return db.update(table, deleted, where, args);
    }

    /** The raw contacts the rows of a table chosen by this selection belong to, as an SQL condition. */
    private String ids(String table, String where, String[] args) {
        String column = table.equals("data") ? "raw_contact_id" : "_id";
        // The list starts with 0, so it is never empty: with no matching rows the condition is _id
        // IN (0), which no raw contact matches because AUTOINCREMENT ids start at 1; two data rows
        // of raw contact 2 give _id IN (0,2,2).
        StringBuilder ids = new StringBuilder("_id IN (0");
        try (Cursor cursor = db.query(table, new String[] {column}, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                ids.append(',').append(cursor.getLong(0));
            }
        }
        return ids.append(')').toString();
    }

    /** Raises the version of the raw contacts a change touched and names them from their name rows. */
    private void changed(String rawContacts) {
        // A raw contact with no name row gets a null display_name, since the subquery then returns
        // no row.
        db.execSQL("UPDATE raw_contacts SET version = version + 1, dirty = 1, display_name = (SELECT data1 FROM data"
                + " WHERE raw_contact_id = raw_contacts._id AND mimetype = ?) WHERE " + rawContacts,
                new Object[] {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE});
    }

    /** The display names of the device's contacts that are not deleted, in name order. */
    public synchronized java.util.List<String> names() {
        java.util.List<String> names = new java.util.ArrayList<>();
        // SQLite sorts null names before any text.
        try (Cursor cursor = db.rawQuery("SELECT display_name FROM raw_contacts WHERE deleted = 0 ORDER BY display_name", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
