/*
 * Common contract for logic objects: initialise with a Context and attach or detach Handlers;
 * LogicResponse pairs an invoker with a result.
 */
package com.chinamobile.mcloud.sdk.backup.logic;

import android.content.Context;
import android.os.Handler;

/**
 *逻辑层业务统一接口。
 */

public interface ILogic {
    public void init(Context context);

    void addHandler(Handler handler);

    void removeHandler(Handler handler);

    class LogicResponse {
        public Object invoker;
        public Object result;
    }
}
