/*
 * Shows a card of cloud-storage entry tiles (personal files, phone backup, family cloud, share
 * groups and web advert tiles), plus a member button and an open-cloud button, and routes every
 * tap to a screen path or to login. The first layout with a positive width builds the tile list
 * and starts loading. Each later return to visible repeats the loading and recomputes the unread
 * flags. Loading rebuilds the list from the cached advert response, then from the login module
 * types, then from a default set of four tiles, and then asks CloudSdkCardManager for per-tile
 * data. Every answer comes back through the one shared mCardCallback into notifyState, which
 * patches the matching bean on the UI thread and caches its text in SharedPreferences.
 */
package com.chinamobile.mcloud.community.widget;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.community.adapter.CloudSdkCardAdapter;
import com.chinamobile.mcloud.community.manager.CloudSdkCardManager;
import com.chinamobile.mcloud.community.manager.CloudSdkJumpManager;
import com.chinamobile.mcloud.community.manager.CloudSdkLoginManager;
import com.chinamobile.mcloud.community.manager.MainDataManager;
import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.community.util.CloudSdkFunctionUtil;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleItemClickListener;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsShareGroup;
import com.chinamobile.mcloud.sdk.base.data.McsUserLatestDynamicInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.DynamicInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querydynamicinfolist.QueryDynamicInfoListRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.getAdvert.AdvertInfo;
import com.chinamobile.mcloud.sdk.base.data.getAdvert.McsGetAdvertRsp;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsDiskInfo;
import com.chinamobile.mcloud.sdk.base.data.getdiskinfo.McsGetDiskInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.queryGroupLatestFlag.McsQueryGroupLatestFlagRsp;
import com.chinamobile.mcloud.sdk.base.data.querySubscribeRelation.McsQuerySubscribeRelationRsp;
import com.chinamobile.mcloud.sdk.base.data.querygroup.McsQueryGroupRsp;
import com.chinamobile.mcloud.sdk.base.data.sdk.McsCloudModuleType;
import com.chinamobile.mcloud.sdk.base.data.sdk.McsLoginInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudCacheMemoryUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudPermissionUtils;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NumberUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.SdkCardFunctionBean;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudSdkFunctionCardView extends RelativeLayout {

    /**
     * Tile ids are compared with SdkCardFunctionBean.id in the click handler, notifyState,
     * setRead/setNoRead, resetState and requestState; ID_MEMBER matches no tile and only selects
     * the member-text branch of notifyState.
     */
    public static final int ID_PERSONAL = 1;//个人云
    public static final int ID_BACKUP = 2;//手机备份
    public static final int ID_FAMILY = 3;//家庭云
    public static final int ID_SHARE_GROUP = 4;//共享群
    public static final int ID_MEMBER = 5;//会员

    private TextView mTvMember;

    /**
     * Cleared by the first onLayout that sees a positive width, so the initial list build and
     * request happen once per view instance.
     */
    private boolean isFirstLayout = true;

    private CloudSdkCardAdapter mAdapter;

    /**
     * Swallows the first VISIBLE callback in onVisibilityChanged, because onLayout already
     * performs the first load; only later returns to visible trigger a refresh.
     */
    private boolean mCardViewVisibility = true;

    /**
     * Family group count from the last QueryFamilyCloudRsp, clamped to zero or more; notifyState
     * reads it when family dynamics arrive, and its initial 0 yields the create-a-family hint if
     * dynamics arrive before any count.
     */
    private int mFamilyCount = 0;

    public CloudSdkFunctionCardView(Context context) {
        this(context, null);
    }

    public CloudSdkFunctionCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudSdkFunctionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When the SDK is not initialized, init is skipped, so nothing is inflated and mAdapter
        // and mTvMember stay null; onLayout and onVisibilityChanged repeat this check and return
        // before touching them.
        if (!McsCloudSDK.getInstance().checkSdkInitialized()) {
            Logger.e("==CloudSdkFunctionCardView.Constructor==", "卡片使用错误(SDK未初始化)");
            return;
        }
        init();
    }

    private void init() {
        // The layout is inflated into this view itself and must contain tv_member, tv_open_cloud
        // and recyclerView; clickListener is already set here because field initializers run
        // before the constructor body that calls init.
        inflate(getContext(), R.layout.widget_function_card_view, this);
        mTvMember = findViewById(R.id.tv_member);
        TextView tvOpenCloud = findViewById(R.id.tv_open_cloud);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mTvMember.setOnClickListener(clickListener);
        tvOpenCloud.setOnClickListener(clickListener);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new CloudSdkCardAdapter();
        mAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, int position) {
                // Login is checked at tap time, so a logged-out tap on any tile goes to
                // startSmsLogin instead of opening a screen.
                if (McsCloudSDK.getInstance().checkIsLogined()) {
                    SdkCardFunctionBean bean = mAdapter.getItem(position);
                    if (bean == null) return;
                    // Type 0 tiles are native modules dispatched by id; type 1 tiles are web
                    // adverts built in initFunctionList and open their linkUrl under the key
                    // "URL"; any other type does nothing.
                    if (bean.type == 0) {
                        switch (bean.id) {
                            case ID_PERSONAL:
                                ActivityUtil.startActivity("/file/cloudSdk/CloudSdkFileListActivity");
                                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.card.mainpage.click.pcloud");
                                // Each native branch opens its route, records the click event,
                                // then stores the function id in CloudCacheMemoryUtil under
                                // FUNCTION_ID.
                                CloudCacheMemoryUtil.put("FUNCTION_ID", Constant.FUNCTION_ID_PERSONAL);
                                break;
                            // The backup screen opens only after storage read and write
                            // permissions are granted; on denial the app details settings open
                            // instead, and no event or function id is recorded.
                            case ID_BACKUP:
                                //点击手机备份卡片
                                CloudPermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                                        callback(new CloudPermissionUtils.SimpleCallback() {
                                            @Override
                                            public void onGranted() {
                                                ActivityUtil.startActivity("/backup/cloudSdk/NewCloudBackupActivity");
                                                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.card.mainpage.click.backup.center");
                                                CloudCacheMemoryUtil.put("FUNCTION_ID", Constant.FUNCTION_ID_BACKUP);
                                            }

                                            @Override
                                            public void onDenied() {
                                                CloudPermissionUtils.launchAppDetailsSettings();
                                            }
                                        }).request();
                                break;
                            case ID_FAMILY:
                                ActivityUtil.startActivity("/family/cloudSdk/FamilyMainActivity");
                                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.card.mainpage.click.fcloud");
                                CloudCacheMemoryUtil.put("FUNCTION_ID", Constant.FUNCTION_ID_FAMILY);
                                break;
                            case ID_SHARE_GROUP:
                                ActivityUtil.startActivity("/shareGroup/cloudSdk/CloudSdkShareGroupActivity");
                                //点击共享群卡片
                                CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.card.mainpage.click.share.center");
                                CloudCacheMemoryUtil.put("FUNCTION_ID", Constant.FUNCTION_ID_SHARE_GROUP);
                                break;
                        }
                    } else if (bean.type == 1) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("URL", bean.linkUrl);
                        ActivityUtil.startActivity("/common/cloudSdk/CloudSdkWebViewActivity", map);
                    }
                } else {
                    startSmsLogin();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Serves both buttons and tells them apart by view id; while logged in, any other view id does
     * nothing, and while logged out every tap goes to startSmsLogin.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (McsCloudSDK.getInstance().checkIsLogined()) {
                int viewId = view.getId();
                if (viewId == R.id.tv_member) {
                    //点击会员
                    CloudSdkJumpManager.getInstance().jumpMemberWeb();
                    CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.card.mainpage.click.vip");
                } else if (viewId == R.id.tv_open_cloud) {
                    //点击打开云盘
                    ActivityUtil.startActivity("/main/cloudSdk/CloudSdkMainActivity");
                    CloudSdkRecordUtil.onRecordEvent(getContext(), "SDK.Android.card.mainpage.click.more");
                }
            } else {
                startSmsLogin();
            }
        }
    };

    /**
     * Picks one of three outcomes from two stored flags, and the unregister flag wins when both
     * are true. Its dialog cannot be dismissed by back or outside taps, and confirm opens SMS
     * login. The service-closed dialog has only a right button, which copies a link and shows a
     * toast without opening login. With neither flag, SMS login opens directly.
     */
    private void startSmsLogin() {
        boolean unregisterPhone = SharePreferencesUtil.getBoolean("cloud_sdk_login_unregister", false);
        boolean serviceClosed = SharePreferencesUtil.getBoolean("cloud_sdk_service_closed", false);
        if (unregisterPhone) {
            CloudSdkBaseDialog dialog = new CloudSdkBaseDialog.Builder(getContext())
                    .canBack(false).setTouchOutside(false).setTitle("和彩云开户")
                    .setMessage("您即将使用由中国移动提供的\n免费和彩云存储服务，\n点击确认即可开启使用。")
                    .setLeft("取消")
                    .setRight("确认")
                    .setWidthScale(0.7f)
                    .setAutoDismiss(true)
                    .setOnRightClickListener(view -> ActivityUtil.startActivity("/community/cloudSdk/CloudSdkSmsLoginActivity"))
                    .create();
            dialog.show();
        } else if (serviceClosed) {
            CloudSdkBaseDialog dialog = new CloudSdkBaseDialog.Builder(getContext())
                    .canBack(true).setTouchOutside(true).setTitle("温馨提示")
                    .setMessage("彩云业务已关闭，请在浏览器手动开启")
                    .showLeft(false)
                    .setRight("复制链接去浏览器打开")
                    .setWidthScale(0.7f)
                    .setAutoDismiss(true)
                    .setOnRightClickListener(view -> {
                        SystemUtil.copyToClipboard("www.cmpassport.com");
                        Toast.makeText(getContext(), "链接已复制", Toast.LENGTH_SHORT).show();
                    })
                    .create();
            dialog.show();
        } else {
            ActivityUtil.startActivity("/community/cloudSdk/CloudSdkSmsLoginActivity");
        }
    }

    /**
     * Success and failure continue the same way, because initFunctionList reads the cached advert
     * from MainDataManager rather than rsp. requestState then runs at once against the adapter's
     * current data, which can still be the previous list, since the rebuild only runs later from
     * the view's message queue.
     */
    private void requestAdvertForCard() {
        MainDataManager.getInstance().requestAdvertForCard(new MainDataManager.AdvertCallback() {
            @Override
            public void onSuccess(McsGetAdvertRsp rsp) {
                initFunctionList();
                requestState();
            }

            @Override
            public void onFailed() {
                initFunctionList();
                requestState();
            }
        });
    }

    /**
     * The advert response is read before posting, and the list is built on the UI thread. The
     * sources are tried in priority order: adverts, login module types, defaults. Example: adverts
     * with linkType "0" and titles MOD_FILE then MOD_MEMBER_CENTER give one personal tile and a
     * visible member button. Tile order follows advert order.
     */
    private void initFunctionList() {
        McsGetAdvertRsp advertForCard = MainDataManager.getInstance().getAdvertForCard();
        post(() -> {
            boolean hasMember = false;
            List<SdkCardFunctionBean> functionBeans = new ArrayList<>();
            if (advertForCard != null && advertForCard.advertInfos != null && !advertForCard.advertInfos.isEmpty()) {
                for (AdvertInfo advertInfo : advertForCard.advertInfos) {
                    // linkType "0" maps a known title to a module tile and skips unknown titles,
                    // "1" copies the advert fields into a web tile, and other link types are
                    // dropped.
                    if ("0".equals(advertInfo.linkType)) {
                        if ("MOD_BACKUP".equals(advertInfo.title)) {
                            safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.BACKUP));
                        } else if ("MOD_FAMILY".equals(advertInfo.title)) {
                            safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.FAMILY));
                        } else if ("MOD_FILE".equals(advertInfo.title)) {
                            safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.FILE));
                        } else if ("MOD_MEMBER_CENTER".equals(advertInfo.title)) {
                            hasMember = true;
                        } else if ("MOD_SHAREGROUP".equals(advertInfo.title)) {
                            safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.SHARE_GROUP));
                        }
                    } else if ("1".equals(advertInfo.linkType)) {
                        SdkCardFunctionBean bean = new SdkCardFunctionBean();
                        bean.type = 1;
                        bean.name = advertInfo.title;
                        bean.message = advertInfo.content;
                        bean.imgUrl = advertInfo.imgUrl;
                        bean.linkUrl = advertInfo.linkUrl;
                        safeAddFunction(functionBeans, bean);
                    }
                }
            } else {
                /* 兜底逻辑,按登录信息中的模块类型生成卡片 */
                McsLoginInfo loginInfo = CloudSdkLoginManager.getInstance().getLoginInfo();
                // When ALL appears anywhere in the module types, the scan stops and all four tiles
                // plus the member button are used. Otherwise each listed type is mapped in order,
                // and types for which getFunctionBean returns null are dropped by safeAddFunction.
                // Example: [FAMILY, FILE] gives the family tile then the personal tile, with the
                // member button hidden.
                if (loginInfo != null && loginInfo.cloudModuleTypes != null && loginInfo.cloudModuleTypes.length != 0) {
                    boolean isAllModule = false;
                    for (McsCloudModuleType type : loginInfo.cloudModuleTypes) {
                        if (type == McsCloudModuleType.ALL) {
                            isAllModule = true;
                            hasMember = true;
                            break;
                        }
                        if (type == McsCloudModuleType.MEMBER) {
                            hasMember = true;
                        }
                    }
                    if (isAllModule) {
                        safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.FILE));
                        safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.BACKUP));
                        safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.FAMILY));
                        safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.SHARE_GROUP));
                    } else {
                        for (McsCloudModuleType type : loginInfo.cloudModuleTypes) {
                            safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(type));
                        }
                    }
                } else {
                    // With no login info or an empty module list, the default four tiles and the
                    // member button are shown.
                    hasMember = true;
                    safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.FILE));
                    safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.BACKUP));
                    safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.FAMILY));
                    safeAddFunction(functionBeans, CloudSdkFunctionUtil.getFunctionBean(McsCloudModuleType.SHARE_GROUP));
                }
            }
            // requestState reads this visibility to decide whether to query the subscription
            // relation.
            mTvMember.setVisibility(hasMember ? VISIBLE : GONE);
            // The whole list is replaced, so a full refresh is used because positions can differ
            // from the previous build.
            mAdapter.setData(functionBeans);
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Keeps nulls out of the list, which every later loop over getData relies on when it reads
     * bean.id directly.
     */
    private void safeAddFunction(List<SdkCardFunctionBean> list, SdkCardFunctionBean bean) {
        if (list == null || bean == null) return;
        list.add(bean);
    }

    /**
     * Every callback result enters here, and its work is posted so that views and adapter are
     * touched on the UI thread. For ID_MEMBER the text becomes the member-right string only when
     * the response has a non-empty contractSubscriptions list; a failure passes null and shows the
     * plain member string.
     */
    private void notifyState(int id, Object rsp) {
        if (mAdapter == null) return;
        post(() -> {
            if (id == ID_MEMBER) {
                boolean isSuccess = false;
                if (rsp instanceof McsQuerySubscribeRelationRsp) {
                    McsQuerySubscribeRelationRsp queryRsp = (McsQuerySubscribeRelationRsp) rsp;
                    if (queryRsp.querySubscribeRelationResp != null
                            && queryRsp.querySubscribeRelationResp.contractSubscriptions != null
                            && !queryRsp.querySubscribeRelationResp.contractSubscriptions.isEmpty()) {
                        isSuccess = true;
                    }
                }
                mTvMember.setText(getContext().getResources().getString(isSuccess ? R.string.comm_sdk_member_right : R.string.comm_sdk_member));
                return;
            }

            //更新非vip
            List<SdkCardFunctionBean> beans = mAdapter.getData();
            // Only the first bean with the given id is updated, each branch breaks after handling
            // it, and if no tile matches, nothing changes.
            int position = 0;
            for (; position < beans.size(); position++) {
                SdkCardFunctionBean bean = beans.get(position);
                if (bean.id == id) {
                    if (id == ID_PERSONAL && rsp instanceof McsGetDiskInfoRsp) {
                        //个人云
                        McsDiskInfo diskInfo = ((McsGetDiskInfoRsp) rsp).diskInfo;
                        // Disk sizes are scaled by 1024*1024 before formatting. Example: diskSize
                        // 2048 and freeDiskSize 1024 give 1024*1048576 = 1073741824 passed to
                        // formatSize. The 1024L factors force long arithmetic for large values.
                        bean.message = String.format("已用空间：%1$s", SystemUtil.formatSize((diskInfo.diskSize - diskInfo.freeDiskSize) * 1024L * 1024L));
                        SharePreferencesUtil.putString("function_card_personal_message", bean.message);
                        mAdapter.notifyItemChanged(position);
                        break;
                    }
                    if (id == ID_SHARE_GROUP) {
                        // A latest-flag response changes no fields and only redraws the tile.
                        if (rsp instanceof McsQueryGroupLatestFlagRsp) {
                            mAdapter.notifyItemChanged(position);
                            break;
                        }
                        if (rsp instanceof McsQueryGroupRsp) {
                            McsQueryGroupRsp groupRsp = (McsQueryGroupRsp) rsp;
                            // The name carries the total count. Zero gives the create-group hint.
                            // Otherwise the group whose dynamic info has the greatest parsed
                            // createTime is used, and ties keep the earlier group. Example: A at
                            // "100" and B at "250" pick B. Because latestTime starts at 0 and the
                            // comparison is strict, groups with no positive time give the
                            // no-update text.
                            bean.name = String.format("共享群：%1$s个", groupRsp.totalAmount);
                            if (groupRsp.totalAmount == 0) {
                                bean.message = "创建群组后轻松共享各类文件";
                            } else if (groupRsp.groupList != null && !groupRsp.groupList.isEmpty()) {
                                McsShareGroup latestGroup = null;
                                long latestTime = 0;
                                for (McsShareGroup group : groupRsp.groupList) {
                                    if (group.userLatestDynamicInfo == null) continue;
                                    long createTime = NumberUtil.parseLong(group.userLatestDynamicInfo.createTime);
                                    if (createTime > latestTime) {
                                        latestTime = createTime;
                                        latestGroup = group;
                                    }
                                }
                                if (latestGroup != null) {
                                    McsUserLatestDynamicInfo info = latestGroup.userLatestDynamicInfo;
                                    bean.message = String.format("《%1$s》新增%2$s个文件",
                                            latestGroup.groupName == null ? "" : latestGroup.groupName,
                                            TextUtils.isEmpty(info.contentAmount) ? "" : info.contentAmount);
                                } else {
                                    bean.message = "最近更新：暂无";
                                }
                            } else {
                                bean.message = "最近更新：暂无";
                            }
                            // Name and message are cached after every group-list update, including
                            // the zero and no-update cases.
                            SharePreferencesUtil.putString("function_card_share_group_name", bean.name);
                            SharePreferencesUtil.putString("function_card_share_group_message", bean.message);
                            mAdapter.notifyItemChanged(position);
                            break;
                        }
                        // Other response types for the share-group tile stop the search without
                        // changes.
                        break;
                    }
                    if (id == ID_FAMILY) {
                        if (rsp instanceof QueryDynamicInfoListRsp) {
                            //查询家庭动态
                            QueryDynamicInfoListRsp dynamicRsp = (QueryDynamicInfoListRsp) rsp;
                            // Precedence: zero family count gives the hint, and totalCount at or
                            // below 0 gives the no-update text. Otherwise the first dynamic item
                            // supplies cloudNickName, else nickname, else an empty string,
                            // followed by its message. If totalCount is positive but the list is
                            // empty, the old message is kept.
                            if (mFamilyCount == 0) {
                                bean.message = "创建家庭后轻松共享各类文件";
                            } else if (dynamicRsp.totalCount <= 0) {
                                bean.message = "最近更新：暂无";
                            } else if (!dynamicRsp.dynamicInfoList.isEmpty()) {
                                DynamicInfo info = dynamicRsp.dynamicInfoList.get(0);
                                String name = "";
                                if (!TextUtils.isEmpty(info.cloudNickName)) {
                                    name = info.cloudNickName;
                                } else if (!TextUtils.isEmpty(info.nickname)) {
                                    name = info.nickname;
                                }
                                bean.message = String.format("%1$s%2$s", name, info.msgCotent);
                            }
                            mAdapter.notifyItemChanged(position);
                        } else if (rsp instanceof QueryFamilyCloudRsp) {
                            //查询家庭云群组
                            QueryFamilyCloudRsp familyRsp = (QueryFamilyCloudRsp) rsp;
                            // A negative total is clamped to 0. A positive count chains
                            // queryFamilyDynamic, whose answer returns here as
                            // QueryDynamicInfoListRsp, so the family tile fills in two steps:
                            // count first, then latest activity.
                            mFamilyCount = Math.max(familyRsp.totalCount, 0);
                            bean.name = String.format("家庭云：%1$s个", mFamilyCount);
                            mAdapter.notifyItemChanged(position);
                            if (mFamilyCount > 0) queryFamilyDynamic();
                        }
                        // Runs for both family response types and for any other response aimed at
                        // this tile, caching whatever name and message the bean now holds.
                        SharePreferencesUtil.putString("function_card_family_name", bean.name);
                        SharePreferencesUtil.putString("function_card_family_message", bean.message);
                        break;
                    }
                    // A match on any other id, such as backup, ends the search unchanged.
                    break;
                }
            }
        });
    }

    private void requestSubscribeRelation() {
        // All request wrappers pass the same mCardCallback, so every answer is routed back through
        // notifyState or the failure handlers.
        CloudSdkCardManager.getInstance().requestSubscribeRelation(mCardCallback);
    }

    private void requestMessage() {
        CloudSdkCardManager.getInstance().requestMessage(mCardCallback);
    }

    private void requestDiskInfo() {
        CloudSdkCardManager.getInstance().requestDiskInfo(mCardCallback);
    }

    public void requestGroupInfo() {
        // Public, and also chained from onGroupSuccess and onGroupFailed, so group info follows
        // the latest-flag request whatever its outcome.
        CloudSdkCardManager.getInstance().requestGroupInfo(mCardCallback);
    }

    /**
     * setNoRead and setRead flip isRead on the first matching bean only and do not notify the
     * adapter; isHasNoRead posts one refresh after setting all three.
     */
    private void setNoRead(int id) {
        if (mAdapter == null) return;
        List<SdkCardFunctionBean> beans = mAdapter.getData();
        for (SdkCardFunctionBean bean : beans) {
            if (bean.id == id) {
                bean.isRead = false;
                break;
            }
        }
    }

    private void setRead(int id) {
        if (mAdapter == null) return;
        List<SdkCardFunctionBean> beans = mAdapter.getData();
        for (SdkCardFunctionBean bean : beans) {
            if (bean.id == id) {
                bean.isRead = true;
                break;
            }
        }
    }

    private void queryFamilyDynamic() {
        CloudSdkCardManager.getInstance().queryFamilyDynamic(mCardCallback);
    }

    private void addFamilyCount() {

    }

    public void queryFamilyCloud() {
        CloudSdkCardManager.getInstance().queryFamilyCloud(mCardCallback);
    }

    private void addShareGroupCount() {

    }

    /**
     * A tile is unread when its stored date differs from today's yyyyMMdd string. The "100"
     * default can never equal an eight-digit date, so a tile without a stored date shows as
     * unread. When logged out, all three are forced to today, so every tile reads as read.
     */
    private void isHasNoRead() {
        String msgFace = SharePreferencesUtil.getString("key_card_family_cloud_date", "100");
        String msgGroup = SharePreferencesUtil.getString("key_card_share_group_date", "100");
        String smsDate = SharePreferencesUtil.getString("key_card_mobile_backup_date", "100");
        String nowDate = DateUtil.format(System.currentTimeMillis(), "yyyyMMdd");
        if (!McsCloudSDK.getInstance().checkIsLogined()) {
            msgFace = nowDate;
            msgGroup = nowDate;
            smsDate = nowDate;
        }
        if (!nowDate.equals(msgFace)) {
            setNoRead(ID_FAMILY);
        } else {
            setRead(ID_FAMILY);
        }
        if (!nowDate.equals(msgGroup)) {
            setNoRead(ID_SHARE_GROUP);
        } else {
            setRead(ID_SHARE_GROUP);
        }
        if (!nowDate.equals(smsDate)) {
            setNoRead(ID_BACKUP);
        } else {
            setRead(ID_BACKUP);
        }
        post(() -> {
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        });
    }

    private void doMobileBackup() {
        post(() -> {
            // Four last-backup times are read under account-based keys, with 0 meaning no record.
            long smsTime = SharePreferencesUtil.getLong(("sms_the_lastest_operate_time" + CloudSdkAccountManager.getUserInfo().getAccount()), 0L);
            long wechatTime = SharePreferencesUtil.getLong(CloudSdkAccountManager.getUserInfo().getAccount() + "wechat_backup_sp_key_backup_succeed_time", 0L);
            long contactTime = SharePreferencesUtil.getLong(CloudSdkAccountManager.getUserInfo().getAccount() + CloudSdkAccountManager.getUserInfo().getAccount() + "contacts_the_lastest_operate_time", 0L);
            long photoTime = SharePreferencesUtil.getLong(CloudSdkAccountManager.getUserInfo().getAccount() + "last_photo_backup_time", 0L);

            List<Long> timeList = new ArrayList<>();
            timeList.add(smsTime);
            timeList.add(wechatTime);
            timeList.add(contactTime);
            timeList.add(photoTime);

            // minTime is the smallest positive time, that is, the oldest recorded backup. Example:
            // sms 0, wechat 500, contact 300, photo 0 gives 300, labelled as contacts.
            long minTime = 0;
            for (long time : timeList) {
                if (time <= 0) continue;
                if (minTime == 0 || time < minTime) minTime = time;
            }

            for (SdkCardFunctionBean bean : mAdapter.getData()) {
                if (bean.id != ID_BACKUP) continue;
                // days counts from minTime: 0 means backed up today, and all-zero times give the
                // not-backed-up text. The label is the first of sms, wechat, contact and photo
                // whose time equals minTime.
                int days = DateUtil.getDays(minTime);
                if (minTime == 0) {
                    bean.message = "未备份";
                } else if (days == 0) {
                    bean.message = "今日已备份";
                } else {
                    String recentBackupType = minTime == smsTime ?
                            "短彩信" : minTime == wechatTime ?
                            "微信文件" : minTime == contactTime ?
                            "通讯录" : minTime == photoTime ?
                            "相册" : "";
                    bean.message = String.format("%1$s已有%2$s天未备份", recentBackupType, days);
                }
                // isHasNoRead runs only when a backup tile exists, so without one the read flags
                // and the adapter are not refreshed here.
                isHasNoRead();
                break;
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!McsCloudSDK.getInstance().checkSdkInitialized()) {
            Logger.e("==CloudSdkFunctionCardView.onVisibilityChanged==", "卡片使用错误(SDK未初始化)");
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            CloudSdkRecordUtil.onPagePauseSimple(getContext(), "SDK.Android.card.mainpage.load");
        } else {
            if (mCardViewVisibility) {
                mCardViewVisibility = false;
            } else {
                request();
                isHasNoRead();
            }
            CloudSdkRecordUtil.onPageLoad("SDK.Android.card.mainpage.load");
        }
    }

    /**
     * One callback instance serves every request. Disk-info, ticket and family-dynamic failures
     * change nothing, a subscription failure shows the plain member text, and a family-cloud
     * failure re-evaluates the read flags.
     */
    private CloudSdkCardManager.CloudSdkCardCallback mCardCallback = new CloudSdkCardManager.CloudSdkCardCallback() {
        @Override
        public void onDiskInfoSuccess(McsGetDiskInfoRsp rsp) {
            notifyState(ID_PERSONAL, rsp);
        }

        @Override
        public void onDiskInfoFailed() {

        }

        @Override
        public void onTmpTicketSuccess() {

        }

        @Override
        public void onTmpTicketFailed() {

        }

        @Override
        public void onSubscribeRelationSuccess(McsQuerySubscribeRelationRsp rsp) {
            notifyState(ID_MEMBER, rsp);
        }

        @Override
        public void onSubscribeRelationFailed() {
            notifyState(ID_MEMBER, null);
        }

        @Override
        public void onGroupSuccess(McsQueryGroupLatestFlagRsp rsp) {
            notifyState(ID_SHARE_GROUP, rsp);
            requestGroupInfo();
        }

        @Override
        public void onGroupFailed() {
            requestGroupInfo();
        }

        @Override
        public void onGroupInfoSuccess(McsQueryGroupRsp rsp) {
            notifyState(ID_SHARE_GROUP, rsp);
        }

        @Override
        public void onGroupInfoFailed() {
            addShareGroupCount();
        }

        @Override
        public void onFamilyCloudSuccess(QueryFamilyCloudRsp rsp) {
            notifyState(ID_FAMILY, rsp);
        }

        @Override
        public void onFamilyCloudFailed() {
            addFamilyCount();
            isHasNoRead();
        }

        @Override
        public void onFamilyDynamicSuccess(QueryDynamicInfoListRsp rsp) {
            notifyState(ID_FAMILY, rsp);
        }

        @Override
        public void onFamilyDynamicFailed() {

        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!McsCloudSDK.getInstance().checkSdkInitialized()) {
            Logger.e("==CloudSdkFunctionCardView.onLayout==", "卡片使用错误(SDK未初始化)");
            return;
        }
        if (isFirstLayout && r - l > 0) {
            isFirstLayout = false;
            if (mAdapter != null) mAdapter.setWith(r - l);
            initFunctionList();
            request();
        }
    }

    /**
     * Logged in: advert fetch, then list rebuild, then requestState. Logged out: the existing
     * tiles are reset without rebuilding the list.
     */
    private void request() {
        if (McsCloudSDK.getInstance().checkIsLogined()) {
            requestAdvertForCard();
        } else {
            resetState();
        }
    }

    /**
     * Runs on the caller's thread without posting. Every message is cleared and names revert to
     * base labels with zero counts. Any bean whose id matches none of the four cases, such as an
     * advert tile whose id is not set in this file, gets an empty name. The member button is
     * hidden.
     */
    private void resetState() {
        if (mAdapter != null) {
            List<SdkCardFunctionBean> beans = mAdapter.getData();
            for (SdkCardFunctionBean bean : beans) {
                bean.message = "";
                String name = "";
                switch (bean.id) {
                    case ID_PERSONAL:
                        name = "个人云";
                        break;
                    case ID_BACKUP:
                        name = "手机备份";
                        break;
                    case ID_FAMILY:
                        name = "家庭云：0个";
                        break;
                    case ID_SHARE_GROUP:
                        name = "共享群：0个";
                        break;
                }
                bean.name = name;
            }
            mAdapter.setData(beans);
            mAdapter.notifyDataSetChanged();
            mTvMember.setVisibility(GONE);
        }
    }

    /**
     * One request is sent per matching tile, so duplicate ids send duplicate requests. The
     * subscription query depends on the member button's visibility, which can still reflect the
     * previous build, and the backup text is recomputed last.
     */
    private void requestState() {
        if (mAdapter != null) {
            List<SdkCardFunctionBean> beans = mAdapter.getData();
            for (SdkCardFunctionBean bean : beans) {
                if (bean.id == ID_PERSONAL) {
                    requestDiskInfo();
                } else if (bean.id == ID_SHARE_GROUP) {
                    requestGroupInfo();
                } else if (bean.id == ID_FAMILY) {
                    queryFamilyCloud();
                }
            }
        }
        if (mTvMember != null && mTvMember.getVisibility() == VISIBLE) {
            requestSubscribeRelation();
        }
        //更新手机备份天数
        doMobileBackup();
    }
}
