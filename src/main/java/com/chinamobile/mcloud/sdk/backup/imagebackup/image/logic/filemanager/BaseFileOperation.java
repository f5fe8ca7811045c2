/*
 * Turns the events of one file request into listener calls: a subclass issues the request in
 * doRequest, and each event reaching mcsCallback first goes to CommonMcsCallback.handle. Then,
 * while callback is set, the event leads to at most one of onSuccess, onError or onWeakNetError.
 * doSuccess and doError sit between the event and the listener and can be overridden.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.filemanager;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.CommonMcsCallback;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;

public abstract class BaseFileOperation implements McsCallback
{	
	private static final String TAG = "BaseFileOperation";
	
	protected final static String DEVICEID_KEY = "X-DeviceId";
	/**
	 * context
	 */
	protected Context mContext;
	
	/**
	 * BaseFileCallBack
	 */
	protected BaseFileCallBack callback;
	
	
	/**
	 * From this class, onSuccess receives the McsRequest itself, onError a code string or an empty
	 * string, and onWeakNetError always an empty string.
	 */
	public interface BaseFileCallBack {
		
		public void onSuccess(Object object);
		
		public void onError(Object object);
		/**
		 * 请求失败弱网处理
		 * @param object
		 */
		public void onWeakNetError(Object object);
	}
	
	public abstract void doRequest();
	
	public BaseFileOperation(Context mContext){
		this.mContext = mContext;
	}
	
	@Override
	public int mcsCallback(Object sender, McsRequest request, McsEvent event, McsParam param) {
		
			// Runs for every event, even when no callback is set, so the shared handling is never
			// skipped.
			CommonMcsCallback.handle(sender, request, event, param);
			if(callback != null){
				// Events other than success and error are reported as plain errors.
				switch (event) {
				case success:
					doSuccess(request);					
					break;
				case error:
					// A state error stops here, so the listener hears nothing for it.
					if( request != null && request.result != null && request.result.mcsError == McsError.stateError){
						return 0;
					}
					// Only a socket error counts as a weak network; every other error goes to
					// onError.
					if(request != null && request.result != null && request.result.mcsError == McsError.SocketError){
						doError(true, request);
					}else{
						doError(false, request);
					}
					break;
				default:
					doError(false, request);
					break;
				}
				
			}			
		return 0;
	}
	
	protected void doSuccess(McsRequest request){
		
		if(callback != null){
			callback.onSuccess(request);
		}
	}
	
	protected void doError(boolean weakNet, McsRequest request){
		
		if(weakNet)
		{
			// There is no null check here, so callers must check callback first, as mcsCallback
			// does.
			callback.onWeakNetError("");
		}
		else
		{
			// Without a result code the error is reported to onError with an empty code.
			if(null != request && null != request.result && null != request.result.mcsCode)
			{
                String errorCode = request.result.mcsCode;
			    Logger.w(TAG, "httpCode = " + request.result.httpCode + "; mcsCode = " + request.result.mcsCode +":"+request.result.mcsDesc);
				callback.onError(errorCode);
			}
			else
			{
				callback.onError("");
			}
		}
		
	}
	
	
	
}
