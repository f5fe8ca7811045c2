/*
 * Shows one hub screen with a status text and a red-dot marker for each of four backup rows:
 * photos, SMS, contacts and WeChat. Two paths keep the rows current. onResume pulls the present
 * state from the global status singletons and preferences. handleMessage reacts to progress and
 * result messages that reach mHandler, which onCreate registers with three message sources and
 * onDestroy removes. Contact counts are read on AsyncTasks and compared with the last stored cloud
 * count. A red dot appears when a row has something to back up and the row's stored click time is
 * earlier than DateUtil.getZeroTime. Clicks record that time and open the matching screen.
 */
package com.chinamobile.mcloud.sdk.backup.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.component.observer.NetworkObserver;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.sdk.backup.contacts.activity.ContactBackupActivity;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ContactUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.DateUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.PermissionHelper;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.RedDot;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.activity.ImageBackupActivity;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.net.NetMgr;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.LocalConfigUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.PhotoProgressManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.BackupTaskManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.Preferences;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.manager.SmsProgressManager;
import com.chinamobile.mcloud.sdk.backup.util.BackupUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.RecordPackageUtils;
import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.WeChatBackupConfig;
import com.chinamobile.mcloud.sdk.backup.wechat.WeChatBackupStatusManager;
import com.chinamobile.mcloud.sdk.backup.wechat.activity.WeChatBackupActivity;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudPermissionUtils;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.tep.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The route path lets the router open this screen by path, so callers need no class reference.
 */
@Route(path = "/backup/cloudSdk/NewCloudBackupActivity")
public class NewCloudBackupActivity extends CloudSdkBaseActivity {
    /**
     * Photo row indicator. stopImageRotate clears its animation and hides it, and every photo
     * status path that takes a final state calls that method.
     */
    private ImageView imageImageView;
    private TextView imageProgressTextOrInformation;
    private TextView smsProgressTextOrInformation;
    private ImageView contactsImageView;
    private ImageView calenderImageView;
    private ImageView appImageView;

    private TextView contactsProgressTextOrInformation;
    private TextView calenderProgressTextOrInformation;
    private TextView appProgressTextOrInformation;

    private IContactsLogic mContactsLogic;
    /**
     * Shown in the SMS row for both a running backup and a running restore, so the two cases show
     * the same text.
     */
    private  final  String SMS_BACKUP_TIP = "备份中";
    private  ITasksManagerLogic taskLogic;
    private IAutoSyncLogic mAutoSyncLogic;


    private TextView wechatProgressTextOrInformation;
    /**
     * These four markers are kept in step with the matching RedDot flag: each place that shows or
     * hides one also sets the flag, so the menu marker and this row agree.
     */
    private ImageView imageIsWithoutBackup;
    private ImageView contactsIsWithoutBackup;
    private ImageView smsIsWithoutBackup;
    private ImageView wechatIsWithoutBackup;

    private boolean isOnlyOneActivity = true;
    /**
     * Prefix for most per-user preference keys in this class. It is computed as a field
     * initializer, which runs when the instance is built, before onCreate.
     */
    private String phoneNumber = ConfigUtil.initPhoneNumber(this);
    /**
     * Local folders chosen for auto-sync under the fixed ID used in albumBackupInfo.
     * albumBackupInfo reloads it on every resume, and it is passed to getBackupCount to recount
     * the photos not yet backed up.
     */
    private List<String> lsPICDirInfo = new ArrayList<>();
    private Boolean isHandBackupImage = false;

