/*
 * Application subclass whose onCreate records the instance for getInstance, builds the shared
 * NoHttp queue into the static field, and initialises the cloud SDK with this application. Both
 * getInstance and requestQueue return null until onCreate has run.
 */
package com.peldelix.hymall;

import android.app.Application;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * The shop app: holds the shared request queue and Gson, and the last known location.
 */
public class MyApp extends Application {
    private static MyApp instance;
    public static RequestQueue requestQueue;
    public static Gson gson = new Gson();
    private String currentLoc;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = NoHttp.newRequestQueue();
        CloudSdkApplication.getInstance().init(this);
    }

    public void setCurrentLoc(String currentLoc) {
        this.currentLoc = currentLoc;
    }
}
