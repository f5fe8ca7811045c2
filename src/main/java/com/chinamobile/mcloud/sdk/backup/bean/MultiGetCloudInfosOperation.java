/*
 * Fetches metadata for a set of cloud file IDs and catalog IDs under one parent catalog, in
 * batches of at most PER_LIMIT IDs per list. doRequest takes the next batch out of both ID lists,
 * sends one MultiGetCatalogFileInfos request and registers this object as its callback. On success
 * the response is converted and stored on a worker thread, and the contents rows with the same IDs
 * are deleted. Success, null response and failure all end in doRequestAndClearFlag, which releases
 * the parent catalog in the static requestingList and sends the next batch until both lists are
 * empty.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.db.NewContentsDao;
import com.chinamobile.mcloud.sdk.backup.util.BeanUtils;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.widget.sms.ThreadRunner;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosReq;
import com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosRes;
import com.huawei.mcs.cloud.file.request.MultiGetCatalogFileInfos;

import java.util.ArrayList;
import java.util.List;

public class MultiGetCloudInfosOperation extends BaseFileOperation {
	private static final String TAG = "MultiGetCloudInfosOperation";

	private List<String> mFileIds;
	private List<String> mCatalogIds;
	private String mParentCatalogId;
	private SucessCallback mSuccessCallback;
	private String mMsisdn;
	/**
	 * Static, so it is shared by every instance: it holds parent catalog IDs whose request is
	 * outstanding, and doRequest skips a parent already listed here.
	 */
	private static final List<String> requestingList = new ArrayList<String>();

	/**
	 * Largest number of IDs taken from each list for one request, so one request carries up to 50
	 * file IDs plus up to 50 catalog IDs.
	 */
	private static final int PER_LIMIT = 50;

	public interface SucessCallback {
		void onRequestSucess(String catalogId, List<CloudFileInfoModel> cloudFileInfos);

		void onWriteDbSucess(String catalogId);
	}

	public MultiGetCloudInfosOperation(Context context, String msisdn, String parentCatalogId,
			List<String> fileContentIds, List<String> CatalogIds, SucessCallback getSuccessCallback) {
		super(context);
		mMsisdn = msisdn;
		mFileIds = fileContentIds;
		mCatalogIds = CatalogIds;
		mParentCatalogId = parentCatalogId;
		mSuccessCallback = getSuccessCallback;
	}

	@Override
	public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {

		switch (event) {
		case success:
			// The callback only comes from the MultiGetCatalogFileInfos sent in doRequest, so the
			// cast matches.
			MultiGetCatalogInfosRes resp = ((MultiGetCatalogFileInfos) request).output.multiGetCatalogInfosRes;
			if (resp != null) {
				handleOnResult(resp);
			} else {
				// A success with no response body carries nothing to store, so the batch is
				// dropped and the next one is requested.
				doRequestAndClearFlag();
			}

			LogUtil.i(TAG, "success multi infos in catalog = " + mParentCatalogId);
			break;
		default:
			if (request != null && request.result != null)
				LogUtil.w(TAG, "httpCode = " + request.result.httpCode + "; mcsCode = " + request.result.mcsCode
						+ ":" + request.result.mcsDesc);
			else
				LogUtil.w(TAG, "failed to get any cloud infos");
			// trimSub already removed this batch from the lists, so on failure those IDs are not
			// retried; the chain goes on with the remaining IDs.
			doRequestAndClearFlag();
			break;
		}
		return 0;
	}

	private void handleOnResult(final MultiGetCatalogInfosRes resp) {
		ThreadRunner.runInThread(new Runnable() {
			public void run() {
				// Files and catalogs go into one result list, and cfInfoIds keeps their IDs in the
				// same order for the delete below.
				List<CloudFileInfoModel> results = new ArrayList<CloudFileInfoModel>();
				List<String> cfInfoIds = new ArrayList<String>();
				if (resp.fileInfoList != null)
					for (ContentInfo contentInfo : resp.fileInfoList) {
						CloudFileInfoModel cloudFileInfo = BeanUtils.turnContentInfoToCloudFile(contentInfo);
						results.add(cloudFileInfo);
						cfInfoIds.add(contentInfo.contentID);
					}

				if (resp.catalogInfoList != null)
					for (CatalogInfo catalogInfo : resp.catalogInfoList) {
						CloudFileInfoModel cloudFileInfo = BeanUtils.turnCatalogInfoToCloudFile(catalogInfo);
						results.add(cloudFileInfo);
						cfInfoIds.add(catalogInfo.catalogID);
					}

				if (results.size() > 0) {
					// onRequestSucess fires before the database write, so listeners see the data
					// even if saving fails.
					if (mSuccessCallback != null)
						mSuccessCallback.onRequestSucess(mParentCatalogId, results);
					// The contents rows are deleted and onWriteDbSucess is fired only when
					// saveCloudFileInfos returns true.
					if (CloudFileDao.getInstance(mContext, mMsisdn).saveCloudFileInfos(results)) {
						NewContentsDao.getInstance(mContext, mMsisdn).deleteContents(cfInfoIds);
						// 注意，通知这个回调的时机
						if (mSuccessCallback != null)
							mSuccessCallback.onWriteDbSucess(mParentCatalogId);
					}
				}
				// Runs whether or not anything was returned or saved, so an empty batch still
				// advances to the next one.
				doRequestAndClearFlag();
			}
		});
	}

	@Override
	public void doRequest() {
		// Returns with no request when both lists are exhausted, which ends the chain, or when
		// this parent catalog already has a request outstanding.
		if (isEmpty() || requestingList.contains(mParentCatalogId))
			return;
		requestingList.add(mParentCatalogId);

		MultiGetCatalogFileInfos request = new MultiGetCatalogFileInfos("", MultiGetCloudInfosOperation.this);
		request.input = new MultiGetCatalogInfosReq();
		request.input.account = mMsisdn;
		// trimSub removes the IDs it returns, so each call of doRequest consumes the next batch.
		request.input.ctlgIDList = trimSub(mCatalogIds);
		request.input.fileIDList = trimSub(mFileIds);

		request.send();
		LogUtil.i(TAG, "start request multi infos in catalog = " + mParentCatalogId);
	}

	private void doRequestAndClearFlag() {
		// The flag has to be removed first, or the contains check in doRequest would block the
		// next batch.
		requestingList.remove(mParentCatalogId);
		doRequest();
	}

	/**
	 * Returns the first PER_LIMIT entries and removes them from the list; for example, 120 IDs
	 * give batches of 50, 50 and 20, leaving the list empty, and a null list gives null.
	 */
	private String[] trimSub(List<String> list) {
		String[] subArr = null;
		if (list == null)
			return subArr;

		if (list.size() > PER_LIMIT) {
			subArr = list.subList(0, PER_LIMIT).toArray(new String[] {});
			// Clearing a subList view removes those entries from the backing list; the array is
			// copied out first, on the line above.
			list.subList(0, PER_LIMIT).clear();
		} else {
			subArr = list.toArray(new String[] {});
			list.clear();
		}

		return subArr;
	}

	private boolean isEmpty() {
		boolean result = true;
		// The operation counts as empty only when both lists are null or have no entries.
		result = (mFileIds == null || mFileIds.size() <= 0) && (mCatalogIds == null || mCatalogIds.size() <= 0);
		return result;
	}
}
