/*
 * Runs the family cloud main screen: a two-page pager with an album tab and a file tab, a title
 * bar with the family name, member count and a transfer-count badge, plus upload, invite and menu
 * actions. loadData queries the family list on a background executor, and the presenter callbacks
 * post their results to mHandler so handleMessage applies them. initFamilyData picks the family to
 * show, pages through members until it finds the current user, and then sets the title.
 * switchFamily pushes the chosen id into both tab fragments. EventBus events and results from the
 * switch, settings, create and nickname screens trigger reloads or tab refreshes.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.community.activity.CloudSdkImportUploadActivity;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudMember;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.createcloudphoto.CreateCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryavailablebenefit.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudCacheMemoryUtil;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.event.CloseUploadWindowEvent;
import com.chinamobile.mcloud.sdk.common.event.CreateFamilyCatalogExtEvent;
import com.chinamobile.mcloud.sdk.common.event.RemoveFromFamilyEvent;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFileInputDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkUploadWindow;
import com.chinamobile.mcloud.sdk.family.FaTestUtil;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.adapter.TabAdapter;
import com.chinamobile.mcloud.sdk.family.bean.FamilyMainDataEvent;
import com.chinamobile.mcloud.sdk.family.cache.FamilyCloudCache;
import com.chinamobile.mcloud.sdk.family.fragment.AlbumTabFragment;
import com.chinamobile.mcloud.sdk.family.fragment.FileTabFragment;
import com.chinamobile.mcloud.sdk.family.presenter.FamilyMainPresenter;
import com.chinamobile.mcloud.sdk.family.presenter.HomeAlbumCreatePresenter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.view.IAlbumCreateView;
import com.chinamobile.mcloud.sdk.family.view.IMainView;
import com.chinamobile.mcloud.sdk.family.widget.MainTopTitleBar;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.UpdateNotifyEvent;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocFileActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocPictureActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocVideoActivity;
import com.chinamobile.mcloud.sdk.trans.widget.CantScrollViewPager;
import com.chinamobile.mcloud.sdk.trans.widget.MenuPopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this route path so other code can open it by path string, the same way this
 * class opens other screens through ActivityUtil.
 */
@Route(path = "/family/cloudSdk/FamilyMainActivity")
public class FamilyMainActivity extends FamilyBaseActivity implements View.OnClickListener, IMainView, IAlbumCreateView {
    /**
     * Indices follow the order the fragments are added in initFragment. TAB_COUNT is used to clamp
     * out-of-range page positions back to the album tab.
     */
    private static final int TAB_ALBUM = 0, TAB_FILE = 1, TAB_COUNT = 2;

    /**
     * Values for Message.what dispatched in handleMessage. CODE_REQUEST_PERMISSION and
     * CODE_SWITCH_FAMILY are used instead as request codes for requestPermissions and
     * startActivityForResult.
     */
    private static final int MSG_QUERY_FAMILY_CLOUD = 0x01;
    private static final int MSG_QUERY_CLOUD_MEMBER = 0x02;
    private static final int MSG_QUERY_SHOW_PROGRESS = 0x03;
    private static final int MSG_QUERY_HIDE_PROGRESS = 0x04;
    private static final int CODE_REQUEST_PERMISSION = 0x05;
    private static final int CODE_ON_UPLOAD_FINISH = 0x06;
    private static final int CODE_TRANSFER_COUNT = 0x07;
    private final int CODE_SWITCH_FAMILY = 0x08;

    private MainTopTitleBar mMainTopTitleBar;
    private CantScrollViewPager mViewPager;
    private View mFamilyView;
    private LinearLayout mFamilyEmpty;
    private View mAlbumTab;
    private View mFileTab;
    private TextView mAlbumTv;
    private View mAlbumTabLine;
    private FamilyMainPresenter mMainPresenter;
    private TextView mFileTv;
    private View mFileTabLine;
    private CloudSdkUploadWindow mAlbumUploadWindow;
    private CloudSdkUploadWindow mFileUploadWindow;
    private TabAdapter mTabAdapter;
    /**
     * The empty and error views are inflated once and swapped in and out of the mFamilyEmpty
     * container.
     */
    private View mFamilyEmptyView, mFamilyErrorView, mAlbumUploadWindowView, mFileUploadWindowView;
    /**
     * Family currently shown. It stays null until initFamilyData picks one and is reset by the
     * leave or dissolve results; gotoFamilyCloud, onMenuItemClick and initTopTitleBar read it
     * directly, so they assume a family has been loaded.
     */
    private FamilyCloud mFamilyCloud;
    /**
     * Id set through switchFamily. When it is non-empty, initFamilyData selects the list entry
     * with this id instead of the cached or first family.
     */
    private String mCloudId;
    /**
     * totalCount text from the member query, stored by initTopTitleBar; requestMemberLimitSuccess
     * parses it as an integer to compare against the member limit.
     */
    private String mMemberTotalCount;
    private MenuPopwindow mPopupWindow;
    /**
     * INVITATION_* and BENEFIT_* are Message.what values; MODIFY_NICK_NAME,
     * CREATE_FAMILY_REQUEST_CODE and FAMILY_SETTING are request codes matched in onActivityResult.
     */
    final int INVITATION_SUCCESS = 0x09;
    final int INVITATION_FAILED = 0x10;
    final int MODIFY_NICK_NAME = 0x15;
    final int CREATE_FAMILY_REQUEST_CODE = 0x16;
    final int BENEFIT_SUCCESS = 0x16;
    final int BENEFIT_FAILED = 0x17;
    final int FAMILY_SETTING = 0x18;
    /**
     * Current user's own member record, found while paging through members; the nickname menu item
     * needs it and a nickname result updates it in place.
     */
    private CloudMember member;
    private HomeAlbumCreatePresenter mAlbumCreatePresenter;
    /**
     * Parallel arrays: index 0, 1 and 2 line up with the positions handled in onMenuItemClick
     * (view family, edit nickname, transfer management).
     */
    private String[] menuItemTxt = {"查看家庭","编辑昵称","传输管理"};
    private int[]  menuItemIcon = {R.mipmap.ic_menubar_viewfamily, R.mipmap.ic_menubar_editorname, R.mipmap.ic_menubar_transmission};
    private int redPoint = R.mipmap.ic_red_point;
    /**
     * Badge state from the last transfer count; showMorePopupWindow uses it to decide whether the
     * menu gets the red-point icon and count.
     */
    private boolean isHasRedPoint = false;
    private int mCurrentTabIndex = 0;
    /**
     * Page number for the member lookup. It is reset to 1 before each new lookup and increased
     * while the current user is not on the returned page.
     */
    private int memberPageNum = 1;
    private int redCount = 0;

