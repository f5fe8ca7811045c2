/*
 * Plain holder for one SMS backup run's total, success, duplicate and failure counts, and for
 * whether the success notice has been shown. The setters accept any value and do not check that
 * the counts agree with each other.
 */
package com.chinamobile.mcloud.sdk.backup.bean.sms;

public class SMSResult {
    //正常备份的总数
    private int totalNum = 0;
    //成功的数目
    private int succNum = 0;
    //重复的数目
    private int dupliNum = 0;
    //失败的数目
    private int failedNum = 0;
    //是否显示过备份成功通知
    private boolean hasShow = false;

    {
        // Sets every field to the same value its declaration gives, so a new instance always
        // starts at zero counts and hasShow false.
        totalNum = 0;
        succNum = 0;
        dupliNum = 0;
        failedNum = 0;
        hasShow = false;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getSuccNum() {
        return succNum;
    }

    public void setSuccNum(int succNum) {
        this.succNum = succNum;
    }

    public int getDupliNum() {
        return dupliNum;
    }

    public void setDupliNum(int dupliNum) {
        this.dupliNum = dupliNum;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }
}
