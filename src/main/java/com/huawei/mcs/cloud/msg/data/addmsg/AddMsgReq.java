/*
 * Builds the XML body of an addMsg request from a UniMsg and a user type. pack first runs
 * checkUniMsgParam, which throws McsException with IllegalInputParam on the first field that is
 * too long or that CommonUtil.containSpecialStrs flags. Only after every check passes does it
 * serialize, so invalid input produces no XML. Serialization writes each element in a fixed order
 * by plain string concatenation, turns null strings into empty elements, and ends with usrType
 * outside uniMsg. uniMsg must be set before pack is called, because both steps dereference it
 * without a null test.
 */
package com.huawei.mcs.cloud.msg.data.addmsg;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.msg.data.MsgCtn;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

/**
 * AddMsgReq: addMsg NodeReq
 */
public class AddMsgReq extends McsInput {

    private static final String TAG = "AddMsgReq";

    /** MSG information */
    public UniMsg uniMsg;

    /**
     * 1-admin, 0-normal user usrType
     */
    public int usrType = 0;

    @Override
    public String pack() throws McsException {
        // Validation has to run first: convertUniMsgToStr does no length or character checks of
        // its own, so swapping these calls would pack unchecked values.
        checkParam();
        return convertUniMsgToStr();
    }

    /**
     * uniMsg is the only object validated here; usrType is packed without any check.
     */
    private void checkParam() throws McsException {
        checkUniMsgParam();

    }

