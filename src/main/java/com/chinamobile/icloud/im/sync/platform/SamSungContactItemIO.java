/*
 * Reads one raw contact's data rows from the Android contacts provider into a RawContact model,
 * and writes that model back through ContactOperations, with extra handling for birthdays flagged
 * as lunar. readContactsData queries every data row of the contact and hands each row to
 * loadContactItem, which dispatches on the MIME type and appends a kind object to the matching
 * RawContact list. Event rows and note rows share state through the contact's notes list and its
 * date type. A flagged birthday is also stored as a note starting with "[农历生日]", and the removal
 * helpers keep one such note, or drop all of them when the date type is 0. writeContactsData
 * strips those notes again for date type 0 and adds the notes last.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Identity;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.ComingCallShowKind;
import com.chinamobile.icloud.im.sync.model.DataKind;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 三星手机的联系人操作类
 *
 */
public class SamSungContactItemIO extends AbsContactItemIO {

	/**
	 * Created eagerly when the class loads; the private constructor below makes this the only
	 * instance.
	 */
	private static final SamSungContactItemIO singleton = new SamSungContactItemIO();

	private SamSungContactItemIO() {

	}

	/**
	 * The class keeps no per-contact fields, so all per-contact state lives in the RawContact
	 * passed to each method.
	 */
	public static SamSungContactItemIO getInstance() {
		return singleton;
	}

	/**
	 * 判断联系人备注是否有有效的农历生日
	 * @param rawContact
	 * @return
	 */
	private boolean isContainLunar(RawContact rawContact) {
		// A note counts only when it contains the marker and splitting on "]" gives exactly two
		// parts with a valid date second. For example, "[农历生日]1990-05-12" splits into "[农历生日" and
		// "1990-05-12" and returns true, while "[农历生日]" alone gives one part and does not.
		boolean isContainLunarDate = false;
		List<NoteKind> notes = rawContact.getNotes();
		for (int i = 0; i < notes.size(); i++) {
			String note = notes.get(i).getNote();
			if (!TextUtils.isEmpty(note)) {

				if (note.contains("[农历生日]")) {
					String[] strs = note.split("]");
					if (2 == strs.length && isValidDate(strs[1])) {
						isContainLunarDate = true;
						break;
					}
				}

			}
		}
		return isContainLunarDate;
	}

