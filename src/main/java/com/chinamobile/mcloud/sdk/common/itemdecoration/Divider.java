/*
 * Holds the size, colour, side margins and last-row flag for a list divider. The Builder sets only
 * size and colour on a single instance, and build returns that same instance, so the margins and
 * isNeedLast keep their defaults unless the fields are set directly.
 */
package com.chinamobile.mcloud.sdk.common.itemdecoration;

import android.graphics.Color;

/**
 * The divider drawn by LinearItemDecoration between the rows of a list.
 */
public class Divider {
    public int size;
    /**
     * Transparent by default, so a divider built with only a size leaves a gap with no visible
     * colour.
     */
    public int color = Color.TRANSPARENT;
    public int marginStart;
    public int marginEnd;
    public boolean isNeedLast;

    public static class Builder {
        private final Divider divider = new Divider();

        public Builder sizeInPx(int size) {
            divider.size = size;
            return this;
        }

        public Builder color(int color) {
            divider.color = color;
            return this;
        }

        public Divider build() {
            return divider;
        }
    }
}
