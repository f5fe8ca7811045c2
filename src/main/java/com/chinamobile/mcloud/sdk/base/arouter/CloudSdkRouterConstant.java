/*
 * Route path strings for the SDK's screens, grouped by feature area. Every value has the form
 * /group/cloudSdk/ActivityName, where the first segment names the group the screen is routed
 * under. The class only holds these strings; nothing here resolves them.
 */
package com.chinamobile.mcloud.sdk.base.arouter;

public class CloudSdkRouterConstant {

    /**
     * Main group: a login screen, the main screen and a news list screen.
     */
    public static final String ACTION_MAIN_LOGIN = "/main/cloudSdk/CloudSdkLoginActivity";
    public static final String ACTION_MAIN_MAIN = "/main/cloudSdk/CloudSdkMainActivity";
    public static final String ACTION_MAIN_MORE_NEWS = "/main/cloudSdk/CloudSdkMoreNewsActivity";
    /**
     * Common group: a card screen and a web view screen.
     */
    public static final String ACTION_COMMON_CARD = "/common/cloudSdk/CardActivity";
    public static final String ACTION_COMMON_WEB = "/common/cloudSdk/CloudSdkWebViewActivity";

    /**
     * File group, holding only the file list screen.
     */
    public static final String ACTION_FILE_LIST = "/file/cloudSdk/CloudSdkFileListActivity";

    /**
     * Trans group: transfer management, local music and picture upload, and album picking. The
     * album picker's path also lives under /trans, although its name does not say so.
     */
    public static final String ACTION_TRANS_MANAGER = "/trans/cloudSdk/TransManagerActivity";
    public static final String ACTION_TRANS_UPLOAD_MUSIC = "/trans/cloudSdk/CloudSdkUploadLocMusicActivity";
    public static final String ACTION_TRANS_UPLOADLOC_PICTURE = "/trans/cloudSdk/CloudSdkUploadLocPictureActivity";
    public static final String ACTION_CHOOSE_PICTURE_ALBUM = "/trans/cloudSdk/CloudSdkChoosePictureAlbumActivity";


    //云家庭 App
    public static final String ACTION_FAMILY_MAIN = "/family/cloudSdk/FamilyMainActivity";
    /**
     * The remaining family paths reach family creation, member listing and removal, family
     * switching, album creation and settings.
     */
    public static final String ACTION_FAMILY_CREATE_FAMILY = "/family/cloudSdk/CloudSdkFamilyCreateActivity";
    public static final String ACTION_FAMILY_MEMBERS = "/family/cloudSdk/CloudSdkFamilyMembersActivity";
    public static final String ACTION_FAMILY_SWITCH_FAMILY = "/family/cloudSdk/CloudSdkFamilySwitchActivity";
    public static final String ACTION_FAMILY_CREATE_ALBUM = "/family/cloudSdk/CloudSdkFamilyGalleryCreateActivity";
    public static final String ACTION_FAMILY_DELETE_MEMBER = "/family/cloudSdk/CloudSdkFamilyMemberDeleteActivity";
    public static final String ACTION_FAMILY_SETTING = "/family/cloudSdk/CloudSdkFamilySettingsActivity";
    /**
     * Although its name has no FAMILY prefix, this path belongs to the /family group.
     */
    public static final String ACTION_UPLOAD_PHOTO_DESCRIPTION = "/family/cloudSdk/UploadPhotoDescriptionActivity";


    //云社区 App
    public static final String ACTION_COMMUNITY_INVITE = "/community/cloudSdk/CloudSdkShareGroupInviteActivity";
    public static final String ACTION_COMMUNITY_SMS_LOGIN = "/community/cloudSdk/CloudSdkSmsLoginActivity";
    public static final String ACTION_COMMUNITY_PIC_DETAIL = "/community/cloudSdk/CloudSdkPicDetailUploadActivity";
    public static final String ACTION_COMMUNITY_AUDIO_PLAY = "/community/cloudSdk/CloudSdkAudioPlayActivity";
    public static final String ACTION_COMMUNITY_VIDEO_PLAY = "/community/cloudSdk/CloudSdkVideoPlayActivity";
    public static final String ACTION_COMMUNITY_ZOOM_IMAGE = "/community/cloudSdk/CloudSdkZoomActivity";
    public static final String ACTION_COMMUNITY_DOCUMENT_PREVIEW = "/community/cloudSdk/CloudSdkDocumentPreviewActivity";

    //云共享
    public static final String ACTION_SHARE_GROUP_HOME = "/shareGroup/cloudSdk/CloudSdkShareGroupActivity";

    /*云备份*/
    public static final String ACTION_BACKUP_CLOUD = "/backup/cloudSdk/NewCloudBackupActivity";
    /**
     * Backup group paths for the album, contacts, SMS and chat backup screens.
     */
    public static final String ACTION_ALBUM_BACKUP = "/backup/cloudSdk/ImageBackupActivity";
    public static final String ACTION_CONTACTS_BACKUP = "/backup/cloudSdk/ContactBackupActivity";
    public static final String ACTION_SMS_BACKUP = "/backup/cloudSdk/MainSMSActivity";
    public static final String ACTION_WE_CHAT_BACKUP = "/backup/cloudSdk/WeChatBackupActivity";
    /**
     * Points at a test screen in the backup group.
     */
    public static final String ACTION_BACKUP_TEST = "/backup/cloudSdk/BackupTestActivity";
}
