/*
 * Shows a QR code that invites someone to join either a family cloud or a shared group, and lets
 * the user save or share an image of the invite card. onCreate reads the launch extras through
 * initParam and binds the views. For the family type it then encodes the passed URL directly;
 * otherwise it calls requestInviteInfo, whose success callback passes the server's invitation URL
 * to generateQrCode. generateQrCode stores the bitmap in mQRBitmap and posts MSG_REFRESH_URL, so
 * handleMessage puts it on the ImageView. The share and download buttons do nothing useful until
 * mQRBitmap is set. One server error code is routed through the handler to a dialog that posts
 * ShareGroupFinishEvent and closes the screen.
 */
package com.chinamobile.mcloud.community.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.groupgenerateinvitationurl.McsGroupGenerateInvitationUrlReq;
import com.chinamobile.mcloud.sdk.base.data.groupgenerateinvitationurl.McsGroupGenerateInvitationUrlRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudPermissionUtils;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.event.ShareGroupFinishEvent;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkViewUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkZxingUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkConfirmDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/community/cloudSdk/CloudSdkShareGroupInviteActivity")
public class CloudSdkQrCodeInviteActivity extends CloudSdkBaseActivity {

    /**
     * Posted by generateQrCode with the new bitmap as obj; handleMessage then displays mQRBitmap,
     * not msg.obj.
     */
    protected final int MSG_REFRESH_URL = 1001;
    /**
     * Posted by requestInviteInfo's error callback for a single server code; it opens the
     * group-not-exists dialog.
     */
    private static final int MSG_GROUP_NOT_IN = 4;
    private CloudSdkCommonMultiStatusLayout mMultiStatusLayout;
    /**
     * 群ID
     */
    private String mGroupId;
    /**
     * 群名称（管理群名称）
     */
    private String mGroupName;
    /**
     * 群昵称
     */
    private String mGroupNickName;
    private CloudSdkTitleBar mTitleBar;
    /**
     * 分享邀请的二维码
     */
    private ImageView mIvInvite;

    ConstraintLayout mInviteImgLayout;
    /**
     * 群名称（分享给好友的名称）
     */
    private TextView mTvGroupName;
    /**
     * 下载到本地
     */
    private TextView mTvDownload;
    /**
     * 转发给好友
     */
    private TextView mTvShareFriend;
    /**
     * 扫码提示
     */
    private TextView mTvTips;

    /**
     * Sets no INTENT_CLOUD_TYPE extra, so initParam falls back to type 1. The group extras are
     * read only when that default differs from Constant.TYPE_CLOUD_FAMILY, and the URL then comes
     * from requestInviteInfo.
     */
    public static void launch(Context context, String groupId, String groupName, String groupNickName) {
        Intent intent = new Intent(context, CloudSdkQrCodeInviteActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupNickName", groupNickName);
        context.startActivity(intent);
    }

    /**
     * initParam reads title and qrCodeUrl only when cloudType equals Constant.TYPE_CLOUD_FAMILY.
     * Any other value takes the group branch, where these extras are ignored and no group extras
     * exist.
     */
    public static void launch(Context context, int cloudType, String title, String qrCodeUrl) {
        Intent intent = new Intent(context, CloudSdkQrCodeInviteActivity.class);
        intent.putExtra("INTENT_CLOUD_TYPE", cloudType);
        intent.putExtra("title", title);
        intent.putExtra("qrCodeUrl", qrCodeUrl);
        context.startActivity(intent);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_URL:
                // Progress is hidden in both branches; the image is replaced only when
                // generateQrCode attached a non-null bitmap.
                if (msg.obj != null) {
                    mIvInvite.setImageBitmap(mQRBitmap);
                    hideProgress();
                } else {
                    hideProgress();
                }
                break;
            case MSG_GROUP_NOT_IN:
                // A single-button dialog. Its positive click posts ShareGroupFinishEvent before
                // finishing so that subscribers elsewhere can react; the negative handler is
                // empty.
                CloudSdkConfirmDialog dialog = new CloudSdkConfirmDialog(this);
                dialog.setTitle(getString(R.string.comm_sdk_tips)).setMessage(getString(R.string.community_group_not_exists))
                        .setSingle(true).setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        EventBus.getDefault().post(new ShareGroupFinishEvent());
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
                break;

        }
    }

