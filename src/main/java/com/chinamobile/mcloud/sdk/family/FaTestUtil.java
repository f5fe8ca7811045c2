/*
 * Sends one family-cloud query for the signed-in account and logs the request and the raw
 * response. The request body is a QueryFamilyCloudReq holding the account info and page settings,
 * serialised to JSON and posted with the common family headers through the shared network client.
 * The response body is read as a string, logged and parsed into a QueryFamilyCloudRsp inside the
 * callback.
 */
package com.chinamobile.mcloud.sdk.family;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FaTestUtil {

    private static final String TAG = "FaTestUtil";
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * 查询家庭云
     */
    public static void queryFamilyCloud()
    {
        // An account must already be set, because the user info is dereferenced without a null
        // check.
        final UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";

        QueryFamilyCloudReq queryFamilyCloudReq = new QueryFamilyCloudReq();
        queryFamilyCloudReq.commonAccountInfo = commonAccountInfo;

        PageInfo pageInfo = new PageInfo();
        // Only the first page of up to 99 entries is requested; no further pages are fetched.
        pageInfo.setPageSize(99);
        pageInfo.setPageNum(1);
        queryFamilyCloudReq.pageInfo = pageInfo;

        Map<String, String> headers = FamilyCommonUtil.getPostHeaders();
        String jonStr = JsonUtil.object2JsonString(queryFamilyCloudReq);
        Logger.d(TAG, "jonStr = " + jonStr);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.service.example/andAlbum/openApi/queryFamilyCloud", jonStr, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only prints its stack trace, and nothing is reported back to
                // the caller.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept and used for both the log
                // and the parse.
                String queryFamilyCloudRsp = response.body().string();
                Logger.d(TAG, "QueryFamilyCloudRsp = " + queryFamilyCloudRsp);
                QueryFamilyCloudRsp familyCloudRsp = JsonUtil.parseJsonObject(queryFamilyCloudRsp, QueryFamilyCloudRsp.class);
            }
        });
    }



}
