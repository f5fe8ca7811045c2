/*
 * Receives a list-style XML reply: count and unrdMsgSum as ints, plus optional arrays of catalog
 * entries and UniMsg entries, each null when its wrapper element is absent.
 */
package com.huawei.mcs.cloud.msg.data;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UniMsgSet {
    /**
     * Taken as sent; nothing here compares it with the length of msgLst.
     */
    @Element(name = "count", required = false)
    public int count; // 消息数量

    @Element(name = "unrdMsgSum", required = false)
    public int unrdMsgSum; // 未读消息数目

    @ElementArray(name = "ctlgList", required = false)
    public CatalogInfo[] ctlgList; // 目录列表

    @ElementArray(name = "msgLst", required = false)
    public UniMsg msgLst[]; // 消息列表

    @Override
    public String toString() {
        return "UniMsgSet [count=" + count + ", unrdMsgSum=" + unrdMsgSum + ", ctlgList="
                + Arrays.toString(ctlgList) + ", msgLst=" + Arrays.toString(msgLst) + "]";
    }

}
