package com.chinamobile.mcloud.sdk.backup.wechat;

import static com.chinamobile.mcloud.sdk.backup.BackupTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.backup.BackupTestSupport;
import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.activity.NewCloudBackupActivity;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.activity.WeChatBackupActivity;
import com.chinamobile.mcloud.sdk.backup.wechat.activity.WeChatBackupManualTutorialActivity;
import com.chinamobile.mcloud.sdk.backup.wechat.widget.WeChatBackupFileTypeMenuItem;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.file.filelist.CloudSdkFileListActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** WeChat backup (WeChatBackupActivity), opened from the backup hub's WeChat row. */
@RunWith(RobolectricTestRunner.class)
public class WeChatBackupTest {

    /**
     * Each test starts with the module's singletons, databases and config cache cleared, so
     * nothing from an earlier test's screens carries over.
     */
    @Before
    public void setUp() throws Exception {
        BackupTestSupport.newProcess();
    }

    @Test
    public void turnedOnTheTickedTypesOfTheWeChatFoldersGoUp() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000046");
        // With Wi-Fi on, the backup can run without the mobile-data setting.
        BackupTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // The folder is emptied because its path is kept from the first test; the checks below
        // expect pic.jpg under 图片 and report.pdf under 文档.
        File weixin = BackupTestSupport.emptyFolder(WechatLocalFileFilterUtils.listPaths[1]);
        Files.write(new File(weixin, "pic.jpg").toPath(), new byte[] {1, 2});
        Files.write(new File(weixin, "report.pdf").toPath(), new byte[] {3});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // The hub is built directly; its WeChat row then starts the WeChat screen, whose intent is
        // taken from the hub's shadow.
        NewCloudBackupActivity hub = Robolectric.buildActivity(NewCloudBackupActivity.class).setup().get();
        // tap waits 600 ms first, because the screens ignore a second tap within half a second.
        tap(hub, R.id.backup_wechat_rl);
        Intent started = shadowOf(hub).getNextStartedActivity();
        WeChatBackupActivity screen = Robolectric.buildActivity(WeChatBackupActivity.class, started).setup().get();
        tap(screen, R.id.btn_open_auto_backup);
        TextView status = screen.findViewById(R.id.tv_backup_status_tip);
        // Waits for both the server's files and the status line, which counts the files backed up
        // in this run: two here.
        TransTestSupport.await("the uploads", () -> names(server, user).containsAll(Arrays.asList("图片/pic.jpg", "文档/report.pdf"))
                && status.getText().toString().startsWith("已备份2个文件"));

        // Documents unticked: turned off and on again, only the new picture goes up.
        tap(screen, R.id.check_doc_item);
        // The tap must have cleared the documents tick before the new files are written.
        assertFalse(((WeChatBackupFileTypeMenuItem) screen.findViewById(R.id.check_doc_item)).isChecked());
        Files.write(new File(weixin, "pic2.jpg").toPath(), new byte[] {4});
        Files.write(new File(weixin, "report2.pdf").toPath(), new byte[] {5});
        // Switching off asks for confirmation; after confirm, switching on again starts a new run
        // over the folder.
        tap(screen, R.id.switch_auto_backup);
        BackupTestSupport.confirm(screen);
        tap(screen, R.id.switch_auto_backup);
        // The status now counts one file, only pic2.jpg, since documents are no longer ticked.
        TransTestSupport.await("the new picture", () -> names(server, user).contains("图片/pic2.jpg")
                && status.getText().toString().startsWith("已备份1个文件"));
        assertFalse(names(server, user).contains("文档/report2.pdf"));

        // Mobile data, after its confirmation.
        tap(screen, R.id.switch_allow_mobile_data_backup);
        // The mobile-data confirmation is a platform Dialog with a positive button, not the
        // fragment dialog that confirm presses.
        ShadowDialog.getLatestDialog().findViewById(com.chinamobile.mcloud.sdk.common.R.id.positive).performClick();
        assertTrue(((CheckedTextView) screen.findViewById(R.id.switch_allow_mobile_data_backup)).isChecked());
        assertFalse(ConfigUtil.getWeChatBackupOnlyWifiSet(screen));

        // The backup folder, in the personal file list.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(screen, R.id.rl_wechat_file_backup_path);
        // The file list does not start at once on the tap, so the test runs the main thread until
        // it does.
        TransTestSupport.await("the file list", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent folder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The folder opened is the backup catalog, passed as a serializable McsCatalogInfo extra.
        assertEquals("来自微信备份", ((McsCatalogInfo) folder.getSerializableExtra("INTENT_PARAM_CLASS")).catalogName);
        CloudSdkFileListActivity list = Robolectric.buildActivity(CloudSdkFileListActivity.class, folder).setup().get();
        RecyclerView types = list.findViewById(com.chinamobile.mcloud.sdk.file.R.id.recyclerview_file_list);
        // Two items: the picture and document type folders the uploads made.
        TransTestSupport.await("the type folders", () -> types.getAdapter() != null && types.getAdapter().getItemCount() == 2);

        // The tutorial.
        tap(screen, R.id.tv_wechat_backup_manual_tip);
        // The tutorial is started from the WeChat screen, so its intent is taken from that
        // screen's shadow.
        Intent tutorial = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeChatBackupManualTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // Only checks that the tutorial screen can be created and set up with this intent.
        Robolectric.buildActivity(WeChatBackupManualTutorialActivity.class, tutorial).setup();
    }

    /** The files kept under the root's WeChat backup folder, as "type folder/name". */
    private static List<String> names(StandInServer server, Store.User user) {
        List<String> names = new ArrayList<>();
        for (Store.Catalog backup : server.store().catalogsIn(user.rootId())) {
            for (Store.Catalog type : server.store().catalogsIn(backup.id)) {
                for (Store.Content content : server.store().contentsIn(type.id)) {
                    if (content.bytes != null) {
                        names.add(type.name + "/" + content.name);
                        assertEquals("来自微信备份", backup.name);
                    }
                }
            }
        }
        return names;
    }
}
