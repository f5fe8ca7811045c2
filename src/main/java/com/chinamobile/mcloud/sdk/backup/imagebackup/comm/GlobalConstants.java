/*
 * Collects the values shared by the image-backup code into nested static classes: storage paths,
 * file-suffix tables, file-type and task codes, error codes, cloud catalog names and IDs, and
 * endpoint settings that depend on the environment. Most members are compile-time constants. The
 * storage paths, the catalog-name map and the endpoint settings are computed when their nested
 * class is first loaded, so they reflect the external-storage root and EnvManager.mcloudCurrentEnv
 * at that moment. The outer class also holds two mutable screen-size fields, and DisplayConstants
 * reads the height field back.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.comm;

import android.os.Environment;

import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 全局常量类
 */
public final class GlobalConstants {
	/**
	 * Groups intent keys, directories under external storage, extension tables and screen-size
	 * helpers. Every path field is evaluated once, when this class is first initialized, so a
	 * later change of the storage root is not picked up.
	 */
	public static class DisplayConstants {
		/**
		 * 记住返回图片界面的显示方式(显示推荐还是全部)
		 */
		public static final String LOCAL_IMAGE_LIST = "local_image_list";
		public static final String WECHAT_BACKUP_LIST = "wechat_backup_list";

		/**
		 * Relative form with no storage root and no leading slash. CLOUD_FILE_DOWNLOAD_PATH below
		 * is the same folder with the root and a slash in front.
		 */
		public static final String CLOUD_FILE_DOWNLOAD_RELATIVE_PATH = "M_Cloud/download/";

		/**
		 * Keys for Intent extras. Sender and receiver must use the same constant, or the receiver
		 * reads null.
		 */
		public static final String INTENT_ALBUM_PHOTO = "album_photo";
		public static final String INTENT_IMAGE_BEAN = "image_bean";
		public static final String INTENT_IMAGE_LIST = "image_list";

		public DisplayConstants() {}

		/**
		 * The + calls File.toString() on the storage root and appends the text. With a root of
		 * /sdcard this gives /sdcard/M_Cloud/temp/. Every path here ends in a slash, so callers
		 * append a file name directly without adding a separator.
		 */
		public static final String TEMP_LOC_TEMP = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/";

		public static final String TEMP_LOC_IMAGE_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/image/";
		/**
		 * 快速上传文件的图片
		 */
		public static final String TEMP_QUCIK_IMAGE_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/qimage/";
		public static final String TEMP_CAMARE_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/camare_Image/";

		public static final String TEMP_VIDEO_IMAGE_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/video/";

		public static final String TEMP_EMAIL_ATTACHMENT = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/email/";

		public static final String TEMP_BLUETOOTH_ATTACHMENT = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/bluetooth/";

		public static final String TEMP_COMPRESS_IMAGE = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp_compress/";

		public static final String TEMP_CLOUD_SOFTWARE_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/package/";

		public static final String MOBILE_PHOTO_DOWNLOAD_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/imagedownload/";

		public static final String MOBILE_FILE_DOWNLOAD_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/filedownload/";

		public static final String MOBILE_MUSIC_DOWNLOAD_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/musicdownload/";

		public static final String MOBILE_BOOK_DOWNLOAD_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/bookdownload/";

		/**
		 * 云端生成缩略图时接收，数据缓存目录
		 */
		public static final String TEMP_SMALL_CLOUD_IMAGE_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/cloudimage/";

		public static final String TEMP_CLOUD_IMAGE_DOWNLOAD_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/tep/";

		public static final String TEMP_CLOUD_BIG_IMAGE_PATH = Environment
				.getExternalStorageDirectory()
				+ "/M_Cloud/temp/bigcloudimage/";

		/**
		 * Resolves to the same directory as TEMP_SMALL_CLOUD_IMAGE_PATH, so files written under
		 * either name land in one folder and can overwrite each other when names match.
		 */
		public static final String TEMP_CLOUD_IMAGE_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/temp/cloudimage/";

		public static final String TEMP_RECENT_CONTACT_PATH = Environment
				.getExternalStorageDirectory()
				+ "/M_Cloud/jigsaw/recentcontact/";

		public static final String TEMP_JIGSAW_IMAGE_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/jigsaw/";

