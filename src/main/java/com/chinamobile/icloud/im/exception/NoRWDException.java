/*
 * Checked exception whose getMessage always returns the same fixed text.
 */
package com.chinamobile.icloud.im.exception;

public class NoRWDException extends Exception{

	private static final long serialVersionUID = 1L;

	@Override
	public String getMessage() {
		return "系统读取删联系人限制,请设置";
	}
}
