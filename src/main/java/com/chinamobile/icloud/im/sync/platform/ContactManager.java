/*
 * Runs contact synchronisation between the device address book and a JSON-RPC sync server through
 * one process-wide instance that init creates. syncContacts starts a SyncThread whose run first
 * checks permissions, then authenticates in checkUserData. It then uploads contact ids and a cache
 * file of contact bodies in commitUserData, applies the server reply to local contacts in
 * updateUserData, updates the relation map and sends an acknowledgement in updateUserState, and
 * finally deletes groups that the sync emptied. Progress, errors and results reach the caller only
 * through the SyncListener held by the running thread, so the forwarding methods do nothing when
 * no sync is running. The thread and the public methods share mCanceled, isRunning, the timing
 * list and the monitor log entity, and run's finally block resets the flags, restarts the contact
 * observer broadcast and stores or drops the monitor log.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.exception.NoPermissionException;
import com.chinamobile.icloud.im.exception.NoRWDException;
import com.chinamobile.icloud.im.log.util.LogDatabaseManager;
import com.chinamobile.icloud.im.log.util.LogHttpManager;
import com.chinamobile.icloud.im.monitor.ClockTime;
import com.chinamobile.icloud.im.monitor.HttpMLog;
import com.chinamobile.icloud.im.monitor.MLDBManager;
import com.chinamobile.icloud.im.monitor.mode.MethodLogInfo;
import com.chinamobile.icloud.im.monitor.mode.MonitorLogEntity;
import com.chinamobile.icloud.im.monitor.utils.DateUtil;
import com.chinamobile.icloud.im.monitor.utils.MobileInfoUtil;
import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;
import com.chinamobile.icloud.im.sync.util.AppUtils;
import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance exists only after init; getInstance returns null before that, and setMethodEndInfo,
 * cancel, startClockUpLoad, stopClockUpLoad and the SyncThread code all dereference getInstance(),
 * so init must run before any of them.
 */
public class ContactManager {
    /**
     * Overwritten from auth.getThirdPart() each time a SyncThread is built. While true, getVersion
     * returns sdk_version without asking the package manager and getFrom returns its fixed channel
     * string.
     */
    private static boolean isThirdParty = false;
    /**
     * Sent as the sdk_version request parameter, and used as the getVersion result whenever no
     * package version can be read.
     */
    private static String sdk_version = "3.1.8";

    private static ContactManager sInstance;
    /**
     * Only gates the extra request and response logging in the private loginByOtherToken.
     */
    private static boolean debugMode = false;
    LogUtils log = new LogUtils("ContactManager");
    /**
     * Set by cancel() and reset to false both in SyncThread.init and in run's finally block. It is
     * polled between sync steps and inside the contact loop of createJsonContentParam, so a cancel
     * takes effect at the next check rather than interrupting a request already in flight.
     */
    private boolean mCanceled;
    /**
     * Taken at the start of run; loggingAction reports DateUtil.getCurrentTime() minus this value
     * as the user cost of the whole sync.
     */
    private long startTime;
    /**
     * True from SyncThread construction until run's finally block; syncContacts refuses to start a
     * second sync while it is set.
     */
    private boolean isRunning;
    /**
     * The sync currently in progress, or null when idle. The callback forwarders (onProgress,
     * onThrowException, httpResponseText and others), getFrom and writeToCacheFile read the
     * listener through this field.
     */
    private SyncThread mVCardReadThread = null;
    private boolean hasLoseTask = false;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context mContext;
    /**
     * writeToLogJson returns at once unless setWriteFileLog(true) was called, so file logging is
     * off by default.
     */
    private boolean isWriteFile = false;
    private boolean isDeletedBackup = false;
    /**
     * Opened lazily by getPrintWriter. writeToLogJson closes it and sets it to null in its finally
     * block after every call, so each log call reopens the file in append mode.
     */
    private PrintWriter outputStream = null;
    /**
     * Collects interface timing entries from setMethodEndInfo and from checkUserData.
     * initMonitorLogInfo and loggingAction hand this same list object to monitorLog, so entries
     * added later still appear in the stored log.
     */
    private final List<MethodLogInfo> methodInfoList = new ArrayList<>();
    /**
     * When true, run's finally block calls loggingAction; when false it cancels the upload alarm
     * instead.
     */
    private boolean mLogSwitch = true;
    private static HashMap<Integer, String> actionMap = new HashMap<Integer, String>();
    /**
     * Replaced with a fresh entity by initMonitorLogInfo at the start of each sync. setErrorInfo,
     * setUserBehavior, setClientChangeLog and setServiceChangeLog do nothing while it is still
     * null.
     */
    private MonitorLogEntity monitorLog;
    /**
     * Checked at the start of run through checkPerMissionObj; a denied entry there raises
     * NoPermissionException, which run maps to NO_PERMISSION_ERROR.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * 判断当前是否正在上报日志
     */
    private boolean isQuerying = false;
    /**
     * 有被拒绝的系统权限时抛出NoPermissionException
     */
    PermissionManage.ICheckPermission checkPerMissionObj = new PermissionManage.ICheckPermission() {
        @Override
        public void result(String[] deniedList) throws Exception {
            // A null or empty denied list means every requested permission was granted, and the
            // method returns normally.
            if (deniedList != null && deniedList.length > 0) {
                throw new NoPermissionException();
            }
        }
    };
    /**
     * Read only in SyncThread.init, where getDeviceId supplies the IMEI stored in auth.
     */
    private TelephonyManager tm;

    /**
     * The action codes below are what the SyncListener's getAction returns. getBackUpMode turns
     * each into the sync_mode string sent to the server, and isInit, isSyncAction and
     * isUpdateRelationMapAction group them into behaviours.
     */
    public static final int CONTACT_SYNC1 = 2;

    public static final int CONTACT_SYNC2 = 3;

    /**
     * 直接全量上传
     */
    public static final int CONTACT_UPLOAD = 4;

    /**
     * 直接全量下载
     */
    public static final int CONTACT_DOWNLOAD = 5;

    /**
     * 查询服务器通讯录
     */
    public static final int CONTACT_QUERY = 11;


    /**
     * 添加
     */
    public static final int CONTACT_ADD = 13;

    /**
     * 删除
     */
    public static final int CONTACT_DEL = 14;

    /**
     * 备份
     */
    public static final int CONTACT_REP = 15;

    public static final int READ_CONTACT = 16;
    public static final int ADD_CONTACT = 17;
    public static final int REP_CONTACT = 18;
    public static final int DEL_CONTACT = 19;
    public static final int ACK_STATE = 20;
    public static final int CONTACT_QUERY_COUNTS = 22;
    public static final int CONTACT_UPLOAD_APPEND = 23;
    public static final int CONTACT_DOWNLOAD_APPEND = 24;
    public static final int CONTACT_DOWNLOAD_FORCE = 25;
    public static final int CONTACT_UPLOAD_KEEP_MAPPING = 26;
    public static final int CONTACT_DOWNLOAD_KEEP_MAPPING = 27;
    /**
     * Together with CONTACT_SYNC2 this is one of the two codes that isSyncAction accepts, so it
     * keeps the relation map instead of clearing it before upload.
     */
    public static final int CONTACT_SYNC2_DIN = 28;

    /**
     * checkUserData stores these in the auth result code; run continues past authentication only
     * when the code equals RESULT_OK.
     */
    public static final int RESULT_OK = 0x1;
    public static final int RESULT_FAIL = 0x0;

    /**
     * Written into the listener's auth as the error code by checkUserData, throwNoRWDException and
     * the catch blocks of run, before onThrowException or onAuthSession reports the failure.
     */
    public static final int NETWORK_ERROR = -100;
    public static final int JSON_PARSE_ERROR = -101;
    public static final int NO_PERMISSION_ERROR = -10018;
    public static final int NO_RWD_RIGHT_ERROR = -103;
    public static final int USER_CANCEL_ERROR = -3;
    public static final int SYNC_ERROR = -22000;
    public static final int UNKNOW_ERROR = -22001;


    /**
     * Broadcast by startContactObserver and stopContactObserver with the package name as the "pkg"
     * extra and FLAG_INCLUDE_STOPPED_PACKAGES set.
     */
    public static final String ACTION_START_CONTACTOBSERVER = "com.chinamobile.contact.im.ACTION_START_CONTACTOBSERVER";
    public static final String ACTION_STOP_CONTACTOBSERVER = "com.chinamobile.contact.im.ACTION_STOP_CONTACTOBSERVER";
    /**
     * Passed to most HTTP calls in this class; cancel() calls notifyObservers on it so code
     * observing the connection learns of the cancel.
     */
    private ConnObservable observable = new ConnObservable();
    public static final int FIRST = 1;

    /**
     * Keeps the application context rather than the passed one. It then joins ContactAccessor's
     * SIM selection args with commas and saves them as the contact filter, for example args
     * {"a","b"} give "a,b" and an empty array gives "".
     */
    private ContactManager(Context context) {
        mContext = context.getApplicationContext();
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        ContactAccessor.getFilterArgs(context);
        StringBuffer where = new StringBuffer();
        int selSize = ContactAccessor.getSimSelectionArgs().length;
        for (int i = 0; i < selSize; i++) {
            where.append(ContactAccessor.getSimSelectionArgs()[i]);
            if (i != selSize - 1) where.append(",");
        }
        setContactFilter(mContext, where.toString());

    }

    /**
     * Posts a CONTACT_ADD request and returns 1 when the reply contains an "auth:ok" AUTH block, 0
     * when a reply came without one, and -1 when there was no reply. The pattern has no DOTALL
     * flag, so the AUTH body must be a single line to match.
     */
    private int addContactList(String session, String ed) {
        Auth auth = new Auth();
        auth.setmContact_session(session);
        Pattern p = Pattern.compile("auth:ok\n\nBEGIN:AUTH\n(.*?)\nEND:AUTH\n");
        String retStr = HttpUtils.HttpPost(mContext,
                HttpUtils.BASE_URL_MCLOUD, observable, new SyncContentProducer(ContactManager.CONTACT_ADD, auth, ed), false);
        log.e(retStr);
        int success = 0;
        if (retStr != null) {
            Matcher m = p.matcher(retStr);
            if (m.find()) {
                success = 1;
            }
        } else {
            success = -1;
        }

        return success;
    }

