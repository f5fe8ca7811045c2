/*
 * Shows the user's family clouds split into ones they created and ones they joined, plus the
 * current family's members, and hands the chosen cloud ID back to the caller as an activity result
 * with an action code. requestData fires two paged requests through SwitchFamilyPresenter at once:
 * one for members and one for the family list. The presenter's callbacks post messages to
 * mHandler, and handleMessage fills the adapters and the title. mCloudId, mFamilyCloud,
 * mFamilyName and mMemberList are shared by both flows. Every exit goes through finishThis, and
 * the settings and create screens report back through onActivityResult.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleItemClickListener;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudMember;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.itemdecoration.Divider;
import com.chinamobile.mcloud.sdk.common.itemdecoration.LinearItemDecoration;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.adapter.FamilyMeCreateAdapter;
import com.chinamobile.mcloud.sdk.family.adapter.FamilyMeJoinAdapter;
import com.chinamobile.mcloud.sdk.family.adapter.FamilyMemberAdapter;
import com.chinamobile.mcloud.sdk.family.presenter.SwitchFamilyPresenter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.view.ISwitchFamilyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换家庭相册页
 *
 */
@Route(path = "/family/cloudSdk/CloudSdkFamilySwitchActivity")
public class CloudSdkFamilySwitchActivity extends FamilyBaseActivity implements ISwitchFamilyView, CloudSdkPullRefreshLayout.onRefreshListener {

    /**
     * Values 1, 2, 3, 4, 6 and 7 are handler message codes used by the presenter callbacks and
     * handleMessage; 5 and 8 are request codes checked in onActivityResult, so all eight must stay
     * distinct.
     */
    final int FAMILY_LIST_SUCCESS = 1;
    final int FAMILY_LIST_FAILED = 2;
    final int MEMBER_LIST_SUCCESS = 3;
    final int MEMBER_LIST_FAILED = 4;
    final int CREATE_FAMILY_REQUEST_CODE = 5;
    final int INVITATION_SUCCESS = 6;
    final int INVITATION_FAILED = 7;
    final int DELETE_EDIT_FAMILY = 8;
    private String mCloudId;
    private String mFamilyName;
    private FamilyCloud mFamilyCloud;

    private CloudSdkTitleBar mTitleBar;
    private CloudSdkPullRefreshLayout mPullRefreshLayout;

    private FamilyMemberAdapter mMemberAdapter;
    private FamilyMeJoinAdapter mJoinAdapter;
    private FamilyMeCreateAdapter mCreateAdapter;
    private View mLayoutCreate, mLayoutJoin;

    private SwitchFamilyPresenter mPresenter;
    /**
     * Page counters are 1-based. requestData resets both, and each successful page moves its
     * counter forward.
     */
    private int mPageNum = 1;
    private int mMemberPageNum = 1;
    /**
     * At most six members are shown in the strip, followed by one invite entry, so the strip's
     * list can hold up to seven items.
     */
    private final int SHOW_MEMBER_LIMIT = 6;

