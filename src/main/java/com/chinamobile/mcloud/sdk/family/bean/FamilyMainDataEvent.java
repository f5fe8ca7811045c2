/*
 * Event object with one public integer field, which the constructor sets.
 */
package com.chinamobile.mcloud.sdk.family.bean;

/**
 * 家庭云首页刷新事件：1 删除相册，2 修改相册，3 新建相册或相册内容变化
 */
public class FamilyMainDataEvent {
    public int mEventMsg;

    public FamilyMainDataEvent(int eventMsg) {
        mEventMsg = eventMsg;
    }
}
