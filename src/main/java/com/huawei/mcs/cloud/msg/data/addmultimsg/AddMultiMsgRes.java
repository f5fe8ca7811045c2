/*
 * Response for the add-multiple-messages call, filled by the Simple XML framework from a root
 * carrying a resultCode attribute and an optional addMultiMsgRt element.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false, unknown elements are ignored, and an absent resultCode leaves the int at 0.
 */
@Root(strict = false)
public class AddMultiMsgRes extends McsInput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "addMultiMsgRt", required = false)
    public AddMultiMsgRt addMultiMsgRt;

    @Override
    public String toString() {
        return "AddMultiMsgRes [resultCode=" + resultCode + ", addMultiMsgRt="
                + addMultiMsgRt + "]";
    }

    /**
     * This type only holds parsed data, so pack has nothing to serialize and returns null.
     */
    @Override
    public String pack() throws McsException {
        return null;
    }

}
