/*
 * Base for requests to the ISBO service. The constructor builds the URL prefix from the addr_isbo
 * setting, falls back to a built-in address when that is empty, then trims it and appends /isbo.
 * setRequestHead adds gzip accept, authorization, an optional event id and a JSON content type to
 * the parent's headers.
 */
package com.huawei.mcs.cloud;

import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;

public abstract class IsboRequest extends McsRequest {

	protected String ISBORequestURLPrefix;

	private final String Default_ISBO_ADDR = "http://ose1.mcs.example:5180";
	private final String Default_ISBO_SUFFIX = "/isbo";

	public IsboRequest(Object from, McsCallback callback) {
		super(from, callback);
		ISBORequestURLPrefix = McsConfig.get("addr_isbo");
		if (TextUtils.isEmpty(ISBORequestURLPrefix)) {
			ISBORequestURLPrefix = Default_ISBO_ADDR;
		}
		// Trimming before the suffix is appended keeps surrounding spaces in the configured
		// address out of the final URL.
		ISBORequestURLPrefix = ISBORequestURLPrefix.trim();
		ISBORequestURLPrefix += Default_ISBO_SUFFIX;
	}

	@Override
	protected void setRequestHead() throws McsException {
		super.setRequestHead();
		// The cast unboxes the config object, so a missing Mcs_GZip_Response entry throws
		// NullPointerException.
		if ((Boolean) McsConfig.getObject("Mcs_GZip_Response")) {
			mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
		}
		String auth = McsConfig.get("user_author_key");
		mRequestHeadMap.put("Authorization", auth);
		if (null != eventID) {
			mRequestHeadMap.put("X-EventID", eventID);
		}
		mRequestHeadMap.put("Content-Type", "application/json; charset=UTF-8");
	}

	@Override
	protected int onSuccess() {
		return 0;
	}

	@Override
	protected int onError() {
		return 0;
	}

}
