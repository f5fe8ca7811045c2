/*
 * Wraps the contact-manager call that switches server-side contact auto-sync on or off, logs the
 * reply and returns it as a string.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.content.Context;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.sdk.base.util.Logger;

public class AoeServerUtil {
    public static final String CLIENT_PROTOCOL_EXCEPTION = "client procotol exception";
    public static final String NETWORK_IO_EXCEPTION = "network io exception";

    public AoeServerUtil() {
    }

    public static String updateAutoSyncState(Context context, Auth auth, boolean isOn) {
        try {
            String result = ContactManager.openSyncSwitchStatus(context, auth, isOn);
            Logger.i("updateAutoSyncState", "result:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception becomes the same text as CLIENT_PROTOCOL_EXCEPTION, so callers compare
            // the result to that constant instead of catching.
            return "client procotol exception";
        }
    }
}
