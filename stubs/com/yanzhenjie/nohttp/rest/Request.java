/*
 * Stand-in for the NoHttp library (not served): a GET request whose parameters go into the query.
 * Where the system property hymall.server (the stand-in server's address) is set, the request goes
 * there with its path and query kept.
 */
package com.yanzhenjie.nohttp.rest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public abstract class Request<T> {
    private final String url;
    private final StringBuilder query = new StringBuilder();

    protected Request(String url) {
        this.url = url;
    }

    public void add(String key, String value) {
        query.append(query.length() == 0 ? "" : "&")
                .append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    protected abstract T parse(String body) throws Exception;

    String url() {
        String target = url;
        String server = System.getProperty("hymall.server");
        if (server != null && !server.isEmpty()) {
            URI uri = URI.create(url);
            target = server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        }
        if (query.length() == 0) {
            return target;
        }
        return target + (target.contains("?") ? "&" : "?") + query;
    }

    /** Runs the request on the calling thread. */
    Response<T> execute() {
        int code = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(out);
                in.close();
            }
            if (code >= 400) {
                throw new Exception("HTTP " + code);
            }
            return new Response<>(new com.yanzhenjie.nohttp.Headers(code), parse(out.toString(StandardCharsets.UTF_8)), null);
        } catch (Exception e) {
            return new Response<>(new com.yanzhenjie.nohttp.Headers(code), null, e);
        }
    }
}
