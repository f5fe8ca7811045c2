/*
 * Integer codes for auto-sync: entry kind (file or directory), change kind (update, delete,
 * rename), and where the item lives (local or cloud).
 */
package com.chinamobile.mcloud.sdk.backup.comm.logic.autosync;

public interface AutoSyncConstants {

    class ContentType {

        public static final int FILE = 1;

        public static final int DIRECTORY = 2;
    }

    class ChangeType {

        public static final int UPDATE = 1;

        public static final int DELETE = 2;

        public static final int RENAME = 3;
    }

    class LocationType {

        public static final int LOCAL = 1;

        public static final int CLOUD = 2;

    }
}
