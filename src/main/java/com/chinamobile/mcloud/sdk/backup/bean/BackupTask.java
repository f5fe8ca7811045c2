/*
 * Plain bean for one backup task: the accessors store and return each field as given, with no
 * checks or derived values. Progress, completed size and the finished and succeeded flags change
 * only when a caller sets them.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

/**
 * One photo or video backup task as the transfer store keeps it.
 */
public class BackupTask {
    /**
     * Its accessors are getLocatPath and setLocatPath, matching the field name.
     */
    private String locatPath;
    /**
     * An int kind code; which values mean photo or video is not decided here.
     */
    private int type;
    private boolean auto;
    private long size;
    private String fileBaseID;
    private String name;
    private String digest;
    private String contentId;
    /**
     * A float that the caller sets. Nothing here ties it to completeSize divided by size, so the
     * two can disagree.
     */
    private float progress;
    private long completeSize;
    /**
     * finish and sucess are separate flags, so a task can be finished but not succeeded; both
     * start false.
     */
    private boolean finish;
    private boolean sucess;

    public String getLocatPath() {
        return locatPath;
    }

    public void setLocatPath(String locatPath) {
        this.locatPath = locatPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFileBaseID() {
        return fileBaseID;
    }

    public void setFileBaseID(String fileBaseID) {
        this.fileBaseID = fileBaseID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }
}
