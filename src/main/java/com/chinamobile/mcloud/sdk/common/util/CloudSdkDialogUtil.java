/*
 * Builds the SDK's standard CloudSdkBaseDialog variants and tracks, in shared preferences, when
 * the download and backup tips were set so they can show again after a day. All three factories
 * use an 80% width and ignore outside touches; they differ in back-key handling, buttons and the
 * message tip. The preference helpers work in pairs. setX stores a yyyyMMddHHmmss time only if
 * none is stored, and isShowXTips clears it once more than a day has passed, so the next setX
 * stores a fresh one.
 */
package com.chinamobile.mcloud.sdk.common.util;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;

import java.util.Date;

public class CloudSdkDialogUtil {

    /**
     * Two-button dialog that neither the back key nor an outside touch can dismiss.
     */
    public static CloudSdkBaseDialog createCustomDialog(Context context, String title, String msg, String left, CloudSdkBaseDialog.OnLeftClickListener leftListener, String right, CloudSdkBaseDialog.OnRightClickListener rightListener){
        return new CloudSdkBaseDialog.Builder(context)
                .canBack(false)
                .setTouchOutside(false)
                .setWidthScale(0.8f)
                .setTitle(title)
                .setMessage(msg)
                .setLeft(left)
                .setOnLeftClickListener(leftListener)
                .setRight(right)
                .setOnRightClickListener(rightListener)
                .create();
    }

    /**
     * One-button variant: the right button is hidden, has empty text and no listener, so only the
     * left action remains.
     */
    public static CloudSdkBaseDialog createSingleDialog(Context context, String title, String msg, String left, CloudSdkBaseDialog.OnLeftClickListener leftListener){
        return new CloudSdkBaseDialog.Builder(context)
                .canBack(false)
                .setTouchOutside(false)
                .setWidthScale(0.8f)
                .setTitle(title)
                .setMessage(msg)
                .setLeft(left)
                .setOnLeftClickListener(leftListener)
                .setRight("")
                .showRight(false)
                .setOnRightClickListener(null)
                .create();
    }


    public static CloudSdkBaseDialog createDownloadDialog(Context context, String msg, String textTips, String left, CloudSdkBaseDialog.OnLeftClickListener leftListener, String right, CloudSdkBaseDialog.OnRightClickListener rightListener,
                                                          CloudSdkBaseDialog.OnMessageTipsClickListener messageTipsClickListener){
        // Unlike the other two, this one can be closed with the back key. It shows no title and
        // adds a clickable tip line under the message.
        return new CloudSdkBaseDialog.Builder(context)
                .canBack(true)
                .setTouchOutside(false)
                .setWidthScale(0.8f)
                .showTitle(false)
                .setMessage(msg)
                .setLeft(left)
                .setOnLeftClickListener(leftListener)
                .setRight(right)
                .setOnRightClickListener(rightListener)
                .setMessagTips(textTips)
                .showMessageTips(true)
                .setOnMessageTipsClickListener(messageTipsClickListener)
                .create();
    }


    public static void setDownloadSetting(){
        // Keeps the first stored time; later calls do nothing until isShowDownloadTips clears the
        // value.
        String downLoadSettingDate = SharePreferencesUtil.getString("flag_sdk_download_setting_date","");
        if(StringUtil.isEmpty(downLoadSettingDate)){
            SharePreferencesUtil.putString("flag_sdk_download_setting_date",
                    DateUtil.getToday("yyyyMMddHHmmss"));
        }
    }

    /**
     * Returns false only when the user flag is on, a time is stored and at most one day has passed
     * since then. A missing flag or a missing stored time means the tip shows.
     */
    public static boolean isShowDownloadTips() {
        boolean flag = false;
        boolean isDownLoadTips = SharePreferencesUtil.getBoolean("flag_mcs_sdk_download_setting",false);
        if(isDownLoadTips){
            String toDay = DateUtil.getToday("yyyyMMddHHmmss");

            String downLoadSettingDate = SharePreferencesUtil.getString("flag_sdk_download_setting_date","");

            if(!StringUtil.isEmpty(downLoadSettingDate)){
                Date dateDownLoadSetting = DateUtil.getDateFromString(downLoadSettingDate,"yyyyMMddHHmmss");

                Date dateNow = DateUtil.getDateFromString(toDay, "yyyyMMddHHmmss");

                // Both times have whole-second precision, because now is round-tripped through the
                // same pattern. For example, a time stored 25 hours ago gives 90,000,000 ms, which
                // is over the 86,400,000 ms in a day, so the tip shows and the stored time is
                // cleared. Exactly 24 hours gives false.
                long between=(dateNow.getTime()-dateDownLoadSetting.getTime());

                // 超过一天则重新提示
                if(between > 86400000L){
                    flag = true;
                    SharePreferencesUtil.putString("flag_sdk_download_setting_date","");
                }
            }else{
                flag = true;
            }

        }else{
            flag = true;
        }

        return flag;
    }




    /**
     * Same rules as isShowDownloadTips, applied to the backup flag and the backup time key.
     */
    public static boolean isShowBackupTips() {
        boolean flag = false;
        boolean isBackupTips = SharePreferencesUtil.getBoolean("flag_mcs_sdk_backup_setting",false);
        if(isBackupTips){
            String toDay = DateUtil.getToday("yyyyMMddHHmmss");

            String backUpDate = SharePreferencesUtil.getString("flag_sdk_backup_setting_date","");

            if(!StringUtil.isEmpty(backUpDate)){
                Date dateBackup = DateUtil.getDateFromString(backUpDate,"yyyyMMddHHmmss");

                Date dateNow = DateUtil.getDateFromString(toDay, "yyyyMMddHHmmss");

                long between=(dateNow.getTime()-dateBackup.getTime());

                // 超过一天则重新提示
                if(between > 86400000L){
                    flag = true;
                    SharePreferencesUtil.putString("flag_sdk_backup_setting_date","");
                }
            }else{
                flag = true;
            }

        }else{
            flag = true;
        }

        return flag;
    }

    public static void setBackUpSetting() {
        // As with setDownloadSetting, only the first time is kept until isShowBackupTips clears
        // it.
        String backUpSettingDate = SharePreferencesUtil.getString("flag_sdk_backup_setting_date","");
        if(StringUtil.isEmpty(backUpSettingDate)){
            SharePreferencesUtil.putString("flag_sdk_backup_setting_date",
                    DateUtil.getToday("yyyyMMddHHmmss"));
        }
    }
}
