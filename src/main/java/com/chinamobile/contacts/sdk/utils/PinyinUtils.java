/*
 * Converts text to pinyin through pinyin4j, one character at a time, using one shared instance
 * whose output format is set up once in the constructor. getPinyin keeps each Han character's
 * first full reading and getJianPin only its first letter. Characters with no reading are copied
 * through unchanged.
 */
package com.chinamobile.contacts.sdk.utils;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Pinyin of names, for sorting and the A-Z index: Han characters become their pinyin (upper case,
 * no tones), other characters stay as they are.
 */
public class PinyinUtils {
    /**
     * Created lazily by getInstance, which ignores its Context argument, so callers may pass null.
     */
    private static PinyinUtils sInstance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    protected PinyinUtils() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v, so a reading such as lü comes out as LV.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public static synchronized PinyinUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PinyinUtils();
        }
        return sInstance;
    }

    /** "张三" gives "ZHANGSAN". */
    public String getPinyin(String text) {
        return convert(text, false);
    }

    /** "张三" gives "ZS". */
    public String getJianPin(String text) {
        return convert(text, true);
    }

    private String convert(String text, boolean initials) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                // not a Han character
            }
            if (pinyins != null && pinyins.length > 0) {
                // A polyphonic character returns several readings and only the first is used: for
                // 张 the first reading ZHANG is appended, or just Z when initials are wanted.
                sb.append(initials ? pinyins[0].substring(0, 1) : pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
