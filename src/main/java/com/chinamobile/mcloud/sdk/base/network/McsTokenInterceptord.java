/*
 * Watches each HTTP 200 response for a server result code that ends the login. When it finds one,
 * it clears the stored account data and shows a login-expired dialog. intercept buffers the
 * response body in place and sniffs whether it is plain text. It then parses the body as XML or
 * JSON into a token bean and compares the result code with a fixed list. A match starts a Looper
 * thread that runs clearLoginInfo and then startSmsLoginActivity. The same response object is
 * returned on every path, so the caller can still read the full body.
 */
package com.chinamobile.mcloud.sdk.base.network;

import android.app.Activity;
import android.os.Looper;

import com.chinamobile.mcloud.sdk.base.data.TokenBean;
import com.chinamobile.mcloud.sdk.base.data.TokenXmlBean;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.base.widget.CloudSdkDialog;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class McsTokenInterceptord implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Non-null from creation until its right button is clicked, which resets it. While it is
     * non-null, later matches still clear login data but open no new dialog.
     */
    private CloudSdkDialog mTokenDialog;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody;
        // Only status 200 is inspected. Other codes, and bodies marked with a Content-Encoding
        // other than identity, pass through unread.
        if(  response.code() == 200) {
            responseBody = response.body();
            long contentLength = responseBody.contentLength();
            if (!bodyEncoded(response.headers())) {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                // The buffer holds the whole body, and the string below is read from a clone, so
                // the original bytes stay in the source for the caller's callback.
                Buffer buffer = source.buffer();

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        // A declared charset is used; UTF-8 applies when none is declared. An
                        // unknown charset name ends the check and leaves the response untouched.
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        return response;
                    }
                }

                if (!isPlaintext(buffer)) {
                    return response;
                }
                // contentLength is -1 when the length is unknown, so such bodies are still
                // checked. Only a declared length of 0 skips parsing.
                if (contentLength != 0) {
                    String result = buffer.clone().readString(charset);

                    Logger.i("拦截器", " response.url():" + response.request().url());

                    TokenBean bean = null;
                    TokenXmlBean xmlBean = null;
                    // isXml looks for <?xml anywhere in the text and takes precedence over JSON.
                    // JSON is tried only when the text starts with {, so an array or leading
                    // whitespace leaves both beans null and nothing further happens.
                    boolean isXml = isXml(result);
                    if (isXml) {
                        xmlBean = XmlUtil.xml2Object(result, TokenXmlBean.class);
                    } else if (isJson(result)) {
                        bean = JsonUtil.parseJsonObject(result, TokenBean.class);
                    }

                    // The JSON path matches any of the four listed codes and the XML path matches
                    // one. The XML value passes through String.valueOf, so a non-String field
                    // compares by its text form.
                    if (bean != null && bean.result != null && bean.result.resultCode != null && (
                            bean.result.resultCode.equals("1809010036") || bean.result.resultCode.equals(
                                    "1809111401") || bean.result.resultCode.equals(
                            "1809010032") || "1909011501".equals(bean.result.resultCode))) {
                        Logger.i("拦截器-token失效", " resultCode:" + bean.result.resultCode);
                        // Looper.prepare gives this thread the Looper that Android dialog code
                        // needs, and Looper.loop keeps the thread running to serve it. A new
                        // thread starts for each matching response.
                        new Thread() {
                            @Override
                            public void run() {
                                Looper.prepare();
                                clearLoginInfo();
                                startSmsLoginActivity();
                                Looper.loop();
                            }
                        }.start();
                    } else if (xmlBean != null && "200000413".equals(
                            String.valueOf(xmlBean.resultCode))) {
                        Logger.i("拦截器-token失效", " resultCode:" + xmlBean.resultCode);
                        new Thread() {
                            @Override
                            public void run() {
                                Looper.prepare();
                                clearLoginInfo();
                                startSmsLoginActivity();
                                Looper.loop();
                            }
                        }.start();
                    }
                }
            }
        }
        return response;
    }
    private void clearLoginInfo() {
        CloudSdkAccountManager.getUserInfo().clearUserInfo();
        CloudSdkAccountManager.getUserInfo().clearCache();
    }

    public void startSmsLoginActivity() {
        // Nothing is shown when no top activity is known or a dialog is still pending. Login data
        // has already been cleared in either case.
        Activity currentActivity = CloudSdkLifeCycleManager.getInstance().getTopActivity();
        if (null != currentActivity && null == mTokenDialog) {
            mTokenDialog = new CloudSdkDialog.Builder(currentActivity)
                    .canBack(false)
                    .setTouchOutside(false)
                    .setTitle("提示")
                    .setMessage("登录信息失效")
                    .setRight("重新登录")
                    .showLeft(false)
                    .setOnRightClickListener(mView -> {
                        // This button is the only way out of the dialog, since back and outside
                        // touch are disabled. It closes the SDK's activities, opens the SMS login
                        // route and frees the field for a later expiry.
                        CloudSdkLifeCycleManager.getInstance().clearAllSdkActivity();
                        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkSmsLoginActivity");
                        mTokenDialog = null;
                    }).setAutoDismiss(true)
                    .setWidthScale(0.7f)
                    .create();
            mTokenDialog.show();
        }
    }

    private boolean isXml(String sDate) {
        return sDate.contains("<?xml");
    }

    private boolean isJson(String sDate) {
        return sDate.startsWith("{");
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Examines at most the first 64 bytes and 16 code points. Tab, newline and other whitespace
     * pass, while any other control character, such as a leading 0x00 byte, marks the body as
     * binary. An empty buffer counts as text.
     */
    private static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
