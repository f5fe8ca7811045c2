/*
 * Sets up the SDK once from the host Application. It stores the application as the global context,
 * fills shared request constants, and initializes routing, resources, crash reporting, lifecycle
 * tracking, the X5 web core and record reporting, then starts each feature module named in
 * modules. It also registers a watcher so a token refresh runs whenever the lifecycle manager
 * reports the app moving to background or foreground. Until init runs, the getters return null.
 */
package com.chinamobile.mcloud.sdk.base.manager;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkDeviceInfoRecordUtil;
import com.chinamobile.mcloud.sdk.base.record.core.CloudSdkRecordPackageUtils;
import com.chinamobile.mcloud.sdk.base.util.CloudSdkResourcesUtil;
import com.chinamobile.mcloud.sdk.base.util.CrashReportUtil;
import com.chinamobile.mcloud.sdk.base.util.DeviceUtils;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.reflect.Method;

public class CloudSdkApplication {

    private static CloudSdkApplication INSTANCE;

    /**
     * 全局context.
     */
    private Context mGlobalContext;
    private Application mApplication;

    private final String LOG_TAG = this.getClass().getSimpleName();

    /**
     * ARouter's own route tables and those arouter-compiler generates for this build
     * (AROUTER_MODULE_NAME hymall); a table that does not exist is logged and skipped by ARouter.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$hymall",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$hymall",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$hymall"
    };

    private CloudSdkApplication() {
    }

    public static CloudSdkApplication getInstance() {
        if (INSTANCE == null) {
            synchronized (CloudSdkApplication.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CloudSdkApplication();

                }

            }
        }
        return INSTANCE;
    }

    public void init(Application application) {
        // Both fields hold the same object; they are set first because the later steps read them
        // through getGlobalContext and getApplication.
        mGlobalContext = application;
        mApplication = application;
        initConfig();
        initARouter(getApplication());
        CloudSdkResourcesUtil.getInstance().init(getGlobalContext());
        initCrashReport(getApplication());
        initLifeCycleManager(application);
        initCrashHandlerUtils(getGlobalContext());
        initX5Environment(getGlobalContext());
        initThirdDataManager();
        initRecordReport();
        initModule();
    }


    /**
     * 初始化接入模块，每个组件都有一个实现了IApplication的Application类，初始化就放在这里
     */
    private String[] modules = {
            "com.chinamobile.mcloud.sdk.backup.manager.BackupApplication",
            "com.chinamobile.mcloud.sdk.trans.TransApplication"
    };

    /**
     * Instantiates each class in modules through its no-argument constructor and calls init on
     * those that implement IApplication; a class missing from the build or one that cannot be
     * instantiated is printed and skipped, and objects of other types are dropped silently.
     */
    private void initModule() {
        if (modules == null || modules.length == 0) {
            return;
        }
        for (String module : modules) {
            try {
                Object obj = Class.forName(module).newInstance();
                if (obj instanceof IApplication) {
                    ((IApplication) obj).init(mApplication);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors initModule but calls signOut; each call builds fresh instances, so signOut runs on
     * objects other than those init was called on, and only state kept outside them carries over.
     */
    public void signOutModule() {
        if (modules == null || modules.length == 0) {
            return;
        }
        for (String module : modules) {
            try {
                Object obj = Class.forName(module).newInstance();
                if (obj instanceof IApplication) {
                    ((IApplication) obj).signOut(mApplication);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    private void initRecordReport() {
        CloudSdkRecordPackageUtils.getInstance().init(getGlobalContext());
        CloudSdkDeviceInfoRecordUtil.getInstance().init();
    }

    private void initCrashHandlerUtils(Context context) {
    }

    /**
     * Logging and debug mode are switched on, and the route tables registered, before ARouter.init
     * so init picks them up.
     */
    private void initARouter(Application application) {
        ARouter.openLog();
        // ARouter开启调试模式
        ARouter.openDebug();

        registerRouteTables();
        ARouter.init(application);
    }

    /**
     * ARouter finds its route tables (those arouter-compiler generates for this build and ARouter's
     * own) by scanning the app's dex files, or through the register calls its build plugin adds.
     * Where there is no dex to scan (on the JVM) and no plugin ran, the tables are registered here,
     * before ARouter.init, the way that plugin does; ARouter's scan adds to them.
     */
    private void registerRouteTables() {
        try {
            // register is not public, so it is looked up and made accessible by reflection, then
            // invoked with a null receiver because it is static.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            // A failure is only logged; ARouter.init still runs with whatever its own scan finds.
            Logger.e(LOG_TAG, "route tables not registered", e);
        }
    }

    private void initCrashReport(Context context) {
        CrashReportUtil.initCrashReport(context, "YOUR_BUGLY_APP_ID", true);
    }

    /**
     * This object is the watcher key, so another instance of this class registering would replace
     * it; both callbacks refresh the current user's token, which does nothing while no token is
     * stored.
     */
    private void initLifeCycleManager(Application application) {
        CloudSdkLifeCycleManager lifeCycleManager = CloudSdkLifeCycleManager.getInstance();
        lifeCycleManager.init(application);
        lifeCycleManager.registerAppStateWatcher(this, new CloudSdkLifeCycleManager.AppStateWatcher() {
            @Override
            public void onApplicationPause() {
                Logger.i(LOG_TAG, "app 进入后台运行");
                // 刷新 token
                CloudSdkTokenManager.getInstance().refreshToken(CloudSdkAccountManager.getUserInfo().getToken());
            }

            @Override
            public void onApplicationResume() {
                Logger.i(LOG_TAG, "app 进入前台运行");
                // 刷新 token
                CloudSdkTokenManager.getInstance().refreshToken(CloudSdkAccountManager.getUserInfo().getToken());
            }
        });
    }

    private void initX5Environment(Context context) {
        // Allows the X5 core download over mobile data before initX5Environment starts; the
        // callbacks are empty, so the outcome of core and view init is not observed here.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {

            }
        });
    }

    /**
     * 初始化配置.
     */
    private void initConfig() {
        // These static fields are written once here from the device and the stored channel
        // preference, which falls back to an empty string when none is saved.
        Constant.xDeviceInfo = DeviceUtils.getxDeviceInfo(getGlobalContext());
        Constant.xUserAgent = DeviceUtils.getXUserAgent(getGlobalContext());
        Constant.xSvcType = "1";
        Constant.xhuaweichannedSrc = SharePreferencesUtil.getString("channel", "");
    }

    private void initThirdDataManager() {
    }

    public Context getGlobalContext() {
        return mGlobalContext;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Contract for feature modules started by reflection; an implementation needs an accessible
     * no-argument constructor because Class.newInstance creates it.
     */
    public interface IApplication {
        void init(Application application);

        void signOut(Application application);
    }
}
