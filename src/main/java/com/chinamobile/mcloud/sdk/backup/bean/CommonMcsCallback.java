/*
 * Wraps another McsCallback so each response first passes through handle and then reaches the
 * wrapped callback, whose return value is passed back. handle turns certain result codes into
 * app-wide login messages. It is static, so it can also be called without a wrapper.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;

/**
 * 先按返回码处理通用错误，再转交给包装的回调
 */
public class CommonMcsCallback implements McsCallback{
    private static final String TAG = "CommonMcsCallback";
    private McsCallback mcsCallback;

    public CommonMcsCallback(McsCallback mcsCallback) {
        this.mcsCallback = mcsCallback;
    }

    @Override
    public int mcsCallback(Object caller, McsRequest request, McsEvent event, McsParam currentParam) {
        handle(caller, request, event, currentParam);
        // With no wrapped callback, only the shared handling runs and 0 is returned.
        if (mcsCallback != null) {
            return mcsCallback.mcsCallback(caller, request, event, currentParam);
        }
        return 0;
    }

    public static void handle(Object caller, McsRequest request, McsEvent event, McsParam currentParam) {
        // Any exception here, including a null request or result, is logged and swallowed so the
        // wrapped callback still runs.
        try {
            String retCode = request.result.mcsCode;
            // Each of the three codes sends one empty login message through MessageCenter, and any
            // other code sends nothing. For example, "200050432" sends MSG_MCLOUD_CLOSE.
            if ("200000401".equals(retCode)) {
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_USER_TOKEN_EXPIRES);
            } else if ("200050432".equals(retCode)) {
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_MCLOUD_CLOSE);
            }
            else if ("200000413".equals(retCode)) {
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_HAND_VERTIFY_FAIL);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "处理200000401返回码出现异常:" + e.getMessage());
        }
    }
}
