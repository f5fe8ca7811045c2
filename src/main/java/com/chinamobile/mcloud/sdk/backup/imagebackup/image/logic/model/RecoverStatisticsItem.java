/*
 * Album statistics entry for a recovery list that can be passed between Android components as a
 * Parcelable. Its fields are public and some have no accessors, yet all nine are written and read
 * back in the same order.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecoverStatisticsItem implements Parcelable {
    public int type;
    public String name;
    public String catalogId;
    public int totol;
    public long dirSize;
    public String coverPath;

    public boolean expandAble;
    public boolean isSelected;
    public boolean isExpanded;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public int getTotol() {
        return totol;
    }

    public void setTotol(int totol) {
        this.totol = totol;
    }

    public long getDirSize() {
        return dirSize;
    }

    public void setDirSize(long dirSize) {
        this.dirSize = dirSize;
    }

    public void setExpandAble(boolean expandAble) {
        this.expandAble = expandAble;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. Booleans are written as bytes, 1
     * for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.catalogId);
        dest.writeInt(this.totol);
        dest.writeLong(this.dirSize);
        dest.writeString(this.coverPath);
        dest.writeByte(this.expandAble ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExpanded ? (byte) 1 : (byte) 0);
    }

    public RecoverStatisticsItem() {
    }

    /**
     * Reads in the same order as writeToParcel, and any nonzero byte becomes true.
     */
    protected RecoverStatisticsItem(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.catalogId = in.readString();
        this.totol = in.readInt();
        this.dirSize = in.readLong();
        this.coverPath = in.readString();
        this.expandAble = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.isExpanded = in.readByte() != 0;
    }

    /**
     * Parcel uses this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<RecoverStatisticsItem> CREATOR = new Creator<RecoverStatisticsItem>() {
        @Override
        public RecoverStatisticsItem createFromParcel(Parcel source) {
            return new RecoverStatisticsItem(source);
        }

        @Override
        public RecoverStatisticsItem[] newArray(int size) {
            return new RecoverStatisticsItem[size];
        }
    };
}
