/*
 * Defines record key strings, plus static helpers that report client, device, network and account
 * details. The nested Business class reads Android framework values such as Build fields and
 * package info, and otherwise delegates to the login manager, account manager, GlobalConfig and
 * NetworkUtil. Its getNetType turns NetworkUtil's integer network type into one of the
 * RecordNetType strings. RecordKey is a flat table of key strings, written either as eight-digit
 * numeric codes or as dot-separated names. The class keeps no mutable state and imposes no call
 * order of its own, and no helper caches what it reads.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.chinamobile.mcloud.community.manager.CloudSdkLoginManager;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;

/**
 * A pure holder: the class is final and every member, nested classes included, is static, so
 * callers reach everything through the class name and never need an instance.
 */
public final class RecordConstant {
    /**
     * Static helpers that return the descriptive values: request channel, client version, OS
     * string, device type and model, network type, owner account and login channel, plus two
     * boolean checks. None of them caches a result, so values such as the network type or the
     * owner account are read again at each call. The fixed values come from the outer constants
     * REQ_CHUNNEL and DEV_TYPE, which a nested static class can read directly.
     */
    public static class Business {

        /**
         * Returns the fixed REQ_CHUNNEL value from the outer class, so the result is the same on
         * every call and does not depend on login state. It is unrelated to getChannel, which asks
         * the login manager and can return a different string.
         */
        public static String getReqChunnel() {
            return REQ_CHUNNEL;
        }

        /**
         * Builds "<version>-<channel>" from the host app's package info and the login manager's
         * channel. Three cases decide the left part: a null context gives an empty string, a
         * failed package lookup keeps the fallback "mCloud3.0.0", and a successful lookup uses
         * versionName. Example: with versionName "5.2.0" and channel "abc" the result is
         * "5.2.0-abc", and with a null context it is "-abc".
         */
        public static String getClientVer(Context context) {
            // This fallback survives only when getPackageInfo throws NameNotFoundException,
            // because the assignment below is then skipped. The null-context branch replaces it
            // with an empty string instead of keeping it.
            String clientVer = "mCloud3.0.0";
            try {
                // Looks up the app's own package with flags 0, which asks only for the basic
                // PackageInfo fields. Java string concatenation renders a null versionName as
                // "null", so that case ends up as "null-<channel>" in the result.
                clientVer = context != null ? context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName : "";
            } catch (PackageManager.NameNotFoundException e) {
            }
            // The channel suffix comes from the login manager singleton on every call, so it
            // follows whatever that manager returns at the moment of the call. The "-" separator
            // is appended even when the left part is empty.
            return clientVer + "-"+ CloudSdkLoginManager.getInstance().getChannel();
        }

        /**
         * Joins DEV_TYPE and the platform release with one space. On a device whose
         * Build.VERSION.RELEASE is "13", this yields "android 13".
         */
        public static String getOS() {
            return DEV_TYPE + " " + Build.VERSION.RELEASE;
        }

        /**
         * Returns "android", the same DEV_TYPE value that getOS puts in front of the release
         * number, so changing the constant changes both results.
         */
        public static String getDevType() {
            return DEV_TYPE;
        }

        /**
         * Returns Build.MODEL unmodified. It is a free-form string set by the manufacturer and can
         * contain spaces.
         */
        public static String getDevModel() {
            return Build.MODEL;
        }

        // 将 NetworkUtil 返回的网络类型码映射为上报用的网络类型
        public static String getNetType(Context context) {
            // Reads the integer type once, then tests it against the four GlobalMessageType codes
            // in the order WIFI, 2G, 3G, 4G. The first equal code decides the returned string.
            int networkType = NetworkUtil.getNetworkType(context);
            if (networkType == GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_WIFI) {
                // Wi-Fi maps to "3", while the mobile generations map to "1", "2" and "4". The
                // numeric order of the returned codes therefore does not follow the order of these
                // checks.
                return RecordNetType.NET_TYPE_WLAN;
            }
            if (networkType == GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_2G) {
                return RecordNetType.NET_TYPE_2G;
            }
            if (networkType == GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_3G) {
                return RecordNetType.NET_TYPE_3G;
            }
            if (networkType == GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_4G) {
                return RecordNetType.NET_TYPE_4G;
            }
            // Every type code other than the four tested above falls through to NET_TYPE_OFFLINE,
            // the empty string. An empty result therefore only means that none of the four codes
            // matched.
            return RecordNetType.NET_TYPE_OFFLINE;
        }

        /**
         * The context parameter is never read. The account comes from the user info that
         * CloudSdkAccountManager returns at call time, and getUserInfo() is dereferenced without a
         * null check, so the method needs that call to return an object.
         */
        public static String getOwner(Context context) {
            return CloudSdkAccountManager.getUserInfo().getAccount();
        }

        /**
         * @Description 获取渠道号
         */
        public static String getChannel() {
            // Reads the same login-manager channel that getClientVer appends after its hyphen. It
            // is separate from the fixed REQ_CHUNNEL that getReqChunnel returns.
            return CloudSdkLoginManager.getInstance().getChannel();
        }

        /**
         * Pass-through to NetworkUtil.checkNetwork. Unlike getNetType, it returns a boolean and
         * does no mapping to RecordNetType codes.
         */
        public static boolean checkNetwork(Context context) {
            return NetworkUtil.checkNetwork(context);
        }

        /**
         * Pass-through to the login check on the GlobalConfig singleton for the given context;
         * nothing in this class is read or changed.
         */
        public static boolean isLogined(Context context) {
            return GlobalConfig.getInstance().isLogined(context);
        }

    }

    /**
     * A table of key strings, one public static final String per entry. Values take two shapes:
     * eight-digit numeric strings, most starting 30300 and a few starting 20100, 20700 or 50100;
     * and dot-separated names with prefixes such as HP, HJ, TB, AC, VW, CL, Android and Andriod.
     * These are compile-time constants, so Java inlines them into every class that references
     * them, and changing a value means recompiling those callers. Several constants share one
     * value, as noted where they appear; anything keyed on the string sees them as one key.
     */
    public static final class RecordKey {

        /**
         * One of the few values that is a single word with no dot and no digits.
         * WAP_HDOWNLOAD_LAUNCH's "OUT_LINK_DOWNLOAD" is the other plain form, and it joins its
         * words with underscores.
         */
        public static final String ACTIVATE_APP = "ActivateAPP";
        /**
         * The only key here with the 50100 prefix; every other numeric key starts with 30300,
         * 20100 or 20700.
         */
        public static final String LOGIN_RCS = "50100005";
        // 首页
        // 顶部tab点击
        public static final String MENU_ALBUM_DOWN = "HP.TAB";
        /**
         * AKEY_BACKUP and AKEY_RECOVER hold the consecutive codes 30300200 and 30300201. Codes
         * 30300202 to 30300205 are already taken by RECOMMEND_BY_SMS, RECOMMEND_BY_EMAIL,
         * VIDEO_ONLINE_PLAY and AUDIO_ONLINE_PLAY, so check for a free code before adding a
         * neighbour.
         */
        public static final String AKEY_BACKUP = "30300200";
        public static final String AKEY_RECOVER = "30300201";
        // 相册中心文件发送
        public static final String ALBUM_SHARE_ONCLICK = "HP.Pub.SA.Success";
        // 进入我创建的相册
        public static final String ALBUM_CLICK_MYCREATE_MORE = "HP.HP.MyCre.More";
        // 进入我参与的相册
        public static final String ALBUM_CLICK_MYJOIN_MORE = "HP.HP.MyTPI.More";
        // 相册广场
        public static final String ALBUM_CLICK_SQUARE = "HP.SubTab.GC";
        /**
         * Carries the HP.AC prefix also used by ALBUM_PUSH_CLICK ("HP.AC.Nof"), not the HP.GC
         * prefix of the square entries around it.
         */
        public static final String ALBUM_CLICK_TOPIC = "HP.AC.Album";
        // 点击广场更多
        public static final String ALBUM_CLICK_SQUARE_MORE = "HP.GC.More";
        // 点击广场广告位
        public static final String ALBUM_CLICK_SQUARE_ADVERT = "HP.GC.Advert";
        // 点击广场顶部广告位
        public static final String ALBUM_CLICK_SQUARE_TOPADVERT = "HP.GC.TopAlbum";

        // 下载首tab相册内容
        public static final String ALBUM_TAB_FIRSTBT_DOWN = "HP.SubTab.HP";
        /**
         * Pairs with ALBUM_TAB_FIRSTBT_DOWN: both start "HP.SubTab." and differ only in the last
         * segment (HP versus Mine), and ALBUM_CLICK_SQUARE uses the same prefix with GC. Among the
         * HP entries that follow, ALBUM_PUBLIC_SEND_PHOTO and ALBUM_CLICK_TO_RELEASE hold the same
         * value, "HP.Album.BtnShow", so they resolve to one key.
         */
        public static final String ALBUM_TAB_MYCENTER_DOWN = "HP.SubTab.Mine";
        // 我的相册点击删除按钮
        public static final String ALBUM_ONCLICK_DELETE = "HP.Mine.Delete";
        // 我的相册点击查看评论按钮
        public static final String ALBUM_MYCENTER_CLICK_REVIEW = "HP.Mine.ViewComent";
        // 公共相册内容下载
        public static final String ALBUM_PUBLIC_DOWNLOAD = "HP.Album.ContentDownload";
        // 公共相册点赞
        public static final String ALBUM_PUBLIC_ZAN_PHOTO = "HP.AlbumContent.ThumbsUp";
        // 公共相册点击下载按钮
        public static final String ALBUM_PUBLIC_DOWN_DETIAL = "HP.Album.BtnDetail";
        // 私有相册复制照片
        public static final String ALBUM_PRIVATE_COPY_PHOTO = "HP.PriAlbum.Copy";
        // 公共相册加入相册
        public static final String ALBUM_PUBLIC_ADD_PHOTO = "HP.Pub.BtnAddIn";
        // 在线查看原图
        public static final String ALBUM_PUBLIC_ONLINE_PHOTO = "HP.ViewPhotoOL";
        // 文件发送失败查看原因
        public static final String ALBUM_RELEASE_FAIL = "HP.Album.ShowFailed";
        // 点击公共相册分享按钮
        public static final String ALBUM_PUBLIC_SHARE_PHOTO = "HP.Pub.ShareContent";
        // 照片发送成功统计
        public static final String CONTENT_SHARE_SUCCESS = "HP.Pub.SC.Success";
        // 点击私有相册发送照片
        public static final String ALBUM_PUBLIC_SEND_PHOTO = "HP.Album.BtnShow";
        // 结束发送文件
        public static final String ALBUM_CLICK_TO_RELEASE = "HP.Album.BtnShow";
        // 点击评论按钮
        public static final String ALBUM_PUBLIC_COMMECT_PHOTO = "HP.Comment.Btn";
        // 创建相册成功
        public static final String ALBUM_CREATE = "HP.Creat.Album";
        // 公共相册点击分享邀请
        public static final String ALBUM_PUBLIC_SHARE_POINT = "HP.Pub.ShareAlbum";
        // 公共相册关闭广告图
        public static final String ALBUM_CLICK_PUB_CLOSE_ADVERT = "HP.Pub.CloseAdvert";
        // 相册推送入口
        public static final String ALBUM_PUSH_CLICK = "HP.AC.Nof";
        // 自动上传
        public static final String ALBUM_AUTOMATIC_BACKUP = "Android.AutoBackup.Album";
        // 邀请朋友加入相册
        public static final String INVITE_FRIEND_ADD = "HP.PriAlbum.Invite";
        // 私有相册一键转存
        public static final String ONE_KEY_ZHUANCUN = "HP.PriAlbum.CopyAll";
        // 秘密照片墙查看更多
        public static final String SECRET_PHOTO_WALL_MORE = "HP.PriAlbum.ViewMore";
        // 创建相册返回
        public static final String ALBUM_CREATE_BACK = "HP.Back.InCreAlbum";
        // 离开相册
        public static final String EXIT_ALBUM_POINT = "HP.LeaveAlbum";
        // 分享类型
        public static final String SEND_FILE_TYPE_ONCLICK = "HP.Album.ShowSelectType";
        // 创建相册提交类型
        public static final String ALBUM_CREATE_SUBMIT_TYPE = "HP.CreAlbum.Btn";

