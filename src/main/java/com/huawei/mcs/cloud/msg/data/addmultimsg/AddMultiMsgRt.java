/*
 * Groups the per-message outcomes of the response into success, failure and duplicate lists. Each
 * list is optional, and a missing one leaves its field null.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "addMultiMsgRt", strict = false)
public class AddMultiMsgRt {
    /**
     * The element name given here, succMsgRtList, is what selects the element, and it matches the
     * root name declared on SuccAddMsgRtList.
     */
    @Element(name = "succMsgRtList", required = false)
    public SuccAddMsgRtList succMsgRtList;

    @Element(name = "failMsgRtList", required = false)
    public FailMsgRtList failMsgRtList;

    @Element(name = "dupMsgRtList", required = false)
    public DupMsgRtList dupMsgRtList;

    @Override
    public String toString() {
        return "AddMultiMsgRt [succMsgRtList=" + succMsgRtList
                + ", failMsgRtList=" + failMsgRtList + ", dupMsgRtList="
                + dupMsgRtList + "]";
    }
}
