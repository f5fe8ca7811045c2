/*
 * Message object for transfer changes, sent both as a Serializable Intent extra and on EventBus;
 * msgType holds one of the three type constants.
 */
package com.chinamobile.mcloud.sdk.trans;

import java.io.Serializable;

public class UpdateNotifyEvent implements Serializable {
    public static final int UpLoadType = 0;
    public static final int DownloadType = 1;
    public static final int UpdateType = 2;

    public int msgType;
    //上传通知时携带的事件标识
    public String eventTag;
    public String photoId = "";

    public UpdateNotifyEvent(int msgType) {
        this.msgType = msgType;
    }
}
