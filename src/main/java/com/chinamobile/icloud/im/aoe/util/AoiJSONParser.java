/*
 * Turns a server's JSON response text into an AoiMessage by walking the top-level keys and copying
 * known ones into setters. The "params" and "error" values are handed to helpers that walk the
 * nested objects the same way. Unknown keys are ignored. Malformed or empty input gives a partly
 * filled or default message instead of an exception, because parserResult catches everything.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.mode.AoiMessage;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description AOE Json数据解析辅助工具
 */
public class AoiJSONParser {

    /**
     * Receives the "error" value as text, since optString renders a nested object as JSON. A code
     * of "null" or "" becomes 0, and a non-numeric code leaves the error code unset. For example,
     * {"code":"401","message":"x"} sets 401 and "x".
     */
    private static void parseError(String error, AoiMessage aoiMessage) {
        if (TextUtils.isEmpty(error)) {
            return;
        }
        try {
            JSONObject errorJson = new JSONObject(error);
            Iterator<String> iter = errorJson.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (key.equals("code")) {
                    String code = errorJson.optString(key);

                    try {
                        aoiMessage.setErrorCode((code.equals("null") || code.equals("")) ? 0
                                : Integer.parseInt(code));
                    } catch (Exception e) {
                    }
                } else if (key.equals("message")) {
                    aoiMessage.setErrorMessage(errorJson.optString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setters run only for keys that are present. hasConfirm is true unless the value is exactly
     * "false", so "true", "1" and "FALSE" all give true.
     */
    private static void parserParams(String params, AoiMessage aoiMessage) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject paramObject = new JSONObject(params);
            Iterator<String> iter = paramObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (key.equals("contactUserId")) {
                    aoiMessage.setContactUserId(paramObject.optString(key));
                } else if (key.equals("syncSn")) {
                    aoiMessage.setSyncSn(paramObject.optString(key));
                } else if (key.equals("syncBatchNumber")) {
                    aoiMessage.setSyncBatchNumber(paramObject.optString(key));
                } else if (key.equals("hasConfirm")) {
                    aoiMessage.setHasConfirm(!paramObject.optString(key).equals(
                            "false"));
                } else if (key.equals("confirmText")) {
                    aoiMessage.setConfirmText(paramObject.optString(key));
                } else if (key.equals("updateTime")) {
                    aoiMessage.setUpdateTime(paramObject.optString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A "result" of "1" gives result code 1, which AoiManager treats as success. A missing or
     * non-numeric value stays 0. If both the top level and "params" carry syncSn, whichever comes
     * later in key iteration wins.
     */
    public static AoiMessage parserResult(String result) {

        AoiMessage aoiMessage = new AoiMessage();
        if (TextUtils.isEmpty(result)) {
            return aoiMessage;
        }

        try {
            JSONObject resultJson = new JSONObject(result);
            Iterator<String> iter = resultJson.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (key.equals("result")) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(resultJson.optString(key));
                    } catch (Exception e) {
                    }
                    aoiMessage.setResultCode(value);
                } else if (key.equals("isBind")) {
                    aoiMessage.setIsBind(resultJson.optString(key));
                } else if (key.equals("method")) {
                    aoiMessage.setAoiMethod(resultJson.optString(key));
                } else if (key.equals("syncSn")) {
                    aoiMessage.setSyncSn(resultJson.optString(key));
                } else if (key.equals("ccid")) {
                    aoiMessage.setBind_ccId(resultJson.optString(key));
                } else if (key.equals("mobile")) {
                    aoiMessage.setBind_mobile(resultJson.optString(key));
                } else if (key.equals("jsonrpc")) {
                    aoiMessage.setJsonrpc(resultJson.optString(key));
                } else if (key.equals("params")) {
                    parserParams(resultJson.optString(key), aoiMessage);
                } else if (key.equals("error")) {
                    parseError(resultJson.optString(key), aoiMessage);
                }
            }
        } catch (Exception e) {
        }
        return aoiMessage;
    }
}