        // 业务，HJ
        public static final String HJ_WIFI_CONNECTED = "HJ.WIFI.Connected";
        /**
         * The HJ keys mix capitalisation in their last segment: "success" is lower case here and
         * "Connected" is capitalised above. String comparison is case sensitive, so each value
         * must be used exactly as written.
         */
        public static final String HJ_QRCODEBUILD_SUCCESS = "HJ.QRCodeBuild.success";// TD二维码生成成功
        public static final String HJ_QRCODESCAN_SUCCESS = "HJ.QRCodeScan.success";// TD二维码扫码成功
        /**
         * Unlike the other HJ entries, this value has an AC segment between the prefix and the
         * action, so a match on "HJ.AC." selects only this key.
         */
        public static final String HJ_AC_CONFIRMINAV = "HJ.AC.ConfirmInAV";
        public static final String HJ_SHOWADVERTVIEW = "HJ.ShowAdvertView";// Td发送页广告位埋点统计

        // 业务，TB
        public static final String TB_ACTIVE_THIRD_SERVICE = "TB.ActiveThirdService";// TB激活第三方服务统计
        /**
         * Like the other TB entries, this value starts "TB." and keeps mixed case, so any lookup
         * must match it exactly.
         */
        public static final String TB_SBA_LOGIN = "TB.SBA.LogIn";// TB登录统计
        public static final String TB_SERVICE_BEACTIVED = "TB.Service BeActived";// TB第三方服务被激活统计

        // 云盘存储
        public static final String CLOUD_STORE_TOUCH = "AC.ExtCap";// 点击云盘界面
        /**
         * The cloud-store group uses two AC forms: plain actions such as "AC.ExtCap" and the view
         * form "AC.VW.ExtCap". The purchase and purchase-success keys differ only in their middle
         * segment, "Buy" versus "SuccBuy".
         */
        public static final String CLOUD_STORE_PACKAGE = "AC.VW.ExtCap";// 弹框展示时统计套餐名称、价格、有效截止日期
        public static final String CLOUD_STORE_PAY = "AC.Buy.ExtCapProduct";// 套餐购买
        public static final String CLOUD_STORE_PAY_SUCCESS = "AC.SuccBuy.ExtCapProduct";// 套餐购买成功

        // 营销
        public static final String MARKET_PRIZE_COME = "MARKET.PRIZE.COME";// 邀请的用户安装APP，点击get按钮，商品领取资格到账
        /**
         * The MARKET keys are the only values written fully in upper case, so they will not match
         * lower-case or mixed-case variants.
         */
        public static final String MARKET_PRIZE_RECIVE = "MARKET.PRIZE.RECIVE";// 获得商品领取资格，点击领取按钮，获取商品领取地址

        // 分享
        public static final String TD_CONTACT_SDK_CLOSE = "TD.ContactSDK.Close";
        /**
         * TD_CONTACT_SDK_CLOSE and TD_CONTACT_SDK_ERR both start "TD.ContactSDK." and differ only
         * in the last segment.
         */
        public static final String TD_CONTACT_SDK_ERR = "TD.ContactSDK.Err";
        /**
         * The share group mixes several prefixes: "Android.", "AC." and "OL.". The prefix is part
         * of the value, so these keys cannot be grouped by a common string start.
         */
        public static final String INVITE_NEW_USER = "Android.Click.InviteNewUser";// 首页邀请新用户
        public static final String INVITE_NEW_USER_OTHER = "AC.InviteNewUser.BY";// 常用邀请新用户方式统计
        public static final String SHARE_SMS = "OL.SH.Msg";// 分享统计
        public static final String IN_BROWSER_DOWN_SUCCESS = "AC.InBrowserDownload.Success";

        /**
         * From here on, numeric keys are stored as String, not int. Their digits are kept as
         * written, and they can be compared, switched on or stored in the same collection as the
         * dotted names.
         */
        public static final String LAUNCHER_IMEI = "30300403";
        public static final String SMS_AUTOSYNC_SWITCH = "30300301";

        public static final String FREE_CAPACITY = "30300130";

        /**
         * VIDEO_ONLINE_SHARE (30300143) and AUDIO_ONLINE_DOWNLOAD below (30300142) are adjacent
         * codes declared apart. Declaration order in this file does not follow numeric order.
         */
        public static final String VIDEO_ONLINE_SHARE = "30300143";
        // 云端音频播放
        public static final String AUDIO_ONLINE_PLAY = "30300205";
        // 云端视频播放
        public static final String VIDEO_ONLINE_PLAY = "30300204";
        // 云端音频下载
        public static final String AUDIO_ONLINE_DOWNLOAD = "30300142";

        // 一键换机页面打开方式
        public static final String ONEKEY_CHANGE_PHONE_FUNCATION = "30300216";
        // 一键换机移动设备信息
        public static final String ONEKEY_CHANGE_PHONE_MOVE_INFOS = "30300217";
        // 一键换机老设备信息
        public static final String ONEKEY_CHANGE_PHONE_OLD_INFOS = "30300218";
        // 部分页面点击次数统计
        // *****************************
        // 云盘点击次数统计
        // *****************************
        public static final String MCLOUD_PAGE = "30300112";
        // 下载队列pause操作
        public static final String TRANSFER_PAUSE = "30300051";
        // 下载队列resume操作
        public static final String TRANSFER_RESUME = "30300052";
        // 下载队列删除操作
        public static final String TRANSFER_DELETE = "30300053";
        // 创建活动
        public static final String CREATE_ACTIVITY = "30300032";
        // 删除本地下载文件
        public static final String LOCAL_DOWNLOAD_DELETE_FILE = "30300210";
        /**
         * 30300108 continues the run 30300100 to 30300107, which CLICK_SHOW_* (100 to 103),
         * BACKUP_CALENDAR_CLICK, BACKUP_CONTACTS_CLICK, SMS_CLICKED and CLICK_SOFT fill even
         * though they are declared far apart.
         */
        public static final String JOIN_IMAGE = "30300108";
        // 一键换机
        public static final String OPEN_ONEKEY_CHANGE_PHONE = "30300161";

        // LOGIN 状态的统计， 业务统计
        public static final String LOGIN = "30300033";
        // 打开来自微信的备份
        public static final String OPEN_CAIYUN_SHARE_FOLDER = "30300164";
        // 微信备份列表进入子文件夹的统计
        public static final String OPEN_CAIYUN_SHARE_FOLDER_CHILD_FOLDER = "VW.CMShare.FCatalog";
        // 更改密码
        public static final String UPDATE_PASSWORD = "30300199";

        /**
         * 30300046 comes right after the 30300042 to 30300045 run that the CONTACTS_ search, add,
         * delete and path keys use further down. LOGIN above uses 30300033.
         */
        public static final String FETION_LOGIN = "30300046";

        public static final String CLICK_SOFT = "30300107";

        public static final String UPLOAD_FILE_BY_PUSH_MSG = "AC.NF.Upload";

        /**
         * CANCEL_SHARE, CLICK_SHARE_TO and CLICK_RECEIVE_SHARE use the 20100 prefix with the
         * consecutive endings 35, 36 and 37, declared in the order 36, 35, 37.
         */
        public static final String CANCEL_SHARE = "20100036";

        public static final String CLICK_SHARE_TO = "20100035";

        public static final String CLICK_RECEIVE_SHARE = "20100037";

        /**
         * SD_BACKUP's 30300018 directly follows CALENDAR_SYNC's 30300017, though the two are
         * declared far apart.
         */
        public static final String SD_BACKUP = "30300018";

        /**
         * These OnlinePreview keys share "Android.OnlinePreview." with CLICK_SHARE below and with
         * ANDROID_ONLINE_PREVIEW_DOWNLOADED and ANDROID_ONLINE_PREVIEW_OPEN near the end; only the
         * last segment tells them apart.
         */
        public static final String CLICK_CLOUD_FILE = "Android.OnlinePreview.Document";
        public static final String CLICK_CLOUD_IMAGE = "Android.OnlinePreview.Photo";
        public static final String PREVIEW_ONLINE_AUDIO_FILE = "Android.OnlinePreview.Audio";
        public static final String PREVIEW_ONLINE_VIDEO_FILE = "Android.OnlinePreview.Video";
        public static final String ANDROID_PREVIEW_ORIGINAL_IMAGE = "Android.OnlinePreview.ViewOriginalImage";//查看原图
        /**
         * Shares the "Android.CloudDiskShare." prefix with OTHER_APPCLICTION, CHOICE_CLOUD_USER
         * and the ANDROID_CLOUDDISKSHARE_ group further down.
         */
        public static final String INPUT_NUMBER = "Android.CloudDiskShare.ManualEnterPhone";//手工输入电话

        public static final String CLICK_TO_RECIVE_SHARE = "AC.GetShare";

        /**
         * CLICK_TO_MY_DOC and CLICK_TO_MY_VIDEO hold 30300189 and 30300188, declared in reverse
         * numeric order, while CLICK_TO_MY_PICTURE uses a dotted name instead of a code.
         */
        public static final String CLICK_TO_MY_DOC = "30300189";
        public static final String CLICK_TO_MY_VIDEO = "30300188";
        public static final String CLICK_TO_MY_PICTURE = "Android.OperationPicture";

        /**
         * BACKUP_MANAGER_OPEN_PANEL (30300208) follows TRANSFER_ALL_DELETE's 30300207.
         * BACKUP_MANAGER_CANCEL_TASK (30300146) sits next to LOCAL_DOWNLOAD_ENTRANCE's 30300147.
         */
        public static final String BACKUP_MANAGER_OPEN_PANEL = "30300208";
        public static final String BACKUP_MANAGER_CANCEL_TASK = "30300146";

        /**
         * Same value as ANDROID_ONLINEPREVIEW_CLOUDDISKSHARE further down, so the two constants
         * are interchangeable wherever only the string is compared.
         */
        public static final String CLICK_SHARE = "Android.OnlinePreview.CloudDiskShare";

        /**
         * 关于公众账号的统计
         *
         * **/
        // 公众账号图标点击
        public static final String CLICK_PUBACC = "AC.PubAcc";

        // 公众账号推荐点击
        public static final String CLICK_RECOMMENDPUBACC = "AC.RecommendPubAcc";

        // 公众账号订阅点击
        public static final String CLICK_SUBSCRIBE_PUBACC = "AC.Subscribe.PubAcc";

        // 公众账号批量订阅图标点击
        public static final String CLICK_SUBSCRIBE_PUBACCS = "AC.Subscribe.PubAccs";

        // 公众账号退订点击
        public static final String CLICK_AC_UNSUBSCRIBE_PUBACC = "AC.UnSubscribe.PubAcc";

        // 公众账号点击
        public static final String CLICK_UNSUBSCRIBE_PUBACC = "VW.UnSubscribed.PubAcc";

        // 推送公众账号点击
        public static final String CLICK_PUSH_PUBACC = "AC.OD.Push";

        // 所有文件统计
        // 文档
        public static final String CLICK_SHOW_DOCUMENT = "30300103";
        // 图片(包括截屏)
        public static final String CLICK_SHOW_IMAGE = "30300100";
        // 音乐
        public static final String CLICK_SHOW_MUSIC = "30300101";
        // 视频
        public static final String CLICK_SHOW_VIDEO = "30300102";
        // 批量上传右上角按钮统计
        public static final String CLOUND_UPLOAD_CLICK = "30300226";
        // 批量上传图片点击
        public static final String CLOUNT_UPLOAD_IMAGE = "30300227";

        /**
         * CLOUNT_UPLOAD_MUSIC is 30300231, while the image entry above is 30300227 and the
         * batch-upload button is 30300226, so the codes in this group are not contiguous.
         */
        public static final String CLOUNT_UPLOAD_MUSIC = "30300231";

