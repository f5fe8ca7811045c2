/*
 * Keeps a per-account SQLite copy of cloud file and folder metadata in the cloudfileinfo table,
 * and serves the listing, counting, ancestry and lookup queries that the file browser runs against
 * it. A static field caches one instance per msisdn, and each instance takes its database from
 * DBStoreHelper for that msisdn. Sync batches go through saveCloudFileInfos, which sorts records
 * into deletes, moves and upserts inside one transaction that stopSaveData can abort. Listing
 * methods turn a numeric type and an order code into a selection and a sort, which a registered
 * FileManagerOrderObserver can override. They read rows through
 * queryCloudFileInfosWithTransaction, which also attaches local download and upload paths, and
 * some of them pull two fixed folders to the front. Catalog sync and snapshot tokens are stored
 * through ConfigUtil, not in the table.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.db.DBStoreHelper;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.FileCheckUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.contacts.sdk.utils.PinyinUtils;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.UploadFile;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.huawei.mcs.api.patch.utils.FileUtil;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ICloudFileDao backed by the cloudfileinfo table, with read-only lookups into the UploadMarkDao
 * and DownloadPath_TB tables that can also remove their stale rows.
 */
public class CloudFileDao  implements ICloudFileDao{

   private static final String TAG ="CloudFileDao";
   /**
    * Set once in the constructor from the instance's msisdn, so every query on this instance goes
    * to that account's database.
    */
   private DBStoreHelper dbHelper;
   /**
    * Cached instance. getInstance replaces it when the msisdn changes, and stopSaveData sets it to
    * null.
    */
   private static CloudFileDao mCloudFileDao;
   /**
    * Only the constructor (false) and stopSaveData (true) write this. Once an instance is stopped
    * it stays stopped, and the save loops check the flag between records.
    */
   private boolean isStop;

   private Context context;
   /**
    * When set, its getOrder() replaces the order argument in getCloudFileInfos,
    * getCloudFileInfosByDir and getCloudFileInfosByDate.
    */
   private FileManagerOrderObserver observer;
   /**
    * A type 5 listing or count adds a name LIKE filter only when this is set and filterType()
    * returns a non-empty string.
    */
   private DocumentFilterTypeObserver documentFilterTypeObserver;

   /**
    * Key for the cached instance: getInstance compares it with the requested msisdn to decide
    * whether the cache can be reused.
    */
   private String msisdn;

   /**
    * Returns the cached instance unless there is none or its msisdn differs. Alternating calls
    * with "A", "B", "A" therefore build three instances, and each new one starts with isStop
    * false.
    */
   public static ICloudFileDao getInstance(Context context,String msisdn) {
      if (mCloudFileDao == null || !msisdn.equals(mCloudFileDao.msisdn)) {
         mCloudFileDao = new CloudFileDao(context,msisdn);
      }
      return mCloudFileDao;
   }

   /**
    * Private, so every instance comes from getInstance. The database helper is fixed here for the
    * instance's whole life.
    */
   private CloudFileDao(Context context,String msisdn) {
      this.context = context;
      this.msisdn=msisdn;
      this.isStop = false;
      this.dbHelper=DBStoreHelper.getInstance(context,msisdn);
   }

   /**
    * Applies a sync batch in three passes: tombstoned records become deletions, including the
    * whole subtree of a deleted folder; moved records are handed to syncMoveFile; all others are
    * upserted. It returns false if the batch was stopped or threw.
    */
   @Override
   public synchronized boolean saveCloudFileInfos(List<CloudFileInfoModel> infos) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      // The whole batch shares one transaction. endTransaction in the finally block commits only
      // if setTransactionSuccessful was reached, so a failure or a stop anywhere discards every
      // change in the batch.
      db.beginTransaction();
      boolean isSuccess = false;
      try {
         List<CloudFileInfoModel> save = new ArrayList<>();
         List<CloudFileInfoModel> move = new ArrayList<>();
         List<String> deleteList = new ArrayList<>();
         for (CloudFileInfoModel info : infos) {
            if(isStop==true){
               break;
            }
            // Subtree ids are collected from the stored rows before anything in this batch is
            // written. A folder tombstoned together with new children therefore only removes
            // children that were already stored.
            if (info.getTombstoned() == 1) {
               List<String> tempList = queryCloudFileIdsRecurs(info.getFileID(), info.isFolder(), db);
               if (null != tempList && tempList.size() > 0) {
                  deleteList.addAll(tempList);
               }
            } else {
               if (info.getMoved() == 1) {
                  move.add(info);
               } else {
                  save.add(info);
               }
            }
         }
         // Deletions run before moves and upserts. If an id is both deleted and saved in this
         // batch, the later upsert puts it back instead of the delete removing the fresh copy.
         if(isStop==false) {
            deleteByFileIds(db, deleteList);
         }
         for (CloudFileInfoModel info : move) {
            if(isStop==true){
               break;
            }
            syncMoveFile(info, db);
         }
         for (CloudFileInfoModel info : save) {
            if(isStop==true){
               break;
            }
            saveCloudFileInfo(info, db);
         }
         // If stopSaveData was called at any point, the transaction is left unmarked and
         // endTransaction rolls back everything the batch did.
         if(isStop==false){
            db.setTransactionSuccessful();
         }

         // Reached only when no exception was thrown. The empty catch leaves isSuccess false, so
         // callers see any failure as false.
         isSuccess = !isStop;
      } catch (Exception e) {
      }
      finally {
         db.endTransaction();
      }

