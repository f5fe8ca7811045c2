/*
 * Static helpers that the SDK's screens call directly. They keep no state besides a fixed
 * character set. Helpers that take no Context reach the application context through
 * CloudSdkApplication. The hashing helpers share digest and hex, so every hash is two hex digits
 * per byte. The network helpers pair a connectivity check with a toast posted to the main looper.
 * The status bar helpers work together: translucentStatusBar makes the bar transparent and lets
 * content run under it, and resizeTitleBar pushes a title bar's content back below it.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.chinamobile.mcloud.sdk.base.R;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.ResponseResultInterface;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * Screen, keyboard, text and hashing helpers shared by the SDK's screens.
 */
public class SystemUtil {
    /**
     * Sixty-two symbols: digits, then lower-case letters, then upper-case letters. getRandomString
     * picks each character from them by index.
     */
    private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Every helper without a Context argument depends on the SDK application having its global
     * context.
     */
    private static Context appContext() {
        return CloudSdkApplication.getInstance().getGlobalContext();
    }

    public static String addCDATA(String text) {
        // Null gives an empty section, "<![CDATA[]]>".
        return "<![CDATA[" + (text == null ? "" : text) + "]]>";
    }

    // ---- digests ----

    /**
     * Lower-case hex MD5 of the UTF-8 text; "" for null.
     */
    public static String stringToMD5(String text) {
        if (text == null) {
            return "";
        }
        // The text is encoded as UTF-8 before hashing, so the same string gives the same hash on
        // every device. The hex form is always 32 characters.
        return hex(digest("MD5", text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Upper-case hex SHA-256 of the text, sent in place of a secret (e.g. the sign-in code).
     */
    public static String computeDigest(String text) {
        if (text == null) {
            return "";
        }
        // Uses the same hex conversion as stringToMD5, then upper-cases it, giving 64 characters
        // for the 32-byte digest.
        return hex(digest("SHA-256", text.getBytes(StandardCharsets.UTF_8))).toUpperCase(Locale.US);
    }

    /**
     * Lower-case hex MD5 of the file's bytes, or "" when it can't be read.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file is read in chunks of FileUtil.DEFAULT_FILE_BUFFER, so a large file is never
            // loaded whole. Only the len bytes actually read go into the digest.
            byte[] buffer = new byte[FileUtil.DEFAULT_FILE_BUFFER];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            // MD5 and SHA-256 are required on every Java platform. The checked exception is
            // rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask turns the signed byte into 0..255, so -1 prints as "ff" rather than a
            // negative number. %02x pads single digits, so 10 prints as "0a".
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each position draws an index from 0 to 61. A length of 0 returns "".
            sb.append(RANDOM_CHARS.charAt(NumberUtil.getRandom().nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    // ---- text ----

    /**
     * The last path segment, e.g. "a.jpg" of "/sdcard/a.jpg".
     */
    public static String getFileNameWithSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // With no '/', lastIndexOf gives -1 and the whole string is returned. A path ending in '/'
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String formatSize(double size) {
        // The cast drops the fraction, so 1023.9 is formatted as 1023.
        return FileUtil.formatSize((long) size);
    }

    /**
     * A duration in milliseconds as "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String formatTime(long millis) {
        // Negative durations count as zero. For example, 3725000 ms is 3725 s, which is 1 h, 2 min
        // and 5 s, giving "1:02:05". 65000 ms gives "01:05".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.US, "%02d:%02d", minutes, rest);
    }

    public static void copyToClipboard(String text) {
        Context context = appContext();
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // "text" is only the clip's label; the copied content is the argument.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Lets the edit text take no spaces and at most maxLength characters.
     */
    public static void setEditTextInhibitInputSpace(EditText editText, int maxLength) {
        // Returning null keeps the typed chunk unchanged. Otherwise the spaces are stripped from
        // it, so pasting "a b" inserts "ab". This filter runs before the length filter, so the
        // limit counts characters after spaces are removed.
        InputFilter noSpace = (source, start, end, dest, dstart, dend) ->
                source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
        editText.setFilters(new InputFilter[]{noSpace, new InputFilter.LengthFilter(maxLength)});
    }

    // ---- objects ----

    /**
     * A copy through Java serialization: the object and all it holds must be Serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deepClone(T object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream's buffer; without it the byte array could be
            // incomplete when read back.
            out.close();
            // Reading the bytes back builds new objects throughout, so the copy shares no mutable
            // state with the original.
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            // A member that is not Serializable fails in writeObject and surfaces here as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A serialized copy of a list of Serializable items; null stays null.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> list) {
        if (list == null) {
            return null;
        }
        // The list is copied into an ArrayList first, which is Serializable, so any List
        // implementation can be passed. The items themselves must still be Serializable, or
        // deepClone throws.
        return (List<T>) deepClone((Serializable) new java.util.ArrayList<>(list));
    }

    /**
     * Tells the listener whether the reply's result code is "0".
     */
    public static void processResponse(BaseRsp rsp, ResponseResultInterface listener) {
        if (listener == null) {
            return;
        }
        // Success needs all three: a reply, a result, and a matching code.
        if (rsp != null && rsp.result != null && Constant.RESULT_CODE_SUCCESS.equals(rsp.result.getResultCode())) {
            listener.onSuccess();
        } else {
            // A missing reply or result is reported as an empty code.
            listener.onError(rsp == null || rsp.result == null ? "" : rsp.result.getResultCode());
        }
    }

    // ---- network checks with a word to the user ----

    /**
     * True when the network can be used; otherwise shows the network error and returns false.
     */
    public static boolean isCanRequest(Context context) {
        if (NetworkUtil.isActiveNetworkConnected(context)) {
            return true;
        }
        // The toast is posted, so the false return reaches the caller before the message appears.
        showToast(context, context.getString(R.string.network_error_please_check_retry));
        return false;
    }

    /**
     * Shows the network error when offline, else the given message.
     */
    public static void networkErrorToast(Context context, String message) {
        showToast(context, NetworkUtil.isActiveNetworkConnected(context)
                ? message : context.getString(R.string.network_error_please_check_retry));
    }

    private static void showToast(Context context, String message) {
        // Posting to the main looper lets any thread call this. The toast uses the application
        // context rather than the caller's.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }

    // ---- screen ----

    public static boolean isValidContext(Context context) {
        // Unwraps ContextWrapper layers until an Activity or a plain context is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A non-activity context, such as the application, is valid whenever it is non-null.
        return context != null;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5, giving
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Rounds the same way in reverse: 28 px at density 2.75 is 10.18, plus 0.5, giving 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWith() {
        return getScreenWith(appContext());
    }

    public static int getScreenHeight() {
        return appContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own dimension by name. The result is 0 when the system defines
        // none.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Reads the platform value whether or not the bar is showing; pair it with
        // checkHasNavigationBar.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the window's real height exceeds its usable height, i.e. a navigation bar shows.
     */
    public static boolean checkHasNavigationBar(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        // Real metrics cover the whole display, while getMetrics gives the area apps receive. For
        // example, 2400 against 2280 returns true.
        return real.heightPixels - usable.heightPixels > 0;
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Only views whose layout params carry margins are changed. For any other view the call
        // does nothing.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Lets the activity draw under a transparent status bar.
     */
    public static void translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared for setStatusBarColor to take effect. Drawing
        // system bar backgrounds lets the window paint the bar itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Existing flags are kept. The two added flags lay the content out behind the status bar.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar text and icons (for light screens) or light ones.
     */
    public static void refreshStatusBarTextColor(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; setting it gives dark icons. Other
        // visibility flags are left as they were.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Moves a title bar below the transparent status bar: its top padding (and a fixed height)
     * grow by the status bar's height.
     */
    public static void resizeTitleBar(View titleBar) {
        if (titleBar == null) {
            return;
        }
        int statusBar = getStatusBarHeight(titleBar.getContext());
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // Only a fixed positive height grows. MATCH_PARENT and WRAP_CONTENT are negative and left
        // alone, because the extra padding already makes a wrapping bar taller. Each call adds the
        // height again, so call this once per view.
        if (params != null && params.height > 0) {
            params.height += statusBar;
            titleBar.setLayoutParams(params);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBar,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            // Focus is requested first because the input method serves the focused view.
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- pictures ----

    /**
     * The resource decoded at about reqWidth x reqHeight (a power-of-two sample size).
     */
    public static Bitmap decodeBitmapFromRes(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        // The sample doubles while half the next size still covers both requests. For a 2000x1500
        // resource at 400x300, the sample goes 1, 2, 4, giving about 500x375. It stops there
        // because 8 would give 250 px, which is below 400.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        // The second pass decodes the pixels at 1/sample of each side.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Saves the bitmap as a JPEG named after title in the device's pictures.
     */
    public static Uri saveBitmap2Gallery(Context context, Bitmap bitmap, String title) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title + ".jpg");
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The resolver returns null when it refuses the entry.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("no place for the picture");
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // The image is compressed as JPEG at quality 90. A null stream or a failed compress is
            // reported as an IOException.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("picture not written");
            }
        }
        return uri;
    }

    /**
     * Saves the bitmap and offers it to other apps through the system share sheet.
     */
    public static void shareImage(Context context, Bitmap bitmap, String title) {
        try {
            Uri uri = saveBitmap2Gallery(context, bitmap, title);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            Intent chooser = Intent.createChooser(intent, title);
            // The new-task flag lets a non-activity context start the chooser.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (IOException e) {
            // Only save failures are caught, and they are only logged, so the user gets no
            // message.
            Logger.e("SystemUtil", "shareImage failed", e);
        }
    }
}
