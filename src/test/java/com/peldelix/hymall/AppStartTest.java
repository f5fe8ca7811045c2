/*
 * Drives a full start under Robolectric. The StandInServer is given a home page and splash
 * settings with status 0, and the launcher activity is found through the package manager rather
 * than named. The test waits until the splash starts MainActivity with that page's URL, builds the
 * main screen, prints its visible view tree and draws the decor view into a PNG.
 */
package com.peldelix.hymall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldelix.hymall.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.ShopApi;
import standin.StandInServer;

/**
 * The program's start (README): the stand-in server answering the splash settings (status 0 and the
 * shop's home page), the manifest's launcher with the real MyApp, the splash through to the main
 * screen, whose content is printed and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @After
    public void tearDown() {
        // Clearing the property keeps a value set for hymall.server during this test from carrying
        // into the next test in the same JVM.
        System.clearProperty("hymall.server");
    }

    @Test
    public void startsFromTheLauncherThroughTheSplashToTheMainScreen() throws Exception {
        StandInServer server = StandInServer.start();
        server.reset();
        String home = ShopApi.putFile(server, "home.html", "text/html",
                "<html><body><h1>HyMall</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        ShopApi.setSplash(server, 0, home, null, null, null, null);
        // Confirms that the manifest's application class was loaded, so the start runs through
        // MyApp's own setup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // The permissions are granted before the launcher activity is built, so permission checks
        // made during its setup already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity must be declared; its class is then loaded by name from
        // the resolved ActivityInfo.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent next = null;
        // Polls up to 200 times, giving about 10 s of real sleep and 20 s of looper time in all.
        // Both background work and posted delays get the chance to finish.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // If nothing was started, next is still null and this line throws instead of giving an
        // assertion message.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(home, next.getStringExtra("url"));
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Runs the tasks the activity posted during setup before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getName());
        print(root, "  ");
        // Width and height are clamped to at least 1, because createBitmap rejects a zero size
        // when the view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Prints visible views depth first, two more spaces per level. A hidden view skips its whole
     * subtree, text views add their non-empty text and web views the last URL they loaded.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String what = view.getClass().getSimpleName();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            what += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof WebView) {
            what += " page=" + shadowOf((WebView) view).getLastLoadedUrl();
        }
        System.out.println(indent + what);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
