package com.chinamobile.mcloud.sdk.backup.comm.sms;

/**
 * Identifies which SMS/MMS operation a cancel request applies to.
 */
public enum CancelType {
    //备份短彩信
    backupMsg,
    //恢复短彩信
    restoreMsg,
    //添加手机会话
    listMsgSession,
    //获取短彩信列表列表
    listMsg,
    //删除云端短彩信
    delMsg


}
