/*
 * Result of a create-catalog call, filled by the Simple XML deserializer, with strict = false so
 * unknown elements are ignored. When the response omits them, resultCode stays 0 and catalogInfo
 * stays null.
 */
package com.huawei.mcs.cloud.file.data.createcatalogext;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CreatCatalogOutput {

    /**
     * 返回码
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "catalogInfo", required = false)
    public CatalogInfo catalogInfo;

    @Override
    public String toString() {
        return "CreatCatalogOutput [resultCode=" + resultCode + ", CatalogInfo=" + catalogInfo + "]";
    }

}
