/*
 * Defines the table name, the two columns and the CREATE statement for a table that pairs a date
 * with a path.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

public interface HomeConstants {
    public final static String DATE = "date";
    public final static String PATH = "path";
    public final static String TAG = "HomeConstants";

    public final static String HOME_PAGE_FILE_TABLE_NAME = "homepageinfo";

    /**
     * DATE is a double primary key, so each date value holds at most one path row.
     */
    public final static String CREATE_TABLE_HOME_PAGE_FILE = "create table " + HOME_PAGE_FILE_TABLE_NAME
            + "(" + DATE + " double primary key,"
            + PATH + " text"
            + ")";

}
