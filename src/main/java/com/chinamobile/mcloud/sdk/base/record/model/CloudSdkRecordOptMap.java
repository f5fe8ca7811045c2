package com.chinamobile.mcloud.sdk.base.record.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One extra key/value of a record report, written in the report's optMapList.
 */
@Root(name = "optMap", strict = false)
public class CloudSdkRecordOptMap {
    /**
     * Both elements are optional, so a null key or value is left out.
     */
    @Element(name = "key", required = false)
    public String key;

    @Element(name = "value", required = false)
    public String value;
}
