/*
 * Reads the whole response body as text and closes the response afterwards, even when reading
 * throws; a response without a body gives null.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.convert;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The answer's body as text.
 */
public class StringConvert implements Converter<String> {

    @Override
    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        try {
            return body.string();
        } finally {
            response.close();
        }
    }
}
