/*
 * Logs a user in against a remote XML endpoint and reports the outcome through one stored
 * callback. Both public login methods first reset the saved account and server URLs, then store
 * the listener and build a third-login XML request. The asynchronous reply is decrypted with a key
 * derived from that request, then parsed. On success the account is saved, success is reported,
 * and a separate JSON register call is sent. Login parameters kept in shared preferences let the
 * username/code path reuse them; logout, cache clearing and verification-code requests complete
 * the class.
 */
package com.chinamobile.mcloud.community.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.register.McsRegisterReq;
import com.chinamobile.mcloud.sdk.base.data.sdk.McsLoginInfo;
import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsGetDyncPasswdReq;
import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsGetDyncPasswdRsp;
import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsThirdLoginReq;
import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsThirdLoginRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.Base64Util;
import com.chinamobile.mcloud.sdk.base.util.CipherUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Process-wide singleton reached through getInstance; its only instance state is the current login
 * listener.
 */
public class CloudSdkLoginManager {

    /**
     * Created lazily by getInstance under double-checked locking.
     */
    private static CloudSdkLoginManager instance;
    /**
     * Listener for the login in progress, replaced by each login call and read inside the network
     * callbacks, so starting a second login redirects the reports of the first.
     */
    private CloudSdkLoginCallback mCallback;

    /**
     * Local failure codes 1 to 7 go to onLoginFailed; server failures pass the server's resultCode
     * through the same parameter instead.
     */
    private static final int CODE_USERNAME_EMPTY = 1;  // 账号为空
    private static final int CODE_PASSWORD_EMPTY = 2;  // 密码或验证码为空
    private static final int CODE_INTERNET_FAILED = 3;  // 网络请求失败
    private static final int CODE_RESPONSE_ERROR = 4;  // 登录接口返回数据为空
    private static final int CODE_PARSE_FAILED = 5;  // 解析登录接口返回数据失败
    private static final int CODE_REGISTER_FAILED = 6;  // 注册失败
    private static final int CODE_LOGIN_INFO_FAILED = 7;  // 登录参数信息不完整

