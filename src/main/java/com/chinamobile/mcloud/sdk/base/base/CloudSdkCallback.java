/*
 * Turns an OkHttp response into a typed result. The body is read and parsed into the response
 * class named by the subclass's type argument, then sent to onSuccess or onError, and onFinally
 * runs last on every path. Transport failures and body-read failures both go through onFailure and
 * report an empty result code. Error toasts are optional and are posted to the main looper,
 * because the callback runs wherever OkHttp invokes it.
 */
package com.chinamobile.mcloud.sdk.base.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.mcloud.sdk.base.R;
import com.chinamobile.mcloud.sdk.base.config.ErrorCodeConfig;
import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class CloudSdkCallback<T extends McsNetRespone> implements Callback {

    private Context context;
    private Handler mHandle;
    private Class<T> rspClass;

    public CloudSdkCallback() {
        this.context = CloudSdkApplication.getInstance().getGlobalContext();
        this.mHandle = new Handler(Looper.getMainLooper());

        // This reflection only works when the runtime class directly extends CloudSdkCallback with
        // a concrete type, as in new CloudSdkCallback<SomeRsp>() {...}. Without that, the
        // superclass is not a ParameterizedType or the argument is not a Class, and the cast
        // throws.
        this.rspClass = (Class<T>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public CloudSdkCallback(boolean mIsErrorShowToast) {
        this();
        // Field initializers run inside the chained no-arg constructor, so this assignment
        // overrides the default true rather than being overwritten by it.
        this.mIsErrorShowToast = mIsErrorShowToast;
    }

    public CloudSdkCallback(boolean mIsErrorShowToast, boolean mIsCheckCodeZero) {
        this(mIsErrorShowToast);
        this.mIsCheckCodeZero = mIsCheckCodeZero;
    }

    // 是否对于错误码弹出toast，默认为是
    private boolean mIsErrorShowToast = true;
    // 是否对于返回码做校验（0代表业务成功），默认为是
    private boolean mIsCheckCodeZero = true;

    @Override
    public void onFailure(Call call, IOException e) {
        if (mIsErrorShowToast) {
            showErrorToast("");
        }
        // On transport failure there is no body or response, so errorMsg and response are passed
        // as null.
        onError("", null, null);

        onFinally();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String responseStr;
        try {
            // A failed body read is handled exactly like a transport failure; the return stops
            // onFinally from running a second time, since onFailure already calls it.
            responseStr = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }

        T jsonObject = JsonUtil.parseJsonObject(responseStr, rspClass);

        //业务请求成功分支
        if (jsonObject != null && checkIsSuccess(jsonObject)) {
            onSuccess(jsonObject, getSafeResultCode(jsonObject), response);
        } else {
            //业务请求失败分支
            if (jsonObject != null && jsonObject.result != null && jsonObject.result.resultCode != null) {
                if (mIsErrorShowToast) {
                    showErrorToast(jsonObject.result.resultCode);
                }
                onError(jsonObject.result.resultCode, responseStr, response);
            } else {
                if (mIsErrorShowToast) {
                    showErrorToast("");
                }
                onError("", responseStr, response);
            }
        }
        onFinally();
    }

    private boolean checkIsSuccess(T rsp) {
        // With the code check turned off, any body that parses counts as success, whatever its
        // code.
        return mIsCheckCodeZero ? rsp.isSuccess() : true;
    }

    private String getSafeResultCode(T jsonObject) {
        return jsonObject.result != null && jsonObject.result.resultCode != null ? jsonObject.result.resultCode : "";
    }

    public void showErrorToast(String errorCode) {

        // With no active network, the generic network-error text replaces any code-specific
        // message.
        if (!NetworkUtil.isActiveNetworkAvaliable(context)) {
            mHandle.post(() -> Toast.makeText(context,context.getString(R.string.network_error_please_check_retry),Toast.LENGTH_SHORT).show());
        } else {
            mHandle.post(() -> {
                // Codes missing from the mapping, including "", fall back to getDefaultMsg, which
                // subclasses may override.
                String message = ErrorCodeConfig.ERROR_CODE_MSG_MAPPING.get(errorCode);
                if (TextUtils.isEmpty(message)) {
                    message = getDefaultMsg();
                }

                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            });
        }
    }

    public String getDefaultMsg() {
        return "请求失败，请稍后重试";
    }

    /**
     * Called once per request, after onSuccess or onError has returned.
     */
    public void onFinally() {
    }

    public abstract void onSuccess(T result, String resultCode, Response response);

    public abstract void onError(String resultCode, String errorMsg, Response response);

}
