/*
 * Drives the SMS/MMS backup home screen: it shows the current backup or restore progress, the last
 * backup time, the auto-backup switch and a banner about the default SMS app. Progress arrives as
 * Message objects on mHandler, which initLogics registers with MessageCenter and onCreate
 * registers with SmsProgressManager; handleMessage turns each message into a call on
 * mProgressView. Task state is read from ShowSMSUtil and BackupUtil flags and from
 * SmsProgressManager's stored progress, so onResume can rebuild the view after the page was away.
 * Clicks go through onClickNoDouble, which refuses new work while a backup or restore is running
 * or pending. The "is_waiting_of_autobackup" preference is shared between the switch, the progress
 * messages and onResume.
 */
package com.chinamobile.mcloud.sdk.backup.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.bean.NetworkUtil;
import com.chinamobile.mcloud.sdk.backup.bean.RecordPackage;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.sms.IBackupLogic;
import com.chinamobile.mcloud.sdk.backup.comm.sms.NotifySMSDataChange;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.DateUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.view.ConfirmDialog;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.manager.SmsProgressManager;
import com.chinamobile.mcloud.sdk.backup.util.BackupUtil;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.PermissionUtil;
import com.chinamobile.mcloud.sdk.backup.util.RecordPackageUtils;
import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.backup.widget.sms.BackupProgressBaseView;
import com.chinamobile.mcloud.sdk.backup.widget.sms.SmsItem;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.data.sms.MarketTaskNotifyOutput;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.tep.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Screen reachable through the route path below; it implements AnimatorFinishCallback so the
 * progress view can report when its finish animation ends, which resets the display.
 */
@Route(path = "/backup/cloudSdk/MainSMSActivity")
public class MainSMSActivity extends CloudSdkBaseActivity implements BackupProgressBaseView.AnimatorFinishCallback {

   
    /**
     * Mirrors the per-account auto-backup preference; its checked state is read before each toggle
     * to decide whether the click turns auto-backup on or off.
     */
    private CheckedTextView backupSyncSMSTextView;//短信备份开关
    private RelativeLayout mBackupLayout;
    private CloudSdkBaseDialog mDialog;
    private SmsItem smsItem;
    /**
     * Request code passed to requestPermissions in checkPermission and matched in
     * onRequestPermissionsResult.
     */
    private final int CODE_PERMISSION = 100;
    /**
     * Set when the user switches auto-backup on; cleared by a STATUS_BACKUP_ACTION message for an
     * auto item, by restartBackup after it registers the observer, and by switching auto-backup
     * off.
     */
    private boolean isAutoOpen = false;    // 是否为刚自动备份打开
    /**
     * True between onPause and onResume/onRestart; while set, backup progress messages do not
     * redraw the progress view, but restore progress still does.
     */
    private boolean mIsPause = false;
    /**
     * Request code given to the default-SMS-app chooser opened from showChangeDefualtSms.
     */
    private static final int REQUEST_PERMISSION_SMS = 10;
    /**
     * Obtained from LogicBuilder in initLogics, which onCreate calls first, so it is set before
     * any click can reach restoreSmsAll.
     */
    public IBackupLogic mBackupLogic;

    // 进度条相关
    protected BackupProgressBaseView mProgressView;
    protected TextView mTvBackup;

    /**
     * Banner that prompts to set the default SMS app; dealSMSPrivilege and the PRIVILEGE_*
     * messages switch its visibility.
     */
    protected LinearLayout llPermission;

    /**
     * Every progress update in this screen goes through here, so mProgressView must already be
     * found by onCreate before any message is handled.
     */
    protected void setProgress(int progress, String state) {
        LogUtil.i("TAG", "setProgress  progress,  state : " + state);
        mProgressView.setProgressAndState(progress, state);
    }

    /**
     * Shows only a status text with a fixed 12 size and colour, used for the last-backup line when
     * no task runs.
     */
    protected void setOnlyState(String state) {
        mProgressView.setOnlyState(state, 12.0f, R.color.main_black_text_color_70);
    }

    /**
     * Plays the finish animation; when it ends the view calls onFinish, which resets the progress
     * and reloads the last backup time.
     */
    protected void setFinishWithAnimate(String state) {
        LogUtil.i("TAG", "setFinishWithAnimate state: " + state);
        mProgressView.setFinishWithAnimate(state);
    }

