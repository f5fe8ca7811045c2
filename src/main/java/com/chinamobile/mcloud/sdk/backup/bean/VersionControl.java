/*
 * Holds build-wide flags for the version type and the release or beta mode, each read through
 * static getters.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

public final class VersionControl {

    /**
     * 版本类别
     */
    public static class VersionType {

        /** 预装版本 */
        public static final int VERSION_TYPE_PRE_INSTALLED = 1;

        /** 普通版本 */
        public static final int VERSION_TYPE_NORMAL = 0;

        /** 是否是MCLOUD协议对接版本 */
        public static final boolean IS_MCLOUD_PROTOCOL = true;

        /**
         * Private and never assigned again in this class, so getVersionType returns
         * VERSION_TYPE_NORMAL and isNormalVer returns true.
         */
        private static int CUR_VERSION_TYPE = VERSION_TYPE_NORMAL;

        /**
         * 返回当前版本类别
         *
         * @return 当前版本类别
         */
        public static int getVersionType() {
            return CUR_VERSION_TYPE;
        }

        /**
         * 返回当前版本是否是普通版本
         *
         * @return 当前版本是否是普通版本
         */
        public static boolean isNormalVer() {
            return getVersionType() == VERSION_TYPE_NORMAL;
        }

    }

    public static class VersionMode {

        public static final int VERSION_MODE_RELEASE = 0;

        public static final int VERSION_MODE_BETA = 1;

        /**
         * Never assigned again in this class, so isBetaMode returns false.
         */
        private static int CUR_VERSION_MODE = VERSION_MODE_RELEASE;

        public static int getVersionMode() {    
            return CUR_VERSION_MODE;
        }

        public static boolean isBetaMode() {
            return (getVersionMode() == VersionMode.VERSION_MODE_BETA);
        }
    }
}
