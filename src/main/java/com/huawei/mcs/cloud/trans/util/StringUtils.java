/*
 * Cleans user file names before upload and offers null-or-blank checks. dealFilename splits off
 * the extension at the last dot, dealName cleans the base name and stringFilter applies
 * ILLEGAL_REGEx, with the current millisecond count used whenever nothing usable remains.
 */
package com.huawei.mcs.cloud.trans.util;

import android.text.TextUtils;

import com.huawei.tep.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils {
    
    public static final String TAG = "StringUtils";
    
    // 非法字符集
    public static final String ILLEGAL_REGEx = ".*[\\:*?\"<>|]+.*";

    /**
     * 处理文件命名策略, 不合法字符过滤，长度限制
     * 
     * @param filename 文件名
     * @return 处理后的文件名
     */
    public static String dealFilename(String filename) {
        
        if(TextUtils.isEmpty(filename)) {
            return "";
        }
        
        Logger.i(TAG, "处理之前的完整的名称：" + filename);
        
        String result = "";
        // 1:将文件名中的文件后缀名和文件名分离
        if(filename.contains(".")) {
            String extension = filename.substring(filename.lastIndexOf("."));
            String name = filename.substring(0, filename.lastIndexOf("."));
            
            // 分别处理文件的名称和文件后缀名称，最后再组合在一起
            result = dealName(name) + extension;
            
        } else {
            // 没有扩展名时直接处理整个名称
            result = dealName(filename);
        }
        Logger.i(TAG, "处理名称的结果：" + result);
        
        return result ;
    }

    /**
     * 处理文件命名策略, 不合法字符过滤，长度限制 --- 该方法主要对名称的合法性进行处理
     * 
     * @param filename 文件名
     * @return 处理后的文件名
     */
    public static String dealName(String filename){
        
        String result = "";
        
        // 1:长度检测，不超过255个字节的可以使用
        if(filename.getBytes().length > 255 || TextUtils.isEmpty(filename)) {
            result = result + System.currentTimeMillis();
        } else {
            result = filename;
        }
        
        
        // 2:去除所有空格和剔除非法字符
        result = result.replaceAll(" ", "").trim();
        // A name containing any illegal character comes back empty here and is replaced by the
        // millis in step 4.
        result = stringFilter(result);
        
        // 3:去除末尾的点号
        if(!TextUtils.isEmpty(result)){
            // Only one trailing dot is removed, so "ab.." becomes "ab.".
            char charAt = result.charAt(Math.max(0, result.length() - 1));
            if( charAt == '.') {
                result = result.substring(0, Math.max(0, result.length() - 1));
            }
        }
        
        // 4:名称为空的话，使用系统当前的毫秒数
        if(TextUtils.isEmpty(result)) {
            result = result + System.currentTimeMillis();
        }
        
        return result;
        
    }

    /**
     * 字符串过滤, 用 ILLEGAL_REGEx 的匹配结果替换为空
     * 
     * @param str 待过滤的字符串
     * @return 过滤后的字符串
     * @throws PatternSyntaxException 正则表达式语法错误
     */
    public static String stringFilter(String str) throws PatternSyntaxException {

        if (TextUtils.isEmpty(str)) {
            return "";
        }

        Pattern p = Pattern.compile(ILLEGAL_REGEx);
        Matcher m = p.matcher(str);

        String filter = m.replaceAll("").trim();
        
        return filter;
    }

    /**
     * 判断字符串非空 <br>
     * 
     * @param str
     *            String
     * @return boolean
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 判断字符串为空 <br>
     * 
     * @param str
     *            String
     * @return boolean
     */
    public static boolean isEmpty(String str) {
        // A string of only whitespace also counts as empty.
        return (null == str) || "".equals(str.trim());
    }
}
