/*
 * Looks up contact data through the device contacts provider. getHeadImg turns a phone number into
 * a raw contact id and passes it to getContactPhoto5, which reads and decodes the stored photo.
 * getContactName matches a number against stored numbers using the SQL filter that getSelector
 * builds. getContactAll maps every phone row's normalized number to its display name. Cursors are
 * opened per call and no state is shared between calls; a lookup that fails or finds nothing falls
 * back to null, the input number, or an empty or partial map.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class ContactUtils
{

    private ContactUtils() { }

    /**
     * Queries the contacts data table for the photo row (mimetype vnd.android.cursor.item/photo)
     * of the given raw contact id and decodes its data15 blob into a bitmap.
     */
    private static Bitmap getContactPhoto5(final Context context, final long contactID) {
        final String phoneNumColumn = "raw_contact_id";
        final String imageColumn = "data15";
        final String imageMime = "vnd.android.cursor.item/photo";
        final Uri uri = Uri.parse("content://com.android.contacts/data");
        final String selection = phoneNumColumn + " = " + contactID + " AND mimetype ='" + imageMime + "'";
        final Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        byte[] contactIcon = new byte[0];

        if  (cursor != null && cursor.moveToFirst())
        {
            // Only the first matching photo row is read.
            contactIcon = cursor.getBlob(cursor.getColumnIndex(imageColumn));
        }

        // The cursor is closed whether or not a row matched, before any decoding.
        if (cursor != null) {
            cursor.close();
        }

        // A null or zero-length blob, meaning no photo is stored, yields null without a decode.
        // decodeByteArray itself also returns null for bytes it cannot decode.
        if (contactIcon != null && contactIcon.length != 0) {
            return BitmapFactory.decodeByteArray(contactIcon, 0, contactIcon.length);
        } else {
            return null;
        }
    }

    /**
     * Resolves a number to a contact photo. The phone filter URI matches rows whose number fits
     * tel, and the first row's raw contact id goes to getContactPhoto5. Returns null when nothing
     * matches or when any step throws, because the exception is caught and only printed.
     */
    public static Bitmap getHeadImg(final Context ctx, final String tel) {
        final String seachTel = "content://com.android.contacts/data/phones/filter/";
        Cursor cursor = null;
        Bitmap bitmap = null;
        try {
            final Uri uri = Uri.parse(seachTel + tel);
            cursor = ctx.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The raw contact id from the phone filter is passed on as the raw_contact_id key.
                final Long contactID = cursor.getLong(cursor.getColumnIndex("raw_contact_id"));
                if (contactID != null) {
                    bitmap = getContactPhoto5(ctx,contactID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bitmap;

    }

    /**
     * Returns the display name of the first phone row whose number, with dashes and spaces
     * removed, equals phone with or without a +86 prefix. When phone is null or empty, or when no
     * row matches, phone itself is returned.
     */
    public static String getContactName(Context context, String phone) {
        Uri contentUrl;
        String selector;
        String contactName = phone;
        try {
            contentUrl = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            selector = getSelector(phone);
            if (TextUtils.isEmpty(selector)) {
                return contactName;
            }
        } catch (Exception e) {
            return null;
        }
        Cursor cursorPerson = null;
        try {
            try {
                cursorPerson = context.getContentResolver().query(contentUrl, null, selector,
                        null, null);
                if (cursorPerson != null && cursorPerson.moveToFirst()) {
                    contactName = cursorPerson.getString(cursorPerson.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                }
            } catch (Exception e) {
                // a failed lookup still yields the number itself
                Logger.e("ContactUtils", "exception occurs", e);
            } finally {
                if (cursorPerson != null) {
                    cursorPerson.close();
                }
            }
        } catch (Exception e1) {
            return null;
        }
        return contactName;
    }

    /**
     * Builds a map from normalized number to display name for every phone row. Each number is
     * stored under three keys so a caller can look up any of those forms directly. For example,
     * '+86 138-0000-0000' is stripped to +8613800000000, cut to 13800000000, and stored as
     * 13800000000, +8613800000000 and 1252013800000000. An exception stops the scan and the map
     * keeps whatever was already added.
     */
    public static Map<String, String> getContactAll(final Context ctx) {
        final Map<String, String> contacts = new HashMap<>();
        final String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER };

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                    null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String displayName =
                        cursor.getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number =
                        cursor.getString(
                                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));


                if(null != number){
                    number = number.replaceAll("-", "").replaceAll(" ", "");
                    if(number.length() > 3 && number.indexOf("+86") != -1){
                        number = number.substring(3);
                    }
                    // A number saved as 86 without the plus, such as 8613800000000, loses its
                    // first two digits here.
                    if(number.length() > 2 && number.substring(0, 2).equals("86")){
                        number = number.substring(2);
                    }
                }
                // The first row seen for a number wins, so later rows with the same normalized
                // number keep the earlier name.
                if (!contacts.containsKey(number)) {
                    contacts.put(number, displayName);
                    contacts.put("+86" + number, displayName);
                    contacts.put("12520" + number, displayName);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contacts;
    }

    /**
     * Builds a SQL where clause that compares the stored number, with dashes and spaces removed by
     * SQLite replace(), against the input stripped the same way. It also compares it against the
     * input with +86 in front. Single quotes in the input are doubled so they stay inside the
     * string literal. Returns null for null or empty input, which getContactName treats as nothing
     * to look up.
     */
    private static String getSelector(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        final String phoneNumColumn = ContactsContract.CommonDataKinds.Phone.NUMBER;

        String phoneNum = phone;
        phoneNum = phoneNum.replaceAll("-", "");
        phoneNum = phoneNum.replaceAll(" ", "");

        StringBuilder builder = new StringBuilder();
        builder.append("replace(replace(" + phoneNumColumn + ", '-', ''), ' ', '')");
        builder.append("='" + phoneNum.replace("'", "''") + "'");
        builder.append(" or ");
        builder.append("replace(replace(" + phoneNumColumn + ", '-', ''), ' ', '')");
        builder.append("='" + "+86" + phoneNum.replace("'", "''") + "'");

        // When the input contains a plus sign, a third alternative drops its first three
        // characters, so '+8613800000000' also matches a stored 13800000000.
        if (phoneNum.indexOf('+') != -1 && phoneNum.length() > 3) {
            builder.append(" or ");
            builder.append("replace(replace(" + phoneNumColumn + ", '-', ''), ' ', '')");
            builder.append("='" + phoneNum.substring(3).replace("'", "''") + "'");
        }
        return builder.toString();
    }
}
