/*
 * Defines int message codes, grouped by feature into nested interfaces, where each code is its
 * group's BASE plus a small offset. Most groups have their own BASE in a separate high range, and
 * no offset comes near the next BASE, so codes from different groups stay apart and one int can be
 * checked against any group. Nothing here holds state or runs. Every field is a compile-time
 * constant, so each class that reads one has the value inlined and must be recompiled when it
 * changes. A few groups also hold String constants that are not built from BASE, and
 * ContactMessage and AllServiceMessage declare the same BASE.
 */
package com.chinamobile.mcloud.sdk.backup.config;

/**
 * Acts only as a namespace: it declares no methods, and codes are reached as
 * GlobalMessageType.Group.NAME. A member interface of an interface is implicitly public and
 * static, so no instance or implementing class is ever needed to use a code.
 */
public interface GlobalMessageType {

    //登陆消息类型
    public interface LoginMessageType{

        /**
         * Login offsets run from 0 to 57, plus 61 to 64 and 101. For example MSG_LOGIN_SUCCESS is
         * 268435457 and MSG_LOGO_SHOW_USER_PORT_SUCESS is 268435557. Codes are declared in no
         * numeric order, so check the whole list before picking an offset for a new code.
         */
        public final int BASE = 0x10000000;     //基数 268435456

        /**
         * 未登陆
         * */
        public final int MSG_LOGIN_UNLOGIN = BASE;

        /**
         * 选择了使用fetion账户登陆
         * */
        public final int MSG_LOGIN_LOGIN = BASE + 16;
        /**
         * 正在登陆
         * */
        public final int MSG_LOGIN_LOGINING = BASE + 14;
        /**
         * 注销中
         * */
        public final int MSG_LOGIN_LOGOUT = BASE + 15;
        /**
         * 正在登录繁闲短信登陆
         * */
        public final int MSG_LOGIN_WITH_VERIFYCODE = BASE + 13;
        /**
         * 本地登录失败
         * */
        public final int MSG_LOGIN_FAILED_LOCAL = BASE + 3;
        /**
         * 服务器登录失败
         * */
        public final int MSG_LOGIN_FAILED_SERVER = BASE + 2;
        /**
         * 整个登陆成功
         * */
        public final int MSG_LOGIN_SUCCESS = BASE + 1;
        /**
         * 获取繁闲短信验证码成功GET_FETION_VERFYCODE_SUCCESS
         * */
        public final int MSG_GET_VERIFYCODE_SUCCESS = BASE + 4;
        /**
         * 获取繁闲短信验证码失败GET_FETION_VERFYCODE_FAILED
         * */
        public final int MSG_GET_VERIFYCODE_FAILED = BASE + 5;
        /**
         * 发送短信验证码请求成功SEND_SMS_SUCCESS
         * */
        public final int MSG_SEND_SMS_SUCCED = BASE + 7;
        /**发送验证过于频繁失败*/
        public final int MSG_SEND_SMS_ERROR = BASE + 10;

        /**
         * 点击闪屏页,跳转登陆成功后
         * */
        public final int LOGO_START_LOGIN_PAGE = BASE + 18;
        /**
         * 动新键盘消失，准备打开登陆界面
         * */
        public final int LOGO_ANIMATION_END = BASE + 39;

        /**
         * 令牌过期，重新登陆
         */
        public final int MSG_USER_TOKEN_EXPIRES = BASE + 42;

        /** SDK 登陆超时 */
        public final int MSG_SMS_LOGIN_TOKEN_TIMEOUT = BASE + 19;

        /**
         * 获取飞信短信通知相关消息
         */
        public final int MSG_LOGIN_GET_SMS_NOTIFY_SUCCESS = BASE + 20;
        /**
         * Follows the offset-20 success code above, making the get pair 20/21; GET_FAILED works
         * out to 268435456 + 21 = 268435477.
         */
        public final int MSG_LOGIN_GET_SMS_NOTIFY_FAILED = BASE + 21;
        /**
         * The set pair continues straight after the get pair, success at 22 (268435478), so both
         * pairs put success one below failure.
         */
        public final int MSG_LOGIN_SET_SMS_NOTIFY_SUCCESS = BASE + 22;
        /**
         * Offset 23, value 268435479, the last of the four notify codes; the next offset, 24,
         * belongs to MSG_LOGIN_FETION_TO_MAIN.
         */
        public final int MSG_LOGIN_SET_SMS_NOTIFY_FAILED = BASE + 23;

        /**
         * 载飞信离线消息
         */
        public final int MSG_LOGIN_FETION_TO_LOGIN = BASE + 25;
        /**
         * 从飞信桥接进入云盘
         */
        public final int MSG_LOGIN_FETION_TO_MAIN = BASE + 24;

        /**
         * 没有创建飞信中转文件夹
         */
        public final int MSG_NOT_CREATE_LOCAL_FOLDER = BASE + 26;

        /**
         * 获取彩云验证码
         */
        public final int MSG_GET_CMPASSER_VERFYCODE_SUCCESS = BASE + 27;
        /**
         * Failure partner of the offset-27 success code just above, one higher at offset 28, value
         * 268435484.
         */
        public final int MSG_GET_CMPASSER_VERFYCODE_FAILED = BASE + 28;

        /**
         * 无此账号密码，请重新输入复兴彩云账号密码
         */
        public final int MSG_LOGIN_NO_ACCOUNT_OR_PASSWORD = BASE + 29;


        /**
         * 注册新用户失败
         */
        public final int MSG_REGISTER_USER_FAILED = BASE + 31;
        /**
         * 注册新用户成功
         */
        public final int MSG_REGISTER_USER_SUCCESS = BASE + 30;

        /**
         * 找回彩云密码失败
         */
        public final int MSG_RESETPWD_FAILED = BASE + 33;
        /**
         * 找回彩云密码成功
         */
        public final int MSG_RESETPWD_SUCCESS = BASE + 32;

        /**
         * 进入引导页
         */
        public final int MSG_LOGIN_TO_USER_GUIDE = BASE + 41;

        /**彩云登陆时需要验证码*/
        public final int MSG_LOGIN_FETION_NEED_VERFYCODE = BASE + 34;
        /**
         * Shares the comment above with the offset-34 code before it; offset 35 gives 268435491.
         */
        public final int MSG_LOGIN_CMPASSER_NEED_VERFYCODE = BASE + 35;


        /** 彩云结束登陆界面 */
        public final int MSG_MCLOUD_CLOSE = BASE + 38;
        /** 登陆时需要绑定手机*/
        public final int MSG_LOGIN_MUST_BIND_PHONE = BASE + 37;

        /**
         * Offset 43 sits just above MSG_USER_TOKEN_EXPIRES at 42, which is declared much earlier.
         * Here numeric order does not follow declaration order.
         */
        public final int MSG_LOGIN_FETION_VERFYCODE_ERROR = BASE + 43;

        /**
         * Offset 36 fills the slot between the 35 and 37 codes declared around it, giving
         * 268435492.
         */
        public final int MSG_LOGIN_VERFYCODE_FORMAT_ERROR = BASE + 36;
        /**闪屏页登陆中*/
        public final int MSG_LOGO_LOGINING = BASE + 40;
        /**开始下载bootlogo*/
        public final int MSG_UPDATE_BOOT_LOGO = BASE + 45;
        /*下载好了 BootLogo*/
        public final int MSG_FINISH_DOWNLOAD_BOOT_LOGO = BASE + 44;
        /*xmpp登录成功*/
        public final int MSG_XMPP_LOGIN_SUCCESS = BASE + 46;
        /*xmpp登出成功*/
        public final int MSG_XMPP_LOGOUT_SUCCESS = BASE + 47;
        /*第三方登录页面展示广告过度页*/
        public final int MSG_LOGIN_SHOW_ADVER      = BASE + 49;
        /*关键字超过6位*/
        public final int MSG_LOGIN_TOO_LONG        = BASE + 17;
        /*登录超时*/
        public final int MSG_LOGIN_OVERTIME        = BASE + 61;
        /*用户未注册*/
        public final int MSG_LOGIN_USER_UNREGISTER = BASE + 64;
        /*关键字登录失败*/
        public final int MSG_LOGIN_FAILED_NOT_EXIST= BASE + 62;
        /*服务器繁忙，请稍候再试*/
        public final int MSG_LOGIN_WAIT_TO_INTENT  = BASE + 48;
        /*本地查询未注册，跳转到主页对话框*/
        public final int MSG_SHOW_QUERY_GO_DIALOG  = BASE + 63;


        /*sso自动登录成功*/
        public final int MSG_AUTO_LOGIN_SSO_SUCCESS = BASE + 50;
        /*sso自动登录失败*/
        public final int MSG_AUTO_LOGIN_SSO_FAILED  = BASE + 51;
        /*sso自动登录超时*/
        public final int MSG_AUTO_LOGIN_SSO_TIME_OUT= BASE + 52;
        /*sso手动登录成功*/
        public final int MSG_HAND_LOGIN_SSO_SUCCESS = BASE + 54;
        /*sso手动登录失败*/
        public final int MSG_HAND_LOGIN_SSO_FAILED  = BASE + 53;
        /*sso集团登录成功*/
        public final int MSG_SIM_INFO_SSO_SUCCESS   = BASE + 56;
        /*sso集团登录失败*/
        public final int MSG_SIM_INFO_SSO_FAILED    = BASE + 57;
        /*手动登录验证失败*/
        public final int MSG_HAND_VERTIFY_FAIL  = BASE + 55;
        /*sso跳转fetion登录获取xmpp端口号成功*/
        public final int MSG_LOGO_SHOW_USER_PORT_SUCESS = BASE + 101;
    }

    /** 日历同步消息 */
    public interface CalendarMessage{
        /**
         * Unlike most groups, this BASE is not a multiple of 0x01000000. With offsets 1 to 17 and
         * then 99, the codes run from 0x12100001 upward; CALENDAR_SYNC_UNKOWN_ERROR, for instance,
         * is 303038464 + 99 = 303038563.
         */
        public final int BASE                       = 0x12100000;   //基数 303,038,464
        /*获取日程系统文件列表成功*/
        public final int CALENDARS_SYSTEM_LOAD_SUCCESS = BASE + 1;
        /*获取日程系统文件列表失败*/
        public final int CALENDARS_SYSTEM_LOAD_FAIL = BASE + 2;
        /*获取云端记事本列表成功*/
        public final int CALENDARS_SERVER_LOAD_SUCCESS = BASE + 3;
        /*获取云端记事本列表失败*/
        public final int CALENDARS_SERVER_LOAD_FAIL = BASE + 4;
        /*计算增量成功*/
        public final int CALENDARS_DIFF_CALCULATE_SUCCESS = BASE + 5;
        /*计算增量失败*/
        public final int CALENDARS_DIFF_CALCULATE_FAIL = BASE + 6;
        /*开始同步准备操作权限*/
        public final int CALENDARS_SYNC_READY = BASE + 7;
        /*开始同步，准备图数*/
        public final int CALENDARS_SYNC_START = BASE + 8;
        /*同步过程更新UI*/
        public final int CALENDARS_SYNC_PROGRESS = BASE + 9;
        /*同步成功*/
        public final int CALENDARS_SYNC_SUCCESS = BASE + 10;
        /*同步失败*/
        public final int CALENDARS_SYNC_FAIL = BASE + 11;
        /*同步中取消*/
        public final int CALENDARS_SYNC_CANCEL = BASE + 12;
        /*同步中止*/
        public final int CALENDARS_SYNC_PAUSE = BASE + 13;
        /*同步中恢复*/
        public final int CALENDARS_SYNC_RESUME = BASE + 14;
        /*获取云端列表成功*/
        public final int CALENDARS_SERVER_LIST_LOAD_SUCCESS = BASE + 15;
        /*获取云端列表失败*/
        public final int CALENDARS_SERVER_LIST_LOAD_FAIL = BASE + 16;
        /*本地日历有变化*/
        public final int CALENDARS_LOCAL_CHANGE_ALERT = BASE + 17;
        /*同步未知错误*/
        public final int CALENDAR_SYNC_UNKOWN_ERROR = BASE + 99;
    }

    /**
     * Photo backup and restore codes on offsets 1 through 28, with none skipped, so the group
     * spans 570425345 to 570425372.
     */
    public interface BackUpPhotosMessage{
        /**
         * This BASE lies exactly 0x01000000 (16777216) below BackUpVideoMessage.BASE, and the
         * names at offsets 1 to 21 line up in both groups. A photo code plus 16777216 therefore
         * gives the video code at the same position: RESTORE_PHOTOS_SUCCEED 570425345 maps to
         * RESTORE_SUCCEED 587202561.
         */
        public final int BASE = 0x22000000;     //基数570425344
        //AutobackupManager sendMessages
        public final int RESTORE_PHOTOS_SUCCEED=BASE + 1;
        /**
         * Restore reports take offsets 1 to 4 in the order success, error, progress, per-item
         * finish, so this error code is 570425346.
         */
        public final int RESTORE_PHOTOS_ERROR=BASE + 2;
        /**
         * Progress at offset 3 (570425347) sits between the error and item-finish codes of the
         * restore set.
         */
        public final int RESTORE_PHOTOS_PROGRESS=BASE + 3;
        /**
         * Offset 4 closes the restore set; the upload set begins at 5 on the lines below.
         */
        public final int RESTORE_PHOTOS_ITEM_FINISH=BASE + 4;
        //BackupManager sendMessages 备份相册
        public final int UPLOAD_PHOTOS_SUCCEED=BASE + 5;
        /**
         * Upload results mirror the restore layout four offsets higher: success 5, error 6,
         * progress 7, giving UPLOAD_PHOTOS_ERROR = 570425350.
         */
        public final int UPLOAD_PHOTOS_ERROR=BASE + 6;
        public final int UPLOAD_PHOTOS_PROGRESS=BASE + 7;
        /**
         * Offset 8 marks backup in progress, and the restore-in-progress code takes offset 9 right
         * after it.
         */
        public final int PHOTOS_BACKUPING=BASE + 8;
        //BackupManager sendMessages 恢复相册
        public final int PHOTOS_RESTOREING=BASE + 9;
        /**
         * Offsets 10 and 11 are the two plain UI commands of the group, select-all and
         * refresh-all, between the in-progress codes and the automatic-backup codes.
         */
        public final int PHOTOS_BTN_SELECT_ALL=BASE + 10;
        public final int PHOTOS_REFRESH_ALL_TASK=BASE + 11;
        /**
         * Offsets 12 to 14 belong to automatic backup (finish, success, progress). Its failure
         * code, PHOTOS_AUTO_FAIL, is placed apart at offset 28.
         */
        public final int PHOTOS_AUTO_FINISH=BASE + 12;
        public final int PHOTOS_AUTO_SUCESS=BASE + 13;
        public final int PHOTOS_AUTO_PROGRESS=BASE + 14;
        //PicUploadTask3删除云端文件，PicDownloadTask3恢复相册错误
        public final int PHOTOS_TASK_PENDING=BASE + 15;
        /**
         * The three cancel codes, 16 to 18, split cancellation into automatic backup, manual
         * backup and restore, so a single int tells a receiver which kind of task was cancelled.
         */
        public final int PHOTOS_TASK_AUTOBACKUP_CANCEL=BASE + 16;
        public final int PHOTOS_TASK_BACKUP_CANCEL=BASE + 17;
        /**
         * Restore cancel at offset 18 ends the task-state run that begins with PHOTOS_TASK_PENDING
         * at 15.
         */
        public final int PHOTOS_TASK_RESTORE_CANCEL=BASE + 18;
        //PhotoManagerActivity.java PhotosfrontActivity.java命令显示和隐藏删除云端文件/恢复取消的UI
        public final int PHOTOS_TASK_ADD_CLOSE=BASE + 19;
        //PhotoManagerActivity.java PhotosfrontActivity.java命令显示/隐藏Pic是云端数据
        public final int PHOTOS_CLOUD_DATA_SHOW=BASE + 20;
        /**
         * Pairs with PHOTOS_CLOUD_DATA_SHOW at offset 20 for the show/hide command named in the
         * comment above it; value 570425365.
         */
        public final int PHOTOS_CLOUD_DATA_SHOW_DEL=BASE + 21;
        //显示、隐藏照片备份topTip
        public final int PHOTOS_CLOUD_ADD_CLOSE=BASE + 22;
        /**
         * Offset 23, value 570425367. It has no comment and is not part of any success/failure
         * pair.
         */
        public final int PHOTOS_VIDEO_BACKUP_SELECTED=BASE + 23;
        //备份的时候没有照片可备份
        public final int PHOTOS_NOT_BACKUP_POTO=BASE + 24;
        /**
         * Offset 25 follows the no-photos code at 24; value 570425369.
         */
        public final int PHOTOS_BACKUP_PROM=BASE + 25;
        //关闭TopTip
        public final int TOP_TIP_CLOSE=BASE + 26;
        /**
         * Offset 27. It is distinct from PHOTOS_TASK_BACKUP_CANCEL at 17, so the two cancel codes
         * are not interchangeable.
         */
        public final int PHOTOS_BACKUP_CANCEL=BASE + 27;
        /**
         * The highest offset in the group, 28 (570425372), so the next unused offset is 29.
         */
        public final int PHOTOS_AUTO_FAIL=BASE + 28;
    }

