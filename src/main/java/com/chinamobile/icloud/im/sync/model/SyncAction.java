/*
 * Eight actions that a contact's sync state records in SyncStateInfo.
 */
package com.chinamobile.icloud.im.sync.model;

public enum SyncAction {
    ADD, REP, DEL, EQUAL, SeverADD, SeverREP, ServerDEL, ServerEQUAL
}
