/*
 * Bridges the phone's SMS and MMS content providers and the cloud message models: it counts and
 * pages local messages into MsgNode objects, converts MsgNode and UniMsg in both directions, and
 * writes restored messages back into the providers. Restores go UniMsg to MsgNode to ContentValues
 * for SMS, or through a parsed PDU and PduPersister for MMS, and each write is bracketed by making
 * this app the default SMS app and then restoring the original one. Backups go cursor to wrapSms
 * or wrapMms to MsgNode to msgNode2UniMsg, with getMsgMD5 building a duplicate-detection set from
 * the same path. All methods share one Context and one SimpleDateFormat for "yyyyMMddHHmmss" in
 * GMT+8, so stored millisecond or second dates and cloud time strings convert through the same
 * zone.
 */
package com.huawei.mcs.cloud.msg.base.mms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.msg.base.mms.pdu.GenericPdu;
import com.huawei.mcs.cloud.msg.base.mms.pdu.PduComposer;
import com.huawei.mcs.cloud.msg.base.mms.pdu.PduParser;
import com.huawei.mcs.cloud.msg.base.mms.pdu.PduPersister;
import com.huawei.mcs.cloud.msg.data.Attach;
import com.huawei.mcs.cloud.msg.data.MsgCtn;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.SmsDefaultReset;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 此类以单例模式实现。
 * 
 * 完成手机存储短彩信数据到数据库的操作。
 */
public class DBHandler {
    private static final String TAG = "DBHandler";

    /**
     * Selectors for getTotalCount and getLimitMsg; MSG_ALL sums both providers in getTotalCount,
     * while getLimitMsg has no MSG_ALL branch and returns an empty array for it.
     */
    public static final int MSG_ALL = 0;

    public static final int MSG_SMS = 1;

    public static final int MSG_MMS = 2;

    /**
     * db中 短信 草稿 的 根目录的 catalogid 值
     */
    public static final String MSG_CATALOGID_DRAFT = "00019700101000000033";

    /**
     * d中 短信 已发送 的 根目录的 catalogid 值
     */
    public static final String MSG_CATALOGID_SEND = "00019700101000000014";

    /**
     * d中 短信 收件箱 的 根目录的 catalogid 值
     */
    public static final String MSG_CATALOGID_INBOX = "00019700101000000009";

    /**
     * 短信Mime名称，用法对应String特殊处理或者byte数组特殊处理
     */
    private static final String MIMENAME_ISO_8859_1 = "iso8859-1";

    private static final String MSG_CONTACT_UNKNOWN = "unknown";

    /**
     * Conversation table queried by getRecipientId for the space-separated recipient_ids of a
     * thread.
     */
    private static final Uri URI_THREAD = Uri.parse("content://mms-sms/conversations?simple=true");

    /**
     * Maps the recipient ids from URI_THREAD to phone numbers in getAddress.
     */
    private static final Uri URI_CANONICAL_ADDRESSES = Uri.parse("content://mms-sms/canonical-addresses");
    /**
     * maximum UTF-8 byte length of a plain ttl
     */
    public static final int MAX_TTL_LENGTH = 4000;

    /**
     * Byte cap applied before Base64 encoding in addUniMsgTTL; Base64 turns every 3 bytes into 4
     * characters, so 3000 bytes become at most 4000 encoded characters, the same bound as
     * MAX_TTL_LENGTH.
     */
    public static final int MAX_TTL_LENGTH_BASE64 = 3000;
    
    private Context context;

    /**
     * Used both to parse cloud time strings into epoch values for saving and updating, and to
     * format provider dates for backup; its GMT+8 zone is set once in the constructor and applies
     * to every call.
     */
    private SimpleDateFormat format;

    // single instance of this class
    private static DBHandler dbHandler;

    /**
     * Public, so callers may build their own instance; getInstance is the shared path and passes
     * the runtime Context.
     */
    public DBHandler(Context context) {
        this.context = context;
        this.format = new SimpleDateFormat("yyyyMMddHHmmss");
        this.format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * 获得DBHandler的单例
     * 
     * @return dbHandler
     */
    public synchronized static DBHandler getInstance() {
        // Lazy creation under the class lock, so concurrent first calls still produce a single
        // instance.
        if (dbHandler == null) {
            dbHandler = new DBHandler(McsRuntime.getContext());
        }
        return dbHandler;
    }

    /**
     * This method executes when response download msgs, and save them to db.
     * @param msgs msg list
     * @return number of insert to db success.
     */
    public int saveSms2DB(List<MsgNode> msgs) {
        Logger.i(TAG, "RestoreMsg, DBHandler saveSms2DB start");

        ContentValues value;
        ArrayList<ContentValues> valueList = new ArrayList<ContentValues>();
        int id = 0;
        // Writing to the SMS provider needs this app to be the default SMS app, so it is switched
        // here and switched back through setOriginalSmsApp on both exit branches below.
        SmsDefaultReset smsDefaultHelper = new SmsDefaultReset(this.context);
        if (smsDefaultHelper.checkNeedSetDefaultSmsApp()) {
            smsDefaultHelper.setDefaultSmsApp(this.context.getApplicationContext().getPackageName());
        }

        Logger.i(TAG, "RestoreMsg, saveSms2DB convert MsgNode to ContentValues");
        for (MsgNode msgNode : msgs) {
            value = new ContentValues();
            // Only SMS nodes become rows; other types are logged and dropped, which the returned
            // count reflects.
            if (msgNode.msgType == MsgNode.MsgType.sms) {
                // 判断是否已发送来确认用户手机号码
                try {
                    // For a sent message the peer is the receiver, for any other the sender; that
                    // peer becomes the row address and picks or creates its conversation thread.
                    if (msgNode.isSend == true) {
                        value.put("address", msgNode.receiver);
                        value.put("thread_id", Long.valueOf(Telephony.Threads.getOrCreateThreadId(this.context, msgNode.receiver)));
                    }
                    else {
                        value.put("address", msgNode.sender);
                        value.put("thread_id", Long.valueOf(Telephony.Threads.getOrCreateThreadId(this.context, msgNode.sender)));
                    }
                }
                catch (Exception e) {
                    Logger.e(TAG, "DBHandler saveSms2DB set THREAD_ID error! " + e.toString());
                }

                // Box type is mapped to the provider type code 1, 2 or 3; an unmatched box gives
                // 0.
                value.put("type", Integer.valueOf(getMsgDBType(msgNode.boxType)));
                value.put("body", msgNode.content);
                value.put("read", Integer.valueOf(getMsgDBRead(msgNode.isRead)));
                value.put("locked", Integer.valueOf(msgNode.locked));
                // 时间格式转换
                try {
                    // The cloud time string is read in GMT+8 and stored as epoch milliseconds; on
                    // a parse failure the row is kept but has no date column.
                    value.put("date", Long.valueOf(this.format.parse(msgNode.time).getTime()));
                }
                catch (ParseException e) {
                    Logger.e(TAG, "DBHandler saveSms2DB date parse failed!");
                }

                valueList.add(value);
                value = null;
            }
            else {
                Logger.e(TAG, "DBHandler saveSms2DB MsgType is not MsgType.sms.");
            }
        }
        Logger.i(TAG, "RestoreMsg, saveSms2DB convert MsgNode to ContentValues end");

        // 指定机型单条插入，其余机型批量插入，并统计成功数量，用于log使用。
        if (valueList.size() > 0) {
            Uri uri = Uri.parse("content://sms/");
            // Defaults to bulk insert; only the per-model check below can switch to one insert per
            // row.
            boolean needSpecialInsert = false;
            try {
                // Check whether Build.MODEL is one of the target devices
                String modelPart = "SM-G9200|SM-G9208|SM-G9209|SM-G9300|SM-G9308|SM-G9350|SM-N9200|SM-N9100|SM-N9108V";
                modelPart = modelPart
                        + "|OPPO R9s";
                // The model name and the fixed list are both lower-cased with Locale.US and
                // matched exactly, so a model that only contains a listed name does not match.
                String model = Build.MODEL.toLowerCase(Locale.US);
                String[] parts = modelPart.toLowerCase(Locale.US).split("\\|");
                List<String> partList = Arrays.asList(parts);
                needSpecialInsert = partList.contains(model);
            } catch (Exception e) {
                Logger.e(TAG, "saveSms2DB judge target device exception:", e);
            }

            // On API 23 and up for the listed models, rows go in one at a time and each non-null
            // result URI counts as one success.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && needSpecialInsert) {
                Logger.i(TAG, "saveSms2DB doesn't use bulkInsert");
                for (ContentValues contentValues : valueList) {
                    Uri insertUri = this.context.getContentResolver().insert(uri, contentValues);
                    if (insertUri != null) {
                        id += 1;
                    }
                }
            } else {
                // bulkInsert returns the number of rows the provider reports as inserted, which
                // becomes the result.
                id = this.context.getContentResolver().bulkInsert(uri, valueList.toArray(new ContentValues[valueList.size()]));
            }
            Logger.d(TAG, "DBHandler saveSms2DB insert " + valueList.size() + " , success: " + id);
            smsDefaultHelper.setOriginalSmsApp();
        }
        else {
            // Nothing to insert: the default SMS app is restored and 0 is returned without
            // touching the provider.
            smsDefaultHelper.setOriginalSmsApp();

            Logger.i(TAG, "RestoreMsg, DBHandler saveSms2DB end");
            return 0;
        }

        return id;
    }

