/*
 * Static helpers that each build one request to the cloud storage service, send it asynchronously
 * through the shared CloudSdkBaseNetWork instance, and log the outcome. Every method starts from
 * the account returned by CloudSdkAccountManager.getUserInfo, so a user must already be stored
 * there, and most turn the account and token into headers with
 * NetworkUtil.constructXMLHeaderWithID. Requests are XML except the group query, which sends JSON.
 * Upload is two steps: uploadloadRequestTest asks the service for an upload task, and only when
 * the reply asks for content does it pass that reply to uploadSecondStatge to send the bytes.
 * Download works the same way: request a URL, then fetch from it.
 */
package com.chinamobile.mcloud.sdk.main.activity;

import android.os.Environment;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.McsPageParameter;
import com.chinamobile.mcloud.sdk.base.data.downloadrequest.McsDownloadRequestReq;
import com.chinamobile.mcloud.sdk.base.data.downloadrequest.McsDownloadRequestRsp;
import com.chinamobile.mcloud.sdk.base.data.getAdvert.McsGetAdvertReq;
import com.chinamobile.mcloud.sdk.base.data.getAdvert.McsGetAdvertRsp;
import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsNewContent;
import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsPcUploadFileRequestReq;
import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsPcUploadFileRequestRsp;
import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsUploadContentInfo;
import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsUploadContentList;
import com.chinamobile.mcloud.sdk.base.data.qryOneDayChange.McsQryOneDayChangeReq;
import com.chinamobile.mcloud.sdk.base.data.qryOneDayChange.McsQryOneDayChangeRsp;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsQryResentChangeReq;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsQryResentChangeRsp;
import com.chinamobile.mcloud.sdk.base.data.querygroup.McsQueryGroupReq;
import com.chinamobile.mcloud.sdk.base.data.querygroup.McsQueryGroupRsp;
import com.chinamobile.mcloud.sdk.base.data.updateCatalogInfo.McsUpdateCatalogInfoReq;
import com.chinamobile.mcloud.sdk.base.data.updateCatalogInfo.McsUpdateCatalogInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.updateContentInfo.McsUpdateContentInfoReq;
import com.chinamobile.mcloud.sdk.base.data.updateContentInfo.McsUpdateContentInfoRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.network.OKHttpFileUploadCallback;
import com.chinamobile.mcloud.sdk.base.network.OkHttpFileDownCallback;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Each method returns as soon as its request is queued; results appear only in Logger output or
 * printed stack traces, never as a return value or a callback to the caller.
 */
