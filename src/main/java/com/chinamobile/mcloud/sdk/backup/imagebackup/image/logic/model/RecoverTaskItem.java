/*
 * Mutable progress record of one recovery task, holding counts, sizes, speed, error text, status
 * and retry count.
 */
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

    /**
     * Starts at 0 for each new item.
     */
    public int retryCount = 0;

    {
        // The instance initializer sets status to 1 for every new item, since the class has only
        // the implicit constructor.
        status = 1;
    }

    public int getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
