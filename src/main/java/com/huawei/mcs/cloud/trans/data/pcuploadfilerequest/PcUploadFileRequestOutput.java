/*
 * Simple XML mapping for an upload response: an optional resultCode attribute on the root and an
 * uploadResult child. strict is off, so other elements are ignored, and a missing resultCode
 * leaves the int at 0.
 */
package com.huawei.mcs.cloud.trans.data.pcuploadfilerequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PcUploadFileRequestOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "uploadResult", required = false)
    public UploadResult uploadResult;

    @Override
    public String toString() {
        return "PcUploadFileRequestOutput [resultCode=" + resultCode + ", uploadResult=" + uploadResult + "]";
    }

    
}
