package com.chinamobile.mcloud.sdk.trans.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.chinamobile.mcloud.sdk.base.data.localfile.FileBean;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGo;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Okio;

import standin.StandInServer;
import standin.Store;

/** A file uploads through the upload request and the redirection URL, then lists in its folder. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @After
    public void tearDown() {
        // System properties outlive the test instance, so clearing this one keeps a value set
        // during one test from reaching the next.
        System.clearProperty("hymall.server");
    }

    @Test
    public void uploadsThroughTheRequestAndTheRedirectionUrlIntoTheFolder() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13900000051");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        Store.Catalog folder = server.store().addCatalog(user.rootId(), "docs");
        byte[] bytes = new byte[200_000];
        // A seeded Random gives the same 200,000 bytes on every run, so a failure reproduces, and
        // the final assertArrayEquals compares every one of them.
        new Random(5).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        Files.write(file.toPath(), bytes);
        FileBean bean = new FileBean();
        bean.path = file.getPath();
        bean.name = file.getName();

        // The target is the new folder's ID rather than the root, so the listing below proves the
        // file landed in that folder.
        UploadEvent.getInstance().startFileMcsUpload(Collections.singletonList(bean), folder.id);

        // The upload runs asynchronously; await polls until exactly one finished Progress exists
        // for this user.
        TransTestSupport.await("the upload", () -> UploadManager.getInstance().getFinished(user.userId).size() == 1);
        Progress done = UploadManager.getInstance().getFinished(user.userId).get(0);
        List<Store.Content> listed = server.store().contentsIn(folder.id);
        assertEquals(1, listed.size());
        assertEquals("report.pdf", listed.get(0).name);
        // The finished Progress must carry the content ID the server assigned, which ties the
        // local record to the stored content.
        assertEquals(listed.get(0).id, done.contentId);
        assertArrayEquals(bytes, listed.get(0).bytes);
    }

    @Test
    public void anUploadWhoseConnectionDropsWhileSendingTheFileArrivesWholeOnTheRetry() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13900000053");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        byte[] bytes = new byte[200_000];
        new Random(7).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dropped.bin");
        Files.write(file.toPath(), bytes);
        FileBean bean = new FileBean();
        bean.path = file.getPath();
        bean.name = file.getName();
        // The connection of the first upload drops after 50000 bytes of the file went out.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // The flag lets the interceptor break only the first upload request: compareAndSet turns
        // false into true once, so every later request, the retry included, goes straight to
        // chain.proceed.
        AtomicBoolean dropped = new AtomicBoolean();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addNetworkInterceptor(chain -> {
            // Matching on the encoded path limits the failure to the request that sends the file
            // bytes, leaving the upload request and all other calls untouched.
            if (chain.request().url().encodedPath().equals("/stand-in/upload") && dropped.compareAndSet(false, true)) {
                // The body is written into a discarding sink before the real call, so the
                // SocketException is thrown from inside the interceptor and the call fails as if
                // the connection had reset.
                chain.request().body().writeTo(Okio.buffer(new ForwardingSink(Okio.blackhole()) {
                    long left = 50_000;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // left starts at 50,000 and drops by each chunk written; once more than
                        // 50,000 bytes of the body have gone out it turns negative and the reset
                        // is thrown, well before the 200,000-byte file is done.
                        left -= byteCount;
                        if (left < 0) throw new SocketException("Connection reset");
                        super.write(source, byteCount);
                    }
                }));
            }
            // Reached only when no exception was thrown, so the retried upload and every other
            // request reach the server unchanged.
            return chain.proceed(chain.request());
        }).build());
        try {
            UploadEvent.getInstance().startFileMcsUpload(Collections.singletonList(bean), user.rootId());
            TransTestSupport.await("the upload", () -> UploadManager.getInstance().getFinished(user.userId).size() == 1);
        } finally {
            // Restoring in finally keeps a timed-out await from leaving the breaking client on the
            // shared OkGo instance for later tests.
            OkGo.getInstance().setOkHttpClient(client);
        }
        // Confirms the drop really happened, so the test shows a retry and not one clean send.
        assertTrue(dropped.get());
        // The stored content must equal all 200,000 bytes, not a partial body left from the
        // dropped attempt.
        assertArrayEquals(bytes, server.store().contentsIn(user.rootId()).get(0).bytes);
    }

    @Test
    public void aResumedUploadWhoseFileWasDeletedFailsAtOnce() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13900000052");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        UploadTask<?> task = TransTestSupport.restartPausedUploadOfADeletedFile(server, user, "gone.pdf", 1);
        TransTestSupport.await("the failed upload", () -> task.progress.status == Progress.ERROR);
        // The message argument prints the recorded exception when the type check fails.
        assertTrue(String.valueOf(task.progress.exception), task.progress.exception instanceof FileNotFoundException);
    }
}
