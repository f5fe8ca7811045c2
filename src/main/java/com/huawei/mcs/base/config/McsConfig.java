/*
 * Holds the client's settings in one static key-value map and reads, writes and persists them.
 * init fills the map with defaults and then load overlays the contents of one of three encrypted
 * files in the app's private storage, picking the highest-priority file present. save writes a
 * caller's map to that highest-priority file. The typed setters and getters share the map. get
 * turns stored values into strings, rewrites server-address keys through serverUrl and builds the
 * user-agent value on first read, while set and setString also derive the authorization header
 * whenever a token key is stored. Key prefixes group entries so getServInfo, getExtInfo and
 * cleanUserConfig can select them.
 */
package com.huawei.mcs.base.config;

import android.content.Context;
import android.os.Build;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static-only holder: every method is static and all state lives in configMap, so callers use the
 * class directly without an instance.
 */
public final class McsConfig {

    private static final String TAG = "McsConfig";

    /**
     * The single store for every setting, keyed by the string constants below. A value is a
     * String, Boolean or Integer depending on which setter stored it, and a key may hold null if
     * set or setString was given null.
     */
    private static Map<String, Object> configMap = new HashMap();

    /**
     * Base name of the plain config file, which loadConfigByType reads with key type 1.
     */
    public final static String CONFIG_XML_NAME = "mcsConfig";

    /**
     * Base name of the Ex config file, which loadConfigByType reads with key type 2.
     */
    public final static String CONFIG_EX_XML_NAME = "mcsConfigEx";

    /**
     * Base name of the super config file, read with key type 3. It is the only file save writes,
     * and load prefers it over the other two.
     */
    public final static String CONFIG_SUPER_XML_NAME = "mcsConfigSuper";

    /**
     * 公共配置相关常量
     * 设置mcs的版本，前缀是 ComConf_
     */
    public static final String COM_CONF = "ComConf_";

    public static final String COM_CONF_VERSION = COM_CONF + "Version";

    /**
     * 网络相关配置
     */
    /**
     * Info_ 相关常量，用于生成xml到本地使用，以Info_开头
     */
    public static final String INFO = "Info_";

    /**
     * 获取cabd的地址
     */
    public static final String ADDR_CABSYNCML = "addr_cabsyncml";

    /**
     * 获取webdisk的地址
     */
    public static final String ADDR_CAB_HTTP = "addr_cab_http";

    /**
     * 获取webdisk https的地址
     */
    public static final String ADDR_CAB_HTTPS = "addr_cab_https";

    /**
     * 存取webdisk的分组信息
     */
    public static final String ADDR_CABGROUP = "addr_cabgroup";

    /**
     * Every key starting with "addr_", this one included, is read back by get through serverUrl,
     * so a configured server override redirects these addresses; the INFO_ keys below do not start
     * with that prefix and are returned as stored.
     */
    public static final String ADDR_TEP = "addr_tep";

    public static final String ADDR_SNSCONNECTOR = "addr_snsconnector";

    public static final String ADDR_OAUTH_PORTAL = "addr_oauth_portal";

    public static final String ADDR_AAS = "addr_aas";

    public static final String ADDR_AAS_HTTPS = "addr_aas_https";

    public static final String ADDR_BOSH = "addr_bosh";

    public static final String ADDR_CHATSIPURI = "addr_chatsipuri";

    public static final String ADDR_CHARGE = "addr_charge";

    public static final String ADDR_IMS = "addr_ims";

    public static final String ADDR_INNERIMS = "addr_innerims";

    public static final String ADDR_VOIPSTUN = "addr_voipstun";

    public static final String ADDR_LIVEUPDATE = "addr_liveupdate";

    public static final String ADDR_RIF = "addr_rif";

    public static final String ADDR_RIF_HTTPS = "addr_rif_https";

    public static final String ADDR_PORTAL = "addr_portal";

    public static final String ADDR_ISBO = "addr_isbo";

    public static final String ADDR_XMPPADAPTOR = "addr_xmppadaptor";

    public static final String ADDR_SVNLIST = "addr_svnlist";

    public static final String ADDR_XMPP = "addr_xmpp";

    // info_market_url 进入手机营业厅的url地址
    public static final String INFO_MARKET_URL = INFO + "marketurl";

    // 意见反馈url
    public static final String INFO_FEEDBACK_URL = INFO + "fburl";

    // 彩云通讯录url
    public static final String INFO_CYTXL_URL = INFO + "cytxlurl";

    /**
     * [userext_ 及类常量，用于生成xml到本地使用，以userext_开头]
     */
    public static final String USER_EXT = "Userext_";

    /**
     * Resolves to "Userext_passID", so getExtInfo reports it when it holds a non-empty String and
     * cleanUserConfig removes it through that list.
     */
    public static final String USER_EXT_PASSID = USER_EXT + "passID";

    /**
     * Starts with lowercase "userext_", which the case-sensitive prefix test in getExtInfo does
     * not match; cleanUserConfig therefore removes this key by name.
     */
    public static final String USER_ACCESS_TOKEN = "userext_accessToken";

    /**
     * [user_ 及类常量，用于生成xml到本地使用，以user_开头]
     */
    /**
     * 服务端key
     */
    public static final String USER_AUTHOR_KEY = "user_author_key";

    /**
     * 用户账号
     */
    public static final String USER_ACCOUNT = "user_account";

    /**
     * sha256密码
     */
    public static final String USER_PASS_SHA = "user_pass_sha";

    /**
     * 用户token
     */
    public static final String USER_TOKEN = "user_token";

    /**
     * token过期时间
     */
    public static final String USER_TOKEN_EXPIRE = "user_token_expire";

    /**
     * 系统id
     */
    public static final String USER_SYSID = "user_sysid";

    /**
     * pin类型
     */
    public static final String USER_PINTYPE = "user_pintype";

    /**
     * 基于http加密的字符串
     */
    public static final String USER_SECURE1 = "user_secure1";

    /**
     * 基于https加密的字符串
     */
    public static final String USER_SECURE2 = "user_secure2";

    /**
     * 用户的Nduid
     */
    public static final String USER_NDUID = "user_nduid";

    /**
     * 用户的deviceid
     */
    public static final String USER_DEVICEID = "user_deviceid";

    /**
     * 查询用户信息时返回的uid
     */
    public static final String USER_LOGIN_ID = "user_loginid";