        // 批量上传文档点击
        public static final String CLOUNT_UPLOAD_OTHER = "AC.MC.Add";
        // 批量上传新版本
        public static final String CLOUNT_UPLOAD_NEW = "30300225";

        // 云端联系人分享桌面
        public static final String CONTACTS_DOWNLOAD = "30300003";
        // 关闭联系人同步
        public static final String CONTACTS_SYNC_CLOSE = "30300318";
        // 联系人实时同步
        public static final String CONTACTS_SYNC_REALTIME = "30300315";
        // 联系人一天执行一次
        public static final String CONTACTS_SYNC_EVERYDAY = "30300316";
        // 联系人一个星期执行一次
        public static final String CONTACTS_SYNC_EVERYWEEK = "30300317";
        // 图片上传质量选择
        public static final String IMAGE_UPLOAD_QUALITY = "30300319";

        // 点击备份机界面
        public static final String MYPHONE_PAGE = "30300116";
        // 点击时间轴机界面
        public static final String TIMELINE_PAGE = "30300117";
        // 点击了找回我界面
        public static final String FOUNT_LAYOUT_CLICK = "30300117";
        // 开启时间轴
        public static final String OPEN_TIMELINE_LIST = "30300117";
        // 只有WIFI下的自动备份
        public static final String ONLY_WIFI_AUTO_BACK = "30300300";
        // 自动备份图片开关
        public static final String AUTO_BACKUP_PICTURE_SWITCH = "30300302";
        // 自动备份视频开关
        public static final String AUTO_BACKUP_VIDEO_SWITCH = "30300303";
        // 自动同步联系人开关
        public static final String AUTO_SYNC_CONTACTS_SWITCH = "30300304";
        // 自动同步日历开关
        public static final String AUTO_SYNC_CALENDAR_SWITCH = "30300305";

        /**
         * The switch keys just above use 30300300 to 30300305. Separately, TIMELINE_PAGE,
         * FOUNT_LAYOUT_CLICK and OPEN_TIMELINE_LIST all hold 30300117, so those three cannot be
         * told apart by value.
         */
        public static final String BACKUP_CONTACTS_CLICK = "30300105";
        // 记录点击日历同步按钮
        public static final String BACKUP_CALENDAR_CLICK = "30300104";
        // 图片自动备份暂定点击WIFI
        public static final String AUTO_BACKUP_IMAGE_ONLY_WIFI = "IMAGE.AUTO.BACKUP.WIFI";
        // 图片自动备份点击WIFI和4G
        public static final String AUTO_BACKUP_IMAGE_4G = "IMAGE.AUTO.BACKUP.WIFI.4G";
        /**
         * REGISTER_PASS and UPDATE_PASS are consecutive (30300067, 30300068) and FIND_PWD below is
         * 30300071. UPDATE_PASS is a separate key from UPDATE_PASSWORD, which holds 30300199.
         */
        public static final String REGISTER_PASS = "30300067";
        public static final String UPDATE_PASS = "30300068";
        /**
         * The only value that joins words with underscores; the name and the value do not match
         * word for word.
         */
        public static final String WAP_HDOWNLOAD_LAUNCH = "OUT_LINK_DOWNLOAD";
        // 客户端来自分享文件的下载统计
        public static final String OUTLINK_SHARE = "20700001";
        /**
         * 30300310 lies in the same 303003xx band as the switch keys, IMAGE_UPLOAD_QUALITY
         * (30300319) and UPLOAD_DOWNLOAD_ONLY_WLAN (30300314).
         */
        public static final String OPEN_PWD_LOCK = "30300310";
        // 上传下载仅限wifi
        public static final String UPLOAD_DOWNLOAD_ONLY_WLAN = "30300314";
        // 拼图分享
        public static final String JIGSAW_SHARE = "30300021";
        // 同步指点击次数统计
        public static final String SMS_BACKUP = "30300006";
        /**
         * A dotted "Android.Backup." name, while the neighbouring SMS and calendar keys are
         * numeric codes. The same prefix is shared by the ANDROID_BACKUP_ entries further down.
         */
        public static final String CONTACTS_SYNC = "Android.Backup.Contacts";
        // 同步日历点击
        public static final String CALENDAR_SYNC = "30300017";
        // 同步短信还原点击
        public static final String SMS_RESTORE = "30300007";

        public static final String FIND_PWD = "30300071";

        /**
         * The only numeric code in the 303006xx band.
         */
        public static final String COPY_SHARE = "30300601";

        /**
         * The three personal share keys use different prefixes ("Android.", "BS.", "Android.") and
         * different middle segments; their only common wording is "UserShare".
         */
        public static final String SAVE_PERSON_PTP_SHARE_FILE = "Android.Click.UserShare";
        public static final String DOWNLOAD_PERSON_PTP_SHARE_FILE = "BS.Download.UserShare";
        public static final String OPEN_PERSON_PTP_SHARE_FILE = "Android.UserShare.BrowseContent";

        public static final String OTHER_APPCLICTION = "Android.CloudDiskShare.OtherAPP";
        public static final String CHOICE_CLOUD_USER = "Android.CloudDiskShare.ContactsFriend";


        /**
         * Differs from SUBSCRIBE_TAB_CONTENT_PAYED below only in its VW versus AC prefix; both end
         * in "OD.MyBoughtContent".
         */
        public static final String SUBSCRIBE_BOUGHT_INFO_CLICK = "VW.OD.MyBoughtContent";

        /**
         * 公众账号订阅界面允许接受消息的点击
         */
        public static final String SUBSCRIBE_MESSAGE_CLICK = "AC.OD.Message";

        public static final String SUBSCRIBE_INFO_CLICK = "AC.OD.AccountInfo";

        public static final String SUBSCRIBE_TAB_CONTENT_PAYED = "AC.OD.MyBoughtContent";

        /**
         * 公众账号订阅
         */
        public static final String CLICK_SUBPUBACC = "VW.SubPubAcc";

        /**
         * 点击正在订阅的公众账号的配置操作
         */
        public static final String CLICK_SUBPUBACC_OPERATION = "AC.SubPubAcc.Operation";

        //视频在线删除成功统计
        public static final String VIDEO_ONLINE_DELETE = "Android.VideoPlayerInterface.Delete";

        //视频在线下载成功统计
        public static final String VIDEO_ONLINE_DOWNLOAD = "Android.VideoPlayerInterface.Download";
        //音频在线播放删除统计
        public static final String AUDIO_ONLINE_DELETE = "Android.AudioPlayerInterface.Delete";
        //在线分享统计
        public static final String AUDIO_ONLINE_SHARE = "Android.AudioPlayerInterface.Share";

        //点击公众账户的统计
        public static final String CLICK_SUBSCRIBE_INPUBACCPREVIEW = "AC.Subscribe.InPubAccPreview";

        //点击公众账户的统计
        public static final String CLICK_SUBSCRIBE_INPUBACCPREVIEWALERTVIEW = "AC.Subscribe.InPubAccPreviewAlertView";

        //公众账号分享
        public static final String CLICK_SHARE_SUBPUBACC = "Android.Click.SubscriptionShare";
        /**
         * Three of these four start with "AC.BU."; CLICK_APPS_RESTORE is instead a
         * "CustomApp.IBackup." path. CLICK_ALBUM near the end holds "AC.BU.Album" without the
         * Operations segment.
         */
        public static final String CLICK_APPS_OPERATIONS = "AC.BU.APPS.Operations";
        public static final String CLICK_APPS_RESTORE = "CustomApp.IBackup.updateAppBackupList";
        public static final String CLICK_ALBUM_OPERATIONS = "AC.BU.Album.Operations";
        public static final String CLICK_MMS_CLOUDMESSAGE = "AC.BU.MMS.CloudMessage";

        /**
         * 30300050 starts the run that TRANSFER_PAUSE, TRANSFER_RESUME and TRANSFER_DELETE
         * continue at 51 to 53. The all-items variants below jump to 30300206 and 30300207.
         */
        public static final String TRANSFER_OPEN_PANEL = "30300050";


        public static final String TRANSFER_ALL_PAUSE = "30300206";

        public static final String TRANSFER_ALL_DELETE = "30300207";
        /**
         * CALLLOG_BACKUP is 30300009, while CALLLOG_RECOVER and CALLLOG_CLOUD_TOTAL below use
         * 30300049 and 30300055.
         */
        public static final String CALLLOG_BACKUP = "30300009";
        //日历同步第一步
        public static final String CAL_SYNC_STEP_1 = "Cal.Sync.Step1" ;
        //日历同步第二步
        public static final String CAL_SYNC_STEP_2 = "Cal.Sync.Step2" ;
        //日历同步第二步完成
        public static final String CAL_SYNC_STEP_2_FINISH = "Cal.Sync.Step2.finish" ;
        //统计自动同步情况
        public static final String CAL_AUTO_SYNC_SUCCESS = "CL.AutoSyncSuccess" ;
        /**
         * From here the calendar keys use the "CL." prefix, while the step keys just above use
         * "Cal.Sync.". No single string prefix covers both groups.
         */
        public static final String CAL_AUTO_SYNC_START = "CL.AutoSyncStart";
        public static final String CAL_FINISH_LOCAL_SPLIT = "CL.Sync.FinishLocalSplit";
        public static final String CAL_FINISH_SERVER_SPLIT = "CL.Sync.FinishServerSplit";
        public static final String CAL_MANU_SYNC_SUCCESS = "CL.ManuSyncSuccess";
        public static final String CAL_MERGE_SYS_SNAP = "CL.Sync.MergeSystemSnap";
        public static final String CAL_OPEN_AUTO_SWTICH_FAIL = "CL.AutoSyncSwitch.Failed";
        public static final String CAL_RECIVE_XMPP_PUSH = "CL.GetPushMsg";
        public static final String CAL_SYNC_AGAIN_AFTER_FINISH = "CL.SyncAgainAfterFinish";
        public static final String CAL_SYNC_CANCEL = "CL.SyncCancel";
        public static final String CAL_SYNC_FAILED = "CL.SyncFailed";
        public static final String CAL_SYNC_PAUSE = "CL.SyncPause";
        public static final String CAL_SYNC_REVERT = "CL.SyncRevert";

        //换机也还原通讯录次数
        public static final String CONTACTS_LOOK_CLOUD = "30300001";
        //换机也还原短息次数
        public static final String SMS_CLICKED = "30300106";

        /**
         * 30300002 lies between CONTACTS_LOOK_CLOUD (30300001) and CONTACTS_DOWNLOAD (30300003),
         * which are declared elsewhere.
         */
        public static final String CONTACTS_UPLOAD = "30300002";

        public static final String CALENDAR_VIEW_CLOUD = "30300119";

        /**
         * RECOMMEND_BY_EMAIL and RECOMMEND_BY_SMS hold 30300203 and 30300202, declared in reverse
         * numeric order.
         */
        public static final String RECOMMEND_BY_EMAIL = "30300203";
        public static final String RECOMMEND_BY_SMS = "30300202";

        /**
         * Upload-start codes run 30300012 (image), 13 (document), 14 (music), 15 (video) and 16
         * (quick), and the other-upload start is 30300034. The finish codes near the end are
         * 30300036 to 30300040, with no finish code for quick upload.
         */
        public static final String FILE_QUICK_UPLOAD_START = "30300016";
        public static final String FILE_IMAGE_UPLOAD_START = "30300012";
        public static final String FILE_VIDEO_UPLOAD_START = "30300015";
        public static final String FILE_MUSIC_UPLOAD_START = "30300014";
        public static final String FILE_DOCUMENT_UPLOAD_START = "30300013";
        public static final String FILE_OTHER_UPLOAD_START = "30300034";
        //手机备份云文件搜索结果记录
        public static final String CONTACTS_SEARCH = "30300042";

        /**
         * 30300045 ends the run 30300042 to 30300045, which it forms with CONTACTS_SEARCH,
         * CONTACTS_ADD and CONTACTS_DEL.
         */
        public static final String CONTACTS_SEARCH_PATH = "30300045";

