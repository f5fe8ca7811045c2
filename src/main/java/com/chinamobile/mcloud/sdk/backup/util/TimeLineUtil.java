/*
 * Builds display text for timeline share events from an EventInfoModel. getOperName picks the path
 * by event type: types 17 and 15 summarise the share recipients parsed from the model's extInfo,
 * type 38 builds the delete-share message, and any other type names the operator or a self label.
 * getRShareLst turns the loose JSON-like extInfo text into a recipient array, and getShowShareUser
 * maps its first entry to a contact name. addPurpleColor returns its argument unchanged, and
 * getOldestTime wraps a DateUtil call that falls back to "0".
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.bean.sms.EventInfoModel;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.huawei.tep.utils.StringUtil;

public class TimeLineUtil{

    private static final String TAG = "TimeLineUtil";

    private static final int EVENT_INFO_LENGTH = 160;

    private static final int EVENT_TOTAL_IMAGES = 4;
    private static final int EVENT_TOTAL_FILES = 4 * 2;
    private static final int EVENT_FILE_TYPE = 1;
    private static final int EVENT_DOCUMENT_TYPE = 2;
    private static final int EVENT_TOTAL_NON_IMAGES = 4;

    // 删除共享的消息提示信息
    private static SpannableString getDeleteShareMsgInfo(Context context, EventInfoModel model) {
        String operator = model.getOperator();                //事件进行操作的手机号
        String eventOwner = model.getEventOwner();        //共享空间的创建者手机号
        String receiver = model.getSpaceOwner();

        SpannableString deleteShareMsg;
        // 群主创建的群，删除的消息
        if (!TextUtils.isEmpty(eventOwner) && eventOwner.equals(operator)) {

            deleteShareMsg = new SpannableString(context.getString(R.string.timeline_show_oper_info_delete_share_send, addPurpleColor(receiver)));
        }
        // 受邀用户删除群的消息
        else {
            deleteShareMsg = new SpannableString(context.getString(R.string.timeline_show_oper_info_delete_share_receive, ContactUtils.getContactName(context, operator)));
        }

        return deleteShareMsg;
    }


    //显示操作人
    public static String  getShareOperUser(Context context, EventInfoModel model) {
        String operator = model.getOperator();
        String eventOwner = model.getEventOwner();
        String operName = null;
        // 自己创建的群，非群主操作
        if(operator!= null && eventOwner != null &&!eventOwner.equals(operator)) {
            operName = ContactUtils.getContactName(context, operator);
        }else{
            operName = context.getString(R.string.timeline_show_oper_info_oper_self);
        }
        // Falls back to the raw operator value when the contact lookup gives nothing; if the
        // operator is also null, null is passed to addPurpleColor.
        if (StringUtil.isNullOrEmpty(operName)) {
            operName = operator;
        }
        operName = addPurpleColor(operName);
        return operName;
    }

    public static String getOperName(Context context, EventInfoModel model) {

        // 共享 和 受邀添加好友
        if (model.getEventType() == 17) {
            return getShowShareUser(context, model.getExtInfo());
        }

        if ( model.getEventType() == 15 ) {
            return getShowShareUser(context, model.getExtInfo());
        }
        // 删除共享群
        if (model.getEventType() == 38) {
            return getDeleteShareMsgInfo(context, model).toString();
        }
        return getShareOperUser(context, model);
    }

    public static String[] getRShareLst(String extInfo) {
        String[] rsharelst = {""};
        if (extInfo == null) {
            LogUtil.e(TAG, "getRShareLst error,extInfo = " + extInfo);
            return rsharelst;
        }

        // Quotes and braces are stripped and "+86" is removed anywhere in the text, so
        // {"rsharelst":"a|b","x":"y"} becomes rsharelst:a|b,x:y.
        extInfo = extInfo.replaceAll("\"", "");
        extInfo = extInfo.replaceAll("\\{", "");
        extInfo = extInfo.replaceAll("\\}", "");
        extInfo = extInfo.replace("+86", "");

        // Splitting that example on commas gives ["rsharelst:a|b", "x:y"], which the loop below
        // reads.
        String[] param = extInfo.split(",");
        String rshareLstStr = null;

        if (param == null || param.length == 0) {
            return rsharelst;
        } else {
            for (String str : param) {
                // Takes the text after the first colon; if several entries carry the prefix, the
                // last one wins.
                if (str.startsWith("rsharelst:")) {
                    rshareLstStr = str.substring(str.indexOf(":") + 1);
                }
            }
            // Without a rsharelst entry the result stays {""}, so callers always get at least one
            // element.
            if (rshareLstStr != null) {
                // The pipe is escaped because split takes a regex, so "a|b" becomes ["a", "b"].
                if (rshareLstStr.contains("|")) {
                    rsharelst = rshareLstStr.split("\\|");
                } else {
                    rsharelst[0] = rshareLstStr;
                }
            }
        }
        return rsharelst;
    }

    public static String addPurpleColor(String userInfo) {
        return userInfo;
    }
    public static String getShowShareUser (Context context,String extInfo) {
        String[] rshareLst = getRShareLst(extInfo);
        String showUser = "";
        if (rshareLst != null && rshareLst.length >= 1) {
            showUser =  ContactUtils.getContactName(context, rshareLst[0]);
            if (StringUtil.isNullOrEmpty(showUser)) {
                showUser = rshareLst[0] ;
            }
            // A single recipient whose name or number contains the stored phone number is shown as
            // "我".
            if (rshareLst.length == 1) {
                // 只有一个好友且是本机号码时显示“我”
                String mobile = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
                // When no phone number is stored the default is "", and a single friend then
                // keeps the friend's name.
                showUser = !TextUtils.isEmpty(mobile) && showUser.contains(mobile) ? "我" : showUser;
            } else {
                // For ["a", "b", "c"] this gives the name for "a" followed by "等3个好友".
                showUser = showUser + "等"+rshareLst.length +"个好友";
            }
        }
        return showUser;
    }

    /**
     * Returns "0" when DateUtil throws, and the exception is only logged.
     */
    public static String getOldestTime(String startTime) {
        String oldestTime = "0";
        try {
            oldestTime = DateUtil.getTwoMonthAgoTimestamp(startTime);
        }
        catch (Exception e) {
            LogUtil.e(TAG, "getOldestTime occur exception:" + e.toString());
        }
        return oldestTime;
    }

}
