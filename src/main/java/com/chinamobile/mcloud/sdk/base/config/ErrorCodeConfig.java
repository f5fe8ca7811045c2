/*
 * Maps server result codes, kept as strings, to the messages shown to the user, through a static
 * table filled once when the class loads. getErrorMsg looks a code up and falls back to a
 * caller-given text. getExceptionMsg and getExceptionMsgForDownload pass fixed upload-failure and
 * download-failure texts as that fallback. Numeric XML and SDK codes are turned into their decimal
 * text, so all codes share one string key space.
 */
package com.chinamobile.mcloud.sdk.base.config;

import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.constant.CloudSdkCodeConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages shown for the server's result codes (the codes of Constant and CloudSdkCodeConstant).
 */
public class ErrorCodeConfig {

    /**
     * Static and mutable, and shared by every instance. HashMap keeps one value per key, so a
     * later put with an equal code replaces the earlier message.
     */
    public static final Map<String, String> ERROR_CODE_MSG_MAPPING = new HashMap<>();

    static {
        // Codes from Constant are keys as they stand. Several codes map to the same message, such
        // as the family and personal catalog-level codes.
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_FAMILY_NOT_MEMBER, "你已不是该家庭的成员");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_FAMILY_CATALOG_NOT_EXISTS, "文件夹不存在");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_SHARE_GROUP_DISBAND, "该共享群已解散");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_FAMILY_COUNT_MAX, "家庭数量已达上限");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_SHARE_GROUP_NOT_IN, "你已不在该共享群");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_CATALOG_LEVEL_MAX, "目录已达最大层级");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_GROUP_MOVE_LENGTH_MAXIMUM, "单次操作的文件数已达上限");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_FAMILY_CATALOG_LEVEL_MAX, "目录已达最大层级");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_SHARE_GROUP_MAX_NUM, "共享群数量已达上限");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_FAMILY_SENSITIVE_WORDS, "名称含有敏感词，请修改");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_SENSITIVE_WORDS, "名称含有敏感词，请修改");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_CATALOG_NOT_EXISTS, "文件夹不存在");
        ERROR_CODE_MSG_MAPPING.put(Constant.RESULT_CODE_FAMILY_NOT_EXIST, "该家庭已不存在");
        // Numeric XML codes are stored under String.valueOf, so a caller must pass the code's
        // decimal text to find them.
        ERROR_CODE_MSG_MAPPING.put(String.valueOf(Constant.XML_RESULT_CODE_FILE_NOT_EXIST), "文件已不存在");
        ERROR_CODE_MSG_MAPPING.put(String.valueOf(Constant.XML_RESULT_CODE_MOVE_TO_SELF), "不能移动到自身或子目录");
        ERROR_CODE_MSG_MAPPING.put(String.valueOf(Constant.XML_RESULT_CODE_LENGTH_MAXIMUM_50), "名称过长");
        ERROR_CODE_MSG_MAPPING.put(String.valueOf(Constant.XML_RESULT_CODE_CATALOG_LEVEL_MAX), "目录已达最大层级");
        ERROR_CODE_MSG_MAPPING.put(String.valueOf(Constant.XML_RESULT_CODE_MOVE_LENGTH_MAXIMUM), "单次操作的文件数已达上限");
        ERROR_CODE_MSG_MAPPING.put(String.valueOf(Constant.XML_RESULT_CODE_SENSITIVE_WORDS), "名称含有敏感词，请修改");
        // SDK codes are also keyed by their decimal text.
        ERROR_CODE_MSG_MAPPING.put(String.valueOf(CloudSdkCodeConstant.CODE_UNREGISTER), "手机号未注册");
        ERROR_CODE_MSG_MAPPING.put(String.valueOf(CloudSdkCodeConstant.CODE_CLOSED_CLOUD), "服务已关闭");
    }

    /**
     * The message for the code, or defaultMsg when there is none.
     */
    public String getErrorMsg(String code, String defaultMsg) {
        // A null code skips the map and yields no message, so defaultMsg is returned.
        String message = code == null ? null : ERROR_CODE_MSG_MAPPING.get(code);
        // TextUtils.isEmpty treats a null or empty message as missing. An unknown code "x"
        // therefore makes getErrorMsg("x", d) return d.
        return TextUtils.isEmpty(message) ? defaultMsg : message;
    }

    /**
     * Status text of an upload that ended with this code.
     */
    public String getExceptionMsg(String code) {
        // A null or unmapped code gives the fixed upload-failure text.
        return getErrorMsg(code, "上传失败");
    }

    /**
     * Status text of a download that ended with this code.
     */
    public String getExceptionMsgForDownload(String code) {
        // A null or unmapped code gives the fixed download-failure text.
        return getErrorMsg(code, "下载失败");
    }
}