		public static final String CLOUD_FILE_DOWNLOAD_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/download/";

		public static final String VVM_DOWNLOAD_PATH = Environment
				.getExternalStorageDirectory() + "/M_Cloud/vvm/download/";

		/**
		 * Spelled M_cloud with a lowercase c. On case-sensitive storage this is a separate
		 * directory from the M_Cloud tree used by every other path here.
		 */
		public static final String CLOUD_TEMP_DOWNLOAD_PATH = Environment
				.getExternalStorageDirectory() + "/M_cloud/temp/download/";

		/**
		 * 视频和图片类型
		 */
		public static final String[] VIDIEO_IMAGE_TYPES_SUFFIX = new String[] {
				"bmp", "ilbm", "tiff", "png", "gif", "jpeg", "jpg", "mng",
				"ppm", "webp", "m4v", "avi", "mpeg", "mpg", "dat", "divx",
				"xvid", "rm", "rmvb", "mov", "qt", "asf", "wmv", "navi", "vob",
				"3gp", "mp4", "flv", "avs", "mkv", "ogm", "ts", "tp", "nsv" };

		/**
		 * 常用图片类型
		 */
		public static final String[] IMAGE_TYPES_SUFFIX = new String[] { "bmp",
				"ilbm", "tiff", "png", "gif", "jpeg", "jpg", "mng", "ppm",
				"webp" };
		/**
		 * Intent extra key. The receiving screen must read it with this same constant.
		 */
		public static final String INTENT_ENTRY_FROM = "entry_from";

		/**
		 * Unlike the suffix arrays, which hold bare lowercase extensions such as "jpg", APK and
		 * IMAGE_TPATH include the leading dot. Match each against the right form of the extension.
		 */
		public static final String APK = ".apk";
		public static final String IMAGE_TPATH = ".png";
		/**
		 * 视频类型
		 */
		public static final String[] VIDEO_TYPES_SUFFIX = new String[] { "m4v",
				"avi", "mpeg", "mpg", "dat", "divx", "xvid", "rm", "rmvb",
				"mov", "qt", "asf", "wmv", "navi", "vob", "3gp", "mp4", "flv",
				"avs", "mkv", "ogm", "ts", "tp", "nsv" };

		/**
		 * 音乐类型
		 */
		public static final String[] MUSIC_TYPES_SUFFIX = new String[] { "mp3",
				"wav", "ra", "wma", "mid", "pcm", "tta", "flac", "au", "ape",
				"agg", "aac", "mpc", "mv", "cmf", "m4a", "mka", "mp2", "mpa",
				"wv", "ac3", "dts", "swf", "cda", "aiff", "aif", "3gpp", "3ga" };

		/**
		 * 文档类型
		 */
		public static final String[] DOCUMENT_TYPES_SUFFIX = new String[] {
				"txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx",
				"csv", "html", "odt", "rtf", "ods", "sxc", "pps", "odp" };

		/**
		 * 软件(apk)类型
		 */
		public static final String[] SOFTWARE_TYPES_SUFFIX = new String[] {
				"apk" };

		public static final float HIGH_SCALE = 0.75f;

		/**
		 * 获取屏幕可视高度（除去通知栏）
		 */
		public static int getScreenHeight() {
			// Returns the outer SCREEN_HEIGHT field, which is an int and stays 0 until other code
			// assigns it. Callers that run before that assignment get 0, not a real height.
			return SCREEN_HEIGHT;
		}

		/**
		 * 获取全屏高度
		 */
		public static int getFullScreenHeight() {
			// Asks SystemUtil on every call instead of caching, so it can differ from
			// getScreenHeight, which returns the stored visible height.
			return SystemUtil.getScreenHeight();
		}

		public static int getScreenWidth() {
			// Delegates to SystemUtil on each call rather than reading the outer SCREEN_WIDTH
			// field.
			return SystemUtil.getScreenWith();
		}
	}

