/*
 * Collects intent action strings, extra keys, int operation codes and a large set of
 * stored-setting key names, grouped into nested interfaces by screen or feature. None of it runs
 * on its own: other classes read these constants, either qualified as GlobalAction.LoginAction.X
 * or by simple name from a class that implements a nested interface. Every field is a compile-time
 * constant, so the Java compiler copies its value into each class that uses it, and a changed
 * value reaches only the callers that are recompiled. Members of an interface are implicitly
 * public and static, and its fields are implicitly final, so the explicit modifiers written on
 * every field change nothing.
 */
package com.chinamobile.mcloud.sdk.backup.comm;

/**
 * Declares no methods, only nested interfaces; the outer interface exists to give all the groups
 * one shared qualifier.
 */
public interface GlobalAction {
	/**
	 * Service action strings together with the extra keys that go along with them; the extras here
	 * share the extra_ prefix used by the login and menu groups below.
	 */
	interface ServicesAction {
		/**
		 * Used as an action, this string is compared exactly and case-sensitively, so any edit to
		 * its text stops it from equalling the old value anywhere it is matched.
		 */
		public static final String UPGRADE_SERVICE_ACTION = "com.chinamobile.mcloud.client.component.service.upgradeService";
		// 基础服务重建Action
		public static final String BASE_SERVICE_RECREATE_ACTION = "base_service_recreate";
		// 联系人广播发送Service的action
		public static final String CONTACT_SERVICE_ACTION = "com.chinamobile.mcloud.client.component.service.contactservice";

		// 联系人接收autosync service传递过来的数据uri的key值
		public static final String EXTRA_AUTOSYNC_DATA = "extra_autosync_data";

		// 联系人接收通知消息传递过来的数据key值
		public static final String EXTRA_NOTIFY_MSG_DATA = "extra_notify_msg_data";

		// 接收网络状态的key值
		public static final String EXTRA_CONNECTIVITY = "extra_connectivity";

		// 登录相关
		public static final String EXTRA_AUTO_BACKGROUD_LOGIN = "extra_auto_login";
	}

	/**
	 * Activity action strings for the cloud storage screens; all of these values are lower case,
	 * including the parts that look like class names, and only the exact lower-case string is
	 * equal to them.
	 */
	interface CloudStoreAction {
		// 个人云存储
		public static final String ACTION = "com.chinamobile.mcloud.business.main.cloudstoreactivity";
		// 文档、软件、视频、音乐、图片的存储
		public static final String ACTION_ACTIVITY_DOCUMENT = "com.chinamobile.mcloud.client.ui.store.displaydocumentactivity";
		/**
		 * These four and ACTION_ACTIVITY_DOCUMENT differ only in their last segment, so code that
		 * picks a screen by file type chooses among five distinct strings that share one prefix.
		 */
		public static final String ACTION_ACTIVITY_SOFTWARE = "com.chinamobile.mcloud.client.ui.store.displaysoftwareactivity";
		public static final String ACTION_ACTIVITY_VIDEO = "com.chinamobile.mcloud.client.ui.store.displayvideoactivity";
		public static final String ACTION_ACTIVITY_MUSIC = "com.chinamobile.mcloud.client.ui.store.displaymusicactivity";
		public static final String ACTION_ACTIVITY_IMAGE = "com.chinamobile.mcloud.client.ui.store.displayimageactivity";
		// 文件管理标签
		public static final String ACTION_ACTIVITY_FILE_UPLOAD = "com.chinamobile.mcloud.client.ui.store.filemanageruploadbasicactivity";
		// 从手机文件管理的“SD”卡中选中上传到个人中心。（本地路径）
		public static final String ACTION_ACTIVITY_SDCARD_FILE = "com.chinamobile.mcloud.client.ui.store.ndlocalpathactivity";
		// 显示云存储文件目录，并从中选取文件进行上传
		public static final String ACTION_ACTIVITY_ND = "com.chinamobile.mcloud.client.ui.backup.ndactivity";
		// 拼图页面
		public static final String ACTION_ACTIVITY_JOIN_IMAGE = "com.chinamobile.mcloud.client.ui.store.joinimage";
		// 搜索tab备份管理的手机书签
		public static final String ACTION_ACTIVITY_BOOK = "com.chinamobile.mcloud.client.ui.backup.displaybookactivity";
		// 搜索tab私密保险箱页面
		public static final String ACTION_ACTIVITY_SDBACKUP = "com.chinamobile.mcloud.client.ui.backup.sdbackupfileactivity";
		// 搜索tab备份管理的应用
		public static final String ACTION_ACTIVITY_APPLICATION = "com.chinamobile.mcloud.client.ui.backup.application.backupappactivity";
	}

	/**
	 * Mixes three kinds of constants: action strings for the login screens, int codes for login
	 * operations and login modes, and string keys for extras and first-start flags.
	 */
	interface LoginAction {
		/**
		 * Unlike the lower-case action strings elsewhere in this file, the values on this line and
		 * the next two keep class-name casing such as LoginActivity, and because matching is
		 * case-sensitive that casing is part of the value.
		 */
		public static final String LOGIN_PAGE_ACTION = "com.chinamobile.mcloud.client.ui.login.LoginActivity";

		public static final String LOGIN_SMS_LOGIN_ACTION = "com.chinamobile.mcloud.client.ui.login.SmsLoginActivity";

		public static final String MIGRATE_MAIN_ACTION = "com.chinamobile.mcloud.client.migrate.ui.MigrateMainActivity";

		/**
		 * Operation codes 1 to 4 form one set and the two model codes 1 and 2 form another. The
		 * sets overlap, for example LOGIN_LOGIN_ACTION and LOGIN_MODEL_FETION_USER are both 1, so
		 * an int alone cannot tell which set it came from and has to be read in the context that
		 * produced it.
		 */
		public static final int LOGIN_LOGIN_ACTION = 1;
		public static final int LOGIN_GET_VERIFY_CODE_ACTION = 2;
		public static final int LOGIN_LOGIN_WITH_VERIFYCODE_ACTION = 3;
		public static final int LOGIN_REFRESH_FETION_TOKEN = 4;
		public static final int LOGIN_MODEL_FETION_USER = 1;
		public static final int LOGIN_MODEL_FETION_TOKEN = 2;

		/**
		 * Sender and receiver have to use this same constant for the account extra; this interface
		 * fixes only the key name, not what is stored under it.
		 */
		public static final String EXTRA_LOGIN_ACCOUNT = "extra_login_account";

		public static final String EXTRA_LOGIN_PASSWORD = "extra_login_password";

