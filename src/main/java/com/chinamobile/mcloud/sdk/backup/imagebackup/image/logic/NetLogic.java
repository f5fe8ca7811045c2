/*
 * Logic base that registers with NetMgr during init. It forwards every network change notice to
 * onNetChangeFromLogic, which does nothing here, so subclasses override it to react.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.net.NetMgr;
import com.chinamobile.mcloud.sdk.backup.logic.BasicLogic;
import com.huawei.mcs.ability.net.NetInfo;

public class NetLogic extends BasicLogic implements NetMgr.INetChangeListener {

    @Override
    public void init(Context appContext) {
        super.init(appContext);

        NetMgr netMgr = NetMgr.getInstance();
        // Registration follows super.init, so the context is set up before the first notice can
        // arrive.
        netMgr.reg(this);
    }

    // Network change notification

    @Override
    public void onNetChange(NetInfo info) {
        onNetChangeFromLogic(info);
    }

    protected void onNetChangeFromLogic(NetInfo info) {
    }
}
