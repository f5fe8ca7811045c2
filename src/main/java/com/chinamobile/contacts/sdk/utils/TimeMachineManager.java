/*
 * Wraps the time-machine server requests behind a process-wide singleton that holds the Context
 * passed to init. Each request method builds a post body with TimeMachineUtils and sends it to
 * GlobalAPIURLs.BASE_PIM_URL through NetworkUtilities.doPost. It then logs only whether a response
 * arrived and returns what the matching TimeMachineUtils parser produces, passing the caller's
 * lists on to that parser. init must run before getInstance.
 */
package com.chinamobile.contacts.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.chinamobile.contacts.sdk.model.TimeDetailChild;
import com.chinamobile.contacts.sdk.model.TimeDetailGroup;
import com.chinamobile.contacts.sdk.model.TimeItem;

import java.util.List;

public class TimeMachineManager {

    public static final String VERSION = "1.0.0";
    private Context mContext = null;
    private static TimeMachineManager mInstance = null;
    private static final String TAG = "TimeMachineManager";

    /**
     * Throws instead of creating the instance lazily, since no Context is available here to build
     * it.
     */
    public static TimeMachineManager getInstance() {
        if (mInstance == null)
            throw new NullPointerException("are you ready call init?");
        return mInstance;
    }

    private TimeMachineManager(Context context) {
        if (context == null)
            throw new NullPointerException("context is null");
        this.mContext = context;
    }

    /**
     * Only the first call creates the instance; later calls are ignored even when given a
     * different Context. A null Context on the first call makes the constructor throw.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            mInstance = new TimeMachineManager(context);
        }
    }
    /** 获取时光机列表 */
    public String getRecoveryList(List<TimeItem> timelist, String userName, String mFetionNo, String fetionDesKey,
    		String contacts_version, String sms_version) {
    	 String postData = TimeMachineUtils.getPostListData(userName, mFetionNo, fetionDesKey, contacts_version, sms_version);
         // doPost yields null on any failure, and that null is handed straight to the parser.
         String result = NetworkUtilities.doPost(mContext, GlobalAPIURLs.BASE_PIM_URL, postData);
         // Only the presence of a response is logged, never its content.
         Log.e(TAG, "getRecoveryList result received:" + (result != null));
         return TimeMachineUtils.parseTimeListJsonData(result, timelist);
    }
    /**获取 时光机详细内容*/
    public String getRecoveryDetailList(String deltaUrl,String mFetionNo, List<TimeDetailGroup> parents, List<List<TimeDetailChild>> childs,
    		 String fetionDesKey, String contacts_version, String sms_version) {
    	 // deltaUrl goes in the second argument slot with an empty third one; the per-contact
    	 // history request below swaps the two.
    	 String postData = TimeMachineUtils.getPostData("contact/git/detail", deltaUrl, "", mFetionNo, fetionDesKey, contacts_version, sms_version);
         String result = NetworkUtilities.doPost(mContext, GlobalAPIURLs.BASE_PIM_URL, postData);
         Log.e(TAG, "getRecoveryDetailList result received:" + (result != null));
         return TimeMachineUtils.parseDetailData(mContext, result, parents, childs);
    }
    /**获取单个联系人的时光机*/
    public String getRecoveryContactDetailList(String deltaUrl,String mFetionNo, List<TimeDetailChild> childs,
    		String fetionDesKey, String contacts_version, String sms_version) {
   	 // Here the second slot is empty and deltaUrl is passed third.
   	 String postData = TimeMachineUtils.getPostData("contact/git/list/history", "",
   			 deltaUrl, mFetionNo, fetionDesKey, contacts_version, sms_version);
        String result = NetworkUtilities.doPost(mContext, GlobalAPIURLs.BASE_PIM_URL, postData);
        Log.e(TAG, "getRecoveryContactDetailList result received:" + (result != null));
        return TimeMachineUtils.parseContactsDetailData(mContext, result, childs);
   }
    /**单条时光机恢复接口*/
    public String recoveryContact(String deltaUrl,String mFetionNo, String fetionDesKey, String contacts_version, String sms_version) {
    	 // Uses the same argument layout as the detail request, and differs only in the path
    	 // string and the parser used.
    	 String postData = TimeMachineUtils.getPostData("contact/git/pull", deltaUrl, "", mFetionNo, fetionDesKey, contacts_version, sms_version);
         String result = NetworkUtilities.doPost(mContext, GlobalAPIURLs.BASE_PIM_URL, postData);
         Log.e(TAG, "recoveryContact result received:" + (result != null));
         return TimeMachineUtils.parsePullJsonData(result);
    }
  
}
