package com.chinamobile.mcloud.sdk.backup.contacts.view;

public class BaseDialog {
}
