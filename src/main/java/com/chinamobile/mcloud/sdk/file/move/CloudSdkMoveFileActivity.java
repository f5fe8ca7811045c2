/*
 * Lets the user pick a destination folder, then moves the chosen cloud files and folders there or
 * creates a new folder in it. Browsing is done by the inherited base screen; this class sets the
 * root catalog from the logged-in user, loads the first listing and supplies its own adapter. Each
 * request is built as an XML request object, sent with the user's account and token headers, and
 * its XML reply is parsed back into an object. The result code picks the toast to show, and only a
 * success code reaches the caller's listener, which runs on the UI thread.
 */
package com.chinamobile.mcloud.sdk.file.move;

import android.os.Bundle;
import android.os.Message;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogIDList;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentIDList;
import com.chinamobile.mcloud.sdk.base.data.createcatalogext.McsCreateCatalogExt;
import com.chinamobile.mcloud.sdk.base.data.createcatalogext.McsCreateCatalogExtReq;
import com.chinamobile.mcloud.sdk.base.data.createcatalogext.McsCreateCatalogExtRsp;
import com.chinamobile.mcloud.sdk.base.data.moveContentCatalog.McsMoveContentCatalogReq;
import com.chinamobile.mcloud.sdk.base.data.moveContentCatalog.McsMoveContentCatalogRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.file.move.CloudSdkCommMoveFileActivity;
import com.chinamobile.mcloud.sdk.common.util.OnCommValueListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description : Sdk移动文件到
 */
public class CloudSdkMoveFileActivity extends CloudSdkCommMoveFileActivity {

    /**
     * Created in initFileListAdapter and read by getFileListAdapter and getAdapterItem; it stays
     * null until initFileListAdapter has run.
     */
    private CloudSdkMoveFileAdapter mFileListAdapter;