    /**
     * Checks the lengths and characters of the message fields.
     * 
     * @throws McsException
     */
    private void checkUniMsgParam() throws McsException {
        // Each string field gets a length check and then a character check, and a null field skips
        // both. Limits count characters of the Java string: a 32-character msgID passes and a
        // 33-character one throws, while an empty string passes both checks. The first failure
        // ends validation, so later fields are not examined and the message names only that field.
        if (null != uniMsg.msgID && uniMsg.msgID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "MsgID is error", 0);
        }
        // Every field that gets a character test uses the same CommonUtil.containSpecialStrs call.
        if (null != uniMsg.msgID && CommonUtil.containSpecialStrs(uniMsg.msgID)) {
            throw new McsException(McsError.IllegalInputParam, "MsgID is error", 0);
        }
        if (null != uniMsg.oID && uniMsg.oID.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "oID is error", 0);
        }
        if (null != uniMsg.oID && CommonUtil.containSpecialStrs(uniMsg.oID)) {
            throw new McsException(McsError.IllegalInputParam, "oID is error", 0);
        }
        if (null != uniMsg.usr && uniMsg.usr.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "user is error", 0);
        }
        if (null != uniMsg.usr && CommonUtil.containSpecialStrs(uniMsg.usr)) {
            throw new McsException(McsError.IllegalInputParam, "user is error", 0);
        }
        // rcv, cc and bcc share the same 1024-character limit.
        if (null != uniMsg.rcv && uniMsg.rcv.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "Rcv is error", 0);
        }
        if (null != uniMsg.rcv && CommonUtil.containSpecialStrs(uniMsg.rcv)) {
            throw new McsException(McsError.IllegalInputParam, "Rcv is error", 0);
        }
        if (null != uniMsg.snd && uniMsg.snd.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "sed is error", 0);
        }
        if (null != uniMsg.snd && CommonUtil.containSpecialStrs(uniMsg.snd)) {
            throw new McsException(McsError.IllegalInputParam, "sed is error", 0);
        }
        // ttl gets only the length check. Its error text also carries the actual length and the
        // full value, so a 4001-character ttl produces a message containing 4001 followed by the
        // text itself.
        if (null != uniMsg.ttl && uniMsg.ttl.length() > 4000) {
            throw new McsException(McsError.IllegalInputParam, "ttl is error" + uniMsg.ttl.length() + ", ttl:"
                    + uniMsg.ttl, 0);
        }
        if (null != uniMsg.t && uniMsg.t.length() > 14) {
            throw new McsException(McsError.IllegalInputParam, "t is error", 0);
        }
        if (null != uniMsg.t && CommonUtil.containSpecialStrs(uniMsg.t)) {
            throw new McsException(McsError.IllegalInputParam, "t is error", 0);
        }
        if (null != uniMsg.cc && uniMsg.cc.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "cc is error", 0);
        }
        if (null != uniMsg.cc && CommonUtil.containSpecialStrs(uniMsg.cc)) {
            throw new McsException(McsError.IllegalInputParam, "cc is error", 0);
        }
        if (null != uniMsg.bcc && uniMsg.bcc.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "bcc is error", 0);
        }
        if (null != uniMsg.bcc && CommonUtil.containSpecialStrs(uniMsg.bcc)) {
            throw new McsException(McsError.IllegalInputParam, "bcc is error", 0);
        }
        if (null != uniMsg.ctlg && uniMsg.ctlg.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "ctlg is error", 0);
        }
        if (null != uniMsg.ctlg && CommonUtil.containSpecialStrs(uniMsg.ctlg)) {
            throw new McsException(McsError.IllegalInputParam, "ctlg is error", 0);
        }
        // txt has the same 4000 limit as ttl but, unlike ttl, also gets the character check, and
        // it is packed without CDATA.
        if (null != uniMsg.txt && uniMsg.txt.length() > 4000) {
            throw new McsException(McsError.IllegalInputParam, "txt is error", 0);
        }
        if (null != uniMsg.txt && CommonUtil.containSpecialStrs(uniMsg.txt)) {
            throw new McsException(McsError.IllegalInputParam, "txt is error", 0);
        }
        if (null != uniMsg.mCls && uniMsg.mCls.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "MCls is error", 0);
        }
        if (null != uniMsg.mCls && CommonUtil.containSpecialStrs(uniMsg.mCls)) {
            throw new McsException(McsError.IllegalInputParam, "MCls is error", 0);
        }
        // mdType has the tightest string limit, 7 characters, so an 8-character value already
        // throws.
        if (null != uniMsg.mdType && uniMsg.mdType.length() > 7) {
            throw new McsException(McsError.IllegalInputParam, "MdType is error", 0);
        }
        if (null != uniMsg.mdType && CommonUtil.containSpecialStrs(uniMsg.mdType)) {
            throw new McsException(McsError.IllegalInputParam, "MdType is error", 0);
        }
        if (null != uniMsg.pID && uniMsg.pID.length() > 40) {
            throw new McsException(McsError.IllegalInputParam, "pID is error", 0);
        }
        if (null != uniMsg.pID && CommonUtil.containSpecialStrs(uniMsg.pID)) {
            throw new McsException(McsError.IllegalInputParam, "pID is error", 0);
        }
        if (null != uniMsg.cmnt && uniMsg.cmnt.length() > 210) {
            throw new McsException(McsError.IllegalInputParam, "Cmnt is error", 0);
        }
        if (null != uniMsg.cmnt && CommonUtil.containSpecialStrs(uniMsg.cmnt)) {
            throw new McsException(McsError.IllegalInputParam, "Cmnt is error", 0);
        }
        if (null != uniMsg.attachInfo && uniMsg.attachInfo.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "AttachInfo is error", 0);
        }
        if (null != uniMsg.attachInfo && CommonUtil.containSpecialStrs(uniMsg.attachInfo)) {
            throw new McsException(McsError.IllegalInputParam, "AttachInfo is error", 0);
        }
        // This limit counts entries, not characters: 30 MsgCtn pass and 31 throw. An empty array
        // passes and is later packed with length="0".
        if (null != uniMsg.ctnLst && uniMsg.ctnLst.length > 30) {
            throw new McsException(McsError.IllegalInputParam, "CtnLst is error", 0);
        }
        if (null != uniMsg.ctnLst) {
            for (MsgCtn msgCtn : uniMsg.ctnLst) {
                // A null entry must be rejected here, because convertUniMsgToStr reads each
                // entry's fields without a null test.
                if (null == msgCtn) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn is error", 0);
                }
                // Attachment names allow up to 255 characters, more than any other per-content
                // field.
                if (null != msgCtn.name && msgCtn.name.length() > 255) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn name is error", 0);
                }
                if (null != msgCtn.name && CommonUtil.containSpecialStrs(msgCtn.name)) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn name is error", 0);
                }
                // url is checked only for length, never for special characters, because it is
                // wrapped in CDATA when packed.
                if (null != msgCtn.url && msgCtn.url.length() > 1024) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn url is error", 0);
                }
                if (null != msgCtn.cid && msgCtn.cid.length() > 32) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn cid is error", 0);
                }
                if (null != msgCtn.cid && CommonUtil.containSpecialStrs(msgCtn.cid)) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn cid is error", 0);
                }
            }
        }
        // channel and extInfo are checked after the content list, so a bad attachment is reported
        // before either of them.
        if (null != uniMsg.channel && uniMsg.channel.length() > 10) {
            throw new McsException(McsError.IllegalInputParam, "Channel is error", 0);
        }

        if (null != uniMsg.channel && CommonUtil.containSpecialStrs(uniMsg.channel)) {
            throw new McsException(McsError.IllegalInputParam, "Channel is error", 0);
        }

        if (null != uniMsg.extInfo && uniMsg.extInfo.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "ExtInfo is error", 0);
        }
        if (null != uniMsg.extInfo && CommonUtil.containSpecialStrs(uniMsg.extInfo)) {
            throw new McsException(McsError.IllegalInputParam, "ExtInfo is error", 0);
        }
    }

    /**
     * <addMsg>
     * <uniMsg><msgID/><oID/><usr/><rcv/><snd/><ttl/>
     * <ttlType/><mType/><drct/><lType/><t/><sz/><osz/><flt/><cc/><bcc/>
     * <ctlg/><txt/><txtType/><mCls/><mdType/><pID/><impt/><dFlg/>
     * <rdFlg/><rpFlg/><state/><fwdFlg/> <cmnt/><cNum/><attachInfo/><ctnLst>
     * <msgCtn><sn/><name/><size/><type/><url/><cid/><ctn/></msgCtn>
     * </ctnLst><channel/><extInfo/></uniMsg> <usrType/></addMsg>
     * 
     * @return the request XML
     */
    private String convertUniMsgToStr() {
        // The element names and order below form the request layout shown in the Javadoc, so
        // adding or moving an append call changes what is sent.
        StringBuffer buff = new StringBuffer();

        // The declaration names UTF-8, but this method returns a Java String; the encoding is
        // applied wherever that string is turned into bytes.
        buff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buff.append("<addMsg>");

        buff.append("<uniMsg>");

        buff.append("<msgID>");
        // A null string is written as an empty element, for example <msgID></msgID>, so each
        // element is present even when its value is absent.
        buff.append(null == uniMsg.msgID ? "" : uniMsg.msgID);
        buff.append("</msgID>");

        buff.append("<oID>");
        buff.append(null == uniMsg.oID ? "" : uniMsg.oID);
        buff.append("</oID>");

        buff.append("<usr>");
        buff.append(null == uniMsg.usr ? "" : uniMsg.usr);
        buff.append("</usr>");

        buff.append("<rcv>");
        // rcv, snd, ttl and the attachment url are the only fields wrapped with
        // CommonUtil.addCDATA; every other string is appended as it stands.
        buff.append(null == uniMsg.rcv ? "" : CommonUtil.addCDATA(uniMsg.rcv));
        buff.append("</rcv>");

        buff.append("<snd>");
        // snd gets both the character check and CDATA wrapping, whereas url gets CDATA with only a
        // length check.
        buff.append(null == uniMsg.snd ? "" : CommonUtil.addCDATA(uniMsg.snd));
        buff.append("</snd>");

        buff.append("<ttl>");
        buff.append(null == uniMsg.ttl ? "" : CommonUtil.addCDATA(uniMsg.ttl));
        buff.append("</ttl>");

        buff.append("<ttlType>");
        // Fields appended without a null test, such as ttlType here, are written exactly as
        // StringBuffer.append renders them.
        buff.append(uniMsg.ttlType);
        buff.append("</ttlType>");

        buff.append("<mType>");
        buff.append(uniMsg.mType);
        buff.append("</mType>");

        buff.append("<drct>");
        buff.append(uniMsg.drct);
        buff.append("</drct>");

        buff.append("<lType>");
        buff.append(uniMsg.lType);
        buff.append("</lType>");

        buff.append("<t>");
        buff.append(null == uniMsg.t ? "" : uniMsg.t);
        buff.append("</t>");

        buff.append("<sz>");
        buff.append(uniMsg.sz);
        buff.append("</sz>");

        buff.append("<osz>");
        buff.append(uniMsg.osz);
        buff.append("</osz>");

        buff.append("<flt>");
        buff.append(uniMsg.flt);
        buff.append("</flt>");

        buff.append("<cc>");
        buff.append(null == uniMsg.cc ? "" : uniMsg.cc);
        buff.append("</cc>");

        buff.append("<bcc>");
        buff.append(null == uniMsg.bcc ? "" : uniMsg.bcc);
        buff.append("</bcc>");

        buff.append("<ctlg>");
        buff.append(null == uniMsg.ctlg ? "" : uniMsg.ctlg);
        buff.append("</ctlg>");

        buff.append("<txt>");
        buff.append(null == uniMsg.txt ? "" : uniMsg.txt);
        buff.append("</txt>");

        buff.append("<txtType>");
        buff.append(uniMsg.txtType);
        buff.append("</txtType>");

        buff.append("<mCls>");
        buff.append(null == uniMsg.mCls ? "" : uniMsg.mCls);
        buff.append("</mCls>");

        buff.append("<mdType>");
        buff.append(null == uniMsg.mdType ? "" : uniMsg.mdType);
        buff.append("</mdType>");

        buff.append("<pID>");
        buff.append(null == uniMsg.pID ? "" : uniMsg.pID);
        buff.append("</pID>");

        buff.append("<impt>");
        buff.append(uniMsg.impt);
        buff.append("</impt>");

        buff.append("<dFlg>");
        buff.append(uniMsg.dFlg);
        buff.append("</dFlg>");

        buff.append("<rdFlg>");
        buff.append(uniMsg.rdFlg);
        buff.append("</rdFlg>");

        buff.append("<rpFlg>");
        buff.append(uniMsg.rpFlg);
        buff.append("</rpFlg>");

        buff.append("<state>");
        buff.append(uniMsg.state);
        buff.append("</state>");

        buff.append("<fwdFlg>");
        buff.append(uniMsg.fwdFlg);
        buff.append("</fwdFlg>");

        buff.append("<cmnt>");
        buff.append(null == uniMsg.cmnt ? "" : uniMsg.cmnt);
        buff.append("</cmnt>");

        buff.append("<cNum>");
        buff.append(uniMsg.cNum);
        buff.append("</cNum>");

        buff.append("<attachInfo>");
        buff.append(null == uniMsg.attachInfo ? "" : uniMsg.attachInfo);
        buff.append("</attachInfo>");

        // A null ctnLst and an empty one both produce <ctnLst length="0"></ctnLst>. Otherwise the
        // attribute equals the array size: two entries give length="2" followed by two msgCtn
        // elements in array order.
        if (null != uniMsg.ctnLst && uniMsg.ctnLst.length > 0) {
            buff.append("<ctnLst length=\"");
            buff.append(uniMsg.ctnLst.length);
            buff.append("\">");

            // Entries are dereferenced directly; checkUniMsgParam has already rejected null
            // entries when this method is reached through pack.
            for (MsgCtn uniMsgCtn : uniMsg.ctnLst) {
                buff.append("<msgCtn>");

                buff.append("<sn>");
                // sn, size, type and ctn are appended without a null test, as StringBuffer.append
                // renders them.
                buff.append(uniMsgCtn.sn);
                buff.append("</sn>");

                buff.append("<name>");
                buff.append(null == uniMsgCtn.name ? "" : uniMsgCtn.name);
                buff.append("</name>");

                buff.append("<size>");
                buff.append(uniMsgCtn.size);
                buff.append("</size>");

                buff.append("<type>");
                buff.append(uniMsgCtn.type);
                buff.append("</type>");

                buff.append("<url>");
                buff.append(null == uniMsgCtn.url ? "" : CommonUtil.addCDATA(uniMsgCtn.url));
                buff.append("</url>");

                buff.append("<cid>");
                buff.append(null == uniMsgCtn.cid ? "" : uniMsgCtn.cid);
                buff.append("</cid>");

                buff.append("<ctn>");
                buff.append(uniMsgCtn.ctn);
                buff.append("</ctn>");

                buff.append("</msgCtn>");
            }
        }
        else {
            buff.append("<ctnLst length=\"0\">");
        }

        // Both branches above open ctnLst and neither closes it, so this one closing tag serves
        // both.
        buff.append("</ctnLst>");

        buff.append("<channel>");
        buff.append(uniMsg.channel == null ? "" : uniMsg.channel);
        buff.append("</channel>");

        buff.append("<extInfo>");
        buff.append(null == uniMsg.extInfo ? "" : uniMsg.extInfo);
        buff.append("</extInfo>");

        buff.append("</uniMsg>");

        // usrType is a sibling of uniMsg inside addMsg. It is never validated, so any int is sent,
        // not only the 0 and 1 listed in the field's comment.
        buff.append("<usrType>");
        buff.append(usrType);
        buff.append("</usrType>");

        buff.append("</addMsg>");
        // The full packed XML, including message text and recipients, is written to the debug log
        // before it is returned.
        Logger.d(TAG, "input.pack, packedData = " + buff.toString());
        return buff.toString();
    }

    @Override
    public String toString() {
        // The message part comes from UniMsg.toString; nothing is validated or packed here.
        return "AddMsgReq [uniMsg=" + uniMsg + ", usrType=" + usrType + "]";
    }

}
