/*
 * Sends one push message to the album service after an upload. It reads the current account and
 * wraps it, with the message type and a conditions map, into a PushMessageReq. It then serialises
 * the request to JSON and posts it with family headers built from the account and token. The reply
 * is parsed only to log its result code, a failure is only logged, and nothing is returned to the
 * caller.
 */
package com.chinamobile.mcloud.sdk.trans.upload;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.pushmessage.PushMessageReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.pushmessage.PushMessageRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PushMessagePresenter {

    private Context mContext;

    public PushMessagePresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Builds a single request from the arguments. The count argument is used only in the message
     * text, while the conditions' count field is taken from contentIds.size(). contentIds must not
     * be null, because size() is called on it.
     */
    public void pushMessage(String cloudId, String albumName, String msgTitle, String suffix,
                            String messageType, String catalogId, int count, String catalogPath,
                            List<String> contentIds) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo info = new CommonAccountInfo();
        info.account = userInfo.getAccount();
        info.accountType = "1";
        PushMessageReq pushMessageReq = new PushMessageReq();
        pushMessageReq.setClientID("");
        pushMessageReq.setCommonAccountInfo(info);
        pushMessageReq.setMessageType(messageType);
        // The conditions map goes into the JSON request. Keys such as catalogID, cloudID and
        // contentIDs are sent exactly as written, so renaming one changes what the server
        // receives.
        Map<String,Object> conditions=new HashMap<String,Object>();
        conditions.put("catalogID",catalogId);
        conditions.put("cloudID",cloudId);
        conditions.put("contentIDs",contentIds);
        conditions.put("msgTitle",msgTitle);
        conditions.put("path",catalogPath);
        conditions.put("count",contentIds.size());
        // Message text is the album name in title marks, then the count and the suffix. For
        // example, album Trip, count 3 and suffix " photos" give 在《Trip》上传了3 photos.
        conditions.put("msgCnt","在《"+albumName+"》上传了"+count+suffix);
        pushMessageReq.setConditions(conditions);
        Map<String, String> header =
                NetworkUtil.constructFamilyHeader(userInfo.getAccount(), userInfo.getToken());
        // Serialised only after every field and the conditions are set, so the JSON reflects the
        // complete request.
        String jonStr = JsonUtil.object2JsonString(pushMessageReq);
        Logger.d("TAG","jonStr = "+jonStr);
        // The reply arrives through the okhttp Callback below rather than a return value, so the
        // caller cannot tell whether the push succeeded.
        CloudSdkBaseNetWork.getInstance().requestJson("",
                "https://album.service.example/andAlbum/openApi/pushMessageV2",
                jonStr,
                header,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.d("TAG","PushMessageRsp fail ");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A null parse result or a missing result object is skipped, so a
                        // malformed reply only means nothing is logged.
                        PushMessageRsp pushMessageRsp = JsonUtil.parseObject(response,PushMessageRsp.class);
                        if(pushMessageRsp!=null&&pushMessageRsp.result!=null){
                            Logger.d("TAG","jonStr = "+pushMessageRsp.result.getResultCode());
                        }

                    }
                });
    }

}
