/*
 * A string name and value, kept as the first and second fields of an Android Pair.
 */
package com.huawei.mcs.api.patch;

import android.util.Pair;

class NameValuePair extends Pair<String, String> {
    public NameValuePair(String k, String v) {
        super(k, v);
    }

    String getName() {
        return this.first;
    }

    String getValue() {
        return this.second;
    }
}
