/*
 * Maps an XML error body whose root element is named root, and strict false lets unknown elements
 * pass.
 */
package com.chinamobile.mcloud.sdk.base.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root",strict = false)

public class McsXmlErrorInfo {

    /**
     * If the return element is absent, errorCode stays at its default of 0.
     */
    @Element(name = "return", required = false)
    public int errorCode;

    @Element(name = "desc", required = false)
    public String desc;

}
