/*
 * NetMgr is a single shared ConnectMgr subclass that reacts to network state changes by pausing or
 * resuming the app's transfer, backup, WeChat backup and SMS restore tasks, and then tells the
 * rest of the app. An overridden onNetChange first runs processNetWorkChange. That method sends a
 * stable network of an allowed type to doNetworkConnectApp and a disconnect to
 * doNetworkDisconnectApp, and both walk McsTask.list() and branch on each task's type. After that,
 * onNetChange records the NetInfo, notifies the registered INetChangeListener objects, posts a
 * connected or disconnected message to MessageCenter and sends a "net.change.player" broadcast.
 * init(Context) must run first, because onNetChange does nothing while the context is null.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.net;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.provider.Telephony;

import com.chinamobile.mcloud.sdk.backup.activity.BlankSmsActivity;
import com.chinamobile.mcloud.sdk.backup.bean.NetworkUtil;
import com.chinamobile.mcloud.sdk.backup.bean.UrlTaskManager;
import com.chinamobile.mcloud.sdk.backup.bean.sms.TransferTaskManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.BackupTaskManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.wechat.WeChatBackupManager;
import com.chinamobile.mcloud.sdk.backup.wechat.WechatBackupTask;
import com.chinamobile.mcloud.sdk.backup.widget.sms.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.NetworkMessageType;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.TransferActionMessage;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.WechatMessage;
import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.FileTypeConstants;
import com.huawei.mcs.ability.net.ConnectMgr;
import com.huawei.mcs.ability.net.NetConstant;
import com.huawei.mcs.ability.net.NetInfo;
import com.huawei.mcs.ability.net.NetMonitor;
import com.huawei.mcs.base.McsTask;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络变化监听器
 */
public class NetMgr extends ConnectMgr {

    private static final String TAG = "ConnectMgr";
    /**
     * Default threshold of 10 * 1024 * 1024 = 10,485,760 bytes, used by isFileSmallerThan10 when
     * the configured size is missing or cannot be parsed.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;
    /**
     * 网络连接类型属性容器
     */
    private Map<NetConstant.NetType, Boolean> mConnectPropMap = new HashMap<NetConstant.NetType, Boolean>();

    /**
     * Set only by init; until then onNetChange returns at once, and the task handlers that use the
     * context are never reached.
     */
    private Context context;
    
    private static NetMgr netMgr;

    /**
     * Last NetInfo handed to onNetChange; null until the first change arrives.
     */
    private NetInfo curNetInfo = null;

    private NetMgr() {
        // The field initializer of listeners (null) runs before this constructor body, so the list
        // assigned here is the one kept.
        listeners = new CopyOnWriteArrayList<INetChangeListener>();
    }

    /**
     * Creates the instance lazily and fills the connection map, so matchConnProp works even before
     * init is called.
     */
    public static NetMgr getInstance() {
        if(netMgr == null) {
            netMgr = new NetMgr();
            // 初始化默认状态
            netMgr.initProp();
        }

        return netMgr;
    }

    /**
     * The context is stored before super.init(), so a change delivered after that call is not
     * dropped by the null check in onNetChange.
     */
    public void init(Context context) {
    	this.context = context;
        // 初始化默认状态
        initProp();
        super.init();
    }

    @Override
    public void finish() {
        // Listeners are removed after the base class finishes, so anyone registered earlier must
        // call reg again if the instance is reused.
        super.finish();
        if (listeners != null) {
            listeners.clear();
        }
    }
    
    public  NetInfo getCurNetInfo() {
    	return curNetInfo;
    }
    
    public interface INetChangeListener {
        public void onNetChange(NetInfo info);
    }

    private CopyOnWriteArrayList<INetChangeListener> listeners = null;

