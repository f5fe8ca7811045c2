/*
 * Stand-in for com.okio, the MCS client's own patched copy of okio (not served): the members the
 * client calls, handing the work on to the served okio.
 */
package com.okio;

import java.io.IOException;

public interface BufferedSink {
    /** Moves byteCount bytes from source into this sink. */
    void write(Buffer source, long byteCount) throws IOException;
}
