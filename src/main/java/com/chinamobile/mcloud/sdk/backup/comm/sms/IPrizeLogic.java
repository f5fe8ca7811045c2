/*
 * Contract for prize logic: showing a prize dialog, requesting first-login, first-backup,
 * first-upload and first-download prizes, claiming a prize by task ID, and loading an advert list.
 */
package com.chinamobile.mcloud.sdk.backup.comm.sms;

import android.app.Activity;

import com.chinamobile.mcloud.sdk.backup.logic.ILogic;
import com.chinamobile.mcloud.sdk.base.data.sms.MarketTaskNotifyOutput;

public interface IPrizeLogic extends ILogic {
	void showWinningPrizeDialog(Activity context, MarketTaskNotifyOutput out, int prizeType);
	void getFirstLoginPrize();
	void getFirstBackupPrize();
	void getFirstUploadPrize();
	void getFirstDownloadPrize();
	void receivePrize(String userTaskID);
	void getRoastingAdvertList();
}
