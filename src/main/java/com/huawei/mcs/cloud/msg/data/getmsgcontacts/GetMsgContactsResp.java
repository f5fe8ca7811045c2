/*
 * Simple XML maps the contacts response onto this class: the root element named result supplies
 * the resultCode attribute, and a child element named array supplies the MsgContact entries. Both
 * are optional, so a missing array leaves msgContacts null.
 */
package com.huawei.mcs.cloud.msg.data.getmsgcontacts;

import com.huawei.mcs.cloud.msg.data.MsgContact;

import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class GetMsgContactsResp {
    @Attribute(name = "resultCode", required = false)
    public int resultCode; // 错误码

    // 此次请求获取的联系人列表
    @ElementArray(name = "array", required = false)
    public MsgContact[] msgContacts;

    @Override
    public String toString() {
        return "GetMsgContactsResp [ resultCode=" + resultCode + ", MsgContactList=" + Arrays.toString(msgContacts)
                + " ]";
    }
}
