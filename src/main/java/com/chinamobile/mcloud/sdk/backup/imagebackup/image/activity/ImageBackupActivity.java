/*
 * Runs the photo and video backup screen. It turns backup events into progress, counts and tips,
 * and lets the user switch automatic backup on or off, start a manual backup, pick albums and
 * allow mobile data. Events arrive as Messages on the handler that initData registers with both
 * BackupTaskManager and MessageCenter, and handleMessage sends each what code to the view helpers
 * below. State is shared through PhotoProgressManager, GlobalConfig's photo backup status,
 * AutoSyncSetting, SyncDirTable and LocalConfigUtil keys prefixed with the account name. onCreate
 * must run initView, which binds views, fetches the logic objects and registers listeners;
 * onResume then recounts and redraws from the shared state.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.imagebackup.config.FileBases;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.LocalConfigUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.PhotoProgressManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.BackupTaskManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.IImageBackupLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.widget.sms.BackupProgressBaseView;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpPhotosMessage;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.TaskManagerMessage;
import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.TransferErrorCode;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureFolderBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudCacheMemoryUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.util.DataCacheCenter;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.bean.ChooseAlbum;
import com.huawei.mcs.api.patch.utils.MD5;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other modules open it by the path string. As the
 * AnimatorFinishCallback of the progress view, onFinish is called when a finish animation ends.
 */
@Route(path = "/backup/cloudSdk/ImageBackupActivity")
public class ImageBackupActivity extends BaseBackupActivity implements BackupProgressBaseView.AnimatorFinishCallback {
    //关闭信息
    public static final int ALBUM_AUTOMATIC_CLOSE = 20150507;
    public static final String ALBUM_AUTOMATIC_SIZE = "ALBUM_AUTOMATIC_SIZE";
    /**
     * Boolean intent extra read in initData. When it is true and automatic backup is off, the
     * screen turns automatic backup on as soon as it opens; when backup is already on it has no
     * effect.
     */
    public static final String AUTO_CLICKED_AUTO_BACKUP = "auto_clicked_auto_backup";
    /**
     * The three logic fields are filled by initLogics from the base class lookup by interface. Any
     * handler, click or resume that reaches them assumes initView has already run.
     */
    protected AutoSyncLogic mAutoSyncLogic;
    /**
     * Backed-up count last reported as arg2 of PHOTOS_VIDEO_BACKUP_SELECTED. The progress setters
     * show it plus PhotoProgressManager's success count, so the figure on screen is this base plus
     * the current run.
     */
    protected int mBackupedCount;
    protected IImageBackupLogic imageBackupLogic;
    protected ITasksManagerLogic taskLogic;
    private static final String TAG = "ImageBackupActivity";
    /**
     * Request codes separated in onActivityResult: the local picture picker answers under
     * MANUAL_BACK_UP_CODE and the album chooser under AUTO_BACKUP_BACKGROUND.
     */
    private static final int MANUAL_BACK_UP_CODE = 1;
    private static final int AUTO_BACKUP_BACKGROUND = 2;
    private CloudSdkTitleBar mTitleBar;
    private BackupProgressBaseView mProgressView;
    private TextView mTvTip;
    private TextView mTvUnBackupCount;
    private TextView mTvBackupedCount;
    private CheckedTextView btnSyncbak;//自动备份
    private TextView mTvSelectedCount;//相册选择
    private LinearLayout mAutoFlowLayout;
    private CheckedTextView mCkFlow;
    private LinearLayout mAutoBackgroundLayout;
    private CheckedTextView mCkAutoBackground;
    private TextView tvNetSettingEntryTip;
    private View mAutoSyncSetingView;
    private CheckedTextView mAutoSyncCtv;
    private RelativeLayout connectSetting;
    /**
     * Count of photos and videos not yet backed up, taken from arg1 of
     * PHOTOS_VIDEO_BACKUP_SELECTED. preferenceswithout also stores it as the per-account red-dot
     * number.
     */
    private int backupCount = 0;
    private View tvBackuping;
    private ImageView ivImageBackupTarget;
    private RelativeLayout rlSelectDirectory;
    private TextView tvImageBackupTitle;
    private View rlBackup;
    /**
     * True between onResume and onPause. showProgress draws nothing while it is false, so progress
     * that arrives in the background is dropped, and checkBackupOnResume redraws from
     * PhotoProgressManager on return.
     */
    private boolean isShow = false;
    /**
     * Cleared by onActivityResult after a manual pick, so the next onResume skips one
     * getBackupCount call. onResume then sets it back to true, which means only one resume is
     * skipped.
     */
    private boolean mGetCountOnResume = true;

    /**
     * Account name from CloudSdkAccountManager, assigned in initData. It prefixes the
     * LocalConfigUtil keys for the wait-for-WiFi counter, the last backup time and the red-dot
     * number, so each account keeps its own values.
     */
    private String phoneNumber;
    private String nodeCode;
    /**
     * Files chosen for the current manual backup. onActivityResult replaces it with the list from
     * FileBases and handleAnimate3 uploads it.
     */
    private List<FileBase> fileBase = new ArrayList<>();