    /**
     * 查询用户信息时返回的昵称
     */
    public static final String USER_LOGIN_NAME = "user_loginname";

    /**
     * 查询用户信息时返回的用户类型
     */
    public static final String USER_LOGIN_TYPE = "user_logintype";

    /**
     * 查询用户信息时返回的密码
     */
    public static final String USER_LOGIN_PASS = "user_loginpass";

    /**
     * 查询用户信息时返回的密码类型
     */
    public static final String USER_PASS_TYPE = "user_passtype";

    /**
     * 查询用户信息时返回的扩展信息
     */
    public static final String USER_LOGIN_EXTINFO = "user_loginextinfo";

    /**
     * 查询用户信息时返回的用户信息来源
     */
    public static final String USER_LOGIN_SOURCE = "user_loginxsource";

    /**
     * oauth的access token
     */
    public static final String USER_TOKEN_OAUTH_ACCESS = "user_token_oauth_access";

    /**
     * oauth的refresh token
     */
    public static final String USER_TOKEN_OAUTH_REFRESH = "user_token_oauth_refresh";

    /**
     * oauth的appid
     */
    public static final String USER_OAUTH_APPID = "user_oauth_appid";

    /**
     * oauth的appkey
     */
    public static final String USER_OAUTH_APPKEY = "user_oauth_appkey";

    /**
     * oauth token刷新最新的时间
     */
    public static final String USER_TOKEN_REFRESH_TIME = "user_token_refresh_time";

    /**
     * 用户登录返回状态信息
     */
    public static final String USER_RESULT = "user_result";

    /**
     * 发送http请求后报错，继续重试，后续间隔时间
     */
    public static final String MCS_HTTP_RETRYDELAY = "Mcs_Http_RetryDelay";

    /**
     * 发送http请求后报错，继续重试次数
     */
    public static final String MCS_HTTP_RETRYCOUNT = "Mcs_Http_RetryCount";

    /**
     * 发送http请求后需要重试的错误码
     */
    public static final String MCS_HTTP_RETRYCODE = "Mcs_Http_RetryCode";

    /**
     * 发送request请求后网络报错后，继续重试，后续间隔时间(毫秒)
     */
    public static final String MCS_NETWORK_RETRYDELAY = "Mcs_Network_RetryDelay";

    /**
     * 发送request请求后网络报错后，继续重试次数
     */
    public static final String MCS_NETWORK_RETRYCOUNT = "Mcs_Network_RetryCount";

    /**
     * 发送request请求后返回错误码，继续重试，后续间隔时间
     */
    public static final String MCS_SERVICE_RETRYDELAY = "Mcs_Service_RetryDelay";

    /**
     * 发送request请求后返回错误码，继续重试次数
     */
    public static final String MCS_SERVICE_RETRYCOUNT = "Mcs_Service_RetryCount";

    /**
     * 发送request请求后需要重试的业务错误码
     */
    public static final String MCS_SERVICE_RETRYCODE = "Mcs_Service_RetryCode";

    /**
     * token 过期刷新间隔时长
     */
    public static final String AUTH_TOKEN_TIMEOUT = "Auth_Token_Timeout";

    /**
     * Default stored under AUTH_TOKEN_TIMEOUT as an Integer by init.
     */
    public static final int AUTH_TOKEN_TIMEOUT_DEF = 600;

    public static final String DEVICE_INFO = "DEVICE_INFO";


    /**
     * HiCloud相关常量
     */
    public static final String HICLOUD_FLASHUPLOAD = "hiCloud_flashupload";

    /**
     * 进度回调的间隔时间，单位：毫秒
     */
    public static final String MCS_PROGRESSINTERVAL = "Mcs_ProgressInterval";

    /**
     * Default for MCS_PROGRESSINTERVAL; with the millisecond unit noted on that key, this is one
     * second between progress callbacks.
     */
    public static final int HICLOUD_PROGRESSINTERVAL_DEF = 1000;

    /**
     * HICLOUD gzip压缩行为控制：下载解压
     */
    public static final String HICLOUD_GZIP_DOWNLOAD = "hiCloud_GZip_Download";

    /**
     * HICLOUD gzip压缩行为控制：上传压缩
     */
    public static final String HICLOUD_GZIP_UPLOAD = "hiCloud_GZip_Upload";

    /**
     * Mcs做gzip压缩请求
     */
    public static final String MCS_GZIP_REQUEST = "Mcs_GZip_Request";

    /**
     * Mcs做gzip解压回复包
     */
    public static final String MCS_GZIP_RESPONSE = "Mcs_GZip_Response";

    public static final String HICLOUD_SYNCACHEOPRETION = "hiCloud_SyncCacheOperation";

    public static final int HICLOUD_SYNCACHEOPRETION_DEF = 1;

    public static final int HICLOUD_SYNCACHEOPRETION_LOC = 0;

    public static final int HICLOUD_SYNCACHEOPRETION_SYNC = 2;

    /**
     * Sync缓存的过期时间
     */
    public static final String HICLOUD_SYNCCACHETIMEOUT = "hiCloud_SyncCacheTimeout";

    public static final int HICLOUD_SYNCCACHETIMEOUT_DEF = 60;

    /**
     * fileopr list目录同步用，0：hash同步，有hash的时候，用hash获取文件列表，没有hash的时候，用root获取文件列表，1：root同步
     */
    public static final String HICLOUD_FILEOPRLISTDIRSYNCTYPE = "hiCloud_FileOprListDirSyncType";

    /**
     * Mode 0 of the two described above: hash sync, falling back to root when no hash exists. init
     * stores this value.
     */
    public static final int HICLOUD_FILEOPRLISTDIRSYNCTYPE_DEF = 0;

    /**
     * Mode 1 of the two described above: root sync.
     */
    public static final int HICLOUD_FILEOPRLISTDIRSYNCTYPE_ROOT = 1;

    /**
     * fileopr list目录同步用
     */
    public static final String HICLOUD_FILEOPRLISTDIRRATE = "hiCloud_FileOprListDirRate";

    public static final int HICLOUD_FILEOPRLISTDIRRATE_DEF = 200;

    /**
     * 背景上传文件的缓存有效期
     */
    public static final String HICLOUD_UPLOAD_EXPIRETIME = "hiCloud_Upload_ExpireTime";

    public static final int HICLOUD_UPLOAD_EXPIRETIME_DEF = 7;

