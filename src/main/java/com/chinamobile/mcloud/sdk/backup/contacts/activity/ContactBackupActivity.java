/*
 * Runs the contacts backup screen, which shows local and cloud contact counts, starts merge
 * backups and restores, and lets the user cancel them. Counts come first from per-number cached
 * preferences and are then refreshed by the ContactUtil notify calls, which are expected to post
 * NOTIFY_LOCAL_CONTACTS_NUM and NOTIFY_CLOUD_CONTACTS_NUM back to handleMessage. Clicks go through
 * checkForFactor, set opType and enqueue a task on IContactsLogic. Progress, completion and
 * failure arrive as messages that redraw the progress view and swap the action and cancel buttons.
 * A permission flow around contacts and phone-state access gates device registration and the count
 * refresh.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.sdk.backup.contacts.PushService;
import com.chinamobile.mcloud.sdk.backup.contacts.config.GlobalAction;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.AccessPermissionTipDialog;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ContactUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.EasyPermissions;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.PermissionHelper;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.PermissionUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.contacts.view.ConfirmDialog;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.ModelAdaptationUtil;
import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;
import com.chinamobile.mcloud.sdk.backup.widget.sms.BackupProgressBaseView;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：通讯录备份
 */
@Route(path = "/backup/cloudSdk/ContactBackupActivity")
public class ContactBackupActivity extends ContactBackupBasicActivity implements
        BackupProgressBaseView.AnimatorFinishCallback{

    /**
     * Visibility of the four action and cancel buttons is switched only by showNormal and
     * showBackupNow.
     */
    private TextView mTvBackup;
    private TextView mTvCancelBackup;
    private TextView mTvRecover;
    private TextView mTvCancelRecover;
    private RelativeLayout mRlCloudContact;
    private TextView mTvFrequency;
    /**
     * Starts at -2, meaning no count loaded yet. In handleMessage, -1 is the value that zeroes the
     * unbacked-up count display.
     */
    private int localContactsNum = -2;
    /**
     * Stays at -1 until a cached or notified cloud count is stored. loadCloudLocNum clamps
     * negative values to 0.
     */
    private int cloudContactsNum = -1;

    /**
     * Loaded in initData from the last-operation-time preference.
     */
    private long lastBackupTime;
    private int frequencyType;

    /**
     * Evaluated when the instance is constructed. Used as the prefix of the preference keys, so
     * cached counts and times are stored separately for each phone number.
     */
    private String phoneNumber = ConfigUtil.getPhoneNumber(this);
    //当前操作的具体信息显示到进度条上
    private int opType = 0;//0:无操作 1:备份 2:恢复
    /**
     * Last percentage received in CONTACTS_UPDATE_PROGRESS, reused when the view shows a paused
     * state.
     */
    private int progress;
    /**
     * Obtained in initLogic before initView, because the click listeners and the backup and
     * recover paths all call it.
     */
    private IContactsLogic mContactsLogic;
    private Context mContext;
    /**
     * Request code for the contacts and phone-state request; onPermissionsDenied uses it to choose
     * the settings-prompt path.
     */
    private final static int REQUEST_ALL_PERMISSIONS = 12;
    boolean isReqTrdptyerrpolicy = true;
    boolean contactsIsAvailableServer = false;
    /**
     * Request code for the permissions reported as missing by device registration; it is kept
     * apart from REQUEST_ALL_PERMISSIONS so the grant and deny callbacks can tell the two flows
     * apart.
     */
    private final static int REQUEST_DEVICE_REGISTER_PERMISSION = 0xE5;
    /**
     * Compared with the AppOpsManager.checkOp result in requestPermissions on the
     * SMSUtil.isRedmiNote4X path.
     */
    private final static int MODE_PERMISSION_NEED_TO_BE_ASKED = 4;
    /**
     * A message "what" value that this activity posts to its own handler with a delay after a
     * restore, to show the unbacked-up count later.
     */
    private final int SHOW_BACKUP_CONTACT_NUM = 1000;
    protected ConfirmDialog permissionConfirmDlg;
    /**
     * Set to true when the user taps backup. While it is true, showBackupNow shows the
     * cancel-backup button in place of the backup button. A completion, a failure or a
     * CONTACT_FAILE message sets it back to false.
     */
    private boolean canCancel = false;// 标识点击取消按钮
    /**
     * Chooses which "in progress" toast a second backup tap shows. Set by restore progress, and
     * cleared when a restore finishes.
     */
    private boolean isRecovering = false;// 标识是正在恢复中
    private boolean isFirstLoadLocalContact = true;
    /**
     * Holds the permissions that device registration reported as missing, so onPermissionsGranted
     * can check that all of them were granted before it registers again.
     */
    private String[] contactsPermissions ;

    /**
     * Receives the broadcasts of MessageCenter once onCreate has added this handler. Each case
     * updates the counts, the progress view or the button state for one kind of event.
     */
    @Override
    protected void handleMessage(Message msg) {
        int alreadyCount;
        int type = msg.what;
        switch (type) {
            case GlobalMessageType.ContactMessage.NOTIFY_CLOUD_CONTACTS_NUM://获取备份文档信息
                // Negative cloud counts are ignored, so the last known count stays on screen.
                // Valid counts are cached so that loadCloudLocNum can show them at once on the
                // next resume.
                if (msg.arg1 >= 0) {
                    cloudContactsNum = msg.arg1;
                    ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "contacts_last_cloud_num", cloudContactsNum);
                    setBackupedCount(cloudContactsNum);
                }
                break;
            case GlobalMessageType.ContactMessage.NOTIFY_LOCAL_CONTACTS_NUM://刷新通讯录联系人个数
                localContactsNum = msg.arg1;
                // Shows the permission tips only when the local count is zero and
                // ModelAdaptationUtil.isChuizi or isMeiZu returns true.
                showPermissionTips(
                        localContactsNum == 0 && (ModelAdaptationUtil.isChuizi() || ModelAdaptationUtil.isMeiZu()));
                if (localContactsNum != -1) {
                    setUnBackupCount(localContactsNum);
                    // Skipped while the progress view is animating, so a running backup or restore
                    // display is not replaced. For example, local 120 and cloud 100 shows 20 as
                    // not backed up.
                    if (!mProgressView.isIsAnimating()) {
                        alreadyCount = cloudContactsNum;
                        int unBackupCount = localContactsNum - alreadyCount;
                        if ((localContactsNum - alreadyCount) > 0) {
                            setProgress(String.valueOf(unBackupCount), getString(R.string.contact_backup_unbackup_state));
                            setTips(getString(R.string.contact_backup_without_backup_tips));
                        }


                        if (unBackupCount > 0) {
                            setProgress(String.valueOf(unBackupCount), "未备份");
                            setTips(getString(R.string.contact_backup_without_backup_tips));
                        }
                    }
                    // Only non-negative counts are cached, so an unknown value never replaces a
                    // good cached one.
                    if (localContactsNum >= 0) {
                        ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "contacts_last_local_num",
                                localContactsNum);
                    }

                    // This key is read through ConfigUtil.getPhoneNumber at call time, not through
                    // the cached phoneNumber field, and it is written for every count except -1.
                    ConfigUtil.LocalConfigUtil.putInt(this,
                            ConfigUtil.getPhoneNumber(this) + "menu_contacts_small_red_num", localContactsNum);

                } else {
                    setUnBackupCount(0);
                }
                break;

            case GlobalMessageType.TransferActionMessage.TASK_RESTORE_FINISH:

                // A fresh Message has arg1 set to 0 and obj set to null. When it comes back
                // through CONTACTS_IS_AVAILABLE_SERVER, it takes the else branch without changing
                // the tip text.
                Message msgup = new Message();
                msgup.what = GlobalMessageType.ContactMessage.CONTACTS_IS_AVAILABLE_SERVER;
                MessageCenter.getInstance().sendMessage(msgup);
                break;
            case GlobalMessageType.ContactMessage.CONTACTS_IS_AVAILABLE_SERVER://网络可用性检查结果
                // An arg1 of 1 clears the flag. Any other value sets it and, when obj holds a
                // String, shows that string as the tip.
                if (msg.arg1 == 1) {
                    contactsIsAvailableServer = false;
                } else {
                    contactsIsAvailableServer = true;
                    if (msg.obj != null) {
                        String errorMsg = (String) msg.obj;
                        mTvTip.setText(errorMsg);
                    }
                }
                break;
            case GlobalMessageType.ContactMessage.CONTACTS_UPDATE_PROGRESS://备份/恢复进度
                // Updates are applied only while a contacts task runs and the network is
                // available, so late messages after a stop or a disconnect leave the view
                // unchanged.
                if (ContactUtil.isContactsRunning(this) && NetworkUtil.isActiveNetworkAvaliable(this)) {
                    progress = msg.arg1;
                    StringBuilder sb = new StringBuilder();
                    // A progress message that arrives while no operation was started here is
                    // treated as a backup.
                    if (opType == 0) {
                        opType = 1;
                    }
                    if (opType == 1) {
                        setProgress(progress, getString(R.string.contact_backup_now_state));

                        // Converts the percentage into a contact count. For example, with 250
                        // local contacts at 40%, round(250 × 0.40) = 100 are shown as backed up
                        // and 150 as left.
                        int count = (int) Math.round(localContactsNum * (((double) progress) * 1.0 / 100.0));
                        sb.append("已备份" + (count) + "个，");
                        sb.append("剩余" + (localContactsNum - count) + "个未备份");
                        int backupedNum = (int) Math.round(localContactsNum * (((double) progress) * 1.0 / 100.0));
                        setBackupedCount(backupedNum);
                        showBackupNow(opType);
                    } else if (opType == 2) {
                        isRecovering = true;
                        setProgress(progress, getString(R.string.contact_recover_now_prompt));

                        // Restores scale by the cloud count instead. For example, 80 cloud
                        // contacts at 25% gives 20 restored, and that number is written into the
                        // unbacked-up count slot.
                        int count = (int) Math.round(cloudContactsNum * (((double) progress) * 1.0 / 100.0));
                        sb.append("已恢复" + (count) + "个，");
                        sb.append("剩余" + (cloudContactsNum - count) + "个未恢复");
                        int unbackupedNum = (int) Math.round(cloudContactsNum * (((double) progress) * 1.0 / 100.0));
                        setUnBackupCount(unbackupedNum);
                        showBackupNow(opType);
                    }
                    setTips(sb.toString());
                }
                break;
            case GlobalMessageType.ContactMessage.CONTACTS_UPDATE_UI://同步完成
                // The task is stopped before the UI update, so that updateUiBySynType sees no
                // running task. arg1 carries 1 for backup, 2 for restore or 5 for failure.
                ContactUtil.stopContactsTask(this);
                updateUiBySynType(msg.arg1);
                break;
            case GlobalMessageType.ContactMessage.CONTACTS_CONNECT_TIMEOUT://同步异常
                ContactUtil.stopContactsTask(this);

                break;
            case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_CONNECTED://网络已连接
                Logger.i(TAG, "NET_STATUS_TYPE_CONNECTED");
                // A reconnect lets ContactUtil decide whether an interrupted operation should be
                // retried with the current logic instance.
                ContactUtil.checkIfNeedRetryOpr(ContactBackupActivity.this, mContactsLogic);
                break;

            case SHOW_BACKUP_CONTACT_NUM:
                // Posted 3 s after a restore, once the success animation has had time to show.
                // Only a positive difference between local and cloud counts replaces the progress
                // text.
                alreadyCount = cloudContactsNum;
                int unBackupCount = localContactsNum - alreadyCount;
                if ((localContactsNum - alreadyCount) > 0) {
                    setProgress(String.valueOf(unBackupCount), "未备份");
                    setTips(getString(R.string.contact_backup_without_backup_tips));
                }
                break;
            case GlobalMessageType.CloudStoreMessage.CONTACT_FAILE://取消完成
                // Clearing canCancel makes the next showBackupNow call show the backup button
                // instead of the cancel button.
                canCancel = false;
                break;
            default:
                break;
        }
    }

    /**
     * The order of calls matters here. The logic is set up before the views, because the listeners
     * use it. The cached counts are loaded before initUiState, because setLastTime reads them.
     * Device registration runs here only when phone-state access is already granted; otherwise it
     * waits for onPermissionsGranted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exchangeToken();
        initLogic();
        initView();
        initData();
        initUiState();
        MessageCenter.getInstance().addHandler(getHandler());
        if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            contactsDeviceRegister();
        }

        // The explanation dialog is keyed by the given preference name. Its confirm callback
        // ignores the checkbox state and always goes on to requestPermissions.
        PermissionUtil.parsePermissionExplainDialog(this, "key_permission_explain_in_contact_backup", getString(R.string.contacts_backup_permission_dialog_content_tip), new AccessPermissionTipDialog.ConfirmListener() {
            @Override
            public void confirm(boolean isChecked) {
                requestPermissions();
            }
        });
    }

    /**
     * On devices where SMSUtil.isRedmiNote4X is true, the request is made only on API 23 and
     * above, and only when the AppOps mode for writing contacts equals
     * MODE_PERMISSION_NEED_TO_BE_ASKED. Below API 23 nothing is requested on those devices. All
     * other devices always request the same three permissions.
     */
    private void requestPermissions() {
        if (SMSUtil.isRedmiNote4X()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppOpsManager oMng = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                if (oMng != null && oMng.checkOp(AppOpsManager.OPSTR_WRITE_CONTACTS, android.os.Process.myUid(), getPackageName())
                        == MODE_PERMISSION_NEED_TO_BE_ASKED) {
                    //通讯录权限,检查权限
                    //如果还未被授予该权限，则请求该权限
                    PermissionHelper.requestPermissions(this, "", REQUEST_ALL_PERMISSIONS
                            , Manifest.permission.WRITE_CONTACTS
                            , Manifest.permission.READ_CONTACTS
                            , Manifest.permission.READ_PHONE_STATE);

                }
            }
        } else {
            PermissionHelper.requestPermissions(this, "", REQUEST_ALL_PERMISSIONS
                    , Manifest.permission.WRITE_CONTACTS
                    , Manifest.permission.READ_CONTACTS
                    , Manifest.permission.READ_PHONE_STATE);
        }

    }

    /**
     * 加载云端和本地联系人数目
     */
    private void loadCloudLocNum() {
        // Cached values are shown at once. The two notify calls then ask for fresh counts, which
        // come back through handleMessage. Only the cloud count is clamped to 0; a negative local
        // count is passed to setUnBackupCount as it is.
        cloudContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_cloud_num");
        localContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_local_num");
        if (cloudContactsNum < 0) {
            cloudContactsNum = 0;
        }
        setBackupedCount(cloudContactsNum);
        setUnBackupCount(localContactsNum);

        Logger.d(TAG, "---cloudContactsNum=" + cloudContactsNum + "---localContactsNum" + localContactsNum);
        ContactUtil.notifyChangeLocalNum(ContactBackupActivity.this, getHandler());
        ContactUtil.notifyChangeCloudNum(ContactBackupActivity.this, getHandler());
    }


    private void contactsDeviceRegister() {
        // The callback gets the permissions that registration lacks. They are stored and then
        // requested under REQUEST_DEVICE_REGISTER_PERMISSION, whose grant result triggers
        // registration again.
        PushService.deviceRegister(getApplicationContext(), new PermissionManage.ICheckPermission() {
            @Override
            public void result(String[] failPermissions) throws Exception {
                if (failPermissions != null && failPermissions.length > 0) {
                    contactsPermissions = failPermissions;
                    PermissionHelper.requestPermissions(ContactBackupActivity.this, "",
                            REQUEST_DEVICE_REGISTER_PERMISSION, failPermissions);
                }
            }
        });
    }

    /**
     * 初始化数据加载备份日期
     */
    private void initData() {
        // When no local count is cached, the count is read synchronously from the contacts
        // provider. When a count is cached, it is used now and an asynchronous refresh is asked
        // for. The cloud count works the same way, except that it stays at -1 until the
        // notification arrives.
        localContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_local_num");
        if (localContactsNum < 0) {
            //查询从内容提供者中获取
            localContactsNum = ContactUtil.getLocalContactNum(this);
        } else {//采用线程通知
            ContactUtil.notifyChangeLocalNum(this, getHandler());
        }
        int temp = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_cloud_num");
        if (temp >= 0) {
            cloudContactsNum = temp;
        } else {//采用线程通知
            ContactUtil.notifyChangeCloudNum(this, getHandler());
        }
        lastBackupTime = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "contacts_the_lastest_operate_time");
        frequencyType = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_backup_frequency_type");


    }

    @Override
    protected void onResume() {

        // The counts are reloaded before super.onResume. setLastTime then runs only when no task
        // is running or the progress view is not animating, so a live progress display survives
        // returning to the screen.
        loadCloudLocNum();
        super.onResume();
        if (!ContactUtil.isContactsRunning(this) || !mProgressView.isIsAnimating()) {
            setLastTime();
        }
        ContactUtil.checkIfNeedRetryOpr(ContactBackupActivity.this, mContactsLogic);
        CloudSdkRecordUtil.onPageLoad("SDK.Android.backup.address.mainpage.load");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CloudSdkRecordUtil.onPagePauseSimple(this, "SDK.Android.backup.address.mainpage.load");
    }

    private void exchangeToken() {
        // Returns at once when the current token is still valid. Otherwise the check and the
        // exchange run off the main thread through ThreadRunner.
        if(ContactUtil.isEffectiveToken(this)) return;
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                ContactUtil.checkAndExchangeToken(ContactBackupActivity.this);
            }
        });
    }

    @Override
    public int footerViewId() {
        // Gives the backup layout id to the base activity through this override.
        return R.layout.activity_backup_contact;
    }

    //获取主线程handler
    protected final Handler getHandler() {
        return mHandler;
    }

    //备份数据
    private void backup() {
        // Returns when the device is offline or a contacts task is already running; checkForFactor
        // has already shown the toast. The order of checks after that is: auto-sync pre-start,
        // then a non-empty local count, then the switch to backup mode.
        if (!checkForFactor()) {
            //防重复点击
            return;
        }

        //预启动自动同步服务
        if (!mContactsLogic.preStartContactsAutoSync()) {
            Toast.makeText(this, getString(R.string.contacts_local_none), Toast.LENGTH_SHORT).show();
            return;
        }

        //本地备份无数据
        if (localContactsNum <= 0) {
            Toast.makeText(this, getString(R.string.contacts_local_none), Toast.LENGTH_SHORT).show();
            return;
        }

        // opType must be set before clearProgress and the task start, because later progress and
        // completion messages read it to tell backup from restore.
        opType = 1;
        showBackupNow(opType);
        clearProgress();
        // The task is sized with the larger of the local and cloud counts.
        mContactsLogic.addToTaskMgr(GlobalAction.ContactAction.CONTACTS_BASC_BACKUP_MERGE, getMaxNum());
    }

    //清空进度条
    private void clearProgress() {
        // Resets both the progress kept here and the progress kept in the logic, so the next
        // progress message starts from zero.
        progress = 0;

        mContactsLogic.setProgress(0);
        // A stopped task with a still-animating view is treated as the cancel case, and only the
        // buttons are restored. Every other case resets the progress view to "0" and recomputes
        // the status text through setLastTime.
        if (!mContactsLogic.getContactsRunning() && mProgressView.isIsAnimating()) {//如果是取消导致的清除进度条 则恢复进度条动画
            showNormal();
        } else {//如果是完成后清除进度条 则跳转到完成状态
            mProgressView.setProgressAndState("0", "");
            setLastTime();
            showNormal();
        }

    }


    /**
     * Builds the idle status line. Offline shows the waiting tip with the current progress as
     * paused. A zero last-operation time means no operation was ever recorded. Otherwise the
     * status is built from cached counts and the last time.
     */
    private void setLastTime() {
        //判断是否联网
        if (!NetworkUtil.isActiveNetworkConnected(this)) {
            setTips(getString(R.string.contact_backup_waiting_net));
            setProgress(progress, "已暂停");
            return;
        }
        if (ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "contacts_the_lastest_operate_time") == 0) {
            // For example, local 120 and cloud 100 gives 20 not backed up. A zero or negative
            // difference shows "0".
            int unBackupCount = localContactsNum - cloudContactsNum;
            if (unBackupCount > 0) {

                setProgress(String.valueOf(unBackupCount), getString(R.string.contact_backup_unbackup_state));
                setTips(getString(R.string.contact_backup_without_backup_tips));
            } else {
                setProgress("0", "未备份");
            }
        } else {
            // Re-reads the cached counts so that this status matches what the preferences hold
            // now. The difference below uses the raw stored cloud value, even when it is negative.
            localContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_local_num");
            if (localContactsNum < 0) {
                localContactsNum = ContactUtil.getLocalContactNum(this);
            }
            int storedCloudNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_cloud_num");
            if (storedCloudNum >= 0) {
                cloudContactsNum = storedCloudNum;
            }
            int lastBackupNum = ConfigUtil.LocalConfigUtil.getInt(this, "contacts_last_backup_num");
            if ((localContactsNum - storedCloudNum) > 0) {
                setProgress(String.valueOf((localContactsNum - storedCloudNum)), getString(R.string.contact_backup_unbackup_state));
                setTips(getString(R.string.contact_backup_without_backup_tips));
            } else {
                setFinishWithStatus("" + lastBackupNum);

                // The last operation time is formatted as "yyyy-MM-dd  HH:mm". A formatting error
                // is swallowed, which leaves the time part of the tip empty.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
                String sb = "";
                Long time = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "contacts_the_lastest_operate_time");
                if (time != 0L) {
                    try {
                        sb = sdf.format(time);
                    } catch (Exception e) {
                    }
                    setTips(getString(R.string.contact_backup_last_backup_success_time_prompt) + sb);
                } else {
                    setTips(getString(R.string.contact_backup_without_backup_tips));
                }
            }
        }

    }

    /**
     * Returns to the idle layout: both action buttons shown, both cancel buttons hidden, and the
     * counts redrawn from the fields.
     */
    private void showNormal() {
        mTvBackup.setVisibility(View.VISIBLE);
        mTvRecover.setVisibility(View.VISIBLE);
        mTvCancelBackup.setVisibility(View.GONE);
        mTvCancelRecover.setVisibility(View.GONE);
        setBackupedCount(cloudContactsNum);
        setUnBackupCount(localContactsNum);
    }

    /**
     * Returns the larger of the two counts. For example, local 120 and cloud 80 gives 120, and a
     * tie gives the cloud count.
     */
    private int getMaxNum() {
        return localContactsNum <= cloudContactsNum ? cloudContactsNum : localContactsNum;
    }

    /**
     * Backup mode keeps restore visible and shows cancel-backup only while canCancel is true.
     * Restore mode shows cancel-restore in place of the restore button. Any other opType leaves
     * the visibility unchanged.
     */
    private void showBackupNow(int opType) {
        if (opType == 1) {
            mTvRecover.setVisibility(View.VISIBLE);
            mTvCancelRecover.setVisibility(View.GONE);
            if (canCancel) {
                mTvBackup.setVisibility(View.GONE);
                mTvCancelBackup.setVisibility(View.VISIBLE);
            } else {
                mTvBackup.setVisibility(View.VISIBLE);
                mTvCancelBackup.setVisibility(View.GONE);
            }
        } else if (opType == 2) {
            mTvCancelRecover.setVisibility(View.VISIBLE);
            mTvBackup.setVisibility(View.VISIBLE);
            mTvRecover.setVisibility(View.GONE);
            mTvCancelBackup.setVisibility(View.GONE);
        }
    }

    /**
     * @return ture可继续操作。false不可继续操作
     * @Des 判断是否网络/正在取消操作 —-通讯录
     */
    private boolean checkForFactor() {
        // Being offline blocks the action with a toast. A running task blocks it through
        // checkIsRunning, which explains why with showOPMsg.
        if (!NetworkUtil.isActiveNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.transfer_offline_no_operate), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (checkIsRunning()) {
            return false;
        }
        return true;
    }

    /**
     * @return
     * @Des 判断是否正在操作
     */
    private boolean checkIsRunning() {

        // Only the logic's running flag is consulted here; the progress-view animation is checked
        // separately by the click listeners.
        if (mContactsLogic.getContactsRunning()) {
            showOPMsg();
            return true;
        }
        return false;
    }
    /**
     * @return void
     * @Des 显示当前正在操作的信息
     */
    private void showOPMsg() {
        Logger.d(TAG, "action:" + ContactUtil.getConatctsOpState());
        // The state values map to: 1 backing up, 2 restoring, 3 auto-syncing, 5 cancelling, and 0
        // idle. State 5 stops the task instead of showing a toast. Values not listed here do
        // nothing.
        switch (ContactUtil.getConatctsOpState()) {
            case 1://备份中
                Toast.makeText(this, getString(R.string.contacts_backuping), Toast.LENGTH_SHORT).show();
                break;
            case 2://恢复中
                Toast.makeText(this, getString(R.string.contacts_recovering), Toast.LENGTH_SHORT).show();
                break;
            case 3://自动同步中
                Toast.makeText(this, getString(R.string.contacts_syncing), Toast.LENGTH_SHORT).show();
                break;
            case 5://取消操作
                ContactUtil.stopContactsTask(this);
                break;
            case 0://空闲
                // When the state is idle, the listener action decides the message. Actions 4 and 5
                // mean a cancel is in progress, and action 3 means waiting for auto-sync.
                // Otherwise a running service shows the background-sync toast; if none applies,
                // the case is only logged.
                int action = mContactsLogic.getListener().getAction();
                if (action == 4 || action == 5) {
                    Toast.makeText(this, getString(R.string.contacts_is_canceling), Toast.LENGTH_SHORT).show();
                } else if (action == 3) {
                    Toast.makeText(this, getString(R.string.contacts_auto_sync_waiting), Toast.LENGTH_SHORT).show();
                } else if (mContactsLogic.getServiceRunning()) {//服务启动
                    Logger.d(TAG, "和通讯录正在后台同步，请稍后重试");
                    Toast.makeText(this, getString(R.string.contacts_running_backupground_service), Toast.LENGTH_SHORT).show();
                } else {
                    Logger.d(TAG, "任务正在后台运行，请稍后重试");
                }
                break;
        }

    }

    private void initLogic() {

        // Looks up the IContactsLogic implementation from LogicBuilder by its interface class.
        mContactsLogic = (IContactsLogic) LogicBuilder.getInstance(ContactBackupActivity.this)
                .getLogicByInterfaceClass(IContactsLogic.class);

    }

    //加载布局
    private void initView() {
        // The buttons are cached in fields, because showNormal and showBackupNow switch their
        // visibility on every state change.
        mTvBackup = (TextView) findViewById(R.id.tv_backup_contact);
        mTvCancelBackup = (TextView) findViewById(R.id.tv_cancel_backup_contact);
        mTvRecover = (TextView) findViewById(R.id.tv_recover_contact);
        mTvCancelRecover = (TextView) findViewById(R.id.tv_cancel_recover_contact);
        mRlCloudContact = (RelativeLayout) findViewById(R.id.rl_view_cloud_contact);
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(R.string.contact_backup_title);
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.background_grey));
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back);
        //返回布局监听处理
        if (ibBack != null) {
            ibBack.setOnClickListener((View v) -> {
                finish();
            });
        }
        //云端联系人布局监听处理
        RelativeLayout cloudContact = (RelativeLayout) findViewById(R.id.rl_view_cloud_contact);
        if (cloudContact != null) {
            cloudContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ContactBackupActivity.this,
                            CloudContactsActivity.class));
                }
            });
        }
        // 备份布局监听处理
        TextView backup = (TextView) findViewById(R.id.tv_backup_contact);
        if (backup != null) {
            backup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A backup starts only when neither the logic nor the progress view reports
                    // activity. canCancel is set first so showBackupNow shows the cancel button;
                    // otherwise isRecovering picks which busy toast to show.
                    if (!mContactsLogic.getContactsRunning() && !mProgressView.isIsAnimating()) {
                        canCancel = true;
                        backup();
                    } else {
                        if (isRecovering) {
                            Toast.makeText(ContactBackupActivity.this, "正在恢复中…", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ContactBackupActivity.this, "正在备份中…", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        }
        // 恢复布局监听处理
        TextView recover = (TextView) findViewById(R.id.tv_recover_contact);
        if (recover != null) {
            recover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restoring always goes through a confirmation that the merge overwrites
                    // matching local entries with cloud data. The left "cancel" button does
                    // nothing.
                    CloudSdkDialogUtil.createCustomDialog(getContext(),
                            "温馨提示", "恢复通讯录默认合并操作，当云端和本地存在相同联系人，会删除本地数据使用云端数据覆盖，但不影响实际联系人数据。", "取消",
                            new CloudSdkBaseDialog.OnLeftClickListener() {
                                @Override
                                public void onLeftClick(View v) {
                                    // 取消按钮点击事件
                                }
                            }, "继续恢复", new CloudSdkBaseDialog.OnRightClickListener() {
                                @Override
                                public void onRightClick(View v) {
                                    // Checks again at confirm time, through the global application
                                    // context, because a task may have started while the dialog
                                    // was open.
                                    if(!ContactUtil.isContactsRunning(CloudSdkApplication.getInstance().getGlobalContext()) && !mProgressView.isIsAnimating()) {
                                        recover();
                                    } else {
                                        Toast.makeText(ContactBackupActivity.this, "正在备份中…", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                }
            });
        }

        // 取消备份布局监听处理
        if (mTvCancelBackup != null) {
            mTvCancelBackup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelBackup();
                }
            });
        }

        // 取消恢复布局监听处理
        if (mTvCancelRecover != null) {
            mTvCancelRecover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelRecover();
                }
            });
        }

    }

    //初始化UI状态
    private void initUiState() {
        setLastTime();

    }

    /**
     * @param opType 操作类型：1:备份 2：恢复 5：失败
     * @Des 更新UI状态
     */
    private void updateUiBySynType(int opType) {
        // Reloads the counts first, so both the early return and the completion text use fresh
        // values. The opType field, not the argument, decides whether this screen started the
        // operation.
        loadCloudLocNum();
        if (this.opType == 0) {//如果是由非进度条产生的消息，则直接设置初始状态
            Logger.d(TAG, "canceled return");
            setLastTime();
            showNormal();
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        // A missing last-operation time falls back to the current time, so the success tip always
        // carries a formatted time.
        Long lastTime = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "contacts_the_lastest_operate_time");
        if (lastTime == 0) {
            lastTime = System.currentTimeMillis();
        }

        switch (opType) {
            case 1:
                // A successful backup records the current date as the backup reminder date before
                // the success animation plays.
                ConfigUtil.setContactBackupRemindDate(this,new Date());
                setFinishWithAnimate(getString(R.string.contact_backup_success_state));

                setTips(getString(R.string.contact_backup_success_time_prompt) + sdf.format(lastTime));
                showNormal();
                canCancel = false;
                break;
            case 2:
                setFinishWithAnimate(getString(R.string.contact_recover_success_state));
                showNormal();
                setTips(getString(R.string.contact_recover_success_time_prompt) + sdf.format(lastTime));

                int oldLocalNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_backup_num");

                int recoverNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_recover_add_num");


                // Shows the unbacked-up count again 3 s later when the restore added contacts
                // beyond the cloud count. For example, local 80 + 30 added − cloud 100 = 10, so
                // the message is posted.
                if ((localContactsNum + recoverNum - cloudContactsNum) > 0) {
                    getHandler().sendEmptyMessageDelayed(SHOW_BACKUP_CONTACT_NUM, 3 * 1000);
                }

                isRecovering = false;
                break;
            case 5: //异常
                Logger.d(TAG, "---操作失败CONTACTS_TASK_FAIL");
                // A failure pauses the progress display at its last percentage, but only when this
                // screen had started a backup or restore. It also drops the cancel option.
                ContactUtil.stopContactsTask(this);
                if (this.opType == 1 || this.opType == 2) {
                    setProgress(progress, "已暂停");
                }
                canCancel = false;
                showBackupNow(this.opType);
                break;
            default:
                break;
        }

        setUnBackupCount(localContactsNum);
        // Resetting opType makes any later completion message that was not started here take the
        // early-return path.
        this.opType = 0;
    }

    //恢复通讯录数据
    private void recover() {

        // Follows the same gates as backup, except that a failed auto-sync pre-start returns
        // without a toast. An empty cloud backup is refused with its own message.
        if (!checkForFactor()) {
            return;
        }
        //预启动自动同步服务
        if (!mContactsLogic.preStartContactsAutoSync()) {
            return;
        }
        //云端备份无数据
        if (cloudContactsNum == 0) {
            Toast.makeText(this, getString(R.string.contacts_cloud_none), Toast.LENGTH_SHORT).show();
            return;
        }
        // opType must be 2 before the task starts, so that progress messages scale by the cloud
        // count and mark isRecovering.
        opType = 2;
        showBackupNow(opType);
        clearProgress();
        mContactsLogic.addToTaskMgr(GlobalAction.ContactAction.CONTACTS_BASC_RECOVER_MERGE, getMaxNum());
    }

    //取消备份
    private void cancelBackup() {
        // Here the left button, labelled "确定", confirms the cancel. The task is cancelled only if
        // it is still running, but the progress is cleared either way.
        CloudSdkDialogUtil.createCustomDialog(getContext(),
                "提示", "当前正在备份通讯录，是否确定取消备份", "确定",
                new CloudSdkBaseDialog.OnLeftClickListener() {
                    @Override
                    public void onLeftClick(View v) {
                        // 确定按钮点击事件
                        if (ContactUtil.isContactsRunning(ContactBackupActivity.this)) {
                            mContactsLogic.sdkCancelTask();
                        }
                        // 清空进度条
                        clearProgress();
                    }
                }, "取消", new CloudSdkBaseDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick(View v) {
                        if(!ContactUtil.isContactsRunning(CloudSdkApplication.getInstance().getGlobalContext()) && mProgressView.isIsAnimating()) {

                        }
                    }
                }).show();


    }

    //取消恢复
    private void cancelRecover() {
        // Works the same way as cancelBackup for a restore: the left "确定" button cancels a running
        // task and always clears the progress.
        CloudSdkDialogUtil.createCustomDialog(getContext(),
                "提示", "当前正在恢复通讯录，是否确定取消恢复", "确定", new CloudSdkBaseDialog.OnLeftClickListener() {
                    @Override
                    public void onLeftClick(View v) {
                        // 确定按钮点击事件
                        if (ContactUtil.isContactsRunning(ContactBackupActivity.this)) {
                            mContactsLogic.sdkCancelTask();
                        }
                        // 清空进度条
                        clearProgress();
                    }
                }, "取消", new CloudSdkBaseDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick(View v) {
                        if(!ContactUtil.isContactsRunning(CloudSdkApplication.getInstance().getGlobalContext()) && mProgressView.isIsAnimating()) {

                        }
                    }
                }).show();
    }

    /**
     * A contacts-read grant refreshes the counts, and a phone-state grant registers the device.
     * For the registration request code, registration runs again only when every permission stored
     * in contactsPermissions is among those granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        Logger.d(TAG, "被允许的权限： " + perms.toString());
        if (perms.contains(Manifest.permission.READ_CONTACTS)) {
            loadCloudLocNum();
        }
        if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            contactsDeviceRegister();
        }
        if (requestCode == REQUEST_DEVICE_REGISTER_PERMISSION && perms.size() > 0) {
            boolean allRequestPermissionGranted = true;
            for (String s : contactsPermissions) {
                if (!perms.contains(s)) {
                    allRequestPermissionGranted = false;
                    break;
                }
            }
            if (allRequestPermissionGranted) {
                contactsDeviceRegister();
            }
        }
    }

    /**
     * An empty list is ignored. Denials from the main request go to requestPermissionsForContact,
     * which prompts or finishes. Denials from the registration request are handled one permission
     * at a time.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        Logger.d(TAG, "被拒绝的权限： " + perms.toString());
        if(perms.size() <= 0) {
            return;
        }
        if(requestCode == REQUEST_ALL_PERMISSIONS){
            if (perms.contains(Manifest.permission.READ_CONTACTS)
                    || perms.contains(Manifest.permission.WRITE_CONTACTS)
                    || perms.contains(Manifest.permission.READ_PHONE_STATE)) {
                requestPermissionsForContact();
            }
        } else if (requestCode == REQUEST_DEVICE_REGISTER_PERMISSION) {
            for (String perm : perms) {
                handlePermissionDeny(this, REQUEST_DEVICE_REGISTER_PERMISSION, perm);
            }
        }
    }

    /**
     * When the system will not show a rationale again, the user is sent to the app's settings
     * page. Both the cancel path and the path where a rationale can still be shown finish the
     * activity only if EasyPermissions.isCancelFinish allows it.
     */
    protected void handlePermissionDeny(Activity act, final int requestCode, final String perm) {
        // 用户选择了"不再提醒"
        if (!PermissionHelper.shouldShowRequestPermissionRationale(act, perm)) {
            showPermissionConfirmDlg(
                    PermissionHelper.getPermissionRetionaleTitle(act, ""),
                    PermissionHelper.getPermissionRetionale(act, perm),
                    "取消",
                    "去设置",
                    new ConfirmDialog.DialogCallback() {
                        @Override
                        public void submit() {
                            try {
                                // Opens this app's details page. If no activity handles that, it
                                // falls back to the general application management screen. Both
                                // are started with the original request code.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, requestCode);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivityForResult(intent, requestCode);
                            }
                        }

                        @Override
                        public void cancel() {
                            if (EasyPermissions.isCancelFinish(act)) {
                                act.finish();
                            }
                        }
                    }
            );

        } else {
            if (EasyPermissions.isCancelFinish(act)) {
                act.finish();
            }
        }
    }

    /**
     * The display names line up with the permissions by index. Both contacts permissions share one
     * name, so the reason text lists it once.
     */
    private void requestPermissionsForContact() {
        requestPermissions(this, REQUEST_ALL_PERMISSIONS, new String[]{
                        Manifest.permission.WRITE_CONTACTS
                        , Manifest.permission.READ_CONTACTS
                        , Manifest.permission.READ_PHONE_STATE}
                , new String[]{"通讯录", "通讯录", "设备信息"}, true);
    }

    /**
     * @param act
     * @param requestCode
     * @param perms
     * @param permNames       权限显示名称，和perms对应，如READ_PHONE_STATE对应设备信息
     * @param ignorePermGroup 是否忽略系统的权限分组
     */
    public void requestPermissions(final Activity act, final int requestCode, String[] perms, String[] permNames, boolean ignorePermGroup) {
        // An empty permission list does nothing. A name array shorter than the permission array
        // throws, because the loop reads permNames at the same index as perms.
        if (perms == null || perms.length <= 0) {
            return;
        }
        if (permNames == null || permNames.length <= 0 || permNames.length < perms.length) {
            throw new RuntimeException("permissionName not mach perms");
        }

        List<String> requestPerms = new ArrayList<>(perms.length);
        StringBuilder reasons = new StringBuilder();
        boolean needSetting = false;
        // Collects each permission not yet granted, together with its display name. A name is
        // skipped when the reason text already contains it as a substring. For example, the two
        // contacts permissions and phone state give "通讯录设备信息".
        for (int i = 0; i < perms.length; i++) {
            String perm = perms[i];
            String permName = permNames[i];
            if (!PermissionHelper.checkPermissions(this, perm)) {
                requestPerms.add(perm);
                if(!reasons.toString().contains(permName)){
                    reasons.append(permName);
                }
                // If any missing permission cannot show a rationale anymore, the flow has to send
                // the user to settings.
                if (!PermissionHelper.shouldShowRequestPermissionRationale(this, perm)) {
                    needSetting = true;
                }
            }
        }
        if (requestPerms.size() > 0) {
            // With missing permissions, the settings prompt is shown when needed; otherwise the
            // activity finishes at once. When every permission is already granted, nothing
            // happens.
            if (needSetting) {
                showPermissionConfirmDlg(
                        PermissionHelper.getPermissionRetionaleTitle(act, ""),
                        act.getString(R.string.dlg_content_request_reason, reasons.toString()),
                        "取消",
                        "去设置",
                        new ConfirmDialog.DialogCallback() {
                            @Override
                            public void submit() {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            .setData(Uri.parse("package:" + act.getPackageName()));
                                    startActivityForResult(intent, requestCode);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                    startActivityForResult(intent, requestCode);
                                }
                            }

                            @Override
                            public void cancel() {
                                // Unlike handlePermissionDeny, this cancel always finishes the
                                // activity.
                                act.finish();
                            }
                        }
                );
            } else {
                act.finish();
            }
        }
    }

    /**
     * One dialog is created lazily and reused for every prompt. Empty button labels and a null
     * callback keep whatever the dialog already has. A dialog already on screen only has its
     * content changed and is not shown again, and nothing is shown while the activity is
     * finishing.
     */
    protected void showPermissionConfirmDlg(String title, String content, final String leftBtn, final String rightBtn, ConfirmDialog.DialogCallback callback) {
        if (permissionConfirmDlg == null) {
            permissionConfirmDlg = new ConfirmDialog(this, R.style.dialog);
        }
        permissionConfirmDlg.setTitle(title);
        permissionConfirmDlg.setText(content);
        permissionConfirmDlg.setCanBack(false);
        if (!TextUtils.isEmpty(leftBtn)) {
            permissionConfirmDlg.setLeftBtn(leftBtn);
        }
        if (!TextUtils.isEmpty(rightBtn)) {
            permissionConfirmDlg.setRigthBtn(rightBtn);
        }
        if (callback != null) {
            permissionConfirmDlg.setCallback(callback);
        }
        if (!permissionConfirmDlg.isShowing() && !isFinishing()) {
            permissionConfirmDlg.show();
        }
    }

    /**
     * Implements BackupProgressBaseView.AnimatorFinishCallback and does nothing when an animation
     * finishes.
     */
    @Override
    public void onFinish() {

    }
}
