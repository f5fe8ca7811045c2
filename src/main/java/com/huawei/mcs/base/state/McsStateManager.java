package com.huawei.mcs.base.state;

import com.huawei.mcs.base.constant.Constant;
import com.huawei.mcs.base.constant.McsStatus;

public class McsStateManager {

    /**
     * Decides whether operation init may be applied to a task in state stats; true means allowed.
     * A null stats throws NullPointerException from the switch.
     */
    public static boolean matchState(Constant.McsOperation init, McsStatus stats) {
        switch (stats) {
            // A waiting task accepts every operation.
            case waitting:
                return true;
            case pendding:
                if (init == Constant.McsOperation.hungup) {
                    return false;
                }
                return true;
            case running:
                if (init == Constant.McsOperation.start || init == Constant.McsOperation.init) {
                    return false;
                }
                return true;
            case paused:
            // Paused and failed tasks share one rule: they can be restarted or cancelled but not
            // paused or hung up again.
            case failed:
                if (init == Constant.McsOperation.pause || init == Constant.McsOperation.hungup) {
                    return false;
                }
                return true;
            // A finished task only accepts init, delete-style or other operations not listed here.
            case succeed:
                if (init == Constant.McsOperation.start || init == Constant.McsOperation.pause
                        || init == Constant.McsOperation.cancel || init == Constant.McsOperation.hungup) {
                    return false;
                }
                return true;
            case canceled:
                if (init == Constant.McsOperation.pause || init == Constant.McsOperation.cancel
                        || init == Constant.McsOperation.hungup) {
                    return false;
                }
                return true;
            // Any state without a case above rejects every operation.
            default:
                return false;
        }
    }

}
