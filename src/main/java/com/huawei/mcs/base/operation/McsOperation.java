package com.huawei.mcs.base.operation;

import com.huawei.mcs.base.config.ConfigUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.Constant;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsResult;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.base.state.McsStateManager;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * McsOperation class provides public operations and common properties
 * for other sub class.
 *
 */
public abstract class McsOperation implements McsCallback {
    /**
     * log tag
     */
    public static final String TAG = "McsOperation";

    /**
     * McsOperation type
     */
    public enum Type {
        trans, file, sms, share
    }

    /**
     * McsOperation type
     */
    public Type type;

    /**
     * McsOperation name
     */
    public String name;

    /**
     * The invoker of McsOperation
     */
    public Object mInvoker;

    /**
     * current status of McsOperation.
     */
    public McsStatus status = McsStatus.waitting;

    /**
     * Result of McsOperation finished
     */
    public McsResult result = new McsResult();

    /**
     * current eventID, used to distinguish different operation
     */
    protected String mEventID;

    /**
     * result parse  for service error
     *
     * @param result paramsMap
     */
    public void option(Map<String, String> result) {

    }

    /**
     * current retry Count for socket
     */
    protected AtomicInteger retryCountForSocket = new AtomicInteger(3);

    /**
     * current retry Count for http
     */
    protected AtomicInteger retryCountForHttp = new AtomicInteger(3);

    /**
     * current retry Count for service
     */
    protected AtomicInteger retryCountForService = new AtomicInteger(3);

    /**
     * pre run before init action
     *
     * @return if the actions are allowed
     */
    protected boolean preInit() {
        Logger.i(TAG, "preInit, curStates is " + status);
        // A null status is treated as a fresh operation and skips the state check.
        if (null != status && !McsStateManager.matchState(Constant.McsOperation.init, status)) {
            // whether need print the tip of state error
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String desc = "current state is " + status + ", can't init()";
                Logger.e(TAG, desc);
                callback(McsEvent.error, McsError.stateError, desc, null);
                return false;
            }
            // cancel the current operation before re-initializing it
            cancel();
        }
        // Init always ends in waitting, even after cancel() has moved the status elsewhere.
        status = McsStatus.waitting;

