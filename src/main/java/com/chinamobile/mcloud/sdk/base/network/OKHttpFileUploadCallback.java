/*
 * Turns OkHttp's two callbacks into one success/error pair. A transport failure, an unreadable
 * body and a non-2xx status all end in onErr. deliver then either runs the subclass hook inline or
 * posts it to the main looper.
 */
package com.chinamobile.mcloud.sdk.base.network;

import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Ends a file upload in onSuccess with the reply text (HTTP 2xx) or onErr with the failure; on the
 * main thread when made with true, else on OkHttp's thread.
 */
public abstract class OKHttpFileUploadCallback implements Callback {

    private final boolean mOnMainThread;
    /**
     * Bound to the main looper when the callback is created, so posting works even when the
     * callback is built off the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public OKHttpFileUploadCallback(boolean onMainThread) {
        this.mOnMainThread = onMainThread;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.i("===文件上传===", "上传失败" + e);
        deliver(false, String.valueOf(e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        String text;
        try {
            // The whole reply is read into memory. A missing body counts as empty text, not as an
            // error.
            text = body == null ? "" : body.string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        if (response.isSuccessful()) {
            deliver(true, text);
        } else {
            // For example, a refused request reaches onErr as "500 busy".
            deliver(false, response.code() + " " + text);
        }
    }

    private void deliver(boolean success, String text) {
        Runnable runnable = () -> {
            if (success) {
                onSuccess(text);
            } else {
                onErr(text);
            }
        };
        // When posted, the hooks run after onResponse has returned. Otherwise they run on OkHttp's
        // worker thread.
        if (mOnMainThread) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public abstract void onSuccess(String response);

    public abstract void onErr(String error);
}
