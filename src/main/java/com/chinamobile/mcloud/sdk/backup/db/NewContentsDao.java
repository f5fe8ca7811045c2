/*
 * Stores and queries, per user number, rows in the newContents table that pair a content ID with
 * its parent catalog ID. getInstance keeps one shared instance and rebuilds it when a different
 * msisdn is passed, and each instance takes its database from DBStoreHelper for that msisdn.
 * Writes upsert by contentID, reads check or list rows by parent catalog, and deletes remove rows
 * by content ID, by catalog or all at once. Most public methods are synchronized on the instance,
 * so calls through one instance run one at a time.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewContentsDao implements INewContentsDao {

    private static NewContentsDao mNewContentsDao;
    private String mMsisdn;
    private DBStoreHelper dbHelper;

    public static synchronized INewContentsDao getInstance(Context context, String msisdn) {
        // equals is called on the argument, so msisdn must not be null once an instance exists;
        // only the instance for the most recent number is remembered.
        if (mNewContentsDao == null || !msisdn.equals(mNewContentsDao.mMsisdn)) {
            mNewContentsDao = new NewContentsDao(context, msisdn);
        }
        return mNewContentsDao;
    }

    private NewContentsDao(Context context, String msisdn) {
        this.mMsisdn = msisdn;
        dbHelper = DBStoreHelper.getInstance(context, msisdn);
    }

    @Override
    public synchronized boolean hasNewContents(String catalogID) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "parentCatalogID= ? ";
        String[] selectionArgs = new String[]{
                catalogID
        };
        String[] columns = new String[]{"parentCatalogID"};
        String limit = "1";
        // Limit 1 turns the query into an existence check, and the cursor is closed on both return
        // paths.
        Cursor c = db.query("newContents",
                columns, selection, selectionArgs, null, null, null, limit);
        if (c != null && c.moveToFirst()) {
            c.close();
            return true;
        }
        if (c != null) {
            c.close();
        }
        return false;
    }

    @Override
    public synchronized void addNewContents(String[] contentIDs, String catalogID) {
    }

    @Override
    public synchronized void addNewContent(String contentID, String catalogID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String selection = "contentID= ? ";
            String[] selectionArgs = new String[]{
                    contentID
            };
            ContentValues values = toContentValues(contentID, catalogID);
            // Upsert keyed on contentID: an existing row is updated with the new parentCatalogID,
            // so this method never leaves two rows for one content. Errors are printed and
            // swallowed, so the caller is not told of a failure.
            if (contains(db, contentID)) {
                db.update("newContents", values, selection, selectionArgs);
            } else {
                db.insert("newContents", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized itself; addNewContent calls it while holding the lock and passes its
     * writable database.
     */
    private boolean contains(SQLiteDatabase db, String contentID) {

        String selection = "contentID=?";
        String limit = "1";
        String[] columns = new String[]{"contentID"};
        String[] selectionArgs = new String[]{contentID
        };
        Cursor c = db.query("newContents"
                , columns, selection, selectionArgs, null, null, null, limit);
        if (c != null && c.moveToFirst()) {
            c.close();
            return true;
        }
        if (c != null) {
            c.close();
        }
        return false;
    }

    @Override
    public synchronized void deleteContents(String parentCatalogID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // If the delete throws, setTransactionSuccessful is skipped, so endTransaction rolls back,
        // and the exception is only printed.
        db.beginTransaction();
        try {
            String selection = "parentCatalogID= ? ";
            String[] selectionArgs = new String[]{
                    parentCatalogID
            };
            db.delete("newContents", selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized void deleteContent(String contentID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selection = "contentID= ? ";
        String[] selectionArgs = new String[]{
                contentID
        };
        // Nothing is caught here, so a database error reaches the caller.
        db.delete("newContents", selection, selectionArgs);
    }

    @Override
    public synchronized void deleteContents(List<String> contentIDs) {
        // Returns before any SQL is built, so an empty IN list is never produced.
        if (contentIDs == null || contentIDs.size() <= 0) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "newContents";
        StringBuffer buff = new StringBuffer();
        buff.append("delete from ");
        buff.append(table);
        buff.append(" where ");
        buff.append("contentID");
        buff.append(" in ( ");
        // one bound placeholder per id
        for (int i = 0; i < contentIDs.size(); i++) {
            buff.append("?, ");
        }
        // The trailing empty literal closes the comma list: with two ids the SQL becomes delete
        // from newContents where contentID in ( ?, ?, "" ), and the ids are bound to the
        // placeholders in list order.
        buff.append("\"\"").append(" ) ");
        db.execSQL(buff.toString(), contentIDs.toArray());
    }

    @Override
    public synchronized List<String> getNewContents(String catalogID) {
        List<String> catalogIDs = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        db.beginTransaction();
        try {
            String selection = "parentCatalogID= ? ";
            String[] selectionArgs = new String[]{
                    catalogID
            };
            String[] columns = new String[]{"contentID"};
            Cursor c = db.query("newContents",
                    columns, selection, selectionArgs, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    int index = c.getColumnIndex("contentID");
                    String cid = c.getString(index);
                    // Null or empty contentIDs are skipped, so the list can be shorter than the
                    // row count; if an exception occurs mid-scan, the ids gathered so far are
                    // returned.
                    if (StringUtils.isNotEmpty(cid)) {
                        catalogIDs.add(cid);
                    }

                } while (c.moveToNext());
            }

            if (c != null) {
                c.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return catalogIDs;
    }

    private ContentValues toContentValues(String contentID, String catalogID) {
        ContentValues values = new ContentValues();
        values.put("contentID", contentID);
        values.put("parentCatalogID", catalogID);
        return values;
    }

    @Override
    public void clearAll() {
        try {
            // Removes every row regardless of catalog; a SQLException is printed, not rethrown.
            dbHelper.getWritableDatabase().execSQL("delete from newContents");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
