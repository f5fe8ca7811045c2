/*
 * Simple XML maps the message-query response onto this class: resultCode comes from an optional
 * root attribute and uniMsgSet from an optional child element, and each keeps its default when
 * absent. desc has no Simple XML annotation.
 */
package com.huawei.mcs.cloud.msg.data.getunimsg;

import com.huawei.mcs.cloud.msg.data.UniMsgSet;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetUniMsgOutput {

    @Attribute(required = false)
    public int resultCode = 0; // 出错时 此处有错误返回码

    public String desc = null;

    @Element(required = false)
    public UniMsgSet uniMsgSet = null;

    @Override
    public String toString() {
        return "GetUniMsgOutput [resultCode=" + resultCode + ", desc=" + desc + ", uniMsgSet=" + uniMsgSet + "]";
    }
}