      return isSuccess;
   }

   /**
    * Single-record save. A moved or tombstoned record is deleted here, together with its stored
    * subtree when it is a folder; any other record is upserted. Exceptions are printed and rolled
    * back, and the caller gets no signal.
    */
   @Override
   public synchronized void saveCloudFileInfo(CloudFileInfoModel info) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      try {
         if (info.getMoved() == 1 || info.getTombstoned() == 1) {
            deleteCloudFileInfo(info.getFileID(), info.isFolder(), db);
         } else {
            saveCloudFileInfo(info, db);
         }
         db.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
      }
      finally {
         db.endTransaction();
      }

   }

   /**
    * Looks up the stored row by the raw fileID. When no row exists, the moved record is ignored
    * entirely.
    */
   private void syncMoveFile(CloudFileInfoModel moveModel, SQLiteDatabase database) {
      String fileId = moveModel.getFileID();
      String where = "fileID=?";
      String[] args = {fileId};
      CloudFileInfoModel infoInDb = null;
      Cursor cursor = database.query("cloudfileinfo", ALL_COLUMNS, where, args,
          null, null, null);
      if (null != cursor && cursor.moveToFirst()) {
         infoInDb = cursorToInfo(cursor);
      }
      closeCursor(cursor);
      if (infoInDb != null) {
         if (!moveModel.getParentCatalogID().equals(infoInDb.getParentCatalogID())) {
            // parent differs: nothing to do
         } else {
            updateParentId(moveModel.getFileID(), database, "");
         }
      }
   }

   /**
    * Rewrites one row's parentCatalogID. It opens no transaction of its own and relies on the
    * caller's.
    */
   private void updateParentId(String fileId, SQLiteDatabase database, String parentId) {
      ContentValues values = new ContentValues();
      values.put("parentCatalogID", parentId);
      String where = "fileID=?";
      database.update("cloudfileinfo", values, where,
          new String[] { fileId });
   }

   /**
    * Upsert keyed on the raw fileID: isExit decides between insert and update, and an update
    * overwrites every column that toContentValues supplies. Columns it does not supply, such as
    * syncToken or the getDisk columns, keep their stored values on update.
    */
   private void saveCloudFileInfo(CloudFileInfoModel model, SQLiteDatabase database) {
      ContentValues values = toContentValues(model);
      if (!isExit(database, model.getFileID())) {
         database.insert("cloudfileinfo", null, values);
      } else {
         String where = "fileID=?";
         database.update("cloudfileinfo", values, where,
             new String[] { model.getFileID() });
      }
   }

   /**
    * File ids add only themselves to the deletion list, while folder ids add their whole stored
    * subtree. Null or empty arrays are skipped. With nothing collected, deleteByFileIds does
    * nothing and the method still returns true. Any exception rolls back and returns false.
    */
   @Override
   public synchronized boolean deleteCloudFileInfos(String[] childFileIDs,
                                                          String[] childFolderIDs) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      try {
         List<String> deleteList = new ArrayList<>();
         if (childFileIDs != null && childFileIDs.length > 0) {
            for (String fileId : childFileIDs) {
               List<String> tempList = queryCloudFileIdsRecurs(fileId, false, db);
               if (null != tempList && tempList.size() > 0) {
                  deleteList.addAll(tempList);
               }
            }
         }
         if (childFolderIDs != null && childFolderIDs.length > 0) {
            for (String folder : childFolderIDs) {
               List<String> tempList = queryCloudFileIdsRecurs(folder, true, db);
               if (null != tempList && tempList.size() > 0) {
                  deleteList.addAll(tempList);
               }
            }
         }
         deleteByFileIds(db, deleteList);
         db.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
      finally {
         db.endTransaction();
      }

      return true;
   }

   /**
    * Transactional wrapper around the subtree delete. Errors are printed and rolled back, and
    * nothing is reported to the caller.
    */
   @Override
   public synchronized void deleteCloudFileInfo(String fileId, boolean isFolder) {

      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      try {
         deleteCloudFileInfo(fileId, isFolder, db);
         db.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
      }
      finally {
         db.endTransaction();
      }

   }


   /**
    * Removes the id and, for a folder, every descendant found by queryCloudFileIdsRecurs, all in a
    * single statement.
    */
   private void deleteCloudFileInfo(String fileId, boolean isFolder, SQLiteDatabase database) {

      List<String> ids = queryCloudFileIdsRecurs(fileId, isFolder, database);
      deleteByFileIds(database, ids);
   }

   /**
    * Builds one DELETE … IN statement instead of one delete per id. For ids [a, b'c] the SQL is:
    * delete from cloudfileinfo where fileID in ( 'a', 'b''c', '' ). A null or empty list issues
    * nothing.
    */
   private void deleteByFileIds(SQLiteDatabase database, List<String> ids) {
      if (null != ids && ids.size() > 0) {
         StringBuffer sb = new StringBuffer();
         sb.append("delete from ");
         sb.append("cloudfileinfo");
         sb.append(" where ");
         sb.append("fileID");
         sb.append(" in ( ");
         for (String id : ids) {
            // ids are written as escaped string literals
            sb.append("'");
            // Single quotes are doubled, as SQL string literals require, so an id such as b'c
            // stays inside its literal. String.valueOf writes a null id as the text null.
            sb.append(String.valueOf(id).replace("'", "''"));
            sb.append("', ");
         }
         // Each id is followed by a comma, so one more literal is needed after the last id to keep
         // the list valid.
         sb.append("''");
         sb.append(" ) ");
         String sql = sb.toString();
         database.execSQL(sql);
         LogUtil.d(TAG, "delete files by ids, count :" + ids.size());
      }
   }

   /**
    * Collects ids in post-order: descendants first, then the id itself. Example: folder F holds
    * file a and folder S, and S holds file b. The result is [a, b, S, F], or S's part first if the
    * cursor returns S before a.
    */
   private List<String> queryCloudFileIdsRecurs(String id, boolean isFolder,
                                                SQLiteDatabase database) {
      List<String> ids = new ArrayList<>();
      if (isFolder) {
         String selection = "parentCatalogID = ? ";
         // Children are matched on the full id, with the user id prefixed, but each child's own
         // fileID is added exactly as stored.
         String[] selectionArgs = { getFullFileId(id) };
         Cursor cursor = database.query("cloudfileinfo", FILE_COLUMNS,
             selection, selectionArgs, null, null, null, null);
         if (null != cursor && cursor.moveToFirst()) {
            do {
               String fileType = cursor.getString(cursor.getColumnIndex("isFileFlag"));
               // isFileFlag "0" marks a folder, the same mapping that cursorToInfo reads and
               // toContentValues writes. Only folders recurse.
               boolean isFolderItem = fileType.equals("0");
               String fileId = cursor.getString(cursor.getColumnIndex("fileID"));
               List<String> children = queryCloudFileIdsRecurs(fileId, isFolderItem, database);
               ids.addAll(children);
            } while (cursor.moveToNext());
         }
         closeCursor(cursor);
      }
      // Added after the children, even for a file or an empty folder, so the returned list always
      // contains at least the starting id.
      ids.add(id);
      return ids;
   }

   /**
    * All direct children of the folder, with no limit. Sorting on isFileFlag ascending puts
    * folders ("0") before files ("1"), and each group is sorted by name descending.
    */
   @Override
   public synchronized List<CloudFileInfoModel> getCloudFileInfosByCatalogId(String catalogId) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = "parentCatalogID=?";
      String[] selectArgs = { getFullFileId(catalogId) };
      String sortOrder = "isFileFlag, name desc";
      List<CloudFileInfoModel> list = queryCloudFileInfosWithTransaction(db, selection,
          selectArgs, sortOrder, null);

      return list;
   }

   /**
    * Number of direct children of the folder, folders and files together, matched on the full
    * parent id.
    */
   @Override
   public synchronized int getCountByCatalogId(String catalogId) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = "parentCatalogID=?";
      String[] args = { getFullFileId(catalogId) };
      return queryCount(db, selection, args);
   }

   /**
    * Prefixes the stored user id unless the id already starts with it. With user id u1, the input
    * abc becomes u1abc and u1abc is returned unchanged. id must not be null.
    */
   private String getFullFileId(String id) {
      String userId = getUserId();
      if (id.startsWith(userId)) {
         return id;
      }
      return userId + id;
   }

   /**
    * Read from local config on every call, so a change of account shows up in the next query
    * without recreating the DAO.
    */
   private String getUserId() {
      return ConfigUtil.LocalConfigUtil.getString(context,"user_nd_id");
   }

   /**
    * Type selects the filter. A negative type means files and folders directly under the folder
    * with contenttype equal to -type, so -3 gives contenttype 3. 0 means all direct children. 13,
    * 4 and the default branch match files in every folder. order 2, 0 and 1 sort by name, by
    * update time or by size, unless the observer overrides it. start and end give a half-open row
    * range.
    */
   @Override
   public synchronized List<CloudFileInfoModel> getCloudFileInfos(String catalogId, int type,
                                                                  int order, int start, int end) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = null;
      String[] args = null;
      String fullCatalogId = getFullFileId(catalogId);
      String sortOrder = null;
      // Example: start 20, end 40 gives the limit "20,20", which is 20 rows after skipping 20.
      String limit = getLimit(start, end);
      if (type < 0) {// 负数类型：在当前目录下按类型查询
         selection = "parentCatalogID=? and contenttype=?";
         args = new String[] { fullCatalogId, String.valueOf(-type) };
      } else if (type == 0) {
         selection = "parentCatalogID=?";
         args = new String[] { fullCatalogId };
      } else if (type == 13) {// 查询图片和视频
         selection = "(contenttype=? or contenttype=? ) and isFileFlag=?";
         args = new String[] { String.valueOf(1), String.valueOf(3), String.valueOf(1) };
      } else if (type == 4) {
         String type1 = String.valueOf(1);
         String type2 = String.valueOf(2);
         String type3 = String.valueOf(3);
         String type4 = String.valueOf(5);
         String type5=String.valueOf(1);

         args = new String[] { type1, type2, type3, type4,type5 };
         selection = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=?";
      } else if (type == 5 && null != documentFilterTypeObserver
          && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
         // Only with a non-empty observer filter. A filter of pdf becomes the pattern %pdf% and is
         // combined with contenttype 5 and files only. Without a filter, type 5 falls through to
         // the default branch.
         selection = "name like ? and contenttype=? and isFileFlag=?";
         args = new String[] {
             "%" + documentFilterTypeObserver.filterType() + "%", String.valueOf(type),String.valueOf(1)};
      } else {
         // Any other positive type matches files with exactly that contenttype from every folder.
         // For example, type 2 gives contenttype=2 and isFileFlag=1.
         selection = "contenttype=? and isFileFlag=?";
         args = new String[] { String.valueOf(type),String.valueOf(1) };
      }
      // A registered observer always wins over the caller's order argument, so the same call can
      // sort differently once an observer is set.
      if (null != observer) {
         order = observer.getOrder();
      }
      // isfixeddir desc puts fixed directories first, then folders come before files. Any order
      // code other than 0, 1 or 2 leaves sortOrder null, and rows come back in no guaranteed
      // order.
      if (order == 2) {
         sortOrder = "isfixeddir desc, isFileFlag, name COLLATE UNICODE";
      } else if (order == 0) {
         sortOrder = "isfixeddir desc, isFileFlag, updateTime desc";
      } else if (order == 1) {
         sortOrder = "isfixeddir desc, isFileFlag, size, nameOrderKey";
      }
      List<CloudFileInfoModel> list = queryCloudFileInfosWithTransaction(db, selection, args,
          sortOrder, limit);
      // 根目录第一页：把两个固定目录移到最前
      if(type == 0 && start == 0) {
         if(list.size() > 0) {
            String SpUpload5GId = "00019700101000000001";
            String autoBackupFileID = "00019700101000000043";
            String backUpManulId = "00019700101000000044";
            // Runs only for the first page of a folder whose full id contains the root id, and
            // brings the ids ending 43 and 44 to the front in that order. Example: [A, X44, B,
            // X43] becomes [X43, A, X44, B], then [X43, X44, A, B]. Any of these ids that is
            // absent is skipped, and arr then counts only the ids that were moved.
            if(fullCatalogId.contains(SpUpload5GId)) {
               int arr = 0;
               String[] delsid = {autoBackupFileID, backUpManulId};
               for(int i = 0; i < delsid.length; i++) {
                  for(int j = 0; j < list.size(); j++) {
                     CloudFileInfoModel delmodel = list.get(j);
                     if(delmodel.getFileID().contains(delsid[i])) {
                        if(list.remove(delmodel)) {
                           list.add(arr,delmodel);
                           arr++;
                        }
                        break;
                     }
                  }
               }
            }
         }
      }
      LogUtil.d(TAG, "getCloudFileInfos size = " + list.size());
      // Called after reordering, so matchUploadBase sees the list exactly as it is returned.
      FileCheckUtil.matchUploadBase(list,context);
      return list;
   }

   /**
    * Folder-scoped variant. Types 0, 4 and the default branch add parentCatalogID, while the type
    * 5 filter branch matches by name, contenttype and isFileFlag only. Negative types and 13 have
    * no branch here, so they reach the default branch with contenttype equal to the raw type.
    */
   @Override
   public synchronized List<CloudFileInfoModel> getCloudFileInfosByDir(String catalogId, int type,
                                                                  int order, int start, int end) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = null;
      String[] args = null;
      String fullCatalogId = getFullFileId(catalogId);
      String sortOrder = null;
      String limit = getLimit(start, end);
      if (type == 0) {
         selection = "parentCatalogID=?";
         args = new String[] { fullCatalogId };
      } else if (type == 4) {
         String type1 = String.valueOf(1);
         String type2 = String.valueOf(2);
         String type3 = String.valueOf(3);
         String type4 = String.valueOf(5);
         String type5=String.valueOf(1);
         args = new String[] {fullCatalogId, type1, type2, type3, type4,type5 };
         selection = "parentCatalogID=? and contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=?";
      } else if (type == 5 && null != documentFilterTypeObserver
         && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
         selection = "name like ? and contenttype=? and isFileFlag=?";
         args = new String[] {"%" + documentFilterTypeObserver.filterType() + "%",
            String.valueOf(type),String.valueOf(1)};
      }else {
         selection = "parentCatalogID=? and contenttype=? and isFileFlag=?";
         args = new String[] {fullCatalogId, String.valueOf(type),String.valueOf(1) };
      }
      if (null != observer) {
         order = observer.getOrder();
      }
      if (order == 2) {
         sortOrder = "isfixeddir desc, isFileFlag, name COLLATE UNICODE";
      } else if (order == 0) {
         sortOrder = "isfixeddir desc, isFileFlag, updateTime desc";
      } else if (order == 1) {
         sortOrder = "isfixeddir desc, isFileFlag, size, nameOrderKey";
      }
      // The sort rules and the fixed-folder reordering are the same as in getCloudFileInfos, so
      // paging and counts from the two methods line up for type 0.
      List<CloudFileInfoModel> list = queryCloudFileInfosWithTransaction(db, selection, args,
         sortOrder, limit);
      // 根目录第一页：把两个固定目录移到最前
      if(type == 0 && start == 0) {
         if(list.size() > 0) {
            String SpUpload5GId = "00019700101000000001";
            String autoBackupFileID = "00019700101000000043";
            String backUpManulId = "00019700101000000044";
            if(fullCatalogId.contains(SpUpload5GId)) {
               int arr = 0;
               String[] delsid = {autoBackupFileID, backUpManulId};
               for(int i = 0; i < delsid.length; i++) {
                  for(int j = 0; j < list.size(); j++) {
                     CloudFileInfoModel delmodel = list.get(j);
                     if(delmodel.getFileID().contains(delsid[i])) {
                        if(list.remove(delmodel)) {
                           list.add(arr,delmodel);
                           arr++;
                        }
                        break;
                     }
                  }
               }
            }
         }
      }
      LogUtil.d(TAG, "getCloudFileInfos size = " + list.size());
      FileCheckUtil.matchUploadBase(list,context);
      return list;
   }


   /**
    * Fetches the single row at position index under the same filter that getFileCountByType
    * counts, so a caller can step through rows one at a time. Returns null when the position is
    * past the end.
    */
   @Override
   public synchronized CloudFileInfoModel getCloudFileByIndex(String catalogId, int type, int order, int index) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = null;
      String[] args = null;
      // An empty catalogId is passed through without the user-id prefix and switches to the
      // all-folders, files-only branch below.
      String fullCatalogId = StringUtils.isEmpty(catalogId) ? catalogId : getFullFileId(catalogId);
      String sortOrder = null;
      // index 7 gives the limit "7,1", exactly one row.
      String limit = getLimit(index, index + 1);
      if (!StringUtils.isEmpty(fullCatalogId)) {// 所有文件
         args = new String[] { fullCatalogId, String.valueOf(type) };
         selection = "parentCatalogID=? and contenttype=?";
      } else {// 首页的文件
         selection = "contenttype=? and isFileFlag=?";
         args = new String[] { String.valueOf(type),String.valueOf(1) };
      }
      // Unlike the listing methods, this sort does not consult the observer and does not lead with
      // isfixeddir. Positions here can therefore differ from the positions in a getCloudFileInfos
      // page.
      if (order == 2) {
         sortOrder = "isFileFlag, name COLLATE UNICODE";
      } else if (order == 0) {
         sortOrder = "isFileFlag, updateTime desc";
      } else if (order == 1) {
         sortOrder = "isFileFlag, size, nameOrderKey";
      }
      List<CloudFileInfoModel> list = queryCloudFileInfosWithTransaction(db, selection, args,
         sortOrder, limit);
      if(list != null && list.size() >0){
         return list.get(0);
      }
      return null;
   }

   /**
    * Produces SQLite's "offset,count" limit form. end equal to start gives a count of 0 and no
    * rows. end below start gives a negative count, which SQLite treats as no upper bound.
    */
   private String getLimit(int start, int end) {
      String limit = "" + start + "," + (end - start);
      LogUtil.d(TAG, "limit = " + limit);
      return limit;
   }


   /**
    * Counts with the same folder-scoped selections as getCloudFileInfosByDir for types 0 and 4 and
    * for the default branch. Type 5 always uses the default branch here, even when a filter is
    * set.
    */
   @Override
   public synchronized int getCloudFileCountByDir(String catalogId, int type) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = null;
      String[] args = null;
      String fullCatalogId=getFullFileId(catalogId);
      if (type == 0) {
         selection = "parentCatalogID=?";
         args = new String[] { fullCatalogId };
      } else if (type == 4) {
         args = new String[] {fullCatalogId, String.valueOf(1), String.valueOf(2),
            String.valueOf(3), String.valueOf(5), String.valueOf(1) };
         selection = "parentCatalogID=? and contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=?";
      } else {
         args = new String[] {fullCatalogId, String.valueOf(type),String.valueOf(1) };
         selection = "parentCatalogID=? and contenttype=? and isFileFlag=?";
      }
      int count = queryCount(db, selection, args);
      LogUtil.d(TAG, selection + "; count=" + count + "; catalogId = " + fullCatalogId);
      return count;
   }

   /**
    * Mirrors getCloudFileInfos branch for branch, including the negative, 13, 4 and filtered type
    * 5 cases, so the count matches the total that its pages cover. fullCatalogId is still logged
    * when a branch ignores it.
    */
   @Override
   public synchronized int getCloudFileCount(String catalogId, int type) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = null;
      String[] args = null;
      String fullCatalogId=getFullFileId(catalogId);
      if (type < 0) {// 负数类型：在当前目录下按类型查询
         selection = "parentCatalogID=? and contenttype=?";
         args = new String[] { fullCatalogId, String.valueOf(-type) };
      } else if (type == 0) {
         selection = "parentCatalogID=?";
         args = new String[] { fullCatalogId };
      } else if (type == 13) {// 查询图片和视频
         selection = "(contenttype=? or contenttype=? ) and isFileFlag=?";
         args = new String[] { String.valueOf(1), String.valueOf(3),String.valueOf(1) };
      } else if (type == 4) {
         String type1 = String.valueOf(1);
         String type2 = String.valueOf(2);
         String type3 = String.valueOf(3);
         String type4 = String.valueOf(5);
         String type5=String.valueOf(1);

         args = new String[] { type1, type2, type3, type4,type5};
         selection = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=?";
      } else if (type == 5 && null != documentFilterTypeObserver
          && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
         selection = "name like ? and contenttype=? and isFileFlag=?";
         args = new String[] {
             "%" + documentFilterTypeObserver.filterType() + "%", String.valueOf(type),String.valueOf(1)};
      } else {
         selection = "contenttype=? and isFileFlag=?";
         args = new String[] { String.valueOf(type),String.valueOf(1) };
      }
      int count = queryCount(db, selection, args);
      LogUtil.d(TAG, selection + "; count=" + count + "; catalogId = " + fullCatalogId);
      return count;
   }

   /**
    * With a folder, it counts every child of that contenttype, folders included. With an empty
    * catalogId, it counts files of that contenttype in all folders. This matches the two branches
    * of getCloudFileByIndex.
    */
   @Override
   public synchronized int getFileCountByType(String catalogId, int type) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = null;
      String[] args = null;
      String fullCatalogId = StringUtils.isEmpty(catalogId) ? catalogId : getFullFileId(catalogId);
      if (!StringUtils.isEmpty(fullCatalogId)) {// 所有文件
         selection = "parentCatalogID=? and contenttype=? ";
         args = new String[] { fullCatalogId, String.valueOf(type) };
      } else {//首页的文件
         selection = "contenttype=? and isFileFlag=?";
         args = new String[] { String.valueOf(type),String.valueOf(1) };
      }
      int count = queryCount(db, selection, args);
      LogUtil.d(TAG, selection + "; count=" + count + "; catalogId = " + fullCatalogId);
      return count;
   }

   /**
    * Exact name match across all folders, with the folder check done in Java after reading each
    * row. A query error is swallowed, and the rows collected so far are returned.
    */
   @Override
   public List<CloudFileInfoModel> getFoldersByFileName(String name) {
      List<CloudFileInfoModel> list = new ArrayList<>();
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = "name=?";
      String[] args = new String[] { name };
      Cursor cursor = null;
      try {
         cursor = db.query("cloudfileinfo", ALL_COLUMNS, selection, args, null,
             null, null);
         if (cursor != null && cursor.moveToFirst()) {
            do {
               CloudFileInfoModel model = cursorToInfo(cursor);
               if (model.isFolder()) {
                  list.add(model);
               }

            } while (cursor.moveToNext());
         }
      } catch (Exception e) {
      }
      finally {
         closeCursor(cursor);
      }
      return list;
   }

   /**
    * Same exact-name lookup as getFoldersByFileName, but it keeps only files.
    */
   @Override
   public synchronized List<CloudFileInfoModel> getCloudFileInfosByFileName(String name) {
      List<CloudFileInfoModel> list = new ArrayList<>();
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = "name=?";
      String[] args = new String[] { name };
      Cursor cursor = null;
      try {
         cursor = db.query("cloudfileinfo", ALL_COLUMNS, selection, args, null,
             null, null);
         if (cursor != null && cursor.moveToFirst()) {
            do {
               CloudFileInfoModel model = cursorToInfo(cursor);
               if (!model.isFolder()) {
                  list.add(model);
               }

            } while (cursor.moveToNext());
         }
      } catch (Exception e) {
      }
      finally {
         closeCursor(cursor);
      }
      return list;
   }

   /**
    * Looks the child up by its raw id and returns null if the child is not stored. A parent id
    * containing the root id yields a synthesized root model. Otherwise the stored parent row is
    * returned, or null if that row is missing.
    */
   @Override
   public synchronized CloudFileInfoModel getParentCatalogInfo(String fileId) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      CloudFileInfoModel child = getCloudFileInfoById(fileId, db);
      CloudFileInfoModel parent = null;
      if (child != null) {
         if (child.getParentCatalogID().contains("00019700101000000001")) {
            parent = createRootCloudFile();
         } else {
            parent = getCloudFileInfoById(child.getParentCatalogID(), db);
         }
      }
      return parent;
   }

   /**
    * Built in memory and never written to the table. Both fileID and parentCatalogID are the root
    * id, and the name comes from the root_catalog_name string resource.
    */
   private CloudFileInfoModel createRootCloudFile() {
      CloudFileInfoModel rootInfo = new CloudFileInfoModel();
      String rootId = "00019700101000000001";
      rootInfo.setParentCatalogID(rootId);
      rootInfo.setFileID(rootId);
      rootInfo.setName(context.getString(R.string.root_catalog_name));
      rootInfo.setLocalPath("/");
      return rootInfo;
   }

   /**
    * Returns the chain of stored ancestors from the top down, leaving out the root and the child
    * itself. Example: the child is in C, C is in B, and B is in the root. The loop adds C, then B,
    * stops at the root id, and the reverse gives [B, C].
    */
   @Override
   public synchronized List<CloudFileInfoModel> getAllParentInfo(CloudFileInfoModel child) {
      List<CloudFileInfoModel> result = new ArrayList<CloudFileInfoModel>();
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = "fileID=?";
      String fileID = child.getParentCatalogID();
      // An empty parent id on the passed model is filled in from the child's stored row, which
      // then has to exist.
      if (StringUtils.isEmpty(fileID)) {
         fileID = getCloudFileInfoById(child.getFileID(), db).getParentCatalogID();
      }
      String[] selectionArgs = { fileID };
      // Ends when the id contains the root id or when no row is found, so a broken chain returns
      // the ancestors found so far instead of looping. Lookups use stored ids exactly, with no
      // user-id prefix.
      while (fileID.contains("00019700101000000001") == false) {
         Cursor cursor = db.query("cloudfileinfo", ALL_COLUMNS, selection,
             selectionArgs, null, null, null, null);
         if (null != cursor && cursor.moveToFirst()) {
            CloudFileInfoModel model = cursorToInfo(cursor);
            closeCursor(cursor);
            fileID = model.getParentCatalogID();
            selectionArgs = new String[] { fileID };
            result.add(model);
         }else{
            closeCursor(cursor);
            break;
         }
      }

      // The walk collects nearest-first, and the reverse turns that into a top-down order.
      Collections.reverse(result);

      return result;
   }

   /**
    * Any id containing the root id counts as present without a query, because the root is never
    * stored as a row. Other ids are checked after the user-id prefix is added.
    */
   @Override
   public synchronized boolean isCloudFileInfoExite(String fileId) {
      if (fileId.contains("00019700101000000001")) {
         return true;
      } else {
         SQLiteDatabase db = dbHelper.getReadableDatabase();
         return isExit(db, getFullFileId(fileId));
      }
   }

   /**
    * A null database or a failed query both report false. The limit "1" stops the read after the
    * first match.
    */
   private boolean isExit(SQLiteDatabase db, String fileId) {
      if (db == null) {
         return false;
      }
      String sql = "fileID=?";
      String[] selectionArgs = new String[] { fileId };
      boolean isExite = false;
      Cursor cursor = null;
      try {
         cursor = db.query("cloudfileinfo", new String[] { "fileID" }, sql,
             selectionArgs, null, null, null, "1");
         if (cursor != null) {
            if (cursor.moveToFirst()) {
               isExite = true;
            }
         }
      } catch (Exception e) {
      }
      finally {
         closeCursor(cursor);
      }

      return isExite;
   }

   /**
    * Digest of the first row with this fileID, or null when there is no such row or the query
    * fails.
    */
   private String getDigestById(SQLiteDatabase db, String fileId) {
      String sql = "fileID=?";
      String[] selectionArgs = new String[] { fileId };
      String digest = null;
      Cursor cursor = null;
      try {
         cursor = db.query("cloudfileinfo",
             new String[] { "digest" }, sql, selectionArgs, null, null, null);
         if (cursor != null) {
            if (cursor.moveToFirst()) {
               digest = cursor.getString(0);
            }
         }
      } catch (Exception e) {
      }
      finally {
         closeCursor(cursor);
      }

      return digest;
   }

   /**
    * Safe to call with null or with an already closed cursor, so finally blocks can call it
    * without checks.
    */
   private void closeCursor(Cursor cursor) {
      if (null != cursor && !cursor.isClosed()) {
         cursor.close();
      }
   }

   /**
    * Maps a cloudfileinfo row to a model. Every column named here must be in the cursor's
    * projection, which is why callers query with ALL_COLUMNS.
    */
   private CloudFileInfoModel cursorToInfo(Cursor cursor) {
      CloudFileInfoModel model = new CloudFileInfoModel();
      model.setParentCatalogID(cursor.getString(cursor
          .getColumnIndex("parentCatalogID")));
      model.setFileID(cursor.getString(cursor.getColumnIndex("fileID")));
      model.setName(cursor.getString(cursor.getColumnIndex("name")));
      model.setSize(cursor.getLong(cursor.getColumnIndex("size")));
      model.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
      model.setbigThumbnailURL(cursor.getString(cursor
          .getColumnIndex("bigthumbnailURL")));
      model.setThumbnailURL(cursor.getString(cursor
          .getColumnIndex("thumbnailURL")));
      model.setDigest(cursor.getString(cursor.getColumnIndex("digest")));
      String isFileKey = cursor.getString(cursor.getColumnIndex("isFileFlag"));
      // "0" is a folder and anything else is a file, the inverse of toContentValues.
      boolean isFolder = isFileKey.equals("0");
      model.setIsFolder(isFolder);
      model.setTotalNum(cursor.getInt(cursor.getColumnIndex("totalNum")));
      model.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
      model.setUploadTime(cursor.getLong(cursor.getColumnIndex("uploadTime")));
      model.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
      model.setContentType(cursor.getInt(cursor.getColumnIndex("contenttype")));
      model.setEtag(cursor.getLong(cursor.getColumnIndex("etag")));
      // The flag is true only for the stored text "1".
      model.setEtagChangeFlag(cursor.getString(cursor.getColumnIndex("etagchngflag"))
          .equals("1"));
      model.setFixedDir(cursor.getInt(cursor.getColumnIndex("isfixeddir")));
      // The same isshared column feeds both the shared flag and the received-share flag.
      model.setShared("1".equals(
          cursor.getString(cursor.getColumnIndex("isshared"))
      ));
      model.setRecShare("1".equals(
          cursor.getString(cursor.getColumnIndex("isshared"))
      ));
      model.setShareType(cursor.getInt(cursor.getColumnIndex("shareType")));
      model.setPresentHURL(cursor.getString(cursor.getColumnIndex("presentHURL")));
      model.setPresentLURL(cursor.getString(cursor.getColumnIndex("presentLURL")));
      model.setPresentURL(cursor.getString(cursor.getColumnIndex("presentURL")));
      model.setTransferstate(cursor.getInt(cursor.getColumnIndex("transferstate")));
      model.setSafeState(cursor.getInt(cursor.getColumnIndex("safestate")));
      return model;
   }


   /**
    * Row image for insert and update. Download, upload and temp-download paths, syncToken and the
    * getDisk columns are not included, so saving a model never touches them on update.
    */
   private ContentValues toContentValues(CloudFileInfoModel model) {
      ContentValues values = new ContentValues();
      values.put("parentCatalogID", model.getParentCatalogID());
      values.put("fileID", model.getFileID());
      values.put("name", model.getName());
      values.put("updateTime", model.getUpdateTime());
      values.put("uploadTime", model.getUploadTime());
      values.put("createTime", model.getCreateTime());
      values.put("size", model.getSize());
      values.put("bigthumbnailURL", model.getBigThumbnailURL());
      values.put("thumbnailURL", model.getThumbnailURL());
      values.put("digest", model.getDigest());
      values.put("localPath", model.getLocalPath());

      values.put("isFileFlag", model.isFolder() ? "0" : "1");
      values.put("totalNum", model.getTotalNum());
      values.put("etag", model.getEtag());
      values.put("etagchngflag", model.isEtagChangeFlag() ? "1" : "0");
      values.put("isfixeddir", model.getFixedDir());
      values.put("contenttype", model.getContentType());
      values.put("isshared", model.isShared() ? "1" : "0");
      // Lowercased pinyin of the name, used by order 1 and by folder sorting in getCatalogList. It
      // is null when the conversion throws.
      values.put("nameOrderKey", getNamePinYin(model.getName()));
      values.put("shareType", model.getShareType());
      values.put("presentHURL", model.getPresentHURL());
      values.put("presentLURL", model.getPresentLURL());
      values.put("presentURL", model.getPresentURL());

      values.put("transferstate", model.getTransferstate());
      values.put("safestate", model.getSafeState());
      return values;
   }

   /**
    * Any exception from the conversion, including one for a null name, becomes a null order key
    * instead of failing the save.
    */
   private String getNamePinYin(String name) {
      try {
         return PinyinUtils.getInstance(context).getPinyin(name).toLowerCase();
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Runs a plain query with no transaction of its own. For each file row it adds up to two
    * lookups by fileID. A query or mapping error is printed, and the rows built before it are
    * still returned.
    */
   private List<CloudFileInfoModel> queryCloudFileInfosWithTransaction(SQLiteDatabase db,
                                                                       String selection, String[] args, String sortOrder, String limit) {
      List<CloudFileInfoModel> list = new ArrayList<CloudFileInfoModel>();
      Cursor cursor = null;
      try {
         cursor = db.query("cloudfileinfo", ALL_COLUMNS, selection, args, null,
             null, sortOrder, limit);
         if (cursor != null && cursor.moveToFirst()) {
            do {
               CloudFileInfoModel model = cursorToInfo(cursor);
               if (!model.isFolder()) {
                  // Adds the local download path and preview path when a download record with an
                  // existing file is found.
                  DownloadFile downloadFile = getDownloadFile(model.getFileID(), db);
                  if (downloadFile != null) {
                     model.setDownloadPath(downloadFile.getDownloadPath());
                     model.setTempDownloadPath(downloadFile.getPreviewPath());
                  }
                  // An upload record whose file still exists also replaces localPath, so the model
                  // points to the local copy on the device.
                  UploadFile uploadFile = getUploadFile(model.getFileID(), db);
                  if (null != uploadFile) {
                     model.setUploadPath(uploadFile.getPath());
                     model.setLocalPath(uploadFile.getPath());
                  }
               }
               list.add(model);
            } while (cursor.moveToNext());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      finally {
         closeCursor(cursor);
      }

      return list;
   }

   /**
    * Reads columns by position (id, path, modify time, digest, parent id), which relies on the
    * order in UploadMarkDao.All_Column. When the file at path no longer exists, the record is
    * deleted and null is returned.
    */
   private UploadFile getUploadFile(String fileId, SQLiteDatabase db) {
      UploadFile uploadFile = null;
      String sql = "id=?";
      String[] selectArgs = { fileId };
      Cursor cursor =
          db.query("UploadMarkDao", UploadMarkDao.All_Column, sql,
              selectArgs, null, null, null, "1");
      if (cursor != null && cursor.moveToFirst()) {
         String id = cursor.getString(0);
         String path = cursor.getString(1);
         long modifyTime = cursor.getLong(2);
         String digest = cursor.getString(3);
         String parentId = cursor.getString(4);
         if (FileUtil.isFileExist(path)) {
            uploadFile = new UploadFile();
            uploadFile.setId(id);
            uploadFile.setPath(path);
            uploadFile.setModifytime(modifyTime);
            uploadFile.setDigest(digest);
            uploadFile.setParentId(parentId);
         } else {
            deleteUploadFileById(fileId, db);
         }
      }
      closeCursor(cursor);
      return uploadFile;
   }

   /**
    * Removes the upload record for this id from UploadMarkDao. It runs inside whatever transaction
    * the caller has open.
    */
   private void deleteUploadFileById(String fileId, SQLiteDatabase db) {
      String sql = "id=?";
      String[] selectArgs = { fileId };
      db.delete("UploadMarkDao", sql, selectArgs);
   }

   /**
    * Removes the download record for this id from DownloadPath_TB. It runs inside whatever
    * transaction the caller has open.
    */
   private void deleteDownloadFileById(String fileId, SQLiteDatabase db) {
      String sql = "id=?";
      String[] selectArgs = { fileId };
      db.delete("DownloadPath_TB", sql, selectArgs);
   }

   /**
    * Reads DownloadPath_TB by position: column 1 is the download path, then digest, parent id and
    * preview path. The record is kept when either the download path or the preview file exists.
    * Otherwise it is deleted and null is returned.
    */
   private DownloadFile getDownloadFile(String fileId, SQLiteDatabase db) {
      String sql = "id=?";
      String[] selectArgs = { fileId };
      Cursor cursor = null;
      DownloadFile downloadFile = null;
      try {
         cursor = db.query("DownloadPath_TB",
             IDownloadPathDao.All_Column, sql, selectArgs, null, null, null, "1");
         if (cursor != null && cursor.moveToFirst()) {
            String id = cursor.getString(1);
            String digest = cursor.getString(2);
            String parentId = cursor.getString(3);
            String previewPath = cursor.getString(4);
            if (FileUtil.isFileExist(id) || FileUtil.isFileExist(previewPath)) {
               downloadFile = new DownloadFile();
               downloadFile.setContentId(fileId);
               downloadFile.setDigest(digest);
               downloadFile.setDownloadPath(id);
               downloadFile.setParentId(parentId);
               downloadFile.setPreviewPath(previewPath);
            } else {
               deleteDownloadFileById(fileId, db);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      finally {
         closeCursor(cursor);
      }

      return downloadFile;
   }


   /**
    * Stores both tokens in ConfigUtil keyed by catalogId, using the global application context,
    * not this instance's context. A null bean or an empty id only logs an error.
    */
   @Override
   public synchronized void updateCatalogToken(String catalogId,CloudFileTokenBean tokenBean) {
      if(null==tokenBean||TextUtils.isEmpty(catalogId)){
         LogUtil.e(TAG, "tokenBean==null || TextUtils.isEmpty(catalogId)");
         return;
      }

      long syncToken=tokenBean.syncToken;
      long snapshotToken=tokenBean.snapshotToken;
      ConfigUtil.setCatalogIDSynToken(CloudSdkApplication.getInstance().getGlobalContext(),catalogId,syncToken);
      ConfigUtil.setCatalogIDSnapshotToken(CloudSdkApplication.getInstance().getGlobalContext(),catalogId,snapshotToken);
      LogUtil.d(TAG, "update syncToken = " + syncToken
              + "; "
              + "snapshotToken = " + snapshotToken +
              " ; catalogId = " +   "00019700101000000001");


   }

   /**
    * Writes the same syncToken into every folder row (isFileFlag "0") in one transaction. File
    * rows are not changed.
    */
   @Override
   public synchronized void updateAllSyncToken(long newSyncToken) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      String selection = "isFileFlag=?";
      String[] whereArgs={String.valueOf(0)};
      ContentValues values = new ContentValues();
      values.put("syncToken", newSyncToken);
      db.beginTransaction();
      try {
         db.update("cloudfileinfo", values, selection, whereArgs);
         db.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
      }
      finally {
         db.endTransaction();
      }
      LogUtil.d(TAG, "update all token : syncToken = " + newSyncToken);
   }

   /**
    * All ids are updated in one transaction. A null array throws inside the try, is printed and
    * rolls back.
    */
   @Override
   public synchronized void updateShareType(String[] fileIds, int type) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      String where = "fileID=?";
      ContentValues values = new ContentValues();
      values.put("shareType", type);
      db.beginTransaction();
      try {
         for (String id : fileIds) {
            db.update("cloudfileinfo", values, where, new String[] { id });
         }
         db.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
      }
      finally {
         db.endTransaction();
      }

   }

   /**
    * Moves the listed rows under newParentId, matching ids exactly as given. The finally block
    * ends the transaction before the return value reaches the caller, so true means the batch
    * committed. Any exception returns false with nothing changed.
    */
   @Override
   public synchronized boolean updateParentId(List<String> fileIds, String newParentId) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("parentCatalogID", newParentId);
      String where = "fileID=?";
      db.beginTransaction();
      try {

         for (String fileId : fileIds) {
            db.update("cloudfileinfo", values, where, new String[] { fileId });
         }
         db.setTransactionSuccessful();
         return true;
      } catch (Exception e) {

      }
      finally {
         db.endTransaction();
      }

      return false;
   }

   /**
    * Updates name and nameOrderKey together so that sorting by the pinyin key follows the rename.
    * An empty fileId does nothing. No transaction is opened.
    */
   @Override
   public synchronized void updateName(String fileId, String fileName) {
      if (!StringUtils.isEmpty(fileId)) {
         SQLiteDatabase db = dbHelper.getWritableDatabase();
         String where = "fileID=?";
         String[] whereArgs = { fileId };
         ContentValues values = new ContentValues();
         values.put("name", fileName);
         values.put("nameOrderKey", getNamePinYin(fileName));
         db.update("cloudfileinfo", values, where, whereArgs);
      }
   }

   /**
    * Single count(*) over cloudfileinfo for the given selection. It returns 0 when the cursor is
    * null or empty.
    */
   private int queryCount(SQLiteDatabase db, String selection, String[] selectionArgs) {
      String[] columes = { "count(*)" };
      Cursor cursor =
          db.query("cloudfileinfo", columes, selection, selectionArgs, null,
              null, null);
      if (cursor != null && cursor.moveToFirst()) {
         int count = cursor.getInt(0);
         closeCursor(cursor);
         return count;
      } else {
         return 0;
      }
   }

   /**
    * null when the row is missing or the query throws. The id is matched exactly as given.
    */
   private CloudFileInfoModel getCloudFileInfoById(String fileId, SQLiteDatabase db) {
      String selection = "fileID=?";
      String[] selectionArgs = { fileId };
      CloudFileInfoModel model = null;
      Cursor cursor = null;
      try {
         cursor = db.query("cloudfileinfo", ALL_COLUMNS, selection,
             selectionArgs, null, null, null);
         if (cursor != null && cursor.moveToFirst()) {
            model = cursorToInfo(cursor);
         }
      } catch (Exception e) {
      }
      finally {
         closeCursor(cursor);
      }

      return model;
   }

   /**
    * Same lookup wrapped in a transaction. It returns null on any exception.
    */
   @Override
   public synchronized CloudFileInfoModel getCloudFileInfoById(String fileId) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      db.beginTransaction();
      try {
         CloudFileInfoModel fileInfoModel = getCloudFileInfoById(fileId, db);
         db.setTransactionSuccessful();
         return fileInfoModel;
      } catch (Exception e) {
         e.printStackTrace();

      }
      finally {
         db.endTransaction();
      }

      return null;
   }


   /**
    * Folders only, matched on parentId exactly as given, with no user-id prefix. order 2 sorts by
    * the pinyin key and 0 by update time, newest first; other codes leave the order unspecified.
    * The fixed-folder reordering runs whenever parentId contains the root id, since this method
    * has no paging.
    */
   @Override
   public synchronized List<CloudFileInfoModel> getCatalogList(String parentId, int order) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = "parentCatalogID=? and isFileFlag=?";
      String[] selectionArgs = { parentId, String.valueOf(0) };
      String sortOrder = null;
      if (order == 2) {
         sortOrder = "nameOrderKey";
      } else if (order == 0) {
         sortOrder = "updateTime desc";
      }
      List<CloudFileInfoModel> list = queryCloudFileInfosWithTransaction(db, selection,
          selectionArgs, sortOrder, null);
      // 根目录：把两个固定目录移到最前
      if(list != null && list.size() >0) {
         String SpUpload5GId = "00019700101000000001";
         String autoBackupFileID = "00019700101000000043";
         String backUpManulId = "00019700101000000044";
         if(parentId.contains(SpUpload5GId)){
            int arr = 0;
            String[] delsid = {autoBackupFileID,backUpManulId};
            for(int i = 0; i < delsid.length;i++){
               for(int j =0; j < list.size();j++){
                  CloudFileInfoModel delmodel = list.get(j);
                  if(delmodel.getFileID().contains(delsid[i])){
                     if(list.remove(delmodel)) {
                        list.add(arr,delmodel);
                        arr++;
                     }
                     break;
                  }
               }
            }
         }
      }

      return list;
   }

   /**
    * Counts the folders directly under parentId, matched exactly, the same set that getCatalogList
    * returns.
    */
   @Override
   public synchronized int getCatalogCount(String parentId) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = "parentCatalogID=? and isFileFlag=?";
      String[] selectionArgs = { parentId, String.valueOf(0) };
      return queryCount(db, selection, selectionArgs);
   }

   /**
    * Paged form of getCatalogList with the same selection and sort. It does not reorder the fixed
    * folders, so page contents follow the plain sort.
    */
   @Override
   public synchronized List<CloudFileInfoModel> getCatalogList(String parentId, int order, int start,int end) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = "parentCatalogID=? and isFileFlag=?";
      String[] selectionArgs = { parentId, String.valueOf(0) };
      String sortOrder = null;
      if (order == 2) {
         sortOrder = "nameOrderKey";
      } else if (order == 0) {
         sortOrder = "updateTime desc";
      }
      List<CloudFileInfoModel> list = queryCloudFileInfosWithTransaction(db, selection,
          selectionArgs, sortOrder, getLimit(start,end));
      return list;
   }

   /**
    * Replaces the current observer. Passing null restores the caller-supplied order codes.
    */
   @Override
   public synchronized void setFileManagerOrderObserver(FileManagerOrderObserver observer) {
      this.observer = observer;
   }

   /**
    * Replaces the filter source. Passing null disables the name filter for type 5.
    */
   @Override
   public synchronized void setDocumentFilterTypeObserver(
       DocumentFilterTypeObserver documentFilterTypeObserver) {
      this.documentFilterTypeObserver = documentFilterTypeObserver;
   }

   /**
    * Not synchronized, so it can run while a save holds the lock; the save loops notice the flag
    * between records and roll back. Clearing the cache makes the next getInstance build a new,
    * unstopped instance.
    */
   @Override
   public void stopSaveData() {
      isStop = true;
      mCloudFileDao=null;
   }

   /**
    * Upserts the folder row keyed on the raw catalogId with the current time in milliseconds, the
    * node count and isFileFlag "0". An inserted row has only fileID and these columns. No
    * transaction is opened.
    */
   @Override
   public synchronized void insertOrUpdateGetDiskInfo(String catalogId, int getDiskNodesCount) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      String where = "fileID=?";
      String[] selectionArgs = { catalogId};
      ContentValues values = new ContentValues();
      values.put("getDiskUpdateTime", System.currentTimeMillis());
      values.put("getDiskNodesCount", getDiskNodesCount);
      values.put("isFileFlag", String.valueOf(0));
      boolean isExite = false;
      Cursor cursor = null;
      try {
         String sql = "fileID=?";
         String[] selectArgs = new String[] { catalogId };
         cursor = db.query("cloudfileinfo", new String[] { "fileID" }, sql,
            selectArgs, null, null, null);
         if (cursor != null) {
            if (cursor.moveToFirst()) {
               isExite = true;
            }
         }
      } catch (Exception e) {
      }
      finally {
         closeCursor(cursor);
      }
      // Existence is checked before the write in a separate query, and an update leaves the row's
      // other columns unchanged.
      if(isExite){
         db.update("cloudfileinfo", values, where, selectionArgs);
      }else{
         values.put("fileID", catalogId);
         db.insert("cloudfileinfo", null, values);
      }
      LogUtil.w(TAG, "getDisk update time = " + catalogId
         + " ; catalogId = " + catalogId);
   }


   /**
    * Reads the last getDisk time written by insertOrUpdateGetDiskInfo. It returns 0 when there is
    * no folder row with that id or the query fails.
    */
   @Override
   public synchronized long getGetDiskTime(String catalogId) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      long getDiskTime = 0;
      String sql = "fileID=? and isFileFlag=?";
      String[] selectionArgs = new String[] { catalogId,String.valueOf(0) };
      Cursor cursor = null;
      try {
         cursor = db.query("cloudfileinfo", new String[] { "getDiskUpdateTime" }, sql,
            selectionArgs, null, null, null);
         if (cursor != null) {
            if (cursor.moveToFirst()) {
               getDiskTime =
                  cursor.getLong(cursor.getColumnIndex("getDiskUpdateTime"));
            }
         }
      } catch (Exception e) {
      } finally {
         closeCursor(cursor);
      }
      return getDiskTime;
   }

   /**
    * Reads the stored node count, or -1 when there is no folder row with that id or the query
    * fails, so callers can tell a stored 0 apart from no record.
    */
   @Override
   public synchronized int getGetDiskNodesCount(String catalogId) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String sql = "fileID=? and isFileFlag=?";
      String[] selectionArgs = new String[] { catalogId,String.valueOf(0) };
      Cursor cursor = null;
      try {
         cursor = db.query("cloudfileinfo", new String[] { "getDiskNodesCount" }, sql,
            selectionArgs, null, null, null);
         if (cursor != null) {
            if (cursor.moveToFirst()) {
               return cursor.getInt(cursor.getColumnIndex("getDiskNodesCount"));
            }
         }
      } catch (Exception e) {
      }
      finally {
         closeCursor(cursor);
      }
      return -1;
   }

   /**
    * Reads both tokens from ConfigUtil through the global context. An empty id leaves the bean's
    * fields at their initial values but still logs them.
    */
   @Override
   public CloudFileTokenBean getTokenByCatalogId(String fileId) {
      CloudFileTokenBean tokenBean=new CloudFileTokenBean();
      if(!TextUtils.isEmpty(fileId)){
         tokenBean.syncToken=ConfigUtil.getCatalogIDSynToken(CloudSdkApplication.getInstance().getGlobalContext(),fileId);
         tokenBean.snapshotToken=ConfigUtil.getCatalogIDSnapshotToken(CloudSdkApplication.getInstance().getGlobalContext(),fileId);
      }
      LogUtil.d(TAG, "get syncToken = " + tokenBean.syncToken +
              " snapshotToken = "+tokenBean.snapshotToken+" catalogId = " + fileId);
      return tokenBean;
   }


   /**
    * Like getCloudFileInfos, but every branch is limited to files uploaded during the 24 hours
    * after date. Type 0 here means all files in that window, not the children of a folder.
    */
   @Override
   public synchronized List<CloudFileInfoModel> getCloudFileInfosByDate(String catalogId, int type,
                                                                        int order,long date, int start, int end) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String selection = null;
      String[] args = null;
      String fullCatalogId = getFullFileId(catalogId);
      String sortOrder = null;
      String dateStart = date + "";
      // 86400000 ms is 24 hours. Example: date 1000 gives the open window 1000 < uploadTime <
      // 86401000, so rows exactly on either bound are excluded.
      String dateEnd = (86400000L + date) + "";
      String limit = getLimit(start, end);
      if (type == 0) {
         selection = "(uploadTime > ? and uploadTime < ? ) and isFileFlag=?";
         args = new String[] {dateStart, dateEnd,String.valueOf(1)};
      } else if (type == 13) {// 查询图片和视频
         selection = "(contenttype=? or contenttype=? ) and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
         args = new String[] { String.valueOf(1), String.valueOf(3)
            ,String.valueOf(1),dateStart, dateEnd};
      } else if (type == 4) {
         String type1 = String.valueOf(1);
         String type2 = String.valueOf(2);
         String type3 = String.valueOf(3);
         String type4 = String.valueOf(5);
         String type5=String.valueOf(1);
         args = new String[] { type1, type2, type3, type4,type5, dateStart, dateEnd };
         selection = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
      } else if (type == 5 && null != documentFilterTypeObserver
         && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
         selection = "name like ? and contenttype=? and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
         args = new String[] {"%" + documentFilterTypeObserver.filterType() + "%",
            String.valueOf(type),String.valueOf(1) ,dateStart, dateEnd};
      } else {
         selection = "contenttype=? and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
         args = new String[] { String.valueOf(type),String.valueOf(1), dateStart, dateEnd };
      }
      if (null != observer) {
         order = observer.getOrder();
      }
      // Order 0 here sorts by uploadTime instead of updateTime, to match the window filter. Orders
      // 2 and 1 are the same as in the other listings.
      if (order == 2) {
         sortOrder = "isfixeddir desc, isFileFlag, name COLLATE UNICODE";
      } else if (order == 0) {
         sortOrder = "isfixeddir desc, isFileFlag, uploadTime desc";
      } else if (order == 1) {
         sortOrder = "isfixeddir desc, isFileFlag, size, nameOrderKey";
      }
      List<CloudFileInfoModel> list = queryCloudFileInfosWithTransaction(db, selection, args,
         sortOrder, limit);
      LogUtil.d(TAG, "getCloudFileInfos size = " + list.size());
      FileCheckUtil.matchUploadBase(list,context);
      return list;
   }


}
