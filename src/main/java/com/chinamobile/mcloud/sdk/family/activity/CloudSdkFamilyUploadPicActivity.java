/*
 * An activity with no behavior of its own: it only calls the base onCreate and ignores every
 * handler message.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.os.Bundle;
import android.os.Message;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;

public class CloudSdkFamilyUploadPicActivity extends CloudSdkBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
