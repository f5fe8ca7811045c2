package com.chinamobile.icloud.im.sync.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * SyncState 管理每个rawcontact与服务器联系人的uid映射
 */
public final class SyncStateContract {
    /**
     * Authority shared by both content URIs below and by the provider's URI matcher, so changing
     * it changes every URI the provider accepts.
     */
    public static final String AUTHORITY = "com.chinamobile.icloud.im.caiyun.sync";
    
    private SyncStateContract() {}
    
    /**
     * Columns of the table that maps each local raw contact to its server contact id, with dirty
     * and deleted flags for sync.
     */
    public static final class SyncState implements BaseColumns {
        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "syncstate";

        // This class cannot be instantiated
        private SyncState() {}

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI =  Uri.parse("content://" + AUTHORITY + "/syncstate");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of notes.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.note";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single note.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.google.note";

        /**
         * 云通信的服务器联系人id
         * <P>Type: INTEGER</P>
         */
        public static final String SERVER_ID = "server_id";

        /**
         * The version of the note.
         * <P>Type: INTEGER</P>
         */
        public static final String VERSION = "version";
        
        /**
         * {@link android.provider.ContactsContract.RawContacts}表的_id
         * <P>Type: INTEGER</P>
         */
        public static final String RAW_CONTACT_ID = "raw_contact_id";
        
        /**
         * 本地联系人是否dirty
         * <P>Type: INTEGER (1 = true, 0 = false)</P>
         */
        public static final String DIRTY = "dirty";
        
        /**
         * 本地联系人（也包括分组）是否删除
         * <P>Type: INTEGER (1 = true, 0 = false)</P>
         */
        public static final String DELETED = "deleted";
        
        /**
         * 云通信的userid
         * <P>Type: INTEGER</P>
         */
        public static final String USERID = "userid";
        
        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "_id DESC";
    }
    
    /**
     * Columns of the group sync table, which keeps only a version and dirty and deleted flags per
     * row.
     */
    public static final class GroupState implements BaseColumns {
        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "groupstate";

        /**
         * Restates the _id name inherited from BaseColumns with the same value, so queries, the
         * matcher and the table schema agree on the key column.
         */
        public static final String _ID = "_id";

        // This class cannot be instantiated
        private GroupState() {}

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI =  Uri.parse("content://" + AUTHORITY + "/groupstate");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of notes.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.groupstate.note";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single note.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.groupstate.note";

        /**
         * The version of the note.
         * <P>Type: INTEGER</P>
         */
        public static final String VERSION = "version";
        
        /**
         * 本地分组是否dirty
         * <P>Type: INTEGER (1 = true, 0 = false)</P>
         */
        public static final String DIRTY = "dirty";
        
        /**
         * 本地分组是否删除
         * <P>Type: INTEGER (1 = true, 0 = false)</P>
         */
        public static final String DELETED = "deleted";
        
    }
}
