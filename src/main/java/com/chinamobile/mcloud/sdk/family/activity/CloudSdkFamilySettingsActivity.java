/*
 * Shows the settings screen for one family cloud: its name, the user's nickname in it, a grid of
 * up to ten members, a switch for hiding it on TV, and a quit or delete action. initData reads the
 * FamilyCloud passed in the intent and decides whether the current user is its admin. Each
 * onResume pages through the member list via FamilySettingPresenter. The presenter calls back
 * through the IFamilySettingView methods, which post codes to mHandler, and handleMessage then
 * updates the views. Leaving, quitting or deleting all end in setResult(String), which returns an
 * "action" code to the caller and finishes.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudMember;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletefamilycloud.DeleteFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.hidefamilycloudontv.HideFamilyCloudOnTVRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.quitfamilycloud.QuitFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.activity.CloudSdkBaseActivity1;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.adapter.CloudSdkFamilyMemberSettingsAdapter;
import com.chinamobile.mcloud.sdk.family.presenter.FamilySettingPresenter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.view.IFamilySettingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * 家庭相册--内容设置
 */
@Route(path = "/family/cloudSdk/CloudSdkFamilySettingsActivity")
public class CloudSdkFamilySettingsActivity extends CloudSdkBaseActivity1 implements IFamilySettingView {

    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Message codes sent to mHandler by the presenter callbacks and switched on in handleMessage;
     * each value is distinct, so no two results can be confused.
     */
    final int MEMBER_LIST_SUCCESS = 3;
    final int MEMBER_LIST_FAILED = 4;

    final int INVITATION_SUCCESS = 6;
    final int INVITATION_FAILED = 7;

    final int QUIT_FAMILY_SUCCESS = 9;
    final int QUIT_FAMILY_FAILED = 16;
    final int DELETE_FAMILY_SUCCESS = 17;
    final int DELETE_FAMILY_FAILED = 18;
    final int HIDE_ON_TV_SUCCESS = 19;
    final int HIDE_ON_TV_FAILED = 20;
    final int MODIFY_NICK_NAME = 21;
    final int MODIFY_CLOUD_NAME = 22;

    /**
     * These strings are both the exit button's label and the tokens that setResult(String)
     * compares against, so changing the text also changes which result is returned.
     */
    final String ACTION_QUIT = "退出家庭";
    final String ACTION_DELETE = "删除家庭";
    final String ACTION_REFRESH_FAMILY = "家庭可能被修改";
    /***
     * 占位布局，关系是-3
     */
    public final static int ACTION_DELETE_MEMBER = -3;

    /**
     * Cap on grid items, including the delete-member placeholder when it is present, so at most
     * two rows of the five-column grid are filled.
     */
    final int SHOW_MEMBER_LIMIT = 10; //展示几个成员

    RecyclerView recyclerView;
    private TextView tvTitle;
    private TextView tvFamilyName;
    private TextView tvNickname;
    private TextView tvExit;
    private Switch swi;

    private FamilySettingPresenter mPresenter;

    private boolean isAdmin;

    String mCloudId;
    CloudSdkFamilyMemberSettingsAdapter adapter;
    private FamilyCloud mFamilyCloud;
    /**
     * Total member count as the server sent it, as a string; it stays null until a non-empty
     * member page arrives, which keeps the invite flow disabled until then.
     */
    private String mMemberTotalCount;
    /**
     * Next page to request; requestData resets it to 1, and queryMembersSuccess advances it after
     * every non-empty page.
     */
    private int mPageNum = 1;
    /**
     * Members gathered across all pages of the current load; it is cleared at the start of each
     * load and on failure, so pages from separate loads never mix.
     */
    private List<CloudMember> mMemberList = new ArrayList<>();
    private CloudSdkCommonMultiStatusLayout mStatusLayout;

    /**
     * 封装参数
     */
    public static Intent getIntent(Context context, Map params) {

        Intent intent = new Intent(context,CloudSdkFamilySettingsActivity.class);
        // Each entry is also put as its own extra, as ActivityUtil does for the route, because
        // initData reads "cloudID" and "Serializable".
        intent.putExtra("data", (Serializable) params);
        for (Object key : params.keySet()) {
            intent.putExtra((String) key, (Serializable) params.get(key));
        }
        return intent;
    }

