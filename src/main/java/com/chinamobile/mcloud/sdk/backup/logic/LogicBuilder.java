/*
 * Supplies BaseLogicBuilder with a fixed table of logic interfaces and the classes that implement
 * them, and exposes one process-wide builder. Lookups read the table only, so an interface missing
 * from it makes getLogicByInterfaceClass return null.
 */
package com.chinamobile.mcloud.sdk.backup.logic;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.BackupLogic;
import com.chinamobile.mcloud.sdk.backup.comm.fileManager.FileManagerLogic;
import com.chinamobile.mcloud.sdk.backup.comm.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.sdk.backup.comm.sms.IBackupLogic;
import com.chinamobile.mcloud.sdk.backup.contacts.ContactsLogic;
import com.chinamobile.mcloud.sdk.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.ImageBackupLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.IImageBackupLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * The backup module's logic registry: each logic interface and the class that implements it.
 * Interfaces with no implementation (the timeline, the calendar) give null.
 */
public class LogicBuilder extends BaseLogicBuilder {
    /**
     * Created by the first getInstance call; the context given then is the one kept, and the
     * contexts passed to later calls are ignored.
     */
    private static LogicBuilder sInstance;
    /**
     * Filled once in the static block below, before any instance exists, and afterwards only read
     * through getImplementation.
     */
    private static final Map<Class<?>, Class<? extends ILogic>> IMPLEMENTATIONS =
            new HashMap<Class<?>, Class<? extends ILogic>>();

    static {
        IMPLEMENTATIONS.put(IContactsLogic.class, ContactsLogic.class);
        IMPLEMENTATIONS.put(IBackupLogic.class, BackupLogic.class);
        IMPLEMENTATIONS.put(IFileManagerLogic.class, FileManagerLogic.class);
        // Three interfaces share the name ITasksManagerLogic in different packages, and each maps
        // to its own TasksManagerLogic. Fully qualified names keep them apart; the keys are the
        // Class objects, so they never collide.
        IMPLEMENTATIONS.put(com.chinamobile.mcloud.sdk.backup.manager.ITasksManagerLogic.class,
                com.chinamobile.mcloud.sdk.backup.manager.TasksManagerLogic.class);
        IMPLEMENTATIONS.put(com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.ITasksManagerLogic.class,
                com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TasksManagerLogic.class);
        IMPLEMENTATIONS.put(com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ITasksManagerLogic.class,
                com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.TasksManagerLogic.class);
        IMPLEMENTATIONS.put(IAutoSyncLogic.class, AutoSyncLogic.class);
        IMPLEMENTATIONS.put(IImageBackupLogic.class, ImageBackupLogic.class);
    }

    private LogicBuilder(Context context) {
        super(context);
    }

    /**
     * Synchronized so two threads calling at once cannot each create a builder with its own logic
     * cache.
     */
    public static synchronized LogicBuilder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LogicBuilder(context);
        }
        return sInstance;
    }

    @Override
    protected Class<? extends ILogic> getImplementation(Class<?> logicInterface) {
        return IMPLEMENTATIONS.get(logicInterface);
    }
}
