/*
 * Central constants and lookups for the record code. Top-level values set the upload threshold,
 * the sent-record cleanup limit, the device type and the result codes. RecordNetType holds network
 * type codes, and RecordKey holds the event keys passed to CloudSdkRecordUtil. Business gathers
 * per-record values: app version with a channel suffix, OS, model, network state and the logged-in
 * account from CloudSdkAccountManager. The queue consults checkNetwork() and isLogined() before
 * each upload.
 */
package com.chinamobile.mcloud.sdk.base.record;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

public final class CloudSdkRecordConstant {

	/**
	 * Unsent-record count at which the queue starts an upload, and also the most records fetched
	 * for one upload. At 1, every stored record can start an upload.
	 */
	public final static int SEND_MAX = 1;
	/** 删除上限 */
	public final static int DELETE_MAX = 200;

	/**
	 * Returned by Business.getDevType().
	 */
	public final static String DEV_TYPE = "android";
	/**
	 * CloudSdkRecordPackage.finish(boolean) maps true to RESULT_SUCCEED and false to RESULT_FAIL,
	 * then stores the code as a decimal string.
	 */
	public final static int RESULT_SUCCEED = 0;
	public final static int RESULT_FAIL = 1;
	/**
	 * Business.getChannel() returns this same value as a literal, while getReqChunnel() reads the
	 * stored channel preference instead.
	 */
	public final static String REQ_CHUNNEL = "200";

	/**
	 * 网络类型定义
	 */
	public static final class RecordNetType
	{
		/**
		 * Codes follow the mapping documented on Business.getNetType(): 1 is 2G, 2 is 3G, 3 is
		 * WLAN and 4 is 4G.
		 */
		public static final String NET_TYPE_OFFLINE = "";
		public static final String NET_TYPE_2G = "1";
		public static final String NET_TYPE_3G = "2";
		public static final String NET_TYPE_WLAN = "3";
		public static final String NET_TYPE_4G = "4";
	}
	
	/**
	 * Keys follow the pattern SDK.Android.<area>.<page or target>.<action>, with actions such as
	 * load, click and view. Each key is used as-is both as the record key and as the cache key in
	 * CloudSdkRecordPackageUtils.
	 */
	public static final class RecordKey
	{
		// 主界面打开埋点

		public static final String TRANS_HOME_PAGE = "SDK.Android.transfer.mainpage.load";

		public static final String MAIN_HOME_PAGE = "SDK.Android.full.mainpage.load";
		public static final String MAIN_BACKUP = "SDK.Android.full.mainpage.click.backup.center";
		public static final String MAIN_MY = "SDK.Android.full.mainpage.click.my";
		public static final String MAIN_AD_CLICK = "SDK.Android.full.mainpage.click.ads";
		public static final String MAIN_AD_SHOW = "SDK.Android.full.mainpage.view.ads";
		public static final String MAIN_APP_DOWNLOAD = "SDK.Android.full.mainpage.click.appdownload";
		public static final String MAIN_TRANSFER = "SDK.Android.full.mainpage.click.transfer";
		public static final String MAIN_UPLOAD_BTN = "SDK.Android.full.mainpage.click.upload";
		public static final String MAIN_UPLOAD_WAY = "SDK.Android.full.mainpage.click.upload.ways";
		public static final String MAIN_PERSONAL_CLOUD = "SDK.Android.full.mainpage.click.pcloud";
		public static final String MAIN_FAMILY = "SDK.Android.full.mainpage.click.fcloud";
		public static final String MAIN_SHARE_GROUP = "SDK.Android.full.mainpage.click.share.center";
		public static final String MAIN_VIP = "SDK.Android.full.mainpage.click.vip";

		public static final String MAIN_PERSONAL_DYNAMICS_MORE = "SDK.Android.full.mainpage.click.pcloud.lattest.more";
		public static final String MAIN_PERSONAL_DYNAMICS_DOCUMENT_PREVIEW = "SDK.Android.full.mainpage.click.pcloud.lattest.preview";
		public static final String MAIN_FAMILY_DYNAMICS_MORE = "SDK.Android.full.mainpage.click.fcloud.lattest.more";
		public static final String MAIN_FAMILY_DYNAMICS_DOCUMENT_PREVIEW = "SDK.Android.full.mainpage.click.fcloud.lattest.more";
		public static final String MAIN_CARD_VIEW = "SDK.Android.card.mainpage.load"; //首页卡片曝光
		public static final String CARD_OPEN_HOME = "SDK.Android.card.mainpage.click.more";
		public static final String CARD_OPEN_VIP = "SDK.Android.card.mainpage.click.vip";
		public static final String CARD_OPEN_PERSONAL_CLOUD = "SDK.Android.card.mainpage.click.pcloud";
		public static final String CARD_OPEN_BACKUP = "SDK.Android.card.mainpage.click.backup.center";
		public static final String CARD_OPEN_SHARE_GROUP = "SDK.Android.card.mainpage.click.share.center";
		public static final String CARD_OPEN_FAMILY_CLOUD = "SDK.Android.card.mainpage.click.fcloud";

