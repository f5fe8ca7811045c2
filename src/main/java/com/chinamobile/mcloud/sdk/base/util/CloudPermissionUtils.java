/*
 * Only checks the permissions against the SDK's global context and does not show the system
 * request dialog. Each request call reports once to the callback. launchAppDetailsSettings is the
 * separate route to the page where denied permissions can be granted.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;

/**
 * Checks runtime permissions: permission(...).callback(...).request() calls onGranted when every
 * permission is held, else onDenied (callers then offer the app's settings page).
 */
public class CloudPermissionUtils {
    private final String[] mPermissions;
    private SimpleCallback mCallback;

    private CloudPermissionUtils(String... permissions) {
        mPermissions = permissions;
    }

    public static CloudPermissionUtils permission(String... permissions) {
        return new CloudPermissionUtils(permissions);
    }

    public CloudPermissionUtils callback(SimpleCallback callback) {
        mCallback = callback;
        return this;
    }

    public void request() {
        Context context = CloudSdkApplication.getInstance().getGlobalContext();
        // Without a global context the check counts as denied, so the call reports onDenied. An
        // empty permission list with a context counts as granted.
        boolean granted = context != null;
        for (String permission : mPermissions) {
            // Stops at the first permission that is not granted.
            if (!granted || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // Without a callback the check still runs, but nothing is reported.
        if (mCallback != null) {
            if (granted) {
                mCallback.onGranted();
            } else {
                mCallback.onDenied();
            }
        }
    }

    /**
     * Opens this app's page in the system settings, where the user can grant permissions.
     */
    public static void launchAppDetailsSettings() {
        Context context = CloudSdkApplication.getInstance().getGlobalContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // The global context need not be an Activity, and starting an activity from any other
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }
}
