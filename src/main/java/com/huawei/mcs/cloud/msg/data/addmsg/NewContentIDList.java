package com.huawei.mcs.cloud.msg.data.addmsg;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** 
 * ID list for newly created cloud images that requires upload
 * 
 */
@Root(name="newContentIDList", strict=false)
public class NewContentIDList {
    
    /** 
     * Array length
     */
    @Attribute(name="length",required=false)
    public int length;
    
    /** 
     * List of newly added cloud images and their keywords.
     */
    @ElementList(entry="newContent",required=false,inline=true)
    public List<NewContent> list;
    
    /**
     * length is read from the attribute separately and is never checked against list.size().
     */
    public NewContentIDList() {
    }

    @Override
    public String toString() {
        // list stays null when no newContent entries are present, so callers must check for null
        // before iterating.
        return "NewContentIDList [length=" + length + ", list=" + list + "]";
    }
    
    
}