    protected void setTips(String tips) {
        mTvBackup.setText(tips);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, since a window feature cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_sms_base);

        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        SystemUtil.resizeTitleBar(findViewById(R.id.backup_tab));


        // 初始化逻辑层
        initLogics();
        //进度条
        mTvBackup = (TextView) findViewById(R.id.tv_backup);
        // The views are looked up before the login check below, because initIntent may already
        // show a dialog on this screen.
        mProgressView = (BackupProgressBaseView) findViewById(R.id.progressView);
        llPermission = (LinearLayout) findViewById(R.id.ll_permission);
        FrameLayout footerLayout = (FrameLayout) findViewById(R.id.footerLayout);

        // The footer layout with the buttons is inflated into footerLayout; the ids used by
        // initView and the click handler come from it.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_actvity_main_sms, null);
        footerLayout.addView(footerView);


        // An intent extra "sms_body" with any non-empty value leads to the default-SMS-app dialog
        // in showChangeDefualtSms.
        initIntent();

        // Without a token the screen closes here, so initView, the permission check and the
        // McsConfig token below are skipped; mHandler is still registered with MessageCenter and
        // is removed again in onDestroy.
        if (TextUtils.isEmpty(CloudSdkAccountManager.getUserInfo().getToken())) {
            showToast(getResources().getString(R.string.is_not_login));
            finish();
            return;
        }

        initView();
        // The callback is set after initView so that a finish animation always leads back to
        // reset.
        mProgressView.setmAnimatorFinishCallback(this);
        SmsProgressManager.getInstance().setHandler(mHandler);
        SMSUtil.getContactAllForCloud(MainSMSActivity.this);

