package com.chinamobile.mcloud.sdk.trans.okgo.convert;

import okhttp3.Response;

/**
 * Turns the server's answer into the body a transfer reports when it finishes.
 */
public interface Converter<T> {
    /**
     * An implementation may read and close the response, as StringConvert does, so hand each
     * response to it only once.
     */
    T convertResponse(Response response) throws Throwable;
}