    /**
     * Applies results that presenter callbacks and background executors post through mHandler, so
     * the view changes happen on the handler's thread instead of the worker thread.
     */
    @Override
    protected void handleMessage(Message msg) {
        Object obj = msg.obj;
        switch (msg.what) {
            case MSG_QUERY_FAMILY_CLOUD:
                // queryFamilyCloudFail posts no object, so a null here reaches initFamilyData and
                // shows the load-error view.
                initFamilyData(obj != null ? (QueryFamilyCloudRsp) obj : null);
                break;
            case MSG_QUERY_CLOUD_MEMBER:
                // queryCloudMemberFail posts no object, so the title is then set without a member
                // count.
                initTopTitleBar(obj != null ? String.valueOf(obj) : null);
                break;
            case MSG_QUERY_SHOW_PROGRESS:
                showProgress();
                break;
            case MSG_QUERY_HIDE_PROGRESS:
                hideProgress();
                break;
            case CODE_ON_UPLOAD_FINISH:
                refreshAlbumData();
                break;
            case CODE_TRANSFER_COUNT:
                // The object is the Integer boxed by initTitleTransferCount; the cast unboxes it.
                int count = (int) obj;
                redCount = count;
                if(count > 0){
                    isHasRedPoint = true;
                    // For example, 42 shows "42", while 99 or more shows "99+".
                    if(count < 99){
                        mMainTopTitleBar.setCountTv(""+count);
                    }else {
                        mMainTopTitleBar.setCountTv("99+");
                    }
                    mMainTopTitleBar.setCountTvLayout(View.VISIBLE);
                }else {
                    // A count of zero or less hides the badge, and the next menu opening uses the
                    // icons without the red point.
                    isHasRedPoint = false;
                    mMainTopTitleBar.setCountTvLayout(View.GONE);
                }
                // Keeps an already created menu's count in step with the badge.
                if(mPopupWindow != null){
                    mPopupWindow.setCount(count);
                }
                break;
            case INVITATION_SUCCESS:
                if (msg.obj instanceof WechatInvitationRsp) {
                    doInvitation((WechatInvitationRsp) msg.obj);
                }
                break;
            case INVITATION_FAILED:
                showToast("查询邀请链接失败");
                break;
            case BENEFIT_SUCCESS:
                if (msg.obj instanceof QueryAvailableBenefitRsp) {
                    // The benefit response is only cached through FamilyCommonUtil; BENEFIT_FAILED
                    // and unknown codes fall to the default case and do nothing.
                    doBenefit((QueryAvailableBenefitRsp) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that initFragment reselects the same tab after the activity is recreated.
        outState.putInt("mCurrentTabIndex", mCurrentTabIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // initFragment reads this index once family data arrives and applies it to the pager.
        mCurrentTabIndex = savedInstanceState.getInt("mCurrentTabIndex", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must bind the views before initData, because bindListener
        // inside initData attaches listeners to them.
        super.onCreate(savedInstanceState);
        //保存当前访问的日期
        SharePreferencesUtil.putString("key_card_family_cloud_date", DateUtil.format(System.currentTimeMillis(),"yyyyMMdd"));
        setContentView(R.layout.activity_family_main);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the pause record in onPause, which uses the same page key.
        CloudSdkRecordUtil.onPageLoad("SDK.Android.fcloud.mainpage.load");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CloudSdkRecordUtil.onPagePauseSimple(this, "SDK.Android.fcloud.mainpage.load");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Switch screen: action 1 or 2 clears the selection and reloads, action 3 switches to
            // the returned id, action 4 switches only if the id differs from the current family,
            // and anything else just refreshes members.
            if (requestCode == CODE_SWITCH_FAMILY) {
                // With no result data, only the member list is refreshed, so the count in the
                // title is updated.
                if (data == null) {
                    if (mFamilyCloud != null) {
                        String familyCloudId = mFamilyCloud.cloudID;
                        memberPageNum = 1;
                        queryCloudMember(familyCloudId, memberPageNum);
                    }
                    return;
                }
                String cloudId = data.getStringExtra("cloudID");
                int result = data.getIntExtra("action", 0);
                if (result == 1) {
                    // Clearing both the shared cache and mCloudId makes initFamilyData fall back
                    // to the first family in the reloaded list.
                    FamilyCommonUtil.setFamilyCloud(null);
                    mFamilyCloud = null;
                    mCloudId = null;
                    loadData();
                } else if (result == 2) {
                    FamilyCommonUtil.setFamilyCloud(null);
                    mFamilyCloud = null;
                    mCloudId = null;
                    loadData();
                } else if (result == 3) {
                    switchFamily(cloudId);
                } else if (result == 4) {
                    if (!mFamilyCloud.cloudID.equals(cloudId)) {
                        switchFamily(cloudId);
                    } else {
                        loadData();
                    }
                } else {
                    if (mFamilyCloud != null) {
                        String familyCloudId = mFamilyCloud.cloudID;
                        memberPageNum = 1;
                        queryCloudMember(familyCloudId, memberPageNum);
                    }
                }
            } else if (requestCode == CREATE_FAMILY_REQUEST_CODE) {
                if (data == null) {
                    return;
                }
                String cloudId = data.getStringExtra("cloudID");
                if (cloudId != null) {
                    loadData();
                } else {
                    showEmptyView();
                }
            } else if (requestCode == FAMILY_SETTING) {
                if (data == null) {
                    if (mFamilyCloud != null) {
                        String familyCloudId = mFamilyCloud.cloudID;
                        memberPageNum = 1;
                        queryCloudMember(familyCloudId, memberPageNum);
                    }
                    return;
                }
                int result = data.getIntExtra("action", 0);
                if (result == 1) {
                    FamilyCommonUtil.setFamilyCloud(null);
                    mFamilyCloud = null;
                    mCloudId = null;
                    loadData();
                } else if (result == 2) {
                    FamilyCommonUtil.setFamilyCloud(null);
                    mFamilyCloud = null;
                    mCloudId = null;
                    loadData();
                } else if (result == 5) {
                    loadData();
                } else {
                    if (mFamilyCloud != null) {
                        String familyCloudId = mFamilyCloud.cloudID;
                        memberPageNum = 1;
                        queryCloudMember(familyCloudId, memberPageNum);
                    }
                }
            } else if (requestCode == MODIFY_NICK_NAME) {
                if (data == null) {
                    return;
                }

                String nickName = data.getStringExtra("Nickname");
                if (!TextUtils.isEmpty(nickName)) {
                    if (member != null) {
                        member.cloudNickName = nickName;
                    }
                }
            }

        }
    }

    private void doInvitationMember(String cloudID) {
        // The limit arrives in requestMemberLimitSuccess, which decides whether to fetch an
        // invitation link.
        mMainPresenter.requestMemberLimit(cloudID);
        CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.mainpage.click.invite");
    }

    private void doBenefit(QueryAvailableBenefitRsp rsp) {
        FamilyCommonUtil.setBenefit(rsp);
    }

    /**
     * Opens the share-invite screen by route. The QR URL joins the link and the code, so link U
     * with code 123 becomes U?invitationCode=123, and the default title is used when no family is
     * loaded.
     */
    private void doInvitation(WechatInvitationRsp rsp) {
        Map<String, Object> data = new HashMap<>();
        data.put("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_FAMILY);
        String familyName;
        if(mFamilyCloud!=null){
            familyName = mFamilyCloud.cloudName;
        }else{
            familyName = "家庭相册";
        }
        data.put("title",familyName);
        data.put("qrCodeUrl", rsp.invitationURL + "?invitationCode=" + rsp.invitationCode);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkShareGroupInviteActivity", data);
    }

    /**
     * An empty id clears mCloudId without a query. A new id is stored and the family list is
     * queried again for it, and the same id skips the query. Both fragments then receive mCloudId
     * in every case, so mTabAdapter must already exist (initFragment runs first).
     */
    public void switchFamily(String cloudId) {
        if (TextUtils.isEmpty(cloudId)) {
            mCloudId = null;
        } else if (!String.valueOf(mCloudId).equals(cloudId)) {
            mCloudId = cloudId;
            mMainPresenter.queryFamilyCloud(cloudId);
        }
        List<CloudSdkBaseFragment> fragments = mTabAdapter.getFragmentList();
        if (fragments != null) {
            for (CloudSdkBaseFragment fragment : fragments) {
                if (fragment instanceof FileTabFragment) {
                    ((FileTabFragment) fragment).switchFamily(mCloudId);
                } else if (fragment instanceof AlbumTabFragment) {
                    ((AlbumTabFragment) fragment).switchFamily(mCloudId);
                }
            }
        }
    }

    /**
     * Binds the views. The third title-bar button opens the overflow menu, and the empty and error
     * views are built up front so the show methods can swap them in.
     */
    private void initView() {
        mMainTopTitleBar = (MainTopTitleBar) findViewById(R.id.ttb_family_main);
        SystemUtil.resizeTitleBar(mMainTopTitleBar);
        SystemUtil.translucentStatusBar(this);
        //状态栏字体设为黑色
        SystemUtil.refreshStatusBarTextColor(this,true);
        mMainTopTitleBar.getLeftTitleTv().setTextColor(Color.parseColor("#001026"));
        mMainTopTitleBar.setThirdBtnOnClickListener(v -> showMorePopupWindow(mMainTopTitleBar));
        mFamilyView = findViewById(R.id.ly_family_view);
        mFamilyEmpty = (LinearLayout) findViewById(R.id.ly_family_empty);
        mAlbumTab = findViewById(R.id.ry_family_main_album);
        mAlbumTabLine = findViewById(R.id.v_family_main_photo_line);
        mAlbumTv = (TextView) findViewById(R.id.tv_family_main_photo);
        mFileTab = findViewById(R.id.ry_family_main_file);
        mFileTabLine = findViewById(R.id.v_family_main_file_line);
        mFileTv = (TextView) findViewById(R.id.tv_family_main_file);
        mViewPager = (CantScrollViewPager) findViewById(R.id.vp_family_main);
        initFamilyEmptyView();
        initFamilyErrorView();
    }

    /**
     * Built only once. The create button starts family creation, and the view's own title bar
     * finishes the activity, because the main title bar is hidden along with the family view.
     */
    private void initFamilyEmptyView() {

        if (mFamilyEmptyView == null) {
            mFamilyEmptyView = View.inflate(this, R.layout.layout_family_album_empty, null);
            TextView createAlbum = (TextView) mFamilyEmptyView.findViewById(R.id.btn_create_album);
            createAlbum.setText("创建家庭");
            createAlbum.setOnClickListener(v -> createFamilyCloud());
            //支持返回
            CloudSdkTitleBar titleBar = (CloudSdkTitleBar) mFamilyEmptyView.findViewById(R.id.titleBar);
            titleBar.setBackClickListener(v -> {
                finish();
            });
            //reposition title bar
            SystemUtil.resizeTitleBar(titleBar);
            SystemUtil.translucentStatusBar(this);
            //状态栏字体设为黑色
            SystemUtil.refreshStatusBarTextColor(this,true);
        }
    }

    /**
     * The result comes back to onActivityResult under CREATE_FAMILY_REQUEST_CODE.
     */
    private void createFamilyCloud() {
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> data2 = new HashMap<>();
        data2.put("data","test_data");
        data.put("data",data2);
        data.put("type", CloudSdkFamilyCreateActivity.TYPE_FAMILY_CREATE);
        ActivityUtil.startActivityForResult(this.getActivity(), "/family/cloudSdk/CloudSdkFamilyCreateActivity", data, CREATE_FAMILY_REQUEST_CODE);
        CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.mainpage.click.creatfamily");
    }

    private void initFamilyErrorView() {
        if (mFamilyErrorView == null) {
            // Inflated with mFamilyEmpty as the parent only for layout params; with attachToRoot
            // false it is added later by showLoadErrorView.
            mFamilyErrorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_error, mFamilyEmpty, false);
            TextView load = (TextView) mFamilyErrorView.findViewById(R.id.tv_reload);
            // The retry button runs the same background load as the first start.
            load.setOnClickListener(v -> loadData());
        }
    }

    /**
     * The empty and error views share one container; removeAllViews keeps only one of them shown
     * at a time.
     */
    public void showEmptyView() {
        if (mFamilyEmptyView != null) {
            mFamilyEmpty.removeAllViews();
            mFamilyEmpty.addView(mFamilyEmptyView);
        }
        mFamilyEmpty.setVisibility(View.VISIBLE);
        mFamilyView.setVisibility(View.GONE);
    }

    public void showLoadErrorView() {
        if (mFamilyErrorView != null) {
            mFamilyEmpty.removeAllViews();
            mFamilyEmpty.addView(mFamilyErrorView);
        }
        mFamilyEmpty.setVisibility(View.VISIBLE);
        mFamilyView.setVisibility(View.GONE);
    }

    /**
     * The menu is created once but its icons, count and click listener are reset on every opening
     * to match the current badge state.
     */
    public void showMorePopupWindow(View view) {
        Logger.d("TAG","showMorePopupWindow");
        if (mPopupWindow == null) {
            mPopupWindow = new MenuPopwindow(this, 0, false);
        }
        if(isHasRedPoint){
            mPopupWindow.resetMenItemIconAndText(menuItemTxt,menuItemIcon,redPoint);
            mPopupWindow.setCount(redCount);
        }else{
            mPopupWindow.resetMenItemIconAndText(menuItemTxt,menuItemIcon);
        }
        mPopupWindow.setOnClickEvent((v,position)->{
            onMenuItemClick(position);
        });
        int xPos[] = new int[2];
        view.getLocationOnScreen(xPos);
        int screenWith = SystemUtil.getScreenWith(this);
        // Places the menu near the right edge. For example, a screen 1080 wide and a menu 400 wide
        // give x = 1080 - 500 = 580, with y set to the title bar's height.
        int xOffset = screenWith - (mPopupWindow.getWidth()+100);
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xOffset,mMainTopTitleBar.getHeight());
    }

    /**
     * Position 0 opens the settings screen (result under FAMILY_SETTING), 1 opens nickname editing
     * only if the user's member record was found, and 2 opens transfer management; the menu is
     * then dismissed.
     */
    private void onMenuItemClick(int position){
        if(position == 0){//查看家庭
            Map<String, Object> data = new HashMap<>();
            data.put("cloudID", mFamilyCloud.cloudID);
            data.put("Serializable", mFamilyCloud);
            ActivityUtil.startActivityForResult(this.getActivity(), "/family/cloudSdk/CloudSdkFamilySettingsActivity", data, FAMILY_SETTING);
        }else if(position == 1){//修改昵称
            if (member == null) {
                showToast("查找成员失败请重新进入页面");
                return;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("cloudId", mFamilyCloud.cloudID);
            data.put("cloudNickName", member.cloudNickName);
            data.put("type", CloudSdkFamilyCreateActivity.TYPE_FAMILY_NICKNAME);
            ActivityUtil.startActivityForResult(this.getActivity(), "/family/cloudSdk/CloudSdkFamilyCreateActivity", data, MODIFY_NICK_NAME);
        }else if(position == 2){//传输管理
            ActivityUtil.startActivity("/trans/cloudSdk/TransManagerActivity");
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void initData() {
        // Records the account on first use so isChangeAccount can later detect that a different
        // account logged in.
        if (StringUtil.isEmpty(FamilyCommonUtil.getFamilyAccount())) {
            FamilyCommonUtil.setFamilyAccount(FamilyCommonUtil.getCommonAccountInfo().account);
        }
        // The presenter must exist before loadData, because the background task calls it.
        mMainPresenter = new FamilyMainPresenter(this, this);
        bindListener();
        initDefaultProgress();
        loadData();
    }

    /**
     * The adapter is created only once; later calls only reapply the saved tab index and its title
     * colours.
     */
    private void initFragment() {
        if (mTabAdapter == null) {
            List<CloudSdkBaseFragment> fragmentList = new ArrayList<>();
            AlbumTabFragment albumTabFragment = new AlbumTabFragment();
            FileTabFragment fileTabFragment = new FileTabFragment();
            fragmentList.add(albumTabFragment);
            fragmentList.add(fileTabFragment);
            mTabAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList);
            // With two pages, a limit of 1 keeps both fragments alive, so switchFamily and the
            // refresh methods can reach either one.
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.setAdapter(mTabAdapter);
        }
        mViewPager.setCurrentItem(mCurrentTabIndex);
        changeTitleTextColor(mCurrentTabIndex);
    }

    /**
     * Highlights the selected tab's text and underline; values other than the two tab indices
     * change nothing.
     */
    private void changeTitleTextColor(int currentItem) {
        if (currentItem == TAB_ALBUM) {
            mAlbumTv.setTextColor(getResources().getColor(com.chinamobile.mcloud.sdk.trans.R.color.trans_tab_color_text_choose));
            mFileTv.setTextColor(getResources().getColor(com.chinamobile.mcloud.sdk.trans.R.color.trans_tab_color_text_unchoose));
            mAlbumTabLine.setVisibility(View.VISIBLE);
            mFileTabLine.setVisibility(View.INVISIBLE);
        } else if (currentItem == TAB_FILE) {
            mAlbumTv.setTextColor(getResources().getColor(com.chinamobile.mcloud.sdk.trans.R.color.trans_tab_color_text_unchoose));
            mFileTv.setTextColor(getResources().getColor(com.chinamobile.mcloud.sdk.trans.R.color.trans_tab_color_text_choose));
            mAlbumTabLine.setVisibility(View.INVISIBLE);
            mFileTabLine.setVisibility(View.VISIBLE);
        }
    }

    public void bindListener() {
        mMainTopTitleBar.setLeftBtnVisibility(View.VISIBLE);
        // Tapping the family name opens the switch screen, while the left icon closes this screen.
        mMainTopTitleBar.setLeftTvAndIconOnClickListener(v -> gotoFamilyCloud());
        mMainTopTitleBar.setLeftIconOnClickListener(v -> finish());
        mMainTopTitleBar.setFirstBtnOnClickListener(v -> uploadBtnClick());
        // Inviting is ignored until a family has been loaded.
        mMainTopTitleBar.setSecondBtnOnClickListener(v -> {
            if (mFamilyCloud != null) {
                doInvitationMember(mFamilyCloud.cloudID);
            }
        });

        mAlbumTab.setOnClickListener(this);
        mFileTab.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clamps any position outside 0..TAB_COUNT-1 to the album tab before storing it.
                if (position >= TAB_COUNT || position < 0) {
                    position = TAB_ALBUM;
                }
                mCurrentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * On the album tab, an empty album first gets a default album; createFamilyAlbumSuccess then
     * opens the upload window. Otherwise the window for the current tab opens right away.
     */
    private void uploadBtnClick() {
        if (mViewPager.getCurrentItem() == TAB_ALBUM) {
            if (mTabAdapter != null && getCurrFragment() instanceof AlbumTabFragment) {
                if (((AlbumTabFragment) getCurrFragment()).isAlbumEmpty()) {
                    showProgress();
                    if (mAlbumCreatePresenter == null) {
                        mAlbumCreatePresenter = new HomeAlbumCreatePresenter(getContext(), this);
                    }
                    mAlbumCreatePresenter.createFamilyAlbum(mCloudId, getString(R.string.family_default_gallery));
                    return;
                }
            }
            initAlbumUploadWindow();
            CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.album.click.upload");
        } else {
            initFileUploadWindow();
            CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.doc.click.upload");
        }
    }

    private void gotoFamilyCloud() {
        Map<String, Object> data = new HashMap<>();
        data.put("cloudID", mFamilyCloud.cloudID);
        // The outcome is handled in onActivityResult under CODE_SWITCH_FAMILY.
        ActivityUtil.startActivityForResult(this.getActivity(), "/family/cloudSdk/CloudSdkFamilySwitchActivity", data, CODE_SWITCH_FAMILY);
    }

    private void loadData() {
        // Runs off the main thread. The family list is queried with a null id, and mCloudId still
        // decides the selection when the result reaches initFamilyData; the transfer badge is
        // refreshed too.
        FaTestUtil.mExecutor.execute(() -> {
            mMainPresenter.queryFamilyCloud(null);
            initTitleTransferCount();
        });
    }

    /**
     * 刷新相册数据
     */
    public void refreshAlbumData() {
        // Refreshes whichever tab is current: the album fragment reloads and the file fragment
        // requests data with false.
        if (mTabAdapter != null) {
            CloudSdkBaseFragment fragment = getCurrFragment();
            if (fragment instanceof AlbumTabFragment) {
                ((AlbumTabFragment) fragment).refreshLoad();
            } else if (fragment instanceof FileTabFragment) {
                ((FileTabFragment) fragment).requestData(false);
            }
        }
    }

    /**
     * 刷新文件数据
     */
    public void refreshFileData() {
        // Sends a visible hint to the current fragment; from onClick that is the file tab that was
        // just selected.
        if (mTabAdapter != null) {
            getCurrFragment().setUserVisibleHint(true);
        }
    }

    public CloudSdkBaseFragment getCurrFragment() {
        // Uses mCurrentTabIndex, which onPageSelected keeps in step with the pager, and requires
        // mTabAdapter to exist.
        return ((CloudSdkBaseFragment) mTabAdapter.getFragment(mCurrentTabIndex));
    }

    /**
     * Built once and reused. While the window shows, the activity window is dimmed to alpha 0.5,
     * and the dismiss listener restores 1; any failure while showing is only printed.
     */
    private void initAlbumUploadWindow() {
        if (mAlbumUploadWindow == null) {
            mAlbumUploadWindowView = LayoutInflater.from(this).inflate(R.layout.layout_family_album_upload_windows, null);
            mAlbumUploadWindowView.findViewById(R.id.viewSpace).setOnClickListener(v -> mAlbumUploadWindow.dismiss());
            mAlbumUploadWindowView.findViewById(R.id.iv_cancle).setOnClickListener(v -> dismiss());
            mAlbumUploadWindowView.findViewById(R.id.ll_upload_picture).setOnClickListener(mAlbumWindowClickListener);
            mAlbumUploadWindowView.findViewById(R.id.ll_upload_video).setOnClickListener(mAlbumWindowClickListener);
            mAlbumUploadWindowView.findViewById(R.id.ll_upload_mcloud).setOnClickListener(mAlbumWindowClickListener);
            mAlbumUploadWindow = new CloudSdkUploadWindow(this, mAlbumUploadWindowView);
        }
        try {
            mAlbumUploadWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            });
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);
            mAlbumUploadWindow.showAtLocation(mAlbumUploadWindowView, Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dimming and reuse as the album window, but shown at the bottom with folder creation,
     * local file and import options.
     */
    private void initFileUploadWindow() {
        if (mFileUploadWindow == null) {
            mFileUploadWindowView = LayoutInflater.from(this).inflate(R.layout.layout_family_file_upload_windows, null);
            mFileUploadWindowView.findViewById(R.id.viewSpace).setOnClickListener(v -> mFileUploadWindow.dismiss());
            mFileUploadWindowView.findViewById(R.id.iv_cancle).setOnClickListener(v -> dismiss());
            mFileUploadWindowView.findViewById(R.id.ll_create_folder).setOnClickListener(mFileWindowClickListener);
            mFileUploadWindowView.findViewById(R.id.ll_upload_file).setOnClickListener(mFileWindowClickListener);
            mFileUploadWindowView.findViewById(R.id.ll_upload_mcloud).setOnClickListener(mFileWindowClickListener);
            mFileUploadWindow = new CloudSdkUploadWindow(this, mFileUploadWindowView);
        }
        try {

            mFileUploadWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            });
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);
            mFileUploadWindow.showAtLocation(mFileUploadWindowView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes whichever upload window is showing; upload events and the close-window event rely on
     * this too.
     */
    private void dismiss() {
        if (mAlbumUploadWindow != null && mAlbumUploadWindow.isShowing()) {
            mAlbumUploadWindow.dismiss();
        }
        if (mFileUploadWindow != null && mFileUploadWindow.isShowing()) {
            mFileUploadWindow.dismiss();
        }
    }

    /**
     * Each option records its way id (1 picture, 2 video, 3 import) before opening its upload
     * screen. Local picture and video need storage permission, but import does not.
     */
    private NoDoubleClickListener mAlbumWindowClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.viewSpace) {
                if (mAlbumUploadWindow != null) {
                    mAlbumUploadWindow.dismiss();
                }
                if (mFileUploadWindow != null) {
                    mFileUploadWindow.dismiss();
                }
            } else if (viewId == R.id.ll_upload_mcloud) {
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.album.click.upload.ways", "id:3");
                gotoNextPage(CloudSdkImportUploadActivity.class);
            } else if (viewId == R.id.ll_upload_picture) {
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.album.click.upload.ways", "id:1");
                if (checkPermission()) {
                    gotoNextPage(CloudSdkUploadLocPictureActivity.class);
                }
            } else if (viewId == R.id.ll_upload_video) {
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.album.click.upload.ways", "id:2");
                if (checkPermission()) {
                    gotoNextPage(CloudSdkUploadLocVideoActivity.class);
                }
            } else if (viewId == R.id.iv_cancle) {
                dismiss();
            }
        }
    };

    /**
     * File options record way ids 2 (local file), 3 (import) and 4 (new folder); only the local
     * file upload checks storage permission.
     */
    private NoDoubleClickListener mFileWindowClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.viewSpace) {
                if (mAlbumUploadWindow != null) {
                    mAlbumUploadWindow.dismiss();
                }
                if (mFileUploadWindow != null) {
                    mFileUploadWindow.dismiss();
                }
            } else if (viewId == R.id.ll_upload_file) {
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.doc.click.upload.ways", "id:2");
                if (checkPermission()) {
                    gotoNextPage(CloudSdkUploadLocFileActivity.class);
                }
            } else if (viewId == R.id.ll_upload_mcloud) {
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.doc.click.upload.ways", "id:3");
                gotoNextPage(CloudSdkImportUploadActivity.class);

            } else if (viewId == R.id.ll_create_folder) {
                showCreateNewFolderDialog();
                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.fcloud.doc.click.upload.ways", "id:4");

            } else if (viewId == R.id.iv_cancle) {
                dismiss();
            }
        }
    };

