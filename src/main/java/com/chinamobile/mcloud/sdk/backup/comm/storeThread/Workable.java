/*
 * Declares one no-argument work() action for callers to invoke.
 */
package com.chinamobile.mcloud.sdk.backup.comm.storeThread;

public interface Workable {
	public void  work();
}
