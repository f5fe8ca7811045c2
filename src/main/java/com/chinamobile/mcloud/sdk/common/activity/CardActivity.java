/*
 * Registered with ARouter under its route path, this activity only shows the card layout and
 * ignores messages from the base class's handler.
 */
package com.chinamobile.mcloud.sdk.common.activity;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.common.R;

@Route(path = "/common/cloudSdk/CardActivity")
public class CardActivity extends CloudSdkBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
