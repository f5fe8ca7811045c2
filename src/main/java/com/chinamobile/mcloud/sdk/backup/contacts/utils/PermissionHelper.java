package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

/**
 * The permission checks and requests of the contacts and SMS screens (EasyPermissions), and the
 * texts that send the user to the settings after a permission was refused for good.
 */
public class PermissionHelper extends EasyPermissions {

    /**
     * True only when this one permission is granted.
     */
    public static boolean checkPermissions(Context context, String perm) {
        return hasPermissions(context, perm);
    }

    public static String getPermissionRetionaleTitle(Activity activity, String perm) {
        // The same title for every permission.
        return "权限申请";
    }

    /** Why the permission is needed, and that it is turned on in the settings. */
    public static String getPermissionRetionale(Activity activity, String perm) {
        String what;
        // Reading and writing contacts share one text.
        if (Manifest.permission.READ_CONTACTS.equals(perm) || Manifest.permission.WRITE_CONTACTS.equals(perm)) {
            what = "通讯录权限，用于备份和恢复联系人";
        } else if (Manifest.permission.READ_PHONE_STATE.equals(perm)) {
            what = "电话权限，用于识别设备";
        } else if (Manifest.permission.READ_SMS.equals(perm)) {
            what = "短信权限，用于备份和恢复短信";
        } else {
            // Any other permission gets the generic text, so a new permission needs its own branch
            // here to be named.
            what = "相关权限";
        }
        return "需要" + what + "，请在设置中开启。";
    }
}
