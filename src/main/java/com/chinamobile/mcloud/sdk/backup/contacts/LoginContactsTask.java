/*
 * Signs the current cloud account in to the contacts server by trading its token for a contacts
 * session. It then stores that session, its expiry and the contacts user id through ContactUtil.
 * thirdLogin is the entry point: from the main thread it moves the network call to a new thread,
 * and from any other thread it runs the call there. The outcome goes to the optional Handler as
 * message 1 or 0; with no handler, the caller gets no result.
 */
package com.chinamobile.mcloud.sdk.backup.contacts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ContactUtil;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.HashMap;

/**
 * Signs in to the contacts server with the cloud account's token (auth/token/login) and keeps the
 * session it gives (ContactUtil.saveMcloudAccountToken), which every contacts sync sends.
 */
public class LoginContactsTask {
    private static final String TAG = "LoginContactsTask";
    private final Context mContext;
    private final Handler mHandler;

    public LoginContactsTask(Context context) {
        this(context, null);
    }

    /** The handler, where given, hears 1 when signed in, 0 when not. */
    public LoginContactsTask(Context context, Handler handler) {
        // The application context outlives the caller, so the worker thread can hold it; the given
        // context is the fallback when no application context exists.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mHandler = handler;
    }

    /** Signs in; from the main thread the request goes on a worker thread. */
    public void thirdLogin() {
        // A blocking network call on the main thread would stall the UI, so only that case gets a
        // new thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            }).start();
        } else {
            login();
        }
    }

    private void login() {
        boolean success = false;
        UserInfo user = CloudSdkAccountManager.getUserInfo();
        // With no signed-in user or an empty token, no request is made and the handler hears 0.
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            Auth auth = new Auth();
            auth.setChannelId("mcontact_sdk_huawei");
            auth.setDeviceId(AOEHelperUtils.getUUID(mContext));
            ContactManager.init(mContext);
            String result = ContactManager.getInstance().loginByOtherToken(auth, user.getToken(),
                    ContactUtil.getLoginType(mContext), user.getAccount(), null, null, null);
            // A null reply skips parsing. Success needs a session in the parsed map, while
            // expires_in may be null and is saved as it is.
            HashMap<String, String> map = result == null ? null : com.chinamobile.icloud.im.sync.platform.VCardParser.getLoginMap(result);
            if (map != null && map.get("session") != null) {
                ContactUtil.saveMcloudAccountToken(mContext, map.get("session"), map.get("expires_in"));
                String userId = map.get("user_id");
                // The user id is optional; its absence still counts as a successful sign-in.
                if (userId != null) {
                    ContactUtil.saveMcloudContactUserId(mContext, userId);
                }
                success = true;
            } else {
                Logger.e(TAG, "contacts sign-in failed: " + result);
            }
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(success ? 1 : 0);
        }
    }
}
