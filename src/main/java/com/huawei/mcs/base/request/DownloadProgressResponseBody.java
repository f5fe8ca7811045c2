/*
 * Wraps a download response body so that reading its source reports progress to an IHttpCallback.
 * Both the total and the downloaded count are shifted by the request's local file offset, so a
 * resumed download reports against the whole file. Bytes are counted in a forwarding source, and
 * callbacks are throttled to at most one per second.
 */
package com.huawei.mcs.base.request;

import android.util.Log;

import com.huawei.mcs.api.patch.IHttpCallback;
import com.huawei.mcs.api.patch.request.DownloadRequest;
import com.okhttp3.MediaType;
import com.okhttp3.ResponseBody;
import com.okio.Buffer;
import com.okio.BufferedSource;
import com.okio.ForwardingSource;
import com.okio.Okio;
import com.okio.Source;

import java.io.IOException;

public class DownloadProgressResponseBody extends ResponseBody {
    public static final String TAG = DownloadProgressResponseBody.class.getName();
    private ResponseBody responseBody;

    private IHttpCallback mCallback;
    private static final int MIN_DELAY_TIME = 1000;  // 两次进度回调最小时间间隔：1s
    /**
     * This is static, so the one-second throttle is shared by every instance in the process, not
     * kept per download.
     */
    private static long lastTime;
    private final Long mLocalFileOffset;

    private DownloadRequest mRequest;


    public DownloadProgressResponseBody(DownloadRequest request, ResponseBody responseBody, IHttpCallback callback) {
        this.responseBody = responseBody;
        mCallback = callback;

        mRequest = request;
        mLocalFileOffset = request.getBaseDownloadInput().getLocalFileOffset();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    private BufferedSource bufferedSource;

    @Override
    public BufferedSource source() {
        // The counting source is built once and cached, so repeated source() calls share one
        // running byte count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(mySource(responseBody.source()));
        }
        return bufferedSource;
    }


    private Source mySource(Source source) {
        return new ForwardingSource(source) {

            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {

                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                long cur = System.currentTimeMillis();
                // A lastTime of 0 means no report has been made yet, so that read reports. After a
                // report at time t, reads at t+400 ms and t+1000 ms report only at t+1000.
                if ((cur - lastTime >= MIN_DELAY_TIME) || lastTime == 0L) {
                    Log.d(TAG, "writeTo --> " + (totalBytesRead == contentLength() ? "end" : "progress"));
                    lastTime = cur;
                    // With a 500-byte offset, 1000 bytes of content and 300 read so far, this
                    // reports a total of 1500 and progress of 800.
                    mCallback.onProcess(mRequest, mLocalFileOffset + contentLength(), mLocalFileOffset + totalBytesRead);
                }
                return bytesRead;
            }
        };
    }


}
