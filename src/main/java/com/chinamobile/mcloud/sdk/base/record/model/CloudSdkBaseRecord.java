/*
 * Holds one operation's report record, fills it through the nested Builder, and turns it into an
 * XML-style fragment with the static format methods. The constructor seeds the reqChunnel and
 * channel values from CloudSdkRecordConstant.Business. Builder.setDefault clears the per-operation
 * fields and reloads device, network and user values, so callers run it before setting key, result
 * and similar fields. format(List) passes each record through format(record), which always writes
 * a fixed set of tags and writes the rest only when they are set. Builder.clone copies the wrapped
 * record, so a preset builder can act as a template for many reports.
 */
package com.chinamobile.mcloud.sdk.base.record.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.record.CloudSdkDeviceInfoRecordUtil;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordConstant;
import com.chinamobile.mcloud.sdk.base.util.DeviceUtils;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implementing Cloneable lets super.clone() in clone() succeed. The copy is shallow, so copies
 * share the same optMapList instance.
 */
public class CloudSdkBaseRecord implements Cloneable {
    /**
     * Set through the Builder, but neither format nor toString writes it.
     */
    private int id;
    private String key;
    /**
     * Milliseconds since the epoch, because getTimeFormat passes it to new Date(long). setDefault
     * sets it to 0, and 0 is still written as a full timestamp rather than left out.
     */
    private long oprStartTime;
    /**
     * format writes this under the tag time, not oprEndTime.
     */
    private long oprEndTime;
    private String owner;
    private String uid;
    /**
     * format skips this when it is null or empty. Most other optional fields are skipped only when
     * null.
     */
    private String operated;
    private String result;
    private String devType;
    private String os;
    private String clientVer;
    private String userAgent;
    private String netType;
    private String tagList;
    private String deltaSpace;
    /**
     * Always written, as the oprCount tag. setDefault sets it to 1.
     */
    private int count;
    private String devModel;
    private String coid;
    private String caid;
    /**
     * Written as the fid tag when non-null.
     */
    private String fileId;
    private String share;
    /**
     * Written only when greater than 0, so setDefault's 0 leaves the bodySize tag out.
     */
    private int bodySize;
    private String reqChunnel;
    private String channel;
    private String contentType;
    private String areaCode;
    private String iLoginType;
    private String loginfirsttime;
    /**
     * Each element is serialized by XmlUtil.Object2XmlString inside a single optMapList element.
     * setDefault never touches this list.
     */
    private List<CloudSdkRecordOptMap> optMapList;
    private String other;
    /**
     * setDefault fills this field, but format writes the value of DeviceUtils.getAndroidID() for
     * the clientDeviceInfo tag, not this field.
     */
    private String clientDeviceInfo;

    /**
     * Seeding these two here means a record built without setDefault still carries them.
     * setDefault reads them from Business again.
     */
    public CloudSdkBaseRecord() {
        this.setReqChunnel(CloudSdkRecordConstant.Business.getReqChunnel());
        this.setChannel(CloudSdkRecordConstant.Business.getChannel());
    }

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

    public void setOprStartTime(long startTime) {
        this.oprStartTime = startTime;
    }

    public long getOprEndTime() {
        return oprEndTime;
    }

