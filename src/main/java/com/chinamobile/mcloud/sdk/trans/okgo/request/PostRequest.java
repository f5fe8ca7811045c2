/*
 * Builds a POST for Request.execute from the body set with upRequestBody.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.request;

import com.chinamobile.mcloud.sdk.trans.okgo.request.base.Request;

import okhttp3.RequestBody;

/**
 * A POST with the body given, the way files go up.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    /**
     * Set before execute; a FileRequestBody given here gets the request's upload listener
     * attached.
     */
    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        // With no body set, an empty one with no content type is sent, because okhttp's post needs
        // a non-null body.
        return requestBody != null ? requestBody : RequestBody.create(new byte[0], null);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, RequestBody body) {
        return builder.post(body).build();
    }
}
