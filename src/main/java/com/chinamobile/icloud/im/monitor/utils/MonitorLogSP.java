/*
 * Provides one shared SPBase instance, created on the first getInstance call and given the
 * preference name MonitorLogSP before it is returned.
 */
package com.chinamobile.icloud.im.monitor.utils;

public class MonitorLogSP extends SPBase {

	/**
	 * (Singleton Pattern)
	 */
	private MonitorLogSP() {
	}// disallow outside instantiation

	private static MonitorLogSP instance_ = null;

	public static MonitorLogSP getInstance() {
		if (instance_ == null) {
			instance_ = new MonitorLogSP();
			instance_.setPREFERENCE_NAME("MonitorLogSP");
		}
		return instance_;
	}

}
