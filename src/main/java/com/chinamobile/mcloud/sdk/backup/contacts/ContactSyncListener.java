/*
 * Receives the callbacks of a contact sync run driven by ContactManager and turns them into
 * progress values, success or failure logs and UI notifications through a CallBack. The steps run
 * in the order logged in the code: getAuth, onPreExecuteAuthSession, onAuthSession, onExecuting,
 * onProgress, httpResponseText and finally onSync, with onThrowException possible along the way.
 * State shared by these calls lives in fields: the cached Auth, the current action in syncType,
 * the rising progress value and the change counts parsed from the server reply. clear resets the
 * action and progress fields between runs. Failures from authentication, delivery errors and sync
 * results end in operateFail, which writes a fail log and notifies the UI with code 5; thrown
 * exceptions do so only while an operation state is recorded.
 */
package com.chinamobile.mcloud.sdk.backup.contacts;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.exception.NoRWDException;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ContactUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ContactsLog;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.PermissionHelper;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * sdk通讯录同步状态监听，用来监听和更新同步的状态
 */
public class ContactSyncListener implements ContactManager.SyncListener {

    private static final String TAG = "ContactSyncListener";
    private Context mContext;
    private ContactsLog contactsLog;
    /**
     * Summary strings built by parseResponseText and returned by getResultLog; they stay null
     * until a reply with response id "1" has been parsed.
     */
    private String resultLogLocal;
    private String resultLogCloud;
    /**
     * Last parsed serverafter value; it keeps its previous value when a reply lacks that field or
     * it is not numeric.
     */
    private int serverAfter;
    /**
     * Cached session that getAuth reuses while its result code is 1; onPreExecuteAuthSession sets
     * that code and a failed onSync sets it back to 0, forcing a rebuild.
     */
    private Auth mAuth;
    private CallBack mCallBack;
    // 操作类型
    private int syncType = 0;
    /**
     * Highest progress reported so far in this run; updateProgress only raises it, and only
     * operateSucess, operateFail and clear put it back to 0.
     */
    private float progress = 0f;
    /**
     * onProgress subtracts this from the next current value to get the size of each step.
     */
    private int lastValue = 0;// 最近一次的进度

    /**
     * Copied from serverAfter on the first parsed reply while it is still 0, or set through
     * setMaxNum.
     */
    private int maxNum = 0;
    /**
     * Sum of the add, delete and replace counts from the last parsed reply; onProgress divides by
     * it, so while it is 0 every non-16 progress call passes 0, which updateProgress turns into 1
     * and which never lowers the current progress.
     */
    private int changeCountLocal;
    private int changeCountCloud;

    /**
     * ContactManager is initialised with the application context, which lives as long as the
     * process, rather than with the context passed in.
     */
    public ContactSyncListener(Context mContext, CallBack mCallBack) {
        this.mContext = mContext;
        this.mCallBack = mCallBack;
        ContactManager.init(mContext.getApplicationContext());
    }

    /**
     * 根据状态调用不同的回调
     */
    private void notifyUiChange(int respCode, String errorMsg) {
        // With no CallBack given, UI notifications are dropped silently.
        if (mCallBack != null) {
            mCallBack.notifyUiChange(respCode, errorMsg);
        }
    }

