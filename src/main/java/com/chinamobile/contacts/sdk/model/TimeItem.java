/*
 * Holds one sync or backup history record, keeping every value, counts included, as a string with
 * plain getters and setters, plus a boolean no-change flag. Parceling carries only version_id,
 * device_id, mode, after_count, changeString, restoreable and is_success. writeToParcel writes
 * them and CREATOR reads them back in the same order. After a parcel round trip every other string
 * field is null and is_no_change is false. toString prints a different subset of fields, one
 * name:value pair per line.
 */
package com.chinamobile.contacts.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeItem implements Parcelable {

    private String version_id;//0:当前备份，1：第一次同步，2：第2次同步，3：第3次同步。。。。
    private String create_time;
    private String date;//2015-01-22 11:11:11
    private String producer;
    private String model;
    private String device_id; //电话号码，000000 代表是第一次同步，
    private String mode;//0是单向，1是双向，2是选择性同步
    /**
     * Counts are kept as strings, so any arithmetic on after_count, add_count and the other counts
     * must parse them first and deal with null or non-numeric text.
     */
    private String after_count;
    private String add_count;
    private String update_count;
    private String delete_count;
    private String server_add_count;
    private String server_update_count;
    private String server_delete_count;
    private String source;
    private String channel;
    private String source_type;
    private String user_id;
    private String restoreable;//0表示不可以恢复，1表示可恢复
    private String is_success;//同步是否成功0表示失败，1表示成功
    private String changeString; //更改数量信息
    private boolean is_no_change; //是否无更改

    /**
     * Writes seven fields in a fixed order that createFromParcel reads back one by one. A field
     * added here must be read at the same position there, or every later read lands on the wrong
     * field. Fields left out, such as date, producer, the add/update/delete counts and
     * is_no_change, do not survive the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version_id);
        dest.writeString(device_id);
        dest.writeString(mode);
        dest.writeString(after_count);
        dest.writeString(changeString);
        dest.writeString(restoreable);
        dest.writeString(is_success);
    }

    /**
     * Android's Parcel machinery looks up this public static field named CREATOR to rebuild
     * TimeItem objects and arrays of them.
     */
    public static final Parcelable.Creator<TimeItem> CREATOR = new Creator<TimeItem>() {
        @Override
        public TimeItem[] newArray(int size) {
            return new TimeItem[size];
        }

        @Override
        public TimeItem createFromParcel(Parcel source) {
            // Starts from the empty constructor and assigns the private fields directly, which the
            // anonymous class may do because it is nested in TimeItem.
            TimeItem ti = new TimeItem();
            // Read order is version_id, device_id, mode, after_count, changeString, restoreable,
            // is_success, matching writeToParcel exactly.
            ti.version_id = source.readString();
            ti.device_id = source.readString();
            ti.mode = source.readString();
            ti.after_count = source.readString();
            ti.changeString = source.readString();
            ti.restoreable = source.readString();
            ti.is_success = source.readString();
            return ti;
        }
    };

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public TimeItem() {
    }

    /**
     * This flag is not parceled, so an item rebuilt from a Parcel reports false here.
     */
    public boolean isIs_no_change() {
        return is_no_change;
    }

    public void setIs_no_change(boolean is_no_change) {
        this.is_no_change = is_no_change;
    }

    public String getChangeString() {
        return changeString;
    }

    public void setChangeString(String changeString) {
        this.changeString = changeString;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAfter_count() {
        return after_count;
    }

    public void setAfter_count(String after_count) {
        this.after_count = after_count;
    }

    public String getAdd_count() {
        return add_count;
    }

    public void setAdd_count(String add_count) {
        this.add_count = add_count;
    }

    public String getUpdate_count() {
        return update_count;
    }

    public void setUpdate_count(String update_count) {
        this.update_count = update_count;
    }

    public String getDelete_count() {
        return delete_count;
    }

    public void setDelete_count(String delete_count) {
        this.delete_count = delete_count;
    }

    public String getServer_add_count() {
        return server_add_count;
    }

    public void setServer_add_count(String server_add_count) {
        this.server_add_count = server_add_count;
    }

    public String getServer_update_count() {
        return server_update_count;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public void setServer_update_count(String server_update_count) {
        this.server_update_count = server_update_count;
    }

    public String getServer_delete_count() {
        return server_delete_count;
    }

    public void setServer_delete_count(String server_delete_count) {
        this.server_delete_count = server_delete_count;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRestoreable() {
        return restoreable;
    }

    public void setRestoreable(String restoreable) {
        this.restoreable = restoreable;
    }

    public String getIs_success() {
        return is_success;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Lists version_id, date, producer, model, device_id, mode, after_count and the six
     * add/update/delete counts. create_time, source, channel, source_type, user_id, restoreable,
     * is_success, changeString and is_no_change are not shown, and unset fields print as null.
     */
    @Override
    public String toString() {
        return "version_id:" + getVersion_id() + "\n" + "date:" + getDate()
                + "\n" + "producer:" + getProducer() + "\n" + "model:"
                + getModel() + "\n" + "device_id:" + getDevice_id() + "\n"
                + "mode:" + getMode() + "\n" + "after_count:"
                + getAfter_count() + "\n" + "add_count:" + getAdd_count() + "\n"
                + "update_count:" + getUpdate_count() + "\n" + "delete_count:"
                + getDelete_count() + "\n" + "server_add_count:"
                + getServer_add_count() + "\n" + "server_update_count:"
                + getServer_update_count() + "\n" + "server_delete_count:"
                + getServer_delete_count() + "\n";
    }
}
