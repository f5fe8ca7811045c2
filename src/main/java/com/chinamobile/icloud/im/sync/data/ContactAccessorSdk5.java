/*
 * Keeps the Android contacts provider in step with a server address book using a per-user mapping
 * table, SyncState (raw_contact_id, server_id, userid, version), and a snapshot of group versions,
 * GroupState. loadContactIdsByState compares current RawContacts rows with the mapping and tags
 * each raw contact ADD, REP, EQUAL or DEL. loadContactsByState or getDirtyContacts then fill in
 * full contact data through a reader chosen by device manufacturer. updateContacts applies the
 * server's additions, updates and deletions in ContentProviderOperation batches and writes new raw
 * contact ids back into the RawContact objects; updateStates reads those ids, so it belongs after
 * updateContacts. updateStates also rewrites the GroupState snapshot, which checkGroupState
 * compares with current group versions at the start of the next classification.
 */
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.monitor.mode.MethodLogInfo;
import com.chinamobile.icloud.im.monitor.utils.DateUtil;
import com.chinamobile.icloud.im.monitor.utils.MobileInfoUtil;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupStateInfo;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;
import com.chinamobile.icloud.im.sync.platform.AbsContactItemIO;
import com.chinamobile.icloud.im.sync.platform.BatchOperation;
import com.chinamobile.icloud.im.sync.platform.ContactItemIOFactory;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactOperations;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * getSimSelectionArgs, getSelectionSIM, getSelectionSIMNoDeleted and isMeiZu are inherited from
 * ContactAccessor and supply the selection appended to the raw contact and data queries that
 * choose contacts for sync.
 */
public class ContactAccessorSdk5 extends ContactAccessor {

    HashMap<Long, SyncStateInfo> map;