public class McsNetworkInterfaceTest {
    /**
     * pathName must name a readable local file; its MD5 and name are worked out here, before any
     * network call, and the same length feeds both totalSize and the single content entry.
     */
    public static void uploadloadRequestTest(final String pathName){
        Logger.i("MainTest","图片路径:" + pathName);
        File file = new File(pathName);
        String md5 = SystemUtil.getFileMD5(file);
        String fileName = SystemUtil.getFileNameWithSuffix(pathName);
        Logger.i("MainTest","MD5: " + md5 + " fileName: " + fileName);

        // If getUserInfo returns null, the getAccount call a few lines down throws a
        // NullPointerException; the same holds in every method below.
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();

        McsPcUploadFileRequestReq mcsPcUploadFileRequestReq = new McsPcUploadFileRequestReq();
        mcsPcUploadFileRequestReq.fileCount = 1L;
        mcsPcUploadFileRequestReq.ownerMSISDN = userInfo.getAccount();
        mcsPcUploadFileRequestReq.totalSize = String.valueOf(file.length());
        // The target folder ID is built by appending a fixed suffix to the current user id, so it
        // changes whenever the logged-in user changes.
        mcsPcUploadFileRequestReq.parentCatalogID = userInfo.getUserid() + "00019700101000000001";
        mcsPcUploadFileRequestReq.manualRename = 3L;

        McsUploadContentInfo mcsUploadContentInfo = new McsUploadContentInfo();
        mcsUploadContentInfo.contentSize = String.valueOf(file.length());
        mcsUploadContentInfo.contentName = fileName;
        mcsUploadContentInfo.digest = md5;

        ArrayList<McsUploadContentInfo> uploadContentInfoList = new ArrayList<>();
        uploadContentInfoList.add(mcsUploadContentInfo);

        McsUploadContentList mcsUploadContentList = new McsUploadContentList();
        // length is taken from the list rather than written as 1, so it stays equal to the number
        // of entries and to fileCount only while exactly one entry is added.
        mcsUploadContentList.length = uploadContentInfoList.size();
        mcsUploadContentList.uploadContentList = uploadContentInfoList;
        mcsPcUploadFileRequestReq.uploadContentList = mcsUploadContentList;

        // The XML declaration is prepended to getBody's output here; the other XML requests in
        // this class send their bodies without it.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + mcsPcUploadFileRequestReq.getBody();
        Map<String,String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(),userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("","https://api.example:443/richlifeApp/devapp/IUploadAndDownload", body, headers, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only printed; nothing is retried and the second upload step never
                // runs.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp response body can be read only once, so the text is kept in rspBody
                // and parsed from there.
                String rspBody = response.body().string();
                McsPcUploadFileRequestRsp rsp = XmlUtil.xml2Object(rspBody,McsPcUploadFileRequestRsp.class);
                // A null rsp, which means the XML did not map to the response class, and any
                // non-success result code both end the flow without a log line.
                if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    Logger.i("MainTest", "获取文件上传URL成功");
                    // These guards stop a NullPointerException or an index error when the reply
                    // has no new content; only the first entry is read because the request listed
                    // one file.
                    if (rsp.uploadResult != null
                            && rsp.uploadResult.newContentIDList != null
                            && rsp.uploadResult.newContentIDList.size() > 0){
                        McsNewContent mcsNewContent = rsp.uploadResult.newContentIDList.get(0);
                        //续传状态是1才可以上传
                        if (mcsNewContent.isNeedUpload.endsWith("1")){
                            Logger.i("MainTest","已添加至上传列表");
                            uploadSecondStatge(rsp,mcsNewContent,pathName);
                        }else {
                            Logger.i("MainTest","文件上传成功,秒传");
                        }
                    }
                }
            }
        });
    }


    /**
     * Description: 上传文件内容
     *
     * @param bsResult    上传请求的rsp
     * @param contentInfo 上传请求rsp中内容的项
     */
    public static void uploadSecondStatge(McsPcUploadFileRequestRsp bsResult,
                                          McsNewContent contentInfo,
                                          String pathName) {
        // The file is opened again from pathName, so it must still be present and unchanged
        // between the two steps or its size will no longer match the task created in the first
        // step.
        final File uploadFile = new File(pathName);
        // The header runs from 0 to the full length; for a 1024-byte file rangeStr is
        // "bytes=0-1024".
        String rangeStr = "bytes=0-" + uploadFile.length();
        Logger.i("MainTest", "rangeStr: " + rangeStr);

        String contentSize = String.valueOf(uploadFile.length());
        String fileType = "/*;name=" + contentInfo.contentName;
        Map<String, String> headers = new HashMap<>();
        headers.put("Range", rangeStr);
        headers.put("contentSize", contentSize);

        // uploadTaskID here and redirectionUrl below both come from the first step's reply, which
        // ties the bytes to the task the service created; uploadloadRequestTest checks that
        // uploadResult is non-null before calling this method.
        headers.put("UploadtaskID", bsResult.uploadResult.uploadTaskID);
        headers.put("x-huawei-channelSrc", "10211037");

        // Channel values are read from shared preferences on each call, and the empty-string
        // default given here is sent when the key is absent.
        headers.put("x-sdk-channelSrc", SharePreferencesUtil.getString("sdk_channel",""));
        headers.put("x-MM-Source", "0");
        headers.put("Accept-Encoding", "gzip");
        headers.put("Content-Type", fileType);

        headers.put("channel,", SharePreferencesUtil.getString("channel", ""));
        Logger.i("MainTest","headers: " + headers);
        // The upload goes to the URL the service returned, not to a fixed endpoint; its outcome is
        // only logged, with onErr receiving the error as text.
        CloudSdkBaseNetWork.getInstance().upLoadFile2(bsResult.uploadResult.redirectionUrl,
                headers,
                null, uploadFile, fileType,
                new OKHttpFileUploadCallback(true) {
                    @Override
                    public void onSuccess(String respose) {
                        Logger.i("MainTest","文件上传成功：" + respose);
                    }

                    @Override
                    public void onErr(String error) {
                        Logger.i("MainTest","文件上传失败：" + error);

                    }
                });
    }

    /**
     * contentID names the stored item to fetch; downloadType 0 and fileVersion "0" are fixed, and
     * a successful reply is downloaded at once from the URL it carries.
     */
    public static void downloadRequestTest(final String contentID){
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        Map<String,String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(),userInfo.getToken());
        McsDownloadRequestReq req = new McsDownloadRequestReq();
        req.msisdn = userInfo.getAccount();
        req.contentID = contentID;
        req.downloadType = 0L;
        req.fileVersion = "0";
        CloudSdkBaseNetWork.getInstance().requestXml("","https://api.example:443/richlifeApp/devapp/IUploadAndDownload", req.getBody(), headers, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // The body is read and parsed in one step; a reply that does not map, or a
                // non-success code, skips the download with no log.
                McsDownloadRequestRsp rsp = XmlUtil.xml2Object(response.body().string(),McsDownloadRequestRsp.class);
                if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    Logger.i("MainTest","获取文件下载URL成功");
                    //拿到下载链接简单展示一下下载
                    File sdcard = Environment.getExternalStorageDirectory();
                    // Wrapping the directory in a new File gives the same location; it is used
                    // only to pass its absolute path string to downFile.
                    File file = new File(sdcard.getAbsolutePath());
                    CloudSdkBaseNetWork.getInstance().downFile(rsp.downloadURL,
                            file.getAbsolutePath(), "952788.png", new OkHttpFileDownCallback() {
                        @Override
                        public void onSuccess(File file) {
                            // A success callback that delivers a null or missing file logs
                            // nothing.
                            if (file != null && file.exists()) {
                                Logger.i("MainTest","文件下载成功-path: " + file.getPath());
                            }
                        }

                        @Override
                        public void onError() {
                            Logger.e("onError", "下载失败");
                        }

                        @Override
                        public void onProcess(int progress, int total) {
                            Logger.i("process","下载进度: " + progress + " total: " + total);
                        }
                    });
                }
            }
        });
    }

    /**
     * getAdvert:(获取广告). <br/>
     */
    public static void getAdvertTest() {
        // Unlike the other requests, this one does not use the account-and-token headers; it sends
        // only a custom user-agent header to the advert server named in CloudSdkBaseUrlConfig.
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        Map<String,String> mHashMap = new HashMap<>();
        String version = "7.0.0-021";
        // With version "7.0.0-021" the header ends in "mCloud7.0.0-021", while the request body
        // below carries the shorter "7.0.0".
        mHashMap.put("x-UserAgent", "android|OS105|android 7.1.1|mCloud" + version);
        McsGetAdvertReq mcsGetAdvertReq = new McsGetAdvertReq();
        mcsGetAdvertReq.account = userInfo.getAccount();
        mcsGetAdvertReq.startNumber = -1L;
        mcsGetAdvertReq.advertPos = "2904";
        mcsGetAdvertReq.version = "7.0.0";
        // Area and province codes are copied from the stored user, so they reflect whatever values
        // getUserInfo holds at call time.
        mcsGetAdvertReq.areaCode = userInfo.getAreaCode();
        mcsGetAdvertReq.provCode = userInfo.getProvCode();
        String url = CloudSdkBaseUrlConfig.ADVERT_SERVERL + "mcmm/api/IAdvert";
        // The body is built with XmlUtil.Object2XmlString rather than the request's own getBody,
        // so it has no prepended XML declaration.
        CloudSdkBaseNetWork.getInstance().requestXml("",url, XmlUtil.Object2XmlString(mcsGetAdvertReq),mHashMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                McsGetAdvertRsp mcsGetAdvertRsp = XmlUtil.xml2Object(response.body().string(),McsGetAdvertRsp.class);
                // Only success is logged; a failing result code or an unparsable reply passes
                // silently.
                if (mcsGetAdvertRsp != null && mcsGetAdvertRsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    Logger.i("MainTest","获取广告成功");
                }
            }
        });
    }

    public static void qryResentChangeTest() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        Map<String,String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(),userInfo.getToken());
        // Keeping the formatter local matters because SimpleDateFormat is not thread-safe;
        // yyyyMMdd gives an eight-digit day stamp with no separators.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        McsQryResentChangeReq req = new McsQryResentChangeReq();
        req.account = userInfo.getAccount();
        // dayNum and itemNum are sent as fixed strings, and startDate is today's date in the
        // device's default time zone.
        req.dayNum = "6";
        req.itemNum = "4";
        req.startDate = sdf.format(date);
        // This request and qryOneDayChangeTest post to the same change endpoint; only the request
        // body differs between them.
        CloudSdkBaseNetWork.getInstance().requestXml("","https://api.example:443/richlifeApp/devapp/IChange", req.getBody(), headers, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                McsQryResentChangeRsp rsp = XmlUtil.xml2Object(response.body().string(),McsQryResentChangeRsp.class);
                if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    Logger.i("MainTest","获取首页最近动态列表成功");
                };
            }
        });
    }

    public static void qryOneDayChangeTest(){
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        Map<String,String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(),userInfo.getToken());
        // As in qryResentChangeTest, the formatter is created per call, producing an eight-digit
        // day stamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        McsQryOneDayChangeReq req = new McsQryOneDayChangeReq();
        req.account = userInfo.getAccount();
        req.startId = "0";
        req.typeFilter = "1";
        req.date = sdf.format(date);
        req.date = "20200408";
        // The reply is parsed into McsQryOneDayChangeRsp and only a success line is logged; the
        // list it holds is not read.
        CloudSdkBaseNetWork.getInstance().requestXml("","https://api.example:443/richlifeApp/devapp/IChange", req.getBody(), headers, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                McsQryOneDayChangeRsp rsp = XmlUtil.xml2Object(response.body().string(),McsQryOneDayChangeRsp.class);
                if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    Logger.i("MainTest","获取一天变化动态列表成功");
                };
            }
        });
    }

    /**
     * mcsContentInfo must be non-null and carry the contentID of an item already stored under the
     * current account.
     */
    public static void updateContentInfoTest(McsContentInfo mcsContentInfo){
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsUpdateContentInfoReq req = new McsUpdateContentInfoReq();
        req.msisdn = userInfo.getAccount();
        req.contentID = mcsContentInfo.contentID;
        // The new name is the old one with "1" in front, so "a.jpg" becomes "1a.jpg"; calling
        // again with the updated info adds another "1" each time.
        req.contentName = "1" + mcsContentInfo.contentName;
        String body = req.getBody();

        Map<String,String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(),userInfo.getToken());
        // Rename goes to the content endpoint with the same account-and-token headers built just
        // above.
        CloudSdkBaseNetWork.getInstance().requestXml("","https://api.example:443/richlifeApp/devapp/IContent", body, headers, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                McsUpdateContentInfoRsp mcsUpdateContentInfoRsp = XmlUtil.xml2Object(response.body().string(),McsUpdateContentInfoRsp.class);
                if (mcsUpdateContentInfoRsp != null && mcsUpdateContentInfoRsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    Logger.i("MainTest","文件重命名成功");
                }
            }
        });
    }

    /**
     * mcsCatalogInfo must be non-null and identify a folder belonging to the current account.
     */
    public static void updateCatalogTest(McsCatalogInfo mcsCatalogInfo){
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsUpdateCatalogInfoReq req = new McsUpdateCatalogInfoReq();
        req.msisdn = userInfo.getAccount();
        req.catalogID = mcsCatalogInfo.catalogID;
        // Folder names get the same "1" prefix, so "Photos" becomes "1Photos".
        req.catalogName = "1" + mcsCatalogInfo.catalogName;

        // The body is serialized with XmlUtil.Object2XmlString, unlike updateContentInfoTest,
        // which uses the request's getBody.
        String body = XmlUtil.Object2XmlString(req);
        Map<String,String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(),userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("","https://api.example:443/richlifeApp/devapp/ICatalog", body, headers, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                McsUpdateCatalogInfoRsp rsp = XmlUtil.xml2Object(response.body().string(),McsUpdateCatalogInfoRsp.class);
                if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS){
                    Logger.i("MainTest","文件夹重命名成功");
                }
            }
        });
    }

    /**
     * This is the only request here sent as JSON, through requestJson, yet it reuses the
     * account-and-token headers built for the XML calls.
     */
    public static void queryGroupTest(){
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        Map<String,String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(),userInfo.getToken());
        McsQueryGroupReq req = new McsQueryGroupReq();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        // The account is identified by its name, the user's account string, together with a fixed
        // accountType of "1".
        accountInfo.accountType = "1";
        req.accountInfo = accountInfo;

        McsPageParameter pageParameter = new McsPageParameter();
        // Asks for page 1 with up to 200 groups per page, and isReturnTotal set to "1".
        pageParameter.pageNum = 1L;
        pageParameter.pageSize = 200L;
        pageParameter.isReturnTotal = "1";
        req.pageParameter = pageParameter;
        // The path starts with a slash and is joined directly onto DSDP_ISBO_SERVER.
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/queryGroup";
        // The request object is turned into JSON with JsonUtil rather than XML, matching the
        // requestJson call below.
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("",url, json,headers, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // As in the other requests, a failure is only printed and nothing reaches the
                // caller.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                McsQueryGroupRsp rsp = JsonUtil.parseJsonObject(response.body().string(),McsQueryGroupRsp.class);
            }
        });
    }
}