    /**
     * Null and already registered listeners are ignored, so each listener is called at most once
     * per change.
     */
    public void reg(INetChangeListener listener) {
        if (listeners != null && listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unreg(INetChangeListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    protected void onNetChange(NetInfo ni) {
        if(context == null)
            return;
        // 首先,做网络状态监听客户端复位
        processNetWorkChange(ni);
        // 其次,做应用自己复位
        curNetInfo = ni;

        // Listeners run after curNetInfo is updated, so a listener that calls getCurNetInfo sees
        // the new info.
        dispathChange(ni);
        // The level is read again from the context rather than from ni. Mapping: 2G→0, 3G→1, 4G→1,
        // WIFI→2, anything else→-1.
        int netType = NetworkUtil.getNetworkType(context);
        int state = -1;
        String typeDesc = "Disconnected";
        if (netType == NetworkMessageType.NET_STATUS_TYPE_2G) {
            typeDesc = "2G";
            state = 0;
        } else if (netType == NetworkMessageType.NET_STATUS_TYPE_3G) {
            typeDesc = "3G";
            state = 1;
        } else if (netType == NetworkMessageType.NET_STATUS_TYPE_4G) {
            typeDesc = "4G";
            state = 1;
        } else if (netType == NetworkMessageType.NET_STATUS_TYPE_WIFI) {
            typeDesc = "WIFI";
            state = 2;
        } else {
            typeDesc = "Disconnected";
            state = -1;
        }
        
        if(state == -1){
            MessageCenter.getInstance().sendEmptyMessage(NetworkMessageType.NET_STATUS_TYPE_DISCONNECTED);
        }else{
            MessageCenter.getInstance().sendEmptyMessage(NetworkMessageType.NET_STATUS_TYPE_CONNECTED);
        }
        
        LogUtil.i(TAG, "onNetChange, netType is " + typeDesc);
        // "state" is true for any known level and "tag" carries the number, e.g. WIFI sends
        // state=true, tag=2; an unknown type sends false and -1.
        Intent intent = new Intent("net.change.player");
        intent.putExtra("state", state != -1);
        intent.putExtra("tag", state);
        context.sendBroadcast(intent);
    }
    
    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so a listener may call reg or unreg
     * inside its callback without breaking the loop.
     */
    private void dispathChange(NetInfo ni) {
        if (listeners != null) {
            for (INetChangeListener lis : listeners) {
                if (lis != null) {
                    lis.onNetChange(ni);
                }
            }
        }
    }

    /**
     * With bForce the monitor is refreshed unconditionally. Otherwise it refreshes only when the
     * last known state is Disconnected or Unstable, and does nothing when no state is known yet.
     * Any exception is swallowed.
     */
    public void monitor(boolean bForce) {
        try {
            if (bForce) {
                NetMonitor.refresh(true);
            } else {
                NetInfo ni = NetMonitor.getLast();
                if (ni != null) {
                    if (ni.netState == NetConstant.NetState.Disconnected
                            || ni.netState == NetConstant.NetState.Unstable) {
                        NetMonitor.refresh(true);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 网络状态变化处理
     * 
     * @param ni 当前网络信息
     */
    public void processNetWorkChange(NetInfo ni) {
        LogUtil.d(TAG, "onNetChange, curNetworkState = " + ni.netState + "， curNetworkType = " + ni.netType);
        // Only Stable and Disconnected states act on tasks. A stable network whose type is missing
        // from the map, or mapped to false, is treated like a disconnect.
        if (ni.netState == NetConstant.NetState.Stable) {
            // 可以进行连接
            if (matchConnProp(ni.netType)) {
                // 当前网络可连接
                doNetworkConnectApp(ni);
            } else {
                // 当前网络不可连接
                doNetworkDisconnectApp(ni);
            }
        } else if (ni.netState == NetConstant.NetState.Disconnected) {
            // 网络断开
            doNetworkDisconnectApp(ni);
        } else {
            // 当前网络状态不稳定或中间态（还在切换中），不做处理
        }
    }

    /**
     * 初始化属性
     */
    protected void initProp() {
        // Clearing and refilling resets all six types to allowed, so matchConnProp returns true
        // for each of them.
        mConnectPropMap.clear();
        mConnectPropMap.put(NetConstant.NetType.Bluetooth, true);
        mConnectPropMap.put(NetConstant.NetType.Ether, true);
        mConnectPropMap.put(NetConstant.NetType.Mobile, true);
        mConnectPropMap.put(NetConstant.NetType.WIFI, true);
        mConnectPropMap.put(NetConstant.NetType.Virtual, true);
        mConnectPropMap.put(NetConstant.NetType.Other, true);
    }

    /**
     * 匹配是否可以连接
     * 
     * @param netType 当前可用网络的类型
     * @return 是否当前网络可连接当前应用
     */
    protected boolean matchConnProp(NetConstant.NetType netType) {
        // The containsKey check avoids unboxing a null Boolean for a type that was never put in
        // the map.
        if (mConnectPropMap.containsKey(netType)) {
            return mConnectPropMap.get(netType);
        }
        return false;
    }

    /**
     * 进行应用级别的网络连接(运行挂起的应用级别的网络连接)
     */
    protected void doNetworkConnectApp(NetInfo ni) {
        LogUtil.i(TAG, "doNetworkConnect");
        // FileTask, BakTask and WechatBackupTask are handled whatever their status. Any other
        // operation is executed only when it is pendding.
        for (McsOperation ope : McsTask.list()) {
            // 处理文件传输任务
            if (ope instanceof FileTask) {
                processFileTask(ope, ni);
            } else if (ope instanceof BakTask) {
                // 处理备份任务
                processBakTask(ope, ni);
            } else if (ope instanceof WechatBackupTask) {
                processWechatBackupTask(ope,ni);
            } else {
                // 集中处理其余挂起的聚合任务
                if (McsStatus.pendding == ope.status) {
                    // On Lollipop and later, if this app is not the default SMS package,
                    // BlankSmsActivity is opened instead of running the restore. Below Lollipop
                    // the second check fails and the restore runs directly.
                    if (ope instanceof RestoreMsg) {
                        // 本应用不是默认短信应用时,先打开空白短信页面
                        String defaultSms = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            defaultSms = Telephony.Sms.getDefaultSmsPackage(context);
                        }
                        final String phonePakageName = context.getPackageName();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && phonePakageName != null && !phonePakageName.equals(defaultSms)) {
                            LogUtil.d(TAG, "send KITCAT_SMS_RESTORE");
                            Intent intent = new Intent(context, BlankSmsActivity.class);
                            // NEW_TASK is required by Android when starting an activity from a
                            // Context that may not be an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            ope.exec();
                        }
                    }else{
                        ope.exec();
                    }
                }
            }

        }
    }
    
    private void processRecoverTask(McsOperation ope, NetInfo ni) {
        LogUtil.i(TAG, "recover processRecoverTask");
    }

    private void processWechatBackupTask(McsOperation ope, NetInfo ni) {
        LogUtil.i(TAG, "wechat backup processWechatBackupTask");
        // The same handling is used on connect and on disconnect; the WeChat manager and any
        // MessageCenter subscriber get the raw NetInfo and decide for themselves.
        WeChatBackupManager.getInstance().handleNetworkChange(ni);
        MessageCenter.getInstance().sendMessage(WechatMessage.WECHAT_BACKUP_NET_CHANGE, ni);
    }
    
    private void processAlbumAndVideoBackupTask(McsOperation ope, NetInfo ni) {
        LogUtil.i(TAG, "wechat backup processAlbumAndVideoBackupTask");

    }

    /**
     * 网络断开时 进行应用级别的网络断开(运行应用级别的网络断开)
     */
    protected void doNetworkDisconnectApp(NetInfo ni) {
        LogUtil.d(TAG, "doNetworkDisconnect");
        // Only running operations are touched. For each running FileTask the managers hang up all
        // of their transfers, not just that operation, except those allowed on 4G.
        for (McsOperation ope : McsTask.list()) {
            if (McsStatus.running == ope.status) {
                if (ope instanceof FileTask) {
                    LogUtil.i(TAG, "doNetworkDisconnect:当前不是WIFI网络 挂起任务");
                    TransferTaskManager.getInstance(context).hangupAllTaskToPenddingExceptAllow4g();
                    UrlTaskManager.getInstance(context).hangupAll();
                } else if(ope instanceof WechatBackupTask){
                    processWechatBackupTask(ope, ni);
                }else {
                    ope.hangup();
                }
            }
        }
    }

    /**
     * 发送大文件挂起消息,暂停开始按钮回调
     */
    private void sendPenddingTaskMessage() {
        // Tells MessageCenter subscribers that large transfers were moved to pending, so
        // pause/start controls can update.
        Message message = new Message();
        message.what = TransferActionMessage.ALL_TRANSFER_TASK_PENDDING;
        MessageCenter.getInstance().sendMessage(message);
    }

    /**
     * 处理文件任务
     * 
     * @param ope 文件任务
     * @param ni NetInfo
     */
    protected void processFileTask(McsOperation ope, NetInfo ni) {

        // On Mobile the size of the tasks waiting for WiFi decides the outcome. For example, 5 MB
        // is at most the 10 MB default, so 4G tasks start on a new thread and the method returns.
        // Larger totals hang up the transfers and post the pending message, unless WiFi is not
        // connected, in which case the tasks start anyway. Other non-WiFi types hang up without a
        // message. On WiFi everything runs unless ISPAUSEALL is set.
        if (ni.netType != NetConstant.NetType.WIFI) {

            if (ni.netType == NetConstant.NetType.Mobile) {
                Long hangupFileTotalSize = TransferTaskManager.getInstance(context).getWaitWiFiTaskTotalSize();
                LogUtil.i(TAG, "当前传输列表不允许4G传输任务的大小是" + hangupFileTotalSize);

                if(!com.chinamobile.mcloud.sdk.base.util.NetworkUtil.isWifiConnected(context) ||
                    isFileSmallerThan10(hangupFileTotalSize)){

                    LogUtil.i(TAG, "当前云盘任务小于10/或没有任务,继续传输");
                    ThreadRunner.runInNewThread(new Runnable() {
                        @Override
                        public void run() {
                            TransferTaskManager.getInstance(context)
                                    .startAll4GTask();
                        }
                    });
                    return;
                }
    
                LogUtil.i(TAG, "当前是4G网络 " + "挂起任务");
                // 挂起所有的传输任务
                TransferTaskManager.getInstance(context).hangupAllTaskToPenddingExceptAllow4g();
                LogUtil.i(TAG, "挂起任务完成");
                // 发送大文件挂起消息
                sendPenddingTaskMessage();
            } else {
                TransferTaskManager.getInstance(context).hangupAllTaskToPenddingExceptAllow4g();
            }
        } else {
            // wifi,如果按钮已经暂停了,就不自动执行
            if(ConfigUtil.TransConfig.ISPAUSEALL){
                return;
            }
            LogUtil.i(TAG, "当前是WIFI网络 ," + "开始运行任务");
            TransferTaskManager.getInstance(context).execAll();
        }
    }

    /**
     * 当前的任务是否比限制的大小小
     * @param hangupFileTotalSize 任务的大小
     * @return 当前的任务是否可以毫无顾忌的自动执行
     */
    private boolean isFileSmallerThan10(Long hangupFileTotalSize) {
        // The limit comes from the "common.previewFileSize" setting. A value that fails
        // Long.parseLong keeps the default, and a total equal to the limit still counts as small.
        long down_size_limit = DOWN_SIZE_LIMIT;
        try {
            String fileLimit = CommCfgNewUtils.getString(
                "common.previewFileSize",
                    String.valueOf(DOWN_SIZE_LIMIT));
            down_size_limit = Long.parseLong(fileLimit);
        } catch (Exception e) {
        }
        return hangupFileTotalSize <= down_size_limit;
    }

    /**
     * 处理备份任务
     * 
     * @param ope
     * @param ni
     */
    protected void processBakTask(McsOperation ope, NetInfo ni) {
        // The fixed resID is the one processAutoBack compares against to choose PICS rather than
        // VIDEO and to label the logs "image".
        processAutoBack(ni, "00019700101000000043", FileTypeConstants.TYPE_IMAGE, ope);
    }

    /**
     * 自动备份调用逻辑
     * 
     * @param ni
     * @param resID
     * @param type
     * @param ope
     */
    protected void processAutoBack(NetInfo ni, String resID, int type, McsOperation ope) {
        boolean matchBase = false;
        // Without a tasks-manager logic or a running item of the matching type, the method does
        // nothing.
        ITasksManagerLogic itml = (ITasksManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
        TaskItem autoItem = null;
        if (itml != null) {
            autoItem = itml.getRuningItem("00019700101000000043".equals(resID) ? TaskEnum.TaskActionType.PICS : TaskEnum.TaskActionType.VIDEO);

            if (autoItem != null) {
                matchBase = true;
            }
        }

        if (autoItem != null) {
            // bExecBase stays true unless the item is an automatic backup with sync enabled for
            // this resID. Only then can the WiFi-only setting turn it false.
            boolean bExecBase = true;
            if (autoItem.getAction() == TaskEnum.TaskAction.BACKUP_AUTO && AutoSyncSetting.getInstance().isSyncEnabledByID(resID)) {
                boolean bExec = true;

                // 设置了仅Wifi自动备份且当前不是Wifi时不执行
                bExec = (ConfigUtil.getAutoBackupWifiSet(context) && ni.netType != NetConstant.NetType.WIFI) ? false : true;

                bExecBase = matchBase && bExec;
            }
            if (bExecBase) {
                LogUtil.i(TAG, "baseTask exec " + ("00019700101000000043".equals(resID) ? "image" : "video"));
                //如果是自动备份任务
                if(autoItem.getAction()==TaskEnum.TaskAction.BACKUP_AUTO){
                    //如果设置了仅Wifi备份，且当前不是Wifi状态，就需要暂停该备份。
                    if(ConfigUtil.getAutoBackupWifiSet(context)
                            && !NetworkUtil.isWifiConn(context)){
                        BackupTaskManager.getInstance(context).pause(type);
                    }else{
                        BackupTaskManager.getInstance(context).resume(type);
                    }
                }else
                {
                //如果当前没网,暂停备份任务
                    if(!NetworkUtil.checkNetworkV2(context)){
                        BackupTaskManager.getInstance(context).pause(type);
                    }else{
                        BackupTaskManager.getInstance(context).resume(type);
                    }
                }
            } else {
                LogUtil.i(TAG, "baseTask huangup " + ("00019700101000000043".equals(resID) ? "image" : "video"));
                //设置了仅Wifi备份且当前不是wifi状况，就挂起相应的自动备份的ope
                if(ConfigUtil.getAutoBackupWifiSet(context)
                        && !NetworkUtil.isWifiConn(context)){
                    // The operation is hung up only in the WiFi-only case, but the backup of this
                    // type is paused in every case that reaches this branch.
                    ope.hangup();
                }
                BackupTaskManager.getInstance(context).pause(type);
            }
        }
    }
}