    /**
     * Video counterpart of the photo group: offsets 1 to 21 with no gaps, each at the same
     * position as the photo code of matching name. There are no video codes for photo offsets 22
     * to 28.
     */
    public interface BackUpVideoMessage{
        /**
         * 0x23000000 is 587202560, so RESTORE_SUCCEED is 587202561 and VIDEO_CLOUD_DATA_SHOW_DEL,
         * the last, is 587202581.
         */
        public final int BASE=0x23000000;
        //AutobackupManager sendMessages
        public final int RESTORE_SUCCEED=BASE+1;
        /**
         * Error at offset 2 mirrors RESTORE_PHOTOS_ERROR; the two values differ by exactly
         * 16777216.
         */
        public final int RESTORE_ERROR=BASE+2;
        public final int RESTORE_PROGRESS=BASE+3;
        public final int RESTORE_ITEM_FINISH=BASE+4;
        //BackupManager sendMessages
        public final int UPLOAD_SUCCEED=BASE+5;
        /**
         * Upload error at offset 6, value 587202566, matches UPLOAD_PHOTOS_ERROR in the photo
         * group.
         */
        public final int UPLOAD_ERROR=BASE+6;
        public final int UPLOAD_PROGRESS=BASE+7;
        public final int BACKUPING=BASE+8;
        /**
         * Offset 9 matches PHOTOS_RESTOREING. Without the PHOTOS_ prefix the names of both groups
         * look alike, so only the BASE tells the two apart.
         */
        public final int RESTOREING=BASE+9;
        public final int BTN_SELECT_ALL=BASE+10;
        public final int REFRESH_ALL_TASK=BASE+11;
        /**
         * VIDEO_AUTO_* at 12 to 14 mirror PHOTOS_AUTO_*. This group has no code matching
         * PHOTOS_AUTO_FAIL.
         */
        public final int VIDEO_AUTO_FINISH=BASE+12;
        public final int VIDEO_AUTO_SUCESS=BASE+13;
        public final int VIDEO_AUTO_PROGRESS=BASE+14;
        public final int VIDEO_TASK_PENDING=BASE+15;
        /**
         * The cancel triple 16 to 18 keeps the photo group's order: automatic backup, manual
         * backup, restore.
         */
        public final int VIDEO_TASK_AUTOBACKUP_CANCEL=BASE+16;
        public final int VIDEO_TASK_BACKUP_CANCEL=BASE+17;
        public final int VIDEO_TASK_RESTORE_CANCEL=BASE+18;
        public final int VIDEO_TASK_ADD_CLOSE=BASE+19;
        public final int VIDEO_CLOUD_DATA_SHOW=BASE+20;
        public final int VIDEO_CLOUD_DATA_SHOW_DEL=BASE+21;

    }

    /**
     * 精彩瞬间
     */
    public interface TimeLineMessage {

        /**
         * 0x21000000 is 553648128. Offsets run 1 to 19 with none skipped, ending at
         * MESSAGE_OPEN_FOLDER_LOADING_SUCCESS = 553648147.
         */
        public final int BASE = 0x21000000;

        /**获取精彩瞬间*/
        public final int GET_EVENT_SUCCEED = BASE + 1;
        /**
         * Failure partner of GET_EVENT_SUCCEED, one higher at 553648130.
         */
        public final int GET_EVENT_FAILED = BASE + 2;

        /**撤销精彩瞬间*/
        public final int UNDO_EVENT_SUCCEED = BASE + 3;
        /**
         * Undo failure at offset 4 follows undo success at 3, the same success-then-failure order
         * as the get pair.
         */
        public final int UNDO_EVENT_FAILED  = BASE + 4;

        /** 筛选精彩瞬间*/
        public final int FILTER_EVENT_REQUEST   = BASE + 5;
        /**
         * Adds the static modifier that the fields above leave out; every interface field is
         * already public, static and final, so both forms declare the same kind of constant. This
         * filter pair reverses the usual layout, with failure at 7 and success at 6.
         */
        public final static int GET_EVENT_FILTER_FAILED = BASE + 7;
        /**
         * Offset 6, value 553648134, one below the filter failure declared before it.
         */
        public final static int GET_EVENT_FILTER_SUCCEED = BASE + 6;
        /** 进入时间轴切换*/
        public final static  int ENTER_TIMELINE_SWITCH = BASE + 8;
        /** 获取文件信息*/
        public final static  int GET_FILE_INFO_SUCCEED = BASE + 9;
        /**
         * File-info failure at offset 10, one above the success code on the line before.
         */
        public final static  int GET_FILE_INFO_FAILED = BASE + 10;
        /** 时间轴点击上传资源*/
        public final static  int TIMELINE_FILTER_STATUS_CLEAR = BASE + 11;

        /** 撤销事件*/
        public final static int MESSAGE_REVOKE_EVENT = BASE + 12;
        /** 打开文件或文件夹动画*/
        public final static int MESSAGE_OPEN_FILE = BASE + 13;
        /**打开云盘**/
        public final static int MESSAGE_OPEN_PROGRESS_DIALOG        =BASE + 14;
        /**关闭云盘，弹出对话框**/
        public final static int MESSAGE_CLOSE_PROGRESS_DIALOG       =BASE + 15;
        /**打开文件夹加载，弹出对话框**/
        public final static int MESSAGE_OPEN_FOLDER_DIALOG          =BASE + 16;
        /**关闭文件夹加载，关闭性对话框**/
        public final static int MESSAGE_CLOSE_FOLDER_DIALOG         =BASE + 17;
        /**
         * Offset 18, value 553648146. It has no comment and pairs with nothing.
         */
        public final static int MESSAGE_SET_CLICK_STATUS            =BASE + 18;
        /**
         * The last timeline code, offset 19. The dialog codes 14 to 17 declared above it come in
         * open/close pairs.
         */
        public final static int MESSAGE_OPEN_FOLDER_LOADING_SUCCESS =BASE + 19;


    }



    /** 大图浏览  */
    public interface BigImageBrowserMessage
    {

        /**
         * 0x90000000 is above Integer.MAX_VALUE, so as a Java int hex literal it is the negative
         * value -1879048192. Every code here is negative too: PIC_DOWNLOAD_ERROR is -1879048191.
         * Any code that orders or range-checks these values must allow for the sign.
         */
        public final int BASE=0x90000000;
        public final int PIC_DOWNLOAD_ERROR = BASE +1; // 巨图下载出错
        public final int PIC_DOWNLOAD_PROGRESS = BASE +2; // 下载进度
        public final int PIC_DOWNLOAD_OVERCHARGE = BASE +3; // 下载流量超标
        public final int PIC_DOWNLOAD_SUCCESS = BASE +4; // 下载成功
        /**
         * Offset 6 is declared before offset 5 on the next line; values here do not follow
         * declaration order.
         */
        public final int BIG_PIC_TITLE_SHOWING = BASE +6;// 标题栏显示 1 -》显示 2-》隐藏
        public final int PIC_GET_LITTLE_SUCCESS = BASE +5;// 获取小图成功
        public final int PIC_LOCAL_NUM_UPDATE = BASE +7; // 切换图片
        public final int BIG_IMAGE_SCROLL = BASE +8;// 设置当前滑动到那个view
        public final int BIG_IMAGE_SINAGLE_CLICK = BASE +9;//点击显示标题栏
        /**
         * Offset 11 is declared ahead of offset 10 below it, so the group's offsets 1 to 16 are
         * complete but interleaved.
         */
        public final int BIG_IMAGE_NOT_EXIST  = BASE +11;// 文件不存在
        public final int OPEN_IMAGE_CLOUD_DELETESHARE_SUCCEED  = BASE +10;//文件共享被取消
        public final int BIG_IMAGE_NEXT = BASE +12;// 向下滚动，显示下一张，通知接收下一张
        public final int PIC_DOWNLOAD_FILE_NOT_FIND  = BASE +13;// 下载的时候文件没有找到
        public final int PIC_DOWNLOAD_WEAKNET_ERROR = BASE +14;// 巨图下载弱网出错
        public final int PIC_NO_OPERATION_AUTHORITY = BASE +15;// 没有权限操作
        /**
         * Highest offset, 16, and the only field here without an inline comment; value
         * -1879048176.
         */
        public final int PIC_INIT_LOCAL_PATH_FINISHED = BASE +16;

    }
    /** 云盘主界面  */
    public interface CloudStoreMessage
    {

        /**
         * 0x20000000 is 536870912. The 140 codes here use each offset from 1 to 139 exactly once,
         * plus 1070 on IMAGE_FILTER_CLICK2. The main run therefore covers 536870913 to 536871051,
         * and the outlier is 536871982.
         */
        public final int BASE=0x20000000;
        /**
         * Disk info success and failure take the first two offsets, so DISK_GET_INFO_FAILED is
         * 536870914.
         */
        public final int DISK_GET_INFO_SUCCESS = BASE+1;
        public final int DISK_GET_INFO_FAILED = BASE+2;
        /**
         * Parse and read results take offsets 3 to 9: plain parse 3/4, the _MORE_ parse pair 5/6,
         * more-read success 7, then plain read success 8 and error 9.
         */
        public final int ND_READ_FILE_PARSE_SUCCESS = BASE+3;
        public final int ND_READ_FILE_PARSE_FAIL = BASE+4;
        public final int ND_READ_FILE_MORE_PARSE_SUCCESS = BASE+5;
        public final int ND_READ_FILE_MORE_PARSE_FAIL = BASE+6;
        public final int ND_READ_FILE_MORE_SUCCESS = BASE+7;
        public final int ND_READ_FILE_SUCCESS = BASE+8;
        public final int ND_READ_FILE_ERROR = BASE+9;

        /**
         * Local loading codes 10 and 11 come before the cloud loading codes 12 to 14, so the
         * source of a load is visible in the value.
         */
        public final int LOCAL_LOAD_FILE_SUCCESS = BASE+10;
        public final int LOCAL_LOAD_FILE_FINISH = BASE+11;
        public final int CLOUD_LOAD_FILE_ERROR = BASE+12;
        /**云端数据下载错误码*/
        public final int CLOUD_LOAD_FILE_ERROR_CODE = BASE+13;
        /**
         * Cloud load success at 14 comes right after the error-code entry at 13. The failure
         * partner of this success, CLOUD_LOAD_FILE_ERROR, is at 12.
         */
        public final int CLOUD_LOAD_FILE_SUCC = BASE+14;

