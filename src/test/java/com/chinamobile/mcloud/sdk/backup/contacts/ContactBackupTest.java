/*
 * Exercises contacts backup and restore through the backup hub's contacts screen, with
 * DeviceContacts on the phone side and ContactsApi's store on the server side. The first test runs
 * a backup, restores onto a fresh device store, then cancels a backup whose first server answer is
 * held back by a latch. Other tests cover gzip-compressed answers, parsing of vCard sync answers,
 * the cloud contacts list and detail screens, and deleting a task. compressWhenAsked and askAgain
 * wrap the server: a one-off handler asks the server again for its usual answer and may rewrite it
 * before sending it back.
 */
package com.chinamobile.mcloud.sdk.backup.contacts;

import static com.chinamobile.mcloud.sdk.backup.BackupTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.VCardParser;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;
import com.chinamobile.mcloud.sdk.backup.BackupTestSupport;
import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.activity.NewCloudBackupActivity;
import com.chinamobile.mcloud.sdk.backup.contacts.activity.CloudContactDetailActivity;
import com.chinamobile.mcloud.sdk.backup.contacts.activity.CloudContactsActivity;
import com.chinamobile.mcloud.sdk.backup.contacts.activity.ContactBackupActivity;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.contacts.model.SysAccountMgr;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import standin.Call;
import standin.ContactsApi;
import standin.StandInServer;
import standin.Store;

/** Contacts backup (ContactBackupActivity), opened from the backup hub's contacts row. */
@RunWith(RobolectricTestRunner.class)
public class ContactBackupTest {

    @Before
    public void setUp() throws Exception {
        BackupTestSupport.newProcess();
        BackupTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // Reading and writing contacts and reading phone state are granted for every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void theDeviceContactsGoUpComeBackAfterTheMergeWarningAndACancelStopsTheSync() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000061");
        DeviceContacts device = DeviceContacts.install();
        device.add("张三", "13900000001");
        device.add("李四", "13900000002");
        NewCloudBackupActivity hub = BackupTestSupport.openHub();
        ContactBackupActivity screen = openContacts(hub);
        TextView tip = screen.findViewById(R.id.tv_top_tips);
        TextView state = screen.findViewById(R.id.tvState);
        tap(screen, R.id.tv_backup_contact);
        // Success is waited for on the top tip starting with 备份成功时间; after that the state text
        // must be shown and read 备份成功, and the server must hold exactly the two contacts.
        TransTestSupport.await("the backup", () -> tip.getText().toString().startsWith("备份成功时间"));
        assertTrue(state.isShown());
        assertEquals("备份成功", state.getText().toString());
        assertEquals(2, ContactsApi.contacts(server.store(), user.account).size());
        // The device's registration is waited for separately, since it need not be stored by the
        // time the tip changes.
        TransTestSupport.await("the device's registration", () -> !server.store().table(ContactsApi.DEVICES).isEmpty());
        TextView row = hub.findViewById(R.id.contacts_progress_text);
        String today = "最后一次备份:" + new SimpleDateFormat("MM月dd日").format(new Date());
        TransTestSupport.await("the hub's date", () -> today.contentEquals(row.getText()));

        // A new phone: restored after the merge warning.
        device = DeviceContacts.install();
        DeviceContacts restored = device;
        tap(screen, R.id.tv_recover_contact);
        // The restore first shows the merge warning, which must be confirmed before anything comes
        // down.
        BackupTestSupport.confirm(screen);
        TransTestSupport.await("the restore", () -> tip.getText().toString().startsWith("恢复成功时间"));
        assertTrue(state.isShown());
        assertEquals("恢复成功", state.getText().toString());
        // Both contacts come back to the empty device store, in this order.
        assertEquals(Arrays.asList("张三", "李四"), restored.names());

        // Cancelled while the server has not yet answered its first call: nothing more goes up.
        device.add("王五", "13900000003");
        // The latch holds the first jsonrpc answer until the cancel has been confirmed; the
        // handler then replies with the server's usual answer, fetched through askAgain.
        CountDownLatch answered = new CountDownLatch(1);
        server.answerNext("/mcloud/jsonrpc_api.php", call -> {
            answered.await(10, TimeUnit.SECONDS);
            call.send(200, "application/json", askAgain(server, call));
        });
        Thread.sleep(600);
        tap(screen, R.id.tv_backup_contact);
        View cancel = screen.findViewById(R.id.tv_cancel_backup_contact);
        // The cancel button is waited for until it becomes visible once the new backup is under
        // way.
        TransTestSupport.await("the cancel button", () -> cancel.getVisibility() == View.VISIBLE);
        tap(screen, R.id.tv_cancel_backup_contact);
        // The confirm dialog's left button is tapped to answer the cancel prompt.
        BackupTestSupport.answer(screen, com.chinamobile.mcloud.sdk.common.R.id.dialog_tv_left);
        // The held call is released only after the cancel, so its answer arrives for a sync that
        // was already cancelled.
        answered.countDown();
        TransTestSupport.await("the sync's end", () -> !ContactManager.getInstance().isRunning());
        // The server still holds two contacts, so 王五 never went up.
        assertEquals(2, ContactsApi.contacts(server.store(), user.account).size());
    }

