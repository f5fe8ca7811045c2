/*
 * Response to a whole-catalog request, parsed by Simple XML into the resultCode attribute and an
 * optional catalogNode element, which is null when the response omits it.
 */
package com.huawei.mcs.cloud.file.data.getwholecatalog;

import com.huawei.mcs.cloud.file.data.CatalogNode;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetWholeCatalogOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "catalogNode", required = false)
    public CatalogNode catalogNode;

    @Override
    public String toString() {
        return "GetWholeCataOutput [resultCode=" + resultCode + ", catalogNode=" + catalogNode + "]";
    }

}
