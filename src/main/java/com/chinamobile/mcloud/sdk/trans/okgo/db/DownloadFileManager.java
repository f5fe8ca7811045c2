/*
 * Keeps one process-wide DAO over the download-file table, with rows as Progress beans converted
 * by Progress's own helpers. The holder class builds it on the first getInstance call, which also
 * opens the database. getAll returns every row, newest date first, and update(values, tag) changes
 * the row with that tag.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;

import java.util.List;

/**
 * The files downloaded so far, kept when their transfer rows are cleared, so a screen can find a
 * local copy of a content id.
 */
public class DownloadFileManager extends BaseDao<Progress> {

    private DownloadFileManager() {
        super(new DBHelper());
    }

    private static class DownloadFileManagerHolder {
        private static final DownloadFileManager instance = new DownloadFileManager();
    }

    public static DownloadFileManager getInstance() {
        return DownloadFileManagerHolder.instance;
    }

    @Override
    public String getTableName() {
        return DBHelper.TABLE_DOWNLOAD_FILE;
    }

    @Override
    public Progress parseCursorToBean(Cursor cursor) {
        return Progress.parseCursorToBean(cursor);
    }

    @Override
    public ContentValues getContentValues(Progress progress) {
        return Progress.buildContentValues(progress);
    }

    @Override
    public void unInit() {
    }

    /**
     * Writes only the columns present in contentValues to the row whose tag matches; its other
     * columns keep their values.
     */
    public boolean update(ContentValues contentValues, String tag) {
        return update(contentValues, "tag=?", new String[]{tag});
    }

    public List<Progress> getAll() {
        return query(null, null, null, null, null, "date DESC", null);
    }
}
