/*
 * Requests advert and card data for three fixed advert positions from an XML advert service and
 * keeps the latest reply for two of them in shared preferences. Each public request method passes
 * its position code to requestAdvert. That method fills headers and an McsGetAdvertReq from the
 * account's UserInfo and the stored channel and version strings, posts the XML, and parses the
 * reply in the okhttp Callback. A good reply is cached through saveAdvert before onSuccess runs,
 * and a failed or rejected one clears that position's cache before onFailed. The two getters read
 * the cached XML back.
 */
package com.chinamobile.mcloud.community.manager;

import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.getAdvert.McsGetAdvertReq;
import com.chinamobile.mcloud.sdk.base.data.getAdvert.McsGetAdvertRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MainDataManager {
    private final String LOG_TAG = getClass().getSimpleName();

    private static MainDataManager instance;

    //广告位（卡片类型）
    private static final String TYPE_ADVERT_FOR_FUNCTION_CARD = "5001";
    //广告位（首页）
    private static final String TYPE_ADVERT_FOR_MAIN_ACTIVITY = "5002";

    /**
     * Banner position; saveAdvert has no branch for it, so banner replies reach the callback but
     * are never cached.
     */
    private static final String TYPE_BANNER_FOR_MAIN_ACTIVITY = "5003";

    /**
     * onSuccess only receives a parsed reply whose resultCode equals
     * Constant.XML_RESULT_CODE_SUCCESS; a transport error, a null body, a body that parses to null
     * or any other result code ends in onFailed.
     */
    public interface AdvertCallback {
        void onSuccess(McsGetAdvertRsp mcsGetAdvertRsp);

        void onFailed();
    }

    private MainDataManager() {

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test inside the lock stops two threads that both saw null from each creating one.
     */
    public static MainDataManager getInstance() {
        if (instance == null) {
            synchronized (MainDataManager.class) {
                if (instance == null) {
                    instance = new MainDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取广告、卡片数据
     */
    public void requestAdvertForCard(AdvertCallback callback) {
        requestAdvert(TYPE_ADVERT_FOR_FUNCTION_CARD, callback);
    }

    public void requestAdvertForMainActivity(AdvertCallback callback) {
        requestAdvert(TYPE_ADVERT_FOR_MAIN_ACTIVITY, callback);
    }

    public void requestBannerForMainActivity(AdvertCallback callback) {
        requestAdvert(TYPE_BANNER_FOR_MAIN_ACTIVITY, callback);
    }

    /**
     * Reads the current UserInfo without a null check, so a signed-in account is needed; the
     * outcome is delivered through the okhttp Callback handed to requestXml, not by a return
     * value.
     */
    private void requestAdvert(String pos, AdvertCallback callback) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();

        Map<String, String> headers = new HashMap<>();
        headers.put("x-UserAgent", Constant.xUserAgent);
        headers.put("x-huawei-channelSrc", SharePreferencesUtil.getString("channel", ""));
        headers.put("x-sdk-channelSrc", SharePreferencesUtil.getString("sdk_channel", ""));
        headers.put("x-DeviceInfo", Constant.xDeviceInfo);
        headers.put("x-MM-Source", "0");

        McsGetAdvertReq req = new McsGetAdvertReq();
        req.account = userInfo.getAccount();
        req.startNumber = -1;
        req.advertPos = pos;
        req.channel = SharePreferencesUtil.getString("channel", "");
        req.version = SharePreferencesUtil.getString("mcs_VersionCode", "");
        req.areaCode = userInfo.getAreaCode();
        req.provCode = userInfo.getProvCode();

        String path = CloudSdkBaseUrlConfig.ADVERT_SERVERL + "mcmm/api/IAdvert";
        String xml = XmlUtil.Object2XmlString(req);
        CloudSdkBaseNetWork.getInstance().requestXml("", path, xml, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Cache clearing and the caller's notification both sit inside the null check, so
                // a request made without a callback leaves any cached advert for this position
                // untouched.
                if (callback != null) {
                    saveAdvert(pos, null);
                    callback.onFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                McsGetAdvertRsp mcsGetAdvertRsp = null;
                if (body != null) {
                    // body.string() reads the whole response at once; a null body leaves
                    // mcsGetAdvertRsp null, which the next check treats as failure.
                    mcsGetAdvertRsp = XmlUtil.xml2Object(body.string(), McsGetAdvertRsp.class);
                }
                if (mcsGetAdvertRsp == null || mcsGetAdvertRsp.resultCode != Constant.XML_RESULT_CODE_SUCCESS) {
                    Logger.i(LOG_TAG, "获取广告、卡片或首页功能卡失败");
                    if (callback != null) {
                        saveAdvert(pos, null);
                        callback.onFailed();
                    }
                    return;
                }
                Logger.i(LOG_TAG, "获取广告、卡片或首页功能卡成功");
                if (callback != null) {
                    // The cache is written before onSuccess, so a getter called from inside the
                    // callback already sees the new reply.
                    saveAdvert(pos, mcsGetAdvertRsp);
                    callback.onSuccess(mcsGetAdvertRsp);
                }
            }
        });
    }

    /**
     * Maps a position code to its cache writer: 5001 goes to the card cache and 5002 to the main
     * screen cache; any other code, the banner position included, is ignored.
     */
    private void saveAdvert(String pos, McsGetAdvertRsp mcsGetAdvertRsp) {
        if (TYPE_ADVERT_FOR_FUNCTION_CARD.equals(pos)) {
            saveAdvertForCard(mcsGetAdvertRsp);
        } else if (TYPE_ADVERT_FOR_MAIN_ACTIVITY.equals(pos)) {
            saveAdvertForMainActivity(mcsGetAdvertRsp);
        }
    }

    /**
     * Public, so callers can also set or clear the card cache directly; null removes the key,
     * which makes getAdvertForCard return null afterwards.
     */
    public void saveAdvertForCard(McsGetAdvertRsp mcsGetAdvertRsp) {
        String key_save_advert_for_card = "key_save_advert_for_card";
        if (mcsGetAdvertRsp == null) {
            SharePreferencesUtil.remove(key_save_advert_for_card);
        } else {
            SharePreferencesUtil.putString(key_save_advert_for_card,
                    XmlUtil.Object2XmlString(mcsGetAdvertRsp));
        }
    }

    public void saveAdvertForMainActivity(McsGetAdvertRsp mcsGetAdvertRsp) {
        String key_save_advert_for_main_activity = "key_save_advert_for_main_activity";
        if (mcsGetAdvertRsp == null) {
            SharePreferencesUtil.remove(key_save_advert_for_main_activity);
        } else {
            SharePreferencesUtil.putString(key_save_advert_for_main_activity,
                    XmlUtil.Object2XmlString(mcsGetAdvertRsp));
        }
    }

    /**
     * A missing key yields the empty default, which maps to null instead of being handed to the
     * XML parser.
     */
    public McsGetAdvertRsp getAdvertForCard() {
        String key_save_advert_for_card = "key_save_advert_for_card";
        String str = SharePreferencesUtil.getString(key_save_advert_for_card, "");
        return TextUtils.isEmpty(str) ? null : XmlUtil.xml2Object(str, McsGetAdvertRsp.class);
    }

    public McsGetAdvertRsp getAdvertForMainActivity() {
        String key_save_advert_for_main_activity = "key_save_advert_for_main_activity";
        String str = SharePreferencesUtil.getString(key_save_advert_for_main_activity, "");
        return TextUtils.isEmpty(str) ? null : XmlUtil.xml2Object(str, McsGetAdvertRsp.class);
    }
}
