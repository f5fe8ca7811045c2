/*
 * Checks WelcomeActivity against the splash settings the StandInServer gives. Status 0 shows the
 * bundled default image with a countdown, statuses 1 and 2 load the global or special picture, and
 * a picture that cannot be fetched falls back to the default. setUp publishes a home page and
 * grants permissions. splash builds the activity and waits for its image, and tapThrough clicks
 * the image and checks the pair of activities it starts.
 */
package com.peldelix.hymall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldelix.hymall.activity.MainActivity;
import com.peldelix.hymall.activity.WebviewActivity;
import com.peldelix.hymall.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.ShopApi;
import standin.StandInServer;

/** The splash answered by the stand-in server's splash settings (getShanpingInfo). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAnsweredTest {
    /**
     * The page that a tap on the default image opens, whatever home page the server reports.
     */
    private static final String DEFAULT_SHOP = "https://shop.mall.example?channel=androidApp";
    private StandInServer server;
    private String home;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
        home = ShopApi.putFile(server, "home.html", "text/html", "<h1>HyMall</h1>".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance, and tearing it down stops its loads and caches from
        // reaching the next test.
        Glide.tearDown();
        System.clearProperty("hymall.server");
    }

    /** Starts the splash and waits until its image is set. */
    private WelcomeActivity splash() throws InterruptedException {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.imageView);
        // Waits up to about 10 s of real time and runs main-thread tasks on each pass, since the
        // picture may come from a background load. If no drawable appears, the activity is
        // returned as it is and the caller's checks fail.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static boolean showsDefault(WelcomeActivity activity) {
        // Compares the resource id Robolectric recorded for the drawable, so the default image is
        // recognised without comparing pixels.
        return shadowOf(((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId()
                == R.drawable.default_welcome;
    }

    /** Taps the image; answers the page opened over MainActivity. */
    private static String tapThrough(WelcomeActivity activity) {
        activity.findViewById(R.id.imageView).performClick();
        // Started intents come back in the order they were started: the web page first, then
        // MainActivity, both carrying the same url extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(main.getStringExtra("url"), web.getStringExtra("url"));
        return web.getStringExtra("url");
    }

    private String picture(String name, int color) {
        // The picture is 4 by 4 in a single colour, so the first pixel of what the splash shows
        // identifies which file it loaded.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return ShopApi.putFile(server, name, "image/png", png.toByteArray());
    }

    @Test
    public void status0ShowsDefaultImageCountsDownAndOpensShopHomeAfterThreeSeconds() throws Exception {
        ShopApi.setSplash(server, 0, home, null, null, null, null);
        WelcomeActivity activity = splash();
        TextView skip = activity.findViewById(R.id.tv);
        assertEquals(true, showsDefault(activity));
        assertEquals("跳过 3S", skip.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_layout).getVisibility());
        // About a second of real time passes before the looper runs, and the label must then read
        // 2S.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跳过 2S", skip.getText().toString());

        // After 2.9 s more of looper time nothing has started yet. Another 200 ms passes three
        // seconds, and MainActivity must then be started with the home URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(home, next.getStringExtra("url"));
    }

    @Test
    public void tapOnDefaultImageOpensShopPageOverMain() throws Exception {
        ShopApi.setSplash(server, 0, home, null, null, null, null);
        assertEquals(DEFAULT_SHOP, tapThrough(splash()));
    }

    @Test
    public void status1And2LoadGlobalOrSpecialPictureAndTapThroughToItsLink() throws Exception {
        String red = picture("global.png", Color.RED);
        String blue = picture("special.png", Color.BLUE);
        // Each pass sets the server again and builds a new splash: status 1 must show red and open
        // home?global, status 2 blue and home?special.
        for (int status = 1; status <= 2; status++) {
            ShopApi.setSplash(server, status, home, red, home + "?global", blue, home + "?special");
            WelcomeActivity activity = splash();
            Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
            assertEquals(status == 1 ? Color.RED : Color.BLUE, shown.getPixel(0, 0));
            assertEquals(status == 1 ? home + "?global" : home + "?special", tapThrough(activity));
        }
    }

    @Test
    public void failedPictureFallsBackToDefaultImageAndShopPage() throws Exception {
        // The picture URL names a file the server does not hold, so the load fails. The global
        // link is ignored too, and the tap opens DEFAULT_SHOP.
        ShopApi.setSplash(server, 1, home, server.url() + "/shop/missing.png", home + "?global", null, null);
        WelcomeActivity activity = splash();
        assertEquals(true, showsDefault(activity));
        assertEquals(DEFAULT_SHOP, tapThrough(activity));
    }
}
