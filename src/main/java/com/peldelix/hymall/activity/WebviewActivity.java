/*
 * Shows the web page named by the "url" intent extra in a WebView with JavaScript and DOM storage
 * on, and copies each page's title into the title bar. Link clicks are intercepted: weixin,
 * alipays and tel links go to another app through ACTION_VIEW, and every other link is reloaded in
 * the same WebView with an added Referer header. The back key walks the WebView history before
 * closing, and the left title button closes at once.
 */
package com.peldelix.hymall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peldelix.hymall.R;
import com.peldelix.hymall.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class WebviewActivity extends AppCompatActivity {
    ImageButton mLeftBtn;
    TextView mTitle;
    private WebView mWebView;
    private String mUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The address is read first but loaded only after both clients are installed, so the first
        // page's title and link clicks already go through them.
        String url = getIntent().getStringExtra("url");
        Log.i("url:" + url);
        mLeftBtn = findViewById(R.id.title_left_btn);
        mTitle = findViewById(R.id.title_text);
        mWebView = findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {

            // 接收网页的标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                com.peldelix.hymall.utils.Log.i("title:" + title);
                mTitle.setText(title);
            }

            // Progress updates are received but have no effect here.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        mWebView.setWebViewClient(new WebViewClient(){

            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("=====查看链接url:" + url);
                // A null URL returns false, which lets the WebView handle the navigation itself.
                if (url == null) {
                    return false;
                }

                // 处理返回true时， 拦截掉所有的url，用自己的内部限制浏览器替换掉。
                try {
                    // A WebView cannot render these schemes, so they are handed to whichever app
                    // handles ACTION_VIEW for them, and returning true cancels the WebView's own
                    // navigation.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If startActivity throws, for example ActivityNotFoundException when no app
                    // handles the scheme, returning false lets the WebView try the URL itself.
                    return false;
                }
                // 其余链接带上Referer在本WebView内加载
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://pay.mall.example");
                // Returning true after loading the URL ourselves is what makes the Referer header
                // apply; returning false would let the WebView load it without the header.
                view.loadUrl(url,extraHeaders);
                return true;
            }
        });
        // 加载地址
        mWebView.loadUrl(url);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 页面可以返回到上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches, so the default back handling never runs; other keys
        // go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mWebView.canGoBack()){
                mWebView.goBack();//返回上个页面
                return true;
            }else{
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void toast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }
}
