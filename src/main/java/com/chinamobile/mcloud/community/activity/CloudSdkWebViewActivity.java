/*
 * Shows a web page in a WebView inside the SDK's screen frame. onCreate sets up the status bar and
 * title bar, turns on JavaScript and DOM storage, and then loads the URL extra. The back button
 * walks the page history before closing the screen.
 */
package com.chinamobile.mcloud.community.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;

/**
 * Web page screen opened by route with the "URL" extra (member centre, link cards, banner,
 * agreements); the page's own title becomes the title bar's.
 */
@Route(path = "/common/cloudSdk/CloudSdkWebViewActivity")
public class CloudSdkWebViewActivity extends CloudSdkBaseActivity {

    private WebView mWebView;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_sdk_web_view);
        CloudSdkTitleBar titleBar = findViewById(R.id.titleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(titleBar);
        SystemUtil.refreshStatusBarTextColor(this, true);
        titleBar.setBackClickListener(v -> onBackPressed());

        mWebView = findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title is whatever the page reports, so it can change as the user navigates
                // within the WebView.
                titleBar.setTitle(title);
            }
        });
        String url = getIntent().getStringExtra("URL");
        // Checked after the view setup, so an empty or missing extra shows a toast and closes the
        // screen without loading anything.
        if (TextUtils.isEmpty(url)) {
            showToast("链接地址为空");
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; only on the first page does it close the
        // screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