    private CloudSdkLoginManager() { }

    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from creating two instances.
     */
    public static CloudSdkLoginManager getInstance() {
        if (instance == null) {
            synchronized (CloudSdkLoginManager.class) {
                if (instance == null) {
                    instance = new CloudSdkLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Wraps text in a CDATA section so its markup survives as literal text inside the request XML;
     * for example "<a>1</a>" becomes "<![CDATA[<a>1</a>]]>", while null or empty input gives "".
     */
    public static String addCDATA(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return String.format("<![CDATA[%1$s]]>", s);
    }

    /**
     * Login from a full parameter object: passid is the account and ssoToken the password. The
     * account may be empty unless pintype is 9, but the password is always required.
     */
    private void doLogin(McsLoginInfo loginInfo) {
        String username = loginInfo.passid;
        String password = loginInfo.ssoToken;
        if (loginInfo.pintype == 9L && TextUtils.isEmpty(username)) {
            doLoginFailed(CODE_USERNAME_EMPTY, "登录账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            doLoginFailed(CODE_PASSWORD_EMPTY, "登录密码不能为空");
            return;
        }

        // 清除上次登录失败的原因
        clearLoginError();

        // Channel, Base64 of sdk_channel and version are stored before the request; getChannel
        // later reads "channel" back.
        SharePreferencesUtil.putString("channel", loginInfo.channel);
        SharePreferencesUtil.putString("sdk_channel", Base64Util.encodeToString(loginInfo.sdk_channel));
        SharePreferencesUtil.putString("mcs_VersionCode", loginInfo.versionCode);
        McsThirdLoginReq thirdLoginReq = new McsThirdLoginReq();
        thirdLoginReq.msisdn = username;
        thirdLoginReq.dycpwd = password;
        // secInfo is a digest of the password; decodeThirdLoginXml builds the reply key from it
        // when pinType is "9".
        thirdLoginReq.secInfo = SystemUtil.computeDigest(thirdLoginReq.dycpwd);
        thirdLoginReq.version = loginInfo.versionCode;
        thirdLoginReq.clientType = loginInfo.clientType;
        thirdLoginReq.cpid = loginInfo.cpid;
        // A pintype of 9L becomes "9", the exact string decodeThirdLoginXml compares against.
        thirdLoginReq.pinType = String.valueOf(loginInfo.pintype);
        thirdLoginReq.loginMode = "0";
        // Placeholder text is serialized first and swapped afterwards, so the raw element goes
        // into the XML as CDATA rather than passing through the serializer.
        thirdLoginReq.extInfo = "##extInfo##";
        // The key is kept on the request object because decodeThirdLoginXml mixes it into the
        // decryption key.
        thirdLoginReq.clientkey_decrypt = loginInfo.ssoKey;

        String xmlData = XmlUtil.Object2XmlString(thirdLoginReq);

        // This path sends ifOpenAccount 0; the username/code path sends 1.
        xmlData = xmlData.replace("##extInfo##", addCDATA("<ifOpenAccount>0</ifOpenAccount>"));

        // onLogin fires on the caller's thread before the request is sent.
        if (mCallback != null) {
            mCallback.onLogin();
        }

        Logger.e("===登录===", "请求登录...");

        // 发起http请求
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://aas.caiyun.feixin.10086.cn:443/tellin/thirdlogin.do",
                xmlData, null, new Callback() {
                    // Any transport error becomes local code 3.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Logger.e("===登录===", "请求登录失败...");
                        doLoginFailed(CODE_INTERNET_FAILED, "通信失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Logger.e("===登录===", "请求登录成功...");
                        ResponseBody body = response.body();
                        if (body == null) {
                            Logger.e("===登录===", "请求登录body == null");
                            doLoginFailed(CODE_RESPONSE_ERROR, "返回数据错误");
                            return;
                        }
                        // 解密数据
                        String loginRespXml = body.string();
                        // A body starting with "<root>" is taken as plain XML; anything else,
                        // including null, is decrypted first.
                        String decodedXml = loginRespXml;
                        if (loginRespXml == null || !loginRespXml.startsWith("<root>")) {
                            // 首先进行xml内容的解密
                            decodedXml = decodeThirdLoginXml(loginRespXml, thirdLoginReq);
                        }
                        // 解析数据
                        McsThirdLoginRsp thirdLoginRsp = XmlUtil.xml2Object(decodedXml, McsThirdLoginRsp.class);
                        if (thirdLoginRsp == null) {
                            // 解密后无法解析时按原文再解析一次
                            thirdLoginRsp = XmlUtil.xml2Object(loginRespXml, McsThirdLoginRsp.class);
                        }

                        // Both the decrypted and the raw parse failed.
                        if (thirdLoginRsp == null) {
                            doLoginFailed(CODE_PARSE_FAILED, "登录返回数据解析失败");
                            return;
                        }

                        // The order matters: the account is saved before the listener hears of
                        // success, and register reads that saved account, so it must come after
                        // saveLoginInfo.
                        if (thirdLoginRsp.resultCode == 0L) {
                            Logger.e("===登录===", "存储登录数据");
                            // 登录成功后 自动进行一些处理 ， 比如 存储UserInfo
                            saveLoginInfo(thirdLoginRsp);
                            doLoginSuccess();
                            // 登录成功后调用注册接口
                            register();
                        } else {
                            // The flag is stored, then the server code (cast to int) and desc are
                            // reported; a null desc reaches the listener as "".
                            if (thirdLoginRsp.resultCode == 9430) {
                                // 手机号未注册时返回的code
                                SharePreferencesUtil.putBoolean("cloud_sdk_login_unregister", true);
                            } else if (thirdLoginRsp.resultCode == 200050432) {
                                // 彩云停服时返回的Code
                                SharePreferencesUtil.putBoolean("cloud_sdk_service_closed", true);
                            }
                            doLoginFailed((int) thirdLoginRsp.resultCode, thirdLoginRsp.desc);
                        }
                    }
                });
    }

    /**
     * Login with an account and verification code. It needs parameters stored earlier by
     * saveLoginInfo(McsLoginInfo) and fails with code 7 if none are stored.
     */
    private void doLogin(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            doLoginFailed(CODE_USERNAME_EMPTY, "登录账号不能为空");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            doLoginFailed(CODE_PASSWORD_EMPTY, "验证码不能为空");
            return;
        }

        // Only version, client type, cpid and key are taken from the stored parameters; account
        // and code come from the arguments.
        McsLoginInfo loginInfo = getLoginInfo();
        if (loginInfo == null) {
            doLoginFailed(CODE_LOGIN_INFO_FAILED, "登录参数信息不完整");
            return;
        }

        // 清除上次登录失败的原因
        clearLoginError();

        McsThirdLoginReq thirdLoginReq = new McsThirdLoginReq();
        thirdLoginReq.msisdn = username;
        thirdLoginReq.dycpwd = password;
        thirdLoginReq.secInfo = SystemUtil.computeDigest(thirdLoginReq.dycpwd);
        thirdLoginReq.version = loginInfo.versionCode;
        thirdLoginReq.clientType = loginInfo.clientType;
        thirdLoginReq.cpid = loginInfo.cpid;
        // With pinType fixed at "8", decodeThirdLoginXml takes its non-"9" branch and keys on a
        // double MD5 of the code.
        thirdLoginReq.pinType = "8";
        thirdLoginReq.loginMode = "0";
        thirdLoginReq.extInfo = "##extInfo##";
        thirdLoginReq.clientkey_decrypt = loginInfo.ssoKey;

        String xmlData = XmlUtil.Object2XmlString(thirdLoginReq);

        // This path asks with ifOpenAccount 1.
        xmlData = xmlData.replace("##extInfo##", addCDATA("<ifOpenAccount>1</ifOpenAccount>"));

        if (mCallback != null) {
            mCallback.onLogin();
        }

        // 发起http请求
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://aas.caiyun.feixin.10086.cn:443/tellin/thirdlogin.do",
                xmlData, null, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        doLoginFailed(CODE_INTERNET_FAILED, "通信失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (body == null) {
                            doLoginFailed(CODE_RESPONSE_ERROR, "返回数据错误");
                            return;
                        }
                        // 解密数据
                        String loginRespXml = body.string();
                        String decodedXml = loginRespXml;
                        // Uses the same plain-versus-encrypted test as the parameter-object path.
                        if (!loginRespXml.startsWith("<root>")) {
                            // 首先进行xml内容的解密
                            decodedXml = decodeThirdLoginXml(loginRespXml, thirdLoginReq);
                        }
                        // 解析数据
                        McsThirdLoginRsp thirdLoginRsp = XmlUtil.xml2Object(decodedXml, McsThirdLoginRsp.class);
                        if (thirdLoginRsp == null) {
                            // 解密后无法解析时按原文再解析一次
                            thirdLoginRsp = XmlUtil.xml2Object(loginRespXml, McsThirdLoginRsp.class);
                        }

                        if (thirdLoginRsp == null) {
                            doLoginFailed(CODE_PARSE_FAILED, "登录返回数据解析失败");
                            return;
                        }

                        // Save, report, then register, in the same order and for the same reason
                        // as the other path.
                        if (thirdLoginRsp.resultCode == 0L) {
                            // 登录成功后 自动进行一些处理 ， 比如 存储UserInfo
                            saveLoginInfo(thirdLoginRsp);
                            doLoginSuccess();
                            // 登录成功后调用注册接口
                            register();
                        } else {
                            if (thirdLoginRsp.resultCode == 9430) {
                                // 手机号未注册时返回的code
                                SharePreferencesUtil.putBoolean("cloud_sdk_login_unregister", true);
                            } else if (thirdLoginRsp.resultCode == 200050432) {
                                // 彩云停服时返回的Code
                                SharePreferencesUtil.putBoolean("cloud_sdk_service_closed", true);
                            }
                            doLoginFailed((int) thirdLoginRsp.resultCode, thirdLoginRsp.desc);
                        }
                    }
                });
    }

