/*
 * Shows the signed-in user's account, avatar and storage use for the personal and family spaces.
 * The constructor inflates the layout, then starts three asynchronous requests built from
 * CloudSdkAccountManager's current user: avatar details and personal disk size as XML, and family
 * disk size as JSON. Each callback parses its response on the network thread, and on success posts
 * the view updates through post() so widgets are changed on the UI thread. On a failure, an empty
 * body or a non-success code, nothing is posted and the views keep their layout content.
 */
package com.chinamobile.mcloud.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ServiceDiskInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo.GetUserInfoReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo.GetUserInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsDiskInfo;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsGetDiskInfoReq;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsGetDiskInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.qryUserExternInfoReq.McsQryUserExternInfoReq;
import com.chinamobile.mcloud.sdk.base.data.qryUserExternInfoReq.McsQryUserExternInfoResObject;
import com.chinamobile.mcloud.sdk.base.data.qryUserExternInfoReq.McsQryUserExternInfoRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCircleImageView;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkSeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CloudSdkMineDialogView extends RelativeLayout {

    private CloudSdkCircleImageView mImgHeader;

    private TextView mTvAccount;

    private TextView mTvPersonalCount;

    private TextView mTvFamilyCount;

    /**
     * The two bars receive percentages: used divided by total times 100, truncated toward zero,
     * and raised to 1 when any space is used.
     */
    private CloudSdkSeekBar mSeekBarPersonal;

    private CloudSdkSeekBar mSeekBarFamily;

    private ImageView mImgClose;

    public CloudSdkMineDialogView(Context context) {
        this(context, null);
    }

    public CloudSdkMineDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init() runs first so every view field is assigned before any callback can post to it. The
     * three requests start on each construction, in no required order, and none are cancelled if
     * the view goes away.
     */
    public CloudSdkMineDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

        requestHeader();
        requestDiskInfo();
        queryFamilyDiskInfo();
    }

    private void init() {
        inflate(getContext(), R.layout.widget_mine_dialog_view, this);

        mImgClose = findViewById(R.id.imgClose);
        mImgHeader = findViewById(R.id.imgHeader);
        mTvAccount = findViewById(R.id.tvAccount);
        mTvPersonalCount = findViewById(R.id.tvPersonalCount);
        mTvFamilyCount = findViewById(R.id.tvFamilyCount);

        mSeekBarPersonal = findViewById(R.id.seekBarPersonal);
        mSeekBarFamily = findViewById(R.id.seekBarFamily);

        // The account text is set once from the current user and no request below changes it.
        mTvAccount.setText(StringUtil.to464(CloudSdkAccountManager.getUserInfo().getAccount()));
    }

    /**
     * 关闭按钮点击监听
     */
    public void setImgCloseClickListener(View.OnClickListener onClickListener) {
        // This replaces any listener previously set on the close image, and it works only after
        // construction because init() assigns mImgClose.
        mImgClose.setOnClickListener(onClickListener);
    }


    /**
     * The request carries the account as msisdn, and the headers are built from the same account
     * and its token.
     */
    private void requestDiskInfo() {
        McsGetDiskInfoReq diskInfoReq = new McsGetDiskInfoReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        diskInfoReq.msisdn = userInfo.getAccount();

        Map<String, String> headerMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String reqXml = XmlUtil.Object2XmlString(diskInfoReq);
        String url = "https://ose.caiyun.feixin.10086.cn:443/richlifeApp/devapp/IUser";
        CloudSdkBaseNetWork.getInstance().requestXml(
                "",
                url,
                reqXml,
                headerMap,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure is only printed, so the bar and text keep their layout
                        // defaults.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (body == null) {
                            return;
                        }
                        // body.string() reads the whole body once, and the XML is parsed on the
                        // callback thread rather than the UI thread.
                        McsGetDiskInfoRsp rsp = XmlUtil.xml2Object(body.string(), McsGetDiskInfoRsp.class);
                        if (rsp != null
                                && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS
                                && rsp.diskInfo != null) {
                            McsDiskInfo diskInfo = rsp.diskInfo;
                            // Sizes are multiplied by 1024L twice before formatting, so the math
                            // runs in long. For example, 2048 * 1048576 = 2,147,483,648, which
                            // would overflow an int.
                            String strTotal = SystemUtil.formatSize(diskInfo.diskSize * 1024L * 1024L);
                            String strUsed = SystemUtil.formatSize((diskInfo.diskSize - diskInfo.freeDiskSize) * 1024L * 1024L);
                            long size = diskInfo.diskSize - diskInfo.freeDiskSize;
                            // The zero check swaps the divisor for 1, so the float division never
                            // divides by zero. Example: total 10240, free 10200, used 40, then 40
                            // / 10240 * 100 = 0.39, which truncates to 0.
                            long progress = (long) ((float) size / (diskInfo.diskSize == 0 ? 1 : diskInfo.diskSize) * 100f);
                            post(() -> {
                                // A nonzero use that truncates to 0 is shown as 1, so the bar is
                                // never empty while space is used. In the example above, 0 becomes
                                // 1.
                                mSeekBarPersonal.setProgressCurrent(progress < 1 && size > 0 ? 1 : progress);
                                mTvPersonalCount.setText(String.format("%1$s/%2$s", strUsed, strTotal));
                            });
                        }
                    }
                });
    }


    /**
     * The request body lists a single account entry for the current user with accountType "1". It
     * reuses the XML header builder even though the body is JSON.
     */
    private void queryFamilyDiskInfo() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        List<CommonAccountInfo> accountInfo = new ArrayList<>();
        CommonAccountInfo info = new CommonAccountInfo();
        info.account = userInfo.getAccount();
        info.accountType = "1";
        accountInfo.add(info);

        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.commonAccountInfoList = accountInfo;
        String jsonString = JsonUtil.object2JsonString(getUserInfoReq);
        Map<String, String> headerMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String url = "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/getUserInfo";
        CloudSdkBaseNetWork.getInstance().requestJson(
                "",
                url,
                jsonString,
                headerMap,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // JsonUtil.parseObject reads the Response itself, so this onResponse does
                        // not touch the body directly.
                        GetUserInfoRsp getUserInfoResp = JsonUtil.parseObject(response, GetUserInfoRsp.class);

                        // Success here is the string result code "0", not the numeric constant
                        // checked by the two XML requests.
                        if (getUserInfoResp != null
                                && getUserInfoResp.result != null
                                && "0".equals(getUserInfoResp.result.getResultCode())
                                && getUserInfoResp.serviceDiskInfo != null) {
                            ServiceDiskInfo diskInfo = getUserInfoResp.serviceDiskInfo;
                            String strTotal = SystemUtil.formatSize(diskInfo.totalSize * 1024L * 1024L);
                            String strUsed = SystemUtil.formatSize(diskInfo.usedSize * 1024L * 1024L);
                            // Example: used 300, total 1024, then 300 / 1024 * 100 = 29.3, which
                            // truncates to 29. A total of 0 divides by 1 instead.
                            long progress = (long) ((float) diskInfo.usedSize / (diskInfo.totalSize == 0 ? 1 : diskInfo.totalSize) * 100f);

                            post(() -> {
                                // The same rule as the personal bar applies: a nonzero use that
                                // truncates to 0 is shown as 1.
                                mSeekBarFamily.setProgressCurrent(progress < 1 && diskInfo.usedSize > 0 ? 1 : progress);
                                mTvFamilyCount.setText(String.format("%1$s/%2$s", strUsed, strTotal));
                            });
                        }
                    }
                });
    }

    /**
     * The request body is produced by the request object's own getBody(), not by XmlUtil as in
     * requestDiskInfo.
     */
    private void requestHeader() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsQryUserExternInfoReq mcsQryUserExternInfoReq = new McsQryUserExternInfoReq();
        mcsQryUserExternInfoReq.account = userInfo.getAccount();
        String body = mcsQryUserExternInfoReq.getBody();
        Map<String, String> headerMap = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        String url = "https://ose.caiyun.feixin.10086.cn:443//richlifeApp/devapp/saes_user.IUser";
        CloudSdkBaseNetWork.getInstance().requestXml(
                "",
                url,
                body,
                headerMap,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (body == null) {
                            return;
                        }
                        McsQryUserExternInfoRsp rsp = XmlUtil.xml2Object(body.string(), McsQryUserExternInfoRsp.class);
                        // Only the portrait URL from the parsed object is used.
                        if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS && rsp.qryUserExternInfoRsp != null) {
                            McsQryUserExternInfoResObject qryUserExternInfoRsp = rsp.qryUserExternInfoRsp;
                            post(() -> {
                                        // The screen may have closed while the request ran.
                                        if (!SystemUtil.isValidContext(getContext())) {
                                            return;
                                        }
                                        // CenterCrop fills the round image. The same icon is used
                                        // as the placeholder while the image loads and as the
                                        // error image if the load fails.
                                        Glide.with(getContext())
                                                .load(qryUserExternInfoRsp.portraitUrl)
                                                .transform(new CenterCrop())
                                                .placeholder(com.chinamobile.mcloud.sdk.common.R.mipmap.icon_share_group_mycentre_user)
                                                .error(com.chinamobile.mcloud.sdk.common.R.mipmap.icon_share_group_mycentre_user)
                                                .into(mImgHeader);
                                    }
                            );
                        }
                    }
                });
    }

}
