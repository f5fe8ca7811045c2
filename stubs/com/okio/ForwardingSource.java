/*
 * Stand-in for com.okio, the MCS client's own patched copy of okio (not served): the members the
 * client calls, handing the work on to the served okio.
 */
package com.okio;

import java.io.IOException;

/**
 * Lacks okio's delegate() and timeout().
 */
public abstract class ForwardingSource implements Source {
    private final Source delegate;

    public ForwardingSource(Source delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        return delegate.read(sink, byteCount);
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
