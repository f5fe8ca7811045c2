/*
 * Orders contact entities for a name list: first by their first-pinyin value, then with
 * non-Chinese names ahead of Chinese ones, then by sort key.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import com.chinamobile.mcloud.sdk.backup.contacts.model.SysAccountMgr;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ByNameComparator implements Comparator<SysAccountMgr.ContactEntity> {
    Collator collator = Collator.getInstance(Locale.CHINA);

    public ByNameComparator() {
    }

    @Override
    public int compare(SysAccountMgr.ContactEntity o1, SysAccountMgr.ContactEntity o2) {
        return this.comparePinyin(o1, o2);
    }

    private int comparePinyin(SysAccountMgr.ContactEntity o1, SysAccountMgr.ContactEntity o2) {
        if(o1.getFirstPinyin() > o2.getFirstPinyin()) {
            return 1;
        } else if(o1.getFirstPinyin() < o2.getFirstPinyin()) {
            return -1;
        } else if(o1.isChinese() && !o2.isChinese()) {
            return 1;
        } else if(!o1.isChinese() && o2.isChinese()) {
            return -1;
        } else {
            // Reached only when both or neither entry is Chinese. The sort keys' natural compareTo
            // settles the order.
            return o1.getSortkey().compareTo(o2.getSortkey());
        }
    }
}
