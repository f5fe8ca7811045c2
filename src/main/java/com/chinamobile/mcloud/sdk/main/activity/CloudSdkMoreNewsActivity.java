/*
 * Shows one day's cloud changes split into five category pages (picture, video, music, document,
 * other), each a fragment in a ViewPager whose tab strip follows the pager through a page-change
 * listener. The launching intent supplies the date, used for the title and by getCurrentDate, and
 * a tab id that picks the first page shown. requestOneDayChange sends the paged change query with
 * a caller-supplied callback. deleteFile sends a delete request whose network callback posts a
 * result code to mHandler; handleMessage then shows a toast and, on success, refreshes the visible
 * fragment. A token-failure event from EventBus shows a dialog that sends the user back to the
 * login screen.
 */
package com.chinamobile.mcloud.sdk.main.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.config.TokenFailuerEvnet;
import com.chinamobile.mcloud.sdk.base.data.McsContentIDList;
import com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo.McsMgtVirDirInfo;
import com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo.McsMgtVirDirInfoReq;
import com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo.McsMgtVirDirInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.qryOneDayChange.McsQryOneDayChangeReq;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.chinamobile.mcloud.sdk.base.navigator.CommonNavigator;
import com.chinamobile.mcloud.sdk.base.navigator.CommonNavigatorAdapter;
import com.chinamobile.mcloud.sdk.base.navigator.IPagerIndicator;
import com.chinamobile.mcloud.sdk.base.navigator.IPagerTitleView;
import com.chinamobile.mcloud.sdk.base.navigator.NavigatorTabInfo;
import com.chinamobile.mcloud.sdk.base.navigator.TabIndicator;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudSdkTabUtil;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.adapter.MainFragmentViewPagerAdapter;
import com.chinamobile.mcloud.sdk.main.fragment.MoreDocumentFragment;
import com.chinamobile.mcloud.sdk.main.fragment.MoreMusicFragment;
import com.chinamobile.mcloud.sdk.main.fragment.MoreOtherFragment;
import com.chinamobile.mcloud.sdk.main.fragment.MorePictureFragment;
import com.chinamobile.mcloud.sdk.main.fragment.MoreVideoFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this route path so it can be opened by path string, the same way back() opens
 * the login screen.
 */
@Route(path = "/main/cloudSdk/CloudSdkMoreNewsActivity")
public class CloudSdkMoreNewsActivity extends CloudSdkBaseActivity {

    /**
     * Result codes posted from deleteFile's network callback and handled in handleMessage; the two
     * values only need to differ.
     */
    private final int DELETE_SUCCESS = 1;
    private final int DELETE_FAILED = 2;

    private CloudSdkTitleBar mTitleBar;
    private TabIndicator mTabIndicator;
    private ViewPager mViewPager;
    private MainFragmentViewPagerAdapter mPagerAdapter;
    /**
     * Page order is the order of this list, so an entry's position is its pager index, and
     * initViewPager matches each id against the TabInfoId extra; for example id 4 is found at
     * index 3, the document page.
     */
    private List<NavigatorTabInfo> mTabInfoList = new ArrayList<NavigatorTabInfo>() {{
        add(new NavigatorTabInfo(1, "照片", "picture", "picture", true));
        add(new NavigatorTabInfo(2, "视频", "video", "video", true));
        add(new NavigatorTabInfo(3, "音乐", "music", "music", true));
        add(new NavigatorTabInfo(4, "文档", "document", "document", true));
        add(new NavigatorTabInfo(5, "其他", "other", "other", true));
    }};
    /**
     * Raw date extra; the title code reads it with the pattern yyyyMMdd. It is null when the
     * intent has no date.
     */
    private String mDate;
    /**
     * Tab id to open first; the default 0 matches no entry, so the first page is shown.
     */
    private int mTabInfoId;

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case DELETE_SUCCESS:
                deleteSuccess();
                break;
            case DELETE_FAILED:
                showToast(getString(R.string.delete_failed));
                break;

