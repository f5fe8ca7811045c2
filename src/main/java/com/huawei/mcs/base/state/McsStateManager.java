/*
 * Answers, as a switch, which operations a task may receive in each status. The caller passes the
 * requested operation and the task's current status and gets back true for allowed. No state is
 * kept between calls.
 */
package com.huawei.mcs.base.state;

import com.huawei.mcs.base.constant.Constant;
import com.huawei.mcs.base.constant.McsStatus;

public class McsStateManager {

    /**
     * Decides whether the operation may be applied to a task in that status; true means allowed.
     * A null status throws NullPointerException from the switch.
     */
    public static boolean matchState(Constant.McsOperation operation, McsStatus status) {
        switch (status) {
            // A waiting task accepts every operation.
            case waitting:
                return true;
            case pendding:
                if (operation == Constant.McsOperation.hungup) {
                    return false;
                }
                return true;
            case running:
                if (operation == Constant.McsOperation.start || operation == Constant.McsOperation.init) {
                    return false;
                }
                return true;
            // Paused and failed share one rule: anything except pause and hungup is allowed, so
            // start on a failed task returns true.
            case paused:
            case failed:
                if (operation == Constant.McsOperation.pause || operation == Constant.McsOperation.hungup) {
                    return false;
                }
                return true;
            case succeed:
                if (operation == Constant.McsOperation.start || operation == Constant.McsOperation.pause
                        || operation == Constant.McsOperation.cancel || operation == Constant.McsOperation.hungup) {
                    return false;
                }
                return true;
            case canceled:
                if (operation == Constant.McsOperation.pause || operation == Constant.McsOperation.cancel
                        || operation == Constant.McsOperation.hungup) {
                    return false;
                }
                return true;
            // Reached for any status not listed above; such a status rejects every operation.
            default:
                return false;
        }
    }

}
