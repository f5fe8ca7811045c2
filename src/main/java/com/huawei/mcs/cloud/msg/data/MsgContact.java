/*
 * Maps one msgContact XML element onto public fields through the Simple XML framework: strict =
 * false lets unknown child elements be skipped, and each element is optional, so an absent int
 * field stays 0 and an absent String stays null.
 */
package com.huawei.mcs.cloud.msg.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "msgContact", strict = false)
public class MsgContact {
    @Element(name = "MSISDN", required = false)
    public String msisdn; // 手机号
    @Element(name = "msgNum", required = false)
    public int msgNum; // 消息数
    @Element(name = "unReadMsgNum", required = false)
    public int unReadMsgNum; // 未读消息数
    @Element(name = "maxTime", required = false)
    public String maxTime; // 最后消息时间
    @Element(name = "msgType", required = false)
    public int msgType; // 消息类型
    @Element(name = "msgCtnt", required = false)
    public String msgCtnt; // 消息内容
    @Element(name = "msgCtntType", required = false)
    public int msgCtntType; // 消息内容类型

    @Override
    public String toString() {
        return "MsgContact [ msisdn=" + msisdn + ", msgNum=" + msgNum + ", unReadMsgNum=" + unReadMsgNum
                + ", maxTime=" + maxTime + ", msgType=" + msgType + ", msgCtnt=" + msgCtnt + ", msgCtntType="
                + msgCtntType + "]";
    }
}
