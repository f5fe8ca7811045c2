/*
 * Stand-in for com.okio, the MCS client's own patched copy of okio (not served): the members the
 * client calls, handing the work on to the served okio.
 */
package com.okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class Okio {
    private Okio() {
    }

    public static BufferedSource buffer(Source source) {
        return new OkSource(okio.Okio.buffer(okio(source)));
    }

    public static Source source(File file) throws FileNotFoundException {
        return new OkSource(okio.Okio.source(file));
    }

    /** The served okio's source seen as this one (com.okhttp3 hands response bodies through it). */
    public static BufferedSource source(okio.BufferedSource source) {
        return new OkSource(source);
    }

    /** The served okio's sink seen as this one (com.okhttp3 hands request bodies through it). */
    public static BufferedSink sink(okio.BufferedSink sink) {
        return new OkSink(sink);
    }

    /** This sink seen as the served okio's. */
    public static okio.BufferedSink okio(final BufferedSink sink) {
        if (sink instanceof OkSink) {
            return ((OkSink) sink).ok;
        }
        if (sink instanceof Buffer) {
            return ((Buffer) sink).ok;
        }
        return okio.Okio.buffer(new okio.Sink() {
            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                sink.write(new Buffer(source), byteCount);
            }

            @Override
            public void flush() {
            }

            @Override
            public okio.Timeout timeout() {
                return okio.Timeout.NONE;
            }

            @Override
            public void close() {
            }
        });
    }

    /** This source seen as the served okio's. */
    public static okio.Source okio(final Source source) {
        if (source instanceof OkSource) {
            return ((OkSource) source).ok;
        }
        if (source instanceof Buffer) {
            return ((Buffer) source).ok;
        }
        return new okio.Source() {
            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                return source.read(new Buffer(sink), byteCount);
            }

            // This stub's Source has no timeout(), unlike okio's, so the adapted source never
            // times out.
            @Override
            public okio.Timeout timeout() {
                return okio.Timeout.NONE;
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        };
    }

    /** A sink of the served okio. */
    private static final class OkSink implements BufferedSink {
        final okio.BufferedSink ok;

        OkSink(okio.BufferedSink ok) {
            this.ok = ok;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            ok.write(source.ok, byteCount);
        }
    }

    /** A source of the served okio; buffered where it was made buffered. */
    private static final class OkSource implements BufferedSource {
        final okio.Source ok;

        OkSource(okio.Source ok) {
            this.ok = ok;
        }

        private okio.BufferedSource buffered() {
            return (okio.BufferedSource) ok;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            return ok.read(sink.ok, byteCount);
        }

        @Override
        public void skip(long byteCount) throws IOException {
            buffered().skip(byteCount);
        }

        @Override
        public byte[] readByteArray() throws IOException {
            return buffered().readByteArray();
        }

        @Override
        public InputStream inputStream() {
            return buffered().inputStream();
        }

        @Override
        public void close() throws IOException {
            ok.close();
        }
    }
}
