package com.chinamobile.mcloud.sdk.backup.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSThreads;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's messages (the SMS and MMS stores) as SMSModel and SMSThreads, newest first, their
 * dates in the message nodes' form (see messageTime); the default-SMS-app and contact helpers come
 * from BackupUtil.
 */
public class SMSUtil extends BackupUtil {
    private static final Uri MMS_URI = Uri.parse("content://mms");

    public static boolean isNotDefaultSmsPackage() {
        return !isDefaultSmsPackage();
    }

    public static boolean isSony() {
        return Build.MANUFACTURER.toLowerCase().contains("sony");
    }

    public static boolean isCoolPad() {
        String maker = Build.MANUFACTURER.toLowerCase();
        return maker.contains("coolpad") || maker.contains("yulong");
    }

    /** Null gives "", other text comes back as UTF-8 text. */
    public static String transUtf8(String text) {
        if (text == null) {
            return "";
        }
        return new String(text.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A number without spaces, dashes and the +86 prefix: "+86 138-0000-0000" gives "13800000000". */
    public static String fixPhoneNum(String number) {
        if (number == null) {
            return "";
        }
        String fixed = number.replace(" ", "").replace("-", "");
        return fixed.startsWith("+86") ? fixed.substring(3) : fixed;
    }

    /** Reloads the contact names that the message lists show. */
    public static void packageSMSAndMMS(Context context) {
        allContacts = null;
        getContactAllForCloud(context);
    }

    public static void release() {
        allContacts = null;
    }

    /** How many messages the device holds: all of them for type 0, else those of that SMS type. */
    public static int getTotalCount(Context context, int type) {
        int count = 0;
        for (SMSModel model : readAll(context)) {
            if (type == 0 || model.getType() == type) {
                count++;
            }
        }
        return count;
    }

    /** How many of the device's messages are not yet backed up for the signed-in account. */
    public static int getUnBackupCount() {
        Context context = CloudSdkApplication.getInstance().getGlobalContext();
        Map<String, SMSModel> uploaded = DBUploadedSMSUtil.getUploadedSMSLists(context,
                ConfigUtil.getPhoneNumber(context));
        return getUnUploadSMS(context, getAllSmsAsMap(context), uploaded).size();
    }

    /** Messages from index start up to (not with) end, newest first. */
    public static List<SMSModel> getAllSMSAndMMS(Context context, int start, int end) {
        return page(readAll(context), start, end);
    }

    /** One conversation's messages (its thread id) from index start up to (not with) end, newest first. */
    public static List<SMSModel> getThreadSMSAndMMS(Context context, String threadId, int start, int end) {
        List<SMSModel> list = new ArrayList<SMSModel>();
        for (SMSModel model : readAll(context)) {
            if (threadId.equals(String.valueOf(model.getThreadId()))) {
                list.add(model);
            }
        }
        return page(list, start, end);
    }

    /** The conversations from index start up to (not with) end, the latest first. */
    public static List<SMSThreads> getAllSMSThread(Context context, int start, int end) {
        Map<Integer, SMSThreads> threads = new LinkedHashMap<Integer, SMSThreads>();
        Map<String, String> names = allContacts;
        for (SMSModel model : readAll(context)) {
            SMSThreads thread = threads.get(model.getThreadId());
            if (thread == null) {
                thread = new SMSThreads();
                thread.setThreadId(model.getThreadId());
                thread.setAddress(model.getAddress());
                String name = names == null ? null : names.get(model.getAddress());
                thread.setPersonName(name == null ? model.getAddress() : name);
                thread.setSnippet(model.getBody());
                thread.setDate(model.getDate());
                thread.setSmsList(new ArrayList<SMSModel>());
                threads.put(model.getThreadId(), thread);
            }
            thread.getSmsList().add(model);
            thread.setMessageCount(thread.getSmsList().size());
            if (model.getRead() == 0) {
                thread.setUnReadCount(thread.getUnReadCount() + 1);
            }
        }
        return page(new ArrayList<SMSThreads>(threads.values()), start, end);
    }

    /** All the device's messages keyed as DBUploadedSMSUtil keys the uploaded ones. */
    public static Map<String, SMSModel> getAllSmsAsMap(Context context) {
        Map<String, SMSModel> map = new HashMap<String, SMSModel>();
        for (SMSModel model : readAll(context)) {
            map.put(model.toString(), model);
        }
        return map;
    }

    /** The messages of smsMap that uploadedMap does not hold. */
    public static List<SMSModel> getUnUploadSMS(Context context, Map<String, SMSModel> smsMap,
            Map<String, SMSModel> uploadedMap) {
        List<SMSModel> list = new ArrayList<SMSModel>();
        for (Map.Entry<String, SMSModel> entry : smsMap.entrySet()) {
            if (uploadedMap == null || !uploadedMap.containsKey(entry.getKey())) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> list, int start, int end) {
        int from = Math.max(0, start);
        int to = end <= 0 ? list.size() : Math.min(end, list.size());
        return from >= to ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, to));
    }

    private static List<SMSModel> readAll(Context context) {
        List<SMSModel> list = new ArrayList<SMSModel>();
        String own = SharePreferencesUtil.getString("phone_number", "");
        Cursor c = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{
                Telephony.Sms._ID, Telephony.Sms.THREAD_ID, Telephony.Sms.ADDRESS, Telephony.Sms.PERSON,
                Telephony.Sms.DATE, Telephony.Sms.READ, Telephony.Sms.TYPE, Telephony.Sms.BODY,
                Telephony.Sms.LOCKED}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    SMSModel model = new SMSModel();
                    model.setId(c.getString(0));
                    model.setThreadId(c.getInt(1));
                    model.setAddress(c.getString(2));
                    model.setPerson(c.getInt(3));
                    model.setDate(messageTime(c.getLong(4)));
                    model.setRead(c.getInt(5));
                    model.setType(c.getInt(6));
                    model.setBody(c.getString(7));
                    model.setLocked(c.getInt(8));
                    model.setProtocol(0);
                    model.setReceidaddress(own);
                    list.add(model);
                }
            } finally {
                c.close();
            }
        }
        readMms(context, own, list);
        Collections.sort(list, new Comparator<SMSModel>() {
            @Override
            public int compare(SMSModel a, SMSModel b) {
                return Long.compare(b.getDate(), a.getDate());
            }
        });
        return list;
    }

    /** MMS rows with their text parts and the other party's address (dates are in seconds there). */
    private static void readMms(Context context, String own, List<SMSModel> list) {
        Cursor c = context.getContentResolver().query(MMS_URI, new String[]{"_id", "thread_id", "date",
                "read", "msg_box", "locked"}, null, null, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                String id = c.getString(0);
                SMSModel model = new SMSModel();
                model.setId(id);
                model.setThreadId(c.getInt(1));
                model.setDate(messageTime(c.getLong(2) * 1000));
                model.setRead(c.getInt(3));
                model.setType(c.getInt(4));
                model.setLocked(c.getInt(5));
                model.setProtocol(1);
                model.setReceidaddress(own);
                model.setAddress(queryFirst(context, Uri.parse("content://mms/" + id + "/addr"), "address",
                        "type=" + (model.getType() == 1 ? 137 : 151)));
                model.setBody(queryFirst(context, Uri.parse("content://mms/part"), "text",
                        "mid=" + id + " AND ct='text/plain'"));
                list.add(model);
            }
        } finally {
            c.close();
        }
    }

    /**
     * A store time (ms) in the form message nodes carry (and the cloud's messages have): the digits
     * of yyyyMMddHHmmss at GMT+8, e.g. 20231115061320.
     */
    private static long messageTime(long millis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return Long.parseLong(format.format(new java.util.Date(millis)));
    }

    private static String queryFirst(Context context, Uri uri, String column, String selection) {
        Cursor c = context.getContentResolver().query(uri, new String[]{column}, selection, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