		// 个人云
		public static final String PERSONAL_CLOUD_HOME_PAGE = "SDK.Android.pcloud.mainpage.load";
		/**
		 * The upload button and the upload-way choice are separate keys. The same pair appears for
		 * the family cloud album and documents, the share center and the main page.
		 */
		public static final String PERSONAL_CLOUD_UPLOAD_BTN = "SDK.Android.pcloud.click.upload";
		public static final String PERSONAL_CLOUD_UPLOAD_WAY = "SDK.Android.pcloud.click.upload.ways";
		// 家庭云
		public static final String FAMILY_CLOUD_HOME_PAGE = "SDK.Android.fcloud.mainpage.load";
		public static final String FAMILY_INVITE = "SDK.Android.fcloud.mainpage.click.invite";
		public static final String FAMILY_CREATE = "SDK.Android.fcloud.mainpage.click.creatfamily";
		public static final String FAMILY_CREATE_ALBUM = "SDK.Android.fcloud.mainpage.click.creatalbum";
		public static final String FAMILY_CLOUD_ALBUM_UPLOAD_BTN = "SDK.Android.fcloud.album.click.upload";
		public static final String FAMILY_CLOUD_ALBUM_UPLOAD_WAY = "SDK.Android.fcloud.album.click.upload.ways";
		public static final String FAMILY_CLOUD_FILE_UPLOAD_BTN = "SDK.Android.fcloud.doc.click.upload";
		public static final String FAMILY_CLOUD_FILE_UPLOAD_WAY = "SDK.Android.fcloud.doc.click.upload.ways";
		// 分享群
		public static final String SHARE_GROUP_HOME_PAGE = "SDK.Android.share.center.mainpage.load";
		public static final String SHARE_GROUP_UPLOAD_BTN = "SDK.Android.share.center.click.upload";
		public static final String SHARE_GROUP_UPLOAD_WAY = "SDK.Android.share.center.click.upload.ways";
		public static final String SHARE_GROUP_INVITE = "SDK.Android.share.center.mainpage.click.wechat.invite";
		public static final String SHARE_GROUP_CREATE = "SDK.Android.share.center.mainpage.click.creatgroup";
		// 自动备份
		public static final String BACKUP_ALBUM_HOME_LOAD = "SDK.Android.backup.album.mainpage.load";
		/**
		 * Backup keys pair a page load under backup.<type>.mainpage with a click on
		 * backup.mainpage, one pair per backup type.
		 */
		public static final String BACKUP_ALBUM_BTN = "SDK.Android.backup.mainpage.click.album";

		public static final String BACKUP_CONTACT_HOME_LOAD = "SDK.Android.backup.address.mainpage.load";
		public static final String BACKUP_CONTACT_ALBUM_BTN = "SDK.Android.backup.mainpage.click.address";

			public static final String BACKUP_MESSAGE_HOME_LOAD = "SDK.Android.backup.message.mainpage.load";
		public static final String BACKUP_MESSAGE_ALBUM_BTN = "SDK.Android.backup.mainpage.click.message";

		public static final String BACKUP_WECHAT_HOME_LOAD = "SDK.Android.backup.wechat.mainpage.load";
		public static final String BACKUP_WECHAT_BTN = "SDK.Android.backup.mainpage.click.wechat";

	}


	/**
	 * Static lookups used when filling a record. They read Android system values, stored
	 * preferences and the account manager on each call rather than caching them.
	 */
	public static final class Business {


		/**
		 * 获取设备类型
		 */
		public static String getDevType() {
			return DEV_TYPE;
		}

		/**
		 * 获取发布渠道
		 */
		public static String getChannel() {
			return "200";
		}

		/**
		 * 获取客户端版本号
		 */
		public static String getClientVer(Context context) {
			String clientVer = "";
			if (context != null) {
				try {
					// Reads the versionName of this app's own package, falling back to 1.0 if the
					// package is not found. A null context skips this lookup.
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    clientVer = packageInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
                    clientVer = "1.0";
                }
			}
			// A non-empty channel preference is appended after a hyphen, so version X with channel
			// Y gives X-Y. Without a channel, the bare version is returned.
			String cid = SharePreferencesUtil.getString("channel", "");
			if(TextUtils.isEmpty(cid)){
				return clientVer;
			}
			return clientVer + "-" + cid;
		}

		/**
		 * 获取OS
		 */
		public static String getOS() {
			// Prefixes the Android release string with the word android and a space.
			return "android " + android.os.Build.VERSION.RELEASE;
		}

		/**
		 * 获取设备型号
		 */
		public static String getDevModel() {
			return android.os.Build.MODEL;
		}

		/**
		 * 获取网络类型1(2G)2(3G)3(wlan)4(4G)
		 */
		public static String getNetType(Context context) {
			return NetworkUtil.getRecordNetWorkType(context);
		}

		/**
		 * 获取当前登录帐号
		 */
		public static String getOwner() {
			// Reads the account from the user info held by CloudSdkAccountManager at the time of
			// the call.
			return CloudSdkAccountManager.getUserInfo().getAccount();
		}

		public static String getUid(){
			return CloudSdkAccountManager.getUserInfo().getUserid();
		}
		/**
		 * 获取请求通道
		 */
		public static String getReqChunnel() {
			// Reads the same channel preference that getClientVer() appends, unlike getChannel(),
			// which returns a fixed value.
			return SharePreferencesUtil.getString("channel", "");
		}

		/**
		 * 检查是否有网络
		 */
		public static boolean checkNetwork(Context context){

			// The queue calls this before each upload attempt. Records are still stored in the
			// database when it reports no network.
			return NetworkUtil.isActiveNetworkAvaliable(context);
		}

		/**
		 * 判断是否登陆
		 */
		public static boolean isLogined(){
			// Logged in means the current user info carries a non-empty token. The queue skips
			// uploading otherwise.
			return !TextUtils.isEmpty(CloudSdkAccountManager.getUserInfo().getToken());
		}

	}

}
