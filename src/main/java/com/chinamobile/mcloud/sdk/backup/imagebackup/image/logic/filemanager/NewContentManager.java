/*
 * Per-account singleton that records newly added content IDs per catalog through NewContentsDao on
 * worker threads. Later, refreshCatalog reads the stored IDs for a catalog and starts a batched
 * MultiGetCloudInfosOperation for them. A write-DB success from that operation is forwarded as a
 * message through sendMessage. stop(true) deletes all stored records.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.filemanager;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.NetLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.db.NewContentsDao;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.NDMessage;

import java.util.List;

public class NewContentManager extends NetLogic implements INewContentManager{

    private Context mContext;
    private String mMsisdn;
    private static NewContentManager manager;

    private NewContentManager(Context context, String msisdn) {
        super();
        mContext = context;
        mMsisdn = msisdn;
    }

    /**
     * A new instance replaces the old one whenever the account differs. Once an instance exists, a
     * null account throws on equals, and a later call with the same account keeps the first call's
     * context.
     */
    public static synchronized INewContentManager getInstance(Context context, String account) {
        if (manager == null || !account.equals(manager.mMsisdn)) {
            manager = new NewContentManager(context, account);
        }
        return manager;
    }

    @Override
    public void addNewContent(final String contentId, final String catalogId) {
        // Runs on a worker thread, so the method returns before the row is written.
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                NewContentsDao newContentsDao = NewContentsDao.getInstance(mContext, mMsisdn);
                newContentsDao.addNewContent(contentId, catalogId);
            }
        });
    }

    @Deprecated
    @Override
    public void addNewContents(final String[] contentIds, final String catalogId) {
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                NewContentsDao newContentsDao = NewContentsDao.getInstance(mContext, mMsisdn);
                newContentsDao.addNewContents(contentIds, catalogId);
            }
        });
    }

    @Override
    public void notifyCompleted(String catalogId) {
        // Completion simply triggers a refresh of the same catalog.
        refreshCatalog(catalogId);
    }

    /**
     * 获取目录下新增内容的云端信息
     * @param catalogId 目录ID
     */
    @Override
    public void refreshCatalog(final String catalogId) {
        // Both the DAO read and the request start happen on the worker thread, not on the caller's
        // thread.
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                NewContentsDao newContentsDao = NewContentsDao.getInstance(mContext, mMsisdn);
                List<String> list = newContentsDao.getNewContents(catalogId);
                // A null or empty list means nothing is pending for this catalog, so no request is
                // made.
                if (list != null && list.size() > 0) {
                    MultiGetCloudInfosOperation.SucessCallback callback = new MultiGetCloudInfosOperation.SucessCallback() {
                        @Override
                        public void onRequestSucess(String contentId, List<CloudFileInfoModel> newContents) {

                        }

                        @Override
                        public void onWriteDbSucess(String contentId) {
                            sendMessage(NDMessage.STATUS_MULTI_GET_NEW_CONTENT_SUCCESS, contentId);
                        }
                    };
                    // The DAO's list is passed as the file IDs with no catalog IDs, and the
                    // operation removes entries from it as batches go out.
                    MultiGetCloudInfosOperation gcatalog = new MultiGetCloudInfosOperation(mContext, mMsisdn, catalogId, list, null, callback);
                    gcatalog.doRequest();
                }
            }
        });
    }

    @Override
    public void stop(boolean reset) {
        // With reset false nothing happens. With reset true, the records are cleared synchronously
        // on the calling thread.
        if (reset) {
            NewContentsDao newContentsDao = NewContentsDao.getInstance(mContext, mMsisdn);
            newContentsDao.clearAll();
        }
    }
}
