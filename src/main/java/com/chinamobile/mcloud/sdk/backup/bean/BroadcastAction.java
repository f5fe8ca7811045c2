/*
 * Defines string constants that its comments describe as broadcast action names. They cover group
 * upload and dissolution, status posts, album result and refresh events, closing a loading dialog,
 * and sending an activity to the background.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

public class BroadcastAction {
    /** 集团相关action */
    public static final String ACTION_GROUP_SHARE_UPLOAD_DATA = "action_group_share_upload_data";// 集团上传完成发送的数据广播
    public static final String ACTION_GROUP_SHARE_UPLOAD_SUCCEED = "action_group_share_upload_succ";// 集团上传完成发送的广播
    public static final String ACTION_GROUP_DISSOLUTION = "action_group_dissolution";//解散集团时发送的广播
    public static final String ACTION_GROUP_DISSOLUTION_DATA = "action_group_dissolution_data";//解散集团时发送的广播Data

    /** 状态相关action */
    public static final String ACTION_CREATE_DYNAMIC = "action_create_dynamic";//创建动态成功

    public static final String ACTION_STATUS_HIGHLIGHT_TIME_OUT = "status_highlight_time_out";//状态精选推荐
    public static final String ACTION_STATUS_HIGHLIGHT_TIME_OUT_DATA = "status_highlight_time_out_data";//状态精选推荐Data


    public static final String ACTION_HEALBUM_RESULT = "action_healbum_result";//智能相册,返回分组结果
    public static final String ACTION_HEALBUM_REQUEST = "action_healbum_request";//智能相册,通知客户端进入

    public static final String ACTION_HEALBUM_BUNDLE = "action_healbum_bundle";//智能相册,删除收藏后,需要刷新界面状态


    //地点相册
    public static final String ACTION_ADDRESS_ALBUM_REFRESH = "address_album_refresh";//地点相册数据更新成功
    //人物相册
    public static final String ACTION_CHARACTER_ALBUM_REFRESH = "action_character_album_refresh";  //人物相册数据更新成功

    //关闭进度框
    public static final String ACTION_CLOSE_LOADING = "action_close_loading";

    //通知activity回到后台广播
    public static final String ACTION_CHANGE_ACTIVITY_BACKGROUP = "action_change_activity_backgroup";

}
