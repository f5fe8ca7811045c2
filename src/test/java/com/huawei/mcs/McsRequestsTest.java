package com.huawei.mcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.huawei.mcs.api.patch.multipleDownload.DownloadListner;
import com.huawei.mcs.api.patch.multipleDownload.DownloadManager;
import com.huawei.mcs.api.patch.multipleDownload.DownloadTypeListner;
import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.SyncDirFileInfoOutput;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.SyncDirFileInfoReq;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.SyncDirFileInfoRes;
import com.huawei.mcs.cloud.file.request.SyncDirFileInfo;
import com.huawei.mcs.cloud.msg.data.MsgCtn;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.data.addmsg.AddMsgReq;
import com.huawei.mcs.cloud.msg.request.AddMsg;
import com.huawei.mcs.cloud.trans.data.UploadContentInfo;
import com.huawei.mcs.cloud.trans.data.downloadrequest.DownloadRequestInput;
import com.huawei.mcs.cloud.trans.data.pcdownloadfile.PcDownloadFileInput;
import com.huawei.mcs.cloud.trans.data.pcuploadfile.PcUploadFileInput;
import com.huawei.mcs.cloud.trans.data.pcuploadfilerequest.PcUploadFileRequestInput;
import com.huawei.mcs.cloud.trans.data.pcuploadfilerequest.UploadResult;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.request.DownloadRequest;
import com.huawei.mcs.cloud.trans.request.PcDownloadFile;
import com.huawei.mcs.cloud.trans.request.PcUploadFile;
import com.huawei.mcs.cloud.trans.request.PcUploadFileRequest;
import com.huawei.mcs.util.MessageDigestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.DataApi;
import standin.StandInServer;
import standin.Store;

