/*
 * Simple XML mapping for the sync response: an optional resultCode attribute and an element named
 * array whose items become UploadTaskInfo objects. Other content is ignored because strict is off.
 */
package com.huawei.mcs.cloud.trans.data.syncuploadtaskinfo;

import com.huawei.mcs.cloud.trans.data.UploadTaskInfo;

import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SyncUploadTaskInfoOutput {
	
	@Attribute(name = "resultCode", required = false)
    public int resultCode;
	
	@ElementArray(name = "array", required = false)
    public UploadTaskInfo[] uploadInfos;
	
	
	
	@Override
    public String toString() {
    	// The array is labelled offLineArray in the printed text, although the field is
    	// uploadInfos.
    	return "SyncUploadTaskInfoOutput [resultCode=" + resultCode + ", offLineArray=" + Arrays.toString(uploadInfos) + "]";
    }

}
