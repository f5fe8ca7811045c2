/*
 * Holds preference keys, preference file names and device-registration parameters for the push
 * service, plus a lookup of the post URL.
 */
package com.chinamobile.icloud.im.aoe.util;

import com.chinamobile.icloud.im.sync.util.HttpUtils;

public class AOEConfig {
    /**
     * SETTING_NAME, AOI_APPID and AOIDATA are not final, so any code can reassign them at runtime.
     * AOIDATA names the preference file that AOEHelperUtils reads and writes.
     */
    public static String SETTING_NAME = "iContactInfo";
    public static final String DEVICE_ID = "device_id";
    public static final String SYNC_SN = "sync_sn";
    public static final String STATUS_SUS = "status_success";
    public static final String QUERY_REG_STATUS = "query_reg_status";
    public static final String QUERY_BIND_STATUS = "query_bind_status";
    public static final String BIND_Number = "bind_number";
    public static final String BIND_TIME = "bind_time";
    public static final String CONTACT_USERID = "contact_user_id";
    public static final String BIND_CCID = "bind_ccId";
    public static final String SYNC_TOKEN = "token_setting";
    /**
     * A random UUID string is 36 characters long, so it fits this limit. AOEHelperUtils replaces
     * any backed-up id longer than this.
     */
    public static final int UUID_MAX_LENGTH = 40;

    //下列值为设备向云端注册时所携带的参数
    public static final String POST_CLIENT_ID = "4";
    public static final String POST_METHOD = "device/reg" ;
    public static final String POST_JSONRPC = "2.0";

    public static final String AOI_TOKEN = "aoi_token";            //AOE的凭证
	public static final String AUTOSYNC = "auto_sync"; // 是否自动备份

    public static final boolean DEBUG = false;                        //调试标示

    public static String AOI_APPID = "YOUR_AOI_APPID";     //AOE应用编号
    public static final String CC_ID = "cc_id";
    public static String AOIDATA="AoiData";

    public static final String MCONTACT_SESSION="mcontact_session";

    
    /**
     * Asks HttpUtils on every call, so the URL is not cached here.
     */
    public static String getPostUrl() {
        return HttpUtils.getAoiUrl();
    }

}
