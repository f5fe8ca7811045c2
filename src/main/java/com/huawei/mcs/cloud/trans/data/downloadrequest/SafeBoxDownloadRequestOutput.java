/*
 * Reply to a safe box download request, with the same shape as DownloadRequestOutput: a resultCode
 * attribute and a URL element.
 */
package com.huawei.mcs.cloud.trans.data.downloadrequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxDownloadRequestOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    /**
     * Mapped from a child element named String; it is null when the reply has no such element.
     */
    @Element(name="String", required=false)
    public String downloadURL;

    @Override
    public String toString() {
        return "DownloadRequestOutput [resultCode=" + resultCode + ", downloadURL=" + downloadURL + "]";
    }

}
