/*
 * Queries the signed-in account's subscription relation from the server base URL chosen at login
 * and parses the XML reply. init starts the query. The reply handler stops at a missing body, a
 * failed parse, a nonzero resultCode or an absent subscription list. queryMemberRights assembles a
 * member-rights request around an empty page and an empty rights list.
 */
package com.chinamobile.mcloud.community.manager;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.data.McsPageInfo;
import com.chinamobile.mcloud.sdk.base.data.qryMemberRights.McsQryMemberRightsReq;
import com.chinamobile.mcloud.sdk.base.data.qryMemberRights.McsQryMemberRightsReqObject;
import com.chinamobile.mcloud.sdk.base.data.qryMemberRights.McsQryMemberRightsRsp;
import com.chinamobile.mcloud.sdk.base.data.querySubscribeRelation.McsQuerySubscribeRelationReq;
import com.chinamobile.mcloud.sdk.base.data.querySubscribeRelation.McsQuerySubscribeRelationRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CloudSdkThirdDataManager {

    /**
     * Holds no state; the work starts in init.
     */
    public CloudSdkThirdDataManager(){

    }

    public void init(){
        // 查询订购关系
        requestSubscribeRelation();
    }

    /**
     * Reads the account and token that login saved through CloudSdkAccountManager, so it depends
     * on a completed login.
     */
    private void requestSubscribeRelation() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsQuerySubscribeRelationReq req = new McsQuerySubscribeRelationReq();
        req.userId = userInfo.getAccount();
        req.who = 0L;
        req.productOfferingID = "0";
        // The base is whatever the last login stored in VSBO_SERVERL, or the default that
        // clearLoginInfo set when the reply carried no serverinfo.
        String url = CloudSdkBaseUrlConfig.VSBO_SERVERL + "/cloudSEE/openApi/querySubscribeRelationV1";
        String xmlData = XmlUtil.Object2XmlString(req);
        // The headers carry the same account and token used in the body.
        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());

        CloudSdkBaseNetWork.getInstance().requestXml("", url, xmlData, headers,
                new Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (body == null) {
                            return;
                        }
                        String responseXml = body.string();
                        McsQuerySubscribeRelationRsp rsp = XmlUtil.xml2Object(responseXml, McsQuerySubscribeRelationRsp.class);
                        // A failed parse and a nonzero resultCode both end the handler silently.
                        if (rsp == null || rsp.resultCode != 0) {
                            return;
                        }
                        // Both the wrapper and its subscription list must be present before the
                        // list is read.
                        if (rsp.querySubscribeRelationResp == null ||
                                rsp.querySubscribeRelationResp.contractSubscriptions == null) {
                            return;
                        }
                        rsp.querySubscribeRelationResp.contractSubscriptions.isEmpty();
                    }
                });
    }

    /**
     * The page info and rights list are new and empty, and the response object is only created.
     */
    private void queryMemberRights() {
        McsPageInfo pageInfo = new McsPageInfo();
        ArrayList<String> memberRightsList = new ArrayList<>();
        McsQryMemberRightsReqObject reqObject = new McsQryMemberRightsReqObject();
        reqObject.pageInfo = pageInfo;
        reqObject.memberRightsList = memberRightsList;
        // 权益的请求接口信息
        McsQryMemberRightsReq req = new McsQryMemberRightsReq();
        req.qryMemberRightsReq = reqObject;
        // 权益的返回接口信息
        McsQryMemberRightsRsp rsp = new McsQryMemberRightsRsp();
    }
}
