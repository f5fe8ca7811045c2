/*
 * Holds the parsed addMsg reply, bound by the Simple XML framework: resultCode is read from a root
 * attribute and result from the addMsgRt child. strict=false lets unknown elements through, and
 * both members are optional.
 */
package com.huawei.mcs.cloud.msg.data.addmsg;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Response of the addMsg request.
 */
@Root(strict = false)
public class AddMsgRes {

    /**
     * 返回值<br/>
     * 0：操作成功；<br/>
     * 其他：操作失败。
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "addMsgRt", required = false)
    public AddMsgRt result;

    public AddMsgRes() {
    }

    @Override
    public String toString() {
        return "AddMsgRes [resultCode=" + resultCode + ", result=" + result + "]";
    }

}
