/*
 * Holds one timeline event as read from or written to the event cache: who did what, when, in
 * which space and to how many objects. Each member is a plain getter or setter, so values pass
 * through unchanged. Unset text stays null and unset numbers stay 0.
 */
package com.chinamobile.mcloud.sdk.backup.bean.sms;

/**
 * One timeline event (an upload, a share...) as cached in EventInfoCacheDao.
 */
public class EventInfoModel {
    private String eventID;
    /**
     * eventType, spaceContext and status are plain ints with no named values here, and each reads
     * 0 until set.
     */
    private int eventType;
    private String clientType;
    private String extInfo;
    private String objectName;
    /**
     * A count held apart from subObjects; nothing here checks that the two agree.
     */
    private int objectNum;
    private String operator;
    private String operatorName;
    /**
     * The operation time is text, not a number, and nothing here parses it. Ordering events by it
     * therefore depends on the string's form, because string order can differ from time order.
     */
    private String oprTime;
    /**
     * space, spaceName and spaceOwner are three independent strings, and setting one does not
     * change the others.
     */
    private String space;
    private int spaceContext;
    private String spaceName;
    private String spaceOwner;
    private int status;
    private String subObjects;
    private String eventOwner;
    /**
     * Another event's id, kept as text; no lookup or link to that event is made here.
     */
    private String relativeEventID;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getObjectNum() {
        return objectNum;
    }

    public void setObjectNum(int objectNum) {
        this.objectNum = objectNum;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOprTime() {
        return oprTime;
    }

    public void setOprTime(String oprTime) {
        this.oprTime = oprTime;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public int getSpaceContext() {
        return spaceContext;
    }

    public void setSpaceContext(int spaceContext) {
        this.spaceContext = spaceContext;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getSpaceOwner() {
        return spaceOwner;
    }

    public void setSpaceOwner(String spaceOwner) {
        this.spaceOwner = spaceOwner;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubObjects() {
        return subObjects;
    }

    public void setSubObjects(String subObjects) {
        this.subObjects = subObjects;
    }

    public String getEventOwner() {
        return eventOwner;
    }

    public void setEventOwner(String eventOwner) {
        this.eventOwner = eventOwner;
    }

    public String getRelativeEventID() {
        return relativeEventID;
    }

    public void setRelativeEventID(String relativeEventID) {
        this.relativeEventID = relativeEventID;
    }
}