/** The MCS requests the backups rest on, built and answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class McsRequestsTest {
    private static final String ROOT = "00019700101000000001";

    private StandInServer server;
    private Store.User user;
    /**
     * Filled from the SDK's callback threads and read by the test thread; the blocking poll with a
     * timeout is the handoff between them.
     */
    private final BlockingQueue<McsEvent> events = new LinkedBlockingQueue<>();
    /**
     * Progress events are dropped, so the first event polled is the one that ends the request.
     */
    private final McsCallback callback = (invoker, request, event, param) -> {
        if (event != McsEvent.progress) {
            events.add(event);
        }
        return 0;
    };

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Reset runs in every setUp, so anything an earlier test added to the server is expected
        // to be gone before this user signs in.
        server.reset();
        // As BackupApplication starts the SDK: the runtime, then the servers the code names.
        McsRuntime.init(RuntimeEnvironment.getApplication());
        McsConfig.setString("AppChannel", "10000023");
        EnvManager.changeMcloudEnv(Constant.mCloudServer.Release);
        user = server.store().signIn("13800000000");
        // Account and token go into McsConfig before any request is built; the tests themselves
        // fill only request-specific fields such as account or msisdn.
        McsConfig.setString(McsConfig.USER_ACCOUNT, user.account);
        McsConfig.setString(McsConfig.USER_TOKEN, user.token);
    }

    @After
    public void tearDown() {
        System.clearProperty("hymall.server");
    }

    /**
     * request.send returns at once, and poll waits up to 20 seconds; a timeout yields null, and
     * null or an error fails the check with the request's result as the message.
     */
    private McsEvent send(McsRequest request) throws InterruptedException {
        request.send();
        McsEvent event = events.poll(20, TimeUnit.SECONDS);
        assertEquals(String.valueOf(request.result), McsEvent.success, event);
        return event;
    }

    @Test
    public void listingNamesTheFoldersAndUploadedFilesOfTheRoot() throws Exception {
        Store.Catalog photos = server.store().addCatalog(user.rootId(), "Photos");
        Store.Content file = server.store().addContent(user.rootId(), "a.jpg", 3, new byte[] {1, 2, 3});
        // A content with null bytes stands for one never uploaded; the listing below must leave it
        // out.
        server.store().addContent(user.rootId(), "pending.jpg", 5, null);

        SyncDirFileInfo request = new SyncDirFileInfo(this, callback);
        request.input = new SyncDirFileInfoReq();
        request.input.account = user.account;
        request.input.catalogIDList = new String[] {ROOT};
        // With one catalog and two contents in the root, the reply is expected to hold Photos and
        // a.jpg only.
        send(request);

        SyncDirFileInfoRes res = request.output.syncDirFileInfoRes;
        assertEquals(1, res.catalogInfoList.list.size());
        assertEquals(photos.id, res.catalogInfoList.list.get(0).catalogID);
        assertEquals("Photos", res.catalogInfoList.list.get(0).catalogName);
        assertEquals(1, res.contentInfoList.list.size());
        assertEquals("a.jpg", res.contentInfoList.list.get(0).contentName);
        assertEquals(3, res.contentInfoList.list.get(0).contentSize);
        // The digest must match the one the store computes for the stored bytes.
        assertEquals(file.digest(), res.contentInfoList.list.get(0).digest);
    }

    @Test
    public void listingReadsEachTagOfAFileAndTheFilesAfterIt() throws Exception {
        // The first contentInfo holds a nested two-item tag list and the second follows it, so a
        // parser that overreads the tag list would lose content 2.
        String reply = "<result resultCode=\"0\"><syncDirFileInfoRsp><contentInfoList length=\"2\">"
                + "<contentInfo><contentID>1</contentID><contentTAGList length=\"2\"><item>trip</item>"
                + "<item>beach</item></contentTAGList></contentInfo>"
                + "<contentInfo><contentID>2</contentID></contentInfo>"
                + "</contentInfoList><completed>1</completed></syncDirFileInfoRsp></result>";
        // Parsing runs on another thread and get waits at most 10 seconds, so a parser that never
        // returns fails the test instead of hanging it.
        SyncDirFileInfoOutput output = CompletableFuture.supplyAsync(() -> {
            SyncDirFileInfoOutput parsed = new SyncDirFileInfoOutput();
            parsed.parseXml(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)));
            return parsed;
        }).get(10, TimeUnit.SECONDS);

        SyncDirFileInfoRes res = output.syncDirFileInfoRes;
        assertEquals(2, res.contentInfoList.list.size());
        assertEquals(2, res.contentInfoList.list.get(0).contentTAGList.list.size());
        assertEquals("beach", res.contentInfoList.list.get(0).contentTAGList.list.get(1).item);
        assertEquals("2", res.contentInfoList.list.get(1).contentID);
    }

    @Test
    public void aMalformedListingReplyIsReportedAsAnOutputError() throws Exception {
        // catalogInfoList is opened but never closed while resultCode is 0, so the only failure
        // can come from parsing the reply.
        server.answerNext("/richlifeApp/devapp/ICatalog#syncDirFileInfo", c -> c.sendXml(
                "<result resultCode=\"0\"><syncDirFileInfoRsp><catalogInfoList length=\"1\"></syncDirFileInfoRsp></result>"));

        SyncDirFileInfo request = new SyncDirFileInfo(this, callback);
        request.input = new SyncDirFileInfoReq();
        request.input.account = user.account;
        request.input.catalogIDList = new String[] {ROOT};
        request.send();
        // The event itself is not checked; only the error recorded on the result is.
        events.poll(20, TimeUnit.SECONDS);

        assertEquals(McsError.IllegalOutputParam, request.result.mcsError);
    }

    @Test
    public void uploadRequestThenUploadToTheRedirectionUrlStoresTheFile() throws Exception {
        File local = File.createTempFile("note", ".txt");
        byte[] bytes = "a note to keep".getBytes(StandardCharsets.UTF_8);
        Files.write(local.toPath(), bytes);

        PcUploadFileRequest request = uploadRequest(local, "note.txt");
        send(request);
        UploadResult result = request.output.uploadResult;
        // The second step proceeds only after the reply marks the new content with isNeedUpload
        // "1".
        assertEquals("1", result.newContentIDList.list.get(0).isNeedUpload);

        PcUploadFile upload = new PcUploadFile(this, callback);
        upload.input = new PcUploadFileInput();
        upload.input.url = result.redirectionUrl;
        // The content type carries the file name after ";name=".
        upload.input.contentType = "*/*;name=note.txt";
        upload.input.localFilePath = local.getPath();
        upload.input.uploadTaskID = result.uploadTaskID;
        upload.input.contentSize = String.valueOf(bytes.length);
        upload.input.contentLength = String.valueOf(bytes.length);
        // For the 14 bytes of "a note to keep" the inclusive range is "0-13", with size and length
        // both 14.
        upload.input.range = "0-" + (bytes.length - 1);
        send(upload);

        // The content is looked up by the ID from the first step's reply, so both steps must have
        // filled the same content.
        Store.Content stored = server.store().content(result.newContentIDList.list.get(0).contentID);
        assertEquals("note.txt", stored.name);
        assertEquals(user.rootId(), stored.catalogId);
        assertArrayEquals(bytes, stored.bytes);
    }

    @Test
    public void uploadRequestMakesAnAutoCreateFolderWhoseNameHoldsAnAmpersand() throws Exception {
        File local = File.createTempFile("note", ".txt");
        Files.write(local.toPath(), "a note".getBytes(StandardCharsets.UTF_8));

        PcUploadFileRequest request = uploadRequest(local, "note.txt");
        // A raw ampersand is illegal in XML text, so the name must be escaped on the way out and
        // arrive intact, as the catalog check below shows.
        request.input.autoCreatePath = "Tom & Jerry";
        send(request);

        Store.Content stored = server.store().content(request.output.uploadResult.newContentIDList.list.get(0).contentID);
        assertEquals("Tom & Jerry", server.store().catalog(stored.catalogId).name);
    }

    @Test
    public void downloadRequestThenRangedDownloadCompletesThePartFile() throws Exception {
        byte[] bytes = "0123456789".getBytes(StandardCharsets.UTF_8);
        Store.Content file = server.store().addContent(user.rootId(), "digits.txt", bytes.length, bytes);

        DownloadRequest request = new DownloadRequest(this, callback, false);
        request.input = new DownloadRequestInput();
        request.input.msisdn = user.account;
        request.input.contentID = file.id;
        send(request);

        File local = File.createTempFile("digits", ".txt");
        // The local file already holds "0123"; the range "bytes=4-" and offset 4 fetch "456789"
        // and write it after them, giving "0123456789".
        Files.write(local.toPath(), "0123".getBytes(StandardCharsets.UTF_8));
        PcDownloadFile download = new PcDownloadFile(this, callback);
        download.input = new PcDownloadFileInput();
        download.input.url = request.output.downloadURL;
        download.input.localFilePath = local.getPath();
        download.input.range = "bytes=4-";
        download.input.localFileOffset = 4L;
        send(download);

        assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
        // The output reports the path it wrote to.
        assertEquals(local.getPath(), download.output.localFilePath);
    }

    @Test
    public void aWholeFileAnswerToARangedDownloadIsWrittenFromTheStart() throws Exception {
        byte[] bytes = "0123456789".getBytes(StandardCharsets.UTF_8);
        Store.Content file = server.store().addContent(user.rootId(), "digits.txt", bytes.length, bytes);
        // A server that ignores Range answers 200 with the whole file.
        server.answerNext("/stand-in/download/" + file.id, c -> c.send(200, "application/octet-stream", bytes));

        File local = File.createTempFile("digits", ".txt");
        Files.write(local.toPath(), "0123".getBytes(StandardCharsets.UTF_8));
        PcDownloadFile download = new PcDownloadFile(this, callback);
        download.input = new PcDownloadFileInput();
        download.input.url = DataApi.downloadUrl(server, file.id);
        download.input.localFilePath = local.getPath();
        download.input.range = "bytes=4-";
        download.input.localFileOffset = 4L;
        send(download);

        // Although bytes from 4 were asked for, the 200 answer holds all ten, so the file must be
        // rewritten from the start and hold ten bytes, not "0123" followed by the whole file.
        assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void aLengthRequestAnsweredWithAnErrorStillChoosesASingleDownload() throws Exception {
        BlockingQueue<String> modes = new LinkedBlockingQueue<>();
        // Content ID "gone" is never added to the store and the file does not exist yet, so the
        // length request meets an error answer.
        File local = new File(Files.createTempDirectory("gone").toFile(), "gone.txt");
        DownloadManager.getInstance().chooseDownloadType(DataApi.downloadUrl(server, "gone"), local,
                new DownloadTypeListner() {
                    @Override
                    public void onMultiple() {
                        modes.add("multiple");
                    }

                    @Override
                    public void onSingle() {
                        modes.add("single");
                    }
                });

        // If neither callback fires, poll returns null after 20 seconds and the assertion fails.
        assertEquals("single", modes.poll(20, TimeUnit.SECONDS));
    }

    @Test
    public void aMultiPartDownloadWhosePartsKeepFailingReportsAnError() throws Exception {
        File local = new File(Files.createTempDirectory("gone").toFile(), "gone.bin");
        // With the length known from an earlier start, each part asks for its range at once.
        Files.write(new File(local.getParent(), "length_gone.bin.cache").toPath(), "8".getBytes(StandardCharsets.UTF_8));
        BlockingQueue<String> ends = new LinkedBlockingQueue<>();
        // The cache file written above gives a length of 8 bytes, named length_ plus the file name
        // plus .cache beside the target, so each part asks its range of the missing content at
        // once.
        DownloadManager.getInstance().add(DataApi.downloadUrl(server, "gone"), local, new DownloadListner() {
            @Override
            public void onProgress(long completed, long totalcount) {
            }

            @Override
            public void onFinished() {
                ends.add("finished");
            }

            @Override
            public void onError() {
                ends.add("error");
            }
        });
        // add only registers the download under the file; this call starts it, keyed by the
        // absolute path.
        DownloadManager.getInstance().download(local.getAbsolutePath());

        TransTestSupport.await("the download's end", () -> !ends.isEmpty());
        // The first end reported must be an error, not a finish.
        assertEquals("error", ends.poll());
    }

    @Test
    public void aMessageAttachmentGoesOutByteForByteAfterItsUtf8Xml() throws Exception {
        // 0xFF and a lone 0x80 are never valid UTF-8 and there is a zero byte, so any text
        // conversion of the attachment would change these bytes.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xFF, (byte) 0xD8, 0, (byte) 0x80};
        BlockingQueue<byte[]> bodies = new LinkedBlockingQueue<>();
        server.answerNext("/richlifeApp/extIntf/IMessage", c -> {
            bodies.add(c.body);
            // An empty result answers success, so send sees success and the captured body can be
            // checked.
            c.result("");
        });

        AddMsg request = new AddMsg(this, callback);
        request.input = new AddMsgReq();
        request.input.uniMsg = new UniMsg();
        // A non-ASCII title shows whether the XML part is sent as UTF-8.
        request.input.uniMsg.ttl = "彩信";
        request.input.uniMsg.ctnLst = new MsgCtn[] {new MsgCtn()};
        request.attachment = image;
        send(request);

        byte[] body = bodies.poll(20, TimeUnit.SECONDS);
        // ISO-8859-1 maps each byte to one char, so the substring between the last blank line (+4
        // skips "\r\n\r\n") and the last "\r\n--" boundary compares the attachment byte for byte.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        assertEquals(new String(image, StandardCharsets.ISO_8859_1),
                text.substring(text.lastIndexOf("\r\n\r\n") + 4, text.lastIndexOf("\r\n--")));
        // Decoding the whole body as UTF-8 must find the title intact inside its CDATA section.
        assertTrue(new String(body, StandardCharsets.UTF_8).contains("<ttl><![CDATA[彩信]]></ttl>"));
    }

    @Test
    public void errorReplyReachesTheCallbackWithItsCode() throws Exception {
        user.quotaMb = 0;
        File local = File.createTempFile("big", ".txt");
        Files.write(local.toPath(), new byte[] {1});

        PcUploadFileRequest request = uploadRequest(local, "big.txt");
        // Sent directly, since the send helper would fail on the error event this test expects.
        request.send();

        assertEquals(McsEvent.error, events.poll(20, TimeUnit.SECONDS));
        assertEquals("9424", request.result.mcsCode);
        assertEquals(McsError.McsError, request.result.mcsError);
    }

    /**
     * Builds a one-file upload request for a backup into ROOT, taking size and digest from the
     * local file and leaving newCatalogName and path empty.
     */
    private PcUploadFileRequest uploadRequest(File local, String name) {
        PcUploadFileRequest request = new PcUploadFileRequest(this, callback, TransNode.Type.backup);
        UploadContentInfo info = new UploadContentInfo();
        info.contentName = name;
        info.contentSize = local.length();
        info.digest = MessageDigestUtil.MD5(local.getPath(), null);
        request.input = new PcUploadFileRequestInput();
        request.input.ownerMSISDN = user.account;
        request.input.fileCount = 1;
        request.input.totalSize = local.length();
        request.input.uploadContentList = new UploadContentInfo[] {info};
        request.input.newCatalogName = "";
        request.input.parentCatalogID = ROOT;
        request.input.path = "";
        return request;
    }
}
