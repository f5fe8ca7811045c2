/*
 * Stand-in for com.okio, the MCS client's own patched copy of okio (not served): the members the
 * client calls, handing the work on to the served okio.
 */
package com.okio;

import java.io.IOException;
import java.io.InputStream;

/** Bytes in memory, both a source and a sink. */
public final class Buffer implements BufferedSource, BufferedSink {
    final okio.Buffer ok;

    public Buffer() {
        this(new okio.Buffer());
    }

    Buffer(okio.Buffer ok) {
        this.ok = ok;
    }

    public String readUtf8() {
        return ok.readUtf8();
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        return ok.read(sink.ok, byteCount);
    }

    @Override
    public void write(Buffer source, long byteCount) {
        ok.write(source.ok, byteCount);
    }

    @Override
    public void skip(long byteCount) throws IOException {
        ok.skip(byteCount);
    }

    @Override
    public byte[] readByteArray() {
        return ok.readByteArray();
    }

    @Override
    public InputStream inputStream() {
        return ok.inputStream();
    }

    @Override
    public void close() {
        ok.close();
    }
}
