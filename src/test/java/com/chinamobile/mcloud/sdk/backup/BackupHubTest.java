/*
 * Robolectric test that signs a user in at the test server. It grants Wi-Fi, read permissions,
 * device contacts, SMS and one camera photo. It then opens the hub and checks each row's state
 * text, that the loading images disappear once the counts arrive, and that tapping each row starts
 * that kind's screen.
 */
package com.chinamobile.mcloud.sdk.backup;

import static com.chinamobile.mcloud.sdk.backup.BackupTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.activity.MainSMSActivity;
import com.chinamobile.mcloud.sdk.backup.activity.NewCloudBackupActivity;
import com.chinamobile.mcloud.sdk.backup.contacts.DeviceContacts;
import com.chinamobile.mcloud.sdk.backup.contacts.activity.ContactBackupActivity;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.CatalogConstant;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.activity.ImageBackupActivity;
import com.chinamobile.mcloud.sdk.backup.wechat.activity.WeChatBackupActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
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
        // Putting a single one-byte JPEG in an emptied camera folder gives the photo row something
        // to count.
        File camera = BackupTestSupport.emptyFolder(CatalogConstant.LOCAL_PATH_CAMERA);
        Files.write(new File(camera, "a.jpg").toPath(), new byte[] {1});
        NewCloudBackupActivity hub = BackupTestSupport.openHub();
        TextView photos = hub.findViewById(R.id.image_progress_text);
        TextView weChat = hub.findViewById(R.id.wechat_progress_text);
        TextView contacts = hub.findViewById(R.id.contacts_progress_text);
        TextView sms = hub.findViewById(R.id.sms_progress_text);
        // Waits until the SMS row shows any text before the four texts are read.
        TransTestSupport.await("the rows", () -> sms.getText().length() > 0);
        // Only contacts reads "to be backed up". Photos, WeChat and SMS read "not turned on", even
        // though SMS access is granted.
        assertEquals(Arrays.asList("未开启", "未开启", "待备份", "未开启"), Arrays.asList(photos.getText().toString(),
                weChat.getText().toString(), contacts.getText().toString(), sms.getText().toString()));
        // The counts in, the loading images go; each row keeps its icon.
        int[] rows = {R.id.backupimage, R.id.backup_wechat_rl, R.id.backupcontacts, R.id.backupsms};
        View contactsLoading = hub.findViewById(R.id.contacts_back);
        View photosLoading = hub.findViewById(R.id.image_back);
        // Both loading views must be GONE, not just invisible.
        TransTestSupport.await("the counts", () -> contactsLoading.getVisibility() == View.GONE
                && photosLoading.getVisibility() == View.GONE);
        for (int row : rows) {
            // isShown also requires every ancestor to be visible, so this fails if the whole row
            // is hidden.
            assertTrue(((ViewGroup) hub.findViewById(row)).getChildAt(0).isShown());
        }

        Class<?>[] screens = {ImageBackupActivity.class, WeChatBackupActivity.class, ContactBackupActivity.class,
                MainSMSActivity.class};
        // rows and screens are paired by index: the i-th row must start the i-th screen.
        for (int i = 0; i < rows.length; i++) {
            tap(hub, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // its own start.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
