/*
 * Turns a JSON response into contact entities. json2Contacts expects an object whose "result"
 * object holds a "contact_list" array, and it maps each element with json2Contact. Multi-valued
 * phone, fax, pager and mail fields are copied as lists of non-empty strings; addresses become
 * area+city+street and organizations company+position. When no name is given, the display name
 * falls back to family+middle+given and then to the first value of each field in a fixed order.
 * Parse errors are logged and give an empty or partly filled result instead of an exception.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.contacts.model.SysAccountMgr;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:联系人JSON解析工具
 */
public final class ContactsJsoner
{

    private static final String TAG = "ContactsJsoner";

    private static final String KEY_CONTSCTS_LIST = "contact_list";

    /** 朋友:名字 */
    private static final String FRIEND_NAME = "name";

    /** 朋友:手机号码 */
    private static final String FRIEND_MOBILE = "mobile";

    /**
     * The three name parts are joined with no separator, in family, middle, given order.
     */
    private static final String GIVENNAME = "givenName";

    private static final String FAMILYNAME = "familyName";

    private static final String MIDDLENAME = "middleName";

    private static final String CONTACT_ID = "contactId";

    private static final String HOMETEL = "homeTel";

    private static final String WORKTEL = "workTel";

    private static final String WORKMOBILE = "workMobile";

    private static final String CARTEL = "carTel";

    private static final String PAGER = "pager";

    private static final String OTHERTEL = "otherTel";

    private static final String HOMEFAX = "homeFax";

    private static final String WORKFAX = "workFax";

    private static final String OTHERFAX = "otherFax";

    private static final String MAIL = "email";

    private static final String WORKMAIL = "workMail";

    private static final String HOMEMAIL = "homeMail";

    private static final String OTHERMAIL = "otherMail";

    private static final String HOMEADD = "homeAssembleAddress";

    private static final String WORKADD = "workAssembleAddress";
    
    private static final String OTHERADD = "otherAssembleAddress";

    private static final String ORGPOSITION = "assembleOrg";

    private static final String COMPANY = "company";

    private static final String POSITION = "position";

    private static final String STREET = "street";

    private static final String CITY = "city";

    private static final String AREA = "area";

    private ContactsJsoner()
    {

    }

    /**
     * 解析联系人json为联系人列表
     * 
     * @param jsonStr
     * @return
     */
    public static List<SysAccountMgr.ContactEntity> json2Contacts(String jsonStr, Context context)
    {
        // An empty string or the literal "[]" returns an empty list without parsing; any other
        // top-level array fails in the JSONObject constructor and also ends in an empty list.
        if (TextUtils.isEmpty(jsonStr) || "[]".equals(jsonStr))
        {
            return new ArrayList<SysAccountMgr.ContactEntity>();
        }

        // The capacity of 600 only presizes the list and does not limit how many contacts are
        // added.
        List<SysAccountMgr.ContactEntity> fcontactList = new ArrayList<SysAccountMgr.ContactEntity>(600);

        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optJSONObject gives null when "result" is missing or is not an object, and the
            // method then returns an empty list.
            JSONObject jsonRes = jsonObject.optJSONObject("result");

            if (jsonRes != null && !jsonRes.isNull(KEY_CONTSCTS_LIST))
            {
                JSONArray list = jsonRes.getJSONArray(KEY_CONTSCTS_LIST);
                int count = list.length();
                JSONObject contact = null;
                for (int i = 0; i < count; i++)
                {
                    // getJSONObject throws if an element is not an object, which ends the loop;
                    // contacts parsed before it stay in the returned list.
                    contact = list.getJSONObject(i);
                    if (contact != null)
                    {
                        fcontactList.add(json2Contact(contact, context));
                    }
                }
            }
        }
        catch (JSONException e)
        {
            Logger.e(TAG, e.toString(), e);
        }

