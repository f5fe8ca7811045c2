/*
 * Streams a local file as an HTTP request body that starts where an earlier transfer stopped, so a
 * partial upload can resume. The byte offset, file path and content type come from the upload
 * input. writeTo skips the bytes already sent, copies the rest in 8192-byte segments, stops early
 * when the request is canceled, and reports progress to the callback at most about once a second.
 */
package com.huawei.mcs.base.request;

import android.util.Log;

import com.huawei.mcs.api.patch.IHttpCallback;
import com.huawei.mcs.api.patch.IHttpRequest;
import com.huawei.mcs.cloud.trans.data.pcuploadfile.BaseUploadInput;
import com.huawei.tep.utils.Logger;
import com.okhttp3.MediaType;
import com.okhttp3.RequestBody;
import com.okio.Buffer;
import com.okio.BufferedSink;
import com.okio.BufferedSource;
import com.okio.Okio;

import java.io.File;
import java.io.IOException;

public class UploadProgressRequestBody extends RequestBody {
    private static final int SEGMENT_SIZE = 8192;
    private final long mTransSize;
    private MediaType mContentType;
    private File mFile;

    private IHttpRequest mRequest;
    private IHttpCallback mCallback;
    /**
     * Static, so the one-second progress throttle is shared by every instance in the process and
     * not kept per upload.
     */
    private static long lastTime;
    private static final int MIN_DELAY_TIME = 1000;

    public UploadProgressRequestBody(IHttpRequest request, BaseUploadInput input, IHttpCallback callback) {
        this.mRequest = request;
        this.mContentType = MediaType.parse(input.getContentType());
        this.mFile = new File(input.getLocalPath());
        this.mTransSize = input.getTransSize();
        this.mCallback = callback;
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength() {
        // Only the bytes still to send are declared, for example a 10000-byte file with 4000
        // already sent gives 6000.
        return mFile.length() - mTransSize;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSource source = null;

        try {
            source = Okio.buffer(Okio.source(mFile));
            // Skip the part of the file that was already transferred
            if (mTransSize > 0) {
                source.skip(mTransSize);
            }

            Buffer buf = new Buffer();
            // Used to spot the final chunk, which is always reported even inside the throttle
            // interval.
            long remaining = contentLength();
            long current = 0;
            // Each read takes up to 8192 bytes; the loop ends at end of file or as soon as the
            // request reports it was canceled.
            for (long readCount; (readCount = source.read(buf, SEGMENT_SIZE)) != -1 && !mRequest.isCanceled(); ) {
                sink.write(buf, readCount);
                current += readCount;
                long nowTime = System.currentTimeMillis();
                // Report progress at most once per interval, but always report the final chunk
                if (nowTime - lastTime < MIN_DELAY_TIME && lastTime !=0 && current != remaining)
                    continue;
                Log.d("UploadRequestBody",  "writeTo --> " + (current == remaining ? "end" : "progress"));
                lastTime = nowTime;

                // Progress is reported in whole-file terms: with a 20000-byte file, 4000 already
                // sent and 8192 written, it reports total 20000 and current 12192.
                mCallback.onProcess(mRequest, remaining + mTransSize, current + mTransSize);
            }
        } catch (Exception e) {
            Logger.e("UploadProgressRequestBody", e.toString());
            // IOExceptions are rethrown so the HTTP client sees the write fail; any other
            // exception is only logged.
            if (e instanceof IOException) {
                throw (IOException) e;
            }

        } finally {
            if (source != null) {
                source.close();
            }
        }
    }
}