        /**
         * Thumbnail codes 15 to 18 put a local finish at 16 between cloud success at 15 and cloud
         * failure and loading at 17 and 18.
         */
        public final int CLOUD_LOAD_THUMBNAIL_SUCCESS = BASE+15;
        public final int LOCAL_LOAD_THUMBNAIL_FINISH = BASE+16;
        public final int CLOUD_LOAD_THUMBNAIL_FAIL = BASE+17;
        public final int CLOUD_LOAD_THUMBNAIL_LOADING = BASE+18;
        /**
         * Delete results come in local (19, 20) and cloud (21, 22) success/failure pairs.
         */
        public final int LOCAL_DELETE_SUCCEED = BASE+19;
        public final int LOCAL_DELETE_FAIL = BASE+20;
        public final int CLOUD_DELETE_SUCCEED = BASE+21;
        public final int CLOUD_DELETE_FAIL = BASE+22;
        /**
         * Offset 24, value 536870936. It is declared before the offset-23 local-delete success two
         * lines down, so the OPEN_IMAGE_ delete codes read 24, 25, 23.
         */
        public final int OPEN_IMAGE_CLOUD_DELETE_SUCCEED = BASE+24;
        public final int OPEN_IMAGE_CLOUD_DELETE_FAIL = BASE+25;
        public final int OPEN_IMAGE_LOCAL_DELETE_SUCCEED = BASE+23;
        public final int OPEN_IMAGE_LOCAL_UPLOAD = BASE+26;
        public final int MENU_HINT_OP = BASE+27;
        public final int OPEN_IMAGE_DOWNLOAD = BASE+28;
        public final int SEND_NOTIFY_EMAIL_SUCCESS = BASE+29;
        public final int SEND_NOTIFY_EMAIL_FAIL = BASE+30;
        public final int SEND_NOTIFY_EMAIL_ERROR = BASE+31;
        public final int SEND_SHARE_FRIENDS_SUCCESS = BASE+32;
        public final int SEND_SHARE_FRIENDS_FAIL = BASE+33;
        /**
         * Deleting a received share takes 35 and 36. Offset 34 is given to CLOUD_DELETE_FRESHEN a
         * few lines down.
         */
        public final int DEL_RECEIVE_SHARE_SUCCESS = BASE+35;
        public final int DEL_RECEIVE_SHARE_FAIL = BASE+36;
        public final int GET_UNREAD_SHARE_COUNT_SUCCESS = BASE+37;
        public final int CLOUD_DELETE_FRESHEN = BASE+34;
        /**
         * DOWNLOAD_FILE_MOVE takes 41, just above the move codes 38 to 40 that follow it in the
         * source.
         */
        public final int DOWNLOAD_FILE_MOVE = BASE+41;
        public final int CLOUD_MOVE_SUCCESS = BASE+39;
        public final int CLOUD_MOVE_FAIL = BASE+38;
        /**
         * This move failure is placed apart at offset 94 (value 536871006), far from the other
         * move failure at 38.
         */
        public final int CLOUD_MOVE_FAIL_9457 = BASE+94;
        public final int CLOUD_MOVE_FRESHEN = BASE+40;
        /**
         * The three sort clicks take consecutive offsets 47, 48, 49 in the order size, time, name.
         */
        public final int ORDER_BY_SIZE_CLICK = BASE+47;
        public final int ORDER_BY_TIME_CLICK = BASE+48;
        public final int ORDER_BY_NAME_CLICK = BASE+49;
        public final int DISPALY_VIEW_SWITCH = BASE+50;
        public final int EDIT_MODE_SWITCH = BASE+51;
        public final int CLOUD_STORE_DISPLAY_MSG = BASE+53;
        public final int CLOUD_STORE_SELECT_ALL = BASE+54;
        public final int CLOUD_STORE_BACK = BASE+55;
        /**
         * CREATE_NEW_CATALOG takes 52 but is declared after 53 to 55. The open-catalog codes
         * resume at 56.
         */
        public final int CREATE_NEW_CATALOG = BASE+52;
        public final int CLOUD_STORE_OPEN_CATALOG = BASE+56;
        public final int CLOUD_STORE_OPEN_SUB_CATALOG = BASE+57;
        public final int CLOUD_STORE_OPEN_PHONE = BASE+59;
        public final int CLOUD_GET_SHAREINFO_SUCCESS = BASE+60;
        public final int CLOUD_GET_SHAREINFO_FAIL = BASE+61;
        public final int RECEIVE_SHARE_FRESH_MSG = BASE+64;
        public final int LOAD_LOCAL_FILE_PART_SUCCESS = BASE+62;
        /**
         * This pair reverses the usual order: failure at 68, success at 67.
         */
        public final int CLOUD_LOAD_FAIL_BYDELETE = BASE+68;
        public final int CLOUD_LOAD_SUCESS_BYDELETE = BASE+67;
        public final int CLOUD_MOVE_MAX_LEVEL_FAIL = BASE+63;
        public final int GO_TO_SCROLL_UP = BASE+66;
        public final int BACKUP_GO_TO_SCROLL_UP = BASE+69;
        /**
         * Weak-network failures for several operations cluster at 70 to 75, one per operation,
         * apart from the ordinary failures declared earlier. For example,
         * CLOUD_DELETE_WEAKNET_FAIL is 70 while CLOUD_DELETE_FAIL is 22.
         */
        public final int CLOUD_GET_SHAREINFO_WEAKNET_FAIL = BASE+75;
        public final int SEND_NOTIFY_SMS_SUCCESS = BASE+77;
        public final int SEND_NOTIFY_SMS_WEAKNET_ERROR = BASE+78;
        public final int SEND_NOTIFY_SMS_ERROR = BASE+76;
        public final int SEND_SHARE_FRIENDS_WEAKNET_FAIL = BASE+73;
        public final int CLOUD_MOVE_WEAKNET_FAIL = BASE+71;
        public final int DEL_RECEIVE_SHARE_WEAKNET_FAIL = BASE+72;
        public final int CLOUD_DELETE_WEAKNET_FAIL = BASE+70;
        public final int SEND_NOTIFY_EMAIL_WEAKNET_ERROR = BASE+74;
        public final int CLOUD_MOVE_MAX_INVILID_CHAR = BASE+85;
        public final int FILEMANAGER_DISAPPEAR_MENU_ITEMS = BASE+84;
        public final int GOTO_FILE_MAIN_MSG = BASE+82;
        /**
         * Offset 111 opens the no-permission block 111 to 114, whose other members are declared
         * further down between the copy-to-share codes.
         */
        public final int CLOUD_DELETE_FILE_NO_AUTHORITY = BASE+111;//无删除权限
        public final int SEND_NOTIFY_SMS_OVER_LIMIT_FAIL = BASE+83;
        public final int GOTO_RECEIVE_FOLDER_MSG = BASE+65;
        /**
         * Scroll-down takes 46 while scroll-up takes 66, so the two directions are not adjacent
         * values.
         */
        public final int GO_TO_SCROLL_DOWN = BASE+46;
        /**
         * The illegal-character failures for share-to-friends, email and SMS take consecutive
         * offsets 79, 80, 81.
         */
        public final int SEND_SHARE_FRIENDS_ILLEGAL_CHAR_FAIL = BASE+79;
        public final int SEND_NOTIFY_EMAIL_ILLEGAL_CHAR_FAIL = BASE+80;
        public final int SEND_NOTIFY_SMS_ILLEGAL_CHAR_FAIL = BASE+81;
        /**
         * Copy-to-share uses three consecutive offsets, 98 to 100, in the order success, failure,
         * weak-network failure.
         */
        public final int COPY_FILE_TO_SHARE_SUCCESS = BASE+98;
        public final int COPY_FILE_TO_SHARE_FAIL = BASE+99;
        public final int COPY_FILE_TO_SHARE_WEAKNET_FAIL = BASE+100;
        public final int OPEN_IMAGE_CLOUD_DELETE_FAIL_NO_AUTHORITY = BASE+112;//无删除权限
        public final int CLOUD_MOVE_FAIL_NO_AUTHORITY = BASE+113;//无移动权限
        public final int COPY_FILE_TO_SHARE_FAIL_NO_AUTHORITY = BASE+114;//无复制权限
        /**
         * Offset 109, value 536871021. It is declared among the no-permission codes but is not one
         * of them.
         */
        public final int EMAIL_FORMAT_ERROR = BASE+109;
        public final int GOTO_ROOT_FOLDER_MSG = BASE+58;
        public final int FRESH_CURRENT_CATALOG_MSG = BASE+90;
        public final int EMAIL_SERVER_OPERATION_FAILED = BASE+92;
        public final int SHARE_SERVER_OPERATION_FAILED = BASE+91;
        public final int INIT_SHAREFILE_HAVE_CHILDFILE_MSG = BASE+101;
        public final int SMS_SERVER_OPERATION_FAILED = BASE+93;
        public final int CLOUD_MOVE_FAIL_NOT_EXIST = BASE+121;//文件或文件夹不存在
        /**
         * Moving into the safebox uses 122 to 124 (success, weak-network failure, failure), and
         * its refresh jumps to 134. Moving out uses 131 to 133 and adds the no-space failure at
         * 135.
         */
        public final int CLOUD_MOVE_SAFEBOX_SUCCESS = BASE+122;
        public final int CLOUD_MOVE_SAFEBOX_FAIL = BASE+124;
        public final int CLOUD_MOVE_SAFEBOX_WEAKNET_FAIL = BASE+123;
        public final int CLOUD_MOVE_SAFEBOX_SUCCESS_REFRESH = BASE+134;
        public final int CLOUD_MOVE_OUT_SAFEBOX_SUCCESS = BASE+131;
        public final int CLOUD_MOVE_OUT_SAFEBOX_FAIL = BASE+133;
        public final int CLOUD_MOVE_OUT_SAFEBOX_WEAKNET_FAIL = BASE+132;
        public final int CLOUD_MOVE_OUT_SAFEBOX_FAIL_NOT_SPACE = BASE+135;
        /**
         * Join-group and share-group each take three consecutive offsets, 125–127 and 128–130, in
         * the order success, weak-network failure, failure.
         */
        public final int CLOUD_JOIN_GROUP_SUCCESS = BASE+125;
        public final int CLOUD_JOIN_GROUP_WEAKNET_FAIL = BASE+126;
        public final int CLOUD_JOIN_GROUP_FAIL = BASE+127;
        public final int CLOUD_SHARE_GROUP_SUCCESS = BASE+128;
        public final int CLOUD_SHARE_GROUP_WEAKNET_FAIL = BASE+129;
        public final int CLOUD_SHARE_GROUP_FAIL = BASE+130;
        /**
         * Offset 117, declared before 116 to 120, which follow below.
         */
        public final int CONTACT_FAILE = BASE+117;

        /**
         * 联系人改变visibility
         */
        public final int CONTACT_CHANGE_VISABLE = BASE + 116;
        /**
         * Offset 118, value 536871030. It belongs to the filter-click codes, which are spread over
         * 42–45 and 107–108.
         */
        public final int OTHER_FILTER_CLICK = BASE + 118;
        public final int INVISIBILITY_ALBUMACTIVITY = BASE+119;//通知首页主界面，影藏详情和加入
        public final int INVISIBILITY_ALBUMACTIVITY_COUNT = BASE + 120;//通知首页主界面，隐藏详情
        public final int GET_UNREAD_OFFICAIL_SHARE_COUNT_SUCCESS = BASE + 102;
        public final int MENU_REDROUND_VISABLE = BASE + 110;//改变 重命名红圈
        /**
         * The category filter clicks share offsets 42 to 45: document 44 and phone software 45 are
         * declared before image/video 42 and music 43.
         */
        public final int DOCUMENT_FILTER_CLICK = BASE + 44;//改变文档左上角分类按钮
        public final int PHONE_SOFTWARE_FILTER_CLICK = BASE + 45;
        public final int IMAGE_AND_VIDEO_FILTER_CLICK = BASE + 42;//影音按钮
        public final int MUSIC_FILTER_CLICK = BASE + 43;//音乐按钮
        /**
         * Local-load codes for documents, music and temporary documents take 96, 95 and 97,
         * declared out of numeric order.
         */
        public final int LOAD_LOCAL_DOC_SUCCESS = BASE + 96;
        public final int LOAD_LOCAL_MUSIC_SUCCESS = BASE+95;
        public final int LOAD_TEMP_DOC_SUCCESS = BASE + 97;
        public final int SEND_NOTITY_PHONE_CHARGE_OVERDUE = BASE + 87;
        /**
         * Directory-search finishes use 89 (video), 88 (image) and 86 (album); offset 87 goes to
         * the charge code declared just above.
         */
        public final int VIDEO_DIRECTORY_SEARCH_FINISH=BASE + 89;
        public final int IMAGE_DIRECTORY_SEARCH_FINISH=BASE + 88;
        public final int ALBUM_DIRECTORY_SEARCH_FINISH=BASE + 86;

        /**
         * The image and video filter clicks take 107 and 108, far from the 42–45 filter block.
         */
        public final int IMAGE_FILTER_CLICK = BASE + 107;//图片
        public final int VIDEO_FILTER_CLICK = BASE + 108;//视频
        /**
         * The menu codes use 104 to 106 here and 103 on the tab-switch line below.
         */
        public final int MESSAGE_MENU_FAN_CREATE_CATALOG = BASE +104;
        public final int MESSAGE_MENU_FAN_CLOSED_CATALOG = BASE +105;
        public final int MESSAGE_MENU_FAN_OPENED_CATALOG = BASE +106;
        public final int MESSAGE_MENU_ACTIVITY_SWITCH_TAB_VIEW = BASE + 103;
        public final int TIMELINE_OPEN_FLODER_BACK = BASE + 115;
        /**
         * Offsets 136 to 139 are the top of the contiguous run; 139 is HOME_BOTTOM_HIDE.
         */
        public final int CAMERA_LOAD_NEW_PART_PHOTO_SUCCESS = BASE + 136;
        public final int CAMERA_LOAD_PHOTO_SUCCESS = BASE + 137;
        public final int HOME_BOTTOM_SHOW = BASE + 138;
        public final int HOME_BOTTOM_HIDE = BASE + 139;

        /**
         * Decimal offset 1070 reaches far past the 139 used by every other code here, so 536871982
         * stands alone with no other code near it.
         */
        public final int IMAGE_FILTER_CLICK2 = BASE + 1070;//图片
    }



    /**Sd卡备份整个消息类*/
    public interface SDBackupMessage
    {
        /**
         * 0x11000000 is 285212672. Offsets 1 to 19 run without gaps, ending at
         * DELETE_DOWNLOAD_FILE_FAIL = 285212691.
         */
        public final int BASE=0x11000000;
        public final int SDBACKUP_LOAD_FILE_SUCCESS=BASE+1;
        public final int SDBACKUP_SEARCH_FILE_SUCCESS=BASE+2;
        public final int SDBACKUP_PROGRESS=BASE+3;
        public final int SDBACKUP_GETFILESIZE_SUCESS=BASE+4;
        /**
         * TASK_* codes 5 to 14 each give a transition its own value: ongoing states (RECOVERING 7,
         * CANCELING 8, PAUSEING 10) are separate from outcomes (PAUSED 6, CANCELED 13, PAUSE_FAIL
         * 12, RECOVER_FAIL 14).
         */
        public final int TASK_START=BASE+5;
        public final int TASK_PAUSED=BASE+6;
        public final int TASK_RECOVERING=BASE+7;
        public final int TASK_CANCELING=BASE+8;
        public final int TASK_FINISH=BASE+9;
        public final int TASK_PAUSEING=BASE+10;
        /**
         * Task progress at 11 is a separate value from SDBACKUP_PROGRESS at 3.
         */
        public final int TASK_PROGRESS=BASE+11;
        public final int TASK_PAUSE_FAIL=BASE+12;
        public final int TASK_CANCELED=BASE+13;
        public final int TASK_RECOVER_FAIL=BASE+14;
        //DeleteHelper
        public final int TASK_BACKUP_FAIL=BASE+15;
        /**
         * Offset 16, value 285212688, next to the backup failure at 15 under the same comment.
         */
        public final int MKDIR_FAIL=BASE+16;
        //RestoreFileUtil
        public final int UPLOAD_FILE_FAIL=BASE+17;
        /**
         * Deleting a downloaded file takes the last two offsets, 18 and 19, as a success/failure
         * pair.
         */
        public final int DELETE_DOWNLOAD_FILE_SUCCESS=BASE+18;
        public final int DELETE_DOWNLOAD_FILE_FAIL=BASE+19;
    }


    /**微信备份消息*/
    public interface WechatMessage {
        /**
         * 0x49000000 is 1224736768. Unlike most groups, the start code takes offset 0, so
         * WECHAT_BACKUP_START equals BASE itself.
         */
        public final int BASE = 0x49000000;
        public final int WECHAT_BACKUP_START = BASE;
        public final int WECHAT_BACKUP_PROGRESS = BASE + 1;
        public final int WECHAT_BACKUP_PAUSE = BASE + 2;
        public final int WECHAT_BACKUP_SUCCESS = BASE + 3;
        public final int WECHAT_BACKUP_TYPE_HAS_CHANGE = BASE + 4;
        /**
         * Failure is 6 and the empty-count code is 5, declared in reverse order.
         */
        public final int WECHAT_BACKUP_FAIL = BASE + 6;
        public final int WECHAT_BACKUP_FILE_COUNT_IS_NULL = BASE + 5;
        public final int WECHAT_BACKUP_STOPPING = BASE + 7;
        public final int WECHAT_BACKUP_STOPPED= BASE + 8;
        public final int WECHAT_BACKUP_SCANNING_FILE= BASE + 9;
        /**
         * Offset 10 is the highest here, value 1224736778. AlbumAndVideoMessage uses the same
         * offset for a different event.
         */
        public final int WECHAT_BACKUP_NET_CHANGE = BASE + 10;
    }

    /**相册及视频备份消息*/
    public interface AlbumAndVideoMessage {
        /**
         * 0x52000000 is 1375731712. Offsets 0 to 9 match the group above name for name, from START
         * at 0 to SCANNING_FILE at 9, so subtracting each group's BASE gives the same offset for
         * the same step. Only offset 10 differs in meaning.
         */
        public final int BASE = 0x52000000;
        public final int ALBUMANDVIDEO_BACKUP_START = BASE;
        public final int ALBUMANDVIDEO_BACKUP_PROGRESS = BASE + 1;
        public final int ALBUMANDVIDEO_BACKUP_PAUSE = BASE + 2;
        public final int ALBUMANDVIDEO_BACKUP_SUCCESS = BASE + 3;
        public final int ALBUMANDVIDEO_BACKUP_TYPE_HAS_CHANGE = BASE + 4;
        public final int ALBUMANDVIDEO_BACKUP_FAIL = BASE + 6;
        public final int ALBUMANDVIDEO_BACKUP_FILE_COUNT_IS_NULL = BASE + 5;
        public final int ALBUMANDVIDEO_BACKUP_STOPPING = BASE + 7;
        public final int ALBUMANDVIDEO_BACKUP_STOPPED= BASE + 8;
        public final int ALBUMANDVIDEO_BACKUP_SCANNING_FILE= BASE + 9;
        /**
         * Offset 10, value 1375731722, a scan-report success. The group above uses this offset for
         * a network change.
         */
        public final int ALBUMANDVIDEO_BACKUP_SCAN_REPORT_SUCCESS = BASE + 10;
    }

