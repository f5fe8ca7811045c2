/*
 * Null-tolerant string helpers: phone and digit checks, blank checks that treat whitespace-only
 * text as empty, masking of sensitive text, a clamped substring, null-safe equality and resource
 * formatting, and space removal. fuzzySensitiveText builds on isEmpty and substring. Several
 * methods share the rule that null or blank input is returned or replaced rather than processed.
 */
package com.chinamobile.mcloud.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudSdkStringUtil {

    public static boolean isPhoneNumber(String phone) {
        if (phone == null)
            return false;

        if (phone.length() != 11) {
            return false;
        }

        // Accepts eleven digits whose first three match one of the listed prefixes and are
        // followed by eight more digits. The length check above rejects any other length before
        // the regex runs.
        String rex = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";
        Pattern pattern = Pattern.compile(rex);
        Matcher m = pattern.matcher(phone);
        return m.matches() ? true : false;
    }


    public static boolean isEmpty(String text){
        return text==null || "".equals(text.trim());
    }

    /**
     * 是否为数字
     * @param text
     * @return
     */
    public static boolean isNumber(String text){
        // text must not be null. An empty string gives false, because + needs at least one digit.
        return text.matches("[0-9]+");
    }


    /**
     * 不为空
     * @param text
     * @return
     */
    public static boolean isNotEmpty(String text){
        return !isEmpty(text);
    }


    /**
     * 模糊文本处理
     *
     * @param target
     * @param H
     * @return
     */
    public static String fuzzySensitiveText(String target, String H) {
        if (isEmpty(target) || isEmpty(H)) {
            return target;
        }

        int L = target.length();
        if (L == 1) {
            return H;
        } else if (L == 2) {
            return substring(target, 0, 1) + H;
        } else {
            // Keeps about a third of the text visible at each end. Example with L = 11: N =
            // round(3.67) = 4, so each character with at least 3 before it and 4 after it, indices
            // 3 to 6, becomes H, and "abcdefghijk" with "*" gives "abc****hijk". With L = 3, "abc"
            // gives "a*c". H is a regex replacement string, so any $ or \ in it is interpreted.
            int N = Math.round(L / 3f);
            return target.replaceAll("(?<=.{" + String.valueOf(L - N * 2) + "}).(?=.{" + String.valueOf(N) + "})", H);
        }
    }

    public static String substring(String target, int start, int end) {
        if (isEmpty(target)) return "";

        int totalLength = target.length();

        // A start after end or past the length gives "". An end past the length is clamped, so
        // ("ab", 0, 5) gives "ab". start must not be negative.
        if (start > end) return "";
        if (start > totalLength) return "";

        if (end > totalLength) {
            return target.substring(start, totalLength);
        } else {
            return target.substring(start, end);
        }
    }


    /**
     * 字符串相等
     * @param string1
     * @param string2
     * @return
     */
    public static boolean safeEquals(String string1,String string2){
        // Two nulls compare as unequal.
        if(string1 !=null && string2 != null){
            return string1.equals(string2);
        }else{
            return false;
        }
    }

    /**
     * 字符串格式化
     * @param context
     * @param resId
     * @param value1
     * @param value2
     * @return
     */
    public static String safeStringFormat(Context context, int resId, String value1, String value2) {
        // Nulls become "" so the formatted text never shows "null".
        if (value1 == null) {
            value1 = "";
        }
        if (value2 == null) {
            value2 = "";
        }
        return String.format(context.getResources().getString(resId), value1, value2);
    }


    /**
     * 根据资源id格式化字符串
     *
     * @param context
     * @param resId
     * @param value
     * @return
     */
    public static String safeStringFormat(Context context, int resId, String value) {
        if (value == null) {
            value = "";
        }
        return String.format(context.getResources().getString(resId), value);
    }


    /**
     * 根据字符串长度显示省略字符串
     *
     * @param sourceStr
     * @param defaultShowStr
     * @param percent        保留显示的字符数
     * @return
     */
    public static String formatOmitString(String sourceStr, String defaultShowStr, int percent) {
        if (sourceStr == null) {
            return sourceStr;
        }

        if(defaultShowStr == null){
            defaultShowStr = "";
        }

        if(percent > 3){
            if(sourceStr.length() > percent){
                // Keeps percent characters: head of them at the start and the rest at the end.
                // Example: an 11-character string with percent 7 gives head 3 and tail 7, so
                // indices 3 to 6 are swapped for defaultShowStr, and "abcdefghijk" with "****"
                // gives "abc****hijk".
                int head = (percent/2);
                int tail = sourceStr.length() -(percent-head);
                String needHidePhone = sourceStr.substring(head,tail);
                if(needHidePhone!=null &&!needHidePhone.isEmpty()){
                    sourceStr = sourceStr.replace(needHidePhone,defaultShowStr);
                }
            }

        }

        return sourceStr;
    }

    /**
     * 判断字符串是否相等
     * @param string1
     * @param equaleString
     * @return
     */
    public static boolean getSafeEquals(String string1,String equaleString){
        if(string1 != null && equaleString != null){
            return string1.equals(equaleString);
        }else{
            return false;
        }
    }

    /**
     * 去除所有空格
     * @param input
     * @return
     */
    public static String removeAllSpaces(String input){
        if(TextUtils.isEmpty(input)){
            return  input;
        }

        // Only the space character is removed; tabs and other whitespace stay.
        return input.replaceAll(" +","");
    }

}
