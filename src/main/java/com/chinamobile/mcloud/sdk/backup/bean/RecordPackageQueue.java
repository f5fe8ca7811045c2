/*
 * A process-wide queue that takes RecordPackage snapshots from any thread and stores them for
 * reporting. start launches a worker that removes packages in order, inserts each record into the
 * database and, when the reporting conditions hold, sends up to 20 unsent records in one
 * RecordUpload. A successful upload marks them sent and, once 200 or more sent records exist,
 * deletes 200 of them. init must be called before start, or start does nothing.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.ContentValues;
import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.db.DBRecord;
import com.chinamobile.mcloud.sdk.backup.db.DBRecordUtil;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;

import java.util.List;
import java.util.Vector;

public class RecordPackageQueue {
	private final static String TAG = "RecordPackageQueue";

	private static RecordPackageQueue mInstance;

	private Context mContext = null;
	private List<RecordPackage> mQueue = null;
	/**
	 * The worker loop runs while this is true; stop clears it and then calls clear, which wakes
	 * the waiting worker so the loop can end.
	 */
	private boolean bRun = false;
	/**
	 * The worker waits on this lock while the queue is empty; push and clear notify it.
	 */
	private Object dataLock = new Object();
	
	/**
	 * True from the start of an upload until its callback runs; while it is set, deal only stores
	 * records and starts no new upload.
	 */
	private boolean bUploading = false;

	private RecordPackageQueue() {
		mQueue = new Vector<RecordPackage>();
	}

	public synchronized static RecordPackageQueue getInstance() {
		if (mInstance == null)
			mInstance = new RecordPackageQueue();
		return mInstance;
	}

	public void init(Context context) {
		mContext = context;
	}

	public synchronized void clear() {
		if (mQueue != null) {
			mQueue.clear();
			synchronized (dataLock) {
				dataLock.notifyAll();
			}
		}
	}

	public synchronized void push(RecordPackage rp) {
		if (mQueue != null) {
			mQueue.add(rp);
			synchronized (dataLock) {
				dataLock.notifyAll();
			}
		}
	}

	public void start() {
		// Each call that passes this check starts another worker thread.
		if (mContext == null) {
			return;
		}

		bRun = true;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				RecordPackage state;
				while (bRun) {
					if (mQueue != null && mQueue.size() > 0) {
						// Removing index 0 makes the queue first in, first out.
						state = mQueue.remove(0);
						deal(mContext, state);
					} else {
						synchronized (dataLock) {
							try {
								// Woken by push or clear; the loop then checks bRun and the queue
								// size again.
								dataLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
		}, TAG);
		t.setPriority(Thread.NORM_PRIORITY - 2);
		t.start();
	}

	public void stop() {
		bRun = false;
		clear();
	}

	private void deal(final Context context, RecordPackage rp) {
		if (context == null || rp == null)
			return;
		//首先，插入的数据库
		DBRecord.insertRecord(context, rp.builder().getRecord());
		
		//判断需要上报的条件
		boolean isFirstShowUserProtocol = ConfigUtil.LocalConfigUtil.getBoolean(context, "is_first_show_user_protocol", true);
		// Reporting waits for the same protocol agreement as NetworkUtil; the record is still
		// stored in the database above.
		if (!VersionControl.VersionType.isNormalVer() && isFirstShowUserProtocol) {
			return;
		}else if(bUploading){//上报中，不进行下边逻辑
			return;
		}
		if (!RecordConstant.Business.checkNetwork(context)) {
			return;
		}

		if (!RecordConstant.Business.isLogined(context)) {
			return;
		}

		// The count includes the record just inserted, so the 20th unsent record starts an upload;
		// with 19 and no urgent package, nothing is sent.
		int count = DBRecord.getUnSendRecordCount(context);

		// 紧急上报，或未上报数据达到20条时上报
		if (rp.isHandleImmediately() || (count>=20)) {
			// Takes at most 20 records per upload, so any backlog beyond that waits for a later
			// deal call.
			final List<BaseRecord> records = DBRecord.getToSendRecords(context, 20);
			if(records==null||records.size()==0)return;
			String[] jsons = com.chinamobile.mcloud.sdk.backup.bean.BaseRecord.format(records);
			if (jsons != null && jsons.length>0) {
				bUploading = true;
				new RecordUpload(new RecordUpload.Callback() {
					public void success() {
						changeSend(context, records, 1);
						int sendedCount = DBRecord.getSendedRecordCount(context);
						// Only after 200 or more sent records exist are 200 of them fetched and
						// deleted, which keeps the stored sent records under about 200.
						if (sendedCount >= 200) {
							List<BaseRecord> delRecords = DBRecord.getSendedRecords(context, 200);
							if (delRecords != null && delRecords.size() >= 0) {
								deleteSend(context, delRecords);
							}
						}
						bUploading = false;
					}

					public void fail() {
						bUploading = false;
					}
				}).execute(jsons);
			}			
		}
	}

	/**
	 * Sets record_status for each record by its ID; success passes 1 to mark the records as sent.
	 */
	private  void changeSend(Context context, List<BaseRecord> records, int result) {
		if (context == null || records == null)
			return;

		for (BaseRecord r : records) {
			ContentValues values = new ContentValues();
			values.put("record_status", result);
			DBRecordUtil.update(context,
					"record", values,
					"record_id=?",
					new String[] { String.valueOf(r.getId()) });
		}
	}

	/**
	 * Deletes each record row by its record_id, one statement per record.
	 */
	private void deleteSend(Context context, List<BaseRecord> records) {
		if (context == null || records == null)
			return;
		for (BaseRecord r : records) {
			DBRecordUtil.delete(context, "record",
					"record_id=?",
					new String[] { String.valueOf(r.getId()) });
		}
	}

}
