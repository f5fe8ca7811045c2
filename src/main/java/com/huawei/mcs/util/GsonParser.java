package com.huawei.mcs.util;

import com.google.gson.Gson;

/**
 * Writes the JSON request bodies and reads the JSON replies of the MCS calls.
 */
public class GsonParser {
    /**
     * One Gson is reused. Gson instances may be shared across threads.
     */
    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T parseJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
