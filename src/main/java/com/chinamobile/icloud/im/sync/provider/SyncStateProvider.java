/*
 * Exposes two SQLite tables through a content provider under the SyncStateContract authority. One
 * table maps local raw contacts to server ids, with version, user and dirty/deleted flags; the
 * other holds group versions and flags. A static UriMatcher sorts each incoming URI into a
 * table-level or single-row code, and query, getType, insert, update and delete switch on that
 * code to pick the table and, for row URIs, add an _id condition. All database access goes through
 * the one DatabaseHelper created in onCreate, and each write notifies the URI's observers.
 * applyBatch wraps a list of operations in one transaction on that database so they commit or roll
 * back together.
 */
package com.chinamobile.icloud.im.sync.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.sync.provider.SyncStateContract.GroupState;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract.SyncState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides access to a database of contacts' sid.
 */
public class SyncStateProvider extends ContentProvider {

    /**
     * Raising this number makes onUpgrade run, which drops and rebuilds both tables and so
     * discards all stored mappings.
     */
    private static final String DATABASE_NAME = "note_pad.db";
    private static final int DATABASE_VERSION = 2;

    /**
     * Filled once in the static block, each map sends an exposed column name to the same table
     * column, and the query builder resolves projection names through it.
     */
    private static HashMap<String, String> sSyncStatesProjectionMap;
    private static HashMap<String, String> sGroupStatesprojectionMap;

    /**
     * Codes returned by sUriMatcher: the plural codes address a whole table, and the _ID codes
     * address one row whose id is the second path segment.
     */
    private static final int SYNCSTATES = 1;
    private static final int SYNCSTATE_ID = 2;
    private static final int GROUPSTATES = 3;
    private static final int GROUPSTATE_ID = 4;

    /**
     * Built in the static block at class load, so it is ready before any provider method runs;
     * URIs that match no pattern reach the throwing default branches.
     */
    private static final UriMatcher sUriMatcher;

    public static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet; both tables get an integer _id
         * primary key, so SQLite assigns row ids on insert when none is supplied.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d("ContactManager", "Create databases");
            db.execSQL("CREATE TABLE " + SyncState.TABLE_NAME + " ("
                    + SyncState._ID + " INTEGER PRIMARY KEY,"
                    + SyncState.RAW_CONTACT_ID + " INTEGER,"
                    + SyncState.SERVER_ID + " INTEGER,"
                    + SyncState.VERSION + " INTEGER,"
                    + SyncState.USERID + " INTEGER,"
                    + SyncState.DIRTY + " INTEGER,"
                    + SyncState.DELETED + " INTEGER);");
            
