/*
 * Body of a simple search reply, bound by Simple XML. It holds a count plus three optional lists,
 * each wrapped in its own list element whose children use the given entry name. A list that is
 * absent stays null rather than empty.
 */
package com.huawei.mcs.cloud.file.data.simplesearch;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "simpleSearchRes", strict = false)
public class SimpleSearchRes {

    @Element(name = "count", required = false)
    public int count;

    @ElementArray(name = "srchCtlgList", entry = "srchCtlgInfo", required = false)
    public SrchCtlgInfo[] srchCtlgList;

    @ElementArray(name = "srchCntList", entry = "srchCntInfo", required = false)
    public SrchCntInfo[] srchCntList;

    @ElementArray(name = "srchMsgInfoList", entry = "searchMsgInfo", required = false)
    public SearchMsgInfo[] srchMsgInfoList;

    /**
     * Arrays.toString prints a null list as "null".
     */
    @Override
    public String toString() {
        return "SimpleSearchRes [count=" + count + ", srchCtlgList=" +  Arrays.toString(srchCtlgList) + ", srchCntList="
                + Arrays.toString(srchCntList) + ", srchMsgInfoList=" + Arrays.toString(srchMsgInfoList) + "]";
    }
}
