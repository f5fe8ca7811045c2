/*
 * Retries a request inside one okhttp interceptor by calling proceed again after each IOException,
 * sleeping retryInterval ms on the calling thread between tries. The Builder gives 3 tries and
 * 1000 ms when left unset.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends a request again when its connection fails, up to executionCount times in all, waiting
 * retryInterval ms between tries; a cancelled call is not tried again.
 */
public class MyOkHttpRetryInterceptor implements Interceptor {
    private final int executionCount;
    private final long retryInterval;

    private MyOkHttpRetryInterceptor(Builder builder) {
        executionCount = builder.executionCount;
        retryInterval = builder.retryInterval;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        IOException failure;
        int tries = 0;
        while (true) {
            try {
                // Only an IOException leads to a retry; any other exception leaves at once.
                return chain.proceed(chain.request());
            } catch (IOException e) {
                failure = e;
            }
            tries++;
            // With executionCount 3, failures 1 and 2 each sleep and the third is thrown; a count
            // of 0 or less still makes one try.
            if (tries >= executionCount || chain.call().isCanceled()) throw failure;
            try {
                Thread.sleep(retryInterval);
            } catch (InterruptedException e) {
                // Interruption ends the retries: the flag is set again for the caller, and the
                // last IOException is thrown instead.
                Thread.currentThread().interrupt();
                throw failure;
            }
        }
    }

    public static class Builder {
        private int executionCount = 3;
        private long retryInterval = 1000;

        public Builder executionCount(int executionCount) {
            this.executionCount = executionCount;
            return this;
        }

        public Builder retryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public MyOkHttpRetryInterceptor build() {
            return new MyOkHttpRetryInterceptor(this);
        }
    }
}