    /**
     * Runs on mHandler's thread for messages from SmsProgressManager, BackupTaskManager and
     * MessageCenter. This switch covers SMS, WeChat and contacts. Every message is then passed to
     * handleMessageImageBackup, so photo codes fall through the default case here and are handled
     * there.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what){
            case GlobalMessageType.SMSMessage.SMS_BACKUP_PROGRESS:
            case GlobalMessageType.SMSMessage.SMS_RECOVER_PROGRESS:
                // Progress is only displayed while a network is available. Without one the row
                // shows the paused text even though progress still arrives. arg1 is treated as a
                // percentage, so 100 switches the row to the last-backup date.
                if(NetworkUtil.isActiveNetworkAvaliable(this))
                {
                    if (msg.arg1 == 100) {
                        smsBackupTime();
                    } else {
                        smsProgressTextOrInformation.setText(SMS_BACKUP_TIP);
                        smsProgressTextOrInformation.setVisibility(View.VISIBLE);
                        smsIsWithoutBackup.setVisibility(View.GONE);
                        // A running operation hides the SMS red dot, because the content is
                        // already being backed up.
                        RedDot.setSMS(false);
                    }
                }else {
                    smsProgressTextOrInformation.setText(R.string.backup_pause);
                    smsProgressTextOrInformation.setVisibility(View.VISIBLE);
                    smsIsWithoutBackup.setVisibility(View.GONE);
                    RedDot.setSMS(false);
                }
                break;
            case GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS:
            case GlobalMessageType.SMSMessage.STATUS_RECOVER_SUCCESS:
                // The current time is stored before smsBackupTime reads the same key. Reversing
                // the two lines would show the previous date, or hide the text on a first success.
                SharePreferencesUtil.putLong("sms_the_lastest_operate_time"+phoneNumber, System.currentTimeMillis());
                smsBackupTime();
                break;
            case GlobalMessageType.SMSMessage.STATUS_BACKUP_PENDDING:
            case GlobalMessageType.SMSMessage.STATUS_RESTORE_PENDDING:
                smsProgressTextOrInformation.setText(R.string.backup_pause);
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);
                smsIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setSMS(false);
                break;
            // A lost connection only changes the text when ShowSMSUtil reports an active backup or
            // restore. An idle row keeps its last-backup date.
            case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_DISCONNECTED:
                if(ShowSMSUtil.isBackuping() || ShowSMSUtil.isRestoring()){
                    smsProgressTextOrInformation.setText(R.string.backup_pause);
                    smsProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                break;
            case GlobalMessageType.CloudStoreMessage.CONTACT_CHANGE_VISABLE:
                Logger.i("TAG", "CONTACTS_CANCEL_TASKS");
                // The contacts text is recomputed 3.5 seconds later on a Handler bound to the
                // current thread's looper. contactsBackupTime reads stored counts that other code
                // may still be updating when this message arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contactsBackupTime();
                    }
                }, 3500L);
                break;
            case GlobalMessageType.WechatMessage.WECHAT_BACKUP_START:
            case GlobalMessageType.WechatMessage.WECHAT_BACKUP_PROGRESS:
                wechatProgressTextOrInformation.setText("备份中");
                break;
            case GlobalMessageType.WechatMessage.WECHAT_BACKUP_PAUSE:
                wechatProgressTextOrInformation.setText("备份暂停");
                break;
            case GlobalMessageType.WechatMessage.WECHAT_BACKUP_SUCCESS:
                showWeChatSuccessText();
                break;
            case GlobalMessageType.WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL:
                // An empty saved success info means no WeChat backup has completed, so the waiting
                // text is shown. Otherwise the last success date replaces it.
                if (TextUtils.isEmpty(WeChatBackupConfig.getBackupSucceedInfo(this))) {
                    wechatProgressTextOrInformation.setText("待备份");
                } else {
                    showWeChatSuccessText();
                }
                break;
            case GlobalMessageType.WechatMessage.WECHAT_BACKUP_FAIL:
                wechatProgressTextOrInformation.setText("备份失败");
                break;
            // arg1 carries the cloud contact count. A negative value means no count is available:
            // nothing is stored and contactsBackupTime decides the text from the old values. A
            // non-negative count is saved first, and then the local count is read on a background
            // thread.
            case GlobalMessageType.ContactMessage.NOTIFY_CLOUD_CONTACTS_NUM: {
                stopImageRotate(contactsImageView);
                final int cloudNum = msg.arg1;
                if (cloudNum >= 0) {
                    ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "contacts_last_cloud_num", cloudNum);
                    new AsyncTask<Void, Void, Integer>() {
                        @Override
                        protected Integer doInBackground(Void... params) {
                            return ContactUtil.getLocalContactNum(NewCloudBackupActivity.this);
                        }

                        @Override
                        protected void onPostExecute(Integer localNum) {
                            super.onPostExecute(localNum);
                            // The local count is stored before the comparison, so later calls to
                            // getLocalContactsNum and contactsBackupTime see the same pair.
                            ConfigUtil.LocalConfigUtil.putInt(NewCloudBackupActivity.this, phoneNumber + "contacts_last_local_num", localNum);
                            // Example: local 120, cloud 100, so 120 - 100 = 20 > 0. The row shows
                            // the waiting text and, if the contacts row has not been clicked since
                            // the day boundary, the red dot. With local 100 and cloud 100 and no
                            // contacts operation running, contactsBackupTime shows the last backup
                            // state.
                            if (localNum.intValue() - cloudNum > 0) {
                                if (!mContactsLogic.getContactsRunning()) {
                                    // Both stored counts are checked again as non-negative before
                                    // the waiting text is chosen. If either check fails, the row
                                    // is left with empty text.
                                    if (ConfigUtil.LocalConfigUtil.getInt(NewCloudBackupActivity.this, phoneNumber + "contacts_last_local_num") >= 0
                                            && ConfigUtil.LocalConfigUtil.getInt(NewCloudBackupActivity.this, phoneNumber + "contacts_last_cloud_num") >= 0) {
                                        contactsProgressTextOrInformation.setText(R.string.backed_wait);
                                        contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                                        if (isNotReadContactInDay()) {
                                            contactsIsWithoutBackup.setVisibility(View.VISIBLE);
                                            RedDot.setContact(true);
                                        }
                                    } else {
                                        contactsProgressTextOrInformation.setText("");
                                        contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (!mContactsLogic.getContactsRunning()) {
                                contactsBackupTime();
                            }
                        }
                    }.execute();
                } else {
                    contactsBackupTime();
                }
                break;
            }
            case GlobalMessageType.ContactMessage.CONTACTS_UPDATE_UI:
                // Only requests a fresh cloud count. The answer comes back to mHandler as
                // NOTIFY_CLOUD_CONTACTS_NUM, which then updates the row.
                updateCloudNum();
                break;
            case GlobalMessageType.ContactMessage.CONTACTS_UPDATE_PROGRESS:
                // Progress is shown only while ContactUtil reports operation state 1 or 2. In any
                // other state contacts progress messages leave the row unchanged.
                if (ContactUtil.getConatctsOpState() == 1 || ContactUtil.getConatctsOpState() == 2) {
                    if (msg.arg1 == 100) {
                        contactsBackupTime();
                    } else {
                        contactsProgressTextOrInformation.setText(R.string.backed_ing);
                        contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // The timeouts and the auto-sync-closed message all end any running display the same
            // way: the indicator is stopped and the text is recomputed from stored counts.
            case GlobalMessageType.ContactMessage.CONTACTS_AUTH_TIMEOUT:
            case GlobalMessageType.ContactMessage.CONTACTS_CONNECT_TIMEOUT:
            case GlobalMessageType.ContactMessage.CONTACTS_CLOSE_AUTO_SYNC_UPDATE_BACKUP_UI:
                stopImageRotate(contactsImageView);
                contactsBackupTime();
                break;
            default:
                break;
        }
        handleMessageImageBackup(msg);
    }
    /**
     * Reads the per-user SMS operation timestamp. A value of 0 means no operation was recorded, so
     * only the text is hidden and the red dot is left alone. Otherwise the date is formatted as
     * month and day with a Chinese locale, and the red dot is cleared because an operation has
     * been recorded.
     */
    private void smsBackupTime() {
        long lastBackuptime = SharePreferencesUtil.getLong("sms_the_lastest_operate_time"+phoneNumber,0L);
        if(lastBackuptime ==0){
            smsProgressTextOrInformation.setVisibility(View.GONE);
           return;
        }
        SimpleDateFormat time= new SimpleDateFormat("MM月dd日",Locale.CHINA);
        String date= "";
        try
        {
            date="最后一次备份:"+time.format(new Date(lastBackuptime));
        }catch(Exception e){
            e.printStackTrace();
            date = "";
        }
        smsProgressTextOrInformation.setText(date);
        smsProgressTextOrInformation.setVisibility(View.VISIBLE);
        smsIsWithoutBackup.setVisibility(View.GONE);
        RedDot.setSMS(false);
    }

