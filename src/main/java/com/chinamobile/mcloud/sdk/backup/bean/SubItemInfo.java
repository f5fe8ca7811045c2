/*
 * Holds one subscribed item read from an XML response and filled in place by parseIntfXml. The
 * parser is walked event by event until the end tag the caller names. The text of each known child
 * element is copied into the matching public field, and unknown elements are stepped over.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubItemInfo implements Serializable 
{
	public String itemId;
	public String contentId;
	public String itemName;
	public String pubAccount;
	public String pubAccName;
	public String pubAccUrl;
	public String subTime;
	public String thumbnailURL;
	public String bigthumbnailURL;
	public String path;
	public int contentType;
	public void parseIntfXml(KXmlParser intf, String tagName)
	{		
		int eventType;
		String name;
		boolean goon = true;
		while (goon)
		{
			try
			{
				// The parser must sit at or inside the element named tagName. Each pass looks at
				// the current event, and the loop stops only on that element's end tag.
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
					if ("itemId".equals(name))
					{
						// nextText consumes the element's text and leaves the parser on its end
						// tag, which the next() below steps past.
						itemId = intf.nextText();
					}
					else if ("contentId".equals(name))
					{
						contentId = intf.nextText();
					}
					else if ("itemName".equals(name))
					{
						itemName = intf.nextText();
					}
					else if ("pubAccount".equals(name))
					{
						pubAccount = intf.nextText();
					}
					else if ("pubAccName".equals(name))
					{
						pubAccName = intf.nextText();
					}
					else if ("pubAccUrl".equals(name))
					{
						pubAccUrl = intf.nextText();
					}
					else if ("subTime".equals(name))
					{
						subTime = intf.nextText();
					}
					else if ("thumbnailURL".equals(name))
					{
						thumbnailURL = intf.nextText();
					}
					else if ("bigthumbnailURL".equals(name))
					{
						bigthumbnailURL = intf.nextText();
					}
					else if ("path".equals(name))
					{
						path = intf.nextText();
					}
					else if ("contentType".equals(name))
					{
						String contentTypeStr = intf.nextText();
						// An empty value leaves contentType at 0; otherwise the text is read as a
						// decimal int, so "3" gives 3.
						contentType = StringUtils.isEmpty(contentTypeStr)?0:Integer.valueOf(contentTypeStr);
					}
					
					break;
				}
				// The parser is not advanced after the closing tag, so the caller resumes from the
				// end of this element.
				if (goon)
				{
					intf.next();
				}
			}
			catch (XmlPullParserException e)
			{
				// A parser or I/O error ends the loop and keeps the fields already read.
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
