/*
 * Receives transfer events from the MCS upload engine for WeChat backup and turns them into calls
 * on WeChatBackupManager. The first node of each event's array is treated as the current upload.
 * Progress, success and failure are forwarded for that node. A pendding event pauses the whole
 * backup for lack of Wi-Fi or network, and a cloud-space error pauses it for lack of space. Every
 * path returns 0, and exceptions are caught instead of being passed back to the engine.
 */
package com.chinamobile.mcloud.sdk.backup.wechat;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpPhotosMessage;
import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.TransferErrorCode;
import com.chinamobile.mcloud.sdk.base.util.CrashReportUtil;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;

public class WechatBackupCallback implements TransCallback {
    private static final String TAG = "WechatBackupCallback";
    private Context context;
    /**
     * Set by the first pendding event so that later ones do not pause again. It is cleared only in
     * the error branch.
     */
    private boolean isPendding = false;

    public WechatBackupCallback(Context context) {
        this.context = context;
    }

    @Override
    public int transCallback(Object sender, McsOperation op, McsEvent event,
                             McsParam param, TransNode[] nodes) {
        TransNode node = getCurrentTransNode(nodes);
        try {
            switch (event) {
                case progress:
                    // Progress is dropped when there is no node or the node is paused or canceled,
                    // so a stopped upload does not report progress.
                    if (node != null && node.status != McsStatus.paused && node.status != McsStatus.canceled) {
                        WeChatBackupManager.getInstance().updateProgress(node, getProgress(param));
                    }
                    break;
                case success: {
                    LogUtil.i(TAG, "wechat backup transCallback success :" + ((node != null && node.localPath != null) ? node.localPath : ""));
                    WeChatBackupManager.getInstance().updateSuccess(node);
                    break;
                }
                case error: {
                    LogUtil.e(TAG, "wechat backup transCallback Event :"
                            + event
                            + " nodes.result:"
                            + ((node != null && node.result != null) ? node.result
                            .toString() : ""));
                    // Failures in this block, such as indexing nodes or parsing a non-numeric
                    // mcsCode with Integer.valueOf, are caught and reported. Execution then falls
                    // through to updateFail.
                    try {
                        //判断网络状态。
                        if (nodes[0].status == McsStatus.pendding) {
                            //pendding在网络切入切断的时候都是正常，所以应该忽略
                        } else {

                            // An error while the first node is no longer pendding clears the flag,
                            // so a later pendding event can pause the backup again.
                            isPendding = false;
                        }
                        if (nodes[0].result != null) {
                            // 判断空间不足
                            String mcsCode = nodes[0].result.mcsCode;
                            // On a space shortage the user gets a toast, the backup is paused with
                            // PAUSE_NO_SPACE and the case is reported. The early return means
                            // updateFail is not called for this node.
                            if (!StringUtils.isEmpty(mcsCode)
                                    && Integer.valueOf(mcsCode) == TransferErrorCode.SDK_CLOUD_NOT_SPACE) {
                                ToastUtil.showDefaultToast(context, R.string.activity_display_basic_upload_fail_cloud_space);
                                // 暂停备份
                                WeChatBackupManager.getInstance().pause(WeChatBackupManager.PAUSE_NO_SPACE);
                                CrashReportUtil.postCatchedException(new IllegalStateException("微信备份上传失败，云盘空间不足，请扩容后重试"));
                                return 0;
                            }
                            // Other codes are only reported, and the over-today-limit code gets
                            // its own message.
                            if (node.result != null && TextUtils.equals(node.result.mcsCode, TransferErrorCode.ERROR_CODE_OVER_TODAY_LIMIT)) {
                                CrashReportUtil.postCatchedException(new IllegalStateException("微信备份上传失败，9599  mcsDesc：" + node.result.mcsDesc));
                            } else if (node.result != null) {
                                CrashReportUtil.postCatchedException(new IllegalStateException("微信备份上传失败，mcsCode：" + node.result.mcsCode + "  mcsDesc：" + node.result.mcsDesc));
                            }
                        } else {
                            CrashReportUtil.postCatchedException(new IllegalStateException("微信备份上传失败，nodes[0].result == null"));
                        }

                    } catch (Exception e) {
                        LogUtil.e(TAG, "message:" + e.getMessage());
                        CrashReportUtil.postCatchedException(new IllegalStateException("微信备份上传失败，message" + e.getMessage()));
                    }
                    // Reached for every error except the no-space case.
                    WeChatBackupManager.getInstance().updateFail(node);
                    break;
                }
                case started:
                case sub_started:
                    LogUtil.i(TAG, "wechat backup transCallback sub_started :" + ((node != null && node.localPath != null) ? node.localPath : ""));
                    break;
                case pendding:
                    if (!isPendding) {
                        isPendding = true;
                        // 暂停备份
                        boolean onlyWifiSet = ConfigUtil.getWeChatBackupOnlyWifiSet(context);
                        WeChatBackupManager.getInstance().pause(onlyWifiSet ? WeChatBackupManager.PAUSE_NO_WIFI : WeChatBackupManager.PAUSE_NO_NETWORK);
                    }
                    break;
                case canceled:
                case resumed:
                // These events are logged only and change no manager state.
                case paused: {
                    LogUtil.i(TAG, "wechat backup transCallback " + event + " " + ((node != null && node.localPath != null) ? node.localPath : ""));
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception from any manager call is printed here, and the engine still gets 0.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前在上传的节点
     */
    protected TransNode getCurrentTransNode(TransNode[] nodes) {
        TransNode detailNode = null;
        // A null or empty array yields null.
        if (nodes == null || nodes.length <= 0) {
            return detailNode;
        }
        detailNode = nodes[0];
        return detailNode;
    }


    /**
     * Builds a PHOTOS_AUTO_FAIL message whose arg1 carries the no-space code and posts it through
     * MessageCenter.
     */
    private void sendNoSpaceMsg() {
        Message msg = new Message();
        msg.what = BackUpPhotosMessage.PHOTOS_AUTO_FAIL;
        msg.arg1 = TransferErrorCode.SDK_CLOUD_NOT_SPACE;
        MessageCenter.getInstance().sendMessage(msg);
    }

    protected float getProgress(McsParam param) {
        float ferProgress = 0.0f;
        try {
            // Converting the total to float avoids integer division. For example, 512 of 2048
            // gives 0.25 instead of 0. A null param or an array shorter than two is logged, and
            // the result stays 0.
            ferProgress = (param.paramLong[0] / (Float.valueOf(param.paramLong[1])));
        } catch (Exception e) {
            LogUtil.e(TAG, "message:" + e.getMessage());
        }
        return ferProgress;
    }
}