        // The flag is written right after the tip dialog is shown, so only the first visit ever
        // sees the tip; later visits check READ_SMS straight away, while the first visit checks it
        // when the dialog is closed.
        if (SharePreferencesUtil.getBoolean("sms_backup_first_tip", false)) {
            //如果不是第一次打开此界面，直接检查权限
            checkPermission();
        } else {
            //第一次打开此界面，弹出提示窗
            showFirstPermissionDialog();
            SharePreferencesUtil.putBoolean("sms_backup_first_tip", true);
        }
        // The login token is copied into McsConfig under "user_token" on every successful create.
        McsConfig.setString("user_token", CloudSdkAccountManager.getUserInfo().getToken());
    }

    //------------------以下为权限申请相关逻辑-----------------------------------------------------------------
    private void showFirstPermissionDialog() {
        // Builds the one-time permission tip with a custom view; both buttons close it and then
        // start the permission check.
        View view = View.inflate(getContext(), R.layout.dialog_sms_backup_permission_tip, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("权限提示");
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        content.setText(getResources().getString(R.string.sms_backup_permission_dialog_content_tip));
        TextView okButton = view.findViewById(R.id.btn_ok);
        okButton.setText("知道了");

        //确认按钮
        view.findViewById(R.id.btn_ok).setOnClickListener((v) -> {
            // The isAdded guard together with setting mDialog to null makes a second tap do
            // nothing, so checkPermission runs once per dialog.
            if (mDialog != null && mDialog.isAdded()) {
                mDialog.dismiss();
                checkPermission();
                mDialog = null;
            }
        });
        //关闭按钮
        view.findViewById(R.id.iv_close).setOnClickListener((v) -> {
            if (mDialog != null && mDialog.isAdded()) {
                mDialog.dismiss();
                checkPermission();
                mDialog = null;
            }
        });
        // Back key and outside touches are disabled, so the only ways out are the two buttons
        // above.
        mDialog = new CloudSdkBaseDialog.Builder(getContext()).setWidthScale(0.8f).canBack(false).setTouchOutside(false).setCustomView(view).create();
        mDialog.show();
    }

    private void initIntent() {
        String smsType = getIntent().getStringExtra("sms_body");
        if (!TextUtils.isEmpty(smsType)) {
            showChangeDefualtSms();
        }
    }

    public void showChangeDefualtSms() {
        // The confirm dialog appears only when SMSUtil.isDefaultSmsPackage() returns true and the
        // activity is not already finishing; its confirm button opens the default-SMS-app chooser
        // with request code 10.
        boolean isDefaultSmsPackage = SMSUtil.isDefaultSmsPackage();
        if (isDefaultSmsPackage && !isFinishing()) {
            ConfirmDialog dialog2 = new ConfirmDialog(this, R.style.dialog);
            dialog2.setSureCallback(new ConfirmDialog.DialogSureCallback() {
                @Override
                public void submit() {
                    SMSUtil.jumpSelectDefaultSmsPackage(MainSMSActivity.this, REQUEST_PERMISSION_SMS, false);
                }
            });
            dialog2.setNoTitleMode(false);
            dialog2.setTitle(getString(R.string.cloud_migrate_sms_privilege_title));
            dialog2.setText(getString(R.string.cloud_migrate_sms_privilege_tips));
            dialog2.setLeftBtn("知道了");
            dialog2.show();
        }
    }

    private void checkPermission() {
        //检测短信权限申请
        String[] permission = {Manifest.permission.READ_SMS};
        // Asks only when READ_SMS is not yet granted; if it is, nothing happens and the screen
        // stays usable.
        if (!PermissionUtil.checkPermissions(MainSMSActivity.this, permission)) {
            //申请权限
            ActivityCompat.requestPermissions(MainSMSActivity.this, permission, CODE_PERMISSION);
        }
    }

    /**
     * 动态申请权限
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 是否授权
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only CODE_PERMISSION is handled; one denied result finishes the activity, and the break
        // leaves just the loop, after which the case itself ends.
        switch (requestCode) {
            case CODE_PERMISSION: {
                //被拒绝
                for (int grantResult : grantResults) {
                    //只要有一个拒绝就退出界面
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        finish();
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }
//-----------------以上为权限申请相关逻辑------------------------------------------------------------------------------------


    public void initView() {
        // Filled before the other views, so the progress area first shows either the last backup
        // time or the never-backed-up text.
        smsLastTime();
        mBackupLayout = (RelativeLayout) findViewById(R.id.rl_manual_sync);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.top_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.background_grey));
        tvTitle.setText(getString(R.string.sms_backup));
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);

        backupSyncSMSTextView = (CheckedTextView) findViewById(R.id.check_auto_sync);
        String account = CloudSdkAccountManager.getUserInfo().getAccount();
        // The auto-backup setting is keyed by account plus a fixed suffix and defaults to off; the
        // same key is written when the switch is toggled.
        boolean autoSms = SharePreferencesUtil.getBoolean(account + "sms_suto_syn_setting", false);
        // 自动备份状态的改变
        backupSyncSMSTextView.setChecked(autoSms);

        // All clickable views share onClickNoDouble, which dispatches by view id.
        setOnNoDoubleClickListener(new int[]{R.id.rl_manual_sync, R.id.rl_recovery, R.id.btn_back, R.id.check_auto_sync, R.id.rl_cloud_sms, R.id.tv_open});
    }

    private void smsLastTime() {
        // 最新恢复/备份时间
        String timeText = "";
        // The last-operation time is stored per phone number; a stored value of 0 means no backup
        // yet and selects the else branch below.
        String key = "sms_the_lastest_operate_time" + ConfigUtil.getPhoneNumber(MainSMSActivity.this);
        long smsLatestTime = SharePreferencesUtil.getLong(key, 0L);
        String time;
        // With a stored time, the status line shows DateUtil.formatTime3 plus a suffix and the tip
        // line shows the same time as "yyyy-MM-dd  HH:mm"; a formatting exception leaves the tip
        // empty.
        if (smsLatestTime != 0) {
            time = DateUtil.formatTime3(smsLatestTime) + "备份";
            setOnlyState(time);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.CHINA);
            timeText = "";
            long smslastTime = SharePreferencesUtil.getLong("sms_the_lastest_operate_time" + ConfigUtil.getPhoneNumber(MainSMSActivity.this), 0L);
            if (smslastTime != 0) {
                try {
                    timeText = df.format(smslastTime);
                } catch (Exception e) {
                }
                setTips(timeText);
            } else {
                setTips("");
            }

        } else {
            // No recorded time: the status shows the not-yet-backed-up text and the tip line is
            // cleared.
            setOnlyState("短彩信\n还未备份过");
            setTips("");
        }
    }


    /**
     * 处理短信权限
     */
    private void dealSMSPrivilege() {
        String nowApp = "";
        // Telephony.Sms.getDefaultSmsPackage exists from API 21 on, so on older systems nowApp
        // stays empty and the banner is hidden by the next check.
        if (Build.VERSION.SDK_INT >= 21) {
            nowApp = Telephony.Sms.getDefaultSmsPackage(this);
        }
        // The banner is shown only when API is 21 or higher, the package name is non-empty, this
        // package differs from the stored "default_sms_app" value and this package is the current
        // default SMS app. Example: stored value empty and this app default gives VISIBLE; stored
        // value equal to this package gives GONE.
        String smsApp = SharePreferencesUtil.getString("default_sms_app", "");
        String myPackageName = getPackageName();


        if (Build.VERSION.SDK_INT < 21 ||
                StringUtil.isNullOrEmpty(myPackageName) ||
                myPackageName.equals(smsApp) ||
                !myPackageName.equals(nowApp)) {
            //不需要横幅提示条
            llPermission.setVisibility(View.GONE);
            return;
        }
        // A restore in progress or pending hides the banner even when the conditions above would
        // show it.
        if (ShowSMSUtil.isRestoring() || ShowSMSUtil.isRestorePendding()) {
            //如果在恢复中，那么需要显示恢复中的提示条，不显示设置默认短信应用的提示条
            llPermission.setVisibility(View.GONE);
        } else {
            //不在恢复中，需要显示横幅提示条，提示用户去设置为默认短信应用
            llPermission.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void handleMessage(Message msg) {
        int whatnum = msg.what;
        switch (whatnum) {
            // 备份进度更新
            case GlobalMessageType.SMSMessage.SMS_BACKUP_PROGRESS: {
                int progress = msg.arg1;
                // A backup progress above 1 means the auto backup has really started, so the
                // waiting flag read by onResume and the click handler is cleared.
                if (msg.arg1 > 1) {
                    SharePreferencesUtil.putBoolean("is_waiting_of_autobackup", false);
                }
                // Without network the view shows waiting-for-network and returns, which also skips
                // the pause check below.
                if (!NetworkUtil.checkNetwork(this)) {
                    setProgress(progress, getString(R.string.sms_waiting_net));
                    return;
                }
                // Paused screens skip the redraw; onResume reads the stored progress back from
                // SmsProgressManager.
                if (!mIsPause) {
                    setProgress(progress, getString(R.string.sms_status_backuping));
                }
                break;
            }
            // 备份成功
            case GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS: {
                SharePreferencesUtil.putBoolean("is_waiting_of_autobackup", false);
                callHideProgress("备份成功");
                break;
            }
            // 恢复进度更新
            case GlobalMessageType.SMSMessage.SMS_RECOVER_PROGRESS: {
                if (llPermission != null) {
                    llPermission.setVisibility(View.GONE);
                }
                int progress = msg.arg1;
                if (!NetworkUtil.checkNetwork(this)) {
                    setProgress(progress, getString(R.string.sms_waiting_net));
                    return;
                }
                // Restore progress of 100 is not drawn here; the finish is shown by
                // STATUS_RECOVER_SUCCESS through callHideProgress.
                if (progress < 100) {
                    setProgress(progress, getString(R.string.sms_status_restoring));
                }
                break;
            }
            // 恢复完成
            case GlobalMessageType.SMSMessage.STATUS_RECOVER_SUCCESS: {
                callHideProgress("恢复完成");
                break;
            }
            // 等待网络
            case GlobalMessageType.SMSMessage.STATUS_BACKUP_PENDDING:
            case GlobalMessageType.SMSMessage.STATUS_RESTORE_PENDDING: {
                // Pending messages carry no progress, so the last value kept by SmsProgressManager
                // is shown with the waiting text.
                int progress = SmsProgressManager.getInstance().getProgress();
                setProgress(progress, getString(R.string.sms_waiting_net));
                break;
            }
            case GlobalMessageType.SMSMessage.STATUS_BACKUP_ACTION: {
                // The item tells whether a backup or a restore starts; a null item ends handling
                // without changing the view.
                smsItem = (SmsItem) msg.obj;
                if (null == smsItem) {
                    return;
                }
                if (smsItem.isBackup()) {
                    // 备份
                    if (!mIsPause) {
                        setProgress(0, getString(R.string.sms_status_backuping));
                    }
                    // A started auto backup means the observer is running, so isAutoOpen is
                    // cleared and a later reconnect does not register it again in restartBackup.
                    if (smsItem.isAuto()) {
                        isAutoOpen = false;
                    }
                } else {
                    // 恢复
                    setProgress(0, getString(R.string.sms_status_restoring));
                }
                break;
            }
            case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_DISCONNECTED: {
                int progress = SmsProgressManager.getInstance().getProgress();
                // A progress of exactly 1 also counts as a running task here, so the waiting text
                // appears even when no ShowSMSUtil flag is set yet.
                if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isBackupPendding() || ShowSMSUtil.isRestoring() ||
                        ShowSMSUtil.isRestorePendding() || progress == 1) {
                    setProgress(progress, getString(R.string.sms_waiting_net));
                    if (!NetworkUtil.checkNetwork(this)) {
                        setProgress(progress, getString(R.string.sms_waiting_net));
                    }
                }
                break;
            }
            case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_CONNECTED: {
                int progress = SmsProgressManager.getInstance().getProgress();
                // On reconnect a backup shows the backing-up text and may register the auto-backup
                // observer through restartBackup; a restore only gets its text back.
                if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isBackupPendding() || progress == 1) {
                    setProgress(progress, getString(R.string.sms_status_backuping));
                    restartBackup();
                } else if (ShowSMSUtil.isRestoring() || ShowSMSUtil.isRestorePendding()) {
                    setProgress(progress, getString(R.string.sms_status_restoring));
                }
                break;
            }
            case GlobalMessageType.SMSMessage.PRIVILEGE_GONE: {
                //隐藏设置默认短信应用的提示条
                if (llPermission != null) {
                    llPermission.setVisibility(View.GONE);
                }
                break;
            }
            case GlobalMessageType.SMSMessage.PRIVILEGE_VISIBLE: {
                //显示设置默认短信应用的提示条
                if (llPermission != null) {
                    llPermission.setVisibility(View.VISIBLE);
                }
                break;
            }
            case GlobalMessageType.PrizeMessage.QUERY_LUCKY_PRIZE_SUCCESS: {
                LogUtil.i("TAG", "prize sms showWinningPrizeDialog");
                MarketTaskNotifyOutput obj = (MarketTaskNotifyOutput) msg.obj;
                int prizeType = msg.arg1;
                break;
            }
            // These end or cancel states reset the progress to 0 and reload the last backup time;
            // the following default only leaves the switch.
            case GlobalMessageType.SMSMessage.CLOUD_SMS_SUMBIT_OVER:
            case GlobalMessageType.SMSMessage.MESSAGE_OPERATOR_TIMEOUT:
            case GlobalMessageType.SMSMessage.STATUS_BACKUP_CANCELED:
            case GlobalMessageType.SMSMessage.STATUS_RECOVER_CANCELED:
                reset();
            default:
                break;
        }

    }

    /**
     * The finish animation runs only when ShowSMSUtil reports a backup or restore success;
     * otherwise the view keeps its current progress.
     */
    private void callHideProgress(String tip) {
        if (ShowSMSUtil.isBackupSuccess() || ShowSMSUtil.isRestoreSuccess()) {
            setFinishWithAnimate(tip);
        }
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        // Read once per click and used by the restore and cloud-SMS branches to refuse them while
        // an auto backup is waiting to start.
        boolean autobackup = SharePreferencesUtil.getBoolean("is_waiting_of_autobackup", false);
        int id = v.getId();
        //短信备份
        if (id == R.id.rl_manual_sync) {
            // The manual backup list opens only when no backup or restore is running or pending;
            // plsWait shows the matching toast.
            if (plsWait()) {
                return;
            }
            Intent intent = new Intent(getContext(), ShowLocThreadActivity.class);
            startActivity(intent);

        }
        //短信恢复
        else if (id == R.id.rl_recovery) {
            if (plsWait())
                return;
            // Restore is also blocked while the waiting flag from switching auto-backup on is
            // still set.
            if (autobackup) {
                showToast(getResources().getString(R.string.sms_backuping_please_wait));
                return;
            }
            restoreAkey();
        } else if (id == R.id.btn_back) {
            // The back button and the hardware back key in onKeyDown both finish with result code
            // 11013.
            setResult(11013);
            finish();
        } else if (id == R.id.check_auto_sync) {
            RecordPackage rp = RecordPackageUtils.getInstance().get("30300301");
            rp.builder().setDefault(getBaseContext());
            rp.finish(true);

            if (ShowSMSUtil.isRestoring() || ShowSMSUtil.isRestorePendding()) {
                showToast(getResources().getString(R.string.sms_restoring_please_wait));
                return;
            }
            // The switch state is read before toggle, so unchecked here means the user is turning
            // auto-backup on.
            if (!backupSyncSMSTextView.isChecked()) {
                LogUtil.d("TAG", "open backup");
                setProgress(0, getString(R.string.sms_status_backuping));
                // Progress and the waiting flag are set before the backup starts, so a page left
                // and reopened shows backing-up at 0 in onResume.
                SmsProgressManager.getInstance().setSmsBackupProgress(0);
                //设置autobackup标志
                SharePreferencesUtil.putBoolean("is_waiting_of_autobackup", true);
                isAutoOpen = true;
                showToast(getResources().getString(R.string.sms_auto_backup_opened));
                // With auto-backup on, the manual backup entry is hidden; switching off shows it
                // again.
                mBackupLayout.setVisibility(View.GONE);
                backupSyncSMSTextView.toggle();


                String account = CloudSdkAccountManager.getUserInfo().getAccount();
                // Persisted per account under the key read in initView, so the switch state
                // survives a restart of the screen.
                SharePreferencesUtil.putBoolean(account + "sms_suto_syn_setting", true);

                // The content observer that drives auto backup is registered only when
                // BackupUtil.isOperateSucess() returns true.
                if (BackupUtil.isOperateSucess()) {
                    //开启自动备份
                    autoBackup();
                }
                LogUtil.d("TAG", "ShowSMSUtil.isOperateSucess():" + ShowSMSUtil.isOperateSucess());
            } else {
                LogUtil.d("TAG", "close autoBackup");
                // Turning off first resets the progress view and last backup text, then clears the
                // waiting flag and persists the off state.
                reset();

                SharePreferencesUtil.putBoolean("is_waiting_of_autobackup", false);
                isAutoOpen = false;
                showToast(getResources().getString(R.string.sms_auto_backup_closed));

                mBackupLayout.setVisibility(View.VISIBLE);
                String account1 = CloudSdkAccountManager.getUserInfo().getAccount();
                SharePreferencesUtil.putBoolean(account1 + "sms_suto_syn_setting", false);
                backupSyncSMSTextView.toggle();

                // The observer is removed when an operation succeeded or an auto task runs, and a
                // running auto task is also cancelled through BackupMsg.
                if (BackupUtil.isOperateSucess() || BackupUtil.isAutoDoing()) {
                    //取消自动备份监听
                    NotifySMSDataChange.unregisterContentObserver(getApplicationContext());
                    if (BackupUtil.isAutoDoing()) {
                        BackupMsg.getInstance().cancel();
                    }
                }
            }
        } else if (id == R.id.rl_cloud_sms) {
            RecordPackage rp = RecordPackageUtils.getInstance().get("AC.BU.MMS.CloudMessage");
            rp.finishSimple(this, true);

            // The cloud-side message list follows the same rules as restore: blocked by a running
            // or pending task and by the waiting flag.
            if (plsWait())
                return;
            if (autobackup) {
                showToast(getResources().getString(R.string.sms_backuping_please_wait));
                return;
            }
            Intent intent = new Intent(getContext(), ShowCloudThreadActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_open) {
            // The banner button opens the default-SMS-app chooser with request code 2 when
            // SMSUtil.isDefaultSmsPackage() returns true, otherwise it just hides the banner.
            if (SMSUtil.isDefaultSmsPackage()) {
                SMSUtil.jumpSelectDefaultSmsPackage(MainSMSActivity.this, 2, false);
            } else {
                if (llPermission != null) {
                    llPermission.setVisibility(View.GONE);
                }
            }
        }
    }

    private void restoreAkey() {
        // Confirmation dialog before a full restore; only the right button has an action, and back
        // or outside touches cannot close it.
        CloudSdkBaseDialog.Builder builder = new CloudSdkBaseDialog.Builder(MainSMSActivity.this).setWidthScale(0.7f).canBack(false).setTouchOutside(false).setTitle(getResources().getString(R.string.sms_restore_dialog_title)).setMessage(getResources().getString(R.string.sms_restore_dialog_info_select)).setLeft("取消").setRight("确定").setOnRightClickListener(view -> {
            // When SMSUtil.isNotDefaultSmsPackage() is true the restore waits for the
            // default-SMS-app chooser with request code 1 and continues in onActivityResult;
            // otherwise it starts at once.
            if (SMSUtil.isNotDefaultSmsPackage()) {
                SMSUtil.jumpSelectDefaultSmsPackage(MainSMSActivity.this, 1, true);

            } else {
                GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_RECOVERING);
                //恢复短彩信
                restoreSmsAll();
                setProgress(0, getString(R.string.sms_status_restoring));
            }
        });
        CloudSdkBaseDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from restoreAkey; the restore starts only if the chooser returned
        // RESULT_OK and SMSUtil.isDefaultSmsPackage() is then true, else a toast explains the
        // default app requirement.
        if (requestCode == 1) {
            LogUtil.d("TAG", "resultCode = " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                if (SMSUtil.isDefaultSmsPackage()) {

                    GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_RECOVERING);
                    //恢复短彩信
                    restoreSmsAll();
                    setProgress(0, getString(R.string.sms_status_restoring));
                } else {
                    showToast(getResources().getString(R.string.sms_restore_defaultapp));
                }
            } else {
                showToast(getResources().getString(R.string.sms_restore_defaultapp));

            }
        }
    }

    /**
     * Returns true and shows a toast when a backup or restore is running or pending; backup states
     * are checked first, so only the backup message appears when both apply.
     */
    private boolean plsWait() {
        if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isBackupPendding()) {
            showToast(getResources().getString(R.string.sms_backuping_please_wait));
            return true;
        } else if (ShowSMSUtil.isRestoring() || ShowSMSUtil.isRestorePendding()) {
            showToast(getResources().getString(R.string.sms_restoring_please_wait));
            return true;
        }

        return false;
    }

    /**
     * Brings the idle view back: reloads the last backup time and clears the stored progress.
     */
    private void callBackOver() {
        smsLastTime();
        SmsProgressManager.getInstance().clearProgress();
    }

    private void restoreSmsAll() {
        // Old progress is cleared before the restore so the first progress message starts from an
        // empty state.
        SmsProgressManager.getInstance().clearProgress();
        mBackupLogic.restoreMsg(null, null, "com.chinamobile.mcloud.sdk.backup.activity.mainsmsactivity");
        mBackupLogic.showToast(true);
    }

    private void autoBackup() {
        // Starts listening for SMS database changes; the same call with the same tag is used by
        // restartBackup.
        NotifySMSDataChange.registerContentObserver(getApplicationContext(), true, "com.chinamobile.mcloud.sdk.backup.activity.mainsmsactivity");
        // The record is finished only if ConfigUtil also reports the auto-sync setting as on.
        boolean autoBackup = ConfigUtil.getSMSAutoSyncSeting(this);
        if (autoBackup) {
            RecordPackage rp = RecordPackageUtils.getInstance().get("30300301");
            rp.finishSimple(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the static contact list and helper state so they do not outlive this screen, then
        // detaches mHandler from MessageCenter before the base class is destroyed.
        if (null != SMSUtil.allContacts) {
            SMSUtil.allContacts = null;
        }
        ShowSMSUtil.mhasDeleted = false;
        SMSUtil.release();
        MessageCenter.getInstance().removeHandler(mHandler);
        super.onDestroy();
    }

    /**
     * 获得逻辑层实例
     */
    protected void initLogics() {
        // The logic object is fetched by its interface type and mHandler is registered so
        // logic-layer messages reach handleMessage.
        mBackupLogic = (IBackupLogic) LogicBuilder.getInstance(MainSMSActivity.this).getLogicByInterfaceClass(IBackupLogic.class);

        MessageCenter.getInstance().addHandler(mHandler);
    }

    @Override
    protected void onResume() {
        // Cleared first so progress updates during the state rebuild below are drawn.
        mIsPause = false;
        // A pending auto start shows backing-up at 0 and stores 0 in SmsProgressManager so later
        // reads agree.
        if (SharePreferencesUtil.getBoolean("is_waiting_of_autobackup", false)) {
            setProgress(0, getString(R.string.sms_status_backuping));
            SmsProgressManager.getInstance().setSmsBackupProgress(0);
        }
        // Hides the manual backup entry when ConfigUtil reports auto-sync on, matching the state
        // the switch leaves behind.
        if (ConfigUtil.getSMSAutoSyncSeting(this)) {
            mBackupLayout.setVisibility(View.GONE);
        }
        // The branches are checked in order backup running, backup pending, restore running,
        // restore pending; the first match redraws the stored progress with a text chosen by the
        // network state.
        if (ShowSMSUtil.isBackuping()) { // 有备份中的任务
            if (!NetworkUtil.checkNetwork(this)) {
                setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_waiting_net));
            } else {
                setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_status_backuping));
            }
        } else if (ShowSMSUtil.isBackupPendding()) { // 有等待中的备份任务
            setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_waiting_net));
        } else if (ShowSMSUtil.isRestoring()) { // 有恢复中的任务
            if (!NetworkUtil.checkNetwork(this)) {
                setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_waiting_net));
            } else {
                setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_status_restoring));
            }
        } else if (ShowSMSUtil.isRestorePendding()) { // 有等待中的恢复任务
            setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_waiting_net));
        } else {
            // No task at all: the view returns to the last backup time with cleared progress.
            callBackOver();
        }
        // 每次进入短彩信的首页，重新包装短彩信
        SMSUtil.packageSMSAndMMS(this);
        // The SMS/MMS data is repackaged on every resume, then the idle message count is stored
        // and the banner is re-evaluated.
        preferenceswithout();
        //---------是否是默认短信的处理逻辑-----------------
        dealSMSPrivilege();

        super.onResume();
        CloudSdkRecordUtil.onPageLoad("SDK.Android.backup.message.mainpage.load");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(11013);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void preferenceswithout() {

        // The count is stored only when no backup, restore or pending task runs, under a key of
        // phone number plus a fixed suffix.
        if (!ShowSMSUtil.isBackuping() && !ShowSMSUtil.isRestoring() && !ShowSMSUtil.isPendding()) {

            String account = ConfigUtil.getPhoneNumber(MainSMSActivity.this);
            int smsCount = SMSUtil.getTotalCount(this, 0);
            SharePreferencesUtil.putInt(account + "menu_sms_small_red_num", smsCount);

        }
    }

    @Override
    protected void onPause() {
        // Set before super.onPause so backup progress messages arriving from now on are not drawn.
        mIsPause = true;
        super.onPause();
        CloudSdkRecordUtil.onPagePauseSimple(this, "SDK.Android.backup.message.mainpage.load");
    }

    @Override
    protected void onRestart() {
        mIsPause = false;
        super.onRestart();
    }

    @Override
    public void finish() {
        // Removed from SmsProgressManager in finish, so the progress manager stops sending to this
        // screen as soon as it starts closing.
        SmsProgressManager.getInstance().removeHandler(mHandler);
        super.finish();
    }


    private void restartBackup() {
        // Registers the auto-backup observer once after the switch was turned on, then clears
        // isAutoOpen so later reconnects do not register it again.
        if (isAutoOpen) {
            NotifySMSDataChange.registerContentObserver(getApplicationContext(), true, "com.chinamobile.mcloud.sdk.backup.activity.mainsmsactivity");
            isAutoOpen = false;
        }
    }

    /**
     * 动画结束回调
     */
    @Override
    public void onFinish() {
        // Called by mProgressView when the finish animation ends; resetting here lets the last
        // backup time replace the success text.
        reset();
    }

    /**
     * Sets progress 0 with an empty state, then callBackOver reloads the last backup time and
     * clears the stored progress.
     */
    private void reset() {
        setProgress(0, "");
        callBackOver();
    }
}
