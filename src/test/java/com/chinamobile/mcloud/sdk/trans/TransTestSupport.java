package com.chinamobile.mcloud.sdk.trans;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsThirdLoginRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoUpload;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** The stand-in server, a user signed in through the account manager, and the device's network. */
public final class TransTestSupport {
    private TransTestSupport() {
    }

    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        server.reset();
        return server;
    }

    /** Signs the account in at the server and saves it as the app's user, as the sign-in screen does. */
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

    /** type: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for no network. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main thread's tasks until the condition holds, for at most 30 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * An upload of the given type (1 personal, 2 family) into the user's root, paused after its task
     * was made and whose file was deleted since, restarted as the transfer list does on a tap.
     */
    public static UploadTask<?> restartPausedUploadOfADeletedFile(StandInServer server, Store.User user, String name,
                                                                  int uploadType) {
        Store.Content content = server.store().addContent(user.rootId(), name, 1000, null);
        Progress paused = new Progress();
        paused.tag = UUID.randomUUID().toString();
        paused.accountID = user.userId;
        paused.filePath = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
        paused.fileName = content.name;
        paused.path = user.rootId();
        paused.parentCatalogID = user.rootId();
        paused.contentId = content.id;
        paused.taskId = server.store().uploadTask(content.id);
        paused.totalSize = 1000;
        paused.status = Progress.PAUSE;
        paused.uploadType = uploadType;
        UploadManager.getInstance().insert(Collections.singletonList(paused));
        UploadTask<?> task = OkGoUpload.restore(paused);
        UploadUtil.getInstance().pauseOrStartUploadTask(RuntimeEnvironment.getApplication(), task);
        return task;
    }
}
