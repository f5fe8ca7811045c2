/*
 * Names the report database file, its version and table, its column keys, and the integer codes
 * for operation type and result.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

public interface DBReportEXConstants {
	
	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "report.db";
	public static final String TABLE_REPORT = "task";
	
	/**
	 * 表字段
	 *
	 */
	public static interface ReportFiled {
		public static final String _ID = "_id";
		public static final String OPR_TYPE = "opr_type";
		public static final String OPR_TIME = "opr_time";
		public static final String OPR_RESULT = "opr_result";
		public static final String OPR_PHONE = "opr_phone";
	}
	
	/**
	 * 传输类型
	 *
	 */
	public static interface ReportType {
		/**
		 * Operation type codes, distinct values from 1 to 3.
		 */
		public static final int PIC_AUTOBACK = 1;		//自动备份
		public static final int REPORT_CLIENT_ERROR = 2;
		public static final int UPLOAD_FILE_BY_PUSH_MSG = 3; //推送通道上传的文件
	}
	
	/**
	 * 传输结果
	 *
	 */
	public static interface ReportResult {
		/**
		 * Result codes: 0 for success and a distinct nonzero value for each failure kind.
		 */
		public static final int SUCCESS = 0; //成功
		public static final int NETWORK_ERROR = 1; //网络错误
		public static final int SERVER_ERROR = 2; //服务器错误
	}
}
