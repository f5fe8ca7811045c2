/*
 * Screen for creating a share group: the user types a name of at most 10 characters and picks one
 * of three portraits, and the title bar's right action validates the name and sends a create
 * request. Portrait URLs start from values cached in shared preferences, are refreshed from a
 * server fetch when the screen opens, and are written back to that cache by list position. The
 * selected portrait's type and URL are held in fields that createGroup reads when it builds the
 * request. On success it posts an UpdateShareGroupEvent, opens the invite screen when the server
 * returns the group's details, and closes itself.
 */
package com.chinamobile.mcloud.sdk.sharegroup;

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
import com.chinamobile.mcloud.sdk.base.data.McsShareGroup;
import com.chinamobile.mcloud.sdk.base.data.creategroup.McsCreateGroupReq;
import com.chinamobile.mcloud.sdk.base.data.creategroup.McsCreateGroupRsp;
import com.chinamobile.mcloud.sdk.base.data.getsharegroupavatars.CloudSdkGroupPortrait;
import com.chinamobile.mcloud.sdk.base.data.getsharegroupavatars.GetShareGroupAvatarsRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.event.UpdateShareGroupEvent;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTextTitleBar;
import com.chinamobile.mcloud.sdk.sharegroup.edit.groupname.CloudSdkGroupPortraitAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc: 创建群组
 */
public class CloudSdkCreateShareGroupActivity extends ShareGroupBaseActivity {
    private CloudSdkTextTitleBar mTitleBar;
    private EditText mEtGroupName;
    private RecyclerView rvEditGroupAvatar;
    private CloudSdkGroupPortraitAdapter mPortraitAdapter;
    /**
     * Portrait type and URL sent with the create request. They are seeded from the first portrait
     * in initRecyclerView and replaced on each selection or avatar refresh.
     */
    private int mHeadType;
    private String mHeadUrl;
    /**
     * Fixed-size list from Arrays.asList with three entries in document, picture, member order.
     * That order matches the preference keys used in onCreate and saveShareGroupAvatars. Entries
     * are changed in place and never added or removed.
     */
    private List<CloudSdkGroupPortrait> mPortraitList;
    /**
     * Position of the selected portrait. Its default of 0 matches the first portrait, which
     * initRecyclerView preselects.
     */
    private int mSelectIndex;
    private ImageView mClearInputIv;
    protected final int MSG_ERROR = 1001;
    protected final int MSG_GROUP_MAX_NUM = 1002;
    protected final int MSG_GROUP_DISBAND = 1003;

    @Override
    protected void handleMessage(Message msg) {
        // Each message code maps to a failure toast, and any other code is ignored.
        switch (msg.what) {
            case MSG_ERROR:
                showToast("创建群组失败，请稍后重试");
                break;
            case MSG_GROUP_MAX_NUM:
                showToast(getString(R.string.cloud_share_cloud_max_num));
                break;
            case MSG_GROUP_DISBAND:
                showToast(getString(R.string.cloud_share_cloud_disband));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_sdk_create_share_group);
        //先获取SP中缓存的群组头像地址
        Constant.URL_PORTRAIT_TYPE_DOCUMENT = SharePreferencesUtil.getString("SP_URL_PORTRAIT_TYPE_DOCUMENT", Constant.URL_PORTRAIT_TYPE_DOCUMENT);
        Constant.URL_PORTRAIT_TYPE_PIC = SharePreferencesUtil.getString("SP_URL_PORTRAIT_TYPE_PIC", Constant.URL_PORTRAIT_TYPE_PIC);
        Constant.URL_PORTRAIT_TYPE_MEMBER = SharePreferencesUtil.getString("SP_URL_PORTRAIT_TYPE_MEMBER", Constant.URL_PORTRAIT_TYPE_MEMBER);

        initTranslucenceProgress();
        // The title bar must exist before initGroupName runs, because initGroupName disables its
        // right action.
        initTitleBar();
        initRecyclerView();
        initGroupName();
        requestShareGroupAvatars();
    }

