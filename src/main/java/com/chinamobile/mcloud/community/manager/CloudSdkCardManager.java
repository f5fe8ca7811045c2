/*
 * Sends the network requests behind a set of account cards: family cloud, shared album activity,
 * subscription package, recycle-bin retention, group list, group notification flag, disk capacity
 * and a temporary ticket. The outcome of each request goes to a caller-supplied
 * CloudSdkCardCallback. Each request method first checks that the SDK is initialized and logged in
 * and reads the current UserInfo from CloudSdkAccountManager. It then builds a request carrying
 * the account with account type "1", serializes it to JSON or XML, and sends it through the shared
 * CloudSdkBaseNetWork with a header made from account and token. The only state held is the lazily
 * created singleton; retention days go to shared preferences.
 */
package com.chinamobile.mcloud.community.manager;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsPageParameter;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querydynamicinfolist.QueryDynamicInfoListReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querydynamicinfolist.QueryDynamicInfoListRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsGetDiskInfoReq;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsGetDiskInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.gettemticket.McsGetTmpticketReq;
import com.chinamobile.mcloud.sdk.base.data.gettemticket.McsGetTmpticketRsp;
import com.chinamobile.mcloud.sdk.base.data.isboQueryavailablebenefit.ISBOBenefitModel;
import com.chinamobile.mcloud.sdk.base.data.isboQueryavailablebenefit.ISBOQueryAvailableBenefitReq;
import com.chinamobile.mcloud.sdk.base.data.isboQueryavailablebenefit.ISBOQueryAvailableBenefitRsp;
import com.chinamobile.mcloud.sdk.base.data.queryGroupLatestFlag.McsQueryGroupLatestFlagReq;
import com.chinamobile.mcloud.sdk.base.data.queryGroupLatestFlag.McsQueryGroupLatestFlagRsp;
import com.chinamobile.mcloud.sdk.base.data.querySubscribeRelation.McsQuerySubscribeRelationReq;
import com.chinamobile.mcloud.sdk.base.data.querySubscribeRelation.McsQuerySubscribeRelationRsp;
import com.chinamobile.mcloud.sdk.base.data.querygroup.McsQueryGroupReq;
import com.chinamobile.mcloud.sdk.base.data.querygroup.McsQueryGroupRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 卡片数据管理类
 */
public class CloudSdkCardManager {

    /**
     * Single shared manager. It stays null until the first getInstance call and holds no
     * per-request data, so every card request on every caller uses this one object.
     */
    private static CloudSdkCardManager instance;

    private CloudSdkCardManager() {
    }