    //图片备份各个状态
    private void handleMessageImageBackup(Message msg) {
        switch (msg.what) {
            case GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED:
                isHandBackupImage = true;
                stopImageRotate(imageImageView);
                imageBackupTime();
                // After a manual upload finishes, the photos still waiting in the selected
                // auto-sync folders are counted again so the row and markers can be updated.
                mAutoSyncLogic.getBackupCount(lsPICDirInfo);
                break;
            case GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS:
                // Manual upload progress is shown only while a network is available. Otherwise the
                // indicator stops and the stopped text is shown.
                if (NetworkUtil.isActiveNetworkAvaliable(this)) {
                    if (msg.arg1 == 100) {
                        stopImageRotate(imageImageView);
                        imageBackupTime();
                    } else {
                        if((Integer) msg.obj - msg.arg2>9999){
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        }else {
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        }
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                } else {
                        stopImageRotate(imageImageView);
                        imageProgressTextOrInformation.setText(R.string.backed_stop);
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                        PhotoProgressManager.getInstance().getCount();

                }
                break;
            case GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_SUCESS:
                stopImageRotate(imageImageView);
                imageBackupTime();
                // The completion time is stored only for auto backups. Manual success in
                // UPLOAD_PHOTOS_SUCCEED shows the date but stores nothing here.
                com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil.setLastBackupImageTime(this, System.currentTimeMillis());
                break;

            case GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_PROGRESS:
                // With auto backup on, progress counts only when the network matches the
                // Wi-Fi-only setting. If that setting is on, Wi-Fi is required. If it is off, any
                // active connection is enough. Otherwise startImageBackupText shows the stopped
                // text.
                if(LocalConfigUtil.getBoolean(this, "image_config_auto"))
                {
                    boolean isAutoSyncWifi = com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil.getAutoBackupWifiSet(this);
                    if((isAutoSyncWifi && NetworkUtil.isWifiConnected(this)) || (!isAutoSyncWifi && NetworkUtil.isActiveNetworkConnected(this))){

                        // Example: obj 50 and arg2 50 give 50 - 50 = 0 remaining, which is treated
                        // as done even when arg1 is below 100.
                        if ((Integer) msg.obj - msg.arg2 ==0 || msg.arg1 == 100) {
                            stopImageRotate(imageImageView);
                            imageBackupTime();
                        } else {
                            if((Integer) msg.obj - msg.arg2>9999){
                                imageProgressTextOrInformation.setText(R.string.backed_ing);
                            }else {
                                imageProgressTextOrInformation.setText(R.string.backed_ing);
                            }
                            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                        }
                    }else {
                        stopImageRotate(imageImageView);
                        startImageBackupText();
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                        PhotoProgressManager.getInstance().getCount();
                    }
                }else{
                    // With auto backup off, a positive arg1 means items are pending. The row shows
                    // the closed text and possibly the red dot. A zero arg1 falls back to
                    // imageBackupTime.
                    if(msg.arg1 > 0) {
                        stopImageRotate(imageImageView);
                        if ((Integer) msg.obj - msg.arg2 > 9999) {
                            imageProgressTextOrInformation.setText(R.string.backed_close);
                        } else {
                            imageProgressTextOrInformation.setText(R.string.backed_close);
                        }
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                        if (isNotReadAlbumInDay()) {
                            imageIsWithoutBackup.setVisibility(View.VISIBLE);
                            RedDot.setAlbum(true);
                        }
                    }
                    else{
                        stopImageRotate(imageImageView);
                        imageBackupTime();
                    }
                }


                break;

            case GlobalMessageType.BackUpPhotosMessage.PHOTOS_TASK_PENDING:
                // The task is looked up before any text is set. The stopped text in the later
                // check overrides the network-based text from startImageBackupText whenever a
                // transfer was running or the task is a restore or backup.
                TaskItem taskItem = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
                if(LocalConfigUtil.getBoolean(this, "image_config_auto")){
                    stopImageRotate(imageImageView);
                    startImageBackupText();
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil.getAutoBackupWifiSet(this);
                String stoppedText = getString(R.string.backed_stop);
                if (GlobalConfig.getInstance().getPhotoBackupStatus() == GlobalMessageType.BackUpPhotosMessage.RESTORE_PHOTOS_PROGRESS || GlobalConfig.getInstance().getPhotoBackupStatus() == GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS || (taskItem != null && (taskItem.getAction() == TaskEnum.TaskAction.RESTORE || taskItem.getAction() == TaskEnum.TaskAction.BACKUP))) {
                    stopImageRotate(imageImageView);
                    imageProgressTextOrInformation.setText(stoppedText);
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                // The photo count is requested again for any existing photo task except a restore.
                if (taskItem != null && taskItem.getAction() != TaskEnum.TaskAction.RESTORE) {
                    PhotoProgressManager.getInstance().getCount();
                }
                break;
            case GlobalMessageType.BackUpPhotosMessage.PHOTOS_VIDEO_BACKUP_SELECTED:
                // arg1 is the current count of photos selected for backup. It is compared with the
                // count stored under the per-user reminder key. They differ only when new photos
                // appeared or photos were removed since that count was saved.
                int currrentCount = msg.arg1;
                int reminderCount = LocalConfigUtil.getInt(this, phoneNumber + "menu_image_small_red_num");
                // Auto backup on means new photos will be uploaded anyway, so no red dot is shown.
                // With auto backup off, a changed count with no transfer running shows the dot
                // only if the album row has not been clicked since the day boundary.
                if (LocalConfigUtil.getBoolean(this, "image_config_auto")) {
                    imageIsWithoutBackup.setVisibility(View.GONE);
                    RedDot.setAlbum(false);
                } else if (currrentCount != reminderCount && GlobalConfig.getInstance().getPhotoBackupStatus() != GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_PROGRESS
                        && GlobalConfig.getInstance().getPhotoBackupStatus() != GlobalMessageType.BackUpPhotosMessage.RESTORE_PHOTOS_PROGRESS
                        && GlobalConfig.getInstance().getPhotoBackupStatus() != GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS) {
                    if (isNotReadAlbumInDay()) {
                        imageIsWithoutBackup.setVisibility(View.VISIBLE);
                        RedDot.setAlbum(true);
                    } else {
                        imageIsWithoutBackup.setVisibility(View.GONE);
                        RedDot.setAlbum(false);
                    }
                } else {
                    // When no red-dot decision was made, the menu flag is stored as the inverse of
                    // the album click state.
                    LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", !Preferences.getIsClickAlbum());
                }
                // Tells other registered handlers to refresh their menu markers after the album
                // dot may have changed.
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.CloudStoreMessage.MENU_REDROUND_VISABLE);

                // The text is touched only when no auto, restore, upload or pending state is
                // active and PhotoProgressManager is not waiting. This keeps a running transfer's
                // text from being replaced by a count summary.
                if (GlobalConfig.getInstance().getPhotoBackupStatus() != GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_PROGRESS && GlobalConfig.getInstance().getPhotoBackupStatus() != GlobalMessageType.BackUpPhotosMessage.RESTORE_PHOTOS_PROGRESS && GlobalConfig.getInstance().getPhotoBackupStatus() != GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS && GlobalConfig.getInstance().getPhotoBackupStatus() != GlobalMessageType.BackUpPhotosMessage.PHOTOS_TASK_PENDING && !PhotoProgressManager.getInstance().isWait()) {

                    // A zero count shows the last backup date only when the local table also has
                    // no manual files left to upload. Otherwise the current text stays.
                    if (currrentCount == 0) {
                        if(LocalFileTable.getUnUploadManualBackupFilesCount(this) <=0){
                            imageBackupTime();
                        }
                    } else {
                        stopImageRotate(imageImageView);
                        if (currrentCount > 9999) {
                            imageProgressTextOrInformation.setText(R.string.backed_close);
                            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                        } else {
                            imageProgressTextOrInformation.setText(R.string.backed_close);
                            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                        }
                        if (isNotReadAlbumInDay()) {
                            imageIsWithoutBackup.setVisibility(View.VISIBLE);
                            RedDot.setAlbum(true);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * True when the album row's stored click time is earlier than the value of
     * DateUtil.getZeroTime, which lets the red dot come back once that boundary passes.
     */
    private boolean isNotReadAlbumInDay() {
        return Preferences.getAlbumClickTime() < DateUtil.getZeroTime();
    }

    /**
     * A stored time of 0 returns early and leaves the current text as it is. Otherwise the text
     * depends on whether auto-sync is enabled for the fixed ID: enabled shows the month-day date,
     * disabled shows the closed text.
     */
    private void imageBackupTime(){
        if(LocalConfigUtil.getLong(this,phoneNumber + "last_photo_backup_time") == 0){
            return;
        }
        if (AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043")) {
            SimpleDateFormat time= new SimpleDateFormat("MM月dd日");
            String lastBackuptime = "";
            Long mPhotolastBackuptime = LocalConfigUtil.getLong(this, phoneNumber + "last_photo_backup_time", 0L);
            if(mPhotolastBackuptime != 0L){
                try
                {
                    // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the
                    // Long can be formatted directly. On failure the date part stays empty, but
                    // the prefix is still shown.
                    lastBackuptime=time.format(mPhotolastBackuptime);
                }catch(Exception e){

                }
                imageProgressTextOrInformation.setText("最后一次备份:" + lastBackuptime);
            }else{
                imageProgressTextOrInformation.setText(R.string.backed_up);
            }
        } else {
            imageProgressTextOrInformation.setText(R.string.backed_close);
        }
        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
    }
    /**
     * Picks the running or stopped text using the same network rule as auto backup progress. With
     * Wi-Fi-only on, only Wi-Fi counts. With it off, any active connection counts. Visibility is
     * left to the caller.
     */
    private void startImageBackupText(){
        //判断用户是否wifi开关条件
        boolean wifiSet = com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil.getAutoBackupWifiSet(this);
        if(wifiSet){
            if(NetworkUtil.isWifiConnected(this)){
                imageProgressTextOrInformation.setText(R.string.backed_ing);
            }else{
                imageProgressTextOrInformation.setText(R.string.backed_stop);
            }
        }else{
            if(NetworkUtil.isActiveNetworkConnected(this)){
                imageProgressTextOrInformation.setText(R.string.backed_ing);
            }else{
                imageProgressTextOrInformation.setText(R.string.backed_stop);
            }
        }


    }


    /**
     * Must run before any path that dereferences mContactsLogic, taskLogic or mAutoSyncLogic.
     * onCreate calls it before getLocalContactsNum and before mHandler is registered, so replies
     * and broadcasts find these fields set.
     */
    protected void initLogics() {
        mContactsLogic = (IContactsLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(IContactsLogic.class);
        ContactUtil.exchangeToken(this);
        taskLogic = (ITasksManagerLogic) (LogicBuilder.getInstance(this).getLogicByInterfaceClass(ITasksManagerLogic.class));
        mAutoSyncLogic = (IAutoSyncLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(IAutoSyncLogic.class);
    }

    /**
     * Resolves all row views into fields. Every later update assumes these lookups succeeded. Only
     * the back button is null-checked. The four row IDs are routed through the base class's
     * no-double-click listener to onClickNoDouble.
     */
    private void initView() {
        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_back);
        if (imageButton != null) imageButton.setOnClickListener(v -> NewCloudBackupActivity.this.finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.phone_restore);
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.background_grey));
        ((TextView) findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#001026"));
        ((TextView) findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT_BOLD);
        imageImageView = (ImageView) findViewById(R.id.image_back);
        imageProgressTextOrInformation = (TextView) findViewById(R.id.image_progress_text);
        smsProgressTextOrInformation = (TextView) findViewById(R.id.sms_progress_text);

        contactsImageView = (ImageView) findViewById(R.id.contacts_back);
        contactsProgressTextOrInformation = (TextView) findViewById(R.id.contacts_progress_text);
        wechatProgressTextOrInformation = (TextView) findViewById(R.id.wechat_progress_text);
        imageIsWithoutBackup = (ImageView) findViewById(R.id.image_withoutback);
        contactsIsWithoutBackup = (ImageView) findViewById(R.id.contacts_withoutback);
        smsIsWithoutBackup = (ImageView) findViewById(R.id.sms_withoutback);
        wechatIsWithoutBackup = (ImageView) findViewById(R.id.wechat_withoutback);

        setOnNoDoubleClickListener(
                R.id.backupimage,
                R.id.backupcontacts,
                R.id.backup_wechat_rl,
                R.id.backupsms
        );

    }

    /**
     * The order matters. Views must exist before smsBackupTime writes to them, and logics must
     * exist before getLocalContactsNum requests a cloud count whose reply uses mContactsLogic.
     * Handlers are registered last, so earlier UI calls cannot be interrupted by incoming
     * messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records today's date as yyyyMMdd under a shared key each time this screen is created.
        SharePreferencesUtil.putString("key_card_mobile_backup_date", com.chinamobile.mcloud.sdk.base.util.DateUtil.format(System.currentTimeMillis(), "yyyyMMdd"));
        setContentView(R.layout.activity_new_telephony_backup);
        initMcsConfig();
        initView();
        smsBackupTime();
        initTitleBar();
        initLogics();
        getLocalContactsNum();
        // A contacts operation time of 0 means contacts were never backed up here. The waiting
        // text set here runs after getLocalContactsNum and overrides what it set synchronously.
        long lastContactsbackuptime = ConfigUtil.LocalConfigUtil.getLong(this,phoneNumber+"contacts_the_lastest_operate_time");
        if(lastContactsbackuptime ==0 ){
            contactsProgressTextOrInformation.setText("待备份");
            contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
        }
        // mHandler is added to three message sources. onDestroy removes it from each of them.
        SmsProgressManager.getInstance().setHandler(mHandler);
        BackupTaskManager.getInstance(this).addHandler(mHandler);
        MessageCenter.getInstance().addHandler(mHandler);

        // Initialises the network manager with the application context, not this activity, so it
        // does not hold on to the screen.
        NetMgr.getInstance().init(CloudSdkApplication.getInstance().getGlobalContext());

        MessageCenter.getInstance().addHandler(mHandler);
        //注册网络状态广播接收者
        NetworkObserver.getInstance().register(this);
        Preferences.setRegisterNetWork(true);

    }

    /**
     * Makes the status bar translucent, resizes the header to fit under it, and refreshes the
     * status bar text colour.
     */
    public void initTitleBar() {
        SystemUtil.resizeTitleBar(findViewById(R.id.header));
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
    }

    /**
     * Copies the account and token into McsConfig only when the token is non-empty, and stamps
     * both token time keys with the same current time. With an empty token nothing is written, and
     * any earlier values stay.
     */
    private void initMcsConfig() {
        UserInfo info = CloudSdkAccountManager.getUserInfo();
        if (!StringUtil.isEmpty(info.getToken())) {
            McsConfig.setString("user_account", info.getAccount());
            McsConfig.setString("user_token", info.getToken());
            LocalConfigUtil.putLong(this, "token_success_Time", System.currentTimeMillis());
            LocalConfigUtil.putLong(this, "token_Expire_Time", System.currentTimeMillis());
        }
    }

    /**
     * Every row is recomputed each time the screen becomes visible, so returning from a category
     * screen shows its latest state without waiting for a message.
     */
    @Override
    protected void onResume() {
        super.onResume();
        albumBackupInfo();
        weChatBackupInfo();
        smsBackup();
        isHasBackup();
    }

    /**
     * The four status checks are independent if statements, not an else-if chain, and each one
     * hides the red dot. Only the auto-backing-up case asks SmsProgressManager for progress, which
     * is then delivered to mHandler.
     */
    private  void smsBackup(){

        if (GlobalConfig.getInstance().getSmsBackupStatus() == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUPING) {
            // Clears the stored SMS menu flag so the menu marker stays off while an operation is
            // in progress.
            SharePreferencesUtil.putBoolean("menu_sms_the_creat_time", false);
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
            if (NetworkUtil.isActiveNetworkConnected(this)) {
                SmsProgressManager.getInstance().getProgress();
                smsProgressTextOrInformation.setText(SMS_BACKUP_TIP);
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);
            } else {
                smsProgressTextOrInformation.setText(R.string.backup_pause);
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);
                smsIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setSMS(false);
            }
        }
        if (GlobalConfig.getInstance().getSmsBackupStatus() == GlobalMessageType.SMSMessage.STATUS_BACKUPING) {
            SharePreferencesUtil.putBoolean("menu_sms_the_creat_time", false);
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
            if (NetworkUtil.isActiveNetworkConnected(this)) {
                smsProgressTextOrInformation.setText(SMS_BACKUP_TIP);
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);
            } else {
                smsProgressTextOrInformation.setText(R.string.backup_pause);
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);

            }
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
        }
        if (GlobalConfig.getInstance().getSmsBackupStatus() == GlobalMessageType.SMSMessage.STATUS_RECOVERING) {
            SharePreferencesUtil.putBoolean("menu_sms_the_creat_time", false);
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
            if (NetworkUtil.isActiveNetworkConnected(this)) {
                smsProgressTextOrInformation.setText(SMS_BACKUP_TIP);
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);
            } else {
                smsProgressTextOrInformation.setText(R.string.backup_pause);
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
        }
        // Any of the three pending states shows the paused text whatever the network state,
        // because the operation is waiting rather than running.
        if (GlobalConfig.getInstance().getSmsBackupStatus() == GlobalMessageType.SMSMessage.STATUS_BACKUP_PENDDING || GlobalConfig.getInstance().getSmsBackupStatus() == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUP_PENDDING|| GlobalConfig.getInstance().getSmsBackupStatus() == GlobalMessageType.SMSMessage.STATUS_RESTORE_PENDDING) {
            SharePreferencesUtil.putBoolean("menu_sms_the_creat_time", false);
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
            smsProgressTextOrInformation.setText(R.string.backup_pause);
            smsProgressTextOrInformation.setVisibility(View.VISIBLE);
        }
        // The red-dot and tip logic in handleSMSRed runs only when no SMS operation is running or
        // pending, so it cannot overwrite progress text.
        if (GlobalConfig.getInstance().getSmsBackupStatus() != GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUPING
                &&GlobalConfig.getInstance().getSmsBackupStatus() != GlobalMessageType.SMSMessage.STATUS_BACKUPING
                && GlobalConfig.getInstance().getSmsBackupStatus() != GlobalMessageType.SMSMessage.STATUS_RECOVERING && ! ShowSMSUtil.isPendding()) {
            handleSMSRed();
        }
    }

    /**
     * With auto backup off, the row shows the not-enabled text, and the red dot follows the
     * click-since-boundary check. With it on, the dot shows until the backup page has been entered
     * once. The later status checks then adjust the text.
     */
    private void weChatBackupInfo() {
        if (!WeChatBackupConfig.hasOpenAutoBackup(getContext())) {
            wechatProgressTextOrInformation.setVisibility(View.VISIBLE);
            wechatProgressTextOrInformation.setText("未开启");
            if (isNotReadWechatInDay()) {
                wechatIsWithoutBackup.setVisibility(View.VISIBLE);
                RedDot.setWechat(true);
            }else {
                wechatIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setWechat(false);
            }
        } else {
            if (WeChatBackupConfig.hasEnterBackupPage(getContext())) {
                wechatIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setWechat(false);
            } else {
                wechatIsWithoutBackup.setVisibility(View.VISIBLE);
                RedDot.setWechat(true);
            }
            // A running backup overrides the red dot. Pause and stop change only the text.
            if (WeChatBackupStatusManager.getInstance().getBackupStatus() == WeChatBackupStatusManager.BACK_UP_TASK_RUNNING) {
                wechatProgressTextOrInformation.setText("备份中");
                wechatIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setWechat(false);
            }
            if (WeChatBackupStatusManager.getInstance().getBackupStatus() == WeChatBackupStatusManager.BACKUP_TASK_PAUSE) {
                wechatProgressTextOrInformation.setText("备份暂停");
            }
            if (WeChatBackupStatusManager.getInstance().getBackupStatus() == WeChatBackupStatusManager.BACKUP_TASK_STOP) {
                // When stopped, the stop info is shown when no success info was saved. Otherwise
                // the last success date is shown.
                if (TextUtils.isEmpty(WeChatBackupConfig.getBackupSucceedInfo(this))) {
                    wechatProgressTextOrInformation.setText(WeChatBackupConfig.getBackupStopInfo(getContext()));
                } else {
                    showWeChatSuccessText();
                }
            }
        }

    }

    /**
     * Same day-boundary rule as the album check, based on the stored WeChat click time.
     */
    private boolean isNotReadWechatInDay() {
        return Preferences.getWechatClickTime() <
                DateUtil.getZeroTime();
    }

    /**
     * Records the WeChat click time that isNotReadWechatInDay compares against.
     */
    private void setWechatCickTime() {
        Preferences.setWechatClickTime();
    }

    /**
     * Picks the photo row text from the global photo status, in this order: auto progress, upload
     * progress, task pending, any status other than the two success codes (manual), then success.
     * A waiting PhotoProgressManager overrides that choice. A Wi-Fi wait check may then set the
     * stopped text, and decideBackupPoint finishes with a recount and the red-dot pass.
     */
    private void albumBackupInfo(){
        boolean needDecideBackupPoint = false;
        isHandBackupImage = false;
        boolean isManualBackup;
        // An empty folder list means nothing is selected for auto-sync, so the red dot follows
        // only the album click-since-boundary check.
        lsPICDirInfo = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
        if(lsPICDirInfo.isEmpty()){
            if(isNotReadAlbumInDay())
            {
                imageIsWithoutBackup.setVisibility(View.VISIBLE);
                RedDot.setAlbum(true);
            }
            else {
                imageIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setAlbum(false);
            }
        }
        // The status is read once for branch selection. The PHOTOS_TASK_PENDING branch re-reads the
        // live status before its own checks.
        int backupStatus = GlobalConfig.getInstance().getPhotoBackupStatus();
        // The closed text is set first for auto backup off. The branches below may overwrite it.
        if(!LocalConfigUtil.getBoolean(this, "image_config_auto")){
            imageProgressTextOrInformation.setText(R.string.backed_close);
        }
        if(backupStatus == GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_PROGRESS)
        {
            if(LocalConfigUtil.getBoolean(this, "image_config_auto"))
            {
                LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
                imageIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setAlbum(false);
                // This branch checks Wi-Fi only. Without Wi-Fi, startImageBackupText picks between
                // running and stopped using the Wi-Fi-only setting.
                if(NetworkUtil.isWifiConnected(this))
                {

                    // A count of 0 means the auto run has nothing left. The row shows the stored
                    // time formatted by DateUtil.formatTime3 with a suffix, but only if a time was
                    // stored.
                    if(PhotoProgressManager.getInstance().getCount() == 0)
                    {
                        stopImageRotate(imageImageView);
                            long lastBackuoTime = LocalConfigUtil.getLong(this,phoneNumber + "last_photo_backup_time");
                           if(lastBackuoTime != 0){
                               lastBackuoTime = LocalConfigUtil.getLong(this, phoneNumber + "last_photo_backup_time");
                               imageProgressTextOrInformation.setText(DateUtil.formatTime3(lastBackuoTime)+"备份");
                               imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                           }

                    }
                    else{

                        if(PhotoProgressManager.getInstance().getCount()>9999){
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        }else {
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        }
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }

                }else{
                    stopImageRotate(imageImageView);
                    startImageBackupText();
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
            }
            else{
                // Auto progress while the auto switch is off: pending photos give the closed text
                // and possibly the red dot, and none pending shows the last backup time.
                if(PhotoProgressManager.getInstance().getCount()>0){
                    stopImageRotate(imageImageView);
                    if(PhotoProgressManager.getInstance().getCount()>9999){
                        imageProgressTextOrInformation.setText(R.string.backed_close);
                    }else {
                        imageProgressTextOrInformation.setText(R.string.backed_close);
                    }
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    if(isNotReadAlbumInDay())
                    {
                        imageIsWithoutBackup.setVisibility(View.VISIBLE);
                        RedDot.setAlbum(true);
                    }
                }
                else{
                    stopImageRotate(imageImageView);
                    imageBackupTime();
                }


            }
            isManualBackup = false;
        }
        else if(backupStatus == GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS)
        {
            LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
            imageIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setAlbum(false);
            // A running manual upload shows the running text while a network is available.
            // Otherwise it shows the stopped text.
            if(NetworkUtil.isActiveNetworkAvaliable(this))
            {
                    int cout = PhotoProgressManager.getInstance().getCount();
                    if(cout>9999){
                        imageProgressTextOrInformation.setText(R.string.backed_ing);
                    }else {
                        imageProgressTextOrInformation.setText(R.string.backed_ing);
                    }
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            }else{

                stopImageRotate(imageImageView);
                imageProgressTextOrInformation.setText(R.string.backed_stop);
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
            isManualBackup = false;
        }
        else if(backupStatus == GlobalMessageType.BackUpPhotosMessage.PHOTOS_TASK_PENDING)
        {
            LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
            imageIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setAlbum(false);
            // The task is looked up so the branch can tell a restore or auto task apart from
            // others.
            TaskItem taskItem = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
            if(LocalConfigUtil.getBoolean(this, "image_config_auto")){
                stopImageRotate(imageImageView);
                startImageBackupText();
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
            if(GlobalConfig.getInstance().getPhotoBackupStatus() == GlobalMessageType.BackUpPhotosMessage.RESTORE_PHOTOS_PROGRESS
                    || GlobalConfig.getInstance().getPhotoBackupStatus() == GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS){
                stopImageRotate(imageImageView);
                imageProgressTextOrInformation.setText(R.string.backed_stop);
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
            if(taskItem != null && ( taskItem.getAction() == TaskEnum.TaskAction.RESTORE || taskItem.getAction() == TaskEnum.TaskAction.BACKUP_AUTO)){
                stopImageRotate(imageImageView);
                imageProgressTextOrInformation.setText(R.string.backed_stop);
            } else {
                stopImageRotate(imageImageView);
                imageProgressTextOrInformation.setText(R.string.backed_stop);
            }
            PhotoProgressManager.getInstance().getCount();
            isManualBackup = false;
        }
        else if(backupStatus != GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_SUCESS && backupStatus != GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED)
        {
            handleManualBackup();
            isManualBackup = true;
        }
        else{
            // Same formatting as imageBackupTime, but without checking whether auto-sync is
            // enabled for the folder ID.
            if(!LocalConfigUtil.getBoolean(this, "image_config_auto")){
                imageProgressTextOrInformation.setText(R.string.backed_close);
            }else{
                SimpleDateFormat time= new SimpleDateFormat("MM月dd日");
                String lastBackuptime = "";
                Long mPhotolastBackuptime = LocalConfigUtil.getLong(this, phoneNumber + "last_photo_backup_time", 0L);
                if(mPhotolastBackuptime != 0L){
                    try
                    {
                        lastBackuptime=time.format(mPhotolastBackuptime);
                    }catch(Exception e){

                    }
                    imageProgressTextOrInformation.setText("最后一次备份:" + lastBackuptime);
                }else{
                    imageProgressTextOrInformation.setText(R.string.backed_up);
                }
            }
            isManualBackup = false;
        }
        // A waiting transfer in PhotoProgressManager overrides the text from the branches above
        // and clears the red dot. An auto wait uses the network rule of startImageBackupText. A
        // manual backup or restore wait shows running text unless the global status is pending. A
        // task that is being deleted always shows the stopped text.
        if(PhotoProgressManager.getInstance().isWait()){
            LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
            imageIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setAlbum(false);
            String countWait = PhotoProgressManager.getInstance().getWaitCount();
            TaskEnum.TaskAction action =  PhotoProgressManager.getInstance().getWaitAction();
            if(action ==  TaskEnum.TaskAction.BACKUP_AUTO){
                boolean wifiSet = com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil.getAutoBackupWifiSet(this);
                if((wifiSet && NetworkUtil.isWifiConnected(this))||(!wifiSet && NetworkUtil.isActiveNetworkConnected(this))){
                    // The running text needs a non-empty wait count. With an empty or null count,
                    // the text from earlier branches stays.
                    if(countWait != null && !"".equals(countWait)){
                        imageProgressTextOrInformation.setText(R.string.backed_ing);
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }

                }else{
                    stopImageRotate(imageImageView);
                    startImageBackupText();
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                if(PhotoProgressManager.getInstance().isAutoBackTaskDeleteing()){
                    imageProgressTextOrInformation.setText(R.string.backed_stop);
                }

                PhotoProgressManager.getInstance().getCount();
            }
            if(action ==  TaskEnum.TaskAction.BACKUP || action ==  TaskEnum.TaskAction.RESTORE){

                if(GlobalConfig.getInstance().getPhotoBackupStatus() != GlobalMessageType.BackUpPhotosMessage.PHOTOS_TASK_PENDING){
                    if(NetworkUtil.isActiveNetworkAvaliable(this)&&(countWait !=null && !"".equals(countWait))){
                        imageProgressTextOrInformation.setText(R.string.backed_ing);
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                }else{

                    stopImageRotate(imageImageView);
                    imageProgressTextOrInformation.setText(R.string.backed_stop);
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                PhotoProgressManager.getInstance().getCount();
            }
            isManualBackup = false;
        }
        // Example: manual branch, auto on, no Wi-Fi, and a wait count of 3 gives the stopped text.
        // needDecideBackupPoint stays false, so the recount is skipped and only the red-dot pass
        // runs. Any other combination sets it true.
        if(!NetworkUtil.isWifiConnected(this) && isManualBackup && LocalConfigUtil.getBoolean(this, "image_config_auto"))
        {
            int waitCount = LocalConfigUtil.getInt(this, phoneNumber + "poto_wait_wifi_add_count");
            if(waitCount>0){
                stopImageRotate(imageImageView);
                imageProgressTextOrInformation.setText(R.string.backed_stop);
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            }

        } else {
            needDecideBackupPoint = true;
        }
        decideBackupPoint(needDecideBackupPoint);
    }
    /**
     * The menu flag is written on a new thread, so the call returns before the write finishes. The
     * red dot follows only the album click-since-boundary check. With a network, a null or empty
     * list of unuploaded manual files returns early and leaves the text unchanged.
     */
    private void handleManualBackup(){
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                LocalConfigUtil.putBoolean(NewCloudBackupActivity.this,"menu_image_the_creat_time", false);
            }
        });

        imageIsWithoutBackup.setVisibility(isNotReadAlbumInDay() ? View.VISIBLE : View.GONE);
        RedDot.setAlbum(isNotReadAlbumInDay());
        if (NetworkUtil.isActiveNetworkAvaliable(this)) {
            List<FileBase> list = LocalFileTable.getUnUploadManualBackupFiles(this);
            if (list == null || list.size() < 1) return;
            if (list.size() > 9999) {
                imageProgressTextOrInformation.setText(R.string.backed_ing);
            } else {
                imageProgressTextOrInformation.setText(R.string.backed_ing);
            }
            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
        } else {
            stopImageRotate(imageImageView);
            imageProgressTextOrInformation.setText(R.string.backed_stop);
            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The auto-sync recount runs only when requested and no restore or pending task is active.
     * isHasBackup runs in every case, so the red-dot pass follows each albumBackupInfo call.
     */
    private void decideBackupPoint(boolean  needDecideBackupPoint ){
        if(GlobalConfig.getInstance().getPhotoBackupStatus() != GlobalMessageType.BackUpPhotosMessage.RESTORE_PHOTOS_PROGRESS
           && GlobalConfig.getInstance().getPhotoBackupStatus() != GlobalMessageType.BackUpPhotosMessage.PHOTOS_TASK_PENDING  && needDecideBackupPoint){
            mAutoSyncLogic.getBackupCount(lsPICDirInfo);
        }


      isHasBackup();
    }
    /**
     * Updates this screen's SMS and contacts markers, then broadcasts so registered handlers can
     * refresh their menu markers.
     */
    private void isHasBackup() {
        setRedroundVisible();
        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.CloudStoreMessage.MENU_REDROUND_VISABLE);
    }
  /**
   * Keyed by the account name, the same key that setSMSCickTime writes, so the two always work on
   * the same stored value.
   */
  private boolean  isNotReadSMSInDay(){
      String account = CloudSdkAccountManager.getUserInfo().getAccount();
     return SharePreferencesUtil.getLong("last_click_time_sms" + account, 0L) < DateUtil.getZeroTime();
  }
    /**
     * The SMS part runs only when ShowSMSUtil reports no backup, restore or pending state. Without
     * READ_SMS permission, the current count is taken as 0. With auto sync on, there is never a
     * dot. Otherwise a recent operation or an unchanged count clears the flag. Example: a stored
     * count of 250 and a current count of 253 set the flag, and the dot shows if SMS was not
     * clicked since the boundary.
     */
    private void setRedroundVisible()
    {
        if(!ShowSMSUtil.isBackuping() && !ShowSMSUtil.isRestoring() && !ShowSMSUtil.isPendding()) {
            int smsTmp = SharePreferencesUtil.getInt(phoneNumber + "menu_sms_small_red_num",0);
            int smsCurrentcount = 0;
            if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)){
                smsCurrentcount = SMSUtil.getTotalCount(this, 0);
            }
            if(BackupUtil.getSMSAutoSyncSeting()){
                SharePreferencesUtil.putBoolean("menu_sms_the_creat_time",false);
                smsIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setSMS(false);

            }else {
                // The operation time must be non-zero and DateUtil.formatTime5 of it must be below
                // 1 for the flag to be cleared on time alone.
                if(SharePreferencesUtil.getLong("sms_the_lastest_operate_time"+phoneNumber,Long.valueOf(0L)) != 0 && DateUtil.formatTime5(SharePreferencesUtil.getLong("sms_the_lastest_operate_time"+phoneNumber,0L)) < 1){
                    SharePreferencesUtil.putBoolean("menu_sms_the_creat_time", false);
                }else if (smsCurrentcount == smsTmp) {
                    SharePreferencesUtil.putBoolean("menu_sms_the_creat_time", false);
                }else {
                    SharePreferencesUtil.putBoolean("menu_sms_the_creat_time", true);
                    if(isNotReadSMSInDay()){
                        smsIsWithoutBackup.setVisibility(View.VISIBLE);
                        RedDot.setSMS(true);
                    }
                }
            }
        }

        // Contacts are recounted off the main thread, and only when ContactUtil reports no
        // contacts operation running.
        if(!ContactUtil.isContactsRunning(this))
        {
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    return ContactUtil.getLocalContactNum(NewCloudBackupActivity.this);
                }

                @Override
                protected void onPostExecute(Integer contactCount) {
                    super.onPostExecute(contactCount);
                    int id = LocalConfigUtil.getInt(NewCloudBackupActivity.this,phoneNumber+"menu_contacts_small_red_num");
                    // A local count of -1 means the count could not be read, so the flag is
                    // cleared rather than guessed. An unchanged count without the change flag, or
                    // a running logic, also clears it. Only a real difference sets the flag and
                    // the dot.
                    if (contactCount.intValue() == -1) {
                        ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this,"menu_contacts_the_creat_time",false);
                    } else if (contactCount.intValue() == id && !LocalConfigUtil.getBoolean(NewCloudBackupActivity.this,"contacts_change_red")) {
                        ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this,"menu_contacts_the_creat_time",false);
                    } else if (mContactsLogic.getContactsRunning()) {
                        ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this,"menu_contacts_the_creat_time",false);
                    } else {
                        ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this,"menu_contacts_the_creat_time",true);
                        if(isNotReadContactInDay()){
                            contactsIsWithoutBackup.setVisibility(View.VISIBLE);
                            RedDot.setContact(true);
                        }else{
                            contactsIsWithoutBackup.setVisibility(View.GONE);
                            RedDot.setContact(false);
                        }
                    }
                }
            }.execute();
        }
    }