    /**
     * Holds the last URL returned by the server; it is set only in requestInviteInfo's success
     * callback.
     */
    private String mInviteUrl;
    private String mQrCodeUrl;
    /**
     * Stays null until generateQrCode runs, and both button handlers in initListener check it
     * before snapshotting the card.
     */
    Bitmap mQRBitmap;
    /**
     * Starts at 1 and is overwritten by initParam from the intent, using the same default of 1.
     */
    int mCloudType = 1;
    /**
     * Shown in the card as 《title》 and used in the name of the shared or saved image.
     */
    String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_sdk_qr_code_invite);
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the screen closes before any view is
        // bound.
        if (null == intent) {
            showToast("未获取到信息，请稍后重试");
            finish();
            return;
        }
        initParam(intent);
        if (isFinishing()) {
            return;
        }
        initView();
        initListener();
        // The family type encodes at once and clears the status layout. The group type switches it
        // to LOADING inside requestInviteInfo and waits for the server.
        if (Constant.TYPE_CLOUD_FAMILY == mCloudType) {
            generateQrCode(mQrCodeUrl);
            mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.NONE);
        } else {
            requestInviteInfo();
        }
    }

    /**
     * For mode 2 with an empty URL this calls finish and returns; onCreate then stops there.
     */
    public void initParam(Intent intent) {
        // If the extra is missing, this defaults to 1, the same value the field starts with.
        mCloudType = intent.getIntExtra("INTENT_CLOUD_TYPE", 1);
        if (Constant.TYPE_CLOUD_FAMILY == mCloudType) {
            mTitle = intent.getStringExtra("title");
            mQrCodeUrl = intent.getStringExtra("qrCodeUrl");
            if (TextUtils.isEmpty(mQrCodeUrl)) {
                showToast("未获取到信息，请稍后重试");
                finish();
                return;
            }

        } else {
            mGroupId = intent.getStringExtra("groupId");
            mGroupName = intent.getStringExtra("groupName");
            mGroupNickName = intent.getStringExtra("groupNickName");
            // In the group branch the managed group name doubles as the card title.
            mTitle = mGroupName;
        }
    }

    public void initView() {
        initDefaultProgress();
        mIvInvite = this.findViewById(R.id.iv_invite);
        mTvGroupName = this.findViewById(R.id.tv_group_name);
        mTvDownload = this.findViewById(R.id.tv_download);
        mTvShareFriend = this.findViewById(R.id.tv_share_friend);
        mTvTips = this.findViewById(R.id.tv_tips);
        mInviteImgLayout = this.findViewById(R.id.cl_invite_img);
        mMultiStatusLayout = this.findViewById(R.id.multi_status_layout);
        mMultiStatusLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_color_white));
        initTitleBar();
        if (Constant.TYPE_CLOUD_FAMILY == mCloudType) {
            mTvTips.setText(getString(R.string.press_sweep_join_mcloud_family));
            mTitleBar.setTitle(getString(R.string.invite_member));
        } else {
            mTitleBar.setTitle(getString(R.string.share_group_invite_friends));
            mTvTips.setText(getString(R.string.press_sweep_join_mcloud_share_group));
        }
        // This retry button becomes reachable after onError sets the REFRESH status; each click
        // sends a fresh invitation request.
        mMultiStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestInviteInfo();
            }
        });
        // Plain string concatenation, so a title of Team shows as 《Team》 and a null title shows as
        // 《null》.
        mTvGroupName.setText("《" + mTitle + "》");
    }

    public void initListener() {
        // Storage permission is requested on every click. Once it is granted, the whole
        // cl_invite_img layout is snapshotted rather than mQRBitmap alone. The share event is
        // recorded only for Constant.TYPE_CLOUD_SHARE_GROUP.
        mTvShareFriend.setOnClickListener(v -> CloudPermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new CloudPermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (mQRBitmap == null) {
                            showToast(getString(R.string.no_group_information_obtained_please_try_again_later));
                            return;
                        }
                        Bitmap bitmap = CloudSdkViewUtil.getBitmapFromView(mInviteImgLayout);
                        // 微信
                        SystemUtil.shareImage(getContext(), bitmap, "邀请加入[" + mTitle + "]");
                        if (mCloudType == Constant.TYPE_CLOUD_SHARE_GROUP) {
                            CloudSdkRecordUtil.onRecordEvent(CloudSdkQrCodeInviteActivity.this.getContext(), "SDK.Android.share.center.mainpage.click.wechat.invite");
                        }
                    }

                    @Override
                    public void onDenied() {
                        showToast("需要获取存储权限,以正常使用分享功能。");
                        // A denial sends the user to the app's system settings page so the
                        // permission can be enabled there.
                        CloudPermissionUtils.launchAppDetailsSettings();
                    }
                }).request());
        // This uses the same permission flow and null check as sharing. An IOException while
        // saving the snapshot is caught and reported with the save-failed toast instead of the
        // success toast.
        mTvDownload.setOnClickListener(v -> CloudPermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new CloudPermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (mQRBitmap == null) {
                            showToast(getString(R.string.no_group_information_obtained_please_try_again_later));
                            return;
                        }
                        try {
                            Bitmap bitmap = CloudSdkViewUtil.getBitmapFromView(mInviteImgLayout);
                            SystemUtil.saveBitmap2Gallery(getContext(), bitmap, "邀请加入[" + mTitle + "]");
                            showToast(getString(R.string.save_successfully_please_go_to_the_album_to_view));
                        } catch (IOException e) {
                            e.printStackTrace();
                            showToast(getString(R.string.save_failed_please_try_again_later));
                        }
                    }

                    @Override
                    public void onDenied() {
                        showToast("需要获取存储权限,以正常使用保存图片功能。");
                        CloudPermissionUtils.launchAppDetailsSettings();
                    }
                }).request());
    }

    public void initTitleBar() {
        mTitleBar = this.findViewById(R.id.title_bar);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);

        // The title bar's back arrow simply finishes; it has no confirmation or cleanup.
        mTitleBar.setBackClickListener(v -> finish());
    }

    /**
     * The QR bitmap is size by size pixels, so it is 800 by 800.
     */
    private static final int size = 800;

    /**
     * The bitmap is built synchronously on the calling thread with a logo chosen by mCloudType.
     * The result is stored in mQRBitmap before the refresh message is posted.
     */
    public void generateQrCode(String url) {
        int logo;
        if (Constant.TYPE_CLOUD_FAMILY == mCloudType) {
            logo = R.mipmap.icon_mcloud_mini_program;
        } else {
            logo = R.mipmap.icon_mcloud_full;
        }
        // Opaque black (0xFF000000) is for the dark modules and opaque white
        // (0xFFFFFFFF) for the background. The logo is decoded at 420x420 and scaled by 0.3f,
        // about 240 px on the 800 px code; this is why the "H" error-correction level is used.
        mQRBitmap = CloudSdkZxingUtil.createLogoQRCodeBitmap(url, size, size,
                "UTF-8", "H", "1",
                Color.BLACK, Color.WHITE,
                SystemUtil.decodeBitmapFromRes(getResources(), logo, 420, 420), 0.3f);
        // The display update goes through handleMessage, which also hides the progress indicator.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_REFRESH_URL, mQRBitmap));
    }

    /**
     * 请求邀请信息
     */
    public void requestInviteInfo() {
        // The request names the current account as inviter, with accountType "1", the target group
        // ID and the invitation channel constant.
        McsGroupGenerateInvitationUrlReq mcsGroupGenerateInvitationUrlReq = new McsGroupGenerateInvitationUrlReq();
        UserInfo mUserInfo = CloudSdkAccountManager.getUserInfo();
        McsAccountInfo inviter = new McsAccountInfo();
        inviter.accountName = mUserInfo.getAccount();
        inviter.accountType = "1";
        mcsGroupGenerateInvitationUrlReq.inviter = inviter;
        mcsGroupGenerateInvitationUrlReq.groupID = mGroupId;
        mcsGroupGenerateInvitationUrlReq.channelType = Constant.TYPE_INVITATION_CHANNEL_WX;
        // The headers carry the same account together with its token;
        // CloudSdkAccountManager.getUserInfo supplies both values.
        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(mUserInfo.getAccount(), mUserInfo.getToken());
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/generateInvitationUrl";
        String body = JsonUtil.object2JsonString(mcsGroupGenerateInvitationUrlReq);
        // The status changes to LOADING before the call. onSuccess moves it to NONE, and onError
        // moves it to REFRESH, which exposes the retry button wired in initView.
        mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.LOADING);
        CloudSdkBaseNetWork.getInstance().requestJson("", url, body, headers, new CloudSdkCallback<McsGroupGenerateInvitationUrlRsp>(false) {
            @Override
            public void onSuccess(McsGroupGenerateInvitationUrlRsp result, String msgCode, Response response) {
                // The returned URL is encoded right away; the QR only appears once the posted
                // MSG_REFRESH_URL is handled.
                mInviteUrl = result.invitationUrl;
                generateQrCode(mInviteUrl);
                mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.NONE);
            }

            @Override
            public void onError(String msgCode, String msg, Response response) {
                hideProgress();
                mMultiStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
                // Two specific server codes get their own handling: one shows an
                // unsupported-invitation toast, the other triggers the group dialog. Every other
                // code goes to showErrorToast.
                if (msgCode.equals("1909011536")) {
                    showToast("邀请方式不支持");
                } else if (msgCode.equals("1909011503")) {
                    // The dialog is built in handleMessage, not directly in this callback.
                    mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                } else {
                    showErrorToast(msgCode);
                }
            }
        });
    }
}
