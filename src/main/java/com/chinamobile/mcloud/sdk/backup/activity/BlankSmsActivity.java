/*
 * A title-less, content-less activity that switches the default SMS app around an SMS restore.
 * Launched without END_RESTORE, it asks the user to make this app the default SMS app (request
 * 12). If the app already is the default, it jumps straight to the result handler, which starts
 * RestoreMsg on a background thread and finishes. Launched with END_RESTORE, it shows a dialog
 * that asks the user to switch the default back (request 13). Outcomes reach other screens through
 * MessageCenter as PRIVILEGE_VISIBLE or PRIVILEGE_GONE.
 */
package com.chinamobile.mcloud.sdk.backup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;

public class BlankSmsActivity extends CloudSdkBaseActivity {

    private static final String TAG = "BlankSmsActivity";
    public static final String INTENT_FLAG = "restore";
    /**
     * INTENT_FLAG 取此值时表示恢复结束，需要把默认短信应用切换回来
     */
    public static final int END_RESTORE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before any content view is set. The activity never sets one, so the
        // window stays blank.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A missing extra yields 0, which takes the startRestore path.
        int i = getIntent().getIntExtra(INTENT_FLAG, 0);
        if (i == END_RESTORE) {
            endRestore();
        } else {
            startRestore();
        }
    }

    private void startRestore() {
        if (SMSUtil.isNotDefaultSmsPackage()) {
            SMSUtil.jumpSelectDefaultSmsPackage(BlankSmsActivity.this,
                    12, true);
        } else {
            // The handler is called directly with RESULT_OK, so the already-default case follows
            // the same path as a granted request.
            onActivityResult(12, Activity.RESULT_OK, null);
        }
    }


    public void endRestore() {
        // Back and outside touches are disabled and only the right button is shown. The user can
        // leave only through the switch-back request 13.
        new CloudSdkBaseDialog.Builder(BlankSmsActivity.this)
                .canBack(false)
                .setTouchOutside(false)
                .setTitle(getResources().getString(R.string.sms_privilege_title))
                .setMessage(getResources().getString(R.string.sms_privilege_tips))
                .showLeft(false)
                .setRight(getResources().getString(R.string.sms_privilege_button))
                .setOnRightClickListener(v -> SMSUtil.jumpSelectDefaultSmsPackage(
                        BlankSmsActivity.this, 13, false)).setWidthScale(0.7f)
                .create().show();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "menuactivity onActivityResult");
        switch (requestCode) {
            case 12:
                LogUtil.d(TAG, "resultCode = " + resultCode);
                // The restore starts whatever resultCode is, and the activity finishes without
                // waiting for it.
                new Thread(() -> {
                    if(RestoreMsg.getInstance()!=null){
                        RestoreMsg.getInstance().exec();
                    }
                }).start();
                // PRIVILEGE_VISIBLE is sent only if the user accepted and the app now really is
                // the default SMS app.
                if (resultCode == Activity.RESULT_OK && SMSUtil.isDefaultSmsPackage()) {
                MessageCenter.getInstance().sendEmptyMessage(
                        GlobalMessageType.SMSMessage.PRIVILEGE_VISIBLE);
            }
                finish();
                break;
            case 13:
                // Only an accepted switch-back sends PRIVILEGE_GONE. The activity finishes either
                // way.
                if (resultCode == Activity.RESULT_OK) {
                    MessageCenter.getInstance().sendEmptyMessage(
                            GlobalMessageType.SMSMessage.PRIVILEGE_GONE);
                }
                finish();
                break;
            // Any other request code neither sends a message nor finishes.
            default:

        }


    }

}
