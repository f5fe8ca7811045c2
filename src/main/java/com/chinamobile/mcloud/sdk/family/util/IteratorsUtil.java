/*
 * Counts an Iterable's elements by walking a fresh iterator; a null iterable throws
 * NullPointerException.
 */
package com.chinamobile.mcloud.sdk.family.util;

import java.util.Iterator;

public class IteratorsUtil {
    public static int size(Iterable<?> iterable) {
        int size = 0;
        for (Iterator<?> it = iterable.iterator(); it.hasNext(); it.next()) {
            size++;
        }
        return size;
    }
}
