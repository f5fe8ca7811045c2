/*
 * Serializes a list of parameter objects into a recordOprLogEx XML document, one item per entry,
 * and logs the result before returning it.
 */
package com.chinamobile.mcloud.sdk.base.data.recordoprlogex;

import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import java.util.List;

public class RecordOprLogExReq {

    /**
     * 新版埋点的上报协议
     */
    public List<RecordOprLogExParam> userBehaviorLog;

    /**
     * userBehaviorLog must be non-null, since its size is written as the length attribute before
     * the loop runs. An empty list gives length="0" and no items.
     */
    public String getBody() {
        StringBuffer packedData = new StringBuffer(128);
        packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        packedData.append("<recordOprLogEx>");
        packedData.append("<userBehaviorLog length=\"");
        packedData.append(this.userBehaviorLog.size());
        packedData.append("\">");
        for (RecordOprLogExParam param : this.userBehaviorLog) {
            packedData.append("<item>");
            packedData.append("<![CDATA[");
            // Each parameter is turned into XML text by XmlUtil, and the <--> and </--> markers
            // are removed. The CDATA section around it keeps the outer XML from parsing that inner
            // text as elements.
            packedData.append(XmlUtil.Object2XmlString(param).replace("<-->", "").replace("</-->", ""));

            packedData.append("]]>");
            packedData.append("</item>");
        }
        packedData.append("</userBehaviorLog>");

        packedData.append("</recordOprLogEx>");
        Logger.d(this.getClass().getSimpleName(),
                "input.pack, packedData = " + packedData.toString());
        return packedData.toString();
    }
}
