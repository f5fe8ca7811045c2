/*
 * Tracks SDK screens through Application lifecycle callbacks: a stack of started
 * CloudSdkBaseActivity instances, a weak reference to the latest created, started or resumed
 * activity, and a count of started SDK activities. When that count goes from zero to one,
 * registered AppStateWatchers get onApplicationResume; when it falls back to zero they get
 * onApplicationPause. Before init the stack is null and the stack methods return early or return
 * null.
 */
package com.chinamobile.mcloud.sdk.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class CloudSdkLifeCycleManager {

    private final String LOG_TAG = this.getClass().getSimpleName();
    private static CloudSdkLifeCycleManager INSTANCE;
    /**
     * Weak, so holding the top activity does not keep a finished activity alive; getTopActivity
     * returns null once it is collected.
     */
    private WeakReference<Activity> mTopActivity;
    private Stack<Activity> mStack;
    private Map<String, AppStateWatcher> mAppStateWatcherMap;
    /**
     * SDK activities started and not yet stopped, clamped at zero; appIsForeground reads it.
     */
    private int mActivityCount = 0;

    private CloudSdkLifeCycleManager() {

    }

    public static CloudSdkLifeCycleManager getInstance() {
        synchronized (CloudSdkLifeCycleManager.class) {
            if (INSTANCE == null) {
                synchronized (CloudSdkLifeCycleManager.class) {

                    if (INSTANCE == null) {
                        INSTANCE = new CloudSdkLifeCycleManager();
                    }
                }

            }
            return INSTANCE;
        }
    }

    public void init(Application application) {

        // Calling init again replaces the stack and registers a second set of callbacks.
        mStack = new Stack<>();

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Any activity, not only SDK ones, becomes the top activity on create and resume.
                mTopActivity = new WeakReference<Activity>(activity);

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only CloudSdkBaseActivity instances are stacked and counted; one already on the
                // stack is not pushed again when it restarts.
                if (activity instanceof CloudSdkBaseActivity) {
                    if (getActivityFromStack(activity) == null)
                        mStack.push(activity);
                    mTopActivity = new WeakReference<Activity>(activity);
                    if (mActivityCount < 0)
                        mActivityCount = 0;
                    mActivityCount++;
                    // Example: the first SDK activity starting takes the count from 0 to 1 and
                    // fires onApplicationResume; a second one makes it 2 and fires nothing.
                    if (1 == mActivityCount && mAppStateWatcherMap != null && !mAppStateWatcherMap.isEmpty()) {
                        for (AppStateWatcher watcher : mAppStateWatcherMap.values()) {
                            watcher.onApplicationResume();
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = new WeakReference<Activity>(activity);

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity instanceof CloudSdkBaseActivity) {
                    mActivityCount--;
                    // A stop at count 0 goes to -1, is clamped back to 0, passes the check below
                    // and fires onApplicationPause again.
                    if (mActivityCount < 0)
                        mActivityCount = 0;
                    if (0 == mActivityCount && mAppStateWatcherMap != null && !mAppStateWatcherMap.isEmpty()) {
                        for (AppStateWatcher watcher : mAppStateWatcherMap.values()) {
                            watcher.onApplicationPause();
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof CloudSdkBaseActivity) {
                    popActivity(activity);
                }
            }
        });
    }

    /**
     * Finishes from the top down and empties the stack without waiting for onActivityDestroyed,
     * since finish only asks the activity to close.
     */
    public void clearAllSdkActivity() {

        if (mStack == null)
            return;
        else {
            while (0 < mStack.size()) {
                mStack.peek().finish();
                mStack.pop();
            }
        }
    }

    /**
     * Pops down to and including the match, so activities above it leave the stack without being
     * finished. Example: stack A, B, C with B destroyed leaves only A.
     */
    public void popActivity(Activity activtiy) {

        Activity activityFind = getActivityFromStack(activtiy);
        if (mStack == null || activityFind == null) {
            return;
        } else {
            while (0 < mStack.size()) {
                if (mStack.peek() == activityFind) {
                    mStack.pop();
                    return;
                } else {
                    mStack.pop();
                }
            }
        }
    }

    /**
     * Compares by reference; returns null for a null argument or before init.
     */
    public Activity getActivityFromStack(Activity activtiy) {
        if (activtiy == null || mStack == null) {
            return null;
        } else {
            for (Activity activity : mStack) {
                if (activtiy == activity)
                    return activity;
            }
            return null;
        }
    }

    /**
     * 注册App状态切换的观察者.
     */
    public void registerAppStateWatcher(Object obj, AppStateWatcher watcher) {
        if (obj == null) {
            Logger.e(LOG_TAG, "AppStateWatcher register failed, registerAppStateWatcher() param error(obj==null)");
            return;
        }
        if (mAppStateWatcherMap == null) {
            mAppStateWatcherMap = new HashMap<>();
        }
        // Keyed by the owner's class name: a second owner of the same class replaces the first
        // watcher, and unregistering any instance of that class removes it.
        mAppStateWatcherMap.put(obj.getClass().getName(), watcher);
    }

    /**
     * 取消注册App状态切换的观察者.
     */
    public void unRegisterAppStateWatcher(Object obj) {
        if (obj == null) {
            Logger.e(LOG_TAG, "AppStateWatcher unRegister failed, unRegisterAppStateWatcher() param error(obj==null)");
            return;
        }
        if (mAppStateWatcherMap != null) {
            mAppStateWatcherMap.remove(obj.getClass().getName());
        }
    }

    public Activity getTopActivity() {
        return (mTopActivity != null) ? mTopActivity.get() : null;
    }

    /**
     * 判断是否处于前台.
     *
     * @return true表示前台 , false表示后台
     */
    public boolean appIsForeground() {
        return (mActivityCount > 0);
    }

    /**
     * App状态的观察者.
     */
    public interface AppStateWatcher {
        void onApplicationPause();

        void onApplicationResume();

    }
}
