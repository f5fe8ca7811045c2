/*
 * Carries one message as read from XML by Simple XML: scalar elements fill the public String and
 * int fields, and the ctnLst wrapper element fills an array of MsgCtn entries. Because the root is
 * non-strict, elements without a matching field are dropped instead of failing the parse. Every
 * element is optional, so a caller cannot tell an absent int element from one sent as 0, and
 * absent strings and arrays are left null. UniMsgDtl and UniMsgSet embed instances of this class.
 */
package com.huawei.mcs.cloud.msg.data;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UniMsg {
    @Element(name = "msgID", required = false)
    public String msgID; // 消息ID

    @Element(name = "oID", required = false)
    public String oID; // 原始消息ID

    @Element(name = "usr", required = false)
    public String usr; // 消息所属用户

    @Element(name = "rcv", required = false)
    public String rcv; // 接收方

    @Element(name = "snd", required = false)
    public String snd; // 发送方

    @Element(name = "ttl", required = false)
    public String ttl; // 标题

    @Element(name = "mType", required = false)
    public int mType; // 信息类型

    @Element(name = "drct", required = false)
    public int drct; // 信息方向

    @Element(name = "lType", required = false)
    public int lType; // 锁定类型

    /**
     * Kept as the raw string sent in the XML; no date parsing happens here.
     */
    @Element(name = "t", required = false)
    public String t; // 消息时间

    /**
     * sz and osz are int fields, so the XML text for them must fit the int range to convert.
     */
    @Element(name = "sz", required = false)
    public int sz; // 信息大小

    @Element(name = "osz", required = false)
    public int osz; // 消息正文和附件大小

    @Element(name = "flt", required = false)
    public int flt; // 信息等级

    @Element(name = "cc", required = false)
    public String cc; // 邮件抄送方

    @Element(name = "bcc", required = false)
    public String bcc; // 邮件密送方

    @Element(name = "ctlg", required = false)
    public String ctlg; // 消息所属目录

    @Element(name = "txt", required = false)
    public String txt; // 正文

    @Element(name = "txtType", required = false)
    public int txtType; // 正文类型

    @Element(name = "mCls", required = false)
    public String mCls; // 彩信类型

    @Element(name = "mdType", required = false)
    public String mdType; // 彩信内容类型

    @Element(name = "ttlType", required = false)
    public int ttlType; // 标题编码类型

    @Element(name = "pID", required = false)
    public String pID; // 彩信前端播放文件名

    @Element(name = "impt", required = false)
    public int impt; // 等级

    @Element(name = "dFlg", required = false)
    public int dFlg; // 传送报告

    @Element(name = "rdFlg", required = false)
    public int rdFlg; // 阅读状态

    @Element(name = "rpFlg", required = false)
    public int rpFlg; // 回复状态

    @Element(name = "state", required = false)
    public int state; // 消息状态

    @Element(name = "fwdFlg", required = false)
    public int fwdFlg; // 转发状态

    @Element(name = "cmnt", required = false)
    public String cmnt; // 信息备注

    /**
     * cNum is a separate count element; nothing here ties it to the length of ctnLst.
     */
    @Element(name = "cNum", required = false)
    public int cNum; // 消息的附件数目

    @Element(name = "attachInfo", required = false)
    public String attachInfo; // 附件信息

    /**
     * Filled from a ctnLst wrapper whose child elements each become a MsgCtn; stays null, not
     * empty, when the wrapper is missing.
     */
    @ElementArray(name = "ctnLst", required = false)
    public MsgCtn ctnLst[]; // 彩信内容列表

    @Element(name = "duration", required = false)
    public int duration; // 彩信内容播放时长

    @Element(name = "channel", required = false)
    public String channel; // 通道

    @Element(name = "extInfo", required = false)
    public String extInfo; // 扩展字段

    @Override
    public String toString() {
        return "UniMsg [msgID=" + msgID + ", oID=" + oID + ", usr=" + usr + ", rcv=" + rcv + ", snd=" + snd + ", ttl="
                + ttl + ", mType=" + mType + ", drct=" + drct + ", lType=" + lType + ", t=" + t + ", sz=" + sz
                + ", osz=" + osz + ", flt=" + flt + ", cc=" + cc + ", bcc=" + bcc + ", ctlg=" + ctlg + ", txt=" + txt
                + ", txtType=" + txtType + ", mCls=" + mCls + ", mdType=" + mdType + ", pID=" + pID + ", impt=" + impt
                + ", dFlg=" + dFlg + ", rdFlg=" + rdFlg + ", rpFlg=" + rpFlg + ", state=" + state + ", fwdFlg="
                + fwdFlg + ", cmnt=" + cmnt + ", cNum=" + cNum + ", attachInfo=" + attachInfo + ", ctnLst="
                + Arrays.toString(ctnLst) + ", duration=" + duration + ", channel=" + channel + ", extInfo="
                + extInfo + "]";
    }
}
