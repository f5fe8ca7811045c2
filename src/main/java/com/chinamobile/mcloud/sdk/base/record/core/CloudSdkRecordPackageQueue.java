/*
 * Runs a single background worker that stores queued records in the database and uploads unsent
 * ones. push() appends to a Vector and wakes the worker through dataLock. The worker removes
 * records one at a time in order and passes each to deal(). init(context) must come before
 * start(), because start() does nothing without a context. stop() clears the run flag and wakes
 * the worker so its loop can end. bUploading stops deal() from starting a new upload while one is
 * pending, so later records are only stored.
 */
package com.chinamobile.mcloud.sdk.base.record.core;

import android.content.ContentValues;
import android.content.Context;

import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordConstant;
import com.chinamobile.mcloud.sdk.base.record.db.CloudSdkDBRecord;
import com.chinamobile.mcloud.sdk.base.record.db.CloudSdkDBRecordUtil;
import com.chinamobile.mcloud.sdk.base.record.model.CloudSdkBaseRecord;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.List;
import java.util.Vector;

public class CloudSdkRecordPackageQueue {

	private static final String TAG = "RecordPackageQueue";
	private static CloudSdkRecordPackageQueue mInstance = null;

	private Context mContext = null;
	private List<CloudSdkRecordPackage> mQueue = null;
	private boolean bRun = false;
	/**
	 * Monitor the worker waits on while the queue is empty. push() and clear() notify it.
	 */
	private Object dataLock = new Object();
	private boolean bUploading = false;

	private CloudSdkRecordPackageQueue() {
		mQueue = new Vector<CloudSdkRecordPackage>();
	}
	
	public synchronized static CloudSdkRecordPackageQueue getInstance() {
		if (mInstance == null) {
			mInstance = new CloudSdkRecordPackageQueue();
		}
		return mInstance;
	}

	public void init(Context context) {
		mContext = context;
	}

	public synchronized void clear() {
		if (mQueue != null) {
			mQueue.clear();
			synchronized (this.dataLock) {
	    		this.dataLock.notifyAll();   		
	    	}
		}
	}
	
	public synchronized void push(CloudSdkRecordPackage info) {
			
	    if (mQueue != null) {	    	
    		mQueue.add(info);    		
    		synchronized (this.dataLock) {
	    		this.dataLock.notifyAll();    
	    	}    		
	    } 
	}
	
	public void start() {
		if (mContext == null) {
			return ;
		}
		
		bRun = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {		
				
				CloudSdkRecordPackage info = null;
				
				// bRun is rechecked after each record or wake-up, so the loop ends once stop() has
				// cleared it and notified the worker.
				while (bRun) {
					if (mQueue != null && mQueue.size() > 0) {						
						synchronized (mQueue) {
							if (mQueue.size() > 0) {
								
								info = mQueue.remove(0);
								deal(mContext, info);
								info = null;
								
							} 
						}
					} else {
						synchronized (dataLock) {
							try {
								//数据锁定，等待新数据
								dataLock.wait();	
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
			}
		}, TAG);
		// Runs the worker two steps below normal priority.
		thread.setPriority(Thread.NORM_PRIORITY - 2);
		thread.start();
	}
	
	public void stop() {
		bRun = false;
		clear();
	}

	private void deal(final Context context, final CloudSdkRecordPackage info) {
		
		if (context == null || info == null) {
			return ;
		}

		if (info.builder() != null && info.builder().getRecord() != null) {
			Logger.d(getClass().getSimpleName(), "埋点--> 记录： " + info.builder().getRecord().getKey() + " other："+info.builder().getRecord().getOther());
		}

		// 入库
		CloudSdkDBRecord.insertRecord(context, info.builder().getRecord());
		
		// The record is already stored, so returning here leaves it unsent in the database for a
		// later upload.
		if (bUploading) {
			return ;
		}

		// 网络检查
		if (!CloudSdkRecordConstant.Business.checkNetwork(context)) {
			return;
		}

		if (!CloudSdkRecordConstant.Business.isLogined()) {
			return ;
		}

		// 达到上限，自动提交
		int unSendCount = CloudSdkDBRecord.getUnSendRecordCount(context);

		Logger.d(getClass().getSimpleName(), "埋点--> 未发送："+unSendCount+"  上报临界："+CloudSdkRecordConstant.SEND_MAX);

		// With SEND_MAX at 1, any stored unsent record meets the threshold: one new record gives a
		// count of 1, which is at least 1. Each deal() therefore starts an upload unless one is
		// already running. At most SEND_MAX records are fetched per upload.
		if (info.isHandleImmediately() || unSendCount >= CloudSdkRecordConstant.SEND_MAX) {
			// 取待上报记录
			final List<CloudSdkBaseRecord> records = CloudSdkDBRecord.getToSendRecords(context, CloudSdkRecordConstant.SEND_MAX);
			if (records == null || records.size() == 0) {
				return ;
			}
			final String[] posts = CloudSdkBaseRecord.format(records);
			if (posts == null || posts.length <= 0) {
				return;
			}

			// Set before execute() so records arriving meanwhile are only stored. Both callbacks
			// clear it again.
			bUploading = true;
			new CloudSdkRecordUpload(new CloudSdkRecordUpload.Callback() {
				@Override
				public void success() {

					// 修改上报标志
					changeSend(context, records, 1);

					int sendedCount = CloudSdkDBRecord.getSendedRecordCount(context);
					Logger.d(getClass().getSimpleName(), "埋点--> 上报成功  数量："+sendedCount);

					// 达到上限，删除已上报数据
					if (sendedCount >= CloudSdkRecordConstant.DELETE_MAX) {
						// Once the sent count reaches DELETE_MAX, up to DELETE_MAX sent records
						// are fetched and deleted after each successful upload.
						List<CloudSdkBaseRecord>  sendedRecords = CloudSdkDBRecord.getSendedRecords(context, CloudSdkRecordConstant.DELETE_MAX);
						if (sendedRecords != null && sendedRecords.size() >= 0) {
							deleteSend(context, sendedRecords);
						}
					}

					bUploading = false;
				}
				
				@Override
				public void fail() {
					bUploading = false;
				}

			}).execute(posts);
		}
	}

	/**
	 * Sets record_status to value in the record table for each record, matched by record_id.
	 * success() passes 1 to mark uploaded records as sent.
	 */
	private void changeSend(Context context, List<CloudSdkBaseRecord> records, int value) {
		
		if (context == null || records == null) {
			return ;
		}

		for (CloudSdkBaseRecord item : records) {	
			ContentValues cv = new ContentValues();
			cv.put("record_status", value);
			CloudSdkDBRecordUtil.update(context, "record", cv, "record_id=?", new String[] { String.valueOf(item.getId()) });
		}
		
	}

	/**
	 * Deletes each given record from the record table, matched by record_id.
	 */
	private void deleteSend(Context context, List<CloudSdkBaseRecord> records) {
		
		if (context == null || records == null) {
			return ;
		}

		for (CloudSdkBaseRecord item : records) {
			CloudSdkDBRecordUtil.delete(context, "record", "record_id=?", new String[] { String.valueOf(item.getId()) });
		}
		
	}
}
