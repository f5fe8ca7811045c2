/*
 * Builds the XML query body for fetching messages. pack() runs checkInput() to enforce length
 * limits, then writes all twenty fields under getUniMsg in a fixed order. Null strings become
 * empty elements such as <ctlg></ctlg>, and the int fields are always written, even when they are
 * 0. rcv and t are passed through CommonUtil.addCDATA, and every other string is appended
 * directly.
 */
package com.huawei.mcs.cloud.msg.data.getunimsg;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class GetUniMsgInput extends McsInput {

    public String account; // 当前登录号码

    public String ctlg; // 目录

    public int numFlg; // 号码标识

    public int mType; // 消息类型

    public int srt; // 排序

    public String lType; // 日志类型

    public int dFlg; // 删除标记

    public int srtDr; // 排序方向

    public int rdFlg; // 已读标记

    public int bNum; // 起始位置

    public int eNum; // 结束位置

    public String snd; // 发送者

    public String rcv; // 接受者

    public String bTime; // 开始时间

    public String eTime; // 结束时间

    public int impt; // 重要标识

    public String t; // 模糊查询

    public String channelList; // 联系人信息

    public int threadFlag; // 消息标识

    public int state; // 状态

    @Override
    public String toString() {
        return "GetUniMsgInput [account=" + account + ", ctlg=" + ctlg + ", numFlg=" + numFlg + ", mType=" + mType
                + ", srt=" + srt + ", lType=" + lType + ", dFlg=" + dFlg + ", srtDr=" + srtDr + ", rdFlg=" + rdFlg
                + ", bNum=" + bNum + ", eNum=" + eNum + ", snd=" + snd + ", rcv=" + rcv + ", bTime=" + bTime
                + ", eTime=" + eTime + ", impt=" + impt + ", t=" + t + ", channelList=" + channelList + ", threadFlag="
                + threadFlag + ", state=" + state + "]";
    }

    @Override
    public String pack() throws McsException {
        // Validation comes first, so a failing limit throws McsException before any part of the
        // body is built.
        checkInput();

        StringBuffer xmlBody = new StringBuffer();
        xmlBody.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xmlBody.append("<getUniMsg>");

        xmlBody.append("<account>");
        // account needs no null guard, because checkInput() has already rejected a null or empty
        // value.
        xmlBody.append(account);
        xmlBody.append("</account>");

        xmlBody.append("<ctlg>");
        // Null becomes an empty element, because StringBuffer.append would otherwise write the
        // four characters "null" for a null String.
        xmlBody.append(ctlg == null ? "" : ctlg);
        xmlBody.append("</ctlg>");

        xmlBody.append("<numFlg>");
        xmlBody.append(numFlg);
        xmlBody.append("</numFlg>");

        xmlBody.append("<mType>");
        xmlBody.append(mType);
        xmlBody.append("</mType>");

        xmlBody.append("<srt>");
        xmlBody.append(srt);
        xmlBody.append("</srt>");

        xmlBody.append("<lType>");
        xmlBody.append(lType == null ? "" : lType);
        xmlBody.append("</lType>");

        xmlBody.append("<dFlg>");
        xmlBody.append(dFlg);
        xmlBody.append("</dFlg>");

        xmlBody.append("<srtDr>");
        xmlBody.append(srtDr);
        xmlBody.append("</srtDr>");

        xmlBody.append("<rdFlg>");
        xmlBody.append(rdFlg);
        xmlBody.append("</rdFlg>");

        xmlBody.append("<bNum>");
        xmlBody.append(bNum);
        xmlBody.append("</bNum>");

        xmlBody.append("<eNum>");
        xmlBody.append(eNum);
        xmlBody.append("</eNum>");

        xmlBody.append("<snd>");
        xmlBody.append(snd == null ? "" : snd);
        xmlBody.append("</snd>");

        xmlBody.append("<rcv>");
        // rcv and t are the only values handed to CommonUtil.addCDATA. An empty string is passed
        // in place of null, so the helper never receives null.
        xmlBody.append(CommonUtil.addCDATA(rcv == null ? "" : rcv));
        xmlBody.append("</rcv>");

        xmlBody.append("<bTime>");
        xmlBody.append(bTime == null ? "" : bTime);
        xmlBody.append("</bTime>");

        xmlBody.append("<eTime>");
        xmlBody.append(eTime == null ? "" : eTime);
        xmlBody.append("</eTime>");

        xmlBody.append("<impt>");
        xmlBody.append(impt);
        xmlBody.append("</impt>");

        xmlBody.append("<t>");
        xmlBody.append(CommonUtil.addCDATA(t == null ? "" : t));
        xmlBody.append("</t>");

        xmlBody.append("<channelList>");
        xmlBody.append(channelList == null ? "" : channelList);
        xmlBody.append("</channelList>");

        xmlBody.append("<threadFlag>");
        xmlBody.append(threadFlag);
        xmlBody.append("</threadFlag>");

        xmlBody.append("<state>");
        xmlBody.append(state);
        xmlBody.append("</state>");

        xmlBody.append("</getUniMsg>");

        return xmlBody.toString();
    }

    /**
     * Each limit is an inclusive upper bound on String.length(), and every string except account
     * may be null. For example, a 14-character bTime passes and a 15-character one throws. account
     * must have between 1 and 128 characters. None of the int fields is checked.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        if (ctlg != null && ctlg.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "ctlg is error", 0);
        }

        if (snd != null && snd.length() > 64) {
            throw new McsException(McsError.IllegalInputParam, "snd is error", 0);
        }

        if (rcv != null && rcv.length() > 256) {
            throw new McsException(McsError.IllegalInputParam, "rcv is error", 0);
        }

        if (bTime != null && bTime.length() > 14) {
            throw new McsException(McsError.IllegalInputParam, "bTime is error", 0);
        }

        if (eTime != null && eTime.length() > 14) {
            throw new McsException(McsError.IllegalInputParam, "eTime is error", 0);
        }

        if (t != null && t.length() > 256) {
            throw new McsException(McsError.IllegalInputParam, "t is error", 0);
        }

        // channelList has the largest limit, 1024 characters; 1025 is rejected.
        if (channelList != null && channelList.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "channelList is error", 0);
        }
    }
}
