/*
 * Turns contact-sync server replies into contact models. parse() reads a JSON reply and stores the
 * sync token or the error on the Auth object. It writes a text summary of the sync counts, builds
 * RawContact lists of new, updated and deleted contacts through parseJsonVCard() and
 * parseJsonContact(), and turns the id maps into SyncStateInfo entries. parseVCard() reads a text
 * form where Add/Replace/Delete/Equal headers carry ids and an optional VCARD body, which
 * parseContact() splits line by line. getLoginMap() flattens a JSON object into the static
 * jsonMap, and each call replaces that map.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.icloud.im.sync.model.StructuredNameKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. The only mutable state is jsonMap, which getLoginMap writes and
 * getMap4Json fills.
 */
public class VCardParser {
	/**
	 * vcard各字段值的分隔
	 */
	private static Pattern patternSplit = Pattern.compile(";");

	/**
	 * vcard各组内属性的分隔
	 */
	private static Pattern patternSplit1 = Pattern.compile("\\\\/");

	/**
	 * vcard各行的分隔
	 */
	public static Pattern patternItem = Pattern.compile("(.*?):(.*?)\n");

	/**
	 * vcard联系人各组分隔
	 */
	private static Pattern patternVCard = Pattern
			.compile("(?ms)(Add|Replace|Delete|Equal):(\\d++):?(\\d++)?(:?"
					+ "BEGIN:VCARD" + "\n(.*?)"
					+ "END:VCARD" + ")?");

	/**
	 * Group 1 is a single-digit result and group 3 the optional sync_token value. parseInfo reads
	 * both.
	 */
	static Pattern patternInfo = Pattern
			.compile("result:(\\d)\n(sync_token:(.*?)\n)?.*\n");

	/**
	 * Matches an "auth:ok" reply with a SESSION block, an optional MAP block and an INFO block,
	 * followed by the remaining text. The INFO block holds a single-digit result and an optional
	 * sync_token line.
	 */
	static Pattern p1 = Pattern
			.compile("(?ms)auth:ok\n\nBEGIN:SESSION\nsession=(.*)\nEND:SESSION\n(BEGIN:MAP\n(.*)END:MAP\n\n?)?BEGIN:INFO\nresult:(\\d)\n(sync_token:(.*?)\n)?(.*)\nEND:INFO\n\n?(.*)");

	/**
	 * Same layout as p1, but it starts with an AUTH block and the INFO block is captured whole.
	 */
	static Pattern p2 = Pattern
			.compile("(?ms)BEGIN:AUTH\n(.*)\nEND:AUTH\n(BEGIN:MAP\n(.*)END:MAP\n\n?)?BEGIN:INFO\n(.*)\nEND:INFO\n\n?(.*)");

	/**
	 * Filled through recursion by getMap4Json. Because it is static, nested calls all write into
	 * the one map that the latest getLoginMap call created.
	 */
	private static HashMap<String, String> jsonMap;

	/**
	 * 解析json联系人结构体，需要解析
	 * "address", "home_address", "work_address","other_address"
	 *
	 * @param contact
	 * @param json
	 * @throws Exception
	 */
	public static void appendAddressItem(RawContact contact, JSONObject json)
			throws Exception {
		// Entries are appended in key order: address, home, work, other. "address" and
		// "other_address" both get type 3, so they cannot be told apart afterwards. The home (1)
		// and work (2) codes match those parseContact gives ADR HOME and ADR WORK.
		JSONArray array = getJSONArray("address", json);
		appendAddressKind(contact, array, 3);

		JSONArray home_address = getJSONArray("home_address", json);
		appendAddressKind(contact, home_address, 1);

		JSONArray work_address = getJSONArray("work_address", json);
		appendAddressKind(contact, work_address, 2);

		JSONArray other_address = getJSONArray("other_address", json);
		appendAddressKind(contact, other_address, 3);
	}

