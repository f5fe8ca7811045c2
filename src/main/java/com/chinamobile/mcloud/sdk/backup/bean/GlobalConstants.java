package com.chinamobile.mcloud.sdk.backup.bean;

/**
 * The backup module's constants: those of the photo backup (imagebackup GlobalConstants and
 * CatalogConstant) plus the MCS servers' default addresses.
 */
public final class GlobalConstants {

    /**
     * These empty subclasses re-export the photo backup's constants under this class, so any
     * constant added to a parent shows here too.
     */
    public static class DisplayConstants
            extends com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.DisplayConstants {
    }

    public static class CatalogConstant extends com.chinamobile.mcloud.sdk.backup.imagebackup.image.CatalogConstant {
    }

    public static class Common extends com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.Common {
        /** The MCS servers (BackupApplication; the "mcs_server_cfg_hidden" settings override them). */
        public static final String AAS_URL_HTTP = "http://aas.mcs.example:80";
        public static final String AAS_URL_HTTPS = "https://aas.mcs.example:443";
        public static final String OSE_URL = "http://ose.mcs.example:5180";
        public static final String OSE_URL_HTTPS = "https://ose.mcs.example:5443";
        /** The asset holding the AAS server's certificate. */
        public static final String AAS_CERT_PEM = "aas_cert.pem";
    }

    /**
     * No instances: the class only groups constants.
     */
    private GlobalConstants() {
    }
}
