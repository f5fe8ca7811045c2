/*
 * Builds MainActivity with a url extra and checks that its WebView was asked to load exactly that
 * URL, read from Robolectric's record of the last URL loaded.
 */
package com.peldelix.hymall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peldelix.hymall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void tearDown() {
        System.clearProperty("hymall.server");
    }

    @Test
    public void showsThePageOfItsUrl() {
        // Only the server's start is needed; the check reads the URL the WebView was given, not a
        // page fetched from the server.
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("url", "https://shop.mall.example/home");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("https://shop.mall.example/home", shadowOf(activity.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
