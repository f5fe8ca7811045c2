/*
 * Loads, filters and deletes the contents of one family album. queryCloudPhoto passes its raw
 * response to the caller. loadContentInfo parses its own response and reports through the
 * NetCallBack interface, after stamping each item's creation time and tag and recording the
 * album's node count in this instance. Deletion splits the IDs into batches with
 * FileBatchOperation and sends them one at a time, and the next batch is sent only after the
 * server returns result code "0" for the current one. Only the final batch's raw response reaches
 * the caller's Callback.
 */
package com.chinamobile.mcloud.sdk.family.model;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecontents.DeleteContentsReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecontents.DeleteContentsRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentinfo.QueryContentInfoReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentinfo.QueryContentInfoRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.util.FileBatchOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AlbumDetailModel {
    private static final String TAG = "AlbumDetailPresenter";
    /**
     * Node count from the last load that succeeded with a disk result. It is 0 until such a load
     * happens, and each later success of that kind overwrites it.
     */
    private int nodeCount = 0;
    /**
     * A pipe-separated list of image and video extensions, sent as the content suffix filter so
     * that the server returns only those file types.
     */
    private static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm" +
            "|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|" +
            "AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC|heif|HEIF";

    public int getNodeCount() {
        return nodeCount;
    }

    /**
     * Result sink for loadContentInfo. onFailed receives the server's result code, or an empty
     * string when the request itself fails.
     */
    public interface NetCallBack<T>{
        void onSuccess(T data);
        void onFailed(String desc);
    }

    /**
     * 查询相册封面数据
     */
    public void queryCloudPhoto(String cloudId, int pageNum, Callback callback) {
        CommonAccountInfo mcloudCommonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();

        QueryCloudPhotoReq queryCloudPhotoReq = new QueryCloudPhotoReq();
        queryCloudPhotoReq.commonAccountInfo = mcloudCommonAccountInfo;
        queryCloudPhotoReq.cloudID = cloudId;
        // Asks for the caller's page, 99 entries per page.
        queryCloudPhotoReq.pageInfo = new PageInfo(99, pageNum);
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String jonStr = JsonUtil.object2JsonString(queryCloudPhotoReq);
        Logger.d(TAG, "jonStr = " + jonStr);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryCloudPhoto", jonStr, map, callback);
    }

    /**
     * 加载相册和视频数据
     * @param catalogID 相册id
     * @param startNumber 起始序号
     * @param endNumber 结束序号
     * @param netCallBack 异步回调
     */
    public void loadContentInfo(final String catalogID, int startNumber, int endNumber, final int sortType, final NetCallBack<Iterable<ContentInfo>> netCallBack) {
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setChannelList("");
        queryContentInfoReq.setCatalogID(catalogID);
        queryContentInfoReq.setIsSumnum(1);
        queryContentInfoReq.setSortDirection(1);
        queryContentInfoReq.setContentType(0);
        queryContentInfoReq.setContentSortType(sortType);
        queryContentInfoReq.setContentSuffix(FILTER_SUFFIX);
        // The range bounds are forwarded unchanged, with no local check on their order or sign.
        queryContentInfoReq.setStartNumber(startNumber);
        queryContentInfoReq.setEndNumber(endNumber);

        CommonAccountInfo mCloudAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        queryContentInfoReq.setCommonAccountInfo(mCloudAccountInfo);
        // MSISDN is set from the account only when common account info exists; otherwise it is
        // left unset.
        if (mCloudAccountInfo != null) queryContentInfoReq.setMSISDN(mCloudAccountInfo.account);
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String jonStr = JsonUtil.object2JsonString(queryContentInfoReq);
        Logger.d(TAG, "jonStr = " + jonStr);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryContentInfo", jonStr, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d(TAG, "QueryContentInfoRsp = " + e.getMessage());
                // A transport failure is reported with an empty description, which sets it apart
                // from a server result code.
                netCallBack.onFailed("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // okhttp lets the body be read only once, so this string is the only copy used
                // below.
                String s = response.body().string();
                Logger.d(TAG, "QueryContentInfoRsp = " + s);
                QueryContentInfoRsp infoResult = JsonUtil.parseJsonObject(s, QueryContentInfoRsp.class);
                UserInfo mcloudUserInfo = CloudSdkAccountManager.getUserInfo();
                String account = mcloudUserInfo.getAccount();
                // If the body fails to parse or has no result block, neither onSuccess nor
                // onFailed is called, and the caller gets no answer.
                if (infoResult != null) {
                    if (infoResult.result != null) {
                        String resultCode = infoResult.result.getResultCode();
                        if ("0".equals(resultCode)) {
                            // A success code with no disk result or an empty account gives an
                            // empty list instead of a failure, and nodeCount keeps its earlier
                            // value.
                            if (infoResult.getGetDiskResult() != null && !StringUtil.isEmpty(account)) {
                                List<ContentInfo> contentInfoList = infoResult.getGetDiskResult().getContentList();
                                // Every item in the album gets the same tag, for example account
                                // "userA" with catalog "album7" gives "userAalbum7".
                                final String container = account + catalogID;
                                nodeCount = infoResult.getGetDiskResult().getNodeCount();
                                // The sort type is saved for this catalog only when a load
                                // succeeds with data.
                                FamilyCommonUtil.setAlbumDetailSortType(catalogID, sortType);
                                for (ContentInfo contentInfo : contentInfoList){
                                    // The EXIF creation time is preferred. When exif is null or
                                    // its createTime is empty, the item's update time is used.
                                    String createTime = contentInfo.exif == null || StringUtil.isEmpty(contentInfo.exif.createTime)?
                                            contentInfo.getUpdateTime() : contentInfo.exif.createTime;
                                    contentInfo.setCreateTime(createTime);
                                    contentInfo.setPhoneTag(container);
                                }
                                netCallBack.onSuccess(contentInfoList);
                            }
                            else {
                                List<ContentInfo> contentInfoList = new ArrayList<>();
                                netCallBack.onSuccess(contentInfoList);
                            }
                        }
                        else {
                            // A non-zero result code is handed to onFailed unchanged.
                            netCallBack.onFailed(resultCode);
                        }
                    }
                }

            }
        });

    }

    private List<String> getContentIDs(List<ContentInfo> infos) {
        List<String> uuids = new ArrayList<>();
        for (ContentInfo c : infos) {
            uuids.add(c.getContentID());
        }
        return uuids;

    }

    /**
     * 删除照片
     * @param cloudId: 相册所在的家庭云id
     * @param catalogId: 相册id
     * @param contents: 要删除的文件内容id列表
     */
    public void deletePhoto(final String cloudId, final String catalogId, final List<String> contents, final Callback callback) {
        // Wraps the IDs in a FileBatchOperation, passing an empty array as the first argument.
        // contents must not be null, because toArray is called on it.
        final FileBatchOperation fileBatchOperation = new FileBatchOperation(new String[0], contents.toArray(new String[0]));
        deletePhoto2(fileBatchOperation, cloudId, catalogId, callback);
    }

    private void deletePhoto2(final FileBatchOperation fileBatchOperation, final String cloudId, final String catalogId, final Callback callback) {
        // When no batch is left, this returns without sending anything and without calling
        // callback.
        if (fileBatchOperation.hasNext()) {
            FileBatchOperation.OperateFile ops = fileBatchOperation.getNext();
            // isLast is read after getNext, so it describes the batch just taken and decides
            // whether that batch reports to the caller.
            boolean isLast = fileBatchOperation.isLast();
            List<String> contentIds = Arrays.asList(ops.getContentIds());
            doDeletePhoto(fileBatchOperation, cloudId, catalogId, contentIds, callback, isLast);
        }
    }

    /**
     * 删除照片
     * @param cloudId: 相册所在的家庭云id
     * @param catalogID: 相册id
     * @param contentIDList: 要删除的文件内容id列表
     */
    public void doDeletePhoto(final FileBatchOperation fileBatchOperation, final String cloudId, final String catalogID, List<String> contentIDList, final Callback callback, final boolean isLast) {
        DeleteContentsReq req = new DeleteContentsReq();

        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.catalogType = 1;
        req.cloudID = cloudId;
        req.cloudType = 1;
        req.contentIDList = contentIDList;
        // The server path is FAMILY_ALBUM_PATH followed directly by the album's catalog ID.
        req.path = CloudSdkBaseUrlConfig.FAMILY_ALBUM_PATH + catalogID;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String jonStr = JsonUtil.object2JsonString(req);
        Logger.d(TAG, "DeleteContentsReq = " + jonStr);
        // The final batch goes straight to the caller's callback, so the caller sees only this
        // response; earlier batches are known to have succeeded because the chain reached this
        // point.
        if (isLast) {
            CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/deleteContents", jonStr, map, callback);
        }
        else {
            // 非最后一批时，成功后继续删除下一批
            CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/deleteContents", jonStr, map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure on an intermediate batch goes to the caller and ends the
                    // chain, so the remaining batches are never sent.
                    if (callback != null) {
                        callback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String s = response.body().string();
                    Logger.d("TAG", "QueryCloudPhotoRsp = " + s);
                    DeleteContentsRsp resultRsp = JsonUtil.parseJsonObject(s, DeleteContentsRsp.class);
                    // If the body does not parse or has no result block, the chain stops and the
                    // caller's callback is not invoked.
                    if (resultRsp != null) {
                        if (resultRsp.result != null) {
                            if ("0".equals(resultRsp.result.resultCode)) {
                                deletePhoto2(fileBatchOperation, cloudId, catalogID, callback);
                            }
                            else {
                                // A non-zero result code goes through the failure path with a null
                                // IOException, so callback.onFailure must handle a null exception.
                                onFailure(call, null);
                            }
                        }
                    }
                }
            });
        }

    }
}
