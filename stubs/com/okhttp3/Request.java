/*
 * Stand-in for com.okhttp3, the MCS client's own patched copy of okhttp (not served): the members
 * the client calls, handing the real work on to the served okhttp. Unlike okhttp's, Request is
 * open to subclasses, which write its url, method, headers and body.
 */
package com.okhttp3;

import okhttp3.HttpUrl;

public class Request {
    protected HttpUrl url;
    protected String method;
    protected Headers headers;
    protected RequestBody body;

    protected Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers.build();
        this.body = builder.body;
    }

    public HttpUrl url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Headers headers() {
        return headers;
    }

    public RequestBody body() {
        return body;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = url;
        builder.method = method;
        builder.headers = headers.newBuilder();
        builder.body = body;
        return builder;
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + ", headers=" + headers + "}";
    }

    /** This request as the served okhttp sends it. */
    okhttp3.Request ok() {
        return new okhttp3.Request.Builder().url(url).headers(headers.ok).method(method, RequestBody.ok(body)).build();
    }

    static Request from(okhttp3.Request ok) {
        Builder builder = new Builder();
        builder.url = ok.url();
        builder.method = ok.method();
        builder.headers = new Headers.Builder(ok.headers().newBuilder());
        builder.body = RequestBody.from(ok.body());
        return new Request(builder);
    }

    public static class Builder {
        /** The URL set last (read by subclasses of Request). */
        public HttpUrl url;
        String method = "GET";
        Headers.Builder headers = new Headers.Builder();
        RequestBody body;

        public Builder url(String url) {
            // Parses the text as given: okhttp's builder first turns ws: and wss: into http: and
            // https:, while here HttpUrl.get throws on them.
            this.url = HttpUrl.get(url);
            return this;
        }

        /** Sets the header, replacing any of that name. */
        public Builder header(String name, String value) {
            headers.set(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        public Builder post(RequestBody body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
