package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper to ask for permissions at runtime.
 */
public class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    /**
     * Check if the calling context has a set of permissions.
     *
     * @param context the calling context.
     * @param perms   one ore more permissions, such as
     *                {@link Manifest.permission#CAMERA}.
     * @return true if all permissions are already granted, false if at
     * least one permission is not yet granted.
     * @see Manifest.permission
     */
    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        // Starts true so a call with no permissions passes this loop; the first denied permission
        // returns false at once.
        boolean bogusPermission = true;
        for (String perm : perms) {
            bogusPermission = (ContextCompat.checkSelfPermission(context, perm)
                    == PackageManager.PERMISSION_GRANTED) && bogusPermission;
            if (!bogusPermission) {
                return false;
            }
        }
        // Even when the system reports every permission granted, READ_CONTACTS is counted as
        // missing if a real contacts query fails.
        return filterForbidPermission(context, perms).size() <= 0;
    }

    private static List<String> filterForbidPermission(Context context, String... permissions) {
        return filterForbidPermission(context, Arrays.asList(permissions));
    }

    /**
     * Returns only READ_CONTACTS, and only when it is listed and the probe query fails; a null
     * context or list gives an empty result.
     */
    private static List<String> filterForbidPermission(Context context, List<String> permissions) {
        List<String> forbidPermissions = new ArrayList<>();
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (Manifest.permission.READ_CONTACTS.equals(permission)
                        && checkReadContacts(context)) {
                    forbidPermissions.add(Manifest.permission.READ_CONTACTS);
                }
            }
        }
        return forbidPermissions;
    }

    private static boolean checkReadContacts(Context context) {
        boolean forbid = false;
        Cursor query = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Probes access by querying raw contacts; a null cursor or any thrown exception both
            // count as access being forbidden.
            query = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
        } catch (Exception e) {
            Logger.w(TAG, "Class:EasyPermissions-----Method:filter" + "\n"
                    + e.getMessage());
            forbid = true;
        }
        if (query == null) {
            //读取联系人权限被禁
            forbid = true;
        } else {
            // Closed at once because the cursor is used only to test access.
            query.close();
        }
        return forbid;
    }
    //-------------------------------------request-----------

    /**
     * Request permissions immediately, <b>must</b> be called from an Activity
     * or Fragment to receive permissions result callbacks.
     *
     * @param host        Context requesting permissions.
     * @param rationale   a message explaining why the application needs this set
     *                    of permissions.
     * @param requestCode request code to track this request.
     * @param perms       a set of permissions to be requested.
     */
    public static void requestPermissions(final Object host, String rationale,
                                          final int requestCode, @NonNull final String... perms) {
        requestPermissions(host, rationale, android.R.string.ok, android.R.string.cancel,
                requestCode, perms);
    }

    /**
     * Request permissions immediately, <b>must</b> be called from an Activity
     * or Fragment to receive permissions result callbacks.
     *
     * @param host           Context requesting permissions.
     * @param rationale      a message explaining why the application needs this set
     *                       of permissions.
     * @param requestCode    request code to track this request.
     * @param perms          a set of permissions to be requested.
     */

    public static void requestPermissions(final Object host, String rationale,
                                          final int positiveButton,
                                          final int negativeButton,
                                          final int requestCode, final @NonNull String... perms) {
        // Throws IllegalArgumentException before anything is requested if the host is not an
        // Activity or Fragment implementing PermissionCallbacks.
        checkCallingObjectSuitability(host);

        // The rationale state is evaluated, but the request is always sent directly
        boolean shouldShowRationale = false;
        // The rationale result is computed but not used, and the positive and negative button ids
        // are ignored; the system request is sent either way.
        for (String perm : perms) {
            shouldShowRationale = shouldShowRationale ||
                    shouldShowRequestPermissionRationale(host, perm);
        }

        executePermissionsRequest(host, perms, requestCode);
    }

    // Handle result of requestPermissions()

    /**
     * Handle the result of a permission request, should be called from the calling
     * {@link Activity}'s {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])}
     * method.
     * <p>
     * If any permissions were granted or denied, the {@code object} will receive the appropriate
     * callbacks through {@link PermissionCallbacks} and methods annotated with @{link
     * AfterPermissionGranted} will be run if appropriate.
     *
     * @param requestCode  requestCode argument to permission result callback.
     * @param permissions  permissions argument to permission result callback.
     * @param grantResults grantResults argument to permission result callback.
     * @param object       Activity or Fragment receiving permissions result
     */

    public static void onRequestPermissionsResult(int requestCode,
                                                  @NonNull String[] permissions,
                                                  @NonNull int[] grantResults,
                                                  Object object) {
        // The object is cast to PermissionCallbacks below, so this check must come first.
        checkCallingObjectSuitability(object);

        // Make a collection of granted and denied permissions from the request.
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        // Assumes grantResults is at least as long as permissions; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }
        // Must run before the callbacks so that READ_CONTACTS reported granted but still
        // unreadable is moved into the denied list.
        filter(granted, denied, object);

        // iterate through all permissions and add callbacks
        if (!granted.isEmpty()) {
            ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
        }

        // Annotated methods run only when the whole request succeeded, with at least one grant and
        // no denial.
        if (!granted.isEmpty() && denied.isEmpty()) {
            runAnnotatedMethods(object, requestCode);
        }
    }

    /**
     * Changes both lists in place; a host that is neither Activity nor Fragment leaves them
     * unchanged.
     */
    private static void filter(ArrayList<String> granted, ArrayList<String> denied, Object host) {
        Context context;
        if (host instanceof Activity) {
            context = ((Activity) host).getApplicationContext();
        } else if (host instanceof Fragment) {
            // Fragment.getContext() is null when the fragment is detached, and the filter then
            // treats nothing as forbidden.
            context = ((Fragment) host).getContext();
        } else {
            return;
        }
        List<String> filterPermissions = filterForbidPermission(context, granted);
        for (String permission : filterPermissions) {
            granted.remove(permission);
            denied.add(permission);
        }
    }

    public static boolean shouldShowRequestPermissionRationale(@NonNull Object object,
                                                               @NonNull String perm) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else {
            return false;
        }
    }

    static void executePermissionsRequest(Object object, @NonNull String[] perms, int requestCode) {
        checkCallingObjectSuitability(object);

        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        }
    }

    private static Activity getActivity(@NonNull Object object) {
        if (object instanceof Activity) {
            return ((Activity) object);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        }
        return null;
    }

    private static void runAnnotatedMethods(Object object, int requestCode) {
        Class clazz = object.getClass();
        // getDeclaredMethods sees only methods declared on the runtime class itself, so annotated
        // methods inherited from a superclass are never run.
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.isAnnotationPresent(AfterPermissionGranted.class)) {
                int annotationRequestCode = method.getAnnotation(AfterPermissionGranted.class).value();
                if (annotationRequestCode == requestCode) {
                    // Check for annotated methods with parameters
                    if (method.getParameterTypes().length > 0) {
                        // Annotated methods must take no parameters; a match with parameters
                        // throws instead of being skipped.
                        throw new RuntimeException("Cannot execute non-void method " + method.getName());
                    }

                    try {
                        // Make method accessible if private
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
                        // Exceptions thrown inside the invoked method arrive wrapped in
                        // InvocationTargetException and are only logged.
                        method.invoke(object);
                    } catch (IllegalAccessException e) {
                        Logger.e(TAG,"runDefaultMethod:IllegalAccessException",e);
                    } catch (InvocationTargetException e) {
                        Logger.e(TAG,"runDefaultMethod:InvocationTargetException",e);
                    }
                }
            }
        }
    }

    /**
     * Every public entry point relies on this to make its casts to Activity, Fragment and
     * PermissionCallbacks valid.
     */
    private static void checkCallingObjectSuitability(Object object) {
        // Make sure Object is an activity or fragment
        if (!(object instanceof Fragment) && !(object instanceof Activity)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }

        // Make sure Object implements callbacks
        if (!(object instanceof PermissionCallbacks)) {
            throw new IllegalArgumentException("Caller must implement PermissionCallbacks.");
        }
    }

    public static boolean isCancelFinish(Activity activity) {
        return true;
    }

    /**
     * Interface for a class that will receive permission results from a request.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
