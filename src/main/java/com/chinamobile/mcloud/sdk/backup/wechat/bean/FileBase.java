package com.chinamobile.mcloud.sdk.backup.wechat.bean;

public class FileBase {
}
