package com.chinamobile.mcloud.sdk.backup.contacts;

public class PushService {
}
