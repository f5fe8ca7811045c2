/*
 * Stand-in for com.okhttp3, the MCS client's own patched copy of okhttp (not served): the members
 * the client calls, handing the real work on to the served okhttp. Unlike okhttp's, Request is
 * open to subclasses, which write its url, method, headers and body.
 */
package com.okhttp3;

import com.okio.BufferedSource;
import com.okio.Okio;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class ResponseBody implements Closeable {
    public abstract MediaType contentType();

    /** -1 where the length is not known. */
    public abstract long contentLength();

    public abstract BufferedSource source();

    public final InputStream byteStream() {
        return source().inputStream();
    }

    /**
     * No contentLength() check in this stub, unlike okhttp, which throws IOException when the
     * length exceeds Integer.MAX_VALUE or differs from the bytes read.
     */
    public final byte[] bytes() throws IOException {
        try (BufferedSource source = source()) {
            return source.readByteArray();
        }
    }

    @Override
    public void close() {
        try {
            source().close();
        } catch (IOException ignored) {
            // closing quietly, as okhttp does
        }
    }

    public static ResponseBody create(MediaType contentType, byte[] content) {
        return from(okhttp3.ResponseBody.create(MediaType.ok(contentType), content));
    }

    static ResponseBody from(okhttp3.ResponseBody ok) {
        return ok == null ? null : new Served(ok);
    }

    static okhttp3.ResponseBody ok(final ResponseBody body) {
        if (body == null) {
            return null;
        }
        if (body instanceof Served) {
            return ((Served) body).ok;
        }
        return new okhttp3.ResponseBody() {
            private okio.BufferedSource source;

            @Override
            public okhttp3.MediaType contentType() {
                return MediaType.ok(body.contentType());
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public okio.BufferedSource source() {
                if (source == null) {
                    source = okio.Okio.buffer(Okio.okio(body.source()));
                }
                return source;
            }
        };
    }

    /** A body of the served okhttp. */
    private static final class Served extends ResponseBody {
        final okhttp3.ResponseBody ok;
        private BufferedSource source;

        Served(okhttp3.ResponseBody ok) {
            this.ok = ok;
        }

        @Override
        public MediaType contentType() {
            return MediaType.from(ok.contentType());
        }

        @Override
        public long contentLength() {
            return ok.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.source(ok.source());
            }
            return source;
        }
    }
}