    /** 公众号消息  */
    public interface PublicAccountsMessage
    {
        /**
         * 0x35000000 is 889192448. The 53 codes here use each offset from 1 to 53 exactly once,
         * declared in scattered order.
         */
        public final int BASE=0x35000000;
        /**
         * The subscribe success at 4 is declared before the get codes at 1 to 3, and its failure
         * sits at 7.
         */
        public final int STATUS_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS=BASE+4;
        public final int STATUS_GET_PUBLIC_ACCOUNT_INFOS_SUCCESSS=BASE+1;
        public final int STATUS_GET_RECOMMMAND_PUBLIC_ACCOUNT_INFOS_SUCCESSS=BASE+2;
        public final int STATUS_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL=BASE+7;
        /**
         * Unsubscribe uses 6 for success and 8 for failure, interleaved with subscribe failure at
         * 7.
         */
        public final int STATUS_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS=BASE+6;
        public final int STATUS_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL=BASE+8;
        public final int STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_SUCCESSS=BASE+3;
        /**
         * The three error codes are their success codes plus 12: general list 1→13, recommended
         * 2→14, mine 3→15.
         */
        public final int STATUS_GET_PUBLIC_ACCOUNT_INFOS_ERROR=BASE+13;
        public final int STATUS_GET_RECOMMMAND_PUBLIC_ACCOUNT_INFOS_ERROR=BASE+14;
        public final int STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_ERROR=BASE+15;
        /**
         * The batch subscribe and unsubscribe codes take 16 to 19, with both successes (16, 17)
         * before both failures (18, 19).
         */
        public final int STATUS_BATCH_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS=BASE+16;
        public final int STATUS_BATCH_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS=BASE+17;
        public final int STATUS_BATCH_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL=BASE+18;
        public final int STATUS_BATCH_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL=BASE+19;
        /**
         * Shared cloud-file results use 9 (progress), 11 (error), 12 (weak network) and 28 (not
         * exist). NDMessage has a field with the same name but a different value.
         */
        public final int STATUS_GETSHARE_CLOUDFILES_PROCESS=BASE+9;
        public final int STATUS_GETSHARE_CLOUDFILES_ERROR=BASE+11;
        public final int STATUS_REPLY_SHAREFILE=BASE+10;
        public final int STATUS_GETSHARE_CLOUDFILES_WEAKNET_ERROR=BASE+12;
        public final int STATUS_GETSHARE_CLOUDFILES_NOT_EXIST_ERROR=BASE+28;
        /**
         * The database-loaded variant of the mine list takes offset 5, separate from the network
         * success at 3.
         */
        public final int STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_FROM_DB_SUCCESSS=BASE+5;
        /**
         * Offset 51, value 889192499, near the top of the group.
         */
        public final int STATUS_SUBSCRIBED_MONTH_SUCCESS=BASE+51;
        public final int STATUS_NOTIFY_PUBLIC_ACCOUNT_ADD_SUCCESS=BASE+30;
        /**
         * The existence check pair takes 49 and 50, just below the offset-51 code declared before
         * it.
         */
        public final int STATUS_GET_PUBACC_EXIST_SUCCESS=BASE+49;
        public final int STATUS_GET_PUBACC_EXIST_FAIL=BASE+50;
        public final int STATUS_PUBLIC_ACCOUNT_DOWNLOAD_SUCESS=BASE+20;
        //公众号数据为空
        public final int STATUS_GET_PUBLIC_ACCOUNT_INFOS_EMPTY=BASE+21;
        public final int STATUS_GET_RECOMMMAND_PUBLIC_ACCOUNT_INFOS_EMPTY=BASE+22;
        //刷新红点
        public final int STATUS_UPDATE_RED_DOT=BASE+23;
        //打开推送公众号页面
        public final int STATUS_DELAY_ENTER_FILE_FROM_SESSION=BASE+31;

        /**
         * 公众号Session消息:无数据时,历史消息加载回调(网络,缓存)
         */
        //公众号聊天界面-最新数据加载成功
        public final int STATUS_PUBACC_SESSION_LATEST_LOAD_SUCCESS=BASE+24;
        //公众号聊天界面-最新数据加载出错
        public final int STATUS_PUBACC_SESSION_LATEST_LOAD_ERROR=BASE+35;
        //公众号聊天界面-历史聊天消息加载成功
        public final int STATUS_PUBACC_SESSION_OLD_LOAD_SUCCESS=BASE+26;
        //公众号聊天界面-断点后的新消息加载成功
        public final int STATUS_PUBACC_BREAK_SESSION_LOAD_SUCCESS=BASE+32;
        //公众号聊天界面-断点后的新消息加载回调,想要加载更多,但无更多数据
        public final int STATUS_PUBACC_BREAK_SESSION_LOAD_EMPTY=BASE+33;
        //公众号聊天界面-会话消息加载失败
        public final int STATUS_PUBACC_SESSION_LOAD_ERROR=BASE+27;
        //公众号聊天界面-从数据库加载最新成功
        public final int STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_DB_SUCCESS=BASE+25;
        //公众号聊天界面-从网络获取最新消息成功
        public final int STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_NET_SUCCESS=BASE+29;
        /**
         *
         * 公众号Session消息:有数据时,历史消息加载回调(网络,缓存)
         * */
        //公众号聊天界面-有数据时的最新消息加载成功回调
        public final int STATUS_SUBITEM_LOAD_SERVER_LATEST_SUCCESS=BASE+40;
        //公众号聊天界面-有数据时的最新消息加载成功后的缓存消息回调
        public final int STATUS_SUBITEM_LOAD_CACHE_LATEST_SUCCESS=BASE+42;
        //公众号聊天界面-有数据时的历史消息加载成功(网络)
        public final int STATUS_SUBITEM_LOAD_SERVER_MORE_SUCCESS=BASE+41;
        //公众号聊天界面-有数据时的历史消息加载成功(缓存)
        public final int STATUS_SUBITEM_LOAD_CACHE_MORE_SUCCESS=BASE+43;
        //公众号聊天界面-有数据时的最新消息加载失败,通知RecyclerView更新状态
        public final int STATUS_SUBITEM_LOAD_LATEST_FAIL=BASE+44;
        //公众号聊天界面-有数据时的历史消息加载失败,通知RecyclerView更新状态
        public final int STATUS_SUBITEM_LOAD_MORE_FAIL=BASE+45;

        //公众号聊天界面-有数据时,下拉刷新加载缓存数据回调,用于设置RecyclerView滚动居中位置
        public final int STATUS_SUBITEM_HAS_DATA=BASE+46;
        //公众号聊天界面-有数据时,下拉刷新加载缓存数据回调,加载缓存没有数据
        public final int STATUS_SUBITEM_HAS_NO_DATA=BASE+47;
        //获取已关注的公众号权益信息
        public final int STATUS_SUBSCRIBED_READ_NOW=BASE+48;

        /**
         * App install and uninstall take 52 and 53, the top offsets, with values 889192500 and
         * 889192501.
         */
        public final int SHARE_APP_INSTALLED = BASE + 52;
        public final int SHARE_APP_UNINSTALLED = BASE + 53;

        //延迟打开公众号首页
        public final int OPEN_PUBLIC_ACCOUNTS_DELAY_FROM_FOUND = BASE+39;
        //公众号聊天界面,更新UI
        public final int STATUS_REFRESH_UI = BASE + 38;
        //手动更新公众号未读状态(使用本地数据,不请求网络)
        public final int UPDATE_UI_BY_LOCAL_DATA = BASE + 36;
        //公众号断点续传回调
        public final int STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_NET_PAGE_SUCCESS = BASE + 37;
        //公众号群发消息,从数据库加载最新成功
        public final int STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_DB_PAGE_SUCCESS = BASE + 34;
    }

    /**
     * 自动同步相关 消息类型
     */
    public interface AutoSyncMessageType{
        /**
         * 0x15000000 is 352321536. BASE leaves out static while the other fields include it; both
         * forms are static interface constants. Offsets run 1 to 12 with no gaps.
         */
        public final int BASE = 0x15000000;
        public static final int CATALOG_ID = BASE + 1;//目录ID
        public static final int LOCAL_DIR_PATH = BASE + 2;//本地同步目录
        public static final int UPDATE_UI = BASE + 3;//更新界面

        public static final int TRANSFER_RESULT = BASE + 4;//传输结果
        /**
         * Each on/off pair puts ON one below OFF: all sync 5/6, pictures 9/10, video 11/12.
         */
        public static final int AUTO_SYNC_ON = BASE + 5;//开启自动同步
        public static final int AUTO_SYNC_OFF = BASE + 6;//关闭自动同步
        public static final int AUTO_SYNC_ALL_FINISH = BASE + 7;//自动同步完成

        /**
         * Offset 8, value 352321544, between the all-finish code at 7 and the picture pair.
         */
        public static final int AUTO_SYNC_FIND_ONE = BASE + 8;   // 自动同步到一个文件
        public static final int AUTO_SYNC_PIC_ON = BASE + 9;     //自动同步--相册 开启
        public static final int AUTO_SYNC_PIC_OFF = BASE + 10;    //自动同步--相册 关闭
        public static final int AUTO_SYNC_VIDEO_ON = BASE + 11;    //自动同步--视频 开启
        public static final int AUTO_SYNC_VIDEO_OFF = BASE + 12;   //自动同步--视频 关闭
    }

    /**
     * 获取分享链接消息
     */
    public interface GetLinkMessageType{
        /**
         * 0x16000000 is 369098752. Offsets 1 to 15 are each used once, but out of order.
         */
        public static final int BASE = 0x16000000;
        public static final int GET_LINK_SUCCESS = BASE + 1;//分享链接成功
        public static final int GET_LINK_FAILED = BASE + 2;//分享链接失败
        public static final int GET_LINK_BY_SMS = BASE + 3;//分享到短信
        public static final int GET_LINK_BY_MAIL = BASE + 4;//分享到邮件
        public static final int GET_LINK_BY_OTHER = BASE + 5;//分享到其他


        /**
         * Copy at 6 continues the run 3 to 6 of share targets. The other targets restart at 11.
         */
        public static final int GET_LINK_BY_COPY = BASE + 6;//分享到复制到当前设备
        /**
         * Share targets 11 to 14 are declared in the order 12, 11, 13, 14.
         */
        public static final int GET_LINK_BY_WB = BASE + 12;//分享到微博
        public static final int GET_LINK_BY_WX = BASE + 11;//分享到微信
        public static final int GET_LINK_BY_WX_FRIEND_CIRCLE = BASE + 13;//分享到朋友圈
        public static final int GET_LINK_BY_QQ_CONTACTS = BASE + 14;//分享到QQ好友

        /**
         * Offset 15 is the top of the group, value 369098767.
         */
        public static final int GET_LINK_BY_NOT_IN_WHITE_LIST = BASE + 15;//非分享白名单不能分享

        /** 只是拷贝的二次弹窗 */
        public static final int GET_LINK_BY_COPY_ONLY = BASE + 10;

        /**
         * 网络异常
         */
        public static final int GET_LINK_WEAKNET_FAILED = BASE + 7;
        /**分享文件含非法字符*/
        public static final int GET_LINK_ILLEGAL_CHAR_FAIL = BASE + 8;
        /**单个文件夹分享文件数超限*/
        public static final int GET_LINK_MAX_FILES_FAIL = BASE + 9;
    }

    /**
     * 网络状态消息
     */
    public interface NetworkMessageType{
        /**
         * 0x14000000 is 335544320. Offset 2 is not assigned here.
         */
        public static final int BASE = 0x14000000;
        public static final int NET_STATUS_CHANGED_MSG = BASE + 1;
        /**
         * 2G, 3G and WiFi take 3 to 5, while 4G and 5G sit later at 10 and 11, so network
         * generations are not contiguous.
         */
        public static final int NET_STATUS_TYPE_2G = BASE + 3;
        public static final int NET_STATUS_TYPE_3G = BASE + 4;
        public static final int NET_STATUS_TYPE_WIFI = BASE + 5;
        /**
         * Connected is 7 and disconnected 6, declared in reverse order; offline 8 and online 9
         * follow in order.
         */
        public static final int NET_STATUS_TYPE_CONNECTED = BASE + 7;
        public static final int NET_STATUS_TYPE_DISCONNECTED = BASE + 6;
        public static final int NET_STATUS_TYPE_OFFLINE = BASE + 8;
        public static final int NET_STATUS_TYPE_ONLINE = BASE + 9;
        public static final int NET_STATUS_TYPE_4G = BASE + 10;
        public static final int NET_STATUS_TYPE_5G = BASE + 11;
    }

    /**
     *    应用的消息结构体
     */
    public interface  ApplicationMessage
    {
        /**
         * 0x17000000 is 385875968. Offsets 1 to 21 are each used once.
         */
        public final int BASE = 0x17000000;
        public final int APP_BACKUP_PROGRESS = BASE + 1;
        public final int APP_RESTORE_PROGRESS = BASE + 2;
        public final int APP_BACKUPING = BASE + 3;
        public final int APP_RESTORING = BASE + 4;

        public final int APP_BACKUP_SUCCESS = BASE + 5;
        public final int APP_RESTORE_SUCCESS = BASE + 6;

        /** 本地数据获取成功*/
        public final int APP_LOC_COUNT_SUCCESS = BASE + 8;
        /**
         * The local and cloud count pairs both put failure below success: 7/8 and 9/10.
         */
        public final int APP_LOC_COUNT_FAIL = BASE + 7;
        public final int APP_CLOUD_COUNT_SUCCESS = BASE + 10;
        public final int APP_CLOUD_COUNT_FAIL = BASE + 9;
        public final int APP_BACKUP_READY = BASE + 11;
        public final int APP_RESTORE_READY = BASE + 12;

        public final int APPLICATION_DOWNLOAD = BASE + 13;
        public final int APP_CLOUD_DELETE_SUCCESS = BASE + 14;
        public final int APP_CLOUD_DELETE_FAIL = BASE + 15;
        /** 任务管理相关消息*/
        //  任务待执行
        public final int APP_TASK_PENDING = BASE + 16;
        /**
         * Offset 21, declared among the 16 to 20 task codes but numerically last in the group;
         * value 385875989.
         */
        public final int APP_BACKUP_SUB_TASK_START = BASE + 21;
        //  任务继续执行
        public final int APP_TASK_RESUME = BASE + 17;

        //  备份任务取消
        public final int APP_TASK_BACKUP_CANCEL = BASE + 18;
        //  恢复任务取消
        public final int APP_TASK_RESTORE_CANCEL = BASE + 19;
        //   Sd卡不足需要暂停
        public final int APP_TASK_NOT_SPACE = BASE + 20;
    }

    /* 图片上传  */
    public interface   CloudUploadPath
    {
        /**
         * 0x18000000 is 402653184, so the two codes are 402653185 for success and 402653186 for
         * failure.
         */
        public final int BASE = 0x18000000;
        public final int LOAD_SUCCEED = BASE+1;
        public final int LOAD_FAIL = BASE+2;
    }

    /**
     *备份恢复主界面全进度消息处理结构体
     */
    public interface  AKeyBackUpMessage
    {
        /**
         * 0x19000000 is 419430400. Offsets 1 to 26 are used without gaps.
         */
        public static final int BASE = 0x19000000;
        public static final int AKEY_SHOW_UNFINISH = BASE +1;
        public static final int AKEY_SEND_ACTIONS = BASE + 2;
        // 准备备份
        public static final int AKEY_ACTION_PREPAR = BASE+3;
        /** 启动足迹动画准备备份——阶段一*/
        public static final int AKEY_ACTION_STEP = BASE + 4;
        /** 启动足迹完成备份——阶段一*/
        public static final int AKEY_ACTION_STEP_FINISH = BASE + 5;
        /** 查询完成备份文件静态数据*/
        public static final int AKEY_ACTION_FINISH = BASE + 6;
        /**
         * Error at offset 7, value 419430407, closes the 3 to 7 preparation-and-step run.
         */
        public static final int AKEY_ACTION_ERROR = BASE + 7;

        /**
         * File lookup success and error take 8 and 9, and the per-item step finish follows at 10.
         */
        public static final int AKEY_FIND_FILES_SUCESS = BASE + 8;
        public static final int AKEY_FIND_FILES_ERROR = BASE + 9;
        public static final int AKEY_ACTION_STEP_ITEM_FINISH = BASE + 10;
        /**照片备份进度更新*/
        public static final int AKEY_ACTION_IMAGES_UPDATE_PROGRESS = BASE + 11;
        public static final int AKEY_ACTION_IMAGES_UPDATE_FINISH = BASE + 12;
        /**
         * Offset 13, value 419430413, between the image progress block (11, 12) and the video
         * block (14 to 17).
         */
        public static final int AKEY_ACTION_SOFT_ERROR = BASE + 13;;

        // 视频进度更新
        public static final int AKEY_ACTION_VIDEO_UPDATE_PROGRESS = BASE + 14;
        /**
         * The video codes 14 to 17 give progress, finish, find success and find error separate
         * values.
         */
        public static final int AKEY_ACTION_VIDEO_UPDATE_FINISH = BASE + 15;
        public static final int AKEY_ACTION_VIDEO_FIND_SUCESS = BASE + 16;
        /**视频备份错误*/
        public static final int AKEY_ACTION_VIDEO_FIND_ERROR = BASE + 17;

        /**
         * Stop at 18 and stop-item at 19 are followed by the share codes at 20 and 21.
         */
        public static final int AKEY_ACTION_STOP = BASE + 18;
        public static final int AKEY_ACTION_STOP_ITEM = BASE + 19;
        /** 结束分享*/
        public static final int AKEY_ACTION_STOP_SHARE = BASE + 20;
        /** 跳转分享*/
        public static final int AKEY_ACTION_GO_SHARE = BASE + 21;
        /**开始备份操作*/
        public static final int AKEY_BACKUP_ACTION_REQUEST = BASE + 22;
        /**开始恢复操作*/
        public static final int AKEY_RESTORE_ACTION_REQUEST = BASE + 23;
        /**切换到备份页*/
        public static final int CHANGE_TO_BACKUP_PAGE = BASE + 24;
        /**切换到分类页*/
        public static final int CHANGE_TO_CLAZZIFICATION_PAGE = BASE + 25;
        /**更新云端分享数据数量*/
        public static final int AKEY_ACTION_UPDATE_SHARE_COUNT = BASE + 26;

    }


