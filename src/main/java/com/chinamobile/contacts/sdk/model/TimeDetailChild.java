/*
 * Setter-only holder for one contact entry of a record: the raw contact, its id, a JSON text, the
 * operation type and the two times. Everything except the RawContact is kept as a string.
 */
package com.chinamobile.contacts.sdk.model;

import com.chinamobile.icloud.im.sync.model.RawContact;

/**
 * One contact in a time-machine record: what was done to it and when.
 */
public class TimeDetailChild {
    private RawContact rawContact;
    private String contact_id;
    private String json_string;
    private String op_type;
    /**
     * Times are stored as strings in whatever form the caller passes; no parsing or checks happen
     * here.
     */
    private String create_time;
    private String last_modified_time;

    public void setRawContact(RawContact rawContact) {
        this.rawContact = rawContact;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public void setJson_string(String json_string) {
        this.json_string = json_string;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setLast_modified_time(String last_modified_time) {
        this.last_modified_time = last_modified_time;
    }
}
