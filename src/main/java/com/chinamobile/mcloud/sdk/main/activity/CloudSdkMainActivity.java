/*
 * Runs the cloud home screen: a function grid filled from the modules the login info allows, a
 * banner of adverts, recent personal changes, and two tabs that switch between news fragments.
 * Network results are never applied inside their callbacks. They are posted to mHandler as
 * MSG_BANNER or MSG_NEWS and applied in handleMessage, so the adapters and fragments must already
 * exist; onCreate builds them before starting either request. Grid clicks are routed by the bean's
 * id to other screens or to the "mine" dialog.
 */
package com.chinamobile.mcloud.sdk.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.community.data.MainFunctionItemBean;
import com.chinamobile.mcloud.community.manager.CloudSdkJumpManager;
import com.chinamobile.mcloud.community.manager.CloudSdkLoginManager;
import com.chinamobile.mcloud.community.manager.MainDataManager;
import com.chinamobile.mcloud.community.util.CloudSdkFunctionUtil;
import com.chinamobile.mcloud.community.widget.CloudSdkMineDialogView;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.getAdvert.McsGetAdvertRsp;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsQryResentChangeReq;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsQryResentChangeRsp;
import com.chinamobile.mcloud.sdk.base.data.sdk.McsCloudModuleType;
import com.chinamobile.mcloud.sdk.base.data.sdk.McsLoginInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.adapter.HomePageBannerAdapter;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.adapter.CloudSdkMainActivityAdapter;
import com.chinamobile.mcloud.sdk.main.fragment.MainFamilyNewsFragment;
import com.chinamobile.mcloud.sdk.main.fragment.MainPersonalNewsFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Home screen of the cloud: the function grid (ids 101 to 106), the banner of advert slot 5003, and
 * the personal and family news below two tabs; "mine" opens the quota view in a dialog.
 */
@Route(path = "/main/cloudSdk/CloudSdkMainActivity")
public class CloudSdkMainActivity extends CloudSdkBaseActivity {

    /**
     * Message codes for handleMessage: MSG_BANNER carries a McsGetAdvertRsp in msg.obj and
     * MSG_NEWS a McsQryResentChangeRsp.
     */
    private final int MSG_BANNER = 1;
    private final int MSG_NEWS = 2;

