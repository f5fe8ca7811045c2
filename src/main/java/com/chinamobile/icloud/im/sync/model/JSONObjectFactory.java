/*
 * Builds JSON-RPC 2.0 request objects for the contact sync service: sync check and ack, the
 * several login flows, error code reporting and token login. Every request carries the jsonrpc
 * version and an id from HttpUtils.generateString(2). Call arguments go in a nested params object
 * with device id, channel, version and client id. createRequestJson and createAuthTokenLogin
 * compose createJSONHeader, createJSONParams and appendJsonItem, while create and
 * createLoginJSONObject assemble their objects inline.
 */
package com.chinamobile.icloud.im.sync.model;

import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectFactory {
	private static JSONObjectFactory _instance = null;
	private final static int FIRST = 1;
	public final static int JSON_RPC_SYNC_CHECK = 2;
	public final static int JSON_RPC_SYNC_ACK = 3;

	/**
	 * @return the _instance
	 */
	public static JSONObjectFactory getInstance() {
		// The shared instance is created lazily on the first call and reused afterwards.
		if (_instance == null) {
			_instance = new JSONObjectFactory();
		}
		return _instance;
	}

	private JSONObjectFactory() {

	}

	public JSONObject create(Auth auth, int type) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("jsonrpc", "2.0");
		JSONObject params = new JSONObject();
		params.put("device_id", auth.getDeviceId());
		params.put("from", auth.getChannelId());

		// An empty or null apk version on the auth falls back to ContactManager.getVersion(null).
		params.put("version",
				TextUtils.isEmpty(auth.getApkVersion()) ? ContactManager.getVersion(null) : auth.getApkVersion());
		params.put("sdk_version", ContactManager.getSdkVersion());
		// Only JSON_RPC_SYNC_CHECK and JSON_RPC_SYNC_ACK attach a method and the params; any other
		// type yields just the jsonrpc and id fields.
		switch (type) {
		case JSON_RPC_SYNC_CHECK:
			json.put("method", "contact/sync/check");
			params.put("session", auth.getSession());
			params.put("sync_token", auth.getToken());
			params.put("client_id", "4");
			json.put("params", params);
			break;
		case JSON_RPC_SYNC_ACK:
			json.put("method", "contact/sync/ack");
			params.put("session", auth.getSession());
			params.put("sync_token", auth.getToken());
			params.put("client_id", "4");
			json.put("params", params);
			break;
		}

		json.put("id", HttpUtils.generateString(2));
		return json;
	}

	/**
	 * 创建登陆数据
	 * 
	 * @param type
	 *            短信登录为1，微博为2，飞信为3，session=4,获取验证码为5，密码登录为6
	 * @param mobile
	 *            移动电话或者session的值
	 * @param password
	 *            短信验证码或者密码
	 * @param deviceId
	 *            设备ID
	 * @param source
	 *            渠道ID
	 * @param version
	 *            版本号
	 * @return JSONObject实例
	 */
	public JSONObject createLoginJSONObject(int type, String mobile, String password, String deviceId, String source,
			String version) {
		JSONObject json = new JSONObject();
		try {
			json.put("jsonrpc", "2.0");
			JSONObject params = new JSONObject();
			params.put("device_id", deviceId);
			params.put("from", source);
			params.put("version", version);
			// client_id goes in as the number 4 here, whereas the other builders put the string
			// "4".
			params.put("client_id", 4);

			switch (type) {
			case 1:
				// 短信登录
				json.put("method", "auth/sms");
				params.put("mobile", mobile);
				params.put("code", password);
				json.put("params", params);
				break;
			case 2:
				// 微博登录
				json.put("method", "auth/weibo");
				params.put("mobile", mobile);
				// Weibo login sends the password twice: as a SHA-1 digest of a fixed prefix plus
				// the password, and as a plain MD5 digest.
				params.put("umc_password", HttpUtils.Sha1("fetion.com.cn:" + password));
				params.put("password", HttpUtils.MD5(password));
				json.put("params", params);
				break;
			case 3:
				// 飞信登录
				json.put("method", "auth/feixin");
				params.put("mobile", mobile);
				params.put("password", password);
				json.put("params", params);
				break;
			// 根据session登录
			case 4:
				json.put("method", "auth/session");
				// For session login the mobile argument carries the session value.
				params.put("session", mobile);
				json.put("params", params);

				break;
			case 5:
				// 获取验证码
				json.put("method", "sms/get");
				params.put("device_id", deviceId);
				params.put("mobile", mobile);
				json.put("params", params);
				break;
			// 普通密码登录
			case 6:
				json.put("method", "auth/login");
				params.put("device_id", deviceId);
				params.put("username", mobile);
				params.put("pim_password", "");
				// Password login sends the uppercase SHA-1 of the same prefixed password, with an
				// empty pim_password and pwd_type 2.
				params.put("password", HttpUtils.Sha1("fetion.com.cn:" + password).toUpperCase());
				params.put("pwd_type", 2);
				json.put("params", params);
			}

			json.put("id", HttpUtils.generateString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static void appendJsonItem(JSONObject json, String key, Object value) throws JSONException {
		json.put(key, value);
	}

	public JSONObject createJSONHeader() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("jsonrpc", "2.0");
		json.put("id", HttpUtils.generateString(2));
		return json;
	}

	public JSONObject createJSONParams(Auth auth, String version, Object... args) {
		JSONObject json = new JSONObject();
		try {
			if (auth.getSession() != null) {
				json.put("session", auth.getSession());
			}

			json.put("from", auth.getChannelId());
			json.put("version", version);
			json.put("client_id", "4");
			json.put("device_id", auth.getDeviceId());
			// Arguments alternate key then value, so ("token", "abc", "imsi", "460") gives
			// token=abc and imsi=460. A trailing key with no value is dropped, and a null value
			// leaves its key absent under org.json put rules.
			if (args != null) {
				// 参数按键、值交替排列
				Object name = null;
				for (int i = 0; i < args.length; i++) {
					if (i % 2 == 0) {
						// Keys come from toString on the even slots, so a null key throws
						// NullPointerException, which the JSONException catch does not handle.
						name = args[i].toString();
					} else {
						json.put(name.toString(), args[i]);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null instead of a partial params object when a put fails.
			return null;
		}
		return json;

	}

	public JSONObject createErroCodeCollect(Auth auth, String version, Object... args) {
		// Error code reports go through the generic request builder with method log/errorcode and
		// the caller's key/value arguments.
		return createRequestJson(auth, version, "log/errorcode", args);
	}

	public JSONObject createRequestJson(Auth auth, String version, String method, Object... args) {
		try {
			JSONObject json = createJSONHeader();
			JSONObject params = createJSONParams(auth, version, args);
			appendJsonItem(json, "method", method);
			appendJsonItem(json, "params", params);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public JSONObject createAuthTokenLogin(Auth auth, String token, String token_type, String sourceid, String imsi,
			List<String> extraKeys) {
		try {
			JSONObject json = createJSONHeader();
			JSONObject params;
			// The imsi pair is sent only when imsi is non-null. Extra keys are added as a JSON
			// array only when the list is non-empty.
			if (null != imsi) {
				params = createJSONParams(auth, auth.getApkVersion(), "token", token, "token_type", token_type,
						"sourceid", sourceid, "imsi", imsi);
			} else {
				params = createJSONParams(auth, auth.getApkVersion(), "token", token, "token_type", token_type,
						"sourceid", sourceid);

			}
			if (extraKeys != null && extraKeys.size() > 0) {
				appendJsonItem(params, "extra_keys", new JSONArray(extraKeys));
			}
			appendJsonItem(json, "method", "auth/token/login");
			appendJsonItem(json, "params", params);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
