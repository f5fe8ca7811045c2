/*
 * Holds what the duplicate search compares for one contact, on top of the id and name from
 * SimpleRawContact. The three sets are created once and filled through their getters. The name,
 * the photo flag and the photo bytes are plain values set directly.
 */
package com.chinamobile.contacts.sdk.model;

import java.util.HashSet;

/**
 * A device contact with what the duplicate search compares: display name, numbers, e-mails,
 * groups and photo.
 */
public class CapacityContact extends SimpleRawContact {
    private String displayName;
    /**
     * Final and returned as-is by getMobile, so callers add entries straight into this set; as a
     * HashSet it keeps one copy of equal strings.
     */
    private final HashSet<String> mobile = new HashSet<String>();
    private final HashSet<String> email = new HashSet<String>();
    private final HashSet<String> groups = new HashSet<String>();
    private boolean hasPhoto;
    private byte[] data;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public HashSet<String> getMobile() {
        return mobile;
    }

    public HashSet<String> getEmail() {
        return email;
    }

    public HashSet<String> getGroups() {
        return groups;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    /** The photo's bytes. */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