		/**
		 * These three origin keys are separate strings, so a receiver that checks one of them sees
		 * nothing about the other two.
		 */
		public static final String EXTRA_LOGIN_FROM_PAGE = "extra_login_from_page";
		public static final String EXTRA_LOGIN_FROM_REGISTER = "extra_login_from_register";
		public static final String EXTRA_LOGIN_FROM_SMS_LOGIN = "extra_login_from_sms_login";

		/**
		 * FIRST_LOGIN_START and the suffixed keys after it hold distinct values, so each acts as
		 * an independent flag, and setting one leaves every other at whatever it already held.
		 */
		public static final String FIRST_LOGIN_START = "isAppFirstStart";
		public static final String FIRST_LOGIN_START_221 = "isAppFirstStart_221";
		public static final String FIRST_SHOW_USER_PROTOCOL = "is_first_show_user_protocol";
		public static final String FIRST_SHOW_USER_PROTOCOL_UPDATE = "first_show_user_protocol_update";
		public static final String NEED_SHOW_USER_PROTOCOL = "is_need_show_user_protocol";
		public static final String EXTRA_LOGIN_VERIFYCODE_ACCOUNT = "extra_login_verifycode_account";
		public static final String EXTRA_LOGIN_FROM_CHOOSE_FILE = "extra_login_from_choose_file";

		/**
		 * Class-name casing again, as on the earlier login actions, while
		 * LOGIN_SEND_MMS_PAGE_ACTION below is all lower case; each value must be matched exactly
		 * as written.
		 */
		public static final String LOGIN_FIRST_OK_HELP_ACTION = "com.chinamobile.mcloud.client.ui.logo.FirstLoginHelpActivity";

		public static final String LOGIN_FIRSTVIEW_PAGE_ACTION = "com.chinamobile.mcloud.client.ui.logo.FirstViewActivity";

		public static final String LOGIN_SEND_MMS_PAGE_ACTION = "com.chinamobile.mcloud.client.ui.login.sendmmsactivity";
		
		/**
		 * Four extra keys naming where a login request comes from; the value spells agreetment,
		 * and only that exact spelling equals this key.
		 */
		public static final String EXTRA_IS_FIRST_LOGIN_WITH_AGREETMENT = "extra_is_first_login_with_agreetment";
		public static final String EXTRA_FROM_SHOW = "extra_from_show";
		public static final String EXTRA_FROM_SHOW_DO_LOGIN = "extra_from_show_do_login";
		public static final String EXTRA_FROM_SHARE = "extra_from_share";
		
		// 是否需要登陆页面开始显示第一个欢迎页
		public static final String FIRST_LOGIN_START_230 = "isAppFirstStart_230";
		// 是否需要显示第一次启动界面
		public static final String FIRST_ENTER_MAIN_PAGE = "is_first_enter_main_page";
		// 是否需要显示第一次启动界面
		public static final String FIRST_ENTER_MAIN_PAGE_220 = "is_first_enter_main_page_220";
		// 是否需要显示第一次启动界面
		public static final String FIRST_ENTER_MAIN_PAGE_240 = "is_first_enter_main_page_240";
	}

	/**
	 * Holds only activity action strings for calendar, image and video screens.
	 * ACTION_BACKUP_IMAGE and ACTION_BACKUP_IMAGE_NEW are different strings, so a caller reaches
	 * one screen or the other only by choosing the matching constant.
	 */
	interface MyPhoneAction {

		// 同步日历
		public static final String ACTION_SYNC_CALENDAR = "com.chinamobile.mcloud.client.ui.backup.calendar.SyncCalendarActivity";
		// 备份图片
		public static final String ACTION_BACKUP_IMAGE = "com.chinamobile.mcloud.client.ui.backup.image.BackupImageMainActivity";
		// 备份图片和视频
		public static final String ACTION_BACKUP_IMAGE_NEW = "com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity";
		// 备份视频
		public static final String ACTION_BACKUP_VIDEO = "com.chinamobile.mcloud.client.ui.backup.video.BackupVideoMainActivity";
	}

	/**
	 * One page action plus many extra keys, most of them shaped like extra_open_..._page. Each
	 * extra is its own key, so a receiver has to test every one it supports, and nothing in these
	 * constants stops a sender from setting several at once.
	 */
	interface MenuActivityAction {
		/**
		 * LogoAction also declares PAGE_ACTION with a different value. A class that implements
		 * both nested interfaces gets a compile-time ambiguity error on the simple name, so such
		 * code has to qualify it.
		 */
		public static final String PAGE_ACTION = "com.chinamobile.mcloud.client.ui.menuactivity";

		public static final String EXTRA_OPEN_MAIN_PAGE = "extra_open_main_page";
		public static final String EXTRA_OPEN_ROOT_PAGE = "extra_open_root_page";
		/**
		 * The value extra_open_transfer has no _page suffix, unlike its neighbours; search code
		 * for this exact string rather than for the naming pattern.
		 */
		public static final String EXTRA_OPEN_TRANSFER_PAGE = "extra_open_transfer";
		public static final String EXTRA_OPEN_FILE_PAGE = "extra_open_file_page";
		public static final String EXTRA_OPEN_NOTE_PAGE = "extra_open_note_page";
		public static final String EXTRA_OPEN_PHOTO_PAGE = "extra_open_photo_page";
		public static final String EXTRA_OPEN_PUSH_SET_PAGE = "extra_open_push_set_page";
		public static final String EXTRA_OPEN_SUBSCRIBE_PAGE = "extra_open_subscribe_page";
		public static final String EXTRA_OPEN_FOUND_PAGE = "extra_open_found_page";
		/**
		 * Carries an activation view code rather than a page-opening flag, though it sits among
		 * the open-page keys.
		 */
		public static final String EXTRA_ACTIVATE_APP_VIEW_CODE = "extra_activate_app_view_code";
		public static final String EXTRA_OPEN_FILEMANAGER_BY_TIMELINE = "extra_open_filemanager_by_timeline";
		public static final String EXTRA_OPEN_FAMILY_ALBUM_PAGE = "extra_open_famlily_album_page";
		public static final String EXTRA_OPEN_MYPHONE_PAGE = "extra_open_myphone_page";
		/**
		 * Stored as a time value under a plain key without the extra_ prefix, so it does not
		 * follow the extra-key naming used around it.
		 */
		public static final String LAST_MENU_TIME = "last_menu_time";
		public static final String EXTRA_PUSH_H5 = "extra_push_h5";
		public static final String JUMP_H5_SHARE_PAGE = "jump_h5_share_page";
		public static final String EXTRA_SHOULD_JOIN_PUBALBUM = "extra_should_join_pubalbum";
		/**
		 * GOACTION and GONOTIFIID are bare lowercase words without the extra_ prefix, so a search
		 * for extra_ keys will not find them.
		 */
		public static final String GOACTION = "goaction";
		public static final String GONOTIFIID = "gonotifiid";
		public static final String EXTRA_CHECK_LAUNCH_PARAMS = "extra_check_launch_params";
		/**
		 * A separate key from EXTRA_OPEN_MAIN_PAGE; a receiver handling only the plain key ignores
		 * this one.
		 */
		public static final String EXTRA_OPEN_MAIN_PAGE_XMPP = "extra_open_main_page_xmpp";