	/**
	 * File-category codes. They are distinct ints but not contiguous: 9 to 11 are absent. Do not
	 * use them as indexes into a dense array or as a loop range.
	 */
	public static class FileTypeConstants {
		/** 不限类型 */
		public static final int TYPE_ALL = 0;
		/** 图片类型 */
		public static final int TYPE_IMAGE = 1;
		/** 音乐类型 */
		public static final int TYPE_MUSIC = 2;
		/** 视频类型 */
		public static final int TYPE_VIDEO = 3;
		/** 文档类型 */
		public static final int TYPE_DOCUMENT = 4;
		/** 其他类型 */
		public static final int TYPE_OTHER = 5;
		/** 插件类型 */
		public static final int TYPE_PLUGIN = 6;
		/** 云备份目录 */
		public static final int TYPE_SDCARD_BACKUP = 7;
		/** 安装包类型 */
		public static final int TYPE_APK = 8;
		/** 软件类型 */
		public static final int TYPE_SOFTWARE = 12;
		/** 电子书类型 */
		public static final int TYPE_BOOK = 13;
		public static final int TYPE_JOIN_IMAGE = 14;
		/** 本地拍照目录 */
		public static final int TYPE_ROOT_IMAGE = 15;
	}

	/**
	 * Tells download tasks (1) apart from upload tasks (2). Neither value overlaps TYPE_ALL's 0.
	 */
	public static class TaskTypeConstants {
		/** 下载任务 */
		public static final int TYPE_DOWNLOAD = 1;
		/** 上传任务 */
		public static final int TYPE_UPLOAD = 2;
	}

	/**
	 * 任务出错
	 *
	 */
	public static class BackupErrorCodeType {
		/**
		 * 本地数据无法获取
		 */
		public static final int LOCAL_NO_DATA = -100;
		/**
		 * 空间不足
		 */
		public static final int LOCAL_NO_SPACE = -102;
		/**
		 * 云端数据无法获取
		 */
		public static final int CLOUD_NO_DATA = -103;
		/**
		 * 云端查询出错
		 */
		public static final int CLOUD_FIND_ERROR = -104;
	}

	/**
	 * 传输服务错误码
	 */
	public static class TransferErrorCode {
		/**
		 * 传输任务成功
		 */
		public static final int SUCCEED = 0;
		/**
		 * 任务暂停
		 */
		public static final int PAUSED = 2;
		/**
		 * 任务删除
		 */
		public static final int DELETE = 1;
		/**
		 * 无效任务
		 */
		public static final int INVALID = 99999999;

		/**
		 * 任务不存在
		 */
		public static final int TASK_NOT_FOUND = 12345;
		/** 启动自动微信备份 */
		public static final int START_AUTO_WECHAT_BACKUP = 201;

		/**
		 * Kept as a String because it is compared with textual server codes. It holds the same
		 * digits as FileManagerResultCode.COPY_OVER_TODAY_LIMIT.
		 */
		public static final String ERROR_CODE_OVER_TODAY_LIMIT = "9599";

		public static final int SDK_CLOUD_OTHER_NOT_SPACE = 99424;

		/**
		 * 空间不足
		 */
		public static final String ERROR_OVER_SPACE = "9424";
		/**
		 * Same digits as ERROR_OVER_SPACE above, but as an int. Use this one against numeric SDK
		 * codes and the String one against textual codes, because an int never equals a String.
		 */
		public static final int SDK_CLOUD_NOT_SPACE = 9424;

		public static final int SDK_CONNECTTIMEOUT_EXCEPTION = 1018;
		/**
		 * 欠费停机
		 */
		public static final int SDK_PHONE_CHARGE_OVERDUE = 9541;

		/**
		 * 内容和目录不存在
		 */
		public static final int SDK_CONTENT_AND_CATALOG_NOT_EXIST = 9149;

		/**
		 * These codes, and those down to SDK_DOWNLOAD_NETWORK_CONNECT_ERR, are distinct ints, so
		 * any of them can be a case label in one switch. SDK_UPLOAD_FIRST_PERIOD_ERR has only four
		 * digits and is not part of that five-digit run.
		 */
		public static final int SDK_FIRST_STEP_ERROR = 91012;
		public static final int SDK_FIRST_SETP_FAILED = 91011;
		public static final int SDK_DOWNLOAD_GET_STREAM_TIMEPUT = 91010;