    @Override
    public int getLayoutId() {
        // The presenter is created together with the layout id, and every network call in this
        // class goes through it.
        mPresenter = new FamilySettingPresenter(this,this);
        return  R.layout.cloud_sdk_family_settings_activity;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recyclerView);
        tvTitle = findViewById(R.id.tvTitle);
        tvFamilyName = findViewById(R.id.tvFamilyName);
        tvNickname = findViewById(R.id.tvNickname);
        tvExit = findViewById(R.id.tvExit);
        swi = findViewById(R.id.swi);
        mStatusLayout = findViewById(R.id.statusLayout);
        mStatusLayout.setRefreshBtnClickListener(v -> {
            requestData();
        });

        setOnNoDoubleClickListener(new int[]{R.id.tvFamilyName, R.id.ivBack, R.id.tvAll, R.id.tvExit, R.id.tvNickname});
        SystemUtil.resizeTitleBar(findViewById(R.id.rlTop));
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        // A five-column grid, so the ten-item limit gives two full rows; the decoration below adds
        // a 10dp gap under each cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = SystemUtil.dip2px(parent.getContext(), 10.0f);
            }
        });
        adapter =  new CloudSdkFamilyMemberSettingsAdapter(this);
        // A member-item click starts the invite flow, but only once a member count has been
        // loaded, because requestMemberLimitSuccess compares the limit against that count.
        adapter.setOnFamilyMemberItemClickListener(() -> {
            if (mMemberTotalCount != null) {
                mPresenter.requestMemberLimit(mCloudId);
            }
        });
        // The position and view are ignored: deletion happens on a separate screen that receives
        // only the cloud id.
        adapter.setOnDeleteMemberClickListener((position, view) -> {
            Map<String, Object> params = new HashMap<>(1);
            params.put("cloudId", mCloudId);
            ActivityUtil.startActivity("/family/cloudSdk/CloudSdkFamilyMemberDeleteActivity", params);
        });
        recyclerView.setAdapter(adapter);
        // By the time this listener runs, the Switch has already toggled itself, so the early
        // return flips it back when there is no network or no cloud id. Otherwise the new state is
        // sent as 1 for hide and 0 for show.
        swi.setOnClickListener(v -> {
            if (!SystemUtil.isCanRequest(getContext()) || TextUtils.isEmpty(mCloudId)) {
                swi.setChecked(!swi.isChecked());
                return;
            }
            mPresenter.hideFamilyOnTv(mCloudId, swi.isChecked() ? 1 : 0);
        });
        //设置沉浸式进度条
        initTranslucenceProgress();
    }
    @Override
    public void initData() {
        super.initData();
        Intent intent =  getIntent();
        // The cloud id and the FamilyCloud come from separate extras, "cloudID" and
        // "Serializable"; the screen cannot work without the FamilyCloud and closes at once if it
        // is missing.
        mCloudId = intent.getStringExtra("cloudID");
        Serializable serializable = intent.getSerializableExtra("Serializable");
        if (serializable instanceof  FamilyCloud) {
            mFamilyCloud = (FamilyCloud) serializable;
        }
        if (mFamilyCloud == null) {
            finish();
            return;
        }
        // The user counts as admin only when the cloud's owner account equals the logged-in
        // account; any null along the chain makes them a plain member.
        isAdmin = mFamilyCloud.commonAccountInfo != null
                && mFamilyCloud.commonAccountInfo.account != null
                && mFamilyCloud.commonAccountInfo.account.equals(CloudSdkAccountManager.getUserInfo().getAccount());
        String cloudName = mFamilyCloud.cloudName == null ? "" :mFamilyCloud.cloudName;
        // Only an admin gets the right arrow on the family name, which matches onClickNoDouble
        // ignoring name clicks from non-admins.
        if (isAdmin) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.file_ic_arrow_right);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvFamilyName.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            tvFamilyName.setCompoundDrawables(null, null, null, null);
        }
        tvTitle.setText(cloudName);
        tvFamilyName.setText(cloudName);
        // Admins see the delete action and members see the quit action; onClickNoDouble opens the
        // matching dialog.
        tvExit.setText(isAdmin ? ACTION_DELETE : ACTION_QUIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on the screens this one opens, such as
        // member deletion or renaming.
        requestData();
    }

    private void requestData() {
        // With no network, nothing is requested; the status layout shows its refresh button, and
        // that button calls back into this method.
        if (!NetworkUtil.isActiveNetworkConnected(this)) {
            showToast(" 网络异常，请检查网络后重试");
            mStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
            return;
        }
        mPageNum = 1;
        mMemberList.clear();
        showProgress();
        requestMembers(mPageNum);
    }

    private void requestMembers(int pageNum) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        // Pages hold 99 members; queryMembersSuccess keeps asking for the next page until one
        // comes back empty.
        pageInfo.setPageSize(99);
        mPresenter.queryMembers(mCloudId,pageInfo);
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        int id = v.getId();
        if (id == R.id.ivBack) {
            // Back from the title bar behaves like the system back key: it returns action 5 so the
            // caller refreshes its family list.
            setResult(ACTION_REFRESH_FAMILY);
        } else if (id == R.id.tvAll) {
            Map<String, Object> params = new HashMap<>(1);
            params.put("cloudId", mCloudId);
            ActivityUtil.startActivity("/family/cloudSdk/CloudSdkFamilyMembersActivity", params);
        } else if (id == R.id.tvNickname) {

            Map<String, Object> params = new HashMap<>(3);
            params.put("cloudId", mCloudId);
            // The current nickname is passed so the edit screen can start from it; the result
            // comes back in onActivityResult under MODIFY_NICK_NAME.
            params.put("cloudNickName",tvNickname.getText().toString());
            params.put("type", CloudSdkFamilyCreateActivity.TYPE_FAMILY_NICKNAME);
            ActivityUtil.startActivityForResult(getActivity(), "/family/cloudSdk/CloudSdkFamilyCreateActivity",params,MODIFY_NICK_NAME);
        } else if (id == R.id.tvExit) {
            if (isAdmin) {
                showDeleteFamilyDialog();
            } else {
                showQuitFamilyDialog();
            }
        } else if (id == R.id.tvFamilyName) {
            if (!isAdmin) {
                return;
            }
            Map<String, Object> params = new HashMap<>(3);
            params.put("cloudId", mCloudId);
            params.put("cloudName",mFamilyCloud.cloudName);
            params.put("type", CloudSdkFamilyCreateActivity.TYPE_FAMILY_EDIT);
            ActivityUtil.startActivityForResult(getActivity(), "/family/cloudSdk/CloudSdkFamilyCreateActivity",params,MODIFY_CLOUD_NAME);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(ACTION_REFRESH_FAMILY);
    }

    /***
     * 删除家庭
     */
    private void showDeleteFamilyDialog() {
        new CloudSdkBaseDialog.Builder(getContext())
                .setTitle("删除家庭")
                .setMessage("删除后，将踢出家庭内所有成员，清除家庭内所有的内容，且无法恢复")
                .setRight("确定删除").setWidthScale(0.7f)
                .setOnRightClickListener(v -> {
                    // Confirming only sends the request; the screen closes later in
                    // doDeleteFamily, once DELETE_FAMILY_SUCCESS arrives.
                    mPresenter.deleteFamily(mCloudId);
                }).create().show();
    }

    /***
     * 退出家庭
     */
    private void showQuitFamilyDialog() {
        new CloudSdkBaseDialog.Builder(getContext())
                .setTitle("退出家庭")
                .setMessage("退出后，将无法查看家庭内所有内容")
                .setRight("确定退出").setWidthScale(0.7f)
                .setOnRightClickListener(v -> {
                    mPresenter.quitFamily(mCloudId);
                }).create().show();
    }
    
    private void setMemberData() {
        List<CloudMember> list = new ArrayList<>();
        // Admin status here comes from the FamilyCloud held by FamilyCommonUtil, not from
        // mFamilyCloud, so the two checks can disagree if those objects differ.
        FamilyCloud familyCloud = FamilyCommonUtil.getFamilyCloud();
        String ownerAccount = "";
        if (familyCloud != null) {
            if (familyCloud.commonAccountInfo != null) {
                ownerAccount =familyCloud. commonAccountInfo.account;
            }
        }
        String currentAccount = CloudSdkAccountManager.getUserInfo().getAccount();
        if (ownerAccount.equals(currentAccount)) {
            // Example: an admin with 12 members gets the placeholder plus the first 9 members, 10
            // items in all; an admin alone in the family gets no placeholder.
            if (mMemberList.size() > 1) {
                //管理员 多于一个人才显示
                CloudMember deleteMember = new CloudMember();
                // Relation -3 marks this item as the delete-member entry, which the adapter routes
                // to the delete-member listener.
                deleteMember.relation = ACTION_DELETE_MEMBER;
                deleteMember.cloudNickName = "删除成员";
                deleteMember.nickname = "删除成员";
                list.add(deleteMember);
            }
        }
        //设置自己的昵称
        for (CloudMember mem: mMemberList
        ) {
            if (mem.commonAccountInfo == null) {
                continue;
            }
            String account = mem.commonAccountInfo.account;
            // String.valueOf turns a null current account into "null", so the comparison never
            // throws.
            if (String.valueOf(currentAccount).equals(account)) {
                tvNickname.setText(mem.cloudNickName != null ? mem.cloudNickName : "");
                break;
            }
        }
        //管理员排在第一个
        for (int i = 0;i < mMemberList.size();i++) {
            // Relation 0 marks the admin. Swapping it to index 0 moves the former first member
            // into the admin's old slot, and the admin then appears right after the placeholder,
            // if there is one.
            if (mMemberList.get(i).relation == 0) {
                Collections.swap(mMemberList,i,0);
                break;
            }
        }
        //取出前10个显示
        for (CloudMember m: mMemberList
        ) {
            if (list.size() >= SHOW_MEMBER_LIMIT) {
                break;
            }
            list.add(m);
        }
        //设置电视开关
        for (CloudMember mem: mMemberList
        ) {
            if (mem.commonAccountInfo == null) {
                continue;
            }
            String account = mem.commonAccountInfo.account;
            if (!TextUtils.isEmpty(currentAccount) && currentAccount.equals(account)) {
                // The switch mirrors the current user's own hiddenOnTV flag; only "1" turns it on,
                // and any other value, or no matching member, leaves it as it was.
                swi.setChecked("1".equals(mem.hiddenOnTV));
                break;
            }
        }
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    private void doInvitation(WechatInvitationRsp rsp){
        Map<String, Object> params = new HashMap<>(4);
        params.put("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_FAMILY);
        params.put("title", mFamilyCloud != null ? mFamilyCloud.cloudName : "家庭相册");
        // Example: invitationURL "u" and invitationCode "c" give "u?invitationCode=c" for the
        // invite screen to render.
        params.put("qrCodeUrl", rsp.invitationURL + "?invitationCode=" + rsp.invitationCode);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkShareGroupInviteActivity", params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits and empty results change nothing on this screen.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == MODIFY_NICK_NAME) {
            String nickName = data.getStringExtra("Nickname");
            if (!TextUtils.isEmpty(nickName)) {
                tvNickname.setText(nickName);
            }
        } else if (requestCode == MODIFY_CLOUD_NAME) {
            String cloudName = data.getStringExtra("cloudName");
            if (!TextUtils.isEmpty(cloudName)) {
                // Writing the new name back into mFamilyCloud means the next name edit starts from
                // it instead of the stale name.
                mFamilyCloud.cloudName = cloudName;
                tvTitle.setText(cloudName);
                tvFamilyName.setText(cloudName);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The member list is complete here, because this code is posted only after an empty
            // page or an empty first response.
            case MEMBER_LIST_SUCCESS: hideProgress();
                mStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.NONE);
                setMemberData();
                break;
            case MEMBER_LIST_FAILED: hideProgress();
                break;
            case QUIT_FAMILY_SUCCESS: if (msg.obj instanceof QuitFamilyCloudRsp) {
                    doExitFamily((QuitFamilyCloudRsp)msg.obj);
                }
                break;
            case QUIT_FAMILY_FAILED:

                break;
            case DELETE_FAMILY_SUCCESS: if (msg.obj instanceof DeleteFamilyCloudRsp) {
                    doDeleteFamily((DeleteFamilyCloudRsp) msg.obj);
                }
                break;
            case DELETE_FAMILY_FAILED:
                break;
            case HIDE_ON_TV_SUCCESS: if (msg.obj instanceof HideFamilyCloudOnTVRsp) {
                    hideShowFamilyOnTv((HideFamilyCloudOnTVRsp)msg.obj);
                }
                break;
            // The request failed, so the switch is flipped back to the state it had before the
            // tap.
            case HIDE_ON_TV_FAILED: //恢复开关
                swi.setChecked(!swi.isChecked());
                break;
            case INVITATION_SUCCESS:
                if (msg.obj instanceof WechatInvitationRsp) {
                    doInvitation((WechatInvitationRsp) msg.obj);
                }
                break;
            case INVITATION_FAILED:
                showToast("查询邀请链接失败");
                break;
            default:break;
        }
    }

    private void hideShowFamilyOnTv(HideFamilyCloudOnTVRsp rsp) {
        Logger.i(LOG_TAG, "TV开关切换"+rsp.result.getResultDesc());
    }
    private void doExitFamily(QuitFamilyCloudRsp rsp) {
        Logger.i(LOG_TAG, "退出"+rsp.result.getResultDesc());
        showToast("退出成功");
        setResult(ACTION_QUIT);
    }

    private void doDeleteFamily(DeleteFamilyCloudRsp rsp) {
        Logger.i(LOG_TAG, "删除"+rsp.result.getResultDesc());
        showToast("删除成功");
        setResult(ACTION_DELETE);
    }

    /**
     * Result codes for the caller: 1 quit, 2 delete, 5 refresh; only quit and delete carry the
     * cloudId. Any other string does nothing, and the activity stays open.
     */
    public void setResult(String msg) {
        Intent intent = new Intent();
        if (ACTION_QUIT.equals(msg)) {
            intent.putExtra("action",1);
            intent.putExtra("action_describe","action描述：退出家庭成功");
            intent.putExtra("cloudId",mCloudId);
            setResult(RESULT_OK,intent);
            finish();
        } else if (ACTION_DELETE.equals(msg)) {
            intent.putExtra("action",2);
            intent.putExtra("action_describe","action描述：删除家庭成功");
            intent.putExtra("cloudId",mCloudId);
            setResult(RESULT_OK,intent);
            finish();
        } else if (ACTION_REFRESH_FAMILY.equals(msg)) {
            intent.putExtra("action",5);
            intent.putExtra("action_describe","action描述：家庭可能被修改，需要刷新家庭列表");
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void queryMembersSuccess(QueryCloudMemberRsp response) {
        // An empty page ends the paging. Example: 150 members load as page 1 with 99, page 2 with
        // 51, then an empty page 3, which posts MEMBER_LIST_SUCCESS.
        if (response.cloudMemberList == null || response.cloudMemberList.isEmpty()) {
            mHandler.obtainMessage(MEMBER_LIST_SUCCESS).sendToTarget();
            return;
        }
        // The count is taken from each non-empty page, so the last such page sets it.
        mMemberTotalCount = response.totalCount;
        mMemberList.addAll(response.cloudMemberList);
        mPageNum++;
        requestMembers(mPageNum);
    }

    @Override
    public void queryMembersFailed() {
        // A failed page throws away everything collected so far, so the next requestData starts
        // again from page 1.
        mPageNum = 1;
        mMemberList.clear();
        mHandler.obtainMessage(MEMBER_LIST_FAILED).sendToTarget();
    }

    @Override
    public void queryWeChatInvitationSuccess(WechatInvitationRsp rsp) {

        // Each callback here only posts a message with its response, so the UI work happens in
        // handleMessage.
        mHandler.obtainMessage(INVITATION_SUCCESS,rsp).sendToTarget();
    }

    @Override
    public void queryWeChatInvitationFailed() {
         mHandler.obtainMessage(INVITATION_FAILED).sendToTarget();
    }

    @Override
    public void quitFamilySuccess(QuitFamilyCloudRsp rsp) {
        mHandler.obtainMessage(QUIT_FAMILY_SUCCESS,rsp).sendToTarget();
    }

    @Override
    public void quitFamilyFailed() {
        mHandler.obtainMessage(QUIT_FAMILY_FAILED).sendToTarget();
    }

    @Override
    public void deleteFamilySuccess(DeleteFamilyCloudRsp rsp) {
        mHandler.obtainMessage(DELETE_FAMILY_SUCCESS,rsp).sendToTarget();
    }

    @Override
    public void deleteFamilyFailed() {
        mHandler.obtainMessage(DELETE_FAMILY_FAILED).sendToTarget();
    }

    @Override
    public void hideFamilyOnTvSuccess(HideFamilyCloudOnTVRsp rsp) {
        mHandler.obtainMessage(HIDE_ON_TV_SUCCESS,rsp).sendToTarget();
    }

    @Override
    public void hideFamilyOnTvFailed() {
        mHandler.obtainMessage(HIDE_ON_TV_FAILED).sendToTarget();
    }

    @Override
    public void requestMemberLimitSuccess(int limitNum) {
        if (!TextUtils.isEmpty(mMemberTotalCount)) {
            // An invite is allowed only when the limit is strictly above the current count.
            // Example: limit 10 with count "9" queries the invitation link; with count "10", the
            // family-full dialog is shown instead.
            if (limitNum > Integer.parseInt(mMemberTotalCount)) {
                mPresenter.queryWeChatInvitation(mCloudId);
            } else {
                new CloudSdkBaseDialog.Builder(getContext())
                        .setTitle("邀请失败")
                        .setMessage("当前家庭成员已满，暂时无法邀请")
                        .showLeft(false)
                        .setRight("好的，我知道了").setWidthScale(0.7f)
                        .create().show();
            }
        }
    }
}
