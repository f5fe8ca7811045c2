/*
 * Wraps a result, and isSuccess is true only when result and its code are non-null and equal
 * Constant.RESULT_CODE_SUCCESS.
 */
package com.chinamobile.mcloud.sdk.base.data;

import com.chinamobile.mcloud.sdk.base.config.Constant;

public class McsNetRespone {
    public McsResult result;

    public boolean isSuccess() {
        return result != null && result.resultCode != null && result.resultCode.equals(Constant.RESULT_CODE_SUCCESS);
    }
}
