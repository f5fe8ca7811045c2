/*
 * Holds one operation log entry and turns entries into XML-like tag text for reporting. A
 * BaseRecord is filled either through its own setters or through the nested Builder. The Builder
 * wraps a single record and can reset its per-operation fields while refilling device, network,
 * owner and channel values from RecordConstant.Business. The static format methods read each
 * record's getters and build one tag string per record, rendering epoch-millisecond times as
 * yyyyMMddHHmmss text. Cloning a Builder also clones its record, so two builders never write into
 * the same record.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日志基类
 */
public class BaseRecord implements Cloneable {
    /**
     * 内容ID,键
     */
    private String coid;
    /**
     * 内容id
     */
    private String caid;
    /**
     * 内容类型
     */
    private String contentType;
    /**
     * 自增ID
     */
    private int id;
    /**
     * 键
     */
    private String key;
    /**
     * 操作开始时间
     */
    private long oprStartTime;
    /**
     * 操作结束时间
     */
    private long oprEndTime;
    /**
     * 所属人
     */
    private String owner;
    /**
     * 操作结果
     */
    private String result;
    /**
     * 设备
     */
    private String devType;
    /**
     * 系统
     */
    private String os;
    /**
     * 程序版本号
     */
    private String clientVer;
    /**
     * 网络类型
     */
    private String netType;
    /**
     * 设备型号
     */
    private String devModel;
    /**
     * 持续时间
     */
    private String duration;
    /**
     * 备注
     */
    private String other;
    /**
     * 操作计数或结果计数
     */
    private int count;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 文件大小
     */
    private int bodySize;
    /**
     * 信令渠道
     */
    private String reqChunnel;
    /**
     * 订购渠道
     */
    private String channel;

    /**
     * Only the two channel fields are filled at construction; every other field stays null or 0
     * until a setter or Builder.setDefault runs.
     */
    public BaseRecord() {
        //默认值
        setReqChunnel(RecordConstant.Business.getReqChunnel());
        setChannel(RecordConstant.Business.getChannel());
    }

    //---------------------get/set--------------------------------


    public String getCoid() {
        return coid;
    }

    public void setCoid(String coid) {
        this.coid = coid;
    }

    public String getCaid() {
        return caid;
    }

