/*
 * Robolectric tests of MCS downloads run against the test server. Its answerNext replaces the
 * reply to one download path, so a test can record the Range header, ignore it, or hold the reply
 * on a latch. Fresh downloads go through DownloadEvent.startMcsListDownload. Resumed ones start
 * from a row seeded by pausedAfter100000 and tapped through startPaused. awaitFinished returns the
 * user's finished row for a content ID, and each test ends by comparing the file on disk with the
 * seeded bytes.
 */
package com.chinamobile.mcloud.sdk.trans.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.IOUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import standin.StandInServer;
import standin.Store;

/** A file chosen in a list downloads with its bytes intact, and a stopped download resumes by range. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * One test turns this logger off. tearDown sets its level back to null, so it inherits from
     * its parent again.
     */
    private static final Logger OKGO_LOG = Logger.getLogger("OkGo");

    @After
    public void tearDown() {
        System.clearProperty("hymall.server");
        OKGO_LOG.setLevel(null);
    }

    @Test
    public void downloadsTheBytesAndResumesFromTheSavedOffset() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13900000041");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        byte[] bytes = new byte[300_000];
        // A seeded Random makes the 300000 bytes the same on every run.
        new Random(4).nextBytes(bytes);

        // As the file list does: the chosen files go to DownloadEvent.
        Store.Content whole = server.store().addContent(user.rootId(), "whole-" + UUID.randomUUID() + ".bin", bytes.length, bytes);
        DownloadEvent.getInstance().startMcsListDownload(Collections.singletonList(info(whole)));
        Progress done = awaitFinished(user, whole.id);
        // The file lands in MCS_DOWNLOAD_PATH under the content's own name.
        assertEquals(new File(Constant.MCS_DOWNLOAD_PATH, whole.name).getPath(), done.filePath);
        assertArrayEquals(bytes, Files.readAllBytes(new File(done.filePath).toPath()));

        // A download that stopped after 100000 bytes: its row and its partial file are kept.
        Store.Content part = server.store().addContent(user.rootId(), "part-" + UUID.randomUUID() + ".bin", bytes.length, bytes);
        Progress paused = pausedAfter100000(user, part, bytes);
        File file = new File(paused.filePath);
        // The handler runs on a server thread while the test reads the list afterwards, so a
        // CopyOnWriteArrayList is shared between them.
        List<String> ranges = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Replaces only the next reply for this content's path. sendRange answers from the Range
        // the call carries.
        server.answerNext("/stand-in/download/" + part.id, call -> {
            ranges.add(call.header("Range"));
            call.sendRange("application/octet-stream", server.store().content(part.id).bytes);
        });

        startPaused(paused);
        awaitFinished(user, part.id);
        // Exactly one request, asking from offset 100000 to the end, since 100000 bytes are
        // already on disk.
        assertEquals(Collections.singletonList("bytes=100000-"), ranges);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aResumedDownloadAnsweredWithTheWholeFileKeepsItsBytes() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13900000043");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        byte[] bytes = new byte[300_000];
        new Random(5).nextBytes(bytes);

        // A download that stopped after 100000 bytes, and a server that ignores Range (200, whole file).
        Store.Content part = server.store().addContent(user.rootId(), "whole-again-" + UUID.randomUUID() + ".bin", bytes.length, bytes);
        Progress paused = pausedAfter100000(user, part, bytes);
        File file = new File(paused.filePath);
        // A 200 reply with all 300000 bytes. Appended after the kept prefix, the file would hold
        // 400000 bytes and fail the check below.
        server.answerNext("/stand-in/download/" + part.id, call -> call.send(200, "application/octet-stream", bytes));

        startPaused(paused);
        awaitFinished(user, part.id);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadsStartedTogetherIntoAFolderNotMadeYetAllArrive() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13900000042");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        byte[] bytes = new byte[20_000];
        new Random(16).nextBytes(bytes);
        // The OkGo log prints to this JVM's console under one lock, which would line the tasks up.
        OKGO_LOG.setLevel(Level.OFF);

        // Rounds, each as on a fresh install (neither M_Cloud nor its download folder is there), with three
        // files (the pool's three threads) chosen together; their replies are held until all three ask, so
        // the tasks come to the missing folder at the same moment.
        for (int round = 0; round < 4; round++) {
            // Deletes the parent of MCS_DOWNLOAD_PATH, so each round starts with neither folder
            // present.
            IOUtils.delFileOrFolder(new File(Constant.MCS_DOWNLOAD_PATH).getParent());
            List<Store.Content> files = new ArrayList<>();
            List<McsContentInfo> infos = new ArrayList<>();
            // Each handler counts down and then waits, for at most 10 s, until all three have
            // asked, so the three replies go out together.
            CountDownLatch asked = new CountDownLatch(3);
            for (int i = 0; i < 3; i++) {
                Store.Content content = server.store().addContent(user.rootId(), "together-" + i + "-" + UUID.randomUUID() + ".bin", bytes.length, bytes);
                server.answerNext("/stand-in/download/" + content.id, call -> {
                    asked.countDown();
                    asked.await(10, TimeUnit.SECONDS);
                    call.sendRange("application/octet-stream", bytes);
                });
                files.add(content);
                infos.add(info(content));
            }
            DownloadEvent.getInstance().startMcsListDownload(infos);

            // Counts this round's rows that ended either way, FINISH or ERROR, so a failed task
            // still ends the wait. The byte check below then fails, naming the file.
            TransTestSupport.await("the three downloads to end", () -> DownloadManager.getInstance().getAll().stream()
                    .filter(p -> (p.status == Progress.FINISH || p.status == Progress.ERROR)
                            && files.stream().anyMatch(c -> c.id.equals(p.contentId))).count() == 3);
            for (Store.Content content : files) {
                assertArrayEquals(content.name, bytes, Files.readAllBytes(new File(Constant.MCS_DOWNLOAD_PATH, content.name).toPath()));
            }
        }
    }

    @Test
    public void aRunningDownloadTappedOnMobileDataKeepsGoingWhenTheUserAllowsIt() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13900000044");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        byte[] bytes = new byte[20_000];
        new Random(6).nextBytes(bytes);
        Store.Content content = server.store().addContent(user.rootId(), "running-" + UUID.randomUUID() + ".bin", bytes.length, bytes);
        CountDownLatch answered = new CountDownLatch(1);
        // The reply waits on answered, which keeps the task in LOADING while the network switches
        // and the tap happens.
        server.answerNext("/stand-in/download/" + content.id, call -> {
            answered.await(10, TimeUnit.SECONDS);
            call.sendRange("application/octet-stream", bytes);
        });
        DownloadEvent.getInstance().startMcsListDownload(Collections.singletonList(info(content)));
        // A one-slot array lets the lambda hand out the task it found.
        DownloadTask[] running = new DownloadTask[1];
        TransTestSupport.await("the running download", () -> {
            for (DownloadTask task : DownLoadUtil.getInstance().getDownloadingTask()) {
                if (content.id.equals(task.progress.contentId) && task.progress.status == Progress.LOADING) {
                    running[0] = task;
                }
            }
            return running[0] != null;
        });

        // On mobile data the tap on the running row asks first, and the user allows the download.
        TransTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        // A bare FragmentActivity hosts the dialog the tap shows.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DownLoadUtil.getInstance().pauseOrStartDownloadTask(screen, running[0]);
        // Runs the main looper so the dialog fragment is added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((CloudSdkBaseDialog) screen.getSupportFragmentManager().getFragments().get(0)).getRightView().performClick();
        // Once allowed, the task must still be LOADING, not paused.
        assertEquals(Progress.LOADING, running[0].progress.status);
        // Releases the held reply so the download can finish.
        answered.countDown();
        assertArrayEquals(bytes, Files.readAllBytes(new File(awaitFinished(user, content.id).filePath).toPath()));
    }

    /** A download that stopped after 100000 bytes: its row and its partial file are kept. */
    private static Progress pausedAfter100000(Store.User user, Store.Content part, byte[] bytes) throws Exception {
        // Writes the first 100000 bytes at the download path, creating its folder first. The row's
        // currentSize of 100000 matches that length.
        File file = new File(Constant.MCS_DOWNLOAD_PATH, part.name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), java.util.Arrays.copyOf(bytes, 100_000));
        Progress paused = new Progress();
        paused.tag = UUID.randomUUID().toString();
        paused.accountID = user.userId;
        paused.contentId = part.id;
        paused.fileName = part.name;
        paused.folder = Constant.MCS_DOWNLOAD_PATH;
        paused.filePath = file.getPath();
        paused.totalSize = bytes.length;
        paused.currentSize = 100_000;
        paused.status = Progress.PAUSE;
        paused.downloadType = 1;
        // Only the table row is made; no task runs until startPaused taps it.
        DownloadManager.getInstance().insert(Collections.singletonList(paused));
        return paused;
    }

    /** As the transfer list does: its downloading rows, and a tap that starts the paused one. */
    private static void startPaused(Progress paused) {
        // The inserted row must appear among the downloading tasks. If no tag matches, nothing
        // starts and awaitFinished fails after its 30 s wait.
        for (DownloadTask task : DownLoadUtil.getInstance().getDownloadingTask()) {
            if (task.progress.tag.equals(paused.tag)) {
                DownLoadUtil.getInstance().pauseOrStartDownloadTask(RuntimeEnvironment.getApplication(), task);
            }
        }
    }

    private static McsContentInfo info(Store.Content content) {
        McsContentInfo info = new McsContentInfo();
        info.contentID = content.id;
        info.contentName = content.name;
        // contentSize is carried as a string, so 300000 becomes "300000".
        info.contentSize = String.valueOf(content.size);
        info.parentCatalogId = content.catalogId;
        return info;
    }

    private static Progress awaitFinished(Store.User user, String contentId) throws InterruptedException {
        // A one-slot array carries the match out of the lambda. await fails the test before a null
        // could be returned.
        Progress[] found = new Progress[1];
        TransTestSupport.await("the download of " + contentId, () -> {
            for (Progress p : DownloadManager.getInstance().getFinished(user.userId)) {
                if (contentId.equals(p.contentId)) {
                    found[0] = p;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
