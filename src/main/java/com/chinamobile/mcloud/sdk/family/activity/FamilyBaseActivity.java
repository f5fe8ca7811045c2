/*
 * Shares one behaviour across family pages: a TokenFailuerEvnet posted while a page is registered
 * opens a re-login dialog on the main thread. Registering in onCreate and unregistering in
 * onDestroy stops a destroyed page from receiving events.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.os.Bundle;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.config.TokenFailuerEvnet;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家庭云页面基类：子类自己设置布局；这里把页面注册到EventBus，子类的@Subscribe方法才能收到事件
 */
public abstract class FamilyBaseActivity extends CloudSdkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus register throws when a class has no @Subscribe method; the handler below gives
        // every subclass at least one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every registered page receives the event, so several open pages can each show this dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenFailuerEvnet(TokenFailuerEvnet tokenFailuerEvnet) {
        CloudSdkDialogUtil.createSingleDialog(this, "提示", "用户信息已失效，请重新登录",
                "重新登录", view -> {
                    // Closes every SDK page tracked by the lifecycle manager, then opens the login
                    // page by its route path.
                    CloudSdkLifeCycleManager.getInstance().clearAllSdkActivity();
                    ActivityUtil.startActivity("/main/cloudSdk/CloudSdkLoginActivity");
                }).show();
    }
}