    /**
     * 清除映射关系表
     *
     * @param context 上下文
     */
    public static void clearAutoSyncRelationMap(Context context, String userId) {
        // Removes every relation-map row of this user and blanks the token stored under the user
        // id, so the next sync sends no sync_token. Any exception is swallowed, and the log line
        // is written only when an instance exists.
        try {
            context.getContentResolver().delete(SyncStateContract.SyncState.CONTENT_URI,
                    "userid = ? ", new String[]{userId});
            if (sInstance != null) {
                sInstance.writeToLogJson("删除映射关系完成", 0);
            }
            //清空token
            context.getSharedPreferences("token_setting", Context.MODE_PRIVATE).edit().putString(userId, "").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Builds three rawId-to-serverId maps from the new, updated and deleted contacts of the parsed
     * reply and puts them into the request's params as add_ids, update_ids and delete_ids. A pair
     * is kept only when neither id is empty or "0": key "12" with value "345" gives add_ids
     * {"12":"345"}, while value "0" is dropped. A repeated raw id keeps the later server id.
     * requestJson must already hold a "params" object, and each map item must have "key" and
     * "value", or a JSONException is thrown.
     */
    public static void createACKJson(JSONObject requestJson, VCardProperty property) throws Exception {
        JSONObject addJsonObj = new JSONObject();
        JSONObject updateJsonObj = new JSONObject();
        JSONObject deleteJsonObj = new JSONObject();
        JSONObject jsonMap;
        String rawId;
        String serverId;

        if (property.getNewContacts() != null) {
            for (RawContact r : property.getNewContacts()) {
                jsonMap = r.getJsonMapItem();
                rawId = jsonMap.getString("key");
                serverId = jsonMap.getString("value");
                if (!TextUtils.isEmpty(rawId) && !TextUtils.isEmpty(serverId) && !TextUtils.equals("0", rawId) && !TextUtils.equals("0", serverId)) {
                    addJsonObj.put(rawId, serverId);
                }
            }
        }


        if (property.getUpdateContacts() != null) {
            for (RawContact rawContact : property.getUpdateContacts()) {
                jsonMap = rawContact.getJsonMapItem();
                rawId = jsonMap.getString("key");
                serverId = jsonMap.getString("value");
                if (!TextUtils.isEmpty(rawId) && !TextUtils.isEmpty(serverId) && !TextUtils.equals("0", rawId) && !TextUtils.equals("0", serverId)) {
                    updateJsonObj.put(rawId, serverId);
                }
            }
        }
        if (property.getDeleteContacts() != null) {
            for (RawContact r : property.getDeleteContacts()) {
                jsonMap = r.getJsonMapItem();
                rawId = jsonMap.getString("key");
                serverId = jsonMap.getString("value");
                if (!TextUtils.isEmpty(rawId) && !TextUtils.isEmpty(serverId) && !TextUtils.equals("0", rawId) && !TextUtils.equals("0", serverId)) {
                    deleteJsonObj.put(rawId, serverId);
                }
            }
        }
        // The three maps are always put, even when empty, which setClientChangeLog relies on when
        // it reads their lengths.
        JSONObject paramsJsonObject = requestJson.getJSONObject("params");
        paramsJsonObject.put("add_ids", addJsonObj);
        paramsJsonObject.put("update_ids", updateJsonObj);
        paramsJsonObject.put("delete_ids", deleteJsonObj);
    }

    /**
     * Stores the filter with a synchronous commit and returns true regardless of the commit
     * result.
     */
    private static boolean setContactFilter(Context context, String filter) {
        SharedPreferences settings = context.getSharedPreferences(
                "setting_contact_sync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("load_contact_filter", filter);
        editor.commit();
        return true;
    }

    /**
     * Fills only the JSON-RPC envelope, with method contact/syncn and an id from
     * HttpUtils.generateString(2); commitUserData attaches the params object afterwards.
     */
    private void createJsonContentHeader(JSONObject requestJson, Auth auth)
            throws Exception {
        requestJson.put("jsonrpc", "2.0");
        requestJson.put("method", "contact/syncn");
        requestJson.put("id", "" + HttpUtils.generateString(2));
    }


    /**
     * Puts session, device and version metadata plus id maps into params, and appends each new or
     * replaced contact body to file as "rawId":{...} fragments separated by commas. The fragments
     * are not wrapped in braces, so the file by itself is not a complete JSON object;
     * SyncContactJsonProducer is given both the JSON and the file. The loop stops early on cancel,
     * leaving a partial file.
     */
    private void createJsonContentParam(JSONObject paramsJsonObject,
                                        List<RawContact> contactList, Auth auth, int action, File file) throws Exception {
        paramsJsonObject.put("session", auth.getSession());
        paramsJsonObject.put("push_sn", auth.getSyncSn());
        paramsJsonObject.put("client_id", "4");
        // The count comes from a fresh query of local contacts, not from contactList.size(), so
        // contacts filtered out earlier are still counted.
        paramsJsonObject.put("contact_count", "" + ContactAccessor.getInstance().getLocalContactsCount(mContext));
        paramsJsonObject.put("device_id", auth.getDeviceId());

        if (!TextUtils.isEmpty(auth.getSyncFrequency())) {
            paramsJsonObject.put("sync_frequency", auth.getSyncFrequency());
        }

        // Unmapped actions send an empty sync_mode.
        paramsJsonObject.put("sync_mode", getBackUpMode(action, auth));

        paramsJsonObject.put("from", auth.getChannelId());
        paramsJsonObject.put("format", "json");
        if (!TextUtils.isEmpty(auth.getToken())) {
            paramsJsonObject.put("sync_token", auth.getToken());
        }

        // The caller's apk version wins; otherwise the package version name (or sdk_version) is
        // sent.
        paramsJsonObject.put("version", TextUtils.isEmpty(auth.getApkVersion()) ? getVersion(mContext) : auth.getApkVersion());

        paramsJsonObject.put("sdk_version", ContactManager.getSdkVersion());

        // 拼一个delete_id_map
        writeToLogJson("current channel:" + auth.getChannelId(), 0);
        // delete_id_map, update_id_map and equal_id_map pair local raw ids with server ids;
        // add_ids lists only raw ids, because new contacts have no server id yet.
        JSONObject delete_id_map = new JSONObject();
        JSONObject update_id_map = new JSONObject();
        JSONObject equal_id_map = new JSONObject();
        JSONArray add_ids = new JSONArray();

        String raw_id = "";
        String the_id = "";
        RawContact tmp = null;
        log.i("start write file:");
        // Controls the separator: the first fragment has no leading comma and later ones do. For
        // raw ids 5 then 9 the file receives "5":{...} followed by ,"9":{...}.
        boolean havWrite = false;
        for (int i = 0; i < contactList.size() && !mCanceled; i++) {
            tmp = contactList.get(i);
            // A contact with more than 50 phone numbers is skipped entirely; it reaches neither
            // the id maps nor the cache file.
            if (tmp.getPhones().size() > 50) {
                //号码超过50个的联系人不写入缓存文件
                continue;
            }
            raw_id = Long.toString(tmp.getContactId());
            the_id = Long.toString(tmp.getServerContactId());

            // Deleted contacts send only their id pair, with no body, and a pair failing
            // isNormalData is dropped.
            if (tmp.getState() == SyncAction.DEL) {
                if (!isNormalData(raw_id, the_id)) {
                    continue;
                }
                delete_id_map.put(raw_id, the_id);
            } else if (tmp.getState() == SyncAction.REP) {
                // A replaced contact's body is always written, but its id pair enters
                // update_id_map only when both ids are valid.
                if (isNormalData(raw_id, the_id)) {
                    update_id_map.put(raw_id, the_id);
                }
                if (!havWrite) {
                    StringBuilder sb = new StringBuilder();
                    String msg = sb.append("\"").append(raw_id).append("\":").append(tmp.toJSONObject().toString()).toString();
                    // Each fragment reopens the file in append mode, so any content already in the
                    // file stays in front of these fragments. The earlier setRetry(false) calls in
                    // the sync are what delete the previous cache file.
                    wirteToCacheJsonItemFile(file, msg);
                    havWrite = true;
                } else {
                    StringBuilder sb = new StringBuilder();
                    String msg = sb.append(",\"").append(raw_id).append("\":").append(tmp.toJSONObject().toString()).toString();
                    wirteToCacheJsonItemFile(file, msg);
                }
            } else if (tmp.getState() == SyncAction.EQUAL) {
                // Unchanged contacts send only their mapping and no body.
                if (isNormalData(raw_id, the_id)) {
                    equal_id_map.put(raw_id, the_id);
                }
            } else {
                // Any state other than DEL, REP or EQUAL is treated as a new contact: its raw id
                // goes to add_ids and its body to the file.
                add_ids.put(raw_id);
                if (!havWrite) {
                    StringBuilder sb = new StringBuilder();
                    String msg = sb.append("\"").append(raw_id).append("\":").append(tmp.toJSONObject().toString()).toString();
                    wirteToCacheJsonItemFile(file, msg);
                    havWrite = true;
                } else {
                    StringBuilder sb = new StringBuilder();
                    String msg = sb.append(",\"").append(raw_id).append("\":").append(tmp.toJSONObject().toString()).toString();
                    wirteToCacheJsonItemFile(file, msg);
                }
            }
        }
        log.i("write file over:");
        paramsJsonObject.put("add_ids", add_ids);
        paramsJsonObject.put("delete_id_map", delete_id_map);
        paramsJsonObject.put("update_id_map", update_id_map);
        paramsJsonObject.put("equal_id_map", equal_id_map);
    }

    /**
     * Returns the server's sync_mode code for an action. The two sync actions pick their code from
     * auth.getEnableSync(), and unknown actions return "", which setUserBehavior replaces with the
     * numeric action.
     */
    private String getBackUpMode(int action, Auth auth) {
        switch (action) {
            case CONTACT_SYNC1:
                return "m";
            case CONTACT_SYNC2:
                if (auth.getEnableSync()) {
                    return "d";
                } else {
                    return "di";
                }
            case CONTACT_UPLOAD:
                return "i";
            case CONTACT_UPLOAD_APPEND:
                return "id";
            case CONTACT_DOWNLOAD_APPEND:
                return "od";
            case CONTACT_DOWNLOAD:
                return "o";
            case CONTACT_DOWNLOAD_FORCE:
                return "or";
            case CONTACT_UPLOAD_KEEP_MAPPING:
                return "dii";
            case CONTACT_DOWNLOAD_KEEP_MAPPING:
                return "dio";
            case CONTACT_SYNC2_DIN:
                if (auth.getEnableSync()) {
                    return "dn";
                } else {
                    return "din";
                }
            default:
                return "";
        }
    }

    /**
     * Filled on the first call. Actions without an entry, such as CONTACT_SYNC2_DIN or
     * CONTACT_QUERY, return null.
     */
    public static String getActionMap(int action) {
        if (actionMap.size() == 0) {
            actionMap.put(ContactManager.CONTACT_SYNC1, "合并联系人");
            actionMap.put(ContactManager.CONTACT_SYNC2, "自动同步");
            actionMap.put(ContactManager.CONTACT_UPLOAD, "上传通讯录");
            actionMap.put(ContactManager.CONTACT_DOWNLOAD, "下载通讯录");
            actionMap.put(ContactManager.CONTACT_UPLOAD, "上传通讯录");
            actionMap.put(ContactManager.CONTACT_UPLOAD_APPEND, "通讯录增量上传");
            actionMap.put(ContactManager.CONTACT_DOWNLOAD_APPEND, "通讯录增量下载");
            actionMap.put(ContactManager.CONTACT_DOWNLOAD_FORCE, "通讯录还原下载");
            actionMap.put(ContactManager.CONTACT_DOWNLOAD_KEEP_MAPPING, "将云端联系人完全替换为手机联系人");
            actionMap.put(ContactManager.CONTACT_UPLOAD_KEEP_MAPPING, "将手机联系人完全替换为云端联系人");
        }
        return actionMap.get(action);
    }

    /**
     * Returns null if no filter was ever saved; the constructor saves one, so after init this is
     * at least an empty string.
     */
    public static String getContactFilter(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "setting_contact_sync", Context.MODE_PRIVATE);
        return settings.getString("load_contact_filter", null);
    }

    /**
     * 带权限的方法，只用于读取变化的联系人数量
     */
    private int getContectChangedWithPermission(Auth auth, SyncListener listener) {
        // Returns -1 without a context, for a null cursor, or when the query throws; -3 when the
        // listener reports no read/write right; otherwise the changed-contact count from
        // loadContactIdsByChangedState.
        if (this.mContext == null) {
            return -1;
        }
        int count = -1;
        try {
            Cursor cursor = mContext.getContentResolver().query(
                    SyncStateContract.SyncState.CONTENT_URI, null, "userid=?",
                    new String[]{auth.getUserId()}, null);
            if (cursor != null) {
                cursor.moveToLast();
                count = cursor.getCount();
                writeToLogJson("tag:读取本地人数量方法 --》读取映射关系表   " + count, 0);
                cursor.close();
                // getCount is never negative, so any non-null cursor passes this test; the mapping
                // row count is only logged.
                if (count >= 0) {
                    //有读写权限的时候才去查询联系人，否则返回-3；
                    if (listener != null && !listener.isContactCanReadAndWrite()) {
                        return -3;
                    }
                    count = ContactAccessor.getInstance()
                            .loadContactIdsByChangedState(this.mContext
                                    .getContentResolver(), auth);
                    writeToLogJson("tag:读取本地人数量方法 --》比较映射关系表后数量   " + count, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeToLogJson("tag:获取联系人变化的数量抛出异常 " + e.getMessage(), 0);
        }
        return count;
    }

    /**
     * Prefers the exception's own message; a null exception or an empty message yields defaultMsg.
     */
    private String getExceptionMsg(String defaultMsg, Exception e) {
        String errorMsg;

        errorMsg = e != null ? e.getMessage() : "";
        return (!TextUtils.isEmpty(errorMsg)) ? errorMsg : defaultMsg;
    }

    public static ContactManager getInstance() {
        return sInstance;
    }

    /**
     * Returns 0 when no ContactAccessor instance exists.
     */
    private int getLocalContactsCount(Context context) {
        ContactAccessor accessor = ContactAccessor.getInstance();
        if (accessor != null) {
            return accessor.getLocalContactsCount(context);
        } else {
            return 0;
        }
    }

    /**
     * Reuses the open writer if there is one. Otherwise it opens sync_contact.log under the files
     * directory in append mode, first deleting and recreating it once it exceeds 12 MiB
     * (12,582,912 bytes). On an IOException the field stays null, and writeToLogJson then skips
     * the write.
     */
    private PrintWriter getPrintWriter() {
        if (outputStream != null) {
            return outputStream;
        }
        try {
            File file = new File(mContext.getFilesDir(), "sync_contact.log");
            String fileName = file.getPath();
            if (file.length() > (12 * 1024 * 1024)) {
                file.delete();
                log.i("delete file size:" + fileName);
                file.createNewFile();
            }
            outputStream = new PrintWriter(new FileWriter(file, true));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream;
    }

    public static String getSdkVersion() {
        return sdk_version;
    }

    /**
     * For third-party callers this is sdk_version. Otherwise it is the host package's versionName,
     * read through the given context or the instance's context, and it falls back to sdk_version
     * when both are null or the package is not found.
     */
    public static String getVersion(Context context) {
        String version = sdk_version;
        if (!isThirdParty) {
            if (context == null && sInstance == null) {
                return version;
            } else if (context == null) {
                context = sInstance.mContext;
            }
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return version;
    }

    public static boolean getisThirdParty() {
        return isThirdParty;
    }

    public boolean getIsDeletedBackup() {
        return isDeletedBackup;
    }

    /**
     * Delegates to AppUtils.hasRightReadWrite; it does not consult a SyncListener.
     */
    public static boolean hasContactOperationPermission(Context context) {
        return AppUtils.hasRightReadWrite(context);
    }

    /**
     * Only the first call creates the instance and initialises LogDatabaseManager; later calls,
     * even with another context, change nothing.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new ContactManager(context);
            // 初始化日志库
            LogDatabaseManager.init(context);
        }
    }

    /**
     * Creates a new monitor entity for this sync from auth and device details. The version falls
     * back from the apk version to the package version and then to "0.0". The contact count, cost
     * and whitelist flag start as placeholders ("-1", "-1", "0") that loggingAction overwrites
     * when the sync ends.
     */
    private void initMonitorLogInfo(Context context, Auth auth) {
        String version = auth.getApkVersion();
        monitorLog = new MonitorLogEntity();

        //版本
        version = TextUtils.isEmpty(version) ? getVersion(context) : version;
        version = TextUtils.isEmpty(version) ? "0.0" : version;
        //版本
        monitorLog.setAppVersion(version);
        //deviceId
        monitorLog.setDeviceId(auth.getDeviceId());
        //用户id
        monitorLog.setUserId(auth.getUserId());
        //session
        monitorLog.setSession(auth.getSession());
        //设备名称
        monitorLog.setDeviceName(android.os.Build.MODEL);
        //渠道号
        monitorLog.setFrom(auth.getChannelId());
        //imei
        monitorLog.setImei(auth.getImei());
        //网络类型
        monitorLog.setNetwork(MobileInfoUtil.getNetworkType(context));

        //运营商
        int operator = MobileInfoUtil.getOperators(context);
        monitorLog.setOperator(operator + "");
        //系统版本
        monitorLog.setOsVersion(android.os.Build.VERSION.RELEASE);
        //初始相关信息
        monitorLog.setUserBehaviorStartTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        // An empty mobile set below makes loggingAction store nothing unless the log-setting
        // request returns an account.
        monitorLog.setLocalContactsCount("-1");
        monitorLog.setUserCost("-1");
        monitorLog.setIswhiteList("0");
        monitorLog.setMobile("");
        monitorLog.setUserBehaviorEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        //构建内存信息
        MethodLogInfo methodLogInfo = this.createMethodStartInfo("0", "initMonitorLogInfo");
        monitorLog.setMethodInfoList(methodInfoList);
        // The current time is passed as the start time, so this entry records a cost close to
        // zero.
        this.setMethodEndInfo(methodLogInfo, DateUtil.getCurrentTime());
    }

    /**
     * Returns false when init has not run.
     */
    public static boolean isCanceled() {
        if (getInstance() == null) {
            return false;
        } else {
            return getInstance().isCancel();
        }
    }

    /**
     * These actions clear the relation map and the stored token in commitUserData before building
     * the upload, so the request carries no sync_token. CONTACT_SYNC2 and CONTACT_SYNC2_DIN are
     * excluded and keep their mapping.
     */
    private boolean isInit(int action) {
        return action == CONTACT_DOWNLOAD
                || action == CONTACT_UPLOAD
                || action == CONTACT_SYNC1
                || action == CONTACT_UPLOAD_APPEND
                || action == CONTACT_DOWNLOAD_APPEND
                || action == CONTACT_DOWNLOAD_FORCE
                || action == CONTACT_UPLOAD_KEEP_MAPPING
                || action == CONTACT_DOWNLOAD_KEEP_MAPPING;
    }

    /**
     * A pair is valid only when both ids are non-empty and neither is "0"; invalid pairs are
     * logged. createACKJson applies the same test inline.
     */
    private boolean isNormalData(String rawId, String serverId) {
        if (TextUtils.isEmpty(rawId) || TextUtils.isEmpty(serverId) || TextUtils.equals("0", rawId) || TextUtils.equals("0", serverId)) {
            writeToLogJson("不正常数据，raw_id：" + rawId + "server_id: " + serverId, 0);
            return false;
        }
        return true;
    }

    public static boolean isSyncAction(int action) {
        return action == ContactManager.CONTACT_SYNC2 || action == ContactManager.CONTACT_SYNC2_DIN;
    }

    /**
     * For these actions updateUserData saves the sync token and updateUserState updates relation
     * states and sends an ACK; other actions report success without an ACK.
     */
    public static boolean isUpdateRelationMapAction(int action) {
        return action == ContactManager.CONTACT_DOWNLOAD_KEEP_MAPPING
                || action == ContactManager.CONTACT_UPLOAD_KEEP_MAPPING
                || isSyncAction(action);
    }

    /**
     * Completes the monitor log with end time, contact count, cost and timings, then asks the
     * log-setting service for this user's settings. It stores the Gson form of the log under the
     * user id only when an account comes back. A non-"0" uploadFrequency schedules the upload
     * alarm and "0" cancels it. Every exception, including a non-numeric frequency, is printed and
     * ignored.
     */
    private void loggingAction(Auth auth) {
        //统计当前通讯录人数
        try {
            //设置结束时间
            String date = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            if (!TextUtils.isEmpty(date)) {
                monitorLog.setUserBehaviorEndTime(date);
            }
            int counts = ContactAccessor.getInstance().getLocalContactsCount(mContext);
            monitorLog.setLocalContactsCount("" + counts);
            monitorLog.setUserCost("" + (DateUtil.getCurrentTime() - startTime));
            monitorLog.setMethodInfoList(methodInfoList);
            String url = "https://logupload.example/logupload/api/logSetting/getLogSetting";
            //初始化白名单
            String isWhiteList = "0";
            JSONObject jsonObject = HttpMLog.getUserLogInfo(url, auth.getSession(), auth.getChannelId());
            String uploadFrequency = "0";

            // With no reply the whitelist stays "0", the mobile stays "" from initMonitorLogInfo,
            // and the method returns below without storing anything.
            if (jsonObject != null) {
                isWhiteList = jsonObject.optString("type", "0");

                String mobile = jsonObject.optString("account", "");

                uploadFrequency = jsonObject.optString("uploadFrequency", "0");

                monitorLog.setIswhiteList(isWhiteList);
                //白名单账号
                monitorLog.setMobile(mobile);
            }

            //判断账号不为空
            if (TextUtils.isEmpty(monitorLog.getMobile())) {
                // Nothing is stored for an account-less user, and the alarm state is left
                // unchanged.
                return;
            }

            //2.校验白名单，将日志放入本地库

            Gson gson = new Gson();
            //添加到本地数据库
            String logData = gson.toJson(monitorLog);
            //超过指定条数删除数据
            if (MLDBManager.getInstance(mContext).isExceedMaxNum(2500)) {
                // When the store holds more than 2500 entries, all of them are deleted before this
                // one is added.
                MLDBManager.getInstance(mContext).deleteLogAllData();
            }

            MLDBManager.getInstance(mContext).addLogData(auth.getUserId(), monitorLog.getIswhiteList(), logData);

            // For example "30" calls startClockUpLoad(mContext, 30); a value such as "abc" throws
            // NumberFormatException, which the outer catch absorbs.
            if (!TextUtils.equals("0", uploadFrequency)) {
                Long intDate = Long.valueOf(uploadFrequency);
                this.startClockUpLoad(mContext, intDate);
            } else {
                this.stopClockUpLoad(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String loginByOtherToken(Auth auth, String sms, String channelNo, String mobile, String clientVers, List<String> channelIds) {
        // An empty channel number defaults to "RCS". The raw response, or null, goes back to the
        // caller unparsed.
        String chId = TextUtils.isEmpty(channelNo) ? "RCS" : channelNo;
        JSONObject json = JSONObjectFactory.getInstance().createAuthTokenLogin(auth, sms, chId, mobile, clientVers, channelIds);
        if (debugMode)
            log.e(HttpUtils.getPimSyncUrl() + " " + json.toString());
        writeToLogJson(json, 0);
        String str = HttpUtils.HttpPost(mContext, HttpUtils.getPimSyncUrl(), json.toString());
        if (debugMode)
            log.e(str);
        writeToLogJson(str, 0);
        return str;
    }

    //启动和关闭同步

    public static String openSyncSwitchStatus(Context context, Auth auth, final boolean open) {
        // Sends contact/auto/sync/set when open is true and contact/auto/sync/unset otherwise,
        // with the session and the device UUID. The raw reply is returned, or the literal
        // "JSONException" when the request could not be built, so callers cannot tell that text
        // apart from a server reply of the same text.
        String imei = AOEHelperUtils.getUUID(context);
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", auth.getSession())
                    .put("device_id", imei);
            json.put("id", HttpUtils.generateString(2))
                    .put("jsonrpc", "2.0")
                    .put("params", jsonObject)
                    .put("method", open ? "contact/auto/sync/set" : "contact/auto/sync/unset");
            return HttpUtils.HttpPost(context, HttpUtils.getSyncUrl(), json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            return "JSONException";
        }
    }

    public static HashMap<String, String> parseResultStatus(String str) {
        HashMap<String, String> ls = new HashMap<>();
        // Splits the text into lines and each line at its first colon: "result:1\ncount:5" gives
        // {result=1, count=5}. Lines without a colon are skipped, a repeated key keeps its last
        // value, and a null input fails in the StringTokenizer constructor.
        StringTokenizer str_construct = new StringTokenizer(str, "\n");
        while (str_construct.hasMoreTokens()) {
            String temp = str_construct.nextToken();
            int index = temp.indexOf(":");
            if (index != -1) {
                ls.put(temp.substring(0, index), temp.substring(index + 1));
            }
        }
        return ls;
    }

    public static HashMap<String, String> parseVerify(String str) {
        int beginIndex;
        int endIndex;
        int index;
        HashMap<String, String> ls = new HashMap<String, String>();
        endIndex = 0;
        // Extracts a quoted JSON "result" value: for "result":"ok", beginIndex ends at the opening
        // quote, endIndex finds the closing one, and the substring between them is ok.
        if (str.contains("\"result\":")) {
            if ((beginIndex = str.indexOf("\"result\":")) != -1) {
                beginIndex += "\"result\":".length();
                endIndex = str.indexOf("\"", beginIndex + 1);
                ls.put("result", str.substring(beginIndex + 1, endIndex));
            }
        }
        //查询认证状态
        index = str.indexOf("enable_sync=", endIndex);
        // Searched after the JSON result, and the value must end with a newline; with no newline
        // after it, indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        if (index != -1) {
            endIndex = str.indexOf("\n", index);
            ls.put("enable_sync", str.substring(index + "enable_sync=".length(), endIndex));
        }
        //查询状态
        index = str.indexOf("result:");
        // Searched from the start of the text; the quoted "result": form cannot match, because a
        // quote separates result from the colon. "result:1\n" gives sync_result 1, and this value
        // also needs a trailing newline.
        if (index != -1) {
            endIndex = str.indexOf("\n", index);
            ls.put("sync_result", str.substring(index + "result:".length(), endIndex));
        }
        return ls;
    }

    /**
     * Same request shape as openSyncSwitchStatus with method contact/sync/status. It returns the
     * raw reply, null when HttpPost gives none, or "JSONException".
     */
    public static String querySyncStatus(Context context, Auth auth) {
        String imei = AOEHelperUtils.getUUID(context);
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", auth.getSession())
                    .put("device_id", imei);
            json.put("id", HttpUtils.generateString(2))
                    .put("jsonrpc", "2.0")
                    .put("params", jsonObject)
                    .put("method", "contact/sync/status");
            return HttpUtils.HttpPost(context, HttpUtils.getSyncUrl(), json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return "JSONException";
        }
    }

    /**
     * 使用注冊插件相关动态库进行注册，注册所需的必填参数在该方法实现，非必填项参与注册，需单独设置
     */
    private void register(String channelID, String version, PermissionManage.ICheckPermission checkPermission) {
        //判断是否已经注册
        if (!AOEHelperUtils.is_reg_success(getContext())) {
            // Registration runs only when AOEHelperUtils reports no earlier success, so repeated
            // error replies in checkUserData do not register twice.
            AOEHelperUtils.doRegister(getContext(), channelID, version, checkPermission);
        } else {
            log.i("已经注册");
        }
    }

    public static void setDebugMode(boolean mode) {
        debugMode = mode;
    }

    /**
     * 设置错误信息
     *
     * @param errorType 错误类型
     * @param e         异常信息
     */
    private void setErrorInfo(String errorType, Exception e) {
        // Does nothing before the first sync creates monitorLog. The type strings "1" to "4" come
        // from run's catch blocks, and an exception without a message is recorded as the default
        // unknown-error text.
        if (monitorLog == null) {
            return;
        }

        monitorLog.setErrorType(errorType);
        String errorMsg = (e != null) ? e.getMessage() : "";


        errorMsg = TextUtils.isEmpty(errorMsg) ? "未知错误" : errorMsg;
        monitorLog.setErrorCause(errorMsg);
    }

    /**
     * For example CONTACT_UPLOAD records "i", while CONTACT_QUERY, which has no mode string,
     * records "11".
     */
    private void setUserBehavior(int action, Auth auth) {
        String behavior = getBackUpMode(action, auth);

        behavior = TextUtils.isEmpty(behavior) ? action + "" : behavior;
        if (monitorLog != null) {
            monitorLog.setUserBehavior(behavior);
        }
    }

    /**
     * Both observer methods only send a broadcast carrying this package's name and log the step;
     * they keep no state of their own.
     */
    private void startContactObserver(Context context) {
        Intent intent = new Intent();
        intent.putExtra("pkg", context.getPackageName());
        intent.setAction(ACTION_START_CONTACTOBSERVER);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);

        writeToLogJson("开启联系人变化监听", 0);

    }

    private void stopContactObserver(Context context) {
        Intent intent = new Intent();
        intent.putExtra("pkg", context.getPackageName());
        intent.setAction(ACTION_STOP_CONTACTOBSERVER);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
        writeToLogJson("取消联系人变化监听", 0);
    }

    /**
     * The error code is set on the listener's auth before throwing; run's NoRWDException handler
     * sets the same code again and reports it.
     */
    private void throwNoRWDException(SyncListener listener) throws Exception {
        NoRWDException noRWDException = new NoRWDException();

        if (listener != null) {
            listener.getAuth().setError_code(NO_RWD_RIGHT_ERROR);
        }

        throw noRWDException;
    }

    /**
     * Posts a CONTACT_REP request and returns -1 without a reply. It returns 0 when the AUTH/JSON
     * blocks are missing, when the JSON result is 0, when failcount is non-zero, when successcount
     * is zero, or when parsing fails, and 1 otherwise. For example
     * {"result":1,"failcount":0,"successcount":3} gives 1. The pattern lacks DOTALL, so each block
     * must be one line.
     */
    private int updateContacts(String session, String ed) {
        Auth auth = new Auth();
        auth.setmContact_session(session);
        Pattern p = Pattern
                .compile("BEGIN:AUTH\n(.*?)\nEND:AUTH\nBEGIN:JSON\n(.*?)\nEND:JSON");
        String retStr = HttpUtils.HttpPost(mContext,
                HttpUtils.getSyncUrl(), observable, new SyncContentProducer(
                        ContactManager.CONTACT_REP, auth, ed), false);

        int success = 0;
        if (retStr != null) {
            Matcher m = p.matcher(retStr);
            if (m.find()) {
                success = 1;
                try {
                    JSONObject jsonObj = new JSONObject(m.group(2));
                    int result = jsonObj.getInt("result");
                    if (result == 0) {
                        success = 0;
                    }
                    int failCount = jsonObj.getInt("failcount");
                    int successCount = jsonObj.getInt("successcount");
                    if (failCount != 0 || successCount == 0) {
                        success = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    success = 0;
                }
            }
        } else {
            success = -1;
        }

        return success;
    }

    /**
     * Overwrites the file with the JSON text and returns that text's length; the length is set
     * before the file is opened, so it is returned even if the write fails.
     */
    private int wirteToCacheJsonFile(File file, JSONObject obj) {
        int charCount = 0;
        PrintWriter pw = null;
        try {
            String tmp = obj.toString();
            charCount = tmp.length();
            pw = new PrintWriter(new FileWriter(file));
            pw.write(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.flush();
                pw.close();
            }
        }
        return charCount;
    }

    private void wirteToCacheJsonItemFile(File file, String item) {
        PrintWriter pw = null;
        try {
            // Append mode; an I/O failure is printed and swallowed, so the item is silently
            // missing from the file.
            pw = new PrintWriter(new FileWriter(file, true));
            pw.write(item);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.flush();
                pw.close();
            }
        }
    }

    /**
     * Overwrites the file with the text form of every contact except deleted ones.
     */
    private void writeToCacheFile(File file, List<RawContact> items) {
        PrintWriter fw = null;
        StringBuilder mapToStr = null;
        int size;
        try {
            // For sync actions a BEGIN:MAP ... END:MAP block is added that lists the map item of
            // every contact, including deleted ones, after the contact bodies.
            if (mVCardReadThread != null
                    && isSyncAction(mVCardReadThread.getListener()
                    .getAction()))
                mapToStr = new StringBuilder("BEGIN:MAP\n");

            if (items != null) {
                fw = new PrintWriter(new FileWriter(file));
                size = items.size();
                for (int i = 0; i < size; i++) {
                    if (items.get(i).getState() != SyncAction.DEL) {

                        fw.write(items.get(i).toString());

                        log.i(items.get(i).toString());
                    }
                    if (mapToStr != null) {
                        mapToStr.append(items.get(i).getMApItem());

                        log.i(items.get(i).getMApItem());
                    }
                }
            }
            // When items is null under a sync action, fw is still null here; the resulting
            // exception is caught, so nothing is written.
            if (mapToStr != null) {
                mapToStr.append("END:MAP\n");
                log.i(mapToStr.toString());

                fw.write(mapToStr.toString());
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (fw != null) {
                fw.flush();
                fw.close();
            }
        }
    }

    public boolean cancel() {
        this.mCanceled = true;
        // Works through getInstance(), so it needs init. The flag is read at the next checkpoint
        // of the running sync, and setRetry(false) deletes the cache file. The return value is
        // always true.
        ContactManager.getInstance().getObservable().notifyObservers();
        this.setRetry(false);
        return this.mCanceled;
    }

    /**
     * 创建接口信息
     *
     * @param interfaceBehavior 接口行为
     * @param interfaceName     接口名称
     */
    public MethodLogInfo createMethodStartInfo(String interfaceBehavior, String interfaceName) {
        // Records only the start time. setMethodEndInfo completes the entry and adds it to the
        // timing list, so an entry that never reaches it is not logged.
        MethodLogInfo methodStart = new MethodLogInfo();
        methodStart.setInterfaceStartTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        methodStart.setInterfaceBehavior(interfaceBehavior);
        methodStart.setInterfaceName(interfaceName);
        return methodStart;
    }

    public List<RawContact> getChangedContactsListByMapping(ContentResolver cr, Auth auth)
            throws Exception {
        List<RawContact> lst = ContactAccessor.getInstance().loadContactIdsByState(cr, auth);
        if (lst != null && lst.size() > 0) {
            for (int i = 0; i < lst.size(); i++) {
                // Drops unchanged contacts in place; i-- makes the next pass revisit the index
                // that the removal shifted. [EQUAL, ADD, EQUAL] ends as [ADD].
                if (lst.get(i).getState() == SyncAction.EQUAL) {
                    lst.remove(i);
                    i--;
                }
            }
        }
        return lst;
    }

    public int getContactChanged(Auth auth) {
        // Without a listener, the read/write check in the private method is skipped and -3 is
        // never returned.
        return getContectChangedWithPermission(auth, null);
    }

    /**
     * 带权限的方法
     *
     * @param listener 用于判断联系人读写权限
     */
    public int getContactChangedWithPermission(Auth auth, SyncListener listener) {
        // Passes the listener so that a false isContactCanReadAndWrite yields -3 before local
        // contacts are read.
        return getContectChangedWithPermission(auth, listener);
    }

    public String getContactList(final Auth auth, int offset, int limit) {
        // Requests one page of server contacts and makes at most two attempts, stopping at the
        // first non-null reply.
        int timeout = 0;
        String result;
        do {
            SyncContactJsonProducer sync = new SyncContactJsonProducer(auth,
                    CONTACT_QUERY, true, offset, limit);
            String apiUrl = HttpUtils.BASE_URL_MCLOUD;
            result = HttpUtils.HttpPost(mContext, apiUrl,
                    observable, sync, true);
            if (result != null) {
                break;
            }
            timeout++;
        } while (timeout < 2);


        // Records a type-13 failure entry in the log database when no reply came or when the reply
        // contains neither "result" nor "error". The raw reply, or null, is returned either way.
        if (result == null) {
            //读取联系人的子类型为13，结果状态为0；
            //说明云端拉取联系人，读取服务器联系人超时；
            LogDatabaseManager.getInstance().insert(13, 0, -99);
        } else if (!result.contains("result") && !result.contains("error")) {
            //读取联系人的子类型为13，结果状态为0；
            //说明云端拉取联系人，服务器返回数据异常；
            LogDatabaseManager.getInstance().insert(13, 0, -92);
        }

        /**
         * 开启线程去上传日志
         */
        if (!isQuerying) {
            // Starts a background report upload unless one is marked as running; the flag is set
            // inside the new thread.
            new Thread() {
                @Override
                public void run() {
                    isQuerying = true;
                    LogHttpManager.report(mContext, HttpUtils.getReportUrl(), null, auth);
                    isQuerying = false;
                }
            }.start();
        }
        return result;
    }

    /**
     * Asks the server for the contact count and returns result.count. A server error returns
     * error.code instead, so a negative value can be either a server code or -1 for any local
     * failure. {"result":{"count":"42"}} gives 42 and {"error":{"code":"-5"}} gives -5.
     */
    public int getContactListcount(Auth auth) {
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        int count = -1;

        try {
            jsonObject.put("session", auth.getSession());
            jsonObject.put("from", auth.getChannelId());

            String version = TextUtils.isEmpty(auth.getApkVersion()) ? getVersion(mContext) : auth.getApkVersion();
            jsonObject.put("version", version);

            json.put("id", HttpUtils.generateString(2))
                    .put("jsonrpc", "2.0")
                    .put("params", jsonObject)
                    .put("method", "contact/count");

            SyncContactJsonProducer sync = new SyncContactJsonProducer(auth,
                    CONTACT_QUERY_COUNTS, false, json);
            String apiUrl = HttpUtils.BASE_URL + "mcloud/jsonrpc_api.php";
            byte[] response = HttpUtils.doRequest(mContext, apiUrl, new ConnObservable(), sync, false);

            // A null response body makes new String throw, and the catch turns that into -1.
            JSONObject responseJson = VCardParser.getJsonObj(new String(response));

            String countStr = "-1";
            // A non-empty result that is not a JSON object makes getJSONObject throw, which also
            // ends in -1.
            if (responseJson != null && !TextUtils.isEmpty(responseJson.optString("result"))) {
                JSONObject result = responseJson.getJSONObject("result");
                countStr = result.optString("count");

            } else if (responseJson != null && !TextUtils.isEmpty(responseJson.optString("error"))) {
                JSONObject error = responseJson.optJSONObject("error");
                countStr = error.optString("code");

            }
            // A missing count or code falls back to "-1"; a non-numeric string makes
            // Integer.valueOf throw, which also gives -1.
            countStr = TextUtils.isEmpty(countStr) ? "-1" : countStr.toString();
            count = Integer.valueOf(countStr);
        } catch (Exception e) {
            e.printStackTrace();
            count = -1;
        }
        return count;
    }

    public Context getContext() {
        return mContext;
    }

    public String getFrom() {
        // Third-party callers and calls made while no sync runs get a fixed channel string.
        // Otherwise the running listener's value is used, with "mcontact_www" when it is empty.
        if (isThirdParty) {
            return "mcontact_sdk_huawei";
        }

        if (mVCardReadThread == null) {
            return "mcontact_sdk_huawei";
        }

        String from = mVCardReadThread.getListener().getFrom();
        if (TextUtils.isEmpty(from)) {
            from = "mcontact_www";
        }

        return from;
    }

    public List<MethodLogInfo> getMethodList() {
        return methodInfoList;
    }

    public ConnObservable getObservable() {
        return observable;
    }

    public String getUserIdBySession(Auth auth) {
        String version = TextUtils.isEmpty(auth.getApkVersion()) ? getVersion(mContext) : auth.getApkVersion();
        // Logs in with the session to learn the user id. On a result object it stores the id in
        // auth, sets result code 0 and returns the id. On an error object it stores the numeric
        // code and the message; otherwise it stores -1 and a message containing the raw reply.
        // Both failure paths set result code -1 and return null, as do no reply and a parse
        // failure.
        JSONObject json = JSONObjectFactory.getInstance().createLoginJSONObject(4, auth.getSession(), "", auth.getDeviceId(),
                auth.getChannelId(), version);
        SyncContactJsonProducer sync = new SyncContactJsonProducer(auth, 0, false, json);
        log.i(json.toString());
        String result = HttpUtils.HttpPost(mContext,
                HttpUtils.getSyncUrl(), observable, sync, false);
        String userId;
        if (result != null) {
            log.e("result:" + result);
            try {
                JSONObject jsonObj = new JSONObject(result);
                JSONObject resultObject = VCardParser.getJSONObject("result",
                        jsonObj);
                if (resultObject != null) {
                    userId = VCardParser.getJSONString("user_id", resultObject);
                    auth.setUserId(userId);
                    auth.setResult_code(0);
                    return userId;
                } else {
                    userId = null;
                    JSONObject jsonBodyCompress = VCardParser
                            .getJSONObject("error", jsonObj);
                    if (jsonBodyCompress != null) {
                        userId = jsonBodyCompress.getString("code");
                        // A non-numeric error code makes Integer.valueOf throw; the catch prints
                        // it and the method returns null, with result code and message left as
                        // they were.
                        auth.setError_code(Integer.valueOf(userId));
                        userId = jsonBodyCompress.getString("message");
                    } else {
                        auth.setError_code(-1);
                        userId = "未知错误" + "  返回串:" + result;
                    }
                    auth.setError_message(userId);
                    auth.setResult_code(-1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        return null;
    }

    public boolean hasloseTask() {
        return hasLoseTask;
    }

    /**
     * Forwards the response text to the running listener and is a no-op when no sync runs.
     */
    public void httpResponseText(String url, String response) {
        if (mVCardReadThread == null) {
            return;
        }
        if (mVCardReadThread != null) {
            mVCardReadThread.getListener().httpResponseText(url, response);
        }
    }

    public void initAuth(Auth auth, String result, boolean updateSession) {
        HashMap<String, String> map = VCardParser.getLoginMap(result);
        // A login reply without a "code" entry gets result code 1; when a code is present the
        // result code is 0 and the parsed code becomes the error code.
        auth.setResult_code(map.get("code") == null ? 1 : 0);
        if (auth.getResult_code() == 0) {
            // Integer.parseInt throws NumberFormatException on a non-numeric code, and that
            // exception reaches the caller.
            String errorCode = map.get("code") == null ? "0" : map.get("code").toString();
            auth.setError_code(Integer.parseInt(errorCode));
        }

        // 自动升级状态
        String upgrade_status = map.get("upgrade_status") == null ? "0" : map
                .get("upgrade_status").toString();
        // A missing upgrade_status counts as 0.
        auth.setUpgrade_status(Integer.parseInt(upgrade_status));
        // error_message
        auth.setError_message(map.get("message"));
        // upgrade_title
        auth.setUpgrade_title(map.get("title"));
        // upgrade_content
        auth.setUpgrade_content(map.get("content"));
        // upgrade_url
        auth.setUpgrade_url(map.get("upgrade_url"));
        // The session is replaced only when asked; otherwise the existing session survives the
        // login parse.
        if (updateSession) {
            auth.setSession(map.get("session"));

        }
        auth.isAutoSync();
        // session_key
        auth.setSession_key(map.get("session_key"));

        // user_id
        auth.setUser_id_139(map.get("user_id"));

        if (TextUtils.isEmpty(map.get("user_id"))) {
            auth.setUserId(map.get("user_id"));
        }
        // ccid
        auth.setCcid(map.get("ccid"));
        // contact session
        auth.setmContact_session(map.get("mcontact_session"));
        // The password state is parsed only when the reply includes it, and a non-numeric value
        // throws to the caller.
        if (map.get("password") != null) {
            // password state
            auth.setPasswordState(Integer.parseInt(map.get("password")
                    .toString()));
        }
        auth.setUsername(map.get("mobile"));
        auth.setContactUserId(map.get("contact_user_id"));

        map.clear();
        map = null;
    }

    public boolean isCancel() {
        return mCanceled;
    }

    public boolean isOpeningLogSwitch() {
        return mLogSwitch;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 提供给宿主应用调用的方法 通过其他应用的认证令牌登录同步，服务器对token进行验证
     *
     * @param channelNo  为空时默认RCS
     * @param clientVers 当前宿主应用版本号
     * @param task       不为空时在新线程中执行并通过task回调结果，返回null
     */
    public String loginByOtherToken(final Auth auth, final String sms, final String channelNo, final String mobile, final String clientVers, final List<String> channelIds, final AbAsyncTask task) {

        // With a task the request runs on a new thread, reports through onPreAsyncTask and
        // onAsyncTaskResult, and this call returns null at once. Without a task the caller blocks
        // and gets the raw reply.
        if (task != null) {
            new Thread() {
                @Override
                public void run() {
                    if (task != null) {
                        task.onPreAsyncTask(task.getAction());
                    }

                    String result = loginByOtherToken(auth, sms, channelNo, mobile, clientVers, channelIds);
                    if (task != null) {
                        task.onAsyncTaskResult(task.getAction(), result);
                    }
                }
            }.start();
        } else {

            return loginByOtherToken(auth, sms, channelNo, mobile, clientVers, channelIds);
        }
        return null;
    }

    /**
     * Forwards contacts that the server deleted to the running listener; it is ignored when idle.
     */
    public void onDeletedActon(List<RawContact> lst) {
        if (mVCardReadThread == null) {
            return;
        }
        if (mVCardReadThread != null)
            mVCardReadThread.getListener().onDeleteContacts(lst);
    }

    public void onProgress(int total, int current, int userData) {
        if (mVCardReadThread == null) {
            return;
        }
        if (mVCardReadThread != null) {
            SyncListener listener = mVCardReadThread.getListener();
            // Arguments pass by position, so total, current and userData land in the interface's
            // userData, current and total parameters; implementations receive the total in their
            // first int argument.
            listener.onProgress(listener.getAuth(),
                    total, current, userData);
        }
    }

    /**
     * Forwards the failed contacts to the running listener; it is ignored when idle.
     */
    public void onSyncFailData(List ls) {
        if (mVCardReadThread == null) {
            return;
        }
        if (mVCardReadThread != null)
            mVCardReadThread.getListener().onSyncFailData(ls);
    }

    /**
     * run's catch blocks call this before the finally block clears mVCardReadThread, so during a
     * sync the exception always reaches the listener, together with its auth and action.
     */
    public void onThrowException(Exception e) {
        if (mVCardReadThread == null) {
            return;
        }
        SyncListener listener = mVCardReadThread.getListener();

        listener.onThrowException(listener.getAuth(),
                listener.getAction(), e);
    }

    /**
     * 提供给宿主应用调用的方法 开启或关闭同步功能
     */
    public void openSyncSwitch(final Context ctx, final Auth auth, final boolean open, final SyncSwitchListener listener) {
        // Always runs on a new thread, so both listener callbacks arrive off the caller's thread.
        // The result may be a server reply, null, or the literal "JSONException".
        new Thread() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPreOpenSwitch();
                }

                String result = openSyncSwitchStatus(ctx, auth, open);

                if (listener != null) {
                    listener.onOpenSwitch(result, open);
                }
            }
        }.start();
    }

    /**
     * 设置客户端变动日志
     */
    public void setClientChangeLog(JSONObject parmasObj) {
        // Reads the three id maps that createACKJson put into the ACK params, which
        // updateUserState passes in. add_ids gives the client add count, update_ids the client
        // delete count, and delete_ids the client update count, as the calls below are written.
        if (parmasObj == null || monitorLog == null) {
            return;
        }

        JSONObject addIds = parmasObj.optJSONObject("add_ids");
        JSONObject deleteIds = parmasObj.optJSONObject("update_ids");
        JSONObject upateIds = parmasObj.optJSONObject("delete_ids");

        monitorLog.setClientAddCount("" + addIds.length());
        monitorLog.setClientDeleteCount("" + deleteIds.length());
        monitorLog.setClientUpdateCount("" + upateIds.length());
    }

    public void setHasLoseTask(boolean bool) {
        this.hasLoseTask = bool;
    }

    public void setIsDeletedBackup(boolean isDeletedBackup) {
        this.isDeletedBackup = isDeletedBackup;
    }

    /**
     * Returns this, so calls can be chained after getInstance().
     */
    public ContactManager setMLogSwitch(boolean logSwitch) {
        this.mLogSwitch = logSwitch;
        return this;
    }

    /**
     * 设置接口耗时
     */
    public void setMethodEndInfo(MethodLogInfo methodInfo, long startTime) {
        // The cost is now minus startTime, so startTime must come from DateUtil.getCurrentTime().
        // The entry is added to the instance's list through getInstance().
        methodInfo.setInterfaceEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        methodInfo.setInterfaceCost("" + (DateUtil.getCurrentTime() - startTime));
        ContactManager.getInstance().getMethodList().add(methodInfo);
    }

    public void setRetry(boolean flag) {
        // Passing true leaves the cache file alone; only false deletes cache_data.txt. Every sync
        // path calls it with false once the file is no longer needed.
        File file = new File(mContext.getCacheDir() + "/cache_data.txt");
        if (!flag) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void setServiceChangeLog(JSONObject jsonData) {
        if (jsonData == null || monitorLog == null) {
            return;
        }
        // optInt turns missing keys into 0. update_count is stored as the service delete count and
        // delete_count as the service update count, as the calls below are written.
        int addCount = jsonData.optInt("add_count");
        int updateCount = jsonData.optInt("update_count");
        int deleteCount = jsonData.optInt("delete_count");
        int afterCount = jsonData.optInt("after_count");

        monitorLog.setServiceAddCount("" + addCount);
        monitorLog.setServiceDeleteCount("" + updateCount);
        monitorLog.setServiceUpdateCount("" + deleteCount);
        monitorLog.setServiceContactsCount("" + afterCount);
    }

    /**
     * 日志是否写文件
     */
    public void setWriteFileLog(boolean flag) {
        // The setting takes effect on the next writeToLogJson call, because the writer is reopened
        // for each write anyway.
        this.isWriteFile = flag;
    }

    public void startClockUpLoad(Context context, long time) {
        // The log text labels the interval in minutes; ClockTime receives the raw value.
        ClockTime.sendAlarm(context, time);
        ContactManager.getInstance().writeToLogJson("tag:监控日志--->设置上传监控日志定时器，设置时间-->" + time + "分      ", 0);
    }

    public void stopClockUpLoad(Context context) {
        ClockTime.cancelAlarm(context);
        ContactManager.getInstance().writeToLogJson("tag:监控日志--->停止上传监控日志定时器-->    ", 0);
    }

    public void syncContacts(final SyncListener listener) {
        // While a sync runs, the new listener gets only isRuning. Otherwise a thread is created
        // only when the field is empty; the SyncThread constructor sets isRunning before start(),
        // so an immediate second call sees it. The listener must be non-null, since init reads its
        // auth at once.
        if (isRunning) {
            listener.isRuning(listener.getAuth());
        } else if (mVCardReadThread == null) {

            mVCardReadThread = new SyncThread(mContext, listener);
            mVCardReadThread.start();
        }
    }

    public void writeToLogJson(Object content, int syncBehavior) {

        // With file logging off, the message reaches neither the file nor the Android log.
        if (!isWriteFile) {
            return;
        }

        try {
            // Null content closes the open writer instead of logging anything.
            if (content == null) {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
            } else {
                if (getPrintWriter() == null) {
                    return;
                }

                // For an exception, the message and then every stack frame are written, each with
                // a timestamp.
                if (content instanceof Exception) {
                    Exception ex = (Exception) content;
                    outputStream.write("\r\n"
                            + mDateFormat.format(new Date()) + " "
                            + ex.getMessage());
                    android.util.Log.e("writeToLogJson", ex.getMessage());
                    for (StackTraceElement element : ex.getStackTrace()) {
                        outputStream.write(mDateFormat.format(new Date()) + " "
                                + element.toString() + "\r\n");
                    }
                } else if (content instanceof byte[]) {
                    // Byte arrays are decoded with the platform charset and written without a
                    // timestamp or line break.
                    outputStream.write(new String((byte[]) content));
                    android.util.Log.e("writeToLogJson", new String((byte[]) content));
                } else {
                    outputStream.write("\r\n" + mDateFormat.format(new Date()) + " " + content.toString());
                    android.util.Log.e("writeToLogJson", content.toString());
                }

                if (outputStream != null)
                    outputStream.flush();
            }
        } catch (Exception er) {
            er.printStackTrace();
        } finally {
            // The writer is closed after every call, so the next call reopens the file through
            // getPrintWriter and rechecks its size limit.
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        }

    }


    /**
     * Executes one sync: the constructor snapshots the listener's auth and action, and run
     * performs the steps in order. auth is the listener's own object, so every result code and
     * message set here is visible to the caller.
     */
    private class SyncThread extends Thread {

        private static final String LOG_TAG = "SyncThread";
        private Context context;
        private ContentResolver resolver;
        private Pattern pattern;
        private Auth auth;
        private int syncAction;
        private SyncListener listener;


        /**
         * Set by commitUserData and passed to VCardParser.parse: 2 when the server enabled sync, 1
         * for a sync action without it, and 0 for other actions.
         */
        private int SYNC_MODE = 0;

        /**
         * Runs init on the calling thread, so isRunning and the cleared cancel flag are in place
         * before start() is called.
         */
        public SyncThread(Context context, SyncListener listener) {
            init(context, listener);
        }

        /**
         * 清除本地无效数据(姓名，邮箱，电话，备注等字段都为空)
         */
        private void DoClearLocalAllFieldEmptyData(boolean isIgnoreDeleteState, List<RawContact> localContactList) {
            //联系人个数
            int deleteCount = 0;

            // Walks the list backwards so that removals never shift entries not yet visited. With
            // isIgnoreDeleteState true, deleted contacts are kept even when empty, so their
            // deletions still reach the server. A null list throws on size(), which the empty
            // catch absorbs, and a count of 0 is logged.
            try {
                for (int i = localContactList.size() - 1; localContactList != null && i >= 0; i--) {
                    RawContact localContact = localContactList.get(i);

                    //忽略删除状态的联系人
                    if (localContact != null && (!isIgnoreDeleteState || localContact.getState() != SyncAction.DEL)) {
                        // Empty contacts are removed from the caller's list itself, not from a
                        // copy.
                        if (localContact.isAllFieldEmpty()) {
                            localContactList.remove(i);
                            deleteCount++;
                        }
                    }
                }
            } catch (Exception e) {

            }

            ContactManager.getInstance().writeToLogJson("syncsdk clear local contact data count=" + deleteCount, 0);
        }

        private void checkUserData() throws Exception {
            MethodLogInfo methodLogInfo = new MethodLogInfo();

            methodLogInfo.setInterfaceName("checkUserData");
            methodLogInfo.setInterfaceStartTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
            methodLogInfo.setInterfaceBehavior("5");

            long startTime = DateUtil.getCurrentTime();

            // Handles a local auto-sync intent when no relation rows exist yet but the phone has
            // contacts: it fails with RESULT_FAIL without contacting the server and without
            // calling onAuthSession.
            if (ContactManager.isSyncAction(syncAction) && auth.isLocalIntent() && auth.isAutoSync()) {
                ContactAccessor contactAccessor = ContactAccessor.getInstance();
                // An empty mapping list means this user has never completed a sync on the device.
                boolean isInit = contactAccessor.loadContactIdsByState(resolver, auth).size() == 0 ? true : false;
                if (isInit && getLocalContactsCount(mContext) > 0) {
                    auth.setResult_code(RESULT_FAIL);
                    methodLogInfo.setInterfaceEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
                    methodLogInfo.setInterfaceCost((DateUtil.getCurrentTime() - startTime) + "");
                    methodInfoList.add(methodLogInfo);
                    return;
                }
            }

            // The auth request is built with JSONObjectFactory.create(auth, 2) and posted to the
            // sync URL.
            listener.onPreExecuteAuthSession(auth);
            JSONObject json = JSONObjectFactory.getInstance().create(auth, 2);
            writeToLogJson(json, 0);
            String response = HttpUtils.HttpPost(mContext, HttpUtils.getSyncUrl(), observable, new SyncContactJsonProducer(auth, syncAction, false, json), false);

            // A cancel takes priority over a missing reply when choosing the error code; both
            // paths call onAuthSession with true and leave the result as RESULT_FAIL.
            if (mCanceled || response == null) {
                if (mCanceled) {
                    auth.setResult_code(RESULT_FAIL);
                    auth.setError_code(USER_CANCEL_ERROR);
                    auth.setError_message("用户取消同步操作!");
                } else {
                    auth.setResult_code(RESULT_FAIL);
                    auth.setError_message("网络链接超时，请稍后重试!");
                    auth.setError_code(NETWORK_ERROR);
                }

                listener.onAuthSession(auth, true);
                //结束
                methodLogInfo.setInterfaceEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
                methodLogInfo.setInterfaceCost((DateUtil.getCurrentTime() - startTime) + "");
                methodInfoList.add(methodLogInfo);
                return;
            }

            // A reply that is not JSON throws JSONException here, which run reports as
            // JSON_PARSE_ERROR.
            JSONObject obj = new JSONObject(response);
            writeToLogJson(obj, 0);

            if (VCardParser.getJSONObject("result", obj) != null) {
                auth.setResult_code(RESULT_OK);

                listener.onAuthSession(auth, false);

                if (ContactManager.isSyncAction(syncAction)) {
                    JSONObject resultJson = obj.getJSONObject("result");
                    // getString throws when enable_sync is missing. Only "1" enables sync; any
                    // other value clears this user's relation map and token.
                    boolean autoSync = resultJson.getString("enable_sync").equals("1");
                    auth.setEnableSync(autoSync);
                    setRetry(false);
                    if (!autoSync) {
                        //删除本地映射表
                        clearAutoSyncRelationMap(mContext, auth.getUserId());
                    }
                }
            } else {
                JSONObject eObj = VCardParser.getJSONObject("error", obj);
                if (eObj != null) {
                    try {
                        auth.setError_code(Integer.parseInt(eObj.getString("code")));
                        auth.setError_message(eObj.getString("message"));
                        // The empty callback means permission denials during this registration are
                        // ignored.
                        register(auth.getChannelId(), auth.getApkVersion(), new PermissionManage.ICheckPermission() {
                            @Override
                            public void result(String[] deniedList) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // After an error reply the result code is RESULT_FAIL, so run skips the upload and
                // the rest of the sync.
                auth.setResult_code(RESULT_FAIL);
                listener.onAuthSession(auth, true);
            }

            //结束
            methodLogInfo.setInterfaceEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
            methodLogInfo.setInterfaceCost((DateUtil.getCurrentTime() - startTime) + "");
            methodInfoList.add(methodLogInfo);
        }

        private String commitUserData() throws Exception {
            MethodLogInfo methodLogInfo = createMethodStartInfo("5", "commitUserData");

            long startTime = DateUtil.getCurrentTime();
            String result = null;
            // When canceled or not authenticated, result stays null and the exception at the end
            // of the method is thrown.
            if (!mCanceled && auth.getResult_code() == RESULT_OK) {
                // 上传json_cache file
                String cacheFileName = mContext.getCacheDir() + "/cache_data.txt";

                File file = new File(cacheFileName);
                JSONObject json = null;
                List<RawContact> list = null;
                boolean isAutoIntent = false;

                // With server-side sync enabled, the previous cache file is deleted before new
                // fragments are appended.
                if (auth.getEnableSync()) {
                    setRetry(false);
                }

                // Init-type actions drop the old mapping and token, so createJsonContentParam
                // omits sync_token and the server treats the upload as a fresh start.
                if (isInit(syncAction)) {
                    log.e("清除映射关系");
                    writeToLogJson("清除映射关系", 0);
                    synchronized (this) {
                        clearAutoSyncRelationMap(mContext, auth.getUserId());
                        auth.setToken("");
                        setRetry(false);
                    }
                }

                json = new JSONObject();
                log.e("cache file not exists! create ag!");

                // isAutoIntent takes the value of enableSync. With sync enabled, loadContacts
                // returns contacts tagged with their sync state; otherwise loadInitContactsDatas
                // reads the full local data, whose contacts the param builder treats as new unless
                // marked otherwise.
                if (isAutoIntent = auth.getEnableSync()) {
                    list = ContactAccessor.getInstance().loadContacts(resolver, syncAction, auth);
                    SYNC_MODE = 2;
                } else {
                    //建立方法
                    MethodLogInfo loadMethodLogInfo = createMethodStartInfo("1", "loadInitContactsDatas");
                    long readInitDataTime = DateUtil.getCurrentTime();

                    list = ContactAccessor.getInstance().loadInitContactsDatas(resolver, null);
                    writeToLogJson("读取联系人,上传联系人数量：" + list.size(), 0);

                    //读取初始数据耗时
                    setMethodEndInfo(loadMethodLogInfo, readInitDataTime);

                    if (ContactManager.isSyncAction(syncAction))
                        SYNC_MODE = 1;
                    else
                        SYNC_MODE = 0;
                }

                //清除本地无效数据(姓名，邮箱，电话，备注等字段都为空)
                if (list != null) {
                    ContactManager.getInstance().writeToLogJson("syncsdk before clear contact data count=" + list.size(), 0);
                }

                // Passing isAutoIntent keeps deleted contacts only in the enabled-sync case, where
                // deletions must reach the server.
                DoClearLocalAllFieldEmptyData(isAutoIntent, list);

                if (list != null) {
                    ContactManager.getInstance().writeToLogJson("syncsdk after clear contact data count=" + list.size(), 0);
                }
                //上传json前时间
                long beforeUploadTime = DateUtil.getCurrentTime();

                //创建param数据
                MethodLogInfo createParamInfo = createMethodStartInfo("5", "contact/sync");
                createJsonContentHeader(json, auth);
                JSONObject paramsJsonObj = new JSONObject();
                createJsonContentParam(paramsJsonObj, list, auth, syncAction, file);
                //参数写入完成后清空本地联系人数据
                list.clear();
                // By this point the contact list has been cleared, so the contact bodies exist
                // only in the cache file that SyncContactJsonProducer uploads.
                json.put("params", paramsJsonObj);
                // Each empty result advances tries twice, once inside and once outside the inner
                // block, so at most two uploads are attempted, at tries 0 and 2. An exception on
                // the first attempt is swallowed; one on the attempt at tries 2 is rethrown. If a
                // cancel arrives mid-loop, the remaining passes only count up to 3.
                int tries = 0;
                if (!mCanceled) {
                    while (tries < 3) {
                        if (!mCanceled) {
                            //处于执行同步操作中
                            listener.onExecuting(auth, listener.getAction());
                            try {
                                result = HttpUtils.syncContacts(mContext, HttpUtils.getSyncUrl(), observable, new SyncContactJsonProducer(auth, syncAction, true, json, file).setContactManager(ContactManager.this));
                                writeToLogJson(result, 0);
                                setMethodEndInfo(createParamInfo, beforeUploadTime);
                                // Replies of 10240 characters or more are logged by length only.
                                if (result.length() < 10240) {
                                    log.e("commitUserData Resp:" + result);
                                } else {
                                    log.e("commitUserData Resp:" + result.length() + "超大数据量");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (tries == 2) {
                                    throw e;
                                }
                            }
                            if (!TextUtils.isEmpty(result)) {
                                break;
                            }
                            tries++;
                        }
                        tries++;
                    }
                } else {
                    setRetry(false);
                }


            }

            // Timing is recorded on every path. An empty or null result then throws a plain
            // Exception, which run reports as UNKNOW_ERROR with this message.
            setMethodEndInfo(methodLogInfo, startTime);
            if (TextUtils.isEmpty(result)) {
                throw new Exception("同步数据返回空,接口失败或同步被用户中止！");
            }
            return result;
        }

        /**
         * 删除同步前有联系人、同步后变为空的分组
         */
        private void dealWithGroupChange(Hashtable<Long, GroupKind> list) {
            // list holds the groups that had members before the sync, keyed by id. A group that
            // now has zero members but had some before is deleted: group 7 with 3 members before
            // and 0 after is removed, while a group that was already empty is not in the map.
            // Non-sync actions pass an empty map, so nothing happens.
            if (list.size() > 0) {
                ContactAccessor contactAccessor = ContactAccessor.getInstance();
                GroupList current_grp_list = contactAccessor.getGroupList(
                        context.getContentResolver(), false);
                if (current_grp_list != null
                        && current_grp_list.size() > 0) {
                    List<Long> del_group_list = new ArrayList<Long>();
                    for (int i = 0; i < current_grp_list
                            .size(); i++) {
                        GroupKind tmp = current_grp_list
                                .get(i);
                        // Only now-empty groups are looked up; groups absent from the earlier map
                        // are left alone.
                        if (tmp.getCount() == 0) {
                            GroupKind bgroup = list
                                    .get(tmp.getGroupId());
                            if (bgroup != null && bgroup.getCount() > 0) {
                                log.e("add del group id:" + bgroup.getGroupId());
                                del_group_list.add(bgroup.getGroupId());
                            }
                        }
                    }
                    log.e("start to delete group.");
                    // Called even when no group qualified, with an empty id list.
                    ContactAccessor.getInstance().deleteGroupByIds(context,
                            context.getContentResolver(), del_group_list);
                    list.clear();
                    current_grp_list.clear();
                    del_group_list.clear();
                }
            }
        }

        /**
         * 同步操作前读取分组列表
         */
        private GroupList getBeforeGroupList(int syncAction) {
            // Only sync actions take the before-snapshot; other actions get null, which
            // groupListToHashtable turns into an empty map.
            GroupList list = null;
            if (ContactManager.isSyncAction(syncAction)) {
                list = ContactAccessor.getInstance().getGroupList(context.getContentResolver(), false);
            }
            return list;
        }

        private Hashtable<Long, GroupKind> groupListToHashtable(GroupList lst) {
            Hashtable<Long, GroupKind> group_map = new Hashtable<Long, GroupKind>();
            if (lst != null) {
                log.e("auto sync. lookup group list convert to hash.");
                for (int i = 0; i < lst.size(); i++) {
                    // Groups without members are left out, so a group that was empty before can
                    // never be selected for deletion.
                    if (lst.get(i).getCount() > 0) {
                        group_map.put(lst.get(i).getGroupId(), lst.get(i));
                    }
                }
            }
            return group_map;
        }

        private void init(Context context, SyncListener listener) {
            // Runs inside the constructor on the caller's thread, so these fields are set before
            // syncContacts returns.
            isRunning = true;
            this.context = context;
            this.listener = listener;
            resolver = this.context.getContentResolver();
            mCanceled = false;
            // Updates the shared static for every later getVersion and getFrom call.
            ContactManager.isThirdParty = listener.getAuth().getThirdPart();
            auth = listener.getAuth();
            auth.setUserId(listener.getAuth().getUserId());
            auth.setApkVersion(listener.getAuth() == null || TextUtils.isEmpty(listener.getAuth().getApkVersion()) ? getVersion(mContext) : listener.getAuth().getApkVersion());
            SharedPreferences tokenSetting = mContext.getSharedPreferences("token_setting", Context.MODE_PRIVATE);
            String userId = auth.getUserId();
            // Loads the token saved under this user id, or null when none is stored yet.
            auth.setToken(tokenSetting.getString(userId, null));
            // getDeviceId needs READ_PHONE_STATE; because init runs in the constructor, a
            // SecurityException here would reach syncContacts's caller instead of run's error
            // handling.
            auth.setImei(tm.getDeviceId());
            syncAction = listener.getAction();
            auth.setChannelId(listener.getAuth()
                    .getChannelId());

            auth.setThirdPart(listener.getAuth().getThirdPart());

            auth.setSession(listener.getAuth().getSession());

            auth.setDeviceId(listener.getAuth().getDeviceId());
            pattern = Pattern
                    .compile("(?ms)BEGIN:AUTH\n(.*?)\nEND:AUTH\n(BEGIN:INFO\nuuid=(.*?)\nenable_sync=(.*?)\n(token=(.*?)\n)?END:INFO)?");
        }

        private VCardProperty updateUserData(String response) throws Exception {
            // Parses the sync reply with the current SYNC_MODE, then drops server contacts whose
            // fields are all empty before anything touches local data.
            VCardProperty property = VCardParser.parse(mContext, response, auth, SYNC_MODE);
            //清除远程无效数据(姓名，邮箱，电话，备注等字段都为空)
            DoClearRemoteAllFieldEmptyUserOrPhone(property);

            try {

                writeToLogJson("syncsdk 再次检查权限前", 0);
                // Only non-sync actions on devices that pass AppUtils' brand check re-ask the
                // listener for read/write access, and only when the reply deletes or updates at
                // least one contact. A refusal restarts the observer broadcast and aborts with
                // NoRWDException.
                boolean isNeedCheckReadAndWritePermission = (!ContactManager.isSyncAction(syncAction)) && AppUtils.isXiaoMi(); //同步操作不处理权限问题

                if (isNeedCheckReadAndWritePermission) { //判断是否需要（小米陷阱）写权限

                    int up_del_cnt = 0;
                    if (property == null) {
                        writeToLogJson("syncsdk 再次检查权限 property is null", 0);
                    } else {
                        if (property.getDeleteContacts() == null) {
                            writeToLogJson("syncsdk 再次检查权限 getDeleteContacts is null", 0);
                        } else {
                            up_del_cnt = property.getDeleteContacts().size();// 需要删除联系人
                            writeToLogJson("syncsdk 再次检查权限 getDeleteContacts.size=" + up_del_cnt, 0);
                        }

                        if (property.getUpdateContacts() == null) {
                            writeToLogJson("syncsdk 再次检查权限 getUpdateContacts is null", 0);
                        } else {
                            up_del_cnt += property.getUpdateContacts().size();//需要更新
                            writeToLogJson("syncsdk 再次检查权限 getUpdateContacts.size=" + up_del_cnt, 0);
                        }

                    }

                    if (up_del_cnt > 0) { //有删除或更新时才处理
                        if (listener.isReContactCanReadAndWrite() == false) {
                            startContactObserver(mContext);
                            writeToLogJson("系统读取删联系人限制,或者您没有设置SyncListener#isReContactCanReadAndWrite 接口返回false", 0);
                            // This exception is caught just below and replaced by a new
                            // NoRWDException, so the error reported is the same either way.
                            throwNoRWDException(listener);
                        } else {
                            //取消监听通讯录变化
                            stopContactObserver(mContext);
                        }
                    } else {
                        writeToLogJson("syncsdk 不需要再次检查权限 up_del_cnt=" + up_del_cnt, 0);
                    }
                } else {
                    writeToLogJson("syncsdk not xiaomi 不需要再次检查权限", 0);
                }
            } catch (Exception e) {
                writeToLogJson("syncsdk 再次检查权限异常 e=" + e.getMessage(), 0);
                throwNoRWDException(listener);
            }

            // For mapping actions the token from this sync is saved under the user id before the
            // local contacts are updated. A null property with no cancel reports onSync false, and
            // the null is still returned.
            if (!mCanceled && property != null) {
                if (isUpdateRelationMapAction(syncAction)) {
                    SharedPreferences tokenSetting = mContext.getSharedPreferences("token_setting", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = tokenSetting.edit();
                    editor.putString(auth.getUserId(), auth.getToken());
                    editor.commit();
                }
                //开始更新联系人数据
                writeToLogJson("开始更新联系人数据 updateContacts", 0);
                ContactAccessor.getInstance().updateContacts(mContext, property);
            } else if (!mCanceled) {
                listener.onSync(auth, listener.getAction(), false);
            }

            return property;
        }

        private void updateUserState(VCardProperty property) throws Exception {
            // Mapping actions first update local relation states and then acknowledge the id pairs
            // to the server. The ACK is created with the CONTACT_SYNC2 template regardless of the
            // actual action. The result passed to onSync is true only when the ACK reply's result
            // equals "1".
            if (!mCanceled && property != null) {
                if (isUpdateRelationMapAction(syncAction)) {
                    MethodLogInfo methodLogInfo = createMethodStartInfo("5", "updateUserState");
                    long startTime = DateUtil.getCurrentTime();

                    ContactAccessor.getInstance().updateStates(resolver, property, auth);
                    JSONObject ack = JSONObjectFactory.getInstance().create(auth, CONTACT_SYNC2);
                    createACKJson(ack, property);

                    JSONObject paramsObj = ack.getJSONObject("params");
                    setClientChangeLog(paramsObj);

                    writeToLogJson(ack, 0);
                    log.i("ACK Request:");
                    getListener().onPreAck(auth);
                    String response = null;
                    // Up to three ACK posts, with a 2-second sleep after each empty reply,
                    // including the last one.
                    for (int i = 0; i < 3; i++) {
                        response = HttpUtils.HttpPost(mContext, HttpUtils.getSyncUrl(), observable, new SyncContactJsonProducer(auth, syncAction, false, ack), false);
                        listener.setAction(syncAction);
                        if (!TextUtils.isEmpty(response)) {
                            break;
                        } else {
                            Thread.sleep(2000);
                        }
                    }
                    writeToLogJson(response, 0);

                    getListener().onAck(auth, response);

                    if (response != null) {
                        if (response.length() < 10240) {
                            log.e("更新映射表  ACK Resp:" + response);
                        } else {
                            log.e("更新映射表 ACK Resp:" + response.length() + "超大数据量");
                        }
                        JSONObject object = new JSONObject(response);
                        String result = VCardParser.getJSONString("result", object);
                        if (result != null && result.equals("1")) {
                            listener.onSync(auth, listener.getAction(), true);
                        } else {
                            listener.onSync(auth, listener.getAction(), false);
                        }
                    } else {
                        listener.onSync(auth, listener.getAction(), false);
                    }
                    setMethodEndInfo(methodLogInfo, startTime);
                } else {
                    // Actions that keep no mapping report success as soon as the local update is
                    // done.
                    listener.onSync(auth, listener.getAction(), true);
                }
                property.clear();
            }
            // Runs even when canceled or when property is null, so the cache file never outlives a
            // completed sync step.
            setRetry(false);
        }

        /**
         * 清除远程无效数据(姓名，邮箱，电话，备注等字段都为空)
         */
        void DoClearRemoteAllFieldEmptyUserOrPhone(VCardProperty property) {
            int addCnt = 0;
            int updateCnt = 0;
            try {
                if (property != null) {
                    //服务器新增联系人
                    List<RawContact> remoteContactsNew = property.getNewContacts();

                    // Iterates backwards, so removing an empty contact does not skip the next one;
                    // a null list starts at -1 and is skipped. The deleted-contact list is not
                    // filtered.
                    for (int i = remoteContactsNew != null ? (remoteContactsNew.size() - 1) : -1; i >= 0; i--) {
                        RawContact remoteContactNew = remoteContactsNew.get(i);
                        if (remoteContactNew != null && remoteContactNew.isAllFieldEmpty()) {
                            addCnt++;
                            remoteContactsNew.remove(i);
                        }
                    }

                    //服务器更新联系人
                    List<RawContact> remoteContactsUpdate = property.getUpdateContacts();

                    for (int i = remoteContactsUpdate != null ? (remoteContactsUpdate.size() - 1) : -1; i >= 0; i--) {
                        RawContact remoteContactUpdate = remoteContactsUpdate.get(i);
                        if (remoteContactUpdate != null && remoteContactUpdate.isAllFieldEmpty()) {
                            updateCnt++;
                            remoteContactsUpdate.remove(i);
                        }
                    }
                }
            } catch (Exception e) {
            }

            ContactManager.getInstance().writeToLogJson("syncsdk clear remote contact data addCnt=" + addCnt + ",updateCnt=" + updateCnt, 0);
        }

        public SyncListener getListener() {
            return listener;
        }

        /**
         * The step order matters: permissions and read/write rights are checked before any network
         * call, and the group snapshot is taken before the upload so that dealWithGroupChange can
         * compare before and after. The observer broadcast is stopped before server data is
         * applied and restarted afterwards. Every outcome ends in the finally block, which frees
         * the manager for the next sync.
         */
        @Override
        public void run() {
            isRunning = true;

            try {
                startTime = DateUtil.getCurrentTime();

                //初始化监控日志信息
                initMonitorLogInfo(mContext, auth);
                setUserBehavior(syncAction, auth);
                // Clears any error code left on the caller's auth by a previous sync.
                listener.getAuth().setError_code(0);
                if (mContext != null) {
                    PermissionManage.getInstance().checkSelfPermissionWithResult(mContext, checkPerMissionObj, permissions);
                }

                //检测读写权限是否被限制
                if (!listener.isContactCanReadAndWrite()) { //新增参数权限判断,避免读不到权限时上传或者覆盖数据。
                    // Checked before authentication, so a caller without read/write rights never
                    // uploads or overwrites data.
                    writeToLogJson("系统读取删联系人限制,或者您没有设置SyncListener#isContactCanReadAndWrite 接口返回false", 0);
                    throwNoRWDException(listener);
                }

                checkUserData();

                // Authentication failures and early returns from checkUserData end here without an
                // exception; the caller has already been told through onAuthSession, except in the
                // local auto-sync early-return case.
                if (auth.getResult_code() == RESULT_OK) {
                    // Taken before commitUserData so that groups emptied by the incoming changes
                    // can be detected afterwards.
                    Hashtable<Long, GroupKind> group_map = groupListToHashtable(getBeforeGroupList(syncAction)); // 分组变更相关

                    String response = commitUserData();

                    //停止监听联系人变化广播
                    stopContactObserver(mContext);

                    // Server changes are applied while the observer broadcast is stopped.
                    VCardProperty property = updateUserData(response);

                    writeToLogJson("更新联系数据结束，开始更新映射表信息", 0);
                    updateUserState(property);

                    if (property != null) {
                        property.clear();
                    }

                    writeToLogJson("更新映射表信息结束，比较分组变化", 0);
                    //分组变更相关
                    MethodLogInfo group_methodLogInfo = createMethodStartInfo(CONTACT_SYNC2 + "", "dealWithGroupChange");
                    long group_startTime = DateUtil.getCurrentTime();
                    dealWithGroupChange(group_map);
                    startContactObserver(mContext);
                    setMethodEndInfo(group_methodLogInfo, group_startTime);
                }
            } catch (IOException ex) {
                setErrorInfo("1", ex);
                writeToLogJson(ex, 0);
                if (!mCanceled) {
                    listener.getAuth().setError_code(NETWORK_ERROR);
                    listener.getAuth().setError_message("网络异常，请稍后重试!");
                    ContactManager.this.onThrowException(ex);
                }
            } catch (IllegalStateException ex2) {
                setErrorInfo("1", ex2);

                writeToLogJson(ex2, 0);
                listener.getAuth().setError_message("联系人同步失败，请稍候重试！");
                listener.getAuth().setError_code(SYNC_ERROR);
                ContactManager.this.onThrowException(ex2);
            } catch (JSONException ex3) {
                setErrorInfo("2", ex3);
                writeToLogJson(ex3, 0);
                listener.getAuth().setError_message("解析错误，请稍后重试!");
                listener.getAuth().setError_code(JSON_PARSE_ERROR);
                ContactManager.this.onThrowException(ex3);
            } catch (NoRWDException ex3) {
                //如果没有读写权限,暂不允许同步.会出现数据问题
                setErrorInfo("3", ex3);
                writeToLogJson(ex3, 0);
                String errorMsg = getExceptionMsg("无读写删联系人权限，请设置!", ex3);

                listener.getAuth().setError_message(errorMsg);
                listener.getAuth().setError_code(NO_RWD_RIGHT_ERROR);
                ContactManager.this.onThrowException(ex3);
            } catch (NoPermissionException ex3) {
                //无权限
                setErrorInfo("3", ex3);

                writeToLogJson(ex3, 0);
                String errorMsg = getExceptionMsg("无系统权限，请设置!", ex3);

                listener.getAuth().setError_message(errorMsg);
                listener.getAuth().setError_code(NO_PERMISSION_ERROR);
                ContactManager.this.onThrowException(ex3);
            } catch (Exception ex) {
                setErrorInfo("4", ex);
                writeToLogJson(ex, 0);
                listener.getAuth().setError_code(UNKNOW_ERROR);
                String errorMsg = getExceptionMsg("未知异常,请稍后重试!", ex);

                listener.getAuth().setError_message(errorMsg);
                ContactManager.this.onThrowException(ex);
            } finally {
                // Runs after every outcome: it clears the cancel and running flags and the thread
                // field so a new sync can start, restores the listener's action, and restarts the
                // observer broadcast.
                try {
                    mCanceled = false;
                    isRunning = false;
                    mVCardReadThread = null;
                    listener.setAction(syncAction);

                    //打开联系人监听广播
                    startContactObserver(mContext);

                    // With the log switch on, the monitor log is finished and stored; otherwise
                    // any scheduled upload alarm is cancelled.
                    if (ContactManager.this.isOpeningLogSwitch()) {

                        loggingAction(auth);

                    } else {
                        stopClockUpLoad(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    System.gc();
                }
            }
        }
    }

    /**
     * Both callbacks run on the background thread started by openSyncSwitch, first before the
     * request and then with its raw result.
     */
    public interface SyncSwitchListener {
        public void onPreOpenSwitch();

        public void onOpenSwitch(String result, boolean open);
    }


    /**
     * One listener drives one sync. Its Auth object is modified in place with result codes, error
     * codes, tokens and device ids, and all callbacks run on the sync thread.
     */
    public interface SyncListener {
        /**
         * Read at thread creation and again in error handling; both reads must return the same
         * object for codes set during the sync to be seen.
         */
        public Auth getAuth();

        public String getUser();

        /**
         * Called after each ACK post and in run's finally block with the action captured at start.
         */
        public void setAction(int action);

        /**
         * Read once when the thread is built; onSync and onThrowException read it again, so
         * changing it mid-sync changes what those callbacks report.
         */
        public int getAction();

        /**
         * Called by syncContacts instead of starting a second sync while one is running.
         */
        public void isRuning(Auth auth);

        /**
         * 获取联系人同步请求认证参数
         */
        public void onPreExecuteAuthSession(Auth auth);

        /**
         * 获取联系人同步请求认证结果
         */
        public void onAuthSession(Auth auth, boolean flag);

        /**
         * Called before each upload attempt in commitUserData, so it can fire twice for one sync.
         */
        public void onExecuting(Auth auth, int action);

        /**
         * 执行同步响应包校验与结果更新前通知
         */
        public void onPreAck(Auth auth);

        /**
         * 执行同步响应包校验与结果更新完毕后通知
         */
        public void onAck(Auth auth, String result);

        /**
         * 同步动作完毕通知
         */
        public void onSync(Auth auth, int action, boolean state);

        /**
         * 同步过程中抛出异常通知
         */
        public void onThrowException(Auth auth, int action, Exception ex);

        /**
         * 获取auth
         */
        public String getAuthToken();

        /**
         * Read by ContactManager.getFrom while a sync runs; an empty value is replaced by
         * "mcontact_www".
         */
        public String getFrom();

        /**
         * 告知被服务器删除的联系人，可获取相关数据进行处理
         * <p>
         * 说明：
         * 此处的返回的联系人对象中联系人id为服务器错误返回的id，非原id，请按此id进行处理；
         */
        public void onDeleteContacts(List<RawContact> deletedContacts);

        /**
         * 告知备份操作过程中需要备份/恢复的联系人个数和当前已备份/恢复的联系人个数，可据此进行进度的更新
         */
        public void onProgress(Auth auth, int userData, int current, int total);

        /**
         * 告知调用者同步失败的联系人名字列表
         */
        public void onSyncFailData(List<RawContact> deletedContacts);

        /**
         * 处理服务器返回数据的内容，用于日志上传，bug定位
         *
         * @param uri  资源链接
         * @param body 服务器返回文件正文
         */
        void httpResponseText(String uri, String body);

        /**
         * 检查联系人的读写权限
         * <p>
         * 说明：
         * 1、当读写功能被被通讯加密应用禁用时，返回false
         * 2、当由于用户未分配权限，导致读与写被禁用时，返回false
         *
         * @return true:可以执行读写操作；false:不可以执行读写操作
         */
        public boolean isContactCanReadAndWrite();

        /**
         * 用于非自动同步操作后，对比数据前，判断服务器返回的删除联系人列表和更新联系人列表中的联系人是否可以读写操作
         * 若无法读写操作（姓名、电话、邮箱的时候都需要有读写权限）,则终止同步
         * 如果不做强制检查的话，则说明调用方自身没有对该情况做操作，数据可能出现异常
         * <p/>
         * 因为获取不到原来的联系人数据
         * <p>
         * 说明：
         * 1、当电话端权限被限制时，返回false
         * 2、当本次同步需要删除/更新的联系人被通讯加密应用禁用时，返回false
         * 2、当由于用户未分配权限，本次同步响应数据中的联系人无读写权限时，返回false
         *
         * @return true:可以执行读写操作；false:不可以执行读写操作
         */
        public boolean isReContactCanReadAndWrite();
    }
}