        return true;
    }

    /**
     * pre run before exec action, check the status of the operation
     *
     * @return if the actions are allowed
     */
    protected boolean preExec() {
        Logger.i(TAG, "preExec, curStates is " + status);
        // Only states that allow start may run; on success the status becomes running before the
        // subclass does any work.
        if (!McsStateManager.matchState(Constant.McsOperation.start, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String desc = "current state is " + status + ", can't exec()";
                Logger.e(TAG, desc);
                callback(McsEvent.error, McsError.stateError, desc, null);
            }
            return false;
        }
        status = McsStatus.running;
        return true;

    }

    /**
     * exec the operation
     */
    abstract public void exec();

    /**
     * exec the operation （ synchronous）
     *
     * @param timeout outtime
     */
    public void execWait(int timeout) {
        Logger.d(TAG, "execWait begin");

        // exec
        exec();

        // The timeout is in milliseconds and is polled every 200 ms, so a finished operation can
        // be seen up to 200 ms late.
        long endtime = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() <= endtime) {
            try {
                Thread.sleep(200L);
                // Any status other than running, including failed or canceled, ends the wait
                // without a timeout error.
                if (status != McsStatus.running) {
                    return;
                }
            } catch (InterruptedException e) {
                // An interrupt is reported as an error but the loop keeps waiting until the
                // deadline.
                callback(McsEvent.error, McsError.McsError, e.getMessage(), null);
            }
        }

        // timeout
        cancel();
        Logger.e(TAG, "exec timeout, cancel the request.");
        callback(McsEvent.error, McsError.Timeout, "exec timeout, cancel the request.", null);
    }

    /**
     * pre run before pause action
     *
     * @return if the stop method is allowed
     */
    protected boolean prePause() {
        Logger.i(TAG, "prePause, curStates is " + status);
        if (!McsStateManager.matchState(Constant.McsOperation.pause, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String desc = "current state is " + status + ", can't stop()";
                Logger.e(TAG, desc);
                callback(McsEvent.error, McsError.stateError, desc, null);
            }
            return false;
        }
        // A waitting operation that passes the state check is still not paused, since nothing is
        // running yet.
        if (status == McsStatus.waitting) {
            Logger.w(TAG, "current state is " + status + ", ignore stop()");
            return false;
        }
        status = McsStatus.paused;
        return true;

    }

    /**
     * hang up the operation
     */
    public void hangup() {
        superHandup();
    }

    /**
     * pend operation from to pendding
     */
    public void pending() {

    }

    /**
     * final the hungup method
     */
    private final void superHandup() {
        // Moves to pendding only from states allowed to hang up, then reports the last stored
        // error and description with the pendding event.
        if (!McsStateManager.matchState(Constant.McsOperation.hungup, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String desc = "current state is " + status + ", can't hangup()";
                Logger.e(TAG, desc);
                callback(McsEvent.error, McsError.stateError, desc, null);
            }
            return;
        }
        status = McsStatus.pendding;
        callback(McsEvent.pendding, result.mcsError, result.mcsDesc, null);
    }

    /**
     * pause the current operation, implemented by the subclass
     */
    abstract public void pause();

    /**
     * pre run before cancel action
     *
     * @return if cancel method is allowed
     */
    protected boolean preCancel() {
        Logger.i(TAG, "preCancel, curStates is " + status);
        if (!McsStateManager.matchState(Constant.McsOperation.cancel, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String desc = "current state is " + status + ", can't cancel()";
                Logger.e(TAG, desc);
                callback(McsEvent.error, McsError.stateError, desc, null);
            }
            return false;
        }
        // The status becomes canceled before the subclass stops any work, so doError later stays
        // silent for this operation.
        status = McsStatus.canceled;
        return true;
    }

    abstract public void cancel();

    /**
     * report an event of the operation, implemented by the subclass
     */
    abstract protected void callback(McsEvent aEvent, McsError aError, String aDesc, McsParam aParam);

    /**
     * report the current error unless the operation is in a state that suppresses it
     */
    protected void doError() {
        //state error, callback should not be executed
        if (result.mcsError == McsError.stateError) {
            Logger.e(TAG, "doError, event = error, mcsError = stateError");
            return;
        }
        //paused or canceled, callback should not be executed
        if (status == McsStatus.canceled || status == McsStatus.paused) {
            Logger.e(TAG, "doError, event = error, curStatus = " + status);
            return;
        }
        status = McsStatus.failed;
        callback(McsEvent.error, result.mcsError, result.mcsDesc, null);
    }

    /**
     * check whether retry continued.
     *
     * @param retryMethod retry method
     * @return if it is retrying, return false，otherwise return true.
     */
    protected boolean doNotRetry(McsRequest retryMethod, boolean checkServiceRetry) {
        // Returns false whenever this call has taken over the error, either by scheduling a retry
        // or by hanging up or failing; true means the caller must handle the error itself.
        Logger.d(TAG, "doNotRetry, cur retryTimesForSocket = " + retryCountForSocket + " cur retryTimesForHttp = " + retryCountForHttp
            + " cur retryTimesForService = " + retryCountForService);
        if (result.mcsError == McsError.SocketError) {
            // getAndDecrement checks the value before decrementing, so a count of 3 gives three
            // retries and the fourth failure ends them; the counter may go below zero until
            // initRetryTimes resets it.
            if (retryCountForSocket.getAndDecrement() > 0) {
                int delay = Integer.valueOf(McsConfig.get("Mcs_Network_RetryDelay"));
                retry(retryMethod, delay);
            } else {
                Logger.d(TAG, "doNotRetry hangup.");
                // When socket retries run out the operation is hung up rather than failed, so it
                // can resume later.
                hangup();
                initRetryTimes();
            }
            return false;
        }

        // NoResponse is always retried; HttpError only when its code is in the configured list.
        if (result.mcsError == McsError.NoResponse || (result.mcsError == McsError.HttpError && isHttpRetryCode())) {
            if (retryCountForHttp.getAndDecrement() > 0) {
                int delay = Integer.valueOf(McsConfig.get("Mcs_Http_RetryDelay"));
                retry(retryMethod, delay);
            } else {
                Logger.d(TAG, "doNotRetry httpRetry exceed.");
                doError();
                initRetryTimes();
            }
            return false;
        }
        // Service-level retries are only considered when the caller asks for them.
        if (checkServiceRetry && result.mcsError == McsError.McsError && isMcsRetryCode()) {
            if (retryCountForService.getAndDecrement() > 0) {
                int delay = Integer.valueOf(McsConfig.get("Mcs_Service_RetryDelay"));
                retry(retryMethod, delay);
            } else {
                Logger.d(TAG, "doNotRetry serverRetry exceed.");
                doError();
                initRetryTimes();
            }
            return false;
        }

        Logger.d(TAG, "No need to do retry.");
        return true;

    }

    /**
     * retry with the specified rhythm
     *
     * @param request      request
     * @param timeDelay    retry delay time
     */
    private void retry(final McsRequest request, int timeDelay) {
        Logger.d(TAG, "doNotRetry retry again,delay = " + timeDelay);
        // Each retry creates its own Timer, whose thread runs the retry apart from the caller's
        // thread.
        Timer t = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Logger.d(TAG, "doNotRetry retry again.");
                // A null request means the whole operation is retried through retryExec.
                if (request != null) {
                    request.send();
                } else {
                    retryExec();
                }
            }
        };
        t.schedule(task, timeDelay);

        // The retry event carries the delay in milliseconds as its first int parameter.
        McsParam param = new McsParam();
        param.paramInt = new int[]{timeDelay};
        callback(McsEvent.retry, result.mcsError, result.mcsDesc, param);
    }

    /**
     * check whether retry for certain http retry errorcode
     *
     * @return if http error code is in the retry list, return true
     */
    private boolean isHttpRetryCode() {
        // A missing list or missing HTTP code means no retry.
        if (StringUtil.isNullOrEmpty(McsConfig.get("Mcs_Http_RetryCode")) || StringUtil.isNullOrEmpty(result.httpCode)) {
            return false;
        }

        // The list is comma separated and matched exactly, so "500, 503" with a space does not
        // match 503.
        String[] retryCode = McsConfig.get("Mcs_Http_RetryCode").split(",");
        for (String str : retryCode) {
            if (str.equals(result.httpCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * check if retry for certain service error code
     *
     * @return if the mcs error code is in the retry list, return true
     */
    private boolean isMcsRetryCode() {
        if (StringUtil.isNullOrEmpty(McsConfig.get("Mcs_Service_RetryCode")) || StringUtil.isNullOrEmpty(result.mcsCode)) {
            return false;
        }

        // Same exact comma separated match as the HTTP list, against the service code.
        String[] retryCode = McsConfig.get("Mcs_Service_RetryCode").split(",");
        for (String str : retryCode) {
            if (str.equals(result.mcsCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * init retry count
     */
    protected void initRetryTimes() {
        Logger.d(TAG, "initRetryTimes, cur retryTimesForSocket = " + retryCountForSocket + " cur retryTimesForHttp = " + retryCountForHttp
            + " cur retryTimesForService = " + retryCountForService);
        // A missing config value leaves that counter where it is; a present but non-numeric value
        // throws NumberFormatException.
        if (null != McsConfig.get("Mcs_Network_RetryCount")) {
            retryCountForSocket.set(Integer.valueOf(McsConfig.get("Mcs_Network_RetryCount")));
        }

        if (null != McsConfig.get("Mcs_Http_RetryCount")) {
            retryCountForHttp.set(Integer.valueOf(McsConfig.get("Mcs_Http_RetryCount")));
        }

        if (null != McsConfig.get("Mcs_Service_RetryCount")) {
            retryCountForService.set(Integer.valueOf(McsConfig.get("Mcs_Service_RetryCount")));
        }
    }

    public void retryExec() {
    }

    public void setEventID(String aEventID) {
        mEventID = aEventID;
    }
}