    /**
     * 创建文件夹
     */
    public void showCreateNewFolderDialog() {
        // The family's root catalog path is read from the memory cache under a key prefix plus the
        // cloud id. Without a family or a cached path, no dialog opens.
        String fullPath = mFamilyCloud != null ? (String) CloudCacheMemoryUtil.get(Constant.MEMORY_FAMILY_ROOT_PATH + mFamilyCloud.cloudID) : null;
        if (mFamilyCloud != null && fullPath != null) {
            dismiss();
            new CloudSdkFileInputDialog(this).
                    setTitle("新建文件夹").
                    setMessage("所在位置：家庭文件").
                    setMessageSingleLineMiddle().
                    setEditTextLimitLenght(true).
                    setEditTextLimitLenght(40).
                    setOnClickBottomListener(new CloudSdkFileInputDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick(String text) {
                            if (TextUtils.isEmpty(text)) {
                                Toast.makeText(getContext(), "请输入新文件夹的名称", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A name is rejected with a toast if it is empty or if StringUtil
                            // flags it, and then no request is sent.
                            if (StringUtil.isErrorCodeStr(text)) {
                                Toast.makeText(getContext(), "输入内容包括非法字符，请重新输入！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The loading indicator is cleared by createCatalogExtSuccess or
                            // createCatalogExtFail.
                            showLoading();
                            mMainPresenter.createCatalogExt(mFamilyCloud.cloudID, text, fullPath);
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
        }
    }

    @Override
    public void queryWeChatInvitationSuccess(WechatInvitationRsp rsp) {
        // Presenter callbacks only post messages, so the handling in handleMessage runs on the
        // handler's thread.
        mHandler.obtainMessage(INVITATION_SUCCESS, rsp).sendToTarget();
    }

    @Override
    public void queryWeChatInvitationFailed() {
        mHandler.obtainMessage(INVITATION_FAILED).sendToTarget();
    }

    @Override
    public void queryBenefitSuccess(QueryAvailableBenefitRsp rsp) {
        mHandler.obtainMessage(BENEFIT_SUCCESS, rsp).sendToTarget();
    }

    @Override
    public void queryBenefitFailed() {
        mHandler.obtainMessage(BENEFIT_FAILED).sendToTarget();
    }

    @Override
    public void requestMemberLimitSuccess(int limit) {
        if (!TextUtils.isEmpty(mMemberTotalCount)) {
            int memberCount = Integer.parseInt(mMemberTotalCount);
            if (limit > memberCount) {
                mMainPresenter.queryWeChatInvitation(mCloudId);
            } else {
                new CloudSdkBaseDialog.Builder(getContext())
                        .setTitle("邀请失败")
                        .setMessage("当前家庭成员已满，暂时无法邀请")
                        .showLeft(false)
                        .setRight("好的，我知道了")
                        .setWidthScale(0.7f)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Does nothing without a family. The upload parameters use the family id as both group and
     * cloud id, and the photo flag is true only from the album tab.
     */
    private void gotoNextPage(Class activityClass) {
        if (mFamilyCloud == null) {
            return;
        }

        SharePreferencesUtil.putBoolean("is_from_photo_in", false);
        Intent intent = new Intent(this, activityClass);
        UploadFileParam uploadParam = new UploadFileParam();
        //家庭云
        uploadParam.cloudType = Constant.TYPE_CLOUD_FAMILY;
        uploadParam.groupId = mFamilyCloud.cloudID;
        uploadParam.cloudId = mFamilyCloud.cloudID;
        uploadParam.groupName = mFamilyCloud.cloudName;
        uploadParam.nickName = mFamilyCloud.cloudNickName;
        //取出当前家庭云缓存的根目录路径
        String path = (String) CloudCacheMemoryUtil.get(Constant.MEMORY_FAMILY_ROOT_PATH + mFamilyCloud.cloudID);
        // The upload target path is set only when the root path is cached; otherwise the upload
        // screen gets no target path.
        if (!TextUtils.isEmpty(path)) {
            //上传路径
            intent.putExtra("INTENT_FULL_ID_PATH", path);
            uploadParam.fullCatalogIdPath = path;
        }
        intent.putExtra("INTENT_PARAM_CLASS", uploadParam);
        intent.putExtra("INTENT_FAMILY_CLOUD_ID", mFamilyCloud.cloudID);
        if (mCurrentTabIndex == TAB_ALBUM) {
            intent.putExtra("INTENT_FAMILY_PHOTO", true);
        } else {
            intent.putExtra("INTENT_FAMILY_PHOTO", false);
        }
        intent.putExtra("INTENT_CLOUD_TYPE", Constant.TYPE_CLOUD_FAMILY);
        startActivity(intent);
    }

    /**
     * Both read and write storage must be granted. Otherwise a non-cancelable dialog explains why,
     * its button requests both permissions, and false tells the caller not to open the upload
     * screen this time.
     */
    private boolean checkPermission() {
        int hasReadStoragePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasReadStoragePermission == PackageManager.PERMISSION_GRANTED
                && hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        mPermissionDialog = new CloudSdkBaseDialog.Builder(getContext())
                .setTitle("权限申请")
                .setMessage("上传文件需要获取您的手机存储权限哦～\n您也可到手机系统中手动设置")
                .setRight("我知道了")
                .showLeft(false)
                .canBack(false)
                .setTouchOutside(false)
                .setWidthScale(0.7f)
                .setOnRightClickListener(v -> {
                    mPermissionDialog.dismiss();
                    mPermissionDialog = null;
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CODE_REQUEST_PERMISSION);
                })
                .create();
        mPermissionDialog.show();
        return false;
    }

    /**
     * Kept as a field so the dialog's own button lambda can dismiss it and clear the reference.
     */
    private CloudSdkBaseDialog mPermissionDialog;

    private void queryCloudMember(String cloudID, int pageNum) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        // Pages of 99 members; queryCloudMemberSuccess asks for the next page when the current
        // user is not on this one.
        pageInfo.setPageSize(99);
        mMainPresenter.queryCloudMember(cloudID, pageInfo);
    }

    /**
     * Null means the query failed and an empty list means no family; otherwise the family with
     * mCloudId is chosen, or else the cached family, or else the first family. If mCloudId matches
     * no entry, mFamilyCloud keeps its earlier value.
     */
    private void initFamilyData(QueryFamilyCloudRsp rsp) {
        //第一个默认展示
        if (rsp == null) {
            showLoadErrorView();
            hideLoading();
        } else if (rsp.familyCloudList == null || rsp.familyCloudList.isEmpty()) {
            showEmptyView();
            hideLoading();
            FamilyCommonUtil.setFamilyCloud(null);
        } else {
            if (!TextUtils.isEmpty(mCloudId)) {
                for (FamilyCloud fc : rsp.familyCloudList) {
                    if (mCloudId.equals(fc.cloudID)) {
                        mFamilyCloud = fc;
                        FamilyCommonUtil.setFamilyCloud(mFamilyCloud);
                        break;
                    }
                }
            } else {
                // After an account change the cached family belongs to the old account, so it is
                // ignored and the first family is used.
                if (isChangeAccount()) {
                    mFamilyCloud = null;
                } else {
                    mFamilyCloud = FamilyCommonUtil.getFamilyCloud();
                }

                if (mFamilyCloud == null) {
                    mFamilyCloud = rsp.familyCloudList.get(0);
                    FamilyCommonUtil.setFamilyCloud(mFamilyCloud);
                }
            }
            // Shows the pager and starts the member lookup from page 1 for the chosen family.
            mFamilyEmpty.setVisibility(View.GONE);
            mFamilyView.setVisibility(View.VISIBLE);
            if (mFamilyCloud != null) {
                String familyCloudId = mFamilyCloud.cloudID;
                memberPageNum = 1;
                queryCloudMember(familyCloudId, memberPageNum);
            }
        }
        if (mFamilyCloud != null && !TextUtils.isEmpty(mFamilyCloud.cloudID)) {
            //查询权益信息
            mMainPresenter.queryBenefit("");
        }
        // Runs on every result so the pager exists before switchFamily reads the fragments. On
        // first load mCloudId is unset, so switchFamily queries again for the chosen id; the
        // second pass matches by id and, with the id unchanged, stops.
        initFragment();
        switchFamily(mFamilyCloud == null ? null : mFamilyCloud.cloudID);
    }

    /**
     * Returns false when no account was stored. When the stored account differs from the current
     * one, it saves the new account and returns true once.
     */
    private boolean isChangeAccount() {
        boolean isChange = false;
        String account = FamilyCommonUtil.getFamilyAccount();
        if (!StringUtil.isEmpty(account)) {
            String newAccount = FamilyCommonUtil.getCommonAccountInfo().account;
            if (!account.equals(newAccount)) {
                isChange = true;
                FamilyCommonUtil.setFamilyAccount(newAccount);
            }
        }
        return isChange;
    }

    /**
     * Names of 9 or more characters keep their first 6 plus "...", so a 10-character name shows 6
     * characters and an 8-character name stays whole; a non-empty count is appended as "(5)".
     */
    private void initTopTitleBar(String count) {
        mMemberTotalCount = count;
        String familyName = mFamilyCloud.cloudName;
        if (familyName.length() >= 9) {
            familyName = familyName.substring(0, 6) + "...";
        }
        String title = familyName;
        if (!StringUtil.isEmpty(count)) {
            title = title + "(" + count + ")";
        }

        mMainTopTitleBar.setLeftTitle(title);
    }

    @Override
    public void showLoading() {
        mHandler.obtainMessage(MSG_QUERY_SHOW_PROGRESS).sendToTarget();
    }

    @Override
    public void hideLoading() {
        mHandler.obtainMessage(MSG_QUERY_HIDE_PROGRESS).sendToTarget();
    }

    @Override
    public void queryFamilyCloudSuccess(QueryFamilyCloudRsp rsp) {
        mHandler.obtainMessage(MSG_QUERY_FAMILY_CLOUD, rsp).sendToTarget();
    }

    @Override
    public void queryFamilyCloudFail() {
        // Sent without a response object, which initFamilyData treats as a load error.
        mHandler.obtainMessage(MSG_QUERY_FAMILY_CLOUD).sendToTarget();
    }

    @Override
    public void queryCloudMemberSuccess(QueryCloudMemberRsp rsp) {
        //遍历获取当前用户的成员信息以便获取昵称
        if (rsp.cloudMemberList != null && !rsp.cloudMemberList.isEmpty()) {
            // String.valueOf below turns a null account into "null", so the comparison cannot fail
            // on null.
            String account = CloudSdkAccountManager.getUserInfo().getAccount();
            boolean isFindMemberInfo = false;
            for (CloudMember member : rsp.cloudMemberList) {
                //成员账号信息为空时跳过，防止崩溃
                if (member.commonAccountInfo == null) {
                    continue;
                }
                String memberAccount = member.commonAccountInfo.account;
                if (String.valueOf(account).equals(memberAccount)) {
                    this.member = member;
                    isFindMemberInfo = true;
                    break;
                }
            }
            // For example, with 150 members and the user on the second page, page 1 (99 members)
            // misses and page 2 is requested before the title is set.
            if (isFindMemberInfo) {
                hideLoading();
                mHandler.obtainMessage(MSG_QUERY_CLOUD_MEMBER, rsp.totalCount).sendToTarget();
            } else {
                //当前页未找到，继续查询下一页
                memberPageNum = memberPageNum + 1;
                queryCloudMember(mFamilyCloud.cloudID, memberPageNum);

            }

        } else {
            // An empty or missing page ends the search and sets the title with whatever total came
            // back.
            hideLoading();
            mHandler.obtainMessage(MSG_QUERY_CLOUD_MEMBER, rsp.totalCount).sendToTarget();
        }
    }

    @Override
    public void queryCloudMemberFail() {
        mHandler.obtainMessage(MSG_QUERY_CLOUD_MEMBER).sendToTarget();
    }

    @Override
    public void createCatalogExtSuccess(CloudCatalogInfo info) {
        // Posted for subscribers to pick up the new folder before the success toast.
        EventBus.getDefault().post(new CreateFamilyCatalogExtEvent(info));
        showToast(getString(R.string.create_success));
        hideLoading();
    }

    @Override
    public void createCatalogExtFail(String message) {
        SystemUtil.networkErrorToast(this, message);
        hideLoading();
    }

    @Override
    public void reDisplayCreateNewFolderDialog() {
        // The presenter may call this from a worker thread, so the dialog is reopened on the UI
        // thread.
        runOnUiThread(() -> showCreateNewFolderDialog());
    }

    /**
     * Tab taps switch the page, recolour the tabs and swap the first title-bar icon; the file tab
     * also re-hints its fragment to refresh.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ry_family_main_album) {
            mViewPager.setCurrentItem(TAB_ALBUM);
            changeTitleTextColor(TAB_ALBUM);
            mMainTopTitleBar.setFirstBtnDrawable(R.mipmap.icon_add_blue);
        } else if (viewId == R.id.ry_family_main_file) {
            mViewPager.setCurrentItem(TAB_FILE);
            changeTitleTextColor(TAB_FILE);
            refreshFileData();
            mMainTopTitleBar.setFirstBtnDrawable(R.mipmap.icon_family_upload_file);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUploadWindEvent(CloseUploadWindowEvent event) {
        dismiss();
    }

    /**
     * Returns to the album tab, then moves to another family from the cached list. If none is
     * left, or the next one is the cached current family, the create-start screen opens instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFromFamilyEvent(RemoveFromFamilyEvent event) {
        // 移除家庭时回到相册页，切换到下一个家庭或进入创建页
        mCurrentTabIndex = TAB_ALBUM;
        mViewPager.setCurrentItem(mCurrentTabIndex,false);
        String nextCloudId = getNextFamilyCloud(mCloudId, FamilyCloudCache.getFamilyCloudList());
        if (StringUtil.isEmpty(nextCloudId) || nextCloudId.equals(FamilyCommonUtil.getFamilyCloud().cloudID)) {
            startActivity(new Intent(getActivity(), CloudSdkFamilyCreateStartActivity.class));
        } else {
            switchFamily(nextCloudId);
        }
    }


    /**
     * Removes the entry matching cloudId from the list it is given, in place, and returns the
     * first remaining id. For example, [A,B,C] with B returns A, and an empty or single-entry list
     * returns "".
     */
    private String getNextFamilyCloud(String cloudId, List<FamilyCloud> familyCloudList) {
        if (familyCloudList.size() > 0) {
            for (int i = 0; i < familyCloudList.size(); i++) {
                if (cloudId.equals(familyCloudList.get(i).cloudID)) {
                    familyCloudList.remove(i);
                    break;
                }
            }
            if (familyCloudList.size() > 0) {
                return familyCloudList.get(0).cloudID;
            }
            return "";

        }
        return "";
    }

    /**
     * Upload finish, update and no-space events recount transfers and refresh the current tab.
     * Adding an upload task recounts and closes the upload window, and download action or finish
     * events recount and refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNotifyEvent(UpdateNotifyEvent event) {

        int msgType = event.msgType;
        String eventTag = event.eventTag;
        if (msgType == UpdateNotifyEvent.UpLoadType) {
            if (EventTag.ON_UPLOAD_FINISH.equals(eventTag) || EventTag.UPDATE_UPLOAD.equals(eventTag) || EventTag.NO_SPACE.equals(eventTag)) {
                initTitleTransferCount();
                mHandler.obtainMessage(CODE_ON_UPLOAD_FINISH).sendToTarget();
            } else if (EventTag.ADD_UPLOAD_TASK.equals(eventTag)){
                initTitleTransferCount();
                dismiss();
            }
        } else if (msgType == UpdateNotifyEvent.DownloadType) {
            if (EventTag.TRANSFER_ACTION.equals(eventTag) || EventTag.ON_DOWNLOAD_FINISH.equals(eventTag)) {
                initTitleTransferCount();
                mHandler.obtainMessage(CODE_ON_UPLOAD_FINISH).sendToTarget();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMainDataEvent(FamilyMainDataEvent event) {
        // Only event messages 1, 2 and 3 refresh the current tab; others are ignored.
        if (event.mEventMsg == 1 ||
                event.mEventMsg == 2 ||
                event.mEventMsg == 3) {
            refreshAlbumData();
        }
    }


    private void initTitleTransferCount() {
        // Counts transfers on TransferUtil's executor and posts the count to handleMessage, which
        // updates the badge and menu count.
        TransferUtil.mExecutor.execute(() -> {
            int countAllNew = TransferUtil.getTransferCount();
            mHandler.obtainMessage(CODE_TRANSFER_COUNT,countAllNew).sendToTarget();
        });
    }

    /**
     * Completes the empty-album flow from uploadBtnClick: the album tab reloads with the new album
     * and the upload window opens on the UI thread.
     */
    @Override
    public void createFamilyAlbumSuccess(CreateCloudPhotoRsp rsp) {
        hideProgress();
        runOnUiThread(() -> {
            refreshAlbumData();
            initAlbumUploadWindow();
        });
    }

    @Override
    public void createFamilyAlbumFailed(CreateCloudPhotoRsp rsp) {
        hideProgress();
        // Shows a single-button failure dialog whose button does nothing more than close it.
        CloudSdkDialogUtil.createSingleDialog(getContext(), "相册创建失败，请稍后重试", "请稍后重试", "好的", new CloudSdkBaseDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view) {
            }
        });
    }

}