	/**
	 * 增加地址信息：国家、省、市、具体街道和门牌号、邮编
	 *
	 * @param contact
	 * @param jsonArray
	 * @param type
	 * @throws Exception
	 */
	public static void appendAddressKind(RawContact contact,
			JSONArray jsonArray, int type) throws Exception {
		// getJSONArray gives null when the key is missing or is JSON null, so a contact without
		// that key gets no entries.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// An element that is not a JSON object makes org.json throw JSONException, which
				// propagates to the caller.
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				if (jsonObj == null)
					continue;

				StructuredPostalKind postal = new StructuredPostalKind();
				// The JSON key "state" fills the country and "area" fills the region. A missing
				// key leaves that field null.
				postal.setCountry(getJSONString("state", jsonObj));
				postal.setRegion(getJSONString("area", jsonObj));
				postal.setCity(getJSONString("city", jsonObj));
				postal.setStreet(getJSONString("street", jsonObj));
				postal.setPostcode(getJSONString("postal_code", jsonObj));
				postal.setType(type);
				contact.getStructuredPostals().add(postal);
			}
		}
	}

	/**
	 * 解析json联系人结构体，需要解析"email", "work_mail", "home_mail", "other_mail"
	 *
	 * @param contact
	 * @param json
	 * @throws Exception
	 */
	public static void appendEmailItem(RawContact contact, JSONObject json) throws Exception {
		// "email" and "other_mail" share type 3, work is 2 and home is 1. These are the same codes
		// parseContact gives EMAIL with WORK, HOME or no parameter.
		JSONArray email = getJSONArray("email", json);
		VCardParser.appendEmailKind(contact, email, 3);

		JSONArray work_mail = getJSONArray("work_mail", json);
		VCardParser.appendEmailKind(contact, work_mail, 2);

		JSONArray home_mail = getJSONArray("home_mail", json);
		VCardParser.appendEmailKind(contact, home_mail, 1);

		JSONArray other_mail = getJSONArray("other_mail", json);
		VCardParser.appendEmailKind(contact, other_mail, 3);
	}

	/**
	 * 将数组中的邮箱地址按指定类型加入联系人
	 *
	 * @param contact
	 * @param jsonArray
	 * @param type
	 * @throws Exception
	 */
	public static void appendEmailKind(RawContact contact,
			JSONArray jsonArray, int type) throws Exception {
		// A missing key adds nothing. Each array element becomes one EmailKind, and order and
		// duplicates are kept.
		if (jsonArray != null)
			for (int i = 0; i < jsonArray.length(); i++) {
				EmailKind email = new EmailKind();
				email.setAddress(jsonArray.getString(i));
				email.setType(type);
				contact.getEmails().add(email);
			}
	}

	/**
	 * 解析json字符串 "mobile" "work_mobile" "home_mobile" "other_mobile" "iphone"
	 * "tel" "work_tel" "home_tel" "other_tel" "car_tel" "pager" "fax"
	 * "work_fax" "home_fax" "other_fax" <br>
	 * 保存为号码信息（号码、类型）
	 *
	 * @param contact
	 * @param json
	 * @throws Exception
	 */
	public static void appendPhoneItem(RawContact contact, JSONObject json)
			throws Exception {
		// The fifteen keys map to eleven type codes. mobile, home_mobile, other_mobile and iphone
		// share 2; tel and home_tel share 1; fax and other_fax share 13. Every code matches the
		// one parseContact gives the matching TEL parameter, such as CELL;WORK → 17 and FAX;HOME →
		// 5.
		JSONArray mobile = getJSONArray("mobile", json);
		appendPhoneKind(contact, mobile, 2);

		JSONArray work_mobile = getJSONArray("work_mobile", json);
		appendPhoneKind(contact, work_mobile, 17);

		JSONArray home_mobile = getJSONArray("home_mobile", json);
		appendPhoneKind(contact, home_mobile, 2);

		JSONArray other_mobile = getJSONArray("other_mobile", json);
		appendPhoneKind(contact, other_mobile, 2);

		JSONArray iphone = getJSONArray("iphone", json);
		appendPhoneKind(contact, iphone, 2);

		JSONArray tel = getJSONArray("tel", json);
		appendPhoneKind(contact, tel, 1);

		JSONArray work_tel = getJSONArray("work_tel", json);
		appendPhoneKind(contact, work_tel, 3);

		JSONArray home_tel = getJSONArray("home_tel", json);
		appendPhoneKind(contact, home_tel, 1);

		JSONArray other_tel = getJSONArray("other_tel", json);
		appendPhoneKind(contact, other_tel, 7);

		JSONArray car_tel = getJSONArray("car_tel", json);
		appendPhoneKind(contact, car_tel, 9);

		JSONArray pager = getJSONArray("pager", json);
		appendPhoneKind(contact, pager, 6);

		JSONArray fax = getJSONArray("fax", json);
		appendPhoneKind(contact, fax, 13);

		JSONArray work_fax = getJSONArray("work_fax", json);
		appendPhoneKind(contact, work_fax, 4);

		JSONArray home_fax = getJSONArray("home_fax", json);
		appendPhoneKind(contact, home_fax, 5);

		JSONArray other_fax = getJSONArray("other_fax", json);
		appendPhoneKind(contact, other_fax, 13);
	}

	/**
	 * 将数组中的号码按指定类型加入联系人
	 *
	 * @param contact
	 * @param jsonArray
	 * @param type
	 * @throws JSONException
	 */
	public static void appendPhoneKind(RawContact contact,
			JSONArray jsonArray, int type) throws JSONException {
		// A null array adds nothing. Each string becomes one PhoneKind, kept in array order.
		if (jsonArray != null)
			for (int i = 0; i < jsonArray.length(); i++) {
				PhoneKind phone = new PhoneKind();
				phone.setType(type);
				phone.setValue(jsonArray.getString(i));
				contact.getPhones().add(phone);
			}
	}

	/**
	 * 解析json联系人结构体，需要解析"website", "work_website", "home_website","other_website"
	 *
	 * @param contact
	 * @param json
	 * @throws Exception
	 */
	public static void appendWebSiteItem(RawContact contact, JSONObject json)
			throws Exception {
		// Key to type: website → 1, work_website → 5, home_website → 4, other_website → 7.
		JSONArray website = getJSONArray("website", json);
		appendWebSiteKind(contact, website, 1);

		JSONArray work_website = getJSONArray("work_website", json);
		appendWebSiteKind(contact, work_website, 5);

		JSONArray home_website = getJSONArray("home_website", json);
		appendWebSiteKind(contact, home_website, 4);

		JSONArray other_website = getJSONArray("other_website", json);
		appendWebSiteKind(contact, other_website, 7);
	}

	/**
	 * 将数组中的网址按指定类型加入联系人
	 *
	 * @param contact
	 * @param jsonArray
	 * @param type
	 * @throws Exception
	 */
	public static void appendWebSiteKind(RawContact contact,
			JSONArray jsonArray, int type) throws Exception {
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				WebsiteKind website = new WebsiteKind();
				website.setValue(jsonArray.getString(i));
				website.setType(type);
				contact.getWebsites().add(website);
			}
		}
	}

	/**
	 * 获得JSONArray对象
	 *
	 * @param name
	 *            名称
	 * @param json
	 *            JSON对象
	 * @return 返回JSONArray
	 * @throws Exception
	 *             异常
	 */
	public static JSONArray getJSONArray(String name, JSONObject json)
			throws Exception {
		// isNull is true for a missing key and for JSON null, and both return null. A value that
		// is present but not an array makes getJSONArray throw JSONException.
		return json.isNull(name) ? null : json.getJSONArray(name);
	}

	/**
	 * 获得JSONObject对象
	 *
	 * @param name
	 *            名称
	 * @param json
	 *            JSON对象
	 * @return 返回JSONObject
	 * @throws Exception
	 *             异常
	 */
	public static JSONObject getJSONObject(String name, JSONObject json)
			throws Exception {
		// A missing key or JSON null gives null. A non-object value throws JSONException.
		return json.isNull(name) ? null : json.getJSONObject(name);
	}

	/**
	 * 获得String对象
	 *
	 * @param name
	 *            名称
	 * @param json
	 *            JSON对象
	 * @return 返回String
	 * @throws Exception
	 *             异常
	 */
	public static String getJSONString(String name, JSONObject json)
			throws Exception {
		// A missing key or JSON null gives null, so callers store null fields, not empty strings.
		return json.isNull(name) ? null : json.getString(name);
	}

	/**
	 * 获得Int
	 *
	 * @param name
	 *            名称
	 * @param json
	 *            JSON对象
	 * @return 返回Int
	 * @throws Exception
	 *             异常
	 */
	public static int getJSONInt(String name, JSONObject json) throws Exception {
		// A missing key or JSON null gives 0, which parseSyncRecorder then writes as a count of 0.
		// A value that cannot be read as an int throws.
		return json.isNull(name) ? 0 : json.getInt(name);
	}

	/**
	 * 到对象JsonObject
	 *
	 * @param result
	 * @return
	 */
	public static JSONObject getJsonObj(String result) {
		// Any Throwable from the constructor, for example text that is not a JSON object, is
		// swallowed and gives null. getMap4Json relies on this to test whether a value is itself
		// an object.
		JSONObject result_obj = null;
		try {
			result_obj = new JSONObject(result);
		} catch (Throwable t) {
		}

		return result_obj;
	}

	/**
	 * 获得Map
	 *
	 * @param result
	 * @return
	 */
	public static HashMap<String, String> getLoginMap(String result) {

		// jsonMap is reset first, so unparseable input returns null, not the previous call's map.
		JSONObject json = getJsonObj(result);
		jsonMap = null;
		if (json != null) {
			jsonMap = new HashMap<String, String>();
			// Nested objects are flattened and their parent keys are dropped. For example,
			// {"a":"1","b":{"c":"2"}} gives {a=1, c=2}. An inner key that repeats an earlier one
			// overwrites it.
			getMap4Json(json);
		}
		return jsonMap;
	}

	/**
	 * 转换Map
	 *
	 * @param json
	 */
	private static void getMap4Json(JSONObject json) {
		try {
			// Keys come in the JSONObject's own iteration order, which decides which duplicate key
			// wins.
			Iterator keys = json.keys();
			while (keys.hasNext()) {
				Object key = keys.next();
				Object value = json.opt(key.toString());
				// JSONObject.NULL prints as "null", so JSON nulls are skipped, and so is any
				// string equal to "null" in any case.
				if (value != null
						&& !value.toString().equalsIgnoreCase("null")) {
					// A string value holding JSON object text is parsed and flattened as well. For
					// example, "x":"{\"y\":1}" stores y=1 and no entry for x.
					JSONObject json1 = getJsonObj(value.toString());
					if (null != json1)
						getMap4Json(json1);
					else
						jsonMap.put(key.toString(), value.toString());
				}
			}
		} catch (Throwable t) {
			// Errors are only logged. Entries put before the failure stay in jsonMap.
			t.printStackTrace();
		}
	}

	/**
	 * 解析json字符串 <br>
	 * 返回类 VCardProperty 包含如下信息： <br>
	 * 新增的联系人<br>
	 * 修改的联系人<br>
	 * 删除的联系人<br>
	 * 服务器返回的ID映射状态
	 *
	 * @param context
	 * @param content
	 * @param info
	 * @param sync_mode
	 * @return
	 * @throws Exception
	 */
	public static VCardProperty parse(Context context, String content,
			Auth info, int sync_mode) throws Exception {
		// Null content returns null without touching info.
		if (content != null) {

			// Text that is not a JSON object throws JSONException to the caller.
			JSONObject json = new JSONObject(content);
			JSONObject result = getJSONObject("result", json);
			if (result != null) {

				// The token is stored even when it is null, which overwrites any earlier token on
				// info.
				String sync_token = getJSONString("sync_token", result);
				info.setToken(sync_token);
				// sync_record
				StringBuffer sbuff = new StringBuffer();
				// The summary is built before the contacts are parsed. A count that cannot be read
				// as an int throws here, before any contact work.
				parseSyncRecorder(sbuff, result, sync_mode);

				VCardProperty prop = parseJsonVCard(context, result);

				ArrayList<SyncStateInfo> stateInfoList = parseJsonMap(result);
				// The id-map states are attached to the same object that holds the server-pushed
				// contacts, so the caller gets both from one return value.
				prop.setServerStates(stateInfoList);

				// The summary text goes to ContactManager only after contacts and maps parsed
				// without error. An exception above skips this step and the change-log step.
				ContactManager.getInstance().httpResponseText(
						sbuff.toString(), "1");
				ContactManager.getInstance().setServiceChangeLog(result);

				return prop;
			}

			// Reached only when there is no result object. The error's message and code are copied
			// to info, and the method returns null.
			JSONObject error = getJSONObject("error", json);
			if (error != null) {

				String msg = getJSONString("message", error);
				info.setError_message(msg);

				// Integer.parseInt throws NumberFormatException when "code" is missing, because
				// parseInt(null) throws, and also when it is not numeric text.
				int code = Integer.parseInt(getJSONString("code", error));
				info.setError_code(code);
			} else {
				// A reply with neither result nor error throws, with the raw content as the
				// message.
				throw new Exception(content);
			}
		}

		return null;
	}

	/**
	 * 解析vcard类型的联系人
	 *
	 * @param context
	 * @param text
	 * @return
	 */
	public static RawContact parseContact(Context context, String text) {

		RawContact rawContact = new RawContact();
		// Each "name:value" line is handled on its own. Names are compared case-insensitively, and
		// unknown names such as VERSION or FN are ignored.
		Matcher m = patternItem.matcher(text);
		while (m.find()) {

			String type = m.group(1);
			String value = m.group(2);
			// The limit of 2 keeps all parameters together in one string. For example,
			// "TEL;CELL;WORK" gives ["TEL", "CELL;WORK"], which is why the TEL branch compares
			// whole strings like "CELL;WORK".
			String[] types = split(patternSplit, type, 2);

			if (types[0].equalsIgnoreCase("N")) {
				try {

					// Field order is display, family, middle, given, nick, prefix, suffix. A
					// positive limit keeps empty fields. With fewer than six fields, p[i] throws
					// and the catch below logs it. Fields already set stay: "A;B;;C" sets display,
					// family, middle and given, then fails at p[4].
					String[] p = value.split(";", 7);
					StructuredNameKind sn = rawContact.getStructuredName();
					// Each field is unescaped: a doubled backslash becomes one, then "\;" becomes
					// ";".
					sn.setDisplayName(p[0].replace("\\\\", "\\").replace("\\;",
							";"));
					sn.setFamilyName(p[1].replace("\\\\", "\\").replace("\\;",
							";"));
					sn.setMiddleName(p[2].replace("\\\\", "\\").replace("\\;",
							";"));
					sn.setGivenName(p[3].replace("\\\\", "\\").replace("\\;",
							";"));
					sn.setNickName(p[4].replace("\\\\", "\\").replace("\\;",
							";"));
					sn.setPrefix(p[5].replace("\\\\", "\\").replace("\\;", ";"));
					if (p.length >= 7)
						sn.setSuffix(p[6].replace("\\\\", "\\")
								.replace("\\;", ";"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (types[0].equalsIgnoreCase("TEL")) {
				int type1;
				// TEL with no parameters gets type 0, the same as an unrecognised parameter
				// string.
				if (types.length < 2) {
					type1 = 0;
				} else if (types[1].equalsIgnoreCase("VOICE")
						|| types[1].equalsIgnoreCase("VOICE;HOME")) {
					type1 = 1;
				} else if (types[1].equalsIgnoreCase("VOICE;WORK")) {
					type1 = 3;
				} else if (types[1].equals("CELL")
						|| types[1].equalsIgnoreCase("IPHONE")
						|| types[1].equalsIgnoreCase("CELL;HOME")
						|| types[1].equalsIgnoreCase("CELL;OTHER")) {
					type1 = 2;
				} else if (types[1].equalsIgnoreCase("CAR")) {
					type1 = 9;
				} else if (types[1].equalsIgnoreCase("CELL;WORK")) {
					type1 = 17;
				} else if (types[1].equalsIgnoreCase("PAGER")
						|| types[1].equalsIgnoreCase("PAGER")) {
					type1 = 6;
				} else if (types[1].equalsIgnoreCase("VOICE;OTHER")) {
					type1 = 7;
				} else if (types[1].equalsIgnoreCase("FAX;HOME")) {
					type1 = 5;
				} else if (types[1].equalsIgnoreCase("FAX;WORK")) {
					type1 = 4;
				} else if (types[1].equalsIgnoreCase("FAX;OTHER")
						|| types[1].equals("FAX")) {
					type1 = 13;
				} else {
					type1 = 0;
				}

				// One line may hold several numbers separated by a literal backslash-slash. For
				// example, "138\/139" gives two PhoneKinds of the same type. An empty value still
				// gives one entry with an empty number.
				String[] v1 = patternSplit1.split(value);
				for (String v : v1) {
					PhoneKind phone1 = new PhoneKind();
					phone1.setValue(v);
					phone1.setType(type1);
					rawContact.getPhones().add(phone1);
				}
			} else if (types[0].equalsIgnoreCase("EMAIL")) {
				int type1;
				// HOME gives 1, WORK gives 2, and anything else, including no parameter, gives 3.
				if (types.length > 1 && types[1].equalsIgnoreCase("HOME")) {
					type1 = 1;
				} else if (types.length > 1 && types[1].equalsIgnoreCase("WORK")) {
					type1 = 2;
				} else {
					type1 = 3;
				}

				String[] v2 = patternSplit1.split(value);
				for (String v : v2) {
					EmailKind email = new EmailKind();
					email.setAddress(v);
					email.setType(type1);
					rawContact.getEmails().add(email);
				}
			} else if (types[0].equalsIgnoreCase("X-GID")) {
				// Each group name is resolved to a local group id through ContactAccessor. The
				// name itself is kept as the value.
				String[] v3 = patternSplit1.split(value);
				for (String v : v3) {
					GroupMembershipKind groupMembershipKind = new GroupMembershipKind();
					groupMembershipKind.setValue(v);
					groupMembershipKind.setGroupId(ContactAccessor.getInstance()
							.ensureSampleGroupExists(context, v));
					rawContact.getGroups().add(groupMembershipKind);
				}
			} else if (types[0].equalsIgnoreCase("BDAY")) {
				EventKind event = new EventKind();
				// Only the first "\/"-separated date is kept. Type 3 matches the JSON "birthday"
				// entries.
				event.setValue(patternSplit1.split(value)[0]);
				event.setType(3);
				rawContact.getEvents().add(event);
			} else if (types[0].equalsIgnoreCase("X-ANNIV")) {
				EventKind event0 = new EventKind();
				// Type 1 matches the JSON "anniversary" entries.
				event0.setValue(patternSplit1.split(value)[0]);
				event0.setType(1);
				rawContact.getEvents().add(event0);
			} else if (types[0].equalsIgnoreCase("ORG")) {
				try {
					// Up to seven organizations, each "company;department;title". The seventh
					// segment keeps any further "\/" text unsplit.
					String[] s2 = split(patternSplit1, value, 7);
					for (String s : s2) {
						// With fewer than three fields, sAttr[2] throws. The catch ends the loop,
						// but organizations added earlier stay.
						String[] sAttr = split(patternSplit, s, 3);
						OrganizationKind org1 = new OrganizationKind();

						// value comes from field 0, title from field 2 and department from field
						// 1. The order differs from the setter calls.
						org1.setValue(sAttr[0].replace("\\\\", "\\").replace(
								"\\;", ";"));
						org1.setTitle(sAttr[2].replace("\\\\", "\\").replace(
								"\\;", ";"));
						org1.setDepartment(sAttr[1].replace("\\\\", "\\")
								.replace("\\;", ";"));

						rawContact.getOrganizations().add(org1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (types[0].equalsIgnoreCase("ADR")) {

				// Each address holds five ';' fields in the same order as the JSON keys:
				// state/country, area/region, city, street, postal code.
				String[] addresses = split(patternSplit1, value, 7);

				int type1 = 0;
				if (types.length > 1 && types[1].equalsIgnoreCase("HOME")) {
					type1 = 1;
				} else if (types.length > 1 && types[1].equalsIgnoreCase("WORK")) {
					type1 = 2;
				} else {
					type1 = 3;
				}

				try {
					for (String address : addresses) {
						// An address with fewer than five fields throws at aDetail[i]. The catch
						// stops the loop, but earlier addresses stay.
						String[] aDetail = split(patternSplit, address, 5);
						StructuredPostalKind postal1 = new StructuredPostalKind();
						postal1.setCountry(aDetail[0].replace("\\\\", "\\")
								.replace("\\;", ";"));
						postal1.setRegion(aDetail[1].replace("\\\\", "\\")
								.replace("\\;", ";"));
						postal1.setCity(aDetail[2].replace("\\\\", "\\")
								.replace("\\;", ";"));
						postal1.setStreet(aDetail[3].replace("\\\\", "\\")
								.replace("\\;", ";"));
						postal1.setPostcode(aDetail[4].replace("\\\\", "\\")
								.replace("\\;", ";"));
						postal1.setType(type1);
						rawContact.getStructuredPostals().add(postal1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (types[0].equalsIgnoreCase("URL")) {
				// HOME gives 4, WORK gives 5, and anything else gives 7.
				int type1;
				if (types.length > 1 && types[1].equalsIgnoreCase("HOME")) {
					type1 = 4;
				} else if (types.length > 1 && types[1].equalsIgnoreCase("WORK")) {
					type1 = 5;
				} else {
					type1 = 7;
				}
				// With limit 7, any text past the sixth separator stays in the seventh URL.
				String[] v = split(patternSplit1, value, 7);
				for (String s : v) {
					WebsiteKind website = new WebsiteKind();
					website.setValue(s);
					website.setType(type1);
					rawContact.getWebsites().add(website);
				}
			} else if (types[0].equalsIgnoreCase("NOTE")) {
				NoteKind note = new NoteKind();
				// The note is stored as-is: no unescaping and no "\/" split.
				note.setNote(value);
				rawContact.getNotes().add(note);
			} else if (types[0].equalsIgnoreCase("X-QQ")) {
				// Protocol 4 is the same code parseJsonContact gives entries from the "qq" array.
				String[] v1 = patternSplit1.split(value);
				for (String s : v1) {
					ImKind im = new ImKind();
					im.setValue(s);
					im.setProtocol(4);
					rawContact.getIms().add(im);
				}
			} else if (types[0].equalsIgnoreCase("X-MSN")) {
				// Protocol 1 is the same code parseJsonContact gives entries from the "msn" array.
				String[] v1 = patternSplit1.split(value);
				for (String s : v1) {
					ImKind im = new ImKind();
					im.setValue(s);
					im.setProtocol(1);
					rawContact.getIms().add(im);
				}
			} else if (types[0].equalsIgnoreCase("X-SPOUSE")) {
				// The value is stored whole, not split. X-SPOUSE gives type 14 and X-CHILD gives
				// type 3.
				RelationKind relation = new RelationKind();
				relation.setValue(value);
				relation.setType(14);
				rawContact.getRelations().add(relation);
			} else if (types[0].equalsIgnoreCase("X-CHILD")) {
				RelationKind relation1 = new RelationKind();
				relation1.setValue(value);
				relation1.setType(3);
				rawContact.getRelations().add(relation1);
			}
		}

		return rawContact;
	}

	/**
	 * Uses the first match only. The returned result digit is a string, and the token becomes null
	 * when the sync_token line is absent. With no match, info is not touched and null is returned.
	 */
	private static String parseInfo(String item, Auth info) {
		Matcher matcher = VCardParser.patternInfo.matcher(item);
		if (matcher.find()) {
			String res = matcher.group(1);
			info.setToken(matcher.group(3));
			return res;
		}

		return null;
	}

	/**
	 * 解析JSON内部的联系人
	 *
	 * @param context
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static RawContact parseJsonContact(Context context, JSONObject json)
			throws Exception {

		RawContact contact = new RawContact();
		String contactId = getJSONString("contact_id", json);
		// A missing or empty contact_id gives 0. Non-numeric text throws NumberFormatException,
		// which callers in parseJsonVCard catch per contact.
		contact.setServerContactId((contactId != null && contactId.length() > 0) ? Long
				.parseLong(json.getString("contact_id")) :0);
		// 分组信息
		JSONArray array = getJSONArray("group_name", json);
		if (array != null) {
			List<Long> groupIds = new ArrayList<Long>();
			for (int i = 0; i < array.length(); i++) {
				GroupMembershipKind groupMembershipKind = new GroupMembershipKind();
				// The group name is kept as the source, and the id comes from ContactAccessor, as
				// in parseContact's X-GID branch.
				groupMembershipKind.setGroupSource(array.getString(i));
				groupMembershipKind.setGroupId(ContactAccessor.getInstance()
						.ensureSampleGroupExists(context, array.getString(i)));
				contact.getGroups().add(groupMembershipKind);
			}
		}

		// Name parts whose key is missing are set to null. Call order here decides entry order in
		// each list.
		StructuredNameKind structuredNameKind = contact.getStructuredName();
		structuredNameKind.setDisplayName(getJSONString("name", json));
		structuredNameKind.setFamilyName(getJSONString("family_name", json));
		structuredNameKind.setGivenName(getJSONString("given_name", json));
		structuredNameKind.setMiddleName(getJSONString("middle_name", json));
		structuredNameKind.setNickName(getJSONString("nick_name", json));
		structuredNameKind.setPrefix(getJSONString("prefix", json));
		structuredNameKind.setSuffix(getJSONString("suffix", json));
		// 解析号码
		appendPhoneItem(contact, json);
		// 解析邮箱
		appendEmailItem(contact, json);
		// 解析生日信息
		JSONArray birthday = getJSONArray("birthday", json);
		if (birthday != null) {
			for (int i = 0; i < birthday.length(); i++) {
				EventKind event = new EventKind();
				event.setValue(birthday.getString(i));
				event.setType(3);
				contact.getEvents().add(event);
			}
		}
		// 纪念日
		JSONArray anniversary = getJSONArray("anniversary", json);
		if (anniversary != null) {
			for (int i = 0; i < anniversary.length(); i++) {
				EventKind event = new EventKind();
				event.setValue(anniversary.getString(i));
				event.setType(1);
				contact.getEvents().add(event);
			}
		}
		// 解析QQ
		JSONArray qq = getJSONArray("qq", json);
		if (qq != null) {
			for (int i = 0; i < qq.length(); i++) {
				ImKind im = new ImKind();
				im.setValue(qq.getString(i));
				im.setProtocol(4);
				contact.getIms().add(im);
			}
		}
		// 解析MSN
		JSONArray msn = getJSONArray("msn", json);
		if (msn != null) {
			for (int i = 0; i < msn.length(); i++) {
				ImKind im = new ImKind();
				im.setValue(msn.getString(i));
				im.setProtocol(1);
				contact.getIms().add(im);
			}
		}
		// 解析公司信息
		JSONArray org = getJSONArray("org", json);
		if (org != null) {
			for (int i = 0; i < org.length(); i++) {
				OrganizationKind organization = new OrganizationKind();
				// The organization is added only for a non-null element. A non-object element
				// throws from getJSONObject.
				JSONObject jsonObj = org.getJSONObject(i);
				if (jsonObj != null) {
					organization.setValue(getJSONString("company", jsonObj));
					organization.setTitle(getJSONString("position", jsonObj));
					organization.setDepartment(getJSONString("department",
							jsonObj));
					contact.getOrganizations().add(organization);
				}
			}
		}
		// 解析备注
		JSONArray note = getJSONArray("note", json);
		if (note != null) {
			for (int i = 0; i < note.length(); i++) {
				NoteKind noteKind = new NoteKind();
				noteKind.setNote(note.getString(i));
				contact.getNotes().add(noteKind);
			}
		}
		// 解析地址信息
		appendAddressItem(contact, json);
		// 解析网站等信息
		appendWebSiteItem(contact, json);
		return contact;
	}

	/**
	 * 解析Json的map，即add_id_map、update_id_map、delete_id_map、equal_id_map
	 *
	 * @param jsonObj
	 * @return
	 * @throws Exception
	 */
	private static ArrayList<SyncStateInfo> parseJsonMap(JSONObject jsonObj)
			throws Exception {

		// In each map the keys are local ids and the values server ids. For example,
		// {"add_id_map":{"15":"9001"}} gives one SeverADD entry with contactId 15 and
		// serverContactId 9001. Entries come in the order add, update, delete, equal.
		ArrayList<SyncStateInfo> datas = new ArrayList<SyncStateInfo>();

		JSONObject add_id_map = getJSONObject("add_id_map", jsonObj);
		if (add_id_map != null) {
			Iterator keys = add_id_map.keys();
			while (keys.hasNext()) {
				String localId = (String) keys.next();
				String serverId = add_id_map.getString(localId);
				SyncStateInfo addState = new SyncStateInfo();
				addState.setState(SyncAction.SeverADD);
				// A non-numeric id throws NumberFormatException. Nothing here catches it, so the
				// whole parse call fails.
				addState.setContactId(Long.parseLong(localId));
				addState.setServerContactId(Long.parseLong(serverId));
				datas.add(addState);
			}
		}

		JSONObject update_id_map = getJSONObject("update_id_map", jsonObj);
		if (update_id_map != null) {
			Iterator keys = update_id_map.keys();
			while (keys.hasNext()) {
				String localId = (String) keys.next();
				String serverId = update_id_map.getString(localId);
				SyncStateInfo addState = new SyncStateInfo();
				addState.setState(SyncAction.SeverREP);
				addState.setContactId(Long.parseLong(localId));
				addState.setServerContactId(Long.parseLong(serverId));
				datas.add(addState);
			}
		}

		JSONObject delete_id_map = getJSONObject("delete_id_map", jsonObj);
		if (delete_id_map != null) {
			Iterator keys = delete_id_map.keys();
			while (keys.hasNext()) {
				String localId = (String) keys.next();
				String serverId = delete_id_map.getString(localId);
				SyncStateInfo addState = new SyncStateInfo();
				addState.setState(SyncAction.ServerDEL);
				addState.setContactId(Long.parseLong(localId));
				addState.setServerContactId(Long.parseLong(serverId));
				datas.add(addState);
			}
		}

		JSONObject equal_id_map = getJSONObject("equal_id_map", jsonObj);
		if (equal_id_map != null) {
			Iterator keys = equal_id_map.keys();
			while (keys.hasNext()) {
				String localId = (String) keys.next();
				String serverId = equal_id_map.getString(localId);
				SyncStateInfo addState = new SyncStateInfo();
				addState.setState(SyncAction.ServerEQUAL);
				addState.setContactId(Long.parseLong(localId));
				addState.setServerContactId(Long.parseLong(serverId));
				datas.add(addState);
			}
		}
		return datas;
	}

	/**
	 * 解析json
	 *
	 * @param context
	 *            上下文
	 * @param jsonObj
	 *            json对象
	 * @return 返回VCardProperty
	 * @throws Exception
	 *             异常
	 */
	public static VCardProperty parseJsonVCard(Context context,
			JSONObject jsonObj) throws Exception {

		VCardProperty vc = new VCardProperty();

		ArrayList<RawContact> newContacts = new ArrayList<RawContact>();
		ArrayList<RawContact> updateContacts = new ArrayList<RawContact>();
		ArrayList<RawContact> deleteContacts = new ArrayList<RawContact>();
		ArrayList<RawContact> equalContacts = new ArrayList<RawContact>();

		// server_items maps server id to contact JSON. server_update_id_map and
		// server_delete_id_map map server id to local id, the reverse of the maps in parseJsonMap.
		JSONObject servers_items = getJSONObject("server_items", jsonObj);
		JSONArray server_add_ids = getJSONArray("server_add_ids", jsonObj);
		JSONObject server_update_map = getJSONObject("server_update_id_map",
				jsonObj);
		JSONObject server_delete_map = getJSONObject("server_delete_id_map",
				jsonObj);

		// Holds local ids only, so these delete entries carry no server id.
		JSONArray shadow_delete_ids = getJSONArray("shadow_delete_ids", jsonObj);

		// 新的添加的联系人
		if (server_add_ids != null) {
			for (int i = 0; i < server_add_ids.length(); i++) {
				String addId = server_add_ids.getString(i);
				// Every listed id must exist in server_items. A missing key throws JSONException
				// outside the try, which aborts the whole parse.
				JSONObject contactObj = servers_items.getJSONObject(addId);
				if (contactObj != null) {
					// A failure inside parseJsonContact skips only that contact. The rest are
					// still collected.
					try {
						RawContact contact = parseJsonContact(context,
								contactObj);
						contact.setState(SyncAction.ADD);
						newContacts.add(contact);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// 需要更新的联系人
		if (server_update_map != null) {
			// names() returns null for an empty object, hence the null check in the loop
			// condition.
			JSONArray updateKeys = server_update_map.names();
			for (int i = 0; updateKeys != null && i < updateKeys.length(); i++) {

				String updateServerId = updateKeys.getString(i);
				String updateLocalId = getJSONString(updateServerId,
						server_update_map);
				JSONObject contactObj = servers_items
						.getJSONObject(updateServerId);
				if (contactObj != null) {
					try {
						RawContact contact = parseJsonContact(context,
								contactObj);
						contact.setState(SyncAction.REP);
						// Parsing the local id inside the try means a bad local id drops only this
						// contact.
						contact.setContactId(Long.parseLong(updateLocalId));
						updateContacts.add(contact);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// 需要删除的联系人
		if (server_delete_map != null) {
			JSONArray deleteKeys = server_delete_map.names();
			for (int i = 0; deleteKeys != null && i < deleteKeys.length(); i++) {
				String deleteServerId = deleteKeys.getString(i);
				// Unlike updates, delete ids are parsed outside any try, so a non-numeric id
				// aborts the whole call.
				String deleteLocalId = server_delete_map
						.getString(deleteServerId);
				RawContact contact = new RawContact();
				contact.setContactId(Long.parseLong(deleteLocalId));
				contact.setServerContactId(Long.parseLong(deleteServerId));
				contact.setState(SyncAction.DEL);
				deleteContacts.add(contact);
			}
		}

		if (shadow_delete_ids != null) {
			// 需要删除的shadow
			for (int i = 0; i < shadow_delete_ids.length(); i++) {
				String deleteLocalId = shadow_delete_ids.getString(i);
				RawContact contact = new RawContact();
				contact.setContactId(Long.parseLong(deleteLocalId));
				contact.setState(SyncAction.DEL);
				deleteContacts.add(contact);
			}
		}

		// Each setter runs only for a non-empty list, so an empty category leaves that
		// VCardProperty field untouched.
		if (!newContacts.isEmpty()) {
			vc.setNewContacts(newContacts);
		}

		if (!updateContacts.isEmpty()) {
			vc.setUpdateContacts(updateContacts);
		}
		if (!deleteContacts.isEmpty()) {
			vc.setDeleteContacts(deleteContacts);
		}

		if (equalContacts.isEmpty()) {
			equalContacts.isEmpty();
		}

		return vc;
	}

	/**
	 * Expects lines of the form "Tag:local:server". For example,
	 * "ServerAdd:5:77\nServerDelete:6:0" gives two entries. An unknown tag still adds an entry
	 * with no state set. Null or empty text returns null.
	 */
	private static ArrayList<SyncStateInfo> parseMap(String text) {

		if (text != null && !TextUtils.isEmpty(text)) {
			ArrayList<SyncStateInfo> datas = new ArrayList<SyncStateInfo>();
			// These local patterns shadow the static p1 and p2 fields inside this method.
			Pattern p1 = Pattern.compile("\n");
			Pattern p2 = Pattern.compile(":");

			String[] v1 = p1.split(text);
			for (String s : v1) {
				SyncStateInfo stateInfo = new SyncStateInfo();
				String[] v2 = p2.split(s);
				if (v2[0].equalsIgnoreCase("ServerAdd")) {
					stateInfo.setState(SyncAction.SeverADD);
				} else if (v2[0].equalsIgnoreCase("ServerReplace")) {
					stateInfo.setState(SyncAction.SeverREP);
				} else if (v2[0].equalsIgnoreCase("ServerDelete")) {
					stateInfo.setState(SyncAction.ServerDEL);
				} else if (v2[0].equalsIgnoreCase("serverEqual")) {
					stateInfo.setState(SyncAction.ServerEQUAL);
				}
				// A line with fewer than three ':' fields throws ArrayIndexOutOfBoundsException. A
				// non-numeric id throws NumberFormatException.
				stateInfo.setContactId(Long.parseLong(v2[1]));
				stateInfo.setServerContactId(Long.parseLong(v2[2]));
				datas.add(stateInfo);
			}
			return datas;
		} else {
			return null;
		}
	}

	/**
	 * parse SyncRecorder，同步记录
	 *
	 * @param syncData
	 * @param result
	 * @param sync_mode
	 * @throws Exception
	 */
	private static void parseSyncRecorder(StringBuffer syncData,
			JSONObject result, int sync_mode) throws Exception {

		// Writes one "label:value\n" line per count, with labels that differ from the JSON keys.
		// For example, input_count 4 becomes "serverNotSync:4". A missing sync_id is appended as
		// the text "null", and missing counts as 0.
		String sync_id = getJSONString("sync_id", result);
		syncData.append("sync_id:").append(sync_id).append("\n");
		int beforeCount = getJSONInt("before_count", result);
		syncData.append("serverbefore:").append(beforeCount).append("\n");
		int afterCount = getJSONInt("after_count", result);
		syncData.append("serverafter:").append(afterCount).append("\n");
		int skipCount = getJSONInt("skip_count", result);
		syncData.append("serverskip:").append(skipCount).append("\n");
		int inputCount = getJSONInt("input_count", result);
		syncData.append("serverNotSync:").append(inputCount).append("\n");

		int equalCount = getJSONInt("equal_count", result);
		syncData.append("serverequal:").append(equalCount).append("\n");
		int successCount = getJSONInt("success_count", result);
		syncData.append("serversuccess:").append(successCount).append("\n");
		int failCount = getJSONInt("fail_count", result);
		syncData.append("serverfail:").append(failCount).append("\n");
		int addCount = getJSONInt("add_count", result);
		syncData.append("serverAddIds:").append(addCount).append("\n");
		int updateCount = getJSONInt("update_count", result);
		syncData.append("serverUpdateIds:").append(updateCount).append("\n");
		int deleteCount = getJSONInt("delete_count", result);
		syncData.append("serverDeleteIds:").append(deleteCount).append("\n");

		// sync_mode comes from the caller, not the JSON, and sits between the client-side counts
		// and the server-change counts.
		syncData.append("sync_mode:").append(sync_mode).append("\n");

		int serverAddCount = getJSONInt("server_add_count", result);
		int serverUpdateCount = getJSONInt("server_update_count", result);
		int serverDeleteCount = getJSONInt("server_delete_count", result);

		syncData.append("add:").append(serverAddCount).append("\n");
		syncData.append("replace:").append(serverUpdateCount).append("\n");
		syncData.append("delete:").append(serverDeleteCount).append("\n");
	}

	/**
	 * 解析vcard内容
	 *
	 * @param context
	 *            上下文
	 * @param content
	 *            vcard字符串
	 * @return 返回VCardProperty
	 * @throws JSONException
	 *             异常
	 */
	public static VCardProperty parseVCard(Context context, String content)
			throws JSONException {

		VCardProperty vc = new VCardProperty();

		ArrayList<RawContact> newContacts = new ArrayList<RawContact>();
		ArrayList<RawContact> updateContacts = new ArrayList<RawContact>();
		ArrayList<RawContact> deleteContacts = new ArrayList<RawContact>();
		ArrayList<RawContact> equalContacts = new ArrayList<RawContact>();

		Matcher m = patternVCard.matcher(content);
		// Text between matches is skipped, so any prefix or junk around the headers is ignored.
		while (m.find()) {
			if (m.group(1).equals("Add")) {

				long localId = Long.parseLong(m.group(2));
				long serverId = 0;
				// Add may omit the server id, which then stays 0.
				if (!TextUtils.isEmpty(m.group(3))) {
					serverId = Long.parseLong(m.group(3));
				}
				// Add and Replace need a VCARD body. Without one, group 5 is null and parseContact
				// fails when it builds a matcher over null.
				String vcard = m.group(5);

				// 解析VCARD
				RawContact contact = parseContact(context, vcard);
				contact.setContactId(localId);
				contact.setServerContactId(serverId);
				contact.setState(SyncAction.ADD);

				newContacts.add(contact);
			} else if (m.group(1).equals("Replace")) {
				long localId = Long.parseLong(m.group(2));
				// Replace requires a server id. A missing group 3 makes parseLong throw
				// NumberFormatException.
				long serverId = Long.parseLong(m.group(3));
				String vcard = m.group(5);

				RawContact contact = parseContact(context, vcard);
				contact.setContactId(localId);
				contact.setServerContactId(serverId);
				contact.setState(SyncAction.REP);
				// Only Replace entries are marked dirty.
				contact.setDirty(true);

				updateContacts.add(contact);
			} else if (m.group(1).equals("Delete")) {
				long localId = Long.parseLong(m.group(2));
				long serverId = 0;
				if (!TextUtils.isEmpty(m.group(3))) {
					serverId = Long.parseLong(m.group(3));
				}

				RawContact contact = new RawContact();
				contact.setContactId(localId);
				contact.setServerContactId(serverId);
				contact.setState(SyncAction.DEL);
				// Delete entries carry ids only, with no parsed body, even when a VCARD follows
				// the header.
				contact.setDeleted(true);

				deleteContacts.add(contact);
			} else if (m.group(1).equals("Equal")) {
				long localId = Long.parseLong(m.group(2));
				long serverId = 0;
				if (!TextUtils.isEmpty(m.group(3))) {
					serverId = Long.parseLong(m.group(3));
				}
				RawContact contact = new RawContact();
				contact.setContactId(localId);
				contact.setServerContactId(serverId);
				contact.setState(SyncAction.EQUAL);
				// Equal entries also get the deleted flag, the same as Delete entries.
				contact.setDeleted(true);

				equalContacts.add(contact);
			}
		}

		if (!newContacts.isEmpty()) {
			vc.setNewContacts(newContacts);
		}
		if (!updateContacts.isEmpty()) {
			vc.setUpdateContacts(updateContacts);
		}
		if (!deleteContacts.isEmpty()) {
			vc.setDeleteContacts(deleteContacts);
		}

		// Unlike parseJsonVCard, this path fills the equal list when any Equal header appears.
		if (!equalContacts.isEmpty()) {
			vc.setEqualContacts(equalContacts);
		}

		return vc;
	}

	/**
	 * A positive limit keeps trailing empty strings. For example, "a;b;" with limit 3 gives ["a",
	 * "b", ""], so callers can index fields that are present but empty.
	 */
	public static String[] split(Pattern pattern, String input, int limit) {
		return pattern.split(input, limit);
	}
}