    /**
     * 获取实例
     */
    public static CloudSdkCardManager getInstance() {
        // The outer null check skips the class lock once the manager exists. The inner check, done
        // under the lock, stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (CloudSdkCardManager.class) {
                if (instance == null) {
                    instance = new CloudSdkCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * 家庭云卡片
     */
    public void queryFamilyCloud(final CloudSdkCardCallback cardCallback) {
        //必要信息未初始化
        // If the SDK is not initialized or no user is logged in, the method returns silently and
        // the callback is never invoked. The same rule applies to every request method below.
        if (!McsCloudSDK.getInstance().checkSdkInitializedAndLogin()) {
            return;
        }
        // UserInfo is read fresh on each call, so the account and token used are those of the
        // login at the moment the request is built, not at construction.
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        //accountInfo
        CommonAccountInfo accountInfo = new CommonAccountInfo();
        accountInfo.account = userInfo.getAccount();
        // Account type "1" is used in every request body built by this class.
        accountInfo.accountType = "1";
        //request
        QueryFamilyCloudReq req = new QueryFamilyCloudReq();
        req.commonAccountInfo = accountInfo;
        PageInfo pageInfo = new PageInfo();
        // Page 1 with a page size of 1 limits the query to a single entry. queryFamilyDynamic uses
        // the same paging.
        pageInfo.setPageSize(1);
        pageInfo.setPageNum(1);
        req.pageInfo = pageInfo;
        String token = userInfo.getToken();
        String account = userInfo.getAccount();
        // The header map carries the account and token. Every request here except getTmpTicket
        // sends one built this way.
        Map<String, String> xmlHeader = NetworkUtil.constructXMLHeaderWithID(account, token);
        String jsonString = JsonUtil.object2JsonString(req);
        //call
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryFamilyCloud", jsonString, xmlHeader, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport-level failure, where no response was received, is logged with the
                // exception message and reported as onFamilyCloudFailed.
                Logger.e("queryFamilyCloud error:", e.getMessage());
                // Every callback call in this class is guarded like this, so a null cardCallback
                // still sends the request but discards its outcome.
                if (cardCallback != null) {
                    cardCallback.onFamilyCloudFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Success here only needs the body to parse into a QueryFamilyCloudRsp. No result
                // code inside it is examined, so any parsed body reaches onFamilyCloudSuccess and
                // only a null parse result is reported as failed.
                QueryFamilyCloudRsp rsp = JsonUtil.parseObject(response, QueryFamilyCloudRsp.class);
                if (rsp != null) {
                    if (cardCallback != null) {
                        cardCallback.onFamilyCloudSuccess(rsp);
                    }
                } else {
                    if (cardCallback != null) {
                        cardCallback.onFamilyCloudFailed();
                    }
                }
            }
        });
    }

