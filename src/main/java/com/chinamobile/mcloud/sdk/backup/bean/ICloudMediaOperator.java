/*
 * Declares the operations a media viewer can run on one cloud item: stepping to the current,
 * previous or next media, listing, downloading, sharing, deleting (also from the safe box) and
 * copying, plus the dialogs, network queries and authorization around them. Results arrive through
 * CallBack.onOpResult as an int opcode drawn from the codes in CallBack, an error message and an
 * untyped payload. Confirm dialogs report the user's choice through ConfirmDialogCallBack.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public interface ICloudMediaOperator {

    /**
     * Codes 0 to 7 are local outcomes. The two large values carry server return codes through the
     * same opcode parameter, so a switch over opcode needs those exact values rather than a range
     * check.
     */
    interface CallBack {
        int OP_SUCCESS = 0;
        int OP_FAIL = 1;

        /**
         * These have codes of their own, apart from OP_FAIL, so a handler can tell them from a
         * general failure.
         */
        int OP_FIRST = 2;
        int OP_LAST = 3;
        int OP_MEDIA_LOST = 4;
        int OP_MEDIA_DECODE_FAILED = 5;
        int OP_NET_INVALID = 6;

        int SHARE_GOURP = 7;

        // 后台返回码
        int OP_GETCONTENTINFO_200000409 = 200000409;
        int OP_GETCONTENTINFO_9149 = 9149;

        /**
         * args is an Object, so its type depends on the operation and the receiver has to cast it.
         */
        void onOpResult(int opcode, String err_msg, Object args);
    }

    public static final String NET_CHANGE_PLAYER = "net.change.player";
    public static final String STATE = "state";
    public static final String TAG = "tag";

    /**
     * Network codes: -1 for disconnected and 0 to 2 for 2G, 3G and Wi-Fi, so any value of 0 or
     * more is a connected type.
     */
    public static final int NET_STATUS_TYPE_DISCONNECTED = -1;
    public static final int NET_STATUS_TYPE_2G = 0;
    public static final int NET_STATUS_TYPE_3G = 1;
    public static final int NET_STATUS_TYPE_WIFI = 2;

    /**
     * Display-mode codes that separate the file manager view (0) from the received-share view (1).
     */
    public static final int FILEMANAGER_DISPLAY = 0;
    public static final int RECEIVERSHARE_DISPLAY = 1;

    /**
     * 接口定义：获取当前媒体
     */
    void getCurrentMedia(Activity activity, final CallBack callBack);

    /**
     * 接口定义：获取当前媒体的上一个媒体
     */
    void getPrevMedia(Activity activity, final CallBack callBack);

    /**
     * 接口定义：获取当前媒体的下一个媒体
     */
    void getNextMedia(Activity activity, final CallBack callBack);

    /**
     * 接口定义：获取媒体列表
     */
    void getMediaList(Activity activity, final CallBack callBack);

    /**
     * 接口定义：下载媒体
     */
    void download(Activity activity, final CloudMedia cloudMedia, final CallBack callBack,
            boolean removeExistedTask);

    /**
     * 接口定义：分享媒体
     */
    boolean share(Activity activity, final CloudMedia cloudMedia, final CallBack callBack);

    /**
     * 接口定义：删除媒体
     */
    boolean delete(Activity activity, final CloudMedia cloudMedia, final CallBack callBack);

    /**
     * 从保险箱中删除该文件
     * @param activity
     * @param cloudFileInfoModel
     * @param callBack
     */
    void deleteFromSafeBox(Activity activity, CloudFileInfoModel cloudFileInfoModel,final CallBack callBack);

    /**
     * 接口定义：复制媒体
     */
    boolean copy(Activity activity, final CloudMedia cloudMedia, final CallBack callBack);

    /**
     * 接口定义:是否已经下载过
     */
    boolean isDownloaded(CloudMedia cloudMedia);

    /**
     * 接口定义:获取网络标记
     */
    int getNetworkTag();

    /**
     * The menu is anchored to attachView for the given media, and callBack receives the outcome.
     */
    void showPopMenu(Activity activity, View attachView, CloudMedia cloudMedia, final CallBack callBack);

    ProgressDialog showProgressDialog(Activity activity, String message, boolean isOptional);

    void updateDeleteProgressDialog(Activity activity);

    /**
     * 接口定义:弹出提示框
     */
    Dialog showConfirmDialog(Activity activity, String title, String msg, final ICloudMediaOperator.ConfirmDialogCallBack confirmDialogCallBack);

    /**
     * 接口定义:弹出提示框
     */
    Dialog showConfirmDialog(Activity activity, String title, String msg, String cancelText, String okText,
                             final ConfirmDialogCallBack confirmDialogCallBack);

    /**
     * 接口定义
     * 保险箱中删除时的提示框
     * @param activity
     * @param cloudMedia
     * @param callBack
     */
    void showSafeBoxDeleteDialog(Activity activity, CloudMedia cloudMedia, CallBack callBack);

    /**
     * Two-way answer for showConfirmDialog: submit for the confirming button, cancel for the
     * other.
     */
    interface ConfirmDialogCallBack {
        void submit();

        void cancel();
    }

    /**
     * Boolean network state, alongside the int code that getNetworkTag returns.
     */
    boolean getNetworkState();

    /**
     * 接口定义:进行用户授权
     */
    void onAuthorization(Context context, String authCode, int fillterType);

    String getAuthorization();

    /**
     * 接口定义:dismiss提示框
     */
    void dismissDialog();

    /**
     * 接口定义：dismiss Progress ProgressDialog
     */
    void dismissDeleteProgressDialog(Activity activity);

    /**
     * 接口定义：cancel download
     */
    void cancelDownload();
}