    /**
     * Removes the flags set by an earlier failed attempt, so a new attempt starts without stale
     * failure reasons.
     */
    private void clearLoginError() {
        SharePreferencesUtil.remove("cloud_sdk_login_unregister");
        SharePreferencesUtil.remove("cloud_sdk_service_closed");
    }

    /**
     * Server URLs come from the reply's serverinfo; an empty value falls back to the same defaults
     * that clearLoginInfo sets. Without serverinfo, the URLs keep the defaults set at the start of
     * login.
     */
    private void saveLoginInfo(McsThirdLoginRsp resp) {
        CloudSdkAccountManager.saveUserInfo(resp);
        if (resp.serverinfo != null) {
            CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER = TextUtils.isEmpty(resp.serverinfo.isboUrl) ? "https://ose1.caiyun.feixin.10086.cn:8542" : resp.serverinfo.isboUrl;
            CloudSdkBaseUrlConfig.VSBO_SERVERL = TextUtils.isEmpty(resp.serverinfo.chargeUrl) ? "https://cmmedia.caiyun.feixin.10086.cn:443" : resp.serverinfo.chargeUrl;
        }
    }

    /**
     * Called at the start of each login, so a failed attempt leaves no previous account or server
     * URLs behind.
     */
    private void clearLoginInfo() {
        CloudSdkAccountManager.clearUserInfo();
        CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER = "https://ose1.caiyun.feixin.10086.cn:8542";
        CloudSdkBaseUrlConfig.VSBO_SERVERL = "https://cmmedia.caiyun.feixin.10086.cn:443";
    }

