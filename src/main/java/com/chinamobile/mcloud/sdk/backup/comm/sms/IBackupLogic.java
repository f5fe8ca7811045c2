package com.chinamobile.mcloud.sdk.backup.comm.sms;

import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.List;

/**
 * Backup, restore and delete operations for SMS and MMS, including the callbacks reporting their
 * results.
 */
public interface IBackupLogic {
      /**
       * 批量备份短信到服务器回调
       * 方法名：   backupMMSCallback  
       * 参数：  @param mmsModels 彩信
       * 参数：  @param smsModels 短信
       * 参数：  @param delta 短信彩信同步标志
       * 参数：  @param error 报错信息
       *  返回类型：   void
       */

      void backupMMSCallback(List<SMSModel> mmsModels, List<SMSModel> smsModels, boolean delta, String error);

      /**
       * 根据会话批量备份短信到服务器
       * 方法名：   backupMsgBySession  
       * 参数：  @param resuestIds 请求ID数组
       * 参数：  @param smsList 短彩信实体类
       * 参数：  @param msgThreadList 短彩信会话实体类
       * 参数：  @param thumFilePath 缩略图存放路径
       *  返回类型：   void
       */

      void backupMsgBySession(String[] resuestIds, List<SMSModel> smsList, List<SMSThreads> msgThreadList,
            String thumFilePath);

      /**
       * 恢复短彩信
       * 方法名：   restoreMsg  
       *  返回类型：   void
       */

      void restoreMsg(MsgNode[] msgNode, String[] resuestIds, String thumFilePath);

      /**
       * 删除与云备份短信回调
       * 方法名：   deleteMsgCallback  
       *  返回类型：   void
       */

      void deleteMsgCallback(String[] resuestIds, MsgNode[] msgNodes, List<SMSModel> NodetoSmsList);

      /**
       * 取消短彩信备份、恢复任务
       * 方法名：   cancelMsgBackupRestore  
       *  返回类型：   void
       */

      void cancelMsgBackupRestore(CancelType ctype);

      /**
       * 显示吐司消息
       * 方法名：   showToast  
       *  返回类型：   void
       */
      void showToast(boolean head2localFlag);
}