    /** 相册服务提供的消息类型接口 */
    public interface AlbumMessage{
        // 私密相册
        public final int BASE = 0x36000000;
        /**
         * 0x36000000 is 905969664, so this code is 905969665. This group uses every offset from 1
         * to 100 except 67, 68 and 86, each once, declared far out of order.
         */
        public final int PRIVATE_PHOTO_FRAGMENT_VISIBLE = BASE + 1;
        public final int PRIVATE_PHOTO_FRAGMENT_HIDE = BASE + 2;
        public final int ALBUM_PRIVATE_PHOTO_LOAD_SUCCESS = BASE + 3;
        public final int ALBUM_PRIVATE_PHOTO_LOAD_FAILED = BASE + 4;
        // 加入相册
        public final int APPLY_JOIN_ALBUM_SUCCESS = BASE + 7;
        public final int APPLY_JOIN_ALBUM_FAILED = BASE + 8;

        // 删除相册相关操作
        // 批量删除
        public final int DEL_ALBUM_BATCH_SUCCESS = BASE + 5;
        public final int DEL_ALBUM_BATCH_FAILED = BASE + 6;

        /**
         * Latest-load success and failure take 10 and 11, while more-load failure takes 9, below
         * them.
         */
        public final int MY_ALBUM_LATEST_LOAD_SUCCESS = BASE + 10;
        public final int MY_ALBUM_LATEST_LOAD_FAILED = BASE + 11;
        public final int MY_ALBUM_MORE_LOAD_FAIL = BASE + 9;
        // 个人中心
        public final int EXIT_PHOTO_SUCCESS = BASE + 16;
        public final int EXIT_PHOTO_FAILED = BASE + 17;
        public final int MY_CENTER_DATA_LOAD_SUCCESS = BASE + 18;
        public final int MY_CENTER_DATA_LOAD_FAILED = BASE + 19;
        public final int INVAITE_FRIEND_FAIL = BASE + 20;
        public final int INVAITE_FRIEND_SUCCESS = BASE + 21;
        /**
         * The unread and no-unread codes take 13 and 14, with 12 and 15 on the next two lines.
         */
        public final int MY_ALBUM_HAS_UNREAD = BASE + 13;
        public final int MY_ALBUM_HAS_NO_UNREAD = BASE + 14;
        public final int PAGE_ALBUM_JUMP_TO_SQUARE = BASE + 12;
        public final int MY_ALBUM_LOAD_FROM_CACHE = BASE + 15;
        /**
         * The static modifier begins here and then mixes with plain final fields; there is no
         * difference between the two forms in an interface.
         */
        public static final int BATCH_INFO_PUBLIC_FROM_CACHE = BASE + 22;
        public static final int BATCH_INFO_PRIVATE_FROM_CACHE = BASE + 23;
        public static final int BATCH_INFO_PUBLIC_FROM_SERVER_SUCCESS = BASE + 24;
        public static final int BATCH_INFO_PUBLIC_FROM_SERVER_FAIL = BASE + 25;
        public static final int BATCH_INFO_PRIVATE_FROM_SERVER_SUCCESS = BASE + 26;
        public static final int BATCH_INFO_PRIVATE_FROM_SERVER_FAIL = BASE + 27;
        public static final int DELETE_ALBUM_SUCESS = BASE + 28;
        public static final int DELETE_ALBUM_FAIL = BASE + 29;
        public static final int MY_BATCH_INFO_PUBLIC_FROM_CACHE = BASE + 30;
        /**
         * GET_CONTACTS_SUC takes 33, above the 31/32 server pair declared after it.
         */
        public static final int GET_CONTACTS_SUC = BASE + 33;
        public static final int MY_BATCH_INFO_FROM_SERVER_FAIL = BASE + 32;
        public static final int MY_BATCH_INFO_FROM_SERVER_SUCCESS = BASE + 31;
        public static final int MY_ALBUM_TYPE_CRT_LATEST_LOAD_SUCCESS = BASE + 34;
        public static final int MY_ALBUM_TYPE_CRT_MORE_LOAD_SUCCESS = BASE + 35;
        public static final int MY_ALBUM_TYPE_JOIN_LATEST_LOAD_SUCCESS = BASE + 36;
        public static final int MY_ALBUM_TYPE_JOIN_MORE_LOAD_SUCCESS = BASE + 37;
        public static final int MY_ALBUM_JOIN_LOAD_FROM_CACHE = BASE + 38;
        public static final int MY_ALBUM_CRT_LOAD_FROM_CACHE = BASE + 39;
        // 广场页面
        public final int HOT_PUB_ALBUM_LOAD_DATA_SUCCESS = BASE + 40;
        public final int HOT_PUB_ALBUM_LATEST_LOAD_FAILED_FROM_CACHE = BASE + 41;
        public final int HOT_PUB_ALBUM_LATEST_LOAD_FAILED_FROM_SERVER = BASE + 42;
        public final int PUB_ALBUM_LOAD_SUCCESS = BASE + 43;
        public final int PUB_ALBUM_LOAD_FAILED_FROM_CACHE = BASE + 44;
        public final int PUB_ALBUM_LOAD_FAILED_FROM_SERVER = BASE + 45;
        public static final int GET_SQUARE_ALBUM_ADVERT_SUCCESS = BASE + 46;
        public static final int GET_SQUARE_ALBUM_ADVERT_FAILED = BASE + 47;
        public final int GET_PUB_ALBUM_ADVERT_SUCCESS = BASE + 48;
        public final int GET_PUB_ALBUM_ADVERT_FAILED = BASE + 49;
        /**
         * The query pair takes 65 and 66. The offsets just above them, 67 and 68, are not assigned
         * in this group.
         */
        public static final int QUERY_MY_ALBUM_INFO_SUCCESS = BASE + 65;
        public static final int QUERY_MY_ALBUM_INFO_FAIL = BASE + 66;
        public final int DEL_ALBUM_PHOTO_SUCCESS = BASE + 63;
        public final int DEL_ALBUM_PHOTO_FAILED = BASE + 64;
        public final int ALBUM_PRAISE_SUCCESS = BASE + 61;
        public final int ALBUM_PRAISE_FAIL = BASE + 62;
        public final int COMMENT_CREATE_SUCCESS = BASE + 59;
        public final int COMMENT_CREATE_FAIL = BASE + 60;
        public final int COMMENT_GET_FORM_NET_FAILED = BASE + 58;
        public final int DOWN_IMAGE_CLOSE = BASE + 57;
        public final int COMPLETE_TO_UPLOAD_SUCCESS = BASE + 55;
        public final int COMPLETE_TO_UPLOAD_FAIL = BASE + 56;
        public final int PREPARE_TO_UPLOAD_SUCCESS = BASE + 53;
        public final int PREPARE_TO_UPLOAD_FAIL = BASE + 54;
        public final int ALBUM_CREATE_SUC = BASE + 51;
        public final int ALBUM_CREATE_FAIL = BASE + 52;
        public final int COMMENT_GET_FORM_NET_SUCCESS = BASE + 50;
        public final int MY_ALBUM_INFO_UPDATE = BASE + 91;
        public final int ALBUM_MARKED_AS_READ = BASE + 90;

        /**
         * Scan and child-scan finishes take 88 and 89. Offset 86 is not assigned, so
         * SHARE_SUCCESS_TYPE at 87 sits just below them.
         */
        public final int SCAN_LOCAL_PHOTO_FINISH = BASE + 88;
        public final int CHILD_LOCAL_PHOTO_FINISH = BASE + 89;
        public final int SHARE_SUCCESS_TYPE = BASE + 87;
        public final int EDIT_DESCRIPTION_SUCESS = BASE + 81;
        public final int INVITE_FRIEND_REFRESH = BASE + 82;
        public final int PUB_ALBUM_LOAD_SUCCESS_MORE = BASE + 83;
        public final int SHARE_PHOTO_TYPE = BASE + 85;
        public final int RELEASE_TASK_FAIL = BASE + 84;
        /**
         * The release-task codes 72 to 76 form a run, while their failure sits at 84, declared
         * just above.
         */
        public static final int RELEASE_TASK_LOAD_SUCCESS = BASE + 72;
        public static final int RELEASE_TASK_GET_DATA_SUCCESS = BASE + 73;
        public static final int RELEASE_TASK_PROGRESS = BASE + 74;
        public static final int RELEASE_TASK_SUCCESS = BASE + 75;
        public static final int RELEASE_TASK_ADD_SUCCESS = BASE + 76;
        public static final int PUB_ALBUM_EXIT_SUCCESS = BASE + 77;
        public static final int DEL_ALBUM_IMAGE_SUCCESS = BASE + 70;
        public static final int MYCENTER_DEL_ALBUM_IMAGE_SUCCESS = BASE + 71;
        public static final int UPDATE_ALBUM_SUCCESS = BASE + 79;
        public static final int UPDATE_ALBUM_FAIL = BASE + 80;
        public static final int DEL_BATCH_ALBUM_IMAGE_SUCCESS = BASE + 69;
        /**
         * Offsets 94 to 96 hold ignore, process and success. NDMessage has fields with the same
         * names at different values.
         */
        public static final int STATUS_TYPEFILE_IGNORE = BASE + 94;
        public static final int STATUS_TYPEFILE_PROCESS = BASE + 95;
        public static final int STATUS_TYPEFILE_SUCCESS = BASE + 96;
        public static final int MY_ALBUM_FRESHENS_PHOTO = BASE + 92;
        public static final int ALBUM_VIEWPAGE_ITEM_ONCLICK = BASE + 93;
        public static final int PAGE_ALBUM_JUMP_TO_MYALBUMCONTENT = BASE + 97;
        public static final int CLOSE_HAPPY_NEW_YEAR = BASE + 98;
        /**
         * Offset 100 is the top of the group and is declared before 99 on the next line.
         */
        public static final int PREPARE_OPEN_PAGE2 = BASE + 100;
        public static final int REFRESH_MYCENTRE_ACTIVITY = BASE + 99;
        /**
         * Offset 78, value 905969742, declared last although 79 and up appear earlier.
         */
        public static final int PAGE_ALBUM_JUMP_TO_MYALBUM = BASE + 78;


    }


    public interface SMSMessage
    {
        /**
         * 0x80000000 equals Integer.MIN_VALUE, -2147483648. Adding a positive offset moves toward
         * zero without overflow, so GET_CLOUD_SMS_SUCESS (offset 1) is -2147483647 and the highest
         * offset, 44, gives -2147483604.
         */
        public final int BASE = 0x80000000;
        // 本地短信加载成功
        public final int GET_LOC_SMS_COUNT_SUCCE = BASE+5;
        /**
         * Local count failure is 6; the request code at 4 and success at 5 surround it in the
         * source.
         */
        public final int GET_LOC_SMS_COUNT_FAIL = BASE+6;
        public final int GET_LOC_SMS_COUNT = BASE+4;
        // 云短信加载成功
        public final int GET_CLOUD_SMS_SUCESS = BASE+1;
        /**
         * Cloud SMS loading uses 1 to 3, while cloud count failure and success are placed at 8 and
         * 9.
         */
        public final int GET_CLOUD_SMS_FAILED = BASE+2;
        public final int GET_CLOUD_SMS_COUNT = BASE+3;
        public final int GET_CLOUD_SMS_COUNT_FAIL = BASE+8;
        public final int GET_CLOUD_SMS_COUNT_SUCESS = BASE+9;

        // 短信备份加载进度
        public final int SMS_BACKUP_PROGRESS = BASE+10;
        /**
         * Backup and recover progress take 10 and 11, and the in-progress and success states
         * follow at 12 to 15.
         */
        public final int SMS_RECOVER_PROGRESS = BASE+11;
        public final int STATUS_BACKUPING = BASE+12;
        public final int STATUS_BACKUP_SUCCESS = BASE+13;
        public final int STATUS_RECOVERING = BASE+14;
        public final int STATUS_RECOVER_SUCCESS = BASE+15;
        public final int STATUS_FAIL = BASE+16;
        /**
         * Pending and canceled states take 35 to 37, but recover-canceled is at 44, the group's
         * top offset.
         */
        public final int STATUS_BACKUP_PENDDING = BASE+35;
        public final int STATUS_RESTORE_PENDDING = BASE+36;
        public final int STATUS_BACKUP_CANCELED = BASE+37;
        public final int STATUS_RECOVER_CANCELED = BASE+44;
        /**
         * Find success is 17 and find failure is 38, far apart.
         */
        public final int FIND_MESSAGE_SUCCES = BASE+17;
        public final int FIND_MESSAGE_FAILED = BASE+38;


        /**
         * Offsets 21 to 28 hold the cloud delete and submit codes, declared out of order.
         */
        public final int CLOUD_DELETE_BY_THREAD_SUC = BASE+28;
        public final int CLOUD_SMS_SUMBIT_OVER = BASE+23;
        public final int CLOUD_SMS_RESTORE_SUBMIT = BASE+22;

        //短信
        public final int CLOUD_SMS_DELETE_CLOUD_MMS = BASE+21;
        //短信
        public final int CLOUD_SMS_BATCH_DELETE_CLOUD_MMS = BASE+26;
        /**
         * Offset 24 lies between the submit codes 22 and 23 and the delete-failure code at 25.
         */
        public final int SMS_OBSERVABLE_OVERCHARGE = BASE+24;
        public final int DELETE_CLOUD_MMS_FAILED = BASE+25;
        //取得本地短信
        public final int LOC_SMS_GET_BY_THREAD = BASE+27;
        //加载智能号码
        public final int LOAD_SMS_CONTACT = BASE+18;
        /**
         * Offsets 18 to 20 hold the contact-load, upload-finish and no-backup-click codes.
         */
        public final int LOCSMS_NO_ISBACKUP_CLICK = BASE+20;
        public final int LOCSMS_UPLOAD_FINISH = BASE+19;
        public final int MESSAGE_BACKUP_AUTO_BEGIN = BASE+29;
        public final int MESSAGE_BACKUP_AUTO_NODATE = BASE+30;
        /**
         * The visible and gone pair takes 42 and 43, one apart.
         */
        public final int PRIVILEGE_VISIBLE = BASE+42;
        public final int PRIVILEGE_GONE = BASE+43;
        public final int STATUS_BACKUP_ACTION = BASE+41;
        public final int MESSAGE_OPERATOR_TIMEOUT = BASE+31;
        public final int MESSAGE_DEL_FROM_DETAIL = BASE+32;
        /**
         * Deleting is 33 and delete-over is 34, declared in reverse.
         */
        public final int STATUS_DELETE_OVER = BASE+34;
        public final int STATUS_DELETING = BASE+33;
        /**
         * Automatic backup pending is 40 and in progress is 39, declared in reverse.
         */
        public final int STATUS_AUTO_BACKUP_PENDDING = BASE+40;
        public final int STATUS_AUTO_BACKUPING = BASE+39;
    }


    /**充值消息类型**/
    public interface PayMessage{

        /**
         * 0x39000000 is 956301312. Offsets 1 to 12 are used without gaps.
         */
        public final int BASE  = 0x39000000;

