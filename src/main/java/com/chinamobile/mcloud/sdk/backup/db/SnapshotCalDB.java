/*
 * Defines the schema of four snapshot tables for calendar data: events, reminders, attendees and
 * instances. create builds all four in that order and remove drops them, so calling remove and
 * then create rebuilds an empty schema. Each table has an autoincrement _id and a user_id text
 * column, and the three child tables carry an event_id integer column alongside the events table's
 * own event_id. The table names are public static fields that are not final, so create and remove
 * both use whatever values they hold when called.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.database.sqlite.SQLiteDatabase;

public class SnapshotCalDB {

    /**
     * Changing a name between a create and a later remove would leave the table made under the old
     * name in place, since remove drops only the current names.
     */
    public static String TABLE_EVENTS = "snapshot_events";
    public static String TABLE_REMINDERS = "snapshot_reminders";
    public static String TABLE_ATTENDEES = "snapshot_attendees";
    public static String TABLE_INSTANCES = "snapshot_instances";

    /**
     * Uses plain create table without IF NOT EXISTS, so if any of the tables already exists the
     * call throws and the later tables are not built; when the tables may exist, call remove
     * first.
     */
    public static void create(SQLiteDatabase db) {
        createEventsTable(db);
        createRemindersTable(db);
        createAttendeesTable(db);
        createInstancesTable(db);
    }

    /**
     * DROP TABLE IF EXISTS lets this run without error when some or none of the tables exist.
     */
    public static void remove(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTENDEES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSTANCES);
    }

    private static void createEventsTable(SQLiteDatabase db) {

        // Builds one statement by appending each column as name, type and comma, for example
        // create table snapshot_events(_id INTEGER primary key autoincrement,user_id
        // text,...,selfAttendeeStatus integer).
        StringBuffer createTableSql = new StringBuffer();
        createTableSql.append("create table ").append(TABLE_EVENTS).append("(");
        createTableSql.append("_id INTEGER primary key").append(" autoincrement").append(",");
        createTableSql.append("user_id").append(" text").append(",");
        createTableSql.append("calendar_id").append(" integer").append(",");
        createTableSql.append("catalog_id").append(" integer").append(",");
        createTableSql.append("event_id").append(" integer").append(",");
        createTableSql.append("uid").append(" integer").append(",");
        createTableSql.append("title").append(" text").append(",");
        createTableSql.append("description").append(" text").append(",");
        createTableSql.append("eventLocation").append(" text").append(",");
        createTableSql.append("eventTimezone").append(" text").append(",");
        createTableSql.append("dtstart").append(" integer").append(",");
        createTableSql.append("dtend").append(" integer").append(",");
        createTableSql.append("duration").append(" text").append(",");
        createTableSql.append("allDay").append(" integer").append(",");
        createTableSql.append("hasAlarm").append(" integer").append(",");
        createTableSql.append("hasAttendeeData").append(" integer").append(",");
        createTableSql.append("organizer").append(" text").append(",");
        createTableSql.append("rrule").append(" text").append(",");
        // The final column closes with a parenthesis instead of a comma; a new column added at the
        // end must move that parenthesis and give the former last column a comma.
        createTableSql.append("selfAttendeeStatus").append(" integer").append(")");

        db.execSQL(createTableSql.toString());
    }

    private static void createRemindersTable(SQLiteDatabase db) {

        StringBuffer createTableSql = new StringBuffer();
        createTableSql.append("create table ").append(TABLE_REMINDERS).append("(");
        createTableSql.append("_id INTEGER primary key").append(" autoincrement").append(",");
        createTableSql.append("user_id").append(" text").append(",");
        createTableSql.append("event_id").append(" integer").append(",");
        createTableSql.append("minutes").append(" integer").append(",");
        // Reminder rows link to events only through event_id; no foreign key is declared, so
        // deleting an event row leaves its reminders in place.
        createTableSql.append("method").append(" integer").append(")");

        db.execSQL(createTableSql.toString());
    }

    private static void createAttendeesTable(SQLiteDatabase db) {

        StringBuffer createTableSql = new StringBuffer();
        createTableSql.append("create table ").append(TABLE_ATTENDEES).append("(");
        createTableSql.append("_id INTEGER primary key").append(" autoincrement").append(",");
        createTableSql.append("user_id").append(" text").append(",");
        createTableSql.append("event_id").append(" integer").append(",");
        createTableSql.append("attendeeEmail").append(" text").append(",");
        createTableSql.append("attendeeName").append(" text").append(",");
        createTableSql.append("attendeeRelationship").append(" integer").append(",");
        createTableSql.append("attendeeStatus").append(" integer").append(",");
        createTableSql.append("attendeeType").append(" integer").append(")");

        db.execSQL(createTableSql.toString());
    }

    private static void createInstancesTable(SQLiteDatabase db) {

        StringBuffer createTableSql = new StringBuffer();
        createTableSql.append("create table ").append(TABLE_INSTANCES).append("(");
        createTableSql.append("_id INTEGER primary key").append(" autoincrement").append(",");
        createTableSql.append("user_id").append(" text").append(",");
        createTableSql.append("event_id").append(" integer").append(",");
        createTableSql.append("begin").append(" integer").append(",");
        createTableSql.append("end").append(" integer").append(",");
        createTableSql.append("startDay").append(" integer").append(",");
        createTableSql.append("endDay").append(" integer").append(",");
        createTableSql.append("startMinute").append(" integer").append(",");
        createTableSql.append("endMinute").append(" integer").append(")");

        db.execSQL(createTableSql.toString());
    }
}
