/*
 * Keeps a record of SMS items that failed during an operation, in the local table db_sms_fail
 * accessed through DBUtils. Each row holds the sms id, its type, a description, the operation type
 * and the phone it belongs to. insert writes rows, and the delete and remove variants clear them
 * by id, phone, sms type or operation type. getSMSFailLists reads back the rows for one operation
 * type and phone as FailSMS objects.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.mcloud.sdk.backup.bean.sms.FailSMS;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class DBSMSFailUtil
{

    private DBSMSFailUtil()
    {
    }

    /**
     * Rejects a null item or one without an sms id and returns false without writing. Otherwise it
     * reports success unless DBUtils.insert returns -1.
     */
    public static boolean insert(Context context, FailSMS sms, String phone)
    {
        if (sms == null || StringUtils.isEmpty(sms.getSmsId()))
        {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("sms_id", sms.getSmsId());
        contentValues.put("sms_type", sms.getType());
        contentValues.put("sms_phone", phone);
        contentValues.put("sms_description", sms.getDescription());
        contentValues.put("sms_op_type", sms.getOpType());
        return DBUtils.insert(context, "db_sms_fail", contentValues) != -1;
    }

    /**
     * Deletes the rows for one SMSModel and one phone, taking the id from sms.getId(), so sms must
     * not be null. Returns true only when at least one row was removed.
     */
    public static boolean delete(Context context, SMSModel sms, String phone)
    {
        // The failure rows of this sms id for this phone.
        final String whereCause = "sms_id" + "=?" + " and " + "sms_phone" + "=?";
        return DBUtils.delete(context, "db_sms_fail", whereCause,
                new String[]{sms.getId(), phone}) > 0;
    }

    /**
     * Clears every failure row for the phone, across all sms ids and operation types.
     */
    public static void deleteAll(final Context context, final String phone){
        final String whereCause = "sms_phone" + "=?";
        DBUtils.delete(context, "db_sms_fail", whereCause,
                new String[]{phone});

    }

    public static void remove(final Context context, final String smsId, final String phone)
    {
        // Returns without deleting when either the id or the phone is empty.
        if (StringUtils.isEmpty(smsId) || StringUtils.isEmpty(phone))
        {
            return;
        }

        String where = "sms_id" + "=?" + " and " +
                "sms_phone" + "=?";
        String selectionArgs[] = new String[]{smsId, phone};
        DBUtils.delete(context, "db_sms_fail", where, selectionArgs);
    }

    /**
     * Removes the rows of one operation type for every phone. opType is matched as its decimal
     * string, so 2 is matched as '2'.
     */
    public static void remove(Context context, int opType)
    {

        final String whereCause = "sms_op_type" + "=?";
        DBUtils.delete(context, "db_sms_fail", whereCause,
                new String[]{String.valueOf(opType)});
    }

    /**
     * Narrower than the three-argument remove: only rows whose sms type also matches are deleted.
     * Other failure rows of the same sms for the phone remain.
     */
    public static void remove(Context context, String smsId, String phone, int type)
    {
        if (StringUtils.isEmpty(smsId) || StringUtils.isEmpty(phone))
        {
            return;
        }

        String where = "sms_id" + "=?" + " and " + "sms_phone" + "=?"
                + " and " + "sms_type" + "=?";
        String selectionArgs[] = new String[]{smsId, phone, String.valueOf(type)};
        DBUtils.delete(context, "db_sms_fail", where, selectionArgs);
    }

    /**
     * Returns the rows of one operation type and phone in the order the cursor gives them. The
     * list is empty when the cursor is null or holds no rows. The phone column is used only to
     * filter and is not copied into the FailSMS objects.
     */
    public static List<FailSMS> getSMSFailLists(Context context, int opType, String phone)
    {
        List<FailSMS> list = new ArrayList<FailSMS>();
        String where = "sms_op_type" + "=?" + " and " + "sms_phone" + "=?";
        String selectionArgs[] = new String[]{String.valueOf(opType), phone};
        Cursor c = DBUtils.query(context, "db_sms_fail", null, where, selectionArgs, null, null, null);

        if (c != null && c.moveToFirst())
        {
            do
            {
                FailSMS failSMS = new FailSMS();
                failSMS.setSmsId(c.getString(c.getColumnIndexOrThrow("sms_id")));
                failSMS.setType(c.getInt(c.getColumnIndexOrThrow("sms_type")));
                failSMS.setDescription(c.getString(c.getColumnIndexOrThrow("sms_description")));
                failSMS.setOpType(c.getInt(c.getColumnIndexOrThrow("sms_op_type")));
                list.add(failSMS);
            }
            while (c.moveToNext());
        }

        if (c != null)
        {
            c.close();
        }
        return list;
    }

}
