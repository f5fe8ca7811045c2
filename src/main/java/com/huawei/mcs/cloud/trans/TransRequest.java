/*
 * Base request for transfer calls that chooses an HTTPS or a plain OSE HTTP client from a config
 * flag. It adds the device's network type to the request headers after the parent class has built
 * its own headers. Both result hooks only return 0.
 */
package com.huawei.mcs.cloud.trans;

import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.base.McsClient;
import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.OseRequest;
import com.huawei.mcs.cloud.trans.util.NetworkUtil;
import com.huawei.tep.utils.Logger;

public abstract class  TransRequest extends OseRequest {
	public TransRequest(Object param, McsCallback callback) {
		super(param, callback);
	}

	@Override
	protected HttpClient getHttpClient() {
		// A missing config entry selects the plain OSE client; a present entry must hold a Boolean
		// for the cast to succeed.
		if (McsConfig.getObject("use_https_hicloud_trans") != null && (boolean)McsConfig.getObject("use_https_hicloud_trans")) {
			return McsClient.getOseHttpsClient();
		} else {
			return McsClient.getOseClient();
		}
	}

	protected void setRequestHead() throws McsException {
		// The parent fills mRequestHeadMap first, so the network type header is added to that same
		// map.
		super.setRequestHead();
        int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        Logger.d("TransRequest", "transfer NetworkUtil netType:" + netType);
        // When there is no network, no x-NetType header is sent at all.
        if(netType!=NetworkUtil.NET_TYPE_NONE) mRequestHeadMap.put("x-NetType", String.valueOf(netType));
	}

	@Override
	protected int onError() {
		return 0;
	}

	@Override
	protected int onSuccess() {
		return 0;
	}
	
	
}
