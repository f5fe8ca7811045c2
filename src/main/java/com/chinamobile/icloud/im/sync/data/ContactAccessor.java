/*
 * Base for reading and writing the device contact and group database through ContentResolver,
 * leaving the database-specific work to an SDK-level subclass that getInstance loads by class
 * name. Static helpers build a RawContacts selection that keeps rows with no account type, or with
 * an account type outside a filter list. getSimSelectionArgs supplies and caches that list, while
 * addFilterArgs and getFilterArgs extend or replace it. getLocalContactsCount ties these together,
 * and getGroupList reads non-deleted groups and asks the subclass's getGroupMembers for each
 * group's raw contact ids.
 */
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;
import com.chinamobile.icloud.im.sync.util.GroupUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ContactAccessor {

	/**
	 * Created lazily by getInstance and reused afterwards.
	 */
	private static ContactAccessor sInstance;
	/**
	 * Cached account types used as the placeholder values of the selection; null until
	 * getSimSelectionArgs builds it or getFilterArgs replaces it.
	 */
	private static String[] SIM_SELECTION_ARGS;
	/**
	 * Only ever set to true, by isCoolPad; once true, the model is not checked again.
	 */
	private static boolean isCoolPad;
	/**
	 * Extra account types appended by getSimSelectionArgs. They are read only while
	 * SIM_SELECTION_ARGS is still null, so addFilterArgs must run before the first
	 * getSimSelectionArgs call to have any effect.
	 */
	private static String SIM_APPEND_ARGS[];
	public static void addFilterArgs(String append_args[]) {
		SIM_APPEND_ARGS = append_args;
	}

	public static void getFilterArgs(Context context) {
		// Normalizes a comma-separated list from ContactManager by collapsing repeated commas and
		// trimming one leading and one trailing comma, then splits it. For example ",,a,,b,"
		// becomes "a,b" and then {"a","b"}.
		String result = ContactManager.getContactFilter(context);
		if (!TextUtils.isEmpty(result)) {
			result = result.replaceAll(",+", ",");
			if (result.startsWith(",")) {
				result = result.replaceFirst(",", "");
			}
			if (result.endsWith(",")) {
				result = result.substring(0, result.length() - 1);
			}
			String[] temp = result.split(",");
			if (temp != null && temp.length > 0) {
				// The filter replaces the cached list only when it has more entries than the
				// current list (the default list is built first if needed) and isCoolPad is false.
				if (getSimSelectionArgs().length < temp.length) {
					if(!isCoolPad()) {
						SIM_SELECTION_ARGS = temp;
					}
				}
			}
		}
	}

	public static ContactAccessor getInstance() {
		if (sInstance == null) {
			String className;
			// Build.VERSION.SDK holds the API level as a string. Levels below ECLAIR (5) get the
			// ContactAccessorSdk3_4 class; all others get ContactAccessorSdk5.
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
				className = "com.chinamobile.icloud.im.sync.data.ContactAccessorSdk3_4";
			} else {
				className = "com.chinamobile.icloud.im.sync.data.ContactAccessorSdk5";
			}
			try {
				// Because the class is loaded by name, a missing class, a class that does not
				// extend ContactAccessor, or one without an accessible no-argument constructor
				// surfaces as an IllegalStateException wrapping the cause.
				Class<? extends ContactAccessor> clazz = Class.forName(className).asSubclass(ContactAccessor.class);
				sInstance = clazz.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return sInstance;
	}

	public static String getModel() {
		// Never returns null, so callers can lowercase or search the result directly.
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	/**
	 * Builds a WHERE clause over RawContacts with one ? per entry of args, so the same array must
	 * be passed as the selection arguments. For args {"a","b"} the result is "deleted=0 AND
	 * (account_type IS NULL  OR (account_type<>? and account_type<>?))": non-deleted rows with no
	 * account type, or with an account type matching none of the values. With null or empty args,
	 * only the IS NULL test remains.
	 */
	public static String getSelectionSIM(boolean isOnlySIM, String[] args){
		StringBuffer selection = new StringBuffer();
		selection.append(ContactsContract.RawContacts.DELETED);
		selection.append("=0");
		selection.append(" AND (");
		selection.append(ContactsContract.RawContacts.ACCOUNT_TYPE);
		selection.append(" IS NULL ");
		if(args!=null && args.length>0) {
			selection.append(" OR (");
			for (int i = 0; i < args.length; i++) {
				int len = args.length - 1;
				selection.append(ContactsContract.RawContacts.ACCOUNT_TYPE);
				if (i != len) {
					selection.append("<>? and ");
				} else {
					selection.append("<>?");
				}
			}
			selection.append(")");
		}
		selection.append(")");
		return selection.toString();
	}

	/**
	 * Builds the same clause as getSelectionSIM without the deleted=0 test, so deleted rows are
	 * matched too.
	 */
	public static String getSelectionSIMNoDeleted(boolean isOnlySIM, String[] args){
		StringBuffer selection = new StringBuffer();
		selection.append(" (");
		selection.append(ContactsContract.RawContacts.ACCOUNT_TYPE);
		selection.append(" IS NULL ");
		if(args!=null && args.length>0) {
			selection.append(" OR (");
			for (int i = 0; i < args.length; i++) {
				int len = args.length - 1;
				selection.append(ContactsContract.RawContacts.ACCOUNT_TYPE);
				if (i != len) {
					selection.append("<>? and ");
				} else {
					selection.append("<>?");
				}
			}
			selection.append(")");
		}
		selection.append(")");
		return selection.toString();
	}

	public static String[] getSimSelectionArgs() {
		// Built once from a fixed set of account types, then SIM_APPEND_ARGS, then a
		// device-specific tail chosen by isCoolPad. Every entry except the last is followed by a
		// comma, so split gives one element per entry.
		if(SIM_SELECTION_ARGS==null){
			StringBuffer buffer=new StringBuffer();
			buffer.append("com.tencent.mm.account").append(",");				//微信
			buffer.append("com.tencent.mobileqq.account").append(",");		//QQ
			buffer.append("com.taobao").append(",");
			buffer.append("cn.com.fetion.accountsync").append(",");				//飞信
			buffer.append("com.android.exchange").append(",");
			buffer.append("com.whatsapp").append(",");
			buffer.append("com.yy.yymeet.contact").append(",");
			if(SIM_APPEND_ARGS!=null){
				for (int i = 0; i < SIM_APPEND_ARGS.length; i++) {
					buffer.append(SIM_APPEND_ARGS[i]).append(",");
				}
			}
			if(isCoolPad()) {
				buffer.append("com.coolpad.card.contacts");
			} else {
				buffer.append("com.anddroid.contacts.sim").append(",");
				buffer.append("com.card.contacts").append(",");
				buffer.append("vnd.sec.contact.sim").append(",");
				buffer.append("ztespecial_sim.com").append(",");
				buffer.append("com.android.huawei.sim").append(",");
				buffer.append("com.android.huawei.secondsim").append(",");
				buffer.append("com.oppo.contacts.sim").append(",");
				buffer.append("SIM Account").append(",");
				buffer.append("vnd.sec.contact.sim2").append(",");
				buffer.append("accounttype.hisense.contacts.card").append(",");
				buffer.append("com.sonyericsson.adncontacts").append(",");
				buffer.append("sprd.com.android.account.sim").append(",");
				buffer.append("com.android.contact.sim").append(",");
				buffer.append("com.android.contacts.sim").append(",");
				buffer.append("com.android.contacts.subsim").append(",");
				buffer.append("com.android.sim").append(",");
				buffer.append("accounttype.hmct.contacts.card").append(",");
				buffer.append("accounttype.hmct.contacts.card_3g").append(",");
				buffer.append("com.tencent.tim.account").append(",");
				buffer.append("com.facebook.messenger").append(",");
				buffer.append("DeviceOnly");
			}
			SIM_SELECTION_ARGS=buffer.toString().split(",");
		}
		return SIM_SELECTION_ARGS;
	}

	public static boolean isCoolPad() {
		// A cached true returns at once; a false result is recomputed from Build.MODEL,
		// case-insensitively, on every call.
		if(isCoolPad){
			return isCoolPad;
		}
		if (getModel().toLowerCase().contains("coolpad")) {
			isCoolPad = true;
		}
		return isCoolPad;
	}

	/**
	 * 获取组内成员的rawContactId列表
	 * 
	 * @param cr
	 *            ContentResolver
	 * @param groupId
	 * @return List<Integer> rawContactId列表
	 */
	public abstract List<Integer> getGroupMembers(ContentResolver cr, int groupId);

	/**
	 * 加载本地变化的联系人列表
	 * 
	 * @param cr
	 * @param auth
	 * @return
	 * 
	 * @throws Exception
	 */
	public abstract List<RawContact> loadContactIdsByState(ContentResolver cr, Auth auth) throws Exception;

	public abstract int loadContactIdsByChangedState(ContentResolver cr, Auth auth) throws Exception;

	/**
	 * 加载出所有联系人信息
	 * 
	 * @param cr
	 * @param changedContactCount
	 * @param auth
	 * @return
	 * @throws Exception
	 */
	public abstract List<RawContact> loadContacts(ContentResolver cr, int changedContactCount, Auth auth)
			throws Exception;

	public abstract RawContact loadContact(ContentResolver cr, long contactId);

	public abstract void loadContact(ContentResolver cr, RawContact contact);

	// 获取脏数据
	public abstract List<RawContact> getDirtyContacts(ContentResolver cr);

	public abstract void DeleteEmptyGroups(Context context, ContentResolver cr);

	/**
	 * Reads one group from the cursor's current row, which must carry the Groups _ID and TITLE
	 * columns, and fills its members from the subclass's getGroupMembers.
	 */
	protected GroupKind getGroupFromCursor(ContentResolver cr, Cursor cursor) {
		GroupKind group = new GroupKind();
		int groupId = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Groups._ID));
		group.setGroupId(groupId);
		group.setName(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Groups.TITLE)));
		List<Integer> members = getGroupMembers(cr, groupId);
		group.setRawContactIdList(members);
		return group;
	}

	public GroupList getGroupList(ContentResolver cr, boolean needContactRawIDs) {
		// Only groups whose DELETED column is 0 are read. Names that GroupUtils.isDisplayGroup
		// rejects are skipped, so those groups never appear in the result. A null cursor gives an
		// empty GroupList.
		Cursor groupsCursor = cr.query(ContactsContract.Groups.CONTENT_URI, new String[] { ContactsContract.Groups._ID,
				ContactsContract.Groups.TITLE }, ContactsContract.Groups.DELETED + "=?", new String[] { "0" }, null);
		GroupList groups = new GroupList();
		List<Integer> contactRawIdList = new ArrayList<Integer>();

		while (groupsCursor != null && groupsCursor.moveToNext()) {
			String groupName = groupsCursor.getString(groupsCursor
					.getColumnIndexOrThrow(ContactsContract.Groups.TITLE));
			/** 以下组不显示,不保存,不同步 */
			if (!GroupUtils.isDisplayGroup(groupName)) {
				continue;
			}

			GroupKind group = getGroupFromCursor(cr, groupsCursor);
			groups.add(group);
			List<Integer> members = group.getContactRawIdList();
			if (members != null) {
				contactRawIdList.addAll(members);
			}
		}

		if (groupsCursor != null)
			groupsCursor.close();

		return groups;
	}
	// 得到组名称
	public abstract String getGroupName(ContentResolver cr, long groupId);

	/**
	 * 得到本地联系人数量
	 * 
	 * @param context
	 * @return
	 */
	public int getLocalContactsCount(Context context) {
		// Refreshes the filter list first, so the count uses the same account-type exclusions as
		// the selection built below.
		getFilterArgs(context);
		int count = 0;
		String[] projection = new String[] { ContactsContract.RawContacts._ID };
        String selection = getSelectionSIM(false, getSimSelectionArgs());
		Cursor rawCursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, projection, selection,
				getSimSelectionArgs(), null);
		if (rawCursor != null) {
			// The count is the number of matching raw contacts, or 0 if the query returns null.
			count = rawCursor.getCount();
		}
		if (rawCursor != null) {
			rawCursor.close();
		}
		return count;
	}

	/**
	 * 从联系人数据库中读取联系人
	 * @param cr
	 * @param contactIds
	 * @return
	 */
	public abstract List<RawContact> loadInitContactsDatas(ContentResolver cr, long[] contactIds);

    /**
     * 根据rawId获取联系人完整信息
     * 
     * @param cr
     * @param rawContactId
	 * @return
	 */
	public abstract RawContact getRawContact(ContentResolver cr, long rawContactId);;

	/**
	 * 确保有该名称的组存在，如果不存在则新建
	 * 
	 * @param context
	 * @param sampleGroupTitle
	 * @return rowid of existing or newly created group
	 */
	public abstract long ensureSampleGroupExists(Context context, String sampleGroupTitle);

	/**
	 * 根据组id删除分组
	 *
	 * @param context
     * @param contentResolver
	 * @param ids
	 */
	public abstract void deleteGroupByIds(Context context, ContentResolver contentResolver, List<Long> ids);

	public abstract void updateContacts(Context contentResolver, VCardProperty vpr2);

	/**
	 * 是否为魅族机型
	 * @return
	 */
	public boolean isMeiZu(){
		// Compares the exact model string with two literal values.
		return Build.MODEL.equals("M9")||Build.MODEL.equals("MX");
	}
	public abstract void updateStates(ContentResolver contentResolver, VCardProperty contacts, Auth auth)
			throws RemoteException, OperationApplicationException;

}
