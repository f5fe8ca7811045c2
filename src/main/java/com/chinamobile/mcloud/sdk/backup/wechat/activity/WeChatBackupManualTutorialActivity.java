/*
 * Shows a static manual backup tutorial screen. onCreate inflates the layout and then sets up the
 * title bar, whose back button just closes the activity. handleMessage is empty, so any message
 * routed here is dropped.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.activity;

import android.os.Bundle;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;

public class WeChatBackupManualTutorialActivity extends CloudSdkBaseActivity {

    private CloudSdkTitleBar mTitleBar;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_backup_manual_tutorial);
        // The layout must be inflated before this call, because initTitleBar looks up the title
        // bar view inside it.
        initTitleBar();
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBar() {
        mTitleBar = (CloudSdkTitleBar) findViewById(R.id.title_bar);
        SystemUtil.resizeTitleBar(mTitleBar);
        // The status bar is made translucent, which is why the title bar is resized first to sit
        // beneath it.
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        mTitleBar.setBackClickListener(v -> finish());
    }
}
