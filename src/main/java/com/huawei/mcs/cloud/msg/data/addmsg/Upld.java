package com.huawei.mcs.cloud.msg.data.addmsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every child element is optional, so any of the three fields may be null after parsing.
 */
@Root(name="upld", strict=false)
public class Upld {
    
    
    /** 
     * The message server object storage task ID
     */
    @Element(name="uploadTaskID",required=false)
    public String uploadTaskID;
    /** 
     * Object storage address, used for the upload of large files.
     */
    @Element(name="redirectionUrl",required=false)
    public String redirectionUrl;
    /** 
     * Upload list, the upstream platform should add the message to notify the message server used.<br />
     * The upstream information can be added, message source, if notContentIDList = 0, 
     * indicating that there is no more content upload.
     */
    @Element(name="newContentIDList",required=false)
    public NewContentIDList newContentIDList;
    
    public Upld() {
    }

    /**
     * Nested objects print through their own toString, and missing ones print as "null".
     */
    @Override
    public String toString() {
        return "Upld [uploadTaskID=" + uploadTaskID + ", redirectionUrl=" + redirectionUrl + ", newContentIDList="
                + newContentIDList + "]";
    }
    
    
}
