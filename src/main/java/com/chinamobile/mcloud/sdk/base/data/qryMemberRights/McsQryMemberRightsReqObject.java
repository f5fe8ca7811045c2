/*
 * The inner part of the member rights request, holding the paging and the list of rights asked
 * for.
 */
package com.chinamobile.mcloud.sdk.base.data.qryMemberRights;

import com.chinamobile.mcloud.sdk.base.data.McsPageInfo;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Which rights, which page.
 */
@Root(name = "qryMemberRightsReq", strict = false)
public class McsQryMemberRightsReqObject {
    @Element(name = "pageInfo", required = false)
    public McsPageInfo pageInfo;
    /**
     * Not inline, so each string becomes its own memberRights element inside a memberRightsList
     * wrapper.
     */
    @ElementList(name = "memberRightsList", entry = "memberRights", required = false)
    public ArrayList<String> memberRightsList;
}