    /**
     * Uses the last stored counts for an immediate answer. A negative local count gives empty
     * text. A local count greater than the cloud count gives the waiting text and possibly the
     * dot. Otherwise contactsBackupTime decides. It then asks for a fresh cloud count, which
     * arrives later as NOTIFY_CLOUD_CONTACTS_NUM and corrects this first guess.
     */
    private void getLocalContactsNum(){
        final UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        final int localNum = ConfigUtil.LocalConfigUtil.getInt(this, userInfo.getAccount() + "contacts_last_local_num");
        final int cloudNum = ConfigUtil.LocalConfigUtil.getInt(this, userInfo.getAccount() + "contacts_last_cloud_num");


        if(localNum < 0)
        {
                contactsProgressTextOrInformation.setText("");
        }
        else{
            if(localNum-cloudNum>0)
            {
                contactsProgressTextOrInformation.setText(R.string.backed_wait);
                contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                if(isNotReadContactInDay()){
                    contactsIsWithoutBackup.setVisibility(View.VISIBLE);
                    RedDot.setContact(true);
                }
            }
            else {
               contactsBackupTime();
            }
        }
        ContactUtil.notifyChangeCloudNum(this, mHandler);
    }



    /**
     * The reply arrives on mHandler as NOTIFY_CLOUD_CONTACTS_NUM.
     */
    private void updateCloudNum(){
        ContactUtil.notifyChangeCloudNum(this,mHandler);
    }

