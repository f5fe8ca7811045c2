package com.chinamobile.mcloud.sdk.base.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Picture facts sent with an upload: the shot time.
 */
@Root(name = "exif", strict = false)
public class McsExif implements Serializable {
    /**
     * Optional, so a null value leaves the element out of the written XML.
     */
    @Element(name = "createTime", required = false)
    public String createTime;
}