    /**
     * 同步请求包的冲突状态处理模式
     */
    public static final String MCS_CONFLICTSTATUS_REPORT = "Mcs_ConflictStatus_Report";

    /**
     * The two values MCS_CONFLICTSTATUS_REPORT takes; init stores the YES value, 1.
     */
    public static final int HICLOUD_CONFLICTSTATUS_REPORT_NO = 0;

    public static final int HICLOUD_CONFLICTSTATUS_REPORT_YES = 1;

    /**
     * 备份短信缓存短信条数
     */
    public static final String SMS_BACKUP_BATCH_COUNT = "SmsBackupBatchCount";


    /**
     * HiCloud_Msg开头常量
     */

    /**
     * 删除会话的最大数量
     */
    public static final String HICLOUD_MSG_DELSESSIONMAX = "HiCloud_Msg_DelSessionMax";

    /**
     * 删除会话时的消息条数
     */
    public static final String HICLOUD_MSG_DELSESSIONMSGS = "HiCloud_Msg_DelSessionMsgs";

    /**
     * 短信备份时忽略草稿
     */
    public static final String HICLOUD_MSG_IGNORDRAF = "HiCloud_Msg_IgnorDraft";

    /**
     * 短信备份时忽略彩信
     */
    public static final String HICLOUD_MSG_IGNOREMMS = "HiCloud_Msg_IgnorMMS";

    /**
     * 网络监控，WIFI连续多次失败，网络状态是稳定状态，抖动间隔，同时失败多少次之后判断为是网络状态稳定，单位：次，默认是20
     */
    public static final String NETMONITOR_STABLESIGNAL_WIFI = "NetMonitor_StableSignal_WIFI";

    /**
     * 网络监控，移动连续多次失败，网络状态是稳定状态，抖动间隔，同时失败多少次之后判断为是网络状态稳定，单位：次，默认是20
     */
    public static final String NETMONITOR_STABLESIGNAL_MOBILE = "NetMonitor_StableSignal_Mobile";

    /**
     * 网络监控，WIFI网络监控，网络状态稳定后，抖动间隔，单位：毫秒，默认是2000
     */
    public static final String NETMONITOR_STABLEDELAY_WIFI = "NetMonitor_StableDelay_WIFI";

    /**
     * 网络监控，移动网络监控，网络状态稳定后，抖动间隔，单位：毫秒，默认是2000
     */
    public static final String NETMONITOR_STABLEDELAY_MOBILE = "NetMonitor_StableDelay_Mobile";

    /**
     * HICLOUD传输任务最大数量
     */
    public static final String HICLOUD_TRANSTASK_MAXTOTAL = "HiCloud_TransTask_MaxTotal";

    /**
     * 连续多个任务出错时，是否直接下一个
     */
    public static final String HICLOUD_TRANSTASK_ORDER_FAIL = "HiCloud_TransTask_Order_Fail";

    /**
     * 任务暂停后，是否可以继续执行之后的任务
     */
    public static final String HICLOUD_TRANSTASK_ORDER_PAUSE = "HiCloud_TransTask_Order_Pause";

    /**
     * 停止后是否继续执行之后的任务
     */
    public static final String HICLOUD_TRANSTASK_ORDER_START = "HiCloud_TransTask_Order_Start";

    /**
     * 排队的任务是否继续执行
     */
    public static final String HICLOUD_TRANSTASK_ORDER_PENDDING = "hicloud_transtask_order_pendding";

    /**
     * 文件服务(存储服务)传输任务，并发线程数
     */
    public static final String HICLOUD_FILETASK_THREADS = "HiCloud_FileTask_Threads";

    /**
     * 保险箱传输任务，并发线程数
     */
    public static final String HICLOUD_SAFEBOX_TASK_THREADS = "hicloud_safebox_task_threads";

    /**
     * 传输任务是否删除临时文件
     */
    public static final String HICLOUD_TRANSTASK_DELTMPFILE = "HiCloud_TransTask_DelTmpFile";

    /**
     * 照片传输传输任务，不超过分辨率时的压缩比例，后续Jpg文件转换使用
     */
    public static final String HICLOUD_TRANSTASK_PHOTOQUALITY = "HiCloud_TransTask_PhotoQuality";

    /**
     * 备份短信的并发线程数
     */
    public static final String HICLOUD_MSG_BACKUP_THREADS = "HiCloudMsgBackupThreads";

    // 是否备份照片，true：备份，false：不备份
    public static final String HICLOUD_TIMELINE_BACKUP_PHOTO = "HiCloud_TimeLine_Backup_Photo";

    // 是否备份应用，true：备份，false：不备份
    public static final String HICLOUD_TIMELINE_BACKUP_APP = "HiCloud_TimeLine_Backup_App";

    // 是否备份视频，true：备份，false：不备份
    public static final String HICLOUD_TIMELINE_BACKUP_VIDEO = "HiCloud_TimeLine_Backup_Video";

    // 是否恢复照片，true：恢复，false：不恢复
    public static final String HICLOUD_TIMELINE_RESTORE_PHOTO = "HiCloud_TimeLine_Restore_Photo";

    // 是否恢复应用，true：恢复，false：不恢复
    public static final String HICLOUD_TIMELINE_RESTORE_APP = "HiCloud_TimeLine_Restore_App";

    // 是否恢复视频，true：恢复，false：不恢复
    public static final String HICLOUD_TIMELINE_RESTORE_VIDEO = "HiCloud_TimeLine_Restore_Video";

    // 网络连接缓冲
    public static final String MCS_REQUEST_SOCKETBUFFER = "Mcs_Request_SocketBuffer";

    /**
     * 网络状态
     */
    public static final String STATUS_NETWORK_TYPE = "Status_Network_Type";

    public static final String STATUS_NETWORK_ID = "Status_Network_ID";

    public static final String STATUS_NETWORK_STATE = "Status_Network_State";

    /**
     * X-UserAgent用于服务器判断客户端类型更好的返回响应
     */
    public static final String HICLOUD_X_USERAGENT = "hiCloud_X_UserAgent";

    /**
     * hicloud-mcs服务用
     */
    public static final String MCS_APPLICATION_VERSION = "applicationVersion";

    /**
     * get falls back to "414" when this key is missing or null, and init also stores that same
     * string, so reads of this key never return null.
     */
    public static final String MCS_APPLICATION_CLIENTTYPE = "applicationClientType";