    private static UriMatcher macher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        macher.addURI("com.android.contacts", "raw_contacts/#", 0);
    }

    /**
     * Finds groups whose current version differs from the GroupState snapshot and sets the stored
     * SyncState version to 0 for every raw contact with a group row in one of them.
     * loadContactIdsByState then compares each such contact's current raw contact version with 0
     * and tags it REP when they differ. Example: snapshot group 7 at version 2, Groups now shows 7
     * at version 3, raw contacts 11 and 12 belong to 7, so their SyncState rows get version 0.
     * When GroupState has no rows, nothing is queried or changed.
     */
    private void checkGroupState(ContentResolver resolver) {
        String[] project = new String[]{"_id", "version"};
        ArrayList<Long> ids = new ArrayList<Long>();
        HashMap<Long, GroupStateInfo> map = new HashMap<Long, GroupStateInfo>();
        // The snapshot maps group _id to the version stored by updateStates; ids keeps the same
        // keys in order for the IN clause below.
        Cursor cursor = resolver.query(SyncStateContract.GroupState.CONTENT_URI, project, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int GROUP_ID = cursor.getColumnIndex("_id");
            final int GROUP_VERSION = cursor.getColumnIndex("version");
            do {
                GroupStateInfo state = new GroupStateInfo();
                long groupId = cursor.getLong(GROUP_ID);
                state.setGroupId(groupId);
                state.setGroupVersion(cursor.getInt(GROUP_VERSION));
                map.put(groupId, state);
                ids.add(groupId);
            } while (cursor.moveToNext());
            closeCursor(cursor);
            StringBuilder sb = new StringBuilder();
            // RawContactsEntity._ID is used only as the column name _id, which is also the id
            // column of Groups, so the clause reads "_id IN(id1,id2,...)".
            ContactAccessorSdk5.this.builderSelection(ids, sb, RawContactsEntity._ID, null, false);
            cursor = resolver.query(Groups.CONTENT_URI, new String[]{Groups._ID, Groups.VERSION}, sb.toString(), null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // 删除状态更新后，组改变的情况
                ids = new ArrayList<Long>();
                final int ID = cursor.getColumnIndex(Groups._ID);
                final int VERSION = cursor.getColumnIndex(Groups.VERSION);
                do {
                    long id = cursor.getLong(ID);
                    // A group id missing from the snapshot has no state and is skipped; only
                    // groups present in both places with different versions are collected.
                    long version = cursor.getInt(VERSION);
                    GroupStateInfo state = map.get(id);
                    if (state != null && version != state.getGroupVersion()) {
                        // 标记组改变
                        ids.add(id);
                    }
                } while (cursor.moveToNext());
                closeCursor(cursor);
                sb = new StringBuilder();
                // ids now holds only the changed group ids; the query selects data rows whose
                // DATA1 is one of them and whose MIME type is the group item type or the
                // group-membership item type, and for membership rows DATA1 is the group row id.
                ContactAccessorSdk5.this.builderSelection(ids, sb, Data.DATA1,
                        " AND (" + Data.MIMETYPE + " = ? OR " + Data.MIMETYPE + " =?)", false);
                cursor = resolver.query(Data.CONTENT_URI, new String[]{Data.RAW_CONTACT_ID}, sb.toString(),
                        new String[]{Groups.CONTENT_ITEM_TYPE, GroupMembership.CONTENT_ITEM_TYPE}, null);
                // The list is refilled with raw contact ids from those rows; a raw contact in two
                // changed groups is added twice, which only repeats a value in the IN list.
                ids.clear();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        ids.add(cursor.getLong(0));
                    } while (cursor.moveToNext());
                }
                closeCursor(cursor);
                // 更新联系人的组版本状态
                sb = new StringBuilder();
                builderSelection(ids, sb, Data.RAW_CONTACT_ID, null, false);
                ContentValues values = new ContentValues();
                values.put("version", 0);
                // The update has no userid condition, so the version is reset in the mapping rows
                // of every user for these raw contacts.
                resolver.update(SyncStateContract.SyncState.CONTENT_URI, values, sb.toString(), null);
            }
            closeCursor(cursor);
        }
        closeCursor(cursor);
    }

    /**
     * Null-tolerant close used by most queries in this class, since a provider query can return a
     * null cursor.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the ids of contacts that do have a StructuredName data row, so a contact is nameless
     * exactly when its id is missing from the set, which is how isEmptyUserOrPhone3 tests it. Ids
     * are sent 100 per query, and a failing batch is logged and skipped, so its contacts count as
     * nameless.
     */
    private Set<Long> getEmptyNameList(ContentResolver cr, final List<RawContact> contacts) {
        final Set<Long> emptyNameRawList = new HashSet<Long>();
        StringBuilder idList = new StringBuilder();
        int count = 0;
        Cursor contactsC = null;
        // Ids come from each RawContact's getContactId and are matched against
        // Data.RAW_CONTACT_ID, so the list is expected to carry raw contact ids.
        for (int i = 0; i < contacts.size(); i++) {
            if (count < 100) { // 拼接联系人ID每组100个
                if (idList.length() < 1) {
                    idList.append(contacts.get(i).getContactId());
                } else {
                    idList.append("," + contacts.get(i).getContactId());
                }
                count++;
            } else {
                // Reached on the 101st id of a batch: the 100 ids already in idList are queried
                // first, then the current id starts the next batch. Example: 250 contacts give two
                // queries of 100 inside the loop and one of 50 in the tail query below.
                try {
                    String where = Data.RAW_CONTACT_ID + " in (" + idList.toString()
                            + ") " + " and " + Data.MIMETYPE + "=\"" + StructuredName.CONTENT_ITEM_TYPE + "\"";
                    contactsC = cr.query(Data.CONTENT_URI, new String[]{Phone.RAW_CONTACT_ID}, where, null, null);
                    if (contactsC != null && contactsC.getCount() > 0) {
                        while (contactsC.moveToNext()) {
                            // 该联系人存在名字
                            long id = contactsC.getLong(contactsC.getColumnIndex(Phone.RAW_CONTACT_ID));
                            if (!emptyNameRawList.contains(id)) {
                                // 记录存在名字的联系人ID
                                emptyNameRawList.add(id);
                            }
                        }
                    }
                } catch (Exception e) {
                    ContactManager.getInstance().writeToLogJson("syncsdk : getEmptyNameList e1=" + e.getMessage(), 0);
                } finally {
                    if (contactsC != null) {
                        contactsC.close();
                    }
                }
                // Clearing the builder and count before appending keeps the current contact, whose
                // turn triggered the query, in the next batch instead of losing it.
                idList.delete(0, idList.length());
                count = 0;
                idList.append(contacts.get(i).getContactId());
                count++;
            }

        }
        // Runs the last partial batch; it is skipped only for an empty contacts list, because
        // every loop iteration leaves at least one id in idList.
        if (idList.length() > 0) {

            try {
                String where = Data.RAW_CONTACT_ID + " in (" + idList.toString() + ") " + " and " + Data.MIMETYPE
                        + "=\"" + StructuredName.CONTENT_ITEM_TYPE + "\"";
                contactsC = cr.query(Data.CONTENT_URI, new String[]{Phone.RAW_CONTACT_ID}, where, null, null);
                if (contactsC != null && contactsC.getCount() > 0) {
                    while (contactsC.moveToNext()) {
                        // 该联系人存在名字
                        long id = contactsC.getLong(contactsC.getColumnIndex(Phone.RAW_CONTACT_ID));
                        if (!emptyNameRawList.contains(id)) {
                            // 记录存在名字的联系人ID
                            emptyNameRawList.add(id);
                        }
                    }
                }
            } catch (Exception e) {
                ContactManager.getInstance()
                        .writeToLogJson("syncsdk : getEmptyNameList e2=" + e.getMessage(), 0);
            } finally {
                if (contactsC != null) {
                    contactsC.close();
                }
            }
        }
        return emptyNameRawList;
    }

    /**
     * Same batching as getEmptyNameList but on the phone item type: returns ids of raw contacts
     * with at least one phone row, so a contact lacks a phone when its id is absent. A failing
     * query is logged and its batch of up to 100 ids adds nothing.
     */
    private Set<Long> getEmptyPhoneIdList(ContentResolver cr, final List<RawContact> contacts) {
        final Set<Long> emptyPhoneIdList = new HashSet<Long>();
        StringBuilder idList = new StringBuilder();
        int count = 0;
        Cursor contactsC = null;

        for (int i = 0; i < contacts.size(); i++) {
            if (count < 100) { // 拼接联系人ID每组100个
                if (idList.length() < 1) {
                    idList.append(contacts.get(i).getContactId());
                } else {
                    idList.append("," + contacts.get(i).getContactId());
                }
                count++;
            } else {
                try {
                    String where = Data.RAW_CONTACT_ID + " in (" + idList.toString() + ") " + " and " + Data.MIMETYPE
                            + "=\"" + Phone.CONTENT_ITEM_TYPE + "\"";
                    contactsC = cr.query(Data.CONTENT_URI, new String[]{Phone.RAW_CONTACT_ID}, where, null, null);
                    if (contactsC != null && contactsC.getCount() > 0) {
                        while (contactsC.moveToNext()) {
                            // 该联系人存在号码
                            long id = contactsC.getLong(contactsC.getColumnIndex(Phone.RAW_CONTACT_ID));
                            if (!emptyPhoneIdList.contains(id)) {
                                // 记录存在号码的联系人ID
                                emptyPhoneIdList.add(id);
                            }
                        }
                    }
                } catch (Exception e) {
                    ContactManager.getInstance()
                            .writeToLogJson("syncsdk : getEmptyPhoneList e1=" + e.getMessage(), 0);
                } finally {
                    if (contactsC != null) {
                        contactsC.close();
                    }
                }
                idList.delete(0, idList.length());
                count = 0;
                idList.append(contacts.get(i).getContactId());
                count++;
            }

        }
        if (idList.length() > 0) {

            try {
                String where = Data.RAW_CONTACT_ID + " in (" + idList.toString() + ") " + " and " + Data.MIMETYPE
                        + "=\"" + Phone.CONTENT_ITEM_TYPE + "\"";
                contactsC = cr.query(Data.CONTENT_URI, new String[]{Phone.RAW_CONTACT_ID}, where, null, null);
                if (contactsC != null && contactsC.getCount() > 0) {
                    while (contactsC.moveToNext()) {
                        // 该联系人存在号码
                        long id = contactsC.getLong(contactsC.getColumnIndex(Phone.RAW_CONTACT_ID));
                        if (!emptyPhoneIdList.contains(id)) {
                            // 记录存在号码的联系人ID
                            emptyPhoneIdList.add(id);
                        }
                    }
                }
            } catch (Exception e) {
                ContactManager.getInstance().writeToLogJson("syncsdk : getEmptyPhoneList e2=" + e.getMessage(), 0);
            } finally {
                if (contactsC != null) {
                    contactsC.close();
                }
            }
        }
        return emptyPhoneIdList;
    }

    /**
     * 删除空组
     */
    @Override
    public void DeleteEmptyGroups(Context context, ContentResolver resolver) {
        // Removes every group getEmptyGroupsId reports: groups no contact data row references,
        // plus groups already flagged deleted.
        deleteGroupByIds(context, resolver, getEmptyGroupsId(resolver));
    }

    /**
     * Overwrites sb with "where IN(a,b,...)" or, when exclude is true, "where NOT IN(a,b,...)",
     * then appends filterPar as is, so a filter must carry its own connector and spacing. Example:
     * ids [4,9], where "_id", filterPar " OR deleted=1", exclude true gives "_id NOT IN(4,9) OR
     * deleted=1". An empty list gives "IN()", which SQLite treats as matching no row, while "NOT
     * IN()" matches every row.
     */
    public void builderSelection(ArrayList<Long> ids, StringBuilder sb, String where, String filterPar, boolean exclude) {

        sb.setLength(0);
        sb.append(where + (exclude ? " NOT IN(" : " IN("));
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                sb.append(',');
            }
            sb.append(ids.get(i));
        }
        sb.append(')');
        if (filterPar != null) {
            sb.append(filterPar);
        }
    }

    /**
     * Queues one delete per group id in a BatchOperation. A cancellation seen while queueing ends
     * the loop and returns before either execute call, so none of the queued deletes reach the
     * provider. A null or empty groupIds still reaches the final execute with nothing queued.
     */
    @Override
    public void deleteGroupByIds(Context context, ContentResolver resolver, List<Long> groupIds) {

        // Delete the groups in batches
        BatchOperation batchOperation = new BatchOperation(context, resolver);
        if (groupIds != null && !groupIds.isEmpty()) {
            int max = groupIds.size();
            for (int i = 0; i < max; i++) {
                if (ContactManager.isCanceled()) {
                    break;
                }
                long groupId = groupIds.get(i);
                ContentProviderOperation ope = ContactOperations.newDeleteCpo(
                        ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupId), true, true).build();
                batchOperation.add(ope);
            }
            // Evaluated once after the loop, when every delete is already queued; with 250 or more
            // operations execute runs here and then once more below.
            if (batchOperation.size() >= 250 && !ContactManager.isCanceled()) {
                batchOperation.execute();
            }
        }
        if (ContactManager.isCanceled()) {
            return;
        }

        // Execute the remaining operations
        batchOperation.execute();
    }

    /**
     * Returns the _id of the first non-deleted group whose title equals title, or inserts a
     * visible, non-deleted group with that title when none matches; -1 marks the not-found case
     * and is replaced by the new row id.
     */
    @Override
    public long ensureSampleGroupExists(Context context, String title) {
        ContentResolver resolver = context.getContentResolver();
        long groupId = -1;
        Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[]{
                ContactsContract.Groups._ID, ContactsContract.Groups.DELETED}, ContactsContract.Groups.TITLE
                + "=? AND " + ContactsContract.Groups.DELETED + "=0", new String[]{title}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // 选组
                    groupId = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        // 为-1的时候，没有对应组，则新建组
        if (groupId == -1) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Groups.TITLE, title);
            values.put(ContactsContract.Groups.DELETED, 0);
            values.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
            // The new group's id is parsed from the last path segment of the content URI the
            // insert returns.
            Uri uri = resolver.insert(ContactsContract.Groups.CONTENT_URI, values);
            groupId = ContentUris.parseId(uri);
        }
        return groupId;
    }

    /**
     * Reads the raw contact rows chosen by getSelectionSIM with getSimSelectionArgs and returns a
     * fully loaded RawContact for each row not flagged deleted. Every contact costs its own
     * getRawContact read, so the time grows with the number of contacts. The loop stops on
     * cancellation and returns what was loaded so far.
     */
    @Override
    public List<RawContact> getDirtyContacts(ContentResolver resolver) {
        List<RawContact> contacts = new ArrayList<RawContact>();
        // Fetch all data marked dirty in contact.
        String[] projection = new String[]{RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.DIRTY, RawContacts.DELETED,
                RawContacts.VERSION, RawContacts.ACCOUNT_TYPE, RawContacts.ACCOUNT_NAME};
        String[] selectionArgs = getSimSelectionArgs();
        RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        Cursor allRawContactsC = resolver.query(RawContacts.CONTENT_URI, projection,
                getSelectionSIM(isMeiZu(), getSimSelectionArgs()), selectionArgs, null);
        List<RawContact> deletedContacts = new ArrayList<RawContact>();
        if (allRawContactsC != null && allRawContactsC.moveToFirst()) {
            final int atColumnIndex = allRawContactsC.getColumnIndex(RawContacts.ACCOUNT_TYPE);
            final int count = allRawContactsC.getCount();
            int i = 0;
            do {
                long contactId = allRawContactsC.getLong(0);
                long serverContactId = allRawContactsC.getLong(1);
                int dirty = allRawContactsC.getInt(2);
                boolean deleted = allRawContactsC.getInt(3) == 1;
                long version = allRawContactsC.getLong(4);
                String accountType = allRawContactsC.getString(atColumnIndex);
                if (deleted) {
                    RawContact deletedContact = new RawContact();
                    deletedContact.setContactId(contactId);
                    deletedContact.setServerContactId(serverContactId);
                    deletedContact.setDeleted(true);
                    deletedContact.setDirty(true);
                    deletedContacts.add(deletedContact);
                } else {
                    RawContact contact = getRawContact(resolver, contactId);
                    if (contact != null) {
                        contact.setContactId(contactId);
                        contacts.add(contact);
                        i++;
                        // i counts only contacts that loaded, so progress with code 16 fires at i
                        // = 1, 11, 21 and so on; deleted rows move the cursor but not i.
                        if (((i - 1) % 10) == 0) {
                            ContactManager.getInstance().onProgress(16, i, count);
                        }
                    }
                }
            } while (allRawContactsC.moveToNext() && !ContactManager.isCanceled());
        }
        closeCursor(allRawContactsC);
        return contacts;
    }

    /**
     * Returns an array with one slot per row of the same raw contact query, in cursor order, or
     * null when the query gives no rows; loadInitContactsDatas calls it when no ids are passed in.
     */
    public long[] getDirtyContactsIds(ContentResolver resolver) {
        long[] dirtyContactsIds = null;
        // Fetch all data marked dirty in contact.
        String[] projection = new String[]{RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.DIRTY, RawContacts.DELETED,
                RawContacts.VERSION, RawContacts.ACCOUNT_TYPE, RawContacts.ACCOUNT_NAME};
        String[] selectionArgs = getSimSelectionArgs();
        RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        Cursor allRawContactsC = resolver.query(RawContacts.CONTENT_URI, projection,
                getSelectionSIM(isMeiZu(), getSimSelectionArgs()), selectionArgs, null);
        if (allRawContactsC != null && allRawContactsC.moveToFirst()) {
            final int atColumnIndex = allRawContactsC.getColumnIndex(RawContacts.ACCOUNT_TYPE);
            final int count = allRawContactsC.getCount();
            dirtyContactsIds = new long[count];
            int i = 0;
            do {
                long contactId = allRawContactsC.getLong(0);
                long serverContactId = allRawContactsC.getLong(1);
                int dirty = allRawContactsC.getInt(2);
                boolean deleted = allRawContactsC.getInt(3) == 1;
                long version = allRawContactsC.getLong(4);
                String accountType = allRawContactsC.getString(atColumnIndex);
                if (!deleted) {
                    dirtyContactsIds[i] = contactId;
                }
                i++;
            } while (allRawContactsC.moveToNext() && !ContactManager.isCanceled());
        }
        closeCursor(allRawContactsC);
        return dirtyContactsIds;
    }

    /**
     * 获取空组的ID
     *
     * @param resolver
     * @return
     */
    public List<Long> getEmptyGroupsId(ContentResolver resolver) {
        ArrayList<Long> ids = new ArrayList<Long>();
        // 获取所有联系人的组信息
        Cursor cursor = resolver.query(Data.CONTENT_URI, new String[]{Data.DATA1}, Data.MIMETYPE + "=? OR "
                + Data.MIMETYPE + "=?", new String[]{Groups.CONTENT_ITEM_TYPE,
                GroupMembership.CONTENT_ITEM_TYPE}, null);
        // Collects every distinct group id referenced by a group or group-membership data row;
        // ArrayList.contains keeps duplicates out at a linear cost per row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Long tempID = cursor.getLong(0);
                // 组ID不重复
                if (!ids.contains(tempID)) {
                    ids.add(tempID);
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        // 找到组记录中，组ID不在联系人组信息中的
        StringBuilder sb = new StringBuilder();
        // Builds "_id NOT IN(used ids) OR deleted=1", so a group qualifies when no contact data
        // references it or it is already flagged deleted. Example: used ids {3,5} and groups 3, 5
        // (deleted) and 7 give 5 and 7. With no group data rows at all, NOT IN() makes every group
        // qualify.
        builderSelection(ids, sb, Groups._ID, " OR deleted=1", true);
        ids = new ArrayList<Long>();
        cursor = resolver.query(Groups.CONTENT_URI, new String[]{Groups._ID, Groups.TITLE},
                sb.toString(), null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // 空组ID列表
                ids.add(cursor.getLong(0));
                cursor.getString(1);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return ids;
    }

    /**
     * 获取组下的联系人ID
     *
     * @param resolver
     * @param groupID
     * @return
     */
    @Override
    public List<Integer> getGroupMembers(ContentResolver resolver, int groupID) {
        // DATA1 of a group-membership row is the group row id; groupID is an int, so it is
        // concatenated into the SQL directly, and the MIME type is quoted inline rather than bound
        // as an argument.
        String selection = Data.DATA1 + "=" + groupID + " AND " + Data.MIMETYPE + "='" + GroupMembership.CONTENT_ITEM_TYPE
                + "'";
        String[] projection = new String[]{GroupMembership.CONTACT_ID, GroupMembership.RAW_CONTACT_ID,};
        // Rows are sorted by display_name with the LOCALIZED collation, so the returned ids follow
        // name order rather than id order; only RAW_CONTACT_ID is kept, read as an int.
        Cursor cursor = resolver.query(Data.CONTENT_URI, projection, selection, null, "display_name"
                + " COLLATE LOCALIZED ASC");
        List<Integer> ids = new ArrayList<Integer>();
        while (cursor != null && cursor.moveToNext()) {
            cursor.getInt(cursor.getColumnIndexOrThrow(GroupMembership.CONTACT_ID));
            int nRawContactId = cursor.getInt(cursor.getColumnIndexOrThrow(GroupMembership.RAW_CONTACT_ID));
            ids.add(nRawContactId);
        }
        closeCursor(cursor);
        return ids;
    }

    /**
     * Returns the title of the group with this _id when it is not flagged deleted, or null when no
     * such group row exists.
     */
    @Override
    public String getGroupName(ContentResolver resolver, long id) {
        String result = null;

        Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[]{
                ContactsContract.Groups.TITLE}, ContactsContract.Groups._ID + "=? AND "
                + ContactsContract.Groups.DELETED + "=?", new String[]{String.valueOf(id), String.valueOf(0)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);

                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Delegates to loadContact(resolver, id), so the result is a new RawContact even when no data
     * row was read for it.
     */
    @Override
    public RawContact getRawContact(ContentResolver resolver, long rawContactId) {
        return loadContact(resolver, rawContactId);
    }

    /**
     * Returns true when rawId is missing from retPhoneList, checked first, or from retNameList,
     * meaning the contact has no phone or no name; both sets are the kind built by
     * getEmptyPhoneIdList and getEmptyNameList, which list contacts that do have the item. Each
     * outcome is logged, and any exception, such as a NullPointerException from a null set, is
     * logged and answered with false.
     */
    public boolean isEmptyUserOrPhone3(long rawId, Set<Long> retPhoneList, Set<Long> retNameList) {
        try {
            if (!retPhoneList.contains(rawId)) {
                ContactManager.getInstance()
                        .writeToLogJson("syncsdk : isEmptyUserOrPhone3 rawId=" + rawId + " phone is null", 0);
                return true;
            }
            if (!retNameList.contains(rawId)) {
                ContactManager.getInstance()
                        .writeToLogJson("syncsdk : isEmptyUserOrPhone3 rawId=" + rawId + " name is null", 0);
                return true;
            }
            ContactManager.getInstance().writeToLogJson(
                    "syncsdk : isEmptyUserOrPhone3 rawId=" + rawId + " name_phone not null", 0);
            return false;

        } catch (Exception e) {
            ContactManager.getInstance().writeToLogJson("syncsdk : isEmptyUserOrPhone3 e=" + e.getMessage(), 0);
        }
        return false;
    }

    /**
     * Creates a RawContact carrying only the id and fills it in place, so the returned object is
     * never null.
     */
    @Override
    public RawContact loadContact(ContentResolver resolver, long contactId) {
        RawContact contact = new RawContact();
        contact.setContactId(contactId);
        loadContact(resolver, contact);
        return contact;
    }

    /**
     * The item reader is picked by device manufacturer; when the factory returns none, exitContact
     * is left as it was passed in.
     */
    @Override
    public void loadContact(ContentResolver resolver, RawContact exitContact) {
        AbsContactItemIO io = ContactItemIOFactory.factory(MobileInfoUtil.getMobileManufacturer());
        if (io != null) {
            io.readContactsData(resolver, exitContact);
        }
    }

    /**
     * Runs the full classification and counts entries whose state is not EQUAL. Example: states
     * ADD, EQUAL, DEL give 2. The list is cleared because only the count is returned; a null or
     * empty result gives 0.
     */
    @Override
    public int loadContactIdsByChangedState(ContentResolver resolver, Auth auth) throws Exception {
        int countUpdate = 0;
        List<RawContact> states = loadContactIdsByState(resolver, auth);
        if (states != null && states.size() > 0) {
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i).getState() != SyncAction.EQUAL) {
                    countUpdate++;
                }
            }
            states.clear();
            return countUpdate;
        } else {
            return 0;
        }
    }

    /**
     * synchronized on this accessor so two classifications cannot interleave. Four queries
     * partition the ids: raw contacts absent from this user's mapping become ADD; mapped raw
     * contacts become REP when their version differs from the stored one, and EQUAL only when auth
     * has sync disabled and a null or "0" sync result; mapping rows whose raw contact is not
     * returned become DEL. Example: mapping {1:v3, 2:v5, 4:v1} and raw contacts 1 v3, 2 v6, 7 v1
     * give ADD 7, REP 2, DEL 4, with 1 either EQUAL or left out.
     */
    @Override
    public synchronized List<RawContact> loadContactIdsByState(ContentResolver resolver, Auth auth) throws Exception {
        long startTime = System.currentTimeMillis();
        // Must come before the mapping read below, because it writes version 0 into SyncState rows
        // that this method then loads.
        checkGroupState(resolver);

        String[] selectionArgs = getSimSelectionArgs();

        List<RawContact> states = new ArrayList<RawContact>();
        StringBuilder selections = new StringBuilder();
        ArrayList<Long> ids = new ArrayList<Long>();
        SuitMap<Long, SyncStateInfo> localMap = new SuitMap<Long, SyncStateInfo>();
        // Loads this user's mapping rows; localMap keeps the stored version and server id per raw
        // contact, and ids feeds the NOT IN clause that finds unmapped contacts.
        Cursor currentContactsC = resolver.query(SyncStateContract.SyncState.CONTENT_URI,
                new String[]{"raw_contact_id", "version", "server_id"}, "userid=?",
                new String[]{String.valueOf(auth.getUserId())}, null);
        if (currentContactsC != null && currentContactsC.moveToFirst()) {

            do {
                long contactId = currentContactsC.getLong(0);
                SyncStateInfo s = new SyncStateInfo();
                s.setContactId(contactId);
                s.setVersion(currentContactsC.getInt(1));
                s.setServerContactId(currentContactsC.getLong(2));
                localMap.put(contactId, s);
                ids.add(contactId);
            } while (currentContactsC.moveToNext());

        }
        closeCursor(currentContactsC);
        // Wraps the SIM selection in parentheses so it is joined with the IN test as a single
        // term; its placeholders are bound by selectionArgs in both RawContacts queries.
        String filteredSel = "AND ( " + getSelectionSIM(isMeiZu(), getSimSelectionArgs()) + ")";
        builderSelection(ids, selections, RawContactsEntity._ID, filteredSel, true);
        // First query: raw contacts not in the mapping at all; each is reported as ADD and its id
        // remembered in states_save.
        currentContactsC = resolver.query(RawContacts.CONTENT_URI, // uri
                new String[]{RawContacts._ID}, // columns[]
                selections.toString(), // where
                selectionArgs, // whereArgs[]
                null);
        ArrayList<Long> states_save = new ArrayList<Long>();
        if (currentContactsC != null && currentContactsC.moveToFirst()) {

            do {
                long contactId = currentContactsC.getLong(0);
                RawContact s = new RawContact();
                s.setState(SyncAction.ADD);
                s.setContactId(contactId);
                states.add(s);
                states_save.add(contactId);
            } while (currentContactsC.moveToNext());

        }
        closeCursor(currentContactsC);
        // Second query excludes the ADD ids, so under the same selection each row returned here
        // was in the mapping and localMap.get finds its entry.
        builderSelection(states_save, selections, RawContactsEntity._ID, filteredSel, true);
        currentContactsC = resolver.query(RawContacts.CONTENT_URI, // uri
                new String[]{RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.VERSION}, // columns[]
                selections.toString(), // where
                selectionArgs, // whereArgs[]
                null);
        ArrayList<Long> states_tem = new ArrayList<Long>();
        if (currentContactsC != null && currentContactsC.moveToFirst()) {

            do {
                long contactId = currentContactsC.getLong(0);
                currentContactsC.getLong(1);
                int version = currentContactsC.getInt(2);
                states_tem.add(contactId);
                RawContact s = null;

                SyncStateInfo t = localMap.get(contactId);
                Integer localVersion = t.getVersion();
                // localVersion is an Integer compared with an int, so it is unboxed and compared
                // by value. Example: stored 5, current 6 gives REP carrying the stored server id.
                if (localVersion != null && localVersion != version) {
                    s = new RawContact();
                    s.setState(SyncAction.REP);
                    s.setContactId(contactId);
                    s.setServerContactId(t.getServerContactId());
                } else if ((!auth.getEnableSync()) && ((null == auth.getSyncResult()) || auth.getSyncResult().equals("0"))) {
                    s = new RawContact();
                    s.setState(SyncAction.EQUAL);
                    s.setContactId(contactId);
                    s.setServerContactId(t.getServerContactId());

                } else {
                    // continue in a do-while jumps to the moveToNext condition, so the cursor
                    // still advances; the id is already in states_tem, which keeps it out of the
                    // DEL query.
                    continue;
                }
                states.add(s);
            } while (currentContactsC.moveToNext());

        }
        closeCursor(currentContactsC);

        // All ids seen in either RawContacts query; mapping rows for any other raw contact id are
        // those whose raw contact was not returned, and they are reported as DEL.
        ArrayList<Long> finalstates = new ArrayList<Long>();
        if (!states_save.isEmpty()) {
            finalstates.addAll(states_save);
        }

        if (!states_tem.isEmpty()) {
            finalstates.addAll(states_tem);
        }
        builderSelection(finalstates, selections, "raw_contact_id", null, true);
        currentContactsC = resolver.query(SyncStateContract.SyncState.CONTENT_URI, new String[]{
                "raw_contact_id", "server_id"},
                selections.toString() + " and userid=?",
                new String[]{String.valueOf(auth.getUserId())}, null);
        // DEL entries take their server id from localMap, because their raw contact was not
        // returned and cannot be read for it.
        if (currentContactsC != null && currentContactsC.moveToFirst()) {

            do {
                long contactId = currentContactsC.getLong(0);
                SyncStateInfo t = localMap.get(contactId);
                RawContact node = new RawContact();
                node.setContactId(contactId);
                node.setServerContactId(t.getServerContactId());
                node.setState(SyncAction.DEL);
                states.add(node);
            } while (currentContactsC.moveToNext());
        }
        closeCursor(currentContactsC);

        if (!localMap.isEmpty()) {
            localMap.clear();
        }

        return states;
    }

    /**
     * Takes the classification path when ContactManager.isSyncAction accepts modeSet and the
     * getDirtyContacts path otherwise, then appends a MethodLogInfo with start time, end time,
     * elapsed time and the chosen method name to ContactManager's method list. An exception from
     * the classification path propagates before any log entry is added.
     */
    @Override
    public List<RawContact> loadContacts(ContentResolver resolver, int modeSet, Auth auth) throws Exception {
        MethodLogInfo mInfo = new MethodLogInfo();
        mInfo.setInterfaceStartTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        long startTime = DateUtil.getCurrentTime();

        List<RawContact> result = new ArrayList<RawContact>();
        String methodName = "";
        mInfo.setInterfaceBehavior("1");
        if (ContactManager.isSyncAction(modeSet)) {

            result = loadContactsByState(resolver, auth);
            methodName = "loadContactsByState";

        } else {
            result = getDirtyContacts(resolver);
            methodName = "getDirtyContacts";

        }
        mInfo.setInterfaceName(methodName);
        mInfo.setInterfaceEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        mInfo.setInterfaceCost(DateUtil.getCurrentTime() - startTime + "");
        ContactManager.getInstance().getMethodList().add(mInfo);

        return result;
    }

    /**
     * Loads full data for the given raw contact ids in one Data query and returns one RawContact
     * per id: contacts with data rows first, in cursor order, then id-only RawContacts for ids
     * with no matching row. An empty id list returns an empty list without querying.
     * updateContacts uses it to capture contacts before their delete batch runs.
     */
    public List<RawContact> loadContactsByIds(ContentResolver resolver, List<Long> contactIds) {
        List<RawContact> values = new ArrayList<RawContact>();

        long time = System.currentTimeMillis();

        Uri contactsUri = Data.CONTENT_URI;

        if (contactIds.size() > 0) {
            String[] selectionArgs = getSimSelectionArgs();

            StringBuffer selections = new StringBuffer();

            selections.setLength(0);
            for (int i = 0; i < contactIds.size(); i++) {
                selections.append(contactIds.get(i));
                selections.append(",");
            }

            // Drops the trailing separator the loop leaves. Example: ids [5,8] build "5,8," and
            // become "5,8".
            if (selections.toString().endsWith(",")) {
                selections.delete(selections.length() - 1, selections.length());
            }

            selections.delete(selections.length(), selections.length());

            // The getSelectionSIMNoDeleted clause comes first so its placeholders line up with
            // customSelectionArgs; the id list is written inline after it.
            String whereClause = getSelectionSIMNoDeleted(false, selectionArgs) + " and raw_contact_id in ("
                    + selections.toString() + ")";

            String[] customSelectionArgs = getSimSelectionArgs();

            Log.e("ContactManager", "load contact ids times:" + (System.currentTimeMillis() - time));

            time = System.currentTimeMillis();

            Hashtable<Long, RawContact> table = new Hashtable<Long, RawContact>();

            // A null projection returns every Data column, so loadContactItem receives the full
            // row whatever its MIME type.
            Cursor dataCursor = resolver.query(contactsUri, null, whereClause, customSelectionArgs, null);
            if (dataCursor != null && dataCursor.moveToFirst()) {

                final int mimeIndex = dataCursor.getColumnIndex(Data.MIMETYPE);
                final int contentIndex = dataCursor.getColumnIndex(Data.DATA1);
                final int typeIndex = dataCursor.getColumnIndex(Data.DATA2);
                final int labelIndex = dataCursor.getColumnIndex(Data.RAW_CONTACT_ID);

                do {
                    long rawid = dataCursor.getLong(labelIndex);
                    RawContact rawContact = new RawContact();
                    // A raw contact's data arrives as several cursor rows; the table keeps the
                    // first RawContact created for a raw id so later rows add to it, and the
                    // object allocated above is dropped when the id is already known.
                    if (!table.containsKey(rawid)) {
                        rawContact.setContactId(rawid);
                        table.put(rawid, rawContact);
                        values.add(rawContact);
                    } else {
                        rawContact = table.get(rawid);
                    }
                    AbsContactItemIO io = ContactItemIOFactory.factory(MobileInfoUtil.getMobileManufacturer());
                    io.loadContactItem(resolver, dataCursor, rawContact);

                    if (ContactManager.isCanceled()) {
                        break;
                    }

                } while (dataCursor.moveToNext());
            } else {
                Log.e("ContactManager", "cursor is null");
            }
            // On cancellation the partial list is returned as is, without the id-only entries
            // added below.
            if (ContactManager.isCanceled()) {
                return values;
            }
            closeCursor(dataCursor);
            // Adds an id-only RawContact for every requested id that produced no data row, so
            // callers get an entry for each requested id.
            for (int p = 0; p < contactIds.size(); p++) {
                if (!table.containsKey(contactIds.get(p))) {
                    RawContact rawContact = new RawContact();
                    rawContact.setContactId(contactIds.get(p));
                    values.add(rawContact);
                }
            }
            table.clear();
            Log.e("ContactManager", "load contact time:" + (System.currentTimeMillis() - time));

        }
        return values;
    }

    /**
     * Classifies first, then reads full data into each non-DEL entry in place; DEL entries keep
     * only id, server id and state. Progress with code 16 fires at i = 0, 10, 20 and so on, and
     * cancellation stops loading but still returns the whole list, with the remaining entries not
     * filled.
     */
    public List<RawContact> loadContactsByState(ContentResolver resolver, Auth auth) throws Exception {
        List<RawContact> rst = loadContactIdsByState(resolver, auth);

        int size = rst.size();
        for (int i = 0; i < size; i++) {
            if (ContactManager.isCanceled()) {
                break;
            }
            RawContact contact = rst.get(i);
            if (contact.getState() != SyncAction.DEL) {
                loadContact(resolver, contact);
            }
            if ((i % 10) == 0) {
                ContactManager.getInstance().onProgress(16, i, size);
            }
        }

        return rst;
    }

    /**
     * Loads data for the given raw contact ids, or for the ids from getDirtyContactsIds when temds
     * is null, in a single Data query. The ids are sorted and the query asks for the closed range
     * from the smallest to the largest, so raw contacts between them that are not in the array are
     * loaded and returned as well. Ids with no data rows get id-only entries at the end; null or
     * empty input returns an empty list.
     */
    @Override
    public List<RawContact> loadInitContactsDatas(ContentResolver resolver, long[] temds) {
        long[] dirtyContactsIds = temds;
        if (temds == null) {
            dirtyContactsIds = getDirtyContactsIds(resolver);
        }

        List<RawContact> values = new ArrayList<RawContact>();

        if (dirtyContactsIds == null || dirtyContactsIds.length == 0) {
            return values;
        }
        if (dirtyContactsIds.length > 1) {
            Arrays.sort(dirtyContactsIds);
        }
        long time = System.currentTimeMillis();

        Uri contactsUri = Data.CONTENT_URI;

        String[] selectionArgs = null;
        String whereClause = null;
        if (dirtyContactsIds.length == 1) {
            long contactId = dirtyContactsIds[dirtyContactsIds.length - 1];
            whereClause = getSelectionSIMNoDeleted(false, getSimSelectionArgs()) + " and "
                    + Data.RAW_CONTACT_ID + " = ?";

            // The argument array is the SIM args followed by the one raw contact id, matching the
            // placeholders of whereClause in order. Example: two SIM args give a three-slot array
            // ending in the id.
            selectionArgs = new String[ContactAccessor.getSimSelectionArgs().length + 1];
            System.arraycopy(ContactAccessor.getSimSelectionArgs(), 0, selectionArgs, 0,
                    ContactAccessor.getSimSelectionArgs().length);
            selectionArgs[selectionArgs.length - 1] = String.valueOf(String.valueOf(contactId));
        } else if (dirtyContactsIds.length > 1) {
            // After the sort, slot 0 holds the smallest id and the last slot the largest. Example:
            // {12, 4, 9} sorts to {4, 9, 12} and binds 4 and 12.
            long contactIdFrom = dirtyContactsIds[0];
            long contactIdEnd = dirtyContactsIds[dirtyContactsIds.length - 1];
            whereClause = getSelectionSIMNoDeleted(false, getSimSelectionArgs()) + " and "
                    + Data.RAW_CONTACT_ID + " >= ?" + "  and " + Data.RAW_CONTACT_ID + " <=?";

            selectionArgs = new String[ContactAccessor.getSimSelectionArgs().length + 2];
            System.arraycopy(ContactAccessor.getSimSelectionArgs(), 0, selectionArgs, 0,
                    ContactAccessor.getSimSelectionArgs().length);
            selectionArgs[selectionArgs.length - 2] = String.valueOf(contactIdFrom);
            selectionArgs[selectionArgs.length - 1] = String.valueOf(contactIdEnd);
        }

        String[] customSelectionArgs = selectionArgs;

        int size = dirtyContactsIds.length;
        Log.e("ContactManager", "load contact ids times:" + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();
        Hashtable<Long, RawContact> table = new Hashtable<Long, RawContact>();

        Cursor dataCursor = resolver.query(contactsUri, null, whereClause, customSelectionArgs, null);
        if (dataCursor != null && dataCursor.moveToFirst()) {
            final int mimeIndex = dataCursor.getColumnIndex(Data.MIMETYPE);
            final int contentIndex = dataCursor.getColumnIndex(Data.DATA1);
            final int typeIndex = dataCursor.getColumnIndex(Data.DATA2);
            final int labelIndex = dataCursor.getColumnIndex(Data.DATA3);
            int rawIdColumnIndex = dataCursor.getColumnIndex(Data.RAW_CONTACT_ID);
            int rawContactsSize = 0;
            do {
                long rawid = dataCursor.getLong(rawIdColumnIndex);
                RawContact rawContact = new RawContact();
                if (!table.containsKey(rawid)) {
                    rawContact.setContactId(rawid);
                    table.put(rawid, rawContact);
                    values.add(rawContact);
                    rawContactsSize++;

                    // Progress with code 16 goes out for the 1st, 101st, 201st new raw contact,
                    // measured against the number of requested ids.
                    if (((rawContactsSize - 1) % 100) == 0) {
                        ContactManager.getInstance().onProgress(
                                16, rawContactsSize, size);
                    }
                } else {
                    rawContact = table.get(rawid);
                }
                // A reader is fetched from the factory for each data row, and loadContactItem adds
                // that row to rawContact.
                AbsContactItemIO io = ContactItemIOFactory.factory(MobileInfoUtil.getMobileManufacturer());
                io.loadContactItem(resolver, dataCursor, rawContact);

                if (ContactManager.isCanceled()) {
                    break;
                }

            } while (dataCursor.moveToNext());
        } else {
            Log.e("ContactManager", "cursor is null");
        }
        // Cancellation returns the partly filled list without the id-only entries for missing ids.
        if (ContactManager.isCanceled()) {
            return values;
        }
        closeCursor(dataCursor);
        // These entries follow the loaded contacts, so every id from the array appears in the
        // result at least once.
        for (int p = 0; p < dirtyContactsIds.length; p++) {
            if (!table.containsKey(dirtyContactsIds[p])) {
                RawContact rawContact = new RawContact();
                rawContact.setContactId(dirtyContactsIds[p]);
                values.add(rawContact);
            }
        }
        table.clear();
        Log.e("ContactManager", "load contact time:" + (System.currentTimeMillis() - time));
        return values;
    }

    /**
     * Applies the server's changes to the provider in three passes that share one BatchOperation:
     * additions flushed at 800 queued operations, updates at 800, deletions at 125. New contacts
     * with more than 50 phone numbers are held back from insertion, appended to the new-contact
     * list afterwards and reported through onSyncFailData. Ids of inserted raw contacts are copied
     * back into their RawContact objects for updateStates. Each pass checks cancellation before
     * every contact and skips its final flush when canceled.
     */
    @Override
    public void updateContacts(Context context, VCardProperty properties) {
        final ContentResolver resolver = context.getContentResolver();
        BatchOperation batchOperation = new BatchOperation(context, resolver);
        List<RawContact> addContactsOver50=new ArrayList<RawContact>();
        // New Entries
        List<RawContact> addContacts = properties.getNewContacts();

        // Update
        ArrayList<RawContact> updateContacts = properties.getUpdateContacts();

        // Delete
        ArrayList<RawContact> deleteContacts = properties.getDeleteContacts();

        // ContactManager is initialised with the context before any of its logging or progress
        // calls below.
        ContactManager.init(context);
        if (null != addContacts) {
            ContactManager.getInstance().writeToLogJson("增加联系人 newUsers：增加数量--》" + addContacts.size(), 0);
        }

        if (null != updateContacts) {
            ContactManager.getInstance()
                    .writeToLogJson("更新联系人  updateContacts：更新数量--》" + updateContacts.size(), 0);
        }

        if (null != deleteContacts) {
            ContactManager.getInstance().writeToLogJson("删除联系人 deleteContacts：删除数量--》" + deleteContacts.size(), 0);
        }
        MethodLogInfo mInfo = null;
        long startTime = 0;

        // 增加联系人
        if (addContacts != null && !addContacts.isEmpty()) {
            startTime = DateUtil.getCurrentTime();
            mInfo = ContactManager.getInstance().createMethodStartInfo("2", "updateContacts");
            //判断联系人下对应的号码数量是否大于50
            for(int c=0;c<addContacts.size();c++){
                RawContact c1 = addContacts.get(c);
                // A contact is held back only when its phone list has more than 50 entries;
                // exactly 50 is still inserted.
                if(c1.getPhones().size()>50){
                    addContactsOver50.add(c1);
                }
            }
            if(addContactsOver50.size()>0){
                ContactManager.getInstance().writeToLogJson("过滤联系人同一联系人下号码大于50人,数量："+addContactsOver50.size(), 0);
            }
            // Held-back contacts are removed from addContacts, so total, the insert loop and the
            // id iterator see only contacts that will be inserted.
            addContacts.removeAll(addContactsOver50);
            int total = addContacts.size();
            if (total > 0) {
                int i = 0;

                List<RawContact> addContactTemp = addContacts;

                // The iterator walks addContacts in order and advances once per raw_contacts/#
                // result URI, so the n-th inserted raw contact id goes to the n-th contact; the
                // pairing holds only while each contact's operations yield exactly one such URI
                // and results come back in insert order.
                Iterator<RawContact> itIBefore = addContactTemp.iterator();
                while (i < total) {
                    if (ContactManager.isCanceled()) {
                        break;
                    }

                    ContactOperations.addContact(context, addContacts.get(i), batchOperation);
                    // Results of this execute are matched before any later batch is built, which
                    // keeps the iterator aligned with insert order across flushes.
                    if (batchOperation.size() >= 800) {
                        if (ContactManager.isCanceled()) {
                            break;
                        }
                        ContactManager.getInstance().onProgress(
                                17, i, total);

                        // Update the id of the newly added Contact
                        for (Uri uri : batchOperation.execute()) {
                            // Result URIs of data rows or other inserts do not match and are
                            // skipped; only raw contact inserts take a contact from the iterator.
                            if (macher.match(uri) == 0) {
                                if (itIBefore.hasNext()) {
                                    RawContact contact = itIBefore.next();
                                    long contactId = ContentUris.parseId(uri);
                                    contact.setContactId(contactId);
                                }
                            }
                        }
                    }
                    i++;
                }
                // The last flush is skipped when canceled, so contacts queued after the previous
                // flush are not inserted and get no new id.
                if (!ContactManager.isCanceled()) {
                    // again after successful completion
                    ContactManager.getInstance().onProgress(
                            17, total, total);
                    // Update the id of the newly added Contact
                    for (Uri uri : batchOperation.execute()) {
                        if (macher.match(uri) == 0) {
                            if (itIBefore.hasNext()) {
                                RawContact contact = itIBefore.next();
                                long contactId = ContentUris.parseId(uri);
                                contact.setContactId(contactId);
                            }
                        }
                    }

                }

                // The published list puts inserted contacts first and held-back ones last;
                // updateStates reads ids from it, and it is set even after a cancellation.
                ArrayList<RawContact> newOp = new ArrayList<RawContact>();
                newOp.addAll(addContacts);
                newOp.addAll(addContactsOver50);
                properties.setNewContacts(newOp);
            }
            ContactManager.getInstance().setMethodEndInfo(mInfo, startTime);
        }
        if (updateContacts != null && !updateContacts.isEmpty()) {
            startTime = DateUtil.getCurrentTime();
            mInfo = ContactManager.getInstance().createMethodStartInfo("4", "updateContacts");
            int i = 0;
            int size = updateContacts.size();
            while (i < size) {
                if (ContactManager.isCanceled()) {
                    break;
                }

                ContactOperations.updateContact(context, updateContacts.get(i), batchOperation);
                // Update progress uses code 18 and reports the index reached when the flush
                // happens.
                if (batchOperation.size() >= 800) {
                    ContactManager.getInstance().onProgress(
                            18, i, size);
                    batchOperation.execute();
                }
                i++;
            }
            if (!ContactManager.isCanceled()) {
                // again after successful completion
                ContactManager.getInstance().onProgress(
                        18, size, size);
                batchOperation.execute();
            }
            ContactManager.getInstance().setMethodEndInfo(mInfo, startTime);
        }

        if (deleteContacts != null && !deleteContacts.isEmpty()) {
            startTime = DateUtil.getCurrentTime();
            mInfo = ContactManager.getInstance().createMethodStartInfo("3", "updateContacts");
            int i = 0;
            int size = deleteContacts.size();

            List<Long> ids = new ArrayList<Long>();
            while (i < size) {
                if (ContactManager.isCanceled()) {
                    break;
                }
                RawContact contact = deleteContacts.get(i);
                ContactOperations.deleteContact(context, contact.getContactId(), batchOperation);
                ids.add(contact.getContactId());
                // When ContactManager's deleted-backup flag is set, the contacts in ids are read
                // with loadContactsByIds and passed to onDeletedActon before execute runs, while
                // their rows are still in the provider.
                if (batchOperation.size() >= 125) {
                    ContactManager.getInstance().onProgress(
                            19, i, size);
                    // ids is cleared here only after a backup, so with the flag off it holds every
                    // queued id until the end of the pass.
                    if (ContactManager.getInstance().getIsDeletedBackup()) {
                        List<RawContact> contacts = loadContactsByIds(context.getContentResolver(), ids);
                        ContactManager.getInstance().onDeletedActon(contacts);
                        ids.clear();
                    }
                    batchOperation.execute();
                }
                i++;
            }
            if (!ContactManager.isCanceled()) {
                ContactManager.getInstance().onProgress(
                        19, size, size);
                if (ContactManager.getInstance().getIsDeletedBackup()) {
                    List<RawContact> contacts = loadContactsByIds(context.getContentResolver(), ids);
                    ContactManager.getInstance().onDeletedActon(contacts);
                    ids.clear();
                }
                batchOperation.execute();
            }
            ids.clear();
            ContactManager.getInstance().setMethodEndInfo(mInfo, startTime);
        }
        // Held-back contacts are reported after all three passes have run.
        if(addContactsOver50.size()>0){
            ContactManager.getInstance().onSyncFailData(addContactsOver50);
        }
    }

    /**
     * Rewrites this user's SyncState mapping after updateContacts, then replaces the GroupState
     * snapshot. It first reads the current RawContacts version of every added, updated and
     * server-confirmed contact, so the stored version equals what the next loadContactIdsByState
     * will read. Deletes, inserts and updates are applied as separate batches in that order,
     * followed by the server feedback states, where SeverREP and ServerEQUAL results become an
     * update when a mapping row exists for them and an insert otherwise.
     */
    @Override
    public void updateStates(ContentResolver resolver, VCardProperty properties, Auth auth)
            throws RemoteException, OperationApplicationException {

        String[] selectionArgs = getSimSelectionArgs();

        List<RawContact> addContacts = properties.getNewContacts();
        ArrayList<RawContact> updateContacts = properties.getUpdateContacts();
        ArrayList<RawContact> deleteContacts = properties.getDeleteContacts();
        ArrayList<SyncStateInfo> feedbackStates = properties.getServerStates();
        if (null != addContacts) {
            ContactManager.getInstance()
                    .writeToLogJson("更新映射表updateStates：增加数量--》" + addContacts.size(), 0);
        }
        if (null != updateContacts) {
            ContactManager.getInstance().writeToLogJson("更新映射表updateStates：更新数量" + updateContacts.size(), 0);
            for (int i = 0; i < updateContacts.size(); i++) {
                RawContact c = updateContacts.get(i);
                List<PhoneKind> phoneKinds = c.getPhones();
                ContactManager.getInstance().writeToLogJson(
                        "更新映射表updateStates：更新内容 contactId: " + c.getContactId(), 0);
                for (PhoneKind p : phoneKinds) {
                    String number = p.getNumber();
                    String type = p.getValue();
                    String lable = p.getLabel();
                    ContactManager.getInstance().writeToLogJson(
                            "更新映射表updateStates：更新内容 : number: " + number + " value: " + type
                                    + " lable:" + lable, 0);
                }
            }
        }
        if (null != deleteContacts) {
            ContactManager.getInstance().writeToLogJson("更新映射表updateStates：删除数量：" + deleteContacts.size(), 0);
        }
        if (null != feedbackStates) {
            ContactManager.getInstance().writeToLogJson(
                    "更新映射表updateStates：客户端让服务器成功处理的联系人" + feedbackStates.size(), 0);
        }

        // aimMap maps raw contact id to current version; an id the query below does not return
        // maps to null, and the builders below receive that null as its version.
        SuitMap<Long, Integer> aimMap = new SuitMap<Long, Integer>();
        ArrayList<Long> ids = new ArrayList<Long>();
        ArrayList<ContentProviderOperation> opertions = new ArrayList<ContentProviderOperation>();
        if (addContacts != null && !addContacts.isEmpty()) {
            for (RawContact contact : addContacts) {
                ids.add(contact.getContactId());
            }
        }

        if (updateContacts != null && !updateContacts.isEmpty()) {
            for (RawContact contact : updateContacts) {
                ids.add(contact.getContactId());
            }
        }

        // Only SeverADD, SeverREP and ServerEQUAL feedback needs a version; ServerDEL entries only
        // remove mapping rows.
        if (feedbackStates != null && !feedbackStates.isEmpty()) {
            for (SyncStateInfo contact : feedbackStates) {
                if (contact.getState() == SyncAction.SeverADD || contact.getState() == SyncAction.SeverREP
                        || contact.getState() == SyncAction.ServerEQUAL) {
                    ids.add(contact.getContactId());
                }
            }
        }
        StringBuilder selections = new StringBuilder();
        String filteredSel = "AND ( " + getSelectionSIM(isMeiZu(), getSimSelectionArgs()) + ")";
        // A positive IN list with the SIM selection appended, so contacts that selection excludes
        // get no version.
        builderSelection(ids, selections, RawContactsEntity._ID, filteredSel, false);
        Cursor currentContactsC = resolver.query(RawContacts.CONTENT_URI, // uri
                new String[]{RawContacts._ID, RawContacts.VERSION}, selections.toString(), // where
                selectionArgs, null);
        if (currentContactsC != null && currentContactsC.moveToFirst()) {
            do {
                long contactId = currentContactsC.getLong(0);
                Integer version = currentContactsC.getInt(1);
                aimMap.put(contactId, version);
            } while (currentContactsC.moveToNext());
        }
        closeCursor(currentContactsC);

        // Mapping rows are deleted per raw contact id and user, so rows for the same raw contact
        // under other user ids stay.
        if (deleteContacts != null && !deleteContacts.isEmpty()) {
            for (RawContact s : deleteContacts) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newDelete(SyncStateContract.SyncState.CONTENT_URI);
                builder.withSelection("raw_contact_id=? and userid =?", new String[]{String.valueOf(s.getContactId()),
                        String.valueOf(auth.getUserId())});
                opertions.add(builder.build());
            }
            // Each group of operations is applied and the list cleared before the next is built; a
            // RemoteException or OperationApplicationException propagates and stops later groups
            // while earlier ones stay applied.
            resolver.applyBatch("com.chinamobile.icloud.im.caiyun.sync", opertions);
            opertions.clear();
        }

        // 增加的数据
        if (addContacts != null && !addContacts.isEmpty()) {
            // Each added contact gets a mapping row with the raw contact id set by updateContacts,
            // its server id, the user id and its current version.
            for (RawContact s : addContacts) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(SyncStateContract.SyncState.CONTENT_URI);
                builder.withValue("raw_contact_id", s.getContactId());
                builder.withValue("server_id", s.getServerContactId());
                builder.withValue("userid", auth.getUserId());
                builder.withValue("version", aimMap.get(s.getContactId()));
                opertions.add(builder.build());
            }
            resolver.applyBatch("com.chinamobile.icloud.im.caiyun.sync", opertions);
            opertions.clear();
        }
        // 修改的数据
        if (updateContacts != null && !updateContacts.isEmpty()) {
            // Updated contacts keep their stored server id; only the version is refreshed.
            for (RawContact s : updateContacts) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(SyncStateContract.SyncState.CONTENT_URI);
                builder.withValue("version", aimMap.get(s.getContactId()));
                builder.withSelection("raw_contact_id=? and userid =?", new String[]{String.valueOf(s.getContactId()),
                        String.valueOf(auth.getUserId())});
                opertions.add(builder.build());
                ContactManager.getInstance().writeToLogJson(
                        "更新映射表updateStates：更新contactId: " + s.getContactId(), 0);
            }
            resolver.applyBatch("com.chinamobile.icloud.im.caiyun.sync", opertions);
            opertions.clear();
        }

        ids = new ArrayList<Long>();
        selections.setLength(0);
        resolver.applyBatch("com.chinamobile.icloud.im.caiyun.sync", opertions);
        opertions.clear();

        List<SyncStateInfo> onServerDo = new ArrayList<SyncStateInfo>();
        // 服务端返回的一致性状态
        if (feedbackStates != null && !feedbackStates.isEmpty()) {
            // SeverADD inserts a row, SeverREP updates the version and is also queued for the
            // existence check below, ServerDEL deletes the row, and ServerEQUAL only goes to the
            // existence check; any other state adds no operation.
            for (SyncStateInfo s : feedbackStates) {
                ContentProviderOperation.Builder builder = null;
                if (s.getState() == SyncAction.SeverADD) {
                    builder = ContentProviderOperation
                            .newInsert(SyncStateContract.SyncState.CONTENT_URI);
                    builder.withValue("raw_contact_id", s.getContactId());
                    builder.withValue("server_id", s.getServerContactId());
                    builder.withValue("userid", auth.getUserId());
                    builder.withValue("version", aimMap.get(s.getContactId()));
                    ContactManager.getInstance().writeToLogJson(
                            "服务端成功处理客户端 要求增加的，contactId: " + s.getContactId(), 0);
                } else if (s.getState() == SyncAction.SeverREP) {
                    builder = ContentProviderOperation
                            .newUpdate(SyncStateContract.SyncState.CONTENT_URI);
                    builder.withValue("version", aimMap.get(s.getContactId()));
                    builder.withSelection("raw_contact_id=? and userid =?", new String[]{String.valueOf(s.getContactId()),
                            String.valueOf(auth.getUserId())});
                    onServerDo.add(s);
                    ids.add(s.getContactId());
                    ContactManager.getInstance().writeToLogJson(
                            "服务端成功处理客户端 要求修改的，contactId: " + s.getContactId(), 0);
                } else if (s.getState() == SyncAction.ServerDEL) {
                    builder = ContentProviderOperation
                            .newDelete(SyncStateContract.SyncState.CONTENT_URI);
                    builder.withSelection("raw_contact_id=? and userid =?", new String[]{String.valueOf(s.getContactId()),
                            String.valueOf(auth.getUserId())});
                    ContactManager.getInstance().writeToLogJson(
                            "服务端成功处理客户端 要求删除的，contactId: " + s.getContactId(), 0);
                } else if (s.getState() == SyncAction.ServerEQUAL) {
                    onServerDo.add(s);
                    ids.add(s.getContactId());
                }

                if (builder != null) {
                    opertions.add(builder.build());
                }
            }

            // 因为有可能需要修改的数据在SyncState 中并不存在,直接更新或删除会造成掉数据的风险，所以查询出这些数据是否都存在，如果不存在则增加，
            // 存在直接更新

            builderSelection(ids, selections, "raw_contact_id", null, false);
            // tmpMap serves as a set of raw contact ids that already have a mapping row for this
            // user.
            SuitMap<Long, Long> tmpMap = new SuitMap<Long, Long>();
            if (ids.size() > 0) {
                // The empty user id is replaced on the passed Auth object itself, so the query
                // below and every later builder in this method use the replacement value.
                if (TextUtils.isEmpty(auth.getUserId())) {
                    Log.e("ContactManager", "Auth getUserId is null" + auth.getUserId()
                            + " set Default 12312313");
                    ContactManager.getInstance().writeToLogJson(
                            "Auth getUserId is null; set Default 12312313 ", 0);
                    auth.setUserId("12312313"); // 为保存所有联系人，现增加过滤下空用户ID
                }
                // The IN list holds only SeverREP and ServerEQUAL ids, and the query runs only
                // when there is at least one.
                Cursor temp = resolver.query(SyncStateContract.SyncState.CONTENT_URI,
                        new String[]{"raw_contact_id"},
                        " " + selections.toString() + " and userid =?",
                        new String[]{auth.getUserId()}, null);

                ids.clear();
                if (temp != null && temp.moveToFirst()) {
                    do {
                        long id = temp.getLong(0);
                        tmpMap.put(id, id);
                    } while (temp.moveToNext());
                }
                closeCursor(temp);
            }
            // Entries already mapped get their version and server id updated, the rest get a new
            // row. A mapped SeverREP entry thus carries two updates in the same batch, the second
            // also setting server_id.
            for (SyncStateInfo s : onServerDo) {
                ContentProviderOperation.Builder builder = null;
                // 包含
                if (tmpMap.containsKey(s.getContactId())) {
                    builder = ContentProviderOperation.newUpdate(SyncStateContract.SyncState.CONTENT_URI);
                    builder.withValue("version", aimMap.get(s.getContactId()));
                    builder.withValue("server_id", s.getServerContactId());
                    builder.withSelection("raw_contact_id=? and userid =?", new String[]{String.valueOf(s.getContactId()),
                            String.valueOf(auth.getUserId())});
                    ContactManager.getInstance().writeToLogJson(
                            "不在映射表的更新，contactId: " + s.getContactId(), 0);
                    // 不包含
                } else {
                    builder = ContentProviderOperation.newInsert(SyncStateContract.SyncState.CONTENT_URI);
                    builder.withValue("raw_contact_id", s.getContactId());
                    builder.withValue("server_id", s.getServerContactId());
                    builder.withValue("userid", auth.getUserId());
                    builder.withValue("version", aimMap.get(s.getContactId()));
                    ContactManager.getInstance().writeToLogJson(
                            "不在映射表的插入增加，contactId: " + s.getContactId(), 0);
                }
                if (builder != null) {
                    opertions.add(builder.build());
                }
            }
            // Runs only when there were feedback states.
            resolver.applyBatch("com.chinamobile.icloud.im.caiyun.sync", opertions);
            opertions.clear();
        }

        // 更新组版本信息
        resolver.delete(SyncStateContract.GroupState.CONTENT_URI, null, null);
        // After GroupState is emptied, every Groups row's _id and version is written, giving
        // checkGroupState its baseline for the next classification; with no groups the insert
        // batch is skipped and GroupState stays empty.
        Cursor groupList = resolver.query(Groups.CONTENT_URI, new String[]{Groups._ID, Groups.VERSION}, null, null,
                null);
        if (groupList != null && groupList.moveToFirst()) {
            final int ID = groupList.getColumnIndex(Groups._ID);
            final int VERSION = groupList.getColumnIndex(Groups.VERSION);
            do {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(SyncStateContract.GroupState.CONTENT_URI);
                // The snapshot reuses the Groups _id as its own _id, so checkGroupState looks
                // groups up by the same key.
                builder.withValue("_id", groupList.getLong(ID));
                builder.withValue("version", groupList.getLong(VERSION));
                opertions.add(builder.build());
            } while (groupList.moveToNext());

            resolver.applyBatch("com.chinamobile.icloud.im.caiyun.sync", opertions);
            opertions.clear();
        }
        closeCursor(groupList);

    }

}
