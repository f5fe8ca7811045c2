/*
 * Turns a download response into a file on disk and reports progress to a subclass through three
 * hooks. final_downFile in CloudSdkBaseNetWork sets the target file and enqueues this object.
 * onResponse then streams the body into that file while calling onProcess, and ends in onSuccess
 * or onError.
 */
package com.chinamobile.mcloud.sdk.base.network;

import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class OkHttpFileDownCallback implements Callback {

    private File file;

    @Override
    public void onFailure(Call call, IOException e) {
        // 请求失败
        Logger.i("===文件下载===","下载失败");
        e.printStackTrace();
        onError();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            ResponseBody body = response.body();
            // A non-2xx status closes the body and reports onError. A successful response with a
            // null body returns without calling any hook.
            if (!response.isSuccessful()) {
                Logger.i("===文件下载===","下载失败"+response.code());
                if (null != body) {
                    body.close();
                }
                onError();
                return;
            }
            if (null == body) {
                return;
            }
            is = body.byteStream();
            // contentLength is -1 when the server sends no length, so totalLength then reaches
            // onProcess as -1.
            long fileSize = body.contentLength();
            fileOutputStream = new FileOutputStream(file);
            // Reads into a 512000-byte buffer and flushes after each write. A read may return
            // fewer bytes, so a 1,200,000-byte body calls onProcess at least three times, for
            // example with 512000, 1024000 and 1200000.
            byte[] buffer = new byte[1024 * 500];
            int len;
            int currentLength = 0;
            while ((len = is.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                fileOutputStream.flush();
                currentLength+=len;
                Logger.i("===文件下载===","下载进度"+currentLength+"/"+(int)(fileSize));

                onProcess(currentLength,(int)(fileSize));
            }
            Logger.i("===文件下载===","下载完成");

            onSuccess(file);
        } catch (Exception e) {
            Logger.i("===文件下载===","失败");
            e.printStackTrace();
            onError();
        } finally {
            // The streams are closed only after the hooks have run, and an IOException from close
            // escapes onResponse.
            if (is != null)
                is.close();
            if (fileOutputStream != null)
                fileOutputStream.close();
        }
    }

    public abstract void onError();

    public abstract void onProcess(int currentLength,int totalLength);

    public abstract void onSuccess(File file);

    public void setFile(File file) {
        this.file = file;
    }
}