    /**
     * This key and the three below are optional overrides that initUserAgent uses in place of the
     * Build values and the "android" literal; an absent or empty value falls back to those.
     */
    public static final String MCS_APPLICATION_OS = "mcs_application_os";

    public static final String MCS_APPLICATION_DEVICE = "mcs_application_device";

    public static final String MCS_APPLICATION_RELEASE = "mcs_application_release";

    public static final String MCS_APPLICATION_PLATFORM = "mcs_application_platform";

    /**
     * hicloud-mcs sdk的版本
     */
    public static final String MCS_SDK_VERSION_BASE = "SDKVersionBase";

    /**
     * userroot目录id
     */
    public static final String HICLOUD_USERROOT_ID = "hiCloud_userroot_id";

    /**
     * 文件服务默认文件夹路径
     */
    public static final String HICLOUD_FOLDER_PRESET_ID = "hiCloud_Folder_Preset_ID";

    /**
     * 客户端渠道号
     */
    public final static String HICLOUD_SERVICE_CHANNEL = "AppChannel";

    public final static String HICLOUD_SDK_VERSION = "SDKVersion";

    public final static String HICLOUD_SDK_VERSION_FILE = "SDKVersionFILE";

    public final static String HICLOUD_SDK_VERSION_MSG = "SDKVersionMSG";

    public static final String HICLOUD_SAFEBOXTASK_OVERWRITE = "hicloud_safeboxtask_overwrite";

    public static final String HICLOUD_FILETASK_OVERWRITE = "HiCloud_FileTask_Overwrite";

    public static final String HICLOUD_BAKTASK_OVERWRITE = "HiCloud_BakTask_Overwrite";

    public static final String HICLOUD_FILE_EXTINFO = "hiCloud_File_ExtInfo";

    public static final String CONF_IMSUSER = "conf_imsuser";

    public static final String CONF_IMSPWD = "conf_imspwd";

    public static final String CONF_IMSDOMAIN = "conf_imsdomain";

    public static final String CONF_ENDDATE = "conf_enddate";

    public static final String CONF_RVCENABLED = "conf_rvcenabled";

    public static final String CONF_SERVER_VER = "conf_server_ver";

    public static final String CONF_ORDERSTAT = "conf_orderstat";

    public static final String CONF_HBTIME = "conf_hbtime";

    public static final String CONF_POPUP = "conf_popup";

    public static final String CONF_PUBKEY = "conf_pubkey";

    public static final String CONF_CTDACCESSCODE = "conf_ctdaccesscode";

    public static final String CONF_SMS_SCHEDULE = "conf_sms_schedule";// 短信定时要求等级

    public static final String CONF_MMS_MAXSIZE = "conf_mms_maxsize";// 彩信大小要求

    public static final String CONF_SVNUSER = "conf_svnuser";// ISBO用户名

    public static final String CONF_SVNPWD = "conf_svnpwd";// ISBO密码

    public static final String CONF_SMS_MAXSIZE = "conf_sms_maxsize";// 短信大小要求

    public static final String CONF_EMAIL_MAXSIZE = "conf_email_maxsize";// 邮箱大小要求

    public static final String SERVER_CERT_CONTENT = "server_cert_content";// 服务器证书

    public static final String SERVER_CERT_NOT_BEFORE = "server_cert_not_before";// 服务器证书时间

    public static final String NET_DETECT_URL = "NET_DETECT_URL";

    public static final String NET_DETECT_MAGIC = "NET_DETECT_MAGIC";

    public static final String NET_DETECT_ADDR = "NET_DETECT_ADDR";

    public static final String NET_DETECT_PORT = "NET_DETECT_PORT";

    public static final String NET_DETECT_MODEL = "NET_DETECT_MODEL";

    public static final String NET_SNIFFER_URL = "NET_SNIFFER_URL";

    public static final String NET_SNIFFER_MAGIC = "NET_SNIFFER_MAGIC";

    public static final String NET_SNIFFER_ADDR = "NET_SNIFFER_ADDR";

    public static final String NET_SNIFFER_PORT = "NET_SNIFFER_PORT";

    public static final String NET_SNIFFER_MODEL = "NET_SNIFFER_MODEL";

    public static final String NET_PING_ADDR = "NET_PING_ADDR";

    public static final String NET_PING_PORT = "NET_PING_PORT";

    public static final String NET_PING_MODEL = "NET_PING_MODEL";

    // AUTOFILL CONST
    public static final String AUTH_AUTOFILL_CHECKVERSION = "autoFillCheckVersion";

    // AUTOFILL CONST
    public static final String AUTH_AUTOFILL_ROUTECODE = "autoFillRouteCode";

    // FOR USE HTTPS
    public static final String USER_HTTPS_ALL = "use_https_all";

    /**
     * setAllHttps sets this flag and the eight below it to true; USER_HTTPS_ALL itself is not
     * among them.
     */
    public static final String USER_HTTPS_AUTH = "use_https_auth";

    public static final String USER_HTTPS_HICLOUD_FILE = "use_https_hicloud_file";

    public static final String USER_HTTPS_HICLOUD_SHARE = "use_https_hicloud_share";

    public static final String USER_HTTPS_HICLOUD_MSG = "use_https_hicloud_msg";

    public static final String USER_HTTPS_HICLOUD_TRANS = "use_https_hicloud_trans";

    public static final String USER_HTTPS_HICLOUD_CONTACT = "use_https_hicloud_contact";

    public static final String USER_HTTPS_HICLOUD_CONF = "use_https_hicloud_conf";

    public static final String CAB_HTTPS_NEED = "cab_https_need";

    public static final String OSE_TATA_HTTPS_NEED = "ose_tata_https_need";


    // mcloud 登录需要设置的参数
    public static final String MCLOUD_LOGIN_CPID = "mcloud_login_cpid";

    public static final String MCLOUD_LOGIN_KEY = "mcloud_login_key";

