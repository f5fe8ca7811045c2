/*
 * Detects specific device brands and models so the backup code can apply per-device handling. Each
 * predicate compares its constants with android.os.Build.BRAND and Build.MODEL through
 * compareBrand and compareModel, ignoring case. In these predicates a model check is always paired
 * with a brand check. isHuaweiAndBackground also asks CloudSdkLifeCycleManager whether the app is
 * in the foreground.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;

public class ModelAdaptationUtil {

    public static final String BRAND_SAMSUNG = "SAMSUNG";
    public static final String BRAND_OPPO = "OPPO";
    public static final String BRAND_CMCC = "CMCC";
    public static final String MODEL_CMCC_M760 = "M760";
    public static final String BRAND_MEIZU = "Meizu";
    public static final String BRAND_VIVO = "vivo";
    public static final String BRAND_CHUIZI="SMARTISAN";
    public static final String BRAND_HUAWEI="HUAWEI";
    public static final String BRAND_HAIXIN="HISENSE";
    public static final String MODEL_HAIXIN_210M="HLTE210M";
    public static final String MODEL_HAIXIN_310M="HLTE310M";
    public static final String MODEL_HAIXIN_510M="HLTE510M";
    public static final String MODEL_HAIXIN_700M="HLTE700M";
    public static final String MODEL_M6_NOTE = "M6 Note";
    public static final String BRAND_HTC = "htc";
    public static final String MODEL_HTC_U3W = "HTC U-3w";

    public static boolean isHuawei(){
        return  compareBrand(BRAND_HUAWEI);
    }

    public static boolean isChuizi(){
        return  compareBrand(BRAND_CHUIZI);
    }

    /**
     * True only on a HUAWEI device while the lifecycle manager reports the app as not in the
     * foreground.
     */
    public static boolean isHuaweiAndBackground(){
        return ModelAdaptationUtil.compareBrand(BRAND_HUAWEI)
                && !CloudSdkLifeCycleManager.getInstance().appIsForeground();
    }

    /**
     * True when the brand is HISENSE and the model is any one of the four HLTE models listed
     * above.
     */
    public static boolean isInXiangJi(){
        return  compareBrand(BRAND_HAIXIN)
                && (compareModel(MODEL_HAIXIN_210M)
                || compareModel(MODEL_HAIXIN_310M) || compareModel(MODEL_HAIXIN_510M)
                || compareModel(MODEL_HAIXIN_700M));
    }

    public static boolean isM760() {
        return compareBrand(ModelAdaptationUtil.BRAND_CMCC) && compareModel(ModelAdaptationUtil.MODEL_CMCC_M760);
    }

    public static boolean isSamsung() {
        return compareBrand(ModelAdaptationUtil.BRAND_SAMSUNG);
    }

    public static boolean isOppo() {
        return compareBrand(ModelAdaptationUtil.BRAND_OPPO);
    }

    public static boolean isMeiZu() {
        return compareBrand(ModelAdaptationUtil.BRAND_MEIZU);
    }

    public static boolean isMeiZuM6Note() {
        return compareBrand(ModelAdaptationUtil.BRAND_MEIZU) && compareModel(MODEL_M6_NOTE);
    }

    public static boolean isVIVO() {
        return compareBrand(ModelAdaptationUtil.BRAND_VIVO);
    }

    public static boolean isHTCU3w() {
        return compareBrand(BRAND_HTC) && compareModel(MODEL_HTC_U3W);
    }

    /**
     * Matches the whole model string and ignores case, so "m760" matches a Build.MODEL of "M760"
     * but "M76" does not. Null or empty input returns false.
     */
    public static boolean compareModel(String testModel) {
        if (!TextUtils.isEmpty(testModel)) {
            if (testModel.equalsIgnoreCase(android.os.Build.MODEL)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses the same rule for the brand, so "samsung" reported by the device matches BRAND_SAMSUNG.
     * Null or empty input returns false.
     */
    public static boolean compareBrand(String testBrand) {
        if (!TextUtils.isEmpty(testBrand)) {
            if (testBrand.equalsIgnoreCase(android.os.Build.BRAND)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
