/*
 * Result of the delete-upload-task call, mapped by Simple XML. strict=false means extra content in
 * the reply is ignored.
 */
package com.huawei.mcs.cloud.trans.data.deluploadtask;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DelUploadtaskOutput {

    /**
     * The attribute is optional; if it is absent, resultCode keeps the int default of 0.
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Override
    public String toString() {
        return "DelUploadtaskOutput [resultCode=" + resultCode + "]";
    }

}
