package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store;

public class FileBase {
}
