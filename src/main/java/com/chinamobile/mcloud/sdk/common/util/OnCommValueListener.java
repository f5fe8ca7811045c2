/*
 * Callback interface that hands one value of type T to its implementer through onResult.
 */
package com.chinamobile.mcloud.sdk.common.util;

public interface OnCommValueListener<T> {
    void onResult(T value);
}