    private CloudSdkCommonMultiStatusLayout mStatusLayout;
    /**
     * Member pages are added here until an empty page arrives. The list is cleared again on every
     * fresh load or failure.
     */
    private List<CloudMember> mMemberList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_family);
        initTranslucenceProgress();
        // Reads the incoming cloud ID before the presenter and views are set up.
        initData();
        mPresenter = new SwitchFamilyPresenter(this, this);
        mPullRefreshLayout = findViewById(R.id.pullRefreshLayout);
        mLayoutCreate = findViewById(R.id.layoutCreate);
        mLayoutJoin = findViewById(R.id.layoutJoin);
        mStatusLayout = (CloudSdkCommonMultiStatusLayout) findViewById(R.id.statusLayout);
        mStatusLayout.setRefreshBtnClickListener(v -> requestData());
        setTitleView();
        // Must run before setOnItemClickListener, which attaches listeners to the adapters created
        // here.
        initRecyclerView();
        setOnItemClickListener();
        setOnNoDoubleClickListener(new int[]{R.id.tvCreateFamily});
        mPullRefreshLayout.setOnRefresh(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the data is fresh again after returning from the settings,
        // create or member screens.
        requestData();
    }

    /**
     * 请求获取数据
     */
    private void requestData(){
        // When offline, it shows a toast, blanks the title and switches the status layout to its
        // refresh state, whose button calls this method again.
        if (!NetworkUtil.isActiveNetworkConnected(this)) {
            showToast(" \u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
            mTitleBar.setBackText("");
            mStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.REFRESH);
            return;
        }
        showProgress();
        // Both counters and the member list are reset so that a reload never mixes in pages from
        // an earlier load.
        mPageNum = 1;
        mMemberPageNum = 1;
        mMemberList.clear();
        // The member and family requests run in parallel, and either one may finish first.
        requestMember(mMemberPageNum);
        mPresenter.requestFamilyList(getPageInfo(mPageNum));
    }

    private PageInfo getPageInfo(int pageNum){
        PageInfo info = new PageInfo();
        // Pages of 99 items are requested. setFamilyData keeps asking for the next page until the
        // adapters hold totalCount clouds.
        info.setPageSize(99);
        info.setPageNum(pageNum);
        return info;
    }

    private void initData(){
        mCloudId = this.getIntent().getStringExtra("cloudID");
    }

    private void setTitleView(){
        mTitleBar = (CloudSdkTitleBar) findViewById(R.id.titleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(mTitleBar);//适配刘海屏的处理
        SystemUtil.refreshStatusBarTextColor(this, true);
        TextView tvBackView = mTitleBar.getTvBack();
        tvBackView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);//return
        //return margin
        ViewGroup.LayoutParams params = tvBackView.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).setMargins(SystemUtil.dip2px(getContext(), 10), 0, 0, 0);
        }
        mTitleBar.setBackClickListener(v -> finishThis(mCloudId, 4));
        mTitleBar.setRightThirdIconClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Taps are ignored while the status overlay is visible.
                if( mStatusLayout.getVisibility() == View.VISIBLE ){
                    return;
                }
                Map<String,Object> map = new HashMap<>();
                map.put("cloudID",mCloudId);
                // Passes the current FamilyCloud to the settings screen. Its result comes back
                // under DELETE_EDIT_FAMILY.
                map.put("Serializable",mFamilyCloud);
                ActivityUtil.startActivityForResult(getActivity()
                        ,"/family/cloudSdk/CloudSdkFamilySettingsActivity",map,DELETE_EDIT_FAMILY);
            }
        });
    }

    /**
     * Returns RESULT_OK with the action code and cloud ID, then closes. In this class, 4 is used
     * for a plain switch or back, 3 after a create, and 1 or 2 after the settings screen reports a
     * leave or delete.
     */
    private void finishThis( String cloudId ,int action ){
        Intent data = new Intent();
        data.putExtra("action",action);
        data.putExtra("cloudID",cloudId);
        data.putExtra("action_describe"
                , "action\u63cf\u8ff0\uff1a1\u3001\u9000\u51fa\u5bb6\u5ead\uff0c2\u3001\u5220\u9664\u5bb6\u5ead\uff0c3\u3001\u521b\u5efa\u5bb6\u5ead\uff0c4\u3001\u5207\u6362\u5bb6\u5ead" );
        setResult(RESULT_OK,data);
        finish();
    }

    private void initRecyclerView() {
        mMemberAdapter = new FamilyMemberAdapter();
        mMemberAdapter.setShowMemberLimit(SHOW_MEMBER_LIMIT);
        mJoinAdapter = new FamilyMeJoinAdapter();
        mCreateAdapter = new FamilyMeCreateAdapter();
        RecyclerView recyclerViewMember = (RecyclerView) findViewById(R.id.recyclerViewMember);
        RecyclerView recyclerViewCreate = (RecyclerView) findViewById(R.id.recyclerViewCreate);
        RecyclerView recyclerViewJoin = (RecyclerView) findViewById(R.id.recyclerViewJoin);
        recyclerViewMember.setAdapter(mMemberAdapter);
        recyclerViewJoin.setAdapter(mJoinAdapter);
        recyclerViewCreate.setAdapter(mCreateAdapter);

        // Adds a transparent 4dp spacer between cards in the joined and created lists.
        recyclerViewJoin.addItemDecoration(new LinearItemDecoration(new Divider.Builder().sizeInPx(SystemUtil.dip2px(getContext(), 4))
                .color(Color.parseColor("#00000000")).build()));
        recyclerViewCreate.addItemDecoration(new LinearItemDecoration(new Divider.Builder().sizeInPx(SystemUtil.dip2px(getContext(), 4))
                .color(Color.parseColor("#00000000")).build()));

        //设置分割线
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives each member item 7dp on its left and right.
                outRect.right = outRect.left = SystemUtil.dip2px(parent.getContext(), 7);
            }
        };
        recyclerViewMember.addItemDecoration(itemDecoration);
    }



    private void setOnItemClickListener(){
        mMemberAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View v, int position) {
                // The list set in setMemberData ends with the invite entry. Example: with 10
                // members it holds 6 members plus the invite, so position 5 opens the full member
                // list and position 6 starts the invite. With 5 members, position 5 is itself the
                // last item, so the invite branch runs instead.
                if( position == SHOW_MEMBER_LIMIT -1 && position != mMemberAdapter.getItemCount()-1){
                    Map<String,Object> map = new HashMap<>();
                    map.put("cloudId",mCloudId);
                    ActivityUtil.startActivity("/family/cloudSdk/CloudSdkFamilyMembersActivity", map);
                }else if (position  == mMemberAdapter.getItemCount()-1){
                    // Inviting first asks for the member limit. requestMemberLimitSuccess then
                    // decides between fetching the invitation and showing a dialog.
                    mPresenter.requestMemberLimit(mCloudId);
                }
            }
        });
        mJoinAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View v, int position) {
                // Choosing a joined family makes it current, updates the selection mark in both
                // lists, and returns it with action 4.
                mFamilyCloud = mJoinAdapter.getItem(position);
                mCloudId = mFamilyCloud.cloudID;
                refreshAdapter(mCloudId);
                finishThis(mCloudId, 4);
            }
        });

        mCreateAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View v, int position) {
                mFamilyCloud = mCreateAdapter.getItem(position);
                mCloudId = mFamilyCloud.cloudID;
                refreshAdapter(mCloudId);
                finishThis(mCloudId, 4);
            }
        });
    }

    /**
     * Both adapters get the same ID, so exactly the chosen cloud is marked across the two lists.
     */
    private void refreshAdapter(String cloudId){
        mCreateAdapter.setCloudId(cloudId);
        mCreateAdapter.notifyDataSetChanged();
        mJoinAdapter.setCloudId(cloudId);
        mJoinAdapter.notifyDataSetChanged();
    }

    /**
     * 更新家庭成员列表
     */
    private void requestMember(int pageNum) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(99);
        // Uses the current mCloudId, so the members belong to whichever cloud is current when the
        // request is sent.
        mPresenter.queryCloudMember(mCloudId , pageInfo);
    }


    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        if (v.getId() == R.id.tvCreateFamily) {
            // A negative limit turns the check off. Example: with a limit of 3 and 3 created
            // families, the "limit reached" dialog is shown instead of opening the create screen.
            int familyLimit = FamilyCommonUtil.getFamilyLimit();
            if ( familyLimit >= 0 && familyLimit <= mCreateAdapter.getItemCount() ) {
                new CloudSdkBaseDialog.Builder(getContext())
                        .setTitle("\u521b\u5efa\u5931\u8d25")
                        .setMessage("\u521b\u5efa\u5bb6\u5ead\u6570\u91cf\u5df2\u8fbe\u4e0a\u9650")
                        .showLeft(false)
                        .setRight("\u597d\u7684\uff0c\u6211\u77e5\u9053\u4e86")
                        .setWidthScale(0.7F)
                        .create()
                        .show();

            } else {
                Map<String, Object> map = new HashMap<>();
                Map<String, Object> data = new HashMap<>();
                data.put("data", "test_data");
                map.put("data", data);
                map.put("type", CloudSdkFamilyCreateActivity.TYPE_FAMILY_CREATE);
                // The result comes back under CREATE_FAMILY_REQUEST_CODE and is passed on with
                // action 3.
                ActivityUtil.startActivityForResult(getActivity(), "/family/cloudSdk/CloudSdkFamilyCreateActivity", map, CREATE_FAMILY_REQUEST_CODE);
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.mainpage.click.creatfamily");
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns the current cloud with action 4 instead of cancelling.
        finishThis(mCloudId, 4);
    }


    private void doInvitation(WechatInvitationRsp rsp) {
        Map<String, Object> map = new HashMap<>();
        map.put("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_FAMILY);
        // Falls back to a fixed title when no family has been found yet.
        map.put("title", mFamilyCloud == null ? "\u5bb6\u5ead\u76f8\u518c" : mFamilyCloud.cloudName);
        // The share link is the invitation URL with the code added as a query parameter.
        String url = rsp.invitationURL + "?invitationCode=" + rsp.invitationCode;
        map.put("qrCodeUrl", url);
        ActivityUtil.startActivity( "/community/cloudSdk/CloudSdkShareGroupInviteActivity", map );
        CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.mainpage.click.invite");
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case FAMILY_LIST_SUCCESS:
                if( msg.obj instanceof QueryFamilyCloudRsp){
                    setFamilyData((QueryFamilyCloudRsp) msg.obj);
                }
                break;
            case FAMILY_LIST_FAILED:
                break;
            case MEMBER_LIST_SUCCESS:
                // The progress spinner is hidden only by the member outcome, not by the family
                // list outcome.
                hideProgress();
                mStatusLayout.setStatus(CloudSdkCommonMultiStatusLayout.Status.NONE);
                setMemberData();
                break;
            case MEMBER_LIST_FAILED:
                hideProgress();
                break;
            case INVITATION_SUCCESS:
                if( msg.obj instanceof WechatInvitationRsp){
                    doInvitation((WechatInvitationRsp) msg.obj);
                }
                break;
            case INVITATION_FAILED:
                showToast("\u67e5\u8be2\u9080\u8bf7\u94fe\u63a5\u5931\u8d25");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, so the screen stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == CREATE_FAMILY_REQUEST_CODE) {
                //创建成功
                if (data != null) {
                    // A create that returns no data leaves the screen open.
                    finishThis(data.getStringExtra("cloudID"), 3);
                }
            } else if(requestCode == DELETE_EDIT_FAMILY){
                if( data == null){
                    return;
                }
                // Any action other than 1 or 2 keeps this screen open. The next onResume reloads
                // it.
                int action = data.getIntExtra("action",0);
                if(action == 1){//退出家庭
                    clearData();
                    finishThis(null, 1);
                }else if(action == 2){//删除家庭
                    clearData();
                    finishThis(null, 2);
                }
            }

        }

    }

    /**
     * Called before a leave or delete is passed on, so the family that is gone is not kept as
     * current.
     */
    private void clearData(){
        mFamilyCloud = null;
        mCloudId = null;
        mFamilyName = null;
    }

    private void setFamilyTitle() {
        // Produces "name(count)", for example "Home(3)", or "(3)" while no name is known. Both
        // loaders call it because either may finish last.
        String title = (mFamilyName == null ? "" : mFamilyName) +
                "(" + mMemberList.size() + ")";
        mTitleBar.setBackText(title);
    }

    private void setMemberData() {
        List<CloudMember> members = new ArrayList<>();
        //修改管理员在首位
        for (int i = 0; i < mMemberList.size(); i++){
            if( mMemberList.get(i).relation == 0){
                Collections.swap(mMemberList,i,0);
                break;
            }
        }
        for (CloudMember member : mMemberList) {
            if (members.size() >= SHOW_MEMBER_LIMIT) {
                break;
            }
            members.add(member);
        }
        // The extra entry with relation -2 is the invite tile that the click handler treats as the
        // last position.
        CloudMember inviteObj = new CloudMember();
        inviteObj.relation = -2;
        inviteObj.cloudNickName = "\u9080\u8bf7";
        inviteObj.nickname = "\u9080\u8bf7";
        members.add(inviteObj);

        // The adapter gets the full member count as well as the truncated list.
        mMemberAdapter.setMemberTotalCount(mMemberList.size());
        mMemberAdapter.setData(members);
        mMemberAdapter.notifyDataSetChanged();
        setFamilyTitle();
    }

    private void setFamilyData( QueryFamilyCloudRsp rsp){
        if(rsp.familyCloudList != null ){
            List<FamilyCloud> createClouds = new ArrayList<>();
            List<FamilyCloud> joinClouds = new ArrayList<>();
            String account = CloudSdkAccountManager.getUserInfo().getAccount();
            for(FamilyCloud cloud : rsp.familyCloudList){
                // Picks up the current cloud's object and name when it shows up on this page.
                if( mCloudId != null && mCloudId.equals(cloud.cloudID)){
                    mFamilyCloud = cloud;
                    mFamilyName = mFamilyCloud.cloudName;
                }
                // A cloud counts as created when its owner account equals the signed-in user's
                // account. Clouds with no owner info count as joined.
                if (cloud.commonAccountInfo != null &&
                        account.equals(cloud.commonAccountInfo.account)) {
                    createClouds.add(cloud);
                } else {
                    joinClouds.add(cloud);
                }
            }
            // The first page replaces the adapter contents, and later pages are appended.
            if( mPageNum == 1 ){
                mCreateAdapter.setData(createClouds);
                mJoinAdapter.setData(joinClouds);
            }else{
                mCreateAdapter.addData(createClouds);
                mJoinAdapter.addData(joinClouds);
            }
            mPageNum++;
            mCreateAdapter.setCloudId(mCloudId);
            mJoinAdapter.setCloudId(mCloudId);

            mCreateAdapter.notifyDataSetChanged();
            mJoinAdapter.notifyDataSetChanged();
            mLayoutCreate.setVisibility( mCreateAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE );
            mLayoutJoin.setVisibility( mJoinAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE );
            //请求下一页
            if( rsp.totalCount > mCreateAdapter.getItemCount() + mJoinAdapter.getItemCount()){
                mPresenter.requestFamilyList(getPageInfo(mPageNum));
            }else if( mFamilyCloud == null && mCreateAdapter.getItemCount() + mJoinAdapter.getItemCount() > 0 ){
                //默认赋值数据
                List<FamilyCloud> list = new ArrayList<>();
                List<FamilyCloud> creList = mCreateAdapter.getData();
                List<FamilyCloud> joinList = mJoinAdapter.getData();
                if( creList != null )
                    list.addAll(creList);
                if( joinList != null )
                    list.addAll(joinList);
                // If no loaded cloud matched mCloudId, the first cloud of the latest response
                // becomes current, and its ID replaces mCloudId.
                mFamilyCloud = rsp.familyCloudList.get(0);
                for(FamilyCloud cloud : list){
                    if( mCloudId != null && mCloudId.equals(cloud.cloudID)){
                        mFamilyCloud = cloud;
                        break;
                    }
                }
                mFamilyName = mFamilyCloud.cloudName;
                mCloudId = mFamilyCloud.cloudID;
            }
        }
        setFamilyTitle();
    }

    @Override
    public void familyListSuccess(QueryFamilyCloudRsp rsp) {
        // Presenter callbacks only post messages. The view work happens in handleMessage.
        mHandler.obtainMessage(FAMILY_LIST_SUCCESS,rsp).sendToTarget();
    }

    @Override
    public void familyListFailed() {
        mHandler.obtainMessage(FAMILY_LIST_FAILED).sendToTarget();
    }

    @Override
    public void queryMemberSuccess(QueryCloudMemberRsp rsp) {
        // An empty or missing page marks the end of the member list. Only then is success posted,
        // so the strip is drawn once with all members.
        if( rsp.cloudMemberList == null || rsp.cloudMemberList.isEmpty() ){
            mHandler.obtainMessage(MEMBER_LIST_SUCCESS).sendToTarget();
        }else{
            mMemberList.addAll(rsp.cloudMemberList);
            mMemberPageNum++ ;
            // Each non-empty page triggers the next one. Example: 3 members make page 1 return 3
            // and page 2 return nothing, which ends the loop.
            requestMember( mMemberPageNum);
        }
    }

    @Override
    public void queryMemberFailed() {
        mPageNum = 1;
        // Drops any partly gathered members so the next load starts clean.
        mMemberList.clear();
        mHandler.obtainMessage(MEMBER_LIST_FAILED).sendToTarget();
    }

    @Override
    public void queryWeChatInvitationSuccess(WechatInvitationRsp rsp) {
        mHandler.obtainMessage(INVITATION_SUCCESS,rsp).sendToTarget();
    }

    @Override
    public void queryWeChatInvitationFailed() {
        mHandler.obtainMessage(INVITATION_FAILED).sendToTarget();
    }

    @Override
    public void requestMemberLimitSuccess(int limit) {
        // Invites only when the limit is strictly greater than the current count. Example: a limit
        // of 10 with 10 members shows the "full" dialog.
        if( limit > mMemberList.size()){
            mPresenter.queryWeChatInvitation(mCloudId);
        }else{
            new CloudSdkBaseDialog.Builder(getContext())
                    .setTitle("\u9080\u8bf7\u5931\u8d25")
                    .setMessage("\u5f53\u524d\u5bb6\u5ead\u6210\u5458\u5df2\u6ee1\uff0c\u6682\u65f6\u65e0\u6cd5\u9080\u8bf7")
                    .showLeft(false)
                    .setRight("\u597d\u7684\uff0c\u6211\u77e5\u9053\u4e86")
                    .setWidthScale(0.7F)
                    .create()
                    .show();
        }
    }

    @Override
    public void onUpRefresh() {
        // Pulling in either direction only closes the refresh indicator after 300 ms and loads
        // nothing.
        mPullRefreshLayout.stopRefresh(300);

    }

    @Override
    public void onDownRefresh() {
        mPullRefreshLayout.stopRefresh(300);
    }
}
