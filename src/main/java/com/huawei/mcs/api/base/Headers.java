/*
 * An ordered parameter map. Insertion order is kept, and re-putting a key keeps its first
 * position, so getParamsString and toString list pairs in first-added order: adding a=1 then b=2
 * gives "a=1&b=2".
 */
package com.huawei.mcs.api.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class Headers extends LinkedHashMap<String, String> {

    public void addParam(String key, String value) {
        // A null value is stored as "", so a value added here never reads back as null.
        if (null == value) {
            value = "";
        }
        this.put(key, value);
    }

    public String getParam(String key) {
        return this.get(key);
    }

    @Override
    public String toString() {
        return getParamsString();
    }

    public String getParamsString() {
        StringBuilder builder = new StringBuilder();

        if (this.size() > 0) {
            for (Map.Entry<String, String> entry : this.entrySet()) {
                builder.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
            // Removes the trailing "&". An empty map skips this step and returns "".
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

}
