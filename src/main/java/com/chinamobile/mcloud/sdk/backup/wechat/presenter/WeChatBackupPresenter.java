/*
 * Connects the WeChat backup screen to the backup logic layer and the file manager logic. The
 * constructor registers a main-looper handler with every logic from the logic builder. Messages
 * reaching that handler go through handleStateMessage, which turns backup and catalog-creation
 * states into calls on the activity. scanWeChatFile starts a local scan, then either stops with a
 * no-files message or hands the tagged files to WeChatBackupManager. destory releases the handler
 * registration and the activity, after which getV returns null.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;
import com.chinamobile.mcloud.sdk.backup.comm.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.sdk.backup.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.sdk.backup.logic.ILogic;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.wechat.WeChatBackupManager;
import com.chinamobile.mcloud.sdk.backup.wechat.WeChatBackupStatusManager;
import com.chinamobile.mcloud.sdk.backup.wechat.WechatLocalFileFilterUtils;
import com.chinamobile.mcloud.sdk.backup.wechat.activity.WeChatBackupActivity;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.NDMessage;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.WechatMessage;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeChatBackupPresenter {
    private final String TAG = "WeChatBackupPresenter";
    /**
     * Set only when a STATUS_NEWCATALOG_PROCESS message arrives, from that message's obj; it stays
     * null until then.
     */
    public CloudFileInfoModel wechatFolder;
    private WeChatBackupActivity mContext;
    /**
     * Stays null when CloudSdkAccountManager has no user info at construction time, and is then
     * passed as null to mkdirNDCatalog.
     */
    private String mCurPhoneNumber;
    private IFileManagerLogic mFileManagerLogic;
    private Handler mHandler;
    private final int manualRename = 2;

    /**
     * Holds the presenter through a WeakReference, so queued messages do not keep it reachable;
     * once it is collected, messages are silently dropped.
     */
    private static class UIHandler extends Handler {
        private WeakReference<WeChatBackupPresenter> presenterRef;

        private UIHandler(Looper looper, WeChatBackupPresenter weChatBackupPresenter) {
            super(looper);
            this.presenterRef = new WeakReference<>(weChatBackupPresenter);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (this.presenterRef != null && this.presenterRef.get() != null) {
                this.presenterRef.get().handleStateMessage(message);
            }
        }
    }

    /**
     * A per-instance field, created lazily by ensureLogicBuilder and cleared by destory.
     */
    private BaseLogicBuilder sLogicBuilder = null;

    /**
     * The order matters: ensureLogicBuilder must run before the logic lookup and before
     * addHandlerToAllLogics, which dereference sLogicBuilder directly.
     */
    public WeChatBackupPresenter(WeChatBackupActivity weChatBackupActivity) {
        mContext = weChatBackupActivity;
        if (CloudSdkAccountManager.getUserInfo() != null) {
            mCurPhoneNumber = CloudSdkAccountManager.getUserInfo().getAccount();
        }
        ensureLogicBuilder();
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        // getHandler creates the main-looper UIHandler here, so logic callbacks are delivered on
        // the UI thread into handleStateMessage.
        sLogicBuilder.addHandlerToAllLogics(getHandler());
    }

    /**
     * Calls ensureLogicBuilder first, so this works even after destory has nulled the builder.
     */
    protected ILogic getLogicByInterfaceClass(Class<?> cls) {
        ensureLogicBuilder();
        return sLogicBuilder.getLogicByInterfaceClass(cls);
    }

    protected void ensureLogicBuilder() {
        if (sLogicBuilder == null) {
            sLogicBuilder = LogicBuilder.getInstance(CloudSdkApplication.getInstance().getGlobalContext());
        }
    }

    public void scanWeChatFile() {
        WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.SCANNING_FILE);
        MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_SCANNING_FILE);
        // The callback receives the scan result. A null or empty list sets the status to
        // BACKUP_TASK_STOP and broadcasts WECHAT_BACKUP_FILE_COUNT_IS_NULL without starting a
        // backup.
        WechatLocalFileFilterUtils.loadLocalFiles(this.mContext, new WechatLocalFileFilterUtils.LoadFileTaskCallBack() {
            @Override
            public void finish(String path, List<FileNode> list) {
                if (list == null || list.size() == 0) {
                    WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.BACKUP_TASK_STOP);
                    MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
                    return;
                }
                // File types are assigned to the list before WeChatBackupManager.start, so the
                // manager sees typed entries.
                WechatLocalFileFilterUtils.setTypeToWeChatFile(list);
                WeChatBackupManager.getInstance().start();
            }
        });
    }

    public void createDefaultWechatBackupDir() {
        WeChatBackupActivity weChatBackupActivity = this.mContext;
        // Creates the default folder, named by a string resource, under a fixed parent catalog ID.
        // The STATUS_NEWCATALOG_* outcomes are handled in handleStateMessage.
        this.mFileManagerLogic.mkdirNDCatalog(weChatBackupActivity, "00019700101000000001", weChatBackupActivity.getString(R.string.wechat_backup_defalut_folder_name), 2, 0, this.mCurPhoneNumber, null, null);
    }

    public void handleWeChatBackupPath(CloudFileInfoModel cloudFileInfoModel) {
        McsCatalogInfo mcsCatalogInfo = new McsCatalogInfo();
        mcsCatalogInfo.catalogName = cloudFileInfoModel.getName();
        mcsCatalogInfo.catalogID = cloudFileInfoModel.getFileID();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("INTENT_PARAM_CLASS", mcsCatalogInfo);
        // Passes a route-plus-map request to open the cloud file list on the given folder; the map
        // carries the catalog info and an INTENT_BACK_FINISH flag of true.
        hashMap.put("INTENT_BACK_FINISH", Boolean.valueOf(true));
        ActivityUtil.startActivity("/file/cloudSdk/CloudSdkFileListActivity", hashMap);
    }

    /**
     * Lazily creates the handler. A call after destory builds a new, unregistered one.
     */
    public final Handler getHandler() {
        if (this.mHandler == null) {
            this.mHandler = new UIHandler(Looper.getMainLooper(), this);
        }
        return this.mHandler;
    }

    /**
     * Returns null after destory, so any handleStateMessage call that reaches a view method after
     * that would throw.
     */
    public WeChatBackupActivity getV() {
        return this.mContext;
    }

    public void handleStateMessage(Message message) {
        int what = message.what;
        // Weak-network and illegal-character errors skip every branch and fall through to the
        // final hideProgress; STATUS_NEWCATALOG_ERROR does the same via the else-if chain.
        if (!(what == NDMessage.STATUS_NEWCATALOG_WEAKNET_ERROR || what == NDMessage.STATUS_NEWCATALOG_ILLEGAL_CHAR)) {
            if (what == NDMessage.STATUS_NEWCATALOG_NO_AUTHORITY) {
                getV().hideProgress();
                return;
            } else if (what == NDMessage.STATUS_NEWCATALOG_PROCESS) {
                getV().hideProgress();
                // Stores the created folder before opening it, so wechatFolder stays available to
                // other callers.
                this.wechatFolder = (CloudFileInfoModel) message.obj;
                handleWeChatBackupPath(this.wechatFolder);
                return;
            } else if (what != NDMessage.STATUS_NEWCATALOG_ERROR) {
                switch (what) {
                    case WechatMessage.WECHAT_BACKUP_START:
                        LogUtil.i(this.TAG, "WECHAT_BACKUP_START...............");
                        getV().showBackupProgress();
                        return;
                    case WechatMessage.WECHAT_BACKUP_PROGRESS:
                        LogUtil.i(this.TAG, "WECHAT_BACKUP_PROGRESS:" + message.arg1);
                        getV().updateBackupProgressTip();
                        return;
                    case WechatMessage.WECHAT_BACKUP_PAUSE:
                        LogUtil.i(this.TAG, "WECHAT_BACKUP_PAUSE..............");
                        getV().showBackupException(WeChatBackupStatusManager.getInstance().getBackupPauseInfo());
                        return;
                    case WechatMessage.WECHAT_BACKUP_SUCCESS:
                        LogUtil.i(this.TAG, "WECHAT_BACKUP_SUCCESS..................");
                        getV().showBackupSucceed(WeChatBackupStatusManager.getInstance().getBackupSucceedInfo());
                        return;
                    case WechatMessage.WECHAT_BACKUP_TYPE_HAS_CHANGE:
                        LogUtil.i(this.TAG, "WECHAT_BACKUP_TYPE_HAS_CHANGE...........");
                        // The tip is refreshed only while the status is BACK_UP_TASK_RUNNING; in
                        // any other state the message is only logged.
                        if (WeChatBackupStatusManager.getInstance().getBackupStatus() == WeChatBackupStatusManager.BACK_UP_TASK_RUNNING) {
                            getV().updateBackupProgressTip();
                            return;
                        }
                        return;
                    case WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL:
                        LogUtil.i(this.TAG, "WECHAT_BACKUP_FILE_COUNT_IS_NULL...............");
                        getV().showUnBackupTaskRun();
                        return;
                    default:
                        // Second-level switch for the remaining backup states. Unknown codes are
                        // only logged and leave the view unchanged.
                        switch (what) {
                            case WechatMessage.WECHAT_BACKUP_FAIL:
                                getV().showBackupException("备份失败，请稍后重新尝试");
                                return;
                            case WechatMessage.WECHAT_BACKUP_STOPPING:
                                LogUtil.i(this.TAG, "WECHAT_BACKUP_STOPPING..................");
                                getV().showBackupStopping();
                                return;
                            case WechatMessage.WECHAT_BACKUP_STOPPED:
                                LogUtil.i(this.TAG, "WECHAT_BACKUP_STOPPED..................");
                                getV().showDefault();
                                return;
                            case WechatMessage.WECHAT_BACKUP_SCANNING_FILE:
                                getV().showScanningProgress();
                                return;
                            default:
                                LogUtil.i(this.TAG, "handleStateMessage default..................");
                                return;
                        }
                }
            }
        }
        // Reached only by the three catalog-creation error codes.
        getV().hideProgress();
    }

    public void destory() {
        // Cleanup runs only when both the builder and the handler exist. It removes queued
        // messages before unregistering, so no stale state reaches the activity, and resets both
        // so a later getHandler starts fresh.
        if (sLogicBuilder != null && this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
            sLogicBuilder.removeHandlerToAllLogics(this.mHandler);
            this.mHandler = null;
            sLogicBuilder = null;
        }
        // Cleared unconditionally, even when the cleanup above was skipped.
        this.mContext = null;
    }
}
