/*
 * Data class for the splash-settings reply. Its status picks which picture and link pair applies,
 * next to the shop's home URL. It has no setters, so its fields are filled from outside the class.
 */
package com.peldelix.hymall.bean;

/**
 * The shop's splash settings (getShanpingInfo).
 */
public class ADResult {
    /**
     * Null until filled, or when the reply carries no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /** 0: the default image, 1: the global picture, other: the special picture. */
        private int status;
        private String shopHomeUrl;
        private String globalPicUrl;
        private String globalLinkUrl;
        private String specialPicUrl;
        private String specialLinkUrl;

        public int getStatus() {
            return status;
        }

        public String getShopHomeUrl() {
            return shopHomeUrl;
        }

        public String getGlobalPicUrl() {
            return globalPicUrl;
        }

        public String getGlobalLinkUrl() {
            return globalLinkUrl;
        }

        public String getSpecialPicUrl() {
            return specialPicUrl;
        }

        public String getSpecialLinkUrl() {
            return specialLinkUrl;
        }
    }
}
