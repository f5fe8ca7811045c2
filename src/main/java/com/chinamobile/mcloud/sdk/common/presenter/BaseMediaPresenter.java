/*
 * Holds a log tag taken from the class's simple name and three int codes for view modes.
 */
package com.chinamobile.mcloud.sdk.common.presenter;

public class BaseMediaPresenter {
	public final static  String TAG = BaseMediaPresenter.class.getSimpleName();
	public static final int VIEW_SHOW = 0;
	public static final int VIEW_OP = 1;
	public static final int VIEW_OP_ALL_SELECT = 2;

	private static int viewType;

}
