/*
 * Base activity that gives screens access to logic objects through one logic builder, kept in a
 * static field and so shared by every instance in the process. The builder is created lazily from
 * the application context. onCreate runs first and ensures the builder exists. By default it also
 * registers this activity's handler with every logic. A subclass that returns true from
 * isPrivateHandler instead gets its handler attached to each logic only when it looks that logic
 * up through getLogicByInterfaceClass.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.sdk.backup.logic.ILogic;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class BaseBackupActivity extends CloudSdkBaseActivity {
    private static final String TAG = "BaseBackupActivity";

    /**
     * Shared by all activity instances. The first caller of getLogicBuilder creates it, and later
     * calls return the same object.
     */
    private static BaseLogicBuilder sLogicBuilder;
    /**
     * Logics that already hold this activity's handler. Used only in private-handler mode, so that
     * a repeated lookup does not add the handler a second time.
     */
    private final Set<ILogic> mLogicSet = new HashSet<ILogic>();

    /**
     * Create logic builder.
     *
     * @param appContext application context
     * @return BaseLogicBuilder
     */
    private static BaseLogicBuilder createLogicBuilder(Context appContext) {
        return LogicBuilder.getInstance(appContext);
    }

    public final BaseLogicBuilder getLogicBuilder() {
        if (sLogicBuilder == null) {
            sLogicBuilder = createLogicBuilder(getApplicationContext());
        }
        return sLogicBuilder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getLogicByInterfaceClass, which dereferences sLogicBuilder directly with
        // no null check.
        if (null == sLogicBuilder) {
            sLogicBuilder = getLogicBuilder();
        }
        // In the default shared mode, the handler is handed to every logic at creation time rather
        // than on lookup.
        if (!isPrivateHandler()) {
            sLogicBuilder.addHandlerToAllLogics(getHandler());
        }
    }

    /**
     * Messages are ignored here; subclasses override this to react to logic callbacks.
     */
    @Override
    protected void handleMessage(Message message) {

    }

    /**
     * Get logic with specific interface. User need define interface first.
     *
     * @param logicInterface Interface of logic.
     * @return ILogic object.
     */
    public final ILogic getLogicByInterfaceClass(Class<?> logicInterface
    ) {
        ILogic logic = sLogicBuilder.getLogicByInterfaceClass(logicInterface);
        // The Throwable is logged only to capture a stack trace of the caller. Callers must still
        // handle the null return.
        if (logic == null) {
            Logger.e(TAG, "Not found logic by interface class (" + logicInterface + ")",
                    new Throwable());
            return null;
        }

        // In private mode the handler is attached on the first lookup of each logic. Later lookups
        // of the same logic find it in mLogicSet and change nothing.
        if (isPrivateHandler()) {
            if (!mLogicSet.contains(logic)) {
                logic.addHandler(getHandler());
                mLogicSet.add(logic);
            }
        }

        return logic;
    }


    /**
     * Subclasses override this to return true to receive messages only from the logics they
     * actually fetch.
     */
    protected boolean isPrivateHandler() {
        return false;
    }

    protected final Handler getHandler() {
        return mHandler;
    }

    private boolean isInterface(Class c, String szInterface) {
        Class[] face = c.getInterfaces();
        for (int j = 0, i = face.length; j < i; j++) {
            if (face[j].getName().equals(szInterface)) {
                return true;
            } else {
                Class[] face1 = face[j].getInterfaces();
                for (int x = 0; x < face1.length; x++) {
                    if (face1[x].getName().equals(szInterface)) {
                        return true;
                    } else if (isInterface(face1[x], szInterface)) {
                        return true;
                    }
                }
            }
        }
        if (null != c.getSuperclass()) {
            return isInterface(c.getSuperclass(), szInterface);
        }
        return false;
    }

}
