package com.huawei.mcs.cloud.msg.data.addmsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** 
 * This is the class of the disk information object
 * Description of the time when the messages were submitted.
 * Description of the time since the cloud received the statement and sent the message to the recipient on the update capacity.
 * 
 */
@Root(name="diskInfo", strict=false)
public class AltDiskInfo {
    
    /** 
     * Cloud disk capacity used for cloud services[byte].
     */
    @Element(name="cSize",required=false)
    public long cSize;
    
    /** 
     * Used cloud disk capacity used for non-cloud services[byte].
     */
    @Element(name="oSize",required=false)
    public long oSize;
    
    /** 
     * The user's total capacity[byte].
     */
    @Element(name="sz",required=false)
    public long sz;
    
    /**
     * Absent size elements parse as 0, which cannot be told apart from a reported zero.
     */
    public AltDiskInfo() {
    }

    @Override
    public String toString() {
        // The label reads "DiskInfo" rather than the class name, so log lines show that name.
        return "DiskInfo [cSize=" + cSize + ", oSize=" + oSize + ", sz=" + sz + "]";
    }
    
    
}
