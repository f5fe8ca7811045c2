/*
 * Base for IAsyncTask implementations that keeps an action string; setAction returns this so calls
 * can chain.
 */
package com.chinamobile.icloud.im.sync.platform;

public abstract class AbAsyncTask implements IAsyncTask {
	private String action;

	public AbAsyncTask(){};
	
	public AbAsyncTask(String action){
		super();
		this.action = action;
	}
	
	public String getAction() {
		return action;
	}

	public IAsyncTask setAction(String action) {
		this.action = action;
		return this;
	}

}
