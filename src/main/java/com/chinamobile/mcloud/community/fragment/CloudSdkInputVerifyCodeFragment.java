/*
 * Handles the step where the user enters the 6-character SMS code for a number supplied by the
 * host activity, then logs in with it. The host calls showFragment with the number, which shows
 * the tip, starts a 60-second resend countdown and raises the keyboard. hideFragment clears the
 * field and stops the countdown. The resend and login calls go through CloudSdkLoginManager and
 * McsCloudSDK, and their callbacks only log or post messages to mHandler. handleMessage then shows
 * the toasts and dialogs and calls back into CloudSdkSmsLoginActivity. The shared state is
 * mPhoneNum and mTimer: login does nothing until a number is set, and the timer is replaced on
 * each restart and cancelled when the view is destroyed.
 */
package com.chinamobile.mcloud.community.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.community.activity.CloudSdkSmsLoginActivity;
import com.chinamobile.mcloud.community.manager.CloudSdkLoginManager;
import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsGetDyncPasswdReq;
import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsGetDyncPasswdRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.ProgressUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;

/**
 * Description: <输入短信验证码并登录>
 */
public class CloudSdkInputVerifyCodeFragment extends CloudSdkBaseFragment {

    private final int CODE_SHOW_SOFTWARE = 0x01;

    private final int LOGIN_SUCCESS = 0x02;

    private final int VERIFY_CODE_SUCCESS = 0x03;

    private final int VERIFY_CODE_FAILED = 0x04;

    private final int LOGIN_FAILED = 0x05;

    /**
     * 0x006 equals 6, which keeps it distinct from the other message codes.
     */
    private final int LOGIN_ING = 0x006;

    private final int VERIFY_CODE_LIMIT = 6; // 验证码的位数限制

    /**
     * startTimer counts these 60 seconds down in 1-second ticks.
     */
    private final int TIMER_SECONDS = 60; // 倒计时的时间 单位：秒

    /**
     * Only showFragment sets this. While it is null, login clicks return at once and a resend goes
     * out with a null account.
     */
    private String mPhoneNum;

    private TextView mTvNumTip;

    private EditText mEditView;

    private TextView mTvError;

    private TextView mTvAgain;

    private TextView mTvMillis;

    /**
     * Only one countdown is live at a time: startTimer cancels the previous one, and both
     * hideFragment and onDestroyView cancel it and set it to null.
     */
    private CountDownTimer mTimer;

    @Override
    protected void handleMessage(Message msg) {
        // LOGIN_FAILED carries the error code in arg1, and VERIFY_CODE_FAILED carries the response
        // in obj.
        switch (msg.what) {
            case CODE_SHOW_SOFTWARE:
                showSoftInput(getContext(), mEditView);
                break;
            case LOGIN_SUCCESS:
                doLoginSuccess();
                break;
            case VERIFY_CODE_SUCCESS:
                doVerifySuccess();
                break;
            case VERIFY_CODE_FAILED:
                doVerifyFailed(msg.obj);
                break;
            case LOGIN_FAILED:
                doLoginFailed(msg.arg1);
                break;
            case LOGIN_ING:
                // When the login callback reports progress, the message is only forwarded to the
                // activity's doLogin.
                doLogin();
                break;
            default:
                break;
        }
    }

    /**
     * do login
     */
    private void doLogin() {
        FragmentActivity mActivity = getActivity();
        if (mActivity instanceof CloudSdkSmsLoginActivity) {
            ((CloudSdkSmsLoginActivity) mActivity).doLogin();
        }
    }

