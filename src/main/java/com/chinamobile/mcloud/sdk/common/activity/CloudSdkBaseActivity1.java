/*
 * Base class for first-level SDK screens. onCreate sets the subclass's layout, registers with
 * EventBus, and then runs initView and initData in that order. onDestroy undoes the registration.
 * While registered, a token-failure event delivered on the main thread shows a re-login dialog
 * that clears all SDK activities and routes to the login screen. Helpers attach the base click
 * listener to several views at once and toggle their visibility.
 */
package com.chinamobile.mcloud.sdk.common.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.config.TokenFailuerEvnet;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 移动云盘Sdk插件1级Activity基类,做一些统一的处理
 */

public abstract class CloudSdkBaseActivity1 extends CloudSdkBaseActivity {
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initView so that subclasses can find their views there.
    setContentView(getLayoutId());

    EventBus.getDefault().register(this);

    initView();
    initData();
  }

  /**
   * 此方法在setContentView方法之后
   */
  public void initView() {
    initTranslucenceProgress();
  }

  /**
   * @return 界面布局文件id
   */
  public abstract int getLayoutId();

  /**
   * 在onCreate方法中调用，可以在这里获取传递的参数
   */
  public void initData() {
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate; without it EventBus would keep a reference to the
    // destroyed activity.
    EventBus.getDefault().unregister(this);
  }

  /**
   * 设置多个View添加点击事件
   * @param views
   */
  public void setOnClick(View... views) {
    for (View view : views) {
      view.setOnClickListener(mNoDoubleClickListener);
    }
  }

  /**
   * 设置多个View添加点击事件
   * @param ids
   */
  public void setOnClick(int... ids) {
    // Each id must exist in the current layout, because a null from findViewById would throw here.
    for (int id : ids) {
      findViewById(id).setOnClickListener(mNoDoubleClickListener);
    }
  }

  /**
   * 设置多个View显示影藏
   * @param visibile
   * @param views
   */
  public void setVisibile(boolean visibile, View... views) {
    for (View v : views) {
      // Hidden views use GONE, so they also give up their layout space.
      v.setVisibility(visibile ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  protected void handleMessage(Message msg) {

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTokenFailuerEvnet(TokenFailuerEvnet tokenFailuerEvnet) {
    CloudSdkDialogUtil.createSingleDialog(this, "提示", "用户信息已失效，请重新登录",
            "重新登录", view -> back()).show();
  }

  /**
   * The SDK activity stack is cleared first, and only then is the login route started.
   */
  private void back() {
    CloudSdkLifeCycleManager.getInstance().clearAllSdkActivity();
    ActivityUtil.startActivity("/main/cloudSdk/CloudSdkLoginActivity");
  }
}
