package com.chinamobile.mcloud.sdk.backup.bean.sms;

/**
 * One occurrence of a calendar event.
 */
public class GInstance {
}
