/*
 * Orders strings by the values that ContactsLog.PinyinUtils.getJianPin returns for each of them,
 * compared with String.compareTo, rather than by the strings' own characters.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.content.Context;

import java.util.Comparator;

public class NameSortComparator implements Comparator<String> {
   private Context context;
    public NameSortComparator(Context context){
        this.context = context;
    }
    @Override
    public int compare(String o1, String o2) {
        String jianPin1 = ContactsLog.PinyinUtils.getInstance(context).getJianPin(o1);
        String jianPin2 = ContactsLog.PinyinUtils.getInstance(context).getJianPin(o2);
        return jianPin1.compareTo(jianPin2);
    }
}
