package com.chinamobile.mcloud.sdk.backup;

import static com.chinamobile.mcloud.sdk.backup.BackupTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.activity.MainSMSActivity;
import com.chinamobile.mcloud.sdk.backup.activity.NewCloudBackupActivity;
import com.chinamobile.mcloud.sdk.backup.contacts.DeviceContacts;
import com.chinamobile.mcloud.sdk.backup.contacts.activity.ContactBackupActivity;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.activity.ImageBackupActivity;
import com.chinamobile.mcloud.sdk.backup.wechat.activity.WeChatBackupActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The backup hub (NewCloudBackupActivity): a row for each kind. The rows' last backup dates after a
 * backup are checked by the contacts and SMS tests.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupHubTest {

    @Before
    public void setUp() throws Exception {
        BackupTestSupport.newProcess();
    }

    @Test
    public void eachKindHasARowWithItsStateThatOpensItsScreen() throws Exception {
        TransTestSupport.signIn(TransTestSupport.server(), "13800000081");
        BackupTestSupport.network(ConnectivityManager.TYPE_WIFI);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS);
        DeviceContacts.install();
        DeviceSms.install();
        NewCloudBackupActivity hub = BackupTestSupport.openHub();
        TextView photos = hub.findViewById(R.id.image_progress_text);
        TextView weChat = hub.findViewById(R.id.wechat_progress_text);
        TextView contacts = hub.findViewById(R.id.contacts_progress_text);
        TextView sms = hub.findViewById(R.id.sms_progress_text);
        TransTestSupport.await("the rows", () -> sms.getText().length() > 0);
        assertEquals(Arrays.asList("未开启", "未开启", "待备份", "未开启"), Arrays.asList(photos.getText().toString(),
                weChat.getText().toString(), contacts.getText().toString(), sms.getText().toString()));

        int[] rows = {R.id.backupimage, R.id.backup_wechat_rl, R.id.backupcontacts, R.id.backupsms};
        Class<?>[] screens = {ImageBackupActivity.class, WeChatBackupActivity.class, ContactBackupActivity.class,
                MainSMSActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(hub, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
