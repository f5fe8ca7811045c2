package com.chinamobile.contacts.sdk.model;

import com.chinamobile.contacts.sdk.utils.PinyinUtils;

/**
 * A device raw contact as the duplicate search sees it: its id and name.
 */
public class SimpleRawContact {
    private long rawContactId;
    private String name;
    private String pinyin;

    public long getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(long rawContactId) {
        this.rawContactId = rawContactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Clears the cached pinyin so getPinyin works it out again from the new name.
        this.pinyin = null;
    }

    /** The name's pinyin, worked out on first use. */
    public String getPinyin() {
        // While name is null the pinyin stays null, so it is tried again on every call until a
        // name is set.
        if (pinyin == null && name != null) {
            pinyin = PinyinUtils.getInstance(null).getPinyin(name);
        }
        return pinyin;
    }
}
