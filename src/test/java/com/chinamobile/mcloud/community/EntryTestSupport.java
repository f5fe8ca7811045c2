package com.chinamobile.mcloud.community;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsThirdLoginRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** The stand-in server, a signed-in user, and waiting for the app's answers. */
public final class EntryTestSupport {
    private EntryTestSupport() {
    }

    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        server.reset();
        return server;
    }

    /** Signs the account in at the server and keeps it as the app's user, as sign-in does. */
    public static Store.User signIn(StandInServer server, String account) {
        Store.User user = server.store().signIn(account);
        McsThirdLoginRsp rsp = new McsThirdLoginRsp();
        rsp.resultCode = 0;
        rsp.account = user.account;
        rsp.userid = user.userId;
        rsp.token = user.token;
        CloudSdkAccountManager.saveUserInfo(rsp);
        return user;
    }

    /** Runs the main thread's tasks until the condition holds, for at most 20 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