    /**
     * Order matters here: every default is put first and load runs last, so entries read from a
     * config file replace these defaults, while anything a caller stored before init is
     * overwritten by them. load takes its context from McsRuntime.getContext(), which must already
     * be set when init runs.
     */
    public static void init(Context context) {
        /* 默认的配置项 */
        // token超时默认值
        McsConfig.setInt(McsConfig.AUTH_TOKEN_TIMEOUT, McsConfig.AUTH_TOKEN_TIMEOUT_DEF);

        // SDK默认http访问全都使用HTTPS来发送请求
        McsConfig.setAllHttps();

        // 上传控制
        setBoolean(HICLOUD_FLASHUPLOAD, true);
        // 进度回调间隔时间
        setInt(MCS_PROGRESSINTERVAL, HICLOUD_PROGRESSINTERVAL_DEF);

        // GZIP-压缩参数设置，默认不压缩下载数据
        setBoolean(HICLOUD_GZIP_DOWNLOAD, false);
        // GZIP-压缩参数设置，默认用Gzip压缩上传数据
        setBoolean(HICLOUD_GZIP_UPLOAD, true);
        // Mcs做gzip压缩请求
        setBoolean(MCS_GZIP_REQUEST, true);
        // Mcs做gzip解压回复包
        setBoolean(MCS_GZIP_RESPONSE, true);

        // 同步多端策略
        setInt(HICLOUD_FILEOPRLISTDIRSYNCTYPE, HICLOUD_FILEOPRLISTDIRSYNCTYPE_DEF);
        // 同步多端控制
        setInt(HICLOUD_FILEOPRLISTDIRRATE, HICLOUD_FILEOPRLISTDIRRATE_DEF);
        // 上传已经下载的文件的缓存过期时间
        setInt(HICLOUD_UPLOAD_EXPIRETIME, HICLOUD_UPLOAD_EXPIRETIME_DEF);
        // 本地文件同步远程的时候，当数据拿不到的时候
        setInt(HICLOUD_SYNCACHEOPRETION, HICLOUD_SYNCACHEOPRETION_LOC);
        // 本地文件过期时间
        setInt(HICLOUD_SYNCCACHETIMEOUT, HICLOUD_SYNCCACHETIMEOUT_DEF);
        // 同步冲突状态默认上报
        setInt(MCS_CONFLICTSTATUS_REPORT, HICLOUD_CONFLICTSTATUS_REPORT_YES);

        // 每批短信备份短信条数
        setInt(SMS_BACKUP_BATCH_COUNT, 50);

        // 删除会话时的消息条数
        setInt(HICLOUD_MSG_DELSESSIONMSGS, 400);
        // 删除会话的最大数量
        setInt(HICLOUD_MSG_DELSESSIONMAX, 50);

        // 网络监控基础值
        setInt(NETMONITOR_STABLESIGNAL_MOBILE, 20);
        setInt(NETMONITOR_STABLESIGNAL_WIFI, 20);
        // 2 * 1000 gives 2000 ms for both stable-delay keys, matching the default noted on those
        // constants.
        setInt(NETMONITOR_STABLEDELAY_WIFI, 2 * 1000);
        setInt(NETMONITOR_STABLEDELAY_MOBILE, 2 * 1000);

        // 传输任务最大数量
        setInt(HICLOUD_TRANSTASK_MAXTOTAL, 10);
        // 出错之后，继续执行之后的分享任务
        setBoolean(HICLOUD_TRANSTASK_ORDER_FAIL, true);
        // 暂停之后，继续执行之后的分享任务
        setBoolean(HICLOUD_TRANSTASK_ORDER_PAUSE, false);
        // 停止后是否继续执行之后的任务
        setBoolean(HICLOUD_TRANSTASK_ORDER_START, false);
        // 排队的任务是否继续执行
        setBoolean(HICLOUD_TRANSTASK_ORDER_PENDDING, false);
        // 文件传输线程数控制
        setInt(HICLOUD_FILETASK_THREADS, 2);
        // 保险箱文件传输线程数控制
        setInt(HICLOUD_SAFEBOX_TASK_THREADS, 2);

        // 传输任务是否删除临时文件
        setBoolean(HICLOUD_TRANSTASK_DELTMPFILE, true);

        // 重试次数
        setInt(MCS_NETWORK_RETRYCOUNT, 3);
        // 15 * 1000 is 15000 ms between network retries; the HTTP and service retry delays below
        // use the same value.
        setInt(MCS_NETWORK_RETRYDELAY, 15 * 1000);
        // An empty code list is stored rather than leaving the key absent, so get returns ""
        // instead of null for it.
        setString(MCS_HTTP_RETRYCODE, "");
        setInt(MCS_HTTP_RETRYCOUNT, 3);
        setInt(MCS_HTTP_RETRYDELAY, 15 * 1000);
        setString(MCS_SERVICE_RETRYCODE,
                "9400,9402,9404,9406,9138,20402" + "9400,204029402,204029404,204029406,204029138");
        setInt(MCS_SERVICE_RETRYCOUNT, 3);
        setInt(MCS_SERVICE_RETRYDELAY, 15 * 1000);

        setBoolean(AUTH_AUTOFILL_CHECKVERSION, true);
        setBoolean(AUTH_AUTOFILL_ROUTECODE, true);

        setBoolean(HICLOUD_TIMELINE_BACKUP_PHOTO, true);
        setBoolean(HICLOUD_TIMELINE_BACKUP_APP, true);
        setBoolean(HICLOUD_TIMELINE_BACKUP_VIDEO, true);

        setBoolean(HICLOUD_TIMELINE_RESTORE_PHOTO, true);
        setBoolean(HICLOUD_TIMELINE_RESTORE_APP, true);
        setBoolean(HICLOUD_TIMELINE_RESTORE_VIDEO, true);


        // 网络连接缓冲
        setInt(MCS_REQUEST_SOCKETBUFFER, 64 * 1024);

        setInt(MCLOUD_LOGIN_CPID, 58);

        // The four SDK version keys and MCS_APPLICATION_VERSION all get "2.4". initUserAgent
        // prefers MCS_APPLICATION_VERSION and falls back to MCS_SDK_VERSION_BASE only when the
        // former is empty.
        setString(HICLOUD_SDK_VERSION, "2.4");

        setString(HICLOUD_SDK_VERSION_FILE, "2.4");

        setString(HICLOUD_SDK_VERSION_MSG, "2.4");

        setString(MCS_SDK_VERSION_BASE, "2.4");

        setString(MCS_APPLICATION_VERSION, "2.4");

        setString(MCS_APPLICATION_CLIENTTYPE, "414");

        // 短信备份默认忽略草稿
        setBoolean(HICLOUD_MSG_IGNORDRAF, true);

        // 短信备份默认不忽略彩信
        setBoolean(HICLOUD_MSG_IGNOREMMS, false);

        // 保险箱传输默认重命名
        setInt(HICLOUD_SAFEBOXTASK_OVERWRITE, 0);

        // 传输默认重命名
        setInt(HICLOUD_FILETASK_OVERWRITE, 0);

        // 备份默认重命名
        setInt(HICLOUD_BAKTASK_OVERWRITE, 0);

        // Both magic keys get the same string. The other NET_DETECT_, NET_SNIFFER_ and NET_PING_
        // keys stay absent, so get returns null for them until a caller sets them.
        setString(NET_DETECT_MAGIC, "Mcloud-Mcs");
        setString(NET_SNIFFER_MAGIC, "Mcloud-Mcs");

        load();
    }

