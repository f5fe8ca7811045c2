package com.huawei.mcs.cloud.msg.data.addmsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** 
 * Upload list, the upstream platform should add the message to notify the message server used.<br /> 
 * The upstream information can be added, message source
 * 
 */
@Root(name="newContent", strict=false)
public class NewContent {
    
    /** 
     * ID value of the newly created cloud image, the upstream platform should add the message to notify the message server used
     */
    @Element(name="contentID",required=false)
    public String contentID;
    
    /** 
     * Keyword for the newly created cloud image, the upstream platform should add the message to notify the message server used
     */
    @Element(name="contentName",required=false)
    public String contentName;
    
    /**
     * Both fields are optional and stay null when their elements are missing from the response.
     */
    public NewContent() {
    }

    @Override
    public String toString() {
        // Used only for logging; null fields print as "null".
        return "NewContent [contentID=" + contentID + ", contentName=" + contentName + "]";
    }
    
}
