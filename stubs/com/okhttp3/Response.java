/*
 * Stand-in for com.okhttp3, the MCS client's own patched copy of okhttp (not served): the members
 * the client calls, handing the real work on to the served okhttp. Unlike okhttp's, Request is
 * open to subclasses, which write its url, method, headers and body.
 */
package com.okhttp3;

public final class Response {
    private final okhttp3.Response ok;
    private final ResponseBody body;

    private Response(okhttp3.Response ok, ResponseBody body) {
        this.ok = ok;
        this.body = body;
    }

    static Response from(okhttp3.Response ok) {
        return new Response(ok, ResponseBody.from(ok.body()));
    }

    public int code() {
        return ok.code();
    }

    public Headers headers() {
        return new Headers(ok.headers());
    }

    public ResponseBody body() {
        return body;
    }

    /** The request as it went to the network. */
    public Request request() {
        return Request.from(ok.request());
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return ok.toString();
    }

    /** This response as the served okhttp hands it on. */
    okhttp3.Response ok() {
        okhttp3.ResponseBody served = ResponseBody.ok(body);
        return served == ok.body() ? ok : ok.newBuilder().body(served).build();
    }

    /**
     * Unlike okhttp's builder, only the body can be set here; code, headers and request stay the
     * original's.
     */
    public static final class Builder {
        private final Response response;
        private ResponseBody body;

        Builder(Response response) {
            this.response = response;
            this.body = response.body;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response build() {
            return new Response(response.ok, body);
        }
    }
}
