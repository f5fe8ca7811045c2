/*
 * Stand-in for com.okhttp3, the MCS client's own patched copy of okhttp (not served): the members
 * the client calls, handing the real work on to the served okhttp. Unlike okhttp's, Request is
 * open to subclasses, which write its url, method, headers and body.
 */
package com.okhttp3;

import java.io.IOException;
import java.security.KeyStore;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OkHttpClient {
    private final okhttp3.OkHttpClient ok;

    public OkHttpClient() {
        this(new okhttp3.OkHttpClient());
    }

    private OkHttpClient(okhttp3.OkHttpClient ok) {
        this.ok = ok;
    }

    public Builder newBuilder() {
        return new Builder(ok.newBuilder());
    }

    public Call newCall(Request request) {
        return new Call(ok.newCall(request.ok()), request);
    }

    public okhttp3.Dispatcher dispatcher() {
        return ok.dispatcher();
    }

    public static final class Builder {
        private final okhttp3.OkHttpClient.Builder ok;

        public Builder() {
            this(new okhttp3.OkHttpClient.Builder());
        }

        private Builder(okhttp3.OkHttpClient.Builder ok) {
            this.ok = ok;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            ok.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            ok.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            ok.writeTimeout(timeout, unit);
            return this;
        }

        /** The factory's trust is the platform's default trust (what the client's factories use). */
        public Builder sslSocketFactory(SSLSocketFactory factory) {
            try {
                // Unlike okhttp, whose one-argument sslSocketFactory takes the X509TrustManager
                // out of the factory it is given, this stub ignores the factory's own trust: it
                // pairs the factory with the first X509TrustManager of the platform's default
                // TrustManagerFactory, so any custom trust inside the factory is not the trust
                // manager okhttp is handed.
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init((KeyStore) null);
                for (TrustManager manager : trust.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        ok.sslSocketFactory(factory, (X509TrustManager) manager);
                        return this;
                    }
                }
                throw new IllegalStateException("no X509TrustManager");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        public Builder addInterceptor(Interceptor interceptor) {
            ok.addInterceptor(served(interceptor));
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            ok.addNetworkInterceptor(served(interceptor));
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(ok.build());
        }

        private static okhttp3.Interceptor served(final Interceptor interceptor) {
            return chain -> interceptor.intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return Request.from(chain.request());
                }

                @Override
                public Response proceed(Request request) throws IOException {
                    return Response.from(chain.proceed(request.ok()));
                }
            }).ok();
        }
    }
}
