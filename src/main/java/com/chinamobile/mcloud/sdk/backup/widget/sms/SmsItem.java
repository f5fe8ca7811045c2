/*
 * Carries the parameters of one SMS request between components: flags named auto, all and backup,
 * the full thread and message lists, the selection as messages, thread ids or MsgNode entries, and
 * an action name. It has no logic. Each setter keeps the passed reference and each getter returns
 * it unchanged, so lists and arrays are shared with the caller rather than copied.
 */
package com.chinamobile.mcloud.sdk.backup.widget.sms;

import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSThreads;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.List;

public class SmsItem {
    private boolean isAuto;
    private boolean isAll;
    private boolean isBackup;
    private List<SMSThreads> threadListAll;
    private List<SMSModel> smsListSelect;
    private String[] threadIdsSelect;
    private List<SMSModel> smsListAll;
    private String actionName;


    /**
     * A separate form of the selection alongside smsListSelect and threadIdsSelect; nothing here
     * keeps the three in step.
     */
    private MsgNode[] smsNodesSelect;

    public String[] getThreadIdsSelect() {
        return threadIdsSelect;
    }

    public void setThreadIdsSelect(String[] threadIdsSelect) {
        this.threadIdsSelect = threadIdsSelect;
    }

    public List<SMSModel> getSmsListSelect() {
        return smsListSelect;
    }

    public void setSmsListSelect(List<SMSModel> smsListSelect) {
        this.smsListSelect = smsListSelect;
    }

    public List<SMSModel> getSmsListAll() {
        return smsListAll;
    }

    public void setSmsListAll(List<SMSModel> smsListAll) {
        this.smsListAll = smsListAll;
    }

    public List<SMSThreads> getThreadListAll() {
        return threadListAll;
    }

    public void setThreadListAll(List<SMSThreads> threadListAll) {
        this.threadListAll = threadListAll;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public MsgNode[] getSmsNodesSelect() {
        return smsNodesSelect;
    }

    public void setSmsNodesSelect(MsgNode[] smsNodesSelect) {
        this.smsNodesSelect = smsNodesSelect;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public boolean isBackup() {
        return isBackup;
    }

    public void setBackup(boolean backup) {
        isBackup = backup;
    }



    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

}
