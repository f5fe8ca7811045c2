/*
 * Declares an empty public class with no fields or methods.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

public class TrdPtyErrCode {
}
