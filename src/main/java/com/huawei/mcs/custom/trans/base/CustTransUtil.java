/*
 * Turns a transfer task's type, mode and auto flag into an integer event code through a fixed
 * decision table; the class holds no state.
 */
package com.huawei.mcs.custom.trans.base;

import com.huawei.mcs.cloud.trans.base.db.model.HiCloudSdkTransListCustModel;
import com.huawei.tep.utils.Logger;

public class CustTransUtil {
    public static final String TAG = "CustTransUtil";

    /**
     * Maps a task's type, mode and auto flag to its event code.
     */
    public static int getEventType(HiCloudSdkTransListCustModel taskModel) {
        if (taskModel.type == 1) {
            return 12;
        }
        else if (taskModel.type == 0) {
            return 1;
        }
        else if (taskModel.type == 4) {
            // Type 4 is the only type whose code also depends on autoFlag; for example, mode 3
            // gives 21 with autoFlag 1 and 35 with autoFlag 0.
            if (taskModel.mode == 1) {
                return taskModel.autoFlag == 1 ? 18 : 34;
            }
            if (taskModel.mode == 3) {
                return taskModel.autoFlag == 1 ? 21 : 35;
            }
            if (taskModel.mode == 12) {
                return taskModel.autoFlag == 1 ? 22 : 26;
            }
        }
        else if (taskModel.type == 5) {
            if (taskModel.mode == 1) {
                return 29;
            }
            if (taskModel.mode == 3) {
                return 32;
            }
            if (taskModel.mode == 12) {
                return 33;
            }
        }
        Logger.e(TAG, "transTask, getEventType, type = " + taskModel.type + " mode = " + taskModel.mode + " autoflag = " + taskModel.autoFlag);
        // unknown combinations fall back to the same event as type 1
        return 12;
    }
}
