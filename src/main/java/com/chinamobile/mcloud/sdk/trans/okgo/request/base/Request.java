package com.chinamobile.mcloud.sdk.trans.okgo.request.base;

import com.chinamobile.mcloud.sdk.trans.okgo.OkGo;
import com.chinamobile.mcloud.sdk.trans.okgo.convert.Converter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One transfer request on the client set in OkGo: its URL, headers, retries on a failed connection,
 * and the converter for the answer's body.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();
    protected int retryCount;
    protected Converter<T> converter;
    private FileRequestBody.Listener uploadListener;
    private volatile Call rawCall;
    private volatile boolean canceled;

    public Request(String url) {
        this.url = url;
    }

    /** Sets a header; a null value leaves it out. */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (key != null && value != null) headers.set(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.retryCount = Math.max(retryCount, 0);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    /** Hears the bytes of a file body as they go out. */
    @SuppressWarnings("unchecked")
    public R uploadListener(FileRequestBody.Listener listener) {
        this.uploadListener = listener;
        return (R) this;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder, RequestBody body);

    /** Sends the request, again up to retryCount times while the connection fails. */
    public Response execute() throws IOException {
        RequestBody body = generateRequestBody();
        if (body instanceof FileRequestBody && uploadListener != null) {
            ((FileRequestBody) body).listener = uploadListener;
        }
        okhttp3.Request request = generateRequest(new okhttp3.Request.Builder().url(url).headers(headers.build()), body);
        IOException failure = null;
        try {
            for (int i = 0; i <= retryCount && !canceled; i++) {
                rawCall = OkGo.getInstance().getOkHttpClient().newCall(request);
                try {
                    return rawCall.execute();
                } catch (IOException e) {
                    failure = e;
                }
            }
        } finally {
            if (body instanceof FileRequestBody) ((FileRequestBody) body).close();
        }
        throw failure != null ? failure : new IOException("canceled");
    }

    /** Stops the request that is running, and any retry of it. */
    public void cancel() {
        canceled = true;
        Call call = rawCall;
        if (call != null) call.cancel();
    }
}
