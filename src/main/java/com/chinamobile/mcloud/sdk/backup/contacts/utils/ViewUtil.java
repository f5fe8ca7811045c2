/*
 * Casting shortcuts for findViewById on a View or Activity; the caller's target type picks T, so a
 * wrong type fails with ClassCastException at the assignment.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.app.Activity;
import android.view.View;

public class ViewUtil {

    public static <T extends View> T $(View parent, int id) {
        if (null != parent) {
            return (T) parent.findViewById(id);
        }
        return null;
    }

    public static <T> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static <T> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

}
