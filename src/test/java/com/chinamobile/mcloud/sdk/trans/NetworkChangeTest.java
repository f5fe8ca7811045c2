/*
 * Drives the upload and download queues under Robolectric against a StandInServer to show how they
 * react when the network goes away and comes back. The first of two uploads is held at the server,
 * so one upload is running and one is queued when the test reports no network and sends a
 * connectivity broadcast. The test then waits until both upload rows and a newly requested
 * download are listed among the net-error rows with status ERROR. After the held request's late
 * reply lands, Wi-Fi is reported again and all three transfers must finish with their bytes
 * intact. Each await gates the next change of state, so the steps cannot be reordered.
 */
package com.chinamobile.mcloud.sdk.trans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.localfile.FileBean;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoUpload;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.upload.UploadEvent;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;
import standin.Store;

/** Losing the network sets the running and waiting transfers to wait for it; its return starts them again. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {
    /**
     * Clears the hymall.server property after each test so its value does not carry over to later
     * tests running in the same JVM.
     */
    @After
    public void tearDown() {
        System.clearProperty("hymall.server");
    }

    @Test
    public void lostNetworkHoldsTransfersAndItsReturnResumesThem() throws Exception {
        // The server, the signed-in user and the reported network all come from TransTestSupport;
        // the user's rootId is both the upload target folder and the folder the download is taken
        // from.
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13900000061");
        // TYPE_WIFI here, and -1 later, set the connection the transfer code will see; the
        // receiver only acts on it once a CONNECTIVITY_ACTION broadcast is sent.
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        Application app = RuntimeEnvironment.getApplication();
        // The app registers the receiver once per process; this test's application is a new one.
        TransferUtil.mNetWorkChangReceiver = null;
        // Must run after the field is cleared, so the receiver is set up against this test's
        // application and the broadcasts below reach it.
        TransferUtil.init(app);

        // The first upload's request hangs at the server, so it is running and the second waits.
        CountDownLatch release = new CountDownLatch(1);
        // The handler blocks its server thread until release is counted down or 20 seconds pass,
        // then answers with result code 9000, so the first upload stays LOADING meanwhile.
        server.answerNext("/richlifeApp/devapp/IUploadAndDownload#pcUploadFileRequest", call -> {
            release.await(20, TimeUnit.SECONDS);
            call.error("9000");
        });
        // Each file's content is its own name, so the final check can tell the two uploads apart
        // by their bytes.
        List<FileBean> files = new ArrayList<>();
        for (String name : Arrays.asList("one.txt", "two.txt")) {
            File file = new File(app.getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes());
            FileBean bean = new FileBean();
            bean.path = file.getPath();
            files.add(bean);
        }
        UploadEvent.getInstance().startFileMcsUpload(files, user.rootId());
        // A LOADING row can only appear once the first upload's request has reached the held
        // handler.
        TransTestSupport.await("a running upload", () -> statuses(UploadManager.getInstance().getAllUploading(user.userId)).contains(Progress.LOADING));

        // -1 reports no connection, so the broadcast that follows is taken as the network going
        // away.
        TransTestSupport.network(-1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The running upload and the waiting upload must both appear with status ERROR; if either
        // row stays LOADING or waiting, the size check or the status check fails.
        TransTestSupport.await("the uploads to wait for the network", () -> {
            List<Progress> rows = UploadManager.getInstance().getUploadingExceptionWithNetError(user.userId);
            return rows.size() == 2 && statuses(rows).equals(Arrays.asList(Progress.ERROR, Progress.ERROR));
        });
        // A download asked for while there is no network waits for it too.
        byte[] bytes = "downloaded".getBytes();
        // The nanoTime suffix gives the content a distinct name, so no earlier file of the same
        // name can satisfy the download checks.
        Store.Content content = server.store().addContent(user.rootId(), "net-" + System.nanoTime() + ".txt", bytes.length, bytes);
        McsContentInfo info = new McsContentInfo();
        info.contentID = content.id;
        info.contentName = content.name;
        info.contentSize = String.valueOf(bytes.length);
        DownloadEvent.getInstance().startMcsListDownload(Collections.singletonList(info));
        TransTestSupport.await("the download to wait for the network",
                () -> DownloadManager.getInstance().getDownloadingExceptionWithNetError(user.userId).size() == 1);
        // The held request's late reply is taken before the network returns; the restarted task is
        // the same object, and a reply taken after its restart would answer the new run.
        release.countDown();
        // The check iterates the values while holding the map's monitor, so it does not run
        // interleaved with other code that locks the same map.
        Map<String, UploadTask<?>> tasks = OkGoUpload.getInstance().getTaskMap();
        TransTestSupport.await("the held request's late reply", () -> {
            synchronized (tasks) {
                // A resultCode of 9000 on any task shows that the held handler's error reply has
                // been delivered.
                return tasks.values().stream().anyMatch(task -> "9000".equals(task.progress.resultCode));
            }
        });

        // Reporting Wi-Fi and broadcasting again should restart the two uploads and the download
        // held for the network.
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both counts are tested in one condition, so the wait ends only when both uploads and the
        // download have finished.
        TransTestSupport.await("the transfers to finish", () -> UploadManager.getInstance().getFinished(user.userId).size() == 2
                && DownloadManager.getInstance().getFinished(user.userId).size() == 1);
        List<String> uploaded = new ArrayList<>();
        // Each stored content becomes a name=text pair; for example one.txt with bytes "one.txt"
        // gives "one.txt=one.txt". Null bytes concatenate as the text "null", which matches
        // neither expected entry.
        for (Store.Content stored : server.store().contentsIn(user.rootId())) {
            uploaded.add(stored.name + "=" + (stored.bytes == null ? null : new String(stored.bytes)));
        }
        // containsAll tolerates other contents in the folder, such as the file added for the
        // download.
        assertTrue(uploaded.containsAll(Arrays.asList("one.txt=one.txt", "two.txt=two.txt")));
        // The wait above required exactly one finished download, so index 0 is that download.
        Progress download = DownloadManager.getInstance().getFinished(user.userId).get(0);
        assertArrayEquals(bytes, Files.readAllBytes(new File(download.filePath).toPath()));
    }

    /**
     * Keeps the rows' order, so comparing the result with a two-element list also checks the row
     * count.
     */
    private static List<Integer> statuses(List<Progress> rows) {
        List<Integer> statuses = new ArrayList<>();
        for (Progress row : rows) {
            statuses.add(row.status);
        }
        return statuses;
    }
}
