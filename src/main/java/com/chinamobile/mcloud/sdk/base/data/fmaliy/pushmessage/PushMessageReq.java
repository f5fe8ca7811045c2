/*
 * Builds the pushMessageV2 body through private fields with plain getters and setters. The caller
 * sets the account, the client, the message type and the condition map before sending.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.pushmessage;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

import java.util.Map;

/**
 * pushMessageV2 (JSON): tells the family of an upload (messageType, conditions with the details).
 */
public class PushMessageReq {
    private CommonAccountInfo commonAccountInfo;
    private String clientID;
    private String messageType;
    /**
     * Keys are strings and values may be any object, so each condition keeps whatever type the
     * caller put in.
     */
    private Map<String, Object> conditions;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Map<String, Object> getConditions() {
        return conditions;
    }

    /**
     * Stores the given map itself, so later changes to that map still reach this request.
     */
    public void setConditions(Map<String, Object> conditions) {
        this.conditions = conditions;
    }
}
