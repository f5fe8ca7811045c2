/*
 * Serializable contact data item that pairs an int type with a string value and carries cloud and
 * extra flags. Equality and hashing use only type and value, so the flags never affect a match;
 * subclasses add a label to both.
 */
package com.chinamobile.icloud.im.sync.model;

import java.io.Serializable;

import org.json.JSONObject;

public class DataKind implements Serializable {
    public boolean isCloud;
    public boolean isExtraFlag;
    public int type;
    public String value;

    /**
     * Equal when the types match and both values are null or equal; only instanceof DataKind is
     * checked, so an instance of any subclass can match here.
     */
    public boolean equals(Object obj) {
        if (null == obj)
            return false;
        if ((obj instanceof DataKind)) {
            DataKind dataKind = (DataKind) obj;
            if (type == dataKind.type) {
                if ((null != value) && (value.equals(dataKind.value)))
                    return true;
                return (null == value) && (null == dataKind.value);
            }
        }
        return false;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Adding the value's hash to the type keeps equal objects' hashes equal; a null value adds
     * nothing, so type 2 with a null value hashes to 2.
     */
    public int hashCode() {
        int hashCode = type;
        if (null != value)
            hashCode += value.hashCode();
        return hashCode;
    }

    public boolean isCloud() {
        return isCloud;
    }

    public boolean isExtraFlag() {
        return isExtraFlag;
    }

    public void setCloud(boolean isCloud) {
        this.isCloud = isCloud;
    }

    public void setExtraFlag(boolean isExtraFlag) {
        this.isExtraFlag = isExtraFlag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public JSONObject toJsonObject() {
        return null;
    }
}
