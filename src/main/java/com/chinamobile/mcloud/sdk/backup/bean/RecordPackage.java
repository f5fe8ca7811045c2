/*
 * Times one operation for a BaseRecord and hands a snapshot of it to RecordPackageQueue. start
 * stamps the start time; each finish method stamps the end time, sets the result, pushes a clone
 * and resets both times, so the same package can time the next operation.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;

public class RecordPackage implements Cloneable{
	private BaseRecord.Builder builder = null;
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Set only by finishImmediately and never reset here, so clones pushed by later finish calls
	 * on the same package also carry true.
	 */
	private boolean isHandleImmediately = false;

	public RecordPackage(String key) {
		builder = new BaseRecord.Builder();
		builder.setKey(key);
	}

	public boolean isHandleImmediately() {
		return isHandleImmediately;
	}

	public RecordPackage start() {
		startTime = System.currentTimeMillis();
		builder.setOprStartTime(startTime);
		return this;
	}

	public RecordPackage finish(boolean result) {
		// Maps true to result "0" and false to "1".
		return finish(result ? 0 : 1);
	}

	public RecordPackage finishImmediately() {
		endTime = System.currentTimeMillis();
		// If start was not called, or was reset by an earlier finish, the start time is set to the
		// end time, so the recorded duration is zero.
		if (startTime <= 0) {
			startTime = endTime;
		}
		builder.setOprStartTime(startTime);
		builder.setOprEndTime(endTime);
		// An immediate finish always records result "0", whatever happened, and the queue treats
		// it as urgent.
		builder.setResult(String.valueOf(0));
		isHandleImmediately = true;
		pushToQueue();
		// Resetting is done after the push; the queued clone holds its own builder, so it keeps
		// the times that were just set.
		startTime = 0;
		endTime = 0;
		return this;
	}


	public RecordPackage finish(int result) {
		return finish(String.valueOf(result));
	}

	public RecordPackage finish(String result) {
		endTime = System.currentTimeMillis();
		if (startTime <= 0) {
			startTime = endTime;
		}
		builder.setOprStartTime(startTime);
		builder.setOprEndTime(endTime);
		builder.setResult(result);
		pushToQueue();
		startTime = 0;
		endTime = 0;
		return this;
	}

	public RecordPackage finishSimple(Context context, boolean result) {
		builder.setDefault(context);
		return finish(result ? 0 : 1);
	}

	public RecordPackage finishSimple(Context context, boolean result, int count) {
		builder.setDefault(context).setCount(count);
		return finish(result ? 0 : 1);
	}

	public BaseRecord.Builder builder() {
		return builder;
	}

	@Override
	protected Object clone() {
		RecordPackage o = null;
		try {
			o =(RecordPackage) super.clone();
			// The builder is cloned as well, so the queued copy does not share the builder that
			// this package goes on changing.
			o.builder = (BaseRecord.Builder) builder.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	private  void pushToQueue(){
		RecordPackage clone = (RecordPackage) clone();
		// clone returns null if cloning fails, and then nothing is queued.
		if (clone != null) {
			RecordPackageQueue.getInstance().push(clone);
		}
	}

}
