package com.chinamobile.mcloud.sdk.backup.bean.sms;

/**
 * The timeline: records what the user did (backed up or restored messages...). The module has
 * no timeline, so the logic registry gives none and callers skip it.
 */
public interface ITimeLineLogic {
    /**
     * Callers may hold no implementation and must check for null before calling.
     */
    void newEvent(String operator, String owner, int eventType, String objectName, String extInfo,
            String subObjects, int objectNum);
}
