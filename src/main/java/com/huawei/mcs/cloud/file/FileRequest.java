/*
 * Base for file-service OSE requests that changes only the HTTP client: the HTTPS OSE client when
 * use_https_hicloud_file is true, otherwise the plain one.
 */
package com.huawei.mcs.cloud.file;

import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.base.McsClient;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.OseRequest;

public abstract class FileRequest extends OseRequest {

	public FileRequest(Object from, McsCallback callback) {
		super(from, callback);
	}

	@Override
	protected int onError() {
		return 0;
	}

	@Override
	protected int onSuccess() {
		return 0;
	}

	@Override
	protected HttpClient getHttpClient() {
		// The null check keeps an absent setting from failing the Boolean unboxing; absent or
		// false both select the plain client.
		if (McsConfig.getObject("use_https_hicloud_file") != null
				&& ((Boolean) McsConfig.getObject("use_https_hicloud_file") == true)) {
			return McsClient.getOseHttpsClient();
		}
		return McsClient.getOseClient();
	}

}
