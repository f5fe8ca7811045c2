package com.huawei.mcs.cloud.msg.data.addmsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false lets the response contain elements not mapped here without parsing failing.
 */
@Root(name="addMsgRt", strict=false)
public class AddMsgRt {
    
    /** 
     * Message ID
     */
    @Element(name="msgID",required=false)
    public String msgID;
    
    /** 
     * Disk information returned after sending messages 
     */
    @Element(name="diskInfo",required=false)
    public AltDiskInfo diskInfo;
    
    /** 
     * The upload results are as follows:<br />
     * deduplicate:Duplicate message,never get in uploadTaskID and redirectionUrl.<br />
     * set:Message should be reported to message server;<br />
     * other:Load the server returns the URL(redirectionUrl).<br />
     */
    @Element(name="upld",required=false)
    public Upld upld;
    
    /** 
     * Message content is de-duplication mark(10:0);Save mark(10:1);
     */
    @Element(name="deduplicate",required=false)
    public int deduplicate;
    
    /**
     * The no-argument constructor is used by the XML mapper; absent optional elements leave fields
     * null or zero.
     */
    public AddMsgRt() {
    }

    @Override
    public String toString() {
        return "AddMsgRt [msgID=" + msgID + ", diskInfo=" + diskInfo + ", upld=" + upld + ", deduplicate="
                + deduplicate + "]";
    }
    
    

}
