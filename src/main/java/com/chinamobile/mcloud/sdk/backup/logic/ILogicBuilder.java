/*
 * Contract for fetching a logic object by its interface class and for attaching or detaching one
 * Handler on all logics.
 */
package com.chinamobile.mcloud.sdk.backup.logic;

import android.os.Handler;

/**
 * 逻辑层接口。用于提供逻辑对象、消息统一管理。
 */

public interface ILogicBuilder {
    ILogic getLogicByInterfaceClass(Class<?> class1);

    void addHandlerToAllLogics(Handler handler);

    void removeHandlerToAllLogics(Handler handler);
}
