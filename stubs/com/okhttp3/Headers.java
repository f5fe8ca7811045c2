/*
 * Stand-in for com.okhttp3, the MCS client's own patched copy of okhttp (not served): the members
 * the client calls, handing the real work on to the served okhttp. Unlike okhttp's, Request is
 * open to subclasses, which write its url, method, headers and body.
 */
package com.okhttp3;

import java.util.Set;

public final class Headers {
    final okhttp3.Headers ok;

    Headers(okhttp3.Headers ok) {
        this.ok = ok;
    }

    public String get(String name) {
        return ok.get(name);
    }

    public Set<String> names() {
        return ok.names();
    }

    public int size() {
        return ok.size();
    }

    public String name(int index) {
        return ok.name(index);
    }

    public String value(int index) {
        return ok.value(index);
    }

    public Builder newBuilder() {
        return new Builder(ok.newBuilder());
    }

    @Override
    public String toString() {
        return ok.toString();
    }

    public static final class Builder {
        final okhttp3.Headers.Builder ok;

        public Builder() {
            this(new okhttp3.Headers.Builder());
        }

        Builder(okhttp3.Headers.Builder ok) {
            this.ok = ok;
        }

        public Builder add(String name, String value) {
            ok.add(name, value);
            return this;
        }

        public Builder set(String name, String value) {
            ok.set(name, value);
            return this;
        }

        public String get(String name) {
            return ok.get(name);
        }

        public Headers build() {
            return new Headers(ok.build());
        }
    }
}