    /**
     * insert one mms msg to db.
     * @param uniMsg msg info
     * @param attachment mms pdu data
     * @return insert to db result
     */
    public int saveMms2DB(UniMsg uniMsg, byte[] attachment) {
        int isInsertSuccess = 0;
        // mType 2 marks MMS; any other value logs and returns 0 without switching the default SMS
        // app.
        if (uniMsg.mType == 2) { // 如果是彩信
            // Returns before the default-app switch, so an early failure needs no restore.
            if (uniMsg.ctnLst == null) {
                Logger.e(TAG, "saveMms2DB attach is null.");
                return isInsertSuccess;
            }
            
            SmsDefaultReset smsDefaultHelper = new SmsDefaultReset(this.context);
            if (smsDefaultHelper.checkNeedSetDefaultSmsApp()) {
                smsDefaultHelper.setDefaultSmsApp(this.context.getApplicationContext().getPackageName());
            }
            
            // 将彩信附件转换为PDU对象
            PduParser parser = new PduParser(attachment);
            // The attachment bytes are the raw PDU; saveMms2DB does not decode them before
            // parsing.
            GenericPdu pdu = parser.parse();
            // 获取彩信要保存到的uri
            Uri mmsUri = getMessageUri(getMMSType(uniMsg.ctlg));

            String ttl = uniMsg.ttl;
            // ttlType 4 means the subject was Base64 encoded by addUniMsgTTL, so it is decoded
            // back to text before persisting.
            if (uniMsg.ttlType == 4) {
                ttl = decodeBase64(uniMsg.ttl);
            }

            // 将彩信保存到DB
            try {
              // The catalog id chooses the box URI (for example "2" gives box 1, the inbox URI);
              // read flag 1 becomes 1 and any other becomes 0; impt is passed as the locked value.
              PduPersister.getPduPersister(this.context).persist(pdu, mmsUri, ttl,getMsgDBRead(uniMsg.rdFlg), uniMsg.impt);
                Logger.d(TAG, "DBHandler saveMms2DB insert mms to db success.");
                isInsertSuccess = 1;
            }
            catch (MmsException e) {
                Logger.e(TAG, "DBHandler saveMms2DB insert mms to db error. uniMsg: " + uniMsg.toString());
                e.printStackTrace();
                isInsertSuccess = 0;
            }

            // Runs after both success and MmsException, so the original default SMS app comes back
            // either way.
            smsDefaultHelper.setOriginalSmsApp();
        }
        else {
            Logger.e(TAG, "DBHandler saveMms2DB MsgType is not MsgType.mms.");
        }

        return isInsertSuccess;
    }

    /**
     * Counts with a "count(*)" projection so the provider returns one row holding the number; the
     * type filter comes from getSMSQuery or getMMSQuery, so drafts are counted only when the
     * ignore-draft setting is off. An unknown msgType returns 0.
     */
    public int getTotalCount(int msgType) {
        int totalCount = 0;
        switch (msgType) {
        case MSG_SMS:
            Uri smsUri = Uri.parse("content://sms/");
            Cursor smsCur = this.context.getContentResolver().query(smsUri, new String[] {
                "count(*) as count"
            }, getSMSQuery(), null, null);
            if (smsCur != null && smsCur.moveToFirst()) {
                totalCount = smsCur.getInt(0);
                smsCur.close();
                smsCur = null;
            }
            break;
        case MSG_MMS:
            Uri mmsUri = Uri.parse("content://mms/");
            Cursor mmsCur = this.context.getContentResolver().query(mmsUri, new String[] {
                "count(*) as count"
            }, getMMSQuery(), null, null);
            if (mmsCur != null && mmsCur.moveToFirst()) {
                totalCount = mmsCur.getInt(0);
                mmsCur.close();
                mmsCur = null;
            }
            break;
        // Sum of the SMS count and the MMS count, each queried separately with its own filter.
        case MSG_ALL:
            smsUri = Uri.parse("content://sms/");
            smsCur = this.context.getContentResolver().query(smsUri, new String[] {
                "count(*) as count"
            }, getSMSQuery(), null, null);
            if (smsCur != null && smsCur.moveToFirst()) {
                totalCount = smsCur.getInt(0);
                smsCur.close();
                smsCur = null;
            }
            mmsUri = Uri.parse("content://mms/");
            mmsCur = this.context.getContentResolver().query(mmsUri, new String[] {
                "count(*) as count"
            }, getMMSQuery(), null, null);
            if (mmsCur != null && mmsCur.moveToFirst()) {
                totalCount += mmsCur.getInt(0);
                mmsCur.close();
                mmsCur = null;
            }
            break;
        default:
            break;
        }

        return totalCount;
    }

    /**
     * Pages one provider at a time; the LIMIT clause rides on the sort-order argument. Example:
     * offset 500, count 500 yields rows 501 to 1000 in thread_id order. Rows whose wrapper returns
     * nonzero are skipped, so the array can be shorter than count.
     */
    public MsgNode[] getLimitMsg(int msgType, int offset, int count) {
        MsgNode msg;
        List<MsgNode> msgList = new ArrayList<MsgNode>();

        switch (msgType) {
        case MSG_SMS:
            Uri smsUri = Uri.parse("content://sms/");
            // "limit offset,count" is SQLite syntax, with the offset first.
            Cursor smsCur = this.context.getContentResolver().query(smsUri, null, getSMSQuery(), null, "thread_id ASC limit " + offset + "," + count);
            if (smsCur != null && smsCur.moveToFirst()) {
                do {
                    msg = new MsgNode();

                    // wrapSms returns -1 when no address can be found, and such rows are left out.
                    if ((wrapSms(msg, smsCur) == 0)) {
                        msgList.add(msg);
                    }

                } while (smsCur.moveToNext());
                smsCur.close();
                smsCur = null;
            }

            break;
        case MSG_MMS:
            Uri mmsUri = Uri.parse("content://mms/");
            Cursor mmsCur = this.context.getContentResolver().query(mmsUri, null, getMMSQuery(), null, "thread_id ASC limit " + offset + "," + count);
            if (mmsCur != null && mmsCur.moveToFirst()) {
                do {
                    msg = new MsgNode();

                    if ((wrapMms(msg, mmsCur) == 0)) {
                        msgList.add(msg);
                    }
                } while (mmsCur.moveToNext());
                mmsCur.close();
                mmsCur = null;
            }

            break;
        default: 
            break;
        }

        return msgList.toArray(new MsgNode[msgList.size()]);
    }