		public static final int SDK_UPLOAD_FIRST_PERIOD_ERR = 9101;
		public static final int SDK_UPLOAD_CONNECTION_TIMEOUT = 91001;
		public static final int SDK_UPLOAD_NETWORK_ADDRESS_ERR = 91002;
		public static final int SDK_UPLOAD_FILE_NOT_FOUND = 91003;
		public static final int SDK_UPLOAD_NETWORK_CONNECT_ERR = 91004;
		public static final int SDK_UPLOAD_GET_BREAK_POINT_ERR = 91005;

		public static final int SDK_DOWNLOAD_CONNECTION_TIMEOUT = 91006;
		public static final int SDK_DOWNLOAD_NETWORK_ADDRESS_ERR = 91007;
		public static final int SDK_DOWNLOAD_FILE_NOT_FOUND = 91008;
		public static final int SDK_DOWNLOAD_NETWORK_CONNECT_ERR = 91009;
		/**
		 * Holds the same digits as FileManagerResultCode.GET_LINK_FILE_NOT_EXIST. Only a numeric
		 * comparison against this int matches it.
		 */
		public static final int SDK_DOWNLOAD_FIRST_PERIOD_ERR = 200000400;

		/**
		 * 文件在云端不存在
		 */
		public static final int SDK_DOWNLOAD_CONTENT_NOT_EXIST = 9438;
		/**
		 * 本地空间不足
		 */
		public static final int LOCAL_SDCARD_NOT_SPACE = 1112345;
		/**
		 * 不能用的名字
		 */
		public static final int LOCAL_FILE_UNUSED_NAME = 9470;
		/**
		 * 本地文件名非法 (下载时本地名称非法——(文件名中不允许带有|\":“<” “>”这些字符))
		 */
		public static final int LOCAL_FILE_INVAILD_NAME = 1112346;

		/**
		 * 没有操作权限
		 */
		public static final int SDK_NO_OPERATION_AUTHORITY = 200000409;
		/**
		 * 普通用户达到上传权限
		 */
		public static final int SDK_ORDINARY_USER_FAILS = 200000505;
	}
	/**
	 * Maps server catalog display names to catalog IDs through two parallel arrays copied into a
	 * map, and lists the local catalog keys. The static block depends on the fields being declared
	 * in the order they appear.
	 */
	public static class CatalogConstant {
		public static final String CATALOG_TYPE_SD_BACKUP = "SD卡备份";
		public static final String CATALOG_TYPE_PICTURE = "图片";
		public static final String CATALOG_TYPE_VIDEO = "视频";
		public static final String CATALOG_TYPE_MUSIC = "音乐";
		public static final String CATALOG_TYPE_DOCUMENT = "文档";
		public static final String CATALOG_TYPE_FILE = "文件";
		public static final String CATALOG_TYPE_CALENDAR = "日历";
		public static final String CATALOG_TYPE_CALL_RECORD = "通话记录";
		public static final String CATALOG_TYPE_INSTALL_PACKAGE = "安装包";
		public static final String CATALOG_TYPE_BOOK = "电子书";
		/**
		 * Catalog IDs are opaque 20-character strings, compared as text and never parsed. Keep the
		 * exact digits, including the leading zeros.
		 */
		public static final String MY_CATALOG_ID = "00019700101000000001";
		public static final String SD_BACKUP_CATALOG_ID = "00019700101000000042";

		public static final String SYNC_PICTURE_CATALOG_ID = "00019700101000000043";

		public static final String SYNC_VIDEO_CATALOG_ID = "00019700101000000044";

		public static final String SYNC_MUSIC_CATALOG_ID = "00019700101000000045";

		public static final String SAFE_BOX_CATALOG_ID = "00019700101000000040";

		public static final String SYNC_BOOK_CATALOG_ID = "00019700101000000064";

		public static final String SYNC_DOCUMENT_CATALOG_ID = "00019700101000000046";

		public static final String INSTALL_PACKAGE_CATALOG_ID = "00019700101000000048";

		public static final String CALENDAR_CATALOG_ID = "00019700101000000049";

		public static final String CALLLOG_CATALOG_ID = "00019700101000000050";

