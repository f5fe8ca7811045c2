/*
 * Collects an 11-character phone number and requests an SMS verification code for it, then passes
 * the number to the hosting CloudSdkSmsLoginActivity. The code button is enabled only while the
 * field holds 11 characters and the agreement checkbox is checked, and both the text watcher and
 * the checkbox listener recompute that state. A click sends a McsGetDyncPasswdReq through
 * CloudSdkLoginManager. Its callbacks post VERIFY_CODE_SUCCESS or VERIFY_CODE_FAILED to mHandler,
 * so each outcome is handled in handleMessage. Several lifecycle hooks post a delayed
 * CODE_SHOW_SOFTWARE message, which focuses the field and raises the keyboard.
 */
package com.chinamobile.mcloud.community.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.community.activity.CloudSdkSmsLoginActivity;
import com.chinamobile.mcloud.community.manager.CloudSdkLoginManager;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsGetDyncPasswdReq;
import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsGetDyncPasswdRsp;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.ProgressUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: <根据手机号获取验证码>
 */
public class CloudSdkInputNumFragment extends CloudSdkBaseFragment {

    /**
     * This value and the next two are distinct message codes for mHandler, and each one is
     * dispatched by handleMessage.
     */
    private final int CODE_SHOW_SOFTWARE = 0x01;

    private final int VERIFY_CODE_SUCCESS = 0x02;

    private final int VERIFY_CODE_FAILED = 0x03;

    /**
     * This is also the LengthFilter cap, so the field never holds more than 11 characters, and
     * "full" means exactly 11.
     */
    private final int PHONE_LIMIT = 11; // 手机号的位数限制

    private EditText mEditView;

    private TextView mTvVerifyCode;

    private CheckBox mCheckBox;

    private TextView mTvError;

    @Override
    protected void handleMessage(Message msg) {
        // Keyboard requests and both results of the code request all arrive here through mHandler,
        // so the view work is done here and not inside the manager callbacks.
        switch (msg.what) {
            case CODE_SHOW_SOFTWARE:
                mEditView.requestFocus();
                showSoftInput(getContext(), mEditView);
                break;
            case VERIFY_CODE_SUCCESS:
                doVerifySuccess();
                break;
            case VERIFY_CODE_FAILED:
                doVerifyFailed(msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 验证码获取成功
     */
    private void doVerifySuccess() {
        // The toast is skipped when no fragment manager is returned, but the hand-off below still
        // runs whenever the host is the SMS login activity.
        if (getFragmentManager() != null) {
            Toast.makeText(getContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
        }
        FragmentActivity mActivity = getActivity();
        // The typed number is passed on, and the verify screen uses it for its tip, for resending
        // and for login.
        if (mActivity instanceof CloudSdkSmsLoginActivity) {
            ((CloudSdkSmsLoginActivity) mActivity).showVerifyFragment(mEditView.getText().toString());
        }
    }

    /**
     * 验证码获取失败
     */
    private void doVerifyFailed(Object object) {
        // A response object of any other type, null included, gets the generic toast.
        if (object instanceof McsGetDyncPasswdRsp) {
            String errorCode = ((McsGetDyncPasswdRsp) object).result;
            // Result 9430 shows the inline error view and no toast. The two codes below choose the
            // "too frequent" and "limit reached" texts, and any other result gets the generic
            // text.
            if (String.valueOf(9430L).equals(errorCode)) {
                mTvError.setVisibility(View.VISIBLE);
            } else {
                String tips = "验证码获取失败";
                if ("200050437".equals(errorCode)) {
                    tips = "短信验证码获取太频繁";
                } else if ("200059508".equals(errorCode)) {
                    tips = "短信验证码获取次数已达上限";
                }
                Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "验证码获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sms_login_input_num, container, false);
        initView(rootView);
        setOnNoDoubleClickListener(rootView, R.id.tv_btn_sms, R.id.tv_agreement, R.id.tv_secret);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the fragment is hidden, no keyboard message is queued. Otherwise the focus and
        // keyboard request runs 500 ms later.
        if (!isHidden()) {
            mHandler.sendEmptyMessageDelayed(CODE_SHOW_SOFTWARE, 500L);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Focus is dropped and the keyboard hidden here, so neither outlasts the view.
        mEditView.clearFocus();
        hideSoftInput(getContext(), mEditView);
    }

    /**
     * The host can call this to raise the keyboard again. It does nothing before initView has
     * assigned mEditView.
     */
    public void getFocus() {
        if (mEditView != null) {
            mHandler.sendEmptyMessageDelayed(CODE_SHOW_SOFTWARE, 500L);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandler.sendEmptyMessageDelayed(CODE_SHOW_SOFTWARE, 500L);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Focus is cleared whether the fragment is being hidden or shown. The keyboard comes back
        // only through a CODE_SHOW_SOFTWARE message.
        mEditView.clearFocus();
    }

    private void initView(View rootView) {
        mTvVerifyCode = rootView.findViewById(R.id.tv_btn_sms);
        mEditView = rootView.findViewById(R.id.edt_num);
        mCheckBox = rootView.findViewById(R.id.checkbox);
        mTvError = rootView.findViewById(R.id.tv_error);
        // The button starts disabled because the field starts empty. The checkbox starts checked,
        // so at first only the length decides.
        mTvVerifyCode.setEnabled(false);
        mCheckBox.setChecked(true);
        mEditView.requestFocus();
        mEditView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(PHONE_LIMIT)});
        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the filter caps the field at 11, ">=" is true exactly at 11. For
                // example, typing the 11th digit closes the keyboard and, with the box checked,
                // enables the button, while deleting one digit disables it. Any edit hides the
                // inline error.
                boolean isInputFull = s.length() >= PHONE_LIMIT;
                if (isInputFull) {
                    mEditView.clearFocus();
                    hideSoftInput(getContext(), mEditView);
                }
                mTvError.setVisibility(View.GONE);
                mTvVerifyCode.setEnabled(checkAgreement() && isInputFull);
            }
        });
        // This mirrors the watcher from the checkbox side: unchecking disables the button even
        // when 11 digits are present.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> mTvVerifyCode.setEnabled(verifyPhoneNum() && isChecked));
    }

    @Override
    public void onClickNoDouble(View v) {
        int id = v.getId();
        if (id == R.id.tv_btn_sms) {
            // The length is checked again at click time. The agreement is enforced only through
            // the button's enabled state.
            if (verifyPhoneNum()) {
                requestVerifyCode();
            }
        } else if (id == R.id.tv_agreement) {
            Map<String, Object> params = new HashMap<>();
            params.put("URL", "https://cloud.example/agreement.jsp");
            // Both links open the same web-view route with a different URL parameter, and each one
            // hides the keyboard.
            ActivityUtil.startActivity("/common/cloudSdk/CloudSdkWebViewActivity", params);
            hideSoftInput(getContext(), mEditView);
        } else if (id == R.id.tv_secret) {
            Map<String, Object> params = new HashMap<>();
            params.put("URL", "https://cloud.example/policy.jsp");
            ActivityUtil.startActivity("/common/cloudSdk/CloudSdkWebViewActivity", params);
            hideSoftInput(getContext(), mEditView);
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
        req.account = mEditView.getText().toString();
        // Each request carries a new 6-character random string.
        req.random = SystemUtil.getRandomString(6);
        // The progress indicator is dismissed in both callbacks before the result is posted to
        // mHandler.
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

    private boolean verifyPhoneNum() {
        // Only the length of the current text is checked.
        return mEditView.getText().toString().length() == PHONE_LIMIT;
    }

    private boolean checkAgreement() {
        return mCheckBox.isChecked();
    }

}
