/*
 * Manages the app's system account through AccountManager, along with the sync-automatically
 * settings of the contacts and calendar authorities on it, and defines a serializable contact
 * model for sorting and matching. Adding an account first removes any existing one with a
 * different name, then aligns contacts auto-sync with the stored configuration and registers
 * listeners; deleting the account unregisters them. Static fields shared by all callers hold the
 * listener registrations and two flags: userSetFlag silences the sync-settings observer, and
 * openingFlag blocks contacts auto-sync changes. The observer notifies contacts logic when system
 * sync is on and the configuration wants contacts auto-sync, but it is off.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncStatusObserver;
import android.net.ConnectivityManager;

import com.chinamobile.mcloud.sdk.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ContactsLog;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SysAccountMgr {

    private static final String TAG = "SysAccountMgr";
    /**
     * Handle returned by ContentResolver.addStatusChangeListener. Non-null means the settings
     * observer is registered; removeListener clears it so setListener can register again.
     */
    private static Object listenerHandle = null;
    /**
     * Account-update listener, built and added by setListener only while this is null.
     */
    private static OnAccountsUpdateListener updateListener = null;
    /**
     * Set to true when setAutosync turns auto-sync on. While true, the settings observer returns
     * early without notifying contacts logic; setUserFlag is the only way to clear it.
     */
    private static boolean userSetFlag = false;
    /**
     * While true, setAutosync leaves the contacts authority unchanged; the calendar authority is
     * still adjusted.
     */
    private static boolean openingFlag = false;// 打开备份阶段标志

    /**
     * Returns true when the account already exists for this number or was just added, and false on
     * an empty number or failure. An existing account whose name equals phoneNumber (ignoring
     * case) is kept and returns at once, skipping initAutosync and setListener. An account with
     * another name is deleted first, which also unregisters the listeners. Exceptions are logged
     * and the current bResult is returned.
     */
    public static boolean addCaiyunAccount(final Context context, String phoneNumber) {
        boolean bResult = false;
        if (StringUtil.isEmpty(phoneNumber)) {
            Logger.i(TAG, "addAccount:name null");
            return bResult;
        }
        try {
            Account ac = getCaiyun(context);
            if (ac != null) {
                if (phoneNumber.equalsIgnoreCase(ac.name)) {
                    return true;
                } else {
                    delCaiyunAccount(context);
                }
            }
            // The new account is named by the phone number and has no password or user data. Its
            // type string must match the one getCaiyun and delCaiyunAccount search for.
            ac = new Account(phoneNumber, "com.chinamobile.mcloud.account.account");
            AccountManager accountManager = AccountManager.get(context);
            bResult = accountManager.addAccountExplicitly(ac, null, null);
            Logger.i(TAG, "addAccount:" + bResult);
            // Auto-sync is aligned with the stored configuration before setListener registers the
            // observer. The application context is passed because the listeners sit in static
            // fields and the observer keeps the context.
            initAutosync(context);
            setListener(context.getApplicationContext());
        } catch (Exception e) {
            Logger.e(TAG, "addCaiyunAccount fail:", e);
        }
        return bResult;
    }

    /**
     * Removes only the first account whose type matches ignoring case, and does not wait for
     * removal since no callback is given. Both listeners are then unregistered even if no account
     * was found. Errors are logged, not thrown.
     */
    public static void delCaiyunAccount(Context context) {
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account[] sysAccounts = accountManager.getAccounts();
            for (Account account : sysAccounts) {
                if ("com.chinamobile.mcloud.account.account".equalsIgnoreCase(account.type)) {
                    accountManager.removeAccount(account, null, null);
                    Logger.i(TAG, "delAccount:" + account.name);
                    break;
                }
            }
            removeListener(context);
        } catch (Exception e) {
            Logger.e(TAG, "delCaiyunAccount fail:" + e.getMessage());
        }
    }

    /**
     * Unlike getCaiyun, this asks AccountManager for the exact type string, so the type's case
     * must match.
     */
    public static boolean hasCaiyunAccount(Context context) {
        Account[] mcAccounts = AccountManager.get(context)
                .getAccountsByType("com.chinamobile.mcloud.account.account");
        return mcAccounts.length > 0;
    }

    /**
     * Changes the sync-automatically flag only when an account exists, the tag is the contacts or
     * calendar authority, and the requested value differs from the current one (the XOR). For
     * example, current false with bAuto true sets userSetFlag and turns sync on, while current
     * true with bAuto true only logs "no change". Contacts changes are dropped while openingFlag
     * is set. tag must not be null, because equalsIgnoreCase is called on it.
     */
    public static void setAutosync(Context context, String tag, boolean bAuto) {
        Logger.i(TAG, " setAutosync type:" + tag + "-AUTO:" + bAuto);
        Account ac = getCaiyun(context);
        if (ac == null) {
            return;
        }
        if (tag.equalsIgnoreCase("com.chinamobile.mcloud.contacts")
                || tag.equalsIgnoreCase("com.chinamobile.mcloud.calendar")) {
            if (getAutosyncType(context, tag) ^ bAuto) {
                if (tag.equalsIgnoreCase("com.chinamobile.mcloud.contacts") && openingFlag) {
                    return;
                }
                // Turning sync on marks userSetFlag, so the settings observer returns early until
                // setUserFlag(false) clears it; turning sync off leaves the flag as it is.
                if (bAuto) {
                    userSetFlag = true;
                }
                ContentResolver.setSyncAutomatically(ac, tag, bAuto);
            } else {
                Logger.i(TAG, "setAutosync no change");
            }
        }
    }

    /**
     * Runs only when the account exists and its name equals the stored phone number ignoring case.
     * Contacts auto-sync should be on exactly when getAddressAutoSyncType returns 0. For example,
     * type 0 with sync off calls setAutosync(contacts, true), and type 1 with sync on turns it
     * off. Only the contacts authority is adjusted here.
     */
    public static void initAutosync(Context context) {
        Account ac = getCaiyun(context);
        if (null == ac) {
            return;
        }
        String number = ConfigUtil.getPhoneNumber(context);
        if (!ac.name.equalsIgnoreCase(number)) {
            return;
        }
        boolean bOn = (ConfigUtil.getAddressAutoSyncType(context) == 0);
        boolean con = getAutosyncType(context, "com.chinamobile.mcloud.contacts");
        boolean cal = getAutosyncType(context, "com.chinamobile.mcloud.calendar");
        if (con ^ bOn)
            setAutosync(context, "com.chinamobile.mcloud.contacts", bOn);
    }

    /**
     * Global auto-sync counts as on only when both the background data setting and the master sync
     * switch are enabled.
     */
    public static boolean getAutosyncMain(Context context) {
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean bmain = con.getBackgroundDataSetting();// 检查后台传输
        boolean bmain1 = ContentResolver.getMasterSyncAutomatically();
        return bmain && bmain1;
    }

    /**
     * Returns false when there is no account or the tag is neither the contacts nor the calendar
     * authority; otherwise returns the system's per-account sync-automatically value.
     */
    public static boolean getAutosyncType(Context context, String modeTag) {
        Account ac = getCaiyun(context);
        if (ac == null) {
            return false;
        }
        if ("com.chinamobile.mcloud.contacts".equalsIgnoreCase(modeTag)
                || "com.chinamobile.mcloud.calendar".equalsIgnoreCase(modeTag)) {
            return ContentResolver.getSyncAutomatically(ac, modeTag);
        }
        return false;
    }

    /**
     * Only logs, and only for the contacts and calendar authorities; no time is stored.
     */
    public static void updateSyncTime(Context context, String authority) {
        if ("com.chinamobile.mcloud.contacts".equalsIgnoreCase(authority)
                || "com.chinamobile.mcloud.calendar".equalsIgnoreCase(authority)) {
            Logger.i(TAG, "updateSyncTime :" + authority);
        }
    }

    /**
     * Scans every system account and returns the first whose type matches ignoring case, or null
     * when none does. setAutosync, initAutosync, getAutosyncType and the settings observer stop
     * when this returns null.
     */
    public static Account getCaiyun(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] sysAccounts = accountManager.getAccounts();
        for (Account account : sysAccounts) {
            if ("com.chinamobile.mcloud.account.account".equalsIgnoreCase(account.type)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Clearing the flag lets the settings observer react to changes again.
     */
    public static void setUserFlag(boolean bFlag) {
        userSetFlag = bFlag;
    }

    public static boolean getUserFlag() {
        return userSetFlag;
    }

    /**
     * While true, setAutosync will not change contacts auto-sync.
     */
    public static void setOpeningFlag(boolean bFlag) {
        openingFlag = bFlag;
    }

    /**
     * Registers two listeners in order. The account-update listener is built and added only once,
     * with a null handler and an immediate first update, and add failures are only printed. The
     * settings observer is added only when an account of this type exists and no handle is held,
     * so repeated calls do not stack observers. The observer keeps the given context for its
     * lookups.
     */
    public static void setListener(final Context context) {
        if (updateListener == null) {
            updateListener = new OnAccountsUpdateListener() {
                @Override
                public void onAccountsUpdated(Account[] accounts) {
                    int len = accounts.length;
                    if (len > 0) {
                        for (int i = 0; i < len - 1; i++) {
                            Logger.d(TAG, "onAccountsUpdated:" + accounts[i].name);
                        }
                    }
                }
            };
            AccountManager accountManager = AccountManager.get(context);
            try {
                accountManager.addOnAccountsUpdatedListener(updateListener, null, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Without an account the observer is not registered; addCaiyunAccount calls this again
        // after adding an account.
        if (!hasCaiyunAccount(context)) {
            Logger.i(TAG, "hasCaiyunAccount null");
            return;
        }
        if (listenerHandle != null) {
            Logger.i(TAG, "setListener:not null");
            return;
        }
        listenerHandle = ContentResolver.addStatusChangeListener(
                ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS,
                new SyncStatusObserver() {

                    // Runs on each sync-settings change and ignores which. It returns early when
                    // the account is gone or userSetFlag is set. Otherwise it notifies contacts
                    // logic when global sync is on, contacts auto-sync is off and the configured
                    // type is 0. For example, main true, contacts false and type 0 sends the
                    // notification, while type 1 does nothing.
                    @Override
                    public void onStatusChanged(int which) {
                        if (getCaiyun(context) == null) {
                            Logger.i(TAG, "onStatusChanged ac null:");
                            return;
                        }
                        if (getUserFlag()) {
                            Logger.i(TAG, "onStatusChanged getUserFlag return:");
                            return;
                        }
                        boolean bmain = getAutosyncMain(context);
                        boolean bcon = getAutosyncType(context, "com.chinamobile.mcloud.contacts");
                        boolean bcal = getAutosyncType(context, "com.chinamobile.mcloud.calendar");
                        boolean bnumflag = ConfigUtil.getAddressAutoSyncType(context) == 0;
                        Logger.i(TAG, "onStatusChanged main:" + bmain
                                + "--contacts:" + bcon + "----cal:" + bcal);
                        if (bmain && !bcon && bnumflag) {
                            IContactsLogic logic = (IContactsLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IContactsLogic.class);
                            logic.notifyTaskMgrAutoChange();
                        }

                    }
                }
        );
    }

    /**
     * Unregisters the account-update listener if one was created and the settings observer if one
     * is held. It then clears the handle so setListener can register the observer again.
     */
    public static void removeListener(final Context context) {
        if (updateListener != null) {
            AccountManager accountManager = AccountManager.get(context);
            try {
                accountManager.removeOnAccountsUpdatedListener(updateListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listenerHandle != null) {
            ContentResolver.removeStatusChangeListener(listenerHandle);
        }
        listenerHandle = null;
    }

    /**
     * Serializable contact record holding names, numbers, mail and address lists, plus derived
     * sort and match data. The per-kind ArrayList fields start null, and their getters return the
     * stored list itself, so callers share that list and can modify it.
     */
    public static final class ContactEntity implements Serializable {

        private static final long serialVersionUID = 6511947837823552080L;

        private String contactId;

        private int sortBy;

        private String displayName;

        /**
         * First letter used for alphabetical grouping: 'A' to 'Z', or '[' for the rest, since '['
         * follows 'Z' in character order.
         */
        private char firstPinyin;

        private String sortkey;

        // 全拼
        private String quanPin;

        // 简拼
        private String jianPin;

        private ArrayList<String> friendMobile = null;

        private String friendName;
        // 手机
        private String phoneNumber;

        private int localPhotoID;

        private int localPhotoIDB;
        // 本地邮箱
        private String eMail;

        private ArrayList<String> OrgPosition = null;

        private ArrayList<String> homeTel = null;// 住宅电话
        private ArrayList<String> workTel = null;// 单位电话
        private ArrayList<String> workMobile = null;// 单位手机
        private ArrayList<String> carTel = null;// 车载电话
        private ArrayList<String> homeFax = null;// 住宅传真
        private ArrayList<String> workFax = null;// 单位传真
        private ArrayList<String> otherFax = null;// 其它传真
        private ArrayList<String> pager = null;// 寻呼机
        private ArrayList<String> otherTel = null;// 其它电话
        private ArrayList<String> otherMail = null;// 其它邮箱
        private ArrayList<String> workMail = null;// 企业邮箱
        private ArrayList<String> homeMail = null;// 住宅邮箱
        private ArrayList<String> otherAddress = null;// 其他地址
        private ArrayList<String> workAddress = null;// 工作地址
        private ArrayList<String> homeAddress = null;// 住宅地址

        // 是否选中
        private boolean select = false;

        // 第一条是否选中
        private boolean firstSelect = false;

        private boolean showPinyin = false;

        private boolean isChinese = true;

        /**
         * groupName, colorNameIndex and jianPinIndex start empty; their setters append to them and
         * never replace them.
         */
        private List<String> groupName = new ArrayList<String>();

        private List<Integer> colorNameIndex = new ArrayList<Integer>();

        private List<Integer> jianPinIndex = new ArrayList<Integer>();

        private int weight = 0;

        private int matchType;

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }


        public void setLocalPhotoID(int localID) {
            this.localPhotoID = localID;
        }

        public int getLocalPhotoID() {
            return localPhotoID;
        }

        public void setLocalPhotoIDB(int localIDB) {
            this.localPhotoIDB = localIDB;
        }

        public int getLocalPhotoIDB() {
            return localPhotoIDB;
        }

        public void setLocaleMail(String mail) {
            this.eMail = mail;
        }

        public String getLocaleMail() {
            return eMail;
        }

        public ArrayList<String> getHomeMail() {
            return homeMail;
        }

        public void setHomeMail(ArrayList<String> homeMail) {
            this.homeMail = homeMail;
        }

        public ArrayList<String> getHomeTel() {
            return homeTel;
        }

        public void setHomeTel(ArrayList<String> homeTel) {
            this.homeTel = homeTel;
        }

        public ArrayList<String> getworkTel() {
            return workTel;
        }

        public void setworkTel(ArrayList<String> workTel) {
            this.workTel = workTel;
        }

        public ArrayList<String> getworkMobile() {
            return workMobile;
        }

        public void setworkMobile(ArrayList<String> workMobile) {
            this.workMobile = workMobile;
        }

        public ArrayList<String> getcarTel() {
            return carTel;
        }

        public void setcarTel(ArrayList<String> carTel) {
            this.carTel = carTel;
        }

        public ArrayList<String> gethomeFax() {
            return homeFax;
        }

        public void sethomeFax(ArrayList<String> homeFax) {
            this.homeFax = homeFax;
        }

        public ArrayList<String> getworkFax() {
            return workFax;
        }

        public void setworkFax(ArrayList<String> workFax) {
            this.workFax = workFax;
        }

        public ArrayList<String> getotherFax() {
            return otherFax;
        }

        public void setotherFax(ArrayList<String> otherFax) {
            this.otherFax = otherFax;
        }

        public ArrayList<String> getpager() {
            return pager;
        }

        public void setpager(ArrayList<String> pager) {
            this.pager = pager;
        }

        public ArrayList<String> getotherTel() {
            return otherTel;
        }

        public void setotherTel(ArrayList<String> otherTel) {
            this.otherTel = otherTel;
        }

        public ArrayList<String> getotherMail() {
            return otherMail;
        }

        public void setotherMail(ArrayList<String> otherMail) {
            this.otherMail = otherMail;
        }

        public ArrayList<String> getworkMail() {
            return workMail;
        }

        public void setworkMail(ArrayList<String> workMail) {
            this.workMail = workMail;
        }

        public ArrayList<String> getworkAddress() {
            return workAddress;
        }

        public void setworkAddress(ArrayList<String> workAddress) {
            this.workAddress = workAddress;
        }

        public ArrayList<String> gethomeAddress() {
            return homeAddress;
        }

        public void sethomeAddress(ArrayList<String> homeAddress) {
            this.homeAddress = homeAddress;
        }

        public ArrayList<String> getotherAddress() {
            return otherAddress;
        }

        public void setotherAddress(ArrayList<String> otherAddress) {
            this.otherAddress = otherAddress;
        }

        public Boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public int getSortBy() {
            return sortBy;
        }

        public void setSortBy(int sortBy) {
            this.sortBy = sortBy;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Stores the name and derives the sort data. A name containing any character in the U+4E00
         * to U+9FA5 range gets its sortkey from the pinyin utility, uppercased; any other name
         * becomes its own uppercased sortkey. Both paths then set firstPinyin: "alice" gives
         * sortkey "ALICE" and 'A', while "123" gives '['. displayName must not be null, because
         * isContainChinese reads its length.
         */
        public void setDisplayName(String displayName,Context context) {
            this.displayName = displayName;
            this.isChinese =  isContainChinese(this.displayName);
            if(isChinese){
                setSortkey(context);
            }else{
                this.sortkey = displayName.toUpperCase(Locale.ENGLISH);
                setFirstPinyin();
            }
        }

        /**
         * Tests each character on its own against the U+4E00 to U+9FA5 range and returns true at
         * the first match; an empty string returns false.
         */
        private boolean isContainChinese(String str) {
            for (int i = 0, strLen = str.length(); i < strLen; i++) {
                if (str.substring(i, i + 1).matches("[\\u4E00-\\u9FA5]+"))
                    return true;
            }
            return false;
        }

        public ArrayList<String> getOrgPosition() {
            return this.OrgPosition;
        }

        public void setOrgPosition(ArrayList<String> orgOritation) {
            this.OrgPosition = orgOritation;
        }

        // 好友手机号码
        public ArrayList<String> getFriendMobile() {
            return friendMobile;
        }

        public void setFriendMobile(ArrayList<String> friendMobile) {
            this.friendMobile = friendMobile;
        }

        // 好友姓名
        public String getFriendName() {
            return friendName;
        }

        public void setFriendName(String friendName) {
            this.friendName = friendName;
        }

        public boolean isShowPinyin() {
            return showPinyin;
        }

        public boolean isChinese() {
            return isChinese;
        }

        /**
         * Treats null, empty or whitespace-only input as empty.
         */
        public boolean isEmpty(String input) {
            return input == null || "".equals(input.trim());

        }

        /**
         * Uses '[' when the name or sortkey is blank or the uppercased sortkey starts with
         * something other than A to Z, so those contacts sort after Z.
         */
        private void setFirstPinyin() {
            if (isEmpty(displayName)) {
                firstPinyin = '[';// 排在z后面
            } else {
                if (isEmpty(sortkey)) {
                    firstPinyin = '[';// 排在z后面
                    return;
                }
                char c = sortkey.toUpperCase(Locale.US).charAt(0);
                if ('A' <= c && c <= 'Z') {
                    firstPinyin = c;
                } else {
                    firstPinyin = '[';// 排在z后面
                }
            }

        }

        /**
         * Takes the uppercased first character of Py without the A to Z check of the private
         * overload. Py must be non-null and non-empty, or the call throws.
         */
        public void setFirstPinyin(String Py) {
            firstPinyin = Py.toUpperCase(Locale.US).charAt(0);
        }

        public char getFirstPinyin() {
            return firstPinyin;
        }

        public String getSortkey() {
            return sortkey;
        }

        private void setSortkey(Context context) {
            sortkey = ContactsLog.PinyinUtils.getInstance(context)
                    .getPinyin(displayName).toUpperCase(Locale.ENGLISH);
            setFirstPinyin();
        }

        /**
         * Sets sortkey directly without recomputing firstPinyin.
         */
        public void setSortkey(String sort_key) {
            this.sortkey = sort_key;
        }

        /**
         * Two contacts are equal when their toString texts match. Only contactId, displayName,
         * firstPinyin, the friend fields, homeMail, homeTel, isChinese, showPinyin, sortBy and
         * sortkey count; phone number, selection and match data are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ContactEntity) {
                ContactEntity pc = (ContactEntity) o;
                return this.toString().equals(pc.toString());
            } else {
                return super.equals(o);
            }
        }

        @Override
        public String toString() {
            return "ContactEntity [contactId=" + contactId + ", displayName="
                    + displayName + ", firstPinyin=" + firstPinyin
                    + ", friendMobile=" + friendMobile + ", friendName=" + friendName
                    + ", homeMail=" + homeMail + ", homeTel=" + homeTel
                    + ", isChinese=" + isChinese + ", showPinyin=" + showPinyin
                    + ", sortBy=" + sortBy + ", sortkey=" + sortkey + "]";
        }

        // select group name
        public List<String> getGroupName() {
            return groupName;
        }

        /**
         * Adds one group name to the list; duplicates are kept.
         */
        public void setGroupName(String groupName) {
            this.groupName.add(groupName);
        }

        public String getJianPin() {
            return jianPin;
        }

        public void setJianPin(String jianPin) {
            this.jianPin = jianPin;
        }

        public String getQuanPin() {
            return quanPin;
        }

        public void setQuanPin(String quanPin) {
            this.quanPin = quanPin;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        /**
         * Resets weight to its initial 0; initMatchType does the same for matchType.
         */
        public void initWeight() {
            this.weight = 0;
        }

        public void initMatchType() {
            this.matchType = 0;
        }

        public int getMatchType() {
            return matchType;
        }

        public void setMatchType(int matchType) {
            this.matchType = matchType;
        }

        private String compareNumber;

        public String getCompareNumber() {
            return compareNumber;
        }

        public void setCompareNumber(String compareNumber) {
            this.compareNumber = compareNumber;
        }

        public List<Integer> getColorNameIndex() {
            return colorNameIndex;
        }

        /**
         * Appends the index of each non-space character of quanpin; for example, "li si" adds 0,
         * 1, 3 and 4. A second call adds to the earlier indices, and null leaves the list
         * unchanged.
         */
        public void setColorNameIndex(String quanpin) {
            if (quanpin == null) {
                return;
            }
            for (int i = 0; i < quanpin.length(); i++) {
                if (quanpin.charAt(i) == ' ') {
                    continue;
                }
                colorNameIndex.add(i);
            }
        }

        public List<Integer> getJianPinIndex() {
            return jianPinIndex;
        }

        /**
         * Appends the index of each character outside lowercase a to z; for example, "ls2" adds 2
         * and "Ls" adds 0. Null is ignored, and earlier entries are kept.
         */
        public void setJianPinIndex(String jianpin) {
            if (jianpin == null) {
                return;
            }
            for (int i = 0; i < jianpin.length(); i++) {
                if (jianpin.charAt(i) < 'a' || jianpin.charAt(i) > 'z') {
                    jianPinIndex.add(i);
                }
            }
        }

        // 第一条
        public boolean isFirstSelect() {
            return firstSelect;
        }

        public void setFirstSelect(boolean firstSelect) {
            this.firstSelect = firstSelect;
        }
    }

}