		public static final String EXTRA_OPEN_CONTACT_BACKUP_PAGE = "extra_open_contact_backup_page";
	}

	/**
	 * Int operation codes, the key name they travel under, action strings for the contact screens,
	 * and keys for positions and counts.
	 */
	interface ContactAction {

		/**
		 * The identifier is spelled OPETATE while the value is operate; only the value has to
		 * match on both sides of an exchange.
		 */
		public static final String OPETATE_KEY = "operate";
		// 联系人同步完成发的广播，更新联系人界面
		public static final int CONTACTS_NONEOP = 0;
		/**
		 * Codes 0 to 3 and 5 form a small set, while the four codes from 1122331 upward sit far
		 * outside it, so one switch can handle both sets with no two cases colliding. No constant
		 * here has the value 4, so a received 4 falls to whatever default branch the switch has.
		 */
		public static final int CONTACTS_BACKUP = 1;
		public static final int CONTACTS_RECOVER = 2;
		public static final int CONTACTS_SYNC = 3;
		public static final int CONTACTS_TASK_FAIL = 5;
		/**
		 * Cover and merge codes pair up: backup cover 1122331 against backup merge 1122334, and
		 * recover cover 1122332 against recover merge 1122335. Each merge code is its cover code
		 * plus 3.
		 */
		public static final int CONTACTS_BASC_BACKUP_COVER = 1122331;
		public static final int CONTACTS_BASC_RECOVER_COVER = 1122332;
		public static final int CONTACTS_BASC_BACKUP_MERGE = 1122334;
		public static final int CONTACTS_BASC_RECOVER_MERGE = 1122335;
		/**
		 * groupPosition and childPosition are camelCase, unlike the snake_case keys used in most
		 * of this file; the case must match exactly.
		 */
		public static final String GROUP_POSITION = "groupPosition";
		public static final String CHILD_POSITION = "childPosition";
		/**
		 * cloudNum and maxNum are separate keys, so a receiver reading a cloud count and an upper
		 * bound must read them one by one.
		 */
		public static final String CLOUD_NUM = "cloudNum";
		public static final String MAX_NUM = "maxNum";
		public static final String KEY_CONTENT = "content";
		public static final String NOTIFY = "notify";// 通知SyncFragment更新的key名

		// 联系人同步结束，分享、备份、删除联系人之后，用该action发消息给联系人主界面，并在联系人主界面更新UI
		public static final String ACTION_ACTIVITY_CONTACTS = "com.chinamobile.mcloud.client.ui.backup.contacts.contactsactivity";
		// 显示云联系人
		public static final String ACTION_ACTIVITY_CLOUD_CONTACTS = "com.chinamobile.mcloud.client.ui.backup.contacts.cloudpeopleactivity";
		public static final String ACTION_ACTIVITY_SYNC_LOG = "com.chinamobile.mcloud.client.ui.backup.contacts.synclogactivity"; // 同步日志
		public static final String ACTION_ACTIVITY_CONTACTS_INFO = "com.chinamobile.mcloud.client.ui.backup.contacts.contactinfoactivity";// 联系人详情
		/**
		 * Holds the same string as ServicesAction.CONTACT_SERVICE_ACTION. Changing one without the
		 * other makes two constants that currently match the same action stop doing so.
		 */
		public static final String ACTION_SERVICES = "com.chinamobile.mcloud.client.component.service.contactservice";// 服务
	}

	/**
	 * Six activity action strings for the SMS screens; most share the prefix
	 * com.chinamobile.mcloud.client.ui.backup.sms.
	 */
	interface SMSAction {
		public static final String ACTION_ACTIVITY_NET_THREAD = "com.chinamobile.mcloud.client.ui.backup.sms.shownetthreadactivity";
		public static final String ACTION_ACTIVITY_LOC_THREAD = "com.chinamobile.mcloud.client.ui.backup.sms.showlocthreadactivity";
		public static final String ACTION_ACTIVITY_CLOUD_DETAIL_SMS = "com.chainmobile.mcloud.client.ui.backup.sms.showclouddetailactivity";
		/**
		 * This is the only value in this group under com.chinamobile.mcloud.sdk.backup, the
		 * package this file belongs to; the other five use a client.ui prefix.
		 */
		public static final String ACTION_ACTIVITY_MAIN_NEW ="com.chinamobile.mcloud.sdk.backup.activity.mainsmsactivity";
		public static final String ACTION_ACTIVITY_BACKUP_FAIL_SMS = "com.chinamobile.mcloud.client.ui.backup.sms.showbackupfailactivity";
		public static final String ACTION_ACTIVITY_THREAD_DETAIL_SMS = "com.chainmobile.mcloud.client.ui.backup.sms.showthreaddetailactivity";
	}

	/**
	 * ACTION_ACTIVITY_TRANSFER_TAB and its _NEW variant are separate strings, so moving callers
	 * from one screen to the other means switching the constant they pass.
	 */
	interface TransferActivityAction {
		public static final String ACTION_ACTIVITY_TRANSFER_TAB = "com.chinamobile.mcloud.client.ui.transfer.transfertabactivity";
		/**
		 * Lower-case extra key that goes with the transfer actions; it is matched by exact value.
		 */
		public static final String EXTRA_TAB_DOWNLOAD = "extra_tab_download";
		public static final String ACTION_ACTIVITY_TRANSFER_TAB_NEW = "com.chinamobile.mcloud.client.ui.transfer.transfertabactivitynew";
		public static final String NET_CHANGE_SHOW_DIALOG = "net_change_show_dialog";
	}

	/**
	 * The largest group, made of string key names plus one file name. The values mix lower snake
	 * case, upper case and camelCase, and because keys compare case-sensitively, callers should
	 * reference the constant rather than retype the string.
	 */
	interface SharedFileKey {

