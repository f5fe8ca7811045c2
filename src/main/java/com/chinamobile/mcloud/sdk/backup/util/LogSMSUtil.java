/*
 * Writes one row to the "syncLog" table through DBUtils after a message backup or restore. The row
 * holds a formatted timestamp, log type 1, the caller's status and the message counts.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.ContentValues;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class LogSMSUtil {

    public static final int BACKUP = 1;
    public static final int RESTORE = 2;

    private LogSMSUtil() {
    }

    public static void setDataToLog(Context context, int type, int messageTotalCount, int modifyMsgCount, int operateType) {
        ContentValues values = new ContentValues();
        Date log_date = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss", Locale.US);
        values.put("date", simple.format(log_date));
        values.put("log_type", 1);
        values.put("status", type);
        if (operateType == RESTORE) {
            // Counts are stored as "total,modified", so 120 and 5 give "120,5". For any
            // operateType other than BACKUP or RESTORE, no operate column is written.
            values.put("operate", String.valueOf(messageTotalCount) + "," + String.valueOf(modifyMsgCount));
        } else if (operateType == BACKUP) {
            values.put("operate", String.valueOf(messageTotalCount) + "," + String.valueOf(modifyMsgCount));
        }
        DBUtils.insert(context, "syncLog", values);
    }

}
