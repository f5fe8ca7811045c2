/*
 * Stand-in for com.okio, the MCS client's own patched copy of okio (not served): the members the
 * client calls, handing the work on to the served okio.
 */
package com.okio;

import java.io.IOException;
import java.io.InputStream;

public interface BufferedSource extends Source {
    void skip(long byteCount) throws IOException;

    byte[] readByteArray() throws IOException;

    InputStream inputStream();
}
