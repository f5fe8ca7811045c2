/*
 * Drives sign-in through Robolectric screens against a StandInServer: an SMS-code sign-in started
 * from the main screen's cloud card, sign-in on the SDK's login screen, sign-out with cache
 * clearing, and how UserInfo is cached in shared preferences. Each test reaches a screen by
 * clicking the way a user would. It then reads the outcome from CloudSdkAccountManager, the
 * server's store or shared preferences. After every test, tearDown hands cleanup to
 * EntryTestSupport.
 */
package com.chinamobile.mcloud.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.chinamobile.mcloud.community.activity.CloudSdkSmsLoginActivity;
import com.chinamobile.mcloud.community.manager.CloudSdkLoginManager;
import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.activity.CardActivity;
import com.chinamobile.mcloud.sdk.main.activity.CloudSdkLoginActivity;
import com.peldelix.hymall.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** SMS sign-in, password sign-in, signing out and clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @After
    public void tearDown() {
        EntryTestSupport.tearDown();
    }

    @Test
    public void smsSignInFromTheCardTakesAFullNumberAndTheSentCode() throws Exception {
        StandInServer server = EntryTestSupport.server();
        MainActivity main = EntryTestSupport.open(MainActivity.class, null);
        // Clicking the card's open-cloud button starts the SMS login screen; the Intent it fired
        // is taken from the application shadow and used to build that screen, so the screen gets
        // the same extras.
        main.findViewById(com.peldelix.hymall.R.id.cloudCard).findViewById(R.id.tv_open_cloud).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CloudSdkSmsLoginActivity sms = EntryTestSupport.open(CloudSdkSmsLoginActivity.class, intent);

        EditText number = sms.findViewById(com.chinamobile.mcloud.community.R.id.edt_num);
        // Ten digits leave the send-code button disabled, while the eleven-digit number below is
        // accepted and sends the code.
        number.setText("1380000020");
        assertFalse(sms.findViewById(com.chinamobile.mcloud.community.R.id.tv_btn_sms).isEnabled());
        number.setText("13800000201");
        sms.findViewById(com.chinamobile.mcloud.community.R.id.tv_btn_sms).performClick();
        EditText code = sms.findViewById(com.chinamobile.mcloud.community.R.id.edt_code);
        EntryTestSupport.await("the code step", () -> code.isShown());
        // With the code field still empty, the login button stays disabled.
        assertFalse(sms.findViewById(com.chinamobile.mcloud.community.R.id.tv_login).isEnabled());

        List<Integer> failures = new ArrayList<>();
        // Calling the SDK's login directly with an empty code reports through the callback; the
        // list collects failure codes, and exactly one failure with code 2 is expected.
        McsCloudSDK.getInstance().login("13800000201", "", loginCallback(failures));
        assertEquals(List.of(2), failures);
        code.setText("246810");
        sms.findViewById(com.chinamobile.mcloud.community.R.id.tv_login).performClick();
        // The screen finishing marks the sign-in as done; after that, the account and token held
        // by CloudSdkAccountManager must match the user the server keeps for this number.
        EntryTestSupport.await("signed in", sms::isFinishing);
        assertEquals("13800000201", CloudSdkAccountManager.getUserInfo().getAccount());
        assertEquals(server.store().user("13800000201").token, CloudSdkAccountManager.getUserInfo().getToken());
    }

    @Test
    public void passwordSignInOpensTheCardScreenAndRefusesAnEmptyField() throws Exception {
        StandInServer server = EntryTestSupport.server();
        CloudSdkLoginActivity login = EntryTestSupport.open(CloudSdkLoginActivity.class, null);
        EditText account = login.findViewById(com.chinamobile.mcloud.sdk.main.R.id.edt_username);
        EditText token = login.findViewById(com.chinamobile.mcloud.sdk.main.R.id.edt_password);
        account.setText("13800000202");
        token.setText("");
        login.findViewById(com.chinamobile.mcloud.sdk.main.R.id.tv_btn_login).performClick();
        // An empty password field makes the click show a toast asking for the password.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Any non-empty text is accepted here; the token the signed-in user ends up holding is the
        // server's stored token, not this text.
        token.setText("sso-token");
        login.findViewById(com.chinamobile.mcloud.sdk.main.R.id.tv_btn_login).performClick();
        // Success is judged by the next started screen being CardActivity, not by the login screen
        // finishing.
        EntryTestSupport.await("the card screen", () -> CardActivity.class.getName().equals(EntryTestSupport.nextScreen()));
        assertEquals(server.store().user("13800000202").token, CloudSdkAccountManager.getUserInfo().getToken());
    }

    @Test
    public void signingOutForgetsTheUserAndTheLoginInfoAndClearingEmptiesTheDownloads() throws Exception {
        EntryTestSupport.signIn(EntryTestSupport.server(), "13800000203");
        EntryTestSupport.open(MainActivity.class, null);
        // Signed in ahead of time and with the main screen open, the SDK reports itself both
        // initialized and logged in.
        assertTrue(McsCloudSDK.getInstance().checkSdkInitializedAndLogin());
        // A one-byte file under the download path gives clearCache something to remove.
        File download = new File(Constant.MCS_DOWNLOAD_PATH, "a.txt");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[] {1});

        McsCloudSDK.getInstance().clearCache();
        assertFalse(download.exists());
        // Signing out must clear the logged-in flag and also drop the login manager's login info.
        McsCloudSDK.getInstance().loginOut();
        assertFalse(McsCloudSDK.getInstance().checkIsLogined());
        assertEquals(null, CloudSdkLoginManager.getInstance().getLoginInfo());
    }

    @Test
    public void theSameAccountIsStoredDifferentlyEachTimeAndReadBack() {
        UserInfo info = new UserInfo();
        info.setAccount("13800000204");
        // Caching the same account twice must store two different strings, so the stored form is
        // not a fixed function of the account; a fresh UserInfo must still read the account back.
        info.cache();
        String first = storedUserInfo();
        info.setAccount("13800000204");
        info.cache();
        assertNotEquals(first, storedUserInfo());
        UserInfo restored = new UserInfo();
        restored.getCache();
        assertEquals("13800000204", restored.getAccount());
    }

    /**
     * Reads the raw string that UserInfo.cache writes under this key, or an empty string when
     * nothing is stored.
     */
    private static String storedUserInfo() {
        return SharePreferencesUtil.getSharePreferences(RuntimeEnvironment.getApplication())
                .getString("key_share_preference_user_info", "");
    }

    /**
     * Records only failure codes, in order; the other callbacks do nothing, so a test can assert
     * exactly which failures happened.
     */
    private static CloudSdkLoginManager.CloudSdkLoginCallback loginCallback(List<Integer> failures) {
        return new CloudSdkLoginManager.CloudSdkLoginCallback() {
            @Override
            public void onLogin() {
            }

            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginFailed(int code, String message) {
                failures.add(code);
            }

            @Override
            public void onLoginInvalid() {
            }
        };
    }
}