        /** 额度提交接口*/
        public final int GET_VERIFY_SMS_SUCCESS = BASE + 1; // 获取验证短信成功
        /**
         * Offset 2, value 956301314, the variant of SMS success that needs a picture code.
         */
        public final int GET_VERIFY_SMS_SUCCESS_AND_VERIFY_PIC = BASE + 2; // 获取验证短信，需要输入验证码
        public final int GET_VERIFY_SMS_ERROR_AND_VERIFY_PIC = BASE + 3; // 3次输入密码错误后，再次获取验证短信
        public final int GET_VERIFY_SMS_FAIL = BASE + 4; // 获取验证短信失败
        /** 额度支付接口*/
        public final int BUY_PRODUCT_SUCCESS = BASE + 5; // 购买套餐成功
        /**
         * The purchase results 5 to 9 follow the same layout as the SMS-request codes 1 to 4, with
         * one extra failure at 9.
         */
        public final int BUY_PRODUCT_SUCCESS_AND_VERIFY_PIC = BASE + 6; // 购买套餐成功，需要输入验证码
        public final int BUY_PRODUCT_SUCCESS_FAIL_AND_VERIFY_PIC = BASE + 7; // 购买套餐失败，需要输入验证码
        public final int BUY_PRODUCT_FAIL = BASE + 8; // 购买套餐失败
        public final int BUY_PRODUCT_OTHER_FAIL = BASE + 9; // 购买套餐失败（非3070和3071,需要重新调用额度提交）
        /** 额度折扣价接口*/
        public final int SELECT_DISCOUNT_PRICE_SUCCESS = BASE + 10; // 查询折扣价成功
        /**
         * Discount-price failure at 11 is one above its success at 10.
         */
        public final int SELECT_DISCOUNT_PRICE_FAIL = BASE + 11; // 查询折扣价失败
        /** 额度支付结果接口*/
        public final int PAY_PRODUCT_SUCCESS = BASE + 12; // 支付产品成功
    }

    /**短信分享接口消息**/
    public interface SmsShare{
        /**
         * 0x37000000 is 922746880, so the two codes are 922746881 and 922746882.
         */
        public final int BASE  = 0x37000000;

        public final int SMS_SHARE_SUCESS = BASE + 1; // 短信分享成功
        public final int SMS_SHARE_FAIL = BASE + 2; // 短信分享失败
    }


    /**在线浏览文档**/
    public interface OnlineBrowseDoc{
        /**
         * 0x29000000 is 687865856.
         */
        public final int BASE  = 0x29000000;

        public final int TITLE_BTN_SHOW = BASE + 1; // 显示文口或更多按钮
        /**
         * The only field here without an inline comment; value 687865858.
         */
        public final int ON_TOUCH_CLICK = BASE + 2;
    }

    /**
     * 任务管理模块
     * **/
    public interface TaskManagerMessage{
        /**
         * 0x28000000 is 671088640. Offsets 1 to 10 are each used once.
         */
        public final int BASE = 0x28000000;

        public final int TASK_ADD_SUCESS = BASE+1;// 增加一个任务成功
        public final int TASK_DELETE_SUCESS = BASE+2;// 删除一个任务成功
        public final int TASK_REFERSH_SUCESS = BASE + 3; // 刷新了一个任务

        public final int TASK_NO_RECORD = BASE + 4; // 任务栏没有记录
        public final int TASK_BAR_CLOSE = BASE + 5; // 任务栏关闭
        /**
         * Finish is offset 7 though declared before bar-open at 6.
         */
        public final int TASK_FINISH_SUCESS = BASE + 7; // 任务全部完成

        public final int TASK_BAR_OPEN = BASE + 6; // 任务栏开启

        public final int TASK_CHECK_OPEN = BASE + 8; // 需要检查任务栏是否打开

        /**
         * Offset 9, value 671088649, just below the notification-clear code at 10.
         */
        public final int TASK_DELETE_START = BASE+9;// 任务栏完成删除开始

        public final int TASK_CLEAN_NOTIFICATION = BASE + 10; // 清除气泡
    }


    /**
     * queryUserInfo消息类型
     */
    public interface QueryUserInfoMessage{
        /**
         * 0x27000000 is 654311424, so the two query codes are 654311425 and 654311426.
         */
        public final int BASE = 0x27000000;

        /** 查询网盘是否过期成功*/
        public final int QUERY_USER_INFO_NET_DISK_SUCCESS = BASE+1;

        /** 查询邮箱是否过期成功*/
        public final int QUERY_USER_INFO_NET_EMAIL_SUCCESS = BASE+2;
    }

    /**基础信息校验消息**/
    public interface CommCfgMessage{
        /**
         * 0x26000000 is 637534208.
         */
        public final int BASE = 0x26000000;
        public final int COMMCFG_SERVER_SUCCESS = BASE + 1;
        public final int COMMCFG_SERVER_FAIL = BASE + 2;
    }

    /**点击任务返回消息*/
    public interface MissionMessage {
        /**
         * 0x25000000 is 620756992.
         */
        public final int BASE = 0x25000000;

        /**
         * List codes take cache 1, server success 2, server failure 3; the click-report pair
         * follows at 4 and 5.
         */
        public final int MISSION_LIST_CACHE = BASE + 1;
        public final int MISSION_LIST_SERVER_SUCCESS = BASE+2;
        public final int MISSION_LIST_SERVER_FAIL = BASE +3;
        public final int MISSION_CLICK_REPORT_SUCCESS = BASE +4;
        public final int MISSION_CLICK_REPORT_FAIL = BASE +5;
    }

    /** 版本升级结果类型消息**/
    public interface UpgradeMessage{
        /**
         * 0x24000000 is 603979776. Offsets here are hex: 0x64–0x70 (100–112) for version checks
         * and 0xC8–0xD1 (200–209) for package and announcement codes.
         */
        public final int BASE=0x24000000;

        /**
         * 0xC8 is 200, so UPGRADE_PKG_START is 603979976. The package states step by one up to
         * UPGRADE_PKG_FAIL at 0xCE, 206.
         */
        public final int UPGRADE_PKG_START = BASE + 0xC8;
        public final int UPGRADE_PKG_PROCESS = BASE + 0xC9;
        public final int UPGRADE_PKG_SUCCESS = BASE + 0xCA;
        public final int UPGRADE_PKG_PAUSE = BASE + 0xCB;
        public final int UPGRADE_PKG_RESUME = BASE + 0xCC;
        public final int UPGRADE_PKG_CANCEL = BASE + 0xCD;
        public final int UPGRADE_PKG_FAIL = BASE + 0xCE;
        /**
         * 0xCF is 207. The announcement pair then takes 208 and 209.
         */
        public final int OPEN_LOGIN_CONTACT=BASE+0xCF;
        public final int GET_CAIYUN_ANNOUNCEMENT_SUCCESS = BASE + 0xD0;
        public final int GET_CAIYUN_ANNOUNCEMENT_FAIL = BASE + 0xD1;
        //有新版本
        public final int UPGRADE_CFG_HAS_NEW_VERSION_AUTO = BASE+0x65;
        public final int UPGRADE_CFG_HAS_NEW_VERSION_MANUAL = BASE+0x6F;
        //无新版本
        public final int UPGRADE_CFG_NO_NEW_VERSION_AUTO = BASE+0x64;
        public final int UPGRADE_CFG_NO_NEW_VERSION_MANUAL = BASE+0x6E;
        //获取新版本失败
        public final int UPGRADE_CFG_FAIL_AUTO = BASE+0x66;
        public final int UPGRADE_CFG_FAIL_MANUAL = BASE+0x70;
    }

    /**广告业务**/
    public interface MarketingMessage{

        /**
         * 0x33000000 is 855638016. Offsets 1 to 48 are each used once.
         */
        public final int BASE = 0x33000000;

        /** 获取列表*/
        public final int MARKETING_LIST_CACHE = BASE + 1;
        public final int MARKETING_LIST_SERVER_SUCCESS = BASE + 2;
        public final int MARKETING_LIST_SERVER_FAIL = BASE + 3;

        /** 病毒营销*/
        public final int VIRAL_MARKET_INVITE_SUCCESS = BASE + 4;
        public final int VIRAL_MARKET_INVITE_FAIL = BASE + 5;

        public final int MARKETING_AWARDCONTENT_SUCCESS = BASE+6;

        public final int MARKETING_AWARDCONTENT_FAIL = BASE+7;
        public final int GET_VIRAL_MARKET_CONTENT_SUCCESS = BASE+8;

        /**
         * The red-pager codes take 9 to 11: timeout, success, failure.
         */
        public final int GET_RED_PAGER_URL_TIME_OUT = BASE+9;
        public final int GET_RED_PAGER_URL_SUCCESS = BASE+10;
        public final int GET_RED_PAGER_URL_FAILD = BASE+11;
        public final int GET_RED_FOUNT = BASE+12;
        public final int MARKETING_GOTO_SUBCRIBE_LIST = BASE+13;
        public final int FOUND_ADVERT_SERVER_SUCCESS = BASE+14;
        public final int FOUND_ADVERT_SERVER_FAIL = BASE+15;
        public final int FOUND_ADVERT_LIST_CACHE = BASE+16;

        public final int GET_ITEM_DATA_PURCHASE_SUCCESS = BASE+17;

        public final int GET_LOGINROASTINGA_DVERT_SUCCESS = BASE+18;

        /** 发现页广告*/
        public final int GET_FOUND_ADVERT_ERROR_FAIL = BASE+19;

        /** 获取活动广告数据成功*/
        public final int GET_ACTIVITY_ADVERRT_SUCCESS = BASE + 20;

        /**点击广告位跳转到对应活动时通知删除数据*/
        public final int GET_NEW_MARKET_ADVERT_LIST = BASE + 21;

        public final int UPDATE_ALL_NEW_MARKET_ADVERT_STATUS = BASE +22;

        /** Home页底部广告获取广告信息成功*/
        public final int GET_HOMEPAGE_ADVERT_SUCCESS = BASE + 23;

        /** 获取视频播放广告数据*/
        public final int GET_VIDEO_ADVERT_LIST_CACHE = BASE +24;
        public final int GET_VIDEO_ADVERT_SERVER_SUCCESS = BASE +25;

        /** 八宫格数据*/
        public final int GET_NET_EIGHT_GRID_FAIL =  BASE+27;
        public final int GET_NET_EIGHT_GRID_SUCCESS = BASE+26;
        public final int GET_DB_EIGHT_GRID_CACHE = BASE + 28;
        /**
         * Offset 31, declared before 29 and 30 below.
         */
        public final int DYDS_IS_FINISHED = BASE + 31;

        public final int STATUS_GET_PRIZE_SUCCESS =  BASE + 29;
        public final int STATUS_GET_PRIZE_FAIL =  BASE + 30;

        /** 新人福利消息类型*/
        public final int STATUS_NEW_USER_PRIZE_TO_OTHER_ACTIVITY = BASE +32;
        public final int NEW_USER_PRIZE_TO_SHOW_NEXT_PRIZE = BASE +33 ;

        /** 广告页面跳转*/
        public final int MARKETING_ADVERT_LINK_TO_ALBUM = BASE +35;
        public final int MARKETING_ADVERT_LINK_TO_BACKUP = BASE +36;
        public final int MARKETING_ADVERT_LINK_TO_CLOUD = BASE +34;
        /**
         * Offset 44, declared among the link targets but not part of their 34 to 43 run.
         */
        public final int REFRESH_BUTTOM_TAR_REDPOINT = BASE +44;
        public final int MARKETING_ADVERT_LINK_TO_MINE = BASE +37;
        public final int MARKETING_ADVERT_LINK_TO_SUBSCRIBE_1 = BASE +38;
        public final int MARKETING_ADVERT_LINK_TO_SUBSCRIBE_2 = BASE +39;
        public final int MARKETING_ADVERT_LINK_TO_MENU_WITH_UPLOAD= BASE +40;
        public final int MARKETING_ADVERT_LINK_TO_MENU_ACTIVITY= BASE +41;

        public final int MARKETING_ADVERT_LINK_TO_GET_PRIZE = BASE +42;

        public final int MARKETING_ADVERT_LINK_TO_UPLOAD_PANEL = BASE +43;

        /**
         * Report success and failure take 45 and 46.
         */
        public final int REPORT_MAS_SHARE_DATA_SUCCESS = BASE +45;
        public final int REPORT_MAS_SHARE_DATA_FAIL = BASE +46;

        /** 营销红点接口回调用户组信息*/
        public final int USER_GROUP_MSG_SUCCESS = BASE +47;
        /** 查询领卡状态接口*/
        public final int QUERY_GOTONE_SUCCESS = BASE + 48;
    }


    /** 联系人消息.*/
    public interface ContactMessage
    {
        /**
         * 0x50000000 is 1342177280. Offsets start at 4 and reach 35. AllServiceMessage declares
         * the same BASE, but its only offset, 1, is not used here.
         */
        public final int BASE = 0x50000000;
        public final int NOTIFY_CLOUD_CONTACTS_NUM= BASE+4;
        public final int NOTIFY_LOCAL_CONTACTS_NUM = BASE+5;
        public final int CONTACT_DELETE_SUCCESS = BASE+6;
        public final int CONTACT_DELETE_SUCCESS_FROM_LIST = BASE+7;
        public final int CONTACTS_SORT_SUCESS= BASE+8;
        public final int CONTACTS_GET_SUCESS = BASE+9;
        public final int CONTACTS_GET_FAIL= BASE+10;
        public final int CONTACTS_UPDATE_UI = BASE+11;
        /**
         * Update-progress at 12 ends the first run, 4 to 12. The next offsets used are 15 and up.
         */
        public final int CONTACTS_UPDATE_PROGRESS = BASE+12;
        /** 是否关闭自动同步服务*/
        public final int CONTACTS_CLOSE_AUTO_SYNC = BASE + 33;
        /** 更新备份主界面 是否关闭自动同步服务*/
        public final int CONTACTS_CLOSE_AUTO_SYNC_UPDATE_BACKUP_UI = BASE + 35;

        /**
         * Offsets 15 to 19 cover running, canceling and the two timeouts.
         */
        public final int CONTACTS_IS_RUNNING = BASE+15;
        public final int CONTACTS_IS_CANCELING = BASE+16;
        public final int CONTACTS_CYTXL_ADDED = BASE+17;
        public final int CONTACTS_AUTH_TIMEOUT = BASE+18;
        public final int CONTACTS_CONNECT_TIMEOUT = BASE+19;
        /**
         * Match-load finish and failure take 22 and 23, and input-method state takes 24.
         */
        public final int CONTACTS_MATCH_LOAD_FINISH = BASE+22;
        public final int CONTACTS_MATCH_LOAD_FAIL = BASE+23;
        public final int CONTACTS_INPUTMETHOD_STATE = BASE+24;
        public final int CONTACTS_IS_AVAILABLE_SERVER = BASE+34;
        /**
         * These are plain decimal literals, not built from BASE. They sit far below the smallest
         * BASE in the file, 0x10000000 (268435456), so no BASE-derived code can equal them.
         */
        public final int CONTACTS_ANIMATION_BEGIN = 112233;
        /**
         * One above the literal before it, and likewise independent of BASE.
         */
        public final int CONTACTS_ANIMATION_END = 112234;
        /** 从联系人添加收件人*/
        public final int ADD_RECEIVER_FROM_CONTACT = BASE+27;
        /** 添加完收件人*/
        public final int ADD_RECEIVER_FINISH= BASE+28;
        /** 获取本地联系人手机号*/
        public final int GET_CONTACT_PHONE_SUCCESS= BASE+26;
        /** 设置分组联系人操作成功*/
        public final int CONTACT_SET_GROUP_SUCCESS = BASE+25;
        /** 搜索联系人完成*/
        public final int SEARCH_CONTACT_FINISH = BASE+29;
        /**
         * Offset 30, value 1342177310.
         */
        public final int ISQUIT_FLAG_REDUCE_MSG = BASE+30;

        public final int MERGE_SORT_OK = BASE+31;
        /**
         * The only field in this group written with static; it behaves the same as its neighbours.
         */
        public static final int MERGE_MERGE_OK = BASE+32;
    }

    public interface StoreThreadMessage{
        /**
         * 0x31000000 is 822083584, so upload and download task-add are 822083585 and 822083586.
         */
        public final int BASE = 0x31000000;
        public final int ADD_UPLOAD_TASK_SUCCEED = BASE+1;
        public final int ADD_DOWNLOAD_TASK_SUCCEED = BASE+2;

    }

    /**
     * Holds an int BASE and three String constants. Each string's text is its field name without
     * the ACTION_ prefix, and no constant here is built from BASE.
     */
    public interface    SafeBoxPreviewOnlineMessage{
        public final int BASE = 0x48000000;
        /**
         * As compile-time String constants these literals are interned and inlined into each class
         * that reads them.
         */
        public final String ACTION_MOVE_OUT_FROM_SAFE_BOX_SUCCEED = "MOVE_OUT_FROM_SAFE_BOX_SUCCEED";
        public final String ACTION_RENAME_FROM_SAFE_BOX_SUCCEED = "RENAME_FROM_SAFE_BOX_SUCCEED";
        public final String ACTION_DELETE_FROM_SAFE_BOX_SUCCEED = "DELETE_FROM_SAFE_BOX_SUCCEED";
    }