            db.execSQL("CREATE TABLE " + GroupState.TABLE_NAME + " ("
                    + GroupState._ID + " INTEGER PRIMARY KEY,"
                    + GroupState.VERSION + " INTEGER,"
                    + GroupState.DIRTY + " INTEGER,"
                    + GroupState.DELETED + " INTEGER);");
        }

        /**
         * Keeps no data across a version change: both tables are dropped and then recreated empty
         * through onCreate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Kills the table and existing data
            db.execSQL("DROP TABLE IF EXISTS " + SyncState.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + GroupState.TABLE_NAME);

            // Recreates the database with a new version
            onCreate(db);
        }
    }

    private DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // Only constructs the helper; the database file is opened or created on the first
        // getReadableDatabase or getWritableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String orderBy = null;
        HashMap<String, String> projectionMap = null;
        // Each branch sets the table and its projection map, and row branches also append
        // _id=<segment>. For example, …/syncstate/5 has segments [syncstate, 5] and yields _id=5,
        // which the builder ANDs with any caller selection.
        switch (sUriMatcher.match(uri)) {
        case SYNCSTATES:
            qb.setTables(SyncState.TABLE_NAME);
            projectionMap = sSyncStatesProjectionMap;
            qb.setProjectionMap(projectionMap);
            break;

        case SYNCSTATE_ID:
            qb.setTables(SyncState.TABLE_NAME);
            qb.setProjectionMap(sSyncStatesProjectionMap);
            qb.appendWhere(SyncState._ID + "=" + uri.getPathSegments().get(1));
            break;
        case GROUPSTATES:
            qb.setTables(GroupState.TABLE_NAME);
            projectionMap = sGroupStatesprojectionMap;
            qb.setProjectionMap(projectionMap);
            break;
        case GROUPSTATE_ID:
            qb.setTables(GroupState.TABLE_NAME);
            qb.setProjectionMap(sGroupStatesprojectionMap);
            qb.appendWhere(GroupState._ID + "=" + uri.getPathSegments().get(1));
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // With no caller order, rows come back newest id first; the SyncState constant serves both
        // tables because both have an _id column.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = SyncState.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = qb.query(
                db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                orderBy);
        // Ties the cursor to the requested URI so the notifyChange calls in insert, update and
        // delete can prompt a requery; insert notifies a child row URI, which still reaches
        // cursors on the table URI because cursor notification also watches descendants.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
        case SYNCSTATES:
            return SyncState.CONTENT_TYPE;
        case SYNCSTATE_ID:
            return SyncState.CONTENT_ITEM_TYPE;
        case GROUPSTATES:
            return GroupState.CONTENT_TYPE;
        case GROUPSTATE_ID:
            return GroupState.CONTENT_ITEM_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Only table-level URIs accept inserts; a row URI such as …/groupstate/3 is rejected
        // because SQLite supplies the id.
        if (sUriMatcher.match(uri) != SYNCSTATES && sUriMatcher.match(uri) != GROUPSTATES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values;
        Uri URI;
        String TableName;
        if (initialValues != null) {
            // Works on a copy so the caller's ContentValues is not the object passed to the
            // database; null values become an empty set.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        if (sUriMatcher.match(uri) == SYNCSTATES) {
            URI = SyncState.CONTENT_URI;
            TableName = SyncState.TABLE_NAME;
        } else {
            URI = GroupState.CONTENT_URI;
            TableName = GroupState.TABLE_NAME;
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 rather than throwing on failure, so the rowId check
        // turns a failure into an SQLException. A success such as row 7 returns and notifies
        // …/syncstate/7.
        long rowId = db.insert(TableName, null, values);
        if (rowId > 0) {
            Uri RDCUri = ContentUris.withAppendedId(URI, rowId);
            getContext().getContentResolver().notifyChange(RDCUri, null);
            return RDCUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String finalWhere;

        int count;

        // Table URIs pass the caller's where straight through, so a null where deletes every row.
        // Row URIs build _id=<id> AND (where): …/syncstate/5 with dirty=1 becomes _id=5 AND
        // (dirty=1), and whereArgs still bind to the placeholders in where.
        switch (sUriMatcher.match(uri)) {
        case SYNCSTATES:
            count = db.delete(SyncState.TABLE_NAME, where, whereArgs);
            break;

        case SYNCSTATE_ID:
            String noteId = uri.getPathSegments().get(1);
            finalWhere = SyncState._ID + "=" + noteId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            count = db.delete(SyncState.TABLE_NAME, finalWhere, whereArgs);
            break;
            
        case GROUPSTATES:
            count = db.delete(GroupState.TABLE_NAME, where, whereArgs);
            break;

        case GROUPSTATE_ID:
            String GroupId = uri.getPathSegments().get(1);
            finalWhere = GroupState._ID + "=" + GroupId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            count = db.delete(GroupState.TABLE_NAME, finalWhere, whereArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Sent even when count is zero, so observers may requery when nothing changed.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        String finalWhere;

        // Same URI handling as delete: table URIs update every row matching where, while row URIs
        // restrict to the id in the second path segment and AND it with any where.
        switch (sUriMatcher.match(uri)) {
        case SYNCSTATES:
            count = db.update(SyncState.TABLE_NAME, values, where, whereArgs);
            break;

        case SYNCSTATE_ID:
            String noteId = uri.getPathSegments().get(1);
            finalWhere = SyncState._ID + "=" + noteId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            count = db.update(SyncState.TABLE_NAME, values, finalWhere, whereArgs);
            break;
            
        case GROUPSTATES:
            count = db.update(GroupState.TABLE_NAME, values, where, whereArgs);
            break;

        case GROUPSTATE_ID:
            String GroupId = uri.getPathSegments().get(1);
            count = db.update(GroupState.TABLE_NAME, values, GroupState._ID + "=" + GroupId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where
                            + ')' : ""), whereArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    /**
     * 在同一个事务中执行全部批量操作
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Each operation.apply calls back into this provider's insert, update or delete, which
        // take the same database from the helper and so run inside this transaction.
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            
            for (int i = 0; i < numOperations; i++) {
                ContentProviderOperation operation = operations.get(i);
                // apply receives the results gathered so far and the current index, so an
                // operation can reuse a value such as the new id from an earlier insert.
                results[i] = operation.apply(this, results, i);
            }

            // Reached only if no operation threw; otherwise endTransaction in finally rolls back
            // every change from the batch, and the exception propagates to the caller.
            db.setTransactionSuccessful();
            return results;
            
        } finally {
            db.endTransaction();
        }
    }

    static {
        // With NO_MATCH, match returns -1 for anything unregistered; the # wildcard accepts only
        // digits, so a path like syncstate/abc is unknown.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(SyncStateContract.AUTHORITY, SyncState.TABLE_NAME, SYNCSTATES);
        sUriMatcher.addURI(SyncStateContract.AUTHORITY, SyncState.TABLE_NAME + "/#", SYNCSTATE_ID);
        sUriMatcher.addURI(SyncStateContract.AUTHORITY, GroupState.TABLE_NAME, GROUPSTATES);
        sUriMatcher.addURI(SyncStateContract.AUTHORITY, GroupState.TABLE_NAME + "/#", GROUPSTATE_ID);

        sSyncStatesProjectionMap = new HashMap<String, String>();
        sSyncStatesProjectionMap.put(SyncState._ID, SyncState._ID);
        sSyncStatesProjectionMap.put(SyncState.RAW_CONTACT_ID, SyncState.RAW_CONTACT_ID);
        sSyncStatesProjectionMap.put(SyncState.SERVER_ID, SyncState.SERVER_ID);
        sSyncStatesProjectionMap.put(SyncState.VERSION, SyncState.VERSION);
        sSyncStatesProjectionMap.put(SyncState.USERID, SyncState.USERID);
        sSyncStatesProjectionMap.put(SyncState.DIRTY, SyncState.DIRTY);
        sSyncStatesProjectionMap.put(SyncState.DELETED, SyncState.DELETED);
        
        sGroupStatesprojectionMap = new HashMap<String, String>();
        sGroupStatesprojectionMap.put(GroupState._ID, GroupState._ID);
        sGroupStatesprojectionMap.put(GroupState.VERSION, GroupState.VERSION);
        sGroupStatesprojectionMap.put(GroupState.DIRTY, GroupState.DIRTY);
        sGroupStatesprojectionMap.put(GroupState.DELETED, GroupState.DELETED);
    }
}
