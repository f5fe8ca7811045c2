/*
 * Builds the XML request body for adding several messages in one call. Callers set the public
 * uniMsgs array and usrType, then call pack, which validates each message's field lengths and only
 * then serializes. The output nests one uniMsg element per array entry inside msgList, each with a
 * ctnLst of msgCtn children, and ends with usrType. String fields are either entity-escaped by
 * escapeXml or handed to CommonUtil.addCDATA, and the remaining fields are appended as they are.
 * Each message, and then the finished document, is written to Logger.d.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.msg.data.MsgCtn;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

public class AddMultiMsgReq extends McsInput {
    /**
     * Log tag shared by the debug dumps in convertStr and convertUniMsgToStr.
     */
    private final static String TAG = "AddMultiMsgReq";

    /**
     * Messages to pack, in order. A null array packs the same as an empty one, but every entry is
     * dereferenced by both checkParam and convertUniMsgToStr, so entries must be non-null.
     */
    public UniMsg[] uniMsgs;
    /**
     * Written verbatim as the usrType element; if never set it packs as 0.
     */
    public int usrType;

    /**
     * Validation runs first so an over-long field throws McsException before any XML is built or
     * logged; only input that passes every check reaches convertStr.
     */
    @Override
    public String pack() throws McsException {
        checkParam();

        return convertStr();

    }

    /**
     * Walks the messages in array order and stops at the first message with a field over its
     * limit; a null array passes with nothing to check.
     */
    private void checkParam() throws McsException {
        if (uniMsgs != null) {
            for (UniMsg uniMsg : uniMsgs) {
                checkUniMsgParam(uniMsg);
            }
        }
    }

    /**
     * Produces the whole document. A null uniMsgs and an empty array both give an msgList element
     * with length "0" and no children, while two messages give length "2" followed by two uniMsg
     * elements.
     */
    private String convertStr() {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<addMultiMsg>");
        if (uniMsgs != null) {
            // The length attribute is taken from the array itself, so it always equals the number
            // of uniMsg children written by the loop below.
            sb.append("<msgList length=\"" + uniMsgs.length + "\">");
            for (UniMsg uniMsg : uniMsgs) {
                sb.append(convertUniMsgToStr(uniMsg));
            }
            sb.append("</msgList>");
        } else {
            sb.append("<msgList length=\"0\">");
            sb.append("</msgList>");
        }

        sb.append("<usrType>");
        sb.append(usrType);
        sb.append("</usrType>");
        sb.append("</addMultiMsg>");
        Logger.d(TAG, "input.pack, packedData = " + sb.toString());
        return sb.toString();
    }

    /**
     * Limits are inclusive and measured with String.length, which counts UTF-16 units: a
     * 32-character msgID passes and a 33-character one throws. Null fields are skipped. Checks run
     * in this fixed order and the first violation aborts, so fields after it are not examined.
     * ctnLst is limited by its entry count of 30, not by text length.
     */
    private void checkUniMsgParam(UniMsg uniMsg) throws McsException {
        if (uniMsg.msgID != null && uniMsg.msgID.length() > 32)
            throw new McsException(McsError.IllegalInputParam, "MsgID is error", 0);
        if (uniMsg.oID != null && uniMsg.oID.length() > 128)
            throw new McsException(McsError.IllegalInputParam, "oID is error", 0);
        if (uniMsg.usr != null && uniMsg.usr.length() > 128)
            throw new McsException(McsError.IllegalInputParam, "user is error", 0);
        if (uniMsg.rcv != null && uniMsg.rcv.length() > 1024)
            throw new McsException(McsError.IllegalInputParam, "Rcv is error", 0);
        if (uniMsg.snd != null && uniMsg.snd.length() > 128)
            throw new McsException(McsError.IllegalInputParam, "sed is error", 0);
        // Unlike the other checks, this message embeds the actual size and the full ttl text.
        if (uniMsg.ttl != null && uniMsg.ttl.length() > 4000)
            throw new McsException(McsError.IllegalInputParam,
                    "ttl is error, size:" + uniMsg.ttl.length() + ", ttl:" + uniMsg.ttl, 0);
        if (uniMsg.t != null && uniMsg.t.length() > 14)
            throw new McsException(McsError.IllegalInputParam, "t is error", 0);
        if (uniMsg.cc != null && uniMsg.cc.length() > 1024)
            throw new McsException(McsError.IllegalInputParam, "cc is error", 0);
        if (uniMsg.bcc != null && uniMsg.bcc.length() > 1024)
            throw new McsException(McsError.IllegalInputParam, "bcc is error", 0);
        if (uniMsg.ctlg != null && uniMsg.ctlg.length() > 32)
            throw new McsException(McsError.IllegalInputParam, "ctlg is error", 0);
        if (uniMsg.txt != null && uniMsg.txt.length() > 4000)
            throw new McsException(McsError.IllegalInputParam, "txt is error", 0);
        if (uniMsg.mCls != null && uniMsg.mCls.length() > 32)
            throw new McsException(McsError.IllegalInputParam, "MCls is error", 0);
        if (uniMsg.mdType != null && uniMsg.mdType.length() > 7)
            throw new McsException(McsError.IllegalInputParam, "MdType is error", 0);
        if (uniMsg.pID != null && uniMsg.pID.length() > 40)
            throw new McsException(McsError.IllegalInputParam, "pID is error", 0);
        if (uniMsg.cmnt != null && uniMsg.cmnt.length() > 210)
            throw new McsException(McsError.IllegalInputParam, "Cmnt is error", 0);
        if (uniMsg.attachInfo != null && uniMsg.attachInfo.length() > 1024)
            throw new McsException(McsError.IllegalInputParam, "AttachInfo is error", 0);
        if (uniMsg.ctnLst != null && uniMsg.ctnLst.length > 30)
            throw new McsException(McsError.IllegalInputParam, "CtnLst is error", 0);
        if (uniMsg.channel != null && uniMsg.channel.length() > 10)
            throw new McsException(McsError.IllegalInputParam, "Channel is error", 0);
        if (uniMsg.extInfo != null && uniMsg.extInfo.length() > 1024)
            throw new McsException(McsError.IllegalInputParam, "ExtInfo is error", 0);

    }

    /**
     * Replaces the five XML special characters with entity references and copies every other
     * character unchanged. For example, a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;. Null yields
     * an empty string.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return "";
        }
        // Capacity starts at the input length and grows as escapes lengthen the output.
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // '&' must map to "&amp;" so that entities already in the input are escaped once
                // and not read back as markup.
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                default:
                    out.append(c);
                    break;
            }
        }
        return out.toString();
    }

    /**
     * Emits one uniMsg element in which every child element is always present in this fixed order.
     * Null strings become empty content, so the element structure does not vary with the input.
     */
    private String convertUniMsgToStr(UniMsg uniMsg) {
        StringBuffer sb = new StringBuffer();
        sb.append("<uniMsg>");
        sb.append("<msgID>");
        sb.append(uniMsg.msgID == null ? "" : escapeXml(uniMsg.msgID));
        sb.append("</msgID>");

        sb.append("<oID>");
        sb.append(uniMsg.oID == null ? "" : escapeXml(uniMsg.oID));
        sb.append("</oID>");

        sb.append("<usr>");
        sb.append(uniMsg.usr == null ? "" : escapeXml(uniMsg.usr));
        sb.append("</usr>");

        sb.append("<rcv>");
        // rcv, snd, ttl and txt go through CommonUtil.addCDATA instead of escapeXml, so escaping
        // for these four fields is decided there and not in this class.
        sb.append(uniMsg.rcv == null ? "" : CommonUtil.addCDATA(uniMsg.rcv));
        sb.append("</rcv>");

        sb.append("<snd>");
        sb.append(uniMsg.snd == null ? "" : CommonUtil.addCDATA(uniMsg.snd));
        sb.append("</snd>");

        sb.append("<ttl>");
        sb.append(uniMsg.ttl == null ? "" : CommonUtil.addCDATA(uniMsg.ttl));
        sb.append("</ttl>");

        // Non-string fields such as ttlType are appended with StringBuffer.append's default text
        // form, with no null test and no escaping.
        sb.append("<ttlType>");
        sb.append(uniMsg.ttlType);
        sb.append("</ttlType>");

        sb.append("<mType>");
        sb.append(uniMsg.mType);
        sb.append("</mType>");

        sb.append("<drct>");
        sb.append(uniMsg.drct);
        sb.append("</drct>");

        sb.append("<lType>");
        sb.append(uniMsg.lType);
        sb.append("</lType>");

        sb.append("<t>");
        sb.append(uniMsg.t == null ? "" : escapeXml(uniMsg.t));
        sb.append("</t>");

        sb.append("<sz>");
        sb.append(uniMsg.sz);
        sb.append("</sz>");

        sb.append("<osz>");
        sb.append(uniMsg.osz);
        sb.append("</osz>");

        sb.append("<flt>");
        sb.append(uniMsg.flt);
        sb.append("</flt>");

        sb.append("<cc>");
        sb.append(uniMsg.cc == null ? "" : escapeXml(uniMsg.cc));
        sb.append("</cc>");

        sb.append("<bcc>");
        sb.append(uniMsg.bcc == null ? "" : escapeXml(uniMsg.bcc));
        sb.append("</bcc>");

        sb.append("<ctlg>");
        sb.append(uniMsg.ctlg == null ? "" : escapeXml(uniMsg.ctlg));
        sb.append("</ctlg>");

        sb.append("<txt>");
        sb.append(uniMsg.txt == null ? "" : CommonUtil.addCDATA(uniMsg.txt));
        sb.append("</txt>");

        sb.append("<txtType>");
        sb.append(uniMsg.txtType);
        sb.append("</txtType>");

        sb.append("<mCls>");
        sb.append(uniMsg.mCls == null ? "" : escapeXml(uniMsg.mCls));
        sb.append("</mCls>");

        sb.append("<mdType>");
        sb.append(uniMsg.mdType == null ? "" : escapeXml(uniMsg.mdType));
        sb.append("</mdType>");

        sb.append("<pID>");
        sb.append(uniMsg.pID == null ? "" : escapeXml(uniMsg.pID));
        sb.append("</pID>");

        sb.append("<impt>");
        sb.append(uniMsg.impt);
        sb.append("</impt>");

        sb.append("<dFlg>");
        sb.append(uniMsg.dFlg);
        sb.append("</dFlg>");

        sb.append("<rdFlg>");
        sb.append(uniMsg.rdFlg);
        sb.append("</rdFlg>");

        sb.append("<rpFlg>");
        sb.append(uniMsg.rpFlg);
        sb.append("</rpFlg>");

        sb.append("<state>");
        sb.append(uniMsg.state);
        sb.append("</state>");

        sb.append("<fwdFlg>");
        sb.append(uniMsg.fwdFlg);
        sb.append("</fwdFlg>");

        sb.append("<cmnt>");
        sb.append(uniMsg.cmnt == null ? "" : escapeXml(uniMsg.cmnt));
        sb.append("</cmnt>");

        sb.append("<cNum>");
        sb.append(uniMsg.cNum);
        sb.append("</cNum>");

        sb.append("<attachInfo>");
        sb.append(uniMsg.attachInfo == null ? "" : escapeXml(uniMsg.attachInfo));
        sb.append("</attachInfo>");

        // A null or empty ctnLst both produce a ctnLst element with length "0" and no children.
        // The closing tag after the if/else ends either branch.
        if (uniMsg.ctnLst != null && uniMsg.ctnLst.length > 0) {
            sb.append("<ctnLst length=\"");
            sb.append(uniMsg.ctnLst.length);
            sb.append("\">");
            // Each content entry becomes a msgCtn element with sn, name, size, type, url, cid and
            // ctn in that order. Only name, url and cid pass through escapeXml; the other values
            // are appended directly.
            for (MsgCtn msgCtn : uniMsg.ctnLst) {
                sb.append("<msgCtn>");

                sb.append("<sn>");
                sb.append(msgCtn.sn);
                sb.append("</sn>");

                sb.append("<name>");
                sb.append(msgCtn.name == null ? "" : escapeXml(msgCtn.name));
                sb.append("</name>");

                sb.append("<size>");
                sb.append(msgCtn.size);
                sb.append("</size>");

                sb.append("<type>");
                sb.append(msgCtn.type);
                sb.append("</type>");

                sb.append("<url>");
                sb.append(msgCtn.url == null ? "" : escapeXml(msgCtn.url));
                sb.append("</url>");

                sb.append("<cid>");
                sb.append(msgCtn.cid == null ? "" : escapeXml(msgCtn.cid));
                sb.append("</cid>");

                sb.append("<ctn>");
                sb.append(msgCtn.ctn);
                sb.append("</ctn>");

                sb.append("</msgCtn>");
            }
        } else {
            sb.append("<ctnLst length=\"0\">");
        }
        sb.append("</ctnLst>");

        sb.append("<channel>");
        sb.append(uniMsg.channel == null ? "" : escapeXml(uniMsg.channel));
        sb.append("</channel>");

        sb.append("<extInfo>");
        sb.append(uniMsg.extInfo == null ? "" : escapeXml(uniMsg.extInfo));
        sb.append("</extInfo>");

        sb.append("</uniMsg>");
        // Each message is logged on its own here, and it is logged again inside the full document
        // that convertStr logs.
        Logger.d(TAG, "input.pack, packedData = " + sb.toString());
        return sb.toString();

    }
}