    /**
     * Adds no message codes of its own; every message goes to the base class.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTranslucenceProgress();


        // 暂时不打开云盘文件夹
        mNeedDiskContent = false;
        initSystemCatalog();
        // The saved user is used without a null check, so a user must be logged in before this
        // screen opens.
        UserInfo user = CloudSdkAccountManager.getUserInfo();
        // the root catalog id is the user id followed by a fixed suffix
        mFilePathLayout.setRootCatalogId(user.getUserid() + "00019700101000000001");
        // Loads the first listing for whatever category the path layout reports as current once
        // the root id is set.
        requestDiskList(mFilePathLayout.getCurrentCategoryId());
    }

    @Override
    public int getLayoutId() {
        return  R.layout.activity_cloud_comm_file_move;
    }

    @Override
    protected void initFileListAdapter() {
        mFileListAdapter = new CloudSdkMoveFileAdapter(this);
    }

    @Override
    protected CloudSdkMoveFileAdapter getFileListAdapter() {
        return mFileListAdapter;
    }

    @Override
    public CloudSdkFileInfoModel getAdapterItem(int position) {
        return mFileListAdapter.getItem(position);
    }

    @Override
    public void requestMoveFile(List<String> catalogIDList, List<String> contentIDList, String newcatalogID, OnSuccessListener listener) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsMoveContentCatalogReq request = new McsMoveContentCatalogReq();
        request.msisdn = userInfo.getAccount();
        // The progress shown here is hidden in both callbacks, so it closes on a network failure
        // and on every result code.
        showGrayProgress();
        if (catalogIDList != null) {
            McsCatalogIDList catalogList = new McsCatalogIDList();
            // The length is taken from the list size now, and the list reference itself is stored,
            // so later changes to the caller's list would no longer match it.
            catalogList.length = catalogIDList.size();
            catalogList.catalogIDList = catalogIDList;
            request.catalogInfoList = catalogList;
        }

        if (contentIDList != null) {
            McsContentIDList contentList = new McsContentIDList();
            contentList.length = contentIDList.size();
            contentList.contentIDList = contentIDList;
            request.contentInfoList = contentList;
        }

        request.newcatalogID = newcatalogID;

        // getBody serializes the whole request, including any ID lists set above, into the XML
        // body.
        String xmlBody = request.getBody();

        Map<String, String> headerMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());

        // The move call and the folder-create call post to the same catalog endpoint with the same
        // kind of headers. The listener is passed to runOnUiThread, so it runs on the main thread
        // whichever thread delivers this callback.
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://cloud-api.example:443/richlifeApp/devapp/ICatalog", xmlBody, headerMap, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                SystemUtil.networkErrorToast(getBaseActivity(), "移动失败，请稍后再试");
                e.printStackTrace();
                hideProgress();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If parsing gives null, every branch below fails its non-null check and the
                // generic failure toast is shown.
                McsMoveContentCatalogRsp moveContentCatalogRsp = XmlUtil.xml2Object(response.body().string(), McsMoveContentCatalogRsp.class);


                // Each branch checks for a non-null reply and then compares its result code with
                // one constant. Any code not listed falls through to the generic message.
                if (moveContentCatalogRsp != null && moveContentCatalogRsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                    Logger.i("MainTest", "文件移动成功");
                    showToast("文件移动成功");
                    runOnUiThread(()->listener.onSuccess());
                } else if (moveContentCatalogRsp != null && moveContentCatalogRsp.resultCode == Constant.XML_RESULT_CODE_FILE_NOT_EXIST) {
                    showToast("移动失败，云端文件不存在");
                } else if (moveContentCatalogRsp != null && moveContentCatalogRsp.resultCode == Constant.XML_RESULT_CODE_CATALOG_LEVEL_MAX) {
                    showToast("目标层级太多，请进行文件夹整理");
                } else if (moveContentCatalogRsp != null && moveContentCatalogRsp.resultCode == Constant.XML_RESULT_CODE_MOVE_TO_SELF) {
                    showToast("不能将文件移动到自身或其子目录下");
                } else if (moveContentCatalogRsp != null && moveContentCatalogRsp.resultCode == Constant.XML_RESULT_CODE_MOVE_LENGTH_MAXIMUM) {
                    // The request is sent whatever the list sizes are; the item limit is reported
                    // only through this result code.
                    showToast("单次移动内容不能超过200个");
                } else {
                    showToast("移动失败，请稍后再试");
                }
                // Runs after every branch, so the progress closes whatever the result.
                hideProgress();
            }
        });
    }

    @Override
    public void createCatalogExt(String parentcatalogID, String newcatalogName, OnCommValueListener<McsCatalogInfo> listener) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsCreateCatalogExtReq request = new McsCreateCatalogExtReq();
        request.parentcatalogID = parentcatalogID;
        request.newcatalogName = newcatalogName;
        request.ownerMSISDN = userInfo.getAccount();
        McsCreateCatalogExt param = new McsCreateCatalogExt();
        param.createCatalogExtReq = request;
        String xmlBody = XmlUtil.Object2XmlString(param);
        Map<String, String> headerMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://cloud-api.example:443/richlifeApp/devapp/ICatalog", xmlBody,
                headerMap, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        SystemUtil.networkErrorToast(getBaseActivity(), "创建失败，请稍后重试");
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        McsCreateCatalogExtRsp createCatalogExtRsp = XmlUtil.xml2Object(response.body().string(), McsCreateCatalogExtRsp.class);
                        if (createCatalogExtRsp != null && createCatalogExtRsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                            Logger.i("MainTest", "创建文件夹成功");
                            McsCatalogInfo catalogInfo = createCatalogExtRsp.catalogInfo;
                            // The listener gets the folder info from the reply before the success
                            // toast is shown.
                            runOnUiThread(()->listener.onResult(catalogInfo));
                            showToast(getResources().getString(R.string.create_success));
                        } else if (createCatalogExtRsp != null && createCatalogExtRsp.resultCode == Constant.XML_RESULT_CODE_CATALOG_LEVEL_MAX) {
                            showToast(getString(R.string.catalog_level_max_tip));
                        } else if (createCatalogExtRsp != null && createCatalogExtRsp.resultCode == Constant.XML_RESULT_CODE_SENSITIVE_WORDS) {
                            showToast(getString(R.string.cloud_sensitive_word_error_re_enter));
                        } else {
                            showToast(getString(R.string.Create_failed_please_try_again_later));
                        }
                    }
                }
        );
    }
}
