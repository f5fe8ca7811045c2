/*
 * Stand-in for com.okhttp3, the MCS client's own patched copy of okhttp (not served): the members
 * the client calls, handing the real work on to the served okhttp. Unlike okhttp's, Request is
 * open to subclasses, which write its url, method, headers and body.
 */
package com.okhttp3;

import java.io.IOException;

public final class Call {
    private final okhttp3.Call ok;
    private final Request request;

    Call(okhttp3.Call ok, Request request) {
        this.ok = ok;
        this.request = request;
    }

    /** The request this call was made for, as it was given (a subclass stays itself). */
    public Request request() {
        return request;
    }

    public void enqueue(final Callback callback) {
        ok.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                callback.onResponse(Call.this, Response.from(response));
            }
        });
    }

    public void cancel() {
        ok.cancel();
    }

    public boolean isCanceled() {
        return ok.isCanceled();
    }
}
