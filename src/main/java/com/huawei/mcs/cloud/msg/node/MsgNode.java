/*
 * Describes one SMS or MMS message with its box, parties, content and flags. It also carries a
 * result field that DeleteMsg sets as its batches complete. Equality rests on the toString text.
 */
package com.huawei.mcs.cloud.msg.node;

import java.util.Map;

/**
 * 短彩信实例
 */
public class MsgNode {
    public String id;

    public MsgType msgType;

    public BoxType boxType;

    /**
     * 信息的时间
     */
    public String time;

    public String sender;

    public String receiver;

    public String content;

    public boolean isSend;

    public boolean isRead;

    /**
     * 附件字节
     */
    public byte[] attachment;

    /**
     * 信息数量
     */
    public int number;

    /**
     * 锁定标志
     */
    public int locked;

    /**
     * 在执行批量删除或批量导出中的一种后的结果（只能赋为其中一种）：成功（success）、重复（duplication）、失败（fail）、忽略（ignor）
     */
    public Result result;

    public int size;

    public Map<String, String> fields;

    public enum MsgType {
        sms, mms
    }

    // 有关查询时可选的merge方式
    public enum Order {
        date, date_Reverse, sender, sender_Reverse, receiver, receiver_Reverse, thread, thread_Reverse
    }

    public enum BoxType {
        inbox, outbox, draft
    }

    public enum Result {
        success, duplication, fail, ignor
    }

    /**
     * Two nodes are equal when their toString text matches. Only id, msgType, boxType, time,
     * sender, receiver, content, isSend and isRead count; attachment, number, locked, result, size
     * and fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MsgNode) {
            return toString().equals(o.toString());
        }
        return false;
    }

    /**
     * A constant hash keeps equal nodes hashing alike under this equals, so every node shares one
     * bucket in hash collections.
     */
    @Override
    public int hashCode() {
        return 42; // 随便一个常数
    }

    @Override
    public String toString() {
        return "MsgNode [ id=" + id + ", msgType=" + msgType + ", boxType=" + boxType + ", time=" + time
                + ", sender=" + sender + ", receiver=" + receiver + ", content=" + content + ", isSend=" + isSend
                + ", isRead=" + isRead + " ]";
    }
}