    /**
     * The view is hidden in every case. Its current animation is cleared only when the animation
     * resource loads.
     */
    private void stopImageRotate(ImageView imageView){
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.backuping_image);
        LinearInterpolator lin = new LinearInterpolator();
        if (operatingAnim != null) {
            operatingAnim.setInterpolator(lin);
            imageView.clearAnimation();
        }
        imageView.setVisibility(View.GONE);
    }



    /**
     * Counts local contacts in the background, then picks the text on the main thread. Never
     * operated, with local at most cloud and no change flag: waiting, running or empty text. A
     * count of -1: empty text. Local at most cloud and idle: stopped without a network, otherwise
     * a date chosen by the stored label. In any other case, such as local 110 and cloud 100, the
     * text is not changed.
     */
    private void contactsBackupTime() {
        new AsyncTask<Object, Object, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return ContactUtil.getLocalContactNum(NewCloudBackupActivity.this);
            }
            @Override
            protected void onPostExecute(Integer contactCount) {
                super.onPostExecute(contactCount);
                int lastBackupContactCount = ConfigUtil.LocalConfigUtil.getInt(NewCloudBackupActivity.this,phoneNumber+"contacts_last_cloud_num");
                long lastContactsbackuptime = ConfigUtil.LocalConfigUtil.getLong(NewCloudBackupActivity.this,phoneNumber+"contacts_the_lastest_operate_time");
               // Example: operation time 0, cloud 100, local 90, no change flag and no running
               // logic give the waiting text. If the logic is running instead, the running text is
               // shown.
               if(lastContactsbackuptime == 0L && contactCount.intValue() <= lastBackupContactCount && !ConfigUtil.LocalConfigUtil.getBoolean(NewCloudBackupActivity.this,"contacts_change"))
                {
                            if(lastBackupContactCount>=contactCount.intValue() && !mContactsLogic.getContactsRunning())
                            {
                                lastContactsbackuptime = ConfigUtil.LocalConfigUtil.getLong(NewCloudBackupActivity.this,phoneNumber+"contacts_the_lastest_operate_time");
                                if(lastContactsbackuptime ==0 ){
                                    contactsProgressTextOrInformation.setText("待备份");
                                    contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (mContactsLogic.getContactsRunning()){
                                contactsProgressTextOrInformation.setText(R.string.backed_ing);
                                contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                            }else {
                                contactsProgressTextOrInformation.setText("");
                            }
                }
                else if(contactCount.intValue() == -1)
                {
                    contactsProgressTextOrInformation.setText("");
                }
                else if(contactCount.intValue() <= lastBackupContactCount && !mContactsLogic.getContactsRunning())
                {
                    if(!NetworkUtil.isActiveNetworkConnected(CloudSdkApplication.getInstance().getGlobalContext())){
                        contactsProgressTextOrInformation.setText(R.string.backed_stop);
                    }else if("上次备份".equals(ConfigUtil.LocalConfigUtil.getString(NewCloudBackupActivity.this,phoneNumber+"contacts_last_text",""))){
                        Long lastBackupTime = ConfigUtil.LocalConfigUtil.getLong(NewCloudBackupActivity.this, phoneNumber + "contacts_the_lastest_operate_time");
                        SimpleDateFormat time = new SimpleDateFormat("MM月dd日");
                        String date = "";
                        // A stored time of 0 gives the done text instead of a date. A formatting
                        // failure gives the prefix with an empty date.
                        if (lastBackupTime != 0) {
                            try {
                                date = time.format(lastBackupTime);
                            } catch (Exception e) {

                            }
                            contactsProgressTextOrInformation.setText("最后一次备份:" + date);
                        } else {
                            contactsProgressTextOrInformation.setText("已备份");
                        }

                    }else if("上次同步".equals(ConfigUtil.LocalConfigUtil.getString(NewCloudBackupActivity.this,phoneNumber+"contacts_last_text",""))){
                        Long lastBackupTime = ConfigUtil.LocalConfigUtil.getLong(NewCloudBackupActivity.this, phoneNumber + "contacts_the_lastest_operate_time");
                        SimpleDateFormat time = new SimpleDateFormat("MM月dd日");
                        String date = "";
                        if (lastBackupTime != 0) {
                            try {
                                date = time.format(lastBackupTime);
                            } catch (Exception e) {

                            }
                            contactsProgressTextOrInformation.setText("最后一次备份:" + date);
                        } else {
                            contactsProgressTextOrInformation.setText("已备份");
                        }
                    }
                    contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }
    /**
     * Same day-boundary rule as the other rows, based on the stored contacts click time.
     */
    private boolean isNotReadContactInDay() {
        return Preferences.getContactClickTime() <
                DateUtil.getZeroTime();
    }
    private void setContactCickTime() {
        Preferences.setContactClickTime();
    }
    /**
     * Each row records its click time before or when opening its screen, and the not-read checks
     * compare against that time. WeChat opens only after storage read permission is granted. A
     * denial sends the user to the app settings. Contacts and SMS use request codes, but
     * onActivityResult checks only the result code.
     */
    @Override
    public void onClickNoDouble(View v) {

        int id = v.getId();
        if (id == R.id.backupimage) {
            Preferences.setAlbumClickTime();
            Intent intent = new Intent(this, ImageBackupActivity.class);//图片
            this.startActivity(intent);
            CloudSdkRecordUtil.onRecordEvent(getContext(),"SDK.Android.backup.mainpage.click.album");
        } else if (id == R.id.backup_wechat_rl) {
            CloudPermissionUtils
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callback(new CloudPermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(getBaseActivity(), WeChatBackupActivity.class);
                            startActivity(intent);
                            // 记录点击微信备份的时间
                            setWechatCickTime();
                            WeChatBackupConfig.setEnterBackupPage(getBaseActivity(), true);
                        }

                        @Override
                        public void onDenied() {
                            CloudPermissionUtils.launchAppDetailsSettings();
                        }
                    }).request();
            CloudSdkRecordUtil.onRecordEvent(getContext(),"SDK.Android.backup.mainpage.click.wechat");
        } else if (id == R.id.backupcontacts) {
            setContactCickTime();
            Intent contactIntent = new Intent().setClass(this, ContactBackupActivity.class);//通讯录
            startActivityForResult(contactIntent, 1102);
            CloudSdkRecordUtil.onRecordEvent(getContext(),"SDK.Android.backup.mainpage.click.address");
        } else if (id == R.id.backupsms) {

            // This click time is the value setSmsTip passes to DateUtil.formatTime5 when choosing
            // the not-enabled tip.
            SharePreferencesUtil.putLong("sms_backup_click_time",System.currentTimeMillis());
            isOnlyOneActivity = false;
            Intent smsTntent = new Intent(this, MainSMSActivity.class);//短信
            // isShown also requires every ancestor to be visible. The extra tells the SMS screen
            // that this row's marker was showing.
            if(smsIsWithoutBackup != null && smsIsWithoutBackup.isShown()){
                smsTntent.putExtra("sms_have_diff",true);
            }
            startActivityForResult(smsTntent, 1103);
            // The SMS click time is updated only when the dot was visible, so clicks made without
            // a dot do not move it.
            if(smsIsWithoutBackup.getVisibility() ==  View.VISIBLE ){
                setSMSCickTime();
            }
            RecordPackageUtils.getInstance().get("30300106").finishSimple(this,true);
            CloudSdkRecordUtil.onRecordEvent(getContext(),"SDK.Android.backup.mainpage.click.message");
        }

    }
    private void setSMSCickTime() {
        String account = CloudSdkAccountManager.getUserInfo().getAccount();
        SharePreferencesUtil.putLong("last_click_time_sms" + account, System.currentTimeMillis());
    }
    /**
     * mHandler is removed from all three sources before super.onDestroy, so no message can reach
     * views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        SmsProgressManager.getInstance().removeHandler(mHandler);
        BackupTaskManager.getInstance(this).removeHandler(mHandler);
        MessageCenter.getInstance().removeHandler(mHandler);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code triggers the update, and only while no SMS operation is running or
        // pending. The broadcast below is sent for every result.
        if(resultCode == 11013){
            if(GlobalConfig.getInstance().getSmsBackupStatus() != GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUPING
                    && GlobalConfig.getInstance().getSmsBackupStatus() != GlobalMessageType.SMSMessage.STATUS_BACKUPING
                    && GlobalConfig.getInstance().getSmsBackupStatus() != GlobalMessageType.SMSMessage.STATUS_RECOVERING && ! ShowSMSUtil.isPendding()){
                LocalConfigUtil.putBoolean(this, "menu_sms_the_creat_time",false);
                smsIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setSMS(false);
                smsBackupTime();
            }
        }
        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.CloudStoreMessage.MENU_REDROUND_VISABLE);

    }



    /**
     * The text is built before the zero check. A success time of 0 shows the done text instead of
     * a date.
     */
    private void showWeChatSuccessText() {
        long backupSuccessTime = WeChatBackupConfig.getBackupSucceedTime(getContext());
        String text = "最后一次备份:" + com.chinamobile.mcloud.sdk.base.util.DateUtil.format(backupSuccessTime, "MM月dd日");
        if(backupSuccessTime == 0L){
            wechatProgressTextOrInformation.setText("已备份");
        }else {
            wechatProgressTextOrInformation.setText(text);
        }
    }

    private void handleSMSRed(){
        // Without READ_CONTACTS permission the count is skipped and setSmsTip runs at once.
        if (!PermissionHelper.checkPermissions(this,
                Manifest.permission.READ_CONTACTS)
                ) {
            setSmsTip();
            return;
        }
        new AsyncTask<Object, Object, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return SMSUtil.getUnBackupCount();
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);
                Logger.i("TAG","handleSMSRed onPostExecute count: " + count );
                // The SMS state is checked again after the background count, because an operation
                // may have started meanwhile and its text must not be replaced. The count itself
                // is only logged, and the tip comes from setSmsTip.
                if(ShowSMSUtil.isOperateing()  || ShowSMSUtil.isDeling() || ShowSMSUtil.isPendding()){
                    return;
                }
                setSmsTip();
            }
        }.execute(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The checks run in priority order. A recorded operation time shows the date. Auto sync on
     * shows the waiting text with no dot. A positive DateUtil.formatTime5 result for the stored
     * click time shows the not-enabled text with a dot. Otherwise the waiting text is shown with
     * no dot. Example: any non-zero operation time shows the date whatever the other two values
     * are.
     */
    private void setSmsTip() {

        long smsTime = SharePreferencesUtil.getLong("sms_the_lastest_operate_time"+phoneNumber,0L);
        boolean autoSyncSeting = SharePreferencesUtil.getBoolean(phoneNumber+"sms_suto_syn_setting",false);
        Long clickTime = SharePreferencesUtil.getLong("sms_backup_click_time",0L);
        //曾经备份过 短信
        if(smsTime !=0 ){
            smsBackupTime();
        }
        else if(autoSyncSeting){//未备份过且开启了自动备份
            smsProgressTextOrInformation.setText("待备份");
            smsProgressTextOrInformation.setVisibility(View.VISIBLE);
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
        }else if(DateUtil.formatTime5(clickTime)>0){
            smsProgressTextOrInformation.setText("未开启");
            smsProgressTextOrInformation.setVisibility(View.VISIBLE);
            smsIsWithoutBackup.setVisibility(View.VISIBLE);
            RedDot.setSMS(true);
        }else {
            smsProgressTextOrInformation.setText("待备份");
            smsProgressTextOrInformation.setVisibility(View.VISIBLE);
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
        }
    }
}