		/**
		 * The one constant in this group whose name calls it a file name rather than a key; its
		 * value is all upper case.
		 */
		public static final String COMMON_STROE_FILE_NAME = "CCLOUND";

		/**
		 * login_mode here and LOGIN_LOGIN_MODE further down (login_model_key) are different
		 * strings, so they name independent entries.
		 */
		public static final String LOGIN_MODE = "login_mode";

		public static final String LOGIN_USER_ACCOUNT = "account";

		public static final String LOGIN_USER_PASSWORD = "password";

		/**
		 * LOGIN_RCS_TOKEN and the SECURITY_FIX_ variant below are distinct keys, so a value
		 * written under one is not visible under the other. The same holds for the password-lock
		 * pair and the push-message token pair further down.
		 */
		public static final String LOGIN_RCS_TOKEN = "login_rcs_token";

		public static final String SECURITY_FIX_LOGIN_RCS_TOKEN = "security_fix_login_rcs_token";

		public static final String LOGIN_PHONE_NUMBER = "phone_number";

		public static final String LOGIN_USER_ID = "user_nd_id";

		public static final String LOGIN_NET_EMAIL = "login_net_email";

		public static final String LOGIN_XMPP_URL = "login_xmpp_url";

		public static final String LOGIN_SMS_NOTIFY = "login_sms_notify";

		/**
		 * TOKEN and ARTIFACT use single plain words as values; no prefix separates them from other
		 * keys with the same text.
		 */
		public static final String TOKEN = "token";

		public static final String ARTIFACT = "artifact";

		public static final String SYN_ALL_DIRFILE_FLAG = "syn_all_dirfile_flag";

		/**
		 * CLOUDSTORE_FREESIZE and the _LONG variant are separate keys, so writing one does not
		 * update the other; code whose readers use both must write both.
		 */
		public static final String CLOUDSTORE_FREESIZE = "cloud_free_size";
		public static final String CLOUDSTORE_FREESIZE_LONG = "cloud_free_size_long";

		public static final String CLOUDSTORE_TL_FREESIZE = "cloud_tl_free_size";

		/**
		 * Pairs with CLOUDSTORE_TOTALSIZE_LONG the same way the free-size keys pair.
		 */
		public static final String CLOUDSTORE_TOTALSIZE = "cloud_total_size";
		public static final String CLOUDSTORE_TOTALSIZE_LONG = "cloud_total_size_long";

		public static final String CLOUDSTORE_TL_TOTALSIZE = "cloud_tl_total_size";

		public static final String CLOUDSTORE_LARGETHAN = "cloud_large_than";

		public static final String HAS_FIRST_SYNCDIR_ERR = "has_first_syncdir_err";

		// 手机号码段
		public static final String AREAINFO = "areainfo";

		// 是否自动登录
		public static final String NEED_AUTO_LOGIN_FLAG = "need_auto_login_flag";

		/**
		 * The value ends in an underscore, unlike its neighbours, so any code that appends text to
		 * it gets keys of the form user_small_portraiturl_ followed by that text; the big-portrait
		 * key below has the same trailing underscore.
		 */
		public static final String USER_SMALL_PORTRAITURL = "user_small_portraiturl_";

		public static final String USER_BIG_PORTRAITURL = "user_big_portraiturl_";
		
		public static final String USER_AVATER_CONTENT_ID = "user_avater_content_id";

		public static final String UPLOAD_LOCAL_IMG_LAST_TIME = "upload_local_img_last_time";

		public static final String BACK_UP_LOCAL_IMG_LAST_TIME = "back_up_local_img_last_time";

		public static final String LAST_BACKUP_IMAGE_TIME_FOR_REMINDER = "last_backup_imege_time_reminder";

		public static final String DOWNLOAD_FILES_MOVE_FLAG = "download_files_move_flag";

		public static final String UPLOAD_SUCCESS_DELETE_FILE_FLAG = "upload_success_delete_file_flag";

		public static final String FILE_MANAGER_SORT_TYPE = "file_mgr_sort_type";

		// 服务器时间
		public static final String MCONTACTS_LAST_LOGIN_TIME = "last_login_contacts_time";

		// Seq
		public static final String MCONTACTS_ICONTACTS_ST = "contacts_st";
		/**
		 * A separate key from contacts_st on the line above; the Seq comment there covers only
		 * that line.
		 */
		public static final String MCONTACTS_EXPIRES_SECOND = "contacts_expires_second";

		// 获取状态
		public static final String MCONTACTS_ICONTACTS_GET_STATUS = "contacts_get_status";

		// 本地更改状态
		public static final String MCONTACTS_ICONTACTS_LOCAL_CHANGED = "contacts_local_changed";

		/**
		 * Local-number key distinct from CONTACTS_LAST_LOCAL_NUM below (contacts_last_local_num);
		 * the two hold separate values.
		 */
		public static final String MCONTACTS_ICONTACTS_LOCAL_NUM = "contacts_local_number";

		public static final String MCONTACTS_ICONTACTS_USER_ID = "contacts_user_id";

		public static final String MCONTACTS_BACKUP_FREQUENCY_TYPE = "contacts_backup_frequency_type";

		public static final String MCONTACTS_LAST_OPR_ERROR = "contacts_last_opr_error";

		public static final String CONTACTS_LAST_TEXT = "contacts_last_text";

		public static final String CONTACTS_LAST_CLOUD_NUM = "contacts_last_cloud_num";

		public static final String CONTACTS_LAST_LOCAL_NUM = "contacts_last_local_num";

		public static final String CONTACTS_SERVER_UP_DATE_TIME = "contacts_server_up_date_tiem";
		// 恢复联系人时纪录恢复添加数量
		public static final String CONTACTS_LAST_RECOVER_ADD_NUM = "contacts_last_recover_add_num";

		/**
		 * CONTACTS_CHANGE and CONTACTS_CHANGE_RED are distinct keys; the red variant has its own
		 * entry.
		 */
		public static final String CONTACTS_CHANGE = "contacts_change";

		/**
		 * 本地联系人更改数量
		 */
		public static final String CONTACTS_LOCAL_CHANGE_COUNT = "contact_local_change_count";

		/**
		 * 云端联系人更改数量
		 */
		public static final String CONTACTS_CLOUD_CHANGE_COUNT = "contact_cloud_change_count";

		public static final String CONTACTS_CHANGE_RED = "contacts_change_red";

		/**
		 * The _BY key after this one is a separate entry, so clearing this flag leaves that value
		 * untouched.
		 */
		public static final String CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC = "contacts_differences_close_autosync";

