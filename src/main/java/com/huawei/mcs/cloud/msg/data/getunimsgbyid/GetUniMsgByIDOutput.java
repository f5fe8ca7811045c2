/*
 * Holds the parsed reply to a message-by-ID request. Simple XML fills resultCode from a root
 * attribute and uniMsgDtlWithAtt from a child element, and the non-strict root lets unknown
 * content be ignored.
 */
package com.huawei.mcs.cloud.msg.data.getunimsgbyid;

import com.huawei.mcs.cloud.msg.data.UniMsgDtlWithAtt;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetUniMsgByIDOutput {
    /**
     * result code<br/>
     * [int]<Optional>Default:0
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode = 0;

    /**
     * error description<br/>
     * [String]Default:null
     */
    public String desc = null;

    /**
     * uniMsgDtlWithAtt
     * <br/>
     * [uniMsgDtlWithAtt]<Optional>Default:null
     */
    @Element(name = "uniMsgDtlWithAtt", required = false)
    public UniMsgDtlWithAtt uniMsgDtlWithAtt = null;

    /**
     * msg attachment byte array
     */
    public byte[] attachment;

    /**
     * toString leaves out the attachment bytes, so printing the output shows only the code, the
     * description and the message detail.
     */
    @Override
    public String toString() {
        return "GetUniMsgByIDOutput [resultCode=" + resultCode + ", desc=" + desc + ", uniMsgDtlWithAtt="
                + uniMsgDtlWithAtt + "]";
    }
}
