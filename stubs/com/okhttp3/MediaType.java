/*
 * Stand-in for com.okhttp3, the MCS client's own patched copy of okhttp (not served): the members
 * the client calls, handing the real work on to the served okhttp. Unlike okhttp's, Request is
 * open to subclasses, which write its url, method, headers and body.
 */
package com.okhttp3;

public final class MediaType {
    final okhttp3.MediaType ok;

    private MediaType(okhttp3.MediaType ok) {
        this.ok = ok;
    }

    /** The media type of this text, or null where it is not one. */
    public static MediaType parse(String string) {
        okhttp3.MediaType ok = string == null ? null : okhttp3.MediaType.parse(string);
        return ok == null ? null : new MediaType(ok);
    }

    static MediaType from(okhttp3.MediaType ok) {
        return ok == null ? null : new MediaType(ok);
    }

    static okhttp3.MediaType ok(MediaType type) {
        return type == null ? null : type.ok;
    }

    @Override
    public String toString() {
        return ok.toString();
    }
}
