package com.chinamobile.mcloud.sdk.backup;

import static com.chinamobile.mcloud.sdk.backup.BackupTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.community.EntryTestSupport;
import com.chinamobile.mcloud.community.adapter.CloudSdkCardAdapter;
import com.chinamobile.mcloud.community.widget.CloudSdkFunctionCardView;
import com.chinamobile.mcloud.sdk.backup.activity.MainSMSActivity;
import com.chinamobile.mcloud.sdk.backup.activity.NewCloudBackupActivity;
import com.chinamobile.mcloud.sdk.backup.contacts.DeviceContacts;
import com.chinamobile.mcloud.sdk.backup.contacts.activity.ContactBackupActivity;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.activity.ImageBackupActivity;
import com.chinamobile.mcloud.sdk.backup.wechat.activity.WeChatBackupActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.peldelix.hymall.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.StandInServer;

/** The backup hub (NewCloudBackupActivity), opened from the function card on the shop's main screen. */
@RunWith(RobolectricTestRunner.class)
public class BackupHubTest {

    @Before
    public void setUp() throws Exception {
        BackupTestSupport.newProcess();
        BackupTestSupport.network(ConnectivityManager.TYPE_WIFI);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS);
    }

    @Test
    public void theCardOpensTheHubWithARowForEachKindThatOpensItsScreen() throws Exception {
        StandInServer server = TransTestSupport.server();
        TransTestSupport.signIn(server, "13800000081");
        DeviceContacts.install();
        DeviceSms.install();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView cards = main.findViewById(com.peldelix.hymall.R.id.cloudCard)
                .findViewById(com.chinamobile.mcloud.sdk.common.R.id.recyclerView);
        EntryTestSupport.await("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 1);
        int backup = 0;
        while (((CloudSdkCardAdapter) cards.getAdapter()).getItem(backup).id != CloudSdkFunctionCardView.ID_BACKUP) {
            backup++;
        }
        EntryTestSupport.click(cards, backup, 0);
        NewCloudBackupActivity hub = Robolectric.buildActivity(NewCloudBackupActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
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
