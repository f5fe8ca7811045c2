package com.huawei.mcs.cloud.msg.data;

/**
 * Holds attachment data in memory; it has no XML annotations, so it is never mapped by the Simple
 * XML serializer.
 */
public class Attach {
    public String name; // 附件名称
    public int type; // 附件类型
    public byte[] datas; // 附件数据
}
