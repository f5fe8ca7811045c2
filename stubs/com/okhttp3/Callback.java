/*
 * Stand-in for com.okhttp3, the MCS client's own patched copy of okhttp (not served): the members
 * the client calls, handing the real work on to the served okhttp. Unlike okhttp's, Request is
 * open to subclasses, which write its url, method, headers and body.
 */
package com.okhttp3;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