		/**
		 * Names the later LOCAL_* constants through their qualified names. Each is a compile-time
		 * constant string, so its value is inlined and no entry is null even though the fields are
		 * declared further down.
		 */
		public static final String[] LOCAL_CATALOG_NAME_LIST = new String[] {
				GlobalConstants.CatalogConstant.LOCAL_SDCARD_BACKUPS,
				GlobalConstants.CatalogConstant.LOCAL_PICTURE,
				GlobalConstants.CatalogConstant.LOCAL_VIDEO,
				GlobalConstants.CatalogConstant.LOCAL_MUSIC,
				GlobalConstants.CatalogConstant.LOCAL_DOCUMENT,
				GlobalConstants.CatalogConstant.LOCAL_FILES,
				GlobalConstants.CatalogConstant.LOCAL_APKPACKAGE,
				GlobalConstants.CatalogConstant.LOCAL_CALENDAR,
				GlobalConstants.CatalogConstant.LOCAL_ADDRESSBOOK };

		/**
		 * Paired with SERVER_CATALOG_ID by position: entry i here gets ID i. Both hold 9 entries.
		 * CATALOG_TYPE_FILE is left out, so looking up that name in the map returns null.
		 */
		private static final String[] SERVER_CATALOG_NAME_LIST = new String[] {
				CATALOG_TYPE_SD_BACKUP,
				CATALOG_TYPE_PICTURE,
				CATALOG_TYPE_VIDEO,
				CATALOG_TYPE_MUSIC,
				CATALOG_TYPE_DOCUMENT,
				CATALOG_TYPE_INSTALL_PACKAGE,
				CATALOG_TYPE_CALENDAR,
				CATALOG_TYPE_CALL_RECORD,
				CATALOG_TYPE_BOOK
		};

		private static final String[] SERVER_CATALOG_ID = new String[] {
				SD_BACKUP_CATALOG_ID, SYNC_PICTURE_CATALOG_ID,
				SYNC_VIDEO_CATALOG_ID, SYNC_MUSIC_CATALOG_ID,
				SYNC_DOCUMENT_CATALOG_ID, INSTALL_PACKAGE_CATALOG_ID,
				CALENDAR_CATALOG_ID, CALLLOG_CATALOG_ID,
				SYNC_BOOK_CATALOG_ID };

		/**
		 * A HashMap filled only by the static block below. A name that is not in
		 * SERVER_CATALOG_NAME_LIST gets null from get(), not an error.
		 */
		public static final Map<String, String> SERVER_CATALOG_NAME_CATALOG_ID = new HashMap<String, String>();
		/** 本地云备份目录 */
		public static final String LOCAL_SDCARD_BACKUPS = "local_sdcard_backups";
		/** 本地图片目录 */
		public static final String LOCAL_PICTURE = "local_picture";
		/** 本地视频目录 */
		public static final String LOCAL_VIDEO = "local_video";
		/** 本地音频目录 */
		public static final String LOCAL_MUSIC = "local_music";
		/** 本地文档目录 */
		public static final String LOCAL_DOCUMENT = "local_doucment";
		/** 所有文件目录 */
		public static final String LOCAL_FILES = "local_files";
		/** 安装包目录 */
		public static final String LOCAL_APKPACKAGE = "local_apkPackage";
		/** 日历 */
		public static final String LOCAL_CALENDAR = "local_calendar";
		/** 联系人 */
		public static final String LOCAL_ADDRESSBOOK = "local_addressBook";
		/** 所有文件 */
		public static final String LOCAL_PHONE_FILES = "local_phone_files";

		public static final String LOCAL_MY_DOCUMENT = "local_my_document";

		static {
			// Runs after both arrays are initialized, because they are declared earlier in the
			// class. It loops over the name array's length, so the ID array must be at least as
			// long, or class loading fails with an index error. For example, at i = 1 "图片" maps to
			// SYNC_PICTURE_CATALOG_ID. A repeated name would keep only the last ID.
			int length = SERVER_CATALOG_NAME_LIST.length;
			for (int i = 0; i < length; i++) {
				SERVER_CATALOG_NAME_CATALOG_ID.put(SERVER_CATALOG_NAME_LIST[i],
						SERVER_CATALOG_ID[i]);
			}
		}

		public static final String M_CLOUD = "M_Cloud";

