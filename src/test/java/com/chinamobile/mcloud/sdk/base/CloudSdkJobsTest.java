/*
 * Drives the SDK's framework jobs under Robolectric against a StandInServer. Before every test,
 * setUp starts and resets the server and drops the account manager's in-memory user. A test then
 * exercises one job: saving and clearing the account, refreshing the token as a screen starts and
 * stops, the expired-token dialog, two custom widgets, file helpers, an upload or event recording.
 * Tests share the server and the screen controller fields, and tearDown closes the screen held in
 * the field and clears the saved user. Background work is waited for with awaitTrue, which
 * alternates sleeping with running the main looper.
 */
package com.chinamobile.mcloud.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsThirdLoginRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.network.OKHttpFileUploadCallback;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.record.db.CloudSdkDBRecord;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.base.widget.CloudSdkDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkClearEditText;
import com.chinamobile.mcloud.sdk.common.widget.roundedimageview.CloudSdkZShadowImageView;
import com.peldelix.hymall.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.DataApi;
import standin.RecordApi;
import standin.StandInServer;
import standin.Store;

/**
 * The SDK framework's jobs from the app's start (MyApp runs CloudSdkApplication.init), against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSdkJobsTest {
    /**
     * Set in setUp before every test by start() followed by reset(), so every test begins from a
     * reset server.
     */
    private StandInServer server;
    /**
     * Controller of the screen a test opened. tearDown pauses, stops and destroys it when it is
     * non-null, so a test that has already destroyed its screen must set this field to null.
     */
    private ActivityController<SdkScreen> screen;

    /** An SDK screen: starting and stopping it is the app coming to the foreground and leaving it. */
    public static class SdkScreen extends CloudSdkBaseActivity {
        /**
         * Replaces the base activity's message handler with an empty one, so messages delivered to
         * this screen have no effect.
         */
        @Override
        protected void handleMessage(Message msg) {
        }
    }

    /**
     * Order matters here: the server is running and reset before restartProcessState drops the
     * cached user, so the next getUserInfo call reads the saved copy.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        restartProcessState();
    }

    @After
    public void tearDown() {
        // Null when no screen was opened, or when the test already destroyed it and cleared the
        // field, which keeps a screen from being destroyed twice.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        // Clears the saved account so the next test's setUp does not reload a user left signed in
        // by this one.
        CloudSdkAccountManager.clearUserInfo();
        // Removes this system property so later tests do not see a value set during this one.
        System.clearProperty("hymall.server");
    }

    @Test
    public void appStartInitialisesTheSdk() {
        // Robolectric creates the application as the app's own class, and its start initialises
        // the SDK. The SDK singleton must hold that same object both as its global context and as
        // its application.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        assertSame(app, CloudSdkApplication.getInstance().getGlobalContext());
        assertSame(app, CloudSdkApplication.getInstance().getApplication());
    }

    @Test
    public void accountIsSavedKeptOverARestartAndCleared() throws Exception {
        // Builds a sign-in reply by parsing XML with XmlUtil, so each child element fills the
        // reply field of the same name.
        McsThirdLoginRsp rsp = XmlUtil.xml2Object("<root><resultCode>0</resultCode><account>13800000001</account>"
                + "<userid>7</userid><token>tk</token><areaCode>10</areaCode><provCode>20</provCode></root>", McsThirdLoginRsp.class);
        CloudSdkAccountManager.saveUserInfo(rsp);
        // Dropping the in-memory user forces getUserInfo to read the saved copy, so the checks
        // below show that the save reached storage and was not only cached.
        restartProcessState();
        assertEquals("13800000001", CloudSdkAccountManager.getUserInfo().getAccount());
        assertEquals("tk", CloudSdkAccountManager.getUserInfo().getToken());
        assertEquals("7", CloudSdkAccountManager.getUserInfo().getUserid());
        assertEquals("20", CloudSdkAccountManager.getUserInfo().getProvCode());

        // After clearing and another restart, the reloaded user holds empty strings for account
        // and token, not null.
        CloudSdkAccountManager.clearUserInfo();
        restartProcessState();
        assertEquals("", CloudSdkAccountManager.getUserInfo().getAccount());
        assertEquals("", CloudSdkAccountManager.getUserInfo().getToken());
    }

    @Test
    public void comingAndGoingRefreshesTheTokenAndWithoutATokenNothingIsSent() throws Exception {
        // Signs in on the server and saves the account, so the screen opened below has a token to
        // refresh.
        Store.User user = signIn("13800000002");
        String signedIn = user.token;
        screen = Robolectric.buildActivity(SdkScreen.class).setup();
        // Starting the first screen brings the app to the foreground, which sends a token refresh.
        // The wait ends once the saved token differs from the sign-in token, and the assertion
        // then checks that it equals the token the server now holds for the user.
        awaitTrue(() -> !signedIn.equals(CloudSdkAccountManager.getUserInfo().getToken()));
        String refreshed = CloudSdkAccountManager.getUserInfo().getToken();
        assertEquals(user.token, refreshed);
        // Stopping the only screen sends the app to the background, which triggers a second
        // refresh. The token must change again and still match the server's.
        screen.pause().stop();
        awaitTrue(() -> !refreshed.equals(CloudSdkAccountManager.getUserInfo().getToken()));
        assertEquals(user.token, CloudSdkAccountManager.getUserInfo().getToken());

        // With the user cleared there is no token, so coming back to the foreground must not call
        // the refresh endpoint. The one-off handler records whether any request arrived and
        // answers it with an error.
        CloudSdkAccountManager.clearUserInfo();
        AtomicBoolean sent = new AtomicBoolean();
        server.answerNext("/tellin/authTokenRefresh.do", call -> {
            sent.set(true);
            call.error("1");
        });
        screen.start().resume();
        // A fixed half-second wait, because a request that is never sent gives no event to await.
        Thread.sleep(500);
        assertFalse(sent.get());
    }

    @Test
    public void aScreenThatLeftAndCameBackIsForgottenWhenClosed() {
        // The screen leaves and returns once, then closes. Afterwards the lifecycle manager's
        // stack must no longer hold the activity.
        screen = Robolectric.buildActivity(SdkScreen.class).setup();
        SdkScreen shown = screen.get();
        screen.pause().stop();
        screen.restart().resume();
        screen.pause().stop().destroy();
        // Cleared so that tearDown does not destroy the screen a second time.
        screen = null;
        assertNull(CloudSdkLifeCycleManager.getInstance().getActivityFromStack(shown));
    }

    @Test
    public void anExpiredTokenReplyClearsTheUserAndOffersTheSmsSignIn() throws Exception {
        signIn("13800000003");
        screen = Robolectric.buildActivity(SdkScreen.class).setup();
        SdkScreen top = screen.get();
        // The next record-log request is answered with this error code, which the test expects to
        // be handled as an expired token. Recording an event with the top screen is what sends
        // that request.
        server.answerNext("/richlifeApp/devapp/ILog#recordOprLogEx", call -> call.error("200000413"));
        CloudSdkRecordUtil.onRecordEvent(top, "SDK.Android.test.expiry");

        // The expiry dialog is added with the screen's hash code as its fragment tag, which is how
        // the test finds it.
        String tag = String.valueOf(top.hashCode());
        awaitTrue(() -> top.getSupportFragmentManager().findFragmentByTag(tag) != null);
        CloudSdkDialog dialog = (CloudSdkDialog) top.getSupportFragmentManager().findFragmentByTag(tag);
        // By the time the dialog is found, the saved token has already been cleared.
        assertEquals("", CloudSdkAccountManager.getUserInfo().getToken());
        assertEquals("登录信息失效", dialog.getMessageView().getText().toString());
        // "重新登录" closes the SDK's screens and opens the SMS sign-in by its route.
        dialog.getView().findViewById(R.id.dialog_tv_right).performClick();
        // Runs the main-thread work queued by the click, after which the SDK screen must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top.isFinishing());
    }

    @Test
    public void aDialogRecreatedWithoutItsSettingsIsDismissed() {
        // The dialog is created with a message set through its builder. When the activity is
        // recreated, the fragment comes back without those builder settings and must dismiss
        // itself, so no fragment with the tag may remain.
        screen = Robolectric.buildActivity(SdkScreen.class).setup();
        String tag = String.valueOf(screen.get().hashCode());
        new CloudSdkDialog.Builder(screen.get()).setMessage("m").create().show();
        // Showing commits the fragment asynchronously, so the looper is run before the fragment is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag(tag));
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void theClearButtonShowsWithTextAndEmptiesTheField() {
        screen = Robolectric.buildActivity(SdkScreen.class).setup();
        // Created in code without layout attributes; the edit text and the clear icon come from
        // the layout it inflates.
        CloudSdkClearEditText field = new CloudSdkClearEditText(screen.get());
        EditText text = field.findViewById(R.id.et_group_name);
        View clear = field.findViewById(R.id.clear_input_iv);
        // Entering text shows the clear icon. Clicking the icon empties the text and hides the
        // icon again.
        text.setText("family");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFramedImageDrawsAColourAndAPictureOfItsOwnSize() {
        screen = Robolectric.buildActivity(SdkScreen.class).setup();
        CloudSdkZShadowImageView view = new CloudSdkZShadowImageView(screen.get());
        // Measures the view at exactly 100 by 100 px and lays it out at that size, so the frame's
        // size is fixed before anything is drawn.
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        // Draws three times, first with a plain colour drawable, then with a bitmap, then with no
        // drawable, so a colour, a picture and an empty image are all rendered.
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.draw(canvas);
        // 101 px: the frame's diameter plus one, the size the view scales a picture to.
        Bitmap picture = Bitmap.createBitmap(101, 101, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        // The bitmap is an immutable copy, and after all three draws it must not have been
        // recycled, so the view must not free a bitmap it was given.
        view.setImageBitmap(picture);
        view.draw(canvas);
        view.setImageDrawable(null);
        view.draw(canvas);
        assertFalse(picture.isRecycled());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aFramedImageBorderSetInLayoutIsDrawnInDp() {
        screen = Robolectric.buildActivity(SdkScreen.class).setup();
        // Sets the border width to a bare "1" with no unit. At xxhdpi, where 1 dp is 3 px, the
        // measured width shows that the view read the value as dp.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.chinamobile.mcloud.sdk.common.R.attr.cloud_sdk_zborderWidth, "1").build();
        CloudSdkZShadowImageView view = new CloudSdkZShadowImageView(screen.get(), attrs);
        // UNSPECIFIED leaves the view free to choose its own size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // 120 px picture, a 1 dp border (3 px) on each side, 4 px shadow.
        assertEquals(130, view.getMeasuredWidth());
    }

    @Test
    public void aCopyThatBreaksOffIsNotReturnedAsAFile() throws Exception {
        // This stream yields three bytes and then throws on the next read, so the copy fails
        // partway through.
        File dir = Files.createTempDirectory("copy").toFile();
        InputStream broken = new SequenceInputStream(new ByteArrayInputStream("abc".getBytes()), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("disk full");
            }
        });
        // A copy that breaks off returns null instead of a file. The second call writes the same
        // name from a complete stream, and the file it returns holds exactly the three bytes.
        assertNull(FileUtil.writeFile2SDWithInputStream(dir.getPath(), "copy.txt", broken));
        assertEquals("abc", new String(Files.readAllBytes(
                FileUtil.writeFile2SDWithInputStream(dir.getPath(), "copy.txt", new ByteArrayInputStream("abc".getBytes())).toPath())));
    }

    @Test
    public void aScanMatchesFileNamesAgainstThePattern() throws Exception {
        File dir = Files.createTempDirectory("scan").toFile();
        File picture = new File(dir, "IMG_1.jpg");
        Files.write(picture.toPath(), new byte[] {1});
        List<File> found = new ArrayList<>();
        // Scans the directory for names that match the wildcard pattern and adds each match to the
        // list. The single file matches, and the result is compared by its absolute path.
        new FileUtil().scanFiles(dir, "IMG_*.jpg", found, 0);
        assertEquals(List.of(picture.getAbsoluteFile()), found);
    }

    @Test
    public void aFileIsUploadedWithoutHeaders() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "abc".getBytes());
        AtomicReference<String> received = new AtomicReference<>();
        // The server's next upload request stores the request body as text and replies with a
        // result code of 0.
        server.answerNext("/stand-in/upload", call -> {
            received.set(call.text());
            call.sendXml("<result resultCode=\"0\"/>");
        });
        // Both middle arguments are passed as null, and the upload must still send the file's
        // three bytes. The callbacks are empty because the result is checked on the server side.
        CloudSdkBaseNetWork.getInstance().upLoadFile2(DataApi.uploadUrl(server), null, null, file, "text/plain",
                new OKHttpFileUploadCallback(true) {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onErr(String error) {
                    }
                });
        awaitTrue(() -> "abc".equals(received.get()));
    }

    @Test
    public void aRecordIsStoredAndReported() throws Exception {
        // Signs in so the record is reported under this account and can be looked up by it.
        signIn("13800000004");
        Application app = RuntimeEnvironment.getApplication();
        // Records an event with one extra field. The test then waits for the record to appear on
        // the server, waits for the local count of sent records to reach 1, and checks that the
        // record database file exists.
        CloudSdkRecordUtil.onRecordEvent(app, "SDK.Android.test.report", "id:1");

        awaitTrue(() -> !RecordApi.records(server, "13800000004").isEmpty());
        assertTrue(RecordApi.records(server, "13800000004").get(0).contains("SDK.Android.test.report"));
        awaitTrue(() -> CloudSdkDBRecord.getSendedRecordCount(app) == 1);
        assertTrue(app.getDatabasePath("cloud_sdk_record.db").exists());
    }

    /** Signs in at the stand-in server and keeps the user as the app's sign-in would. */
    private Store.User signIn(String account) {
        // The server issues the user id and token. Saving them through the account manager keeps
        // them the way the app's sign-in does, and a non-empty token confirms that the save took
        // effect.
        Store.User user = server.store().signIn(account);
        McsThirdLoginRsp rsp = new McsThirdLoginRsp();
        rsp.resultCode = 0;
        rsp.account = account;
        rsp.userid = user.userId;
        rsp.token = user.token;
        CloudSdkAccountManager.saveUserInfo(rsp);
        assertNotEquals("", CloudSdkAccountManager.getUserInfo().getToken());
        return user;
    }

    /** Forgets the user held in memory, as a new process would; the stored copy stays. */
    private static void restartProcessState() throws Exception {
        // Reflection reaches the manager's private static user field. Setting it to null makes the
        // next getUserInfo call load the saved user.
        java.lang.reflect.Field field = CloudSdkAccountManager.class.getDeclaredField("userInfo");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Polls up to 100 times. Each round sleeps 50 ms for background threads and then advances the
     * paused main looper by 50 ms to run posted work, so the wait lasts about 5 s at most. The
     * final assertTrue fails the test if the condition never became true.
     */
    private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
