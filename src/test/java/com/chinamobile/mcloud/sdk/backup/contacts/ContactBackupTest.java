package com.chinamobile.mcloud.sdk.backup.contacts;

import static com.chinamobile.mcloud.sdk.backup.BackupTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.sdk.backup.BackupTestSupport;
import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.activity.NewCloudBackupActivity;
import com.chinamobile.mcloud.sdk.backup.contacts.activity.ContactBackupActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ContactsApi;
import standin.StandInServer;
import standin.Store;

/** Contacts backup (ContactBackupActivity), opened from the backup hub's contacts row. */
@RunWith(RobolectricTestRunner.class)
public class ContactBackupTest {

    @Before
    public void setUp() throws Exception {
        BackupTestSupport.newProcess();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @Test
    public void theDeviceContactsGoUpComeBackAfterTheMergeWarningAndACancelStopsTheSync() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000061");
        BackupTestSupport.network(ConnectivityManager.TYPE_WIFI);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        DeviceContacts device = DeviceContacts.install();
        device.add("张三", "13900000001");
        device.add("李四", "13900000002");

        McsCloudSDK.getInstance().jumpBackupActivity(RuntimeEnvironment.getApplication());
        NewCloudBackupActivity hub = Robolectric.buildActivity(NewCloudBackupActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        tap(hub, R.id.backupcontacts);
        ContactBackupActivity screen = Robolectric.buildActivity(ContactBackupActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        TextView tip = screen.findViewById(R.id.tv_top_tips);
        tap(screen, R.id.tv_backup_contact);
        TransTestSupport.await("the backup", () -> tip.getText().toString().startsWith("备份成功时间"));
        assertEquals(2, ContactsApi.contacts(server.store(), user.account).size());
        TextView row = hub.findViewById(R.id.contacts_progress_text);
        String today = "最后一次备份:" + new SimpleDateFormat("MM月dd日").format(new Date());
        TransTestSupport.await("the hub's date", () -> today.contentEquals(row.getText()));

        // A new phone: restored after the merge warning.
        device = DeviceContacts.install();
        DeviceContacts restored = device;
        tap(screen, R.id.tv_recover_contact);
        BackupTestSupport.confirm(screen);
        TransTestSupport.await("the restore", () -> tip.getText().toString().startsWith("恢复成功时间"));
        assertEquals(Arrays.asList("张三", "李四"), restored.names());

        // Cancelled while the server has not yet answered its first call: nothing more goes up.
        device.add("王五", "13900000003");
        CountDownLatch answered = new CountDownLatch(1);
        server.answerNext("/mcloud/jsonrpc_api.php", call -> {
            answered.await(10, TimeUnit.SECONDS);
            HttpURLConnection again = (HttpURLConnection) new URL(server.url() + call.path).openConnection();
            again.setDoOutput(true);
            again.getOutputStream().write(call.body);
            call.send(200, "application/json", again.getInputStream().readAllBytes());
        });
        Thread.sleep(600);
        tap(screen, R.id.tv_backup_contact);
        View cancel = screen.findViewById(R.id.tv_cancel_backup_contact);
        TransTestSupport.await("the cancel button", () -> cancel.getVisibility() == View.VISIBLE);
        tap(screen, R.id.tv_cancel_backup_contact);
        BackupTestSupport.answer(screen, com.chinamobile.mcloud.sdk.common.R.id.dialog_tv_left);
        answered.countDown();
        Thread.sleep(3000);
        assertEquals(2, ContactsApi.contacts(server.store(), user.account).size());
    }
}