    @Override
    protected void handleMessage(Message message) {
        // Progress messages carry the progress value in arg1, the done count in arg2 and the total
        // in obj, as showProgress reads them; completion messages carry successes in arg1 and
        // failures in arg2.
        switch (message.what) {
            case ALBUM_AUTOMATIC_CLOSE://关闭自动备份
                doCloseBackup();
                break;
            case BackUpPhotosMessage.RESTORE_PHOTOS_ERROR:
                // A restore result is reported only when arg2, which showSucessMessage reads as
                // the failure count, is above zero.
                if (message.arg2 > 0) {
                    showSucessMessage(message.arg1, message.arg2, message.obj, TaskEnum.TaskAction.RESTORE, true);
                }
                break;
            case BackUpPhotosMessage.PHOTOS_AUTO_PROGRESS://自动备份进度
                Logger.d(TAG, "autobackup:自动备份的进度消息");
                // Auto progress means the backlog waiting for WiFi is being served, so the
                // per-account counter that checkBackupOnResume reads is reset to zero.
                LocalConfigUtil.putInt(this, phoneNumber + "poto_wait_wifi_add_count", 0);
                boolean isWifi = ConfigUtil.getAutoBackupWifiSet(ImageBackupActivity.this);//true 代表 仅WIFI备份
                // Progress is drawn only when the network fits the setting: WiFi-only needs WiFi,
                // otherwise any active network will do. For example, WiFi-only with just mobile
                // data is false here and falls to the waiting branch.
                if ((isWifi && NetworkUtil.isWifiConnected(ImageBackupActivity.this)) || (!isWifi && NetworkUtil.isActiveNetworkConnected(ImageBackupActivity.this))) {
                    //获取wifi任务
                    String string = getString(R.string.image_directory_bukuping);
                    Bundle bundle = message.getData();
                    if (bundle != null) {
                        // taskType 0 picks the picture label and 1 picks the video label. Any
                        // other value, or a message without a bundle, keeps the directory label.
                        int taskType = bundle.getInt("taskType");
                        if (taskType == 0) {
                            string = getString(R.string.image_pic_bukuping);
                        } else if (taskType == 1) {
                            string = getString(R.string.image_video_bukuping);
                        }
                    }
                    // The true flag makes showProgress ignore the message unless the automatic
                    // backup switch is checked.
                    showProgress(message, string, true);//自动备份请求任务，并显示
                } else if ((isWifi && !NetworkUtil.isWifiConnected(ImageBackupActivity.this)) || (!isWifi && !NetworkUtil.isWifiConnected(ImageBackupActivity.this) && !NetworkUtil.isActiveNetworkConnected(ImageBackupActivity.this))) {
                    //网络状态不满足需求，处理动画
                    handleAnimate4();
                }
                break;
            case BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS://手动备份进度
                Logger.i(TAG, "手动备份的进度消息 success:" + message.arg1 + " fail:" + message.arg2);
                // Shows the running marker and hides the album guide. The automatic backup switch
                // in onClickNoDouble refuses clicks while this marker is visible.
                tvBackuping.setVisibility(View.VISIBLE);//手动备份进行中 动画
                ivImageBackupTarget.setVisibility(View.GONE);
                // Without an active network only the marker changes; the progress view and tips
                // keep their previous content.
                if (NetworkUtil.isActiveNetworkConnected(ImageBackupActivity.this)) {
                    String string = getString(R.string.image_directory_bukuping);
                    Bundle bundle = message.getData();
                    if (bundle != null) {
                        int taskType = bundle.getInt("taskType");
                        if (taskType == 0) {
                            string = getString(R.string.image_pic_bukuping);
                        } else if (taskType == 1) {
                            string = getString(R.string.image_video_bukuping);
                        }
                    }
                    showProgress(message, string, false);
                }
                break;
            case BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED://手动备份完成
                Logger.i(TAG, "手动备份的上传完成消息 success:" + message.arg1 + " fail:" + message.arg2);
                tvBackuping.setVisibility(View.GONE);//手动备份结束 显示选择本地相册指引
                ivImageBackupTarget.setVisibility(View.VISIBLE);
                // getCount is the number still waiting, so it becomes the not-backed-up figure.
                // setTips then compares PhotoProgressManager's total with the success count from
                // arg1.
                int photoBackupProgress = PhotoProgressManager.getInstance().getCount();
                setUnBackupCount(photoBackupProgress + "");
                int sucessCount = message.arg1;
                Logger.i(TAG, "手动备份的完成 剩余: " + photoBackupProgress + " sucessCount:" + sucessCount);
                int totalCount = PhotoProgressManager.getInstance().getTotalCount();
                setTips(totalCount, sucessCount);
                setFinishWithAnimate("备份完成");
                // Manual completion always reports its result. The automatic case below reports
                // only when arg2 is positive.
                showSucessMessage(message.arg1, message.arg2, message.obj, TaskEnum.TaskAction.BACKUP, false);
                break;
            case BackUpPhotosMessage.PHOTOS_AUTO_SUCESS://自动备份完成
                Logger.d(TAG, "autobackup:自动备份的完成消息");
                if (message.arg2 > 0) {
                    showSucessMessage(message.arg1, message.arg2, message.obj, TaskEnum.TaskAction.BACKUP_AUTO, true);
                }
                int photoBackAutoBackupProgress = PhotoProgressManager.getInstance().getCount();
                setUnBackupCount(photoBackAutoBackupProgress + "");
                int autoBackupSucessCount = message.arg1;
                Logger.i(TAG, "自动备份的完成 剩余: " + photoBackAutoBackupProgress + " sucessCount:" + autoBackupSucessCount);
                // Adds this run's successes to the stored base; for example, a base of 120 and
                // arg1 of 8 shows 128. setTips then writes the same view again under its own rule,
                // which gives the same sum when the base is above arg1.
                mTvBackupedCount.setText((mBackupedCount + autoBackupSucessCount) + "");
                int autoBackupTotalCount = PhotoProgressManager.getInstance().getTotalCount();
                setTips(autoBackupTotalCount, autoBackupSucessCount);
                setFinishWithAnimate("备份完成");
                break;
            case BackUpPhotosMessage.PHOTOS_TASK_PENDING://任务挂起
                Logger.i(TAG, "image backup 任务挂起");
                boolean isWifiSettings = ConfigUtil.getAutoBackupWifiSet(ImageBackupActivity.this);//true 代表 仅WIFI备份
                // The WiFi wait text is used only when the WiFi-only setting is on and the queued
                // PICS task is automatic. A manual or restore task, or no task at all, gets the
                // general waiting-for-network text.
                TaskItem task = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
                boolean isAutoBackupTask = task != null && task.getAction() == TaskEnum.TaskAction.BACKUP_AUTO ? true : false;
                String title = "";
                if (isWifiSettings && isAutoBackupTask) {
                    title = getString(R.string.image_bakup_wait_wifi);
                } else {
                    title = getString(R.string.image_waiting_net);
                }
                setProgress(getString(R.string.task_download_pause));
                setTips(title);
                break;
            // This message is posted 30 seconds after handleAnimate1 starts an automatic backup.
            // showProgress removes it once progress with items left arrives, and onPause, goBack
            // and handleAutoBackupOpen remove it too, so it fires only when no such progress came
            // in time.
            case BackUpPhotosMessage.PHOTOS_BACKUP_PROM://前台提示
                // Takes the top activity of the most recent task. The toast shows only when that
                // class name equals the compared string and ActivityUtil reports the app in the
                // foreground.
                ComponentName cn = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(2).get(0).topActivity;
                boolean isTopActivity = false;
                if (cn != null) {
                    isTopActivity = cn.getClassName().equals("com.chinamobile.mcloud.sdk.backup.image.activity.ImageBackupActivity");
                }
                boolean isForeground = ActivityUtil.isReception(this);
                if (isTopActivity && isForeground) {
                    showToast(ResourcesUtil.getString(R.string.pic_please_prom));
                }
                break;
            case BackUpPhotosMessage.PHOTOS_AUTO_FAIL://上传失败
                showUploadFailMsg(message);
                break;
            case BackUpPhotosMessage.PHOTOS_VIDEO_BACKUP_SELECTED://已选择的照片和视频数量
                // Stored before the state check so that the red-dot write below always uses the
                // newest count.
                backupCount = message.arg1;
                Logger.e(TAG, "ImageBackupActivityBackUpPhotosMessage.PHOTOS_VIDEO_BACKUP_SELECTED  backupCount  =   " + backupCount + " hasBackupCount:" + message.arg2);
                // While the status is auto progress, pending or manual progress, or the progress
                // view is animating, the state text is left alone and only the counts below are
                // updated.
                int backUpPhotoState = GlobalConfig.getInstance().getPhotoBackupStatus();
                //当状态为 请求任务的时候，不显示这个
                if (backUpPhotoState != BackUpPhotosMessage.PHOTOS_AUTO_PROGRESS
                        && backUpPhotoState != BackUpPhotosMessage.PHOTOS_TASK_PENDING
                        && backUpPhotoState != BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS && !isAnimating()) {
                    // With nothing pending and automatic backup on, the last completion time is
                    // shown if one was stored; a zero time for this account shows the
                    // never-backed-up state.
                    if (backupCount <= 0 && btnSyncbak.isChecked()) {
                        if (LocalConfigUtil.getLong(this, phoneNumber + "last_photo_backup_time") != 0) {
                            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            String lastPhotodate = "";
                            Long lastPhotoTime = LocalConfigUtil.getLong(this, phoneNumber + "last_photo_backup_time", 0L);
                            if (lastPhotoTime != 0) {
                                try {
                                    // Formats epoch milliseconds as year/month/day and 24-hour
                                    // hour:minute in the default locale. A formatting error leaves
                                    // the text empty, so the tip reads just the label.
                                    lastPhotodate = myFmt.format(lastPhotoTime);
                                } catch (Exception e) {
                                    lastPhotodate = "";
                                }
                                setTips("备份完成时间：" + lastPhotodate);
                                setFinish("备份完成");

                            } else {
                                setProgress("已备份");
                            }
                        } else {
                            setOnlyState("还未备份过");
                        }
                    } else {
                        // Counts below 10000 go through the numbered resource string; for example
                        // 250 is formatted normally, and 12000 is shown as 9999+.
                        String state = backupCount < 10000 ? String.format(getString(R.string.text_image_backup_numbers), backupCount) : "9999+";
                        setProgress(state, getString(R.string.image_not_backup));
                        setTips(getString(R.string.backup_space_tight_tip));

                    }
                }
                // These run even when the state text was skipped above. setBackupedCount replaces
                // the base with arg2, and preferenceswithout saves backupCount.
                setUnBackupCount(backupCount + "");
                setBackupedCount(message.arg2);
                preferenceswithout();
                break;

            case TaskManagerMessage.TASK_CLEAN_NOTIFICATION://旧的备份任务已清除
                // The old task is gone, so the per-account wait-for-WiFi counter is cleared as
                // well.
                LocalConfigUtil.putInt(this, phoneNumber + "poto_wait_wifi_add_count", 0);
                TaskItem itemTask = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
                // Only when no PICS task is left is the shared progress zeroed and the global
                // status set to auto success. After that, handleAnimate1 and
                // handleAutoBackupByPhone recount instead of drawing a running state.
                if (itemTask == null) {
                    PhotoProgressManager.getInstance().setPhotoBackupProgress(0);
                    PhotoProgressManager.getInstance().setCount(0);
                    GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.PHOTOS_AUTO_SUCESS);
                }
                Logger.d(TAG, "old backup task is clean");
                break;
            case TaskManagerMessage.TASK_DELETE_SUCESS://任务删除成功
                handleTaskDeleteSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the failure code in arg1 to a toast. One code returns silently, codes with no match
     * show nothing, and a null message is ignored.
     */
    private void showUploadFailMsg(Message msg) {
        if (msg != null) {
            if (msg.arg1 == TransferErrorCode.SDK_CLOUD_NOT_SPACE) {
                showToast(getString(R.string.low_cloud_space_tips));
            } else if (msg.arg1 ==  Integer.valueOf("1909011527")) {
                return;
            } else if (msg.arg1 == TransferErrorCode.SDK_CLOUD_OTHER_NOT_SPACE) {
                showToast(getString(R.string.activity_display_basic_upload_fail_cloud_space_title));
            } else if (msg.arg1 == TransferErrorCode.TASK_NOT_FOUND) {
                showToast(getString(R.string.contacts_backup_fail) + getString(R.string.transfer_upload_task_fail_because_not_exits));
            } else if (msg.arg1 == TransferErrorCode.SDK_NO_OPERATION_AUTHORITY) {
                showToast(getString(R.string.contacts_backup_fail) + getString(R.string.transfer_upload_task_fail_no_authority));
            } else if (msg.arg1 == TransferErrorCode.LOCAL_FILE_INVAILD_NAME) {
                showToast(getString(R.string.contacts_backup_fail) + getString(R.string.transfer_fail_invalid_filename));
            } else if ("9470".equals(String.valueOf(msg.arg1))) {
                showToast(getString(R.string.contacts_backup_fail) + getString(R.string.transfer_upload_task_fail_unvaild_filename));
            } else if (msg.arg1 == TransferErrorCode.LOCAL_FILE_UNUSED_NAME) {
                showToast(getString(R.string.contacts_backup_fail) + getString(R.string.share_illegal_char_fail));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. initView also fetches the logic
        // objects and registers the handler, so every later callback depends on this order.
        setContentView(R.layout.activity_backup_image);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;

        // The switch is read before the recount. mGetCountOnResume skips the recount once after a
        // manual pick and then re-arms itself.
        boolean isChecked = btnSyncbak.isChecked();
        if (mGetCountOnResume) {
            getBackupCount();
        } else {
            mGetCountOnResume = true;
        }
        // Both branches hide the manual backup row. Only an enabled switch refreshes the title to
        // the WiFi or mobile-data wording through checkAutoBackupNetType.
        if (!isChecked) {
            rlBackup.setVisibility(View.GONE);//手动备份
            tvImageBackupTitle.setText("");
        } else {
            rlBackup.setVisibility(View.GONE);//手动备份
            checkAutoBackupNetType();
        }

        // Redraws from shared state, because progress messages were ignored while the screen was
        // hidden.
        checkBackupOnResume();
        CloudSdkRecordUtil.onPageLoad("SDK.Android.backup.album.mainpage.load");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the BackupTaskManager handler and the handler added to MessageCenter in initData
        // are removed here.
        BackupTaskManager.getInstance(this).removeHandler(getHandler());//注销BackupTaskManager监听
        MessageCenter.getInstance().removeHandler(getHandler());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title bar back arrow, so the result
        // code and the prompt removal are the same either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // A fixed result code is returned on every exit through goBack. The pending foreground
        // prompt is removed so it cannot fire after finish.
        setResult(11011);
        getHandler().removeMessages(BackUpPhotosMessage.PHOTOS_BACKUP_PROM);
        finish();
    }

    /**
     * Order matters here. The running-state branches draw first, a stored wait state then
     * overrides them, and the wait-for-WiFi counter is used only when neither applied. The method
     * always ends by telling AutoSyncLogic that the screen came to the foreground.
     */
    private void checkBackupOnResume() {
        int backUpPhotoState =GlobalConfig.getInstance().getPhotoBackupStatus();//获取照片备份状态
        boolean isWifi = ConfigUtil.getAutoBackupWifiSet(ImageBackupActivity.this);//true 代表 仅WIFI备份
        updateNetSettingEntryTip(isWifi);
        //没有处于备份或等待状态时，才显示等待wifi的提示
        boolean showWaitWifi = true;
        if (backUpPhotoState == BackUpPhotosMessage.PHOTOS_AUTO_PROGRESS) {
            if (btnSyncbak.isChecked()) {
                String tip = isWifi ? getString(R.string.image_bakup_wait_wifi) : getString(R.string.image_waiting_net);
                String countInfo = "备份中";
                if (isWifi && NetworkUtil.isWifiConnected(ImageBackupActivity.this) || !isWifi && NetworkUtil.isActiveNetworkConnected(ImageBackupActivity.this)) {
                    int photoBackupProgress = PhotoProgressManager.getInstance().getCount();
                    // During auto progress on a suitable network the tip shows done and remaining
                    // counts; for example, a total of 40 with 15 remaining gives 25 done and 15
                    // left. On an unsuitable network the waiting text stays and the state is
                    // marked paused.
                    tip = "已备份" + (PhotoProgressManager.getInstance().getTotalCount() - photoBackupProgress) + "张，剩余" + photoBackupProgress + "张未备份";
                } else {
                    countInfo = "已暂停";
                }
                setTips(tip);
                setProgress(PhotoProgressManager.getInstance().getPorgress(), countInfo);
            }
            showWaitWifi = false;
        } else if (backUpPhotoState == BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS) {
            int photoBackupProgress = PhotoProgressManager.getInstance().getCount();
            int photoBackupProgressSize = PhotoProgressManager.getInstance().getPorgress();
            int type = PhotoProgressManager.getInstance().getTaskType();
            // Manual progress is redrawn only while items remain. Losing the network replaces the
            // text with the waiting text and marks the state paused; the running marker is shown
            // in both cases.
            if (photoBackupProgress > 0) {
                String string = getString(R.string.image_directory_bukuping);
                String countInfo = "备份中";
                if (type == 0) {
                    string = "已备份" + (PhotoProgressManager.getInstance().getTotalCount() - photoBackupProgress) + "张，剩余" + photoBackupProgress + "张未备份";
                } else if (type == 1) {
                    string = "已备份" + (PhotoProgressManager.getInstance().getTotalCount() - photoBackupProgress) + "张，剩余" + photoBackupProgress + "张未备份";
                }
                if (!NetworkUtil.isActiveNetworkConnected(ImageBackupActivity.this)) {
                    string = getString(R.string.image_waiting_net);
                    countInfo = "已暂停";
                }
                setProgress(photoBackupProgressSize, countInfo);
                setTips(string);
                tvBackuping.setVisibility(View.VISIBLE);//手动备份进行中 动画
                ivImageBackupTarget.setVisibility(View.GONE);
            }
            showWaitWifi = false;
        }
        // A stored wait state overrides whatever was drawn above, using the stored title and
        // progress with the paused label.
        if (PhotoProgressManager.getInstance().isWait()) {
            String message = PhotoProgressManager.getInstance().getWaitTitle();
            String waitCountStr = PhotoProgressManager.getInstance().getWaitCount();
            TaskEnum.TaskAction action = PhotoProgressManager.getInstance().getWaitAction();
            if (action == TaskEnum.TaskAction.BACKUP_AUTO) {
                // For an automatic wait, the parsed wait count and the per-account counter are
                // summed only for the log. The counter is then reset so it is not added again on
                // the next resume.
                int addCount = LocalConfigUtil.getInt(ImageBackupActivity.this, phoneNumber + "poto_wait_wifi_add_count");
                int count = 0;
                if (waitCountStr != null && !"".equals(waitCountStr)) {
                    count = Integer.valueOf(waitCountStr);
                }
                count += addCount;
                Logger.d(TAG, "onResume, WaitCount:" + waitCountStr + " totalCount:" + count);
                LocalConfigUtil.putInt(ImageBackupActivity.this, phoneNumber + "poto_wait_wifi_add_count", 0);
            }
            if (action == TaskEnum.TaskAction.RESTORE) {
                // For a restore wait, the title switches to the waiting-for-network text while the
                // global status is pending.
                if (GlobalConfig.getInstance().getPhotoBackupStatus() == BackUpPhotosMessage.PHOTOS_TASK_PENDING) {
                    message = getString(R.string.image_waiting_net);
                }
                int count = 0;
                if (waitCountStr != null && !"".equals(waitCountStr)) {
                    count = Integer.valueOf(waitCountStr);
                }
            }
            setTips(message);
            setProgress(PhotoProgressManager.getInstance().getPorgress(), getString(R.string.task_download_pause));
            showWaitWifi = false;
        }
        // Only when nothing above applied and WiFi is absent does a positive counter show the WiFi
        // wait state. The counter is then cleared, so this tip appears once per batch of waiting
        // items.
        if (!NetworkUtil.isWifiConnected(this) && showWaitWifi) {
            int addCount = LocalConfigUtil.getInt(this, phoneNumber + "poto_wait_wifi_add_count");
            if (addCount > 0) {
                int prog = PhotoProgressManager.getInstance().getPorgress();
                setProgress(prog, getString(R.string.task_download_pause));
                setTips(getString(R.string.image_bakup_wait_wifi));
                LocalConfigUtil.putInt(this, phoneNumber + "poto_wait_wifi_add_count", 0);
            }
        }
        mAutoSyncLogic.handleEnteringForeground();
    }

    private void checkAutoBackupNetType() {
        // The title follows the stored WiFi-only flag; it is refreshed on each resume while
        // automatic backup is on.
        if (ConfigUtil.getAutoBackupWifiSet(ImageBackupActivity.this)) {
            tvImageBackupTitle.setText(R.string.image_sync_wifi_title);
        } else {
            tvImageBackupTitle.setText(R.string.image_sync_gprs_title);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the delayed foreground prompt and sets isShow to false, so neither the toast nor
        // progress drawing happens while the screen is paused.
        getHandler().removeMessages(BackUpPhotosMessage.PHOTOS_BACKUP_PROM);
        isShow = false;
        CloudSdkRecordUtil.onPagePauseSimple(this, "SDK.Android.backup.album.mainpage.load");
    }


    private void initView() {
        // platform bar set
        mTitleBar = (CloudSdkTitleBar) findViewById(R.id.titleBar);
        // Makes the status bar translucent and resizes the title bar to fit under it, with dark
        // status text.
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.refreshStatusBarTextColor(this, true);

        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        mTitleBar.getTvTitle().setTypeface(Typeface.DEFAULT_BOLD);
        mProgressView = (BackupProgressBaseView) findViewById(R.id.progressView);
        mTvTip = (TextView) findViewById(R.id.tvTip);
        mTvUnBackupCount = (TextView) findViewById(R.id.tv_local_unsync_contact_count);
        mTvBackupedCount = (TextView) findViewById(R.id.tv_synced_contact_count);
        btnSyncbak = (CheckedTextView) findViewById(R.id.check_auto_sync);//图片-自动备份
        tvImageBackupTitle = (TextView) findViewById(R.id.tv_image_backup_title);
        rlBackup = findViewById(R.id.rl_manual_sync);//手动备份
        tvBackuping = findViewById(R.id.tv_backuping);//手动备份进行中
        ivImageBackupTarget = (ImageView) findViewById(R.id.iv_image_backup_target);//选择本地相册
        rlSelectDirectory = (RelativeLayout) findViewById(R.id.rl_select_Directory);//选择本地相册
        mTvSelectedCount = (TextView) findViewById(R.id.tv_count);
        mAutoFlowLayout = (LinearLayout) findViewById(R.id.auto_backup_flow_layout);
        mCkFlow = (CheckedTextView) findViewById(R.id.ck_auto_backup_flow);
        mAutoBackgroundLayout = (LinearLayout) findViewById(R.id.auto_backup_background_layout);
        mCkAutoBackground = (CheckedTextView) findViewById(R.id.ck_auto_backup_background);
        connectSetting = (RelativeLayout) findViewById(R.id.connect_setting);
        // Looked up inside connectSetting, so this tip belongs to that entry row.
        tvNetSettingEntryTip = (TextView) connectSetting.findViewById(R.id.tv_net_setting_entry_tips);
        mAutoSyncSetingView = findViewById(R.id.ll_auto_sync2);
        mAutoSyncCtv = (CheckedTextView) findViewById(R.id.check_auto_sync2);
        // initViewData must come first, because it calls initLogics; initData and every handler
        // then use the logic objects it sets.
        initViewData();
        initData();
    }

    private void initViewData() {
        // Logics are fetched before anything else here, and the settings are reloaded so the
        // enabled flag below is current.
        initLogics();
        AutoSyncSetting.getInstance().reloadSetting(this);//获取自动同步配置
        // The catalog ID checked here is the one used by every path-list and sync call in this
        // class. Its enabled flag decides the switch and which option rows are visible.
        boolean isOpened = AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043");
        btnSyncbak.setChecked(isOpened);
        if (btnSyncbak.isChecked()) {
            rlSelectDirectory.setVisibility(View.GONE);
            mAutoFlowLayout.setVisibility(View.VISIBLE);
            mAutoSyncSetingView.setVisibility(View.VISIBLE);
            mAutoBackgroundLayout.setVisibility(View.GONE);
        } else {
            rlSelectDirectory.setVisibility(View.GONE);
            mAutoSyncSetingView.setVisibility(View.GONE);
            mAutoFlowLayout.setVisibility(View.GONE);
            mAutoBackgroundLayout.setVisibility(View.GONE);
            tvImageBackupTitle.setText("");
        }
        boolean setting = ConfigUtil.getAutoBackupWifiSet(ImageBackupActivity.this);//true 代表 仅WIFI备份
        //mCkFlow选中代表强制流量备份，false代表仅wifi备份
        mCkFlow.setChecked(!setting);
        // Whether new photos in the system album are backed up automatically is a separate stored
        // flag, shown by mAutoSyncCtv.
        boolean autoSyncByPhone = ConfigUtil.getAutoSyncByPhone(this);
        mAutoSyncCtv.setChecked(autoSyncByPhone);
        setCkAutoBackgroundState();
        // In this class updateFreeFlowTips changes only the visibility of the network entry tip;
        // the other helpers it calls have empty bodies here.
        updateFreeFlowTips(isOpened, setting);
        if (btnSyncbak.isChecked()) {
            connectSetting.setVisibility(View.GONE);
        } else {
            connectSetting.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Registers for the animation-end callback, so onFinish recounts after
        // setFinishWithAnimate.
        mProgressView.setmAnimatorFinishCallback(this);//获取动画结束回调
        Intent intent = getIntent();
        boolean isAutoClickedAutoBackup = intent.getBooleanExtra(AUTO_CLICKED_AUTO_BACKUP, false);
        boolean isAutoBackupEnable = AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043");
        // The intent flag can only turn backup on. This runs before phoneNumber is assigned and
        // before the handler is registered below.
        if (isAutoClickedAutoBackup && !isAutoBackupEnable) {
            handleAutoBackupOpen();
        }
        //注册BackupTaskManager监听
        BackupTaskManager.getInstance(this).addHandler(getHandler());
        // Both registrations are undone in onDestroy. Until then, events from either source reach
        // handleMessage.
        MessageCenter.getInstance().addHandler(getHandler());
        phoneNumber = CloudSdkAccountManager.getUserInfo().getAccount();
        AutoSyncSetting.getInstance().reloadSetting(ImageBackupActivity.this);//获取自动同步配置
        List<String> lists = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
        //上次开启自动备份是，已经有备份目录了
        int albulmCount = 0;
        // A stored path counts only when it is non-empty, exists and is a directory. For example,
        // three stored paths where one folder was deleted show 已选择2个, and zero valid paths show
        // 未选择相册.
        if (lists != null && !lists.isEmpty()) {
            for (int i = 0; i < lists.size(); i++) {
                String path = lists.get(i);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File f = new File(path);
                if (!f.exists() || !f.isDirectory()) {
                    continue;
                }
                if (!checkExistInAlbum(path)) {
                    continue;
                }

                albulmCount++;
            }
        }

        if (albulmCount > 0) {
            mTvSelectedCount.setText("已选择" + albulmCount + "个");
        } else {
            mTvSelectedCount.setText("未选择相册");
        }
        initListener();
    }


    private void initListener() {
        // Each id goes through the base class's double-click guard; onClickNoDouble below branches
        // on the clicked id.
        setOnNoDoubleClickListener(new int[]{R.id.rl_manual_sync});//手动备份照片
        setOnNoDoubleClickListener(new int[]{R.id.check_auto_sync});//自动备份
        setOnNoDoubleClickListener(new int[]{R.id.rl_select_Directory});//选择本地相册
        setOnNoDoubleClickListener(new int[]{R.id.ck_auto_backup_flow});//流量备份
        setOnNoDoubleClickListener(new int[]{R.id.connect_setting});//网络设置入口
        setOnNoDoubleClickListener(new int[]{R.id.ck_auto_backup_background});//自动备份后台运行
        setOnNoDoubleClickListener(new int[]{R.id.rl_image_backup_path});//图片备份路径
        setOnNoDoubleClickListener(new int[]{R.id.rl_video_backup_path});//视频备份路径
        setOnNoDoubleClickListener(new int[]{R.id.check_auto_sync2});//自动备份在系统相册中新增的照片
    }

    private void initLogics() {
        // Must run before any handler, click or resume reaches these fields; initViewData calls it
        // first for that reason.
        imageBackupLogic = (IImageBackupLogic) getLogicByInterfaceClass(IImageBackupLogic.class);
        mAutoSyncLogic = (AutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
        taskLogic = (ITasksManagerLogic) getLogicByInterfaceClass(ITasksManagerLogic.class);
    }

    public void setCkAutoBackgroundState() {
        // Copies the stored background-run flag onto its checkbox, while the row holding it is
        // kept hidden by the view setup in this class.
        boolean isSetting = ConfigUtil.getAutoBackupSyncSet(ImageBackupActivity.this);
        mCkAutoBackground.setChecked(isSetting);
    }

    private boolean checkExistInAlbum(String path) {
        // Only tests for an empty path, so every path that passed the directory checks in initData
        // is counted.
        return !TextUtils.isEmpty(path);
    }


    private void openMediaAutoSync() {
        // Re-sends the picture sync directories with a failure toast and without deletion.
        processCatalog(true, false);
    }

    /**
     * @param toast 失败时是否弹出提示
     */
    private void processCatalog(boolean toast, boolean isDel) {
        // Reloads the settings so the path list is current, then passes it on with the isDel flag.
        // A null list never reaches AutoSyncLogic and shows a failure toast only when toast is
        // true; an empty list is still passed on.
        Logger.d(TAG, "更新自动备份的逻辑   processCatalog");
        AutoSyncSetting.getInstance().reloadSetting(ImageBackupActivity.this);
        List<String> lists = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
        if (lists != null) {
            mAutoSyncLogic.updatePICSyncDirInfo(lists, toast, "00019700101000000043", isDel, false);
        } else {
            if (toast) {
                showToast(ResourcesUtil.getString(R.string.setting_start_auto_backup_fail));
            }
        }
    }

    private void getBackupCount() {
        // Does not reload the settings, so callers that changed the sync directories reload first,
        // as chooseAlbumBack does.
        List<String> lists = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
        mAutoSyncLogic.getBackupCount(lists);
    }


    private void setTips(String tip) {
        mTvTip.setText(tip);
    }

    private void setTips(int totalCount, int backupedCount) {
        // Derives the remaining count as total minus done; for example, 40 and 25 give 15. The
        // backed-up view shows just backupedCount when the base is not larger, otherwise their
        // sum: a base of 3 with 5 shows 5, a base of 100 with 5 shows 105.
        int localUnBackupCount = totalCount - backupedCount;
        Logger.i(TAG, "已备份：" + backupedCount + " 剩余：" + localUnBackupCount);
        String photoDetail = "已备份" + backupedCount + "张，" + "剩余" + localUnBackupCount + "张未备份";
        Log.i(TAG, "setTips backupedCount: " + backupedCount + " mBackupedCount" + mBackupedCount);
        if (mBackupedCount <= backupedCount) {
            mTvBackupedCount.setText(backupedCount + "");
        } else {
            mTvBackupedCount.setText((mBackupedCount + backupedCount) + "");
        }
        mTvTip.setText(photoDetail);
    }

    private void setProgress(String progress) {
        // Shows the base plus this run's successes, then sets the state text. With zero successes
        // setZeroAndState is used instead of setState; for example, a base of 100 with 0 successes
        // shows 100.
        int count = PhotoProgressManager.getInstance().getSucessCount();
        //进行相加操作
        Log.i(TAG, "setProgress  state sucessCount: " + count + " mBackupedCount:" + mBackupedCount + " state:" + progress);
        mTvBackupedCount.setText((mBackupedCount + count) + "");
        if (count == 0) {
            mProgressView.setZeroAndState(progress);
        } else {
            mProgressView.setState(progress);
        }
    }


    protected void setProgress(int progress, String state) {
        // For example, a base of 100 with 7 successes shows 107 next to the given progress value.
        int count = PhotoProgressManager.getInstance().getSucessCount();
        Log.i(TAG, "setProgress  progress,  state sucessCount: " + count + " mBackupedCount:" + mBackupedCount);
        //进行相加操作
        mTvBackupedCount.setText((mBackupedCount + count) + "");
        mProgressView.setProgressAndState(progress, state);
    }

    private void setProgress(String progressStr, String state) {
        // Same count rule as the numeric version, but the progress is passed as text, as the
        // pending-count state in handleMessage does.
        int count = PhotoProgressManager.getInstance().getSucessCount();
        Log.i(TAG, "setProgress count state sucessCount: " + count + " mBackupedCount:" + mBackupedCount);
        //进行相加操作
        mTvBackupedCount.setText((mBackupedCount + count) + "");
        mProgressView.setProgressAndState(progressStr, state);
    }

    public void showProgress(Message message, String state, boolean isAuto) {
        // obj holds the total and arg2 the done count, so the remaining count is their difference;
        // for example, 50 and 20 give 30. Any remaining item cancels the pending foreground
        // prompt. Drawing then needs the screen shown and, for automatic progress, the switch
        // checked, and it clears the stored wait status first.
        int totalCount = (int) message.obj;
        int count = totalCount - message.arg2;
        if (count > 0) {
            getHandler().removeMessages(BackUpPhotosMessage.PHOTOS_BACKUP_PROM);
        }
        int progress = message.arg1;
        Logger.i(TAG, "showProgress total:" + totalCount + " count:" + count + " progress:" + progress);
        if (count > 0 && isShow) {
            if ((isAuto && btnSyncbak.isChecked()) || !isAuto) {
                PhotoProgressManager.getInstance().clearWaitStatus();
                setProgress(progress, state);
                setTips(totalCount, message.arg2);
                if (isAuto) {
                    // Only automatic progress updates the not-backed-up count here; manual
                    // progress gets it from PhotoProgressManager at completion.
                    setUnBackupCount(count + "");
                }
            }
        }
    }

    private void setUnBackupCount(String count) {
        mTvUnBackupCount.setText(count);
    }

    private void setOnlyState(String state) {
        mProgressView.setOnlyState(state);
    }

    private void setFinish(String finishTip) {
        Log.i(TAG, "setFinish state: " + finishTip);
        mProgressView.setProgressFinish(finishTip);
    }

    private void setFinishWithAnimate(String state) {
        Log.i(TAG, "setFinishWithAnimate state: " + state);
        mProgressView.setFinishWithAnimate(state);
    }

    public boolean isAnimating() {
        // The PHOTOS_VIDEO_BACKUP_SELECTED handler checks this so that a running animation keeps
        // its state text.
        return mProgressView.isIsAnimating();
    }

    public void setBackupedCount(int backupedCount) {
        Log.i(TAG, "setBackupedCount count: " + backupedCount + " mBackupedCount" + mBackupedCount);
        // Replaces the base that the progress setters add the current run's successes to.
        mBackupedCount = backupedCount;
        mTvBackupedCount.setText(mBackupedCount + "");
    }

    private void preferenceswithout() {
        // Written on every PHOTOS_VIDEO_BACKUP_SELECTED, under a key per account.
        LocalConfigUtil.putInt(ImageBackupActivity.this, phoneNumber + "menu_image_small_red_num", backupCount);
    }

    /**
     * 队列外备份
     */
    private void handleAnimate3() {
        // Uploads the files picked in onActivityResult as single files, with the directory flag
        // false.
        handleManualBackupAndUI(fileBase, false);
    }

    private void handleManualBackupAndUI(List<FileBase> fileBaseList, boolean isDir) {

        // Does nothing for a null or empty list. Otherwise it shows the running marker and the
        // paused label, with a tip that reads backing up only when a network is active, then hands
        // the list to imageBackupLogic.backupTask.
        if (fileBaseList != null && fileBaseList.size() > 0) {
            int count = fileBaseList.size();
            String state = getString(R.string.image_waiting_net);
            if (NetworkUtil.isActiveNetworkConnected(this)) {
                state = getString(R.string.image_directory_bukuping);
            }
            String progress = String.valueOf(count);
            tvBackuping.setVisibility(View.VISIBLE);//手动备份进行中 动画
            setProgress(PhotoProgressManager.getInstance().getPorgress(), getString(R.string.task_download_pause));
            setTips(state);
            imageBackupLogic.backupTask(fileBaseList, isDir);
        }
    }

    private void showSucessMessage(int success, int fail, Object object, TaskEnum.TaskAction action, boolean isAuto) {
        // Chooses restore or backup wording by action. The count suffix follows this rule: 5
        // successes and 2 failures give both parts, 5 and 0 give only the success part, and 0 and
        // 0 leave it empty.
        String notifyTitle = getString(R.string.notify_photo_backup_title);
        String contentTitle = getString(R.string.notify_backup_ok);
        String ticker = "相册备份完成";
        if (action == TaskEnum.TaskAction.RESTORE) {
            contentTitle = getString(R.string.notify_restore_ok);
            notifyTitle = getString(R.string.notify_photo_restore_title);
            ticker = "相册恢复完成";
        } else if (action == TaskEnum.TaskAction.BACKUP_AUTO) {
            contentTitle = getString(R.string.notify_backup_ok);
            notifyTitle = "相册备份";
        } else if (action == TaskEnum.TaskAction.BACKUP) {
            contentTitle = getString(R.string.notify_backup_ok);
            notifyTitle = "相册备份";
        }
        String descrip = "";
        if (success > 0 && fail > 0) {
            descrip = " ！成功" + success + "个，失败" + fail + "个";
        } else if (success > 0 && fail <= 0) {
            descrip = " ！成功" + success + "个";
        } else if (success <= 0 && fail > 0) {
            descrip = " ！失败" + fail + "个";
        }
        String[] param = {ticker, descrip, notifyTitle, contentTitle};
        if (object != null) {
            // A Boolean true object shows the quota toast. Only a String object or null reaches
            // the notification path.
            if (object instanceof Boolean && (Boolean) object) {
                showToast("上传额超过限制");
            } else if (object instanceof String) {
                // A String equal to ERROR_OVER_SPACE shows the full-space toast instead of the
                // summary.
                if (TransferErrorCode.ERROR_OVER_SPACE.equals(String.valueOf(object))) {
                    showToast("备份失败，您的个人空间已满");
                } else {
                    showMsg2Notification(param, 0);
                }
            }
        } else {
            showMsg2Notification(param, 0);
        }
    }

    protected void showMsg2Notification(String[] msg, int id) {
        // Shows a toast joining msg[0] and msg[1], the ticker and the count suffix from
        // showSucessMessage; subclasses can override it.
        showToast(msg[0] + msg[1]);
    }

    protected boolean isReception() {
        // Returns whether ActivityUtil reports this screen in the foreground; subclasses can
        // override it.
        return ActivityUtil.isReception(this);
    }


    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        int id = v.getId();
        if (id == R.id.rl_manual_sync) {//手动备份
            // Manual backup opens the local picture picker with cloudType 3 in its parameter, and
            // the result comes back under MANUAL_BACK_UP_CODE.
            UploadFileParam param = new UploadFileParam();
            param.cloudType = 3;
            Map<String, Object> map = new HashMap<String, Object>(1);
            map.put("INTENT_PARAM_CLASS", param);
            ActivityUtil.startActivityForResult(this, "/trans/cloudSdk/CloudSdkUploadLocPictureActivity", map, MANUAL_BACK_UP_CODE);
        } else if (id == R.id.check_auto_sync) {//图片自动备份
            // The switch is locked while the manual running marker is visible, so a manual upload
            // and automatic backup are not started together from here.
            if (tvBackuping.getVisibility() == View.VISIBLE) {//正在备份，不给点击
                showToast(getString(R.string.image_buckuping_wait));
                return;
            }
            // The mobile-data checkbox is synced from the stored setting before either branch
            // shows or hides it.
            mCkFlow.setChecked(!ConfigUtil.getAutoBackupWifiSet(ImageBackupActivity.this));
            // The switch is not flipped here. Opening goes through handleAutoBackupOpen, which
            // checks it in showOpenAutoTaskView. Closing hides the options first; cancel shows
            // them again, and confirm runs handleAutoBackupClosedClick.
            if (!btnSyncbak.isChecked()) {
                connectSetting.setVisibility(View.GONE);
                mAutoFlowLayout.setVisibility(View.VISIBLE);
                mAutoSyncSetingView.setVisibility(View.VISIBLE);
                handleAutoBackupOpen();
            } else {
                connectSetting.setVisibility(View.GONE);
                mAutoFlowLayout.setVisibility(View.GONE);
                mAutoSyncSetingView.setVisibility(View.GONE);

                CloudSdkDialogUtil.createCustomDialog(this,
                        "提示",
                        "关闭自动备份相册后，将无法自动备份照片和视频至云端",
                        "取消",
                        new CloudSdkBaseDialog.OnLeftClickListener() {
                            @Override
                            public void onLeftClick(View v) {
                                connectSetting.setVisibility(View.GONE);
                                mAutoFlowLayout.setVisibility(View.VISIBLE);
                                mAutoSyncSetingView.setVisibility(View.VISIBLE);
                            }
                        },
                        "确认关闭",
                        new CloudSdkBaseDialog.OnRightClickListener() {
                            @Override
                            public void onRightClick(View v) {
                                handleAutoBackupClosedClick();
                            }
                        }).show();//对话框
            }
        } else if (id == R.id.check_auto_sync2) {//自动备份在系统相册中新增的照片
            // The stored flag is toggled and saved before the handling, so handleAutoBackupByPhone
            // runs with the new value already stored.
            mAutoSyncCtv.setChecked(!ConfigUtil.getAutoSyncByPhone(this));
            ConfigUtil.setAutoSyncByPhone(this, mAutoSyncCtv.isChecked());
            handleAutoBackupByPhone(mAutoSyncCtv.isChecked());
        } else if (id == R.id.rl_image_backup_path) {//图片备份路径
            handleImageBackupPath();
        } else if (id == R.id.rl_video_backup_path) {//视频备份路径
            handleVideoBackupPath();
        } else if (id == R.id.rl_select_Directory) {//选择本地相册
            doChoosePictureAlbum();
        } else if (id == R.id.ck_auto_backup_flow) {//流量备份
            handleAutoFlowClicked();
        }
    }

    private void handleAutoBackupByPhone(boolean checkon) {
        //防止多次点击的时候，重复查询
        if (GlobalConfig.getInstance().getPhotoBackupStatus() == BackUpPhotosMessage.PHOTOS_AUTO_SUCESS) {
            getBackupCount();
            return;
        } else {
            PhotoProgressManager.getInstance().setPhotoBackupProgress(0);
            PhotoProgressManager.getInstance().setCount(0);
            GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.RESTORE_PHOTOS_SUCCEED);
            //删除上次的备份目录数据库，准备重新搜索手机备份目录
            List<String> cataloglist = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
            // Used only in the log; a null or empty list logs 1.
            int count = (cataloglist == null || cataloglist.size() == 0 ? 1 : cataloglist.size());
            if (cataloglist != null && !cataloglist.isEmpty()) {
                Logger.d(TAG, "count=" + count + "paht=" + cataloglist.get(0));
                LocalFileTable.deleteDirsByRootCatalogID(this, cataloglist.get(0));
            }
        }
        if (taskLogic != null) {
            TaskItem itemTask = taskLogic.getRuningItem(TaskEnum.TaskActionType.PICS);
            // A running task is deleted, cancelled and recreated in that order, so it restarts
            // under the changed setting.
            if (itemTask != null) {
                taskLogic.deleteTask(itemTask.getTaskId());
                cancelTask();
                newTask();
            } else {
                getBackupCount();
                handleAutoBackupOpen();
            }
        }
    }

    /**
     * 相册选择
     */
    private void doChoosePictureAlbum() {
        // Opens the album chooser with a copy of the current picture paths. The result returns
        // under AUTO_BACKUP_BACKGROUND to chooseAlbumBack.
        List<String> lists = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");

        Map<String, Object> map = new HashMap<>();
        map.put("FORM_IMAGE_BACKUP", true);
        map.put("PIC_LOCAL_PATH_LIST", new ArrayList<>(lists));

        ActivityUtil.startActivityForResult(this, "/trans/cloudSdk/CloudSdkChoosePictureAlbumActivity", map, AUTO_BACKUP_BACKGROUND);
    }

    private void handleAutoFlowClicked() {
        // Turning mobile-data backup on needs a confirmation dialog, whose cancel button has no
        // listener; turning it off applies at once.
        if (!mCkFlow.isChecked()) {
            CloudSdkDialogUtil.createCustomDialog(
                    this, "提示",
                    "当处于移动网络时，自动备份将消耗手机流量，建议流量足够时开启",
                    "取消",
                    null,
                    "开启流量备份",
                    new CloudSdkBaseDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick(View v) {
                            doWithFlowAutoBackup();
                        }
                    }
            ).show();
        } else {
            doWithFlowAutoBackup();
        }
    }

    private void doWithFlowAutoBackup() {
        // The setting is flipped first. A running automatic PICS task is rebuilt only on a mobile
        // network, so it follows the new rule; on WiFi, or with a manual task, nothing is
        // restarted.
        updateFlowAutoBackupSwitch();
        TaskItem taskItem = taskLogic.getRuningItem(TaskEnum.TaskActionType.PICS);
        Logger.i(TAG, "当前是移动网络：" + NetworkUtil.isMobileNetType(ImageBackupActivity.this));
        if (taskItem != null && taskItem.getAction() == TaskEnum.TaskAction.BACKUP_AUTO && NetworkUtil.isMobileNetType(ImageBackupActivity.this)) {
            //删除上次后台批量上传的逻辑, 防止多次点击的时候，重复查询
            taskLogic.deleteTask(taskItem.getTaskId());
            cancelTask();
            newTask();
        }
    }

    /**
     * 手机流量自动备份开关
     */
    private void updateFlowAutoBackupSwitch() {
        // Flips the checkbox and stores the opposite value as the WiFi-only flag, so a checked box
        // always means mobile data is allowed.
        mCkFlow.setChecked(!mCkFlow.isChecked());
        ConfigUtil.setAutoBackupWifiSet(ImageBackupActivity.this, !mCkFlow.isChecked());//true 代表 仅WIFI备份
        updateFlowTips(!mCkFlow.isChecked());
    }

    private void cancelTask() {
        // Pauses both catalog IDs in SyncDirTable, re-sends the catalogs without a toast and
        // cancels the automatic PICS task. newTask reverses it, and callers run deleteTask,
        // cancelTask, newTask in that order.
        Logger.i(TAG, "cancelTask");
        LocalConfigUtil.putBoolean(this, "image_config_auto", false);
        SyncDirTable.updateSyncDir(this, "00019700101000000043", false);//更新数据库暂停
        SyncDirTable.updateSyncDir(this, "00019700101000000044", false);
        processCatalog(false, false);
        taskLogic.cancelAutoTask(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO);//取消自动备份
    }

    private void newTask() {
        // Re-enables both catalog IDs, restarts the picture observer and re-sends the catalogs
        // with failure toasts on.
        Logger.i(TAG, "newTask");
        LocalConfigUtil.putBoolean(this, "image_config_auto", true);
        SyncDirTable.updateSyncDir(this, "00019700101000000043", true);//更新数据库继续
        SyncDirTable.updateSyncDir(this, "00019700101000000044", true);
        mAutoSyncLogic.startPICObserver();
        processCatalog(true, false);
    }

    private void handleAutoBackupOpen() {
        // The pending prompt is removed first, so handleAnimate1 can schedule a fresh one. A
        // running manual PICS backup blocks the opening with a toast.
        getHandler().removeMessages(BackUpPhotosMessage.PHOTOS_BACKUP_PROM);
        TaskItem itemTask = taskLogic.getRuningItem(TaskEnum.TaskActionType.PICS);
        if (itemTask != null && itemTask.getAction() == TaskEnum.TaskAction.BACKUP) {//判断是否有手动备份任务
            showToast(getString(R.string.image_buckuping_wait));
            return;
        }
        startAutoBackup(itemTask);
        //切换开关时更新状态
        updateFreeFlowTips(true, false);
    }

    /**
     * 开启自动备份
     *
     * @param itemTask 当前正在运行的任务
     */
    private void startAutoBackup(TaskItem itemTask) {
        // Stores the enabled flag and resumes both catalogs, then chooses by the not-backed-up
        // text. Empty text means no count is known yet, so only the observer starts. With a count,
        // a running restore task gets a plain catalog update and anything else goes through
        // handleAnimate1. The options are shown at the end in every case.
        LocalConfigUtil.putBoolean(this, "image_config_auto", true);
        showToast(ResourcesUtil.getString(R.string.image_sync_opened));
        SyncDirTable.updateSyncDir(this, "00019700101000000043", true);//更新数据库继续
        SyncDirTable.updateSyncDir(this, "00019700101000000044", true);
        String photoCount = mTvUnBackupCount.getText().toString();
        Logger.e(TAG, "count   " + photoCount);
        if (photoCount == null || "".equals(photoCount)) {//请求照片备份的名称数量
            mAutoSyncLogic.startPICObserver();
        } else {//本地未备份数量
            if (itemTask != null && itemTask.getAction() == TaskEnum.TaskAction.RESTORE) {
                openMediaAutoSync();
                Logger.d(TAG, "onClick,open new backup task");
            } else {
                handleAnimate1();
            }
        }
        showOpenAutoTaskView();
    }

    private void handleAnimate1() {
        // If the last run finished, it only recounts. Otherwise it shows the backing-up state,
        // with a tip chosen by setting and network: for example, WiFi-only with WiFi connected
        // gives the directory text.
        if (GlobalConfig.getInstance().getPhotoBackupStatus() == BackUpPhotosMessage.PHOTOS_AUTO_SUCESS) {
            getBackupCount();
        } else {
            boolean isWifi = ConfigUtil.getAutoBackupWifiSet(ImageBackupActivity.this);//true 代表 仅WIFI备份
            String state = isWifi ? getString(R.string.image_bakup_wait_wifi) : getString(R.string.image_waiting_net);
            if ((isWifi && NetworkUtil.isWifiConnected(ImageBackupActivity.this)) || (!isWifi && NetworkUtil.isActiveNetworkConnected(ImageBackupActivity.this))) {
                state = getString(R.string.image_directory_bukuping);
            }
            setProgress(getString(R.string.image_bakuping));
            setTips(state);
        }

        Logger.d(TAG, "callBack start isAutoBackTaskDeleteing: " + PhotoProgressManager.getInstance().isAutoBackTaskDeleteing());
        // Sync directories are re-sent only while no deletion of the automatic task is in
        // progress.
        if (!PhotoProgressManager.getInstance().isAutoBackTaskDeleteing()) {
            openMediaAutoSync();
        }
        // 30 * 1000 is 30000 ms, so the prompt fires after 30 seconds unless progress removes it
        // first.
        sendEmptyMessageDelayed(BackUpPhotosMessage.PHOTOS_BACKUP_PROM, 30 * 1000);
    }

    /**
     * 发空消息
     */
    protected final void sendEmptyMessageDelayed(int what, long delayMillis) {
        // Posts through the base class's mHandler; when it is null the message is dropped without
        // error.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }


    private void showOpenAutoTaskView() {
        Logger.e(TAG, "开始备份动画showOpenAutoTaskView");
        //显示自动备份的其他项
        btnSyncbak.setChecked(true);
        mAutoFlowLayout.setVisibility(View.VISIBLE);
        mAutoSyncSetingView.setVisibility(View.VISIBLE);
        mAutoBackgroundLayout.setVisibility(View.GONE);
        rlBackup.setVisibility(View.GONE);//手动备份隐藏
    }

    private void handleAutoBackupClosedClick() {
        // Steps run in this order: disable and pause both catalogs, re-send the catalogs silently,
        // delete any PICS task, then hand the setting off unless a deletion is already running.
        LocalConfigUtil.putBoolean(this, "image_config_auto", false);
        SyncDirTable.updateSyncDir(this, "00019700101000000043", false);
        SyncDirTable.updateSyncDir(this, "00019700101000000044", false);
        showToast(ResourcesUtil.getString(R.string.image_sync_closed));
        processCatalog(false, false);
        TaskItem taskItem = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
        if (taskItem != null) {
            taskLogic.deleteTask(taskItem.getTaskId());
        }
        Logger.d(TAG, "close auto backup  isAutoBackTaskDeleteing :" + PhotoProgressManager.getInstance().isAutoBackTaskDeleteing());
        if (!PhotoProgressManager.getInstance().isAutoBackTaskDeleteing()) {
            taskLogic.handlePICAutoSetting(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO);
        }
        //切换开关时更新状态
        boolean isWifi = ConfigUtil.getAutoBackupWifiSet(ImageBackupActivity.this);//true 代表 仅WIFI备份
        updateFreeFlowTips(false, isWifi);
        showClosedAutoTaskView();
        tvImageBackupTitle.setText("");
        // The stopped state shows done and remaining counts; for example, a total of 40 with 10
        // remaining reads 30 done and 10 left. A recount follows.
        int photoBackupProgress = PhotoProgressManager.getInstance().getCount();
        int totalCount = PhotoProgressManager.getInstance().getTotalCount();
        setProgress("备份停止");
        //进行拼接
        String photoDetail = "已备份" + (totalCount - photoBackupProgress) + "张，" + "剩余" + photoBackupProgress + "张未备份";
        setTips(photoDetail);
        getBackupCount();
    }

    private void updateFreeFlowTips(boolean isOpened, boolean isWifi) {
        // When open, the entry tip is made INVISIBLE, so it keeps its space in the layout.
        if (isOpened) {
            tvNetSettingEntryTip.setVisibility(View.INVISIBLE);
            updateFlowTips(isWifi);
        } else {
            updateNetSettingEntryTip(isWifi);
            updateFlowImgTip();
        }
    }

    private void updateFlowImgTip() {
    }

    private void updateFlowTips(boolean isWifi) {
    }

    private void updateNetSettingEntryTip(boolean isWifi) {
    }

    private void showClosedAutoTaskView() {
        // Unchecks the switch, hides every automatic option row, clears the running marker and
        // shows the album guide with the space tip.
        btnSyncbak.setChecked(false);
        rlBackup.setVisibility(View.GONE);
        //关闭自动备份后的提示
        setTips(getString(R.string.backup_space_tight_tip));
        ivImageBackupTarget.setVisibility(View.VISIBLE);
        tvBackuping.setVisibility(View.GONE);
        rlSelectDirectory.setVisibility(View.GONE);
        mAutoFlowLayout.setVisibility(View.GONE);
        mAutoSyncSetingView.setVisibility(View.GONE);
        mAutoBackgroundLayout.setVisibility(View.GONE);
    }


    /**
     * 获取选择的图片信息
     */
    private void getFileBaseFormSelectList() {
        // Turns the pictures that DataCacheCenter holds into FileBase entries of type
        // local_picture, using the path also as the thumbnail URL. An empty or null cache stores
        // an empty list in FileBases.
        List<FileBase> fileBasesList = new ArrayList<>();
        List<PictureInfoBean> pictureInfoBeanList = DataCacheCenter.getPictureInfoBeanList();
        if (pictureInfoBeanList != null && !pictureInfoBeanList.isEmpty()) {
            for (PictureInfoBean pictureInfoBean : pictureInfoBeanList) {
                FileBase fileBase = new FileBase();
                fileBase.setBigThumbnailUrl(pictureInfoBean.path);
                fileBase.setName(pictureInfoBean.name);
                fileBase.setPath(pictureInfoBean.path);
                fileBase.setFileType("local_picture");
                fileBasesList.add(fileBase);
            }
        }
        FileBases.getInstance().setBackupFileBaseList(fileBasesList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == MANUAL_BACK_UP_CODE) {// 手动备份
                Logger.i(TAG, "onActivityResult 手动备份开始 mGetCountOnResume:" + mGetCountOnResume);
                // Makes the next onResume skip its recount while the manual backup is being set
                // up.
                mGetCountOnResume = false;
                getFileBaseFormSelectList();
                fileBase = FileBases.getInstance().getBackupFileBaseList();
                if (fileBase != null && fileBase.size() > 0) {
                    tvBackuping.setVisibility(View.VISIBLE);//手动备份进行中 动画
                    ivImageBackupTarget.setVisibility(View.GONE);
                    // The shared list is cleared once taken, so a later result does not upload the
                    // same files again; fileBase keeps its own reference.
                    FileBases.getInstance().setBackupFileBaseList(null);
                    handleAnimate3();
                }
            } else if (requestCode == AUTO_BACKUP_BACKGROUND) {
                chooseAlbumBack(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private FileBase getFileBase(PictureFolderBean pictureFolderBean) {
        // The id is the MD5 of the path, so the same folder path always gives the same id.
        FileBase fileBase = new FileBase();
        fileBase.setPath(pictureFolderBean.path);
        fileBase.setName(pictureFolderBean.name);
        fileBase.setFileType("local_picture");
        fileBase.setId(MD5.getMD5String(fileBase.getPath()));
        return fileBase;
    }

    private FileBase getFileBase(PictureInfoBean pictureInfoBean) {
        // Like the folder version, with an MD5 path id, and also carries the picture's size and
        // date.
        FileBase fileBase = new FileBase();
        fileBase.setPath(pictureInfoBean.path);
        fileBase.setName(pictureInfoBean.name);
        fileBase.setFileType("local_picture");
        fileBase.setId(MD5.getMD5String(fileBase.getPath()));
        fileBase.setSize(pictureInfoBean.size);
        fileBase.setLastModifyTime(pictureInfoBean.date);
        return fileBase;
    }

    private List<FileBase> getFileBaseList(List<PictureInfoBean> pictureInfoBeanList) {
        List<FileBase> fileBaseList = new ArrayList<>();
        for (PictureInfoBean pictureInfoBean : pictureInfoBeanList) {
            fileBaseList.add(getFileBase(pictureInfoBean));
        }
        return fileBaseList;
    }

    private void chooseAlbumBack(Intent data) {
        // Builds one AlbumDirectory per chosen folder, with child files taken from the first entry
        // in the folder's list. The sync directories for both catalog IDs are then replaced,
        // delete before insert, and settings are reloaded so later path reads see the new choice.
        // A null ChooseAlbum or folder list changes nothing.
        List<AlbumDirectory> directoryList = new ArrayList<>();
        ChooseAlbum chooseAlbum = (ChooseAlbum) data.getSerializableExtra("ChooseAlbum");
        if (chooseAlbum != null && chooseAlbum.getFolderBeanList() != null) {
            for (PictureFolderBean pictureFolderBean : chooseAlbum.getFolderBeanList()) {
                String name = pictureFolderBean.name;
                int cataloguesCount = pictureFolderBean.count;
                String path = pictureFolderBean.path;
                FileBase fileBase = getFileBase(pictureFolderBean);
                AlbumDirectory directoryInfo = new AlbumDirectory(name, cataloguesCount, path, fileBase);
                directoryInfo.setChildFileList(getFileBaseList(pictureFolderBean.list.get(0).list));
                directoryList.add(directoryInfo);
            }
            //修改数据库  先删除以前的，再增加新选择的
            mAutoSyncLogic.deleteSyncDir(ImageBackupActivity.this, "00019700101000000043");
            mAutoSyncLogic.deleteSyncDir(ImageBackupActivity.this, "00019700101000000044");
            mAutoSyncLogic.insertSyncDir(ImageBackupActivity.this, directoryList, "00019700101000000043", 0L);
            mAutoSyncLogic.insertSyncDir(ImageBackupActivity.this, directoryList, "00019700101000000044", 0L);
            AutoSyncSetting.getInstance().reloadSetting(ImageBackupActivity.this);
            resetViewByChooseAlbumBack();
        }
    }


    private void resetViewByChooseAlbumBack() {
        TaskItem hasTaskFirst = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
        List<String> lists = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
        // A null or empty list still shows 1 here; for example, two paths show 已选择2个.
        int count = (lists == null || lists.size() == 0 ? 1 : lists.size());
        mTvSelectedCount.setText("已选择" + count + "个");
        // With no PICS task, the automatic start is shown through handleAnimate1. Otherwise,
        // unless the automatic task is being deleted, the tip is updated (not for a restore task)
        // and the setting is handed to handlePICAutoSetting.
        if (hasTaskFirst == null) {
            //第一次点击备份
            Logger.d(TAG, "onActivityResult , start animation");
            handleAnimate1();
        } else {
            Logger.d(TAG, "onActivityResult , isAutoBackTaskDeleteing:" + PhotoProgressManager.getInstance().isAutoBackTaskDeleteing());
            if (!PhotoProgressManager.getInstance().isAutoBackTaskDeleteing()) {
                boolean isWifi = ConfigUtil.getAutoBackupWifiSet(ImageBackupActivity.this);//true 代表 仅WIFI备份
                String state1 = isWifi ? getString(R.string.image_bakup_wait_wifi) : getString(R.string.image_waiting_net);
                if ((isWifi && NetworkUtil.isWifiConnected(ImageBackupActivity.this)) || (!isWifi && NetworkUtil.isActiveNetworkConnected(ImageBackupActivity.this))) {
                    state1 = getString(R.string.image_directory_bukuping);
                }
                //如果从恢复任务切换过来的,不更新提示
                if (hasTaskFirst.getAction() != TaskEnum.TaskAction.RESTORE) {
                    setTips(state1);
                }
                taskLogic.handlePICAutoSetting(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO);
            }
        }
    }


    private void doCloseBackup() {
        // Handles ALBUM_AUTOMATIC_CLOSE. It runs the same stop steps as
        // handleAutoBackupClosedClick, but without the toast, the task deletion and the count
        // redraw.
        taskLogic.getRuningItem(TaskEnum.TaskActionType.PICS);
        LocalConfigUtil.putBoolean(this, "image_config_auto", false);
        SyncDirTable.updateSyncDir(this, "00019700101000000043", false);//更新数据库暂停
        SyncDirTable.updateSyncDir(this, "00019700101000000044", false);
        processCatalog(false, false);

        Logger.d(TAG, "close auto backup  isAutoBackTaskDeleteing :" + PhotoProgressManager.getInstance().isAutoBackTaskDeleteing());
        if (!PhotoProgressManager.getInstance().isAutoBackTaskDeleteing()) {
            taskLogic.handlePICAutoSetting(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO);
        }
        showClosedAutoTaskView();
    }


    /**
     * 待机
     */
    private void handleAnimate4() {
        // Called when auto progress arrives on a network that does not fit the setting. It shows
        // the paused label, with a tip chosen the same way as in handleAnimate1.
        boolean isWifi = ConfigUtil.getAutoBackupWifiSet(ImageBackupActivity.this);//true 代表 仅WIFI备份
        String state = isWifi ? getString(R.string.image_bakup_wait_wifi) : getString(R.string.image_waiting_net);
        if ((isWifi && NetworkUtil.isWifiConnected(ImageBackupActivity.this)) || (!isWifi && NetworkUtil.isActiveNetworkConnected(ImageBackupActivity.this))) {
            state = getString(R.string.image_directory_bukuping);
        }
        PhotoProgressManager.getInstance().getCount();
        setProgress(getString(R.string.task_download_pause));
        setTips(state);
    }


    private void handleTaskDeleteSuccess() {
        // Resets shared progress and sets the status to restore-succeeded, so a later
        // handleAnimate1 draws the running state instead of only recounting. It then restores the
        // album guide and recounts.
        PhotoProgressManager.getInstance().setPhotoBackupProgress(0);
        PhotoProgressManager.getInstance().setCount(0);
        GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.RESTORE_PHOTOS_SUCCEED);
        tvBackuping.setVisibility(View.GONE);//去掉正在备份动画
        ivImageBackupTarget.setVisibility(View.VISIBLE);//出现选择本地相册指引
        getBackupCount();
    }

    private void handleImageBackupPath() {
        // Opens the cloud file list at the picture catalog, with a flag to finish on back, and
        // stores FUNCTION_ID 1 in the memory cache after starting it.
        McsCatalogInfo info = new McsCatalogInfo();
        info.catalogName = "手机图片";
        info.catalogID = "00019700101000000043";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("INTENT_PARAM_CLASS", info);
        map.put("INTENT_BACK_FINISH", true);
        ActivityUtil.startActivity("/file/cloudSdk/CloudSdkFileListActivity", map);
        CloudCacheMemoryUtil.put("FUNCTION_ID", 1);
    }

    private void handleVideoBackupPath() {
        // Same as handleImageBackupPath, but opens the video catalog ID.
        McsCatalogInfo info = new McsCatalogInfo();
        info.catalogName = "手机视频";
        info.catalogID = "00019700101000000044";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("INTENT_PARAM_CLASS", info);
        map.put("INTENT_BACK_FINISH", true);
        ActivityUtil.startActivity("/file/cloudSdk/CloudSdkFileListActivity", map);
        CloudCacheMemoryUtil.put("FUNCTION_ID", 1);
    }

    @Override
    public void onFinish() {
        // Recounts when a finish animation ends, because the PHOTOS_VIDEO_BACKUP_SELECTED handler
        // leaves the state text alone while isAnimating is true.
        Logger.i(TAG, "onFinish 完成动画完成，getBackupCount: ");
        getBackupCount();
    }
}
