/*
 * Static entry points for backing up, restoring and deleting messages, listing sessions and
 * messages, and counting them. Four of the six get an operation through getInstance() and
 * reconfigure it with init before returning it. deleteMsg and sumMsg instead build a new operation
 * on every call. Each returns the operation as McsOperation, and results reach the supplied
 * MsgCallback.
 */
package com.huawei.mcs.cloud.msg.api;

import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.operation.DeleteMsg;
import com.huawei.mcs.cloud.msg.operation.ListMsg;
import com.huawei.mcs.cloud.msg.operation.ListMsgSession;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.cloud.msg.operation.SumMsg;

public class MsgAPI {
    /**
     * msgs and range are forwarded unchanged to init; restoreMsg follows the same pattern.
     */
    public static McsOperation backupMsg(Object invoker, MsgNode[] msgs, String range[], MsgCallback callback) {
        BackupMsg backupMsg = BackupMsg.getInstance();
        backupMsg.init(invoker, msgs, range, callback);
        return backupMsg;
    }

    public static McsOperation restoreMsg(Object invoker, MsgNode[] msgs, String range[], MsgCallback callback) {
        RestoreMsg restoreMsg = RestoreMsg.getInstance();
        restoreMsg.init(invoker, msgs, range, callback);
        return restoreMsg;
    }

    /**
     * Only this entry point takes removeRest, which goes straight to the DeleteMsg constructor.
     */
    public static McsOperation deleteMsg(Object invoker, MsgNode[] msgs, String range[], boolean removeRest, MsgCallback callback) {
        return new DeleteMsg(invoker, msgs, range, removeRest, callback);
    }

    /**
     * offset and limit are forwarded unchanged, as in listMsg, which adds order and group.
     */
    public static McsOperation listMsgSession(Object invoker, int offset, int limit, MsgCallback callback) {
        ListMsgSession listMsgSession = ListMsgSession.getInstance();
        listMsgSession.init(invoker, offset, limit, callback);
        return listMsgSession;
    }

    public static McsOperation listMsg(Object invoker, int offset, int limit, MsgNode.Order order, String group, MsgCallback callback) {
        ListMsg listMsg = ListMsg.getInstance();
        listMsg.init(invoker, offset, limit, order, group, callback);
        return listMsg;
    }

    /**
     * Unlike the others, the callback comes before the last argument, internalVersion.
     */
    public static McsOperation sumMsg(Object invoker, MsgCallback callback, int internalVersion) {
        return new SumMsg(invoker, callback, internalVersion);
    }
}
