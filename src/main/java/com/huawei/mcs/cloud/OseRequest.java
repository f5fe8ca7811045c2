/*
 * Base for OSE requests that send XML: it adds the same gzip, authorization and event-id headers
 * as the ISBO base but declares an XML content type, and its success and error hooks return 0.
 */
package com.huawei.mcs.cloud;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;

public abstract class OseRequest extends McsRequest {

	public OseRequest(Object from, McsCallback callback) {
		super(from, callback);
	}

	@Override
	protected void setRequestHead() throws McsException {
		super.setRequestHead();
		if ((Boolean) McsConfig.getObject("Mcs_GZip_Response")) {
			mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
		}
		/* OSE需要的Head字段 */
		String auth = McsConfig.get("user_author_key");
		mRequestHeadMap.put("Authorization", auth);
		
        if (null != eventID) {
            mRequestHeadMap.put("X-EventID", eventID);
        }
		
		mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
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