    /**
     * Same as getTotalCount(int) but, when locked is non-empty, adds "locked=?" with locked bound
     * as an argument; null or empty locked counts all rows.
     */
    public int getTotalCount(int msgType, String locked) {
        int totalCount = 0;
        Cursor cursor = null;
        switch (msgType) {
        case MSG_SMS:
            Uri smsUri = Uri.parse("content://sms/");
            // A null or empty locked value means no lock filter.
            if (StringUtil.isNullOrEmpty(locked)) {
                cursor = this.context.getContentResolver().query(smsUri, new String[] {
                    "count(*) as count"
                }, getSMSQuery(), null, null);
            }
            else {
                cursor = this.context.getContentResolver().query(smsUri, new String[] {
                    "count(*) as count"
                }, getSMSQuery() + " and locked=?", new String[] {
                    locked
                }, null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                totalCount = cursor.getInt(0);
                cursor.close();
                cursor = null;
            }
            break;
        case MSG_MMS:
            Uri mmsUri = Uri.parse("content://mms/");
            if (StringUtil.isNullOrEmpty(locked)) {
                cursor = this.context.getContentResolver().query(mmsUri, new String[] {
                    "count(*) as count"
                }, getMMSQuery(), null, null);
            }
            else {
                cursor = this.context.getContentResolver().query(mmsUri, new String[] {
                    "count(*) as count"
                }, getMMSQuery() + " and locked=?", new String[] {
                    locked
                }, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                totalCount = cursor.getInt(0);
                cursor.close();
                cursor = null;
            }

            break;
        case MSG_ALL:
            smsUri = Uri.parse("content://sms/");
            if (StringUtil.isNullOrEmpty(locked)) {
                cursor = this.context.getContentResolver().query(smsUri, new String[] {
                    "count(*) as count"
                }, getSMSQuery(), null, null);
            }
            else {
                cursor = this.context.getContentResolver().query(smsUri, new String[] {
                    "count(*) as count"
                }, getSMSQuery() + " and locked=?", new String[] {
                    locked
                }, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                totalCount = cursor.getInt(0);
                cursor.close();
                cursor = null;
            }
            mmsUri = Uri.parse("content://mms/");
            if (StringUtil.isNullOrEmpty(locked)) {
                cursor = this.context.getContentResolver().query(mmsUri, new String[] {
                    "count(*) as count"
                }, getMMSQuery(), null, null);
            }
            else {
                cursor = this.context.getContentResolver().query(mmsUri, new String[] {
                    "count(*) as count"
                }, getMMSQuery() + " and locked=?", new String[] {
                    locked
                }, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                totalCount += cursor.getInt(0);
                cursor.close();
                cursor = null;
            }
            break;
        default:
            break;
        }

        return totalCount;
    }

    /**
     * Paged variant of getLimitMsg with the same optional lock filter as getTotalCount(int,
     * String); getMsgMD5 calls it with null to page through every message.
     */
    public MsgNode[] getLimitMsg(int msgType, int offset, int count, String locked) {
        MsgNode msg;
        List<MsgNode> msgList = new ArrayList<MsgNode>();
        Cursor cursor = null;
        switch (msgType) {
        case MSG_SMS:
            Uri smsUri = Uri.parse("content://sms/");
            // when locked is empty, query both locked and unlocked messages
            if (StringUtil.isNullOrEmpty(locked)) {
                cursor = this.context.getContentResolver().query(smsUri, null, getSMSQuery(), null, "thread_id ASC limit " + offset + "," + count);
            }
            else {
                cursor = this.context.getContentResolver().query(smsUri, null, getSMSQuery() + " and locked=?", new String[] {
                    locked
                }, "thread_id ASC limit " + offset + "," + count);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    msg = new MsgNode();
                    if ((wrapSms(msg, cursor) == 0)) {
                        msgList.add(msg);
                    }
                } while (cursor.moveToNext());
                cursor.close();
                cursor = null;
            }
            break;
        case MSG_MMS:
            Uri mmsUri = Uri.parse("content://mms/");
            if (StringUtil.isNullOrEmpty(locked)) {
                cursor = this.context.getContentResolver().query(mmsUri, null, getMMSQuery(), null, "thread_id ASC limit " + offset + "," + count);
            }
            else {
                cursor = this.context.getContentResolver().query(mmsUri, null, getMMSQuery() + " and locked=?", new String[] {
                    locked
                }, "thread_id ASC limit " + offset + "," + count);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    msg = new MsgNode();
                    if ((wrapMms(msg, cursor) == 0)) {
                        msgList.add(msg);
                    }
                } while (cursor.moveToNext());
                cursor.close();
                cursor = null;
            }
            break;
        default: 
            break;
        }

        return msgList.toArray(new MsgNode[msgList.size()]);
    }

    /**
     * get node list by session id
     * @param sessionId sessionid that would be getted message
     * @param withMms true: get msg includes sms and mms msg; false: only get sms msg.
     * @param locked
     * @return msgNode list
     */
    public MsgNode[] getMsgBySession(String sessionId[], boolean withMms, String locked) {

        // Results are grouped by session in input order, and within a session all SMS come before
        // MMS.
        List<MsgNode> msgList = new ArrayList<MsgNode>();

        // A null array gives an empty result rather than an exception.
        if (sessionId == null) {
            return new MsgNode[0];
        }
        for (String str : sessionId) {
            getMsgBySessionSms(msgList, str, locked);
            if (withMms) {
                getMsgBySessionMms(msgList, str, locked);
            }
        }
        return msgList.toArray(new MsgNode[msgList.size()]);
    }

    /**
     * Appends every SMS of one thread to msgList; the finally block closes the cursor even if a
     * wrapper throws.
     */
    private void getMsgBySessionSms(List<MsgNode> msgList, String sessionId, String locked) {
        Cursor cursor = null;
        MsgNode msg;
        try {
            if (StringUtil.isNullOrEmpty(locked)) {
                cursor = this.context.getContentResolver()
                    .query(Uri.parse("content://sms/"), null, getSMSQuery() + " and thread_id=?", new String[] {
                        sessionId
                    }, null);
            }
            else {
                cursor = this.context.getContentResolver().query(Uri.parse("content://sms/"), null, getSMSQuery() + " and thread_id=? and locked=?", new String[] {
                    sessionId, locked
                }, null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    msg = new MsgNode();
                    if ((wrapSms(msg, cursor) == 0)) {
                        msgList.add(msg);
                    }
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * MMS counterpart of getMsgBySessionSms, filtered by thread_id and the optional lock value.
     */
    private void getMsgBySessionMms(List<MsgNode> msgList, String sessionId, String locked) {
        Cursor cursor = null;
        MsgNode msg;
        try {
            if (StringUtil.isNullOrEmpty(locked)) {
                cursor = this.context.getContentResolver()
                    .query(Uri.parse("content://mms/"), null, getMMSQuery() + " and thread_id=?", new String[] {
                        sessionId
                    }, null);
            }
            else {
                cursor = this.context.getContentResolver().query(Uri.parse("content://mms/"), null, getMMSQuery() + " and thread_id=? and locked=?", new String[] {
                    sessionId, locked
                }, null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    msg = new MsgNode();
                    if ((wrapMms(msg, cursor) == 0)) {
                        msgList.add(msg);
                    }
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 转换方法，将MsgNode进行转换，转换成UniMsg
     * 
     * @param node MsgNode对象
     * @param uniMsg 转换结果UniMsg对象
     * @param uploadContent 是否加载彩信附件
     */
    public void msgNode2UniMsg(MsgNode node, UniMsg uniMsg, boolean uploadContent) {
        // Every field gets a fixed default first; the node-specific values below then overwrite
        // some of them, for example oID and impt.
        uniMsg.attachInfo = "";
        uniMsg.bcc = "";
        uniMsg.cc = "";
        uniMsg.cmnt = "";
        uniMsg.dFlg = 1;
        uniMsg.drct = 1;
        uniMsg.flt = 0;
        uniMsg.fwdFlg = 0;
        uniMsg.impt = 0;
        uniMsg.lType = 20;
        uniMsg.mdType = "11111";
        uniMsg.oID = "";
        uniMsg.sz = 0;
        uniMsg.osz = 0;
        uniMsg.pID = "";
        uniMsg.rpFlg = 0;
        uniMsg.mCls = "";
        uniMsg.ctnLst = new MsgCtn[0];
        uniMsg.txt = "";
        // Fixed to the configured user account on every converted message.
        uniMsg.usr = com.huawei.mcs.base.config.McsConfig.get("user_account");

        // Spaces are removed from both addresses.
        uniMsg.snd = replaceSpace(node.sender);
        uniMsg.rcv = replaceSpace(node.receiver);
        uniMsg.t = node.time;
        uniMsg.oID = node.id;
        // Box mapping: inbox gives "2", outbox "1", draft "3", which getMMSType maps back to the
        // same box.
        uniMsg.rdFlg = getMsgUniMsgRead(node.isRead);
        uniMsg.ctlg = getUniMsgType(node.boxType);
        // Sets ttl and ttlType from the content, Base64-encoding it when it holds characters
        // outside the allowed set; a null content leaves ttl and ttlType unchanged.
        addUniMsgTTL(uniMsg, node.content);
        if (node.boxType == MsgNode.BoxType.inbox) { // 收件箱
            uniMsg.drct = 2; // 接收
        }
        else { // 其余的
            uniMsg.drct = 1; // 发送
        }

        if (node.msgType == MsgNode.MsgType.sms) { // 短信
            uniMsg.mType = 0;
        }
        else { // 彩信
            uniMsg.cNum = 1;
            uniMsg.mType = 2;

            // The PDU is loaded only when requested; getMsgMD5 passes false so hashing never reads
            // attachments.
            if (uploadContent) {
                Logger.d(TAG, "DBHandler msgNode2UniMsg load mms attahc begin ,if success, will show length. _id:" + node.id);
                // 附件
                Attach[] attachs = new Attach[1];
                attachs[0] = new Attach();
                attachs[0].type = 4;
                attachs[0].name = "mms_" + System.currentTimeMillis();
                // node.id must be a numeric string; ids built by wrapMms come from Long.toString,
                // so they parse.
                attachs[0].datas = getAttachment(Long.parseLong(node.id));
                // 内容列表
                MsgCtn[] ctns = new MsgCtn[attachs.length];

                for (int i = 0; i < ctns.length; i++) {
                    ctns[i] = new MsgCtn();
                    ctns[i].name = attachs[i].name;
                    ctns[i].type = attachs[i].type;
                    if (attachs[i].datas != null) {
                        ctns[i].size = attachs[i].datas.length;
                    }
                    // The node also keeps the bytes, which are the Base64-encoded PDU from
                    // getAttachment, so sz counts encoded bytes.
                    node.attachment = attachs[0].datas;
                    uniMsg.sz = ctns[i].size;
                    Logger.d(TAG, "DBHandler msgNode2UniMsg load mms attahc success! length = " + uniMsg.sz);
                }

                uniMsg.ctnLst = ctns;
            }
        }
        // The lock flag travels in impt, the field updateMms and updatesms read back.
        uniMsg.impt = node.locked;
    }

    /**
     * Loads the stored MMS with this row id, recomposes it into PDU bytes and Base64-encodes them;
     * returns null when loading fails or finds nothing.
     */
    public byte[] getAttachment(Long id) {

        byte[] MMSReceivePdu = null;
        GenericPdu dem = null;

        // 查询出彩信的pdu
        PduPersister muPersister = PduPersister.getPduPersister(this.context);
        try {
            // MmsException is logged and leaves dem null, so the null check below handles it.
            dem = muPersister.load(Uri.parse("content://mms/" + id));
        }
        catch (MmsException e) {
            Logger.e(TAG, "DBHandler getAttachment load attach failed, id = " + id, e);
        }
        if (dem == null) { // 添加附件中找不到pdu
            Logger.w(TAG, "DBHandler getAttachment pdu is null, id = " + id);
            return null;
        }

        // 将pdu转换成byte[]
        MMSReceivePdu = new PduComposer(this.context, dem).make();

        if (MMSReceivePdu != null) {
            // Encoded with NO_WRAP, so the result has no line breaks.
            MMSReceivePdu = Base64.encode(MMSReceivePdu, android.util.Base64.NO_WRAP);
        }

        return MMSReceivePdu;
    }

    /**
     * 转换方法，将UniMsg进行转换，转换成MsgNode
     * 
     * @param uniMsg UniMsg对象
     * @param msgNode 转换结果MsgNode对象
     */
    public void uniMsg2MsgNode(UniMsg uniMsg, MsgNode msgNode) {
        // mType 0 becomes SMS; every other value becomes MMS.
        msgNode.msgType = (uniMsg.mType == 0 ? MsgNode.MsgType.sms : MsgNode.MsgType.mms); // 消息类型

        // Content prefers txt and falls back to ttl, Base64-decoding it when ttlType is 4.
        String content = getContentByUniMsg(uniMsg);
        msgNode.content = content;

        msgNode.id = uniMsg.msgID;
        // Any nonzero rdFlg counts as read; drct 1 means sent.
        msgNode.isRead = uniMsg.rdFlg == 0 ? false : true;
        msgNode.isSend = (uniMsg.drct == 1 ? true : false);

        // The catalog goes through getMMSType and setMsgNodeType; an empty or unknown catalog
        // gives 4, which setMsgNodeType does not match, so the node ends up as a draft.
        setMsgNodeType(msgNode, getMMSType(uniMsg.ctlg));

        msgNode.receiver = uniMsg.rcv;
        msgNode.sender = uniMsg.snd;
        msgNode.time = uniMsg.t;
        msgNode.locked = uniMsg.impt;
    }

    /**
     * 获取本地短彩信的MD5集合，用于重复数据识别
     */
    public HashMap<String, Integer> getMsgMD5(boolean isWithMms) {
        // Used as a set: every key maps to the same Integer 0, and duplicate hashes simply
        // overwrite.
        HashMap<String, Integer> md5s = new HashMap<String, Integer>();
        MsgNode[] msgs;
        Integer one = Integer.valueOf(0);
        // 添加短信的MD5
        int count = getTotalCount(MSG_SMS, null);
        // Pages of 500 rows; 1001 SMS give 3 pages at offsets 0, 500 and 1000.
        int loopNum = getLoopNum(count, 500);
        UniMsg tmp;
        for (int i = 0; i < loopNum; i++) {
            msgs = getLimitMsg(MSG_SMS, 500 * i, 500, null);
            for (MsgNode node : msgs) {
                tmp = new UniMsg();
                msgNode2UniMsg(node, tmp,false);
                Logger.d(TAG, "DBHandler getMsgMD5 local msg : " + node.toString());
                String md5 = getUniMsgMD5(tmp);
                if (md5 != null) {
                    md5s.put(md5, one);
                }
            }
        }
        // MMS hashes are added only on request, with the same paging as SMS.
        if (isWithMms) {
            count = getTotalCount(MSG_MMS, null);
            loopNum = getLoopNum(count, 500);
            for (int i = 0; i < loopNum; i++) {
                msgs = getLimitMsg(MSG_MMS, 500 * i, 500, null);
                for (MsgNode node : msgs) {
                    tmp = new UniMsg();
                    msgNode2UniMsg(node, tmp,false);
                    Logger.d(TAG, "DBHandler getMsgMD5 local msg : " + node.toString());
                    String md5 = getUniMsgMD5(tmp);
                    if (md5 != null) {
                        md5s.put(md5, one);
                    }
                }
            }
        }

        return md5s;
    }
    
    /**
     * 为每一条短信或彩信生成md5，生成该md5所要用到的字段有：<b>手机和号码（发送/接收都包括）</b>
     * ，<b>短信时间</b>，<b>发送或接收短信的方向</b>
     * ，<b>短信内容或接收/发送彩信的第一个附件的内容</b>，<b>短信和彩信的标签</b>
     * 
     * @param uniMsg 需要计算的短信
     * @return md5
     */
    public String getUniMsgMD5(UniMsg uniMsg) {
        // Builds the hash input by concatenation in a fixed order: time, trimmed content,
        // direction, message type, then for SMS only the peer number.
        StringBuffer str = new StringBuffer();
        // 添加短信时间
        str.append(uniMsg.t);

        // 添加短信或彩信的内容
        String content = getContentByUniMsg(uniMsg);
        // A null content is appended as the text "null", so messages with no content still hash
        // consistently.
        if (content != null) {
            str.append(content.trim());
        }
        else {
            str.append(content);
        }

        // 添加短信标签
        str.append(uniMsg.drct);
        str.append(uniMsg.mType);
        // 手机号码
        if (0 == uniMsg.mType) {
            // drct 1 (sent) adds the receiver and drct 2 (received) adds the sender; MMS hashes
            // carry no number at all.
            if (1 == uniMsg.drct) {
                str.append(uniMsg.rcv);
            } else if (2 == uniMsg.drct) {
                str.append(uniMsg.snd);
            }
        }
        Logger.d(TAG, "DBHandler getUniMsgMD5 string:" + str.toString());
        // 获得md5
        return CommonUtil.getMD5(str.toString());
    }

    /**
     * 在getMsgMD5()方法中用于计算短信条数向pageSize进行取整运算，然后根据得出的总数进行查询短信数据
     * 
     * @param total 计算的数值
     * @param pageSize 分页数值
     * @return 取整后的值
     */
    public int getLoopNum(int total, int pageSize) {
        // Ceiling division. Example: total 1000 and pageSize 500 give 2, total 1001 gives 3, total
        // 0 gives 0; a pageSize of 0 throws ArithmeticException.
        if (total % pageSize == 0) {
            return total / pageSize;
        }
        else {
            return total / pageSize + 1;
        }
    }

    /**
     * Base64解码
     * 
     * @param s
     * @return
     */
    public String decodeBase64(String s) {
        // The decoded bytes become a String in the platform default charset, UTF-8 on Android,
        // which matches the UTF-8 bytes addUniMsgTTL encodes.
        return new String(Base64.decode(s, android.util.Base64.NO_WRAP));
    }

    /**
     * The SMS delete runs first and any exception from it propagates; only the MMS delete is
     * guarded and has its exception logged.
     */
    public void refreshThread() {
        Uri uri = Uri.parse("content://sms/conversations/-1");
        
        this.context.getContentResolver().delete(uri, null, null);
        
        try {
            uri = Uri.parse("content://mms/-1");
            this.context.getContentResolver().delete(uri, null, null);
        }
        catch (Exception e) {
            Logger.d(TAG, "delete mms by mmsUri exception:", e);
        }
    }

    /**
     * 内部方法，根据UniMsg对象获取短彩信的内容
     * 
     * @param uniMsg
     * @return
     */
    private String getContentByUniMsg(UniMsg uniMsg) {
        // 短信或mms第一个故事正文内容
        String content = null;
        // A non-empty txt always wins; ttl is used only when txt is null or empty.
        if (uniMsg.txt == null || uniMsg.txt.equals(""))
        {
            if (uniMsg.ttlType == 4)// 如果ttl是base64编码
            {
                content = decodeBase64(uniMsg.ttl);
            }
            else
                // ttl未编码
            {
                content = uniMsg.ttl;
            }
        }
        else
        {
            content = uniMsg.txt;
        }
        return content;
    }

    // 对短信内容进行检测
    private void addUniMsgTTL(UniMsg msg, String ttl) {
        // A null text leaves ttl and ttlType as they were.
        if (ttl == null) {
            Logger.d(TAG, "addUniMsgTTL data is null");
            return;
        }

        boolean hasErrorChar = false;
        for (char data : ttl.toCharArray()) {
            // Allowed are tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD; surrogate chars fall
            // outside, so any emoji or other supplementary character sends the text down the
            // Base64 path.
            boolean isValidChar = ((data >= 0x0020) && (data <= 0xD7FF)) || ((data == 0x0009) || (data == 0x000A) || (data == 0x000D)) || ((data >= 0xE000) && (data <= 0xFFFD));

            if (!isValidChar) {
                hasErrorChar = true;
                break;
            }
        }
        // Holds the UTF-8 bytes, not a length; its length is compared with the caps below.
        byte[] utf8Length = ttl.getBytes(StandardCharsets.UTF_8);

        if (hasErrorChar) {
            // Cut to 3000 bytes before encoding. Example: 3500 bytes of text with one emoji are
            // cut to at most 3000 bytes, then encoded to at most 4000 characters.
            if (utf8Length != null && utf8Length.length > MAX_TTL_LENGTH_BASE64) {
                ttl = substring(ttl, MAX_TTL_LENGTH_BASE64);
            }

            msg.ttlType = 4; // Base64编码时，用4
            Logger.d(TAG, "addUniMsgTTL ,ttl has error char: " + ttl);
            // The possibly shortened text is encoded as UTF-8 bytes with NO_WRAP, and ttlType 4
            // tells readers to decode it.
            msg.ttl = Base64.encodeToString(ttl.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
        }
        else {
            msg.ttlType = 0; // 非编码时，用0表示
            // Plain text over 4000 UTF-8 bytes is cut to fit; shorter text is kept as it is.
            if (utf8Length != null && utf8Length.length > MAX_TTL_LENGTH) {
                msg.ttl = substring(ttl, MAX_TTL_LENGTH);
            }
            else {
                msg.ttl = ttl;
            }
        }
    }

    /**
     * 按字节长度截取字符串，避免截断emoji等字符
     * 
     * @param sub 原字符串
     * @param maxlenght 最大字节长度
     * @return 截取后的字符串
     */
    private String substring(String sub, int maxlenght) {
        // Appends chars while the running byte total stays at or under maxlenght and stops at the
        // first char that would exceed it. Example: maxlenght 4 on "ab" followed by one Chinese
        // char gives 1, 2, then 5 bytes, so "ab" is returned.
        StringBuffer sb = new StringBuffer();
        char[] chars = sub.toCharArray();
        int tmpIndex = 0;
        for (int i = 0; i < chars.length; i++) {
            // Each char is measured alone in the platform default charset, UTF-8 on Android.
            tmpIndex += String.valueOf(chars[i]).getBytes().length;
            if (maxlenght < tmpIndex) {
                break;
            }
            else {

                sb.append(chars[i]);
            }
        }

        return sb.toString();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * for message query
     */
    private int wrapSms(MsgNode msg, Cursor smsCur) {
        // When the row has no address, the thread's canonical addresses are joined with ";"
        // instead; if that is empty too the row is rejected with -1.
        String address = smsCur.getString(smsCur.getColumnIndex("address"));
        if (TextUtils.isEmpty(address)) {
            int thread_id = smsCur.getInt(smsCur.getColumnIndex("thread_id"));
            address = getAddress(thread_id);
        }

        if (TextUtils.isEmpty(address)) {
            Logger.e(TAG, "DBHandler wrapSms error by address is null");
            return -1;
        }

        // 将非UTF-8编码的字符串转换成UTF-8，大部分机器本身就是utf-8类型的，
        // 因此这一步转换一般不会发生，只为兼容个别机器
        try {
            // An address not judged UTF-8, or starting with the three fixed bytes, that also fits
            // ISO-8859-1 is re-read as UTF-8 from its Latin-1 bytes. A pure ASCII address reaches
            // this too, because isUTF8 returns false for all-ASCII input, and the round trip
            // leaves it unchanged.
            if ((!isUTF8(address.getBytes()) || isUTF81(address.getBytes())) && isLatin1(address)) {
                address = new String(address.getBytes(MIMENAME_ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "DBHandler wrapSms read sms address failed." + e);
        }

        // SMS dates are epoch milliseconds and are formatted in GMT+8 as yyyyMMddHHmmss.
        msg.id = Long.toString(smsCur.getLong(smsCur.getColumnIndex("_id")));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(smsCur.getLong(smsCur.getColumnIndex("date")));
        msg.time = this.format.format(calendar.getTime());

        // Only read == 1 counts as read.
        msg.isRead = smsCur.getInt(smsCur.getColumnIndex("read")) == 1 ? true : false;

        // The provider type picks the box, and the box must be set before setMsgNodeAddress, which
        // uses it to choose the peer side.
        setMsgNodeType(msg, smsCur.getInt(smsCur.getColumnIndex("type")));
        setMsgNodeAddress(msg, address);

        msg.content = smsCur.getString(smsCur.getColumnIndex("body"));
        msg.msgType = MsgNode.MsgType.sms;
        msg.locked = smsCur.getInt(smsCur.getColumnIndex("locked"));

        return 0;
    }

    /**
     * Fills a MsgNode from one MMS row and always returns 0; the subject becomes the content, and
     * addresses come from the message's addr rows.
     */
    private int wrapMms(MsgNode msg, Cursor mmsCur) {

        Long id = mmsCur.getLong(mmsCur.getColumnIndex("_id"));

        msg.id = Long.toString(id);
        Long threadId = mmsCur.getLong(mmsCur.getColumnIndex("thread_id"));

        // 彩信的时间要*1000才是毫秒
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mmsCur.getLong(mmsCur.getColumnIndex("date")) * 1000L);
        msg.time = this.format.format(calendar.getTime());

        // msg_box 1, 2 and 3 map to inbox, outbox and draft; anything else stays draft.
        setMsgNodeType(msg, mmsCur.getInt(mmsCur.getColumnIndex("msg_box")));
        msg.msgType = MsgNode.MsgType.mms;

        // Needs boxType already set, because the address rules depend on it.
        setMsgNodeAddress(msg, id, threadId);

        msg.isRead = mmsCur.getInt(mmsCur.getColumnIndex("read")) == 1 ? true : false;// 彩信的读取状态

        // A null or empty subject leaves msg.content unset.
        String sub = mmsCur.getString(mmsCur.getColumnIndex("sub"));

        try {
            if (!(StringUtil.isNullOrEmpty(sub))) {
                boolean isUtf8 = isUTF8(sub.getBytes());
                boolean hasBom = isUTF81(sub.getBytes());
                // Same Latin-1 to UTF-8 re-read as for SMS addresses; if it fails, the raw subject
                // is kept.
                if ((!isUtf8 || hasBom) && isLatin1(sub)) {
                    sub = new String(sub.getBytes(MIMENAME_ISO_8859_1), StandardCharsets.UTF_8);
                }

                msg.content = sub;
            }
        }
        catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "DBHandler wrapMms read mms title failed.");
            msg.content = sub;
        }
        msg.locked = mmsCur.getInt(mmsCur.getColumnIndex("locked"));
        return 0;
    }

    // 判断一个字符串的编码方式是否是UTF8
    private boolean isUTF8(byte[] sx) {
        // Counts ASCII bytes and valid three-byte sequences only; two- and four-byte sequences add
        // nothing to utfCount. Example: one Chinese char encoded as three bytes gives utfCount 3
        // over 3 non-ASCII bytes, 100 percent, so true.
        int i = 0;
        int nBytes = 0; //UFT8可用1-6个字节编码,ASCII用一个字节
        int utfCount = 0;
        int ascCount = 0;
        int length = sx.length;
        for (i = 0; i < length; i++) {
            // A byte is ASCII when clearing bit 7 leaves it unchanged, which holds only for 0 to
            // 127.
            if ((sx[i] & 0x7F) == sx[i]) {
                ascCount++;
            }
            else if ((((-32) <= sx[i]) && (sx[i] <= (-17)))) {
                // The lead byte must be in -32 to -17 and both following bytes in -128 to -65; i
                // then skips the two continuation bytes.
                if ((i + 2 < length) && (((-128) <= sx[i + 1]) && (sx[i + 1] <= (-65))) && (((-128) <= sx[i + 2]) && (sx[i + 2] <= (-65)))) {
                    nBytes = 2;
                    utfCount = utfCount + 3;
                    i = i + nBytes;
                }
            }
        }
        // Empty or all-ASCII input returns false, which also keeps utfLen above zero for the
        // divisions below.
        if (ascCount == length) {
            return false;
        }

        int utfLen = length - ascCount;
        // Integer percent of non-ASCII bytes covered by three-byte sequences: over 98 always
        // passes, and over 95 passes only with more than 30 such bytes.
        if ((utfCount * 100) / (utfLen) > 98) {
            return true;
        }
        if (((utfCount * 100) / (utfLen) > 95) && (utfCount > 30)) {
            return true;
        }
        return false;
    }

    // 判断是否以UTF-8 BOM开头
    private boolean isUTF81(byte[] sx) {
        boolean ret = false;
        // Needs more than three bytes, so a three-byte array is never matched even if it equals
        // the fixed prefix.
        if (sx != null && sx.length > 3) {
            byte[] data = new byte[] {
                (byte) 0xef, (byte) 0xbb, (byte) 0xbf
            };
            if ((sx[0] == data[0]) && (sx[1] == data[1]) && (sx[2] == data[2])) {
                ret = true;
            }
        }
        return ret;
    }

    // 判断字符串能否无损编码为ISO-8859-1
    private boolean isLatin1(String s) {
        // True only when every char is in ISO-8859-1, so the Latin-1 re-read loses nothing.
        return StandardCharsets.ISO_8859_1.newEncoder().canEncode(s);
    }

    /**
     * Resolves a thread to its participants' numbers joined with ";". Example: recipient_ids "3 7"
     * become the selection "_id in(3,7)", and two rows give "a;b". Returns an empty string when
     * the ids are empty or end in "null".
     */
    private String getAddress(long threadId) {
        StringBuilder builder = new StringBuilder();
        String recipientIds = getRecipientId(threadId);

        if (TextUtils.isEmpty(recipientIds) || recipientIds.endsWith("null"))
        {
            return builder.toString();
        }

        // Space-separated ids are rejoined with commas for the IN list.
        String recipientIdsArray[] = recipientIds.split(" ");
        StringBuilder recipientIdsBuilder = new StringBuilder();

        for (int i = 0; i < recipientIdsArray.length; i++) {
            recipientIdsBuilder.append((i != 0) ? "," : "");
            recipientIdsBuilder.append(recipientIdsArray[i]);
        }

        Cursor cursor = this.context.getContentResolver().query(URI_CANONICAL_ADDRESSES, null, "_id in(" + recipientIdsBuilder + ")", null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("address");

                // A separator is added only once the builder is non-empty.
                builder.append(builder.toString().equalsIgnoreCase("") ? "" : ";");
                builder.append(cursor.getString(index));
            }
            cursor.close();
        }

        return builder.toString();
    }

    /**
     * Returns "0" when the thread row is absent, and the column value, possibly null, when
     * present; getAddress treats null as empty.
     */
    private String getRecipientId(long threadId) {
        String recipientIds = "0";

        Cursor cursor = this.context.getContentResolver().query(URI_THREAD, null, "_id = " + threadId, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                recipientIds = cursor.getString(cursor.getColumnIndex("recipient_ids"));
            }

            cursor.close();
        }

        return recipientIds;
    }

    /**
     * Values match the SMS provider type codes: 1 inbox, 2 sent, 3 draft; any other box gives 0
     * and is logged.
     */
    private int getMsgDBType(MsgNode.BoxType boxType) {
        int msgDBType;

        switch (boxType) {
        case inbox:
            msgDBType = 1;
            break;
        case outbox:
            msgDBType = 2;
            break;
        case draft:
            msgDBType = 3;
            break;
        default:
            Logger.e(TAG, "DBHandler getMsgDBType is error.");
            msgDBType = 0;
            break;
        }

        return msgDBType;
    }

    /**
     * Values follow the MMS msg_box codes: 1 inbox, 2 sent, 3 drafts; every other value, including
     * 4, gives the outbox URI.
     */
    private Uri getMessageUri(int msgBox) {
        Uri uri = null;

        switch (msgBox) {
        case 1:
            uri = Telephony.Mms.Inbox.CONTENT_URI;
            break;
        case 2:
            uri = Telephony.Mms.Sent.CONTENT_URI;
            break;
        case 3:
            uri = Telephony.Mms.Draft.CONTENT_URI;
            break;
        default:
            uri = Telephony.Mms.Outbox.CONTENT_URI;
            break;
        }

        return uri;
    }

    /**
     * Accepts either a full catalog id, matched by suffix, or the short codes "1" to "3". Example:
     * "1" or an id ending in the send root gives 2 (sent), "2" gives 1 (inbox), "3" gives 3
     * (draft), and anything else gives 4.
     */
    private int getMMSType(String uniCatalogID) {
        int iCatalogID;
        if (TextUtils.isEmpty(uniCatalogID)) {
            iCatalogID = 4;
        }
        else if (uniCatalogID.endsWith(MSG_CATALOGID_SEND) || "1".equals(uniCatalogID)) {
            iCatalogID = 2;
        }
        else if (uniCatalogID.endsWith(MSG_CATALOGID_INBOX) || "2".equals(uniCatalogID)) {
            iCatalogID = 1;
        }
        else if (uniCatalogID.endsWith(MSG_CATALOGID_DRAFT) || "3".equals(uniCatalogID)) {
            iCatalogID = 3;
        }
        else {
            iCatalogID = 4;
        }

        return iCatalogID;
    }

    private void setMsgNodeType(MsgNode msg, int msgBox) {

        // Draft is the fallback, so codes other than 1, 2 and 3, including 4, produce a draft.
        msg.boxType = MsgNode.BoxType.draft;
        switch (msgBox) {
        case 1:
            msg.boxType = MsgNode.BoxType.inbox;
            break;
        case 2:
            msg.boxType = MsgNode.BoxType.outbox;
            break;
        case 3:
            msg.boxType = MsgNode.BoxType.draft;
            break;
        default:
            break;
        }
    }

    // 通过邮局类型设置发送或接受号码
    private void setMsgNodeAddress(MsgNode msg, String address) {

        // Inbox messages came from the address to the user account; all other boxes went from the
        // user account to the address.
        if (msg.boxType == MsgNode.BoxType.inbox) // 收件箱短信
        {
            msg.sender = address;
            msg.receiver = com.huawei.mcs.base.config.McsConfig.get("user_account");
        }
        else { // 其余的短信
            msg.sender = com.huawei.mcs.base.config.McsConfig.get("user_account");
            msg.receiver = address;
        }
    }

    // 只有彩信有
    private void setMsgNodeAddress(MsgNode msg, long id, long threadId) {
        // Reads every addr row of this MMS, fixing the address encoding as in wrapSms and keeping
        // type and charset when they are present.
        ArrayList<MmsAddr> addresses = new ArrayList<MmsAddr>();

        Cursor cursor = this.context.getContentResolver().query(Uri.parse("content://mms/" + id + "/addr"), null, null, null, null);
        if (cursor != null) {
            // Starting with moveToFirst and walking until isAfterLast also handles an empty
            // cursor, which never enters the loop.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MmsAddr address = new MmsAddr();
                if (!cursor.isNull(cursor.getColumnIndex("address"))) {
                    address.address = cursor.getString(cursor.getColumnIndex("address")).trim();

                    // 判断特殊类型字符串
                    try {
                        if ((!isUTF8(address.address.getBytes()) || isUTF81(address.address.getBytes())) && isLatin1(address.address)) {
                            address.address = new String(address.address.getBytes(MIMENAME_ISO_8859_1), StandardCharsets.UTF_8);
                        }
                    }
                    catch (UnsupportedEncodingException e) {
                        Logger.e(TAG, "DBHandler wrapMms read sms address failed." + e);
                    }
                }
                if (!cursor.isNull(cursor.getColumnIndex("type"))) {
                    address.type = cursor.getInt(cursor.getColumnIndex("type"));
                }
                if (!cursor.isNull(cursor.getColumnIndex("charset"))) {
                    address.charset = cursor.getInt(cursor.getColumnIndex("charset"));
                }

                addresses.add(address);
                cursor.moveToNext();
            }

            cursor.close();
        }

        // 针对群发的是彩信的，及聊天信息的，号码处理有所不同，号码是用;分隔
        if (addresses.size() > 2) {
            // With more than two addr rows, the thread's ";"-joined numbers become the receiver
            // ("unknown" if none) and the user account the sender, whatever the box.
            String db_address = getAddress(threadId);
            if (StringUtil.isNullOrEmpty(db_address)) {
                Logger.e(TAG, "DBHandler setMsgNodeAddress error by receiver is null");
                db_address = "unknown";
            }

            msg.receiver = db_address;

            // 聊天信息也认为都是发件箱的
            msg.sender = com.huawei.mcs.base.config.McsConfig.get("user_account");

            return;
        }

        // At most two rows reach here. A FROM row decides both sides and stops the loop; TO, CC
        // and BCC rows assign sides from the accumulated recipient text, and later rows overwrite
        // earlier ones.
        MmsAddr[] mmsAddresses = addresses.toArray(new MmsAddr[addresses.size()]);
        String recipient = "";
        for (int i = 0; i < mmsAddresses.length; i++) {
            String address = mmsAddresses[i].address;

            // The placeholder token is blanked in the recipient text.
            if ("insert-address-token".equals(address)) {
                address = "";
            }
            if (i == 0) {
                recipient = address;
            }
            else {
                if (i < (mmsAddresses.length - 1)) {
                    recipient = recipient + address + "\n";
                }
                else {
                    recipient = recipient + address;
                }
            }

            // 137: FROM, 151: TO, 130: CC, 129: BCC
            if (mmsAddresses[i].type == 137) {
                // If the FROM row holds the placeholder token, the next row's address is used
                // instead, or null when there is none.
                String address2 = null;
                if (i + 1 < mmsAddresses.length) {
                    address2 = strReplace(mmsAddresses[i + 1].address);
                }
                // For outbox and draft the FROM row is taken as the peer and placed in receiver;
                // for other boxes it becomes the sender.
                if (msg.boxType == MsgNode.BoxType.outbox || msg.boxType == MsgNode.BoxType.draft) {
                    msg.receiver = (mmsAddresses[i].address.equals("insert-address-token")) ? address2 : strReplace(mmsAddresses[i].address);
                    msg.sender = com.huawei.mcs.base.config.McsConfig.get("user_account");
                }
                else {
                    msg.sender = (mmsAddresses[i].address.equals("insert-address-token")) ? address2 : strReplace(mmsAddresses[i].address);
                    msg.receiver = com.huawei.mcs.base.config.McsConfig.get("user_account");
                }
                break;
            }
            else if (mmsAddresses[i].type == 151) {
                // Recipients starting with either fixed prefix are treated as the sender, with the
                // user account as receiver.
                if (recipient.startsWith("106580") || recipient.startsWith("106588")) {
                    msg.sender = strReplace(recipient);
                    msg.receiver = com.huawei.mcs.base.config.McsConfig.get("user_account");
                }
                else {
                    msg.receiver = strReplace(recipient);
                    msg.sender = com.huawei.mcs.base.config.McsConfig.get("user_account");
                }
            }
            else if (mmsAddresses[i].type == 130 || mmsAddresses[i].type == 129) {
                if (recipient.startsWith("106580") || recipient.startsWith("106588")) {
                    msg.sender = strReplace(recipient);
                    msg.receiver = com.huawei.mcs.base.config.McsConfig.get("user_account");
                }
                else {
                    msg.receiver = strReplace(recipient);
                    msg.sender = com.huawei.mcs.base.config.McsConfig.get("user_account");
                }
            }
        }

        // 全部查完后如果发现收件人或发件人某个地址为空，就设为unknown
        if (StringUtil.isNullOrEmpty(msg.receiver) || StringUtil.isNullOrEmpty(msg.sender)) {
            // Missing sides are filled: inbox puts the user account as receiver and "unknown" for
            // a missing sender; other boxes put "unknown" for a missing receiver and the user
            // account as sender.
            Logger.e(TAG, "DBHandler setMsgNodeAddress error by receiver or sender is null");
            if (msg.boxType == MsgNode.BoxType.inbox) {

                msg.receiver = com.huawei.mcs.base.config.McsConfig.get("user_account");
                if (StringUtil.isNullOrEmpty(msg.sender)) {
                    msg.sender = "unknown";
                }
            }
            else {
                if (StringUtil.isNullOrEmpty(msg.receiver)) {
                    msg.receiver = "unknown";
                }

                msg.sender = com.huawei.mcs.base.config.McsConfig.get("user_account");
            }
        }
    }

    /**
     * Inverse of getMMSType: inbox gives "2", outbox "1", draft "3", anything else "4".
     */
    private String getUniMsgType(MsgNode.BoxType boxType) {
        String sType;

        switch (boxType) {
        case inbox:
            sType = "2";
            break;
        case outbox:
            sType = "1";
            break;
        case draft:
            sType = "3";
            break;
        default:
            sType = "4";
            break;
        }

        return sType;
    }

    /**
     * Removes every space; null is returned as is.
     */
    private String strReplace(String str) {
        if (null != str) {
            return str.replaceAll(" ", "");
        }
        else {
            return str;
        }
    }

    /**
     * Reads the ignore-draft setting, treated as "true" when absent; Boolean.valueOf is true only
     * for "true" in any case, so any other value includes drafts (type 3).
     */
    private String getSMSQuery() {

        boolean ignoreDraft = Boolean.valueOf(com.huawei.mcs.base.config.McsConfig.get("HiCloud_Msg_IgnorDraft") == null ? "true": com.huawei.mcs.base.config.McsConfig.get("HiCloud_Msg_IgnorDraft"));
        if (ignoreDraft) {
            return "(type = 1 or type = 2)";
        }

        return "(type = 1 or type = 2 or type = 3)";
    }

    /**
     * Same setting as getSMSQuery, choosing msg_box 1 and 2 or 1 to 3, always combined with the
     * same fixed m_type list.
     */
    private String getMMSQuery() {

        boolean ignoreDraft = Boolean.valueOf(com.huawei.mcs.base.config.McsConfig.get("HiCloud_Msg_IgnorDraft") == null ? "true": com.huawei.mcs.base.config.McsConfig.get("HiCloud_Msg_IgnorDraft"));
        if (ignoreDraft) {
            // do not back up drafts
            return "((msg_box = 1 or msg_box = 2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138))";
        }

        return "((msg_box = 1 or msg_box = 2 or msg_box = 3) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138))";
    }

    /**
     * Same as strReplace: removes spaces and passes null through.
     */
    private String replaceSpace(String str) {
        if (null != str) {
            return str.replaceAll(" ", "");
        }
        else {
            return str;
        }
    }

    /**
     * Sets locked to impt on every MMS row whose date equals the parsed time in whole seconds,
     * since MMS dates are stored in seconds; a parse failure only logs.
     */
    public void updateMms(UniMsg uniMsg) {
        Logger.d(TAG, "updateMms");
        Uri mmsUri = Uri.parse("content://mms/");
        try {
            ContentValues value = new ContentValues(1);
            value.put("locked", Integer.valueOf(uniMsg.impt));

            // The milliseconds are divided by 1000, dropping any fraction of a second.
            int updatedRows = this.context.getContentResolver().update(mmsUri, value, "date = ?", new String[] {
                String.valueOf(format.parse(uniMsg.t).getTime() / 1000)
            });
            Logger.d(TAG, "updateMms END, updatedRows=" + updatedRows);
        }
        catch (ParseException e) {
            Logger.e(TAG, "DBHandler updateMms date parse failed!" + "e:" +e);
        }
    }

    /**
     * Matches SMS rows by the seconds prefix of their millisecond date plus an exact body.
     * Example: seconds 12345 make the pattern "12345%", which matches a date such as 12345678.
     */
    public void updatesms(UniMsg uniMsg) {
        Uri mUri = Uri.parse("content://sms/");
        ContentValues value = new ContentValues(1);
        value.put("locked", Integer.valueOf(uniMsg.impt));
        try {
            // The body comes from getContentByUniMsg, so a Base64 ttl is decoded before comparing.
            int updatedRows = this.context.getContentResolver().update(mUri, value, "date like ? and body = ?", 
                    new String[] { format.parse(uniMsg.t).getTime() / 1000 + "%", getContentByUniMsg(uniMsg)});
            Logger.d(TAG, "updateSms END, updatedRows=" + updatedRows);
            
        }
        catch (ParseException e) {
            Logger.e(TAG, "DBHandler updateSms date parse failed!");
        }
    }
    
    /**
     * Checks Build.BRAND, upper-cased, against a fixed brand string and Build.MODEL against a
     * fixed prefix.
     */
    public static boolean isSpecialBrand() {
        return (android.os.Build.BRAND.toUpperCase() == "SAMSUNG" || "SAMSUNG".equals(android.os.Build.BRAND.toUpperCase()) || android.os.Build.MODEL
                .startsWith("SangXing"));
    }

    /**
     * Only the value 1 maps to read; every other int maps to 0.
     */
    private int getMsgDBRead(int isRead) {
        return isRead == 1 ? 1 : 0;
    }

    private int getMsgDBRead(boolean isRead) {
        return isRead ? 1 : 0;
    }

    private int getMsgUniMsgRead(boolean isRead) {
        return isRead ? 1 : 0;
    }
}
