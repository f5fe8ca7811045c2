/*
 * Singleton front end for the BakTask transfer queue. It starts, pauses, resumes, clears and
 * deletes queued nodes, and turns engine callbacks into updates on the photo backup task.
 * getInstance must be called first: it creates the manager, the BackupTaskCallBack and the
 * PhotoBackupTask, then registers the manager and the callback with BakTask. Callback updates
 * arrive from BackupTaskCallBack and are routed by node mode: application nodes are dropped and
 * photo nodes go to photoTask. Most queue operations run as jobs on one shared fixed pool, so they
 * return before the work is done. Registered Handlers receive copies of broadcast messages.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.PhotoBackupTask;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.BaseBackupTask;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.recover.IMigrateIntercept;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.FileTypeConstants;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode.Type;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackupTaskManager {

    private static final String TAG = "BackupTaskManager";

    /**
     * One pool of ten threads is shared by every job queued here and is handed out by
     * getExeutorRunable. Jobs queued one after another may run at the same time, so no job can
     * assume an earlier one has finished.
     */
    private static ExecutorService excutorPool = Executors.newFixedThreadPool(10);

    private Context context;

    private static BackupTaskManager manager;

    private static BackupTaskCallBack callback;

    /**
     * Static and created once in getInstance. Every photo operation and photo callback update goes
     * through this instance.
     */
    private static BaseBackupTask photoTask;

    /**
     * The targets for sendMessage and sendEmptyMesage. addHandler skips a Handler that is already
     * registered.
     */
    private List<Handler> handlers = new ArrayList<Handler>();

    private BackupTaskManager(Context context) {
        this.context = context;
    }

    /**
     * Builds the singleton on the first call only, and later calls return it whatever ctx they
     * pass. An Activity context is replaced by its application context, so the long-lived manager,
     * callback and photo task do not hold an Activity.
     */
    public static BackupTaskManager getInstance(Context ctx) {
        if (manager == null) {
            if (ctx instanceof Activity) {
                ctx = ctx.getApplicationContext();
            }
            manager = new BackupTaskManager(ctx);
            callback = new BackupTaskCallBack(ctx);
            photoTask = new PhotoBackupTask(ctx);
            // Gives the engine this manager and the callback, so transfer events reach
            // BackupTaskCallBack from then on.
            BakTask.getInstance().init(manager, callback);
        }

        return manager;
    }

    /**
     * 添加图片备份的拦截器
     * 
     * @param migrateIntercept
     */
    public void addImageIntercept(IMigrateIntercept migrateIntercept) {
        photoTask.addMigrateIntercept(migrateIntercept);
    }

    public void clearImageIntercept() {
        photoTask.clearMigrateIntercept();
    }

    public void addVideoIntercept(IMigrateIntercept migrateIntercept) {
    }

    public void clearVideoIntercept() {
    }

    /**
     * 清除所有拦截器
     */
    public void clearIntercept() {
        clearImageIntercept();
        clearVideoIntercept();
    }

    public void backupPhotos(List<FileBase> items) {
        // The false flag marks a manual backup. autoBackupPhotos(List) makes the same call with
        // true.
        photoTask.invokePICBackupTask(items, false);
    }

    public void restorePhotos(List<FileBase> items) {
        photoTask.invokeRestoreTask(items);
    }

    public void backupVideo(List<FileBase> items) {
    }

    public void restoreVideo(List<FileBase> items) {
    }

    public void backupSoft(boolean autoResume, List<FileBase> items) {
    }

    public void restoreSoft(boolean autoResume, List<FileBase> items) {
    }

    public void autoBackupPhotos(List<FileBase> items) {
        Logger.i(TAG, "autoBackupPhotos");
        photoTask.invokePICBackupTask(items, true);
    }

    public void autoBackupPhotos(String itemID) {
        Logger.i(TAG, "autoBackupPhotos : " + itemID);
        // Queues a single item by its ID through invokeBackupTask, not the list-based call.
        photoTask.invokeBackupTask(itemID);
    }

    public void autoBackupVideos(List<FileBase> items) {
    }

    public void autoBackupVideo(String itemID) {
    }

    /**
     * Null and application nodes are dropped. Only photo nodes reach photoTask.
     */
    protected void updateTaskProgress(TransNode transNode, McsParam param) {
        if (transNode == null || transNode.mode == Type.application) {
            return;
        }
        if (transNode.mode == Type.photo) {
            photoTask.updateTaskProgress(transNode, param);
        } else if (transNode.mode == Type.video) {

        }
    }

    protected void updateTaskFinish(TransNode transNode) {
        if (transNode == null || transNode.mode == Type.application) {
            return;
        }
        if (transNode.mode == Type.photo) {
            photoTask.updateTaskFinish(transNode);
        } else if (transNode.mode == Type.video) {

        }
    }

    /**
     * The error code is logged before the mode check, so failed application nodes are still logged
     * even though they are not forwarded.
     */
    protected void updateTaskFail(TransNode transNode) {
        if (transNode == null) {
            return;
        }
        if (transNode.result != null && !StringUtils.isEmpty(transNode.result.mcsCode)) {
            Logger.i(TAG, "task failed error code: " + transNode.result.mcsCode);
        }
        if (transNode.mode == Type.application) {
            return;
        }
        if (transNode.mode == Type.photo) {
            photoTask.updateTaskFail(transNode);
        } else if (transNode.mode == Type.video) {

        }
    }

    public void updateTaskPenddingAll() {
        // Only the type 1 check has an effect; isRunning returns false for 3 and 12.
        isRunning(FileTypeConstants.TYPE_SOFTWARE);
        // Reached once per run of pendding events from the callback. Photo tasks are marked
        // pendding only when photoTask reports itself running.
        if (isRunning(FileTypeConstants.TYPE_IMAGE)) {
            photoTask.updataTaskPeddingAll();
        }
        isRunning(FileTypeConstants.TYPE_VIDEO);
    }

    /**
     * @param filetype 1 photo, 3 video, 12 software
     */
    public boolean isRunning(int filetype) {

        // Only TYPE_IMAGE asks photoTask. Every other value, including unknown ones, returns
        // false.
        if (filetype == FileTypeConstants.TYPE_VIDEO)
            return false;
        if (filetype == FileTypeConstants.TYPE_IMAGE)
            return photoTask.isRunning();
        else
            return false;
    }

    public void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public void sendMessage(Message msg) {
        for (Handler handler : handlers) {
            // A copy is made for each Handler because an Android Message can be queued only once.
            // The caller's msg is never queued itself.
            handler.sendMessage(Message.obtain(msg));
        }
    }

    public void sendEmptyMesage(int whatMsg) {
        for (Handler handler : handlers) {
            handler.sendEmptyMessage(whatMsg);
        }
    }

    public ExecutorService getExeutorRunable() {
        return excutorPool;
    }

    /**
     * Loads the queue, clears it, then executes it. deleteAll queues its own job, so the deletion
     * runs on another pool thread instead of finishing between load and exec.
     */
    public void start() {
        excutorPool.execute(new Runnable() {

            @Override
            public void run() {
                BakTask.getInstance().load();
                deleteAll();
                BakTask.getInstance().exec();
            }
        });
    }

    /**
     * photoTask is cleared on this job's thread. pause(false) and deleteAll each queue a further
     * job, so those two run separately.
     */
    public void quit() {
        excutorPool.execute(new Runnable() {

            @Override
            public void run() {
                photoTask.clear();
                pause(false);
                deleteAll();
            }
        });
    }

    /**
     * Runs on the caller's thread, and clearTask wraps it in a pool job. Only nodes whose mode
     * matches filetype are removed; for example, filetype TYPE_VIDEO removes only video nodes. Any
     * exception, including one from listing, is logged and swallowed, and photoTask.clear is then
     * skipped.
     */
    public void clearTaskSync(int filetype) {
        try {
            Logger.i(TAG, "clearLastTasks: rootCatalogId:" + filetype);
            TransNode[] nodes = BakTask.getInstance().list();
            List<String> ids = new ArrayList<String>();
            StringBuilder sb = new StringBuilder();

            for (TransNode node : nodes) {
                if ((node.mode == Type.video && filetype == FileTypeConstants.TYPE_VIDEO)
                        || (node.mode == Type.photo && filetype == FileTypeConstants.TYPE_IMAGE)
                        || (node.mode == Type.application && filetype == FileTypeConstants.TYPE_SOFTWARE)) {
                    ids.add(node.id);
                    // Builds a quoted, comma-separated list alongside ids. For example, ids a and
                    // b give 'a','b', after the comma below is removed.
                    sb.append("'" + node.id + "',");
                }
            }
            // The length is non-zero only when a node matched. Removing the last comma leaves no
            // trailing separator.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.lastIndexOf(","));
            }
            if (ids.size() > 0) {
                BakTask.getInstance().deleteTask(ids.toArray(new String[ids.size()]), sb.toString());
            }
            // Photo task state is reset only for images, and only after the engine deletion has
            // been requested.
            if (filetype == FileTypeConstants.TYPE_IMAGE) {
                photoTask.clear();
            }
        }
        catch (Exception e) {
            Logger.e(TAG, "清空任务异常了" + e.toString(), e);
        }
    }

    public void clearTask(final int filetype) {
        excutorPool.execute(new Runnable() {

            @Override
            public void run() {
                clearTaskSync(filetype);
            }
        });
    }

    /**
     * 暂停自动任务
     */
    public void pause(final boolean isNetWork) {
        // Reads the two auto-sync settings stored under the IDs below. If both are off, nothing is
        // paused. Otherwise every node of an enabled kind is paused, whatever its status.
        excutorPool.execute(new Runnable() {

            @Override
            public void run() {
                boolean videoBackupEnabled = AutoSyncSetting.getInstance().isSyncEnabledByID(
                        "00019700101000000044");
                boolean photoBackupEnabled = AutoSyncSetting.getInstance().isSyncEnabledByID(
                        "00019700101000000043");
                if (!photoBackupEnabled && !videoBackupEnabled) {
                    return;
                }
                try {
                    Logger.i(TAG, "pause 暂停自动备份isNetWork：" + isNetWork);
                    boolean isPhotoRuning = false;
                    TransNode[] nodes = BakTask.getInstance().list();
                    try {
                        for (TransNode node : nodes) {
                            if ((photoBackupEnabled && node.mode == Type.photo)
                                    || (videoBackupEnabled && node.mode == Type.video)) {
                                BakTask.getInstance().pauseTask(node.id);
                                if (StringUtil.isNullOrEmpty(node.id)) {
                                    return;
                                }
                                if (node.mode == Type.photo) {
                                    isPhotoRuning = true;
                                }
                                else if (node.mode == Type.video) {
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only in the network case is ITasksManagerLogic fetched through LogicBuilder
                    // and asked for running items. It asks for PICS first, then VIDEO when no PICS
                    // item is running, photo sync is off, or no photo node was paused.
                    if (isNetWork) {
                        ITasksManagerLogic logic = (ITasksManagerLogic) LogicBuilder.getInstance(context)
                                .getLogicByInterfaceClass(ITasksManagerLogic.class);
                        if (logic.getRuningItem(TaskEnum.TaskActionType.PICS) == null
                                || !photoBackupEnabled || !isPhotoRuning) {
                            logic.getRuningItem(TaskEnum.TaskActionType.VIDEO);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes every node whatever its mode. An empty queue skips deleteTask, and errors are
     * logged.
     */
    public void deleteAll() {
        excutorPool.execute(new Runnable() {

            @Override
            public void run() {
                List<String> ids = new ArrayList<String>();
                try {
                    TransNode[] nodes = BakTask.getInstance().list();
                    for (TransNode node : nodes) {
                        ids.add(node.id);
                    }
                    if (ids.size() > 0) {
                        BakTask.getInstance().deleteTask(ids.toArray(new String[ids.size()]));
                    }
                }
                catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                }
            }
        });
    }

    /**
     * @param filetype 1 photo, 3 video, 12 software
     */
    public void pause(final int filetype) {
        Logger.i(TAG, "backup pause");
        excutorPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    TransNode[] nodes = BakTask.getInstance().list();
                    for (TransNode node : nodes) {
                        if ((filetype == FileTypeConstants.TYPE_IMAGE && node.mode == Type.photo)
                                || (filetype == FileTypeConstants.TYPE_VIDEO && node.mode == Type.video)
                                || (filetype == FileTypeConstants.TYPE_SOFTWARE && node.mode == Type.application)) {
                            BakTask.getInstance().pauseTask(node.id);
                        }
                    }
                }
                catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                }
            }
        });
    }

    /**
     * @param filetype 1 photo, 3 video, 12 software
     */
    public void resume(final int filetype) {
        Logger.i(TAG, "backup resume");
        excutorPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    boolean forceStart = true;
                    TransNode[] nodes = BakTask.getInstance().list();
                    for (TransNode node : nodes) {
                        if ((filetype == FileTypeConstants.TYPE_IMAGE && node.mode == Type.photo)
                                || (filetype == FileTypeConstants.TYPE_VIDEO && node.mode == Type.video)
                                || (filetype == FileTypeConstants.TYPE_SOFTWARE && node.mode == Type.application)) {
                            if (filetype == FileTypeConstants.TYPE_VIDEO) {
                                if (node.status != McsStatus.running && node.status != McsStatus.waitting) {
                                    BakTask.getInstance().startTask(node.id, forceStart);
                                }
                                forceStart = false;
                            }
                            else if (filetype == FileTypeConstants.TYPE_IMAGE) {
                                if (node.status != McsStatus.running && node.status != McsStatus.waitting) {
                                    BakTask.getInstance().startTask(node.id, forceStart);
                                }
                                forceStart = false;
                            }
                        }
                    }
                }
                catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                }
            }
        });
    }

    /**
     * Gated by the auto-sync settings, and starts each node of an enabled kind whatever its
     * status. The first video node and the first photo node are each forced separately; for
     * example, [photo, video, photo] are started with true, true, false.
     */
    public void resume() {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean videoBackupEnabled = AutoSyncSetting.getInstance().isSyncEnabledByID(
                            "00019700101000000044");
                    boolean photoBackupEnabled = AutoSyncSetting.getInstance().isSyncEnabledByID(
                            "00019700101000000043");
                    if (!photoBackupEnabled && !videoBackupEnabled) {
                        return;
                    }
                    try {
                        TransNode[] nodes = BakTask.getInstance().list();
                        boolean forceStartVideo = true;
                        boolean forceStartPhoto = true;

                        for (TransNode node : nodes) {
                            if ((photoBackupEnabled && node.mode == Type.photo)
                                    || (videoBackupEnabled && node.mode == Type.video)) {
                                if (node.mode == Type.video) {
                                    BakTask.getInstance().startTask(node.id, forceStartVideo);
                                    forceStartVideo = false;
                                }
                                else {
                                    BakTask.getInstance().startTask(node.id, forceStartPhoto);
                                    forceStartPhoto = false;
                                }
                            }
                        }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Brings the queue in line with the settings: nodes of enabled kinds are force-started and all
     * other nodes are deleted. For example, with photo on and video off, photo nodes start while
     * video and application nodes are removed. If both settings are off, the whole queue is
     * deleted.
     */
    protected void checkTasks() {
        excutorPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    List<String> ids = new ArrayList<String>();
                    boolean videoBackupEnabled = AutoSyncSetting.getInstance().isSyncEnabledByID(
                            "00019700101000000044");
                    boolean photoBackupEnabled = AutoSyncSetting.getInstance().isSyncEnabledByID(
                            "00019700101000000043");

                    TransNode[] nodes = BakTask.getInstance().list();
                    for (TransNode node : nodes) {
                        if ((photoBackupEnabled && node.mode == Type.photo)
                                || (videoBackupEnabled && node.mode == Type.video)) {
                            BakTask.getInstance().startTask(node.id, true);
                        }
                        else {
                            ids.add(node.id);
                        }
                    }
                    if (ids.size() > 0) {
                        BakTask.getInstance().deleteTask(ids.toArray(new String[ids.size()]));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only logs the error code. No task is updated for any mode.
     */
    public void updateTaskPause(TransNode transNode) {
        if (transNode == null) {
            return;
        }
        if (transNode.result != null && !StringUtils.isEmpty(transNode.result.mcsCode)) {
            Logger.i(TAG, "task failed error code: " + transNode.result.mcsCode);
        }
        if (transNode.mode == Type.application || transNode.mode == Type.photo) {
            return;
        }
        else if (transNode.mode == Type.video) {

        }
    }

    /**
     * A node with a non-empty error code stops here after logging, so photoTask.updateTaskSubStart
     * is not called for it.
     */
    public void updateTaskStart(TransNode transNode) {
        if (transNode == null) {
            return;
        }
        if (transNode.result != null && !StringUtils.isEmpty(transNode.result.mcsCode)) {
            Logger.i(TAG, "task failed error code: " + transNode.result.mcsCode);
            return;
        }
        if (transNode.mode == Type.application) {
            return;
        }
        if (transNode.mode == Type.photo) {
            photoTask.updateTaskSubStart(transNode);
        }
        else if (transNode.mode == Type.video) {

        }
    }
}
