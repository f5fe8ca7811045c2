/*
 * A test screen, reachable through its ARouter path, whose two entries open the SMS backup screen
 * or the WeChat backup screen. Taps arrive through the base activity's no-double-click mechanism,
 * so onClickNoDouble handles them rather than a plain click listener.
 */
package com.chinamobile.mcloud.sdk.backup.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.wechat.activity.WeChatBackupActivity;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;

@Route(path = "/backup/cloudSdk/BackupTestActivity")
public class BackupTestActivity extends CloudSdkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_test);
        initView();
    }

    private void initView() {
        CloudSdkTitleBar cloudSdkTitleBar = findViewById(R.id.titleBar);
        // The status bar is made translucent first, so the title bar can then be resized to sit
        // below it. Status bar text is set to match.
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(cloudSdkTitleBar);
        SystemUtil.refreshStatusBarTextColor(this, true);
        cloudSdkTitleBar.setBackClickListener(v -> finish());

        // Registering the ids here is what routes their taps into onClickNoDouble. An unregistered
        // id never reaches it.
        setOnNoDoubleClickListener(new int[]{R.id.tvSMS});
        setOnNoDoubleClickListener(new int[]{R.id.tvWeChat});
    }

    /**
     * Required by the base class. This screen posts no messages.
     */
    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        int id = v.getId();
        if (id == R.id.tvSMS) {//短信
            showToast("短彩信备份");
            startActivity(new Intent(BackupTestActivity.this, MainSMSActivity.class));
            
        }else if (id == R.id.tvWeChat){//微信
            startActivity(new Intent(BackupTestActivity.this, WeChatBackupActivity.class));
        }
    }
}
