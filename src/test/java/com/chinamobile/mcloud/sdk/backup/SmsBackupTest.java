package com.chinamobile.mcloud.sdk.backup;

import static com.chinamobile.mcloud.sdk.backup.BackupTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.provider.Telephony;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.sdk.backup.activity.MainSMSActivity;
import com.chinamobile.mcloud.sdk.backup.activity.NewCloudBackupActivity;
import com.chinamobile.mcloud.sdk.backup.activity.ShowLocThreadActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.MsgApi;
import standin.StandInServer;
import standin.Store;

/** SMS backup (MainSMSActivity), opened from the backup hub's SMS row. */
@RunWith(RobolectricTestRunner.class)
public class SmsBackupTest {

    @Before
    public void setUp() throws Exception {
        BackupTestSupport.newProcess();
        BackupTestSupport.network(ConnectivityManager.TYPE_WIFI);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS);
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @Test
    public void theChosenThreadsGoUp() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000071");
        DeviceSms device = DeviceSms.install();
        device.add("10086", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000000000L, "话费余额");
        device.add("10086", Telephony.Sms.MESSAGE_TYPE_SENT, 1700000001000L, "查询");
        device.add("13900000009", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000002000L, "你好");

        NewCloudBackupActivity hub = openHub();
        MainSMSActivity sms = openSms(hub);
        tap(sms, R.id.rl_manual_sync);
        ShowLocThreadActivity local = Robolectric.buildActivity(ShowLocThreadActivity.class,
                shadowOf(sms).getNextStartedActivity()).setup().visible().get();
        ListView threads = local.findViewById(R.id.lv_container);
        TransTestSupport.await("the threads", () -> threads.getAdapter() != null && threads.getAdapter().getCount() >= 2);
        threads.performItemClick(null, 1, 0);
        tap(local, R.id.btn_backup);
        TransTestSupport.await("the upload", () -> cloud(server, user).size() == 2);
        assertEquals(Arrays.asList("10086 1 查询", "10086 2 话费余额"), cloud(server, user));
        TextView row = hub.findViewById(R.id.sms_progress_text);
        String today = "最后一次备份:" + new SimpleDateFormat("MM月dd日").format(new Date());
        TransTestSupport.await("the hub's date", () -> today.contentEquals(row.getText()));
    }

    /** The messages the server keeps for the user: other party, direction (1 sent, 2 received), text. */
    static List<String> cloud(StandInServer server, Store.User user) {
        List<String> kept = new ArrayList<>();
        for (Map<String, String> msg : new ArrayList<>(MsgApi.messages(server.store(), user.account))) {
            kept.add(MsgApi.party(msg) + " " + msg.get("drct") + " " + msg.get("ttl"));
        }
        return kept;
    }

    static NewCloudBackupActivity openHub() {
        McsCloudSDK.getInstance().jumpBackupActivity(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(NewCloudBackupActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    static MainSMSActivity openSms(NewCloudBackupActivity hub) throws InterruptedException {
        tap(hub, R.id.backupsms);
        return Robolectric.buildActivity(MainSMSActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }
}