		public static final String CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC_BY = "contacts_differences_close_autosync_by";

		// 日历
		public static final String CALENDAR_THE_LASTEST_OPERATE_TIME = "calendar_the_lastest_operate_time";

		public static final String CONTACTS_AUTO_SYNC_IS_END_COMPLETE = "contacts_auto_sync_is_end_complete";

		public static final String CONTACTS_LAST_BACKUP_NUM = "contacts_last_backup_num";
		/**
		 * 最后一次操作时间
		 */
		public static final String LAST_OPERATE_TIME = "last_operate_time";

		/**
		 * 应用最后一次备份时间
		 */
		public static final String APPLICATIONS_LAST_BACKUP_TIME = "last_applications_backup_time";

		/**
		 * 应用最后一次恢复时间
		 */
		public static final String APPLICATIONS_LAST_RESTORE_TIME = "last_applications_restore_time";

		/**
		 * 应用最后一次操作时间
		 */
		public static final String APPLICATIONS_THE_LASTEST_OPERATE_TIME = "applications_the_lastest_operate_time";

		/**
		 * 联系人最后一次操作时间
		 */
		public static final String CONTACTS_THE_LASTEST_OPERATE_TIME = "contacts_the_lastest_operate_time";

		/**
		 * 联系人操作时间间隔
		 */
		public static final String CONTACTS_THE_LASTEST_INTERVAL_TIME = "contacts_the_lastest_interval_time";

		/**
		 * 短信最后一次操作时间
		 */
		public static final String SMS_THE_LASTEST_OPERATE_TIME = "sms_the_lastest_operate_time";

		/**
		 * 短信最后一次操作后的纪录总数
		 */
		public static final String SMS_THE_LASTEST_OPERATE_COUNT = "sms_the_lastest_operate_count";

		/**
		 * 本地短信总数
		 */
		public static final String SMS_LOCAL_TOTAL_NUM = "last_sms_local_num";

		/**
		 * 照片最后一次备份时间
		 */
		public static final String PHOTO_LAST_BACKUP_TIME = "last_photo_backup_time";

		/**
		 * 照片最后一次恢复时间
		 */
		public static final String PHOTO_LAST_RESTORE_TIME = "last_photo_restore_time";

		/**
		 * 短信最后一次备份时间
		 */
		public static final String SMS_LAST_BACKUP_TIME = "last_sms_backup_time";

		/**
		 * 短信最后一次恢复时间
		 */
		public static final String SMS_LAST_RESTORE_TIME = "last_sms_restore_time";

		/**
		 * 通话记录最后一次备份时间
		 */
		public static final String CALLS_LAST_BACKUP_TIME = "last_calls_backup_time";

		/**
		 * 通话记录最后一次恢复时间
		 */
		public static final String CALLS_LAST_RESTORE_TIME = "last_calls_restore_time";

		/**
		 * 当前版本
		 */
		public static final String CURRENT_VERSION = "current_version";

		/**
		 * Both this value and the next are upper case and identical to their identifiers, unlike
		 * the lower-case values around them, so last_show_space_dlg_time would be a different key.
		 */
		public static final String LAST_SHOW_SPACE_DLG_TIME = "LAST_SHOW_SPACE_DLG_TIME";

		public static final String LAST_SHOW_SPACE_TOP_TIP_TIME = "LAST_SHOW_SPACE_TOP_TIP_TIME";

		public static final String FIRST_OPEN_MCLOUD_TIME = "first_open_mcloud_time";

		/**
		 * Default and maximum header heights are kept under two separate keys.
		 */
		public static final String TIMELINE_HEADER_DEFAULT_HEIGHT = "timeline_header_deault_height";

		public static final String TIMELINE_HEADER_MAX_HEIGHT = "timeline_header_max_height";

		public static final String SMS_LOGIN_TOKEN_TIMEOUT_FLAG = "sms_login_token_timeout_flag";

		/**
		 * 整个备份过程中成功操作的条数
		 */
		public static final String ONCE_OPERATE_FILE_NUM = "onceOperateFileNum";
		/**
		 * 整个备份过程中成功操作的文件夹条数
		 */
		public static final String ONCE_OPERATE_CATALOG_NUM = "onceOperateCatalogNum";
		/**
		 * 回收站文件保留天数
		 */
		public static final String RECYCLE_KEEP_DAYS = "recycleKeepDays";
		/**
		 * 文件分享条数上限
		 */
		public static final String FILE_SHARE_UPPER_NUM = "fileShareUpperNum";
		/**
		 * 文件夹分享条数上限
		 */
		public static final String FOLDER_SHARE_UPPER_NUM = "folderShareUpperNum";
		/**
		 * 运营支撑后台获取到的当前是否允许分享 （文件夹和文件）【0不允许，1允许分享文件夹，2允许分享文件,3文件和文件夹都允许】
		 */
		public static final String ALLOW_FOLDER_SHARE = "allowFolderShare";
		/**
		 * 文件最大多大
		 */
		public static final String UPLOAD_FILE_UPPER_SIZE = "uploadFileUpperSize";
		/**
		 * 当前用户是否公测/准公测用户
		 */
		public static final String IS_INFINITE_USER = "IS_INFINITE_USER";
		/**
		 * 无限云库订阅是否勾选
		 */
		public static final String INFINITE_CLOUD_CHECKED = "INFINITE_CLOUD_CHECKED";
		/**
		 * 公测/准公测用户开通无限云库公告
		 */
		public static final String INFINITE_DESC = "INFINITE_DESC";
		/**
		 * 是否可以订阅（无限云库）
		 */
		public static final String IS_INFINITE_SUBSCRIBE = "IS_INFINITE_SUBSCRIBE";
		/**
		 * 无限云库等级
		 */
		public static final String INFINITE_LEVEL = "INFINITE_LEVEL";

		/**
		 * Creation-time and small-red-number keys come in pairs for image, contacts and SMS; the
		 * app feature has only a creation-time key in this block.
		 */
		public static final String MENU_IMAGE_THE_CREAT_TIME = "menu_image_the_creat_time";
		public static final String MENU_IMAGE_SMALL_RED_NUM = "menu_image_small_red_num";
		/**
		 * image_count and video_count are separate from IMAGE_AND_VIDEO_COUNT further down, which
		 * has its own key.
		 */
		public static final String IMAGE_COUNT = "image_count";
		public static final String VIDEO_COUNT = "video_count";
		public static final String MENU_CONTACTS_THE_CREAT_TIME = "menu_contacts_the_creat_time";
		public static final String MENU_CONTACTS_SMALL_RED_NUM = "menu_contacts_small_red_num";
		public static final String MENU_SMS_THE_CREAT_TIME = "menu_sms_the_creat_time";
		public static final String MENU_SMS_SMALL_RED_NUM = "menu_sms_small_red_num";
		public static final String MENU_APP_THE_CREAT_TIME = "menu_app_the_creat_time";
		public static final String CONTACT_COUNT = "contact_count";
		
