/*
 * Builds JSON-RPC 2.0 request bodies for the contact history endpoints and parses their responses
 * into display models for the caller. getPostData and getPostListData fill an envelope with a
 * short request id, the protocol version and the method name, plus a params object carrying
 * session and client details. The parse methods share one return rule: an empty string for null
 * input, the server's error message when the response has an "error" object, and GET_SUCCESS
 * otherwise. parseDetailData hands the "result" object to parseJson, which sorts changed contacts
 * into titled groups through setData, filling the caller's groupList and childList in step.
 */
package com.chinamobile.contacts.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.contacts.sdk.model.TimeDetailChild;
import com.chinamobile.contacts.sdk.model.TimeDetailGroup;
import com.chinamobile.contacts.sdk.model.TimeItem;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.VCardParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeMachineUtils {

	public static final String POST_list_METHOD = "contact/git/sync/list";
	public static final String POST_DETAIL_METHOD = "contact/git/detail";
	public static final String POST_PULL_METHOD = "contact/git/pull";
	public static final String POST_LIST_PULL_METHOD = "contact/git/list/pull";
	public static final String POST_JSONRPC = "2.0";
	public static final String POST_LIST_HISTORY_METHOD = "contact/git/list/history";
	public static final String ID = "id";
	public static final String JSONRPC = "jsonrpc";
	public static final String METHOD = "method";
	public static final String PARAMS = "params";
	public static final String SESSION = "session";
	public static final String CLIENT_ID = "client_id";
	public static final String FROM = "from";
	public static final String VERSION = "version";
	public static final String VERSION_ID = "version_id";
	public static final String CONTACT_ID = "contact_id";
	public static final String OFFSET = "offset";
	public static final String COUNT = "count";
	public static final String DEVICE_ID = "device_id";
	public static final String ACTION = "action";

	public static final String RESULT = "result";
	public static final String LIST = "list";
	public static final String ITEM_COUNT = "item_count";
	public static final String GROUP_COUNT = "group_count";
	public static final String ERROR = "error";
	public static final String GET_SUCCESS = "success";
	public static final String CREATE_TIME = "create_time";

	/**
	 * Sent as the client_id parameter by both request builders.
	 */
	public static final String ANDROID_ID = "4";
	private static String last;

	/**
	 * Returns the request as a JSON string; a JSONException while building is only printed, so a
	 * partly filled object is still returned.
	 */
	public static String getPostData(String method, String version_id,
			String contact_id, String devie_id, String session,
			String operator, String version) {

		JSONObject params = new JSONObject();
		JSONObject object = new JSONObject();

		try {
			// The id comes from ApplicationUtils.generateString(4) and is not checked against
			// earlier requests.
			object.put(ID, ApplicationUtils.generateString(4));
			object.put(JSONRPC, POST_JSONRPC);
			object.put(METHOD, method);

			params.put(SESSION, session);
			params.put(DEVICE_ID, devie_id);
			params.put(CLIENT_ID, ANDROID_ID);
			params.put(FROM, operator);
			params.put(VERSION, version);
			// version_id and contact_id are left out of params when null or empty, so one builder
			// serves the list, detail and pull calls.
			if (!TextUtils.isEmpty(version_id)) {
				params.put(VERSION_ID, version_id);
			}
			if (!TextUtils.isEmpty(contact_id)) {
				params.put(CONTACT_ID, contact_id);
			}
			// Only the pull method gets source_type "3"; every other method sends the same params
			// without it.
			if (POST_PULL_METHOD.equals(method)) {
				params.put("source_type", "3");
			}

			object.put(PARAMS, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object.toString();
	}

	/**
	 * Builds the paged history list request; offset and count are passed through as strings
	 * without range checks.
	 */
	public static String getPostListData(String offset, String count,
			String session, String operator, String version) {
		JSONObject params = new JSONObject();
		JSONObject object = new JSONObject();

		try {
			object.put(ID, ApplicationUtils.generateString(4));
			object.put(JSONRPC, POST_JSONRPC);
			object.put(METHOD, POST_list_METHOD);

			params.put(SESSION, session);
			params.put(CLIENT_ID, ANDROID_ID);
			params.put(FROM, operator);
			params.put(VERSION, version);
			params.put(OFFSET, offset);
			params.put(COUNT, count);
			// Sent on every list request made here.
			params.put("include_unable", "1");

			object.put(PARAMS, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object.toString();
	}

	/**
	 * Fills groupList and childList from a detail response. Exceptions from parseJson are printed
	 * and GET_SUCCESS is still returned, so the lists may hold only the groups added before the
	 * failure.
	 */
	public static String parseDetailData(Context context, String data,
			List<TimeDetailGroup> groupList,
			List<List<TimeDetailChild>> childList) {
		if (data == null) {
			return "";
		}
		try {
			JSONObject object = new JSONObject(data);
			JSONObject result = VCardParser.getJSONObject(RESULT, object);
			// success
			if (result != null) {
				parseJson(context, result, groupList, childList);
			} else {
				JSONObject error = VCardParser.getJSONObject(ERROR, object);
				if (error != null) {
					return VCardParser.getJSONString("message", error);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return GET_SUCCESS;
	}

	/**
	 * Reads the change maps out of result and appends one group per non-empty category in a fixed
	 * order: server add, server update, server delete, client add, client update, client delete.
	 * Server categories look contacts up in "server_list", client categories in "list".
	 */
	public static void parseJson(Context context, JSONObject result,
			List<TimeDetailGroup> groupList,
			List<List<TimeDetailChild>> childList) throws Exception {

		// Phone-side contact bodies, used only by the client update and client delete maps below.
		JSONObject phoneData = VCardParser.getJSONObject("list", result);

		JSONObject list_data = VCardParser.getJSONObject("server_list", result);

		JSONArray delete_result = VCardParser.getJSONArray("client_add_map",
				result);

		JSONArray pos_delete_result = VCardParser.getJSONArray(
				"server_delete_map", result);
		JSONObject type_update_result = VCardParser.getJSONObject(
				"server_update_map", result);
		JSONObject new_result = VCardParser.getJSONObject("server_add_map",
				result);
		JSONObject update_result = VCardParser.getJSONObject(
				"client_update_map", result);
		JSONObject deleteInfo = VCardParser.getJSONObject("client_delete_map",
				result);

		// server_add
		if (new_result != null && new_result.length() > 0) {
			setData(context, new_result, list_data, groupList, childList,
					"server_add_map");
		}

		// server_update
		if (type_update_result != null && type_update_result.length() > 0) {
			setData(context, type_update_result, list_data, groupList,
					childList, "server_update_map");
		}

		// server_delete
		if (pos_delete_result != null) {
			List<TimeDetailChild> tempData = new ArrayList<TimeDetailChild>();
			for (int i = 0; i < pos_delete_result.length(); i++) {
				String uid = pos_delete_result.getString(i);
				JSONObject contentObject = list_data.getJSONObject(uid);

				if (contentObject != null) {
					RawContact rawContact = null;
					// Each entry has its own try, so one contact that fails to parse is skipped
					// and the rest of the array is still read.
					try {
						rawContact = VCardParser.parseJsonContact(context,
								contentObject);
						TimeDetailChild timeChild = new TimeDetailChild();
						timeChild.setRawContact(rawContact);
						timeChild.setContact_id(uid);

						timeChild.setJson_string(contentObject.toString());
						tempData.add(timeChild);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// A group is only added when at least one child parsed, and the child list is appended
			// to childList at the same moment, keeping childList.get(n) equal to the children of
			// groupList.get(n).
			if (tempData.size() > 0) {

				childList.add(tempData);

				TimeDetailGroup groupProvider = new TimeDetailGroup();
				groupProvider.setTimeDetailChilds(tempData);
				groupProvider.setTitle("网络删除的联系人");
				groupList.add(groupProvider);
			}
		}

		// client_add
		if (delete_result != null) {
			List<TimeDetailChild> tempData = new ArrayList<TimeDetailChild>();
			for (int i = 0; i < delete_result.length(); i++) {

				String uid = delete_result.getString(i);
				JSONObject contentObject = list_data.getJSONObject(uid);

				if (contentObject != null) {
					RawContact rawContact = null;
					try {
						rawContact = VCardParser.parseJsonContact(context,
								contentObject);
						TimeDetailChild timeChild = new TimeDetailChild();
						timeChild.setRawContact(rawContact);
						timeChild.setContact_id(uid);
						timeChild.setJson_string(contentObject.toString());
						tempData.add(timeChild);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (tempData.size() > 0) {
				childList.add(tempData);

				TimeDetailGroup groupMoble = new TimeDetailGroup();
				groupMoble.setTimeDetailChilds(tempData);
				groupMoble.setTitle("手机新增的联系人");
				groupList.add(groupMoble);
			}
		}

		// 手机修改的联系人
		if (update_result != null && update_result.length() > 0) {
			setData(context, update_result, phoneData, groupList, childList,
					"client_update_map");
		}

		// 手机删除的联系人
		if (deleteInfo != null && deleteInfo.length() > 0) {
			setData(context, deleteInfo, phoneData, groupList, childList,
					"client_delete_map");
		}

	}

	/**
	 * Turns one change map into a titled group. The map's key/value direction depends on type,
	 * which decides which side is the uid and which the client id, and which one is used to look
	 * up the contact body in list_data.
	 */
	private static void setData(Context context, JSONObject result,
			JSONObject list_data, List<TimeDetailGroup> groupList,
			List<List<TimeDetailChild>> childList, String type)
			throws Exception {

		List<TimeDetailChild> tempData = new ArrayList<TimeDetailChild>();
		JSONArray array = result.names();
		String uid = null;
		JSONObject contentObject = null;
		String client_id = null;
		for (int i = 0; i < array.length(); i++) {

			// Server maps are keyed by uid with the client id as value, and the body is found by
			// uid. Example: {"u1":"12"} gives uid "u1", client_id "12", body list_data["u1"].
			if (type.equals("server_update_map")
					|| type.equals("server_add_map")) {
				uid = array.getString(i);
				client_id = VCardParser.getJSONString(uid, result);
				contentObject = list_data.getJSONObject(uid);

			} else { // type 为client_update_map或client_delete_map时
				client_id = array.getString(i);
				uid = VCardParser.getJSONString(client_id, result);
				contentObject = list_data.getJSONObject(client_id);
			}
			if (contentObject != null) {
				RawContact rawContact = null;
				try {
					rawContact = VCardParser.parseJsonContact(context,
							contentObject);
					// A client_id that is not a decimal long makes parseLong throw; the catch
					// below drops that contact instead of failing the group.
					if (client_id != null) {
						rawContact.setContactId(Long.parseLong(client_id));
					}
					TimeDetailChild timeChild = new TimeDetailChild();
					timeChild.setRawContact(rawContact);
					timeChild.setContact_id(uid);
					timeChild.setJson_string(contentObject.toString());
					tempData.add(timeChild);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (tempData.size() > 0) {
			childList.add(tempData);
			TimeDetailGroup groupProviderUpdate = new TimeDetailGroup();
			groupProviderUpdate.setTimeDetailChilds(tempData);
			// The title is chosen by type; a type other than these four still adds the group, with
			// no title set.
			if ("server_update_map".equals(type)) {
				groupProviderUpdate.setTitle("网络修改的联系人");
			} else if ("server_add_map".equals(type)) {
				groupProviderUpdate.setTitle("网络新增的联系人");
			} else if ("client_update_map".equals(type)) {
				groupProviderUpdate.setTitle("手机修改的联系人");
			} else if ("client_delete_map".equals(type)) {
				groupProviderUpdate.setTitle("手机删除的联系人");
			}

			groupList.add(groupProviderUpdate);
		}

	}

	/**
	 * Parses a per-contact history response into timeChilds. Unlike parseJson there is no
	 * per-entry try, so one bad entry stops the loop, keeps the children already added and still
	 * returns GET_SUCCESS.
	 */
	public static String parseContactsDetailData(Context context, String data,
			List<TimeDetailChild> timeChilds) {
		if (data == null)
			return "";
		try {
			JSONObject object = new JSONObject(data);
			JSONObject result = VCardParser.getJSONObject(RESULT, object);
			if (result != null) {
				JSONArray jsonList = null;

				if ((jsonList = VCardParser.getJSONArray("contact_list", result)) != null) {
					for (int i = 0; i < jsonList.length(); i++) {
						JSONObject jsonlist = jsonList.getJSONObject(i);

						RawContact rawContact = VCardParser.parseJsonContact(
								context, jsonlist);
						TimeDetailChild timeChild = new TimeDetailChild();
						timeChild.setRawContact(rawContact);
						// op_type and both time fields are copied as strings exactly as the server
						// sent them.
						timeChild.setOp_type(VCardParser
								.getJSONString("op_type", jsonlist));
						timeChild.setCreate_time(VCardParser.getJSONString(
								"create_time", jsonlist));
						timeChild.setLast_modified_time(VCardParser
								.getJSONString("last_modified_time", jsonlist));

						timeChilds.add(timeChild);
					}
				}
			} else {
				JSONObject error = VCardParser.getJSONObject(ERROR, object);
				if (error != null) {
					return VCardParser.getJSONString("message", error);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return GET_SUCCESS;
	}

	/**
	 * Reports only whether a pull succeeded: the first of "result" or "error" met while iterating
	 * the keys decides the answer, unparseable input gives an empty string, and a response with
	 * neither key counts as success.
	 */
	public static String parsePullJsonData(String response) {
		if (response == null) {
			return "";
		}
		try {
			JSONObject jsonObjectss = new JSONObject(response);
			Iterator<String> iterator = jsonObjectss.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (key.equals("result")) {
					return "success";
				} else if (key.equals("error")) {
					JSONObject error = jsonObjectss.getJSONObject(key);
					// getString throws if the error object has no "message", which the catch turns
					// into an empty string.
					return error.getString("message");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return "success";

	}

	/**
	 * Appends one TimeItem per entry of result.list to items. Keys are matched one by one so
	 * unknown fields are ignored and missing ones leave the TimeItem field unset.
	 */
	public static String parseTimeListJsonData(String data, List<TimeItem> items) {
		if (data == null) {
			return "";
		}
		try {

			JSONObject jsonObjectss = new JSONObject(data);
			Iterator<String> iterator = jsonObjectss.keys();
			while (iterator.hasNext()) {
				// Any key other than "result" or "error" is ignored, and after "result" is handled
				// the loop keeps going, so a later "error" key can still return a message.
				String key = iterator.next();
				if (key.equals(RESULT)) {
					// If "result" is not an object, servers is null and keys() throws; the outer
					// catch then returns "success" with items unchanged.
					JSONObject servers = jsonObjectss.optJSONObject(key);
					Iterator<String> itt = servers.keys();

					while (itt.hasNext()) {

						// key is reused for the inner keys; this does not upset the outer loop,
						// which reads a fresh key before using it again.
						if ((key = itt.next()).equals(LIST)) {
							JSONArray list = servers.getJSONArray(key);
							final int size = list.length();
							for (int i = 0; i < size; i++) {
								JSONObject json = (JSONObject) list.get(i);
								Iterator<String> it = json.keys();
								TimeItem random = new TimeItem();
								while (it.hasNext()) {
									String item = it.next();
									if (item.equals("mode")) {
										random.setMode(json.optString(item));
									} else if (item.equals(CREATE_TIME)) {
										// For a value shaped like yyyy-MM-dd HH:mm:ss, the first
										// 10 characters give the day part and the first 16 stop at
										// the minutes. A shorter value makes substring throw,
										// which ends all parsing with only the earlier items kept.
										random.setDate(json.optString(item)
												.substring(0, 10));
										random.setCreate_time(json
												.optString(item).substring(0,
														16));
									} else if (item.equals("source")) {
										// Only "producer" and "model" are read from the nested
										// source object; a non-object source makes source null and
										// throws out to the outer catch.
										JSONObject source = json
												.optJSONObject(item);
										Iterator<String> itt1 = source.keys();
										while (itt1.hasNext()) {
											String k1 = itt1.next();
											if (k1.equals("producer")) {
												random.setProducer(source
														.optString(k1));
											} else if (k1.equals("model")) {
												random.setModel(source
														.optString(k1));
											}
										}
									} else if (item.equals("source_type")) {
										random.setSource_type(json
												.optString(item));
									} else if (item.equals("is_success")) {
										random.setIs_success(json
												.optString(item));
									} else if (item.equals("version_id")) {
										random.setVersion_id(json
												.optString(item));
									} else if (item.equals("add_count")) {
										random.setAdd_count(json
												.optString(item));
									} else if (item.equals("update_count")) {
										random.setUpdate_count(json
												.optString(item));
									} else if (item.equals("delete_count")) {
										random.setDelete_count(json
												.optString(item));
									} else if (item.equals("server_add_count")) {
										random.setServer_add_count(json
												.optString(item));
									} else if (item
											.equals("server_update_count")) {
										random.setServer_update_count(json
												.optString(item));
									} else if (item
											.equals("server_delete_count")) {
										random.setServer_delete_count(json
												.optString(item));
									} else if (item.equals("after_count")) {
										random.setAfter_count(json
												.optString(item));
									} else if (item.equals("device_id")) {
										random.setDevice_id(json.optString(item));
									} else if (item.equals("restoreable")) {
										random.setRestoreable(json
												.optString(item));
									}
								}
								// Each item is added once all of its keys have been read, so an
								// exception partway through an entry drops that entry but keeps
								// the earlier ones.
								items.add(random);
							}
						}
					}
				} else if (key.equals(ERROR)) {
					JSONObject error = jsonObjectss.getJSONObject(key);
					return error.getString("message");
				}
			}
		} catch (Exception e) {
			// Any failure is only printed, and "success" is returned with whatever items were
			// added before it.
			e.printStackTrace();
		}
		return "success";
	}

}
