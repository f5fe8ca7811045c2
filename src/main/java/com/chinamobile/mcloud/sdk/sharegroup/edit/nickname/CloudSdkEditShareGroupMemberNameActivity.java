/*
 * Screen for renaming the current user's nickname inside one share group, started with
 * launchForResult and handing the saved name back through the activity result. onCreate fills the
 * edit box from the launch extras, masking the name when it looks like a phone number, and wires a
 * text watcher that turns the title bar's right "save" action on or off. Pressing save sends the
 * update request; success posts an UpdateGroupNickNameEvent, sets RESULT_OK and finishes. One
 * server error code is routed through mHandler to handleMessage, which shows a single-button
 * dialog that posts ShareGroupFinishEvent and closes the screen.
 */
package com.chinamobile.mcloud.sdk.sharegroup.edit.nickname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.groupupdatemember.McsGroupUpdateMemberReq;
import com.chinamobile.mcloud.sdk.base.data.groupupdatemember.McsGroupUpdateMemberRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.event.ShareGroupFinishEvent;
import com.chinamobile.mcloud.sdk.common.event.UpdateGroupNickNameEvent;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkConfirmDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTextTitleBar;
import com.chinamobile.mcloud.sdk.sharegroup.R;
import com.chinamobile.mcloud.sdk.sharegroup.ShareGroupBaseActivity;

