/*
 * Gathers the shared numeric and string constants into nested interfaces grouped by topic, such as
 * contact backup files, tag field limits, catalog settings, file ordering and typing, error codes,
 * and cache, open and filter modes. Everything is static and final, so these values are
 * compile-time constants read directly by callers.
 */
package com.huawei.mcs.base.constant;

public class Constant {
    public static final int MSISDN_MAX_LENGTH = 128;

    public interface Contact {
        /**
         * Values ending in LASTNAME include the leading dot, while values ending in SUFFIX omit
         * it, as getFileExtends does. AES_LASTNAME ".bak" is "." plus BAK_SUFFIX.
         */
        public static final String AES_LASTNAME = ".bak";
        public static final String BAK_SUFFIX = "bak";
        public static final String BEGIN = "BEGIN:VCARD";
        public static final String CHANGE_LINE = "\r\n";
        public static final String CONTACT_BASEINFO_DESC = "contacts";
        public static final String END = "END:VCARD";
        public static final int MAX_CONTACT_SIZE = 500;
        /**
         * 512000 bytes is 500 × 1024, that is 500 KiB.
         */
        public static final int MAX_FILE_SIZE = 512000;
        public static final String NAME_SECTION = "_";
        public static final String PHOTO_FILE = "/Photo";
        public static final String PHOTO_LASTNAME = ".jpg";
        public static final String VCF_LASTNAME = ".vcf";
        /**
         * 2097152 bytes is 2 × 1024 × 1024, that is 2 MiB. It is held as a long, unlike the int
         * size limit above.
         */
        public static final long WRITE_MAX_FILE_SIZE = 2097152;
        public static final String XML_LASTNAME = ".xml";
        public static final String XML_SUFFIX = "xml";
        public static final String ZIP_LASTNAME = ".zip";
        public static final String ZIP_SUFFIX = "zip";
    }

    public interface ITag {
        public static final int CNTLIST_MAX_LENGTH = 200;
        public static final int CONTENTID_MAX_LENGTH = 32;
        public static final int DESCINFO_MAX_LENGTH = 512;
        public static final int TAGID_MAX_LENGTH = 32;
        public static final int TAGNAME_MAX_LENGTH = 128;
        public static final int TAGTYPE_MAX_LENGTH = 32;
    }

    public interface CatalogFlag {
        public static final int NORMAL_CATALOG = 0;
        public static final int SYS_CATALOG = 1;
    }

    public interface CatalogInfo {
        public static final String DEFAULT_LOCALUPDATETIME = "0";
        public static final String DEFAULT_SYNCTOKEN = "0";
    }

    /**
     * Shares codes with FileOrderBySuffix: 0 is update date and 1 is name in both. Code 4 means
     * create date here but photo time there.
     */
    public interface FileOrder {
        public static final int CREATEDATE = 4;
        public static final int NAME = 1;
        public static final int UPDATEDATE = 0;
    }

    public interface FileOrderBySuffix {
        public static final int NAME = 1;
        public static final int PHOTOTIME = 4;
        public static final int SIZE = 3;
        public static final int TYPE = 2;
        public static final int UPDATEDATE = 0;
    }

    public interface FilePath {
        public static final String IDND_PATH = "/";
    }

    /**
     * ALL uses -1 so that it cannot clash with a real type code. DOCUMENT sits apart at 99.
     */
    public interface FileType {
        public static final int ALL = -1;
        public static final int APPLICATION = 6;
        public static final int AUDIO = 2;
        public static final int COMMON_CATALOG = 0;
        public static final int DOCUMENT = 99;
        public static final int MESSAGE = 4;
        public static final int PHOTO = 1;
        public static final int SYNCHRONIZE = 7;
        public static final int VIDEO = 3;
    }

    public interface SortOrder {
        public static final int ASC = 0;
        public static final int DESC = 1;
    }

    /**
     * Fixed 20-character identifiers of system catalogs, kept as strings.
     */
    public interface SysCatalogID {
        public static final String CONTACTS_BACKUP_CATALOG_ID = "00019700101000000052";
        public static final String IDND = "00019700101000000099";
    }

    /**
     * Each code is BASE plus an offset from 0 to 9. TIME_OUT has offset 0, so it shares BASE's
     * value of 100000.
     */
    public interface McsErrorCode {
        public static final int BASE = 100000;
        public static final int FS_NOT_FOUND = 100005;
        public static final int FS_NOT_SYNCED = 100004;
        public static final int HTTP_ERROR = 100002;
        public static final int ILLEGAL_INPUT_PARAM = 100006;
        public static final int ILLEGAL_OUTPUT_PARAM = 100007;
        public static final int MCS_ERROR = 100003;
        public static final int SOCKET_ERROR = 100001;
        public static final int STATE_ERROR = 100009;
        public static final int TIME_OUT = 100000;
        public static final int XML_PARSE_ERROR = 100008;
    }

    /**
     * Constant names are lowercase, and Enum.valueOf matches case exactly, so "Start" would not
     * resolve.
     */
    public enum McsOperation {
        start,
        pause,
        cancel,
        init,
        exception,
        hungup
    }

    public interface SynCacheOperation {
        public static final int NO_REQUEST = 0;
        public static final int REQUEST_DIR = 2;
        public static final int REQUEST_FILE = 1;
    }

    public interface OpenType {
        public static final int HIDE = 0;
        public static final int OPEN = 1;
    }

    /**
     * 0 selects both catalogs and files, while 1 and 2 select only one kind.
     */
    public interface FilterType {
        public static final int CATALOG = 1;
        public static final int FILE = 2;
        public static final int FILE_AND_CATALOG = 0;
    }
}
