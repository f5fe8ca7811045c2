package com.peldelix.hymall.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.chinamobile.mcloud.community.manager.CloudSdkLoginManager;
import com.chinamobile.mcloud.sdk.base.data.sdk.McsLoginInfo;
import com.peldelix.hymall.R;
import com.peldelix.hymall.utils.Log;
import com.peldelix.hymall.utils.StringUtil;

/**
 * The main screen: the cloud's function card above the shop page of the "url" extra.
 */
public class MainActivity extends AppCompatActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String url = getIntent().getStringExtra("url");
        // The url is logged as received, null included.
        Log.i("main url:" + url);
        mWebView = findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // With no "url" extra, or an empty one, nothing is loaded and the page stays blank.
        if (!StringUtil.isNullOrEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * The card's SMS sign-in reads the app's client identification from the stored login info,
     * so it is stored whenever none is (first start, or after signing out).
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume but saves only when nothing is stored. Login info already
        // present is never overwritten.
        if (CloudSdkLoginManager.getInstance().getLoginInfo() == null) {
            McsLoginInfo loginInfo = new McsLoginInfo();
            loginInfo.versionCode = "560";
            loginInfo.clientType = "414";
            loginInfo.cpid = "55";
            loginInfo.channel = "10214502";
            loginInfo.ssoKey = "YOUR_SSO_KEY";
            CloudSdkLoginManager.getInstance().saveLoginInfo(loginInfo);
        }
    }
}
