/*
 * Adds a fixed set of header pairs to each outgoing okhttp request, then passes it down the
 * interceptor chain. The map is kept as given at construction. Each entry goes through addHeader,
 * so a header already present with the same name gains a second value and is not replaced.
 */
package com.huawei.mcs.base.interceptor;

import com.okhttp3.Interceptor;
import com.okhttp3.Request;
import com.okhttp3.Response;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

public class HeadersInterceptor implements Interceptor {
    private Map<String, String> headers;

    public HeadersInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(@Nonnull Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // A null or empty map sends the request on with no headers added.
        if (headers != null && headers.size() > 0) {
            Set<String> keys = headers.keySet();
            Iterator iterator = keys.iterator();
            String key;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                requestBuilder.addHeader(key, headers.get(key)).build();
            }
        }

        return chain.proceed(requestBuilder.build());
    }

    private void addToken(Request.Builder requestbuilder) {
        requestbuilder.addHeader("token", "").build();
    }
}
