/*
 * Watches connectivity changes through one process-wide instance and passes them to a NetworkUtil
 * helper. On API 21 and above, register attaches a ConnectivityManager callback, and its
 * available, lost and unavailable events call handleNetworkChange. Below 21 the NetworkUtil itself
 * is registered as a broadcast receiver for the connectivity action. register must run before
 * unregister, because it stores the context both paths use later, and any exception in either call
 * is logged rather than thrown.
 */
package com.chinamobile.mcloud.sdk.backup.comm.component.observer;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.chinamobile.mcloud.sdk.backup.bean.NetworkUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;

public class NetworkObserver {
    public static final String TAG = "NetworkObserver";
    /**
     * Created on the first API 21+ register and reused afterwards, so unregister removes the same
     * object that was registered.
     */
    private NetworkCallbackImpl networkCallback;
    private Context context = null;
    private NetworkUtil networkUtil = new NetworkUtil();

    private NetworkObserver(){}

    /**
     * The holder class is initialised by the JVM on the first call here, which makes creation lazy
     * and free of races without locking.
     */
    public static NetworkObserver getInstance(){
        return SingletonHolder.instance;
    }

    public void register(Context context){

        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
        try{
            if (Build.VERSION.SDK_INT >= 21){
                // A request built with no extra settings, so the callback receives events for any
                // network that matches the builder's defaults.
                NetworkRequest req = new NetworkRequest.Builder().build();
                ConnectivityManager cm =
                        (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (networkCallback == null){
                    networkCallback = new NetworkCallbackImpl(this.context);
                }
                cm.registerNetworkCallback(req, networkCallback);
            }else{
                if (networkUtil == null){
                    return ;
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                this.context.registerReceiver(networkUtil, filter);
            }
        }catch (Exception e){
            LogUtil.e(TAG, "register network state fail:", e);
        }
    }

    /**
     * Only undoes what register set up. Before any register on API 21+ the callback is null and
     * nothing happens; below 21 the null context raises an exception, which the catch logs.
     */
    public void unregister(){

        try{
            if (Build.VERSION.SDK_INT >= 21){
                if (networkCallback != null){
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                          Context.CONNECTIVITY_SERVICE);
                    cm.unregisterNetworkCallback(networkCallback);
                }
            }else{
                if (networkUtil == null){
                    return;
                }
                context.unregisterReceiver(networkUtil);
            }
        }catch (Exception e){
            LogUtil.e(TAG, "unregister network state fail:", e);
        }
    }

    /**
     * A non-static inner class, so its events read, and may replace, the outer networkUtil field.
     */
    class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback{

        private Context context = null;

        public NetworkCallbackImpl(Context context){
            this.context = context;
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            LogUtil.i(TAG, "network onAvailable");
            if (context == null){
                return ;
            }

            if (networkUtil == null){
                return;
            }
            networkUtil.handleNetworkChange(context);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            LogUtil.i(TAG, "network onCapabilitiesChanged:" +
                    ((networkCapabilities == null)?"":networkCapabilities.toString()));
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            LogUtil.i(TAG, "network onLosing");
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            LogUtil.i(TAG, "network onLost");
            if (context == null){
                return ;
            }

            if (networkUtil == null){
                return;
            }
            networkUtil.handleNetworkChange(context);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            LogUtil.i(TAG, "network onLinkPropertiesChanged");
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            LogUtil.i(TAG, "network onUnavailable");
            if (context == null){
                return ;
            }

            // Unlike the available and lost paths, this one recreates a missing helper instead of
            // returning early.
            if (networkUtil == null){
                networkUtil = new NetworkUtil();
            }

            networkUtil.handleNetworkChange(context);
        }
    }


    private static class SingletonHolder{
        private static NetworkObserver instance = new NetworkObserver();
    }
}