        return fcontactList;
    }

    /** json换成联系人详情 */
    private static SysAccountMgr.ContactEntity json2Contact(JSONObject contact, Context context)
    {
        // The entity is created before the try, so a parse failure still returns it, possibly
        // without a display name, because setDisplayName at the end is skipped.
        SysAccountMgr.ContactEntity entity = new SysAccountMgr.ContactEntity();
        int[] localHead = ContactUtil.getRandomHead();
        entity.setLocalPhotoID(localHead[0]);
        entity.setLocalPhotoIDB(localHead[1]);
        try
        {
            String contactName = contact.optString(FRIEND_NAME, "");

            String familyName = contact.optString(FAMILYNAME, "");
            String middleName = contact.optString(MIDDLENAME, "");
            String givenName = contact.optString(GIVENNAME, "");

            if (TextUtils.isEmpty(contactName))
            {
                // Example: family "A", middle "", given "B" gives the name "AB".
                contactName = familyName + middleName + givenName;
            }
            String mobile = null;
            // isNull is true for an absent key or a JSON null. If the value is not an array,
            // getJSONArray throws; if the array is empty, getString(0) throws. Either one jumps to
            // the catch and skips every later field and the display name.
            if (!contact.isNull(FRIEND_MOBILE))
            {
                JSONArray array = contact.getJSONArray(FRIEND_MOBILE);
                // The first raw element is kept for the name fallback even if it is empty, while
                // the stored list drops empty strings; the fallback's isEmpty checks then pass
                // over an empty first element.
                mobile = array.getString(0);
                entity.setFriendMobile(json2array(array));
            }

            String homeMail = null;
            if (!contact.isNull(HOMEMAIL))
            {
                JSONArray array = contact.getJSONArray(HOMEMAIL);
                homeMail = array.getString(0);
                entity.setHomeMail(json2array(array));
            }

            // A missing id is stored as "".
            String contactId = contact.optString(CONTACT_ID, "");
            entity.setContactId(contactId);

            String hometel = null;
            if (!contact.isNull(HOMETEL))
            {
                JSONArray array = contact.getJSONArray(HOMETEL);
                hometel = array.getString(0);
                entity.setHomeTel(json2array(array));
            }

            String worktel = null;
            if (!contact.isNull(WORKTEL))
            {
                JSONArray array = contact.getJSONArray(WORKTEL);
                worktel = array.getString(0);
                entity.setworkTel(json2array(array));
            }

            String workMobile = null;
            if (!contact.isNull(WORKMOBILE))
            {
                JSONArray array = contact.getJSONArray(WORKMOBILE);
                workMobile = array.getString(0);
                entity.setworkMobile(json2array(array));
            }

            String carel = null;
            if (!contact.isNull(CARTEL))
            {
                JSONArray array = contact.getJSONArray(CARTEL);
                carel = array.getString(0);
                entity.setcarTel(json2array(array));
            }

            String homeFax = null;
            if (!contact.isNull(HOMEFAX))
            {
                JSONArray array = contact.getJSONArray(HOMEFAX);
                homeFax = array.getString(0);
                entity.sethomeFax(json2array(array));
            }

            String workFax = null;
            if (!contact.isNull(WORKFAX))
            {
                JSONArray array = contact.getJSONArray(WORKFAX);
                workFax = array.getString(0);
                entity.setworkFax(json2array(array));
            }

            String otherFax = null;
            if (!contact.isNull(OTHERFAX))
            {
                JSONArray array = contact.getJSONArray(OTHERFAX);
                otherFax = array.getString(0);
                entity.setotherFax(json2array(array));
            }

            String pager = null;
            if (!contact.isNull(PAGER))
            {
                JSONArray array = contact.getJSONArray(PAGER);
                pager = array.getString(0);
                entity.setpager(json2array(array));
            }

            String othertel = null;
            if (!contact.isNull(OTHERTEL))
            {
                JSONArray array = contact.getJSONArray(OTHERTEL);
                othertel = array.getString(0);
                entity.setotherTel(json2array(array));
            }

            String otherMail = null;
            if (!contact.isNull(OTHERMAIL))
            {
                JSONArray array = contact.getJSONArray(OTHERMAIL);
                otherMail = array.getString(0);
                entity.setotherMail(json2array(array));
            }

            String mail = null;
            if (!contact.isNull(MAIL))
            {
                JSONArray array = contact.getJSONArray(MAIL);
                mail = array.getString(0);
                // The entity has no list of its own for general mail, so it joins the other-mail
                // list, ahead of the other mails read above.
                ArrayList<String> mails = json2array(array);
                if (entity.getotherMail() != null)
                {
                    mails.addAll(entity.getotherMail());
                }
                entity.setotherMail(mails);
            }

            String workMail = null;
            if (!contact.isNull(WORKMAIL))
            {
                JSONArray array = contact.getJSONArray(WORKMAIL);
                workMail = array.getString(0);
                entity.setworkMail(json2array(array));
            }

            String homeAdd = null;
            if (!contact.isNull(HOMEADD))
            {
                JSONArray array = contact.getJSONArray(HOMEADD);
                homeAdd = array.getString(0);
                entity.sethomeAddress(json2address(array));
            }
            
            String workAdd = null;
            if (!contact.isNull(WORKADD))
            {
                JSONArray array = contact.getJSONArray(WORKADD);
                workAdd = array.getString(0);
                entity.setworkAddress(json2address(array));
            }
            String otherAdd = null; 
            if (!contact.isNull(OTHERADD))
            {
                JSONArray array = contact.getJSONArray(OTHERADD);
                otherAdd = array.getString(0);
                entity.setotherAddress(json2address(array));
            }

            // Organizations keep no first value, so they never serve as the fallback name.
            if (!contact.isNull(ORGPOSITION))
            {
                JSONArray array = contact.getJSONArray(ORGPOSITION);
                entity.setOrgPosition(json2org(array));
            }

            // The fallback keeps the first non-empty first value in the order of the branches
            // below. For example, with no name parts, no mobile and homeTel ["123"], the name
            // becomes "123". If every field is absent, the empty name is passed to setDisplayName.
            if (TextUtils.isEmpty(contactName))
            {
                if (!TextUtils.isEmpty(mobile))
                {
                    contactName = mobile;
                }
                else if (!TextUtils.isEmpty(hometel))
                {
                    contactName = hometel;
                }
                else if (!TextUtils.isEmpty(worktel))
                {
                    contactName = worktel;
                }
                else if (!TextUtils.isEmpty(workMobile))
                {
                    contactName = workMobile;
                }
                else if (!TextUtils.isEmpty(carel))
                {
                    contactName = carel;
                }
                else if (!TextUtils.isEmpty(othertel))
                {
                    contactName = othertel;
                }
                else if (!TextUtils.isEmpty(homeFax))
                {
                    contactName = homeFax;
                }
                else if (!TextUtils.isEmpty(workFax))
                {
                    contactName = workFax;
                }
                else if (!TextUtils.isEmpty(otherFax))
                {
                    contactName = otherFax;
                }
                else if (!TextUtils.isEmpty(pager))
                {
                    contactName = pager;
                }
                else if (!TextUtils.isEmpty(mail))
                {
                    contactName = mail;
                }
                else if (!TextUtils.isEmpty(homeMail))
                {
                    contactName = homeMail;
                }
                else if (!TextUtils.isEmpty(workMail))
                {
                    contactName = workMail;
                }

                else if (!TextUtils.isEmpty(otherMail))
                {
                    contactName = otherMail;
                }

                else if (!TextUtils.isEmpty(homeAdd))
                {
                    contactName = homeAdd;
                }

                else if (!TextUtils.isEmpty(workAdd))
                {
                    contactName = workAdd;
                }
                else if (!TextUtils.isEmpty(otherAdd))
                {
                    contactName = otherAdd;
                }
            }
            entity.setDisplayName(contactName, context);
        }
        catch (JSONException e)
        {
            Logger.e(TAG, e.toString(), e);
        }
        return entity;
    }

    /** json中的数组换成list */
    private static ArrayList<String> json2array(JSONArray jarray)
    {
        // getString turns non-string elements such as numbers into text; empty strings are
        // dropped. Each element has its own try, so one bad element does not stop the rest.
        ArrayList<String> array = new ArrayList<String>();

        for (int i = 0; i < jarray.length(); i++)
        {
            try
            {
                String string = jarray.getString(i);
                if (string != null && !TextUtils.isEmpty(string))
                {
                    array.add(string);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return array;
    }

    /** json中的地址换成list */
    private static ArrayList<String> json2address(JSONArray jarray)
    {
        // A non-object element throws inside the per-element try and is skipped. Missing parts
        // read as "", so area "X", no city and street "Y" give "XY"; an address with all three
        // parts empty is dropped.
        ArrayList<String> array = new ArrayList<String>();
        JSONObject address;
        for (int i = 0; i < jarray.length(); i++)
        {
            try
            {
                address = jarray.getJSONObject(i);
                String street = address.optString(STREET);
                String city = address.optString(CITY);
                String area = address.optString(AREA);
                String addr = area + city + street;
                if (addr != null && !TextUtils.isEmpty(addr))
                {
                    array.add(addr);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return array;
    }

    /** json中的组织换成list */
    private static ArrayList<String> json2org(JSONArray jarray)
    {
        // Same handling as addresses, with company placed before position; an element whose
        // company and position are both empty is dropped.
        ArrayList<String> array = new ArrayList<String>();
        JSONObject org;
        for (int i = 0; i < jarray.length(); i++)
        {
            try
            {
                org = jarray.getJSONObject(i);
                String position = org.optString(POSITION);
                String company = org.optString(COMPANY);
                String duties = company + position;
                if (duties != null && !TextUtils.isEmpty(duties))
                {
                    array.add(duties);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return array;
    }
}