		/**
		 * Written as final static rather than static final; modifier order has no effect in Java.
		 */
		public final static String USER_GOTONE_LEVEL="USER_GOTONE_LEVEL";
		
		/**
		 * 上次检索成功后用户的使用历史
		 */
		public static final String LATELY_SEARCH_HISTORY = "lately_search_history";

		/**
		 * Area code and province code have separate keys.
		 */
		public static final String INVITE_AREA_CODE = "invite_area_code"; // 邀请
		public static final String INVITE_PROV_CODE = "invite_prov_code"; // 邀请

		public static final String IMAGE_RESTORE_FIRST_STATE = "image_restore_first_state"; // 标识是否为新机,若是新机则值为空
		/**
		 * Separate key from IMAGE_RESTORE_FIRST_STATE; image and video restore states do not share
		 * one entry.
		 */
		public static final String VIDEO_RESTORE_FIRST_STATE = "video_restore_first_state"; // 视频是否已经恢复过的值

		/**
		 * Paired with SECURITY_FIX_PASSWORD_LOCK below; as with the token pair, the two keys are
		 * independent.
		 */
		public static final String PASSWORD_LOCK = "password_lock";

		public static final String SECURITY_FIX_PASSWORD_LOCK = "security_fix_password_lock";

		public static final String LOCKFAST_EMEAIL = "lockfast_email";

		public static final String LOCKFAST_PASSWORD = "lockfast_password";

		/**
		 * The question and its answer are separate keys, so code that changes the question should
		 * change the answer as well, or the stored pair goes out of step.
		 */
		public static final String LOCKFAST_PASSWORD_QUESTION = "lockfast_password_question";
		public static final String LOCKFAST_PASSWORD_QUESTION_ANSWER = "lockfast_password_question_answer";

		// 移动短信激活
		public static final String IS_NEW_PHONE = "is_new_phone";
		// 移动短信激活
		public static final String REGISTER_TIME = "register_time";

		/**
		 * Four login keys whose values do not follow their identifiers; for example
		 * LOGIN_LOGIN_MODE is login_model_key, distinct from LOGIN_MODE's login_mode.
		 */
		public static final String LOGIN_EXTRA_FROM_FETION = "login_extra_from_fetion";
		public static final String LOGIN_SMSLOGIN_ACCOUNT = "sms_login_account";
		public static final String LOGIN_OLD_PHONENUMBER = "old_phone_number";
		public static final String LOGIN_LOGIN_MODE = "login_model_key";
		// 连续签到几天
		public static final String SIGN_IN_TIME = "sign_in_time";
		// 相册未读消息
		public static final String MY_ALBUM_UNREAD_INFO = "my_album_unread_info";

		// 审核版标志
		public static final String CHECK_STATE_ZB = "check_state_zb";
		// 审查版标志
		public static final String RECOVER_CHECK_STATE_ZB = "recover_check_state_zb";
		/*好友分享通知的将他拷贝到分享组中*/
		public static final String SHOW_SHARE_GROUP="SHOW_SHARE_GROUP";
		public static final String IMAGE_LAST_NOTIFICATION_REMIND_DATE = "image_last_notification_remind_date";
		
		/** 会员结束时间与开始时间 **/
		public static final String MEMBER_END_TIME="MEMBER_END_TIME";
		/**
		 * Start and end times are separate keys; MEMBER_FLAG on the next line is a third,
		 * independent entry.
		 */
		public static final String MEMBER_START_TIME="MEMBER_START_TIME";
		public static final String MEMBER_FLAG = "MEMBER_FLAG";
		public static final String SALE_TO_LOGIN = "sale_to_login";
		/**
		 * Neighbouring hold-on keys differ in case: set_notification_hold_on is lower case, while
		 * SET_HIDE_EMAIL_HOLD_ON is upper case.
		 */
		public static final String SET_NOTIFICATION_HOLD_ON="set_notification_hold_on";
		public static final String SET_HIDE_EMAIL_HOLD_ON="SET_HIDE_EMAIL_HOLD_ON";
		
		/**根据游戏获奖vip，true中奖，false未中奖
		 * prize_tag true 上次启动中奖;false 上次启动未中奖
		 * **/
		public static final String PRIZE_TAG="prize_tag";
		/**
		 * VIP_FLAG and MEMBER_FLAG are distinct keys, so a value set under one is not read through
		 * the other.
		 */
		public static final String VIP_FLAG="VIP_FLAG";
		/**
		 * 提示消息的id
		 */
		public static final String LAST_LOGO_ADVERT_ID = "last_logo_advert_id";
		/**
		 * 提示消息列表id（分隔符","）
		 */
		public static final String LAST_LOGO_ADVERT_LIST_IDS = "last_logo_advert_list_ids";
		/**
		 * APP版本号
		 */
		public static final String APP_VERSION = "app_version";
		/**
		 * 获取到公告的ID
		 */
		public static final String GET_CAIYUN_ANNOUNCEMENT_ID="get_caiyun_announcement_id";
		/**
		 * 获取到公告的时间
		 */
		public static final String GET_CAIYUN_ANNOUNCEMENT_TIME="get_caiyun_announcement_time";
		
		public static final String USER_RANK_LEVEL = "user_rank_level";

		/**
		 * APK渠道，用于区分普通APK和定制APK
		 */
		public static final String APK_CHANNL_ORIGINAL = "apk_channl_original";
		/**
		 * Second channel key next to APK_CHANNL_ORIGINAL; the two values differ only in the apk_
		 * versus mobile_ prefix.
		 */
		public static final String MOBILE_CHANNEL_ORIGINAL = "mobile_channl_original";
		
		/**
		 * pass_id and and_id are separate short keys; NEW_USER_GROUP_MSG_COUNT below is upper
		 * case.
		 */
		public static final String PASS_ID = "pass_id";
		public static final String AND_ID = "and_id";
		public static final String NEW_USER_GROUP_MSG_COUNT = "NEW_USER_GROUP_MSG_COUNT";

		/**
		 * 文件显示方式
		 */
		public static final String FILE_SHOW_TYPE = "file_show_type";

		public static final String CONTACTS_CHANGE_GREATER_CONT = "contacts_change_greater_cont";

