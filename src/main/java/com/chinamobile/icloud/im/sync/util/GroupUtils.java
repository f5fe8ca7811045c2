/*
 * Maps group names to the names kept on the cloud side, and decides display from that result. Four
 * stock English group names are translated to Chinese; names recognised as system, favourite,
 * blacklist, frequent or VIP groups become empty; all other names pass through unchanged.
 */
package com.chinamobile.icloud.im.sync.util;

import android.text.TextUtils;

/**
 * 分组相关工具类。
 */
public class GroupUtils {
	
	/**
	 * 根据分组名判断该分组是否应该在云端保存。
	 * 
	 * @param groupName
	 *            分组名
	 * @return 汉化的分组名，如果分组正常则返回该分组名的原值，如果是系统分组则返回空字符串。
	 */
	public static String filterName(String groupName) {
		if (TextUtils.isEmpty(groupName)) {
			return "";
		}
		// Exact names are compared ignoring case before the substring checks, so FRIENDS yields
		// 朋友, while System Group: Friends falls to the system check and yields an empty string.
		if (groupName.equalsIgnoreCase("Friends")) {
			return "朋友";
		} else if (groupName.equalsIgnoreCase("Family")) {
			return "家庭";
		} else if (groupName.equalsIgnoreCase("Contacts")) {
			return "联系人";
		} else if (groupName.equalsIgnoreCase("Coworkers")) {
			return "同事";
		} else if (groupName.equalsIgnoreCase("Starred in Android")) {
			return "";
		} else if (groupName.toLowerCase().contains("system")) { // 系统分组
			return "";
		} else if (groupName.toLowerCase().contains("favorite")) { // 收藏分组
			return "";
		} else if (groupName.contains("黑名单")) {
			return "";
		} else if (groupName.toUpperCase().contains("FREQUENT")) {
			return "";
		} else if (groupName.toUpperCase().contains("VIP")) { // VIP分组
			return "";
		} else if (groupName.length()==0) {
			return "";
		} else {
			return groupName;
		}
	}
	
	/**
	 * 根据分组名判断该分组是否应该在界面显示。
	 * 
	 * @param groupName
	 *            分组名
	 * @return 过滤后的分组名不为空时返回true
	 */
	public static boolean isDisplayGroup(String groupName) {
		// True exactly when filterName gives a non-empty name; for example, Coworkers is shown and
		// My VIP is hidden.
		if (TextUtils.isEmpty(filterName(groupName))) {
			return false;
		}
		return true;
	}
}
