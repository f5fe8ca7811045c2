/*
 * Queues ContentProviderOperations for the contacts provider and applies them together. Callers
 * add operations, and size reports how many are waiting. execute then sends the whole queue in one
 * applyBatch call and replaces it with an empty list.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects ContentProviderOperations on the contacts provider and applies them in one batch.
 */
public class BatchOperation {
    private static final String TAG = "BatchOperation";
    private final ContentResolver mResolver;
    private ArrayList<ContentProviderOperation> mOperations = new ArrayList<ContentProviderOperation>();

    /**
     * The Context argument is not kept; only the resolver is used.
     */
    public BatchOperation(Context context, ContentResolver resolver) {
        mResolver = resolver;
    }

    public int size() {
        return mOperations.size();
    }

    public void add(ContentProviderOperation cpo) {
        mOperations.add(cpo);
    }

    /**
     * Applies what was queued and starts a new batch; the uris the inserts made, in order
     * (empty where the batch failed).
     */
    public List<Uri> execute() {
        List<Uri> resultUris = new ArrayList<Uri>();
        if (mOperations.size() == 0) {
            return resultUris;
        }
        try {
            ContentProviderResult[] results = mResolver.applyBatch(ContactsContract.AUTHORITY, mOperations);
            if (results != null) {
                for (ContentProviderResult result : results) {
                    // Updates and deletes give a result with a count but no uri, so the returned
                    // list holds only insert results, and its indexes need not match the
                    // operations'.
                    if (result.uri != null) {
                        resultUris.add(result.uri);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "storing contacts failed", e);
        }
        // Reset after success and failure alike, so a failed batch is dropped and is not retried
        // by the next execute.
        mOperations = new ArrayList<ContentProviderOperation>();
        return resultUris;
    }
}