    private void initGroupName() {
        mClearInputIv = findViewById(R.id.clear_input_iv);
        mEtGroupName = findViewById(R.id.et_group_name);
        // Uses the same limit of 10 as the length check in the title bar's click handler.
        SystemUtil.setEditTextInhibitInputSpace(mEtGroupName, 10);
        mTitleBar.setRightTextEnable(false);
        mEtGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The create action is enabled for any non-empty text, including text made only of
                // spaces. The click handler then rejects a name that trims to empty.
                mTitleBar.setRightTextEnable(s.length() != 0);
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

        // Focus and the keyboard are requested 200 ms later through the view's message queue, not
        // directly during onCreate.
        mEtGroupName.postDelayed(() -> {
            mEtGroupName.requestFocus();
            SystemUtil.showSoftInput(getActivity(), mEtGroupName);
        }, 200);

        mClearInputIv.setOnClickListener(v -> {
            if (null != mEtGroupName) {
                // Clearing the text runs onTextChanged with length 0, which hides this button and
                // disables the create action.
                mEtGroupName.setText("");
            }
        });
    }

    public void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        mTitleBar.setLeftTextClickListener(v -> {
            SystemUtil.hideSoftInput(getActivity(), mEtGroupName);
            finish();
        });
        mTitleBar.setRightTextClickListener(v -> {
            // The checks run in this order: trimmed-empty, then length over 10 on the untrimmed
            // text, then StringUtil.isErrorCodeStr. Only a name that passes all three reaches
            // createGroup, and it is sent untrimmed. For example, "  ab " has length 5, so it
            // passes and is sent with its spaces.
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
            SystemUtil.hideSoftInput(CloudSdkCreateShareGroupActivity.this, mEtGroupName);
            createGroup(mEtGroupName.getText().toString());
        });
    }

    public void initRecyclerView() {
        rvEditGroupAvatar = findViewById(R.id.rv_edit_group_avatar);
        rvEditGroupAvatar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mPortraitList = Arrays.asList(
                CloudSdkGroupPortrait.create(R.mipmap.icon_cloud_group_type_document, Constant.TYPE_PORTRAIT_DOCUMENT, Constant.URL_PORTRAIT_TYPE_DOCUMENT),
                CloudSdkGroupPortrait.create(R.mipmap.icon_cloud_group_type_picture, Constant.TYPE_PORTRAIT_PICTURE, Constant.URL_PORTRAIT_TYPE_PIC),
                CloudSdkGroupPortrait.create(R.mipmap.icon_cloud_group_type_member, Constant.TYPE_PORTRAIT_MEMBER, Constant.URL_PORTRAIT_TYPE_MEMBER));
        // The first portrait starts selected, and its type and URL become the defaults. Creating a
        // group without tapping a portrait therefore uses the document portrait.
        mPortraitList.get(0).selected = true;
        mHeadType = mPortraitList.get(0).portraitType;
        mHeadUrl = mPortraitList.get(0).url;

        // A tap in the adapter calls setSelectedPortrait with the tapped position and portrait.
        mPortraitAdapter = new CloudSdkGroupPortraitAdapter(getContext(), ((position, portrait) -> setSelectedPortrait(position, portrait)));
        rvEditGroupAvatar.setAdapter(mPortraitAdapter);
        mPortraitAdapter.setData(mPortraitList);
        mPortraitAdapter.notifyDataSetChanged();
    }

    private void setSelectedPortrait(int selectedPosition, CloudSdkGroupPortrait selectedGroupPortrait) {
        this.mHeadUrl = selectedGroupPortrait.url;
        this.mHeadType = selectedGroupPortrait.portraitType;
        this.mSelectIndex = selectedPosition;
        // Every flag is cleared before one is set, so exactly one portrait stays selected.
        for (CloudSdkGroupPortrait groupPortrait: mPortraitList) {
            groupPortrait.selected = false;
        }
        mPortraitList.get(selectedPosition).selected = true;
        mPortraitAdapter.notifyDataSetChanged();
    }

    /**
     * 获取群组头像地址
     */
    private void requestShareGroupAvatars() {
        UserInfo userinfo = CloudSdkAccountManager.getUserInfo();
        Map<String, String> header = NetworkUtil.constructXMLHeaderWithID(userinfo.getAccount(), userinfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://avatars.example:7070/gateway/fetch_avatars", "", header, new CloudSdkCallback<GetShareGroupAvatarsRsp>(false, false) {
            @Override
            public void onSuccess(GetShareGroupAvatarsRsp result, String resultCode, Response response) {
                // The response can arrive after the screen has closed. Such late callbacks are
                // dropped before they touch the list or the adapter.
                if (!SystemUtil.isValidContext(CloudSdkCreateShareGroupActivity.this.getContext())) {
                    return;
                }
                if (null == mPortraitList || null == mPortraitAdapter) {
                    return;
                }
                List<CloudSdkGroupPortrait> avatars = result.avatars;
                if (avatars != null && avatars.size() > 0) {
                    // Only as many entries as both lists hold are updated. For example, if the
                    // server returns two avatars, count is 2: the document and picture URLs are
                    // replaced and cached, and the member entry keeps its cached or default URL.
                    int count = Math.min(avatars.size(), mPortraitList.size());
                    for (int i = 0; i < count; i++) {
                        mPortraitList.get(i).url = avatars.get(i).url;
                        saveShareGroupAvatars(i, avatars.get(i).url);
                    }

                    // The URL for the create request is refreshed only when the current selection
                    // is among the updated entries. With count 2 and mSelectIndex 2, the old URL
                    // stays.
                    if (mSelectIndex >= 0 && mSelectIndex < count) {
                        mHeadUrl = avatars.get(mSelectIndex).url;
                    }
                    // The adapter refresh is posted to the main thread, whichever thread delivers
                    // the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mPortraitAdapter) {
                                mPortraitAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Response response) {

            }
        });
    }

    /**
     * 保存头像地址
     */
    private void saveShareGroupAvatars(int index, String url) {
        // The index must follow the portrait list order. Indexes beyond 2 are not stored.
        switch (index) {
            case 0:
                SharePreferencesUtil.putString("SP_URL_PORTRAIT_TYPE_DOCUMENT", url);
                break;

            case 1:
                SharePreferencesUtil.putString("SP_URL_PORTRAIT_TYPE_PIC", url);
                break;

            case 2:
                SharePreferencesUtil.putString("SP_URL_PORTRAIT_TYPE_MEMBER", url);
                break;

            default:
                break;
        }
    }

    public void createGroup(final String groupName) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        Map<String, String> header = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        McsCreateGroupReq createGroupReq = new McsCreateGroupReq();
        McsShareGroup shareGroup = new McsShareGroup();
        McsAccountInfo accountInfo = new McsAccountInfo();
        accountInfo.accountName = userInfo.getAccount();
        accountInfo.accountType = "1";
        shareGroup.accountInfo = accountInfo;
        shareGroup.groupName = groupName;
        // Head type and URL are read from the selection fields at call time. A portrait tap or
        // avatar refresh after this call does not change the request.
        shareGroup.headType = this.mHeadType;
        shareGroup.headUrl = mHeadUrl;
        createGroupReq.groupInfo = shareGroup;
        // The progress shown here is hidden in both onSuccess and onError.
        showProgress();
        final String apiUrl = CloudSdkBaseUrlConfig.DSDP_ISBO_SERVER + "/isbo/openApi/createGroup";
        final String reqJson = JsonUtil.object2JsonString(createGroupReq);
        CloudSdkBaseNetWork.getInstance().requestJson("", apiUrl, reqJson, header, new CloudSdkCallback<McsCreateGroupRsp>() {
            @Override
            public void onSuccess(McsCreateGroupRsp result, String resultCode, Response response) {
                SystemUtil.hideSoftInput(CloudSdkCreateShareGroupActivity.this.getContext(), mEtGroupName);
                hideProgress();
                UpdateShareGroupEvent event = new UpdateShareGroupEvent();
                // The event always carries the typed name. groupId and headUrl are set only when
                // the response includes groupInfo, and only then is the invite screen opened with
                // the group's id, name and nick name.
                event.groupName = groupName;
                McsShareGroup groupInfo = result.groupInfo;
                if (null != groupInfo) {
                    event.groupId = groupInfo.groupID;
                    event.headUrl = groupInfo.headUrl;
                    Map<String, Object> param = new HashMap<>();
                    param.put("groupId", groupInfo.groupID);
                    param.put("groupName", groupInfo.groupName);
                    param.put("groupNickName", groupInfo.nickName);
                    ActivityUtil.startActivity("/community/cloudSdk/CloudSdkShareGroupInviteActivity", param);
                }
                // The event is posted even without groupInfo. It is followed by the success toast
                // and by finishing this screen.
                EventBus.getDefault().post(event);
                showToast(getString(R.string.created_successfully));
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Response response) {
                // Only the progress is hidden here. The activity stays open with the typed name,
                // so the user can try again.
                hideProgress();
            }

            @Override
            public String getDefaultMsg() {
                return "创建群组失败，请稍后重试";
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before super.onDestroy tears the activity down.
        SystemUtil.hideSoftInput(getActivity(), mEtGroupName);
        super.onDestroy();
    }
}
