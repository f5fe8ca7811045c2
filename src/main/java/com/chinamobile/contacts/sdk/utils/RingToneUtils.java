/*
 * Helpers for a contact's custom ringtone, keyed by raw contact id. getRingtoneUri reads the raw
 * contact's CUSTOM_RINGTONE as a Uri, createPickRingToneIntent opens the system picker preselected
 * on that value, getPickedRingTone turns the picker's result into the string to store, and
 * saveRingTone writes it to both the raw contact row and its aggregated contact row. getRingTone
 * loads a playable Ringtone for a Uri.
 */
package com.chinamobile.contacts.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;

public class RingToneUtils {

	/*
	 * 创建封装了RingtoneManager类的Intent实例
	 */
	public static Intent createPickRingToneIntent(String selectRing) {

		// 创建封装了RingtoneManager类的Intent实例
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

		// 添加四个Extra字段
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,// 下面是RingtoneManager类定义的常量
				true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
				RingtoneManager.TYPE_RINGTONE);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		/*
		 * 判断Contact是否含有音乐信息，如果含有则从Contact中Uri的Value字段中取得
		 */
		// 添加一个Extra字段，其值为Contact的ringTone项的值
		Uri ringUri = null;
		// With no stored ringtone, the picker is preselected on the system default ringtone Uri.
		if (selectRing != null) {
			ringUri = Uri.parse(selectRing);
		} else {
			// 如果Contact的ringTone字段为空值，那就用系统设置的默认值
			ringUri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		}
		// 传入Uri
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringUri);

		return intent;
	}

	private static int getContactIdFromRawContactId(Context context,
			int rawContactId) {
		Cursor cursor = null;
		// Stays 0 when no raw contact row matches; saveRingTone then still runs its Contacts
		// update with _ID = 0.
		int contactId = 0;
		String[] params = new String[] { String.valueOf(rawContactId) };
		cursor = context.getContentResolver().query(
				RawContacts.CONTENT_URI, new String[] {
						RawContacts.CONTACT_ID }, RawContacts._ID + "=?",
				params, null);

		if (cursor != null && cursor.moveToFirst()) {
			contactId = cursor.getInt(cursor
					.getColumnIndexOrThrow(RawContacts.CONTACT_ID));
		}
		ApplicationUtils.closeCursor(cursor);

		return contactId;
	}

	public static Uri getRingtoneUri(Context context, int rawContactId) {
		Uri uri = null;
		Uri myuri = RawContacts.CONTENT_URI;

		Cursor cursor = context.getContentResolver().query(myuri,
				new String[] { RawContacts._ID, RawContacts.CUSTOM_RINGTONE },
				RawContacts._ID + "=?",
				new String[] { String.valueOf(rawContactId) }, null);

		String ringtone = null;
		if (cursor != null && cursor.moveToFirst()) {
			ringtone = cursor.getString(cursor
					.getColumnIndexOrThrow(RawContacts.CUSTOM_RINGTONE));
		}

		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		// Null when the row is missing or the column is empty, which callers can pass on as the
		// picker's null selection.
		if (ringtone != null) {
			uri = Uri.parse(ringtone);
		}
		return uri;
	}

	public static String getPickedRingTone(Uri uri) {
		Uri pickedRingtone = uri;
		// The default ringtone Uri maps to null like a null pick, so saving it stores null rather
		// than the default Uri.
		if (pickedRingtone != null
				&& !RingtoneManager.isDefault(pickedRingtone)) {
			return pickedRingtone.toString();
		} else {
			return null;
		}
	}

	public static int saveRingTone(Context context, String selectRingToneUri,
			int rawcontactId) {
		ContentValues values = new ContentValues();
		values.put(RawContacts.CUSTOM_RINGTONE, selectRingToneUri);

		int rows = context.getContentResolver().update(
				RawContacts.CONTENT_URI,
				values,
				RawContacts._ID + " = " + rawcontactId,
				null);

		// Cleared so the second update sets only the Contacts column.
		values.clear();

		values.put(Contacts.CUSTOM_RINGTONE, selectRingToneUri);
		// 更新Contacts表
		// 根据rawcontactid 得到联系人id
		int contactId = getContactIdFromRawContactId(context, rawcontactId);
		context.getContentResolver().update(
				Contacts.CONTENT_URI,
				values,
				Contacts._ID + " = " + contactId,
				null);

		// Only the raw contact update count is returned; the Contacts update result is ignored.
		return rows;
	}

	public static Ringtone getRingTone(Context context, Uri uri) {
		// A null Uri yields null instead of calling RingtoneManager.
		if (uri != null) {
			return RingtoneManager.getRingtone(context, uri);
		}
		return null;
	}

}
