/*
 * Answers questions about the current SMS backup, restore or delete state by comparing the status
 * held in GlobalConfig against GlobalMessageType constants. It also converts between cloud MsgNode
 * records and local SMSModel records in both directions. The conversion resolves the counterpart
 * address from the stored own phone number or the current account, and looks up contact names
 * through SMSUtil's shared contact map. A few small helpers check whether the app's task is in the
 * foreground, open the system SMS composer, and test strings for emptiness.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.util.List;

public class ShowSMSUtil {
    public enum CancelType {
        backupMsg,
        restoreMsg,
        listMsgSession,
        listMsg,
        delMsg,
    }

    /**
     * 操作成功
     * @return
     */
    public static boolean isOperateSucess(){
        // A canceled backup and a finished delete count as finished outcomes, alongside successful
        // restore and backup. Each comparison reads the status again through getSMSStatus.
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_RECOVER_SUCCESS
                || getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS
                || getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_BACKUP_CANCELED
                || getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_DELETE_OVER;
    }

    /**
     * 操作中
     * @return
     */
    public static boolean isOperateing(){
        // Covers manual and automatic backup, restore and delete while they run. Pending states
        // are not included here; isPendding covers those.
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_RECOVERING
                || getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_BACKUPING
                || getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUPING
                || getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_DELETING;
    }

    /**
     * 操作准备
     * @return
     */
    public static boolean isPendding(){
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_BACKUP_PENDDING
                || getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUP_PENDDING
                || getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_RESTORE_PENDDING;
    }

    /**
     * 自动备份
     * @return
     */
    public static boolean isAutoDoing(){
        // True for automatic backup in either its pending or running state.
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUP_PENDDING
                || getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUPING;
    }

    /**
     * Includes the automatic pending state, so a scheduled auto backup also counts as a pending
     * backup.
     */
    public static boolean isBackupPendding(){
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_BACKUP_PENDDING
                || getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUP_PENDDING;
    }

    public static boolean isRestorePendding(){
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_RESTORE_PENDDING;
    }

    /**
     * 删除中
     * @return
     */
    public static boolean isDeling(){
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_DELETING;
    }

    /**
     * 删除成功
     * @return
     */
    public static boolean isDelSucess(){
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_DELETE_OVER;
    }

    /**
     * 备份中
     * @return
     */
    public static boolean isBackuping(){
        // Counts both manual and automatic backups as running.
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_BACKUPING
                || getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUPING;
    }

    /**
     * 备份成功
     * @return
     */
    public static boolean isBackupSuccess(){
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS;
    }

    /**
     * 恢复中
     * @return
     */
    public static boolean isRestoring(){
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_RECOVERING;
    }

    /**
     * 恢复成功
     * @return
     */
    public static boolean isRestoreSuccess(){
        return getSMSStatus() == GlobalMessageType.SMSMessage.STATUS_RECOVER_SUCCESS;
    }

    /**
     * 短信相关操作
     * @return
     */
    public static int getSMSStatus(){
            // Every status predicate above goes through this single read of GlobalConfig.
            return GlobalConfig.getInstance().getSmsBackupStatus();
    }

    public static boolean mhasDeleted = false;
    /**
     * node转换smsModel
     * @param context
     * @param node
     * @return
     */
    public static SMSModel nodeToSMSModel(Context context, MsgNode node) {
        // The model stays null when node is null. If an exception occurs after the model is
        // created, it is printed and the partly filled model is returned.
        SMSModel model = null;
        try {
            if (node != null) {
                model = new SMSModel();

                model.setId(node.id);
                // The stored address is the other party. For an outbox message it is the receiver,
                // unless the receiver equals the saved own phone number, in which case the sender
                // is used. Inbox messages mirror this rule. Type 2 marks outbox and type 1 marks
                // everything else.
                if (node.boxType == MsgNode.BoxType.outbox) {
                    String number = SharePreferencesUtil
                            .getString("phone_number", "");
                    // A null receiver or sender throws here and lands in the catch block, leaving
                    // the address unset.
                    if (node.receiver.equals(number)) {
                        model.setAddress(node.sender);
                    } else {
                        model.setAddress(node.receiver);
                    }
                    model.setType(2);
                } else {
                    String number = SharePreferencesUtil
                            .getString("phone_number", "");
                    if (node.sender.equals(number)) {
                        model.setAddress(node.receiver);
                    } else {
                        model.setAddress(node.sender);
                    }
                    model.setType(1);
                }
                // Contacts are loaded once into the static SMSUtil.allContacts map and reused by
                // later conversions.
                if(SMSUtil.allContacts == null){
                    SMSUtil.allContacts = SMSUtil.getContactAll(context);
                }

                // The contact name is used when the address has an entry in the map. Otherwise the
                // address itself serves as the name.
                if (SMSUtil.allContacts != null
                        && !StringUtils.isEmpty(model.getAddress())) {
                    model.setPersonName(SMSUtil.allContacts.get(model
                            .getAddress()) == null ? model.getAddress()
                            : SMSUtil.allContacts.get(model.getAddress()));
                } else if (!StringUtils.isEmpty(model.getAddress())) {
                    model.setPersonName(model.getAddress());

                }
                if (node.isRead) {
                    model.setRead(1);
                } else {
                    model.setRead(0);
                }
                model.setLocked(node.locked);
                // node.time is parsed as a number; a non-numeric value throws and is caught below.
                model.setDate(Long.valueOf(node.time));
                // Protocol 0 means SMS and 1 means MMS. Any other msgType leaves the protocol and
                // body unset.
                if (node.msgType == MsgNode.MsgType.sms) {
                    model.setProtocol(0);
                    model.setBody(node.content);
                } else if (node.msgType == MsgNode.MsgType.mms) {
                    model.setProtocol(1);
                    model.setBody(node.content);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * smsModel转换成node
     *
     * @param models
     * @return
     */
    public static MsgNode[] getMsgNodes(Context context, List<SMSModel> models,boolean islocal) {
        // A null list returns null and an empty list returns an empty array; otherwise each model
        // fills the node at the same index.
        if (models != null) {
            MsgNode[] nodes = new MsgNode[models.size()];
            for (int i = 0; i < models.size(); i++) {
                SMSModel model = models.get(i);
                MsgNode node = new MsgNode();
                node.content = model.getBody();
                node.id = model.getId();
                if(model.getRead() == 0){
                     node.isRead = false;
                }else{
                    node.isRead = true;
                }
                node.locked = model.getLocked();
                if(model.getType() == 1){
                    node.boxType = MsgNode.BoxType.inbox;
                    node.isSend = false;
                    // Type 1 models default the receiver to the current account, and type 2 models
                    // default the sender to it. Other types leave both untouched at this point.
                    if(node.receiver == null){
                        node.receiver = CloudSdkAccountManager.getUserInfo().getAccount();
                    }
                }else if(model.getType() == 2){
                    node.boxType = MsgNode.BoxType.outbox;
                    node.isSend = true;
                    if(node.sender == null){
                        node.sender = CloudSdkAccountManager.getUserInfo().getAccount();
                    }
                }
                // Any protocol other than 0 is treated as MMS.
                if(model.getProtocol() == 0){
                    node.msgType = MsgNode.MsgType.sms;
                }else{
                    node.msgType = MsgNode.MsgType.mms;
                }
                // For local models, the address becomes the sender of inbox messages and the
                // receiver of outbox messages, with the account on the other side. Remote models
                // instead take both addresses from the model through SMSUtil.transUtf8 whatever
                // their type, overwriting the defaults set above.
                if(islocal){
                    node.time =  String.valueOf(model.getDate());
                    if(model.getType() == 1){
                        node.sender = model.getAddress();
                        node.receiver =CloudSdkAccountManager.getUserInfo().getAccount();
                    }else  if(model.getType() == 2){
                        node.sender = CloudSdkAccountManager.getUserInfo().getAccount();
                        node.receiver =model.getAddress();

                    }
                }else{
                    node.sender = SMSUtil.transUtf8(model.getAddress());
                    node.receiver = SMSUtil.transUtf8(model.getReceidaddress());
                    node.time =  String.valueOf(model.getDate());
                }
                nodes[i] = node;
            }
            return nodes;
        }
        return null;
    }

    /**
     * 判断程序是否再后台
     * @return
     */
    public static boolean isBackground(Context context) {
        // Only the top running task is checked. If its top activity belongs to another package,
        // the app counts as in the background. An empty task list yields false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void sendSMS(Context context,String conetnt){
        // The "smsto:" URI has no recipient, so the user picks one in the composer with the body
        // already filled in. FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an
        // Activity.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", conetnt );
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only null and "" count as empty; a string of spaces returns false.
     */
    public static boolean isEmpty(String param) {
        if (param == null || "".equals(param)) {
            return true;
        }
        return false;
    }


}
