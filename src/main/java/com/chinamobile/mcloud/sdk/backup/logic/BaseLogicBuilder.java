/*
 * Builds logics lazily and caches them by interface class, so repeat requests return the same
 * instance; subclasses only map interfaces to classes. Handlers go both to MessageCenter and to
 * the logics created so far; a logic built later does not get earlier handlers directly. All
 * public methods lock the builder, so creation and handler fan-out never interleave.
 */
package com.chinamobile.mcloud.sdk.backup.logic;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes each logic once, on first request by its interface. The screens' handlers go to the
 * module's MessageCenter, which every logic sends through.
 */
public abstract class BaseLogicBuilder implements ILogicBuilder {
    private final Context mContext;
    private final Map<Class<?>, ILogic> mLogics = new HashMap<Class<?>, ILogic>();

    protected BaseLogicBuilder(Context context) {
        // Uses the application context so the long-lived cache does not hold an activity, falling
        // back to the given context when that is null.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** The implementation of a logic interface, null where there is none. */
    protected abstract Class<? extends ILogic> getImplementation(Class<?> logicInterface);

    public Context getGlobalContext() {
        return mContext;
    }

    @Override
    public synchronized ILogic getLogicByInterfaceClass(Class<?> logicInterface) {
        ILogic logic = mLogics.get(logicInterface);
        if (logic == null) {
            Class<? extends ILogic> implementation = getImplementation(logicInterface);
            if (implementation == null) {
                // Nothing is cached for an unmapped interface, so each later call asks
                // getImplementation again.
                return null;
            }
            try {
                try {
                    logic = implementation.getConstructor(Context.class).newInstance(mContext);
                } catch (NoSuchMethodException e) {
                    // Reached only when no Context constructor exists; any failure in either path
                    // becomes an IllegalStateException.
                    logic = implementation.newInstance();
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + implementation, e);
            }
            // init runs before the put, so if init throws, nothing is cached and the next call
            // builds a fresh instance.
            logic.init(mContext);
            mLogics.put(logicInterface, logic);
        }
        return logic;
    }

    @Override
    public synchronized void addHandlerToAllLogics(Handler handler) {
        MessageCenter.getInstance().addHandler(handler);
        for (ILogic logic : mLogics.values()) {
            logic.addHandler(handler);
        }
    }

    @Override
    public synchronized void removeHandlerToAllLogics(Handler handler) {
        MessageCenter.getInstance().removeHandler(handler);
        for (ILogic logic : mLogics.values()) {
            logic.removeHandler(handler);
        }
    }
}
