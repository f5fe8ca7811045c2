/*
 * Holds one message hit of a simple search, filled by the Simple XML framework from a
 * searchMsgInfo element. Because strict is false, child elements that match no field are skipped.
 * Every field is marked not required, so an absent element leaves a String field null and an int
 * field 0. toString only reports the fields and plays no part in binding.
 */
package com.huawei.mcs.cloud.file.data.simplesearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "searchMsgInfo", strict = false)
public class SearchMsgInfo {
    @Element(name = "msgID", required = false)
    public String msgID;

    @Element(name = "rcv", required = false)
    public String rcv;

    @Element(name = "snd", required = false)
    public String snd;
    
    @Element(name = "ttl", required = false)
    public String ttl;

    /**
     * For the int fields from here on, an absent element and an explicit 0 read the same after
     * binding, so a caller cannot tell them apart.
     */
    @Element(name = "mType", required = false)
    public int mType;

    @Element(name = "drct", required = false)
    public int drct;

    @Element(name = "t", required = false)
    public String t;

    @Element(name = "osz", required = false)
    public int osz;

    @Element(name = "cc", required = false)
    public String cc;

    @Element(name = "bcc", required = false)
    public String bcc;

    @Element(name = "ctlg", required = false)
    public String ctlg;

    @Element(name = "txt", required = false)
    public String txt;

    @Element(name = "txtType", required = false)
    public int txtType;

    @Element(name = "impt", required = false)
    public int impt;

    @Element(name = "cmnt", required = false)
    public String cmnt;
    
    @Element(name = "state", required = false)
    public String state;
    
    @Element(name = "cNum", required = false)
    public int cNum;

    @Element(name = "attachInfo", required = false)
    public String attachInfo;
    
    @Element(name = "duration", required = false)
    public int duration;
    
    @Element(name = "channel", required = false)
    public String channel;

    /**
     * Builds the text in field declaration order, and null String fields show as "null".
     */
    @Override
    public String toString() {
        return "SearchMsgInfo [msgID=" + msgID + ", rcv=" + rcv + ", snd="
                + snd + ", ttl=" + ttl + ", mType=" + mType
                + ", drct=" + drct + ", t=" + t + ", osz=" + osz
                + ", cc=" + cc + ", bcc=" + bcc + ", ctlg=" + ctlg + ", txt=" + txt + ", txtType=" + txtType
                + ", impt=" + impt + ", cmnt=" + cmnt
                + ", state=" + state + ", cNum=" + cNum + ", attachInfo=" + attachInfo
                + ", duration=" + duration + ", channel=" + channel + "]";
    }
}
