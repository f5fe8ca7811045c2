/*
 * Serializes an offline-task update into an updateOffLineTask XML string. pack runs checkInput
 * first, which requires msisdn and a non-null offLine array of at most 200 entries, and bounds
 * each entry's string lengths. covertToString then writes MSISDN, the array block from
 * offLineToString and the state. offLineToString relies on that check, because it reads
 * offLine.length without testing for null.
 */
package com.huawei.mcs.cloud.trans.data.updateofflinetask;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.trans.data.Offline;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class UpdateOffLineTaskInput extends McsInput {
	
	/**
	 * Required, 1 to 128 characters, and written into MSISDN without escaping.
	 */
	public String msisdn ;
	/**
	 * Must be non-null with at most 200 entries; an empty array passes and produces an array
	 * element with length 0.
	 */
	public Offline[] offLine ;
	/**
	 * Top-level state written after the array, separate from each Offline's own state field.
	 */
	public int state ;
	
	

	@Override
	public String toString() {
		return "UpdateOffLineTaskInput [msisdn=" + msisdn + ", offLine=" + Arrays.toString(offLine) + ", state=" + state + "]";
	}

	@Override
	public String pack() throws McsException {
		// This must come first: offLineToString dereferences offLine, so without the check a null
		// array would throw NullPointerException instead of McsException.
		checkInput();
		return covertToString();
	}
	
	 private String covertToString() {
		 
		    StringBuffer body = new StringBuffer();
		 
	        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	        
	        body.append("<updateOffLineTask>");
	        body.append("<MSISDN>").append(msisdn).append("</MSISDN>");

	        /**
	         *  添加offLine 对象序列化.
	         */
	        body.append(offLineToString(offLine));
	      
	        body.append("<state>").append(state).append("</state>");
	        

	        body.append("</updateOffLineTask>");

	        return body.toString();
	    }
	 
	 private String offLineToString(Offline[] offLine){
		 
		 	StringBuilder sb = new StringBuilder(1024);
		 	
		 	// For example, two entries give length="2" followed by two offLine elements.
		 	sb.append("<array length=\"" + offLine.length + "\">");
			 
				for (Offline result : offLine) {

					sb.append("<offLine>");
					
					// Every field is written even when null, producing the text "null". String
					// fields are XML-escaped.
					sb.append("<contentID>").append(escapeXml(result.contentID)).append("</contentID>");
					sb.append("<ctnName>").append(escapeXml(result.ctnName)).append("</ctnName>");
					sb.append("<dlUrl>").append(escapeXml(result.dlUrl)).append("</dlUrl>");
					sb.append("<decodeUrl>").append(escapeXml(result.decodeUrl)).append("</decodeUrl>");
					sb.append("<urlHash>").append(escapeXml(result.urlHash)).append("</urlHash>");
					// Numeric fields are appended as decimal text and need no escaping.
					sb.append("<state>").append(result.state).append("</state>");
					sb.append("<totalSize>").append(result.totalSize).append("</totalSize>");
					sb.append("<revSize>").append(result.revSize).append("</revSize>");
					sb.append("<priority>").append(result.priority).append("</priority>");
					sb.append("<createTime>").append(escapeXml(result.createTime)).append("</createTime>");
					sb.append("<startTime>").append(escapeXml(result.startTime)).append("</startTime>");
					sb.append("<endTime>").append(escapeXml(result.endTime)).append("</endTime>");
					
				    sb.append("</offLine>");
				}

				 sb.append("</array>");
		        
		 return sb.toString();
	 }

	 private static String escapeXml(String s) {
		 if (s == null) {
			 return null;
		 }
		 // Capacity starts at the input length, and the builder grows when escapes occur, e.g. a
		 // single quote becomes the six characters &apos;.
		 StringBuilder out = new StringBuilder(s.length());
		 for (int i = 0; i < s.length(); i++) {
			 char c = s.charAt(i);
			 // Characters are handled one at a time, so an existing entity such as &amp; is
			 // escaped again to &amp;amp;; inputs are expected as raw text.
			 switch (c) {
			 case '&': out.append("&amp;"); break;
			 case '<': out.append("&lt;"); break;
			 case '>': out.append("&gt;"); break;
			 case '"': out.append("&quot;"); break;
			 case '\'': out.append("&apos;"); break;
			 default: out.append(c);
			 }
		 }
		 return out.toString();
	 }
	 
		/**
		 *  输入参数校验
		 * @throws McsException
		 */
		private void checkInput() throws McsException {
			
			// msisdn must be non-empty and at most 128 characters; an empty string is rejected
			// like null.
			if (StringUtil.isNullOrEmpty(msisdn) || !(msisdn.length() <= 128)) {
				throw new McsException(McsError.IllegalInputParam, "account is error", 0);
			}
			
			// Null, or more than 200 entries, is rejected; any count from 0 to 200 passes.
			if(offLine == null || offLine.length > 200 ){
				throw new McsException(McsError.IllegalInputParam, "offline[] length is error", 0);
			}
			// An entry that is itself null would throw NullPointerException when its fields are
			// read.
			for(Offline info: offLine){
				
				// Each limit applies only to a non-empty value, so null or empty fields pass.
				// Limits are contentID and urlHash 32, ctnName 128, dlUrl and decodeUrl 1024, and
				// the three time fields 14 characters each.
				if(!StringUtil.isNullOrEmpty(info.contentID) && !(info.contentID.length() <= 32)){
					throw new McsException(McsError.IllegalInputParam, "offline contentID length illegal", 0);
				}
				if(!StringUtil.isNullOrEmpty(info.ctnName) && !(info.ctnName.length() <= 128)){
					throw new McsException(McsError.IllegalInputParam, "offline CtnName length illegal", 0);
				}
				if(!StringUtil.isNullOrEmpty(info.dlUrl) && !(info.dlUrl.length() <= 1024)){
					throw new McsException(McsError.IllegalInputParam, "offline dlUrl length illegal", 0);
				}
				if(!StringUtil.isNullOrEmpty(info.decodeUrl) && !(info.decodeUrl.length() <= 1024)){
					throw new McsException(McsError.IllegalInputParam, "offline decodeUrl length illegal", 0);
				}
				if(!StringUtil.isNullOrEmpty(info.urlHash) && !(info.urlHash.length() <= 32)){
					throw new McsException(McsError.IllegalInputParam, "offline urlHash length illegal", 0);
				}
				if(!StringUtil.isNullOrEmpty(info.createTime) && !(info.createTime.length() <= 14)){
					throw new McsException(McsError.IllegalInputParam, "offline createTime length illegal", 0);
				}
				if(!StringUtil.isNullOrEmpty(info.startTime) && !(info.startTime.length() <= 14)){
					throw new McsException(McsError.IllegalInputParam, "offline startTime length illegal", 0);
				}
				if(!StringUtil.isNullOrEmpty(info.endTime) && !(info.endTime.length() <= 14)){
					throw new McsException(McsError.IllegalInputParam, "offline endTime length illegal", 0);
				}
			}
		}
}
