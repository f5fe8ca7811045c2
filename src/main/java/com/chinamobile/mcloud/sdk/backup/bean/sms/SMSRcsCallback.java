/*
 * Callback contract through which an SMS backup task reports handler messages, the failed items,
 * the final counts and cancellation.
 */
package com.chinamobile.mcloud.sdk.backup.bean.sms;

import android.os.Message;

import java.util.List;

public interface SMSRcsCallback {

	// 发送消息
	public void sendMsg(Message message);

	// 获取失败的短信列表
	public void failSMS(List<FailSMS> smsList);

	// 备份完成
	public void finish(int successNum, int failNum, int totalNum, int network, String error);
	
	/**
	 * 取消任务
	 */
	public void cancel();

}
