/*
 * Builds the syncUploadTaskInfo XML request. pack validates account, then covertToString writes
 * the XML declaration, the escaped account and a taskList block produced by liteTaskInfoToString.
 * Each LiteTaskInfo contributes its taskID and contentID, plus its escaped path when one is
 * present.
 */
package com.huawei.mcs.cloud.trans.data.syncuploadtaskinfo;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.trans.data.LiteTaskInfo;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class SyncUploadTaskInfoInput extends McsInput {
	
	public String account;

	public LiteTaskInfo[] taskList;
	
	
	@Override
    public String toString() {
    	return "SyncUploadTaskInfoInput [account=" + account + ", taskList=" + Arrays.toString(taskList) + "]";
    }

	@Override
	public String pack() throws McsException {
		// The check must run first, because covertToString escapes account and would fail on null.
		checkInput();
		return covertToString();
	}
	
	
	
	
	/**
	 * 校验输入参数
	 * 
	 * @throws McsException
	 */
	private void checkInput() throws McsException {
		// account must be non-empty and at most 128 characters, e.g. a 129-character value throws.
		if (StringUtil.isNullOrEmpty(account) || !(account.length() <= 128)) {
			throw new McsException(McsError.IllegalInputParam, "account is error", 0);
		}
	}
	
	private String covertToString() {

		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<syncUploadTaskInfo>");
		
		
	    // account is appended with XML special characters escaped.
	    sb.append("<account>").append(escapeXml(account)).append("</account>");

	    // The taskList block is always written, even when no tasks are set.
	    sb.append(liteTaskInfoToString(taskList));
	    
	    sb.append("</syncUploadTaskInfo>");

		return sb.toString();
	}
	
	private String liteTaskInfoToString(LiteTaskInfo[] taskList){
		
		 StringBuffer appendList = new StringBuffer();
		 
		 // An empty array gives length="0" with no children, while null takes the else branch
		 // below.
		 if (taskList!=null){
			 
			 appendList.append("<taskList length=\"" + taskList.length + "\">");
			 	 
			for (LiteTaskInfo result : taskList) {

				appendList.append("<liteTaskInfo>");
			    // taskID and contentID are appended without escaping, so a null value is written
			    // as the text null.
			    appendList.append("<taskID>").append(result.taskID).append("</taskID>");
			    appendList.append("<contentID>").append(result.contentID).append("</contentID>");
			    // A null path omits the path element rather than writing an empty one.
			    if (result.path !=null){
			    	appendList.append("<path>").append(escapeXml(result.path)).append("</path>");
			    }
			    appendList.append("</liteTaskInfo>");
			}
		 }
		 else{
			 
			 // A null taskList still produces a taskList with length 0 that holds one empty
			 // liteTaskInfo, instead of omitting the block.
			 appendList.append("<taskList length=\"0\">");
			 appendList.append("<liteTaskInfo>");
			 appendList.append("</liteTaskInfo>");
		 }
		 
		 appendList.append("</taskList>");

		return appendList.toString();
	}
	
	private static String escapeXml(String s) {
		// The ampersand is replaced first; done later, it would re-escape the entities just
		// produced, so < would end up as &amp;lt;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