    public interface    TransferActionMessage{
        /**
         * 0x40000000 is 1073741824. Offsets run 1 to 76, each used once except 8, 9 and 66, which
         * are not assigned.
         */
        public final int BASE = 0x40000000;
        public final int TASK_RESTORE_FINISH = BASE+1;
        public final int UPLOAD_DOWNLOAD_REFRESH = BASE+2;
        public final int LOAD_SAYN_TASK = BASE+3;
        public final int TRANSFER_TASK_ADD = BASE+4;
        public final int TRANSFER_REFRESH_PAUSE_BTN = BASE+6;
        /**
         * Offset 23, declared here beside 6 rather than after the download-cancel code at 22.
         */
        public final int TRANSFER_REFRESH_ONE_TASK = BASE+23;
        public final int TRANSFER_TASK_UPDATE  = BASE+5;
        public final int TRANSFER_TASK_REMOVE  = BASE+7;
        //下载
        public final int TRANSFER_DOWNLOAD_WAIT= BASE+10;
        public final int TRANSFER_DOWNLOAD_START = BASE+11;
        public final int TRANSFER_DOWNLOAD_SUCESS= BASE+12;
        public final int TRANSFER_DOWNLOAD_FAIL= BASE+13;
        //上传
        public final int TRANSFER_UPLOAD_START = BASE+14;
        public final int TRANSFER_UPLOAD_SUCESS= BASE+15;
        public final int TRANSFER_UPLOAD_FAIL= BASE+16;
        public final int TRANSFER_UPLOAD_PAUSE= BASE+17;
        public final int TRANSFER_UPLOAD_DEL= BASE+18;
        public final int TRANSFER_DOWNLOAD_PAUSE= BASE+19;
        public final int TRANSFER_DOWNLOAD_DEL= BASE+20;
        public final int TRANSFER_UPLOAD_CANCEL= BASE+21;
        public final int TRANSFER_DOWNLOAD_CANCEL= BASE+22;
        /**
         * Offsets 25 to 30 follow the cancel codes after a gap; 24 is used further down.
         */
        public final int TRANSFER_FILE_MANAGER_UPLOAD_SUCCESS= BASE+25;
        public final int TRANSFER_FINISH_LIST_CHANGE= BASE+26;
        public final int TRANSFER_UNFINISH_LIST_CHANGE = BASE+27;
        public final int TRANSFER_AUTO_TASK_FINISH = BASE+28;
        public final int TRANSFER_TASK_BATCH_ADD = BASE+29;
        public final int TRANSFER_TASK_BATCH_UPDATE = BASE+30;
        /** 云盘模块*/
        public final int TRANSFER_TASK_PAUSE_ALL_COMPLETE = BASE+31;
        public final int TRANSFER_TASK_ALL_COMPLETE = BASE+32;
        public final int TRANSFER_TASK_CHANGE_TO_NOT_EMPTY = BASE+33;
        public final int TRANSFER_TASK_CLOSE = BASE+34;
        public final int TRANSFER_TASK_DELETEALL_START = BASE+35;
        public final int TRANSFER_TASK_DELETEALL_END = BASE+36;
        public final int TRANSFER_TASK_ADD_BEGIN = BASE+37;
        public final int TRANSFER_TASK_ADD_END = BASE+38;
        public final int TRANSFER_UPLOAD_NOTHING = BASE+39;
        /** 云盘模块*/
        public final int TRANSFER_TASK_NEED_REFRESH = BASE+40;
        /** 云盘单个文件reflashList*/
        public final int TRANSFER_TASK_ONE_FINISHED_REFRESH = BASE+41;
        //已完成文件列表第一次被加载 专用
        public final int TRANSFER_TASK_FINISHED_LIST_GET_OVER = BASE+42;
        public final int TRANSFER_TASK_FINISHED_LIST_GET_FIRST = BASE+43;
        /*list超过1000*/
        public final int TRANSFER_TASK_LIST_OVER_SIZE = BASE + 44;
        public final int TRANSFER_TASK_LIST_HAVE_DATA = BASE + 45;
        public final int TRANSFER_TASK_LIST_SHOW_DOT = BASE + 46;
        public final int TRANSFER_TASK_LIST_HIDE_DOT = BASE + 47;
        //链接下载
        public final int TRANSFER_DOWNLOADURL_WAIT = BASE+48;
        public final int TRANSFER_DOWNLOADURL_START = BASE+49;
        public final int TRANSFER_DOWNLOADURL_SUCESS = BASE+50;
        public final int TRANSFER_DOWNLOADURL_FAIL = BASE+51;
        public final int TRANSFER_DOWNLOADURL_PAUSE = BASE+52;
        public final int TRANSFER_DOWNLOADURL_DEL = BASE+53;
        public final int TRANSFER_DOWNLOADURL_CANCEL = BASE+54;
        /**
         * Offsets 55 to 65 carry the task codes for links, mirroring several of the plain task
         * codes above.
         */
        public final int URLTASK_RESTORE_FINISH = BASE+55;
        public final int TRANSFER_REFRESH_ALL_URLTASK = BASE+56;
        public final int TRANSFER_URLTASK_BATCH_ADD = BASE+57;
        public final int TRANSFER_URLTASK_PAUSE_ALL_COMPLETE = BASE+58;
        public final int TRANSFER_DOWNLOADURL_NOTHING = BASE+59;
        public final int TRANSFER_URLTASK_LIST_HAVE_DATA = BASE+60;
        public final int TRANSFER_URLTASK_LIST_SHOW_DOT = BASE+61;
        public final int TRANSFER_URLTASK_ADD_BEGIN = BASE+62;
        public final int TRANSFER_URLTASK_ADD_END = BASE+63;
        public final int TRANSFER_URLTASK_NEED_REFRESH = BASE+64;
        public final int TRANSFER_HDOWNLOAD_ADD_FROM_DB = BASE+65;
        /**点击tab逻辑处理*/
        public final int TRANSFER_TAB_SWITCH_DOWNLOAD = BASE + 67;
        public final int TRANSFER_GETFINISHCOUNT = BASE+68;
        public final int TRANSFER_TRANSFERTASKINFO = BASE+69;
        public final int TRANSFER_REFRESH_ALL_TASK = BASE+70;

        /**没有wifi的时候 重新显示移动网络按钮开关状态**/
        public final int TRANSFER_TASK_NOT_WIFI = BASE + 24;

        /**
         * The final run, 71 to 76, ends at SHOW_ALL_ADD_TASK_LOAING = 1073741900.
         */
        public final int ALL_DOWNLOAD_TASK_SUCCESS = BASE+71;
        public final int ALL_DOWNLOAD_TASKLIST_NODATA = BASE+72;
        public final int ALL_UPLOAD_TASKLIST_NODATA = BASE+73;
        public final int TRANSFER_UPLOAD_REFRESHLIST = BASE+74;
        public final int ALL_TRANSFER_TASK_PENDDING = BASE + 75;
        public final int SHOW_ALL_ADD_TASK_LOAING = BASE+76;
    }


    /**
     * 设备和设置界面的列表回传消息
     */
    public interface SettingActionMessage{
        /**
         * 0x30000000 is 805306368. BASE omits static and the other fields include it; both are
         * static interface constants. Offsets 8, 9 and 21 are not assigned here.
         */
        public final  int BASE = 0x30000000;
        /**
         * Scanner start at 1 pairs with the finished code at 2.
         */
        public final static int MEDIA_SCANNER_START = BASE + 1;
        /**
         * 扫描多媒体文件完成
         */
        public final static int MEDIA_SCANNER_FINISHED = BASE + 2;
        /**
         * 反馈问题 上传 观察者
         */
        //上传空
        public final static int FEEDBACK_OBSERVABLE_DATA_NONULL = BASE + 3;
        //上传成功
        public final static int FEEDBACK_OBSERVABLE_SUCCESS = BASE + 4;
        //流量超标
        public final static int FEEDBACK_OBSERVABLE_OVERCHARGE = BASE + 5;
        //上传失败
        public final static int FEEDBACK_OBSERVABLE_FAIL = BASE + 6;

        /**
         * 超过最大反馈条数警告
         */
        public final static int FEEDBACK_NUM_OUT = BASE + 7;
        /**
         * 反馈视图下又加载到了反馈列表 那么设备的列表也就可以点了
         */
        public final static int SHOW_BY_LIST = BASE + 10;

        /**
         * 剩余容量
         */
        public static final int DISK_FREE_CAPACITY = BASE + 11;
        /**
         * 反馈日志上传
         */
        public static final int FEEDBACK_LOG_UPLOAD_SUCESS = BASE + 12;
        /**
         * Log-upload failure at 13 and weak-network failure at 14 follow the success at 12.
         */
        public static final int FEEDBACK_LOG_UPLOAD_FALIED = BASE + 13;
        public static final int FEEDBACK_LOG_WEAK_NET_FAILED = BASE + 14;
        /**
         * 扫描SD卡缩略图
         */
        public static final int SCAN_SDCARD_CACHE_FINISHED = BASE + 15;

        /**
         * 用户等级信息
         */
        public static final int GET_USER_RANK_SUCCESS = BASE + 16;
        /**
         * Rank failure at 17 is one above its success at 16.
         */
        public static final int GET_USER_RANK_FAIL = BASE + 17;
        /**
         * web店面消息
         */
        public static final int SHOW_WEB_VIEW_CONTENT = BASE + 18;
        //发送用户反馈成功
        public static final int SEND_USER_REPLY_SUCCESS = BASE + 19;
        /**
         * 收到dev回复，后台泡泡消失
         */
        public static final int RECEIVE_DEV_REPLY_SUCCESS = BASE + 20;
        /**
         * 发送umeng配置同步成功
         */
        public static final int SEND_SYNC_UMENG_SUCCESS = BASE + 22;
        /**
         * 消费记录
         */
        public static final int GET_CLOUD_PAYMENTINFO_SUCCESS = BASE + 23;
        /**
         * Payment info, buy record and record each have a success/failure pair, with DB variants
         * at 27/28 and 34/35.
         */
        public static final int GET_CLOUD_PAYMENTINFO_FAIL = BASE + 24;
        public static final int GET_CLOUD_BUY_RECORD_SUCCESS = BASE + 25;
        public static final int GET_CLOUD_BUY_RECORD_FAIL = BASE + 26;
        public static final int GET_CLOUD_BUY_RECORD_DB_SUCCESS = BASE + 27;
        public static final int GET_CLOUD_BUY_RECORD_DB_FAIL = BASE + 28;
        public static final int GET_REMOTE_CONFIG = BASE + 29;
        /**
         * The discount pair reverses order: success 31, failure 30.
         */
        public static final int GET_CLOUD_DISCOUNTINFO_SUCCESS = BASE + 31;
        public static final int GET_CLOUD_DISCOUNTINFO_FAIL = BASE + 30;
        public static final int GET_CLOUD_RECORD_SUCCESS = BASE + 32;
        public static final int GET_CLOUD_RECORD_FAIL = BASE + 33;
        public static final int GET_CLOUD_RECORD_DB_SUCCESS = BASE + 34;
        public static final int GET_CLOUD_RECORD_DB_FAIL = BASE + 35;
        /**
         * The sign-out, scroll and quit codes take the top offsets 36 to 38.
         */
        public static final int SIGN_OUT = BASE + 36;
        public static final int SCROLL_TO_BOTTOM = BASE + 37;
        public static final int QUIT_SIGN_OUT = BASE + 38;
    }

    /** 恢复迁移消息 */
    public interface RecoverMessage{
        /**
         * 0x53000000 is 1392508928. Offsets 1 to 9 run without gaps.
         */
        public final int BASE = 0x53000000;
        public final int CLOUD_MIGRATE_RECOVING = BASE + 1;
        public final int CLOUD_MIGRATE_PAUSE = BASE + 2;
        public final int CLOUD_MIGRATE_ERROR = BASE + 3;
        public final int CLOUD_MIGRATE_COMPLETE = BASE + 4;
        public final int CLOUD_MIGRATE_START = BASE + 5;
        public final int CLOUD_MIGRATE_ALL_FINISH = BASE + 6;
        public final int CLOUD_MIGRATE_BACKGROUND = BASE + 7;
        public final int CLOUD_MIGRATE_RESTORE_AUTH_FAIL = BASE + 8;
        public final int CLOUD_MIGRATE_RESTORE_CANCEL = BASE + 9;
    }

    /** 全部服务消息 */
    public interface AllServiceMessage{
        /**
         * Same BASE as ContactMessage, 0x50000000. Its single code, 1342177281, is not one of
         * ContactMessage's values, whose BASE-built offsets start at 4.
         */
        public final int BASE = 0x50000000;
        public final int ALL_SERVICE_UPDATE_MENU_DATE = BASE + 1;
    }

    /** 回收站虚拟目录消息 */
    public interface VirDirInfoMessage{
        /**
         * 0x47000000 is 1191182336. Offsets 1 to 13 and 15 are used.
         */
        public final int BASE = 0x47000000;
        public final int STATUS_GET_VIR_DIR_INFO_SUCCESS = BASE + 1;
        public final int STATUS_GET_VIR_DIR_INFO_ERROR = BASE + 2;
        public final int STATUS_GET_VIR_DIR_INFO_WEAKNET_ERROR = BASE + 3;
        /**
         * Empty-all results use 4 to 6 in the order success, weak-network error, error. Recovery
         * (7–9) and absolute delete (11–13) follow the same order.
         */
        public final int STATUS_ONE_KEY_EMPTY_SUCCESS = BASE + 4;
        public final int STATUS_ONE_KEY_EMPTY_WEAKNET_ERROR = BASE + 5;
        public final int STATUS_ONE_KEY_EMPTY_ERROR = BASE + 6;
        public final int STATUS_RECOVERY_SUCCESS = BASE + 7;
        public final int STATUS_RECOVERY_WEAKNET_ERROR = BASE + 8;
        public final int STATUS_RECOVERY_ERROR = BASE + 9;
        public final int STATUS_RECOVERY_10LEVEL_ERROR = BASE + 10;
        public final int STATUS_ABSOLUTE_DELETE_SUCCESS = BASE + 11;
        public final int STATUS_ABSOLUTE_DELETE_WEAKNET_ERROR = BASE + 12;
        public final int STATUS_ABSOLUTE_DELETE_ERROR = BASE + 13;
        /**
         * Offset 15; 14 is not assigned in this group.
         */
        public final int STATUS_RECOVERY_CLOUD_NOT_SPACE_ERROR = BASE + 15;
    }

    /** 按日期分类消息 */
    public interface CategoryDateTimeMessage{
        /**
         * 0x61000000 is 1627389952. Offsets 1 to 7.
         */
        public final int BASE = 0x61000000;
        public final int STATUS_TYPE_DATE_FILE_SUCCESS = BASE + 1;
        public final int STATUS_TYPE_DATE_FILE_IGNORE = BASE + 2;
        public final int STATUS_TYPE_DATE_NEW_FILTER_SUCCESS = BASE + 3;
        public final int STATUS_TYPE_DATE_NEW_FILTER_SUCCESS_EMPTY = BASE + 4;
        public final int STATUS_TYPE_DATE_FILE_SUCCESS_SORT_BY_NAME = BASE + 5;
        public final int STATUS_TYPE_DATE_NEW_FILTER_NO_NET = BASE + 6;
        public final int STATUS_TYPE_DATE_NEW_FILTER_ERROR = BASE + 7;
    }

    /** 幻灯片界面消息 */
    public interface SlideUIMessage{
        /**
         * 0x46000000 is 1174405120. Offsets 1 to 7.
         */
        public final int BASE = 0x46000000;
        public final int MSG_UI_SET_BACKGROUND = BASE + 1;
        public final int MSG_UI_SHOW_NEXT_IMAGE = BASE + 2;
        public final int MSG_UI_SHOW_CUR_IMAGE = BASE + 3;
        public final int MSG_UI_RESTART_SHOW_NEXT_IMAGE = BASE + 4;
        public final int MSG_UI_LOAD_CUR_IMAGE_ERROR = BASE + 5;
        public final int MSG_LOAD_CUT_IMAGE_TIME_OUT_NOTIFY = BASE + 6;
        public final int MSG_UI_TURN_TO_FULL_SCREEN_DELAY = BASE + 7;
    }

