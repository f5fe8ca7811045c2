/*
 * Defines the subItem table, its column names and a projection. It declares three methods over
 * SubItemInfo rows: a count, a paged read, and a batch save that returns a boolean and is told
 * whether this is the first sync.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.sdk.backup.bean.SubItemInfo;

import java.util.List;

public interface ISubItemDao {
    public static final String TABLE_NAME = "subItem";
    /**
     * Twelve columns counting _id. Apart from _id, only contentType is an integer; subTime is
     * text, so ordering by it is lexical.
     */
    public static final String CREATE_TABLE = "create table " + TABLE_NAME +
            "(_id INTEGER primary key autoincrement," +
            "itemId text," +
            "contentId text," +
            "itemName text," +
            "pubAccount text," +
            "pubAccName text," +
            "pubAccUrl text," +
            "subTime text," +
            "thumbnailURL text," +
            "bigthumbnailURL text," +
            "path text," +
            "contentType integer" +
            ")";
    public interface Column extends BaseColumns {
        public static final String ITEM_ID = "itemId";
        public static final String CONTENT_ID = "contentId";
        public static final String ITEM_NAME = "itemName";
        public static final String PUB_ACCOUNT = "pubAccount";
        public static final String PUB_ACC_NAME = "pubAccName";
        public static final String PUB_ACC_URL = "pubAccUrl";
        public static final String SUB_TIME = "subTime";
        public static final String THUMBNAIL_URL = "thumbnailURL";
        public static final String BIG_THUMBNAIL_URL = "bigthumbnailURL";
        public static final String PATH = "path";
        public static final String CONTENT_TYPE = "contentType";
    }
    /**
     * Eleven entries in create order without _id, so itemId is at cursor index 0 and contentType
     * at 10.
     */
    public static final String[] ALL_COLUMNS = new String[] {
        Column.ITEM_ID,
        Column.CONTENT_ID,
        Column.ITEM_NAME,
        Column.PUB_ACCOUNT,
        Column.PUB_ACC_NAME,
        Column.PUB_ACC_URL,
        Column.SUB_TIME,
        Column.THUMBNAIL_URL,
        Column.BIG_THUMBNAIL_URL,
        Column.PATH,
        Column.CONTENT_TYPE
    };
    public int getSubItemCount();
    public List<SubItemInfo> getSubItemInfos(int offset, int pageCount);
    /**
     * The boolean result is the only outcome the signature reports, since no checked exception is
     * declared.
     */
    public boolean saveSubItemInfos(List<SubItemInfo> infos, boolean isFirstSync);
}
