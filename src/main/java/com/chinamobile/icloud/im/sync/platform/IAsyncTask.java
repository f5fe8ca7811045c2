/*
 * Callback for an asynchronous task: one call before it starts, one with its result.
 */
package com.chinamobile.icloud.im.sync.platform;

public interface IAsyncTask {
	void onPreAsyncTask(String desc);
	void onAsyncTaskResult(String result,String desc);
}
