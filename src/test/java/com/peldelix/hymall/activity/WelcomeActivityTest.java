/*
 * Checks the splash screen's two paths. With a server address that refuses connections, the splash
 * request fails, the default image is shown, and the main screen opens with an empty url after two
 * seconds, not before. With no permissions granted, the location request leaves out background
 * location. The server property set in the first test is cleared afterwards.
 */
package com.peldelix.hymall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.peldelix.hymall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @After
    public void tearDown() {
        System.clearProperty("hymall.server");
    }

    @Test
    public void failedSplashRequestShowsDefaultImageAndOpensMainAfterTwoSeconds() throws Exception {
        int port;
        // The socket is closed as soon as its free port is read, so connections to that port are
        // refused and the splash request fails quickly.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("hymall.server", "http://127.0.0.1:" + port);
        // All asked permissions are granted up front, so no permission request stands in the way
        // of the splash flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.imageView);
        // The failure arrives off the main thread; the loop runs the main looper every 50 ms, for
        // up to 200 rounds (10 seconds), until an image is set.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.drawable.default_welcome, shadowOf(image.getDrawable()).getCreatedFromResId());

        // At 1900 ms nothing has started yet; another 200 ms, 2100 in all, passes the two-second
        // delay and the main screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After a failed splash request the main screen gets an empty url, not a missing one.
        assertEquals("", next.getStringExtra("url"));
    }

    @Test
    public void locationIsAskedWithoutBackgroundLocationOnAndroidElevenAndLater() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Nothing is granted in this test, so building the activity leaves a location request on
        // record.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        assertFalse(Arrays.asList(asked).contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
    }
}
