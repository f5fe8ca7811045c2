/*
 * Stand-in for com.okhttp3, the MCS client's own patched copy of okhttp (not served): the members
 * the client calls, handing the real work on to the served okhttp. Unlike okhttp's, Request is
 * open to subclasses, which write its url, method, headers and body.
 */
package com.okhttp3;

import com.okio.BufferedSink;
import com.okio.Okio;

import java.io.IOException;

public abstract class RequestBody {
    public abstract MediaType contentType();

    /** -1 where the length is not known. */
    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static RequestBody create(MediaType contentType, byte[] content) {
        return from(okhttp3.RequestBody.create(MediaType.ok(contentType), content));
    }

    static RequestBody from(final okhttp3.RequestBody ok) {
        return ok == null ? null : new Served(ok);
    }

    static okhttp3.RequestBody ok(final RequestBody body) {
        if (body == null) {
            return null;
        }
        if (body instanceof Served) {
            return ((Served) body).ok;
        }
        return new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return MediaType.ok(body.contentType());
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                body.writeTo(Okio.sink(sink));
            }
        };
    }

    /** A body of the served okhttp. */
    private static final class Served extends RequestBody {
        final okhttp3.RequestBody ok;

        Served(okhttp3.RequestBody ok) {
            this.ok = ok;
        }

        @Override
        public MediaType contentType() {
            return MediaType.from(ok.contentType());
        }

        @Override
        public long contentLength() throws IOException {
            return ok.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            okio.BufferedSink served = Okio.okio(sink);
            ok.writeTo(served);
            served.flush();
        }
    }
}