import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CloudSdkEditShareGroupMemberNameActivity extends ShareGroupBaseActivity {
    /**
     * Message id that onError sends to mHandler so handleMessage shows the group dialog.
     */
    private static final int MSG_GROUP_NOT_IN = 4;
    private EditText mEtGroupName;
    private ImageView mClearInputIv;
    private String mGroupMemberName;
    private String mFormatNickName;
    private String mGroupId;
    private CloudSdkTextTitleBar mTitleBar;
    /**
     * True when the incoming name was treated as a phone number, either by pattern or because it
     * already holds "****".
     */
    private boolean isPhoneNumber;

    /**
     * The caller receives the saved name under the "groupMemberName" extra in onActivityResult for
     * the given requestCode, only after a successful update.
     */
    public static void launchForResult(Activity activity, int requestCode, String groupId, String groupMemberName) {
        Intent intent = new Intent(activity, CloudSdkEditShareGroupMemberNameActivity.class);
        intent.putExtra("groupMemberName", groupMemberName);
        intent.putExtra("groupId", groupId);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only MSG_GROUP_NOT_IN is handled here; other ids just go to the base class.
        switch (msg.what) {
            case MSG_GROUP_NOT_IN:
                CloudSdkConfirmDialog dialog = new CloudSdkConfirmDialog(this);
                dialog.setTitle(getString(R.string.comm_sdk_tips))
                        .setMessage(getString(R.string.share_group_not_exists))
                      .setSingle(true)
                        .setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                EventBus.getDefault().post(new ShareGroupFinishEvent());
                                CloudSdkEditShareGroupMemberNameActivity.this.finish();
                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        }).show();
                break;
            default:
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_sdk_edit_share_group_member_name);

        initTranslucenceProgress();

        Intent intent = getIntent();
        if (intent != null) {
            mGroupMemberName = intent.getStringExtra("groupMemberName");
            mGroupId = intent.getStringExtra("groupId");
            // A missing extra becomes "" so the indexOf and equals calls below never see null.
            if (mGroupMemberName == null) {
                mGroupMemberName = "";
            }

        }

        mEtGroupName = (EditText) findViewById(R.id.et_group_name);
        mClearInputIv = (ImageView) findViewById(R.id.clear_input_iv);

        // The name is masked only for display; the field then holds the masked text, which is also
        // the baseline the watcher compares against.
        isPhoneNumber = CloudSdkStringUtil.isPhoneNumber(mGroupMemberName) || mGroupMemberName.indexOf("****") != -1;
        mFormatNickName = isPhoneNumber ? CloudSdkStringUtil.fuzzySensitiveText(mGroupMemberName, "*") : mGroupMemberName;
        // The masking helper's result is guarded so mFormatNickName stays non-null for the equals
        // check in onTextChanged.
        mFormatNickName = mFormatNickName == null ? "" : mFormatNickName;
        mEtGroupName.setText(mFormatNickName);

        //先把光标重置到文字最后
        mEtGroupName.setSelection(mEtGroupName.length());

        mClearInputIv.setOnClickListener(v -> {
            // Clearing the text fires onTextChanged with length 0, which hides this button and
            // disables save.
            if (this.mEtGroupName != null) {
                this.mEtGroupName.setText("");
            }
        });

        //禁止输入空格
        SystemUtil.setEditTextInhibitInputSpace(mEtGroupName, 11);

        mEtGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save is enabled only for non-empty text that differs from what was first shown;
                // e.g. starting from "Alice", typing "Alice" again or deleting everything keeps it
                // off. For a masked phone name, leaving the masked text as it is also keeps save
                // off.
                mTitleBar.setRightTextEnable(s.length() != 0 && !mFormatNickName.equals(s.toString()));

                if (s.length() == 0) {
                    mClearInputIv.setVisibility(View.GONE);

                } else {
                    mClearInputIv.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // The watcher uses mTitleBar, which is only assigned here, so no text change may happen
        // between registering the watcher and this call.
        initTitleBar();
        // The initial setText ran before the watcher was registered, so the button state is set by
        // hand to match the unchanged text.
        mTitleBar.setRightTextEnable(false);


        // Focus and the soft keyboard are requested 200 ms later instead of inside onCreate.
        mEtGroupName.postDelayed(() -> {
            mEtGroupName.requestFocus();
            SystemUtil.showSoftInput(getContext(), mEtGroupName);
        }, 200);
    }

    public void initTitleBar() {
        mTitleBar = (CloudSdkTextTitleBar) findViewById(R.id.title_bar);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);

        // Back leaves without setting a result, so the caller sees the default cancelled result.
        mTitleBar.setLeftImgClickListener(v -> {
            mEtGroupName.clearFocus();
            SystemUtil.hideSoftInput(getContext(), mEtGroupName);
            finish();

        });

        mTitleBar.setRightTextClickListener(v -> {
            SystemUtil.hideSoftInput(this, mEtGroupName);
            // The raw field text is sent, including a masked phone name if the user only edited
            // around it.
            requestEditGroupMemberName(mEtGroupName.getText().toString());
        });
    }

    /**
     * Builds the update request from the signed-in account (header and accountInfo with type "1"),
     * the new nickname and mGroupId, shows the progress overlay, and sends it as JSON to the
     * updateMember endpoint; the callback below ends the progress in every path.
     */
    public void requestEditGroupMemberName(String nickName) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        Map<String, String> map = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        McsGroupUpdateMemberReq req = new McsGroupUpdateMemberReq();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        req.accountInfo = accountInfo;
        req.nickName = nickName;
        req.groupID = mGroupId;

        showProgress();

        CloudSdkBaseNetWork.getInstance().requestJson("", CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/updateMember", JsonUtil.object2JsonString(req), map,
                new CloudSdkCallback<McsGroupUpdateMemberRsp>(false) {
                    @Override
                    public void onSuccess(McsGroupUpdateMemberRsp response, String resultCode, Response responseOrigin) {
                        // The result intent and the event both carry the nickname that was sent,
                        // not a value from the response.
                        Intent intent = new Intent();
                        intent.putExtra("groupMemberName", nickName);
                        setResult(Activity.RESULT_OK, intent);

                        UpdateGroupNickNameEvent updateGroupNickNameEvent = new UpdateGroupNickNameEvent();
                        updateGroupNickNameEvent.groupNickName = nickName;
                        EventBus.getDefault().post(updateGroupNickNameEvent);
                        showToast(getString(R.string.already_edited));
                        finish();
                        hideProgress();
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Response errResponse) {
                        hideProgress();
                        // This specific code means the dialog path; every other error only shows a
                        // toast built from the code.
                        if (errCode.equals("1909011503")) {
                            mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                            return;
                        }
                        showErrorToast(errCode);
                    }

                    @Override
                    public String getDefaultMsg() {
                        return "修改失败，请稍后重试";
                    }
                });

    }

}