    /**
     * 共享相册动态
     */
    public void queryFamilyDynamic(final CloudSdkCardCallback cardCallback) {
        //必要信息未初始化
        if (!McsCloudSDK.getInstance().checkSdkInitializedAndLogin()) {
            return;
        }
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(1);
        pageInfo.setPageNum(1);
        QueryDynamicInfoListReq req = new QueryDynamicInfoListReq();
        req.commonAccountInfo = commonAccountInfo;
        req.sort = 2;
        req.pageInfo = pageInfo;
        String jsonString = JsonUtil.object2JsonString(req);

        String token = userInfo.getToken();
        String account = userInfo.getAccount();
        Map<String, String> xmlHeader = NetworkUtil.constructXMLHeaderWithID(account, token);
        // Same fixed-host and header pattern as queryFamilyCloud, but the body also carries the
        // sort value set above and is sent to the dynamic-info list endpoint.
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryDynamicInfoList", jsonString, xmlHeader, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (cardCallback != null) {
                    cardCallback.onFamilyDynamicFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A null parse result is reported as failed before the result object is read,
                // which keeps the code check below from dereferencing null.
                QueryDynamicInfoListRsp rsp = JsonUtil.parseObject(response, QueryDynamicInfoListRsp.class);
                if (rsp == null) {
                    if (cardCallback != null) {
                        cardCallback.onFamilyDynamicFailed();
                    }
                    return;
                }
                // Success needs both a result object and a result code of exactly "0". A response
                // with no result object, or any other code, is delivered as onFamilyDynamicFailed.
                if (rsp.result != null && "0".equals(rsp.result.getResultCode())) {
                    if (cardCallback != null) {
                        cardCallback.onFamilyDynamicSuccess(rsp);
                    }
                } else {
                    if (cardCallback != null) {
                        cardCallback.onFamilyDynamicFailed();
                    }
                }
            }
        });
    }

    /**
     * 回收站保存天数
     */
    public void requestISBOQueryAvailableBenefit() {
        //必要信息未初始化
        McsCloudSDK instance = McsCloudSDK.getInstance();
        if (!instance.checkSdkInitializedAndLogin()) {
            return;
        }
        ISBOQueryAvailableBenefitReq req = new ISBOQueryAvailableBenefitReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo account = new McsAccountInfo();
        account.accountName = userInfo.getAccount();
        account.accountType = "1";
        req.account = account;
        String token = userInfo.getToken();
        String msisdn = userInfo.getAccount();
        Map<String, String> xmlHeader = NetworkUtil.constructXMLHeaderWithID(msisdn, token);
        // The host comes from CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER, shared with the group and
        // group-flag requests.
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/queryAvailableBenefit";
        String jsonString = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", url,
                jsonString, xmlHeader,
                new CloudSdkCallback<ISBOQueryAvailableBenefitRsp>(false) {
                    @Override
                    public void onSuccess(ISBOQueryAvailableBenefitRsp isboQueryAvailableBenefitRsp, String logid, Response response) {
                        // When the benefit list is null or empty nothing is written, so a value
                        // saved by an earlier call stays in place.
                        List<ISBOBenefitModel> userAvailableBenefitList = isboQueryAvailableBenefitRsp.userAvailableBenefitList;
                        if (userAvailableBenefitList != null && userAvailableBenefitList.size() > 0) {
                            String benefitValue = "";
                            // Scans every benefit. Each entry whose benefitNo ends with the given
                            // suffix and has a non-null value overwrites benefitValue, so with
                            // several matching entries the last one in the list wins.
                            for (ISBOBenefitModel iSBOBenefitModel : userAvailableBenefitList) {
                                if (iSBOBenefitModel.benefitNo != null && iSBOBenefitModel.benefitNo.endsWith("RHR006")) {
                                    if (iSBOBenefitModel.benefitValue != null) {
                                        benefitValue = iSBOBenefitModel.benefitValue;
                                    }
                                }
                            }

                            // If no entry matched, or the matched value is empty, the key is set
                            // to "7". For example, a list holding only unrelated benefits stores
                            // "7", while a matching entry with value "30" stores "30".
                            if (benefitValue != null && benefitValue.length() > 0) {
                                // Stored under McsRecycleKeepDays, the key other code reads this
                                // value back from.
                                SharePreferencesUtil.putString("McsRecycleKeepDays", benefitValue);
                            } else {
                                SharePreferencesUtil.putString("McsRecycleKeepDays", "7");
                            }
                        }
                    }

                    @Override
                    public void onError(String s, String logid, Response response) {
                    }

                });
    }

    /**
     * 个人和家庭入口 套餐信息
     */
    public void requestSubscribeRelation(final CloudSdkCardCallback cardCallback) {
        //必要信息未初始化
        McsCloudSDK instance = McsCloudSDK.getInstance();
        if (!instance.checkSdkInitializedAndLogin()) {
            return;
        }
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsQuerySubscribeRelationReq querySubscribeRelationReq = new McsQuerySubscribeRelationReq();
        querySubscribeRelationReq.userId = userInfo.getAccount();
        querySubscribeRelationReq.who = 0L;
        querySubscribeRelationReq.productOfferingID = "0";
        String url = CloudSdkBaseUrlConfig.VSBO_SERVERL + "/cloudSEE/openApi/querySubscribeRelationV1";
        // This body is XML built by XmlUtil and sent with requestXml. The family and group
        // requests use JSON instead.
        String body = XmlUtil.Object2XmlString(querySubscribeRelationReq);
        Map<String, String> xmlHeader = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", url, body, xmlHeader,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        if (cardCallback != null) {
                            cardCallback.onSubscribeRelationFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A missing body is treated as a failure before any parsing is attempted.
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            if (cardCallback != null) {
                                cardCallback.onSubscribeRelationFailed();
                            }
                            return;
                        }
                        // An okhttp ResponseBody can be read only once, so its text is captured
                        // here and all parsing works from rspBody.
                        String rspBody = responseBody.string();
                        McsQuerySubscribeRelationRsp mcsQuerySubscribeRelationRsp = XmlUtil.xml2Object(rspBody, McsQuerySubscribeRelationRsp.class);
                        // Success needs a parsed response whose resultCode is 0. A null parse
                        // result or any nonzero code goes to onSubscribeRelationFailed.
                        if (mcsQuerySubscribeRelationRsp == null || mcsQuerySubscribeRelationRsp.resultCode != 0L) {
                            if (cardCallback != null) {
                                cardCallback.onSubscribeRelationFailed();
                            }
                            return;
                        }
                        if (cardCallback != null) {
                            cardCallback.onSubscribeRelationSuccess(mcsQuerySubscribeRelationRsp);
                        }
                    }
                });
        // The retention-day query is issued as soon as requestXml returns, without waiting for the
        // subscription callback, and its outcome is never reported to cardCallback.
        requestISBOQueryAvailableBenefit();
    }


    /**
     * 群助手入口信息
     */
    public void requestGroupInfo(CloudSdkCardCallback cardCallback) {
        // Starts paging at page 1 with an empty McsQueryGroupRsp that collects groups. That same
        // bean is passed to every later page request, so all pages add to one list.
        requestGroupInfo(1, new McsQueryGroupRsp(), cardCallback);
    }

    /**
     * 群组信息列表(群助手)，分页拉取并累加到 bean 中
     */
    private void requestGroupInfo(final int pageNum, final McsQueryGroupRsp bean, final CloudSdkCardCallback cardCallback) {
        //必要信息未初始化
        if (!McsCloudSDK.getInstance().checkSdkInitializedAndLogin()) {
            // This check runs again for every page. If the login is gone before a later page, the
            // chain stops here and no callback method fires for the whole sequence.
            return;
        }
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        String userId = userInfo.getAccount();
        String token = userInfo.getToken();
        // Header and account info are rebuilt for each page, so later pages use whatever token is
        // current when they are sent.
        Map<String, String> xmlHeader = NetworkUtil.constructXMLHeaderWithID(userId, token);
        McsQueryGroupReq request = new McsQueryGroupReq();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userId;
        accountInfo.accountType = "1";

        request.accountInfo = accountInfo;
        McsPageParameter pageParameter = new McsPageParameter();
        // pageNum starts at 1 from the public overload and grows by one on each recursive call.
        pageParameter.pageNum = pageNum;
        pageParameter.pageSize = 200L; //每页200个群
        pageParameter.isReturnTotal = "1";
        request.pageParameter = pageParameter;

        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/queryGroup";
        String jsonString = JsonUtil.object2JsonString(request);
        CloudSdkBaseNetWork.getInstance().requestJson("", url,
                jsonString, xmlHeader,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure on any page reports onGroupInfoFailed. The groups
                        // already gathered in bean are not delivered.
                        e.printStackTrace();
                        if (cardCallback != null) {
                            cardCallback.onGroupInfoFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            if (cardCallback != null) {
                                cardCallback.onGroupInfoFailed();
                            }
                            return;
                        }
                        // Parsed from the body text with parseJsonObject, whereas queryFamilyCloud
                        // and queryFamilyDynamic pass the Response itself to parseObject.
                        McsQueryGroupRsp targetRsp = JsonUtil.parseJsonObject(responseBody.string(), McsQueryGroupRsp.class);
                        // An unparseable page ends the whole sequence as a failure, even if
                        // earlier pages succeeded.
                        if (targetRsp == null) {
                            if (cardCallback != null) {
                                cardCallback.onGroupInfoFailed();
                            }
                            return;
                        }
                        //totalAmount
                        bean.totalAmount = targetRsp.totalAmount;
                        //groupList
                        if (bean.groupList == null) {
                            // On the first page bean.groupList is null, so it takes the page's own
                            // list object rather than a copy. Later pages append to that same
                            // list.
                            bean.groupList = targetRsp.groupList;
                        } else if (targetRsp.groupList != null) {
                            bean.groupList.addAll(targetRsp.groupList);
                        }

                        // curSize is 0 when neither the first page nor any later page supplied a
                        // list, which keeps the size read below from hitting null.
                        int curSize = bean.groupList == null ? 0 : bean.groupList.size();
                        if (bean.totalAmount > curSize && targetRsp.groupList != null && targetRsp.groupList.size() > 0) {
                            // Pages are requested one after another until the accumulated list
                            // reaches totalAmount. With totalAmount 450 and 200 per page, page 1
                            // holds 200, page 2 brings it to 400, page 3 brings it to 450, and the
                            // loop stops. If a page comes back with an empty or null groupList,
                            // the loop also stops and the groups gathered so far are delivered.
                            requestGroupInfo(pageNum + 1, bean, cardCallback);
                        } else {
                            if (cardCallback != null) {
                                // The callback receives targetRsp, the last page's response, with
                                // its groupList replaced by the list accumulated across all pages.
                                targetRsp.groupList = bean.groupList;
                                cardCallback.onGroupInfoSuccess(targetRsp);
                            }
                        }
                    }
                });
    }


    /**
     * Sends the account and token in an XML body with no header map and takes no callback. Nothing
     * it receives is passed to a CloudSdkCardCallback or stored.
     */
    public void getTmpTicket() {
        //必要信息未初始化
        if(!McsCloudSDK.getInstance().checkSdkInitializedAndLogin()) {
            return;
        }
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        String msisdn = userInfo.getAccount();
        String token = userInfo.getToken();

        McsGetTmpticketReq mcsGetTmpticketReq = new McsGetTmpticketReq();
        mcsGetTmpticketReq.token = token;
        mcsGetTmpticketReq.msisdn = msisdn;

        String body = XmlUtil.Object2XmlString(mcsGetTmpticketReq);
        String url = "https://aas.caiyun.feixin.10086.cn:443/tellin/usr/puc/ispace/sso/gettmpticket.do";
        CloudSdkBaseNetWork.getInstance().requestXml("", url,
                body, null,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String xmlStr = responseBody.string();
                            // The XML text is parsed into McsGetTmpticketRsp only when a body is
                            // present. A missing body ends the call without any further effect.
                            McsGetTmpticketRsp mcsGetTmpticketRsp = XmlUtil.xml2Object(xmlStr, McsGetTmpticketRsp.class);

                            if (mcsGetTmpticketRsp != null) {
                                long resultCode = mcsGetTmpticketRsp.resultCode;
                                int returnState = resultCode < 0 ? -1 : (resultCode == 0 ? 0 : 1);
                            }
                        }
                    }
                });
    }

    /**
     * 获取云盘容量信息
     */
    public void requestDiskInfo(final CloudSdkCardCallback cardCallback) {
        //必要信息未初始化
        if (!McsCloudSDK.getInstance().checkSdkInitializedAndLogin()) {
            return;
        }
        // The request body holds only the account number. Credentials travel in the header map
        // built below.
        McsGetDiskInfoReq getdiskinfo = new McsGetDiskInfoReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        String msisdn = userInfo.getAccount();
        getdiskinfo.msisdn = msisdn;
        String token = userInfo.getToken();

        Map<String, String> xmlHeader = NetworkUtil.constructXMLHeaderWithID(msisdn, token);
        // The address is a fixed string rather than one built from CloudSdkBaseUrlConfig.
        String url = "https://ose.caiyun.feixin.10086.cn:443/richlifeApp/devapp/IUser";
        CloudSdkBaseNetWork.getInstance().requestXml("", url,
                XmlUtil.Object2XmlString(getdiskinfo), xmlHeader,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        if (cardCallback != null) {
                            cardCallback.onDiskInfoFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            if (cardCallback != null) {
                                cardCallback.onDiskInfoFailed();
                            }
                            return;
                        }
                        // Parsed from the body text as XML, matching the XML request sent above.
                        McsGetDiskInfoRsp mcsGetDiskInfoRsp = XmlUtil.xml2Object(responseBody.string(), McsGetDiskInfoRsp.class);
                        // Three conditions must all hold for success: a parsed response,
                        // resultCode equal to Constant.XML_RESULT_CODE_SUCCESS, and a non-null
                        // diskInfo. If any one is missing, onDiskInfoFailed is reported.
                        if (mcsGetDiskInfoRsp == null
                                || mcsGetDiskInfoRsp.resultCode != Constant.XML_RESULT_CODE_SUCCESS
                                || mcsGetDiskInfoRsp.diskInfo == null) {
                            if (cardCallback != null) {
                                cardCallback.onDiskInfoFailed();
                            }
                            return;
                        }
                        Logger.i("MainTest", "获取云盘容量成功");
                        if (cardCallback != null) {
                            cardCallback.onDiskInfoSuccess(mcsGetDiskInfoRsp);
                        }
                    }
                });
    }

    /**
     * 获取群助手消息
     */
    public void requestMessage(CloudSdkCardCallback cardCallback) {
        //必要信息未初始化
        if (!McsCloudSDK.getInstance().checkSdkInitializedAndLogin()) {
            return;
        }
        //1,创建
        McsQueryGroupLatestFlagReq mcsQueryGroupLatestFlagReq = new McsQueryGroupLatestFlagReq();
        McsAccountInfo mcsAccountInfo = new McsAccountInfo();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        mcsAccountInfo.accountName = userInfo.getAccount();
        mcsAccountInfo.accountType = "1";
        // The account goes in operateAccount, not in the accountInfo field used by the group list
        // request.
        mcsQueryGroupLatestFlagReq.operateAccount = mcsAccountInfo;
        //2,请求
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/queryGroupLatestFlag";
        // The header map is built from the same account and token that fill the request body.
        Map<String, String> xmlHeader = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        CloudSdkBaseNetWork netWork = CloudSdkBaseNetWork.getInstance();
        String jsonStr = JsonUtil.object2JsonString(mcsQueryGroupLatestFlagReq);
        netWork.requestJson("", url,
                jsonStr,
                xmlHeader,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        if (cardCallback != null) {
                            cardCallback.onGroupFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (body == null) {
                            if (cardCallback != null) {
                                cardCallback.onGroupFailed();
                            }
                            return;
                        }
                        // The body text is read once and parsed as JSON into the flag response.
                        McsQueryGroupLatestFlagRsp mcsQueryGroupLatestFlagRsp = JsonUtil.parseJsonObject(body.string(), McsQueryGroupLatestFlagRsp.class);
                        // onGroupSuccess fires only when isNewRemind equals "1", ignoring case.
                        // Any other value, including a well-formed response reporting no new
                        // message, arrives as onGroupFailed, so callers cannot tell a request
                        // error from "no new message".
                        if (mcsQueryGroupLatestFlagRsp != null && "1".equalsIgnoreCase(mcsQueryGroupLatestFlagRsp.isNewRemind)) {
                            if (cardCallback != null) {
                                cardCallback.onGroupSuccess(mcsQueryGroupLatestFlagRsp);
                            }
                        } else {
                            if (cardCallback != null) {
                                cardCallback.onGroupFailed();
                            }
                        }
                    }
                });
    }

    /**
     * 有各个回调，自己UI展示
     */
    public interface CloudSdkCardCallback {
        /**
         * Each request method calls only its own success or failed pair here, and at most one of
         * the two per request. For group paging that single call comes only after the last page.
         */
        void onTmpTicketSuccess();

        void onTmpTicketFailed();

        void onFamilyDynamicSuccess(QueryDynamicInfoListRsp response);

        void onFamilyDynamicFailed();

        void onSubscribeRelationSuccess(McsQuerySubscribeRelationRsp response);

        void onSubscribeRelationFailed();

        void onFamilyCloudSuccess(QueryFamilyCloudRsp response);

        void onFamilyCloudFailed();

        void onDiskInfoSuccess(McsGetDiskInfoRsp response);

        void onDiskInfoFailed();

        void onGroupSuccess(McsQueryGroupLatestFlagRsp response);

        void onGroupFailed();

        /**
         * Receives the last page's response object, with totalAmount from that page and the groups
         * gathered across all pages.
         */
        void onGroupInfoSuccess(McsQueryGroupRsp response);

        void onGroupInfoFailed();
    }
}
