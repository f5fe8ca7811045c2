/*
 * Holds a device document's path, name, size and date, plus isSelected for its selection state.
 */
package com.chinamobile.mcloud.sdk.base.data.localfile;

import java.io.Serializable;

/**
 * A document on the device.
 */
public class FileBean implements Serializable {
    public String path;
    public String name;
    public long size;
    public long date;
    public boolean isSelected;
}