        /**
         * 30300212 and 30300213 come right after LOCAL_DOWNLOAD_DELETE_FILE's 30300210 and the
         * shared value 30300211.
         */
        public static final String LOCAL_CONTACTS_DEL_IMCOMPLETE = "30300212";
        public static final String LOCAL_CONTACTS_DEL_REPEAT = "30300213";
        public static final String CONTACTS_ADD = "30300043";

        public static final String CONTACTS_DEL = "30300044";

        /**
         * Holds 30300211, the same value as OPEN_LOCAL_CONTACTS_SORT below and
         * CLICK_CONTACK_LAYOUT near the end, so all three resolve to one string.
         */
        public static final String CONTACTS_MERGE_PROMT = "30300211";

        public static final String CALLLOG_RECOVER = "30300049";

        public static final String CALLLOG_CLOUD_TOTAL = "30300055";
        public static final String OPEN_LOCAL_CONTACTS_SORT = "30300211";

        /**
         * 30300147 precedes the two sort keys (148 by name, 149 by time). LOCAL_DOWNLOAD_OPEN_FILE
         * jumps to 30300209.
         */
        public static final String LOCAL_DOWNLOAD_ENTRANCE = "30300147";

        public static final String LOCAL_DOWNLOAD_OPEN_FILE = "30300209";

        //本地文件按照时间排序
        public static final String LOCAL_DOWNLOAD_SORT_TIME = "30300149";

        //本地文件按照名字排序
        public static final String LOCAL_DOWNLOAD_SORT_NAME = "30300148";


        /**
         * Same value, 30300226, as CLOUND_UPLOAD_CLICK in the batch-upload group, so the two
         * constants resolve to one key.
         */
        public static final String MENU_DOWN_ADD_CLICK = "30300226";


        // 设置主页点击统计
        // *****************************
        public static final String SETTING_DOWN_CLICK = "30300399";

        // 开关机自启动统计(reportLaunch调用的次数统计)
        public static final String OPEN_CLIENT_BY_BACKGROUND = "30300900";
        // 通过推送消息打开客户端的次数统计
        public static final String OPEN_CLIENT_BY_PUSH_MSG = "30300901";

        /**
         * TIMELINE_CLICK and TIMELINE_NO_FILTER use 30300800 and 30300801, which are separate from
         * the 30300117 value shared by the timeline page keys.
         */
        public static final String TIMELINE_CLICK = "30300800";
        public static final String TIMELINE_NO_FILTER = "30300801";

