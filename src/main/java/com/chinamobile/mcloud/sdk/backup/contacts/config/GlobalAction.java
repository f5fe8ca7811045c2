/*
 * Constants only, grouped into two nested interfaces. ContactAction holds integer operation codes
 * plus string extras keys and action names. SharedFileKey holds a store file name and the string
 * keys of the entries kept in it. Fields declared in an interface are implicitly public static
 * final, so callers read them as compile-time constants without any instance.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.config;

public interface GlobalAction {

    /**
     * Operation codes run 0 to 3, then 5; no constant here has the value 4. Because these are
     * compile-time constants, callers that compare against them have the value inlined, so
     * changing a value requires recompiling those callers.
     */
    interface ContactAction {
        int CONTACTS_NONEOP = 0X0000;
        int CONTACTS_BACKUP = 0X0001;
        int CONTACTS_RECOVER = 0X0002;
        int CONTACTS_SYNC = 0X0003;
        int CONTACTS_TASK_FAIL = 0X0005;

        /**
         * Unlike the small hex codes above, these four are large decimal values, so they cannot
         * collide with 0 to 5. The run skips 1122333.
         */
        int CONTACTS_BASC_BACKUP_COVER = 1122331;
        int CONTACTS_BASC_RECOVER_COVER = 1122332;
        int CONTACTS_BASC_BACKUP_MERGE = 1122334;
        int CONTACTS_BASC_RECOVER_MERGE = 1122335;
        /**
         * String keys, as opposed to values, used for passing data, e.g. the operation code under
         * "operate".
         */
        String OPETATE_KEY = "operate";
        String NOTIFY = "notify";
        /**
         * Fully qualified dotted action strings. Each one is matched as a whole string, so even a
         * case change produces a different action.
         */
        String ACTION_SERVICES = "com.chinamobile.mcloud.client.component.service.contactservice";
        String ACTION_ACTIVITY_CONTACTS = "com.chinamobile.mcloud.client.ui.backup.contacts.contactsactivity";
        String ACTION_ACTIVITY_SYNC_LOG = "com.chinamobile.mcloud.client.ui.backup.contacts.synclogactivity";

        String ACTION_ACTIVITY_CONTACTS_INFO = "com.chinamobile.mcloud.client.ui.backup.contacts.contactinfoactivity";
        String ACTION_ACTIVITY_CLOUD_CONTACTS = "com.chinamobile.mcloud.client.ui.backup.contacts.cloudpeopleactivity";
        String KEY_CONTENT = "content";
        String GROUP_POSITION = "groupPosition";
        String CHILD_POSITION = "childPosition";
        String MAX_NUM = "maxNum";
        String CLOUD_NUM = "cloudNum";
    }

    /**
     * Entry keys for one named store. Lookups use each string value, not the constant name, so
     * renaming a constant is harmless but editing a value changes which entry is read or written.
     */
    interface SharedFileKey {
        String COMMON_STROE_FILE_NAME = "CCLOUND";
        String LOGIN_PHONE_NUMBER = "phone_number";
        String CONTACTS_LAST_TEXT = "contacts_last_text";

        String MCONTACTS_BACKUP_FREQUENCY_TYPE = "contacts_backup_frequency_type";

        String MCONTACTS_LAST_OPR_ERROR = "contacts_last_opr_error";
        /**
         * The value's spelling differs from the constant name. Per the rule above, the value is
         * what is stored, so it has to stay as written for existing entries to be found.
         */
        String CONTACTS_SERVER_UP_DATE_TIME = "contacts_server_up_date_tiem";
        String MCONTACTS_LAST_LOGIN_TIME = "last_login_contacts_time";
        String CONTACTS_THE_LASTEST_OPERATE_TIME = "contacts_the_lastest_operate_time";
        String CONTACTS_THE_LASTEST_INTERVAL_TIME = "contacts_the_lastest_interval_time";

        String CONTACTS_LAST_CLOUD_NUM = "contacts_last_cloud_num";
        String CONTACTS_LAST_LOCAL_NUM = "contacts_last_local_num";
        String CONTACTS_LAST_BACKUP_NUM = "contacts_last_backup_num";
        String CONTACTS_LAST_RECOVER_ADD_NUM = "contacts_last_recover_add_num";

        String CONTACTS_CHANGE = "contacts_change";
        String CONTACTS_CHANGE_RED = "contacts_change_red";
        String CONTACTS_CHANGE_GREATER_CONT = "contacts_change_greater_cont";
        String CONTACTS_LOCAL_CHANGE_COUNT = "contact_local_change_count";
        String CONTACTS_CLOUD_CHANGE_COUNT = "contact_cloud_change_count";

        String MCONTACTS_ICONTACTS_ST = "contacts_st";
        String MCONTACTS_ICONTACTS_GET_STATUS = "contacts_get_status";
        String MCONTACTS_ICONTACTS_LOCAL_CHANGED = "contacts_local_changed";
        String MCONTACTS_ICONTACTS_LOCAL_NUM = "contacts_local_number";
        String MCONTACTS_ICONTACTS_USER_ID = "contacts_user_id";
        String MCONTACTS_EXPIRES_SECOND = "contacts_expires_second";
        String MENU_CONTACTS_SMALL_RED_NUM = "menu_contacts_small_red_num";
        String CONTACTS_AUTO_SYNC_IS_END_COMPLETE = "contacts_auto_sync_is_end_complete";
        String MENU_CONTACTS_THE_CREAT_TIME = "menu_contacts_the_creat_time";
        String CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC = "contacts_differences_close_autosync";
        String CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC_BY = "contacts_differences_close_autosync_by";

        String REMIND_CONTACT_BACKUP_FIRST = "remind_contact_backup_first";
        String REMIND_CONTACT_BACKUP_TIME = "remind_contact_backup_time";

    }

}
