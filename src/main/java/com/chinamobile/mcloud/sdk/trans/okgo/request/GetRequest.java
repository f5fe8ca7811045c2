/*
 * Builds a GET for Request.execute, which asks generateRequestBody first and passes its result to
 * generateRequest.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.request;

import com.chinamobile.mcloud.sdk.trans.okgo.request.base.Request;

import okhttp3.RequestBody;

/**
 * A GET, the way files come down.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        // A GET carries no body, and generateRequest ignores the argument.
        return null;
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, RequestBody body) {
        return builder.get().build();
    }
}
