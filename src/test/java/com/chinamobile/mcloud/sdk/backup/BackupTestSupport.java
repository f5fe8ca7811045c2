package com.chinamobile.mcloud.sdk.backup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.sdk.backup.activity.NewCloudBackupActivity;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.activity.BaseBackupActivity;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.net.NetMgr;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.LocalConfigUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.PhotoProgressManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.BackupTaskManager;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.huawei.mcs.ability.net.NetMonitor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/** The backup module's process: each test starts it afresh, as a new app process would. */
public final class BackupTestSupport {
    private BackupTestSupport() {
    }

    /** Forgets the module's singletons and caches, which the last test's app left behind. */
    public static void newProcess() throws Exception {
        com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db.BaseTable.clearDatabaseHelper();
        com.chinamobile.mcloud.sdk.backup.wechat.db.BaseTable.clearDatabaseHelper();
        Class<?>[] owners = {LogicBuilder.class, BaseBackupActivity.class, BackupTaskManager.class, NetMgr.class,
                NetMonitor.class, MessageCenter.class, PhotoProgressManager.class, GlobalConfig.class};
        String[] fields = {"sInstance", "sLogicBuilder", "manager", "netMgr", "netDetector", "sInstance", "sInstance",
                "mInstance"};
        for (int i = 0; i < owners.length; i++) {
            Field field = owners[i].getDeclaredField(fields[i]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // ARouter starts its routes from the application it was first set up with.
        Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        router.setAccessible(true);
        router.set(null, RuntimeEnvironment.getApplication());
        Field cache = LocalConfigUtil.class.getDeclaredField("propreties");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The folder, made empty. The module keeps the first test's storage paths in constants, so
     * each test clears what an earlier one left there.
     */
    public static File emptyFolder(String path) {
        File folder = new File(path);
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.mkdirs();
        return folder;
    }

    /** The device's network (ConnectivityManager.TYPE_WIFI with a good signal, or -1 for none) and its broadcast. */
    public static void network(int type) {
        TransTestSupport.network(type);
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-50);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Opens the backup hub as the SDK's facade does (McsCloudSDK.jumpBackupActivity). */
    public static NewCloudBackupActivity openHub() {
        McsCloudSDK.getInstance().jumpBackupActivity(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(NewCloudBackupActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
    }

    /** A user's tap: the screens take no second tap within half a second. */
    public static void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(600);
        screen.findViewById(id).performClick();
    }

    /** Taps the right button of the dialog the screen shows. */
    public static void confirm(FragmentActivity screen) {
        answer(screen, com.chinamobile.mcloud.sdk.common.R.id.dialog_tv_right);
    }

    /** Taps this button (dialog_tv_left or dialog_tv_right) of the dialog the screen shows. */
    public static void answer(FragmentActivity screen, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(screen.hashCode()));
        dialog.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