    /**
     * 登录成功的处理
     */
    private void doLoginSuccess() {
        // The toast uses the application's global context, so it does not depend on the activity
        // that is finished below. The activity's own success handling runs before that finish.
        Toast.makeText(CloudSdkApplication.getInstance().getGlobalContext(), "登录成功", Toast.LENGTH_SHORT).show();
        FragmentActivity mActivity = getActivity();
        if (mActivity instanceof CloudSdkSmsLoginActivity) {
            ((CloudSdkSmsLoginActivity) mActivity).doLoginSuccess();
        }
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * 登录失败
     */
    private void doLoginFailed(int errorCode) {
        // tips is the text passed to the activity at the end, and it keeps this default for 9442.
        // For 9441 the inline error is shown and no toast. For 200050432 a dialog opens whose
        // right button copies a link to the clipboard. Any other code shows a generic retry toast
        // and sets tips to the login-failed text.
        String tips = "验证码已过期";
        if (9441L == errorCode) {
            mTvError.setVisibility(View.VISIBLE);
            tips = "验证码错误";
        } else if ("9442".equals(String.valueOf(errorCode))) {
            Toast.makeText(getContext(), "验证码已过期", Toast.LENGTH_SHORT).show();
        } else if (200050432L == errorCode) {
            new CloudSdkBaseDialog.Builder(getContext())
                    .canBack(true)
                    .setTouchOutside(true)
                    .setTitle("温馨提示")
                    .setMessage("彩云业务已关闭，请在浏览器手动开启")
                    .showLeft(false)
                    .setRight("复制链接去浏览器打开")
                    .setWidthScale(0.7f)
                    .setAutoDismiss(true)
                    .setOnRightClickListener(view -> {
                        SystemUtil.copyToClipboard("www.login.example");
                        Toast.makeText(getContext(), "链接已复制", Toast.LENGTH_SHORT).show();
                    }).create().show();
            tips = "彩云业务关闭";
        } else {
            tips = "登录失败";
            Toast.makeText(getContext(), "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        FragmentActivity mActivity = getActivity();
        // Every branch reaches this point, so an SMS login activity receives the error code
        // together with the chosen tips text.
        if (mActivity instanceof CloudSdkSmsLoginActivity) {
            ((CloudSdkSmsLoginActivity) mActivity).doLoginFailed(errorCode, tips);
        }
    }

    /**
     * 验证码获取成功
     */
    private void doVerifySuccess() {
        // A successful resend restarts the countdown, which hides the resend link for another 60
        // s.
        Toast.makeText(getContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
        startTimer();
    }

    /**
     * 验证码获取失败
     */
    private void doVerifyFailed(Object object) {
        if (object instanceof McsGetDyncPasswdRsp) {
            String errorCode = ((McsGetDyncPasswdRsp) object).result;
            // The mapping matches the number screen, but there is no inline-error case, so every
            // failure ends in a toast.
            String tips = "验证码获取失败";
            if ("200050437".equals(errorCode)) {
                tips = "短信验证码获取太频繁";
            } else if ("200059508".equals(errorCode)) {
                tips = "短信验证码获取次数已达上限";
            }
            Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "验证码获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sms_login_input_verify, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested at once, and the keyboard follows 500 ms later through
        // CODE_SHOW_SOFTWARE.
        getFocus();
    }

    private void getFocus() {
        if (mEditView != null) {
            mEditView.requestFocus();
            mHandler.sendEmptyMessageDelayed(CODE_SHOW_SOFTWARE, 500L);
        }
    }

    private void initView(View rootView) {
        mTvError = rootView.findViewById(R.id.tv_error);
        TextView mLogin = rootView.findViewById(R.id.tv_login);
        mTvAgain = rootView.findViewById(R.id.tv_again);
        mTvMillis = rootView.findViewById(R.id.tv_millis);
        mTvNumTip = rootView.findViewById(R.id.tv_num_tip);
        mEditView = rootView.findViewById(R.id.edt_code);
        mEditView.requestFocus();
        mTvError.setVisibility(View.GONE);
        // Login starts disabled. Afterwards the watcher below enables it only when the field holds
        // 6 characters.
        mLogin.setEnabled(false);
        // Only the resend link and the login button take clicks, and both are routed to
        // onClickNoDouble.
        setNoDoubleClickListener(mTvAgain, mLogin);
        mEditView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(VERIFY_CODE_LIMIT)});
        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The 6-character filter makes this true exactly at 6. For example, deleting one
                // digit disables login again, and any edit hides the inline error.
                boolean isInputFull = s.length() >= VERIFY_CODE_LIMIT;
                if (isInputFull) {
                    mEditView.clearFocus();
                    hideSoftInput(getContext(), mEditView);
                }
                mTvError.setVisibility(View.GONE);
                mLogin.setEnabled(isInputFull);
            }
        });
    }

