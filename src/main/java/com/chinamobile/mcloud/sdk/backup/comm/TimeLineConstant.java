/*
 * Constant groups for timeline screens and events: activity state, the filter intent key, space
 * kinds, event object types, revoke status, fetch modes, share sources, category masks, event type
 * codes and error codes. EventSort values are 30-character strings with a single 1 marking one
 * category, and ALL puts that 1 first. QueryEventModel compares eventSort against ALL to decide
 * whether a type filter applies, and the SMS callback records AUTO_BACKUP_MESSAGE events.
 */
package com.chinamobile.mcloud.sdk.backup.comm;

public interface TimeLineConstant {

    public interface TimeLineActivityState {
        int STATE_NORMAL = 0;//正常的时间轴状态
        int STATE_FILTER = 1;//筛选的状态
    }

    public interface TimeLineIntent {
        String FILTER_CONDITION = "filterCondition";
    }

    public interface SpaceContext {
        int SELF_SPACE = 1; // 个人空间
        int SHARE_SPACE = 2; // 家庭空间
        int BUSINESS_SPACE = 3; // 企业空间
    }

    public interface EventObjectType {
        int FILE = 1;           // 产生事件的对象类型为文件
        int FOLDER = 2;         // 产生事件的对象类型为文件夹
    }

    public interface EventStatus {
        public static final int STATUS_IRREVOCABLE = 0; // 不可撤回
        public static final int STATUS_REVOCABLE = 1; // 可撤回
        public static final int STATUS_REVOKED = 2; // 已经撤回

    }

    /**
     * The three filter modes mirror the three normal modes, offset by 3: first local display,
     * pull-down refresh, and load more.
     */
    public interface GetEventFromNetType {
        public static final int GET_EVENT_FROM_NET_FIRST = 0;//取第一个本地数据显示
        public static final int GET_EVENT_FROM_NET_REFRESH = 1;// 下拉刷新
        public static final int GET_EVENT_FROM_NET_MORE = 2;// 上拉加载更多
        public static final int GET_EVENT_FROM_NET_FILTER_FIRST = 3;//取第一个本地筛选数据显示
        public static final int GET_EVENT_FROM_NET_FILTER_REFRESH = 4;// 下拉刷新
        public static final int GET_EVENT_FROM_NET_FILTER_MORE = 5;// 上拉加载更多筛选
    }

    public interface SourceType {
        public static final String SHARE = "share";
        public static final String OUTER_LINK = "outerlink";
    }

    /**
     * Categories are matched by the position of the 1, not by declaration order.
     */
    public interface EventSort {
        public static final String ALL = "100000000000000000000000000000";
        public static final String UPLOAD = "010000000000000000000000000000";//上传
        public static final String DELETE = "001000000000000000000000000000";//删除
        public static final String EDIT = "000100000000000000000000000000";//编辑
        public static final String DOWNLOAD = "000001000000000000000000000000";//下载
        public static final String BACKUP = "000000100000000000000000000000";//备份与恢复
        /**
         * SHARE sets the fifth character, between EDIT at the fourth and DOWNLOAD at the sixth,
         * although it is declared after BACKUP.
         */
        public static final String SHARE = "000010000000000000000000000000";//分享
        public static final String OTHER = "000000010000000000000000000000";//其他项目
    }

    public interface EventType {

        /**
         * Event codes are compared by value. Declaration order does not follow numeric order, so
         * the next free code cannot be read from the last declared line.
         */
        public static final int UPLOAD = 1;
        public static final int DELETE = 2;
        public static final int UNDO_DELETE = 3;
        public static final int EDIT = 4;
        /**
         * COPY is 7 and MOVE is 6, declared in reverse numeric order, and UNDO_EDIT 5 follows
         * both.
         */
        public static final int COPY = 7;
        public static final int MOVE = 6;
        public static final int UNDO_EDIT = 5;
        public static final int RENAME = 8;
        public static final int SYNC = 9;
        /**
         * RECEIVE_SHARE 16 is declared before SEND_SHARE 15, and CANCEL_SHARE is 17.
         */
        public static final int RECEIVE_SHARE = 16;
        public static final int SEND_SHARE = 15;
        public static final int CANCEL_SHARE =17;
        public static final int GET_OUTER_LINK = 10;
        public static final int DEL_OUTER_LINK = 11;
        public static final int DOWNLOAD = 12;

        public static final int PACKAGE_DOWNLOAD = 13;
        public static final int SAVE_TO_DISK = 14;

        //备份
        public static final int AUTO_BACKUP_PHOTO = 18;
        public static final int AUTO_BACKUP_CONTACTS = 19;
        /**
         * The SMS callback records this code with the number of successful messages after a backup
         * finishes.
         */
        public static final int AUTO_BACKUP_MESSAGE = 20;
        public static final int AUTO_BACKUP_VIDEO = 21;
        public static final int AUTO_BACKUP_APP = 22;
        public static final int AUTO_BACKUP_CALENDAR = 23;

        public static final int MANUAL_BACKUP_CONTACTS = 24;
        public static final int MANUAL_BACKUP_MESSAGE = 25;
        public static final int MANUAL_BACKUP_APP = 26;
        public static final int MANUAL_BACKUP_CALENDAR = 27;

        //恢复
        public static final int REGISTER = 28;//注册
        public static final int RECOVER_PHOTO = 29;
        public static final int RECOVER_CONTACTS = 30;
        public static final int RECOVER_MESSAGE = 31;
        public static final int RECOVER_VIDEO = 32;
        public static final int RECOVER_APP = 33;
        public static final int MANUAL_BACKUP_PHOTO = 34;
        public static final int MANUAL_BACKUP_VIDEO = 35;

        public static final int FREE_SPACE = 36;
        public static final int NEW_FOLDER = 37;
        public static final int DELETE_SHARE = 38;
        public static final int DELETE_MSG = 39;
        /**
         * DELETE_APP is 42, so 40 and 41 are not assigned in this group.
         */
        public static final int DELETE_APP = 42;
    }

    public interface ErrorCode {
        /**
         * Error codes are strings, so they must be compared with equals, not with integer codes.
         */
        public static final String SOCKET_ERROR_CODE = "1";
        public static final String BEYOND_SYSTEM_LIMIT = "200000504";
    }
}