		/**
		 * The absolute path of the storage root, without a trailing separator. The fields below
		 * join their parts with File.separator.
		 */
		public static final String SDCARD = Environment
				.getExternalStorageDirectory().getAbsolutePath();

		public static final String LOCAL_PATH_MCLOUD = SDCARD
				+ File.separator
				+ M_CLOUD;

		/**
		 * With a root of /sdcard this becomes /sdcard/M_Cloud/download/recover/app. Unlike the
		 * DisplayConstants paths it has no trailing separator, so callers must add one before a
		 * file name.
		 */
		public static final String LOCAL_PATH_SOFT_CLOUD_MIGRATE = LOCAL_PATH_MCLOUD
				+ File.separator
				+ "download"
				+ File.separator
				+ "recover"
				+ File.separator + "app";
	}

	/**
	 * Login endpoint settings chosen once, when this class is first loaded, from
	 * EnvManager.mcloudCurrentEnv. Switching environments afterwards does not change them.
	 */
	public static class LoginConstants {
		public static final int HAND_LOGIN_MODE = 1;
		public static final String PASS_SERVER_ADDRESS_RELEASE = "http://auth.example/";
		public static String FETION_ADDRESS;
		public static String FETION_GETPIC_ADDRESS;
		public static String FETION_CORE_DOMAIN;
		public static String FETION_APP_DOMAIN;
		public static String SHEQU_10086_DOMAIN;
		public static String M161_FEEDBACK_DOMAIN;
		public static String PASS_SECRET_KEY;
		/**
		 * A blank final field, so the static block must assign it exactly once. That happens after
		 * the environment branch.
		 */
		public static final String DOMAINS;

		static {
			// 非正式、非预发布环境使用测试地址
			if (EnvManager.mcloudCurrentEnv != Constant.mCloudServer.Release
					&& EnvManager.mcloudCurrentEnv != Constant.mCloudServer.Beta) {
				// This branch covers every environment other than Release and Beta, not just one
				// test setting. Both branches assign the same seven fields, so none is left null.
				FETION_ADDRESS = "http://203.0.113.10/portal/SignInHttpHandler.aspx";
				FETION_GETPIC_ADDRESS = "http://203.0.113.10/nav/GetPicCodeV4.aspx?Algorithm=picc-PasswordErrorMax";
				FETION_CORE_DOMAIN = "chat.example";
				FETION_APP_DOMAIN = "mobile.chat.example";
				SHEQU_10086_DOMAIN = "community.example";
				M161_FEEDBACK_DOMAIN = "feedback.example";
				PASS_SECRET_KEY = "YOUR_TEST_PASS_SECRET_KEY";
			} else {
				FETION_ADDRESS = "http://id.chat.example/portal/SignInHttpHandler.aspx";
				FETION_GETPIC_ADDRESS = "http://pic.chat.example/nav/GetPicCodeV4.aspx?Algorithm=picc-PasswordErrorMax";
				FETION_CORE_DOMAIN = "chat.example";
				FETION_APP_DOMAIN = "cloud.example";
				SHEQU_10086_DOMAIN = "community.example";
				M161_FEEDBACK_DOMAIN = "feedback.example";
				PASS_SECRET_KEY = "YOUR_PASS_SECRET_KEY";
			}
			// Copies whichever FETION_APP_DOMAIN value the branch picked. Because
			// FETION_APP_DOMAIN is not final, a later reassignment by other code changes it but
			// not DOMAINS.
			DOMAINS = FETION_APP_DOMAIN;
		}
	}

	/**
	 * Channel code plus two endpoint strings, with the order endpoint chosen from the environment
	 * when this class is first loaded.
	 */
	public static class Common {
		public static final String CHANNEL = "10000023";
		public static String ORDER_PLATFORM;
		public static String ACTIVITY_WAP;

