/*
 * Holds a reusable record builder for one key and turns each finish into a queued record. start()
 * optionally stamps the begin time. Every finish variant stamps the end time, sets the result,
 * pushes a deep copy to CloudSdkRecordPackageQueue and then zeroes both times so the next use
 * starts fresh. Copying means later changes to this shared builder do not alter records already
 * waiting in the queue.
 */
package com.chinamobile.mcloud.sdk.base.record.core;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordConstant;
import com.chinamobile.mcloud.sdk.base.record.model.CloudSdkBaseRecord;

public class CloudSdkRecordPackage implements Cloneable {
	private CloudSdkBaseRecord.Builder builder = null;

	private long startTime = 0;
	private long endTime = 0;

	/**
	 * Set by finishImmediately() and never cleared. Every later copy of this package therefore
	 * also tells the queue to upload at once.
	 */
	private boolean isHandleImmediately = false;

	public CloudSdkRecordPackage(String key) {
		builder = new CloudSdkBaseRecord.Builder();
		builder.setKey(key);
	}

	public boolean isHandleImmediately() {
		return isHandleImmediately;
	}
	
	public CloudSdkRecordPackage start() {
		startTime = System.currentTimeMillis();
		builder.setOprStartTime(startTime);
		return this;
	}

	public CloudSdkRecordPackage finish(boolean nIsSuccess) {
		// true becomes RESULT_SUCCEED and false becomes RESULT_FAIL; finish(int) then turns the
		// code into its decimal string.
		return finish(nIsSuccess ? CloudSdkRecordConstant.RESULT_SUCCEED
				: CloudSdkRecordConstant.RESULT_FAIL);
	}

	public CloudSdkRecordPackage finishImmediately() {
		endTime = System.currentTimeMillis();
		if (startTime <= 0) {
			startTime = endTime;
		}

		builder.setOprStartTime(startTime);
		builder.setOprEndTime(endTime);
		builder.setResult("0");
		isHandleImmediately = true;
		pushToQueue();

		startTime = 0;
		endTime = 0;
		return this;
	}
	
	public CloudSdkRecordPackage finish(int nResult) {
		return finish(String.valueOf(nResult));
	}
	
	public CloudSdkRecordPackage finish(String szResult) {
		endTime = System.currentTimeMillis();
		// Without a prior start(), the duration is zero: an end time of 1000 also becomes the
		// start time of 1000.
		if (startTime <= 0) {
			startTime = endTime;
		}

		builder.setOprStartTime(startTime);
		builder.setOprEndTime(endTime);
		builder.setResult(szResult);
		pushToQueue();

		startTime = 0;
		endTime = 0;
		return this;
	}

	public CloudSdkRecordPackage finishSimple(Context context, boolean nIsSuccess) {
		builder.setDefault(context);
		return finish(nIsSuccess ? CloudSdkRecordConstant.RESULT_SUCCEED : CloudSdkRecordConstant.RESULT_FAIL);
	}

	public CloudSdkRecordPackage finishSimple(Context context, boolean nIsSuccess, int nCount) {
		builder.setDefault(context)
				.setCount(nCount);
		return finish(nIsSuccess ? CloudSdkRecordConstant.RESULT_SUCCEED : CloudSdkRecordConstant.RESULT_FAIL);
	}


	public CloudSdkBaseRecord.Builder builder() {
		return builder;
	}

	
	@Override
	protected Object clone() {
		CloudSdkRecordPackage clone = null;  
		try{  
			// super.clone() copies fields shallowly, so the builder is cloned separately.
			// Otherwise the queued copy and this package would share one builder.
			clone = (CloudSdkRecordPackage)super.clone();
			clone.builder = (CloudSdkBaseRecord.Builder) builder.clone();
		}catch(CloneNotSupportedException e){  
			e.printStackTrace();  
		}  
		return clone;
	}

	private void pushToQueue() {
		CloudSdkRecordPackage clone = (CloudSdkRecordPackage) clone();
		// clone() returns null when cloning fails, and the record is then not queued.
		if (clone != null) {
			CloudSdkRecordPackageQueue.getInstance().push(clone);
		}
	}
}
