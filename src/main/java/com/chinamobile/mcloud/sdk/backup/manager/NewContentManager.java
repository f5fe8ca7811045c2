/*
 * Per-account singleton that records newly added cloud content ids per catalog in NewContentsDao
 * and later refreshes their details from the cloud. Every DAO call except the clear in stop runs
 * through ThreadRunner.runInThread, so those methods return at once. refreshCatalog reads a
 * catalog's pending ids, fetches them with MultiGetCloudInfosOperation and sends a message through
 * NetLogic once the results are written to the database.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;
import com.chinamobile.mcloud.sdk.backup.bean.INewContentManager;
import com.chinamobile.mcloud.sdk.backup.bean.MultiGetCloudInfosOperation;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.db.NewContentsDao;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.NetLogic;
import com.chinamobile.mcloud.sdk.backup.widget.sms.ThreadRunner;

import java.util.List;

public class NewContentManager extends NetLogic implements INewContentManager{

	private Context mContext;
	private String mMsisdn;
	
	private static NewContentManager manager;
	
	private NewContentManager(Context mContext,String msisdn){
		this.mContext=mContext;
		this.mMsisdn=msisdn;
	}
	
	/**
	 * The cached instance is replaced whenever msisdn differs from its own: switching from account
	 * A to B and back to A creates two new managers. A null msisdn throws NullPointerException
	 * from equals.
	 */
	public synchronized static INewContentManager getInstance(Context mContext,String msisdn){
		if(manager==null||!msisdn.equals(manager.mMsisdn)){
			manager = new NewContentManager(mContext,msisdn);
		}
		return manager;
	}

	@Override
	public void addNewContent(final String contentID, final String catalogID) {
		ThreadRunner.runInThread(new Runnable() {

			@Override
			public void run() {
				NewContentsDao.getInstance(mContext, mMsisdn).addNewContent(contentID, catalogID);
			}
		} );
	}

	@Override
	@Deprecated
	public void addNewContents(final String[] contentIDs, final String catalogID) {
		ThreadRunner.runInThread(new Runnable() {

			@Override
			public void run() {
				NewContentsDao.getInstance(mContext, mMsisdn).addNewContents(contentIDs, catalogID);
			}
		} );
	}

	@Override
	public void notifyCompleted(String catalogID) {
		// Completion is handled purely as a catalog refresh.
		refreshCatalog(catalogID);
	}

	@Override
	public void refreshCatalog(final String catalogID) {
		ThreadRunner.runInThread(new Runnable() {

			@Override
			public void run() {
				List<String> allNewContents=NewContentsDao.getInstance(mContext, mMsisdn).getNewContents(catalogID);
				// No request is made when the catalog has no pending ids.
				if(allNewContents!=null&&allNewContents.size()>0){
					MultiGetCloudInfosOperation.SucessCallback callback=new MultiGetCloudInfosOperation.SucessCallback(){

						@Override
						public void onWriteDbSucess(String catalogID) {
							// Sends message STATUS_MULTI_GET_NEW_CONTENT_SUCCESS once the refreshed
							// info is written to the database.
							sendMessage(GlobalMessageType.NDMessage.STATUS_MULTI_GET_NEW_CONTENT_SUCCESS, catalogID);
						}

						@Override
						public void onRequestSucess(String catalogId,List<CloudFileInfoModel> cloudFileInfos) {
							
						}};
					MultiGetCloudInfosOperation operation=new MultiGetCloudInfosOperation(mContext, mMsisdn, catalogID, allNewContents, null, callback);
					operation.doRequest();
				}
			}
		});
	}

	@Override
	public void stop(boolean isclean) {
		// Runs on the caller's thread, unlike the other DAO calls, and only when isclean is true.
		if(isclean)
			NewContentsDao.getInstance(mContext, mMsisdn).clearAll();
	}
	
}
