/*
 * Holds one content entry of a message, bound from XML by Simple XML with every element optional
 * and unknown elements ignored; UniMsg keeps an array of these in ctnLst.
 */
package com.huawei.mcs.cloud.msg.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MsgCtn {
    @Element(name = "sn", required = false)
    public int sn; // 序号

    @Element(name = "name", required = false)
    public String name; // 附件名字

    @Element(name = "size", required = false)
    public int size; // 附件大小

    @Element(name = "type", required = false)
    public int type; // 附件类型

    @Element(name = "url", required = false)
    public String url; // 附件URL

    @Element(name = "cid", required = false)
    public String cid; // 内容ID

    @Element(name = "ctn", required = false)
    public int ctn; // 重复次数

    @Element(name = "phyFileID", required = false)
    public String phyFileID; // 物理文件ID

    @Override
    public String toString() {
        return "MsgCtn [sn=" + sn + ", name=" + name + ", size=" + size + ", type=" + type + ", url=" + url + ", cid="
                + cid + ", ctn=" + ctn + "]";
    }
}
