/*
 * Keeps one UserDBOpenHelper for the last requested user ID and returns it, building a new one
 * when a different non-empty ID arrives; synchronization keeps the helper and its ID paired.
 */
package com.huawei.mcs.base.database;

import android.content.Context;

import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * 数据库服务管理类
 */

public class DBOpenManager {

    private static final String TAG = "DBOpenManager";
    private static UserDBOpenHelper userDb;
    private static String curUserID;

    /***
     * 获取数据库服务
     * @param context 上下文环境
     * @param userID 用户id
     */

    public static synchronized UserDBOpenHelper getUserDb(Context context, String userID) {

        // A null or empty ID returns null and leaves the cached helper unchanged.
        if (StringUtil.isNullOrEmpty(userID)) {
            Logger.d(TAG, "UserDBOpenHelper,getUserDb(), userID:" + userID);
            return null;
        }

        if ((userDb == null) || StringUtil.isNullOrEmpty(curUserID) || (!curUserID.equals(userID)))
        {
            userDb = new UserDBOpenHelper(context, userID);
            // The ID is stored after the helper so later calls with the same ID reuse it.
            curUserID = userID;
        }

        return userDb;
    }
}
