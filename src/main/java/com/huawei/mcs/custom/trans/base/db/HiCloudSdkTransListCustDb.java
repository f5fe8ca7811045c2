/*
 * Stores transfer task records in one user database table, converting the task model to
 * ContentValues on write and Cursor rows back to models on read. All table access goes through
 * UserDBUtils. Single and bulk insert-or-update write only when the "user_account" config entry is
 * non-null. Bulk writes first read every stored TransID to split the incoming list into updates
 * and inserts. Read methods log exceptions and return null or an empty list instead of throwing.
 * Methods declared synchronized share the class lock.
 */
package com.huawei.mcs.custom.trans.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.trans.base.db.model.HiCloudSdkTransListCustModel;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HiCloudSdkTransListCustDb {

    public static final String TAG = "HiCloudSdkTransListCustDb";

    /**
     * Returns -1 for a null model. The lookup runs before the account check, so it happens even
     * when nothing is written. A match leads to an update keyed on TransID and no match to an
     * insert, and the method returns what UserDBUtils reports for that call.
     */
    public static long insertOrUpdate(Context context, HiCloudSdkTransListCustModel model) {
        if (model == null) {
            return -1;
        }
        HiCloudSdkTransListCustModel model2 = queryByTransID(context, model.transID);

        try {
            // With no "user_account" entry, nothing is written and the method returns 0, the same
            // value returned after an exception.
            if (McsConfig.get("user_account") != null) {
                ContentValues conv = convertModel2CV(model);
                if (model2 == null) {
                    return UserDBUtils.insert(context, "HiCloudSdkTransListCust", conv);
                } else {
                    String where = "TransID =?";
                    return UserDBUtils.update(context, "HiCloudSdkTransListCust", conv, where, new String[] {
                            model.transID
                    });
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertOrUpdate, Exception.", e);
            return 0;
        }
        return 0;
    }

    /**
     * Returns -1 for null or empty input, and 0 when no account is set or on exception. The
     * caller's list is changed in place: matched models are removed from it, so afterwards it
     * holds only the models that were inserted.
     */
    public static synchronized long bulkInsertOrUpdate(Context context, ArrayList<HiCloudSdkTransListCustModel> models) {
        if (models == null || models.isEmpty()) {
            return -1;
        }
        try {
            if (McsConfig.get("user_account") != null) {
                //区分开insert还是update
                ArrayList<String> transIDs = queryAllTaskIds(context);
                ArrayList<HiCloudSdkTransListCustModel> updateModels = new ArrayList<HiCloudSdkTransListCustModel>();
                Iterator<HiCloudSdkTransListCustModel> iter = models.iterator();
                if (null == iter) {
                    return -1;
                }
                //将要update的task从models里面移除,放在updateModels
                if (transIDs != null) {
                    // Every model is compared with every stored ID. For example, models A, B, C
                    // with stored IDs [B] leave models = [A, C] and updateModels = [B].
                    while (iter.hasNext()) {
                        HiCloudSdkTransListCustModel task = iter.next();
                        for (String transID : transIDs) {
                            if (transID != null && transID.equals(task.transID)) {
                                updateModels.add(task);
                                iter.remove();
                                break;
                            }
                        }
                    }
                }

                ArrayList<ContentValues> updateCv = convertModel2CVs(updateModels);
                ArrayList<ContentValues> insertCv = convertModel2CVs(models);
                // When both batches run, the insert result replaces the update result.
                long result = 0;
                // convertModel2CVs returns null for an empty list, which is how a batch with
                // nothing in it is skipped.
                if (updateCv != null) {
                    result = UserDBUtils.updateBatch(context, "HiCloudSdkTransListCust", updateCv);
                }
                if (insertCv != null) {
                    result = UserDBUtils.insertBatch(context, "HiCloudSdkTransListCust", insertCv);
                }
                return result;
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertOrUpdate, Exception.", e);
            return 0;
        }
        return 0;
    }

    private static ArrayList<ContentValues> convertModel2CVs(ArrayList<HiCloudSdkTransListCustModel> models) {
        ArrayList<ContentValues> cvs = null;
        if (models == null || models.isEmpty()) {
            return null;
        }
        cvs = new ArrayList<ContentValues>();
        for (HiCloudSdkTransListCustModel model : models) {
            ContentValues cv = convertModel2CV(model);
            cvs.add(cv);
        }
        return cvs;
    }

    /**
     * Returns null both when the table has no rows and when the query throws, because the list is
     * created only after moveToFirst succeeds. A row with a null TransID adds a null entry.
     */
    private static ArrayList<String> queryAllTaskIds(Context context) {
        ArrayList<String> transIds = null;
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransListCust", new String[] {
                "TransID"
            }, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                transIds = new ArrayList<String>();
                int transIdIndex = cursor.getColumnIndex("TransID");

                do {
                    String transId = cursor.getString(transIdIndex);
                    transIds.add(transId);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return transIds;
    }

    /**
     * Returns null for a null or empty ID, for no match, or after a logged exception. If several
     * rows match, only the first is converted.
     */
    public static HiCloudSdkTransListCustModel queryByTransID(Context context, String transID) {
        HiCloudSdkTransListCustModel model = null;
        if (StringUtil.isNullOrEmpty(transID)) {
            return model;
        }

        Cursor c = null;
        try {
            // A null projection fetches every column, which convertCursor2Model needs because it
            // reads all eleven columns by name.
            c = UserDBUtils.query(context, "HiCloudSdkTransListCust", null,
                    "transID =?", new String[] {
                        transID
                    }, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                model = convertCursor2Model(c);
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryByTransID, query Exception.", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return model;
    }

    /**
     * Never returns null. A null or empty batch ID, no matching rows, or a logged exception all
     * give an empty list.
     */
    public static List<HiCloudSdkTransListCustModel> queryByBatchID(Context context, String batchID) {
        List<HiCloudSdkTransListCustModel> models = new ArrayList<HiCloudSdkTransListCustModel>();
        if (StringUtil.isNullOrEmpty(batchID)) {
            return models;
        }

        Cursor c = null;
        try {
            c = UserDBUtils.query(context, "HiCloudSdkTransListCust", null,
                    "batchID =?", new String[] {
                        batchID
                    }, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    HiCloudSdkTransListCustModel model = convertCursor2Model(c);
                    models.add(model);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryByBatchID, query Exception.", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return models;

    }

    /**
     * Grouping by BatchID yields each batch ID once, and the group for a null BatchID is skipped,
     * so the list holds distinct, non-null IDs.
     */
    public static List<String> queryAllBatchIDs(Context context) {
        List<String> batchIDs = new ArrayList<String>();

        Cursor c = null;
        try {
            c = UserDBUtils.query(context, "HiCloudSdkTransListCust", new String[] {
                "BatchID"
            }, null, null, "BatchID", null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String batchId = c.getString(c.getColumnIndex("BatchID"));
                    if (batchId != null) {
                        batchIDs.add(batchId);
                    }
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryAllBatchIDs, query Exception.", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return batchIDs;
    }

    /**
     * Returns -1 for a null ID and otherwise 1, whether or not a row matched or the delete threw.
     */
    public static synchronized int deleteByTransID(Context context, String transID) {
        try {
            if (transID == null) {
                return -1;
            }
            String where = "TransID =?";
            UserDBUtils.delete(context, "HiCloudSdkTransListCust", where, new String[] {
                transID
            });
        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransID,  Exception.", e);
        }
        return 1;
    }

    /**
     * delete task by batchIDs
     */
    public static synchronized int deleteByBatchIDs(Context context, String batchIds) {
        if (TextUtils.isEmpty(batchIds)) {
            return -1;
        }
        try {
            // String.split drops trailing empty pieces, so "b1,b2," gives two IDs, while "b1,,b2"
            // gives an empty middle ID that is still bound.
            String[] ids = batchIds.split(",");
            String[] args = new String[ids.length];
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                args[i] = unquoteId(ids[i]);
                if (i > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
            }
            String where = "BatchID in (" + placeholders + ")";
            UserDBUtils.delete(context, "HiCloudSdkTransListCust", where, args);
        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransID,  Exception.", e);
        }
        return 1;
    }

    /**
     * If the trimmed ID has at least two characters and starts and ends with the same quote, that
     * pair is stripped and each doubled inner quote becomes one. So "'a''b'" becomes a'b, while a
     * lone ' or mismatched quotes such as 'x" come back trimmed but otherwise unchanged.
     */
    private static String unquoteId(String id) {
        String value = id.trim();
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            if ((first == '\'' || first == '"') && first == last) {
                String quote = String.valueOf(first);
                value = value.substring(1, value.length() - 1).replace(quote + quote, quote);
            }
        }
        return value;
    }

    /**
     * Overwrites only the ContentID column, and a null contentID is stored as NULL. Returns -1 for
     * a null transID and otherwise 1.
     */
    public static synchronized int updateContentID(Context context, String transID, String contentID) {
        try {
            if (transID == null) {
                return -1;
            }
            ContentValues cv = new ContentValues();
            cv.put("ContentID", contentID);
            String where = "TransID =?";
            UserDBUtils.update(context, "HiCloudSdkTransListCust", cv, where, new String[] {
                transID
            });
        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransID,  Exception.", e);
        }
        return 1;
    }

    /**
     * Removes every row of one batch. It returns -1 for null and otherwise 1, like
     * deleteByTransID.
     */
    public static synchronized int deleteByBatchID(Context context, String batchID) {
        try {
            if (batchID == null) {
                return -1;
            }
            String where = "BatchID =?";
            UserDBUtils.delete(context, "HiCloudSdkTransListCust", where, new String[] {
                batchID
            });
        } catch (Exception e) {
            Logger.e(TAG, "deleteByBatchID,  Exception.", e);
        }
        return 1;
    }

    /**
     * Writes all eleven columns, so an update built from it replaces every stored field, including
     * with the model's nulls.
     */
    private static ContentValues convertModel2CV(HiCloudSdkTransListCustModel model) {
        ContentValues cv = new ContentValues();
        cv.put("TransID", model.transID);
        cv.put("BatchID", model.batchID);
        cv.put("Type", model.type);
        cv.put("Mode", model.mode);
        cv.put("ContentID", model.contentID);
        cv.put("ContentName", model.contentName);
        cv.put("ContentType", model.contentType);
        cv.put("Space", model.space);
        cv.put("autoFlag", model.autoFlag);
        cv.put("extInfo", model.extInfo);
        cv.put("Reserver2", model.reserver2);
        return cv;
    }

    /**
     * Reads the row the cursor is on, so callers must position the cursor first.
     */
    private static HiCloudSdkTransListCustModel convertCursor2Model(Cursor cursor) {
        HiCloudSdkTransListCustModel model = new HiCloudSdkTransListCustModel();
        model.transID = cursor.getString(cursor.getColumnIndex("TransID"));
        model.batchID = cursor.getString(cursor.getColumnIndex("BatchID"));
        model.type = cursor.getInt(cursor.getColumnIndex("Type"));
        model.contentID = cursor.getString(cursor.getColumnIndex("ContentID"));
        model.contentName = cursor.getString(cursor.getColumnIndex("ContentName"));
        model.contentType = cursor.getString(cursor.getColumnIndex("ContentType"));
        model.mode = cursor.getInt(cursor.getColumnIndex("Mode"));
        model.space = cursor.getString(cursor.getColumnIndex("Space"));
        model.autoFlag = cursor.getInt(cursor.getColumnIndex("autoFlag"));
        model.extInfo = cursor.getString(cursor.getColumnIndex("extInfo"));
        model.reserver2 = cursor.getString(cursor.getColumnIndex("Reserver2"));
        return model;
    }

    /**
     * Unlike the other deletes, returns the value from UserDBUtils.batchDeleteByIds. It returns 0
     * if that call throws and -1 for a null or empty array.
     */
    public static int deleteByTransIDs(Context context, String[] transIds) {
        int result = 0;
        if (CommonUtil.isStrArrayNullOrEmpty(transIds)) {
            return -1;
        }
        try {
            String where = "TransID =?";
            result = UserDBUtils.batchDeleteByIds(context, "HiCloudSdkTransListCust", where, transIds);
        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransIDs", e);
        }
        return result;
    }

    /**
     * The type is bound in string form, so 4 becomes "4". There is no try block, so a failure in
     * UserDBUtils reaches the caller.
     */
    public static void deleteAllTrans(Context context, int type) {
        String where = "Type" + "=?";
        UserDBUtils.delete(context, "HiCloudSdkTransListCust", where, new String[] {
            String.valueOf(type)
        });
    }
}
