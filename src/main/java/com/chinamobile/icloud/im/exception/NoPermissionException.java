/*
 * Checked exception whose message falls back to a fixed default text whenever no non-empty message
 * has been set.
 */
package com.chinamobile.icloud.im.exception;

import android.text.TextUtils;

public class NoPermissionException extends Exception{

	private static final long serialVersionUID = 1L;

	private String mMsg = "";
	
	
	@Override
	public String getMessage() {
		if(TextUtils.isEmpty(mMsg)){
			mMsg = "系统权限限制,请设置！";
		}
		return mMsg;
	}
	
	public void setMessage(String msg){
		mMsg = msg;
	}
}
