/*
 * Detects specific phone brands and models by comparing fixed names with Build.BRAND and
 * Build.MODEL, ignoring case. Each check is a boolean query with no state. Combined checks require
 * both the brand and one of the listed models. isHuaweiAndBackground also asks
 * CloudSdkLifeCycleManager whether the app is out of the foreground.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.util;

import android.os.Build;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;

public class ModelAdaptationUtil {
    public static final String BRAND_CHUIZI = "SMARTISAN";
    public static final String BRAND_CMCC = "CMCC";
    public static final String BRAND_HAIXIN = "HISENSE";
    public static final String BRAND_HTC = "htc";
    public static final String BRAND_HUAWEI = "HUAWEI";
    public static final String BRAND_MEIZU = "Meizu";
    public static final String BRAND_OPPO = "OPPO";
    public static final String BRAND_SAMSUNG = "SAMSUNG";
    public static final String BRAND_VIVO = "vivo";
    public static final String MODEL_CMCC_M760 = "M760";
    public static final String MODEL_HAIXIN_210M = "HLTE210M";
    public static final String MODEL_HAIXIN_310M = "HLTE310M";
    public static final String MODEL_HAIXIN_510M = "HLTE510M";
    public static final String MODEL_HAIXIN_700M = "HLTE700M";
    public static final String MODEL_HTC_U3W = "HTC U-3w";
    public static final String MODEL_M6_NOTE = "M6 Note";

    public static boolean isHuawei() {
        return compareBrand(BRAND_HUAWEI);
    }

    public static boolean isChuizi() {
        return compareBrand(BRAND_CHUIZI);
    }

    /**
     * True only on a HUAWEI device while the app is not in the foreground.
     */
    public static boolean isHuaweiAndBackground() {
        return compareBrand(BRAND_HUAWEI) && !CloudSdkLifeCycleManager.getInstance().appIsForeground();
    }

    public static boolean isInXiangJi() {
        // Matches a HISENSE device whose model is one of four listed models.
        return compareBrand(BRAND_HAIXIN) && (compareModel(MODEL_HAIXIN_210M) || compareModel(MODEL_HAIXIN_310M) || compareModel(MODEL_HAIXIN_510M) || compareModel(MODEL_HAIXIN_700M));
    }

    public static boolean isM760() {
        return compareBrand(BRAND_CMCC) && compareModel(MODEL_CMCC_M760);
    }

    public static boolean isSamsung() {
        return compareBrand(BRAND_SAMSUNG);
    }

    public static boolean isOppo() {
        return compareBrand(BRAND_OPPO);
    }

    public static boolean isMeiZu() {
        return compareBrand(BRAND_MEIZU);
    }

    public static boolean isMeiZuM6Note() {
        return compareBrand(BRAND_MEIZU) && compareModel(MODEL_M6_NOTE);
    }

    public static boolean isVIVO() {
        return compareBrand(BRAND_VIVO);
    }

    public static boolean isHTCU3w() {
        return compareBrand(BRAND_HTC) && compareModel(MODEL_HTC_U3W);
    }

    /**
     * Returns false for a null or empty argument; otherwise the comparison ignores case, so "m6
     * note" matches "M6 Note".
     */
    public static boolean compareModel(String model) {
        return !StringUtil.isNullOrEmpty(model) && model.equalsIgnoreCase(Build.MODEL);
    }

    /**
     * Same rule as compareModel, applied to Build.BRAND. That is why constants such as "htc" and
     * "vivo" match regardless of case.
     */
    public static boolean compareBrand(String brand) {
        return !StringUtil.isNullOrEmpty(brand) && brand.equalsIgnoreCase(Build.BRAND);
    }
}
