/*
 * Turns a schema XML string into SQLite tables. parse reads it into a Schema of ordered tables and
 * their name/type/constraint triples. createTableFromXml issues CREATE TABLE IF NOT EXISTS for
 * each table. upgradeTableFromXml first runs that creation, then adds any column a table lacks.
 * Both finish by replacing the single row of table dbVer with a version string.
 */
package com.huawei.mcs.base.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the user database from its schema XML
 * ({@code <database version='..'><table name='..'><field name='..' type='..' obligatory='..'/></table></database>}):
 * makes the tables, or on an upgrade the tables and columns an older file lacks, and records the
 * schema version in table dbVer.
 */
public final class UpgradeDbUtil {
    private static UpgradeDbUtil instance;

    private UpgradeDbUtil() {
    }

    /**
     * The context is not used; the first call creates the shared instance and later calls return
     * it.
     */
    public static synchronized UpgradeDbUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeDbUtil();
        }
        return instance;
    }

    public void createTableFromXml(String xml, SQLiteDatabase db) throws Exception {
        Schema schema = parse(xml);
        for (Map.Entry<String, List<String[]>> table : schema.tables.entrySet()) {
            // IF NOT EXISTS leaves existing tables and their data untouched, so this is safe to
            // rerun during upgrades.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getKey()).append(" (");
            for (String[] field : table.getValue()) {
                // Each field becomes "name type obligatory," with the third attribute copied
                // verbatim; the trailing comma is then replaced by the closing parenthesis.
                sql.append(field[0]).append(' ').append(field[1]).append(' ').append(field[2]).append(',');
            }
            sql.setCharAt(sql.length() - 1, ')');
            db.execSQL(sql.toString());
        }
        recordVersion(db, schema.version);
    }

    public void upgradeTableFromXml(String xml, SQLiteDatabase db, String version) {
        try {
            Schema schema = parse(xml);
            // Creating first makes any brand-new table exist, so the column check below finds all
            // its columns and adds none.
            createTableFromXml(xml, db);
            for (Map.Entry<String, List<String[]>> table : schema.tables.entrySet()) {
                Set<String> columns = new HashSet<>();
                try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table.getKey() + ")", null)) {
                    while (cursor.moveToNext()) {
                        columns.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                    }
                }
                for (String[] field : table.getValue()) {
                    if (!columns.contains(field[0].toLowerCase())) {
                        // Added columns get only name and type; the obligatory text is not
                        // included here.
                        db.execSQL("ALTER TABLE " + table.getKey() + " ADD COLUMN " + field[0] + ' ' + field[1]);
                    }
                }
            }
            // This overwrites the schema's own version, which createTableFromXml just recorded,
            // with the caller's version.
            recordVersion(db, version);
        } catch (Exception e) {
            // Any parse or SQL failure aborts the upgrade as an unchecked exception carrying the
            // target version.
            throw new IllegalStateException("upgrade to " + version + " failed", e);
        }
    }

    private static void recordVersion(SQLiteDatabase db, String version) {
        // dbVer is kept to a single row, so the version is read back without ordering.
        db.execSQL("DELETE FROM dbVer");
        db.execSQL("INSERT INTO dbVer (dbVer) VALUES (?)", new Object[] {version});
    }

    private static Schema parse(String xml) throws Exception {
        Schema schema = new Schema();
        XmlPullParser parser = new KXmlParser();
        parser.setInput(new StringReader(xml));
        List<String[]> fields = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("database".equals(parser.getName())) {
                schema.version = parser.getAttributeValue(null, "version");
            } else if ("table".equals(parser.getName())) {
                fields = new ArrayList<>();
                schema.tables.put(parser.getAttributeValue(null, "name"), fields);
            } else if ("field".equals(parser.getName()) && fields != null) {
                fields.add(new String[] {parser.getAttributeValue(null, "name"),
                        parser.getAttributeValue(null, "type"), parser.getAttributeValue(null, "obligatory")});
            }
        }
        return schema;
    }

    private static final class Schema {
        String version;
        /**
         * LinkedHashMap keeps tables in document order, so they are created and upgraded in the
         * order the XML lists them.
         */
        final Map<String, List<String[]>> tables = new LinkedHashMap<>();
    }
}