		public static final String LOGIN_DEVICE_ID = "login_device_id";

		public static final String IS_SHOW_DIALOG_LOGIN = "is_show_dialog_login";

		public static final String NEW_UMENG_DEV_REPLY = "new_umeng_dev_reply";

		/**
		 * Three image-config keys, one overall and one each for Wi-Fi and mobile; each is a
		 * separate entry and has to be read on its own.
		 */
		public static final String IMAGE_CONFIG_AUTO = "image_config_auto";

		public static final String IMAGE_CONFIG_AUTO_WITH_WIFI = "image_config_auto_wifi";

		public static final String IMAGE_CONFIG_AUTO_WITH_MOBILE = "image_config_auto_mobile";

		/**
		 * 短信默认备份应用
		 */
		public static final String SMS_DEFAULT_APP = "sms_default_app";

		/**
		 * Both catalog-id values are upper case and identical to their identifiers.
		 */
		public static final String CATALOG_ID_SYNC_KEY = "CATALOG_ID_SYNC_KEY";
		public static final String CATALOG_ID_SNAPSHOT_KEY = "CATALOG_ID_SNAPSHOT_KEY";

		public static final String NEED_PUSH_CLIENT_INFO = "need_push_client_info";

		/**
		 * only_trans_wifi is a different key from SETTING_ONLY_WIFI_TRANSFER (only_wifi_transfer)
		 * further down, so the two values are independent.
		 */
		public static final String ONLY_TRANS_WIFI = "only_trans_wifi";

		/**
		 * 是否为第一次进入
		 */
		public static final String IS_FIRST_ACCESS_BACKUP = "is_first_access_backup";

		/**
		 * 是否为首次进入同步日历
		 */
		public static final String IS_FIRST_ACCESS_CALENDAR = "is_first_access_calendar";

		// 分享组通知
		public static final String SAVE_LAST_UNREAD_SHARE_COUNT = "save_last_unread_share_count";
		/**
		 * Unread share count, unread official count and the unread flag are three separate keys,
		 * apart from SAVE_LAST_UNREAD_SHARE_COUNT above.
		 */
		public static final String UNREAD_SHARE_COUNT = "unread_share_count";
		public static final String UNREAD_OFFICAIL_COUNT = "unread_officail_count";
		public static final String UNREAD_SHARE_FLAG = "unread_share_flag";

		/**
		 * Reminder keys come as a first-flag and a time key for contacts and again for albums,
		 * plus an overall state and last-reminder time.
		 */
		public static final String REMIND_STATE = "remind_state";
		public static final String REMIND_LAST_REMIND_TIME = "remind_last_remind_time";
		public static final String REMIND_CONTACT_BACKUP_FIRST = "remind_contact_backup_first";
		public static final String REMIND_CONTACT_BACKUP_TIME = "remind_contact_backup_time";
		public static final String REMIND_ALBUM_BACKUP_FIRST = "remind_album_backup_first";
		public static final String REMIND_ALBUM_BACKUP_TIME = "remind_album_backup_time";
		/**
		 * These two carry ACTION in their names, but their values are short underscore strings,
		 * not the dotted action strings used elsewhere in this file.
		 */
		public static final String REMIND_RECEIVER_CONTACT_ACTION = "remind_msg_for_contact_backup";
		public static final String REMIND_RECEIVER_ALBUM_ACTION = "remind_msg_for_album_backup";

		// 客户端用户网盘容量
		public static final String FREE_SIZE = "FREE_SIZE";
		/**
		 * free_data_state is lower case, while FREE_SIZE just above is upper case; each must be
		 * matched exactly.
		 */
		public static final String FREE_DATA_STATE = "free_data_state";
		// 微信备份仅WiFi下自动备份
		public static final String SETTING_WECHAT_BACKUP_ONLY_WIFI_AUTOBACKUP = "wechat_backup_only_wifi_autobackup";
		/**
		 * Auto-sync backup setting key, separate from the Wi-Fi-only backup keys below.
		 */
		public static final String SETTING_AUTO_SYNC_AUTOBACKUP = "setting_auto_sync_autobackup";
		// 仅WiFi下自动备份
		public static final String SETTING_ONLY_WIFI_AUTOBACKUP = "only_wifi_autobackup";
		// 仅WiFi下传输
		public static final String SETTING_ONLY_WIFI_TRANSFER = "only_wifi_transfer";

		public static final String DAY_CHANGE_RECORD_TIME = "DAY_CHANGE_RECORD_TIME"; // 只执行需要处理日期变更的内容
		public static final String LAST_LAUNCH_URL = "last_launch_url";

		public static final String FIRST_GUIDE_VERSION = "FIRST_GUIDE_VERSION";

		// 是否点击过首页广告删除按钮
		public static final String IS_CLICK_HOME_ADVER_DELETE_BTN = "is_click_home_adver_delete";
		// 是否上传日志
		public static final String IS_UPLOAD_LOG = "is_upload_log";

		// 是否主动退出
		public static final String IS_ACTIVE_EXIT_MCLOUD = "is_active_exit_mcloud";
		// 是否覆盖安装
		public static final String IS_COVER_INSTALL = "is_conver_install";
		/**
		 * Token bookkeeping keys whose values mix case, such as switch_to_AAS_loging_in_time and
		 * token_Expire_Time; since matching is exact, the capital letters are part of each key.
		 */
		public static final String SWITCH_TO_AASLOGING_IN_TIME = "switch_to_AAS_loging_in_time";
		public static final String LOGIN_RCS_TOKEN_REFRESH_COUNT = "token_refresh_count";
		public static final String LOGIN_RCS_TOKEN_EXPIRE_TIME = "token_Expire_Time";
		public static final String LOGIN_RCS_TOKEN_SUCCESS_TIME = "token_success_Time";

		public static final String IS_TOKEN_OVER_TIME_HAND_LOGIN = "is_token_over_time_hand_login";
		