    public void setCaid(String caid) {
        this.caid = caid;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getOprStartTime() {
        return oprStartTime;
    }

    public void setOprStartTime(long oprStartTime) {
        this.oprStartTime = oprStartTime;
    }

    public long getOprEndTime() {
        return oprEndTime;
    }

    public void setOprEndTime(long oprEndTime) {
        this.oprEndTime = oprEndTime;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getClientVer() {
        return clientVer;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getBodySize() {
        return bodySize;
    }

    public void setBodySize(int bodySize) {
        this.bodySize = bodySize;
    }

    public String getReqChunnel() {
        return reqChunnel;
    }

    public void setReqChunnel(String reqChunnel) {
        this.reqChunnel = reqChunnel;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Only some fields appear here: coid, caid, contentType, id, fileName, bodySize,
        // reqChunnel and channel are left out. This text is therefore a readable summary, not the
        // report format that format produces.
        return ("key=" + key + ",oprStartTime=" + oprStartTime + ",oprEndTime=" + oprEndTime + ",owner=" + owner + "," +
                "result=" + result + ",devType=" + devType + ",os=" + os + ",clientVer=" + clientVer + ",netType=" + netType + "," +
                "devModel=" + devModel + ",duration=" + duration + ",count=" + count + ",other=" + other);
    }

    /**
     * Object.clone copies every field as it is. All fields are primitives or immutable Strings, so
     * the copy can be changed without touching the source. The class implements Cloneable, so the
     * catch branch is not reached in practice; if it were, null would be returned.
     */
    @Override
    protected Object clone() {
        BaseRecord other = null;
        try {
            other = (BaseRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return other;
    }

    /**
     * Formats the records in list order, so slot i of the result matches element i of the input. A
     * null or empty list gives a zero-length array rather than null. A record whose formatting
     * fails, such as a null element, leaves "" in its slot.
     */
    public static String[] format(List<BaseRecord> recordList) {
        if (recordList == null || recordList.size() == 0) {
            return new String[]{};
        } else {
            int size = recordList.size();
            String[] list = new String[size];
            for (int i = 0; i < size; i++) {
                list[i] = format(recordList.get(i));
            }
            return list;
        }
    }

    /**
     * Builds concatenated tags with no enclosing root element. The first fourteen tags are always
     * written, and a null String among them is appended as the text "null" by StringBuffer. The
     * start time goes under oprStartTime, the end time under time, count under oprCount, and the
     * channel value is written twice, as channel and MMSource. Any exception, including one from a
     * null log, is swallowed and yields "".
     */
    public static String format(BaseRecord log) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("<key>").append(log.getKey()).append("</key>");
            stringBuffer.append("<oprStartTime>").append(getTimeFormat(log.getOprStartTime())).append("</oprStartTime>");
            stringBuffer.append("<time>").append(getTimeFormat(log.getOprEndTime())).append("</time>");
            stringBuffer.append("<owner>").append(log.getOwner()).append("</owner>");
            stringBuffer.append("<result>").append(log.getResult()).append("</result>");
            stringBuffer.append("<devType>").append(log.getDevType()).append("</devType>");
            stringBuffer.append("<os>").append(log.getOs()).append("</os>");
            stringBuffer.append("<clientVer>").append(log.getClientVer()).append("</clientVer>");
            stringBuffer.append("<netType>").append(log.getNetType()).append("</netType>");
            stringBuffer.append("<oprCount>").append(log.getCount()).append("</oprCount>");
            stringBuffer.append("<devModel>").append(log.getDevModel()).append("</devModel>");
            stringBuffer.append("<reqChunnel>").append(log.getReqChunnel()).append("</reqChunnel>");
            stringBuffer.append("<channel>").append(log.getChannel()).append("</channel>");
            stringBuffer.append("<MMSource>").append(log.getChannel()).append("</MMSource>");
            // The remaining tags are optional. fileName, duration and other need only be non-null,
            // so an empty string still emits an empty tag. bodySize must be positive. coid, caid
            // and contentType must be non-null and non-empty.
            if (log.getFileName() != null) {
                stringBuffer.append("<fid>").append(log.getFileName()).append("</fid>");
            }
            if (log.getBodySize() > 0) {
                stringBuffer.append("<bodySize>").append(log.getBodySize()).append("</bodySize>");
            }
            // duration is written under the other tag. If the other field is also set, a second
            // other element follows after contenttype.
            if (log.getDuration() != null) {
                stringBuffer.append("<other>").append(log.getDuration()).append("</other>");
            }
            if (log.getCoid() != null && log.getCoid().length() > 0) {
                stringBuffer.append("<coid>").append(log.getCoid()).append("</coid>");
            }
            if (log.getCaid() != null && log.getCaid().length() > 0) {
                stringBuffer.append("<caid>").append(log.getCaid()).append("</caid>");
            }
            if (log.getContentType() != null && log.getContentType().length() > 0) {
                stringBuffer.append("<contenttype>").append(log.getContentType()).append("</contenttype>");
            }
            if (log.getOther() != null) {
                stringBuffer.append("<other>").append(log.getOther()).append("</other>");
            }

            //厂商机型
            String clientDeviceInfo = McsConfig.get("DEVICE_INFO");
            // TextUtils.isEmpty treats null and "" alike, so the tag is added only when the config
            // value has text.
            if(!TextUtils.isEmpty(clientDeviceInfo)) {
                stringBuffer.append("<clientDeviceInfo>").append(clientDeviceInfo).append("</clientDeviceInfo>");
            }
            return stringBuffer.toString();
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Renders epoch milliseconds as 14 digits in the device's default time zone; for example, 0 in
     * a UTC zone gives 19700101000000. A new formatter is made on each call because
     * SimpleDateFormat is not thread-safe. Locale.US keeps the digits ASCII whatever the device
     * locale is.
     */
    private static String getTimeFormat(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return format.format(new Date(time));
    }

    /**
     * Each setter writes straight into the one wrapped record and returns this for chaining.
     * getRecord returns that same instance, not a copy, so setter calls made after getRecord still
     * change the returned record. To derive a separate record, clone the builder first.
     */
    public static class Builder implements Cloneable {
        private BaseRecord baseRecord = null;

        public Builder() {
            baseRecord = new BaseRecord();

        }

        public BaseRecord getRecord() {
            return baseRecord;
        }

        /**
         * Resets coid, caid, contentType, both times, duration, other, fileName and bodySize to
         * null or 0, and sets count to 1. It then reloads the environment fields from
         * RecordConstant.Business, passing ctx for the client version, network type and owner.
         * key, id and result are left untouched, so a builder reused across operations keeps them
         * until they are set again.
         */
        public Builder setDefault(Context ctx) {
            setCoid(null);
            setCaid(null);
            setContentType(null);
            setOprStartTime(0);
            setOprEndTime(0);
            setDuration(null);
            setOther(null);
            setCount(1);
            setFileName(null);
            setBodySize(0);
            setClientVer(RecordConstant.Business.getClientVer(ctx));
            setDevType(RecordConstant.Business.getDevType());
            setOs(RecordConstant.Business.getOS());
            setDevModel(RecordConstant.Business.getDevModel());
            setNetType(RecordConstant.Business.getNetType(ctx));
            setOwner(RecordConstant.Business.getOwner(ctx));
            setReqChunnel(RecordConstant.Business.getReqChunnel());
            setChannel(RecordConstant.Business.getChannel());
            return this;
        }

        public Builder setCoid(String coid) {
            baseRecord.setCoid(coid);
            return this;
        }

        public Builder setCaid(String caid) {
            baseRecord.setCaid(caid);
            return this;
        }

        public Builder setContentType(String contentType) {
            baseRecord.setContentType(contentType);
            return this;
        }

        public Builder setId(int id) {
            baseRecord.setId(id);
            return this;
        }

        public Builder setKey(String key) {
            baseRecord.setKey(key);
            return this;
        }

        public Builder setOprStartTime(long oprStartTime) {
            baseRecord.setOprStartTime(oprStartTime);
            return this;
        }

        public Builder setOprEndTime(long oprEndTime) {
            baseRecord.setOprEndTime(oprEndTime);
            return this;
        }

        public Builder setOwner(String owner) {
            baseRecord.setOwner(owner);
            return this;
        }

        public Builder setResult(String result) {
            baseRecord.setResult(result);
            return this;
        }

        public Builder setDevType(String devType) {
            baseRecord.setDevType(devType);
            return this;
        }

        public Builder setOs(String os) {
            baseRecord.setOs(os);
            return this;
        }

        public Builder setClientVer(String clientVer) {
            baseRecord.setClientVer(clientVer);
            return this;
        }

        public Builder setNetType(String netType) {
            baseRecord.setNetType(netType);
            return this;
        }

        public Builder setDevModel(String devModel) {
            baseRecord.setDevModel(devModel);
            return this;
        }

        public Builder setDuration(String duration) {
            baseRecord.setDuration(duration);
            return this;
        }

        public Builder setOther(String other) {
            baseRecord.setOther(other);
            return this;
        }

        public Builder setCount(int count) {
            baseRecord.setCount(count);
            return this;
        }

        public Builder setFileName(String fileName) {
            baseRecord.setFileName(fileName);
            return this;
        }

        public Builder setBodySize(int bodySize) {
            baseRecord.setBodySize(bodySize);
            return this;
        }

        public Builder setReqChunnel(String reqChunnel) {
            baseRecord.setReqChunnel(reqChunnel);
            return this;
        }

        public Builder setChannel(String channel) {
            baseRecord.setChannel(channel);
            return this;
        }

        @Override
        public Object clone() {
            Builder builder = null;
            try {
                builder = (Builder) super.clone();
                // The record is cloned along with the builder; without this line the shallow
                // super.clone would leave both builders writing into the same record.
                builder.baseRecord = (BaseRecord) baseRecord.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return builder;
        }
    }
}
