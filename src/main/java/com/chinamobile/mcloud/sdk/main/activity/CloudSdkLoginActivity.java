/*
 * Login screen, opened by its router path. It fills the fields with the saved username and
 * password. A tap checks that both are non-empty, then calls the SDK login with fixed client
 * values and the requested module types. On success it opens the card screen by router path; on
 * failure it shows a toast and re-enables the button. Handler codes send register and login
 * results to the do methods, and doLoginSuccess saves the account and any server URLs in the
 * reply.
 */
package com.chinamobile.mcloud.sdk.main.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.community.manager.CloudSdkLoginManager;
import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.data.register.McsRegisterRsp;
import com.chinamobile.mcloud.sdk.base.data.sdk.McsCloudModuleType;
import com.chinamobile.mcloud.sdk.base.data.sdk.McsLoginInfo;
import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsThirdLoginRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.CrashReportUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.main.R;

/**
 * The router registers this activity under this path string, so it can be started by path instead
 * of by class.
 */
@Route(path = "/main/cloudSdk/CloudSdkLoginActivity")
public class CloudSdkLoginActivity extends CloudSdkBaseActivity {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private final String LOG_TAG = getClass().getSimpleName();

    private EditText mEdtUserName;
    private EditText mEdtPassWord;
    private TextView mTvLogin;

    private String mUsername;
    private String mPassword;


    /**
     * Message codes read by handleMessage; each one leads to exactly one do method.
     */
    private final int REGISTER_SUCCESS = 1;
    private final int REGISTER_FAILED = 2;
    private final int LOGIN_SUCCESS = 3;
    private final int LOGIN_FAILED = 4;

    @Override
    protected void handleMessage(Message msg) {
        // The success cases check the payload type before casting, so a null or wrongly typed
        // object is dropped with no toast and the button is not re-enabled.
        switch (msg.what) {
            case REGISTER_SUCCESS:
                if (msg.obj instanceof McsRegisterRsp)
                    doRegisterSuccess((McsRegisterRsp) msg.obj);
                break;
            case REGISTER_FAILED:
                doRegisterFailed();
                break;
            case LOGIN_SUCCESS:
                if (msg.obj instanceof McsThirdLoginRsp)
                    doLoginSuccess((McsThirdLoginRsp) msg.obj);
                break;
            case LOGIN_FAILED:
                doLoginFailed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_login);
        SystemUtil.translucentStatusBar(this);
        mEdtUserName = findViewById(R.id.edt_username);
        mEdtPassWord = findViewById(R.id.edt_password);
        mTvLogin = findViewById(R.id.tv_btn_login);
        mTvLogin.setOnClickListener(v -> login());
        // If nothing is saved, both fields default to empty strings.
        String userName = SharePreferencesUtil.getString("username", "");
        String passWord = SharePreferencesUtil.getString("password", "");
        mEdtUserName.setText(userName);
        mEdtPassWord.setText(passWord);

    }

    private void login() {
        // This toast appears before validation, so it also shows when an empty field stops the
        // login.
        Toast.makeText(this, "正在登录", Toast.LENGTH_LONG).show();

        mUsername = mEdtUserName.getText().toString();
        mPassword = mEdtPassWord.getText().toString();
        // TextUtils.isEmpty is true only for null or length 0, so an all-space entry passes.
        if (TextUtils.isEmpty(mUsername)) {
            Toast.makeText(this, "请输入用户账号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mPassword)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        McsLoginInfo loginInfo = new McsLoginInfo();
        // The typed username goes into passid and the password field's text goes into ssoToken.
        loginInfo.passid = mUsername;
        loginInfo.ssoToken = mPassword;

        loginInfo.versionCode = "560";
        loginInfo.clientType = "414";
        loginInfo.pintype = 9;
        loginInfo.cpid = "55";
        loginInfo.channel = "10214502";//渠道

        loginInfo.ssoKey = "YOUR_SSO_KEY";

        loginInfo.cloudModuleTypes =
                new McsCloudModuleType[]{McsCloudModuleType.FAMILY, McsCloudModuleType.FILE,
                        McsCloudModuleType.MEMBER, McsCloudModuleType.SHARE_GROUP, McsCloudModuleType.ALL};

        // View work in these callbacks goes through runOnUiThread because they may arrive off the
        // main thread. onLogin and onLoginInvalid do nothing.
        McsCloudSDK.getInstance().login(loginInfo, new CloudSdkLoginManager.CloudSdkLoginCallback() {
            @Override
            public void onLogin() {
            }

            @Override
            public void onLoginSuccess() {
                runOnUiThread(() -> {
                    mTvLogin.setEnabled(true);
                    // Opens the card screen by router path; this activity is not finished, so it
                    // stays on the back stack.
                    ActivityUtil.startActivity("/common/cloudSdk/CardActivity");
                });
            }

            @Override
            public void onLoginFailed(int errorCode, String message) {
                runOnUiThread(() -> doLoginFailed());
            }

            @Override
            public void onLoginInvalid() {
            }
        });

    }

    /**
     * Saves the account first. Each server URL is then replaced only by a non-empty value from the
     * reply; for example, an empty isboUrl keeps the current DSDP_ISBO_SERVER.
     */
    private void doLoginSuccess(McsThirdLoginRsp rsp) {
        Logger.i(LOG_TAG, "登录成功");
        CloudSdkAccountManager.saveUserInfo(rsp);

        //保存服务url
        if (rsp.serverinfo != null) {
            CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER = TextUtils.isEmpty(rsp.serverinfo.isboUrl) ?
                    CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER : rsp.serverinfo.isboUrl;
            CloudSdkBaseUrlConfig.VSBO_SERVERL = TextUtils.isEmpty(rsp.serverinfo.chargeUrl) ?
                    CloudSdkBaseUrlConfig.VSBO_SERVERL : rsp.serverinfo.chargeUrl;
        }
        // Uses mUsername from the most recent login call.
        CrashReportUtil.setUserId(mUsername);
    }

    private void doLoginFailed() {
        Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
        mTvLogin.setEnabled(true);
    }

    private void doRegisterSuccess(McsRegisterRsp rsp) {
        mTvLogin.setEnabled(true);
        ActivityUtil.startActivity("/common/cloudSdk/CardActivity");
    }

    /**
     * A register failure shows the same toast as a login failure and also re-enables the button.
     */
    private void doRegisterFailed() {
        Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
        mTvLogin.setEnabled(true);
    }
}