            default:
                break;
        }
    }

    /**
     * Only the fragment at the pager's current position is refreshed; other pages are not touched
     * here.
     */
    private void deleteSuccess() {
        Logger.i("MainTest", "删除成功");
        showToast(getString(R.string.delete_success));
        Fragment fragment = mPagerAdapter.getItem(mViewPager.getCurrentItem());

        if (fragment instanceof MorePictureFragment) {
            ((MorePictureFragment) fragment).refreshData();
        } else if (fragment instanceof MoreOtherFragment) {
            ((MoreOtherFragment) fragment).refreshData();
        } else if (fragment instanceof MoreVideoFragment) {
            ((MoreVideoFragment) fragment).refreshData();
        } else if (fragment instanceof MoreMusicFragment) {
            ((MoreMusicFragment) fragment).refreshData();
        } else if (fragment instanceof MoreDocumentFragment) {
            ((MoreDocumentFragment) fragment).refreshData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before any view setup so the title and start page can use them.
        mDate = getIntent().getStringExtra("date");
        mTabInfoId = getIntent().getIntExtra("TabInfoId", 0);
        setContentView(R.layout.activity_more_news);
        mTitleBar = findViewById(R.id.titleBar);

        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        SystemUtil.resizeTitleBar(mTitleBar);
        mTabIndicator = findViewById(R.id.tabIndicator);
        mViewPager = findViewById(R.id.viewPage);

        // Indicator setup must come first: a start page other than index 0 makes setCurrentItem
        // fire onPageSelected, which forwards to mTabIndicator and needs its navigator already
        // set.
        initTabIndicator();
        initViewPager();
        //设置标题名称
        mTitleBar.setTitle(DateUtil.format(mDate, "yyyyMMdd", "yyyy年MM月dd日"));
        //设置返回按钮监听
        setTitleBack();

        // Registered once the views exist, and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initTranslucenceProgress();

    }

    /**
     * A back click first leaves managing mode if the visible fragment is in it, and only otherwise
     * finishes. If the current fragment is none of the five types, the click does nothing.
     */
    private void setTitleBack(){
        mTitleBar.setBackClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Fragment fragment = mPagerAdapter.getItem(mViewPager.getCurrentItem());

                if (fragment instanceof MorePictureFragment) {
                    MorePictureFragment morePictureFragment = (MorePictureFragment) fragment;
                    if (morePictureFragment.isManging()){
                        morePictureFragment.exitManaging();
                    }else{
                        finish();
                    }
                } else if (fragment instanceof MoreOtherFragment) {
                    MoreOtherFragment moreOtherFragment = (MoreOtherFragment) fragment;
                    if (moreOtherFragment.isManging()){
                        moreOtherFragment.exitManaging();
                    }else{
                        finish();
                    }
                } else if (fragment instanceof MoreVideoFragment) {
                    MoreVideoFragment moreVideoFragment = (MoreVideoFragment) fragment;
                    if (moreVideoFragment.isManging()){
                        moreVideoFragment.exitManaging();
                    }else{
                        finish();
                    }
                } else if (fragment instanceof MoreMusicFragment) {
                    MoreMusicFragment moreMusicFragment = (MoreMusicFragment) fragment;
                    if (moreMusicFragment.isManging()){
                        moreMusicFragment.exitManaging();
                    }else{
                        finish();
                    }
                } else if (fragment instanceof MoreDocumentFragment) {
                    MoreDocumentFragment moreDocumentFragment = (MoreDocumentFragment) fragment;
                    if (moreDocumentFragment.isManging()){
                        moreDocumentFragment.exitManaging();
                    }else{
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep a reference to the
        // destroyed activity and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the pager from mTabInfoList, connects its events to the tab strip, then jumps to the
     * page whose id equals mTabInfoId.
     */
    private void initViewPager(){
        // A limit of 5 pages on each side keeps all five fragments alive, so switching tabs does
        // not recreate them.
        mViewPager.setOffscreenPageLimit(5);
        mPagerAdapter = new MainFragmentViewPagerAdapter(getSupportFragmentManager(), mTabInfoList);

        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each pager event is forwarded to the tab strip so the highlight follows swipes
                // as well as taps.
                mTabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mTabIndicator.onPageSelected(position);
                // Beyond moving the indicator, the newly selected fragment is told it is now
                // showing.
                pagerSelectForFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mTabIndicator.onPageScrollStateChanged(state);
            }
        });

        // Linear search by id; for TabInfoId 3 the loop stops at i = 2, the music page. An unknown
        // id leaves currentIndex at 0.
        int currentIndex = 0;
        for (int i = 0; i < mTabInfoList.size(); i++) {
            if (mTabInfoList.get(i).id == mTabInfoId) {
                currentIndex = i;
                break;
            }
        }
        mViewPager.setCurrentItem(currentIndex);
    }

    /**
     * Reads the pager's current item instead of taking a position; when called from
     * onPageSelected, the pager has already moved to the new page.
     */
    private void pagerSelectForFragment() {
        Fragment fragment = mPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof MorePictureFragment) {
            ((MorePictureFragment) fragment).onPageSelected();
        } else if (fragment instanceof MoreOtherFragment) {
            ((MoreOtherFragment) fragment).onPageSelected();
        } else if (fragment instanceof MoreVideoFragment) {
            ((MoreVideoFragment) fragment).onPageSelected();
        } else if (fragment instanceof MoreMusicFragment) {
            ((MoreMusicFragment) fragment).onPageSelected();
        } else if (fragment instanceof MoreDocumentFragment) {
            ((MoreDocumentFragment) fragment).onPageSelected();
        }
    }

    /**
     * The navigator adapter takes its tab count and titles from mTabInfoList. Tapping a title
     * moves the pager to that index, and the pager listener then moves the indicator.
     */
    private void initTabIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The list is set where it is declared, so the null branch only guards against
                // later reassignment.
                return mTabInfoList == null ? 0 : mTabInfoList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is captured by the click lambda, so each title moves the pager to its own
                // page.
                return CloudSdkTabUtil.createTitleLevel2(context, mTabInfoList.get(index).title, view -> {
                    mViewPager.setCurrentItem(index);
                });
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return CloudSdkTabUtil.createIndicatorLevel2(context);
            }
        });

        mTabIndicator.setNavigator(commonNavigator);
    }


    /**
     * Builds a change query for the signed-in account: startId falls back to "0" when startID is
     * null or empty, the page size is always 50, and type and date are passed through unchanged.
     * The caller's callback receives the raw response and does its own parsing.
     */
    public void requestOneDayChange(String type, String startID, String date, Callback callback) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        Map<String, String> map = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());

        McsQryOneDayChangeReq params = new McsQryOneDayChangeReq();
        params.account = userInfo.getAccount();
        params.startId = "0";
        params.num = "50";
        if (!TextUtils.isEmpty(startID)) {
            params.startId = startID;
        }
        params.typeFilter = type;
        params.date = date;

        // Sent as XML to the change endpoint, with account and token headers built from the same
        // UserInfo.
        CloudSdkBaseNetWork.getInstance().requestXml("",
                "https://service.example:443/richlifeApp/devapp/IChange", params.getBody(), map, callback);
    }

    /**
     * Returns the raw intent value, still in yyyyMMdd form, or null if the extra was absent.
     */
    public String getCurrentDate() {
        return mDate;
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the dialog can be built here even
     * if the event was posted from a network thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenFailuerEvnet(TokenFailuerEvnet evnet) {
        CloudSdkDialogUtil.createSingleDialog(this, "提示", "用户信息已失效，请重新登录", "重新登录",
                (view) -> back()).show();
    }

    /**
     * Clears every SDK activity before opening login, so back navigation cannot return to screens
     * that hold the expired token.
     */
    private void back() {
        CloudSdkLifeCycleManager.getInstance().clearAllSdkActivity();
        ActivityUtil.startActivity("/main/cloudSdk/CloudSdkLoginActivity");
    }


    /**
     * Shows progress, then sends one request that removes all the given content ids. A null list
     * sends the request without an id list. The outcome reaches the UI only through mHandler,
     * never from the callback thread directly.
     */
    public void deleteFile(List<String> contentIdList) {
        showProgress();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        McsMgtVirDirInfo mcsMgtVirDirInfo = new McsMgtVirDirInfo();
        McsMgtVirDirInfoReq mgtVirDirInfoReq = new McsMgtVirDirInfoReq();

        if (contentIdList != null) {
            McsContentIDList mcsContentIDList = new McsContentIDList();
            mcsContentIDList.contentIDList = contentIdList;
            // The request carries the list's size next to the ids themselves.
            mcsContentIDList.length = contentIdList.size();
            mgtVirDirInfoReq.contentIDList = mcsContentIDList;
        }
        // Operation code and catalog id are fixed for every delete call from this screen.
        mgtVirDirInfoReq.opr = 2;
        mgtVirDirInfoReq.virCatalogID = "00019700101000000054";
        mgtVirDirInfoReq.account = userInfo.getAccount();
        mcsMgtVirDirInfo.mgtVirDirInfoReq = mgtVirDirInfoReq;
        String xmlBody = XmlUtil.Object2XmlString(mcsMgtVirDirInfo);
        Map<String, String> map = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://service.example:443/richlifeApp/devapp/ICatalog", xmlBody, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Progress is hidden on every path before the result is posted.
                hideProgress();
                e.printStackTrace();
                mHandler.obtainMessage(DELETE_FAILED).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgress();
                ResponseBody body = response.body();
                if (body != null) {
                    // Success needs both a parsable response and a result code equal to the
                    // success constant. A missing body, a parse result of null, or any other code
                    // posts DELETE_FAILED. If reading the body throws, the IOException leaves
                    // onResponse and no message is posted.
                    McsMgtVirDirInfoRsp mgtVirDirInfoRsp = XmlUtil.xml2Object(body.string(), McsMgtVirDirInfoRsp.class);
                    if (mgtVirDirInfoRsp != null && mgtVirDirInfoRsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                        mHandler.obtainMessage(DELETE_SUCCESS).sendToTarget();
                    } else {
                        mHandler.obtainMessage(DELETE_FAILED).sendToTarget();
                    }
                } else {
                    mHandler.obtainMessage(DELETE_FAILED).sendToTarget();
                }
            }
        });
    }

}
