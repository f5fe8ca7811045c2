package com.chinamobile.mcloud.community;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsThirdLoginRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.main.activity.CloudSdkMainActivity;
import com.peldelix.hymall.activity.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;
import standin.Store;

/** The stand-in server, a signed-in user, and waiting for the app's answers. */
public final class EntryTestSupport {
    /**
     * The newest screen is kept first, so tearDown closes screens in the reverse of the order they
     * were opened.
     */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    private EntryTestSupport() {
    }

    /**
     * Starts (or resets) the stand-in server. The router keeps the first test's application as
     * the context it starts screens from, so it is pointed at this test's application.
     */
    public static StandInServer server() throws Exception {
        // The field is static, hence the null target. If the router renames it, this lookup throws
        // and every test using server() fails.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        StandInServer server = StandInServer.start();
        // reset drops what earlier tests left, so each test starts with no accounts or contents of
        // its own.
        server.reset();
        return server;
    }

    /** Signs the account in at the server and keeps it as the app's user, as sign-in does. */
    public static Store.User signIn(StandInServer server, String account) {
        Store.User user = server.store().signIn(account);
        // Only these fields are filled, and the rest of the reply keeps its defaults.
        McsThirdLoginRsp rsp = new McsThirdLoginRsp();
        rsp.resultCode = 0;
        rsp.account = user.account;
        rsp.userid = user.userId;
        rsp.token = user.token;
        CloudSdkAccountManager.saveUserInfo(rsp);
        return user;
    }

    /**
     * The first SDK screen coming to the front renews the token while that screen's requests are
     * under way; the server answers this renewal with the token the user holds.
     */
    public static void keepToken(StandInServer server, Store.User user) {
        // This is registered before any SDK screen opens, so the renewal finds its answer already
        // waiting.
        server.answerNext("/tellin/authTokenRefresh.do", call -> call.sendXml("<root><return>0</return><token>" + user.token + "</token></root>"));
    }

    /** A call of the family album API (JSON) made as this user, as the family screens make it. */
    public static JsonObject album(StandInServer server, Store.User caller, String call, String json) throws IOException {
        // The call goes straight to the server, bypassing the app. The caller's bearer token
        // decides whose families and clouds it acts on.
        Request request = new Request.Builder().url(server.url() + "/andAlbum/openApi/" + call)
                .header("Authorization", "Bearer " + caller.token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A reply that is not a JSON object makes getAsJsonObject throw IllegalStateException.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Opens the cloud's home screen from the shop's main screen, as the card's "open cloud" does. */
    public static CloudSdkMainActivity openHome(StandInServer server, Store.User user) {
        keepToken(server, user);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(com.peldelix.hymall.R.id.cloudCard).findViewById(com.chinamobile.mcloud.sdk.common.R.id.tv_open_cloud).performClick();
        return startNext(CloudSdkMainActivity.class);
    }

    /** Clicks the item at this position of a list (or its view of this id), once the list shows it. */
    public static void click(RecyclerView list, int position, int viewId) throws InterruptedException {
        // Items are bound on later main-thread passes, so the holder is looked up again after the
        // wait. A viewId of 0 clicks the whole item.
        await("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    /** Starts the next screen started, as the system would. */
    public static <T extends Activity> T startNext(Class<T> type) {
        // getNextStartedActivity consumes the intent. If nothing was started, the screen is built
        // with no intent instead of failing.
        return open(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Starts a screen with this intent (null for none) and keeps it to close after the test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup().visible();
        SCREENS.add(0, screen);
        return screen.get();
    }

    /**
     * Signs out, then closes the screens a test opened (signed out, the app leaving the front
     * renews no token), and forgets the server's address.
     */
    public static void tearDown() {
        CloudSdkAccountManager.clearUserInfo();
        for (ActivityController<?> screen : SCREENS) {
            screen.pause().stop().destroy();
        }
        SCREENS.clear();
        System.clearProperty("hymall.server");
    }

    /** Runs the main thread's tasks until the condition holds, for at most 20 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 400 rounds of 50 ms, 20 s in all. Each round advances the main
        // looper's clock, then sleeps in real time so background requests can finish. A condition
        // that already holds returns after the first 50 ms.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** The class name of the next screen started, or null. */
    public static String nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent with no component gives null, just as no started screen does. Either way the
        // intent is consumed.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
