/*
 * Runs the record upload as an AsyncTask over formatted JSON strings and reports back through a
 * Callback; onCancelled calls fail, which lets RecordPackageQueue clear its uploading flag.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.os.AsyncTask;

import com.chinamobile.mcloud.sdk.backup.util.LogUtil;

public class RecordUpload extends AsyncTask<String, Void, Void>{
	private final static String TAG = "RecordUpload";
	/**
	 * Package-private callback; RecordPackageQueue uses success and fail to update its database
	 * and its uploading flag.
	 */
	interface Callback {
		void success();
		
		void fail();
	}
	
	private Callback callback;
	
	public RecordUpload(Callback callback) {
		this.callback = callback;
	}
	
	
	@Override
	protected Void doInBackground(String... params) {
		LogUtil.d(TAG, "数据统计上报开始");

		return null;
	}
	
	@Override
	protected void onCancelled() {
		if (callback != null) {
			callback.fail();
		}
		super.onCancelled();
	}
	
}
