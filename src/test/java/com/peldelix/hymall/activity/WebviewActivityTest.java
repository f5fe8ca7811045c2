/*
 * Opens the web view activity with a URL extra and checks several things through Robolectric's web
 * view shadow. The page is loaded and its title reaches the title bar. App-scheme and tel links
 * are sent out as view intents, while http links load in place with a Referer header. The back key
 * walks the history while the back button closes the screen. The client callbacks are called by
 * hand, since no page actually loads.
 */
package com.peldelix.hymall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldelix.hymall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    /**
     * Builds and fully sets up the activity, passing the page in the url extra, which is the extra
     * it loads from.
     */
    private WebviewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void showsItsUrlTakesThePageTitleAndSendsAppLinksOut() {
        WebviewActivity activity = open("https://shop.mall.example/item?id=7");
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://shop.mall.example/item?id=7", shadow.getLastLoadedUrl());

        shadow.getWebChromeClient().onReceivedTitle(webView, "Item 7");
        assertEquals("Item 7", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        // A scheme the web view cannot load is handled by returning true and starting an
        // ACTION_VIEW for the same link.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?x=1"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("weixin://wap/pay?x=1", out.getDataString());

        // Web links are also overridden, but reloaded in the same view with a fixed Referer header
        // instead of being sent out.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://shop.mall.example/cart"));
        assertEquals("https://shop.mall.example/cart", shadow.getLastLoadedUrl());
        assertEquals("https://pay.mall.example", shadow.getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void aPhoneLinkGoesToTheDialer() {
        WebviewActivity activity = open("https://shop.mall.example/");
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backKeyWalksHistoryFirstAndBackButtonCloses() {
        WebviewActivity activity = open("https://shop.mall.example/");
        WebView webView = activity.findViewById(R.id.webview);
        // The shadow reports history to go back to, so the back key should step back rather than
        // close.
        shadowOf(webView).setCanGoBack(true);
        // The key is consumed: one goBack call and the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The title bar button finishes the activity whatever the history holds.
        activity.findViewById(R.id.title_left_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
