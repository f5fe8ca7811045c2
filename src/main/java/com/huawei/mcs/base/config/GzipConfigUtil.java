/*
 * Classifies a file name by its extension to decide whether it should be compressed. A static
 * initializer fills two lookup maps with lowercase extensions: one holds mostly text, source and
 * markup formats labelled compress, and the other holds archives, media and images labelled
 * uncompress. checkCompress gets the extension from getFileExtends and returns true only when that
 * extension is a key of the compress map. An extension found in neither map, such as "pdf", also
 * gives false.
 */
package com.huawei.mcs.base.config;

import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GzipConfigUtil {
    private static final String FILETYPE_COMPRESS = "compress";
    private static final String FILETYPE_UNCOMPRESS = "uncompress";
    /**
     * Keys are extensions without the dot and in lowercase, which matches what getFileExtends
     * returns. The value is only a label, because checkCompress tests keys alone.
     */
    private static final Map<String, String> FILE_COMPRESS_EXTEND = new HashMap();
    private static final Map<String, String> FILE_UNCOMPRESS_EXTEND = new HashMap();

    static {
        // Runs once when the class is initialized, so both maps are filled before any static
        // method can run. After that, the shown code only reads them.
        initCompressExtend();
        initUnCompressExtend();
    }

    private static void initUnCompressExtend() {
        FILE_UNCOMPRESS_EXTEND.put("rar", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("zip", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("tar", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("cab", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("uue", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("jar", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("iso", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("z", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("7z", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("ace", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("lzh", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("arj", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("gzip", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("bz2", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("bin", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("apk", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("sis", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("sisx", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("mp3", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("mp4", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("aac", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("ac3", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("ogg", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("wma", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("flp", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("dat", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("jpg", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("iff", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("ilbm", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("tiff", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("tif", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("png", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("gif", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("jpeg", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("jpg", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("mng", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("xpm", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("psd", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("psp", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("xcf", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("pcx", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("ppm", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("dxf", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("cdr", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("docx", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("pptx", "uncompress");
        FILE_UNCOMPRESS_EXTEND.put("xlsx", "uncompress");
    }

    /**
     * Text, source, markup and bitmap extensions. Only these make checkCompress return true.
     */
    private static void initCompressExtend() {
        FILE_COMPRESS_EXTEND.put("doc", "compress");
        FILE_COMPRESS_EXTEND.put("rtf", "compress");
        FILE_COMPRESS_EXTEND.put("lst", "compress");
        FILE_COMPRESS_EXTEND.put("txt", "compress");
        FILE_COMPRESS_EXTEND.put("ini", "compress");
        FILE_COMPRESS_EXTEND.put("log", "compress");
        FILE_COMPRESS_EXTEND.put("c", "compress");
        FILE_COMPRESS_EXTEND.put("cpp", "compress");
        FILE_COMPRESS_EXTEND.put("h", "compress");
        FILE_COMPRESS_EXTEND.put("hpp", "compress");
        FILE_COMPRESS_EXTEND.put("mak", "compress");
        FILE_COMPRESS_EXTEND.put("prj", "compress");
        FILE_COMPRESS_EXTEND.put("java", "compress");
        FILE_COMPRESS_EXTEND.put("html", "compress");
        FILE_COMPRESS_EXTEND.put("htm", "compress");
        FILE_COMPRESS_EXTEND.put("js", "compress");
        FILE_COMPRESS_EXTEND.put("xml", "compress");
        FILE_COMPRESS_EXTEND.put("css", "compress");
        FILE_COMPRESS_EXTEND.put("rb", "compress");
        FILE_COMPRESS_EXTEND.put("php", "compress");
        FILE_COMPRESS_EXTEND.put("mht", "compress");
        FILE_COMPRESS_EXTEND.put("bmp", "compress");
    }

    /**
     * Passes null as the default. A name without a dot, or one that StringUtil.isNullOrEmpty
     * flags, therefore yields a null extension. That matches no key because neither map holds
     * null, so the result is false. Examples: "Report.TXT" gives "txt" and true, while "song.mp3"
     * gives "mp3" and false.
     */
    public static boolean checkCompress(String fileName) {
        String fileExtends = getFileExtends(fileName, null);
        if (FILE_COMPRESS_EXTEND.containsKey(fileExtends)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the lowercased text after the last dot, or defaultReturn when there is no dot. Only
     * the last dot counts: "backup.tar.gz" gives "gz". A name ending in a dot gives an empty
     * string, not the default.
     */
    public static String getFileExtends(String fileName, String defaultReturn) {
        String reStr = defaultReturn;
        // Names that StringUtil.isNullOrEmpty flags skip the search and return defaultReturn
        // unchanged.
        if (!StringUtil.isNullOrEmpty(fileName)) {
            int index = fileName.lastIndexOf('.');
            // lastIndexOf returns -1 when there is no dot. Without this check, substring(0) would
            // return the whole name as its own extension.
            if (-1 != index) {
                reStr = fileName.substring(index + 1).toLowerCase();
            }
        }
        return reStr;
    }
}