    private CloudSdkMainActivityAdapter mFunctionAdapter;
    private HomePageBannerAdapter mBannerAdapter;
    private ViewPager mBanner;
    private TextView mTvTabPersonal, mTvTabFamily;
    private MainPersonalNewsFragment mPersonalFragment;
    private MainFamilyNewsFragment mFamilyFragment;

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == MSG_BANNER) {
            McsGetAdvertRsp rsp = (McsGetAdvertRsp) msg.obj;
            // Replacing the data is not enough for a ViewPager, and notifyDataSetChanged makes it
            // rebuild its pages.
            mBannerAdapter.setData(rsp.advertInfos);
            mBannerAdapter.notifyDataSetChanged();
            // An empty advert list hides the banner entirely rather than leaving an empty pager on
            // screen.
            mBanner.setVisibility(mBannerAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        } else if (msg.what == MSG_NEWS) {
            // Only the personal fragment receives the recent changes; the family fragment is not
            // fed from here.
            mPersonalFragment.refresh((McsQryResentChangeRsp) msg.obj);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_sdk_main);
        CloudSdkTitleBar titleBar = findViewById(R.id.titleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(titleBar);
        SystemUtil.refreshStatusBarTextColor(this, true);
        titleBar.setTitle("和彩云");
        titleBar.setBackClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mFunctionAdapter = new CloudSdkMainActivityAdapter();
        mFunctionAdapter.setData(getFunctions());
        // The position is resolved back to its bean, so the order from getFunctions decides which
        // action each cell runs.
        mFunctionAdapter.setOnItemClickListener((view, position) -> onFunctionClick(mFunctionAdapter.getItem(position)));
        recyclerView.setAdapter(mFunctionAdapter);

        mBanner = findViewById(R.id.viewPage);
        mBannerAdapter = new HomePageBannerAdapter();
        mBanner.setAdapter(mBannerAdapter);
        // A failed request does nothing, so the banner keeps the empty adapter set above.
        MainDataManager.getInstance().requestBannerForMainActivity(new MainDataManager.AdvertCallback() {
            @Override
            public void onSuccess(McsGetAdvertRsp mcsGetAdvertRsp) {
                mHandler.obtainMessage(MSG_BANNER, mcsGetAdvertRsp).sendToTarget();
            }

            @Override
            public void onFailed() {
            }
        });

        mPersonalFragment = new MainPersonalNewsFragment();
        mFamilyFragment = new MainFamilyNewsFragment();
        // Both fragments share one container and stay attached, and the tabs only toggle
        // visibility, so each keeps its state. commitNow makes them present at once, before the
        // news response can call refresh on the personal one.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_news, mPersonalFragment)
                .add(R.id.layout_news, mFamilyFragment)
                .hide(mFamilyFragment)
                .commitNow();
        mTvTabPersonal = findViewById(R.id.tv_tab_personal);
        mTvTabFamily = findViewById(R.id.tv_tab_family);
        mTvTabPersonal.setOnClickListener(v -> showNews(mPersonalFragment, mFamilyFragment));
        mTvTabFamily.setOnClickListener(v -> showNews(mFamilyFragment, mPersonalFragment));
        // Matches the transaction above, where the personal fragment is the visible one.
        mTvTabPersonal.setSelected(true);

        requestRecentChange();
    }

    private void showNews(Fragment show, Fragment hide) {
        // Tab selection is derived from the fragment being shown, so exactly one tab is selected
        // after every switch.
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commitNow();
        mTvTabPersonal.setSelected(show == mPersonalFragment);
        mTvTabFamily.setSelected(show == mFamilyFragment);
    }

    /**
     * The modules of the stored login info in the order of their ids; ALL, or no login info, gives
     * every module. "Mine" is always there.
     */
    private List<MainFunctionItemBean> getFunctions() {
        McsLoginInfo loginInfo = CloudSdkLoginManager.getInstance().getLoginInfo();
        // A missing login info or a missing module list counts as ALL, so the grid never holds
        // only "mine".
        List<McsCloudModuleType> types = loginInfo == null || loginInfo.cloudModuleTypes == null
                ? Arrays.asList(McsCloudModuleType.ALL) : Arrays.asList(loginInfo.cloudModuleTypes);
        boolean all = types.contains(McsCloudModuleType.ALL);
        List<MainFunctionItemBean> list = new ArrayList<>();
        // Fixed display order, with the null entry marking the slot where "mine" goes. For
        // example, modules {FAMILY, BACKUP} give FAMILY, mine, BACKUP, while {ALL} gives all six
        // in this order with mine fourth.
        for (McsCloudModuleType type : new McsCloudModuleType[]{McsCloudModuleType.FILE, McsCloudModuleType.FAMILY,
                McsCloudModuleType.SHARE_GROUP, null, McsCloudModuleType.BACKUP, McsCloudModuleType.MEMBER}) {
            if (type == null) {
                list.add(CloudSdkFunctionUtil.getMainFunctionBean(CloudSdkFunctionUtil.MINE));
            } else if (all || types.contains(type)) {
                list.add(CloudSdkFunctionUtil.getMainFunctionBean(type));
            }
        }
        return list;
    }

    private void onFunctionClick(MainFunctionItemBean bean) {
        if (bean == null) return;
        CloudSdkJumpManager jumpManager = CloudSdkJumpManager.getInstance();
        // These ids must match those of the beans built by CloudSdkFunctionUtil, and an unknown id
        // is ignored. Id 104 opens a dialog here instead of another screen.
        switch (bean.id) {
            case 101:
                jumpManager.jumpFileActivity(this);
                break;
            case 102:
                jumpManager.jumpFamilyActivity(this);
                break;
            case 103:
                jumpManager.jumpShareGroupActivity(this);
                break;
            case 104:
                showMine();
                break;
            case 105:
                jumpManager.jumpBackupActivity(this);
                break;
            case 106:
                jumpManager.jumpMemberWeb();
                break;
            default:
                break;
        }
    }

    private void showMine() {
        // A new dialog is built on each click, and from code only its close image dismisses it.
        Dialog dialog = new Dialog(this);
        CloudSdkMineDialogView mineView = new CloudSdkMineDialogView(this);
        mineView.setImgCloseClickListener(v -> dialog.dismiss());
        dialog.setContentView(mineView);
        dialog.show();
    }

    /**
     * Recent changes of the personal cloud: six days from today, four items per type.
     */
    private void requestRecentChange() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        // The account and token go into the XML headers, and the same account is repeated in the
        // request body.
        Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        McsQryResentChangeReq req = new McsQryResentChangeReq();
        req.account = userInfo.getAccount();
        // The request fields are strings: six days counted from today's date in yyyyMMdd form, at
        // most four items each.
        req.dayNum = "6";
        req.itemNum = "4";
        req.startDate = DateUtil.getToday("yyyyMMdd");
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://service.example:443/richlifeApp/devapp/IChange",
                req.getBody(), headers, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is only printed; no message is sent and the screen
                        // does not change.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (body == null) return;
                        // The whole body is read as a string and parsed. A null result or any
                        // result code other than success sends nothing, so the personal fragment
                        // stays as it was.
                        McsQryResentChangeRsp rsp = XmlUtil.xml2Object(body.string(), McsQryResentChangeRsp.class);
                        if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                            mHandler.obtainMessage(MSG_NEWS, rsp).sendToTarget();
                        }
                    }
                });
    }
}
