package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.model;

public class RecoverTaskItem {
    public int type;
    public String name;
    public long totalSize;
    public int complete;
    public int total;
    public String error;
    public long size;
    public long speed; // 传输速度
    public int status;

    public int retryCount = 0;

    {
        // Every new item starts with status 1 before any constructor body runs.
        status = 1;
    }
}
