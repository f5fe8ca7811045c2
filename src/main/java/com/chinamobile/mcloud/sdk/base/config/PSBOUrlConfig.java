/*
 * Collects relative endpoint paths for the album open API. Every path shares the
 * /andAlbum/openApi/ prefix and carries no scheme or host, so each one has to be joined to a base
 * address before a request can be sent. The class holds constants only and has no behavior.
 */
package com.chinamobile.mcloud.sdk.base.config;

public class PSBOUrlConfig {
    public static final String GET_CATALOG_INFOS = "/andAlbum/openApi/getCatalogInfos";
    public static final String THIRD_REGISTER="/andAlbum/openApi/register";
    public static final String QUERY_CLOUD_MEMBER="/andAlbum/openApi/queryCloudMember";
    public static final String CREATE_FAMILY_CLOUD="/andAlbum/openApi/createFamilyCloud";
    public static final String DELETE_CLOUD_MEMBER="/andAlbum/openApi/deleteCloudMember";
    public static final String QUERY_FAMILY_DYNAMIC="/andAlbum/openApi/queryDynamicInfoList";
    public static final String WECHAT_INVITATION="/andAlbum/openApi/wechatInvitation";
    public static final String QUERY_FAMILY_CLOUD="/andAlbum/openApi/queryFamilyCloud";
    public static final String HIDE_FAMILY_CLOUD_ON_TV="/andAlbum/openApi/hideFamilyCloudOnTV";
    public static final String MODIFY_FAMILY_CLOUD="/andAlbum/openApi/modifyFamilyCloud";
    public static final String QUIT_FAMILY_CLOUD="/andAlbum/openApi/quitFamilyCloud";
    public static final String MODIFY_CLOUD_MEMBER="/andAlbum/openApi/modifyCloudMember";
    public static final String GET_INDIVIDUAL_CONTENT="/andAlbum/openApi/getIndividualContent";
    public static final String GET_USER_INFO="/andAlbum/openApi/getUserInfo";
    /**
     * The constant name has no V2 suffix, but the path targets queryContentListV2, so the name and
     * the endpoint version do not match and the path string must stay as written.
     */
    public static final String QUERY_CONTENT_LIST="/andAlbum/openApi/queryContentListV2";
    public static final String PUSH_MESSAGE="/andAlbum/openApi/pushMessage";
    /**
     * This is a separate endpoint from PUSH_MESSAGE, not an alias, so a caller gets whichever of
     * the two it references.
     */
    public static final String PUSH_MESSAGE_V2="/andAlbum/openApi/pushMessageV2";
    public static final String ADD_CLOUD_MEMBER="/andAlbum/openApi/addCloudMember";
    public static final String CREATE_CLOUD_PHOTO="/andAlbum/openApi/createCloudPhoto";
    public static final String QUERY_CLOUD_PHOTO="/andAlbum/openApi/queryCloudPhoto";
    public static final String MODIFY_CLOUD_PHOTO="/andAlbum/openApi/modifyCloudPhoto";
    public static final String DELETE_CLOUD_PHOTO="/andAlbum/openApi/deleteCloudPhoto";
    public static final String COPY_CONTENTS="/andAlbum/openApi/copyContents";
    /**
     * Differs from COPY_CONTENTS only in its path, which ends in copyContentsMCS, a plural form
     * that the constant name does not carry.
     */
    public static final String COPY_CONTENT_MCS="/andAlbum/openApi/copyContentsMCS";
    public static final String DELETE_CONTENTS="/andAlbum/openApi/deleteContents";
    /**
     * CREATE_CLOUD_DOC and DELETE_CLOUD_DOC point to V2 paths while MODIFY_CLOUD_DOC does not, so
     * the three doc calls use mixed endpoint versions.
     */
    public static final String CREATE_CLOUD_DOC="/andAlbum/openApi/createCloudDocV2";
    public static final String MODIFY_CLOUD_DOC="/andAlbum/openApi/modifyCloudDoc";
    public static final String DELETE_CLOUD_DOC="/andAlbum/openApi/deleteCloudDocV2";
    /**
     * Written as final static instead of static final, which Java treats identically.
     */
    public final static String QUERY_CONTENT_INFO = "/andAlbum/openApi/queryContentInfo";
    public final static String COPY_CONTENT_CATALOG = "/andAlbum/openApi/copyContentCatalog";
    public final static String GET_FILE_UPLOAD_URL = "/andAlbum/openApi/getFileUploadURL";
    /**
     * The path spells DownLoad with a capital L, so it must be kept exactly as written rather than
     * matched to the constant name.
     */
    public final static String GET_FILE_DOWNLOAD_URL = "/andAlbum/openApi/getFileDownLoadURL";
    public final static String AVAILABLE_BENEFIT = "/andAlbum/openApi/queryAvailableBenefit";
    /**
     * The path leaves out the Group word that the constant name has.
     */
    public static final String GET_GROUP_SYNC_UPLOAD_TASK_INFO = "/andAlbum/openApi/getSyncUploadTaskInfo";
}