    /**
     * Stores any object, then derives USER_AUTHOR_KEY when a token key is stored. The token is
     * read back through get, so a non-String value is used as its String.valueOf text.
     * USER_ACCOUNT is read at this moment, so it must be stored before USER_TOKEN; a later account
     * change does not refresh the header. An empty or null token, or a null result from
     * getBase64Token, leaves any earlier USER_AUTHOR_KEY in place.
     */
    public static void set(String key, Object value) {
        configMap.put(key, value);
        if (USER_TOKEN.equals(key)) {
            String accessToken = get(USER_TOKEN);
            if (!StringUtil.isNullOrEmpty(accessToken)) {
                String authorKey = CommonUtil.getBase64Token(accessToken, get(USER_ACCOUNT));
                if (null != authorKey) {
                    // For example, token T with account A yields "Basic " followed by whatever
                    // getBase64Token returns for T and A.
                    configMap.put(McsConfig.USER_AUTHOR_KEY, "Basic " + authorKey);
                    Logger.d(TAG, "USER_AUTHOR_KEY updated");
                }
            }
        } else if (USER_TOKEN_OAUTH_ACCESS.equals(key)) {
            String accessToken = get(USER_TOKEN_OAUTH_ACCESS);
            if (!StringUtil.isNullOrEmpty(accessToken)) {
                // An OAuth access token replaces the header wholesale: token X gives "Bearer X",
                // overriding a Basic value derived from USER_TOKEN. Whichever of the two token
                // keys was stored last decides the header.
                configMap.put(McsConfig.USER_AUTHOR_KEY, "Bearer " + accessToken);
                Logger.d(TAG, "USER_AUTHOR_KEY updated");
            }
        }
    }

    /**
     * Takes the same steps as set for a String value, so token keys stored through either method
     * update USER_AUTHOR_KEY the same way; a change to the derivation has to be made in both
     * places.
     */
    public static void setString(String key, String value) {
        configMap.put(key, value);
        if (USER_TOKEN.equals(key)) {
            String accessToken = get(USER_TOKEN);
            if (!StringUtil.isNullOrEmpty(accessToken)) {
                String authorKey = CommonUtil.getBase64Token(accessToken, get(USER_ACCOUNT));
                if (null != authorKey) {
                    configMap.put(McsConfig.USER_AUTHOR_KEY, "Basic " + authorKey);
                    Logger.d(TAG, "USER_AUTHOR_KEY updated");
                }
            }
        } else if (USER_TOKEN_OAUTH_ACCESS.equals(key)) {
            String accessToken = get(USER_TOKEN_OAUTH_ACCESS);
            if (!StringUtil.isNullOrEmpty(accessToken)) {
                configMap.put(McsConfig.USER_AUTHOR_KEY, "Bearer " + accessToken);
                Logger.d(TAG, "USER_AUTHOR_KEY updated");
            }
        }
    }

    /**
     * Stores a Boolean object, which get turns into "true" or "false" and getObjectConvert returns
     * directly. Storing USER_HTTPS_ALL also puts the nine per-service HTTPS flags through
     * setAllHttps before this key is stored.
     */
    public static void setBoolean(String key, boolean value) {
        if (USER_HTTPS_ALL.equals(key)) {
            setAllHttps();
        }
        configMap.put(key, value);
    }

    /**
     * Stores an Integer, and get returns its decimal text: 600 becomes "600". getBoolean on such a
     * key gives false, because only the text "true", in any letter case, parses as true.
     */
    public static void setInt(String key, int value) {
        configMap.put(key, value);
    }

    /**
     * Prefixes the key with INFO: "fburl" lands under INFO_FEEDBACK_URL ("Info_fburl"). That makes
     * a non-empty String value visible to getServInfo.
     */
    public static void setDynamicConfig(String key, String value) {
        configMap.put(McsConfig.INFO + key, value);
    }

    /**
     * Returns every value as text: a Boolean as "true" or "false", an Integer as its digits, and
     * null for a missing key or a stored null. Two keys are handled before the general map lookup.
     */
    public static String get(String key) {
        if (StringUtil.equals(key, HICLOUD_X_USERAGENT)) {
            // The user-agent string is built on the first read and then kept in the map. Later
            // changes to the version, OS, device or platform keys are picked up only if
            // initUserAgent is called again.
            if (null == configMap.get(HICLOUD_X_USERAGENT)) {
                initUserAgent();
            }
            return String.valueOf(configMap.get(key));
        } else if (StringUtil.equals(key, MCS_APPLICATION_CLIENTTYPE)) {
            // A missing or null client type falls back to "414", the same value init stores.
            if (null == configMap.get(key)) {
                return "414";
            }
            return String.valueOf(configMap.get(key));
        } else if (configMap.containsKey(key)) {
            // A server address (addr_*) is read through serverUrl.
            String value = (null == configMap.get(key)) ? null : String.valueOf(configMap.get(key));
            return key.startsWith("addr_") ? serverUrl(value) : value;
        } else {
            // Unlike the client-type case, a missing key yields null rather than a default.
            return null;
        }
    }

    /**
     * Where the system property hymall.server (e.g. "http://127.0.0.1:8080") is set, this URL at
     * that server instead, with its path and query kept; otherwise the URL as it is. The one
     * place the MCS client reads that setting: the server addresses above and every request's
     * URL (api.patch.Request) go through it.
     */
    public static String serverUrl(String url) {
        // The property is read on every call, so changing it takes effect on the next get without
        // running init again.
        String server = System.getProperty("hymall.server");
        // No override, an empty override, or a null URL leaves the input untouched.
        if (StringUtil.isNullOrEmpty(server) || url == null) {
            return url;
        }
        Matcher origin = Pattern.compile("^https?://[^/?#]*", Pattern.CASE_INSENSITIVE).matcher(url);
        return origin.find() ? server.replaceAll("/+$", "") + url.substring(origin.end()) : url;
    }

