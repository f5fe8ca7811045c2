/*
 * Groups the shared codes used by transfer code. The client operation codes are strings. Nested
 * interfaces hold int codes for transfer type, content type, manual or automatic flag, transfer
 * state, queue key, event type and upload state, and a Quality enum lists quality levels.
 */
package com.huawei.mcs.cloud.trans.base.constant;

public interface TransConstant {

    /**
     * The first digit of these codes separates upload and backup (1x) from sharing and group
     * transfers (2x).
     */
    static final String CLIENT_OPR_UPLOAD = "11";
    static final String CLIENT_OPR_BACKUP = "12";
    static final String CLIENT_OPR_GROUPTOCLOUD = "21";// 群分享转存到个人
    static final String CLIENT_OPR_CLOUDTOGROUP = "22";// 个人分享转存到群共享
    static final String CLIENT_OPR_SHARE = "23";//分享
    static final String X_EVENT_ID = "IGNORE_EVENT";
    
    /**
     * Transfer types run from 0 to 11 with no gaps.
     */
    public interface TransType {
        int UPLOAD = 0;
        int DOWNLOAD = 1;
        int DOWNLOAD_URL = 2;
        int DOWNLOAD_THUMBNAIL = 3;
        int BACKUP = 4;
        int RESTORE = 5;
        int SAFE_BOX_UPLOAD = 6;
        int SHOOT = 7;
        int SAFE_BOX_DOWNLOAD = 8;
        int SAFE_SHOOT = 9;
        int GROUP_UPLOAD = 10;
        int GROUP_DOWNLOAD = 11;
    }
    
    public interface ContentType {
        int ALL = 0;
        int PHOTO = 1;
        int AUDIO = 2;
        int VIDEO = 3;
        int MESSAGE = 4;
        int DOCUMENT = 5;
        /**
         * Application jumps from 5 to 12, so content types are not a contiguous range.
         */
        int APPLICATION = 12;
    }
    
    public interface AutoFlag {
        int MANUAL = 0;
        int AUTO = 1;
    }
    
    public enum Quality {
        /**
         * Declaration order fixes the ordinals: def=0, original=1, high=2, low=3.
         */
        def, original, high, low
    }
    
    public interface TransState {
        int WAIT = 0;
        int PAUSE = 1;
        int SENDING = 2;
        int SUCCESS = 3;
        int ERROR = 4;
        int PENDDING=5;
        /**
         * Cancel uses 10000, well outside the 0 to 5 range of the other states, the same value as
         * UploadState.STATE_REMOVE.
         */
        int CANCEL_ERROR=10000;//用户取消上传
    }
    
    /**
     * Queue keys run from 0 to 12 with no gaps.
     */
    public interface TransQueueKey {
        int DOWNLOAD = 0;
        int UPLOAD = 1;
        int PHOTO_BACKUP_RESTORE = 2;
        int VIDEO_BACKUP_RESTORE = 3;
        int APP_BACKUP_RESTORE = 4;
        int DOWNLOAD_URL = 5;
        int SHOOT = 6;
        int SAFEBOX_DOWNLOAD = 7;
        int SAFEBOX_UPLOAD = 8;
        int SAFEBOX_SHOOT = 9;
        int WECHAT_BACKUP = 10;
        int ALBUM_AND_VIDEO_BACKUP = 11;
        int RESTORE_CLOUD_MIGRATE = 12;
    }
    
    /**
     * Event values do not follow declaration order; for example, automatic photo backup is 18 and
     * manual photo backup is 34.
     */
    public interface EventType {
        int UPLOAD = 1;
        int DOWNLOAD = 12;
        int RECOVER_PHOTO = 29;
        int AUTO_BACKUP_APP = 22;
        int MANUAL_BACKUP_APP = 26;
        int RECOVER_APP = 33;
        int AUTO_BACKUP_PHOTO = 18;
        int MANUAL_BACKUP_PHOTO = 34;
        int AUTO_BACKUP_VIDEO = 21;//视频
        int MANUAL_BACKUP_VIDEO = 35;//视频
        int RECOVER_VIDEO = 32;
    }

    public interface UploadState{
        int STATE_NORMAL = 0;
        int STATE_REMOVE = 10000;
    }

}