		/**
		 * Pairs with RCS_TOKEN_PUSHMSG on the next line; the security-fix and plain push tokens
		 * are independent keys.
		 */
		public static final String SECURITY_FIX_RCS_TOKEN_PUSHMSG = "security_fix_rcs_token_pushmsg";
		public static final String RCS_TOKEN_PUSHMSG = "login_rcs_token_for_pushmsg";
		public static final String RCS_ADDR_PUSHMSG = "addr_for_pushmsg";
		public static final String PUSHMSG_FLAG_NEWYEAR = "newyear_2016_for_pushmsg";
		public static final String PUSHMSG_FLAG_NETERROR = "neterror_for_pushmsg";
		/**上次统计免流ui弹层时间*/
		public static final String LAST_HANDLE_FREE_FLOW_TIME = "last_handle_free_flow";
		/*应用添加新的广告数量*/
		public static final String NEW_MARKETING_ADVERT_COUNT = "new_marketing_advert_count";
		/*更新用户提示的广话*/
		public static final String NEW_MARKETING_ACTIVITES="new_marketing_activites";
		/*更新公众号信息提示消息*/
		public static final String NEW_PUBLIC_ACCOUNTS="new_public_accounts";
		/*提示加入免费用户可以享用无线备份的广播*/
		public static final String NEW_VIP_CENTRE_TIP="new_vip_centre_tip";
		/*首页添加了新的广告*/
		public static final String HOMEPAGE_NEW_ADVERT_COUNT="homepage_new_advert_count";
		/**
		 * Two centre keys and a red-paper time key, each a plain lower-case value.
		 */
		public static final String CENTRE_ACTIVE="centre_active";
		public static final String CENTRE_FOUND_FLOW="centre_found_flow";
		public static final String ACTIVITY_LAST_RED_PAPGER_TIME = "activity_list_red_papger_time";
		/*清除缓存的APKDIR*/
		public static final String APPLICATIONS_APKDIR_CLEAN="application_apkdir_clean";
		/**
		 * The value names a JSON entry; this interface fixes only the key, not the content.
		 */
		public static final String SHARE_JUMP_JSON = "share_jump_json";
		
		/**
		 * Two animation-tip flags and a password-clearing key, each an independent entry.
		 */
		public static final String SHOW_ANI_TIP_MENU_UPLOAD_BUTTON = "show_ani_tip_menu_upload_button";
		public static final String SHOW_ANI_TIP_CAMERA_DYNAMIC_PHOTO = "show_ani_tip_camera_dynamic_photo";
		public static final String CLEAN_LOGIN_PASSWORD = "clean_login_pwd";
		
		/**
		 * These three cloud-migrate values are upper case and identical to their identifiers.
		 */
		public static final String SETTING_CLOUD_MIGRATE_RECOVE_ONLY_WIFI_AUTOBACKUP = "SETTING_CLOUD_MIGRATE_RECOVE_ONLY_WIFI_AUTOBACKUP";
		public static final String SETTING_CLOUD_MIGRATE_BACKUP_ONLY_WIFI_AUTOBACKUP = "SETTING_CLOUD_MIGRATE_BACKUP_ONLY_WIFI_AUTOBACKUP";
		public static final String SETTING_CLOUD_MIGRATE_REOPEN_AUTO = "SETTING_CLOUD_MIGRATE_REOPEN_AUTO";
		public static final String IS_PUSH_SUBSCRIBE = "is_push_subscribe";
		
		/**
		 * Upper-case value identical to its identifier, like the migrate keys above.
		 */
		public static final String NEED_HANDLE_USER_UNREGISTER = "NEED_HANDLE_USER_UNREGISTER";
		
		// 是否等待智能备份
		public static final String IS_WAITING_OF_AUTOBACKUP = "is_waiting_of_autobackup";
		// 图片视频数量
		public static final String IMAGE_AND_VIDEO_COUNT = "image_and_video_count";
		
		// 等待自动备份的相册新增数量
		public static final String POTO_WAIT_WIFI_ADD_COUNT = "poto_wait_wifi_add_count";
		//微信备份提醒开关,true不再提示
		public static final String NO_PROMPT_WECHAT_BACKUP = "NO_PROMPT_WECHAT_BACKUP";
		
		/**
		 * default_sms_app is a different key from SMS_DEFAULT_APP (sms_default_app) earlier in
		 * this group, despite the similar names, so code must use the constant it means.
		 */
		public static final String DEFAULT_SMS_APP = "default_sms_app";
		
		public static final String SMS_AUTO_WIFI_PROMPT_NEXT_FLAS = "sms_auto_prompt_next_falg";
		
		//短信和联系人一键换机
		public static final String PROMPT_ONEKEY_CHANGE_PHONE = "prompt_onekey_change_phone";

		/**
		 * Auto-backup prompt flag, separate from the one-key phone-change prompt above.
		 */
		public static final String PROMPT_AUTO_BACKUP = "prompt_auto_backup";
		
		public static final String FEEDBACK_DIALOG_NEXT_TIPS_FLAG = "feedback_dialog_next_tips_flag";

		public static final String RECOMMEND_MCLOUD_NEW_FLAG = "remommend_mcloud_new_flag";

		public static final String PULL_UP_139_BY_MCLOUD_TIME = "pull_up_139_by_mcloud_time";

		public static final String STATUS_LIST_SUCCESS_TIP = "status_list_success_tip";
		
		//开始时间
		public static final String BEGIN_TIME_VALUE = "begin_time_value";
		/**
		 * Dialog flag placed between the begin-time and background-name keys, but an independent
		 * entry.
		 */
		public static final String CHECK_SHAPE_SHOW_DIALOG = "check_shape_show_dialog";
		// 启动页背景名
		public static final String BOOT_LOGO_BG_NAME = "boot_logo_bg_name";

		public static final String LAST_TIME_VALUE = "last_time_value";

		public static final String BACKUP_TOSDCARD_PATH_OR_NEWCREATE_SELECT = "backup_tosdcard_path_or_newcreate_select";
	}

	/**
	 * Three activity action strings for the application backup screens, all lower case.
	 */
	interface ApplicationAction {
		public static final String APP_CLOUD_LIST_ACTION = "com.chinamobile.mcloud.client.ui.backup.application.showcloudapplicationactivity";
		public static final String APP_LOC_LIST_ACTION = "com.chinamobile.mcloud.client.ui.backup.application.showlocalpplicationactivity";
		public static final String APP_OPERATE_LOG_ACTION = "com.chinamobile.mcloud.client.ui.backup.application.applicationmainactivity";
	}

	/**
	 * Its PAGE_ACTION shares the simple name with MenuActivityAction.PAGE_ACTION but has a
	 * different value; qualify it wherever both interfaces are in scope.
	 */
	interface LogoAction {
		public static final String PAGE_ACTION = "com.chinamobile.mcloud.client.ui.logo.logoactivity";
	}

	/**
	 * The value uses the prefix com.chinamobile.mcloud.taskManager with camel case, unlike the
	 * lower-case client.ui action strings above.
	 */
	interface TaskManagerAction {
		public static final String TASKMANAGER_SHOW = "com.chinamobile.mcloud.taskManager.show";
	}
}
