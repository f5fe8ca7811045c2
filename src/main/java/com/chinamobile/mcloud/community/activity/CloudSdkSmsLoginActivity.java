/*
 * Runs a two-step SMS login: a phone-number fragment and a verification-code fragment share one
 * container. The code fragment is added hidden, showVerifyFragment swaps it in, and back
 * navigation swaps it out again. A sticky EventBus event supplies the CloudSdkLoginCallback, and
 * the doLogin methods forward to it when one has arrived. Back, whether from the title bar or the
 * system key, returns from the code step to the number step and otherwise finishes.
 */
package com.chinamobile.mcloud.community.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.community.fragment.CloudSdkInputNumFragment;
import com.chinamobile.mcloud.community.fragment.CloudSdkInputVerifyCodeFragment;
import com.chinamobile.mcloud.community.manager.CloudSdkLoginManager;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/community/cloudSdk/CloudSdkSmsLoginActivity")
public class CloudSdkSmsLoginActivity extends CloudSdkBaseActivity {

    private CloudSdkInputNumFragment mNumFragment;

    private CloudSdkInputVerifyCodeFragment mVerifyCodeFragment;

    private CloudSdkLoginManager.CloudSdkLoginCallback mLoginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens here and is undone in onDestroy; a sticky callback already posted
        // is delivered during this call.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_sdk_sms_login);
        CloudSdkTitleBar titleBar = findViewById(R.id.title_bar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(titleBar);
        SystemUtil.refreshStatusBarTextColor(this, true);
        setBackClickListener(titleBar);
        // Fragments that the FragmentManager recreated after a restore are picked up first, so
        // only the missing ones are added and no duplicate copies stack in the container.
        restoreFragments();
        if (mVerifyCodeFragment == null) {
            addVerifyFragment();
        }
        if (mNumFragment == null) {
            addInputNumFragment();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the most recently posted callback is still received if
     * it was posted before this activity registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getLoginCallback(CloudSdkLoginManager.CloudSdkLoginCallback loginCallback) {
        this.mLoginCallback = loginCallback;
    }

    /**
     * Each of these forwards does nothing while no callback has been received.
     */
    public void doLogin() {
        if (mLoginCallback != null) {
            mLoginCallback.onLogin();
        }
    }

    public void doLoginSuccess() {
        if (mLoginCallback != null) {
            mLoginCallback.onLoginSuccess();
        }
    }

    public void doLoginFailed(int code, String msg) {
        if (mLoginCallback != null) {
            mLoginCallback.onLoginFailed(code, msg);
        }
    }

    private void restoreFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CloudSdkInputNumFragment) {
                mNumFragment = (CloudSdkInputNumFragment) fragment;
            } else if (fragment instanceof CloudSdkInputVerifyCodeFragment) {
                mVerifyCodeFragment = (CloudSdkInputVerifyCodeFragment) fragment;
            }
        }
    }

    private void addInputNumFragment() {
        mNumFragment = new CloudSdkInputNumFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_fragment, mNumFragment);
        // commitAllowingStateLoss lets the commit proceed even after the state has been saved,
        // though the change may then be missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void addVerifyFragment() {
        mVerifyCodeFragment = new CloudSdkInputVerifyCodeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_fragment, mVerifyCodeFragment);
        // Hiding in the same transaction that adds the fragment keeps only the number fragment
        // visible at first.
        fragmentTransaction.hide(mVerifyCodeFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Relies on both fragment fields being non-null, which onCreate guarantees. showFragment is
     * given the phone number while the transaction is only scheduled, not yet executed.
     */
    public void showVerifyFragment(String phoneNum) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(mVerifyCodeFragment);
        fragmentTransaction.hide(mNumFragment);
        fragmentTransaction.commitAllowingStateLoss();
        this.mVerifyCodeFragment.showFragment(phoneNum);
    }

    private void hideVerifyFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The code fragment's own hideFragment runs first, then the swap commits, and the number
        // fragment then takes input focus.
        this.mVerifyCodeFragment.hideFragment();
        fragmentTransaction.hide(mVerifyCodeFragment);
        fragmentTransaction.show(mNumFragment);
        fragmentTransaction.commitAllowingStateLoss();
        this.mNumFragment.getFocus();
    }

    private void setBackClickListener(CloudSdkTitleBar titleBar) {
        // NoDoubleClickListener filters rapid repeated taps so that one press triggers a single
        // back step.
        titleBar.setBackClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // A visible code fragment means the user is on the second step, so back returns to number
        // entry instead of closing the screen.
        if (null != mVerifyCodeFragment && !mVerifyCodeFragment.isHidden()) {
            hideVerifyFragment();
        } else {
            finish();
        }
    }
}