    @Test
    public void aBackupGoesUpWhenTheServerAnswersCompressedAsAsked() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000063");
        DeviceContacts device = DeviceContacts.install();
        device.add("张三", "13900000001");
        device.add("李四", "13900000002");
        // As the contacts server does: a request that asks "Compress: gzip" gets its answer gzipped
        // under the same header.
        compressWhenAsked(server, "/mcloud/jsonrpc_api.php");
        // Both contact endpoints are wrapped, so any request to either of them may get a
        // compressed answer.
        compressWhenAsked(server, "/pim/jsonrpc_api.php");
        ContactBackupActivity screen = openContacts(BackupTestSupport.openHub());
        TextView tip = screen.findViewById(R.id.tv_top_tips);
        TextView state = screen.findViewById(R.id.tvState);
        tap(screen, R.id.tv_backup_contact);
        TransTestSupport.await("the backup", () -> tip.getText().toString().startsWith("备份成功时间"));
        assertEquals("备份成功", state.getText().toString());
        assertEquals(2, ContactsApi.contacts(server.store(), user.account).size());
    }

    @Test
    public void aSyncAnswerWithAnEqualEntryKeepsItsReplacedContactsForUpdate() throws Exception {
        // Replace:5:7 carries a vCard and becomes an update for contact 5, and Delete:6:8 becomes
        // a delete of contact 6; the trailing Equal entry must leave that single update in place.
        VCardProperty parsed = VCardParser.parseVCard(RuntimeEnvironment.getApplication(),
                "Replace:5:7:BEGIN:VCARD\nTEL;CELL:13900000001\nEND:VCARD\nDelete:6:8\nEqual:9:10\n");
        assertEquals(1, parsed.getUpdateContacts().size());
        assertEquals(5, parsed.getUpdateContacts().get(0).getContactId());
        assertEquals(6, parsed.getDeleteContacts().get(0).getContactId());
    }

    /** The stand-in server's own answer to the same call, asked again past the one-off handler. */
    private static byte[] askAgain(StandInServer server, Call call) throws Exception {
        // The call's path and body are sent again to the server's own URL; the one-off handler has
        // already been used, so the server's usual handler answers.
        HttpURLConnection again = (HttpURLConnection) new URL(server.url() + call.path).openConnection();
        again.setDoOutput(true);
        again.getOutputStream().write(call.body);
        return again.getInputStream().readAllBytes();
    }

    private static void compressWhenAsked(StandInServer server, String path) {
        server.answerNext(path, call -> {
            byte[] answer = askAgain(server, call);
            // The handler is installed again only after the inner request, so that request reaches
            // the server's usual handler and not this wrapper.
            compressWhenAsked(server, path);
            // Only a request carrying Compress: gzip gets a gzipped body and the same header back;
            // any other request gets the plain answer.
            if ("gzip".equals(call.header("Compress"))) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // Closing the gzip stream in try-with-resources writes its trailer before the
                // bytes are taken.
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(answer);
                }
                answer = zipped.toByteArray();
                call.sendHeader("Compress", "gzip");
            }
            call.send(200, "application/json", answer);
        });
    }

    @Test
    public void theCloudContactsAreListedAtoZAndOneShowsItsDetails() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000062");
        DeviceContacts.install();
        // Three contacts are stored under ids 1 to 3, each as JSON with a name and one mobile
        // number.
        String[][] kept = {{"Bob", "13900000011"}, {"张三", "13900000012"}, {"Alice", "13900000013"}};
        for (int i = 0; i < kept.length; i++) {
            ContactsApi.contacts(server.store(), user.account).put(String.valueOf(i + 1),
                    JsonParser.parseString("{\"name\":\"" + kept[i][0] + "\",\"mobile\":[\"" + kept[i][1] + "\"]}").getAsJsonObject());
        }
        // The screen must count 3 backed up, and the list must reach 4 groups: the A, B and Z
        // groups plus group 0, which holds no contact here.
        CloudContactsActivity list = openCloudContacts("3", 4);
        ExpandableListView view = list.findViewById(R.id.lv_cloud_contact);
        ExpandableListAdapter groups = view.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                SysAccountMgr.ContactEntity contact = (SysAccountMgr.ContactEntity) groups.getChild(g, c);
                names.add(g + ":" + contact.getFirstPinyin() + ":" + contact.getDisplayName());
            }
        }
        // 张三 is filed under Z by its first pinyin letter, after Alice and Bob.
        assertEquals(Arrays.asList("1:A:Alice", "2:B:Bob", "3:Z:张三"), names);

        // Child 0 of group 3 is 张三; clicking its flat position opens the detail screen, built from
        // the Intent the list fired.
        view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
        CloudContactDetailActivity detail = Robolectric.buildActivity(CloudContactDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tv_contact_name)).getText().toString());
        LinearLayout rows = detail.findViewById(R.id.ll_container);
        // The detail's first row shows the contact's mobile number.
        assertEquals("13900000012", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aCloudContactShowsItsEmailBesideItsOtherMail() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000064");
        DeviceContacts.install();
        ContactsApi.contacts(server.store(), user.account).put("1", JsonParser.parseString(
                "{\"name\":\"张三\",\"email\":[\"zs@a.cn\"],\"other_mail\":[\"zs@b.cn\"]}").getAsJsonObject());
        // One contact gives a count of 1 and two groups, with the contact as child 0 of group 1.
        CloudContactsActivity list = openCloudContacts("1", 2);
        ExpandableListView view = list.findViewById(R.id.lv_cloud_contact);
        view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        CloudContactDetailActivity detail = Robolectric.buildActivity(CloudContactDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        LinearLayout rows = detail.findViewById(R.id.ll_container);
        List<String> mails = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            mails.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        // The detail lists the email before the other mail, one row each.
        assertEquals(Arrays.asList("zs@a.cn", "zs@b.cn"), mails);
    }

    @Test
    public void aDeletedContactsTaskLeavesTheTaskList() throws Exception {
        ITasksManagerLogic tasks = (ITasksManagerLogic) LogicBuilder.getInstance(RuntimeEnvironment.getApplication())
                .getLogicByInterfaceClass(ITasksManagerLogic.class);
        TaskItem task = new TaskItem(TaskEnum.TaskActionType.CONTACTS, TaskEnum.TaskAction.BACKUP);
        tasks.addTask(task);
        tasks.deleteTask(task.getTaskId());
        // The task's removal is waited for rather than checked at once, in case deleteTask
        // finishes after it returns.
        TransTestSupport.await("the delete", () -> !tasks.getTaskList().contains(task));
    }

    /** The cloud contacts screen, opened from the contacts screen once it counts this many backed up, listing this many groups. */
    private static CloudContactsActivity openCloudContacts(String backedUpCount, int groupCount) throws InterruptedException {
        ContactBackupActivity contacts = openContacts(BackupTestSupport.openHub());
        TextView backedUp = contacts.findViewById(R.id.tv_synced_contact_count);
        // The backed-up count is waited for first, so the cloud list is opened only after the
        // screen has read the server.
        TransTestSupport.await("the cloud count", () -> backedUpCount.contentEquals(backedUp.getText()));
        tap(contacts, R.id.rl_view_cloud_contact);
        CloudContactsActivity list = Robolectric.buildActivity(CloudContactsActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().visible().get();
        ExpandableListView view = list.findViewById(R.id.lv_cloud_contact);
        // The list is ready once its adapter reports the expected number of groups.
        TransTestSupport.await("the list", () -> view.getExpandableListAdapter() != null
                && view.getExpandableListAdapter().getGroupCount() == groupCount);
        return list;
    }

    private static ContactBackupActivity openContacts(NewCloudBackupActivity hub) throws InterruptedException {
        tap(hub, R.id.backupcontacts);
        // The contacts screen is built from the exact Intent the hub started.
        return Robolectric.buildActivity(ContactBackupActivity.class, shadowOf(hub).getNextStartedActivity()).setup().visible().get();
    }
}