		static {
			ACTIVITY_WAP = "";
			ORDER_PLATFORM = "";
			// 非正式、非预发布环境使用测试地址
			if (EnvManager.mcloudCurrentEnv != Constant.mCloudServer.Release
					&& EnvManager.mcloudCurrentEnv != Constant.mCloudServer.Beta) {
				// Same environment test as LoginConstants, but evaluated when this class
				// initializes. If the environment changes between the two loads, the two classes
				// can reflect different environments.
				ORDER_PLATFORM = "http://203.0.113.20:8080/miniBuzi/subsProxy";
			} else {
				ORDER_PLATFORM = "https://203.0.113.30:9999/miniBuzi/subsProxy";
			}
			// Identical in every environment. The #…# markers are placeholders that this class
			// does not fill in.
			ACTIVITY_WAP = "http://activity.cloud.example:7070/portal/activity/index.jsp?token=#rcsToken#&account=#account#&source=#source#&mcmm_index=1&version=#version#";
		}
	}

	public static int SCREEN_WIDTH;

	/**
	 * A mutable static with default value 0. Other code must set it before getScreenHeight returns
	 * a meaningful value.
	 */
	public static int SCREEN_HEIGHT;

	/**
	 * The private constructor blocks instances of the outer class. Its nested classes are static,
	 * so callers reach every member through the class name.
	 */
	private GlobalConstants() {
	}

	/**
	 * 接口返回码
	 *
	 */
	public interface FileManagerResultCode {
		/*------------  服务器返回码 - Start----------------*/
		/**
		 * 用户私有空间不足（云端）
		 */
		String CLOUD_NOT_SPACE = "9424";

		/**
		 * 文件夹或文档不存在
		 */
		String CATALOG_NOT_EXIST_RESPONDCODE = "9406";

		/**
		 * 源文件夹或文档不存在或已删除
		 */
		String FILE_NOT_EXIST_RESPONDCODE = "9438";

		/**
		 * 存在文件夹或文档名称相同
		 */
		String NEWCATALOG_EXIST_RESPONDCODE = "9405";

		/**
		 * 含有非法字符\： “< >
		 */
		String ILLEGAL_CHAR_RESPONDCODE = "9470";

		/**
		 * 一次移动文档数超过上限
		 */
		String MOVE_CATALOG_MAX_RESPONDCODE = "9465";

		/**
		 * 一次复制文档数超过上限
		 */
		String COPY_CATALOG_MAX_RESPONDCODE = "200000504";

		/**
		 * 包含受版权保护的文件
		 */
		String CONTENS_RECHARGEABLE_FILE = "208000507";

		/**
		 * 内容名称非法
		 */
		String CONTENT_NAME_INVALID = "9134";
		/**
		 * 内容名称非法
		 */
		String CONTENT_NAME_INVALID2 = "200009134";

		/**
		 * 日上传文件个数超过系统限制
		 */
		String FLODER_CATALOG_OVER_SYSTEM = "200000650";

		/**
		 * 没有操作权限
		 */
		String NO_OPERATION_AUTHORITY = "200000409";

		/**
		 * 移动失败
		 */
		String MOVE_FAIL_9457 = "9457";
		/**
		 * 复制超过上限
		 */
		String COPY_OVER_LIMIT = "200000504";
		/**
		 * 复制超过当日上限
		 */
		String COPY_OVER_TODAY_LIMIT = "9599";
		/**
		 * 普通用户复制文件超过上限
		 */
		String NORMAL_ACCOUNT_COPY_OVER_LIMIT = "200000411";
		/**
		 * 会员复制文档超过上限
		 */
		String VIP_ACCOUNT_COPY_OVER_LIMIT = "200000416";
		/**
		 * 服务器操作失败
		 */
		String SERVER_OPERATION_FAILED = "200000500";

		/**
		 * 格式化操作失败
		 */
		String FORMAT_OPERATION_FAILED = "208000500";

		/**
		 * 本月短信分享超出限额
		 */
		String SMS_SHARE_OVER_LIMIT = "208000402";
		/** 获取个人磁盘容量出错 */
		int GETDISK_9100 = 9100;
		/** 获取个人磁盘容量出错 */
		int GETDISK_200000501 = 200000501;
		/** 分享-同意邀请-同步失败(关注) */
		int SYNC_DIR_200000501 = 200000501;
		/** 分享出去的外链文件过期或不存在 */
		String GET_LINK_FILE_NOT_EXIST = "200000400";
		/** 不在白名单用户，无法获取分享外链 */
		String GET_LIBK_FAIL_BY_NOT_IN_WHITE_LIST = "200000505";
		/*------------  服务器返回码 - End----------------*/
	}
}
