/*
 * File preview screen that only sets its preview layout in onCreate; it ignores messages from the
 * base class's handler and reads no file data here.
 */
package com.chinamobile.mcloud.sdk.common.activity.file;

import android.os.Bundle;
import android.os.Message;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.common.R;

/**
 * 文件预览页面
 */

public class CloudSdkFilePreviewActivity extends CloudSdkBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_sdk_file_preview_activity);
    }

    @Override
    protected void handleMessage(Message msg) {
    }
}
