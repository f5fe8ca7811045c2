package com.chinamobile.mcloud.sdk.backup.bean;

/**
 * One photo or video backup task as the transfer store keeps it.
 */
public class BackupTask {
    private String locatPath;
    private int type;
    private boolean auto;
    private String contentId;
    private float progress;
    private boolean finish;
    private boolean sucess;

    public String getLocatPath() {
        return locatPath;
    }

    public void setLocatPath(String locatPath) {
        this.locatPath = locatPath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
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