        public static final String ACCOUNT_BACK_BY_PAY = "AC.OD.Back";
        /**
         * ACCOUNT_BUY and ACCOUNT_MONTH_BUY below both hold "AC.OD.Buy", so one key covers both.
         */
        public static final String ACCOUNT_BUY = "AC.OD.Buy";
        public static final String ACCOUNT_GET_PAYCODE = "AC.OD.GetPayCode";
        public static final String ACCOUNT_MONTH_BUY = "AC.OD.Buy";
        public static final String AC_USE_RSING_IN = "AC.UserSignIn";
        /**
         * The ANDRIOD_ names mostly carry values starting "Andriod.", but not always.
         * ANDRIOD_CLICK_FRIENDS_SHARE and ANDRIOD_CLICK_SAME_IMAGE hold values starting
         * "Android.", while ANDROID_ORDERSCENTER_ENTER holds one starting "Andriod.". Copy values
         * exactly rather than rebuilding them from names.
         */
        public static final String ANDRIOD_ALLADD_AUDIO = "Andriod.AllAdd.Audio";
        public static final String ANDRIOD_ALLADD_CLICK = "Andriod.AllAdd.Click";
        public static final String ANDRIOD_ALLADD_CREATEFOLDER = "Andriod.AllAdd.CreateFolder";
        public static final String ANDRIOD_ALLADD_FILE = "Andriod.AllAdd.File";
        public static final String ANDRIOD_ALLADD_PHOTO = "Andriod.AllAdd.Photo";
        public static final String ANDRIOD_ALLADD_VIDEO = "Andriod.AllAdd.Video";
        public static final String ANDRIOD_ALL_CLICK_SEARCHBTN = "Andriod.All.Click.SearchBtn";
        public static final String ANDRIOD_AUDIOADD_CLICK = "Andriod.AudioAdd.Click";
        public static final String ANDRIOD_AUDIO_CLICK_SEARCHBTN = "Andriod.Audio.Click.SearchBtn";
        public static final String ANDRIOD_BOTTOMADD_AUDIO = "Andriod.BottomAdd.Audio";
        public static final String ANDRIOD_BOTTOMADD_CLICK = "Andriod.BottomAdd.Click";
        public static final String ANDRIOD_BOTTOMADD_CREATEFOLDER = "Andriod.BottomAdd.CreateFolder";
        public static final String ANDRIOD_BOTTOMADD_FILE = "Andriod.BottomAdd.File";
        public static final String ANDRIOD_BOTTOMADD_PHOTO = "Andriod.BottomAdd.Photo";
        public static final String ANDRIOD_BOTTOMADD_VIDEO = "Andriod.BottomAdd.Video";
        /**
         * The category keys under "Andriod.Category.Click." cover All, Audio, Other, Photo, Text
         * and Video, plus Retract, Spread and Share. The Safe and SharedGroup variants use
         * "Android.Category.Click." instead.
         */
        public static final String ANDRIOD_CATEGORY_CLICK_ALL = "Andriod.Category.Click.All";
        public static final String ANDRIOD_CATEGORY_CLICK_AUDIO = "Andriod.Category.Click.Audio";
        public static final String ANDRIOD_CATEGORY_CLICK_OTHER = "Andriod.Category.Click.Other";
        public static final String ANDRIOD_CATEGORY_CLICK_PHOTO = "Andriod.Category.Click.Photo";
        public static final String ANDRIOD_CATEGORY_CLICK_RETRACT = "Andriod.Category.Click.Retract";
        public static final String ANDRIOD_CATEGORY_CLICK_SHARE = "Andriod.Category.Click.Share";
        public static final String ANDRIOD_CATEGORY_CLICK_SPREAD = "Andriod.Category.Click.Spread";
        public static final String ANDRIOD_CATEGORY_CLICK_TEXT = "Andriod.Category.Click.Text";
        public static final String ANDRIOD_CATEGORY_CLICK_VIDEO = "Andriod.Category.Click.Video";
        public static final String ANDRIOD_CENTRALADS_CLICK = "Andriod.CentralAds.Click";
        public static final String ANDRIOD_CLASSIFY_CLICK_SEARCHBTN = "Andriod.Classify.Click.SearchBtn";
        public static final String ANDRIOD_CLICK_10086 = "Andriod.Click.10086";
        public static final String ANDRIOD_CLICK_139_MAILBOX = "Android.Click.139Mailbox";
        public static final String ANDRIOD_CLICK_ACTIVITY = "Andriod.Click.Activity";
        public static final String ANDRIOD_CLICK_AEP = "Andriod.Click.AEP";
        public static final String ANDRIOD_CLICK_AWARDAREA = "Andriod.Click.AwardArea";
        public static final String ANDRIOD_CLICK_BACKUP = "Andriod.Click.Backup";
        public static final String ANDRIOD_CLICK_EMPTYSEARCHRESULT = "Andriod.Click.EmptySearchResult";
        public static final String ANDRIOD_CLICK_FAMILYALBUM = "Andriod.Click.FamilyAlbum";
        public static final String ANDRIOD_CLICK_FREEFLOWAREA = "Andriod.Click.FreeFlowArea";
        public static final String ANDRIOD_CLICK_FRIENDS_SHARE = "Android.Click.FriendsShare";
        public static final String ANDRIOD_CLICK_HOMEPAGEADS = "Andriod.Click.Homepageads";
        public static final String ANDRIOD_CLICK_MM = "Andriod.Click.MM";
        public static final String ANDRIOD_CLICK_NEWACTIVITY = "Andriod.Click.NewActivity";
        public static final String ANDRIOD_CLICK_SAME_IMAGE = "Android.Click.SameImage";
        public static final String ANDRIOD_CLICK_SCANNINGLOGON = "Andriod.Click.ScanningLogon";
        public static final String ANDRIOD_CLICK_SUBSCRIBE = "Andriod.Click.Subscribe";
        public static final String ANDRIOD_CLICK_TIMELINE = "Andriod.Click.Timeline";
        public static final String ANDRIOD_CLOSE_HOMEPAGEADS = "Andriod.Close.Homepageads";
        public static final String ANDRIOD_DELETEFILESPOPUP_ORDERVIP = "Andriod.DeleteFilesPopup.OrderVip";
        public static final String ANDRIOD_DYNAMICALBUM_PLAY = "Andriod.DynamicAlbum.Play";
        public static final String ANDRIOD_FILESRECYCLE_ORDERVIP = "Andriod.FilesRecycle.OrderVip";
        public static final String ANDRIOD_FREEFLOW_SEPARATEPOPUP_THINKTWICE = "Andriod.FreeFlow.SeparatePopup.ThinkTwice";
        public static final String ANDRIOD_HOMEPAGE_CLICK_SEARCHBTN = "Andriod.Homepage.Click.SearchBtn";
        public static final String ANDRIOD_LACKOFSPACEPOPUP_ORDERSPACE = "Andriod.LackofSpacePopup.OrderSpace";
        public static final String ANDRIOD_LACKOFSPACEPOPUP_ORDERVIP = "Andriod.LackofSpacePopup.OrderVip";
        public static final String ANDRIOD_MINE_NEWS_ACTIVITYVISIT = "Andriod.Mine.News.ActivityVisit";
        public static final String ANDRIOD_MINE_NEWS_ENTRANCE = "Andriod.Mine.News.Entrance";
        /**
         * The NewlyAdded keys come in two forms, "Click.<Type>" and "<Type>HomepageView";
         * Click.ClassifyBtn is the only click whose last segment is not a type.
         */
        public static final String ANDRIOD_NEWLYADDED_AUDIOHOMEPAGEVIEW = "Andriod.NewlyAdded.AudioHomepageView";
        public static final String ANDRIOD_NEWLYADDED_CLICK_ALL = "Andriod.NewlyAdded.Click.All";
        public static final String ANDRIOD_NEWLYADDED_CLICK_AUDIO = "Andriod.NewlyAdded.Click.Audio";
        public static final String ANDRIOD_NEWLYADDED_CLICK_CLASSIFYBTN = "Andriod.NewlyAdded.Click.ClassifyBtn";
        public static final String ANDRIOD_NEWLYADDED_CLICK_OTHER = "Andriod.NewlyAdded.Click.Other";
        public static final String ANDRIOD_NEWLYADDED_CLICK_PHOTO = "Andriod.NewlyAdded.Click.Photo";
        public static final String ANDRIOD_NEWLYADDED_CLICK_TEXT = "Andriod.NewlyAdded.Click.Text";
        public static final String ANDRIOD_NEWLYADDED_CLICK_VIDEO = "Andriod.NewlyAdded.Click.Video";
        public static final String ANDRIOD_NEWLYADDED_OTHERHOMEPAGEVIEW = "Andriod.NewlyAdded.OtherHomepageView";
        public static final String ANDRIOD_NEWLYADDED_PHOTOHOMEPAGEVIEW = "Andriod.NewlyAdded.PhotoHomepageView";
        public static final String ANDRIOD_NEWLYADDED_TEXTHOMEPAGEVIEW = "Andriod.NewlyAdded.TextHomepageView";
        public static final String ANDRIOD_NEWLYADDED_VIDEOHOMEPAGEVIEW = "Andriod.NewlyAdded.VideoHomepageView";
        public static final String ANDRIOD_NEWUSERGIFT_POPUP_CLOSE = "Andriod.NewUserGift.Popup.Close";
        public static final String ANDRIOD_NEWUSERGIFT_POPUP_VIEWDETAILS = "Andriod.NewUserGift.Popup.ViewDetails";
        public static final String ANDRIOD_OTHERADD_CLICK = "Andriod.OtherAdd.Click";
        public static final String ANDRIOD_OTHER_CLICK_SEARCHBTN = "Andriod.Other.Click.SearchBtn";
        public static final String ANDRIOD_PHOTOADD_CLICK = "Andriod.PhotoAdd.Click";
        public static final String ANDRIOD_PHOTO_CLICK_SEARCHBTN = "Andriod.Photo.Click.SearchBtn";
        public static final String ANDRIOD_SAVETOOMUCHPOPUP_ORDERVIP = "Andriod.SaveTooMuchPopup.OrderVip";
        public static final String ANDRIOD_SHARE_CLICK_CANCELSHARE = "Andriod.Share.Click.CancelShare";
        public static final String ANDRIOD_SHARE_CLICK_COPY = "Andriod.Share.Click.Copy";
        public static final String ANDRIOD_SHARE_CLICK_DOWNLOAD = "Andriod.Share.Click.Download";
        public static final String ANDRIOD_SHARE_CLICK_LEAVESHARE = "Andriod.Share.Click.LeaveShare";
        /**
         * The sort keys follow "Andriod.Sort.<Category>.<Name|Time>" for six categories (All,
         * Audio, Other, Photo, Text and Video), twelve entries in all.
         */
        public static final String ANDRIOD_SORT_ALL_NAME = "Andriod.Sort.All.Name";
        public static final String ANDRIOD_SORT_ALL_TIME = "Andriod.Sort.All.Time";
        public static final String ANDRIOD_SORT_AUDIO_NAME = "Andriod.Sort.Audio.Name";
        public static final String ANDRIOD_SORT_AUDIO_TIME = "Andriod.Sort.Audio.Time";
        public static final String ANDRIOD_SORT_OTHER_NAME = "Andriod.Sort.Other.Name";
        public static final String ANDRIOD_SORT_OTHER_TIME = "Andriod.Sort.Other.Time";
        public static final String ANDRIOD_SORT_PHOTO_NAME = "Andriod.Sort.Photo.Name";
        public static final String ANDRIOD_SORT_PHOTO_TIME = "Andriod.Sort.Photo.Time";
        public static final String ANDRIOD_SORT_TEXT_NAME = "Andriod.Sort.Text.Name";
        public static final String ANDRIOD_SORT_TEXT_TIME = "Andriod.Sort.Text.Time";
        public static final String ANDRIOD_SORT_VIDEO_NAME = "Andriod.Sort.Video.Name";
        public static final String ANDRIOD_SORT_VIDEO_TIME = "Andriod.Sort.Video.Time";
        /**
         * The SpaceCenter and SpaceCom keys mirror the VipCenter and VipCom keys below, but the
         * third segment is "Frim" here and "Firm" for VipCenter. Cancel is "CancelPay" here and
         * "Pay.Cancel" there, so one template cannot produce both sets.
         */
        public static final String ANDRIOD_SPACECENTER_CANCELPAY = "Andriod.SpaceCenter.CancelPay";
        public static final String ANDRIOD_SPACECENTER_ENTER = "Andriod.SpaceCenter.Enter";
        public static final String ANDRIOD_SPACECENTER_FRIM = "Andriod.SpaceCenter.Frim";
        public static final String ANDRIOD_SPACECENTER_PAY = "Andriod.SpaceCenter.Pay";
        public static final String ANDRIOD_SPACECOM_RETURNHOMEPAGE = "Andriod.SpaceCom.ReturnHomePage";
        public static final String ANDRIOD_SPACECOM_RETURNSPACECENTER = "Andriod.SpaceCom.ReturnSpaceCenter";
        public static final String ANDRIOD_TEXTADD_CLICK = "Andriod.TextAdd.Click";
        public static final String ANDRIOD_TEXT_CLICK_SEARCHBTN = "Andriod.Text.Click.SearchBtn";
        /**
         * The transfer keys split into Dl and Up with parallel actions, but the download
         * record-clearing value ends in "EmptyRecoed" and the upload one in "EmptyRecord". The
         * BatchDelete variants further down use "Android.Transfer." instead.
         */
        public static final String ANDRIOD_TRANSFER_DL_ALLSTART = "Andriod.Transfer.Dl.AllStart";
        public static final String ANDRIOD_TRANSFER_DL_ALLSUSPEND = "Andriod.Transfer.Dl.AllSuspend";
        public static final String ANDRIOD_TRANSFER_DL_DELETE = "Andriod.Transfer.Dl.Delete";
        public static final String ANDRIOD_TRANSFER_DL_EMPTY = "Andriod.Transfer.Dl.Empty";
        public static final String ANDRIOD_TRANSFER_DL_EMPTYRECOED = "Andriod.Transfer.Dl.EmptyRecoed";
        public static final String ANDRIOD_TRANSFER_ENTRANCE = "Andriod.Transfer.Entrance";
        public static final String ANDRIOD_TRANSFER_UP_ALLSTART = "Andriod.Transfer.Up.AllStart";
        public static final String ANDRIOD_TRANSFER_UP_ALLSUSPEND = "Andriod.Transfer.Up.AllSuspend";
        public static final String ANDRIOD_TRANSFER_UP_DELETE = "Andriod.Transfer.Up.Delete";
        public static final String ANDRIOD_TRANSFER_UP_EMPTY = "Andriod.Transfer.Up.Empty";
        public static final String ANDRIOD_TRANSFER_UP_EMPTYRECORD = "Andriod.Transfer.Up.EmptyRecord";
        public static final String ANDRIOD_UPLOADFILES_ORDERVIP = "Andriod.UploadFiles.OrderVip";
        public static final String ANDRIOD_VIDEOADD_CLICK = "Andriod.VideoAdd.Click";
        public static final String ANDRIOD_VIDEO_CLICK_SEARCHBTN = "Andriod.Video.Click.SearchBtn";
        public static final String ANDRIOD_VIEW_HOMEPAGEADS = "Andriod.View.Homepageads";
        public static final String ANDRIOD_VIPCENTER_ENTER = "Andriod.VipCenter.Enter";
        public static final String ANDRIOD_VIPCENTER_FIRM = "Andriod.VipCenter.Firm";
        public static final String ANDRIOD_VIPCENTER_PAY = "Andriod.VipCenter.Pay";
        public static final String ANDRIOD_VIPCENTER_PAY_CANCEL = "Andriod.VipCenter.Pay.Cancel";
        public static final String ANDRIOD_VIPCENTER_RIGHTS = "Andriod.VipCenter.Rights";
        public static final String ANDRIOD_VIPCOM_RETURNHOMEPAGE = "Andriod.VipCom.ReturnHomePage";
        public static final String ANDRIOD_VIPCOM_RETURNVIPCENTER = "Andriod.VipCom.ReturnVipCenter";
        /**
         * From here the names start ANDROID_ and the values mostly start "Android.". Entries with
         * mixed-case names such as ANDROID_Click_FlyingHall and Android_Safe_Click_Upload are
         * ordinary constants whose names follow the segments of their values.
         */
        public static final String ANDROID_ACCOUNT_CANCELLATION = "Android.Account.Cancellation";
        /**
         * The ActivityShare and CloudDiskShare groups use mostly the same final segments.
         * CloudDiskShare adds SMSNotify, and one target's last segment differs in spelling between
         * the two, so the two sets cannot come from one shared list.
         */
        public static final String ANDROID_ACTIVITYSHARE_BTNCLICK = "Android.ActivityShare.BtnClick";
        public static final String ANDROID_ACTIVITYSHARE_FRIEND = "Android.ActivityShare.Friend";
        public static final String ANDROID_ACTIVITYSHARE_MOMENTS = "Android.ActivityShare.Moments";
        public static final String ANDROID_ACTIVITYSHARE_OUTLINK = "Android.ActivityShare.OutLink";
        public static final String ANDROID_ACTIVITYSHARE_QQFRIEND = "Android.ActivityShare.QQFriend";
        public static final String ANDROID_ACTIVITYSHARE_SHAREMENU_MORE = "Android.ActivityShare.ShareMenu.More";
        public static final String ANDROID_ACTIVITYSHARE_SINAWEIBO = "Android.ActivityShare.SinaWeibo";
        public static final String ANDROID_ACTIVITYSHARE_TENCENTWEIBO = "Android.ActivityShare.TencentWeibo";
        public static final String ANDROID_ACTIVITYSHARE_WECHAT = "Android.ActivityShare.WeChat";
        public static final String ANDROID_AD_CARD_CLICK = "Android.AdCard.Click";
        public static final String ANDROID_ALBUM_ALLPHOTOS_BOTTOMADD = "Android.Album.AllPhotos.BottomAdd";
        public static final String ANDROID_ALBUM_CLICK_ALLPHOTOS_MORE = "Android.Album.Click.AllPhotos.More";
        public static final String ANDROID_ALBUM_CLICK_ALLPHOTOTS = "Android.Album.Click.AllPhotos";
        /**
         * The two family-album keys differ by one dot, "Android.Album.Click.FamilyAlbum" here and
         * "Android.Album.Click.Family.Album" below, so they are distinct keys.
         */
        public static final String ANDROID_ALBUM_CLICK_FAMILYALBUM = "Android.Album.Click.FamilyAlbum";
        public static final String ANDROID_ALBUM_CLICK_FAMILY_ALBUM = "Android.Album.Click.Family.Album";
        public static final String ANDROID_ALBUM_CLICK_LOCATIONALBUMS = "Android.Album.Click.LocationAlbums";
        public static final String ANDROID_ALBUM_CLICK_LOCATIONALBUMS_CHOOSEBTN = "Android.Album.Click.LocationAlbums.ChooseBtn";
        public static final String ANDROID_ALBUM_CLICK_LOCATIONALBUMS_MORE = "Android.Album.Click.LocationAlbums.More";
        public static final String ANDROID_ALBUM_CLICK_MOMENT = "Android.Album.Click.Moment";
        /**
         * The value is "Android.Album.Moment.ChooseBtn", which has no Click segment, unlike the
         * name and its neighbours.
         */
        public static final String ANDROID_ALBUM_CLICK_MOMENT_CHOOSE_BTN = "Android.Album.Moment.ChooseBtn";
        public static final String ANDROID_ALBUM_CLICK_MOMENT_SWITCH_VIEW = "Android.Album.Click.Moment.SwitchView";
        /**
         * Same value as ANDROID_ALBUM_CLICK_MY_ALBUM a few lines below; either constant yields
         * "Android.Album.Click.MyAlbum".
         */
        public static final String ANDROID_ALBUM_CLICK_MYALBUM = "Android.Album.Click.MyAlbum";
        public static final String ANDROID_ALBUM_CLICK_MYALBUM_ADD_PHOTO = "Android.Album.Click.MyAlbum.AddPhoto";
        public static final String ANDROID_ALBUM_CLICK_MYALBUM_CHOOSEBTN = "Android.Album.Click.MyAlbum.ChooseBtn";
        public static final String ANDROID_ALBUM_CLICK_MYALBUM_CREATE_ALBUM = "Android.Album.Click,MyAlbum.CreateAlbum";
        public static final String ANDROID_ALBUM_CLICK_MYALBUM_DELETE = "Android.Album.Click.MyAlbum.Delete";
        public static final String ANDROID_ALBUM_CLICK_MYALBUM_EDIT_ALBUM = "Android.Album.Click.MyAlbum.EditAlbum";
        public static final String ANDROID_ALBUM_CLICK_MYALBUM_MODIFYNAME = "Android.Album.Click.MyAlbum.ModifyName";
        public static final String ANDROID_ALBUM_CLICK_MYALBUM_VIEW_ALBUM = "Android.Album.Click.MyAlbum.ViewAlbum";
        public static final String ANDROID_ALBUM_CLICK_MY_ALBUM = "Android.Album.Click.MyAlbum";
        public static final String ANDROID_ALBUM_CLICK_SEARCH_BTN = "Android.Album.Click.SearchBtn";
        public static final String ANDROID_ALBUM_CLICK_SMARTALBUMS_CHOOSEBTN = "Android.Album.Click.SmartAlbums.ChooseBtn";
        public static final String ANDROID_ALBUM_CLICK_SMARTALBUMS_FACEALBUMS = "Android.Album.Click.SmartAlbums.FaceAlbums";
        public static final String ANDROID_ALBUM_CLICK_SMARTALBUMS_MORE = "Android.Album.Click.SmartAlbums.More";
        public static final String ANDROID_ALBUM_CLICK_TRANSFER_LIST = "Android.Album.Click.TransferList";
        public static final String ANDROID_ALBUM_FAMILYALBUM_BOTTOMADD = "Android.Album.FamilyAlbum.BottomAdd";
        public static final String ANDROID_ALBUM_MYALBUM_BOTTOMADD = "Android.Album.MyAlbum.BottomAdd";
        public static final String ANDROID_ALBUM_PAGE_CLICK = "Android.AlbumBtn.Click";
        /**
         * Named ANDROID_ALBUM_, but its value sits under "Android.Backup.Album.", the same prefix
         * as the ANDROID_BACKUP_ALBUM_ entries after it.
         */
        public static final String ANDROID_ALBUM_PHOTO_BACKUP_PATH = "Android.Backup.Album.PhotoBackupPath";
        public static final String ANDROID_BACKUP_ALBUM_ALLOW_BACKGROUND_BACKUP = "Android.Backup.Album.AllowBackgroundBackup";
        public static final String ANDROID_BACKUP_ALBUM_ALLOW_MOBILE_TRAFFIC = "Android.Backup.Album.AllowMobileTraffic";
        public static final String ANDROID_BACKUP_ALBUM_NETWORKSETTING = "Android.Backup.Album.NetworkSetting";
        public static final String ANDROID_BACKUP_ALBUM_VIDEO_BACKUP_PATH = "Android.Backup.Album.VideoBackupPath";
        public static final String ANDROID_BACKUP_CLICK_TRANSFER_LIST = "Android.Backup.Click.TransferList";
        /**
         * The backup group that starts here has an AutoBackup key with four typed children (File,
         * Other, Picture, Video), a FlowAlertPopup Allow/NotAllow pair, and ManualBackup with a
         * Help child. The Migration backup and recover groups below reuse the same Allow/NotAllow
         * pair.
         */
        public static final String ANDROID_BACKUP_CLICK_WECHAT = "Android.Backup.Click.WeChat";
        public static final String ANDROID_BACKUP_PHONEBOOK_TIMINGBACKUP = "Android.Backup.PhoneBook.TimingBackup";
        public static final String ANDROID_BACKUP_WECHAT_ALLOW_MOBILE_TRAFFIC = "Android.Backup.WeChat.AllowMobileTraffic";
        public static final String ANDROID_BACKUP_WECHAT_AUTOBACKUP = "Android.Backup.WeChat.AutoBackup";
        public static final String ANDROID_BACKUP_WECHAT_AUTOBACKUP_FILE = "Android.Backup.WeChat.AutoBackup.File";
        public static final String ANDROID_BACKUP_WECHAT_AUTOBACKUP_OTHER = "Android.Backup.WeChat.AutoBackup.Other";
        public static final String ANDROID_BACKUP_WECHAT_AUTOBACKUP_PICTURE = "Android.Backup.WeChat.AutoBackup.Picture";
        public static final String ANDROID_BACKUP_WECHAT_AUTOBACKUP_VIDEO = "Android.Backup.WeChat.AutoBackup.Video";
        public static final String ANDROID_BACKUP_WECHAT_FILE_BACKUP_PATH = "Android.Backup.WeChat.FileBackupPath";
        public static final String ANDROID_BACKUP_WECHAT_FLOWALERTPOPUP_ALLOW = "Android.Backup.WeChat.FlowAlertPopup.Allow";
        public static final String ANDROID_BACKUP_WECHAT_FLOWALERTPOPUP_NOTALLOW = "Android.Backup.WeChat.FlowAlertPopup.NotAllow";
        public static final String ANDROID_BACKUP_WECHAT_MANUALBACKUP = "Android.Backup.WeChat.ManualBackup";
        public static final String ANDROID_BACKUP_WECHAT_MANUALBACKUP_HELP = "Android.Backup.WeChat.ManualBackup.Help";
        public static final String ANDROID_BACKUP_WECHAT_NETWORKSETTING = "Android.Backup.WeChat.NetworkSetting";
        /**
         * The value is "Android.BottomAdd.PhotographUpload". This BottomAdd prefix starts with
         * "Android.", while the earlier ANDRIOD_BOTTOMADD_ keys start with "Andriod.".
         */
        public static final String ANDROID_BOTOMADD_PHOTOGRAPHUPLOAD = "Android.BottomAdd.PhotographUpload";
        public static final String ANDROID_BOTTOMADD_ADS_CLICK = "Android.BottomAdd.Ads.Click";
        public static final String ANDROID_BOTTOMADD_ADS_VIEW = "Android.BottomAdd.Ads.View";
        public static final String ANDROID_CATEGORY_CLICK_SAFE = "Android.Category.Click.Safe";
        public static final String ANDROID_CATEGORY_CLICK_SHAREDGROUP = "Android.Category.Click.SharedGroup";
        public static final String ANDROID_CLICK_CHECK_IN_BTN = "Android.Click.CheckInBtn";
        public static final String ANDROID_CLICK_FILETAB = "Android.Click.FileTab";
        public static final String ANDROID_CLICK_FRIENDSHARING = "Android.Click.FriendSharing";
        public static final String ANDROID_CLICK_GO_TONE_RIGHTS = "Android.Click.GoToneRights";
        public static final String ANDROID_CLICK_LOOK = "Android.Click.look";
        public static final String ANDROID_CLICK_MIGRATION = "Android.Click.Migration";
        public static final String ANDROID_CLICK_MOBILEBACKUP = "Android.Click.MobileBackup";
        public static final String ANDROID_CLICK_MORESERVICES = "Android.Click.MoreServices";
        public static final String ANDROID_CLICK_NOTESTAB = "Android.Click.NotesTab";
        public static final String ANDROID_CLICK_WECHATBACKUP = "Android.Click.WeChatBackup";
        public static final String ANDROID_CLOUDDISKSHARE_BTNCLICK = "Android.CloudDiskShare.BtnClick";
        public static final String ANDROID_CLOUDDISKSHARE_FRIEND = "Android.CloudDiskShare.Friend";
        public static final String ANDROID_CLOUDDISKSHARE_MOMENTS = "Android.CloudDiskShare.Moments";
        public static final String ANDROID_CLOUDDISKSHARE_OUTLINK = "Android.CloudDiskShare.OutLink";
        public static final String ANDROID_CLOUDDISKSHARE_QQFRIEND = "Android.CloudDiskShare.QQFriend";
        public static final String ANDROID_CLOUDDISKSHARE_SHAREMENU_MORE = "Android.CloudDiskShare.ShareMenu.More";
        public static final String ANDROID_CLOUDDISKSHARE_SINAWEIBO = "Android.CloudDiskShare.SinaWeibo";
        public static final String ANDROID_CLOUDDISKSHARE_SMSNOTIFY = "Android.CloudDiskShare.SMSNotify";
        public static final String ANDROID_CLOUDDISKSHARE_TECENTWEIBO = "Android.CloudDiskShare.TecentWeibo";
        public static final String ANDROID_CLOUDDISKSHARE_WECHAT = "Android.CloudDiskShare.WeChat";
        public static final String ANDROID_Click_FlyingHall = "Android.Click.FlyingHall";
        public static final String ANDROID_Click_Message = "Android.Click.Message";
        public static final String ANDROID_Click_Number = "Android.Click.Number";
        public static final String ANDROID_FILETAB_BOTTOMADD = "Android.FileTab.BottomAdd";
        public static final String ANDROID_FILETAB_CLICK_TRANSFERLIST = "Android.FileTab.Click.TransferList";
        public static final String ANDROID_FREEFLOW_FLOWALERTPOPUP_FREEFLOW = "Android.FreeFlow.FlowAlertPopup.FreeFlow";
        public static final String ANDROID_FREEFLOW_FLOWALERTPOPUP_WIFI = "Android.FreeFlow.FlowAlertPopup.Wifi";
        /**
         * The GoToneRightsPopup keys are the bare popup key plus Activate, Agreement,
         * AlbumBackups, Close, Fail, MoreRights, Retry and Success. ANDROID_CLICK_GO_TONE_RIGHTS
         * above uses the "Android.Click." prefix instead.
         */
        public static final String ANDROID_GOTONERIGHTSPOPUP = "Android.GoToneRightsPopup";
        public static final String ANDROID_GOTONERIGHTSPOPUP_ACTIVATE = "Android.GoToneRightsPopup.Activate";
        public static final String ANDROID_GOTONERIGHTSPOPUP_AGREEMENT = "Android.GoToneRightsPopup.Agreement";
        public static final String ANDROID_GOTONERIGHTSPOPUP_ALBUMBACKUPS = "Android.GoToneRightsPopup.AlbumBackups";
        public static final String ANDROID_GOTONERIGHTSPOPUP_CLOSE = "Android.GoToneRightsPopup.Close";
        public static final String ANDROID_GOTONERIGHTSPOPUP_FAIL = "Android.GoToneRightsPopup.Fail";
        public static final String ANDROID_GOTONERIGHTSPOPUP_MORERIGHTS = "Android.GoToneRightsPopup.MoreRights";
        public static final String ANDROID_GOTONERIGHTSPOPUP_RETRY = "Android.GoToneRightsPopup.Retry";
        public static final String ANDROID_GOTONERIGHTSPOPUP_SUCCESS = "Android.GoToneRightsPopup.Success";
        public static final String ANDROID_HEADIMAGE_CHANGE = "Android.Headimage.Change";
        public static final String ANDROID_HEADIMAGE_FROMALBUM = "Android.Headimage.FromAlbum";
        public static final String ANDROID_HEADIMAGE_VIEWBIGPHOTO = "Android.Headimage.ViewBigPhoto";
        public static final String ANDROID_HOMEPAGE_BOTTOMADD = "Android.Homepage.BottomAdd";
        public static final String ANDROID_LOCAL_NOTICE_BAR_BACKUP = "Android.LocalNoticeBar.Backup";
        public static final String ANDROID_LOCAL_PHOTOS_CARD_CLICK = "Android.LocalPhotosCard.Click";
        public static final String ANDROID_LOCAL_PHOTOS_CARD_CLICK_BACKUP = "Android.LocalPhotosCard.Click.Backup";
        public static final String ANDROID_LOCAL_PHOTOS_LIST_BACKUP = "Android.LocalPhotosList.Backup";
        public static final String ANDROID_LOCAL_PHOTOS_LIST_BACKUP_TIPS_BACKUP = "Android.LocalPhotosList.BackupTips.Backup";
        public static final String ANDROID_LOCAL_PHOTOS_LIST_BACKUP_TIPS_CLOSE = "Android.LocalPhotosList.BackupTips.Close";
        public static final String ANDROID_LOCAL_PHOTOS_LIST_ONLINE_PREVIEW_BACKUP = "Android.LocalPhotosList.OnlinePreview.Backup";
        public static final String ANDROID_LOCAL_PHOTOS_LIST_SELECT_ALBUMS = "Android.LocalPhotosList.SelectAlbums";
        /**
         * Every mCloud value starts with a lower-case "m". The keys near the end with mixed-case
         * names share the same "Android.mCloudLogin.Click." prefix as this one.
         */
        public static final String ANDROID_MCLOUDLOGIN_CLICK_GRAPH = "Android.mCloudLogin.Click.Graph";
        public static final String ANDROID_MCLOUDLOGIN_CLICK_MIGRATION = "Android.mCloudLogin.Click.Migration";
        public static final String ANDROID_MCLOUD_LOGIN_CLICK_AGREE_PROTOCOL = "Android.mCloudLogin.Click.AgreeProtocol";
        public static final String ANDROID_MCLOUD_MESSAGE_LOGIN_CLICK_AGREE_PROTOCOL = "Android.mCloudMessageLogin.Click.AgreeProtocol";
        public static final String ANDROID_MCLOUD_SINGUP_CLICK_AGREE_PROTOCOL = "Android.mCloudSignUp.Click.AgreeProtocol";
        /**
         * The Migration keys split into Backup, Recover and Sync. Backup and Recover each have
         * AllowMobileTraffic, Cancel, FlowAlertPopup Allow/NotAllow, Help, MessageRemind, Result,
         * Retry and Start children, and only Backup adds FileBackupPath.
         */
        public static final String ANDROID_MIGRATION_BACKUP = "Android.Migration.Backup";
        public static final String ANDROID_MIGRATION_BACKUP_ALLOWMOBILETRAFFIC = "Android.Migration.Backup.AllowMobileTraffic";
        public static final String ANDROID_MIGRATION_BACKUP_CANCEL = "Android.Migration.Backup.Cancel";
        public static final String ANDROID_MIGRATION_BACKUP_FILEBACKUPPATH = "Android.Migration.Backup.FileBackupPath";
        public static final String ANDROID_MIGRATION_BACKUP_FLOWALERTPOPUP_ALLOW = "Android.Migration.Backup.FlowAlertPopup.Allow";
        public static final String ANDROID_MIGRATION_BACKUP_FLOWALERTPOPUP_NOTALLOW = "Android.Migration.Backup.FlowAlertPopup.NotAllow";
        public static final String ANDROID_MIGRATION_BACKUP_HELP = "Android.Migration.Backup.Help";
        public static final String ANDROID_MIGRATION_BACKUP_MESSAGEREMIND = "Android.Migration.Backup.MessageRemind";
        public static final String ANDROID_MIGRATION_BACKUP_RESULT = "Android.Migration.Backup.Result";
        public static final String ANDROID_MIGRATION_BACKUP_RETRY = "Android.Migration.Backup.Retry";
        public static final String ANDROID_MIGRATION_BACKUP_START = "Android.Migration.Backup.Start";
        public static final String ANDROID_MIGRATION_HELP = "Android.Migration.Help";
        public static final String ANDROID_MIGRATION_PAUSEPOPUP_BACKUPCANCEL = "Android.Migration.PausePopup.BackupCancel";
        public static final String ANDROID_MIGRATION_PAUSEPOPUP_BACKUPSTART = "Android.Migration.PausePopup.BackupStart";
        public static final String ANDROID_MIGRATION_PAUSEPOPUP_RECOVERCANCEL = "Android.Migration.PausePopup.RecoverCancel";
        public static final String ANDROID_MIGRATION_PAUSEPOPUP_RECOVERSTART = "Android.Migration.PausePopup.RecoverStart";
        public static final String ANDROID_MIGRATION_RECOVER = "Android.Migration.Recover";
        public static final String ANDROID_MIGRATION_RECOVER_ALLOWMOBILETRAFFIC = "Android.Migration.Recover.AllowMobileTraffic";
        public static final String ANDROID_MIGRATION_RECOVER_CANCEL = "Android.Migration.Recover.Cancel";
        public static final String ANDROID_MIGRATION_RECOVER_FLOWALERTPOPUP_ALLOW = "Android.Migration.Recover.FlowAlertPopup.Allow";
        public static final String ANDROID_MIGRATION_RECOVER_FLOWALERTPOPUP_NOTALLOW = "Android.Migration.Recover.FlowAlertPopup.NotAllow";
        public static final String ANDROID_MIGRATION_RECOVER_HELP = "Android.Migration.Recover.Help";
        public static final String ANDROID_MIGRATION_RECOVER_MESSAGEREMIND = "Android.Migration.Recover.MessageRemind";
        public static final String ANDROID_MIGRATION_RECOVER_RESULT = "Android.Migration.Recover.Result";
        public static final String ANDROID_MIGRATION_RECOVER_RETRY = "Android.Migration.Recover.Retry";
        public static final String ANDROID_MIGRATION_RECOVER_START = "Android.Migration.Recover.Start";
        public static final String ANDROID_MIGRATION_SYNC_HELP = "Android.Migration.Sync.Help";
        /**
         * The NewPhone and OldPhone sync sets are not symmetric: both have Cancel, Complete and
         * Switch, but NewPhone has Download where OldPhone has Start.
         */
        public static final String ANDROID_MIGRATION_SYNC_NEWPHONE_CANCEL = "Android.Migration.Sync.NewPhone.Cancel";
        public static final String ANDROID_MIGRATION_SYNC_NEWPHONE_COMPLETE = "Android.Migration.Sync.NewPhone.Complete";
        public static final String ANDROID_MIGRATION_SYNC_NEWPHONE_DOWNLOAD = "Android.Migration.Sync.NewPhone.Download";
        public static final String ANDROID_MIGRATION_SYNC_NEWPHONE_SWITCH = "Android.Migration.Sync.NewPhone.Switch";
        public static final String ANDROID_MIGRATION_SYNC_OLDPHONE_CANCEL = "Android.Migration.Sync.OldPhone.Cancel";
        public static final String ANDROID_MIGRATION_SYNC_OLDPHONE_COMPLETE = "Android.Migration.Sync.OldPhone.Complete";
        public static final String ANDROID_MIGRATION_SYNC_OLDPHONE_START = "Android.Migration.Sync.OldPhone.Start";
        public static final String ANDROID_MIGRATION_SYNC_OLDPHONE_SWITCH = "Android.Migration.Sync.OldPhone.Switch";
        public static final String ANDROID_MIGRATION_SYNC_RESULT = "Android.Migration.Sync.Result";
        public static final String ANDROID_MINE_CLICK_MYINTERESTS = "Android.Mine.Click.MyInterests";
        public static final String ANDROID_MISSION_AWARD_POPUP_CLOSE = "Android.MissionAwardPopup.Close";
        public static final String ANDROID_MISSION_AWARD_POPUP_GOTO = "Android.MissionAwardPopup.GoTo";
        public static final String ANDROID_MORESERVICES_CANCEL = "Android.MoreServices.Cancel";
        public static final String ANDROID_MORESERVICES_COMPLETE = "Android.MoreServices.Complete";
        public static final String ANDROID_MORESERVICES_EDIT = "Android.MoreServices.Edit";
        public static final String ANDROID_MUSIC_CLICK_TRANSFERLIST = "Android.Music.Click.TransferList";
        public static final String ANDROID_MYINTERESTS_SPACETYPE = "Android.MyInterests.SpaceType";
        public static final String ANDROID_MYINTERESTS_UNSUBSCRIBE = "Android.MyInterests.Unsubscribe";
        public static final String ANDROID_MYINTERESTS_VIPTYPE = "Android.MyInterests.VipType";
        public static final String ANDROID_MYTAB_ABOUT_NEW_VERSIONS = "Android.MyTab.About.NewVersions";
        public static final String ANDROID_MYTAB_ABOUT_PRIVACY_AGREEMENT = "Android.MyTab.About.PrivacyAgreement";
        public static final String ANDROID_MYTAB_ABOUT_USER_AGREEMENT = "Android.MyTab.About.UserAgreement";
        public static final String ANDROID_MYTAB_CLICK_FAMILYALBUM_VIEW = "Android.MyTab.Click.FamilyAlbum.View";
        public static final String ANDROID_MYTAB_CLICK_GSM = "Android.MyTab.Click.GSM";
        public static final String ANDROID_MYTAB_EXPERIENCE_IMPROVEMENT = "Android.MyTab.ExperienceImprovement";
        public static final String ANDROID_MYTAB_EXPERIENCE_IMPROVEMENT_UPLOAD_LOG = "Android.MyTab.ExperienceImprovement.UploadLog";
        public static final String ANDROID_MYTAB_FAMILYVIPCENTER_ENTER = "Android.MyTab.FamilyVipCenter.Enter";
        public static final String ANDROID_MYTAB_NETWORK_SETTING_ALLOW_MOBILE_TRAFFIC = "Android.MyTab.NetworkSetting.AllowMobileTraffic";
        public static final String ANDROID_NOTICE_BAR_BACKUP_BTN = "Android.NoticeBar.BackupBtn";
        public static final String ANDROID_NOTICE_BAR_CHECKIN_BTN = "Android.NoticeBar.CheckInBtn";
        public static final String ANDROID_NOTICE_BAR_UPLOAD_BTN = "Android.NoticeBar.UploadBtn";
        public static final String ANDROID_NOTICE_BAR_WELFARE_BTN = "Android.NoticeBar.WelfareBtn";
        public static final String ANDROID_NOTICE_PERMISSION_POPUP_CLOSE = "Android.NoticePermissionPopup.Close";
        public static final String ANDROID_NOTICE_PERMISSION_POPUP_GOTO = "Android.NoticePermissionPopup.GoTo";
        public static final String ANDROID_NOVICE_BUIDE_ALBUM_BACKUP_CLOSE = "Android.NoviceBuide.AlbumBackup.Close";
        public static final String ANDROID_NOVICE_BUIDE_ALBUM_BACKUP_OPEN = "Android.NoviceBuide.AlbumBackup.Open";
        public static final String ANDROID_ONLINEPREVIEW_CLOUDDISKSHARE = "Android.OnlinePreview.CloudDiskShare";
        public static final String ANDROID_ONLINE_PREVIEW_DOWNLOADED = "Android.OnlinePreview.Downloaded";
        public static final String ANDROID_ONLINE_PREVIEW_OPEN = "Android.OnlinePreview.Open";
        public static final String ANDROID_OPERATEPOPUP_LOGINPOPUP = "Android.OperatePopup.LoginPopup";
        public static final String ANDROID_OPERATEPOPUP_LOGINPOPUP_CLOSE = "Android.OperatePopup.LoginPopup.Close";
        public static final String ANDROID_OPERATEPOPUP_LOGINPOPUP_VISIT = "Android.OperatePopup.LoginPopup.Visit";
        /**
         * Named with ANDROID_, but its value begins "Andriod.", unlike the entries around it.
         */
        public static final String ANDROID_ORDERSCENTER_ENTER = "Andriod.Orderscenter.Enter";
        public static final String ANDROID_PHOTO_CLICK_TRANSFERLIST = "Android.Photo.Click.TransferList";
        public static final String ANDROID_PLUGIN_CLICK_PRESERVE = "Android.Plugin.Click.Preserve";
        public static final String ANDROID_PROTOCOL_UPDATE_POPUP_NEXT_BTN = "Android.ProtocolUpdatePopup.NextBtn";
        public static final String ANDROID_PROTOCOL_UPDATE_POPUP_NO_BTN = "Android.ProtocolUpdatePopup.NoBtn";
        public static final String ANDROID_PROTOCOL_UPDATE_POPUP_YES_BTN = "Android.ProtocolUpdatePopup.YesBtn";
        public static final String ANDROID_RECYCLEBIN_CLEAR = "Android.RecycleBin.Clear";
        public static final String ANDROID_RECYCLEBIN_DELETE = "Android.RecycleBin.Delete";
        public static final String ANDROID_RECYCLEBIN_ENTRANCE = "Android.RecycleBin.Entrance";
        public static final String ANDROID_RECYCLEBIN_RESTORE = "Android.RecycleBin.Restore";
        public static final String ANDROID_SAFE_BOTTOMADD_ADS_CLICK = "Android.Safe.BottomAdd.Ads.Click";
        public static final String ANDROID_SAFE_BOTTOMADD_ADS_VIEW = "Android.Safe.BottomAdd.Ads.View";
        public static final String ANDROID_SCAN_MIGRATIONPOPUP_NO = "Android.Scan.MigrationPopup.No";
        public static final String ANDROID_SCAN_MIGRATIONPOPUP_YES = "Android.Scan.MigrationPopup.Yes";
        public static final String ANDROID_SECONDMENU_CLICK_COPYTOFAMILYALBUM = "Android.SecondMenu.Click.CopyToFamilyAlbum";
        public static final String ANDROID_SECONDMENU_CLICK_SAFE = "Android.SecondMenu.Click.Safe";
        public static final String ANDROID_SECONDMENU_CLICK_SHAREDGROUP = "Android.SecondMenu.Click.SharedGroup";
        public static final String ANDROID_SETTING_139MAILHIDE_OPENBTN = "Android.Setting.139MailHide.OpenBtn";
        public static final String ANDROID_SETTING_CLICK_FAMILYALBUM = "Android.Setting.Click.FamilyAlbum";
        public static final String ANDROID_SETTING_CLICK_NOTES = "Android.Setting.Click.Notes";
        public static final String ANDROID_SETTING_NOTICE_BAR_OPEN_BTN = "Android.Setting.NoticeBar.OpenBtn";
        public static final String ANDROID_SHAREDGROUP_BOTTOMADD_ADS_CLICK = "Android.SharedGroup.BottomAdd.Ads.Click";
        public static final String ANDROID_SHAREDGROUP_BOTTOMADD_ADS_VIEW = "Android.SharedGroup.BottomAdd.Ads.View";
        public static final String ANDROID_SHAREDGROUP_BOTTOMADD_CLICK = "Android.SharedGroup.BottomAdd.Click";
        public static final String ANDROID_SHAREDGROUP_BOTTOMADD_MCLOUD = "Android.SharedGroup.BottomAdd.mCloud";
        public static final String ANDROID_SHARE_CLICK_FAILUREREASON = "Android.Share.Click.FailureReason";
        public static final String ANDROID_SHARE_ENCRYPTEDSHARELINKS = "Android.Share.EncryptedSharedLinks";
        public static final String ANDROID_SHARE_ENCRYPTEDSHARELINKS_CANCELCOPY = "Android.Share.EncryptedSharedLinks.CancelCopy";
        public static final String ANDROID_SHARE_ENCRYPTEDSHARELINKS_CANCELVIEW = "Android.Share.EncryptedSharedLinks.CancelView";
        public static final String ANDROID_SHARE_ENCRYPTEDSHARELINKS_COPY = "Android.Share.EncryptedSharedLinks.Copy";
        public static final String ANDROID_SHARE_ENCRYPTEDSHARELINKS_INSTANTVIEW = "Android.Share.EncryptedSharedLinks.InstantView";
        /**
         * The member-management keys use "Android.ShareSended." in their values, not the
         * "Android.Share." that their names suggest; ANDROID_SHARE_SEND_EDIT below does the same.
         */
        public static final String ANDROID_SHARE_MEMBER_MANAGER_ADD = "Android.ShareSended.MemberManagement.Add";
        public static final String ANDROID_SHARE_MEMBER_MANAGER_ADDRESS_BOOK = "Android.ShareSended.AddFAddressbook";
        public static final String ANDROID_SHARE_MEMBER_MANAGER_CONTACTS = "Android.ShareSended.Search.Contacts";
        /**
         * The Share OnlinePreview and SecondMenu keys offer the same Download, Preserve and Report
         * actions. SecondMenu adds "Onlinepreview", written with a lower-case "p".
         */
        public static final String ANDROID_SHARE_ONLINEPREVIEW_DOWNLOAD = "Android.Share.OnlinePreview.Download";
        public static final String ANDROID_SHARE_ONLINEPREVIEW_PRESERVE = "Android.Share.OnlinePreview.Preserve";
        public static final String ANDROID_SHARE_ONLINEPREVIEW_REPORT = "Android.Share.OnlinePreview.Report";
        public static final String ANDROID_SHARE_SECONDMENU_DOWNLOAD = "Android.Share.SecondMenu.Download";
        public static final String ANDROID_SHARE_SECONDMENU_ONLINEPREVIEW = "Android.Share.SecondMenu.Onlinepreview";
        public static final String ANDROID_SHARE_SECONDMENU_PRESERVE = "Android.Share.SecondMenu.Preserve";
        public static final String ANDROID_SHARE_SECONDMENU_REPORT = "Android.Share.SecondMenu.Report";
        public static final String ANDROID_SHARE_SEND_EDIT = "Android.ShareSended.Edit";
        public static final String ANDROID_STARTPAGEADS_CLICK = "Android.StartPageAds.Click";
        public static final String ANDROID_STARTPAGEADS_SKIP = "Android.StartPageAds.Skip";
        public static final String ANDROID_STARTPAGEADS_VIEW = "Android.StartPageAds.View";
        public static final String ANDROID_TEXT_CLICK_TRANSFERLIST = "Android.Text.Click.TransferList";
        public static final String ANDROID_TRANSFERLIST_BACKUPTIPS_BACKUP = "Android.TransferList.BackupTips.Backup";
        public static final String ANDROID_TRANSFERLIST_BACKUPTIPS_PAY = "Android.TransferList.BackupTips.Pay";
        public static final String ANDROID_TRANSFER_DL_BATCHDELETE = "Android.Transfer.Dl.BatchDelete";
        public static final String ANDROID_TRANSFER_UP_BATCHDELETE = "Android.Transfer.Up.BatchDelete";
        public static final String ANDROID_UPDATEPOPUP_CLICK_CLOSE = "Android.UpdatePopup.Click.Close";
        public static final String ANDROID_UPDATEPOPUP_CLICK_UPDATE = "Android.UpdatePopup.Click.Update";
        public static final String ANDROID_VIDEO_CLICK_TRANSFERLIST = "Android.Video.Click.TransferList";
        public static final String ANDROID_VIPCENTER_CLICK_MYINTERESTS = "Android.VipCenter.Click.MyInterests";
        /**
         * The Safe keys are Click.Upload, two Login forms and four SecondMenu.Click actions
         * (Delete, Download, Move, RemoveTheSafe). ANDROID_SECONDMENU_CLICK_SAFE is a separate key
         * under "Android.SecondMenu.".
         */
        public static final String Android_Safe_Click_Upload = "Android.Safe.Click.Upload";
        public static final String Android_Safe_Login_Fingerprint = "Android.Safe.Login.Fingerprint";
        public static final String Android_Safe_Login_Password_Click_Entry = "Android.Safe.Login.Password.Click.Entry";
        public static final String Android_Safe_SecondMenu_Click_Delete = "Android.Safe.SecondMenu.Click.Delete";
        public static final String Android_Safe_SecondMenu_Click_Download = "Android.Safe.SecondMenu.Click.Download";
        public static final String Android_Safe_SecondMenu_Click_Move = "Android.Safe.SecondMenu.Click.Move";
        public static final String Android_Safe_SecondMenu_Click_RemoveTheSafe = "Android.Safe.SecondMenu.Click.RemoveTheSafe";
        /**
         * These typed keys (Audio, CreateFolder, File, Photo, Video) end like the Andriod.AllAdd
         * and Andriod.BottomAdd sets, but start with "Android.SharedGroup.BottomAdd.".
         */
        public static final String Android_SharedGroup_BottomAdd_Audio = "Android.SharedGroup.BottomAdd.Audio";
        public static final String Android_SharedGroup_BottomAdd_CreateFolder = "Android.SharedGroup.BottomAdd.CreateFolder";
        public static final String Android_SharedGroup_BottomAdd_File = "Android.SharedGroup.BottomAdd.File";
        public static final String Android_SharedGroup_BottomAdd_Photo = "Android.SharedGroup.BottomAdd.Photo";
        public static final String Android_SharedGroup_BottomAdd_Video = "Android.SharedGroup.BottomAdd.Video";
        public static final String Android_SharedGroup_SecondMenu_Click_Delete = "Android.SharedGroup.SecondMenu.Click.Delete";
        public static final String Android_SharedGroup_SecondMenu_Click_Download = "Android.SharedGroup.SecondMenu.Click.Download";
        public static final String Android_SharedGroup_SecondMenu_Click_mCloudTransfer = "Android.SharedGroup.SecondMenu.Click.mCloudTransfer";
        public static final String Android_SharedGroup_Settings_Click_Invitation = "Android.SharedGroup.Settings.Click.Invitation";
        public static final String Android_mCloudLogin_Click_Login = "Android.mCloudLogin.Click.Login";
        public static final String Android_mCloudLogin_Click_MessageLogin = "Android.mCloudLogin.Click.MessageLogin";
        public static final String Android_mCloudLogin_Click_OneclickLogin = "Android.mCloudLogin.Click.OneclickLogin";
        public static final String Android_mCloudLogin_Click_RetrievePassword = "Android.mCloudLogin.Click.RetrievePassword";
        public static final String Android_mCloudLogin_Click_SignUp = "Android.mCloudLogin.Click.SignUp";
        public static final String Android_mCloudMessageLogin_Click_MessageLogin = "Android.mCloudMessageLogin.Click.MessageLogin";
        public static final String Android_mCloudSignUp_Click_MessageSignUp = "Android.mCloudSignUp.Click.MessageSignUp";
        /**
         * "AC.BU.Album" is a prefix of CLICK_ALBUM_OPERATIONS's value, so a prefix match on this
         * string would also catch that key.
         */
        public static final String CLICK_ALBUM = "AC.BU.Album";
        /**
         * The third constant holding 30300211, alongside CONTACTS_MERGE_PROMT and
         * OPEN_LOCAL_CONTACTS_SORT.
         */
        public static final String CLICK_CONTACK_LAYOUT = "30300211";
        public static final String CLICK_DATA_PURCHASE = "AC.BuyFlow";
        public static final String FILE_DOCUMENT_UPLOAD_FINISH = "30300037";
        public static final String FILE_DOWNLOAD_FINISH = "30300041";
        /**
         * FILE_DOWNLOAD_START (30300035) and FILE_DOWNLOAD_FINISH (30300041) sit on either side of
         * the upload finish codes 30300036 to 30300040.
         */
        public static final String FILE_DOWNLOAD_START = "30300035";
        public static final String FILE_IMAGE_UPLOAD_FINISH = "30300036";
        public static final String FILE_MUSIC_UPLOAD_FINISH = "30300038";
        public static final String FILE_OTHER_UPLOAD_FINISH = "30300040";
        public static final String FILE_VIDEO_UPLOAD_FINISH = "30300039";
        public static final String OPEN_ACTIVITY_LIST = "AC.MarketAdvert";
        /**
         * 30300048 lies apart from the 303007xx band used by SOFT_MM_BACKUP (700), SOFT_RECOVER
         * (701) and SOFT_MM_RECOVER (702), which are declared out of numeric order.
         */
        public static final String SOFT_BACKUP = "30300048";
        public static final String SOFT_MM_BACKUP = "30300700";
        public static final String SOFT_MM_RECOVER = "30300702";
        public static final String SOFT_RECOVER = "30300701";

    }



