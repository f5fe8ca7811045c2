/*
 * Sets up a personal picture detail screen: onCreate inflates the layout, looks up the title bar,
 * then makes the status bar translucent, resizes the title bar and sets the status bar text
 * colour.
 */
package com.chinamobile.mcloud.sdk.common.activity.peronaldetail;

import android.os.Bundle;
import android.os.Message;
import android.widget.GridView;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;

public class PictureDetailActivity extends CloudSdkBaseActivity {

    private CloudSdkTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_picture_detail);
        // The title bar is looked up before the SystemUtil calls because resizeTitleBar takes it
        // as its argument.
        mTitleBar = (CloudSdkTitleBar) findViewById(R.id.titleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.refreshStatusBarTextColor(this, false);
    }

    private void initView() {
        GridView mGridView = (GridView) findViewById(R.id.gridView);
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
