/*
 * Exercises SMS backup and restore from the backup hub, with the phone's messages held by
 * DeviceSms and the cloud's held in the server's message store. Screens are opened the way a user
 * reaches them: the hub's SMS row starts MainSMSActivity, and its manual-sync and cloud rows start
 * the local and cloud thread lists. Each screen is built from the Intent its parent fired. Results
 * are compared as "party direction text" strings, built by cloud for the server and by
 * DeviceSms.messages for the phone. Other tests call the backup classes directly and check what
 * comes back through SMSRcsCallback, return values or list contents.
 */
package com.chinamobile.mcloud.sdk.backup;

import static com.chinamobile.mcloud.sdk.backup.BackupTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.provider.Telephony;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.community.EntryTestSupport;
import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.sdk.backup.activity.BlankSmsActivity;
import com.chinamobile.mcloud.sdk.backup.activity.MainSMSActivity;
import com.chinamobile.mcloud.sdk.backup.activity.NewCloudBackupActivity;
import com.chinamobile.mcloud.sdk.backup.activity.ShowCloudThreadActivity;
import com.chinamobile.mcloud.sdk.backup.activity.ShowLocThreadActivity;
import com.chinamobile.mcloud.sdk.backup.bean.DownloadMultiMMs;
import com.chinamobile.mcloud.sdk.backup.bean.SubSvcInfo;
import com.chinamobile.mcloud.sdk.backup.bean.UploadMultiMMS;
import com.chinamobile.mcloud.sdk.backup.bean.sms.FailSMS;
import com.chinamobile.mcloud.sdk.backup.bean.sms.SMSRcsCallback;
import com.chinamobile.mcloud.sdk.backup.comm.sms.NotifySMSDataChange;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.manager.CloudSMSManager;
import com.chinamobile.mcloud.sdk.backup.util.DBSMSFailUtil;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.backup.widget.sms.BackupProgressBaseView;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Call;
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
        // Both read permissions are granted up front for every test, so the screens can read
        // threads and contact names.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void theChosenThreadsGoUp() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000071");
        // The three messages form two threads: 10086 with a received and a sent message, and
        // 13900000009 with one received message.
        DeviceSms device = DeviceSms.install();
        device.add("10086", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000000000L, "话费余额");
        device.add("10086", Telephony.Sms.MESSAGE_TYPE_SENT, 1700000001000L, "查询");
        device.add("13900000009", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000002000L, "你好");

        NewCloudBackupActivity hub = BackupTestSupport.openHub();
        MainSMSActivity sms = openSms(hub);
        // Once its finish animation ends the screen shows its ring again, so the finished state is read there.
        BackupProgressBaseView progress = sms.findViewById(R.id.progressView);
        // The screen's own finish callback is kept and wrapped: the wrapper records whether the
        // state text is shown and what it reads, then calls the original so the screen still does
        // its own work.
        BackupProgressBaseView.AnimatorFinishCallback screen = progress.getmAnimatorFinishCallback();
        TextView state = sms.findViewById(R.id.tvState);
        List<String> finished = new ArrayList<>();
        progress.setmAnimatorFinishCallback(() -> {
            finished.add(state.isShown() + " " + state.getText());
            screen.onFinish();
        });
        // Row 1 is chosen; the upload carries exactly the two 10086 messages, so that row is the
        // 10086 thread.
        backUpThread(sms, 1);
        TransTestSupport.await("the upload", () -> cloud(server, user).size() == 2);
        // On the server, direction 1 marks the sent 查询 and 2 the received 话费余额.
        assertEquals(Arrays.asList("10086 1 查询", "10086 2 话费余额"), cloud(server, user));
        TextView row = hub.findViewById(R.id.sms_progress_text);
        // The hub's SMS row shows the day of the last backup in MM月dd日 form, so the expected text
        // is built from the current date.
        String today = "最后一次备份:" + new SimpleDateFormat("MM月dd日").format(new Date());
        TransTestSupport.await("the hub's date", () -> today.contentEquals(row.getText()));
        TransTestSupport.await("the finish", () -> !finished.isEmpty());
        // Exactly one finish is seen, with the state text shown and reading 备份成功.
        assertEquals(Arrays.asList("true 备份成功"), finished);
    }

    @Test
    public void aThreadWithACyrillicSenderNameGoesUpUnderThatName() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000074");
        DeviceSms device = DeviceSms.install();
        device.add("10086", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000000000L, "话费余额");
        device.add("Почта", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000001000L, "Посылка прибыла");

        MainSMSActivity sms = openSms(BackupTestSupport.openHub());
        // Row 0 is chosen, which the assertion shows is the Почта thread; the sender name itself
        // is kept as the party.
        backUpThread(sms, 0);
        TransTestSupport.await("the upload", () -> !cloud(server, user).isEmpty());
        assertEquals(Arrays.asList("Почта 2 Посылка прибыла"), cloud(server, user));
    }

    @Test
    public void chosenCloudThreadsComeBackOnceTheAppIsTheDefaultSmsAppOrAreDeleted() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000072");
        DeviceSms device = DeviceSms.install();
        String phone = RuntimeEnvironment.getApplication().getPackageName();
        // Another package holds the default SMS role at first, so the restore has to ask for it.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        // Three messages are kept on the server, with times in yyyyMMddHHmmss form: two in the
        // 10086 thread and one with 13900000009.
        keep(server, user, "10086", "2", "20231115061320", "话费余额");
        keep(server, user, "10086", "1", "20231115061321", "查询");
        keep(server, user, "13900000009", "2", "20231115061322", "你好");

        MainSMSActivity sms = openSms(BackupTestSupport.openHub());
        ShowCloudThreadActivity cloud = openCloud(sms);
        ListView threads = cloud.findViewById(R.id.lv_container);
        // Row 1 is chosen for restore; only the two 10086 messages reach the device, so that row
        // is the 10086 thread.
        threads.performItemClick(null, 1, 0);
        tap(cloud, R.id.btn_restore);
        // The restore button starts ACTION_CHANGE_DEFAULT for a result; the test makes this app
        // the default package before delivering RESULT_OK, as the system would after the user
        // agrees.
        ShadowActivity.IntentForResult ask = shadowOf(cloud).getNextStartedActivityForResult();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.intent.getAction());
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(phone);
        shadowOf(cloud).receiveResult(ask.intent, Activity.RESULT_OK, null);
        TransTestSupport.await("the restore", () -> device.messages().size() == 2);
        // Device strings use Android's message types (inbox 1, sent 2), the reverse of the
        // server's drct, so 话费余额, kept with drct 2 (received), comes back as type 1.
        assertEquals(Arrays.asList("10086 1 话费余额", "10086 2 查询"), device.messages());

        // Restored, the app hands the role back to the messaging app.
        Intent[] handBack = new Intent[1];
        // Started activities are taken one per poll until one carries INTENT_FLAG equal to
        // END_RESTORE; any others are skipped, and the one-element array lets the lambda hold on
        // to the match.
        TransTestSupport.await("the hand-back", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getIntExtra(BlankSmsActivity.INTENT_FLAG, 0) == BlankSmsActivity.END_RESTORE) {
                handBack[0] = next;
            }
            return handBack[0] != null;
        });
        BlankSmsActivity blank = Robolectric.buildActivity(BlankSmsActivity.class, handBack[0]).setup().get();
        // Confirming the blank screen's dialog asks to give the role back to the package that held
        // it before the restore.
        BackupTestSupport.confirm(blank);
        ask = shadowOf(blank).getNextStartedActivityForResult();
        assertEquals("com.android.messaging", ask.intent.getStringExtra("package"));

        // The cloud list is opened again; row 0 is deleted and the two 10086 messages remain, so
        // that row is the 13900000009 thread.
        cloud = openCloud(sms);
        ((ListView) cloud.findViewById(R.id.lv_container)).performItemClick(null, 0, 0);
        tap(cloud, R.id.btn_delete);
        BackupTestSupport.confirm(cloud);
        // The screen's own report ends the deletion; a later one would reach the next test's screens.
        String deleted = cloud.getString(R.string.sms_delete_sucess);
        TransTestSupport.await("the deletion", () -> deleted.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("10086 2 话费余额", "10086 1 查询"), cloud(server, user));
    }

    @Test
    public void withAutoBackupOnANewMessageGoesUp() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000073");
        DeviceSms device = DeviceSms.install();
        MainSMSActivity sms = openSms(BackupTestSupport.openHub());
        // Auto backup is switched on before the message arrives, so adding it to the device is
        // what starts the upload.
        tap(sms, R.id.check_auto_sync);
        device.add("10086", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000000000L, "流量提醒");
        // The app waits for 4 s of quiet before it backs up (the main thread's clock moves on here).
        EntryTestSupport.await("the new message", () -> cloud(server, user).contains("10086 2 流量提醒"));
        // 1700000000000 ms is 22:13:20 UTC the day before, so the server's 20231115061320 is that
        // moment at UTC+8.
        assertEquals("20231115061320", MsgApi.messages(server.store(), user.account).get(0).get("t"));

        // Signed out, the app no longer watches the store.
        McsCloudSDK.getInstance().loginOut();
        // After loginOut, NotifySMSDataChange reports that it is no longer registered.
        assertFalse(NotifySMSDataChange.isRegister());
    }

    @Test
    public void aBackupTheServerRefusesEndsAndTellsTheCaller() throws Exception {
        StandInServer server = TransTestSupport.server();
        TransTestSupport.signIn(server, "13800000075");
        DeviceSms.install().add("10086", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000000000L, "话费余额");
        BackupTestSupport.openHub();
        // The server refuses each try with 403, which the client tries again (a short while apart here).
        String add = "/richlifeApp/extIntf/IMessage#addMultiMsg";
        // The handler installs itself again before answering, so every addMultiMsg call gets 403,
        // not only the first.
        server.answerNext(add, new StandInServer.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                server.answerNext(add, this);
                call.send(403, "text/xml", new byte[0]);
            }
        });
        // The old retry delay is saved before being set to 50; the finally block restores it and
        // resets the server, so neither the delay nor the handler reaches other tests.
        String delay = McsConfig.get("Mcs_Http_RetryDelay");
        McsConfig.setInt("Mcs_Http_RetryDelay", 50);
        try {
            // The list is synchronized because the test thread polls it while the backup's
            // callback may add to it from another thread.
            List<String> told = Collections.synchronizedList(new ArrayList<>());
            new UploadMultiMMS(RuntimeEnvironment.getApplication(), null, null, false, told(told), "13800000075").backupMsgMsc();
            TransTestSupport.await("the backup's end", () -> !told.isEmpty());
            // Refused on every try, the backup reports exactly one cancel, with no finish or fail,
            // and the backing-up flag is cleared.
            assertEquals(Arrays.asList("cancel"), told);
            assertFalse(ShowSMSUtil.isBackuping());
        } finally {
            McsConfig.setString("Mcs_Http_RetryDelay", delay);
            server.reset();
        }
    }

    @Test
    public void aRestoreTheServerFailsEndsAndTellsTheCaller() throws Exception {
        StandInServer server = TransTestSupport.server();
        TransTestSupport.signIn(server, "13800000076");
        DeviceSms.install();
        BackupTestSupport.openHub();
        // Only the next getUniMsg call fails, answered with error 9999.
        server.answerNext("/richlifeApp/devapp/IMessage#getUniMsg", c -> c.error("9999"));
        List<String> told = Collections.synchronizedList(new ArrayList<>());
        new DownloadMultiMMs(RuntimeEnvironment.getApplication(), null, null, told(told), "13800000076").restoreMsgMsc();
        TransTestSupport.await("the restore's end", () -> !told.isEmpty());
        // As with the refused backup, the restore ends with a single cancel and its restoring flag
        // is cleared.
        assertEquals(Arrays.asList("cancel"), told);
        assertFalse(ShowSMSUtil.isRestoring());
    }

    @Test
    public void theDeviceThreadsReachTheListOnTheMainThread() throws Exception {
        DeviceSms device = DeviceSms.install();
        device.add("10086", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000000000L, "话费余额");
        device.add("13900000009", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000002000L, "你好");
        // The manager is built with type "1", no thread id and no screen; getNetSMS("1") starts
        // the read.
        CloudSMSManager manager = new CloudSMSManager(RuntimeEnvironment.getApplication(), null, "1", null, true);
        manager.getNetSMS("1");
        // The threads are read on a worker; until the main thread runs, the list is left alone.
        for (int i = 0; i < 20; i++) {
            // Two seconds of checks, 100 ms apart, confirm the worker's result is not applied off
            // the main thread.
            Thread.sleep(100);
            assertEquals(0, manager.getThreadLists().size());
        }
        // Running the main looper's pending work delivers the two threads, one per address.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, manager.getThreadLists().size());
    }

    @Test
    public void aDeviceConversationListsItsOwnMessages() throws Exception {
        TransTestSupport.signIn(TransTestSupport.server(), "13800000077");
        DeviceSms device = DeviceSms.install();
        device.add("10086", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000000000L, "话费余额");
        device.add("13900000009", Telephony.Sms.MESSAGE_TYPE_INBOX, 1700000001000L, "你好");
        device.add("10086", Telephony.Sms.MESSAGE_TYPE_SENT, 1700000002000L, "查询");
        Context app = RuntimeEnvironment.getApplication();
        // The thread id for 10086 comes from Telephony, so the manager built with "2" and that id
        // lists only that conversation: its two messages, without 你好.
        String thread = String.valueOf(Telephony.Threads.getOrCreateThreadId(app, "10086"));
        CloudSMSManager manager = new CloudSMSManager(app, null, "2", thread, true);
        manager.getNetSMS("2");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> bodies = new ArrayList<>();
        for (SMSModel model : manager.getSMSLists()) {
            bodies.add(model.getBody());
        }
        // Newest first: 查询 at 1700000002000 comes before 话费余额 at 1700000000000.
        assertEquals(Arrays.asList("查询", "话费余额"), bodies);
    }

    @Test
    public void aFailureRecordIsDeletedByItsMessageAndPhone() {
        Context app = RuntimeEnvironment.getApplication();
        FailSMS fail = new FailSMS();
        fail.setSmsId("7");
        fail.setOpType(2);
        // The record is stored with message id 7 and op type 2 under the account; deleting by an
        // SMSModel with the same id and account removes it, and the op-type-2 list is then empty.
        DBSMSFailUtil.insert(app, fail, "13800000078");
        SMSModel sms = new SMSModel();
        sms.setId("7");
        sms.setAddress("10086");
        sms.setBody("话费余额");
        assertTrue(DBSMSFailUtil.delete(app, sms, "13800000078"));
        assertEquals(0, DBSMSFailUtil.getSMSFailLists(app, 2, "13800000078").size());
    }

    @Test
    public void aServicePackageWithAnEmptyTypeAndVolumeIsRead() throws Exception {
        KXmlParser xml = new KXmlParser();
        // Empty type and diskVolume elements must not stop parsing: the service name is still read
        // and the volume comes out as 0.
        xml.setInput(new StringReader("<subSvcInfo><type></type><diskVolume></diskVolume>"
                + "<serviceName>基础包</serviceName></subSvcInfo>"));
        SubSvcInfo info = new SubSvcInfo();
        info.parseIntfXml(xml, "subSvcInfo");
        assertEquals("基础包", info.serviceName);
        assertEquals(0L, info.diskVolume);
    }

    /** A backup's or restore's caller: what it is told, as "cancel", "finish" or "fail". */
    private static SMSRcsCallback told(List<String> told) {
        return new SMSRcsCallback() {
            @Override
            public void sendMsg(Message message) {
            }

            @Override
            public void failSMS(List<FailSMS> smsList) {
                told.add("fail");
            }

            @Override
            public void finish(int successNum, int failNum, int totalNum, int network, String error) {
                told.add("finish");
            }

            @Override
            public void cancel() {
                told.add("cancel");
            }
        };
    }

    private static ShowCloudThreadActivity openCloud(MainSMSActivity sms) throws InterruptedException {
        // Builds the cloud thread list from the Intent MainSMSActivity fired, then waits for at
        // least two rows, so callers can click row 0 or 1.
        tap(sms, R.id.rl_cloud_sms);
        ShowCloudThreadActivity cloud = Robolectric.buildActivity(ShowCloudThreadActivity.class,
                shadowOf(sms).getNextStartedActivity()).setup().visible().get();
        ListView threads = cloud.findViewById(R.id.lv_container);
        TransTestSupport.await("the cloud threads", () -> threads.getAdapter() != null && threads.getAdapter().getCount() >= 2);
        return cloud;
    }

    /** A message the server keeps for the user, as a backup sends it (drct 1 sent, 2 received). */
    private static void keep(StandInServer server, Store.User user, String party, String drct, String time, String text) {
        // LinkedHashMap keeps the fields in insertion order; for drct 2 the party is the sender
        // and the account the receiver, and for any other drct it is the reverse, with ctlg
        // copying drct.
        Map<String, String> msg = new LinkedHashMap<>();
        msg.put("msgID", server.store().newId(user.account));
        msg.put("snd", "2".equals(drct) ? party : user.account);
        msg.put("rcv", "2".equals(drct) ? user.account : party);
        msg.put("ttl", text);
        msg.put("ttlType", "0");
        msg.put("mType", "0");
        msg.put("drct", drct);
        msg.put("ctlg", drct);
        msg.put("t", time);
        msg.put("rdFlg", "1");
        MsgApi.messages(server.store(), user.account).add(msg);
    }

    /** The messages the server keeps for the user: other party, direction (1 sent, 2 received), text. */
    static List<String> cloud(StandInServer server, Store.User user) {
        List<String> kept = new ArrayList<>();
        // Walks a copy, so a backup adding to the live list while a test polls does not disturb
        // the loop.
        for (Map<String, String> msg : new ArrayList<>(MsgApi.messages(server.store(), user.account))) {
            kept.add(MsgApi.party(msg) + " " + msg.get("drct") + " " + msg.get("ttl"));
        }
        return kept;
    }

    /** As the manual backup does: the device's threads, one chosen by its row, and the backup button. */
    private static void backUpThread(MainSMSActivity sms, int position) throws InterruptedException {
        tap(sms, R.id.rl_manual_sync);
        ShowLocThreadActivity local = Robolectric.buildActivity(ShowLocThreadActivity.class,
                shadowOf(sms).getNextStartedActivity()).setup().visible().get();
        ListView threads = local.findViewById(R.id.lv_container);
        // At least two rows are waited for, so position 0 or 1 exists; each caller installs two
        // threads.
        TransTestSupport.await("the threads", () -> threads.getAdapter() != null && threads.getAdapter().getCount() >= 2);
        threads.performItemClick(null, position, 0);
        tap(local, R.id.btn_backup);
    }

    private static MainSMSActivity openSms(NewCloudBackupActivity hub) throws InterruptedException {
        // The SMS screen is built from the exact Intent the hub started, so its extras arrive as
        // they would in the app.
        tap(hub, R.id.backupsms);
        return Robolectric.buildActivity(MainSMSActivity.class, shadowOf(hub).getNextStartedActivity()).setup().visible().get();
    }
}
