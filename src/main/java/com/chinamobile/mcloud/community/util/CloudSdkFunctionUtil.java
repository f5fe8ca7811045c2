/*
 * Turns a cloud module type into the bean a screen shows for it. getFunctionBean builds a
 * home-card bean whose title and subtitle come from saved preference strings while the user is
 * logged in, and from fixed text when logged out. The two getMainFunctionBean overloads build
 * menu-item beans from a fixed title, an integer code and an icon, one keyed by module type and
 * one by an int constant. Every method returns null for a case it does not list, so callers must
 * check for null.
 */
package com.chinamobile.mcloud.community.util;

import com.chinamobile.mcloud.community.data.MainFunctionItemBean;
import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.community.widget.CloudSdkFunctionCardView;
import com.chinamobile.mcloud.sdk.base.data.sdk.McsCloudModuleType;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.data.SdkCardFunctionBean;

public class CloudSdkFunctionUtil {

    /**
     * MINE is the only value the int overload of getMainFunctionBean matches; any other int,
     * including the other constants here, gives null.
     */
    public static final int MINE = 1;
    public static final int WE_CHART = 2;
    public static final int SMART_HOME = 3;


    /**
     * Builds the card for one module. Returns null for MEMBER and any module not listed here. The
     * card ids passed to SdkCardFunctionBean are CloudSdkFunctionCardView's ID_* values.
     */
    public static SdkCardFunctionBean getFunctionBean(McsCloudModuleType mcsCloudModuleType) {
        // Login state is read once per call. When logged out, each subtitle is the empty string,
        // and SHARE_GROUP and FAMILY titles use the same literal that is paired with their
        // preference key, so a logged-out card never shows saved values.
        boolean isLogined = McsCloudSDK.getInstance().checkIsLogined();
        SdkCardFunctionBean bean = null;
        switch (mcsCloudModuleType) {
            case FILE:
                // The FILE title is fixed; only its subtitle comes from preferences, and only when
                // logged in.
                bean = new SdkCardFunctionBean(CloudSdkFunctionCardView.ID_PERSONAL, "个人云", isLogined ? SharePreferencesUtil.getString("function_card_personal_message", "已用空间：0MB") : "", R.mipmap.icon_personal);
                break;
            case SHARE_GROUP:
                bean = new SdkCardFunctionBean(CloudSdkFunctionCardView.ID_SHARE_GROUP, isLogined ? SharePreferencesUtil.getString("function_card_share_group_name", "共享群：0个") : "共享群：0个", isLogined ? SharePreferencesUtil.getString("function_card_share_group_message", "最近更新：暂无") : "", R.mipmap.icon_card_share_group);
                break;
            case FAMILY:
                bean = new SdkCardFunctionBean(CloudSdkFunctionCardView.ID_FAMILY, isLogined ? SharePreferencesUtil.getString("function_card_family_name", "家庭云：0个") : "家庭云：0个", isLogined ? SharePreferencesUtil.getString("function_card_family_message", "创建家庭后轻松共享各类文件") : "", R.mipmap.icon_family);
                break;
            case BACKUP:
                bean = new SdkCardFunctionBean(CloudSdkFunctionCardView.ID_BACKUP, "手机备份", isLogined ? SharePreferencesUtil.getString("function_card_mobile_backup_message", "未备份") : "", R.mipmap.icon_card_backup);
                break;
            // MEMBER gets no card here and returns null, although
            // getMainFunctionBean(McsCloudModuleType) does build a MEMBER item.
            case MEMBER:
                break;

            default:
        }
        return bean;
    }


    /**
     * Each listed module gets a title, an integer code and an icon from the community R, not the
     * sdk common R that getFunctionBean uses. Across both overloads the codes 101 to 106 are each
     * used once, and any unlisted module returns null.
     */
    public static MainFunctionItemBean getMainFunctionBean(McsCloudModuleType mcsCloudModuleType) {
        MainFunctionItemBean bean = null;
        switch (mcsCloudModuleType) {
            case FILE:
                bean=new MainFunctionItemBean("个人云", 101, com.chinamobile.mcloud.community.R.mipmap.icon_personal);
                break;
            case SHARE_GROUP:
                bean=new MainFunctionItemBean("共享群", 103, com.chinamobile.mcloud.community.R.mipmap.icon_share_group);
                break;
            case FAMILY:
                bean=new MainFunctionItemBean("家庭云", 102, com.chinamobile.mcloud.community.R.mipmap.icon_family);
                break;
            case BACKUP:
                bean=new MainFunctionItemBean("手机备份", 105, com.chinamobile.mcloud.community.R.mipmap.icon_backup);
                break;
            case MEMBER:
                bean=new MainFunctionItemBean("会员中心", 106, com.chinamobile.mcloud.community.R.mipmap.icon_member);
                break;

            default:
        }
        return bean;
    }



    /**
     * Only MINE builds a bean, with code 104, which no module-type case uses.
     */
    public static MainFunctionItemBean getMainFunctionBean(int type) {
        MainFunctionItemBean bean = null;
        switch (type) {
            case MINE:
                bean=new MainFunctionItemBean("我的", 104, com.chinamobile.mcloud.community.R.mipmap.icon_mine);
                break;
            default:
        }
        return bean;
    }
}