    /**
     * Returns the stored object without conversion; a missing key and a key stored with null both
     * give null.
     */
    public static Object getObject(String key) {
        if (configMap.containsKey(key)) {
            return configMap.get(key);
        } else {
            return null;
        }
    }

    /**
     * Casts the raw value to Boolean, so this only suits keys stored through setBoolean, or
     * through set with a Boolean. A String "true" or an Integer would throw ClassCastException. A
     * missing or null value gives defaultValue.
     */
    public static boolean getObjectConvert(String key, boolean defaultValue) {
        Boolean result = (Boolean) getObject(key);
        return result == null ? defaultValue : result;
    }

    /**
     * Goes through get, so this works for any stored type: the text is parsed by Boolean.valueOf,
     * which is true only for "true" in any case. A String "yes" or an Integer 1 gives false, not
     * defaultValue; only a missing or null value gives defaultValue.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return (null == get(key)) ? defaultValue : Boolean.valueOf(get(key));
    }

    /**
     * Builds "platform|device|os|version" with an optional "-release" suffix, taking each part
     * from its config key when that is non-empty and otherwise from Build or a literal. For
     * example, MODEL "M", RELEASE "9", no overrides and MCS_APPLICATION_VERSION "2.4" give
     * "android|M|android 9|2.4". Setting MCS_APPLICATION_RELEASE to "r1" then gives
     * "android|M|android 9|2.4-r1".
     */
    public static void initUserAgent() {
        // A null Build field becomes an empty part, leaving adjacent separators side by side, as
        // in "android||android 9|2.4".
        String device = (Build.MODEL == null) ? "" : Build.MODEL;
        String os = null != Build.VERSION.RELEASE
                ? new StringBuffer("android ").append(Build.VERSION.RELEASE).toString()
                : "";
        String defaultAppVersion = get(MCS_SDK_VERSION_BASE);
        String appVersion = get(MCS_APPLICATION_VERSION);

        // The application version wins when non-empty. Otherwise the SDK base version is used; if
        // neither key was set, that is null, and StringBuffer then appends the text "null".
        String temp = !StringUtil.isNullOrEmpty(appVersion) ? appVersion : defaultAppVersion;
        // 增加-[SDKRELEASE] version-SDKRELEASE
        String release = get(MCS_APPLICATION_RELEASE);
        // 增加|[OS] android****|android4.4.4
        String configos = get(MCS_APPLICATION_OS);
        String temos = !StringUtil.isNullOrEmpty(configos) ? configos : os;
        // 增加|[DEVICE] device|ZTE t17
        String configdevice = get(MCS_APPLICATION_DEVICE);
        String temdevice = !StringUtil.isNullOrEmpty(configdevice) ? configdevice : device;
        // 增加|[PLATFORM] platform |android
        String configplatform = get(MCS_APPLICATION_PLATFORM);
        String templatform = !StringUtil.isNullOrEmpty(configplatform) ? configplatform
                : "android";

        StringBuffer uaString = new StringBuffer(templatform);
        uaString.append("|").append(temdevice).append("|").append(temos).append("|").append(temp);

        // The suffix is left off entirely when the release is empty, so no dangling '-' appears.
        if (!StringUtil.isNullOrEmpty(release)) {
            uaString.append("-").append(release);
        }
        // Stored through setString, which keeps the value for get. HICLOUD_X_USERAGENT is not a
        // token key, so no header is derived.
        setString(HICLOUD_X_USERAGENT, uaString.toString());

    }

    /**
     * Sets nine per-service HTTPS flags to true through setBoolean. None of them is
     * USER_HTTPS_ALL, so the calls do not come back here.
     */
    private static void setAllHttps() {

        setBoolean(USER_HTTPS_AUTH, true);

        setBoolean(USER_HTTPS_HICLOUD_FILE, true);

        setBoolean(USER_HTTPS_HICLOUD_MSG, true);

        setBoolean(USER_HTTPS_HICLOUD_SHARE, true);

        setBoolean(USER_HTTPS_HICLOUD_TRANS, true);

        setBoolean(USER_HTTPS_HICLOUD_CONF, true);

        setBoolean(USER_HTTPS_HICLOUD_CONTACT, true);

        setBoolean(CAB_HTTPS_NEED, true);

        setBoolean(OSE_TATA_HTTPS_NEED, true);
    }

    /**
     * Removes only this key. A derived USER_AUTHOR_KEY stays when its token is removed, which is
     * why cleanUserConfig lists that key separately.
     */
    public static void remove(String key) {
        configMap.remove(key);
    }

    /**
     * Writes the given string map, not configMap, as XML encrypted with key type 3 into the super
     * file; configMap itself is not changed. Because load prefers that file, what is saved here
     * wins over the other two files on the next init. An empty map, or a failure to get the key or
     * to encrypt, logs a warning and returns before anything is written.
     */
    public static void save(Map<String, String> map) {
        Logger.d(TAG, "BEGIN save");
        byte[] key = null;
        String data = ConfigUtil.map2Xml(map);
        if (StringUtil.isNullOrEmpty(data)) {
            Logger.w(TAG, "data is null or empty.");
            return;
        }

        try {
            // Type 3 must match the type loadConfigByType(3) uses to read the super file back.
            key = ConfigUtil.getKey(3);
        } catch (Exception e) {
            Logger.w(TAG, "get encrypt key failed.", e);
            return;
        }

        byte[] encryptData = null;
        try {
            // data.getBytes() uses the platform default charset, as does new String(...) in
            // loadConfigByType, so the round trip relies on both running with the same default.
            encryptData = ConfigUtil.aes128encrypt(data.getBytes(), key);
        } catch (Exception e) {
            Logger.w(TAG, "encryptAES failed.", e);
            return;
        }

        try {
            ConfigUtil.write2File(encryptData, CONFIG_SUPER_XML_NAME);
        } catch (Exception e) {
            Logger.w(TAG, "write file failed.", e);
        }
        Logger.d(TAG, "end save");
    }