    /** 新相册消息 */
    public interface AlbumNewMessage{
        /**
         * 0x45000000 is 1157627904. Offsets 1 to 11.
         */
        public final int BASE = 0x45000000;
        public final int LOAD_ALBUM_SUCC = BASE + 1;
        public final int LOAD_ALBUM_FAIL = BASE + 2;
        public final int HANDLER_DATA = BASE + 3;
        public final int LOAD_ALBUM_NULL = BASE + 4;
        public final int LOAD_ALBUM_PARESDATA = BASE + 5;
        public final int LOAD_SLIDE_CACHE = BASE + 6;
        public final int LOAD_ALBUM_NO_NET = BASE + 7;
        public final int LOAD_ALBUM_MORE_FAIL = BASE + 8;
        public final int LOAD_ALBUM_ALL_SUCCESS = BASE + 9;
        public final int SHOW_REFRESH_BTN = BASE + 10;
        public final int LOAD_ALBUM_REFRESH_FAIL = BASE + 11;
    }

    /** 搜索消息 */
    public interface SearchMessage{
        /**
         * 0x44000000 is 1140850688. Offsets 1 to 7.
         */
        public final int BASE = 0x44000000;
        public final int TO_SEARCH = BASE + 1;
        public final int SEARCH_LOADING = BASE + 2;
        public final int SEARCH_KEYWORD_SUCCESS = BASE + 3;
        public final int SEARCH_HISTORY = BASE + 4;
        public final int SEARCH_NEXT_PAGE_SUCCESS = BASE + 5;
        public final int SEARCH_ERROR = BASE + 6;
        public final int SEARCH_WEAKNET_ERROR = BASE + 7;
    }

    /** 获取临时票据消息 */
    public interface GettmpticketMessage{
        /**
         * 0x43000000 is 1124073472.
         */
        public final int BASE = 0x43000000;
        public final int QUERY_GETTMPTICKET_SUCCESS = BASE + 1;
        public final int QUERY_GETTMPTICKET_FAIL = BASE + 2;
    }

    /** 奖品消息 */
    public interface PrizeMessage{
        /**
         * 0x42000000 is 1107296256. Offsets 1 to 5.
         */
        public final int BASE = 0x42000000;
        public final int QUERY_LUCKY_PRIZE_SUCCESS = BASE + 1;
        public final int QUERY_LUCKY_PRIZE_FAIL = BASE + 2;
        public final int COLLAR_PRIZE_SUCCESS = BASE + 3;
        public final int QUERY_PRIZE_FAIL = BASE + 4;
        public final int HEJIAXIANGCE_GUIDE = BASE + 5;
    }

    /** 会员消息 */
    public interface MemberShip{
        /**
         * 0x41000000 is 1090519040.
         */
        public final int BASE = 0x41000000;
        public final int QUERY_MEMEBER_SHIP_SUCCESS = BASE + 1;
        public final int CHANGE_TO_MEMBERSHIP_PAGE = BASE + 2;
        public final int CHANGE_LEAVE_MEMBERSHIP_PAGE = BASE + 3;
    }

    /** 第三方错误策略消息 */
    public interface TrdPtyErrPolicyMessage{
        /**
         * 0x38000000 is 939524096, so TRDPTYERRPOLICY_SUCCESS_SERVER is 939524097.
         */
        public final int BASE = 0x38000000;
        public final int TRDPTYERRPOLICY_SUCCESS_SERVER = BASE + 1;
        /**
         * One above the server success, 939524098.
         */
        public final int TRDPTYERRPOLICY_SUCCESS_LOCAL = BASE + 2;
    }

    /** 本地媒体消息 */
    public interface LocalMediaMessage{
        /**
         * 0x34000000 is 872415232. Offsets 1 to 3.
         */
        public final int BASE = 0x34000000;
        public final int STATUS_LOAD_LOCAL_ALBUM_IMAGES_SUCCESS = BASE + 1;
        public final int STATUS_LOAD_LOCAL_ALBUM_IMAGES_FAID = BASE + 2;
        public final int STATUS_LOAD_LOCAL_ALBUM_VIDEOS_SUCCESS = BASE + 3;
    }

    /** 换机迁移消息 */
    public interface MigrateMessage{
        /**
         * 0x32000000 is 838860800. Offsets 1 to 20 without gaps.
         */
        public final int BASE = 0x32000000;
        public final int MIGRATE_HANDLE_SMS_SUCCESS = BASE + 1;
        public final int MIGRATE_IMPORT_SMS_SUCCESS = BASE + 2;
        public final int MIGRATE_IMPORT_SMS_FAIL = BASE + 3;
        public final int MIGRATE_HANDLE_CONTACT_SUCCESS = BASE + 4;
        public final int MIGRATE_IMPORT_CONTACT_SUCCESS = BASE + 5;
        public final int MIGRATE_IMPORT_CONTACT_FAIL = BASE + 6;
        public final int MIGRATE_BEGIN_IMPORT = BASE + 7;
        public final int MIGRATE_CLOSE_CONNECT_BY_USER = BASE + 8;
        /**
         * Reconnect codes take 9 to 15, with rebuild failure at 9 and client and server results
         * interleaved.
         */
        public final int MIGRATE_REBUILD_SERVER_FAIL = BASE + 9;
        public final int MIGRATE_CLIENT_RECONNECT_FAIL = BASE + 10;
        public final int MIGRATE_CLIENT_RECONNECT_SUCCESS = BASE + 11;
        public final int MIGRATE_SERVER_RECONNECT_SUCCESS = BASE + 12;
        public final int MIGRATE_SERVER_RECONNECT_FAIL = BASE + 13;
        public final int MIGRATE_SERVER_RECONNECTING = BASE + 14;
        public final int MIGRATE_CLIENT_RECONNECTING = BASE + 15;
        public final int MIGRATE_IMPORT_SMS_PROGRESS = BASE + 16;
        public final int MIGRATE_IMPORT_CONTACT_PROGRESS = BASE + 17;
        public final int MIGRATE_BACK_TO_MAIN_MSG = BASE + 18;
        public final int MIGRATE_IS_NEW_PHONE_MSG = BASE + 19;
        /**
         * Offset 20, the top of the group, value 838860820.
         */
        public final int MIGRATE_SERVER_RECONNECTING_TIMEOUT = BASE + 20;
    }

    /** 网盘消息 */
    public interface NDMessage{
        /**
         * 0x13000000 is 318767104. Offsets 1 to 93 are each used once, except 83, 84, 89 and 90,
         * which are not assigned.
         */
        public final int BASE = 0x13000000;
        public final int STATUS_LIST_PROCESS = BASE + 1;
        public final int STATUS_LIST_ERROR = BASE + 2;
        public final int STATUS_NEWCATALOG_PROCESS = BASE + 3;
        public final int STATUS_NEWCATALOG_ERROR = BASE + 4;
        public final int STATUS_NEWCATALOG_EXIST = BASE + 5;
        public final int STATUS_NEWCATALOG_MAX = BASE + 6;
        public final int STATUS_OPERTION_CLOUD_SUCC = BASE + 7;
        public final int STATUS_DELETE_FILE_ERROR = BASE + 8;
        public final int STATUS_RENAME_CATALOG_ERROR = BASE + 9;
        public final int STATUS_RENAME_CATALOG_EXIST = BASE + 10;
        public final int STATUS_RENAME_FILE_ERROR = BASE + 11;
        public final int STATUS_RENAME_FILE_EXIST = BASE + 12;
        public final int STATUS_RESHRESH = BASE + 13;
        public final int STATUS_LOAD_MORE = BASE + 14;
        public final int STATUS_GETFILE_SUCC = BASE + 15;
        public final int STATUS_TYPEFILE_ERROR = BASE + 16;
        /**
         * Offset 17. AlbumMessage has a field with the same name at a different value, so always
         * qualify it with its interface.
         */
        public final int STATUS_TYPEFILE_PROCESS = BASE + 17;
        public final int STATUS_SEARCH_PROCESS = BASE + 18;
        public final int STATUS_SEARCH_ERROR = BASE + 19;
        public final int STATUS_GET_SHARELIST_PROCESS = BASE + 20;
        public final int STATUS_GET_SHARELIST_ERROR = BASE + 21;
        public final int STATUS_COPYCLOUD_PROCESS = BASE + 22;
        public final int STATUS_COPYCLOUD_ERROR = BASE + 23;
        /**
         * This field name also appears in PublicAccountsMessage with another value: here
         * 318767128, there 889192457.
         */
        public final int STATUS_GETSHARE_CLOUDFILES_PROCESS = BASE + 24;
        public final int STATUS_GETSHARE_CLOUDFILES_ERROR = BASE + 25;
        public final int STATUS_CATALOG_NOT_EXIST = BASE + 26;
        public final int STATUS_NOT_LOGIN = BASE + 27;
        public final int STATUS_CLOSE_MENU = BASE + 28;
        public final int STATUS_COPYCLOUD_MAX_DEPTH_ERROR = BASE + 29;
        /**
         * Typed-file success at 30 and ignore at 31 sit apart from process at 17; a refresh
         * variant comes later at 93.
         */
        public final int STATUS_TYPEFILE_SUCCESS = BASE + 30;
        public final int STATUS_TYPEFILE_IGNORE = BASE + 31;
        public final int STATUS_COPYCLOUD_MAX_SIZE_ERROR = BASE + 32;
        public final int STATUS_SYNCDIR_WEAKNET_ERROR = BASE + 33;
        public final int STATUS_SEARCH_WEAKNET_ERROR = BASE + 34;
        public final int STATUS_NEWCATALOG_WEAKNET_ERROR = BASE + 35;
        public final int STATUS_RENAME_CATALOG_WEAKNET_ERROR = BASE + 36;
        public final int STATUS_RENAME_FILE_WEAKNET_ERROR = BASE + 37;
        public final int STATUS_COPYCLOUD_WEAKNET_ERROR = BASE + 38;
        public final int STATUS_GETSHARE_CLOUDFILES_WEAKNET_ERROR = BASE + 39;
        public final int STATUS_GET_SHARELIST_WEAKNET_ERROR = BASE + 40;
        public final int STATUS_NET_OK_FRESH = BASE + 41;
        public final int STATUS_XMPP_FILE_CHANGE = BASE + 42;
        public final int STATUS_MARK_READFLAG = BASE + 43;
        public final int STATUS_NAME_INVALID_FAIL = BASE + 44;
        /**
         * The same name in PublicAccountsMessage is 889192458; here it is 318767149.
         */
        public final int STATUS_REPLY_SHAREFILE = BASE + 45;
        public final int STATUS_NEWCATALOG_ILLEGAL_CHAR = BASE + 46;
        public final int STATUS_COPYCLOUD_ILLEGAL_CHAR = BASE + 47;
        public final int STATUS_RENAME_CATALOG_NOTEXIST_ERROR = BASE + 48;
        public final int STATUS_RENAME_CONTENT_NOTEXIST_FAIL = BASE + 49;
        public final int STATUS_HIDEINPUT_MSG = BASE + 50;
        public final int STATUS_MEDIA_OPRESULT_MSG = BASE + 51;
        public final int CLOUDFILE_DOWNLOAD_COMPLETE_MSG = BASE + 52;
        public final int CLOUDFILE_DOWNLOAD_COMPLETE_TOPLUG_MSG = BASE + 53;
        public final int CLOUDFILE_COPY_CHOICE_PATH_MSG = BASE + 54;
        public final int STATE_SHOW_SOFTINPUT = BASE + 55;
        public final int STATE_OPEN_CATALOG_NOEXITE_FAIL = BASE + 56;
        public final int GET_CATALOG_STATUS_NOEXIST = BASE + 57;
        public final int GET_SHARECATALOG_SUCESS = BASE + 58;
        public final int GET_SHARECATALOG_FAIL = BASE + 59;
        public final int GET_SHARECATALOG_WEAKNET_FAIL = BASE + 60;
        public final int LOAD_SHARECATALOG_SUCESS = BASE + 61;
        public final int LOAD_SHARECATALOG_FAIL = BASE + 62;
        public final int LOAD_SHARECATALOG_WEAKNET_FAIL = BASE + 63;
        public final int STATUS_GET_OFFICIAL_SHARELIST_PROCESS = BASE + 64;
        public final int STATUS_HIGHLIGHT_TIME_OUT = BASE + 65;
        public final int STATUS_GETDISK_SUCCESS_NO_CONTENT = BASE + 66;
        /**
         * The same name in PublicAccountsMessage is BASE+1 (889192449); here it is 318767171. The
         * two are not interchangeable.
         */
        public final int STATUS_GET_PUBLIC_ACCOUNT_INFOS_SUCCESSS = BASE + 67;
        public final int STATUS_OPEN_BEAN_LOCK_TIME_OUT = BASE + 68;
        public final int STATUS_CLOUDFILE_LOADING = BASE + 69;
        public final int STATUS_GET_SHARELIST_NO_NETWORK = BASE + 70;
        public final int STATUS_MULTI_GET_NEW_CONTENT_SUCCESS = BASE + 71;
        public final int STATUS_NEWCATALOG_NO_AUTHORITY = BASE + 72;
        public final int STATUS_RENAME_CATALOG_NOTEXIST_NO_AUTHORITY = BASE + 73;
        public final int STATUS_COPYCLOUD_ERROR_NO_AUTHORITY = BASE + 74;
        public final int NO_DELETE_AUTHORITY = BASE + 75;
        public final int STATUS_COPYCLOUD_ERROR_CONTAINS_RECHARGEABLE = BASE + 76;
        public final int STATUS_COPYCLOUD_ERROR_OVER_LIMIT = BASE + 77;
        public final int GET_SENT_SHARE_LIST_SUCCESS = BASE + 78;
        public final int GET_SENT_SHARE_LIST_FAIL = BASE + 79;
        public final int CANCEL_SENT_SHARE_SUCCESS = BASE + 80;
        public final int CANCEL_SENT_SHARE_FAIL = BASE + 81;
        public final int RENAME_FILE_SUCCESS = BASE + 82;
        /**
         * The report codes take 85 to 87, after the unassigned 83 and 84.
         */
        public final int REPORT_RECEIVER_SHARE_FILE_SUCCESS = BASE + 85;
        public final int REPORT_RECEIVER_SHARE_FILE_ERROR = BASE + 86;
        public final int REPORT_RECEIVER_SHARE_FILE_WEAKNET_ERROR = BASE + 87;
        public final int STATUS_MEDIA_OPRESULT_WEEK_NETWORK_MSG = BASE + 88;
        /**
         * The over-limit pair takes 91 and 92, after the unassigned 89 and 90.
         */
        public final int STATUS_COPY_CLOUD_ERROR_OF_NORMAL_OVER_LIMIT = BASE + 91;
        public final int STATUS_COPY_CLOUD_ERROR_OF_VIP_OVER_LIMIT = BASE + 92;
        public final int STATUS_TYPEFILE_SUCCESS_REFRESH = BASE + 93;
    }

    /** 云端联系人消息 */
    public interface CloudPeopleMessage{
        /**
         * 0x70000000 is 1879048192, so GET_CONTACTS_SUCCESS is 1879048193.
         */
        public final int BASE = 0x70000000;
        public final int GET_CONTACTS_SUCCESS = BASE + 1;
    }

    /** 保险箱传输消息 */
    public interface SafeBoxTransferActionMessage{
        /**
         * 0x4FF00000 is 1341128704. No constant in this interface is built from it, and each of
         * the five Strings holds its own field name in lower case.
         */
        public final int BASE = 0x4FF00000;
        public final String SAFEBOX_RENAME_SUCC = "safebox_rename_succ";
        public final String SAFEBOX_SUCC_ITEM = "safebox_succ_item";
        public final String SAFEBOX_TRANS_SUCC = "safebox_trans_succ";
        public final String TRANSFER_TASK_LIST_DOT_COUNT = "transfer_task_list_dot_count";
        /**
         * Same name as TransferActionMessage.TRANSFER_TASK_LIST_SHOW_DOT, but that field is an int
         * (1073741870) and this one a String, so they are separate values of different types.
         */
        public final String TRANSFER_TASK_LIST_SHOW_DOT = "transfer_task_list_show_dot";
    }
}