    public void setOprEndTime(long endTime) {
        this.oprEndTime = endTime;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOperated() {
        return operated;
    }

    public void setOperated(String operated) {
        this.operated = operated;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getILoginType() {
        return iLoginType;
    }

    public void setILoginType(String iLoginType) {
        this.iLoginType = iLoginType;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDeltaSpace() {
        return deltaSpace;
    }

    public void setDeltaSpace(String deltaSpace) {
        this.deltaSpace = deltaSpace;
    }

    public String getTagList() {
        return tagList;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public String getLoginfirsttime() {
        return loginfirsttime;
    }

    public void setLoginfirsttime(String loginfirsttime) {
        this.loginfirsttime = loginfirsttime;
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

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getNetType() {
        return netType;
    }

    public List<CloudSdkRecordOptMap> getOptMapList() {
        return optMapList;
    }

    public String getClientDeviceInfo() {
        return clientDeviceInfo;
    }

    public void setClientDeviceInfo(String clientDeviceInfo) {
        this.clientDeviceInfo = clientDeviceInfo;
    }

    public void setOptMapList(List<CloudSdkRecordOptMap> optMapList) {
        this.optMapList = optMapList;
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

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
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
        // Text for diagnostics only. The reported form comes from format, which uses different tag
        // names and a different set of fields.
        return "key=" + key + ",oprStartTime=" + oprStartTime + ",oprEndTime=" + oprEndTime + ",owner=" + owner
                + ",uid=" + uid + ",operated=" + operated + ",result=" + result + ",devType=" + devType + ",coid="
                + coid + ",caid;=" + caid + ",fileName;=" + fileId + ",share;=" + share + ",reqChunnel;="
                + reqChunnel + ",channel=" + channel + ",os=" + os + ",contentType=" + contentType + ",clientVer="
                + clientVer + ",userAgent=" + userAgent + ",netType=" + netType + ",iLoginType=" + iLoginType
                + ",bodySize=" + bodySize + ",devModel=" + devModel + ",count=" + count + ",duration="
                + ",areaCode=" + areaCode + ",devModel=" + devModel + ",loginfirsttime=" + loginfirsttime
                + ",tagList=" + tagList + ",count=" + count + ",deltaSpace=" + deltaSpace + ",other=" + other;
    }

    @Override
    protected Object clone() {
        // Stays null only if super.clone() throws. That cannot happen here, because the class
        // implements Cloneable.
        CloudSdkBaseRecord baseRecord = null;
        try {
            baseRecord = (CloudSdkBaseRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return baseRecord;
    }

    /**
     * A null or empty list gives a zero-length array. Otherwise the array has one entry per
     * record, in list order.
     */
    public static String[] format(List<CloudSdkBaseRecord> baseRecords) {
        String[] strs;
        if (baseRecords == null || baseRecords.size() == 0) {
            strs = new String[0];
            return strs;
        }
        strs = new String[baseRecords.size()];
        for (int index = 0; index < baseRecords.size(); index++) {
            // A record that fails to format leaves "" at its index instead of stopping the loop.
            strs[index] = format(baseRecords.get(index));
        }
        return strs;
    }

    /**
     * Values are joined by string concatenation, so a required field that is null appears as the
     * text null. For example, a null owner gives <owner>null</owner>.
     */
    public static String format(CloudSdkBaseRecord baseRecord) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("<key>" + baseRecord.getKey() + "</key>");
            // Both timestamps become 14-digit yyyyMMddHHmmss strings in the device's default time
            // zone.
            stringBuffer.append("<oprStartTime>" + getTimeFormat(baseRecord.getOprStartTime()) + "</oprStartTime>");
            stringBuffer.append("<time>" + getTimeFormat(baseRecord.getOprEndTime()) + "</time>");
            stringBuffer.append("<owner>" + baseRecord.getOwner() + "</owner>");
            stringBuffer.append("<uid>" + baseRecord.getUid() + "</uid>");
            stringBuffer.append("<result>" + baseRecord.getResult() + "</result>");
            stringBuffer.append("<devType>" + baseRecord.getDevType() + "</devType>");
            stringBuffer.append("<loginfirsttime>" + baseRecord.getLoginfirsttime() + "</loginfirsttime>");
            stringBuffer.append("<os>" + baseRecord.getOs() + "</os>");
            stringBuffer.append("<clientVer>" + baseRecord.getClientVer() + "</clientVer>");
            stringBuffer.append("<netType>" + baseRecord.getNetType() + "</netType>");
            stringBuffer.append("<oprCount>" + baseRecord.getCount() + "</oprCount>");
            stringBuffer.append("<devModel>" + baseRecord.getDevModel() + "</devModel>");
            stringBuffer.append("<reqChunnel>" + baseRecord.getReqChunnel() + "</reqChunnel>");
            stringBuffer.append("<channel>" + baseRecord.getChannel() + "</channel>");
            // This check and the null checks after it skip only null values. An empty string still
            // gives an empty element, for example <areaCode></areaCode>.
            if (baseRecord.getAreaCode() != null) {
                stringBuffer.append("<areaCode>" + baseRecord.getAreaCode() + "</areaCode>");
            }
            if (baseRecord.getTagList() != null) {
                stringBuffer.append("<tagList>" + baseRecord.getTagList() + "</tagList>");
            }
            if (baseRecord.getDeltaSpace() != null) {
                stringBuffer.append("<deltaSpace>" + baseRecord.getDeltaSpace() + "</deltaSpace>");
            }
            if (baseRecord.getILoginType() != null) {
                stringBuffer.append("<iLoginType>" + baseRecord.getILoginType() + "</iLoginType>");
            }
            if (baseRecord.getUserAgent() != null) {
                stringBuffer.append("<userAgent>" + baseRecord.getUserAgent() + "</userAgent>");
            }
            if (baseRecord.getShare() != null) {
                stringBuffer.append("<share>" + baseRecord.getShare() + "</share>");
            }
            // TextUtils.isEmpty also catches "", so an empty operated value leaves no tag at all.
            if (!TextUtils.isEmpty(baseRecord.getOperated())) {
                stringBuffer.append("<operated>" + baseRecord.getOperated() + "</operated>");
            }
            if (baseRecord.getFileId() != null) {
                stringBuffer.append("<fid>" + baseRecord.getFileId() + "</fid>");
            }
            // Negative and zero sizes are both left out.
            if (baseRecord.getBodySize() > 0) {
                stringBuffer.append("<bodySize>" + baseRecord.getBodySize() + "</bodySize>");
            }
            // coid, caid and contenttype need a non-null, non-empty value, so "" is left out for
            // these three.
            if (baseRecord.getCoid() != null && baseRecord.getCoid().length() > 0) {
                stringBuffer.append("<coid>" + baseRecord.getCoid() + "</coid>");
            }
            if (baseRecord.getCaid() != null && baseRecord.getCaid().length() > 0) {
                stringBuffer.append("<caid>" + baseRecord.getCaid() + "</caid>");
            }
            if (baseRecord.getContentType() != null && baseRecord.getContentType().length() > 0) {
                stringBuffer.append("<contenttype>" + baseRecord.getContentType() + "</contenttype>");
            }

            if (baseRecord.getOther() != null) {
                stringBuffer.append("<other>" + baseRecord.getOther() + "</other>");
            }
            // 客户端设备信息
            String clientDeviceInfo = DeviceUtils.getAndroidID();
            // The value is read when format runs, not when the record is built, so two formats of
            // one record can differ if the ID changes. The tag is skipped when the ID is empty.
            if (!TextUtils.isEmpty(clientDeviceInfo)) {
                stringBuffer.append("<clientDeviceInfo>" + clientDeviceInfo + "</clientDeviceInfo>");
            }

            // Writes the wrapper element only when at least one option map exists. An empty list
            // produces no optMapList tag.
            if (baseRecord.getOptMapList() != null && baseRecord.getOptMapList().size() > 0) {
                stringBuffer.append("<optMapList>");
                for (CloudSdkRecordOptMap optMap : baseRecord.getOptMapList()) {
                    stringBuffer.append(XmlUtil.Object2XmlString(optMap));
                }
                stringBuffer.append("</optMapList>");
            }

            return stringBuffer.toString();
        } catch (Exception ex) {
            // Any exception while building the fragment, such as a null record, gives "" instead
            // of a partial fragment. This keeps format(List) from throwing on a bad element.
            return "";
        }

    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * callers. Locale.US keeps the digits ASCII. For example, 0 formats as the epoch moment in the
     * default zone, such as 19700101000000 under UTC.
     */
    private static String getTimeFormat(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.US);
        Date date = new Date(timestamp);
        return simpleDateFormat.format(date);
    }
    /**
     * Wraps one record created in the constructor. Each setter changes that record and returns the
     * builder for chaining. getRecord returns the same live instance, so later setter calls also
     * change a record that has already been handed out.
     */
    public static class Builder implements Cloneable {

        private CloudSdkBaseRecord baseRecord = null;

        public Builder() {
            baseRecord = new CloudSdkBaseRecord();
        }

        public CloudSdkBaseRecord getRecord() {
            return baseRecord;
        }

        /**
         * Resets coid, caid, contentType, both times, other, fileId and bodySize, and sets count
         * to 1. It then reloads environment values from Business, using the given context for
         * client version and network type. It leaves key, result, id, operated, share, userAgent,
         * iLoginType, tagList, deltaSpace, areaCode, loginfirsttime and optMapList as they were,
         * so those values carry over between reuses.
         */
        public Builder setDefault(Context cloudSdkContext) {
            setCoid(null);
            setCaid(null);
            setContentType(null);
            setOprStartTime(0);
            setOprEndTime(0);
            setOther(null);
            // 1 is the default, so a report counts one operation unless a caller says otherwise.
            setCount(1);
            setFileId(null);
            setBodySize(0);
            setClientVer(CloudSdkRecordConstant.Business.getClientVer(cloudSdkContext));
            setDevType(CloudSdkRecordConstant.Business.getDevType());
            setOs(CloudSdkRecordConstant.Business.getOS());
            setDevModel(CloudSdkRecordConstant.Business.getDevModel());
            setNetType(CloudSdkRecordConstant.Business.getNetType(cloudSdkContext));
            setOwner(CloudSdkRecordConstant.Business.getOwner());
            setUid(CloudSdkRecordConstant.Business.getUid());
            setReqChunnel(CloudSdkRecordConstant.Business.getReqChunnel());
            setChannel(CloudSdkRecordConstant.Business.getChannel());
            // Goes straight to the record, because the builder has no setter for clientDeviceInfo.
            baseRecord.setClientDeviceInfo(CloudSdkDeviceInfoRecordUtil
                    .getInstance().getDeviceInfo());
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

        public Builder setOprStartTime(long startTime) {
            baseRecord.setOprStartTime(startTime);
            return this;
        }

        public Builder setOprEndTime(long endTime) {
            baseRecord.setOprEndTime(endTime);
            return this;
        }

        public Builder setOwner(String owner) {
            baseRecord.setOwner(owner);
            return this;
        }

        public Builder setUid(String uid) {
            baseRecord.setUid(uid);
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

        public Builder setOther(String other) {
            baseRecord.setOther(other);
            return this;
        }

        public Builder setCount(int count) {
            baseRecord.setCount(count);
            return this;
        }

        public Builder setFileId(String fileId) {
            baseRecord.setFileId(fileId);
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
                // Without this reassignment, both builders would point at one record, and every
                // setter on either would change both.
                builder.baseRecord = (CloudSdkBaseRecord) this.baseRecord
                        .clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return builder;
        }
    }
}
