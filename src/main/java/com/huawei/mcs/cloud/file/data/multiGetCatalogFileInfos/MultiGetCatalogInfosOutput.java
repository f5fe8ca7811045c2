/*
 * Top-level response of the batch catalog and file query, parsed by Simple XML into resultCode and
 * the nested multiGetCatalogInfosRes element.
 */
package com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos;

import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MultiGetCatalogInfosOutput extends McsInput {

    /**
     * 返回码
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "multiGetCatalogInfosRes", required = false)
    public MultiGetCatalogInfosRes multiGetCatalogInfosRes;

    /**
     * pack builds no XML for this class and returns null.
     */
    @Override
    public String pack() throws McsException {
        return null;
    }

}