	/**
	 * 判断日期字符串是否合法
	 *
	 * @param dateString
	 * @return
	 */
	public boolean isValidDate(String dateString) {
		// Null or empty input is rejected before any parsing.
		if (TextUtils.isEmpty(dateString)) {
			return false;
		}

		int len = dateString.length();
		// Only 8 to 10 characters pass, which fits yyyy-MM-dd with one- or two-digit month and
		// day, such as "1990-5-1" or "1990-05-12".
		if (10 < len || len < 8) {
			return false;
		}

		boolean flag = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Non-lenient parsing rejects out-of-range fields, so "2019-02-29" fails while
			// "2020-02-29" passes.
			sdf.setLenient(false); //验证平年闰年的情况
			sdf.parse(dateString);
		} catch (ParseException e) {
			flag = false;
		}
		return flag;
	}

	@Override
	public void loadContactItem(ContentResolver contentResolver,
			Cursor cursor, RawContact rawContact) {

		int mimetypeColumn = cursor
				.getColumnIndex(ContactsContract.Data.MIMETYPE);
		// GroupMembership.GROUP_ROW_ID is the provider's data1 column, so this index serves as the
		// generic data1 column for every MIME type below, not only for group rows.
		int data1Column = cursor.getColumnIndex(GroupMembership.GROUP_ROW_ID);
		int data2Column = cursor
				.getColumnIndex(ContactsContract.Data.DATA2);
		int data14Column = cursor
				.getColumnIndex(ContactsContract.Data.DATA14);
		int data15Column = cursor
				.getColumnIndex(ContactsContract.Data.DATA15);
		String mimeType = cursor.getString(mimetypeColumn);
		DataKind dk;

		if (mimeType.equals(Email.CONTENT_ITEM_TYPE)) {
			int type = cursor.getInt(data2Column);
			String address = cursor.getString(data1Column);
			EmailKind e = new EmailKind();
			e.setAddress(address);
			e.setType(type);
			rawContact.getEmails().add(e);

		} else if (mimeType.equals(Note.CONTENT_ITEM_TYPE)) {
			NoteKind nk = new NoteKind();
			String valveStr = cursor.getString(data1Column);

			//联系人有农历生日备注的时候，不写入联系人有效备注到服务端，防止出现多条重复的农历生日
			if (isContainLunar(rawContact)) {
				// Returning here discards this note row entirely, even when it is not a birthday.
				// Whether a note is kept therefore depends on whether a lunar-flagged event row
				// was already loaded into the same rawContact during this pass.
				return;
			}
			// Each added note then passes through delRepeat and, when the date type is 0, through
			// removeLunarNotes, which strips every valid lunar note including this one.
			nk.setNote(valveStr);
			//将联系人本地有效备注放到备注集合中，最后写入服务端
			rawContact.getNotes().add(nk);

			//如果联系人的农历生日备注有重复数据则只保留一条写入到服务端
			delRepeat(rawContact);

			//如果联系人本地保存的是阳历日期，则在联系人上传服务端时优先上传阳历日期，移除备注中所有非法的农历生日，防止重复生日叠加
			int type = rawContact.getDateType();
			if (0 == type) {
				removeLunarNotes(rawContact);
			}

		} else if (mimeType.equals(Event.CONTENT_ITEM_TYPE)) {

			int type = cursor.getInt(data2Column);
			String eventStr = "";
			// The DATA15 value is used as a flag, not a column index. A value of 1 makes data14
			// preferred for the date and marks the birthday as lunar further down; any other value
			// prefers data1.
			int startColumn = cursor
					.getInt(data15Column);

			//data15为1时data14的生日日期优先，否则data1优先
			if (1 == startColumn) {
				eventStr = cursor
						.getString(data14Column);
				if (TextUtils.isEmpty(eventStr)) {
					eventStr = cursor
							.getString(data1Column);
				}
			} else {
				eventStr = cursor
						.getString(data1Column);
				if (TextUtils.isEmpty(eventStr)) {
					eventStr = cursor
							.getString(data14Column);
				}
			}

			// Event rows with neither column set are skipped without touching the notes or the
			// date type.
			if (TextUtils.isEmpty(eventStr)) {
				return;
			}

			// Dotted dates become dashed only when there are exactly three parts: "1990.05.12"
			// becomes "1990-05-12", while "05.12" stays as it is.
			if (eventStr.contains(".")) {
				String[] strs = eventStr.split("\\.");
				if (3 == strs.length) {
					eventStr = strs[0] + "-" + strs[1] + "-" + strs[2];
				}
			}



			EventKind e = new EventKind();
			e.setStartDate(eventStr);
			e.setType(type);

			//将联系人有效日期放入到集合中批量保存到服务端
			rawContact.getEvents().add(e);

			//判断生日是否为农历生日并缓存到备注中，后期重新请求服务端后才能给对应的联系人加农历生日
			if (1 == startColumn) {
				// The note is built from data1 even though data14 was preferred for the event
				// date, so one row can keep both values. For example, data1 "1990-05-12" gives the
				// note "[农历生日]1990-05-12".
				String noteStr = "[农历生日]" + cursor.getString(data1Column);

				//农历生日放入备注中，标记为农历
				NoteKind nk = new NoteKind();
				nk.setNote(noteStr);

				//将农历生日放入备注集合中，再存入到服务端
				rawContact.getNotes().add(nk);

				//保存联系人农历生日标志
				rawContact.setDateType(1);

				//移除备注中所有非法的农历生日，防止重复生日叠加
				removeOtherNotes(rawContact, noteStr);

			} else {

				//防止用户手动修改为阳历日期而备注中存在农历生日备注导致数据错乱的情况
				//清除备注中的农历生日备注
				rawContact.setDateType(0);

				removeLunarNotes(rawContact);
			}
		} else if (mimeType.equals(GroupMembership.CONTENT_ITEM_TYPE)) {

			GroupMembershipKind e = new GroupMembershipKind();
			e.setGroupId(cursor.getInt(data1Column));
			String groupName = ContactAccessor.getInstance().getGroupName(contentResolver, e.getGroupId());
			// The group name is resolved through ContactAccessor; a membership whose group has a
			// null or empty name is not added.
			if (groupName != null && !groupName.equals("")) {
				e.setGroupSource(groupName);
			} else {
				return;
			}
			dk = e;
			rawContact.getGroups().add(e);
		} else if (mimeType.equals(Identity.CONTENT_ITEM_TYPE)) {

			IdentityKind e = new IdentityKind();
			String identity = cursor.getString(data1Column);
			String namespace = cursor.getString(data2Column);
			e.setIdentity(identity);
			e.setNamespace(namespace);
			dk = e;
			rawContact.getIdentitys().add(e);
		} else if (mimeType.equals(Im.CONTENT_ITEM_TYPE)) {

			ImKind e = new ImKind();
			int type = cursor.getInt(data2Column);
			e.setValue(cursor.getString(data1Column));
			e.setType(type);
			// The IM protocol column is looked up by name for each row, apart from the shared
			// indexes above.
			int protocol = cursor.getInt(cursor.getColumnIndex(Im.PROTOCOL));
			e.setProtocol(protocol);
			dk = e;
			rawContact.getIms().add(e);

		} else if (mimeType.equals(Nickname.CONTENT_ITEM_TYPE)) {

			int type = cursor.getInt(data2Column);
			String nickName = cursor.getString(data1Column);
			// Nickname rows overwrite a single field of the structured name, so when there are
			// several rows the last one read wins.
			rawContact.getStructuredName().setNickName(nickName);

		} else if (mimeType.equals(Organization.CONTENT_ITEM_TYPE)) {

			OrganizationKind e = new OrganizationKind();
			int type = cursor.getInt(data2Column);
			e.setCompany(cursor.getString(data1Column));
			e.setType(type);
			e.setTitle(cursor.getString(cursor
					.getColumnIndex(Organization.TITLE)));
			e.setDepartment(cursor.getString(cursor
					.getColumnIndex(Organization.DEPARTMENT)));
			e.setJobDescription(cursor.getString(cursor
					.getColumnIndex(Organization.JOB_DESCRIPTION)));
			e.setSymbol(cursor.getString(cursor
					.getColumnIndex(Organization.SYMBOL)));
			e.setPhoneticName(cursor.getString(cursor
					.getColumnIndex(Organization.PHONETIC_NAME)));
			e.setOfficeLocation(cursor.getString(cursor
					.getColumnIndex(Organization.OFFICE_LOCATION)));
			dk = e;
			rawContact.getOrganizations().add(e);

		} else if (mimeType.equals(Phone.CONTENT_ITEM_TYPE)) {

			PhoneKind e = new PhoneKind();
			int type = cursor.getInt(data2Column);
			e.setNumber(cursor.getString(data1Column));
			e.setType(type);
			// The major flag is true only when DATA10 equals 1.
			e.setMajor(cursor.getInt(cursor
					.getColumnIndex(ContactsContract.Data.DATA10)) == 1 ? true : false);
			dk = e;
			rawContact.getPhones().add(e);
		} else if (mimeType.equals(Photo.CONTENT_ITEM_TYPE)) {
			//头像不在此处读取
		} else if (mimeType.equals(Relation.CONTENT_ITEM_TYPE)) {

			RelationKind e = new RelationKind();
			int type = cursor.getInt(data2Column);
			e.setName(cursor.getString(data1Column));
			e.setType(type);
			dk = e;
			rawContact.getRelations().add(e);

		} else if (mimeType.equals(SipAddress.CONTENT_ITEM_TYPE)) {

			int type = cursor.getInt(data2Column);
			SipAddressKind sa = new SipAddressKind();
			sa.setAddress(cursor.getString(data1Column));
			sa.setType(type);
			rawContact.getSipAddress().add(sa);

		} else if (mimeType.equals(StructuredName.CONTENT_ITEM_TYPE)) {

			// For a structured name row, data1 and data2 are the display name and the given name;
			// the remaining parts are looked up by their named constants.
			String displayNameColumn = cursor.getString(data1Column);
			rawContact.getStructuredName().setDisplayName(displayNameColumn);
			rawContact.getStructuredName().setGivenName(
					cursor.getString(data2Column));
			rawContact.getStructuredName().setFamilyName(
					cursor.getString(cursor
							.getColumnIndex(StructuredName.FAMILY_NAME)));
			rawContact.getStructuredName().setPrefix(cursor.getString(cursor
					.getColumnIndex(StructuredName.PREFIX)));
			rawContact.getStructuredName().setMiddleName(
					cursor.getString(cursor
							.getColumnIndex(StructuredName.MIDDLE_NAME)));
			rawContact.getStructuredName().setSuffix(
					cursor.getString(cursor
							.getColumnIndex(StructuredName.SUFFIX)));
			rawContact.getStructuredName().setPhoneticGivenName(
					cursor.getString(cursor
							.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME)));
			rawContact
					.getStructuredName()
					.setPhoneticMiddleName(
							cursor.getString(cursor
									.getColumnIndex(StructuredName.PHONETIC_MIDDLE_NAME)));
			rawContact
					.getStructuredName()
					.setPhoneticFamilyName(
							cursor.getString(cursor
									.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME)));
		} else if (mimeType.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {

			StructuredPostalKind e = new StructuredPostalKind();
			int type = cursor.getInt(data2Column);
			e.setFormatted_address(cursor.getString(data1Column));
			e.setType(type);
			e.setStreet(cursor.getString(cursor
					.getColumnIndex(StructuredPostal.STREET)));
			e.setPobox(cursor.getString(cursor
					.getColumnIndex(StructuredPostal.POBOX)));
			e.setNeighborhood(cursor.getString(cursor
					.getColumnIndex(StructuredPostal.NEIGHBORHOOD)));
			e.setCity(cursor.getString(cursor
					.getColumnIndex(StructuredPostal.CITY)));
			e.setRegion(cursor.getString(cursor
					.getColumnIndex(StructuredPostal.REGION)));
			e.setPostcode(cursor.getString(cursor
					.getColumnIndex(StructuredPostal.POSTCODE)));
			e.setCountry(cursor.getString(cursor
					.getColumnIndex(StructuredPostal.COUNTRY)));
			dk = e;
			rawContact.getStructuredPostals().add(e);

		} else if (mimeType.equals(Website.CONTENT_ITEM_TYPE)) {

			WebsiteKind e = new WebsiteKind();
			int type = cursor.getInt(data2Column);
			e.setUrl(cursor.getString(data1Column));
			e.setType(type);
			dk = e;
			rawContact.getWebsites().add(e);

		} else if (mimeType.equals("vnd.android.cursor.item/comingcall.style")) {

			// Rows of this custom MIME type keep only their data1 value; rows of any MIME type not
			// matched above are ignored.
			ComingCallShowKind e = new ComingCallShowKind();
			e.setValue(cursor.getString(data1Column));
			dk = e;
			rawContact.getComingCallShow().add(e);

		}
	}

	/**
	 * 初始化生日数据
	 *
	 * @param contentResolver
	 * @param rawContact
	 */
	public void queryBirsday(ContentResolver contentResolver,
			RawContact rawContact) {
		// Loads only the contact's event rows, always preferring data14 over data1 whatever DATA15
		// holds. It adds no lunar note and leaves the date type unchanged.
		final Cursor cursor = contentResolver.query(
				ContactsContract.Data.CONTENT_URI,
				null,
				ContactsContract.Data.RAW_CONTACT_ID + "=?",
				new String[]{String
						.valueOf(rawContact.getContactId())}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int mimetypeColumn = cursor
							.getColumnIndex(ContactsContract.Data.MIMETYPE);
					int data1Column = cursor
							.getColumnIndex(GroupMembership.GROUP_ROW_ID);
					int data2Column = cursor
							.getColumnIndex(ContactsContract.Data.DATA2);
					int data0Column = cursor
							.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
					int data14Column = cursor
							.getColumnIndex(ContactsContract.Data.DATA14);
					int data15Column = cursor
							.getColumnIndex(ContactsContract.Data.DATA15);
					int data3Column = cursor
							.getColumnIndex(ContactsContract.Data.DATA3);
					String mimeType = cursor.getString(mimetypeColumn);

					if (mimeType.equals(Event.CONTENT_ITEM_TYPE)) {
						int type = cursor.getInt(data2Column);
						String eventStr = cursor
								.getString(data14Column);
						if (TextUtils.isEmpty(eventStr)) {
							eventStr = cursor
									.getString(data1Column);
						}

						if (TextUtils.isEmpty(eventStr)) {
							// The first event row with no date closes the cursor and ends the
							// scan, so event rows after it in cursor order are not read.
							cursor.close();
							return;
						}

						if (eventStr.contains(".")) {
							String[] strs = eventStr.split("\\.");
							if (3 == strs.length) {
								eventStr = strs[0] + "-" + strs[1] + "-" + strs[2];
							}
						}


						EventKind e = new EventKind();
						e.setStartDate(eventStr);
						e.setType(type);
						rawContact.getEvents().add(e);

					}
				} while (cursor.moveToNext());
			}
		}

		// This closes the cursor on normal completion; the early return above closes it itself.
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 读取联系人数据，include email, phone, name, company, etc.
	 */
	@Override
	public void readContactsData(ContentResolver contentResolver,
			RawContact rawContact) {
		// No sort order is requested, so rows reach loadContactItem in the provider's default
		// order, and the order-dependent note handling follows that order.
		final Cursor cursor = contentResolver.query(
				ContactsContract.Data.CONTENT_URI,
				null,
				ContactsContract.Data.RAW_CONTACT_ID + "=?",
				new String[]{String
						.valueOf(rawContact.getContactId())}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					loadContactItem(contentResolver, cursor, rawContact);
				} while (cursor.moveToNext());
			}
		}

		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public void writeContactsData(ContactOperations contactOp,
			RawContact rawContact, int insertFlag) {
		// Each add call returns contactOp, so the chain queues every kind in turn. Events go
		// through addEventForSamSung with the whole contact and insertFlag, and notes are held
		// back until the end.
		contactOp.addName(rawContact.getStructuredName())
				.addEmail(rawContact.getEmails())
				.addEventForSamSung(rawContact, insertFlag)
				.addGroupMembership(rawContact.getGroups())
				.addIdentity(rawContact.getIdentitys())
				.addIm(rawContact.getIms())
				.addOrganization(rawContact.getOrganizations())
				.addRelation(rawContact.getRelations())
				.addSipAddress(rawContact.getSipAddress())
				.addStructuredPostal(rawContact.getStructuredPostals())
				.addPhone(rawContact.getPhones())
				.addWebsite(rawContact.getWebsites())
				.addAvatar(rawContact.getAvatarUrl())
				.addComingCallShow(rawContact.getComingCallShow());

		// The removal runs after events are queued but before notes, so for date type 0 no valid
		// lunar note reaches addNote.
		int type = rawContact.getDateType();
		if (0 == type) {
			//防止用户手动修改为阳历日期而备注中存在农历生日备注导致数据错乱的情况
			//清除备注中的农历生日备注
			removeLunarNotes(rawContact);
		}

		contactOp.addNote(rawContact.getNotes());
	}

	/**
	 * 移除本地所有备注中的农历生日
	 *
	 * @param rawContact
	 */
	public void removeLunarNotes(RawContact rawContact) {
		// Removing at i and stepping i back rechecks the element that slid into slot i, so
		// adjacent matches are all removed.
		List<NoteKind> notes = rawContact.getNotes();
		for (int i = 0; i < notes.size(); i++) {
			String note = notes.get(i).getNote();
			if (!TextUtils.isEmpty(note)) {

				if (note.contains("[农历生日]")) {

					String[] strs = note.split("]");
					if (2 == strs.length && isValidDate(strs[1])) {
						notes.remove(i);
						i--;
					}

				}
			}
		}
	}

	/**
	 * 移除本地其他非当前保存的备注
	 *
	 * @param rawContact
	 * @param result
	 */
	public void removeOtherNotes(RawContact rawContact, String result) {
		// This acts only when result itself carries the marker. It then removes every valid lunar
		// note whose text differs from result, keeping result and any exact copies of it.
		List<NoteKind> notes = rawContact.getNotes();
		for (int i = 0; i < notes.size(); i++) {
			String note = notes.get(i).getNote();
			if (!TextUtils.isEmpty(note)) {
				if (!TextUtils.isEmpty(result)) {
					if (!TextUtils.equals(result, note)) {

						if (note.contains("[农历生日]") && result.contains("[农历生日]")) {
							String[] strs = note.split("]");
							if (2 == strs.length && isValidDate(strs[1])) {
								notes.remove(i);
								i--;
							}
						}

					}
				}
			}
		}
	}


	/**
	 * 如果联系人的农历生日备注有重复数据则只保留一条写入到服务端
	 *
	 * @param rawContact
	 */
	private void delRepeat(RawContact rawContact) {
		// str remembers the last lunar note seen, so a lunar note is removed only when it equals
		// the previous lunar note, even with other notes between them. For example, [A, A, B, A]
		// becomes [A, B, A].
		List<NoteKind> notes = rawContact.getNotes();
		String str = "";
		for (int i = 0; i < notes.size(); i++) {
			String note = notes.get(i).getNote();
			if (!TextUtils.isEmpty(note)) {
				if (note.contains("[农历生日]")) {
					if (!TextUtils.isEmpty(str) && str.equals(note)) {
						notes.remove(i);
						i--;
					}
					str = note;
				}
			}
		}

	}
}
