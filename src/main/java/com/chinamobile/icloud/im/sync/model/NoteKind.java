/*
 * Keeps the note in the value field inherited from DataKind.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 数据类型：备注
 */
public class NoteKind extends DataKind {

    public String getNote() {
        return value;
    }

    public void setNote(String note) {
        this.value = note;
    }
}