    /**
     * Checks the app's private file list for the three config names and loads exactly one file, in
     * the order super, then Ex, then plain. Lower-priority files are ignored when a higher one
     * exists, and with none present the defaults from init stand.
     */
    private static void load() {
        Logger.d(TAG, "BEGIN load");
        boolean hasConfig = false;
        boolean hasConfigEx = false;
        boolean hasConfigSuper = false;

        String[] files = McsRuntime.getContext().fileList();
        for (String file : files) {
            if (CONFIG_XML_NAME.equals(file)) {
                hasConfig = true;
            } else if (CONFIG_EX_XML_NAME.equals(file)) {
                hasConfigEx = true;
            } else if (CONFIG_SUPER_XML_NAME.equals(file)) {
                hasConfigSuper = true;
            }
        }

        if (hasConfigSuper) {
            Logger.d(TAG, "start load mcsconfigSuper");
            loadConfigByType(3);
            Logger.d(TAG, "end load mcsconfigSuper");
        } else if (hasConfigEx) {
            Logger.d(TAG, "start load mcsconfigEx");
            loadConfigByType(2);
            Logger.d(TAG, "end load mcsconfigEx");
        } else if (hasConfig) {
            Logger.d(TAG, "start load mcsconfig");
            loadConfigByType(1);
            Logger.d(TAG, "end load mcsconfig");
        }

        Logger.d(TAG, "end load");

    }

    /**
     * Maps type 1, 2 and 3 to the plain, Ex and super file names, and uses the same number to
     * fetch the decryption key. It reads, decrypts and merges in that order; any failing step logs
     * and returns, leaving configMap as it was before that step.
     */
    private static void loadConfigByType(int type) {
        String fileName = null;
        if (type == 1) {
            fileName = CONFIG_XML_NAME;
        } else if (type == 2) {
            fileName = CONFIG_EX_XML_NAME;
        } else if (type == 3) {
            fileName = CONFIG_SUPER_XML_NAME;
        }

        byte[] data = null;
        try {
            data = ConfigUtil.readFromFile(fileName);
        } catch (Exception e) {
            Logger.w(TAG, "get configfailed", e);
            return;
        }

        byte[] key = null;
        try {
            key = ConfigUtil.getKey(type);
        } catch (Exception e) {
            Logger.w(TAG, "get encrypt key failed.", e);
            return;
        }

        byte[] decryptData = null;
        try {
            decryptData = ConfigUtil.aes128decrypt(data, key);
        } catch (Exception e) {
            Logger.w(TAG, "encryptAES failed.", e);
            return;
        }

        try {
            // The last argument is true only for type 1, the plain file. writeXml2Map receives
            // configMap itself, so parsed entries go straight into the shared map.
            ConfigUtil.writeXml2Map(configMap, new String(decryptData), (type < 2));
        } catch (Exception e) {
            Logger.w(TAG, "write to map failed.", e);
        }
    }

    /**
     * Collects a fresh map of the entries whose key starts with "Info_" (case-sensitive) and whose
     * value is a non-empty String. Keys keep their prefix, and Boolean or Integer values under
     * such keys are skipped.
     */
    public static Map<String, String> getServInfo() {
        Map<String, String> servInfo = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : configMap.entrySet()) {
            if ((entry.getKey()).startsWith(INFO) && (entry.getValue() != null) &&
                    (entry.getValue() instanceof String) && !StringUtil.isNullOrEmpty((String) entry.getValue())) {
                servInfo.put(entry.getKey(), (String) entry.getValue());
            }
        }

        return servInfo;
    }

    /**
     * Collects a fresh map of the entries whose key starts with "Userext_" (case-sensitive) and
     * whose value is a non-empty String. Because the result is a copy, callers can remove from
     * configMap while iterating it.
     */
    public static Map<String, String> getExtInfo() {
        Map<String, String> extInfo = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : configMap.entrySet()) {
            if ((entry.getKey()).startsWith(USER_EXT) && (entry.getValue() != null) &&
                    (entry.getValue() instanceof String) && !StringUtil.isNullOrEmpty((String) entry.getValue())) {
                extInfo.put(entry.getKey(), (String) entry.getValue());
            }
        }

        return extInfo;
    }

    /**
     * 清空用户信息
     */
    public static void cleanUserConfig() {
        // Removes each user key by name. This includes USER_AUTHOR_KEY, which removing the tokens
        // does not clear, and USER_ACCESS_TOKEN, whose lowercase prefix getExtInfo cannot match.
        McsConfig.remove(McsConfig.USER_ACCOUNT);
        McsConfig.remove(McsConfig.USER_PASS_SHA);
        McsConfig.remove(McsConfig.USER_TOKEN);
        McsConfig.remove(McsConfig.USER_ACCESS_TOKEN);
        McsConfig.remove(McsConfig.USER_TOKEN_EXPIRE);
        McsConfig.remove(McsConfig.USER_AUTHOR_KEY);
        McsConfig.remove(McsConfig.USER_SYSID);
        McsConfig.remove(McsConfig.USER_PINTYPE);
        McsConfig.remove(McsConfig.USER_SECURE1);
        McsConfig.remove(McsConfig.USER_SECURE2);
        McsConfig.remove(McsConfig.USER_NDUID);
        McsConfig.remove(McsConfig.USER_DEVICEID);

        McsConfig.remove(McsConfig.USER_LOGIN_ID);
        McsConfig.remove(McsConfig.USER_LOGIN_NAME);
        McsConfig.remove(McsConfig.USER_LOGIN_TYPE);
        McsConfig.remove(McsConfig.USER_LOGIN_PASS);
        McsConfig.remove(McsConfig.USER_PASS_TYPE);
        McsConfig.remove(McsConfig.USER_LOGIN_EXTINFO);
        McsConfig.remove(McsConfig.USER_LOGIN_SOURCE);

        McsConfig.remove(McsConfig.USER_TOKEN_OAUTH_ACCESS);
        McsConfig.remove(McsConfig.USER_TOKEN_OAUTH_REFRESH);
        McsConfig.remove(McsConfig.USER_OAUTH_APPID);
        McsConfig.remove(McsConfig.USER_OAUTH_APPKEY);

        McsConfig.remove(McsConfig.USER_TOKEN_REFRESH_TIME);

        // 用户拓展信息也需删除
        Map<String, String> userExt = McsConfig.getExtInfo();
        // Iterates the copy that getExtInfo returns, so removing from configMap during the loop
        // raises no ConcurrentModificationException. A "Userext_" key with a null, empty or
        // non-String value is not in the copy and stays in configMap.
        for (Map.Entry<String, String> entry : userExt.entrySet()) {
            McsConfig.remove(entry.getKey());
        }
    }
}
