package com.chinamobile.mcloud.sdk.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.record.db.CloudSdkDBRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** The family album API called as another client would, and screens opened by their routes. */
public final class FamilyTestSupport {
    /**
     * Every controller built, so tearDown can take each through pause, stop and destroy.
     */
    private static final List<ActivityController<?>> BUILT = new ArrayList<>();

    private FamilyTestSupport() {
    }

    /**
     * The stand-in server, emptied. The router keeps the application and main thread it was first
     * given for the whole JVM; it is pointed at this test's.
     */
    public static StandInServer server() throws Exception {
        for (String name : new String[] {"mContext", "mHandler"}) {
            // Both fields are static, so null is the receiver; a renamed field makes
            // getDeclaredField throw.
            Field field = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("mContext") ? RuntimeEnvironment.getApplication() : new Handler(Looper.getMainLooper()));
        }
        return TransTestSupport.server();
    }

    /** Calls /andAlbum/openApi/NAME as this user and returns the reply, which must succeed. */
    public static JsonObject api(StandInServer server, Store.User user, String name, String json) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.url() + "/andAlbum/openApi/" + name))
                .header("Authorization", "Bearer " + user.token).POST(HttpRequest.BodyPublishers.ofString(json)).build();
        String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        // Any resultCode but "0" fails with the whole body as the message; a reply with no result
        // object gives null here and the chain throws.
        assertEquals(body, "0", reply.getAsJsonObject("result").get("resultCode").getAsString());
        return reply;
    }

    /** A family of this user's, named name; its cloud ID. */
    public static String family(StandInServer server, Store.User owner, String name) throws Exception {
        return api(server, owner, "createFamilyCloud", "{\"cloudName\":\"" + name + "\"}").get("cloudID").getAsString();
    }

    /** The member joins the owner's family with the owner's invitation code. */
    public static void join(StandInServer server, Store.User owner, String cloudId, Store.User member) throws Exception {
        // Two calls: the owner gets a code, then the member spends it.
        String code = api(server, owner, "wechatInvitation", "{\"cloudID\":\"" + cloudId + "\"}").get("invitationCode").getAsString();
        api(server, member, "addCloudMember", "{\"invitationCode\":\"" + code + "\"}");
    }

    /** The number of items a list shows, or -1 before it has a list. */
    public static int count(RecyclerView list) {
        // -1 lets await tell a list not yet built from an empty one.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Whether the upload of this local file has finished, as the transfer list tells. */
    public static boolean uploaded(Store.User user, String path) {
        // Only finished uploads count, so one still running or failed gives false.
        for (Progress progress : UploadManager.getInstance().getFinished(user.userId)) {
            if (path.equals(progress.filePath)) {
                return true;
            }
        }
        return false;
    }

    /** Presses the right-hand button of the dialog this activity shows. */
    public static void confirm(FragmentActivity activity) throws InterruptedException {
        // The dialog is looked up under the activity's hash code as its tag; if none appears under
        // it, the wait fails.
        String tag = String.valueOf(activity.hashCode());
        await("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(com.chinamobile.mcloud.sdk.common.R.id.dialog_tv_right).performClick();
    }

    /** Presses item position of the menu the last popup window shows. */
    public static void menu(int position) {
        // Only the latest popup is used; the items sit in root_ll when it exists, else directly in
        // the content view.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View items = content.findViewById(com.chinamobile.mcloud.sdk.trans.R.id.root_ll);
        ((ViewGroup) (items != null ? items : content)).getChildAt(position).performClick();
    }

    /** Runs the main thread (its clock going on) until the condition holds, for at most 20 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 200 rounds, each of 100 ms looper clock and 100 ms sleep: about 20 s of both. The
        // condition is first checked after one idle, never before.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep lets work on other threads move on while the looper stands still.
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what);
    }

    /** The intent of the next screen started, which must be of this type. */
    public static Intent next(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // once; with none started, the intent is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity the last navigation started, created and resumed. */
    public static <T extends Activity> T started(Class<T> type) {
        return build(type, next(type));
    }

    /** This activity for this intent, created and resumed; destroyed by tearDown. */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        BUILT.add(controller);
        return controller.get();
    }

    /**
     * Signs out (so leaving the foreground renews no token after the test) and destroys the
     * activities the test made, so none of them takes the next test's events; the record database
     * they reported to is let go, as a new process would. hymall.server stays set, so calls the
     * closed screens still make go to the stand-in server.
     */
    public static void tearDown() throws Exception {
        CloudSdkAccountManager.clearUserInfo();
        for (ActivityController<?> controller : BUILT) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException finishedAlready) {
                // a finished activity can't go through its states again
            }
        }
        BUILT.clear();
        // The static helper is nulled so the next test opens its database anew.
        Field helper = CloudSdkDBRecordUtil.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /** Opens the screen of this route, as the callers do through ActivityUtil. */
    public static <T extends Activity> T open(String route, Map<String, Object> params, Class<T> type) {
        ActivityUtil.startActivity(route, params);
        return started(type);
    }
}
