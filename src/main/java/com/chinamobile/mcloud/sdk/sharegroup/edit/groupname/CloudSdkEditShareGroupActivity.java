/*
 * Lets the user rename a share group and pick one of three preset portraits, then saves both to
 * the server. onCreate reads the launch extras and the cached portrait URLs first, then builds the
 * title bar, portrait row and name field, and last fetches fresh portrait URLs. The name field and
 * the portrait adapter's tap callback both toggle the title bar's right button by comparing the
 * current input against the starting name and the starting portrait. The right button validates
 * the name and sends the update; success notifies listeners and finishes, and one specific error
 * code opens a dialog through handleMessage.
 */
package com.chinamobile.mcloud.sdk.sharegroup.edit.groupname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkCallback;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.getsharegroupavatars.CloudSdkGroupPortrait;
import com.chinamobile.mcloud.sdk.base.data.getsharegroupavatars.GetShareGroupAvatarsRsp;
import com.chinamobile.mcloud.sdk.base.data.updategroup.McsUpdateGroupReq;
import com.chinamobile.mcloud.sdk.base.data.updategroup.McsUpdateGroupRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.event.ShareGroupFinishEvent;
import com.chinamobile.mcloud.sdk.common.event.UpdateShareGroupEvent;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkConfirmDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTextTitleBar;
import com.chinamobile.mcloud.sdk.sharegroup.R;
import com.chinamobile.mcloud.sdk.sharegroup.ShareGroupBaseActivity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CloudSdkEditShareGroupActivity extends ShareGroupBaseActivity {
    /**
     * Message code that handleMessage maps to the group-not-found dialog; requestEditGroup sends
     * it for one specific error code.
     */
    private static final int MSG_GROUP_NOT_IN = 4;

    private CloudSdkTextTitleBar mTitleBar;
    private EditText mEtGroupName;
    private ImageView mClearInputIv;

    /**
     * Filled from the launch extras in initData; mGroupName becomes "" when absent, so later
     * equals calls have a non-null receiver.
     */
    private String mGroupId;
    private String mGroupName;
    private String mHeadUrl;

    private int mHeadType;
    /**
     * Index of the portrait matching the launch headUrl; refreshSelectHeadEnable compares
     * mCurrentHeadIndex against it to detect a portrait change.
     */
    private int mDefaultHeadIndex;
    private int mCurrentHeadIndex;

    private CloudSdkGroupPortraitAdapter mPortraitAdapter;
    private List<CloudSdkGroupPortrait> mPortraitList;
    private RecyclerView rvEditGroupAvatar;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_GROUP_NOT_IN:
                // The dialog is single-button; confirming posts ShareGroupFinishEvent for other
                // screens and closes this one, while the negative callback does nothing.
                CloudSdkConfirmDialog dialog = new CloudSdkConfirmDialog(this);
                dialog.setTitle(getString(R.string.comm_sdk_tips))
                        .setMessage(getString(R.string.share_group_not_exists))
                        .setSingle(true)
                        .setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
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
            default:
                break;
        }
    }

    /**
     * Both launchers put the same three extra keys that initData reads back; this one returns no
     * result.
     */
    public static void launch(Context context, String groupId, String groupName, String headUrl) {
        Intent intent = new Intent(context, CloudSdkEditShareGroupActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("headUrl", headUrl);
        context.startActivity(intent);
    }

    /**
     * Use this when the caller needs the new name: requestEditGroup sets RESULT_OK with a
     * "groupName" extra before finishing.
     */
    public static void launchForResult(Activity activity, int requestCode, String groupId, String groupName, String headUrl) {
        Intent intent = new Intent(activity, CloudSdkEditShareGroupActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("headUrl", headUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_sdk_edit_share_group);
        // initData must run before initView because initRecyclerView builds the portrait list from
        // the Constant URL fields loaded here and matches mHeadUrl against them.
        initData();
        initView();
        requestShareGroupAvatars();
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mGroupId = intent.getStringExtra("groupId");
            mGroupName = intent.getStringExtra("groupName");
            mHeadUrl = intent.getStringExtra("headUrl");
            if (mGroupName == null) {
                mGroupName = "";
            }
        }
        //获取本地保存的分享群头像
        Constant.URL_PORTRAIT_TYPE_DOCUMENT = SharePreferencesUtil.getString("SP_URL_PORTRAIT_TYPE_DOCUMENT", Constant.URL_PORTRAIT_TYPE_DOCUMENT);
        Constant.URL_PORTRAIT_TYPE_PIC = SharePreferencesUtil.getString("SP_URL_PORTRAIT_TYPE_PIC", Constant.URL_PORTRAIT_TYPE_PIC);
        Constant.URL_PORTRAIT_TYPE_MEMBER = SharePreferencesUtil.getString("SP_URL_PORTRAIT_TYPE_MEMBER", Constant.URL_PORTRAIT_TYPE_MEMBER);
    }

    private void initView() {
        //初始化透明状态栏下的进度条
        initTranslucenceProgress();
        initTitleBar();
        initRecyclerView();
        initGroupName();

    }

    /**
     * 初始化分享群名称
     */
    private void initGroupName() {
        mEtGroupName = findViewById(R.id.et_group_name);
        mClearInputIv = findViewById(R.id.clear_input_iv);
        // The cursor is placed at the end so typing appends to the existing name.
        mEtGroupName.setText(mGroupName);
        mEtGroupName.setSelection(mEtGroupName.length());
        mEtGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the save button only for non-empty text that differs from the starting
                // name; this check looks at the name only, not the portrait.
                mTitleBar.setRightTextEnable(!(s.length() == 0 || mGroupName.equals(s.toString())));
                if (s.length() == 0) {
                    mClearInputIv.setVisibility(View.GONE);
                } else {
                    mClearInputIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = s.toString();
                // Removes spaces, CR and LF, then cuts to 10 characters; e.g. "ab c\nd" becomes
                // "abcd", and "abcdefghijkl" becomes "abcdefghij".
                if (ss.contains(" ") || ss.contains("\r") || ss.contains("\n")) {
                    ss = ss.replaceAll(" ", "")
                            .replaceAll("\r", "")
                            .replaceAll("\n", "");
                }

                if (ss.length() > 10) {
                    ss = ss.substring(0, 10);
                }
                // setText fires this watcher again, but the second pass finds nothing to strip, so
                // the recursion stops after one round; the cursor then goes back to the end.
                if (!s.toString().equals(ss)) {
                    mEtGroupName.setText(ss);
                    mEtGroupName.setSelection(mEtGroupName.getText().length());
                }
            }
        });
        // Focus and the soft keyboard are requested 200 ms later.
        mEtGroupName.postDelayed(() -> {
                    mEtGroupName.requestFocus();
                    SystemUtil.showSoftInput(getContext(), mEtGroupName);
                }
                , 200);
        mClearInputIv.setOnClickListener(v -> {
            if (mEtGroupName != null) {
                mEtGroupName.setText("");
            }
        });
    }


    /**
     * 初始化分享群头像
     */
    public void initRecyclerView() {
        rvEditGroupAvatar = findViewById(R.id.rv_edit_group_avatar);
        rvEditGroupAvatar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        //构造分享群头像
        mPortraitList = Arrays.asList(
                CloudSdkGroupPortrait.create(R.mipmap.icon_cloud_group_type_document, Constant.TYPE_PORTRAIT_DOCUMENT, Constant.URL_PORTRAIT_TYPE_DOCUMENT),
                CloudSdkGroupPortrait.create(R.mipmap.icon_cloud_group_type_picture, Constant.TYPE_PORTRAIT_PICTURE, Constant.URL_PORTRAIT_TYPE_PIC),
                CloudSdkGroupPortrait.create(R.mipmap.icon_cloud_group_type_member, Constant.TYPE_PORTRAIT_MEMBER, Constant.URL_PORTRAIT_TYPE_MEMBER));

        //通过传递过来的头像url匹配默认头像
        if (mHeadUrl == null)
            mHeadUrl = "";
        // A null, empty or unknown headUrl falls back to index 0; e.g. a URL equal to
        // URL_PORTRAIT_TYPE_PIC gives index 1 and the picture portrait type.
        if (mHeadUrl.equals(Constant.URL_PORTRAIT_TYPE_DOCUMENT))
            mDefaultHeadIndex = 0;
        else if (mHeadUrl.equals(Constant.URL_PORTRAIT_TYPE_PIC))
            mDefaultHeadIndex = 1;
        else if (mHeadUrl.equals(Constant.URL_PORTRAIT_TYPE_MEMBER))
            mDefaultHeadIndex = 2;
        else
            mDefaultHeadIndex = 0;
        mCurrentHeadIndex = mDefaultHeadIndex;
        // Only the starting portrait is flagged, so the adapter draws one checked item.
        mPortraitList.get(mCurrentHeadIndex).selected = true;
        mHeadType = mPortraitList.get(mCurrentHeadIndex).portraitType;

        mPortraitAdapter = new CloudSdkGroupPortraitAdapter(getContext(), (position, portrait) -> {
            //选中某个分享群头像
            setSelectedPortrait(position, portrait);
        });
        rvEditGroupAvatar.setAdapter(mPortraitAdapter);
        mPortraitAdapter.setData(mPortraitList);
        mPortraitAdapter.notifyDataSetChanged();
    }


    private void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        mTitleBar.setLeftImgClickListener(v -> {
            mEtGroupName.clearFocus();
            SystemUtil.hideSoftInput(getContext(), mEtGroupName);
            finish();
        });
        mTitleBar.setRightTextClickListener(v -> {
            // The three checks run in order and stop at the first failure with a toast: blank
            // after trimming, longer than 10, then whatever StringUtil.isErrorCodeStr rejects.
            if (TextUtils.isEmpty(mEtGroupName.getText().toString().trim())) {
                showToast("请输入名称");
                return;
            }
            if (mEtGroupName.getText().length() > 10) {
                showToast("请输入少于10个文字的名称");
                return;
            }
            if (StringUtil.isErrorCodeStr(mEtGroupName.getText().toString())) {
                Toast.makeText(getContext(), "输入内容包括非法字符，请重新输入！", Toast.LENGTH_SHORT).show();
                return;
            }
            SystemUtil.hideSoftInput(CloudSdkEditShareGroupActivity.this, mEtGroupName);
            requestEditGroup(mEtGroupName.getText().toString());
        });
        // Starts disabled; the text watcher or refreshSelectHeadEnable turns it on once something
        // changes.
        mTitleBar.setRightTextEnable(false);
    }

    /**
     * 分享群头像选择监听
     */
    private void setSelectedPortrait(int position, CloudSdkGroupPortrait portrait) {
        // mHeadType starts from the default portrait in initRecyclerView and is updated here when
        // the user taps a portrait.
        mCurrentHeadIndex = position;
        mHeadUrl = portrait.url;
        mHeadType = portrait.portraitType;
        Iterator<CloudSdkGroupPortrait> iterator = mPortraitList.iterator();
        while (iterator.hasNext()) {
            CloudSdkGroupPortrait item = iterator.next();
            item.selected = false;
        }
        // All flags are cleared first so exactly one portrait stays selected; notifyDataSetChanged
        // then rebinds every row to redraw the check marks.
        mPortraitList.get(position).selected = true;
        mPortraitAdapter.notifyDataSetChanged();
        refreshSelectHeadEnable();
    }

    /**
     * 刷新完成按钮是否可用
     */
    private void refreshSelectHeadEnable() {
        // The button is on when the portrait index differs from the default or, failing that, the
        // text differs from the starting name; e.g. default 0, current 2 enables it whatever the
        // name.
        boolean isPhotoChanged = mCurrentHeadIndex != mDefaultHeadIndex;
        boolean isNameChanged = !isPhotoChanged && !mGroupName.equals(mEtGroupName.getText().toString());
        boolean isBtnEnabled = isPhotoChanged || isNameChanged;
        mTitleBar.setRightTextEnable(isBtnEnabled);
    }

    /**
     * 获取分享群头像列表
     */
    private void requestShareGroupAvatars() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestJson("",
                "https://avatars.example:7070/gateway/fetch_avatars",
                "",
                headers,
                new CloudSdkCallback<GetShareGroupAvatarsRsp>(false, false) {
                    @Override
                    public void onSuccess(GetShareGroupAvatarsRsp rsp, String msg, Response respBody) {
                        // The response may arrive after the screen is gone, so it is dropped
                        // unless the context is still valid and the list and adapter exist.
                        if (!SystemUtil.isValidContext(getContext())
                                || mPortraitList == null
                                || mPortraitAdapter == null) return;
                        List<CloudSdkGroupPortrait> avatars = rsp.avatars;
                        if (avatars != null && avatars.size() > 0) {
                            for (int i = 0; i < avatars.size(); i++) {
                                // Each returned URL overwrites the matching portrait slot and is
                                // persisted, so initData starts from these URLs next time.
                                mPortraitList.get(i).url = avatars.get(i).url;
                                //保存头像
                                saveShareGroupAvatars(i, avatars.get(i).url);
                            }
                            // The URL sent on save follows the currently selected slot's fresh
                            // URL.
                            mHeadUrl = avatars.get(mCurrentHeadIndex).url;
                            // The refresh is posted to the main thread because the adapter's views
                            // may only be touched there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPortraitAdapter != null) {
                                        mPortraitAdapter.notifyDataSetChanged();
                                    }
                                }
                            });

                        }
                    }

                    // On failure the portraits keep the cached or default URLs from initData.
                    @Override
                    public void onError(String errorCode, String msg, Response source) {
                    }
                });
    }

    /**
     * 分享群编辑完成
     */
    private void requestEditGroup(final String name) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        McsUpdateGroupReq req = new McsUpdateGroupReq();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        // The account block carries the logged-in account name and a fixed account type of "1".
        accountInfo.accountType = "1";
        req.accountInfo = accountInfo;
        req.groupName = name;
        req.headType = mHeadType;
        req.groupID = mGroupId;
        req.headType = mHeadType;
        req.headUrl = mHeadUrl;
        showProgress();
        // The request body is the update object serialized to JSON and posted with the same
        // account and token headers as the avatar request.
        String url = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/updateGroup";
        String requestBody = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", url, requestBody, headers, new CloudSdkCallback<McsUpdateGroupRsp>(false) {
            @Override
            public void onSuccess(McsUpdateGroupRsp result, String msg, Response respBody) {
                Intent intent = new Intent();
                intent.putExtra("groupName", name);
                // Returns the new name to callers who used launchForResult; the broadcast and
                // UpdateShareGroupEvent carry the group id, portrait URL and name to other
                // listeners.
                setResult(RESULT_OK, intent);
                sendBroadcast(new Intent("com.chinamobile.mcloud.sdk.sharegroup.setting.EditShareGroup"));
                UpdateShareGroupEvent updateGroup = new UpdateShareGroupEvent();
                updateGroup.groupId = mGroupId;
                updateGroup.headUrl = mHeadUrl;
                updateGroup.groupName = name;
                EventBus.getDefault().post(updateGroup);
                showToast("已修改");
                finish();
                hideProgress();
            }

            @Override
            public void onError(String errorCode, String msg, Response source) {
                hideProgress();
                // This error code is routed through mHandler so the not-found dialog is shown from
                // handleMessage; any other code shows a generic error toast.
                if (errorCode.equals("1909011503")) {
                    mHandler.sendEmptyMessage(MSG_GROUP_NOT_IN);
                } else {
                    showErrorToast(errorCode);
                }
            }

            @Override
            public String getDefaultMsg() {
                // Supplies the "modification failed, try again later" string as this callback's
                // default message.
                return getString(R.string.modification_failed_please_try_again_later);
            }
        });
    }

    //保存头像
    private void saveShareGroupAvatars(int position, String url) {
        // Positions 0 to 2 write the same preference keys initData reads; other positions store
        // nothing.
        switch (position) {
            case 0:
                SharePreferencesUtil.putString("SP_URL_PORTRAIT_TYPE_DOCUMENT", url);
                break;
            case 1:
                SharePreferencesUtil.putString("SP_URL_PORTRAIT_TYPE_PIC", url);
                break;
            case 2:
                SharePreferencesUtil.putString("SP_URL_PORTRAIT_TYPE_MEMBER", url);
            default:
                break;
        }
    }
}
