package com.peldelix.hymall.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.peldelix.hymall.R;
import com.peldelix.hymall.utils.Log;
import com.peldelix.hymall.utils.StringUtil;

/**
 * The main screen: the shop page of the "url" extra.
 */
public class MainActivity extends AppCompatActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String url = getIntent().getStringExtra("url");
        Log.i("main url:" + url);
        mWebView = findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        if (!StringUtil.isNullOrEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }
}
