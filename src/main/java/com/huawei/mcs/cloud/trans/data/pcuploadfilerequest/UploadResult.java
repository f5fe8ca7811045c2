/*
 * Maps the uploadResult element: the task ID and redirection URL strings, a nested NewContentList
 * of created contents, and catalog IDs. Every child is optional, so absent ones keep null.
 */
package com.huawei.mcs.cloud.trans.data.pcuploadfilerequest;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
 * 上传返回对象
 */
@Root(name="uploadResult", strict=false)
public class UploadResult {
    @Element(name = "uploadTaskID", required = false)
    public String uploadTaskID;
    
    @Element(name = "redirectionUrl", required = false)
    public String redirectionUrl;
    
    @Element(name = "newContentIDList", required = false)
    public NewContentList newContentIDList;

    /**
     * The catalogID element is bound to a String array; toString prints it with Arrays.toString,
     * which shows null when it is absent.
     */
    @Element(name="catalogID", required = false)
    public String[] catalogIDList;

    @Override
    public String toString() {
        return "UploadResult [uploadTaskID=" + uploadTaskID + ", redirectionUrl=" + redirectionUrl
                + ", newContentIDList=" + newContentIDList + ", catalogIDList=" + Arrays.toString(catalogIDList)
                + "]";
    }
    
    
}
