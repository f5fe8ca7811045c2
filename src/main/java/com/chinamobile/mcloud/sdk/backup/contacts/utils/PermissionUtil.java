/*
 * Static checks on runtime permission state, plus a helper that shows a permission explanation
 * dialog the first time it is called for a given preferences key and afterwards goes straight to
 * the listener.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * 判断android系统应用是否有相关权限
     */
    public static boolean checkPermissions(Context mContext, @NonNull String[] perms) {
        //6.0以下默认有权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        // Below Android 6.0 the method has already returned true; from there on every permission
        // must be granted, and an empty array also yields true.
        for (String perm : perms) {
            boolean perm_check = ContextCompat.checkSelfPermission(mContext, perm)== PackageManager.PERMISSION_GRANTED;
            if (!perm_check)
                return false;
        }

        return true;
    }
    public static boolean verifyPermissions(int[] grantResults) {
        // 判断是否有任意一个权限不具备
        for(int item : grantResults){
            // An empty grantResults array never enters this loop, so the method returns true for
            // it.
            if(item != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    /**
     * 获取已经拒绝的权限
     */
    public static List<String> getDeniedPermissions(Activity mContext, @NonNull String[] perms) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : perms) {
            // A permission is listed if it is not granted, or if it is granted but the system
            // still reports that a rationale should be shown.
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }


    /**
     * 弹出权限说明对话框
     * @param keyStr 存在sp里面的Key
     * @param title 权限说明
     * @param listener 监听回调
     */
    public static void parsePermissionExplainDialog(Context context,String keyStr,String title, AccessPermissionTipDialog.ConfirmListener listener){
        boolean showPermissionExplainDialog = SharePreferencesUtil.getBoolean(keyStr, true);
        if (showPermissionExplainDialog){
            // The flag is cleared before the dialog is shown, so the dialog appears at most once
            // per key even if dismissed; later calls go straight to confirm(false), or do nothing
            // when listener is null.
            SharePreferencesUtil.putBoolean(keyStr, false);
            new AccessPermissionTipDialog(context)
                    .setContentText(title)
                    .setConfirmListener(listener).show();
        }else {
            if (listener != null){
                listener.confirm(false);
            }
        }
    }

}