    /**
     * The string codes that Business.getNetType returns: Wi-Fi "3", 2G "1", 3G "2", 4G "4", and
     * offline "". They are strings, and the offline one is empty rather than numeric.
     */
    public static final class RecordNetType {

        public static final String NET_TYPE_WLAN = "3";
        public static final String NET_TYPE_2G = "1";
        public static final String NET_TYPE_3G = "2";
        public static final String NET_TYPE_4G = "4";
        /**
         * An empty string rather than null. getNetType returns it for every unmatched type, so
         * callers that concatenate it or call isEmpty() get "" and no NullPointerException.
         */
        public static final String NET_TYPE_OFFLINE = "";
    }

    // business
    public static final int SEND_MAX = 20;
    /**
     * A count limit of 200, next to SEND_MAX's 20. Both are plain int constants, and nothing in
     * this class checks values against them.
     */
    public static final int DELETE_MAX = 200;
    /**
     * RESULT_SUCCEED and RESULT_FAIL are 0 and 1, the only two result codes defined in this class.
     */
    public static final int RESULT_SUCCEED = 0;
    public static final int RESULT_FAIL = 1;
    /**
     * The fixed request channel returned by Business.getReqChunnel. It is held as a string, so it
     * is compared as text, and it is separate from the login manager's channel returned by
     * getChannel.
     */
    public static final String REQ_CHUNNEL = "10000023";
    /**
     * Used by both getDevType and the prefix of getOS, so changing it changes both; for example,
     * getOS would no longer start with "android ".
     */
    public static final String DEV_TYPE = "android";
}