    @Override
    public Auth getAuth() {
        // The auto-sync flag is read before any rebuild so that a fresh Auth keeps the setting of
        // the previous one.
        boolean isAutoSync = false;
        if (mAuth != null) {
            isAutoSync = mAuth.isAutoSync();
        }
        // A new Auth is built when none exists or the cached one's result code is not 1; otherwise
        // the cached object is returned unchanged.
        if (mAuth == null || mAuth.getResult_code() != 1) {
            mAuth = new Auth();
            mAuth.setSession(getAuthToken());
            mAuth.setThirdPart(true);//是否是第三方

            String deviceId = null;
            // Without READ_PHONE_STATE the device id stays null.
            if (PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_PHONE_STATE)) {
                //获取唯一标识
                deviceId = AOEHelperUtils.getUUID(mContext);
            }
            mAuth.setDeviceId(deviceId);

            // A fixed channel id, the same string that getFrom returns.
            String channelID = "mcontact_sdk_huawei";
            mAuth.setChannelId(channelID);

            mAuth.setAutoSync(isAutoSync);

            // 从SDK获取用户名和userId 并传入保存
            String account = CloudSdkAccountManager.getUserInfo().getAccount();
            if (account != null) {
                mAuth.setUsername(account);
            }

            String userId = ContactUtil.getMcloudContactUserId(mContext);
            Logger.d(TAG, "getUserId from saved:" + userId);
            if (userId != null) {
                mAuth.setUserId(userId);
            }
        }
        return mAuth;
    }

    @Override
    public String getAuthToken() {
        //从Sdk获取token
        return ContactUtil.getMcloudAccountToken(mContext);
    }

    @Override
    public int getAction() {
        return syncType;
    }

    @Override
    public void onPreExecuteAuthSession(Auth auth) {
        // Relies on getAuth having already created mAuth; setting result code 1 makes later
        // getAuth calls reuse this session.
        Logger.d(TAG, "onPreExecuteAuthSession 验证的预处理操作steps 1");
        mAuth.setResult_code(1);
        //开始认证，进入验证网络状态
        updateProgress(1.0F);
    }


    @Override
    public void onAuthSession(Auth auth, boolean isTimeout) {
        Logger.d(TAG, "onAuthSession 验证的预处理操作steps2");
        Logger.d(TAG, "onAuthSession getResult_code:" + auth.getResult_code() + " timeOut:" + isTimeout);
        //如果认证不成功则进行错误处理
        if (auth.getResult_code() == 0 || auth.getError_code() != 0) {
            //如果认证不成功,则有异常代码和异常消息
            String msg = auth.getError_message();
            int errorCode = auth.getError_code();
            Logger.i(TAG, "onAuthSession getError_code:" + errorCode + "异常msg:" + msg);
            // On timeout only the exception is reported; otherwise a third-party login also starts
            // on a new thread, and error -32602 blanks the message that is shown.
            if (isTimeout) {
                Logger.d(TAG, mContext.getString(R.string.contacts_timeout));
                IContactsLogic logic = (IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class);
                logic.contactsException(errorCode + "", mContext);
            } else {
                if (errorCode == -32602) {
                    msg = "";
                }
                IContactsLogic logic = (IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class);
                logic.contactsException(errorCode + "", mContext);
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        new LoginContactsTask(mContext).thirdLogin();
                    }
                });
            }
            // Both branches end the run as failed.
            operateFail(msg);
        }

    }

    @Override
    public void onExecuting(Auth auth, int action) {//授权成功后，提交交互数据
        Logger.d(TAG, "onExecuting 提交交互数据 steps3");
        Logger.d(TAG, "onExecuting 返回当前正执行的同步Action" + action);
        // Authorisation has passed, so progress jumps to 30; onsdkDeliverError then checks the
        // same auth again and fails the run if its codes show an error.
        updateProgress(30.0F);
        onsdkDeliverError(auth, null);
    }

    @Override
    public void onProgress(Auth auth, int action, int current, int tatol) {
        float contactsProgress = 0f;
        // A current value that is not above the last one means the SDK restarted its count, so the
        // step base goes back to 0.
        if (current <= lastValue) {
            lastValue = 0;
        }
        //16为获取本地联系人
        if (16 == action) {
            // Action 16 maps current/total straight onto 0..30; for example 50 of 200 gives
            // (int)(0.25 × 30) = 7, and a total of 0 leaves 0.
            if (tatol != 0) {
                contactsProgress = ((int) ((current / (float) tatol) * 30.0F));
                Logger.d(TAG, "当前进度: " + contactsProgress + "   ation:" + action);
            }
        } else {
            // Other actions add a share of 60 points per change on top of the current progress:
            // with progress 30, lastValue 10, current 20 and changeCountLocal 100 the result is 30
            // + 10 × 60 / 100 = 36.
            if (changeCountLocal != 0) {
                contactsProgress = progress + ((current - lastValue) * 60 / (float) changeCountLocal);
            }
        }
        //记录进度缓存 两次时间差震荡
        lastValue = current;
        updateProgress(contactsProgress);
    }

    @Override
    public void httpResponseText(String response, String responseId) {
        Logger.d(TAG, "httpResponseText " + " 返回处理结果，及内容 steps5");
        Logger.d(TAG, "httpResponseText:" + response);
        // Only response id "1" is parsed into contactsLog, which later feeds the success or
        // failure log.
        if ("1".equals(responseId)) {
            contactsLog = parseResponseText(response);
        }
        //记录进度缓存 两次时间差震荡
        if (ContactUtil.getConatctsOpState() != 0) {
            // Each response adds 5 points while an operation state is recorded; updateProgress
            // still caps the total at 99.
            updateProgress(progress + 5.0F);
        }
    }


    @Override
    public void onSync(Auth auth, int action, boolean result) {
        Logger.d(TAG, "onSync 同步结果反馈" + " steps6");
        Logger.d(TAG, "onSync action:" + action + "--success:" + result);
        // 99 is the cap in updateProgress, so this is the highest value a run reports.
        updateProgress(99.0F);
        //主动刷新过程数字让合并蒙层可以出现
        int opstats = ContactUtil.getConatctsOpState();
        // On success the stored operation state picks the operateSucess code: 1 gives 4, 2 gives
        // 5, and anything else gives 3.
        if (result) {
            if (opstats == 1) {//对应我的备份--上传到云盘
                operateSucess(4);
            } else if (opstats == 2) {//对应我的备份--从云盘恢复
                operateSucess(5);
            } else {
                operateSucess(3);
            }
        } else {
            int erroCode = auth.getError_code();
            String errorMsg = auth.getError_message();
            Logger.e(TAG, "onSync 异常code:" + erroCode + "异常msg:" + errorMsg);
            // For -32023 the message comes from a count-limit string chosen by operation state, or
            // by action 3 when no state matches, and only that action-3 case also sends the
            // close-auto-sync message.
            if (erroCode == -32023) {
                if (opstats == 1) {//对应我的备份--上传到云盘
                    errorMsg = mContext.getString(R.string.contacts_upload_countlimit);
                } else if (opstats == 2) {//对应我的备份--从云盘恢复
                    errorMsg = mContext.getString(R.string.contacts_download_countlimit);
                } else if (action == 3) {
                    errorMsg = mContext.getString(R.string.contacts_sync_countlimit);
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_CLOSE_AUTO_SYNC);

                }
            }
            // -32602 clears the message, so the failure notice carries no text.
            if (erroCode == -32602) {
                errorMsg = "";
            }
            // The toast for -32023 is shown whatever the operation state, on top of the chosen
            // message.
            if (erroCode == -32023) {
                ToastUtil.showDefaultToast(mContext, "备份失败，联系人数量超过5000人");
            }
            IContactsLogic logic = (IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class);
            logic.contactsException(erroCode + "", mContext);
            PushService.deviceRegister(mContext);
            // Result code 0 makes the next getAuth build a fresh session instead of reusing this
            // one.
            mAuth.setResult_code(0);
            operateFail(errorMsg);
            // CONTACT_FAILE is sent after operateFail has already notified the callback.
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CONTACT_FAILE);

        }
    }

    @Override
    public void onAck(Auth auth, String ack) {
        Logger.d(TAG, "onAck:" + ack);
    }

    @Override
    public void onPreAck(Auth auth) {
        Logger.d(TAG, "onPreAck");
    }

    @Override
    public void onDeleteContacts(List<RawContact> conflictingContacts) {
        Logger.d(TAG, "onDeleteContacts");
    }

    @Override
    public String getUser() {
        return null;
    }

    @Override
    public String getFrom() {
        return "mcontact_sdk_huawei";
    }

    /**
     * Always reports read and write access as granted; no permission check is made here.
     */
    @Override
    public boolean isContactCanReadAndWrite() {
        return true;
    }


    @Override
    public boolean isReContactCanReadAndWrite() {
        return true;
    }


    @Override
    public void onSyncFailData(List<RawContact> contactList) {
    }

    @Override
    public void onThrowException(Auth auth, int action, Exception e) {
        int opstats = ContactUtil.getConatctsOpState();//获取操作状态记录
        int errorCode = auth.getError_code();
        String errorMsg = auth.getError_message();
        Logger.e(TAG, "onThrowException code:" + errorCode + "--msg:" + errorMsg + "--OpState:" + opstats);
        // A failure is only reported while an operation state is recorded, so an exception with no
        // operation running is just logged.
        if (opstats != 0) {
            operateFail(errorMsg);
        }
        // A NoRWDException also schedules the close-auto-sync message 2000 ms later.
        if (e instanceof NoRWDException) {
            MessageCenter.getInstance().sendEmptyMessageDelayed(GlobalMessageType.ContactMessage.CONTACTS_CLOSE_AUTO_SYNC, 2000L);
        }
    }

    @Override
    public void isRuning(Auth auth) {//手动操作异常提醒
        Logger.d(TAG, "isRuning  通知当前正在运行同步操作 移动通讯录---任务进行中……");
        ConfigUtil.LocalConfigUtil.putBoolean(mContext, "contacts_change", false);// 同步时不做变化操作
    }


    /**
     * 根据同步的操作，确认改变状态
     */
    private void operateSucess(int mySyncType) {
        // The result code given to the success log is 0 for code 3, 1 for code 4 and 2 for code 5;
        // only 4 and 5 notify the UI, with 1 and 2.
        int result_code = 0;
        switch (mySyncType) {
            case 3:
                int dataStore = changeCountCloud + changeCountLocal;//有操作为有数据
                result_code = 0;
                break;
            case 4:
                result_code = 1;
                notifyUiChange(1, "");//更新我的备份和我的存储
                break;
            case 5://只更新我的存储
                result_code = 2;
                notifyUiChange(2, "");
                break;
        }
        ContactUtil.createContactsSyncSuccessLog(mContext, contactsLog, result_code);
        // Progress returns to 0 so that the next run's updateProgress calls can start low again.
        progress = 0;
    }

    private void operateFail(String errorMsg) {
        // Without a parsed reply, a fresh log carrying the connection-failure message is used, so
        // the fail log always gets a bean.
        if (contactsLog == null) {
            contactsLog = new ContactsLog();
            contactsLog.setErrorMsg(mContext.getString(R.string.contacts_connection_fail));
        }
        int fail_code = 0;
        // syncType 4 gives fail code 1, 5 gives 2, and every other value gives 0.
        switch (syncType) {
            case 2:
                break;
            case 3:
                break;
            case 4:
                fail_code = 1;
                break;
            case 5:
                fail_code = 2;
                break;
        }
        // 更新进度条--失败后，根据是首次同步还是每日同步进行不同处理
        ContactUtil.createContactsSyncFailLog(mContext, contactsLog, fail_code);
        // 更新有新消息通知页面显示
        notifyUiChange(5, errorMsg);
        ContactUtil.setLastOprErrorMsg(mContext, true);//设置有异常信息的bean
        progress = 0;
    }

    //根据 ContactsLog 返回对应的bean 保存log信息
    private ContactsLog parseResponseText(String response) {
        // Each field is read from the key:value lines of the reply; a missing key gives null.
        ContactsLog resultLog = new ContactsLog();
        Map<String, String> resultMap = new HashMap<String, String>();
        creatLogMap(resultMap, response);
        int AddCount;
        int DelCount;
        int UpdCount;
        //错误代码 0代表没有异常
        String errorCode = resultMap.get("errorCode");
        resultLog.setErrorCode(errorCode);
        //错误信息 错误的描述
        String errorMsg = resultMap.get("errorMsg");
        resultLog.setErrorMsg(errorMsg);
        //服务器端从手机端新增IDs
        String serverAddIds = resultMap.get("serverAddIds");
        resultLog.setServerAdd(serverAddIds);
        //服务器端从手机端更新IDs
        String serverUpdateIds = resultMap.get("serverUpdateIds");
        resultLog.setServerUpdate(serverUpdateIds);
        //服务器端从手机端删除IDs
        String serverDeleteIds = resultMap.get("serverDeleteIds");
        resultLog.setServerDel(serverDeleteIds);
        //手机端从服务器端新增IDs
        String add = resultMap.get("add");
        resultLog.setAdd(add);
        //手机端从服务器端更新IDs
        String replace = resultMap.get("replace");
        resultLog.setUpdate(replace);
        //手机端从服务器端删除IDs
        String delete = resultMap.get("delete");
        resultLog.setDel(delete);
        String serverafter = resultMap.get("serverafter");
        String serverfail = resultMap.get("serverfail");
        String serverNotSync = resultMap.get("serverNotSync");


        // Action 23 stores serverNotSync and action 24 stores add under a key prefixed by the
        // saved phone number; a missing or non-numeric value is skipped.
        try {
            if (syncType == 23) {
                ConfigUtil.LocalConfigUtil.putInt(mContext, ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "") + "contacts_last_backup_num", Integer.parseInt(serverNotSync));
            }
            if (syncType == 24) {
                ConfigUtil.LocalConfigUtil.putInt(mContext, ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "") + "contacts_last_recover_add_num", Integer.parseInt(add));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            // serverafter is parsed only when it is non-empty.
            if (serverafter != null && serverafter.length() > 0) {
                serverAfter = Integer.valueOf(serverafter);
            }
            if (maxNum == 0) {
                maxNum = serverAfter;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        resultMap.clear();
        Logger.i(TAG, "serverAfter:" + serverAfter);
        // A response missing add, replace, delete or the server id counts skips these checks.
        try {
            AddCount = Integer.valueOf(add);
            UpdCount = Integer.valueOf(replace);
            DelCount = Integer.valueOf(delete);
            //独有操作数量
            int addCount = Integer.valueOf(serverAddIds);
            int updCount = Integer.valueOf(serverUpdateIds);
            int delCount = Integer.valueOf(serverDeleteIds);

            if ((AddCount + UpdCount + DelCount) == 0) {
                resultLogLocal = "";
            }

            if ((addCount + updCount + delCount) == 0) {
                resultLogCloud = "";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //本地的操作次数
        resultLogLocal = String.format(mContext.getString(R.string.contact_operate_log_local),
                add, replace, delete);

        // The cloud summary is built from its format string with two leading spaces.
        resultLogCloud = "  " + String.format(mContext.getString(R.string.contact_operate_log_cloud),
                serverAddIds, serverUpdateIds, serverDeleteIds);

        try {
            // The local summary is then replaced: with add above 0 and serverNotSync 0 it counts
            // add as successes, otherwise serverNotSync; for example add 3, serverNotSync 0 and
            // serverfail 1 give 成功3个，失败1个.
            if (Integer.valueOf(add) > 0
                    && (Integer.valueOf(serverNotSync) == 0)) {
                resultLogLocal = "成功" + add + "个，失败" + serverfail + "个";
            } else {
                resultLogLocal = "成功" + serverNotSync + "个，失败" + serverfail + "个";
            }
            // These sums drive onProgress; a missing or non-numeric field stops the assignments
            // and leaves any sum not yet reached at its earlier value.
            changeCountLocal = Integer.valueOf(add)
                    + Integer.valueOf(delete)
                    + Integer.valueOf(replace);
            changeCountCloud = Integer.valueOf(serverAddIds)
                    + Integer.valueOf(serverDeleteIds)
                    + Integer.valueOf(serverUpdateIds);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return resultLog;
    }

    private void creatLogMap(Map<String, String> resultMap, String result) {
        // An empty or null reply leaves the map empty, so every field read from it is null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String[] resultPart = result.split("\n");
        for (String part : resultPart) {
            // Only the first two ':'-separated pieces are kept, so a value containing ':' is cut
            // short; lines without ':' are skipped and a repeated key keeps its last value. For
            // example errorCode:0 maps errorCode to 0.
            String[] keyValue = part.split(":");
            if ((keyValue.length < 2)) {
                continue;
            }
            resultMap.put(keyValue[0], keyValue[1]);
        }
    }


    private void updateProgress(float newProgress) {
        // A value of 0 is raised to 1, and anything at or above 99 is held at 99.
        if (newProgress == 0) {
            newProgress = 1;
        }
        if (newProgress >= 99.0F) {
            newProgress = 99.0F;
        }
        // Progress never moves backwards within a run; a lower value still triggers the callback,
        // with the unchanged progress.
        if (newProgress >= progress) {
            progress = newProgress;
        }
        int opstate = -1;
        // syncType maps to the callback's opstate: 2 gives 3, 4 gives 1, 5 gives 2, and 3 or any
        // other value gives -1.
        switch (syncType) {
            case 2:
                opstate = 3;
                break;
            case 3:
                break;
            case 4:
                opstate = 1;
                break;
            case 5:
                opstate = 2;
                break;
        }
        if (null != mCallBack) {
            mCallBack.updateContactsSyncProgress((int) progress, opstate);
        }
    }

    /**
     * setSyncType and setAction write the same field that getAction returns.
     */
    public void setSyncType(int type) {
        this.syncType = type;
    }

    public void setMaxNum(int num) {
        this.maxNum = num;
    }

    @Override
    public void setAction(int action) {
        this.syncType = action;
    }

    /**
     * -32074 and -32032 start a third-party login on a new thread, and -32023 uses the sync
     * count-limit message; every code, listed or not, ends in operateFail, with an empty message
     * unless one was set above.
     */
    public void onDeliverError(int resultCode, int errorCode) {
        Logger.d(TAG, "onDeliverError");
        String msg = "";
        switch (errorCode) {
            case -32074:
            case -32032:
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        new LoginContactsTask(mContext).thirdLogin();
                    }
                });
                break;
            case -32023:
                msg = mContext.getString(R.string.contacts_sync_countlimit);
                break;
            case -32602:
                msg = "";
                break;
        }
        operateFail(msg);
    }


    /**
     * Both values are null until a reply has been parsed.
     */
    public String getResultLog(boolean isLocal) {
        if (isLocal) {
            return resultLogLocal;
        } else {
            return resultLogCloud;
        }
    }


    /**
     * SDK直接对处理异常
     */
    private boolean onsdkDeliverError(Auth auth, Exception e) {
        // Returns false and does nothing when the result code is non-zero and the error code is 0;
        // otherwise it fails the run, passing -1 as the error code when an exception is given,
        // which matches no case in onDeliverError.
        int resultCode = auth.getResult_code();
        int errorCode = auth.getError_code();
        if (!(resultCode == 0 || errorCode != 0)) {
            return false;
        }
        Logger.e(TAG, "rCode:" + resultCode + "--eCode:" + errorCode);
        if (e != null) {
            onDeliverError(0, -1);
        } else {
            onDeliverError(resultCode, errorCode);
        }
        return true;
    }


    /**
     * Parsed counts, the logs and the cached Auth are kept; only the action and progress fields
     * are reset.
     */
    public void clear() {
        syncType = 0;
        progress = 0;
        lastValue = 0;
    }

    /**
     * 自定义进度回调接口 上传下载
     */
    public interface CallBack {
        /**
         * This class sends 1 after code 4, 2 after code 5, and 5 with a message on failure.
         */
        void notifyUiChange(int opstats, String errorInfo);

        /**
         * @param progress 进度
         * @param opstats  区分操作类型
         */
        void updateContactsSyncProgress(int progress, int opstats);

    }

}
