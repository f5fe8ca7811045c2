package com.chinamobile.mcloud.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.mcloud.sdk.base.config.CloudSdkAppConfig;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateUtil {

    /**
     * Package of the Google Play store; a list holding only this package is treated as having no
     * usable store.
     */
    private static final String DEFAULT_MARKET_VENDING = "com.android.vending";//google play 商店
    
    /**
     * 进入应用在应用商店中的详情页，包括更新。
     * 
     * @param context
     * @param appPkg
     */
    public static void startUpdateApp(Context context ,String appPkg){
        List<String> marketPackage = getMarketPackages();
        // Picks the first package that is not Play; for example, [com.android.vending,
        // com.example.store] gives com.example.store. If every entry is Play, the loop leaves the
        // last one.
        if(!marketPackage.isEmpty() && !(marketPackage.size() == 1 && DEFAULT_MARKET_VENDING.equals(marketPackage.get(0)))){  
            String packageName = "";
            for(String pkgName:marketPackage){
                packageName = pkgName;
                if(!DEFAULT_MARKET_VENDING.equals(pkgName)){
                    break;
                }
                
            }
            Uri uri = Uri.parse("market://details?id=" + appPkg); 
            Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
            intent.setPackage(packageName);
            // NEW_TASK is added on this path whatever the context type.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent); 
        }else{
            
            // A null context is replaced by the SDK's global context only on this fallback path.
            if(context == null){
                context = CloudSdkApplication.getInstance().getGlobalContext();
            }
            if (TextUtils.isEmpty(CloudSdkAppConfig.APP_UPDATE_URL)) {
                Toast.makeText(context, "请下载安装“和彩云App”", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(CloudSdkAppConfig.APP_UPDATE_URL);
                intent.setData(uri);
                Intent chooser = Intent.createChooser(intent, "请选择浏览器");
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, while an Activity context keeps the chooser in its own
                // task.
                if (!(context instanceof Activity)) {
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(chooser);
            }
        }
    }
    
    /**
     * Tries three intent queries in turn, each only if the one before it matched nothing: a market
     * details link with MATCH_DEFAULT_ONLY, then a VIEW market link in the DEFAULT category, then
     * MAIN with CATEGORY_APP_MARKET. Returns the matching package names, with repeats if one
     * package has several matching activities. The list is empty when there is no global context
     * or nothing matched.
     */
    private static List<String> getMarketPackages(){
        List<String> marketPkgs = new ArrayList<String>();
        Context context = CloudSdkApplication.getInstance().getGlobalContext();
        if(context == null){
            return marketPkgs;
        }
        PackageManager pkgmg= context.getPackageManager();
        List<ResolveInfo> activities = new ArrayList<ResolveInfo>();

        //first try
        if(activities.size() == 0){
            Intent intent = new Intent();
            Uri uri_market = Uri.parse("market://details?id=android.browser");
            intent.setData(uri_market);  
            activities = pkgmg.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        }
        
        //second try
        if(activities.size() == 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("market://details?id="));
            activities =  pkgmg.queryIntentActivities(intent, 0);
        }
        
        //third try
        if(activities.size() == 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_MARKET);
            activities =  pkgmg.queryIntentActivities(intent, 0);
        }
        
        if(activities.size() == 0) {
            return marketPkgs;
        }
        
        for(int i=0;i<activities.size();i++)
        {
            // A name that cannot be read stays empty and is skipped by the check below.
            String packageName = "";
            try{
                packageName = activities.get(i).activityInfo.packageName;
            }catch(Exception e){
                e.printStackTrace();
            }
            if(!TextUtils.isEmpty(packageName)){
                marketPkgs.add(packageName);
            }
            
        }
        
        return marketPkgs;
    }   
    
    
}