    /**
     * Key derivation: for pinType "9" the key is MD5(upper(secInfo) + clientkey); otherwise it is
     * MD5(upper(MD5(password)) + clientkey). The result is upper-cased and handed to
     * CipherUtil.decrypt. For example, secInfo "ab" with clientkey "K" gives MD5("ABK").
     */
    private String decodeThirdLoginXml(String responseBodyXml, McsThirdLoginReq thirdLoginReq) {
        String pinType = thirdLoginReq.pinType;
        String secInfo = thirdLoginReq.secInfo;
        String password = thirdLoginReq.dycpwd;
        String clientkey_decrypt = thirdLoginReq.clientkey_decrypt;
        String md5String;
        // pinType is never null here, because both login paths set it from String.valueOf or a
        // literal.
        if (pinType.equals("9")) {
            md5String = SystemUtil.stringToMD5(secInfo.toUpperCase() + clientkey_decrypt);
        } else {
            md5String = SystemUtil.stringToMD5(SystemUtil.stringToMD5(password).toUpperCase() + clientkey_decrypt);
        }

        return CipherUtil.decrypt(md5String.toUpperCase(), responseBodyXml);
    }

    /**
     * Sends a JSON register call with the saved account, accountType "1" and token. The reply is
     * ignored and a failure is only printed, so it never changes the reported login result.
     */
    private void register() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        McsRegisterReq req = new McsRegisterReq();
        req.commonAccountInfo = commonAccountInfo;
        req.token = userInfo.getToken();
        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String jsonData = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/register",
                jsonData, headers, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {

                    }
                });
    }

    private void doLoginSuccess() {
        if (mCallback != null) {
            mCallback.onLoginSuccess();
        }
    }

    /**
     * A null message is passed on as "", so listeners never receive null.
     */
    private void doLoginFailed(int code, String message) {
        if (mCallback != null) {
            mCallback.onLoginFailed(code, message == null ? "" : message);
        }
    }

    /**
     * 存储登录参数信息
     */
    public void saveLoginInfo(McsLoginInfo loginInfo) {
        // A null argument is ignored. Otherwise the channel is copied into
        // Constant.xhuaweichannedSrc and the whole object is stored for doLogin(String, String).
        if (loginInfo != null) {
            Constant.xhuaweichannedSrc = loginInfo.channel;
            SharePreferencesUtil.putObject("key_save_sdk_login_info", loginInfo);
        }
    }

    /**
     * doLogin(String, String) treats a null result as incomplete parameters.
     */
    public McsLoginInfo getLoginInfo(){
        return SharePreferencesUtil.getObject("key_save_sdk_login_info", McsLoginInfo.class);
    }

    /**
     * 移除存储的登录参数信息
     */
    public void moveLoginInfo() {
        // After this, the username/code login fails with code 7 until parameters are saved again.
        SharePreferencesUtil.remove("key_save_sdk_login_info");
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        // 清除渠道信息
        SharePreferencesUtil.putString("channel", "");
        // Both channel keys are overwritten with "", not removed.
        SharePreferencesUtil.putString("sdk_channel", "");
        // 清空账号信息
        CloudSdkAccountManager.getUserInfo().clearCache();
        // The account is cleared before the modules are notified and the SDK activities are
        // closed, and the stored login parameters are removed last.
        CloudSdkAccountManager.getUserInfo().clearUserInfo();
        // 通知各模块用户退出登录
        CloudSdkApplication.getInstance().signOutModule();
        // 清除全部的SDK页面
        CloudSdkLifeCycleManager.getInstance().clearAllSdkActivity();
        // 清除存储的登录参数信息
        moveLoginInfo();
    }

    public String getChannel() {
        // "000" is the default used when no channel is stored.
        return SharePreferencesUtil.getString("channel", "000");
    }

    /**
     * Does nothing when no global context is available.
     */
    public void clearCache() {
        Context context = CloudSdkApplication.getInstance().getGlobalContext();
        if (context != null) {
            TransferUtil.clearTransferCache(context);
            // Glide clears its disk cache only off the main thread and its memory only on it.
            new Thread(() -> Glide.get(context).clearDiskCache()).start();
            Glide.get(context).clearMemory();
        }
    }

    /**
     * 登录
     *
     * @param loginInfo 登录参数信息
     * @param listener  登录的回调
     */
    public void login(McsLoginInfo loginInfo, CloudSdkLoginCallback listener) {
        // The old account is cleared and the parameters stored before doLogin runs. The listener
        // is set before doLogin so that validation failures also reach it.
        clearLoginInfo();
        saveLoginInfo(loginInfo);
        this.mCallback = listener;
        doLogin(loginInfo);
    }

    /**
     * 登录
     *
     * @param username 登录账号
     * @param password 验证码
     * @param listener 登录的回调
     */
    public void login(String username, String password, CloudSdkLoginCallback listener) {
        // Unlike the other overload, this one stores no parameters and relies on ones saved
        // earlier.
        clearLoginInfo();
        this.mCallback = listener;
        doLogin(username, password);
    }

    /**
     * 获取验证码
     *
     * @param reqInfo  验证码请求参数
     * @param listener 回调监听
     */
    public void requestVerifyCode(McsGetDyncPasswdReq reqInfo, CloudSdkVerifyCodeCallback listener) {
        // 构建requestXml请求参数，得到xml参数值
        String xmlData = XmlUtil.Object2XmlString(reqInfo);

        // 发起http请求
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://aas.caiyun.feixin.10086.cn:443/tellin/getDyncPasswd.do",
                xmlData, null, new Callback() {
                    // A transport error reports onFailed with null.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFailed(null);
                        }
                    }

                    // Success requires a parsed reply whose result is exactly "0". A missing body
                    // or failed parse gives onFailed(null), and any other result gives onFailed
                    // with the parsed reply.
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        McsGetDyncPasswdRsp rsp = null;
                        if (body != null) {
                            // 解析数据
                            rsp = XmlUtil.xml2Object(body.string(), McsGetDyncPasswdRsp.class);
                        }
                        if (rsp == null || !"0".equals(rsp.result)) {
                            if (listener != null) {
                                listener.onFailed(rsp);
                            }
                        } else {
                            if (listener != null) {
                                listener.onSuccess(rsp);
                            }
                        }
                    }
                });
    }

    /**
     * 登录回调监听
     */
    public interface CloudSdkLoginCallback {
        /**
         * Called before the login request is sent.
         */
        void onLogin();
        void onLoginSuccess();
        /**
         * code is either a local value from 1 to 7 or the server's resultCode.
         */
        void onLoginFailed(int code, String message);
        void onLoginInvalid();
    }

    /**
     * 验证码回调监听
     */
    public interface CloudSdkVerifyCodeCallback {
        void onSuccess(McsGetDyncPasswdRsp rsp);
        /**
         * rsp is null when the request failed or the reply could not be parsed.
         */
        void onFailed(McsGetDyncPasswdRsp rsp);
    }

}
