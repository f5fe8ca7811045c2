/*
 * Holds one subscribed service package read from XML, filled in place by parseIntfXml. That method
 * copies each known child element's text into its field until the end tag named by the caller.
 * type and diskVolume are converted to numbers, and the other fields are kept as strings.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubSvcInfo implements Serializable
{
	public String svcSubId;
	public String productId;
	public int type;
	public long diskVolume;//总份额
	public String serviceName;//套餐包名称
	public String originalPrice;//套餐包是否收费
	public String createDate;//订购日期
	public String startDate;//有效期生效日期
	public String endDate;//有效期结束日期
	
	public void parseIntfXml(KXmlParser intf, String tagName)
	{		
		int eventType;
		String name;
		boolean goon = true;
		while (goon)
		{
			try
			{
				eventType = intf.getEventType();
				name = intf.getName();
				switch (eventType)
				{
				case XmlPullParser.END_TAG:
					if (name.equals(tagName))
					{
						goon = false;
					}
					break;
				case XmlPullParser.START_TAG:
					if ("subscribeId".equals(name))
					{
						// The XML element subscribeId is stored in the field svcSubId.
						svcSubId = intf.nextText();
					}
					else if ("productId".equals(name))
					{
						productId = intf.nextText();
					}
					else if ("type".equals(name))
					{
						String t = intf.nextText();
						// An empty type leaves 0.
						type = StringUtil.isNullOrEmpty(t)?0:Integer.parseInt(t);
					}
					else if ("diskVolume".equals(name))
					{
						String t = intf.nextText();
						// Same as type: an empty diskVolume leaves 0.
						diskVolume = StringUtil.isNullOrEmpty(t)?0:Long.parseLong(t);
					}
					else if ("serviceName".equals(name))
					{
						serviceName = intf.nextText();
					}
					else if ("originalPrice".equals(name))
					{
						originalPrice = intf.nextText();
					}
					else if ("createDate".equals(name))
					{
						createDate = intf.nextText();
					}
					else if ("startDate".equals(name))
					{
						startDate = intf.nextText();
					}
					else if ("endDate".equals(name))
					{
						endDate = intf.nextText();
					}
					break;
				}
				// The parser moves on only while parsing continues, so it is left on tagName's end
				// tag when the method returns.
				if (goon)
				{
					intf.next();
				}
			}
			catch (XmlPullParserException e)
			{
				// Parse and I/O errors stop the loop with the fields read so far. A non-numeric
				// type or diskVolume throws NumberFormatException, which these handlers do not
				// catch.
				e.printStackTrace();
				break;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				break;
			}
		}
	}
}
