/*
 * Collects query parameters in insertion order and renders them as a UTF-8 URL-encoded query
 * string on demand.
 */
package com.huawei.mcs.api.patch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a request, in the order added; toString gives the URL-encoded query
 * string ("a=1&b=x%2Fy").
 */
public class RequestParams {
    /**
     * Adding a name again replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void addRequestParam(String name, String value) {
        params.put(name, value);
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Names and values are encoded separately; a null value renders as "name=", and
                // spaces become "+".
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
