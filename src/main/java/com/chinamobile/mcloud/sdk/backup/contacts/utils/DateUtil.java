package com.chinamobile.mcloud.sdk.backup.contacts.utils;

public class DateUtil {
}