    @Override
    public void onClickNoDouble(View v) {
        if (v.getId() == R.id.tv_again) {
            // The resend link can be clicked only after onFinish has made it visible.
            requestVerifyCode();
        } else if (v.getId() == R.id.tv_login) {
            // This returns without feedback if login is clicked before showFragment has supplied a
            // number.
            if (mPhoneNum == null) {
                return;
            }
            if (getContext() != null && !NetworkUtil.isActiveNetworkConnected(getContext())) {
                showToast("网络不给力，请稍后再试");
                return;
            }
            // The code is sent exactly as typed. onLoginInvalid only logs and posts nothing, so
            // that outcome changes no UI here.
            McsCloudSDK.getInstance().login(mPhoneNum, mEditView.getText().toString(), new CloudSdkLoginManager.CloudSdkLoginCallback() {
                @Override
                public void onLogin() {
                    Logger.i("======", "登录中");
                    mHandler.obtainMessage(LOGIN_ING).sendToTarget();
                }

                @Override
                public void onLoginSuccess() {
                    Logger.i("======", "登录成功");
                    mHandler.obtainMessage(LOGIN_SUCCESS).sendToTarget();
                }

                @Override
                public void onLoginFailed(int errorCode, String errorMessage) {
                    // errorCode is placed in both arg1 and arg2, and handleMessage reads arg1.
                    mHandler.obtainMessage(LOGIN_FAILED, errorCode, errorCode).sendToTarget();
                    Logger.i("======", "登录失败");
                }

                @Override
                public void onLoginInvalid() {
                    Logger.i("======", "登录失效");
                }
            });
        }
    }

    private void requestVerifyCode() {
        // The network check is skipped when the context is null, and in that case the request is
        // still sent.
        if (getContext() != null && !NetworkUtil.isActiveNetworkConnected(getContext())) {
            showToast("网络不给力，请稍后再试");
            return;
        }
        McsGetDyncPasswdReq req = new McsGetDyncPasswdReq();
        // The resend goes to the number given to showFragment.
        req.account = mPhoneNum;
        req.random = SystemUtil.getRandomString(6);
        ProgressUtil.getInstance().showProgress();
        CloudSdkLoginManager.getInstance().requestVerifyCode(req, new CloudSdkLoginManager.CloudSdkVerifyCodeCallback() {
            @Override
            public void onSuccess(McsGetDyncPasswdRsp rsp) {
                ProgressUtil.getInstance().dismissProgress();
                mHandler.obtainMessage(VERIFY_CODE_SUCCESS).sendToTarget();
            }

            @Override
            public void onFailed(McsGetDyncPasswdRsp rsp) {
                ProgressUtil.getInstance().dismissProgress();
                mHandler.obtainMessage(VERIFY_CODE_FAILED, rsp).sendToTarget();
            }
        });
    }

    /**
     * The view must already exist, because this writes to mTvNumTip and startTimer writes to
     * mTvMillis and mTvAgain. Before initView runs, those fields are null.
     */
    public void showFragment(String phoneNum) {
        this.mPhoneNum = phoneNum;
        // An empty number hides the tip and formats it with "".
        boolean isPhoneNumEmpty = TextUtils.isEmpty(mPhoneNum);
        mTvNumTip.setVisibility(isPhoneNumEmpty ? View.GONE : View.VISIBLE);
        mTvNumTip.setText(String.format("验证码已通过短信发送至%1$s", isPhoneNumEmpty ? "" : this.mPhoneNum));
        // getFocus already queues one keyboard message and another is queued below, so
        // CODE_SHOW_SOFTWARE is handled twice about 500 ms later.
        getFocus();
        startTimer();
        mHandler.sendEmptyMessageDelayed(CODE_SHOW_SOFTWARE, 500L);
    }

    public void hideFragment() {
        // Clearing the text fires the watcher, which hides the inline error and disables login
        // before the next showFragment.
        mEditView.setText("");
        mEditView.clearFocus();
        hideSoftInput(getContext(), mEditView);
        // Cancelling stops further onTick and onFinish calls from changing the labels while the
        // fragment is hidden.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void startTimer() {
        // The label is reset to 60 before the first tick, and the resend link stays hidden for the
        // length of the countdown.
        mTvMillis.setText(String.valueOf(TIMER_SECONDS));
        mTvMillis.setVisibility(View.VISIBLE);
        mTvAgain.setVisibility(View.GONE);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // 60 * 1000 = 60000 ms in total, ticking every 1000 ms.
        int millisInFuture = TIMER_SECONDS * 1000;
        int COUNT_DOWN_INTERVAL = 1000;
        mTimer = new CountDownTimer(millisInFuture, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds the remaining time down. For example, 59850 ms shows 59.
                mTvMillis.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the number is replaced by the resend link.
                mTvMillis.setVisibility(View.GONE);
                mTvAgain.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEditView.clearFocus();
        hideSoftInput(getContext(), mEditView);
        // The timer is cancelled here so that no later tick writes to the views of the destroyed
        // layout.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
